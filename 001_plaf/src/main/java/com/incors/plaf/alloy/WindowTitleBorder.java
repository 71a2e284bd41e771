/*
 * Paints the frame around windows, internal frames and their desktop icons: a title band across
 * the top, solid side and bottom edges, and light and dark bevel lines. updateColors reads one
 * colour from UIManager and derives an active and an inactive palette from it. It runs only from
 * the constructor, so later changes to UIManager need another call. paintBorder works out the
 * title height, selection, resizability and maximized state from the component or its window. It
 * then paints the full frame or hands off to paintMaximized. getBorderInsets switches to a
 * top-only inset for maximized frames, matching what paintMaximized draws.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.RootPaneUI;
import javax.swing.plaf.UIResource;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.RegionPainter;
import com.incors.plaf.alloy.filter.ColorUtils;

class WindowTitleBorder
  extends AbstractBorder
  implements UIResource
{
  /**
   * Width of the side and bottom edges. The insets field is built from this value when fields are
   * initialised, so a subclass that changes the width must also rebuild insets.
   */
  protected int borderWidth = 5;
  
  protected Insets insets = new Insets(2, borderWidth, borderWidth, borderWidth);
  
  /**
   * Only the 2 px top strip remains when maximized, so side and bottom edges take no space.
   */
  protected Insets maximizedInsets = new Insets(2, 0, 0, 0);
  /**
   * The title* fields hold the active palette and the inactive* fields the inactive one. The Dark
   * and Light shades are translucent black and white; the Border tones are those shades combined
   * with their background.
   */
  protected Color titleBackground;
  protected Color titleDarkColor;
  protected Color titleLightColor;
  protected Color titleBorderDark;
  protected Color titleBorderLight;
  protected Color inactiveBackground;
  protected Color inactiveDarkColor;
  protected Color inactiveLightColor;
  protected Color inactiveBorderDark;
  protected Color inactiveBorderLight;
  private String colorPrefix;
  
  public WindowTitleBorder(String colorPrefix)
  {
    this.colorPrefix = colorPrefix;
    updateColors();
  }
  
  /**
   * A ColorScheme gives separate active (getFourth) and inactive (getBase) colours, while a plain
   * Color serves both states. The key colourPrefix + ".titleBackground" must resolve to a colour,
   * because a null value fails at the getRGB call below.
   */
  protected void updateColors()
  {
    Color color = UIManager.getColor("" + colorPrefix + ".titleBackground");
    if ((color instanceof ColorScheme))
    {
      titleBackground = ((ColorScheme)color).getFourth();
      inactiveBackground = ((ColorScheme)color).getBase();
      if (AlloyConfig.getAccentColor)
      {
        titleBackground = color;
        inactiveBackground = color;
      }
    }
    else
    {
      titleBackground = color;
      inactiveBackground = color;
    }
    // Shading strength depends on the lightness of the background
    float[] hsl = ColorUtils.toHsb(titleBackground.getRGB(), null);
    // The dark alpha falls as lightness rises and the light alpha rises with it. For a lightness
    // of 0.5 the dark shade gets alpha 104 - 40 = 64 and the light shade 16 + 52 = 68.
    titleDarkColor = ColorUtils.withAlpha(Color.black, (int)(80.0F + 24.0F - 80.0F * hsl[2]));
    titleLightColor = ColorUtils.withAlpha(Color.white, (int)(16.0F + 104.0F * hsl[2]));
    
    hsl = ColorUtils.toHsb(inactiveBackground.getRGB(), null);
    inactiveDarkColor = ColorUtils.withAlpha(Color.black, (int)(80.0F + 24.0F - 80.0F * hsl[2]));
    inactiveLightColor = ColorUtils.withAlpha(Color.white, (int)(16.0F + 104.0F * hsl[2]));
    
    // ColorUtils.blend combines each translucent shade with its own background, giving the tones
    // used for the inner edge lines around the content.
    titleBorderDark = ColorUtils.blend(titleDarkColor, titleBackground);
    titleBorderLight = ColorUtils.blend(titleLightColor, titleBackground);
    
    inactiveBorderDark = ColorUtils.blend(inactiveDarkColor, inactiveBackground);
    inactiveBorderLight = ColorUtils.blend(inactiveLightColor, inactiveBackground);
  }
  
  /**
   * Gathers the state first, because both the title height and the choice between normal and
   * maximized painting depend on the kind of component. Drawing then happens in coordinates
   * translated by (x, y).
   */
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    boolean accentColor = AlloyConfig.getAccentColor;
    
    int titleHeight = 0;
    boolean selected = false;
    boolean resizable = false;
    if ((component instanceof JInternalFrame))
    {
      JInternalFrame internalFrame = (JInternalFrame)component;
      selected = internalFrame.isSelected();
      
      resizable = internalFrame.isResizable();
      
      boolean maximized = internalFrame.isMaximum();
      
      Component menuBar = internalFrame.getJMenuBar();
      int menuBarHeight = menuBar == null ? 0 : menuBar.getHeight();
      Component contentPane = internalFrame.getContentPane();
      int contentHeight = contentPane == null ? 0 : contentPane.getHeight();
      // The title takes whatever height the menu bar and content do not use; when the frame is not
      // maximized, the top and bottom insets are also taken off. Example: a 300 px frame with a 20
      // px menu bar, 250 px of content and insets 2 and 5 gives 300 - 20 - 250 - 7 = 23.
      titleHeight = internalFrame.getHeight() - menuBarHeight - contentHeight - (maximized ? 0 : insets.top + insets.bottom);
      
      if (maximized)
      {
        paintMaximized(component, graphics, x, y, width, height, titleHeight, selected);
        return;
      }
      
    }
    else if ((component instanceof JInternalFrame.JDesktopIcon))
    {
      selected = ((JInternalFrame.JDesktopIcon)component).getInternalFrame().isSelected();
      // A desktop icon is all title, so its title height is its full height less the top and
      // bottom insets.
      titleHeight = height - (insets.top + insets.bottom);
    }
    
    // This is a separate if and not an else. A root pane takes its selection from its window's
    // active state, and with no window ancestor it is drawn as inactive.
    if ((component instanceof JRootPane))
    {
      RootPaneUI rootPaneUI = ((JRootPane)component).getUI();
      
      Window window = SwingUtilities.getWindowAncestor(component);
      if (window != null)
      {
        selected = window.isActive();
        if (accentColor)
        {
          selected = false;
        }
      }
      else
      {
        selected = false;
      }
      
      // Under any other RootPaneUI the title height stays 0, so the title band fills have no
      // height and only the edges show.
      if ((rootPaneUI instanceof AlloyRootPaneUI))
      {
        JComponent titlePane = ((AlloyRootPaneUI)rootPaneUI).getTitlePane();
        titleHeight = titlePane == null ? 0 : titlePane.getHeight();
      }
      
      if ((window instanceof Frame))
      {
        // When both maximized bits (MAXIMIZED_BOTH) are set, the maximized painting is used and
        // resizability is never read.
        if ((((Frame)window).getExtendedState() & 0x6) == 6)
        {
          paintMaximized(component, graphics, x, y, width, height, titleHeight, selected);
          return;
        }
        resizable = ((Frame)window).isResizable();
      }
      else if ((window instanceof Dialog))
      {
        resizable = ((Dialog)window).isResizable();
      }
    }
    Color background = null;
    Color darkColor = null;
    Color lightColor = null;
    Color borderDark = null;
    Color borderLight = null;
    if (selected)
    {
      background = titleBackground;
      darkColor = titleDarkColor;
      lightColor = titleLightColor;
      
      borderDark = titleBorderDark;
      borderLight = titleBorderLight;
      if (accentColor)
      {
        background = inactiveBackground;
        darkColor = inactiveDarkColor;
        lightColor = inactiveLightColor;
        
        borderDark = inactiveBorderDark;
        borderLight = inactiveBorderLight;
      } }
    else { background = inactiveBackground;
      darkColor = inactiveDarkColor;
      lightColor = inactiveLightColor;
      
      borderDark = inactiveBorderDark;
      borderLight = inactiveBorderLight;
    }
    
    graphics.translate(x, y);
    
    // A background that is also a RegionPainter paints its own fill over the title band plus the
    // top inset. A plain colour is filled as left edge, right edge and middle, covering
    // titleHeight rows from y 0.
    if ((background instanceof RegionPainter))
    {
      ((RegionPainter)background).paintHorizontal(graphics, 0, 0, width, titleHeight + insets.top);
      if (accentColor) {
        graphics.setColor(background);
        graphics.fillRect(0, 0, borderWidth, titleHeight);
        graphics.fillRect(width - borderWidth, 0, borderWidth, titleHeight);
        graphics.fillRect(borderWidth, 0, width - 2 * borderWidth, titleHeight);
      }
    } else {
      graphics.setColor(background);
      graphics.fillRect(0, 0, borderWidth, titleHeight);
      graphics.fillRect(width - borderWidth, 0, borderWidth, titleHeight);
      graphics.fillRect(borderWidth, 0, width - 2 * borderWidth, titleHeight);
    }
    
    graphics.setColor(background);
    
    // The side edges run from below the title band to the bottom, and the bottom edge fills the
    // gap between them. With height 150, title 23 and top inset 2, the left edge covers y 25 to
    // 149 over x 0 to 4.
    graphics.fillRect(0, titleHeight + insets.top, borderWidth, height - titleHeight - insets.top);
    
    graphics.fillRect(width - borderWidth, titleHeight + insets.top, borderWidth, height - titleHeight - insets.top);
    
    graphics.fillRect(borderWidth, height - borderWidth, width - 2 * borderWidth, borderWidth);
    
    // The outer bevel is light on the left and top and dark on the right and bottom. The inner
    // lines along the content opening use the blended tones: light on the right and bottom, dark
    // on the left.
    AlloyUtilities.fillColorRect(graphics, lightColor, 0, 0, 1, height - 1);
    
    AlloyUtilities.fillColorRect(graphics, lightColor, 1, 0, width - 2, 1);
    
    AlloyUtilities.fillColorRect(graphics, borderLight, width - borderWidth, titleHeight + insets.top, 1, height - titleHeight - insets.top - insets.bottom);
    AlloyUtilities.fillColorRect(graphics, borderLight,
      borderWidth, height - borderWidth, width - 2 * borderWidth + 1, 1);
    
    AlloyUtilities.fillColorRect(graphics, darkColor, width - 1, 1, 1, height - 1);
    
    AlloyUtilities.fillColorRect(graphics, borderDark, borderWidth - 1, titleHeight + insets.top - 1, 1, height - titleHeight - insets.top - insets.bottom + 1);
    
    AlloyUtilities.fillColorRect(graphics, borderDark, 1, height - 1, width - 2, 1);
    
    if (resizable) {
      paintCorners(graphics, width, height, background, borderLight, borderDark);
    }
    
    graphics.translate(-x, -y);
  }
  
  /**
   * Draws an L of three grip pixels in each bottom corner, spaced 5 px apart, at 1 and 6 along the
   * bottom and 4 and 9 up from the bottom.
   */
  protected void paintCorners(Graphics graphics, int width, int height, Color background, Color light, Color dark)
  {
    GradientPainter.drawTexturePixel(graphics, background, dark, light, 1, height - 4);
    GradientPainter.drawTexturePixel(graphics, background, dark, light, 6, height - 4);
    GradientPainter.drawTexturePixel(graphics, background, dark, light, 1, height - 9);
    GradientPainter.drawTexturePixel(graphics, background, dark, light, width - 4, height - 4);
    GradientPainter.drawTexturePixel(graphics, background, dark, light, width - 9, height - 4);
    GradientPainter.drawTexturePixel(graphics, background, dark, light, width - 4, height - 9);
  }
  
  /**
   * Maximized frames get no side or bottom edges and no grips. Only the title band is drawn, with
   * side fills from y 1 that are borderWidth - 1 wide, plus a light top line and short bevel lines
   * within the top inset.
   */
  protected void paintMaximized(Component component, Graphics graphics, int x, int y, int width, int height, int titleHeight, boolean selected)
  {
    boolean accentColor = AlloyConfig.getAccentColor;
    
    Color background = null;
    Color darkColor = null;
    Color lightColor = null;
    if (selected)
    {
      background = titleBackground;
      darkColor = titleDarkColor;
      lightColor = titleLightColor;
      if (accentColor)
      {
        background = inactiveBackground;
        darkColor = inactiveDarkColor;
        lightColor = inactiveLightColor;
      } }
    else { background = inactiveBackground;
      darkColor = inactiveDarkColor;
      lightColor = inactiveLightColor;
    }
    
    graphics.translate(x, y);
    
    if ((background instanceof RegionPainter)) {
      ((RegionPainter)background).paintHorizontal(graphics, 0, 0, width, titleHeight);
      if (accentColor) {
        graphics.setColor(background);
        graphics.fillRect(0, 1, borderWidth - 1, titleHeight - 2);
        graphics.fillRect(width - borderWidth, 1, borderWidth - 1, titleHeight - 2);
      }
    }
    else
    {
      graphics.setColor(background);
      graphics.fillRect(0, 1, borderWidth - 1, titleHeight - 2);
      graphics.fillRect(width - borderWidth, 1, borderWidth - 1, titleHeight - 2);
    }
    
    AlloyUtilities.fillColorRect(graphics, lightColor, 1, 0, width - 2, 1);
    AlloyUtilities.fillColorRect(graphics, lightColor, 0, 0, 1, insets.top);
    AlloyUtilities.fillColorRect(graphics, darkColor, width - 1, 1, 1, insets.top - 1);
    
    graphics.translate(-x, -y);
  }
  
  /**
   * Returns the shared Insets fields themselves, so callers must not change them; the two-argument
   * form copies them instead.
   */
  public Insets getBorderInsets(Component component)
  {
    if (((component instanceof JInternalFrame)) && 
      (((JInternalFrame)component).isMaximum())) {
      return maximizedInsets;
    }
    if ((component instanceof JRootPane)) {
      Window window = SwingUtilities.getWindowAncestor(component);
      
      if (((window instanceof Frame)) && ((((Frame)window).getExtendedState() & 0x6) == 6)) {
        return maximizedInsets;
      }
      return insets;
    }
    
    return insets;
  }
  
  /**
   * Copies into the caller's object, so the shared fields are left unchanged.
   */
  public Insets getBorderInsets(Component component, Insets result)
  {
    AlloyUtilities.copyInsets(result, getBorderInsets(component));
    return result;
  }
}
