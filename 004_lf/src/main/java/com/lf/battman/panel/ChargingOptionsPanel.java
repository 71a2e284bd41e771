/*
 * Shows a bordered group with two options. The top one applies the battery of the latest
 * recognised RFID tag when a battery is inserted; the one indented beneath it resets the tag ID
 * afterwards. Both start selected. At runtime the constructor swaps in a localized border title
 * and passes the reset box to ImageUtil as dependent on the top box. Callers read both boxes
 * through the getters and can drop or restore the border with setTitleBorder.
 */
package com.lf.battman.panel;

import com.lf.battman.core.AppCore;
import com.lf.commons.gui.ImageUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.Beans;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel displays charging options.
 */
public class ChargingOptionsPanel extends JPanel {

    /**
     * Protected so subclasses can reach the outer grid that holds the bordered group.
     */
    protected JPanel mainPanel;

    /**
     * At design time it returns right after building the components, which skips the AppCore text
     * lookups and the check-box coupling.
     */
    public ChargingOptionsPanel() {
        initComponents();

        if (Beans.isDesignTime()) {
            return;
        }

        AppCore.getTextCount(this, ChargingOptionsPanel.class);
        // Replaces the designer's fixed "Charging Options" title with the localized BORDER_TITLE
        // text.
        setTitleBorder(true);

        // couple the reset check box to the clipboard check box
        ImageUtil.bindCheckBox(checkBoxClipboard_I18N,
                new Component[] { checkBoxReset_I18N });
    }

    /**
     * true installs a new titled border with the localized text on each call. false removes the
     * border entirely, after which hasBorder reports false.
     */
    public void setTitleBorder(boolean enable) {
        if (enable) {
            String title = AppCore.getText(getClass(), "BORDER_TITLE");
            panelBaseProps_I18N.setBorder(new TitledBorder(null, title,
                    TitledBorder.LEADING, TitledBorder.TOP));
        } else {
            panelBaseProps_I18N.setBorder(null);
        }
    }

    /**
     * Reports any border at all, not only a titled one.
     */
    public boolean hasBorder() {
        return panelBaseProps_I18N.getBorder() != null;
    }

    public JCheckBox getClipboardCheckBox() {
        return checkBoxClipboard_I18N;
    }

    public JCheckBox getResetCheckBox() {
        return checkBoxReset_I18N;
    }

    // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
    private void initComponents() {
        mainPanel = new JPanel();
        panelBaseProps_I18N = new JPanel();
        checkPanel = new JPanel();
        checkBoxClipboard_I18N = new JCheckBox();
        checkBoxReset_I18N = new JCheckBox();

        //======== this ========
        setLayout(new BorderLayout());

        //======== mainPanel ========
        {
            // One column filling the width and a single preferred-height row. The 15-pixel
            // vertical gap applies between rows.
            mainPanel.setLayout(new TableLayout(new double[][] { { TableLayout.FILL }, { TableLayout.PREFERRED } }));
            ((TableLayout) mainPanel.getLayout()).setVGap(15);

            //======== panelBaseProps_I18N ========
            {
                panelBaseProps_I18N.setBorder(new TitledBorder(null, "Charging Options", TitledBorder.LEADING,
                        TitledBorder.TOP));
                panelBaseProps_I18N.setLayout(new TableLayout(new double[][] { { TableLayout.FILL }, {
                        TableLayout.PREFERRED } }));
                ((TableLayout) panelBaseProps_I18N.getLayout()).setVGap(2);

                //======== checkPanel ========
                {
                    checkPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
                    // The 20-pixel first column indents the reset box, which sits in column 1 of
                    // row 1, beneath the top box spanning all three columns of row 0.
                    checkPanel.setLayout(new TableLayout(new double[][] { { 20, TableLayout.PREFERRED,
                            TableLayout.FILL }, { TableLayout.PREFERRED, TableLayout.PREFERRED } }));
                    ((TableLayout) checkPanel.getLayout()).setHGap(5);

                    //---- checkBoxClipboard_I18N ----
                    checkBoxClipboard_I18N.setText("Use latest RFID battery automatically");
                    // Both boxes start selected in the designer, and the constructor leaves that
                    // unchanged.
                    checkBoxClipboard_I18N.setSelected(true);
                    checkBoxClipboard_I18N.setToolTipText("The battery for the latest recognized RFID tag ID is applied when a battery is inserted");
                    checkPanel.add(checkBoxClipboard_I18N, new TableLayoutConstraints(0, 0, 2, 0, TableLayout.LEFT,
                            TableLayout.FULL));

                    //---- checkBoxReset_I18N ----
                    checkBoxReset_I18N.setText("Reset RFID tag ID afterwards");
                    checkBoxReset_I18N.setSelected(true);
                    checkPanel.add(checkBoxReset_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL,
                            TableLayout.FULL));
                }
                panelBaseProps_I18N.add(checkPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL,
                        TableLayout.FULL));
            }
            mainPanel.add(panelBaseProps_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL,
                    TableLayout.FULL));
        }
        // Placed at CENTER, so the group stretches to whatever size this panel is given.
        add(mainPanel, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    protected JPanel panelBaseProps_I18N;
    protected JPanel checkPanel;
    private JCheckBox checkBoxClipboard_I18N;
    private JCheckBox checkBoxReset_I18N;
    // JFormDesigner - End of variables declaration //GEN-END:variables
}
