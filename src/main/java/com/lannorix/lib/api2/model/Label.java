/*
 * Pairs an integer code with display text; toString returns the text, so displaying a Label shows
 * only its text.
 */
package com.lannorix.lib.api2.model;

/**
 * 标签
 *
 */
public class Label implements java.io.Serializable {
    String label;
    int code;

    public Label(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
