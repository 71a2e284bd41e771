package com.lf.commons.swing.combo;

import com.lf.commons.data.ConnectionListener;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnectionInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;

/** Lists the database's connections; choosing one notifies the connection listeners. */
public class ConnectionComboBox extends JComboBox<ConnectionComboBoxItem> {

    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private Database database;

    public ConnectionComboBox() {
        addActionListener(e -> {
            ConnectionComboBoxItem item = (ConnectionComboBoxItem) getSelectedItem();
            if (item != null) {
                listeners.forEach(l -> l.connectionSelected(item.getValue()));
            }
        });
    }

    public void setDatabase(Database database) {
        this.database = database;
        reload();
    }

    public void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    /** Reads the connections again, keeping the selection where it still exists. */
    public void reload() {
        String selected = getSelectedName();
        removeAllItems();
        if (database != null) {
            for (DbConnectionInfo info : database.getAllConnections()) {
                addItem(new ConnectionComboBoxItem(info));
            }
        }
        if (selected != null) {
            setSelection(selected);
        }
    }

    /** The name of the selected connection, or null. */
    public String getSelectedName() {
        ConnectionComboBoxItem item = (ConnectionComboBoxItem) getSelectedItem();
        return item == null ? null : item.getName();
    }

    public void setSelection(String name) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).getName().equals(name)) {
                setSelectedIndex(i);
                return;
            }
        }
    }
}
