package com.lf.commons.io.items;

import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.io.SupportItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

/** A log file offered for the support data. */
public class LogFileItem extends SupportItem {

    private final File file;

    /**
     * @param info extra text shown with the item, or null
     * @param encoding the log file's encoding; language the language of its messages
     * @param locale the program's locale when it was written
     * @param type the kind of log (1: the program's log)
     */
    public LogFileItem(String name, String path, Date modified, Object info, File file, String encoding, String language,
            LocaleEntry locale, int type) {
        super(name, path + " (" + modified + ", " + encoding + ", " + language + ", " + locale + ")"
                + (info != null ? " " + info : ""));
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
