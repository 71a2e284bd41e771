package com.lf.commons.web.updates;

import com.lf.commons.web.UpdateInfo;

import java.net.URL;

/** The update server's answer for the product: the version it offers, its release id and download address. */
public class ProductUpdateInfo extends UpdateInfo {

    private final String availableVersion;
    private final String releaseId;
    private final URL downloadUrl;

    public ProductUpdateInfo(String installedVersion, String availableVersion, String releaseId, URL downloadUrl) {
        super(installedVersion, availableVersion);
        this.availableVersion = availableVersion;
        this.releaseId = releaseId;
        this.downloadUrl = downloadUrl;
    }

    public String getAvailableVersion() {
        return availableVersion;
    }

    /** The server's id of the offered release (restart URLs name it). */
    public String getReleaseId() {
        return releaseId;
    }

    public URL getDownloadUrl() {
        return downloadUrl;
    }

    /** 1 when the offered version is newer than the installed one, else 0. */
    public int getUpdateCount() {
        return compare(availableVersion, getInstalledVersion()) > 0 ? 1 : 0;
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers ("1.10" after "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
