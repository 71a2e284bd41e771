/*
 * Builds a dockable Swing panel bound to one jssc serial port, where the user picks a database
 * device and a device type, sees port and device details, and expands or collapses figure and
 * live-data sections. createWindow is the usual entry: it constructs the panel, sets the port,
 * applies window settings, docks it, registers it with the options manager and attaches a menu
 * syncer. The docking container drives attach and detach callbacks, which fill the device list and
 * release the port. configureUnit and storeUnit restore and save panel and combo state under
 * matching keys. Static helpers scan every open SerialPortWindow to merge baud rates, device ids
 * and flow-control state.
 */
package com.lf.battman.panel;

import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.gui.MainFrame;
import com.lf.battman.serial.SerialDevice;
import com.lf.battman.serial.SerialSettingsSource;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.WindowConfig;
import com.lf.commons.docking.WindowOptionsLookup;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ToolbarHandler;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.StatusBarItem;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.button.ToolButton;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.collapsible.CollapsibleListener;
import com.lf.commons.gui.collapsible.CollapsiblePanel;
import com.lf.commons.io.SerialPortRegistry;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.vfslib.net.VFSURI;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import jssc.SerialPort;

/**
* Window for a serial port which provides drop-down lists
* to choose the device and its type.
*/
public class SerialPortWindow extends JPanel implements
	DockableWindow,
	ToolbarHandler,
	CollapsibleListener,
	ConfigurableUnit,
	ActionListener
{
	// All the window icons
	public static final URL plugIcon = MainFrame.class.getResource("/com/lf/battman/resource/plug_16.png");
	/**
	 * Icons for the connection label: setConnectionState shows plugIcon for true and
	 * plugDeleteIcon for false. Both are resolved through MainFrame's class loader.
	 */
	public static final URL plugDeleteIcon = MainFrame.class.getResource("/com/lf/battman/resource/plug_delete_16.png");
	
	// Internal configuration (similar to OptionsWindow):
	protected WindowConfig windowConfig;
	
	/** The serial port behind this window */
	protected SerialPort serialPort = null;
	
	// The handler for the device
	protected SerialDevice portUnit = null;
	
	// An additional GUI component
	protected Component extraComponent = null;
	
	// Configuration name and store (see configureUnit()) for children
	protected String unitName = null;
	protected ConfigStore unitStore = null;
	/**
	 * Holds the device combo item selected right after configureUnit restored the device combo,
	 * before the type combo is restored.
	 */
	protected Object extraObject = null;
	
	// The status icon
	protected JLabel connectionIcon = null;

	/**
	 * Builds the serial port window
	 */
	public SerialPortWindow() {
		// Must run before anything else, because every GUI field used below is created there and
		// the design-time branch returns right after it.
		initComponents();
		
		// no-op for design time
		if (Beans.isDesignTime()) {
			// At design time nothing that needs AppCore, the docking container or localized texts
			// is touched, so the panel shows only its generated layout.
			return;
		}
		
		// get all text fields
		AppCore.getTextCount(this, SerialPortWindow.class);
		
		// set the text to gui elements
		devicePanel.setTitle(AppCore.getText(getClass(), "BORDER_DEVICE"));
		
		figurePanel.setTitle(AppCore.getText(getClass(), "BORDER_FIGURE"));
		
		liveDataPanel.setTitle(AppCore.getText(getClass(), "BORDER_LIVEDATA"));
		
		// create window configuration
		windowConfig = new WindowConfig();
		// Stays empty until refreshDeviceName sets it to the selected device's name or, failing
		// that, the port name.
		windowConfig.displayName = "";
		windowConfig.tooltip = AppCore.getText(SerialPortWindow.class, "TOOLTIP");
		windowConfig.iconUrl = BattmanResources.mdaIcon;
		windowConfig.defaultWidth = 400;
		windowConfig.defaultHeight = 400;
		windowConfig.layoutWeight = 1;
		windowConfig.autoConnect = true;
		windowConfig.persistent = false;
		windowConfig.autoRefresh = true;
		windowConfig.showTooltip = false;
		windowConfig.locked = false;
		windowConfig.readOnly = false;
		// createWindow later overrides borderWidth, marginRight and marginBottom; top and left
		// keep these values.
		windowConfig.marginTop = -1;
		windowConfig.marginLeft = -1;
		windowConfig.marginRight = -1;
		windowConfig.marginBottom = -1;
		windowConfig.borderWidth = -1;
		windowConfig.ownerContext = null;
		// These labels must match the names that setToolbarButtons and onButtonClicked look up, or
		// the buttons stay disabled and clicks do nothing.
		windowConfig.menuLabels = new String[] { "Hide Window", "Help" };
		windowConfig.menuItems = null;
		// Default key only; createWindow replaces it with "SerialPortWindow_" plus the port name,
		// e.g. "SerialPortWindow_COM3", so each port gets its own options entry.
		windowConfig.windowKey = SerialPortWindow.class.getSimpleName();
		
		// put the panel content
		devicePanel.setContent(contentPanel);
		
		// panel listeners
		figurePanel.addListener(this);
		// Only the figure and live-data panels report to onExpanded and onCollapsed, which
		// recompute the row heights; the device panel has no listener.
		liveDataPanel.addListener(this);
		
		// initialize the device type combo
		DeviceDialogs.fillStringCombo(typeComboBox, null, false);
		
		// select no item
		typeComboBox.setSelectedIndex(-1);
		
		// add action listener to the remaining buttons
		buttonRefresh_I18N.addActionListener(this);
		// Both buttons carry action commands ("reloadDevices" and "reset") and, like the combos,
		// go through actionPerformed to a DevicePanelActionTask.
		buttonReset_I18N.addActionListener(this);
		
		// add action for hyperlink
		hyperlinkDevice_I18N.addActionListener(this);
		// Any exception from building or setting the URI is ignored, so construction goes on
		// either way.
		try {
			hyperlinkDevice_I18N.setUri(new VFSURI("dummy://test"));	
		} catch (Exception e) {
		}
		
		// The listener is attached only after the type combo was filled and deselected, so those
		// setup changes send no event to this window.
		typeComboBox.addActionListener(this);
		
		// communication panel
		deviceInfoPanel.loadProperties(new Properties());
		// Empty Properties leave both panels blank, the same state clearDevice produces.
		deviceSettingsPanel.showProperties(new Properties());
		
		// set progress item width
		StatusBarItem progressItem = statusBar.getProgressItem();
		progressItem.setWidth(100);
		// Detaches the progress component from its current parent and gives it a preferred size of
		// 50 by 20.
		progressItem.getComponent().getParent().remove(progressItem.getComponent());
		progressItem.getComponent().setPreferredSize(new Dimension(50, 20));
		
		// add a single icon component to the status bar
		connectionIcon = new JLabel();
		// No state is known yet, so the label gets the null icon and no tooltip.
		setConnectionState((Boolean)null);
		statusBar.addComponent(connectionIcon);
		
		// set an empty status text
		statusBar.setText(" ");
		
		// let the device refresh its state each second while the window is attached
		statusBar.addTask(() -> { if (portUnit != null) portUnit.refreshSettings(); });
		
		// Listen to the window manager
		AppCore.getInstance().getMainWindow().getDockingContainer().getWindowManager().addListener(new DisconnectTask(this));
	}

	/**
	 * Merges the baud rates of every SerialPortWindow in the main docking container, this one
	 * included, whose port unit is a SerialSettingsSource bound to the same DbConnection.
	 * Duplicates are dropped and first-seen order is kept: units with 9600, 19200 and with 19200,
	 * 115200 give 9600, 19200, 115200. Any Throwable stops the scan and returns what was collected
	 * so far, so the result is never null.
	 */
	public static int[] collectBaudRates(DbConnection devicePort) {
		int[] baudRates = { };
		try {
			DockableWindow [] otherWindows = AppCore.getInstance().getMainWindow().getDockingContainer().getWindows(SerialPortWindow.class);
			for (DockableWindow otherWindow : otherWindows) {
				SerialPortWindow otherDeviceWindow = (SerialPortWindow)otherWindow;
				SerialDevice portUnit = otherDeviceWindow.getPortUnit();
				// The connection is compared by reference, so only units holding this exact
				// DbConnection instance count; a null devicePort matches units whose database
				// device is null.
				if (portUnit instanceof SerialSettingsSource && (portUnit.getDatabaseDevice() == devicePort)) {
					for (int otherBaudRate : ((SerialSettingsSource)portUnit).getBaudRates()) {
						if (!ArrayUtil.contains(otherBaudRate, baudRates))
							baudRates = (int[])ArrayUtil.append(baudRates, otherBaudRate);
					}
				}
			}
		} catch (Throwable e) {
		}
		return baudRates;
	}
	
	/**
	 * Gathers the device ids used by windows bound to the same DbConnection, leaving out theDvid
	 * (unless it is -1), the value -1 itself and duplicates. With theDvid 5 and units holding 5,
	 * 7, -1 and 7 the result is just 7. A Throwable ends the scan with the ids found so far.
	 */
	public static int[] collectDvids(DbConnection devicePort, int theDvid) {
		int[] dvids = { };
		try {
			DockableWindow [] otherWindows = AppCore.getInstance().getMainWindow().getDockingContainer().getWindows(SerialPortWindow.class);
			for (DockableWindow otherWindow : otherWindows) {
				SerialPortWindow otherDeviceWindow = (SerialPortWindow)otherWindow;
				SerialDevice portUnit = otherDeviceWindow.getPortUnit();
				if (portUnit != null && (portUnit.getDatabaseDevice() == devicePort)) {
					int dvid = portUnit.getDvid();
					if ((theDvid == -1 || dvid != theDvid) && (dvid != -1) && !ArrayUtil.contains(dvid, dvids))
						dvids = (int[])ArrayUtil.append(dvids, dvid);
				}
			}
		} catch (Throwable e) {
		}
		return dvids;
	}
	
	/**
	 * True as soon as one open window's unit is a SerialSettingsSource with flow control enabled;
	 * false when none is, or when the lookup throws.
	 */
	public static boolean hasFlowControl() {
		try {
			DockableWindow [] otherWindows = AppCore.getInstance().getMainWindow().getDockingContainer().getWindows(SerialPortWindow.class);
			for (DockableWindow otherWindow : otherWindows) {
				SerialDevice portUnit = ((SerialPortWindow)otherWindow).getPortUnit();
				if (portUnit instanceof SerialSettingsSource && ((SerialSettingsSource)portUnit).isFlowControlEnabled())
					return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/** Shows the window as busy while its device connects: wait cursor and locked controls. */
	public static void setConnectionBusy(SerialPortWindow window, boolean busy) {
		// A null cursor makes the component use its parent's cursor again, which ends the wait
		// cursor.
		window.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
		window.setControlsEnabled(!busy);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Sets the serial port of the window.
	 * @param serialPort The serial port instance for the window
	 */
	public void setSerialPort(SerialPort serialPort) {
		// A null port is rejected before any field changes, so the previous port stays in place.
		if (serialPort == null)
			throw new NullPointerException();
		
		this.serialPort = serialPort;
		
		// update the panel title
		updateBorderTitle();
		
		// Stays true when no port unit exists, so the log then reports success even though nothing
		// was connected.
		boolean success = true;
		
		// connect the serial port to the device unit if any
		if (portUnit != null)
			success = portUnit.connectPort(this.serialPort);
		
		AppCore.log(Level.INFO, "New serial port has been set for window "+ serialPort.getPortName() + " (" + "success=" + success + ')');
	}
	
	/**
	 * Gets the serial port instance for this window
	 * @return The serial port instance
	 */
	public SerialPort getSerialPort() {
		return this.serialPort;
	}
	
	/**
	 * Gets the current device handler.
	 *
	 * @return
	 *   The current port handler; may be null.
	 */

	public SerialDevice getPortUnit() {
		return portUnit;
	}
	
	/**
	 * Updates the border title
	 */
	final void updateBorderTitle() {
		// Besides returning the name, refreshDeviceName updates windowConfig.displayName, so every
		// title refresh also refreshes the dock display name.
		String deviceName = refreshDeviceName();
		// The placeholders "(%port%)" and "(%device%)" in the BORDER_TITLE_MAIN text are replaced
		// by the port name and the device name, in that order.
		String pattern = AppCore.getTextWithArgs(SerialPortWindow.class, "BORDER_TITLE_MAIN",
			new String [] {
				"(%port%)",
				"(%device%)"
			},
			new String [] {
				serialPort.getPortName(),
				deviceName
			}
		);
		
		portPanel.setBorder(
			new TitledBorder(pattern)
		);
	}
	
	/**
	 * Reads the Battery behind the selected combo item and its DVNAME field, defaulting to an
	 * empty string. The display name becomes that name, or the port name when it is empty. The
	 * returned title text becomes the localized UNKNOWN when the name is blank after trimming. For
	 * example, with nothing selected on COM3 the display name is "COM3" and the method returns
	 * UNKNOWN. A name of only spaces is kept as the display name but still returns UNKNOWN.
	 * serialPort must already be set.
	 */
	public String refreshDeviceName() {
		Object comboItem = deviceComboBox.getSelectedItem();
		Battery device = null;
		if(comboItem != null) {
			device = (Battery)((ComboItem)comboItem).getValue();
		}
		else
			device = null;
		String deviceName = device != null ?
			(String)device.get("DVNAME", String.class, "") :
				"";
		if(!deviceName.isEmpty())
			this.windowConfig.displayName = deviceName;
		else
			this.windowConfig.displayName = serialPort.getPortName();
		DockingContainer deviceContainer = getOwnerContext();
		if(deviceContainer != null) {
			deviceContainer.isWindowShown(this);
		}
		if(deviceName.trim().isEmpty())
			deviceName = AppCore.getText(SerialPortWindow.class, "UNKNOWN");
		return deviceName;
	}

	@Override
	public String getWindowKey() {
		return windowConfig.windowKey;
	}

	@Override
	public void setWindowKey(String windowKey) {
		this.windowConfig.windowKey = windowKey;
	}

	@Override
	public String getDisplayName() {
		return windowConfig.displayName;
	}

	@Override
	public String getTooltip() {
		return windowConfig.tooltip;
	}

	@Override
	public ImageIcon getIcon() {
		// The icon is fetched from the shared ResourceManager by the URL's string form, so every
		// window asks for the same cached resource key.
		return (ImageIcon)ResourceManager.getInstance().request(windowConfig.iconUrl.toString());
	}

	@Override
	public Component asComponent() {
		return this;
	}

	@Override
	public int getDefaultWidth() {
		return windowConfig.defaultWidth;
	}

	@Override
	public void setDefaultWidth(int defaultWidth) {
		windowConfig.defaultWidth = defaultWidth;
	}

	@Override
	public int getDefaultHeight() {
		return windowConfig.defaultHeight;
	}

	@Override
	public void setDefaultHeight(int defaultHeight) {
		windowConfig.defaultHeight = defaultHeight;
	}

	@Override
	public int getLayoutWeight() {
		return windowConfig.layoutWeight;
	}

	@Override
	public void setLayoutWeight(int layoutWeight) {
		windowConfig.layoutWeight = layoutWeight;
	}

	@Override
	public boolean isAutoConnect() {
		return windowConfig.autoConnect;
	}

	@Override
	public void setAutoConnect(boolean autoConnect) {
		windowConfig.autoConnect = autoConnect;
	}

	@Override
	public boolean isPersistent() {
		return windowConfig.persistent;
	}

	@Override
	public void setPersistent(boolean persistent) {
		windowConfig.persistent = persistent;
	}

	@Override
	public boolean isAutoRefresh() {
		return windowConfig.autoRefresh;
	}

	@Override
	public void setAutoRefresh(boolean autoRefresh) {
		windowConfig.autoRefresh = autoRefresh;
	}

	@Override
	public boolean isShowTooltip() {
		return windowConfig.showTooltip;
	}

	@Override
	public void setShowTooltip(boolean showTooltip) {
		windowConfig.showTooltip = showTooltip;
	}

	@Override
	public boolean isLocked() {
		return windowConfig.locked;
	}

	@Override
	public void setLocked(boolean locked) {
		windowConfig.locked = locked;
	}

	@Override
	public boolean isReadOnly() {
		return windowConfig.readOnly;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		windowConfig.readOnly = readOnly;
	}

	@Override
	public int getMarginTop() {
		return windowConfig.marginTop;
	}

	@Override
	public void setMarginTop(int marginTop) {
		windowConfig.marginTop = marginTop;
	}

	@Override
	public int getMarginLeft() {
		return windowConfig.marginLeft;
	}

	@Override
	public void setMarginLeft(int marginLeft) {
		windowConfig.marginLeft = marginLeft;
	}

	@Override
	public int getMarginRight() {
		return windowConfig.marginRight;
	}

	@Override
	public void setMarginRight(int marginRight) {
		windowConfig.marginRight = marginRight;
	}

	@Override
	public int getMarginBottom() {
		return windowConfig.marginBottom;
	}

	@Override
	public void setMarginBottom(int marginBottom) {
		windowConfig.marginBottom = marginBottom;
	}

	@Override
	public int getBorderWidth() {
		return windowConfig.borderWidth;
	}

	@Override
	public void setBorderWidth(int borderWidth) {
		windowConfig.borderWidth = borderWidth;
	}

	@Override
	public void onDeviceAttached(DockingContainer container, int deviceIndex) {
		// Remembering the container makes getUnitIndex, getOwnerContext and the Hide Window button
		// work until detach clears it again.
		windowConfig.ownerContext = container;
		
		// Clear all items from the combo box
		deviceComboBox.removeAllItems();
		
		// Add all available devices
		DeviceDialogs.fillConnectorCombo(container, deviceComboBox, null);
		// Null when the container has no DbSessionWindowInfo window; actionPerformed tries again
		// on the next event.
		windowConfig.database = findSessionConnection(container);
		statusBar.setActive(true);
	}

	/** The connection of the container's active database session, or null. */
	private static DbConnection findSessionConnection(DockingContainer container) {
		DockableWindow sessions = container.getWindow(DbSessionWindowInfo.class);
		return sessions != null ? ((DbSessionWindowInfo) sessions).getConnection() : null;
	}

	@Override
	public void onDeviceDetached(DockingContainer container, int deviceIndex) {
		// With the owner cleared, getUnitIndex returns -1 and the Hide Window button does nothing.
		windowConfig.ownerContext = null;
		statusBar.setActive(false);
		
		try {
			// Each step has its own try, so a failing close still lets the port name be released
			// from SerialPortRegistry below.
			serialPort.closePort();
		} catch (Throwable e) {
		};
		
		try {
            // Get the port name
            final String portName = serialPort.getPortName();
            
            // Release immediately
            final SerialPortRegistry portRegistry = SerialPortRegistry.getInstance();
            portRegistry.releasePort(portName);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

	@Override
	public void onPortOpened(int deviceIndex) {
		// no-op
	}

	@Override
	public void onPortClosed(int deviceIndex) {
		// no-op
	}

	@Override
	public void onPortError(int deviceIndex) {
		// no-op
	}

	@Override
	public void onPortReady(int deviceIndex) {
		// Each panel counts as visible whenever its isExpanded() gives a non-null value, whether
		// or not it is expanded.
		deviceComboBox.requestFocus(true);
		
		// Update the layout
		updateLayout(figurePanel.isExpanded() != null, liveDataPanel.isExpanded() != null);
	}

	@Override
	public void onPortIdle(int deviceIndex) {
		// no-op
	}

	@Override
	public void onPortReset(int deviceIndex) {
		// no-op
	}

	@Override
	public void onPortTimeout(int deviceIndex) {
		// no-op
	}

	@Override
	public DockingContainer getOwnerContext() {
		return windowConfig.ownerContext;
	}

	@Override
	public void onUnitUpdate() {
		// no-op
	}

	@Override
	public ToolbarHandler asHandler() {
		return this;
	}

	@Override
	public int getUnitIndex() {
		// -1 whenever the window is not attached to a container.
		if(windowConfig.ownerContext != null)
			return windowConfig.ownerContext.getWindowIndex(this);
		return -1;
	}

	@Override
	public String[] getButtonLabels() {
		return windowConfig.menuLabels;
	}

	@Override
	public ToolActionSet[] getToolbarButtons() {
		return windowConfig.menuItems;
	}

	@Override
	public void setToolbarButtons(ToolActionSet[] menuItems) {
		// A null array only clears the stored buttons; otherwise the Hide Window and Help entries
		// are enabled if found by name.
		this.windowConfig.menuItems = menuItems;
		if(windowConfig.menuItems == null)
			return;
		// Hide Window
		ToolActionSet actionSet = ToolActionSet.findAction(menuItems, "Hide Window");
		if(actionSet != null)
			actionSet.setEnabled(true);
		// Help
		actionSet = ToolActionSet.findAction(menuItems, "Help");
		if(actionSet != null)
			actionSet.setEnabled(true);
	}

	@Override
	public void clearToolbarButtons() {
		windowConfig.menuItems = null;
	}

	@Override
	public void onButtonClicked(ToolActionSet actionSet) {
		// Dispatch is by action name, so these strings must match menuLabels.
		if(actionSet.getName().equals("Hide Window")) {
			if(windowConfig.ownerContext != null)
				windowConfig.ownerContext.hideWindow(this);
		}
		else if(actionSet.getName().equals("Help")) {
			ArrayUtil.showHelp(AppCore.getDbString("BATTMAN_HELP_ID_DEVICE_WINDOW"));
		}
	}

	/**
	 * Order matters here. Window options and panel states are restored first, then the device
	 * combo, then the type combo. The device combo gets its listener only after its own restore,
	 * so restoring the device sends no event. The type combo has had its listener since the
	 * constructor, so restoring the type does fire actionPerformed. serialPort must be set before
	 * this call because updateBorderTitle reads its name.
	 */
	@Override
	public void configureUnit(String unitName, ConfigStore unitStore) {
		this.unitName = unitName;
		this.unitStore = unitStore;
		
		// Window settings
		WindowOptionsLookup.register(unitName, unitStore, this);
		
		// Panels
		ConfigBinder.load(unitName, unitStore, devicePanel, "collapsiblePanelDevice");
		ConfigBinder.load(unitName, unitStore, figurePanel, "collapsiblePanelFigure");
		ConfigBinder.load(unitName, unitStore, liveDataPanel, "collapsiblePanelLiveData");

		// Device selection
		ConfigBinder.load(unitName, unitStore, deviceComboBox, "comboBoxDevice");
		deviceComboBox.addActionListener(this);
		extraObject = deviceComboBox.getSelectedItem(); // the restored device, which the restored type connects
		
		// Device type selection
		ConfigBinder.load(unitName, unitStore, typeComboBox, "comboBoxType");
		
		// Detach the device
		if(portUnit != null)
			portUnit.attachDatabaseDevice(-1, null);
		
		// Update the border title
		updateBorderTitle();
		
		// Update the controls
		int deviceIndex = deviceComboBox.getSelectedIndex();
		// The type combo is usable only with no device selected (-1) or the first entry (0);
		// selecting index 2, for example, disables both the type combo and the reset button.
		typeComboBox.setEnabled(deviceIndex == -1 || deviceIndex == 0);
		buttonReset_I18N.setEnabled(typeComboBox.isEnabled());
		
		// Configure the unit
		if(portUnit != null)
			portUnit.configureUnit(unitName, unitStore);
	}
	
	@Override
	public void storeUnit(String unitName, ConfigStore unitStore) {
		// Must write the same keys that configureUnit reads ("collapsiblePanelDevice",
		// "comboBoxDevice" and so on), or the saved state is not restored.
		WindowOptionsLookup.save(unitName, unitStore, this);
		
		// Panels
		ConfigBinder.store(unitName, unitStore, devicePanel, "collapsiblePanelDevice");
		ConfigBinder.store(unitName, unitStore, figurePanel, "collapsiblePanelFigure");
		ConfigBinder.store(unitName, unitStore, liveDataPanel, "collapsiblePanelLiveData");

		// Device selection
		ConfigBinder.store(unitName, unitStore, deviceComboBox, "comboBoxDevice");
		
		// Device type selection
		ConfigBinder.store(unitName, unitStore, typeComboBox, "comboBoxType");
		
		// Store the unit
		if(portUnit != null)
			portUnit.storeUnit(unitName, unitStore);
	}
	
	/**
	 * Registry callbacks need no handling here.
	 */
	public void unitRegistered(UnitRegistry unitManager, String unitName) {
	}
	
	public void unitUnregistered(UnitRegistry unitManager, String unitName) {
	}

	public static SerialPortWindow[] findWindows(DockingContainer dockingContainer)
	{
		SerialPortWindow []locationWindows = new SerialPortWindow [0]; // Non-null initial result
		DockableWindow [] existingWindows = dockingContainer.getWindows(SerialPortWindow.class);
		if(existingWindows.length >= 1) {
			// The array grows by one element per window through ArrayUtil.append, keeping the
			// container's order.
			for(DockableWindow locationWindow : existingWindows)
				locationWindows = (SerialPortWindow [])ArrayUtil.append(locationWindows, (SerialPortWindow)locationWindow);
		}
		return locationWindows;
	}
	
	/**
	 * Returns the first window whose port name equals portName, skipping hidden windows when
	 * onlyVisible is set; null when none matches.
	 */
	public static SerialPortWindow findWindow(DockingContainer dockingContainer, String portName, boolean onlyVisible) {
		DockableWindow [] existingWindows = dockingContainer.getWindows(SerialPortWindow.class);
		if(existingWindows.length >= 1) {
			for(DockableWindow existingWindow : existingWindows) {
				SerialPortWindow monitorWindow = (SerialPortWindow)existingWindow;
				if(onlyVisible && !dockingContainer.isWindowShown(monitorWindow))
					continue;
				// Note that serialPort may be null
				SerialPort serialPort = monitorWindow.getSerialPort();
				if(serialPort != null && serialPort.getPortName().equals(portName))
					return monitorWindow;
			}
		}
		return null;
	}

	/**
	 * Sets up a size for a given panel if it is expanded
	 *
	 * @param figureVisible
	 *   Specifies if the panel contains visible data
	 * @param liveDataVisible
	 *   Specifies if the panel contains visible data
	 */
	void updateLayout(boolean figureVisible, boolean liveDataVisible) {
		// Quick ways to hide the panels
		if(figureVisible == false)
			figurePanel.setContent(null);
		// A panel marked as not visible loses its content before the rows are resized.
		if(liveDataVisible == false)
			liveDataPanel.setContent(null);
		
		// Check the figure panel
		boolean figureExpanded = figurePanel.isExpanded();
		AppCore.log(Level.CONFIG, ArrayUtil.getCallerName(false) + ": figurevisible=" + figureVisible + ", livedatavisible=" + liveDataVisible + ", figureexpanded=" + figureExpanded);
		Dimension figureSize = figurePanel.getSize();
		System.out.println("figuresize=" + figureSize);
		
		// Set the row sizes of the root panel
		TableLayout tableLayout = (TableLayout)portPanel.getLayout();
		// Replaces the row spec with three rows; in TableLayout, -2.0 means preferred size and
		// -1.0 means fill. The figure row is 0 when hidden, the figure panel's current width in
		// pixels when expanded, and preferred size otherwise. The live-data row fills the rest or
		// is 0. Example: figure visible and expanded at width 320, live data visible gives rows
		// {-2.0, 320, -1.0}.
		tableLayout.setRow(new double[] { -2.0, figureVisible ? (figureExpanded ? figureSize.getWidth() : -2.0) : 0.0, liveDataVisible ? -1.0 : 0.0 });
		
		// Recalculate the layout
		portPanel.getLayout().layoutContainer(portPanel);
		
		// Do a repaint
		portPanel.repaint();
		
		// Update the frame
		Frame ownerFrame = WindowUtil.getParentFrame(this);
		if(ownerFrame != null) {
			// Preferred size should be the old size
			ownerFrame.setPreferredSize(ownerFrame.getSize());
			ownerFrame.pack();
			ownerFrame.repaint();
		}
	}
	
	void clearDevice(boolean visible) {
		// Clear the information
		deviceInfoPanel.loadProperties(new Properties());
		
		// Clear & remove
		deviceSettingsPanel.showProperties(new Properties());
		// The settings panel is removed from the content panel after being emptied, and the extra
		// component too if one exists.
		contentPanel.remove(deviceSettingsPanel);
		
		// Clear also the additional component
		if(extraComponent != null)
			contentPanel.remove(extraComponent);
		
		// Clear the panels and expand them again
		figurePanel.setContent(null);
		// The panels are expanded only when visible is true, but the updateLayout(false, false)
		// call below gives both rows zero height either way.
		if(visible)
			figurePanel.expand();
		liveDataPanel.setContent(null);
		if(visible)
			liveDataPanel.expand();
		
		// Update the layout
		updateLayout(false, false);
	}
	
	public void setControlsEnabled(boolean state) {
		deviceComboBox.setEnabled(state);
		buttonRefresh_I18N.setEnabled(state);
		hyperlinkDevice_I18N.setEnabled(state);
		
		// Enable type properties only if no device or the first one is selected
		int selectedIndex = deviceComboBox.getSelectedIndex();
		// Same rule as in configureUnit: the type combo can be enabled only with no device or the
		// first entry selected, and only when state is true.
		typeComboBox.setEnabled(state && (selectedIndex == -1 || selectedIndex == 0));
		buttonReset_I18N.setEnabled(typeComboBox.isEnabled());
		
		// Update the device type state but only if enabling
		if(state)
			refreshTypeState();
	}
	
	public void refreshTypeState() {
		Object comboItem = deviceComboBox.getSelectedItem();
		Battery device;
		if(comboItem != null)
			device = (Battery)((ComboItem)comboItem).getValue();
		else
			device = null;
		
		// Query the user role of the device's connection
		if(device != null && !device.isPlaceholder()) {
			DbConnection devicePort = device.getConnection();
			if(devicePort != null) {
				boolean privilegedUser = ((DatabaseManager)devicePort.getDatabase()).getUserRole(devicePort) == 24;
			}
		}
	}
	
	public StatusBar getStatusBar() {
		return statusBar;
	}
	
	/**
	 * Sets the connection state
	 * @param connectionState The connection state (null icon when null)
	 */
	public void setConnectionState(Boolean connectionState) {
		// Set the icon depending on the connection state
		if(connectionState == null) {
			// With no state known, the label shows ImageUtil's null icon and has no tooltip.
			URL iconUrl = ImageUtil.NULL_ICON;
			ImageIcon icon = (ImageIcon)ResourceManager.getInstance().request(iconUrl.toString());
			connectionIcon.setIcon(icon);
			connectionIcon.setToolTipText(null);
		}
		else {
			// true picks the plug icon and CONNECTED text; false picks the plug-delete icon and
			// DISCONNECTED text.
			URL iconUrl = connectionState ? plugIcon : plugDeleteIcon;
			ImageIcon icon = (ImageIcon)ResourceManager.getInstance().request(iconUrl.toString());
			connectionIcon.setIcon(icon);
			String text = connectionState ? AppCore.getText(SerialPortWindow.class, "CONNECTED") : AppCore.getText(SerialPortWindow.class, "DISCONNECTED");
			connectionIcon.setToolTipText(text);
		}
	}
	
	public static SerialPortWindow createWindow(final SerialPort serialPort) {
		AppCore appCore = AppCore.getInstance();
		MainFrame mainWindow = appCore.getMainWindow();
		
		// The options manager
		OptionsManager optionManager = appCore.getSettings();

		SerialPortWindow serialWindow = new SerialPortWindow();
		// The port is set first because the border title and later steps read its name; a new
		// window has no port unit yet, so no connect attempt happens here.
		serialWindow.setSerialPort(serialPort);
		
		// Lock the window
		serialWindow.setLocked(true);
		
		// Fixed layout values for new windows; the bottom margin is 768 minus the main window's
		// chrome height, e.g. 728 for a chrome height of 40.
		serialWindow.setBorderWidth(204);

		// Set the window properties
		serialWindow.setLayoutWeight(1);
		serialWindow.setAutoConnect(true);
		serialWindow.setDefaultWidth(350);
		serialWindow.setDefaultHeight(350);
		serialWindow.setMarginRight(350);
		serialWindow.setMarginBottom(768 - WindowUtil.getChromeHeight(mainWindow));
		serialWindow.setAutoRefresh(true);

		// Clear the device and expand the panels
		serialWindow.clearDevice(true);
		
		// The window key is derived from the port name
		String portName = serialPort.getPortName();
		String windowKey = "SerialPortWindow_" + portName;
		// The key is set before registering with the options manager, so each port is stored under
		// its own key, e.g. "SerialPortWindow_COM4".
		serialWindow.setWindowKey(windowKey);
		
		// Add and show the new window
		mainWindow.getDockingContainer().addWindow(serialWindow, 4);
		
		// Register the window at the options manager
		optionManager.registerUnit(windowKey, serialWindow);

		// Attach the menu item syncer to the new window
		MenuItemSyncer menuItemSyncer = new MenuItemSyncer(mainWindow, portName);
		// The window is docked and registered first, then the MenuItemSyncer for this port name is
		// attached to it.
		mainWindow.getDockingContainer().attachWindow(serialWindow, menuItemSyncer);
		return serialWindow;
	}
	
	/**
	 * Selects the given device
	 *
	 * @param devicePort
	 *   Specifies the device port
	 *
	 * @param dvid
	 *   Specifies the device identifier
	 */
	public void selectDevice(DbConnection devicePort, int dvid) {
		// Does nothing when dvid is -1 or devicePort is null. Otherwise the first item whose
		// Battery has this exact connection instance and a matching DVID is selected; when none
		// matches, the selection stays as it was.
		if(dvid != -1 && devicePort != null) {
			// Search for a device comboitem and select if the device is found
			int deviceCount = deviceComboBox.getItemCount();
			for(int index = 0; index < deviceCount; index++) {
				ComboItem deviceItem = (ComboItem)deviceComboBox.getItemAt(index);
				Battery device = (Battery)deviceItem.getValue();
				DbConnection thisDevicePort = device != null ?
						device.getConnection() :
							null;
				int thisDvid = device != null ?
						device.getInt("DVID", -1) :
							-1;
				// Quick test for the device id and the device port
				if(thisDevicePort == devicePort && thisDvid == dvid) {
					deviceComboBox.setSelectedItem(deviceItem);
					return;
				}
			}
		}
	}

	public DbConnection getSelectedDevice() {
		Object comboItem = deviceComboBox.getSelectedItem();
		Battery device;
		if(comboItem != null)
			device = (Battery)((ComboItem)comboItem).getValue();
		else
			device = null;
		
		// Null when nothing is selected or the selected entry is a placeholder.
		boolean presentDevice = device != null && !device.isPlaceholder();
		return presentDevice ? device.getConnection() : null;
	}
	
	/**
	 * Initializes the GUI.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JPanel panel2 = new JPanel();
		portPanel = new JPanel();
		devicePanel = new CollapsiblePanel();
		figurePanel = new CollapsiblePanel();
		liveDataPanel = new CollapsiblePanel();
		bottomPanel = new JPanel();
		statusBar = new StatusBar();
		contentPanel = new JPanel();
		labelDevice_I18N = new JLabel();
		JPanel panel3 = new JPanel();
		deviceComboBox = new JComboBox();
		refreshToolBar = new JToolBar();
		buttonRefresh_I18N = new JButton();
		hyperlinkDevice_I18N = new ToolButton();
		labelType_I18N = new JLabel();
		typePanel = new JPanel();
		typeComboBox = new JComboBox();
		resetToolBar = new JToolBar();
		buttonReset_I18N = new JButton();
		deviceInfoPanel = new SerialPortInfoPanel();
		deviceSettingsPanel = new RfidReaderInfoPanel();

		//======== this ========
		setBorder(new EtchedBorder());
		setLayout(new BorderLayout(0, 4));

		//======== panel2 ========
		{
			panel2.setBorder(BorderFactory.createEmptyBorder());
			panel2.setLayout(new BorderLayout());
		}
		add(panel2, BorderLayout.NORTH);

		//======== portPanel ========
		{
			portPanel.setBorder(new TitledBorder("Port"));
			// Four rows in the generated spec; the device, figure and live-data panels take rows 0
			// to 2, and updateLayout later replaces the spec with three rows.
			portPanel.setLayout(new TableLayout(new double[][] {
				{TableLayout.FILL},
				{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}}));

			//---- devicePanel ----
			devicePanel.setTitle("Device");
			portPanel.add(devicePanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- figurePanel ----
			figurePanel.setTitle("Figure");
			portPanel.add(figurePanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- liveDataPanel ----
			liveDataPanel.setTitle("Live Data");
			portPanel.add(liveDataPanel, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		add(portPanel, BorderLayout.CENTER);

		//======== bottomPanel ========
		{
			bottomPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
			bottomPanel.setLayout(new TableLayout(new double[][] {
				{TableLayout.FILL},
				{TableLayout.PREFERRED}}));
			((TableLayout)bottomPanel.getLayout()).setHGap(5);
			((TableLayout)bottomPanel.getLayout()).setVGap(5);

			//---- statusBar ----
			statusBar.setLeftPaneVisible(false);
			statusBar.setRightPaneVisible(false);
			statusBar.setBorder(null);
			bottomPanel.add(statusBar, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		add(bottomPanel, BorderLayout.SOUTH);

		//======== contentPanel ========
		{
			contentPanel.setBorder(new EmptyBorder(10, 5, 15, 5));
			// Row 0 holds the device selector, row 1 the type selector, row 2 is a 5-pixel gap,
			// and rows 3 and 4 hold the info and settings panels spanning both columns.
			contentPanel.setLayout(new TableLayout(new double[][] {
				{TableLayout.PREFERRED, TableLayout.FILL},
				{TableLayout.PREFERRED, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
			((TableLayout)contentPanel.getLayout()).setHGap(8);

			//---- labelDevice_I18N ----
			labelDevice_I18N.setText("Device:");
			contentPanel.add(labelDevice_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

			//======== panel3 ========
			{
				panel3.setBorder(new EmptyBorder(0, 0, 5, 0));
				panel3.setLayout(new TableLayout(new double[][] {
					{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED},
					{TableLayout.PREFERRED}}));
				((TableLayout)panel3.getLayout()).setHGap(5);
				((TableLayout)panel3.getLayout()).setVGap(5);

				//---- deviceComboBox ----
				panel3.add(deviceComboBox, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

				//======== refreshToolBar ========
				{
					refreshToolBar.setFloatable(false);
					refreshToolBar.setRollover(true);

					//---- buttonRefresh_I18N ----
					buttonRefresh_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/refresh_16.png")));
					buttonRefresh_I18N.setToolTipText("Reload the devices from the connected databases");
					// The action command lets the handler tell this button apart from the reset
					// button and the combos.
					buttonRefresh_I18N.setActionCommand("reloadDevices");
					refreshToolBar.add(buttonRefresh_I18N);
				}
				panel3.add(refreshToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//---- hyperlinkDevice_I18N ----
				hyperlinkDevice_I18N.setText("Edit...");
				hyperlinkDevice_I18N.setUnderlined(true);
				hyperlinkDevice_I18N.setFocusPainted(false);
				hyperlinkDevice_I18N.setVerticalAlignment(SwingConstants.BOTTOM);
				hyperlinkDevice_I18N.setToolTipText("Click here to manage your devices. You need to be connected to a database.");
				panel3.add(hyperlinkDevice_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			}
			contentPanel.add(panel3, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- labelType_I18N ----
			labelType_I18N.setText("Type:");
			contentPanel.add(labelType_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

			//======== typePanel ========
			{
				typePanel.setBorder(new EmptyBorder(0, 0, 5, 0));
				typePanel.setLayout(new TableLayout(new double[][] {
					{TableLayout.PREFERRED, TableLayout.FILL},
					{TableLayout.PREFERRED, TableLayout.PREFERRED}}));
				((TableLayout)typePanel.getLayout()).setHGap(8);

				//---- typeComboBox ----
				typePanel.add(typeComboBox, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

				//======== resetToolBar ========
				{
					resetToolBar.setFloatable(false);
					resetToolBar.setRollover(true);

					//---- buttonReset_I18N ----
					buttonReset_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/refresh_16.png")));
					buttonReset_I18N.setToolTipText("Reset the current device e.g. if an USB COM port has been plugged in");
					// Same icon as the refresh button; the "reset" command is what sets it apart.
					buttonReset_I18N.setActionCommand("reset");
					resetToolBar.add(buttonReset_I18N);
				}
				typePanel.add(resetToolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			}
			contentPanel.add(typePanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- deviceInfoPanel ----
			contentPanel.add(deviceInfoPanel, new TableLayoutConstraints(0, 3, 1, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- deviceSettingsPanel ----
			contentPanel.add(deviceSettingsPanel, new TableLayoutConstraints(0, 4, 1, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
	
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// A window restored before the database sessions opened takes the connection now
		if (windowConfig.database == null && windowConfig.ownerContext != null)
			windowConfig.database = findSessionConnection(windowConfig.ownerContext);
		
		// Execute the action later in the EDT
		SwingUtilities.invokeLater(new DevicePanelActionTask(this, actionEvent));
	}

	@Override
	public void onExpanded(CollapsiblePanel collapsiblePanel) {
		// Both callbacks make the same call: the changed panel is marked visible, and updateLayout
		// reads the expanded state itself.
		if(collapsiblePanel == figurePanel)
			updateLayout(true, liveDataPanel.isExpanded() != null);
		else if(collapsiblePanel == liveDataPanel)
			updateLayout(figurePanel.isExpanded() != null, true);
	}

	@Override
	public void onCollapsed(CollapsiblePanel collapsiblePanel) {
		if(collapsiblePanel == figurePanel)
			updateLayout(true, liveDataPanel.isExpanded() != null);
		else if(collapsiblePanel == liveDataPanel)
			updateLayout(figurePanel.isExpanded() != null, true);
	}

	@Override
	public void onSizeChanged(CollapsiblePanel collapsiblePanel) {
		// no-op
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel portPanel;
	/**
	 * Package-private components can be reached by other classes in this package.
	 */
	CollapsiblePanel devicePanel;
	CollapsiblePanel figurePanel;
	CollapsiblePanel liveDataPanel;
	private JPanel bottomPanel;
	protected StatusBar statusBar;
	JPanel contentPanel;
	private JLabel labelDevice_I18N;
	JComboBox deviceComboBox;
	private JToolBar refreshToolBar;
	JButton buttonRefresh_I18N;
	ToolButton hyperlinkDevice_I18N;
	private JLabel labelType_I18N;
	private JPanel typePanel;
	JComboBox typeComboBox;
	private JToolBar resetToolBar;
	JButton buttonReset_I18N;
	SerialPortInfoPanel deviceInfoPanel;
	RfidReaderInfoPanel deviceSettingsPanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
