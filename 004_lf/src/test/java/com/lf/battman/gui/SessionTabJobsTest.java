package com.lf.battman.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.battman.battery.query.MxDataDao;
import com.lf.battman.device.DeviceListPanel;
import com.lf.battman.device.UserPanel;
import com.lf.battman.session.tab.AbstractDbConnectionView;
import com.lf.commons.db.DbConnection;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.filter.FilterWindowInfo;
import com.lf.commons.docking.search.SearchOptionsInfo;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.TabbedSession;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.table.TablePanel;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.view.filter.FilterView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.HexFormat;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The session tabs of the embedded database and the device and user tables, driven by their tool bars as the user does. */
@TestMethodOrder(OrderAnnotation.class)
class SessionTabJobsTest {

    /** Per tab in the session's order: table, id, row state and name column. */
    private static final String[][] TABS = {{"MYBATTERY", "MYID", "MYROWSTATE", "MYNAME", "Bat"},
        {"BATTERY", "BAID", "BAROWSTATE", "BANAME", "Type"}, {"LOCATION", "LOID", "LOROWSTATE", "LONAME", "Loc"},
        {"ORGANIZATION", "OGID", "OGROWSTATE", "OGNAME", "Org"}, {"MXDATA", "MXID", "MXROWSTATE", "MXSERIES", "Bat"}};
    private static TabbedSession session;
    private static DbConnection db;

    @BeforeAll
    static void start() throws Exception {
        session = BehindTheGate.session();
        await(() -> session.getTabCount() == TABS.length);
        db = tab(0).getConnection();
        for (int i = 1; i <= 30; i++) {
            String values = " VALUES (NEXT VALUE FOR %SEQ_";
            sql("INSERT INTO %ORGANIZATION% (OGID, OGNAME, OGCOUNTRY, OGISO3166, OGSTATE, OGROWSTATE, OGCREATED, OGCRUSER)" + values
                    + "ORGANIZATION%, 'Org " + i + "', 'Germany', 'DE', 'State" + i % 3 + "', 'A', CURRENT_TIMESTAMP, 'lfuser')");
            sql("INSERT INTO %LOCATION% (LOID, LONAME, LOCOUNTRY, LOISO3166, LOSTATE, LOROWSTATE, LOCREATED, LOCRUSER)" + values
                    + "LOCATION%, 'Loc " + i + "', 'Germany', 'DE', 'State" + i % 3 + "', 'A', CURRENT_TIMESTAMP, 'lfuser')");
            sql("INSERT INTO %BATTERY% (BAID, BAOGID, BANAME, BASIZE, BACELLTYPE, BARECHARGEABLE, BAROWSTATE, BACREATED, BACRUSER)"
                    + values + "BATTERY%, 1, 'Type " + i + "', 'AA" + "A".repeat(i % 2) + "', 'NiMH', 'Y', 'A', CURRENT_TIMESTAMP, 'lfuser')");
            sql("INSERT INTO %MYBATTERY% (MYID, MYBAID, MYNAME, MYSIZE, MYCATEGORY, MYROWSTATE, MYCREATED, MYCRUSER)" + values
                    + "MYBATTERY%, 1, 'Bat " + i + "', 'AA" + "A".repeat(i % 2) + "', 'Cat" + i % 3 + "', 'A', CURRENT_TIMESTAMP, 'lfuser')");
            sql("INSERT INTO %DEVICE% (DVID, DVNAME, DVTYPE, DVROWSTATE, DVCREATED, DVCRUSER)" + values
                    + "DEVICE%, 'Dev " + i + "', 'Charge Manager 2020 (RS-232)', 'A', CURRENT_TIMESTAMP, 'lfuser')");
            sql("INSERT INTO %SYSUSER% (USLOGIN, USNAME, USROLE, USROWSTATE, USCREATED, USCRUSER) VALUES ('user" + i
                    + "', 'User " + i + "', 'USER_RW', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        }
        for (int i = 1; i <= 30; i++) {
            // a logged value as the chargers write it: its id comes from the MXID writer
            db.getDatabase().execute(db, MxDataDao.buildMxDataInsert(db, "Series " + i, i, 1, "Charge Manager 2020 (RS-232)",
                    "1", "VOLTAGE", 1.2, "V", "CHA", "RDY", null, null, 'A', new Date(), "lfuser"));
        }
        db.getDatabase().execute(db, MxDataDao.buildMxRawDataInsert(db, "Series 1", 1, 1, "Charge Manager 2020 (RS-232)", "1",
                new byte[] {1, 2}, 'A', new Date(), "lfuser"));
        await(() -> db.getDatabase().getPendingCount() == 0 && "1".equals(query("SELECT COUNT(*) FROM %MXRAWDATA%")));
    }

    @Test
    @Order(1)
    void eachTabSearchesFiltersAndPages() throws Exception {
        for (int t = 0; t < TABS.length; t++) {
            int i = t;
            TablePanel table = show(i);
            int all = Ui.edt(() -> table.getPager().getTotal());
            search(table, TABS[i][4] + " 2");
            await(() -> table.getPager().getTotal() == 11 && table.isSearchActive());
            search(table, "");
            await(() -> table.getPager().getTotal() == all);
            FilterView.Panel filter = showFilter();
            JComboBox<?> combo = await(() -> {
                JComboBox<?> first = Ui.find(filter, JComboBox.class, null);
                return first.getItemCount() > 1 ? first : null;
            });
            Ui.edt(() -> {
                combo.setSelectedIndex(combo.getItemCount() - 1);
                Ui.find(filter, JButton.class, "Apply").doClick();
                return null;
            });
            await(() -> table.isFilterActive() && table.getPager().getTotal() < all);
            Ui.edt(() -> {
                Ui.find(filter, JButton.class, "Reset").doClick();
                return null;
            });
            await(() -> !table.isFilterActive() && table.getPager().getTotal() == all);
        }
        TablePanel locations = show(2);
        page(locations, ">|", () -> locations.getPager().getFirstRow() == 26 && locations.getTable().getRowCount() == 5);
        page(locations, "|<", () -> locations.getPager().getFirstRow() == 1 && locations.getTable().getRowCount() == 25);
    }

    @Test
    @Order(2)
    void loggedMeasurementsGetTheirIdsFromTheSequenceAndShowInTheMeasurementsTab() throws Exception {
        String[] ids = query("SELECT MXID FROM %MXDATA% WHERE MXSERIES LIKE 'Series %' ORDER BY MXID").split(",");
        assertEquals(29, Integer.parseInt(ids[29]) - Integer.parseInt(ids[0]));
        TablePanel table = show(4);
        assertTrue(Ui.edt(() -> ids(table.getTable()).contains(ids[29])));
    }

    @Test
    @Order(3)
    void eachTabCopiesARowInItsEditor() throws Exception {
        for (int t = 0; t < TABS.length; t++) {
            int i = t;
            TablePanel table = show(i);
            String id = String.valueOf(Ui.edt(() -> table.getTable().getValueAt(table.getTable().getRowCount() - 1, 0)));
            String name = query("SELECT " + TABS[i][3] + " FROM %" + TABS[i][0] + "% WHERE " + TABS[i][1] + " = " + id);
            act(table, id, "View");
            Ui.press(Ui.window(InputFormDialog.class), "Cancel");
            await(() -> showing(null, InputFormDialog.class) == null);
            if (i == 4) {
                continue; // logged series are not copied
            }
            act(table, id, "Copy");
            Ui.press(Ui.window(InputFormDialog.class), "OK");
            String where = " FROM %" + TABS[i][0] + "% WHERE " + TABS[i][3] + " = '" + name + "'";
            await(() -> query("SELECT COUNT(DISTINCT " + TABS[i][1] + ")" + where).equals("2"));
        }
    }

    @Test
    @Order(4)
    void eachTabTrashesRestoresAndDeletesRows() throws Exception {
        for (int t = 0; t < TABS.length; t++) {
            int i = t;
            TablePanel table = show(i);
            String id = String.valueOf(Ui.edt(() -> table.getTable().getValueAt(0, 0)));
            act(table, id, "Inactive");
            await(() -> rowState(i, id).equals("I"));
            act(table, id, "Trash");
            await(() -> rowState(i, id).equals("D") && !ids(table.getTable()).contains(id));
            rowStates(table, 3);
            await(() -> table.isTrashMode() && ids(table.getTable()).contains(id));
            act(table, id, "Active");
            await(() -> rowState(i, id).equals("A") && !ids(table.getTable()).contains(id));
            rowStates(table, 0);
            await(() -> !table.isTrashMode() && ids(table.getTable()).contains(id));
            act(table, id, null); // Cut (Ctrl+X) in the table moves the selected rows to the trash too
            Ui.edt(() -> {
                table.getTable().getActionMap().get("cut").actionPerformed(new ActionEvent(table.getTable(), 0, "cut"));
                return null;
            });
            await(() -> rowState(i, id).equals("D"));
            rowStates(table, 3);
            await(() -> ids(table.getTable()).contains(id));
            act(table, id, "Delete");
            Ui.press(dialogWith("Keep"), "Delete");
            await(() -> rowState(i, id).isEmpty() && !ids(table.getTable()).contains(id));
            rowStates(table, 0);
        }
    }

    @Test
    @Order(5)
    void eachTabPrintsIntoAPostScriptFile(@TempDir File dir) throws Exception {
        for (int t = 0; t < TABS.length; t++) {
            int i = t;
            TablePanel table = show(i);
            File file = new File(dir, i + ".ps");
            Ui.edt(() -> { // the user clicks into the tab: File › Print goes to it
                DockingContainer windows = Ui.main().getDockingContainer();
                windows.showWindow(windows.getWindow(DbSessionWindowInfo.class), true);
                return null;
            });
            AbstractButton print = i == 0 ? Ui.main().menuItemPrint_I18N : table.getToolBar().getActionButton("Print");
            SwingUtilities.invokeLater(print::doClick);
            assertEquals("Battery Manager.ps", Ui.chooseFile(file).getName());
            await(() -> file.length() > 0 && Files.readString(file.toPath()).contains("%%EOF"));
            assertTrue(Files.readString(file.toPath()).startsWith("%!PS"));
            // the rows' own names are printed (PostScript holds each cell's text in hex); no battery has a lifecycle
            assertTrue(Files.readString(file.toPath()).contains("<" + HexFormat.of().formatHex((TABS[i][4] + " ").getBytes())));
        }
    }

    @Test
    @Order(6)
    void devicesAndUsersAreKeptInTheirTables(@TempDir File dir) throws Exception {
        String[][] tables = {{"DEVICE", "DVID", "DVROWSTATE", ""}, {"SYSUSER", "USLOGIN", "USROWSTATE", "'"}};
        for (int t = 0; t < 2; t++) {
            int k = t;
            SwingUtilities.invokeLater(k == 0 ? Ui.main().menuItemEditDevices_I18N::doClick : () -> UserPanel.showUserDialog(Ui.main(), db));
            Class<? extends Container> type = k == 0 ? DeviceListPanel.class : UserPanel.class;
            Container panel = await(() -> showing(null, type));
            TablePanel table = Ui.find(panel, TablePanel.class, null);
            await(() -> table.getPager().getTotal() == 30 && table.getTable().getRowCount() == 15);
            String id = String.valueOf(Ui.edt(() -> table.getTable().getValueAt(0, 0)));
            String q = tables[k][3];
            Callable<String> state = () -> query("SELECT " + tables[k][2] + " FROM %" + tables[k][0] + "% WHERE " + tables[k][1] + " = " + q + id + q);
            act(table, id, "Trash");
            await(() -> state.call().equals("D") && table.getPager().getTotal() == 29);
            rowStates(table, 3);
            await(() -> ids(table.getTable()).contains(id));
            act(table, id, "Active");
            await(() -> state.call().equals("A"));
            rowStates(table, 0);
            act(table, id, "Copy");
            Ui.press(Ui.window(InputFormDialog.class), "Cancel");
            File file = new File(dir, k + ".ps");
            SwingUtilities.invokeLater(() -> table.getToolBar().getActionButton("Print").doClick());
            assertEquals("Battery Manager.ps", Ui.chooseFile(file).getName());
            await(() -> file.length() > 0 && Files.readString(file.toPath()).contains("%%EOF"));
            act(table, id, "Trash");
            await(() -> state.call().equals("D"));
            rowStates(table, 3);
            act(table, id, "Delete");
            Ui.press(dialogWith("Keep"), "Delete");
            await(() -> state.call().isEmpty());
            Ui.press(SwingUtilities.getWindowAncestor(panel), "Close");
        }
    }

    @Test
    @Order(7)
    void everyToolBarButtonAndTheSearchBarShowAndTakeAClickAtTheDefaultSize() throws Exception {
        TablePanel table = show(0);
        AbstractButton print = table.getToolBar().getActionButton("Print");
        assertEquals(new Dimension(1024, 768), Ui.edt(Ui.main()::getSize));
        DockingContainer windows = Ui.main().getDockingContainer();
        Ui.edt(() -> { // the session alone, at its whole width: the tool bar in one row
            windows.hideWindow(windows.getWindow(FilterWindowInfo.class));
            windows.hideWindow(windows.getWindow(SearchOptionsInfo.class));
            return null;
        });
        await(() -> print.getParent().getHeight() < 2 * print.getHeight());
        Ui.edt(() -> { // as Table › My Batteries does: the Filter window docks beside the session
            tab(0).showWindow();
            return null;
        });
        // with the Filter window beside the session the tool bar wraps into rows, and the search bar keeps its own
        await(() -> print.getParent().getHeight() > print.getHeight() && Stream.concat(Stream.of(print.getParent().getComponents()),
                Stream.of(table.getSearchField(), table.getSearchButton(), table.getRowStateSelector())).allMatch(part -> takesClick(part, table)));
    }

    @Test
    @Order(8)
    void aFilterValueWithADollarSignLoadsTheLocations() throws Exception {
        sql("INSERT INTO %LOCATION% (LOID, LONAME, LOCOUNTRY, LOISO3166, LOSTATE, LOROWSTATE, LOCREATED, LOCRUSER) VALUES (NEXT VALUE FOR"
                + " %SEQ_LOCATION%, 'Loc North', 'Germany', 'DE', 'North$1', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        TablePanel table = show(2);
        FilterView.Panel filter = showFilter(); // showing the filter reloads the states
        JComboBox<?> state = Ui.find(filter, JComboBox.class, null);
        int entry = await(() -> ComboUtil.indexOf(state, "North$1") > 0 ? ComboUtil.indexOf(state, "North$1") : null);
        Ui.edt(() -> {
            state.setSelectedIndex(entry);
            Ui.find(filter, JButton.class, "Apply").doClick();
            return null;
        });
        await(() -> table.isFilterActive() && table.getPager().getTotal() == 1 && table.getTable().getRowCount() == 1);
        Ui.edt(() -> {
            Ui.find(filter, JButton.class, "Reset").doClick();
            return null;
        });
    }

    @Test
    @Order(9)
    void theChosenLifecyclePhaseIsKeptWhenTheFilterIsShownAgain() throws Exception {
        show(0);
        JComboBox<?> lifecycle = Ui.find(showFilter(), JComboBox.class, null);
        Object phase = Ui.edt(() -> {
            lifecycle.setSelectedIndex(2);
            DockingContainer windows = Ui.main().getDockingContainer();
            windows.hideWindow(windows.getWindow(FilterWindowInfo.class));
            return lifecycle.getSelectedItem();
        });
        await(() -> !lifecycle.isShowing());
        showFilter(); // the filter's entries are reloaded
        assertEquals(phase, Ui.edt(lifecycle::getSelectedItem));
    }

    @Test
    @Order(10)
    void aManualMeasurementWithoutADeviceShowsAnEmptyDevice() throws Exception {
        sql("INSERT INTO %MXDATA% (MXID, MXSERIES, MXSOURCE, MXMYID, MXTYPE, MXDATA, MXUNIT, MXROWSTATE, MXCREATED, MXCRUSER) VALUES"
                + " (NEXT VALUE FOR %SEQ_MXDATA%, 'Manual', 'MAN', 1, 'VOLTAGE', 1.2, 'V', 'A', CURRENT_TIMESTAMP, 'lfuser')");
        String id = query("SELECT MXID FROM %MXDATA% WHERE MXSERIES = 'Manual'");
        TablePanel table = show(4);
        JTable rows = table.getTable();
        assertEquals("", await(() -> ids(rows).contains(id) ? rows.getValueAt(ids(rows).indexOf(id), 9) : null)); // the Device column
    }

    /** Brings the Filter window to the front, as the user does; its panel once it shows. */
    private static FilterView.Panel showFilter() throws Exception {
        Ui.edt(() -> {
            DockingContainer windows = Ui.main().getDockingContainer();
            windows.showWindow(windows.getWindow(FilterWindowInfo.class), true);
            return null;
        });
        return await(() -> showing(Ui.main(), FilterView.Panel.class));
    }

    /** Shows, and nothing of the panel lies over it where the user clicks (a separator only shows). */
    private static boolean takesClick(Component part, TablePanel table) {
        Point middle = SwingUtilities.convertPoint(part, part.getWidth() / 2, part.getHeight() / 2, table);
        return part.isShowing() && (part instanceof JSeparator
                || SwingUtilities.isDescendingFrom(SwingUtilities.getDeepestComponentAt(table, middle.x, middle.y), part));
    }

    private static AbstractDbConnectionView tab(int index) {
        return (AbstractDbConnectionView) session.getComponentAt(index);
    }

    /** Selects the tab and refreshes it as the user does; its table once it has rows. */
    private static TablePanel show(int index) throws Exception {
        TablePanel table = tab(index).getTablePanel();
        Ui.edt(() -> {
            session.setSelectedIndex(index);
            tab(index).showWindow();
            table.getToolBar().getActionButton("Refresh").doClick();
            return null;
        });
        await(() -> table.getTable().getRowCount() > 0);
        return table;
    }

    /** Chooses the row states the table shows: 0 active and inactive, 3 the trash. */
    private static void rowStates(TablePanel table, int index) throws Exception {
        Ui.edt(() -> {
            table.getRowStateSelector().setSelectedIndex(index);
            return null;
        });
    }

    private static void search(TablePanel table, String text) throws Exception {
        Ui.edt(() -> {
            table.getSearchField().setText(text);
            table.getSearchButton().doClick();
            return null;
        });
    }

    /** Clicks the pager's button until the page shows. */
    private static void page(TablePanel table, String button, Callable<Boolean> shown) throws Exception {
        await(() -> {
            Ui.find(table.getPager(), JButton.class, button).doClick();
            return shown.call();
        });
    }

    /** Selects the row with the id and clicks the tool bar button, if any; the click's handler runs later (it may open a dialog). */
    private static void act(TablePanel table, String id, String action) throws Exception {
        AbstractButton button = await(() -> {
            JTable rows = table.getTable();
            rows.clearSelection();
            int row = ids(rows).indexOf(id);
            if (row >= 0) {
                rows.addRowSelectionInterval(row, row);
            }
            AbstractButton found = table.getToolBar().getActionButton(action == null ? "Refresh" : action);
            return row >= 0 && found.isEnabled() ? found : null;
        });
        if (action != null) {
            SwingUtilities.invokeLater(() -> button.doClick(0));
        }
    }

    private static java.util.List<String> ids(JTable rows) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int row = 0; row < rows.getRowCount(); row++) {
            ids.add(String.valueOf(rows.getValueAt(row, 0)));
        }
        return ids;
    }

    private static String rowState(int tab, String id) throws Exception {
        return query("SELECT " + TABS[tab][2] + " FROM %" + TABS[tab][0] + "% WHERE " + TABS[tab][1] + " = " + id);
    }

    private static Window dialogWith(String button) throws Exception {
        return await(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof java.awt.Dialog && window.isShowing() && Ui.find(window, AbstractButton.class, button) != null) {
                    return window;
                }
            }
            return null;
        });
    }

    /** The first showing component of the type in the container, or in any window with null. */
    private static <T extends Component> T showing(Container parent, Class<T> type) {
        for (Component child : parent == null ? Window.getWindows() : parent.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                return type.cast(child);
            }
            T found = child instanceof Container ? showing((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The condition's value once it is true or not null, polled on the event thread. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            T value = Ui.edt(condition);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("waited in vain");
    }

    private static void sql(String sql) throws Exception {
        try (Connection con = db.getDatabase().getConnection(db, db.getDatabaseName()); Statement st = con.createStatement()) {
            st.executeUpdate(db.applyReplacements(sql));
            if (!con.getAutoCommit()) {
                con.commit();
            }
        }
    }

    /** The first column of the rows, joined with commas; empty without rows. */
    private static String query(String sql) throws Exception {
        try (Connection con = db.getDatabase().getConnection(db, db.getDatabaseName()); Statement st = con.createStatement();
                ResultSet rs = st.executeQuery(db.applyReplacements(sql))) {
            StringBuilder rows = new StringBuilder();
            while (rs.next()) {
                rows.append(rows.length() == 0 ? "" : ",").append(rs.getString(1).trim());
            }
            return rows.toString();
        }
    }
}
