/*
 * Holds one immutable badge text; the no-argument constructor gives the empty text for which
 * isEmpty returns true.
 */
package com.callenex.navigation.view.bottom;

/**
 * The badge text of one bottom tab. An empty text means no badge.
 */
public class CustomNotification {

    private final String text;

    public CustomNotification() {
        this("");
    }

    public CustomNotification(String text) {
        this.text = text;
    }

    public boolean isEmpty() {
        return text.isEmpty();
    }

    public String getText() {
        return text;
    }
}
