/*
 * Order body that HttpHelper.buy serializes to JSON under these field names.
 */
package com.quavivex.pay.common.model;

import java.util.List;

/**
 * 购买订单
 */
public class Buy {
    public String card;

    public String buy_id;

    public List<Goods> goods;
}
