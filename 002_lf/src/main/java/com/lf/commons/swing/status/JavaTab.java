package com.lf.commons.swing.status;

import java.util.Map;
import java.util.TreeMap;

/** The Java system properties. */
public class JavaTab extends StatusTab {
    @Override
    protected void collect() {
        Map<Object, Object> java = new TreeMap<>();
        System.getProperties().forEach((k, v) -> {
            if (String.valueOf(k).startsWith("java.")) {
                java.put(k, v);
            }
        });
        addRows(java);
    }
}
