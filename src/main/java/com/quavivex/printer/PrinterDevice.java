/*
 * Mutable name and address pair; the no-argument constructor leaves both null until the setters
 * run. Printer connection listeners receive one, and the Bluetooth test's printer is named POS-58.
 */
package com.quavivex.printer;

/**
 * @description: 打印机设备信息（名称和地址）
 */
public class PrinterDevice {
    private String name;
    private String address;

    public PrinterDevice() {
    }

    public PrinterDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
