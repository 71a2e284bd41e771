/*
 * A deferred task that has the selection listener's battery editor panel update its buttons.
 */
package com.lf.battman.battery;

class SelectionUpdateTask implements Runnable
{
	final TableSelectionListener listener;
	
	SelectionUpdateTask(TableSelectionListener listener) { this.listener = listener; }
	
	@Override
	public void run() { listener.panel.updateButtons(); }
}
