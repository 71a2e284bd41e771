/*
 * Builds the single import entry for a file browser's context menu and starts the import when that
 * entry is clicked. createMenuItems stores the selection in the files field. It enables the item
 * only when every selected file is an existing regular file that the log-file filter from the
 * settings accepts. Clicking queues an ImportTask on the Swing event thread, and that task reads
 * the stored selection when it runs. The filter, empty-file and VFS methods each return a new
 * empty array, whatever they are given.
 */
package com.lf.battman.menu;

import com.lf.battman.core.AppCore;
import com.lf.commons.gui.browser.FileMenuProvider;
import com.lf.commons.io.FileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.commons.vfs2.FileObject;

public class ImportMenuProvider implements FileMenuProvider, ActionListener {

    /**
     * Shared with ImportTask. It stays null until the first menu is built, and each later call
     * replaces it, so a task imports the selection of the most recent menu.
     */
    File[] files = null;

    public JMenuItem[] createMenuItems(File[] files) {
        this.files = files;
        AppCore core = AppCore.getInstance();
        FileFilter ffDBLog =
            core.getSettings().getFileType("FILTER_FILE_LOGS");
        // An empty selection leaves the item disabled, because the loop below never runs to change
        // it.
        boolean enable = files.length > 0;
        // check all files
        for (File f : files) {
            // A single file that is a directory, is missing, or is rejected by the filter disables
            // the item for the whole selection.
            if (!f.isFile() || !f.exists() ||
                !ffDBLog.accept(f)) {
                enable = false;
                break;
            }
        }
        String text =
            AppCore.getText(getClass(), "ITEM_IMPORT_FILE");
        JMenuItem item = new JMenuItem(text);
        item.setEnabled(enable);
        item.addActionListener(this);
        return new JMenuItem[] { item };
    }

    public File[] filterFiles(File[] files, boolean recurse) {
        return new File[] {};
    }

    public File[] filterDirectories(File[] dirs, boolean recurse) {
        return new File[] {};
    }

    public File[] getEmptyFiles(File[] files) {
        return new File[] {};
    }

    public JMenuItem[] createVfsMenuItems(FileObject[] files) {
        return new JMenuItem[] {};
    }

    public FileObject[] filterVfsFiles(FileObject[] dirs, boolean recurse) {
        return new FileObject[] {};
    }

    public FileObject[] filterVfsDirectories(FileObject[] dirs,
                                             boolean recurse) {
        return new FileObject[] {};
    }

    public FileObject[] getEmptyVfsFiles(FileObject[] dirs) {
        return new FileObject[] {};
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // invokeLater runs the task after the current event has finished, still on the event
        // thread.
        SwingUtilities.invokeLater(new ImportTask(this));
    }

}
