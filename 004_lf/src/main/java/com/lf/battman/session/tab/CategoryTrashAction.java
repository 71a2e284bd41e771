/*
 * Swing action whose only effect is owner.changeRowState('D'); its title comes from the
 * constructor.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CategoryTrashAction extends AbstractAction {

	final OrganizationTab owner;
	
	CategoryTrashAction(OrganizationTab owner, String title) {
		super(title);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.changeRowState('D');
	}


}
