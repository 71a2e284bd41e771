package com.lf.commons.dialog.options;

import com.lf.commons.ui.options.DatabaseSessionOptions;

/**
 * The values of the "DatabaseSessionUnitMode" preference.
 */
public final class UnitMode {

    /** Session tabs are not restored at start. */
    public static final int DEFAULT_MODE = DatabaseSessionOptions.UNIT_MODE_DEFAULT;
    /** The session tabs of the open connections are restored at start. */
    public static final int SESSION_MODE = DatabaseSessionOptions.UNIT_MODE_INITIAL;

    private UnitMode() {
    }
}
