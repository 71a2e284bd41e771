package com.lf.commons.db.update;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.docking.windows.UpdatesWindowInfo;
import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.TaskDialog;
import com.lf.commons.util.DeployProperties;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import org.jdom.Element;

/**
 * Applies a {@link DatabaseUpdate} to a connected database: every version above the stored schema version runs
 * in its own transaction, then the version is stored in the schema-property table ({@code SPKEY}, {@code SPVALUE}:
 * {@code VERSION} and {@code APPLICATION_VERSION}). In the statements {@code %TABLE%} is the qualified table and
 * {@code %SCHEMA:NAME%} the database's schema for the application's schema NAME.
 */
public final class DatabaseUpdater {

    private static final Pattern SCHEMA = Pattern.compile("%SCHEMA:([A-Za-z0-9_]+)%");

    private DatabaseUpdater() {
    }

    /**
     * The task dialog of the update; its result is {@link MonitoredTask#FINISHED} when the schema is up to date.
     * The labels (may be null) replace the texts of the progress ({version}) and error ({error}) lines.
     */
    public static TaskDialog createUpdateDialog(Window owner, String subtitle, DbConnection dbc, SchemaProps props,
            DatabaseUpdate update, String[] processingLabels, String[] errorLabels, DeployProperties deploy,
            String schemaPropTable, UpdatesWindowInfo logTab, String[] schemaNames, boolean modal) {
        ImageIcon icon = new ImageIcon(String.valueOf(DatabaseUpdater.class.getResource("/com/lf/commons/resource/data_16.png")));
        String title = CommonsCore.getText(DatabaseUpdater.class, "TITLE");
        TaskDialog[] dialog = new TaskDialog[1];
        dialog[0] = new TaskDialog(owner, subtitle != null ? title + " - " + subtitle : title, null, icon, () -> {
            Consumer<String> log = line -> {
                dialog[0].appendText(line);
                if (logTab != null)
                    logTab.appendText(line);
            };
            if (schemaNames != null)
                dbc.setSchemas(schemaNames);
            String processing = label(processingLabels, "PROCESSING");
            String error = label(errorLabels, "ERROR");
            try {
                update(dbc, props, update, deploy != null ? deploy.getVersion() : null, schemaPropTable,
                        v -> log.accept(processing.replace("{version}", v)));
                log.accept(CommonsCore.getText(DatabaseUpdater.class, "DONE"));
                return MonitoredTask.FINISHED;
            } catch (Exception e) {
                log.accept(error.replace("{error}", String.valueOf(e.getMessage())));
                return MonitoredTask.ERROR;
            }
        });
        dialog[0].setModal(modal);
        return dialog[0];
    }

    private static String label(String[] labels, String key) {
        return labels != null && labels.length > 0 && labels[0] != null ? labels[0]
                : CommonsCore.getText(DatabaseUpdater.class, key);
    }

    /** Runs the versions above the stored one on the connection's JDBC connection. */
    public static void update(DbConnection dbc, SchemaProps props, DatabaseUpdate update, String appVersion,
            String schemaPropTable, Consumer<String> progress) throws Exception {
        int current = props.getVersion() == null ? 0 : Integer.parseInt(props.getVersion().trim());
        Connection con = dbc.getConnection();
        boolean autoCommit = con.getAutoCommit();
        con.setAutoCommit(false);
        try {
            for (Element version : update.getVersions()) {
                int number = DatabaseUpdate.number(version);
                if (number <= current)
                    continue;
                progress.accept(String.valueOf(number));
                try {
                    for (Object child : version.getChildren()) {
                        Element step = (Element) child;
                        if (step.getName().equals("statement"))
                            execute(con, resolve(dbc, step.getTextTrim()));
                        else if (step.getName().equals("task"))
                            ((CSVTask) Class.forName(step.getAttributeValue("class")).getDeclaredConstructor()
                                    .newInstance()).run(con, dbc, step);
                    }
                    String table = dbc.getQualifiedTableName(schemaPropTable);
                    setProperty(con, table, "VERSION", String.valueOf(number));
                    if (appVersion != null)
                        setProperty(con, table, "APPLICATION_VERSION", appVersion);
                    con.commit();
                    props.getProperties().setProperty("VERSION", String.valueOf(number));
                } catch (Exception e) {
                    con.rollback();
                    throw e;
                }
            }
        } finally {
            con.setAutoCommit(autoCommit);
        }
    }

    private static String resolve(DbConnection dbc, String sql) {
        Matcher m = SCHEMA.matcher(sql);
        StringBuilder sb = new StringBuilder();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(dbc.mapSchema(m.group(1))));
        m.appendTail(sb);
        return dbc.applyReplacements(sb.toString());
    }

    private static void execute(Connection con, String sql) throws SQLException {
        try (Statement st = con.createStatement()) {
            st.execute(sql);
        }
    }

    private static void setProperty(Connection con, String table, String key, String value) throws SQLException {
        try (PreparedStatement update = con.prepareStatement("UPDATE " + table + " SET SPVALUE = ? WHERE SPKEY = ?")) {
            update.setString(1, value);
            update.setString(2, key);
            if (update.executeUpdate() > 0)
                return;
        }
        try (PreparedStatement insert = con.prepareStatement("INSERT INTO " + table + " (SPKEY, SPVALUE) VALUES (?, ?)")) {
            insert.setString(1, key);
            insert.setString(2, value);
            insert.executeUpdate();
        }
    }
}
