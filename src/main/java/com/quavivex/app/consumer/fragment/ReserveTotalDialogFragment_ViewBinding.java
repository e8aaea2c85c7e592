/*
 * Binds the list view and close button of ReserveTotalDialogFragment from source and sends close
 * clicks to clickClose. unbind clears the field and the listener, and throws if called a second
 * time.
 */
package com.quavivex.app.consumer.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.consumer.R;

public class ReserveTotalDialogFragment_ViewBinding implements Unbinder {
  private ReserveTotalDialogFragment target;

  private View closeButton;

  public ReserveTotalDialogFragment_ViewBinding(final ReserveTotalDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is not a RecyclerView; the quoted text names the
    // field in that error.
    target.reserveListView = Utils.findRequiredViewAsType(source, R.id.rlv_reserve, "field 'reserveListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickClose'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    ReserveTotalDialogFragment target = this.target;
    // Clearing target first makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reserveListView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
