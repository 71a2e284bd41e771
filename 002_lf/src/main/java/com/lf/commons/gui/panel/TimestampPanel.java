package com.lf.commons.gui.panel;

import java.awt.BorderLayout;
import java.sql.Timestamp;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Read-only "date time, user" display of a record's created or changed columns. */
public class TimestampPanel extends JPanel {

    private final JLabel label = new JLabel(" ");
    private Timestamp timestamp;
    private String user;

    public TimestampPanel() {
        super(new BorderLayout());
        setOpaque(false);
        add(label, BorderLayout.CENTER);
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
        update();
    }

    public void setUser(String user) {
        this.user = user;
        update();
    }

    public void clear() {
        timestamp = null;
        user = null;
        update();
    }

    private void update() {
        String text = timestamp == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(timestamp);
        if (user != null && !user.isEmpty()) {
            text = text.isEmpty() ? user : text + ", " + user;
        }
        label.setText(text.isEmpty() ? " " : text);
    }
}
