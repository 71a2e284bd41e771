/*
 * Refreshes MeasurementPanel2's buttons on every selection change by queueing a
 * SelectionRefreshTask on the event dispatch thread, so updateButtons runs after the pending
 * events rather than inside this listener.
 */
package com.lf.battman.battery;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
    final MeasurementPanel2 owner;

    ListSelectionHandler(MeasurementPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // update the buttons later on the event dispatch thread
        SwingUtilities.invokeLater(new SelectionRefreshTask(this));
    }
}
