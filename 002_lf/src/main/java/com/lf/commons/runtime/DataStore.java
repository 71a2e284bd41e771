package com.lf.commons.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The application's local key/value store, kept in a properties file; its entries go into the support data. */
public class DataStore {

    private final Properties entries = new Properties();

    public DataStore(File file) throws IOException {
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                entries.load(in);
            }
        }
    }

    public Properties getEntries() {
        return entries;
    }
}
