package com.lf.commons.table;

import java.awt.Component;

/** The plain-text form of a cell value, for printing, export and search. */
public interface TextProvider {

    String toText(Object value, int columnIndex, int rowIndex, Component renderer);
}
