/*
 * Swing action that calls changeLocationStates with 'D' on the location tab, as
 * LocationActionDispatcher does for Trash.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LocationTrashAction extends AbstractAction {
    private LocationSessionTab tab = null;

    LocationTrashAction(LocationSessionTab owner, String name) {
        super(name);
        tab = owner;
    }

    public void actionPerformed(ActionEvent e) {
        tab.changeLocationStates('D');
    }
}
