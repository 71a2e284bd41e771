package com.lf.commons.wizard;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.backup.BackupProperties;
import com.lf.commons.license.BaseLicense;
import com.lf.commons.license.LicenseAware;
import com.lf.commons.util.DeployProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdom.Element;

/**
 * Chooses a backup archive, reads its properties and data (with the password of a protected archive)
 * and the connection to restore into; the "manage" button hands the chosen connection back to the application.
 */
public class BackupRestoreWizard extends Wizard {

    private final Model model;

    public BackupRestoreWizard(Frame owner, Database db, DbConnection[] connections) {
        super(owner);
        setTitle(msg("TITLE"));
        model = new Model(connections);
        addPage(new ArchivePage(model));
        addPage(new ContentPage(model));
        addPage(new ConnectorPage(model));
    }

    public Model getModel() {
        return model;
    }

    static String msg(String key) {
        return CommonsCore.getText(BackupRestoreWizard.class, key);
    }

    /** The choices of the wizard and what it read from the archive. */
    public static class Model extends ConfigStore {

        private final DbConnection[] connections;
        private final List<ActionListener> manageListeners = new ArrayList<>();
        private DeployProperties deployment;
        private BaseLicense license;
        private LicenseAware permission;
        private File backupDir;
        private DbConnection connector;
        private BackupProperties backupProperties;
        private Element configRoot;

        Model(DbConnection[] connections) {
            this.connections = connections;
        }

        /** The product whose backups may be restored. */
        public void setDeploymentInfo(DeployProperties deployment) {
            this.deployment = deployment;
        }

        /** This installation's licence, shown beside the archive's. */
        public void setLicense(BaseLicense license) {
            this.license = license;
        }

        /** Whether another connection than the current one may be chosen. */
        public void setPermission(LicenseAware permission) {
            this.permission = permission;
        }

        /** The folder the archive chooser starts in. */
        public void setBackupDir(File backupDir) {
            this.backupDir = backupDir;
        }

        /** Listeners of the "manage" button (the event's source is the wizard). */
        public void addManageListener(ActionListener listener) {
            manageListeners.add(listener);
        }

        public void setConnector(DbConnection connector) {
            this.connector = connector;
        }

        public BackupProperties getBackupProperties() {
            return backupProperties;
        }

        /** The archive's data, null when it could not be read. */
        public Element getConfigRoot() {
            return configRoot;
        }

        /** The connection to restore into. */
        public DbConnection[] getConnectors() {
            return connector == null ? new DbConnection[0] : new DbConnection[] {connector};
        }

        /** Reads the archive; the error text, or null. */
        String read(File archive, String password) {
            try {
                backupProperties = BackupProperties.read(archive);
                String product = backupProperties.getProperty("PRODUCT");
                if (deployment != null && product != null && !product.equals(deployment.getProductName())) {
                    return msg("OTHER_PRODUCT").replace("(%product%)", product);
                }
                configRoot = BackupProperties.readData(archive, password);
                if (password != null) {
                    backupProperties.setProperty("PASSWORD", password);
                }
                setValue("SELECTION", new String[] {archive.getAbsolutePath()});
                return null;
            } catch (Exception e) {
                configRoot = null;
                return e.getLocalizedMessage();
            }
        }
    }

    /** The archive and its password. */
    static class ArchivePage extends FormPage {

        private final JLabel file = new JLabel(" ");
        private final JPasswordField password = new JPasswordField(20);
        private final JLabel error = new JLabel(" ");
        private final Model restore;
        private File chosen;

        ArchivePage(Model model) {
            super(msg("ARCHIVE_TITLE"), msg("ARCHIVE_OVERVIEW"), model);
            restore = model;
            JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JButton browse = new JButton(msg("BROWSE"));
            browse.addActionListener(e -> {
                JFileChooser chooser = new JFileChooser(restore.backupDir);
                if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    chosen = chooser.getSelectedFile();
                    file.setText(chosen.getPath());
                    refresh();
                }
            });
            row.add(browse);
            row.add(file);
            JPanel pwd = new JPanel(new FlowLayout(FlowLayout.LEFT));
            pwd.add(new JLabel(msg("PASSWORD")));
            pwd.add(password);
            for (JPanel p : new JPanel[] {row, pwd}) {
                p.setAlignmentX(LEFT_ALIGNMENT);
                add(p);
            }
            add(error);
        }

        @Override
        public void refresh() {
            if (wizard != null) {
                wizard.setNextEnabled(chosen != null);
            }
        }

        /** Reads the archive; an error keeps the page. */
        @Override
        public void onLeave() {
            String pwd = password.getPassword().length == 0 ? null : new String(password.getPassword());
            String message = restore.read(chosen, pwd);
            error.setText(message == null ? " " : message);
            if (message != null) {
                throw new IllegalStateException(message);
            }
        }

        @Override
        public void reset() {
            chosen = null;
            file.setText(" ");
            password.setText("");
            error.setText(" ");
        }
    }

    /** The archive's properties. */
    static class ContentPage extends FormPage {

        private final JTextArea area = new JTextArea(12, 40);
        private final Model restore;

        ContentPage(Model model) {
            super(msg("CONTENT_TITLE"), msg("CONTENT_OVERVIEW"), model);
            restore = model;
            area.setEditable(false);
            JScrollPane scroll = new JScrollPane(area);
            scroll.setAlignmentX(LEFT_ALIGNMENT);
            add(scroll);
        }

        @Override
        public void onShow() {
            StringBuilder b = new StringBuilder();
            new TreeMap<>(restore.backupProperties).forEach((k, v) -> {
                if (!"PASSWORD".equals(k)) {
                    b.append(k).append(" = ").append(v).append('\n');
                }
            });
            if (restore.license != null) {
                b.append('\n').append(msg("THIS_LICENSE")).append(" = ").append(restore.license.isLicensed()).append('\n');
            }
            area.setText(b.toString());
        }
    }

    /** The connection to restore into, and the "manage" button. */
    static class ConnectorPage extends FormPage {

        private final JList<DbConnection> list;
        private final Model restore;

        ConnectorPage(Model model) {
            super(msg("CONNECTOR_TITLE"), msg("CONNECTOR_OVERVIEW"), model);
            restore = model;
            list = new JList<>(model.connections);
            list.addListSelectionListener(e -> {
                restore.setConnector(list.getSelectedValue());
                refresh();
            });
            JPanel panel = new JPanel(new BorderLayout(4, 4));
            panel.add(new JScrollPane(list), BorderLayout.CENTER);
            JButton manage = new JButton(msg("MANAGE"));
            manage.addActionListener(e -> restore.manageListeners.forEach(
                    l -> l.actionPerformed(new ActionEvent(wizard, ActionEvent.ACTION_PERFORMED, "manage"))));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(manage);
            panel.add(buttons, BorderLayout.SOUTH);
            panel.setAlignmentX(LEFT_ALIGNMENT);
            add(panel);
            buttons.addHierarchyListener(e -> manage.setVisible(!restore.manageListeners.isEmpty()));
        }

        /** Starts on the current connection; without permission it stays the only choice. */
        @Override
        public void onShow() {
            list.setSelectedValue(restore.connector, true);
            list.setEnabled(restore.permission == null || restore.permission.isAllowed(0, restore.connector));
        }

        @Override
        public void refresh() {
            if (wizard != null) {
                wizard.setFinishEnabled(list.getSelectedValue() != null);
            }
        }
    }
}
