package com.lf.commons.table;

import java.awt.Component;

/** Decides from a table's selected rows whether a table action is enabled; the argument is the TablePanel. */
public interface EnabledCheck {

    boolean isEnabled(Component table);
}
