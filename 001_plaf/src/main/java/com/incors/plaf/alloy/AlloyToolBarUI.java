/*
 * Sets up the toolbar: it copies the rollover effect defaults into client properties, which
 * AlloyToggleButtonUI reads for toolbar buttons, and adds property and separator listeners. update
 * fills the background from a colour, a ColorScheme shade or a RegionPainter that follows the
 * orientation. The border factories and hooks make sure the toolbar never changes its children's
 * borders. A floating toolbar's window is marked as a palette and packed. Separators are turned to
 * lie across the toolbar, with their size swapped.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.basic.BasicToolBarUI;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.RegionPainter;

public class AlloyToolBarUI extends BasicToolBarUI
{
  private ToolBarPropertyListener propertyListener;
  private ToolBarSeparatorListener containerListener;

  public static ComponentUI createUI(JComponent b)
    {
    return new AlloyToolBarUI();
    }

  public void installUI(JComponent c)
    {
    super.installUI(c);
    }

  public void installDefaults()
    {
    super.installDefaults();

    // The properties are filled only when absent, so values set on the toolbar are kept. A missing
    // UIManager default stores null, which leaves the property unset.
    if (toolBar.getClientProperty("isRolloverBorderEffect") == null)
      toolBar.putClientProperty("isRolloverBorderEffect", UIManager.get("ToolBar.isRolloverBorderEffect"));
    if (toolBar.getClientProperty("isRolloverIconEffect") == null)
      toolBar.putClientProperty("isRolloverIconEffect", UIManager.get("ToolBar.isRolloverIconEffect"));
    }

  public void installListeners()
    {
    super.installListeners();

    propertyListener = new ToolBarPropertyListener(this);
    toolBar.addPropertyChangeListener(propertyListener);

    containerListener = new ToolBarSeparatorListener(this);
    toolBar.addContainerListener(containerListener);
    }

  public void uninstallListeners()
    {
    super.uninstallListeners();

    if (propertyListener != null)
      {
      toolBar.removePropertyChangeListener(propertyListener);
      }

    toolBar.removeContainerListener(containerListener);
    toolBar.removeAncestorListener(null);
    }

  protected PropertyChangeListener createPropertyListener()
    {
    return new ToolBarPropertyListener(this);
    }

  public void update(Graphics g, JComponent c)
    {
    boolean alternate = AlloyConfig.getAccentColor;
    // A non-opaque toolbar gets no background and goes straight to paint.
    if (c.isOpaque())
      {
      Color fill = c.getBackground();
      if (fill != null)
        {
        // System-hook: 2D-Painter support
        if (fill instanceof ColorScheme)
          {
          ColorScheme cs = (ColorScheme)fill;
          if (c.isEnabled())
            {
            fill = cs.getBase();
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

        if (fill instanceof RegionPainter)
          {
          // A horizontal JToolBar gets a horizontal gradient and returns early. Vertical toolbars,
          // and components that are not toolbars, get a vertical one.
          if ((c instanceof JToolBar) && ((JToolBar)c).getOrientation() == SwingConstants.HORIZONTAL)
            {
            ((RegionPainter)fill).paintHorizontal(g, 0, 0, c.getWidth(), c.getHeight());
            paint(g, c);
            return;
            }
          ((RegionPainter)fill).paintVertical(g, 0, 0, c.getWidth(), c.getHeight());
          // With AlloyConfig.getAccentColor set, a flat fill of the same value covers the vertical
          // gradient.
          if (alternate)
            {
            g.setColor(fill);
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
          }
        else
          {
          g.setColor(fill);
          g.fillRect(0, 0, c.getWidth(), c.getHeight());
          }
        }
      }
    paint(g, c);
    }

  /**
   * All three factories return the same button border, so rollover and non-rollover states look
   * alike.
   */
  protected Border createRolloverBorder()
    {
    return AlloyBorders.getButtonBorder();
    }

  protected Border createNonRolloverBorder()
    {
    return AlloyBorders.getButtonBorder();
    }

  protected Border createNonRolloverToggleBorder()
    {
    return AlloyBorders.getButtonBorder();
    }

  /**
   * This and the following border hooks are empty, so the superclass never replaces a child's
   * border when the toolbar's rollover setting changes.
   */
  protected void installNormalBorders(Component c)
    {
    }

  protected void installRolloverBorders(Component c)
    {
    }

  protected void installNonRolloverBorders(Component c)
    {
    }

  protected void setBorderToRollover(Component c)
    {
    }

  protected void setBorderToNonRollover(Component c)
    {
    }

  protected void setBorderToNormal(Component c)
    {
    }

  protected void setRolloverBorders(Component c)
    {
    }

  protected RootPaneContainer createFloatingWindow(final JToolBar toolbar)
    {
    RootPaneContainer window = super.createFloatingWindow(toolbar);
    // System-hook: Turn floating toolbar into tool-window
    window.getRootPane().putClientProperty("JRootPane.isPalette", Boolean.TRUE);
    // Packing sizes the floating window to the toolbar's preferred size.
    if (window instanceof Window)
      {
      // System-hook: Layout window
      ((Window)window).pack();
      }
    return window;
    }

  /**
   * Separators are set across the toolbar: a horizontal toolbar gets vertical separators and a
   * vertical one gets horizontal separators. The separator size is swapped only if the orientation
   * actually changed.
   */
  protected void updateSeparatorOrientation(JToolBar.Separator s)
    {
    boolean alternate = AlloyConfig.getAccentColor;
    int orientation = toolBar.getOrientation();
    boolean changed = false;

    orientationSet:
      {
      if(orientation == SwingConstants.HORIZONTAL)
        {
        if (s.getOrientation() == SwingConstants.VERTICAL)
          {
          break orientationSet;
          }
        s.setOrientation(SwingConstants.VERTICAL);
        changed = true;
        break orientationSet;
        }
      if (s.getOrientation() != SwingConstants.HORIZONTAL)
        {
        s.setOrientation(SwingConstants.HORIZONTAL);
        changed = true;
        }
      }

    // A changed orientation swaps the separator's width and height
    if (changed)
      {
      Dimension size = s.getSeparatorSize();
      // A swapped size keeps its DimensionUIResource type, so
      // AlloyToolBarSeparatorUI.installDefaults still treats it as a default it may replace. For
      // example, (10, 20) becomes (20, 10).
      if (size instanceof DimensionUIResource)
        {
        s.setSeparatorSize(new DimensionUIResource(size.height,size.width));
        return;
        }
      s.setSeparatorSize(new Dimension(size.height,size.width));
      }
    }


  /**
   * Lets code in the same package reach the toolBar field of a given UI.
   */
  static JToolBar accessToolBar(AlloyToolBarUI ui) { return ui.toolBar; }
}
