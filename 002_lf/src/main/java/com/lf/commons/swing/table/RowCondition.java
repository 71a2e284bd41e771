package com.lf.commons.swing.table;

import java.awt.Component;

/** A per-cell condition of a table, such as "the row is inactive", used by renderers and editors. */
public interface RowCondition {

    boolean matches(Component table, int row, int column);
}
