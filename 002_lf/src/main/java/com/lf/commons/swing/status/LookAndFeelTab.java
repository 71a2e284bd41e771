package com.lf.commons.swing.status;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** The installed looks and feels, the current one marked, and a button to switch to the selected one. */
public class LookAndFeelTab extends StatusTab {
    public LookAndFeelTab() {
        JButton apply = new JButton(text("APPLY"));
        apply.addActionListener(e -> apply());
        add(apply, BorderLayout.SOUTH);
    }

    @Override
    protected void collect() {
        String current = UIManager.getLookAndFeel().getClass().getName();
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            addRow(info.getName() + (info.getClassName().equals(current) ? " *" : ""), info.getClassName());
        }
    }

    private void apply() {
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        try {
            UIManager.setLookAndFeel((String) table.getValueAt(row, 1));
            for (Window window : Frame.getWindows()) {
                SwingUtilities.updateComponentTreeUI(window);
            }
            rows.setRowCount(0);
            collect();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.toString(), getName(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
