/*
 * Hands out one shared Border per component kind, created on first request and cached in a static
 * field so later calls return the same instance. Several kinds reuse one border class and differ
 * only in the string or Insets passed to its constructor. reset drops the cached instances so the
 * next getter call builds fresh ones.
 */
package com.incors.plaf.alloy;

import java.awt.Insets;

import javax.swing.border.Border;

public class AlloyBorders
{
	/**
	 * Each field starts null and is filled by its getter; null means the border has not been built
	 * since startup or the last reset.
	 */
	private static Border progressBarBorder;
	private static Border spinnerBorder;
	private static Border menuItemBorder;
	private static Border popupMenuBorder;
	private static Border comboBoxPopupBorder;
	private static Border menuBarBorder;
	private static Border toolBarBorder;
	private static Border textFieldBorder;
	private static Border formattedTextFieldBorder;
	private static Border scrollPaneBorder;
	private static Border comboBoxBorder;
	private static Border buttonBorder;
	private static Border toggleButtonBorder;
	private static Border internalFrameBorder;
	private static Border paletteBorder;
	private static Border errorDialogBorder;
	private static Border questionDialogBorder;
	private static Border informationDialogBorder;
	private static Border warningDialogBorder;
	private static Border frameBorder;
	private static Border tableHeaderBorder;
	private static Border titledBorderBorder;
	
	public static Border getProgressBarBorder()
	{
		// Unlike the scroll pane border, this one passes an explicit Insets of 3 on every side.
		if (progressBarBorder==null)
			progressBarBorder=new ControlBorder2("ProgressBar",new Insets(3,3,3,3));
		return progressBarBorder;
	}

	public static Border getSpinnerBorder()
	{
		if (spinnerBorder==null)
			spinnerBorder=new ControlBorder2("Spinner",new Insets(3,3,3,3));
		return spinnerBorder;
	}

	public static Border getMenuItemBorder()
	{
		if (menuItemBorder==null)
			menuItemBorder=new MenuItemBorder();
		return menuItemBorder;
	}

	public static Border getPopupMenuBorder()
	{
		if (popupMenuBorder==null)
			popupMenuBorder=new PopupMenuBorder();
		return popupMenuBorder;
	}

	/**
	 * The combo box popup gets a PopupBorder built with "ComboBox.popup", separate from the popup
	 * menu's PopupMenuBorder.
	 */
	public static Border getComboBoxPopupBorder()
	{
		if (comboBoxPopupBorder==null)
			comboBoxPopupBorder=new PopupBorder("ComboBox.popup");
		return comboBoxPopupBorder;
	}

	public static Border getMenuBarBorder()
	{
		if (menuBarBorder==null)
			menuBarBorder=new MenuBarBorder();
		return menuBarBorder;
	}

	public static Border getToolBarBorder()
	{
		if (toolBarBorder==null)
			toolBarBorder=new ToolBarBorder();
		return toolBarBorder;
	}

	/**
	 * The text field and formatted text field use the same TextFieldBorder class but separate
	 * instances, each built with its own component string.
	 */
	public static Border getTextFieldBorder()
	{
		if (textFieldBorder==null)
			textFieldBorder=new ControlBorder2("TextField");
		return textFieldBorder;
	}

	public static Border getFormattedTextFieldBorder()
	{
		if (formattedTextFieldBorder==null)
			formattedTextFieldBorder=new ControlBorder2("FormattedTextField");
		return formattedTextFieldBorder;
	}

	public static Border getScrollPaneBorder()
	{
		if (scrollPaneBorder==null)
			scrollPaneBorder=new ControlBorder2("ScrollPane");
		return scrollPaneBorder;
	}

	public static Border getComboBoxBorder()
	{
		if (comboBoxBorder==null)
			comboBoxBorder=new ComboBoxBorder();
		return comboBoxBorder;
	}

	public static Border getButtonBorder()
	{
		// The plain button border is a ToolBarButtonBorder instance.
		if (buttonBorder==null)
			buttonBorder=new ToolBarButtonBorder();
		return buttonBorder;
	}

	public static Border getToggleButtonBorder()
	{
		if (toggleButtonBorder==null)
			toggleButtonBorder=new ToggleButtonBorder();
		return toggleButtonBorder;
	}

	public static Border getInternalFrameBorder()
	{
		// The internal frame and palette both pass "InternalFrame", but to different classes,
		// WindowTitleBorder and ThinWindowTitleBorder, so they are cached separately.
		if (internalFrameBorder==null)
			internalFrameBorder=new WindowTitleBorder("InternalFrame");
		return internalFrameBorder;
	}

	public static Border getPaletteBorder()
	{
		if (paletteBorder==null)
			paletteBorder=new ThinWindowTitleBorder("InternalFrame");
		return paletteBorder;
	}

	public static Border getErrorDialogBorder()
	{
		// The four dialog borders are WindowTitleBorder instances that differ only by the suffix
		// after "InternalFrame." in their string.
		if (errorDialogBorder==null)
			errorDialogBorder=new WindowTitleBorder("InternalFrame.ErrorDialog");
		return errorDialogBorder;
	}

	public static Border getQuestionDialogBorder()
	{
		if (questionDialogBorder==null)
			questionDialogBorder=new WindowTitleBorder("InternalFrame.QuestionDialog");
		return questionDialogBorder;
	}

	public static Border getInformationDialogBorder()
	{
		if (informationDialogBorder==null)
			informationDialogBorder=new WindowTitleBorder("InternalFrame.InformationDialog");
		return informationDialogBorder;
	}

	public static Border getWarningDialogBorder()
	{
		if (warningDialogBorder==null)
			warningDialogBorder=new WindowTitleBorder("InternalFrame.WarningDialog");
		return warningDialogBorder;
	}

	public static Border getFrameBorder()
	{
		// Top-level frames reuse WindowTitleBorder with the "RootPane" string instead of an
		// InternalFrame one.
		if (frameBorder==null)
			frameBorder=new WindowTitleBorder("RootPane");
		return frameBorder;
	}

	public static Border getTableHeaderBorder()
	{
		if (tableHeaderBorder==null)
			tableHeaderBorder=new TableHeaderBorder();
		return tableHeaderBorder;
	}

	public static Border getTitledBorderBorder()
	{
		// The titled border's own border is a ButtonBorder instance.
		if (titledBorderBorder==null)
			titledBorderBorder=new ButtonBorder();
		return titledBorderBorder;
	}

	/**
	 * Nulling a field does not affect Borders already handed out and installed on components; only
	 * getters called afterwards create new instances.
	 */
	public static void reset()
	{
		buttonBorder=null;
		comboBoxBorder=null;
		comboBoxPopupBorder=null;
		formattedTextFieldBorder=null;
		frameBorder=null;
		internalFrameBorder=null;
		paletteBorder=null;
		informationDialogBorder=null;
		questionDialogBorder=null;
		warningDialogBorder=null;
		errorDialogBorder=null;
		menuBarBorder=null;
		menuItemBorder=null;
		popupMenuBorder=null;
		progressBarBorder=null;
		scrollPaneBorder=null;
		spinnerBorder=null;
		tableHeaderBorder=null;
		textFieldBorder=null;
		toggleButtonBorder=null;
		toolBarBorder=null;
		titledBorderBorder=null;
	}
}
