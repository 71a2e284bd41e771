/*
 * Paints the bevelled frame around toggle buttons and reports the insets that leave room for it.
 * The constructor calls loadColors, which reads the colors from the UI defaults and keeps them in
 * fields. paintBorder picks a frame style from the button model state (pressed, selected,
 * rollover, enabled) and from whether the button's parent is a JToolBar. Every paint path
 * translates the graphics to the border origin first and translates back before it returns, so the
 * caller's coordinates are left as they were. getBorderInsets adds the button margin to a fixed
 * two-pixel inset, while getInsetsOrDefault returns the fixed inset alone.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.filter.ColorUtils;

public class ToggleButtonBorder extends AbstractBorder implements UIResource, AlloyBorder {

    /**
     * Passed to getButtonPreferredSize as the destination on each paint, so painting allocates no
     * Insets.
     */
    private final Insets scratchInsets = new Insets(0, 0, 0, 0);

    private Color darkShadow;
    private Color shadow;
    private Color highlight;
    private Color borderColor;
    private Color borderDisabledColor;
    private Color rolloverColor;
    /**
     * Two pixels on every side, shared by all instances; the insets methods pass it to copyInsets
     * as the source instead of returning it.
     */
    private static final Insets contentInsets = new Insets(2, 2, 2, 2);

    public ToggleButtonBorder() {
        loadColors();
    }

    /**
     * Reads every color again from the UI defaults; the rollover indicator color goes through
     * ColorUtils.withAlpha with 200 before it is stored.
     */
    public void loadColors() {
        darkShadow = AlloyUtilities.getUIColor("ToggleButton.darkShadow");
        shadow = AlloyUtilities.getUIColor("ToggleButton.shadow");
        highlight = AlloyUtilities.getUIColor("ToggleButton.highlight");
        borderColor = AlloyUtilities.getUIColor("ToggleButton.borderColor");
        borderDisabledColor = AlloyUtilities.getUIColor("ToggleButton.borderDisabledColor");
        rolloverColor = ColorUtils.withAlpha(UIManager.getColor("ToggleButton.rolloverIndicator"), 200);
    }

    public void paintBorder(Component component, Graphics graphics, int x, int y, int w, int h) {
        boolean accentColor = AlloyConfig.getAccentColor;
        if ((component instanceof AbstractButton)) {
            AbstractButton button = (AbstractButton) component;
            ButtonModel model = button.getModel();
            // Everything below draws relative to the border's top-left corner, so each return must
            // undo this translate first.
            graphics.translate(x, y);
            // In a tool bar, disabled buttons get no border, pressed or selected ones get a sunken
            // frame, and rolled-over ones get a plain frame; with the accent flag off each of
            // these cases ends painting, and with it on painting goes on to the standard frame
            // below.
            if ((button.getParent() instanceof JToolBar)) {
                if (!component.isEnabled()) {
                    graphics.translate(-x, -y);
                    return;
                }
                if (model.isPressed() || model.isSelected()) {
                    AlloyUtilities.paintTopLeftFrame(graphics, darkShadow, 1, 1, w - 2, h - 2);
                    AlloyUtilities.paintFrameOpenTopLeft(graphics, highlight, 1, 1, w - 2, h - 2);
                    if (!accentColor) {
                        graphics.translate(-x, -y);
                        return;
                    }
                }
                // The client property is compared by identity with Boolean.TRUE, so only that
                // exact instance turns on the rollover frame.
                if (!model.isRollover() || ((JToolBar) button.getParent()).getClientProperty("isRolloverBorderEffect") != Boolean.TRUE) {
                    graphics.translate(-x, -y);
                    return;
                }
                AlloyUtilities.paintFrame(graphics, darkShadow, 1, 1, w - 2, h - 2);
                if (!accentColor) {
                    graphics.translate(-x, -y);
                    return;
                }
            }
            // Only an opaque button with a filled content area gets its background painted into
            // the inset strip.
            boolean filled = button.isOpaque() && button.isContentAreaFilled();
            if (filled) {
                // The inset ring is filled as four rectangles: full-width strips insets.top and
                // insets.bottom high, and two-pixel-wide side columns between them; for w=40, h=20
                // and insets of 3 all round, the columns are 14 pixels high at x=0 and x=37.
                Insets insets = AlloyUtilities.getBorderInsets2(button, scratchInsets);
                graphics.setColor(button.getBackground());
                graphics.fillRect(0, 0, w, insets.top);
                graphics.fillRect(0, insets.top, 2, h - insets.top - insets.bottom);
                graphics.fillRect(w - insets.right, insets.top, 2, h - insets.top - insets.bottom);
                graphics.fillRect(0, h - insets.bottom, w, insets.bottom);
            }
            if (component.isEnabled()) {
                boolean pressed = model.isPressed();
                boolean selected = model.isSelected();
                Color shadowColor;
                Color highlightColor;
                // On a filled button, shadow and highlight are blended with the background; with
                // the accent flag on the raw colors are used instead.
                if (filled) {
                    Color background = button.getBackground();
                    shadowColor = ColorUtils.blend(shadow, background);
                    highlightColor = ColorUtils.blend(highlight, background);
                    if (accentColor) {
                        shadowColor = shadow;
                        highlightColor = highlight;
                    }
                } else {
                    shadowColor = shadow;
                    highlightColor = highlight;
                }

                // Drawing order matters: highlight edge, inner left line, shadow edge on the top
                // and left, then the borderColor frame, so each later frame overwrites the pixels
                // it shares with earlier ones.
                AlloyUtilities.paintFrameOpenTopLeft(graphics, highlightColor, 1, 1, w - 1, h - 1);
                // Pressed or selected buttons get a shadow inner left line for a sunken look; the
                // others get a highlight line on the left plus a shadow line at w-3 on the right
                // for a raised look.
                if (pressed || selected) {
                    AlloyUtilities.fillColorRect(graphics, shadow, 2, 2, 1, h - 4);
                    if (accentColor) {
                        AlloyUtilities.fillColorRect(graphics, highlight, 2, 2, 1, h - 4);
                    }
                } else {
                    AlloyUtilities.fillColorRect(graphics, highlight, 2, 2, 1, h - 4);
                }
                AlloyUtilities.paintTopLeftFrame(graphics, shadowColor, 0, 0, w - 1, h - 1);
                if (!pressed && !selected) {
                    AlloyUtilities.fillColorRect(graphics, shadow, w - 3, 2, 1, h - 4);
                }
                AlloyUtilities.paintFrame(graphics, borderColor, 1, 1, w - 2, h - 2);
                // Rollover adds a rounded frame in the rollover color, two pixels inside the
                // border.
                if (model.isRollover()) {
                    AlloyUtilities.paintRoundedFrame(graphics, rolloverColor, 2, 2, w - 4, h - 4);
                    if (accentColor) {
                        AlloyUtilities.paintFrame(graphics, borderDisabledColor, 1, 1, w - 2, h - 2);
                    }
                }
            } else {
                // A disabled button gets only a single borderDisabledColor frame and no bevel.
                AlloyUtilities.paintFrame(graphics, borderDisabledColor, 1, 1, w - 2, h - 2);
            }
            graphics.translate(-x, -y);
        }
    }

    public Insets getBorderInsets(Component component) {
        return getBorderInsets(component, null);
    }

    /**
     * Fills Destination, or a new Insets when it is null, with two pixels per side plus the button
     * margin if there is one; a margin of 2,14,2,14 gives 4,16,4,16. Components that are not
     * buttons get the plain two pixels.
     */
    public Insets getBorderInsets(Component C, Insets Destination) {
        if (Destination == null)
            Destination = new Insets(0, 0, 0, 0);
        AlloyUtilities.copyInsets(Destination, contentInsets);
        if ((C instanceof AbstractButton)) {
            Insets i = ((AbstractButton) C).getMargin();
            if (i != null) {
                AlloyUtilities.addInsets(Destination, i);
            }
        }
        return Destination;
    }

    public Insets getInsets(Component C) {
        return getInsetsOrDefault(C, null);
    }

    /**
     * Ignores the component and its margin and always yields two pixels per side.
     */
    public Insets getInsetsOrDefault(Component C, Insets Destination) {
        if (Destination == null)
            Destination = new Insets(0, 0, 0, 0);
        AlloyUtilities.copyInsets(Destination, contentInsets);
        return Destination;
    }
}
