package com.lf.commons.docking.tools;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The dockable "Find" window: find and replace in the text component that had the focus last, and the list of
 * files a file search found (a double click opens one).
 */
public class FindWindowInfo extends AbstractWindowInfo {
    private final JPanel panel = new JPanel(new BorderLayout(4, 4));
    private final JTextField find = new JTextField();
    private final JTextField replace = new JTextField();
    private final JList<Object> results = new JList<>();
    private final JLabel resultTitle = new JLabel(" ");
    private JTextComponent target;
    private Consumer<Object> opener;

    public FindWindowInfo() {
        super(CommonsCore.getText(FindWindowInfo.class, "TITLE"), null);
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel(CommonsCore.getText(FindWindowInfo.class, "FIND")));
        fields.add(find);
        fields.add(new JLabel(CommonsCore.getText(FindWindowInfo.class, "REPLACE")));
        fields.add(replace);
        JButton next = new JButton(CommonsCore.getText(FindWindowInfo.class, "FIND_NEXT"));
        JButton one = new JButton(CommonsCore.getText(FindWindowInfo.class, "REPLACE_ONE"));
        JButton all = new JButton(CommonsCore.getText(FindWindowInfo.class, "REPLACE_ALL"));
        next.addActionListener(e -> findNext());
        one.addActionListener(e -> {
            if (target != null && target.isEditable() && find.getText().equals(target.getSelectedText())) {
                target.replaceSelection(replace.getText());
            }
            findNext();
        });
        all.addActionListener(e -> {
            if (target != null && target.isEditable() && !find.getText().isEmpty()) {
                target.setText(target.getText().replace(find.getText(), replace.getText()));
            }
        });
        fields.add(next);
        fields.add(one);
        fields.add(all);
        JPanel list = new JPanel(new BorderLayout());
        list.add(resultTitle, BorderLayout.NORTH);
        list.add(new JScrollPane(results), BorderLayout.CENTER);
        results.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && opener != null && results.getSelectedValue() != null) {
                    opener.accept(results.getSelectedValue());
                }
            }
        });
        panel.add(fields, BorderLayout.NORTH);
        panel.add(list, BorderLayout.CENTER);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
            if (e.getNewValue() instanceof JTextComponent && e.getNewValue() != find && e.getNewValue() != replace) {
                target = (JTextComponent) e.getNewValue();
            }
        });
    }

    @Override
    protected JComponent getContent() {
        return panel;
    }

    /** Selects the next occurrence of the find text in the target, from the caret on, wrapping around. */
    private void findNext() {
        String what = find.getText();
        if (target == null || what.isEmpty()) {
            return;
        }
        String text = target.getText();
        int from = text.indexOf(what, target.getSelectionEnd());
        if (from < 0) {
            from = text.indexOf(what);
        }
        if (from >= 0) {
            target.select(from, from + what.length());
            target.requestFocusInWindow();
        }
    }

    /** Shows the found entries; a double click hands one to the opener. */
    public void showResults(String title, List<?> found, Consumer<Object> opener) {
        this.opener = opener;
        resultTitle.setText(title);
        results.setListData(found.toArray());
        if (getContainer() != null) {
            getContainer().showWindow(this, true);
        }
    }
}
