package com.lf.commons.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** One titled piece of support data (a text, error or exception); the base of file, log file and screenshot items. */
public class SupportItem {

    private static final String[] KINDS = {"", "error-", "exception-"};

    private final String title;
    private final String text;
    private final int type;

    public SupportItem(String title, String text) {
        this(title, text, 0);
    }

    /** @param type 0 text, 1 error, 2 exception */
    public SupportItem(String title, String text, int type) {
        this.title = title;
        this.text = text;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    /** The text shown for the item. */
    public String getText() {
        return text;
    }

    /** The name of the item's entry in the support archive, e.g. "error-Title.txt". */
    public String getFileName() {
        return KINDS[type] + title.replaceAll("[^A-Za-z0-9._-]+", "_") + ".txt";
    }

    /** The item's content in the support archive. */
    public byte[] getContent() throws IOException {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The title, as lists show the item. */
    @Override
    public String toString() {
        return title;
    }
}
