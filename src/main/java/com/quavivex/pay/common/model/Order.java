/*
 * An order number with its goods lines; OrderInfo keeps a list of these.
 */
package com.quavivex.pay.common.model;

import java.util.List;

/**
 * 订单
 */
public class Order {
    public String sn;

    public List<OrderGoods> goods;
}
