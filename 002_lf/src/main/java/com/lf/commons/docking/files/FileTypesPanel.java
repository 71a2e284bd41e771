package com.lf.commons.docking.files;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.editor.FileEditorWindow;
import com.lf.commons.io.FileFilter;
import com.lf.commons.options.OptionsBase;
import com.lf.commons.ui.options.FileTypeOptions;

import java.awt.Desktop;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Maps file types to where they open: the file types of the editor filters open in the file editor, all other
 * files with the desktop's application. The panel names the types the editor takes.
 */
public class FileTypesPanel extends JPanel {
    /** The settings' file-type keys of the files the editor opens. */
    private static final String[] EDITOR_TYPES = {"FILTER_EDITOR_TEXT", "FILTER_EDITOR_XML", "FILTER_EDITOR_PROPERTIES"};

    private final OptionsBase settings;
    private final FileEditorWindow editor;

    /**
     * @param settings the settings with the file types
     * @param unitName the unit of the file-type options
     * @param options the file-type options page
     * @param editor the editor text files open in
     */
    public FileTypesPanel(OptionsBase settings, String unitName, FileTypeOptions options, FileEditorWindow editor,
            Object viewer, Object browser, Object player) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.settings = settings;
        this.editor = editor;
        setName(unitName);
        add(new JLabel(CommonsCore.getText(FileTypesPanel.class, "EDITOR_TYPES")));
        for (FileFilter filter : editorFilters()) {
            add(new JLabel(filter.getDescription()));
        }
    }

    private List<FileFilter> editorFilters() {
        List<FileFilter> filters = new ArrayList<>();
        for (String type : EDITOR_TYPES) {
            FileFilter filter = settings.getFileType(type);
            if (filter != null) {
                filters.add(filter);
            }
        }
        return filters;
    }

    /** Whether the file opens in the editor. */
    public boolean isEditable(File file) {
        return file.isFile() && editorFilters().stream().anyMatch(f -> f.accept(file));
    }

    /** Opens the file in the editor or with the desktop's application. */
    public void open(File file) throws IOException {
        if (isEditable(file)) {
            editor.openFile(file, false);
        } else {
            Desktop.getDesktop().open(file);
        }
    }
}
