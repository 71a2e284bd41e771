package com.lf.battman.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.battman.core.AppCore;
import com.lf.commons.config.ConfigFiles;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.docking.output.OutputWindowInfo;

import java.awt.Component;
import java.io.File;
import java.util.zip.ZipFile;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of an installed copy (its launcher sets exe4j.moduleName): preferences export and import, the manual, reset
 * windows, and a language change that restarts the program, which ends it last.
 */
@TestMethodOrder(OrderAnnotation.class)
class InstalledCopyJobsTest {

    private static final String EMBEDDED = JavaDBEmbeddedConnector.class.getName();
    private static MainFrame main;

    @TempDir
    static File dir;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("exe4j.moduleName", new File(dir, "battman").getPath());
        BehindTheGate.session();
        main = Ui.main();
    }

    @Test
    @Order(1)
    void preferencesAreExportedToAnArchiveThatTheImportTakes() throws Exception {
        File archive = new File(dir, "preferences.zip");
        Ui.click(main.menuItemExportPreferences_I18N);
        Ui.press(Ui.window(ChoiceDialog.class), "Stop and Export");
        Ui.chooseFile(archive);
        String exported = "Preferences exported, the embedded database was started again";
        assertEquals(exported, Ui.status(exported));
        try (ZipFile zip = new ZipFile(archive)) {
            assertEquals("battman-1.0.0_1", zip.getComment());
            assertTrue(zip.getEntry("battman.conf") != null, "the settings file is archived");
        }
        assertTrue(AppCore.getInstance().getDatabaseManager().isConnectionRunning(EMBEDDED));

        Ui.click(main.menuItemImportPreferences_I18N);
        Ui.chooseFile(archive);
        Ui.press(Ui.window(ChoiceDialog.class), "No");
        assertEquals("The import was cancelled", Ui.status("The import was cancelled"));
    }

    @Test
    @Order(2)
    void theManualOpensFromTheDocFolder() throws Exception {
        String dir = System.getProperty("user.dir");
        File root = new File(dir).getAbsoluteFile();
        while (!new File(root, "doc").isDirectory()) {
            root = root.getParentFile();
        }
        System.setProperty("user.dir", root.getPath());
        try {
            Ui.click(main.menuItemManual_I18N);
            String shown = "";
            for (int i = 0; i < 50 && !shown.contains("manual"); i++) {
                Thread.sleep(100);
                shown = Ui.edt(() -> main.statusBar.getMessage());
            }
            assertTrue(shown.contains("manual-eng_US.pdf") && !shown.contains("not found"), shown);
        } finally {
            System.setProperty("user.dir", dir);
        }
    }

    @Test
    @Order(3)
    void resetWindowsRebuildsTheDefaultLayout() throws Exception {
        Ui.click(main.menuResetWindows_I18N);
        Ui.press(Ui.window(ChoiceDialog.class), "Reset");
        assertEquals("The windows have been reset", Ui.status("The windows have been reset"));
        Thread.sleep(500);
        Component output = main.getDockingContainer().getWindow(OutputWindowInfo.class).asComponent();
        assertTrue(Ui.edt(() -> output.isShowing() && output.getHeight() > 0), "the output window is back with its height");
    }

    @Test
    @Order(4)
    void aLanguageChoiceRestartsTheProgramInThatLanguage() throws Exception {
        Ui.ExitTrap exit = Ui.ExitTrap.install();
        Ui.click(Ui.edt(() -> Ui.find(main.menuLanguage_I18N, JMenuItem.class, "German (Germany)")));
        Ui.press(Ui.window(ChoiceDialog.class), "Restart");
        assertEquals(0, exit.await());
        ConfigStore saved = new ConfigStore();
        ConfigFiles.read(AppCore.getInstance().getSettings().getConfigFile(), saved);
        assertEquals("ger_DE", saved.get("Settings:locale", String.class, null));
        assertFalse(AppCore.getInstance().getDatabaseManager().isConnectionRunning(EMBEDDED));
    }
}
