// Stand-in for the receipt printer SDK's PrinterCallback: the result of a printer operation.
package net.pos.printer.service;

public interface PrinterCallback {
    void onFailed();

    void onSuccess();
}
