// Stand-in for the serial port library's SerialPortFinder: lists the device paths named by the
// system property "serial.devices" (comma-separated, e.g. -Dserial.devices=/tmp/card-port), never
// the machine's own /dev ports. Unset or empty: no devices.
package com.quavivex.serial;

public class SerialPortFinder {

    public static String[] getAllDevicesPath() {
        String devices = System.getProperty("serial.devices", "");
        return devices.isEmpty() ? new String[0] : devices.split(",");
    }
}
