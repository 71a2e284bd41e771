/*
 * Handles out-of-memory events by cancelling any task running in the status bar and resetting its
 * indicator. It then asks the user in a choice dialog whether to change the maximum memory. A
 * running flag makes repeated calls return at once while the dialog is open. The finally block
 * clears that flag even if building or showing the dialog throws.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.gui.OutOfMemoryHandler;
import com.lf.commons.tasks.TaskMonitor;

class OutOfMemoryTask implements OutOfMemoryHandler {

	private boolean running;
	final MainFrame owner;

	OutOfMemoryTask(final MainFrame owner) {
		this.owner = owner;
		running = false;
	}

	@Override
	public int getPriority() {
		return 95;
	}

	@Override
	public void showOutOfMemoryDialog() {
		// ignore further calls while the dialog is already open
		if (running)
			return;
		this.running = true;
		try {
		final AppMenuHandler hdlr = AppCore.getInstance().getUiState();
		
		final TaskMonitor dc = owner.dockingContainer.getStatusBar();
		if (dc.isRunning()) {
			dc.cancel();
			owner.statusBar.getIndicator().reset();
		}
		
		final ChoiceDialog dlg = ChoiceDialog.create(owner.dockingContainer);
		dlg.getButton(3)
				.setText(AppCore.getText(MainFrame.class, "BUTTON_MEMORY"));
		dlg.getButton(11);
		dlg.setDefaultButton(0);
		dlg.setSize(430, 210);
		dlg.setMessage(AppCore.getText(MainFrame.class, "OUTOFMEMORY_TASKS"));
		// set the dialog's help
		dlg.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_CHOICE_DIALOG_OUT_OF_MEMORY"));
		final String dialogID = "OutOfMemory";
		// The dialog is registered under a fixed name only while it is being shown.
		AppCore.registerUnit(dialogID, dlg);
		final int choice = dlg.showDialog();
		AppCore.unregisterUnitByName(dialogID);
		// Only choice 0, the default button, leads to the memory change; any other choice just
		// closes the dialog.
		if (choice == 0)
			hdlr.changeMaxMemory();
		} finally {
			running = false;
		}
	}

}
