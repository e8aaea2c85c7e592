/*
 * Maps digit keys only, ignoring shift, and flushes on any key that yields no character.
 */
package com.quavivex.lib.utils.keymananger;

import android.view.KeyEvent;

public class NumberKeyManager extends BaseKeyManager {

    public NumberKeyManager(InputListener listener) {
        super(listener);
    }

    @Override
    char mapKey(boolean isShiftDown, int keyCode) {
        return mapNumberKey(isShiftDown, keyCode);
    }

    @Override
    protected boolean shouldFlush(int keyCode, char ch) {
        // Letters still count as valid, because BaseKeyManager maps A–Z before calling mapKey.
        // Enter, the shift keys and punctuation all flush, so a shift press can deliver an empty
        // string.
        return !isValidChar(ch);
    }

    private char mapNumberKey(boolean isShiftDown, int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                return '0';
            case KeyEvent.KEYCODE_1:
                return '1';
            case KeyEvent.KEYCODE_2:
                return '2';
            case KeyEvent.KEYCODE_3:
                return '3';
            case KeyEvent.KEYCODE_4:
                return '4';
            case KeyEvent.KEYCODE_5:
                return '5';
            case KeyEvent.KEYCODE_6:
                return '6';
            case KeyEvent.KEYCODE_7:
                return '7';
            case KeyEvent.KEYCODE_8:
                return '8';
            case KeyEvent.KEYCODE_9:
                return '9';
        }
        //null
        return '\0';
    }

}
