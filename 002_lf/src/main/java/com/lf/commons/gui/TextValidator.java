package com.lf.commons.gui;

import javax.swing.text.JTextComponent;

/** Decides whether the text of a text component is acceptable. */
public interface TextValidator {

    boolean isValid(JTextComponent component);
}
