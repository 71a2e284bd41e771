/*
 * Replaces the window's current serial device with the one chosen in its type combo box, then
 * rebuilds the window around it. construct() releases the old unit and creates a new one from the
 * selected type and battery. It then configures the unit, connects it to the window's serial port
 * and loads its properties into the info and settings panels. finished() reads the connected,
 * rfidReader and selectedDevice fields that construct() left behind, places the unit's panels and
 * reports success or failure. All other state is shared through host.owner, whose portUnit field
 * construct() rewrites.
 */
package com.lf.battman.panel;

import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.util.Properties;

import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.BackgroundTask;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.status.MessageLevel;

/**
 * Task which connects the device selected in the owner window.
 */
class DeviceConnectTask extends BackgroundTask {

	final AppCore   core;
	/**
	 * Stays true when no type is selected or no unit could be created, so finished() then lays out
	 * the window instead of clearing it; only a false return from connectPort sets it to false.
	 */
	private boolean connected   = true;

	private ComboItem selectedDevice = null;
	/**
	 * Whether or not the device is an RFID device.
	 */
	private boolean rfidReader   = false;

	final DevicePanelActionTask host;

	/**
	 * Prepares the action.
	 */
	DeviceConnectTask(DevicePanelActionTask host, int deviceId, AppCore core) {

		super(deviceId);
		this.host = host;
		this.core = core;
	}

	@Override
	public Object construct() {
		// disconnect old device if necessary
		try {
			if (host.owner.portUnit != null) {
				// Passing null to connectPort is how the previous unit is released before portUnit
				// is dropped.
				host.owner.portUnit.connectPort(null);
			}
			host.owner.portUnit = null;
			// create the selected device
			Object o;
			o = host.owner.typeComboBox.getSelectedItem();
			selectedDevice = (ComboItem) o;
			if (selectedDevice != null) {
				String dtyp = (String) selectedDevice.getValue();
				if (!dtyp.isEmpty()) {
					String m = AppCore.getTextWithArgs(
							SerialPortWindow.class,
							"SETTING_DEVICE",
							new String[] { "(%type%)" },
							new String[] { dtyp });
					host.owner.statusBar.showMessage(m, MessageLevel.INFO);
				}
				// Without a battery selection, or with an empty battery, the unit is created with
				// device id -1 and no database connection.
				int dvid = -1; // device id
				DbConnection dbc = null; // database connection

				o = host.owner.deviceComboBox.getSelectedItem();
				Battery battery = o != null ? (Battery) ((ComboItem) o).getValue() : null;
				if (battery != null && !battery.isEmpty()) {
					dvid = battery.getInt("DVID", -1);
					dbc = battery.getConnection();
				}

				// createDevice may return null; the unit is then neither configured nor connected,
				// and connected keeps its value.
				host.owner.portUnit = SerialDevice.createDevice(dtyp, dvid, dbc);
				if (host.owner.portUnit != null) {
					host.owner.portUnit.configureUnit(
							host.owner.unitName,
							core.getSettings().getDeviceSettings().getUnitConfiguration());
					// The listener is set before connectPort, so it is in place once the port
					// opens.
					host.owner.portUnit.setUnitListener(host.owner);
					connected = host.owner.portUnit.connectPort(
							host.owner.serialPort);
				}
			}
			String deviceName =
					host.owner.portUnit != null ?
							host.owner.portUnit.getDeviceName() : null;

			rfidReader = deviceName != null && deviceName.equals("RFID_READER");
			Properties props = new Properties();
			if (host.owner.portUnit != null) {
				Properties props_ = host.owner.portUnit.getSettings();
				// A unit that reports no settings is treated like an absent unit, so both panels
				// always receive a non-null, possibly empty Properties.
				props = props_ != null ? props_ : props;
				host.owner.deviceInfoPanel.loadProperties(props);
				host.owner.deviceSettingsPanel.showProperties(props);
			}
			else {
				host.owner.deviceInfoPanel.loadProperties(props);
				host.owner.deviceSettingsPanel.showProperties(props);
			}
		}
		catch(Exception ex) {
			// Errors are only printed, so the fields keep whatever values were set before the
			// failure.
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void finished() {
		try {
			host.owner.statusBar.getProgressPanel().getProgressBar().setIndeterminate(false);

			// update the extra panels, once the device has been connected
			boolean showFigure   = false;
			boolean showTooltip = false;
			if (host.owner.portUnit != null) {
				// The unit's own settings panel, if any, goes into row 5 and spans both columns of
				// the content panel.
				host.owner.extraComponent = host.owner.portUnit.getSettingsPanel();
				if (host.owner.extraComponent != null) {
					host.owner.contentPanel.add(host.owner.extraComponent,
							new TableLayoutConstraints(0, 5, 1, 5,
									TableLayoutConstraints.FULL,
									TableLayoutConstraints.FULL));
				}
				Component panel = host.owner.portUnit.getMainPanel();
				if (panel != null) {
					host.owner.figurePanel.setContent(panel);
					showFigure = true;
				}
				panel = host.owner.portUnit.getToolPanel();
				if (panel != null) {
					host.owner.liveDataPanel.setContent(panel);
					showTooltip = true;
				}
			}
			// The generic settings panel is removed every time and put back at row 4 only for an
			// RFID reader, so switching to another device type hides it.
			host.owner.contentPanel.remove(host.owner.deviceSettingsPanel);
			if (rfidReader) {
				host.owner.contentPanel.add(
						host.owner.deviceSettingsPanel,
						new TableLayoutConstraints(0, 4, 1, 4,
								TableLayoutConstraints.FULL,
								TableLayoutConstraints.FULL));
			}

			// A failed connection clears the device instead of showing its panels.
			if (connected) {
				host.owner.updateLayout(showFigure, showTooltip);
			}
			else {
				host.owner.clearDevice(false);
			}
			boolean reallyConnected = host.owner.portUnit != null && host.owner.portUnit.isConnected();
			// Success is shown for 2000 ms; the error branch leaves its message in place and
			// resets the device panel.
			if ((connected && host.owner.portUnit != null && reallyConnected)) {
				String message = AppCore.getText(SerialPortWindow.class, "DEVICE_READY");
				host.owner.statusBar.showTimedMessage(message, MessageLevel.SUCCESS, 2000);
			}
			else if ((!connected && selectedDevice != null) || !reallyConnected) {
				// something went wrong
				String message = AppCore.getText(SerialPortWindow.class, "DEVICE_ERROR");
				host.owner.statusBar.showMessage(message, MessageLevel.ERROR);
				host.owner.devicePanel.resetState();
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
