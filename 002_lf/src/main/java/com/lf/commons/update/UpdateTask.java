package com.lf.commons.update;

import com.lf.commons.laf.info.ProductInfo;
import com.lf.commons.tasks.check.UpdateCheckListener;
import com.lf.commons.web.UpdateInfo;
import com.lf.commons.web.updates.ProductUpdateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * A scheduled check of the update address: it reads the server's answer (properties {@code version}, {@code id},
 * {@code download}), compares the version with the installed one (the deployment property {@code version}) and tells
 * its listener. It runs once, at its first run time.
 */
public class UpdateTask implements Runnable {

    private static final String SCHEDULE_FORMAT = "yyyy-MM-dd HH:mm";

    private final URL url;
    private final Date firstRun;
    private final UpdateCheckListener listener;
    private final int timeoutSeconds;
    private final int retries;
    private final int retryDelaySeconds;

    public UpdateTask(URL url, Date firstRun, UpdateCheckListener listener, int timeoutSeconds, int retries, int retryDelaySeconds) {
        this.url = url;
        this.firstRun = firstRun;
        this.listener = listener;
        this.timeoutSeconds = timeoutSeconds;
        this.retries = retries;
        this.retryDelaySeconds = retryDelaySeconds;
    }

    /** The schedule of a check at that time. */
    public static String formatSchedule(Date firstRun) {
        return new SimpleDateFormat(SCHEDULE_FORMAT).format(firstRun);
    }

    /** The time of a schedule. */
    public static Date parseSchedule(String schedule) throws ParseException {
        return new SimpleDateFormat(SCHEDULE_FORMAT).parse(schedule);
    }

    /** When the check runs. */
    public Date getFirstRun() {
        return firstRun;
    }

    /** Checks now (retrying as configured) and tells the listener. */
    @Override
    public void run() {
        listener.updateChecked(check());
    }

    /** The answer of the update server; when it can't be had, an UpdateInfo with the reason. */
    public UpdateInfo check() {
        String installed = ProductInfo.getDeployProperties().getProperty("version", "");
        IOException failure = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                if (attempt > 0) {
                    Thread.sleep(retryDelaySeconds * 1000L);
                }
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(timeoutSeconds * 1000);
                connection.setReadTimeout(timeoutSeconds * 1000);
                Properties answer = new Properties();
                try (InputStream in = connection.getInputStream()) {
                    answer.load(in);
                }
                String version = answer.getProperty("version");
                if (version == null) {
                    return new UpdateInfo(installed, "No version in the answer of " + url);
                }
                String download = answer.getProperty("download");
                return new ProductUpdateInfo(installed, version, answer.getProperty("id", ""), download != null ? new URL(download) : null);
            } catch (IOException e) {
                failure = e;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return new UpdateInfo(installed, "Update check failed: " + failure);
    }
}
