/*
 * Shows the goods of an order with order number, name, barcode, price, bought count and refund
 * count. It also turns the goods with a positive refund count into a refund payload.
 */
package com.quavivex.app.consumer.adapter;

import android.content.Context;

import app.pair.Pair;

import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.common.base.BaseRecyclerAdapter;
import com.quavivex.app.common.base.BaseViewHolder;
import com.quavivex.app.consumer.R;
import com.quavivex.pay.common.model.OrderGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RefundListAdapter extends BaseRecyclerAdapter<OrderGoods> {

    public RefundListAdapter(Context context, List<OrderGoods> list) {
        super(context, list, R.layout.layout_item_refund_list);
    }

    private String formatPrice(float price)
    {
        // Uses one decimal place with a dot separator, so 12 gives ￥12.0.
        return String.format(Locale.ENGLISH, "￥%.1f", price);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, OrderGoods goods, int position) {
        holder.setText(R.id.tv_order, goods.sn);
        holder.setText(R.id.tv_product_name, goods.name);
        holder.setText(R.id.tv_barcode, goods.barcode);
        holder.setText(R.id.tv_price, formatPrice(goods.price));
        holder.setText(R.id.tv_buy_count, String.valueOf(goods.number));
        holder.setText(R.id.tv_refund_count, String.valueOf(goods.refundNumber));
    }

    /**
     * 构建退单对象
     */
    public Pair<String, List<JSONObject> > buildRefundPayload() {
        Pair<String, List<JSONObject> > pair = new Pair<>();
        List<JSONObject> refundDetailList = new ArrayList<>();

        // Only goods with refundNumber above 0 are included, and left takes each such item's sn in
        // turn, so it ends as the last one's. With refund counts 0, 2 and 1, right holds two
        // objects, each with id and number, and left is the third item's sn. If no count is above
        // 0, left is never assigned and right is an empty list.
        for (OrderGoods goods : items) {
            if (goods.refundNumber > 0) {
                pair.left = goods.sn;
                JSONObject refundDetail = new JSONObject();
                refundDetail.put("id", goods.id);
                refundDetail.put("number", goods.refundNumber);

                refundDetailList.add(refundDetail);
            }
        }
        pair.right = refundDetailList;

        return pair;
    }


}
