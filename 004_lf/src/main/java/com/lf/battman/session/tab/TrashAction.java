/*
 * Swing action whose only effect is MeasurementTab.markRows('D'), the same call the toolbar makes
 * for Trash.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TrashAction extends AbstractAction {
    
	final MeasurementTab owner;

	TrashAction(MeasurementTab owner, String text) {
		super(text);
		this.owner = owner;
	}


    public void actionPerformed(ActionEvent evt) {
        owner.markRows('D');
    }
}
