package com.lf.commons.swing;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.BasicDialog;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/** Shows the merged release notes with the installed release and build (modeless). */
public class ReleaseNotesDialog extends BasicDialog {

    private final JLabel header = new JLabel();
    private final JEditorPane notes = new JEditorPane("text/html", "");

    public ReleaseNotesDialog() {
        super(null, false);
        setTitle(CommonsCore.getText(ReleaseNotesDialog.class, "TITLE"));
        notes.setEditable(false);
        contentPanel.add(header, BorderLayout.NORTH);
        contentPanel.add(new JScrollPane(notes), BorderLayout.CENTER);
        buttonPanel.setDefaultButton(addCloseButton(text("CLOSE"), 1));
    }

    public void setNotes(ReleaseNotes releaseNotes, String release, Date buildDate, String buildNumber) {
        header.setText(CommonsCore.getText(ReleaseNotesDialog.class, "RELEASE").replace("(%release%)", String.valueOf(release))
                .replace("(%date%)", buildDate == null ? "" : DateFormat.getDateInstance().format(buildDate))
                .replace("(%build%)", String.valueOf(buildNumber)));
        notes.setText(releaseNotes == null ? "" : releaseNotes.toHtml());
        notes.setCaretPosition(0);
    }

    /** Shows the dialog without blocking. */
    public void showDialog() {
        setVisible(true);
    }
}
