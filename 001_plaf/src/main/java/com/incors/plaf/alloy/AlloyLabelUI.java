/*
 * JLabel delegate that paints the background, icon and text, with one shared instance serving
 * every label. update fills an opaque label either through a background that is also a
 * RegionPainter or with a solid rectangle, then calls paint. paint lays out icon and text with
 * layoutCL into static scratch rectangles, draws only the parts inside the clip, and turns text
 * antialiasing on for the duration of the call when Alloy enables it. The size queries pass the
 * label's current insets to AlloyUtilities.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.incors.plaf.RegionPainter;

public class AlloyLabelUI extends MetalLabelUI
{
  protected static final AlloyLabelUI sharedInstance = new AlloyLabelUI();
  /**
   * Static scratch rectangles shared by every label; paint resets them before each layout so no
   * bounds carry over from the previous label.
   */
  private static Rectangle iconBounds = new Rectangle();
  private static Rectangle textBounds = new Rectangle();
  private static Rectangle viewBounds = new Rectangle();
  private static Insets zeroInsets = new Insets(0, 0, 0, 0);
  /**
   * Reused as the target of getInsets in the size methods, so those calls do not allocate a new
   * Insets each time.
   */
  private Insets paddingInsets;

  public static ComponentUI createUI(JComponent c)
  {
    return sharedInstance;
  }
  
  public AlloyLabelUI()
  {
    paddingInsets = new Insets(0, 0, 0, 0);
  }
    
  public void update(Graphics g, JComponent c)
  {
    if(c.isOpaque())
    {
      // A background color that also implements RegionPainter is asked to paint the whole
      // component area; any other color is filled flat.
      Color background = c.getBackground();
      if(background != null)
        if(background instanceof RegionPainter)
          ((RegionPainter)background).paintHorizontal(g, 0, 0, c.getWidth(), c.getHeight());
        else
        {
          g.setColor(background);
          g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
    }
    paint(g, c);
  }
  
  public void paint(Graphics g, JComponent c)
  {
    JLabel label = (JLabel)c;
    boolean enabled = label.isEnabled();
    String text = label.getText();
    Icon icon = enabled ? label.getIcon() : label.getDisabledIcon();
    FontMetrics fm = g.getFontMetrics();
    Insets insets = label.getInsets(zeroInsets);

    viewBounds.x = insets.left;
    viewBounds.y = insets.top;
    // The view rectangle is the label size minus its insets; for example, a 100-wide label with
    // left and right insets of 2 gives a width of 96 starting at x 2.
    viewBounds.width = label.getWidth() - (insets.left + insets.right);
    viewBounds.height = label.getHeight() - (insets.top + insets.bottom);
    iconBounds.setBounds(0, 0, 0, 0);
    textBounds.setBounds(0, 0, 0, 0);
    String clippedText = layoutCL(label, fm, text, icon, viewBounds, iconBounds, textBounds);
    if(icon != null)
      if(g.hitClip(iconBounds.x, iconBounds.y, iconBounds.width, iconBounds.height))
        icon.paintIcon(label, g, iconBounds.x, iconBounds.y);
    // Holds the hint to restore afterwards. It stays null when antialiasing is disabled in Alloy
    // or was already on, and null also means no restore at the end.
    Object previousTextAntialiasing = null;
    if(AlloyLookAndFeel.isTextAntialiasingEnabled() && (g instanceof Graphics2D))
    {
      previousTextAntialiasing = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
      if(previousTextAntialiasing != RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      else
        previousTextAntialiasing = null;
    }
    if(text != null)
      if(g.hitClip(textBounds.x, textBounds.y, textBounds.width, textBounds.height))
      {
        // An HTML label keeps a rendered View in the "html" client property; that View paints into
        // the text rectangle in place of the clipped plain string.
        View v = (View)label.getClientProperty("html");
        if(v != null)
          v.paint(g, textBounds);
        else
        {
          int textX = textBounds.x;
          // Text is drawn at its baseline, so the font ascent is added to the top of the text
          // rectangle; a top of 4 with an ascent of 11 draws at y 15.
          int textY = textBounds.y + fm.getAscent();
          if(label.isEnabled())
            paintEnabledText(label, g, clippedText, textX, textY);
          else
            paintDisabledText(label, g, clippedText, textX, textY);
        }
      }
    if(previousTextAntialiasing != null)
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, previousTextAntialiasing);
  }

  /**
   * The second argument selects the kind of size AlloyUtilities computes: 1 for preferred, 3 for
   * minimum and 2 for maximum.
   */
  public Dimension getPreferredSize(JComponent c)
  {
    paddingInsets = c.getInsets(paddingInsets);
    return AlloyUtilities.getLabelPreferredSize((JLabel)c, 1, paddingInsets);
  }

  public Dimension getMinimumSize(JComponent c)
  {
    paddingInsets = c.getInsets(paddingInsets);
    return AlloyUtilities.getLabelPreferredSize((JLabel)c, 3, paddingInsets);
  }

  public Dimension getMaximumSize(JComponent c)
  {
    paddingInsets = c.getInsets(paddingInsets);
    return AlloyUtilities.getLabelPreferredSize((JLabel)c, 2, paddingInsets);
  }
}
