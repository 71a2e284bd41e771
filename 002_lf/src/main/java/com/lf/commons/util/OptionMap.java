package com.lf.commons.util;

import java.util.LinkedHashMap;

/**
 * The default flags or file types of an options page, by key, in the order they were put.
 */
public class OptionMap extends LinkedHashMap<String, Object> {

    public OptionMap(int capacity) {
        super(capacity);
    }
}
