package com.lf.commons.messages;

import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.LocaleIconLookup;
import com.lf.commons.i18n.Texts;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/** The message catalogue of an application: message texts by id and locale, falling back to the default locale. */
public class Messages {

    private final String appName;
    private final Map<LocaleEntry, Texts> catalogue = new HashMap<>();

    public Messages(String appName) {
        this.appName = appName;
    }

    public void add(LocaleEntry locale, Texts messages) {
        catalogue.put(locale, messages);
    }

    /** The message in {@code locale}, else in eng_US, else the id itself (logged as missing if {@code logIfMissing}). */
    public String getMessage(String id, LocaleEntry locale, boolean logIfMissing) {
        for (LocaleEntry entry : new LocaleEntry[] {locale, LocaleIconLookup.DEFAULT}) {
            Texts texts = catalogue.get(entry);
            String text = texts == null ? null : texts.getEntries().get(id);
            if (text != null) {
                return text;
            }
        }
        if (logIfMissing) {
            Logger.getLogger(Messages.class.getName()).warning(appName + " message " + id + " is missing for " + locale);
        }
        return id;
    }

    /** The message with each match of {@code argRegex} (e.g. {@code "(%file%)"}) replaced by {@code value}. */
    public String getMessageWithArg(String id, LocaleEntry locale, boolean logIfMissing, String argRegex, String value) {
        return getMessage(id, locale, logIfMissing).replaceAll(argRegex, Matcher.quoteReplacement(value));
    }

    public String getMessageWithArgs(String id, LocaleEntry locale, boolean logIfMissing, String[] argRegex, String[] values) {
        String text = getMessage(id, locale, logIfMissing);
        for (int i = 0; i < argRegex.length; i++) {
            text = text.replaceAll(argRegex[i], Matcher.quoteReplacement(values[i]));
        }
        return text;
    }
}
