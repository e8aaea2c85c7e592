package com.quavivex.printer;

/**
 * @description: 连接状态监听者
 */
public interface ConnectionListener {
    /**
     * 蓝牙连接成功
     *
     * @param bluetoothDevice 蓝牙设备信息
     */
    void onBluetoothConnected(PrinterDevice bluetoothDevice);

    /**
     * USB连接成功
     *
     * @param usbDevice USB设备信息
     */
    void onUsbConnected(PrinterDevice usbDevice);

    /**
     * 连接中...
     */
    void onConnecting();

    /**
     * 连接断开
     */
    void onDisconnected();
}
