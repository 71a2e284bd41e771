package com.lf.commons.gui.editor;

import com.lf.commons.render.ValueProvider;
import com.lf.commons.util.OrderedHashtable;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;

/** Builds the tab map of a record editor and attaches the DB-value providers of its combo boxes. */
public final class EditorSupport {

    private EditorSupport() {
    }

    /**
     * Copies the tab title → panel map and puts each provider on its component as client property
     * {@code ValueProvider.class}, where the record binder reads a combo's DB value.
     */
    public static OrderedHashtable mapTabs(OrderedHashtable tabs, Hashtable valueProviders) {
        OrderedHashtable map = new OrderedHashtable(tabs.size());
        for (Object key : tabs.keySet()) {
            map.put(key, tabs.get(key));
        }
        for (Object o : valueProviders.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            ((JComponent) e.getKey()).putClientProperty(ValueProvider.class, (ValueProvider) e.getValue());
        }
        return map;
    }
}
