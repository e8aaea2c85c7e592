/*
 * Shows held orders as a list in which each item is itself a list of products. Each row gets a
 * 1-based record title, a joined product summary, and two tap targets that report the record and
 * its position to one listener.
 */
package com.quavivex.app.consumer.adapter;

import android.content.Context;
import android.view.View;

import com.quavivex.app.common.base.BaseViewHolder;
import com.quavivex.app.common.base.d.BaseRecyclerAdapter;
import com.quavivex.app.consumer.R;
import com.quavivex.pay.common.database.model.Product;

import java.util.List;

public class PendingOrderRecordAdapter extends BaseRecyclerAdapter<List<Product>> {

    public interface OnRecordClickListener {
        void onItemClick(List<Product> products, int position);
        void onDeleteClick(List<Product> products, int position);
    }

    private OnRecordClickListener listener;

    public PendingOrderRecordAdapter(Context context, List<List<Product>> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_pending_order_records;
    }

    @Override
    protected void bindItem(BaseViewHolder holder,final List<Product> records,final int position) {
        // position + 1 gives 1-based labels, so the first row reads 记录-1.
        holder.setText(R.id.tv_title, "记录-" + (position + 1));
        holder.setText(R.id.tv_content, joinProductTitles(records));
        holder.setClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one of the latest bind.
                    listener.onItemClick(records, position);
                }
            }
        });
        holder.setClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(records, position);
                }
            }
        });
    }

    /**
     * Appends title(count件) and a full-width comma for each product, then drops the trailing
     * comma. For example, A with count 2 and B with count 1 give A(2件)，B(1件). An empty list makes
     * the end index -1, which substring rejects with an exception, so each record needs at least
     * one product.
     */
    private String joinProductTitles(List<Product> products) {
        StringBuilder sb = new StringBuilder();
        for (Product product : products) {
            sb.append(product.title).append("(").append(product.count).append("件)").append("，");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * The listener is read at tap time, so it may be set after binding; with none set, taps are
     * ignored.
     */
    public void setListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

}
