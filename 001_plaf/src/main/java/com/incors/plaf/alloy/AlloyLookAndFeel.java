/*
 * The Alloy look and feel: Metal underneath, with the Alloy delegates registered and the defaults
 * they read filled from an AlloyTheme. The theme's colour scheme gives the flat colours, its
 * background scheme the gradient palettes (ColorScheme and RegionPainter colours) and its font
 * theme the fonts; Metal's own defaults follow the same colours and fonts through a MetalTheme
 * made from them. The theme is the one given to the constructor, else the class named by the
 * alloy.theme property, else DefaultAlloyTheme. Borders and icons are created lazily, after the
 * defaults are installed, since they read their colours from UIManager. With the property
 * alloy.isLookAndFeelFrameDecoration set to true, new frames and dialogs are decorated by it.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import com.incors.plaf.alloy.filter.ColorUtils;

public class AlloyLookAndFeel extends MetalLookAndFeel {
  private static boolean textAntialiasingEnabled = true;

  private final AlloyTheme theme;
  private MetalTheme previousMetalTheme;

  public AlloyLookAndFeel() {
    this(createTheme(AlloyProperties.get("alloy.theme")));
  }

  public AlloyLookAndFeel(AlloyTheme theme) {
    this.theme = theme;
  }

  private static AlloyTheme createTheme(String className) {
    try {
      if (className != null)
        return (AlloyTheme) Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
    }
    return new DefaultAlloyTheme();
  }

  /** The themes by name: the look and feel menu lists them and -theme takes them. */
  private static final String[][] THEMES = { { "Default", "com.incors.plaf.alloy.DefaultAlloyTheme" },
      { "Acid", "com.incors.plaf.alloy.themes.acid.AcidTheme" },
      { "Bedouin", "com.incors.plaf.alloy.themes.bedouin.BedouinTheme" },
      { "Glass", "com.incors.plaf.alloy.themes.glass.GlassTheme" } };

  public static String[] getThemes() {
    String[] names = new String[THEMES.length];
    for (int i = 0; i < THEMES.length; i++)
      names[i] = THEMES[i][0];
    return names;
  }

  /** Makes the theme, given by name or class, the one of the next look and feel created without a theme. */
  public static void setTheme(String theme) {
    for (int i = 0; i < THEMES.length; i++)
      if (THEMES[i][0].equals(theme))
        theme = THEMES[i][1];
    AlloyProperties.set("alloy.theme", theme);
  }

  public static boolean isTextAntialiasingEnabled() {
    return textAntialiasingEnabled;
  }

  public String getName() {
    return "Alloy";
  }

  public String getID() {
    return "Alloy";
  }

  public String getDescription() {
    return "The Alloy look and feel";
  }

  public boolean isNativeLookAndFeel() {
    return false;
  }

  public boolean isSupportedLookAndFeel() {
    return true;
  }

  /** Decorated frames and dialogs get the Alloy title pane and border (AlloyRootPaneUI). */
  public boolean getSupportsWindowDecorations() {
    return true;
  }

  public void initialize() {
    // Reads the licence code before any icon paints; ButtonBackgroundIcon checks what it parsed.
    ch.isValid();
    super.initialize();
    if (AlloyProperties.matches("alloy.isLookAndFeelFrameDecoration", "true")) {
      JFrame.setDefaultLookAndFeelDecorated(true);
      JDialog.setDefaultLookAndFeelDecorated(true);
    }
  }

  public void uninitialize() {
    super.uninitialize();
    if (previousMetalTheme != null)
      MetalLookAndFeel.setCurrentTheme(previousMetalTheme);
  }

  public UIDefaults getDefaults() {
    if (previousMetalTheme == null)
      previousMetalTheme = MetalLookAndFeel.getCurrentTheme();
    MetalLookAndFeel.setCurrentTheme(new ThemeBridge(theme));
    AlloyBorders.reset();
    AlloyIconFactory.reset();
    return super.getDefaults();
  }

  protected void initClassDefaults(UIDefaults table) {
    super.initClassDefaults(table);
    String[] uis = { "Button", "CheckBox", "ColorChooser", "ComboBox", "DesktopIcon",
        "FormattedTextField", "InternalFrame", "Label", "List", "MenuBar", "MenuItem", "Menu",
        "Panel", "PasswordField", "PopupMenuSeparator", "PopupMenu", "ProgressBar", "RadioButton",
        "RootPane", "ScrollBar", "Separator", "Slider", "Spinner", "SplitPane", "TableHeader",
        "TextArea", "TextField", "TextPane", "ToggleButton", "ToolBarSeparator", "ToolBar",
        "ToolTip", "Tree" };
    for (int i = 0; i < uis.length; i++)
      table.put(uis[i] + "UI", "com.incors.plaf.alloy.Alloy" + uis[i] + "UI");
    table.put("TabbedPaneUI", "com.incors.plaf.alloy.AlloyTabbedPane2UI");
  }

  protected void initComponentDefaults(UIDefaults table) {
    super.initComponentDefaults(table);
    AbstractAlloyColorScheme cs = theme.getColorTheme();
    AlloyColorScheme bg = theme.getBackgroundTheme();
    AlloyFontTheme fonts = theme.getFontTheme();
    Color base = cs.getBaseColor(), shadow = cs.getShadowColor(), highlight = cs.getHighlightColor();
    Color dark = cs.getSeparatorColor(), border = cs.getMenuColor(), text = cs.getTextColor();
    Color borderDisabled = new ColorUIResource(ColorUtils.blend(border, base, 96));
    Color rollover = cs.getAccentColor(), focus = cs.getFocusColor();
    Boolean on = Boolean.TRUE;

    // The colours every bevelled part reads under its own prefix.
    String[] bevelled = { "Control", "Button", "ToggleButton", "ArrowButton", "TextField",
        "FormattedTextField", "ProgressBar", "Spinner", "ScrollPane", "Slider", "TabbedPane",
        "ToolBar", "TableHeader", "MenuBar", "MenuItem", "ComboBox", "ComboBox.popup", "PopupMenu" };
    for (int i = 0; i < bevelled.length; i++)
      table.putDefaults(new Object[] { bevelled[i] + ".shadow", shadow,
          bevelled[i] + ".highlight", highlight, bevelled[i] + ".darkShadow", dark,
          bevelled[i] + ".borderColor", border, bevelled[i] + ".borderDisabledColor", borderDisabled,
          bevelled[i] + ".rolloverIndicator", rollover });
    String[] checks = { "RadioButton", "CheckBox", "RadioButtonMenuItem", "CheckBoxMenuItem" };
    for (int i = 0; i < checks.length; i++)
      table.putDefaults(new Object[] { checks[i] + ".iconBorderColor", dark,
          checks[i] + ".iconBorderDisabledColor", borderDisabled, checks[i] + ".select", text,
          checks[i] + ".rolloverIndicator", rollover });
    String[] texts = { "TextField", "PasswordField", "FormattedTextField", "TextArea", "ComboBox" };
    for (int i = 0; i < texts.length; i++)
      table.putDefaults(new Object[] { texts[i] + ".inactiveBackground", base,
          texts[i] + ".lockedBackground", base });
    // A selected row, item or piece of text takes the colour scheme's selection colours.
    String[] selecting = { "Table", "List", "Tree", "TextField", "PasswordField", "FormattedTextField",
        "TextArea", "TextPane", "EditorPane" };
    for (int i = 0; i < selecting.length; i++)
      table.putDefaults(new Object[] { selecting[i] + ".selectionBackground", cs.getSelectionColor(),
          selecting[i] + ".selectionForeground", cs.getSelectedTextColor() });

    // Window titles: the normal palette, red for errors, yellow for warnings.
    String[][] titles = { { "InternalFrame", "OptionPane.informationDialog.titlePane",
        "OptionPane.questionDialog.titlePane", "InternalFrame.InformationDialog",
        "InternalFrame.QuestionDialog", "RootPane" },
        { "OptionPane.errorDialog.titlePane", "InternalFrame.ErrorDialog" },
        { "OptionPane.warningDialog.titlePane", "InternalFrame.WarningDialog" } };
    Color[] titleBackgrounds = { bg.getActiveColor(), bg.getDisabledColor(), bg.getSelectionColor() };
    for (int i = 0; i < titles.length; i++)
      for (int j = 0; j < titles[i].length; j++) {
        boolean pane = titles[i][j].endsWith("titlePane");
        table.put(titles[i][j] + (pane ? ".background" : ".titleBackground"), titleBackgrounds[i]);
        table.put(titles[i][j] + (pane ? ".foreground" : ".titleForeground"), text);
      }

    // Titles, tool tips and mnemonics of the title pane actions, from Metal's and Basic's texts.
    String[][] actions = { { "close", "close", "closeButtonToolTip" },
        { "iconify", "iconify", "iconButtonToolTip" }, { "maximize", "maximize", "maxButtonToolTip" },
        { "restore", "restore", "restoreButtonToolTip" } };
    for (int i = 0; i < actions.length; i++)
      table.putDefaults(new Object[] {
          "AlloyTitlePane." + actions[i][0] + "Title", table.get("MetalTitlePane." + actions[i][1] + "Title"),
          "AlloyTitlePane." + actions[i][0] + "Mnemonic", table.get("MetalTitlePane." + actions[i][1] + "Mnemonic"),
          "AlloyTitlePane." + actions[i][0] + "ButtonToolTipText", table.get("InternalFrame." + actions[i][2]) });

    Class b = AlloyBorders.class, f = AlloyIconFactory.class;
    table.putDefaults(new Object[] {
        "Control.background", base,
        "Panel.background", base,
        "Button.background", bg.getBorderColor(),
        "Button.focus", focus,
        "Button.defaultIndicatorColor", cs.getArmColor(),
        "Button.disabledText", cs.getDisabledColor(),
        "Button.disabledBackground", bg.getBorderColor(),
        "Button.select", shadow,
        "Button.isRollover", on,
        "Button.toolBarMargin", new InsetsUIResource(2, 2, 2, 2),
        "Button.border", lazy(b, "getButtonBorder"),
        "ToggleButton.background", bg.getBorderColor(),
        "ToggleButton.isRollover", on,
        "ToggleButton.toolBarMargin", new InsetsUIResource(2, 2, 2, 2),
        "ToggleButton.toolBarSelectedBackground", bg.getInactiveColor(),
        "ToggleButton.border", lazy(b, "getToggleButtonBorder"),
        "ArrowButton.background", bg.getBorderColor(),
        "ArrowButton.innerHighlight", highlight,
        "ArrowButton.innerShadow", shadow,
        "ArrowButton.arrowColor", text,
        "ArrowButton.arrowShadow", dark,
        "ArrowButton.arrowDisabledColor", cs.getDisabledColor(),
        "ComboBox.focus", focus,
        "ComboBox.disabledBackground", cs.getBorderColor(),
        "ComboBox.borderShadow", shadow,
        "ComboBox.borderHighlight", highlight,
        "ComboBox.border", lazy(b, "getComboBoxBorder"),
        "ComboBox.popup.border", lazy(b, "getComboBoxPopupBorder"),
        "TextField.border", lazy(b, "getTextFieldBorder"),
        "PasswordField.border", lazy(b, "getTextFieldBorder"),
        "FormattedTextField.border", lazy(b, "getFormattedTextFieldBorder"),
        "TextField.caretForeground", cs.getCaretColor(),
        "TextArea.caretForeground", cs.getCaretColor(),
        "ScrollPane.border", lazy(b, "getScrollPaneBorder"),
        "Table.scrollPaneBorder", lazy(b, "getScrollPaneBorder"),
        "Table.gridColor", cs.getTableGridColor(),
        "Tree.line", cs.getTreeLineColor(),
        "ScrollBar.width", Integer.valueOf(16),
        "ScrollBar.background", bg.getTrackColor(),
        "ScrollBar.thumbBackground", bg.getThumbColor(),
        "ScrollBar.thumbHighlight", highlight,
        "ScrollBar.thumbShadow", shadow,
        "ScrollBar.thumbBorderColor", border,
        "ScrollBar.thumbRolloverBorderColor", rollover,
        "ScrollBar.isThumbRollover", on,
        "ScrollBar.isButtonRollover", on,
        "Slider.filledBackground", focus,
        "Slider.thumbBorderColor", dark,
        "Slider.thumbBorderDisabledColor", borderDisabled,
        "Slider.thumbBackground", base,
        "Slider.thumbBackgroundDisabled", cs.getBorderColor(),
        "Slider.select", cs.getArmColor(),
        "Slider.horizontalThumbIcon", lazy(f, "getHorizontalSliderThumbIcon"),
        "Slider.verticalThumbIcon", lazy(f, "getVerticalSliderThumbIcon"),
        "TabbedPane.selected", base,
        "TabbedPane.focus", focus,
        "TabbedPane.tabLeftBackground", bg.getDarkColor(),
        "TabbedPane.tabRightBackground", bg.getDarkColor(),
        "TabbedPane.tabTopBackground", bg.getDarkColor(),
        "TabbedPane.tabBottomBackground", bg.getDarkColor(),
        "Separator.shadow", border,
        "Separator.highlight", highlight,
        "Separator.lightShadow", shadow,
        "Separator.foreground", cs.getSeparatorForegroundColor(),
        "MenuBar.background", bg.getSeparatorColor(),
        "MenuBar.border", lazy(b, "getMenuBarBorder"),
        "Menu.border", lazy(b, "getMenuItemBorder"),
        "MenuItem.border", lazy(b, "getMenuItemBorder"),
        "CheckBoxMenuItem.border", lazy(b, "getMenuItemBorder"),
        "RadioButtonMenuItem.border", lazy(b, "getMenuItemBorder"),
        "Menu.selectionBackground", bg.getInactiveColor(),
        "MenuItem.selectionBackground", bg.getInactiveColor(),
        "CheckBoxMenuItem.selectionBackground", bg.getInactiveColor(),
        "RadioButtonMenuItem.selectionBackground", bg.getInactiveColor(),
        "PopupMenu.border", lazy(b, "getPopupMenuBorder"),
        "ToolBar.background", bg.getSeparatorColor(),
        "ToolBar.isRolloverBorderEffect", on,
        "ToolBar.isRolloverIconEffect", on,
        "ToolBar.border", lazy(b, "getToolBarBorder"),
        "TableHeader.cellBorder", lazy(b, "getTableHeaderBorder"),
        "TitledBorder.border", lazy(b, "getTitledBorderBorder"),
        "ProgressBar.foreground", bg.getInactiveColor(),
        "ProgressBar.background", base,
        "ProgressBar.cellBorderColor", border,
        "ProgressBar.cellBorderDisabledColor", borderDisabled,
        "ProgressBar.border", lazy(b, "getProgressBarBorder"),
        "Spinner.border", lazy(b, "getSpinnerBorder"),
        "Spinner.font", fonts.getUserTextFont(),
        "InternalFrame.titleFont", fonts.getWindowTitleFont(),
        "RootPane.titleFont", fonts.getWindowTitleFont(),
        "InternalFrame.border", lazy(b, "getInternalFrameBorder"),
        "InternalFrame.paletteBorder", lazy(b, "getPaletteBorder"),
        "InternalFrame.ErrorDialog.border", lazy(b, "getErrorDialogBorder"),
        "InternalFrame.WarningDialog.border", lazy(b, "getWarningDialogBorder"),
        "RootPane.frameBorder", lazy(b, "getFrameBorder"),
        "InternalFrame.icon", lazy(f, "getInternalFrameDefaultMenuIcon"),
        "InternalFrame.inactiveIcon", lazy(f, "getInternalFrameInactiveMenuIcon"),
        "RootPane.titleIcon", lazy(f, "getInternalFrameDefaultMenuIcon"),
        "RootPane.titleInactiveIcon", lazy(f, "getInternalFrameInactiveMenuIcon"),
        "InternalFrame.iconifyIcon", lazy(f, "getInternalFrameMinimizeIcon"),
        "InternalFrame.iconifyRolloverIcon", lazy(f, "getInternalFrameMinimizeRolloverIcon"),
        "InternalFrame.iconifyPressedIcon", lazy(f, "getInternalFrameMinimizePressedIcon"),
        "InternalFrame.maximizeIcon", lazy(f, "getInternalFrameMaximizeIcon"),
        "InternalFrame.maximizeRolloverIcon", lazy(f, "getInternalFrameMaximizeRolloverIcon"),
        "InternalFrame.maximizePressedIcon", lazy(f, "getInternalFrameMaximizePressedIcon"),
        "InternalFrame.restoreIcon", lazy(f, "getInternalFrameRestoreIcon"),
        "InternalFrame.restoreRolloverIcon", lazy(f, "getInternalFrameRestoreRolloverIcon"),
        "InternalFrame.restorePressedIcon", lazy(f, "getInternalFrameRestorePressedIcon"),
        "InternalFrame.closeIcon", lazy(f, "getInternalFrameCloseIcon"),
        "InternalFrame.closeRolloverIcon", lazy(f, "getInternalFrameCloseRolloverIcon"),
        "InternalFrame.closePressedIcon", lazy(f, "getInternalFrameClosePressedIcon"),
        "InternalFrame.paletteCloseIcon", lazy(f, "getInternalFramePaletteCloseIcon"),
        "InternalFrame.paletteCloseRolloverIcon", lazy(f, "getInternalFramePaletteCloseRolloverIcon"),
        "InternalFrame.paletteClosePressedIcon", lazy(f, "getInternalFramePaletteClosePressedIcon"),
        "RadioButton.icon", lazy(f, "getRadioButtonIcon"),
        "CheckBox.icon", lazy(f, "getCheckBoxIcon"),
        "MenuItem.checkIcon", lazy(f, "getMenuItemCheckIcon"),
        "RadioButtonMenuItem.checkIcon", lazy(f, "getRadioButtonMenuItemCheckIcon"),
        "CheckBoxMenuItem.checkIcon", lazy(f, "getCheckBoxMenuItemCheckIcon"),
        "Tree.openIcon", lazy(f, "getTreeFolderOpenIcon"),
        "Tree.closedIcon", lazy(f, "getTreeFolderIcon"),
        "Tree.leafIcon", lazy(f, "getTreeLeafIcon"),
        "Tree.expandedIcon", lazy(f, "getTreeExpandedIcon"),
        "Tree.collapsedIcon", lazy(f, "getTreeCollapsedIcon"),
        "FileView.directoryIcon", lazy(f, "getTreeFolderIcon"),
        "FileView.fileIcon", lazy(f, "getTreeLeafIcon"),
        "FileView.computerIcon", lazy(f, "getTreeComputerIcon"),
        "FileView.hardDriveIcon", lazy(f, "getTreeHardDriveIcon"),
        "FileView.floppyDriveIcon", lazy(f, "getTreeFloppyDriveIcon"),
        "FileChooser.newFolderIcon", lazy(f, "getFileChooserNewFolderIcon"),
        "FileChooser.homeFolderIcon", lazy(f, "getFileChooserHomeFolderIcon"),
        "FileChooser.upFolderIcon", lazy(f, "getFileChooserUpFolderIcon"),
        "FileChooser.detailsViewIcon", lazy(f, "getFileChooserDetailsViewIcon"),
        "FileChooser.listViewIcon", lazy(f, "getFileChooserListViewIcon") });
  }

  private static Object lazy(Class owner, String method) {
    return new ReflectiveLazyValue(owner, method);
  }

  /**
   * Lets Metal's own defaults follow the Alloy theme: its primary colours are the theme's
   * selection blues, its secondary colours the theme's greys and base colour, and its fonts the
   * theme's fonts.
   */
  private static class ThemeBridge extends MetalTheme {
    private final AbstractAlloyColorScheme cs;
    private final AlloyFontTheme fonts;

    ThemeBridge(AlloyTheme theme) {
      cs = theme.getColorTheme();
      fonts = theme.getFontTheme();
    }

    public String getName() { return "Alloy"; }
    protected ColorUIResource getPrimary1() { return cs.getMenuSelectionColor(); }
    protected ColorUIResource getPrimary2() { return cs.getFocusColor(); }
    protected ColorUIResource getPrimary3() { return cs.getPrimaryLightColor(); }
    protected ColorUIResource getSecondary1() { return cs.getSeparatorColor(); }
    protected ColorUIResource getSecondary2() { return cs.getMenuColor(); }
    protected ColorUIResource getSecondary3() { return cs.getBaseColor(); }
    public FontUIResource getControlTextFont() { return fonts.getControlTextFont(); }
    public FontUIResource getSystemTextFont() { return fonts.getSystemTextFont(); }
    public FontUIResource getUserTextFont() { return fonts.getUserTextFont(); }
    public FontUIResource getMenuTextFont() { return fonts.getMenuTextFont(); }
    public FontUIResource getWindowTitleFont() { return fonts.getWindowTitleFont(); }
    public FontUIResource getSubTextFont() { return fonts.getSubTextFont(); }
  }
}
