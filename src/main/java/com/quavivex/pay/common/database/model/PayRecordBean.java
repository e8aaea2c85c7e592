/*
 * ObjectBox entity for one payment record: card number, name, class, amount as text, and time as
 * epoch milliseconds. getPayTime formats that time once and keeps the result in payTime, which the
 * model lists as no property, so it is never stored.
 */
package com.quavivex.pay.common.database.model;

import android.text.TextUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.text.SimpleDateFormat;

@Entity
public class PayRecordBean {
    @Id
    public long id;

    public String cardNumber;  //卡号

    public String userName;  //姓名

    public String className;  //班级

    public String amount;  //金额

    public long time;  //时间

    /**
     * Holds the formatted time after the first getPayTime call and stays null until then.
     */
    private String payTime;

    public String getPayTime() {
        // The time is formatted only while payTime is null or empty. A later change to time is not
        // seen, because the cached string is returned instead.
        if (TextUtils.isEmpty(payTime)) {
            // The pattern has month, day and time of day but no year. The long is formatted as
            // milliseconds since the epoch in the default time zone.
            payTime = new SimpleDateFormat("MM-dd HH:mm:ss").format(time);
        }
        return payTime;
    }

    @Override
    public String toString() {
        return "PayRecordBean{" +
                "id=" + id +
                ", cardNumber='" + cardNumber + '\'' +
                ", userName='" + userName + '\'' +
                ", className='" + className + '\'' +
                ", amount='" + amount + '\'' +
                ", time=" + time +
                '}';
    }
}
