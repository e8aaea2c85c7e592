// Stand-in for the receipt printer SDK's UsbHelper: the USB devices UsbManager knows.
package net.pos.printer.helper;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbHelper {

    public static List<UsbDevice> getUsbDevices(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return new ArrayList<>(manager.getDeviceList().values());
    }
}
