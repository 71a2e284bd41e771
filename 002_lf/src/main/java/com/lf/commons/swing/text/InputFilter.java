package com.lf.commons.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** Restricts what can be typed into a text field: no control characters, and digits only when numeric. */
public class InputFilter extends DocumentFilter {

    private final boolean numeric;

    /** @param numeric accept only an optional leading minus and digits */
    public InputFilter(boolean numeric) {
        this.numeric = numeric;
    }

    /** Whether the field may hold this text; subclasses narrow it further. */
    protected boolean accept(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isISOControl(c) || (numeric && !Character.isDigit(c) && !(i == 0 && c == '-'))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        String old = fb.getDocument().getText(0, fb.getDocument().getLength());
        String result = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
        if (accept(result)) {
            super.replace(fb, offset, length, text, attrs);
        }
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        replace(fb, offset, length, "", null);
    }
}
