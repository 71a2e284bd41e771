/*
 * Serial device that reads RFID tag IDs over RS-232. Connecting a port starts a SerialReadTask on
 * a max-priority thread that fills the shared buffer. This class supplies that task's settings,
 * lazily creates the options panel and the BatteryLinker tool view the task writes into, and
 * persists the options through ConfigStore. Settings are built once and cached until resetSettings
 * clears them. They start from 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control,
 * and stored database parameters override them.
 */
package com.lf.battman.charger;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import javax.swing.JScrollPane;

import jssc.SerialPort;

import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.battman.panel.BatteryLinker;
import com.lf.battman.panel.RfidOptionsPanel;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.DbUtil;
import com.lf.commons.gui.status.MessageLevel;

public class RfidReader extends SerialDevice {

	public static final String NAME = "RFID Reader (RS-232)";

	protected Component panel;
	/**
	 * Created only by getToolPanel, yet connectPort with a null port, the read task and ResetTask
	 * all use it, so the tool panel has to be built first.
	 */
	protected BatteryLinker tagView;
	protected Thread readerThread;
	/**
	 * Bytes received since the last recognized tag; SerialReadTask writes it and resets it after a
	 * match or once it reaches 100 bytes.
	 */
	protected ByteArrayOutputStream buffer;
	protected Component optionsPanel;
	/**
	 * Same object as optionsPanel, kept with its concrete type for the check box and text field
	 * accessors.
	 */
	protected RfidOptionsPanel options;
	protected Properties settings;

	public RfidReader() {
		super("RFID Reader (RS-232)", null);
		this.panel = null;
		this.tagView = null;
		this.readerThread = null;
		this.buffer = null;
		this.optionsPanel = null;
		this.options = null;
		this.settings = null;
		this.buffer = new ByteArrayOutputStream();
	}

	@Override
	protected void finalize() {
		// Interrupts any running reader thread when the object is collected; a failure from
		// interrupt is ignored, and a throwable from super.finalize is rethrown unchecked.
		try {
			super.finalize();
			if (this.readerThread != null) {
				try {
					this.readerThread.interrupt();
				} catch (Exception exception) {
				}
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public Properties getSettings() {
		// The cached instance is returned as is, so stored parameters changed later are seen only
		// after resetSettings.
		if (this.settings != null) {
			return this.settings;
		} else {
			this.settings = new Properties();
			this.settings.setProperty("INTERFACE", "RS-232");
			this.settings.setProperty("BAUDRATE",
					String.valueOf(SerialPort.BAUDRATE_9600));
			this.settings.setProperty("DATABITS",
					String.valueOf(SerialPort.DATABITS_8));
			this.settings.setProperty("STOPBITS",
					String.valueOf(SerialPort.STOPBITS_1));
			this.settings.setProperty("PARITY",
					String.valueOf(SerialPort.PARITY_NONE));
			this.settings.setProperty("FLOWCONTROL",
					String.valueOf(SerialPort.FLOWCONTROL_NONE));
			// Without a database device only the built-in defaults are returned.
			if (this.databaseDevice != null) {
				Connection connection = null;
				ResultSet resultSet = null;

				// Any failure while reading the stored parameters is printed and leaves the
				// defaults in place.
				try {
					connection = this.databaseDevice.getDatabase().openConnection(this.databaseDevice);
					resultSet = DeviceDialogs.queryDevicesByDvid(this.databaseDevice,
							connection, new String[] { String.valueOf(this.dvid) }, 7, 1007);
					resultSet.next();
					// DVPARAMS is loaded in Properties format, so its keys override the defaults
					// above and can supply the RFID_READER_* keys the read task uses.
					byte[] params = this.databaseDevice.readBlob(resultSet, "DVPARAMS");
					if (params != null) {
						ByteArrayInputStream stream = new ByteArrayInputStream(
								params);
						this.settings.load(stream);
						stream.close();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				} finally {
					DbUtil.closeResultSet(resultSet);
					DbUtil.closeConnection(connection);
				}
			}

			return this.settings;
		}
	}

	public void resetSettings() {
		this.settings = null;
	}

	@Override
	public boolean isReadable() {
		return true;
	}

	@Override
	public String getDeviceName() {
		return "RFID_READER";
	}

	@Override
	public boolean connectPort(SerialPort port) {
		// The previous reader thread is interrupted before the port changes, whether connecting or
		// disconnecting.
		if (this.readerThread != null) {
			try {
				this.readerThread.interrupt();
			} catch (Exception exception) {
			}

		}

		boolean connected;
		if (port != null) {
			connected = super.connectPort(port);
			if (connected) {
				// Makes sure options and the tag view exist before the read task reads its check
				// boxes and reset field and shows a tag.
				this.getSettingsPanel();
				this.getToolPanel();
				this.readerThread = new Thread(new SerialReadTask(this), "[battman] " + this.getClass().getSimpleName());
				this.readerThread.setPriority(Thread.MAX_PRIORITY);
				this.readerThread.start();
			}
		} else {
			// A null port means disconnect: the tag view is cleared first, which needs
			// getToolPanel to have run.
			this.tagView.clearIfSelected(null);
			connected = super.connectPort(port);
		}

		return connected;
	}

	@Override
	public Component getSettingsPanel() {
		if (this.optionsPanel == null) {
			this.options = new RfidOptionsPanel();
			this.optionsPanel = this.options;
		}

		return this.optionsPanel;
	}

	@Override
	public Component getMainPanel() {
		return null;
	}

	@Override
	public Component getToolPanel() {
		if (this.panel == null) {
			this.tagView = new BatteryLinker(this);
			JScrollPane scrollPane = new JScrollPane(this.tagView);
			scrollPane.setHorizontalScrollBarPolicy(31);
			scrollPane.setVerticalScrollBarPolicy(20);
			this.panel = scrollPane;
		}

		return this.panel;
	}

	@Override
	public boolean isConnected() {
		// Reports whether settings have been loaded and are non-empty, not whether the port is
		// open; refreshSettings checks the port itself.
		return this.settings != null && !this.settings.isEmpty();
	}

	@Override
	public void refreshSettings() {
		if (this.unitListener != null) {
			// The connected flag shown to the listener follows the serial port's open state.
			boolean opened = this.serialPort != null && this.serialPort.isOpened();
			this.unitListener.setConnectionState(opened);
			if (!opened) {
				String message = AppCore.getText(ChargeManager2010.class, "MSG_PORT_CLOSED");
				this.unitListener.getStatusBar().showMessage(message,
						MessageLevel.ERROR);
			} else {
				String message = AppCore.getText(RfidReader.class, "MSG_WAITING");
				this.unitListener.getStatusBar().showMessage(message);
			}
		}

	}

	public int[] getSupportedPorts() {
		return new int[0];
	}

	@Override
	public void configureUnit(String param, ConfigStore config) {
		// Builds the options panel if needed so the bindings have components to fill; storeUnit
		// below does the same for the reverse direction.
		this.getSettingsPanel();
		ConfigBinder.load(param, config, this.options.getBeepCheckBox(), "checkBoxBeep");
		ConfigBinder.load(param, config, this.options.getClipboardCheckBox(), "checkBoxClipboard");
		ConfigBinder.load(param, config, this.options.getResetTextField(), "textFieldReset");
	}

	@Override
	public void storeUnit(String param, ConfigStore config) {
		this.getSettingsPanel();
		ConfigBinder.store(param, config, this.options.getBeepCheckBox(), "checkBoxBeep");
		ConfigBinder.store(param, config, this.options.getClipboardCheckBox(), "checkBoxClipboard");
		ConfigBinder.store(param, config, this.options.getResetTextField(), "textFieldReset");
	}

	/**
	 * Standalone check that prints the decimal value of a fixed hex string and exits.
	 */
	public static void main(String[] args) {
		try {
			String hex = "001815F49C";
			System.out.println("dec=" + Long.parseLong(hex, 16));
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		System.exit(0);
	}

	// rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
