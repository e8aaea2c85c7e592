/*
 * Connects ManualInputDialogFragment's @BindView fields and @OnClick methods to views in the
 * inflated layout, following ButterKnife's Unbinder contract. The constructor looks up each id and
 * keeps the two button views so their listeners can be removed later. It routes clicks through
 * DebouncingOnClickListener, which drops a click that arrives right after another, and unbind
 * undoes all of this once.
 */
package com.quavivex.app.consumer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.consumer.R;

public final class ManualInputDialogFragment_ViewBinding implements Unbinder {
  private ManualInputDialogFragment target;

  private View cancelButtonView;
  private View okButtonView;

  public ManualInputDialogFragment_ViewBinding(final ManualInputDialogFragment target,
      View view) {
    this.target = target;

    View view1;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view1 = Utils.findRequiredView(view, R.id.btn_cancel, "field 'cancelBtn' and method 'cancel'");
    target.cancelBtn = Utils.castView(view1, R.id.btn_cancel, "field 'cancelBtn'", Button.class);
    cancelButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_ok, "field 'okBtn' and method 'ok'");
    target.okBtn = Utils.castView(view1, R.id.btn_ok, "field 'okBtn'", Button.class);
    okButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    target.etBarCode = Utils.findRequiredViewAsType(view, R.id.et_barcode, "field 'etBarCode'", EditText.class);
    target.recyclerQueryResult = Utils.findRequiredViewAsType(view, R.id.recycler_query_result, "field 'recyclerQueryResult'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManualInputDialogFragment target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.okBtn = null;
    target.etBarCode = null;
    target.recyclerQueryResult = null;

    // Removing the listeners drops their references to the fragment.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
