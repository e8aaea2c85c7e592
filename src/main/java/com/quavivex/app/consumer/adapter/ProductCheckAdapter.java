/*
 * Lists products as a checklist showing unit price, count and line total, and lets the user raise,
 * lower or remove each entry. Count changes update only the bound row's texts and post an
 * EventBuyProduct on the default EventBus. Removal changes the adapter's items list, notifies the
 * delete listener and then redraws the whole list.
 */
package com.quavivex.app.consumer.adapter;

import android.content.Context;
import android.view.View;

import com.quavivex.app.common.base.BaseRecyclerAdapter;
import com.quavivex.app.common.base.BaseViewHolder;
import com.quavivex.app.consumer.R;
import com.quavivex.pay.common.database.model.Product;
import com.quavivex.pay.common.event.EventBuyProduct;

import java.util.List;
import java.util.Locale;

public class ProductCheckAdapter extends BaseRecyclerAdapter<Product> {

    private OnDeleteListener deleteListener;

    public interface OnDeleteListener
    {
        void onDelete(Product product);
    }

    public ProductCheckAdapter(Context context, List<Product> items)
    {
        super(context, items, R.layout.layout_item_checklist);
    }

    private String formatPrice(float price)
    {
        // Locale.ENGLISH keeps a dot as the decimal separator, and one decimal place is shown, so
        // 7.5 gives ￥7.5 and 3 gives ￥3.0.
        return String.format(Locale.ENGLISH, "￥%.1f", price);
    }

    private void onDeleteClick(Product product, View view)
    {
        // The product is removed from the adapter's list before the listener is called, so the
        // listener sees the list without it.
        items.remove(product);
        if (deleteListener != null)
        {
            deleteListener.onDelete(product);
        }
        notifyDataSetChanged();
    }

    private void onAddClick(Product product, BaseViewHolder holder, View view)
    {
        product.count = product.count + 1;
        refreshItem(holder, product);
    }

    private void onMinusClick(Product product, BaseViewHolder holder, View view)
    {
        // Clamps at zero instead of removing the product. A count of 1 becomes 0, a count of 0
        // stays 0, and the row stays in the list.
        if (product.count - 1 <= 0)
        {
            product.count = 0;
        } else
        {
            product.count = product.count - 1;
        }
        refreshItem(holder, product);
    }

    private void refreshItem(BaseViewHolder holder, Product product)
    {
        holder.setText(R.id.tv_count, String.valueOf(product.count));
        // The total is recomputed as price times count; price 2.5 with count 3 gives ￥7.5. The
        // event is posted on every add or minus tap, including a minus tap at zero.
        holder.setText(R.id.tv_total_price, formatPrice(product.price * product.count));
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBuyProduct());
    }

    @Override
    protected void convertItem(BaseViewHolder holder, Product product, int position)
    {
        holder.setText(R.id.tv_name, product.title);
        holder.setText(R.id.tv_price, formatPrice(product.price));
        holder.setText(R.id.tv_total_price, formatPrice(product.price * product.count));
        holder.setText(R.id.tv_count, String.valueOf(product.count));
        holder.setClickListener(R.id.iv_delete, v -> onDeleteClick(product, v));
        holder.setClickListener(R.id.iv_add, view -> onAddClick(product, holder, view));
        // The lambdas capture this bind's holder and product, so refreshItem writes into the row
        // as it was bound here.
        holder.setClickListener(R.id.iv_minus, view -> onMinusClick(product, holder, view));
    }

    public void setDeleteListener(OnDeleteListener deleteListener)
    {
        this.deleteListener = deleteListener;
    }

}
