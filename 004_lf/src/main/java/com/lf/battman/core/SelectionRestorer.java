/*
 * Reapplies a saved selection to a connection combo box. It reads the string stored under the
 * session key followed by .selection and sets that string on the selector.
 */
package com.lf.battman.core;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.swing.combo.ConnectionComboBox;

class SelectionRestorer implements Runnable {
    final DatabaseManager session;
    final ConfigStore settings;
    final String sessionKey;
    final ConnectionComboBox selector;
    SelectionRestorer(
            final DatabaseManager session,
            final ConfigStore settings,
            final String sessionKey,
            final ConnectionComboBox selector)
    {
        this.session = session;
        this.settings = settings;
        this.sessionKey = sessionKey;
        this.selector = selector;
    }
    @Override
    public void run() {
        String selection =
            (String)settings.get(sessionKey+".selection", String.class, null);
        // A missing entry yields null and leaves the current selection untouched.
        if (selection != null) selector.setSelection(selection);
    }
}
