/*
 * Handles a press on one of the six bay panels of a ChargeManagerDevice. A logging button toggles
 * logging for its bay and updates that button. A battery button opens a chooser to assign or clear
 * the bay's battery. The action command is the bay number, "1" to "6", in both cases. The battery
 * lookup opens a connection and result set of its own and closes them in the finally block.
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

class BatteryActionTask2015 implements Runnable {
	final ChargeManagerDevice owner;
	final ActionEvent event;

	BatteryActionTask2015(ChargeManagerDevice owner, ActionEvent event) {
		super();
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		// handle the action
		Object source = event.getSource();
		String commandString = event.getActionCommand();
		// Logging buttons also carry the bay number as their command (it indexes bayRecords
		// below), so this test must come before the plain-number test.
		if (source == owner.bayPanels[0].getLoggingButton() || source == owner.bayPanels[1].getLoggingButton()
		                || source == owner.bayPanels[2].getLoggingButton() || source == owner.bayPanels[3].getLoggingButton()
		                || source == owner.bayPanels[4].getLoggingButton() || source == owner.bayPanels[5].getLoggingButton()) {
			// A count of 0 or more means logging is active and is stopped; a negative count starts
			// logging. The count from before the toggle is what the button update receives.
			int loggedCount = owner.getLogCount(commandString);

			if (loggedCount >= 0) {
				owner.stopLogging(commandString);
			} else {
				owner.startLogging(commandString);
			}

			// determine the user role
			DbConnection dbc = owner.bayRecords[Integer.parseInt(commandString) - 1].getConnection();
			DatabaseManager dbm = (DatabaseManager) dbc.getDatabase();

			// adminRole is true only when the role code equals 24.
			boolean adminRole = (dbm.getUserRole(dbc) == 24);
			// determine the device id
			Measurement measurement = dbm.getMeasurement(dbc);
			// The device id is -1 when no measurement exists.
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
			} else if (source == owner.bayPanels[4].getLoggingButton()) {
				panel = owner.bayPanels[4];
			} else if (source == owner.bayPanels[5].getLoggingButton()) {
				panel = owner.bayPanels[5];
			}
			// panel is always non-null here, because the outer test matched one of these same six
			// buttons.
			panel.updateLoggingButton(loggedCount, did, adminRole);
		} else if (commandString.equals("1") || commandString.equals("2") || commandString.equals("3") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		                || commandString.equals("4") || commandString.equals("5") || commandString.equals("6")) { //$NON-NLS-1$
			BatteryPanel activePanel = null;
			if (commandString.equals("1")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[0];
			} else if (commandString.equals("2")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[1];
			} else if (commandString.equals("3")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[2];
			} else if (commandString.equals("4")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[3];
			} else if (commandString.equals("5")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[4];
			} else if (commandString.equals("6")) { //$NON-NLS-1$
				activePanel = owner.bayPanels[5];
			}

			if (activePanel != null) {
				// A disabled battery button stops the task after a 5-second error message, shown
				// only when a host exists.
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
					// A null choice leaves the bay untouched. The emptyItem entry, matched by
					// identity, clears the bay's battery and title.
					if (batteryId != null) {
						if (batteryId == DeviceDialogs.emptyItem) {
							owner.assignBay(commandString, null);
							activePanel.setTitle(null);
						} else {
						
							// The chosen pair holds the battery id as an Integer and the connector
							// of its database. The connection is taken from that connector's
							// manager, so the query runs against the database the battery was
							// listed from.
							int baid = (Integer) batteryId.getValue();
							DbConnection bc = (DbConnection) batteryId.getUserObject();
							opsDb = bc.getDatabase().getConnection(bc);
							// query the selected battery
							records = BatteryQueries.queryMyBatteriesByMyIdBaid(bc, opsDb, 1, 1007, new String[] { String.valueOf(baid) });
							// With no matching row, the bay keeps its previous assignment.
							if (records.next()) {
								owner.assignBay(commandString, DbUtil.readRecord(records, bc));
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
					// Always runs, so the result set and connection opened above are released even
					// when the query throws.
					DbUtil.closeResultSet(records);
					DbUtil.closeConnection(opsDb);
				}
			}
		}
	}
}
