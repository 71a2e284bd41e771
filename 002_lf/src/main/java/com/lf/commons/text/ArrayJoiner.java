package com.lf.commons.text;

import com.lf.commons.util.DelimitedList;

/** Joins a whole array at once, each item optionally wrapped in a prefix and suffix (e.g. quotes for SQL lists). */
public class ArrayJoiner {

    private final String separator;
    private final String[] items;
    private final String prefix;
    private final String suffix;

    public ArrayJoiner(String separator, String[] items) {
        this(separator, items, "", "");
    }

    public ArrayJoiner(String separator, String[] items, String prefix, String suffix) {
        this.separator = separator;
        this.items = items;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public String toString() {
        DelimitedList text = new DelimitedList(separator);
        for (String item : items) {
            text.add(prefix + item + suffix);
        }
        return text.toString();
    }
}
