/*
 * Dispatches one menu action of the main window. run reads the event's action command and compares
 * it with each menu item's action command on the main frame in one if/else chain, then runs the
 * matching branch. The branches share the singletons fetched at the start of run: the dialog
 * cache, application core, database manager, options manager, main frame and deploy properties.
 * They report outcomes through status bars. Each branch that shows a ChoiceDialog registers it
 * under a key while it is modal, and proceeds only on result 0. Window resets, data generation and
 * port rescans are handed to helper tasks that receive this handler.
 */
package com.lf.battman.gui;

import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.device.UserPanel;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.DialogCache;
import com.lf.battman.core.License;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.data.DataGenerator;
import com.lf.battman.panel.SerialPortWindow;
import com.lf.battman.session.tab.AbstractDbConnectionView;
import com.lf.commons.db.ConnectionRegistry;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.files.FileEditorConfig;
import com.lf.commons.docking.session.DbConnectionView;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.vfs.VfsPanelConfig;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.swing.CaptureDialog;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.swing.RegisterDialog;
import com.lf.commons.swing.ReleaseNotesDialog;
import com.lf.commons.gui.ScreenUtil;
import com.lf.commons.swing.StatusDialog;
import com.lf.commons.gui.UpdateDialog;
import com.lf.commons.ui.options.OptionsInt;
import com.lf.commons.gui.options.StringOptions;
import com.lf.commons.swing.status.LookAndFeelTab;
import com.lf.commons.swing.status.UpdateTab;
import com.lf.commons.gui.update.UpdateResult;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.io.FileUtil;
import com.lf.commons.io.SerialPortRegistry;
import com.lf.commons.license.LicenseData;
import com.lf.commons.print.PrintManager;
import com.lf.commons.progress.ProgressWindow;
import com.lf.commons.tasks.EdtFreezeChecker;
import com.lf.commons.util.CacheManager;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.DialogHelper;
import com.lf.commons.util.Launcher;
import com.lf.commons.util.Reflection;
import com.lf.commons.util.StringUtil;
import com.lf.commons.web.LicenseShop;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.widgets.client.ClientRunner;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.vfslib.core.VFSLibSettings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.ToolTipManager;

import jssc.SerialPort;

/**
 * Holds only the triggering event and the menu handler, so each instance serves exactly one action
 * and a new one is needed per event.
 */
class MenuActionHandler implements Runnable {

	/**
	 * Supplies the action command that picks the branch, and the check box menu item that the
	 * language and device branches read or update.
	 */
	final ActionEvent event;

	/**
	 * Receives the application-level operations such as restart, quit, uninstall, manual, about,
	 * preferences and memory change; the frame itself is fetched separately from AppCore inside
	 * run.
	 */
	final AppMenuHandler mainWindow;

	MenuActionHandler(AppMenuHandler mainWindow, ActionEvent event) {
		this.mainWindow = mainWindow;
		this.event = event;
	}

	/**
	 * All shared services are fetched on every call even though each branch uses only a few, so
	 * AppCore must already hold its main window, settings and database manager before any menu
	 * event reaches this method.
	 */
	@Override
	public void run() {

		final DialogCache dialogCache = DialogCache.getInstance();
		final AppCore appCore = AppCore.getInstance();
		final DatabaseManager dbManager = appCore.getDatabaseManager();
		final OptionsManager optionsMgr = appCore.getSettings();
		final MainFrame main = appCore.getMainWindow();
		final DeployProperties deployProps = appCore.getDeployProps();
		// Equality branches match exactly, but the two startsWith branches catch any command with
		// their prefix that fell through the earlier tests, and such a command then never reaches
		// the branches below them.
		final String cmd = event.getActionCommand();
		// Only the language and device branches use the source, and both cast it to
		// JCheckBoxMenuItem.
		final Object source = event.getSource();

		if (cmd.equals(main.menuItemImportPreferences_I18N.getActionCommand())) {
			// **************************************************************** Import Preferences
			BackupActions.importConfig();
		} else if (cmd.equals(main.menuItemExportPreferences_I18N.getActionCommand())) {
			// **************************************************************** Export Preferences
			BackupActions.exportConfig();
		} else if (cmd.equals(main.menuItemSavePreferences_I18N.getActionCommand())) {
			// **************************************************************** Save Preferences
			if (optionsMgr.save()) {
				// save reports success as a boolean; on failure the error text is shown with 15000
				// instead of 3000, so it stays up longer.
				String message = AppCore.getText(AppMenuHandler.class, "CONFIG_SAVED");
				main.statusBar.showMessage(message, MessageLevel.INFO, 3000);
			} else {
				String message = AppCore.getText(AppMenuHandler.class, "CONFIG_SAVE_ERROR");
				main.statusBar.showMessage(message, MessageLevel.ERROR, 15000);
			}
		} else if (cmd.equals(main.menuItemRestart_I18N.getActionCommand())) {
			// **************************************************************** Restart
			String url = System.getProperty("com.lf.base.url", "");
			// Under Web Start the JNLP restart uses the base URL property, which defaults to empty
			// when unset; otherwise the installer prompt decides whether quitApplication(true) is
			// called.
			if (Launcher.isWebStart() && AppMenuHandler.askRestartJnlp(url)) { // JWS
				mainWindow.restartWithJnlp(url, true);
			} else if (AppMenuHandler.askRestartInstaller()) {
				mainWindow.quitApplication(true);
			}
			// This error text is set after either restart call returns, and also when the user
			// declines both prompts.
			String message = AppCore.getText(AppMenuHandler.class, "RESTART_FAILED");
			main.statusBar.showMessage(message, MessageLevel.ERROR, 10000);
		} else if (cmd.equals(main.menuItemExit_I18N.getActionCommand())) {
			// **************************************************************** Exit
			mainWindow.tryQuit(true, true);
		} else if (cmd.equals(main.menuItemLookAndFeel_I18N.getActionCommand())) {
			// **************************************************************** Look And Feel
			StatusDialog dialog = (StatusDialog) dialogCache.request(DialogCache.statusDialogId);
			// The status dialog is a cached shared instance, so the wanted tab has to be selected
			// before every showDialog.
			dialog.selectPanel(LookAndFeelTab.class.getName());
			dialog.showDialog();
		} else if (cmd.equals(main.menuItemWindowPrint_I18N.getActionCommand())) {
			// **************************************************************** Active Window > Print
			BufferedImage image = ScreenUtil.capture((Component) main);
			if (image != null) {
				// A printer object is passed only when the stored name is non-blank and
				// PrintManager reports it exists; a name of only spaces short-circuits to null
				// without any printer lookup.
				String printer = StringOptions.get("OptionsPrinting", optionsMgr.getStore(), "");
				ScreenUtil.print(image, "Battery Manager Screen Shot", printer != null
						&& !printer.trim().isEmpty() && PrintManager.printerExists(printer, true)
								? PrintManager.findPrinter(printer) : null);
			}
		} else if (cmd.equals(main.menuItemWindowSave_I18N.getActionCommand())) {
			// **************************************************************** Active Window > Save
			BufferedImage image = ScreenUtil.capture((Component) main);
			if (image != null) {
				// The confirmation needs both a non-null return from saveToFile and an existing
				// docking container, because the message goes to the container's status bar rather
				// than the frame's.
				if (ScreenUtil.saveToFile(image, main, "FileDialogShot", optionsMgr, null) != null) {
					if (main.dockingContainer != null) {
						String message = AppCore.getText(AppMenuHandler.class, "STORED_SELECTION");
						main.dockingContainer.getStatusBar().showMessage(message, MessageLevel.INFO, 3000);
					}
				}
			}
		} else if (cmd.equals(main.menuItemWindowClipboard_I18N.getActionCommand())) {
			// **************************************************************** Active Window > Copy
			BufferedImage image = ScreenUtil.capture((Component) main);
			if (image != null) {
				// The copy happens even without a docking container; only the confirmation message
				// depends on it.
				ScreenUtil.copyToClipboard(image);
				if (main.dockingContainer != null) {
					String message = AppCore.getText(AppMenuHandler.class, "COPIED_SELECTION");
					main.dockingContainer.getStatusBar().showMessage(message, MessageLevel.INFO, 3000);
				}
			}
		} else if (cmd.equals(main.menuItemScreenPrint_I18N.getActionCommand())) {
			// **************************************************************** Full Screen > Print
			BufferedImage image = ScreenUtil.capture(null);
			if (image != null) {
				String printer = StringOptions.get("OptionsPrinting", optionsMgr.getStore(), "");
				ScreenUtil.print(image, "Battery Manager Screen Shot", printer != null
						&& !printer.trim().isEmpty() && PrintManager.printerExists(printer, true)
								? PrintManager.findPrinter(printer) : null);
			}
		} else if (cmd.equals(main.menuItemScreenSave_I18N.getActionCommand())) {
			// **************************************************************** Full Screen > Save
			BufferedImage image = ScreenUtil.capture(null);
			// Same save and confirmation rules as the frame save branch, applied to the full
			// screen image.
			if (image != null) {
				if (ScreenUtil.saveToFile(image, main, "FileDialogShot", optionsMgr, null) != null) {
					if (main.dockingContainer != null) {
						String message = AppCore.getText(AppMenuHandler.class, "STORED_SELECTION");
						main.dockingContainer.getStatusBar().showMessage(message, MessageLevel.INFO, 3000);
					}
				}
			}
		} else if (cmd.equals(main.menuItemScreenClipboard_I18N.getActionCommand())) {
			// **************************************************************** Full Screen > Copy
			BufferedImage image = ScreenUtil.capture(null);
			// Same copy and confirmation rules as the frame copy branch, applied to the full
			// screen image.
			if (image != null) {
				ScreenUtil.copyToClipboard(image);
				if (main.dockingContainer != null) {
					String message = AppCore.getText(AppMenuHandler.class, "COPIED_SELECTION");
					main.dockingContainer.getStatusBar().showMessage(message, MessageLevel.INFO, 3000);
				}
			}
		} else if (cmd.equals(main.menuItemCapture_I18N.getActionCommand())) {
			// **************************************************************** Capture
			CaptureDialog dialog = (CaptureDialog) dialogCache.request(DialogCache.captureDialogId);
			// showDialog is skipped for an already visible dialog so a second click does not open
			// it again, while toFront still raises it on every click.
			if (!dialog.isVisible()) {
				dialog.showDialog();
			}
			dialog.toFront();
		} else if (cmd.equals(main.menuItemLargerFonts_I18N.getActionCommand())) {
			// **************************************************************** Larger Fonts
			LookAndFeelManager fontScale = LookAndFeelManager.getInstance();
			// The scale is a percentage kept in the GUI options with default 100; each press adds
			// 10, e.g. 100 becomes 110 and then 120, and this code applies no upper limit.
			int currentScale = OptionsInt.getGuiPage("OptionsGUI", optionsMgr.getStore(), 100);
			currentScale += 10;
			// The scale is applied before it is stored so the UI and the saved option agree; the
			// new number replaces (%value%) in the status message.
			fontScale.setScale(currentScale, true);
			OptionsInt.setGuiPage("OptionsGUI", optionsMgr.getStore(), currentScale);
			String message = AppCore.getTextWithArgs(AppMenuHandler.class, "LARGER_FONTS",
					new String[] { "(%value%)" }, new String[] { String.valueOf(currentScale) });
			main.statusBar.showMessage(message, MessageLevel.INFO, 5000);
		} else if (cmd.equals(main.menuItemSmallerFonts_I18N.getActionCommand())) {
			// **************************************************************** Smaller Fonts
			LookAndFeelManager fontScale = LookAndFeelManager.getInstance();
			// Mirror of the larger fonts branch: each press subtracts 10, e.g. 100 becomes 90 and
			// then 80, and this code applies no lower limit.
			int currentScale = OptionsInt.getGuiPage("OptionsGUI", optionsMgr.getStore(), 100);
			currentScale -= 10;
			fontScale.setScale(currentScale, true);
			OptionsInt.setGuiPage("OptionsGUI", optionsMgr.getStore(), currentScale);
			String message = AppCore.getTextWithArgs(AppMenuHandler.class, "SMALLER_FONTS",
					new String[] { "(%value%)" }, new String[] { String.valueOf(currentScale) });
			main.statusBar.showMessage(message, MessageLevel.INFO, 5000);
		} else if (cmd.equals(main.menuItemResetFonts_I18N.getActionCommand())) {
			// **************************************************************** Reset Fonts
			LookAndFeelManager fontScale = LookAndFeelManager.getInstance();
			// Resets to 100, the same value used as the default when no scale is stored.
			int currentScale = 100;
			fontScale.setScale(currentScale, true);
			OptionsInt.setGuiPage("OptionsGUI", optionsMgr.getStore(), currentScale);
			String message = AppCore.getText(AppMenuHandler.class, "RESET_FONTS");
			main.statusBar.showMessage(message, MessageLevel.INFO, 5000);
		} else if (cmd.equals(main.menuItemRelease_I18N.getActionCommand())) {
			// **************************************************************** Release Caches
			CacheManager.releaseAll();
			// The message is shown unconditionally after releaseAll returns.
			String message = AppCore.getText(AppMenuHandler.class, "CACHES_RELEASED");
			main.statusBar.showMessage(message, MessageLevel.INFO, 5000);
		} else if (cmd.equals(main.menuItemMaxMem_I18N.getActionCommand())) {
			// **************************************************************** Maximum Memory
			mainWindow.changeMaxMemory();
		} else if (cmd.equals(main.menuItemGC_I18N.getActionCommand())) {
			// **************************************************************** Garbage Collection
			main.statusBar.getMemoryBar().collectGarbage();
			String message = AppCore.getText(AppMenuHandler.class, "GARBAGE_COLLECTED");
			main.statusBar.showMessage(message, MessageLevel.INFO, 5000);
		} else if (cmd.equals(main.menuItemManual_I18N.getActionCommand())) {
			// **************************************************************** Manual
			mainWindow.openManual();
		} else if (cmd.equals(main.menuItemHelp_I18N.getActionCommand())) {
			// **************************************************************** Help
			String helpTopic = AppCore.getDbString("BATTMAN_HELP_ID_OVERVIEW");
			Launcher.openUrl(helpTopic);
		} else if (cmd.equals(main.menuItemNotes_I18N.getActionCommand())) {
			// **************************************************************** Release Notes
			ReleaseNotesDialog dialog = (ReleaseNotesDialog) dialogCache
					.request(DialogCache.releaseNotesId);
			// Same show-once-then-raise pattern as the capture dialog.
			if (!dialog.isVisible()) {
				dialog.showDialog();
			}
			dialog.toFront();
		} else if (cmd.equals(main.menuItemHomepage_I18N.getActionCommand())) {
			// **************************************************************** Homepage
			String homeURL = deployProps.getHomeUrl().toString();
			try {
				Launcher.openUrl(homeURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (cmd.equals(main.menuItemUpdate_I18N.getActionCommand())) {
			// **************************************************************** Updates
			if (Launcher.isWebStart()) { // JWS
				// The Web Start path uses a freshly created update dialog instead of the cached
				// status dialog used otherwise.
				UpdateDialog dialog = UpdateDialog.create(appCore
						.getMainWindow(), deployProps);
				String helpTopic = AppCore.getDbString("BATTMAN_HELP_ID_UPDATES");
				dialog.setHelpTopic(helpTopic);

				// The dialog is registered under this key only for the time it is modal and is
				// unregistered as soon as showDialog returns, whatever the result.
				String key = "JWSUpdateDialog";
				optionsMgr.registerUnit(key, dialog);
				int result = dialog.showDialog();
				AppCore.unregisterUnitByName(key);

				// The child properties are read before the result is checked, so getResult must
				// return an UpdateResult even when no update is chosen.
				Properties[] childData = ((UpdateResult) dialog.getResult()).getChildProperties();
				// Result codes 1 and 3 both open restart URLs for the listed children; only 3 also
				// calls uninstall(false) afterwards.
				if ((result == 1 || result == 3) && childData.length >= 1) {

					String restartURL = System.getProperty("com.lf.restart.url", "");
					// Without a restart URL pattern the whole branch ends here, so the uninstall
					// for result 3 is skipped as well.
					if (restartURL.trim().isEmpty()) {
						return;
					}
					for (Properties element : childData) {
						try {
							// Entries without an ID are skipped. Every other ID is resolved into
							// the URL pattern together with the deploy restart key, and a failure
							// on one entry is printed without stopping the rest.
							String serverId = element.getProperty("ID", "");
							if (serverId.trim().isEmpty()) {
								continue;
							}
							String url = new String(StringUtil.resolve(restartURL.toCharArray(),
									deployProps.getRestartKey(), serverId));
							Launcher.openUrl(url);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (result == 3) {
						mainWindow.uninstall(false);
					}
				}
			} else {
				// Outside Web Start the update tab of the shared status dialog is shown instead.
				StatusDialog dialog = (StatusDialog) dialogCache.request(DialogCache.statusDialogId);
				dialog.selectPanel(UpdateTab.class.getName());
				dialog.showDialog();

				// The clicker task is started only after showDialog has returned, and it receives
				// that same dialog.
				new DialogButtonClicker(this, 1, dialog).execute();
			}
		} else if (cmd.equals(main.menuItemSupport_I18N.getActionCommand())) {
			// **************************************************************** Support
			SupportReporter.reportProblem(1, null);
		} else if (cmd.equals(main.menuItemBuy_I18N.getActionCommand())) {
			// **************************************************************** Buy
			String buyURL = deployProps.getPurchaseUrl().toString();
			try {
				Launcher.openUrl(buyURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (cmd.equals(main.menuItemRegister_I18N.getActionCommand())) {
			// **************************************************************** Register
			License license = null;
			try {
				// Any failure while fetching or casting the license leaves it null, and the branch
				// then ends without showing the register dialog.
				license = (License) appCore.getLicenseInfo().getLicense();
			} catch (Exception e) {
				// ignore
			}
			if (license == null) {
				return;
			}
			RegisterDialog dialog = (RegisterDialog) dialogCache
					.request(DialogCache.registerDialogId);
			dialog.setLicense(license);
			dialog.showDialog();
			// A non-null dialog result is treated as a change: the same License object that was
			// handed to the dialog is stored back into AppCore.
			if (dialog.getResult() != null) {
				appCore.setLicenseInfo(license);
				try {
					// The license is serialised and written to the license file; when toBytes
					// returns null nothing is written and the evaluation file is left alone.
					byte[] data = ((LicenseData) appCore
							.getLicenseInfo()).toBytes();
					if (data != null) {
						FileUtil.writeFile(appCore.getLicenseFile().toString(), data);
						File evaluationFile = appCore.getEvaluationFile();
						// The evaluation file follows the license state: an empty file is created
						// when the license is licensed and the file is absent, and an existing
						// file is deleted when it is not. Any exception in this block is printed,
						// and the restart prompt still follows.
						if (appCore.getLicenseInfo().isLicensed()) {
							if (!evaluationFile.exists()) {
								FileUtil.writeFile(evaluationFile.toString(),
										new byte[0]);
							}
						} else {
							if (evaluationFile.exists()) {
								evaluationFile.delete();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Same restart sequence and trailing error message as the Restart entry.
				String url = System.getProperty("com.lf.base.url", "");
				if (Launcher.isWebStart() && AppMenuHandler.askRestartJnlp(url)) { // JWS
					mainWindow.restartWithJnlp(url, true);
				} else if (AppMenuHandler.askRestartInstaller()) {
					mainWindow.quitApplication(true);
				}
				String message = AppCore.getText(AppMenuHandler.class, "RESTART_FAILED");
				main.statusBar.showMessage(message, MessageLevel.ERROR, 10000);
			} else {
				// An unchanged license only produces an info message; no file is touched and no
				// restart is offered.
				String message = AppCore.getText(AppMenuHandler.class, "LICENSE_UNCHANGED");
				main.statusBar.showMessage(message, MessageLevel.INFO, 5000);
			}
		} else if (cmd.equals(main.menuItemAbout_I18N.getActionCommand())) {
			// **************************************************************** About
			mainWindow.handleAbout(null);
		} else if (cmd.equals(main.menuItemTooltips_I18N.getActionCommand())) {
			// **************************************************************** Tooltips
			ToolTipManager.sharedInstance().setEnabled(main.menuItemTooltips_I18N.isSelected());
		} else if (cmd.startsWith("language")) {
			// **************************************************************** Language
			LocaleEntry locale;
			try {
				// substring(8) drops the "language" prefix, e.g. "languagefr_FR" yields "fr_FR"
				// for parsing; any exception in this branch is ignored and leaves the menu
				// selection as it is.
				locale = LocaleEntry.parse(cmd.substring(8));

				if (Launcher.isWebStart()) { // JWS
					@SuppressWarnings("unchecked")
					Vector<LocaleEntry> jwsLocales = Launcher.getWebStartLocales();
					String url = System.getProperty("com.lf.restart.url", "");
					// A restart prompt appears only when Web Start offers this locale and a
					// restart URL is set; in every other case the branch just clears the locale
					// list below.
					if (jwsLocales != null && jwsLocales.contains(locale)
							&& url.length() > 0) {
						// Matches an existing locale parameter made of a two- or three-letter
						// lowercase language and a two-letter uppercase country.
						String regex = "(locale=[a-z]{2,3}_[A-Z]{2})";
						// Removing the first match shortens the URL only when a locale parameter
						// exists. For example, "...?locale=en_US" becomes "...?locale=fr_FR",
						// "app.jnlp" becomes "app.jnlp?locale=fr_FR", and "app.jnlp?x=1" becomes
						// "app.jnlp?x=1&locale=fr_FR".
						if (url.replaceFirst(regex, "").length() < url.length()) {
							url = url.replaceFirst(regex, "locale=" + locale.toString());
						} else if (url.endsWith(".jnlp")) {
							url += "?locale=" + locale.toString();
						} else {
							url += "&locale=" + locale.toString();
						}
						// Declining clears the check box of the chosen language item and leaves
						// the running locale untouched.
						if (AppMenuHandler.askRestartJnlp(url)) {
							// The list is cleared before the restart and again after the if block
							// below; clearing an already empty vector has no effect.
							jwsLocales.removeAllElements();
							mainWindow.restartWithJnlp(url, true);
						} else {
							((JCheckBoxMenuItem) source).setSelected(false);
						}
					}
					if (jwsLocales != null) {
						jwsLocales.removeAllElements();
					}
				} else if (Launcher.isInstaller()) { // installer
					// Under the installer the locale is stored with setLocale before
					// quitApplication(true); in a launch mode that is neither Web Start nor
					// installer the selection changes nothing.
					if (AppMenuHandler.askRestartInstaller()) {
						appCore.setLocale(locale);
						mainWindow.quitApplication(true);
					} else {
						((JCheckBoxMenuItem) source).setSelected(false);
					}
				}
			} catch (Exception e) {
				// ignore
			}
		} else if (cmd.equals(main.menuResetWindows_I18N.getActionCommand())) {
			// **************************************************************** Reset Windows
			final ChoiceDialog dialog = ChoiceDialog.createQuestion(main.dockingContainer);
			// The dialog gets a reset button and a second standard button; only result 0 lets the
			// reset go ahead.
			dialog.addButton(3).setText(
					AppCore.getText(AppMenuHandler.class, "BUTTON_RESET"));
			dialog.addButton(2);
			dialog.setMessage(AppCore.getText(AppMenuHandler.class, "RESET_WINDOWS"));
			dialog.setMessageType(1);
			dialog.setSize(440, 220);
			dialog.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_CHOICE_DIALOG_RESET_WINDOWS"));

			final String key = "ResetWindows";
			AppCore.registerUnit(key, dialog);
			final int result = dialog.showDialog();
			AppCore.unregisterUnitByName(key);
			if (result != 0) {
				return;
			}

			// The reset runs on its own named thread, so this method returns before the reset has
			// finished.
			final Thread thread = new Thread(new WindowsResetTask(this, main), "[battman] BattMan Reset");
			thread.start();
		} else if (cmd.equals(main.menuItemControlPanel_I18N.getActionCommand())) {
			// **************************************************************** Control Panel
			Launcher.startProgram("-viewer");
		} else if (cmd.equals(main.menuItemUninstall_I18N.getActionCommand())
				|| cmd.equals(main.menuItemCleanUninstall_I18N.getActionCommand())) {
			// **************************************************************** Uninstall
			boolean cleanUninstall = cmd.equals(main.menuItemCleanUninstall_I18N.getActionCommand());
			mainWindow.uninstall(cleanUninstall);
		} else if (cmd.equals(main.menuItemCreate_I18N.getActionCommand())) {
			// **************************************************************** Create Database
			String jdbcDriverName = JavaDBEmbeddedConnector.class.getName();
			// Create and Start issue the same startDatabase call for the embedded connector and
			// differ only in their messages; the embedded button follows the outcome, and the
			// database menus are refreshed either way.
			boolean success = appCore.getDatabaseManager().startDatabase(jdbcDriverName);
			main.setEmbeddedButtonState(success);
			if (success) {
				String message = AppCore.getText(AppMenuHandler.class, "CREATE_DB_SUCCESS");
				main.statusBar.showMessage(message, MessageLevel.INFO, 3000);
			} else {
				String message = AppCore.getText(AppMenuHandler.class, "CREATE_DB_FAILED");
				main.statusBar.showMessage(message, MessageLevel.ERROR, 10000);
			}
			main.updateDatabaseMenus();
		} else if (cmd.equals(main.menuItemStart_I18N.getActionCommand())) {
			// **************************************************************** Start Database
			String jdbcDriverName = JavaDBEmbeddedConnector.class.getName();
			boolean success = appCore.getDatabaseManager().startDatabase(jdbcDriverName);
			main.setEmbeddedButtonState(success);
			if (success) {
				String message = AppCore.getText(AppMenuHandler.class, "START_DB_SUCCESS");
				main.statusBar.showMessage(message, MessageLevel.INFO, 3000);
			} else {
				String message = AppCore.getText(AppMenuHandler.class, "START_DB_FAILED");
				main.statusBar.showMessage(message, MessageLevel.ERROR, 10000);
			}
			main.updateDatabaseMenus();
		} else if (cmd.equals(main.menuItemStop_I18N.getActionCommand())) {
			// **************************************************************** Stop Database
			String jdbcDriverName = JavaDBEmbeddedConnector.class.getName();
			// A stop is attempted only while that connector runs; otherwise nothing changes, not
			// even the menus. The button state is set to the negation of success, so a failed stop
			// leaves it at true.
			if (dbManager.isConnectionRunning(jdbcDriverName)) {
				boolean success = dbManager.stopDatabase(jdbcDriverName);
				main.setEmbeddedButtonState(!success);
				if (success) {
					String message = AppCore.getText(AppMenuHandler.class, "STOP_DB_SUCCESS");
					main.statusBar.showMessage(message, MessageLevel.INFO, 3000);
				} else {
					String message = AppCore.getText(AppMenuHandler.class, "STOP_DB_FAILED");
					main.statusBar.showMessage(message, MessageLevel.ERROR, 10000);
				}
				main.updateDatabaseMenus();
			}
		} else if (cmd.equals(main.menuItemPassword_I18N.getActionCommand())) {
			// **************************************************************** Change Password
			AppMenuHandler.changePassword((DbConnection) null, false);
		} else if (cmd.equals(main.menuItemNewSession_I18N.getActionCommand())) {
			// **************************************************************** New Session
			DockableWindow[] sessionWindows = appCore.getMainWindow().getDockingContainer()
					.getWindows(DbSessionWindowInfo.class);
			// Acts only while at least one session window is open; the connection info is the
			// value of the selected combo entry, which must be a DbConnectionInfo.
			if (sessionWindows.length >= 1) {
				DbConnectionInfo connectionInfo = (DbConnectionInfo) ((ComboItem) main.connectionCombo
						.getSelectedItem()).getValue();
				dbManager.openSession(connectionInfo, true, connectionInfo.isLoginRequired(false), true, true);
			}
		} else if (cmd.equals(main.menuItemEditConnections_I18N.getActionCommand())) {
			// **************************************************************** Edit Connections
			AppMenuHandler.editConnections(null, null, false, true);
		} else if (cmd.equals(main.menuItemGenerateData_I18N.getActionCommand())) {
			// **************************************************************** Generate Data
			boolean delete = false;
			DockableWindow[] sessionWindows = appCore.getMainWindow().getDockingContainer()
					.getWindows(DbSessionWindowInfo.class);
			if (sessionWindows.length >= 1) {
				// The first session window's active element supplies the view and its connection;
				// the same view is handed to the completion listener added below.
				AbstractDbConnectionView currentView = (AbstractDbConnectionView) ((DbSession) ((DbSessionWindowInfo) sessionWindows[0])
						.getActiveElement()).getView();

				DbConnection connection = ((DbConnectionView) currentView).getConnection();

				ChoiceDialog dialog = ChoiceDialog.createConfirmation(main.dockingContainer);
				JButton button = dialog.addButton(3);
				if (delete) {
					button.setText(AppCore.getText(AppMenuHandler.class, "DELETE_DATA"));
				} else {
					button.setText(AppCore.getText(AppMenuHandler.class, "GENERATE_DATA"));
				}
				dialog.addButton(2);
				dialog.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_CHOICE_DIALOG_EXIT_TASKS"));
				String message = AppCore.getText(AppMenuHandler.class, "GENERATE_DATA_MESSAGE");
				if (delete) {
					message = AppCore.getText(AppMenuHandler.class, "DELETE_DATA_MESSAGE");
				}
				dialog.setMessageType(0);
				dialog.setMessage(message);

				String key = "DeleteData";
				AppCore.registerUnit(key, dialog);
				int result = dialog.showDialog();
				AppCore.unregisterUnitByName(key);
				// Any result other than 0 cancels before the generator is built.
				if (result != 0) {
					return;
				}

				// The generator is a ProgressWindow run by the docking container as a task, titled
				// from the generator itself.
				ProgressWindow runnable = DataGenerator.createGenerator(null, null, connection, delete, true);
				runnable.addListener(new TaskCompletionListener(this, currentView));
				main.dockingContainer.runTask(runnable, runnable.getTitle(), "DataGeneratorTaskDialog", null);
			}
		} else if (cmd.equals(main.menuItemInitialDatasets_I18N.getActionCommand())) {
			// **************************************************************** Initial Datasets
			BackupActions.exportInitialDatasets();
		} else if (cmd.equals(main.menuItemCreateBackup_I18N.getActionCommand())) {
			// **************************************************************** Create Backup
			BackupActions.createBackup();
		} else if (cmd.equals(main.menuItemRestoreBackup_I18N.getActionCommand())) {
			// **************************************************************** Restore Backup
			BackupActions.importBackup();
		} else if (cmd.equals(main.menuItemDefaultConnections_I18N.getActionCommand())) {
			// **************************************************************** Default Connections
			final ChoiceDialog dialog = ChoiceDialog.createConfirmation(main.dockingContainer);
			// Confirmation with a delete button and a second standard button; only result 0
			// proceeds to replace the connections.
			dialog.addButton(3).setText(
					AppCore.getText(AppMenuHandler.class, "DELETE_CONNECTIONS"));
			dialog.addButton(2);
			final String message = AppCore.getText(AppMenuHandler.class, "DELETE_CONNECTIONS_MESSAGE");
			dialog.setMessageType(0);
			dialog.setMessage(message);
			final String key = "DeleteConnections";
			AppCore.registerUnit(key, dialog);
			int result = dialog.showDialog();
			AppCore.unregisterUnitByName(key);
			if (result != 0) {
				return;
			}

			// restore the default connections and store each of them
			dbManager.removeDefaultConnections();
			DbConnectionInfo[] connectionList = dbManager.getDefaultConnectionInfos();
			for (final DbConnectionInfo element : connectionList) {
				dbManager.addConnectionInfo(element.createKey(null), element);
			}
			main.updateDatabaseMenus();

			String successMessage = AppCore.getText(AppMenuHandler.class, "DEFAULT_DB_CONNECTIONS");
			main.statusBar.showMessage(successMessage, MessageLevel.INFO, 5000);
		} else if (cmd.equals(main.menuItemEDTHang_I18N.getActionCommand())) {
			// **************************************************************** EDT Hang
			int timeout = OptionsInt.getEdtMonitorThreshold("OptionsGUI", optionsMgr.getStore(), 15);
			EdtFreezeChecker.simulateHang(main.dockingContainer, timeout + 1);
		} else if (cmd.equals(main.menuItemStatusReport_I18N.getActionCommand())) {
			// **************************************************************** Status Report
			SupportReporter.showSupportDataChooser();
		} else if (cmd.equals(main.menuItemDeobfuscate_I18N.getActionCommand())) {
			// **************************************************************** Deobfuscate
			SupportReporter.deobfuscateLogAndMap();
		} else if (cmd.equals(main.menuItemCalcDiscount_I18N.getActionCommand())) {
			// **************************************************************** Calculate Discount
			DialogHelper.showDiscountCalculator(main);
		} else if (cmd.equals(main.menuItemVFSDefaults_I18N.getActionCommand())) {
			// **************************************************************** VFS Defaults
			DockableWindow[] dialogs = main.dockingContainer.getWindows(VfsPanelConfig.class);
			// Only the first VFS panel configuration window is used, and without one nothing is
			// reset. The order matters: the library settings are reset first, so reloadDefaults
			// reads the new values before listeners are notified.
			if (dialogs.length == 0) {
				return;
			}
			VfsPanelConfig vfsCfg = (VfsPanelConfig) dialogs[0];

			// reset the global VFS library settings
			DialogHelper.resetLibrarySettings(VFSLibSettings.getManagerNetwork());

			// re-read the new defaults
			vfsCfg.reloadDefaults();

			// notify listeners
			vfsCfg.fireSettingsChanged();
		} else if (cmd.equals(main.menuItemTouchFile_I18N.getActionCommand())) {
			// **************************************************************** Touch Files
			DockableWindow[] dialogs = main.dockingContainer.getWindows(FileEditorConfig.class);
			if (dialogs.length < 1) {
				return;
			}
			FileEditorConfig feCfg = (FileEditorConfig) dialogs[0];
			File[] files = feCfg.getFiles();
			try {
				// One Date is taken for all files so they share one timestamp; an exception stops
				// the loop at that file, but refresh still runs.
				Date date = new Date();
				for (File element : files) {
					element.setLastModified(date.getTime());
				}
			} catch (Exception e) {
				// ignore
			}
			feCfg.refresh();
		} else if (cmd.equals(main.menuItemPreferences_I18N.getActionCommand())) {
			// **************************************************************** Preferences
			mainWindow.handlePreferences(null);
		} else if (cmd.equals(main.menuItemClient_I18N.getActionCommand())) {
			// **************************************************************** Client
			DbConnection connection = null;
			// The connection comes from the first session window's active element and is dropped
			// unless it is still connected; with no connection the branch ends.
			DockableWindow[] windows = main.getDockingContainer().getWindows(DbSessionWindowInfo.class);
			if (windows.length >= 1) {
				DbSession activeElement = (DbSession) ((DbSessionWindowInfo) windows[0])
						.getActiveElement();
				if (activeElement != null) {
					connection = activeElement.getConnection();
					if (!connection.isConnected()) {
						connection = null;
					}
				}
			}
			if (connection == null) {
				return;
			}
			// A user role of 24 switches the form dialog to mode 4 instead of 2 before the client
			// is opened.
			boolean passObject = ((DatabaseManager) connection.getDatabase())
					.getUserRole(connection) == 24;

			InputFormDialog workDialog = (InputFormDialog) dialogCache.request(DialogCache.clientFormId);
			workDialog.setMode(passObject ? 4 : 2);
			// The database manager must also be a ConnectionRegistry for this cast to succeed.
			ClientRunner.open(main.getDockingContainer(), ((ConnectionRegistry) dbManager).getConnectionStore(),
					workDialog, connection);
		} else if (cmd.equals(main.menuItemEditDevices_I18N.getActionCommand())) {
			// **************************************************************** Edit Devices
			try {
				// Any exception, including the one from a session window with no active element,
				// is swallowed, so the entry then does nothing visible.
				DockableWindow[] windows = appCore.getMainWindow().getDockingContainer()
						.getWindows(DbSessionWindowInfo.class);
				if (windows.length >= 1) {
					AbstractDbConnectionView activeSqlView = (AbstractDbConnectionView) ((DbSession) ((DbSessionWindowInfo) windows[0])
							.getActiveElement()).getView();
					DbConnection connection = ((DbConnectionView) activeSqlView).getConnection();
					DeviceDialogs.openDeviceEditor(connection, AppCore
							.getInstance().getMainWindow());
				}
			} catch (Exception e) {
				// ignore
			}
		} else if (cmd.equals(main.menuItemRescan_I18N.getActionCommand())) {
			// **************************************************************** Rescan Devices
			RescanPortsTask rescan = new RescanPortsTask(this, 1, main);
			rescan.execute();
		} else if (cmd.equals(main.menuItemFileLogs_I18N.getActionCommand())) {
			// **************************************************************** File Logs
			BackupActions.importFileLogs(null, null);
		} else if (cmd.equals(main.menuItemManageTables_I18N.getActionCommand())) {
			// **************************************************************** Manage Tables
			try {
				// Same session lookup and silent failure handling as Edit Devices.
				DockableWindow[] windows = appCore.getMainWindow().getDockingContainer()
						.getWindows(DbSessionWindowInfo.class);
				if (windows.length >= 1) {
					AbstractDbConnectionView activeSqlView = (AbstractDbConnectionView) ((DbSession) ((DbSessionWindowInfo) windows[0])
							.getActiveElement()).getView();
					DbConnection connection = ((DbConnectionView) activeSqlView).getConnection();
					AppMenuHandler.manageTables(connection, appCore.getMainWindow());
				}
			} catch (Exception e) {
				// ignore
			}
		} else if (cmd.equals(main.menuItemManageUsers_I18N.getActionCommand())) {
			// **************************************************************** Manage Users
			try {
				// Same session lookup and silent failure handling as Edit Devices.
				DockableWindow[] windows = appCore.getMainWindow().getDockingContainer()
						.getWindows(DbSessionWindowInfo.class);
				if (windows.length >= 1) {
					AbstractDbConnectionView activeSqlView = (AbstractDbConnectionView) ((DbSession) ((DbSessionWindowInfo) windows[0])
							.getActiveElement()).getView();
					DbConnection connection = ((DbConnectionView) activeSqlView).getConnection();
					UserPanel.showUserDialog(AppCore.getInstance().getMainWindow(),
							connection);
				}
			} catch (Exception e) {
				// ignore
			}
		} else if (cmd.startsWith("menuDevices:")) {
			// **************************************************************** Device List
			try {
				// The source must be the device check box. The port name is everything after the
				// first colon, e.g. "menuDevices:COM3" gives "COM3".
				final JCheckBoxMenuItem box = (JCheckBoxMenuItem) source;
				final int dev = cmd.indexOf(':');
				final String portName = cmd.substring(dev + 1);
				// The existing window for the port is looked up first, so selecting a port whose
				// window is already open only shows that window.
				SerialPortWindow existing = SerialPortWindow.findWindow(main.dockingContainer, portName, false);
				if (box.isSelected()) {
					if (existing != null) {
						main.dockingContainer.showWindow(existing);
					} else {
						SerialPort port = SerialPortRegistry.getInstance().requestPort(portName);
						// A null port means the registry did not hand the port out; the error
						// names the port, and the check box is cleared to match.
						if (port == null) {
							final String message = AppCore.getTextWithArgs(AppMenuHandler.class, "SERIAL_PORT_USED",
									new String[] { "(%name%)" }, new String[] { portName });
							main.statusBar.showMessage(message, MessageLevel.ERROR, 30000);
							box.setSelected(false);
						} else {
							existing = SerialPortWindow.createWindow(port);
							main.getDockingContainer().addWindow(existing, true);

							// When the window reports a device name, it is appended to the item
							// text with two spaces, e.g. "COM3  [label]".
							final String label = existing.refreshDeviceName();
							if (label != null) {
								box.setText(portName + "  [" + label + ']');
							}
						}
					}
				} else {
					// Deselecting saves the window's options first, ignoring any failure, then
					// detaches and removes the window.
					if (existing != null) {
						try {
							optionsMgr.saveUnit(existing);
						} catch (Exception e) {
							// ignore
						}
						main.dockingContainer.detachWindow((DockableWindow) existing);
						main.dockingContainer.removeWindow(existing);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (cmd.equals(main.menuItemSetupWizard_I18N.getActionCommand())) {
			// **************************************************************** Setup Wizard
			AppMenuHandler.ensureDatabase(false);
		} else if (cmd.equals(main.menuItemDeviceWizard_I18N.getActionCommand())) {
			// **************************************************************** Device Wizard
			AppMenuHandler.openSerialPort();
		} else if (cmd.equals(main.menuItemDatabaseWizard_I18N.getActionCommand())) {
			// **************************************************************** Database Wizard
			AppMenuHandler.chooseConnection();
		} else if (cmd.equals(main.menuItemPurchaseFS_I18N.getActionCommand())) {
			// **************************************************************** Purchase License
			Reflection.invokeStatic(true, LicenseShop.class, "showFastSpringDialog",
					new Class[] { Component.class }, new Object[] { main });
		} else if (cmd.equals(main.menuItemTrialLicense_I18N.getActionCommand())) {
			// **************************************************************** Trial License
			Reflection.invokeStatic(true, LicenseShop.class, "showTrialLicenseDialog",
					new Class[] { Component.class }, new Object[] { main });
		}
	}
}
