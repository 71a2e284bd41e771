/*
 * Computes tab rectangles for the Alloy tabbed pane UI and places its two scroll buttons. Without
 * the UI's fitTabs flag, the standard Swing layout runs, and when Platform.isLeftToRight2 reports
 * false every tab is shifted by the tab area's left inset. With fitTabs, all tabs go in one run.
 * If they overflow the pane, only a window starting at firstVisibleTab keeps real bounds and the
 * rest get empty ones. layoutContainer then shows or enables the buttons from firstVisibleTab and
 * lastVisibleTab.
 */
package com.incors.plaf.alloy;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.incors.plaf.Platform;

public class AlloyTabbedPaneLayout extends BasicTabbedPaneUI.TabbedPaneLayout    // Implemented to support scroll buttons within tabbed pane
{
  /**
   * Outer UI whose state this layout reads and writes, through its static helpers and through
   * fitTabs, firstVisibleTab, lastVisibleTab and the buttons.
   */
  private final AlloyTabbedPane2UI ui;

  public AlloyTabbedPaneLayout(AlloyTabbedPane2UI ui)
  {
    ui.super();
    this.ui = ui;
  }

  protected void calculateTabRects(int tabPlacement, int tabCount)
  {
    // Read once per call; in alternate flow, horizontal tabs advance in y as well as x, and the
    // visible-window step is skipped.
    boolean alternateFlow = AlloyConfig.getAccentColor;
    if (ui.fitTabs) {
      // some simplified code for scrollable tabs
      if (tabCount <= 0) {
        // No tabs: zero runs; layoutContainer then hides both buttons.
        AlloyTabbedPane2UI._setRunCount(ui, 0);
        return;
      }

      AlloyTabbedPane2UI._setRunCount(ui, 1);
      AlloyTabbedPane2UI._getTabRuns(ui)[0] = 0;
      FontMetrics metrics	= AlloyTabbedPane2UI._getFontMetrics(ui);
      int fontHeight		= metrics.getHeight();

      // The pane's own insets; tabInsets2 holds the tab area insets, and each origin or available
      // size subtracts both.
      Insets tabAreaInsets2	= AlloyTabbedPane2UI._getTabbedPane(ui).getInsets();
      Insets tabInsets2	= AlloyTabbedPane2UI._getTabAreaInsets(ui, tabPlacement);

      boolean isHorizontal	= (tabPlacement==SwingConstants.TOP || tabPlacement==SwingConstants.BOTTOM);

      int maxWidth	= 0;
      int currentX	= 0;
      int currentY	= 0;
      int requiredWidth	= 0;		// required to layout one tab window
      int requiredHeight	= 0;	// required to layout one tab window

      if (isHorizontal) {
        // TOP and BOTTOM tabs share one height of at least 20 pixels; widths are measured per tab
        // in the loop.
        AlloyTabbedPane2UI._setMaxTabHeight(ui, Math.max(AlloyTabbedPane2UI._calculateMaxTabHeight(ui, tabPlacement), 20));
        requiredHeight	= AlloyTabbedPane2UI._getMaxTabHeight(ui);
        currentX	= tabAreaInsets2.left + tabInsets2.left;
        if (tabPlacement==SwingConstants.TOP) {
          currentY		= tabAreaInsets2.top + tabInsets2.top;
          if (alternateFlow) {
            currentY		= AlloyTabbedPane2UI._getTabbedPane(ui).getHeight() - tabAreaInsets2.bottom - tabInsets2.bottom - AlloyTabbedPane2UI._getMaxTabHeight(ui);
          }

        } else {
          currentY = AlloyTabbedPane2UI._getTabbedPane(ui).getHeight() - tabAreaInsets2.bottom - tabInsets2.bottom - AlloyTabbedPane2UI._getMaxTabHeight(ui);
        }

      }

      if (!isHorizontal || alternateFlow) {
        // Runs for LEFT and RIGHT, and also for TOP and BOTTOM in alternate flow, where it resets
        // currentY to the top and sets x again; the shared width is at least 20 pixels.
        AlloyTabbedPane2UI._setMaxTabWidth(ui, Math.max(AlloyTabbedPane2UI._calculateMaxTabWidth(ui, tabPlacement), 20));
        requiredWidth	= AlloyTabbedPane2UI._getMaxTabWidth(ui);
        currentY		= tabAreaInsets2.top + tabInsets2.top;
        if (tabPlacement==SwingConstants.LEFT) {
          currentX		= tabAreaInsets2.left + tabInsets2.left;
          if (alternateFlow) {
            currentX		= AlloyTabbedPane2UI._getTabbedPane(ui).getWidth() - tabAreaInsets2.right - tabInsets2.right - AlloyTabbedPane2UI._getMaxTabWidth(ui);
          }

        } else {
          currentX = AlloyTabbedPane2UI._getTabbedPane(ui).getWidth() - tabAreaInsets2.right - tabInsets2.right - AlloyTabbedPane2UI._getMaxTabWidth(ui);
        }
      }

      int tabIndex = 0;
      // Every path through the body ends in a return, so it runs once.
      while (true) {
        for (; tabIndex < tabCount; tabIndex++) {
          if (isHorizontal) {
            requiredWidth	= AlloyTabbedPane2UI._calculateTabWidth(ui, tabPlacement, tabIndex, metrics);
            if (alternateFlow) {
              requiredHeight	= AlloyTabbedPane2UI._calculateTabHeight(ui, tabPlacement, tabIndex, fontHeight);
            }

          } else {
            requiredHeight	= AlloyTabbedPane2UI._calculateTabHeight(ui, tabPlacement, tabIndex, fontHeight);
          }

          // Tabs are packed edge to edge; for example, widths 60, 80 and 50 starting from x = 4
          // give rectangles at x 4, 64 and 144.
          AlloyTabbedPane2UI._getRects(ui)[tabIndex].setBounds(currentX, currentY, requiredWidth, requiredHeight);
          if (isHorizontal) {
            currentX		+= requiredWidth;				// no gap
          }

          if (!isHorizontal || alternateFlow) {
            currentY		+= requiredHeight;	// no gap
          }
        }

        // derive the maximum available width
        int maxAvailableWidth	= AlloyTabbedPane2UI._getTabbedPane(ui).getWidth()-tabAreaInsets2.left-tabAreaInsets2.right-tabInsets2.left-tabInsets2.right;

        // Span from the first tab's left edge to the last tab's right edge, measured along x for
        // every placement.
        int maxRequired	 = AlloyTabbedPane2UI._getRects(ui)[tabCount-1].x + AlloyTabbedPane2UI._getRects(ui)[tabCount-1].width - AlloyTabbedPane2UI._getRects(ui)[0].x;

        if (!alternateFlow) {
          if (maxRequired <= maxAvailableWidth) {
            ui.firstVisibleTab = 0;
            ui.lastVisibleTab = tabCount-1;
            // nothing to do anymore..
            return;
          }

          // now we need to be smart.. let's find the first and last tabs out there.
          if (ui.firstVisibleTab < 0) {
            ui.firstVisibleTab = 0;
          } else if (ui.firstVisibleTab >= tabCount) {
            ui.firstVisibleTab = tabCount - 1;
          }

          // Reserves 40 pixels; layoutContainer puts the two 16-pixel buttons at width-36 and
          // width-18.
          maxAvailableWidth	-= 40;

          // Grows the window rightward from firstVisibleTab while the summed widths stay within
          // the limit; lastVisibleTab ends on the last tab that fit, or on firstVisibleTab itself
          // when even that tab is too wide.
          int currentWidth	= 0;
          ui.lastVisibleTab = ui.firstVisibleTab;
          for(int i=ui.firstVisibleTab; i < tabCount; i++) {
            currentWidth	+= AlloyTabbedPane2UI._getRects(ui)[i].width;
            if (currentWidth > maxAvailableWidth) {
              break;
            }

            ui.lastVisibleTab = i;
          }

          // again to the left if this failed
          if (currentWidth < maxAvailableWidth) {
            // Reached only when the right scan ran out of tabs below the limit (not equal to it);
            // it adds tabs to the left until one overflows, and the window then starts just after
            // that tab. If none overflows, firstVisibleTab stays as it was. Example: 300 available
            // gives a limit of 260; with five 100-pixel tabs and firstVisibleTab 4, the sums are
            // 100, then 200 and 300 going left, so firstVisibleTab becomes 3 and tabs 3 to 4 show.
            for (int i=ui.firstVisibleTab-1; i >= 0; i--) {
              currentWidth	+= AlloyTabbedPane2UI._getRects(ui)[i].width;
              if (currentWidth > maxAvailableWidth) {
                ui.firstVisibleTab = i+1;
                break;
              }
            }
          }

          // everything is ok up to this point.
          // now we need to correct the x coordinates
          int x2	= AlloyTabbedPane2UI._getRects(ui)[ui.firstVisibleTab].x;
          // Shifts the visible tabs so the first starts at x = 0, dropping the inset offset the
          // loop applied.
          for (int i=ui.firstVisibleTab; i <= ui.lastVisibleTab; i++) {
            AlloyTabbedPane2UI._getRects(ui)[i].x	-= x2;
          }

          for (int i=0; i < ui.firstVisibleTab; i++) {
            AlloyTabbedPane2UI._getRects(ui)[i].setBounds(-1, -1, 0, 0);
          }

          for(int i=ui.lastVisibleTab+1; i < tabCount; i++) {
            AlloyTabbedPane2UI._getRects(ui)[i].setBounds(-1, -1, 0, 0);
          }

          // done.
          return;
        }

        // the alternate flow keeps advancing past the last tab
        currentY = maxRequired + maxAvailableWidth;
        tabIndex++;
        return;
      }
    }

    super.calculateTabRects(tabPlacement, tabCount);
    // Every rectangle in the array is moved, not only the first tabCount.
    if (!Platform.isLeftToRight2(AlloyTabbedPane2UI._getTabbedPane(ui))) {
      // shift all tabs by the left tab inset
      int leftOfTab	= AlloyTabbedPane2UI._getTabAreaInsets(ui, tabPlacement).left;
      for (int i=0; i < AlloyTabbedPane2UI._getRects(ui).length; i++) {
        AlloyTabbedPane2UI._getRects(ui)[i].x	+= leftOfTab;
      }
    }
  }

  public void layoutContainer(Container parent)
  {
    boolean alternateFlow = AlloyConfig.getAccentColor;
    // The superclass layout runs the tab calculation first, so firstVisibleTab and lastVisibleTab
    // are current when read below.
    super.layoutContainer(parent);
    if (ui.fitTabs) {
      // Both buttons are hidden when there are no tabs or the window already covers tab 0 through
      // the last tab.
      if (AlloyTabbedPane2UI._getTabbedPane(ui).getTabCount() == 0 || (ui.firstVisibleTab <= 0 && ui.lastVisibleTab >= AlloyTabbedPane2UI._getTabbedPane(ui).getTabCount()-1)) {
        ui.previousButton.setVisible(false);
        ui.nextButton.setVisible(false);

      } else {
        // Each button is enabled only while tabs remain hidden on its side.
        ui.previousButton.setEnabled(ui.firstVisibleTab > 0);
        ui.nextButton.setEnabled(ui.lastVisibleTab < AlloyTabbedPane2UI._getTabbedPane(ui).getTabCount() - 1);
        ui.previousButton.setVisible(true);
        ui.nextButton.setVisible(true);
        // The buttons are 16 pixels square at x = width-36 and width-18, leaving 2 pixels between
        // them and at the right edge; LEFT and RIGHT placement set no bounds.
        switch(AlloyTabbedPane2UI._getTabbedPane(ui).getTabPlacement()) {
          case SwingConstants.TOP:
            ui.previousButton.setBounds(AlloyTabbedPane2UI._getTabbedPane(ui).getWidth()-36, 0, 16, 16);
            ui.nextButton.setBounds(AlloyTabbedPane2UI._getTabbedPane(ui).getWidth()-18, 0, 16, 16);
            if (alternateFlow) {
              ui.previousButton.setBounds(AlloyTabbedPane2UI._getTabbedPane(ui).getWidth()-36, AlloyTabbedPane2UI._getTabbedPane(ui).getHeight()-18, 16, 16);
              ui.nextButton.setBounds(AlloyTabbedPane2UI._getTabbedPane(ui).getWidth()-18, AlloyTabbedPane2UI._getTabbedPane(ui).getHeight()-18, 16, 16);
            }
            break;

          case SwingConstants.BOTTOM:
            ui.previousButton.setBounds(AlloyTabbedPane2UI._getTabbedPane(ui).getWidth()-36, AlloyTabbedPane2UI._getTabbedPane(ui).getHeight()-18, 16, 16);
            ui.nextButton.setBounds(AlloyTabbedPane2UI._getTabbedPane(ui).getWidth()-18, AlloyTabbedPane2UI._getTabbedPane(ui).getHeight()-18, 16, 16);
            break;
        }

        if (alternateFlow) {
          ui.previousButton.setVisible(false);
          ui.nextButton.setVisible(false);
        }
      }

    }
  }

  /**
   * Left empty so runs keep their computed order; the fitTabs layout builds at most one run.
   */
  protected void rotateTabRuns(int tabPlacement, int selectedRun)	{
    // tab runs are never rotated
  }

}
