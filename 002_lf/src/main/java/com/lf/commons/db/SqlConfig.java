package com.lf.commons.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SQL statements loaded from a config file ({@code sql.conf}): one {@code key=statement} entry a line, split at the
 * first '='; a line ending with '\' continues on the next line; blank lines and lines starting with '#' are
 * skipped. The application's keys are {@code <class name>:<KEY>}.
 */
public class SqlConfig {

    private final Map<String, String> entries = new LinkedHashMap<>();

    public SqlConfig() {
    }

    /** Adds the entries of the stream (UTF-8). */
    public void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder entry = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (entry.length() == 0 && (line.trim().isEmpty() || line.trim().startsWith("#")))
                continue;
            if (line.endsWith("\\")) {
                entry.append(line, 0, line.length() - 1).append('\n');
                continue;
            }
            entry.append(line);
            int eq = entry.indexOf("=");
            if (eq > 0)
                entries.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
            entry.setLength(0);
        }
    }

    /** The entries by key. */
    public Map<String, String> getEntries() {
        return entries;
    }

    /** The entry as String or Integer, null when absent. */
    public Object getValue(String key, Class type) {
        String value = entries.get(key);
        if (value == null || type != Integer.class)
            return value;
        return Integer.valueOf(value);
    }
}
