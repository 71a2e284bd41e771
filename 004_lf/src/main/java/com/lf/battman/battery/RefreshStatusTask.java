/*
 * Runs the given Refreshable on the current thread, then queues a LifecycleLockTask on the event
 * dispatch thread, so the lifecycle table is locked only after refresh() has returned.
 */
package com.lf.battman.battery;

import com.lf.commons.gui.Refreshable;

import javax.swing.SwingUtilities;

class RefreshStatusTask implements Runnable {
    final BatteryEditorPanel owner;
    final Refreshable refresher;

    RefreshStatusTask(BatteryEditorPanel owner, Refreshable refresher) {
        super();
        this.owner = owner;
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.refresh();
        SwingUtilities.invokeLater(new LifecycleLockTask(this));
    }
}
