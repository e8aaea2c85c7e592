/*
 * Shows product search results by name and reports the product of a tapped row to one listener;
 * taps with no listener set are ignored.
 */
package com.quavivex.app.consumer.adapter;

import android.content.Context;
import android.view.View;

import com.quavivex.app.common.base.BaseRecyclerAdapter;
import com.quavivex.app.common.base.BaseViewHolder;
import com.quavivex.app.consumer.R;
import com.quavivex.pay.common.database.model.Product;

import java.util.List;

public class QueryResultAdapter extends BaseRecyclerAdapter<Product>
{

    public interface OnProductClickListener
    {
        void onProductClick(Product product);
    }

    private OnProductClickListener listener;

    public QueryResultAdapter(Context context, List<Product> items)
    {
        super(context, items, R.layout.layout_item_query_product_result);
    }

    private void onItemClick(Product product, View view)
    {
        if (listener != null)
        {
            listener.onProductClick(product);
        }
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Product product, int position)
    {
        holder.setText(R.id.tv_name, product.title);
        // The whole row is the tap target. Each bind replaces its listener, so a recycled row
        // reports the product now bound to it.
        holder.itemView.setOnClickListener(v -> onItemClick(product, v));
    }

    public void setListener(OnProductClickListener listener)
    {
        this.listener = listener;
    }
}
