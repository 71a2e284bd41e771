package com.lf.commons.util;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.crypto.LicenseKey;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.io.SupportItem;
import com.lf.commons.io.items.ContentItem;
import com.lf.commons.io.items.ImageItem;
import com.lf.commons.io.items.LogFileItem;
import com.lf.commons.license.LicenseData;
import com.lf.commons.options.OptionsBase;
import com.lf.commons.ui.SupportDataChooser;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

/**
 * Packs the selected support data into a ZIP archive (folders per kind, plus {@code report.properties} with product,
 * version, build and key id, and the licence) and sends it to the support address (deployment property
 * {@code supportUrl}, HTTP POST; the server answers with properties holding its {@code receipt}) or saves it in the
 * program's data folder ({@code support/}). Progress and outcome show on the status bar.
 */
public final class SupportSubmitter {

    private SupportSubmitter() {
    }

    /** Packs and sends (or saves) the data on a background thread. */
    public static void submit(SupportItem[] messages, ContentItem[] attachments, SupportItem[] config, LogFileItem[] logs,
            SupportItem[] systemInfo, ImageItem[] screenshots, File configLocation, DeployProperties deploy, boolean save,
            LicenseKey trialKey, Frame owner, OptionsBase settings, StatusBar statusBar, DockingContainer host,
            LicenseData licenseData) {
        show(statusBar, text(save ? "SAVING" : "SENDING"), MessageLevel.BUSY);
        new Thread(() -> {
            try {
                Properties report = new Properties();
                report.setProperty("product", deploy.getProductId());
                report.setProperty("version", deploy.getVersion());
                report.setProperty("build", deploy.getBuildNumber());
                report.setProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                report.setProperty("configuration", configLocation.getPath());
                if (trialKey != null) {
                    report.setProperty("key", trialKey.getId());
                }
                byte[] archive = pack(report, licenseData, messages, attachments, config, logs, systemInfo, screenshots);
                String outcome;
                if (save) {
                    File file = new File(settings.getDataDir(), "support/support-"
                            + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".zip");
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), archive);
                    outcome = text("SAVED").replace("(%file%)", file.getPath());
                } else {
                    outcome = text("SENT").replace("(%receipt%)", send(new URL(deploy.getProperties().getProperty("supportUrl", "")), archive));
                }
                show(statusBar, outcome, MessageLevel.SUCCESS);
            } catch (IOException | RuntimeException e) {
                show(statusBar, text("FAILED").replace("(%error%)", String.valueOf(e.getMessage())), MessageLevel.ERROR);
            }
        }, "Support report").start();
    }

    /** Shows the support data chooser and submits what the user selected (1: send, 3: save). */
    public static void showChooser(LicenseKey trialKey, DeployProperties deploy, Frame owner, OptionsBase settings,
            DockingContainer host, SupportDataChooser dialog) {
        dialog.setVisible(true);
        int result = dialog.getResult();
        if (result == 1 || result == 3) {
            submit(dialog.getSelectedMessages(), dialog.getSelectedAttachments(), dialog.getSelectedConfigData(),
                    dialog.getSelectedLogFiles(), dialog.getSelectedSystemInfo(), dialog.getSelectedScreenshots(),
                    settings.getConfigLocation(), deploy, result == 3, trialKey, owner, settings, host.getStatusBar(), host, null);
        }
    }

    static byte[] pack(Properties report, LicenseData licenseData, SupportItem[]... groups) throws IOException {
        String[] folders = {"messages", "attachments", "config", "logs", "system", "screenshots"};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("report.properties"));
            report.store(zip, null);
            if (licenseData != null && licenseData.toBytes() != null) {
                zip.putNextEntry(new ZipEntry("license.dat"));
                zip.write(licenseData.toBytes());
            }
            for (int g = 0; g < groups.length; g++) {
                for (int i = 0; groups[g] != null && i < groups[g].length; i++) {
                    zip.putNextEntry(new ZipEntry(folders[g] + '/' + (i + 1) + '-' + groups[g][i].getFileName()));
                    zip.write(groups[g][i].getContent());
                }
            }
        }
        return bytes.toByteArray();
    }

    /** Posts the archive; the server's receipt. */
    static String send(URL url, byte[] archive) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/zip");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(archive);
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + ": " + connection.getResponseCode() + ' ' + connection.getResponseMessage());
        }
        Properties answer = new Properties();
        try (InputStream in = connection.getInputStream()) {
            answer.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return answer.getProperty("receipt", "");
    }

    private static void show(StatusBar statusBar, String message, MessageLevel level) {
        if (statusBar != null) {
            SwingUtilities.invokeLater(() -> statusBar.showMessage(message, level, 30000));
        }
    }

    private static String text(String key) {
        return CommonsCore.getText(SupportSubmitter.class, key);
    }
}
