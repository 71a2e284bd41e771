package com.lf.battman.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.lf.battman.gui.Ui.edt;
import static com.lf.battman.gui.Ui.window;

import com.lf.battman.core.AppCore;
import com.lf.battman.gui.BehindTheGate;
import com.lf.battman.logging.DeviceLoggingPanel;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.dialog.ChangePasswordDialog;
import com.lf.commons.dialogs.OptionDialog;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.wizard.Wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import stubs.device.DeviceStandIn;

/**
 * The device jobs behind the licence gate, each device played by the stand-in: the RFID reader, the chargers with their
 * logging, the power switch, the logging options with the device log files and their import, the port scan.
 */
@TestMethodOrder(OrderAnnotation.class)
class DeviceJobsTest {

    private static final String CM2020 = "Charge Manager 2020 (RS-232)";
    private static final String CM2010 = "Charge Manager 2010 (RS-232)";
    private static DbConnection db;
    private static SerialPortWindow rfid;
    private static SerialPortWindow charger;

    @BeforeAll
    static void start() throws Exception {
        db = BehindTheGate.session().getConnection();
        update("INSERT INTO BATTMANDATA.MYBATTERY (MYID, MYNAME, MYTAGID) VALUES (?, ?, ?)", 1, "Cell A", "1815F49C");
        update("INSERT INTO BATTMANDATA.MYBATTERY (MYID, MYNAME, MYTAGID) VALUES (?, ?, ?)", 2, "Cell B", "00000042");
        // what the device editor stores for an RFID reader of the 8-hex format
        update("INSERT INTO BATTMANDATA.DEVICE (DVID, DVNAME, DVTYPE, DVPARAMS) VALUES (?, ?, ?, ?)", 1, "Reader 1",
                "RFID Reader (RS-232)", ("RFID_READER_FORMAT=8HEX_STX8CRLFETX\nRFID_READER_REGEX_GROUP=2\n"
                        + "RFID_READER_REGEX=^([\\\\u0002])([a-fA-F0-9]{8})([\\\\r][\\\\n][\\\\u0003])$\n").getBytes());
        update("INSERT INTO BATTMANDATA.DEVICE (DVID, DVNAME, DVTYPE) VALUES (?, ?, ?)", 2, "Charger 1", CM2020);
    }

    @Test
    @Order(1)
    void rfidReaderLinksTheReadTagToItsBattery() throws Exception {
        rfid = open(new StandInPort("rfid-line", "rfid", "line", "-tag", "1815F49C", "-interval", "1"));
        until(() -> edt(() -> rfid.isShowing() && rfid.getWidth() > 100));
        edt(() -> select(rfid.deviceComboBox, "Reader 1"));
        until(() -> AppCore.getInstance().getRfidBattery() != null);
        assertEquals("Cell A", AppCore.getInstance().getRfidBattery().get("MYNAME", String.class));
        BatteryLinker linker = (BatteryLinker) ((JScrollPane) rfid.getPortUnit().getToolPanel()).getViewport().getView();
        assertEquals("1815F49C", edt(linker::getTagId));
    }

    @Test
    @Order(2)
    void chargerShowsItsBaysAndLogsTheRfidBatteryAsTheWindowsSettingsSay() throws Exception {
        // the device settings of the port's window: log every frame, raw data too
        AppCore.getInstance().getSettings().getStore().put("SerialPortWindow_charger-line:checkBoxRawData.selected", true);
        AppCore.getInstance().getSettings().getStore().put("SerialPortWindow_charger-line:comboBoxInterval.selectedItem", "2");
        charger = open(new StandInPort("charger-line", "cm2020", "line", "-interval", "0.5"));
        connect(charger, CM2020);
        until(() -> count("SELECT COUNT(*) FROM BATTMANDATA.MXRAWDATA WHERE MRMYID = 1 AND MRDVBAY = '1'") >= 2);
        until(() -> count("SELECT COUNT(*) FROM BATTMANDATA.MXDATA WHERE MXMYID = 1 AND MXDVTYPE = ? AND MXDVBAY = '1'"
                + " AND MXTYPE = 'CURRENT' AND MXDATA = 1000 AND MXUNIT = 'mA' AND MXPROGRAM = 'CHA'", CM2020) >= 2);
        until(() -> {
            String title = edt(() -> find(bay(charger, 0), JLabel.class).get(0).getText());
            return title.contains("Cell A") && title.contains("CHA") && "1000.0".equals(bayValues(charger, 0).get(3));
        });
        close(rfid);
    }

    @Test
    @Order(3)
    void eachChargerModelReadsItsOwnFramesAndAWrongModelIsReported() throws Exception {
        for (String[] model : new String[][] {{"cm2010", "Charge Manager 2010 (RS-232)"}, {"cm2015", "Charge Manager 2015 (RS-232)"}}) {
            SerialPortWindow window = open(new StandInPort(model[0] + "-line", model[0], "line", "-interval", "0.3"));
            connect(window, model[1]);
            until(() -> "1000.0".equals(bayValues(window, 0).get(3)));
            // bay 2 charges from 1985 mAh: the capacity bytes (scrambled by the 2015) are read in their order
            until(() -> !bayValues(window, 1).get(0).isEmpty());
            double charged = Double.parseDouble(bayValues(window, 1).get(0));
            assertTrue(charged >= 1985 && charged <= 2000, model[0] + ": " + charged);
            close(window);
        }
        SerialPortWindow wrong = open(new StandInPort("wrong-line", "cm2020", "line", "-interval", "0.2"));
        connect(wrong, "Charge Manager 2010 (RS-232)");
        until(() -> "The device sends invalid data, please check the device type".equals(edt(() -> wrong.getStatusBar().getMessage())));
        close(wrong);
    }

    @Test
    @Order(4)
    void powerSwitchSwitchesPlugsTellsItsVersionTakesANewPasswordAndLeavesTheExitStates() throws Exception {
        StandInPort line = new StandInPort("switch-line", "unicontrol", "line");
        SerialPortWindow window = open(line);
        connect(window, "UniControl 4.36 (RS-232)");
        DeviceSettingsPanel settings = (DeviceSettingsPanel) window.getPortUnit().getSettingsPanel();
        AbstractButton plug1 = edt(() -> find((Container) window.getPortUnit().getToolPanel(), PlugPanel.class).get(0).getSwatch());
        until(() -> "Off".equals(edt(plug1::getText)));
        clickLater(plug1);
        until(() -> "On".equals(edt(plug1::getText)));
        clickLater(settings.getVersionButton());
        until(() -> "Device software version UniControl 4.36".equals(edt(() -> window.getStatusBar().getMessage())));
        clickLater(settings.getChangePasswordButton());
        ChangePasswordDialog dialog = (ChangePasswordDialog) window(ChangePasswordDialog.class);
        edt(() -> {
            dialog.getNewPasswordField().setText("abcd");
            return null;
        });
        press(dialog, "OK");
        until(() -> "Device password changed".equals(edt(() -> window.getStatusBar().getMessage())));
        clickLater(settings.getExitCheckBox());
        clickLater(settings.exitPlug3);
        // leaving the switch leaves its plugs as the exit states say
        edt(() -> select(window.typeComboBox, ""));
        until(() -> line.sent.toString().endsWith("D\r"));
        assertEquals("1234?\r1234F\r1234V\r1234Qabcd1234Qabcdabcdf\rabcdD\r", line.sent.toString());
        close(window);
    }

    @Test
    @Order(5)
    void loggingOptionsPageMovesTheRecordsOverItsThresholdIntoDeviceLogFiles() throws Exception {
        clickLater(menuItem("Setup", "Preferences"));
        Window options = window(com.lf.battman.device.BattManOptionsDialog.class);
        edt(() -> {
            JTabbedPane pages = find(options, JTabbedPane.class).get(0);
            pages.setSelectedIndex(pages.indexOfTab(AppCore.getText(DeviceLoggingPanel.class, "TITLE")));
            List<JSlider> sliders = find(pages.getSelectedComponent(), JSlider.class);
            sliders.get(sliders.size() - 1).setValue(0);
            return null;
        });
        press(options, "OK");
        until(() -> Integer.valueOf(0).equals(CommonsCore.getPreference("FileLogThreshold", -1)));
        // the charger goes on logging, now into the device log file of its database
        File devData = AppCore.getInstance().getSettings().getDevDataDir();
        until(() -> devData.list() != null && devData.list().length == 1);
        close(charger);
    }

    @Test
    @Order(6)
    void importMeasurementsBringsTheDeviceLogFileIntoTheDatabase() throws Exception {
        File log = AppCore.getInstance().getSettings().getDevDataDir().listFiles()[0];
        int records = Files.readAllLines(log.toPath()).size();
        String counts = "VALUES (SELECT COUNT(*) FROM BATTMANDATA.MXDATA) + (SELECT COUNT(*) FROM BATTMANDATA.MXRAWDATA)";
        int before = count(counts);
        clickLater(menuItem("File", "Import Measurements"));
        until(() -> edt(() -> chooser() != null));
        JFileChooser chooser = edt(DeviceJobsTest::chooser);
        assertEquals("Device logs (*.data)", edt(() -> chooser.getFileFilter().getDescription()));
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFiles(new File[] {log});
            chooser.approveSelection();
        });
        press(window(OptionDialog.class), "Import");
        until(() -> count(counts) == before + records);
        until(() -> !log.exists());
    }

    @Test
    @Order(7)
    void rescanListsTheConfiguredLinesStrikesThroughOneThatIsNoSerialPortAndKeepsEachOpenPortWindowChecked(@TempDir Path dir) throws Exception {
        String path = Files.createFile(dir.resolve("ttyNone")).toString();
        System.setProperty("com.lf.serial.ports", path);
        // two port windows, one behind the other's tab
        SerialPortWindow behind = open(new StandInPort("b-line", "cm2020", "line"));
        SerialPortWindow front = open(new StandInPort("a-line", "cm2010", "line"));
        DockingContainer docking = AppCore.getInstance().getMainWindow().getDockingContainer();
        clickLater(menuItem("Devices", "Rescan Ports"));
        until(() -> menuItem("Devices", "<html><s>" + path + "</s></html>") != null);
        assertFalse(edt(menuItem("Devices", "<html><s>" + path)::isEnabled));
        assertTrue(edt(menuItem("Devices", "<html><s>b-line")::isSelected), "the window behind keeps its port checked");
        assertTrue(edt(menuItem("Devices", "<html><s>a-line")::isSelected));
        assertTrue(edt(() -> docking.isWindowSelected(front) && !docking.isWindowSelected(behind)), "the front tab stays");
        close(front);
        close(behind);
    }

    @Test
    @Order(8)
    void deviceWizardOpensTheChosenDeviceOnARealSerialLineAnotherOnceItsWindowIsClosedAndTellsOfALineWithNoDevice(@TempDir Path dir) throws Exception {
        Assumptions.assumeTrue(new File("/usr/bin/socat").canExecute(), "socat makes the pseudo-terminal pair");
        String program = dir.resolve("ttyBATT0").toString();
        update("INSERT INTO BATTMANDATA.DEVICE (DVID, DVNAME, DVTYPE) VALUES (?, ?, ?)", 3, "Charger 2", CM2010);
        List<Process> lines = new ArrayList<>();
        try {
            SerialPortWindow window = wizard(dir, "cm2020", "Charger 1", lines);
            assertEquals(CM2020, edt(() -> String.valueOf(window.typeComboBox.getSelectedItem())));
            until(() -> "1000.0".equals(bayValues(window, 0).get(3)));
            // unchecking the port's item closes the window and keeps its device for the port
            clickLater(menuItem("Devices", program));
            until(() -> edt(() -> findWindow(program) == null));
            SerialPortWindow second = wizard(dir, "cm2010", "Charger 2", lines);
            assertEquals(CM2010, edt(() -> String.valueOf(second.typeComboBox.getSelectedItem())));
            until(() -> showsFourBaysWithValues(second));
            // checked again, the port's window comes back with its device and connects it by itself
            clickLater(menuItem("Devices", program));
            until(() -> edt(() -> findWindow(program) == null));
            clickLater(menuItem("Devices", program));
            until(() -> edt(() -> findWindow(program) != null && findWindow(program).getPortUnit() != null));
            SerialPortWindow restored = edt(() -> findWindow(program));
            assertEquals("Charger 2", edt(() -> String.valueOf(restored.deviceComboBox.getSelectedItem())));
            until(() -> showsFourBaysWithValues(restored));
            close(restored);
            // a line with no device behind it: the window says so
            SerialPortWindow silent = wizard(dir, null, "Charger 2", lines);
            String blocked = "The device sends no data, please check the cable";
            until(() -> edt(() -> find(silent.getStatusBar(), JLabel.class).stream().anyMatch(l -> blocked.equals(l.getText()) && l.isShowing() && l.getWidth() > 0)));
            close(silent);
        } finally {
            for (Process line : lines) {
                line.destroy();
                line.waitFor();
            }
        }
    }

    // ---------------------------------------------------------------- what the user does

    /** Opens a port window on the line as the Devices menu's port item does once it has the port. */
    private static SerialPortWindow open(StandInPort port) throws Exception {
        return edt(() -> {
            SerialPortWindow window = SerialPortWindow.createWindow(port);
            AppCore.getInstance().getMainWindow().getDockingContainer().addWindow(window, true);
            return window;
        });
    }

    /** Runs the Device Wizard on a fresh line, the model's stand-in (if any) at its other end, and chooses the device; its window. */
    private static SerialPortWindow wizard(Path dir, String model, String name, List<Process> lines) throws Exception {
        String program = dir.resolve("ttyBATT0").toString();
        String device = dir.resolve("ttyDEV0").toString();
        if (!lines.isEmpty()) {
            lines.get(lines.size() - 1).destroy();
            lines.get(lines.size() - 1).waitFor();
        }
        lines.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + program, "pty,raw,echo=0,link=" + device).start());
        until(() -> new File(program).exists() && new File(device).exists());
        Thread standIn = new Thread(() -> {
            try {
                DeviceStandIn.main(new String[] {model, device, "-interval", "0.5"});
            } catch (Exception e) {
                // the line ends with the test
            }
        });
        standIn.setDaemon(true);
        if (model != null) {
            standIn.start();
        }
        System.setProperty("com.lf.serial.ports", program);
        clickLater(menuItem("Devices", "Device Wizard"));
        Wizard wizard = (Wizard) window(Wizard.class);
        // the scan has listed the line
        until(() -> edt(() -> wizard.getNextButton().isEnabled()
                && find(wizard, AbstractButton.class).stream().anyMatch(b -> program.equals(b.getText()))));
        press(wizard, program);
        until(() -> edt(() -> find(wizard, AbstractButton.class).stream().anyMatch(b -> program.equals(b.getText()) && b.isSelected())));
        press(wizard, "Next >");
        until(() -> edt(() -> find(wizard, JTable.class).stream().anyMatch(t -> t.getRowCount() == 3)));
        edt(() -> {
            JTable devices = find(wizard, JTable.class).stream().filter(t -> t.getRowCount() == 3).findFirst().get();
            for (int row = 0; row < devices.getRowCount(); row++) {
                if (name.equals(String.valueOf(devices.getValueAt(row, 2)))) {
                    devices.setRowSelectionInterval(row, row);
                    // a double click on the device finishes the wizard
                    devices.dispatchEvent(new MouseEvent(devices, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
                }
            }
            return null;
        });
        until(() -> edt(() -> findWindow(program) != null && findWindow(program).getPortUnit() != null));
        return edt(() -> findWindow(program));
    }

    /** Chooses the device type in the window and waits for its device. */
    private static void connect(SerialPortWindow window, String type) throws Exception {
        edt(() -> select(window.typeComboBox, type));
        until(() -> edt(window::getPortUnit) != null);
    }

    /** Closes the port window as unchecking its port item does, its device disconnected as at exit. */
    private static void close(SerialPortWindow window) throws Exception {
        edt(() -> {
            if (window.getPortUnit() != null) {
                window.getPortUnit().connectPort(null);
            }
            AppCore.getInstance().getMainWindow().getDockingContainer().removeWindow(window);
            return null;
        });
    }

    private static SerialPortWindow findWindow(String port) {
        return SerialPortWindow.findWindow(AppCore.getInstance().getMainWindow().getDockingContainer(), port, false);
    }

    private static Object select(JComboBox<?> combo, String label) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (label.equals(String.valueOf(combo.getItemAt(i)))) {
                combo.setSelectedIndex(i);
                return combo.getItemAt(i);
            }
        }
        throw new AssertionError("no " + label + " to choose");
    }

    private static Component bay(SerialPortWindow window, int index) {
        return find((Container) window.getPortUnit().getToolPanel(), BatteryPanel.class).get(index);
    }

    /** Whether the window's charger shows 4 bays, the first with the stand-in's current. */
    private static boolean showsFourBaysWithValues(SerialPortWindow window) throws Exception {
        return edt(() -> find((Container) window.getPortUnit().getToolPanel(), BatteryPanel.class).size() == 4)
                && "1000.0".equals(bayValues(window, 0).get(3));
    }

    /** The charged and discharged capacity, voltage and current a bay shows (C, U, D, I). */
    private static List<String> bayValues(SerialPortWindow window, int index) throws Exception {
        return edt(() -> find(bay(window, index), JTextField.class).stream().map(JTextField::getText).toList());
    }

    private static JMenuItem menuItem(String menu, String item) throws Exception {
        return edt(() -> {
            for (Component top : AppCore.getInstance().getMainWindow().getJMenuBar().getComponents()) {
                if (menu.equals(((JMenu) top).getText())) {
                    for (Component child : ((JMenu) top).getMenuComponents()) {
                        if (child instanceof JMenuItem && ((JMenuItem) child).getText().startsWith(item)) {
                            return (JMenuItem) child;
                        }
                    }
                }
            }
            return null;
        });
    }

    /** Clicks as the mouse does, the look and feel painting afterwards (doClick paints at once). */
    private static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(() -> {
            button.getModel().setArmed(true);
            button.getModel().setPressed(true);
            button.getModel().setPressed(false);
        });
    }

    private static void press(Window window, String text) throws Exception {
        clickLater(edt(() -> find(window, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get()));
    }

    private static JFileChooser chooser() {
        for (Window window : Window.getWindows()) {
            if (window instanceof java.awt.Dialog && window.isShowing() && !find(window, JFileChooser.class).isEmpty()) {
                return find(window, JFileChooser.class).get(0);
            }
        }
        return null;
    }

    private static <T> List<T> find(Component parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(parent)) {
            found.add(type.cast(parent));
        }
        if (parent instanceof Container) {
            for (Component child : ((Container) parent).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                // not there yet
            }
            Thread.sleep(100);
        }
        throw new AssertionError("waited in vain");
    }

    // ---------------------------------------------------------------- the database

    private static void update(String sql, Object... values) throws Exception {
        try (Connection con = db.createConnection(); PreparedStatement st = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        }
    }

    private static int count(String sql, Object... values) throws Exception {
        try (Connection con = db.createConnection(); PreparedStatement st = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getInt(1) : -1;
            }
        }
    }
}
