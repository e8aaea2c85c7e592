/*
 * Public fields of one line of Order.goods, with refundNumber kept beside number.
 */
package com.quavivex.pay.common.model;

/**
 * 订单商品
 */
public class OrderGoods {
    public long id;

    // 所属订单号
    public String sn;

    public String name;

    public String barcode;

    public float price;

    public int number;

    public int refundNumber;
}
