package com.lf.commons.gui.panel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

/** A panel that paints an image stretched over its inner area; children are placed by {@link #getImageSize()}. */
public class BackgroundPanel extends JPanel {

    private Image image;

    public BackgroundPanel() {
        super(null);
    }

    public void setBackgroundImage(Image image) {
        this.image = image;
        repaint();
    }

    /** The size the image is drawn at: the panel less its insets. */
    public Dimension getImageSize() {
        Insets in = getInsets();
        return new Dimension(Math.max(0, getWidth() - in.left - in.right), Math.max(0, getHeight() - in.top - in.bottom));
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || image == null) {
            return super.getPreferredSize();
        }
        Insets in = getInsets();
        return new Dimension(image.getWidth(this) + in.left + in.right, image.getHeight(this) + in.top + in.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            Insets in = getInsets();
            Dimension d = getImageSize();
            g.drawImage(image, in.left, in.top, d.width, d.height, this);
        }
    }
}
