package com.lf.commons.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A Hashtable whose keys, values and entries come in insertion order; the views are snapshots. */
public class OrderedHashtable extends Hashtable<Object, Object> {

    private final List<Object> order = new ArrayList<>();

    public OrderedHashtable(int capacity) {
        super(capacity);
    }

    @Override
    public synchronized Object put(Object key, Object value) {
        Object previous = super.put(key, value);
        if (previous == null) {
            order.add(key);
        }
        return previous;
    }

    @Override
    public synchronized Object remove(Object key) {
        Object previous = super.remove(key);
        if (previous != null) {
            order.remove(key);
        }
        return previous;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        order.clear();
    }

    @Override
    public synchronized Enumeration<Object> keys() {
        return Collections.enumeration(new ArrayList<>(order));
    }

    @Override
    public synchronized Enumeration<Object> elements() {
        return Collections.enumeration(values());
    }

    @Override
    public synchronized Set<Object> keySet() {
        return new LinkedHashSet<>(order);
    }

    @Override
    public synchronized Collection<Object> values() {
        List<Object> values = new ArrayList<>();
        for (Object key : order) {
            values.add(get(key));
        }
        return values;
    }

    @Override
    public synchronized Set<Map.Entry<Object, Object>> entrySet() {
        Set<Map.Entry<Object, Object>> entries = new LinkedHashSet<>();
        for (Object key : order) {
            entries.add(new AbstractMap.SimpleEntry<>(key, get(key)));
        }
        return entries;
    }
}
