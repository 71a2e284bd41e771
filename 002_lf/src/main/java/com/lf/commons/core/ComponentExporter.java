package com.lf.commons.core;

import com.lf.commons.swing.HelpSetResource;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** The help handler the framework uses: resolves help ids to URLs, shows help and builds a menu of all help links. */
public abstract class ComponentExporter {

    public abstract String getHelpUrl(String id);

    public abstract void showHelp(String id);

    /** The help ids and the URLs they map to. */
    public abstract Hashtable getHelpUrls();

    /** Writes the list of help ids and their URLs ({@code id=url} lines) to a file and returns it. */
    public File getLogFile() {
        File file = new File(System.getProperty("java.io.tmpdir"), "help-links.txt");
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
            new TreeMap<Object, Object>(getHelpUrls()).forEach((id, url) -> out.println(id + "=" + url));
        } catch (IOException e) {
            CommonsCore.log(Level.WARNING, "Cannot write " + file + ": " + e);
        }
        return file;
    }

    /** Fills {@code menu} with one item per help id that shows its help page, then an item that opens the link list. */
    public static void buildHelpMenu(JMenu menu, ComponentExporter exporter, File logFile, HelpSetResource helpSet) {
        menu.removeAll();
        new TreeMap<Object, Object>(exporter.getHelpUrls()).forEach((id, url) -> {
            JMenuItem item = new JMenuItem(id + " (" + url + ")");
            item.setEnabled(helpSet != null && !String.valueOf(url).isEmpty());
            item.addActionListener(e -> exporter.showHelp(String.valueOf(url)));
            menu.add(item);
        });
        menu.addSeparator();
        JMenuItem show = new JMenuItem(logFile.getName());
        show.addActionListener(e -> {
            try {
                Desktop.getDesktop().open(logFile);
            } catch (Exception ex) {
                CommonsCore.log(Level.WARNING, "Cannot open " + logFile + ": " + ex);
            }
        });
        menu.add(show);
    }
}
