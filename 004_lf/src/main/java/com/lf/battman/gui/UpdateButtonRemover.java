package com.lf.battman.gui;

class UpdateButtonRemover implements Runnable {
	// state variables
	final UpdateButtonListener listener;
	// constructor
	UpdateButtonRemover(UpdateButtonListener listener) {
		this.listener = listener;
	}
	// remove update button
	@Override
	public void run() {
		// remove update button
		listener.owner.app.getMainWindow().getDockingContainer().getToolBar().removeButton(listener.button);
	}
}
