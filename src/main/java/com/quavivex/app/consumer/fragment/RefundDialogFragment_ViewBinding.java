/*
 * Binds RefundDialogFragment's five view fields and its cancel and OK buttons in ButterKnife's
 * manner. Each lookup uses findRequiredViewAsType or findRequiredView, which throws when an id is
 * missing or has the wrong type and names the field or method from the description string. Button
 * clicks go through DebouncingOnClickListener to onCancelClick and onOkClick.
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

public class RefundDialogFragment_ViewBinding implements Unbinder {
  private RefundDialogFragment target;

  private View cancelButtonView;
  private View okButtonView;

  public RefundDialogFragment_ViewBinding(final RefundDialogFragment target, View view) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'head'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'name'", TextView.class);
    target.clsName = Utils.findRequiredViewAsType(view, R.id.tv_class, "field 'clsName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.rlv_refund, "field 'recyclerView'", RecyclerView.class);
    target.refundTip = Utils.findRequiredViewAsType(view, R.id.tip_refund, "field 'refundTip'", TextView.class);
    View view1;
    // The buttons are not fields on the fragment, so their views are held here only to clear their
    // listeners later.
    view1 = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onCancelClick'");
    cancelButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_ok, "method 'onOkClick'");
    okButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    RefundDialogFragment target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.clsName = null;
    target.recyclerView = null;
    target.refundTip = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
