package com.lf.commons.util;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.i18n.LocaleEntry;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.StringTokenizer;
import java.util.Vector;

/** How the program was started (Web Start or an installed copy), opening URLs, and starting helper programs. */
public final class Launcher {

    private Launcher() {
    }

    public static boolean isWebStart() {
        return System.getProperty("javawebstart.version") != null;
    }

    /** Whether the program runs from an installed copy (its native launcher sets {@code exe4j.moduleName}). */
    public static boolean isInstaller() {
        return System.getProperty("exe4j.moduleName") != null;
    }

    /** Opens a URL: {@code javahelp://} ones in the help viewer, {@code mailto:} in the mail program, others in the browser. */
    public static void openUrl(String url) {
        if (url.startsWith("javahelp://")) {
            CommonsCore.getInstance().getLogHandler().showHelp(url);
            return;
        }
        try {
            if (url.startsWith("mailto:")) {
                Desktop.getDesktop().mail(new URI(url));
            } else {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot open " + url, e);
        }
    }

    /** The locales the Web Start launch offers, listed blank-separated in the property {@code com.lf.locales}. */
    public static Vector<LocaleEntry> getWebStartLocales() {
        Vector<LocaleEntry> locales = new Vector<>();
        StringTokenizer tokens = new StringTokenizer(System.getProperty("com.lf.locales", ""), " ");
        while (tokens.hasMoreTokens()) {
            locales.add(LocaleEntry.parse(tokens.nextToken()));
        }
        return locales;
    }

    /** Starts the Web Start launcher of this Java runtime with the argument (e.g. {@code -viewer}, its control panel). */
    public static void startProgram(String arg) {
        try {
            new ProcessBuilder(new File(System.getProperty("java.home"), "bin/javaws").getPath(), arg).inheritIO().start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
