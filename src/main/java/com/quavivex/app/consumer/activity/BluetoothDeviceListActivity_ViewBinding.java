/*
 * Binds BluetoothDeviceListActivity's recyclerView and btnSearch fields to views found under
 * source, and clears them again in unbind.
 */
package com.quavivex.app.consumer.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivex.app.consumer.R;

public class BluetoothDeviceListActivity_ViewBinding implements Unbinder {
  private BluetoothDeviceListActivity target;

  public BluetoothDeviceListActivity_ViewBinding(BluetoothDeviceListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
  }

  @Override
  public void unbind() {
    BluetoothDeviceListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnSearch = null;
  }
}
