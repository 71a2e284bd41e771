package com.lf.commons.util;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** String utilities. */
public final class StringUtil {

    private StringUtil() {
    }

    /** The parts' texts separated by the separator; "" for no parts. */
    public static String join(Object[] parts, String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; parts != null && i < parts.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(parts[i]);
        }
        return text.toString();
    }

    /** Replaces every match of the token, a regular expression such as {@code (%name%)}, with the value taken literally. */
    public static String replace(String text, String token, String value) {
        return text.replaceAll(token, Matcher.quoteReplacement(value));
    }

    /** Whether the regular expression matches the whole text. */
    public static boolean matchesRegex(String text, String regex) {
        return Pattern.compile(regex).matcher(text).matches();
    }

    /** The first group of the first match (the whole match when the expression has no group), or null. */
    public static String match(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (!matcher.find()) {
            return null;
        }
        return matcher.groupCount() >= 1 ? matcher.group(1) : matcher.group();
    }

    /** The first match of the regular expression in the text, or null. */
    public static String findFirst(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * The lines of a text (split at CR LF, CR or LF), with the characters that the encoding cannot represent
     * removed (e.g. text from the clipboard that goes into UTF-8 database fields).
     */
    public static String[] splitLines(String text, String encoding) {
        return normalize(text, encoding).split("\r\n|\r|\n", -1);
    }

    /** The text without a trailing ellipsis ("..." or "\u2026"), e.g. a menu label used as a title. */
    public static String trimEllipsis(String text) {
        String trimmed = text.trim();
        if (trimmed.endsWith("...")) {
            return trimmed.substring(0, trimmed.length() - 3).trim();
        }
        return trimmed.endsWith("\u2026") ? trimmed.substring(0, trimmed.length() - 1).trim() : trimmed;
    }

    /**
     * With an encoding: the text without the characters that encoding cannot represent. With an empty one: the text
     * without line breaks and surrounding white space (joins wrapped lines).
     */
    public static String normalize(String text, String encoding) {
        if (encoding.isEmpty()) {
            return text.replaceAll("[\r\n]", "").trim();
        }
        CharsetEncoder encoder = Charset.forName(encoding).newEncoder();
        StringBuilder result = new StringBuilder(text.length());
        text.codePoints().forEach(c -> {
            String ch = new String(Character.toChars(c));
            if (encoder.canEncode(ch)) {
                result.append(ch);
            }
        });
        return result.toString();
    }

    /** The text with every occurrence of the key replaced by the value (e.g. a server id in a restart URL). */
    public static char[] resolve(char[] text, Object key, String value) {
        return new String(text).replace(String.valueOf(key), value).toCharArray();
    }
}
