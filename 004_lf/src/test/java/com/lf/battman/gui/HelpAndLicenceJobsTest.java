package com.lf.battman.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.swing.EvaluationDialog;
import com.lf.commons.swing.RegisterDialog;
import com.lf.commons.swing.ReleaseNotesDialog;
import com.lf.commons.swing.StatusDialog;

import com.sun.net.httpserver.HttpServer;

import java.awt.Container;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Base64;

import javax.help.JHelp;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.SupportServer;
import stubs.server.UpdateServer;

/** Help menu, licence and the demo-data generator, run behind the licence gate with the licence left as it is. */
class HelpAndLicenceJobsTest {

    private static DbConnection db;
    private static MainFrame main;

    @BeforeAll
    static void start() throws Exception {
        db = BehindTheGate.session().getConnection();
        main = Ui.main();
    }

    /** The rows of the status dialog's table shown on its selected tab, as "name=value". */
    private static String shownRows(StatusDialog dialog) throws Exception {
        return Ui.edt(() -> {
            JTable table = Ui.find((Container) Ui.find(dialog, JTabbedPane.class, null).getSelectedComponent(), JTable.class, null);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < table.getRowCount(); i++) {
                rows.append(table.getValueAt(i, 0)).append('=').append(table.getValueAt(i, 1)).append('\n');
            }
            return rows.toString();
        });
    }

    @Test
    void helpTopicsAndContextHelpOpenTheHelpViewer() throws Exception {
        Ui.click(main.menuItemHelp_I18N);
        JDialog viewer = Ui.window(JDialog.class);
        JHelp help = Ui.edt(() -> Ui.find(viewer, JHelp.class, null));
        assertEquals("html.mainwindow", Ui.edt(() -> help.getModel().getCurrentID().id));
        Ui.click(main.menuItemCSHelp_I18N);
        Thread.sleep(500);
        assertEquals("html.sessionwindow", Ui.edt(() -> help.getModel().getCurrentID().id));
        Ui.edt(() -> {
            viewer.setVisible(false);
            return null;
        });
    }

    @Test
    void releaseNotesShowTheProgramsAndTheFrameworksNotes() throws Exception {
        Ui.click(main.menuItemNotes_I18N);
        ReleaseNotesDialog notes = Ui.window(ReleaseNotesDialog.class);
        String text = Ui.edt(() -> Ui.find(notes, JEditorPane.class, null).getText());
        assertTrue(text.contains("First release.") && text.contains("Framework") && text.contains("File System Library"), text);
        Ui.press(notes, "Close");
    }

    @Test
    void checkForUpdatesAsksTheUpdateServer() throws Exception {
        HttpServer server = UpdateServer.start(8471, "9.9.9");
        try {
            Ui.click(main.menuItemUpdate_I18N);
            StatusDialog dialog = Ui.window(StatusDialog.class);
            String rows = "";
            for (int i = 0; i < 100 && !rows.contains("9.9.9 - a newer release is available"); i++) {
                Thread.sleep(100);
                rows = shownRows(dialog);
            }
            assertTrue(rows.contains("9.9.9 - a newer release is available"), rows);
            Ui.press(dialog, "Close");
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aboutShowsTheReleaseAndThatTheProgramIsNotRegistered() throws Exception {
        Ui.click(main.menuItemAbout_I18N);
        StatusDialog dialog = Ui.window(StatusDialog.class);
        String rows = shownRows(dialog);
        assertTrue(rows.contains("Application=Battery Manager 1.0.0") && rows.contains("Licence=Not registered\n"), rows);
        Ui.press(dialog, "Close");
    }

    @Test
    void withoutLicenceNoStatusReportIsSent(@TempDir Path reports) throws Exception {
        assertFalse(main.menuItemSupport_I18N.isEnabled());
        HttpServer server = SupportServer.start(8472, reports);
        try {
            SwingUtilities.invokeAndWait(() -> SupportReporter.reportProblem(SupportReporter.TRIGGER_MANUAL, null));
            Thread.sleep(2000);
            try (var sent = Files.list(reports)) {
                assertEquals(0, sent.count());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    void registrationRefusesAForgedLicenceAndEvaluationOnlyPointsToTheVendor() throws Exception {
        AppCore core = AppCore.getInstance();
        Ui.click(main.menuItemRegister_I18N);
        RegisterDialog register = Ui.window(RegisterDialog.class);
        Ui.edt(() -> {
            Ui.find(register, JTextArea.class, null).setText(Base64.getEncoder().encodeToString(
                    "product_type=Development Edition\n".getBytes(StandardCharsets.US_ASCII)));
            return null;
        });
        Ui.press(register, "Register");
        Thread.sleep(500);
        assertTrue(Ui.edt(() -> Ui.find(register, JLabel.class, "This is not a valid licence for this product.") != null));

        Ui.press(register, "Evaluate...");
        EvaluationDialog evaluation = Ui.window(EvaluationDialog.class);
        assertTrue(Ui.edt(() -> Ui.find(evaluation, JRadioButton.class, "Battery Manager Enterprise Edition") != null));
        Ui.press(evaluation, "Evaluate");
        Thread.sleep(500);
        assertTrue(Ui.edt(() -> Ui.find(register, JLabel.class,
                "To evaluate battman Personal Edition, request an evaluation licence from the vendor and enter it here.") != null));
        Ui.press(register, "Cancel");

        assertEquals("The license is unchanged", Ui.status("The license is unchanged"));
        assertEquals("UNLICENSED", core.getLicenseInfo().getStatus());
        assertFalse(core.getLicenseFile().exists() || core.getEvaluationFile().exists());
    }

    @Test
    void generateDataFillsTheCustomerTable() throws Exception {
        Ui.click(main.menuItemGenerateData_I18N);
        Ui.press(Ui.window(ChoiceDialog.class), "Generate Data");
        int rows = 0;
        for (int i = 0; i < 600 && rows < 10000; i++) {
            Thread.sleep(100);
            try (Connection con = db.getDatabase().openConnection(db, db.getDatabaseName());
                    ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM BATTMANDATA.CUSTOMER")) {
                rs.next();
                rows = rs.getInt(1);
            }
        }
        assertEquals(10000, rows);
    }

    @Test
    void closingTheGenerateDataDialogKeepsTheData() throws Exception {
        try (Connection con = db.getDatabase().openConnection(db, db.getDatabaseName())) {
            con.createStatement().executeUpdate("INSERT INTO BATTMANDATA.ORGANIZATION (OGID, OGNAME)"
                    + " VALUES (NEXT VALUE FOR BATTMANSYS.SEQ_ORGANIZATION, 'Kept')");
        }
        Ui.click(main.menuItemGenerateData_I18N);
        ChoiceDialog dialog = Ui.window(ChoiceDialog.class);
        SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        Thread.sleep(2000);
        try (Connection con = db.getDatabase().openConnection(db, db.getDatabaseName())) {
            assertEquals(1, con.createStatement().executeUpdate("DELETE FROM BATTMANDATA.ORGANIZATION WHERE OGNAME = 'Kept'"));
        }
    }
}
