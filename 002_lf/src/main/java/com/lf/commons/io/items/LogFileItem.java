package com.lf.commons.io.items;

import com.lf.commons.i18n.LocaleEntry;

import java.io.File;
import java.util.Date;

/** A log file offered for the support data. */
public class LogFileItem extends ContentItem {

    /**
     * @param info extra text shown with the item, or null
     * @param encoding the log file's encoding; language the language of its messages
     * @param locale the program's locale when it was written
     * @param type the kind of log (1: the program's log)
     */
    public LogFileItem(String name, String path, Date modified, Object info, File file, String encoding, String language,
            LocaleEntry locale, int type) {
        super(name, path + " (" + modified + ", " + encoding + ", " + language + ", " + locale + ")"
                + (info != null ? " " + info : ""), file);
    }
}
