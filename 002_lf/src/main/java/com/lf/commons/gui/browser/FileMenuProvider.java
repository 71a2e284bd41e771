package com.lf.commons.gui.browser;

import java.io.File;

import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

/** Contributes context-menu items for the files selected in a file browser (local and VFS). */
public interface FileMenuProvider {
    JMenuItem[] createMenuItems(File[] files);

    File[] filterFiles(File[] files, boolean recursive);

    File[] filterDirectories(File[] files, boolean recursive);

    File[] getEmptyFiles(File[] files);

    JMenuItem[] createVfsMenuItems(FileObject[] files);

    FileObject[] filterVfsFiles(FileObject[] files, boolean recursive);

    FileObject[] filterVfsDirectories(FileObject[] files, boolean recursive);

    FileObject[] getEmptyVfsFiles(FileObject[] files);
}
