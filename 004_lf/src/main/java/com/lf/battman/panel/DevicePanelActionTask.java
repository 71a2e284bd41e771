/*
 * Handles one action event from a serial port window's device panel, such as the device link, the
 * device or type combo, or the refresh or reset button, by branching on the event source and
 * changing the owner's fields. Picking a database device checks that it is not already in use,
 * selects its type, attaches it to the port unit and locks the type combo. Changing the type
 * either tears down the port unit or starts a DeviceConnectTask. Refresh reloads the device combo
 * and then reselects the device that was chosen before.
 */
package com.lf.battman.panel;

import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.core.AppCore;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.util.ArrayUtil;

import java.awt.event.ActionEvent;

import jssc.SerialPort;

class DevicePanelActionTask implements Runnable {
	final SerialPortWindow owner;
	final ActionEvent event;
	
	DevicePanelActionTask(SerialPortWindow owner, ActionEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		// Without a database none of the branches run, not even the type and button handling.
		if (owner.windowConfig.database == null)
			return;
		Object source = event.getSource();
		AppCore core = AppCore.getInstance();
		MainFrame mainWin = core.getMainWindow();
		StatusBar statusBar = mainWin.getDockingContainer().getStatusBar();
		
		// The device editor needs a live connection; otherwise a DB_CONNECT error stays in the
		// status bar for 15 seconds.
		if (source == owner.hyperlinkDevice_I18N) {
			DbConnection connection = owner.getSelectedDevice();
			if (connection != null && connection.isConnected()) {
				DeviceDialogs.openDeviceEditor(connection, AppCore.getInstance().getMainWindow());
			} else {
				String msg = AppCore.getText(SerialPortWindow.class, "DB_CONNECT");
				statusBar.showMessage(msg, MessageLevel.ERROR, 15000);
			}
		} else if (source == owner.deviceComboBox) {
			ComboItem tag = (ComboItem) owner.deviceComboBox.getSelectedItem();
			Battery battery = tag != null ? (Battery) tag.getValue() : null;
			// extraObject holds the last device item this branch handled, so identity comparison
			// filters repeated events for the same selection.
			if (tag == owner.extraObject) {
				// Same item selected again, nothing to do
				return;
			}

			owner.extraObject = tag;
			boolean didType = false;
			boolean didSet = false;
			if (battery != null && !battery.isEmpty()) {
				int dvid = battery.getInt("DVID", -1);
				// Gathers the DVIDs that collectDvids reports for the device's connection; if the
				// chosen DVID is among them, for example 7 in {3, 7}, the device is rejected.
				int[] occupied = SerialPortWindow.collectDvids(battery.getConnection(), -1);
				if (dvid != -1 && ArrayUtil.contains(dvid, occupied)) {
					String devname = battery.get("DVNAME", String.class);
					String msg = AppCore.getTextWithArgs(SerialPortWindow.class, "DEVICE_ALREADY_USED",
							new String[] { "(%device%)" }, new String[] { devname });
					owner.statusBar.showMessage(msg, MessageLevel.ERROR, 15000);
					// Clears the device selection so the rejected device does not stay selected.
					owner.deviceComboBox.setSelectedIndex(-1);
					return;
				}
				
				// A device with no DVTYPE neither selects a type nor attaches to the port unit, so
				// both are reset below.
				String devtype = battery.get("DVTYPE", String.class, "");
				if (!devtype.isEmpty()) {					
					tag = ComboUtil.findItem(owner.typeComboBox, devtype);
					if (tag != null) {
						owner.typeComboBox.setSelectedItem(tag);
						didType = true;
					}
					// Attachment happens even when the type text has no matching item in the type
					// combo; only didType is left false then.
					if (owner.portUnit != null) {
						String msg = AppCore.getTextWithArgs(SerialPortWindow.class, "SETTING_DEVICE",
								new String[] { "(%type%)" }, new String[] { devtype });
						owner.statusBar.setMessage(msg, MessageLevel.INFO);
						owner.portUnit.attachDatabaseDevice(dvid, battery.getConnection());
						didSet = true;
						owner.statusBar.setText("");
					}
				}
			}
			// Any path that did not pick a type clears the type combo, so it never shows the
			// previous device's type.
			if (!didType) {
				owner.typeComboBox.setSelectedIndex(-1);
			}
			// Detaches any earlier database device when this selection did not attach one,
			// including when the selection was cleared.
			if (!didSet && owner.portUnit != null) {
				owner.portUnit.attachDatabaseDevice(-1, null);
			}
			owner.updateBorderTitle();
			// A failure to update the menu item is swallowed so the control states below are still
			// set.
			try {
				// Update the port's menu item, if there is one
				if (mainWin.findPortItem(owner.serialPort.getPortName()) != null) {
						mainWin.updatePortItemLabel(owner.serialPort.getPortName(), owner);
				}
			} catch (Exception ex) {
				// Ignored
			}
			// A database device fixes the type, so the type combo and the reset button that
			// reapplies it are usable only while no device is chosen.
			owner.typeComboBox.setEnabled(battery == null || battery.isEmpty());
			owner.buttonReset_I18N.setEnabled(owner.typeComboBox.isEnabled());
			owner.refreshTypeState();
			
		} else if (source == owner.typeComboBox) {
			// Index -1 and index 0 are handled alike: the port is disconnected, the port unit is
			// dropped and the window is marked not busy.
			if (owner.typeComboBox.getSelectedIndex() == -1 ||
				owner.typeComboBox.getSelectedIndex() == 0) {
				if (owner.portUnit != null)
					owner.portUnit.connectPort((SerialPort) null);
				owner.portUnit = null;
				SerialPortWindow.setConnectionBusy(owner, false);
				owner.statusBar.setText("");
			} else {
				if (owner.deviceComboBox.getSelectedIndex() > 0 && owner.deviceComboBox.getSelectedItem() != owner.extraObject)
					return; // a device chosen since (the Device Wizard's): its own event sets its type and connects it
				// The indeterminate progress bar covers the connection work that DeviceConnectTask
				// performs after start().
				owner.statusBar.getProgressPanel().getProgressBar().setIndeterminate(true);
				SerialPortWindow.setConnectionBusy(owner, false);
				new DeviceConnectTask(this, 1, core).start();
				System.out.println("Started SwingWorker for " + owner.serialPort.getPortName());
			}
		} else if (source == owner.buttonRefresh_I18N) {
			// Stores the current unit first, because the reload below detaches the database device
			// from it.
			if (owner.portUnit != null)
				owner.portUnit.storeUnit(owner.unitName, owner.unitStore);
			
			// Remembers the connection and DVID of the current device so the same row can be found
			// again after the reload.
			ComboItem tag = (ComboItem) owner.deviceComboBox.getSelectedItem();
			Battery battery = tag != null ? (Battery) tag.getValue() : null;
			DbConnection connection = null;
			int selid = -1;
			if (battery != null && !battery.isEmpty()) {
				selid = battery.getInt("DVID", -1);
				connection = battery.getConnection();
			}
			
			// The owner is removed as listener while the combo is emptied and refilled, so these
			// changes do not run the device branch for each item; finally adds it back even when
			// loading fails.
			owner.deviceComboBox.removeActionListener(owner);
			owner.deviceComboBox.removeAllItems();
			if (owner.portUnit != null)
				owner.portUnit.attachDatabaseDevice(-1, null);
			try {
				// A false result from fillDeviceCombo is turned into an exception so that it ends
				// up in the same DB_CONNECT error message as a thrown failure.
				if (!DeviceDialogs.fillDeviceCombo(owner.windowConfig.database, owner.deviceComboBox, null))
					throw new IllegalStateException();
				String restext = AppCore.getText(SerialPortWindow.class, "DEV_RELOADED");
				statusBar.showMessage(restext, MessageLevel.INFO, 5000);
			} catch (Exception ex) {
				String msg = AppCore.getText(SerialPortWindow.class, "DB_CONNECT");
				statusBar.showMessage(msg, MessageLevel.ERROR, 15000);
			} finally {
				owner.deviceComboBox.addActionListener(owner);
			}
			
			// Reselects by identity of the connection plus equal DVID; because the listener is
			// back in place, this selection runs the device branch again and reattaches the
			// device.
			if (selid != -1 && connection != null) {
				int count = owner.deviceComboBox.getItemCount();
				for (int i = 0; i < count; i++) {
					ComboItem iter = (ComboItem) owner.deviceComboBox.getItemAt(i);
					battery = (Battery) iter.getValue();
					DbConnection itc = battery != null ? battery.getConnection() : null;
					int ditd = battery != null ? battery.getInt("DVID", -1) : -1;
					if (itc == connection && ditd == selid) {
						owner.deviceComboBox.setSelectedItem(iter);
						break;
					}
				}
			}
		} else if (source == owner.buttonReset_I18N) {
			// JComboBox fires an action event even when the item set is the one already selected,
			// so reselecting the current type lets listeners handle it again.
			Object selobj = owner.typeComboBox.getSelectedItem();
			owner.typeComboBox.setSelectedItem(selobj);
		}
	}
}
