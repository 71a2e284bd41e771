package com.lf.commons.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.io.FileFilter;
import com.lf.commons.options.OptionsBase;
import com.lf.commons.ui.options.PrintingOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings store: saved and reloaded as the program does it, plain and compressed. */
class ConfigStoreTest {

    /** An options manager with the printing options as its defaults, like the application's. */
    static class Options extends OptionsBase {
        Options(File dir) {
            super(dir, "test.conf");
        }

        boolean firstRun() {
            return firstRun;
        }

        @Override
        protected void saveOptions() {
            ConfigFiles.save(buildOptions(), settings);
        }

        @Override
        public ConfigStore buildOptions() {
            ConfigStore options = new ConfigStore();
            PrintingOptions.setDefaults("OptionsPrinting", options, 6, 150, 100, null, true, true);
            return options;
        }

        @Override
        public FileFilter getFileType(String key) {
            return null;
        }
    }

    @Test
    void settingsSurviveSaveAndRestartAndDefaultsFillGaps(@TempDir Path dir) {
        Options first = new Options(dir.toFile());
        assertTrue(first.firstRun());
        PrintingOptions page = new PrintingOptions();
        first.registerUnit("OptionsPrinting", page);
        first.getStore().put("OptionsPrinting:scale", 80);
        first.getStore().setValue("Settings:locale", new LocaleEntry("ger", "DE"));
        first.getStore().removeAll("OptionsPrinting:fontSize");
        assertTrue(first.save());

        Options second = new Options(dir.toFile());
        assertFalse(second.firstRun());
        assertEquals(80, PrintingOptions.getScale("OptionsPrinting", second.getStore(), 100));
        assertEquals(new LocaleEntry("ger", "DE"), second.getStore().getValue("Settings:locale", LocaleEntry.class));
        assertEquals(6, PrintingOptions.getFontSize("OptionsPrinting", second.getStore(), 0), "a lost default comes back");
        assertTrue(PrintingOptions.isHeaderIncluded("OptionsPrinting", second.getStore(), false));
    }

    @Test
    void compressedStoreRoundTripsEveryTypeAndRefusesForeignData() throws IOException {
        ConfigStore store = new ConfigStore();
        store.setCompression("DEFLATED");
        ConfigStore nested = new ConfigStore();
        nested.put("PARAM_DB_PORT", "1527");
        store.put("name", "Bätterie");
        store.putBoolean("flag", true);
        store.putInt("count", -3);
        store.setValue("list", new String[] {"a", "", "c"});
        store.setValue("bytes", new byte[] {0, 1, (byte) 255});
        store.putStore("nested", nested);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.save(out);

        ConfigStore plain = new ConfigStore();
        assertThrows(IOException.class, () -> plain.load(new ByteArrayInputStream(out.toByteArray())));

        ConfigStore loaded = new ConfigStore();
        loaded.setCompression("DEFLATED");
        loaded.load(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("Bätterie", loaded.get("name", String.class, null));
        assertTrue(loaded.getBoolean("flag", false));
        assertEquals(-3, loaded.getInt("count", 0));
        assertArrayEquals(new String[] {"a", "", "c"}, loaded.getValue("list", String[].class));
        assertArrayEquals(new byte[] {0, 1, (byte) 255}, loaded.getValue("bytes", byte[].class));
        assertEquals("1527", loaded.get("nested", ConfigStore.class, null).getValue("PARAM_DB_PORT", String.class));
        assertEquals(1527, loaded.get("nested", ConfigStore.class, null).getInt("PARAM_DB_PORT", 0), "text converts on read");

        ConfigStore foreign = new ConfigStore();
        foreign.setCompression("DEFLATED");
        assertThrows(IOException.class, () -> foreign.load(new ByteArrayInputStream("not a store".getBytes())));
        assertTrue(foreign.keys().isEmpty());
    }
}
