/*
 * The two reader kinds passed to CardReader.initDefault; the reader test uses both.
 */
package com.quavivex.lib.cardreader.device;

/**
 * 读卡设备类型，决定读卡器的初始化指令
 */
public enum DeviceType {
    PAD, HANDSET
}
