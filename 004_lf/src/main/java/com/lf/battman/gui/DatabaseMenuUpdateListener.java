/*
 * Forwards each action event to the owning frame's updateDatabaseMenus and ignores the event's
 * contents.
 */
package com.lf.battman.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatabaseMenuUpdateListener implements ActionListener {
	
	final MainFrame owner;

	DatabaseMenuUpdateListener(MainFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent ae) {
		owner.updateDatabaseMenus();
	}

}
