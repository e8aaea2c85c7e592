/*
 * Singleton that finds and opens a serial card reader, then polls it for card reads.
 * initWithListener picks the init command for the device type, starts a 20-second fault timer and
 * runs openReader. openReader tries the stored port, then /dev/ttyS2 at 115200, then each found
 * device at each baud rate, and saves the first that opens. An opened port starts ReadThread,
 * which polls once a second and posts card numbers as 10-digit CardEvents on EventBus. The timer
 * checks the connected flag that opening sets.
 */
package com.quavivex.lib.cardreader.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import core.toolkit.common.card.event.CardEvent;
import core.toolkit.common.util.StringUtils;
import core.toolkit.common.util.ToastUtils;
import app.sound.SoundPlayer;

import com.quavivex.serial.SerialPort;
import com.quavivex.serial.SerialPortFinder;
import com.quavivex.serial.SerialPortHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class CardReader {

    /**
     * Counts down 20 s with ignored 2 s ticks, then shows the fault toast if no port has opened.
     * connected is only ever set true in this class, so after any earlier successful open, later
     * timers stay silent.
     */
    class ConnectTimer extends CountDownTimer {

        ConnectTimer() {
            super(20000, 2000);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (!connected) {
                reportFault();
            }
        }
    }

    /**
     * onStart fires before the open attempt, onSuccess when a port opens, and onFailure with a
     * short message when no device is found or none opens.
     */
    public interface ReaderCallback {
        void onFailure(String msg);
        void onSuccess();
        void onStart();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static CardReader instance = new CardReader();
    }

    public static CardReader getInstance() {
        return InstanceHolder.instance;
    }

    private Logger logger = Logger.getLogger(CardReader.class.getName());

    private SerialPort port;
    private boolean stopped = false;
    private boolean connected = false;
    private ReadThread readThread;
    /**
     * Outer loop order in openReader: every device is tried at 115200 before any at 9600.
     */
    private int[] baudrates = {115200, 9600};
    private String initCommand = "AA0495FF1402";
    private ReaderCallback listener;
    /**
     * Gates only the timer's fault toast; the initialization-failure toasts in openReader show
     * regardless.
     */
    private boolean reportErrors = true;

    private boolean tryDefaultPort() {
        try {
            return tryPort(new SerialPort("/dev/ttyS2", 115200));
        } catch (Exception e) {
            return false;
        }
    }

    private boolean tryStoredPort(Context context) {
        SerialPort port = loadStoredPort(context);
        if (port != null) {
            return tryPort(port);
        }
        return false;
    }

    /**
     * Success means only that sending the init command did not throw; no reply is read. The 1 s
     * pause comes before the port is adopted and polling starts, and a failed port is closed.
     */
    private boolean tryPort(SerialPort port) {
        try {
            SerialPortHelper.sendCmd(port, initCommand);
            SystemClock.sleep(1000);
            this.port = port;
            connected = true;
            startReadThread();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("doTryConnectSerial: " + e.getMessage());
            port.close();
        }
        return false;
    }

    private void openReader(Context context) {

        if (tryStoredPort(context)) {
            if (listener != null)
                listener.onSuccess();
            return;
        }
        if (tryDefaultPort()) {
            if (listener != null)
                listener.onSuccess();
            return;
        }


        // Reached only when the stored and default ports both failed; an empty device list ends
        // with onFailure.
        String[] deviceList = SerialPortFinder.getAllDevicesPath();

        if (deviceList.length == 0) {
            ToastUtils.show("读卡器初始化失败：找不到串口设备");
            if (listener != null)
                listener.onFailure("找不到串口设备");
            return;
        }

        //依次尝试串口和波特率，找到连上的
        for (int baudrate : baudrates) {
            for (String device : deviceList) {
                // The try also covers the SerialPort constructor, so a device that cannot be
                // opened is logged and the loop moves on.
                try {
                    if (device.equals("/dev/ttyS1")) continue;
                    if (tryPort(new SerialPort(device, baudrate))) {
                        logger.debug("读卡器打开成功:" + device + " baudrate:" + baudrate);
                        // Saved so the next init tries this device and baud rate first.
                        storePort(context, device, baudrate);
                        if (listener != null)
                            listener.onSuccess();
                        return;

                    }
                } catch (IOException e) {
                    logger.error("读卡器打开失败:" + e.getMessage());
                }
            }
        }
        if(!connected) {
            ToastUtils.show("读卡器初始化失败");
            if (listener != null)
                listener.onFailure("初始化失败");
        }
    }

    private void reportFault() {
        if (reportErrors)
            ToastUtils.show("设备故障，读头接触不良");

    }

    private void startConnectTimer()  {
        new ConnectTimer().start();
    }

    private CardReader() {

    }

    private void startReadThread() {
        // Only one thread polls the port: the one from an earlier init stops.
        if (readThread != null) {
            readThread.interrupt();
        }
        readThread = new ReadThread();
        readThread.start();
    }

    private String readData(SerialPort port) {
        try {
            InputStream inputStream = port.getInputStream();
            // The buffer holds exactly the bytes available now; with none available, read returns
            // 0 and the method returns null, as it does on any exception.
            byte[] buffer = new byte[inputStream.available()];
            int size = inputStream.read(buffer);
            if (size > 0) {
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < size;i++) {
                    // Each byte becomes two uppercase hex digits; a negative byte formats
                    // unsigned, so 0xAA read as -86 gives "AA".
                    sb.append(String.format("%02x", buffer[i]).toUpperCase());
                }
                String data = sb.toString();
                logger.debug("读卡器读取数据:" + data);
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private SerialPort loadStoredPort(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("nfc_card_config", Context.MODE_PRIVATE);
            String device = sharedPreferences.getString("nfc_device", null);
            // Both a non-empty device and a baud rate other than the -1 default must be stored;
            // otherwise null sends openReader on to the default port.
            if (device == null || device.isEmpty()) {
                return null;
            }
            int baudrate = sharedPreferences.getInt("baudrate", -1);
            if (baudrate == -1) {
                return null;
            } else {
                return new SerialPort(device, baudrate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void storePort(Context context, String device, int baudrate) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("nfc_card_config", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("nfc_device", device);
            editor.putInt("baudrate", baudrate);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initDefault(Context context, DeviceType type) {
        initWithListener(context, type,true, null);
    }

    public void initWithListener(Context context, DeviceType type, boolean reportError, ReaderCallback listener) {
        this.listener = listener;
        reportErrors = reportError;

        stopped = false;
        if (type == DeviceType.HANDSET) {
            initCommand = "AA0495FF1402";
        } else {
            initCommand = "AA0495FF0801";
        }
        // CountDownTimer needs a Looper thread, so it is created on the main looper; when this
        // method itself runs on the main thread, the timer only starts after openReader returns.
        new Handler(Looper.getMainLooper()).post(() -> startConnectTimer());
        if (listener != null)
            listener.onStart();
        openReader(context.getApplicationContext());
    }

    private class ReadThread extends Thread {

        @Override
        public void run() {
            // An interrupt from a newer startReadThread ends this loop at the next check;
            // SystemClock.sleep keeps the interrupt flag rather than throwing.
            while (!stopped && !isInterrupted()) {
                try {
                    String data = readData(port);
                    if (data != null) {
                        if (data.startsWith("AA0501")) {
                            SoundPlayer.getInstance().playPass();
                            // card number: the 4 bytes after the header, printed as a 10-digit decimal
                            String cardHex = data.substring(6, 14);
                            byte[] bytes = SerialPortHelper.hexStringToBytes(cardHex);
                            String hexData = StringUtils.bytesToHex(bytes, 0, bytes.length);
                            // Example: cardHex 0012D687 parses to 1234567 and formats as
                            // 0001234567; an 8-digit hex value never exceeds 4294967295, which
                            // still fits the 10-digit width. A frame shorter than 14 characters
                            // throws in substring and is skipped by the catch below.
                            long cardno = Long.parseLong(hexData, 16);
                            String cardId = String.format(Locale.getDefault(), "%010d", cardno);
                            EventBus.getDefault().post(new CardEvent(cardId));
                        } else if (data.startsWith("444B3")|| data.startsWith("444B3")) {
                            // This other reply prefix makes the thread resend the current init
                            // command.
                            SerialPortHelper.sendCmd(port, initCommand);
                        }
                    }
                    // Polls once a second; exceptions are printed and the loop keeps running.
                    SystemClock.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
