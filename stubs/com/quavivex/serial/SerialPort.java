// Stand-in for the serial port library's SerialPort. A plain file stands for the device: the bytes
// appended to the file at path are what the device sends (read from the file's start, new bytes as
// they arrive, so available() and read() work as on a port), and what the app sends is appended to
// path + ".out", so it is never read back. Only plain files open, never the machine's own /dev
// ports; the baud rate means nothing for a file.
package com.quavivex.serial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final InputStream input;
    private final OutputStream output;

    public SerialPort(String path, int baudrate) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        input = new FileInputStream(path);
        output = new FileOutputStream(path + ".out", true);
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }
}
