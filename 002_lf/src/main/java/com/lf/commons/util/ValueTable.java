package com.lf.commons.util;

import java.util.Hashtable;

/** A table of text values, e.g. the licence's client ids and names. */
public class ValueTable extends Hashtable<Object, Object> {

    public ValueTable(int capacity) {
        super(capacity);
    }
}
