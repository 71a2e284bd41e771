/*
 * Handles a press on one of the four bay panels of a ChargeManager2010. A logging button toggles
 * logging for its bay and updates the button's label. A battery button lets the user assign a
 * battery chosen from the host's databases to the bay, or clear it. In both cases the action
 * command is the bay number, "1" to "4". The battery lookup opens its own connection and result
 * set and closes both in the finally block.
 */
package com.lf.battman.charger;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.panel.BatteryPanel;
import com.lf.commons.data.Measurement;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.status.MessageLevel;

class BatteryActionTask2010 implements Runnable {
	final ChargeManager2010 owner;
	final ActionEvent event;

	BatteryActionTask2010(ChargeManager2010 owner, ActionEvent event) {
		super();
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		// handle the action
		Object source = event.getSource();
		String commandString = event.getActionCommand();
		// Logging buttons also carry the bay number as their command, as the bayBatteries index
		// below shows. This test must therefore stay ahead of the plain-number test, or logging
		// presses would open the battery chooser.
		if (source == owner.bayPanels[0].getLoggingButton() || source == owner.bayPanels[1].getLoggingButton()
		                || source == owner.bayPanels[2].getLoggingButton() || source == owner.bayPanels[3].getLoggingButton()) {
			// A count of 0 or more means the bay is already logging, so the press stops it; a
			// negative count starts it. updateLoggingButton receives this pre-toggle count.
			int logc = owner.getLoggedCount(commandString);

			if (logc >= 0) {
				owner.stopLogging(commandString);
			} else {
				owner.startLogging(commandString);
			}

			// determine the user role
			DbConnection dbc = owner.bayBatteries[Integer.parseInt(commandString) - 1].getConnection();
			DatabaseManager dbm = (DatabaseManager) dbc.getDatabase();

			// adminRole is true only when the role code equals 24.
			boolean adminRole = (dbm.getUserRole(dbc) == 24);
			// determine the device id
			Measurement measurement = dbm.getMeasurement(dbc);
			// A missing measurement gives the device id -1.
			int did = measurement != null ? measurement.getId() : -1;
			// change the label
			BatteryPanel panel = null;
			if (source == owner.bayPanels[0].getLoggingButton()) {
				panel = owner.bayPanels[0];
			} else if (source == owner.bayPanels[1].getLoggingButton()) {
				panel = owner.bayPanels[1];
			} else if (source == owner.bayPanels[2].getLoggingButton()) {
				panel = owner.bayPanels[2];
			} else if (source == owner.bayPanels[3].getLoggingButton()) {
				panel = owner.bayPanels[3];
			}
			if (panel != null) {
				panel.updateLoggingButton(logc, did, adminRole);
			}
		} else if (commandString.equals("1") || commandString.equals("2") || commandString.equals("3") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		                || commandString.equals("4")) { //$NON-NLS-1$
			BatteryPanel activePanel = null;
			if (commandString.equals("1")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[0];
			} else if (commandString.equals("2")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[1];
			} else if (commandString.equals("3")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[2];
			} else if (commandString.equals("4")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[3];
			}

			if (activePanel != null) {
				// A disabled battery button blocks reassignment. An error shows for 5 seconds when
				// a host exists, and the task returns without opening the chooser.
				if (!activePanel.getBatteryButton().isEnabled()) {
					if (owner.unitListener != null) {
						String message = AppCore.getText(ChargeManager2010.class, "NO_BATT_CHANGE");
						owner.unitListener.getStatusBar().showMessage(message, MessageLevel.ERROR, 5000);
					}
					return;
				}
				Connection opsDb = null;
				ResultSet records = null;
				try {
					// choose a battery from the list
					ComboItem batteryId = DeviceDialogs.chooseBatteryDialog(activePanel, owner.unitListener.getSelectedDevice());
					// A null choice leaves the bay unchanged. The emptyItem entry, compared by
					// identity, clears both the battery assignment and the panel title.
					if (batteryId != null) {
						if (batteryId == DeviceDialogs.emptyItem) {
							owner.setBattery(commandString, null);
							activePanel.setTitle(null);
						} else {
							// The chosen pair holds the battery id as an Integer and the connector
							// of the database it came from. The record is read through a
							// connection obtained from that connector's manager.
							int baid = (Integer) batteryId.getValue();
							DbConnection bc = (DbConnection) batteryId.getUserObject();
							opsDb = bc.getDatabase().getConnection(bc);
							// query the selected battery
							records = BatteryQueries.queryMyBatteriesByMyIdBaid(bc, opsDb, 1, 1007, new String[] { String.valueOf(baid) });
							// If the query returns no row, the bay keeps its previous battery and
							// title.
							if (records.next()) {
								owner.setBattery(commandString, DbUtil.readRecord(records, bc));
								activePanel.setTitle(batteryId.getLabel());
							}
						}
					}
				} catch (Exception se) {
					se.printStackTrace();
					if (owner.unitListener != null) {
						owner.unitListener.getStatusBar().showMessage(se.toString(), MessageLevel.ERROR, 5000);
					}
				} finally {
					// Runs on every path, including a failed query, so whatever was opened above
					// is released.
					DbUtil.closeResultSet(records);
					DbUtil.closeConnection(opsDb);
				}
			}
		}
	}
}
