package com.lf.commons.swing.status;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.UIManager;

/** The Swing user-interface defaults of the current look and feel. */
public class UiTab extends StatusTab {
    @Override
    protected void collect() {
        Map<String, Object> defaults = new TreeMap<>();
        UIManager.getDefaults().forEach((k, v) -> defaults.put(String.valueOf(k), v));
        addRows(defaults);
    }
}
