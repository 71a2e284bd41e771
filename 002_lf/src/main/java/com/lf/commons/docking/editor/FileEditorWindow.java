package com.lf.commons.docking.editor;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;
import com.lf.commons.docking.files.FileTypesPanel;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.swing.toolbar.ToolButtonGroup;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.apache.commons.vfs2.FileObject;

/** The dockable text editor ("FileEditor"): one tab per open file, File-menu items, toolbar buttons and recent files. */
public class FileEditorWindow extends AbstractWindowInfo {
    private static final int RECENT_MAX = 8;

    /** One open file. */
    private static final class Editor extends JScrollPane {
        final File file;
        final JTextArea text = new JTextArea();
        boolean modified;

        Editor(File file) {
            this.file = file;
            text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
            setViewportView(text);
        }
    }

    private final JPanel panel = new JPanel(new BorderLayout());
    private final JTabbedPane tabs = new JTabbedPane();
    private final JMenuItem editItem = new JMenuItem(CommonsCore.getText(FileEditorWindow.class, "EDIT"));
    private final JMenuItem saveItem = new JMenuItem(CommonsCore.getText(FileEditorWindow.class, "SAVE"));
    private final JMenuItem saveAsItem = new JMenuItem(CommonsCore.getText(FileEditorWindow.class, "SAVE_AS"));
    private final JMenuItem reloadItem = new JMenuItem(CommonsCore.getText(FileEditorWindow.class, "RELOAD"));
    private final List<String> recent = new ArrayList<>();
    private final List<JMenuItem> recentItems = new ArrayList<>();
    private java.awt.Component recentSeparator;
    private JMenu fileMenu;
    private java.awt.Component separator;
    private FileTypesPanel fileTypes;
    private ConfigStore settings;

    public FileEditorWindow() {
        super(CommonsCore.getText(FileEditorWindow.class, "TITLE"), null);
        panel.add(tabs, BorderLayout.CENTER);
        editItem.setActionCommand("FileEditor.edit");
        saveItem.setActionCommand("FileEditor.save");
        saveAsItem.setActionCommand("FileEditor.saveAs");
        reloadItem.setActionCommand("FileEditor.reload");
        editItem.addActionListener(e -> chooseAndOpen());
        saveItem.addActionListener(e -> save(selected(), null));
        saveAsItem.addActionListener(e -> saveAs());
        reloadItem.addActionListener(e -> reload(selected()));
        tabs.addChangeListener(e -> updateState());
        updateState();
    }

    @Override
    protected JComponent getContent() {
        return panel;
    }

    /** The panel of the file types the editor opens, shown under the editor. */
    public void setFileTypesPanel(FileTypesPanel fileTypes) {
        if (this.fileTypes != null) {
            panel.remove(this.fileTypes);
        }
        this.fileTypes = fileTypes;
        panel.add(fileTypes, BorderLayout.SOUTH);
    }

    // ---------------------------------------------------------------- menu and toolbar

    /** Puts the editor's items at the top of the File menu (the backup menu keeps its own items). */
    public void createMenuItems(JMenu file, JMenu backup, FileTypesPanel fileTypes) {
        fileMenu = file;
        setFileTypesPanel(fileTypes);
        file.insert(editItem, 0);
        file.insert(saveItem, 1);
        file.insert(saveAsItem, 2);
        file.insert(reloadItem, 3);
        file.insertSeparator(4);
        separator = file.getPopupMenu().getComponent(4);
    }

    /** Takes the editor's items out of the File menu when the window is closed for good. */
    @Override
    public void onPortClosed(int index) {
        if (fileMenu != null) {
            for (JMenuItem item : recentItems) {
                fileMenu.remove(item);
            }
            if (recentSeparator != null) {
                fileMenu.getPopupMenu().remove(recentSeparator);
            }
            for (JMenuItem item : new JMenuItem[] {editItem, saveItem, saveAsItem, reloadItem}) {
                fileMenu.remove(item);
            }
            fileMenu.getPopupMenu().remove(separator);
            fileMenu = null;
        }
    }

    public JMenuItem getEditItem() {
        return editItem;
    }

    public JMenuItem getSaveItem() {
        return saveItem;
    }

    public JMenuItem getSaveAsItem() {
        return saveAsItem;
    }

    public JMenuItem getReloadItem() {
        return reloadItem;
    }

    /** Toolbar cells for Edit and Save; their buttons carry the menu items' commands and actions. */
    public ToolButtonGroup[] createToolButtons(JToolBar toolBar, int iconSize, boolean showLabels) {
        return new ToolButtonGroup[] {ToolButtonGroup.forMenuItem(editItem, showLabels), ToolButtonGroup.forMenuItem(saveItem, showLabels)};
    }

    /** Lists the recently opened files under the editor's items of the File menu. */
    public void prepareRecentFiles() {
        if (fileMenu == null) {
            return;
        }
        for (JMenuItem item : recentItems) {
            fileMenu.remove(item);
        }
        recentItems.clear();
        if (recentSeparator != null) {
            fileMenu.getPopupMenu().remove(recentSeparator);
            recentSeparator = null;
        }
        int position = 5;
        for (int i = 0; i < recent.size(); i++) {
            File file = new File(recent.get(i));
            JMenuItem item = new JMenuItem((i + 1) + " " + file.getName());
            item.setToolTipText(file.getPath());
            item.addActionListener(e -> openFile(file, false));
            fileMenu.insert(item, position++);
            recentItems.add(item);
        }
        if (!recent.isEmpty()) {
            fileMenu.insertSeparator(position);
            recentSeparator = fileMenu.getPopupMenu().getComponent(position);
        }
    }

    // ---------------------------------------------------------------- files

    /** Opens a VFS file: a local one in place, any other as a read-only copy. */
    public void openFile(FileObject file, boolean readOnly) {
        if ("file".equals(file.getName().getScheme())) {
            openFile(file.getPath().toFile(), readOnly);
            return;
        }
        try (java.io.InputStream in = file.getContent().getInputStream()) {
            File copy = File.createTempFile("editor", "-" + file.getName().getBaseName());
            copy.deleteOnExit();
            Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            openFile(copy, true);
        } catch (IOException e) {
            showError(e);
        }
    }

    /** Opens the file in a tab of its own (or brings its tab forward) and shows the editor. */
    public void openFile(File file, boolean readOnly) {
        Editor editor = find(file);
        if (editor == null) {
            editor = new Editor(file);
            if (!reload(editor)) { // a file its encoding can't read gets no tab, so nothing is written over it
                return;
            }
            Editor opened = editor;
            tabs.addTab(file.getName(), null, editor, file.getPath());
            editor.text.setEditable(!readOnly);
            editor.text.getDocument().addDocumentListener(ImageUtil.onTextChange(() -> setModified(opened, true)));
            recent.remove(file.getPath());
            recent.add(0, file.getPath());
            while (recent.size() > RECENT_MAX) {
                recent.remove(recent.size() - 1);
            }
            prepareRecentFiles();
        }
        tabs.setSelectedComponent(editor);
        if (getContainer() != null) {
            getContainer().showWindow(this, true);
        }
    }

    private Editor find(File file) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Editor editor = (Editor) tabs.getComponentAt(i);
            if (editor.file.equals(file)) {
                return editor;
            }
        }
        return null;
    }

    private Editor selected() {
        return (Editor) tabs.getSelectedComponent();
    }

    private void chooseAndOpen() {
        JFileChooser chooser = new JFileChooser(selected() != null ? selected().file.getParentFile() : null);
        if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
            openFile(chooser.getSelectedFile(), false);
        }
    }

    /** Reads the editor's file into its text; false, with the error shown, where it can't be read. */
    private boolean reload(Editor editor) {
        if (editor == null) {
            return false;
        }
        try {
            editor.text.setText(editor.file.exists() ? Files.readString(editor.file.toPath(), encoding()) : "");
            editor.text.setCaretPosition(0);
            setModified(editor, false);
            return true;
        } catch (IOException e) {
            showError(e);
            return false;
        }
    }

    private void saveAs() {
        Editor editor = selected();
        if (editor == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser(editor.file.getParentFile());
        chooser.setSelectedFile(editor.file);
        if (chooser.showSaveDialog(panel) == JFileChooser.APPROVE_OPTION) {
            save(editor, chooser.getSelectedFile());
        }
    }

    /** Writes the editor's text to its file or, if given, to another file (which then opens). */
    private void save(Editor editor, File target) {
        if (editor == null) {
            return;
        }
        try {
            Files.writeString((target != null ? target : editor.file).toPath(), editor.text.getText(), encoding());
            if (target == null) {
                setModified(editor, false);
            } else {
                openFile(target, false);
            }
        } catch (IOException e) {
            showError(e);
        }
    }

    /** The encoding of the file editor's option (unit "OptionsEditor"), else the platform's. */
    private Charset encoding() throws IOException {
        String name = settings != null ? settings.get("OptionsEditor:encoding", String.class, "") : "";
        try {
            return name.isEmpty() ? Charset.defaultCharset() : Charset.forName(name);
        } catch (IllegalArgumentException e) { // a name that is no charset
            throw new IOException(CommonsCore.getText(FileEditorWindow.class, "UNKNOWN_ENCODING") + name, e);
        }
    }

    private void setModified(Editor editor, boolean modified) {
        editor.modified = modified;
        int tab = tabs.indexOfComponent(editor);
        if (tab >= 0) {
            tabs.setTitleAt(tab, (modified ? "*" : "") + editor.file.getName());
        }
        updateState();
    }

    private void updateState() {
        Editor editor = selected();
        saveItem.setEnabled(editor != null && editor.modified && editor.text.isEditable());
        saveAsItem.setEnabled(editor != null);
        reloadItem.setEnabled(editor != null);
    }

    private void showError(IOException e) {
        JOptionPane.showMessageDialog(panel, e.getMessage(), getDisplayName(), JOptionPane.ERROR_MESSAGE);
    }

    // ---------------------------------------------------------------- settings

    /** Restores the placement and the recent files; the editor options are read from the same settings. */
    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        super.configureUnit(unitName, store);
        settings = store;
        recent.clear();
        int count = store.getInt(unitName + ":recent.count", 0);
        for (int i = 0; i < count; i++) {
            String path = store.get(unitName + ":recent." + i, String.class, null);
            if (path != null) {
                recent.add(path);
            }
        }
        prepareRecentFiles();
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        super.storeUnit(unitName, store);
        store.removeAll(unitName + ":recent.");
        store.put(unitName + ":recent.count", recent.size());
        for (int i = 0; i < recent.size(); i++) {
            store.put(unitName + ":recent." + i, recent.get(i));
        }
    }
}
