package com.lf.battman.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every text the application's code looks up (getText keys and _I18N fields) is in the English and German texts.conf. */
class TextsCoverageTest {

    private static final Pattern LOOKUP = Pattern.compile("(?:AppCore|Translation)\\s*\\.\\s*(?:getText|getMessage|getTextWithArgs"
            + "|getTextFromTexts|getFormattedText|formatMessage|getString)\\s*\\(\\s*(?:([\\w.]+)\\.class|(?:(\\w+)\\.this\\.|this\\.)?getClass\\(\\))"
            + "\\s*,\\s*\"(\\w+)\"|\\s(\\w+_I18N)\\s*[;=]");

    @Test
    void everyTextTheCodeLooksUpIsInBothLocales() throws Exception {
        Map<Path, String> sources = new HashMap<>();
        Map<String, List<String>> classes = new HashMap<>();
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("basedir", "."), "src/main/java"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                String source = Files.readString(file, StandardCharsets.UTF_8);
                sources.put(file, source);
                classes.computeIfAbsent(simpleName(file), k -> new ArrayList<>()).add(className(file, source));
            }
        }
        Set<String> keys = new TreeSet<>();
        Set<String> fields = new TreeSet<>();
        for (Map.Entry<Path, String> source : sources.entrySet()) {
            String own = className(source.getKey(), source.getValue());
            Matcher m = LOOKUP.matcher(source.getValue());
            while (m.find()) {
                if (m.group(4) != null) {
                    fields.add(own + ':' + m.group(4) + '.');
                } else {
                    String owner = m.group(1) != null ? m.group(1) : m.group(2);
                    keys.add((owner == null ? own : resolve(owner, own, source.getValue(), classes)) + ':' + m.group(3));
                }
            }
        }
        assertTrue(keys.size() > 900 && fields.size() > 390, keys.size() + " keys, " + fields.size() + " fields");
        for (String locale : new String[] {"eng_US", "ger_DE"}) {
            Set<String> texts = load("/com/lf/battman/core/i18n/" + locale + "/texts.conf");
            List<String> missing = new ArrayList<>();
            keys.stream().filter(key -> !texts.contains(key)).forEach(missing::add);
            fields.stream().filter(field -> texts.stream().noneMatch(t -> t.startsWith(field))).forEach(missing::add);
            assertEquals(List.of(), missing, locale);
        }
    }

    /** The class a simple or qualified name stands for in a source file: imported, same package, or the only one. */
    private static String resolve(String name, String own, String source, Map<String, List<String>> classes) {
        String simple = name.substring(name.lastIndexOf('.') + 1);
        List<String> candidates = classes.getOrDefault(simple, List.of());
        for (String candidate : candidates) {
            if (candidate.equals(name) || source.contains("import " + candidate + ";")
                    || candidate.equals(own.substring(0, own.lastIndexOf('.') + 1) + simple)) {
                return candidate;
            }
        }
        assertEquals(1, candidates.size(), "no application class " + name + " (text owner in " + own + ")");
        return candidates.get(0);
    }

    private static String simpleName(Path file) {
        String name = file.getFileName().toString();
        return name.substring(0, name.length() - ".java".length());
    }

    private static String className(Path file, String source) {
        Matcher m = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE).matcher(source);
        return (m.find() ? m.group(1) + '.' : "") + simpleName(file);
    }

    /** The keys of a texts.conf as com.lf.commons.i18n.Texts reads them. */
    private static Set<String> load(String resource) throws Exception {
        try (InputStream in = TextsCoverageTest.class.getResourceAsStream(resource)) {
            assertNotNull(in, resource);
            Set<String> keys = new TreeSet<>();
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                int eq = line.indexOf('=');
                if (!line.isBlank() && !line.trim().startsWith("#") && eq > 0 && !line.substring(eq + 1).isBlank()) {
                    keys.add(line.substring(0, eq).trim());
                }
            }
            return keys;
        }
    }
}
