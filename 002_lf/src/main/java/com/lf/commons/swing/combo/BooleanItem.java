package com.lf.commons.swing.combo;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.gui.combo.ComboItem;

/** A yes ("Y") or no ("N") combo item; owner of the texts BOOLEAN_Y and BOOLEAN_N. */
public class BooleanItem extends ComboItem<String> {

    public BooleanItem(boolean value) {
        super(value ? "Y" : "N", CommonsCore.getText(BooleanItem.class, value ? "BOOLEAN_Y" : "BOOLEAN_N"));
    }
}
