package com.lf.commons.gui;

import com.lf.commons.core.CommonsCore;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Gives a text field a cut/copy/paste/select-all menu and selects its text when it gains the focus. */
public class TextFieldDecorator {

    public TextFieldDecorator(JTextComponent field) {
        JPopupMenu menu = new JPopupMenu();
        add(menu, "CUT", field::cut);
        add(menu, "COPY", field::copy);
        add(menu, "PASTE", field::paste);
        menu.addSeparator();
        add(menu, "SELECT_ALL", field::selectAll);
        field.setComponentPopupMenu(menu);
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (!e.isTemporary()) {
                    SwingUtilities.invokeLater(field::selectAll);
                }
            }
        });
    }

    private static void add(JPopupMenu menu, String key, Runnable action) {
        JMenuItem item = new JMenuItem(CommonsCore.getText(TextFieldDecorator.class, key));
        item.addActionListener(e -> action.run());
        menu.add(item);
    }
}
