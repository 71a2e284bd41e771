/*
 * Routes one toolbar or pager event to the matching DeviceListPanel operation.
 * DeviceListPanel.actionPerformed queues it with SwingUtilities.invokeLater, so the chosen
 * operation runs later on the event dispatch thread.
 */
package com.lf.battman.device;

import java.awt.event.ActionEvent;

class ActionDispatcher implements Runnable {
	final ActionEvent event;
	final DeviceListPanel panel;

	ActionDispatcher(DeviceListPanel panel, ActionEvent event) {
		this.panel = panel;
		this.event = event;
	}

	public void run() {
		String command = event.getActionCommand();
		Object source = event.getSource();

		// Commands are tested in order and the pager source is checked last, so a named command
		// always wins. An event whose command and source match nothing does nothing.
		if (command.equals("Add") || command.equals("Edit") || command.equals("View") || command.equals("Copy")) {
			panel.runAction(command);
		} else if (command.equals("Active")) {
			panel.changeStatus('A');
		} else if (command.equals("Inactive")) {
			panel.changeStatus('I');
		} else if (command.equals("Trash")) {
			panel.changeStatus('D');
		} else if (command.equals("Delete")) {
			panel.deleteSelected();
		} else if (command.equals("Refresh")) {
			panel.reload();
		} else if (command.equals("printPortrait") || command.equals("printLandscape")) {
			panel.printTable(command);
		} else if (source == panel.table.getPager()) {
			panel.reload();
		}
	}
}
