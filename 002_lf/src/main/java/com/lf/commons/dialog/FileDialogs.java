package com.lf.commons.dialog;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.options.OptionsBase;
import com.lf.commons.ui.ChooserStyle;
import com.lf.commons.ui.options.DialogOptions;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/** The library's file chooser: native or Swing (per the dialog options), remembering the folder per unit name. */
public final class FileDialogs {

    public static final int MODE_OPEN = 0;
    public static final int MODE_SAVE = 1;

    private FileDialogs() {
    }

    /**
     * Lets the user choose files; null when cancelled.
     * @param allFilesFilter whether "all files" is offered beside the filters
     * @param selectionMode a JFileChooser selection mode (files, directories or both)
     * @param defaultDir the folder (File or path) shown when none is remembered for the unit
     * @param unitName the key under which the last folder is kept in the settings
     * @param defaultName the file name proposed when saving
     */
    public static File[] chooseFiles(Component owner, String title, String helpId, FileFilter[] filters,
            boolean allFilesFilter, FileFilter selected, int selectionMode, boolean multi, Object defaultDir,
            OptionsBase settings, String unitName, int mode, Object defaultName, Object reserved1, Object reserved2,
            Object reserved3) {
        ConfigStore store = settings.getStore();
        String key = unitName + ":directory";
        String dir = store.get(key, String.class, defaultDir == null ? null : String.valueOf(defaultDir));
        File[] files;
        if (DialogOptions.getChooserStyle("OptionsDialogs", store, ChooserStyle.DEFAULT) == ChooserStyle.PLATFORM
                && selectionMode == JFileChooser.FILES_ONLY) {
            files = nativeDialog(owner, title, mode, multi, dir, defaultName, selected);
        } else {
            JFileChooser chooser = new JFileChooser(dir);
            chooser.setDialogTitle(title);
            chooser.setFileSelectionMode(selectionMode);
            chooser.setMultiSelectionEnabled(multi);
            chooser.setAcceptAllFileFilterUsed(allFilesFilter);
            if (filters != null) {
                for (FileFilter f : filters) {
                    chooser.addChoosableFileFilter(f);
                }
            }
            if (selected != null) {
                chooser.setFileFilter(selected);
            }
            if (defaultName != null) {
                chooser.setSelectedFile(new File(dir == null ? "." : dir, String.valueOf(defaultName)));
            }
            int r = mode == MODE_SAVE ? chooser.showSaveDialog(owner) : chooser.showOpenDialog(owner);
            files = r != JFileChooser.APPROVE_OPTION ? null : multi ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
        }
        if (files != null && files.length > 0) {
            File folder = files[0].isDirectory() ? files[0] : files[0].getAbsoluteFile().getParentFile();
            if (folder != null) {
                store.putString(key, folder.getPath());
            }
        }
        return files == null || files.length == 0 ? null : files;
    }

    private static File[] nativeDialog(Component owner, String title, int mode, boolean multi, String dir,
            Object defaultName, FileFilter selected) {
        Frame frame = owner instanceof Frame ? (Frame) owner : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner);
        FileDialog dialog = new FileDialog(frame, title, mode == MODE_SAVE ? FileDialog.SAVE : FileDialog.LOAD);
        dialog.setDirectory(dir);
        dialog.setMultipleMode(multi);
        if (defaultName != null) {
            dialog.setFile(String.valueOf(defaultName));
        }
        if (selected != null) {
            dialog.setFilenameFilter((d, name) -> selected.accept(new File(d, name)));
        }
        dialog.setVisible(true);
        File[] files = dialog.getFiles();
        dialog.dispose();
        return files;
    }
}
