package com.lf.battman.session.tab;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Told by the table models of a MeasurementTab when loading starts and ends (on the loading
 * thread); updates the table actions, then the tab's buttons, on the event thread.
 */
class ButtonStateUpdater implements ChangeListener {

	final MeasurementTab owner;
	final Runnable dataUpdater;
	final Runnable dialogUpdater;

	ButtonStateUpdater(MeasurementTab owner, Runnable dataUpdater, Runnable dialogUpdater) {
		this.owner = owner;
		this.dataUpdater = dataUpdater;
		this.dialogUpdater = dialogUpdater;
	}

	public void stateChanged(ChangeEvent e) {
		SwingUtilities.invokeLater(dataUpdater);
		SwingUtilities.invokeLater(dialogUpdater);
	}
}
