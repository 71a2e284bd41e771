package com.incors.plaf.alloy;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.incors.plaf.Platform;

public class AlloyTabbedPaneLayout extends BasicTabbedPaneUI.TabbedPaneLayout    // Implemented to support scroll buttons within tabbed pane
{
  private final AlloyTabbedPane2UI ui;

  public AlloyTabbedPaneLayout(AlloyTabbedPane2UI ui)
  {
    ui.super();
    this.ui = ui;
  }

  protected void calculateTabRects(int tabPlacement, int tabCount)
  {
    boolean alternateFlow = AlloyConfig2.alternateFlow;
    if (AlloyTabbedPane2UI._access$000(ui)) {
      // some simplified code for scrollable tabs
      if (tabCount <= 0) {
        AlloyTabbedPane2UI._access$102(ui, 0);
        return;
      }

      AlloyTabbedPane2UI._access$202(ui, 1);
      AlloyTabbedPane2UI._access$300(ui)[0] = 0;
      FontMetrics metrics	= AlloyTabbedPane2UI._access$400(ui);
      int fontHeight		= metrics.getHeight();

      Insets tabAreaInsets2	= AlloyTabbedPane2UI._access$500(ui).getInsets();
      Insets tabInsets2	= AlloyTabbedPane2UI._access$600(ui, tabPlacement);

      boolean isHorizontal	= (tabPlacement==SwingConstants.TOP || tabPlacement==SwingConstants.BOTTOM);

      int maxWidth	= 0;
      int currentX	= 0;
      int currentY	= 0;
      int requiredWidth	= 0;		// required to layout one tab window
      int requiredHeight	= 0;	// required to layout one tab window

      if (isHorizontal) {
        AlloyTabbedPane2UI._access$702(ui, Math.max(AlloyTabbedPane2UI._access$800(ui, tabPlacement), 20));
        requiredHeight	= AlloyTabbedPane2UI._access$900(ui);
        currentX	= tabAreaInsets2.left + tabInsets2.left;
        if (tabPlacement==SwingConstants.TOP) {
          currentY		= tabAreaInsets2.top + tabInsets2.top;
          if (alternateFlow) {
            currentY		= AlloyTabbedPane2UI._access$1000(ui).getHeight() - tabAreaInsets2.bottom - tabInsets2.bottom - AlloyTabbedPane2UI._access$1100(ui);
          }

        } else {
          currentY = AlloyTabbedPane2UI._access$1000(ui).getHeight() - tabAreaInsets2.bottom - tabInsets2.bottom - AlloyTabbedPane2UI._access$1100(ui);
        }

      }

      if (!isHorizontal || alternateFlow) {
        AlloyTabbedPane2UI._access$1202(ui, Math.max(AlloyTabbedPane2UI._access$1300(ui, tabPlacement), 20));
        requiredWidth	= AlloyTabbedPane2UI._access$1400(ui);
        currentY		= tabAreaInsets2.top + tabInsets2.top;
        if (tabPlacement==SwingConstants.LEFT) {
          currentX		= tabAreaInsets2.left + tabInsets2.left;
          if (alternateFlow) {
            currentX		= AlloyTabbedPane2UI._access$1500(ui).getWidth() - tabAreaInsets2.right - tabInsets2.right - AlloyTabbedPane2UI._access$1600(ui);
          }

        } else {
          currentX = AlloyTabbedPane2UI._access$1500(ui).getWidth() - tabAreaInsets2.right - tabInsets2.right - AlloyTabbedPane2UI._access$1600(ui);
        }
      }

      int tabIndex = 0;
      while (true) {
        for (; tabIndex < tabCount; tabIndex++) {
          if (isHorizontal) {
            requiredWidth	= AlloyTabbedPane2UI._access$1700(ui, tabPlacement, tabIndex, metrics);
            if (alternateFlow) {
              requiredHeight	= AlloyTabbedPane2UI._access$1800(ui, tabPlacement, tabIndex, fontHeight);
            }

          } else {
            requiredHeight	= AlloyTabbedPane2UI._access$1800(ui, tabPlacement, tabIndex, fontHeight);
          }

          AlloyTabbedPane2UI._access$1900(ui)[tabIndex].setBounds(currentX, currentY, requiredWidth, requiredHeight);
          if (isHorizontal) {
            currentX		+= requiredWidth;				// no gap
          }

          if (!isHorizontal || alternateFlow) {
            currentY		+= requiredHeight;	// no gap
          }
        }

        // derive the maximum available width
        int maxAvailableWidth	= AlloyTabbedPane2UI._access$2000(ui).getWidth()-tabAreaInsets2.left-tabAreaInsets2.right-tabInsets2.left-tabInsets2.right;

        int maxRequired	 = AlloyTabbedPane2UI._access$2100(ui)[tabCount-1].x + AlloyTabbedPane2UI._access$2200(ui)[tabCount-1].width - AlloyTabbedPane2UI._access$2300(ui)[0].x;

        if (!alternateFlow) {
          if (maxRequired <= maxAvailableWidth) {
            AlloyTabbedPane2UI._access$2402(ui, 0);
            AlloyTabbedPane2UI._access$2502(ui, tabCount-1);
            // nothing to do anymore..
            return;
          }

          // now we need to be smart.. let's find the first and last tabs out there.
          if (AlloyTabbedPane2UI._access$2400(ui) < 0) {
            AlloyTabbedPane2UI._access$2402(ui, 0);
          } else if (AlloyTabbedPane2UI._access$2400(ui) >= tabCount) {
            AlloyTabbedPane2UI._access$2402(ui, tabCount - 1);
          }

          maxAvailableWidth	-= 40;

          int currentWidth	= 0;
          AlloyTabbedPane2UI._access$2502(ui, AlloyTabbedPane2UI._access$2400(ui));
          for(int i=AlloyTabbedPane2UI._access$2400(ui); i < tabCount; i++) {
            currentWidth	+= AlloyTabbedPane2UI._access$2600(ui)[i].width;
            if (currentWidth > maxAvailableWidth) {
              break;
            }

            AlloyTabbedPane2UI._access$2502(ui, i);
          }

          // again to the left if this failed
          if (currentWidth < maxAvailableWidth) {
            for (int i=AlloyTabbedPane2UI._access$2400(ui)-1; i >= 0; i--) {
              currentWidth	+= AlloyTabbedPane2UI._access$2700(ui)[i].width;
              if (currentWidth > maxAvailableWidth) {
                AlloyTabbedPane2UI._access$2402(ui, i+1);
                break;
              }
            }
          }

          // everything is ok up to this point.
          // now we need to correct the x coordinates
          int x2	= AlloyTabbedPane2UI._access$2800(ui)[AlloyTabbedPane2UI._access$2400(ui)].x;
          for (int i=AlloyTabbedPane2UI._access$2400(ui); i <= AlloyTabbedPane2UI._access$2500(ui); i++) {
            AlloyTabbedPane2UI._access$2900(ui)[i].x	-= x2;
          }

          for (int i=0; i < AlloyTabbedPane2UI._access$2400(ui); i++) {
            AlloyTabbedPane2UI._access$3000(ui)[i].setBounds(-1, -1, 0, 0);
          }

          for(int i=AlloyTabbedPane2UI._access$2500(ui)+1; i < tabCount; i++) {
            AlloyTabbedPane2UI._access$3100(ui)[i].setBounds(-1, -1, 0, 0);
          }

          // done.
          return;
        }

        // the alternate flow keeps advancing past the last tab
        currentY = maxRequired + maxAvailableWidth;
        tabIndex++;
      }
    }

    super.calculateTabRects(tabPlacement, tabCount);
    if (!Platform.isLeftToRight2(AlloyTabbedPane2UI._access$3200(ui))) {
      // shift all tabs by the left tab inset
      int leftOfTab	= AlloyTabbedPane2UI._access$3300(ui, tabPlacement).left;
      for (int i=0; (alternateFlow && i == 0) || i < AlloyTabbedPane2UI._access$3400(ui).length; i++) {
        AlloyTabbedPane2UI._access$3500(ui)[i].x	+= leftOfTab;
      }
    }
  }

  public void layoutContainer(Container parent)
  {
    boolean alternateFlow = AlloyConfig2.alternateFlow;
    super.layoutContainer(parent);
    if (AlloyTabbedPane2UI._access$000(ui)) {
      if (AlloyTabbedPane2UI._access$3600(ui).getTabCount() == 0 || (AlloyTabbedPane2UI._access$2400(ui) <= 0 && AlloyTabbedPane2UI._access$2500(ui) >= AlloyTabbedPane2UI._access$3700(ui).getTabCount()-1)) {
        AlloyTabbedPane2UI._access$3800(ui).setVisible(false);
        AlloyTabbedPane2UI._access$4000(ui).setVisible(false);

      } else {
        AlloyTabbedPane2UI._access$3800(ui).setEnabled(AlloyTabbedPane2UI._access$2400(ui) > 0);
        AlloyTabbedPane2UI._access$4000(ui).setEnabled(AlloyTabbedPane2UI._access$2500(ui) < AlloyTabbedPane2UI._access$3900(ui).getTabCount() - 1);
        AlloyTabbedPane2UI._access$3800(ui).setVisible(true);
        AlloyTabbedPane2UI._access$4000(ui).setVisible(true);
        switch(AlloyTabbedPane2UI._access$4100(ui).getTabPlacement()) {
          case SwingConstants.TOP:
            AlloyTabbedPane2UI._access$3800(ui).setBounds(AlloyTabbedPane2UI._access$4200(ui).getWidth()-36, 0, 16, 16);
            AlloyTabbedPane2UI._access$4000(ui).setBounds(AlloyTabbedPane2UI._access$4300(ui).getWidth()-18, 0, 16, 16);
            if (alternateFlow) {
              AlloyTabbedPane2UI._access$3800(ui).setBounds(AlloyTabbedPane2UI._access$4400(ui).getWidth()-36, AlloyTabbedPane2UI._access$4500(ui).getHeight()-18, 16, 16);
              AlloyTabbedPane2UI._access$4000(ui).setBounds(AlloyTabbedPane2UI._access$4600(ui).getWidth()-18, AlloyTabbedPane2UI._access$4700(ui).getHeight()-18, 16, 16);
            }
            break;

          case SwingConstants.BOTTOM:
            AlloyTabbedPane2UI._access$3800(ui).setBounds(AlloyTabbedPane2UI._access$4400(ui).getWidth()-36, AlloyTabbedPane2UI._access$4500(ui).getHeight()-18, 16, 16);
            AlloyTabbedPane2UI._access$4000(ui).setBounds(AlloyTabbedPane2UI._access$4600(ui).getWidth()-18, AlloyTabbedPane2UI._access$4700(ui).getHeight()-18, 16, 16);
            break;
        }

        if (alternateFlow) {
          AlloyTabbedPane2UI._access$3800(ui).setVisible(false);
          AlloyTabbedPane2UI._access$4000(ui).setVisible(false);
        }
      }

    }
  }

  protected void rotateTabRuns(int tabPlacement, int selectedRun)	{
    // tab runs are never rotated
  }

}
