// Stand-in for the serial port library's SerialPort. A plain file stands for the device: the bytes
// appended to the file at path after the port is opened are what the device sends (new bytes as
// they arrive; available() waits up to 100 ms for some, like a port's read timeout), and what the
// app sends is appended to path + ".out", so it is never read back. Only plain files open, never the machine's own /dev
// ports; the baud rate means nothing for a file.
package com.quavivex.serial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public class SerialPort {
    private final InputStream input;
    private final OutputStream output;

    public SerialPort(String path, int baudrate) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        input = new FileInputStream(path) {
            @Override
            public int available() throws IOException {
                for (int i = 0; i < 10 && super.available() == 0; i++) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                }
                return super.available();
            }
        };
        input.skip(new File(path).length());
        output = new FileOutputStream(path + ".out", true);
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() {
        try {
            input.close();
            output.close();
        } catch (IOException ignored) {
        }
    }
}
