package com.quavivex.pay.common.event;

/**
 * 待结账商品变化事件
 */
public class EventBuyProduct {
}
