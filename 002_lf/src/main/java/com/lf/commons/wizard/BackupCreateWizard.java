package com.lf.commons.wizard;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.ui.pages.M;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Collects what a backup needs: the target file ({@code SELECTION}), the format (XML, ZIP, ZIP with
 * password, PGP), the text form (page {@link M}) and the connector ({@code CONNECTOR_ID}).
 */
public class BackupCreateWizard extends Wizard {

    private final Model model;

    public BackupCreateWizard(Frame owner, Database db, DbConnection[] connections) {
        super(owner);
        setTitle(msg("TITLE"));
        model = new Model(db);
        addPage(new TargetPage(model));
        addPage(new FormatPage(model));
        addPage(new M(model));
        addPage(new ConnectorPage(model, connections));
    }

    /** The wizard's choices. */
    public Model getModel() {
        return model;
    }

    static String msg(String key) {
        return CommonsCore.getText(BackupCreateWizard.class, key);
    }

    /** The choices of the wizard; the connector is stored as its index among the database's connections. */
    public static class Model extends ConfigStore {

        private final Database database;

        Model(Database database) {
            this.database = database;
        }

        public void setConnector(DbConnection connector) {
            putInt("CONNECTOR_ID", Arrays.asList(database.getConnections()).indexOf(connector));
        }
    }

    /** The backup file. */
    static class TargetPage extends FormPage {

        private final JTextField file = new JTextField(30);

        TargetPage(ConfigStore model) {
            super(msg("TARGET_TITLE"), msg("TARGET_OVERVIEW"), model);
            JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
            row.add(file);
            JButton browse = new JButton(msg("BROWSE"));
            browse.addActionListener(e -> {
                JFileChooser chooser = new JFileChooser(file.getText());
                if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                    file.setText(chooser.getSelectedFile().getPath());
                }
            });
            row.add(browse);
            row.setAlignmentX(LEFT_ALIGNMENT);
            add(row);
            file.getDocument().addDocumentListener(ImageUtil.onTextChange(this::refresh));
        }

        @Override
        public void refresh() {
            if (wizard != null) {
                wizard.setNextEnabled(!file.getText().trim().isEmpty());
            }
        }

        @Override
        public void onLeave() {
            model.setValue("SELECTION", new String[] {new File(file.getText().trim()).getAbsolutePath()});
        }

        @Override
        public void reset() {
            file.setText("");
        }
    }

    /** XML, ZIP, ZIP with password or PGP. */
    static class FormatPage extends FormPage {

        FormatPage(ConfigStore model) {
            super(msg("FORMAT_TITLE"), msg("FORMAT_OVERVIEW"), model);
            ButtonGroup group = new ButtonGroup();
            for (String name : new String[] {"radioButtonXML", "radioButtonZIP", "radioButtonZIPPassword", "radioButtonPGP"}) {
                JRadioButton b = addField(name, new JRadioButton(msg(name), name.equals("radioButtonXML")));
                group.add(b);
            }
            addField("textFieldZIPPassword", new JTextField(20));
        }
    }

    /** The connection to back up. */
    static class ConnectorPage extends FormPage {

        private final JList<DbConnection> list;
        private final Model backup;

        ConnectorPage(Model model, DbConnection[] connections) {
            super(msg("CONNECTOR_TITLE"), msg("CONNECTOR_OVERVIEW"), model);
            backup = model;
            list = new JList<>(connections);
            list.addListSelectionListener(e -> refresh());
            JScrollPane scroll = new JScrollPane(list);
            scroll.setAlignmentX(LEFT_ALIGNMENT);
            add(scroll);
        }

        @Override
        public void onShow() {
            int index = backup.getInt("CONNECTOR_ID", -1);
            DbConnection[] all = backup.database.getConnections();
            if (index >= 0 && index < all.length) {
                list.setSelectedValue(all[index], true);
            }
        }

        @Override
        public void refresh() {
            if (wizard != null) {
                wizard.setFinishEnabled(list.getSelectedValue() != null);
            }
        }

        @Override
        public void onLeave() {
            backup.setConnector(list.getSelectedValue());
        }
    }
}
