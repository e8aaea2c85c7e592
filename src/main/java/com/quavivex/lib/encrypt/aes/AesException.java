/*
 * Checked exception whose message reads "aes error " followed by the code, which getCode returns
 * unchanged.
 */
package com.quavivex.lib.encrypt.aes;

/**
 * A failed message encryption, decryption or signature check, with its error code.
 */
public class AesException extends Exception {
    private final int code;

    public AesException(int code) {
        super("aes error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
