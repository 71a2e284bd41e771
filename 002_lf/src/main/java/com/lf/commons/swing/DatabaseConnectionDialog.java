package com.lf.commons.swing;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.ConfigUtil;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.license.LicenseAware;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Editor of the list of database connections: add (as a copy), delete, edit each connection's
 * parameters, test them, and choose. {@link #showDialog()} gives 1 (OK), 2 (OK and connect) or 3 (cancelled).
 */
public class DatabaseConnectionDialog extends BasicDialog {

    private final DefaultListModel<DbConnectionInfo> list = new DefaultListModel<>();
    private final JList<DbConnectionInfo> listView = new JList<>(list);
    private final DefaultTableModel params = new DefaultTableModel(new Object[] {text2("KEY"), text2("VALUE")}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1 && !String.valueOf(getValueAt(row, 0)).matches("VAR_CONNECTION_ID|VAR_CONNECTOR_TYPE");
        }
    };
    private final JTable table = new JTable(params);
    private final JLabel message = new JLabel(" ");
    private Database database;
    private LicenseAware licenseAware;
    private DockingContainer container;
    private DbConnectionInfo editing;

    public DatabaseConnectionDialog(Frame owner) {
        this((Window) owner);
    }

    public DatabaseConnectionDialog(Dialog owner) {
        this((Window) owner);
    }

    private DatabaseConnectionDialog(Window owner) {
        super(owner, true);
        cancelResult = 3;
        setTitle(text2("TITLE"));
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
                boolean secret = column == 1 && String.valueOf(params.getValueAt(row, 0)).contains("PWD")
                        && value != null && !String.valueOf(value).isEmpty();
                return super.getTableCellRendererComponent(t, secret ? "\u2022\u2022\u2022\u2022" : value, selected, focus, row, column);
            }
        });
        listView.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showParams(listView.getSelectedValue());
            }
        });
        JPanel left = new JPanel(new BorderLayout());
        left.add(new JScrollPane(listView), BorderLayout.CENTER);
        JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tools.add(button("NEW", this::addCopy));
        tools.add(button("DELETE", this::deleteSelected));
        tools.add(button("TEST", this::test));
        left.add(tools, BorderLayout.SOUTH);
        contentPanel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JScrollPane(table)), BorderLayout.CENTER);
        contentPanel.add(message, BorderLayout.SOUTH);
        JButton ok = new JButton(text("OK"));
        ok.addActionListener(e -> accept(1));
        buttonPanel.addButton(ok);
        buttonPanel.setDefaultButton(ok);
        JButton connect = new JButton(text2("CONNECT"));
        connect.addActionListener(e -> accept(2));
        buttonPanel.addButton(connect);
        addCloseButton(text("CANCEL"), 3);
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    /** Asked whether each connection is allowed in this edition before the list is accepted. */
    public void setLicenseAware(LicenseAware licenseAware) {
        this.licenseAware = licenseAware;
    }

    /** The container whose status bar reports the accepted list. */
    public void setContainer(DockingContainer container) {
        this.container = container;
    }

    /** Forgets the list and the last result. */
    public void reset() {
        commitParams();
        list.clear();
        params.setRowCount(0);
        editing = null;
        result = cancelResult;
        message.setText(" ");
    }

    /** Edits copies of the connections; the originals change only through {@link #getEditedConnections()}. */
    public void setConnections(Vector<DbConnectionInfo> connections) {
        reset();
        for (DbConnectionInfo info : connections) {
            list.addElement(new DbConnectionInfo(info.getKey(null), copy(info.getConfigStore()), database));
        }
    }

    /** Selects the connection with the name. */
    public void select(String name) {
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getName(null))) {
                listView.setSelectedIndex(i);
            }
        }
    }

    public void selectAll() {
        listView.setSelectionInterval(0, list.size() - 1);
    }

    /** Shows the dialog modally: 1 OK, 2 OK and connect, 3 cancelled. */
    public int showDialog() {
        return showModal();
    }

    public int getResult() {
        return result;
    }

    /** The selected connection as edited, or null. */
    public DbConnectionInfo getSettings() {
        commitParams();
        return listView.getSelectedValue();
    }

    /** The connections in the dialog, as edited. */
    public DbConnectionInfo[] getConnections() {
        commitParams();
        List<DbConnectionInfo> all = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            all.add(list.get(i));
        }
        return all.toArray(new DbConnectionInfo[0]);
    }

    /** The edited list once accepted (result 1 or 2), else null. */
    public DbConnectionInfo[] getEditedConnections() {
        return result == 1 || result == 2 ? getConnections() : null;
    }

    private void accept(int closeResult) {
        for (DbConnectionInfo info : getConnections()) {
            if (licenseAware != null && !licenseAware.isAllowed(0, info)) {
                listView.setSelectedValue(info, true);
                message.setText(text2("NOT_ALLOWED").replace("(%name%)", info.getName("")));
                return;
            }
        }
        close(closeResult);
        if (container != null) {
            container.getStatusBar().showMessage(text2("ACCEPTED"), 5000);
        }
    }

    private void addCopy() {
        DbConnectionInfo template = listView.getSelectedValue();
        if (template == null || database == null) {
            return;
        }
        commitParams();
        ConfigStore store = copy(template.getConfigStore());
        store.removeAll("VAR_CONNECTION_ID");
        store.putString("VAR_CONNECTION_NAME", template.getName("") + " 2");
        DbConnectionInfo info = new DbConnectionInfo(database.getKeyTable(), store, database);
        list.addElement(info);
        listView.setSelectedValue(info, true);
    }

    private void deleteSelected() {
        editing = null;
        for (DbConnectionInfo info : listView.getSelectedValuesList()) {
            list.removeElement(info);
        }
        params.setRowCount(0);
    }

    /** Checks the selected connection's parameters; the error or "OK" shows under the list. */
    private void test() {
        DbConnectionInfo info = getSettings();
        if (info != null && database != null) {
            String error = info.validate(database.getContext(), database);
            message.setText(error == null ? text2("TEST_OK") : error);
        }
    }

    private void showParams(DbConnectionInfo info) {
        commitParams();
        params.setRowCount(0);
        editing = info;
        if (info != null) {
            for (String key : info.getConfigStore().keys()) {
                Object value = info.getConfigStore().getValue(key, Object.class);
                if (!(value instanceof ConfigStore)) {
                    params.addRow(new Object[] {key, value});
                }
            }
        }
    }

    /** Writes the table's values back into the connection being edited, keeping each value's type. */
    private void commitParams() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        if (editing == null) {
            return;
        }
        ConfigStore store = editing.getConfigStore();
        for (int i = 0; i < params.getRowCount(); i++) {
            String key = String.valueOf(params.getValueAt(i, 0));
            Object old = store.getValue(key, Object.class);
            String text = String.valueOf(params.getValueAt(i, 1));
            try {
                store.setValue(key, old instanceof Boolean ? Boolean.valueOf(text)
                        : old instanceof Integer ? (Object) Integer.valueOf(text.trim()) : text);
            } catch (NumberFormatException e) {
                params.setValueAt(old, i, 1);
            }
        }
    }

    private static ConfigStore copy(ConfigStore source) {
        ConfigStore target = new ConfigStore();
        ConfigUtil.merge(source, target);
        return target;
    }

    private JButton button(String key, Runnable action) {
        JButton b = new JButton(text2(key));
        b.addActionListener(e -> action.run());
        return b;
    }

    private static String text2(String key) {
        return CommonsCore.getText(DatabaseConnectionDialog.class, key);
    }
}
