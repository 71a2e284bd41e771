package com.lf.commons.swing.status;

import com.lf.commons.util.DeployProperties;

import java.util.Properties;

/** Application and system properties as a two-column table. */
public class ApplicationTab extends StatusTab {
    private Properties properties = collectProperties(null);

    public void setProperties(Properties properties) {
        this.properties = properties;
        if (isDisplayable()) {
            rows.setRowCount(0);
            collect();
        }
    }

    @Override
    protected void collect() {
        addRows(properties);
    }

    /** Java, operating system and, if given, the deployment's product properties. */
    public static Properties collectProperties(DeployProperties deploy) {
        Properties p = new Properties();
        for (String key : new String[] {"java.version", "java.vendor", "java.home", "os.name", "os.version",
                "os.arch", "user.dir", "user.home", "file.encoding"}) {
            p.setProperty(key, System.getProperty(key, ""));
        }
        Runtime runtime = Runtime.getRuntime();
        p.setProperty("memory.max", runtime.maxMemory() / (1024 * 1024) + " MB");
        p.setProperty("processors", String.valueOf(runtime.availableProcessors()));
        if (deploy != null) {
            p.setProperty("product", String.valueOf(deploy.getProductName()));
            p.setProperty("version", String.valueOf(deploy.getVersion()));
            p.setProperty("build", String.valueOf(deploy.getBuildNumber()));
            p.setProperty("release", String.valueOf(deploy.getRelease()));
            p.setProperty("build.date", String.valueOf(deploy.getBuildDate()));
        }
        return p;
    }
}
