package com.lf.battman.core;

import com.lf.battman.gui.AppMenuHandler;
import com.lf.battman.gui.MainFrame;
import com.lf.battman.resource.ResourceLocator;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.crypto.DerivedKey;
import com.lf.commons.crypto.KeyIds;
import com.lf.commons.crypto.KeyManager;
import com.lf.commons.crypto.KeyReader;
import com.lf.commons.crypto.LicenseKey;
import com.lf.commons.crypto.StandardKey;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.SqlConfig;
import com.lf.commons.db.SqlTexts;
import com.lf.commons.db.update.DatabaseUpdate;
import com.lf.commons.swing.ReleaseNotes;
import com.lf.commons.ui.options.OptionsInt;
import com.lf.commons.io.FileUtil;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.LocaleIconLookup;
import com.lf.commons.i18n.Texts;
import com.lf.commons.laf.LookAndFeelListener;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.laf.catalog.LookAndFeels;
import com.lf.commons.laf.info.ProductInfo;
import com.lf.commons.logging.LogCleaner;
import com.lf.commons.logging.LogFormatter;
import com.lf.commons.logging.LogPrintStream;
import com.lf.commons.messages.MessageLoader;
import com.lf.commons.messages.Messages;
import com.lf.commons.print.PrintManager;
import com.lf.commons.runtime.DataStore;
import com.lf.commons.tasks.EdtMonitor;
import com.lf.commons.tasks.Scheduler;
import com.lf.commons.tasks.TaskRunner;
import com.lf.commons.tasks.jobs.DatabaseJob;
import com.lf.commons.tasks.jobs.SystemJob;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.StringUtil;
import com.lf.commons.util.UniqueId;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSFileSystemManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SplashScreen;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.vfs2.FileObject;

/**
 * Core class of the application.
 * 
 * All parts of the program have access to essential resources.
 *
 */
public class AppCore implements ConfigurableUnit, LookAndFeelListener
{
  

  /**
   * Constant for the name of the application
   */
  public static final String APP_NAME = "BATTMAN";
  

  /**
   * Log prefix
   */
  public static final String LOG_PREFIX = "[battman] ";
  
  
  /**
   * Package name for Battman
   */
  public static final String PACKAGE_NAME = "com.lf.battman";

  /**
   * Constant for an empty text field
   */
  private static final String EMPTY_MARKER = "(empty)";
  

  /**
   * Singleton instance
   */
  protected static AppCore instance;

  
  /**
   * Has the application object been initialized fully?
   */
  private boolean initialized = false;
  

  /**
   * VFS root directory
   */
  private FileObject rootDir;

  
  /**
   * Package name for I18N
   */
  private String i18nPackage;
  
  
  /**
   * Localized messages
   */
  private Messages messages;
  
  
  /**
   * Current locale
   */
  private LocaleEntry locale;
  
  
  /**
   * Default locale
   */
  private LocaleEntry defaultLocale;
  
  
  /**
   * Encoding of the .log file
   */
  private String logEncoding;
  
  
  /**
   * Logger instance
   */
  private Logger logger;

  
  /**
   * Working directory settings
   */
  public File workDir;

  
  /**
   * Unique ID of the JVM
   */
  private String jvmId;
  
  
  /**
   * Complete path of the .log file
   */
  private String logFilePath;

  
  /**
   * Previous instance of application identified by same JVM id and pipes to log file?
   */
  private File previousLogFile;
  
  
  /**
   * Originally active output stream
   */
  private PrintStream originalOut;

  
  /**
   * Originally active error stream
   */
  private PrintStream originalErr;
  
  
  /**
   * Localized texts
   */
  private Texts texts;

  
  /**
   * Default texts
   */
  private Texts defaultTexts;
  
  
  /**
   * Application settings manager
   */
  private OptionsManager settings;
  
  
  /**
   * The main GUI window
   */
  private MainFrame mainWindow;
  
  
  /**
   * UI state management
   */
  private AppMenuHandler uiState;
  
  
  /**
   * Arguments to the program
   */
  private String[] args;
  
  
  /**
   * File arguments to the program
   */
  private String[] files;
  
  
  /**
   * URL arguments to the program
   */
  private String[] urls;
  
  
  /**
   * Handler for all cryptography-relevant stuff
   */
  private KeyManager keyStore;
  
  
  /**
   * License info
   */
  private License licenseInfo;

  
  /**
   * Scheduler to start jobs
   */
  private Scheduler scheduler;
  
  
  /**
   * Task runner
   */
  private TaskRunner taskRunner;
  
  
  /**
   * Properties read at start-up
   */
  private DeployProperties deployProps;
  
  
  /**
   * Title of the program
   */
  private String title;
  
  
  /**
   * Filename containing the license
   */
  private File licenseFile;
  
  
  /**
   * Filename signalling OPERATION as evaluation software
   */
  private File evaluationFile;
  
  
  /**
   * Currently active Look and Feel
   */
  private String lookAndFeel = null;
  
  
  /**
   * Currently active theme
   */
  private String theme = null;
   
  
  /**
   * Release notes
   */
  private FileObject releaseNotes;
  
  
  /**
   * Logging handler
   */
  private HelpRegistry logHandler;

  
  /**
   * Database manager
   */
  private DatabaseManager databaseManager;

  
  /**
   * Cache for all update scripts
   */
  private Hashtable updateCache;
  
  
  /**
   * Config object with SQL scripts
   */
  private SqlConfig sqlConfig;
  
  
  /**
   * Identification of the administrative account
   */
  private String adminId = "admin.random";
  
  
  /**
   * Key size to be used with newly created keys.
   */
  private int keySize = 64;
  
  
  /**
   * EDT monitor
   */
  private EdtMonitor edtMonitor = null;
  
  
  /**
   * Trial key
   */
  private LicenseKey trialKey = null;

  
  /**
   * Product key
   */
  private LicenseKey productKey = null;
  

  /**
   * Secondary product key
   */
  private LicenseKey secondaryKey = null;

  
  /**
   * Text describing the license
   */
  private FileObject licenseText;

  
  /**
   * Print manager
   */
  private PrintManager printManager;
  
  
  /**
   * RFID battery for easy lookup
   */
  private Battery rfidBattery = null;
  
  
  /**
   * Create core instance
   */
  public AppCore ()
  {
    if (instance == null)
    {
      instance = this;
    }
    

    // Disable commons logging
    System.setProperty("org.apache.commons.logging.Log","org.apache.commons.logging.impl.NoOpLog");
    
    // Set default locale
    this.defaultLocale = new LocaleEntry("eng", "US");
    

    // Read deployment properties
    this.deployProps = new DeployProperties(ResourceLocator.class.getResourceAsStream("deploy.properties"));
    
    
    // Make sure cache gets initialized
    this.updateCache = new Hashtable(0);

    
    // Store schema version for Apache for later ease-of-use
    if (ArrayUtil.isDerby())
    {
      DatabaseUpdate update = this.getDatabaseUpdate("Apache Derby");
      String schemaVersion = update.getSchemaVersion();
      this.deployProps.getProperties().setProperty("SCHEMA_VERSION", schemaVersion);
    }
    
    
    // Logger that stays silent until initialization
    Logger appLogger = Logger.getLogger (this.getClass().getName());
    appLogger.setLevel(Level.OFF);
    this.logger = appLogger;
    
    
    // Initialize VFS and get root directory
    
    try
    {
      VFSFileSystemManager fsManager = VFSFileSystemManager.getInstance();
      final String FILE_NAME = "deploy.properties";
      String rootUrl = ResourceLocator.class.getResource(FILE_NAME).toString();
      
      // Remove trailing / and filename from external representation
      rootUrl = rootUrl.substring(0, rootUrl.length() - FILE_NAME.length() - 1);
      rootDir = fsManager.resolveFile(rootUrl);

      // Set root package
      this.i18nPackage = "com.lf." + APP_NAME.toLowerCase() + ".core.i18n";

    } catch (Exception e)
    {
      // Ignore errors at this stage
    }

    
    // Read localized messages
    
    try
    {
      this.messages = MessageLoader.load(APP_NAME, this.i18nPackage, this);
      
    } catch (Exception e)
    {
      // Ignore errors at this stage
    }
  }
  
  
  /**
   * Some cleanup during destruction
   * 
   * @see java.lang.Object#finalize()
   */
  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
    
    LookAndFeelManager.getInstance().removeListener(this);

    if (this.updateCache != null)
    {
      this.updateCache.clear();
    }
  }
  
  
  /**
   * Initialize application.<BR /><BR />
   * 
   * This should be the first command that is issued on the core object.
   * 
   * @param settings command line options
   * @param args command line argument list
   * @param castWarnings log records to be written once logging is set up
   * @param files optional list of files passed to the program
   */
  public void initialize(Hashtable settings, String[] args, Vector castWarnings, String[] files)
  {
    if (this.initialized)
    {
      return;
    }
    
    
    // Store arg list
    this.args = args;
    
    // File separator
    String fs = File.separator;
    

    // Read console logging option
    
    boolean logConsole = false;
    String logConsoleValue = null;
    boolean logConsoleError = false;

    
    if (settings.containsKey("-logconsole")) {
      try {
        logConsoleValue = StringUtil.join((String[]) settings.get("-logconsole"), " ");
        if (!(logConsoleValue.length() == 0)) {
          // Option takes no value, so the value is reported as unknown parameter
          settings.put(logConsoleValue, new String[0]);
          throw new IllegalArgumentException();
        }
        logConsole = true;
      } catch (Exception e) {
        logConsoleError = true;
      } finally {
        settings.remove("-logconsole");
      }
    }

    boolean encError = false;
    
    if (settings.containsKey("-logenc"))
    {
      try
      {
        // Read and validate log's encoding
        this.logEncoding = StringUtil.join((String[]) settings.get("-logenc"), " ");
        Charset.forName (this.logEncoding);

      } catch (Exception e)
      {
        encError = true;
      } finally
      {
        settings.remove("-logenc");
      }
    }
    
    if (this.logEncoding == null)
    {
      this.logEncoding = Charset.defaultCharset().name();
    }
    
    
    // Read log level
    
    Level logLevel = Level.INFO;
    String logLevelValue = null;
    
    boolean logLevelError = false;
    if (settings.containsKey("-loglevel"))
    {
      try
      {
        logLevelValue = StringUtil.join((String[]) settings.get("-loglevel"), " ");
        logLevel = Level.parse (logLevelValue.toUpperCase());

      } catch (Exception e)
      {
        logLevelError = true;
        logLevel = Level.INFO;
        
      } finally
      {
        settings.remove("-loglevel");
      }
    }
    

    // Set log file
    String logName = this.getDeployProps().getLogName();
    this.logFilePath = this.workDir + fs + logName + ".log";
    
    
    // Check for abandoned lock files and remove all
    
    String filePattern = logName + "([\\.]log[\\.]lck$|[\\.]log[\\.][0-9]+[\\.]lck$)";
    File[] lckLogFiles = FileUtil.listFiles(this.workDir, filePattern);
    for (int i = 0; i < lckLogFiles.length; i++)
    {
      try
      {
        lckLogFiles[i].delete();
      } catch (Exception e)
      {
        // Ignore files that cannot be deleted
      }
    }
    
    
    // Clean up log files (Settings must have been read before)
    
    LogCleaner.cleanUp(this.workDir, logName, this.settings.getSettingsDir());
    
    
    // Some constants for logging
    
    this.jvmId = new UniqueId().toString();
    LogFormatter logFormatter = new LogFormatter();

    
    // Set log level and configure standard handlers
    
    this.logger = Logger.getLogger("");
    
    this.logger.setLevel(logLevel);
    Handler[] handlers = this.logger.getHandlers();
    
    for (int i = 0; i < handlers.length; i++)
    {
      // Remove console handler if flag is NOT set
      if (!logConsole && (handlers[i] instanceof ConsoleHandler))
      {
        this.logger.removeHandler(handlers[i]);
        continue;
      }
      
      // Set encoding of all handles (some problem with unsopported encodings must be catched)
      try
      {
        handlers[i].setEncoding(this.logEncoding);
      } catch (Exception e)
      {
        // Encoding might not be supported
      }
      
      // Set our formatter
      handlers[i].setFormatter(logFormatter);
      
      // Allow all messages at a general level, nevertheless log level 
      handlers[i].setLevel(Level.ALL);
    }

    
    // Enter log startup sequence
    
    try
    {
      // Set log file handler
      FileHandler fh = new FileHandler(this.logFilePath);
      fh.setEncoding(encError ? null : this.logEncoding); // a wrong name (warned of below) leaves the default
      fh.setFormatter(logFormatter);
      this.logger.addHandler(fh);
      
      this.logger.log(Level.INFO, "JVM-ID: " + this.jvmId);

      this.logger.log(Level.INFO, "JRE version: " + System.getProperty("java.runtime.version", "?"));
      this.logger.log(Level.INFO, "JRE home: " + System.getProperty("java.home", "?"));
      
    } catch (Exception e)
    {
      // If file logging could not be activated, there is no chance to report some error
    }
    
    
    // Set app logger
    
    CommonsCore appLoggerServ = CommonsCore.getInstance();
    appLoggerServ.setLogger(this.logger);
    

    // Create log handler
    
    this.logHandler = new HelpRegistry();
    appLoggerServ.setLogHandler(this.logHandler);


    // Read output piping option from arg list
    
    boolean pipesOutput = false;
    String pipesOutputValue = null;
    if (settings.containsKey("-logpipe"))
    {
      try
      {
        pipesOutputValue = StringUtil.join((String[]) settings.get("-logpipe"), " ");
        if (!(pipesOutputValue.length() == 0))
        {
          // Option takes no value, so the value is reported as unknown parameter
          settings.put(pipesOutputValue, new String[0]);
          throw new IllegalArgumentException();
        }

        pipesOutput = true;
        
      } catch (Exception e)
      {
        String warning = this.messages.getMessage("BATTMAN-0002", this.defaultLocale, true);
        String value = (pipesOutputValue.length() == 0 ? EMPTY_MARKER : pipesOutputValue);
        warning = warning.replaceAll("(%value%)", value);
        warning = warning.replaceAll("(%option%)", "-logpipe");
        this.logger.log(Level.WARNING, warning);
      } finally
      {
        settings.remove("-logpipe");
      }
    }
        
    String statusMsg = "Output channels are " + (pipesOutput ? "" : "NOT ") + "piped to log engine";
    this.logger.log(Level.INFO, statusMsg);
    
    
    // Pipe output channels
    
    this.originalOut = System.out;
    this.originalErr = System.err;

    if (pipesOutput)
    {
      System.setOut(new LogPrintStream(this.logger, Level.INFO, "out"));
      System.setErr(new LogPrintStream(this.logger, Level.WARNING, "err"));
    }
    
    
    // Has some previous this program been running?
    
    this.previousLogFile = null;

    filePattern = logName + "([\\.]log$|[\\.]log[\\.][0-9]+$)";
    File[] logFiles = FileUtil.listFiles(this.workDir, filePattern);

    // Check if first line of log files indicates a previous running instance
    try
    {
      for (int i = 0; i < logFiles.length; i++)
      {

        LineNumberReader lnr = new LineNumberReader(new FileReader(logFiles[i]));
        String line = lnr.readLine();
        lnr.close();

        if (line == null)
        {
          continue;
        }

        if (line.replaceAll('(' + this.jvmId + "$)", "").length() != line.length())
        {
          this.previousLogFile = logFiles[i];
          break;
        }
      }
    } catch (Exception e)
    {
      // Ignore errors at this stage and just do no log check
    }
    

    // Log Build name (WITHOUT time and weekday) and all startup parameters
    
    String appVersion = this.deployProps.getVersion();

    
    String build = this.deployProps.getBuildNumber();
    
    Date date = this.deployProps.getBuildDate();
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd", new Locale ("en"));
    StringBuffer dateBuffer = new StringBuffer(0);
    dateFormat.format(date, dateBuffer, new FieldPosition(0));
    String dateStr = dateBuffer.toString();
    
    statusMsg = "This is Battery Manager " + appVersion + " Build " + build + " (" + dateStr + ") starting";
    this.logger.log(Level.INFO, statusMsg);
    
    // List arguments
    StringBuilder buffer = new StringBuilder(0);
    buffer.append("Arguments:");
    for (int i = 0; i < args.length; i++)
    {
      buffer.append(' ');
      buffer.append(args[i]);
    }
    if (args.length == 0)
    {
      buffer.append(" (none)");
    }
    this.logger.log(Level.INFO, buffer.toString());
    
    statusMsg = "Log encoding is " + this.logEncoding;
    this.logger.log(Level.INFO, statusMsg);
    

    // Add all cast warnings

    final Iterator iterator = castWarnings.iterator();
    while (iterator.hasNext())
    {
      final LogRecord record = (LogRecord)iterator.next();
      this.logger.log(record);
    }
    

    // Initialize UI state

    this.uiState = new AppMenuHandler();
    this.showSplash(this.messages.getMessage("BATTMAN-0016", this.locale, false));
    
    
    // Set files we want to process
    this.files = null;
    
    if (settings.containsKey("-files"))
    {
      String fileStr = null;
      try
      {
        fileStr = StringUtil.join((String[]) settings.get("-files"), " ");
        if (fileStr.length() == 0)
        {
          throw new IllegalArgumentException();
        }

        this.files = (String[]) settings.get("-files");
      } catch (Exception e)
      {
        String warning = this.messages.getMessage("BATTMAN-0002", this.defaultLocale, true);
        
        String value = ((fileStr != null) && (fileStr.length() != 0) ? fileStr : EMPTY_MARKER);
        warning = warning.replaceAll("(%value%)", value);
        warning = warning.replaceAll("(%option%)", "-files");
        this.logger.log(Level.WARNING, warning);
      } finally
      {
        settings.remove("-files");
      }
    }
    
    if (files != null)
    {
      if (this.files != null)
      {
        // Append one by one:
        for (String file : files)
        {
          this.files = (String[])ArrayUtil.append(this.files, file);
        }
      } else
      {
        this.files = files;
      }
    }
    
    if (this.files != null)
    {
      String infoStr = "Processing file" + (this.files.length >= 2 ? String.valueOf('s') : "") + ' ' + StringUtil.join(this.files, " ");
      this.logger.log(Level.INFO, infoStr);
      
    } else
    {
      // Define empty list
      this.files = new String[0];
    }
    
    
    // Set URLs we want to process
    
    this.urls = null;
    
    if (settings.containsKey("-urls"))
    {
      String fileStr = null;
      try
      {
        fileStr = StringUtil.join((String[]) settings.get("-urls"), " ");
        if (fileStr.length() == 0)
        {
          throw new IllegalArgumentException();
        }

        this.urls = (String[]) settings.get("-urls");
      } catch (Exception e)
      {
        String warning = this.messages.getMessage("BATTMAN-0002", this.defaultLocale, true);
        
        String value = ((fileStr != null) && (fileStr.length() != 0) ? fileStr : EMPTY_MARKER);
        warning = warning.replaceAll("(%value%)", value);
        warning = warning.replaceAll("(%option%)", "-urls");
        this.logger.log(Level.WARNING, warning);
      } finally
      {
        settings.remove("-urls");
      }
    }

    if (this.urls != null)
    {
      String infoStr = "Processing URL" + (this.urls.length >= 2 ? String.valueOf('s') : "") + ' ' + StringUtil.join(this.urls, " ");
      this.logger.log(Level.INFO, infoStr);
      
    } else
    {
      // Define empty list
      this.urls = new String[0];
    }
    
    
    // Initialize some identification parameters
    
    this.showSplash(this.messages.getMessage("BATTMAN-0017", this.locale, false));

    
    this.title = null;
    if (settings.containsKey("-title"))
    {
      try
      {
        this.title = StringUtil.join((String[]) settings.get("-title"), " ");
      } catch (Exception e)
      {
        // Ignore wrong parameters
      } finally
      {
        settings.remove("-title");
      }
    }

    if (settings.containsKey("-plaf"))
    {
      try
      {
        this.lookAndFeel = StringUtil.join((String[]) settings.get("-plaf"), " ");
      } catch (Exception e)
      {
        // Ignore wrong parameters
      } finally
      {
        settings.remove("-plaf");
      }
    }
    
    
    // Read theme
    
    if (settings.containsKey("-theme"))
    {
      try
      {
        this.theme = StringUtil.join((String[]) settings.get("-theme"), " ");
      } catch (Exception e)
      {
        // Ignore wrong parameters
      } finally
      {
        settings.remove("-theme");
      }
    }

    
    ProductInfo.setDeployProperties(this.deployProps.getProperties());
    
    
    // Set look and feel and initialize GUI
    
    LookAndFeelManager lafServ = LookAndFeelManager.getInstance();
    lafServ.addListener(this);
    
    if (this.lookAndFeel != null && this.lookAndFeel.length() != 0)
    {
      lafServ.apply(this.lookAndFeel, this.theme);
    } else
    {
      this.theme = null;
      this.lookAndFeel = UIManager.getSystemLookAndFeelClassName();
      
      if (this.lookAndFeel.equals("javax.swing.plaf.metal.MetalLookAndFeel") ||
          this.lookAndFeel.equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel"))
      {

        if (LookAndFeelManager.isAvailable(LookAndFeels.PREFERRED))
        {
          this.lookAndFeel = LookAndFeels.PREFERRED;
        }
        else if (LookAndFeelManager.isAvailable("com.jtattoo.plaf.smart.SmartLookAndFeel"))
        {
          this.lookAndFeel = "com.jtattoo.plaf.smart.SmartLookAndFeel";
          this.theme = "Default";
        }
      }
      
      lafServ.apply(this.lookAndFeel, this.theme);
    }
    
    
    // Retrieve GUI page option

    int guiPage = OptionsInt.getGuiPage("OptionsGUI", this.settings.getStore(), 100);
    
    // Apply only if it differs from the default
    if (guiPage != 100)
    {
      lafServ.setScale(guiPage, true);
    }
    

    // Use a native OS menu bar if running on MacOS X
    if (ArrayUtil.isMacOS())
    {
      System.setProperty ("apple.laf.useScreenMenuBar", "true");
      System.setProperty ("apple.laf.smallTabs", "true");
    }
        
    
    this.mainWindow = new MainFrame();
    
    
    // Enable network monitoring
    VFSLibSettings.getManagerNetwork().setMonitored(true);
    VFSLibSettings.getManagerNetwork().setMainWindow(this.mainWindow);
    
    // Set main window in settings
    this.settings.registerUnit("MainWindow", this.mainWindow);

    
    // Pass help menu items to app logger
    appLoggerServ.setHelpItems(this.mainWindow.getHelpItems());
    
    
    // Report any other warnings concerning wrong command line parameters
      
    if (logConsoleError)
    {
      String warning = this.messages.getMessage("BATTMAN-0002", this.defaultLocale, true);

      String value = (logConsoleValue.length() == 0 ? EMPTY_MARKER : logConsoleValue);
      warning = warning.replaceAll("(%value%)", value);
      warning = warning.replaceAll("(%option%)", "-logconsole");
      this.logger.log(Level.WARNING, warning);
    }

    if (encError)
    {
      String warning = this.messages.getMessage("BATTMAN-0002", this.defaultLocale, true);

      String value = (this.logEncoding.length() == 0 ? EMPTY_MARKER : this.logEncoding);
      warning = warning.replaceAll("(%value%)", value);
      warning = warning.replaceAll("(%option%)", "-logenc");
      this.logger.log(Level.WARNING, warning);
    }

    if (logLevelError)
    {
      String warning = this.messages.getMessage("BATTMAN-0002", this.defaultLocale, true);

      String value = (logLevelValue.length() == 0 ? EMPTY_MARKER : logLevelValue);
      warning = warning.replaceAll("(%value%)", value);
      warning = warning.replaceAll("(%option%)", "-loglevel");
      this.logger.log(Level.WARNING, warning);
    }
    
    final Enumeration enumeration = settings.keys();
    while (enumeration.hasMoreElements())
    {
      final String key = (String)enumeration.nextElement();
      final String value = StringUtil.join((String[])settings.get (key), " ");
      
      try
      {
        if (key.startsWith("-"))
        {
          if (value.length() == 0)
          {
            String warning = this.messages.getMessage("BATTMAN-0004", this.defaultLocale, true);
            warning = StringUtil.replace(warning, "(%option%)", key);
            
            this.logger.log(Level.WARNING, warning);
            
          } else
          {
            String warning = this.messages.getMessage("BATTMAN-0003", this.defaultLocale, true);
            warning = StringUtil.replace(warning, "(%option%)", key);
            
            String v = (value.length() == 0 ? EMPTY_MARKER : value);
            warning = StringUtil.replace(warning, "(%value%)", v);
            
            this.logger.log(Level.WARNING, warning);
          }
          
        } else
        {
          // Issue error if parameter is not supported
          String warning = this.messages.getMessage("BATTMAN-0001", this.defaultLocale, true);
          warning = StringUtil.replace(warning, "(%value%)", key);
          
          this.logger.log(Level.WARNING, warning);
        }

      } catch (Exception e)
      {
        // Ignore log error
      }
    }
    
    
    // Initialization of basic components done
    this.initialized = true;
    
    
    // Load default config for SQL statements
    
    this.showSplash(this.messages.getMessage("BATTMAN-0018", this.locale, false));
    
    this.sqlConfig = new SqlConfig();
    
    final String SQL_FILE = "sql.conf";
    
    try
    {
      InputStream in = ResourceLocator.class.getResourceAsStream(SQL_FILE);
      this.sqlConfig.load(in);
      in.close();
    } catch (Exception e)
    {
      // Ignore error, handling will be done automatically afterwards
    }
    if (this.sqlConfig.getEntries().isEmpty())
    {
      String text = this.messages.getMessageWithArg("BATTMAN-0021", this.defaultLocale, true, "(%file%)", SQL_FILE);
      castWarnings.addElement(new LogRecord (Level.WARNING, text));
    }
    
    
    // Read encryption keys
    
    this.initKeys();
    
  
    // Check for license
    
    this.checkLicense();
    
    
    // Connect to database
    
    this.initDatabase();
    
    
    // Initialize task scheduler
    
    this.initScheduler();
    
    
    // Initialize generic back-ground task runner
    
    this.initTaskRunner();
    
    
    // Initialize print manager
    this.initPrintManager();
  }

  
  /**
   * Set new locale.<BR /><BR />
   * 
   * This method always reads the configuration files defined in the I18N package of the locale defined
   * with the parameter.<BR /><BR />
   * 
   * A test if the parameter is valid is done before loading starts. An exception is thrown if the parameter
   * is invalid.
   *
   * @param locale new locale to be used
   * @param castWarnings vector where warnings raised during loading are appended
   */
  public void loadLocale(LocaleEntry locale, Vector castWarnings)
  {
    // Throw exception if locale is not supported in general
    Vector availLocales = this.getLocales(true);
    if (!availLocales.contains(locale))
    {
      throw new IllegalArgumentException("Unsupported locale " + locale);
    }
    

    // Check if new locale is available as a package during the runtime. If locale is an ISO code, locate full locale.
    
    Vector locales = this.getLocales(false);
    if (!locales.contains(locale))
    {
      for (Iterator iterator = locales.iterator (); iterator.hasNext ();)
      {
        LocaleEntry arg = (LocaleEntry)iterator.next ();
        
        if (LocaleEntry.getAliases(arg).contains(locale))
        {
          // We found a country specific locale matching the ISO code sending the @parameter
          locale = arg;
          break;
        }
      }
    }
    
    
    // Return if there is really a change
    
    if (locale.equals(this.locale))
    {
      return;
    }
    
    
    // Make sure texts object is initialized or cleared
    if (this.texts == null)
    {
      this.texts = new Texts();
    } else
    {
      this.texts.clear();
    }
    
    

    // Read localized texts
    
    final String TEXTS_FILE = "texts.conf";
    
    try
    {
      final InputStream in = LocaleIconLookup.getLocaleDir(this.i18nPackage, locale, this).getChild(TEXTS_FILE).getContent().getInputStream();
      this.texts.load(in);
      in.close();
    } catch (Exception e)
    {
      // Ignored, handling is done outside
    }
    if (this.texts.getEntries().isEmpty())
    {
      String text = this.messages.getMessageWithArg("BATTMAN-0012", this.defaultLocale, true, "(%file%)", TEXTS_FILE);
      castWarnings.addElement(new LogRecord (Level.WARNING, text));
    }

    String statusMsg = "Loaded internationalized texts " + TEXTS_FILE;
    castWarnings.addElement(new LogRecord (Level.CONFIG, statusMsg));

    
    // Apply new value only now to avoid some inconsistency with texts
    
    this.locale = locale;

    
    // Read release notes file

    final String RELEASE_NOTES_FILE = "release_notes.xml";
    
    try
    {
      this.releaseNotes = LocaleIconLookup.getLocaleDir(this.i18nPackage, locale, this).getChild(RELEASE_NOTES_FILE);

    } catch (Exception e)
    {
      // Ignored, handling is done outside
    }
    if (this.releaseNotes == null)
    {
      String text = this.messages.getMessageWithArg("BATTMAN-0020", this.defaultLocale, true, "(%file%)", RELEASE_NOTES_FILE);
      castWarnings.addElement(new LogRecord (Level.WARNING, text));
    }
    
    
    // License as text for printing

    final String LICENSE_TEXT_FILE = "license.txt";
    
    try
    {
      this.licenseText = LocaleIconLookup.getLocaleDir(this.i18nPackage, locale, this).getChild(LICENSE_TEXT_FILE);

    } catch (Exception e)
    {
      // Ignored, handling is done outside
    }
    if (this.licenseText == null)
    {
      String text = this.messages.getMessageWithArg("BATTMAN-0025", this.defaultLocale, true, "(%file%)", LICENSE_TEXT_FILE);
      castWarnings.addElement(new LogRecord (Level.WARNING, text));
    }

    
    // Pass locale to services
    
    CommonsCore.getInstance().setLocale(this.locale);
    VFSLibSettings.getSharedInstance().setUserLocale(this.locale);
  }
  

  
  /**
   * @return the rootDir
   */
  public FileObject getRootDir()
  {
    return this.rootDir;
  }
  
  
  /**
   * Return all locales supported, sorted.
   * 
   * @param complete
   *          flag passed to the scan of the locale packages
   * @return list of {@link LocaleEntry} objects for supported locales
   */
  public Vector getLocales(boolean complete)
  {
    Vector vector = new Vector(0);
    String localesStr = System.getProperty("com.lf.locales");
    
    if (localesStr != null)
    {
      StringTokenizer st = new StringTokenizer(localesStr, " ");

      while (st.hasMoreTokens())
      {
        try
        {
          LocaleEntry locale = LocaleEntry.parse(st.nextToken());
          vector.addElement(locale);

        } catch (Exception e)
        {
          // Ignore wrong property values
        }
      }
    }
    
    // Calculate available locales by scanning packages
    if (vector.isEmpty())
    {
      vector = LocaleIconLookup.getLocales(this.i18nPackage, this, complete);
      
      for (int i = 0; i < vector.size(); i++)
      {
        LocaleEntry arg = (LocaleEntry)vector.elementAt(i);
        
        boolean helpRes = hasHelpJar(arg);
        if (!helpRes)
        {
          vector.remove(arg);
          i--;
        }
      }
    }
    
    Collections.sort(vector);
    return vector;
  }


  /**
   * @return the i18nPackage
   */
  public String getI18nPackage()
  {
    return this.i18nPackage;
  }


  
  /**
   * @return the messages
   */
  public Messages getMessages()
  {
    return this.messages;
  }


  /**
   * @return the locale
   */
  public LocaleEntry getLocale()
  {
    return this.locale;
  }

  
  /**
   * @param locale the locale to set
   */
  public void setLocale(LocaleEntry locale)
  {
    this.locale = locale;
  }


  /**
   * @return the defaultLocale
   */
  public LocaleEntry getDefaultLocale()
  {
    return this.defaultLocale;
  }

  
  /**
   * @return the logEncoding
   */
  public String getLogEncoding()
  {
    return this.logEncoding;
  }

  
  /**
   * @return the logger
   */
  public Logger getLogger()
  {
    return this.logger;
  }
  
  
  /**
   * @return the workDir
   */
  public File getWorkDir()
  {
    return this.workDir;
  }

  
  /**
   * @param workDir the workDir to set
   */
  public void setWorkDir(File workDir)
  {
    this.workDir = workDir;
  }

  
  /**
   * @return the jvmId
   */
  public String getJvmId()
  {
    return this.jvmId;
  }

  
  /**
   * @return the logFilePath
   */
  public String getLogFilePath()
  {
    return this.logFilePath;
  }


  /**
   * @return the current .log file, <CODE>null</CODE> if there is none
   */
  public File getCurrentLogFile()
  {
    return (this.logFilePath != null ? new File(this.logFilePath) : null);
  }

  
  /**
   * @return the previousLogFile
   */
  public File getPreviousLogFile()
  {
    return this.previousLogFile;
  }

  
  /**
   * @return the originalOut
   */
  public PrintStream getOriginalOut()
  {
    return this.originalOut;
  }

  
  /**
   * @return the originalErr
   */
  public PrintStream getOriginalErr()
  {
    return this.originalErr;
  }
  
  
  /**
   * @return the current short messages for the current locale
   */
  public Texts getTexts()
  {
    return this.texts;
  }

  
  /**
   * Return default texts
   * 
   * @return default texts 
   */
  public synchronized Texts getDefaultTexts()
  {
    if (this.defaultTexts == null)
    {
      this.defaultTexts = new Texts();
      
      final String TEXTS_FILE = "texts.conf";
      
      try
      {
        final InputStream in = LocaleIconLookup.getLocaleDir(this.i18nPackage, this.defaultLocale, this).getChild(TEXTS_FILE).getContent().getInputStream();
        this.defaultTexts.load(in);
        in.close();
      } catch (Exception e)
      {
        // Ignored, handling is done outside
      }
      if (this.defaultTexts.getEntries().isEmpty())
      {
        String text = this.messages.getMessageWithArg("BATTMAN-0012", this.defaultLocale, true, "(%file%)", TEXTS_FILE);
        this.logger.log(Level.WARNING, text);
      }
    }

    return this.defaultTexts;
  }
  
  
  /**
   * Extract text for an object and return this value.
   * 
   * @param object object to use for getting the text
   * @param clazz class of the object
   * @return count
   */
  public static int getTextCount(Object object, Class clazz)
  {
    AppCore core = getInstance();
    
    if (!Beans.isDesignTime())
    {
      Texts texts = core.getTexts();
      return texts.applyTexts(object, clazz, 1);
    }

    return 0;
  }

  
  /**
   * Extract text for an object and return this value
   * 
   * @param object object to use for getting the text
   * @return count
   */
  public static int getObjectTextCount(Object object)
  {
    AppCore core = getInstance();
    
    if (!Beans.isDesignTime())
    {
      Texts texts = core.getTexts();

      // Check static elements first
      
      Class clazz = object.getClass();
      
      int count = texts.applyStaticTexts(clazz, 1);
      
      if (!Modifier.isAbstract(clazz.getModifiers()))
      {
          count += texts.applyInstanceTexts(object, 1);
      }
      
      return count;
    }

    return 0;
  }

  
  /**
   * Extract text for a class and return this value
   * 
   * @param clazz class to be used
   * @return count
   */
  public static int getClassTextCount(Class clazz)
  {
    // Make sure usage is restricted to own classes
    if (!clazz.getName().startsWith(PACKAGE_NAME))
    {
      Thread.dumpStack();
    }

    
    AppCore core = getInstance();
    
    if (!Beans.isDesignTime())
    {
      Texts texts = core.getTexts();
      return texts.applyStaticTexts(clazz, 1);
    }

    return 0;
  }

  
  /**
   * Set settings
   * 
   * @param settings configuration options
   */
  public void setSettings(OptionsManager settings)
  {
    this.settings = settings;
  }
  
  
  /**
   * Return settings
   * 
   * @return configuration options
   */
  public OptionsManager getSettings()
  {
    return this.settings;
  }


  /**
   * @return main GUI window
   */
  public MainFrame getMainWindow()
  {
    return this.mainWindow;
  }

  
  /**
   * @return GUI state manager
   */
  public AppMenuHandler getUiState()
  {
    return this.uiState;
  }


  /**
   * @return the args
   */
  public String[] getArgs()
  {
    return this.args;
  }
  
  
  /**
   * @return the files
   */
  public String[] getFiles()
  {
    return this.files;
  }

  
  /**
   * @return the URL list
   */
  public String[] getUrls()
  {
    return this.urls;
  }
  
  
  /**
   * @return the keyStore
   */
  public KeyManager getKeyStore()
  {
    return this.keyStore;
  }


  /**
   * @param licenseInfo the licenseInfo to set
   */
  public void setLicenseInfo(License licenseInfo)
  {
    this.licenseInfo = licenseInfo;
  }


  /**
   * @return the license info
   */
  public License getLicenseInfo()
  {
    return this.licenseInfo;
  }
  
  
  /**
   * Initialize security manager and encryption keys
   */
  private void initKeys()
  {
    final int KEY_SIZE = 64;
    
    
    // Set store parameters
    
    ConfigStore store = new ConfigStore ();
    store.setCompression("DEFLATED");
    
    final String encoding = "ISO-8859-1";
    
    String keyData = "eJztmDcPxGx2nfsF9j+s4HIgMKfiK5hzHkaoYc5hmMlfb2q9ElZy4XVjwMAOMM2QxfDlPec85/6Pf\n/lLMWZT3ozVH7Jr/itJYtS/Qn/xxub9sfgLv2bJXKx//tOf/7TOfwy22DCC8qxk5DA0W6f2c5kevM\n+VZGoYIZHR4qzNluFoEkUOdilky0/8zmzotfwcaZlJ+BKo3XKNiabIXd+ukC+REYmuHSzw2StVm1M\n/7PkoA6ohZ5s0WX34nKRzfCt9SjxQe1HAg2uqmpj0kId9PAwrSC+AejN6QOxWPpoqgBpPXh66s11F\nN1LXHRJqsxX5iQdyMqn97rGCpR1VGO8OtY4lzTiAhkYYrbwYyHORoeYgSXvRMVYoIAq4apRRej4uq\nHcLU5pBYDNTnvnICef7FxkGsEm5XlQdpa8+kCpoxYRKp+0DjF1mdkQZ396yDIVNbnPkrCzo1IxLPk\n3YtBoTfo3Y+h3Chhiu0LXXF0Lhfp2/1NdAtwpvWWAWTAGWHAURd3WYG6RSaICKqutDYX6R5GHSamo\nqpXFdGSozf6ivaLHAyRz9T4eUa+qjkDEJg+Wy6OEapNMcQihw+Lb8MSUOZPZ+n2FDSl/1drl16Q4s\n2jC3zXIFWqozC98Rj2VX1zyDS43jlrugYPHXMGmuFor668dIbesTywkfIwD+Bj+98bQhP9/876c8k\n0qnNmkPApiL/l24jBEFWB3D/i1z/G40GCoLRp+NcZ81NBn99T6oThvoiUMFfr90KvpzBvt7PPhrdm\nNtCoOfRvR4/uJZmvUEuv/rLAqNTf/7hxVPXWTPTGZtXWVqj2XpTqVtO6BtmabrjqHpSeEl5ck5gBw\n7tIXkkx6hJhaSZ3HarmDHoy0CMnGPw/glF0qrLAE2GuCS4dhUyDxLyEBzPGO0jfMlOo6jHTcjLJGn\nK/qwGDLQ1sx3T32xVKg1P0ugbsdu8DQpM3jVdjXG9FUEsErY+yWIT7lFaDB8lTxX7AxJMnBeJJgby\nQxR5NGv3G+vN7Ja72ZBDcowvwZDsx+vwz8h12Q3ToDnCXrtDvtahRWTSPKOVZ4EO0dj+77SCSZc/V\nNqWRRozkWrq92hkMrPNkdxp3ANT8UGrg1jGHtiHgaWGG59Jf3+/RigAJw7LsMISKcvQ9z0jJHV4ik\nQxIaNwRFmmMfG2k6DafYBEVFkWOOl7rhRiyrCFjHg97thrI22GDlqAUydvJbNH06GAvr5LpaJFQJc\nN9QvS5Fjp5s6vyGr+BSi+ynqFYHjr4MSZm0XYnGWQKKHHhCbzi32SyhKhdoEIv5xQGDfaAOD4rGAh\nUWJduzE7dvATiC9zu1mgSU/pO2bjnKlNtUWE21iKaSkEGomKnlZED46BwEHc4G1N6/GGakD/dYdlt\nGmsa3b14xNZ+pHsaBHFcNuNr4I5kS3c6wLC3HD7wHWSrYi+LJmdQQh/YCwl3WzofYi3vc2OdyNvdi\njPXd06WynhRDcrUVSRK4ZBlUtebDj5N3eKG85Cpb4fiZmAeXaw80brbhfr83bvR0jxUz6JuB8GSrn\nHH8vQ8yJK6Fn/FuBfjeYu5WZDg2H8A/uKn3UEc8+uA/5gGjBYrMMtVCbJBlp0pI9CSnasKDeYlpIl\nzhNYm5b7Zu9YykUegM/sBgEYHLRgiCklz/6FgJXt9zfUgq/9X2nv/0elOTyHltCQuF0le93/NZ6cN\nM8jLPeXoZwGR16wDf9rBbygiYH6Bt1wz3xV7nugp1D/Sch0JiDT7QfvK5KVx8xbJDdVsrmxNgHjrO\nD1lnfs4TfKfl8AlGRjMulkkEB8QvfmAMiakpRfS3/jLqPfvFJm+IiQJkhyH9AvS4yyRM3QvPeD8/O\nYG783pLQmnaSQ+Dhalvu7loIt7Ntn+0C20GrpC8ORNcMFqdmQHLfwWY2li8uyQGpxLZO3HObe4Oxn\nlbrRQZBof3uEiS2AVc+Ezn8as0uifkITtxn0QitFYapnNcOFMZW/uoNdL3q/913cKyiR6crcbTYcz\nunWhWkUv3xt59qxqmu0wpaT1i4Wgn9jR7oONkR+fpWsBDpK+N/++Pf/vjzn7L1j96W5v8Vx9Mbxxz\nYjwwDnemHlEvk6aNvTewPkbLD56dS5iAlKzKUgGVY7uIW3HtCjkRXRv+9+BrCMytWIlTIZoWjJZX3\nDM8XyCC5w00Dk7XVV35H0UwQhxqWkQW/vj8BQBrJmhrLvU4qiIVykmRD9nLOqZM+728ylfG1+AoIj\njcivQQH+X0lF6tumJ9sheqiSmQUwJ0dgp694Zgy8/O3VnE9DkCewVgP3u4xUX64gqz2HZ8FN0txg2\nAiWbVB9WTJRn3QH96VTZbGPTFo6jTzvuoCr8ui6ecsBl6ORuVydkGPb0wdLSuwyNUDisCQtffvA6M\nzJuxdDj7gtRaN6GnFWhPFxo6IEuITQmTgBCoF07Qebd6ljluZzEG64pL85lpeemEMgzRwmnnrFSSK\n4jPKrvY49ALGlIR60hBDSFlBfNW1oPw+0FC2eMiKQd6RRduTsvkWH/zkPMJ17pRLYGuaMw83AUlbu\nnn4/FTu/YWE0tSDuYw8pWry25P7dRP6DE3czXBmgLUj7gtPR6P05tGlvqN9OshNXF03jx4jtrY3dG\n1fu1drXREfqESfMrPmG1/sBUYHDK1CdgKywtHD8xydM8b489Dce/f6P7xS85j8hIlY73j7bRt13IU\nyUx4UixEjXD3CR4kx7xfh0v52XPHGXWwUOuAb3ZjMv1E+CGMcypXuorA2VpUNX3McYKDMXc2/35cG\nwq4FxpoE/p7zzBoH/fNeH+LgerTBONIvLse2/eXf+FZsj/VG87mrQPlr2NNySp+RxpwvEp2TKNjyG\n/sTwzAR88qPFW2eZqvOJj/R0n0NpsvFIbLZ0mETiFmtMkSyoJ6Iz+F9bcEnlPBD08OZfdxxv+f3gX\nvlR9b1/s3VKAgFLhltG/ib1uyXPUhSuqL9unyNvldyCXQC36If/EFBmzsr6ceartSJAdOScl/4PvD\n91SCwHmkqkLaBo9JzSjGELb1SVdKGQc38Id7Jh27+djtvjqkcESNw4wz3u2CZqTzacnw5znFNIvZ2\nrser9HT4Vz2r2jeFQXm/Nt3kByO3q442iad/F/ttvcntaQu06FBMTVqJFS4dO43rv6MDjBOlZ4/6m\nySKoCSlp/KW2mtdOmR2HG92s8fQUwoZtFYshzr4NpsIxf10a5GrkGbyEpTGqroAqiTHMJFO4RprvL\nMtTRHa3u4R1Vs/4gxzJYkeDRNRg+frKD4oqwqI5lEEhsYahotPGfeG1K64wKAxwQDUdOVfqsMkOQm\n2LMrRnxKlCyZ9PzhII6M/5EQUrH1DjNzMycjIUYfEIrL22WCygIz9BcmfykLjbkzkeGbjOp9RD1HE\nFjZ9HFmREX1wLWFlvvg6gaEme05zA+zi16nsI7yAmvOF8ATFFS91kN1FdUWL/EF2sXTQc7rzvWr9f\nI+1WKjCq05ce+lpwHHjR6lv6VA/Fks0u8OIVljOKp+eaSmOqT1tizUAb+PwIECu62QbNbMSD7sRvh\nOhNbT58/YBUeFPCYrVDYaTQ2Uj2/cWD8bIIUzsOJucE7gRjlInxnNxmSyJS9/ZkzssaRGP9a1Rbej\nawAqMeX5OlM7Zyj8aWbNvq9syBgBfuBpMfMWdYtQmvssl68HXEqHexqUiRe5s23OO972Vtko3ObBi\nN7A5XTOMSitz0x4dqU2jK//TBYmSnF62f7H7EA/Xyh3RuipMb7dQP3A9NhKraYNbRNAtdSYnn1jC1\n2ytUGaFR2gYKJ0lU9UinSTTIVHsSurys/IPmOoqbiVl+qLG9qXOaCBLUyVVY8WYBZF/dykfBRr58p\ntcri9eg+Saevum7ythJTAIUzJGFoTlJc53QEysCjl+Y3aU4bcaSL18C8gVfT4glg1IBhIvOlgIEUt\nNfIfjd5+aPeU/uJy7hlQgVMM6qzHD6+SdMG4yvBYpEaPHh63sUKZVH9FdpTs+owuoMo4edHjPhQy9\n3DDSbXM09jjpL/lZZ8/ObHL6qL85RJ3pVfhyfz9DUpYuVS/fYkVF192Bd2jLXzSwV+K1vxtLMM5Wp\n6pHKGB0+6oTuFK/WuJDwAjYHTKNK/Lcu3Xhn11pYItChfQ839Pq3owiC+y0s/so7lfRd1v5TRaX4W\nzP7zezKXP5BbBgT+2grurCdfwnTn/tSXopqdQmpUShXZYFVNY9f/g4VBxgPR5AvcEfamIZBfKNn/O\n71JssIsZYNDU/xmhzcVJkocgM9i0CLhyGCX4Me5LKiZdfGqew8q3xfd6z3a3fioaqHi+9Q7eOAtMM\n51YeJ+znSlyVECQ4v1GZKw7Q6p4PaTpcP+hMudc+mZEzW4uK0W9VfGS5J0c2OiuivEZOnGABec/qu\nYCeDVLMogtgmuX/DcPU/8QwyxpUjH/sWHKkOKNH+G3OqS8EWaArTZMm1qhwV1GdrtTQCuWpzzqi4j\nnSYQCDWjYccp8SJtDm9N8wbPmj7gHDSrS5+DF3IwUd/02CUh6UCFHeLu0Ky2FK46/4eGYPX1USYzX\n5bEHFQf6GG1L27TNOc+xvvdjlCidn2aUT6OTCr6xFC8+NdBh+1McAA+HF/tLrXr5wJCPjPoxOdJnp\nv5y4E7pAuxaYV9/lLd7xs699uNjfq4D9h+TJB3+odaferiB8C+VcPOSLAryqFTOWrTp1EQAUzzYB/\nDA1OLJ8gqY9NDrCJ6T3IZohooNTO6h02KVVMk6r9JmAS4tAptas7BYBdmKD9xt+sQ1Y0x+Vsw/W59\nJUmi7lShWxd385aoPrkDTj5wy2pxWQHrZqadebn2FXBNwIaa9hTLghnztG6zJIm+glIFlxsmbf4W/\n3bJzeJUQVTdPeTB3BGuzyQzrtnugcZI/nAWYDMhoJ8qf2IZ3Grie+LBwcBgupO0tFicER143eG7Vw\nyeQ+4KvGpFoyj9DqbexDoQ+i7BMpor8wQhXWjlxj07kUpnQHkD5mrR4PQFKtHAy3hAGpNmNsi+4C3\nLNfn/yokrmQkX29jHfK2Jfzke0nlPYlRk/lIXStIhPSUSpRAbGBwC9uSomtVyP09mBhvTm4wfWP9J\nrmiRhvC1Xf+WeIE5SY0Q+MKbeZjWR6yaRSdzXE37RbyEpD2xzx5DjpwFx2JtpD3vYT30bVM1G609h\n1h1dUPLLNu9+jeLDPbagDnBPzAMCqkZsiZhYQmaBkePe0wtaHP4oxU/fHKkHu+BMGA+oBDytg0KFz\nhj4FX2HnAecEWEd3Uo1MznzSvvES/QGvSe7pQmvhUM9dXyk77bJhnW3w58yMJrQ+MDyVH41UfOUH7\nwMUXNjSQGPSvLQexK1ML+Uax5JVc1Ybln2kEzVzUCvwQWbErb+W1uS6uskrimCSzgJOuT00Qqe5p7\nMT13G1XUj1x5WMJ0h4iDbFUWjXj9ryUWQEv8xqK56Coqzw+xuZHm/CI8/LhKRbuZp+qBmzgdpC4y4\nIB3Zf9v1sJyofjChQuPDGiU+A4PGyoXaobXSY2Z45DQgYt+EgsM0A2SsfUhsDxkDIUC9anmY1pYD4\n9TXPLRv33q+5miT3p61wX5zGznqfFuZB9yF/SIRA98GkOKqwsNctoT4HVEej0MaTmucoSkJPrq+J6\nGtW8+89NXJ2oRxDaAkoLlFPYyXItWLzwekhs2o4BI7FkYkRa8v5alQDlFIt6uLpl/Fr8yVs3Ucnti\nOdgAC6JIcEedT8WcdSCnDolbl2KCu28F+1bW+YhxLitmBWodlO5EJqlmXVUYmRaEhJ/Vxo4FdUFJ+\nAw6a36tfRl+YO8xUIsOqNrxk/UB9I71xOdzjRoprg8RmgfaDuN7qTE5aPeNtKlsb6YUM6oR+kjgph\nMk676stBNgm1wPc/7PXvl87/bLn/bLn/QMtd/g9LZ/5vjZP9L0vnNhX7Ph2df3DpPP3fLZ3/jjrmg\nadH0B42O+UQiEKEKTGBBeJBxi9uH3iZZZWs7u2gv4LQZzc55CjtEHcQ+tdVl/9cOqv/XDr/c+n8/9\nnSmZLqbm73xezC+cYZRXIe8rNIFBDeHbsho5emGamQ6xKCbCWPJWFmB+HF8ttwopvGtUF7rcjUGLV\nlHMABY5dXB2/9kCd6KyYKNlulZXWUUdPLkGdzY904vLOMcdWtm0Et25NbfidzMAWoibnbitSLtOjY\ngEWvvn94i5Sb+LB7C48wvtCpB7xv7ZCe5mDb1LQT6lbX8daQXRRcfqzA3lnjGmxbGZ9c3AQavy2e+\nonPzWhUOEyPa2hRg8BnREMgEFUOTkKcPgusYzNDZUMM8xEKjvrADjpkPQYSP3kZrncwJK91kA2Iqi\n7lknxRBd3Y28phYTagv2IKsukWsqhVdwtDDpmoR//v2s7/BD69BfM=";
    
    try
    {
      // Extract data directly 
      byte[] storeData = StringUtil.normalize(StringUtil.normalize(keyData, encoding), "").getBytes(encoding);

      storeData = Base64.decodeBase64(storeData);
      
      // Create stream with data, and ...
      ByteArrayInputStream in = new ByteArrayInputStream(storeData);

      // ... load data from it
      store.load(in);
      in.close();

      
      // Get keys required to initialize key manager:
      byte[] encodedTempKey = (byte[])store.getValue("cr", byte[].class);
      in = new ByteArrayInputStream(encodedTempKey);

      // Initialize key manager
      String encodedTempKeyStr = KeyReader.read(in, KEY_SIZE);
      in.close();
      
      File workDir = this.settings.getSettingsDir();
      this.keyStore = new KeyManager(encodedTempKeyStr, workDir);

      
      if (KeyManager.isSupported())
      {
        // Read and transform keys that are needed for encryption
        
        in = new ByteArrayInputStream((byte[])store.getValue("cs", byte[].class));
        this.keyStore.loadKey(in);
        in.close();

        in = new ByteArrayInputStream((byte[])store.getValue("cp", byte[].class));
        this.keyStore.loadKey(in);
        in.close();

        
        in = new ByteArrayInputStream((byte[])store.getValue("sp", byte[].class));
        this.keyStore.loadKey(in);
        in.close();

        
        // Create and register trial key
        String keyID = KeyIds.format(this.keyStore.getPublicKey(this.deployProps.getSoftwareId()).getKeyID());
        this.trialKey = new StandardKey(keyID, encodedTempKey, KEY_SIZE);
        this.keyStore.addKey(this.trialKey);
        }
      
      
      // Create permanent product key
      this.productKey = new StandardKey (this.deployProps.getSoftwareId(), encodedTempKey, 16);
      
      
      MessageDigest sha = MessageDigest.getInstance("SHA-512");
      byte[] spClean = (byte[])store.getValue("sp", byte[].class);
      sha.update(spClean);
      byte[] digest = sha.digest();
      
      StringBuilder buffer = new StringBuilder(0);
      
      for (int i = 0; i < digest.length; i++)
      {
        buffer.append(ArrayUtil.toHex(digest[i], false));
      }
      
      String secondaryKeySecret = buffer.toString();
      
      this.secondaryKey = new DerivedKey(this.productKey, this.deployProps.getSoftwareId());
      this.secondaryKey.setSecret(this.deployProps.getProducer(), secondaryKeySecret);
        
    } catch (Exception e)
    {
      // Ignore errors
    }
  }
  
  
  /**
   * Check for a license file and maintain the evaluation marker file accordingly
   */
  private void checkLicense()
  {
    // Make sure directory exists in local file system and can be safely used
    File dir = this.settings.getLicenseDir();
    if (!dir.exists())
    {
      String warning = this.messages.getMessage("BATTMAN-0014", this.defaultLocale, true);
      warning = warning.replaceAll("(%dir%)", dir.toString());
      this.logger.log(Level.WARNING, warning);
    }
    
    // Get handle to filename
    

    this.licenseFile = new File(dir + File.separator + "license.txt");
    this.evaluationFile = new File(dir + File.separator + "evaluation.txt");
    
    
    String softwareId = this.deployProps.getSoftwareId();
    String producer = this.deployProps.getProducer();
    String breed = this.deployProps.getBreed();
    Date currentDate = this.deployProps.getBuildDate();
    
    this.licenseInfo = new License(breed, currentDate, softwareId, producer, this.keyStore, this.productKey, this.secondaryKey);
    
    boolean validKeyFound = false;
    try
    {
      validKeyFound = this.licenseInfo.readKeyFile(this.licenseFile);
    } catch (Exception e)
    {
      // Ignore corrupted key files
    }
    
    if (!validKeyFound)
    {
      // Report missing or invalid product key
      
      String warning = this.messages.getMessage("BATTMAN-0015", this.defaultLocale, true);
      this.logger.log(Level.WARNING, warning);

    } else
    {
      // Log some details
      this.logger.log(Level.INFO, "Found valid product key " + this.licenseFile);
      
      File evaluationFile = this.getEvaluationFile();
      if (this.getLicenseInfo().isTrial())
      {
        if (!evaluationFile.exists())
        {
          FileUtil.writeFile(evaluationFile.toString(), new byte[0]);
        }
        
      } else
      {
        if (evaluationFile.exists())
        {
          evaluationFile.delete();
        }
      }
    }
  }
  
  
  /**
   * @return the scheduler
   */
  public Scheduler getScheduler()
  {
    return this.scheduler;
  }


  /**
   * Get the local data store, kept in the local data directory
   * 
   * @return local data store, <CODE>null</CODE> if it cannot be read
   */
  public DataStore getDataStore()
  {
    try
    {
      return new DataStore(new File(this.settings.getLocalDataDir(), "datastore.properties"));
    } catch (IOException e)
    {
      return null;
    }
  }

  
  /**
   * Initialize scheduler
   */
  private void initScheduler()
  {
    this.scheduler = new Scheduler(null);
    
    this.scheduler.addJob(SystemJob.create());
    this.scheduler.addJob(DatabaseJob.create(this.databaseManager));
    
    this.scheduler.start();
  }
  

  /**
   * @return the taskRunner
   */
  public TaskRunner getTaskRunner()
  {
    return this.taskRunner;
  }

  
  /**
   * Initialize task's unit manager
   */
  private void initTaskRunner()
  {
    this.taskRunner = new TaskRunner(null);
    this.taskRunner.start();
  }

  
  /**
   * @return the deployProps
   */
  public DeployProperties getDeployProps()
  {
    return this.deployProps;
  }


  /**
   * @return window title
   */
  public String getWindowTitle()
  {
    String windowTitle = this.title;
    if (this.title == null)
    {
      windowTitle = "Battery Manager " + this.getDeployProps().getVersion();
    }

    
    if (this.licenseInfo != null && this.licenseInfo.getStatus().equals("OK"))
    {
      // Append edition, if any
      String edition = this.licenseInfo.getEditionCode();
      if (edition != null)
      {
        windowTitle += ' ' + edition;
      }
    }
    
    if (this.licenseInfo != null && this.licenseInfo.isTrial())
    {
      final String TRIAL_VERSION = AppCore.getText(AppCore.class, "TRIAL_VERSION");
      windowTitle += " (" + TRIAL_VERSION + ')';
    }
    
    return windowTitle;
  }

  
  /**
   * @return the licenseFile
   */
  public File getLicenseFile()
  {
    return this.licenseFile;
  }

  
  /**
   * @return the evaluationFile
   */
  public File getEvaluationFile()
  {
    return this.evaluationFile;
  }
  
  
  /**
   * Return instance
   * 
   * @return singleton instance
   */
  public static synchronized AppCore getInstance()
  {
    if (instance == null)
    {
      instance = new AppCore();
    }
    
    return instance;
  }

  
  /**
   * Report a message with a certain level of severity to the logger
   * 
   * @param level LOG level 
   * @param text message to log
   */
  public static void log(Level level, String text)
  {
    AppCore.getInstance().getLogger().log(level, text);
  }
  
  
  /**
   * Report a message with a certain level of severity to the logger
   * 
   * @param id Java reference for message to be logged
   * @param level LOG level 
   */
  public static void logMessage(String id, Level level)
  {
    final AppCore core = AppCore.getInstance();
    String msg = core.getMessages().getMessage(id, core.getDefaultLocale(), true);
    core.getLogger().log(level, msg);
  }
  
  
  /**
   * Report a message with a certain level of severity to the logger
   * 
   * @param id Java reference for message to be logged
   * @param level LOG level 
   * @param arg1 name of argument value 1
   * @param value1 value of argument 1
   */
  public static void logMessageWithArg(String id, Level level, String arg1, String value1)
  {
    final AppCore core = AppCore.getInstance();
    String msg = core.getMessages().getMessageWithArg(id, core.getDefaultLocale(), true, arg1, value1);
    core.getLogger().log(level, msg);
  }
  

  /**
   * Report a message with a certain level of severity to the logger
   * 
   * @param id Java reference for message to be logged
   * @param level LOG level 
   * @param args names of arguments to replace in message text
   * @param values values of arguments to place into message text
   */
  public static void logMessageWithArgs(String id, Level level, String[] args, String[] values)
  {
    final AppCore core = AppCore.getInstance();
    String msg = core.getMessages().getMessageWithArgs(id, core.getDefaultLocale(), true, args, values);
    core.getLogger().log(level, msg);
  }

  
  /**
   * Retrieve localized message based on message Id, logging results if Id cannot be found
   * 
   * @param id Java reference for message to be retrieved
   * @return message text
   */
  public static String getMessage (String id)
  {
    AppCore core = AppCore.getInstance();
    final LocaleEntry locale = core.getLocale();
    
    final String result = core.getMessages().getMessage(id, locale, true);
    
    return result;
  }
  
  
  /**
   * Retrieve localized message based on message Id, logging results if Id cannot be found. This uses
   * the default locale
   * 
   * @param id Java reference for message to be retrieved
   * @return message text
   */
  public static String getMessageForLocale (String id)
  {
    AppCore core = AppCore.getInstance();
    final LocaleEntry locale = core.getDefaultLocale();
    
    final String result = core.getMessages().getMessage(id, locale, true);
    
    return result;
  }
  
  
  /**
   * Retrieve localized text based on Java reference, logging results if text cannot be found.
   * 
   * @param clazz class to retrieve the text for
   * @param resource key of the text to be retrieved
   * @return text
   */
  public static String getText (Class clazz, String resource)
  {
    // Make sure usage is restricted to own classes
    if (!clazz.getName().startsWith(PACKAGE_NAME))
    {
      Thread.dumpStack();
    }
    
    
    // Try to read predefined text
    
    String text = null, 
           key = null;
    
    try
    {
      final AppCore appInstance = AppCore.getInstance();
      
      key = clazz.getName() + ':' + resource;
      text = (String)appInstance.getTexts().getValue(key, String.class);
      
    } catch (Exception e)
    {
      try
      {
        
        text = LocaleIconLookup.getText(clazz, resource);

      } catch (Exception e1)
      {
        // No way to gain handling this one except the fallback one
      }
    }
    
    // Handle errors
    return (text != null ? text : key);
  }
  
  
  /**
   * Retrieve localized text based on Java reference, logging results if text cannot be found.
   * 
   * @param clazz class to retrieve the text for
   * @param resource key of the text to be retrieved
   * @param args names of arguments to replace in text text
   * @param values values of arguments to place into message text
   * @return text
   */
  public static String getTextWithArgs (Class clazz, String resource, String[] args, String[] values)
  {
    // Make sure usage is restricted to own classes
    if (!clazz.getName().startsWith(PACKAGE_NAME))
    {
      Thread.dumpStack();
    }

    
    // Try to read predefined text
    try
    {
      String text = getText (clazz, resource);
      
      // Handle errors
      if (text != null)
      {
        for (int i = 0; i < args.length; i++)
        {
          text = StringUtil.replace(text, args[i], values[i]);
        }
      } else
      {
        text = resource;
      }
      
      return text;

    } catch (Exception e)
    {
      e.printStackTrace();
      
      // No way to gain handling this one except the fallback one
      return resource;
    }
  }
  
  
  /**
   * Retrieve text from the default texts based on Java reference, logging results if text cannot be found.
   * 
   * @param clazz class to retrieve the text for
   * @param resource key of the text to be retrieved
   * @return text
   */
  public static String getTextFromTexts (Class clazz, String resource)
  {
    // Make sure usage is restricted to own classes
    if (!clazz.getName().startsWith(PACKAGE_NAME))
    {
      Thread.dumpStack();
    }
    
    
    // Try to read predefined text
    
    String text = null;
    String key = null;

    AppCore appInstance = AppCore.getInstance();
      
    try
    {
      key = clazz.getName() + ':' + resource;
      text = (String)appInstance.getDefaultTexts().getValue(key, String.class);

    } catch (Exception e)
    {
      try
      {
        
        text = LocaleIconLookup.getText(clazz, resource);

      } catch (Exception e1)
      {
        // We ignore any error at this stage
      }
    }

    // We always return the string even if it's not in the resource bundle
    return (text != null ? text : key);
  }

  
  
  /**
   * Retrieve text from the default texts based on Java reference, logging results if text cannot be found.
   * 
   * @param clazz class to retrieve the text for
   * @param resource key of the text to be retrieved
   * @param args names of arguments to replace in text text
   * @param values values of arguments to place into message text
   * @return text
   */
  public static String getTextFromTextsWithArgs (Class clazz, String resource, String[] args, String[] values)
  {
    // Make sure usage is restricted to own classes
    if (!clazz.getName().startsWith(PACKAGE_NAME))
    {
      Thread.dumpStack();
    }

    
    // Try to read predefined text
    try
    {
      String text = getTextFromTexts(clazz, resource);
      
      // Handle errors
      if (text != null)
      {
        for (int i = 0; i < args.length; i++)
        {
          text = StringUtil.replace(text, args[i], values[i]);
        }
      } else
      {
        text = resource;
      }
      
      return text;

    } catch (Exception e)
    {
      e.printStackTrace();
      
      // No way to gain handling this one except the fallback one
      return resource;
    }
  }

  
  /**
   * Points to release notes
   * 
   * @return object pointing to XML file with release notes
   */
  public FileObject getReleaseNotes()
  {
    return this.releaseNotes;
  }

  
  /**
   * Load contents of the release notes
   * 
   * @return contents of the release notes
   */
  public ReleaseNotes loadReleaseNotes()
  {
    ReleaseNotes popup = null;
    
    try
    {
      popup = new ReleaseNotes();
      
      final InputStream in = this.releaseNotes.getContent().getInputStream();
      popup.load(in);
      in.close();

    } catch (Exception e)
    {
      // Ignore errors
    }
    
    return popup;
  }
  

  /* (non-Javadoc)
   * @see ConfigurableUnit#configureUnit(java.lang.String, ConfigStore)
   */
  public void configureUnit(String id, ConfigStore store)
  {
    // Read look and feel
    try
    {
      this.lookAndFeel = (String)store.getValue(id + ':' + "plaf", String.class);
      this.theme = (String)store.getValue(id + ':' + "theme", String.class);
    } catch (Exception e)
    {
      this.lookAndFeel = null;
      this.theme = null;
    }
    
    
    // Locale is not read here

  }
  

  /* (non-Javadoc)
   * @see ConfigurableUnit#storeUnit(java.lang.String, ConfigStore)
   */
  public void storeUnit(String id, ConfigStore store)
  {
    // Store look and feel as "" if not set
    store.setValue(id + ':' + "plaf", (this.lookAndFeel != null ? this.lookAndFeel : ""));
    store.setValue(id + ':' + "theme", (this.theme != null ? this.theme : ""));
    store.setValue(id + ':' + "locale", (this.locale != null ? this.locale : ""));
  }

  
  /* (non-Javadoc)
   * @see ConfigurableUnit#unitRegistered(UnitRegistry, java.lang.String)
   */
  public void unitRegistered(UnitRegistry item, String id)
  {
    // Ignore
  }

  
  /* (non-Javadoc)
   * @see ConfigurableUnit#unitUnregistered(UnitRegistry, java.lang.String)
   */
  public void unitUnregistered(UnitRegistry item, String id)
  {
    // Ignore
  }


  /**
   * Notify core of current look and feel
   * 
   * @param lookAndFeel currently active look and feel
   * @param theme currently selected theme
   */
  public void setLookAndFeel(String lookAndFeel, String theme)
  {
    this.lookAndFeel = lookAndFeel;
    this.theme = theme;
  }

  
  /* (non-Javadoc)
   * @see LookAndFeelListener#onReady()
   */
  public void onReady()
  {
    // Ignore. Nothing to do for us.
  }

  
  /**
   * Register item at settings manager
   * 
   * @param id unique ID of the unit to be registered
   * @param unit unit to be registered
   */
  public static void registerUnit(String id, ConfigurableUnit unit)
  {
    try
    {
      AppCore.getInstance().getSettings().registerUnit(id, unit);
      
    } catch (Exception e)
    {
      // Ignore, we cannot activate this pane
    }
  }
  
  
  /**
   * Get registered configurable unit
   * 
   * @param id unique ID of the unit to be registered
   * @return unit with ID
   */
  public static ConfigurableUnit getUnit(String id)
  {
    try
    {
      return AppCore.getInstance().getSettings().getUnit(id);
      
    } catch (Exception e)
    {
      // Ignore, we cannot activate this pane
      return null;
    }
  }
  
  
  /**
   * Remove unit from registry
   * 
   * @param unit unit to be removed
   */
  public static void unregisterUnit(ConfigurableUnit unit)
  {
    try
    {
      AppCore.getInstance().getSettings().unregisterUnit(unit);
      
    } catch (Exception e)
    {
      // Ignore, we cannot activate this pane
    }
  }

  
  /**
   * Remove unit from registry
   * 
   * @param id unique ID of the unit to be removed
   */
  public static void unregisterUnitByName(String id)
  {
    try
    {
      AppCore.getInstance().getSettings().unregisterUnitByName(id);
      
    } catch (Exception e)
    {
      // Ignore, we cannot activate this pane
    }
  }

  
  /**
   * Make sure help archive JAR file is available for the locale
   * 
   * @param locale locale to be checked
   * @return flag indicating if JAR file exists
   */
  public static boolean hasHelpJar(LocaleEntry locale)
  {
    try
    {
      final String className = "com.lf." + APP_NAME.toLowerCase() + ".help." + locale + ".JarLocator";
      
      Class.forName(className);
      return true;
      
    } catch (Exception e)
    {
      return false;
    }
  }


  /**
   * @return the logHandler
   */
  public HelpRegistry getLogHandler()
  {
    return this.logHandler;
  }

  
  /**
   * Return help URL for a given key
   * 
   * @param key key to be resolved
   * @return URL found for given key, <CODE>null</CODE> if no hit was found
   */
  public static String getDbString(String key)
  {
    try
    {
      final String url = AppCore.getInstance().getLogHandler().getHelpUrl(key);
      return ((url == null || url.trim().length() == 0) ? null : url);
      
    } catch (Exception e)
    {
      return null;
    }
  }

  
  /**
   * Initialize database access
   */
  public void initDatabase()
  {
    this.databaseManager = new DatabaseManager();
    
    // Add database manager at settings manager
    this.settings.registerUnit("DatabaseManager", this.databaseManager);
  }

  
  /**
   * @return the databaseManager
   */
  public DatabaseManager getDatabaseManager()
  {
    return this.databaseManager;
  }


  /**
   * Get localization suffix
   * 
   * @return localization suffix
   */
  public String getLocaleSuffix()
  {
    String name = this.getWorkDir().getName();
    
    if (name.startsWith("."))
    {
      name = name.substring(1);
    }

    return name;
  }

  
  /**
   * Return update for given database ID
   * 
   * @param name name of the database to be updated. This name describes a common 
   * 				part of the name of the file storing the update script
   * @return {@link DatabaseUpdate} instance for given database
   */
  public DatabaseUpdate getDatabaseUpdate(String name)
  {
    // Retrieve result from update cache if possible

    if (this.updateCache.containsKey(name))
    {
      return (DatabaseUpdate)this.updateCache.get(name);
    }
    
    
    try
    {
      final VFSFileSystemManager fs = VFSFileSystemManager.getInstance();
      
      // The file name cannot contain spaces, lower case only
      name = name.replaceAll("([ ])", "_").toLowerCase();
      
      String updateFile = name + ".xml";
      
      InputStream in = fs.resolveFile(ResourceLocator.class.getResource(updateFile).toString()).getContent().getInputStream();
      DatabaseUpdate result = new DatabaseUpdate();
      result.load(in);
      in.close();
      
      // Cache result for later use
      this.updateCache.put(name, result);
      
      return result;
      
    } catch (Exception e)
    {
      e.printStackTrace();
      throw new IllegalArgumentException("Update script does exist for the database " + name);
    }
  }

  
  
  /**
   * Points to SQL configuration
   * 
   * @return object pointing to SQL statements
   */
  public SqlConfig getSqlConfig()
  {
    return this.sqlConfig;
  }
  

  /**
   * Retrieve text string from SQL configuration
   * 
   * @param clazz class to be used for resolving
   * @param resource key to be looked for 
   * @param dbc database connection
   * @return text string
   */
  public static String getDbText(Class clazz, String resource, DbConnection dbc)
  {
    // Make sure usage is restricted to own classes
    if (!clazz.getName().startsWith(PACKAGE_NAME))
    {
      Thread.dumpStack();
    }
    
    
    // Try to read predefined text
    
    String text = null;
    String key = null;

    
    if (!ArrayUtil.isDerby())
    {
      try
      {
        AppCore appInstance = AppCore.getInstance();

        key = clazz.getName() + ':' + resource;
        text = (String)appInstance.getSqlConfig().getValue(key, String.class);

      } catch (Exception e)
      {
        // Just try other potential locations
      }
    }
    
    if (text == null)
    {
      // Try to use definition from resource bundle at the database level
      text = SqlTexts.getText(clazz, resource, dbc);
    }
    
    // We always return the string even if it's not in the resource bundle
    return (text != null ? text : key);
  }

  
  /**
   * Retrieve text string from SQL configuration, and insert optional wildcards if the boolean paramter is set.
   * 
   * @param clazz class to be used for resolving
   * @param resource key to be looked for 
   * @param dbc database connection
   * @param insertReplacements flag indicating if optional wildcards shall be replaced
   * @return text string
   */
  public static String getDbTextOptional(Class clazz, String resource, DbConnection dbc, boolean insertReplacements)
  {
    // Make sure usage is restricted to own classes
    if (!clazz.getName().startsWith(PACKAGE_NAME))
    {
      Thread.dumpStack();
    }
    
    
    // Try to read predefined text
    String text = getDbText(clazz, resource, dbc);
    
    if (dbc != null && insertReplacements)
    {
      text = dbc.applyReplacements(text);
    }
    
    return text;
  }
  
  
  /**
   * @return the adminId
   */
  public String getAdminId()
  {
    return this.adminId;
  }

  
  /**
   * @return the keySize
   */
  public int getKeySize()
  {
    return this.keySize;
  }
  
  
  /**
   * Re-apply the settings held by the core after the options have changed
   */
  public void applySettings()
  {
    this.initEdtMonitor();
  }

  
  /**
   * Re-initialize EDT monitor
   */
  public void initEdtMonitor()
  {
    // Make sure monitoring of EDT is working
    
    final StatusBar statusBar = this.mainWindow.getDockingContainer().getStatusBar();
    final boolean edtMonitorActive = OptionsInt.isEdtMonitorActive("OptionsGUI", this.settings.getStore(), true);
    final int edtMonitorThreshold = OptionsInt.getEdtMonitorThreshold("OptionsGUI", this.settings.getStore(), 15);
    
    
    if (edtMonitorActive)
    {
      if (this.edtMonitor == null)
      {
        this.edtMonitor = (EdtMonitor) EdtMonitor.create(new ExceptionReporter(this), edtMonitorThreshold * 1000);
        statusBar.addMonitor(this.edtMonitor);
        
        // Log results
        
        final String text = "EDT monitor started with threshold " + edtMonitorThreshold + " seconds";
        log(Level.CONFIG, text);
        
      } else
      {
        this.edtMonitor.setThreshold(edtMonitorThreshold * 1000);

        // Log results
        
        final String text = "EDT monitor updated with new threshold " + edtMonitorThreshold + " seconds";
        log(Level.CONFIG, text);
      }
      
    } else
    {
      if (this.edtMonitor != null)
      {
        statusBar.removeMonitor(this.edtMonitor);
        this.edtMonitor = null;

        // Log results
        
        final String text = "EDT monitor deactivated";
        log(Level.CONFIG, text);
      }
    }
  }

  
  /**
   * Return file handle to file for database log
   * 
   * @return file where database log is stored
   */
  public File getDatabaseLogFile()
  {
    return this.databaseManager.getLogFile();
  }

  
  /**
   * Show dialog with items of the application menu
   * 
   * @param dialog dialog to display the application menu items
   */
  public void showAppMenuDialog(JDialog dialog)
  {
    if (this.mainWindow != null)
    {
      JMenuItem[] items = this.mainWindow.getHelpItems();
      if (items != null && items.length >= 1)
      {
        ImageUtil.showMenuItems(dialog, items);
      }
    }
  }


  /**
   * @return the product key
   */
  public LicenseKey getTrialKey()
  {
    return this.productKey;
  }


  /**
   * @return the secondaryKey
   */
  public LicenseKey getSecondaryKey()
  {
    return this.secondaryKey;
  }


  /**
   * @return the licenseText
   */
  public FileObject getLicenseText()
  {
    return this.licenseText;
  }


  /**
   * @return the printManager
   */
  public PrintManager getPrintManager()
  {
    return this.printManager;
  }


  /**
   * Initialize print manager
   */
  private void initPrintManager ()
  {
    this.printManager = new PrintManager();
  }

  
  /**
   * Show message while start-up has not finished yet
   * 
   * @param text text to be displayed as splash
   */
  public synchronized void showSplash(String text)
  {
    final SplashScreen splash = SplashScreen.getSplashScreen();
    if (splash == null || !splash.isVisible())
    {
      return;
    }

    final Graphics2D g = splash.createGraphics();

    // Retrieve dimension of the splash
    final Dimension size = splash.getSize();
    
    // Derive area of text message
    final Rectangle bounds = new Rectangle(79, size.height - 21 - 13, 398, 20);
    
    // Use normal paint logic
    g.setPaintMode();
    
    // Draw to screen
    g.setColor(Color.WHITE);
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    g.setColor(Color.BLACK);
    g.drawString(text, bounds.x + 5, bounds.y + 15);
    
    splash.update();
  }

  
  /**
   * Exit program with some cleanup
   * 
   * @param status status code to be returned
   */
  public static void exit (int status)
  {
    // Save smart docking locations
    try
    {
      AppCore core = AppCore.getInstance();
      if (core.getMainWindow() != null)
        core.getMainWindow().getDockingContainer().saveLocations();
      
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    
    // Un-pipe output channels
    
    try
    {
      if (ArrayUtil.isOutputRestorable())
      {
        AppCore core = AppCore.getInstance();

        // Send remaining buffer to the original streams

        core.originalOut.flush();
        core.originalErr.flush();

        // Restore original streams

        System.setOut(core.originalOut);
        System.setErr(core.originalErr);
      }
      
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    
    
    // Exit
    System.exit(status);
  }


  /**
   * @param rfidBattery the rfidBattery to set
   */
  public void setRfidBattery(Battery rfidBattery)
  {
    if (rfidBattery == null)
    {
      log(Level.CONFIG, "Resetting RFID battery");
    } else
    {
      Object tagId = rfidBattery.get("MYTAGID", String.class, "?"); 
      log(Level.CONFIG, "Setting new RFID battery with tag ID " + tagId);
    }
    
    this.rfidBattery = rfidBattery;
  }


  
  /**
   * @return the rfidBattery
   */
  public Battery getRfidBattery()
  {
    return this.rfidBattery;
  }
}
