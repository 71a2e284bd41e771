package com.lf.battman.battery;

import com.lf.commons.swing.Worker;

import javax.swing.SwingUtilities;

class RefreshTask implements Runnable
{
	final Worker worker;
	final MeasurementPanel2 panel;

	RefreshTask(MeasurementPanel2 panel, Worker worker)
	{
		this.panel = panel;
		this.worker = worker;
	}

	public void run()
	{
		worker.execute();

		SwingUtilities.invokeLater(new DisableButtonTask(this));
	}
}
