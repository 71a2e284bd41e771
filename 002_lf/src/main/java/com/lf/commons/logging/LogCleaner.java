package com.lf.commons.logging;

import java.io.File;

/** Removes the numbered log files {@code <logName>.log.N} that runs sharing a locked log left behind. */
public final class LogCleaner {

    private LogCleaner() {
    }

    /** Deletes {@code <logName>.log.N} in the work and the settings directory, unless still locked by a running program. */
    public static void cleanUp(File workDir, String logName, File settingsDir) {
        for (File dir : new File[] {workDir, settingsDir}) {
            File[] files = dir == null ? null : dir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().matches(java.util.regex.Pattern.quote(logName) + "\\.log\\.[0-9]+")
                        && !new File(file.getPath() + ".lck").exists()) {
                    file.delete();
                }
            }
        }
    }
}
