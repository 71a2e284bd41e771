package com.lf.commons.core;

import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.LocaleIconLookup;
import com.lf.commons.options.OptionsBase;
import com.lf.commons.options.SettingsProvider;
import com.lf.commons.swing.ReleaseNotes;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

/**
 * The framework's entry point for its localised texts and help ids, logging, preferences and global settings.
 * <p>
 * Framework texts are read from the resource bundle of their owner class for the current locale (see
 * {@link LocaleIconLookup}); the framework's own messages ({@code COMMONS-nnnn}) are texts of this class.
 */
public class CommonsCore {

    private static final CommonsCore INSTANCE = new CommonsCore();

    private Logger logger = Logger.getLogger("com.lf.commons");
    private ComponentExporter logHandler;
    private JMenuItem[] helpItems;
    private OptionsBase options;
    private LocaleEntry locale = LocaleIconLookup.DEFAULT;

    public static CommonsCore getInstance() {
        return INSTANCE;
    }

    /** The text of {@code key} in the owner class's bundle for the current locale, else its default text, else the key. */
    public static String getText(Class owner, String key) {
        String text = LocaleIconLookup.lookup(owner, key, INSTANCE.locale);
        return text != null ? text : key;
    }

    /** The help URL the help handler maps a {@code COMMONS_...} key to, else the framework text of that key, else the key. */
    public static String getString(String key) {
        String url = INSTANCE.logHandler == null ? null : INSTANCE.logHandler.getHelpUrl(key);
        if (url == null) {
            url = LocaleIconLookup.lookup(CommonsCore.class, key, INSTANCE.locale);
        }
        return url != null ? url : key;
    }

    /** A named application setting read through the registered options, else {@code fallback}. */
    public static Object getPreference(String key, Object fallback) {
        return INSTANCE.options instanceof SettingsProvider ? ((SettingsProvider) INSTANCE.options).getSetting(key, fallback) : fallback;
    }

    /** Logs the framework message with the given id. */
    public static void log(String messageId, Level level) {
        INSTANCE.logger.log(level, messageId + ' ' + getText(CommonsCore.class, messageId));
    }

    public static void log(Level level, String text) {
        INSTANCE.logger.log(level, text);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setLogHandler(ComponentExporter logHandler) {
        this.logHandler = logHandler;
    }

    public ComponentExporter getLogHandler() {
        return logHandler;
    }

    public void setHelpItems(JMenuItem[] helpItems) {
        this.helpItems = helpItems;
    }

    public JMenuItem[] getHelpItems() {
        return helpItems;
    }

    public void setOptions(OptionsBase options) {
        this.options = options;
    }

    public void setLocale(LocaleEntry locale) {
        this.locale = locale;
    }

    public LocaleEntry getLocale() {
        return locale;
    }

    /** The framework's release notes {@code /com/lf/commons/core/i18n/<locale>/release_notes.xml} (else eng_US's), or null. */
    public ReleaseNotes getReleaseNotes() {
        for (LocaleEntry entry : new LocaleEntry[] {locale, LocaleIconLookup.DEFAULT}) {
            try (InputStream in = CommonsCore.class.getResourceAsStream("/com/lf/commons/core/i18n/" + entry + "/release_notes.xml")) {
                if (in != null) {
                    ReleaseNotes notes = new ReleaseNotes();
                    notes.load(in);
                    return notes;
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, "Cannot read the framework's release notes", e);
            }
        }
        return null;
    }
}
