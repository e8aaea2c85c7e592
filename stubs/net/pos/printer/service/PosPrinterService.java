// Stand-in for the receipt printer SDK's PosPrinterService. A USB printer is found by device name
// in UsbManager's list (with permission), a Bluetooth printer by address among the adapter's bonded
// devices; the link holds while the device is still there. "Printing" collects the commands of the
// data source in the buffer and appends them to <app files dir>/printer/<device>.bin (the device
// name or address, other characters than letters, digits, '.' and '-' made '_'). Callbacks run on
// the caller's thread.
package net.pos.printer.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.quavivex.app.common.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

public class PosPrinterService implements PrinterService {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /** Set for a USB printer, null for a Bluetooth one. */
    private Context usbContext;
    private String device;

    @Override
    public void connectUsbPort(Context context, String deviceName, PrinterCallback callback) {
        connect(context, deviceName, callback);
    }

    @Override
    public void connectBluetoothPort(String mac, PrinterCallback callback) {
        connect(null, mac, callback);
    }

    private void connect(Context usbContext, String device, PrinterCallback callback) {
        this.usbContext = usbContext;
        this.device = device;
        if (isPresent()) {
            callback.onSuccess();
        } else {
            this.device = null;
            callback.onFailed();
        }
    }

    private boolean isPresent() {
        if (device == null) {
            return false;
        }
        if (usbContext != null) {
            UsbManager manager = (UsbManager) usbContext.getSystemService(Context.USB_SERVICE);
            UsbDevice usbDevice = manager.getDeviceList().get(device);
            return usbDevice != null && manager.hasPermission(usbDevice);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBondedDevices gives null on error on older systems
        Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice bluetoothDevice : bonded) {
                if (bluetoothDevice.getAddress().equals(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void disconnect(PrinterCallback callback) {
        device = null;
        usbContext = null;
        callback.onSuccess();
    }

    @Override
    public void checkLinkState(PrinterCallback callback) {
        if (isPresent()) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }

    @Override
    public void print(PrinterCallback callback, PrintDataSource source) {
        if (!isPresent()) {
            callback.onFailed();
            return;
        }
        File file = new File(BaseApplication.getAppContext().getFilesDir(),
                "printer/" + device.replaceAll("[^\\w.-]", "_") + ".bin");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            for (byte[] bytes : source.getPrintData()) {
                buffer.write(bytes);
            }
            out.write(buffer.toByteArray());
        } catch (IOException e) {
            callback.onFailed();
            return;
        }
        callback.onSuccess();
    }

    @Override
    public void clearBuffer() {
        buffer.reset();
    }
}
