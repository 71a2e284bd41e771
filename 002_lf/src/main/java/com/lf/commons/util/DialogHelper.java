package com.lf.commons.util;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.vfslib.core.VFSLibSettings;

import java.awt.Frame;
import java.awt.GridLayout;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Small dialog entry points: the volume discount calculator and the reset of the VFS network settings. */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Computes the total of a quantity at a unit price less a discount in percent, as the values change. */
    public static void showDiscountCalculator(Frame owner) {
        JSpinner price = new JSpinner(new SpinnerNumberModel(10.0, 0.0, 1e9, 1.0));
        JSpinner quantity = new JSpinner(new SpinnerNumberModel(1, 1, 1000000, 1));
        JSpinner discount = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.5));
        JLabel total = new JLabel();
        Runnable update = () -> total.setText(NumberFormat.getCurrencyInstance().format(total(
                (Double) price.getValue(), (Integer) quantity.getValue(), (Double) discount.getValue())));
        for (JSpinner s : new JSpinner[] {price, quantity, discount}) {
            s.addChangeListener(e -> update.run());
        }
        update.run();
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
        panel.add(new JLabel(text("PRICE")));
        panel.add(price);
        panel.add(new JLabel(text("QUANTITY")));
        panel.add(quantity);
        panel.add(new JLabel(text("DISCOUNT")));
        panel.add(discount);
        panel.add(new JLabel(text("TOTAL")));
        panel.add(total);
        JOptionPane.showMessageDialog(owner, panel, text("TITLE"), JOptionPane.PLAIN_MESSAGE);
    }

    /** The price of the quantity less the discount (percent). */
    static double total(double unitPrice, int quantity, double discountPercent) {
        return unitPrice * quantity * (100.0 - discountPercent) / 100.0;
    }

    /** After confirmation, sets the network connection monitoring back to its defaults. */
    public static void resetLibrarySettings(VFSLibSettings.NetworkManager manager) {
        ChoiceDialog d = ChoiceDialog.createQuestion(manager.getMainWindow());
        d.setMessage(text("ASK_RESET"));
        d.addButton(ChoiceDialog.YES);
        d.addButton(ChoiceDialog.NO);
        d.setDefaultButton(1);
        d.setCloseKey(java.awt.event.KeyEvent.VK_ESCAPE);
        if (d.showDialog() == 0) {
            manager.setMonitored(VFSLibSettings.NetworkManager.DEFAULT_MONITORED);
            manager.setAutoWarnSeconds(VFSLibSettings.NetworkManager.DEFAULT_WARN_SECONDS);
        }
    }

    private static String text(String key) {
        return CommonsCore.getText(DialogHelper.class, key);
    }
}
