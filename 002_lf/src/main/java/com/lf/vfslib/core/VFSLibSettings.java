package com.lf.vfslib.core;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.LocaleIconLookup;
import com.lf.commons.swing.ReleaseNotes;
import com.lf.commons.unit.ConfigurableUnit;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;

/** The global settings of the VFS library: its network-connection manager, the user's locale and its release notes. */
public class VFSLibSettings {

    private static final VFSLibSettings INSTANCE = new VFSLibSettings();
    private static final NetworkManager NETWORK = new NetworkManager();

    private volatile LocaleEntry userLocale = LocaleIconLookup.DEFAULT;

    public static VFSLibSettings getSharedInstance() {
        return INSTANCE;
    }

    public static NetworkManager getManagerNetwork() {
        return NETWORK;
    }

    public void setUserLocale(LocaleEntry locale) {
        userLocale = locale;
    }

    /** The library's release notes {@code /com/lf/vfslib/core/i18n/<locale>/release_notes.xml} (else eng_US's), or null. */
    public ReleaseNotes getReleaseNotes() {
        for (LocaleEntry entry : new LocaleEntry[] {userLocale, LocaleIconLookup.DEFAULT}) {
            try (InputStream in = VFSLibSettings.class.getResourceAsStream("/com/lf/vfslib/core/i18n/" + entry + "/release_notes.xml")) {
                if (in != null) {
                    ReleaseNotes notes = new ReleaseNotes();
                    notes.load(in);
                    return notes;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The manager of the network connections (remote file systems): whether they are monitored, after how many
     * seconds without answer a warning shows on the main window; kept in the settings as a unit.
     */
    public static class NetworkManager implements ConfigurableUnit {

        /** The defaults that a reset restores. */
        public static final boolean DEFAULT_MONITORED = true;
        public static final int DEFAULT_WARN_SECONDS = 5;

        private volatile boolean monitored = DEFAULT_MONITORED;
        private volatile int autoWarnSeconds = DEFAULT_WARN_SECONDS;
        private volatile Frame mainWindow;

        public boolean isMonitored() {
            return monitored;
        }

        public void setMonitored(boolean monitored) {
            this.monitored = monitored;
        }

        public int getAutoWarnSeconds() {
            return autoWarnSeconds;
        }

        public void setAutoWarnSeconds(int seconds) {
            autoWarnSeconds = seconds;
        }

        /** The window warnings show on. */
        public Frame getMainWindow() {
            return mainWindow;
        }

        public void setMainWindow(Frame mainWindow) {
            this.mainWindow = mainWindow;
        }

        @Override
        public void configureUnit(String unit, ConfigStore store) {
            monitored = store.getBoolean(unit + ":monitored", monitored);
            autoWarnSeconds = store.getInt(unit + ":autoWarnSeconds", autoWarnSeconds);
        }

        @Override
        public void storeUnit(String unit, ConfigStore store) {
            store.putBoolean(unit + ":monitored", monitored);
            store.putInt(unit + ":autoWarnSeconds", autoWarnSeconds);
        }
    }
}
