/*
 * Paints an Alloy-style rounded, bevelled border around a combo box, or any other component it is
 * set on, and reports fixed 3-pixel insets. updateDefaults reads the colours from the UI defaults
 * and precomputes two blended shades. paintBorder reuses these cached colours on every repaint, so
 * they change only when updateDefaults is called again. paintBorder picks a bevel style from four
 * things: whether the component is opaque, whether it is enabled, whether it is a non-editable
 * JComboBox, and the AlloyConfig.getAccentColor flag.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.filter.ColorUtils;

public class ComboBoxBorder extends AbstractBorder implements UIResource {
    /**
     * Shared by all instances; getBorderInsets always returns a separate Insets object, never this
     * one.
     */
    private static final Insets insets = new Insets(3, 3, 3, 3);
    private Color background;
    private Color borderShadow;
    private Color shadowBlend;
    private Color borderHighlight;
    private Color highlightBlend;
    private Color borderColor;
    private Color borderDisabledColor;

    public ComboBoxBorder() {
        this.updateDefaults();
    }

    public void updateDefaults() {
        this.background = UIManager.getColor("Control.background");
        this.borderShadow = AlloyUtilities.getUIColor("ComboBox.borderShadow");
        // The blends are computed once here; paintBorder uses shadowBlend and highlightBlend for
        // the softer outer bevel of opaque components.
        this.shadowBlend = ColorUtils.blend(this.borderShadow, this.background);
        this.borderHighlight = AlloyUtilities.getUIColor("ComboBox.borderHighlight");
        this.highlightBlend = ColorUtils.blend(this.borderHighlight, this.background);
        this.borderColor = AlloyUtilities.getUIColor("ComboBox.borderColor");
        this.borderDisabledColor = AlloyUtilities.getUIColor("ComboBox.borderDisabledColor");
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean emulate = AlloyConfig.getAccentColor;
        g.translate(x, y);
        // Fills a 2-pixel ring inside the bounds with the control background, and the side strips
        // skip the rows the top and bottom strips cover. For width 100 and height 20, rows 0-1 and
        // 18-19 are filled at full width, and columns 0-1 and 98-99 over rows 2-17.
        if (c.isOpaque()) {
            g.setColor(this.background);
            g.fillRect(0, 0, width, 2);
            g.fillRect(0, height - 2, width, 2);
            g.fillRect(0, 2, 2, height - 4);
            g.fillRect(width - 2, 2, 2, height - 4);
        }

        if (c.isEnabled()) {
            // Single-pass block: each break jumps straight to the shared borderColor frame after
            // the loop and skips the remaining bevel steps.
            do {
                if (c.isOpaque()) {
                    AlloyUtilities.paintBottomRightRounded(g, this.highlightBlend, 1, 1,
                            width - 1, height - 1);
                    AlloyUtilities.paintTopLeftRounded(g, this.shadowBlend, 0, 0, width - 1,
                            height - 1);
                    // Editable combos and non-combo components stop here with only the soft outer
                    // bevel. Non-editable combos go on to an inner bevel at 2,2 whose colours are
                    // swapped relative to the outer one: shadow bottom-right, highlight top-left.
                    if (!(c instanceof JComboBox) || ((JComboBox) c).isEditable()) {
                        break;
                    }
                    AlloyUtilities.paintBottomRightRounded(g, this.borderShadow, 2,
                            2, width - 4, height - 4);
                    AlloyUtilities.paintTopLeftRounded(g, this.borderHighlight, 2, 2,
                            width - 4, height - 4);

                    // Without the flag, opaque non-editable combos end here; with it, the
                    // non-opaque painting below is drawn over them as well.
                    if (!emulate) {
                        break;
                    }
                }

                // Reached by non-opaque components, and by opaque non-editable combos when the
                // flag is set.
                if (c instanceof JComboBox && !((JComboBox) c).isEditable()) {
                    AlloyUtilities.paintRoundedFrame(g, this.borderHighlight, 2, 2,
                            width - 2, height - 2);
                    AlloyUtilities.paintRoundedFrame(g, this.borderShadow, 0, 0,
                            width - 2, height - 2);
                    if (emulate) {
                        AlloyUtilities.paintBottomRightRounded(g,
                                this.borderHighlight, 1, 1, width - 1, height - 1);
                        AlloyUtilities.paintTopLeftRounded(g, this.borderShadow, 0, 0,
                                width - 1, height - 1);
                    }
                } else {
                    AlloyUtilities.paintBottomRightRounded(g, this.borderHighlight, 1, 1,
                            width - 1, height - 1);
                    AlloyUtilities.paintTopLeftRounded(g, this.borderShadow, 0, 0, width - 1,
                            height - 1);
                }
            } while (false);

            // Every enabled path ends with this frame at 1,1, drawn last so it covers the bevel;
            // with the flag set it is overdrawn in the disabled border colour.
            AlloyUtilities.paintRoundedFrame(g, this.borderColor, 1, 1, width - 2,
                    height - 2);
            if (emulate) {
                AlloyUtilities.paintRoundedFrame(g, this.borderDisabledColor, 1, 1,
                        width - 2, height - 2);
            }
        } else {
            // Disabled components get only the flat disabled frame and no bevel.
            AlloyUtilities.paintRoundedFrame(g, this.borderDisabledColor, 1, 1,
                    width - 2, height - 2);
        }

        // Restores the caller's Graphics origin so painting that follows is not offset.
        g.translate(-x, -y);
    }

    public Insets getBorderInsets(Component c) {
        return this.getBorderInsets(c, null);
    }

    /**
     * Reuses the caller's Insets when one is given, or else allocates one, and passes it to
     * copyInsets with the static 3-pixel constant; the object returned is the caller's or the new
     * one.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        if (insets == null) {
            insets = new Insets(0, 0, 0, 0);
        }

        AlloyUtilities.copyInsets(insets, ComboBoxBorder.insets);
        return insets;
    }
}
