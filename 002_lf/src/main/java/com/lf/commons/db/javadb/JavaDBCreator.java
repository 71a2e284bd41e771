package com.lf.commons.db.javadb;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.TaskDialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/** Builds the task dialog that creates the embedded Derby database (a start with {@code PARAM_DB_CREATE=true}). */
public final class JavaDBCreator {

    private JavaDBCreator() {
    }

    /** The dialog's result is {@link MonitoredTask#FINISHED} when the database was created and runs. */
    public static TaskDialog createDialog(Component owner, String helpId, JavaDBStatus status, boolean modal) {
        Window window = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
        ImageIcon icon = new ImageIcon(String.valueOf(JavaDBCreator.class.getResource("/com/lf/commons/resource/data_16.png")));
        TaskDialog[] dialog = new TaskDialog[1];
        dialog[0] = new TaskDialog(window, CommonsCore.getText(JavaDBCreator.class, "TITLE"), helpId, icon, () -> {
            status.getProperties().setProperty("PARAM_DB_CREATE", "true");
            dialog[0].appendText(CommonsCore.getText(JavaDBCreator.class, "CREATING") + ' ' + status.getDatabaseDir());
            boolean created = status.start();
            status.getProperties().remove("PARAM_DB_CREATE");
            dialog[0].appendText(CommonsCore.getText(JavaDBCreator.class, created ? "CREATED" : "FAILED"));
            return created ? MonitoredTask.FINISHED : MonitoredTask.ERROR;
        });
        dialog[0].setModal(modal);
        return dialog[0];
    }
}
