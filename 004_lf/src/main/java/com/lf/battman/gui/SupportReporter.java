package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DialogCache;
import com.lf.battman.core.OptionsManager;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.io.FileFilter;
import com.lf.commons.io.SupportItem;
import com.lf.commons.io.items.ContentItem;
import com.lf.commons.io.items.ImageItem;
import com.lf.commons.io.items.LogFileItem;
import com.lf.commons.license.LicenseInfo;
import com.lf.commons.res.icons.StatusIcons;
import com.lf.commons.runtime.DataStore;
import com.lf.commons.tasks.Scheduler;
import com.lf.commons.trace.LogDeobfuscator;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.FileDialogs;
import com.lf.commons.ui.RegistrationPanel;
import com.lf.commons.ui.Screenshots;
import com.lf.commons.ui.SupportDataChooser;
import com.lf.commons.ui.SupportDataPanel;
import com.lf.commons.ui.SystemInfo;
import com.lf.commons.ui.TextDialog;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.ui.options.OptionsBool;
import com.lf.commons.ui.options.SuppressedOptions;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.SupportSubmitter;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

//utility class for support data delivery
public class SupportReporter {
    
	//trigger
	public static final int TRIGGER_MANUAL = 1, TRIGGER_EDT_HANG = 2, TRIGGER_APP_DIED = 3 ;
	
	//choice
	public static final int CHOICE_SUBMIT = 1, CHOICE_SAVE = 2, CHOICE_PREVIEW = 3 ;
	
    //Constructors
    public SupportReporter () {
        //nothing to register at design time
        if (Beans.isDesignTime())
            return ;
        // Skipped at design time; the value returned by getTextCount is not kept.
        AppCore.getTextCount(this, SupportReporter.class) ;
    }
    
    //report support stuff
    public static void reportProblem(int trigger, File[] files) {
        // A non-customer license ends the method before any dialog or status message, so every
        // trigger, manual included, is dropped without feedback.
        AppCore app = AppCore.getInstance() ;
        //check license
        if (!app.getLicenseInfo().isCustomer()) {
            //no customer cannot submit anything
            return ;
        }
        //main frame
        MainFrame frame = app.getMainWindow() ;
        //settings
        OptionsManager settings = app.getSettings() ;
        //config store
        ConfigStore cfg = settings.getStore() ;
        //name of report components - must be in texts
        String name = null ;
        //prefix
        String prefix = null ;
        //messages
        Vector messages = null ;
        
        //flag indicating whether to show the request dialog
        boolean showDlg = true ;
        
        //flag indicating whether a screenshot is taken
        boolean captureScreenshot = false ;
        
        //submission choice
        int choice = CHOICE_SUBMIT ;
    
        //open config stuff
        boolean openMessage = OptionsBool.isOptionEnabled("OptionsSupport", cfg, "SUPPORT_MESSAGE") ;
        // Becomes the task's attachFiles flag; when it is false, SupportSubmitTask passes null
        // instead of the files array, so the caller's files are ignored.
        boolean openAttachment = OptionsBool.isOptionEnabled("OptionsSupport", cfg, "SUPPORT_ATTACHMENT") ;
        //shared default ones
        boolean sendLicenseData = OptionsBool.isOptionEnabled("OptionsSupport", cfg, "SUPPORT_LICENSE") ;
        // Passed on as attachLogFile, which adds the previous log file and, if present, the
        // current one.
        boolean sendLog = OptionsBool.isOptionEnabled("OptionsSupport", cfg, "SUPPORT_LOG") ;
        // Passed on as attachSystemInfo, which makes sendSupportData call SystemInfo.collect.
        boolean sendStatus = OptionsBool.isOptionEnabled("OptionsSupport", cfg, "SUPPORT_STATUS") ;
        // Only the manual and EDT hang branches turn this into captureScreenshot, so app-died
        // reports never include screenshots.
        boolean sendScreenshot = OptionsBool.isOptionEnabled("OptionsSupport", cfg, "SUPPORT_SCREENSHOT") ;
        
        //manual trigger
        if (trigger == TRIGGER_MANUAL) {
            //no dlg
            showDlg = false ;
            //screenshot
            if (sendScreenshot)
                captureScreenshot = true ;
        //EDT hang
        } else if (trigger == TRIGGER_EDT_HANG) {
            //message config
            boolean sendMessage = SuppressedOptions.isDialogShown("OptionsSuppressed", settings.getStore(), "SUPPRESSED_EDT_HANG", true) ;
            // The stored value defaults to true; false means the user ticked the dialog flag
            // earlier, and then the whole report is skipped, not just the dialog.
            if (!sendMessage) {
                //disabled
                return ;
            }
            // The prefix selects this trigger's text keys, for example "EDT_HANG_" + "TITLE" gives
            // "EDT_HANG_TITLE", and likewise MESSAGE, STATUS and TEXT.
            prefix = "EDT_HANG_" ;
            // Unit name under which the choice dialog is registered while it is open.
            name = "EDTHang" ;
            
            //create message if necessary
            if (openMessage) {
                //title
                String title = AppCore.getMessageForLocale("BATTMAN-0023") ;
                //text
                String text = AppCore.getTextFromTexts(SupportReporter.class, prefix + "TEXT") ;
                //vector
                messages = new Vector(1) ;
                // Each message entry is an Object[] of {title, text, type}; sendSupportData casts
                // the three fields in that order and turns type 1 into a text item.
                messages.addElement(new Object[] {title, text, Integer.valueOf(1)}) ;
            }
            
            //screenshot
            if (sendScreenshot)
                captureScreenshot = true ;
        //app died
        } else if (trigger == TRIGGER_APP_DIED) {
            //message config
            boolean sendMessage = SuppressedOptions.isDialogShown("OptionsSuppressed", settings.getStore(), "SUPPRESSED_APP_DIED", true) ;
            // The same suppression check as for a hang, under its own key, so the two dialogs can
            // be switched off independently.
            if (!sendMessage) {
                //disabled
                return ;
            }
            // Gives keys such as "APP_DIED_TITLE" and "APP_DIED_STATUS".
            prefix = "APP_DIED_" ;
            // Unit name registered for the display manager while the dialog is shown.
            name = "AppDied" ;
        
            //create message if necessary
            if (openMessage) {
                //title
                String title = AppCore.getMessageForLocale("BATTMAN-0024") ;
                //text
                String text = AppCore.getTextFromTexts(SupportReporter.class, prefix + "TEXT") ;
                //vector
                messages = new Vector(1) ;
                // The same {title, text, type 1} layout as the hang message, so both are turned
                // into text items.
                messages.addElement(new Object[] {title, text, Integer.valueOf(1)}) ;
            }
            
            //no screenshot here
        } else {
            //unknown trigger
            return ;
        }
        
        //request dlg
        if (showDlg) {
            //dlg
            ChoiceDialog dlg = ChoiceDialog.create(frame.getDockingContainer()) ;
            //submit
            dlg.addButton(AppCore.getText(SupportReporter.class, "REPORT_SUBMIT")) ;
            //save
            dlg.addButton(AppCore.getText(SupportReporter.class, "REPORT_SAVE")) ;
            //preview
            dlg.addButton(AppCore.getText(SupportReporter.class, "REPORT_PREVIEW")) ;
            //set options
            dlg.addButton(8) ;
            //default button
            dlg.setDefaultButton(3) ;
            
            //set flag text
            dlg.setFlag(AppCore.getText(SupportReporter.class, "DIALOG_FLAG"), false) ;

            //configure dialog
            dlg.setTitle(AppCore.getText(SupportReporter.class, prefix + "TITLE")) ;
            // prefix is non-null here because showDlg stays true only on the two trigger branches
            // that set it.
            dlg.setMessage(AppCore.getText(SupportReporter.class, prefix + "MESSAGE")) ;
            // A fixed size is set after the title and message, so it does not depend on the
            // message length.
            dlg.setSize(500, 230) ;
            
            //apply help id
            dlg.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_CHOICE_DIALOG_SUPPORT")) ;
    
            //register for display manager
            AppCore.registerUnit(name, dlg) ;

            //show
            int status = dlg.showDialog() ;
            //get flag
            boolean flag = dlg.isFlagSelected() ;

            //save flag
            if (trigger == TRIGGER_EDT_HANG)
                SuppressedOptions.setDialogShown("OptionsSuppressed", settings.getStore(), "SUPPRESSED_EDT_HANG", !flag) ;
            else
                SuppressedOptions.setDialogShown("OptionsSuppressed", settings.getStore(), "SUPPRESSED_APP_DIED", !flag) ;

            //unregister for display manager
            AppCore.unregisterUnitByName(name) ;
    
            //evaluate: 0 = submit, 1 = save, 2 = preview, anything else = cancelled
            if (status != 0 && status != 1 && status != 2) {
                //text
                String text = AppCore.getText(SupportReporter.class, prefix + "STATUS") ;
                //icon
                URL icon = StatusIcons.ABORT_ICON ;
                //set
                frame.getDockingContainer().getStatusBar().setStatusMessage(text, icon, 20000) ;
                // A cancelled dialog only leaves an abort notice in the status bar, with 20000
                // passed as its duration; nothing is gathered or sent.
                return ;
            }
            // Maps button indexes to choices, since the buttons were added in submit, save,
            // preview order.
            if (status == 1) {
                // Example: status 1, the save button, gives CHOICE_SAVE, which is 2.
                choice = CHOICE_SAVE ;
            } else if (status == 2) {
                // Status 2, the preview button, gives CHOICE_PREVIEW, which is 3; status 0 keeps
                // the initial CHOICE_SUBMIT, which is 1.
                choice = CHOICE_PREVIEW ;
            }
        }
        
        //defer work
        Runnable r = new SupportSubmitTask(choice, messages, openAttachment, files, sendLicenseData, sendLog, sendStatus, captureScreenshot) ;
        
        //dispatch to EDT
        if (captureScreenshot) {
            //do immediately
            r.run() ;
        } else {
            //status message
            String text = AppCore.getText(SupportReporter.class, "STATUS_GATHERED") ;
            //set
            frame.getDockingContainer().getStatusBar().setStatusMessage(text, StatusIcons.WAIT_ICON) ;
            //delayed
            SwingUtilities.invokeLater(r) ;
        }
    }
    
    //send stuff
    public static void sendSupportData(int trigger, Vector messages, File[] files, boolean attachConfig, boolean attachLogFile, boolean attachSystemInfo, boolean attachDiagnostics) {        
        // Each category is collected into its own array, which stays null when its flag is off or
        // it has no input. The trigger value then decides between showing a chooser and submitting
        // directly, and both paths take these arrays.
        AppCore app = AppCore.getInstance() ;
        //main frame
        MainFrame frame = app.getMainWindow() ;
        //settings
        OptionsManager settings = app.getSettings() ;
        //potential language filter
        LocaleEntry lang = app.getLocale() ;
        //potential encoding for prev log files
        String enc = app.getLogEncoding() ;
        
        //props
        Properties props = DialogCache.createProperties(true) ;
        //scheduler
        Scheduler scheduler = app.getScheduler() ;
        //local datastore
        DataStore dataStore = app.getDataStore() ;
        //args
        String[] args = app.getArgs() ;
        //config location
        File cfg = app.getSettings().getConfigLocation() ;
        //deploy props
        DeployProperties deployProps = app.getDeployProps() ;
        
        //message data
        SupportItem[] messageData = null ;
        //attachments
        ContentItem[] contentData = null ;
        //config data
        SupportItem[] configData = null ;
        //log files
        LogFileItem[] logFileData = null ;
        //system info
        SupportItem[] systemInfoData = null ;
        //diagnostics
        ImageItem[] diagnosticsData = null ;
        
        //message data
        if(messages != null && !messages.isEmpty()) {
            //init
            messageData = new SupportItem[0] ;
            //iterate
            Object[] obj = null ;
            // Each element must be an Object[] holding a String title, a String text and an
            // Integer type; any other layout fails with a ClassCastException.
            for (Iterator it = messages.iterator() ; it.hasNext(); ) {
                //get fields
                obj = (Object[])it.next() ;
                //title
                String title = (String)obj[0] ;
                //text
                String text = (String)obj[1] ;
                //type: 1 = text, 2 = error, 3 = exception
                int type = ((Integer)obj[2]).intValue() ;
                //create item
                SupportItem item = null ;
                // Type codes 1, 2 and 3 give text, error and exception items; any other code
                // leaves item null.
                if (type == 1) {
                    //create
                    item = SupportDataChooser.createTextItem(title, text) ;
                } else if (type == 2) {
                    //create
                    item = SupportDataChooser.createErrorItem(title, text) ;
                } else if (type == 3) {
                    //create
                    item = SupportDataChooser.createExceptionItem(title, text) ;
                }
                // Entries with an unknown type are dropped, so messageData can stay an empty array
                // rather than null.
                if (item == null)
                    continue ;
                //append
                messageData = (SupportItem[])ArrayUtil.append(messageData, item) ;
            }
        }
        //file attachments
        if (files != null && files.length >= 1) {
            //data
            contentData = new ContentItem[0] ;
            //iterate over files
            for (int i = 0 ; i < files.length ; i++) {
                //convert/append
                contentData = (ContentItem[])ArrayUtil.append(contentData, new ContentItem(null, files[i], 1)) ;
            }
        }
        //config data
        if (attachConfig) {
            //license info
            LicenseInfo info = app.getLicenseInfo() ;
            //info
            configData = RegistrationPanel.createConfigItems(info.getLicenseData(), info.getLicenseData(), info.getLicenseData(), 
                                               info.getLicenseData()) ;
        }
        //log file data
        if (attachLogFile) {
            //get previous log file
            File prevLog = app.getPreviousLogFile() ;
            //get
            LogFileItem logFileEntry = new LogFileItem(prevLog.getName(), 
                                                             prevLog.getAbsolutePath(), 
                                                             new Date(prevLog.lastModified()), null, prevLog, 
                                                             enc, LocaleEntry.languageOf(lang), lang, 1) ;
            // The previous log file is read without a null check, so attachLogFile needs
            // getPreviousLogFile to return a file; its encoding and language come from the
            // application settings.
            logFileData = new LogFileItem[] {logFileEntry} ;
            //get current log file
            File currLog = app.getCurrentLogFile() ;
            // The current log file is optional, so logFileData holds one entry or two.
            if (currLog != null) {
                //ok, attach too
                logFileData = (LogFileItem[])ArrayUtil.append(logFileData, 
                                                                     new LogFileItem(currLog.getName(), 
                                                                                    currLog.getAbsolutePath(), 
                                                                                    new Date(currLog.lastModified()), null, currLog, 
                                                                                    enc, LocaleEntry.languageOf(lang), lang, 1)) ;
            }
        }
        //system info
        if (attachSystemInfo)
            systemInfoData = SystemInfo.collect(props, scheduler, 
                                                    dataStore, 
                                                    BattManGUI.getUsage(), 
                                                    args, 
                                                    DialogCache.getAppName(), 
                                                    DialogCache.getAppVersion(), 
                                                    DialogCache.getBatteryIcon(), 
                                                    DialogCache.getSplashIcon(), 
                                                    DialogCache.getBuild()) ;
        //diagnostics
        if (attachDiagnostics)
            diagnosticsData = Screenshots.capture(true) ;
        
        //reset status message
        frame.getDockingContainer().getStatusBar().setStatusMessage((String)null) ;
        
        //choice dlg or not
        if (trigger == TRIGGER_MANUAL) {
            //dlg
            SupportDataChooser dlg = SupportDataChooser.create(frame, null, null) ;
            //get panel
            SupportDataPanel panel = dlg.getPanel() ;
            
            //shared resources
            DialogCache dlgRsc = DialogCache.getInstance() ;
            //shared registration panel to retain
            RegistrationPanel dlgRetain = null ;
            
            //shared instance?
            if (dlgRsc.hasSharedInstance(DialogCache.SUPPORT_REGISTRATION)) {
                //get
                dlgRetain = (RegistrationPanel)dlgRsc.request(DialogCache.SUPPORT_REGISTRATION) ;
                //remove
                dlgRsc.release(DialogCache.SUPPORT_REGISTRATION) ;
            }
            
            //set information
            panel.setRegistrationPanel((RegistrationPanel)dlgRsc.request(DialogCache.SUPPORT_REGISTRATION)) ;
            
            //reset
            if (dlgRetain != null) {
                //set
                dlgRsc.set(DialogCache.SUPPORT_REGISTRATION, dlgRetain) ;
            } else {
                //unset
                dlgRsc.release(DialogCache.SUPPORT_REGISTRATION) ;
            }

            //set size/location
            Dimension size = dlg.getSize() ;
            // Centers the chooser on the main frame, using the size it has before being shown.
            dlg.setLocation(WindowUtil.getCenteredLocation(frame, size.width, size.height)) ;
        
            //register for display manager
            settings.registerUnit("SupportDataChooser", dlg) ;

            //set help id
            dlg.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_SUPPORT_DATA_CHOOSER")) ;
        
            //apply
            dlg.setCloseKey(KeyEvent.VK_ESCAPE) ;
        
            //apply
            AppCore.getInstance().showAppMenuDialog((JDialog)dlg) ;
        
            //apply icon
            dlg.setIconImage(BattmanResources.loadIcon(BattmanResources.batteryIcon).getImage()) ;
        
            //title
            dlg.setTitle(AppCore.getText(DialogCache.class, "SUPPORT_DATA_CHOOSER_TITLE")) ;
        
            //messages
            if (messageData != null) {
                //iterate
                for (int i = 0 ; i < messageData.length ; i++)
                    //append
                    dlg.addMessage(messageData[i]) ;
            }
            //attachments
            if (contentData != null) {
                //iterate
                for (int i = 0 ; i < contentData.length ; i++)
                    //append
                    dlg.addAttachment(contentData[i]) ;
            }
            //config data
            if (configData != null) {
                //iterate
                for (int i = 0 ; i < configData.length ; i++)
                    //append
                    dlg.addConfigData(configData[i]) ;
            }
            //log files
            if (logFileData != null) {
                //iterate
                for (int i = 0 ; i < logFileData.length ; i++)
                    //add
                    dlg.addLogFile(logFileData[i]) ;
            }
            //system info
            if (systemInfoData != null) {
                //iterate
                for (int i = 0 ; i < systemInfoData.length ; i++)
                    //append
                    dlg.addSystemInfo(systemInfoData[i]) ;
            }
            //diagnostics
            if (diagnosticsData != null) {
                //iterate
                for (int i = 0 ; i < diagnosticsData.length ; i++)
                    //append
                    dlg.addScreenshot(diagnosticsData[i]) ;
            }

            //show
            dlg.setVisible(true) ;

            //result
            int status = dlg.getResult() ;

            //unregister
            settings.unregisterUnitByName("SupportDataChooser") ;
            
            //reset status message
            frame.getDockingContainer().getStatusBar().setStatusMessage((String)null) ;
            
            //check
            if (status == 1 
                || status == 3) 
                //request
                SupportSubmitter.submit(dlg.getSelectedMessages(), 
                                              dlg.getSelectedAttachments(), 
                                              dlg.getSelectedConfigData(), 
                                              dlg.getSelectedLogFiles(), 
                                              dlg.getSelectedSystemInfo(), 
                                              dlg.getSelectedScreenshots(), 
                                              cfg, deployProps, 
                                              status == 3 ? true : false, 
                                              app.getTrialKey(), 
                                              frame, 
                                              settings, frame.getDockingContainer().getStatusBar(), 
                                              frame.getDockingContainer(), 
                                              ((LicenseInfo)app.getLicenseInfo()).getLicenseData()) ;
            //dispose
            dlg.dispose() ;
        } else {
            //no dlg
            SupportSubmitter.submit(messageData, 
                                          contentData, 
                                          configData, 
                                          logFileData, 
                                          systemInfoData, 
                                          diagnosticsData, 
                                          cfg, deployProps, 
                                          trigger == TRIGGER_APP_DIED ? true : false, 
                                          app.getTrialKey(), 
                                          frame, 
                                          settings, frame.getDockingContainer().getStatusBar(), 
                                          frame.getDockingContainer(), 
                                          ((LicenseInfo)app.getLicenseInfo()).getLicenseData()) ;
        }
    }
    
    //show support data chooser
    public static void showSupportDataChooser () {
    	//app
        AppCore app = AppCore.getInstance() ;
        //frame
        MainFrame frame = app.getMainWindow() ;
        //settings
        OptionsManager settings = app.getSettings() ;
        
        //create a dialog
        SupportDataChooser dlg = SupportDataChooser.create(frame, null, null) ;
        //get panel
        SupportDataPanel panel = dlg.getPanel() ;
        
        //shared resources
        DialogCache dlgRsc = DialogCache.getInstance() ;
        //shared registration panel to retain
        RegistrationPanel dlgRetain = null ;
        
        //shared instance?
        if (dlgRsc.hasSharedInstance(DialogCache.SUPPORT_REGISTRATION)) {
            //get
            dlgRetain = (RegistrationPanel)dlgRsc.request(DialogCache.SUPPORT_REGISTRATION) ;
            //remove
            dlgRsc.release(DialogCache.SUPPORT_REGISTRATION) ;
        }
        
        //set information
        panel.setRegistrationPanel((RegistrationPanel)dlgRsc.request(DialogCache.SUPPORT_REGISTRATION)) ;
        
        //reset
        if (dlgRetain != null) {
            //set
            dlgRsc.set(DialogCache.SUPPORT_REGISTRATION, dlgRetain) ;
        } else {
            //unset
            dlgRsc.release(DialogCache.SUPPORT_REGISTRATION) ;
        }

        //set size/location
        Dimension size = dlg.getSize() ;
        // This is the same setup as the manual path of sendSupportData, but no items are added and
        // the frame's icon is used; filling and showing the chooser is left to
        // SupportSubmitter.showChooser.
        dlg.setLocation(WindowUtil.getCenteredLocation(frame, size.width, size.height)) ;
        
        //register for display manager
        settings.registerUnit("SupportDataChooser", dlg) ;

        //set help id
        dlg.setHelpId(AppCore.getDbString("COMMONS_HELP_ID_SUPPORT_DATA_CHOOSER")) ;
        
        //apply
        dlg.setCloseKey(KeyEvent.VK_ESCAPE) ;
        
        //apply
        AppCore.getInstance().showAppMenuDialog((JDialog)dlg) ;
        
        //apply icon
        dlg.setIconImage(frame.getIconImage()) ;
        
        //title
        dlg.setTitle(AppCore.getText(DialogCache.class, "SUPPORT_DATA_CHOOSER_TITLE")) ;
        
        //show
        SupportSubmitter.showChooser(app.getTrialKey(), 
                                      app.getDeployProps(), 
                                      frame, 
                                      settings, frame.getDockingContainer(), 
                                      dlg) ;
    }
    
    //deobfuscate a log file with the provided map
    public static void deobfuscateLogAndMap() {
        //app
        AppCore app = AppCore.getInstance() ;
        //frame
        MainFrame frame = app.getMainWindow() ;
        //settings
        OptionsManager settings = app.getSettings() ;
        //log file filter
        FileFilter[] filters = new FileFilter[]{new FileFilter(new String[]{"log"}, "Log file", true, "log")} ;
        //log
        File[] logs = FileDialogs.chooseFiles(frame, AppCore.getText(SupportReporter.class, "LOGFILE_DIALOG_TITLE"), 
                                                     null, filters, true, 
                                                     null, JFileChooser.FILES_ONLY, false, null, 
                                                     settings, "FileDialogDeobfuscateLog", FileDialogs.MODE_OPEN, 
                                                     null, null, null, 
                                                     null) ;
        //check
        if (logs != null) {
            //log map
            filters = new FileFilter[]{new FileFilter(new String[]{"map"}, "ProGuard map file", true, "map")} ;
            //map
            File[] maps = FileDialogs.chooseFiles(frame, AppCore.getText(SupportReporter.class, "MAPFILE_DIALOG_TITLE"), 
                                                         null, filters, true, 
                                                         null, JFileChooser.FILES_ONLY, false, null, 
                                                         settings, "FileDialogDeobfuscateMap", FileDialogs.MODE_OPEN, 
                                                         null, null, null, 
                                                         null) ;
            //check
            if (maps != null) {
                // Only the first file of each selection is used. Any exception from reading,
                // building or showing the preview is printed to standard error, and no message is
                // shown to the user.
                try {
                    //deobfuscate
                    String deobfuscated = LogDeobfuscator.deobfuscate(logs[0], 
                                                                                        maps[0], app.getLogEncoding(), true) ;
                    //create preview
                    TextDialog pv = TextDialog.create(frame, 
                                                                AppCore.getTextWithArgs(SupportReporter.class, 
                                                                                             "PREVIEW_TITLE", 
                                                                                             new String[]{"(%file%)"}, 
                                                                                             new String[]{logs[0].getName()}), 
                                                                null, null) ;
                    //get text area
                    JTextArea area = (JTextArea)((JScrollPane)pv.getContent()).getViewport().getView() ;
                    //no editing
                    area.setEditable(false) ;
                    //content
                    area.setText(deobfuscated) ;
            
                    //set dimension
                    pv.setSize(800, 600) ;
        
                    //set location
                    Dimension preferredSize = pv.getSize() ;
                    // The preview's owner window is looked up from the main frame to center the
                    // 800 by 600 dialog on it.
                    Window mainCfgFrame = WindowUtil.findOwner(frame) ;
                    // With no owner found, the dialog keeps whatever location TextDialog gave it.
                    if (mainCfgFrame != null) {
                        //center on main window
                        pv.setLocation(WindowUtil.getCenteredLocation(mainCfgFrame, preferredSize.width, preferredSize.height)) ;
                    }
        
                    //remove button bar
                    pv.getButtonBar().getParent().remove(pv.getButtonBar()) ;
                    //set only close
                    pv.getCloseButton().setText(AppCore.getText(SupportReporter.class, "PREVIEW_CLOSE")) ;
                    //apply escape
                    pv.setCloseKey(KeyEvent.VK_ESCAPE) ;
        
                    //apply
                    AppCore.getInstance().showAppMenuDialog((JDialog)pv) ;
    
                    //register unit
                    String name = "FileDeobfuscatePreviewDialog" ;
                    // Registered only while the preview is shown, then unregistered under the same
                    // name.
                    AppCore.registerUnit(name, pv) ;
            
                    //show
                    pv.showDialog() ;
                    
                    //unregister unit
                    AppCore.unregisterUnitByName(name) ;
                } catch (Exception e1) {
                    //show
                    e1.printStackTrace() ;
                }
            }
        }
    }
}
