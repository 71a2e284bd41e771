package com.lf.commons.docking.search;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.GridLayout;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The options of file searches shared by the file windows: name pattern, contained text and recursion. */
public class FileSearchOptions extends JPanel implements ConfigurableUnit {
    private final JTextField pattern = new JTextField("*");
    private final JTextField text = new JTextField();
    private final JCheckBox recursive = new JCheckBox(CommonsCore.getText(FileSearchOptions.class, "RECURSIVE"), true);

    public FileSearchOptions(String title) {
        super(new GridLayout(0, 2, 4, 4));
        setBorder(BorderFactory.createTitledBorder(title));
        add(new JLabel(CommonsCore.getText(FileSearchOptions.class, "PATTERN")));
        add(pattern);
        add(new JLabel(CommonsCore.getText(FileSearchOptions.class, "TEXT")));
        add(text);
        add(recursive);
    }

    public boolean isRecursive() {
        return recursive.isSelected();
    }

    /** Whether a file name matches the name pattern (a glob such as {@code *.log}). */
    public boolean matchesName(String name) {
        String glob = pattern.getText().trim().isEmpty() ? "*" : pattern.getText().trim();
        PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + glob);
        return matcher.matches(Path.of(name));
    }

    /** Whether a file's content contains the search text (any content when there is none). */
    public boolean matchesContent(String content) {
        return text.getText().isEmpty() || content.contains(text.getText());
    }

    /** Whether the content has to be read at all. */
    public boolean hasText() {
        return !text.getText().isEmpty();
    }

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        pattern.setText(store.get(unitName + ":pattern", String.class, pattern.getText()));
        text.setText(store.get(unitName + ":text", String.class, text.getText()));
        recursive.setSelected(store.getBoolean(unitName + ":recursive", recursive.isSelected()));
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        store.put(unitName + ":pattern", pattern.getText());
        store.put(unitName + ":text", text.getText());
        store.put(unitName + ":recursive", recursive.isSelected());
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        setName(unitName);
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        setName(null);
    }
}
