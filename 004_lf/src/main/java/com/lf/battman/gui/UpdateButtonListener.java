/*
 * Removes the update button from the toolbar once it is clicked.
 */
package com.lf.battman.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

class UpdateButtonListener implements ActionListener {
	// state variables
	final UpdateAvailableListener owner;
	final JButton button;
	// add listener
	UpdateButtonListener(UpdateAvailableListener owner, JButton button) {
		this.owner = owner;
		this.button = button;
	}
	// update triggered remove button after UI update
	@Override
	public void actionPerformed(ActionEvent e) {
		// invokeLater defers the removal until the current event is handled, so every listener of
		// this click has run before the button goes.
		SwingUtilities.invokeLater(new UpdateButtonRemover(this));
	}
}
