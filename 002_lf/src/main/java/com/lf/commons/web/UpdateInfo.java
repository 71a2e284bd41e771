package com.lf.commons.web;

/** The result of an update check: the installed version and what the check found (the reason when it failed). */
public class UpdateInfo {

    private final String installedVersion;
    private final String message;

    public UpdateInfo(String installedVersion, String message) {
        this.installedVersion = installedVersion;
        this.message = message;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public String getMessage() {
        return message;
    }
}
