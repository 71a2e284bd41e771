/*
 * Looks up organization rows by name or by a list of ids, using SQL text loaded per connection
 * with placeholders filled in by string replacement. It also opens the cached organization editor
 * dialog against the connection of the first open database-session window. Both queries print the
 * trace and return null when execution throws. The editor shows a status-bar message for saved,
 * cancelled or any other result, then returns the form's results.
 */
package com.lf.battman.battery.query;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.DialogCache;
import com.lf.battman.battery.OrganizationPanel;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.text.ArrayJoiner;

import java.beans.Beans;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;
import java.util.regex.Matcher;

public class OrganizationDao {

	/**
	 * Throws unless Beans reports design time, so at runtime only the static methods are meant to
	 * be used.
	 */
	public OrganizationDao() throws InstantiationException {
		if(!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	public static ResultSet queryOrganizationsByName(DbConnection conn, Connection con, String name, int rowStates, int maxRows) {
		if(con == null || name == null) {
			throw new NullPointerException();
		}

		ResultSet rs = null;
		try {
			// The name has each single quote doubled and then passes through quoteReplacement, so
			// a dollar sign or backslash reaches the SQL literally. For example, Smith's becomes
			// Smith''s in place of %name%.
			rs = DbUtil.executeQuery(con, AppCore.getDbTextOptional(OrganizationDao.class, "QUERY_ORGANIZATION_NAME", conn, true).replaceAll("(%rowstates%)", DbUtil.rowStates(rowStates)).replaceAll("(%name%)", Matcher.quoteReplacement(escapeLiteral(name))), maxRows);
		} catch(Exception ex) {
			// Any failure leaves rs null, which is what the caller receives.
			ex.printStackTrace();
		}

		return rs;
	}

	private static String escapeLiteral(String value) {
		return value.replace("'", "''");
	}

	public static ResultSet queryOrganizationsByOgid(DbConnection conn, Connection con, String[] ogids, int rowStates, int maxRows) {
		// An empty id array is rejected with the same NullPointerException as a null one.
		if(con == null || ogids == null || ogids.length == 0) {
			throw new NullPointerException();
		}

		ResultSet rs = null;
		try {
			// Ids are comma-joined in place of %ogids%; for example, {"10","12"} yields 10,12.
			rs = DbUtil.executeQuery(con,
				AppCore.getDbTextOptional(OrganizationDao.class, "QUERY_ORGANIZATION_OGID", conn, true)
				.replaceAll("(%rowstates%)", DbUtil.rowStates(rowStates))
				.replaceAll("(%ogids%)", new ArrayJoiner(",", ogids).toString()), maxRows);
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		return rs;
	}

	public static Vector editOrganizations(String[] ogids, int action, String caption) {
		DialogCache dialogs = DialogCache.getInstance();
		MainFrame appWindow = AppCore.getInstance().getMainWindow();
		DbConnection conn = null;

		// searching for DbConnection
		DockableWindow []wnds = appWindow.getDockingContainer().getWindows(DbSessionWindowInfo.class);
		// Only the first session window's active element is used, and a connection that reports
		// not connected is treated as missing.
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
			String text = AppCore.getText(OrganizationDao.class, "EDITOR_NO_CONNECTOR");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.ERROR, 15000);
			// With no live connection the method returns null and no dialog is opened.
			return null;
		}

		// showing the form
		InputFormDialog form = (InputFormDialog) dialogs.request(DialogCache.organizationFormId);
		// The dialog is a cached instance, so mode and parameters are set on every call. A null or
		// empty caption leaves the caption from any earlier use.
		form.setMode(action);
		form.setParameters(OrganizationPanel.createParams(ogids, conn));
		if(caption != null && !caption.isEmpty()) {
			form.setCaption(caption);
		}
		// 1 = saved, 2 = cancelled, anything else = error
		int stat = form.showDialog();
		if(stat == 1) {
			String text = AppCore.getText(OrganizationDao.class, "ORGANIZATION_EDITOR_SAVED");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.INFO, 5000);
		} else if(stat == 2) {
			String text = AppCore.getText(OrganizationDao.class, "ORGANIZATION_EDITOR_CANCEL");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.INFO, 5000);
		} else {
			String text = AppCore.getText(OrganizationDao.class, "ORGANIZATION_EDITOR_ERROR");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.ERROR, 30000);
		}

		// Results are returned whatever status the dialog gave.
		return form.getResults();
	}

}
