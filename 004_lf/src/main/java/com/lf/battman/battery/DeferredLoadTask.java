/*
 * Running it only queues a SelectionRestorer on the event dispatch thread, which restores the
 * owner's combo selections there.
 */
package com.lf.battman.battery;

import javax.swing.SwingUtilities;

class DeferredLoadTask implements Runnable {
    final MeasurementPanel owner;
    DeferredLoadTask(MeasurementPanel owner) { this.owner = owner; }
    @Override
    public void run() { SwingUtilities.invokeLater(new SelectionRestorer(this)); }
}
