/*
 * Reservation filter values, each holding an int code, with ALL as -1.
 */
package com.quavivex.pay.common.constant;

public enum ReserveState {
    ALL(-1),  //全部
    TAKE(1),  //已到
    WAIT_TAKE(0);  //未到

    public int type;

    ReserveState(int type) {
        this.type = type;
    }
}
