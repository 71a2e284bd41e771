/*
 * Calls the worker's refresh on the current thread, then queues disabling the panel's dataset
 * table on the Swing event thread.
 */
package com.lf.battman.battery;

import com.lf.commons.gui.Refreshable;

import javax.swing.SwingUtilities;

class RefreshTask implements Runnable
{
	final Refreshable worker;
	final MeasurementPanel2 panel;

	RefreshTask(MeasurementPanel2 panel, Refreshable worker)
	{
		this.panel = panel;
		this.worker = worker;
	}

	public void run()
	{
		worker.refresh();

		SwingUtilities.invokeLater(new DisableButtonTask(this));
	}
}
