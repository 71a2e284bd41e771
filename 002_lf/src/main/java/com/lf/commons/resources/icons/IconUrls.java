package com.lf.commons.resources.icons;

import java.net.URL;

/** Icons the framework puts into HTML texts. */
public final class IconUrls {

    public static final URL FLAGGED_ICON = IconUrls.class.getResource("/com/lf/commons/resource/flag_16.png");

    private IconUrls() {
    }
}
