/*
 * Swing UI delegate for JInternalFrame in the Alloy look and feel, built on BasicInternalFrameUI.
 * It substitutes an InternalFrameTitlePane for the north pane, an InternalFrameLayout for the
 * layout, its own property listener, and an action map whose showSystemMenu entry is an
 * InternalFrameSystemMenuAction. It picks the frame border from the palette and message-type
 * client properties. The title pane is kept in northPane so uninstallComponents can tell it to
 * uninstall its defaults.
 */
package com.incors.plaf.alloy;

import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class AlloyInternalFrameUI extends BasicInternalFrameUI
{
  private JComponent northPane;
  private PropertyChangeListener propertyChangeListener;

  public AlloyInternalFrameUI(JInternalFrame frame)
  {
    super(frame);
  }
  
  public static ComponentUI createUI(JComponent c)
  {
    return new AlloyInternalFrameUI((JInternalFrame)c);
  }
  
  protected void installDefaults()
  {
    super.installDefaults();
    // The comparison is by identity, so the stock UIManager icon is removed and only an icon the
    // application set itself stays on the frame.
    if(frame.getFrameIcon() == UIManager.getIcon("InternalFrame.icon"))
      frame.setFrameIcon(null);
    installBorder();
  }
  
  protected void uninstallComponents()
  {
    super.uninstallComponents();
    // The north pane is released only after its defaults are uninstalled; the instanceof test
    // skips that step when no Alloy title pane was created.
    if(northPane instanceof InternalFrameTitlePane)
      ((InternalFrameTitlePane)northPane).uninstallDefaults();
    northPane = null;
  }
  
  protected void installListeners()
  {
    super.installListeners();
    // The listener instance is kept so uninstallListeners can remove exactly this object from the
    // frame.
    propertyChangeListener = new InternalFrameListener(this, null);
    frame.addPropertyChangeListener(propertyChangeListener);
  }
  
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    frame.removePropertyChangeListener(propertyChangeListener);
    propertyChangeListener = null;
  }
  
  /**
   * Installs the window-scope key bindings from InternalFrame.windowBindings only when that
   * default exists, but always replaces the UI action map.
   */
  protected void setupMenuOpenKey()
  {
    Object obj = UIManager.get("InternalFrame.windowBindings");
    if(obj != null)
      SwingUtilities.replaceUIInputMap(frame, JComponent.WHEN_IN_FOCUSED_WINDOW, LookAndFeel.makeComponentInputMap(frame, (Object[])obj));
      
    ActionMap am = createActionMap();
    SwingUtilities.replaceUIActionMap(frame, am);
  }
  
  ActionMap createActionMap()
  {
    ActionMap am = new ActionMapUIResource();
    am.put("showSystemMenu", new InternalFrameSystemMenuAction(this));
    return am;
  }

  protected JComponent createNorthPane(JInternalFrame frame)
  {
    northPane = new InternalFrameTitlePane(frame);
    return northPane;
  }
  
  protected LayoutManager createLayoutManager()
  {
    return new com.incors.plaf.alloy.InternalFrameLayout(this);
  }
  
  /**
   * With getAccentColor false, the first matching rule wins: palette border, then the plain border
   * when messageType is not an Integer, then the error or warning dialog border, otherwise the
   * plain border. With it true, the early returns are skipped and later installs overwrite earlier
   * ones; for example, an ERROR_MESSAGE frame falls through to the warning and default cases and
   * ends with InternalFrame.border.
   */
  public void installBorder()
  {
    boolean skipChecks = AlloyConfig.getAccentColor;
    Object paletteProp = frame.getClientProperty("JInternalFrame.isPalette");
    if(paletteProp instanceof Boolean && ((Boolean)paletteProp).booleanValue())
    {
      LookAndFeel.installBorder(frame, "InternalFrame.paletteBorder");
      if(!skipChecks)
        return;
    }
    Object messageTypeProp = frame.getClientProperty("JInternalFrame.messageType");
    if(!(messageTypeProp instanceof Integer))
    {
      LookAndFeel.installBorder(frame, "InternalFrame.border");
      if(!skipChecks)
        return;
    }
    switch(((Integer)messageTypeProp).intValue())
    {
    case JOptionPane.ERROR_MESSAGE:
      LookAndFeel.installBorder(frame, "InternalFrame.ErrorDialog.border");
      if(!skipChecks)
        return;

    case JOptionPane.WARNING_MESSAGE:
      LookAndFeel.installBorder(frame, "InternalFrame.WarningDialog.border");
      if(!skipChecks)
        return;

    default:
      LookAndFeel.installBorder(frame, "InternalFrame.border");
      return;
    }
  }

  /**
   * Exposes the protected frame field to other classes in this package.
   */
  static JInternalFrame _getFrame(AlloyInternalFrameUI ui) { return ui.frame; }
}
