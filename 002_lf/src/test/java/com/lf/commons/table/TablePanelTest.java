package com.lf.commons.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.QueryProvider;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.view.filter.field.ComboFilter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Paged, filtered loading through DbTableDataModel and the enabling rules of a TablePanel's actions. */
class TablePanelTest {

    @TempDir
    static File dir;
    static DbConnection connection;

    /** ITEM 1..10: KIND AA for odd ids, else C; id 3 is in the trash, id 5 inactive, the others active. */
    @BeforeAll
    static void createDatabase() throws Exception {
        String name = new File(dir, "db").getAbsolutePath();
        try (Connection con = DriverManager.getConnection("jdbc:derby:" + name + ";create=true", "APP", "");
                Statement st = con.createStatement()) {
            st.execute("create table ITEM (ID int, NAME varchar(20), KIND varchar(10), ROWSTATE char(1))");
            for (int id = 1; id <= 10; id++) {
                st.execute("insert into ITEM values (" + id + ", 'item" + id + "', '" + (id % 2 == 1 ? "AA" : "C")
                        + "', '" + (id == 3 ? "D" : id == 5 ? "I" : "A") + "')");
            }
        }
        Properties props = JavaDBEmbeddedConnector.createProperties(name, "APP", "", "APP", "", false, "", null, null);
        connection = new JavaDBEmbeddedConnector(props, new Database() {
            @Override
            public boolean isAllowed(int action, Object... args) {
                return false; // no licensed action is needed here
            }
        });
    }

    @Test
    void pagesFilteredRowsAndConvertsThemInOrder() throws Exception {
        ComboFilter kind = new ComboFilter("kind");
        kind.getComboPanel().addItem(com.lf.commons.forms.filter.model.FilterOption.ALL);
        kind.getComboPanel().addItem(new ComboItem<>("AA", "Type AA"));
        kind.getComboPanel().addItem(new ComboItem<>("C", "Type C"));
        kind.getComboPanel().selectItem("Type AA");
        QueryProvider where = () -> {
            StringBuilder filter = new StringBuilder();
            DbUtil.appendFilter(kind, filter, "and", true, new String[] {"KIND"});
            return " from ITEM where ROWSTATE in (" + DbUtil.rowStates(3) + ")" + (filter.length() > 0 ? " and " + filter : "");
        };
        DbTableDataModel model = new DbTableDataModel(connection, () -> "select count(*)" + where.getQuery(),
                () -> "select ID, NAME" + where.getQuery() + " order by ID");
        model.setRowMapper(row -> new Object[] {((Number) row[0]).intValue(), row[1]});
        model.addFormatter(row -> new Object[] {row[0], ((String) row[1]).toUpperCase()});

        assertEquals(4, model.getRowCount()); // 1, 5, 7, 9: 3 is trashed
        List<Object[]> page = model.getRows(1, 2);
        assertEquals(2, page.size());
        assertArrayEquals(new Object[] {5, "ITEM5"}, page.get(0));
        assertArrayEquals(new Object[] {7, "ITEM7"}, page.get(1));
        assertEquals(1, model.getRows(3, 2).size());

        kind.getComboPanel().resetSelection(); // "all": no condition
        assertEquals(9, model.getRowCount());
    }

    @Test
    void actionsFollowSelectionRowStatesAndConnection() throws Exception {
        TablePanel panel = new TablePanel();
        ColumnDefinition[] columns = {new ColumnDefinition("Id", "ID", true), new ColumnDefinition("", "ROWSTATE", false)};
        EnabledCheck allTrashed = table -> {
            Object[][] rows = ((TablePanel) table).getSelectedRows();
            for (Object[] row : rows) {
                if (!"D".equals(TableUtil.toMap(row, columns).get("ROWSTATE"))) {
                    return false;
                }
            }
            return rows.length > 0;
        };
        SwingUtilities.invokeAndWait(() -> {
            panel.setColumns(columns);
            panel.getToolBar().setActions(new TableAction[] {
                new TableAction("Edit", "edit", "Edit").withSelectionRule("+"),
                new TableAction("Delete", "delete", "Delete").withEnabledFilter(allTrashed),
                new TableAction("Print", "print", null, "Print", TableUtil.createPrintMenu(panel), "printLandscape",
                        TableAction.ALWAYS)});
            panel.setDataModel(new DbTableDataModel(connection,
                    () -> "select ID, ROWSTATE from ITEM where ROWSTATE in (" + panel.getRowStates() + ") order by ID",
                    row -> row), null, null, false);
            panel.refresh();
        });
        waitForLoad(panel);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(9, panel.getPager().getTotal());
            assertFalse(button(panel, "Edit"));
            assertFalse(button(panel, "Delete"));
            assertTrue(button(panel, "Print"));
            panel.getTable().setRowSelectionInterval(0, 0);
            assertTrue(button(panel, "Edit"));
            assertFalse(button(panel, "Delete")); // an active row
            panel.getRowStateSelector().setSelectedIndex(3); // the trash
        });
        waitForLoad(panel);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(panel.isTrashMode());
            assertEquals(1, panel.getPager().getTotal());
            panel.getTable().setRowSelectionInterval(0, 0);
            assertEquals(3, panel.getValue(0, "ID"));
            assertTrue(button(panel, "Delete"));
            panel.setConnected(false);
            assertFalse(button(panel, "Edit"));
            assertFalse(button(panel, "Delete"));
            assertTrue(button(panel, "Print"));
        });
    }

    private static boolean button(TablePanel panel, String id) {
        return panel.getToolBar().getActionButton(id).isEnabled();
    }

    /** Waits for the panel's load, then for the event thread to show its rows. */
    private static void waitForLoad(TablePanel panel) throws Exception {
        panel.getRefreshMonitor().refresh();
        SwingUtilities.invokeAndWait(() -> { });
    }
}
