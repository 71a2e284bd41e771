/*
 * Wraps ImageIcon as a UIResource and skips painting when the icon's rectangle lies outside the
 * current clip. All constructors pass straight to the matching ImageIcon constructor.
 */
package com.incors.plaf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/** An ImageIcon UIResource that only paints itself when its bounds
* intersect the clip of the graphics.
*/
public class ClippingImageIcon extends ImageIcon implements UIResource
{
    public ClippingImageIcon(final String filename, final String description) {
        super(filename,description);
    }

    public ClippingImageIcon(final String filename) {
        super(filename);
    }

    public ClippingImageIcon(final URL location, final String description) {
        super(location,description);
    }   

    public ClippingImageIcon(final URL location) {
        super(location);
    }   

    public ClippingImageIcon(final Image image, final String description) {
        super(image,description);
    }   

    public ClippingImageIcon(final Image image) {
        super(image);
    }   

    public ClippingImageIcon(final byte[] imageData, final String description) {
        super(imageData,description);
    }   

    public ClippingImageIcon(final byte[] imageData) {
        super(imageData);
    }   

    /**
     * Leaves the icon without an image, as the ImageIcon no-argument constructor does.
     */
    public ClippingImageIcon() {
    }   

    public synchronized void paintIcon(final Component component, final Graphics graphics, final int x, final int y)
    {
        // hitClip tests the icon's full bounds at x, y against the clip, so icons scrolled out of
        // the dirty region cost no image drawing.
        if (graphics.hitClip(x,y,getIconWidth(),getIconHeight())) {
            super.paintIcon(component,graphics,x,y);
        }
    }
}
