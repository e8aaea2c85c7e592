/*
 * Immutable wrapper around one string, set once in the constructor.
 */
package com.quavivex.app.consumer.model;

public class TextHolder {

    private final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
