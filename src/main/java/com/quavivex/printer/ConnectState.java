/*
 * Lists the three printer link states reported to listeners.
 */
package com.quavivex.printer;

public enum ConnectState {
    DISCONNECT, CONNECTING, CONNECTED;
}
