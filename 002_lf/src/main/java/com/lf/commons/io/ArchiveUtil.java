package com.lf.commons.io;

import java.io.File;

/** Unpacks a configuration archive into the work folder. */
public final class ArchiveUtil {

    private ArchiveUtil() {
    }

    public static void extract(File zip, File targetDir) throws Exception {
        ZipUtil.unzip(zip.toURI().toURL(), targetDir.getPath());
    }
}
