package com.lf.commons.swing.status;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** The "about" tab: application name, version, icons and licence summary. */
public class InfoTab extends StatusTab {
    private final JLabel header = new JLabel();
    private ImageIcon appIcon;
    private ImageIcon splashIcon;
    private String appName = "";
    private String appVersion = "";
    private String licenseInfo = "";

    public InfoTab() {
        header.setHorizontalAlignment(SwingConstants.CENTER);
        add(header, BorderLayout.NORTH);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** The icon shown beside the name when there is no splash picture. */
    public void setAppIcon(ImageIcon icon) {
        appIcon = icon;
        updateHeader();
    }

    /** The picture above the details. */
    public void setSplashIcon(ImageIcon icon) {
        splashIcon = icon;
        updateHeader();
    }

    private void updateHeader() {
        header.setIcon(splashIcon != null ? splashIcon : appIcon);
        header.setText(splashIcon != null ? null : appName);
    }

    public void setLicenseInfo(String licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    @Override
    protected void collect() {
        addRow(text("APPLICATION"), appName);
        addRow(text("VERSION"), appVersion);
        // the licence summary is written in lines, a row each
        String[] lines = licenseInfo.split("\n");
        for (int i = 0; i < lines.length; i++) {
            addRow(i == 0 ? text("LICENSE") : "", lines[i]);
        }
    }
}
