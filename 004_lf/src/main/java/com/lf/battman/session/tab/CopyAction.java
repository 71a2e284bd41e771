/*
 * Swing action that opens MeasurementTab's selection in "Copy" mode, the same call
 * ToolbarActionDispatcher makes for the Copy command.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyAction extends AbstractAction {
    
	final MeasurementTab owner;

    CopyAction(MeasurementTab owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.openSelected("Copy");
    }
}
