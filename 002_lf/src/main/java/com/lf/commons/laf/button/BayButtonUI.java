package com.lf.commons.laf.button;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/** Paints a button flat in given colours for its normal, rollover and selected (or pressed) states. */
public class BayButtonUI extends BasicButtonUI {

    private Color background = Color.WHITE;
    private Color rolloverBackground = Color.WHITE;
    private Color selectedBackground = Color.LIGHT_GRAY;
    private Color foreground = Color.BLACK;
    private Color rolloverForeground = Color.BLACK;
    private Color selectedForeground = Color.BLACK;

    public void setColors(Color background, Color rolloverBackground, Color selectedBackground, Color foreground,
            Color rolloverForeground, Color selectedForeground) {
        this.background = background;
        this.rolloverBackground = rolloverBackground;
        this.selectedBackground = selectedBackground;
        this.foreground = foreground;
        this.rolloverForeground = rolloverForeground;
        this.selectedForeground = selectedForeground;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ((AbstractButton) c).setRolloverEnabled(true);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        ButtonModel model = ((AbstractButton) c).getModel();
        g.setColor(model.isPressed() || model.isSelected() ? selectedBackground : model.isRollover() ? rolloverBackground : background);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        paint(g, c);
    }

    @Override
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        ButtonModel model = b.getModel();
        g.setColor(!model.isEnabled() ? Color.GRAY : model.isPressed() || model.isSelected() ? selectedForeground
                : model.isRollover() ? rolloverForeground : foreground);
        g.setFont(b.getFont());
        BasicGraphicsUtils.drawStringUnderlineCharAt(b, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
                textRect.x + getTextShiftOffset(), textRect.y + g.getFontMetrics().getAscent() + getTextShiftOffset());
    }
}
