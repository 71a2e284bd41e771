package com.lf.commons.gui.validation;

import com.lf.commons.gui.TextValidator;

import javax.swing.text.JTextComponent;

/** Accepts an empty text or a number between a minimum and a maximum (both inclusive, null = open). */
public class RangeValidator implements TextValidator {

    private final Double min;
    private final Double max;
    private final boolean integral;

    private RangeValidator(Number min, Number max, boolean integral) {
        this.min = min == null ? null : min.doubleValue();
        this.max = max == null ? null : max.doubleValue();
        this.integral = integral;
    }

    /** Whole numbers only. */
    public static RangeValidator of(Integer min, Integer max) {
        return new RangeValidator(min, max, true);
    }

    /** Decimal numbers; a comma is read as the decimal point. */
    public static RangeValidator of(Double min, Double max) {
        return new RangeValidator(min, max, false);
    }

    @Override
    public boolean isValid(JTextComponent component) {
        String text = component.getText().trim();
        if (text.isEmpty()) {
            return true;
        }
        double value;
        try {
            value = integral ? Long.parseLong(text) : Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return false;
        }
        return !Double.isNaN(value) && (min == null || value >= min) && (max == null || value <= max);
    }
}
