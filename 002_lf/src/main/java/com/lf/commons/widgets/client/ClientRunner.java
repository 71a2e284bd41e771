package com.lf.commons.widgets.client;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.ui.form.ClientForm;
import com.lf.commons.ui.form.InputFormDialog;

import java.util.Hashtable;
import java.util.Properties;

/** Runs the client form for a connection and keeps the saved client id in the connection's stored settings. */
public final class ClientRunner {

    private ClientRunner() {
    }

    /**
     * Shows the client record of the connection in the dialog (whose mode the caller set); a saved id is put
     * as VAR_CLIENT_ID into the connection's settings in the store.
     */
    public static void open(DockingContainer windows, ConfigStore store, InputFormDialog dialog, DbConnection connection) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put(ClientForm.PARAM_CONNECTOR, connection);
        dialog.setParameters(new Object[] {params});
        if (dialog.showDialog() != 1 || dialog.getResults().isEmpty()) {
            return;
        }
        String id = ((Properties) dialog.getResults().lastElement()).getProperty("CLIENTID");
        ConfigStore settings = store.get(connection.getConnectionId(), ConfigStore.class, null);
        if (settings != null) {
            settings.putString("VAR_CLIENT_ID", id);
        }
        windows.getStatusBar().showMessage(CommonsCore.getText(ClientRunner.class, "SAVED").replace("(%id%)", id), 5000);
    }
}
