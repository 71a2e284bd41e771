package com.lf.commons.gui.text;

import com.lf.commons.swing.text.InputFilter;

/** Lets only whole numbers between a minimum and a maximum be typed (a lone "-" while typing). */
public class NumberRangeFilter extends InputFilter {

    private final int min;
    private final int max;

    private NumberRangeFilter(int min, int max) {
        super(true);
        this.min = min;
        this.max = max;
    }

    public static InputFilter create(int min, int max) {
        return new NumberRangeFilter(min, max);
    }

    @Override
    protected boolean accept(String text) {
        if (!super.accept(text)) {
            return false;
        }
        if (text.isEmpty() || text.equals("-")) {
            return text.isEmpty() || min < 0;
        }
        try {
            long value = Long.parseLong(text);
            // a positive value under a positive minimum may still grow into the range while typing
            return value <= max && (value >= min || value >= 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
