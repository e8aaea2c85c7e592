/*
 * Connects MainActivity to its layout. The constructor finds the total label, the product list and
 * the pending-order button in source and stores them in the activity's fields, and gives six
 * buttons debounced click listeners that call the matching activity methods. Each clicked view is
 * kept in a field so that unbind can detach its listener. unbind clears the activity's view fields
 * and the listeners, and may run only once; a second call throws IllegalStateException.
 */
package com.quavivex.app.consumer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.consumer.R;

/**
 * 主界面 ViewBinding
 */

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind; null means the bindings are already cleared.
     */
    private MainActivity target;
    private View view2131230810;
    private View view2131230819;
    private View view2131230812;
    private View view2131230816;
    private View view2131230821;
    private View view2131230820;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // A required lookup fails with the quoted description when the id is missing or the view
        // has another type.
        target.totalAmountView = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'totalAmountView'", TextView.class);
        target.payListView = Utils.findRequiredViewAsType(source, R.id.rlv_checklist, "field 'payListView'", RecyclerView.class);

        //查看挂单
        View view = Utils.findRequiredView(source, R.id.btn_see_pending_order,
            "field 'btn_see_pending_order' and method 'seePendingOrder'");
        // The same view serves as both a field and a click target, so it is found once and then
        // cast to Button.
        target.btn_see_pending_order = Utils.castView(view, R.id.btn_see_pending_order,
            "field 'btn_see_pending_order'", Button.class);
        view2131230820 = view;
        // The debouncing listener ignores extra clicks that come in quick succession, so one tap
        // reaches seePendingOrder once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seePendingOrder();
            }
        });

        //结账
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'pay'");
        view2131230819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pay();
            }
        });
        //清空 待结账
        view = Utils.findRequiredView(source, R.id.btn_clear, "method 'clear'");
        view2131230812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
        //手动输入号码
        view = Utils.findRequiredView(source, R.id.btn_input, "method 'manualInput'");
        view2131230816 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.manualInput();
            }
        });
        //手动 散柜 退货
        view = Utils.findRequiredView(source, R.id.btn_sporadic_refund, "method 'manualSporadicRefund'");
        view2131230821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.manualSporadicRefund();
            }
        });
        //加入挂单
        view = Utils.findRequiredView(source, R.id.btn_add_pending_order, "method 'addPendingOrder'");
        view2131230810 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPendingOrder();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the field can be cleared first, marking the bindings as gone before
        // the cleanup runs.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalAmountView = null;
        target.payListView = null;
        target.btn_see_pending_order = null;

        // Detaching the listeners stops the views from keeping the activity reachable after
        // unbind.
        view2131230820.setOnClickListener(null);
        view2131230820 = null;
        view2131230819.setOnClickListener(null);
        view2131230819 = null;
        view2131230812.setOnClickListener(null);
        view2131230812 = null;
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
        view2131230821.setOnClickListener(null);
        view2131230821 = null;
        view2131230810.setOnClickListener(null);
        view2131230810 = null;
    }
}
