package com.lf.commons.dialogs.panels;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the tables of a connection's schemas with their row counts, and compresses the selected
 * tables of an Apache Derby database. The dialog's close button is disabled while an action runs.
 */
public class TableManagerPanel extends JPanel {

    private static final Logger LOG = Logger.getLogger(TableManagerPanel.class.getName());

    private final DefaultTableModel rows = new DefaultTableModel(
            new Object[] {text("SCHEMA"), text("TABLE"), text("ROWS")}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(rows);
    private final JButton refresh = new JButton(text("REFRESH"));
    private final JButton compress = new JButton(text("COMPRESS"));
    private final JLabel status = new JLabel(" ");
    private JButton closeButton;
    private DbConnection connection;

    public TableManagerPanel() {
        super(new BorderLayout(4, 4));
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(refresh);
        buttons.add(compress);
        south.add(buttons, BorderLayout.WEST);
        south.add(status, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        refresh.addActionListener(e -> run(false));
        compress.addActionListener(e -> run(true));
    }

    /** The button that closes the dialog; it is disabled while an action runs. */
    public void setCloseButton(JButton closeButton) {
        this.closeButton = closeButton;
    }

    /** Lists the connection's tables. */
    public void setConnection(DbConnection connection) {
        this.connection = connection;
        compress.setEnabled("Apache Derby".equals(connection.getVendorId()));
        run(false);
    }

    /** Counts the rows of every table, after compressing the selected ones when asked. */
    private void run(boolean compressSelected) {
        List<String[]> selected = new ArrayList<>();
        for (int r : table.getSelectedRows()) {
            selected.add(new String[] {String.valueOf(rows.getValueAt(r, 0)), String.valueOf(rows.getValueAt(r, 1))});
        }
        setBusy(true);
        new SwingWorker<List<Object[]>, Void>() {
            @Override
            protected List<Object[]> doInBackground() throws SQLException {
                try (Connection con = connection.createConnection()) {
                    if (compressSelected) {
                        for (String[] t : selected) {
                            try (CallableStatement cs = con.prepareCall("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, 1)")) {
                                cs.setString(1, t[0]);
                                cs.setString(2, t[1]);
                                cs.execute();
                            }
                        }
                    }
                    return count(con);
                }
            }

            @Override
            protected void done() {
                try {
                    rows.setRowCount(0);
                    get().forEach(rows::addRow);
                    status.setText(compressSelected ? text("COMPRESSED") : " ");
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "tables", e);
                    status.setText(String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
                }
                setBusy(false);
            }
        }.execute();
    }

    private List<Object[]> count(Connection con) throws SQLException {
        List<Object[]> result = new ArrayList<>();
        for (String logical : connection.getDatabase().getSchemaNames()) {
            String schema = connection.mapSchema(logical);
            List<String> tables = new ArrayList<>();
            try (ResultSet rs = con.getMetaData().getTables(null, schema, "%", new String[] {"TABLE"})) {
                while (rs.next()) {
                    tables.add(rs.getString("TABLE_NAME"));
                }
            }
            for (String t : tables) {
                try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + schema + '.' + t)) {
                    result.add(new Object[] {schema, t, rs.next() ? rs.getLong(1) : 0});
                }
            }
        }
        return result;
    }

    private void setBusy(boolean busy) {
        refresh.setEnabled(!busy);
        compress.setEnabled(!busy && "Apache Derby".equals(connection.getVendorId()));
        if (closeButton != null) {
            closeButton.setEnabled(!busy);
        }
    }

    private static String text(String key) {
        return CommonsCore.getText(TableManagerPanel.class, key);
    }
}
