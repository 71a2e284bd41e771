package com.lf.commons.gui.status;

import java.awt.Color;

/** Severity of a status message: the colour the status bar shows it in. */
public enum MessageLevel {
    /** Plain text; an empty text clears the message. */
    NONE(null),
    /** Work in progress ("loading", "saving"): the busy indicator runs while it is shown. */
    BUSY(new Color(0, 64, 160)),
    INFO(null),
    SUCCESS(new Color(0, 128, 0)),
    WARNING(new Color(176, 96, 0)),
    ERROR(new Color(192, 0, 0));

    private final Color color;

    MessageLevel(Color color) {
        this.color = color;
    }

    /** The text colour, or null for the default foreground. */
    public Color getColor() {
        return color;
    }
}
