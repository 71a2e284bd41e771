/*
 * Builds a Swing panel of RFID tag settings: a beep check box off by default, a clipboard check
 * box on by default, and a reset-time text field between a label and a seconds unit. These are
 * nested in contentPanel, panelBaseProps_I18N and optionsPanel with TableLayout. The constructor
 * builds the tree; outside a UI builder it then hands the panel to AppCore and replaces the
 * hardcoded title with the AppCore text. Callers read and set values through the getters, which
 * return the live components; no shown code parses the reset text.
 */
package com.lf.battman.panel;

import com.lf.battman.core.AppCore;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.beans.Beans;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel for basic RFID parameters.
 */
public class RfidOptionsPanel extends JPanel {

    protected JPanel contentPanel;
    protected JPanel panelBaseProps_I18N;
    protected JPanel optionsPanel;
    private JCheckBox checkBoxBeep_I18N;
    private JCheckBox checkBoxClipboard_I18N;
    private JPanel resetPanel;
    private JLabel labelReset_I18N;
    private JTextField textFieldReset_I18N;
    private JLabel labelSeconds_I18N;

    /**
     * Create basic panel.
     */
    public RfidOptionsPanel() {
        // Must run before the design-time check and before setTitleBorder, which needs
        // panelBaseProps_I18N to exist.
        initComponents();
        // do not continue if in UI builder
        if (Beans.isDesignTime()) {
            // At design time AppCore is never called, so the English texts from initComponents
            // stay in place.
            return;
        }
        // load translations
        AppCore.getTextCount(this, RfidOptionsPanel.class);
        // create border with panel title
        setTitleBorder(true);
    }

    /**
     * Set an internal title border instead of an external.
     *
     * @param b true if internal title border is used
     */
    public void setTitleBorder(boolean b) {
        // true swaps the "RFID Options" default for the AppCore text under key "BORDER_TITLE" for
        // the runtime class. false removes the titled border from panelBaseProps_I18N.
        if (b) {
            String t = AppCore.getText(getClass(), "BORDER_TITLE");
            panelBaseProps_I18N.setBorder(new TitledBorder(null, t, TitledBorder.LEADING, TitledBorder.TOP));
        } else {
            panelBaseProps_I18N.setBorder(null);
        }
    }

    /**
     * Check if border is around the options panel.
     *
     * @return true if border is around options panel
     */
    public boolean hasOptionsBorder() {
        // Checks optionsPanel, not the titled panel, so setTitleBorder has no effect on the
        // result. initComponents gives optionsPanel an EmptyBorder that no shown method clears.
        return (optionsPanel.getBorder() != null);
    }

    /**
     * Get beep check box.
     *
     * @return JCheckBox
     */
    public JCheckBox getBeepCheckBox() {
        return checkBoxBeep_I18N;
    }

    /**
     * Get clipboard check box.
     *
     * @return JCheckBox
     */
    public JCheckBox getClipboardCheckBox() {
        return checkBoxClipboard_I18N;
    }

    /**
     * Get reset text field.
     *
     * @return JTextField
     */
    public JTextField getResetTextField() {
        // Returns the raw field: nothing here parses or checks its text, and its tooltip describes
        // an empty value as keeping the tag ID.
        return textFieldReset_I18N;
    }

    /**
     * Init panel components.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        panelBaseProps_I18N = new JPanel();
        optionsPanel = new JPanel();
        checkBoxBeep_I18N = new JCheckBox();
        checkBoxClipboard_I18N = new JCheckBox();
        resetPanel = new JPanel();
        labelReset_I18N = new JLabel();
        textFieldReset_I18N = new JTextField();
        labelSeconds_I18N = new JLabel();

        //======== this ========
        setLayout(new BorderLayout());

        //======== contentPanel ========
        contentPanel.setLayout(new TableLayout(
                new double[][]{
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED}}));
        ((TableLayout) contentPanel.getLayout()).setVGap(15);

        //======== panelBaseProps_I18N ========
        panelBaseProps_I18N.setBorder(new TitledBorder(null, "RFID Options", TitledBorder.LEADING, TitledBorder.TOP));
        panelBaseProps_I18N.setLayout(new TableLayout(
                new double[][]{
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        ((TableLayout) panelBaseProps_I18N.getLayout()).setVGap(2);

        //======== optionsPanel ========
        optionsPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
        // Row 2 is a fixed 10-pixel spacer between the two check boxes and the reset row. The
        // 10-pixel horizontal gap separates the label, the text field and the seconds unit in row
        // 3.
        optionsPanel.setLayout(new TableLayout(
                new double[][]{
                        {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED, 10, TableLayout.PREFERRED}}));
        ((TableLayout) optionsPanel.getLayout()).setHGap(10);

        //---- checkBoxBeep_I18N ----
        checkBoxBeep_I18N.setText("Beep when new tag ID is recognized");
        // Both check boxes span all three columns, so their text width does not widen the
        // reset-row columns.
        optionsPanel.add(checkBoxBeep_I18N, new TableLayoutConstraints(0, 0, 2, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

        //---- checkBoxClipboard_I18N ----
        checkBoxClipboard_I18N.setText("Copy tag ID to clipboard");
        // Copying to the clipboard defaults to on and beeping to off, until a caller changes them
        // through the getters.
        checkBoxClipboard_I18N.setSelected(true);
        optionsPanel.add(checkBoxClipboard_I18N, new TableLayoutConstraints(0, 1, 2, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

        //======== resetPanel ========
        resetPanel.setLayout(new TableLayout(
                new double[][]{
                        {TableLayout.PREFERRED},
                        {TableLayout.PREFERRED}}));
        ((TableLayout) resetPanel.getLayout()).setHGap(5);
        ((TableLayout) resetPanel.getLayout()).setVGap(5);

        //---- labelReset_I18N ----
        labelReset_I18N.setText("Reset tag ID after");
        resetPanel.add(labelReset_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
        // resetPanel wraps only the label and sits in column 0. The text field and seconds label
        // go directly into optionsPanel columns 1 and 2 of the same row.
        optionsPanel.add(resetPanel, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        //---- textFieldReset_I18N ----
        textFieldReset_I18N.setToolTipText("Reject tag ID after a certain period of time, leave empty to keep tag ID forever");
        // Column 1 takes its preferred width, so four columns make the field about four characters
        // wide.
        textFieldReset_I18N.setColumns(4);
        optionsPanel.add(textFieldReset_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        //---- labelSeconds_I18N ----
        labelSeconds_I18N.setText("seconds");
        optionsPanel.add(labelSeconds_I18N, new TableLayoutConstraints(2, 3, 2, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
        panelBaseProps_I18N.add(optionsPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        contentPanel.add(panelBaseProps_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // Placing the nested panels at BorderLayout.CENTER lets them fill this panel.
        add(contentPanel, BorderLayout.CENTER);
    }
}
