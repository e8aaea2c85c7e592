/*
 * One reservation, whose status is compared against ReserveState values to build a one-line HTML
 * description.
 */
package com.quavivex.pay.common.model;

import android.text.Html;

import com.quavivex.pay.common.constant.ReserveState;

/**
 * 预订
 */
public class Reserve {
    public long id;

    public String card;

    // 学生姓名
    public String name;

    // 商品名称
    public String title;

    public int number;

    public String date;

    // ReserveState.type
    public int status;

    public CharSequence _getHtmlDesc() {
        // Only a status equal to ReserveState.TAKE.type reads 已领取 in grey; every other value,
        // known or not, reads 未领取 in red.
        String state = status == ReserveState.TAKE.type ? "<font color='#999999'>已领取</font>" : "<font color='#E53935'>未领取</font>";
        return Html.fromHtml(date + "&nbsp;&nbsp;" + name + "&nbsp;&nbsp;<b>" + title + "</b> × " + number + "&nbsp;&nbsp;" + state);
    }
}
