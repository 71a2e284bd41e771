package com.lf.commons.ui.form;

import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.FocusRequester;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of a database's client record: the client id kept in the table LFCLIENT, which the licence's
 * client check compares. Parameters: a map with the connection under {@code PARAM_CONNECTOR}.
 */
public class ClientForm extends DbRecordForm {

    private final JTextField idField = new JTextField(30);
    private final JLabel connectionLabel = new JLabel();
    private String storedId;

    public ClientForm() {
        add(new JLabel(text("CONNECTION")));
        add(connectionLabel);
        add(new JLabel(text("CLIENT_ID")));
        add(idField);
        idField.setName("textField_CLIENTID");
    }

    @Override
    public String getTitle() {
        return text("TITLE");
    }

    /** Enter in the id field saves. */
    @Override
    public void setButton(int code, JButton button) {
        if (code == InputFormDialog.BUTTON_OK) {
            idField.addActionListener(e -> button.doClick());
        }
    }

    @Override
    public Component prepareEditor(Object params, int mode) {
        connector = (DbConnection) ((Map<?, ?>) params).get(PARAM_CONNECTOR);
        if (connector == null) {
            throw new IllegalArgumentException("no connection");
        }
        connectionLabel.setText(String.valueOf(connector));
        return this;
    }

    @Override
    public boolean loadRecord(Object params) {
        try {
            storedId = null;
            if (hasTable()) {
                try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("SELECT CLIENTID FROM LFCLIENT")) {
                    storedId = rs.next() ? rs.getString(1) : null;
                }
            }
            idField.setText(storedId == null ? "" : storedId);
            return true;
        } catch (SQLException e) {
            show(e.getMessage());
            return false;
        }
    }

    @Override
    public void onOpen(Object params) {
        new FocusRequester(idField);
    }

    /** Stores the id (the table is created when missing); the values hold it as CLIENTID. */
    @Override
    public boolean saveRecord(Object params, Properties values) {
        String id = idField.getText().trim();
        if (id.isEmpty()) {
            show(text("ERROR_EMPTY"));
            return false;
        }
        try {
            if (!hasTable()) {
                try (Statement st = connection.createStatement()) {
                    st.executeUpdate("CREATE TABLE LFCLIENT (CLIENTID VARCHAR(64) NOT NULL)");
                }
            }
            String sql = storedId == null ? "INSERT INTO LFCLIENT (CLIENTID) VALUES (?)" : "UPDATE LFCLIENT SET CLIENTID = ?";
            try (PreparedStatement ps = connection.prepareStatement(sql)) {
                ps.setString(1, id);
                ps.executeUpdate();
            }
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
            values.setProperty("CLIENTID", id);
            return true;
        } catch (SQLException e) {
            show(e.getMessage());
            return false;
        }
    }

    @Override
    public void clearForm(Object params) {
        idField.setText("");
    }

    private boolean hasTable() throws SQLException {
        try (ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), "LFCLIENT", null)) {
            return rs.next();
        }
    }
}
