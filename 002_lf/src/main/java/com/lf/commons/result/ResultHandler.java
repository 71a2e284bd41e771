package com.lf.commons.result;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Logger;

/** Post-processes the results of new session views: logs the distinct results once. */
public final class ResultHandler {

    private ResultHandler() {
    }

    public static void process(Result[] results) {
        if (results != null && results.length > 0)
            Logger.getLogger(ResultHandler.class.getName()).config(
                    "Session views ready: " + new LinkedHashSet<>(List.of(results)));
    }
}
