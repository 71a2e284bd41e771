package com.lf.commons.swing.form;

/** Turns a stored column value into the text shown for it (e.g. an id into a name). */
public interface ValueResolver {

    String resolve(String tableName, String fieldName, String value);
}
