package com.lf.commons.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Settings files: puts default options into the settings, and reads and writes a settings file (atomically, keeping a
 * backup {@code <file>.bak} of the previous one).
 */
public final class ConfigFiles {

    private ConfigFiles() {
    }

    /** Saves the options into the target: each option the target does not hold yet is added (settings keep their values). */
    public static void save(ConfigStore options, ConfigStore target) {
        ConfigUtil.merge(options, target);
    }

    /** Adds the entries of the settings file to the store; false when the file does not exist. */
    public static boolean read(File file, ConfigStore store) throws IOException {
        if (!file.isFile())
            return false;
        try (InputStream in = new FileInputStream(file)) {
            store.load(in);
        }
        return true;
    }

    /** Writes the store to a temporary file, keeps the previous file as {@code .bak}, then moves the new one in place. */
    public static void write(ConfigStore store, File file) throws IOException {
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            store.save(out);
        }
        if (file.exists())
            Files.copy(file.toPath(), new File(file.getPath() + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
