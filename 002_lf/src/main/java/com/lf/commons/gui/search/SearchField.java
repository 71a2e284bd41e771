package com.lf.commons.gui.search;

import javax.swing.JTextField;

/** The search text field of a table view; callers install a hint on it while it is empty. */
public class SearchField extends JTextField {

    public SearchField() {
        super(15);
    }

    /** The text component itself, for callers that decorate it. */
    public JTextField getTextField() {
        return this;
    }
}
