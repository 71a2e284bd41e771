/*
 * Formatted text field delegate that reuses all AlloyTextFieldUI behaviour and only changes the
 * UIDefaults key prefix, so its properties are looked up under "FormattedTextField" instead of the
 * text field prefix. createUI returns a new delegate for each component.
 */
package com.incors.plaf.alloy;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AlloyFormattedTextFieldUI extends AlloyTextFieldUI {
    /**
     * Creates an instance of <b>AlloyFormattedTextFieldUI</b> for the specified component. Required by the UIFactory.
     *
     * @param c the specified <b>JComponent</b> (<b>JFormattedTextField</b>)
     * @return an instance of <b>AlloyFormattedTextFieldUI</b>
     * @see javax.swing.plaf.ComponentUI#createUI
     */

    public static ComponentUI createUI(JComponent c) {
        return new AlloyFormattedTextFieldUI();
    }

    /**
     * Returns the string used to key the UIDefaults. See <b>BasicTextUI.html#propertyPrefix</b>.
     *
     * @return <b>&lt;String&gt;FormattedTextField</b>
     * @see javax.swing.plaf.basic.BasicTextUI#getPropertyPrefix
     */
    protected String getPropertyPrefix() {
        return "FormattedTextField";
    }
}
