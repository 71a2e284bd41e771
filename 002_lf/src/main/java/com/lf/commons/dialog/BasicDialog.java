package com.lf.commons.dialog;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.core.ComponentExporter;
import com.lf.commons.dialog.panel.ButtonPanel;
import com.lf.commons.unit.ConfigurableUnit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Common base of the library dialogs: a content area, a header with subtitle and hint, a button
 * panel with an optional help button, a close key, and the dialog size kept as a configurable unit.
 */
public class BasicDialog extends JDialog implements ConfigurableUnit {

    protected final JPanel contentPanel = new JPanel(new BorderLayout());
    protected final ButtonPanel buttonPanel = new ButtonPanel();
    protected final JPanel southPanel = new JPanel(new BorderLayout());
    /** The value {@link #showModal()} returns when the dialog is closed without a choice. */
    protected int cancelResult = -1;
    protected int result = -1;
    /** The content that keeps settings of its own under the dialog's unit when it is a unit too, or null. */
    protected Object nestedUnit;
    private String helpId;
    private JButton helpButton;

    public BasicDialog(Window owner, boolean modal) {
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
        southPanel.add(buttonPanel, BorderLayout.EAST);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
    }

    /** The first visible descendant of that class, or null. */
    public Component findComponent(Class type) {
        return find(getContentPane(), type);
    }

    private static Component find(Container container, Class<?> type) {
        for (Component c : container.getComponents()) {
            if (c.isVisible()) {
                if (type.isInstance(c)) {
                    return c;
                }
                Component found = c instanceof Container ? find((Container) c, type) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds a Help button that shows the help page of the id. */
    public void setHelpId(String helpId) {
        this.helpId = helpId;
        if (helpButton == null) {
            helpButton = new JButton(text("HELP"));
            helpButton.addActionListener(e -> showHelp());
            JPanel left = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 6, 6));
            left.add(helpButton);
            southPanel.add(left, BorderLayout.WEST);
        }
        helpButton.setVisible(helpId != null);
    }

    private void showHelp() {
        ComponentExporter help = CommonsCore.getInstance().getLogHandler();
        if (help != null && helpId != null) {
            help.showHelp(helpId);
        }
    }

    /** The key (e.g. VK_ESCAPE) that closes the dialog like its close box. */
    public void setCloseKey(int keyCode) {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, 0), "closeKey");
        getRootPane().getActionMap().put("closeKey", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
    }

    /** Shows a bold subtitle and a hint above the content. */
    protected void setHeader(String subtitle, String hint) {
        if (subtitle == null && hint == null) {
            return;
        }
        JPanel header = new JPanel(new BorderLayout(4, 4));
        header.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        if (subtitle != null) {
            JLabel label = new JLabel(subtitle);
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            header.add(label, BorderLayout.NORTH);
        }
        if (hint != null) {
            header.add(new JLabel("<html>" + hint + "</html>"), BorderLayout.CENTER);
        }
        getContentPane().add(header, BorderLayout.NORTH);
    }

    /** A button of the button panel that closes the dialog with the result. */
    protected JButton addCloseButton(String label, int buttonResult) {
        JButton button = new JButton(label);
        button.addActionListener(e -> close(buttonResult));
        return buttonPanel.addButton(button);
    }

    /** Called by the close box and the close key. */
    protected void cancel() {
        close(cancelResult);
    }

    protected void close(int closeResult) {
        result = closeResult;
        setVisible(false);
    }

    /** Shows the dialog (modally unless made modeless) and returns how it was closed. */
    protected int showModal() {
        result = cancelResult;
        setVisible(true);
        return result;
    }

    /** The window of the component (itself when it is one), or null. */
    protected static Window ownerOf(Component owner) {
        return owner == null ? null : owner instanceof Window ? (Window) owner : javax.swing.SwingUtilities.getWindowAncestor(owner);
    }

    protected static String text(String key) {
        return CommonsCore.getText(BasicDialog.class, key);
    }

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        int w = store.getInt(unitName + ":dialog.width", -1);
        int h = store.getInt(unitName + ":dialog.height", -1);
        if (w > 0 && h > 0) {
            setSize(w, h);
        }
        if (nestedUnit instanceof ConfigurableUnit) {
            ((ConfigurableUnit) nestedUnit).configureUnit(unitName, store);
        }
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        store.putInt(unitName + ":dialog.width", getWidth());
        store.putInt(unitName + ":dialog.height", getHeight());
        if (nestedUnit instanceof ConfigurableUnit) {
            ((ConfigurableUnit) nestedUnit).storeUnit(unitName, store);
        }
    }
}
