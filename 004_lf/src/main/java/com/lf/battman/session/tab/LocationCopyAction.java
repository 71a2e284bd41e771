/*
 * Swing action that runs the location tab's Copy command, the same call LocationActionDispatcher
 * makes for Copy.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LocationCopyAction extends AbstractAction {
    private LocationSessionTab tab = null;

    LocationCopyAction(LocationSessionTab owner, String _delegate) {
        super(_delegate);
        tab = owner;
    }

    public void actionPerformed(ActionEvent e) {
        tab.runAction("Copy");
    }
}
