// Stand-in for the receipt printer SDK's PrinterService: the printer operations the app uses.
package net.pos.printer.service;

import android.content.Context;

public interface PrinterService {
    void connectUsbPort(Context context, String deviceName, PrinterCallback callback);

    void connectBluetoothPort(String mac, PrinterCallback callback);

    void disconnect(PrinterCallback callback);

    void checkLinkState(PrinterCallback callback);

    void print(PrinterCallback callback, PrintDataSource source);

    void clearBuffer();
}
