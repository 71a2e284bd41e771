/*
 * Runs on the event dispatch thread after RefreshStatusTask's refresh. It always disables the
 * owner's lifecycle table, and in copy mode 3 it also shows the MSG_COPY_DISABLE text as an info
 * message.
 */
package com.lf.battman.battery;

import com.lf.battman.core.AppCore;
import com.lf.commons.gui.status.MessageLevel;

class LifecycleLockTask implements Runnable {
    final RefreshStatusTask task;

    LifecycleLockTask(RefreshStatusTask task) { this.task = task; }

    @Override
    public void run() {
        task.owner.lifecycleTable.setEnabled(false);

        // 3: copy mode
        if (task.owner.mode == 3) {
            String message = AppCore.getText(BatteryEditorPanel.class, "MSG_COPY_DISABLE");
            task.owner.progressHandler.showMessage(message, MessageLevel.INFO);
        }
    }
}
