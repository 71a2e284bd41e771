package com.lf.commons.ui.form;

import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.FocusRequester;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.panel.TimestampPanel;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The built-in form of a database user (table SYSUSER: login, name, role, row state and the audit
 * columns). Parameters: a map with the login under {@code PARAM_USLOGIN} ("-1" to add) and the
 * connection under {@code PARAM_CONNECTOR}.
 */
public class UserForm extends DbRecordForm {

    public static final String PARAM_USLOGIN = "PARAM_USLOGIN";
    private static final String[] ROLES = {"ADMIN", "USER_RW", "USER_RO"};

    private final JTextField login = new JTextField(20);
    private final JTextField name = new JTextField(30);
    private final JComboBox<ComboItem<String>> role = new JComboBox<>();
    private final JComboBox rowState = new JComboBox();
    private final TimestampPanel created = new TimestampPanel();
    private final TimestampPanel changed = new TimestampPanel();
    private String userLogin;
    private int mode;

    public UserForm() {
        for (String r : ROLES) {
            role.addItem(new ComboItem<>(r, text("ROLE_" + r)));
        }
        ComboUtil.fillRowStates(rowState, null, 7);
        Component[] fields = {login, name, role, rowState, created, changed};
        String[] labels = {"USLOGIN", "USNAME", "USROLE", "USROWSTATE", "CREATED", "CHANGED"};
        for (int i = 0; i < fields.length; i++) {
            JLabel label = new JLabel(text(labels[i]));
            label.setLabelFor(fields[i]);
            add(label);
            add(fields[i]);
        }
        clearForm(null);
    }

    @Override
    public String getTitle() {
        return text("TITLE") + (connector != null ? " (" + connector + ')' : "");
    }

    /** Enter in a text field saves. */
    @Override
    public void setButton(int code, JButton button) {
        if (code == InputFormDialog.BUTTON_OK) {
            ImageUtil.bindButton(button, new JTextField[] {login, name});
        }
    }

    @Override
    public Component prepareEditor(Object params, int mode) {
        Map<?, ?> map = (Map<?, ?>) params;
        connector = (DbConnection) map.get(PARAM_CONNECTOR);
        userLogin = (String) map.get(PARAM_USLOGIN);
        if (connector == null || (mode != 1 && userLogin == null)) {
            throw new IllegalArgumentException("PARAM_CONNECTOR and PARAM_USLOGIN are needed");
        }
        this.mode = mode;
        return this;
    }

    @Override
    public boolean loadRecord(Object params) {
        if (mode == 1) {
            return true;
        }
        try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + table() + " WHERE USLOGIN = ?")) {
            ps.setString(1, userLogin);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return false;
                }
                login.setText(mode == 3 ? "" : rs.getString("USLOGIN").trim());
                name.setText(rs.getString("USNAME") == null ? "" : rs.getString("USNAME").trim());
                role.setSelectedItem(ComboUtil.findItem(role, rs.getString("USROLE") == null ? "" : rs.getString("USROLE").trim()));
                rowState.setSelectedItem(ComboUtil.findItem(rowState, rs.getString("USROWSTATE")));
                if (mode != 3) {
                    created.setTimestamp(rs.getTimestamp("USCREATED"));
                    created.setUser(rs.getString("USCRUSER"));
                    changed.setTimestamp(rs.getTimestamp("USCHANGED"));
                    changed.setUser(rs.getString("USCHUSER"));
                }
                return true;
            }
        } catch (SQLException e) {
            show(e.getMessage());
            return false;
        }
    }

    @Override
    public void onOpen(Object params) {
        login.setEditable(mode == 1 || mode == 3);
        new FocusRequester(login.isEditable() ? login : name);
    }

    /** Inserts (add, copy) or updates the user; the values hold USLOGIN. */
    @Override
    public boolean saveRecord(Object params, Properties values) {
        String user = login.getText().trim();
        if (user.isEmpty()) {
            show(text("ERROR_LOGIN"));
            return false;
        }
        boolean insert = mode == 1 || mode == 3;
        String sql = insert
                ? "INSERT INTO " + table() + " (USNAME, USROLE, USROWSTATE, USCREATED, USCRUSER, USLOGIN) VALUES (?, ?, ?, ?, ?, ?)"
                : "UPDATE " + table() + " SET USNAME = ?, USROLE = ?, USROWSTATE = ?, USCHANGED = ?, USCHUSER = ? WHERE USLOGIN = ?";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, name.getText().trim());
            ps.setString(2, String.valueOf(((ComboItem<?>) role.getSelectedItem()).getValue()));
            ps.setString(3, String.valueOf(((ComboItem<?>) rowState.getSelectedItem()).getValue()));
            ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
            ps.setString(5, connector.getUserName());
            ps.setString(6, user);
            ps.executeUpdate();
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
            values.setProperty("USLOGIN", user);
            return true;
        } catch (SQLException e) {
            show(e.getMessage());
            return false;
        }
    }

    @Override
    public void clearForm(Object params) {
        login.setText("");
        name.setText("");
        role.setSelectedIndex(ROLES.length - 1);
        rowState.setSelectedIndex(0);
        created.clear();
        changed.clear();
    }

    private String table() {
        return connector.getQualifiedTableName("SYSUSER");
    }
}
