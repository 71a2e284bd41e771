package com.lf.commons.io.items;

import com.lf.commons.io.SupportItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A file attached to the support data. */
public class ContentItem extends SupportItem {

    private final File file;

    /**
     * @param title the title, null for the file name
     * @param type the kind of attachment (1: a file the user chose)
     */
    public ContentItem(String title, File file, int type) {
        this(title != null ? title : file.getName(), file.getPath(), file);
    }

    protected ContentItem(String title, String text, File file) {
        super(title, text);
        this.file = file;
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public byte[] getContent() throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
