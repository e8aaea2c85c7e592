/*
 * Connects ReserveDialogFragment to its inflated layout. The constructor looks up four views and
 * two buttons in source, stores the views in the fragment's fields and routes button clicks to
 * clickClose and clickDraw. unbind reverses all of this and may run only once per binding.
 */
package com.quavivex.app.consumer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.consumer.R;

public class ReserveDialogFragment_ViewBinding implements Unbinder {
  private ReserveDialogFragment target;

  private View closeButton;

  private View drawButton;

  public ReserveDialogFragment_ViewBinding(final ReserveDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field or method in that error.
    target.head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'head'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.clsName = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'clsName'", TextView.class);
    target.reserveListView = Utils.findRequiredViewAsType(source, R.id.rlv_reserve, "field 'reserveListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickClose'");
    closeButton = view;
    // The debouncing listener filters rapid repeated clicks before handing the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_draw, "method 'clickDraw'");
    drawButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDraw();
      }
    });
  }

  @Override
  public void unbind() {
    ReserveDialogFragment target = this.target;
    // A second call fails here instead of reaching the buttons, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners breaks the links between fragment and views, so each side
    // can be released on its own.
    target.head = null;
    target.name = null;
    target.clsName = null;
    target.reserveListView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    drawButton.setOnClickListener(null);
    drawButton = null;
  }
}
