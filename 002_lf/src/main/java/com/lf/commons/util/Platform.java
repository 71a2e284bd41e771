package com.lf.commons.util;

/** Platform preferences. */
public final class Platform {

    private Platform() {
    }

    /** Whether the platform's own file dialogs suit better than Swing's (macOS, whose users expect them). */
    public static boolean prefersNativeDialogs() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }
}
