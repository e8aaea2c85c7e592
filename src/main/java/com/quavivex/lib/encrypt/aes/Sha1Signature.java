/*
 * Builds the SHA-1 signature shared by encryption and verification: the four fields are sorted,
 * joined with '&', hashed and rendered as lowercase hex.
 */
package com.quavivex.lib.encrypt.aes;

import java.security.MessageDigest;
import java.util.Arrays;

class Sha1Signature {
    /**
     * Signature verification
     *
     * @param token token
     * @param timestamp   Timestamp
     * @param nonce       Random string
     * @param encrypt     Ciphertext
     */
    public static String sign(String token, String timestamp, String nonce, String encrypt) throws AesException {
        try {
            String[] array = new String[]{token, timestamp, nonce, encrypt};
            // Sorting in natural String order makes the result independent of argument order. A
            // null field throws here, which is reported as -40003.
            Arrays.sort(array);
            String str = join(array, "&");

            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(str.getBytes());
            byte[] digest = md.digest();

            StringBuilder hexstr = new StringBuilder();
            String shaHex;
            for (byte b : digest) {
                // Integer.toHexString drops leading zeros, so 0x0a gives "a" and a 0 is prepended.
                // The result is always 40 hex characters.
                shaHex = Integer.toHexString(b & 0xFF);
                if (shaHex.length() < 2) {
                    hexstr.append(0);
                }
                hexstr.append(shaHex);
            }
            return hexstr.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40003);
        }
    }

    /**
     * 将String数组转化为String, 并且以指定的分隔符分隔开
     *
     * @param strArray String数组
     * @param delim    分隔符
     * @return 转换得到的字符串
     */
    private static String join(Object[] strArray, String delim) {
        if (strArray == null) {
            return null;
        } else {
            // The capacity is only a guess based on the first element's length. A null element
            // adds nothing, so ["a", null] joins to "a&".
            int bufferSize = strArray.length == 0 ? 0
                    : ((strArray[0] == null ? 16 : strArray[0].toString().length()) + 1) * strArray.length;
            StringBuilder buf = new StringBuilder(bufferSize);
            for (int i = 0; i < strArray.length; ++i) {
                if (i > 0) {
                    buf.append(delim);
                }
                if (strArray[i] != null) {
                    buf.append(strArray[i]);
                }
            }
            return buf.toString();
        }
    }
}
