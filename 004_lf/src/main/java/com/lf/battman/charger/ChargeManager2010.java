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
import com.lf.commons.bytes.FrameFinder;
import com.lf.commons.binding.ConfigBinder;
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
import java.awt.Color;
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
 *  This class implements the communication with the Charge Manager 2010
 *  over RS-232 and a corresponding representation in the user interface.
 */
public class ChargeManager2010 extends SerialDevice implements SerialSettingsSource, ActionListener, PropertyChangeListener {


	
	public static final String  NAME = "Charge Manager 2010 (RS-232)";
	
	public static final String[] BAY_IDS = { "1", "2", "3", "4" };
	
	public static final String[] MODE_NAMES = new String[] {
		"CHA",    // charge
		"DIS",    // discharge
		"CHK",    // check
		"CYC",    // cycling
		"ALV",    // alive
	};
	
	public static final String[] STATUS_NAMES = new String[] {
		"RDY",    // ready
		"ERR",    // error
		"TRI",    // trickle
	};

	/**
	 *  Serial port reader thread.
	 */
	protected Thread readerThread = null;

	/**
	 *  Serial port raw data buffer.
	 */
	protected ByteArrayOutputStream buffer = null;
	/**
	 *  Vector containing the four bay frames of the most recent sample.
	 */
	protected Vector frames = null;

	/**
	 *  The scroll pane that encloses the battery panels.
	 */
	protected Component bayScrollPane = null;

	/**
	 *  counters of logged values per bay (negative while the bay is not logged)
	 */
	protected int[] loggedCounts = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
	/**
	 *  bay panels for all channels
	 */
	protected BatteryPanel[] bayPanels = null;

	/**
	 *  bay selection buttons for all channels
	 */
	protected BayButton[] bayButtons = null;

	/**
	 *  Component representing charge manager in the center panel.
	 */
	protected Component diagramPanel = null;

	/**
	 *  Options panel.
	 */
	protected Component settingsPanel = null;
	
	// UI settings panel
	protected ChargingOptionsPanel optionsPanel = null;
	
	/**
	 *  Currently stored batteries {bay1, bay2, bay3, bay4}.
	 */
	protected Battery[] bayBatteries = null;

	/**
	 *  UUIDs for currently logged batteries {bay1, bay2, bay3, bay4}.
	 */
	protected String[] bayUuids = new String[] { null, null, null, null };

	// UI settings panel
	protected LoggingOptionsPanel loggerPanel = null;

	/**
	 *  Times of last entries logged in the individual
	 *  bays or null.
	 */
	protected Date[] lastSampleTimes = new Date[] { null, null, null, null };
	/**
	 *  the date when the communication was blocked
	 */
	protected Date blockedSince = null;
	
	/**
	 *  Flag that invalid data has been received.
	 */
	protected boolean invalidData = false;


	/**
	 *  Creates an unconfigured representation of a charge manager.
	 */
	public ChargeManager2010() {
		super(NAME, ChargeManager2010.class.getResource("/com/lf/battman/resource/CONRAD_CM2010_SVG1600.png"));
		buffer = new ByteArrayOutputStream();
		bayBatteries = new Battery[4];
	}
	

	@Override
	@SneakyThrows
	protected void finalize() {
		super.finalize();
		if (readerThread != null)
			try {
				readerThread.interrupt();
			} catch (Exception e) {
			}
		if (frames != null) {
			frames.removeAllElements();
			frames = null;
		}
	}
	
	
	/**
	 *  Gets the serial port settings that determine, for instance,
	 *  the type of adapter required.
	 *  
	 *  @return  {@link java.util.Properties Properties} object containing the settings.
	 */
	@Override
	public Properties getSettings() {
		Properties settings = new Properties();
		settings.setProperty("INTERFACE", "RS-232");
		settings.setProperty("BAUDRATE", String.valueOf(9600));
		settings.setProperty("DATABITS", String.valueOf(8));
		settings.setProperty("STOPBITS", String.valueOf(1));
		settings.setProperty("PARITY", String.valueOf(0));
		settings.setProperty("FLOWCONTROL", String.valueOf(0));
		return settings;
	}


	@Override
	public boolean isReadable() {
		return false;
	}

	
	@Override
	public String getDeviceName() {
		return "CHARGER";
	}
	
	
	/**
	 *  Connects the specified serial port, or disconnects the port if null
	 *  gets passed. Disconnects the previous port if a port was connected.
	 *  
	 *  @param port  the port or null
	 *  @return  true if the function succeeds, false otherwise
	 */
	@Override
	public boolean connectPort(SerialPort port) {
		if (readerThread != null)
			try {
				readerThread.interrupt();
			} catch (Exception ex) {
			}
		boolean success;
		if (port != null) {
			success = super.connectPort(port);
			if (success) {
				frames = new Vector(0);
				readerThread = new Thread(
					new SerialReaderTask2010(this),
					"[battman] " + this.getClass().getSimpleName()
				);
				readerThread.setPriority(Thread.MAX_PRIORITY);
				readerThread.start();
			}
		} else {
			if (frames != null)
				frames.removeAllElements();
			success = super.connectPort(port);
		}
		return success;
	}
	

	// <editor-fold defaultstate="collapsed" desc="properties">
	@Override
	public boolean isConnected() {
		return true;
	}


	/**
	 *  Searches the buffer for four consecutive frames of 34 bytes each,
	 *  starting at the bytes 1, 2, 3 and 4, and updates the display if found.
	 *  
	 *  @return  true if a complete set of frames was found, false otherwise
	 */
	@SuppressWarnings("unchecked")
	protected boolean parseFrames() {
		try {
			byte[] data = buffer.toByteArray();
			int markers01[] = FrameFinder.findFrames(data, (byte)1);
			int markers02[] = FrameFinder.findFrames(data, (byte)2);
			int markers03[] = FrameFinder.findFrames(data, (byte)3);
			int markers04[] = FrameFinder.findFrames(data, (byte)4);
			
			// perform an iterative search for a valid and complete frame
			for (int m1=0; m1<markers01.length; m1++)
				for (int m2=0; m2<markers02.length; m2++)
					if (markers02[m2] == markers01[m1]+34)
						for (int m3=0; m3<markers03.length; m3++)
							if (markers03[m3] == markers02[m2]+34)
								for (int m4=0; m4<markers04.length; m4++)
									if (markers04[m4] == markers03[m3]+34) {
										if (markers04[m4]+34 >= data.length)
											// skip while the buffer does not extend beyond the fourth frame
											continue;
										
										synchronized (frames) {
											frames.removeAllElements();
											frames.addElement( (byte[])ArrayUtil.copyRange(data, markers01[m1], markers01[m1]+34) );
											frames.addElement( (byte[])ArrayUtil.copyRange(data, markers02[m2], markers02[m2]+34) );
											frames.addElement( (byte[])ArrayUtil.copyRange(data, markers03[m3], markers03[m3]+34) );
											frames.addElement( (byte[])ArrayUtil.copyRange(data, markers04[m4], markers04[m4]+34) );
											AppCore.log(Level.FINE, "");
											AppCore.log(Level.FINE, "frame1=" + ArrayUtil.toHexString((byte[])frames.elementAt(0), true, true));
											AppCore.log(Level.FINE, "frame2=" + ArrayUtil.toHexString((byte[])frames.elementAt(1), true, true));
											AppCore.log(Level.FINE, "frame3=" + ArrayUtil.toHexString((byte[])frames.elementAt(2), true, true));
											AppCore.log(Level.FINE, "frame4=" + ArrayUtil.toHexString((byte[])frames.elementAt(3), true, true));
										}
										
										// purge the buffer
										buffer.reset();
										
										if (markers04[m4]+34 < data.length)
											// keep the bytes following the processed frames
											buffer.write(data, markers04[m4]+34, data.length-markers04[m4]-34);
										
										Date today = new Date();
										updateDisplay(today);
										return true;
									}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}
	
	

	/**
	 *  Renews the display.
	 *  
	 *  @param today  the current time
	 */
	protected void updateDisplay(Date today) {
		if (bayScrollPane == null)
			return;

 		if (frames.isEmpty()) {
			bayPanels[0].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[1].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[2].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
			bayPanels[3].setMeasurement(-1, -1, null, null, -1, -1, -1, -1, true, Integer.MIN_VALUE, false, false, -1, false);
		} else {
			updateBay(bayPanels[0], bayButtons[0], (byte[])frames.elementAt(0), "1", today);
			updateBay(bayPanels[1], bayButtons[1], (byte[])frames.elementAt(1), "2", today);
			updateBay(bayPanels[2], bayButtons[2], (byte[])frames.elementAt(2), "3", today);
			updateBay(bayPanels[3], bayButtons[3], (byte[])frames.elementAt(3), "4", today);
		}
	}
	
	
	/**
	 *  Rebuilds the content and state of the specified bay panel and
	 *  bay button.
	 *  
	 *  @param bayPanel  the panel to be updated
	 *  @param bayButton  the corresponding button
	 *  @param frame  the frame received for this bay
	 *  @param bayId  the bay identifier (1..4)
	 *  @param today  the current time
	 */
	protected void updateBay(BatteryPanel bayPanel, BayButton bayButton, byte[] frame, String bayId, Date today) {
		AppCore core = AppCore.getInstance();
		try {
			// parse data
			int t1 = frame[5] & 0xff;
			int t2 = frame[6] & 0xff;
			String mode = null;
			String status = null;
			int bits = frame[1] & 0x0f;
			if (bits == 8)
				mode = "CHA";
			else if (bits == 9)
				mode = "DIS";
			else if (bits == 10)
				mode = "CHK";
			else if (bits == 11)
				mode = "CYC";
			else if (bits == 12)
				mode = "ALV";
			else if (bits == 13)
				status = "RDY";
			else if (bits == 14)
				status = "ERR";
			else if (bits == 15)
				status = "TRI";
			bits = frame[2] & 0x0f;
			boolean inversePolarity = (bits == 0x01) || (bits == 0x03) || (bits == 0x05) || (bits == 0x07);
			boolean releaseCharge = (bits == 0x02) || (bits == 0x04) || (bits == 0x06);
			double voltage = (((frame[15] & 0xff) * 256) + (frame[16] & 0xff)) / 1000.0; // V
			int current = ((frame[13] & 0xff) * 256) + (frame[14] & 0xff); // mA
			double capCharged = (((frame[17] & 0xff) * 256 * 256) + ((frame[18] & 0xff) * 256) + (frame[19] & 0xff)) / 100.0;
			double capDischarged = (((frame[20] & 0xff) * 256 * 256) + ((frame[21] & 0xff) * 256) + (frame[22] & 0xff)) / 100.0;
			boolean noBattery = (((frame[32] & 0xff) == 0xff) && ((frame[33] & 0xff) == 0xff));

			// determine the permission of the current user to delete the reading
			boolean deleteAllowed = false;
			if (bayBatteries[Integer.parseInt(bayId)-1] != null) {
				DbConnection conn = bayBatteries[Integer.parseInt(bayId)-1].getConnection();
				if (conn != null) {
					DatabaseManager dbm = (DatabaseManager)conn.getDatabase();
					deleteAllowed = dbm.getUserRole(conn) == 24;
				}
			}

			int lastId = -1;
			if (loggedCounts[Integer.parseInt(bayId)-1] >= 0) {
				DbConnection conn = bayBatteries[Integer.parseInt(bayId)-1].getConnection();
				Database db = conn.getDatabase();
				Measurement total = db.getMeasurement(conn);
				if (total != null)
					lastId = total.getId();
				String dbname = conn.getDatabaseName();
				String uuid = bayUuids[Integer.parseInt(bayId)-1];
				int gId = bayBatteries[Integer.parseInt(bayId)-1].getInt("MYID");
				String timestamp = BatteryPanel.TWO_DIGITS.format(t1) + ':' + BatteryPanel.TWO_DIGITS.format(t2);
				boolean stopLog = loggerPanel.getStopLogCheckBox().isSelected(); 
				boolean stopLoggingNow = (status != null) && (status.equals("RDY") || status.equals("ERR")) && stopLog; 
				// retrieve device identifier used in all log entries
				int dvid = -1;
				String mydev = db.getMeasurement(conn).getValue("1");
				if (databaseDevice != null) {
					String bay4device = databaseDevice.getDatabase().getMeasurement(databaseDevice).getValue("2");
					if (bay4device.equals(mydev))
						dvid = this.dvid;
				}
				int interval = 1;
				try {
					interval = Integer.parseInt((String)loggerPanel.getIntervalComboBox().getSelectedItem());
				} catch (Exception ex) {
				}
				Long timeAllowed = null;
				if (lastSampleTimes[Integer.parseInt(bayId)-1] != null)
					timeAllowed = lastSampleTimes[Integer.parseInt(bayId)-1].getTime() + interval*1000;
				boolean logThisOne = (interval == 1) || (lastSampleTimes[Integer.parseInt(bayId)-1] == null) || (today.getTime() >= timeAllowed) || stopLoggingNow;
				if (!logThisOne) {
					if (today.getTime() < timeAllowed)
						if (super.unitListener != null)
							announceNextLog(today, interval);
				} else {
					// do actual logging of the data
					lastSampleTimes[Integer.parseInt(bayId)-1] = today;
					int oldLoggedCount = loggedCounts[Integer.parseInt(bayId)-1];
					if (loggerPanel.getRawDataCheckBox().isSelected()) {
						db.execute(conn,
							MxDataDao.buildMxRawDataInsert(conn,
								uuid, gId, dvid,
								NAME,
								bayId, frame,
								'A', today, dbname)
						);
						loggedCounts[Integer.parseInt(bayId)-1]++;
					}
					db.execute(conn,
						MxDataDao.buildMxDataInsert(conn,
							uuid, gId, dvid,
							NAME,
							bayId, "VOLTAGE", voltage, "V",
							mode, status,
							timestamp, null, 'A', today, dbname)
					);
					db.execute(conn,
						MxDataDao.buildMxDataInsert(conn,
							uuid, gId, dvid,
							NAME,
							bayId, "CURRENT", current, "mA",
							mode, status,
							timestamp, null, 'A', today, dbname)
					);
					db.execute(conn,
						MxDataDao.buildMxDataInsert(conn,
							uuid, gId, dvid,
							NAME,
							bayId, "CCAP", capCharged, "mAh",
							mode, status,
							timestamp, null, 'A', today, dbname)
					);
					db.execute(conn,
						MxDataDao.buildMxDataInsert(conn,
							uuid, gId, dvid,
							NAME,
							bayId, "DCAP", capDischarged, "mAh",
							mode, status,
							timestamp, null, 'A', today, dbname)
					);
					loggedCounts[Integer.parseInt(bayId)-1] += 4;
					
					// write to status line
					if (super.unitListener != null) {
						String msg = AppCore.getTextWithArgs(ChargeManager2010.class, "MSG_LOGGED",
							new String[]{ "(%count%)", "(%total%)" },
							new String[]{ String.valueOf(loggedCounts[Integer.parseInt(bayId)-1] - oldLoggedCount), String.valueOf(getTotalLogged()) }
						);
						super.unitListener.getStatusBar().showTimedMessage(msg, MessageLevel.INFO, 1000);
					}
				}
				// stop logging for this bay when it is ready or has an error
				if ((status != null) && (status.equals("RDY") || status.equals("ERR")) && stopLog)
					stopLogging(bayId);
			}
			
			// refresh display
			boolean wasEmpty = bayPanel.isEmpty();
			bayPanel.setMeasurement(t1, t2, mode, status, voltage, current, capCharged, capDischarged, noBattery,
				loggedCounts[Integer.parseInt(bayId)-1], inversePolarity, releaseCharge, lastId, deleteAllowed);
			// refresh bay icon
			if (!wasEmpty && noBattery) {
				bayPanel.clearBattery();
				bayBatteries[Integer.parseInt(bayId)-1] = null;
				bayButton.setIcon(null);
				bayButton.setText(bayId);
			} else if (wasEmpty && !noBattery) {
				// try to use an RFID battery if recently scanned
				Battery rfidBattery = core.getRfidBattery();
				boolean takeRfid = (optionsPanel != null) && optionsPanel.getClipboardCheckBox().isSelected(); 
				// use the RFID battery only if no database is active or it belongs to the active one
				DbConnection rawDbcon = this.unitListener.getSelectedDevice();
				DbConnection rfidDbcon = ((rfidBattery == null) ? null : rfidBattery.getConnection());
				if ((rfidBattery != null) && takeRfid && ((rawDbcon == null) || (rawDbcon == rfidDbcon))) {
					setBattery(bayId, rfidBattery);
					bayPanels[Integer.parseInt(bayId)-1].setTitle((String)rfidBattery.get("MYNAME",String.class,""));
					takeRfid = (optionsPanel != null) && optionsPanel.getResetCheckBox().isSelected();
					if (takeRfid)
						BatteryLinker.propagateTag(rfidBattery);
				} else {
					ImageTaskForPanel2010 imageTask = new ImageTaskForPanel2010(this, bayId, bayButton, noBattery);
					// run the image preparation task to load bay battery image in background
					new Thread(imageTask).start();
				}
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 *  Writes a status line so let the user know the time until logging the next
	 *  sample.
	 *  
	 *  @param today  the time of the most recent sample
	 *  @param interval logging interval
	 */
	private void announceNextLog(Date today, int interval) {
		if (super.unitListener == null)
			return;
		
		// keep a message about logged values on the status line
		String status = super.unitListener.getStatusBar().getMessage();
		if ((status != null) && StringUtil.matchesRegex(status, AppCore.getText(ChargeManager2010.class, "MSG_LOGGED_REGEX")))
			return;
		
		// find next log time and affected bay
		String nextBay = null;
		long nextTime = Long.MAX_VALUE;
		for (int b=0; b<lastSampleTimes.length; b++) {
			Date lastTime = lastSampleTimes[b];
			if (lastTime != null) {
				long t = lastTime.getTime() + interval * 1000;
				if (loggedCounts[b] >= 0) { 
					nextTime = Math.min(nextTime, t);
					if (nextTime == t)
						nextBay = BAY_IDS[b];
				}
			}
		}
		long seconds = (nextTime-today.getTime()) / 1000;
		
		if (nextTime != Long.MAX_VALUE) {
			String msg = AppCore.getTextWithArgs(ChargeManager2010.class, "MSG_SCHEDULED",
					new String[]{ "(%seconds%)", "(%bay%)" },
					new String[]{ String.valueOf(seconds), nextBay }
			);
			super.unitListener.getStatusBar().setMessage(msg);
		}
	}
	
	
	/**
	 *  Gets the submenu options for this charger. The options panel
	 *  gets created here and cached. 
	 *  
	 *  @return  the panel with the configuration options of this measurement device.
	 */
	@Override
	public Component getSettingsPanel() {
		if (settingsPanel == null) {
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 2));
			// panel for behaviour settings
			optionsPanel = new ChargingOptionsPanel();
			panel.add(optionsPanel, BorderLayout.NORTH);
			// panel for logging settings
			loggerPanel = new LoggingOptionsPanel();
			String intervals[] = { "1", "2", "5", "10", "30", "60", "300", "600", "900" };
			loggerPanel.setIntervalItems(intervals, "60");
			panel.add(loggerPanel, BorderLayout.SOUTH);
			settingsPanel = panel;
		}
		return settingsPanel;
	}


	/**
	 *  Gets the central panel for this charger.
	 *  
	 *  @return  the central diagram panel
	 */
	@Override
	public Component getMainPanel() {
		if (diagramPanel == null) {
			BackgroundPanel panel = new BackgroundPanel();
			panel.setDoubleBuffered(true);
			panel.setLayout(null);
			panel.setBackgroundImage(((ImageIcon)ResourceManager.getInstance().request(url.toString())).getImage());
			// make sure the tool panel exists
			getToolPanel();
			bayButtons = new BayButton[4];
			Font buttonFont = new Font("Tahoma", Font.BOLD, 36);
			bayButtons[0] = createBayButton("1", "1", this, buttonFont);
			panel.add(bayButtons[0]);
			bayButtons[1] = createBayButton("2", "2", this, buttonFont);
			panel.add(bayButtons[1]);
			bayButtons[2] = createBayButton("3", "3", this, buttonFont);
			panel.add(bayButtons[2]);
			bayButtons[3] = createBayButton("4", "4", this, buttonFont);
			panel.add(bayButtons[3]);
			// store created diagram
			diagramPanel = panel;
			
			panel.addComponentListener(new PanelResizeListener2010(this));
		}
		
		return diagramPanel;
	}
	
	
	/**
	 *  Factory for creating a bay button.
	 *  
	 *  @param text  the button text
	 *  @param actionCommand  text to be used in action events fired by this button 
	 *  @param actionListener  listener for button-specific action events
	 *  @param font  button font
	 *  @return  the newly created button
	 */
	protected static BayButton createBayButton(String text, String actionCommand, ActionListener actionListener, Font font) {
		BayButton b = new BayButton(Color.WHITE, ImageUtil.ACCENT_COLOR.brighter(), ImageUtil.ACCENT_COLOR, Color.BLACK, Color.BLACK, Color.BLACK);
		b.setFont(font);
		b.setText(text);
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setBorder(null);
		b.setToolTipText(AppCore.getText(ChargeManager2010.class, "TIP_IMAGE"));
		b.setActionCommand(actionCommand);
		b.addActionListener(actionListener);

		return b;
	}
	
	
	/**
	 *  Positions the bay buttons correctly during resizing of the background panel.
	 */
	protected void layoutBayButtons() {
		if (diagramPanel != null)
			try {
				BackgroundPanel centerPanel = (BackgroundPanel)diagramPanel;
				// current size of the drawing area
				Dimension panelSize = centerPanel.getImageSize();
				Insets insets = centerPanel.getInsets();
				// size of the charge manager image
				final double IMAGE_WIDTH = 313;
				final double IMAGE_HEIGHT = 332;
				// bounds of the area for left bay buttons
				final double LEFT_BUTTON_WIDTH = 51;
				final double LEFT_BUTTON_HEIGHT = 121;
				int sizeLeft1 = (int)(LEFT_BUTTON_WIDTH*panelSize.getWidth()/IMAGE_WIDTH);
				int sizeLeft2 = (int)(LEFT_BUTTON_HEIGHT*panelSize.getHeight()/IMAGE_HEIGHT);
				// top-left
				double left = 10.5;
				double top = 42;
				int left1 = (int)(left*panelSize.getWidth()/IMAGE_WIDTH);
				int top1 = (int)(top*panelSize.getHeight()/IMAGE_HEIGHT);
				bayButtons[0].setBounds(insets.left+left1, insets.top+top1, sizeLeft1, sizeLeft2);
				// bottom-left
				left = 10.5;
				top = 197;
				left1 = (int)(left*panelSize.getWidth()/IMAGE_WIDTH);
				top1 = (int)(top*panelSize.getHeight()/IMAGE_HEIGHT);
				bayButtons[1].setBounds(insets.left+left1, insets.top+top1, sizeLeft1, sizeLeft2);
				// bounds of the area for right bay buttons
				final double RIGHT_BUTTON_WIDTH = 51;
				final double RIGHT_BUTTON_HEIGHT = 121;
				int sizeRight1 = (int)(RIGHT_BUTTON_WIDTH*panelSize.getWidth()/IMAGE_WIDTH);
				int sizeRight2 = (int)(RIGHT_BUTTON_HEIGHT*panelSize.getHeight()/IMAGE_HEIGHT);
				// top-right
				left = 252;
				top = 43;
				left1 = (int)(left*panelSize.getWidth()/IMAGE_WIDTH);
				top1 = (int)(top*panelSize.getHeight()/IMAGE_HEIGHT);
				bayButtons[2].setBounds(insets.left+left1, insets.top+top1, sizeRight1, sizeRight2);
				// bottom-right
				left = 251;
				top = 197;
				left1 = (int)(left*panelSize.getWidth()/IMAGE_WIDTH);
				top1 = (int)(top*panelSize.getHeight()/IMAGE_HEIGHT);
				bayButtons[3].setBounds(insets.left+left1, insets.top+top1, sizeRight1, sizeRight2);
			} catch (Exception e) {
			}
	}


	/**
	 *  Gets the panel for this charger that goes into the all-in-one tool panel.
	 *  
	 *  @return  the tool panel
	 */
	@Override
	public Component getToolPanel() {
		if (bayScrollPane == null) {
			// create contents of the tool panel
			JPanel panel = new JPanel();
			panel.setLayout( new TableLayout(new double[][] { { -1 }, {-2, -2, -2, -2 } }) );
			((TableLayout)panel.getLayout()).setHGap(0);
			((TableLayout)panel.getLayout()).setVGap(2);
			
			bayPanels = new BatteryPanel[4];
			bayPanels[0] = createBayPanel(this, "1", "1", this, this, false);
			bayPanels[1] = createBayPanel(this, "2", "2", this, this, true);
			bayPanels[2] = createBayPanel(this, "3", "3", this, this, false);
			bayPanels[3] = createBayPanel(this, "4", "4", this, this, true);
			
			panel.add(bayPanels[0], new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
			panel.add(bayPanels[1], new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));
			panel.add(bayPanels[2], new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));
			panel.add(bayPanels[3], new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));
			
			JScrollPane scrollpane = new JScrollPane(panel);
			scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			// store resulting panel
			bayScrollPane = scrollpane;
		}

		return bayScrollPane;	// there is just one bayScrollPane
	}
	

	@Override
	public void refreshSettings() {
		if ((super.unitListener != null) && (!isFlowControlEnabled())) {
			boolean blocked = (blockedSince != null) && (((new Date()).getTime() - blockedSince.getTime()) >= 2000); 
			boolean activated = (serialPort != null) && serialPort.isOpened();
			// report current status, describing only one error at a time
			super.unitListener.setConnectionState(blocked || invalidData || !activated ? false : true);
			// notify about status
			if (blocked) {
				String msg = AppCore.getText(ChargeManager2010.class, "MSG_BLOCKED");
				super.unitListener.getStatusBar().showMessage(msg, MessageLevel.ERROR);
			} else if (invalidData) {
				String msg = AppCore.getText(ChargeManager2010.class, "MSG_INVALID_DATA");
				super.unitListener.getStatusBar().showMessage(msg, MessageLevel.ERROR);
			} else if (!activated) {
				String msg = AppCore.getText(ChargeManager2010.class, "MSG_PORT_CLOSED");
				super.unitListener.getStatusBar().showMessage(msg, MessageLevel.ERROR);
			} else {
				String msg = AppCore.getText(ChargeManager2010.class, "MSG_OK");
				super.unitListener.getStatusBar().setMessage(msg);
			}
		}
	}
	

	@Override
	public int[] getBaudRates() {
		// collect the distinct identifiers of the batteries in the bays
		int ids[] = new int[0];
		for (Battery bat : bayBatteries) {
			if (bat != null) {
				Integer id = bat.getInt("MYID", -1);
				if ((id >= 0) && !ArrayUtil.contains(id, ids))
					ids = (int[])ArrayUtil.append(ids, id);
			}
		}
		return ids;
	}

	
	@Override
	public boolean isFlowControlEnabled() {
		// true when any of the bays is logging
		for (int i=0; i<loggedCounts.length; i++)
			if (loggedCounts[i] >= 0)
				return true;
		return false;
	}


	/**
	 *  Retrieves the total number of log entries from all bays.
	 *  
	 *  @return  the number of logged values
	 */
	public int getTotalLogged() {
		int totalLogged = 0;
		for (int i=0; i<loggedCounts.length; i++)
			if (loggedCounts[i] >= 0)
				totalLogged += loggedCounts[i];
		
		return totalLogged;
	}
	// </editor-fold>


	/**
	 *  Factory for battery panels.
	 *  
	 *  @param device  data source that controls the panel content
	 *  @param panelName  identifier to be used in the border title
	 *  @param actionCommand  text to be used as action command by the battery and logging buttons
	 *  @param listener  action listener for the battery and logging buttons 
	 *  @param changeListener  listener for change events of the logging button
	 *  @param flipColors  true if the background should be white, false to use the default colors
	 *  @return  the newly created panel
	 */
	protected static BatteryPanel createBayPanel(SerialDevice device, String panelName, String actionCommand,
			ActionListener listener, PropertyChangeListener changeListener, boolean flipColors)
	{
		BatteryPanel panel = new BatteryPanel(panelName, device);
		// register listeners for the battery button
		panel.getBatteryButton().setActionCommand(actionCommand);
		panel.getBatteryButton().addActionListener(listener);
		// register listeners for the logging button
		panel.getLoggingButton().setActionCommand(actionCommand);
		panel.getLoggingButton().addActionListener(listener);
		panel.getLoggingButton().addPropertyChangeListener(changeListener);
		if (flipColors)
			panel.setBackground(Color.WHITE);
		
		return panel;
	}
	

	/**
	 *  Associates the given battery with a bay or removes the battery if null.
	 *  
	 *  @param bayId bay identifier (1..4)
	 *  @param battery  the battery data (or null to evict the battery)
	 */
	public void setBattery(String bayId, Battery battery) {
		if (battery != null) {
			DbConnection dbcon = battery.getConnection();
			dbcon.getDatabase().getDisplayName(dbcon);
		}
		
		// store the battery for this bay
		bayBatteries[Integer.parseInt(bayId)-1] = battery;
		if (battery != null) {
			try {
				byte[] imageBytes = (byte[])battery.get("MYPHOTO", byte[].class);
				if ((imageBytes != null) && (imageBytes.length >= 1)) {
					ImageIcon myIcon = ImageUtil.createIcon(imageBytes);
					if ( (myIcon != null) && (myIcon.getIconWidth() != -1) && (myIcon.getIconHeight() != -1) ) {
						// display image on the corresponding bay button 
						Dimension buttonSize = bayButtons[Integer.parseInt(bayId)-1].getSize();
						Image image = ImageUtil.scaleImage(myIcon.getImage(), bayScrollPane, buttonSize.width-5, buttonSize.height-5);
						bayButtons[Integer.parseInt(bayId)-1].setIcon(new ImageIcon(image));
						bayButtons[Integer.parseInt(bayId)-1].setText(null);
						DbConnection dbcon = battery.getConnection(); 
						String dbname = dbcon.getDatabase().getDisplayName(dbcon);
						String batteryName = (String)battery.get("MYNAME", String.class);
						bayButtons[Integer.parseInt(bayId)-1].setToolTipText(batteryName + " [" + dbname + ']');
						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// use a default icon
		boolean empty = bayPanels[Integer.parseInt(bayId)-1].isEmpty();
		Dimension buttonSize = bayButtons[Integer.parseInt(bayId)-1].getSize();
		Image image = ImageUtil.scaleImage(BattmanResources.loadIcon(BattmanResources.battery128Icon).getImage(), bayScrollPane, buttonSize.width-5, buttonSize.height-5);
		bayButtons[Integer.parseInt(bayId)-1].setIcon(empty ? null : new ImageIcon(image));
		bayButtons[Integer.parseInt(bayId)-1].setText(empty ? bayId : null);
		bayButtons[Integer.parseInt(bayId)-1].setToolTipText(AppCore.getText(ChargeManager2010.class, "TIP_IMAGE"));
		
	}
	

	/**
	 *  Starts a logging session for the specified bay.
	 *  
	 *  @param bayId  bay identifier (1..4)
	 *  @return  true on success, false otherwise
	 */
	public boolean startLogging(String bayId) {
		loggedCounts[Integer.parseInt(bayId)-1] = 0;
		bayUuids[Integer.parseInt(bayId)-1] = UUID.randomUUID().toString();

		DbConnection dbcon = bayBatteries[Integer.parseInt(bayId)-1].getConnection();
		dbcon.getDatabase().attachPanel(bayPanels[Integer.parseInt(bayId)-1], dbcon);
		if (super.unitListener != null)
			super.unitListener.setControlsEnabled(false);
		
		return true;
	}


	/**
	 *  Stops a logging session for the specified bay.
	 *  
	 *  @param bayId  bay identifier (1..4)
	 *  @return  true on success, false otherwise
	 */
	public boolean stopLogging(String bayId) {
		AppCore.log(Level.CONFIG, "Stopped logging for bay " + bayId);
		int oldLoggedCount = loggedCounts[Integer.parseInt(bayId)-1]; 
		if (oldLoggedCount < 0)
			return true;	// already stopped
		
		loggedCounts[Integer.parseInt(bayId)-1] = (oldLoggedCount >= 1) ? -oldLoggedCount : Integer.MIN_VALUE;
		bayUuids[Integer.parseInt(bayId)-1] = null;
		Battery battery = bayBatteries[Integer.parseInt(bayId)-1];
		if (battery != null) {
			DbConnection dbcon = battery.getConnection();
			dbcon.getDatabase().detachPanel(bayPanels[Integer.parseInt(bayId)-1], dbcon);
		}
		if (super.unitListener != null) {
			super.unitListener.setControlsEnabled(!isFlowControlEnabled());
			if (!isFlowControlEnabled())
				super.unitListener.getStatusBar().setMessage("");	// clear status line
		}

		return true;
	}


	/**
	 *  Retrieves the number of entries logged for the given bay.
	 *  
	 *  @param bayId  bay identifier (1..4)
	 *  @return  the number of entries (or a negative value if the bay is not logged)
	 */
	public int getLoggedCount(String bayId) {
		return loggedCounts[Integer.parseInt(bayId)-1];
	}
	
	
	// <editor-fold defaultstate="collapsed" desc="config file management">
	/**
	 *  Configures both the measuring device and the representation. Creates
	 *  the configuration panel if it does not exist yet.
	 *  
	 *  @param prefix unit identifier including trailing dots
	 *  @param config  config store connected to this unit
	 */
	@Override
	public void configureUnit(String prefix, ConfigStore config) {
		// make sure the settings panel exists
		getSettingsPanel();
		// load values from the config store
		ConfigBinder.load(prefix, config, optionsPanel.getClipboardCheckBox(), "checkBoxClipboard");
		ConfigBinder.load(prefix, config, optionsPanel.getResetCheckBox(), "checkBoxReset");
		ConfigBinder.load(prefix, config, loggerPanel.getAutoLogCheckBox(), "checkBoxAutoLog");
		ConfigBinder.load(prefix, config, loggerPanel.getStopLogCheckBox(), "checkBoxStopLog");
		ConfigBinder.load(prefix, config, loggerPanel.getRawDataCheckBox(), "checkBoxRawData");
		ConfigBinder.load(prefix, config, loggerPanel.getIntervalComboBox(), "comboBoxInterval");
	}
	
	
	/**
	 *  Stores the current UI settings for this component. Creates
	 *  the configuration panel if it does not exist yet.
	 *  
	 *  @param prefix unit identifier including trailing dots
	 *  @param config  config store connected to this unit
	 */
	@Override
	public void storeUnit(String prefix, ConfigStore config) {
		// make sure the settings panel exists
		getSettingsPanel();
		// store values in the config store
		ConfigBinder.store(prefix, config, optionsPanel.getClipboardCheckBox(), "checkBoxClipboard");
		ConfigBinder.store(prefix, config, optionsPanel.getResetCheckBox(), "checkBoxReset");
		ConfigBinder.store(prefix, config, loggerPanel.getAutoLogCheckBox(), "checkBoxAutoLog");
		ConfigBinder.store(prefix, config, loggerPanel.getStopLogCheckBox(), "checkBoxStopLog");
		ConfigBinder.store(prefix, config, loggerPanel.getRawDataCheckBox(), "checkBoxRawData");
		ConfigBinder.store(prefix, config, loggerPanel.getIntervalComboBox(), "comboBoxInterval");
	}
	// </editor-fold>
	
	
	// <editor-fold defaultstate="collapsed" desc="listener methods">
	/**
	 *  Invoked when a bay button or a button of a battery panel is clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		BatteryActionTask2010 loadBatteryTask = new BatteryActionTask2010(this, evt);
		SwingUtilities.invokeLater(loadBatteryTask);
	}
	
	
	/**
	 *  Invoked when a property of a logging button changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object button = evt.getSource();
		if (!(button instanceof JButton))
			return;	// not responsible
		if (evt.getPropertyName().equals("enabled")) {
			if (String.valueOf(evt.getNewValue()).equals("true")
				&& loggerPanel.getAutoLogCheckBox().isSelected())
			{
				String bayId = ((JButton)button).getActionCommand();
				AppCore.log(Level.CONFIG, "Started automatic logging for bay " + bayId);
				startLogging(bayId);
			} else if (String.valueOf(evt.getNewValue()).equals("false")) {
				stopLogging(((JButton)button).getActionCommand());
			}
		}
	}
	// </editor-fold>
	
	
}
