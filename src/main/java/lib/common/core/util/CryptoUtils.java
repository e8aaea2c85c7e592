/*
 * MD5 through commons-codec; the output is always 32 hex characters and is the same for equal
 * input.
 */
package lib.common.core.util;

import org.apache.commons.codec.digest.DigestUtils;

public final class CryptoUtils {
    /** The password as login sends it: its MD5 digest in lower-case hex. */
    public static String encrypt(String plain) {
        return DigestUtils.md5Hex(plain);
    }
}
