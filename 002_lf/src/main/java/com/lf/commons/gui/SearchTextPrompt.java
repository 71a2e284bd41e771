package com.lf.commons.gui;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.gui.search.SearchField;

import javax.swing.JOptionPane;

/** Asks for a search text, writes it into the table's search field and fires the field's action. */
public class SearchTextPrompt {

    public SearchTextPrompt(SearchField field) {
        String text = JOptionPane.showInputDialog(field, CommonsCore.getText(SearchTextPrompt.class, "PROMPT"),
                CommonsCore.getText(SearchTextPrompt.class, "TITLE"), JOptionPane.QUESTION_MESSAGE);
        if (text != null && !text.trim().isEmpty()) {
            field.setText(text.trim());
            field.postActionEvent();
        }
    }
}
