/*
 * Builds a Swing panel of logging settings. It has two preselected check boxes for automatic start
 * and stop, an unselected raw-data check box, and an interval combo box with a seconds label.
 * These sit inside contentPanel, panelBaseProps_I18N, optionsPanel and a local interval panel, all
 * laid out with TableLayout. The constructor builds this tree first; outside a UI builder it then
 * hands the panel to AppCore and replaces the hardcoded title with the AppCore text. Callers fill
 * the combo box through setIntervalItems and read choices through the getters, which return the
 * live components.
 */
package com.lf.battman.panel;

import com.lf.battman.core.AppCore;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.beans.Beans;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel for logging parameters.
 */
public class LoggingOptionsPanel extends JPanel {

    /**
     * The three panels are protected, so subclasses can reach each nesting level. contentPanel has
     * one FILL column and a 15-pixel vertical gap, and it holds only panelBaseProps_I18N.
     */
    protected JPanel contentPanel;
    protected JPanel panelBaseProps_I18N;
    protected JPanel optionsPanel;
    private JCheckBox checkBoxAutoLog_I18N;
    private JCheckBox checkBoxStopLog_I18N;
    private JCheckBox checkBoxRawData_I18N;
    private JLabel labelInterval_I18N;
    private JComboBox comboBoxInterval_I18N;
    private JLabel labelSeconds_I18N;

    /**
     * Create basic panel.
     */
    public LoggingOptionsPanel() {
        // initComponents must run before the design-time check, so a UI builder still gets the
        // full component tree with the English defaults. It must also run before setTitleBorder,
        // which dereferences panelBaseProps_I18N.
        initComponents();
        // do not continue if in UI builder
        if (Beans.isDesignTime()) {
            // Returning here skips both AppCore calls, so at design time the title and texts stay
            // exactly as initComponents set them.
            return;
        }
        // load translations
        AppCore.getTextCount(this, LoggingOptionsPanel.class);
        // create border with panel title
        setTitleBorder(true);
    }

    /**
     * Set an internal title border instead of an external.
     *
     * @param b true if internal title border is used
     */
    public void setTitleBorder(boolean b) {
        // true replaces the "Logging Options" default with the text AppCore returns for key
        // "BORDER_TITLE" under the runtime class, so a subclass is looked up under its own class.
        // false leaves panelBaseProps_I18N with no border at all.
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
        // Only optionsPanel is checked, not the titled panelBaseProps_I18N, so setTitleBorder does
        // not change the result. initComponents gives optionsPanel a 5-pixel EmptyBorder, and no
        // shown method removes it.
        return (optionsPanel.getBorder() != null);
    }

    /**
     * Set logging interval value and selectable items in combo box.
     *
     * @param items           String[] with possible logging interval settings (in seconds)
     * @param selectedInteval highlighted text
     */
    public void setIntervalItems(String[] items, String selectedInteval) {
        // A null array leaves the combo box untouched and still editable, because
        // setEditable(false) below is skipped too.
        if (null == items) {
            return;
        }
        // Items are appended rather than replacing earlier ones, so a second call lists each
        // interval twice. The first add into the empty default model also selects that item:
        // {"1","5","10"} with a null selection shows "1".
        for (String interval : items) {
            comboBoxInterval_I18N.addItem(interval);
        }
        if (null != selectedInteval) {
            // This runs while the combo box is still editable, and JComboBox then accepts a value
            // that is not among the items. For example, {"1","5","10"} with "7" shows "7". Once
            // the box is non-editable, an unlisted value would be ignored.
            comboBoxInterval_I18N.setSelectedItem(selectedInteval);
        }
        // From here on the user can only pick listed intervals; until this call the box stays
        // editable as initComponents left it.
        comboBoxInterval_I18N.setEditable(false);
    }

    /**
     * Get auto log check box.
     *
     * @return JCheckBox
     */
    public JCheckBox getAutoLogCheckBox() {
        return checkBoxAutoLog_I18N;
    }

    /**
     * Get stop log check box.
     *
     * @return JCheckBox
     */
    public JCheckBox getStopLogCheckBox() {
        return checkBoxStopLog_I18N;
    }

    /**
     * Get raw data check box.
     *
     * @return JCheckBox
     */
    public JCheckBox getRawDataCheckBox() {
        return checkBoxRawData_I18N;
    }

    /**
     * Get interval combo box.
     *
     * @return JComboBox
     */
    public JComboBox getIntervalComboBox() {
        return comboBoxInterval_I18N;
    }

    /**
     * Init panel components.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        panelBaseProps_I18N = new JPanel();
        optionsPanel = new JPanel();
        checkBoxAutoLog_I18N = new JCheckBox();
        checkBoxStopLog_I18N = new JCheckBox();
        checkBoxRawData_I18N = new JCheckBox();
        JPanel intervalPanel = new JPanel();
        labelInterval_I18N = new JLabel();
        comboBoxInterval_I18N = new JComboBox();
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
        panelBaseProps_I18N.setBorder(new TitledBorder(null, "Logging Options", TitledBorder.LEADING, TitledBorder.TOP));
        panelBaseProps_I18N.setLayout(new TableLayout(
                new double[][]{
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED}}));
        ((TableLayout) panelBaseProps_I18N.getLayout()).setVGap(2);

        //======== optionsPanel ========
        optionsPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
        // Column 0 is a fixed 20 pixels. The check boxes span columns 0 to 2, and the interval
        // panel spans all five columns in row 3, with each row taking its preferred height.
        optionsPanel.setLayout(new TableLayout(
                new double[][]{
                        {20, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        ((TableLayout) optionsPanel.getLayout()).setHGap(5);

        //---- checkBoxAutoLog_I18N ----
        checkBoxAutoLog_I18N.setText("Start logging automatically");
        // Automatic start and stop default to on and raw-data logging to off, until a caller
        // changes them through the getters.
        checkBoxAutoLog_I18N.setSelected(true);
        checkBoxAutoLog_I18N.setToolTipText("The logging starts when a battery is inserted and identified against the database");
        optionsPanel.add(checkBoxAutoLog_I18N, new TableLayoutConstraints(0, 0, 2, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

        //---- checkBoxStopLog_I18N ----
        checkBoxStopLog_I18N.setText("Stop logging automatically");
        checkBoxStopLog_I18N.setSelected(true);
        checkBoxStopLog_I18N.setToolTipText("The logging stops when the RDY or ERR device status has been detected");
        optionsPanel.add(checkBoxStopLog_I18N, new TableLayoutConstraints(0, 1, 2, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

        //---- checkBoxRawData_I18N ----
        checkBoxRawData_I18N.setText("Log raw data from device");
        checkBoxRawData_I18N.setToolTipText("Shall the raw binary data from the device be logged in addition to the measured values?");
        optionsPanel.add(checkBoxRawData_I18N, new TableLayoutConstraints(0, 2, 2, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

        //======== intervalPanel ========
        intervalPanel.setBorder(new EmptyBorder(5, 5, 0, 0));
        // The middle column is fixed at 60 pixels, so the combo box keeps the same width between
        // its two labels whatever its items are.
        intervalPanel.setLayout(new TableLayout(
                new double[][]{
                        {TableLayout.PREFERRED, 60, TableLayout.PREFERRED},
                        {TableLayout.PREFERRED}}));
        ((TableLayout) intervalPanel.getLayout()).setHGap(5);
        ((TableLayout) intervalPanel.getLayout()).setVGap(5);

        //---- labelInterval_I18N ----
        labelInterval_I18N.setText("Log datasets every");
        intervalPanel.add(labelInterval_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        //---- comboBoxInterval_I18N ----
        comboBoxInterval_I18N.setToolTipText("Set bigger values to reduce the number of logged datasets, set smallest value to log all datasets");
        // Editable only until setIntervalItems switches it off.
        comboBoxInterval_I18N.setEditable(true);
        intervalPanel.add(comboBoxInterval_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        //---- labelSeconds_I18N ----
        labelSeconds_I18N.setText("seconds");
        intervalPanel.add(labelSeconds_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // intervalPanel is a local variable, so after construction it is reachable only through
        // the component tree.
        optionsPanel.add(intervalPanel, new TableLayoutConstraints(0, 3, 4, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        panelBaseProps_I18N.add(optionsPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        contentPanel.add(panelBaseProps_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // Placing the nested panels at BorderLayout.CENTER lets them take all the space this panel
        // gets.
        add(contentPanel, BorderLayout.CENTER);
    }
}
