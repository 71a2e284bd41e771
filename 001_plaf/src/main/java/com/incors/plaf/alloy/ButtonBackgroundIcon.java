/*
 * Paints a button's background as a fixed-size icon, choosing an image from the button model's
 * state. The first paint that touches the clip calls initialize. It reads colors from UIManager
 * under keys built from colorPrefix, tints PNG resources named from resourcePrefix, and layers
 * them into six premultiplied ARGB images of the icon's size. Later paints only copy one prepared
 * image and, on rollover, paint the tinted rollover overlay over it. Only AbstractButton
 * components get painted; anything else draws nothing.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.filter.ColorTintFilter;

public class ButtonBackgroundIcon implements Icon, UIResource, Serializable
{
    /**
     * Tint colors loaded by loadColors, each with a fixed fallback used when its UIManager key is
     * missing.
     */
    private Color borderColor, disabledBorderColor, selectColor, rolloverColor;
    /**
     * One pre-composed image per button state, each width by height, filled once by loadImages.
     */
    private Image backgroundImage, pressedImage, selectedImage, selectedPressedImage, disabledImage, disabledSelectedImage;
    private Icon rolloverIcon;
    private final int width, height;
    private final String resourcePrefix, colorPrefix;

    /**
     * Set only as the last step of initialize, so if initialization throws, the next paint tries
     * again.
     */
    private boolean initialized = false;

    /**
     * Note the parameter order: height comes before width.
     */
    public ButtonBackgroundIcon(String resourcePrefix, String colorPrefix, int height, int width)
    {
        this.resourcePrefix = resourcePrefix;
        this.colorPrefix = colorPrefix;
        this.width = width;
        this.height = height;
    }

    /**
     * Synchronized, with the flag checked again inside, so concurrent first paints build the
     * images only once.
     */
    private synchronized void initialize()
    {
        if (initialized) return;
        
        // Colors must be loaded first, because loadImages builds its tint filters from them.
        loadColors();
        loadImages();
        installDefaults();

        initialized = true;
    }

    private void loadColors()
    {
        // Keys are the prefix plus a fixed suffix; for example, a colorPrefix of Button reads
        // Button.iconBorderColor.
        borderColor = UIManager.getColor(colorPrefix + ".iconBorderColor");
        if (borderColor == null) {
            borderColor = Color.darkGray;
        }
        disabledBorderColor = UIManager.getColor(colorPrefix + ".iconBorderDisabledColor");
        if (disabledBorderColor == null) {
            disabledBorderColor = Color.gray;
        }

        selectColor = UIManager.getColor(colorPrefix + ".select");
        if (selectColor == null) {
            selectColor = Color.darkGray;
        }

        rolloverColor = UIManager.getColor(colorPrefix + ".rolloverIndicator");
        if (rolloverColor == null) {
            rolloverColor = Color.yellow;
        }
    }
    
    private void loadImages()
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        ColorTintFilter filter;
        Icon backgroundIcon, borderIcon, borderIconDisabled, pressedIcon, selectionIcon, disabledSelectionIcon, selectionPressedIcon;
        // The rollover overlay stays a separate Icon rather than being merged into the state
        // images, because it is drawn over whichever state image is chosen.
        filter = new ColorTintFilter(rolloverColor);
        rolloverIcon = new ImageIcon(filter.applyTint(
                                        toolkit.createImage(getClass().getResource(resourcePrefix + "Rollover.png"))));

        backgroundIcon = new ImageIcon(getClass().getResource(resourcePrefix + "Background.png"));
        pressedIcon = new ImageIcon(getClass().getResource(resourcePrefix + "BackgroundPressed.png"));

        // The same Border.png is tinted twice: with borderColor here for enabled states, and with
        // disabledBorderColor below for disabled ones.
        filter = new ColorTintFilter(borderColor);
        borderIcon = new ImageIcon(filter.applyTint(toolkit.createImage(getClass().getResource(resourcePrefix + "Border.png"))));

        filter = new ColorTintFilter(selectColor);
        selectionIcon = new ImageIcon(filter.applyTint(toolkit.createImage(getClass().getResource(resourcePrefix + "Selection.png"))));
        selectionPressedIcon = new ImageIcon(filter.applyTint(toolkit.createImage(getClass().getResource(resourcePrefix + "SelectionPressed.png"))));

        // The disabled border color also tints the disabled selection mark.
        filter = new ColorTintFilter(disabledBorderColor);
        disabledSelectionIcon = new ImageIcon(filter.applyTint(toolkit.createImage(getClass().getResource(resourcePrefix + "SelectionDisabled.png"))));
        borderIconDisabled = new ImageIcon(filter.applyTint(toolkit.createImage(getClass().getResource(resourcePrefix + "Border.png"))));


        // Creating combined images
        Graphics g;

        // Background
        backgroundImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        // Layers paint in order, each over the previous one: first the fill, then the border.
        g = backgroundImage.getGraphics();
        backgroundIcon.paintIcon(null, g, 0, 0);
        borderIcon.paintIcon(null, g, 0, 0);
        g.dispose();

        // Pressed
        pressedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        g = pressedImage.getGraphics();
        pressedIcon.paintIcon(null, g, 0, 0);
        borderIcon.paintIcon(null, g, 0, 0);
        g.dispose();

        // Selected
        selectedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        g = selectedImage.getGraphics();
        backgroundIcon.paintIcon(null, g, 0, 0);
        borderIcon.paintIcon(null, g, 0, 0);
        selectionIcon.paintIcon(null, g, 0, 0);
        g.dispose();

        // Selected pressed
        selectedPressedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        g = selectedPressedImage.getGraphics();
        pressedIcon.paintIcon(null, g, 0, 0);
        borderIcon.paintIcon(null, g, 0, 0);
        selectionPressedIcon.paintIcon(null, g, 0, 0);
        g.dispose();

        // Disabled
        disabledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        // Disabled states have no fill layer, only the disabled border and, when selected, the
        // disabled selection mark.
        g = disabledImage.getGraphics();
        borderIconDisabled.paintIcon(null, g, 0, 0);
        g.dispose();

        // Disabled Selected
        disabledSelectedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        g = disabledSelectedImage.getGraphics();
        borderIconDisabled.paintIcon(null, g, 0, 0);
        disabledSelectionIcon.paintIcon(null, g, 0, 0);
        g.dispose();
    }

    // Swaps in plain or red/green defaults when the license data do not check out.
    public static void installDefaults() {
        // The serial number is compared with a value derived from the license strings. A mismatch
        // switches the scroll bar and button UIs to the basic ones. Because this is called from
        // every icon's initialize, the UIManager entries are global and are written once per icon.
        // License data that are absent (no code parsed) do not check out either.
        boolean parsed = ch.licenseEdition != null && ch.licensee != null;
        int checkSum = parsed ? ((int)ch.licenseEdition.charAt(ch.licenseEdition.length()-1)) * ((int)ch.licensee.charAt(ch.licensee.length()-1)) : 0;
        int multiplier = ch.expiryDate==null?63212:12445;
        if (!parsed || ch.serialNumber != checkSum * multiplier) {
            UIManager.put("ScrollBarUI", "javax.swing.plaf.basic.BasicScrollBarUI");
            UIManager.put("ButtonUI", "javax.swing.plaf.basic.BasicButtonUI");
        }
            
        // The expiry rules run only when an expiry date is set and a fixed cutoff has passed.
        // Either a valid license past its expiry or an expiry more than a year ahead installs the
        // red and green colors.
        GregorianCalendar pos = ch.expiryDate;
        GregorianCalendar today = new GregorianCalendar();
        if (pos != null && today.after(new GregorianCalendar(2003,7,12))) {
            GregorianCalendar inOneYear = new GregorianCalendar();
            inOneYear.add(GregorianCalendar.YEAR, 1);
                
            if (ch.isValid() && today.after(pos) || pos.after(inOneYear)) {
                UIManager.put("ScrollBarUI", "javax.swing.plaf.basic.BasicScrollBarUI");
                UIManager.put("Button.background", new Color(255, 0, 0));
                UIManager.put("Button.foreground", new Color(225, 0, 0));
                UIManager.put("Button.borderColor", new Color(0, 255, 0));
                UIManager.put("Panel.background", new Color(255,0,0));
            }
        }
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        boolean accentColor = AlloyConfig.getAccentColor;
        
        // The clip test comes before initialization, so an icon that is never drawn into the clip
        // never loads its images.
        if (!g.hitClip(x, y, width, height)) return;

        if (!initialized) initialize();
        
        // Components that are not an AbstractButton get nothing painted.
        if (c instanceof AbstractButton) {
            ButtonModel model = ((AbstractButton)c).getModel();

            if (!accentColor) {
                boolean isSelected = model.isSelected();
                if (model.isEnabled()) {
                    boolean isPressed = model.isPressed();
                    boolean isRollover = model.isRollover();

                    // Background
                    if (isSelected) {
                        if (isPressed) {
                            g.drawImage(selectedPressedImage, x, y, null);
                        } else {
                            g.drawImage(selectedImage, x, y, null);
                        }
                    } else if (isPressed) {
                        g.drawImage(pressedImage, x, y, null);
                    } else {
                        g.drawImage(backgroundImage, x, y, null);
                    }

                    // Rollover
                    if (isRollover) {
                        rolloverIcon.paintIcon(c, g, x, y);
                    }
                    return;
                }

                // Disabled buttons ignore the pressed and rollover states; only selection matters.
                if (isSelected) {
                    g.drawImage(disabledSelectedImage, x, y, null);
                } else {
                    g.drawImage(disabledImage, x, y, null);
                }
            }
        }
    }
    
    /**
     * The size is always the one given at construction, whatever size the resource images have.
     */
    public int getIconWidth() { return width; }
    public int getIconHeight() { return height; }
}
