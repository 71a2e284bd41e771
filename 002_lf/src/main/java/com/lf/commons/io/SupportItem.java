package com.lf.commons.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** One titled piece of support data; the base of file, log file and screenshot items. */
public class SupportItem {

    private final String title;
    private final String text;

    public SupportItem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    /** The text shown for the item. */
    public String getText() {
        return text;
    }

    /** The name of the item's entry in the support archive. */
    public String getFileName() {
        return title.replaceAll("[^A-Za-z0-9._-]+", "_") + ".txt";
    }

    /** The item's content in the support archive. */
    public byte[] getContent() throws IOException {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
