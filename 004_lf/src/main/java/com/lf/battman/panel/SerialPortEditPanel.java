/*
 * Shows six serial-port settings (interface, baud rate, data bits, stop bits, parity, flow
 * control) as labelled combo boxes in a grid of three rows and two columns, and moves them to and
 * from a Properties object under the keys INTERFACE, BAUDRATE, DATABITS, STOPBITS, PARITY and
 * FLOWCONTROL. The constructor builds the components and then, outside design time, fills every
 * combo. loadProperties must run after that, because it selects from entries the combos already
 * hold, and it hides each row whose key is absent. storeProperties writes back the value of each
 * selected ComboItem. setFieldsEnabled shares state with storeProperties: a disabled interface
 * combo turns storing into a no-op.
 */
package com.lf.battman.panel;

import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.core.AppCore;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.beans.Beans;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class SerialPortEditPanel extends JPanel {

    /**
     * initComponents must run first because every later step reads fields it assigns; before it
     * runs they are all null.
     */
    public SerialPortEditPanel() {
        initComponents();

        // In a GUI builder Beans.isDesignTime() is true, so the panel stops here. It then keeps
        // the fixed texts and the fixed Serial Settings border from initComponents, has empty
        // combos and makes no AppCore or DeviceDialogs calls.
        if (Beans.isDesignTime()) {
            return;
        }

        AppCore.getTextCount(this, SerialPortEditPanel.class);

        // Replaces the fixed Serial Settings title from initComponents with the text AppCore
        // returns for BORDER_TITLE.
        setBorderVisible(true);
        // Each combo gets its entries from a DeviceDialogs helper called with null and false; the
        // helper names are used as they stand. The combos are filled only here, and loadProperties
        // never refills them, so its selections depend on what these calls put in.
        DeviceDialogs.fillGroupCombo(interfaceCombo, null, false);
        DeviceDialogs.fillRegionCombo(baudRateCombo, null, false);
        DeviceDialogs.fillLevelCombo(dataBitsCombo, null, false);
        DeviceDialogs.fillPriorityCombo(stopBitsCombo, null, false);
        DeviceDialogs.fillModelCombo(parityCombo, null, false);
        DeviceDialogs.fillLocaleCombo(flowControlCombo, null, false);
    }

    /**
     * Handles each of the six keys the same way. A null value, meaning the key is absent, hides
     * that setting's whole row panel. A present value shows the row, selects whatever
     * ComboUtil.findItem returns for that string and puts the raw string in the tooltip. Example:
     * props holding only BAUDRATE=9600 leaves the baud-rate row visible with tooltip 9600 and
     * hides the other five rows.
     */
    public void loadProperties(Properties props) {
        // getProperty also consults the Properties defaults table, so a key supplied only as a
        // default counts as present and its row is shown.
        String interfaceName = props.getProperty("INTERFACE");
        interfacePanel.setVisible(interfaceName != null);
        interfaceCombo.setSelectedItem(ComboUtil.findItem(interfaceCombo, interfaceName));
        // For an absent key String.valueOf gives the four-character text null, but that tooltip
        // sits on a combo inside a row that was just hidden.
        interfaceCombo.setToolTipText(String.valueOf(interfaceName));

        String baudRateName = props.getProperty("BAUDRATE");
        baudRatePanel.setVisible(baudRateName != null);
        baudRateCombo.setSelectedItem(ComboUtil.findItem(baudRateCombo, baudRateName));
        baudRateCombo.setToolTipText(String.valueOf(baudRateName));

        String dataBitsName = props.getProperty("DATABITS");
        dataBitsPanel.setVisible(dataBitsName != null);
        dataBitsCombo.setSelectedItem(ComboUtil.findItem(dataBitsCombo, dataBitsName));
        dataBitsCombo.setToolTipText(String.valueOf(dataBitsName));

        String stopBitsName = props.getProperty("STOPBITS");
        stopBitsPanel.setVisible(stopBitsName != null);
        stopBitsCombo.setSelectedItem(ComboUtil.findItem(stopBitsCombo, stopBitsName));
        stopBitsCombo.setToolTipText(String.valueOf(stopBitsName));

        String parityName = props.getProperty("PARITY");
        parityPanel.setVisible(parityName != null);
        parityCombo.setSelectedItem(ComboUtil.findItem(parityCombo, parityName));
        parityCombo.setToolTipText(String.valueOf(parityName));

        String flowControlName = props.getProperty("FLOWCONTROL");
        flowControlPanel.setVisible(flowControlName != null);
        flowControlCombo.setSelectedItem(ComboUtil.findItem(flowControlCombo, flowControlName));
        flowControlCombo.setToolTipText(String.valueOf(flowControlName));

        // The labels go in two groups that match the grid columns. Interface, Data Bits and Parity
        // are in column 0, and Baud Rate, Stop Bits and Flow Control are in column 1, so each call
        // handles the labels of one column together.
        ImageUtil.alignComponents(new Component[]{labelInterface_I18N, labelDatabits_I18N, labelParity_I18N});
        ImageUtil.alignComponents(new Component[]{labelBaudrate_I18N, labelStopbits_I18N, labelFlowControl_I18N});

        // Rows may just have been shown or hidden, so gridPanel is marked invalid for the next
        // layout pass and repainted to match the new set of visible rows.
        gridPanel.invalidate();
        gridPanel.repaint();
    }

    /**
     * The title is looked up with this.getClass(), so an instance of a subclass asks AppCore for
     * BORDER_TITLE under its own class rather than under SerialPortEditPanel. Passing false
     * removes the border entirely, which hasBorder then reports.
     */
    public void setBorderVisible(boolean visible) {
        if (visible) {
            String title = AppCore.getText(this.getClass(), "BORDER_TITLE");
            panelBaseProps_I18N.setBorder(
                    new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP)
            );
        } else {

            panelBaseProps_I18N.setBorder(null);
        }
    }

    /**
     * Returns false only while panelBaseProps_I18N has no border, as after
     * setBorderVisible(false). The fixed border from initComponents also counts as a border.
     */
    public boolean hasBorder() {
        return panelBaseProps_I18N.getBorder() != null;
    }

    /**
     * Enables or disables all six combos together. storeProperties checks only interfaceCombo, so
     * calling this with false also stops storeProperties from writing anything.
     */
    public void setFieldsEnabled(boolean enabled) {
        interfaceCombo.setEnabled(enabled);
        baudRateCombo.setEnabled(enabled);
        dataBitsCombo.setEnabled(enabled);
        stopBitsCombo.setEnabled(enabled);
        parityCombo.setEnabled(enabled);
        flowControlCombo.setEnabled(enabled);
    }

    /**
     * Writes the value of each selected ComboItem as a string under its key, replacing any
     * existing entry. A combo with no selection leaves its key untouched and never removes it.
     * Rows hidden by loadProperties are still written when their combo has a selection, because
     * visibility is not checked. Every non-null selection must be a ComboItem, or the cast throws
     * ClassCastException.
     */
    public void storeProperties(Properties props) {
        // A disabled interfaceCombo means nothing is stored at all; the enabled state of the other
        // five combos is never checked.
        if (!interfaceCombo.isEnabled()) {
            return;
        }
        if (interfaceCombo.getSelectedItem() != null)
            props.setProperty("INTERFACE", String.valueOf(((ComboItem) interfaceCombo.getSelectedItem()).getValue()));
        // String.valueOf turns the item's value into text: a value of the Integer 9600 is stored
        // as the string 9600, and a null value as the text null.
        if (baudRateCombo.getSelectedItem() != null)
            props.setProperty("BAUDRATE", String.valueOf(((ComboItem) baudRateCombo.getSelectedItem()).getValue()));
        if (dataBitsCombo.getSelectedItem() != null)
            props.setProperty("DATABITS", String.valueOf(((ComboItem) dataBitsCombo.getSelectedItem()).getValue()));
        if (stopBitsCombo.getSelectedItem() != null)
            props.setProperty("STOPBITS", String.valueOf(((ComboItem) stopBitsCombo.getSelectedItem()).getValue()));
        if (parityCombo.getSelectedItem() != null)
            props.setProperty("PARITY", String.valueOf(((ComboItem) parityCombo.getSelectedItem()).getValue()));
        if (flowControlCombo.getSelectedItem() != null)
            props.setProperty("FLOWCONTROL", String.valueOf(((ComboItem) flowControlCombo.getSelectedItem()).getValue()));
    }

    /**
     * Each setting has a private row panel, which loadProperties shows or hides, holding a
     * protected label and combo; mainPanel, panelBaseProps_I18N and gridPanel are the nested
     * containers above the rows.
     */
    protected JPanel mainPanel;
    protected JPanel panelBaseProps_I18N;
    protected JPanel gridPanel;
    private JPanel interfacePanel;
    protected JLabel labelInterface_I18N;
    protected JComboBox interfaceCombo;
    private JPanel baudRatePanel;
    protected JLabel labelBaudrate_I18N;
    protected JComboBox baudRateCombo;
    private JPanel dataBitsPanel;
    protected JLabel labelDatabits_I18N;
    protected JComboBox dataBitsCombo;
    private JPanel stopBitsPanel;
    protected JLabel labelStopbits_I18N;
    protected JComboBox stopBitsCombo;
    private JPanel parityPanel;
    protected JLabel labelParity_I18N;
    protected JComboBox parityCombo;
    private JPanel flowControlPanel;
    protected JLabel labelFlowControl_I18N;
    protected JComboBox flowControlCombo;

    /**
     * Builds the nesting in four levels. This panel, with a BorderLayout, holds mainPanel in its
     * center; mainPanel holds panelBaseProps_I18N; that holds gridPanel; and each of gridPanel's
     * six cells holds one row panel with a label and a combo.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        panelBaseProps_I18N = new JPanel();
        gridPanel = new JPanel();
        interfacePanel = new JPanel();
        labelInterface_I18N = new JLabel();
        interfaceCombo = new JComboBox();
        baudRatePanel = new JPanel();
        labelBaudrate_I18N = new JLabel();
        baudRateCombo = new JComboBox();
        dataBitsPanel = new JPanel();
        labelDatabits_I18N = new JLabel();
        dataBitsCombo = new JComboBox();
        stopBitsPanel = new JPanel();
        labelStopbits_I18N = new JLabel();
        stopBitsCombo = new JComboBox();
        parityPanel = new JPanel();
        labelParity_I18N = new JLabel();
        parityCombo = new JComboBox();
        flowControlPanel = new JPanel();
        labelFlowControl_I18N = new JLabel();
        flowControlCombo = new JComboBox();

        //======== this ========
        setLayout(new BorderLayout());

        //======== mainPanel ========
        {
            // One FILL column and one PREFERRED row, so the content stretches to the full width
            // but keeps its preferred height; the vertical gap of 15 only separates rows, and
            // there is just one.
            mainPanel.setLayout(new TableLayout(new double[][] {
                    {TableLayout.FILL},
                    {TableLayout.PREFERRED}}));
            ((TableLayout)mainPanel.getLayout()).setVGap(15);

            //======== panelBaseProps_I18N ========
            {
                // Fixed title for design time; outside design time the constructor replaces it
                // through setBorderVisible(true).
                panelBaseProps_I18N.setBorder(new TitledBorder(null, "Serial Settings", TitledBorder.LEADING, TitledBorder.TOP));
                panelBaseProps_I18N.setLayout(new TableLayout(new double[][] {
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED}}));
                ((TableLayout)panelBaseProps_I18N.getLayout()).setVGap(2);

                //======== gridPanel ========
                {
                    // Insets of 5 on the top, left and right and none at the bottom; each row
                    // panel adds its own 5-pixel bottom inset instead.
                    gridPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
                    // The first column is PREFERRED and takes the preferred width of its widest
                    // row panel, while the second is FILL and takes all spare width. The three
                    // PREFERRED rows hold two settings each, 15 pixels apart horizontally.
                    gridPanel.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.FILL},
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                    ((TableLayout)gridPanel.getLayout()).setHGap(15);

                    //======== interfacePanel ========
                    {
                        // Every row panel follows this pattern: a PREFERRED label column, a FILL
                        // combo column 10 pixels to its right, and a 5-pixel bottom inset that
                        // separates the grid rows.
                        interfacePanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        interfacePanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout)interfacePanel.getLayout()).setHGap(10);
                        ((TableLayout)interfacePanel.getLayout()).setVGap(5);

                        //---- labelInterface_I18N ----
                        labelInterface_I18N.setText("Interface");
                        interfacePanel.add(labelInterface_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- interfaceCombo ----
                        interfaceCombo.setFont(interfaceCombo.getFont().deriveFont(interfaceCombo.getFont().getStyle() & ~Font.BOLD));
                        // The line above clears only the bold bit of the current style: for
                        // BOLD|ITALIC, 1|2 = 3, and 3 & ~1 gives 2, plain italic. LEFT keeps the
                        // combo at its preferred width at the left of its FILL column instead of
                        // stretching it, and FULL fills the row height.
                        interfacePanel.add(interfaceCombo, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // TableLayoutConstraints take the first column, first row, last column and
                    // last row, then the alignments. So (0,0,0,0) is the top-left cell; baud rate
                    // goes to (1,0), data bits to (0,1), stop bits to (1,1), parity to (0,2) and
                    // flow control to (1,2).
                    gridPanel.add(interfacePanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== baudRatePanel ========
                    {
                        baudRatePanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        baudRatePanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout)baudRatePanel.getLayout()).setHGap(10);
                        ((TableLayout)baudRatePanel.getLayout()).setVGap(5);

                        //---- labelBaudrate_I18N ----
                        labelBaudrate_I18N.setText("Baud Rate");
                        baudRatePanel.add(labelBaudrate_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- baudRateCombo ----
                        baudRateCombo.setFont(baudRateCombo.getFont().deriveFont(baudRateCombo.getFont().getStyle() & ~Font.BOLD));
                        baudRatePanel.add(baudRateCombo, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // Top-right cell, next to Interface in the same grid row.
                    gridPanel.add(baudRatePanel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== dataBitsPanel ========
                    {
                        dataBitsPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        dataBitsPanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout)dataBitsPanel.getLayout()).setHGap(10);
                        ((TableLayout)dataBitsPanel.getLayout()).setVGap(5);

                        //---- labelDatabits_I18N ----
                        labelDatabits_I18N.setText("Data Bits");
                        dataBitsPanel.add(labelDatabits_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- dataBitsCombo ----
                        dataBitsCombo.setFont(dataBitsCombo.getFont().deriveFont(dataBitsCombo.getFont().getStyle() & ~Font.BOLD));
                        dataBitsPanel.add(dataBitsCombo, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // Second grid row, left column; its label is grouped with Interface and Parity
                    // in loadProperties.
                    gridPanel.add(dataBitsPanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== stopBitsPanel ========
                    {
                        stopBitsPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        stopBitsPanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout)stopBitsPanel.getLayout()).setHGap(10);
                        ((TableLayout)stopBitsPanel.getLayout()).setVGap(5);

                        //---- labelStopbits_I18N ----
                        labelStopbits_I18N.setText("Stop Bits");
                        stopBitsPanel.add(labelStopbits_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- stopBitsCombo ----
                        stopBitsCombo.setFont(stopBitsCombo.getFont().deriveFont(stopBitsCombo.getFont().getStyle() & ~Font.BOLD));
                        stopBitsPanel.add(stopBitsCombo, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // Second grid row, right column, beside Data Bits.
                    gridPanel.add(stopBitsPanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== parityPanel ========
                    {
                        parityPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        parityPanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout)parityPanel.getLayout()).setHGap(10);
                        ((TableLayout)parityPanel.getLayout()).setVGap(5);

                        //---- labelParity_I18N ----
                        labelParity_I18N.setText("Parity");
                        parityPanel.add(labelParity_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                        // The parity combo is added with the font it was created with, unlike the
                        // combos above it.
                        parityPanel.add(parityCombo, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    gridPanel.add(parityPanel, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== flowControlPanel ========
                    {
                        flowControlPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        flowControlPanel.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout)flowControlPanel.getLayout()).setHGap(10);
                        ((TableLayout)flowControlPanel.getLayout()).setVGap(5);

                        //---- labelFlowControl_I18N ----
                        labelFlowControl_I18N.setText("Flow Control");
                        flowControlPanel.add(labelFlowControl_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                        // Bottom-right cell (1,2) holds the last of the six settings.
                        flowControlPanel.add(flowControlCombo, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    gridPanel.add(flowControlPanel, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                }
                // gridPanel fills the single cell of the bordered panel, so the titled border
                // wraps the whole grid.
                panelBaseProps_I18N.add(gridPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
            }
            mainPanel.add(panelBaseProps_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        }
        // mainPanel fills the center of this panel's BorderLayout, so the whole form resizes with
        // the panel.
        add(mainPanel, BorderLayout.CENTER);
    }
}
