package com.lf.commons.res.icons;

import java.net.URL;

/** Icons of status messages. */
public final class StatusIcons {

    public static final URL ABORT_ICON = StatusIcons.class.getResource("/com/lf/commons/resource/abort_16.png");
    public static final URL WAIT_ICON = StatusIcons.class.getResource("/com/lf/commons/resource/wait_16.png");

    private StatusIcons() {
    }
}
