package com.quavivex.pay.common.constant;

/***
 * Description: 支付状态
 */
public enum PayState {
    /**
     * Declaration order fixes ordinal(): UNPAY is 0, PAYING is 1 and PAYED is 2.
     */
    UNPAY,  //未支付
    PAYING,  //进行中
    PAYED
}
