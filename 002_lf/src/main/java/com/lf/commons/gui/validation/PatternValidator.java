package com.lf.commons.gui.validation;

import com.lf.commons.gui.TextValidator;

import java.util.regex.Pattern;

import javax.swing.text.JTextComponent;

/** Accepts a text that fully matches a regular expression; an empty text when that is allowed (the fields left empty on purpose). */
public class PatternValidator implements TextValidator {

    private final Pattern pattern;
    private final boolean emptyAllowed;

    public PatternValidator(String regex, boolean emptyAllowed) {
        this.pattern = Pattern.compile(regex);
        this.emptyAllowed = emptyAllowed;
    }

    @Override
    public boolean isValid(JTextComponent component) {
        String text = component.getText().trim();
        return text.isEmpty() ? emptyAllowed : pattern.matcher(text).matches();
    }
}
