/*
 * Draws a Swing tabbed pane as a BasicTabbedPaneUI delegate. It reuses the tab rectangles, run
 * table and run count that the Basic layout fills in, and draws every tab edge, rollover outline,
 * focus ring and content-border line pixel by pixel with AlloyUtilities, in colours read from
 * UIManager at install time. installDefaults must run first: it loads those colours and creates
 * the two arrow buttons with their TabScrollRepeater handlers. The change listener, layout manager
 * and mouse handler are companion classes that receive this delegate. A paint pass goes from
 * paintTabArea through paintTab, which calls the Basic painting hooks overridden here, and ends
 * with the content border, which leaves gaps where the selected tab joins it.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.Platform;
import com.incors.plaf.RegionPainter;

public class AlloyTabbedPane2UI extends BasicTabbedPaneUI
{
  private final int arrowButtonSize = 16;
  JButton nextButton;
  JButton previousButton;
  private TabScrollRepeater nextHandler;
  private TabScrollRepeater previousHandler;
  /**
   * When true, paintTabArea paints only the range firstVisibleTab to lastVisibleTab and does not
   * bring the selected tab to the front; when false it walks the run table and paints the selected
   * tab last.
   */
  boolean fitTabs = true;
  /**
   * Inclusive index range that paintTabArea paints for every run while fitTabs is set.
   */
  int firstVisibleTab = 0;
  int lastVisibleTab = 0;
  /**
   * Index of the tab under the rollover, or -1 for none; paintTab and paintTabBackground compare
   * tab indexes against it to pick the rollover outline and the scheme's rollover colour.
   */
  int rolloverTab = -1;
  /**
   * All colours below are read from UIManager in installDefaults; UIManager.getColor returns null
   * for a key that is not defined.
   */
  private Color selectedColor;
  private Color shadowColor;
  private Color darkShadowColor;
  private Color highlightColor;
  private Color borderColor;
  private Color disabledBorderColor;
  private Color focusColor;
  private Color rolloverColor;
  private Color tabLeftBackground;
  private Color tabRightBackground;
  private Color tabTopBackground;
  private Color tabBottomBackground;
  /**
   * Scratch rectangles passed to paintTab as its icon and text rectangles, reused across tabs and
   * paints instead of allocating new ones.
   */
  private final Rectangle tempRect1 = new Rectangle();
  private final Rectangle tempRect2 = new Rectangle();
  /**
   * Holds the result of getContentBorderInsets; the same instance is rewritten and returned on
   * every call.
   */
  private Insets contentBorderInsetsCache = new Insets( 0, 0, 0, 0 );
  /**
   * Passed to getInsets in paintContentBorder so the pane's insets are written into this object
   * rather than a new one on each paint.
   */
  private Insets paneInsets = new Insets( 0, 0, 0, 0 );
  private int lastHitTab = 0;

  /**
   * Returns a fresh delegate per component, because each instance owns per-pane state: arrow
   * buttons, cached insets and rollover index.
   */
  public static ComponentUI createUI( JComponent c )
  {
    return new AlloyTabbedPane2UI();
  }

  // ========= INSTALL ===============================================
  protected void installDefaults()
  {
    // Runs the Basic defaults first so that tabPane and the inherited insets are set before
    // colours are read and buttons are added to the pane.
    super.installDefaults();

    // default colors
    selectedColor = UIManager.getColor( "TabbedPane.selected" );
    focusColor = UIManager.getColor( "TabbedPane.focus" );
    rolloverColor = UIManager.getColor( "TabbedPane.rolloverIndicator" );

    shadowColor = UIManager.getColor( "TabbedPane.shadow" );
    darkShadowColor = UIManager.getColor( "TabbedPane.darkShadow" );
    highlightColor = UIManager.getColor( "TabbedPane.highlight" );

    borderColor = UIManager.getColor( "TabbedPane.borderColor" );
    disabledBorderColor = UIManager.getColor( "TabbedPane.borderDisabledColor" );

    tabLeftBackground = UIManager.getColor( "TabbedPane.tabLeftBackground" );
    tabRightBackground = UIManager.getColor( "TabbedPane.tabRightBackground" );
    tabTopBackground = UIManager.getColor( "TabbedPane.tabTopBackground" );
    tabBottomBackground = UIManager.getColor( "TabbedPane.tabBottomBackground" );

    // Creates the next and previous arrow buttons and adds them to tabPane; uninstallDefaults
    // undoes this.
    setScrollingEnabled( true );
  }

  protected void uninstallDefaults()
  {
    super.uninstallDefaults();
    // Removes the buttons and detaches their handlers; this relies on installDefaults having
    // created them, since the disabled branch uses the button fields directly.
    setScrollingEnabled( false );
  }

  protected void installListeners()
  {
    super.installListeners();
    // The inherited install step registers mouseListener only for button and click events, so the
    // same object is also registered for motion events when it implements MouseMotionListener.
    if ( ( mouseListener != null ) && ( mouseListener instanceof MouseMotionListener ) )
    {
      tabPane.addMouseMotionListener( ( MouseMotionListener )mouseListener );
    }
  }

  protected void uninstallListeners()
  {
    // Removed before calling super so that mouseListener still refers to the instance that
    // installListeners added as a motion listener.
    if ( ( mouseListener != null ) && ( mouseListener instanceof MouseMotionListener ) )
    {
      tabPane.removeMouseMotionListener( ( MouseMotionListener )mouseListener );
    }
    super.uninstallListeners();
  }

  protected ChangeListener createChangeListener()
  {
    // The change listener, layout manager and mouse handler below are all built around this
    // delegate, which lets them reach its state and painting.
    return new TabSelectionListener( this );
  }

  protected LayoutManager createLayoutManager()
  {
    return new AlloyTabbedPaneLayout( this );
  }

  protected MouseListener createMouseListener()
  {
    return new AlloyTabbedPane2MouseHandler( this );
  }

  // ========= PAINT ===============================================

  protected void paintTabArea( Graphics g, int tabPlacement, int selectedIndex )
  {
    int tabCount = tabPane.getTabCount();

    // True only when a tab is selected and it sits in run 0, the run next to the content area;
    // only then is the selected tab held back and painted last.
    boolean areaCoversSelectedTab = ( selectedIndex >= 0 )
        && ( getRunForTab( tabCount, selectedIndex ) == 0 );

    // Runs are painted from the highest index down to 0, so tabs in runs nearer the content are
    // drawn over those in outer runs.
    for ( int runIt = runCount - 1; runIt >= 0; runIt-- )
    {
      // Without fitTabs, a run starts at its tabRuns entry and ends one before the next run's
      // start. When the next run wraps to a run starting at tab 0, the end is the last tab.
      // Example: tabRuns {0,4,7} with 9 tabs gives run 2 as 7..8, run 1 as 4..6 and run 0 as 0..3.
      int begin = fitTabs ? firstVisibleTab : tabRuns[ runIt ];
      int nextRun = ( runIt + 1 ) % runCount;
      int end = fitTabs ? lastVisibleTab : ( ( tabRuns[ nextRun ] != 0 ) ? tabRuns[ nextRun ] - 1 : tabCount - 1 );

      for ( int i = begin; i <= end; i++ )
      {
        // Skips the selected tab here only in the non-fit case where it will be painted on top
        // after the loop.
        if ( ! ( ( ! fitTabs ) && areaCoversSelectedTab && ( selectedIndex == i ) ) )
        {
          int width = rects[ i ].width;
          int height = rects[ i ].height;
          // The last tab of a run has border pixels drawn up to two pixels past its width or
          // height (for example at x + w + 1 in paintTabBorder), so the clip test is widened to
          // include them. A TOP tab 80 wide is tested as 82.
          if ( i == end )
          {
            if ( ( tabPlacement == TOP ) || ( tabPlacement == BOTTOM ) )
            {
              width += 2;
            }
            else
            {
              height += 2;
            }
          }

          // Tabs whose area, including that margin, misses the clip are skipped entirely.
          if ( g.hitClip( rects[ i ].x, rects[ i ].y, width, height ) )
          {
            paintTab( g, tabPlacement, rects, i, tempRect1, tempRect2 );
          }
        }
      }
    }

    if ( ! fitTabs )
    {
      // paint selected tab
      if ( areaCoversSelectedTab && ( selectedIndex >= 0 ) )
      {
        paintTab( g, tabPlacement, rects, selectedIndex, tempRect1, tempRect2 );
      }
    }
  }

  protected void paintTab( Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect )
  {
    // The Basic tab painting calls the background, border, icon, text and focus hooks overridden
    // below; the rollover outline is drawn afterwards so it lies on top of them.
    super.paintTab( g, tabPlacement, rects, tabIndex, iconRect, textRect );
    // draw rollover
    if ( ( tabIndex == rolloverTab ) && tabPane.isEnabledAt( tabIndex ) )
    {
      // Disabled tabs never get the rollover outline; the selected flag is passed so the indicator
      // can skip the selected tab.
      paintTabRolloverIndicator( g, tabPlacement, tabIndex, tabIndex == tabPane.getSelectedIndex() );
    }
  }

  // corner flags: 16 = top left, 32 = bottom left, 64 = bottom right, 128 = top right
  protected void paintTabRolloverIndicator( Graphics g, int tabPlacement, int tabIndex, boolean isSelected )
  {
    // The selected tab already carries its highlight frame from paintTabBorder, so no rollover
    // outline is added.
    if ( isSelected )
    {
      return;
    }

    // Uses the layout rectangle rather than the clipped x, y, w and h that paintTabBorder
    // receives.
    Rectangle bounds = rects[ tabIndex ];
    int x = bounds.x;
    int y = bounds.y;
    int w = bounds.width;
    int h = bounds.height;

    switch ( tabPlacement )
    {
      // For side placements the outline covers the top edge, the outer corners and the outer side,
      // leaving the side toward the content open.
      case RIGHT:
        AlloyUtilities.fillColorRect( g, rolloverColor, x, y + 1, w - 3, 1 );
        AlloyUtilities.paintCornerAlt( g, rolloverColor, x + w - 3, y + 1, AlloyUtilities.CORNER_TOP_RIGHT );

        AlloyUtilities.fillColorRect( g, rolloverColor, x + w - 3, y + 2, 1, h - 3 );
        AlloyUtilities.paintCornerAlt( g, rolloverColor, x + w - 3, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT );

        AlloyUtilities.fillColorRect( g, rolloverColor, x, y + h - 1, w - 3, 1 );
        break;

      case LEFT:
        AlloyUtilities.fillColorRect( g, rolloverColor, x + 3, y + 1, w - 2, 1 );
        AlloyUtilities.paintCornerAlt( g, rolloverColor, x + 2, y + 1, AlloyUtilities.CORNER_TOP_LEFT );

        AlloyUtilities.fillColorRect( g, rolloverColor, x + 2, y + 2, 1, h - 3 );
        AlloyUtilities.paintCornerAlt( g, rolloverColor, x + 2, y + h - 1, AlloyUtilities.CORNER_BOTTOM_LEFT );

        AlloyUtilities.fillColorRect( g, rolloverColor, x + 3, y + h - 1, w - 2, 1 );
        break;

      // Same geometry and partial-frame argument as the highlight frame paintTabBorder draws for a
      // selected TOP tab, so a hovered tab shows the outline it would have if selected; BOTTOM
      // mirrors its selected frame the same way.
      case TOP:
        AlloyUtilities.paintPartialRoundedFrame( g, rolloverColor, x + 1, y + 2, w - 1, h - 2, AlloyUtilities.SIDE_BOTTOM );
        break;

      case BOTTOM:
        AlloyUtilities.paintPartialRoundedFrame( g, rolloverColor, x + 1, y, w - 1, h - 2, AlloyUtilities.SIDE_TOP );
        break;

      default:
        break;
    }
  }

  protected void paintTabBorder( Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected )
  {
    // Works out where the tab sits in the run table: first or last tab of its run, and whether its
    // run is the outermost one. The local runCount shadows the inherited field with the value
    // getTabRunCount reports.
    int tabCount = tabPane.getTabCount();
    int run = getRunForTab( tabCount, tabIndex );
    int runCount = getTabRunCount( tabPane );
    boolean isLastInRun = ( tabIndex == lastTabInRun( tabCount, run ) );
    boolean isFirstInRun = ( tabIndex == tabRuns[ run ] );
    boolean isInLastRun = ( run == ( runCount - 1 ) );

    if ( tabPlacement == BOTTOM )
    {
      // With right-to-left orientation a run is laid out from the right, so the first and last
      // tabs swap visual ends; each end-of-run test below checks both pairings.
      boolean isLeftToRight = Platform.isLeftToRight2( tabPane );

      // Only the tab at the visual right end of a run gets the extra highlight column just past
      // its right edge.
      if ( ( isLeftToRight && isLastInRun ) || ( ( ! isLeftToRight ) && isFirstInRun ) )
      {
        AlloyUtilities.fillColorRect( g, highlightColor, x + w + 1, y, 1, h - 2 );
      }

      if ( ( isLeftToRight && isFirstInRun ) || ( ( ! isLeftToRight ) && isLastInRun ) )
      {
        AlloyUtilities.fillColorRect( g, shadowColor, x - 1, y, 1, h - 4 );
      }

      // Tabs in the outermost run get a highlighted bottom edge with rounded corners. Inner runs
      // get a shadow edge there instead, since another run lies beyond them.
      if ( isInLastRun )
      {
        AlloyUtilities.paintCorner( g, highlightColor, x + 1, y + h - 1, AlloyUtilities.CORNER_BOTTOM_LEFT );
        AlloyUtilities.fillColorRect( g, highlightColor, x + 4, y + h - 1, w - 5, 1 );
        // The bottom-right highlight corner is skipped for a selected tab unless it ends the run,
        // leaving that corner to the selected frame drawn next.
        if ( ( ! isSelected ) || isLastInRun )
        {
          AlloyUtilities.paintCorner( g, highlightColor, x + w + 1, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT );
        }
      }
      else
      {
        AlloyUtilities.fillColorRect( g, shadowColor, x + 4, y + h - 1, w - 5, 1 );
        AlloyUtilities.paintCorner( g, shadowColor, x + w + 1, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT );
      }

      // A selected tab is drawn as a partial frame, a highlight inside a border line, instead of
      // the separate edge lines used for other tabs.
      if ( isSelected )
      {
        AlloyUtilities.paintPartialRoundedFrame( g, highlightColor, x + 1, y, w - 1, h - 2, AlloyUtilities.SIDE_TOP );
        AlloyUtilities.paintPartialFrame( g, borderColor, x, y, w + 1, h - 1, AlloyUtilities.SIDE_TOP );
      }
      else
      {
        // The tab directly to the right of the selected one gets a dark-shadow left edge instead
        // of a highlight. In left-to-right panes that is selectedIndex + 1, in right-to-left panes
        // selectedIndex - 1. A tab that starts a new run at that end is excluded, because it does
        // not touch the selected tab.
        if (
                ( isLeftToRight && (tabIndex == tabPane.getSelectedIndex() + 1) && !isFirstInRun ) ||
                ( !isLeftToRight && (tabIndex == tabPane.getSelectedIndex() - 1) && !isLastInRun )
        )
        {
          AlloyUtilities.fillColorRect( g, darkShadowColor, x + 1, y, 1, h - 3 );
        }
        else
        {
          AlloyUtilities.fillColorRect( g, highlightColor, x + 1, y, 1, h - 3 );
        }
        AlloyUtilities.fillColorRect( g, shadowColor, x + w - 1, y, 1, h - 3 );

        AlloyUtilities.fillColorRect( g, borderColor, x, y - 1, 1, h - 3 );
        AlloyUtilities.paintCorner( g, borderColor, x, y + h - 2, AlloyUtilities.CORNER_BOTTOM_LEFT );
        AlloyUtilities.fillColorRect( g, borderColor, x + 3, y + h - 2, w - 5, 1 );
        AlloyUtilities.paintCorner( g, borderColor, x + w, y + h - 2, AlloyUtilities.CORNER_BOTTOM_RIGHT );

        // Only the tab at the visual right end of a run closes its right side with a border line;
        // other tabs share that line with their right neighbour.
        if ( ( isLeftToRight && isLastInRun ) || ( ( ! isLeftToRight ) && isFirstInRun ) )
        {
          AlloyUtilities.fillColorRect( g, borderColor, x + w, y - 1, 1, h - 3 );
        }
      }
    }

    else if ( tabPlacement == LEFT )
    {
      // Left placement does not change with selection: highlight on the inner left and top edges,
      // shadow along the bottom. Extra lines close the bottom of the last tab in a run and the top
      // of the first.
      AlloyUtilities.fillColorRect( g, highlightColor, x + 2, y + 4, 1, h - 6 );

      AlloyUtilities.fillColorRect( g, highlightColor, x + 5, y + 1, w - 3, 1 );

      AlloyUtilities.fillColorRect( g, shadowColor, x + 4, y + h - 1, w - 3, 1 );

      AlloyUtilities.paintCorner( g, highlightColor, x + 2, y + 1, AlloyUtilities.CORNER_TOP_LEFT );

      if ( isLastInRun )
      {
        AlloyUtilities.paintCorner( g, highlightColor, x + 1, y + h + 1, AlloyUtilities.CORNER_BOTTOM_LEFT );
        AlloyUtilities.fillColorRect( g, highlightColor, x + 4, y + h + 1, w - 3, 1 );
      }

      if ( isFirstInRun )
      {
        AlloyUtilities.fillColorRect( g, shadowColor, x + 3, y - 1, w - 2, 1 );
      }

      AlloyUtilities.fillColorRect( g, borderColor, x + 4, y, w - 3, 1 );

      AlloyUtilities.paintCorner( g, borderColor, x + 1, y, AlloyUtilities.CORNER_TOP_LEFT );

      AlloyUtilities.fillColorRect( g, borderColor, x + 1, y + 3, 1, h - 5 );

      AlloyUtilities.paintCorner( g, borderColor, x + 1, y + h, AlloyUtilities.CORNER_BOTTOM_LEFT );

      if ( isLastInRun )
      {
        AlloyUtilities.fillColorRect( g, borderColor, x + 4, y + h, w - 3, 1 );
      }
    }

    else if ( tabPlacement == RIGHT )
    {
      // Right placement highlights the outer right side only for tabs in the outermost run; inner
      // runs get a shadow line there at the end of the branch.
      if ( isInLastRun )
      {
        AlloyUtilities.fillColorRect( g, highlightColor, x + w - 1, y + 3, 1, h - 4 );
        AlloyUtilities.paintCorner( g, highlightColor, x + w - 1, y + h + 1, AlloyUtilities.CORNER_BOTTOM_RIGHT );
      }

      AlloyUtilities.fillColorRect( g, highlightColor, x, y + 1, w - 4, 1 );

      AlloyUtilities.fillColorRect( g, shadowColor, x + w - 3, y + 3, 1, h - 6 );

      AlloyUtilities.fillColorRect( g, shadowColor, x - 1, y + h - 1, w - 4, 1 );

      AlloyUtilities.paintCorner( g, shadowColor, x + w - 3, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT );

      // The last tab in a run draws its closing bottom edge twice, at y + h + 1 here and at y + h
      // below, followed by the border line at y + h.
      if ( isLastInRun )
      {
        AlloyUtilities.fillColorRect( g, highlightColor, x, y + h + 1, w - 3, 1 );
      }

      if ( isFirstInRun )
      {
        AlloyUtilities.fillColorRect( g, shadowColor, x - 1, y - 1, w - 4, 1 );
        AlloyUtilities.paintCorner( g, shadowColor, x + w - 3, y - 1, AlloyUtilities.CORNER_TOP_RIGHT );
      }

      if ( isLastInRun )
      {
        AlloyUtilities.fillColorRect( g, highlightColor, x, y + h, w - 4, 1 );
      }

      AlloyUtilities.fillColorRect( g, borderColor, x, y, w - 4, 1 );
      AlloyUtilities.paintCorner( g, borderColor, x + w - 2, y, AlloyUtilities.CORNER_TOP_RIGHT );
      AlloyUtilities.fillColorRect( g, borderColor, x + w - 2, y + 3, 1, h - 5 );
      AlloyUtilities.paintCorner( g, borderColor, x + w - 2, y + h, AlloyUtilities.CORNER_BOTTOM_RIGHT );

      if ( isLastInRun )
      {
        AlloyUtilities.fillColorRect( g, borderColor, x, y + h, w - 4, 1 );
      }

      if ( ! isInLastRun )
      {
        AlloyUtilities.fillColorRect( g, shadowColor, x + w - 1, y + 3, 1, h - 5 );
      }
    }

    else if ( tabPlacement == TOP )
    {
      // Top placement mirrors the bottom case: orientation-aware end-of-run columns, a rounded
      // shadow top edge for the outermost run, and a partial frame for the selected tab.
      boolean isLeftToRight = Platform.isLeftToRight2( tabPane );
      if ( ( isLeftToRight && isLastInRun ) || ( ( ! isLeftToRight ) && isFirstInRun ) )
      {
        AlloyUtilities.fillColorRect( g, highlightColor, x + w + 1, y + 5, 1, h - 3 );
      }

      if ( ( isLeftToRight && isFirstInRun ) || ( ( ! isLeftToRight ) && isLastInRun ) )
      {
        // The first tab's left shadow column starts two pixels lower when selected, matching the
        // selected frame that starts at y + 1 rather than the unselected tab's rounded corner.
        if ( isSelected )
        {
          AlloyUtilities.fillColorRect( g, shadowColor, x - 1, y + 5, 1, h - 4 );
        }
        else
        {
          AlloyUtilities.fillColorRect( g, shadowColor, x - 1, y + 3, 1, h - 2 );
        }
      }

      if ( isInLastRun )
      {
        AlloyUtilities.paintCorner( g, shadowColor, x - 1, y, AlloyUtilities.CORNER_TOP_LEFT );
        AlloyUtilities.fillColorRect( g, shadowColor, x + 2, y, w - 4, 1 );
        AlloyUtilities.paintCorner( g, shadowColor, x + w, y, AlloyUtilities.CORNER_TOP_RIGHT );
      }

      if ( isSelected )
      {
        AlloyUtilities.paintPartialRoundedFrame( g, highlightColor, x + 1, y + 2, w - 1, h - 2, AlloyUtilities.SIDE_BOTTOM );
        AlloyUtilities.paintPartialFrame( g, borderColor, x, y + 1, w + 1, h - 1, AlloyUtilities.SIDE_BOTTOM );
      }
      else
      {
        // Same neighbour test as in the bottom branch: the tab visually right of the selected one
        // gets a dark-shadow left edge.
        if (
                ( isLeftToRight && (tabIndex == tabPane.getSelectedIndex() + 1) && !isFirstInRun ) ||
                ( !isLeftToRight && (tabIndex == tabPane.getSelectedIndex() - 1) && !isLastInRun )
        )
        {
          AlloyUtilities.fillColorRect( g, darkShadowColor, x + 1, y + 2, 1, h - 1 );
        }
        else
        {
          AlloyUtilities.fillColorRect( g, highlightColor, x + 1, y + 2, 1, h - 1 );
        }

        AlloyUtilities.fillColorRect( g, shadowColor, x + w - 1, y + 4, 1, h - 4 );
        AlloyUtilities.paintCorner( g, shadowColor, x + w - 1, y + 1, AlloyUtilities.CORNER_TOP_RIGHT );

        AlloyUtilities.fillColorRect( g, borderColor, x, y + 4, 1, h - 3 );

        AlloyUtilities.paintCorner( g, borderColor, x, y + 1, AlloyUtilities.CORNER_TOP_LEFT );

        AlloyUtilities.fillColorRect( g, borderColor, x + 3, y + 1, w - 5, 1 );

        AlloyUtilities.paintCorner( g, borderColor, x + w, y + 1, AlloyUtilities.CORNER_TOP_RIGHT );

        if ( ( isLeftToRight && isLastInRun ) || ( ( ! isLeftToRight ) && isFirstInRun ) )
        {
          AlloyUtilities.fillColorRect( g, borderColor, x + w, y + 4, 1, h - 3 );
        }
      }
    }
  }

  protected void paintIcon( Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected )
  {
    // Tabs without an icon skip icon painting, and icons outside the clip are not handed to the
    // Basic painter.
    if ( icon != null )
    {
      if ( g.hitClip( iconRect.x, iconRect.y, iconRect.width, iconRect.height ) )
      {
        super.paintIcon( g, tabPlacement, tabIndex, icon, iconRect, isSelected );
      }
    }
  }

  protected void paintText( Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected )
  {
    // Skips text layout and drawing when the text rectangle is outside the clip.
    if ( g.hitClip( textRect.x, textRect.y, textRect.width, textRect.height ) )
    {
      super.paintText( g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected );
    }
  }

  protected void paintTabBackground( Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected )
    {
      // A per-tab background that is still a UIResource was not set by the application, so it is
      // replaced by the placement-specific background from the defaults. An application-set colour
      // is kept as is.
      Color tabBackground = tabPane.getBackgroundAt(tabIndex);

      if (tabBackground instanceof UIResource)
      {
        switch (tabPlacement)
        {
          case TOP:
          default:
            tabBackground = tabTopBackground;
            break;
          case LEFT:
            tabBackground = tabLeftBackground;
            break;
          case BOTTOM:
            tabBackground = tabBottomBackground;
            break;
          case RIGHT:
            tabBackground = tabRightBackground;
            break;
        }
      }

      // Insets the fill by one pixel on every side except the one facing the content, so the tab's
      // fill meets the content edge. Example: a TOP tab at (10, 0, 80, 20) is filled at (11, 1,
      // 79, 20).
      x = tabPlacement == RIGHT ? x : x+1;
      y = tabPlacement == BOTTOM ? y : y+1;
      w = tabPlacement == LEFT ? w : w-1;
      h = tabPlacement == TOP ? h : h-1;

      // A ColorScheme background resolves to its selected, rollover or default colour in that
      // order of priority; this happens before the RegionPainter test, so the resolved colour can
      // itself be a painter.
      if (tabBackground instanceof ColorScheme) {
        tabBackground = isSelected ? ((ColorScheme) tabBackground).getFourth() : tabIndex == rolloverTab ? ((ColorScheme) tabBackground).getFifth() : ((ColorScheme) tabBackground).getBase();
      }

      // A RegionPainter background paints the region itself; any other colour is a plain fill.
      if (tabBackground instanceof RegionPainter) {
        ((RegionPainter) tabBackground).paintHorizontal(g, x, y, w, h);
      } else {
        AlloyUtilities.fillColorRect(g, tabBackground, x, y, w, h);
      }
    }

  protected void paintFocusIndicator( Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected )
  {
    // The focus ring is drawn only on the selected tab, and only while the tabbed pane itself has
    // focus.
    if ( isSelected && tabPane.hasFocus() )
    {
      Rectangle bounds = rects[ tabIndex ];
      int x = bounds.x;
      int y = bounds.y;
      // The ring is three pixels smaller than the tab in each direction and shifted per placement.
      // Example: a TOP tab at (10, 0, 80, 24) gives a ring at (12, 3, 77, 21).
      int w = bounds.width - 3;
      int h = bounds.height - 3;

      switch ( tabPlacement )
      {
          case TOP:
            x += 2;
            y += 3;
            break;

          case BOTTOM:
            x += 2;
            break;

          case LEFT:
            x += 3;
            y += 2;
            break;

          case RIGHT:
          default:
            x += 2;
            y += 3;
            break;
      }

      AlloyUtilities.paintRoundedFrame( g, focusColor, x, y, w, h );
    }
  }

  protected int getTabLabelShiftX( int tabPlacement, int tabIndex, boolean isSelected )
  {
    // Always 0, so labels are never shifted sideways, whether the tab is selected or not.
    return 0;
  }

  protected int getTabLabelShiftY( int tabPlacement, int tabIndex, boolean isSelected )
  {
    // Only TOP and BOTTOM shift the label: TOP tabs move it down one pixel, and unselected BOTTOM
    // tabs move it up one pixel while the selected one stays put.
    switch ( tabPlacement )
    {
      case RIGHT:
        return + 0;

      case LEFT:
        return +0;

      case TOP:
        return +1;

      case BOTTOM:
        return isSelected ? +0 : -1;

      default:
        break;
    }

    return 0;
  }

  protected Insets getContentBorderInsets( int tabPlacement )
  {
    // The inherited insets are given for TOP placement; rotateInsets maps them to the current
    // placement in the shared cache. Callers must not keep or change the returned object, because
    // the next call overwrites it.
    rotateInsets( contentBorderInsets, contentBorderInsetsCache, tabPlacement );
    return contentBorderInsetsCache;
  }

  protected void paintContentBorder( Graphics g, int tabPlacement, int selectedIndex )
  {
    int width = tabPane.getWidth();
    int height = tabPane.getHeight();
    Insets insets = tabPane.getInsets( paneInsets );

    // Starts from the pane's inner area; a null result from getInsets falls back to the full
    // component size.
    int x = ( insets == null ) ? 0 : insets.left;
    int y = ( insets == null ) ? 0 : insets.top;
    int w = ( insets == null ) ? width : width - insets.right - insets.left;
    int h = ( insets == null ) ? height : height - insets.top - insets.bottom;

    // True when the selected tab lies in run 0, so it touches the content border and the side
    // facing the tabs must be drawn with a gap under it.
    boolean selectedTabOnFrame = ( selectedIndex >= 0 ) && isTabInFirstRun( selectedIndex );

    switch ( tabPlacement )
    {
      case LEFT:
      {
        // Removes the tab area from the side the tabs are on. Left placement moves x right by the
        // full tab-area width.
        int shift = calculateTabAreaWidth( tabPlacement, runCount, maxTabWidth );
        x += shift;
        w -= shift;
        break;
      }

      case RIGHT:
      {
        int shift = calculateTabAreaWidth( tabPlacement, runCount, maxTabWidth );
        // Right placement keeps x and shrinks the width one pixel less than the tab-area width, so
        // the border overlaps the tab area by one pixel.
        w -= ( shift - 1 );
        break;
      }

      case BOTTOM:
      {
        int shift = calculateTabAreaHeight( tabPlacement, runCount, maxTabHeight ) - 1;
        h -= shift;
        break;
      }

      default: // TOP
      {
        // Top placement removes the tab-area height minus one, so the border's top row overlaps
        // the tabs by a pixel. Example: a 200-high pane with no insets and a 25-high tab area
        // gives y = 24 and h = 176.
        int shift = calculateTabAreaHeight( tabPlacement, runCount, maxTabHeight ) - 1;
        h -= shift;
        y += shift;
        break;
      }
    }

    // Nothing of the border is drawn when the whole border rectangle lies outside the clip.
    if ( ! g.hitClip( x, y, w, h ) )
    {
      return;
    }

    // corners
    AlloyUtilities.paintCornerAlt( g, highlightColor, x + 2, y + 2, AlloyUtilities.CORNER_TOP_LEFT );
    AlloyUtilities.paintCornerAlt( g, highlightColor, x + w - 1, y + 2, AlloyUtilities.CORNER_TOP_RIGHT );
    AlloyUtilities.paintCornerAlt( g, highlightColor, x + w - 1, y + h - 1, AlloyUtilities.CORNER_BOTTOM_RIGHT );

    // Each corner and side is built from three nested layers: shadow outermost, border in the
    // middle and highlight innermost.
    AlloyUtilities.paintCornerAlt( g, shadowColor, x, y, AlloyUtilities.CORNER_TOP_LEFT );
    AlloyUtilities.paintCornerAlt( g, shadowColor, x + w - 2, y, AlloyUtilities.CORNER_TOP_RIGHT );
    AlloyUtilities.paintCornerAlt( g, shadowColor, x, y + h - 3, AlloyUtilities.CORNER_BOTTOM_LEFT );
    AlloyUtilities.paintCornerAlt( g, shadowColor, x + w - 3, y + h - 3, AlloyUtilities.CORNER_BOTTOM_RIGHT );

    AlloyUtilities.paintCornerAlt( g, borderColor, x + 1, y + 1, AlloyUtilities.CORNER_TOP_LEFT );
    AlloyUtilities.paintCornerAlt( g, borderColor, x + w - 2, y + 1, AlloyUtilities.CORNER_TOP_RIGHT );
    AlloyUtilities.paintCornerAlt( g, borderColor, x + 1, y + h - 2, AlloyUtilities.CORNER_BOTTOM_LEFT );
    AlloyUtilities.paintCornerAlt( g, borderColor, x + w - 2, y + h - 2, AlloyUtilities.CORNER_BOTTOM_RIGHT );

    // sides
    // top
    if ( ( rects.length == 0 ) || ( tabPlacement != TOP ) || ( ! selectedTabOnFrame ) )
    {
      // Each side is drawn whole here unless it is the side facing the tabs with the selected tab
      // on the frame; an empty rects array means no tabs, so every side is drawn whole.
      AlloyUtilities.fillColorRect( g, highlightColor, x + 4, y + 2, w - 7, 1 );
      AlloyUtilities.fillColorRect( g, shadowColor, x + 2, y, w - 5, 1 );
      AlloyUtilities.fillColorRect( g, borderColor, x + 3, y + 1, w - 6, 1 );
    }

    // left
    if ( ( rects.length == 0 ) || ( tabPlacement != LEFT ) || ( ! selectedTabOnFrame ) )
    {
      AlloyUtilities.fillColorRect( g, highlightColor, x + 2, y + 4, 1, h - 7 );
      AlloyUtilities.fillColorRect( g, shadowColor, x, y + 2, 1, h - 6 );
      AlloyUtilities.fillColorRect( g, borderColor, x + 1, y + 3, 1, h - 6 );
    }

    // bottom
    if ( ( rects.length == 0 ) || ( tabPlacement != BOTTOM ) || ( ! selectedTabOnFrame ) )
    {
      AlloyUtilities.fillColorRect( g, highlightColor, x + 4, y + h - 1, w - 6, 1 );
      AlloyUtilities.fillColorRect( g, shadowColor, x + 3, y + h - 3, w - 7, 1 );
      AlloyUtilities.fillColorRect( g, borderColor, x + 3, y + h - 2, w - 6, 1 );
    }

    // right
    if ( ( rects.length == 0 ) || ( tabPlacement != RIGHT ) || ( ! selectedTabOnFrame ) )
    {
      AlloyUtilities.fillColorRect( g, highlightColor, x + w - 1, y + 4, 1, h - 6 );
      AlloyUtilities.fillColorRect( g, shadowColor, x + w - 3, y + 3, 1, h - 7 );
      AlloyUtilities.fillColorRect( g, borderColor, x + w - 2, y + 3, 1, h - 6 );
    }

    // sides interrupted by the selected tab
    if ( ( rects.length == 0 ) || ( ! selectedTabOnFrame ) )  {  return;  }
    // Finds the visual extent of run 0: lastTabInRun gives its last tab and firstTabInRun its
    // first, both using rects.length as the tab count. These rectangles bound the gaps in the
    // outer lines along the tabs.
    int firstTab = 0;
    int lastTab = lastTabInRun( rects.length, firstTab );
    firstTab = firstTabInRun( rects.length, firstTab );
    Rectangle firstRect = rects[ firstTab ];
    Rectangle lastRect = rects[ lastTab ];

    // Inner lines stop only across the selected tab's width or height, so the tab opens into the
    // content. Some outer lines stop across the whole first run, where the tabs' own edges take
    // their place.
    Rectangle selectedRect = rects [ selectedIndex ];
    switch ( tabPlacement )
    {
      case RIGHT:
        drawVerticalInterruptedLine( g, highlightColor, x + w - 1, y + 4, h - 6, firstRect.y - 1, lastRect.y + lastRect.height + 2 );
        drawVerticalInterruptedLine( g, shadowColor, x + w - 1, firstRect.y, lastRect.y + lastRect.height - firstRect.y, selectedRect.y, selectedRect.y + selectedRect.height );
        drawVerticalInterruptedLine( g, shadowColor, x + w - 3, y + 4, h - 6, selectedRect.y, selectedRect.y + selectedRect.height );
        drawVerticalInterruptedLine( g, borderColor, x + w - 2, y + 3, h - 6, selectedRect.y + 1, selectedRect.y + selectedRect.height );
        break;

      case LEFT:
        drawVerticalInterruptedLine( g, highlightColor, x + 2, y + 4, h - 6, selectedRect.y + 1, selectedRect.y + selectedRect.height + 1 );
        drawVerticalInterruptedLine( g, shadowColor, x, y + 2, h - 6, firstRect.y - 1, lastRect.y + lastRect.height + 2 );
        drawVerticalInterruptedLine( g, borderColor, x + 1, y + 3, h - 6, selectedRect.y + 1, selectedRect.y + selectedRect.height );
        break;

      case BOTTOM:
        // Bottom placement: the shadow and border lines break under the selected tab. The outer
        // highlight line breaks over the full run, and under that run a shadow line is drawn with
        // a gap at the selected tab. Right-to-left panes swap the first and last rectangles,
        // because the first tab sits at the right end.
        drawHorizontalInterruptedLine( g, shadowColor, x + 3, y + h - 3, w - 7, selectedRect.x, selectedRect.x + selectedRect.width );
        drawHorizontalInterruptedLine( g, borderColor, x + 3, y + h - 2, w - 6, selectedRect.x + 1, selectedRect.x + selectedRect.width );
        if ( Platform.isLeftToRight2( tabPane ) )
        {
          drawHorizontalInterruptedLine(g, highlightColor, x + 4, y + h - 1, w - 6, firstRect.x - 1, lastRect.x + lastRect.width + 2);
          drawHorizontalInterruptedLine( g, shadowColor, firstRect.x, y + h - 1, lastRect.x + lastRect.width - firstRect.x , selectedRect.x, selectedRect.x + selectedRect.width );
        }
        else
        {
          drawHorizontalInterruptedLine(g, highlightColor, x + 4, y + h - 1, w - 6, lastRect.x - 1, firstRect.x + firstRect.width + 2);
          drawHorizontalInterruptedLine( g, shadowColor, lastRect.x, y + h - 1, firstRect.x + firstRect.width - lastRect.x, selectedRect.x, selectedRect.x + selectedRect.width );
        }
        break;

      default: // TOP
        // Top placement: highlight and border lines break under the selected tab, and the outer
        // shadow line breaks across the whole run 0 span, with ends swapped for right-to-left
        // panes.
        drawHorizontalInterruptedLine( g, highlightColor, x + 4, y + 2, w - 6, selectedRect.x + 2, selectedRect.x + selectedRect.width + 1 );
        drawHorizontalInterruptedLine( g, borderColor, x + 3, y + 1, w - 6, selectedRect.x + 1, selectedRect.x + selectedRect.width );

        if ( Platform.isLeftToRight2( tabPane ) ) {
          drawHorizontalInterruptedLine( g, shadowColor, x + 2, y, w - 6, firstRect.x, lastRect.x + lastRect.width + 1 );
        } else {
          drawHorizontalInterruptedLine( g, shadowColor, x + 2, y, w - 6, lastRect.x, firstRect.x + firstRect.width + 1 );
        }
        break;
    }
  }

  protected static void drawHorizontalInterruptedLine( Graphics g, Color c, int x, int y, int w, int gapStart, int gapEnd )
  {
    // Draws the line from x to x + w as two one-pixel-high segments with the interval gapStart to
    // gapEnd left out. Example: x = 3, w = 100 and a gap of 20 to 50 fills (3, w 17) and (50, w
    // 53).
    if ( x < gapStart )
    {
      AlloyUtilities.fillColorRect( g, c, x, y, gapStart - x, 1 );
    }
    // The right segment is drawn only when the line reaches past the gap's end.
    if ( x + w > gapEnd )
    {
      AlloyUtilities.fillColorRect( g, c, gapEnd, y, x + w - gapEnd, 1 );
    }
  }

  protected void drawVerticalInterruptedLine( Graphics g, Color c, int x, int y, int h, int gapStart, int gapEnd )
  {
    // Vertical counterpart: fills y up to gapStart and gapEnd up to y + h as one-pixel-wide
    // segments.
    if ( y < gapStart )
    {
      AlloyUtilities.fillColorRect( g, c, x, y, 1, gapStart - y );
    }
    if ( y + h > gapEnd )
    {
      AlloyUtilities.fillColorRect( g, c, x, gapEnd, 1, y + h - gapEnd );
    }
  }

  // ========== SCROLLING CODE ===============================================

  protected void setScrollingEnabled( boolean b )
  {
    // Enabling creates both arrow buttons with their repeat handlers and adds them to the pane.
    // Disabling removes them, detaches the handlers and clears the fields, so it requires a prior
    // enable.
    if ( b )
    {
      nextButton = createNextButton();
      previousButton = createPreviousButton();
      tabPane.add( nextButton );
      tabPane.add( previousButton );
    }
    else
    {
      tabPane.remove( nextButton );
      tabPane.remove( previousButton );

      nextButton.removeActionListener( nextHandler );
      nextButton.removeMouseListener( nextHandler );
      previousButton.removeActionListener( previousHandler );
      previousButton.removeMouseListener( previousHandler );

      nextButton = null;
      previousButton = null;
    }
  }

  int getTabAtLocation( int x, int y )
  {
    if ( tabPane == null )
    {
      return -1;
    }
    ensureCurrentLayout();

    try
    {
      if ( rects[ lastHitTab ].contains( x, y ) )
      {
        return lastHitTab;
      }
    }
    catch ( Exception e )
    {
      // we don't care that it was out of bounds, we'll do the look up
    }

    int tabCount = tabPane.getTabCount();

    for ( int i = 0; i < tabCount; i++ )
    {
      if ( rects[ i ].contains( x, y ) )
      {
        lastHitTab = i;
        return i;
      }
    }
    return -1;
  }

  private void ensureCurrentLayout()
  {
    if ( ! tabPane.isValid() )
    {
      tabPane.validate();
    }
    // force a layout if the tab pane is still not valid
    if ( ! tabPane.isValid() )
    {
      AlloyTabbedPaneLayout layout = ( AlloyTabbedPaneLayout )tabPane.getLayout();
      layout.calculateLayoutInfo();
    }
  }

  protected boolean isTabInFirstRun( int tabIndex )
  {
    // Run 0 is the run the Basic layout places next to the content area.
    return getRunForTab( tabPane.getTabCount(), tabIndex ) == 0;
  }

  protected boolean isTabInLastRun( int tabIndex )
  {
    return getRunForTab( tabPane.getTabCount(), tabIndex ) == ( getTabRunCount( tabPane ) - 1 );
  }

  protected int firstTabInRun( int tabCount, int run )
  {
    // Returns -1 when there are no tabs or the run index is beyond the current run count, instead
    // of reading the run table.
    return ( ( tabCount > 0 ) && ( runCount > run ) )  ?  tabRuns[ run ]  :  -1;
  }

  protected JButton createPreviousButton()
  {
    // The arrow points west for horizontal tab strips and north for vertical ones; the button is
    // stored in the field as well as returned.
    int tabPlacement = tabPane.getTabPlacement();

    if ( ( tabPlacement == TOP ) || ( tabPlacement == BOTTOM ) )
    {
      previousButton = new TabArrowButton( this, SwingConstants.WEST );
    }
    else
    {
      previousButton = new TabArrowButton( this, SwingConstants.NORTH );
    }

    // The handler gets false for the backward direction and listens for both action and mouse
    // events on the button; setScrollingEnabled(false) removes both registrations.
    previousHandler = new TabScrollRepeater( this, false );
    previousButton.addActionListener( previousHandler );
    previousButton.addMouseListener( previousHandler );

    return previousButton;
  }

  protected JButton createNextButton()
  {
    // Forward counterpart: east for horizontal strips, south for vertical ones.
    int tabPlacement = tabPane.getTabPlacement();

    if ( ( tabPlacement == TOP ) || ( tabPlacement == BOTTOM ) )
    {
      nextButton = new TabArrowButton( this, SwingConstants.EAST );
    }
    else
    {
      nextButton = new TabArrowButton( this, SwingConstants.SOUTH );
    }
    // The handler gets true for the forward direction.
    nextHandler = new TabScrollRepeater( this, true );
    nextButton.addActionListener( nextHandler );
    nextButton.addMouseListener( nextHandler );

    return nextButton;
  }

  // Static accessors to the inherited Basic state for AlloyTabbedPaneLayout and TabScrollRepeater.
  static JTabbedPane _getTabbedPane( AlloyTabbedPane2UI ui ) { return ui.tabPane; }
  static Rectangle[] _getRects( AlloyTabbedPane2UI ui ) { return ui.rects; }
  static int[] _getTabRuns( AlloyTabbedPane2UI ui ) { return ui.tabRuns; }
  static void _setRunCount( AlloyTabbedPane2UI ui, int n ) { ui.runCount = n; }
  static FontMetrics _getFontMetrics( AlloyTabbedPane2UI ui ) { return ui.getFontMetrics(); }
  static Insets _getTabAreaInsets( AlloyTabbedPane2UI ui, int p ) { return ui.getTabAreaInsets( p ); }
  static int _getMaxTabHeight( AlloyTabbedPane2UI ui ) { return ui.maxTabHeight; }
  static void _setMaxTabHeight( AlloyTabbedPane2UI ui, int h ) { ui.maxTabHeight = h; }
  static int _calculateMaxTabHeight( AlloyTabbedPane2UI ui, int p ) { return ui.calculateMaxTabHeight( p ); }
  static int _getMaxTabWidth( AlloyTabbedPane2UI ui ) { return ui.maxTabWidth; }
  static void _setMaxTabWidth( AlloyTabbedPane2UI ui, int w ) { ui.maxTabWidth = w; }
  static int _calculateMaxTabWidth( AlloyTabbedPane2UI ui, int p ) { return ui.calculateMaxTabWidth( p ); }
  static int _calculateTabWidth( AlloyTabbedPane2UI ui, int p, int i, FontMetrics fm ) { return ui.calculateTabWidth( p, i, fm ); }
  static int _calculateTabHeight( AlloyTabbedPane2UI ui, int p, int i, int h ) { return ui.calculateTabHeight( p, i, h ); }
}
