package com.lf.commons.ui;

import com.lf.commons.dialog.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows a text in a scrollable area, with a button bar and a Close button. */
public class TextDialog extends BasicDialog {

    private final JScrollPane content = new JScrollPane(new JTextArea());
    private final JButton closeButton;

    protected TextDialog(Frame owner, String title) {
        super(owner, true);
        setTitle(title);
        contentPanel.add(content, BorderLayout.CENTER);
        closeButton = addCloseButton(text("CLOSE"), 1);
        buttonPanel.setDefaultButton(closeButton);
        setSize(640, 480);
        setLocationRelativeTo(owner);
    }

    /** @param unused1 reserved, null; @param unused2 reserved, null */
    public static TextDialog create(Frame owner, String title, Object unused1, Object unused2) {
        return new TextDialog(owner, title);
    }

    /** The scroll pane around the text area. */
    public Component getContent() {
        return content;
    }

    /** The row that holds the buttons. */
    public JComponent getButtonBar() {
        return buttonPanel;
    }

    public JButton getCloseButton() {
        return closeButton;
    }

    /** Shows the dialog modally: 1 closed with the button, -1 otherwise. */
    public int showDialog() {
        return showModal();
    }
}
