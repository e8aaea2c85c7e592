/*
 * Creates a key manager for a scanner's key events. ALL keeps shifted symbols and punctuation,
 * while NUMBER maps digits and flushes on any other key.
 */
package com.quavivex.lib.utils.keymananger;

/**
 * 基于KeyEvent来获取扫码枪的字符内容,请在Activity#dispatchKeyEvent时调用onKeyEvent生成对应的字符内容,
 * 并通过InputListener获取扫描到的数据内容
 */

public class ScanKeyManagerFactory {

    public enum Type {
        ALL, NUMBER
    }

    public static BaseKeyManager create(Type type, BaseKeyManager.InputListener listener) {
        switch (type) {
            case ALL:
                return new AllKeyManager(listener);
            case NUMBER:
                return new NumberKeyManager(listener);
        }
        return null;
    }
}
