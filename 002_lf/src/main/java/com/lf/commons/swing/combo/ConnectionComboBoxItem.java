package com.lf.commons.swing.combo;

import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.gui.combo.ComboItem;

/** An item of the {@link ConnectionComboBox}: a connection info labelled with its display name. */
public class ConnectionComboBoxItem extends ComboItem<DbConnectionInfo> {

    public ConnectionComboBoxItem(DbConnectionInfo info) {
        super(info, info.getDisplayName(info.getName(null)));
    }

    /** The connection's name, its key in the database. */
    public String getName() {
        return getValue().getName(null);
    }
}
