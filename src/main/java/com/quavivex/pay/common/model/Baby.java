/*
 * Plain holder for a student; the pay dialog shows its balance after a payment.
 */
package com.quavivex.pay.common.model;

/**
 * 学生信息
 */
public class Baby {
    public String name;

    // 班级名称
    public String cname;

    public String head;

    public float balance;
}
