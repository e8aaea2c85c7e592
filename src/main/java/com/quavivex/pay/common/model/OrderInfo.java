/*
 * One student's name, class, head and balance, together with that student's orders.
 */
package com.quavivex.pay.common.model;

import java.util.List;

/**
 * 学生及其订单
 */
public class OrderInfo {
    public String name;

    public String clsName;

    public String head;

    public List<Order> orders;

    public float balance;
}
