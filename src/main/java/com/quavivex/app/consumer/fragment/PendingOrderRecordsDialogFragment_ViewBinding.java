/*
 * Binds the recycler view field and the close button of PendingOrderRecordsDialogFragment in
 * ButterKnife's style, and undoes this on unbind. Close clicks go through
 * DebouncingOnClickListener to onCloseClicked.
 */
package com.quavivex.app.consumer.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.consumer.R;

public class PendingOrderRecordsDialogFragment_ViewBinding implements Unbinder {
  private PendingOrderRecordsDialogFragment target;

  private View closeButtonView;

  public PendingOrderRecordsDialogFragment_ViewBinding(
      final PendingOrderRecordsDialogFragment target, View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Only the click is bound here, so this view is kept solely to remove its listener in unbind.
    View view1 = Utils.findRequiredView(view, R.id.btn_close, "method 'onCloseClicked'");
    closeButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PendingOrderRecordsDialogFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
