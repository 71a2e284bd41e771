/*
 * Imports the files last stored in an ImportMenuProvider and hands BackupActions the first open
 * file editor window, or null when no editor is open.
 */
package com.lf.battman.menu;

import com.lf.battman.core.AppCore;
import com.lf.battman.gui.BackupActions;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.files.FileEditorConfig;

/**
 * This task imports selected files.
 */
class ImportTask implements Runnable {
    final ImportMenuProvider mp;

    ImportTask(ImportMenuProvider mp) {
        this.mp = mp;
    }

    @Override
    public void run() {
        // Nothing is imported if no menu has been built yet.
        if (mp.files != null) {
            // use the first file editor, if there is one
            DockableWindow fec[] = AppCore.getInstance().getMainWindow()
                .getDockingContainer().getWindows(FileEditorConfig.class);
            FileEditorConfig editor = null;
            // With several editors open, only the first window returned is used.
            if (fec.length >= 1) {
                editor = (FileEditorConfig) fec[0];
            }
            BackupActions.importFileLogs(mp.files, editor);
        }
    }
}
