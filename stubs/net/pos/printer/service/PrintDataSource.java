// Stand-in for the receipt printer SDK's print-data source: PrinterService.print asks it for the
// byte commands to send.
package net.pos.printer.service;

import java.util.List;

public interface PrintDataSource {
    List<byte[]> getPrintData();
}
