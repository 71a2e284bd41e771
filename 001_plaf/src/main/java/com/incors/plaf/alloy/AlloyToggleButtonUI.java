/*
 * Paints and sizes toggle buttons, with special treatment when a button's direct parent is a
 * JToolBar. createUI hands every button the same instance, so anything per button is kept in the
 * weak map keyed by the button, and the layout rectangles and insets are fields that each call to
 * paint or the size methods reuses. installUI adjusts rollover, margin and alignment, and records
 * the button's earlier rollover flag so uninstallUI can put it back. update fills the background,
 * choosing a ColorScheme shade or a RegionPainter from the button's state, and then always calls
 * paint. paint lays out the icon and text, draws them with optional text antialiasing, and adds a
 * focus frame outside toolbars.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.Platform;
import com.incors.plaf.RegionPainter;

public class AlloyToggleButtonUI extends MetalToggleButtonUI
{
  /**
   * Because this one object serves all buttons, its fields (toolBarSelectedBackground and the
   * rectangles) are shared by every toggle button.
   */
  private static final AlloyToggleButtonUI sharedInstance = new AlloyToggleButtonUI();
  /**
   * Holds a button's rollover flag from before setRolloverEnabled first changed it. Weak keys let
   * buttons that are no longer used drop out of the map.
   */
  private static final Map rolloverEnabledStates = new WeakHashMap(); // Button -> Boolean
  private static final Map cachedValues = new WeakHashMap();

  /**
   * Fill used for a selected, enabled toolbar button inside its border. It is read again on each
   * installDefaults and may be a RegionPainter.
   */
  private Color toolBarSelectedBackground;

  public static ComponentUI createUI(JComponent b)
    {
        return sharedInstance;
    }

    public void installUI(JComponent c)
      {
      super.installUI(c);

      if (c instanceof AbstractButton)
        {
        AbstractButton b = (AbstractButton)c;
        setRolloverEnabled(b);
        if (b.getParent() instanceof JToolBar)
          {
          // The margin is replaced only when it is unset or is a UIResource, so a margin the
          // application set itself is kept. A missing toolbar margin default leaves the current
          // margin unchanged.
          if (b.getMargin() == null || b.getMargin() instanceof UIResource)
            {
            Insets im = UIManager.getInsets("ToggleButton.toolBarMargin");
            if (im != null)
              b.setMargin(im);
            }
          if (b.getAlignmentX() != 0.5f)
            {
            b.setAlignmentX(0.5f);
            }
          }
        }
      }

    public void uninstallUI(JComponent c)
      {
      super.uninstallUI(c);

      if (c instanceof AbstractButton)
        {
        AbstractButton b = (AbstractButton) c;
        // This is null when setRolloverEnabled never had to change the flag, and then nothing is
        // restored.
        Boolean enabled = (Boolean) rolloverEnabledStates.get(b);
        if (enabled != null)
          {
          b.setRolloverEnabled(enabled.booleanValue());
          // Clear a rollover state left over from before
          if (!enabled.booleanValue() && b.getModel().isRollover())
            {
            b.getModel().setRollover(false);
            }
          }
        }
      }

    public void installDefaults(AbstractButton b)
      {
      super.installDefaults(b);

      toolBarSelectedBackground = UIManager.getColor("ToggleButton.toolBarSelectedBackground");
	  }

    protected void installListeners(AbstractButton b)
      {
      super.installListeners(b);

      // register own listener
      AlloyButtonListener listener = (AlloyButtonListener)b.getClientProperty(this);
      if (listener != null)
        {
        b.addHierarchyListener(listener);
        }
      }

    protected void uninstallListeners(AbstractButton b)
      {
      AlloyButtonListener listener = (AlloyButtonListener)b.getClientProperty(this);
      if (listener != null)
        {
        b.removeAncestorListener(listener);
        b.removeHierarchyListener(listener);
        }
      super.uninstallListeners(b);
      }

    protected BasicButtonListener createButtonListener(AbstractButton b)
      {
      // The superclass registers this listener on the button for its mouse, focus and state
      // events.
      return new AlloyButtonListener(b);
      }

    /**
     * In a toolbar, rollover follows the toolbar's isRolloverIconEffect or isRolloverBorderEffect
     * client property. When AlloyConfig.getAccentColor is set, the global ToggleButton.isRollover
     * default wins instead. Outside toolbars only that default counts. The comparisons use ==
     * Boolean.TRUE, so only that exact instance enables rollover.
     */
    protected static void setRolloverEnabled(AbstractButton b)
      {
      boolean isRolloverEnabled = b.isRolloverEnabled();
      boolean enableRollover = false;

      Container parent = b.getParent();
      if (parent instanceof JToolBar)
        {
        enableRollover |= (((JToolBar)parent).getClientProperty("isRolloverIconEffect") == Boolean.TRUE);
        enableRollover |= (((JToolBar)parent).getClientProperty("isRolloverBorderEffect") == Boolean.TRUE);
        if (AlloyConfig.getAccentColor)
          {
          enableRollover = UIManager.get("ToggleButton.isRollover") == Boolean.TRUE;
          }
        }
      else
        {
        enableRollover = UIManager.get("ToggleButton.isRollover") == Boolean.TRUE;
        }

      if (isRolloverEnabled != enableRollover)
        {
        // Only the first change is recorded, so a later reinstall cannot overwrite the original
        // flag with one this class set.
        if (!rolloverEnabledStates.containsKey(b))
          {
          rolloverEnabledStates.put(b, new Boolean(b.isRolloverEnabled()));
          }
        b.setRolloverEnabled(enableRollover);
        }
      }

    public void update(Graphics g, JComponent c)
      {
      boolean alternate = AlloyConfig.getAccentColor;
      // A non-opaque button still gets a background when its content area is filled.
      if (c.isOpaque() || c instanceof AbstractButton && ((AbstractButton)c).isContentAreaFilled())
        {
        boolean selected = (c instanceof AbstractButton) && ((AbstractButton)c).getModel().isSelected();
        Container p = c.getParent();
        Color fill = c.getBackground();

        // The toolbar path is taken only if the button's background is a UIResource and not a
        // colour the application chose.
        if (p instanceof JToolBar && fill instanceof UIResource)
          {
          // An opaque toolbar's background is painted behind the button, otherwise the button's own one
          toolBarBackground:
            {
            Color fill2;
            if (p.isOpaque())
              {
              fill2 = p.getBackground();
              // For a ColorScheme on an enabled toolbar the base shade is used, or the second when
              // AlloyConfig.getAccentColor is set. A disabled toolbar uses the second shade.
              if (fill2 instanceof ColorScheme)
                {
                ColorScheme cs = (ColorScheme)fill2;
                if (p.isEnabled())
                  {
                  fill2 = cs.getBase();
                  if (alternate)
                    {
                    fill2 = cs.getSecond();
                    }
                  }
                else
                  {
                  fill2 = cs.getSecond();
                  }
                }
              if (fill2 == null)
                {
                break toolBarBackground;
                }
              // The painter is offset by the button's position so its gradient lines up with the
              // toolbar's. For example, a button at y=4 in a toolbar 30 high paints from y=-4 with
              // height 30, showing rows 4 onward of the toolbar's gradient.
              if (fill2 instanceof RegionPainter)
                {
                if (((JToolBar)p).getOrientation() == SwingConstants.HORIZONTAL)
                  {
                  ((RegionPainter)fill2).paintHorizontal(g, 0, -c.getY(), c.getWidth(), p.getHeight());
                  if (!alternate)
                    {
                    break toolBarBackground;
                    }
                  }
                ((RegionPainter)fill2).paintVertical(g, -c.getX(), 0, p.getWidth(), c.getHeight());
                if (!alternate)
                  {
                  break toolBarBackground;
                  }
                }
              g.setColor(fill2);
              g.fillRect(0, 0, c.getWidth(), c.getHeight());
              if (!alternate)
                {
                break toolBarBackground;
                }
              }
            // This point is reached when the toolbar is not opaque, or when
            // AlloyConfig.getAccentColor lets the earlier steps fall through. The button's own
            // background then covers the toolbar layer.
            fill2 = c.getBackground();
            if (fill2 instanceof ColorScheme)
              {
              ColorScheme cs = (ColorScheme)fill2;
              if (c.isEnabled())
                {
                fill2 = cs.getBase();
                if (alternate)
                  {
                  fill2 = cs.getSecond();
                  }
                }
              else
                {
                fill2 = cs.getSecond();
                }
              }
            if (fill2 != null)
              {
              g.setColor(fill2);
              g.fillRect(0, 0, c.getWidth(), c.getHeight());
              }
            }
          // Unselected or disabled toolbar buttons skip both the selected fill and the general
          // fill below.
          if (!selected || !c.isEnabled())
            {
            paint(g, c);
            return;
            }

          // The fill stays inside the border insets. For example, a 24x24 button with 2-pixel
          // insets is filled at (2,2) with size 20x20.
          Insets p2 = AlloyUtilities.getBorderInsets2(c, null);
          int x = p2.left;
          int y = p2.top;
          int w = c.getWidth()-(p2.left+p2.right);
          int h = c.getHeight()-(p2.top+p2.bottom);
          // System-hook: 2D painter support
          if (toolBarSelectedBackground instanceof RegionPainter)
            {
            ((RegionPainter)toolBarSelectedBackground).paintHorizontal(g, x, y, w, h);
            if (!alternate)
              {
              paint(g, c);
              return;
              }
            }
          g.setColor(toolBarSelectedBackground);
          g.fillRect(x, y, w, h);
          if (!alternate)
            {
            paint(g, c);
            return;
            }
          }

        // Buttons outside toolbars, and toolbar buttons when AlloyConfig.getAccentColor is set,
        // get the state-based fill inside the border insets.
        Insets p2 = AlloyUtilities.getBorderInsets2(c, null);
        int x = p2.left;
        int y = p2.top;
        int w = c.getWidth()-(p2.left+p2.right);
        int h = c.getHeight()-(p2.top+p2.bottom);

        if(fill != null)
          {
          // Enabled buttons choose a shade in priority order: pressed uses the seventh, selected
          // the fourth, rollover the fifth, and any other state the base. The next step overrides
          // this when the button is disabled or AlloyConfig.getAccentColor is set.
          if (fill instanceof ColorScheme)
            {
            ColorScheme cs = (ColorScheme)fill;
            if (c.isEnabled())
              {
              if (c instanceof AbstractButton && ((AbstractButton) c).getModel().isPressed())
                {
                fill = cs.getSeventh();
                }
              else if (selected)
                {
                fill = cs.getFourth();
                }
	      else if (c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover())
                {
                fill = cs.getFifth();
                }
              else
                {
                fill = cs.getBase();
                }
              }
            // A disabled button uses the third shade when selected and the second otherwise. With
            // AlloyConfig.getAccentColor set, every state ends on the second shade.
            if (!c.isEnabled() || alternate)
              {
              if (selected)
                {
                fill = cs.getThird();
                if (alternate)
                  {
                  fill = cs.getSecond();
                  }
                }
              else
                {
                fill = cs.getSecond();
                }
              }
            }
          // A RegionPainter is painted horizontally. When AlloyConfig.getAccentColor is set, a
          // flat fill with the same value is drawn over it.
          if (fill instanceof RegionPainter)
            {
            ((RegionPainter)fill).paintHorizontal(g, x, y, w, h);
            if (alternate)
              {
              g.setColor(fill);
              g.fillRect(x, y, w, h);
              }
            }
          else
            {
            g.setColor(fill);
            g.fillRect(x, y, w, h);
            }
          }
        }
        paint(g, c);
      }

    /**
     * Lays out the icon and text within the area inside the insets. The possibly shortened text
     * returned by layoutCompoundLabel is what gets drawn.
     */
    public void paint(Graphics g, JComponent c)
      {
      AbstractButton b = (AbstractButton) c;
      Dimension size = b.getSize();
      Insets i = b.getInsets();

      // The rectangles are shared fields that still hold the last button's layout, so they are
      // cleared first.
      textRect.x = textRect.y = textRect.width = textRect.height = 0;
      iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

      viewRect.x = i.left;
      viewRect.y = i.top;
      // For example, an 80-pixel-wide button with left and right insets of 3 gets a view area from
      // x=3 that is 74 wide.
      viewRect.width = size.width - (i.right + viewRect.x);
      viewRect.height = size.height - (i.bottom + viewRect.y);

      g.setFont(c.getFont());
      FontMetrics fm = g.getFontMetrics();

      // layout the text and icon
      int textIconGap = 0;
      // When Platform.java13 is set, the gap stays 0 and the button's icon-text gap is ignored.
      if (!Platform.java13)
        {
        textIconGap = b.getIconTextGap();
        }

      String text = SwingUtilities.layoutCompoundLabel(
        c, fm, b.getText(), b.getIcon(),
        b.getVerticalAlignment(), b.getHorizontalAlignment(),
        b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
        viewRect, iconRect, textRect, textIconGap);

      // Paint the Icon
      if(g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height)) {
        paintIcon(g,b,iconRect);
      }

      // antialias keeps the previous hint only when it has to be restored afterwards, and null
      // means no restore. Under AlloyConfig.getAccentColor it is cleared, so the hint stays on for
      // the Graphics after painting.
      Object antialias = null;
      if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D)
        {
        antialias = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (antialias != RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
          {
          // The previous value is kept so it can be restored afterwards
          ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
          if (AlloyConfig.getAccentColor)
            {
            antialias = null;
            }
          }
        else
          {
          antialias = null; // No need to reset if value was not changed
          }
        }

      if (text != null && text.length() != 0)
        {
        if(g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height))
          {
          // HTML text is drawn by its View. Plain text goes through paintText, which also
          // underlines the mnemonic.
          View v = (View)c.getClientProperty(BasicHTML.propertyKey);
          if (v != null)
            {
            v.paint(g, textRect);
            if (AlloyConfig.getAccentColor)
              {
              paintText(g, b, textRect, text);
              }
            }
          else
            {
            paintText(g, b, textRect, text);
            }
          }
        }

      if (antialias != null)
        {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias);
        }

      // Paint the focus
      if (b.hasFocus() && b.isFocusPainted()) {
        paintFocus(g,b,viewRect,textRect,iconRect);
      }
    }

    /**
     * Enabled buttons use their foreground colour, which becomes the disabled text colour when
     * AlloyConfig.getAccentColor is set. Disabled buttons always use the disabled text colour. The
     * text is drawn on a baseline at textRect.y plus the font ascent.
     */
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text)
      {
	FontMetrics fm = g.getFontMetrics();

        Color  cColor = null;
        if(b.isEnabled()) {
            cColor = b.getForeground();

            if (AlloyConfig.getAccentColor) {
                cColor = getDisabledTextColor();
            }
            
	    g.setColor(cColor);
        }
        else {
            cColor = getDisabledTextColor();
            g.setColor(cColor);
        }
        BasicGraphicsUtils.drawString(g,text,b.getMnemonic(),
                                      textRect.x,textRect.y+fm.getAscent());
    }

    /**
     * The frame is inset by 3 pixels on each side. For example, a 60x24 button gets a frame at
     * (3,3) with size 54x18.
     */
    public void paintFocus(Graphics g,AbstractButton b,Rectangle viewRect,Rectangle textRect,Rectangle iconRect) {
      if (!(b.getParent() instanceof JToolBar))
        {
        // Toolbar buttons get no focus rectangle
        AlloyUtilities.paintRoundedFrame(g, getFocusColor(), 3, 3, b.getWidth()-6, b.getHeight()-6);
        }
    }

    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
      // Determine if our rectangle is clipped out.
      if(!g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height))
          return;

      // IconUtils.getButtonIcon picks the icon to show, and with no icon nothing is painted.
      Icon icon = IconUtils.getButtonIcon(b);
      if (icon == null)
        {
        return;
        }
      ButtonModel model = b.getModel();
      // A pressed and armed button draws its icon shifted by the text shift offset. When
      // AlloyConfig.getAccentColor is set, it also draws it again at the normal position.
      if(model.isPressed() && model.isArmed() ) {
        icon.paintIcon(b, g, iconRect.x + getTextShiftOffset(),
                       iconRect.y + getTextShiftOffset());
        if (!AlloyConfig.getAccentColor)
          {
          return;
          }
      }
      icon.paintIcon(b, g, iconRect.x, iconRect.y);
    }

    /**
     * Left empty so no extra pressed fill is drawn. The pressed shade comes from update.
     */
    protected void paintButtonPressed(Graphics g,AbstractButton b) {
    }

  Rectangle iconRect = new Rectangle();
  Rectangle textRect = new Rectangle();
  Rectangle viewRect = new Rectangle();

  /**
   * Reused buffer for getInsets, so size queries do not allocate a new Insets each time.
   */
  private Insets insets = new Insets(0, 0, 0, 0);

  public Dimension getPreferredSize(JComponent c)
    {
    // With Platform.java13 set, the class-wide default gap is used, unless
    // AlloyConfig.getAccentColor forces the button's own gap.
    int gap = (Platform.java13) ? defaultTextIconGap : ((AbstractButton)c).getIconTextGap();
    if (AlloyConfig.getAccentColor)
      {
      gap = ((AbstractButton)c).getIconTextGap();
      }

    insets = c.getInsets(insets);
    // 1 requests the preferred size
    return AlloyUtilities.getButtonPreferredSize((AbstractButton)c, 1, gap, insets);
    }

  public Dimension getMinimumSize(JComponent c)
    {
    int gap = (Platform.java13) ? defaultTextIconGap : ((AbstractButton)c).getIconTextGap();
    if (AlloyConfig.getAccentColor)
      {
      gap = ((AbstractButton)c).getIconTextGap();
      }

    insets = c.getInsets(insets);
    // 3 requests the minimum size
    return AlloyUtilities.getButtonPreferredSize((AbstractButton)c, 3, gap, insets);
    }

  public Dimension getMaximumSize(JComponent c)
    {
    int gap = (Platform.java13) ? defaultTextIconGap : ((AbstractButton)c).getIconTextGap();
    if (AlloyConfig.getAccentColor)
      {
      gap = ((AbstractButton)c).getIconTextGap();
      }

    insets = c.getInsets(insets);
    // 2 requests the maximum size
    return AlloyUtilities.getButtonPreferredSize((AbstractButton)c, 2, gap, insets);
    }

}
