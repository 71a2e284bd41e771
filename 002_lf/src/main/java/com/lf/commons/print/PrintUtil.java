package com.lf.commons.print;

/**
 * Conversions for the table printer.
 */
public final class PrintUtil {

    private PrintUtil() {
    }

    /** The scale factor of a percentage: 100 gives 1.0. */
    public static float toScale(int percent) {
        return percent / 100f;
    }
}
