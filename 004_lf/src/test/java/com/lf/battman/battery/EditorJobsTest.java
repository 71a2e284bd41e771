package com.lf.battman.battery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.battery.query.LocationDao;
import com.lf.battman.battery.query.MxDataDao;
import com.lf.battman.battery.query.OrganizationDao;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.DialogCache;
import com.lf.battman.device.UserPanel;
import com.lf.battman.gui.BehindTheGate;
import com.lf.commons.db.ConnectionRegistry;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.field.DateField;
import com.lf.commons.gui.field.HistoryField;
import com.lf.commons.table.TablePanel;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.ui.form.UserForm;
import com.lf.commons.widgets.client.ClientRunner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The record editors as the tabs, menus and links open them: each record is entered, saved, checked in the
 * database and shown again. The program runs behind the licence gate on its embedded database.
 */
class EditorJobsTest {

    private static DbConnection db;

    @BeforeAll
    static void start() throws Exception {
        db = BehindTheGate.session().getConnection();
    }

    @Test
    void organisationEditorSavesTheAddressAndShowsItAgain() throws Exception {
        CompletableFuture<Vector> added = open(() -> OrganizationDao.editOrganizations(new String[] {"-1"}, 1, null));
        JDialog form = dialog("Organization");
        on(() -> {
            text(form, "textField_OGNAME", "EJ Organisation");
            text(form, "historyField_OGSTATE_I18N", "Bavaria");
            select(form, "comboBox_OGISO3166", "DE");
            focusLost(find(form, "comboBox_OGISO3166"));
        });
        click(form, "OK");
        String ogid = ((Properties) added.get(30, TimeUnit.SECONDS).get(0)).getProperty("OGID");
        assertEquals(List.of("Bavaria|Germany|DE"), rows("SELECT OGSTATE, OGCOUNTRY, OGISO3166 FROM %ORGANIZATION% WHERE OGID = ?", ogid));

        CompletableFuture<Vector> edited = open(() -> OrganizationDao.editOrganizations(new String[] {ogid}, 2, null));
        JDialog again = dialog("Organization");
        on(() -> {
            assertEquals("Bavaria", ((HistoryField) find(again, "historyField_OGSTATE_I18N")).getText());
            text(again, "textField_OGNAME", "EJ Organisation 2");
        });
        click(again, "OK");
        edited.get(30, TimeUnit.SECONDS);
        assertEquals(List.of("EJ Organisation 2|lfuser"), rows("SELECT OGNAME, OGCHUSER FROM %ORGANIZATION% WHERE OGID = ?", ogid));
    }

    @Test
    void locationEditorRecognisesTheClipboardAndKeepsThePhoto() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new StringSelection("EJ Store\nHauptstrasse 12\n70173 Stuttgart\nTel. 0711 1234\n"), null);
        CompletableFuture<Vector> added = open(() -> LocationDao.editLocations(new String[] {"-1"}, 1, null));
        JDialog form = dialog("Location");
        click(form, "buttonRecognize_I18N");
        on(() -> text(form, "textFieldLOTEMPMIN", "-5"));
        click(form, "buttonOpenFile_I18N");
        JFileChooser chooser = (JFileChooser) find(dialog("Open Photo"), null);
        on(() -> {
            chooser.setSelectedFile(photo);
            chooser.approveSelection();
        });
        on(() -> assertNotNull(((JLabel) find(form, "labelPreview_I18N")).getIcon()));
        click(form, "OK");
        String loid = ((Properties) added.get(30, TimeUnit.SECONDS).get(0)).getProperty("LOID");
        assertEquals(List.of("EJ Store|Hauptstrasse 12|70173|Stuttgart|0711 1234|-5|" + photo.getName()), rows(
                "SELECT LONAME, LOSTREET, LOPOSTALCODE, LOTOWN, LOPHONE, LOTEMPMIN, LOPHOTONAME FROM %LOCATION% WHERE LOID = ?", loid));

        open(() -> LocationDao.editLocations(new String[] {loid}, 4, null));
        JDialog view = dialog("Location");
        on(() -> {
            assertEquals("Stuttgart", ((JTextField) find(view, "textField_LOTOWN")).getText());
            assertFalse(find(view, "textField_LOTOWN").isEnabled(), "view mode");
            assertNotNull(((JLabel) find(view, "labelPreview_I18N")).getIcon());
        });
        click(view, "Cancel");
    }

    @Test
    void locationEditorKeepsAStoredPhotoItCannotShowWhenAnotherFieldIsSaved() throws Exception {
        sql("INSERT INTO %LOCATION% (LOID, LONAME, LOTOWN, LOPHOTO, LOPHOTONAME, LOROWSTATE, LOCREATED, LOCRUSER) VALUES "
                + "(9005, 'EJ Depot', 'Ulm', CAST(X'6E6F20696D616765' AS BLOB), 'scan.png', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        CompletableFuture<Vector> edited = open(() -> LocationDao.editLocations(new String[] {"9005"}, 2, null));
        JDialog form = dialog("Location");
        on(() -> text(form, "textField_LOTOWN", "Augsburg"));
        click(form, "OK");
        edited.get(30, TimeUnit.SECONDS);
        assertEquals(List.of("Augsburg|no image|scan.png"), rows("SELECT LOTOWN, LOPHOTO, LOPHOTONAME FROM %LOCATION% WHERE LOID = 9005"));
    }

    @Test
    void batteryTypeEditorEditsItsManufacturerThroughTheLink() throws Exception {
        sql("INSERT INTO %ORGANIZATION% (OGID, OGNAME, OGROWSTATE, OGCREATED, OGCRUSER) VALUES (9001, 'EJ Maker', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        CompletableFuture<Vector> added = open(() -> BatteryQueries.editBatteries(new String[] {"-1"}, 1, null));
        JDialog form = dialog("Battery Type");
        on(() -> select(form, "comboBox_BAOGID", "9001"));
        click(form, "buttonEditOrg_I18N");
        JDialog manufacturer = dialog("Organization");
        on(() -> text(manufacturer, "textField_OGNAME", "EJ Maker 2"));
        click(manufacturer, "OK");
        on(() -> {
            assertEquals("EJ Maker 2", String.valueOf(((JComboBox<?>) find(form, "comboBox_BAOGID")).getSelectedItem()));
            text(form, "textField_BANAME", "EJ Mignon");
            text(form, "textFieldBAVOLTAGE", "1.2");
        });
        click(form, "OK");
        added.get(30, TimeUnit.SECONDS);
        assertEquals(List.of("9001|1.200"), rows("SELECT BAOGID, BAVOLTAGE FROM %BATTERY% WHERE BANAME = 'EJ Mignon'"));
    }

    @Test
    void myBatteryEditorKeepsItsOwnValuesAndItsLifecycle() throws Exception {
        sql("INSERT INTO %BATTERY% (BAID, BANAME, BAVOLTAGE, BACAPACITY, BAROWSTATE, BACREATED, BACRUSER) "
                + "VALUES (9002, 'EJ Type', 1.2, 2500, 'A', CURRENT_TIMESTAMP, 'lfuser')");
        CompletableFuture<Vector> added = open(() -> BatteryQueries.editMyBatteries(new String[] {"-1"}, 1, null));
        JDialog form = dialog("My Battery");
        on(() -> select(form, "comboBox_MYBAID", "9002"));
        on(() -> {
            assertEquals("1.2", ((JTextField) find(form, "textFieldMYVOLTAGE")).getText(), "taken from the battery type");
            text(form, "textField_MYNAME", "EJ Mine");
            text(form, "textFieldMYCAPACITY", "2400");
            select(form, "comboBoxWarranty", "2Y");
            text(form, "dateFieldMYORDERDATE", "2024-03-01");
            focusLost(find(find(form, "dateFieldMYORDERDATE"), JTextField.class));
        });
        click(form, "OK");
        String myid = ((Properties) added.get(30, TimeUnit.SECONDS).get(0)).getProperty("MYID");
        assertEquals(List.of("9002|null|2400.000|2024-03-01|2026-03-01"),
                rows("SELECT MYBAID, MYVOLTAGE, MYCAPACITY, MYORDERDATE, MYWARRANTY FROM %MYBATTERY% WHERE MYID = ?", myid));

        open(() -> BatteryQueries.editMyBatteries(new String[] {myid}, 2, null));
        JDialog again = dialog("My Battery");
        TablePanel lifecycle = (TablePanel) find(again, "tablePanelLifecycle");
        on(() -> assertEquals("2400.0", ((JTextField) find(again, "textFieldMYCAPACITY")).getText(), "its own value"));
        click(lifecycle.getTable().getActionButton("Add"));
        click(dialog("Lifecycle"), "OK");
        rowsShown(lifecycle, 1);
        on(() -> lifecycle.getTable().setRowSelectionInterval(0, 0));
        click(lifecycle.getTable().getActionButton("Edit"));
        JDialog phase = dialog("Lifecycle");
        on(() -> text(phase, "textArea_LICOMMENT", "edited"));
        click(phase, "OK");
        click(again, "Cancel");
        assertEquals(List.of("NEW|edited"), rows("SELECT LIPHASE, LICOMMENT FROM %LIFECYCLE% WHERE LIMYID = ?", myid));
    }

    @Test
    void myBatteryEditorSavesAStoredBatteryOfALinkedType() throws Exception {
        sql("INSERT INTO %BATTERY% (BAID, BANAME, BAROWSTATE, BACREATED, BACRUSER) VALUES (9006, 'EJ Linked Type', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        sql("INSERT INTO %MYBATTERY% (MYID, MYBAID, MYNAME, MYROWSTATE, MYCREATED, MYCRUSER) "
                + "VALUES (9007, 9006, 'EJ Linked', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        CompletableFuture<Vector> edited = open(() -> BatteryQueries.editMyBatteries(new String[] {"9007"}, 2, null));
        JDialog form = dialog("My Battery");
        on(() -> text(form, "textField_MYNAME", "EJ Linked 2"));
        click(form, "OK");
        assertEquals(List.of("EJ Linked 2|9006"), rows("SELECT MYNAME, MYBAID FROM %MYBATTERY% WHERE MYID = 9007"));
        edited.get(30, TimeUnit.SECONDS);
    }

    @Test
    void lifecycleEntriesOfANewBatteryAreLinkedToItsId() throws Exception {
        CompletableFuture<Vector> added = open(() -> BatteryQueries.editMyBatteries(new String[] {"-1"}, 1, null));
        JDialog form = dialog("My Battery");
        TablePanel lifecycle = (TablePanel) find(form, "tablePanelLifecycle");
        click(lifecycle.getTable().getActionButton("Add"));
        click(dialog("Lifecycle"), "OK");
        rowsShown(lifecycle, 1);
        on(() -> text(form, "textField_MYNAME", "EJ New"));
        click(form, "OK");
        String myid = ((Properties) added.get(30, TimeUnit.SECONDS).get(0)).getProperty("MYID");
        assertEquals(List.of("NEW"), rows("SELECT LIPHASE FROM %LIFECYCLE% WHERE LIMYID = ?", myid));
    }

    @Test
    void lifecycleEntriesOfACancelledAddBelongToNoBattery() throws Exception {
        open(() -> BatteryQueries.editMyBatteries(new String[] {"-1"}, 1, null));
        JDialog cancelled = dialog("My Battery");
        TablePanel lifecycle = (TablePanel) find(cancelled, "tablePanelLifecycle");
        click(lifecycle.getTable().getActionButton("Add"));
        click(dialog("Lifecycle"), "OK");
        rowsShown(lifecycle, 1);
        click(cancelled, "Cancel");
        CompletableFuture<Vector> added = open(() -> BatteryQueries.editMyBatteries(new String[] {"-1"}, 1, null));
        JDialog form = dialog("My Battery");
        on(() -> text(form, "textField_MYNAME", "EJ After Cancel"));
        click(form, "OK");
        String myid = ((Properties) added.get(30, TimeUnit.SECONDS).get(0)).getProperty("MYID");
        assertEquals(List.of(), rows("SELECT LIPHASE FROM %LIFECYCLE% WHERE LIMYID = ? OR LIMYID = -1", myid));
    }

    @Test
    void deviceEditorStoresTheReaderSettings() throws Exception {
        open(() -> {
            DeviceDialogs.openDeviceEditor(db, AppCore.getInstance().getMainWindow());
            return null;
        });
        JDialog list = dialog("Devices");
        TablePanel devices = (TablePanel) find(list, null);
        for (String action : new String[] {"Add", "Edit"}) {
            if (action.equals("Edit")) {
                rowsShown(devices, 1);
                on(() -> devices.getTable().setRowSelectionInterval(0, 0));
            }
            click(devices.getTable().getActionButton(action));
            JDialog form = dialog("Device (");
            on(() -> {
                JComboBox<?> type = (JComboBox<?>) find(form, "comboBox_DVTYPE");
                assertEquals(6, type.getItemCount(), "the device models once");
                select(form, "comboBox_DVTYPE", "RFID Reader (RS-232)");
                text(form, "textField_DVNAME", "EJ Reader");
            });
            on(() -> {
                JComboBox<?> baud = (JComboBox<?>) combos(find(form, "panelParams")).get(1);
                assertEquals(action.equals("Add") ? "9600" : "19200", String.valueOf(baud.getSelectedItem()));
                baud.setSelectedItem(item(baud, "19200"));
            });
            click(form, "OK");
        }
        click(list, "Close");
        List<String> params = rows("SELECT DVPARAMS FROM %DEVICE% WHERE DVNAME = 'EJ Reader'");
        assertEquals(1, params.size());
        assertTrue(params.get(0).contains("BAUDRATE=19200") && params.get(0).contains("RFID_READER_FORMAT"), params.get(0));
    }

    @Test
    void measurementEditorReplacesTheValuesOfItsSeries() throws Exception {
        sql("INSERT INTO %MYBATTERY% (MYID, MYNAME, MYROWSTATE, MYCREATED, MYCRUSER) VALUES (9003, 'EJ Measured', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        CompletableFuture<Vector> added = open(() -> MxDataDao.editMxData(new String[] {"-1"}, 1, null, false));
        JDialog form = dialog("Measurement");
        on(() -> {
            select(form, "comboBox_MXMYID", "9003");
            text(form, "fieldCharge", "2000");
            text(form, "fieldVoltage", "1.3");
        });
        click(form, "OK");
        added.get(30, TimeUnit.SECONDS);
        assertEquals(List.of("CCAP|2000.0000", "VOLTAGE|1.3000"), rows("SELECT MXTYPE, MXDATA FROM %MXDATA% WHERE MXMYID = 9003 ORDER BY MXTYPE"));
        String series = rows("SELECT DISTINCT MXSERIES FROM %MXDATA% WHERE MXMYID = 9003").get(0);

        open(() -> MxDataDao.editMxData(new String[] {series}, 2, null, false));
        JDialog again = dialog("Measurement");
        on(() -> {
            assertEquals("2000.0", ((JTextField) find(again, "fieldCharge")).getText());
            text(again, "fieldCharge", "2100");
            text(again, "fieldVoltage", "");
        });
        click(again, "OK");
        assertEquals(List.of("CCAP|2100.0000|" + series), rows("SELECT MXTYPE, MXDATA, MXSERIES FROM %MXDATA% WHERE MXMYID = 9003"));
    }

    @Test
    void measurementEditorCannotSaveAValueThatIsNoNumber() throws Exception {
        sql("INSERT INTO %MYBATTERY% (MYID, MYNAME, MYROWSTATE, MYCREATED, MYCRUSER) VALUES (9008, 'EJ Mistyped', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        open(() -> MxDataDao.editMxData(new String[] {"-1"}, 1, null, false));
        JDialog form = dialog("Measurement");
        on(() -> {
            select(form, "comboBox_MXMYID", "9008");
            text(form, "fieldCharge", "2000");
            text(form, "fieldVoltage", "abc");
        });
        on(() -> assertFalse(button(form, "OK").isEnabled(), "OK with a voltage of abc"));
        click(form, "Cancel");
    }

    @Test
    void seriesEditorMovesAllValuesOfTheSeries() throws Exception {
        sql("INSERT INTO %MYBATTERY% (MYID, MYNAME, MYROWSTATE, MYCREATED, MYCRUSER) VALUES (9004, 'EJ Logged', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        for (int id = 9101; id <= 9103; id++) {
            sql("INSERT INTO %MXDATA% (MXID, MXSERIES, MXSOURCE, MXMYID, MXTYPE, MXDATA, MXUNIT, MXROWSTATE, MXCREATED, MXCRUSER) "
                    + "VALUES (" + id + ", 'EJ-S1', 'DEV', 9004, 'VOLTAGE', 1.2, 'V', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        }
        open(() -> MxDataDao.editMxData(new String[] {"EJ-S1"}, 2, null, true));
        JDialog form = dialog("Measurement");
        rowsShown((TablePanel) find(form, "tablePanelDatasets"), 3);
        on(() -> select(form, "comboBox_MXROWSTATE", "I"));
        click(form, "OK");
        assertEquals(List.of("I", "I", "I"), rows("SELECT MXROWSTATE FROM %MXDATA% WHERE MXSERIES = 'EJ-S1'"));
    }

    @Test
    void userAndClientFormsStoreTheirRecords() throws Exception {
        open(() -> {
            UserPanel.showUserDialog(AppCore.getInstance().getMainWindow(), db);
            return null;
        });
        JDialog users = dialog("Users");
        click(((TablePanel) find(users, null)).getTable().getActionButton("Add"));
        JDialog user = dialog("User (");
        on(() -> {
            List<Component> fields = new ArrayList<>();
            collect(find(user, UserForm.class), JTextField.class, fields);
            ((JTextField) fields.get(0)).setText("ej");
            ((JTextField) fields.get(1)).setText("E. J.");
        });
        click(user, "OK");
        click(users, "Close");
        assertEquals(List.of("E. J.|USER_RO"), rows("SELECT USNAME, USROLE FROM %SYSUSER% WHERE USLOGIN = 'ej'"), "a new user may only read");

        InputFormDialog client = (InputFormDialog) DialogCache.getInstance().request(DialogCache.clientFormId);
        client.setMode(2);
        open(() -> {
            ClientRunner.open(AppCore.getInstance().getMainWindow().getDockingContainer(),
                    ((ConnectionRegistry) AppCore.getInstance().getDatabaseManager()).getConnectionStore(), client, db);
            return null;
        });
        JDialog form = dialog("Client");
        on(() -> text(form, "textField_CLIENTID", "EJ-CLIENT"));
        click(client, "OK");
        assertEquals(List.of("EJ-CLIENT"), rows("SELECT CLIENTID FROM LFCLIENT"));
    }

    // ---- driving the forms as a user does

    /** Calls an editor as its tab, menu or link handler does, on the event thread; the result comes when it closes. */
    private static <T> CompletableFuture<T> open(Callable<T> editor) {
        CompletableFuture<T> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                result.complete(editor.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        return result;
    }

    /** Runs on the event thread once the events queued before have run. */
    private static void on(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(action);
    }

    /** Waits for the shown dialog whose title begins with the text (the last opened one). */
    private static JDialog dialog(String title) throws Exception {
        for (int i = 0; i < 300; i++) {
            JDialog[] found = {null};
            on(() -> found[0] = dialog0(title));
            if (found[0] != null) {
                return found[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Waits until the table shows that many rows (it loads them beside the event thread). */
    private static void rowsShown(TablePanel table, int count) throws Exception {
        for (int i = 0; i < 300; i++) {
            int[] shown = {0};
            on(() -> shown[0] = table.getTable().getRowCount());
            if (shown[0] == count) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the table does not show " + count + " rows");
    }

    private static JDialog dialog0(String title) {
        JDialog found = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && String.valueOf(((JDialog) w).getTitle()).startsWith(title)) {
                found = (JDialog) w;
            }
        }
        return found;
    }

    /** The component of that name (or, for a null name, the first table panel or file chooser). */
    private static Component find(Container root, Object key) {
        for (Component c : root.getComponents()) {
            if (key == null ? c instanceof TablePanel || c instanceof JFileChooser
                    : key instanceof Class ? ((Class<?>) key).isInstance(c) : key.equals(c.getName())) {
                return c;
            }
            Component found = c instanceof Container ? find((Container) c, key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Component find(Component root, Object key) {
        return find((Container) root, key);
    }

    private static void collect(Component root, Class<?> type, List<Component> found) {
        for (Component c : ((Container) root).getComponents()) {
            if (type.isInstance(c)) {
                found.add(c);
            } else if (c instanceof Container) {
                collect(c, type, found);
            }
        }
    }

    private static List<Component> combos(Component root) {
        List<Component> found = new ArrayList<>();
        collect(root, JComboBox.class, found);
        return found;
    }

    private static Object item(JComboBox<?> combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).equals(text)) {
                return combo.getItemAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static void text(Container root, String name, String value) {
        Component c = find(root, name);
        if (c instanceof HistoryField) {
            ((HistoryField) c).setText(value);
        } else if (c instanceof DateField) {
            ((JTextField) find(c, JTextField.class)).setText(value);
        } else {
            ((JTextComponent) c).setText(value);
        }
    }

    /** Selects the entry with that key. */
    private static void select(Container root, String name, String key) {
        JComboBox<?> combo = (JComboBox<?>) find(root, name);
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (key.equals(String.valueOf(((ComboItem<?>) combo.getItemAt(i)).getValue()))) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no entry " + key + " in " + name);
    }

    /** Leaving a field: its focus listeners hear it. */
    private static void focusLost(Component field) {
        for (FocusListener l : field.getFocusListeners()) {
            l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        }
    }

    /** Clicks the button of that name or text; it runs after this call returns. */
    private static void click(Container root, String nameOrText) throws Exception {
        Component[] button = {null};
        on(() -> button[0] = button(root, nameOrText));
        click(button[0]);
    }

    /** The button of that name or text (on the event thread). */
    private static AbstractButton button(Container root, String nameOrText) {
        List<Component> buttons = new ArrayList<>();
        collect(root, AbstractButton.class, buttons);
        for (Component b : buttons) {
            if (nameOrText.equals(b.getName()) || nameOrText.equals(((AbstractButton) b).getText())) {
                return (AbstractButton) b;
            }
        }
        throw new AssertionError("no button " + nameOrText);
    }

    /** Clicks the button once it is enabled (a table disables its tools while it loads). */
    private static void click(Component button) throws Exception {
        boolean[] enabled = {false};
        for (int i = 0; i < 300 && !enabled[0]; i++) {
            on(() -> enabled[0] = button.isEnabled());
            Thread.sleep(enabled[0] ? 0 : 100);
        }
        assertTrue(enabled[0], "enabled");
        SwingUtilities.invokeLater(((AbstractButton) button)::doClick);
        on(() -> { });
    }

    // ---- the database

    private static void sql(String statement) throws Exception {
        try (PreparedStatement ps = db.getConnection().prepareStatement(tables(statement))) {
            ps.executeUpdate();
        }
    }

    /** The rows of the query, their columns joined with '|'. */
    private static List<String> rows(String query, Object... args) throws Exception {
        List<String> rows = new ArrayList<>();
        try (PreparedStatement ps = db.getConnection().prepareStatement(tables(query))) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    StringBuilder row = new StringBuilder();
                    for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                        Object v = rs.getObject(c);
                        row.append(c > 1 ? "|" : "").append(v instanceof Blob ? new String(((Blob) v).getBytes(1, (int) ((Blob) v).length())) : v);
                    }
                    rows.add(row.toString());
                }
            }
        }
        return rows;
    }

    private static String tables(String sql) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("%(\\w+)%").matcher(sql);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, db.getQualifiedTableName(m.group(1)));
        }
        return m.appendTail(out).toString();
    }
}
