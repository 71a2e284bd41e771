package com.lf.commons.trace;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Restores the original class and method names in the stack traces of a log from an obfuscator's name map. */
public final class LogDeobfuscator {

    private static final Pattern CLASS_LINE = Pattern.compile("(\\S+) -> (\\S+):");
    private static final Pattern METHOD_LINE = Pattern.compile("\\s+(?:\\d+:\\d+:)?\\S+ (\\S+)\\(.*\\) -> (\\S+)");
    private static final Pattern FRAME = Pattern.compile("at ([\\w$.]+)\\.([\\w$<>]+)\\(");
    private static final Pattern NAME = Pattern.compile("[\\w$]+(?:\\.[\\w$]+)+");

    private LogDeobfuscator() {
    }

    /**
     * The log text with obfuscated names restored. The map has lines {@code original.Class -> obf.Class:} followed by
     * indented member lines {@code [a:b:]type method(args) -> obf}. Names in stack frames are always restored, other
     * qualified class names (e.g. of exceptions) too if {@code allNames}.
     */
    public static String deobfuscate(File log, File mapFile, String encoding, boolean allNames) throws IOException {
        Map<String, String> classes = new HashMap<>();
        Map<String, String> methods = new HashMap<>();
        String obfClass = null;
        for (String line : Files.readAllLines(mapFile.toPath(), StandardCharsets.UTF_8)) {
            Matcher c = CLASS_LINE.matcher(line);
            Matcher m = METHOD_LINE.matcher(line);
            if (c.matches()) {
                obfClass = c.group(2);
                classes.put(obfClass, c.group(1));
            } else if (m.matches() && obfClass != null) {
                methods.merge(obfClass + '.' + m.group(2), m.group(1), (a, b) -> a.equals(b) ? a : a + '|' + b);
            }
        }
        StringBuilder out = new StringBuilder();
        for (String line : new String(Files.readAllBytes(log.toPath()), encoding).split("\r?\n", -1)) {
            Matcher f = FRAME.matcher(line);
            StringBuilder restored = new StringBuilder();
            while (f.find()) {
                String method = methods.getOrDefault(f.group(1) + '.' + f.group(2), f.group(2));
                f.appendReplacement(restored, Matcher.quoteReplacement("at " + classes.getOrDefault(f.group(1), f.group(1)) + '.' + method + '('));
            }
            f.appendTail(restored);
            line = restored.toString();
            if (allNames) {
                Matcher n = NAME.matcher(line);
                restored = new StringBuilder();
                while (n.find()) {
                    n.appendReplacement(restored, Matcher.quoteReplacement(classes.getOrDefault(n.group(), n.group())));
                }
                n.appendTail(restored);
                line = restored.toString();
            }
            out.append(line).append('\n');
        }
        return out.toString();
    }
}
