package com.lf.commons.gui;

/**
 * The focused view's side of the docking container's toolbar protocol: the container hands it the
 * global action sets named by its button labels, the view enables those it supports and receives their clicks.
 */
public interface ToolbarHandler {
    /** Names of the action sets the view supports. */
    String[] getButtonLabels();

    ToolActionSet[] getToolbarButtons();

    /** Called when the view gets the focus; the view enables the sets it can serve. */
    void setToolbarButtons(ToolActionSet[] buttons);

    /** Called when the view loses the focus. */
    void clearToolbarButtons();

    void onButtonClicked(ToolActionSet actionSet);

    ToolbarHandler asHandler();

    /** Index of the view in its container, -1 if none. */
    int getUnitIndex();

    /** Called by the container after it moved or re-laid out the view. */
    void onUnitUpdate();

    /** The rows selected in the view; a view without a table has none. */
    default Object[][] getSelectedRows() {
        return new Object[0][];
    }
}
