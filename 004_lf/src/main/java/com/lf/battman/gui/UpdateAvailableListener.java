/*
 * Handles a finished update check. The result always goes to the cached status dialog when that
 * container holds one. When the result is a ProductUpdateInfo with a nonzero update count, a
 * lightbulb button is also added to the main toolbar.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DialogCache;
import com.lf.commons.dialogs.DialogContainer;
import com.lf.commons.swing.StatusDialog;
import com.lf.commons.tasks.check.UpdateCheckListener;
import com.lf.commons.web.UpdateInfo;
import com.lf.commons.web.updates.ProductUpdateInfo;

import javax.swing.JButton;

class UpdateAvailableListener implements UpdateCheckListener {
	// state variables
	final BattManGUI gui;
	final AppCore app;
	// constructor
	UpdateAvailableListener(BattManGUI gui, AppCore app) {
		this.gui = gui;
		this.app = app;
	}
	// update available ?
	@Override
	public void updateChecked(UpdateInfo update) {
		// notify status dialog
		StatusDialog statusDialog = (StatusDialog) ((DialogContainer)DialogCache.getInstance().request(
				DialogCache.statusDialogId)).getDialog(StatusDialog.class);
		if (statusDialog != null) {
			statusDialog.setUpdateInfo(update);
		}
		// updates available ?
		if (update instanceof ProductUpdateInfo) {
			if (((ProductUpdateInfo) update).getUpdateCount() == 0) {
				return;
			}
		} else {
			return;
		}
		// show update button
		JButton updateButton = new JButton();
		updateButton.setIcon(BattmanResources.loadIcon(BattmanResources.lightbulbIcon));
		updateButton.setToolTipText(AppCore.getText(BattManGUI.class, "UPDATES_AVAILABLE"));
		// Sharing the update menu item's action command lets the UI state listener handle a click
		// as it would that menu item; UpdateButtonListener then removes the button.
		updateButton.setActionCommand(app.getMainWindow().menuItemUpdate_I18N.getActionCommand());
		updateButton.addActionListener(app.getUiState());
		updateButton.addActionListener(new UpdateButtonListener(this, updateButton));
		app.getMainWindow().getDockingContainer().getToolBar().addButton(updateButton);
	}
}
