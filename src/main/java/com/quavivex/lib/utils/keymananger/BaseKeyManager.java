/*
 * Turns key events into strings. It tracks shift, converts each key press to a character and
 * buffers the valid ones. On a flush key it passes the trimmed buffer to the listener and clears
 * it. Subclasses choose the mapping of non-letter keys and when to flush.
 */
package com.quavivex.lib.utils.keymananger;

import android.view.KeyEvent;

public abstract class BaseKeyManager {
    private boolean shiftPressed;
    public InputListener listener;
    private final StringBuilder buffer;

    public BaseKeyManager(InputListener listener) {
        this.listener = listener;
        this.buffer = new StringBuilder();
    }

    private void updateShift(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            // Shift counts as held only between a down event and an up event of either shift key.
            shiftPressed = event.getAction() == KeyEvent.ACTION_DOWN;
        }
    }

    private char toChar(boolean isShiftDown, int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            // KEYCODE_C is KEYCODE_A + 2, giving 'c', or 'C' with shift.
            return (char) ((isShiftDown ? 'A' : 'a') + (keyCode - KeyEvent.KEYCODE_A));
        }
        return mapKey(isShiftDown, keyCode);
    }

    public void onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        updateShift(event);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char ch = toChar(shiftPressed, event.getKeyCode());
            if (isValidChar(ch)) {
                buffer.append(ch);
            }
            // The flush check runs after appending, so a flush key that maps to a valid character
            // ends up in the delivered string.
            if (shouldFlush(keyCode, ch)) {
                if (listener != null) {
                    listener.onInput(buffer.toString().trim());
                }
                buffer.delete(0, buffer.length());
            }
        }
    }

    abstract char mapKey(boolean isShiftDown, int keyCode);

    protected boolean shouldFlush(int keyCode, char ch) {
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }

    protected boolean isValidChar(char ch) {
        return 0 != ch;
    }

    public interface InputListener {
        /**
         * Called with the scanned content
         *
         * @param inputString scanner content;
         */
        void onInput(String inputString);
    }

}
