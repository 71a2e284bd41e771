/*
 * Builds and runs the application's main window: initComponents lays out the toolbar, docking
 * container, status bar and full menu bar. The constructor then derives toolbar buttons from the
 * menu icons and routes every menu, toolbar, window and macOS event to the AppMenuHandler taken
 * from AppCore. refreshMenus removes all docked windows, saving each one, and buildWindows
 * recreates them at stored or default dock positions, inserting fresh network and editor buttons
 * into the toolbar each time. As a ConfigurableUnit the frame saves and restores its view flags
 * and the Devices port list, which restoreLayout later reads back to rebuild the Devices menu.
 * updateDatabaseMenus and updateLogProgress refresh menu enablement and the logging progress bar
 * from database and connection state, and need the connection combo and New Session button that
 * the constructor creates.
 */
package com.lf.battman.gui;

import com.apple.eawt.Application;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.DialogCache;
import com.lf.battman.core.License;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.logging.DeviceLoggingPanel;
import com.lf.battman.menu.ImportMenuProvider;
import com.lf.battman.panel.SerialPortWindow;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.core.ComponentExporter;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.WindowConfigurator;
import com.lf.commons.docking.WindowOptionsLookup;
import com.lf.commons.docking.editor.FileEditorWindow;
import com.lf.commons.docking.files.FileEditorConfig;
import com.lf.commons.docking.files.FileTypesPanel;
import com.lf.commons.docking.filter.FilterWindowInfo;
import com.lf.commons.docking.search.FileSearchOptions;
import com.lf.commons.docking.search.SearchOptionsInfo;
import com.lf.commons.docking.tasks.TasksWindowInfo;
import com.lf.commons.docking.tools.FindWindowInfo;
import com.lf.commons.docking.output.OutputWindowInfo;
import com.lf.commons.docking.vfs.VfsPanelConfig;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.windows.UpdatesWindowInfo;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.LocaleIconLookup;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.swing.HelpSetResource;
import com.lf.commons.ui.options.DockingOptions;
import com.lf.commons.ui.options.FileTypeOptions;
import com.lf.commons.ui.options.OptionsBool;
import com.lf.commons.ui.options.OptionsInt;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.io.SerialPortRegistry;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.swing.ToolActionRegistry;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.button.ToolButton;
import com.lf.commons.swing.combo.ConnectionComboBox;
import com.lf.commons.swing.combo.ConnectionComboBoxItem;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.swing.display.SplashLabel;
import com.lf.commons.swing.menu.EditorMenuBuilder;
import com.lf.commons.swing.toolbar.ToolButtonGroup;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.StringUtil;
import com.lf.vfslib.net.VFSURI;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import jssc.SerialPort;

import org.apache.commons.vfs2.FileObject;

/**
 * Main frame; through the ConfigurableUnit methods it binds its own properties, the view check
 * items and the Devices port list to a ConfigStore under the key it is given.
 */
public class MainFrame extends JFrame implements ConfigurableUnit {
	
	/**
	 * Classpath icons; the data up and down icons are the two faces of the embedded database
	 * toggle button in the status bar, chosen by setEmbeddedButtonState.
	 */
	public static final URL dataUpIcon = MainFrame.class.getResource("/com/lf/battman/resource/data_up_16.png");
	public static final URL dataDownIcon = MainFrame.class.getResource("/com/lf/battman/resource/data_down_16.png");
	public static final URL dataOutIcon = MainFrame.class.getResource("/com/lf/battman/resource/data_out_16.png");
	public static final URL dataIntoIcon = MainFrame.class.getResource("/com/lf/battman/resource/data_into_16.png");
	public static final URL batteryIcon = MainFrame.class.getResource("/com/lf/battman/resource/battery_128.png");
	
	/**
	 * Created in the constructor and handed to the docking container; it groups each menu item
	 * with its toolbar twin under one named action set, and buildWindows unregisters a set by name
	 * before registering it again so a rebuild replaces sets instead of stacking them.
	 */
	protected ToolActionRegistry actionRegistry = null;
	
	/**
	 * Status and memory bar popup entries; updatePopupLabels sets their text to hide or show
	 * according to the current status bar state.
	 */
	protected JMenuItem memoryPopupItem, timePopupItem;
	protected JCheckBoxMenuItem toolBarItem, statusBarItem;
	/**
	 * Created at field initialisation rather than in initComponents because the constructor reads
	 * its selection while building toolbar labels; at that point it is still unselected, and
	 * configureUnit later sets the real value and applies it to the toolbar.
	 */
	protected JCheckBoxMenuItem toolBarLabelsItem = new JCheckBoxMenuItem();
	
	protected WindowConfigurator windowConfigurator;
	
	protected int defaultTopOffset = 100;
	
	/**
	 * Set by the constructor to the toolbar button built for the New Session item;
	 * updateDatabaseMenus enables and disables it together with that menu item.
	 */
	protected JButton newSessionButton = null;
	/**
	 * Status bar button whose icon, tooltip and action command flip between start and stop of the
	 * embedded database.
	 */
	protected JButton embeddedToggleButton = null;
	
	/**
	 * While this stays null, every setVisible(true) queues another ResourceInitTask.
	 */
	protected HierarchyBoundsListener firstShowListener = null;
	
	protected JMenuItem[] helpItems = null;
	
	/**
	 * Toolbar groups built by the VFS window configuration during buildWindows; kept so the next
	 * build can take them off the toolbar before adding new ones.
	 */
	protected ToolButtonGroup[] networkToolButtons = null;
	
	/**
	 * Shared by the file system, VFS and file editor windows; replaced on every buildWindows call.
	 */
	protected FileTypesPanel fileTypesPanel = null;
	/**
	 * Editor toolbar groups kept for the same remove-then-rebuild cycle as the network buttons.
	 */
	protected ToolButtonGroup[] fileEditorToolButtons = null;
	
	/**
	 * Both are created by createConnectionToolbar while the constructor handles the New Session
	 * menu item; updateDatabaseMenus and getConnectionCombo depend on them being set.
	 */
	protected ToolButtonGroup connectionToolButtonGroup = null;
	protected ConnectionComboBox connectionCombo = null;
	
	/**
	 * Port list the Devices menu was last built from; updateSerialPortMenu compares a new list
	 * against it to skip a rebuild when nothing changed.
	 */
	protected Vector lastPortNames = null;
	
	/**
	 * Status bar gauge of pending database log entries, driven by updateLogProgress.
	 */
	protected JProgressBar logProgressBar = null;
	
	/**
	 * Form components created in initComponents; the menu items' action commands are the keys by
	 * which menu items, toolbar buttons, action sets and the menu handler find each other.
	 */
	protected JPanel contentPanel;
	protected JToolBar toolBar;
	protected DockingContainer dockingContainer;
	protected StatusBar statusBar;
	protected JMenuBar menuBar;
	protected JMenu menuFile_I18N;
	protected JMenuItem menuItemFileLogs_I18N;
	protected JMenu menuBackup_I18N;
	protected JMenuItem menuItemCreateBackup_I18N;
	protected JMenuItem menuItemRestoreBackup_I18N;
	protected JMenu menuFilePreferences_I18N;
	protected JMenuItem menuItemSavePreferences_I18N;
	protected JMenuItem menuItemImportPreferences_I18N;
	protected JMenuItem menuItemExportPreferences_I18N;
	protected JMenuItem menuItemPrint_I18N;
	protected JMenuItem menuItemRestart_I18N;
	protected JMenuItem menuItemExit_I18N;
	protected JMenu menuEdit_I18N;
	protected JMenuItem menuItemCut_I18N;
	protected JMenuItem menuItemCopy_I18N;
	protected JMenuItem menuItemPaste_I18N;
	protected JMenuItem menuItemDelete_I18N;
	protected JMenuItem menuItemRename_I18N;
	protected JMenuItem menuItemFind_I18N;
	protected JMenu menuSetup_I18N;
	protected JMenuItem menuItemSetupWizard_I18N;
	protected JMenu menuLanguage_I18N;
	protected JMenu menuLookAndFeel_I18N;
	protected JMenuItem menuItemLookAndFeel_I18N;
	protected JMenu menuFontSize_I18N;
	protected JMenuItem menuItemLargerFonts_I18N;
	protected JMenuItem menuItemSmallerFonts_I18N;
	protected JMenuItem menuItemResetFonts_I18N;
	protected JMenu menuMC_I18N;
	protected JMenuItem menuItemRelease_I18N;
	protected JMenuItem menuItemMaxMem_I18N;
	protected JMenuItem menuItemGC_I18N;
	protected JMenu menuView_I18N;
	protected JCheckBoxMenuItem menuItemTooltips_I18N;
	protected JMenu menuControlPanel_I18N;
	protected JMenuItem menuItemControlPanel_I18N;
	protected JMenuItem menuItemUninstall_I18N;
	protected JMenuItem menuItemCleanUninstall_I18N;
	protected JMenuItem menuItemPreferences_I18N;
	protected JMenu menuDevices_I18N;
	protected JMenuItem menuItemDeviceWizard_I18N;
	protected JMenuItem menuItemEditDevices_I18N;
	protected JMenuItem menuItemRescan_I18N;
	protected JMenu menuDatabase_I18N;
	protected JMenuItem menuItemDatabaseWizard_I18N;
	protected JMenuItem menuItemEditConnections_I18N;
	protected JMenuItem menuItemNewSession_I18N;
	protected JMenuItem menuItemConnect_I18N;
	protected JMenuItem menuItemDisconnect_I18N;
	protected JMenuItem menuItemReconnect_I18N;
	protected JMenu menuEmbedded_I18N;
	protected JMenuItem menuItemStart_I18N;
	protected JMenuItem menuItemStop_I18N;
	protected JMenu menuManageDB_I18N;
	protected JMenuItem menuItemPassword_I18N;
	protected JMenuItem menuItemManageUsers_I18N;
	protected JMenuItem menuItemManageTables_I18N;
	protected JMenuItem menuItemClient_I18N;
	protected JMenu menuTable_I18N;
	protected JMenuItem menuItemNotAvailable_I18N;
	protected JMenu menuNetwork_I18N;
	protected JMenu menuSupport_I18N;
	protected JMenuItem menuItemStatusReport_I18N;
	protected JMenuItem menuItemDeobfuscate_I18N;
	protected JMenu menuEditors_I18N;
	protected JMenu menuEditorsReadOnly_I18N;
	protected JMenu menuJavaHelp_I18N;
	protected JMenuItem menuItemGenerateData_I18N;
	protected JMenuItem menuItemDefaultConnections_I18N;
	protected JMenuItem menuItemInitialDatasets_I18N;
	protected JMenuItem menuItemCalcDiscount_I18N;
	protected JMenu menuPurchase_I18N;
	protected JMenuItem menuItemTrialLicense_I18N;
	protected JMenuItem menuItemPurchaseFS_I18N;
	protected JMenuItem menuItemEDTHang_I18N;
	protected JMenuItem menuItemVFSDefaults_I18N;
	protected JMenuItem menuItemTouchFile_I18N;
	protected JMenu menuWindow_I18N;
	protected JMenu menuDocking_I18N;
	protected JMenu menuScreenShot_I18N;
	protected JMenu menu1_I18N;
	protected JMenuItem menuItemWindowPrint_I18N;
	protected JMenuItem menuItemWindowSave_I18N;
	protected JMenuItem menuItemWindowClipboard_I18N;
	protected JMenu menu2_I18N;
	protected JMenuItem menuItemScreenPrint_I18N;
	protected JMenuItem menuItemScreenSave_I18N;
	protected JMenuItem menuItemScreenClipboard_I18N;
	protected JMenuItem menuItemCapture_I18N;
	protected JMenu menuResolutions_I18N;
	protected JMenuItem menuResetWindows_I18N;
	protected JMenuItem menuCloseTab_I18N;
	protected JMenuItem menuHideWindow_I18N;
	protected JMenuItem menuRefresh_I18N;
	protected JMenu menuHelp_I18N;
	protected JMenuItem menuItemCSHelp_I18N;
	protected JMenuItem menuItemHelp_I18N;
	protected JMenuItem menuItemManual_I18N;
	protected JMenuItem menuItemNotes_I18N;
	protected JMenuItem menuItemUpdate_I18N;
	protected JMenuItem menuItemSupport_I18N;
	protected JMenuItem menuItemHomepage_I18N;
	protected JMenuItem menuItemBuy_I18N;
	protected JMenuItem menuItemRegister_I18N;
	protected JMenuItem menuItemAbout_I18N;
	/**
	 * Configured in initComponents; updateDatabaseMenus enables it only while the embedded
	 * database directory does not exist yet.
	 */
	protected JMenuItem menuItemCreate_I18N;
	
	/**
	 * Creates new form MainFrame
	 */
	public MainFrame() {
		// Must run first, since every step below dereferences the components it creates.
		initComponents();
		
		// In a GUI builder's design-time mode construction stops here, after the bare components
		// exist and before AppCore, the screen or platform hooks are touched.
		if (Beans.isDesignTime())
			return;
		
		// Kept hidden while buttons are added; restoreLayout and the finally block of buildWindows
		// show it again according to the View menu toolbar item.
		toolBar.setVisible(false);
		
		AppCore.getTextCount(this, MainFrame.class);
		
		// With DO_NOTHING_ON_CLOSE the window stays open when closed by the user; only the window
		// listener registered below reacts to the close request.
		super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); // hook window close/close box
		
		AppCore core = AppCore.getInstance();
		// The single handler for menu items, toolbar buttons, window events and macOS application
		// events; it tells requests apart by action command.
		AppMenuHandler uiState = core.getUiState();
		OptionsManager settings = core.getSettings();
		
		Dimension screenSize = getToolkit().getScreenSize();
		int frameWidth = 1024;
		int frameHeight = 768;
		// Centres the frame horizontally: on a 1920 pixel wide screen x is (1920 - 1024) / 2 =
		// 448; a screen narrower than 1024 gives a negative x, for example 800 gives -112.
		int frameX = (int) ((screenSize.width - frameWidth) / 2.0);
		int frameY = 100;
		
		// initial size and location
		setSize(frameWidth, frameHeight);
		setLocation(frameX, frameY);
		
		updateTitle();
		
		// Wraps the docking container; restoreLayout registers it as the WindowConfigurator
		// settings unit.
		windowConfigurator = new WindowConfigurator(dockingContainer);
		try {
			// The icon file is read from the application root; on macOS the 128 pixel variant is
			// used instead of the 32 pixel one, and any failure is swallowed so the frame keeps
			// its default icon.
			FileObject iconFile = core.getRootDir().getChild("battery_32.png");
			if (ArrayUtil.isMacOS())
				iconFile = core.getRootDir().getChild("battery_128.png");
			setIconImage(ImageUtil.loadIcon(iconFile).getImage());
		} catch (Exception x) {}
		
		setContentPane(contentPanel);
		
		// Together with DO_NOTHING_ON_CLOSE this makes the handler responsible for closing the
		// frame.
		addWindowListener(uiState);
		
		// attach Mac OS X event handlers
		if (ArrayUtil.isMacOS()) {
			// About, Preferences and Quit from the macOS application menu go to the same handler
			// as the menu items; sudden termination is disabled so the system asks the quit
			// handler before ending the process.
			Application application = Application.getApplication();
			application.setAboutHandler(uiState);
			application.setPreferencesHandler(uiState);
			application.disableSuddenTermination();
			application.setQuitHandler(uiState);
		}
		
		// set menubar
		super.setJMenuBar(menuBar);
		// One scratch vector reused for both collections below; it is emptied after each use.
		Vector items = new Vector(0);
		
		// collect all normal and check-box menu items
		ImageUtil.collectItems(menuBar, items, JMenuItem.class.getName());
		ImageUtil.collectItems(menuBar, items, JCheckBoxMenuItem.class.getName());
		
		// route all menu item actions to the menu handler
		int count = items.size();
		for (int i = 0; i < count; i++) {
			((JMenuItem) items.elementAt(i)).addActionListener(uiState);
		}
		
		// Emptied so the per-menu scan below starts from an empty list.
		items.removeAllElements();
		
		// listen for Tables menu refresh event
		menuTable_I18N.addMenuListener(new MenuRefreshListener(this));
		
		// scan menu for toolbar icons
		int menuCount = menuBar.getMenuCount();
		// Scans the top-level menus in order; geCount counts the buttons taken from the current
		// menu so only the first of them gets a separator in front, and only when the toolbar
		// already holds something.
		for (int index = 0; index < menuCount; index++) {
			ImageUtil.collectItems(menuBar.getMenu(index), items, JMenuItem.class.getName());
			int geCount = 0;
			
			count = items.size();
			for (int i = 0; i < count; i++) {
				// The items listed in the comment below are matched by action command and never
				// become toolbar buttons.
				JMenuItem item = (JMenuItem) items.elementAt(i);
				
				// don't add Exit, Manual, About, Reconnect and Calculate Volume Discount to toolbar
				if (item.getActionCommand().equals(menuItemExit_I18N.getActionCommand())
						|| item.getActionCommand().equals(menuItemManual_I18N.getActionCommand())
						|| item.getActionCommand().equals(menuItemAbout_I18N.getActionCommand())
						|| item.getActionCommand().equals(menuItemReconnect_I18N.getActionCommand())
						|| item.getActionCommand().equals(menuItemCalcDiscount_I18N.getActionCommand()))
					continue;
				
				// Items without an icon produce no button.
				ImageIcon icon = (ImageIcon) item.getIcon();
				
				if (icon != null) {
					// Only an icon that scales to exactly 24 pixels wide becomes a button; Print
					// and Edit Devices are left out by identity, even though they carry icons.
					icon = ImageUtil.scaleIcon(icon, 24);
					// don't add printing and devices
					if ((icon != null) && (icon.getIconWidth() == 24)
							&& (item != menuItemPrint_I18N) && (item != menuItemEditDevices_I18N)) {
						
						// separate the button groups of different menus
						if ((geCount == 0) && (toolBar.getComponentCount() > 0))
							toolBar.addSeparator();
						
						// create the button
						JButton button = new JButton();
						
						// Text sits under the icon and the button is top aligned with narrow
						// margins so labelled and unlabelled buttons line up.
						button.setVerticalTextPosition(SwingConstants.BOTTOM);
						button.setHorizontalTextPosition(SwingConstants.CENTER);
						button.setVerticalAlignment(SwingConstants.TOP);
						button.setMargin(new Insets(1, 3, 1, 3));
						
						button.setIcon(icon);
						
						// same action command as the menu item
						button.setActionCommand(item.getActionCommand());
						// The group holds the icon button plus a ToolButton that acts as its text
						// label.
						ToolButtonGroup group = new ToolButtonGroup();
						
						// create a descriptive tool button (might be hidden because of labels flag)
						if (item.getText().length() > 0) {
							// Items with empty text get a group without tooltip or label; for the
							// others trimEllipsis shortens the label, so a menu text such as
							// "Find..." is shortened while New Session keeps its full text.
							button.setToolTipText(item.getText());
							
							// the New Session label keeps the full menu text
							if (item.getActionCommand().equals(menuItemNewSession_I18N.getActionCommand()))
								group.setLabel(item.getText());
							else
								group.setLabel(StringUtil.trimEllipsis(item.getText()));
							// Follows the labels check item, which is still unselected during
							// construction; configureUnit applies the stored setting later.
							group.setLabelVisible(toolBarLabelsItem.isSelected());
							
							ToolButton toolButton = group.getToolButton();
							
							// The label button is not tied to a selection and shows no indicator;
							// it sends the same action command as the menu item, so clicking the
							// label or the icon reaches the handler the same way.
							toolButton.setSelectionDependent(false);
							toolButton.setIndicatorVisible(false);
							
							try {
								toolButton.setUri(new VFSURI("dummy://test"));
							} catch (Exception x) {}
							toolButton.setActionCommand(item.getActionCommand());
							toolButton.addActionListener(uiState);
							
							// create the connection combo box and toolbar
							// after the New Session button has been created
							if (item.getActionCommand().equals(menuItemNewSession_I18N.getActionCommand())) {
								// The connection group is added here, before the New Session group
								// itself is added below, so the combo box ends up directly left of
								// the New Session button.
								createConnectionToolbar(24, toolBarLabelsItem.isSelected());
								toolBar.add(connectionToolButtonGroup);
								
								// Assigned only when the New Session item has non-empty text;
								// updateDatabaseMenus dereferences this field.
								newSessionButton = button;
							}
						}
						
						// The group is added even when it has no label, so every qualifying item
						// gets a toolbar entry.
						group.setComponent(button);
						
						// add the button group (regardless whether it is empty)
						toolBar.add(group);
						// The icon button shares the menu item's action command, which is also how
						// ImageUtil.findButton locates it later.
						button.addActionListener(uiState);
						
						geCount++;
					}
				}
			}
			
			// Emptied so items of the next menu are not counted again.
			items.removeAllElements();
		}
		
		LookAndFeelManager.getInstance().buildMenu(menuLookAndFeel_I18N, true, JMenu.VERTICAL);
		
		// languages
		boolean editable = ArrayUtil.isEditable();
		Vector locales = core.getLocales(false);
		if ((locales != null) && !locales.isEmpty()) {
			LocaleEntry currentLanguage = core.getLocale();
			// add a check-box menu item for each language
			for (Iterator iter = locales.iterator(); iter.hasNext(); ) {
				LocaleEntry localeEntry = (LocaleEntry) iter.next();
				// One check item per locale: the current language is checked and disabled, the
				// others are enabled only when editable, and the action command is "language"
				// followed by the entry's string form so the handler can tell which locale was
				// chosen.
				String text = LocaleEntry.getDisplayName(localeEntry, currentLanguage);
				JCheckBoxMenuItem item = new JCheckBoxMenuItem();
				if (localeEntry.equals(currentLanguage))
					item.setSelected(true);
				
				item.setText(text);
				item.setEnabled(editable && !localeEntry.equals(currentLanguage));
				item.setActionCommand("language" + localeEntry.toString());
				// Locales without a flag get an empty 16 pixel icon, keeping the texts of all
				// entries aligned.
				ImageIcon icon = LocaleIconLookup.getFlagIcon(localeEntry);
				
				if (icon != null) {
					item.setIcon(icon);
				} else {
					item.setIcon(ResourceManager.getIcon(String.valueOf(getClass().getResource("/com/lf/commons/resource/empty_16.png"))));
				}
				item.addActionListener(uiState);
				menuLanguage_I18N.add(item);
			}
			
		} else {
			// With no locale list, or an empty one, the menu shows a single disabled placeholder
			// entry.
			JMenuItem notAvailableItem = new JMenuItem();
			String text = AppCore.getText(MainFrame.class, "NOT_AVAILABLE");
			notAvailableItem.setText(text);
			notAvailableItem.setEnabled(false);
			menuLanguage_I18N.add(notAvailableItem);
		}
		
		// The docking container receives the registry so its windows can work through the shared
		// action sets.
		actionRegistry = new ToolActionRegistry();
		
		dockingContainer.setActionRegistry(actionRegistry);
		
		// Cut
		AbstractButton cut = ImageUtil.findButton(toolBar, menuItemCut_I18N.getActionCommand());
		ToolActionSet actionSet = ToolActionSet.createCut(new AbstractButton[] {menuItemCut_I18N, cut});
		actionRegistry.register(actionSet);
		
		// Copy
		AbstractButton copy = ImageUtil.findButton(toolBar, menuItemCopy_I18N.getActionCommand());
		actionSet = ToolActionSet.createCopy(new AbstractButton[] {menuItemCopy_I18N, copy});
		actionRegistry.register(actionSet);
		
		// Paste
		AbstractButton paste = ImageUtil.findButton(toolBar, menuItemPaste_I18N.getActionCommand());
		actionSet = ToolActionSet.createPaste(new AbstractButton[] {menuItemPaste_I18N, paste});
		actionRegistry.register(actionSet);
		
		// Delete
		AbstractButton delete = ImageUtil.findButton(toolBar, menuItemDelete_I18N.getActionCommand());
		actionSet = ToolActionSet.createDelete(new AbstractButton[] {menuItemDelete_I18N, delete});
		actionRegistry.register(actionSet);
		
		// Find
		AbstractButton find = ImageUtil.findButton(toolBar, menuItemFind_I18N.getActionCommand());
		actionSet = ToolActionSet.createFind(new AbstractButton[] {menuItemFind_I18N, find});
		actionRegistry.register(actionSet);
		
		// Refresh
		AbstractButton refresh = ImageUtil.findButton(toolBar, menuRefresh_I18N.getActionCommand());
		actionSet = ToolActionSet.createRefresh(new AbstractButton[] {menuRefresh_I18N, refresh});
		actionRegistry.register(actionSet);
		
		// Help
		AbstractButton help = ImageUtil.findButton(toolBar, menuItemCSHelp_I18N.getActionCommand());
		actionSet = ToolActionSet.createHelp(new AbstractButton[] {menuItemCSHelp_I18N, help});
		actionRegistry.register(actionSet);
		
		// Connect
		AbstractButton connect = ImageUtil.findButton(toolBar, menuItemConnect_I18N.getActionCommand());
		actionSet = ToolActionSet.createConnect(new AbstractButton[] {menuItemConnect_I18N, connect});
		actionRegistry.register(actionSet);
		
		// Disconnect
		AbstractButton disconnect = ImageUtil.findButton(toolBar, menuItemDisconnect_I18N.getActionCommand());
		actionSet = ToolActionSet.createDisconnect(new AbstractButton[] {menuItemDisconnect_I18N, disconnect});
		actionRegistry.register(actionSet);
		
		// Reconnect
		actionSet = ToolActionSet.createReconnect(new AbstractButton[] {menuItemReconnect_I18N});
		actionRegistry.register(actionSet);
		
		// Printing
		actionSet = ToolActionSet.createPrint(new AbstractButton[] {menuItemPrint_I18N});
		actionRegistry.register(actionSet);
		
		actionSet = ToolActionSet.createCloseTab(new AbstractButton[] {menuCloseTab_I18N});
		actionRegistry.register(actionSet);
		
		actionSet = ToolActionSet.createRename(new AbstractButton[] {menuItemRename_I18N});
		actionRegistry.register(actionSet);
		
		actionSet = ToolActionSet.createHide(new AbstractButton[] {menuHideWindow_I18N});
		actionRegistry.register(actionSet);
		
		// The docking container gets the Docking Windows menu, the status bar, this frame and the
		// list of window-related menu items.
		dockingContainer.setDockingMenu(menuDocking_I18N);
		
		dockingContainer.setStatusBar(statusBar);
		dockingContainer.setMainFrame(this);
		
		dockingContainer.setWindowMenuItems(new JMenuItem[] {menuItemCut_I18N, menuItemCopy_I18N,
			menuItemPaste_I18N, menuItemDelete_I18N, menuItemFind_I18N, menuRefresh_I18N, menuItemCSHelp_I18N,
			menuItemConnect_I18N, menuItemDisconnect_I18N, menuItemReconnect_I18N,
			menuCloseTab_I18N, menuItemRename_I18N, menuHideWindow_I18N});
		
		// Splash image on a black opaque background at transparency 65, centred; the docking
		// container displays it.
		SplashLabel splashLabel = new SplashLabel();
		splashLabel.setTransparency(65);
		URL url = getClass().getResource("/com/lf/battman/resource/splash.png");
		splashLabel.setIcon((ImageIcon) ResourceManager.getInstance().request(url.toString()));
		splashLabel.setHorizontalAlignment(SwingConstants.CENTER);
		splashLabel.setVerticalAlignment(SwingConstants.CENTER);
		splashLabel.setOpaque(true);
		splashLabel.setBackground(Color.BLACK);
		
		dockingContainer.setSplash(splashLabel);
		
		menuItemTooltips_I18N.addActionListener(uiState);
		
		// automatically updates menu item state
		String text = AppCore.getText(MainFrame.class, "MENU_VIEW_TOOLBAR");
		// These check items are created after the menu-bar scan, so they are not wired to the menu
		// handler; ImageUtil ties each one to its component's visibility.
		toolBarItem = ImageUtil.createVisibilityItem(menuView_I18N, toolBar, text);
		
		text = AppCore.getText(MainFrame.class, "MENU_VIEW_STATUSBAR");
		statusBarItem = ImageUtil.createVisibilityItem(menuView_I18N, statusBar, text);
		
		statusBar.setLogLevel(2);
		
		embeddedToggleButton = new JButton();
		embeddedToggleButton.addActionListener(uiState);
		// The toggle starts in the stopped state, sending the start command.
		setEmbeddedButtonState(false);
		
		statusBar.addComponent(embeddedToggleButton);
		
		logProgressBar = new JProgressBar();
		// Preferred width is halved, so a preferred width of 146 becomes 73, while the height
		// stays as is.
		logProgressBar.setMinimum(0);
		// shrink
		Dimension size = logProgressBar.getPreferredSize();
		logProgressBar.setPreferredSize(new Dimension((int) (size.width * 0.5), size.height));
		statusBar.addComponent(logProgressBar);
		
		// Status bar task backed by this frame.
		ReloadTask reloadTask = new ReloadTask(this);
		statusBar.addTask(reloadTask);
		
		statusBar.setVisible(true);
		statusBar.setActive(true);
		// Left margin of the status bar read from the OptionsGUI settings, 75 when nothing is
		// stored.
		int leftMargin = OptionsInt.getInt("OptionsGUI", settings.getStore(), 75);
		statusBar.setLeftMargin(leftMargin);
		
		// Restart and Memory Size need an editable install; the three Web Start items need Web
		// Start, and the manual needs either Web Start or an installed copy.
		menuItemRestart_I18N.setEnabled(editable);
		menuItemMaxMem_I18N.setEnabled(editable);
		
		boolean e = ArrayUtil.isWebStart();
		boolean s = ArrayUtil.isInstalled();
		
		// Java Web Start management
		menuItemControlPanel_I18N.setEnabled(e);
		menuItemUninstall_I18N.setEnabled(e);
		menuItemCleanUninstall_I18N.setEnabled(e);
		
		menuItemManual_I18N.setEnabled(e || s);
		
		// add hide toolbar popup menu (look & feel independent)
		JPopupMenu hiderPopupMenu = new JPopupMenu();
		text = AppCore.getText(MainFrame.class, "TOOLBAR_POPUP_HIDE");
		JMenuItem hiderItem = new JMenuItem(text);
		hiderItem.addActionListener(new HidePanelAction(this));
		hiderPopupMenu.add(hiderItem);
		ImageUtil.attachPopup(toolBar, hiderPopupMenu);
		
		// add hide statusbar popup menu (look & feel independent)
		hiderPopupMenu = new JPopupMenu();
		text = AppCore.getText(MainFrame.class, "STATUSBAR_POPUP_HIDE");
		hiderItem = new JMenuItem(text);
		hiderItem.addActionListener(new TogglePanelAction(this));
		hiderPopupMenu.add(hiderItem);
		ImageUtil.attachPopup(statusBar, hiderPopupMenu);
		
		memoryPopupItem = new JMenuItem();
		memoryPopupItem.addActionListener(new ToggleZoomAction(this));
		hiderPopupMenu.add(memoryPopupItem);
		ImageUtil.attachPopup(statusBar.getMemoryBar(), hiderPopupMenu);
		
		timePopupItem = new JMenuItem();
		timePopupItem.addActionListener(new ToggleFlagAction(this));
		hiderPopupMenu.add(timePopupItem);
		ImageUtil.attachPopup(statusBar.getMemoryBar(), hiderPopupMenu);
		
		// Task attached to the memory bar of the status bar.
		statusBar.getMemoryBar().addTask(new OutOfMemoryTask(this));
		
		// Release Notes is enabled only when the notes could be loaded.
		menuItemNotes_I18N.setEnabled(core.loadReleaseNotes() != null);
		
		// Registered under the key StatusBar so the settings manager handles its stored state.
		settings.registerUnit("StatusBar", statusBar);
		
		updatePopupLabels(); // requires the popup items
		
		// updateDatabaseMenus detaches this listener while it reloads the combo and re-attaches it
		// afterwards.
		connectionCombo.addActionListener(new DatabaseMenuUpdateListener(this));
		
		hiderPopupMenu.add(hiderItem);
		// Fills the Resolutions submenu for this frame.
		ImageUtil.buildResolutionMenu(menuResolutions_I18N, this);
		
		// Hidden until refreshMenus finds a development edition license.
		menuSupport_I18N.setVisible(false);
		
		// [Help Topics | Capture Tool... | Preferences...]
		helpItems = new JMenuItem[] {menuItemHelp_I18N, menuItemCapture_I18N, menuItemPreferences_I18N};
	}
	
	@Override
	public void setVisible(boolean visible) {
		// The task is queued on the event thread so it runs after the show has been processed.
		super.setVisible(visible);
		
		if (visible && (firstShowListener == null)) {
			SwingUtilities.invokeLater(new ResourceInitTask(this));
		}
	}
	
	/**
	 * Each popup entry names the action a click would perform: the time entry offers hide while
	 * the time is visible, and the memory entry offers hide while the memory mode is 0.
	 */
	final void updatePopupLabels() {
		String text = AppCore.getText(MainFrame.class, "TIME_POPUP_HIDE");
		String text2 = AppCore.getText(MainFrame.class, "TIME_POPUP_SHOW");
		
		timePopupItem.setText(statusBar.isTimeVisible() ? text : text2);
		
		boolean flag = (statusBar.getMemoryMode() == 0) ? true : false;
		
		text = AppCore.getText(MainFrame.class, "MC_POPUP_HIDE");
		text2 = AppCore.getText(MainFrame.class, "MC_POPUP_SHOW");
		memoryPopupItem.setText(flag ? text : text2);
	}
	
	public DockingContainer getDockingContainer() {
		return dockingContainer;
	}
	
	public void refreshMenus() {
		// Full rebuild: every window is saved and removed, then recreated with stored positions
		// because clearAll is false.
		updateTitle();
		
		removeAllWindows();
		buildWindows(false);
		
		AppCore core = AppCore.getInstance();
		License license = core.getLicenseInfo();
		
		// The Support menu and the editor, read-only editor and help link submenus are built only
		// for a development edition license.
		boolean personal = license.isDevelopmentEdition();
		menuSupport_I18N.setVisible(personal);
		
		if (personal) {
			// build a menu of all open text file editors
			DockableWindow[] windows = dockingContainer.getWindows(FileEditorWindow.class);
			// The first FileEditorWindow found backs both editor menus; the only difference
			// between the two calls is the read-only flag.
			if (windows.length >= 1) {
				FileEditorWindow filesWindow = (FileEditorWindow) windows[0];
				EditorMenuBuilder.buildMenu(menuEditors_I18N, filesWindow, core.getPreviousLogFile(),
						core.getReleaseNotes(), false, core.getSettings().getEditorSettings());
				EditorMenuBuilder.buildMenu(menuEditorsReadOnly_I18N, filesWindow, core.getPreviousLogFile(),
						core.getReleaseNotes(), true, core.getSettings().getEditorSettings());
			}
			
			// *** build a menu of JavaHelp links ***
			DialogCache dialogCache = DialogCache.getInstance();
			// Help set fetched through the dialog cache so the help link menu can be built from
			// it.
			HelpSetResource helpSet = (HelpSetResource) dialogCache.request(DialogCache.helpDialogId);
			ComponentExporter.buildHelpMenu(menuJavaHelp_I18N, core.getLogHandler(), core.getLogHandler().getLogFile(), helpSet);
		}
		
		// Send Status Report needs active premium support.
		menuItemSupport_I18N.setEnabled(license.isPremiumSupportActive());
		
		// Runs after the help set request above.
		DialogCache.getInstance().releaseForced();
		
		// Queued so it runs after the current event has finished.
		SwingUtilities.invokeLater(new ToFrontTask(this));
	}
	
	// *** creates and docks all dockable windows ***
	public void buildWindows(boolean clearAll) {
		// Each window follows one pattern: configure size, dock strategy and id; on clearAll drop
		// the stored entry and keep the default dock index, otherwise take the stored index with
		// that default as fallback; then dock it and register it under its id. Any exception is
		// printed and stops the rest of the build, but windows already docked remain.
		try {
			AppCore core = AppCore.getInstance();
			
			License licenseDetails = core.getLicenseInfo();
			// The frame AppCore holds as main window; its container's desktop receives the windows
			// docked so far.
			MainFrame main = core.getMainWindow();
			OptionsManager settings = core.getSettings();
			
			ConfigStore store = settings.getStore();
			
			licenseDetails.isPersonalEdition();
			// Edition flags decide whether the VFS window is docked further down.
			boolean lite = licenseDetails.isLiteEdition();
			boolean full = licenseDetails.isFullEdition();
			boolean developmentEdition = licenseDetails.isDevelopmentEdition();
			
			// *** Output window ***
			OutputWindowInfo outputInfo = new OutputWindowInfo();
			outputInfo.setDockStrategy(1);
			outputInfo.setClosable(true);
			outputInfo.setWidth(190); // default
			outputInfo.setHeight(190); // default
			
			outputInfo.setSaving(true); // yes
			outputInfo.setId("Output");
			
			// Default dock index used on reset or when no position is stored.
			int windowIndex = 3;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("Output");
				settings.getUnit("Output");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("Output", store, windowIndex);
			}
			dockingContainer.addWindow(outputInfo, windowIndex);
			
			settings.registerUnit("Output", outputInfo);
			
			// *** Tasks window ***
			TasksWindowInfo tasksInfo = new TasksWindowInfo();
			tasksInfo.setDockStrategy(2);
			tasksInfo.setClosable(true);
			tasksInfo.setWidth(190); // default
			tasksInfo.setHeight(190); // default
			
			tasksInfo.setSaving(true); // yes
			tasksInfo.setId("Tasks");
			
			windowIndex = 3;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("Tasks");
				settings.getUnit("Tasks");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("Tasks", store, windowIndex);
			}
			dockingContainer.addWindow(tasksInfo, windowIndex);
			
			settings.registerUnit("Tasks", tasksInfo);
			
			// At this point the container holds Output and Tasks, and these are handed to the
			// desktop.
			main.getDockingContainer().getDesktop().addWindows(dockingContainer.getWindows());
			
			// *** Search Options ***
			SearchOptionsInfo searchInfo = new SearchOptionsInfo();
			searchInfo.setDockStrategy(2);
			searchInfo.setClosable(true);
			searchInfo.setWidth(220);
			searchInfo.setHeight(220);
			
			searchInfo.setSaving(true); // yes
			searchInfo.setId("SearchOptions");
			
			windowIndex = 4;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("SearchOptions");
				settings.getUnit("SearchOptions");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("SearchOptions", store, windowIndex);
			}
			dockingContainer.addWindow(searchInfo, windowIndex);
			
			// The search window is registered, its stored entry dropped, and it is registered
			// again only after the shared file search options are attached to it.
			settings.registerUnit("SearchOptions", searchInfo);
			settings.removeEntry("SearchOptions");
			
			String trimmedTitle = AppCore.getText(MainFrame.class, "OPTIONS_VIEW_FILE_SYSTEM");
			// One FileSearchOptions instance is shared by the search window, the file system
			// window and the VFS window, and is itself registered under FileSearchOptions.
			FileSearchOptions fileOptions = new FileSearchOptions(trimmedTitle);
			settings.registerUnit("FileSearchOptions", fileOptions);
			searchInfo.setFileSearchOptions(fileOptions);
			settings.registerUnit("SearchOptions", searchInfo);
			
			// *** Find/Replace window ***
			FindWindowInfo findInfo = new FindWindowInfo();
			findInfo.setDockStrategy(2);
			findInfo.setClosable(true);
			findInfo.setWidth(220); // default
			findInfo.setHeight(220); // default
			
			findInfo.setId("Find");
			
			windowIndex = 3;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("Find");
				settings.getUnit("Find");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("Find", store, windowIndex);
			}
			dockingContainer.addWindow(findInfo, windowIndex);
			
			settings.registerUnit("Find", findInfo);
			
			// *** DB Connection Session window ***
			DbSessionWindowInfo dbCwInfo = new DbSessionWindowInfo();
			dbCwInfo.setDockStrategy(1);
			dbCwInfo.setClosable(true);
			dbCwInfo.setResizable(true);
			dbCwInfo.setWidth(190);
			dbCwInfo.setHeight(190); // default
			
			// Advanced features are switched on in expert mode and always on a reset.
			if (settings.isExpertMode() || clearAll)
				dbCwInfo.setAdvancedEnabled(true);
			dbCwInfo.setId("DBSessionEmbedded");
			
			windowIndex = 2;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("DBSessionEmbedded");
				settings.getUnit("DBSessionEmbedded");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("DBSessionEmbedded", store, windowIndex);
			}
			dockingContainer.addWindow(dbCwInfo, windowIndex);
			
			// *** Filter Table tab ***
			FilterWindowInfo filterInfo = new FilterWindowInfo();
			filterInfo.setDockStrategy(2);
			filterInfo.setClosable(true);
			filterInfo.setWidth(410);
			filterInfo.setHeight(410);
			
			filterInfo.setSaving(true); // save
			
			// Title, tooltip and funnel icon are set in code for the filter window.
			String title = AppCore.getText(MainFrame.class, "FILTER_TITLE");
			String tip = AppCore.getText(MainFrame.class, "FILTER_TOOLTIP");
			filterInfo.setTitle(title);
			filterInfo.setToolTip(tip);
			URL url = getClass().getResource("/com/lf/commons/resource/funnel_16.png");
			filterInfo.setIcon(url);
			filterInfo.setId("FilterOptions");
			
			windowIndex = 4;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("FilterOptions");
				settings.getUnit("FilterOptions");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("FilterOptions", store, windowIndex);
			}
			dockingContainer.addWindow(filterInfo, windowIndex);
			
			settings.registerUnit("FilterOptions", filterInfo);
			
			// Results from the session window are passed on through an AddResultsTask bound to
			// this frame.
			dbCwInfo.addResultsListener(new AddResultsTask(this, dbCwInfo));
			
			// *** File System tab ***
			FileEditorConfig fsInfo = new FileEditorConfig();
			fsInfo.setDockStrategy(1);
			fsInfo.setClosable(true);
			fsInfo.setResizable(true);
			fsInfo.setFindWindow(findInfo);
			fsInfo.setMenuProvider(new ImportMenuProvider());
			
			// Dragging is enabled only when the global drag-and-drop option and the per-window
			// option are both on.
			boolean dnd = OptionsBool.isEnabled("OptionsDragAndDrop", settings.getStore());
			boolean dnd2 = OptionsBool.isOptionEnabled("OptionsDragAndDrop",
					settings.getStore(), "DND_FSWINDOW_DRAG");
			
			fsInfo.setDragEnabled(dnd && dnd2);
			fsInfo.setId("FileSystem");
			
			windowIndex = 2;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("FileSystem");
				settings.getUnit("FileSystem");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("FileSystem", store, windowIndex);
			}
			// The shared search options are attached before the window is docked.
			fsInfo.setFileSearchOptions(fileOptions);
			dockingContainer.addWindow(fsInfo, windowIndex);
			
			settings.registerUnit("FileSystem", fsInfo);
			
			fsInfo.addFindListener(new FindResultsListener(this, clearAll, settings));
			
			// *** Updates window ***
			UpdatesWindowInfo updatesInfo = new UpdatesWindowInfo();
			updatesInfo.setDockStrategy(2);
			updatesInfo.setClosable(true);
			updatesInfo.setWidth(190); // default
			updatesInfo.setHeight(190); // default
			
			updatesInfo.setId("Updates");
			
			windowIndex = 3;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("Updates");
				settings.getUnit("Updates");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("Updates", store, windowIndex);
			}
			dockingContainer.addWindow(updatesInfo, windowIndex);
			
			settings.registerUnit("Updates", updatesInfo);
			
			// *** Virtual File System tab ***
			VfsPanelConfig vfsInfo = new VfsPanelConfig();
			
			if (lite || full || developmentEdition) {
				
				vfsInfo.setDockStrategy(1);
				vfsInfo.setClosable(true);
				vfsInfo.setResizable(true);
				vfsInfo.setWidth(190); // default
				vfsInfo.setHeight(190); // default
				
				vfsInfo.setId("VFS");
				vfsInfo.setFileSearchOptions(fileOptions);
				vfsInfo.setTaskRunner(core.getTaskRunner());
				
				boolean dnd2b = OptionsBool.isOptionEnabled("OptionsDragAndDrop",
						settings.getStore(), "DND_VFSWINDOW_DRAG");
				
				vfsInfo.setDragEnabled(dnd && dnd2b);
				
				windowIndex = 2;
				// reset means remove from registry
				if (clearAll) {
					settings.removeEntry("VFS");
					settings.getUnit("VFS");
				} else {
					windowIndex = WindowOptionsLookup.getDockIndex("VFS", store, windowIndex);
				}
				vfsInfo.addFindListener(new VFSFindResultsListener(this, clearAll, settings));
			}
			
			// The Network menu is cleared and the previous network groups taken off the toolbar,
			// so repeated builds do not duplicate them.
			menuNetwork_I18N.removeAll();
			if (networkToolButtons != null) {
				for (int i = 0; i < networkToolButtons.length; i++) {
					toolBar.remove(networkToolButtons[i]);
				}
			}
			
			vfsInfo.buildMenu(menuNetwork_I18N);
			
			networkToolButtons = vfsInfo.createToolButtons(toolBar, 24, toolBarLabelsItem.isSelected());
			
			// add left of "Refresh" ...
			ToolButtonGroup refreshButton = ImageUtil.findButtonGroup(toolBar, menuRefresh_I18N.getActionCommand());
			// Index of the Refresh group, taken before the separator is appended at the end, so
			// moving the separator does not shift it.
			int position = toolBar.getComponentIndex(refreshButton);
			
			// ... with a separator in front
			toolBar.addSeparator();
			
			// The separator just appended is the last component; it is moved to the Refresh
			// position.
			Component component = toolBar.getComponent(toolBar.getComponentCount() - 1); // points at recent separator
			toolBar.remove(component);
			toolBar.add(component, position);
			
			// Inserting in reverse at one fixed index keeps the original order: with Refresh at 10
			// and buttons A and B, the separator goes to 10, B is inserted at 10, then A at 10,
			// giving A, B, separator, Refresh.
			for (int i = networkToolButtons.length - 1; i >= 0; --i) {
				toolBar.add(networkToolButtons[i], position);
			}
			
			// Docking uses the index computed inside the first edition check, where the default
			// was set to 2.
			if (lite || full || developmentEdition) {
				dockingContainer.addWindow(vfsInfo, windowIndex);
				
				settings.registerUnit("VFS", vfsInfo);
			}
			
			vfsInfo.updateState();
			
			// Unregistered by name first so the recent-file action sets of a previous build are
			// replaced.
			JMenuItem first = vfsInfo.getMruItem();
			ToolActionSet mruAction = ToolActionSet.createMru(new AbstractButton[] {first});
			actionRegistry.unregister(mruAction.getName());
			actionRegistry.register(mruAction);
			
			JMenuItem second = vfsInfo.getMruDirectoryItem();
			mruAction = ToolActionSet.createMruDirectory(new AbstractButton[] {second});
			actionRegistry.unregister(mruAction.getName());
			actionRegistry.register(mruAction);
			
			// *** File editor window ***
			FileEditorWindow fileEditorInfo = new FileEditorWindow();
			fileEditorInfo.setDockStrategy(1);
			fileEditorInfo.setClosable(true);
			fileEditorInfo.setResizable(true);
			
			fileEditorInfo.setId("FileEditor");
			
			windowIndex = 2;
			// reset means remove from registry
			if (clearAll) {
				settings.removeEntry("FileEditor");
				settings.getUnit("FileEditor");
			} else {
				windowIndex = WindowOptionsLookup.getDockIndex("FileEditor", store, windowIndex);
			}
			
			// Built with the editor window and shared by the file system, VFS and editor windows,
			// so all three use the same file type settings.
			FileTypeOptions fileTypeOptions = (FileTypeOptions) settings.getUnit("OptionsFileTypes");
			fileTypesPanel = new FileTypesPanel(settings,
					"OptionsFileTypes", fileTypeOptions, fileEditorInfo, null, null, null);
			
			fsInfo.setFileTypesPanel(fileTypesPanel);
			vfsInfo.setFileTypesPanel(fileTypesPanel);
			
			fileEditorInfo.setFileTypesPanel(fileTypesPanel);
			
			// remove previous toolbar buttons from FileEditor window
			if (fileEditorToolButtons != null) {
				for (int i = 0; i < fileEditorToolButtons.length; i++) {
					toolBar.remove(fileEditorToolButtons[i]);
				}
			}
			
			// create menu items and assure up-to-date accelerators
			fileEditorInfo.createMenuItems(menuFile_I18N, menuBackup_I18N, fileTypesPanel);
			// Ctrl+E and Ctrl+S are fixed Ctrl combinations, unlike most accelerators here, which
			// use the platform menu shortcut key; Save Preferences and Preferences use Ctrl+Alt+S
			// and Alt+S, so the keys do not clash.
			fileEditorInfo.getEditItem().setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
			fileEditorInfo.getSaveItem().setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
			
			fileEditorToolButtons = fileEditorInfo.createToolButtons(toolBar, 24, toolBarLabelsItem.isSelected());
			
			// add left of "Cut" ...
			ToolButtonGroup cutButton = ImageUtil.findButtonGroup(toolBar, menuItemCut_I18N.getActionCommand());
			// Same move-the-separator technique as for Refresh, so the editor buttons and a
			// separator end up left of the Cut group.
			position = toolBar.getComponentIndex(cutButton);
			
			// ... with a separator in front
			toolBar.addSeparator();
			
			component = toolBar.getComponent(toolBar.getComponentCount() - 1); // points at recent separator
			toolBar.remove(component);
			toolBar.add(component, position);
			
			for (int i = fileEditorToolButtons.length - 1; i >= 0; --i) {
				toolBar.add(fileEditorToolButtons[i], position);
			}
			
			JMenuItem save = fileEditorInfo.getSaveItem();
			// The toolbar twin of Save is found by the save item's action command and joins it in
			// the action set.
			AbstractButton checkBox = ImageUtil.findButton(toolBar, save.getActionCommand());
			ToolActionSet actionSet = ToolActionSet.createSave(new AbstractButton[] {save, checkBox});
			actionRegistry.unregister(actionSet.getName());
			actionRegistry.register(actionSet);
			
			JMenuItem saveAs = fileEditorInfo.getSaveAsItem();
			actionSet = ToolActionSet.createSaveAs(new AbstractButton[] {saveAs});
			actionRegistry.unregister(actionSet.getName());
			actionRegistry.register(actionSet);
			
			JMenuItem reload = fileEditorInfo.getReloadItem();
			actionSet = ToolActionSet.createReload(new AbstractButton[] {reload});
			actionRegistry.unregister(actionSet.getName());
			actionRegistry.register(actionSet);
			
			// Docked only after its action sets are registered.
			dockingContainer.addWindow(fileEditorInfo, windowIndex);
			
			settings.registerUnit("FileEditor", fileEditorInfo);
			
			// prepare recent file entries in File menu
			fileEditorInfo.prepareRecentFiles();
			
			// The Updates window is taken out again when it has nothing to show.
			if (updatesInfo.isEmpty())
				dockingContainer.removeWindow(updatesInfo);
			
		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			// Runs even after a failure, restoring the toolbar visibility chosen in the View menu.
			toolBar.setVisible(toolBarItem.isSelected());
		}
	}
	
	public void removeAllWindows() {
		// Each docked window is saved, released, removed and destroyed in that order; a failed
		// save is swallowed so the window is still torn down.
		OptionsManager settings = AppCore.getInstance().getSettings();
		
		DockableWindow[] windows = dockingContainer.getWindows();
		DockableWindow dw;
		
		for (int i = 0; i < windows.length; i++) {
			dw = windows[i];
			
			try {
				// The cast throws for windows that are not units, and the catch below skips only
				// the save step for them.
				settings.saveUnit((ConfigurableUnit) dw);
				
				// drop the stored entry of serial port windows
				if (dw instanceof SerialPortWindow) {
					String portName = ((SerialPortWindow) dw).getSerialPort().getPortName();
					// Port windows are keyed by port, so COM3 uses SerialPortWindow_COM3.
					settings.getUnit("SerialPortWindow_" + portName);
				}
				
			} catch (Exception x) {}
			
			dockingContainer.releaseWindow(dw);
			dockingContainer.removeWindow(dw);
			dockingContainer.destroyWindow(dw);
		}
		
		// An empty, non-null list means no scan: the port items are removed from the Devices menu
		// unless the last list was already empty.
		updateSerialPortMenu(new Vector(0), null, true);
	}
	
	public void restoreLayout() {
		// --- restore preferences ---
		
		OptionsManager settings = AppCore.getInstance().getSettings();
		
		ConfigStore store = settings.getStore();
		
		// predict the port names from configuration file
		int count;
		
		String prefix;
		Vector portNames = new Vector(0);
		Hashtable portSettings = new Hashtable(0);
		String portName;
		boolean selected;
		
		// Reads what storeUnit writes when its key is MainWindow: a count plus numbered entries
		// from 1, each with a port name and a selected flag.
		prefix = "MainWindow:menuDevices";
		count = store.getInt(prefix + ".count", 0);
		for (int i = 0; i < count; i++) {
			portName = (String) store.get(prefix + '_' + (i + 1) + ".port", String.class, null);
			selected = store.getBoolean(prefix + '_' + (i + 1) + ".selected", false);
			
			// each port name is taken once
			if (!portNames.contains(portName)) {
				portNames.addElement(portName);
				portSettings.put(portName, selected);
			}
		}
		
		// With stored entries COM3 selected and COM1 not, the list becomes COM1, COM3 and the map
		// holds both flags.
		Collections.sort(portNames);
		
		// The non-null list stops a port scan, and asynchronous mode opens windows for the stored
		// selected ports that are available.
		updateSerialPortMenu(portNames, portSettings, true);
		
		settings.registerUnit("WindowConfigurator", windowConfigurator);
		
		// When undocking is allowed Escape becomes the Hide accelerator; otherwise Hide has none.
		boolean flag = DockingOptions.isUndockingAllowed("OptionsDocking", settings.getStore(), true);
		
		dockingContainer.setUndockingAllowed(flag);
		
		KeyStroke k = (flag) ? KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0) : null;
		menuHideWindow_I18N.setAccelerator(k);
		
		// Docking mode plus two boolean docking options from OptionsDocking, each with its own
		// default.
		int howDocked = DockingOptions.getDockingMode("OptionsDocking", settings.getStore(),
				DockingOptions.DEFAULT_MODE);
		
		dockingContainer.setDockingMode(howDocked);
		
		boolean chameleon = DockingOptions.isChameleon("OptionsDocking", settings.getStore(), true);
		boolean changeMin = DockingOptions.isChangeMin("OptionsDocking", settings.getStore(), true);
		dockingContainer.setDockingOptions(chameleon, changeMin);
		
		// Applies the toolbar visibility that configureUnit loaded.
		toolBar.setVisible(toolBarItem.isSelected());
	}
	
	public void updateTitle() {
		AppCore core = AppCore.getInstance();
		setTitle(core.getWindowTitle());
	}
	
	// ConfigurableUnit implementation
	public void configureUnit(String key, ConfigStore store) {
		// Loads the frame's own bound properties and the View menu check items.
		ConfigBinder.load(key, store, this, "this");
		ConfigBinder.load(key, store, menuItemTooltips_I18N, "menuItemTooltips");
		
		// Selecting before loading leaves the item checked when the store has no value for it.
		toolBarItem.setSelected(true); // default if not yet stored
		ConfigBinder.load(key, store, toolBarItem, "menuItemToolBar");
		
		ConfigBinder.load(key, store, statusBarItem, "menuItemStatusBar");
		
		toolBarLabelsItem.setSelected(true); // default if not yet stored
		ConfigBinder.load(key, store, toolBarLabelsItem, "menuItemToolBarLabels");
		// update toolbar when loading settings
		ImageUtil.setLabelsVisible(toolBar, toolBarLabelsItem.isSelected());
		ImageUtil.attachToolBarPopup(toolBar, toolBarItem, toolBarLabelsItem, toolBarLabelsItem.isSelected());
		
		// Tooltips are switched on or off for the whole application through the shared
		// ToolTipManager.
		ToolTipManager.sharedInstance().setEnabled(menuItemTooltips_I18N.isSelected());
		
		// Status bar visibility follows its check item right away.
		statusBar.setVisible(statusBarItem.isSelected());
	}
	
	// ConfigurableUnit implementation
	public void storeUnit(String key, ConfigStore store) {
		ConfigBinder.store(key, store, this, "this");
		ConfigBinder.store(key, store, menuItemTooltips_I18N, "menuItemTooltips");
		ConfigBinder.store(key, store, toolBarItem, "menuItemToolBar");
		ConfigBinder.store(key, store, statusBarItem, "menuItemStatusBar");
		ConfigBinder.store(key, store, toolBarLabelsItem, "menuItemToolBarLabels");
		
		// store port list of the devices menu
		try {
			String prefix = key + ":menuDevices";
			// Existing entries are removed first so leftovers from a longer earlier list cannot
			// survive with higher numbers.
			store.removeAll(prefix);
			
			JMenuItem item;
			String portName;
			String command;
			
			int count = menuDevices_I18N.getItemCount();
			int index = 1;
			for (int i = 0; i < count; i++) {
				// Separators come back as null and fail the instanceof check, and the plain
				// wizard, edit and rescan items are skipped, so only port check items are written.
				item = menuDevices_I18N.getItem(i);
				
				if (item instanceof JCheckBoxMenuItem) {
					command = ((JCheckBoxMenuItem) item).getActionCommand();
					// remove leading "menuDevices:"
					portName = command.substring(command.indexOf(':') + 1);
					
					store.put(prefix + '_' + index + ".port", portName);
					store.put(prefix + '_' + index + ".selected", item.isSelected());
					
					index++;
				}
			}
			
			// index starts at 1 and is one past the last written entry, so three ports leave 4,
			// stored as count 3.
			index--;
			store.put(prefix + ".count", index);
			
		} catch (Exception x) {
			x.printStackTrace();
		}
	}
	
	public void unitRegistered(UnitRegistry registry, String key) {
	}
	
	public void unitUnregistered(UnitRegistry registry, String key) {
	}
	
	// ***************************
	// *** DB-specific methods ***
	// ***************************
	
	public void updateDatabaseMenus() {
		// remove the listeners during the reload
		ActionListener[] listeners = connectionCombo.getActionListeners();
		ActionListener listener;
		for (int j = 0; j < listeners.length; j++) {
			listener = listeners[j];
			connectionCombo.removeActionListener(listener);
		}
		
		// The combo is reloaded with its listeners detached, so selection changes during the
		// reload fire no action events; any reload error is ignored.
		try {
			connectionCombo.reload();
		} catch (Exception x) {
		} finally {
			// Listeners are re-attached through a task queued on the event thread.
			SwingUtilities.invokeLater(new AddActionListenersTask(this, listeners));
		}
		
		AppCore core = AppCore.getInstance();
		
		DatabaseManager databaseManager = core.getDatabaseManager();
		MainFrame mainWindow = core.getMainWindow();
		DockingContainer dockingContainer = mainWindow.dockingContainer;
		
		String key = core.getLocaleSuffix();
		
		OptionsManager settings = core.getSettings();
		// The embedded database folder is the database directory plus the locale suffix, for
		// example /data/db with suffix en gives /data/db/en.
		File embedDir = new File(settings.getDatabaseDir().toString() + File.separator + key);
		
		License licenseDetails = core.getLicenseInfo();
		
		licenseDetails.isPersonalEdition();
		licenseDetails.isLiteEdition();
		licenseDetails.isFullEdition();
		licenseDetails.isDevelopmentEdition();
		
		// *** search DB session windows for current tab ***
		DockableWindow[] windows = dockingContainer.getWindows(DbSessionWindowInfo.class);
		
		boolean isRunning = false;
		DbConnection connection = null;
		// Only the first DB session window is checked; its connection counts as running only when
		// it reports being connected.
		if (windows.length >= 1) {
			DbSessionWindowInfo cw = (DbSessionWindowInfo) windows[0];
			connection = cw.getConnection();
			if (connection != null)
				isRunning = connection.isConnected();
		}
		
		// --- menus ---
		
		// database roles: 17 grants admin functions, 18 user functions
		int role = databaseManager.getUserRole(connection);
		boolean adminRole = (role == 17);
		// The admin role also grants user rights, so admins can import measurements as well as
		// create and restore backups.
		boolean userRole = (adminRole || (role == 18));
		
		menuItemFileLogs_I18N.setEnabled(isRunning && userRole);
		menuItemCreateBackup_I18N.setEnabled(isRunning && adminRole);
		menuItemRestoreBackup_I18N.setEnabled(isRunning && adminRole);
		
		// query the connection selector
		boolean dbSessionAllowed = false;
		ConnectionComboBoxItem item = (ConnectionComboBoxItem) connectionCombo.getSelectedItem();
		DbConnectionInfo connectionInfo = null;
		// New Session needs a selected connection that has a connector, is enabled and has no open
		// session yet; each later check runs only if the ones before it passed.
		if (item != null) {
			connectionInfo = (DbConnectionInfo) item.getValue();
			dbSessionAllowed = (connectionInfo.getConnector(null) != null);
			dbSessionAllowed = dbSessionAllowed && connectionInfo.isEnabled();
			dbSessionAllowed = dbSessionAllowed && (connectionInfo.findSession(((Database) databaseManager).getSessions(), databaseManager) == null);
		}
		
		menuItemNewSession_I18N.setEnabled(dbSessionAllowed);
		newSessionButton.setEnabled(dbSessionAllowed);
		
		// embedded database management
		boolean started = databaseManager.isConnectionRunning(JavaDBEmbeddedConnector.class.getName());
		
		menuItemCreate_I18N.setEnabled(!embedDir.exists());
		menuItemStart_I18N.setEnabled(!started);
		menuItemStop_I18N.setEnabled(started);
		menuItemPassword_I18N.setEnabled(isRunning);
		
		// isRunning is true only for a non-null connection, so the isEmbedded call cannot hit
		// null; user management is offered only for non-embedded connections.
		menuItemManageUsers_I18N.setEnabled(isRunning && adminRole && !connection.isEmbedded());
		menuItemManageTables_I18N.setEnabled(isRunning && adminRole);
		
		menuItemClient_I18N.setEnabled(isRunning);
		
		menuItemGenerateData_I18N.setEnabled(isRunning);
		
		menuItemEditDevices_I18N.setEnabled(isRunning);
		
		databaseManager.clearConnectionInfo((DbConnectionInfo) null);
	}
	
	// ***************************
	// *** Device menu ***
	// ***************************
	
	public void updateSerialPortMenu(Vector portNames, Hashtable portSettings,
			boolean asynchronously) {
		// A null name list triggers a fresh port scan, merged with the ports of open windows and
		// sorted; a scan always rebuilds the menu.
		boolean scan = false;
		
		JMenuItem item;
		String actionCommand, portName;
		
		SerialPortRegistry portRegistry = SerialPortRegistry.getInstance();
		
		// A given list is used as is; when it matches the last one the menu is left untouched.
		Vector comPorts = portNames;
		if (portNames == null) {
			comPorts = portRegistry.scanPorts(true);
			scan = true;
			SerialPortWindow[] portWindows;
			try {
				portWindows = SerialPortWindow.findWindows(dockingContainer);
				
				// merge ports of open windows with the scanned list
				for (int i = 0; i < portWindows.length; i++) {
					String p = portWindows[i].getSerialPort().getPortName();
					if (!comPorts.contains(p))
						comPorts.addElement(p);
				}
				
				Collections.sort(comPorts);
				
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
		
		// keep the menu if the port list has not changed
		if (!scan && ((comPorts == null)
				|| ((lastPortNames != null) && (ArrayUtil.sameElements(lastPortNames, comPorts))))) {
			
			CommonsCore.log(Level.CONFIG, "No serial port changes");
			return;
		}
		
		SerialPortWindow[] previousPorts, portWindows;
		SerialPortWindow portWindow;
		
		SerialPort port;
		
		// remove old items
		for (int i = menuDevices_I18N.getItemCount() - 1; i >= 0; i--) {
			item = menuDevices_I18N.getItem(i);
			
			if (item != null) {
				actionCommand = item.getActionCommand();
				
				// only remove port items
				if ((actionCommand != null) && (actionCommand.startsWith("menuDevices:")))
					menuDevices_I18N.remove(i);
			}
		}
		
		previousPorts = new SerialPortWindow[0];
		
		for (Iterator iter = comPorts.iterator(); iter.hasNext(); ) {
			portName = (String) iter.next();
			
			// Port items are appended after the fixed entries, each carrying the command
			// menuDevices: plus the port name.
			item = new JCheckBoxMenuItem(portName);
			item.setActionCommand("menuDevices:" + portName);
			AppMenuHandler uiListener = AppCore.getInstance().getUiState();
			item.addActionListener(uiListener);
			menuDevices_I18N.add(item);
			
			// An open window decides the checkmark from its shown state; without a window the
			// stored flag is used, if one exists.
			portWindow = SerialPortWindow.findWindow(dockingContainer, portName, false);
			if (portWindow != null) {
				item.setSelected(dockingContainer.isWindowShown(portWindow));
				if (dockingContainer.isWindowSelected(portWindow)) {
					dockingContainer.showWindow(portWindow, true);
				}
				
				updatePortItemLabel(portName, portWindow);
				
			} else if ((portSettings != null) && (portSettings.containsKey(portName))) {
				item.setSelected((Boolean) portSettings.get(portName));
			}
			
			if (portWindow != null) {
				// The HTML text strikes through the name, and the item stays enabled so its open
				// window can still be closed or activated.
				if (!portRegistry.isAvailable(portName)) {
					// strike through, still enabled for closing or activating
					item.setText("<html><s>" + portName + "</s></html>");
				}
				
			} else if (!asynchronously) {
				// no immediate reconnection
				
			} else {
				// Without a window and in asynchronous mode the port is requested: an unavailable
				// port gets a struck-through, disabled, unchecked item, while a checked available
				// port gets a new window.
				port = portRegistry.requestPort(portName);
				if (port == null) {
					AppCore.log(Level.CONFIG, "Serial port " + portName
							+ " not available (stroke through)");
					
					item.setText("<html><s>" + portName + "</s></html>");
					item.setEnabled(false);
					item.setSelected(false);
				}
				
				if (item.isSelected() && (port != null)) {
					portWindow = SerialPortWindow.createWindow(port);
					if (portWindow != null) {
						// Windows created here are kept in previousPorts so the reattach pass
						// below leaves them alone.
						previousPorts = (SerialPortWindow[]) ArrayUtil.append(previousPorts, portWindow);
						
						updatePortItemLabel(portName, portWindow);
					}
				} else if (!item.isSelected() && (port != null)) {
					portRegistry.isAvailable(portName);
				}
			}
		}
		
		// Stored for the unchanged-list check on the next call.
		lastPortNames = comPorts;
		
		if (asynchronously) {
			// reattach the port windows that were not created above
			try {
				// Open port windows not created in this call are given the port object the
				// registry now returns for their name; a null result leaves the window unchanged.
				portWindows = SerialPortWindow.findWindows(dockingContainer);
				for (int i = 0; i < portWindows.length; i++) {
					// check against snapshot
					if (!ArrayUtil.contains(portWindows[i], previousPorts)) {
						port = portWindows[i].getSerialPort();
						portName = port.getPortName();
						
						SerialPort newPort = portRegistry.requestPort(portName);
						CommonsCore.log(Level.INFO, "winport=" + port + ", comport=" + newPort);
						if (newPort == null)
							continue;
						
						if (newPort != port) {
							// consider port substitution
							newPort = portRegistry.requestPort(portName);
							
							if (newPort != null) {
								portWindows[i].setSerialPort(newPort);
							} else {
								AppCore.log(Level.WARNING, "Substitution for deprecated port could not be requested");
							}
						} else {
							portWindows[i].setSerialPort(newPort);
						}
					}
				}
				
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
	
	/**
	 * The label becomes the port name, two spaces and the device name in brackets, for example
	 * COM3  [Charger], and only when both the item and a device name exist.
	 */
	public void updatePortItemLabel(String portName, SerialPortWindow portWindow) {
		if ((portWindow == null) || (portName == null))
			return;
		
		JCheckBoxMenuItem item = findPortItem(portName);
		
		// update text
		String deviceName = portWindow.refreshDeviceName();
		if ((deviceName != null) && (item != null))
			item.setText(portName + "  [" + deviceName + ']');
	}
	
	/**
	 * Scans from the end and returns the last port item whose command ends with the given name, or
	 * null.
	 */
	public JCheckBoxMenuItem findPortItem(String port) {
		int count = menuDevices_I18N.getItemCount();
		JMenuItem item;
		
		for (int i = count - 1; i >= 0; i--) {
			item = menuDevices_I18N.getItem(i);
			
			if (item instanceof JCheckBoxMenuItem) {
				String actionCommand = item.getActionCommand();
				
				// only port items
				if ((actionCommand != null) && (actionCommand.startsWith("menuDevices:"))
						&& (actionCommand.endsWith(port))) {
					
					return (JCheckBoxMenuItem) item;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the port check items in menu order; an empty array when there are none.
	 */
	public JCheckBoxMenuItem[] getPortMenuItems() {
		String actionCommand;
		JMenuItem item;
		
		JCheckBoxMenuItem[] items = new JCheckBoxMenuItem[0];
		
		int count = menuDevices_I18N.getItemCount();
		for (int i = 0; i < count; i++) {
			item = menuDevices_I18N.getItem(i);
			
			if (item instanceof JCheckBoxMenuItem) {
				actionCommand = item.getActionCommand();
				
				// only port items
				if ((actionCommand != null) && (actionCommand.startsWith("menuDevices:")))
					items = (JCheckBoxMenuItem[]) ArrayUtil.append(items, item);
			}
		}
		
		return items;
	}
	
	public JMenu getTableMenu() {
		return menuTable_I18N;
	}
	
	/**
	 * The button always sends the opposite action: when started it shows the up icon and sends the
	 * Stop command, when stopped the down icon and the Start command.
	 */
	public void setEmbeddedButtonState(boolean started) {
		ImageIcon icon;
		
		if (started) {
			URL url = dataUpIcon;
			icon = (ImageIcon) ResourceManager.getInstance().request(url.toString());
			embeddedToggleButton.setIcon(icon);
			String text = AppCore.getText(MainFrame.class, "EMBEDDED_STARTED");
			embeddedToggleButton.setToolTipText(text);
			embeddedToggleButton.setActionCommand(menuItemStop_I18N.getActionCommand());
		} else {
			URL url = dataDownIcon;
			icon = (ImageIcon) ResourceManager.getInstance().request(url.toString());
			embeddedToggleButton.setIcon(icon);
			String text = AppCore.getText(MainFrame.class, "EMBEDDED_STOPPED");
			embeddedToggleButton.setToolTipText(text);
			embeddedToggleButton.setActionCommand(menuItemStart_I18N.getActionCommand());
		}
	}
	
	public void updateLogProgress() {
		AppCore core = AppCore.getInstance();
		
		Database database = core.getDatabaseManager();
		
		final OptionsManager settings = core.getSettings();
		// With the default of 2500 the warning threshold is 2500 * 0.75 = 1875.
		int maxCount = DeviceLoggingPanel.loadSliderValue("OptionsDevices", settings.getStore(), 2500);
		int limitCount = (int) (maxCount * 0.75);
		String text;
		
		// A zero maximum is replaced by 1 so the bar keeps a non-empty range.
		logProgressBar.setMaximum((maxCount == 0) ? 1 : (int) maxCount);
		final boolean dataLogging = (database != null) && (database.getLoggerCount() >= 1);
		logProgressBar.setStringPainted(dataLogging);
		// Without a database the count is -1.
		int count = (database != null) ? database.getPendingCount() : -1;
		
		logProgressBar.setValue(count);
		if (!dataLogging) {
			text = AppCore.getText(MainFrame.class, "DB_LOGGING_OFF");
			logProgressBar.setToolTipText(text);
			logProgressBar.setString(null);
		} else {
			// Above the maximum the bar shows the error colour and is capped at the maximum.
			if (count > maxCount) {
				logProgressBar.setForeground(ImageUtil.COLOR_ERROR);
				logProgressBar.setBackground(Color.WHITE);
				
				text = AppCore.getText(MainFrame.class, "TIP_FILE_LOGGING");
				logProgressBar.setToolTipText(text);
				logProgressBar.setValue(maxCount);
				logProgressBar.setString(null);
				
			} else if (count >= 1) {
				// Between 1 and the maximum the bar shows the warning colour and text such as
				// 2000/2500; from 1875 on, given a maximum of 2500, a warning message is also
				// shown in the status bar.
				logProgressBar.setForeground(ImageUtil.COLOR_WARNING);
				logProgressBar.setBackground(Color.WHITE);
				String countText, maxCountText;
				text = "DB_LOGGING_WARN";
				String[] paramKeys = {"(%count%)", "(%maxcount%)"};
				countText = String.valueOf(count);
				maxCountText = String.valueOf(maxCount);
				String[] paramValues = {countText, maxCountText};
				text = AppCore.getTextWithArgs(MainFrame.class, text, paramKeys, paramValues);
				logProgressBar.setToolTipText(text);
				logProgressBar.setString(countText + '/' + maxCountText);
				if ((count >= limitCount) && !statusBar.getMemoryBar().equals(text)) {
					statusBar.showMessage(text, MessageLevel.WARNING, 1000);
				}
				
			} else if (count == 0) {
				// At zero the bar shows the good colour, and its text and tooltip appear only when
				// a serial window has flow control.
				logProgressBar.setForeground(ImageUtil.COLOR_GOOD.darker());
				logProgressBar.setBackground(Color.WHITE);
				
				boolean portOpened = SerialPortWindow.hasFlowControl();
				
				if (portOpened) {
					text = AppCore.getText(MainFrame.class, "TIP_GOOD");
					logProgressBar.setToolTipText(text);
					String localizedText = AppCore.getText(MainFrame.class, "GOOD");
					logProgressBar.setString(localizedText);
				} else {
					logProgressBar.setToolTipText(null);
					logProgressBar.setString("");
				}
			}
		}
	}
	
	public ConnectionComboBox getConnectionCombo() {
		return connectionCombo;
	}
	
	public JMenuItem[] getHelpItems() {
		return helpItems;
	}
	
	/**
	 * Builds the group with the connection combo; its label button sends the Edit Connections
	 * command, so clicking the label opens the connection editor.
	 */
	private void createConnectionToolbar(int iconSize, boolean showLabels) {
		// the container for the combo box and its edit button
		connectionToolButtonGroup = new ToolButtonGroup();
		
		// create connection combo box
		connectionCombo = new ConnectionComboBox();
		connectionCombo.setToolTipText(menuItemEditConnections_I18N.getText());
		connectionToolButtonGroup.setComponent(connectionCombo);
		
		ToolButton button = connectionToolButtonGroup.getToolButton();
		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setIndicatorVisible(false);
		try {
			button.setUri(new VFSURI("dummy://test"));
		} catch (Exception x) {}
		button.setActionCommand(menuItemEditConnections_I18N.getActionCommand());
		AppMenuHandler uiListener = AppCore.getInstance().getUiState();
		button.addActionListener(uiListener);
		
		// set button label
		String label = StringUtil.trimEllipsis(menuItemEditConnections_I18N.getText());
		connectionToolButtonGroup.setLabel(label);
		
		connectionToolButtonGroup.setLabelVisible(showLabels);
		
		// center the combo box vertically against a New Session tool button
		button = createToolButton(menuItemNewSession_I18N, iconSize, showLabels).getToolButton();
		
		Dimension buttonSize = button.getPreferredSize();
		
		JPanel contentPane = connectionToolButtonGroup.getContentPanel();
		
		// The spare height is split evenly above and below the combo: a 40 pixel button and a 24
		// pixel content panel give 8 pixels on each side.
		double[] rows = {
			// combo row
			(buttonSize.height - contentPane.getPreferredSize().height) / 2.0,
			
			TableLayout.PREFERRED,
				
			(buttonSize.height - contentPane.getPreferredSize().height) / 2.0
		};
		
		TableLayout layout = (TableLayout) contentPane.getLayout();
		layout.setRow(rows);
	}
	
	/**
	 * Same kind of group as the constructor loop builds, but it falls back to the unscaled icon
	 * when scaling returns null, and the label is the trimmed tooltip text.
	 */
	protected ToolButtonGroup createToolButton(JMenuItem item, int iconSize, boolean showLabel) {
		ToolButtonGroup group = new ToolButtonGroup();
		
		JButton button = new JButton();
		
		button.setMargin(new Insets(1, 3, 1, 3));
		
		ImageIcon scaledIcon = ImageUtil.scaleIcon((ImageIcon) item.getIcon(), iconSize);
		button.setIcon((scaledIcon != null) ? scaledIcon : item.getIcon());
		
		button.setToolTipText(item.getText());
		button.setActionCommand(item.getActionCommand());
		AppMenuHandler uiListener = AppCore.getInstance().getUiState();
		button.addActionListener(uiListener);
		
		group.setComponent(button);
		
		group.setLabel(StringUtil.trimEllipsis(button.getToolTipText()));
		group.setLabelVisible(showLabel);
		
		ToolButton toolButton = group.getToolButton();
		toolButton.setIndicatorVisible(false);
		try {
			toolButton.setUri(new VFSURI("dummy://test"));
		} catch (Exception x) {}
		toolButton.setActionCommand(item.getActionCommand());
		
		uiListener = AppCore.getInstance().getUiState();
		toolButton.addActionListener(uiListener);
		
		return group;
	}
	
	/**
	 * Initializes the form components and the menu bar.
	 */
	private void initComponents() {
		// Creates every component and menu; callers must run this before touching any form field.
		contentPanel = new javax.swing.JPanel();
		javax.swing.JPanel northPanel = new javax.swing.JPanel();
		toolBar = new javax.swing.JToolBar();
		dockingContainer = new DockingContainer();
		javax.swing.JPanel southPanel = new javax.swing.JPanel();
		statusBar = new StatusBar();
		menuBar = new javax.swing.JMenuBar();
		menuFile_I18N = new javax.swing.JMenu();
		menuItemFileLogs_I18N = new javax.swing.JMenuItem();
		menuBackup_I18N = new javax.swing.JMenu();
		menuItemCreateBackup_I18N = new javax.swing.JMenuItem();
		menuItemRestoreBackup_I18N = new javax.swing.JMenuItem();
		menuFilePreferences_I18N = new javax.swing.JMenu();
		menuItemSavePreferences_I18N = new javax.swing.JMenuItem();
		menuItemImportPreferences_I18N = new javax.swing.JMenuItem();
		menuItemExportPreferences_I18N = new javax.swing.JMenuItem();
		menuItemPrint_I18N = new javax.swing.JMenuItem();
		menuItemRestart_I18N = new javax.swing.JMenuItem();
		menuItemExit_I18N = new javax.swing.JMenuItem();
		menuEdit_I18N = new javax.swing.JMenu();
		menuItemCut_I18N = new javax.swing.JMenuItem();
		menuItemCopy_I18N = new javax.swing.JMenuItem();
		menuItemPaste_I18N = new javax.swing.JMenuItem();
		menuItemDelete_I18N = new javax.swing.JMenuItem();
		menuItemRename_I18N = new javax.swing.JMenuItem();
		menuItemFind_I18N = new javax.swing.JMenuItem();
		menuSetup_I18N = new javax.swing.JMenu();
		menuItemSetupWizard_I18N = new javax.swing.JMenuItem();
		menuLanguage_I18N = new javax.swing.JMenu();
		menuLookAndFeel_I18N = new javax.swing.JMenu();
		menuItemLookAndFeel_I18N = new javax.swing.JMenuItem();
		menuFontSize_I18N = new javax.swing.JMenu();
		menuItemLargerFonts_I18N = new javax.swing.JMenuItem();
		menuItemSmallerFonts_I18N = new javax.swing.JMenuItem();
		menuItemResetFonts_I18N = new javax.swing.JMenuItem();
		menuMC_I18N = new javax.swing.JMenu();
		menuItemRelease_I18N = new javax.swing.JMenuItem();
		menuItemMaxMem_I18N = new javax.swing.JMenuItem();
		menuItemGC_I18N = new javax.swing.JMenuItem();
		menuView_I18N = new javax.swing.JMenu();
		menuItemTooltips_I18N = new javax.swing.JCheckBoxMenuItem();
		menuControlPanel_I18N = new javax.swing.JMenu();
		menuItemControlPanel_I18N = new javax.swing.JMenuItem();
		menuItemUninstall_I18N = new javax.swing.JMenuItem();
		menuItemCleanUninstall_I18N = new javax.swing.JMenuItem();
		menuItemPreferences_I18N = new javax.swing.JMenuItem();
		menuDevices_I18N = new javax.swing.JMenu();
		menuItemDeviceWizard_I18N = new javax.swing.JMenuItem();
		menuItemEditDevices_I18N = new javax.swing.JMenuItem();
		menuItemRescan_I18N = new javax.swing.JMenuItem();
		menuDatabase_I18N = new javax.swing.JMenu();
		menuItemDatabaseWizard_I18N = new javax.swing.JMenuItem();
		menuItemEditConnections_I18N = new javax.swing.JMenuItem();
		menuItemNewSession_I18N = new javax.swing.JMenuItem();
		menuItemConnect_I18N = new javax.swing.JMenuItem();
		menuItemDisconnect_I18N = new javax.swing.JMenuItem();
		menuItemReconnect_I18N = new javax.swing.JMenuItem();
		menuEmbedded_I18N = new javax.swing.JMenu();
		menuItemStart_I18N = new javax.swing.JMenuItem();
		menuItemStop_I18N = new javax.swing.JMenuItem();
		menuManageDB_I18N = new javax.swing.JMenu();
		menuItemPassword_I18N = new javax.swing.JMenuItem();
		menuItemManageUsers_I18N = new javax.swing.JMenuItem();
		menuItemManageTables_I18N = new javax.swing.JMenuItem();
		menuItemClient_I18N = new javax.swing.JMenuItem();
		menuTable_I18N = new javax.swing.JMenu();
		menuItemNotAvailable_I18N = new javax.swing.JMenuItem();
		menuNetwork_I18N = new javax.swing.JMenu();
		menuSupport_I18N = new javax.swing.JMenu();
		menuItemStatusReport_I18N = new javax.swing.JMenuItem();
		menuItemDeobfuscate_I18N = new javax.swing.JMenuItem();
		menuEditors_I18N = new javax.swing.JMenu();
		menuEditorsReadOnly_I18N = new javax.swing.JMenu();
		menuJavaHelp_I18N = new javax.swing.JMenu();
		menuItemGenerateData_I18N = new javax.swing.JMenuItem();
		menuItemDefaultConnections_I18N = new javax.swing.JMenuItem();
		menuItemInitialDatasets_I18N = new javax.swing.JMenuItem();
		menuItemCalcDiscount_I18N = new javax.swing.JMenuItem();
		menuPurchase_I18N = new javax.swing.JMenu();
		menuItemTrialLicense_I18N = new javax.swing.JMenuItem();
		menuItemPurchaseFS_I18N = new javax.swing.JMenuItem();
		menuItemEDTHang_I18N = new javax.swing.JMenuItem();
		menuItemVFSDefaults_I18N = new javax.swing.JMenuItem();
		menuItemTouchFile_I18N = new javax.swing.JMenuItem();
		menuWindow_I18N = new javax.swing.JMenu();
		menuDocking_I18N = new javax.swing.JMenu();
		menuScreenShot_I18N = new javax.swing.JMenu();
		menu1_I18N = new javax.swing.JMenu();
		menuItemWindowPrint_I18N = new javax.swing.JMenuItem();
		menuItemWindowSave_I18N = new javax.swing.JMenuItem();
		menuItemWindowClipboard_I18N = new javax.swing.JMenuItem();
		menu2_I18N = new javax.swing.JMenu();
		menuItemScreenPrint_I18N = new javax.swing.JMenuItem();
		menuItemScreenSave_I18N = new javax.swing.JMenuItem();
		menuItemScreenClipboard_I18N = new javax.swing.JMenuItem();
		menuItemCapture_I18N = new javax.swing.JMenuItem();
		menuResolutions_I18N = new javax.swing.JMenu();
		menuResetWindows_I18N = new javax.swing.JMenuItem();
		menuCloseTab_I18N = new javax.swing.JMenuItem();
		menuHideWindow_I18N = new javax.swing.JMenuItem();
		menuRefresh_I18N = new javax.swing.JMenuItem();
		menuHelp_I18N = new javax.swing.JMenu();
		menuItemCSHelp_I18N = new javax.swing.JMenuItem();
		menuItemHelp_I18N = new javax.swing.JMenuItem();
		menuItemManual_I18N = new javax.swing.JMenuItem();
		menuItemNotes_I18N = new javax.swing.JMenuItem();
		menuItemUpdate_I18N = new javax.swing.JMenuItem();
		menuItemSupport_I18N = new javax.swing.JMenuItem();
		menuItemHomepage_I18N = new javax.swing.JMenuItem();
		menuItemBuy_I18N = new javax.swing.JMenuItem();
		menuItemRegister_I18N = new javax.swing.JMenuItem();
		menuItemAbout_I18N = new javax.swing.JMenuItem();
		menuItemCreate_I18N = new javax.swing.JMenuItem();
		
		contentPanel.setLayout(new java.awt.BorderLayout());
		
		// Two columns: the toolbar takes its preferred width in column 0, and column 1 fills the
		// remaining space.
		northPanel.setLayout(new info.clearthought.layout.TableLayout(
						new double[][] { {info.clearthought.layout.TableLayout.PREFERRED,
								info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.FILL}}));
		
		toolBar.setFloatable(false);
		
		northPanel.add(toolBar, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0,
				info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));
		
		contentPanel.add(northPanel, java.awt.BorderLayout.NORTH);
		
		contentPanel.add(dockingContainer, java.awt.BorderLayout.CENTER);
		
		// The status bar sits in a south panel with a 2 pixel bottom gap.
		southPanel.setBorder(new javax.swing.border.EmptyBorder(0, 0, 2, 0));
		southPanel.setLayout(new java.awt.BorderLayout());
		
		statusBar.setOpaque(false);
		southPanel.add(statusBar, java.awt.BorderLayout.CENTER);
		
		contentPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
		
		menuFile_I18N.setText("File");
		
		menuItemFileLogs_I18N.setText("Import Measurements...");
		menuItemFileLogs_I18N.setIcon(null);
		menuItemFileLogs_I18N.setActionCommand("actionFileLogs");
		menuFile_I18N.add(menuItemFileLogs_I18N);
		
		menuFile_I18N.addSeparator();
		
		menuBackup_I18N.setText("Database Backup");
		
		menuItemCreateBackup_I18N.setText("Create Backup...");
		menuItemCreateBackup_I18N.setIcon(null);
		menuItemCreateBackup_I18N.setActionCommand("actionCreateBackup");
		menuBackup_I18N.add(menuItemCreateBackup_I18N);
		
		menuItemRestoreBackup_I18N.setText("Restore Backup...");
		menuItemRestoreBackup_I18N.setIcon(null);
		menuItemRestoreBackup_I18N.setActionCommand("actionRestoreBackup");
		menuBackup_I18N.add(menuItemRestoreBackup_I18N);
		
		menuFile_I18N.add(menuBackup_I18N);
		
		menuFilePreferences_I18N.setText("Preferences");
		
		menuItemSavePreferences_I18N.setText("Save Preferences...");
		menuItemSavePreferences_I18N.setActionCommand("actionSavePreferences");
		// Ctrl+Alt+S keeps Save Preferences apart from the editor's Ctrl+S and the Alt+S of
		// Preferences.
		menuItemSavePreferences_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
										java.awt.Event.CTRL_MASK | java.awt.Event.ALT_MASK));
		menuFilePreferences_I18N.add(menuItemSavePreferences_I18N);
		
		menuItemImportPreferences_I18N.setText("Import Preferences...");
		menuItemImportPreferences_I18N.setActionCommand("actionImportPreferences");
		menuFilePreferences_I18N.add(menuItemImportPreferences_I18N);
		
		menuItemExportPreferences_I18N.setText("Export Preferences...");
		menuItemExportPreferences_I18N.setActionCommand("actionExportPreferences");
		menuFilePreferences_I18N.add(menuItemExportPreferences_I18N);
		
		menuFile_I18N.add(menuFilePreferences_I18N);
		
		menuItemPrint_I18N.setText("Print");
		menuItemPrint_I18N.setActionCommand("actionPrint");
		// The AWT menu shortcut mask is Ctrl on Windows and Linux and Command on macOS.
		menuItemPrint_I18N.setAccelerator(
						javax.swing.KeyStroke
								.getKeyStroke(
										java.awt.event.KeyEvent.VK_P,
										java.awt.Toolkit.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuItemPrint_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/commons/resource/printer_16.png")));
		menuFile_I18N.add(menuItemPrint_I18N);
		
		menuFile_I18N.addSeparator();
		
		menuItemRestart_I18N.setText("Restart");
		menuItemRestart_I18N.setIcon(null);
		menuItemRestart_I18N.setActionCommand("actionRestart");
		menuFile_I18N.add(menuItemRestart_I18N);
		
		menuItemExit_I18N.setText("Exit");
		menuItemExit_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/exit_16.png")));
		menuItemExit_I18N.setActionCommand("actionExit");
		menuItemExit_I18N.setAccelerator(
						javax.swing.KeyStroke
								.getKeyStroke(
										java.awt.event.KeyEvent.VK_Q,
										java.awt.Toolkit.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuFile_I18N.add(menuItemExit_I18N);
		
		menuBar.add(menuFile_I18N);
		
		menuEdit_I18N.setText("Edit");
		
		menuItemCut_I18N.setText("Cut");
		menuItemCut_I18N.setActionCommand("actionCut");
		menuItemCut_I18N.setAccelerator(
						javax.swing.KeyStroke
								.getKeyStroke(
										java.awt.event.KeyEvent.VK_X,
										java.awt.Toolkit
												.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuItemCut_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/cut_16.png")));
		menuEdit_I18N.add(menuItemCut_I18N);
		
		menuItemCopy_I18N.setText("Copy");
		menuItemCopy_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/copy_16.png")));
		menuItemCopy_I18N.setActionCommand("actionCopy");
		menuItemCopy_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_C,
										java.awt.Toolkit.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuEdit_I18N.add(menuItemCopy_I18N);
		
		menuItemPaste_I18N.setText("Paste");
		menuItemPaste_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/paste_16.png")));
		menuItemPaste_I18N.setActionCommand("actionPaste");
		menuItemPaste_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_V,
										java.awt.Toolkit.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuEdit_I18N.add(menuItemPaste_I18N);
		
		menuEdit_I18N.addSeparator();
		
		menuItemDelete_I18N.setText("Delete");
		menuItemDelete_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/delete2_16.png")));
		menuItemDelete_I18N.setActionCommand("actionDelete");
		// Delete works without a modifier.
		menuItemDelete_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_DELETE,
										0));
		menuEdit_I18N.add(menuItemDelete_I18N);
		
		menuItemRename_I18N.setText("Rename");
		menuItemRename_I18N.setIcon(null);
		menuItemRename_I18N.setActionCommand("actionRename");
		menuEdit_I18N.add(menuItemRename_I18N);
		
		menuEdit_I18N.addSeparator();
		
		menuItemFind_I18N.setText("Find...");
		menuItemFind_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/view_16.png")));
		menuItemFind_I18N.setActionCommand("actionFind");
		menuItemFind_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_F,
										java.awt.Toolkit.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuEdit_I18N.add(menuItemFind_I18N);
		
		menuBar.add(menuEdit_I18N);
		
		menuSetup_I18N.setText("Setup");
		
		menuItemSetupWizard_I18N.setText("Setup Wizard...");
		menuItemSetupWizard_I18N.setActionCommand("actionSetupWizard");
		menuItemSetupWizard_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/magic-wand_16.png")));
		menuSetup_I18N.add(menuItemSetupWizard_I18N);
		
		menuSetup_I18N.addSeparator();
		
		menuLanguage_I18N.setText("Language");
		menuSetup_I18N.add(menuLanguage_I18N);
		
		menuLookAndFeel_I18N.setText("Look & Feel");
		
		menuLookAndFeel_I18N.addSeparator();
		
		menuItemLookAndFeel_I18N.setText("Show Overview...");
		menuLookAndFeel_I18N.add(menuItemLookAndFeel_I18N);
		
		menuSetup_I18N.add(menuLookAndFeel_I18N);
		
		menuFontSize_I18N.setText("Fonts");
		
		menuItemLargerFonts_I18N.setText("Larger Fonts");
		menuItemLargerFonts_I18N.setAccelerator(
						javax.swing.KeyStroke
								.getKeyStroke(
										java.awt.event.KeyEvent.VK_PLUS,
										java.awt.Toolkit
												.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuFontSize_I18N.add(menuItemLargerFonts_I18N);
		
		menuItemSmallerFonts_I18N.setText("Smaller Fonts");
		menuItemSmallerFonts_I18N.setAccelerator(
						javax.swing.KeyStroke
								.getKeyStroke(
										java.awt.event.KeyEvent.VK_MINUS,
										java.awt.Toolkit
												.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuFontSize_I18N.add(menuItemSmallerFonts_I18N);
		
		menuItemResetFonts_I18N.setText("Reset Font Size");
		menuFontSize_I18N.add(menuItemResetFonts_I18N);
		
		menuSetup_I18N.add(menuFontSize_I18N);
		
		menuMC_I18N.setText("Memory       ");
		
		menuItemRelease_I18N.setText("Release Caches");
		menuMC_I18N.add(menuItemRelease_I18N);
		
		menuItemMaxMem_I18N.setText("Memory Size...");
		menuMC_I18N.add(menuItemMaxMem_I18N);
		
		menuItemGC_I18N.setText("Collect Garbage");
		menuItemGC_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_G,
										java.awt.Toolkit.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuMC_I18N.add(menuItemGC_I18N);
		
		menuSetup_I18N.add(menuMC_I18N);
		
		menuView_I18N.setText("View");
		
		menuItemTooltips_I18N.setText("Tool Tips");
		menuItemTooltips_I18N.setActionCommand("tooltips");
		// Checked by default; configureUnit replaces this with the stored state.
		menuItemTooltips_I18N.setSelected(true);
		menuView_I18N.add(menuItemTooltips_I18N);
		
		menuSetup_I18N.add(menuView_I18N);
		
		menuControlPanel_I18N.setText("Web Start");
		
		menuItemControlPanel_I18N.setText("Java Control Panel...");
		menuControlPanel_I18N.add(menuItemControlPanel_I18N);
		
		menuItemUninstall_I18N.setText("Uninstall...");
		menuControlPanel_I18N.add(menuItemUninstall_I18N);
		
		menuItemCleanUninstall_I18N.setText("Clean Uninstall...");
		menuControlPanel_I18N.add(menuItemCleanUninstall_I18N);
		
		menuSetup_I18N.add(menuControlPanel_I18N);
		
		menuSetup_I18N.addSeparator();
		
		menuItemPreferences_I18N.setText("Preferences...");
		menuItemPreferences_I18N.setActionCommand("actionPreferences");
		menuItemPreferences_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/wrench_16.png")));
		menuItemPreferences_I18N.setAccelerator(
						javax.swing.KeyStroke
								.getKeyStroke(
										java.awt.event.KeyEvent.VK_S,
										java.awt.Event.ALT_MASK));
		menuSetup_I18N.add(menuItemPreferences_I18N);
		
		menuBar.add(menuSetup_I18N);
		
		menuDevices_I18N.setText("Devices");
		
		menuItemDeviceWizard_I18N.setText("Device Wizard...");
		menuItemDeviceWizard_I18N.setActionCommand("actionDeviceWizard");
		menuItemDeviceWizard_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/magic-wand_16.png")));
		menuDevices_I18N.add(menuItemDeviceWizard_I18N);
		
		menuDevices_I18N.addSeparator();
		
		menuItemEditDevices_I18N.setText("Edit Devices...");
		menuItemEditDevices_I18N.setActionCommand("actionEditDevices");
		menuItemEditDevices_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/mda_16.png")));
		menuDevices_I18N.add(menuItemEditDevices_I18N);
		
		menuItemRescan_I18N.setText("Rescan Ports");
		menuItemRescan_I18N.setActionCommand("actionRescan");
		menuItemRescan_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_P,
										java.awt.Event.ALT_MASK));
		menuDevices_I18N.add(menuItemRescan_I18N);
		
		// Port check items from updateSerialPortMenu are appended after this separator.
		menuDevices_I18N.addSeparator();
		
		menuBar.add(menuDevices_I18N);
		
		menuDatabase_I18N.setText("Database");
		
		menuItemDatabaseWizard_I18N.setText("Database Wizard...");
		menuItemDatabaseWizard_I18N.setActionCommand("actionDatabaseWizard");
		menuItemDatabaseWizard_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/magic-wand_16.png")));
		menuDatabase_I18N.add(menuItemDatabaseWizard_I18N);
		
		menuDatabase_I18N.addSeparator();
		
		menuItemEditConnections_I18N.setText("Edit Connections...");
		menuItemEditConnections_I18N.setActionCommand("actionEditDBConnections");
		menuItemEditConnections_I18N.setSelectedIcon(null);
		menuItemEditConnections_I18N.setIcon(null);
		menuDatabase_I18N.add(menuItemEditConnections_I18N);
		
		menuItemNewSession_I18N.setText("New Session");
		menuItemNewSession_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/data_add_16.png")));
		menuItemNewSession_I18N.setActionCommand("actionNewDBSession");
		menuDatabase_I18N.add(menuItemNewSession_I18N);
		
		menuDatabase_I18N.addSeparator();
		
		menuItemConnect_I18N.setText("Connect...");
		menuItemConnect_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/data_connection_16.png")));
		menuItemConnect_I18N.setActionCommand("actionDBConnect");
		menuDatabase_I18N.add(menuItemConnect_I18N);
		
		menuItemDisconnect_I18N.setText("Disconnect");
		menuItemDisconnect_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/data_delete_16.png")));
		menuItemDisconnect_I18N.setActionCommand("actionDBDisconnect");
		menuDatabase_I18N.add(menuItemDisconnect_I18N);
		
		menuItemReconnect_I18N.setText("Reconnect...");
		menuItemReconnect_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/data_replace_16.png")));
		menuItemReconnect_I18N.setActionCommand("actionDBReconnect");
		menuDatabase_I18N.add(menuItemReconnect_I18N);
		
		menuDatabase_I18N.addSeparator();
		
		menuEmbedded_I18N.setText("Embedded Database");
		
		menuItemStart_I18N.setText("Start Database");
		menuItemStart_I18N.setIcon(null);
		menuItemStart_I18N.setActionCommand("actionStartEmbedded");
		menuEmbedded_I18N.add(menuItemStart_I18N);
		
		menuItemStop_I18N.setText("Stop Database");
		menuItemStop_I18N.setActionCommand("actionStopEmbedded");
		menuEmbedded_I18N.add(menuItemStop_I18N);
		
		menuDatabase_I18N.add(menuEmbedded_I18N);
		
		menuManageDB_I18N.setText("Manage Database");
		
		menuItemPassword_I18N.setText("Set/Change Password...");
		menuItemPassword_I18N.setActionCommand("actionPassword");
		menuManageDB_I18N.add(menuItemPassword_I18N);
		
		menuItemManageUsers_I18N.setText("Users & Roles...");
		menuItemManageUsers_I18N.setActionCommand("actionManageUsers");
		menuManageDB_I18N.add(menuItemManageUsers_I18N);
		
		menuItemManageTables_I18N.setText("Manage Tables...");
		menuItemManageTables_I18N.setActionCommand("actionManageTables");
		menuManageDB_I18N.add(menuItemManageTables_I18N);
		
		menuDatabase_I18N.add(menuManageDB_I18N);
		
		menuDatabase_I18N.addSeparator();
		
		menuItemClient_I18N.setText("Edit Client Data...");
		menuItemClient_I18N.setActionCommand("actionDBClient");
		menuDatabase_I18N.add(menuItemClient_I18N);
		
		menuBar.add(menuDatabase_I18N);
		
		menuTable_I18N.setText("Table");
		
		// Disabled placeholder shown until the Table menu is refreshed.
		menuItemNotAvailable_I18N.setText("<Not available>");
		menuItemNotAvailable_I18N.setActionCommand("actionClearTables");
		menuItemNotAvailable_I18N.setEnabled(false);
		menuTable_I18N.add(menuItemNotAvailable_I18N);
		
		menuBar.add(menuTable_I18N);
		
		menuNetwork_I18N.setText("Network");
		menuBar.add(menuNetwork_I18N);
		
		menuSupport_I18N.setText("[Support]");
		
		menuItemStatusReport_I18N.setText("Open Status Report...");
		menuItemStatusReport_I18N.setActionCommand("actionStatusReport");
		menuSupport_I18N.add(menuItemStatusReport_I18N);
		
		menuItemDeobfuscate_I18N.setText("De-obfuscate Log File...");
		menuItemDeobfuscate_I18N.setActionCommand("actionDeobfuscate");
		menuSupport_I18N.add(menuItemDeobfuscate_I18N);
		
		menuSupport_I18N.addSeparator();
		
		menuEditors_I18N.setText("Editors");
		menuSupport_I18N.add(menuEditors_I18N);
		
		menuEditorsReadOnly_I18N.setText("Editors (Read-only)");
		menuEditorsReadOnly_I18N.setSelectedIcon(null);
		menuSupport_I18N.add(menuEditorsReadOnly_I18N);
		
		menuJavaHelp_I18N.setText("JavaHelp Links");
		menuSupport_I18N.add(menuJavaHelp_I18N);
		
		menuSupport_I18N.addSeparator();
		
		menuItemGenerateData_I18N.setText("Generate Data");
		menuItemGenerateData_I18N.setActionCommand("actionGenerateData");
		menuSupport_I18N.add(menuItemGenerateData_I18N);
		
		menuItemDefaultConnections_I18N.setText("Create Default Connections");
		menuItemDefaultConnections_I18N.setActionCommand("actionDefaultConnections");
		menuSupport_I18N.add(menuItemDefaultConnections_I18N);
		
		menuItemInitialDatasets_I18N.setText("Save Initial Datasets...");
		menuItemInitialDatasets_I18N.setActionCommand("actionInitialDatasets");
		menuSupport_I18N.add(menuItemInitialDatasets_I18N);
		
		menuSupport_I18N.addSeparator();
		
		menuItemCalcDiscount_I18N.setText("Calculate Volume Discount...");
		menuItemCalcDiscount_I18N.setActionCommand("actionCalcDiscount");
		menuItemCalcDiscount_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/currency_euro_16.png")));
		menuSupport_I18N.add(menuItemCalcDiscount_I18N);
		
		menuPurchase_I18N.setText("Simulate Purchase");
		
		menuItemTrialLicense_I18N.setText("Trial License...");
		menuItemTrialLicense_I18N.setActionCommand("actionTrialLicense");
		menuPurchase_I18N.add(menuItemTrialLicense_I18N);
		
		menuItemPurchaseFS_I18N.setText("FastSpring...");
		menuItemPurchaseFS_I18N.setActionCommand("actionPurchaseFS");
		menuPurchase_I18N.add(menuItemPurchaseFS_I18N);
		
		menuSupport_I18N.add(menuPurchase_I18N);
		
		menuItemEDTHang_I18N.setText("Freeze GUI");
		menuItemEDTHang_I18N.setActionCommand("actionEDTHang");
		menuSupport_I18N.add(menuItemEDTHang_I18N);
		
		menuItemVFSDefaults_I18N.setText("Default VFS Connections");
		menuItemVFSDefaults_I18N.setActionCommand("actionVFSDefaults");
		menuSupport_I18N.add(menuItemVFSDefaults_I18N);
		
		menuItemTouchFile_I18N.setText("Touch File (Timestamp)");
		menuItemTouchFile_I18N.setActionCommand("actionTouchFile");
		menuSupport_I18N.add(menuItemTouchFile_I18N);
		
		menuBar.add(menuSupport_I18N);
		
		menuWindow_I18N.setText("Window");
		
		menuDocking_I18N.setText("Docking Windows");
		menuDocking_I18N.setIcon(null);
		menuWindow_I18N.add(menuDocking_I18N);
		
		menuWindow_I18N.addSeparator();
		
		menuScreenShot_I18N.setText("Screen Shot");
		menuScreenShot_I18N.setIcon(null);
		
		menu1_I18N.setText("This Window");
		menu1_I18N.setIcon(null);
		
		menuItemWindowPrint_I18N.setText("Print...");
		menuItemWindowPrint_I18N.setActionCommand("actionWindowPrint");
		menu1_I18N.add(menuItemWindowPrint_I18N);
		
		menuItemWindowSave_I18N.setText("Save As...");
		menuItemWindowSave_I18N.setActionCommand("actionWindowSave");
		menu1_I18N.add(menuItemWindowSave_I18N);
		
		menuItemWindowClipboard_I18N.setText("Copy To Clipboard");
		menuItemWindowClipboard_I18N.setActionCommand("actionWindowClipboard");
		menu1_I18N.add(menuItemWindowClipboard_I18N);
		
		menuScreenShot_I18N.add(menu1_I18N);
		
		menu2_I18N.setText("Full Screen");
		menu2_I18N.setIcon(null);
		
		menuItemScreenPrint_I18N.setText("Print...");
		menuItemScreenPrint_I18N.setActionCommand("actionScreenPrint");
		menu2_I18N.add(menuItemScreenPrint_I18N);
		
		menuItemScreenSave_I18N.setText("Save As...");
		menuItemScreenSave_I18N.setActionCommand("actionScreenSave");
		menu2_I18N.add(menuItemScreenSave_I18N);
		
		menuItemScreenClipboard_I18N.setText("Copy To Clipboard");
		menuItemScreenClipboard_I18N.setActionCommand("actionScreenClipboard");
		menu2_I18N.add(menuItemScreenClipboard_I18N);
		
		menuScreenShot_I18N.add(menu2_I18N);
		
		menuScreenShot_I18N.addSeparator();
		
		menuItemCapture_I18N.setText("Capture Tool...");
		menuItemCapture_I18N.setIcon(null);
		menuItemCapture_I18N.setActionCommand("actionCapture");
		menuItemCapture_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_C,
										java.awt.Event.CTRL_MASK | java.awt.Event.ALT_MASK));
		menuScreenShot_I18N.add(menuItemCapture_I18N);
		
		menuWindow_I18N.add(menuScreenShot_I18N);
		
		menuWindow_I18N.addSeparator();
		
		menuResolutions_I18N.setText("Resolutions");
		menuWindow_I18N.add(menuResolutions_I18N);
		
		menuResetWindows_I18N.setText("Reset Windows");
		menuWindow_I18N.add(menuResetWindows_I18N);
		
		menuWindow_I18N.addSeparator();
		
		menuCloseTab_I18N.setText("Close Tab");
		menuCloseTab_I18N.setAccelerator(
						javax.swing.KeyStroke
								.getKeyStroke(
										java.awt.event.KeyEvent.VK_F4,
										java.awt.Toolkit
												.getDefaultToolkit()
												.getMenuShortcutKeyMask()));
		menuWindow_I18N.add(menuCloseTab_I18N);
		
		menuHideWindow_I18N.setText("Hide");
		// restoreLayout removes this accelerator when undocking is not allowed.
		menuHideWindow_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_ESCAPE,
										0));
		menuWindow_I18N.add(menuHideWindow_I18N);
		
		menuRefresh_I18N.setText("Refresh");
		menuRefresh_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/refresh_16.png")));
		menuRefresh_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_F5,
										0));
		menuWindow_I18N.add(menuRefresh_I18N);
		
		menuBar.add(menuWindow_I18N);
		
		menuHelp_I18N.setText("Help");
		
		menuItemCSHelp_I18N.setText("Help...");
		menuItemCSHelp_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/help2_16.png")));
		menuItemCSHelp_I18N.setActionCommand("actionHelp");
		menuItemCSHelp_I18N.setAccelerator(
						javax.swing.KeyStroke.getKeyStroke(
										java.awt.event.KeyEvent.VK_F1,
										0));
		menuHelp_I18N.add(menuItemCSHelp_I18N);
		
		menuItemHelp_I18N.setText("Help Topics...");
		menuItemHelp_I18N.setActionCommand("actionTopics");
		menuHelp_I18N.add(menuItemHelp_I18N);
		
		menuItemManual_I18N.setText("Manual (PDF)...");
		menuItemManual_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/pdf_16.png")));
		menuItemManual_I18N.setActionCommand("actionPDF");
		menuHelp_I18N.add(menuItemManual_I18N);
		
		menuItemNotes_I18N.setText("Release Notes...");
		menuItemNotes_I18N.setIcon(null);
		menuItemNotes_I18N.setActionCommand("actionWhat");
		menuHelp_I18N.add(menuItemNotes_I18N);
		
		menuHelp_I18N.addSeparator();
		
		menuItemUpdate_I18N.setText("Check for Updates...");
		menuItemUpdate_I18N.setIcon(null);
		menuItemUpdate_I18N.setActionCommand("actionUpdate");
		menuHelp_I18N.add(menuItemUpdate_I18N);
		
		menuItemSupport_I18N.setText("Send Status Report...");
		menuItemSupport_I18N.setActionCommand("actionSupport");
		menuHelp_I18N.add(menuItemSupport_I18N);
		
		menuHelp_I18N.addSeparator();
		
		menuItemHomepage_I18N.setText("Product Homepage...");
		menuItemHomepage_I18N.setIcon(null);
		menuItemHomepage_I18N.setActionCommand("actionHomepage");
		menuHelp_I18N.add(menuItemHomepage_I18N);
		
		menuItemBuy_I18N.setText("Buy License...");
		menuItemBuy_I18N.setIcon(null);
		menuItemBuy_I18N.setActionCommand("actionBuy");
		menuHelp_I18N.add(menuItemBuy_I18N);
		
		menuItemRegister_I18N.setText("Register...");
		menuItemRegister_I18N.setIcon(null);
		menuItemRegister_I18N.setActionCommand("actionRegister");
		menuHelp_I18N.add(menuItemRegister_I18N);
		
		menuHelp_I18N.addSeparator();
		
		menuItemAbout_I18N.setText("About Battery Manager...");
		menuItemAbout_I18N.setIcon(new javax.swing.ImageIcon(
						getClass().getResource("/com/lf/battman/resource/about_16.png")));
		menuItemAbout_I18N.setActionCommand("actionAbout");
		menuHelp_I18N.add(menuItemAbout_I18N);
		
		menuBar.add(menuHelp_I18N);
		
		menuItemCreate_I18N.setText("Create Database");
		menuItemCreate_I18N.setActionCommand("actionCreateEmbedded");
	}
}
