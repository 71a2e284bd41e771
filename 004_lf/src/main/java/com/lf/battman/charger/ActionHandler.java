/*
 * Runnable that handles one action event from the charge manager's ten bay panels. Events not
 * coming from a logging button are bay selections: a command "1" to "10" picks the matching panel
 * and opens a battery chooser, then either clears the bay or loads the chosen battery's record
 * from its database and stores it with the bay. Events from a logging button toggle logging for
 * the bay named by the command. They then refresh that panel's button with the entry count,
 * measurement id and admin flag.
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
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.data.Measurement;

class ActionHandler implements Runnable {

	final ActionEvent event;

	final ChargeManager owner;

	ActionHandler(ChargeManager owner, ActionEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		Object source = this.event.getSource();
		String command = this.event.getActionCommand();
		// Identity comparison against all ten logging buttons, so bayPanels must hold at least ten
		// panels.
		if (source != this.owner.bayPanels[0].getLoggingButton()
			&& source != this.owner.bayPanels[1].getLoggingButton()
			&& source != this.owner.bayPanels[2].getLoggingButton()
			&& source != this.owner.bayPanels[3].getLoggingButton()
			&& source != this.owner.bayPanels[4].getLoggingButton()
			&& source != this.owner.bayPanels[5].getLoggingButton()
			&& source != this.owner.bayPanels[6].getLoggingButton()
			&& source != this.owner.bayPanels[7].getLoggingButton()
			&& source != this.owner.bayPanels[8].getLoggingButton()
			&& source != this.owner.bayPanels[9].getLoggingButton()) {
			// Commands outside "1" to "10" fall through and do nothing.
			if (command.equals("1")
				|| command.equals("2")
				|| command.equals("3")
				|| command.equals("4")
				|| command.equals("5")
				|| command.equals("6")
				|| command.equals("7")
				|| command.equals("8")
				|| command.equals("9")
				|| command.equals("10")) {
				BatteryPanel panel = null;
				if (command.equals("1")) {
					panel = this.owner.bayPanels[0];
				} else if (command.equals("2")) {
					panel = this.owner.bayPanels[1];
				} else if (command.equals("3")) {
					panel = this.owner.bayPanels[2];
				} else if (command.equals("4")) {
					panel = this.owner.bayPanels[3];
				} else if (command.equals("5")) {
					panel = this.owner.bayPanels[4];
				} else if (command.equals("6")) {
					panel = this.owner.bayPanels[5];
				} else if (command.equals("7")) {
					panel = this.owner.bayPanels[6];
				} else if (command.equals("8")) {
					panel = this.owner.bayPanels[7];
				} else if (command.equals("9")) {
					panel = this.owner.bayPanels[8];
				} else if (command.equals("10")) {
					panel = this.owner.bayPanels[9];
				}

				if (panel != null) {
					// A disabled battery button blocks reassignment; the error shows for 5000 ms
					// only when a unit listener exists, but the method returns either way.
					if (!panel.getBatteryButton().isEnabled()) {
						if (this.owner.unitListener != null) {
							String message = AppCore.getText(ChargeManager2010.class, "NO_BATT_CHANGE");
							this.owner.unitListener.getStatusBar().showMessage(message,
									MessageLevel.ERROR, 5000);
						}
						return;
					}

					ResultSet resultSet = null;
					Connection connection = null;

					try {
						ComboItem selection = DeviceDialogs.chooseBatteryDialog(
								panel, this.owner.unitListener.getSelectedDevice());
						// A null selection leaves the bay untouched; the emptyItem sentinel,
						// compared by identity, clears both the bay record and the panel title.
						if (selection != null) {
							if (selection == DeviceDialogs.emptyItem) {
								this.owner.setBayRecord(command, null);
								panel.setTitle(null);
							} else {
								// The pair carries the battery id first and its database
								// connection second.
								int batteryId = (Integer) selection.getValue();
								DbConnection dbConnection = (DbConnection) selection
										.getUserObject();
								connection = dbConnection.getDatabase().openConnection(dbConnection);
								resultSet = BatteryQueries
										.queryMyBatteriesByMyIdBaid(
												dbConnection,
												connection,
												1,
												1007,
												new String[] { String.valueOf(batteryId) });
								// Only the first row is used; when the query returns no row, the
								// bay keeps its previous record and title.
								if (resultSet.next()) {
									this.owner.setBayRecord(command, DbUtil.readRecord(resultSet,
													dbConnection));
									panel.setTitle(selection.getLabel());
								}
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					} finally {
						// Runs on success and failure alike, so the opened connection is released
						// even when the dialog or query throws.
						DbUtil.closeResultSet(resultSet);
						DbUtil.closeConnection(connection);
					}
				}
			}
		} else {
			// A non-negative entry count means logging is active for this bay, so the click stops
			// it; a negative count starts it.
			int entryCount = this.owner.getEntryCount(command);
			if (entryCount >= 0) {
				this.owner.stopLogging(command);
			} else {
				this.owner.startLogging(command);
			}

			// The command is a one-based bay number, so "4" reads bayRecords[3]; a record must
			// already be set for that bay.
			DbConnection bayConnection = this.owner.bayRecords[Integer.parseInt(command) - 1].getConnection();
			DatabaseManager manager = (DatabaseManager) bayConnection.getDatabase();
			boolean admin = manager.getUserRole(bayConnection) == 24;
			Measurement measurement = manager.getMeasurement(bayConnection);
			// -1 marks the absence of a measurement.
			int measurementId = measurement != null ? measurement.getId() : -1;
			BatteryPanel loggingPanel = null;
			if (source == this.owner.bayPanels[0].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[0];
			} else if (source == this.owner.bayPanels[1].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[1];
			} else if (source == this.owner.bayPanels[2].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[2];
			} else if (source == this.owner.bayPanels[3].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[3];
			} else if (source == this.owner.bayPanels[4].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[4];
			} else if (source == this.owner.bayPanels[5].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[5];
			} else if (source == this.owner.bayPanels[6].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[6];
			} else if (source == this.owner.bayPanels[7].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[7];
			} else if (source == this.owner.bayPanels[8].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[8];
			} else if (source == this.owner.bayPanels[9].getLoggingButton()) {
				loggingPanel = this.owner.bayPanels[9];
			}

			// The count passed is the one read before toggling, not a fresh value.
			loggingPanel.updateLoggingButton(entryCount, measurementId, admin);
		}
	}
}
