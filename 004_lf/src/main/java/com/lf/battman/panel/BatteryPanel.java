/*
 * Shows the live readings of one charger bay. These are a header line, the charge, discharge,
 * voltage and current fields, a coloured status code, and a toolbar with a battery button and a
 * logging button. Callers push every update through setMeasurement, which stores the empty flag,
 * rebuilds the header through updateTitle, fills and colours the fields, and sets both buttons
 * through updateLoggingButton. The title given to setTitle is shared state: it adds text and the
 * watch id to the header and gates the logging button, and clearBattery removes it. A value of -1
 * marks any reading, hour or minute as missing.
 */
package com.lf.battman.panel;

import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.beans.Beans;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * This panel displays various measurement values.
 */
public class BatteryPanel extends JPanel {

    /**
     * Formats the hours and minutes of the header with at least two digits, so 5 becomes "05".
     */
    public static DecimalFormat TWO_DIGITS = new DecimalFormat("00");

    /* name of the bay */
    protected String bayName = null;

    /**
     * Holds the serial device weakly, so this panel does not keep it reachable.
     */
    protected WeakReference batteryRef = null;

    /**
     * Set only through setTitle and cleared by clearBattery. While it is non-null, the header
     * shows it together with the watch id, and the logging button may be enabled.
     */
    protected String title = null;

    /**
     * Starts true and is replaced on every setMeasurement call. updateLoggingButton reads it to
     * decide whether logging may be enabled.
     */
    protected boolean empty = true;

    /**
     * Designer-only constructor. It builds the components first, so a GUI builder can show the
     * layout, then throws unless Beans reports design time.
     */
    public BatteryPanel() throws InstantiationException {
        initComponents();

        if (!Beans.isDesignTime()) {
            throw new InstantiationException("Do not use this constructor!");
        }
    }

    /**
     * Runtime constructor for one bay. The bay text fills the large bay label.
     */
    public BatteryPanel(String bay, SerialDevice serialDev) {
        initComponents();

        AppCore.getTextCount(this, BatteryPanel.class);
        this.bayName = bay;
        labelBay_I18N.setText(bay);
        batteryRef = new WeakReference(serialDev);

        // Starts with every value missing, the slot empty and watch id -1. This blanks all fields,
        // hides the unit labels, shows the grey logging icon and leaves the logging button
        // disabled.
        setMeasurement(-1, -1, null, null, -1.0d, -1.0d, -1.0d, -1.0d, true,
                       -1, false, false, -1, false);
    }

    /**
     * Display some measurement values.
     * 
     * @param hours
     *            hours, maybe -1 for invalid
     * @param minutes
     *            minutes, maybe -1 for invalid
     * @param label
     *            status label
     * @param name
     *            status code
     * @param voltage
     *            voltage
     * @param current
     *            current
     * @param charge
     *            charge
     * @param discharge
     *            discharge
     * @param empty
     *            empty slot indicator
     * @param watchId
     *            watch id, negative if no logging is active
     * @param highlightCharge
     *            highlight the charge field
     * @param highlightDischarge
     *            highlight the discharge field
     * @param loggingType
     *            logging type (1 database, 2 database error, 4 file)
     * @param loggingBlocked
     *            disables the logging button
     */
    public void setMeasurement(int hours, int minutes, String label, String name,
                               double voltage, double current,
                               double charge, double discharge, boolean empty,
                               int watchId, boolean highlightCharge,
                               boolean highlightDischarge,
                               int loggingType, boolean loggingBlocked) {
        // Must be stored before updateLoggingButton runs at the end, because that method reads the
        // field rather than a parameter.
        this.empty = empty;
        updateTitle(hours, minutes, label, name, empty, watchId);

        // Empty slots get the look-and-feel's inactive text-field background. Highlighted values
        // get the "ok" colour.
        Color backInactive =
            javax.swing.UIManager.getDefaults().getColor("TextField.inactiveBackground");
        Color backHighlight = ImageUtil.okColor;
        Color labelColor = ImageUtil.errorColor;

        // A status code overrides the label. With label "Charging" and name "CHA", the status
        // shows "CHA" in the error colour. A label alone stays black.
        String info = null;
        Color infoC = Color.BLACK;
        if (label != null) {
            info = label;
        }
        if (name != null) {
            info = name;
            // set a special color depending on the status code
            if (name.equals("RDY") ||
                name.equals("TRI")) {
                infoC = backHighlight.darker();
            } else {
                infoC = labelColor;
            }
        }
        // With neither label nor name, the status is blanked and the tooltip is null.
        statusLabel.setText(info != null ? info : "");
        statusLabel.setToolTipText(info);
        statusLabel.setForeground(infoC);

        // Text is shown only when the value is not -1 and the slot is occupied. Otherwise null
        // clears the field, and the tooltip copies whatever the field now holds.
        chargeField.setText(charge != -1.0d && !empty ? String.valueOf(charge) :
                            null);
        chargeField.setToolTipText(chargeField.getText());
        // Background priority is: empty slot, then the highlight flag, then plain white.
        chargeField.setBackground(empty ? backInactive : highlightCharge ?
                                  backHighlight : Color.WHITE);
        // Unit labels hide only for the -1 sentinel. The empty flag does not affect them.
        chargeUnitLabel.setVisible(charge != -1.0d);

        dischargeField.setText(discharge != -1.0d && !empty ?
                               String.valueOf(discharge) : null);
        dischargeField.setToolTipText(dischargeField.getText());
        dischargeField.setBackground(empty ? backInactive : highlightDischarge ?
                                     backHighlight : Color.WHITE);
        dischargeUnitLabel.setVisible(discharge != -1.0d);

        voltageField.setText(voltage != -1.0d && !empty ?
                             String.valueOf(voltage) : null);
        voltageField.setToolTipText(voltageField.getText());
        // Voltage and current have no highlight flag, so they are only ever inactive or white.
        voltageField.setBackground(empty ? backInactive : Color.WHITE);
        voltageUnitLabel.setVisible(voltage != -1.0d);

        currentField.setText(current != -1.0d && !empty ?
                             String.valueOf(current) : null);
        currentField.setToolTipText(currentField.getText());
        currentField.setBackground(empty ? backInactive : Color.WHITE);
        currentUnitLabel.setVisible(current != -1.0d);

        // Re-enabled on each update because updateLoggingButton may disable it again while logging
        // is active.
        buttonBattery_I18N.setEnabled(true);
        updateLoggingButton(loggingType, watchId, loggingBlocked);
        // Revalidates and repaints because unit-label visibility may have changed the layout.
        contentPanel.invalidate();
        contentPanel.repaint();
    }

    /**
     * Builds the header from the localized BORDER_TITLE, then appends the stored title, label and
     * name, each after three spaces. It reads the stored title, not a parameter, so setTitle must
     * come before this call to take effect.
     */
    protected void updateTitle(int hours, int minutes, String label,
                               String name, boolean empty, int watchId) {
        String title = AppCore.getText(getClass(), "BORDER_TITLE");
        if (this.title != null) {
            title += "   " + this.title;
        }
        if (label != null) {
            title += "   " + label;
        }
        if (name != null) {
            title += "   " + name;
        }
        if (this.title != null) {
            // The watch id appears only while a title is set, as its absolute value. Watch id -7
            // gives "[#7]". Integer.MIN_VALUE is skipped because negating it overflows back to
            // itself.
            if (watchId >= 0) {
                title += "   [#" + watchId + ']';
            } else if (watchId != Integer.MIN_VALUE) {
                title += "   [#" + (watchId * -1) + ']';
            }
        }
        // The pattern's parentheses are only a group, so it matches the literal "--:--" wherever
        // the localized text contains it. Hours 3 and minutes 7 give "03:07". With either part -1,
        // or an empty slot, the placeholder stays.
        if (hours != -1 && minutes != -1 && !empty) {
            title =
                    title.replaceAll("(--:--)", TWO_DIGITS.format(hours) + ':' +
                                     TWO_DIGITS.format(minutes));
        }
        timeLabel.setText(title);
    }

    /**
     * Chooses the logging icon and tooltip from the watch id and logging type. A negative watch id
     * always means no logging, whatever the type. Types 1, 2 and 4 select green, red and yellow
     * and lock the battery button. Any other type with a non-negative id leaves the current icon
     * and tooltip in place and the battery button enabled.
     */
    public void updateLoggingButton(int loggingType, int watchId,
                                    boolean loggingBlocked) {
        String resourceID = null;
        String info = null;
        boolean enableBatteryButtonReally = true;
        if (watchId < 0) {
            resourceID =
                    "/com/lf/battman/resource/bullet_ball_glass_grey_24.png";
            info = AppCore.getText(getClass(), "TIP_NOLOG");
        } else if (loggingType == 1) {
            resourceID =
                    "/com/lf/battman/resource/bullet_ball_glass_green_24.png";
            info = AppCore.getText(getClass(), "TIP_DBLOG");
            // the battery can't be changed while logging is active
            enableBatteryButtonReally = false;
        } else if (loggingType == 2) {
            resourceID =
                    "/com/lf/battman/resource/bullet_ball_glass_red_24.png";
            info = AppCore.getText(getClass(), "TIP_DBLOG_ERROR");
            // the battery can't be changed while logging is active
            enableBatteryButtonReally = false;
        } else if (loggingType == 4) {
            resourceID =
                    "/com/lf/battman/resource/bullet_ball_glass_yellow_24.png";
            info = AppCore.getText(getClass(), "TIP_FILELOG");
            // the battery can't be changed while logging is active
            enableBatteryButtonReally = false;
        }
        // Absolute classpath paths. If the image or text is missing, the icon and tooltip simply
        // stay unchanged.
        URL resource = resourceID != null ? getClass().getResource(resourceID) : null;
        if (resource != null && info != null) {
            // The icon is obtained from ResourceManager by URL string and cast, so that manager
            // must return an ImageIcon for these images.
            ImageIcon ico =
                (ImageIcon) ResourceManager.getInstance().request(resource.toString());
            buttonLogging_I18N.setIcon(ico);
            buttonLogging_I18N.setToolTipText(info);
        }
        buttonBattery_I18N.setEnabled(enableBatteryButtonReally);
        // Logging needs an occupied slot, a title set through setTitle and no block from the
        // caller. All three are rechecked on every call.
        buttonLogging_I18N.setEnabled(!empty && title != null &&
                                      !loggingBlocked);
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Drops the title and redraws the header with no time or status, so the watch id disappears
     * too. The buttons keep their state until the next setMeasurement or updateLoggingButton call.
     */
    public void clearBattery() {
        title = null;
        // reset the title
        updateTitle(-1, -1, null, null, empty, -1);
    }

    /**
     * Only stores the value. The header and the logging button pick it up on the next update.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Exposed so callers can attach their own listeners. The panel adds none to either button
     * itself.
     */
    public JButton getBatteryButton() {
        return buttonBattery_I18N;
    }

    public JButton getLoggingButton() {
        return buttonLogging_I18N;
    }

    // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the component tree. A three-row header grid sits at the top of the content panel,
        // and the content panel sits at the top of this panel.
        contentPanel = new JPanel();
        JPanel labelsPanel = new JPanel();
        timeLabel = new JLabel();
        labelBay_I18N = new JLabel();
        labelCharge_I18N = new JLabel();
        chargeField = new JTextField();
        chargeUnitLabel = new JLabel();
        labelVoltage_I18N = new JLabel();
        voltageField = new JTextField();
        voltageUnitLabel = new JLabel();
        JPanel statusPanel = new JPanel();
        statusLabel = new JLabel();
        labelDischarge_I18N = new JLabel();
        dischargeField = new JTextField();
        dischargeUnitLabel = new JLabel();
        labelCurrent_I18N = new JLabel();
        currentField = new JTextField();
        currentUnitLabel = new JLabel();
        JToolBar barLogging = new JToolBar();
        buttonBattery_I18N = new JButton();
        buttonLogging_I18N = new JButton();

        //======== this ========
        setLayout(new BorderLayout());

        //======== contentPanel ========
        {
            contentPanel.setOpaque(false);
            contentPanel.setLayout(new BorderLayout());

            //======== labelsPanel ========
            {
                labelsPanel.setOpaque(false);
                labelsPanel.setBorder(new EmptyBorder(0, 5, 2, 5));
                // Eleven columns: 10-pixel spacers in columns 1 and 5 and fixed 55-pixel value
                // columns 3 and 7. Columns 9 and 10 hold the status and toolbar, and column 10
                // takes any spare width. Rows are the header, then two 25-pixel value rows.
                labelsPanel.setLayout(new TableLayout(new double[][]{
                    {TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 55, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 55, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                    {TableLayout.PREFERRED, 25, 25}}));
                ((TableLayout)labelsPanel.getLayout()).setHGap(2);

                //---- timeLabel ----
                timeLabel.setText("[--:--]");
                // Spans all eleven columns of row 0. The placeholder text is replaced on the first
                // updateTitle call.
                labelsPanel.add(timeLabel, new TableLayoutConstraints(0, 0, 10, 0, TableLayout.FULL, TableLayout.FULL));

                //---- labelBay_I18N ----
                labelBay_I18N.setText("#");
                labelBay_I18N.setFont(new Font("Tahoma", Font.BOLD, 36));
                // Spans both value rows in column 0 and is pinned to the top.
                labelsPanel.add(labelBay_I18N, new TableLayoutConstraints(0, 1, 0, 2, TableLayout.FULL, TableLayout.TOP));

                //---- labelCharge_I18N ----
                labelCharge_I18N.setText("C=");
                labelsPanel.add(labelCharge_I18N, new TableLayoutConstraints(2, 1, 2, 1, TableLayout.FULL, TableLayout.FULL));

                //---- chargeField ----
                chargeField.setEditable(false);
                chargeField.setHorizontalAlignment(SwingConstants.RIGHT);
                // Charge and discharge fill columns 2 to 4 of rows 1 and 2. Voltage and current
                // fill columns 6 to 8 of the same rows.
                labelsPanel.add(chargeField, new TableLayoutConstraints(3, 1, 3, 1, TableLayout.FULL, TableLayout.CENTER));

                //---- chargeUnitLabel ----
                chargeUnitLabel.setText("mAh");
                labelsPanel.add(chargeUnitLabel, new TableLayoutConstraints(4, 1, 4, 1, TableLayout.FULL, TableLayout.FULL));

                //---- labelVoltage_I18N ----
                labelVoltage_I18N.setText("U=");
                labelsPanel.add(labelVoltage_I18N, new TableLayoutConstraints(6, 1, 6, 1, TableLayout.FULL, TableLayout.FULL));

                //---- voltageField ----
                voltageField.setEditable(false);
                voltageField.setHorizontalAlignment(SwingConstants.RIGHT);
                labelsPanel.add(voltageField, new TableLayoutConstraints(7, 1, 7, 1, TableLayout.FULL, TableLayout.CENTER));

                //---- voltageUnitLabel ----
                voltageUnitLabel.setText("V");
                labelsPanel.add(voltageUnitLabel, new TableLayoutConstraints(8, 1, 8, 1, TableLayout.FULL, TableLayout.FULL));

                //======== statusPanel ========
                {
                    statusPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
                    statusPanel.setOpaque(false);
                    statusPanel.setLayout(new TableLayout(new double[][]{
                        {TableLayout.PREFERRED},
                        {25}}));
                    ((TableLayout)statusPanel.getLayout()).setHGap(2);

                    //---- statusLabel ----
                    statusLabel.setText("CHA");
                    statusLabel.setFont(new Font("Tahoma", Font.BOLD, 20));
                    statusPanel.add(statusLabel, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.TOP));
                }
                // The status code takes column 9 of the first value row. The toolbar below spans
                // columns 9 and 10 of the second row.
                labelsPanel.add(statusPanel, new TableLayoutConstraints(9, 1, 9, 1, TableLayout.FULL, TableLayout.FULL));

                //---- labelDischarge_I18N ----
                labelDischarge_I18N.setText("D=");
                labelsPanel.add(labelDischarge_I18N, new TableLayoutConstraints(2, 2, 2, 2, TableLayout.FULL, TableLayout.FULL));

                //---- dischargeField ----
                dischargeField.setEditable(false);
                dischargeField.setHorizontalAlignment(SwingConstants.RIGHT);
                labelsPanel.add(dischargeField, new TableLayoutConstraints(3, 2, 3, 2, TableLayout.FULL, TableLayout.CENTER));

                //---- dischargeUnitLabel ----
                dischargeUnitLabel.setText("mAh");
                labelsPanel.add(dischargeUnitLabel, new TableLayoutConstraints(4, 2, 4, 2, TableLayout.FULL, TableLayout.FULL));

                //---- labelCurrent_I18N ----
                labelCurrent_I18N.setText("I=");
                labelsPanel.add(labelCurrent_I18N, new TableLayoutConstraints(6, 2, 6, 2, TableLayout.FULL, TableLayout.FULL));

                //---- currentField ----
                currentField.setEditable(false);
                currentField.setHorizontalAlignment(SwingConstants.RIGHT);
                labelsPanel.add(currentField, new TableLayoutConstraints(7, 2, 7, 2, TableLayout.FULL, TableLayout.CENTER));

                //---- currentUnitLabel ----
                currentUnitLabel.setText("mA");
                labelsPanel.add(currentUnitLabel, new TableLayoutConstraints(8, 2, 8, 2, TableLayout.FULL, TableLayout.FULL));

                //======== barLogging ========
                {
                    barLogging.setFloatable(false);
                    barLogging.setRollover(true);
                    barLogging.setOpaque(false);

                    //---- buttonBattery_I18N ----
                    buttonBattery_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/battery_16.png")));
                    buttonBattery_I18N.setToolTipText("Set a battery from the connected database");
                    buttonBattery_I18N.setOpaque(false);
                    barLogging.add(buttonBattery_I18N);

                    //---- buttonLogging_I18N ----
                    buttonLogging_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/battman/resource/bullet_ball_glass_grey_24.png")));
                    buttonLogging_I18N.setToolTipText("Start logging the measurement data into the database, please a choose a battery first");
                    buttonLogging_I18N.setOpaque(false);
                    barLogging.add(buttonLogging_I18N);
                }
                labelsPanel.add(barLogging, new TableLayoutConstraints(9, 2, 10, 2, TableLayout.FULL, TableLayout.FULL));
            }
            contentPanel.add(labelsPanel, BorderLayout.NORTH);
        }
        // Placed at NORTH, so the panel keeps its preferred height when it is given extra space.
        add(contentPanel, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    protected JPanel contentPanel;
    private JLabel timeLabel;
    protected JLabel labelBay_I18N;
    private JLabel labelCharge_I18N;
    private JTextField chargeField;
    private JLabel chargeUnitLabel;
    private JLabel labelVoltage_I18N;
    private JTextField voltageField;
    private JLabel voltageUnitLabel;
    private JLabel statusLabel;
    private JLabel labelDischarge_I18N;
    private JTextField dischargeField;
    private JLabel dischargeUnitLabel;
    private JLabel labelCurrent_I18N;
    private JTextField currentField;
    private JLabel currentUnitLabel;
    private JButton buttonBattery_I18N;
    private JButton buttonLogging_I18N;
    // JFormDesigner - End of variables declaration //GEN-END:variables
}
