/*
 * Drives a six-bay battery charger over a serial port. connectPort starts a worker task, and
 * parseFrames reads the bytes gathered in buffer and cuts out one 22-byte frame per bay. updateBay
 * then decodes each frame into mode, state, voltage, current and capacities for the bay panels.
 * Bays are addressed by the strings "1" to "6" and mapped to array index minus one; bays 5 and 6
 * are shown as A and B. Per-bay state lives in parallel six-element arrays sharing that index, and
 * a bay is written to its record's database only between startLogging and stopLogging. The Swing
 * panels are built lazily, and getToolPanel must run before updateBays can reach the bay panels.
 */
package com.lf.battman.charger;

import com.lf.battman.battery.query.MxDataDao;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.panel.BatteryLinker;
import com.lf.battman.panel.BatteryPanel;
import com.lf.battman.panel.ChargingOptionsPanel;
import com.lf.battman.panel.LoggingOptionsPanel;
import com.lf.battman.serial.SerialDevice;
import com.lf.battman.serial.SerialSettingsSource;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.bytes.FrameFinder;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.Battery;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.button.BayButton;
import com.lf.commons.gui.panel.BackgroundPanel;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.data.Measurement;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.StringUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jssc.SerialPort;

/**
 * Acts as its own action and property listener for the bay buttons and panels it creates, so
 * clicks and enabled-state changes come back to this object.
 */
public class ChargeManagerDevice extends SerialDevice implements SerialSettingsSource, ActionListener, PropertyChangeListener {

	public static final String DEVICE_NAME = "Charge Manager 2015 (RS-232)";
	/**
	 * Display names by bay index; reportSchedule uses them to name the next bay, while internal
	 * bay ids stay the numeric strings "1" to "6".
	 */
	public static final String[] BAY_IDS = new String[]{"1", "2", "3", "4", "A", "B"};
	/**
	 * Indexed by the low nibble of frame byte 2 minus 7 in updateBay, so 0x07 maps to CHA and 0x0B
	 * to ALV.
	 */
	public static final String[] MODE_NAMES = new String[]{"CHA", "DIS", "CHK", "CYC", "ALV"};
	/**
	 * updateBay picks ERR for high nibble 8, RDY for 4 or 6, and otherwise TRI when byte 4 is 7;
	 * RDY and ERR also end a run when auto stop is on.
	 */
	public static final String[] STATE_NAMES = new String[]{"RDY", "ERR", "TRI"};

	protected Thread workerThread;
	/**
	 * Raw serial bytes not yet consumed; parseFrames drops everything up to the end of the last
	 * matched frame chain.
	 */
	protected ByteArrayOutputStream buffer;
	/**
	 * Holds the six latest 22-byte frames in bay order; parseFrames refills it under its own lock,
	 * and connectPort creates it only after a successful connect.
	 */
	protected Vector frames;
	protected Component scrollPane;
	/**
	 * Per-bay log state: Integer.MIN_VALUE means never logged or stopped with no rows, zero or
	 * more means an active run with that many rows written, and other negatives hold the negated
	 * count of a stopped run.
	 */
	protected int[] logCounts;
	protected BatteryPanel[] bayPanels;
	protected BayButton[] bayLabels;
	protected Component mainPanel;
	protected Component settingsPanel;
	protected ChargingOptionsPanel optionsPanel;
	protected Battery[] bayRecords;
	/**
	 * One random UUID per active run, set by startLogging and cleared by stopLogging, passed with
	 * every row so a run's rows share it.
	 */
	protected String[] bayUuids;
	protected LoggingOptionsPanel loggingPanel;
	/**
	 * Last decoded voltage and current per bay, so a frame whose bytes are not valid for these
	 * values still reports the previous reading; reset to null when the bay goes empty.
	 */
	protected Double[] voltages;
	protected Double[] currents;
	protected Double[] chargeCapacities;
	protected Double[] dischargeCapacities;
	/**
	 * Time of the last write per bay, used by the interval check in updateBay and by
	 * reportSchedule.
	 */
	protected Date[] lastLogTimes;
	/**
	 * refreshSettings treats a gap of 4000 ms or more since this time as a blocked line.
	 */
	protected Date lastDataTime;
	/**
	 * When set, refreshSettings shows the invalid-data warning and reports the connection as down.
	 */
	protected boolean invalidData;


	public ChargeManagerDevice() {
		super(DEVICE_NAME, ChargeManagerDevice.class.getResource("/com/lf/battman/resource/VOLTCRAFT_CM2015_SVG1600.png"));
		workerThread = null;
		buffer = null;
		frames = null;
		scrollPane = null;
		// Every bay starts in the never-logged state, so isFlowControlEnabled is false and
		// countLogged is zero until startLogging runs.
		logCounts = new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
		bayPanels = null;
		bayLabels = null;
		mainPanel = null;
		settingsPanel = null;
		optionsPanel = null;
		bayRecords = null;
		bayUuids = new String[]{null, null, null, null, null, null};
		loggingPanel = null;
		voltages = new Double[]{null, null, null, null, null, null};
		currents = new Double[]{null, null, null, null, null, null};
		chargeCapacities = new Double[]{null, null, null, null, null, null};
		dischargeCapacities = new Double[]{null, null, null, null, null, null};
		lastLogTimes = new Date[]{null, null, null, null, null, null};
		lastDataTime = null;
		invalidData = false;
		// The buffer and the record array are created here because parseFrames and updateBay index
		// them without null checks.
		buffer = new ByteArrayOutputStream();
		bayRecords = new Battery[6];
	}


	@Override
	protected void finalize() {
		try {
			super.finalize();
			// Stops the worker from feeding this object any further, then empties the frame list.
			if(workerThread != null) {
				try { workerThread.interrupt(); } catch(Exception e) { }
			}
			if(frames != null) {
				frames.removeAllElements();
				frames = null;
			}
		}
		catch(Throwable t) {
			// rethrow lets the Throwable from super.finalize escape unchanged although finalize
			// declares no checked exceptions.
			throw rethrow(t);
		}
	}


	@Override
	public Properties getSettings() {
		// Fixed line parameters: 9600 baud, 8 data bits, 1 stop bit, with parity and flow control
		// both given as 0.
		Properties props = new Properties();
		props.setProperty("INTERFACE", "RS-232");
		props.setProperty("BAUDRATE", String.valueOf(9600));
		props.setProperty("DATABITS", String.valueOf(8));
		props.setProperty("STOPBITS", String.valueOf(1));
		props.setProperty("PARITY", String.valueOf(0));
		props.setProperty("FLOWCONTROL", String.valueOf(0));
		return(props);
	}


	@Override
	public boolean isReadable() {
		return(false);
	}


	@Override
	public String getDeviceName() {
		return("CHARGER");
	}


	/**
	 * Same connect sequence as connectPort but starts SerialDumpTask2015 instead of the log task
	 * and leaves the frames list as it is.
	 */
	private boolean openDumpPort(SerialPort port) {

		boolean success = true;

		if(workerThread != null) {
			try { workerThread.interrupt(); } catch(Exception e) { }
		}

		if(port != null) {
			success = super.connectPort(port);
			if(success) {
				workerThread = new Thread(new SerialDumpTask2015(this), "[battman] " + getClass().getSimpleName());
				workerThread.setPriority(Thread.MAX_PRIORITY);
				workerThread.start();
			}
		}
		else {
			success = super.connectPort(port);
		}

		return(success);
	}


	@Override
	public boolean connectPort(SerialPort port) {

		boolean success = true;

		// Any earlier worker is interrupted before a new one is started for the new port.
		if(workerThread != null) {
			try { workerThread.interrupt(); } catch(Exception e) { }
		}

		if(port != null) {
			success = super.connectPort(port);
			if(success) {
				// A fresh empty frame list is needed before the log task starts, because
				// parseFrames locks on it and updateBays reads it.
				frames = new Vector(0);
				workerThread = new Thread(new SerialLogTask2015(this), "[battman] " + getClass().getSimpleName());
				workerThread.setPriority(Thread.MAX_PRIORITY);
				workerThread.start();
			}
		}
		else {
			// A null port disconnects: frames are emptied so a later updateBays shows every bay as
			// blank, then null is handed to the superclass.
			if(frames != null) {
				frames.removeAllElements();
			}
			success = super.connectPort(port);
		}

		return(success);
	}


	// looks for six 22-byte frames in a row, starting with the markers 21, 22, 23, 24, 29 and 30
	protected boolean parseFrames() {

		boolean parsed = false;

		try {

			// Works on a snapshot of the buffer, so all offsets below refer to this copy and not
			// to bytes arriving later.
			byte[] buf = buffer.toByteArray();

			// Candidate start offsets for each marker byte, as FrameFinder reports them in buf.
			int[] offsets21 = FrameFinder.findFrames(buf, (byte)21);
			int[] offsets22 = FrameFinder.findFrames(buf, (byte)22);
			int[] offsets23 = FrameFinder.findFrames(buf, (byte)23);
			int[] offsets24 = FrameFinder.findFrames(buf, (byte)24);
			int[] offsets29 = FrameFinder.findFrames(buf, (byte)29);
			int[] offsets30 = FrameFinder.findFrames(buf, (byte)30);

			// Nested search for a chain where each frame starts exactly 22 bytes after the
			// previous one. Example: markers at 10, 32, 54, 76, 98 and 120 match, and 120 + 22 =
			// 142 must not exceed buf.length so the last frame is complete.
			for(int i21 = 0; i21 < offsets21.length; i21++) {
			for(int i22 = 0; i22 < offsets22.length; i22++) {
				if(offsets22[i22] == offsets21[i21] + 22) {
				for(int i23 = 0; i23 < offsets23.length; i23++) {
					if(offsets23[i23] == offsets22[i22] + 22) {
					for(int i24 = 0; i24 < offsets24.length; i24++) {
						if(offsets24[i24] == offsets23[i23] + 22) {
						for(int i29 = 0; i29 < offsets29.length; i29++) {
							if(offsets29[i29] == offsets24[i24] + 22) {
							for(int i30 = 0; i30 < offsets30.length; i30++) {
								if(offsets30[i30] == offsets29[i29] + 22 && offsets30[i30] + 22 <= buf.length) {

									// The list is cleared and refilled inside one block
									// synchronized on frames, so code locking on it sees either
									// the old six frames or the new six.
									synchronized(frames) {
										frames.removeAllElements();
										frames.addElement(ArrayUtil.copyRange(buf, offsets21[i21], offsets21[i21] + 22));
										frames.addElement(ArrayUtil.copyRange(buf, offsets22[i22], offsets22[i22] + 22));
										frames.addElement(ArrayUtil.copyRange(buf, offsets23[i23], offsets23[i23] + 22));
										frames.addElement(ArrayUtil.copyRange(buf, offsets24[i24], offsets24[i24] + 22));
										frames.addElement(ArrayUtil.copyRange(buf, offsets29[i29], offsets29[i29] + 22));
										frames.addElement(ArrayUtil.copyRange(buf, offsets30[i30], offsets30[i30] + 22));
										AppCore.log(Level.FINE, "");
										AppCore.log(Level.FINE, "frame1=" + ArrayUtil.toHexString((byte[])frames.elementAt(0), true, true));
										AppCore.log(Level.FINE, "frame2=" + ArrayUtil.toHexString((byte[])frames.elementAt(1), true, true));
										AppCore.log(Level.FINE, "frame3=" + ArrayUtil.toHexString((byte[])frames.elementAt(2), true, true));
										AppCore.log(Level.FINE, "frame4=" + ArrayUtil.toHexString((byte[])frames.elementAt(3), true, true));
										AppCore.log(Level.FINE, "frame5=" + ArrayUtil.toHexString((byte[])frames.elementAt(4), true, true));
										AppCore.log(Level.FINE, "frame6=" + ArrayUtil.toHexString((byte[])frames.elementAt(5), true, true));
									}

									// Keeps only the bytes after the matched chain; in the
									// example, bytes from 142 on stay in the buffer and the next
									// search starts there.
									buffer.reset();
									if(offsets30[i30] + 22 < buf.length)
										buffer.write(buf, offsets30[i30] + 22, buf.length - offsets30[i30] - 22);  // truncate buffer

									// One timestamp taken after the match serves all six bays, so
									// they are logged and scheduled against the same instant.
									updateBays(new Date());

									parsed = true;
									break;
								}
							}
							}
						}
						}
					}
					}
				}
				}
			}
			}

		}
		catch(Throwable t) {
			// Any failure is printed and the method returns whatever parsed held at that point.
			t.printStackTrace();
		}

		return(parsed);
	}


	protected void updateBays(Date timestamp) {

		// Nothing to update before getToolPanel has built the bay panels.
		if(scrollPane == null)
			return;

		// With no frames, each panel gets the blank state: empty flag set, no log count and -1
		// readings.
		if(frames.isEmpty()) {
			bayPanels[0].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[1].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[2].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[3].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[4].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[5].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
		}
		else {
			// Frame order follows the marker order 21, 22, 23, 24, 29, 30, so frame i feeds bay i
			// + 1.
			updateBay(bayPanels[0], bayLabels[0], (byte[])frames.elementAt(0), "1", timestamp);
			updateBay(bayPanels[1], bayLabels[1], (byte[])frames.elementAt(1), "2", timestamp);
			updateBay(bayPanels[2], bayLabels[2], (byte[])frames.elementAt(2), "3", timestamp);
			updateBay(bayPanels[3], bayLabels[3], (byte[])frames.elementAt(3), "4", timestamp);
			updateBay(bayPanels[4], bayLabels[4], (byte[])frames.elementAt(4), "5", timestamp);
			updateBay(bayPanels[5], bayLabels[5], (byte[])frames.elementAt(5), "6", timestamp);
		}
	}


	/**
	 * Decodes one 22-byte frame for bay bayid ("1" to "6"), writes it to the bay's database during
	 * an active run, then pushes the values to the panel and handles a battery being inserted or
	 * removed. Everything is inside one try block, so a failure skips the remaining steps and is
	 * only printed.
	 */
	protected void updateBay(BatteryPanel panel, BayButton label, byte[] buf, String bayid, Date timestamp) {

		AppCore core = AppCore.getInstance();

		int t1 = 0;
		int t2 = 0;
		String cycleMode = null;
		String cycleStatus = null;
		double voltage = -1;
		double current = -1;
		double chargeCapacity = -1;
		double dischargeCapacity = -1;
		boolean charging = false;
		boolean discharging = false;
		boolean empty = true;
		boolean hasRecord = false;

		try {

			// Bytes 15 and 16 are the two parts of the run time, shown as t1:t2 with two digits
			// each; 3 and 7 become 03:07.
			t1 = buf[15] & 0xFF;
			t2 = buf[16] & 0xFF;

			// Low nibble of byte 2 selects the mode: 0x07 to 0x0B map to MODE_NAMES 0 to 4, and
			// any other value leaves cycleMode null, which for bays 5 and 6 means empty.
			switch(buf[2] & 0x0F) {
			case (byte)0x07:
				cycleMode = MODE_NAMES[0];
				break;
			case (byte)0x08:
				cycleMode = MODE_NAMES[1];
				break;
			case (byte)0x09:
				cycleMode = MODE_NAMES[2];
				break;
			case (byte)0x0A:
				cycleMode = MODE_NAMES[3];
				break;
			case (byte)0x0B:
				cycleMode = MODE_NAMES[4];
				break;
			}

			// High nibble of byte 2 selects the state; byte 2 = 0x47 gives mode CHA from low
			// nibble 7 and state RDY from high nibble 4.
			switch((buf[2] & 0xF0) >> 4) {
			case (byte)0x08:
				cycleStatus = STATE_NAMES[1];
				break;
			case (byte)0x04:
			case (byte)0x06:
				cycleStatus = STATE_NAMES[0];
				break;
			// TRI is set only when no other state applies and byte 4 is 7, which also counts as
			// charging below.
			default:
				if(buf[4] == (byte)0x07)
					cycleStatus = STATE_NAMES[2];
				break;
			}

			// Byte 21 decides whether this frame's voltage and current bytes are used for the
			// present activity.
			int auxChargePower = buf[21] & 0xFF;

			// Byte 4 encodes the activity: odd values 1 to 7 mean charging, even values 2 to 6
			// discharging, anything else neither.
			charging = buf[4] == (byte)0x01 || buf[4] == (byte)0x03 || buf[4] == (byte)0x05 || buf[4] == (byte)0x07;
			discharging = buf[4] == (byte)0x02 || buf[4] == (byte)0x04 || buf[4] == (byte)0x06;

			// Starts from the cached reading, or -1 if none, which stays when this frame's voltage
			// bytes are not used.
			voltage = (voltages[Integer.parseInt(bayid) - 1] != null) ? voltages[Integer.parseInt(bayid) - 1].doubleValue() : (-1);

			if((charging && auxChargePower == 30) || (discharging && auxChargePower == 5) || cycleStatus != null) {
				// Big-endian millivolts at bytes 11 and 12: 0x2F 0x3A gives 47 * 256 + 58 = 12090,
				// that is 12.09 V.
				voltage = ((buf[11] & 0xFF) * 256 + (buf[12] & 0xFF)) / 1000D;
				voltages[Integer.parseInt(bayid) - 1] = voltage;
			}

			current = (currents[Integer.parseInt(bayid) - 1] != null) ? currents[Integer.parseInt(bayid) - 1].doubleValue() : (-1);

			// Current is taken on every charging frame but, when discharging, only with byte 21
			// equal to 5; bytes 13 and 14 are used unscaled and logged in mA, so 0x03 0xE8 gives
			// 1000.
			if(charging || (discharging && auxChargePower == 5) || cycleStatus != null) {
				current = (buf[13] & 0xFF) * 256 + (buf[14] & 0xFF);
				currents[Integer.parseInt(bayid) - 1] = current;
			}

			// Capacities are three bytes in a non-sequential order, divided by 100: charge uses
			// bytes 7, 9, 6 from high to low, so 0x00 0x04 0xD2 gives 1234 / 100 = 12.34;
			// discharge uses bytes 10, 5, 8 the same way.
			chargeCapacity = ((buf[7] & 0xFF) * 65536 + (buf[9] & 0xFF) * 256 + (buf[6] & 0xFF)) / 100D;
			dischargeCapacity = ((buf[10] & 0xFF) * 65536 + (buf[5] & 0xFF) * 256 + (buf[8] & 0xFF)) / 100D;

			// For bays 1 to 4 a zero byte 18 marks an empty bay; bays 5 and 6 instead count as
			// empty when no mode was decoded.
			empty = (buf[18] & 0xFF) == 0;

			if(bayid.equals("5") || bayid.equals("6")) {
				empty = (cycleMode == null);
			}

			// An empty bay drops its cached readings so a newly inserted battery does not start
			// from them.
			if(empty) {
				voltages[Integer.parseInt(bayid) - 1] = null;
				currents[Integer.parseInt(bayid) - 1] = null;
				chargeCapacities[Integer.parseInt(bayid) - 1] = null;
				dischargeCapacities[Integer.parseInt(bayid) - 1] = null;
			}

			boolean adminOnly = false;

			hasRecord = (bayRecords[Integer.parseInt(bayid) - 1] != null);

			if(hasRecord) {

				DbConnection conn = bayRecords[Integer.parseInt(bayid) - 1].getConnection();

				if(conn != null) {
					// adminOnly goes to the panel and is true when the database manager reports
					// role code 24 for the record's connection.
					adminOnly = ((DatabaseManager)conn.getDatabase()).getUserRole(conn) == 24;
				}
			}

			int mid = -1;

			// Only a bay in an active run is logged; this path reads the bay record without a null
			// check, as startLogging also requires one.
			if(logCounts[Integer.parseInt(bayid) - 1] >= 0) {

				String battNo = bayid;
				if(bayid.equals("5"))
					battNo = "A";
				else if(bayid.equals("6"))
					battNo = "B";

				final DbConnection conn = bayRecords[Integer.parseInt(bayid) - 1].getConnection();
				final Database db = conn.getDatabase();

				Measurement measurement = db.getMeasurement(conn);
				if(measurement != null) {
					mid = measurement.getId();
				}

				final String dbsn = conn.getSerialNumber();

				final String uuid = bayUuids[Integer.parseInt(bayid) - 1];
				final int battid = bayRecords[Integer.parseInt(bayid) - 1].getInt("MYID");
				final String runTime = BatteryPanel.TWO_DIGITS.format(t1) + ':' + BatteryPanel.TWO_DIGITS.format(t2);

				final boolean autoStop = loggingPanel.getStopLogCheckBox().isSelected();
				final boolean stop = (cycleStatus != null && (cycleStatus.equals(STATE_NAMES[0]) || cycleStatus.equals(STATE_NAMES[1])) && autoStop);

				int dvid = -1;

				// The rows carry this.dvid only when databaseDevice's measurement value "2" equals
				// this connection's measurement value "1"; otherwise -1 is written.
				String channelString = db.getMeasurement(conn).getValue("1");

				if(databaseDevice != null && databaseDevice.getDatabase().getMeasurement(databaseDevice).getValue("2").equals(channelString)) {
					dvid = this.dvid;
				}

				// Interval in seconds from the combo box; an unreadable choice falls back to 1.
				int logInterval = 1;
				try {
					logInterval = Integer.parseInt((String)loggingPanel.getIntervalComboBox().getSelectedItem());
				}
				catch(Exception e) {
					;
				}

				Long lastTimePlusInterval = null;

				if(lastLogTimes[Integer.parseInt(bayid) - 1] != null) {
					lastTimePlusInterval = Long.valueOf(lastLogTimes[Integer.parseInt(bayid) - 1].getTime() + logInterval * 1000);
				}

				// A row set is written when the interval is 2 (every frame), when the bay has no
				// earlier write, once the interval has passed, or on a final RDY or ERR frame with
				// auto stop. Example: last write at 10:00:00 with interval 60 writes again at the
				// first frame at or after 10:01:00.
				if(logInterval == 2 || lastLogTimes[Integer.parseInt(bayid) - 1] == null || timestamp.getTime() >= lastTimePlusInterval.longValue() || stop) {

					lastLogTimes[Integer.parseInt(bayid) - 1] = timestamp;

					// Count before this frame's writes, so the status message can show how many
					// rows this frame added.
					final int logCount = logCounts[Integer.parseInt(bayid) - 1];

					// The raw frame goes in first when raw data logging is on; values equal to -1
					// are skipped, and each insert here raises the bay count by one.
					if(loggingPanel.getRawDataCheckBox().isSelected()) {
						db.execute(conn, MxDataDao.buildMxRawDataInsert(conn, uuid, battid, dvid, DEVICE_NAME, battNo, buf, 'A', timestamp, dbsn));
						logCounts[Integer.parseInt(bayid) - 1]++;
					}

					if(voltage != -1) {
						db.execute(conn, MxDataDao.buildMxDataInsert(conn, uuid, battid, dvid, DEVICE_NAME, battNo, "VOLTAGE", voltage, "V", cycleMode, cycleStatus, runTime, null, 'A', timestamp, dbsn));
						logCounts[Integer.parseInt(bayid) - 1]++;
					}

					if(current != -1) {
						db.execute(conn, MxDataDao.buildMxDataInsert(conn, uuid, battid, dvid, DEVICE_NAME, battNo, "CURRENT", current, "mA", cycleMode, cycleStatus, runTime, null, 'A', timestamp, dbsn));
						logCounts[Integer.parseInt(bayid) - 1]++;
					}

					if(chargeCapacity != -1) {
						db.execute(conn, MxDataDao.buildMxDataInsert(conn, uuid, battid, dvid, DEVICE_NAME, battNo, "CCAP", chargeCapacity, "mAh", cycleMode, cycleStatus, runTime, null, 'A', timestamp, dbsn));
						logCounts[Integer.parseInt(bayid) - 1]++;
					}

					if(dischargeCapacity != -1) {
						db.execute(conn, MxDataDao.buildMxDataInsert(conn, uuid, battid, dvid, DEVICE_NAME, battNo, "DCAP", dischargeCapacity, "mAh", cycleMode, cycleStatus, runTime, null, 'A', timestamp, dbsn));
						logCounts[Integer.parseInt(bayid) - 1]++;
					}

					// Flashes for 2000 ms the rows added now and the total over all active runs
					// from countLogged.
					if(unitListener != null) {
						String statusText = AppCore.getTextWithArgs(ChargeManager2010.class, "MSG_LOGGED",
								new String[] { "(%count%)", "(%total%)" },
								new String[] { String.valueOf(logCounts[Integer.parseInt(bayid) - 1] - logCount), String.valueOf(countLogged()) }
						);

						unitListener.getStatusBar().flashMessage(statusText, MessageLevel.INFO, 2000);
					}
				}
				else if(timestamp.getTime() < lastTimePlusInterval.longValue() && unitListener != null) {
					reportSchedule(timestamp, logInterval);
				}

				// Ending the run after the writes lets the final RDY or ERR frame be stored before
				// the count turns negative.
				if(cycleStatus != null && (cycleStatus.equals(STATE_NAMES[0]) || cycleStatus.equals(STATE_NAMES[1])) && autoStop) {
					stopLogging(bayid);
				}
			}

			// Compares the panel's previous empty flag with this frame's to detect removal and
			// insertion.
			final boolean oldEmpty = panel.isEmpty();
			final boolean recordRemoved = (!oldEmpty && empty);

			String battNo = bayid;
			if(bayid.equals("5"))
				battNo = "A";
			else if(bayid.equals("6"))
				battNo = "B";

			panel.setMeasurement(
					t1, t2, cycleMode, cycleStatus, voltage, current, chargeCapacity, dischargeCapacity,
					empty, logCounts[Integer.parseInt(bayid) - 1], charging, discharging, mid, adminOnly
			);

			// Removal clears the battery from panel and bay and shows the plain bay name again.
			if(recordRemoved) {

				panel.clearBattery();
				bayRecords[Integer.parseInt(bayid) - 1] = null;

				label.setIcon(null);
				label.setText(battNo);
			}
			else if(!recordRemoved && oldEmpty && !empty) {

				Battery battRecord = core.getRfidBattery();

				boolean assignFromRfid = (optionsPanel != null && optionsPanel.getClipboardCheckBox().isSelected());
				DbConnection uiConn = unitListener.getSelectedDevice();
				DbConnection rfidConn = (battRecord != null) ? battRecord.getConnection() : null;

				if(battRecord != null && assignFromRfid && (uiConn == null || uiConn == rfidConn)) {

					assignBay(bayid, battRecord);
					bayPanels[Integer.parseInt(bayid) - 1].setTitle((String)battRecord.get("MYNAME", String.class, ""));

					if(optionsPanel != null && optionsPanel.getResetCheckBox().isSelected()) {
						BatteryLinker.propagateTag(battRecord);
					}
				}
				else {

					Runnable task = new ImageTaskForPanel2015(this, bayid, label, empty);
					new Thread(task).start();
				}
			}

		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shows in the status bar the seconds until the next scheduled write and the bay it belongs
	 * to.
	 */
	private void reportSchedule(Date timestamp, int logInterval) {

		if(unitListener == null)
			return;

		String lastStatusText = super.unitListener.getStatusBar().getText();

		if(lastStatusText != null && StringUtil.matchesRegex(lastStatusText, AppCore.getText(ChargeManager2010.class, "MSG_LOGGED_REGEX"))) {
			return;  // status has just been reported
		}

		long nextLogTime = Long.MAX_VALUE;
		String nextBayNo = null;

		// Scans bays with an active run and a known last write for the earliest next time; on a
		// tie the later bay wins, since the equality test also holds for it.
		for(int i = 0; i < lastLogTimes.length; i++) {

			Date lastSchedule = lastLogTimes[i];

			if(lastSchedule != null) {

				long nextSchedule = lastSchedule.getTime() + logInterval * 1000;
				int logCount = logCounts[i];

				if(logCount >= 0) {

					nextLogTime = Math.min(nextLogTime, nextSchedule);

					if(nextLogTime == nextSchedule) {
						nextBayNo = BAY_IDS[i];
					}
				}
			}
		}

		// Integer division truncates: next write at 10:01:00 with now 10:00:35.600 gives 24400 /
		// 1000 = 24 seconds.
		long secondsLeft = (nextLogTime - timestamp.getTime()) / 1000L;

		// When no bay has an active run with a known write time, nothing is shown.
		if(nextLogTime != Long.MAX_VALUE) {

			String statusText = AppCore.getTextWithArgs(ChargeManager2010.class, "MSG_SCHEDULED",
					new String[] { "(%seconds%)", "(%bay%)" },
					new String[] { String.valueOf(secondsLeft), nextBayNo }
			);

			super.unitListener.getStatusBar().setText(statusText);
		}
	}


	@Override
	public Component getSettingsPanel() {

		// Built once; configureUnit and storeUnit call this first so the option panels exist
		// before binding.
		if(settingsPanel == null) {

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 2));

			optionsPanel = new ChargingOptionsPanel();
			panel.add(optionsPanel, BorderLayout.NORTH);

			loggingPanel = new LoggingOptionsPanel();
			// Interval choices in seconds, as updateBay multiplies them by 1000; 60 is preselected
			// and 2 writes every frame.
			String[] items = new String[] { "2", "10", "30", "60", "300", "600", "900" };
			loggingPanel.setIntervalItems(items, "60");
			panel.add(loggingPanel, BorderLayout.SOUTH);

			settingsPanel = panel;
		}

		return(settingsPanel);
	}


	@Override
	public Component getMainPanel() {

		// Built once on a null layout, so button positions come only from layoutBays;
		// PanelResizeListener2015 is added as the panel's component listener.
		if(mainPanel == null) {

			BackgroundPanel panel = new BackgroundPanel();
			panel.setDoubleBuffered(true);
			panel.setLayout(null);
			panel.setBackgroundImage(((ImageIcon)ResourceManager.getInstance().request(url.toString())).getImage());

			getToolPanel();  // creates the bay panels

			// Ten slots are allocated but only indices 0 to 5 are filled and used.
			bayLabels = new BayButton[10];

			Font font1 = new Font("Tahoma", Font.BOLD, 36);

			bayLabels[0] = ChargeManager2010.createBayButton("1", "1", this, font1);
			panel.add(bayLabels[0]);

			bayLabels[1] = ChargeManager2010.createBayButton("2", "2", this, font1);
			panel.add(bayLabels[1]);

			bayLabels[2] = ChargeManager2010.createBayButton("3", "3", this, font1);
			panel.add(bayLabels[2]);

			bayLabels[3] = ChargeManager2010.createBayButton("4", "4", this, font1);
			panel.add(bayLabels[3]);

			// Bays A and B get a smaller font to match their smaller buttons in layoutBays.
			Font font2 = new Font("Tahoma", Font.BOLD, 28);

			bayLabels[4] = ChargeManager2010.createBayButton("A", "5", this, font2);
			panel.add(bayLabels[4]);

			bayLabels[5] = ChargeManager2010.createBayButton("B", "6", this, font2);
			panel.add(bayLabels[5]);

			mainPanel = panel;

			panel.addComponentListener(new PanelResizeListener2015(this));
		}

		return(mainPanel);
	}


	/**
	 * Button rectangles are fixed in the 1600 by 1384 pixel coordinates of the background image
	 * and scaled to its drawn size, plus the panel insets. Example: drawn at 800 by 692, bay 1
	 * lands at 48, 74 with size 100 by 243. Small per-bay offsets fit each slot in the picture;
	 * any exception leaves the buttons where they were.
	 */
	protected void layoutBays() {

		if(mainPanel == null)
			return;

		try {

			BackgroundPanel panel = (BackgroundPanel)mainPanel;

			Dimension size = panel.getImageSize();
			Insets insets = panel.getInsets();

			double imgWidth = 1600;
			double imgHeight = 1384;

			double buttonWidth = 200 * size.getWidth() / imgWidth;
			double buttonHeight = 486 * size.getHeight() / imgHeight;

			double b1x = 96 * size.getWidth() / imgWidth;
			double b1y = 148 * size.getHeight() / imgHeight;

			bayLabels[0].setBounds((int)b1x + insets.left, (int)b1y + insets.top, (int)buttonWidth, (int)buttonHeight);

			double b2x = 1300 * size.getWidth() / imgWidth;
			double b2y = 148 * size.getHeight() / imgHeight;

			bayLabels[1].setBounds((int)b2x + insets.left, (int)(b2y + 7 * size.getWidth() / imgWidth) + insets.top, (int)buttonWidth, (int)(buttonHeight - 12 * size.getHeight() / imgHeight));

			double b3x = 99 * size.getWidth() / imgWidth;
			double b3y = 705 * size.getHeight() / imgHeight;

			bayLabels[2].setBounds((int)b3x + insets.left, (int)b3y + insets.top, (int)buttonWidth, (int)(buttonHeight - 10 * size.getHeight() / imgHeight));

			double b4x = 1302 * size.getWidth() / imgWidth;
			double b4y = 700 * size.getHeight() / imgHeight;

			bayLabels[3].setBounds((int)b4x + insets.left, (int)b4y + insets.top, (int)(buttonWidth - 3 * size.getWidth() / imgWidth), (int)(buttonHeight - 15 * size.getHeight() / imgHeight));

			double buttonWidth2 = 162 * size.getWidth() / imgWidth;
			double buttonHeight2 = 290 * size.getHeight() / imgHeight;

			double b5x = 395 * size.getWidth() / imgWidth;
			double b5y = 1029 * size.getHeight() / imgHeight;

			bayLabels[4].setBounds((int)b5x + insets.left, (int)b5y + insets.top, (int)buttonWidth2, (int)buttonHeight2);

			double b6x = 1056 * size.getWidth() / imgWidth;
			double b6y = 1027 * size.getHeight() / imgHeight;

			bayLabels[5].setBounds((int)b6x + insets.left, (int)b6y + insets.top, (int)buttonWidth2, (int)(buttonHeight2 - 7 * size.getHeight() / imgHeight));
		}
		catch(Exception e) {
		}
	}


	@Override
	public Component getToolPanel() {

		// One full-width column and six rows at preferred height with 2-pixel vertical gaps,
		// scrolling only vertically.
		if(scrollPane == null) {

			JPanel panel = new JPanel();
			panel.setLayout(new TableLayout(
					new double[][]{
						{TableLayout.FILL},
						{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}
					}
			));
			((TableLayout)panel.getLayout()).setHGap(0);
			((TableLayout)panel.getLayout()).setVGap(2);

			// Panel index matches the bay index used by every per-bay array; the last flag
			// alternates false and true from bay to bay.
			bayPanels = new BatteryPanel[6];
			bayPanels[0] = ChargeManager2010.createBayPanel(this, "1", "1", this, this, false);
			bayPanels[1] = ChargeManager2010.createBayPanel(this, "2", "2", this, this, true);
			bayPanels[2] = ChargeManager2010.createBayPanel(this, "3", "3", this, this, false);
			bayPanels[3] = ChargeManager2010.createBayPanel(this, "4", "4", this, this, true);
			bayPanels[4] = ChargeManager2010.createBayPanel(this, "A", "5", this, this, false);
			bayPanels[5] = ChargeManager2010.createBayPanel(this, "B", "6", this, this, true);

			panel.add(bayPanels[0], new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[1], new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[2], new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[3], new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[4], new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[5], new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			JScrollPane scroll = new JScrollPane(panel);
			scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

			scrollPane = scroll;
		}

		return(scrollPane);
	}


	@Override
	public boolean isConnected() {
		// Reports true regardless of port state; the link state is passed to unitListener in
		// refreshSettings instead.
		return(true);
	}


	@Override
	public void refreshSettings() {

		final int TIMEOUT = 4000;

		// Runs only when no bay has an active run, so logging messages in the status bar are not
		// replaced.
		if(unitListener != null && !isFlowControlEnabled()) {

			// blocked needs an earlier data time; before any data arrives only invalidData and the
			// port state count.
			boolean blocked = (lastDataTime != null && new Date().getTime() - lastDataTime.getTime() >= TIMEOUT);
			boolean open = (serialPort != null && serialPort.isOpened());

			// Checks run in order blocked, invalid data, closed port, and the first that holds
			// decides the warning.
			unitListener.setConnectionState(Boolean.valueOf(!blocked && !invalidData && open));

			if(blocked) {
				String statusText = AppCore.getText(ChargeManager2010.class, "MSG_BLOCKED");
				unitListener.getStatusBar().setMessage(statusText, MessageLevel.WARNING);
			}
			else if(invalidData) {
				String statusText = AppCore.getText(ChargeManager2010.class, "MSG_INVALID_DATA");
				unitListener.getStatusBar().setMessage(statusText, MessageLevel.WARNING);
			}
			else if(!open) {
				String statusText = AppCore.getText(ChargeManager2010.class, "MSG_PORT_CLOSED");
				unitListener.getStatusBar().setMessage(statusText, MessageLevel.WARNING);
			}
			else {
				String statusText = AppCore.getText(ChargeManager2010.class, "MSG_OK");
				unitListener.getStatusBar().setText(statusText);
			}
		}
	}


	/**
	 * Collects the distinct non-negative MYID values of the assigned bay records in bay order;
	 * bays without records are skipped, so no records gives an empty array.
	 */
	@Override
	public int[] getBaudRates() {

		int[] baudRates = new int[0];

		for(Battery battery : bayRecords) {

			if(battery != null) {

				int baudRate = battery.getInt("MYID", -1);
				if(baudRate >= 0 && !ArrayUtil.contains(baudRate, baudRates)) {
					baudRates = (int[])ArrayUtil.append(baudRates, Integer.valueOf(baudRate));
				}
			}
		}

		return(baudRates);
	}


	@Override
	public boolean isFlowControlEnabled() {

		// True while any bay has an active run (count zero or more), which the class uses as its
		// logging-in-progress test.
		for(int i = 0; i < logCounts.length; i++) {
			if(logCounts[i] >= 0) {
				return(true);
			}
		}

		return(false);
	}


	/**
	 * Sums counts of active runs only; stopped runs hold negative values and are left out.
	 * Example: counts 5, MIN_VALUE, -3, 0 give 5.
	 */
	public int countLogged() {

		int count = 0;
		for(int i = 0; i < logCounts.length; i++)
			if(logCounts[i] >= 0)
				count += logCounts[i];

		return(count);
	}


	/**
	 * Stores record for the bay and updates its button: the record's photo scaled to the button
	 * less 5 pixels, with a name and uid tooltip, when it decodes; otherwise a generic battery
	 * icon for an occupied bay or the bay name for an empty one. A null record clears the
	 * assignment.
	 */
	public void assignBay(String bayid, Battery record) {

		if(record != null) {
			DbConnection conn = record.getConnection();
			conn.getDatabase().getUid(conn);
		}

		bayRecords[Integer.parseInt(bayid) - 1] = record;

		if(record != null) {

			try {

				byte[] photo = (byte[])record.get("MYPHOTO", byte[].class);

				if(photo != null && photo.length >= 1) {

					ImageIcon photoIcon = ImageUtil.createIcon(photo);

					// A width or height of -1 means the image did not load, so the generic icon is
					// used instead.
					if(photoIcon != null && photoIcon.getIconWidth() != -1 && photoIcon.getIconHeight() != -1) {

						Dimension size = bayLabels[Integer.parseInt(bayid) - 1].getSize();
						Image img = ImageUtil.scaleImage(photoIcon.getImage(), scrollPane, size.width - 5, size.height - 5);

						bayLabels[Integer.parseInt(bayid) - 1].setIcon(new ImageIcon(img));
						bayLabels[Integer.parseInt(bayid) - 1].setText(null);

						DbConnection conn = record.getConnection();
						String uid = conn.getDatabase().getUid(conn);
						String name = (String)record.get("MYNAME", String.class);

						bayLabels[Integer.parseInt(bayid) - 1].setToolTipText(name + " [" + uid + ']');
						return;
					}
				}

			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		// Reached with no record, no usable photo, or an error while loading it.
		boolean empty = bayPanels[Integer.parseInt(bayid) - 1].isEmpty();

		String battNo = bayid;
		if(bayid.equals("5"))
			battNo = "A";
		else if(bayid.equals("6"))
			battNo = "B";

		Dimension size = bayLabels[Integer.parseInt(bayid) - 1].getSize();
		Image img = ImageUtil.scaleImage(BattmanResources.loadIcon(BattmanResources.battery128Icon).getImage(), scrollPane, size.width - 5, size.height - 5);

		bayLabels[Integer.parseInt(bayid) - 1].setIcon((empty) ? null : new ImageIcon(img));
		bayLabels[Integer.parseInt(bayid) - 1].setText((empty) ? battNo : null);
		bayLabels[Integer.parseInt(bayid) - 1].setToolTipText(AppCore.getText(ChargeManager2010.class, "TIP_IMAGE"));
	}


	/**
	 * Starts a run: count 0 makes the bay active, a new UUID tags its rows and the bay panel is
	 * attached to the record's database. The bay must have a record, since its connection is read
	 * without a check; controls are disabled during the run.
	 */
	public boolean startLogging(String bayid) {

		boolean result = true;

		logCounts[Integer.parseInt(bayid) - 1] = 0;
		bayUuids[Integer.parseInt(bayid) - 1] = UUID.randomUUID().toString();

		DbConnection conn = bayRecords[Integer.parseInt(bayid) - 1].getConnection();
		conn.getDatabase().attachPanel(bayPanels[Integer.parseInt(bayid) - 1], conn);

		if(unitListener != null) {
			unitListener.setControlsEnabled(false);
		}

		return(result);
	}


	public boolean stopLogging(String bayid) {

		boolean result = true;
		int curCount = logCounts[Integer.parseInt(bayid) - 1];

		// A bay without an active run is left untouched, so repeated calls change nothing.
		if(curCount < 0)
			return(result);

		AppCore.log(Level.CONFIG, "Stopped logging for bay " + bayid);

		// A stopped run keeps its count negated, so 17 rows become -17; a run with no rows goes
		// back to MIN_VALUE, since 0 would still read as active.
		logCounts[Integer.parseInt(bayid) - 1] = (curCount >= 1) ? curCount * -1 : Integer.MIN_VALUE;
		bayUuids[Integer.parseInt(bayid) - 1] = null;

		Battery battery = bayRecords[Integer.parseInt(bayid) - 1];

		if(battery != null) {

			DbConnection conn = battery.getConnection();
			conn.getDatabase().detachPanel(bayPanels[Integer.parseInt(bayid) - 1], conn);
		}

		// Controls come back and the status text is cleared only when no other bay is still in an
		// active run.
		if(unitListener != null) {

			unitListener.setControlsEnabled(!isFlowControlEnabled());

			if(!isFlowControlEnabled()) {
				unitListener.getStatusBar().setText("");
			}
		}

		return(result);
	}


	/**
	 * Returns the raw state, so callers must treat negative values as not logging.
	 */
	public int getLogCount(String bayid) {
		return(logCounts[Integer.parseInt(bayid) - 1]);
	}


	@Override
	public void configureUnit(String driverName, ConfigStore config) {

		// The bound components exist only after getSettingsPanel has run.
		getSettingsPanel();

		ConfigBinder.load(driverName, config, optionsPanel.getClipboardCheckBox(), "checkBoxClipboard");
		ConfigBinder.load(driverName, config, optionsPanel.getResetCheckBox(), "checkBoxReset");
		ConfigBinder.load(driverName, config, loggingPanel.getAutoLogCheckBox(), "checkBoxAutoLog");
		ConfigBinder.load(driverName, config, loggingPanel.getStopLogCheckBox(), "checkBoxStopLog");
		ConfigBinder.load(driverName, config, loggingPanel.getRawDataCheckBox(), "checkBoxRawData");
		ConfigBinder.load(driverName, config, loggingPanel.getIntervalComboBox(), "comboBoxInterval");
	}


	@Override
	public void storeUnit(String driverName, ConfigStore config) {

		getSettingsPanel();

		// Stores the same six components under the same keys configureUnit reads.
		ConfigBinder.store(driverName, config, optionsPanel.getClipboardCheckBox(), "checkBoxClipboard");
		ConfigBinder.store(driverName, config, optionsPanel.getResetCheckBox(), "checkBoxReset");
		ConfigBinder.store(driverName, config, loggingPanel.getAutoLogCheckBox(), "checkBoxAutoLog");
		ConfigBinder.store(driverName, config, loggingPanel.getStopLogCheckBox(), "checkBoxStopLog");
		ConfigBinder.store(driverName, config, loggingPanel.getRawDataCheckBox(), "checkBoxRawData");
		ConfigBinder.store(driverName, config, loggingPanel.getIntervalComboBox(), "comboBoxInterval");
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// The work is deferred to the Swing event thread through BatteryActionTask2015.
		SwingUtilities.invokeLater(new BatteryActionTask2015(this, e));
	}


	@Override
	public void propertyChange(PropertyChangeEvent e) {

		// Reacts only to enabled changes of buttons whose action command parses as a bay number:
		// enabling starts a run when auto logging is on, disabling stops it.
		Object source = e.getSource();

		if(!(source instanceof JButton))
			return;

		String propName = e.getPropertyName();

		if(propName.equals("enabled")) {
			if(String.valueOf(e.getNewValue()).equals("true") && loggingPanel.getAutoLogCheckBox().isSelected()) {
				String bayid = ((JButton)source).getActionCommand();
				AppCore.log(Level.CONFIG, "Started automatic logging for bay " + bayid);
				startLogging(bayid);
			}
			else if(String.valueOf(e.getNewValue()).equals("false")) {
				stopLogging(((JButton)source).getActionCommand());
			}
		}
	}


	// passes a checked throwable on without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown unchanged and
		// no RuntimeException is ever returned.
		throw (T)thrown;
	}

}
