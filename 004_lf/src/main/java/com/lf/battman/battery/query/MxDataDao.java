/*
 * Builds insert statements for measurement rows and raw measurement data, fills a source combo
 * with two fixed choices, queries measurements by series, and opens a measurement or series editor
 * dialog. The insert builders only prepare a DbStatement with its connection, table name, SQL
 * text, table-specific writer and column values; nothing is executed there. Optional columns are
 * left unset rather than given null values. The series query returns null when execution throws.
 * The editor looks up the connection of the first session window and reports the dialog outcome on
 * the status bar.
 */
package com.lf.battman.battery.query;

import com.lf.battman.update.mxid.MxRawWriter;
import com.lf.battman.update.mxid.MxidWriter;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.DialogCache;
import com.lf.battman.battery.MeasurementPanel;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbStatement;
import com.lf.commons.db.DbUtil;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.ui.form.InputFormDialog;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.text.ArrayJoiner;

import java.beans.Beans;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.JComboBox;

/**
 * @remark
 * La classe si occupa di manipolare i dati per la tabella MXDATA
 * @endremark
 */
public class MxDataDao {

	public MxDataDao() throws InstantiationException {
		if(!Beans.isDesignTime()) {
			// some java bean uses default constructor in design time for visual editing
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Assembles the column values for one measurement row, with MXSOURCE fixed to DEV since no
	 * parameter sets it. An mxdvid below 1, for example 0, leaves MXDVID unset. Null device type,
	 * bay, program, status or either extra value likewise leave their columns unset. mxcreated
	 * must not be null because its time is read to build the Timestamp.
	 */
	public static DbStatement buildMxDataInsert(DbConnection conn, String mxseries, int mxmyid, int mxdvid,
		String mxdvtype, String mxdvbay, String mxtype, double mxdata, String mxunit,
		String mxprogram, String mxstatus, String mxvalue1, String mxvalue2, char mxrowstate, Date mxcreated, String mxcruser) {
		DbStatement stat = new DbStatement();
		stat.setConnection(conn);
		stat.setTableName("MXDATA");
		stat.setSql(AppCore.getDbTextOptional(MxDataDao.class, "QUERY_INSERT_MXDATA", conn, true));
		stat.setWriter(new MxidWriter());	// this writer is specific to MXDATA

		stat.setValue("MXSERIES", mxseries);
		stat.setValue("MXSOURCE", "DEV");
		stat.setValue("MXMYID", mxmyid);
		if(mxdvid >= 1) {
			stat.setValue("MXDVID", mxdvid);
		}
		if(mxdvtype != null) {
			stat.setValue("MXDVTYPE", mxdvtype);
		}
		if(mxdvbay != null) {
			stat.setValue("MXDVBAY", mxdvbay);
		}
		stat.setValue("MXTYPE", mxtype);
		stat.setValue("MXDATA", mxdata);
		stat.setValue("MXUNIT", mxunit);
		if(mxprogram != null) {
			stat.setValue("MXPROGRAM", mxprogram);
		}
		if(mxstatus != null) {
			stat.setValue("MXSTATUS", mxstatus);
		}
		if(mxvalue1 != null) {
			stat.setValue("MXVALUE1", mxvalue1);
		}
		if(mxvalue2 != null) {
			stat.setValue("MXVALUE2", mxvalue2);
		}
		// The row-state char is stored as a one-character string, so 'A' becomes "A".
		stat.setValue("MXROWSTATE", new String(new char[]{mxrowstate}));
		// Converts the java.util.Date to a java.sql.Timestamp with the same millisecond value so
		// it binds as a SQL timestamp.
		stat.setValue("MXCREATED", new Timestamp(mxcreated.getTime()));
		stat.setValue("MXCRUSER", mxcruser);

		return stat;
	}

	/**
	 * Follows the same pattern for the raw-data table, but only an id below 1 and a null bay are
	 * left unset; the device type is always written, even when null. The created date and user
	 * parameters keep their mx names yet fill the MR columns.
	 */
	public static DbStatement buildMxRawDataInsert(DbConnection conn, String mrseries, int mrmyid, int mrdvid, String mrdvtype,
		String mrdvbay, byte[] mrdata, char mrrowstate, Date mxcreated, String mxcruser) {
		DbStatement stat = new DbStatement();
		stat.setConnection(conn);
		stat.setTableName("MXRAWDATA");
		stat.setSql(AppCore.getDbTextOptional(MxDataDao.class, "QUERY_INSERT_MXRAWDATA", conn, true));
		stat.setWriter(new MxRawWriter());	// this writer is specific to MXRAWDATA

		stat.setValue("MRSERIES", mrseries);
		stat.setValue("MRMYID", mrmyid);
		if(mrdvid >= 1) {
			stat.setValue("MRDVID", mrdvid);
		}
		stat.setValue("MRDVTYPE", mrdvtype);
		if(mrdvbay != null) {
			stat.setValue("MRDVBAY", mrdvbay);
		}
		// The raw bytes are passed as they are to the statement, whose MxRawWriter handles this
		// table.
		stat.setValue("MRDATA", mrdata);
		stat.setValue("MRROWSTATE", new String(new char[]{mrrowstate}));
		stat.setValue("MRCREATED", new Timestamp(mxcreated.getTime()));
		stat.setValue("MRCRUSER", mxcruser);

		return stat;
	}

	/**
	 * Appends MAN and then DEV without removing existing items, so each call adds two more
	 * entries. selSource equal to "MAN" or "DEV" selects the matching item. Null or any other code
	 * leaves the combo's current selection unchanged.
	 */
	public static void fillSourceCombo(JComboBox mxsource, String selSource) {
		ComboItem selItm = null;

		// MAN item
		ComboItem manItm = new ComboItem("MAN", AppCore.getText(MxDataDao.class, "TEXT_MAN"));
		mxsource.addItem(manItm);
		if(selSource != null && selSource.equals("MAN")) {
			selItm = manItm;
		}

		// DEV item
		ComboItem devItm = new ComboItem("DEV", AppCore.getText(MxDataDao.class, "TEXT_DEV"));
		mxsource.addItem(devItm);
		if(selSource != null && selSource.equals("DEV")) {
			selItm = devItm;
		}

		if(selItm != null) {
			mxsource.setSelectedItem(selItm);
		}
	}

	public static ResultSet queryMxDataBySeries(DbConnection conn, Connection con, String[] mxseries, int rowstates, int maxrows) {
		if(con == null || mxseries == null || mxseries.length == 0) {
			throw new NullPointerException();
		}

		// Each series string has its single quotes doubled before joining, so B'2 becomes B''2;
		// null entries stay null and are handed to ArrayJoiner as they are.
		String[] literals = new String[mxseries.length];
		for(int i = 0; i < mxseries.length; i++) {
			literals[i] = mxseries[i] == null ? null : mxseries[i].replace("'", "''");
		}

		ResultSet rs = null;
		try {
			// The joined list goes through quoteReplacement so a dollar sign or backslash in a
			// series is inserted literally in place of %mxseries%.
			rs = DbUtil.executeQuery(con,
				AppCore.getDbTextOptional(MxDataDao.class, "QUERY_MXDATA_MXSERIES", conn, true)
				.replaceAll("(%rowstates%)", DbUtil.rowStates(rowstates))
				.replaceAll("(%mxseries%)", Matcher.quoteReplacement(new ArrayJoiner(",", literals, "'", "'").toString())), maxrows);
		} catch(Exception ex) {
			// Prints the trace and returns null on failure, so callers must check the result.
			ex.printStackTrace();
		}

		return rs;
	}

	// mxidAsSeries : usa il form delle serie invece di quello delle misure
	public static Vector editMxData(String[] mxid, int action, String caption, boolean mxidAsSeries) {
		// When no connected session is found, returns null and shows no dialog.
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
			String text = AppCore.getText(MxDataDao.class, "EDITOR_NO_CONNECTOR");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.ERROR, 15000);
			return null;
		}

		// showing the form
		InputFormDialog form = null;
		// The form is chosen by mxidAsSeries, but in both cases the parameters come from
		// MeasurementPanel.createParams. Both are cached dialogs, so mode, parameters and caption
		// are reset on each call, and a null or empty caption keeps the previous one.
		if(mxidAsSeries) {
			form = (InputFormDialog) dialogs.request(DialogCache.mxSeriesFormId);
		} else {
			form = (InputFormDialog) dialogs.request(DialogCache.measurementFormId);
		}
		form.setMode(action);
		form.setParameters(MeasurementPanel.createParams(mxid, conn));
		if(caption != null && !caption.isEmpty()) {
			form.setCaption(caption);
		}
		// 1 = saved, 2 = cancelled, anything else = error
		int stat = form.showDialog();
		// Status 1 and 2 show informational messages; anything else shows an error message given
		// the larger display value.
		if(stat == 1) {
			String text = AppCore.getText(MxDataDao.class, "EDITOR_SAVED");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.INFO, 5000);
		} else if(stat == 2) {
			String text = AppCore.getText(MxDataDao.class, "EDITOR_CANCEL");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.INFO, 5000);
		} else {
			String text = AppCore.getText(MxDataDao.class, "EDITOR_ERROR");
			appWindow.getDockingContainer().getStatusBar().showMessage(text, MessageLevel.ERROR, 30000);
		}

		// Results are returned for every status, including cancel and error.
		return form.getResults();
	}

}
