package com.lf.commons.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An application locale: ISO 639 language (three letters in full entries) and ISO 3166 country, written "eng_US". */
public class LocaleEntry implements Comparable<LocaleEntry> {

    private static final Pattern FORMAT = Pattern.compile("([a-z]{2,3})(?:_([A-Z]{2}))?");

    /** ISO 639-2 bibliographic codes and the terminology codes Java uses for them. */
    private static final String[] BIBLIOGRAPHIC = {"alb", "sqi", "arm", "hye", "baq", "eus", "bur", "mya", "chi", "zho",
            "cze", "ces", "dut", "nld", "fre", "fra", "geo", "kat", "ger", "deu", "gre", "ell", "ice", "isl", "mac", "mkd",
            "mao", "mri", "may", "msa", "per", "fas", "rum", "ron", "slo", "slk", "tib", "bod", "wel", "cym"};

    private static final Map<String, String> TWO_LETTER = new HashMap<>();

    static {
        for (String iso2 : Locale.getISOLanguages()) {
            TWO_LETTER.put(new Locale(iso2).getISO3Language(), iso2);
        }
        for (int i = 0; i < BIBLIOGRAPHIC.length; i += 2) {
            TWO_LETTER.put(BIBLIOGRAPHIC[i], TWO_LETTER.get(BIBLIOGRAPHIC[i + 1]));
        }
    }

    private final String language;
    private final String country;

    public LocaleEntry(String language, String country) {
        this.language = language;
        this.country = country == null ? "" : country;
    }

    /** Reads "lang_CC" or a bare language code; throws IllegalArgumentException on anything else. */
    public static LocaleEntry parse(String text) {
        Matcher m = FORMAT.matcher(text == null ? "" : text.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("Invalid locale " + text);
        }
        return new LocaleEntry(m.group(1), m.group(2));
    }

    /** The ISO codes that stand for this entry: two-letter language with and without country, three-letter language alone. */
    public static Vector getAliases(LocaleEntry entry) {
        Vector<LocaleEntry> aliases = new Vector<>();
        String iso2 = entry.toLocale().getLanguage();
        String iso3 = entry.toLocale().getISO3Language();
        aliases.add(new LocaleEntry(iso2, ""));
        aliases.add(new LocaleEntry(iso2, entry.country));
        aliases.add(new LocaleEntry(entry.language, ""));
        if (!iso3.equals(entry.language)) {
            aliases.add(new LocaleEntry(iso3, ""));
            aliases.add(new LocaleEntry(iso3, entry.country));
        }
        aliases.remove(entry);
        return aliases;
    }

    public static String getDisplayName(LocaleEntry entry, LocaleEntry inLocale) {
        return entry.toLocale().getDisplayName(inLocale.toLocale());
    }

    /** The two-letter ISO 639-1 language code of the entry. */
    public static String languageOf(LocaleEntry entry) {
        return entry.toLocale().getLanguage();
    }

    /** The ISO 639-2 bibliographic code of a terminology code (e.g. "ger" for "deu"), else the code itself. */
    static String bibliographic(String code) {
        for (int i = 1; i < BIBLIOGRAPHIC.length; i += 2) {
            if (BIBLIOGRAPHIC[i].equals(code)) {
                return BIBLIOGRAPHIC[i - 1];
            }
        }
        return code;
    }

    Locale toLocale() {
        return new Locale(TWO_LETTER.getOrDefault(language, language), country);
    }

    @Override
    public String toString() {
        return country.isEmpty() ? language : language + '_' + country;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleEntry && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(LocaleEntry other) {
        return toString().compareTo(other.toString());
    }
}
