/*
 * Filters tree model events for the Alloy tree UI. Each of the three handlers ignores a null
 * event, a null path, or a null result from its first _access call. Otherwise, the standard
 * BasicTreeUI handling runs when rows are not of fixed height or the event's path is expanded. The
 * object from the handler's last _access call receives the event for a collapsed path under fixed
 * row height, and also after the standard handling when AlloyConfig.getAccentColor is set.
 */
package com.incors.plaf.alloy;

import javax.swing.event.TreeModelEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class AlloyTreeModelHandler extends BasicTreeUI.TreeModelHandler
{
  private final AlloyTreeUI ui;

  public AlloyTreeModelHandler(AlloyTreeUI ui)
  {
    ui.super();
    this.ui = ui;
  }

  public void treeNodesInserted(TreeModelEvent e)
  {
    if (e != null) {
      TreePath treePath = e.getTreePath();
      if (treePath != null && AlloyTreeUI._access$000(ui) != null) {
        if (!AlloyTreeUI._access$100(ui).isFixedRowHeight() || AlloyTreeUI._access$200(ui).isExpanded(treePath)) {
          super.treeNodesInserted(e);
          // Returning here keeps the event from also reaching the handler below; the other two
          // methods repeat this pattern.
          if (!AlloyConfig.getAccentColor) {
            return;
          }
        }

        AlloyTreeUI._access$300(ui).treeNodesInserted(e);
      }
    }
  }

  public void treeNodesRemoved(TreeModelEvent e)
  {
    if (e != null) {
      TreePath treePath = e.getTreePath();
      if (treePath != null && AlloyTreeUI._access$400(ui) != null) {
        if (!AlloyTreeUI._access$500(ui).isFixedRowHeight() || AlloyTreeUI._access$600(ui).isExpanded(treePath)) {
          super.treeNodesRemoved(e);
          if (!AlloyConfig.getAccentColor) {
            return;
          }
        }

        AlloyTreeUI._access$700(ui).treeNodesRemoved(e);
      }
    }
  }

  public void treeNodesChanged(TreeModelEvent e)
  {
    if (e != null) {
      TreePath treePath = e.getTreePath();
      if (treePath != null && AlloyTreeUI._access$800(ui) != null) {
        if (!AlloyTreeUI._access$900(ui).isFixedRowHeight() || AlloyTreeUI._access$1000(ui).isExpanded(treePath)) {
          super.treeNodesChanged(e);
          if (!AlloyConfig.getAccentColor) {
            return;
          }
        }

        AlloyTreeUI._access$1100(ui).treeNodesChanged(e);
      }
    }
  }

}
