package com.lf.commons.util;

import java.util.Hashtable;

/** A small map of texts (e.g. role ids to role names). */
public class KeyValueMap extends Hashtable<Object, Object> {

    public KeyValueMap(int capacity) {
        super(capacity);
    }
}
