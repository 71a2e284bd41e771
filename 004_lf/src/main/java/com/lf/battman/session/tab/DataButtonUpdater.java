package com.lf.battman.session.tab;

/**
 * Enables the table actions of a MeasurementTab by their rules for the rows now loaded.
 */
class DataButtonUpdater implements Runnable {

	final MeasurementTab owner;

	DataButtonUpdater(MeasurementTab owner) {
		this.owner = owner;
	}

	public void run() {
		owner.getTablePanel().updateActions();
	}
}
