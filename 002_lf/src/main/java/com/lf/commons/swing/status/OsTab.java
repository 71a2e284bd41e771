package com.lf.commons.swing.status;

import java.util.Map;
import java.util.TreeMap;

/** The operating system: its properties and environment. */
public class OsTab extends StatusTab {
    @Override
    protected void collect() {
        Map<Object, Object> os = new TreeMap<>();
        System.getProperties().forEach((k, v) -> {
            if (String.valueOf(k).startsWith("os.")) {
                os.put(k, v);
            }
        });
        addRows(os);
        addRow("processors", Runtime.getRuntime().availableProcessors());
        addRows(System.getenv());
    }
}
