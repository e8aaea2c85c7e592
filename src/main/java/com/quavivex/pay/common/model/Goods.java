/*
 * One entry of Buy.goods, serialized with these exact field names.
 */
package com.quavivex.pay.common.model;

/**
 * 购买的商品
 */
public class Goods {
    public long productId;

    public int number;

    // 1: 当场领取，0: 预订
    public int isDraw;
}
