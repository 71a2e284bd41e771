/*
 * Builds and caches the Alloy look-and-feel icons for internal frame title buttons, sliders, check
 * boxes, radio buttons, menu items, trees and the file chooser. Each public getter returns a
 * static field and creates the icon only when that field is still null, so the first call pays the
 * loading cost and later calls reuse the same instance. Image icons come from classpath resources
 * resolved relative to this class's package, through a Class object that is looked up once and
 * cached. Frame button images exist in a normal and a _classic variant; the choice depends on
 * frameButtonStyle, which the static initializer fixes from the alloy.frameButtonStyle property
 * and AlloyConfig.getAccentColor. Most icons stay cached for the life of the class; reset() clears
 * only six of them so they are rebuilt on the next request.
 */
package com.incors.plaf.alloy;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.IconUIResource;

import com.incors.plaf.ClippingImageIcon;

public class AlloyIconFactory
{
  /**
   * Style codes that are only compared for equality with frameButtonStyle; their numeric values
   * carry no other meaning in this class.
   */
  private static final int defaultFrameButtonStyle = 1;
  private static final int classicFrameButtonStyle = 2;
  /**
   * Written only here and in the static initializer, so every frame button getter sees the same
   * style once the class has loaded.
   */
  private static int frameButtonStyle = defaultFrameButtonStyle;

  /**
   * Icon caches: null means not built yet, and each one is filled by its getter, either directly
   * or through a matching init method, and then returned unchanged.
   */
  private static Icon internalFrameDefaultMenuIcon;
  private static Icon internalFrameInactiveMenuIcon;
  private static Icon internalFrameCloseIcon;
  private static Icon internalFrameCloseRolloverIcon;
  private static Icon internalFrameClosePressedIcon;
  private static Icon internalFramePaletteCloseIcon;
  private static Icon internalFramePaletteCloseRolloverIcon;
  private static Icon internalFramePaletteClosePressedIcon;
  private static Icon internalFrameRestoreIcon;
  private static Icon internalFrameRestoreRolloverIcon;
  private static Icon internalFrameRestorePressedIcon;
  private static Icon internalFrameMinimizeIcon;
  private static Icon internalFrameMinimizeRolloverIcon;
  private static Icon internalFrameMinimizePressedIcon;
  private static Icon internalFrameMaximizeIcon;
  private static Icon internalFrameMaximizeRolloverIcon;
  private static Icon internalFrameMaximizePressedIcon;
  private static Icon horizontalSliderThumbIcon;
  private static Icon verticalSliderThumbIcon;
  private static Icon radioButtonIcon;
  private static Icon checkBoxIcon;
  private static Icon menuItemCheckIcon;
  private static Icon radioButtonMenuItemCheckIcon;
  private static Icon checkBoxMenuItemCheckIcon;
  private static Icon treeFolderIcon;
  private static Icon treeFolderOpenIcon;
  private static Icon treeLeafIcon;
  private static Icon treeComputerIcon;
  private static Icon treeHardDriveIcon;
  private static Icon treeFloppyDriveIcon;
  private static Icon treeExpandedIcon;
  private static Icon treeCollapsedIcon;
  private static Icon fileChooserNewFolderIcon;
  private static Icon fileChooserHomeFolderIcon;
  private static Icon fileChooserUpFolderIcon;
  private static Icon fileChooserDetailsViewIcon;
  private static Icon fileChooserListViewIcon;

  /**
   * Loads a plain ImageIcon from a path relative to this class's package, so "icons/Foo.png"
   * resolves to com/incors/plaf/alloy/icons/Foo.png on the classpath.
   */
  static ImageIcon createImageIcon(String path)
  {
    // The Class object is found by name on the first call and stored in iconFactoryClass, so later
    // loads skip the lookup.
    return new ImageIcon((iconFactoryClass == null ? (iconFactoryClass = _classForName("com.incors.plaf.alloy.AlloyIconFactory")) : iconFactoryClass).getResource(path));
  }

  /**
   * Uses the same relative resource lookup as createImageIcon but wraps the URL in a
   * ClippingImageIcon; every getter below that loads an image file goes through this method.
   */
  static ClippingImageIcon createClippingAwareImageIcon(String resourceName)
  {
    return new ClippingImageIcon((iconFactoryClass == null ? (iconFactoryClass = _classForName("com.incors.plaf.alloy.AlloyIconFactory")) : iconFactoryClass).getResource(resourceName));
  }

  /**
   * Runs once when the class loads, before any getter can read frameButtonStyle. The classic style
   * is kept only when alloy.frameButtonStyle equals "classic" ignoring case (so "Classic" also
   * matches) and AlloyConfig.getAccentColor is false. Any other value, a missing property
   * (equalsIgnoreCase on null gives false), or a true flag leaves the default style.
   */
  static
  {
    frameButtonStyle = defaultFrameButtonStyle;
    if("classic".equalsIgnoreCase(AlloyProperties.get("alloy.frameButtonStyle")))
    {
      frameButtonStyle = classicFrameButtonStyle;
      if(AlloyConfig.getAccentColor)
        frameButtonStyle = defaultFrameButtonStyle;
    }
    else
      frameButtonStyle = defaultFrameButtonStyle;
  }

  /**
   * The two frame menu icons are the only ones here wrapped in IconUIResource, which marks them as
   * supplied by the look and feel rather than set by the application.
   */
  public static Icon getInternalFrameDefaultMenuIcon()
  {
    if(internalFrameDefaultMenuIcon == null)
      internalFrameDefaultMenuIcon = new IconUIResource(createClippingAwareImageIcon("icons/FrameDefault.png"));
    return internalFrameDefaultMenuIcon;
  }

  /**
   * Inactive counterpart of the default menu icon, loaded from FrameInactive.png and wrapped the
   * same way.
   */
  public static Icon getInternalFrameInactiveMenuIcon()
  {
    if(internalFrameInactiveMenuIcon == null)
      internalFrameInactiveMenuIcon = new IconUIResource(createClippingAwareImageIcon("icons/FrameInactive.png"));
    return internalFrameInactiveMenuIcon;
  }

  /**
   * Resolves the image once. Under the classic style it loads FrameClose_classic.png, and a true
   * AlloyConfig.getAccentColor then replaces it with FrameClose.png; under the default style
   * FrameClose.png is loaded directly. The result is cached, so changing the flag or the property
   * later has no effect on this icon.
   */
  public static Icon getInternalFrameCloseIcon()
  {
    if(internalFrameCloseIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameCloseIcon = createClippingAwareImageIcon("icons/FrameClose_classic.png");
        // Reached only under the classic style. The _classic image survives only while the flag is
        // false; when it is true, the normal image is loaded over it.
        if(AlloyConfig.getAccentColor)
          internalFrameCloseIcon = createClippingAwareImageIcon("icons/FrameClose.png");
      }
      else
        internalFrameCloseIcon = createClippingAwareImageIcon("icons/FrameClose.png");
    return internalFrameCloseIcon;
  }

  /**
   * Rollover image for the close button, chosen by the same style-and-flag rule from
   * FrameCloseRollover_classic.png or FrameCloseRollover.png.
   */
  public static Icon getInternalFrameCloseRolloverIcon()
  {
    if(internalFrameCloseRolloverIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseRollover_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseRollover.png");
      }
      else
        internalFrameCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseRollover.png");
    return internalFrameCloseRolloverIcon;
  }

  /**
   * Pressed-state close image, using the same selection between FrameClosePressed_classic.png and
   * FrameClosePressed.png.
   */
  public static Icon getInternalFrameClosePressedIcon()
  {
    if(internalFrameClosePressedIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameClosePressedIcon = createClippingAwareImageIcon("icons/FrameClosePressed_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameClosePressedIcon = createClippingAwareImageIcon("icons/FrameClosePressed.png");
      }
      else
        internalFrameClosePressedIcon = createClippingAwareImageIcon("icons/FrameClosePressed.png");
    return internalFrameClosePressedIcon;
  }

  /**
   * Palette frames use the smaller FrameCloseSmall images, with the same classic-versus-normal
   * selection and one-time caching as the full-size close icon.
   */
  public static Icon getInternalFramePaletteCloseIcon()
  {
    if(internalFramePaletteCloseIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFramePaletteCloseIcon = createClippingAwareImageIcon("icons/FrameCloseSmall_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFramePaletteCloseIcon = createClippingAwareImageIcon("icons/FrameCloseSmall.png");
      }
      else
        internalFramePaletteCloseIcon = createClippingAwareImageIcon("icons/FrameCloseSmall.png");
    return internalFramePaletteCloseIcon;
  }

  /**
   * Rollover state of the small palette close button.
   */
  public static Icon getInternalFramePaletteCloseRolloverIcon()
  {
    if(internalFramePaletteCloseRolloverIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFramePaletteCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseSmallRollover_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFramePaletteCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseSmallRollover.png");
      }
      else
        internalFramePaletteCloseRolloverIcon = createClippingAwareImageIcon("icons/FrameCloseSmallRollover.png");
    return internalFramePaletteCloseRolloverIcon;
  }

  /**
   * Pressed state of the small palette close button.
   */
  public static Icon getInternalFramePaletteClosePressedIcon()
  {
    if(internalFramePaletteClosePressedIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFramePaletteClosePressedIcon = createClippingAwareImageIcon("icons/FrameCloseSmallPressed_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFramePaletteClosePressedIcon = createClippingAwareImageIcon("icons/FrameCloseSmallPressed.png");
      }
      else
        internalFramePaletteClosePressedIcon = createClippingAwareImageIcon("icons/FrameCloseSmallPressed.png");
    return internalFramePaletteClosePressedIcon;
  }

  /**
   * Restore button icon, picked from FrameRestore_classic.png or FrameRestore.png under the same
   * rule.
   */
  public static Icon getInternalFrameRestoreIcon()
  {
    if(internalFrameRestoreIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameRestoreIcon = createClippingAwareImageIcon("icons/FrameRestore_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameRestoreIcon = createClippingAwareImageIcon("icons/FrameRestore.png");
      }
      else
        internalFrameRestoreIcon = createClippingAwareImageIcon("icons/FrameRestore.png");
    return internalFrameRestoreIcon;
  }

  /**
   * Rollover state of the restore button.
   */
  public static Icon getInternalFrameRestoreRolloverIcon()
  {
    if(internalFrameRestoreRolloverIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameRestoreRolloverIcon = createClippingAwareImageIcon("icons/FrameRestoreRollover_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameRestoreRolloverIcon = createClippingAwareImageIcon("icons/FrameRestoreRollover.png");
      }
      else
        internalFrameRestoreRolloverIcon = createClippingAwareImageIcon("icons/FrameRestoreRollover.png");
    return internalFrameRestoreRolloverIcon;
  }

  /**
   * Pressed state of the restore button.
   */
  public static Icon getInternalFrameRestorePressedIcon()
  {
    if(internalFrameRestorePressedIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameRestorePressedIcon = createClippingAwareImageIcon("icons/FrameRestorePressed_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameRestorePressedIcon = createClippingAwareImageIcon("icons/FrameRestorePressed.png");
      }
      else
        internalFrameRestorePressedIcon = createClippingAwareImageIcon("icons/FrameRestorePressed.png");
    return internalFrameRestorePressedIcon;
  }

  /**
   * Minimize button icon, picked from FrameMinimize_classic.png or FrameMinimize.png.
   */
  public static Icon getInternalFrameMinimizeIcon()
  {
    if(internalFrameMinimizeIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameMinimizeIcon = createClippingAwareImageIcon("icons/FrameMinimize_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameMinimizeIcon = createClippingAwareImageIcon("icons/FrameMinimize.png");
      }
      else
        internalFrameMinimizeIcon = createClippingAwareImageIcon("icons/FrameMinimize.png");
    return internalFrameMinimizeIcon;
  }

  /**
   * Rollover state of the minimize button.
   */
  public static Icon getInternalFrameMinimizeRolloverIcon()
  {
    if(internalFrameMinimizeRolloverIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameMinimizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMinimizeRollover_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameMinimizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMinimizeRollover.png");
      }
      else
        internalFrameMinimizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMinimizeRollover.png");
    return internalFrameMinimizeRolloverIcon;
  }

  /**
   * Pressed state of the minimize button.
   */
  public static Icon getInternalFrameMinimizePressedIcon()
  {
    if(internalFrameMinimizePressedIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameMinimizePressedIcon = createClippingAwareImageIcon("icons/FrameMinimizePressed_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameMinimizePressedIcon = createClippingAwareImageIcon("icons/FrameMinimizePressed.png");
      }
      else
        internalFrameMinimizePressedIcon = createClippingAwareImageIcon("icons/FrameMinimizePressed.png");
    return internalFrameMinimizePressedIcon;
  }

  /**
   * Maximize button icon, picked from FrameMaximize_classic.png or FrameMaximize.png.
   */
  public static Icon getInternalFrameMaximizeIcon()
  {
    if(internalFrameMaximizeIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameMaximizeIcon = createClippingAwareImageIcon("icons/FrameMaximize_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameMaximizeIcon = createClippingAwareImageIcon("icons/FrameMaximize.png");
      }
      else
        internalFrameMaximizeIcon = createClippingAwareImageIcon("icons/FrameMaximize.png");
    return internalFrameMaximizeIcon;
  }

  /**
   * Rollover state of the maximize button.
   */
  public static Icon getInternalFrameMaximizeRolloverIcon()
  {
    if(internalFrameMaximizeRolloverIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameMaximizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMaximizeRollover_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameMaximizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMaximizeRollover.png");
      }
      else
        internalFrameMaximizeRolloverIcon = createClippingAwareImageIcon("icons/FrameMaximizeRollover.png");
    return internalFrameMaximizeRolloverIcon;
  }

  /**
   * Pressed state of the maximize button; the last of the frame button getters that share the
   * style selection.
   */
  public static Icon getInternalFrameMaximizePressedIcon()
  {
    if(internalFrameMaximizePressedIcon == null)
      if(frameButtonStyle == classicFrameButtonStyle)
      {
        internalFrameMaximizePressedIcon = createClippingAwareImageIcon("icons/FrameMaximizePressed_classic.png");
        if(AlloyConfig.getAccentColor)
          internalFrameMaximizePressedIcon = createClippingAwareImageIcon("icons/FrameMaximizePressed.png");
      }
      else
        internalFrameMaximizePressedIcon = createClippingAwareImageIcon("icons/FrameMaximizePressed.png");
    return internalFrameMaximizePressedIcon;
  }

  /**
   * Tests the field without a lock and enters the synchronized init only while it is null, so
   * calls after creation take no lock.
   */
  public static Icon getHorizontalSliderThumbIcon()
  {
    if(horizontalSliderThumbIcon == null)
      initHorizontalSliderThumbIcon();
    return horizontalSliderThumbIcon;
  }

  /**
   * Repeats the null test under the class lock, so when two threads both saw null in the getter,
   * the second does not replace the icon the first stored.
   */
  synchronized private static void initHorizontalSliderThumbIcon()
  {
    if(horizontalSliderThumbIcon == null)
      horizontalSliderThumbIcon = new SliderThumbIcon(false, true);
  }

  /**
   * Vertical slider thumb, built lazily with the same unlocked check followed by a locked recheck.
   */
  public static Icon getVerticalSliderThumbIcon()
  {
    if(verticalSliderThumbIcon == null)
      initVerticalSliderThumbIcon();
    return verticalSliderThumbIcon;
  }

  /**
   * Builds a VerticalSliderThumbIcon rather than the SliderThumbIcon used for horizontal sliders.
   */
  synchronized private static void initVerticalSliderThumbIcon()
  {
    if(verticalSliderThumbIcon == null)
      verticalSliderThumbIcon = new VerticalSliderThumbIcon();
  }

  /**
   * Radio button icon, created once through the locked init below.
   */
  public static Icon getRadioButtonIcon()
  {
    if(radioButtonIcon == null)
      initRadioButtonIcon();
    return radioButtonIcon;
  }

  /**
   * ButtonBackgroundIcon takes the resource prefix icons/Radio and the key RadioButton; these
   * check and radio icons pass 12, 12, while the menu item variants below pass 10, 10.
   */
  synchronized private static void initRadioButtonIcon()
  {
    if(radioButtonIcon == null)
      radioButtonIcon = new ButtonBackgroundIcon("icons/Radio", "RadioButton", 12, 12);
  }

  /**
   * Check box icon, created the same way as the radio button icon.
   */
  public static Icon getCheckBoxIcon()
  {
    if(checkBoxIcon == null)
      initCheckBoxIcon();
    return checkBoxIcon;
  }

  /**
   * Same construction as the radio icon but with the icons/Check prefix and the CheckBox key.
   */
  synchronized private static void initCheckBoxIcon()
  {
    if(checkBoxIcon == null)
      checkBoxIcon = new ButtonBackgroundIcon("icons/Check", "CheckBox", 12, 12);
  }

  /**
   * Check icon for plain menu items; its size depends on the menu layout property.
   */
  public static Icon getMenuItemCheckIcon()
  {
    if(menuItemCheckIcon == null)
      initMenuItemCheckIcon();
    return menuItemCheckIcon;
  }

  /**
   * Example: with alloy.menuLayoutStyle matching noAdjustment and getAccentColor false, the icon
   * is built with (0, 0) and the method returns early. With the flag true, that icon is replaced
   * at once by the (10, 10) one, and any other layout style goes straight to (10, 10).
   */
  synchronized private static void initMenuItemCheckIcon()
  {
    if(menuItemCheckIcon == null)
    {
      if(AlloyProperties.matches("alloy.menuLayoutStyle", "noAdjustment"))
      {
        menuItemCheckIcon = new MenuCheckIcon(0, 0);
        if(!AlloyConfig.getAccentColor)
          return;
      }
      menuItemCheckIcon = new MenuCheckIcon(10, 10);
    }
  }

  /**
   * Radio button menu item icon, cleared by reset() and rebuilt on the next call.
   */
  public static Icon getRadioButtonMenuItemCheckIcon()
  {
    if(radioButtonMenuItemCheckIcon == null)
      initRadioButtonMenuItemCheckIcon();
    return radioButtonMenuItemCheckIcon;
  }

  /**
   * Uses the icons/RadioMenu prefix and the RadioButtonMenuItem key.
   */
  synchronized private static void initRadioButtonMenuItemCheckIcon()
  {
    if(radioButtonMenuItemCheckIcon == null)
      radioButtonMenuItemCheckIcon = new ButtonBackgroundIcon("icons/RadioMenu", "RadioButtonMenuItem", 10, 10);
  }

  /**
   * Check box menu item icon, also cleared by reset().
   */
  public static Icon getCheckBoxMenuItemCheckIcon()
  {
    if(checkBoxMenuItemCheckIcon == null)
      initCheckBoxMenuItemCheckIcon();
    return checkBoxMenuItemCheckIcon;
  }

  /**
   * Uses the icons/CheckMenu prefix and the CheckBoxMenuItem key.
   */
  synchronized private static void initCheckBoxMenuItemCheckIcon()
  {
    if(checkBoxMenuItemCheckIcon == null)
      checkBoxMenuItemCheckIcon = new ButtonBackgroundIcon("icons/CheckMenu", "CheckBoxMenuItem", 10, 10);
  }

  /**
   * Closed folder icon for tree nodes, loaded from Folder16.png.
   */
  public static Icon getTreeFolderIcon()
  {
    if(treeFolderIcon == null)
      initTreeFolderIcon();
    return treeFolderIcon;
  }

  /**
   * The tree getters and their init methods follow the slider pattern: an unlocked check in the
   * getter and a locked recheck here.
   */
  synchronized private static void initTreeFolderIcon()
  {
    if(treeFolderIcon == null)
      treeFolderIcon = createClippingAwareImageIcon("icons/Folder16.png");
  }

  /**
   * Open folder icon for expanded tree nodes, loaded from FolderOpen16.png.
   */
  public static Icon getTreeFolderOpenIcon()
  {
    if(treeFolderOpenIcon == null)
      initTreeFolderOpenIcon();
    return treeFolderOpenIcon;
  }

  synchronized private static void initTreeFolderOpenIcon()
  {
    if(treeFolderOpenIcon == null)
      treeFolderOpenIcon = createClippingAwareImageIcon("icons/FolderOpen16.png");
  }

  /**
   * Leaf node icon, loaded from Page16.png.
   */
  public static Icon getTreeLeafIcon()
  {
    if(treeLeafIcon == null)
      initTreeLeafIcon();
    return treeLeafIcon;
  }

  synchronized private static void initTreeLeafIcon()
  {
    if(treeLeafIcon == null)
      treeLeafIcon = createClippingAwareImageIcon("icons/Page16.png");
  }

  /**
   * Computer node icon, loaded from Computer16.png.
   */
  public static Icon getTreeComputerIcon()
  {
    if(treeComputerIcon == null)
      initTreeComputerIcon();
    return treeComputerIcon;
  }

  synchronized private static void initTreeComputerIcon()
  {
    if(treeComputerIcon == null)
      treeComputerIcon = createClippingAwareImageIcon("icons/Computer16.png");
  }

  /**
   * Hard drive node icon, loaded from Harddisk16.png.
   */
  public static Icon getTreeHardDriveIcon()
  {
    if(treeHardDriveIcon == null)
      initTreeHardDriveIcon();
    return treeHardDriveIcon;
  }

  synchronized private static void initTreeHardDriveIcon()
  {
    if(treeHardDriveIcon == null)
      treeHardDriveIcon = createClippingAwareImageIcon("icons/Harddisk16.png");
  }

  /**
   * Floppy drive node icon, loaded from Floppy16.png.
   */
  public static Icon getTreeFloppyDriveIcon()
  {
    if(treeFloppyDriveIcon == null)
      initTreeFloppyDriveIcon();
    return treeFloppyDriveIcon;
  }

  synchronized private static void initTreeFloppyDriveIcon()
  {
    if(treeFloppyDriveIcon == null)
      treeFloppyDriveIcon = createClippingAwareImageIcon("icons/Floppy16.png");
  }

  /**
   * Expanded-node handle, loaded as an image from TreeExpanded.png.
   */
  public static Icon getTreeExpandedIcon()
  {
    if(treeExpandedIcon == null)
      initTreeExpandedIcon();
    return treeExpandedIcon;
  }

  synchronized private static void initTreeExpandedIcon()
  {
    if(treeExpandedIcon == null)
      treeExpandedIcon = createClippingAwareImageIcon("icons/TreeExpanded.png");
  }

  /**
   * Collapsed-node handle; unlike the expanded handle it is an object of TreeCollapsedIcon rather
   * than an image file.
   */
  public static Icon getTreeCollapsedIcon()
  {
    if(treeCollapsedIcon == null)
      initTreeCollapsedIcon();
    return treeCollapsedIcon;
  }

  synchronized private static void initTreeCollapsedIcon()
  {
    if(treeCollapsedIcon == null)
      treeCollapsedIcon = new TreeCollapsedIcon();
  }

  /**
   * The new-folder, home and up-folder icons are created directly in their getters on first call,
   * as the frame icons are, without a separate init method.
   */
  public static Icon getFileChooserNewFolderIcon()
  {
    if(fileChooserNewFolderIcon == null)
      fileChooserNewFolderIcon = createClippingAwareImageIcon("icons/FolderNew18.png");
    return fileChooserNewFolderIcon;
  }

  /**
   * Home folder button icon, loaded from Home18.png.
   */
  public static Icon getFileChooserHomeFolderIcon()
  {
    if(fileChooserHomeFolderIcon == null)
      fileChooserHomeFolderIcon = createClippingAwareImageIcon("icons/Home18.png");
    return fileChooserHomeFolderIcon;
  }

  /**
   * Up-one-level button icon, loaded from FolderUp18.png.
   */
  public static Icon getFileChooserUpFolderIcon()
  {
    if(fileChooserUpFolderIcon == null)
      fileChooserUpFolderIcon = createClippingAwareImageIcon("icons/FolderUp18.png");
    return fileChooserUpFolderIcon;
  }

  /**
   * Details view toggle icon, created through a locked init like the tree icons.
   */
  public static Icon getFileChooserDetailsViewIcon()
  {
    if(fileChooserDetailsViewIcon == null)
      initFileChooserDetailsViewIcon();
    return fileChooserDetailsViewIcon;
  }

  synchronized private static void initFileChooserDetailsViewIcon()
  {
    if(fileChooserDetailsViewIcon == null)
      fileChooserDetailsViewIcon = createClippingAwareImageIcon("icons/FileViewDetails18.png");
  }

  /**
   * List view toggle icon, created the same way from FileViewList18.png.
   */
  public static Icon getFileChooserListViewIcon()
  {
    if(fileChooserListViewIcon == null)
      initFileChooserListViewIcon();
    return fileChooserListViewIcon;
  }

  synchronized private static void initFileChooserListViewIcon()
  {
    if(fileChooserListViewIcon == null)
      fileChooserListViewIcon = createClippingAwareImageIcon("icons/FileViewList18.png");
  }

  /**
   * Nulls only the six icons built from ButtonBackgroundIcon, SliderThumbIcon and
   * VerticalSliderThumbIcon, so the next getter call constructs fresh ones. The frame, menu item
   * check, tree and file chooser icons, and frameButtonStyle, keep their cached values.
   */
  public static void reset()
  {
    checkBoxIcon = null;
    checkBoxMenuItemCheckIcon = null;
    horizontalSliderThumbIcon = null;
    radioButtonIcon = null;
    radioButtonMenuItemCheckIcon = null;
    verticalSliderThumbIcon = null;
  }
  /**
   * Stays null until the first resource load, then holds this class's Class object for all later
   * getResource calls.
   */
  static Class iconFactoryClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the lookup
   * can sit inside the loader expressions; the original exception's message is carried over.
   */
  static Class _classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
