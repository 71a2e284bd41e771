/*
 * Mouse listener that switches an AlloyComboBoxUI's rollover state on when the pointer enters its
 * component and off when it leaves.
 */
package com.incors.plaf.alloy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ComboBoxRolloverListener extends MouseAdapter
{
  private final AlloyComboBoxUI ui;
  
  private ComboBoxRolloverListener(AlloyComboBoxUI ui)
  {
    this.ui = ui;
  }
  
  public void mouseEntered(MouseEvent event) {
    ui.setRollover(true);
  }
  
  public void mouseExited(MouseEvent event) { ui.setRollover(false); }
  
  // Entry point for callers outside this class; the second argument is not used
  ComboBoxRolloverListener(AlloyComboBoxUI ui, ComboBoxAccessor accessor)
  {
    this(ui);
  }
}
