/*
 * Routes one ActionEvent from the location tab to the matching LocationSessionTab method, chosen
 * by its action command; the event is held until run is called.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

class LocationActionDispatcher implements Runnable {
    private LocationSessionTab tab = null;
    private ActionEvent e = null;

    LocationActionDispatcher(LocationSessionTab owner, ActionEvent event) {
        super();
        tab = owner;
        e = event;
    }

    public void run() {
        String action = e.getActionCommand();
        Object source = e.getSource();
        // These four commands share runAction, which receives the command string itself.
        if (action.equals("Add") || action.equals("Edit") || action.equals("View") || action.equals("Copy")) {
            tab.runAction(action);
        } else if (action.equals("Active")) {
            // Active, Inactive and Trash pass the letters 'A', 'I' and 'D' to
            // changeLocationStates.
            tab.changeLocationStates('A');
        } else if (action.equals("Inactive")) {
            tab.changeLocationStates('I');
        } else if (action.equals("Trash")) {
            tab.changeLocationStates('D');
        } else if (action.equals("Delete")) {
            tab.deleteSelected();
        } else if (action.equals("Refresh")) {
            tab.refresh();
        } else if (action.equals("printPortrait") || action.equals("printLandscape")) {
            tab.printReport(action);
        } else if (source == tab.getTablePanel().getRowStateSelector()) {
            tab.refresh();
        }
    }
}
