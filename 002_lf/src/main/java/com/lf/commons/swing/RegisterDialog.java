package com.lf.commons.swing;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.license.BaseLicense;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Lets the user enter a licence (the licence file, or its text in Base64) into the licence object; the licence is
 * taken only when it verifies. Offers the evaluation dialog (setting "EvaluateDialog").
 */
public class RegisterDialog extends JDialog implements ConfigurableUnit {

    private final JTextArea licenseText = new JTextArea(8, 50);
    private final JLabel message = new JLabel(" ");
    private final JPanel content = new JPanel(new BorderLayout(8, 8));
    private BaseLicense license;
    private Object result;
    private String helpId;
    private File directory;

    public RegisterDialog(Frame owner) {
        super(owner, text("TITLE"), true);
        licenseText.setLineWrap(true);
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(text("HEADER")), BorderLayout.NORTH);
        content.add(new JScrollPane(licenseText), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(message, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("BUTTON_FILE", e -> openFile()));
        buttons.add(button("BUTTON_EVALUATE", e -> evaluate()));
        buttons.add(button("BUTTON_HELP", e -> CommonsCore.getInstance().getLogHandler().showHelp(helpId)));
        JButton register = button("BUTTON_REGISTER", e -> register());
        buttons.add(register);
        buttons.add(button("BUTTON_CANCEL", e -> setVisible(false)));
        south.add(buttons, BorderLayout.SOUTH);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(register);
        pack();
    }

    static String text(String key) {
        return CommonsCore.getText(RegisterDialog.class, key);
    }

    private static JButton button(String key, java.awt.event.ActionListener action) {
        JButton button = new JButton(text(key));
        button.addActionListener(action);
        return button;
    }

    /** The licence object a new licence is loaded into. */
    public void setLicense(BaseLicense license) {
        this.license = license;
    }

    /** Shows the dialog until the user leaves it; the licence, or null when none was taken. */
    public Object showDialog() {
        result = null;
        message.setText(" ");
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return result;
    }

    /** The licence taken in the last showing, or null. */
    public Object getResult() {
        return result;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    /** The key (e.g. Escape) that closes the dialog without a licence. */
    public void setCloseKey(int keyCode) {
        getRootPane().registerKeyboardAction(e -> setVisible(false), KeyStroke.getKeyStroke(keyCode, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void openFile() {
        JFileChooser chooser = new JFileChooser(directory);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        directory = chooser.getCurrentDirectory();
        try {
            byte[] data = Files.readAllBytes(chooser.getSelectedFile().toPath());
            licenseText.setText(Base64.getMimeEncoder().encodeToString(data));
        } catch (IOException e) {
            message.setText(text("ERROR_FILE") + ' ' + e.getMessage());
        }
    }

    /** Loads the entered licence; takes it when it verifies and is not expired. */
    private void register() {
        try {
            license.load(Base64.getMimeDecoder().decode(licenseText.getText().trim().getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            message.setText(text("ERROR_INVALID"));
            return;
        }
        if (!license.isLicensed()) {
            message.setText(text("ERROR_EXPIRED"));
            return;
        }
        result = license;
        setVisible(false);
    }

    /** Shows the evaluation dialog; the user then enters the evaluation licence the vendor sends. */
    private void evaluate() {
        Object dialog = CommonsCore.getPreference("EvaluateDialog", null);
        if (!(dialog instanceof EvaluationDialog))
            return;
        String edition = ((EvaluationDialog) dialog).showDialog();
        if (edition != null)
            message.setText(text("EVALUATE").replace("%edition%", edition));
    }

    /** Restores the folder of the licence file chooser. */
    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        String dir = store.get(unitName + ":directory", String.class, null);
        directory = dir != null ? new File(dir) : null;
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        if (directory != null)
            store.put(unitName + ":directory", directory.getPath());
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        setName(unitName);
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        setVisible(false);
    }
}
