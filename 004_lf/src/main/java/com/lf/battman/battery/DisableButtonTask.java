/*
 * When run, disables the dataset table of the refresh task's panel.
 */
package com.lf.battman.battery;

class DisableButtonTask implements Runnable
{
	final RefreshTask task;

	DisableButtonTask(RefreshTask task)
	{
		this.task = task;
	}

	public void run()
	{
		task.panel.datasetTable.setEnabled(false);
	}
}
