package com.lf.commons.gui.validation;

import com.lf.commons.gui.TextValidator;

import java.util.regex.Pattern;

import javax.swing.text.JTextComponent;

/** Accepts a text that fully matches a regular expression; an empty text only when not required. */
public class PatternValidator implements TextValidator {

    private final Pattern pattern;
    private final boolean required;

    public PatternValidator(String regex, boolean required) {
        this.pattern = Pattern.compile(regex);
        this.required = required;
    }

    @Override
    public boolean isValid(JTextComponent component) {
        String text = component.getText().trim();
        return text.isEmpty() ? !required : pattern.matcher(text).matches();
    }
}
