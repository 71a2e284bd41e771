package com.lf.commons.swing.menu;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.editor.FileEditorWindow;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

/** Fills an "Editors" menu with entries that open the application's own files in the file editor. */
public final class EditorMenuBuilder {

    private EditorMenuBuilder() {
    }

    /**
     * Rebuilds the menu: the previous log file and the release notes, each where it exists.
     * @param editorSettings the editor options (the editor window applies them itself)
     */
    public static void buildMenu(JMenu menu, FileEditorWindow editor, File previousLogFile, FileObject releaseNotes,
            boolean readOnly, Object editorSettings) {
        menu.removeAll();
        if (previousLogFile != null && previousLogFile.isFile()) {
            JMenuItem item = new JMenuItem(text("PREVIOUS_LOG") + " (" + previousLogFile.getName() + ')');
            item.addActionListener(e -> editor.openFile(previousLogFile, readOnly));
            menu.add(item);
        }
        if (releaseNotes != null) {
            JMenuItem item = new JMenuItem(text("RELEASE_NOTES") + " (" + releaseNotes.getName().getBaseName() + ')');
            item.addActionListener(e -> editor.openFile(releaseNotes, readOnly));
            menu.add(item);
        }
        menu.setEnabled(menu.getItemCount() > 0);
    }

    private static String text(String key) {
        return CommonsCore.getText(EditorMenuBuilder.class, key);
    }
}
