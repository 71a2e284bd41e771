/*
 * Reads a ten-bay charger's status from a serial port and turns it into per-bay displays and
 * database rows. After a successful connectPort, a reader thread fills rawBuffer. parseFrames cuts
 * the bytes into sets of ten 22-byte frames and passes them through updateBays to updateBay, which
 * decodes mode, state, voltage, current and capacities for each bay. Per-bay state lives in
 * parallel arrays indexed by bay id minus one, and entryCounts tells whether a bay is logging.
 * getToolPanel, getMainPanel and getSettingsPanel must build their components before frames
 * arrive, because updateBay reads bayPanels, bayButtons and intervalPanel.
 */
package com.lf.battman.charger;

import com.lf.battman.battery.query.MxDataDao;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.serial.SerialDevice;
import com.lf.battman.serial.SerialSettingsSource;
import com.lf.battman.panel.BatteryLinker;
import com.lf.battman.panel.BatteryPanel;
import com.lf.battman.panel.ChargingOptionsPanel;
import com.lf.battman.panel.LoggingOptionsPanel;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.bytes.FrameFinder;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.Battery;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.button.BayButton;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.panel.BackgroundPanel;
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
import lombok.SneakyThrows;

/**
 * VOLTCRAFT Charge Manager 2020 (RS-232)
 */
public class ChargeManager extends SerialDevice implements SerialSettingsSource, ActionListener, PropertyChangeListener {
	
	// ============================================================================
	// Definitions and Values
	// ============================================================================
	
	// name of this device
	public static final String NAME = "Charge Manager 2020 (RS-232)";
	
	// labels
	public static final String[] BAY_NAMES = { "1", "2", "3", "4", "5", "6", "7", "8", "A", "B" };
	/**
	 * Index order matters: updateBay maps the mode nibble values 0x07 to 0x0B onto indexes 0 to 4,
	 * so inserting a label here shifts every mode.
	 */
	public static final String[] MODE_LABELS = { "CHA", "DIS", "CHK", "CYC", "ALV" };
	/**
	 * updateBay uses index 0 for board nibbles 0x04 and 0x06, index 1 for 0x08, and index 2 when
	 * the status code is 0x07. Indexes 0 and 1 are the states that can end logging when the stop
	 * option is set.
	 */
	public static final String[] STATE_LABELS = { "RDY", "ERR", "TRI" };
	
	// ============================================================================
	// Internal State
	// ============================================================================
	
	// reader
	protected Thread readerThread = null;
	/**
	 * Holds received bytes that parseFrames has not yet consumed. After each complete set of
	 * frames, only the trailing remainder is kept.
	 */
	protected ByteArrayOutputStream rawBuffer = null;
	/**
	 * Latest set of ten 22-byte frames, one per bay in bay order. It is created on a successful
	 * connect and guarded by its own monitor while being refilled.
	 */
	protected Vector frames = null;
	
	// ui
	protected Component bayListPane = null;
	/**
	 * Per-bay logging state. Integer.MIN_VALUE means the bay never logged or stopped with no rows.
	 * A value of 0 or more means the bay is logging and counts the rows written. Any other
	 * negative value means logging stopped after that many rows, for example -5 after 5 rows.
	 */
	protected int[] entryCounts = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 
		Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
	/**
	 * Created by getToolPanel. updateBays does nothing until they exist.
	 */
	protected BatteryPanel[] bayPanels = null;
	/**
	 * Created by getMainPanel, and sized from their bounds when setBayRecord scales an image.
	 */
	protected BayButton[] bayButtons = null;
	protected Component bayPanel = null;
	
	// logging
	protected Component settingsPanel = null;
	/**
	 * Created lazily by getSettingsPanel together with intervalPanel. configureUnit and storeUnit
	 * call that method first so both are non-null.
	 */
	protected ChargingOptionsPanel logOptions = null;
	/**
	 * Battery assigned to each bay. logging, ownership checks and getBaudRates read the database
	 * connection from it.
	 */
	protected Battery[] bayRecords = null;
	/**
	 * Random UUID per logging run, set by startLogging and cleared by stopLogging, so each run's
	 * rows share one session.
	 */
	protected String[] sessionIds = { null, null, null, null, null, null, null, null, null, null };
	protected LoggingOptionsPanel intervalPanel = null;
	/**
	 * Last decoded value per bay, kept between frames because voltage and current are only
	 * refreshed on certain frames. Null means no value yet, and all four arrays are reset to null
	 * when a bay goes idle.
	 */
	protected Double[] voltages = { null, null, null, null, null, null, null, null, null, null };
	protected Double[] currents = { null, null, null, null, null, null, null, null, null, null };
	protected Double[] chargeCaps = { null, null, null, null, null, null, null, null, null, null };
	protected Double[] dischargeCaps = { null, null, null, null, null, null, null, null, null, null };
	/**
	 * Time of the last logged row set per bay. updateBay and reportNextLog compare it with the
	 * chosen interval.
	 */
	protected Date[] lastTimes = { null, null, null, null, null, null, null, null, null, null };
	
	// connection state
	protected Date lastDataTime = null;
	/**
	 * Read by refreshSettings to choose the connection state and status message.
	 */
	protected boolean invalidData = false;
	
	// ============================================================================
	// Construction and Destruction
	// ============================================================================
	
	// create new device
	
	public ChargeManager() {
		// Passes the device name and the background image resource to the superclass. getMainPanel
		// later looks that image up again.
		super(NAME, ChargeManager.class.getResource("/com/lf/battman/resource/VOLTCRAFT_CM2020_SVG1600.png"));
		// rawBuffer exists from construction on, but frames is only created in connectPort.
		// Because of that, parseFrames before a connect fails inside its catch-all and returns
		// false.
		rawBuffer = new ByteArrayOutputStream();
		bayRecords = new Battery[10];
	}
	
	// dispose
	
	@Override
	@SneakyThrows
	protected void finalize() {
		// Interrupting the reader thread stops it from feeding this object once it is being
		// collected. Emptying frames drops the byte arrays it holds.
		super.finalize();
		if(readerThread != null) {
			try {
				readerThread.interrupt();
			}
			catch(Exception ex) { }
		}
		if(this.frames != null) {
			this.frames.removeAllElements();
			this.frames = null;
		}
	}
	
	// ============================================================================
	// Device Implementation
	// ============================================================================
	
	@Override
	public Properties getSettings() {
		// Fixed line settings for the port: 9600 baud, 8 data bits, 1 stop bit, no parity and no
		// flow control, all given as numeric strings.
		Properties settings = new Properties();
		
		settings.setProperty("INTERFACE", "RS-232");
		settings.setProperty("BAUDRATE", String.valueOf(SerialPort.BAUDRATE_9600));
		settings.setProperty("DATABITS", String.valueOf(SerialPort.DATABITS_8));
		settings.setProperty("STOPBITS", String.valueOf(SerialPort.STOPBITS_1));
		settings.setProperty("PARITY", String.valueOf(SerialPort.PARITY_NONE));
		settings.setProperty("FLOWCONTROL", String.valueOf(SerialPort.FLOWCONTROL_NONE));
		
		return settings;
	}
	
	/**
	 * Returns a constant false, independent of connection state.
	 */
	@Override
	public boolean isReadable() {
		return false;
	}
	
	@Override
	public String getDeviceName() {
		return "CHARGER";
	}
	
	/**
	 * Any previous reader thread is interrupted first, so reconnecting never leaves two readers
	 * filling rawBuffer.
	 */
	@Override
	public boolean connectPort(SerialPort port) {
		if(readerThread != null) {
			try {
				readerThread.interrupt();
			}
			catch(Exception ex) { }
		}
		// A non-null port opens a new connection. A null port takes the else branch, which clears
		// stale frames before passing the null to the superclass.
		if(port != null) {
			boolean connected = super.connectPort(port);
			if(connected) { // start reader thread
				// Creates a fresh frames vector before the reader starts, because parseFrames
				// synchronizes on it and updateBays reads it.
				frames = new Vector(0); // reserve space for frame collection
				// The reader runs SerialLogTask2020 with this device and is named after the class
				// for easier identification in thread dumps. It gets maximum priority so incoming
				// bytes are drained promptly.
				readerThread = new Thread(new SerialLogTask2020(this), "[battman] " + this.getClass().getSimpleName());
				readerThread.setPriority(Thread.MAX_PRIORITY);
				readerThread.start();
			}
			return connected;
		}
		else {
			// frames is still null if no connection ever succeeded, so it is only emptied when it
			// exists.
			if(frames != null) { // clean up left over frames
				frames.removeAllElements();
			}
			return super.connectPort(port);
		}
	}
	
	/**
	 * Looks in rawBuffer for a run of ten frames whose marker bytes are 1 through 10, each exactly
	 * 22 bytes after the previous one. Example: markers at offsets 0, 22, 44 and so on up to 198
	 * form a chain, and the last frame ends at 220, which must not exceed the buffer length. On a
	 * match it copies the frames, trims the buffer, updates the bays and returns true. It returns
	 * false if no chain is found or an exception is thrown.
	 */
	protected boolean parseFrames() {
		boolean extracted = false;
		try {
			byte[] buffer = rawBuffer.toByteArray();
			// The value returned for each marker byte is used as a frame start offset. The nested
			// loops below accept only chains in which every offset is the previous one plus 22.
			int[] markers01 = FrameFinder.findFrames(buffer, (byte)1);
			int[] markers02 = FrameFinder.findFrames(buffer, (byte)2);
			int[] markers03 = FrameFinder.findFrames(buffer, (byte)3);
			int[] markers04 = FrameFinder.findFrames(buffer, (byte)4);
			int[] markers05 = FrameFinder.findFrames(buffer, (byte)5);
			int[] markers06 = FrameFinder.findFrames(buffer, (byte)6);
			int[] markers07 = FrameFinder.findFrames(buffer, (byte)7);
			int[] markers08 = FrameFinder.findFrames(buffer, (byte)8);
			int[] markers09 = FrameFinder.findFrames(buffer, (byte)9);
			int[] markers10 = FrameFinder.findFrames(buffer, (byte)10);
			search01: for(int i01=0; i01<markers01.length; i01++) {
				search02: for(int i02=0; i02<markers02.length; i02++) {
					if(markers02[i02] != markers01[i01] + 22) continue search02;
					
					search03: for(int i03=0; i03<markers03.length; i03++) {
						if(markers03[i03] != markers02[i02] + 22) continue search03;
						
						search04: for(int i04=0; i04<markers04.length; i04++) {
							if(markers04[i04] != markers03[i03] + 22) continue search04;
							
							search05: for(int i05=0; i05<markers05.length; i05++) {
								if(markers05[i05] != markers04[i04] + 22) continue search05;
								
								search06: for(int i06=0; i06<markers06.length; i06++) {
									if(markers06[i06] != markers05[i05] + 22) continue search06;
									
									search07: for(int i07=0; i07<markers07.length; i07++) {
										if(markers07[i07] != markers06[i06] + 22) continue search07;
										
										search08: for(int i08=0; i08<markers08.length; i08++) {
											if(markers08[i08] != markers07[i07] + 22) continue search08;
											
											search09: for(int i09=0; i09<markers09.length; i09++) {
												if(markers09[i09] != markers08[i08] + 22) continue search09;
												
												search10: for(int i10=0; i10<markers10.length; i10++) {
													if(markers10[i10] != markers09[i09] + 22) continue search10;
													// Rejects a chain whose tenth frame would run past
													// the end of the bytes received so far, so an
													// incomplete last frame waits for more data.
													if(markers10[i10] + 22 > buffer.length) continue search10;
													
													// found complete frame collection -- copy out required data and cut off input buffer
													synchronized(frames) {
														// The old set is removed and all ten frames are
														// added while the lock is held, so a reader
														// synchronizing on frames sees a whole set.
														frames.removeAllElements();
														frames.addElement(ArrayUtil.copyRange(buffer, markers01[i01], markers01[i01] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers02[i02], markers02[i02] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers03[i03], markers03[i03] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers04[i04], markers04[i04] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers05[i05], markers05[i05] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers06[i06], markers06[i06] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers07[i07], markers07[i07] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers08[i08], markers08[i08] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers09[i09], markers09[i09] + 22));
														frames.addElement(ArrayUtil.copyRange(buffer, markers10[i10], markers10[i10] + 22));
														
														// DEBUG
														AppCore.log(Level.FINE, "");
														AppCore.log(Level.FINE, 
															"frame1=" + ArrayUtil.toHexString((byte[])frames.elementAt(0), true, true));
														AppCore.log(Level.FINE, 
															"frame2=" + ArrayUtil.toHexString((byte[])frames.elementAt(1), true, true));
														AppCore.log(Level.FINE, 
															"frame3=" + ArrayUtil.toHexString((byte[])frames.elementAt(2), true, true));
														AppCore.log(Level.FINE, 
															"frame4=" + ArrayUtil.toHexString((byte[])frames.elementAt(3), true, true));
														AppCore.log(Level.FINE, 
															"frame5=" + ArrayUtil.toHexString((byte[])frames.elementAt(4), true, true));
														AppCore.log(Level.FINE, 
															"frame6=" + ArrayUtil.toHexString((byte[])frames.elementAt(5), true, true));
														AppCore.log(Level.FINE, 
															"frame7=" + ArrayUtil.toHexString((byte[])frames.elementAt(6), true, true));
														AppCore.log(Level.FINE, 
															"frame8=" + ArrayUtil.toHexString((byte[])frames.elementAt(7), true, true));
														AppCore.log(Level.FINE, 
															"frame9=" + ArrayUtil.toHexString((byte[])frames.elementAt(8), true, true));
														AppCore.log(Level.FINE, 
															"frameA=" + ArrayUtil.toHexString((byte[])frames.elementAt(9), true, true));
													}
													
													// Drops everything up to the end of the tenth frame
													// and keeps the rest. Example: with 250 bytes and a
													// chain ending at 220, the last 30 bytes stay in
													// rawBuffer as the start of the next set.
													rawBuffer.reset();
													int startRest = markers10[i10] + 22;
	                                                if(startRest < buffer.length) { // not end of buffer
	                                                    rawBuffer.write(buffer, startRest, buffer.length-startRest);
	                                                }
													
													// All bays share one timestamp per frame set, so
													// logging intervals are measured per set.
													updateBays(new Date());
													extracted = true;
													break search10;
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
		catch(Throwable t) { t.printStackTrace(); } // error parsing frames
		
		return extracted;
	}
	
	/**
	 * update all bay information
	 */
	protected void updateBays(Date timeStamp) {
		// Returns until getToolPanel has built the bay panels, which prevents a null array access
		// when data arrives before the UI exists.
		if(bayListPane == null) return;
		
		// With no frames, every panel gets -1 values, null mode and state, and the idle flag,
		// which shows the bays as empty.
		if(frames.isEmpty()) {
			bayPanels[0].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[1].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[2].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[3].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[4].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[5].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[6].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[7].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[8].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[9].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
		}
		else {
			// Frame i belongs to bay i+1. Ids 9 and 10 are the bays labelled A and B.
			updateBay(bayPanels[0], bayButtons[0], (byte[])frames.elementAt(0), "1", timeStamp);
			updateBay(bayPanels[1], bayButtons[1], (byte[])frames.elementAt(1), "2", timeStamp);
			updateBay(bayPanels[2], bayButtons[2], (byte[])frames.elementAt(2), "3", timeStamp);
			updateBay(bayPanels[3], bayButtons[3], (byte[])frames.elementAt(3), "4", timeStamp);
			updateBay(bayPanels[4], bayButtons[4], (byte[])frames.elementAt(4), "5", timeStamp);
			updateBay(bayPanels[5], bayButtons[5], (byte[])frames.elementAt(5), "6", timeStamp);
			updateBay(bayPanels[6], bayButtons[6], (byte[])frames.elementAt(6), "7", timeStamp);
			updateBay(bayPanels[7], bayButtons[7], (byte[])frames.elementAt(7), "8", timeStamp);
			updateBay(bayPanels[8], bayButtons[8], (byte[])frames.elementAt(8), "9", timeStamp);
			updateBay(bayPanels[9], bayButtons[9], (byte[])frames.elementAt(9), "10", timeStamp);
		}
	}
	
	/**
	 * update bay information
	 */
	protected void updateBay(BatteryPanel display, BayButton button, byte[] frame, String bayId, Date timeStamp) {
		// Decodes one 22-byte frame for bay ids "1" to "10", updates the cached values, and writes
		// database rows when the bay is logging and due. It then updates the panel and button, and
		// starts identifying a newly inserted battery. Any exception is printed and the bay keeps
		// its previous display.
		AppCore app = AppCore.getInstance();
		
		try {
			// extract status
			int minute = frame[15] & 0xFF;
			// Bytes 15 and 16 are shown as the elapsed minutes and seconds of the current program.
			int second = frame[16] & 0xFF;
			String mode = null;
			String state = null;
			// The low nibble of byte 3 selects the mode. Example: 0x47 has low nibble 7, so the
			// mode is CHA. Any other nibble leaves mode null.
			switch(frame[3] & 0x0F) {
				case 0x07: mode = MODE_LABELS[0]; break; // charge
				case 0x08: mode = MODE_LABELS[1]; break; // discharge
				case 0x09: mode = MODE_LABELS[2]; break; // check
				case 0x0A: mode = MODE_LABELS[3]; break; // cycle
				case 0x0B: mode = MODE_LABELS[4]; break; // activate
			}
			
			// The high nibble of byte 3 selects the state. Example: 0x47 has high nibble 4, so the
			// state is RDY. For other nibbles, a status code of 0x07 gives TRI, and anything else
			// leaves state null.
			int board = (frame[3] & 0xF0) >> 4;
			int code = frame[4] & 0xFF;
			switch(board) {
				case 0x08: state = STATE_LABELS[1]; break; // error
				case 0x04: state = STATE_LABELS[0]; break; // ready
				case 0x06: state = STATE_LABELS[0]; break; // ready
				default: {
					if(code == 0x07) state = STATE_LABELS[2];
				}
			}
			
			// extract observations
			int pulseCount = frame[21] & 0xFF;
			
			// Odd codes 1, 3, 5 and 7 count as charging, and even codes 2, 4 and 6 as discharging.
			// Code 0 and codes above 7 are neither.
			boolean charging = (code == 0x01 || code == 0x03 || code == 0x05 || code == 0x07);
			boolean discharging = (code == 0x02 || code == 0x04 || code == 0x06);
			
			// Starts from the cached voltage, or -1 if none. A new reading is taken only while
			// charging with byte 21 equal to 0x1E, while discharging with byte 21 equal to 0x05,
			// or when a state is set. Otherwise the cached reading is shown again.
			double voltage = (voltages[Integer.parseInt(bayId)-1] != null) ? voltages[Integer.parseInt(bayId)-1].doubleValue() : -1;
			if((charging && pulseCount == 0x1E) || (discharging && pulseCount == 0x05) || (state != null)) { // otherwise keep last voltage
				// Bytes 11 and 12 form a big-endian value in thousandths of a volt. Example: 0x0F
				// and 0xA0 give 15*256+160 = 4000, which is 4.0 V.
				voltage = (((frame[11] & 0xFF) * 256) + (frame[12] & 0xFF)) / 1000.0;
				voltages[Integer.parseInt(bayId)-1] = voltage;
			}
			// Current is refreshed on every charging frame, but while discharging only when byte
			// 21 is 0x05, or when a state is set. Bytes 13 and 14 are big-endian milliamps, so
			// 0x01 and 0xF4 give 500 mA.
			double current = (currents[Integer.parseInt(bayId)-1] != null) ? currents[Integer.parseInt(bayId)-1].doubleValue() : -1;
			if(charging || (discharging && pulseCount == 0x05) || (state != null)) { // otherwise keep last current
				current = ((frame[13] & 0xFF) * 256) + (frame[14] & 0xFF);
				currents[Integer.parseInt(bayId)-1] = current;
			}
			// Bytes 5 to 7 form a 24-bit value in hundredths of a mAh. Example: 0x00, 0x27 and
			// 0x10 give 39*256+16 = 10000, which is 100.00 mAh. A lower value than the cached one
			// is replaced by the cached maximum, so the shown capacity never drops during a run.
			double ccap = (((frame[5] & 0xFF) * 65536) + ((frame[6] & 0xFF) * 256) + (frame[7] & 0xFF)) / 100.0;
			if(chargeCaps[Integer.parseInt(bayId)-1] != null && ccap < chargeCaps[Integer.parseInt(bayId)-1]) // keep the highest capacity seen
				ccap = chargeCaps[Integer.parseInt(bayId)-1].doubleValue();
			else
				chargeCaps[Integer.parseInt(bayId)-1] = ccap;
			// Discharge capacity uses bytes 8 to 10 with the same scaling and keep-the-maximum
			// rule as the charge capacity.
			double dcap = (((frame[8] & 0xFF) * 65536) + ((frame[9] & 0xFF) * 256) + (frame[10] & 0xFF)) / 100.0;
			if(dischargeCaps[Integer.parseInt(bayId)-1] != null && dcap < dischargeCaps[Integer.parseInt(bayId)-1]) // keep the highest capacity seen
				dcap = dischargeCaps[Integer.parseInt(bayId)-1].doubleValue();
			else
				dischargeCaps[Integer.parseInt(bayId)-1] = dcap;
			
			// Bays 1 to 8 count as idle when byte 18 is zero. Bays 9 and 10 ignore that byte and
			// are idle only when no mode was decoded.
			boolean idle = ((frame[18] & 0xFF) == 0);
			
			// bays 9 and 10 are idle when no mode is set
			if((bayId.equals("9") || bayId.equals("10"))) {
				idle = (mode == null);
			}
			// Clearing the caches makes the next battery start from -1 and from its own
			// capacities. The local values of this frame are still shown and logged once.
			if(idle) {
				voltages[Integer.parseInt(bayId)-1] = null;
				currents[Integer.parseInt(bayId)-1] = null;
				chargeCaps[Integer.parseInt(bayId)-1] = null;
				dischargeCaps[Integer.parseInt(bayId)-1] = null;
			}
			
			// batteryOwned is true only when the record's database manager reports role 24 for its
			// connection. Without a record or connection it stays false.
			boolean batteryOwned = false;
			if(bayRecords[Integer.parseInt(bayId)-1] != null) {
				DbConnection connection = bayRecords[Integer.parseInt(bayId)-1].getConnection();
				if(connection != null) {
					DatabaseManager dbManager = (DatabaseManager)connection.getDatabase();
					batteryOwned = (dbManager.getUserRole(connection) == 24);
				}
			}
			
			// process logging
			int measurementId = -1;
			// Only a non-negative entry count means logging is active. This branch relies on
			// startLogging having assigned a record and on getSettingsPanel having built
			// intervalPanel.
			if(entryCounts[Integer.parseInt(bayId)-1] >= 0) { // is logging
				String unitId = bayId;
				if(bayId.equals("9")) unitId = "A";
				else if(bayId.equals("10")) unitId = "B";
				
				DbConnection connection = bayRecords[Integer.parseInt(bayId)-1].getConnection();
				Database database = connection.getDatabase();
				Measurement measurement = database.getMeasurement(connection);
				if(measurement != null) measurementId = measurement.getId();
				String schema = connection.getDatabaseName();
				String sessionId = sessionIds[Integer.parseInt(bayId)-1];
				int batteryId = bayRecords[Integer.parseInt(bayId)-1].getInt("MYID");
				// Formats the elapsed time as mm:ss. Example: minute 3 and second 7 become 03:07.
				String elapsedTime = BatteryPanel.TWO_DIGITS.format(minute) + ':' + BatteryPanel.TWO_DIGITS.format(second);
				boolean stopLog = intervalPanel.getStopLogCheckBox().isSelected();
				// stopError is true when the stop option is on and the state is RDY or ERR. It
				// forces a final row set below even if the interval has not passed.
				boolean stopError = ((state != null) && (state.equals(STATE_LABELS[0]) || state.equals(STATE_LABELS[1])) && stopLog);
				
				// take the device id if the device's database matches the measurement's
				int dvid = -1;
				// The device id goes into the rows only when the value stored under "2" for the
				// device's measurement equals the value under "1" for this bay's measurement.
				// Otherwise -1 is written.
				String databaseDvid = database.getMeasurement(connection).getValue("1");
				if((databaseDevice != null) && (databaseDevice.getDatabase().getMeasurement(databaseDevice).getValue("2").equals(databaseDvid)))
					dvid = this.dvid;
				
				// get interval
				int interval = 1; // default
				// The combo box holds strings such as "60". A value that cannot be parsed keeps
				// the default of 1 second.
				try {
					interval = Integer.parseInt((String)intervalPanel.getIntervalComboBox().getSelectedItem());
				}
				catch(Exception ex) { }
				
				// check if we should update, else skip recording
				Long nextDue = null;
				// nextDue stays null until the bay has logged once. The null check in the next
				// condition comes before the comparison, so the null is never unboxed.
				if(lastTimes[Integer.parseInt(bayId)-1] != null) {
					nextDue = lastTimes[Integer.parseInt(bayId)-1].getTime() + interval * 1000;
				}
				// A row set is written when the interval is 2, on the first frame of a run, once
				// the interval has passed, or at a stopping state. Example: last log at t and
				// interval 60 gives the next write at t+60000 ms or later.
				if(interval == 2 || lastTimes[Integer.parseInt(bayId)-1] == null || timeStamp.getTime() >= nextDue || stopError) {
					lastTimes[Integer.parseInt(bayId)-1] = timeStamp;
					// oldCount lets the status message report how many rows this frame set added.
					int oldCount = entryCounts[Integer.parseInt(bayId)-1];
					
					// log raw data
					if(intervalPanel.getRawDataCheckBox().isSelected()) {
						// When the raw data option is on, the whole 22-byte frame is stored as one
						// row and counted like any other.
						database.insertRecord(connection, MxDataDao.buildMxRawDataInsert(connection, 
							sessionId, batteryId, dvid, NAME, unitId, frame, 'A', timeStamp, schema));
						entryCounts[Integer.parseInt(bayId)-1]++;
					}
					
					// log voltage
					if(voltage != -1) {
						// A value of -1 means no reading has been taken yet for this bay, and no
						// row is written for it.
						database.insertRecord(connection, MxDataDao.buildMxDataInsert(connection, 
							sessionId, batteryId, dvid, NAME, unitId, "VOLTAGE", voltage, "V", mode, state, elapsedTime, null, 
							'A', timeStamp, schema));
						entryCounts[Integer.parseInt(bayId)-1]++;
					}
					
					// log current
					if(current != -1) {
						database.insertRecord(connection, MxDataDao.buildMxDataInsert(connection, 
							sessionId, batteryId, dvid, NAME, unitId, "CURRENT", current, "mA", mode, state, elapsedTime, 
							null, 'A', timeStamp, schema));
						entryCounts[Integer.parseInt(bayId)-1]++;
					}
					
					// log charge capacity
					if(ccap != -1) {
						database.insertRecord(connection, MxDataDao.buildMxDataInsert(connection, 
							sessionId, batteryId, dvid, NAME, unitId, "CCAP", ccap, "mAh", mode, state, elapsedTime,
							null, 'A', timeStamp, schema));
						entryCounts[Integer.parseInt(bayId)-1]++;
					}
					
					// log discharge capacity
					if(dcap != -1) {
						database.insertRecord(connection, MxDataDao.buildMxDataInsert(connection, 
							sessionId, batteryId, dvid, NAME, unitId, "DCAP", dcap, "mAh", mode, state, elapsedTime,
							null, 'A', timeStamp, schema));
						entryCounts[Integer.parseInt(bayId)-1]++;
					}
					
					// show log message
					if(unitListener != null) {
						// Reports the rows added for this bay and the total from getTotalEntries,
						// using message text looked up for ChargeManager2010, and shows it for
						// 2000 ms.
						String message = AppCore.getTextWithArgs(ChargeManager2010.class, "MSG_LOGGED", 
							new String[] { "(%count%)", "(%total%)" }, new String[] { 
							String.valueOf(entryCounts[Integer.parseInt(bayId)-1] - oldCount), String.valueOf(this.getTotalEntries()) 
						});
						unitListener.getStatusBar().showMessage(message, MessageLevel.INFO, 2000);
					}
				}
				else {
					// If the write is not due yet, the time until the next scheduled write of any
					// logging bay is shown.
					if(timeStamp.getTime() < nextDue) {
						if(unitListener != null)
							this.reportNextLog(timeStamp, interval);
					}
				}
				
				// stop logging
				if(state != null && (state.equals(STATE_LABELS[0]) || state.equals(STATE_LABELS[1])) && stopLog) {
					// A bay that reaches RDY or ERR with the stop option on stops logging after
					// its final row set.
					this.stopLogging(bayId);
				}
			}
			
			// update ui
			boolean oldIdle = display.isEmpty();
			// Bays 9 and 10 are labelled A and B on their buttons, as in BAY_NAMES.
			String unitId = bayId;
			if(bayId.equals("9")) unitId = "A";
			else if(bayId.equals("10")) unitId = "B";
			// oldIdle is read from the panel before this call, so comparing it with idle detects
			// when a battery is inserted or removed.
			display.setMeasurement(minute, second, mode, state, voltage, current, ccap, dcap, idle, 
				entryCounts[Integer.parseInt(bayId)-1], charging, discharging, measurementId, batteryOwned);
			
			// update context
			if(!oldIdle && idle) { // battery has been removed, clear content
				// On removal, the bay's record is dropped and the button falls back to its plain
				// label.
				display.clearBattery();
				bayRecords[Integer.parseInt(bayId)-1] = null;
				button.setIcon(null);
				button.setText(unitId);
			}
			else if(oldIdle && !idle) { // new battery has been attached, see if we can read identity
				// On insertion, a battery read by the application's RFID lookup is used directly.
				// This requires the clipboard option to be on and no device to be selected, or the
				// selected device to be the record's own connection.
				Battery record = app.getRfidBattery();
				boolean readClipboard = ((logOptions != null) && logOptions.getClipboardCheckBox().isSelected());
				DbConnection connection = unitListener.getSelectedDevice();
				DbConnection srcConnection = (record != null) ? record.getConnection() : null;
				if(record != null && readClipboard && (connection == null || connection == srcConnection)) {
					setBayRecord(bayId, record);
					bayPanels[Integer.parseInt(bayId)-1].setTitle((String)record.get("MYNAME", String.class, ""));
					
					// With the reset option on, the battery's tag is also propagated through
					// BatteryLinker.
					if(logOptions != null && logOptions.getResetCheckBox().isSelected())
						BatteryLinker.propagateTag(record);
				}
				else { // resolve the battery in a background thread
					// Otherwise the battery is resolved off the Swing thread by
					// ImageTaskForPanel2020, so a slow lookup does not stall frame handling.
					ImageTaskForPanel2020 task = new ImageTaskForPanel2020(this, bayId, button, idle);
					new Thread(task).start();
				}
			}
		}
		catch(Exception ex) { ex.printStackTrace(); } // error updating battery
	}
	
	/**
	 * report interval to next scheduled log
	 */
	private void reportNextLog(Date time, int interval) {
		// Shows how many seconds remain until the next scheduled write among all logging bays.
		if(unitListener == null) return;
		
		// don't overwrite a currently shown log message
		String currentMessage = unitListener.getStatusBar().getMessage();
		// Leaves a message matching the logged-message pattern in place, so a fresh confirmation
		// is not replaced right away.
		if(currentMessage != null && (StringUtil.matchesRegex(currentMessage, AppCore.getText(ChargeManager2010.class, "MSG_LOGGED_REGEX")))) {
			return;
		}
		
		// determine interval to next scheduled logging
		String nextBay = null;
		// Finds the earliest due time over bays that have logged and are still logging, applying
		// the same interval to each. Example: lasts at 10 s and 25 s with interval 30 give a due
		// time of 40 s and that bay's name.
		long nextTime = Long.MAX_VALUE;
		for(int i=0; i<this.lastTimes.length; i++) {
			Date lastTime = this.lastTimes[i];
			if(lastTime != null) {
				long intervalTime = lastTime.getTime() + interval * 1000;
				if(entryCounts[i] >= 0) {
					nextTime = Math.min(nextTime, intervalTime);
					if(nextTime == intervalTime) {
						nextBay = BAY_NAMES[i];
					}
				}
			}
		}
		// Whole seconds from now, rounded toward zero by integer division.
		long remaining = (nextTime - time.getTime()) / 1000;
		
		// send message
		if(nextTime != Long.MAX_VALUE) {
			String message = AppCore.getTextWithArgs(ChargeManager2010.class, "MSG_SCHEDULED", 
				new String[] { "(%seconds%)", "(%bay%)" }, new String[] { String.valueOf(remaining), nextBay });
			unitListener.getStatusBar().showMessage(message);
		}
	}
	
	// ============================================================================
	// User Interface
	// ============================================================================
	
	@Override
	public Component getSettingsPanel() {
		// Built once and cached. The local variable shadows the field until the last assignment
		// stores the finished panel.
		if(settingsPanel == null) {
			JPanel settingsPanel = new JPanel();
			settingsPanel.setLayout(new BorderLayout(0, 2));
			logOptions = new ChargingOptionsPanel();
			settingsPanel.add(logOptions, BorderLayout.NORTH);
			
			intervalPanel = new LoggingOptionsPanel();
			String[] intervals = new String[] {
				"2", "10", "30", "60", 
				"300", "600", "900"
			};
			// Intervals are in seconds, with 60 preselected. Choosing 2 makes updateBay log every
			// frame set.
			intervalPanel.setIntervalItems(intervals, "60");
			settingsPanel.add(intervalPanel, BorderLayout.SOUTH);
			
			this.settingsPanel = settingsPanel;
		}
		return settingsPanel;
	}
	
	@Override
	public Component getMainPanel() {
		// Built once. The panel uses no layout manager, and SlotResizeListener positions the bay
		// buttons.
		if(bayPanel == null) {
			BackgroundPanel bayPanel = new BackgroundPanel();
			bayPanel.setDoubleBuffered(true);
			bayPanel.setLayout(null); // absolute layout
			
			String key = url.toString();
			ResourceManager rm = ResourceManager.getInstance();
			// The background image comes from the ResourceManager entry keyed by the device image
			// URL's string form.
			Image image = ((ImageIcon)rm.request(key)).getImage();
			bayPanel.setBackgroundImage(image);
			
			// Ensures the bay panels exist before the buttons that correspond to them are made.
			getToolPanel(); // ensure the bay panels exist
			
			bayButtons = new BayButton[10];
			
			// big bays
			Font screen = new Font("Tahoma", Font.BOLD, 36);
			bayButtons[0] = ChargeManager2010.createBayButton("1", "1", this, screen); // 379x187
			bayPanel.add(bayButtons[0]);
			bayButtons[1] = ChargeManager2010.createBayButton("2", "2", this, screen); // 379x187
			bayPanel.add(bayButtons[1]);
			
			// small bays
			bayButtons[2] = ChargeManager2010.createBayButton("3", "3", this, screen); // 377x164
			bayPanel.add(bayButtons[2]);
			bayButtons[3] = ChargeManager2010.createBayButton("4", "4", this, screen); // 377x164
			bayPanel.add(bayButtons[3]);
			bayButtons[4] = ChargeManager2010.createBayButton("5", "5", this, screen); // 377x164
			bayPanel.add(bayButtons[4]);
			bayButtons[5] = ChargeManager2010.createBayButton("6", "6", this, screen); // 377x164
			bayPanel.add(bayButtons[5]);
			
			// big bays
			bayButtons[6] = ChargeManager2010.createBayButton("7", "7", this, screen); // 379x187
			bayPanel.add(bayButtons[6]);
			bayButtons[7] = ChargeManager2010.createBayButton("8", "8", this, screen); // 379x187
			bayPanel.add(bayButtons[7]);
			
			// bays A and B
			Font screenSmall = new Font("Tahoma", Font.BOLD, 28);
			// The last two buttons carry the labels A and B and the ids 9 and 10, with a smaller
			// font to fit their smaller slots.
			bayButtons[8] = ChargeManager2010.createBayButton("A", "9", this, screenSmall); // 267x112
			bayPanel.add(bayButtons[8]);
			bayButtons[9] = ChargeManager2010.createBayButton("B", "10", this, screenSmall); // 267x112
			bayPanel.add(bayButtons[9]);
			
			this.bayPanel = bayPanel;
			this.bayPanel.addComponentListener(new SlotResizeListener(this));
		}
		return this.bayPanel;
	}
	
	/**
	 * layout components
	 */
	protected void layoutBays() {
		// Places each bay button at its reference rectangle scaled to the current image size plus
		// the panel insets. Example: an 800 px wide image halves the widths, so a 379 px bay
		// becomes (int)189.5 = 189 px and x = 49 becomes 24. Any failure, such as missing buttons,
		// leaves the previous bounds.
		if(this.bayPanel == null) return;
		
		try {
			BackgroundPanel panel = (BackgroundPanel)this.bayPanel;
			Dimension ts = panel.getImageSize();
			Insets is = panel.getInsets();
			
			double dw = 1600.0; // default width
			double dh = 1246.0; // default height
			double rw = 379.0 * ts.getWidth() / dw;
			double rh = 187.0 * ts.getHeight() / dh;
			double sw = 377.0 * ts.getWidth() / dw;
			double sh = 164.0 * ts.getHeight() / dh;
			double sw2 = 267.0 * ts.getWidth() / dw;
			double sh2 = 112.0 * ts.getHeight() / dh;
			
			bayButtons[0].setBounds((int)(49.0 * ts.getWidth() / dw) + is.left, (int)(165.0 * ts.getHeight() / dh) + is.top, (int)rw, (int)rh);
			bayButtons[1].setBounds((int)(1178.0 * ts.getWidth() / dw) + is.left, (int)(165.0 * ts.getHeight() / dh) + is.top, (int)rw, (int)rh);
			bayButtons[2].setBounds((int)(49.0 * ts.getWidth() / dw) + is.left, (int)(403.0 * ts.getHeight() / dh) + is.top, (int)sw, (int)sh);
			bayButtons[3].setBounds((int)(1180.0 * ts.getWidth() / dw) + is.left, (int)(404.0 * ts.getHeight() / dh) + is.top, (int)sw, (int)sh);
			bayButtons[4].setBounds((int)(48.0 * ts.getWidth() / dw) + is.left, (int)(621.0 * ts.getHeight() / dh) + is.top, (int)sw, (int)sh);
			bayButtons[5].setBounds((int)(1179.0 * ts.getWidth() / dw) + is.left, (int)(623.0 * ts.getHeight() / dh) + is.top, (int)sw, (int)sh);
			bayButtons[6].setBounds((int)(47.0 * ts.getWidth() / dw) + is.left, (int)(838.0 * ts.getHeight() / dh) + is.top, (int)rw, (int)rh);
			bayButtons[7].setBounds((int)(1175.0 * ts.getWidth() / dw) + is.left, (int)(838.0 * ts.getHeight() / dh) + is.top, (int)rw, (int)rh);
			bayButtons[8].setBounds((int)(332.0 * ts.getWidth() / dw) + is.left, (int)(1035.0 * ts.getHeight() / dh) + is.top, (int)sw2, (int)sh2);
			bayButtons[9].setBounds((int)(1006.0 * ts.getWidth() / dw) + is.left, (int)(1036.0 * ts.getHeight() / dh) + is.top, (int)sw2, (int)sh2);
		}
		catch(Exception ex) { } // failed to layout
	}
	
	@Override
	public Component getToolPanel() {
		// Built once: ten bay panels stacked in one column with 2 px gaps inside a vertically
		// scrolling pane.
		if(bayListPane == null) {
			JPanel panel = new JPanel();
			panel.setLayout(new TableLayout(
				new double[][] { 
					{ TableLayout.FILL }, // columns
					{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, // rows
						  TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
						  TableLayout.PREFERRED, TableLayout.PREFERRED }
				 }));
			((TableLayout)panel.getLayout()).setHGap(0); // relation between columns
			((TableLayout)panel.getLayout()).setVGap(2); // relation between rows
			
			bayPanels = new BatteryPanel[10];
			// Bays 9 and 10 get the labels A and B. The final flag alternates from false to true
			// between consecutive bays.
			bayPanels[0] = ChargeManager2010.createBayPanel(this, "1", "1", this, this, false);
			bayPanels[1] = ChargeManager2010.createBayPanel(this, "2", "2", this, this, true);
			bayPanels[2] = ChargeManager2010.createBayPanel(this, "3", "3", this, this, false);
			bayPanels[3] = ChargeManager2010.createBayPanel(this, "4", "4", this, this, true);
			bayPanels[4] = ChargeManager2010.createBayPanel(this, "5", "5", this, this, false);
			bayPanels[5] = ChargeManager2010.createBayPanel(this, "6", "6", this, this, true);
			bayPanels[6] = ChargeManager2010.createBayPanel(this, "7", "7", this, this, false);
			bayPanels[7] = ChargeManager2010.createBayPanel(this, "8", "8", this, this, true);
			bayPanels[8] = ChargeManager2010.createBayPanel(this, "A", "9", this, this, false);
			bayPanels[9] = ChargeManager2010.createBayPanel(this, "B", "10", this, this, true);
			panel.add(bayPanels[0], new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[1], new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[2], new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[3], new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[4], new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[5], new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[6], new TableLayoutConstraints(0, 6, 0, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[7], new TableLayoutConstraints(0, 7, 0, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[8], new TableLayoutConstraints(0, 8, 0, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			panel.add(bayPanels[9], new TableLayoutConstraints(0, 9, 0, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			
			JScrollPane tPane = new JScrollPane(panel);
			tPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			tPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			this.bayListPane = tPane;
		}
		return this.bayListPane;
	}
	
	// ============================================================================
	// Device Public Implementation
	// ============================================================================
	
	@Override
	public boolean isConnected() {
		// Returns a constant true. The actual port and data state is reported through
		// refreshSettings.
		return true;
	}
	
	@Override
	public void refreshSettings() {
		// Data counts as blocked when the last frame is 4000 ms old or more. Example: a frame 5 s
		// ago gives blocked.
		final int srcInterval = 4000;
		
		// Skipped while any bay is logging, because isFlowControlEnabled is true exactly then.
		if(unitListener != null && !isFlowControlEnabled()) {
			boolean blocked = (lastDataTime != null) && ((new Date().getTime()-lastDataTime.getTime()) >= srcInterval);
			boolean connected = ((serialPort != null) && serialPort.isOpened());
			unitListener.setConnectionState(Boolean.valueOf(!blocked && !invalidData && connected));
			
			// Only one warning is shown, chosen in order: blocked, invalid data, closed port. The
			// OK text appears only when none applies.
			if(blocked) {
				String message = AppCore.getText(ChargeManager2010.class, "MSG_BLOCKED");
				unitListener.getStatusBar().showMessage(message, MessageLevel.WARNING);
			}
			else if(invalidData) {
				String message = AppCore.getText(ChargeManager2010.class, "MSG_INVALID_DATA");
				unitListener.getStatusBar().showMessage(message, MessageLevel.WARNING);
			}
			else if(!connected) {
				String message = AppCore.getText(ChargeManager2010.class, "MSG_PORT_CLOSED");
				unitListener.getStatusBar().showMessage(message, MessageLevel.WARNING);
			}
			else {
				String message = AppCore.getText(ChargeManager2010.class, "MSG_OK");
				unitListener.getStatusBar().showMessage(message);
			}
		}
	}
	
	/**
	 * Collects the distinct non-negative MYID values of the batteries assigned to the bays, in bay
	 * order. Example: ids 3, 3 and 7 give {3, 7}.
	 */
	@Override
	public int[] getBaudRates() {
		int[] rates = new int[0];
		for(Battery bayRecord : bayRecords) {
			if(bayRecord != null) {
				int id = bayRecord.getInt("MYID", -1);
				if(id >= 0 && !ArrayUtil.contains(id, rates)) {
					rates = (int[])ArrayUtil.append(rates, Integer.valueOf(id));
				}
			}
		}
		return rates;
	}
	
	/**
	 * Returns true when at least one bay has a non-negative entry count, meaning some bay is
	 * logging.
	 */
	@Override
	public boolean isFlowControlEnabled() {
		for(int i=0; i<this.entryCounts.length; i++) {
			if(this.entryCounts[i] >= 0)
				return true;
		}
		return false;
	}
	
	/**
	 * Stopped bays hold negative counts and are left out, so the sum covers only bays that are
	 * logging now.
	 */
	public int getTotalEntries() {
		int sum = 0;
		for(int i=0; i<this.entryCounts.length; i++) {
			if(this.entryCounts[i] >= 0)
				sum += this.entryCounts[i];
		}
		return sum;
	}
	
	/**
	 * Assigns a battery to a bay by id "1" to "10", or clears it with null, and updates that bay's
	 * button. A record's connection is passed to its database's release before it is stored.
	 */
	public void setBayRecord(String bayId, Battery record) {
		if(record != null) {
			DbConnection connection = record.getConnection();
			Database dbProgram = connection.getDatabase();
			dbProgram.release(connection);
		}
		bayRecords[Integer.parseInt(bayId)-1] = record;
		
		// update ui
		if(record != null) { // show battery profile photo in button
			try {
				byte[] profilePhoto = (byte[])record.get("MYPHOTO", byte[].class);
				// A profile photo is used only if it decodes to an icon with known dimensions. It
				// is scaled 5 px smaller than the button, replaces the label, and the tooltip
				// shows the name plus the value returned by release.
				if(profilePhoto != null && profilePhoto.length >= 1) {
					ImageIcon icon = ImageUtil.createIcon(profilePhoto);
					if(icon != null && icon.getIconWidth() != -1 && icon.getIconHeight() != -1) { // ignore failed images
						Dimension d = bayButtons[Integer.parseInt(bayId)-1].getSize();
						Image image = ImageUtil.scaleImage(icon.getImage(), bayListPane, d.width-5, d.height-5);
						bayButtons[Integer.parseInt(bayId)-1].setIcon(new ImageIcon(image));
						bayButtons[Integer.parseInt(bayId)-1].setText(null);
						DbConnection connection = record.getConnection();
						String id = connection.getDatabase().release(connection);
						String name = (String)record.get("MYNAME", String.class);
						bayButtons[Integer.parseInt(bayId)-1].setToolTipText(name + " [" + id + ']');
						// The early return skips the generic icon below once a photo has been
						// applied.
						return;
					}
				}
			}
			catch(Exception ex) { ex.printStackTrace(); }
		}
		
		// Without a usable photo, an empty bay shows its label and an occupied bay shows the
		// generic battery icon scaled to the button.
		boolean empty = bayPanels[Integer.parseInt(bayId)-1].isEmpty();
		String bayLabel = bayId;
		if(bayId.equals("9")) bayLabel = "A";
		else if(bayId.equals("10")) bayLabel = "B";
		Dimension d = bayButtons[Integer.parseInt(bayId)-1].getSize();
		Image image = ImageUtil.scaleImage(
			BattmanResources.loadIcon(BattmanResources.battery128Icon).getImage(), 
			bayListPane, d.width - 5, d.height - 5);
		bayButtons[Integer.parseInt(bayId)-1].setIcon(empty ? null : new ImageIcon(image));
		bayButtons[Integer.parseInt(bayId)-1].setText(empty ? bayLabel : null);
		bayButtons[Integer.parseInt(bayId)-1].setToolTipText(AppCore.getText(ChargeManager2010.class, "TIP_IMAGE"));
	}
	
	/**
	 * Starts a new logging run with zero rows and a new session id, and attaches the bay panel to
	 * the record's database. It requires a record assigned to the bay, and disables the unit's
	 * controls while logging.
	 */
	public boolean startLogging(String bayId) {
		this.entryCounts[Integer.parseInt(bayId)-1] = 0;
		this.sessionIds[Integer.parseInt(bayId)-1] = UUID.randomUUID().toString();
		
		DbConnection connection = bayRecords[Integer.parseInt(bayId)-1].getConnection();
		connection.getDatabase().attachPanel(bayPanels[Integer.parseInt(bayId)-1], connection);
		if(unitListener != null) unitListener.setControlsEnabled(false);
		
		return true;
	}
	
	public boolean stopLogging(String bayId) {
		// Calling this for a bay that is not logging has no effect and still returns true.
		int recordCount = this.entryCounts[Integer.parseInt(bayId)-1];
		if(recordCount < 0) return true;
		AppCore.log(Level.CONFIG, "Stopped logging for bay " + bayId);
		
		// close context
		this.entryCounts[Integer.parseInt(bayId)-1] = (recordCount >= 1) ? (recordCount * -1) : Integer.MIN_VALUE;
		this.sessionIds[Integer.parseInt(bayId)-1] = null;
		Battery record = bayRecords[Integer.parseInt(bayId)-1];
		if(record != null) {
			DbConnection dbConnection = record.getConnection();
			dbConnection.getDatabase().detachPanel(bayPanels[Integer.parseInt(bayId)-1], dbConnection);
		}
		
		// update ui
		if(unitListener != null) {
			// The unit's controls are enabled again and the status bar cleared only once no bay is
			// logging.
			unitListener.setControlsEnabled(!isFlowControlEnabled());
			if(!isFlowControlEnabled()) {
				unitListener.getStatusBar().showMessage("");
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the raw encoded count, which is negative when the bay is not logging, as described
	 * for entryCounts.
	 */
	public int getEntryCount(String bayId) {
		return this.entryCounts[Integer.parseInt(bayId)-1];
	}
	
	// ============================================================================
	// Device Serialization
	// ============================================================================
	
	@Override
	public void configureUnit(String baseId, ConfigStore config) {
		// Restores the six option controls from the configuration under baseId. storeUnit writes
		// the same keys, so both lists must stay in step.
		this.getSettingsPanel(); // ensure correct initialization before accessing
		ConfigBinder.load(baseId, config, this.logOptions.getClipboardCheckBox(), "checkBoxClipboard");
		ConfigBinder.load(baseId, config, this.logOptions.getResetCheckBox(), "checkBoxReset");
		ConfigBinder.load(baseId, config, this.intervalPanel.getAutoLogCheckBox(), "checkBoxAutoLog");
		ConfigBinder.load(baseId, config, this.intervalPanel.getStopLogCheckBox(), "checkBoxStopLog");
		ConfigBinder.load(baseId, config, this.intervalPanel.getRawDataCheckBox(), "checkBoxRawData");
		ConfigBinder.load(baseId, config, this.intervalPanel.getIntervalComboBox(), "comboBoxInterval");
	}
	
	@Override
	public void storeUnit(String baseId, ConfigStore config) {
		// Saves the same six controls under the same keys that configureUnit reads.
		this.getSettingsPanel(); // ensure correct initialization before accessing
		ConfigBinder.store(baseId, config, this.logOptions.getClipboardCheckBox(), "checkBoxClipboard");
		ConfigBinder.store(baseId, config, this.logOptions.getResetCheckBox(), "checkBoxReset");
		ConfigBinder.store(baseId, config, this.intervalPanel.getAutoLogCheckBox(), "checkBoxAutoLog");
		ConfigBinder.store(baseId, config, this.intervalPanel.getStopLogCheckBox(), "checkBoxStopLog");
		ConfigBinder.store(baseId, config, this.intervalPanel.getRawDataCheckBox(), "checkBoxRawData");
		ConfigBinder.store(baseId, config, this.intervalPanel.getIntervalComboBox(), "comboBoxInterval");
	}
	
	// ============================================================================
	// Battery Behaviour
	// ============================================================================
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Handling is deferred to the Swing event thread through ActionHandler, since the event
		// may come from the reader side.
		SwingUtilities.invokeLater(new ActionHandler(this, e));
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		Object source = e.getSource();
		// Reacts only to changes of a button's enabled property. The button's action command is
		// taken as the bay id.
		if(!(source instanceof JButton)) return; // only consider buttons
		
		if(e.getPropertyName().equals("enabled")) { // enabled status has changed
			// A bay button becoming enabled starts logging only when auto log is selected.
			// Becoming disabled always stops logging for that bay.
			if(String.valueOf(e.getNewValue()).equals("true") && this.intervalPanel.getAutoLogCheckBox().isSelected()) { // enabled with auto log, start logging
				String bayId = ((JButton)source).getActionCommand();
				AppCore.log(Level.CONFIG, "Started automatic logging for bay " + bayId);
				this.startLogging(bayId);
			}
			else if(String.valueOf(e.getNewValue()).equals("false")) { // disabled, stop logging
				String bayId = ((JButton)source).getActionCommand();
				this.stopLogging(bayId);
			}
		}
	}
}
