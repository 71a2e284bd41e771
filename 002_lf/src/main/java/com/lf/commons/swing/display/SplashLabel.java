package com.lf.commons.swing.display;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/** A label that paints its icon and background translucently (the splash of the empty docking area). */
public class SplashLabel extends JLabel {

    private float alpha = 1f;

    /** @param percent 0 = opaque, 100 = invisible */
    public void setTransparency(int percent) {
        alpha = Math.max(0, Math.min(100, 100 - percent)) / 100f;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (isOpaque()) {
                g2.setColor(getParent() != null ? getParent().getBackground() : getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            getUI().paint(g2, this);
        } finally {
            g2.dispose();
        }
    }
}
