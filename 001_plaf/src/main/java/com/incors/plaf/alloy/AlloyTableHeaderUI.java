/*
 * Installs the table header UI the same way BasicTableHeaderUI does, except that the header
 * receives its own RendererPane, added as a child before defaults, listeners and keyboard actions
 * are installed.
 */
package com.incors.plaf.alloy;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

public class AlloyTableHeaderUI extends BasicTableHeaderUI {
    public AlloyTableHeaderUI() {
        super();
    }
    
    public static ComponentUI createUI(JComponent x) {
        return new AlloyTableHeaderUI();
    }

    public void installUI(JComponent c) {
        header = (JTableHeader)c;

        rendererPane = new RendererPane(null);
        header.add(rendererPane);
        
        installDefaults();
        installListeners();
        installKeyboardActions();
    }
}// AlloyTableHeaderUI
