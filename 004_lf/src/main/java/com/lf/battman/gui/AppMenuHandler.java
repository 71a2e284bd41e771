package com.lf.battman.gui;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent.AboutEvent;
import com.apple.eawt.AppEvent.PreferencesEvent;
import com.apple.eawt.AppEvent.QuitEvent;
import com.apple.eawt.PreferencesHandler;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.DatabaseSetup;
import com.lf.battman.core.DialogCache;
import com.lf.battman.core.License;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.panel.SerialPortWindow;
import com.lf.battman.scan.DatabaseDevicePanel;
import com.lf.battman.scan.SelectionWizard;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.swing.StatusDialog;
import com.lf.commons.swing.DatabaseConnectionDialog;
import com.lf.commons.swing.combo.ConnectionComboBoxItem;
import com.lf.commons.dialogs.InputDialog;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.swing.OptionsDialog;
import com.lf.commons.gui.StandardDialog;
import com.lf.commons.dialogs.PasswordDialog;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.swing.status.InfoTab;
import com.lf.commons.ui.options.DockingOptions;
import com.lf.commons.ui.options.FilesOptions;
import com.lf.commons.ui.options.OptionsBool;
import com.lf.commons.ui.options.OptionsInt;
import com.lf.commons.ui.options.PrintingOptions;
import com.lf.commons.ui.options.VfsOptions;
import com.lf.commons.dialogs.panels.TableManagerPanel;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.files.FileEditorConfig;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.vfs.VfsPanelConfig;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.io.FileSettings;
import com.lf.commons.io.FileUtil;
import com.lf.commons.io.SerialPortRegistry;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.net.NetUtil;
import com.lf.commons.tasks.Downloader;
import com.lf.commons.tasks.JnlpChecker;
import com.lf.commons.tasks.Task;
import com.lf.commons.tasks.TaskMonitor;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.StringUtil;
import com.lf.commons.wizard.DatabaseWizard;
import com.lf.commons.wizard.steps.WizardResult;
import com.lf.vfslib.core.VFSLibSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jssc.SerialPort;

/**
 * <p>Mac OS X framework menu listener. Also handles menu actions and
 * window events of the main window.</p>
 */
public class
 AppMenuHandler
 implements AboutHandler, PreferencesHandler, QuitHandler, ActionListener,
	WindowListener {
  /**
   * <p>Create menu listener.</p>
   */
  public AppMenuHandler() {
    if (Beans.isDesignTime())
      return;
    AppCore.getTextCount(this, AppMenuHandler.class);
  }

  /**
   * <p>Called if the user selected a menu item.</p>
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater(new MenuActionHandler(this, e));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void windowActivated(WindowEvent e) {
    // Nothing to do
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void windowClosed(WindowEvent e) {
    // Nothing to do
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void windowClosing(WindowEvent e) {
    SwingUtilities.invokeLater(new RefreshTask(this));
  }

  /**
   * <p>Try to quit the program.</p>
   * <p>Used for all quit methods the main work in for the quit actions.</p>
   *
   * @param exit Exit system.
   * @param askRetry Ask user to retry in case that the options can't be
   *   saved.
   * @return false if the application was closed and true if not.
   */
  public boolean tryQuit(boolean exit, boolean askRetry) {
    
    // Get useful references

    AppCore core = AppCore.getInstance();
    DatabaseManager databaseMgr = core.getDatabaseManager();
    MainFrame mainWindow = core.getMainWindow();
    
    // If tasks are still running, ask the user whether to abort them.
    
    if ((mainWindow.dockingContainer.getTaskMonitor().isRunning()) && (!ChoiceDialog.confirmAbort(
	mainWindow.dockingContainer,
	mainWindow.dockingContainer.getTaskMonitor(),
	mainWindow.dockingContainer.getTaskMonitor()))) {
      return true;
    }
    
    // Close main window
    
    if (!mainWindow.dockingContainer.closeAll()) return true;
    
    // Save options
    
    OptionsManager opt = core.getSettings();
    try {
      FileUtil.deleteFiles(opt.getCacheDir(), false);
    } catch (Exception e) {
      // No reason to log here, will be logged
      // below
    }
    while(!opt.save() && askRetry) {
      ChoiceDialog d = ChoiceDialog.createError(mainWindow);
      d.setMessage(AppCore.getText(AppMenuHandler.class, "ERROR_SAVE_CONFIG").
	replaceAll("(%target%)", Matcher.quoteReplacement(opt.getConfigFile().toString().
	replaceAll("([\\\\])", "/"))));
      d.setCloseKey(KeyEvent.VK_ESCAPE);
      AppCore.getInstance().showAppMenuDialog((JDialog) d);
      d.setHelpId(AppCore.getDbString(
	"COMMONS_HELP_ID_CHOICE_DIALOG_SAVE_RETRY"));
      d.addButton(9);
      d.addButton(2);
      d.setDefaultButton(0);
      final String unitName = "SaveConfig";
      AppCore.registerUnit(unitName, d);
      int ret = d.showDialog();
      AppCore.unregisterUnitByName(unitName);
      if (ret == 0) continue;
      if ((ret==1)||(ret==-1))
	return true;
      break;
    }

    // Stop embedded database

    String classname = JavaDBEmbeddedConnector.class.getName();
    if (databaseMgr.isConnectionRunning(classname)) {
      boolean b = databaseMgr.stopDatabase(classname);
      mainWindow.setEmbeddedButtonState(!b);
    }
    
    // Notice in the log before closing

    Logger logger = core.getLogger();
    logger.setLevel(Level.INFO);
    logger.log(Level.INFO, AppCore.getTextFromTexts(AppMenuHandler.class,
      "FINAL_LOG"));
    
    // Release all file handlers and close the log.

    Handler hs[] = logger.getHandlers();
    for (int i=0; i<hs.length; i++)
      if (hs[i] instanceof FileHandler) {
        hs[i].flush();
        hs[i].close();
      }
    
    // Hide the frame

    mainWindow.setVisible(false);
    
    // Exit only if allowed
    
    if (exit) AppCore.exit(0);
    return false;
  }

  /**
   * <p>Restart the application with the given JNLP url and exit.</p>
   *
   * @param jnlp url restart the application with, an empty String restarts
   *   with the same arguments. The string should contain GET
   *   parameters max-heap-size to change memory.
   * @param save save data before restart.
   */
  public void restartWithJnlp(String jnlp, boolean save) {
    AppCore core = AppCore.getInstance();
    if (save && tryQuit(false, true)) return;
    File dir = core.getSettings().getDataDir();
    ArrayUtil.restart(
      FileUtil.toCanonical(new File(dir + File.separator + "restart.jnlp")), jnlp);
    AppCore.exit(0);
  }
  
  /**
   * <p>Quit the application.</p>
   *
   * @param save Set this to <b>true</b> if configuration should be saved
   *   before quit.
   */
  public void quitApplication(boolean save) {
    if (save && tryQuit(false, true)) return;
    ArrayUtil.shutdown();
    AppCore.exit(0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void windowDeactivated(WindowEvent e) {
    // Nothing to do
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void windowDeiconified(WindowEvent e) {
    // Nothing to do
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void windowIconified(WindowEvent e) {
    // Nothing to do
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void windowOpened(WindowEvent e) {
    // Nothing to do
  }
  
  // /////////////////////////////////////////////////////////////////////
  // Request for restart
  // /////////////////////////////////////////////////////////////////////

  /**
   * <p>Check the specified jnlp and ask the user for restart.</p>
   * <p>If checking the JNLP file fails, the user may retry.</p>
   *
   * @param jnlp url restart the application with, an empty String restarts
   *   with the same arguments.
   * @return true, if the application should be restarted with the new arguments.
   */
  protected static boolean askRestartJnlp(String jnlp) {
    MainFrame mainWindow = AppCore.getInstance().getMainWindow();
    ChoiceDialog d;
    int ret;
    do {

      // Check the JNLP file (again) and wait for the result

      ImageIcon icon = new ImageIcon(mainWindow.getIconImage());
      String helpId = AppCore.getDbString(
	"COMMONS_HELP_ID_CHOICE_DIALOG_JNLP_CHECKER");
      Task
	task = JnlpChecker.createCheckTask(jnlp, icon, helpId, false, null, AppCore.getText(
	  AppMenuHandler.class, "CHECKER_SUBTITLE_RESTART"));
      mainWindow.dockingContainer.showTask(task, icon,
	"AskRestartTaskDialog", null);
      TaskMonitor monitor = mainWindow.dockingContainer.getTaskMonitor();
      while (monitor.isRunning(task)) {
	try{ Thread.sleep(250); } catch(Exception e){}
      }
      int r = task.getResult();
      if (r == 2) {
	d = ChoiceDialog.createQuestion(mainWindow.dockingContainer);
	d.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_CHOICE_DIALOG_RESTART_JNLP"));
	d.setMessage(AppCore.getText(AppMenuHandler.class, "ASK_RESTART"));
	d.setCloseKey(KeyEvent.VK_ESCAPE);
	AppCore.getInstance().showAppMenuDialog((JDialog) d);
	d.setSize(new Dimension(440, 220));
	d.addButton(AppCore.getText(AppMenuHandler.class, "BUTTON_RESTART"));
	d.addButton(2);
	d.setDefaultButton(1);
	final String unitName = "RestartJNLP";
	AppCore.registerUnit(unitName, d);
	ret = d.showDialog();
	AppCore.unregisterUnitByName(unitName);
	if (ret==0) return true;
	return false;
      }
      else if (r == 6) {
	return false;
      }
      // Checking failed, ask whether to retry
      else if ((r == 7) ||
	(r == 4) ||
	(r == 5)) {
	d = ChoiceDialog.createWarning(mainWindow.dockingContainer);
	d.setMessage(AppCore.getText(AppMenuHandler.class, "ASK_RETRY"));
	d.setCloseKey(KeyEvent.VK_ESCAPE);
	AppCore.getInstance().showAppMenuDialog((JDialog) d);
	d.setSize(new Dimension(440, 220));
	d.setHelpId(
	  AppCore.getDbString("COMMONS_HELP_ID_CHOICE_DIALOG_JNLP_RETRY"));
	d.addButton(AppCore.getText(AppMenuHandler.class, "BUTTON_RETRY"));
	d.addButton(2);
	d.setDefaultButton(1);
	final String unitName = "RestartRetry";
	AppCore.registerUnit(unitName, d);
	ret = d.showDialog();
	AppCore.unregisterUnitByName(unitName);
      }
      else
	return false;
    } while(ret == 0);
    return false;
  }
  
  /**
   * <p>Ask for restart of the installed application.</p>
   *
   * @return true, if the application should be restarted.
   */
  static boolean askRestartInstaller() {
    MainFrame mainWindow = AppCore.getInstance().getMainWindow();
    if (!ArrayUtil.isInstalled()) return false;
    ChoiceDialog d = ChoiceDialog.createQuestion(mainWindow.dockingContainer);
    d.setHelpId(AppCore.getDbString(
      "COMMONS_HELP_ID_CHOICE_DIALOG_RESTART_INSTALLER"));
    d.setMessage(AppCore.getText(AppMenuHandler.class, "ASK_RESTART"));
    d.setCloseKey(KeyEvent.VK_ESCAPE);
    AppCore.getInstance().showAppMenuDialog((JDialog) d);
    d.setSize(new Dimension(440, 220));
    d.addButton(AppCore.getText(AppMenuHandler.class, "BUTTON_RESTART"));
    d.addButton(2);
    d.setDefaultButton(1);
    final String unitName = "RestartInstaller";
    AppCore.registerUnit(unitName, d);
    int ret = d.showDialog();
    AppCore.unregisterUnitByName(unitName);
    return (ret==0);
  }
  
  /**
   * <p>Change the maximum memory usage of the standalone application.</p>
   * <p>The method restarts the jvm if it was started from
   * a jnlp file, while installations are patched.</p>
   */
  protected void changeMaxMemory() {
    AppCore core = AppCore.getInstance();
    MainFrame mainWindow = core.getMainWindow();
    
    // Ask user

    InputDialog d = InputDialog.create(
      mainWindow,
      null,
      AppCore.getText(AppMenuHandler.class, "ASK_MEM_SIZE"),
      AppCore.getText(AppMenuHandler.class, "MEM_HINT"));
    d.setSize(500, 250);
    d.setHelpId(
      AppCore.getDbString("COMMONS_HELP_ID_INPUT_DIALOG_MEMORY"));
    d.setCloseKey(KeyEvent.VK_ESCAPE);
    AppCore.getInstance().showAppMenuDialog((JDialog) d);
    d.setEditable(false);
    d.setValidator(new MinimumValueValidator(this));
    d.setChoices(new String[]{"64","128","256","512","1024"});
    OptionsManager opt = core.getSettings();
    opt.registerUnit("MaxMemory", d);
    final int ret = d.showDialog();
    opt.unregisterUnitByName("MaxMemory");
    if (ret != 1) return;
    
    // Restart the program

    int mem = Integer.parseInt(d.getValue());
    if (ArrayUtil.isJnlp()) {
      String url = System.getProperty("com.lf.restart.url", "");
      String replaced = "(max-heap-size=[0-9]+[M])";
      if (url.replaceFirst(replaced, "").length() < url.length())
        url = url.replaceFirst(replaced,"max-heap-size="+mem+'M');
      else {
        if (url.endsWith(".jnlp")) url += "?max-heap-size="+mem+'M';
        else url += "&max-heap-size="+mem+'M';
      }
      if (askRestartJnlp(url))
        restartWithJnlp(url, true);
      String s = AppCore.getText(AppMenuHandler.class, "RESTART_FAILED");
      mainWindow.statusBar.showMessage(s, MessageLevel.INFO, 10000);
    }
    else if (ArrayUtil.isInstalled()) {
      File pref = ArrayUtil.setMaxMemory(mem);
      if ((pref == null) && (askRestartInstaller()))
        quitApplication(true);
      if (pref == null) pref = new File("?");
      String s = AppCore.getText(AppMenuHandler.class, "MEMORY_FAILED");
      s = s.replaceAll("(%file%)", Matcher.quoteReplacement(FileUtil.getPath(pref)));
      mainWindow.statusBar.showMessage(s, MessageLevel.INFO, 30000);
    }
  }
  
  // /////////////////////////////////////////////////////////////////////
  // Documentation
  // /////////////////////////////////////////////////////////////////////
  
  /**
   * <p>Open the manual or show a message, that explains, why the manual
   * is not available.</p>
   */
  protected void openManual() {
    AppCore core = AppCore.getInstance();
    MainFrame mainWindow = core.getMainWindow();
    
    // Calculate file name
    
    DeployProperties props = core.getDeployProps();
    LocaleEntry entry = core.getLocale();
    String prefix = core.getDeployProps().getProductName();
    String filename = prefix+'-'+props.getVersion()+
      "-manual-"+entry.toString()+".pdf";

    // Check if it is available locally (or should be downloaded) and show it.
    
    File home = core.getSettings().getHomeDir();
    File target = new File(home.toString()+File.separator+filename);
    if (ArrayUtil.isJnlp()) {
      try {
        String url = System.getProperty("com.lf.base.url", "");
        
        // Cut the base URL after the versioned program directory
        
        String regexpr = "(.*/battman[\\-][0-9]+[\\.][0-9]+[\\.]([x]|[0-9]+[_][0-9]+))";
        url = StringUtil.match(url, regexpr);
        url += "/doc/"+filename;
        boolean available = FileUtil.exists(url);
        boolean ok = FileUtil.isSame(url, target);
        if ((!target.isFile()) || (!target.exists()) ||
          ((available) && (!ok))) {
          downloadManual(url, target);
          return;
        }
        else {
          DockingContainer dc = mainWindow.dockingContainer;
          ImageUtil.openFile(target, mainWindow, dc!=null?dc.getTaskMonitor():null);
        }
      }
      catch(Exception e) {
        String s = AppCore.getText(AppMenuHandler.class, "PDF_NOT_DOWNLOADED");
        s = s.replaceAll("(%file%)", Matcher.quoteReplacement(target.toString().
	  replaceAll("([\\\\])", "/")));
        mainWindow.statusBar.showMessage(s, MessageLevel.ERROR, 30000);
        return;
      }
      
      String s = AppCore.getText(AppMenuHandler.class, "PDF_HINT");
      s = s.replaceAll("(%file%)", Matcher.quoteReplacement(target.toString().
	replaceAll("([\\\\])", "/")));
      mainWindow.statusBar.showMessage(s, MessageLevel.INFO, 10000);
    }

    // Check if it available locally and show, otherwise show failure.

    else if (ArrayUtil.isInstalled()) {
      String home2 = System.getProperty("user.dir");
      File local = new File(home2 + File.separator + "doc" + File.separator + 
        filename);
      try {
        if ((local.isFile()) && (local.exists())) {
          DockingContainer dc = mainWindow.dockingContainer;
          ImageUtil.openFile(local, mainWindow, dc != null ? dc.getTaskMonitor() : null);  
        }
        else throw new IllegalArgumentException();
      }
      catch(Exception e) {
        String s = AppCore.getText(AppMenuHandler.class, "PDF_NOT_FOUND");
        s = s.replaceAll("(%file%)", Matcher.quoteReplacement(local.toString().replaceAll("([\\\\])", "/")));
        mainWindow.statusBar.showMessage(s, MessageLevel.ERROR, 30000);
        return;
      }
      
      String s = AppCore.getText(AppMenuHandler.class, "PDF_HINT");
      s = s.replaceAll("(%file%)", Matcher.quoteReplacement(local.toString().replaceAll("([\\\\])", "/")));
      mainWindow.statusBar.showMessage(s, MessageLevel.INFO, 10000);
    }
  }
  
  /**
   * <p>Check the manual url, offering a retry on failure, and download
   * the manual.</p>
   *
   * @param url the url to download.
   * @param target the target file.
   */
  private static void downloadManual(String url, File target) {
    AppCore.log(Level.INFO, "Checking PDF manual from "+url);
    MainFrame mainWindow = AppCore.getInstance().getMainWindow();
    do {

      // Check the manual url (again) and wait for the result

      ImageIcon icon = new ImageIcon(mainWindow.getIconImage());
      String helpId = AppCore.getDbString(
	"COMMONS_HELP_ID_CHOICE_DIALOG_MANUAL_CHECKER");
      Task
	task = JnlpChecker.createCheckTask(
	  url, icon, helpId, false, null,
	  AppCore.getText(
	    AppMenuHandler.class, "CHECKER_SUBTITLE_RESTART"));
      mainWindow.dockingContainer.showTask(task, icon, "DownloadManualTaskDialog",
	null);
      TaskMonitor monitor = mainWindow.dockingContainer.getTaskMonitor();
      while (monitor.isRunning(task)) {
	try{ Thread.sleep(250); } catch(Exception e){}
      }
      int r = task.getResult();
      if (r == 2) {
        break;
      }
      else if (r == 6) {
        return;
      }
      // Checking failed, ask whether to retry
      else if (r == 7) {
        ChoiceDialog d = ChoiceDialog.createWarning(
          mainWindow.dockingContainer);
        d.setMessage(AppCore.getText(AppMenuHandler.class,"ASK_PDF_RETRY"));
        d.setCloseKey(KeyEvent.VK_ESCAPE);
        AppCore.getInstance().showAppMenuDialog((JDialog) d);
        d.setSize(new Dimension(440, 220));
        d.setHelpId(AppCore.getDbString(
          "COMMONS_HELP_ID_CHOICE_DIALOG_MANUAL_RETRY"));
        d.addButton(AppCore.getText(AppMenuHandler.class, "BUTTON_RETRY"));
        d.addButton(2);
        d.setDefaultButton(1);
        final String unitName = "PDFRetry";
        AppCore.registerUnit(unitName, d);
        int ret = d.showDialog();
        AppCore.unregisterUnitByName(unitName);
        if (ret != 0) return;
      }
      else
        break;
    } while(true);
    
    // Download the file

    AppCore.log(Level.INFO, "Downloading PDF manual as "+target);
    ImageIcon icon = ResourceManager.getIcon(
      Downloader.ICON.toString());
      
    Task task = Downloader.createDownloadTask(url, icon, target,
      AppCore.getDbString("COMMONS_HELP_ID_CHOICE_DIALOG_MANUAL_DOWNLOADER"),
      true);
    
    task.addListener(new PdfOpenListener(target, mainWindow));

    mainWindow.dockingContainer.showTask(task, icon, "DownloadManualTaskDialog",
      null);
  }
  
  // /////////////////////////////////////////////////////////////////////
  // Password handling
  // /////////////////////////////////////////////////////////////////////

  /**
   * <p>Let the user set or change the password for a database.</p>
   *
   * @param dbc database to change password for, if null the current
   *   one is taken.
   * @param forced dialog shows that dialog was forced.
   */
  public static void changePassword(DbConnection dbc, boolean forced) {
    AppCore core = AppCore.getInstance();
    MainFrame mainWin = core.getMainWindow();
    DatabaseManager dbManager = core.getDatabaseManager();
    if (dbc == null) dbc = DatabaseSetup.getCurrentDatabase();
    if (dbc == null) return;
    String driver = dbc.getClass().getName();
    DbConnectionInfo ci = dbManager.getConnectionInfo(dbc);
    if (ci == null) return;
    
    // Ask for current password and for new password.
    
    PasswordDialog passwordDialog = null;
    String title = AppCore.getText(AppMenuHandler.class, "PASSWORD_TITLE");
    String subTitle = title;
    if (forced) {
      title = AppCore.getText(AppMenuHandler.class, "PASSWORD_TITLE_FORCED");
      subTitle = AppCore.getText(AppMenuHandler.class,
	"PASSWORD_SUBTITLE_FORCED");
    }
    String hint = AppCore.getText(AppMenuHandler.class, "PASSWORD_HINT");
    ConfigStore config = ci.getConfigStore();
    String oldPWD = "";
    if (dbc.isEmbedded()) {

      // If embedded is running and no user password is stored yet,
      // connect once to obtain it.
      
      if (dbManager.isEmbeddedRunning()) {
        String userPWD = (String) config.get("PARAM_DB_USER_PWD",
          String.class, "");
        if (userPWD.length() == 0) {
          DbConnection epDbc = dbManager.createConnection(ci, true);
          dbManager.connect(epDbc, false, null, true);
          dbManager.getConnectionInfo(epDbc);
        }
        
        oldPWD = (String) config.get("PARAM_DB_USER_PWD",
          String.class, "");
        if (oldPWD.length() == 0) {
          String s = AppCore.getText(
	    AppMenuHandler.class, "CHANGE_PASSWORD_OLD_REQUIRED");
          mainWin.statusBar.showMessage(s, MessageLevel.ERROR, 10000);
          return;
        }
        
        passwordDialog = PasswordDialog.createForChange(mainWin, title, hint, oldPWD);
      }
      else {
        passwordDialog = PasswordDialog.createForSet(mainWin, title, hint);
      }
    }
    else {
      oldPWD = ci.getPassword("");
      passwordDialog = PasswordDialog.createForChange(mainWin, title, hint, oldPWD);
      passwordDialog.setSubtitle(subTitle);
    }
    passwordDialog.setHelpId(AppCore.getDbString(
          "COMMONS_HELP_ID_INPUT_DIALOG_MEMORY"));
    passwordDialog.prepare();
    passwordDialog.setCloseKey(KeyEvent.VK_ESCAPE);
    AppCore.getInstance().showAppMenuDialog(passwordDialog);
    passwordDialog.setConfirmation(true);
    passwordDialog.setValidator(new MinimumLengthValidator());
    if (passwordDialog.showDialog()!=1) {
      String s = AppCore.getText(
	AppMenuHandler.class, "SET_PASSWORD_DIALOG_CANCELLED");
      if (oldPWD.length() >= 1)
        s = AppCore.getText(
	AppMenuHandler.class, "CHANGE_PASSWORD_DIALOG_CANCELLED");
      mainWin.statusBar.showMessage(s, MessageLevel.INFO, 3000);
      return;
    }
    
    // Ask database to setup/change the password and display a success message.
    
    String user = (String) config.get(
      "PARAM_DB_USER", String.class, "");
    if (dbc.isEmbedded()) {
      if (!dbManager.setUserPassword(driver, user, passwordDialog.getPassword())) {
        if (oldPWD.length() >= 1) {
          String s = AppCore.getText(
	    AppMenuHandler.class, "CHANGE_PASSWORD_DIALOG_FAILED");
          mainWin.statusBar.showMessage(s, MessageLevel.ERROR, 10000);
        }
        else {
          String s = AppCore.getText(
	    AppMenuHandler.class, "SET_PASSWORD_DIALOG_FAILED");
          mainWin.statusBar.showMessage(s, MessageLevel.ERROR, 10000);
        }
        
      }
      else {
        ci.setPassword(passwordDialog.getPassword());
        if (passwordDialog.getPassword().length()==0) {
          String s = AppCore.getText(
	    AppMenuHandler.class, "PASSWORD_DIALOG_DEACTIVATED");
          mainWin.statusBar.showMessage(s, MessageLevel.INFO, 3000);
        }
        else if (oldPWD.length() >= 1) {
          String s = AppCore.getText(
	    AppMenuHandler.class, "CHANGE_PASSWORD_DIALOG_SUCCESS");
          mainWin.statusBar.showMessage(s, MessageLevel.INFO, 3000);
        }
	else {
          String s = AppCore.getText(
	    AppMenuHandler.class, "SET_PASSWORD_DIALOG_SUCCESS");
          mainWin.statusBar.showMessage(s, MessageLevel.INFO, 3000);
        }
      }
    }
    else {
      if (dbc.changePassword(oldPWD, passwordDialog.getPassword())) {
        String s = AppCore.getText(
	  AppMenuHandler.class, "CHANGE_PASSWORD_DIALOG_SUCCESS");
        mainWin.statusBar.showMessage(s, MessageLevel.INFO, 3000);
        ci.setPassword(passwordDialog.getPassword());
        if (dbManager.isConnected(dbc))
          dbManager.connect(
	  dbc, false, null, false);
      }
      else {
        String s = AppCore.getText(
	  AppMenuHandler.class, "CHANGE_PASSWORD_DIALOG_FAILED");
        mainWin.statusBar.showMessage(s, MessageLevel.ERROR, 10000);
      }
    }
    mainWin.updateDatabaseMenus();
  }
  
  // /////////////////////////////////////////////////////////////////////
  // Connection handling
  // /////////////////////////////////////////////////////////////////////

  /**
   * <p>Edit all connections, inclusive setting the current one.</p>
   *
   * @param dbc selected database connection. May be null. Otherwise
   *   the connection in this parameter is selected in the dialog.
   * @param edp database connection dialog or null.
   * @param selectAll select all connections.
   * @param fireIfSelected Connect to the single database selected.
   * @return The database connection dialog used.
   * @see ConnectionDialog
   */
  public static DatabaseConnectionDialog editConnections(
    DbConnection dbc, DatabaseConnectionDialog edp, boolean selectAll,
    boolean fireIfSelected) {
    DialogCache dc = DialogCache.getInstance();
    AppCore core = AppCore.getInstance();
    DatabaseManager dbManager = core.getDatabaseManager();
    MainFrame mainWindow = core.getMainWindow();
    
    // Setup database connection dialog, as it is not initialized

    if (edp == null) {
      boolean shared = dc.hasSharedInstance(DialogCache.databaseConnectionDialogId);
      edp = (DatabaseConnectionDialog)dc.request(DialogCache.databaseConnectionDialogId);
      if (shared) edp.reset();
    }
    edp.setContainer(mainWindow.dockingContainer);
    DbConnectionInfo[] dcis = dbManager.getAllConnections();
    Vector<DbConnectionInfo> dcs = new Vector(dcis.length);
    for (DbConnectionInfo dci2 : dcis)
      dcs.addElement(dci2);
    edp.setConnections(dcs);
    String curDbc = mainWindow.connectionCombo.getSelectedName();
    if (dbc != null) curDbc = dbManager.getConnectionName(dbc);
    if (curDbc != null)
      edp.select(curDbc);
    if (selectAll) edp.selectAll();

    // Edit database connections. Set the new database if options have changed.

    int ret = edp.showDialog();
    if ((ret == 1) ||
      (ret == 2)) {
      dbManager.setConnectionInfos(edp.getEditedConnections());
      mainWindow.updateDatabaseMenus();
      DbConnectionInfo[] dcs2 = edp.getEditedConnections();
      if ((dcs2!=null) && (dcs2.length==1)) {
        String newName = dcs2[0].getName(null);
        if (newName!=null)
          mainWindow.connectionCombo.setSelection(newName);
      }
      dbManager.setPendingConnection((DbConnectionInfo)null);
      
      // Connect to the single selected connection if requested.
      
      if ((ret == 2) && (fireIfSelected) &&
        (dcs2!=null) && (dcs2.length==1)) {
        DbConnectionInfo ci = dcs2[0];
        if ((ci.getUrl(null) != null)
            && (ci.isValid()) && (ci.validate(
            ((Database) dbManager).getContext(), dbManager) == null)) {
          dbManager.openSession(ci, true, false, true, true);
        }
        else {
          String s = AppCore.getText(DatabaseManager.class,
              "INVALID_CONNECTION");
          DatabaseSetup.showErrorDialog(AppCore.getTextWithArgs(
            DatabaseManager.class, "CLIENT_ERROR_TITLE", new String[]{"(%name%)"},
            new String[]{ci.getName("")}), s, null);
        }
      }
    }
    else {
      String s = AppCore.getText(
        AppMenuHandler.class, "CONNECTIONS_UNCHANGED");
      mainWindow.statusBar.showMessage(s, MessageLevel.INFO, 5000);
    }
    
    return edp;
  }
  
  // /////////////////////////////////////////////////////////////////////
  // Options handling
  // /////////////////////////////////////////////////////////////////////

  /**
   * <p>Let the user change the options and apply them.</p>
   */
  public static void applyOptions() {
    DialogCache dc = DialogCache.getInstance();
    AppCore core = AppCore.getInstance();
    MainFrame mainWindow = core.getMainWindow();
    OptionsManager opt = core.getSettings();

    // Setup options dialog.

    OptionsDialog optDialog = (OptionsDialog)dc.request(DialogCache.optionsDialogId);
    optDialog.reset();

    // Update options in the main window
    
    int ret = optDialog.showOptions();
    if (ret==1) {
      ConfigStore config = opt.getConfig();
      
      core.applySettings();
      
      // Update printing options.

      String initName = PrintingOptions.getPrinterName(
        "OptionsPrinting", opt.getConfig(), "");
      mainWindow.getDockingContainer().getPrintManager().setPrinter(
	initName != null && !initName.trim().isEmpty() ? initName : null);
      
      // Update GUI options.
      
      int fontSize = OptionsInt.getGuiPage(
        "OptionsGUI", opt.getConfig(), 100);
      LookAndFeelManager.getInstance().setScale(fontSize, true);

      // Update file options
      boolean showSymlinks = FilesOptions.getShowLinks("OptionsFiles",
        opt.getConfig(), true);
      FileSettings.getInstance().setShowLinks(showSymlinks);
      
      // DnD options

      DockingContainer dockingContainer = mainWindow.dockingContainer;
      boolean isDragActive = OptionsBool.isEnabled(
        "OptionsDragAndDrop", config);
      DockableWindow[] dccs = dockingContainer.getWindows(
	FileEditorConfig.class);
      if (dccs.length >= 1) {
        FileEditorConfig fec = (FileEditorConfig)dccs[0];
        boolean b = OptionsBool.isOptionEnabled(
            "OptionsDragAndDrop", config, "DND_FSWINDOW_DRAG");
        fec.setDragEnabled(isDragActive && b);
      }
      dccs = dockingContainer.getWindows(
	VfsPanelConfig.class);
      if (dccs.length >= 1) {
        VfsPanelConfig vfsc = (VfsPanelConfig)dccs[0];
        boolean b = OptionsBool.isOptionEnabled(
            "OptionsDragAndDrop", config, "DND_VFSWINDOW_DRAG");
        vfsc.setDragEnabled(isDragActive && b);
      }

      // Docking options

      boolean dockOrTab = DockingOptions.isDocking(
        "OptionsDocking", config, true);
      dockingContainer.setDocking(dockOrTab);
      KeyStroke ks = dockOrTab?KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0):null;
      mainWindow.menuHideWindow_I18N.setAccelerator(ks);
      
      dockingContainer.setDockingLayout(DockingOptions.getLayout(
          "OptionsDocking", config, DockingOptions.LAYOUT_DEFAULT));

      boolean showStartWithEnabled = DockingOptions.isShowStartWith(
        "OptionsDocking", config, true);
      boolean showStartOnceEnabled = DockingOptions.isShowStartOnce(
        "OptionsDocking", config, true);
      dockingContainer.setStartOptions(showStartWithEnabled, showStartOnceEnabled);
      
      // Network options
      boolean isMonitoringEnabled = VfsOptions.isMonitoring(
        "OptionsVFS", opt.getConfig(), true);
      int warnTimeout = VfsOptions.getWarnSeconds(
        "OptionsVFS", opt.getConfig(), 5);
      VFSLibSettings.getManagerNetwork().setMonitored(isMonitoringEnabled);
      VFSLibSettings.getManagerNetwork().setAutoWarnSeconds(warnTimeout);
      
      String s = AppCore.getText(
        AppMenuHandler.class, "OPTIONS_APPLIED");
      mainWindow.statusBar.showMessage(s, MessageLevel.INFO, 5000);
    }
    else {
      String s = AppCore.getText(
        AppMenuHandler.class, "OPTIONS_UNCHANGED");
      mainWindow.statusBar.showMessage(s, MessageLevel.INFO, 5000);
    }
  }
  
  // /////////////////////////////////////////////////////////////////////
  // Interface implementations
  // /////////////////////////////////////////////////////////////////////

  /**
   * {@inheritDoc}
   */
  public void handleAbout(AboutEvent e) {
    StatusDialog d = (StatusDialog)DialogCache.getInstance().request(DialogCache.statusDialogId);
    d.selectPanel(InfoTab.class.getName());
    d.showAbout();
  }

  /**
   * {@inheritDoc}
   */
  public void handlePreferences(PreferencesEvent e) {
    applyOptions();
  }

  /**
   * {@inheritDoc}
   */
  public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
    if (tryQuit(false, true))
      response.cancelQuit();
    else
      response.performQuit();
  }
  
  // /////////////////////////////////////////////////////////////////////
  // Various
  // /////////////////////////////////////////////////////////////////////

  /**
   * <p>Let the user edit the tables, even without connecting to
   * the database displayed.</p>
   *
   * @param dbc the database connection this is executed for.
   * @param relativeTo the component the dialog is placed relative to.
   */
  public static void manageTables(DbConnection dbc, Component relativeTo) {
    OptionsManager opt = AppCore.getInstance().getSettings();
    TableManagerPanel panel = new TableManagerPanel();
    StandardDialog d = StandardDialog.create(
      relativeTo,
      AppCore.getText(AppMenuHandler.class, "MANAGE_TABLES_TITLE"),
      null, null, panel);
    d.getOkButton().getParent().remove(d.getOkButton());
    d.getCancelButton().setText(AppCore.getText(AppMenuHandler.class, "CLOSE"));
    d.setCancelable(false);
    Dimension dim = new Dimension(600, 450);
    d.setSize(dim);
    if (relativeTo instanceof Window)
      d.setLocation(WindowUtil.getCenteredLocation(
        (Window)relativeTo, dim.width, dim.height));
    panel.setCloseButton(d.getCancelButton());
    panel.setConnection(dbc);
    d.setHelpId(AppCore.getDbString(
      "BATTMAN_HELP_ID_MANAGE_DATABASE"));
    d.setCloseKey(KeyEvent.VK_ESCAPE);
    AppCore.getInstance().showAppMenuDialog((JDialog)d);
    opt.registerUnit("ManageDBDialog", d);
    d.toFront();
    d.open();
  }  
  
  /**
   * <p>Uninstall the program asking confirmation.</p>
   *
   * @param clean cleanly uninstall
   */
  protected void uninstall(boolean clean) {
    String url = System.getProperty("com.lf.restart.url", "");
    if (ArrayUtil.isJnlp()) {
      AppCore core = AppCore.getInstance();
      MainFrame mainWindow = core.getMainWindow();
      License license = core.getLicenseInfo();
      DeployProperties props = core.getDeployProps();

      // Ask user

      ChoiceDialog d = ChoiceDialog.createQuestion(mainWindow.dockingContainer);
      d.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_CHOICE_DIALOG_UNINSTALL"));
      String textId = "ASK_UNINSTALL";
      if (clean) textId = "ASK_CLEAN_UNINSTALL";
      d.setMessage(AppCore.getText(AppMenuHandler.class, textId));
      d.setCloseKey(KeyEvent.VK_ESCAPE);
      AppCore.getInstance().showAppMenuDialog((JDialog) d);
      d.setSize(new Dimension(440, 220));
      d.addButton(AppCore.getText(AppMenuHandler.class, "BUTTON_UNINSTALL"));
      d.addButton(2);
      d.setDefaultButton(1);
      final String unitName = "Uninstall";
      AppCore.registerUnit(unitName, d);
      int ret = d.showDialog();
      AppCore.unregisterUnitByName(unitName);
      if (ret != 0) return;
      
      // Run "uninstall" helper program

      ArrayUtil.runHelper("-uninstall "+url);
      
      // Notify the server, if reachable and the license is activated
      
      URL dfusURL = props.getServerUrl();
      if (clean) {

        // Save and close without exiting
        
        if (tryQuit(false, false)) return;

        // Clean all

        File dir = core.getWorkDir();
        FileUtil.deleteFiles(dir, false);
        FileUtil.deleteFiles(dir, true);
        if ((dfusURL != null) && (license.isActivated())) {
          if (NetUtil.isReachable(5000))
            ArrayUtil.openUrl(String.valueOf(dfusURL));
        }
        AppCore.exit(0);
      }
      else {
        if ((dfusURL != null) && (license.isActivated())) {
          if (NetUtil.isReachable(5000))
            ArrayUtil.openUrl(String.valueOf(dfusURL));
        }
        tryQuit(true, true);
      }
    }
  }
  
  /**
   * <p>Show the database session window. If it holds no session yet, a
   * session is opened for the connection selected in the tool bar; on
   * the first start this is the embedded database, which is created
   * then.</p>
   *
   * @param connect connect to the database of a new session.
   */
  public static void showDbSession(boolean connect) {
    AppCore core = AppCore.getInstance();
    MainFrame mainWindow = core.getMainWindow();
    DbSessionWindowInfo sessionWindow = (DbSessionWindowInfo)
      mainWindow.getDockingContainer().getWindow(DbSessionWindowInfo.class);
    if (sessionWindow == null) return;
    ConnectionComboBoxItem item = (ConnectionComboBoxItem)
      mainWindow.connectionCombo.getSelectedItem();
    if ((sessionWindow.getActiveElement() == null) && (item != null))
      core.getDatabaseManager().openSession(item.getValue(), connect,
        false, true, true);
    mainWindow.getDockingContainer().showWindow(sessionWindow);
  }

  /**
   * <p>Check flags against a mask: a set mask requires the flag.</p>
   *
   * @param mask the mask.
   * @param flags the flags.
   * @return true if the flags match the mask.
   */
  public boolean matches(boolean mask, boolean flags) {
    return !mask || flags;
  }

  /**
   * <p>Start the update of the application as the menu item Check for
   * Updates does, e.g. when a database needs a newer application.</p>
   *
   * @param interactive show the update dialog.
   * @param quit quit the application after the update dialog.
   */
  public void startUpdate(boolean interactive, boolean quit) {
    MainFrame mainWindow = AppCore.getInstance().getMainWindow();
    if (interactive)
      actionPerformed(new ActionEvent(mainWindow.menuItemUpdate_I18N,
        ActionEvent.ACTION_PERFORMED,
        mainWindow.menuItemUpdate_I18N.getActionCommand()));
    if (quit)
      SwingUtilities.invokeLater(new RefreshTask(this));
  }

  // /////////////////////////////////////////////////////////////////////
  // SerialPort handling
  // /////////////////////////////////////////////////////////////////////

  /**
   * <p>Make sure a database is available and open the serial port
   * dialog.</p>
   * <p>For a personal edition license, the embedded database is created
   * and started if requested. Otherwise the user chooses the connection
   * first.</p>
   *
   * @param largeDatabase try to use the embedded database
   * @see #editConnections(DbConnection, ConnectionDialog,
   *   boolean, boolean)
   */
  public static void ensureDatabase(boolean largeDatabase) {
    if (!SwingUtilities.isEventDispatchThread()) {
      Thread.dumpStack();
      return;
    }
    AppCore core = AppCore.getInstance();
    License license = core.getLicenseInfo();
    MainFrame mainWindow = core.getMainWindow();
    if ((largeDatabase) && (license!=null) && (license.isPersonalEdition())) {
      try {
        DatabaseManager dbManager = core.getDatabaseManager();
        DbConnectionInfo[] dcis = dbManager.getConnections(
          JavaDBEmbeddedConnector.class.getName());
	DbConnectionInfo ci = null;
        if (dcis.length >= 1)
	  ci = dcis[0];
        else {

          // Create new embedded connection and update menu
	  
	  ci = DatabaseSetup.createEmbeddedConnectors(dbManager)[0];
	  dbManager.addConnection(
	    ci.getKey(null), ci);
          mainWindow.updateDatabaseMenus();
        }
        
        // Start embedded database
        
        String classname = JavaDBEmbeddedConnector.class.getName();
        final boolean b = core.getDatabaseManager().startDatabase(classname);
        mainWindow.setEmbeddedButtonState(b);
        if (b) {
          dbManager.openSession(ci, true, false, false, true);
          mainWindow.updateDatabaseMenus();
          openSerialPort();
          return;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Otherwise ask, where to store data

    if (chooseConnection() != 2)
      openSerialPort();
  }
  
  /**
   * <p>Choose database to connect to or create one with the database
   * wizard.</p>
   * <p>The embedded database connection is created before the wizard is
   * opened, if it does not exist yet.</p>
   *
   * @return the result of the wizard, or -1 if not called from the event
   *   dispatch thread.
   */
  public static int chooseConnection() {
    if (!SwingUtilities.isEventDispatchThread()) {
      Thread.dumpStack();
      return -1;
    }

    DialogCache dc = DialogCache.getInstance();
    AppCore core = AppCore.getInstance();
    MainFrame mainWindow = core.getMainWindow();

    // Initialize dialog
    
    boolean shared = dc.hasSharedInstance(DialogCache.databaseWizardId);
    DatabaseWizard wizard = (DatabaseWizard)dc.request(DialogCache.databaseWizardId);
    if (shared) wizard.reset();
    DatabaseManager dbManager = core.getDatabaseManager();
    DbConnectionInfo[] dcis = dbManager.getConnections(
      JavaDBEmbeddedConnector.class.getName());
    DbConnectionInfo ci = null;
    
    // Use the existing embedded connection or create a new one

    if (dcis.length >= 1)
      wizard.setConnection(dcis[0]);
    else {
      ci = DatabaseSetup.createEmbeddedConnectors(dbManager)[0];
      wizard.setConnection(ci);
      dbManager.addConnection(
        ci.getKey(null), ci);
      mainWindow.updateDatabaseMenus();
    }

    final int b = wizard.showWizard();
    String connName = null;

    if (b==1) {
      WizardResult result = wizard.getResult();

      // Get connection info, to display the
      // correct database connectors immediately

      ci = result.getConnection();
      if (result.shouldStore() && (ci != null)) {
        final String key = ci.getKey("");

        // Do not add it, if a connection with this key exists

        if (dbManager.findConnection(key) == null) {
	  dbManager.addConnection(key, ci);
	  connName = ci.getName("");
        }
        if (result.shouldConnect())
          dbManager.openSession(
	    ci, true, false, false, true);
      }
    }
    mainWindow.updateDatabaseMenus();
    if (connName != null)
      mainWindow.connectionCombo.setSelection(connName);
    wizard.reset();
    return b;
  }
  
  /**
   * <p>Open serial dialog for selected serial ports and device.</p>
   * <p>If the selected serial port can not be opened, a message is
   * shown.</p>
   *
   * @return the result of the wizard, or -1 if not called from the event
   *   dispatch thread.
   */
  public static int openSerialPort() {
    if (!SwingUtilities.isEventDispatchThread()) {
      Thread.dumpStack();
      return -1;
    }

    DialogCache dc = DialogCache.getInstance();
    AppCore core = AppCore.getInstance();
    MainFrame mainWindow = core.getMainWindow();

    // Select serial port, database and device

    boolean shared = dc.hasSharedInstance(DialogCache.deviceWizardId);
    SelectionWizard wizard =
      (SelectionWizard)dc.request(DialogCache.deviceWizardId);
    if (shared) wizard.resetPanels();
    final int ret = wizard.showWizard();
    if (ret == 1) {
      String portname = wizard.getSerialPanel().getSelectedPort();
      DatabaseDevicePanel devicePanel = wizard.getDevicePanel();
      DbConnection driver =
	devicePanel.getSelectedDevice();
      int deviceType =
	devicePanel.getSelectedDeviceId();
      if ((portname!=null) && (driver!=null) && (deviceType!=-1)) {

        // Open serial port now
        
        SerialPort serial = SerialPortRegistry.getInstance().requestPort(portname);
        if (serial!=null) {

          // Use a separate configuration name for each serial port window

          final String configName = "SerialPortWindow_"+portname;
          core.getSettings().getConfig().setSection(configName);

          SerialPortWindow window = SerialPortWindow.createWindow(serial);
          mainWindow.getDockingContainer().addWindow(window, true);
          window.selectDevice(driver, deviceType);
          mainWindow.updateSerialPortMenu(null, null, false);
        }
        else {
          String s = AppCore.getTextWithArgs(
            AppMenuHandler.class, "SERIAL_PORT_USED",
            new String[] { "(%name%)" }, new String[] { portname });
          mainWindow.statusBar.showMessage(s, MessageLevel.ERROR, 30000);
        }
      }
    }

    wizard.resetPanels();
    return ret;
  }
}
