/*
 * A title pane button that never takes focus, paints no focus ring, background or border, and
 * takes its insets from TitlePaneBase; setBorder and requestFocus do nothing, and getBorder always
 * returns null.
 */
package com.incors.plaf.alloy;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.Border;

class TitleButton extends JButton {
    public TitleButton() {
        setFocusPainted(false);
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public void requestFocus() {
    }

    public boolean isOpaque() {
        return false;
    }

    public boolean isContentAreaFilled() {
        return false;
    }

    public Border getBorder() {
        return null;
    }

    public void setBorder(Border border) {
    }

    public Insets getInsets() {
        return TitlePaneBase.getZeroInsets();
    }

    public Insets getInsets(Insets insets) {
        return TitlePaneBase.getInsetsOrZero(insets);
    }
}
