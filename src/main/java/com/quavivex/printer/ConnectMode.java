/*
 * Lists the two printer link types, each with an integer code.
 */
package com.quavivex.printer;

public enum ConnectMode {
    /**
     * USB接口连接
     */
    USB(2),
    /**
     * 蓝牙连接
     */
    BLUE_TOOTH(3);

    public final int value;

    ConnectMode(int value) {
        this.value = value;
    }
}
