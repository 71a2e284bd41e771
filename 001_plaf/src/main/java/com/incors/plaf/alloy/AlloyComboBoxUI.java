/*
 * Supplies the Alloy look-and-feel delegate for combo boxes on top of BasicComboBoxUI.
 * Installation reads the focus, disabled and locked background colours from the UIManager and adds
 * listeners for rollover, model property changes and popup menu events; uninstalling reverses both
 * steps. Painting runs update, which fills the background, then paint, which adds a focus frame,
 * while paintCurrentValue sets the renderer's colours before the selected item is drawn. Rollover
 * state is kept in one field and pushed to the arrow button's model, so the arrow shows whether
 * the mouse is over the combo box.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import com.incors.plaf.Platform;

public class AlloyComboBoxUI extends BasicComboBoxUI {

    /**
     * Created only when alloy.isSandbox is true, so it stays null otherwise; uninstallListeners
     * checks for null before removing it.
     */
    protected ComboBoxModelChangeListener propertyListener;
    protected PopupMenuListener popupMenuListener;

    /**
     * One listener per UI instance; being final, the object added in installListeners is the same
     * one removed in uninstallListeners.
     */
    private final ComboBoxRolloverListener mouseListener = new ComboBoxRolloverListener();
    /**
     * Mirrors the arrow button's rollover state so that setRollover only updates and repaints when
     * the state actually changes.
     */
    private boolean rollover = false;

    /**
     * These three colours are read in installDefaults and cleared in uninstallDefaults, so they
     * are null outside an installed lifetime.
     */
    private Color focusColor;
    private Color disabledBackgroundColor;
    private Color lockedBackgroundColor;

    /**
     * Creates an instance of <b>AlloyComboBoxUI</b> for the specified component. Required by the UIFactory.
     *
     * @param c the specified <b>JComponent</b> (<b>JComboBox</b>)
     * @return an instance of <b>AlloyComboBoxUI</b>
     * @see javax.swing.plaf.ComponentUI#createUI
     */
    public static ComponentUI createUI(JComponent c) {
        // In sandbox mode (the property defaults to "true"), the directory combo of the Metal file
        // chooser gets the plain basic delegate. Matching on the class name string needs no
        // reference to that nested class.
        if(AlloyProperties.matches("alloy.isSandbox", "true")){
            // The cast assumes c is a JComboBox; a null model skips the check and an Alloy
            // delegate is returned.
            if (((JComboBox)c).getModel() != null) {
                if (((JComboBox)c).getModel().getClass().getName().equals("javax.swing.plaf.metal.MetalFileChooserUI$DirectoryComboBoxModel")) {
                    return BasicComboBoxUI.createUI(c);
                }
            }
        }
        return new AlloyComboBoxUI();
    }

    /**
     * Loads defaults from the UIManager.
     *
     * @see javax.swing.plaf.basic.BasicComboBoxUI#installDefaults
     */
    protected void installDefaults() {
        // Super runs first so the basic defaults are in place before the Alloy colours are read.
        super.installDefaults();
        focusColor = UIManager.getColor("ComboBox.focus");
        disabledBackgroundColor = UIManager.getColor("ComboBox.disabledBackground");
        lockedBackgroundColor = UIManager.getColor("ComboBox.lockedBackground");
    }

    /**
     * Uninstalls default properties.
     *
     * @see javax.swing.plaf.basic.BasicComboBoxUI#uninstallDefaults
     */
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        focusColor = null;
        disabledBackgroundColor = null;
        lockedBackgroundColor = null;
    }

    /**
     * Registers listeners.
     *
     * @see javax.swing.plaf.basic.BasicComboBoxUI#installListeners
     */
    protected void installListeners() {
        super.installListeners();
        // The rollover listener is added for every combo box, whatever the sandbox setting.
        comboBox.addMouseListener(mouseListener);
        if(AlloyProperties.matches("alloy.isSandbox", "true")) {
            propertyListener = new ComboBoxModelChangeListener();
            comboBox.addPropertyChangeListener(propertyListener);
        }
        // createPopup in this class always returns a BasicComboPopup, so the popup listener is
        // attached unless a subclass returns another popup type.
        if (popup instanceof BasicComboPopup) {
            popupMenuListener = new ComboBoxPopupListener(this, null);
            ((BasicComboPopup)popup).addPopupMenuListener(popupMenuListener);
        }
    }

    /**
     * Unregisters listeners.
     *
     * @see javax.swing.plaf.basic.BasicComboBoxUI#uninstallListeners
     */
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removeMouseListener(mouseListener);
        // Null when sandbox mode was off at install time, because no property listener was created
        // then.
        if(propertyListener != null){
            comboBox.removePropertyChangeListener(propertyListener);
        }
        if (popup instanceof BasicComboPopup) {
            ((BasicComboPopup)popup).removePopupMenuListener(popupMenuListener);
        }
    }

    /**
     * Fills the background and paints the component.
     *
     * @see javax.swing.plaf.basic.BasicComboBoxUI#update
     */
    public void update(Graphics g, JComponent c) {
        final boolean compatible = AlloyConfig.getAccentColor;
        if (c.isOpaque()) {
            if (c.isEnabled()) {
                // A non-editable combo whose background comes from the look and feel (a
                // UIResource) gets the locked colour; an editable combo or an application-set
                // background uses the component's own colour. When compatible is true the last
                // setColor wins, so every enabled case fills with the disabled background colour.
                if (!((JComboBox)c).isEditable() && (c.getBackground() instanceof UIResource)) {
                    g.setColor(lockedBackgroundColor);
                    if (compatible) {
                        g.setColor(c.getBackground());
                        g.setColor(disabledBackgroundColor);
                    }
                } else {
                    g.setColor(c.getBackground());
                    if (compatible) {
                        g.setColor(disabledBackgroundColor);
                    }
                }

            } else {
                g.setColor(disabledBackgroundColor);
            }
            // The fill happens only for opaque components; paint runs either way.
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        paint(g, c);
    }

    /**
     * Paints the focus frame, if needed.
     *
     * @see javax.swing.plaf.basic.BasicComboBoxUI#paint
     */
    public void paint(Graphics g, JComponent c) {
        // BasicComboBoxUI.paint draws the current value (through paintCurrentValue when not
        // editable), and the focus frame is then drawn over it.
        super.paint(g, c);
        if (c.isEnabled()) {
            if (c.hasFocus()) {
                paintFocus(g, c);
            }
        }
    }

    /**
     * Sets an appropriate background color for the renderer component before actual painting.
     *
     * @param g          the graphics to draw
     * @param bounds     bounds
     * @param hasFocus   whether the combo box has focus
     */
    public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
        final boolean compatible = AlloyConfig.getAccentColor;
        try {
            if (comboBox.isEnabled()) {
                // Index -1 asks the renderer for the combo's displayed value rather than a list
                // row; isSelected is passed as false.
                final Component comp = comboBox.getRenderer().getListCellRendererComponent(listBox,
                                                                       comboBox.getSelectedItem(), -1, hasFocus, false);
                comp.setForeground(comboBox.getForeground());
                // Same rule as in update: the locked colour for a non-editable combo with a
                // UIResource background, replaced by the combo's own background when compatible is
                // true.
                if (!comboBox.isEditable() && (comboBox.getBackground() instanceof UIResource)) {
                    comp.setBackground(lockedBackgroundColor);
                    if (compatible) {
                        comp.setBackground(comboBox.getBackground());
                    }
                } else {
                    comp.setBackground(comboBox.getBackground());
                }

                // The last argument of CellRendererPane.paintComponent is its shouldValidate flag,
                // so only JPanel renderers are validated before painting.
                boolean checkOpaque = false;
                if ((comp instanceof JPanel)) {
                    checkOpaque = true;
                }

                currentValuePane.paintComponent(g, comp,
                                                comboBox,
                                                bounds.x, bounds.y,
                                                bounds.width, bounds.height,
                                                checkOpaque);
                // Without compatible, the Alloy rendering is final; with it, the basic delegate
                // also paints the value. Disabled combos go straight to the super call.
                if (!compatible) {
                    return;
                }
            }
            super.paintCurrentValue(g, bounds, hasFocus);
        } catch (Exception e) {
        }
    }

    /**
     * Paints the focus frame.
     */
    protected void paintFocus(Graphics g, JComponent c) {
        // The frame surrounds the current-value area, which excludes the arrow button.
        final Rectangle r = rectangleForCurrentValue();
        // Left-to-right draws the frame at r.x; right-to-left draws it one pixel to the right.
        // When compatible is true in left-to-right, both frames are drawn.
        if (Platform.isLeftToRight2(c)) {
            AlloyUtilities.paintRoundedFrame(g, getFocusColor(), r.x, r.y, r.width - 1, r.height);
            if (!AlloyConfig.getAccentColor) {
                return;
            }
        }

        AlloyUtilities.paintRoundedFrame(g, getFocusColor(), r.x + 1, r.y, r.width - 1, r.height);
    }

    /**
     * Returns the focus color.
     *
     * @return focus color
     */
    protected Color getFocusColor() {
        return focusColor;
    }

    /**
     * Returns the specific drop-down button.
     *
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createArrowButton
     */
    protected JButton createArrowButton() {
        // SOUTH makes the arrow point down.
        final JButton b = new ArrowButton(BasicArrowButton.SOUTH);
        return b;
    }

    /**
     * Creates a Popup object for handling the popup list for the combobox.
     *
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup
     */
    protected ComboPopup createPopup() {
        // The cast holds because BasicComboBoxUI.createPopup returns a BasicComboPopup.
        final BasicComboPopup thisPopup = (BasicComboPopup)super.createPopup();
        thisPopup.setBorder(UIManager.getBorder("ComboBox.popup.border"));
        return thisPopup;
    }

    /**
     * Specifies if the component is "active".
     *
     * @param b if <b>true</b> - active
     */
    public void setRollover(boolean b) {
        // Mouse events can repeat the same state; the guard skips the model update and the repaint
        // when nothing changed.
        if (b != rollover) {
            rollover = b;
            arrowButton.getModel().setRollover(rollover);
            arrowButton.repaint();
        }
    }

    private final class ComboBoxRolloverListener extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {
            final Component component = e.getComponent();
            if (component != null) {
                // The delegate is looked up from the event's component, so the cast assumes the
                // listener sits only on combo boxes that use this UI.
                final AlloyComboBoxUI ui = (AlloyComboBoxUI)((JComboBox)component).getUI();
                // Rollover is turned on only for enabled combos that have an arrow button, while
                // leaving always turns it off.
                if (component.isEnabled() && ui.arrowButton != null) {
                    ui.setRollover(true);
                }
            }
        }

        public void mouseExited(MouseEvent e) {
            final Component component = e.getComponent();
            if (component != null) {
                final AlloyComboBoxUI ui = (AlloyComboBoxUI)((JComboBox)component).getUI();
                ui.setRollover(false);
            }
        }
    }


    static JButton _getArrowButton(AlloyComboBoxUI ui) { return ui.arrowButton; }
    static JComboBox _getComboBox(AlloyComboBoxUI ui) { return ui.comboBox; }
}
