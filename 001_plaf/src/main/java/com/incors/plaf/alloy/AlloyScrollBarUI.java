/*
 * Paints a Swing scroll bar with a shaded thumb, a ridged grip and a rounded border, and turns the
 * arrow buttons off when there is nothing to scroll. installDefaults reads the bar thickness, the
 * thumb colors and the rollover flags from UIManager. installListeners and uninstallListeners
 * attach and detach a shared hover tracker, which paintThumb and paintThumbBorder then ask which
 * thumb is hovered. paintThumb fills the thumb, draws the grip from a cached image and ends with
 * paintThumbBorder. layoutContainer runs after the superclass layout and sets both buttons'
 * enabled state from the scroll range.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.RegionPainter;

public class AlloyScrollBarUI extends BasicScrollBarUI
{
  /**
   * One tracker serves every scroll bar using this UI class, so hover state is always looked up
   * per component through isThumbHovered(c), never held in this instance.
   */
  private static final ScrollBarHoverTracker rolloverTracker = new ScrollBarHoverTracker(null);
  /**
   * Cached grip image, reused across paints while its size and orientation match, and rebuilt
   * otherwise; thumbImageOrientation is kept because a vertical and a horizontal grip can have the
   * same dimensions.
   */
  private BufferedImage thumbImage;
  private int thumbImageOrientation;
  /**
   * Set only when the UIManager value is the Boolean.TRUE instance itself, because the test uses
   * ==; an equal but separately created Boolean does not count.
   */
  private boolean isThumbRollover;
  private boolean isButtonRollover;
  protected ArrowButton increaseButton;
  protected ArrowButton decreaseButton;
  protected int scrollBarWidth;
  protected Color thumbBackground;
  protected Color thumbBorderColor;
  protected Color thumbRolloverBorderColor;
  protected Color thumbHighlight;
  protected Color thumbShadow;
  
  public static ComponentUI createUI(JComponent c) {
    return new AlloyScrollBarUI();
  }
  
  protected void installDefaults() {
    // The cast needs an Integer under "ScrollBar.width"; a missing entry throws
    // NullPointerException and any other type throws ClassCastException.
    scrollBarWidth = ((Integer) UIManager.get("ScrollBar.width")).intValue();

    // The background is replaced only when it is unset or came from a look and feel, so a color
    // set by the application survives installing this UI.
    if (scrollbar.getBackground() == null || scrollbar.getBackground() instanceof UIResource) {
      scrollbar.setBackground(UIManager.getColor("ScrollBar.background"));
    }

    this.thumbBackground = UIManager.getColor("ScrollBar.thumbBackground");
    this.thumbHighlight = UIManager.getColor("ScrollBar.thumbHighlight");
    this.thumbShadow = UIManager.getColor("ScrollBar.thumbShadow");
    this.thumbBorderColor = UIManager.getColor("ScrollBar.thumbBorderColor");
    this.thumbRolloverBorderColor = UIManager.getColor("ScrollBar.thumbRolloverBorderColor");
    this.isThumbRollover = UIManager.get("ScrollBar.isThumbRollover") == Boolean.TRUE;
    this.isButtonRollover = UIManager.get("ScrollBar.isButtonRollover") == Boolean.TRUE;
    
    super.installDefaults();
  }
  
  public void installListeners() {
    super.installListeners();
    // The tracker is attached after the superclass listeners and detached before them, so it is
    // present exactly while the scroll bar has this UI.
    rolloverTracker.install(scrollbar);
  }
   
  public void uninstallListeners() {
    rolloverTracker.uninstall(scrollbar);
    super.uninstallListeners();
  }

  public Dimension getPreferredSize(JComponent c) {
    if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
      // The length is three thicknesses plus ten pixels; with a width of 16 a vertical bar prefers
      // 16 by 58.
      return new Dimension(scrollBarWidth, 3 * scrollBarWidth + 10);
    }

    return new Dimension(3 * scrollBarWidth + 10, scrollBarWidth);
  }
  
  protected Dimension getMinimumThumbSize()	{
    // The thumb never shrinks below a square with the bar's thickness as its side.
    return new Dimension(scrollBarWidth, scrollBarWidth);
  }
  
  protected boolean isPointOnThumb(int x, int y) {
    // Hit testing is plain rectangle containment, so the rounded corners of the painted thumb
    // still count as on the thumb.
    return this.thumbRect.contains(x, y);
  }
   
  protected JButton createDecreaseButton(int orientation) {	  
    // Both buttons are kept in fields so layoutContainer can enable and disable them together.
    this.decreaseButton = new RolloverArrowButton(orientation, scrollBarWidth, isButtonRollover);
    return this.decreaseButton;
  }
   
  protected JButton createIncreaseButton(int orientation)	{
    this.increaseButton = new RolloverArrowButton(orientation, scrollBarWidth, isButtonRollover);
    return this.increaseButton;
  }

  protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
    boolean isHeaderApp = AlloyConfig.getAccentColor;
    
    // Nothing is drawn, not even the border, when the scroll bar is disabled or the thumb lies
    // outside the clip.
    if (c.isEnabled() && g.hitClip(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height)) {
  
      // Paint background
      paintBackground:
      if (this.thumbBackground != null) {
        Color bg;
        pickColor: {
          // For a ColorScheme the shade follows state: getSeventh while dragging, else getFifth
          // when rollover is on and the thumb is hovered, else getBase. When
          // AlloyConfig.getAccentColor is false the labeled break ends the choice, so dragging
          // takes precedence over hover.
          if (this.thumbBackground instanceof ColorScheme) {
            if (isDragging) {
              bg = ((ColorScheme) this.thumbBackground).getSeventh();
              if (!isHeaderApp) break pickColor;
            }
            if (isThumbRollover && rolloverTracker.isThumbHovered(c)) {
              bg = ((ColorScheme) this.thumbBackground).getFifth();
              if (!isHeaderApp) break pickColor;
            }
            bg = ((ColorScheme) this.thumbBackground).getBase();
            if (isHeaderApp) bg = this.thumbBackground;
          } else {
            bg = this.thumbBackground;
          }
        }
        // A RegionPainter paints along the bar's orientation, inset one pixel across its
        // thickness. A plain color fills a rectangle inset one pixel on every side, which leaves
        // the outer ring for the border.
        if (bg instanceof RegionPainter) {
          if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            ((RegionPainter) bg).paintHorizontal(g, thumbBounds.x, thumbBounds.y + 1, thumbBounds.width, thumbBounds.height - 2);
            if (!isHeaderApp) break paintBackground;
          }
          ((RegionPainter) bg).paintVertical(g, thumbBounds.x + 1, thumbBounds.y, thumbBounds.width - 2, thumbBounds.height);
          if (isHeaderApp) {
            g.setColor(bg);
            g.fillRect(thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2, thumbBounds.height - 2);
          }
        } else {
          g.setColor(bg);
          g.fillRect(thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2, thumbBounds.height - 2);
        }
      }
  
      if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
        // The grip has one bump per three pixels of thumb length after an 8 pixel margin, capped
        // at five. A 30 pixel thumb gives 22/3 = 7, cut to 5; a thumb shorter than 11 pixels gives
        // no bumps and only the border is drawn.
        int len = (thumbBounds.height - 8) / 3;
        if (len <= 0) {
          paintThumbBorder(g, c, thumbBounds);	
          return;
        }
        if (len > 5) {
          len = 5;
        }

        // Each bump is a shadow line, then a highlight line one pixel lower and one pixel to the
        // right, then a gap; the last gap is dropped, hence the minus 2. Five bumps give a 13
        // pixel grip. The image is one pixel larger in each direction to hold the shifted
        // highlight.
        int imgHeight = len * 3 - 2;
        int imgWidth = thumbBounds.width - 8;
        if (imgHeight <= 0 || imgWidth <= 0) {
          paintThumbBorder(g, c, thumbBounds);
          return;
        }

        // Rebuilding only on a change of size or orientation means a thumb of steady size reuses
        // one image for every paint.
        if (thumbImage == null || thumbImage.getWidth() != imgWidth+1
                               || thumbImage.getHeight() != imgHeight+1
                               || thumbImageOrientation != JScrollBar.VERTICAL) {
          thumbImageOrientation = JScrollBar.VERTICAL; 
          thumbImage = AlloyUtilities.createCompatibleImage(scrollbar.getGraphicsConfiguration(), imgWidth + 1, imgHeight + 1);
          Graphics gr = thumbImage.getGraphics();
          for (int bump = 0; bump < len; bump++) {
            int y = bump * 3;
            gr.setColor(this.thumbShadow);
            gr.fillRect(0, y, imgWidth, 1);
            gr.setColor(this.thumbHighlight);
            gr.fillRect(1, y + 1, imgWidth, 1);
          }
        }
        // The grip starts 4 pixels in, matching the 8 pixels taken from the width, and is centred
        // along the length: a 30 pixel thumb with a 13 pixel grip starts at (30 - 13) / 2 = 8.
        g.drawImage(thumbImage, thumbBounds.x + 4, thumbBounds.y + (thumbBounds.height - imgHeight) / 2, null);
        if (!isHeaderApp) {
          paintThumbBorder(g, c, thumbBounds);
          return;
        }
      }
  
      // The horizontal grip mirrors the vertical one, with bumps as columns along the width and
      // the same 8 pixel margin and cap of five.
      int len = (thumbBounds.width - 8) / 3;
      if (len > 0) {
        if (len > 5) {
          len = 5;
        }

        int imgWidth = len * 3 - 2;
        int imgHeight = thumbBounds.height - 8;
        if (imgWidth > 0 && imgHeight > 0) {
          if (thumbImage == null || thumbImage.getWidth() != imgWidth+1
                                 || thumbImage.getHeight() != imgHeight+1
                                 || thumbImageOrientation != JScrollBar.HORIZONTAL) {

            thumbImageOrientation = JScrollBar.HORIZONTAL; 
            thumbImage = AlloyUtilities.createCompatibleImage(scrollbar.getGraphicsConfiguration(), imgWidth + 1, imgHeight + 1);
            Graphics gr = thumbImage.getGraphics();
            for (int bump = 0; bump < len; bump++) {
              int x = bump * 3;
              gr.setColor(this.thumbShadow);
              gr.fillRect(x, 0, 1, imgHeight);
              gr.setColor(this.thumbHighlight);
              gr.fillRect(x + 1, 1, 1, imgHeight);
            }
          }
          // The grip is centred along the width and placed 4 pixels below the thumb's top.
          g.drawImage(thumbImage, thumbBounds.x + (thumbBounds.width - imgWidth) / 2, thumbBounds.y + 4, null);
        }
      }
  
      paintThumbBorder(g, c, thumbBounds);
    }
  }

  /**
   * The border color changes to the rollover color only when the thumb is hovered and not being
   * dragged. Unlike the background, this does not check isThumbRollover.
   */
  protected void paintThumbBorder(Graphics g, JComponent c, Rectangle thumbBounds) {
    boolean isHeaderApp = AlloyConfig.getAccentColor;
  	  
    int x = thumbBounds.x;
    int y = thumbBounds.y;
    int width = thumbBounds.width;
    int height = thumbBounds.height;
    int orientation = scrollbar.getOrientation();
    Color color = this.thumbBorderColor;

    if (!isDragging && rolloverTracker.isThumbHovered(c)) {
      color = this.thumbRolloverBorderColor;
      if (isHeaderApp) color = this.thumbBorderColor;
    }

    if (orientation == JScrollBar.VERTICAL) {
      // A vertical thumb gets a highlight on its top row and a shadow on its bottom row, a
      // horizontal one gets them on its left and right columns. The rounded frame is drawn last,
      // over the outermost pixels.
      AlloyUtilities.fillColorRect(g, this.thumbHighlight, x + 1, y + 1, width - 1, 1);
      AlloyUtilities.fillColorRect(g, this.thumbShadow, x + 1, y + height - 2, width - 1, 1);

      if (isHeaderApp) {
        AlloyUtilities.fillColorRect(g, this.thumbHighlight, x + 1, y + 1, 1, height - 2);
        AlloyUtilities.fillColorRect(g, this.thumbShadow, x + width - 2, y + 1, 1, height - 2);
      }
    } else {
      AlloyUtilities.fillColorRect(g, this.thumbHighlight, x + 1, y + 1, 1, height - 2);
      AlloyUtilities.fillColorRect(g, this.thumbShadow, x + width - 2, y + 1, 1, height - 2);
    }

    AlloyUtilities.paintRoundedFrame(g, color, x, y, width, height);
  }

  protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
  {
    boolean isHeaderApp = AlloyConfig.getAccentColor;
  	  
    if (g.hitClip(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height)) {
      // The track uses the scroll bar's own background; a ColorScheme is reduced to its base
      // color, and a RegionPainter is painted along the orientation instead of a flat fill.
      Color bg = c.getBackground();
      if (bg != null) {
        if (bg instanceof ColorScheme) {
          bg = ((ColorScheme) bg).getBase();
        }      
        if (bg instanceof RegionPainter) {
          if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            ((RegionPainter) bg).paintHorizontal(g, trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
            if (!isHeaderApp) return;
          }
          ((RegionPainter) bg).paintVertical(g, trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
          if (!isHeaderApp) return;
        } 
        g.setColor(bg);
        g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
      }
    }
  }
   
  public void layoutContainer(Container scrollbarContainer)	{
    super.layoutContainer(scrollbarContainer);
		
    if (scrollbar.isVisible()) {
      boolean bEnable = true;

      // With minimum 0, maximum 100 and a visible amount of 100, the whole range is shown, so both
      // buttons are disabled; a disabled scroll bar disables them as well.
      int delta = scrollbar.getMaximum() - scrollbar.getMinimum();
      if (!scrollbar.isEnabled() || scrollbar.getVisibleAmount() >= delta) {
        bEnable = false;
      }
      // Only the increase button is checked, since both are always set together; skipping
      // unchanged states avoids a setEnabled call on every layout pass.
      if (this.increaseButton.isEnabled() != bEnable) {
        this.increaseButton.setEnabled(bEnable);
        this.decreaseButton.setEnabled(bEnable);
      }
    }
  }   

  static boolean _getDragging(AlloyScrollBarUI ui) { return ui.isDragging; }
  static void _setDragging(AlloyScrollBarUI ui, boolean b) { ui.isDragging = b; }
}
