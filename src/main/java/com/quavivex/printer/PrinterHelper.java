/*
 * Keeps a single process-wide printer connection through one PrinterService, trying Bluetooth
 * first and falling back to USB. Each connect call sets CONNECTING and calls the service. Its
 * callbacks set connectState and connectMode, remember and persist the device as JSON on success,
 * and notify every listener. init must run first to hold the application context and load the last
 * devices. reconnect retries those devices and starts a 30-second check that runs on the main
 * thread and reconnects when the link is down. Printing is refused unless the state is CONNECTED.
 */
package com.quavivex.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import core.toolkit.common.util.StringUtils;
import core.toolkit.common.util.ToastUtils;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.pos.printer.service.PosPrinterService;
import net.pos.printer.service.PrinterCallback;
import net.pos.printer.service.PrinterService;
import net.pos.printer.util.PrintCommands;

import org.apache.log4j.Logger;

/**
 * @description: 打印机操作辅助类
 */
public final class PrinterHelper {
    /**
     * One preferences file, with a separate key for each link type, so the last USB and Bluetooth
     * devices are stored independently.
     */
    private static final String SP_APP_CFG_FILE = "sp_app";
    private static final String SP_KEY_BLUETOOTH_DEVICE = "key_bluetooth_device";
    private static final String SP_KEY_USB_DEVICE = "key_usb_device";

    private final Logger logger = Logger.getLogger(PrinterHelper.class);
    /**
     * Created eagerly when the class loads; every caller shares this one instance and its state.
     */
    private final static PrinterHelper INSTANCE = new PrinterHelper();
    /**
     * Lets periodic checks leave the scheduler thread and run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Duplicates are rejected in addListener, so each listener gets each notification at most
     * once.
     */
    private final List<ConnectionListener> listeners = new ArrayList<>();
    private final PrinterService printerService = new PosPrinterService();
    /**
     * Volatile so a state written on one thread is visible when read on another.
     */
    private volatile ConnectState connectState = ConnectState.DISCONNECT;

    /**
     * Null means no periodic check is running; startScheduleCheck creates it and stopScheduleCheck
     * clears it.
     */
    private ScheduledThreadPoolExecutor scheduler;
    private WeakReference<Context> contextRef;
    /**
     * The last device of each type, loaded in init and replaced only after a successful connect;
     * reconnect and the fallbacks use them as targets.
     */
    private PrinterDevice bluetoothDevice;
    private PrinterDevice usbDevice;

    /**
     * Null unless a connect succeeded; notifyListener uses it to choose between the USB and
     * Bluetooth callbacks.
     */
    private ConnectMode connectMode = null;

    private PrinterHelper() {
    }

    public static PrinterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any connect or save: contextRef is dereferenced in connectUsbPrinter and
     * getEditor. Holding only the application context keeps no Activity alive. Saved devices are
     * loaded so reconnect has targets.
     */
    public void init(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        usbDevice = getLastDevice(context, true);
        bluetoothDevice = getLastDevice(context, false);
    }

    /**
     * A new listener is told the current state at once; null and repeated listeners are ignored.
     */
    public void addListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // 返回之前链接状态
        notifyListener(listener);
    }

    public void removeListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Tries Bluetooth only when not already connected, and failure there falls through to USB. The
     * periodic check starts either way, but only the first call creates it.
     */
    public void reconnect() {
        if (connectState != ConnectState.CONNECTED) {
            connectBluetoothPrinter(bluetoothDevice);
        }
        // getInstance() returns this same object.
        getInstance().startScheduleCheck();
    }

    public void connectUsb(UsbDevice usbDevice) {
        // The USB device name fills both PrinterDevice fields, so the value given to
        // connectUsbPort as the address is the device name.
        connectUsbPrinter(new PrinterDevice(usbDevice.getDeviceName(), usbDevice.getDeviceName()));
    }

    /**
     * A null device only logs; state and listeners are left untouched.
     */
    public void connectUsbPrinter(PrinterDevice device) {
        if (device == null) {
            logger.debug(">>>>请插入USB打印机");
            return;
        }

        // Listeners hear CONNECTING before the port is opened.
        connectState = ConnectState.CONNECTING;
        notifyListeners();
        // 打开端口
        try {
            // If init never ran, contextRef is null; the resulting exception is caught below and
            // ends in DISCONNECT.
            printerService.connectUsbPort(contextRef.get(), device.getAddress(), new PrinterCallback() {
                @Override
                public void onFailed() {
                    logger.debug(">>>>USB打印机连接失败！");
                    connectState = ConnectState.DISCONNECT;
                    connectMode = null;
                    notifyListeners();
                }

                @Override
                public void onSuccess() {
                    logger.debug(">>>>USB打印机连接成功！");
                    connectState = ConnectState.CONNECTED;
                    connectMode = ConnectMode.USB;
                    // The device is remembered and saved only on success, so a failing device
                    // never replaces the stored one.
                    usbDevice = device;
                    saveDevice(device, true);
                    notifyListeners();
                }
            });
        } catch (Exception e) {
            logger.error(">>>>Printer helper connect usb port exception: ", e);
            connectState = ConnectState.DISCONNECT;
            connectMode = null;
            notifyListeners();
        }
    }

    public void connectBluetooth(BluetoothDevice bluetoothDevice) {
        connectBluetoothPrinter(new PrinterDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress()));
    }

    /**
     * Falls back to USB when there is no Bluetooth target, on a failure callback, or on an
     * exception. If usbDevice is also null, the fallback only logs.
     */
    public void connectBluetoothPrinter(PrinterDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            logger.debug(">>>>蓝牙打印机找不到");
            connectUsbPrinter(usbDevice);
            return;
        }

        connectState = ConnectState.CONNECTING;
        notifyListeners();
        try {
            printerService.connectBluetoothPort(bluetoothDevice.getAddress(), new PrinterCallback() {
                @Override
                public void onFailed() {
                    logger.error(">>>>蓝牙打印机连接失败！");
                    connectState = ConnectState.DISCONNECT;
                    connectMode = null;
                    notifyListeners();
                    // Listeners first see DISCONNECT, then CONNECTING from the USB attempt.
                    connectUsbPrinter(usbDevice);
                }

                @Override
                public void onSuccess() {
                    logger.debug(">>>>蓝牙打印机连接成功！");
                    // Qualified because the parameter shadows the field of the same name.
                    PrinterHelper.this.bluetoothDevice = bluetoothDevice;
                    connectMode = ConnectMode.BLUE_TOOTH;
                    connectState = ConnectState.CONNECTED;
                    saveDevice(bluetoothDevice, false);
                    notifyListeners();
                }
            });
        } catch (Exception e) {
            logger.error(">>>>Printer helper connect Bt port exception: ", e);
            connectState = ConnectState.DISCONNECT;
            connectMode = null;
            notifyListeners();
            connectUsbPrinter(usbDevice);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // On failure the state is left as it was and the periodic check keeps running.
        printerService.disconnect(new PrinterCallback() {
            @Override
            public void onFailed() {
                ToastUtils.show("打印机连接断开失败，请重试");
            }

            @Override
            public void onSuccess() {
                // Stopping the check first prevents the next check from reconnecting after a
                // deliberate disconnect.
                stopScheduleCheck();
                connectState = ConnectState.DISCONNECT;
                connectMode = null;
                notifyListeners();
            }
        });
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    public void print(String data) {
        printData(data, false, false);
    }

    /**
     * When not connected this only warns, and nothing is queued for later.
     */
    public void printData(String data, boolean doublePrint, boolean autoCut) {
        if (connectState != ConnectState.CONNECTED) {
            logger.debug(">>>>打印机未连接，请先连接打印机！");
            ToastUtils.show("打印机未连接，请先连接打印机！");
            return;
        }

        logger.debug(">>>>开始打印...");
        try {
            // Commands are supplied as a lambda, so buildPrintCommands runs whenever the service
            // invokes it, not here.
            printerService.print(new PrinterCallback() {

                @Override
                public void onFailed() {
                    logger.warn(">>>>打印失败！");
                    // The buffer is cleared after failure as well as success, so leftover data is
                    // not carried into the next job.
                    printerService.clearBuffer();
                }

                @Override
                public void onSuccess() {
                    logger.debug(">>>>打印成功！");
                    printerService.clearBuffer();
                }
            }, () -> buildPrintCommands(doublePrint, data, autoCut));
        } catch (Exception e) {
            logger.error(">>>>打印异常：", e);
        }
    }

    /**
     * Builds, in order: printer init, optional size command, alignment, the text bytes, a two-line
     * feed, then an optional extra feed and cut. For print("abc") the list has four entries.
     */
    private List buildPrintCommands(boolean doublePrint, String data, boolean autoCut) {
        List byteList = new ArrayList<>();
        byteList.add(PrintCommands.initPrinter());
        if (doublePrint)// 加大打印
            byteList.add(PrintCommands.selectCharacterSize(17));
        byteList.add(PrintCommands.selectAlignment(0));
        byteList.add(StringUtils.toBytes(data));
        byteList.add(PrintCommands.feedLines(2));
        if (autoCut) {
            try {
                // If cutPaper throws, the extra feed added just before stays in the list and is
                // still sent.
                byteList.add(PrintCommands.feedLines(1));
                byteList.add(PrintCommands.cutPaper());
            } catch (Exception e) {
                // 有的打印机不支持自动切纸指令，抛异常
                logger.error(">>>>打印异常：不支持自动切刀");
            }
        }
        return byteList;
    }

    /**
     * Runs on the scheduler thread and only hands the check to the main looper.
     */
    private void postLinkCheck() {
        mainHandler.post(() -> checkLinkState());
    }

    /**
     * On failure the state becomes DISCONNECT and the Bluetooth-then-USB chain is retried. On
     * success CONNECTED is reported again, so listeners get a repeat callback each period.
     */
    private void checkLinkState() {
        try {
            printerService.checkLinkState(new PrinterCallback() {
                @Override
                public void onFailed() {
                    logger.debug(">>>>状态检查:连接已断开，开始重连...");
                    connectState = ConnectState.DISCONNECT;
                    notifyListeners();
                    connectBluetoothPrinter(bluetoothDevice);
                }

                @Override
                public void onSuccess() {
                    logger.debug(">>>>状态检查:连接正常...");
                    connectState = ConnectState.CONNECTED;
                    notifyListeners();
                }
            });
        } catch (Exception e) {
            logger.error(">>>>Printer helper check linked state exception: ", e);
        }
    }

    /**
     * A listener must not add or remove listeners inside its callback; the for-each over the
     * ArrayList would then throw ConcurrentModificationException.
     */
    private void notifyListeners() {
        for (ConnectionListener listener : listeners) {
            notifyListener(listener);
        }
    }

    private void notifyListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }
        // A CONNECTED state with a null mode, or with the matching device null, sends no callback
        // at all.
        if (connectState == ConnectState.CONNECTED) {
            if (connectMode == ConnectMode.BLUE_TOOTH && bluetoothDevice != null) {
                listener.onBluetoothConnected(bluetoothDevice);
                return;
            }
            if (connectMode == ConnectMode.USB && usbDevice != null) {
                listener.onUsbConnected(usbDevice);
                return;
            }
        } else if (connectState == ConnectState.CONNECTING) {
            listener.onConnecting();
        } else if (connectState == ConnectState.DISCONNECT) {
            listener.onDisconnected();
        }
    }

    /**
     * Errors only log, and a missing context skips the save silently.
     */
    private void saveDevice(PrinterDevice device, boolean isUsbDevice) {
        try {
            SharedPreferences.Editor editor = getEditor();
            if (editor == null) {
                return;
            }
            editor.putString(isUsbDevice ? SP_KEY_USB_DEVICE : SP_KEY_BLUETOOTH_DEVICE,
                    JSON.toJSONString(device));
            // apply writes to disk in the background and reports no errors to the caller.
            editor.apply();
        } catch (Exception e) {
            logger.error(">>>>savePrinterDeviceData error:", e);
        }
    }

    /**
     * contextRef must already be set by init; a collected context yields null.
     */
    private SharedPreferences.Editor getEditor() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SP_APP_CFG_FILE, Context.MODE_PRIVATE).edit();
    }

    /**
     * Returns null when there is no context, no stored value, or JSON that cannot be parsed.
     */
    private PrinterDevice getLastDevice(Context context, boolean isUsbDevice) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        String deviceInfo = preferences.getString(isUsbDevice ? SP_KEY_USB_DEVICE : SP_KEY_BLUETOOTH_DEVICE, null);
        if (TextUtils.isEmpty(deviceInfo)) {
            return null;
        }
        try {
            return JSON.parseObject(deviceInfo, PrinterDevice.class);
        } catch (Exception e) {
            logger.error(">>>>getLastPrinterDevice json parse error.", e);
        }
        return null;
    }

    private SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SP_APP_CFG_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Runs only once until stopped; one thread triggers the first check 30 seconds after starting
     * and another every 30 seconds after that.
     */
    private void startScheduleCheck() {
        if (scheduler != null) {
            return;
        }
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(() -> postLinkCheck(), 30, 30, TimeUnit.SECONDS);
    }

    private void stopScheduleCheck() {
        try {
            if (scheduler != null) {
                scheduler.shutdownNow();
                // Clearing the field lets a later reconnect start a new scheduler.
                scheduler = null;
            }
        } catch (Exception e) {
            logger.error(">>>>stopScheduleCheckTask fail. ", e);
        }
    }

    /**
     * 蓝牙状态广播监听类
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                // 蓝牙打开状态监听
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra gives 0, which is STATE_DISCONNECTED and is logged as such.
                    int blueState = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE, 0);
                    // Each case only logs; none of them changes the connection state.
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            logger.info(">>>>>蓝牙打开中...");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            logger.info(">>>>>蓝牙已打开");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            logger.info(">>>>>蓝牙关闭中...");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            logger.info(">>>>蓝牙已关闭");
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTING:
                            logger.info(">>>>蓝牙断开中...");
                            break;
                        case BluetoothAdapter.STATE_CONNECTED:
                            logger.info(">>>>>蓝牙已连接");
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTED:
                            logger.info(">>>>蓝牙已断开");
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:// 蓝牙设备已连接
                    logger.info(">>>>>蓝牙设备已连接");
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:// 蓝牙设备已断开
                    logger.info(">>>>蓝牙设备已断开");
                    break;
            }
        }
    };

    /**
     * On USB_STATE broadcasts this only logs the plug state and never touches the connection.
     */
    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.hardware.usb.action.USB_STATE".equals(intent.getAction())) {
                // A missing extra reads as false, so it is logged as a disconnect.
                boolean connected = intent.getExtras().getBoolean("connected");//currently connected
                if (connected) { // usb插入
                    logger.info(">>>>>>usb已连接");
                } else { // usb断开连接
                    logger.info(">>>>>usb已断开");
                }
            }
        }
    };
}
