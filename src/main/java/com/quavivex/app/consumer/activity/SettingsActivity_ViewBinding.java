/*
 * Wires SettingsActivity's annotated fields to views found under the given root, and clears them
 * again on unbind. Each lookup is a required find that fails with a message naming the field when
 * the id is missing or, for the typed lookups, when the view has another type. unbind works once:
 * it nulls target first, so a second call throws IllegalStateException.
 */
package com.quavivex.app.consumer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivex.app.consumer.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.switchPrinter = Utils.findRequiredViewAsType(source, R.id.switchPrinter, "field 'switchPrinter'", SwitchCompat.class);
    // llPrinterInfo is a plain View field, so this lookup checks no view type.
    target.llPrinterInfo = Utils.findRequiredView(source, R.id.llPrinterInfo, "field 'llPrinterInfo'");
    target.btnConnectPrinter = Utils.findRequiredViewAsType(source, R.id.btnConnectPrinter, "field 'btnConnectPrinter'", Button.class);
    target.rbBluetooth = Utils.findRequiredViewAsType(source, R.id.rbBluetooth, "field 'rbBluetooth'", RadioButton.class);
    target.rbUsb = Utils.findRequiredViewAsType(source, R.id.rbUsb, "field 'rbUsb'", RadioButton.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddress, "field 'tvDeviceAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchPrinter = null;
    target.llPrinterInfo = null;
    target.btnConnectPrinter = null;
    target.rbBluetooth = null;
    target.rbUsb = null;
    target.tvDeviceName = null;
    target.tvDeviceAddress = null;
  }
}
