/*
 * JList delegate that changes behaviour only when alloy.isSandbox is "true": in that case
 * file-chooser directory lists get the plain BasicListUI, and every other list gets a
 * ListPropertyListener. update also fills the background of a list whose background is
 * translucent, not only of an opaque one.
 */
package com.incors.plaf.alloy;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.basic.BasicListUI;

public class AlloyListUI extends BasicListUI
{
  protected ListPropertyListener propertyChangeListener;
  
  public AlloyListUI()
  {
  }
  
  public static ComponentUI createUI(JComponent list)
  {
    if(AlloyProperties.matches("alloy.isSandbox", "true"))
    {
      ListModel model = ((JList)list).getModel();
      // The Metal directory combo box model is recognised by its class-name string rather than by
      // type, while BasicDirectoryModel is checked with instanceof.
      if(model != null && (model instanceof BasicDirectoryModel || model.getClass().getName().equals("javax.swing.plaf.metal.MetalFileChooserUI$DirectoryComboBoxModel")))
        return BasicListUI.createUI(list);
    }
    return new AlloyListUI();
  }

  protected void installListeners()
  {
    super.installListeners();
    if(AlloyProperties.matches("alloy.isSandbox", "true"))
    {
      propertyChangeListener = new ListPropertyListener(this);
      list.addPropertyChangeListener(propertyChangeListener);
    }
  }
  
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    // The field is null when the sandbox property was off at install time, and then nothing is
    // removed.
    if(propertyChangeListener != null)
      list.removePropertyChangeListener(propertyChangeListener);
  }

  public void update(Graphics g, JComponent c)
  {
    // An alpha below 255 marks a translucent background, so it is painted even on a non-opaque
    // list; for example, alpha 128 still fills.
    if(c.isOpaque() || c.getBackground().getAlpha() < 255)
    {
      g.setColor(c.getBackground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
    paint(g, c);
  }

  static JList _getList(AlloyListUI ui) { return ui.list; }
}
