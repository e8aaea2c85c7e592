/*
 * Binds each reservation to a row of the reserve layout, showing only the text from its
 * _getHtmlDesc in the name view.
 */
package com.quavivex.app.consumer.adapter;

import android.content.Context;

import com.quavivex.app.common.base.BaseRecyclerAdapter;
import com.quavivex.app.common.base.BaseViewHolder;
import com.quavivex.app.consumer.R;
import com.quavivex.pay.common.model.Reserve;

import java.util.List;

public class ReserveListAdapter extends BaseRecyclerAdapter<Reserve> {

    public ReserveListAdapter(Context context, List<Reserve> items) {
        super(context, items, R.layout.layout_item_reserve);
    }


    @Override
    protected void convertItem(BaseViewHolder holder, Reserve reserve, int position) {
        // The text is passed to setText as returned.
        holder.setText(R.id.tv_name, reserve._getHtmlDesc());
    }


}
