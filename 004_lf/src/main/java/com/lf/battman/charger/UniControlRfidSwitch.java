package com.lf.battman.charger;

import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.battman.gui.MainFrame;
import com.lf.battman.panel.PlugPanel;
import com.lf.battman.panel.DeviceSettingsPanel;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.dialog.ChangePasswordDialog;
import com.lf.commons.gui.ColorScheme;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.TextFieldDecorator;
import com.lf.commons.gui.button.BayButton;
import com.lf.commons.gui.panel.BackgroundPanel;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.laf.button.BayButtonUI;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.StringUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jssc.SerialPort;

public class UniControlRfidSwitch extends SerialDevice implements ConfigurableUnit, ActionListener, DocumentListener
{

	public static final String MODEL_NAME = "UniControl 4.36 (RS-232)";
	public static final String ENCODING = "ISO-8859-1";
	public static final int TIMEOUT_MS = 3000;

	// Components
	protected BayButton[] imageButtons = null;
	protected Component imagePanel = null;
	protected Component settingsView = null;
	protected DeviceSettingsPanel settingsPanel = null;

	// Data
	protected Properties settings = null;
	protected Boolean[] plugStates = new Boolean[] { null, null, null, null };
	protected boolean statesDirty = false;

	protected boolean quiet = true;
	protected Date lastRefresh = null;
	protected volatile boolean commandBusy = false;
	protected Component plugScrollPane = null;
	protected PlugPanel[] plugRows = null;

	protected boolean pending = false;

	private Timer refreshTimer = null;

	public UniControlRfidSwitch()
	{
		super(MODEL_NAME, UniControlRfidSwitch.class.getResource("/com/lf/battman/resource/UniControl_436_SVG1600.png"));
		getToolPanel();
		AppCore.getInstance().getSettings().registerOptions(this);
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	/** Returns the serial port settings of the unit. */
	@Override
	public Properties getSettings()
	{
		Properties result = new Properties();
		result.setProperty("INTERFACE", "RS-232");
		result.setProperty("BAUDRATE", String.valueOf(SerialPort.BAUDRATE_1200));
		result.setProperty("DATABITS", String.valueOf(SerialPort.DATABITS_8));
		result.setProperty("STOPBITS", String.valueOf(SerialPort.STOPBITS_1));
		result.setProperty("PARITY", String.valueOf(SerialPort.PARITY_NONE));
		result.setProperty("FLOWCONTROL", String.valueOf(SerialPort.FLOWCONTROL_NONE));
		return result;
	}

	/** Clears settings. */
	public void clearSettings()
	{
		settings = null;
	}

	/**
	 * Returns if the device provides readable data.
	 * @return always false for this device
	 */
	@Override
	public boolean isReadable()
	{
		return false;
	}

	@Override
	public String getDeviceName()
	{
		return "RFID_SWITCH";
	}

	@Override
	public boolean connectPort(SerialPort port)
	{
		boolean result = false;

		// Start connecting if a port is actually given
		if(port == null)
		{
			// Leave the plugs in their exit states while the port is still open
			if(serialPort != null && serialPort.isOpened())
			{
				applyExitStates();
			}
			result = super.connectPort(port);
		}
		else
		{
			result = super.connectPort(port);

			// Connected
			if(result)
			{
				// Access the one and only settings panel
				getSettingsPanel();

				quiet = true;
				// Read states
				Thread thread = new Thread(new InitTask(this), "[battman] " + getClass().getSimpleName());
				thread.setPriority(Thread.MAX_PRIORITY);
				thread.start();
			}
		}

		return result;
	}

	/** Returns the settings panel of this device to configure it. */
	@Override
	public Component getSettingsPanel()
	{
		if(settingsView == null)
		{
			settingsPanel = new DeviceSettingsPanel();
			settingsPanel.getGetInitialButton().addActionListener(this);
			settingsPanel.getVersionButton().addActionListener(this);
			settingsPanel.getSetInitialButton().addActionListener(this);
			settingsPanel.getChangePasswordButton().addActionListener(this);
			settingsView = settingsPanel;
		}
		return settingsView;
	}

	/** Returns the topology panel or graphic of this device. */
	@Override
	public Component getMainPanel()
	{
		if(imagePanel == null)
		{
			// Create the panel with background image
			BackgroundPanel panel = new BackgroundPanel();
			panel.setDoubleBuffered(true);
			panel.setLayout(null);

			// Set the background image
			Image background = ((ImageIcon) ResourceManager.getInstance().request(url.toString())).getImage();
			panel.setBackgroundImage(background);

			// Create and arrange the child components of the panel
			getToolPanel();
			imageButtons = new BayButton[4];
			Font buttonFont = new Font("Tahoma", Font.BOLD, 36);
			imageButtons[0] = createStateButton("1", "1", this, buttonFont);
			panel.add(imageButtons[0]);
			imageButtons[1] = createStateButton("2", "2", this, buttonFont);
			panel.add(imageButtons[1]);
			imageButtons[2] = createStateButton("3", "3", this, buttonFont);
			panel.add(imageButtons[2]);
			imageButtons[3] = createStateButton("4", "4", this, buttonFont);
			panel.add(imageButtons[3]);

			imagePanel = panel;
			panel.addComponentListener(new ReaderResizeListener(this));
		}
		return imagePanel;
	}

	/**
	 * Creates a hidden state button for the image panel.
	 * @param text The button label text
	 * @param actionCommand The action command that gets attached to the button
	 * @param listener The action listener that gets attached to the button
	 * @param font The font at which the buttons show the text from
	 * @return The generated image button
	 */
	protected static BayButton createStateButton(String text, String actionCommand, ActionListener listener, Font font)
	{
		Color bgZorm = Color.WHITE;
		Color bgHotZorm = Color.WHITE;
		Color bgSelZorm = Color.WHITE;
		Color fgZorm = Color.BLACK;
		Color fgHotZorm = Color.BLACK;
		Color fgSelZorm = Color.BLACK;
		BayButton result = new BayButton(bgZorm, bgHotZorm, bgSelZorm, fgZorm, fgHotZorm, fgSelZorm);
		result.setFont(font);
		result.setText(text);
		result.setMargin(new Insets(0, 0, 0, 0));
		result.setBorder(null);
		result.setToolTipText(AppCore.getText(UniControlRfidSwitch.class, "TIP_IMAGE"));
		result.setActionCommand(actionCommand);
		result.addActionListener(listener);
		result.setVisible(false);
		return result;
	}

	/**
	 * Scales and positions the 4 state image buttons over the UniControl image.
	 */
	protected void layoutImageButtons()
	{
		if(imagePanel == null)
		{
			return;
		}

		try
		{
			BackgroundPanel p = (BackgroundPanel) imagePanel;
			Dimension panelSize = p.getImageSize();
			Insets panelInsets = p.getInsets();
			double refWidth = 1600.0;
			double refHeight = 380.0;

			double width = (double) panelSize.getWidth();
			double height = (double) panelSize.getHeight();

			// PLUG1
			double widthImage1 = width * 168.0 / refWidth;
			double heightImage1 = height * 178.0 / refHeight;
			double xImage1 = width * 140.0 / refWidth;
			double yImage1 = height * 114.0 / refHeight;
			// PLUG2
			double xImage2 = width * 535.0 / refWidth;
			double yImage2 = height * 114.0 / refHeight;
			// PLUG3
			double xImage3 = width * 925.0 / refWidth;
			double yImage3 = height * 114.0 / refHeight;
			// PLUG4
			double xImage4 = width * 1310.0 / refWidth;
			double yImage4 = height * 114.0 / refHeight;

			imageButtons[0].setBounds((int) xImage1 + panelInsets.left, (int) yImage1 + panelInsets.top, (int) widthImage1, (int) heightImage1);
			imageButtons[1].setBounds((int) xImage2 + panelInsets.left, (int) yImage2 + panelInsets.top, (int) widthImage1, (int) heightImage1);
			imageButtons[2].setBounds((int) xImage3 + panelInsets.left, (int) yImage3 + panelInsets.top, (int) widthImage1, (int) heightImage1);
			imageButtons[3].setBounds((int) xImage4 + panelInsets.left, (int) yImage4 + panelInsets.top, (int) widthImage1, (int) heightImage1);
		}
		catch(Exception e)
		{
		}
	}

	/** Returns the panel or graphic of this device that allows control. */
	@Override
	public Component getToolPanel()
	{
		if(plugScrollPane == null)
		{
			// Plug rows
			JPanel plugContent = new JPanel();
			double sizeRatios[] = new double[] { -1 };
			double sizeRows[] = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED };
			TableLayout layout = new TableLayout(new double[][] { sizeRatios, sizeRows });
			plugContent.setLayout(layout);
			((TableLayout) plugContent.getLayout()).setHGap(0);
			((TableLayout) plugContent.getLayout()).setVGap(2);

			// Create plug rows 1-4 + another AllOff button row at the bottom
			plugRows = new PlugPanel[5];
			plugRows[0] = createPlugRow(this, "1", "1", this, false);
			plugRows[1] = createPlugRow(this, "2", "2", this, true);
			plugRows[2] = createPlugRow(this, "3", "3", this, false);
			plugRows[3] = createPlugRow(this, "4", "4", this, true);

			// Turn-off all button
			plugRows[4] = createPlugRow(this, "-1", "-1", this, false);
			plugRows[4].getPlugNoLabel().setVisible(false);
			plugRows[4].getPlugLabel().setVisible(false);
			plugRows[4].getNameField().setVisible(false);

			// Add rows
			plugContent.add(plugRows[0], new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
			plugContent.add(plugRows[1], new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));
			plugContent.add(plugRows[2], new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));
			plugContent.add(plugRows[3], new TableLayoutConstraints(0, 3, 0, 3, TableLayout.FULL, TableLayout.FULL));
			plugContent.add(plugRows[4], new TableLayoutConstraints(0, 4, 0, 4, TableLayout.FULL, TableLayout.FULL));

			// PlugScrollPane
			JScrollPane plugScroll = new JScrollPane(plugContent);
			plugScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			plugScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			plugScrollPane = plugScroll;
		}

		return plugScrollPane;
	}

	/**
	 * Gets if a valid device is currently connected to serial port.
	 * @return always true
	 */
	@Override
	public boolean isConnected()
	{
		return true;
	}

	/** Updates settings and labels from devices when necessary. */
	@Override
	public void refreshSettings()
	{
		if(unitListener != null)
		{
			// Spread port state
			boolean isPortOpenOK = (serialPort != null && serialPort.isOpened());
			boolean arePlugsOK = (plugStates[0] != null && plugStates[1] != null && plugStates[2] != null && plugStates[3] != null);
			unitListener.setConnectionState(Boolean.valueOf(isPortOpenOK && arePlugsOK));

			// Display status
			if(!quiet)
			{
				String msg;
				if(!isPortOpenOK)
				{
					msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_PORT_CLOSED");
					unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING);
				}
				else if(!arePlugsOK)
				{
					msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_PLUGS_INVALID");
					unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING);
				}
				else
				{
					msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_OK");
					unitListener.getStatusBar().showMessage(msg);
				}
			}

			if(statesDirty)
			{
				// Update colors
				try
				{
					updateStateButtons(imageButtons[0], plugStates[0], plugRows[0].getNameField().getText(), plugRows[0].getSwatch());
					updateStateButtons(imageButtons[1], plugStates[1], plugRows[1].getNameField().getText(), plugRows[1].getSwatch());
					updateStateButtons(imageButtons[2], plugStates[2], plugRows[2].getNameField().getText(), plugRows[2].getSwatch());
					updateStateButtons(imageButtons[3], plugStates[3], plugRows[3].getNameField().getText(), plugRows[3].getSwatch());
					updateAllOffButton();

				}
				catch(Exception e)
				{
				}
				finally
				{
					statesDirty = false;
				}
			}

			// Check if refresh is required
			if(lastRefresh != null)
			{
				int refreshSecs = -1;
				try
				{
					refreshSecs = Integer.parseInt(settingsPanel.getRefreshField().getText());
				}
				catch(Exception e)
				{
				}
				if(refreshSecs >= 10)
				{
					Date expiry = new Date(lastRefresh.getTime() + 1000 * refreshSecs);
					if(new Date().after(expiry))
					{
						AppCore.log(Level.CONFIG, "Auto-refresh");
						quiet = true;
						Thread thread = new Thread(new LoadTask(this), "[battman] " + getClass().getSimpleName());
						thread.setPriority(Thread.MAX_PRIORITY);
						thread.start();
					}
				}
			}
		}
	}

	/**
	 * Updates the colors, texts and tool tips of the given two state buttons according to the
	 * given plug state and plug name.
	 * @param button Image button of the plug
	 * @param plugState State like on or off, null if unknown
	 * @param plugName Name of the device
	 * @param toggleButton Toggle button of the plug row
	 */
	protected void updateStateButtons(BayButton button, Boolean plugState, String plugName, BayButton toggleButton)
	{
		// Background and foreground colors of image buttons
		button.setVisible(plugState != null);
		toggleButton.setVisible(plugState != null);
		// Special colors of ON/OFF status buttons
		Color bgZorm = Color.WHITE;
		Color bgHotZorm = Color.WHITE;
		Color bgSelZorm = Color.WHITE;
		Color fgZorm = Color.BLACK;
		Color fgHotZorm = Color.BLACK;
		Color fgSelZorm = Color.BLACK;
		String text2 = AppCore.getText(UniControlRfidSwitch.class, "TIP_IMAGE");
		String fg2Text = null;
		if(plugState != null)
		{
			if(plugState)
			{
				bgZorm = ColorScheme.ACTIVE;
				bgHotZorm = Color.WHITE;
				bgSelZorm = Color.LIGHT_GRAY;
				fgZorm = Color.BLACK;
				fgHotZorm = Color.BLACK;
				fgSelZorm = Color.WHITE;
				text2 = AppCore.getTextWithArgs(UniControlRfidSwitch.class, "TIP_IMAGE_OFF", new String[] { "(%name%)" }, new String[] { plugName != null ? ' ' + plugName : "" });
				fg2Text = AppCore.getText(UniControlRfidSwitch.class, "ON_STATE");
			}
			else if(!plugState)
			{
				bgZorm = Color.WHITE;
				bgHotZorm = ColorScheme.ACTIVE;
				bgSelZorm = Color.LIGHT_GRAY;
				fgZorm = Color.BLACK;
				fgHotZorm = Color.BLACK;
				fgSelZorm = Color.WHITE;
				text2 = AppCore.getTextWithArgs(UniControlRfidSwitch.class, "TIP_IMAGE_ON", new String[] { "(%name%)" }, new String[] { plugName != null ? ' ' + plugName : "" });
				fg2Text = AppCore.getText(UniControlRfidSwitch.class, "OFF_STATE");
			}
		}
		((BayButtonUI) button.getUI()).setColors(bgZorm, bgHotZorm, bgSelZorm, fgZorm, fgHotZorm, fgSelZorm);
		button.setBackground(bgZorm);
		button.setForeground(fgZorm);
		button.setToolTipText(text2);
		((BayButtonUI) toggleButton.getUI()).setColors(bgZorm, bgHotZorm, bgSelZorm, fgZorm, fgHotZorm, fgSelZorm);
		toggleButton.setBackground(bgZorm);
		toggleButton.setForeground(fgZorm);
		toggleButton.setText(fg2Text);
		toggleButton.setToolTipText(text2);
	}

	/** Updates the state and appearance of the all-off button. */
	protected void updateAllOffButton()
	{
		BayButton all2Button = plugRows[4].getSwatch();

		// Show only when all 4 plugs are successfully read
		all2Button.setVisible(plugStates[0] != null && plugStates[1] != null && plugStates[2] != null && plugStates[3] != null);
		// Enable only if the button is visible and at least one plug is on
		all2Button.setEnabled(all2Button.isVisible() && (plugStates[0] || plugStates[1] || plugStates[2] || plugStates[3]));
		// Set button colors
		Color bgZorm = ColorScheme.ACTIVE;
		Color bgHotZorm = Color.WHITE;
		Color bgSelZorm = Color.LIGHT_GRAY;
		Color fgZorm = Color.BLACK;
		Color fgHotZorm = Color.BLACK;
		Color fgSelZorm = Color.WHITE;
		if(!all2Button.isEnabled())
		{
			bgZorm = Color.WHITE;
			bgHotZorm = ColorScheme.ACTIVE;
			bgSelZorm = Color.LIGHT_GRAY;
			fgZorm = Color.BLACK;
			fgHotZorm = Color.BLACK;
			fgSelZorm = Color.WHITE;
		}
		((BayButtonUI) all2Button.getUI()).setColors(bgZorm, bgHotZorm, bgSelZorm, fgZorm, fgHotZorm, fgSelZorm);
		all2Button.setBackground(bgZorm);
		all2Button.setForeground(fgZorm);
		all2Button.setText(AppCore.getText(UniControlRfidSwitch.class, "ALL_OFF_STATE"));
		all2Button.setToolTipText(AppCore.getText(UniControlRfidSwitch.class, "TIP_IMAGE_ALL_OFF"));
	}

	/**
	 * Reads the current plug states from the unit.
	 * @param settingPassword The current password, null if no password is set
	 * @return the four plug states, null entries where unknown
	 */
	protected Boolean[] readPlugStates(char[] settingPassword)
	{
		Boolean[] result = new Boolean[] { null, null, null, null };

		// Check if already busy
		if(!tryBeginCommand())
		{
			if(unitListener != null)
			{
				String msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_BUSY");
				unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING, TIMEOUT_MS);
			}
			return result;
		}
		else
		{
			commandBusy = true;
		}

		try
		{
			// Send command
			String command;
			if(settingPassword == null)
			{
				command = "?" + (char) 0x0D;
			}
			else
			{
				command = new String(settingPassword) + "?" + (char) 0x0D;
			}
			byte[] asciiCommand = command.getBytes(ENCODING);
			for(byte b : asciiCommand)
			{
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": sending=[" + ArrayUtil.toHexString(new byte[] { b }, true, true) + ']');
				serialPort.writeByte(b);
				byte[] received = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(received, true, true) + ']');
			}

			byte[] reply;
			do
			{
				reply = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(reply, true, true) + ']');
				// Check if data has arrived
				if(reply[0] == 0x66)
				{
					result[0] = false;
				}
				else if(reply[0] == 0x46)
				{
					result[0] = true;
				}
				else if(reply[0] == 0x65)
				{
					result[1] = false;
				}
				else if(reply[0] == 0x45)
				{
					result[1] = true;
				}
				else if(reply[0] == 0x64)
				{
					result[2] = false;
				}
				else if(reply[0] == 0x44)
				{
					result[2] = true;
				}
				else if(reply[0] == 0x63)
				{
					result[3] = false;
				}
				else if(reply[0] == 0x43)
				{
					result[3] = true;
				}
			}
			while(reply[0] != 0x3E);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			result = new Boolean[] { null, null, null, null };
			statesDirty = true;
		}
		finally
		{
			commandBusy = false;
		}
		// Display results snapshot at debug level.
		AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": plugstates=" + StringUtil.join(result, ","));
		// Remember time of read.
		lastRefresh = new Date();
		return result;
	}

	/**
	 * Switches a plug on or off.
	 * @param settingPassword The current password, null if no password is set
	 * @param rowIndex1 Plug number starting with 1, not 0
	 * @param state The new state for this plug
	 * @return true if the command was acknowledged by the unit
	 */
	protected boolean writePlugState(char[] settingPassword, int rowIndex1, boolean state)
	{
		// Check if already busy
		if(!tryBeginCommand())
		{
			if(unitListener != null)
			{
				String msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_BUSY");
				unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING, TIMEOUT_MS);
			}
			return false;
		}

		// Encode command
		String command = null;
		if(rowIndex1 == 1)
		{
			command = state ? "F" : "f";
		}
		else if(rowIndex1 == 2)
		{
			command = state ? "E" : "e";
		}
		else if(rowIndex1 == 3)
		{
			command = state ? "D" : "d";
		}
		else if(rowIndex1 == 4)
		{
			command = state ? "C" : "c";
		}
		if(command == null)
		{
			commandBusy = false;
			return false;
		}

		// Execute command
		commandBusy = true;
		try
		{
			String fullCommand;
			if(settingPassword == null)
			{
				fullCommand = command + (char) 0x0D;
			}
			else
			{
				fullCommand = new String(settingPassword) + command + (char) 0x0D;
			}
			byte[] asciiCommand = fullCommand.getBytes(ENCODING);
			for(byte b : asciiCommand)
			{
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": sending=[" + ArrayUtil.toHexString(new byte[] { b }, true, true) + ']');
				serialPort.writeByte(b);
				byte[] received = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(received, true, true) + ']');
			}

			byte[] reply;
			do
			{
				reply = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(reply, true, true) + ']');
			}
			while(reply[0] != 0x3E);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			plugStates = new Boolean[] { null, null, null, null };
			statesDirty = true;
			return false;
		}
		finally
		{
			commandBusy = false;
		}

		// Update state
		plugStates[rowIndex1 - 1] = state;
		statesDirty = true;
		return true;
	}

	/**
	 * Gets the firmware version.
	 * @param settingPassword The current password, null if no password is set
	 * @return The version string
	 */
	protected String readVersion(char[] settingPassword)
	{
		// Check if already busy
		if(!tryBeginCommand())
		{
			if(unitListener != null)
			{
				String msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_BUSY");
				unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING, TIMEOUT_MS);
			}
			return null;
		}
		else
		{
			commandBusy = true;
		}

		// Execute command
		try
		{
			// Send command
			String command;
			if(settingPassword == null)
			{
				command = "V" + (char) 0x0D;
			}
			else
			{
				command = new String(settingPassword) + "V" + (char) 0x0D;
			}
			byte[] asciiCommand = command.getBytes(ENCODING);
			for(byte b : asciiCommand)
			{
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": sending=[" + ArrayUtil.toHexString(new byte[] { b }, true, true) + ']');
				serialPort.writeByte(b);
				byte[] received = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(received, true, true) + ']');
			}

			StringBuilder result = new StringBuilder(0);
			while(true)
			{
				byte[] reply = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(reply, true, true) + ']');
				// Check if done
				if(reply[0] == 0x3E)
				{
					break;
				}
				else if(reply[0] != 0x0D && reply[0] != 0x0A)
				{
					result.append(new String(reply, ENCODING));
				}
			}
			return result.toString();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			commandBusy = false;
		}
	}

	/**
	 * Gets the initial starting plug states.
	 * @param settingPassword The current password, null if no password is set
	 * @return the four plug states, null if they could not all be read
	 */
	protected Boolean[] readInitialStates(char[] settingPassword)
	{
		Boolean[] result = null;

		// Check if already busy
		if(!tryBeginCommand())
		{
			if(unitListener != null)
			{
				String msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_BUSY");
				unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING, TIMEOUT_MS);
			}
			return result;
		}
		else
		{
			commandBusy = true;
		}

		result = new Boolean[] { null, null, null, null };

		try
		{
			// Send command
			String command;
			if(settingPassword == null)
			{
				command = "P" + (char) 0x0D;
			}
			else
			{
				command = new String(settingPassword) + "P" + (char) 0x0D;
			}
			byte[] asciiCommand = command.getBytes(ENCODING);
			for(byte b : asciiCommand)
			{
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": sending=[" + ArrayUtil.toHexString(new byte[] { b }, true, true) + ']');
				serialPort.writeByte(b);
				byte[] received = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(received, true, true) + ']');
			}

			byte[] reply;
			do
			{
				reply = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(reply, true, true) + ']');
				// Check if data has arrived
				if(reply[0] == 0x66)
				{
					result[0] = false;
				}
				else if(reply[0] == 0x46)
				{
					result[0] = true;
				}
				else if(reply[0] == 0x65)
				{
					result[1] = false;
				}
				else if(reply[0] == 0x45)
				{
					result[1] = true;
				}
				else if(reply[0] == 0x64)
				{
					result[2] = false;
				}
				else if(reply[0] == 0x44)
				{
					result[2] = true;
				}
				else if(reply[0] == 0x63)
				{
					result[3] = false;
				}
				else if(reply[0] == 0x43)
				{
					result[3] = true;
				}
			}
			while(reply[0] != 0x3E);

		}
		catch(Throwable e)
		{
			e.printStackTrace();
			result = null;
		}
		finally
		{
			commandBusy = false;
		}

		if(result != null && (result[0] == null || result[1] == null || result[2] == null || result[3] == null))
		{
			result = null;
		}

		// Display results snapshot at debug level.
		AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": initial states=" + StringUtil.join(result, ","));
		return result;
	}

	/**
	 * Send the output command to unit.
	 * @param  settingPassword The current password, null if no password is set
	 * @return true if sent ok or false if fail
	 */
	protected boolean sendOutputCommand(char[] settingPassword)
	{
		// Check if already busy
		if(!tryBeginCommand())
		{
			if(unitListener != null)
			{
				String msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_BUSY");
				unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING, TIMEOUT_MS);
			}
			return false;
		}
		else
		{
			commandBusy = true;
		}

		// Execute command
		try
		{
			// Send command
			String command;
			if(settingPassword == null)
			{
				command = "O" + (char) 0x0D;
			}
			else
			{
				command = new String(settingPassword) + "O" + (char) 0x0D;
			}
			byte[] asciiCommand = command.getBytes(ENCODING);
			for(byte b : asciiCommand)
			{
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": sending=[" + ArrayUtil.toHexString(new byte[] { b }, true, true) + ']');
				serialPort.writeByte(b);
				byte[] received = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(received, true, true) + ']');
			}

			byte[] reply;
			do
			{
				reply = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(reply, true, true) + ']');
			}
			while(reply[0] != 0x3E);
			return true;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			commandBusy = false;
		}
	}

	/**
	 * Sends the exit command to unit.
	 * @param settingPassword The current password, null if no password is set
	 * @return True if sent ok or false if fail by timeout
	 */
	protected boolean sendExitCommand(char[] settingPassword)
	{
		// Check if already busy
		if(!tryBeginCommand())
		{
			if(unitListener != null)
			{
				String msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_BUSY");
				unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING, TIMEOUT_MS);
			}
			return false;
		}
		else
		{
			commandBusy = true;
		}

		// Execute command
		try
		{
			// Send command
			String command;
			if(settingPassword == null)
			{
				command = "X" + (char) 0x0D;
			}
			else
			{
				command = new String(settingPassword) + "X" + (char) 0x0D;
			}
			byte[] asciiCommand = command.getBytes(ENCODING);
			for(byte b : asciiCommand)
			{
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": sending=[" + ArrayUtil.toHexString(new byte[] { b }, true, true) + ']');
				serialPort.writeByte(b);
				byte[] received = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(received, true, true) + ']');
			}

			byte[] reply;
			do
			{
				reply = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(reply, true, true) + ']');
			}
			while(reply[0] != 0x3E);
			return true;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			commandBusy = false;
		}
	}

	/**
	 * Changes password in unit. The unit has to reply RE to the first command; the command is then
	 * sent again and has to be answered with OK.
	 * @param oldPassword Current password
	 * @param newPassword New password
	 * @return true if changed
	 */
	protected boolean changePassword(char[] oldPassword, char[] newPassword)
	{
		// Check if already busy
		if(!tryBeginCommand())
		{
			if(unitListener != null)
			{
				String msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_BUSY");
				unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING, TIMEOUT_MS);
			}
			return false;
		}
		else
		{
			if(oldPassword == null || newPassword == null)
			{
				commandBusy = false;
				return false;
			}
			if(oldPassword.length != 4 || newPassword.length != 4)
			{
				commandBusy = false;
				return false;
			}
		}

		// Execute command
		commandBusy = true;
		try
		{
			// Send command
			String command = new String(oldPassword) + 'Q' + new String(newPassword);
			byte[] asciiCommand = command.getBytes(ENCODING);
			for(byte b : asciiCommand)
			{
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": sending=[" + ArrayUtil.toHexString(new byte[] { b }, true, true) + ']');
				serialPort.writeByte(b);
				byte[] received = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(received, true, true) + ']');
			}

			StringBuilder result = new StringBuilder(0);
			while(true)
			{
				byte[] reply = serialPort.readBytes(1, TIMEOUT_MS);
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(reply, true, true) + ']');
				// Check if done
				if(reply[0] == 0x3E)
				{
					break;
				}
				else if(reply[0] != 0x0D && reply[0] != 0x0A)
				{
					result.append(new String(reply, ENCODING));
				}
			}
			// Log result as string
			AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": acknowledged=[" + result + ']');
			// Valid result string?
			if(result.toString().equals("RE"))
			{
				// Repeat command
				command = new String(oldPassword) + 'Q' + new String(newPassword);
				asciiCommand = command.getBytes(ENCODING);
				for(byte b : asciiCommand)
				{
					AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": sending=[" + ArrayUtil.toHexString(new byte[] { b }, true, true) + ']');
					serialPort.writeByte(b);
					byte[] received = serialPort.readBytes(1, TIMEOUT_MS);
					AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(received, true, true) + ']');
				}
				// Generate result string
				result = new StringBuilder(0);
				while(true)
				{
					byte[] reply = serialPort.readBytes(1, TIMEOUT_MS);
					AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": received=[" + ArrayUtil.toHexString(reply, true, true) + ']');
					// Check if done
					if(reply[0] == 0x3E)
					{
						break;
					}
					else if(reply[0] != 0x0D && reply[0] != 0x0A)
					{
						result.append(new String(reply, ENCODING));
					}
				}
				// Log result as string
				AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": acknowledged=[" + result + ']');
				// Valid result string?
				return result.toString().equals("OK");
			}
			else
			{
				return false;
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			commandBusy = false;
		}
	}

	final void promptChangePassword()
	{
		if(unitListener == null)
		{
			return;
		}

		MainFrame parent = AppCore.getInstance().getMainWindow();
		String title = AppCore.getText(getClass(), "PASSWORD_TITLE");
		String infoText = AppCore.getText(getClass(), "PASSWORD_HINT");
		String oldPassword = new String(settingsPanel.getPasswordField().getPassword());
		ChangePasswordDialog changePasswordDialog = ChangePasswordDialog.create(parent, title, infoText, oldPassword);
		changePasswordDialog.setSize(480, 280);
		changePasswordDialog.getOldPasswordField().setText(oldPassword);
		new TextFieldDecorator(changePasswordDialog.getNewPasswordField());
		changePasswordDialog.getShowPasswordCheckBox().setSelected(settingsPanel.getPasswordField().getShowCheckBox().isSelected());
		changePasswordDialog.requestNewPasswordFocus();
		changePasswordDialog.setCloseKey(KeyEvent.VK_ESCAPE);
		AppCore.getInstance().showAppMenuDialog(changePasswordDialog);
		changePasswordDialog.setCheckInput(true);

		changePasswordDialog.setValidator(new FourCharValidator(this));

		if(changePasswordDialog.showDialog() != 1)
		{
			quiet = true;
			String msg = AppCore.getText(getClass(), "CHANGE_PASSWORD_DIALOG_CANCELLED");
			unitListener.getStatusBar().showMessage(msg, MessageLevel.INFO, TIMEOUT_MS);
			scheduleDelayedRefresh(TIMEOUT_MS);
			return;
		}

		// Execute password change
		boolean passwordChanged = changePassword(changePasswordDialog.getOldPassword().toCharArray(), changePasswordDialog.getNewPassword().toCharArray());

		quiet = true;
		String msg;
		if(passwordChanged)
		{
			settingsPanel.getPasswordField().setPassword(changePasswordDialog.getNewPassword().toCharArray());
			msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_CHANGE_PASSWORD");
			unitListener.getStatusBar().showMessage(msg, MessageLevel.INFO, 5 * TIMEOUT_MS);
			scheduleDelayedRefresh(5 * TIMEOUT_MS);
		}
		else
		{
			msg = AppCore.getText(UniControlRfidSwitch.class, "MSG_CHANGE_PASSWORD_ERR");
			unitListener.getStatusBar().showMessage(msg, MessageLevel.WARNING, TIMEOUT_MS);
			scheduleDelayedRefresh(TIMEOUT_MS);
		}

		parent.repaint();
	}

	/**
	 * Creates a plug row with the plug name and its toggle button.
	 * @param gateway Associated device
	 * @param plugName Name of the plug to display
	 * @param actionCommand the action command to be included in the event
	 * @param actionListener actionListener
	 * @param isFourth If true the row background is set to white
	 * @return Complete initialized plug row
	 */
	protected PlugPanel createPlugRow(SerialDevice gateway, String plugName, String actionCommand, ActionListener actionListener, boolean isFourth)
	{

		// Create row panel
		PlugPanel row = new PlugPanel(plugName, gateway);
		row.getSwatch().setActionCommand(actionCommand);

		row.getSwatch().addActionListener(actionListener);
		row.getNameField().getDocument().addDocumentListener(this);

		// Alternate row background
		if(isFourth == true)
		{
			row.setBackground(Color.WHITE);
		}

		return row;
	}

	/**
	 * Loads settings of named unit from configuration files.
	 * @param unitName Name of the unit to read or null for default unit.
	 */
	@Override
	public void configureUnit(String unitName, ConfigStore config)
	{
		// Access the one and only settings panel
		getSettingsPanel();

		// Restore setting values
		ConfigBinder.load(unitName, config, settingsPanel.getPasswordField(), "passwordField");
		ConfigBinder.load(unitName, config, settingsPanel.getRefreshField(), "textFieldRefresh");
		ConfigBinder.load(unitName, config, plugRows[0].getNameField(), "textFieldName1");
		ConfigBinder.load(unitName, config, plugRows[1].getNameField(), "textFieldName2");
		ConfigBinder.load(unitName, config, plugRows[2].getNameField(), "textFieldName3");
		ConfigBinder.load(unitName, config, plugRows[3].getNameField(), "textFieldName4");

		ConfigBinder.load(unitName, config, settingsPanel.getInitialCheckBox(), "checkBoxInitial");
		ConfigBinder.load(unitName, config, settingsPanel.getExitCheckBox(), "checkBoxExit");

		boolean p1 = config.getBoolean((unitName != null ? unitName + ':' : "") + "initialState1.selected", false);
		boolean p2 = config.getBoolean((unitName != null ? unitName + ':' : "") + "initialState2.selected", false);
		boolean p3 = config.getBoolean((unitName != null ? unitName + ':' : "") + "initialState3.selected", false);
		boolean p4 = config.getBoolean((unitName != null ? unitName + ':' : "") + "initialState4.selected", false);
		settingsPanel.setInitialStates(new boolean[] { p1, p2, p3, p4 });

		boolean e1 = config.getBoolean((unitName != null ? unitName + ':' : "") + "exitState1.selected", false);
		boolean e2 = config.getBoolean((unitName != null ? unitName + ':' : "") + "exitState2.selected", false);
		boolean e3 = config.getBoolean((unitName != null ? unitName + ':' : "") + "exitState3.selected", false);
		boolean e4 = config.getBoolean((unitName != null ? unitName + ':' : "") + "exitState4.selected", false);
		settingsPanel.setExitStates(new boolean[] { e1, e2, e3, e4 });

	}

	/**
	 * Saves settings to configuration of named unit.
	 * @param unitName Name of the unit to write or null for default unit.
	 */
	@Override
	public void storeUnit(String unitName, ConfigStore config)
	{
		// Access the one and only settings panel
		getSettingsPanel();
		// Store settings
		ConfigBinder.store(unitName, config, settingsPanel.getPasswordField(), "passwordField");
		ConfigBinder.store(unitName, config, settingsPanel.getRefreshField(), "textFieldRefresh");
		ConfigBinder.store(unitName, config, plugRows[0].getNameField(), "textFieldName1");
		ConfigBinder.store(unitName, config, plugRows[1].getNameField(), "textFieldName2");
		ConfigBinder.store(unitName, config, plugRows[2].getNameField(), "textFieldName3");
		ConfigBinder.store(unitName, config, plugRows[3].getNameField(), "textFieldName4");

		// Enabled state of the automatic start states
		ConfigBinder.store(unitName, config, settingsPanel.getInitialCheckBox(), "checkBoxInitial");
		ConfigBinder.store(unitName, config, settingsPanel.getExitCheckBox(), "checkBoxExit");
		boolean[] plugsInitial = settingsPanel.getInitialStates();
		config.putBoolean((unitName != null ? unitName + ':' : "") + "initialState1.selected", plugsInitial[0]);
		config.putBoolean((unitName != null ? unitName + ':' : "") + "initialState2.selected", plugsInitial[1]);
		config.putBoolean((unitName != null ? unitName + ':' : "") + "initialState3.selected", plugsInitial[2]);
		config.putBoolean((unitName != null ? unitName + ':' : "") + "initialState4.selected", plugsInitial[3]);

		boolean[] plugsExit = settingsPanel.getExitStates();
		config.putBoolean((unitName != null ? unitName + ':' : "") + "exitState1.selected", plugsExit[0]);
		config.putBoolean((unitName != null ? unitName + ':' : "") + "exitState2.selected", plugsExit[1]);
		config.putBoolean((unitName != null ? unitName + ':' : "") + "exitState3.selected", plugsExit[2]);
		config.putBoolean((unitName != null ? unitName + ':' : "") + "exitState4.selected", plugsExit[3]);

	}

	/** Implements the ActionListener. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		SwingUtilities.invokeLater(new ButtonActionTask(this, e));
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		changedUpdate(e);

	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		// Mark state dirty
		statesDirty = true;

		// Update components
		refreshSettings();
	}

	synchronized void scheduleDelayedRefresh(long delayMs)
	{
		// Run the task once after the given delay, on the one timer thread started for it
		ResetFlagTask resetFlagTask = new ResetFlagTask(this);
		if(refreshTimer == null)
		{
			refreshTimer = new Timer("[battman] " + UniControlRfidSwitch.class.getSimpleName(), true);
		}
		refreshTimer.schedule(resetFlagTask, new Date(new Date().getTime() + delayMs));
	}

	private synchronized boolean tryBeginCommand()
	{
		if(commandBusy)
		{
			return false;
		}
		commandBusy = true;
		return true;
	}

	public boolean isReady()
	{
		return true;

	}

	/** Writes the exit states to the UniControl according to the settings if selected. */
	public void applyExitStates()
	{
		if(settingsPanel.getExitCheckBox().isSelected())
		{
			// Write exit states to unit immediately
			boolean[] plugsExit = settingsPanel.getExitStates();
			char[] password = settingsPanel.getPasswordField().getPassword();
			if(plugStates[0] != null && plugsExit[0] != plugStates[0])
			{
				writePlugState(password, 1, plugsExit[0]);
			}
			if(plugStates[1] != null && plugsExit[1] != plugStates[1])
			{
				writePlugState(password, 2, plugsExit[1]);
			}
			if(plugStates[2] != null && plugsExit[2] != plugStates[2])
			{
				writePlugState(password, 3, plugsExit[2]);
			}
			if(plugStates[3] != null && plugsExit[3] != plugStates[3])
			{
				writePlugState(password, 4, plugsExit[3]);
			}
		}

	}

	/** Writes the initial states to the UniControl according to the settings if selected. */
	public void applyInitialStates()
	{
		if(settingsPanel.getInitialCheckBox().isSelected())
		{
			// Write initial states to unit immediately
			boolean[] plugsInitial = settingsPanel.getInitialStates();
			char[] password = settingsPanel.getPasswordField().getPassword();
			if(plugStates[0] != null && plugsInitial[0] != plugStates[0])
			{
				writePlugState(password, 1, plugsInitial[0]);
			}
			if(plugStates[1] != null && plugsInitial[1] != plugStates[1])
			{
				writePlugState(password, 2, plugsInitial[1]);
			}
			if(plugStates[2] != null && plugsInitial[2] != plugStates[2])
			{
				writePlugState(password, 3, plugsInitial[2]);
			}
			if(plugStates[3] != null && plugsInitial[3] != plugStates[3])
			{
				writePlugState(password, 4, plugsInitial[3]);
			}
		}

	}

	public static void main(String[] args)
	{
		String test = "001815F49C";
		try
		{
			long x = Long.parseLong(test, 16);
			System.out.println("dec=" + x);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}
}
