package com.lf.commons.ui.form;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.SearchHighlighter;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.editor.EditorSupport;
import com.lf.commons.gui.editor.RecordEditor;
import com.lf.commons.util.OrderedHashtable;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * What the built-in forms of a database record share: the connection under {@code PARAM_CONNECTOR}, opened by
 * {@link #loadData} and closed by {@link #release}, the status bar for errors, the search marks and one tab.
 */
abstract class DbRecordForm extends JPanel implements RecordEditor {

    public static final String PARAM_CONNECTOR = "PARAM_CONNECTOR";

    protected DbConnection connector;
    protected Connection connection;
    private StatusBar statusBar;
    private Vector<Object> marked = new Vector<>();

    DbRecordForm() {
        super(new GridLayout(0, 2, 6, 6));
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    @Override
    public void setStatusBar(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public int countMatching(String text) {
        marked = new Vector<>();
        ImageUtil.collectComponents(this, marked, null);
        return SearchHighlighter.markMatching(marked, text);
    }

    @Override
    public void releaseComponents(String text) {
        SearchHighlighter.unmarkMatching(marked, text);
    }

    @Override
    public OrderedHashtable createTabMap() {
        OrderedHashtable tabs = new OrderedHashtable(1);
        tabs.put(text("TITLE"), this);
        return EditorSupport.mapTabs(tabs, new Hashtable(1));
    }

    @Override
    public void loadData(Object params) {
        connection = connector.createConnection();
    }

    @Override
    public boolean closeRecord(Object params) {
        return true;
    }

    @Override
    public void release(Object params) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            show(e.getMessage());
        }
        connection = null;
    }

    protected void show(String message) {
        if (statusBar != null) {
            statusBar.showMessage(message, 10000);
        }
    }

    protected String text(String key) {
        return CommonsCore.getText(getClass(), key);
    }
}
