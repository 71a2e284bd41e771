package com.lf.commons.docking.windows;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** The dockable "Updates" window: the log of schema updates and downloads. */
public class UpdatesWindowInfo extends AbstractWindowInfo {
    private final JTextArea log = new JTextArea();
    private final JScrollPane pane = new JScrollPane(log);

    public UpdatesWindowInfo() {
        super(CommonsCore.getText(UpdatesWindowInfo.class, "TITLE"), null);
        log.setEditable(false);
    }

    @Override
    protected JComponent getContent() {
        return pane;
    }

    /** Whether nothing was logged yet. */
    public boolean isEmpty() {
        return log.getDocument().getLength() == 0;
    }

    /** Appends one line; may be called from any thread. */
    public void appendText(String line) {
        SwingUtilities.invokeLater(() -> {
            log.append(line + "\n");
            log.setCaretPosition(log.getDocument().getLength());
        });
    }
}
