/*
 * Shows the same six serial-port settings as read-only text, with bold captions beside plain value
 * labels in a grid of three rows and two columns, using the same Properties keys as the edit
 * panel. The constructor builds the components and, outside design time, sets the border title
 * from AppCore. loadProperties then copies each value into its label. Interface, baud rate and
 * data bits are shown as stored, while stop bits, parity and flow control are first passed through
 * SerialDevice name lookups. Unlike the edit panel, no row is ever hidden and nothing is written
 * back.
 */
package com.lf.battman.panel;

import com.lf.battman.core.AppCore;
import com.lf.battman.serial.SerialDevice;
import com.lf.commons.gui.ImageUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.beans.Beans;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class SerialPortInfoPanel extends JPanel {

    /**
     * initComponents has to come first, since setBorderVisible and loadProperties use the fields
     * it assigns.
     */
    public SerialPortInfoPanel() {
        initComponents();

        // Inside a GUI builder the panel keeps the fixed captions and the fixed Serial Settings
        // border and makes no AppCore calls.
        if (Beans.isDesignTime()) {
            return;
        }

        AppCore.getTextCount(this, SerialPortInfoPanel.class);

        // Swaps the fixed Serial Settings title for the AppCore text under BORDER_TITLE.
        setBorderVisible(true);
    }

    /**
     * Each tooltip is read back from its label after setText, so it matches the shown text. For
     * interface, baud rate and data bits, a missing key passes null to setText, which leaves the
     * label empty, and setToolTipText(null) turns the tooltip off. The row stays visible either
     * way.
     */
    public void loadProperties(Properties props) {
        String interfaceValue = props.getProperty("INTERFACE");
        interfaceValueLabel.setText(interfaceValue);
        interfaceValueLabel.setToolTipText(interfaceValueLabel.getText());

        // Shown exactly as stored, for example 9600 for BAUDRATE=9600, with no lookup or
        // formatting.
        String baudRateValue = props.getProperty("BAUDRATE");
        baudRateValueLabel.setText(baudRateValue);
        baudRateValueLabel.setToolTipText(baudRateValueLabel.getText());

        String dataBitsValue = props.getProperty("DATABITS");
        dataBitsValueLabel.setText(dataBitsValue);
        dataBitsValueLabel.setToolTipText(dataBitsValueLabel.getText());

        // The shown text is the name SerialDevice.getStopBitName returns for the stored string,
        // not the string itself; what appears for an absent key depends on that lookup. Parity and
        // flow control below work the same way with their own SerialDevice lookups.
        String stopBitsValue = SerialDevice.getStopBitName(props.getProperty("STOPBITS"));
        stopBitsValueLabel.setText(stopBitsValue);
        stopBitsValueLabel.setToolTipText(stopBitsValueLabel.getText());

        String parityValue = SerialDevice.getParityName(props.getProperty("PARITY"));
        parityValueLabel.setText(parityValue);
        parityValueLabel.setToolTipText(parityValueLabel.getText());

        String flowControlValue = SerialDevice.getFlowControlName(props.getProperty("FLOWCONTROL"));
        flowControlValueLabel.setText(flowControlValue);
        flowControlValueLabel.setToolTipText(flowControlValueLabel.getText());

        // Grouped by grid column, as in the edit panel: the left-column captions together, then
        // the right-column captions.
        ImageUtil.alignComponents(new Component[]{labelInterface_I18N, labelDatabits_I18N, labelParity_I18N});
        ImageUtil.alignComponents(new Component[]{labelBaudrate_I18N, labelStopbits_I18N, labelFlowControl_I18N});
        // The value texts and therefore the row widths may have changed, so the grid is marked
        // invalid for the next layout pass and repainted.
        gridPanel.invalidate();
        gridPanel.repaint();
    }

    /**
     * The title comes from this.getClass(), so a subclass asks AppCore for BORDER_TITLE under its
     * own class. Passing false removes the border completely.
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
     * Returns false only after setBorderVisible(false) or some other code sets no border on
     * panelBaseProps_I18N; the initial fixed border counts as present.
     */
    public boolean hasBorder() {
        return panelBaseProps_I18N.getBorder() != null;
    }

    /**
     * For each setting there is a private row panel holding a protected bold caption label and a
     * protected value label that loadProperties fills.
     */
    protected JPanel mainPanel;
    protected JPanel panelBaseProps_I18N;
    protected JPanel gridPanel;
    private JPanel interfacePanel;
    protected JLabel labelInterface_I18N;
    protected JLabel interfaceValueLabel;
    private JPanel baudRatePanel;
    protected JLabel labelBaudrate_I18N;
    protected JLabel baudRateValueLabel;
    private JPanel dataBitsPanel;
    protected JLabel labelDatabits_I18N;
    protected JLabel dataBitsValueLabel;
    private JPanel stopBitsPanel;
    protected JLabel labelStopbits_I18N;
    protected JLabel stopBitsValueLabel;
    private JPanel parityPanel;
    protected JLabel labelParity_I18N;
    protected JLabel parityValueLabel;
    private JPanel flowControlPanel;
    protected JLabel labelFlowControl_I18N;
    protected JLabel flowControlValueLabel;

    /**
     * Builds the same nesting as the edit panel: this panel, then mainPanel, panelBaseProps_I18N,
     * gridPanel and six row panels, each holding a caption label and a value label.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        panelBaseProps_I18N = new JPanel();
        gridPanel = new JPanel();
        interfacePanel = new JPanel();
        labelInterface_I18N = new JLabel();
        interfaceValueLabel = new JLabel();
        baudRatePanel = new JPanel();
        labelBaudrate_I18N = new JLabel();
        baudRateValueLabel = new JLabel();
        dataBitsPanel = new JPanel();
        labelDatabits_I18N = new JLabel();
        dataBitsValueLabel = new JLabel();
        stopBitsPanel = new JPanel();
        labelStopbits_I18N = new JLabel();
        stopBitsValueLabel = new JLabel();
        parityPanel = new JPanel();
        labelParity_I18N = new JLabel();
        parityValueLabel = new JLabel();
        flowControlPanel = new JPanel();
        labelFlowControl_I18N = new JLabel();
        flowControlValueLabel = new JLabel();

        //======== this ========
        setLayout(new BorderLayout());

        //======== mainPanel ========
        {
            // A single FILL column and a single PREFERRED row: full width at preferred height. The
            // 15-pixel vertical gap has no second row to separate.
            mainPanel.setLayout(new TableLayout(new double[][]{
                    {TableLayout.FILL},
                    {TableLayout.PREFERRED}}));
            ((TableLayout) mainPanel.getLayout()).setVGap(15);

            //======== panelBaseProps_I18N ========
            {
                // Design-time title, replaced at run time by setBorderVisible(true).
                panelBaseProps_I18N.setBorder(new TitledBorder(null, "Serial Settings", TitledBorder.LEADING, TitledBorder.TOP));
                panelBaseProps_I18N.setLayout(new TableLayout(new double[][]{
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED}}));
                ((TableLayout) panelBaseProps_I18N.getLayout()).setVGap(2);

                //======== gridPanel ========
                {
                    // A 5-pixel margin on the top, left and right; the row panels supply the
                    // bottom spacing.
                    gridPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
                    // Both columns are FILL, so they share the width equally, unlike the edit
                    // panel, whose left column keeps its preferred width. The three PREFERRED rows
                    // each size to their tallest row panel.
                    gridPanel.setLayout(new TableLayout(new double[][]{
                            {TableLayout.FILL, TableLayout.FILL},
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                    ((TableLayout) gridPanel.getLayout()).setHGap(15);

                    //======== interfacePanel ========
                    {
                        // Each row panel has a PREFERRED caption column and a FILL value column 10
                        // pixels apart, plus a 5-pixel bottom inset.
                        interfacePanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        interfacePanel.setLayout(new TableLayout(new double[][]{
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout) interfacePanel.getLayout()).setHGap(10);
                        ((TableLayout) interfacePanel.getLayout()).setVGap(5);

                        //---- labelInterface_I18N ----
                        labelInterface_I18N.setText("Interface");
                        // Makes the caption bold by OR-ing Font.BOLD into its current style: PLAIN
                        // (0) becomes 0|1 = 1, BOLD, and a style that is already bold is left
                        // unchanged.
                        labelInterface_I18N.setFont(labelInterface_I18N.getFont().deriveFont(labelInterface_I18N.getFont().getStyle() | Font.BOLD));
                        interfacePanel.add(labelInterface_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- interfaceValueLabel ----
                        interfaceValueLabel.setFont(interfaceValueLabel.getFont().deriveFont(interfaceValueLabel.getFont().getStyle() & ~Font.BOLD));
                        // The value label clears the bold bit with the same AND-NOT step the edit
                        // panel applies to its combos. LEFT keeps the text at the left of the FILL
                        // column.
                        interfacePanel.add(interfaceValueLabel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // Cell (0,0), top-left. The other rows go to (1,0), (0,1), (1,1), (0,2) and
                    // (1,2), the same cells as in the edit panel.
                    gridPanel.add(interfacePanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== baudRatePanel ========
                    {
                        baudRatePanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        baudRatePanel.setLayout(new TableLayout(new double[][]{
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout) baudRatePanel.getLayout()).setHGap(10);
                        ((TableLayout) baudRatePanel.getLayout()).setVGap(5);

                        //---- labelBaudrate_I18N ----
                        labelBaudrate_I18N.setText("Baud Rate");
                        labelBaudrate_I18N.setFont(labelBaudrate_I18N.getFont().deriveFont(labelBaudrate_I18N.getFont().getStyle() | Font.BOLD));
                        baudRatePanel.add(labelBaudrate_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- baudRateValueLabel ----
                        baudRateValueLabel.setFont(baudRateValueLabel.getFont().deriveFont(baudRateValueLabel.getFont().getStyle() & ~Font.BOLD));
                        baudRatePanel.add(baudRateValueLabel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // Top-right cell, beside Interface.
                    gridPanel.add(baudRatePanel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== dataBitsPanel ========
                    {
                        dataBitsPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        dataBitsPanel.setLayout(new TableLayout(new double[][]{
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout) dataBitsPanel.getLayout()).setHGap(10);
                        ((TableLayout) dataBitsPanel.getLayout()).setVGap(5);

                        //---- labelDatabits_I18N ----
                        labelDatabits_I18N.setText("Data Bits");
                        labelDatabits_I18N.setFont(labelDatabits_I18N.getFont().deriveFont(labelDatabits_I18N.getFont().getStyle() | Font.BOLD));
                        dataBitsPanel.add(labelDatabits_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- dataBitsValueLabel ----
                        dataBitsValueLabel.setFont(dataBitsValueLabel.getFont().deriveFont(dataBitsValueLabel.getFont().getStyle() & ~Font.BOLD));
                        dataBitsPanel.add(dataBitsValueLabel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // Second grid row, left column.
                    gridPanel.add(dataBitsPanel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== stopBitsPanel ========
                    {
                        stopBitsPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        stopBitsPanel.setLayout(new TableLayout(new double[][]{
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout) stopBitsPanel.getLayout()).setHGap(10);
                        ((TableLayout) stopBitsPanel.getLayout()).setVGap(5);

                        //---- labelStopbits_I18N ----
                        labelStopbits_I18N.setText("Stop Bits");
                        labelStopbits_I18N.setFont(labelStopbits_I18N.getFont().deriveFont(labelStopbits_I18N.getFont().getStyle() | Font.BOLD));
                        stopBitsPanel.add(labelStopbits_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                        //---- stopBitsValueLabel ----
                        stopBitsValueLabel.setFont(stopBitsValueLabel.getFont().deriveFont(stopBitsValueLabel.getFont().getStyle() & ~Font.BOLD));
                        stopBitsPanel.add(stopBitsValueLabel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // Second grid row, right column.
                    gridPanel.add(stopBitsPanel, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== parityPanel ========
                    {
                        parityPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        parityPanel.setLayout(new TableLayout(new double[][]{
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout) parityPanel.getLayout()).setHGap(10);
                        ((TableLayout) parityPanel.getLayout()).setVGap(5);

                        //---- labelParity_I18N ----
                        labelParity_I18N.setText("Parity");
                        labelParity_I18N.setFont(labelParity_I18N.getFont().deriveFont(labelParity_I18N.getFont().getStyle() | Font.BOLD));
                        parityPanel.add(labelParity_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                        // The parity value label keeps the font it was created with, since no
                        // style step is applied to it.
                        parityPanel.add(parityValueLabel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    gridPanel.add(parityPanel, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                    //======== flowControlPanel ========
                    {
                        flowControlPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
                        flowControlPanel.setLayout(new TableLayout(new double[][]{
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED}}));
                        ((TableLayout) flowControlPanel.getLayout()).setHGap(10);
                        ((TableLayout) flowControlPanel.getLayout()).setVGap(5);

                        //---- labelFlowControl_I18N ----
                        labelFlowControl_I18N.setText("Flow Control");
                        labelFlowControl_I18N.setFont(labelFlowControl_I18N.getFont().deriveFont(labelFlowControl_I18N.getFont().getStyle() | Font.BOLD));
                        flowControlPanel.add(labelFlowControl_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                        flowControlPanel.add(flowControlValueLabel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                    }
                    // The last cell, bottom right.
                    gridPanel.add(flowControlPanel, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
                }
                // The grid fills the bordered panel's only cell.
                panelBaseProps_I18N.add(gridPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
            }
            // The bordered panel fills mainPanel's only cell.
            mainPanel.add(panelBaseProps_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        }
        // mainPanel occupies the center of this panel's BorderLayout and so takes all of its
        // space.
        add(mainPanel, BorderLayout.CENTER);
    }
}
