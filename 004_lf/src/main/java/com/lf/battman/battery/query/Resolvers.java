package com.lf.battman.battery.query;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DialogCache;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.ui.form.UserForm;
import com.lf.commons.gui.status.MessageLevel;

import java.beans.Beans;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Database access for the users of a connection and their roles (table SYSUSER).
 */
public class Resolvers {

	public Resolvers() throws InstantiationException {
		if(!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Reads the active users of the connection.
	 * @return login mapped to the user's record (USROLE holds the role), or null on error
	 */
	public static Hashtable readUserRoles(DbConnection conn) {
		Connection con = null;
		ResultSet rs = null;
		try {
			con = conn.getDatabase().getConnection(conn);
			// a database without the schema has no users yet: whoever connects first may create it
			if(AppCore.getInstance().getDatabaseManager().readSchemaProps(conn, con).getVersion() == null) {
				return new Hashtable();
			}
			rs = DbUtil.executeQuery(con, AppCore.getDbTextOptional(Resolvers.class, "QUERY_USER_ALL", conn, true).replaceAll("(%rowstates%)", DbUtil.rowStates(1)), 1007);
			Hashtable roles = new Hashtable();
			while(rs.next()) {
				Battery user = DbUtil.readRecord(rs, conn);
				roles.put(user.get("USLOGIN", String.class, "").trim(), user);
			}
			return roles;
		} catch(Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			DbUtil.closeResultSet(rs);
			DbUtil.closeConnection(con);
		}
	}

	/** The text shown for a stored value: the role name for USROLE, else the value itself. */
	public static String resolveValue(String table, String field, String value) {
		if("USROLE".equals(field) && value != null) {
			Object role = BattmanResources.createRoleMap().get(value.trim());
			return role != null ? (String) role : value;
		}
		return value;
	}

	public static Vector openEditor(String[] logins, int action, String caption) {
		DialogCache dialogs = DialogCache.getInstance();
		MainFrame appWindow = AppCore.getInstance().getMainWindow();
		DbConnection conn = null;

		// searching for DbConnection
		DockableWindow []wnds = appWindow.getDockingContainer().getWindows(DbSessionWindowInfo.class);
		if(wnds.length >= 1) {
			DbSession sw = (DbSession) ((DbSessionWindowInfo)wnds[0]).getActiveElement();
			if(sw != null) {
				conn = sw.getConnection();
				if(!conn.isConnected()) {
					conn = null;
				}
			}
		}
		if(conn == null) {
			String text = AppCore.getText(Resolvers.class, "EDITOR_NO_CONNECTOR");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.ERROR, 15000);
			return null;
		}

		// one parameter set per user
		Object[] params = new Object[logins.length];
		for(int i = 0; i < logins.length; i++) {
			Hashtable<String, Object> param = new Hashtable<String, Object>(2);
			param.put(UserForm.PARAM_USLOGIN, logins[i]);
			param.put(UserForm.PARAM_CONNECTOR, conn);
			params[i] = param;
		}

		// showing the form
		InputFormDialog form = (InputFormDialog) dialogs.request(DialogCache.userFormId);
		form.setMode(action);
		form.setParameters(params);
		if(caption != null && !caption.isEmpty()) {
			form.setCaption(caption);
		}
		// 1 = saved, 2 = cancelled, anything else = error
		int stat = form.showDialog();
		if(stat == 1) {
			String text = AppCore.getText(Resolvers.class, "USER_EDITOR_SAVED");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.INFO, 5000);
		} else if(stat == 2) {
			String text = AppCore.getText(Resolvers.class, "USER_EDITOR_CANCEL");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.INFO, 5000);
		} else {
			String text = AppCore.getText(Resolvers.class, "USER_EDITOR_ERROR");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.ERROR, 30000);
		}

		return form.getResults();
	}

}
