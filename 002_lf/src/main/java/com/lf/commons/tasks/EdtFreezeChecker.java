package com.lf.commons.tasks;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.gui.status.MessageLevel;

import java.awt.EventQueue;

/** Developer aid: blocks the Swing event thread for a while to try the hang monitor. */
public final class EdtFreezeChecker {

    private EdtFreezeChecker() {
    }

    public static void simulateHang(DockingContainer container, int seconds) {
        container.getDialogHost().showMessage(CommonsCore.getText(EdtFreezeChecker.class, "FROZEN")
                .replace("%seconds%", String.valueOf(seconds)), MessageLevel.WARNING);
        EventQueue.invokeLater(() -> {
            try {
                Thread.sleep(seconds * 1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            container.getDialogHost().showTimedMessage(CommonsCore.getText(EdtFreezeChecker.class, "RUNNING"), MessageLevel.INFO, 5000);
        });
    }
}
