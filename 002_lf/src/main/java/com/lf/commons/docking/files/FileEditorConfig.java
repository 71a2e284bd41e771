package com.lf.commons.docking.files;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;
import com.lf.commons.docking.search.FileSearchOptions;
import com.lf.commons.docking.tools.FindWindowInfo;
import com.lf.commons.gui.browser.FileMenuProvider;
import com.lf.commons.search.engine.FindResultsHandler;
import com.lf.commons.search.engine.FindSearch;
import com.lf.commons.search.result.FindResultList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * The dockable file-system browser ("FileSystem"): browse and select files, open them by their type, a
 * context menu from the menu provider, drag and drop, and find in files with the results in the Find window.
 */
public class FileEditorConfig extends AbstractWindowInfo {
    /** One search for files below the current folder. */
    private static final class Search implements FindSearch {
        final File root;

        Search(File root) {
            this.root = root;
        }
    }

    private final JPanel panel = new JPanel(new BorderLayout());
    private final JFileChooser chooser = new JFileChooser();
    private final List<FindResultsHandler> findListeners = new ArrayList<>();
    private FindWindowInfo findWindow;
    private FileMenuProvider menuProvider;
    private FileSearchOptions searchOptions;
    private FileTypesPanel fileTypes;

    public FileEditorConfig() {
        super(CommonsCore.getText(FileEditorConfig.class, "TITLE"), null);
        chooser.setControlButtonsAreShown(false);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.addActionListener(e -> {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                open(getFiles());
            }
        });
        attachPopup(chooser);
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        JButton openButton = new JButton(CommonsCore.getText(FileEditorConfig.class, "OPEN"));
        openButton.addActionListener(e -> open(getFiles()));
        JButton findButton = new JButton(CommonsCore.getText(FileEditorConfig.class, "FIND"));
        findButton.addActionListener(e -> find());
        bar.add(openButton);
        bar.add(findButton);
        panel.add(bar, BorderLayout.NORTH);
        panel.add(chooser, BorderLayout.CENTER);
    }

    @Override
    protected JComponent getContent() {
        return panel;
    }

    public void setDragEnabled(boolean enabled) {
        chooser.setDragEnabled(enabled);
    }

    public void setFindWindow(FindWindowInfo findWindow) {
        this.findWindow = findWindow;
    }

    public void setMenuProvider(FileMenuProvider provider) {
        menuProvider = provider;
    }

    public void setFileSearchOptions(FileSearchOptions options) {
        searchOptions = options;
    }

    public void setFileTypesPanel(FileTypesPanel fileTypes) {
        this.fileTypes = fileTypes;
    }

    public void addFindListener(FindResultsHandler listener) {
        findListeners.add(listener);
    }

    /** The selected files (none if nothing is selected). */
    public File[] getFiles() {
        File[] files = chooser.getSelectedFiles();
        if (files.length == 0 && chooser.getSelectedFile() != null) {
            files = new File[] {chooser.getSelectedFile()};
        }
        return files;
    }

    /** Reads the current folder again. */
    public void refresh() {
        chooser.rescanCurrentDirectory();
    }

    /** Brings the browser to the front with the current folder read again. */
    public void open() {
        refresh();
        if (getContainer() != null) {
            getContainer().showWindow(this, true);
        }
    }

    private void open(File[] files) {
        for (File file : files) {
            if (file.isDirectory()) {
                chooser.setCurrentDirectory(file);
            } else if (fileTypes != null) {
                try {
                    fileTypes.open(file);
                } catch (IOException e) {
                    JOptionPane.showMessageDialog(panel, e.getMessage(), getDisplayName(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /** The menu provider's items for the selection, on a right click in the file lists. */
    private void attachPopup(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JList) {
                component.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        popup(e);
                    }

                    @Override
                    public void mouseReleased(MouseEvent e) {
                        popup(e);
                    }
                });
            } else if (component instanceof Container) {
                attachPopup((Container) component);
            }
        }
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger() || menuProvider == null || getFiles().length == 0) {
            return;
        }
        JMenuItem[] items = menuProvider.createMenuItems(getFiles());
        if (items == null || items.length == 0) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (JMenuItem item : items) {
            menu.add(item);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    /** Finds the files below the current folder that match the search options; shows them in the Find window. */
    private void find() {
        if (searchOptions == null) {
            return;
        }
        Search search = new Search(chooser.getCurrentDirectory());
        FindResultList results = new FindResultList();
        for (FindResultsHandler listener : findListeners) {
            listener.searchStarted(search, getDisplayName(), results);
        }
        List<File> found = new ArrayList<>();
        collect(search.root, found);
        for (File file : found) {
            results.add(file.getPath());
        }
        for (FindResultsHandler listener : findListeners) {
            listener.resultAdded(results);
            listener.cumulativeResultsChanged(results);
            listener.searchFinished(search, getDisplayName(), results);
        }
        if (findWindow != null) {
            findWindow.showResults(search.root.getPath(), found, f -> open(new File[] {(File) f}));
        }
    }

    private void collect(File folder, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (searchOptions.isRecursive()) {
                    collect(child, found);
                }
            } else if (searchOptions.matchesName(child.getName()) && contains(child)) {
                found.add(child);
            }
        }
    }

    private boolean contains(File file) {
        if (!searchOptions.hasText()) {
            return true;
        }
        try {
            return searchOptions.matchesContent(Files.readString(file.toPath()));
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Restores the placement and the current folder. */
    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        super.configureUnit(unitName, store);
        String folder = store.get(unitName + ":folder", String.class, null);
        if (folder != null && new File(folder).isDirectory()) {
            chooser.setCurrentDirectory(new File(folder));
        }
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        super.storeUnit(unitName, store);
        if (chooser.getCurrentDirectory() != null) {
            store.put(unitName + ":folder", chooser.getCurrentDirectory().getPath());
        }
    }
}
