/*
 * Null-safe emptiness check, GBK encoding, and hex rendering of a byte range.
 */
package core.toolkit.common.util;

import java.nio.charset.Charset;

public final class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The text in the printer's charset (GBK), so Chinese receipt text prints. */
    public static byte[] toBytes(String s) {
        return s.getBytes(Charset.forName("GBK"));
    }

    /** Upper-case hex digits of len bytes from offset, in their order. */
    public static String bytesToHex(byte[] b, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + len; i++) {
            // Each byte is printed as unsigned, two digits each: {0x0A, -1} gives 0AFF. len 0
            // gives an empty string, and a range past the end of the array throws.
            sb.append(String.format("%02X", b[i]));
        }
        return sb.toString();
    }
}
