package com.lf.commons.util;

/** Joins items one at a time, separated by a delimiter. */
public class DelimitedList {

    private final String delimiter;
    private final StringBuilder text = new StringBuilder();
    private boolean empty = true;

    public DelimitedList(String delimiter) {
        this.delimiter = delimiter;
    }

    public void add(String item) {
        if (!empty) {
            text.append(delimiter);
        }
        text.append(item);
        empty = false;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
