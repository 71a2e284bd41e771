package com.lf.commons.render;

import java.awt.Component;

/** Gives the value to store for a form component, such as the selected code of a combo. */
public interface ValueProvider {

    String getValue(Object value, int row, int column, Component component);
}
