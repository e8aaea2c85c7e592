// Stand-in for the receipt printer SDK's PrintCommands: ESC/POS command bytes.
package net.pos.printer.util;

public class PrintCommands {

    /** ESC @ */
    public static byte[] initPrinter() {
        return new byte[]{0x1B, 0x40};
    }

    /** GS ! n: width times in the high nibble, height times in the low nibble (0 = normal). */
    public static byte[] selectCharacterSize(int n) {
        return new byte[]{0x1D, 0x21, (byte) n};
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static byte[] selectAlignment(int n) {
        return new byte[]{0x1B, 0x61, (byte) n};
    }

    /** ESC d n: print and feed n lines. */
    public static byte[] feedLines(int n) {
        return new byte[]{0x1B, 0x64, (byte) n};
    }

    /** GS V 0: full cut. */
    public static byte[] cutPaper() {
        return new byte[]{0x1D, 0x56, 0x00};
    }
}
