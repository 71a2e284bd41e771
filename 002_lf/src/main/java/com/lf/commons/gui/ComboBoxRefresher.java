package com.lf.commons.gui;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/** Re-selects the combo's current item later (its action listeners run again) and repaints it. */
public class ComboBoxRefresher implements Runnable {

    private final JComboBox combo;

    public ComboBoxRefresher(JComboBox combo) {
        this.combo = combo;
        SwingUtilities.invokeLater(this);
    }

    @Override
    public void run() {
        combo.setSelectedItem(combo.getSelectedItem());
        combo.revalidate();
        combo.repaint();
    }
}
