package com.lf.battman.session.tab;

/**
 * Mirrors the table action states of a MeasurementTab onto its tool bar and menu buttons.
 */
class DialogButtonUpdater implements Runnable {

	final MeasurementTab owner;

	DialogButtonUpdater(MeasurementTab owner) {
		this.owner = owner;
	}

	public void run() {
		owner.updateButtons();
	}
}
