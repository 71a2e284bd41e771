package com.lf.commons.ui.pages;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.wizard.Wizard;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * The backup wizard's page for the text form of an encrypted backup: ASCII armour or binary. Its states
 * are stored as {@code M:radioButtonASCII.selected} and {@code M:radioButtonBinary.selected}; the class
 * name is part of those keys.
 */
public class M extends Wizard.FormPage {

    public M(ConfigStore model) {
        super(text("TITLE"), text("OVERVIEW"), model);
        JRadioButton ascii = addField("radioButtonASCII", new JRadioButton(text("ASCII"), true));
        JRadioButton binary = addField("radioButtonBinary", new JRadioButton(text("BINARY")));
        ButtonGroup group = new ButtonGroup();
        group.add(ascii);
        group.add(binary);
    }

    private static String text(String key) {
        return CommonsCore.getText(M.class, key);
    }
}
