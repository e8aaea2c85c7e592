/*
 * Being an IOException, it is also caught by any IOException handler.
 */
package com.quavivex.http.exception;

import java.io.IOException;

public class NoNetworkException extends IOException {
    public NoNetworkException(String message) {
        super(message);
    }
}
