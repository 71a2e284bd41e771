/*
 * Swing UI delegate for tabbed panes that extends the basic delegate and redraws tab backgrounds,
 * borders, rollover indicators, focus frames and the content border with colors read from the
 * UIManager in installDefaults. The color fields stay null until installDefaults runs, so it must
 * run before any painting. The mouse listener from createMouseListener is also added as a motion
 * listener, and rolloverHandler clears the hover when the mouse leaves; both lead to
 * setRolloverTab, which stores the index that paintTab and paintTabBackground compare against.
 * Painting enters at paint, which calls super.paint; that calls back into paintTabArea, paintTab
 * with its background, border, icon, text and focus hooks, and paintContentBorder. Many branches
 * test the AlloyConfig.getAccentColor flag, and when it is set, breaks in several switches are
 * skipped so later cases also run.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.Platform;
import com.incors.plaf.RegionPainter;

/**
 * The L&F UI delegate for <code>JTabbedPane</code>.
 */
public class AlloyTabbedPaneUI
                               extends BasicTabbedPaneUI {
  /**
   * Index of the tab under the mouse, or -1 when there is none. Only setRolloverTab writes it, and
   * the painting methods compare each tab index against it.
   */
  private int            rolloverTab             = -1;

  /**
   * Clears the rollover when the pointer leaves the pane, so the hover look does not stay on the
   * last tab. It is added in installListeners and removed in uninstallListeners.
   */
  private final MouseListener rolloverHandler = new MouseAdapter() {
    public void mouseExited(MouseEvent e) {
      setRolloverTab(-1);
    }
  };

  /**
   * This and the color fields below are filled by installDefaults from the "TabbedPane.*" keys and
   * are passed unchanged to the AlloyUtilities paint calls.
   */
  private Color          selectedColor;

  private Color          shadowColor;

  private Color          darkShadowColor;

  private Color          highlightColor;

  private Color          borderColor;

  private Color          borderDisabledColor;

  private Color          focusColor;

  private Color          rolloverIndicatorColor;

  /**
   * The four placement backgrounds are read with UIManager.getColor, which returns null when a key
   * is absent or not a Color. paintTabBackground also checks whether the value it picks is a
   * ColorScheme or a RegionPainter.
   */
  private Color          tabLeftBackground;

  private Color          tabRightBackground;

  private Color          tabTopBackground;

  private Color          tabBottomBackground;

  /**
   * Scratch rectangles that paintTabArea passes to every paintTab call, so each tab's label layout
   * overwrites the previous tab's and no rectangle is allocated per tab.
   */
  private final Rectangle iconRect                 = new Rectangle();

  private final Rectangle textRect                 = new Rectangle();

  /**
   * Output buffer for getContentBorderInsets. The same instance is returned on every call, so a
   * caller that keeps it sees later rotations.
   */
  private Insets         rotatedInsets         = new Insets(0, 0, 0, 0);

  /**
   * paintContentBorder fills this with tabPane.getInsets on each paint, so it holds the pane's own
   * insets and is reused to avoid an allocation.
   */
  private Insets         tabAreaInsets         = new Insets(0, 0, 0, 0);

  /**
   * Index of the last hit found by getTabAtLocation, which tests it first. It can point past the
   * current tabs after tabs are removed, and the lookup catches that case.
   */
  private int            cachedTabIndex        = 0;

  /**
   * Swing factory hook. Each pane gets its own instance because the delegate keeps per-pane state
   * such as rolloverTab and cachedTabIndex.
   */
  public static ComponentUI createUI(JComponent c) {
    return new AlloyTabbedPaneUI();
  }

  /**
   * Initialize instance variables.
   */
  protected void installDefaults() {
    // The superclass defaults are installed first, so the base fields such as contentBorderInsets
    // exist before the colors are added on top.
    super.installDefaults();
    selectedColor = AlloyUtilities.getUIColor("TabbedPane.selected");
    focusColor = AlloyUtilities.getUIColor("TabbedPane.focus");
    rolloverIndicatorColor = AlloyUtilities.getUIColor("TabbedPane.rolloverIndicator");
    shadowColor = AlloyUtilities.getUIColor("TabbedPane.shadow");
    darkShadowColor = AlloyUtilities.getUIColor("TabbedPane.darkShadow");
    highlightColor = AlloyUtilities.getUIColor("TabbedPane.highlight");
    borderColor = AlloyUtilities.getUIColor("TabbedPane.borderColor");
    borderDisabledColor = AlloyUtilities.getUIColor("TabbedPane.borderDisabledColor");
    // Unlike the colors above, these are read straight from the UIManager.
    tabLeftBackground = UIManager.getColor("TabbedPane.tabLeftBackground");
    tabRightBackground = UIManager.getColor("TabbedPane.tabRightBackground");
    tabTopBackground = UIManager.getColor("TabbedPane.tabTopBackground");
    tabBottomBackground = UIManager.getColor("TabbedPane.tabBottomBackground");

  }

  /**
   * Adds the rollover listener to the tabbed pane.
   */
  protected void installListeners() {
    // super.installListeners creates mouseListener through createMouseListener and adds it as a
    // mouse listener. Registering it for motion must come after that call, because the field is
    // only set there.
    super.installListeners();
    // Super class adds mouseListener
    if (mouseListener instanceof MouseMotionListener) {
      // Motion events let the handler track which tab the pointer is over, not only clicks.
      tabPane.addMouseMotionListener((MouseMotionListener) mouseListener);
    }
    tabPane.addMouseListener(rolloverHandler);
  }

  protected void setRolloverTab(int index) {
    // The base class's rollover index is kept in sync, while the local copy drives painting. The
    // repaint happens only on a change, so motion inside one tab causes no repaint, and the whole
    // pane is repainted so that both the old and the new tab are redrawn.
    super.setRolloverTab(index);
    if (index != rolloverTab) {
      rolloverTab = index;
      tabPane.repaint();
    }
  }

  /**
   * Removes the rollover listener from the tabbed pane.
   */
  protected void uninstallListeners() {
    // Super class removes mouseListener
    if (mouseListener instanceof MouseMotionListener) {
      // The listeners are removed before super.uninstallListeners, while mouseListener still
      // refers to the instance added in installListeners.
      tabPane.removeMouseMotionListener((MouseMotionListener) mouseListener);
    }
    tabPane.removeMouseListener(rolloverHandler);
    super.uninstallListeners();
  }

  /**
   * Creates the change listener.
   */
  protected ChangeListener createChangeListener() {
    // super.installListeners registers this listener on the pane.
    return new TabChangeHandler();
  }

  /**
   * Creates the mouse listener, which also tracks mouse motion for the rollover.
   */
  protected MouseListener createMouseListener() {
    // The handler receives this delegate so it can call back into it.
    return new TabMouseHandler(this);
  }

  public void paint(Graphics g, JComponent c) {
    // Holds the text hint to restore after painting. A null value means nothing is restored.
    Object oldTextAntialiasing = null;
    // The hint is changed only when text antialiasing is enabled for the look and feel and the
    // context is a Graphics2D.
    if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
      // we need text antialiasing so we set it here
      oldTextAntialiasing = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
      if (oldTextAntialiasing != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // With the flag set, the previous hint is dropped here, so antialiasing stays on in g
        // after paint returns.
        if (AlloyConfig.getAccentColor) {
          oldTextAntialiasing = null;
        }
      }
      else {
        // Antialiasing was already on, so there is nothing to undo afterwards.
        oldTextAntialiasing = null;
      }

    }
    // The base paint draws the tab area and the content border through the overridden hooks below.
    super.paint(g, c);
    if (oldTextAntialiasing != null) {
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                        oldTextAntialiasing);
    }
  }

  /**
   * Paints the tabs run by run, starting with the last run, and finally paints the
   * selected tab.
   */
  protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
    boolean alternateFlow = AlloyConfig.getAccentColor;

    // Compute numbers
    int tabCount = tabPane.getTabCount();
    // True only when the selected tab is in run 0. The loop then skips it so that it can be
    // painted last over its neighbours; a selected tab in another run is painted in the loop and
    // again at the end.
    boolean drawSelected = (selectedIndex >= 0) && (getRunForTab(tabCount, selectedIndex) == 0);

    // Runs are painted from the highest index down, so run 0, next to the content, is drawn over
    // the runs behind it.
    for (int run = runCount - 1; run >= 0; run--) {
      int startTab = tabRuns[run];
      // the final tab in the run is the start of the next run - 1, but make
      // sure you handle wrap-around
      int nextRunStart = (run == runCount - 1) ? tabRuns[0] : tabRuns[run + 1];
      int endTab;
      if (nextRunStart == 0) {
        endTab = tabCount - 1;
        if (alternateFlow) {
          endTab = nextRunStart - 1;
        }
      } else {
        endTab = nextRunStart - 1;
      }
      for (int tab = startTab; tab <= endTab; tab++) {
        if (!drawSelected || (selectedIndex != tab)) {
          int width = rects[tab].width;
          int height = rects[tab].height;
          // The last tab of a run draws edge lines past its rectangle (x + w + 1 for TOP and
          // BOTTOM, y + h + 1 for LEFT and RIGHT in paintTabBorder), so its clip test is grown by
          // two pixels to include them.
          if (tab == endTab) {
            // enlarge the clip test area for the last tab of the run
            if (tabPlacement == TOP || tabPlacement == BOTTOM) {
              width = width + 2;
              if (alternateFlow) height = height + 2;
            } else {
              height = height + 2;
            }
          }
          // Tabs outside the dirty region are skipped entirely.
          if (g.hitClip(rects[tab].x, rects[tab].y, width, height)) {
            paintTab(g, tabPlacement, rects, tab, iconRect, textRect);
          }
        }
      }
    }

    // Draw selected tab
    if (selectedIndex >= 0) {
      // The selected tab is painted last so that its frame overlaps the tabs beside it.
      paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
    }
  }

  /**
   * Paints an individual tab, delegating most of the work to the superclass.
   */
  protected void paintTab(Graphics g,
                          int tabPlacement,
                          Rectangle[] rects,
                          int tabIndex,
                          Rectangle iconRect,
                          Rectangle textRect) {
    // The superclass paints the background, border, label and focus through the hooks, and the
    // indicator is then drawn on top.
    super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
    // Disabled tabs get no hover look even when the pointer is over them.
    if (tabIndex == rolloverTab && tabPane.isEnabledAt(tabIndex)) {
      paintTabRolloverIndicator(g, tabPlacement, tabIndex, tabIndex == tabPane.getSelectedIndex());
    }
  }

  /**
   * Paints the rollover indicator for the given tab.
   */
  private void paintTabRolloverIndicator(Graphics g, int tabPlacement, int tabIndex, boolean isSelected) {
    boolean alternateFlow = AlloyConfig.getAccentColor;

    // A selected tab already shows its own highlight frame, so the indicator is not drawn on it.
    if (isSelected)
      return;

    Rectangle tabRect = rects[tabIndex];
    int x = tabRect.x;
    int y = tabRect.y;
    int w = tabRect.width;
    int h = tabRect.height;

    // Each case outlines the tab one pixel inside its rectangle, leaving open the side toward the
    // content. With the flag set, BOTTOM falls through into LEFT and RIGHT, and RIGHT then also
    // draws the TOP frame.
    switch (tabPlacement) {
      case TOP:
        // This is the same frame call that paintTabBorder uses for the selected TOP tab, offset to
        // x + 1 and y + 2.
        AlloyUtilities.paintPartialRoundedFrame(g,
                                                rolloverIndicatorColor,
                                                x + 1,
                                                y + 2,
                                                w - 1,
                                                h - 2,
                                                AlloyUtilities.SIDE_BOTTOM);
        break;
      case BOTTOM:
        AlloyUtilities.paintPartialRoundedFrame(g,
                                                rolloverIndicatorColor,
                                                x + 1,
                                                y,
                                                w - 1,
                                                h - 2,
                                                AlloyUtilities.SIDE_TOP);
        if (!alternateFlow) break;
      case LEFT:
        // For a LEFT tab at (0, 10, 40, 20), this draws a top line at y = 11 from x = 3, 38 pixels
        // long, a left edge at x = 2 over y = 12..28, and a bottom line at y = 29. The right side
        // stays open.
        AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x + 3, y + 1, w - 2, 1);
        AlloyUtilities.paintCornerAlt(g, rolloverIndicatorColor, x + 2, y + 1, AlloyUtilities.CORNER_TOP_LEFT);
        AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x + 2, y + 2, 1, h - 3);
        AlloyUtilities.paintCornerAlt(g, rolloverIndicatorColor, x + 2, y + h - 1, AlloyUtilities.CORNER_BOTTOM_LEFT);
        AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x + 3, y + h - 1, w - 2, 1);
        if (!alternateFlow) break;
      case RIGHT:
        // This mirrors the LEFT case, with the edge at x + w - 3 and the open side on the left.
        AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x, y + 1, w - 3, 1);
        AlloyUtilities.paintCornerAlt(g, rolloverIndicatorColor, x + w - 3, y + 1, AlloyUtilities.CORNER_TOP_RIGHT);
        AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x + w - 3, y + 2, 1, h - 3);
        AlloyUtilities.paintCornerAlt(g, rolloverIndicatorColor, x + w - 3, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT);
        AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x, y + h - 1, w - 3, 1);
        if (!alternateFlow) break;
        AlloyUtilities.paintPartialRoundedFrame(g,
                                                rolloverIndicatorColor,
                                                x + 1,
                                                y + 2,
                                                w - 1,
                                                h - 2,
                                                AlloyUtilities.SIDE_BOTTOM);
        break;
      default:
        break;
    }
  }

  /**
   * Paints the tab border.
   */
  protected void paintTabBorder(Graphics g,
                                int tabPlacement,
                                int tabIndex,
                                int x,
                                int y,
                                int w,
                                int h,
                                boolean isSelected) {
    boolean alternateFlow = AlloyConfig.getAccentColor;

    // The run, and the tab's position in it, decide which outer edges this tab draws, because
    // adjacent tabs share edges.
    int tabCount = tabPane.getTabCount();

    // Relevant instance variables easy to get:
    int currentRun = getRunForTab(tabCount, tabIndex);
    // getTabRunCount returns the number of runs, so isLastRun is true for the run with the highest
    // index.
    int tabsInRun = getTabRunCount(tabPane);
    int firstTabInRun = tabRuns[currentRun];

    // Relevant variables derived from those
    boolean isFirstInRun = (tabIndex == firstTabInRun);
    boolean isLastInRun = (tabIndex == lastTabInRun(tabCount, currentRun));
    boolean isLastRun = (currentRun == tabsInRun - 1);    

    // Simple computed properties
    boolean leftToRight;

    // Bottom-related properties
    if (tabPlacement == BOTTOM) {
      // In right-to-left panes the first tab of a run sits at the right end, so the first/last
      // tests swap which end gets the closing edges.
      leftToRight = Platform.isLeftToRight2(tabPane);
      if ((leftToRight && isLastInRun) ||
          (!leftToRight && isFirstInRun))
        AlloyUtilities.fillColorRect(g, highlightColor, x + w + 1, y, 1, h - 2);                                       // highlight

      if ((leftToRight && isFirstInRun) ||
          (!leftToRight && isLastInRun))
        AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y, 1, h - 4);                                                // shadow

      // The outermost run draws highlight along its bottom edge, while inner runs get shadow there
      // because another run lies beyond them.
      if (isLastRun) {
        AlloyUtilities.paintCorner(g, highlightColor, x + 1, y + h - 1, AlloyUtilities.CORNER_BOTTOM_LEFT);
        AlloyUtilities.fillColorRect(g, highlightColor, x +4, y + h - 1, w - 5, 1);
        if (!isSelected || isLastInRun) {
          AlloyUtilities.paintCorner(g, highlightColor, x + w + 1, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT);
          if (alternateFlow) {
            AlloyUtilities.fillColorRect(g, shadowColor, x + 4, y + h - 1, w - 5, 1);
            AlloyUtilities.paintCorner(g, shadowColor, x + w + 1, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT);
          }
        }         
      } else {      
        AlloyUtilities.fillColorRect(g, shadowColor, x + 4, y + h - 1, w - 5, 1);                                    // shadow
        AlloyUtilities.paintCorner(g, shadowColor, x + w + 1, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT);                // fill in the lower-right shadow corner
      }
      // A selected tab gets a rounded highlight and border frame and, unless the flag is set,
      // returns here, skipping the separator and outer lines drawn for other tabs.
      if (isSelected) {
        // Paint rounded frame
        AlloyUtilities.paintPartialRoundedFrame(g, highlightColor, x + 1, y, w - 1, h - 2, AlloyUtilities.SIDE_TOP);
        AlloyUtilities.paintPartialFrame(g, borderColor, x, y, w + 1, h - 1, AlloyUtilities.SIDE_TOP);
        if (!alternateFlow) return;
      }

      // The tab right after the selected one in reading order (selected + 1 left to right,
      // selected - 1 right to left) gets a dark separator at its leading edge instead of the
      // highlight. For example, with tab 2 selected left to right, tab 3 gets the separator unless
      // it starts a run.
      if ((leftToRight && (tabIndex == tabPane.getSelectedIndex() + 1) && !isFirstInRun) ||
          (!leftToRight && (tabIndex == tabPane.getSelectedIndex() - 1) && !isLastInRun)) {
        AlloyUtilities.fillColorRect(g, darkShadowColor, x + 1, y, 1, h - 3);                                                     // separator between tabs
        if (alternateFlow) {
          AlloyUtilities.fillColorRect(g, highlightColor, x + 1, y, 1, h - 3);
        }
      } else {
        AlloyUtilities.fillColorRect(g, highlightColor, x + 1, y, 1, h - 3);  // highlight
      }
      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 1, y, 1, h - 3);                                          // shadow
      
      // The outer frame is drawn in borderColor on the left edge and along the bottom, with
      // rounded corners.
      AlloyUtilities.fillColorRect(g, borderColor, x, y - 1, 1, h - 3);                                              // outer frame
      AlloyUtilities.paintCorner(g, borderColor, x, y + h - 2, AlloyUtilities.CORNER_BOTTOM_LEFT);
      AlloyUtilities.fillColorRect(g, borderColor, x + 3, y + h - 2, w - 5, 1);
      AlloyUtilities.paintCorner(g, borderColor, x + w, y + h - 2, AlloyUtilities.CORNER_BOTTOM_RIGHT);
      // Only the tab at the visual right end of the run closes the frame on its right side,
      // because every other tab's right edge is covered by its neighbour's left edge.
      if ((leftToRight && isLastInRun) || (!leftToRight && isFirstInRun)) {
        AlloyUtilities.fillColorRect(g, borderColor, x + w, y - 1, 1, h - 3);
      }
    }

    // Left-related properties
    else if (tabPlacement == LEFT) {
      // LEFT tabs always draw a highlight on their left and top edges and a shadow under the
      // bottom.
      AlloyUtilities.fillColorRect(g, highlightColor, x + 2, y + 4, 1, h - 6);  // highlight
      AlloyUtilities.fillColorRect(g, highlightColor, x + 5, y + 1, w - 3, 1);  // highlight
      AlloyUtilities.fillColorRect(g, shadowColor, x + 4, y + h - 1, w - 3, 1);  // shadow
      AlloyUtilities.paintCorner(g, highlightColor, x + 2, y + 1, AlloyUtilities.CORNER_TOP_LEFT);
      // Only the last tab of a run draws the bottom highlight and border one row lower. Tabs above
      // it rely on the next tab's top line.
      if (isLastInRun) {
        AlloyUtilities.paintCorner(g, highlightColor, x + 1, y + h + 1, AlloyUtilities.CORNER_BOTTOM_LEFT);
        AlloyUtilities.fillColorRect(g, highlightColor, x + 4, y + h + 1, w - 3, 1);  // highlight
      }
      // The first tab of a run adds a shadow line just above its top edge.
      if (isFirstInRun) {
        AlloyUtilities.fillColorRect(g, shadowColor, x + 3, y - 1, w - 2, 1);
      }
      AlloyUtilities.fillColorRect(g, borderColor, x + 4, y, w - 3, 1);
      AlloyUtilities.paintCorner(g, borderColor, x + 1, y, AlloyUtilities.CORNER_TOP_LEFT);         // border
      AlloyUtilities.fillColorRect(g, borderColor, x + 1, y + 3, 1, h - 5);
      AlloyUtilities.paintCorner(g, borderColor, x + 1, y + h, AlloyUtilities.CORNER_BOTTOM_LEFT);
      if (isLastInRun) {
        AlloyUtilities.fillColorRect(g, borderColor, x + 4, y + h, w - 3, 1);
      }
    }

    // Right-related properties
    else if (tabPlacement == RIGHT) {
      // Only the outermost run gets the highlight on the far right edge. Inner runs get the shadow
      // drawn at the end of this branch instead.
      if (isLastRun) {
        AlloyUtilities.fillColorRect(g, highlightColor, x + w - 1, y + 3, 1, h - 4);                                             // highlight
        AlloyUtilities.paintCorner(g, highlightColor, x + w - 1, y + h + 1, AlloyUtilities.CORNER_BOTTOM_RIGHT);
      }
      AlloyUtilities.fillColorRect(g, highlightColor, x, y + 1, w - 4, 1);
      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 3, y + 3, 1, h - 6);                                           // shadow
      AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y + h - 1, w - 4, 1);                                           // shadow
      AlloyUtilities.paintCorner(g, shadowColor, x + w - 3, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT);
      if (isLastInRun) {
        AlloyUtilities.fillColorRect(g, highlightColor, x, y + h + 1, w - 3, 1);                                           // highlight
      }
      // The first tab of a run draws a shadow line and corner above itself.
      if (isFirstInRun) {
        AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y - 1, w - 4, 1);
        AlloyUtilities.paintCorner(g, shadowColor, x + w - 3, y - 1, AlloyUtilities.CORNER_TOP_RIGHT);  // shadow
      }
      if (isLastInRun)
        AlloyUtilities.fillColorRect(g, highlightColor, x, y + h, w - 4, 1);                                             // highlight

      AlloyUtilities.fillColorRect(g, borderColor, x, y, w - 4, 1);
      AlloyUtilities.paintCorner(g, borderColor, x + w - 2, y, AlloyUtilities.CORNER_TOP_RIGHT);
      AlloyUtilities.fillColorRect(g, borderColor, x + w - 2, y + 3, 1, h - 5);
      AlloyUtilities.paintCorner(g, borderColor, x + w - 2, y + h, AlloyUtilities.CORNER_BOTTOM_RIGHT);  // border
      if (isLastInRun) {
        AlloyUtilities.fillColorRect(g, borderColor, x, y + h, w - 4, 1);     // border
      }
      // The last run returns here, so the outer right shadow below is drawn only for runs that
      // have another run beyond them.
      if (isLastRun) {
        return;
      }
      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 1, y + 3, 1, h - 5);   // outer right shadow unless in the last run
    }

    // Top-related properties
    else if (tabPlacement == TOP) {    
      // The TOP branch mirrors BOTTOM vertically, and the reading direction again picks which end
      // of the run gets the closing edges.
      leftToRight = Platform.isLeftToRight2(tabPane);

      if (leftToRight && isLastInRun || !leftToRight && isFirstInRun)
        AlloyUtilities.fillColorRect(g, highlightColor, x + w + 1, y + 5, 1, h - 3);                                           // highlight

      if (leftToRight && isFirstInRun  || !leftToRight && isLastInRun ) {
        // A selected tab starts its leading shadow two pixels lower (y + 5 instead of y + 3),
        // because its frame covers the top corner.
        if (isSelected) {
          AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y + 5, 1, h - 4);                                         // shadow
          if (alternateFlow) {
            AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y + 3, 1, h - 2);
          }
        } else {
          AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y + 3, 1, h - 2);                                           // shadow
        }
      }

      // The outermost run draws a shadow along its top edge, with rounded corners at x - 1 and x +
      // w.
      if (isLastRun) {
        AlloyUtilities.paintCorner(g, shadowColor, x - 1, y, AlloyUtilities.CORNER_TOP_LEFT);  // shadow
        AlloyUtilities.fillColorRect(g, shadowColor, x + 2, y, w - 4, 1);  // shadow
        AlloyUtilities.paintCorner(g, shadowColor, x + w, y, AlloyUtilities.CORNER_TOP_RIGHT);
      }
    
      // A selected tab gets its open-bottom frame and, unless the flag is set, returns before the
      // separator and border lines.
      if (isSelected) {
        // paint rounded frame
        AlloyUtilities.paintPartialRoundedFrame(g, highlightColor, x + 1, y + 2, w - 1, h - 2, AlloyUtilities.SIDE_BOTTOM);
        AlloyUtilities.paintPartialFrame(g, borderColor, x, y + 1, w + 1, h - 1, AlloyUtilities.SIDE_BOTTOM);
        if (!alternateFlow) return;
      }

      // This is the same neighbour rule as for BOTTOM: the tab following the selected one in
      // reading order gets a dark separator at x + 1 instead of the highlight.
      if ((leftToRight && (tabIndex == tabPane.getSelectedIndex() + 1) && !isFirstInRun) ||
          (!leftToRight && (tabIndex == tabPane.getSelectedIndex() - 1) && !isLastInRun)) {
        AlloyUtilities.fillColorRect(g, darkShadowColor, x + 1, y + 2, 1, h - 1);                                                      // separator between tabs
        if (alternateFlow) {
        	AlloyUtilities.fillColorRect(g, highlightColor, x + 1, y + 2, 1, h - 1);
        }
      } else {
        AlloyUtilities.fillColorRect(g, highlightColor, x + 1, y + 2, 1, h - 1);  // highlight
      }
      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 1, y + 4, 1, h - 4);                        // shadow

      AlloyUtilities.paintCorner(g, shadowColor, x + w - 1, y + 1, AlloyUtilities.CORNER_TOP_RIGHT);
      // The left border edge and top line are drawn with rounded corners. The right corner is
      // always drawn, but the right edge is drawn only at the visual end of the run.
      AlloyUtilities.fillColorRect(g, borderColor, x, y + 4, 1, h - 3);
      AlloyUtilities.paintCorner(g, borderColor, x, y + 1, AlloyUtilities.CORNER_TOP_LEFT);                                            // border
      AlloyUtilities.fillColorRect(g, borderColor, x + 3, y + 1, w - 5, 1);

      AlloyUtilities.paintCorner(g, borderColor, x + w, y + 1, AlloyUtilities.CORNER_TOP_RIGHT);

      if ((leftToRight && isLastInRun) || (!leftToRight && isFirstInRun)) {
        AlloyUtilities.fillColorRect(g, borderColor, x + w, y + 4, 1, h - 3);
      }
    }
  }

  /**
   * Paints the tab icon.
   */
  protected void paintIcon(Graphics g,
                           int tabPlacement,
                           int tabIndex,
                           Icon icon,
                           Rectangle iconRect,
                           boolean isSelected) {
    // Tabs without an icon skip this step, and icons outside the clip are not painted.
    if (icon != null) {
      if (g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height)) {
        super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
      }
    }
  }

  /**
   * Paints the tab text.
   */
  protected void paintText(Graphics g,
                           int tabPlacement,
                           Font font,
                           FontMetrics metrics,
                           int tabIndex,
                           String title,
                           Rectangle textRect,
                           boolean isSelected) {
    // The text is painted only when its rectangle meets the clip.
    if (g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height)) {
      super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
    }
  }

  /**
   * Paints the background of the specified tab.
   */
  protected void paintTabBackground(Graphics g,
                                    int tabPlacement,
                                    int tabIndex,
                                    int x,
                                    int y,
                                    int w,
                                    int h,
                                    boolean isSelected) {
    boolean alternateFlow = AlloyConfig.getAccentColor;

    // Only colors that are UIResources, meaning look-and-feel defaults, are replaced. A background
    // that the application set on the tab is kept.
    Color value = tabPane.getBackgroundAt(tabIndex);
    if (value instanceof UIResource) {
      if (isSelected) {
        value = selectedColor;
      }
      // With the flag off, an unselected tab takes the background for its placement. With the flag
      // set, every case falls through to the default, so the value always ends as tabTopBackground
      // and replaces selectedColor too.
      if (!isSelected || alternateFlow) {
	    switch (tabPlacement) {
	      case LEFT:
	        value = tabLeftBackground;
	        if (!alternateFlow) break;
	      case RIGHT:
	        value = tabRightBackground;
	        if (!alternateFlow) break;
	      case BOTTOM:
	        value = tabBottomBackground;
	        if (!alternateFlow) break;
	      default:
	        value = tabTopBackground;
	    }
      }
    }
    // The fill is inset by one pixel on every side except the one that faces the content. For
    // example, a TOP tab at (10, 0, 50, 20) fills (11, 1, 49, 20), keeping its full height so that
    // it joins the content area.
    int tx = (tabPlacement == RIGHT) ? x : x + 1;
    int ty = (tabPlacement == BOTTOM) ? y : y + 1;
    int tw = (tabPlacement == LEFT) ? w : w - 1;
    int th = (tabPlacement == TOP) ? h : h - 1;

    // For a ColorScheme, a selected tab uses getFourth, a hovered unselected tab uses getFifth,
    // and any other tab uses getBase.
    if (value instanceof ColorScheme) {
      if (isSelected) {
    	value = ((ColorScheme) value).getFourth();
      }
      if (!isSelected || alternateFlow) {
        if (tabIndex == rolloverTab) {
          value = ((ColorScheme) value).getFifth();
          if (alternateFlow) value = ((ColorScheme) value).getBase();
        }
        else value = ((ColorScheme) value).getBase();
      }
    }
    // A RegionPainter paints the area itself and, unless the flag is set, returns before the plain
    // fill.
    if (value instanceof RegionPainter) {
      ((RegionPainter) value).paintHorizontal(g, tx, ty, tw, th);
      if (!alternateFlow) return;
    }
    AlloyUtilities.fillColorRect(g, value, tx, ty, tw, th);
  }

  /**
   * Paints the focus indicator for the given tab.
   */
  protected void paintFocusIndicator(Graphics g,
                                     int tabPlacement,
                                     Rectangle[] rects,
                                     int tabIndex,
                                     Rectangle iconRect,
                                     Rectangle textRect,
                                     boolean isSelected) {
    boolean alternateFlow = AlloyConfig.getAccentColor;

	// The frame is shown only on the selected tab, and only while the pane itself has focus.
	if (isSelected && tabPane.hasFocus()) {
      Rectangle tabRect = rects[tabIndex];
      int x = tabRect.x;
      int y = tabRect.y;
      // The frame is three pixels smaller than the tab and shifted per placement: TOP by (2, 3),
      // BOTTOM by (2, 0), LEFT by (3, 2), and RIGHT by (2, 3) through the default case. For
      // example, a TOP tab at (10, 0, 60, 24) gets a frame at (12, 3, 57, 21). With the flag set,
      // the offsets of the cases that fall through add up.
      int w = tabRect.width - 3;
      int h = tabRect.height - 3;

      switch (tabPlacement) {
        case TOP:
          x += 2;
          y += 3;
          if (!alternateFlow) break;
        case BOTTOM:
          x += 2;
          if (!alternateFlow) break;
        case LEFT:
          x += 3;
          y += 2;
          if (!alternateFlow) break;
        default:
          x += 2;
          y += 3;
          break;
      }
      AlloyUtilities.paintRoundedFrame(g, focusColor, x, y, w, h);
    }
  }

  /**
   * Handle tab label shift, depending on tab placement.
   */
  protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
    // Labels are never shifted sideways, whether the tab is selected or not.
    return 0;
  }

  /**
   * Handle tab label shift, depending on tab placement.
   */
  protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
    // TOP labels move down one pixel whether the tab is selected or not. Unselected BOTTOM labels
    // move up one pixel, while selected BOTTOM labels and side tabs stay in place.
    switch (tabPlacement) {
      case TOP:
        return 1;
      case BOTTOM:
        if (isSelected) {
          return 0;
        }
        return -1;
      default:
        return 0;
    }
  }

  /** 
   * Returns the content border insets, rotated for the given tab placement.
   */
  protected Insets getContentBorderInsets(int tabPlacement) {
    // rotateInsets turns the TOP-oriented contentBorderInsets into the orientation of the current
    // placement and writes them into the shared rotatedInsets.
    rotateInsets(contentBorderInsets, rotatedInsets, tabPlacement);
    return rotatedInsets;    
  }

  /**
   * Paints the content area line.
   * <p>
   * This implementation works for all tab placements and cuts the frame around the
   * selected tab.
   */
  protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
    boolean alternateFlow = AlloyConfig.getAccentColor;

    int width = tabPane.getWidth();
    int height = tabPane.getHeight();

    tabPane.getInsets(tabAreaInsets);
    int left = tabAreaInsets == null ? 0 : tabAreaInsets.left;
    int top = tabAreaInsets == null ? 0 : tabAreaInsets.top;
    int areaWidth = tabAreaInsets == null ? width : width - tabAreaInsets.right - tabAreaInsets.left; 
    int areaHeight = tabAreaInsets == null ? height : height - tabAreaInsets.top - tabAreaInsets.bottom; 

    // The tab area is cut from the side that holds the tabs: LEFT moves left right, RIGHT shrinks
    // the width, BOTTOM shrinks the height and TOP moves top down. The "- 1" lets the frame
    // overlap the tabs by one pixel. For example, a TOP pane of 300x200 with zero insets and a
    // 25-pixel tab area gives top = 24 and areaHeight = 176.
    switch (tabPlacement) {
      case LEFT: {
        int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
        left += tabAreaWidth;
        areaWidth -= tabAreaWidth;
        if (!alternateFlow) break;
      }
      case RIGHT:
        areaWidth -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth) - 1;
        if (!alternateFlow) break;
      case BOTTOM:
        areaHeight -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight) - 1;
        if (!alternateFlow) break;
      default: {
        int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight) - 1;
        top += tabAreaHeight;
        areaHeight -= tabAreaHeight;
      }
    }

    // quick check
    if (!g.hitClip(left, top, areaWidth, areaHeight)) {
      return;
    }

    // paint outer frame
    AlloyUtilities.paintCornerAlt(g, highlightColor, left + 2, top + 2, AlloyUtilities.CORNER_TOP_LEFT);
    AlloyUtilities.paintCornerAlt(g, highlightColor, left + areaWidth - 1, top + 2, AlloyUtilities.CORNER_TOP_RIGHT);
    AlloyUtilities.paintCornerAlt(g, highlightColor, left + areaWidth - 1, top + areaHeight - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT);
    AlloyUtilities.paintCornerAlt(g, shadowColor, left, top, AlloyUtilities.CORNER_TOP_LEFT);
    AlloyUtilities.paintCornerAlt(g, shadowColor, left + areaWidth - 2, top, AlloyUtilities.CORNER_TOP_RIGHT);
    AlloyUtilities.paintCornerAlt(g, shadowColor, left, top + areaHeight - 3, AlloyUtilities.CORNER_BOTTOM_LEFT);
    AlloyUtilities.paintCornerAlt(g, shadowColor, left + areaWidth - 3, top + areaHeight - 3, AlloyUtilities.CORNER_BOTTOM_RIGHT);
    AlloyUtilities.paintCornerAlt(g, borderColor, left + 1, top + 1, AlloyUtilities.CORNER_TOP_LEFT);
    AlloyUtilities.paintCornerAlt(g, borderColor, left + areaWidth - 2, top + 1, AlloyUtilities.CORNER_TOP_RIGHT);
    AlloyUtilities.paintCornerAlt(g, borderColor, left + 1, top + areaHeight - 2, AlloyUtilities.CORNER_BOTTOM_LEFT);
    AlloyUtilities.paintCornerAlt(g, borderColor, left + areaWidth - 2, top + areaHeight - 2, AlloyUtilities.CORNER_BOTTOM_RIGHT);

    // Each side's straight lines are drawn unbroken here only when that side does not hold the
    // tabs, or when there is no tab or no selection. The tab side is drawn below with a gap.
    if (rects.length == 0 || tabPlacement != TOP || selectedIndex < 0) {
      AlloyUtilities.fillColorRect(g, highlightColor, left + 4, top + 2, areaWidth - 7, 1);
      AlloyUtilities.fillColorRect(g, shadowColor, left + 2, top, areaWidth - 5, 1);
      AlloyUtilities.fillColorRect(g, borderColor, left + 3, top + 1, areaWidth - 6, 1);
    }
    if (rects.length == 0 || tabPlacement != LEFT || selectedIndex < 0) {
      AlloyUtilities.fillColorRect(g, highlightColor, left + 2, top + 4, 1, areaHeight - 7);
      AlloyUtilities.fillColorRect(g, shadowColor, left, top + 2, 1, areaHeight - 6);
      AlloyUtilities.fillColorRect(g, borderColor, left + 1, top + 3, 1, areaHeight - 6);
    }
    if (rects.length == 0 || tabPlacement != BOTTOM || selectedIndex < 0) {
      AlloyUtilities.fillColorRect(g, highlightColor, left + 4, top + areaHeight - 1, areaWidth - 6, 1);
      AlloyUtilities.fillColorRect(g, shadowColor, left + 3, top + areaHeight - 3, areaWidth - 7, 1);
      AlloyUtilities.fillColorRect(g, borderColor, left + 3, top + areaHeight - 2, areaWidth - 6, 1);
    }
    if (rects.length == 0 || tabPlacement != RIGHT || selectedIndex < 0) {
      AlloyUtilities.fillColorRect(g, highlightColor, left + areaWidth - 1, top + 4, 1, areaHeight - 6);
      AlloyUtilities.fillColorRect(g, shadowColor, left + areaWidth - 3, top + 3, 1, areaHeight - 7);
      AlloyUtilities.fillColorRect(g, borderColor, left + areaWidth - 2, top + 3, 1, areaHeight - 6);
    }
    // over selected tab
    if (rects.length != 0 && selectedIndex >= 0) {
      Rectangle selRect = rects[selectedIndex];
      int lastTab = lastTabInRun(rects.length, 0);
      int firstTab = firstTabInRun(rects.length, 0);
      Rectangle firstTabRect = rects[firstTab];
      Rectangle lastTabRect = rects[lastTab];
      switch (tabPlacement) {
        case LEFT:
          drawVerticalInterruptedLine(g, highlightColor, left + 2, top + 4, areaHeight - 6, selRect.y + 1, selRect.y + selRect.height + 1);
          drawVerticalInterruptedLine(g, shadowColor, left, top + 2, areaHeight - 6, firstTabRect.y - 1, lastTabRect.y + lastTabRect.height + 2);
          drawVerticalInterruptedLine(g, borderColor, left + 1, top + 3, areaHeight - 6, selRect.y + 1, selRect.y + selRect.height);
          if (!alternateFlow) break;
        case RIGHT:
          drawVerticalInterruptedLine(g, highlightColor, left + areaWidth - 1, top + 4, areaHeight - 6, firstTabRect.y - 1, lastTabRect.y + lastTabRect.height + 2);
          drawVerticalInterruptedLine(g, shadowColor, left + areaWidth - 1, firstTabRect.y, lastTabRect.y + lastTabRect.height - firstTabRect.y, selRect.y, selRect.y + selRect.height);
          drawVerticalInterruptedLine(g, shadowColor, left + areaWidth - 3, top + 4, areaHeight - 6, selRect.y, selRect.y + selRect.height);
          drawVerticalInterruptedLine(g, borderColor, left + areaWidth - 2, top + 3, areaHeight - 6, selRect.y + 1, selRect.y + selRect.height);
          if (!alternateFlow) break;
        case BOTTOM:
          drawHorizontalInterruptedLine(g, shadowColor, left + 3, top + areaHeight - 3, areaWidth - 7, selRect.x, selRect.x + selRect.width);
          drawHorizontalInterruptedLine(g, borderColor, left + 3, top + areaHeight - 2, areaWidth - 6, selRect.x + 1, selRect.x + selRect.width);
          // Left to right, run 0 starts at its first tab, so the outer gap runs from firstTabRect
          // to the end of lastTabRect. Right to left, the two are swapped.
          if (Platform.isLeftToRight2(tabPane)) {
            drawHorizontalInterruptedLine(g, highlightColor, left + 4, top + areaHeight - 1, areaWidth - 6, firstTabRect.x - 1, lastTabRect.x + lastTabRect.width + 2);
            drawHorizontalInterruptedLine(g, shadowColor, firstTabRect.x, top + areaHeight - 1, lastTabRect.x + lastTabRect.width - firstTabRect.x, selRect.x, selRect.x + selRect.width);
            if (!alternateFlow) break;
          }
          drawHorizontalInterruptedLine(g, highlightColor, left + 4, top + areaHeight - 1, areaWidth - 6, lastTabRect.x - 1, firstTabRect.x + firstTabRect.width + 2);
          drawHorizontalInterruptedLine(g, shadowColor, lastTabRect.x, top + areaHeight - 1, firstTabRect.x + firstTabRect.width - lastTabRect.x, selRect.x, selRect.x + selRect.width);
          if (!alternateFlow) break;
        default:
          drawHorizontalInterruptedLine(g, highlightColor, left + 4, top + 2, areaWidth - 6, selRect.x + 2, selRect.x + selRect.width + 1);
          drawHorizontalInterruptedLine(g, borderColor, left + 3, top + 1, areaWidth - 6, selRect.x + 1, selRect.x + selRect.width);
          if (Platform.isLeftToRight2(tabPane)) {
            drawHorizontalInterruptedLine(g, shadowColor, left + 2, top, areaWidth - 6, firstTabRect.x, lastTabRect.x + lastTabRect.width + 1);
            if (!alternateFlow) break;
          }
          drawHorizontalInterruptedLine(g, shadowColor, left + 2, top, areaWidth - 6, lastTabRect.x, firstTabRect.x + firstTabRect.width + 1);
          break;
      }
    }
  }

  /**
   * Draw a horizontal line at <code>(x, y)</code> that is
   * <code>length</code> pixels wide in the given color.  Skip
   * any part of the line that lies between points <code>(noDrawX,
   * y)</code> and <code>(noDrawX2, y)</code>.
   */
  private static void drawHorizontalInterruptedLine(Graphics g,
                                             Color color,
                                             int x, int y, int length,
                                             int noDrawX, int noDrawX2)
  {
    // Draw left piece
    if ( x < noDrawX ) {
      // The left piece runs from x up to the gap. For example, with x = 3, length = 294 and a gap
      // of 50..110, it covers 3..49 and the right piece covers 110..296. No left piece is drawn
      // when the gap starts at or before x.
      AlloyUtilities.fillColorRect(g, color, x, y, noDrawX - x, 1 );
    }

    // Draw right piece
    if ( noDrawX2 < (x + length) ) {
      // No right piece is drawn when the gap reaches the end of the line.
      AlloyUtilities.fillColorRect(g, color, noDrawX2, y, x + length - noDrawX2, 1);
    }
    
  }

  /** 
   * Draw a vertical line at <code>(x, y)</code> that is
   * <code>length</code> pixels tall in the given color.  Skip
   * any part of the line that lies between points <code>(x,
   * noDrawY)</code> and <code>(x, noDrawY2)</code>.
   */
  private static void drawVerticalInterruptedLine(Graphics g,
                                         Color color,
                                         int x, int y, int length,
                                         int noDrawY, int noDrawY2)
  {
    // Draw upper piece
    if ( y < noDrawY) {
    	// This is the vertical counterpart of the horizontal case: the upper piece ends where the
    	// gap starts.
    	AlloyUtilities.fillColorRect(g, color, x, y, 1, noDrawY - y );
    }

    // Draw lower piece
    if (noDrawY2 < (y + length)) {
    	// The lower piece runs from the end of the gap to y + length.
    	AlloyUtilities.fillColorRect(g, color, x, noDrawY2, 1, (y + length) - noDrawY2);
    }
  }

  /**
   * Returns the index of the tab at the given location, or -1 if there is none.
   * The tab found last time is tested first.
   */
	private int getTabAtLocation(int x, int y) {
	  // A pane that is missing or not on screen has no tab positions to test.
	  if (tabPane == null || !tabPane.isShowing()) {
	    return -1;
	  }
	  
    // The layout is brought up to date so that rects matches the current tabs before any hit test.
    ensureCurrentLayout();
    
    // Try the cached tab first, which solves the common case.
    try {
        // After tabs are removed, the cached index can be outside rects, so any exception here
        // just falls through to the full search.
        if(rects[cachedTabIndex].contains(x, y)) {
        	return cachedTabIndex;
        }
    } catch(Exception e) {
    	// The cached index may be out of range; proceed with the full search
    }

    // Search all tabs.
    int tabCount = tabPane.getTabCount();
    // A linear scan over all tab rectangles. A hit updates the cache, so the next lookup at the
    // same tab succeeds on the first test.
    for (int i = 0; i < tabCount; i++) {
      if (rects[i].contains(x, y)) {
        cachedTabIndex = i;
        return i;
      }
    }

	  return -1;
  }
  
  private void ensureCurrentLayout() {
      if (!tabPane.isValid()) {
      	// Validating lays out the pane normally when it is invalid.
      	tabPane.validate();
      }
      // Compute the layout directly if validation did not make the pane valid.
      if (!tabPane.isValid()) {
          ((BasicTabbedPaneUI.TabbedPaneLayout)tabPane.getLayout()).calculateLayoutInfo();
      }
      
  }
  
 
  /**
   * Returns whether or not the specified tab is in the first run.
   */
  protected boolean isTabInFirstRun(int tabIndex) {
    int tabCount = tabPane.getTabCount();
    // Run 0 is the run painted last, on top of the others.
    int currentRun = getRunForTab(tabCount, tabIndex);
    return (currentRun == 0);
  }

  /**
   * Returns whether or not the specified tab is in the last run.
   */
  protected boolean isTabInLastRun(int tabIndex) {
    int tabCount = tabPane.getTabCount();
    int currentRun = getRunForTab(tabCount, tabIndex);
    int tabRunCount = getTabRunCount(tabPane);
    // The last run has index getTabRunCount - 1.
    return (currentRun == tabRunCount - 1);
  }

  /**
   * Returns the first tab index in the given run.
   */
  private int firstTabInRun(int tabCount, int run) {
	  // Returns -1 when there are no tabs or the run is beyond runCount. Otherwise the first tab
	  // index is stored in tabRuns.
	  if (tabCount<=0 || runCount<=run) return -1;
      return tabRuns[run];
  }

}
