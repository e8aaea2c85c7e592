// Stand-in for the serial port library's SerialPortHelper: writes hex or text commands to a port.
package com.quavivex.serial;

import java.io.IOException;

public class SerialPortHelper {

    public static void sendCmd(SerialPort port, String hexCmd) throws IOException {
        port.getOutputStream().write(hexStringToBytes(hexCmd));
    }

    public static void sendRawCmd(SerialPort port, String text) throws IOException {
        port.getOutputStream().write(text.getBytes());
    }

    /** "AA0495" gives {0xAA, 0x04, 0x95}. */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
