/*
 * Maps the non-letter keys of a US-style keyboard to characters for BaseKeyManager, choosing the
 * shifted symbol when shift is held. Letters are converted by the base class before this is
 * called.
 */
package com.quavivex.lib.utils.keymananger;

import android.view.KeyEvent;

public class AllKeyManager extends BaseKeyManager {
    public AllKeyManager(InputListener listener) {
        super(listener);
    }

    @Override
    char mapKey(boolean isShiftDown, int keyCode) {
        return mapAllKey(isShiftDown, keyCode);
    }

    private char mapAllKey(boolean isShiftDown, int keyCode) {
        // For example, with shift held, KEYCODE_2 yields '@' and KEYCODE_SEMICOLON yields ':'.
        // Numpad plus and minus and the equals key ignore shift, so shift with = still gives '='.
        switch (keyCode) {
            case KeyEvent.KEYCODE_COMMA://逗号
                return isShiftDown ? '<' : ',';
            case KeyEvent.KEYCODE_PERIOD://句号
                return isShiftDown ? '>' : '.';
            case KeyEvent.KEYCODE_GRAVE://  ` ~
                return isShiftDown ? '~' : '`';
            case KeyEvent.KEYCODE_MINUS:// - _
                return isShiftDown ? '_' : '-';
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                return '-';
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                return '+';
            case KeyEvent.KEYCODE_EQUALS:
                return '=';
            case KeyEvent.KEYCODE_LEFT_BRACKET://  「
                return isShiftDown ? '{' : '[';
            case KeyEvent.KEYCODE_RIGHT_BRACKET://   」
                return isShiftDown ? '}' : ']';
            case KeyEvent.KEYCODE_BACKSLASH://   、
                return isShiftDown ? '|' : '\\';
            case KeyEvent.KEYCODE_SEMICOLON://   ；
                return isShiftDown ? ':' : ';';
            case KeyEvent.KEYCODE_APOSTROPHE://   ""
                return isShiftDown ? '"' : '\'';
            case KeyEvent.KEYCODE_SLASH:// /?
                return isShiftDown ? '?' : '/';
            case KeyEvent.KEYCODE_0:
                return isShiftDown ? ')' : '0';
            case KeyEvent.KEYCODE_1:
                return isShiftDown ? '!' : '1';
            case KeyEvent.KEYCODE_2:
                return isShiftDown ? '@' : '2';
            case KeyEvent.KEYCODE_3:
                return isShiftDown ? '#' : '3';
            case KeyEvent.KEYCODE_4:
                return isShiftDown ? '$' : '4';
            case KeyEvent.KEYCODE_5:
                return isShiftDown ? '%' : '5';
            case KeyEvent.KEYCODE_6:
                return isShiftDown ? '^' : '6';
            case KeyEvent.KEYCODE_7:
                return isShiftDown ? '&' : '7';
            case KeyEvent.KEYCODE_8:
                return isShiftDown ? '*' : '8';
            case KeyEvent.KEYCODE_9:
                return isShiftDown ? '(' : '9';
        }
        // Any key not listed, including Enter, the shift keys and the numpad digits, returns '\0'.
        // BaseKeyManager treats '\0' as invalid and does not buffer it.
        return '\0';
    }

}
