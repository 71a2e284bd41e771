/*
 * Application entry point that picks a configuration directory, settings store and user locale
 * from command-line or JNLP arguments, then shows the splash window, optionally schedules an
 * update check and shows the main window. The constructor depends on its order of steps: log
 * records are buffered in a local Vector and handed to loadLocale and initialize, and the work
 * directory must exist before OptionsManager is created on it. A locale must be loaded before the
 * help, version and headless checks run, because they use localized text. If no configuration
 * directory or locale can be used, the process ends with AppCore.exit(1). Static helpers build the
 * version, build and usage strings from the deployment properties.
 */
package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.OptionsManager;
import com.lf.commons.jnlp.JnlpArgs;
import com.lf.commons.args.CommandLine;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.LocaleIconLookup;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.DateUtils;
import com.lf.commons.util.OptionSpec;
import com.lf.commons.util.StringUtil;
import com.lf.commons.gui.options.StringOptions;
import com.lf.commons.update.UpdateTask;
import com.lf.commons.update.schedule.UpdateTaskFactory;
import com.lf.vfslib.core.VFSLibSettings;

import java.awt.GraphicsEnvironment;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;

import javax.swing.SwingUtilities;

/**
 * Application GUI module
 * 
 */
public class BattManGUI {

    /**
     * System default accessor
     */
    public BattManGUI() throws InstantiationException {
        // for Bean instantiation
        
        if(!Beans.isDesignTime()) {
            // Outside design time this constructor always throws, so runtime callers must use the
            // constructor that takes arguments.
            throw new InstantiationException(
                    "Do not use this constructor!");
        }
    }
    
    /*
     * Setup application GUI
     */
    public BattManGUI(String[] args) {
        super();
        
        AppCore appCore = AppCore.getInstance();
        
        // Get application deployment manager
        DeployProperties dm = appCore.getDeployProps();
        
        CommonsCore appLogger = CommonsCore.getInstance();
        
        // Use simple list for storage of log records before 
        // logger is ready
        Vector lrs = new Vector(0);
        
        // Get home directory
        String userHome = ArrayUtil.getUserHome();
        // The platform separator is used to build every directory path below and to test whether a
        // path already ends with one.
        String pathSlash = java.io.File.separator;
        
        // appDir is null until either the custom or the default directory is chosen.
        File appDir = null;
        
        Object openFile = null;
        
        // Set up dynamic options for handler initialization
        OptionSpec[] dynaOpts = new OptionSpec[] {
                new OptionSpec("configdir", "1"),
                new OptionSpec("locale", "1"),
                new OptionSpec("logenc", "1"),
                new OptionSpec("loglevel", "1"),
                new OptionSpec("plaf", "1"),
                new OptionSpec("theme", "1"),
                new OptionSpec("title", "1")
        };
        
        // Pre-process command line for known application parameters
        String[] nonDynaArgs = null;
        
        // Process JNLP parameters if applicable
        String[] jnlpArgs = null;
        // When launched through JNLP the arguments come from JnlpArgs instead of the raw main
        // arguments, and both paths feed the same filtering.
        if(ArrayUtil.isJnlp()) {
            jnlpArgs = JnlpArgs.getArgs(args);
        } else {
            // Use command line arguments
            jnlpArgs = args;
        }
        
        // The arguments that do not match the seven dynamic options are kept apart. dynaArgs is
        // then read with dash-prefixed keys such as "-configdir", each mapped to a String array.
        nonDynaArgs = CommandLine.filterArgs(jnlpArgs, dynaOpts);
        
        // Create map to hold dynamic arguments
        Hashtable dynaArgs = new Hashtable(0);
        
        // Process dynamic arguments
        CommandLine.collectOptions(jnlpArgs, dynaArgs, nonDynaArgs);
        
        // Configuration directory specification
        boolean customDirUsed = false;
        // The warning text is kept so that it can also be printed to stderr if the default
        // directory fails as well.
        String customDirReason = null;
        // The option's words are joined with spaces, so a path that the shell split into several
        // arguments becomes one string again.
        if(dynaArgs.containsKey("-configdir")) {
            String appDirPath = null;
            
            try {
                // Collect configuration directory hint
                appDirPath = StringUtil.join(
                        (String[])dynaArgs.get("-configdir"), 
                        " ");
                
                // An empty value skips directory creation and falls through to the warning below.
                if(appDirPath.length() > 0) {
                    // Substitute slashes
                    String relPath = appDirPath.replaceAll(
                            "([\\\\]+|[/]+)", "/");
                    
                    // Remove leading slashes
                    relPath = relPath.replaceAll(
                            "(^[/])", "");
                    
                    // Traced with the input "\\a//b/": collapsing runs of either slash gives
                    // "/a/b/", dropping one leading slash gives "a/b/", and replacing each slash
                    // with the platform separator gives "a\b\" on Windows. quoteReplacement stops
                    // a backslash separator from being read as a regex escape.
                    relPath = relPath.replaceAll(
                            "([/])", Matcher.quoteReplacement(pathSlash));
                    
                    // The custom path is always taken relative to the user's home directory. A
                    // separator is added between home and path, and at the end, only where one is
                    // missing.
                    appDir = new File(userHome + ((userHome.endsWith(pathSlash)) ? "" : 
                        pathSlash) + relPath + ((relPath.endsWith(pathSlash)) ? "" : 
                            pathSlash));
                    
                    // Success is judged by the exists and isDirectory check that follows, not by
                    // what mkdirs returns.
                    if(!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    
                    if(appDir.exists() && appDir.isDirectory()) {
                        customDirUsed = true;
                    }
                }
            } catch(Exception exce) {
                
            } finally {
                // Remove consumed argument
                dynaArgs.remove("-configdir");
            }
            
            // An empty value, a thrown exception or a path that is not a directory all end here.
            // The warning is buffered and the default directory is tried next.
            if(!customDirUsed) {
                String badDir = (appDirPath == null || appDirPath.length() == 0) ? 
                        "(empty)" : appDirPath;
                
                customDirReason = "Command line configuration directory " + badDir + 
                " cannot be used";
                                
                lrs.addElement(new LogRecord(Level.WARNING, customDirReason));
            }
        }
        
        // Use default directory
        if(!customDirUsed) {
            // Specific config directory for each product and version
            String id = appCore.getDeployProps().getProductId();
            
            // Set up default application configuration directory
            appDir = new File(userHome + ((userHome.endsWith(pathSlash)) ? "" : 
                        pathSlash) + '.' + id + '-' + 
                        dm.getVersion().replaceFirst("([0-9]+$)", "x") + pathSlash);
                        
            // The default directory just built is the home directory plus "." + product id + "-" +
            // version, with the version's trailing digits replaced by "x". For example, version
            // 2.1.7 of product p gives .p-2.1.x, so every 2.1 build shares one configuration.
            if(!appDir.exists()) {
                appDir.mkdirs();
            }
                        
            // Here customDirUsed only marks that some usable directory exists. Otherwise the
            // reasons go to stderr and the process exits with status 1.
            if(appDir.exists() && appDir.isDirectory()) {
                customDirUsed = true;
            } else {
                // No configuration directory available. Exit.
                System.err.println();
                
                // The earlier custom-directory warning is printed as well, because on this path
                // the buffered log records are never handed on.
                if(customDirReason != null) {
                    System.err.println(customDirReason);
                }
                
                customDirReason = "Default configuration directory " + appDir.toString() + 
                    " cannot be used";
                
                System.err.println(customDirReason);
                
                // Cannot reference any of the messages properties files
                // for message text! (except Strings)
                System.err.println("Exiting");
                AppCore.exit(1);
            }
        }
        
        // Set up configuration directory for this program instance
        // based on selected application configuration directory
        appCore.setWorkDir(appDir);
        
        lrs.addElement(new LogRecord(Level.INFO, 
                "Using configuration directory " + appDir.toString()));
        
        // Get product ID
        String id = appCore.getDeployProps().getProductId();
        
        // The settings file name is the product id plus ".conf", and it lives inside the chosen
        // directory.
        String configName = id + ".conf";
        
        // Create properties manager
        Beans.setDesignTime(true);
        OptionsManager optMgr = new OptionsManager(appDir, configName);
        appLogger.setOptions(optMgr);
        
        // Add application root-level connection manager
        optMgr.registerUnit("NetworkConnections", 
                VFSLibSettings.getManagerNetwork());
        
        // Store keys read below are built as unit name, colon and property name, for example
        // "Settings:locale" and "UpdateTab:lastCheck".
        optMgr.registerUnit("Settings", appCore);
        
        // Prior locale for use if no command line
        // locale is specified
        LocaleEntry priorLoc = null;
        
        // Get prior locale from settings
        try {
            // Any failure reading the stored locale leaves priorLoc null, and then the command
            // line or the best-guess step decides.
            priorLoc = (LocaleEntry)optMgr.getStore().getValue(
                    "Settings" + ':' + 
                    "locale", LocaleEntry.class);
        } catch(Exception exce) {
            priorLoc = null;
        }
        
        // Release use of designer after settings
        optMgr.setDesignMode(false);
    
        // The settings manager is handed to the core before any locale is loaded.
        appCore.setSettings(optMgr);
    
        LocaleEntry localeHint = null;
        
        boolean localeSet = false;
        
        // The locale list is fetched once and used both for the warnings that list the supported
        // codes and for the best-guess match.
        Vector locs = appCore.getLocales(true);
        
        // Locales are tried in priority order: the -locale argument, then the locale saved in
        // settings, then a best match for eng/US. A failure at each step falls through to the
        // next, and only a failure at the last step exits.
        if(dynaArgs.containsKey("-locale")) {
            String localeText = null;
            try {
                localeText = StringUtil.join(
                                (String[])dynaArgs.get("-locale"), " ");
                // If parse rejects the text, the warnings list the supported codes joined by "|"
                // and localeHint stays null.
                localeHint = LocaleEntry.parse(localeText);
            } catch(Exception exce) {
                // Must report known available locales
                lrs.addElement(new LogRecord(Level.WARNING, 
                        "Command line user locale " + localeText + " is not available"));
                lrs.addElement(new LogRecord(Level.WARNING, 
                        "Supported locale codes are " + 
                        LocaleIconLookup.join(locs, "|")));
            } finally {
                // Remove consumed argument
                dynaArgs.remove("-locale");
            }
        }
        
        // Use command line locale if available
        if(localeHint != null) {
            // A locale that parsed can still fail to load. That case logs the same two warnings
            // and falls through to the saved locale.
            try {
                appCore.loadLocale(localeHint, lrs);
                localeSet = true;
                
                lrs.addElement(new LogRecord(Level.INFO, 
                        "Using command line user locale " + appCore.getLocale()));
            } catch(Exception exce) {
                // Must report known available locales
                lrs.addElement(new LogRecord(Level.WARNING, 
                        "Command line user locale " + localeHint + " is not available"));
                lrs.addElement(new LogRecord(Level.WARNING, 
                        "Supported locale codes are " + 
                        LocaleIconLookup.join(locs, "|")));
            }
        }
        
        // Use prior locale from settings file if available
        if(!localeSet && priorLoc != null) {
            try {
                appCore.loadLocale(priorLoc, lrs);
                localeSet = true;
                lrs.addElement(new LogRecord(Level.INFO, 
                        "Restored user locale from configuration to " + appCore.getLocale()));
            } catch(Exception exce) {
                lrs.addElement(new LogRecord(Level.WARNING, 
                        "Previous user locale from configuration is invalid!"));
            }
        }
        
        // Attempt to find best guess at suitable locale
        if(!localeSet) {
            // bestMatch chooses from locs with eng/US as the target. An exception here means no
            // locale can be loaded, and the process exits with status 1.
            try {
                // Best guess locale via default
                appCore.loadLocale(
                        LocaleIconLookup.bestMatch(locs, new LocaleEntry("eng", "US")), lrs);
                localeSet = true;
                lrs.addElement(new LogRecord(Level.INFO, 
                        "User locale set to best guess " + appCore.getLocale()));
            } catch(Exception exce) {
                // Something is wrong with locales list
                System.err.println(new StringBuilder().append('\n').append("No user locale available!").toString());
                System.err.println("Exiting");
                AppCore.exit(1);
            }
        }
        
        // Process non-dynamic command line options
        handleCommandLineFlags(dynaArgs);
                
        // Design-time mode ends only after the exit-only flags are handled.
        Beans.setDesignTime(false);
        
        // Show splash window
        appCore.showSplash(BattManGUI.getVersionString());
        
        // Handle use of optional dynamic parameters
        appCore.initialize(dynaArgs, jnlpArgs, lrs, nonDynaArgs);
                        
        // Clear dynamic arguments
        dynaArgs.clear();
                        
        AppCore.getTextCount(
                this, BattManGUI.class);
        
        // Refresh splash window
        appCore.showSplash(AppCore.getInstance().getMessages().getMessage("BATTMAN-0019", AppCore.getInstance().getLocale(), false));
        
        // Set up first update(version check) attempt
        try {
            // The license key and product code travel as query parameters. Any exception in this
            // block, including a malformed URL, silently skips update scheduling.
            String licInfo = appCore.getLicenseInfo().getKey();
            URL updateUrl = new URL(dm.getUpdateUrl().toString() + 
                    "?id=" + dm.getProductCode() + 
                    "&license=" + licInfo);
            
            // Set up update availability listener to start download
            UpdateAvailableListener updateListener = new UpdateAvailableListener(
                    this, appCore);
            
            // Update initial delay: 5 minutes
            int updateDelay = 300000;
            
            // These defaults mean no start date, no frequency and checking off. Each setting is
            // read in its own try, so one failed read leaves only that default.
            Date startDate = null;
            int updateFreq = -1;
            boolean updateUse = false;
            
            // Parse last check date from settings
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                
                String tmpDate = (String)optMgr.getStore().getValue("UpdateTab" + 
                        ':' + "lastCheck", String.class);
                
                // bounceDate is now plus the five-minute delay and is clamped together with the
                // stored last-check date. A missing or unparsable date leaves startDate null.
                Date bounceDate = new Date(new Date().getTime() + 
                        updateDelay);
                
                startDate = DateUtils.clamp(sdf.parse(tmpDate), 
                        bounceDate);
            }
            catch(Exception exce)
            {
            }
            
            // Retrieve update checking settings
            
            try
            {
                // The keys follow the update tab's components: the checkbox's selected state and
                // the combo's selected index.
                updateUse = optMgr.getStore().getBoolean("UpdateTab" + 
                        ':' + "checkBoxUpdateApp" + ".selected");
            }
            catch(Exception exce)
            {
            }
            try
            {
                updateFreq = optMgr.getStore().getInt("UpdateTab" + 
                        ':' + "comboBoxUpdateApp" + ".selection");
            }
            catch(Exception exce)
            {
            }
            
            if(updateUse)
            {
                String updateSpec = null;
                // Frequency index 0 to 3 means daily, weekly, monthly or yearly. Daily always
                // starts five minutes from now, while the others count from startDate; for
                // example, index 2 schedules the month after the clamped start date.
                if(updateFreq >= 0 && updateFreq <= 3 && 
                        startDate != null) {
                    if(updateFreq == 0) {
                        // Daily
                        updateSpec = UpdateTask.formatSchedule(new Date(
                                new Date().getTime() + updateDelay));
                    } else if(updateFreq == 1) {
                        // Weekly
                        updateSpec = UpdateTask.formatSchedule(
                                DateUtils.nextWeek(startDate));
                    } else if(updateFreq == 2) {
                        // Monthly
                        updateSpec = UpdateTask.formatSchedule(
                                DateUtils.nextMonth(startDate));
                    } else if(updateFreq == 3) {
                        // Yearly
                        updateSpec = UpdateTask.formatSchedule(
                                DateUtils.nextYear(startDate));
                    }
                }
                
                // An index outside 0 to 3, or a null startDate, falls back to a daily check five
                // minutes from now.
                if(updateSpec == null) {
                    // Daily
                    updateSpec = UpdateTask.formatSchedule(
                            new Date(new Date().getTime() + 
                                    updateDelay));
                }
                
                // A task is built and scheduled only when the user turned update checking on, and
                // updateListener receives its outcome.
                UpdateTask task = UpdateTaskFactory.create(
                        updateUrl, updateSpec, 
                        updateListener, 30, 0, 0);
                
                appCore.getScheduler().schedule(task);
            }
        }
        catch(Exception exce)
        {
        }
        
        appCore.initEdtMonitor();
                
        // Create main window
        final MainFrame mainWindow = appCore.getMainWindow();
        
        // An empty default stands for no stored printing options. Blank or null text becomes null,
        // so the print manager is given no printer.
        String printOpts = StringOptions.get(
                "OptionsPrinting", optMgr.getStore(), "");
        
        // Assign printer options. Note: may be null
        mainWindow.getDockingContainer().getPrintManager().setPrinter((printOpts != null && 
                !printOpts.trim().isEmpty()) ? printOpts : null);
    
        // Display main window
        mainWindow.setVisible(true);
        
        // Execution continues elsewhere
        SwingUtilities.invokeLater(new StartupTask(this, appCore, 
                mainWindow, optMgr, dm));
    }
    
    /*
     * Check for messages from previous peer session
     */
    static void showPreviousLogs() {
        (new Thread(new PreviousLogsCheckTask(), 
        "[battman] BattMan Previous Logs")).start();
    }
    
    /*
     * Check for device data to import
     */
    static void showDeviceData() {
        (new Thread(new DeviceDataImportCheckTask(), 
        "[battman] BattMan Device Data")).start();
    }
    
    private static void handleCommandLineFlags(Hashtable dynaArgs) {
        if(dynaArgs.containsKey("-help") || dynaArgs.containsKey("-?")) {
            BattManGUI.printUsage();
            BattManGUI.printCopyright();
            System.out.println();
            
            AppCore.exit(0);
        }
        
        if(dynaArgs.containsKey("-version")) {
            System.out.println();
            BattManGUI.printVersion();
            System.out.println();
            printCopyright();
            System.out.println();
            AppCore.exit(0);
        }
        
        if(GraphicsEnvironment.isHeadless()) {
            String msg = AppCore.getText(
                    BattManGUI.class, "NO_GUI");
            
            System.err.println('\n' + msg);
            
            AppCore.exit(1);
        }
    }
    
    private static void printVersion() {
        System.out.println(getVersionString());
    }
    
    /**
     * Returns "Battery Manager <version> Build <build> (<date>)", with the build date formatted as
     * yyyy-MM-dd.
     */
    public static String getVersionString() {
        DeployProperties dm = AppCore.getInstance().getDeployProps();
        
        String version = dm.getVersion();
        String build = dm.getBuildNumber();
        Date builtDate = dm.getBuildDate();
        
        // Format build date
        SimpleDateFormat sdfBuildDate = new SimpleDateFormat("yyyy-MM-dd", 
                new Locale("en"));
        
        StringBuffer dateBuf = new StringBuffer(0);
        // The fixed English locale keeps the date's digits and layout independent of the user's
        // locale.
        sdfBuildDate.format(builtDate, dateBuf, new FieldPosition(0));
        String dateStr = dateBuf.toString();
        
        return "Battery Manager " + version + 
        " Build " + build + 
        " (" + dateStr + ')';
    }
    
    /**
     * Returns the product name and version only, without build details.
     */
    public static String getProductName() {
        DeployProperties dm = AppCore.getInstance().getDeployProps();
        
        String version = dm.getVersion();
        
        return "Battery Manager " + version;
    }
    
    /**
     * Returns the build part of the version string, formatted the same way as getVersionString.
     */
    public static String getBuildString() {
        DeployProperties dm = AppCore.getInstance().getDeployProps();
        
        String build = dm.getBuildNumber();
        Date builtDate = dm.getBuildDate();
        
        // Format build date
        SimpleDateFormat sdfBuildDate = new SimpleDateFormat("yyyy-MM-dd", 
                new Locale("en"));
        
        StringBuffer dateBuf = new StringBuffer(0);
        sdfBuildDate.format(builtDate, dateBuf, new FieldPosition(0));
        String dateStr = dateBuf.toString();
        
        return "Build " + build + 
        " (" + dateStr + ')';
    }
    
    public static void printCopyright() {
        String copyString = AppCore.getInstance().getDeployProps().getCopyright();
        
        System.out.println(copyString);
    }
    
    public static void printUsage() {
        System.out.println(getUsage());
    }
    
    /**
     * Every "%name%" in the localized USAGE text is replaced by the lowercased class name,
     * "battmangui".
     */
    public static String getUsage() {
        String usage = AppCore.getText(
                BattManGUI.class, "USAGE");
        
        return usage.replaceAll("(%name%)", 
                BattManGUI.class.getSimpleName().toLowerCase());
    }
    
    /**
     * The constructor does all the work and ends by posting StartupTask to the event thread.
     */
    public static void main(String[] args) {
        new BattManGUI(args);
    }
}
