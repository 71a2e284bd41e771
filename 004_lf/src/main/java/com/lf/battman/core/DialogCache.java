/*
 * Keeps one lazily built instance of each application dialog, wizard and form, keyed by string
 * ids. The constructor puts an empty CacheEntry per id into the inherited map. request returns the
 * stored object, or builds, sizes, centers and configures it in one branch per id and stores it in
 * that entry. canRelease reports whether a stored dialog is hidden, and cleanup unregisters its
 * settings unit and disposes it under the same unit name request registered. The static helpers
 * gather the text, icons and properties shown by the status dialog.
 */
package com.lf.battman.core;

import com.lf.battman.battery.BatteryEditPanel;
import com.lf.battman.battery.BatteryEditorPanel;
import com.lf.battman.battery.DeviceEditPanel;
import com.lf.battman.battery.LifecycleEditor;
import com.lf.battman.battery.LocationEditorPanel;
import com.lf.battman.battery.MeasurementPanel;
import com.lf.battman.battery.MeasurementPanel2;
import com.lf.battman.battery.OrganizationPanel;
import com.lf.battman.device.BattManOptionsDialog;
import com.lf.battman.gui.BattManGUI;
import com.lf.battman.gui.MainFrame;
import com.lf.battman.scan.SelectionWizard;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.io.SerialPortRegistry;
import com.lf.commons.license.LicenseAware;
import com.lf.commons.license.LicenseProperties;
import com.lf.commons.print.PrintManager;
import com.lf.commons.swing.CaptureDialog;
import com.lf.commons.swing.DatabaseConnectionDialog;
import com.lf.commons.swing.EvaluationDialog;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.swing.HelpSetResource;
import com.lf.commons.swing.OptionsDialog;
import com.lf.commons.swing.RegisterDialog;
import com.lf.commons.swing.ReleaseNotes;
import com.lf.commons.swing.ReleaseNotesDialog;
import com.lf.commons.swing.StatusDialog;
import com.lf.commons.swing.status.ApplicationTab;
import com.lf.commons.swing.status.CronTab;
import com.lf.commons.swing.status.EncodingTab;
import com.lf.commons.swing.status.FactoryTab;
import com.lf.commons.swing.status.FontTab;
import com.lf.commons.swing.status.InfoTab;
import com.lf.commons.swing.status.JavaTab;
import com.lf.commons.swing.status.LookAndFeelTab;
import com.lf.commons.swing.status.OsTab;
import com.lf.commons.swing.status.PeriodicTab;
import com.lf.commons.swing.status.ThreadTab;
import com.lf.commons.swing.status.UiTab;
import com.lf.commons.swing.status.UpdateTab;
import com.lf.commons.swing.status.UsageTab;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.ui.form.ClientForm;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.ui.RegistrationPanel;
import com.lf.commons.ui.form.UserForm;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.CacheEntry;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.ObjectCache;
import com.lf.commons.util.cache.CachePolicy;
import com.lf.commons.wizard.BackupCreateWizard;
import com.lf.commons.wizard.BackupRestoreWizard;
import com.lf.commons.wizard.DatabaseWizard;
import com.lf.vfslib.core.VFSLibSettings;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Class to cache internal dialogs.
 *
 */
public class DialogCache extends ObjectCache {

    /**
     * Shared instance handed out by getInstance. It stays null until the first call, which runs
     * the constructor and fills the entry map.
     */
    protected static DialogCache instance;

    /**
     * Plain dialog ids are the fully qualified name of the dialog class, so each key equals the
     * class name the constructor stores in its entry.
     */
    public static final String statusDialogId = StatusDialog.class.getName();

    public static final String captureDialogId = CaptureDialog.class.getName();

    public static final String helpDialogId = HelpSetResource.class.getName();

    public static final String releaseNotesId = ReleaseNotesDialog.class.getName();

    public static final String registerDialogId = RegisterDialog.class.getName();

    public static final String
        backupCreateWizardId = BackupCreateWizard.class.getName(),
        backupRestoreWizardId = BackupRestoreWizard.class.getName();

    public static final String databaseConnectionDialogId = DatabaseConnectionDialog.class.getName();

    public static final String optionsDialogId = OptionsDialog.class.getName();

    /**
     * Form ids append a suffix to the InputFormDialog class name. Ten entries share that class
     * name, so the suffix is what keeps their keys apart; request, canRelease and cleanup all
     * match on the full key.
     */
    public static final String clientFormId = InputFormDialog.class.getName() + ".ClientForm"; //$NON-NLS-1$

    public static final String organizationFormId = InputFormDialog.class.getName() + ".OrganizationForm"; //$NON-NLS-1$

    public static final String batteryFormId = InputFormDialog.class.getName() + ".BatteryForm"; //$NON-NLS-1$

    public static final String myBatteryFormId = InputFormDialog.class.getName() + ".MyBatteryForm"; //$NON-NLS-1$

    public static final String locationFormId = InputFormDialog.class.getName() + ".LocationForm"; //$NON-NLS-1$

    public static final String lifecycleFormId = InputFormDialog.class.getName() + ".LifecycleForm"; //$NON-NLS-1$

    public static final String deviceFormId = InputFormDialog.class.getName() + ".DeviceForm"; //$NON-NLS-1$

    public static final String measurementFormId = InputFormDialog.class.getName() + ".MeasurementForm"; //$NON-NLS-1$

    public static final String mxSeriesFormId = InputFormDialog.class.getName() + ".MXSeriesForm"; //$NON-NLS-1$

    public static final String databaseWizardId = DatabaseWizard.class.getName();

    /**
     * The device wizard is keyed by the SelectionWizard class name, and request builds a
     * SelectionWizard for it.
     */
    public static final String deviceWizardId = SelectionWizard.class.getName();

    public static final String evaluationDialogId = EvaluationDialog.class.getName();

    public static final String userFormId = InputFormDialog.class.getName() + ".UserForm"; //$NON-NLS-1$

    /**
     * Key for the registration panel of the support data chooser. request builds it from the
     * license data, and canRelease and cleanup have no branch of their own for it.
     */
    public static final String SUPPORT_REGISTRATION = RegistrationPanel.class.getName();

    /**
     * Creates the cache and registers an entry for each dialog.
     */
    public DialogCache() {

        // All 23 ids get the same shape of entry: no cached object, the id as key, a class name, a
        // CachePolicy of 10 and zeroed trailing arguments. Because the object starts out null, the
        // first request for each id falls through to its builder branch.
        String key, name;
        CacheEntry entry;

        // Status dialog object.
        key = statusDialogId;
        name = StatusDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Instant capture dialog object.
        key = captureDialogId;
        name = CaptureDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Help dialog object.
        key = helpDialogId;
        name = HelpSetResource.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Release notes dialog object.
        key = releaseNotesId;
        name = ReleaseNotesDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Register product dialog object.
        key = registerDialogId;
        name = RegisterDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Backup create wizard object.
        key = backupCreateWizardId;
        name = BackupCreateWizard.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Backup restore wizard object.
        key = backupRestoreWizardId;
        name = BackupRestoreWizard.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Database connection dialog object.
        key = databaseConnectionDialogId;
        name = DatabaseConnectionDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Options dialog object.
        key = optionsDialogId;
        name = OptionsDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Client input dialog object.
        key = clientFormId;
        // Every form entry records InputFormDialog as its class name. Only the key tells request
        // which form panel to install.
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Organization input dialog object.
        key = organizationFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Battery input dialog object.
        key = batteryFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // My battery input dialog object.
        key = myBatteryFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Location input dialog object.
        key = locationFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Lifecycle input dialog object.
        key = lifecycleFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Device input dialog object.
        key = deviceFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Measurement input dialog object.
        key = measurementFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // MX series input dialog object.
        key = mxSeriesFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Database wizard object.
        key = databaseWizardId;
        name = DatabaseWizard.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Device wizard object.
        key = deviceWizardId;
        name = SelectionWizard.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Evaluation dialog object.
        key = evaluationDialogId;
        name = EvaluationDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Database user input dialog object.
        key = userFormId;
        name = InputFormDialog.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        // Registration panel of the support data chooser.
        key = SUPPORT_REGISTRATION;
        name = RegistrationPanel.class.getName();
        entry = new CacheEntry(
            null, key, name, new CachePolicy(10), null, 0, 0
        );
        super.cacheObjectByID.put(key, entry);

        AppCore.getTextCount(this, DialogCache.class);
    }

    /**
     * Requests the shared instance of this class, creating it on first use.
     *
     * @return The current instance.
     */
    public static DialogCache getInstance() {

        // The first call builds the cache with its 23 entries, and later calls return that same
        // object.
        if(instance == null) {

            instance = new DialogCache();
        }
        return instance;
    }

    @Override
    public Object request(Object id) {

        // An unknown id yields null. A stored object is returned after its access data is
        // refreshed. Otherwise the matching branch below builds the object, stores it in the entry
        // and returns it. Settings and main window are read once up front because nearly every
        // branch centers its dialog on the main window and registers it with the settings.
        AppCore appCore = AppCore.getInstance();
        OptionsManager settings =
            appCore.getSettings();
        MainFrame mainWindow =
            appCore.getMainWindow();
        CacheEntry entry;
        Object key;

        entry = (CacheEntry)super.cacheObjectByID.get(id);
        if (entry == null) {

            return null;
        }

        if (entry.cachedObject != null) {

            // Drop a cached dialog whose owner is no longer the main window.
            if (entry.cachedObject instanceof JDialog) {

                // release is reached only for a cached JDialog whose owner is non-null and differs
                // from what WindowUtil.findOwner returns for the main window. The object is tested
                // again afterwards. If release cleared it, the code falls through and rebuilds the
                // dialog against the current owner; if not, the old dialog is still returned.
                // Dialogs built without an owner, such as the status dialog, never pass this test.
                Window owner =
                    ((JDialog)entry.cachedObject).getOwner();
                if (owner != null && owner != WindowUtil.findOwner((Component)appCore.getMainWindow())) {

                    super.release(id);
                }
            }
            if (entry.cachedObject != null) {

                // A hit stamps the access time and counts the access. Creation sets the count to
                // 1, so the second later request leaves accessCount at 3.
                entry.lastAccess = new Date();
                entry.accessCount++;
                return entry.cachedObject;
            }
        }
        // The id is compared with equals against each constant, so any string with the same
        // characters selects the same branch.
        key = id;

        if (key.equals(statusDialogId)) {

            // Read once so that the block of developer tabs further down is added only under a
            // development edition license.
            boolean devEdition =
                appCore.getLicenseInfo().isDevelopmentEdition();

            // The status dialog is built without an owner frame, so the owner check at the top of
            // request never releases it.
            StatusDialog dialog =
                new StatusDialog((Frame)null);

            // As in every branch, the size is set first and the same width and height, here 640 by
            // 520, are passed to getCenteredLocation. The position then matches the final size.
            Dimension dialogSize = new Dimension(640, 520);
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );

            // The unit name registered here is the one cleanup passes to unregisterUnitByName, so
            // both strings must change together.
            settings.registerUnit("StatusDialog", dialog); //$NON-NLS-1$
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);
            dialog.setHelpId(
                    AppCore.getDbString("COMMONS_HELP_ID_STATUS_DIALOG") //$NON-NLS-1$
            );
            dialog.setIconImage(mainWindow.getIconImage());

            InfoTab tab;

            // The info tab is filled through the public static helpers of this class, which other
            // callers can use to get the same name, version, icons and license text.
            String appName =
                getAppName();
            String appVersion =
                getAppVersion();
            ImageIcon appIcon =
                getBatteryIcon();
            ImageIcon splashIcon =
                getSplashIcon();
            String licenseInfo =
                getLicenseInfo();

            tab = new InfoTab();

            tab.setAppName(appName);
            tab.setAppVersion(appVersion);
            tab.setAppIcon(appIcon);
            tab.setSplashIcon(splashIcon);
            tab.setLicenseInfo(licenseInfo);

            dialog.addTab(tab);

            UpdateTab updatesTab =
                new UpdateTab();
            DeployProperties props =
                AppCore.getInstance().getDeployProps();

            settings.registerUnit(
                "UpdateTab", updatesTab //$NON-NLS-1$
            );
            // The update address is built from deploy properties and the license key; an update
            // base with release R and key K gives base?id=R&license=K. Any exception while
            // building it, such as a malformed URL, is ignored. The tab then has no update URL,
            // but the setters below still run.
            try {

                String licenseKey = appCore.getLicenseInfo().getLicenseKey();

                updatesTab.setUpdateUrl(
                    new URL(props.getUpdateUrl().toString() + "?id=" + props.getRelease() + "&license=" + licenseKey) //$NON-NLS-1$ //$NON-NLS-2$
                );
            }
            catch (Exception e) { }
            updatesTab.setRelease(props.getRelease());
            updatesTab.setIcon(
                BattmanResources.loadIcon(
                    BattmanResources.batteryIcon
                )
            );
            updatesTab.setScheduler(appCore.getScheduler());
            updatesTab.setLicense(appCore.getLicenseInfo());

            dialog.addTab(updatesTab);

            ApplicationTab appTab =
                new ApplicationTab();

            // The application tab gets the display form of the property list, since
            // createProperties(false) picks its labels through getText rather than
            // getTextFromTexts.
            appTab.setProperties(createProperties(false));
            settings.registerUnit("ApplicationTab", appTab); //$NON-NLS-1$

            dialog.addTab(appTab);

            EncodingTab encodingTab =
                new EncodingTab();

            dialog.addTab(encodingTab);
            settings.registerUnit("EncodingTab", encodingTab); //$NON-NLS-1$

            LookAndFeelTab lookTab =
                new LookAndFeelTab();

            dialog.addTab(lookTab);
            settings.registerUnit("PLAFTab", lookTab); //$NON-NLS-1$

            // Development editions get eight more diagnostic tabs. A status dialog therefore has 6
            // tabs normally and 14 under a development license, with the usage tab added last in
            // both cases.
            if (devEdition) {

                OsTab osTab =
                    new OsTab();

                dialog.addTab(osTab);
                settings.registerUnit(
                    "OSTab", osTab //$NON-NLS-1$
                );

                JavaTab javaTab =
                    new JavaTab();

                dialog.addTab(javaTab);
                settings.registerUnit("JavaTab", javaTab); //$NON-NLS-1$

                FontTab fontTab =
                    new FontTab();

                dialog.addTab(fontTab);
                settings.registerUnit("FontTab", fontTab); //$NON-NLS-1$

                UiTab uiTab =
                    new UiTab();

                dialog.addTab(uiTab);
                settings.registerUnit("UITab", uiTab); //$NON-NLS-1$

                FactoryTab factoryTab =
                    new FactoryTab();

                dialog.addTab(factoryTab);
                settings.registerUnit(
                    "FactoryTab", factoryTab //$NON-NLS-1$
                );

                ThreadTab threadTab =
                    new ThreadTab();

                dialog.addTab(threadTab);
                settings.registerUnit(
                    "ThreadTab", threadTab //$NON-NLS-1$
                );

                CronTab cronTab =
                    new CronTab();

                cronTab.setScheduler(
                    appCore.getScheduler()
                );
                dialog.addTab(cronTab);
                settings.registerUnit("CronTab", cronTab); //$NON-NLS-1$

                PeriodicTab periodicTab =
                    new PeriodicTab();

                periodicTab.setTaskRunner(appCore.getTaskRunner());
                dialog.addTab(periodicTab);
                settings.registerUnit(
                    "PeriodicTab", periodicTab //$NON-NLS-1$
                );
            }

            UsageTab aboutTab =
                new UsageTab();

            // The usage text is shown together with the arguments AppCore holds for this run.
            aboutTab.setUsage(
                BattManGUI.getUsage(), appCore.getArgs()
            );
            dialog.addTab(aboutTab);

            // Storing the dialog in the entry is what makes later requests return it instead of
            // building another one.
            entry.cachedObject = dialog;
        } else if (key.equals(captureDialogId)) {

            // The capture dialog takes the main window's docking container as its capture source.
            // It is also the only object for which cleanup stops work before disposing.
            CaptureDialog dialog =
                new CaptureDialog();

            Dimension dialogSize = new Dimension(450, 350);
            dialog.setSize(dialogSize);

            // Set the dialog's initial position.
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );

            settings.registerUnit("CaptureDialog", dialog); //$NON-NLS-1$
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);

            ImageIcon icon =
                BattmanResources.loadIcon(
                    BattmanResources.batteryIcon
                );
            dialog.setIconImage(icon.getImage());
            dialog.setCaptureSource(
                appCore.getMainWindow().getDockingContainer()
            );
            dialog.setHelpId(
                    AppCore.getDbString("COMMONS_HELP_ID_CAPTURE_DIALOG") //$NON-NLS-1$
            );

            entry.cachedObject = dialog;
        } else if (key.equals(helpDialogId)) {

            // Any exception while loading the help set is printed and leaves the entry empty.
            // request then returns null for the help id and tries again on the next call.
            try {

                String stringLocale =
                    appCore.getLocale().toString();

                Class<?> locator;
                HelpSet helpSet;
                HelpSetResource help;
                Dimension dialogSize;

                // The locator class is picked by the current locale string; a locale printing as
                // en_US selects com.lf.battman.help.en_US.JarLocator. If a locale has no such
                // class, Class.forName throws and no help is built.
                final String
                    locatorName = "com.lf.battman.help." + stringLocale + ".JarLocator", //$NON-NLS-1$ //$NON-NLS-2$
                    resource = "help.hs"; //$NON-NLS-1$

                locator =
                    Class.forName(locatorName);

                // Class.getResource resolves the relative name help.hs inside the locator's own
                // package, so each locale's help set sits beside its locator class.
                URL hsURL = locator.getResource(resource);

                // Create the HelpSet and its viewer.
                helpSet = new HelpSet(null, hsURL);
                help = new HelpSetResource(helpSet);

                dialogSize = new Dimension(640, 480);
                help.getDialog().setSize(
                    dialogSize.width, dialogSize.height
                );
                // TOOLKIT_EXCLUDE keeps the help window from being blocked while application-modal
                // or toolkit-modal dialogs are open.
                help.getDialog().setModalExclusionType(
                    Dialog.ModalExclusionType.TOOLKIT_EXCLUDE
                );
                help.setLocation(
                    WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
                );
                // The cached object is the HelpSetResource, not a window. Size goes to its inner
                // dialog while position, navigator width, icon and close key go to the resource,
                // and canRelease and cleanup also reach through to the inner dialog.
                help.setNavigatorWidth(230);

                settings.registerUnit(
                    "HelpDialog", help //$NON-NLS-1$
                );

                help.setIcon(
                    appCore.getMainWindow().getIconImage()
                );

                help.setCloseKey(
                    java.awt.event.KeyEvent.VK_ESCAPE
                );

                entry.cachedObject = help;
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        } else if (key.equals(releaseNotesId)) {

            ReleaseNotesDialog dialog =
                new ReleaseNotesDialog();

            Dimension dialogSize = new Dimension(720, 540);
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );

            // The application's own release notes are loaded first. Notes of the commons and VFS
            // libraries are then merged in under their own categories, but only when those
            // libraries return any.
            ReleaseNotes notes =
                appCore.loadReleaseNotes();

            Date relDate;

            try {

                String dateString;

                final String
                    localeCommons = "commons", //$NON-NLS-1$
                    localeVFSLib = "vfslib"; //$NON-NLS-1$

                // One fixed release date is parsed and passed to both addNotes calls. A parse
                // failure, or any failure while adding notes, is printed, and the dialog still
                // receives whatever notes were gathered before it.
                dateString = "2013-11-01"; //$NON-NLS-1$

                relDate = new SimpleDateFormat("yyyy-MM-dd") //$NON-NLS-1$
                    .parse(dateString);

                ReleaseNotes xml = CommonsCore.getInstance().getReleaseNotes();
                if (xml != null) {

                    notes.addNotes(
                        xml, relDate, null, localeCommons, AppCore.getText(DialogCache.class, "CATEGORY_COMMONS"), //$NON-NLS-1$
                        new String[0]
                    );
                }
                xml = VFSLibSettings.getSharedInstance().getReleaseNotes();
                if (xml != null) {

                    notes.addNotes(
                        xml, relDate, null, localeVFSLib, AppCore.getText(DialogCache.class, "CATEGORY_VFSLIB"), //$NON-NLS-1$
                        new String[0]
                    );
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            DeployProperties props =
                appCore.getDeployProps();

            // The notes are shown with the release, build date and build number taken from the
            // deploy properties.
            dialog.setNotes(
                notes,
                props.getRelease(),
                props.getBuildDate(),
                props.getBuildNumber()
            );
            settings.registerUnit(
                "ReleaseNotes", dialog //$NON-NLS-1$
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);
            dialog.setHelpId(
                    AppCore.getDbString("COMMONS_HELP_ID_NOTES_DIALOG") //$NON-NLS-1$
            );
            dialog.setIconImage(
                BattmanResources.loadIcon(
                    BattmanResources.batteryIcon
                ).getImage()
            );

            entry.cachedObject = dialog;
        } else if (key.equals(registerDialogId)) {

            // The register dialog is owned by the main window. The evaluation branch requests it
            // as its parent, so building the evaluation dialog also creates and caches this one.
            RegisterDialog dialog =
                new RegisterDialog(appCore.getMainWindow());

            Dimension dialogSize =
                new Dimension(680, 450);
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            settings.registerUnit("RegisterDialog", dialog); //$NON-NLS-1$
            dialog.setLicense(appCore.getLicenseInfo());
            dialog.setHelpId(
                    AppCore.getDbString("COMMONS_HELP_ID_REGISTER_DIALOG") //$NON-NLS-1$
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);

            entry.cachedObject = dialog;
        } else if (key.equals(backupCreateWizardId)) {

            // Both backup wizards receive only the connections whose user role, as reported by the
            // database manager, equals 17. With no such connection they get an empty array. The
            // cast requires the database manager to also be a Database.
            DatabaseManager dm = appCore.getDatabaseManager();

            DbConnection[] availCon = new DbConnection[0];

            for (DbConnection con : ((Database)dm).getConnections()) {

                final boolean
                    included =
                    (dm.getUserRole(con) == 17);

                if (included) {

                    // The result of ArrayUtil.append replaces availCon on each match, so matching
                    // connections accumulate in the order getConnections returns them.
                    availCon = (DbConnection[])
                        (DbConnection[]) ArrayUtil.append(availCon, con);
                }
            }
            BackupCreateWizard dialog =
                new BackupCreateWizard(
                    appCore.getMainWindow(), dm, availCon
                );
            dialog.setHelpId(
                    AppCore.getDbString("COMMONS_HELP_ID_BACKUP_CREATE_WIZARD") //$NON-NLS-1$
            );

            Dimension dialogSize =
                new Dimension(780, 480);
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            // Every wizard in this cache uses the same side panel width of 170 and margin of 10.
            dialog.setSidePanelWidth(170);
            settings.registerUnit("BackupCreateWizard", dialog); //$NON-NLS-1$

            // Enable the instant close on ESC.
            dialog.setCloseKey(
                java.awt.event.KeyEvent.VK_ESCAPE
            );
            dialog.setMargin(10);
            AppCore.getInstance().showAppMenuDialog(dialog);

            entry.cachedObject = dialog;
        } else if (key.equals(backupRestoreWizardId)) {

            // Same connection filtering as the create wizard. Only the class built, the help id,
            // the unit name and the size (830 by 550 instead of 780 by 480) differ.
            DatabaseManager dm = appCore.getDatabaseManager();

            DbConnection[] availCon = new DbConnection[0];

            for (DbConnection con : ((Database)dm).getConnections()) {

                final boolean
                    included =
                    (dm.getUserRole(con) == 17);

                if (included) {

                    availCon = (DbConnection[])
                        (DbConnection[]) ArrayUtil.append(availCon, con);
                }
            }
            BackupRestoreWizard dialog =
                new BackupRestoreWizard(
                    appCore.getMainWindow(), dm, availCon
                );
            dialog.setHelpId(
                    AppCore.getDbString("COMMONS_HELP_ID_BACKUP_RESTORE_WIZARD") //$NON-NLS-1$
            );

            Dimension dialogSize =
                new Dimension(830, 550);
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setSidePanelWidth(170);
            settings.registerUnit("BackupRestoreWizard", dialog); //$NON-NLS-1$

            // Enable the instant close on ESC.
            dialog.setCloseKey(
                java.awt.event.KeyEvent.VK_ESCAPE
            );
            dialog.setMargin(10);
            AppCore.getInstance().showAppMenuDialog(dialog);

            entry.cachedObject = dialog;
        } else if (key.equals(databaseConnectionDialogId)) {
            DatabaseConnectionDialog dialog;
            // The dialog's owner is whatever window WindowUtil.findOwner yields for the main
            // window. A Frame or a Dialog selects the matching constructor. Anything else, null
            // included, builds an ownerless dialog and logs warning COMMONS-0006.
            Window owner =
                WindowUtil.findOwner((Component)appCore.getMainWindow());

		    /* Is the owner a dialog or a frame? */
            if (owner instanceof Frame) {

                dialog = new DatabaseConnectionDialog((Frame)owner);
            } else if (owner instanceof Dialog) {

                dialog = new DatabaseConnectionDialog((Dialog)owner);
            } else {

                dialog = new DatabaseConnectionDialog((Dialog)null);

                CommonsCore.log("COMMONS-0006", //$NON-NLS-1$
                    Level.WARNING
                );
            }
            Dimension dialogSize =
                new Dimension(700, 520);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            settings.registerUnit("DatabaseConnectionDialog", dialog); //$NON-NLS-1$
            // The database manager is cast both to Database and to LicenseAware, so it must
            // implement both types for this dialog to be built.
            DatabaseManager dm = appCore.getDatabaseManager();
            dialog.setDatabase((Database)dm);
            dialog.setLicenseAware((LicenseAware)dm);
            dialog.setHelpId(
                    AppCore.getDbString("BATTMAN_HELP_ID_EDIT_DATABASE") //$NON-NLS-1$
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);
            entry.cachedObject = dialog;
        } else if (key.equals(optionsDialogId)) {

            // The options entry is built from BattManOptionsDialog with the settings manager, and
            // canRelease and cleanup cast the stored object to OptionsDialog.
            BattManOptionsDialog optDialog =
                new BattManOptionsDialog(
                    appCore.getMainWindow(), settings
                );

            Dimension size =
                new Dimension(700, 520);

            optDialog.setSize(size);
            optDialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, size.width, size.height)
            );
            settings.registerUnit("OptionsDialog", optDialog); //$NON-NLS-1$

            optDialog.setHelpId(
                    AppCore.getDbString("COMMONS_HELP_ID_OPTIONS_DIALOG") //$NON-NLS-1$
            );
            optDialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(optDialog);
            entry.cachedObject = optDialog;
        } else if (key.equals(clientFormId)) {

            // Every form branch follows the same order: create an InputFormDialog owned by the
            // main window, size and center it, set the close key, hook the application menu,
            // install the form panel and register a settings unit.
            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());

            Dimension dialogSize =
                new Dimension(700, 550);
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);

            ClientForm inputSheet =
                new ClientForm();

            dialog.setForm(inputSheet);

            // Only the client form branch calls setMode; the other form branches never do.
            dialog.setMode(2);

            // This unit name repeats the key suffix after the class's simple name, while the other
            // forms register names ending in FormDialog. cleanup unregisters the same string.
            settings.registerUnit(
                "InputFormDialog.ClientForm", dialog //$NON-NLS-1$
            );
            entry.cachedObject = dialog;
        } else if (key.equals(organizationFormId)) {

            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize =
                new Dimension(700, 545);
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);
            OrganizationPanel panel =
                new OrganizationPanel();
            dialog.setForm(panel);
            settings.registerUnit(
                "OrganizationFormDialog", dialog //$NON-NLS-1$
            );
            entry.cachedObject = dialog;
        } else if (key.equals(batteryFormId)) {

            // The battery and my-battery forms differ in their panel class, BatteryEditPanel
            // versus BatteryEditorPanel, and in height, 545 versus 550.
            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize =
                new Dimension(735, 545);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);
            BatteryEditPanel panel =
                new BatteryEditPanel();
            dialog.setForm(panel);
            settings.registerUnit(
                "BatteryFormDialog", dialog //$NON-NLS-1$
            );
            entry.cachedObject = dialog;
        } else if (key.equals(myBatteryFormId)) {

            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize =
                new Dimension(735, 550);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);
            BatteryEditorPanel panel =
                new BatteryEditorPanel();
            dialog.setForm(panel);
            settings.registerUnit(
                "MyBatteryFormDialog", dialog //$NON-NLS-1$
            );
            entry.cachedObject = dialog;
        } else if (key.equals(locationFormId)) {

            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize =
                new Dimension(720, 550);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);
            LocationEditorPanel panel =
                new LocationEditorPanel();
            dialog.setForm(panel);
            settings.registerUnit(
                "LocationFormDialog", dialog //$NON-NLS-1$
            );
            entry.cachedObject = dialog;
        } else if (key.equals(lifecycleFormId)) {

            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize =
                new Dimension(720, 400);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);

            AppCore.getInstance().showAppMenuDialog(dialog);
            LifecycleEditor panel =
                new LifecycleEditor();
            dialog.setForm(panel);
            settings.registerUnit(
                "LifecycleFormDialog", dialog //$NON-NLS-1$
            );
            entry.cachedObject = dialog;
        } else if (key.equals(deviceFormId)) {

            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize =
                new Dimension(820, 580);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
            AppCore.getInstance().showAppMenuDialog(dialog);
            DeviceEditPanel panel =
                new DeviceEditPanel();
            dialog.setForm(panel);
            settings.registerUnit(
                "DeviceFormDialog", dialog //$NON-NLS-1$
            );
            entry.cachedObject = dialog;
        } else if (key.equals(measurementFormId)) {
            // The measurement and MX series forms use MeasurementPanel and MeasurementPanel2,
            // sized 720 by 510 and 770 by 550.
            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize = new Dimension(720, 510);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);

            AppCore.getInstance().showAppMenuDialog(dialog);
            MeasurementPanel panel =
                new MeasurementPanel();
            dialog.setForm(panel);
            settings.registerUnit("MeasurementFormDialog", dialog); //$NON-NLS-1$
            entry.cachedObject = dialog;
        }
        else if (key.equals(mxSeriesFormId)) {
            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize = new Dimension(770, 550);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);

            AppCore.getInstance().showAppMenuDialog(dialog);
            MeasurementPanel2 panel =
                new MeasurementPanel2();
            dialog.setForm(panel);
            settings.registerUnit("MXSeriesFormDialog", dialog); //$NON-NLS-1$
            entry.cachedObject = dialog;
        } else if (key.equals(databaseWizardId)) {

            DatabaseManager dm;
            EditionFeatureChecker fc;
            DatabaseWizard dialog;

            Dimension dialogSize =
                new Dimension(800, 530);

            dm = appCore.getDatabaseManager();
            // The database wizard gets the database manager plus a feature checker built from this
            // cache and the application core.
            fc = new EditionFeatureChecker(this, appCore);
            dialog = new DatabaseWizard(
                appCore.getMainWindow(), dm, fc
            );
            dialog.setHelpId(
                    AppCore.getDbString("BATTMAN_HELP_ID_DATABASE_WIZARD") //$NON-NLS-1$
            );
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setSidePanelWidth(170);
            settings.registerUnit("DatabaseWizard", dialog); //$NON-NLS-1$
            dialog.setCloseKey(
                java.awt.event.KeyEvent.VK_ESCAPE
            );
            dialog.setMargin(10);
            entry.cachedObject = dialog;
        } else if (key.equals(deviceWizardId)) {

            // The device wizard is a SelectionWizard owned by the main window. At 870 by 580 it is
            // the widest object this cache builds.
            SelectionWizard dialog =
                new SelectionWizard(appCore.getMainWindow());

            dialog.setHelpId(
                    AppCore.getDbString("BATTMAN_HELP_ID_DEVICE_WIZARD") //$NON-NLS-1$
            );
            Dimension dialogSize =
                new Dimension(870, 580);
            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setSidePanelWidth(170);
            settings.registerUnit("DeviceWizard", dialog); //$NON-NLS-1$

            // Enable the instant close on ESC.
            dialog.setCloseKey(
                java.awt.event.KeyEvent.VK_ESCAPE
            );
            dialog.setMargin(10);
            entry.cachedObject = dialog;
        } else if (key.equals(evaluationDialogId)) {

            EvaluationDialog dialog;
            RegisterDialog parent;
            DeployProperties props;

            final String
                msgTitle = AppCore.getText(DialogCache.class, "EVAL_TITLE"), //$NON-NLS-1$
                msgHeader = AppCore.getText(DialogCache.class, "EVAL_HEADER"); //$NON-NLS-1$

            // The parent comes from a recursive request, so an existing register dialog is reused.
            // If none can be built, the method returns null before anything is stored and the
            // evaluation entry stays empty.
            parent =
                (RegisterDialog)
                    request(registerDialogId);

            if (parent == null) {

                return null;
            }
            dialog =
                EvaluationDialog.create(
                    parent, msgTitle, msgHeader
                );
            props = appCore.getDeployProps();

            dialog.setProductId(
                props.getProductId()
            );
            // Three editions are offered, and only the first is passed true as its third argument.
            dialog.addEdition(
                "Personal Edition", "Battery Manager Personal Edition", true //$NON-NLS-1$ //$NON-NLS-2$
            );
            dialog.addEdition(
                "Professional Edition", "Battery Manager Professional Edition", false //$NON-NLS-1$ //$NON-NLS-2$
            );
            dialog.addEdition(
                "Enterprise Edition", "Battery Manager Enterprise Edition", false //$NON-NLS-1$ //$NON-NLS-2$
            );
            dialog.setCloseKey(
                java.awt.event.KeyEvent.VK_ESCAPE
            );
            entry.cachedObject = dialog;
        } else if (key.equals(userFormId)) {
            InputFormDialog dialog =
                new InputFormDialog(appCore.getMainWindow());
            Dimension dialogSize = new Dimension(680, 480);

            dialog.setSize(dialogSize);
            dialog.setLocation(
                WindowUtil.getCenteredLocation(mainWindow, dialogSize.width, dialogSize.height)
            );
            dialog.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);

            AppCore.getInstance().showAppMenuDialog(dialog);
            UserForm panel =
                new UserForm();
            dialog.setForm(panel);
            settings.registerUnit("UserFormDialog", dialog); //$NON-NLS-1$
            entry.cachedObject = dialog;
        } else if (key.equals(SUPPORT_REGISTRATION)) {
            // The registration panel is built from the license data alone, with no sizing,
            // centering or settings unit.
            entry.cachedObject =
                new RegistrationPanel(appCore.getLicenseInfo().getLicenseData());
        }
        // A branch that stored nothing, such as the help branch after an exception, makes the
        // method return null. Otherwise the access time is set and the count starts at 1.
        if (entry.cachedObject != null) {

            entry.lastAccess = new Date();
            entry.accessCount = 1;
            return entry.cachedObject;
        }
        return null;
    }

    @Override
    public boolean canRelease(Object id) {

        // Tells the base cache whether an object may be dropped. It returns false when nothing is
        // stored; otherwise it returns true only if the stored window is not visible, so an open
        // dialog is not released. Ids without a branch here, such as SUPPORT_REGISTRATION, fall
        // through to true.
        CacheEntry entry =
            (CacheEntry)super.cacheObjectByID.get(id);
        if (entry == null || entry.cachedObject == null) {

            return false;
        }
        Object key = id;

        if (key.equals(statusDialogId)) {

            // Each branch casts to the class request stores under that key, so a builder and its
            // cast must be kept in step.
            return !((StatusDialog)entry.cachedObject).isVisible();
        } else if (key.equals(captureDialogId)) {

            return !((CaptureDialog)entry.cachedObject).isVisible();
        } else if (key.equals(helpDialogId)) {

            // TODO Check disposed?
            return !((HelpSetResource)entry.cachedObject).getDialog().isVisible();
        } else if (key.equals(releaseNotesId)) {

            // TODO Check disposed?
            return !((ReleaseNotesDialog)entry.cachedObject).isVisible();
        } else if (key.equals(registerDialogId)) {

            // TODO Check disposed?
            return !((RegisterDialog)entry.cachedObject).isVisible();
        } else if (key.equals(backupCreateWizardId)) {

            return !((BackupCreateWizard)entry.cachedObject).isVisible();
        } else if (key.equals(backupRestoreWizardId)) {

            return !((BackupRestoreWizard)entry.cachedObject).isVisible();
        } else if (key.equals(databaseConnectionDialogId)) {

            return !((DatabaseConnectionDialog)entry.cachedObject).isVisible();
        } else if (key.equals(optionsDialogId)) {

            return !((OptionsDialog)entry.cachedObject).isVisible();
        } else if (key.equals(clientFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(organizationFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(batteryFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(myBatteryFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(locationFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(lifecycleFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(deviceFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(measurementFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(mxSeriesFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        } else if (key.equals(databaseWizardId)) {

            return !((DatabaseWizard)entry.cachedObject).isVisible();
        } else if (key.equals(deviceWizardId)) {

            return !((SelectionWizard)entry.cachedObject).isVisible();
        } else if (key.equals(evaluationDialogId)) {

            return !((EvaluationDialog)entry.cachedObject).isVisible();
        } else if (key.equals(userFormId)) {

            return !((InputFormDialog)entry.cachedObject).isVisible();
        }
        return true;
    }

    @Override
    public void cleanup(Object id) {

        // Undoes what request set up: the settings unit registered for the id is removed and the
        // window is disposed. Nothing happens when the id has no entry or the entry holds no
        // object.
        CacheEntry entry =
            (CacheEntry)super.cacheObjectByID.get(id);
        if (entry == null || entry.cachedObject == null) {

            return;
        }
        Object key = id;
        OptionsManager settings =
            AppCore.getInstance().getSettings();

        if (key.equals(statusDialogId)) {

            // The unregister name must match the registerUnit name in request exactly, here
            // StatusDialog in both places.
            settings.unregisterUnitByName("StatusDialog"); //$NON-NLS-1$
            ((StatusDialog)entry.cachedObject).dispose();
        } else if (key.equals(captureDialogId)) {

            settings.unregisterUnitByName("CaptureDialog"); //$NON-NLS-1$
            // The capture dialog is the only entry with work to stop before its window is
            // disposed.
            CaptureDialog dialog =
                (CaptureDialog)entry.cachedObject;
            dialog.stopCapture();
            (dialog).dispose();
        } else if (key.equals(helpDialogId)) {

            // For help, the window disposed is the inner dialog of the HelpSetResource.
            settings.unregisterUnitByName("HelpDialog"); //$NON-NLS-1$
            ((HelpSetResource)entry.cachedObject).getDialog().dispose();
        } else if (key.equals(releaseNotesId)) {

            settings.unregisterUnitByName("ReleaseNotes"); //$NON-NLS-1$
            ((ReleaseNotesDialog)entry.cachedObject).dispose();
        } else if (key.equals(registerDialogId)) {

            settings.unregisterUnitByName("RegisterDialog"); //$NON-NLS-1$
            ((RegisterDialog)entry.cachedObject).dispose();
        } else if (key.equals(backupCreateWizardId)) {

            settings.unregisterUnitByName("BackupCreateWizard"); //$NON-NLS-1$
            ((BackupCreateWizard)entry.cachedObject).dispose();
        } else if (key.equals(backupRestoreWizardId)) {

            settings.unregisterUnitByName("BackupRestoreWizard"); //$NON-NLS-1$
            ((BackupRestoreWizard)entry.cachedObject).dispose();
        } else if (key.equals(databaseConnectionDialogId)) {

            settings.unregisterUnitByName("DatabaseConnectionDialog"); //$NON-NLS-1$
            ((DatabaseConnectionDialog)entry.cachedObject).dispose();
        } else if (key.equals(optionsDialogId)) {

            settings.unregisterUnitByName("OptionsDialog"); //$NON-NLS-1$
            ((OptionsDialog)entry.cachedObject).dispose();
        } else if (key.equals(clientFormId)) {

            settings.unregisterUnitByName("InputFormDialog.ClientForm"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(organizationFormId)) {

            settings.unregisterUnitByName("OrganizationFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(batteryFormId)) {

            settings.unregisterUnitByName("BatteryFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(myBatteryFormId)) {

            settings.unregisterUnitByName("MyBatteryFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(locationFormId)) {

            settings.unregisterUnitByName("LocationFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(lifecycleFormId)) {

            settings.unregisterUnitByName("LifecycleFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(deviceFormId)) {

            settings.unregisterUnitByName("DeviceFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(measurementFormId)) {

            settings.unregisterUnitByName("MeasurementFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(mxSeriesFormId)) {

            settings.unregisterUnitByName("MXSeriesFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        } else if (key.equals(databaseWizardId)) {

            settings.unregisterUnitByName("DatabaseWizard"); //$NON-NLS-1$
            ((DatabaseWizard)entry.cachedObject).dispose();
        } else if (key.equals(deviceWizardId)) {

            settings.unregisterUnitByName("DeviceWizard"); //$NON-NLS-1$
            ((SelectionWizard)entry.cachedObject).dispose();
        } else if (key.equals(evaluationDialogId)) {

            ((EvaluationDialog)entry.cachedObject).dispose();
        } else if (key.equals(userFormId)) {

            settings.unregisterUnitByName("UserFormDialog"); //$NON-NLS-1$
            ((InputFormDialog)entry.cachedObject).dispose();
        }
    }

    public static Properties createProperties(boolean export) {

        // Builds the property list for the application tab, or for export when export is true.
        // Each label is looked up in one of two forms: getTextFromTexts when exporting, getText
        // when displaying; the values are the same either way. The base set comes from
        // ApplicationTab.collectProperties, which gets the deploy properties only for a
        // development edition and null otherwise.
        AppCore appCore = AppCore.getInstance();

        License l;
        Properties p;
        StringBuilder locList;
        PrintManager printManager;
        String value, desc;

        l = appCore.getLicenseInfo();

        p =
            ApplicationTab
                .collectProperties(
                    l.isDevelopmentEdition() ? appCore.getDeployProps() : null
                );

        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_USERLOCALE") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_USERLOCALE"), //$NON-NLS-1$
                appCore.getLocale().toString()
        );
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_LOGLOCALE") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_LOGLOCALE"), //$NON-NLS-1$
                appCore.getDefaultLocale().toString()
        );
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_CONFIGDIR") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_CONFIGDIR"), //$NON-NLS-1$
                appCore.getWorkDir().toString()
        );
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_JVMID") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_JVMID"), //$NON-NLS-1$
            appCore.getJvmId()
        );
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_LOGFILE") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_LOGFILE"), //$NON-NLS-1$
                appCore.getPreviousLogFile().toString()
        );
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_LICENSEFILE") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_LICENSEFILE"), //$NON-NLS-1$
            appCore.getLicenseFile().toString()
        );
        // Unset system properties become empty values, so the restart URL, base URL and restart
        // executable keys are always present.
        value = System.getProperty(
            "com.lf.restart.url", "" //$NON-NLS-1$ //$NON-NLS-2$
        );
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_RESTART_URL") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_RESTART_URL"), value //$NON-NLS-1$
        );
        value = System.getProperty(
            "com.lf.base.url", "" //$NON-NLS-1$ //$NON-NLS-2$
        );
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_BASE_URL") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_BASE_URL"), value //$NON-NLS-1$
        );
        value = System.getProperty(
            "exe4j.moduleName", "" //$NON-NLS-1$ //$NON-NLS-2$
        );
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_RESTART_EXE") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_RESTART_EXE"), value //$NON-NLS-1$
        );
        // Locales are joined with single spaces, so entries en, de and fr give en de fr. A null or
        // empty list gives an empty value.
        locList = new StringBuilder(0);
        Vector<LocaleEntry> locales =
            appCore.getLocales(false);
        if (locales != null) {
            for (LocaleEntry entry : locales) {
                if (locList.length() == 0) {
                    locList.append(entry.toString());
                } else {
                    locList.append(' ' + entry.toString());
                }
            }
        }
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_LOCALES") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_LOCALES"), locList.toString() //$NON-NLS-1$
        );

        printManager =
                appCore.getPrintManager();

        // A null print manager counts as not installed, so both engine lines then read off.
        boolean isInstalled =
            (printManager != null ?
                printManager.isPrintingEngineInstalled() ? true : false : false);

        // The on/off word is first taken from getText and, when exporting, replaced by its
        // getTextFromTexts form, matching how the labels are chosen.
        desc = isInstalled ?
            AppCore.getText(DialogCache.class, "PROP_ON") //$NON-NLS-1$
            : AppCore.getText(DialogCache.class, "PROP_OFF"); //$NON-NLS-1$

        if (export)
        {

            desc =
                isInstalled ? AppCore.getTextFromTexts(DialogCache.class, "PROP_ON") //$NON-NLS-1$
                : AppCore.getTextFromTexts(DialogCache.class, "PROP_OFF"); //$NON-NLS-1$
        }
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_PRINTING_ENGINE") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_PRINTING_ENGINE"), //$NON-NLS-1$
                desc
        );

        isInstalled =
            (printManager != null ?
                printManager.isPdfEngineInstalled() ? true : false : false);

        desc = isInstalled ?
            AppCore.getText(DialogCache.class, "PROP_ON") //$NON-NLS-1$
            : AppCore.getText(DialogCache.class, "PROP_OFF"); //$NON-NLS-1$

        if (export)
        {

            desc =
                isInstalled ? AppCore.getTextFromTexts(DialogCache.class, "PROP_ON") //$NON-NLS-1$
                : AppCore.getTextFromTexts(DialogCache.class, "PROP_OFF"); //$NON-NLS-1$
        }
        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_PDF_ENGINE") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_PDF_ENGINE"), desc //$NON-NLS-1$
        );

        String[] ports = null;

        // Any Throwable from the serial port registry leaves ports null. The port count is then
        // written as 0 and no port lines are added.
        try {

            ports =
                SerialPortRegistry.getInstance().getPortNames();
        }
        catch (Throwable ex) { }

        final int portsCount =
            (ports != null ? ports.length : 0);

        p.setProperty(
            export
                ? AppCore.getTextFromTexts(DialogCache.class, "PROP_COMM_PORTS") //$NON-NLS-1$
                : AppCore.getText(DialogCache.class, "PROP_COMM_PORTS"), //$NON-NLS-1$
                String.valueOf(portsCount)
        );

        // Each port gets its own key made of the label, a space and a 1-based index. Two ports
        // give keys ending in 1 and 2, holding the first and second port names.
        if (ports != null && ports.length >= 1) {

            for (int i = 0; i < ports.length; i++) {

                p.setProperty(
                    (export
                        ? AppCore.getTextFromTexts(DialogCache.class, "PROP_COMM_PORT") //$NON-NLS-1$
                        : AppCore.getText(DialogCache.class, "PROP_COMM_PORT")) //$NON-NLS-1$
                         + ' ' + (i + 1),
                    ports[i]
                );
            }
        }
        return p;
    }

    /**
     * Returns the name of the application.
     *
     * @return The product name.
     */
    public static String getAppName() {

        return BattManGUI.getProductName();
    }

    /**
     * Returns the version of the application.
     *
     * @return The build string.
     */
    public static String getAppVersion() {

        return BattManGUI.getBuildString();
    }

    /**
     * Returns the build number of the application.
     *
     * @return The build number.
     */
    public static String getBuild() {

        // Unlike getAppVersion, which asks BattManGUI, the build number is read from the deploy
        // properties.
        return AppCore.getInstance().getDeployProps().getBuildNumber();
    }

    /**
     * Loads and returns the battery icon.
     *
     * @return The battery icon.
     */
    public static ImageIcon getBatteryIcon() {

        // The icon URL is resolved on the classpath, and its string form is the key passed to
        // ResourceManager, so repeated calls ask for the same resource.
        URL url = DialogCache.class.getResource(
                "/com/lf/battman/resource/battery_48.png" //$NON-NLS-1$
        );
        ResourceManager resources =
            ResourceManager.getInstance();

        return (ImageIcon) resources.request(
                url.toString()
        );
    }

    /**
     * Loads and returns the splash screen icon.
     *
     * @return The splash screen icon.
     */
    public static ImageIcon getSplashIcon() {

        // Same lookup as getBatteryIcon, for the splash image.
        URL url = DialogCache.class.getResource(
            "/com/lf/battman/resource/splash.png" //$NON-NLS-1$
        );
        ResourceManager resources =
            ResourceManager.getInstance();

        return (ImageIcon) resources.request(url.toString());
    }

    /**
     * Creates and returns registration information to be displayed on the status dialog.
     *
     * @return The registration information.
     */
    public static String getLicenseInfo() {

        // Builds the license text for the info tab. A registered license gives the type line plus
        // either a buy hint for evaluations or the next-grade line. Any other status gives the
        // unregistered and get-license lines. A Java line and the deploy info text follow in every
        // case.
        AppCore appCore = AppCore.getInstance();
        StringBuilder buffer = new StringBuilder(0);
        License internalInfo;
        String msg1, msg2;

        internalInfo = appCore.getLicenseInfo();

        // Only the exact status OK counts as registered.
        if (internalInfo.getStatus().equals("OK")) { //$NON-NLS-1$

            Properties props =
                ((LicenseProperties)internalInfo).getProperties();
            // A missing property, or no property set at all, shows as a question mark.
            String type =
                (props != null ?
                    props.getProperty("info_type", "?") : //$NON-NLS-1$ //$NON-NLS-2$
                    "?"); //$NON-NLS-1$
            String sUsers =
                (props != null ?
                    props.getProperty("info_users", "?") : //$NON-NLS-1$ //$NON-NLS-2$
                    "?"); //$NON-NLS-1$
            String nextGrade =
                (props != null ?
                    props.getProperty("product_npgrade", "?") : //$NON-NLS-1$ //$NON-NLS-2$
                    "?"); //$NON-NLS-1$
            // A blank next-grade value, such as three spaces, is shown as 0, while a missing one
            // stays a question mark.
            if (nextGrade != null && nextGrade.trim().length() == 0) {

                nextGrade = "0"; //$NON-NLS-1$
            }
            String type_name =
                internalInfo.getEdition();
            msg1 = AppCore.getText(
                DialogCache.class, "LINE_LICENSE_TYPE" //$NON-NLS-1$
            );
            // When an edition name exists, it is inserted before the first newline of the type
            // line. Type: %type%\n with edition Pro becomes Type: %type% Pro\n, and only then are
            // %type% and %users% filled in.
            if (type_name != null && !type_name.trim().isEmpty()) {
                msg1 = msg1.replaceFirst("([\\n])", " " + type_name + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            msg1 = msg1.replaceAll("(%type%)", type); //$NON-NLS-1$
            msg1 = msg1.replaceAll("(%users%)", sUsers); //$NON-NLS-1$
            buffer.append(msg1);
            // Evaluation licenses get the visit-buy line. Other registered licenses get the
            // next-grade line with %npgrade% replaced.
            msg1 =
                (internalInfo.isEvaluation()) ?
                    AppCore.getText(DialogCache.class, "LINE_VISIT_BUY") : //$NON-NLS-1$
                    AppCore.getText(DialogCache.class, "LINE_NPGRADE").replaceAll("(%npgrade%)", nextGrade); //$NON-NLS-1$ //$NON-NLS-2$
            buffer.append(msg1);
        } else {

            msg1 =
                AppCore.getText(DialogCache.class, "LINE_UNREGISTERED"); //$NON-NLS-1$
            msg2 =
                AppCore.getText(DialogCache.class, "LINE_VISIT_GET"); //$NON-NLS-1$
            buffer.append(msg1);
            buffer.append(msg2);
        }
        String jVersion = System.getProperty("java.version"); //$NON-NLS-1$
        String jVendor = System.getProperty("java.vm.vendor"); //$NON-NLS-1$
        // Written as Java, the version, then the VM vendor in parentheses, followed by a newline,
        // so the deploy info text starts on its own line.
        buffer.append("Java " + jVersion + " (" + jVendor + ")\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buffer.append(AppCore.getInstance().getDeployProps().getInfoText());

        return buffer.toString();
    }
}
