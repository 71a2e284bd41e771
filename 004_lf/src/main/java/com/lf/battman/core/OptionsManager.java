/*
 * Builds and manages the application's user settings on top of the shared options base. The
 * constructor creates the per-user license, download, database and device-data folders under the
 * home directory, unpacks a bundled database on first run, registers one configurable unit per
 * options page under a string key, and then points the local data cache at its folder.
 * buildOptions assembles a fresh store of defaults and the file-type map, saveOptions writes that
 * store to the settings, and loadOptions reads the settings back and applies the file-type map
 * built by buildOptions. getSetting, setSetting and getFileType translate well-known string keys
 * into reads and writes on the shared store, falling back to caller or resource defaults.
 */
package com.lf.battman.core;

import com.lf.battman.logging.DeviceLoggingPanel;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.backup.BackupManager;
import com.lf.commons.config.ConfigFiles;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.io.FileFilter;
import com.lf.commons.io.FileUtil;
import com.lf.commons.io.LocalDataCache;
import com.lf.commons.io.ZipUtil;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.options.OptionsBase;
import com.lf.commons.options.SettingsProvider;
import com.lf.commons.print.PrintManager;
import com.lf.commons.ui.ChooserStyle;
import com.lf.commons.ui.DatabaseConnections;
import com.lf.commons.swing.EvaluationDialog;
import com.lf.commons.ui.PgpEncryption;
import com.lf.commons.ui.options.DatabaseSessionOptions;
import com.lf.commons.ui.options.DialogOptions;
import com.lf.commons.ui.options.DockingOptions;
import com.lf.commons.ui.options.DownloadOptions;
import com.lf.commons.ui.options.EditorOptions;
import com.lf.commons.ui.options.EnergyOptions;
import com.lf.commons.ui.options.FileSystemOptions;
import com.lf.commons.ui.options.FileType;
import com.lf.commons.ui.options.FileTypeOptions;
import com.lf.commons.ui.options.FilesOptions;
import com.lf.commons.ui.options.OptionsBool;
import com.lf.commons.ui.options.OptionsInt;
import com.lf.commons.ui.options.PrintingOptions;
import com.lf.commons.ui.options.SupportOptions;
import com.lf.commons.ui.options.SuppressedOptions;
import com.lf.commons.ui.options.VfsOptions;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.OptionMap;
import com.lf.commons.util.Platform;

import java.beans.Beans;
import java.io.File;
import java.net.URL;

import javax.print.PrintService;

/**
 * The application's options handler.
 * Options (user settings) are registered here as configurable units and may be accessed/manipulated through this class.
 */

public class OptionsManager extends OptionsBase implements SettingsProvider {

  /**
   * Only meant for design time (bean builders); throws otherwise.
   */
  public OptionsManager() {
    // Beans.isDesignTime is true only inside a bean builder, so any normal call with this
    // constructor fails at once and leaves no half-built manager with null folders.
    try {
      if (!Beans.isDesignTime())
        throw new InstantiationException("Do not use this constructor!");
    } catch (Throwable thrown) {
      // InstantiationException is checked and the constructor declares nothing, so rethrow passes
      // it on unchanged without wrapping. Any Throwable from the check ends up here, not only the
      // one thrown above.
      throw rethrow(thrown);
    }
  }

  /**
   * The identifier of the file filter for choosing configuration archives
   */
  public static final String FILTER_CONFIG_ARCHIVE_FILES = "FILTER_CONFIG_ARCHIVE_FILES";

  /**
   * The identifier of the XML file (choosing backup files in XML format)
   */
  public static final String FILTER_BACKUP_XML = "FilterBackupXML";

  /**
   * The identifier of the ZIP file filter (choosing compressed files)
   */
  public static final String FILTER_BACKUP_ZIP = "FilterBackupZIP";

  /**
   * The identifier of the PGP file filter (choosing encrypted files)
   */
  public static final String FILTER_LICENSE_PGP = "FilterLicensePGP";

  /**
   * The identifier of the BMP file filter (choosing images in BMP format)
   */
  public static final String FILTER_IMAGE_BMP = "FilterImageBMP";

  /**
   * The identifier of the JPG file filter (choosing images in JPEG format)
   */
  public static final String FILTER_IMAGE_JPEG = "FilterImageJPEG";

  /**
   * The identifier of the WBMP file filter (choosing images in WBMP format)
   */
  public static final String FILTER_IMAGE_WBMP = "FilterImageWBMP";

  /**
   * The identifier of the PNG file filter (choosing images in PNG format)
   */
  public static final String FILTER_IMAGE_PNG = "FilterImagePNG";

  /**
   * The identifier of the GIF file filter (choosing images in GIF format)
   */
  public static final String FILTER_IMAGE_GIF = "FilterImageGIF";

  /**
   * The identifier of the file filter in editor dialogs for editing text files
   */
  public static final String FILTER_EDITOR_TEXT = "FILTER_EDITOR_TEXT";

  /**
   * The identifier of the file filter in editor dialogs for editing XML files
   */
  public static final String FILTER_EDITOR_XML = "FILTER_EDITOR_XML";

  /**
   * The identifier of the file filter in editor dialogs for editing Java property files
   */
  public static final String FILTER_EDITOR_PROPERTIES = "FILTER_EDITOR_PROPERTIES";

  /**
   * The identifier of the file filter for choosing file logs
   */
  public static final String FILTER_FILE_LOGS = "FILTER_FILE_LOGS";

  /**
   * The identifier of the XML file filter for choosing database connections
   */
  public static final String FILTER_DB_CONN_XML = "FilterDBConnXML";

  /**
   * The identifier of the component for remembering/suppressing the dialog showing the
   * event dispatch thread (EDT) was hanging for unexpected long
   */
  public static final String SUPPRESSED_EDT_HANG = "SUPPRESSED_EDT_HANG";

  /**
   * The identifier of the component for remembering/suppressing the dialog showing the
   * application died/stalled for unexpected long
   */
  public static final String SUPPRESSED_APP_DIED = "SUPPRESSED_APP_DIED";

  /**
   * The identifier of the component for remembering/suppressing the dialog prompting the user
   * about restarting the JNLP application
   */
  public static final String SUPPRESSED_RESTART_JNLP = "SUPPRESSED_RESTART_JNLP";

  /**
   * The identifier of the component for remembering/suppressing the dialog regarding file logs
   */
  public static final String SUPPRESSED_FILE_LOGS = "SUPPRESSED_FILE_LOGS";

  /**
   * The identifier of the component for remembering/suppressing the dialog shown when
   * closing a file session (VFS) tab
   */
  public static final String SUPPRESSED_VFSTAB_CLOSE = "SUPPRESSED_VFSTAB_CLOSE";

  /**
   * The identifier of the component for remembering/suppressing the dialog shown when
   * closing a database session tab
   */
  public static final String SUPPRESSED_DBTAB_CLOSE = "SUPPRESSED_DBTAB_CLOSE";

  /**
   * The identifier of the component for remembering/suppressing the dialog regarding
   * synchronized table navigation
   */
  public static final String SUPPRESSED_SYNC_TABLENAVI = "SUPPRESSED_SYNC_TABLENAVI";

  /**
   * The identifier of the component for remembering/suppressing the DnD initiating in a file system window
   */
  public static final String DND_FSWINDOW_DRAG = "DND_FSWINDOW_DRAG";

  /**
   * The identifier of the component for remembering/suppressing the DnD initiating in a file session (VFS) window
   */
  public static final String DND_VFSWINDOW_DRAG = "DND_VFSWINDOW_DRAG";

  /**
   * The string constants from here on are public keys whose values are the exact text stored in
   * the configuration, so changing a value means existing saved settings under the old text are no
   * longer found.
   */
  public static final String SETTINGS = "Settings";

  public static final String MAIN_WINDOW = "MainWindow";
  public static final String STATUS_DIALOG = "StatusDialog";

  public static final String UPDATE_TAB = "UpdateTab";
  public static final String APPLICATION_TAB = "ApplicationTab";
  public static final String OS_TAB = "OSTab";
  public static final String JAVA_TAB = "JavaTab";
  public static final String FONT_TAB = "FontTab";
  public static final String ENCODING_TAB = "EncodingTab";
  public static final String UI_TAB = "UITab";
  public static final String FACTORY_TAB = "FactoryTab";
  public static final String THREAD_TAB = "ThreadTab";
  public static final String PLAF_TAB = "PLAFTab";
  public static final String CRON_TAB = "CronTab";
  public static final String CAPTURE_DIALOG = "CaptureDialog";
  public static final String HELP_DIALOG = "HelpDialog";
  public static final String RELEASE_NOTES = "ReleaseNotes";
  public static final String REGISTER_DIALOG = "RegisterDialog";
  public static final String FILE_DIALOG_SHOT = "FileDialogShot";
  public static final String STATUS_BAR = "StatusBar";
  public static final String OUTPUT = "Output";
  public static final String LOG_FILE_TAB = "LogFileTab";
  public static final String TASKS = "Tasks";
  public static final String SEARCH_OPTIONS = "SearchOptions";
  public static final String FILTER_OPTIONS = "FilterOptions";
  public static final String FILE_SEARCH_OPTIONS = "FileSearchOptions";
  public static final String FIND = "Find";
  public static final String FIND_RESULTS = "FindResults";
  public static final String FILE_SYSTEM = "FileSystem";
  public static final String UPDATES = "Updates";
  public static final String RESULTS = "Results";
  public static final String DB_SESSION_EMBEDDED = "DBSessionEmbedded";
  public static final String MAX_MEMORY = "MaxMemory";
  public static final String RESET_WINDOWS = "ResetWindows";
  public static final String RESTART_RETRY = "RestartRetry";
  public static final String SAVE_CONFIG = "SaveConfig";
  public static final String SAVE_CONFIG_STOP_DB = "SaveConfigStopDB";
  public static final String UNINSTALL = "Uninstall";
  public static final String RESTART_INSTALLER = "RestartInstaller";
  public static final String RESTART_JNLP = "RestartJNLP";
  public static final String WINDOW_CONFIGURATOR = "WindowConfigurator";
  public static final String FILE_DIALOG_EXPORT = "FileDialogExport";
  public static final String EXPORT_ERROR = "ExportError";
  public static final String OUT_OF_MEMORY = "OutOfMemory";
  public static final String PDF_RETRY = "PDFRetry";
  public static final String TRIAL_HINT = "TrialHint";
  public static final String JAVA_DB_LOG_FILE_TAB = "JavaDBLogFileTab";

  public static final String DATA_GENERATOR = "DataGenerator";
  public static final String DELETE_DATA = "DeleteData";
  public static final String TABBED_SESSION = "TabbedSession";
  public static final String BACKUP_CREATE_WIZARD = "BackupCreateWizard";
  public static final String BACKUP_RESTORE_WIZARD = "BackupRestoreWizard";
  public static final String DATABASE_CONNECTION_DIALOG = "DatabaseConnectionDialog";
  public static final String DATABASE_MANAGER = "DatabaseManager";
  public static final String DELETE_CONNECTIONS = "DeleteConnections";

  /**
   * Several of these values are also written as literals in this class, for example "OptionsFiles"
   * and "OptionsDialogs" in the constructor, getSetting and buildOptions, so a changed value here
   * must be matched in every such literal or units, defaults and lookups will use different keys.
   */
  public static final String OPTIONS_DIALOG = "OptionsDialog";
  public static final String OPTIONS_FILES = "OptionsFiles";
  public static final String OPTIONS_FILE_TYPES = "OptionsFileTypes";
  public static final String OPTIONS_DOWNLOAD = "OptionsDownload";
  public static final String OPTIONS_DOCKING = "OptionsDocking";
  public static final String OPTIONS_FILE_SYSTEM = "OptionsFileSystem";
  public static final String OPTIONS_DEVICES = "OptionsDevices";
  public static final String OPTIONS_DIALOGS = "OptionsDialogs";
  public static final String OPTIONS_SUPPRESSED = "OptionsSuppressed";
  public static final String OPTIONS_DRAG_AND_DROP = "OptionsDragAndDrop";
  public static final String EDT_HANG = "EDTHang";
  public static final String OPTIONS_GUI = "OptionsGUI";
  public static final String SUPPORT_DATA_CHOOSER = "SupportDataChooser";
  public static final String APP_DIED = "AppDied";
  public static final String PERIODIC_TAB = "PeriodicTab";
  public static final String DB_CREATOR_TASK_DIALOG = "DBCreatorTaskDialog";
  public static final String DB_UPDATER_TASK_DIALOG = "DBUpdaterTaskDialog";
  public static final String DATA_GENERATOR_TASK_DIALOG = "DataGeneratorTaskDialog";
  public static final String BACKUP_CREATOR_TASK_DIALOG = "BackupCreatorTaskDialog";
  public static final String BACKUP_IMPORTER_TASK_DIALOG = "BackupImporterTaskDialog";
  public static final String FILE_EDITOR = "FileEditor";

  public static final String RETRY_CONNECT_TASK_DIALOG = "RetryConnectTaskDialog";
  public static final String ASK_RESTART_TASK_DIALOG = "AskRestartTaskDialog";
  public static final String DOWNLOAD_MANUAL_TASK_DIALOG = "DownloadManualTaskDialog";
  public static final String DOWNLOAD_MANUAL_TASK_DIALOG_ALT = "DownloadManualTaskDialog";

  public static final String VFS = "VFS";
  public static final String VFS_FIND_RESULTS = "VFSFindResults";
  public static final String OPTIONS_VFS = "OptionsVFS";

  public static final String OPTIONS_EDITOR = "OptionsEditor";
  public static final String OPTIONS_SUPPORT = "OptionsSupport";
  public static final String INPUT_FORM_DIALOG_CLIENT_FORM = "InputFormDialog.ClientForm";
  public static final String SESSION_TAB_ORGANIZATION = "SessionTabOrganization";
  public static final String SESSION_TAB_MEASUREMENT = "SessionTabMeasurement";
  public static final String OPTIONS_DATABASE_SESSION = "OptionsDatabaseSession";
  public static final String OPTIONS_PRINTING = "OptionsPrinting";
  public static final String ASK_DELETE_ORGANIZATION_DIALOG = "AskDeleteOrganizationDialog";
  public static final String ASK_DELETE_MEASUREMENT_DIALOG = "AskDeleteMeasurementDialog";
  public static final String ORGANIZATION_FORM_DIALOG = "OrganizationFormDialog";

  public static final String OPTIONS_ENERGY = "OptionsEnergy";
  public static final String NETWORK_CONNECTIONS = "NetworkConnections";

  public static final String BATTERY_FORM_DIALOG = "BatteryFormDialog";
  public static final String SESSION_TAB_BATTERY = "SessionTabBattery";
  public static final String ASK_DELETE_BATTERY_DIALOG = "AskDeleteBatteryDialog";
  public static final String SESSION_TAB_MY_BATTERY = "SessionTabMyBattery";
  public static final String MY_BATTERY_FORM_DIALOG = "MyBatteryFormDialog";

  public static final String SESSION_TAB_LOCATION = "SessionTabLocation";
  public static final String LOCATION_FORM_DIALOG = "LocationFormDialog";
  public static final String ASK_DELETE_LOCATION_DIALOG = "AskDeleteLocationDialog";

  public static final String DELETE_LIFECYCLE_DIALOG = "DeleteLifecycleDialog";
  public static final String LIFECYCLE_FORM_DIALOG = "LifecycleFormDialog";
  public static final String FILE_DIALOG_LOCATION_PHOTO = "FileDialogLocationPhoto";
  public static final String FILE_DIALOG_BATTERY_PHOTO = "FileDialogBatteryPhoto";
  public static final String DEVICE_FORM_DIALOG = "DeviceFormDialog";
  public static final String FILE_DIALOG_DEVICE_PHOTO = "FileDialogDevicePhoto";
  public static final String DEVICE_CUSTOM = "DeviceCustom";
  public static final String DELETE_DEVICE_DIALOG = "DeleteDeviceDialog";
  public static final String SERIAL_PORT_WINDOW = "SerialPortWindow";
  public static final String CUSTOM_DIALOG_BATTERY_CHOOSER = "CustomDialogBatteryChooser";
  public static final String FILE_DIALOG_FILE_LOGS = "FileDialogFileLogs";
  public static final String CUSTOM_DIALOG_FILE_LOGS = "CustomDialogFileLogs";
  public static final String LOG_IMPORTER_TASK_DIALOG = "LogImporterTaskDialog";
  public static final String LOG_IMPORTER = "LogImporter";
  public static final String IMPORT_FILE_LOGS = "ImportFileLogs";

  public static final String MEASUREMENT_FORM_DIALOG = "MeasurementFormDialog";
  public static final String MX_SERIES_FORM_DIALOG = "MXSeriesFormDialog";
  public static final String DELETE_MXDATA_DIALOG = "DeleteMXDATADialog";
  public static final String MANAGE_DB_DIALOG = "ManageDBDialog";
  public static final String JWS_UPDATE_DIALOG = "JWSUpdateDialog";
  public static final String DATABASE_WIZARD = "DatabaseWizard";
  public static final String DEVICE_WIZARD = "DeviceWizard";

  public static final String FILE_DIALOG_DEOBFUSCATE_LOG = "FileDialogDeobfuscateLog";
  public static final String FILE_DIALOG_DEOBFUSCATE_MAP = "FileDialogDeobfuscateMap";
  public static final String FILE_DEOBFUSCATE_PREVIEW_DIALOG = "FileDeobfuscatePreviewDialog";
  public static final String FILE_DIALOG_INITIAL_DATASETS = "FileDialogInitialDatasets";
  public static final String ERROR_DIALOG = "ErrorDialog";

  public static final String USER_CUSTOM = "UserCustom";
  public static final String DELETE_USER_DIALOG = "DeleteUserDialog";
  public static final String USER_FORM_DIALOG = "UserFormDialog";

  /**
   * Set once by the constructor to home-directory subfolders that are known to exist when
   * construction succeeds; the getters below return them as they are.
   */
  protected File licenseDir;
  protected File downloadDir;
  protected File databaseDir;
  protected File devDataDir;
  /**
   * Stays null until buildOptions runs, which replaces it with a new map on each call; loadOptions
   * hands it to FileTypeOptions.load, so its contents depend on buildOptions having been called
   * first.
   */
  protected OptionMap filterTypes = null;

  /**
   * homeDir and firstRun are used right after the super call, so the base constructor has to set
   * them. AppCore must already have an instance, because its deploy properties are read at the
   * end.
   */
  public OptionsManager(File baseDir, String platform) {
    super(baseDir, platform);
    AppCore app = AppCore.getInstance();

    // Each folder path is homeDir plus the platform separator plus a fixed name, so a home of
    // /u/app gives /u/app/license. If ensureDirectory reports false the constructor throws
    // IllegalArgumentException, and every folder after that one is never created.
    licenseDir = new File(homeDir + File.separator + "license");
    if (!FileUtil.ensureDirectory(licenseDir)) throw new IllegalArgumentException("Directory " + licenseDir + " cannot be accessed");
    downloadDir = new File(homeDir + File.separator + "download");
    if (!FileUtil.ensureDirectory(downloadDir)) throw new IllegalArgumentException("Directory " + downloadDir + " cannot be accessed");
    databaseDir = new File(homeDir + File.separator + "database");
    if (!FileUtil.ensureDirectory(databaseDir)) throw new IllegalArgumentException("Directory " + databaseDir + " cannot be accessed");
    // On first run only, the embedded.zip resource on the class path is unzipped into the database
    // folder. Any exception from the lookup or the unzip is swallowed, so startup goes on and the
    // database folder may stay empty.
    if (firstRun) {
      try {
        URL url = OptionsManager.class.getResource("/com/lf/battman/resource/embedded.zip");
        ZipUtil.unzip(url, databaseDir.toString());
      } catch (Exception ignore) {
      }
    }
    // The device-data folder is created after the first-run unzip, so a failure here leaves an
    // already unpacked database folder in place.
    devDataDir = new File(homeDir + File.separator + "devdata");
    if (!FileUtil.ensureDirectory(devDataDir)) throw new IllegalArgumentException("Directory " + devDataDir + " cannot be accessed");

    // One variable is reused for every unit, so the type-specific setters below need a cast to the
    // concrete class each time.
    ConfigurableUnit config;

    config = new FilesOptions();
    registerUnit("OptionsFiles", config);

    // Each filter key gets its suffix text from a resource bundle. The same key-to-resource pairs
    // are repeated in getFileType, so a new or changed filter must be edited in both places, as
    // well as in buildOptions.
    config = new FileTypeOptions();
    registerUnit("OptionsFileTypes", config);
    ((FileTypeOptions)config).setSuffixes("FilterBackupXML", CommonsCore.getText(BackupManager.class, "BACKUP_XML_SUFFIX"));
    ((FileTypeOptions)config).setSuffixes("FilterBackupZIP", CommonsCore.getText(BackupManager.class, "BACKUP_ZIP_SUFFIX"));
    ((FileTypeOptions)config).setSuffixes(OptionsManager.FILTER_CONFIG_ARCHIVE_FILES, AppCore.getText(getClass(), "CONFIG_ARCHIVE_SUFFIX"));
    ((FileTypeOptions)config).setSuffixes("FilterLicensePGP", CommonsCore.getText(PgpEncryption.class, "ENCRYPTED_SUFFIX"));
    ((FileTypeOptions)config).setSuffixes("FilterImageBMP", CommonsCore.getText(ImageUtil.class, "IMAGE_BMP"));
    ((FileTypeOptions)config).setSuffixes("FilterImageJPEG", CommonsCore.getText(ImageUtil.class, "IMAGE_JPEG"));
    ((FileTypeOptions)config).setSuffixes("FilterImageWBMP", CommonsCore.getText(ImageUtil.class, "IMAGE_WBMP"));
    ((FileTypeOptions)config).setSuffixes("FilterImagePNG", CommonsCore.getText(ImageUtil.class, "IMAGE_PNG"));
    ((FileTypeOptions)config).setSuffixes("FilterImageGIF", CommonsCore.getText(ImageUtil.class, "IMAGE_GIF"));
    ((FileTypeOptions)config).setSuffixes(OptionsManager.FILTER_EDITOR_TEXT, AppCore.getText(getClass(), "EDITOR_TEXT_SUFFIX"));
    ((FileTypeOptions)config).setSuffixes(OptionsManager.FILTER_EDITOR_XML, AppCore.getText(getClass(), "EDITOR_XML_SUFFIX"));
    ((FileTypeOptions)config).setSuffixes(OptionsManager.FILTER_EDITOR_PROPERTIES, AppCore.getText(getClass(), "EDITOR_PROPERTIES_SUFFIX"));
    ((FileTypeOptions)config).setSuffixes(OptionsManager.FILTER_FILE_LOGS, AppCore.getText(getClass(), "FILE_LOGS_SUFFIX"));
    ((FileTypeOptions)config).setSuffixes(OptionsManager.FILTER_DB_CONN_XML, CommonsCore.getText(DatabaseConnections.class, "DBCONN_XML_SUFFIX"));

    // The download folder made above is given to the unit before registration, so the unit already
    // knows the folder when it is added.
    config = new DownloadOptions();
    ((DownloadOptions)config).setDirectory(downloadDir);
    registerUnit(OptionsManager.OPTIONS_DOWNLOAD, config);

    config = new DockingOptions();
    registerUnit("OptionsDocking", config);

    config = new FileSystemOptions();
    registerUnit("OptionsFileSystem", config);

    config = new VfsOptions();
    registerUnit(OptionsManager.OPTIONS_VFS, config);

    config = new DatabaseSessionOptions();
    registerUnit("OptionsDatabaseSession", config);

    // A panel class is registered directly as the unit for "OptionsDevices". Its slider value is
    // stored through storeSliderValue and read through loadSliderValue, and both buildOptions and
    // getSetting use 2500 as the default.
    config = new DeviceLoggingPanel();
    registerUnit("OptionsDevices", config);

    config = new DialogOptions();
    registerUnit("OptionsDialogs", config);

    config = new SuppressedOptions();
    registerUnit("OptionsSuppressed", config);

    // The drag-and-drop page is a generic boolean unit. Its enabled flag and its per-window flags
    // are seeded in buildOptions with the DND_ constants as keys.
    config = new OptionsBool();
    registerUnit("OptionsDragAndDrop", config);

    // The GUI page is a generic integer unit whose defaults are set in buildOptions.
    config = new OptionsInt();
    registerUnit("OptionsGUI", config);

    config = new EditorOptions();
    registerUnit("OptionsEditor", config);

    config = new SupportOptions();
    registerUnit("OptionsSupport", config);

    config = new EnergyOptions();
    registerUnit("OptionsEnergy", config);

    config = new PrintingOptions();
    registerUnit(OptionsManager.OPTIONS_PRINTING, config);

    // Moves the stored header version forward after an upgrade. If the stored value equals the
    // previous deployed version per DeployProperties.same, it is replaced by the current version.
    // With stored A, previous A and current B, the store ends up holding B. With stored C, nothing
    // changes.
    String path = FilesOptions.getHeaderVersion("OptionsFiles", getStore(), "");
    if (DeployProperties.same(app.getDeployProps().getPreviousVersion(), path)) {
      path = app.getDeployProps().getVersion();
      FilesOptions.setHeaderVersion("OptionsFiles", getStore(), path);
    }
    // Caching defaults to true when the store has no entry. The cache location is set before
    // caching is switched on, so the cache already has its folder when it becomes active.
    boolean caching = FilesOptions.isLocalDataCaching("OptionsFiles", getStore(), true);
    LocalDataCache.getInstance().setLocation(getLocalDataDir());
    LocalDataCache.getInstance().setCaching(caching);
  }

  @Override
  protected void finalize() {
    super.finalize();
    if (filterTypes != null)
      filterTypes.clear();
  }

  /**
   * Thin pass-through to the base unit registry, so callers outside the package can add or replace
   * a unit under a chosen key.
   */
  public void putOption(String key, ConfigurableUnit option) {
    super.putUnit(key, option);
  }

  /**
   * Adds a unit without an explicit key; the key is chosen by the base class.
   */
  public void registerOptions(ConfigurableUnit options) {
    super.addUnit(options);
  }

  /**
   * Drops the unit registered under the key through the base registry.
   */
  public void removeOption(String key) {
    super.removeUnit(key);
  }

  /**
   * Returns the option stored under the given key, or the fallback if there is none.
   */
  public Object getSetting(String key, Object fallback) {
    // The branches are tested in order with equals, so a null key throws NullPointerException
    // here. Branches that find a null result fall through to the final return of the fallback.
    // "PGPHeaderVersion" reads with an empty-string default, so a missing entry gives "" and not
    // the caller's fallback.
    if (key.equals("PGPHeaderVersion")) {
      String result = FilesOptions.getHeaderVersion("OptionsFiles", getStore(), "");
      if (result != null)
        return result;
    } else if (key.equals("FilterBackupXML")) {
      // All filter keys go through getFileType, which adds the resource suffix as the default. The
      // caller's fallback is used only when that lookup yields null.
      FileFilter result = getFileType("FilterBackupXML");
      if (result != null)
        return result;
    } else if (key.equals("FilterBackupZIP")) {
      FileFilter result = getFileType("FilterBackupZIP");
      if (result != null)
        return result;
    } else if (key.equals("FilterLicensePGP")) {
      FileFilter result = getFileType("FilterLicensePGP");
      if (result != null)
        return result;
    } else if (key.equals("FilterImageBMP")) {
      FileFilter result = getFileType("FilterImageBMP");
      if (result != null)
        return result;
    } else if (key.equals("FilterImageJPEG")) {
      FileFilter result = getFileType("FilterImageJPEG");
      if (result != null)
        return result;
    } else if (key.equals("FilterImageWBMP")) {
      FileFilter result = getFileType("FilterImageWBMP");
      if (result != null)
        return result;
    } else if (key.equals("FilterImagePNG")) {
      FileFilter result = getFileType("FilterImagePNG");
      if (result != null)
        return result;
    } else if (key.equals("FilterImageGIF")) {
      FileFilter result = getFileType("FilterImageGIF");
      if (result != null)
        return result;
    } else if (key.equals("FileSystemUnitMode")) {
      // These branches return the stored value with a default fixed here. The caller's fallback is
      // ignored for them, even when nothing is stored.
      return FileSystemOptions.getUnitMode("OptionsFileSystem", getStore(), FileSystemOptions.UNIT_MODE_DEFAULT);
    } else if (key.equals("FileSystemUnitDir")) {
      return FileSystemOptions.getUnitDir("OptionsFileSystem", getStore(), "");
    } else if (key.equals("VFSUnitMode")) {
      return VfsOptions.getUnitMode("OptionsVFS", getStore(), VfsOptions.UNIT_MODE_DEFAULT);
    } else if (key.equals("FileChooserStyle")) {
      return DialogOptions.getChooserStyle("OptionsDialogs", getStore(), DialogOptions.CHOOSER_STYLE_DEFAULT);
    } else if (key.equals("TaskDialogTimeout")) {
      // The task dialog timeout defaults to 2000 when nothing is stored, whatever fallback is
      // passed.
      return DialogOptions.getTaskDialogTimeout("OptionsDialogs", getStore(), 2000);
    } else if (key.equals("URLLocalData")) {
      return FilesOptions.isLocalData("OptionsFiles", getStore(), false);
    } else if (key.equals("URLLocalDataCaching")) {
      return FilesOptions.isLocalDataCaching("OptionsFiles", getStore(), true);
    } else if (key.equals("DatabaseSessionUnitMode")) {
      return DatabaseSessionOptions.getUnitMode("OptionsDatabaseSession", getStore(), DatabaseSessionOptions.UNIT_MODE_DEFAULT);
    } else if (key.equals("PrintingManager")) {
      // Returns live application objects rather than stored values, so AppCore must already have
      // its print manager and, for "DockingManager", its main window.
      return AppCore.getInstance().getPrintManager();
    } else if (key.equals("DefaultPrinter")) {
      // A null, empty or all-blank printer name skips the lookup, so result stays null and the
      // caller's fallback is returned. The same happens when findPrinter finds no printer by that
      // name.
      String objectName = PrintingOptions.getPrinterName("OptionsPrinting", getStore(), "");
      PrintService result = null;
      if (objectName != null && !objectName.trim().isEmpty())
        result = PrintManager.findPrinter(objectName);
      if (result != null)
        return result;
    } else if (key.equals("PrintingLogo")) {
      // The printing logo is the application's battery icon turned into an image through the
      // resource manager.
      return ImageUtil.toImage(ResourceManager.getIcon(MainFrame.batteryIcon.toString()));
    } else if (key.equals("EvaluateDialog")) {
      // The evaluation dialog comes from the dialog cache under its fixed id; if the cache gives
      // null, the fallback is returned.
      EvaluationDialog result = (EvaluationDialog)DialogCache.getInstance().request(DialogCache.evaluationDialogId);
      if (result != null)
        return result;
    } else if (key.equals("DockingManager")) {
      return AppCore.getInstance().getMainWindow().getDockingContainer();
    } else if (key.equals("FileLogThreshold")) {
      // The file-log threshold is read from the devices page with 2500 as the default, the same
      // value buildOptions stores.
      return DeviceLoggingPanel.loadSliderValue("OptionsDevices", getStore(), 2500);
    } else if (key.equals("ShowDialogVFSTabClose")) {
      // Here the fallback is the default visibility. If it is not a Boolean, the cast throws
      // ClassCastException; if it is null, unboxing throws NullPointerException. Both are caught,
      // so def stays true. For example, a fallback of "no" still yields true when nothing is
      // stored.
      boolean def = true;
      try {
        def = (Boolean)fallback;
      } catch (Exception e) {
      }
      // The answer is the stored shown-flag for the VFS tab close dialog, keyed by the same
      // constant that buildOptions seeds with true.
      return SuppressedOptions.isDialogShown("OptionsSuppressed", getStore(), OptionsManager.SUPPRESSED_VFSTAB_CLOSE, def);
    } else if (key.equals("ShowDialogDBTabClose")) {
      boolean def = true;
      try {
        def = (Boolean)fallback;
      } catch (Exception e) {
      }
      // Same pattern as the VFS branch, keyed by the database tab close constant.
      return SuppressedOptions.isDialogShown("OptionsSuppressed", getStore(), OptionsManager.SUPPRESSED_DBTAB_CLOSE, def);
    } else if (key.equals("ShowDialogSyncTableNavi")) {
      boolean def = true;
      try {
        def = (Boolean)fallback;
      } catch (Exception e) {
      }
      // Same pattern, keyed by the synchronized table navigation constant.
      return SuppressedOptions.isDialogShown("OptionsSuppressed", getStore(), OptionsManager.SUPPRESSED_SYNC_TABLENAVI, def);
    } else if (key.equals(OptionsManager.FILTER_DB_CONN_XML)) {
      // The database-connection filter is handled last but works like the other filter branches.
      FileFilter result = getFileType(OptionsManager.FILTER_DB_CONN_XML);
      if (result != null)
        return result;
    }
    // Unknown keys end here and return the fallback unchanged, so a mistyped key reads like a
    // missing setting.
    return fallback;
  }

  /**
   * Only the three dialog-shown keys are stored; any other key is ignored. The value must be a
   * Boolean: null or any other type makes the cast or unboxing throw inside the try, and the call
   * returns without storing anything.
   */
  public void setSetting(String key, Object value) {
      if (key.equals("ShowDialogVFSTabClose")) {
        try {
          // Writes to the same suppressed-dialog key that getSetting reads for
          // "ShowDialogVFSTabClose", so the two stay in step.
          SuppressedOptions.setDialogShown("OptionsSuppressed", getStore(), OptionsManager.SUPPRESSED_VFSTAB_CLOSE, ((Boolean)value).booleanValue());
        } catch (Exception e) {
        }
      } else if (key.equals("ShowDialogDBTabClose")) {
        try {
          SuppressedOptions.setDialogShown("OptionsSuppressed", getStore(), OptionsManager.SUPPRESSED_DBTAB_CLOSE, ((Boolean)value).booleanValue());
        } catch (Exception e) {
        }
      } else if (key.equals("ShowDialogSyncTableNavi")) {
        try {
          SuppressedOptions.setDialogShown("OptionsSuppressed", getStore(), OptionsManager.SUPPRESSED_SYNC_TABLENAVI, ((Boolean)value).booleanValue());
        } catch (Exception e) {
        }
      }
  }

  /**
   * Returns the folder containing the licenses.
   */
  public File getLicenseDir() {
    // Created and checked by the constructor; it is never null after a successful construction.
    return licenseDir;
  }

  /**
   * Returns the default folder for storing file downloads.
   */
  public File getDownloadDir() {
    return downloadDir;
  }

  /**
   * Returns the default folder for storing the database.
   */
  public File getDatabaseDir() {
    return databaseDir;
  }

  /**
   * Returns the default folder for storing device data.
   */
  public File getDevDataDir() {
    return devDataDir;
  }

  /**
   * Writes the store produced by buildOptions to the settings held by the base class. That build
   * also replaces filterTypes as a side effect.
   */
  protected void saveOptions() {
    ConfigStore options = buildOptions();
    ConfigFiles.save(options, super.settings);
  }

  /**
   * Builds a new store every call and fills it with the default value for each page, keyed the
   * same way as the registered units. The store is returned to the caller and is not kept in a
   * field.
   */
  public ConfigStore buildOptions() {
    ConfigStore options = new ConfigStore();
    FilesOptions.setDefaults("OptionsFiles", options, AppCore.getInstance().getDeployProps().getVersion(), false, true);
    // The map is replaced, not cleared, so a reference taken from an earlier call still holds the
    // old entries. Each entry's id matches its map key, and the keys are the same fourteen that
    // getFileType recognizes.
    filterTypes = new OptionMap(0);
    filterTypes.put("FilterBackupXML", new FileType("FilterBackupXML", "xml", 1, "text/xml", 0, false, false));
    filterTypes.put("FilterBackupZIP", new FileType("FilterBackupZIP", "zip", 1, "application/zip", 0, false, false));
    filterTypes.put(FILTER_CONFIG_ARCHIVE_FILES, FileType.forConfigArchive(FILTER_CONFIG_ARCHIVE_FILES, 0, false, false));
    filterTypes.put("FilterLicensePGP", FileType.forPgp("FilterLicensePGP", 0, false, false));
    // The image and editor filters take 3, true, true as their last three arguments, while the
    // backup, archive, PGP and connection filters take 0, false, false.
    filterTypes.put("FilterImageBMP", FileType.forBmp("FilterImageBMP", 3, true, true));
    filterTypes.put("FilterImageJPEG", FileType.forJpeg("FilterImageJPEG", 3, true, true));
    filterTypes.put("FilterImageWBMP", FileType.forWbmp("FilterImageWBMP", 3, true, true));
    filterTypes.put("FilterImagePNG", FileType.forPng("FilterImagePNG", 3, true, true));
    filterTypes.put("FilterImageGIF", FileType.forGif("FilterImageGIF", 3, true, true));
    filterTypes.put(FILTER_EDITOR_TEXT, new FileType(FILTER_EDITOR_TEXT, "txt log data", 1, "text/plain", 3, true, true));
    filterTypes.put(FILTER_EDITOR_XML, new FileType(FILTER_EDITOR_XML, "xml", 1, "text/xml", 3, true, true));
    filterTypes.put(FILTER_EDITOR_PROPERTIES, new FileType(FILTER_EDITOR_PROPERTIES, "conf properties", 1, "text/properties", 3, true, true));
    filterTypes.put(FILTER_FILE_LOGS, new FileType(FILTER_FILE_LOGS, "data", 1, "text/plain", 3, true, true));
    filterTypes.put(FILTER_DB_CONN_XML, new FileType(FILTER_DB_CONN_XML, "xml", 1, "text/xml", 0, false, false));
    // The finished map is handed to FileTypeOptions together with the store, after all fourteen
    // entries are present.
    FileTypeOptions.setDefaults("OptionsFileTypes", options, true, filterTypes);
    DownloadOptions.setDefaults(OptionsManager.OPTIONS_DOWNLOAD, options, DownloadOptions.MODE_DEFAULT, "");
    DockingOptions.setDefaults("OptionsDocking", options, true, DockingOptions.LAYOUT_DEFAULT, true, true, true);
    FileSystemOptions.setDefaults("OptionsFileSystem", options, FileSystemOptions.UNIT_MODE_DEFAULT, "");
    VfsOptions.setDefaults("OptionsVFS", options, VfsOptions.UNIT_MODE_DEFAULT, true, 5);
    DatabaseSessionOptions.setDefaults("OptionsDatabaseSession", options, DatabaseSessionOptions.UNIT_MODE_INITIAL);
    EditorOptions.setDefaults("OptionsEditor", options, EditorOptions.DEFAULT_VIEW, EditorOptions.DEFAULT_ENCODING);
    DeviceLoggingPanel.storeSliderValue("OptionsDevices", options, 2500);
    // The file chooser defaults to the platform style when Platform.prefersNativeDialogs is true,
    // and otherwise to the default style.
    DialogOptions.setDefaults("OptionsDialogs", options, (Platform.prefersNativeDialogs()) ? ChooserStyle.PLATFORM : ChooserStyle.DEFAULT, 0);
    // One map variable is reused for the suppressed-dialog, drag-and-drop and support defaults. It
    // is cleared after each hand-off and then replaced by a new map. All seven suppressed-dialog
    // keys start as true.
    OptionMap set = new OptionMap(4);
    set.put(OptionsManager.SUPPRESSED_EDT_HANG, true);
    set.put(OptionsManager.SUPPRESSED_APP_DIED, true);
    set.put(OptionsManager.SUPPRESSED_RESTART_JNLP, true);
    set.put(OptionsManager.SUPPRESSED_FILE_LOGS, true);
    set.put(OptionsManager.SUPPRESSED_VFSTAB_CLOSE, true);
    set.put(OptionsManager.SUPPRESSED_DBTAB_CLOSE, true);
    set.put(OptionsManager.SUPPRESSED_SYNC_TABLENAVI, true);
    SuppressedOptions.setDefaults("OptionsSuppressed", options, set);
    set.clear();
    // Drag and drop is enabled by default, and each window-type flag below also starts as true.
    OptionsBool.setDefaultEnabled("OptionsDragAndDrop", options, true);
    set = new OptionMap(2);
    set.put(OptionsManager.DND_FSWINDOW_DRAG, true);
    set.put(OptionsManager.DND_VFSWINDOW_DRAG, true);
    OptionsBool.setDefaultFlags("OptionsDragAndDrop", options, set);
    set.clear();
    OptionsInt.setDefaults("OptionsGUI", options, 75, true, 60, 100);
    set = new OptionMap(6);
    // Every support-data item starts as selected, so all six of these keys are true in a fresh
    // store.
    set.put("SUPPORT_MESSAGE", true);
    set.put("SUPPORT_ATTACHMENT", true);
    set.put("SUPPORT_LICENSE", true);
    set.put("SUPPORT_LOG", true);
    set.put("SUPPORT_STATUS", true);
    set.put("SUPPORT_SCREENSHOT", true);
    SupportOptions.setDefaults("OptionsSupport", options, set);
    set.clear();
    // The energy and printing defaults are passed as fixed literals; the printing call passes null
    // for one of its values.
    EnergyOptions.setDefaults("OptionsEnergy", options, 30, false);
    PrintingOptions.setDefaults("OptionsPrinting", options, 6, 150, 100, null, true, true);
    return options;
  }

  /**
   * Loads the options and applies the file type filters.
   */
  @Override
  protected void loadOptions() {
    // The base load runs first so that settings are filled before the file-type map is applied.
    // Any exception from applying it is swallowed, including the case where filterTypes is still
    // null because buildOptions has not run.
    super.loadOptions();
    try { FileTypeOptions.load("OptionsFileTypes", super.settings, filterTypes); } 
    catch (Exception e) { }
  }

  /**
   * Returns this same instance typed as the base class.
   */
  public OptionsBase asBaseOptions() {
    return this;
  }

  public FileFilter getFileType(String key) {
    // A null key gives null without touching the settings.
    if (key == null)
      return null;
    // def is the resource suffix text used when the store has no entry for the key. A key outside
    // the fourteen known filters returns null before any lookup.
    String def = null;
    if (key.equals(OptionsManager.FILTER_CONFIG_ARCHIVE_FILES)) {
      def = AppCore.getText(getClass(), "CONFIG_ARCHIVE_SUFFIX");
    } else if (key.equals("FilterBackupXML")) {
      def = CommonsCore.getText(BackupManager.class, "BACKUP_XML_SUFFIX");
    } else if (key.equals("FilterBackupZIP")) {
      def = CommonsCore.getText(BackupManager.class, "BACKUP_ZIP_SUFFIX");
    } else if (key.equals("FilterLicensePGP")) {
      def = CommonsCore.getText(PgpEncryption.class, "ENCRYPTED_SUFFIX");
    } else if (key.equals("FilterImageBMP")) {
      def = CommonsCore.getText(ImageUtil.class, "IMAGE_BMP");
    } else if (key.equals("FilterImageJPEG")) {
      def = CommonsCore.getText(ImageUtil.class, "IMAGE_JPEG");
    } else if (key.equals("FilterImageWBMP")) {
      def = CommonsCore.getText(ImageUtil.class, "IMAGE_WBMP");
    } else if (key.equals("FilterImagePNG")) {
      def = CommonsCore.getText(ImageUtil.class, "IMAGE_PNG");
    } else if (key.equals("FilterImageGIF")) {
      def = CommonsCore.getText(ImageUtil.class, "IMAGE_GIF");
    } else if (key.equals(FILTER_EDITOR_TEXT)) {
      def = AppCore.getText(OptionsManager.class, "EDITOR_TEXT_SUFFIX");
    } else if (key.equals(FILTER_EDITOR_XML)) {
      def = AppCore.getText(OptionsManager.class, "EDITOR_XML_SUFFIX");
    } else if (key.equals(FILTER_EDITOR_PROPERTIES)) {
      def = AppCore.getText(OptionsManager.class, "EDITOR_PROPERTIES_SUFFIX");
    } else if (key.equals(FILTER_FILE_LOGS)) {
      def = AppCore.getText(OptionsManager.class, "FILE_LOGS_SUFFIX");
    } else if (key.equals(FILTER_DB_CONN_XML)) {
      def = CommonsCore.getText(DatabaseConnections.class, "DBCONN_XML_SUFFIX");
    } else
      return null;
    // The lookup reads the settings under the file-types page key, passing the filter key twice
    // along with the suffix default.
    return FileTypeOptions.getFilter(settings, OptionsManager.OPTIONS_FILE_TYPES, key, def, true, key);
  }

  public FileFilter[] getFileTypes() {
    // Returns fourteen entries in fixed order, starting with the configuration archive and ending
    // with the database-connection filter. Each entry is whatever getFileType returns, so the
    // array may contain nulls.
    return new FileFilter[] { getFileType(FILTER_CONFIG_ARCHIVE_FILES), getFileType("FilterBackupXML"), getFileType("FilterBackupZIP"), getFileType("FilterLicensePGP"), getFileType("FilterImageBMP"), getFileType("FilterImageJPEG"), getFileType("FilterImageWBMP"), getFileType("FilterImagePNG"), getFileType("FilterImageGIF"), getFileType(FILTER_EDITOR_TEXT), getFileType(FILTER_EDITOR_XML), getFileType(FILTER_EDITOR_PROPERTIES), getFileType(FILTER_FILE_LOGS), getFileType(FILTER_DB_CONN_XML) };
  }

  public ConfigStore getConfig() {
    // Gives callers the shared store the base class holds, the same one getSetting and setSetting
    // work on.
    return getStore();
  }

  public boolean matchesFlags(boolean mask, boolean flags) {
    // Delegates to the application's UI state, so AppCore must be initialised before this is
    // called.
    return AppCore.getInstance().getUiState().matches(mask, flags);
  }

  /**
   * Throws the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to a type parameter is erased and is not checked at run time. At the call site T is
    // inferred as an unchecked type, so a checked Throwable leaves without being declared. The
    // RuntimeException return type only lets callers write throw rethrow(x); the method never
    // returns normally.
    throw (T) thrown;
  }

}
