package com.lf.commons.docking.vfs;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;
import com.lf.commons.docking.files.FileTypesPanel;
import com.lf.commons.docking.search.FileSearchOptions;
import com.lf.commons.search.engine.FindResultsHandler;
import com.lf.commons.search.engine.FindSearch;
import com.lf.commons.search.vfs.VFSFindResultList;
import com.lf.commons.swing.toolbar.ToolButtonGroup;
import com.lf.commons.task.ScheduledTask;
import com.lf.commons.tasks.TaskRunner;
import com.lf.vfslib.net.VFSFileSystemManager;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;

/**
 * The dockable network file browser ("VFS"): browse a VFS location, open files by their type, the Network
 * menu with recent files and folders, find in files, drag and drop and a periodic refresh of the folder.
 */
public class VfsPanelConfig extends AbstractWindowInfo {
    private static final int RECENT_MAX = 8;

    /** One search for files below the current folder. */
    private static final class Search implements FindSearch {
        final FileObject root;

        Search(FileObject root) {
            this.root = root;
        }
    }

    private final JPanel panel = new JPanel(new BorderLayout());
    private final JTextField location = new JTextField();
    private final JList<FileObject> list = new JList<>();
    private final JMenu mruItem = new JMenu(CommonsCore.getText(VfsPanelConfig.class, "RECENT_FILES"));
    private final JMenu mruDirectoryItem = new JMenu(CommonsCore.getText(VfsPanelConfig.class, "RECENT_FOLDERS"));
    private final JMenuItem upItem = new JMenuItem(CommonsCore.getText(VfsPanelConfig.class, "UP"));
    private final JMenuItem findItem = new JMenuItem(CommonsCore.getText(VfsPanelConfig.class, "FIND"));
    private final List<String> recentFiles = new ArrayList<>();
    private final List<String> recentFolders = new ArrayList<>();
    private final List<FindResultsHandler> findListeners = new ArrayList<>();
    private FileObject folder;
    private FileSearchOptions searchOptions;
    private FileTypesPanel fileTypes;
    private TaskRunner taskRunner;

    public VfsPanelConfig() {
        super(CommonsCore.getText(VfsPanelConfig.class, "TITLE"), null);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    open(list.getSelectedValue());
                }
            }
        });
        location.addActionListener(e -> browse(location.getText()));
        upItem.addActionListener(e -> up());
        findItem.addActionListener(e -> find());
        panel.add(location, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        browse(new File(System.getProperty("user.home")).toURI().toString());
    }

    @Override
    protected JComponent getContent() {
        return panel;
    }

    public void setFileSearchOptions(FileSearchOptions options) {
        searchOptions = options;
    }

    public void setFileTypesPanel(FileTypesPanel fileTypes) {
        this.fileTypes = fileTypes;
    }

    public void setDragEnabled(boolean enabled) {
        list.setDragEnabled(enabled);
    }

    public void addFindListener(FindResultsHandler listener) {
        findListeners.add(listener);
    }

    /** Has the runner read the current folder again every 30 seconds. */
    public void setTaskRunner(TaskRunner runner) {
        taskRunner = runner;
        runner.addTask("VFS", new ScheduledTask(() -> SwingUtilities.invokeLater(this::fireSettingsChanged),
                getDisplayName(), "VFS refresh", 30, 1, false));
    }

    // ---------------------------------------------------------------- menu and toolbar

    /** Fills the Network menu: up, find, recent files and recent folders. */
    public void buildMenu(JMenu menu) {
        menu.add(upItem);
        menu.add(findItem);
        menu.addSeparator();
        menu.add(mruItem);
        menu.add(mruDirectoryItem);
        updateState();
    }

    /** Toolbar cells for going up and finding. */
    public ToolButtonGroup[] createToolButtons(JToolBar toolBar, int iconSize, boolean showLabels) {
        return new ToolButtonGroup[] {ToolButtonGroup.forMenuItem(upItem, showLabels), ToolButtonGroup.forMenuItem(findItem, showLabels)};
    }

    /** Enables the items by the state: a folder to go up from, a search to run, recent entries. */
    public void updateState() {
        FileObject parent = null;
        try {
            parent = folder != null ? folder.getParent() : null;
        } catch (FileSystemException e) {
            parent = null;
        }
        upItem.setEnabled(parent != null);
        findItem.setEnabled(folder != null && searchOptions != null);
        fill(mruItem, recentFiles, true);
        fill(mruDirectoryItem, recentFolders, false);
    }

    private void fill(JMenu menu, List<String> entries, boolean files) {
        menu.removeAll();
        for (String uri : entries) {
            JMenuItem item = menu.add(uri);
            item.addActionListener(e -> {
                if (files) {
                    open(resolve(uri));
                } else {
                    browse(uri);
                }
            });
        }
        menu.setEnabled(!entries.isEmpty());
    }

    public JMenuItem getMruItem() {
        return mruItem;
    }

    public JMenuItem getMruDirectoryItem() {
        return mruDirectoryItem;
    }

    /** Back to the defaults: the home folder, no recent entries. */
    public void reloadDefaults() {
        recentFiles.clear();
        recentFolders.clear();
        browse(new File(System.getProperty("user.home")).toURI().toString());
    }

    /** Reads the current folder again after the settings changed. */
    public void fireSettingsChanged() {
        if (folder != null) {
            try {
                folder.refresh();
            } catch (FileSystemException e) {
                // the listing below shows what is still there
            }
            show(folder);
        }
    }

    // ---------------------------------------------------------------- browsing

    private FileObject resolve(String uri) {
        try {
            return VFSFileSystemManager.getInstance().resolveFile(uri);
        } catch (IOException e) {
            error(e);
            return null;
        }
    }

    private void browse(String uri) {
        FileObject target = resolve(uri);
        if (target != null) {
            show(target);
        }
    }

    private void up() {
        try {
            if (folder != null && folder.getParent() != null) {
                show(folder.getParent());
            }
        } catch (FileSystemException e) {
            error(e);
        }
    }

    private void show(FileObject target) {
        try {
            FileObject[] children = target.getChildren();
            folder = target;
            location.setText(target.getName().getURI());
            list.setListData(children);
            remember(recentFolders, target.getName().getURI());
        } catch (FileSystemException e) {
            error(e);
        }
        updateState();
    }

    /** Opens a folder in the browser, a file by its type (a remote file through a local copy). */
    private void open(FileObject file) {
        if (file == null) {
            return;
        }
        try {
            if (file.getType().hasChildren()) {
                show(file);
                return;
            }
            File local = "file".equals(file.getName().getScheme()) ? file.getPath().toFile() : copy(file);
            remember(recentFiles, file.getName().getURI());
            updateState();
            if (fileTypes != null) {
                fileTypes.open(local);
            }
        } catch (Exception e) {
            error(e);
        }
    }

    private static File copy(FileObject file) throws IOException {
        File local = File.createTempFile("vfs", "-" + file.getName().getBaseName());
        local.deleteOnExit();
        try (java.io.InputStream in = file.getContent().getInputStream()) {
            java.nio.file.Files.copy(in, local.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return local;
    }

    private static void remember(List<String> entries, String uri) {
        entries.remove(uri);
        entries.add(0, uri);
        while (entries.size() > RECENT_MAX) {
            entries.remove(entries.size() - 1);
        }
    }

    private void error(Exception e) {
        JOptionPane.showMessageDialog(panel, e.getMessage(), getDisplayName(), JOptionPane.ERROR_MESSAGE);
    }

    /** Finds the files below the current folder that match the search options and lists them. */
    private void find() {
        if (folder == null || searchOptions == null) {
            return;
        }
        Search search = new Search(folder);
        VFSFindResultList results = new VFSFindResultList();
        for (FindResultsHandler listener : findListeners) {
            listener.searchStarted(search, getDisplayName(), results);
        }
        List<FileObject> found = new ArrayList<>();
        try {
            collect(folder, found);
        } catch (FileSystemException e) {
            error(e);
        }
        for (FileObject file : found) {
            results.add(file.getName().getURI());
        }
        for (FindResultsHandler listener : findListeners) {
            listener.resultAdded(results);
            listener.cumulativeResultsChanged(results);
            listener.searchFinished(search, getDisplayName(), results);
        }
        list.setListData(found.toArray(new FileObject[0]));
        location.setText(folder.getName().getURI() + " \u2192 " + found.size());
    }

    private void collect(FileObject dir, List<FileObject> found) throws FileSystemException {
        for (FileObject child : dir.getChildren()) {
            if (child.getType() == FileType.FOLDER) {
                if (searchOptions.isRecursive()) {
                    collect(child, found);
                }
            } else if (searchOptions.matchesName(child.getName().getBaseName()) && contains(child)) {
                found.add(child);
            }
        }
    }

    private boolean contains(FileObject file) {
        if (!searchOptions.hasText()) {
            return true;
        }
        try (java.io.InputStream in = file.getContent().getInputStream()) {
            return searchOptions.matchesContent(new String(in.readAllBytes(), Charset.defaultCharset()));
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- settings

    /** Restores the placement, the folder and the recent entries. */
    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        super.configureUnit(unitName, store);
        load(store, unitName + ":recentFiles", recentFiles);
        load(store, unitName + ":recentFolders", recentFolders);
        String uri = store.get(unitName + ":folder", String.class, null);
        if (uri != null) {
            browse(uri);
        }
        updateState();
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        super.storeUnit(unitName, store);
        store.put(unitName + ":recentFiles", String.join("\n", recentFiles));
        store.put(unitName + ":recentFolders", String.join("\n", recentFolders));
        if (folder != null) {
            store.put(unitName + ":folder", folder.getName().getURI());
        }
    }

    private static void load(ConfigStore store, String key, List<String> entries) {
        String value = store.get(key, String.class, "");
        entries.clear();
        for (String entry : value.split("\n")) {
            if (!entry.isEmpty()) {
                entries.add(entry);
            }
        }
    }

    /** Stops the periodic refresh when the window is closed for good. */
    @Override
    public void onPortClosed(int index) {
        if (taskRunner != null) {
            taskRunner.removeTask("VFS");
        }
    }
}
