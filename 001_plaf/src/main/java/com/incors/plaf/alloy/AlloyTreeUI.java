/*
 * Extends the Metal tree delegate so that tree model events are handled by an
 * AlloyTreeModelHandler built around this delegate. The protected tree and treeState fields,
 * inherited from a delegate in another package, cannot be read by other classes here, so static
 * package-level accessors return them.
 */
package com.incors.plaf.alloy;

import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.AbstractLayoutCache;

public class AlloyTreeUI extends MetalTreeUI {

  public static javax.swing.plaf.ComponentUI createUI(javax.swing.JComponent c) {
    return new AlloyTreeUI();
  }


  //===========================================================================
  protected TreeModelListener createTreeModelListener() {
    // Overriding this factory replaces the listener the Basic tree delegate would install; passing
    // this gives the handler the delegate whose state it needs.
    return new AlloyTreeModelHandler(this);
  }

  //===========================================================================
  static AbstractLayoutCache _access$000(AlloyTreeUI ui) {
    return ui.treeState;
  }

  static JTree _access$100(AlloyTreeUI ui) {
    return ui.tree;
  }

  static AbstractLayoutCache _access$200(AlloyTreeUI ui) {
    return ui.treeState;
  }

  static AbstractLayoutCache _access$300(AlloyTreeUI ui) {
    return ui.treeState;
  }

  static AbstractLayoutCache _access$400(AlloyTreeUI ui) {
    return ui.treeState;
  }

  static JTree _access$500(AlloyTreeUI ui) {
    return ui.tree;
  }

  static AbstractLayoutCache _access$600(AlloyTreeUI ui) {
    return ui.treeState;
  }

  static AbstractLayoutCache _access$700(AlloyTreeUI ui) {
    return ui.treeState;
  }

  static AbstractLayoutCache _access$800(AlloyTreeUI ui) {
    return ui.treeState;
  }

  static JTree _access$900(AlloyTreeUI ui) {
    return ui.tree;
  }

  static AbstractLayoutCache _access$1000(AlloyTreeUI ui) {
    return ui.treeState;
  }

  static AbstractLayoutCache _access$1100(AlloyTreeUI ui) {
    return ui.treeState;
  }


}
