/*
 * Color chooser delegate that keeps its chooser so it can take the default chooser panels out
 * again; each chooser gets its own delegate.
 */
package com.incors.plaf.alloy;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicColorChooserUI;

public class AlloyColorChooserUI extends BasicColorChooserUI
{
	/**
	 * Set in installUI before the base install runs; uninstallDefaultChoosers relies on it being
	 * there.
	 */
	private JColorChooser chooser;

    public static ComponentUI createUI(JComponent b) {
        return new AlloyColorChooserUI();
    }

    protected void uninstallDefaultChoosers() {
        int i = defaultChoosers.length - 1;
        // In the alternate flow the last panel is removed before the bounds check
        if (AlloyConfig.getAccentColor) {
            try {
                chooser.removeChooserPanel(defaultChoosers[i]);
            } catch (IllegalArgumentException e) {
                // The panel is not installed in the chooser.
            }
            i--;
        }
        // Panels are removed from the last to the first.
        for (; i>=0; i--) {
            try {
                chooser.removeChooserPanel(defaultChoosers[i]);
            } catch (IllegalArgumentException e) {
                // The panel is not installed in the chooser.
            }
        }
    }

	public void installUI(JComponent c) {
		chooser = (JColorChooser)c;
		super.installUI(c);
	}

}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width: 4
// End:
