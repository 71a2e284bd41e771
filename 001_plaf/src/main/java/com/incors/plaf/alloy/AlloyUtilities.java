/*
 * Static drawing and sizing helpers for the Alloy look. Frames are built from one-pixel edge fills
 * made through fillRectClipped, plus corner pieces drawn by CornerPainter through paintCorner or
 * paintCornerAlt. Each frame method sets the color on g and leaves it set afterwards. The class
 * also resolves border insets, computes preferred sizes for buttons and labels, truncates text
 * with an ellipsis, and sets maximized frame bounds. The static initializer sets isWindows once
 * from os.name, and only updateMaximizedBounds reads it.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.Platform;
import com.incors.plaf.ResourceRectangle;
import com.incors.plaf.arrow.DefaultFramePainter;
import com.incors.plaf.arrow.FramePainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.text.View;

public class AlloyUtilities {
  /**
   * Corner constants are distinct bit values, and each paintCorner or paintCornerAlt call takes
   * exactly one of them; any other value paints nothing.
   */
  public static final int CORNER_TOP_LEFT = 0x10;
  public static final int CORNER_BOTTOM_LEFT = 0x20;
  public static final int CORNER_BOTTOM_RIGHT = 0x40;
  public static final int CORNER_TOP_RIGHT = 0x80;

  private static final FramePainter painter = new DefaultFramePainter();
  /**
   * Side constants pick which edge the partial-frame methods leave open. Those methods also accept
   * 4, which opens the right edge.
   */
  public static final int SIDE_TOP = 1;
  public static final int SIDE_LEFT = 2;
  public static final int SIDE_BOTTOM = 3;
  private static boolean isWindows;
  public static boolean globalFlag;

  static {
    // Only os.name values starting with "Windows" and not ending in 98, NT, ME or 95 set
    // isWindows; for example "Windows 95" gives false and "Windows 2000" gives true.
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Windows") && !osName.endsWith("98") &&
        !osName.endsWith("NT") && !osName.endsWith("ME") &&
        !osName.endsWith("95")) {
      isWindows = true;
    }
    else {
      isWindows = false;
    }
  }

  /**
   * Gets color for a parameter.
   * @param colorName Color Name
   */
  public static Color getUIColor(String colorName) {

    Color color = UIManager.getColor(colorName);

    // Swing replaces only null or UIResource values when UI defaults are reinstalled, so the plain
    // copy lets a caller keep the color it sets. A null lookup result is returned unchanged.
    if (color instanceof UIResource) {
      // create a non-UIResource copy of the color
      color = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    return color;
  }

  /**
   * Each edge stops 3 pixels short of each end so the corner pieces fill the ends. For x=0 and
   * w=10, the top edge covers x 3 to 6, and the right corners are anchored at x 9.
   */
  public static void paintFrame(Graphics g, Color color, int x, int y, int w, int h) {
  	if (color == null) return;

    g.setColor(color);

		fillRectClipped(g, x + 3, y, w - 6, 1);
    fillRectClipped(g, x, y + 3, 1, h - 6);
    fillRectClipped(g, x + 3, y + h - 1, w - 6, 1);
    fillRectClipped(g, x + w - 1, y + 3, 1, h - 6);

    paintCorner(g, color, x, y, CORNER_TOP_LEFT);
    paintCorner(g, color, x + w - 1, y, CORNER_TOP_RIGHT);
    paintCorner(g, color, x, y + h - 1, CORNER_BOTTOM_LEFT);
    paintCorner(g, color, x + w - 1, y + h - 1, CORNER_BOTTOM_RIGHT);
  }

  /**
   * The open side's edge is skipped, and the two edges meeting it run right up to it (inset 0 at
   * that end). Corners are painted only at the two corners away from the open side. For SIDE_TOP,
   * the left edge spans y to y+h-4 and only the bottom corners are drawn. A side outside 1 to 4
   * draws all four inset edges but no corners.
   */
  public static void paintPartialFrame(Graphics g, Color color, int x, int y, int w, int h, int side) {
  	if (color == null) return;

    int t = (side == SIDE_TOP) ? 0 : 3;
    int l = (side == SIDE_LEFT) ? 0 : 3;
    int b = (side == SIDE_BOTTOM) ? 0 : 3;
    int r = (side == 4) ? 0 : 3;

    g.setColor(color);

    if (side != SIDE_TOP) {
      fillRectClipped(g, x + l, y, w - l - r, 1);
    }

    if (side != SIDE_LEFT) {
      fillRectClipped(g, x, y + t, 1, h - t - b);
    }

    if (side != SIDE_BOTTOM) {
      fillRectClipped(g, x + l, y + h - 1, w - l - r, 1);
    }

    if (side != 4) {
      fillRectClipped(g, x + w - 1, y + t, 1, h - t - b);
    }

    if (side == SIDE_BOTTOM || side == 4) {
      paintCorner(g, color, x, y, CORNER_TOP_LEFT);
    }

    if (side == SIDE_BOTTOM || side == SIDE_LEFT) {
      paintCorner(g, color, x + w - 1, y, CORNER_TOP_RIGHT);
    }

    if (side == SIDE_TOP || side == 4) {
      paintCorner(g, color, x, y + h - 1, CORNER_BOTTOM_LEFT);
    }

    if (side == SIDE_TOP || side == SIDE_LEFT) {
      paintCorner(g, color, x + w - 1, y + h - 1, CORNER_BOTTOM_RIGHT);
    }
  }

  /**
   * Draws only the bottom and right edges and the three corners other than top-left, so the top
   * and left sides stay open.
   */
  public static void paintFrameOpenTopLeft(Graphics g, Color color, int x, int y, int w, int h) {
    if (color == null) return;

    g.setColor(color);

    fillRectClipped(g, x + 3, y + h - 1, w - 6, 1);
    fillRectClipped(g, x + w - 1, y + 3, 1, h - 6);

    paintCorner(g, color, x + w - 1, y, CORNER_TOP_RIGHT);
    paintCorner(g, color, x, y + h - 1, CORNER_BOTTOM_LEFT);
    paintCorner(g, color, x + w - 1, y + h - 1, CORNER_BOTTOM_RIGHT);
  }

  /**
   * Draws the top and left edges and every corner except bottom-right.
   */
  public static void paintTopLeftFrame(Graphics g, Color color, int x, int y, int w, int h) {
  	if (color == null) return;

    g.setColor(color);

		fillRectClipped(g, x + 3, y, w - 6, 1);
    fillRectClipped(g, x, y + 3, 1, h - 6);

    paintCorner(g, color, x, y, CORNER_TOP_LEFT);
    paintCorner(g, color, x + w - 1, y, CORNER_TOP_RIGHT);
    paintCorner(g, color, x, y + h - 1, CORNER_BOTTOM_LEFT);
  }

	/**
	 * Rounded frames inset edges by 2 for the larger corner pieces. A width or height of exactly 1
	 * is drawn as one filled line instead, because the edge lengths w-4 or h-4 would be negative.
	 */
	public static void paintRoundedFrame(Graphics g, Color color, int x, int y, int w, int h) {
  	if (color == null) return;

    if (w == 1) {
      fillColorRect(g, color, x, y, 1, h);
    }
    else if (h == 1) {
      fillColorRect(g, color, x, y, w, 1);
    }
    else {
      g.setColor(color);

      fillRectClipped(g, x + 2, y, w - 4, 1);
      fillRectClipped(g, x + 2, y + h - 1, w - 4, 1);
      fillRectClipped(g, x, y + 2, 1, h - 4);
      fillRectClipped(g, x + w - 1, y + 2, 1, h - 4);

      paintCornerAlt(g, color, x, y, CORNER_TOP_LEFT);
      paintCornerAlt(g, color, x + w - 1, y, CORNER_TOP_RIGHT);
      paintCornerAlt(g, color, x, y + h - 1, CORNER_BOTTOM_LEFT);
      paintCornerAlt(g, color, x + w - 1, y + h - 1, CORNER_BOTTOM_RIGHT);
    }
  }

	/**
	 * Same open-side rules as paintPartialFrame, but with 2-pixel insets and large corners; for
	 * SIDE_LEFT, only the top-right and bottom-right corners are painted.
	 */
	public static void paintPartialRoundedFrame(Graphics g, Color color, int x, int y, int w, int h, int side) {
  	if (color == null) return;

    int t = (side == SIDE_TOP) ? 0 : 2;
    int l = (side == SIDE_LEFT) ? 0 : 2;
    int b = (side == SIDE_BOTTOM) ? 0 : 2;
    int r = (side == 4) ? 0 : 2;

    g.setColor(color);

    if (side != SIDE_TOP) {
      fillRectClipped(g, x + l, y, w - l - r, 1);
    }

    if (side != SIDE_LEFT) {
      fillRectClipped(g, x, y + t, 1, h - t - b);
    }

    if (side != SIDE_BOTTOM) {
      fillRectClipped(g, x + l, y + h - 1, w - l - r, 1);
    }

    if (side != 4) {
      fillRectClipped(g, x + w - 1, y + t, 1, h - t - b);
    }

    if (side == SIDE_BOTTOM || side == 4) {
      paintCornerAlt(g, color, x, y, CORNER_TOP_LEFT);
    }

    if (side == SIDE_BOTTOM || side == SIDE_LEFT) {
      paintCornerAlt(g, color, x + w - 1, y, CORNER_TOP_RIGHT);
    }

    if (side == SIDE_TOP || side == 4) {
      paintCornerAlt(g, color, x, y + h - 1, CORNER_BOTTOM_LEFT);
    }

    if (side == SIDE_TOP || side == SIDE_LEFT) {
      paintCornerAlt(g, color, x + w - 1, y + h - 1, CORNER_BOTTOM_RIGHT);
    }
  }

	/**
	 * Draws the bottom and right edges plus every large corner except top-left.
	 */
	public static void paintBottomRightRounded(Graphics g, Color color, int x, int y, int w, int h) {
  	if (color == null) return;

    g.setColor(color);

    fillRectClipped(g, x + 2, y + h - 1, w - 4, 1);
    fillRectClipped(g, x + w - 1, y + 2, 1, h - 4);

    paintCornerAlt(g, color, x + w - 1, y, CORNER_TOP_RIGHT);
    paintCornerAlt(g, color, x, y + h - 1, CORNER_BOTTOM_LEFT);
    paintCornerAlt(g, color, x + w - 1, y + h - 1, CORNER_BOTTOM_RIGHT);
  }

	/**
	 * Draws the top and left edges plus every large corner except bottom-right.
	 */
	public static void paintTopLeftRounded(Graphics g, Color color, int x, int y, int w, int h) {
  	if (color == null) return;

    g.setColor(color);

    fillRectClipped(g, x + 2, y, w - 4, 1);
    fillRectClipped(g, x, y + 2, 1, h - 4);

    paintCornerAlt(g, color, x, y, CORNER_TOP_LEFT);
    paintCornerAlt(g, color, x + w - 1, y, CORNER_TOP_RIGHT);
    paintCornerAlt(g, color, x, y + h - 1, CORNER_BOTTOM_LEFT);
  }

  /**
   * Maps a CORNER_ bit to the matching CornerPainter small corner anchored at the outermost pixel
   * (x, y).
   */
  public static void paintCorner(Graphics g, Color color, int x, int y, int cornerType) {
  	if (color == null) return;

    switch (cornerType) {
      case CORNER_TOP_LEFT:
        CornerPainter.paintSmallCorner(g, color, x, y, CornerPainter.TOP_LEFT); break;
      case CORNER_BOTTOM_LEFT:
        CornerPainter.paintSmallCorner(g, color, x, y, CornerPainter.BOTTOM_LEFT); break;
      case CORNER_BOTTOM_RIGHT:
        CornerPainter.paintSmallCorner(g, color, x, y, CornerPainter.BOTTOM_RIGHT); break;
      case CORNER_TOP_RIGHT:
        CornerPainter.paintSmallCorner(g, color, x, y, CornerPainter.TOP_RIGHT); break;
    }
  }

  /**
   * Same mapping as paintCorner, but draws CornerPainter's large corners, used by the rounded
   * frame methods.
   */
  public static void paintCornerAlt(Graphics g, Color color, int x, int y, int cornerType) {
  	if (color == null) return;

    switch (cornerType) {
      case CORNER_TOP_LEFT:
        CornerPainter.paintLargeCorner(g, color, x, y, CornerPainter.TOP_LEFT); break;
      case CORNER_BOTTOM_LEFT:
        CornerPainter.paintLargeCorner(g, color, x, y, CornerPainter.BOTTOM_LEFT); break;
      case CORNER_BOTTOM_RIGHT:
        CornerPainter.paintLargeCorner(g, color, x, y, CornerPainter.BOTTOM_RIGHT); break;
      case CORNER_TOP_RIGHT:
        CornerPainter.paintLargeCorner(g, color, x, y, CornerPainter.TOP_RIGHT); break;
    }
  }

  protected static void paintThreeColorFrame(Graphics g, int x, int y, int width, int height, int sides,
                                             Color color1, Color color2, Color color3) {
    // All three-color frames go through one shared DefaultFramePainter, with sides and colors
    // passed through unchanged.
    painter.paint(g, x, y, width, height, sides, color1, color2, color3);
  }
  
  /**
   * For null, Alloy and AbstractBorder borders the result is written into the given insets (a new
   * zeroed object if null). For any other Border, the border's own getBorderInsets(c) result is
   * returned and the given insets are left untouched.
   */
  public static Insets getBorderInsets2(JComponent c, Insets insets) {

    Border border = c.getBorder();

    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }

    if (border == null) {
      insets.bottom = 0;
      insets.right = 0;
      insets.left = 0;
      insets.top = 0;
      return insets;
    }
    
    if (border instanceof AlloyBorder) {
    	return ((AlloyBorder)border).getInsetsOrDefault(c, insets);
    }
    else if (border instanceof AbstractBorder) {
      return ((AbstractBorder)border).getBorderInsets(c, insets);
    }
    else {
      return border.getBorderInsets(c);
    }
  }
  
  /**
   * Walks up the owner chain until it reaches a Frame and returns that frame's icon; returns null
   * if no Frame is found.
   */
  public static Image getWindowIcon(Window w) {
    if (w != null) {
      if (w instanceof Frame) {
        return ((Frame)w).getIconImage();
      } else {
        return getWindowIcon(w.getOwner());
      }
    }
    return null;
  }
  
  /**
   * Frames are never popups. Other windows are matched by the exact class name of Swing's
   * heavyweight popup window, and which name is checked depends on Platform.java13.
   */
  static boolean isPopupWindow(Window w) {
    if (w != null) {  
      if (w instanceof Frame) {
        return false;
      } else {
        String className = w.getClass().getName();
        if (Platform.java13) {
          return className.equals("javax.swing.DefaultPopupFactory$WindowPopup");
        } else {
          return className.equals("javax.swing.Popup$HeavyWeightWindow");
        }  
      }    
    }
    return false;
  }

  public static Dimension getButtonPreferredSize(AbstractButton b, int viewType, int gap, Insets insets) {
    Dimension ds = getContentPreferredSize(
        b,
        b.getIcon(),
        b.getText(),
        gap,
        b.getHorizontalTextPosition(),
        b.getVerticalTextPosition(),
        viewType,
        insets);

    // Both dimensions are forced odd, for example 40x22 becomes 41x23.
    if (ds.width % 2 == 0) ds.width++;
    if (ds.height % 2 == 0) ds.height++;

    return ds;
  }

  public static Dimension getLabelPreferredSize(JLabel o, int viewType, Insets insets) {
    return getContentPreferredSize(
        o,
        o.getIcon(),
        o.getText(),
        o.getIconTextGap(),
        o.getHorizontalTextPosition(),
        o.getVerticalTextPosition(),
        viewType,
        insets
    );
  }

  public static Dimension getContentPreferredSize(JComponent c,
                                             Icon icon,
                                             String text,
                                             int iconTextGap,
                                             int horizontalTextPosition,
                                             int verticalTextPosition,
                                             int viewType,
                                             Insets insets)
  {
    // With null insets, the component's own current insets are used.
    if (insets == null) {
      insets = c.getInsets();
    }

    Dimension result = new Dimension(0, 0);

    int iconWidth;
    int iconHeight;
    int textWidth;
    int textHeight;

    if (icon == null) {
      iconWidth = 0;
      iconHeight = 0;
    }
    else {
      iconWidth = icon.getIconWidth();
      iconHeight = icon.getIconHeight();
    }

    if (text == null || text.equals("")) {
      textWidth = 0;
      textHeight = 0;
    }
    else {
      // Swing stores the View for HTML text under the "html" client property; if present, it sizes
      // the text instead of font metrics.
      View v = (View) c.getClientProperty("html");

      if (v == null) {
        Font f = c.getFont();

        if (f == null) {
          textWidth = 0;
          textHeight = 0;
        }
        else {
          FontMetrics fm;
          // On the Platform.java13 path, metrics come from the component's toolkit rather than the
          // component itself.
          if (Platform.java13) {
		        fm = c.getToolkit().getFontMetrics(f);
          } else {
    		    fm = c.getFontMetrics(f);
          }

          textWidth = SwingUtilities.computeStringWidth(fm, text);
          textHeight = fm.getHeight();
        }
      }
      else {
        // view type 2 uses the maximum span, 3 the minimum span, anything else the preferred span
        switch (viewType) {
          case 3:
            textWidth = (int) Math.ceil(v.getMinimumSpan(View.X_AXIS));
            textHeight = (int) Math.ceil(v.getMinimumSpan(View.Y_AXIS));
            break;

          case 2:
            textWidth = (int) Math.ceil(v.getMaximumSpan(View.X_AXIS));
            textHeight = (int) Math.ceil(v.getMaximumSpan(View.Y_AXIS));
            break;

          default:
            textWidth = (int) Math.ceil(v.getPreferredSpan(View.X_AXIS));
            textHeight = (int) Math.ceil(v.getPreferredSpan(View.Y_AXIS));
            break;
        }
      }
    }

    // If text is centered both ways it overlaps the icon, so each axis takes the larger size. If
    // centered only horizontally, icon and text stack vertically; otherwise they sit side by side.
    // The gap is added only when both parts are non-zero on that axis. Example: a 16x16 icon,
    // 50x14 text, gap 4, text on the right gives 70x16 before insets.
    if (horizontalTextPosition == SwingConstants.CENTER) {
      if (verticalTextPosition == SwingConstants.CENTER) {
        result.width = (iconWidth > textWidth) ? iconWidth : textWidth;
        result.height = (iconHeight > textHeight) ? iconHeight : textHeight;
      }
      else {
        result.width = (iconWidth > textWidth) ? iconWidth : textWidth;
        result.height = iconHeight + textHeight;

        if (iconHeight != 0 && textHeight != 0) {
          result.height += iconTextGap;
        }
      }
    }
    else {
      result.width = iconWidth + textWidth;

      if (iconWidth != 0 && textWidth != 0) {
        result.width += iconTextGap;
      }

      result.height = (iconHeight > textHeight) ? iconHeight : textHeight;
    }

    result.width += insets.left + insets.right;
    result.height += insets.top + insets.bottom;

    return result;
  }

  /**
   * If the string fits, it is returned unchanged. Otherwise the loop starts from the ellipsis
   * width and adds character widths until the total exceeds width; index i, the overflowing
   * character, is excluded. Example: width 30, ellipsis 9, characters 6 each gives totals 15, 21,
   * 27, 33, so i=3 and three characters plus "..." are kept. If even one character overflows, the
   * result is "..." alone, which may still be wider than width.
   */
  public static String truncateText(String text, FontMetrics fm, int width) {
    if (text == null || text.equals("")) return "";

    int textWidth = SwingUtilities.computeStringWidth(fm, text);

    if (textWidth > width) {
      String ellipsis = "...";
      int i = 0;

      int ellipsisWidth = SwingUtilities.computeStringWidth(fm, ellipsis);

      int textWidth2 = ellipsisWidth;
      for (i = 0; (i < text.length()); i++) {
        textWidth2 += fm.charWidth(text.charAt(i));

        // we don't need to look too far
        if (textWidth2 > width) break;
      }

      text = text.substring(0, i) + ellipsis;
    }

    return text;
  }

  /**
   * hitClip skips fills lying wholly outside the clip, and the frame methods rely on this for
   * every edge.
   */
  public static void fillRectClipped(Graphics g, int x, int y, int width, int height) {
    if (g.hitClip(x, y, width, height)) {
      g.fillRect(x, y, width, height);
    }
  }

  /**
   * Unlike fillRectClipped, this sets the color itself and does nothing for a null color.
   */
  public static void fillColorRect(Graphics g, Color color, int x, int y, int width, int height) {
    if (color != null && g.hitClip(x, y, width, height)) {
      g.setColor(color);
      g.fillRect(x, y, width, height);
    }
  }

  /**
   * Always requests a TRANSLUCENT image, so the result has an alpha channel whatever the
   * configuration's default is.
   */
  public static BufferedImage createCompatibleImage(GraphicsConfiguration gc, int width, int height) {
  	return gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
  }

  public static void copyInsets(Insets dest, Insets src) {
     dest.top = src.top;
     dest.left = src.left;
     dest.bottom = src.bottom;
     dest.right = src.right;
  }

  /**
   * Adds the specified insets in to this insets.
   * Adds top, left, bottom and right together and
   * stores the result into this Insets object.
   */
  public static void addInsets(Insets dest, Insets src) {
     dest.top += src.top;
     dest.left += src.left;
     dest.bottom += src.bottom;
     dest.right += src.right;
  }

  /**
   * Screens not at the origin get null maximized bounds. Otherwise the bounds are written only
   * when they are null (replaced by a new ResourceRectangle) or already a UIResource, so bounds
   * set some other way are left as they are. Example: a 1280x1024 screen with bottom inset 40
   * gives (0, 0, 1280, 984).
   */
  public static void updateMaximizedBounds(Frame frame) {
    Rectangle gcBounds = frame.getGraphicsConfiguration().getBounds();

    if (gcBounds.x != 0 || gcBounds.y != 0) {
      // maximized bounds are only set for the screen at the origin
      frame.setMaximizedBounds(null);
    }
    else {
      Rectangle b = frame.getMaximizedBounds();
      
      if (b == null) {
        b = new ResourceRectangle();
      }

      if (b instanceof UIResource) {
        b.setBounds(gcBounds);

        Insets bi = Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration());

        // on Windows without screen insets, keep the bounds one pixel short of the screen
        if (isWindows && (bi.bottom == 0) && (bi.right == 0) &&
            (bi.left == 0) && (bi.top == 0)) {
          b.height--;
        }
        else {
          b.x += bi.left;
          b.y += bi.top;
          b.width -= bi.left + bi.right;
          b.height -= bi.top + bi.bottom;
        }

        frame.setMaximizedBounds(b);
      }
    }
  }  
}
