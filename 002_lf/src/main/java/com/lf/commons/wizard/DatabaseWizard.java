package com.lf.commons.wizard;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.ConfigUtil;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.license.LicenseAware;
import com.lf.commons.wizard.steps.WizardResult;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Sets up the database: the embedded database, or (where the edition allows it, feature 1) a connection
 * to a database server made from an existing server connection or a default one; then whether to store it and connect.
 */
public class DatabaseWizard extends Wizard {

    /** The feature the edition must allow for server connections. */
    public static final int FEATURE_SERVER = 1;

    private final Database database;
    private final LicenseAware featureCheck;
    private final ConfigStore model = new ConfigStore();
    private final JRadioButton embedded = new JRadioButton(msg("EMBEDDED"), true);
    private final JRadioButton server = new JRadioButton(msg("SERVER"));
    private final JComboBox<DbConnectionInfo> template = new JComboBox<>();
    private final JTextField name = new JTextField(20);
    private final JTextField host = new JTextField(20);
    private final JTextField port = new JTextField(6);
    private final JTextField dbName = new JTextField(20);
    private final JTextField user = new JTextField(20);
    private final JTextField password = new JTextField(20);
    private final JCheckBox store = new JCheckBox(msg("STORE"), true);
    private final JCheckBox connect = new JCheckBox(msg("CONNECT"), true);
    private DbConnectionInfo connection;
    private WizardResult outcome;

    public DatabaseWizard(Frame owner, Database database, LicenseAware featureCheck) {
        super(owner);
        this.database = database;
        this.featureCheck = featureCheck;
        setTitle(msg("TITLE"));
        FormPage kind = new FormPage(msg("KIND_TITLE"), msg("KIND_OVERVIEW"), model) {
            @Override
            public void onShow() {
                server.setEnabled(featureCheck == null || featureCheck.isAllowed(FEATURE_SERVER));
                if (!server.isEnabled()) {
                    embedded.setSelected(true);
                }
            }
        };
        ButtonGroup group = new ButtonGroup();
        group.add(embedded);
        group.add(server);
        kind.add(embedded);
        kind.add(server);
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        String[] labels = {"TEMPLATE", "NAME", "HOST", "PORT", "DATABASE", "USER", "PASSWORD"};
        java.awt.Component[] editors = {template, name, host, port, dbName, user, password};
        for (int i = 0; i < labels.length; i++) {
            fields.add(new JLabel(msg(labels[i])));
            fields.add(editors[i]);
        }
        FormPage serverPage = new FormPage(msg("SERVER_TITLE"), msg("SERVER_OVERVIEW"), model) {
            @Override
            public void onShow() {
                template.removeAllItems();
                for (DbConnectionInfo info : database.getAllConnections()) {
                    if (!info.getHost("").isEmpty()) {
                        template.addItem(info);
                    }
                }
                for (DbConnectionInfo info : database.getDefaultConnectionInfos()) {
                    if (!info.getHost("").isEmpty() && database.findConnectionInfo(info.getName("")) == null) {
                        template.addItem(info);
                    }
                }
            }

            @Override
            public void onLeave() {
                if (template.getSelectedItem() == null || name.getText().trim().isEmpty()) {
                    throw new IllegalStateException(msg("INCOMPLETE"));
                }
            }
        };
        serverPage.add(fields);
        template.addActionListener(e -> fillFrom((DbConnectionInfo) template.getSelectedItem()));
        FormPage finish = new FormPage(msg("FINISH_TITLE"), msg("FINISH_OVERVIEW"), model);
        finish.add(store);
        finish.add(connect);
        addPage(kind);
        addPage(serverPage);
        addPage(finish);
        embedded.addItemListener(e -> kind.setUnit(embedded.isSelected() ? finish : serverPage));
        kind.setUnit(finish);
    }

    /** The embedded connection offered on the first page. */
    public void setConnection(DbConnectionInfo connection) {
        this.connection = connection;
    }

    /** The outcome once finished, else null. */
    public WizardResult getResult() {
        return outcome;
    }

    @Override
    public int showWizard() {
        outcome = null;
        int code = super.showWizard();
        if (code == FINISHED) {
            outcome = new WizardResult(embedded.isSelected() ? connection : createServerConnection(),
                    store.isSelected(), connect.isSelected());
        }
        return code;
    }

    private void fillFrom(DbConnectionInfo info) {
        if (info != null) {
            ConfigStore c = info.getConfigStore();
            name.setText(info.getName("") + " 2");
            host.setText(c.get("PARAM_DB_HOST", String.class, ""));
            port.setText(c.get("PARAM_DB_PORT", String.class, ""));
            dbName.setText(c.get("PARAM_DB_NAME", String.class, ""));
            user.setText(c.get("PARAM_DB_USER", String.class, ""));
            password.setText("");
        }
    }

    /** A new connection of the template's type with the entered parameters. */
    private DbConnectionInfo createServerConnection() {
        ConfigStore params = new ConfigStore();
        ConfigUtil.merge(((DbConnectionInfo) template.getSelectedItem()).getConfigStore(), params);
        params.removeAll("VAR_CONNECTION_ID");
        params.putString("VAR_CONNECTION_NAME", name.getText().trim());
        params.putString("PARAM_DB_HOST", host.getText().trim());
        params.putString("PARAM_DB_PORT", port.getText().trim());
        params.putString("PARAM_DB_NAME", dbName.getText().trim());
        params.putString("PARAM_DB_USER", user.getText().trim());
        params.putString("PARAM_DB_USER_PWD", password.getText());
        return new DbConnectionInfo(database.getKeyTable(), params, database);
    }

    @Override
    public void reset() {
        super.reset();
        embedded.setSelected(true);
        outcome = null;
    }

    static String msg(String key) {
        return CommonsCore.getText(DatabaseWizard.class, key);
    }
}
