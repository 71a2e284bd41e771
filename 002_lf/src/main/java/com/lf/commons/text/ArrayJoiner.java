package com.lf.commons.text;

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
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(prefix).append(items[i]).append(suffix);
        }
        return text.toString();
    }
}
