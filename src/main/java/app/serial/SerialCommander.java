/*
 * Sends framed text commands over a serial port and reports whether the device answered with
 * exactly "Y". One shared instance holds the port, so open must succeed before sendCommand, which
 * otherwise returns false. Each command is written as "$001,cmd#", followed by a fixed 500 ms wait
 * and a read of whatever bytes have arrived by then.
 */
package app.serial;

import android.os.SystemClock;

import com.quavivex.serial.SerialPort;
import com.quavivex.serial.SerialPortHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 串口通信类
 */
public class SerialCommander {
    private SerialPort port;
    /**
     * Set only by open, after the port was created without throwing.
     */
    private boolean opened = false;

    /**
     * 打开串口，之后才能发送指令
     *
     * @param path     串口路径
     * @param baudrate 波特率
     */
    public void open(String path, int baudrate) throws IOException {
        port = new SerialPort(path, baudrate);
        opened = true;
    }

    /**
     * 判断当前串口有无数据，有数据的话转成字符串并返回
     *
     * @param port 串口
     * @return 接收到的数据
     */
    private String readPort(SerialPort port) {
        try {
            InputStream input = port.getInputStream();
            // The buffer is sized to the bytes already available; if nothing has arrived it has
            // length zero, read returns 0 and the method returns null.
            byte[] buffer = new byte[input.available()];
            int len = input.read(buffer);
            if (len > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    // Each byte becomes one char from 0 to 255, so a reply of the single byte 0x59
                    // becomes "Y".
                    sb.append((char) (buffer[i] & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送指令并判断反馈是否为 Y
     *
     * @param cmd 指令
     * @return 发送成功与否的状态
     */
    public boolean sendCommand(String cmd) {
        try {
            if (port == null || !opened) {
                return false;
            }
            // 发送指令格式 $001,cmd#
            SerialPortHelper.sendRawCmd(port, String.format("$001,%s#", cmd));
            // The reply is read only once, after this wait, so bytes that arrive later are not
            // part of this command's result.
            SystemClock.sleep(500);
            // 读取指令反馈
            String result = readPort(port);
            // Any other reply, including null or "Y" followed by further bytes, gives false.
            if ("Y".equals(result)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /////////////////////////////////////////////////////////////////////////////
    // Singleton Initialize
    /////////////////////////////////////////////////////////////////////////////

    private SerialCommander() {
    }

    public static SerialCommander getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the instance
     * lazily under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        static SerialCommander instance = new SerialCommander();
    }
}
