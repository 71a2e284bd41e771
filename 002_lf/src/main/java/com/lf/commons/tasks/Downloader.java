package com.lf.commons.tasks;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.ImageIcon;

/** Background tasks that download a URL to a file. */
public final class Downloader {

    /** The icon of download tasks. */
    public static final URL ICON = Downloader.class.getResource("/com/lf/commons/resource/download_16.png");

    private Downloader() {
    }

    /**
     * A task that downloads {@code url} into {@code target} (through a temporary file beside it, so a cancelled
     * download leaves no partial target); an existing target is kept unless {@code replace}.
     */
    public static Task createDownloadTask(String url, ImageIcon icon, File target, String helpId, boolean replace) {
        return new Task(target.getName()) {
            @Override
            protected int execute() throws Exception {
                if (target.exists() && !replace) {
                    return FINISHED;
                }
                File part = new File(target.getPath() + ".part");
                try (InputStream in = new URL(url).openStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                        if (isCancelled()) {
                            throw new InterruptedException();
                        }
                        out.write(buffer, 0, n);
                        total += n;
                        setMessage(total / 1024 + " KB");
                    }
                } catch (Exception e) {
                    part.delete();
                    throw e;
                }
                Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return FINISHED;
            }
        };
    }
}
