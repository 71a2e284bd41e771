/*
 * A small arrow button owned by an AlloySplitPaneDivider, whose arrow colors, orientation and
 * split pane it reads through static accessors. Pressed and rollover arrows are drawn directly on
 * each paint. The normal arrow is drawn once into a cached image and reused until the direction
 * changes. The overrides make the button transparent, unfocusable and borderless, and setBorder
 * drops any border.
 */
package com.incors.plaf.alloy;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.border.Border;

class AlloyOneTouchButton extends JButton {

    /**
     * Selects which of the two direction codes for the current layout the arrow uses.
     */
    private final boolean increase;

    private BufferedImage cachedImage;
    /**
     * Direction code the cached image was drawn with.
     */
    private int cachedState;
    private final AlloySplitPaneDivider scrollBarUI;

    public AlloyOneTouchButton(AlloySplitPaneDivider divider, boolean increase) {
        scrollBarUI = divider;
        this.increase = increase;
        addActionListener(new RolloverResetListener(this));
        setLayout(null);
    }

    /**
     * Left empty so that no border can be installed.
     */
    public void setBorder(Border border) {
    }

    public void paint(Graphics g) {
        boolean accentColor = AlloyConfig.getAccentColor;
        // Nothing is drawn while the divider has no split pane.
        if (AlloySplitPaneDivider.accessSplitPane(scrollBarUI) == null)
            return;
        ButtonModel buttonModel = getModel();
        int direction;
        int x;
        int y;
        int width;
        int height;
        // Orientation 0 with the accent flag off gives a 10x4 arrow at (0,1); every other case
        // gives a 4x10 arrow at (1,0).
        if (AlloySplitPaneDivider.accessOrientation(scrollBarUI) == 0 && !accentColor) {
            if (increase) {
                direction = 1;
                if (accentColor)
                    direction = 5;
            } else {
                direction = 5;
            }
            x = 0;
            y = 1;
            width = 10;
            height = 4;
        } else {
            if (increase) {
                direction = 7;
                if (accentColor)
                    direction = 3;
            } else {
                direction = 3;
            }
            x = 1;
            y = 0;
            width = 4;
            height = 10;
        }
        // Pressed comes before rollover: with the accent flag off each of them paints and returns,
        // so only one arrow is drawn.
        if (buttonModel.isPressed()) {
            AlloyUtilities.paintThreeColorFrame(g, x, y, width, height, direction, AlloySplitPaneDivider.accessArrowPressedColor(scrollBarUI), null, null);
            if (!accentColor)
                return;
        }
        if (buttonModel.isRollover()) {
            AlloyUtilities.paintThreeColorFrame(g, x, y, width, height, direction, AlloySplitPaneDivider.accessArrowRolloverColor(scrollBarUI), null, null);
            if (!accentColor)
                return;
        }
        // the normal arrow is cached per direction
        if (cachedImage == null || cachedState != direction) {
            cachedState = direction;
            // The image's transparency type follows the arrow color: 3 when the color reports 3,
            // otherwise 2.
            if (AlloySplitPaneDivider.accessArrowColor(scrollBarUI).getTransparency() == 3) {
                cachedImage = getGraphicsConfiguration().createCompatibleImage(width, height, 3);
                if (accentColor)
                    cachedImage = getGraphicsConfiguration().createCompatibleImage(width, height, 2);
            } else {
                cachedImage = getGraphicsConfiguration().createCompatibleImage(width, height, 2);
            }
            // Drawn at the image origin and then placed at x,y, so it lines up with the directly
            // drawn pressed and rollover arrows.
            AlloyUtilities.paintThreeColorFrame(cachedImage.getGraphics(), 0, 0, width, height, direction, AlloySplitPaneDivider.accessArrowColor(scrollBarUI), null, null);
        }
        g.drawImage(cachedImage, x, y, null);
    }

    public boolean isOpaque() {
        return false;
    }

    public boolean isContentAreaFilled() {
        return false;
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public boolean isFocusPainted() {
        return false;
    }

    public boolean isBorderPainted() {
        return false;
    }
}
