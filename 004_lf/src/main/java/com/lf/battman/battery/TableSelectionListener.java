/*
 * On every table selection change, queues a SelectionUpdateTask through invokeLater, so the
 * battery editor panel updates its buttons later on the event dispatch thread.
 */
package com.lf.battman.battery;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener
{
	final BatteryEditorPanel panel;
	
	TableSelectionListener(BatteryEditorPanel panel) { this.panel = panel; }
	
	@Override
	public void valueChanged(ListSelectionEvent e) { SwingUtilities.invokeLater(new SelectionUpdateTask(this)); }
}
