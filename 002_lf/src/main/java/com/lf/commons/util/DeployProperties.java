package com.lf.commons.util;

import com.lf.commons.config.ConfigStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * The deployment and build data of the product, read from its {@code deploy.properties} resource (UTF-8
 * {@code key=value}): productId, productCode, productName, title, version, previousVersion, majorVersion, buildNumber,
 * buildDate (yyyy-MM-dd), release, softwareId, producer, organizationName, breed, copyright, footer, infoText,
 * fontName, paperName, printer, serverUrl, updateUrl, homeUrl, purchaseUrl, helpUrl, restartKey, logName, logBaseName,
 * logFileName, logDir, backupDir. The entries are also the values of this store.
 */
public class DeployProperties extends ConfigStore {

    private final Properties properties = new Properties();

    public DeployProperties(InputStream in) {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the deployment properties", e);
        }
        properties.stringPropertyNames().forEach(key -> put(key, properties.getProperty(key)));
    }

    /** Whether two versions are the same, ignoring missing trailing zero parts ("1.0" and "1.0.0"). */
    public static boolean same(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return false;
        }
        String[] a = version1.trim().split("\\.");
        String[] b = version2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            if (!x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    public Properties getProperties() {
        return properties;
    }

    private String text(String key) {
        return properties.getProperty(key, "");
    }

    private URL url(String key) {
        try {
            return new URL(text(key));
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Deployment property " + key + " is no URL: " + text(key), e);
        }
    }

    public String getProductName() {
        return text("productName");
    }

    public String getTitle() {
        return text("title");
    }

    public String getVersion() {
        return text("version");
    }

    public String getPreviousVersion() {
        return text("previousVersion");
    }

    public String getMajorVersion() {
        return text("majorVersion");
    }

    public String getBuildNumber() {
        return text("buildNumber");
    }

    public Date getBuildDate() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text("buildDate"));
        } catch (ParseException e) {
            throw new IllegalStateException("Deployment property buildDate is no date: " + text("buildDate"), e);
        }
    }

    public String getRelease() {
        return text("release");
    }

    public String getProductId() {
        return text("productId");
    }

    public String getProductCode() {
        return text("productCode");
    }

    public String getSoftwareId() {
        return text("softwareId");
    }

    public String getProducer() {
        return text("producer");
    }

    public String getOrganizationName() {
        return text("organizationName");
    }

    public String getBreed() {
        return text("breed");
    }

    public String getCopyright() {
        return text("copyright");
    }

    public String getFooter() {
        return text("footer");
    }

    public String getInfoText() {
        return text("infoText");
    }

    public URL getServerUrl() {
        return url("serverUrl");
    }

    public URL getUpdateUrl() {
        return url("updateUrl");
    }

    public URL getHomeUrl() {
        return url("homeUrl");
    }

    public URL getPurchaseUrl() {
        return url("purchaseUrl");
    }

    public String getHelpUrl() {
        return text("helpUrl");
    }

    public String getRestartKey() {
        return text("restartKey");
    }

    public String getLogName() {
        return text("logName");
    }

    public String getLogBaseName() {
        return text("logBaseName");
    }

    public String getLogFileName() {
        return text("logFileName");
    }

    public String getLogDir() {
        return text("logDir");
    }

    /** The backup folder; a relative one lies in the user's home directory. */
    public File getBackupDir() {
        File dir = new File(text("backupDir"));
        return dir.isAbsolute() ? dir : new File(System.getProperty("user.home"), dir.getPath());
    }
}
