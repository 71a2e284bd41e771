package com.lf.commons.messages;

import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.LocaleIconLookup;
import com.lf.commons.i18n.Texts;

import java.io.InputStream;

/**
 * Loads an application's message catalogue: for every locale of the i18n package the file
 * {@code <i18nPackage as path>/<locale>/messages.conf}, UTF-8 lines {@code <APPNAME>-nnnn=text} (format of {@link Texts}).
 */
public final class MessageLoader {

    public static final String FILE_NAME = "messages.conf";

    private MessageLoader() {
    }

    public static Messages load(String appName, String i18nPackage, Object owner) throws Exception {
        Messages messages = new Messages(appName);
        for (Object locale : LocaleIconLookup.getLocales(i18nPackage, owner, true)) {
            String path = i18nPackage.replace('.', '/') + '/' + locale + '/' + FILE_NAME;
            try (InputStream in = owner.getClass().getClassLoader().getResourceAsStream(path)) {
                if (in != null) {
                    Texts texts = new Texts();
                    texts.load(in);
                    messages.add((LocaleEntry) locale, texts);
                }
            }
        }
        return messages;
    }
}
