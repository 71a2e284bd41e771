package com.lf.commons.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Picks e-mail addresses out of text. */
public final class EmailParser {

    private static final Pattern LENIENT = Pattern.compile("[\\w.+%-]+@[\\w-]+(\\.[\\w-]+)*");
    private static final Pattern STRICT = Pattern.compile("[\\w.+%-]+@([\\w-]+\\.)+[A-Za-z]{2,}");

    private EmailParser() {
    }

    /** The addresses in the text, in order; strict ones need a domain with a top-level part of letters. */
    public static String[] extractAddresses(String text, boolean strict) {
        List<String> addresses = new ArrayList<>();
        Matcher matcher = (strict ? STRICT : LENIENT).matcher(text);
        while (matcher.find()) {
            addresses.add(matcher.group());
        }
        return addresses.toArray(new String[0]);
    }
}
