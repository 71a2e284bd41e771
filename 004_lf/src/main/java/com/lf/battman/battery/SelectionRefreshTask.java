/*
 * Runs on the event dispatch thread for ListSelectionHandler and refreshes the buttons of its
 * MeasurementPanel2 owner.
 */
package com.lf.battman.battery;

class SelectionRefreshTask implements Runnable {
    final ListSelectionHandler listener;
    SelectionRefreshTask(ListSelectionHandler listener) { this.listener = listener; }

    @Override
    public void run() { listener.owner.updateButtons(); }
}
