package com.lf.commons.dialogs;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.license.BaseLicense;
import com.lf.commons.swing.RegisterDialog;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.Launcher;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * At start with a trial licence: shows the days of evaluation left (or that the trial has expired) with the choices
 * to continue, buy, register a licence or quit.
 */
public class TrialHintDialog extends JDialog {

    private boolean quit;

    private TrialHintDialog(Window owner, BaseLicense license, ConfigStore config) {
        super(owner, text("TITLE"), ModalityType.APPLICATION_MODAL);
        boolean expired = !license.isLicensed();
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(expired ? text("EXPIRED") : text("DAYS_LEFT").replace("%days%", String.valueOf(daysLeft(license)))),
                BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (!expired)
            buttons.add(button("BUTTON_CONTINUE", () -> setVisible(false)));
        if (config instanceof DeployProperties && ((DeployProperties) config).getPurchaseUrl() != null)
            buttons.add(button("BUTTON_BUY", () -> Launcher.openUrl(((DeployProperties) config).getPurchaseUrl().toString())));
        buttons.add(button("BUTTON_REGISTER", () -> register(license)));
        buttons.add(button("BUTTON_QUIT", () -> {
            quit = true;
            setVisible(false);
        }));
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        quit = expired;
        pack();
        setLocationRelativeTo(owner);
    }

    private static String text(String key) {
        return CommonsCore.getText(TrialHintDialog.class, key);
    }

    private JButton button(String key, Runnable action) {
        JButton button = new JButton(text(key));
        button.addActionListener(e -> action.run());
        return button;
    }

    private static long daysLeft(BaseLicense license) {
        Date expires = license.getExpires();
        return expires == null ? 0 : Math.max(0, TimeUnit.MILLISECONDS.toDays(expires.getTime() - System.currentTimeMillis()));
    }

    /** Lets the user enter a licence; a valid one ends the hint. */
    private void register(BaseLicense license) {
        RegisterDialog dialog = new RegisterDialog(getOwner() instanceof Frame ? (Frame) getOwner() : null);
        dialog.setLicense(license);
        if (dialog.showDialog() != null) {
            quit = false;
            setVisible(false);
        }
        dialog.dispose();
    }

    /**
     * Shows the hint for a trial licence (named unitKey) over the host's window.
     *
     * @param config the deployment properties (purchase address)
     * @return true when the program must exit: the trial has expired and no licence was entered, or the user quits
     */
    public static boolean show(DockingContainer host, BaseLicense license, ConfigStore config, String unitKey) {
        boolean[] quit = new boolean[1];
        Runnable show = () -> {
            TrialHintDialog dialog = new TrialHintDialog(SwingUtilities.getWindowAncestor(host), license, config);
            dialog.setName(unitKey);
            dialog.setVisible(true);
            quit[0] = dialog.quit;
            dialog.dispose();
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(show);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return true;
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        return quit[0];
    }
}
