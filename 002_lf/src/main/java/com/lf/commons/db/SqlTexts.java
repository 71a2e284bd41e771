package com.lf.commons.db;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

/**
 * SQL texts of a class per database dialect: the file {@code <SimpleName>.sql} beside the class, in the format of
 * {@link SqlConfig}, keyed by the text's name; {@code NAME@<vendor>} (vendor id in lower case, blanks as '_',
 * e.g. {@code QUERY@mysql}) overrides {@code NAME} for that vendor.
 */
public final class SqlTexts {

    private static final Map<Class, SqlConfig> CACHE = new Hashtable<>();

    private SqlTexts() {
    }

    /** The text, null when the class has none of that name. */
    public static String getText(Class clazz, String resource, DbConnection dbc) {
        SqlConfig texts = CACHE.computeIfAbsent(clazz, SqlTexts::load);
        if (dbc != null) {
            String vendor = dbc.getVendorId().toLowerCase().replace(' ', '_');
            Object text = texts.getValue(resource + '@' + vendor, String.class);
            if (text != null)
                return (String) text;
        }
        return (String) texts.getValue(resource, String.class);
    }

    private static SqlConfig load(Class clazz) {
        SqlConfig texts = new SqlConfig();
        try (InputStream in = clazz.getResourceAsStream(clazz.getSimpleName() + ".sql")) {
            if (in != null)
                texts.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("SQL texts of " + clazz.getName() + " unreadable", e);
        }
        return texts;
    }
}
