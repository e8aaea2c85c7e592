/*
 * Adds and strips padding that rounds a plaintext up to a multiple of 32 bytes, with each pad byte
 * holding the pad count.
 */
package com.quavivex.lib.encrypt.aes;

import java.nio.charset.Charset;
import java.util.Arrays;

class Pkcs7Padding {

    private static Charset charset = Charset.forName("utf-8");

    static private int BLOCK_SIZE = 32;

    static byte[] unpad(byte[] encrypted) {
        byte pad = encrypted[encrypted.length - 1];
        // A last byte outside 1–32, including values above 127, which are negative as a Java byte,
        // means nothing is removed.
        if (pad < 1 || pad > BLOCK_SIZE) {
            pad = 0;
        }
        return Arrays.copyOfRange(encrypted, 0, encrypted.length - pad);
    }

    /**
     * Get PKCS7 padding data
     *
     * @param count need to fill the length
     */
    static byte[] getPadding(int count) {
        // Calculate the number of bytes to be filled
        int amountToPad = BLOCK_SIZE - (count % BLOCK_SIZE);
        if (amountToPad == 0) {
            amountToPad = BLOCK_SIZE;
        }
        // get pad
        char padChr = paddingChar(amountToPad);
        StringBuilder tmp = new StringBuilder();
        for (int index = 0; index < amountToPad; index++) {
            tmp.append(padChr);
        }
        return tmp.toString().getBytes(charset);
    }

    /**
     * Convert number to ASCII character
     *
     * @param num
     */
    private static char paddingChar(int num) {
        return (char) ((byte) (num & 0xFF));
    }
}
