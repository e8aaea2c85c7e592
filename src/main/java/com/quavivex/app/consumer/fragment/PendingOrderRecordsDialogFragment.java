/*
 * Shows the orders held in PendingOrderStore as a list in a dialog sized to the screen. The
 * adapter reads the store's own list, so a delete removes the entry from the store and then
 * redraws. A tap on an order and each delete are reported to an optional OrderListener set through
 * setListener. The dialog closes on its close button and on any configuration change.
 */
package com.quavivex.app.consumer.fragment;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.consumer.R;
import com.quavivex.app.consumer.adapter.PendingOrderRecordAdapter;
import com.quavivex.app.consumer.order.PendingOrderStore;
import com.quavivex.pay.common.database.model.Product;

import java.util.List;

public class PendingOrderRecordsDialogFragment extends BaseDialogFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PendingOrderRecordAdapter adapter;

    /**
     * May stay null; each callback checks it before calling.
     */
    private OrderListener listener;

    public static PendingOrderRecordsDialogFragment newInstance() {
        return new PendingOrderRecordsDialogFragment();
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BaseDialogFragment.DialogSize getDialogSize(Point point) {
        // Portrait takes 90% of the width and 70% of the height, and landscape takes 60% and 80%,
        // so a 1080×1920 portrait screen gives 972×1344.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return new DialogSize((int) (point.x * 0.9), (int) (point.y * 0.7));
        } else {
            return new DialogSize((int) (point.x * 0.6), (int) (point.y * 0.8));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_pending_order_records;
    }

    @Override
    protected void initViews(View dialogView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // getOrders returns the store's live list, not a copy, so the adapter sees removeOrder
        // below without being handed a new list.
        adapter = new PendingOrderRecordAdapter(context, PendingOrderStore.getInstance().getOrders());
        adapter.setListener(new PendingOrderRecordAdapter.OnRecordClickListener() {
            @Override
            public void onItemClick(List<Product> order, int position) {
                if (listener != null) {
                    listener.onOrderSelected(order, position);
                }
            }

            @Override
            public void onDeleteClick(List<Product> order, int position) {
                // The adapter is refreshed and the listener told even when removeOrder rejects the
                // position and returns false.
                PendingOrderStore.getInstance().removeOrder(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onOrderRemoved();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_close)
    public void onCloseClicked() {
        dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change calls dismiss(), as the close button does.
        dismiss();
    }

    /**
     * onOrderSelected passes the order's product list and its index; onOrderRemoved carries no
     * data.
     */
    public interface OrderListener {
        void onOrderSelected(List<Product> record, int position);

        void onOrderRemoved();
    }
}
