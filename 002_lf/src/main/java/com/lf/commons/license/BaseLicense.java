package com.lf.commons.license;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.config.ConfigUtil;
import com.lf.commons.crypto.KeyManager;
import com.lf.commons.crypto.LicenseKey;
import com.lf.commons.data.PropertySource;
import com.lf.commons.licensing.EncodedLicense;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * A product licence read from a licence file and verified with the product's keys.
 *
 * <p>A licence file is a ConfigStore saved with compression "DEFLATED" holding {@code key} (the licence key),
 * {@code content} (the licence content, a saved ConfigStore of the licence properties, its texts and its nested
 * {@code config}) and {@code signature}, which the software or the content key must verify. Without verified keys no
 * licence loads and the program stays unlicensed. A {@code trial} licence is valid until its {@code expires} date
 * (yyyy-MM-dd).
 */
public abstract class BaseLicense implements Cloneable, PropertySource, EncodedLicense, LicenseData, LicenseInfo, LicenseProperties {

    /** The status of a valid licence. */
    public static final String STATUS_OK = "OK";

    /** The key of the loaded licence: its content holds the licence properties; null while unlicensed. */
    protected LicenseKey licenseKey;
    protected String id;
    protected Date expiry;
    protected String invoiceId;
    protected String purchaseId;
    /** The key store. */
    protected KeyManager build;
    /** The product key. */
    protected LicenseKey software;
    /** The secondary key. */
    protected LicenseKey content;
    /** The content of the loaded licence file. */
    protected byte[] rawData;

    /** Only for bean design tools. */
    protected BaseLicense() {
    }

    public BaseLicense(String id, Date expiry, String invoiceId, String purchaseId, KeyManager build, LicenseKey software,
            LicenseKey content) {
        this.id = id;
        this.expiry = expiry;
        this.invoiceId = invoiceId;
        this.purchaseId = purchaseId;
        this.build = build;
        this.software = software;
        this.content = content;
    }

    /** The localised licence texts. */
    public abstract LicenseText[] getLicenseTexts();

    /** Loads and verifies licence file content; throws and keeps the previous licence when it is not valid. */
    public void load(byte[] rawData) throws Exception {
        ConfigStore file = new ConfigStore();
        file.setCompression("DEFLATED");
        file.load(new ByteArrayInputStream(rawData));
        String key = file.getValue("key", String.class);
        byte[] data = file.getValue("content", byte[].class);
        byte[] signature = file.getValue("signature", byte[].class);
        if (key == null || data == null || signature == null || !(verifies(software, data, signature) || verifies(content, data, signature)))
            throw new GeneralSecurityException("The licence is not valid for this product");
        LicenseKey loaded = new LicenseKey(key, data, data.length) {
        };
        String product = loaded.getProperties().get("product_id", String.class, "");
        if (id != null && !id.equals(product))
            throw new GeneralSecurityException("The licence is for another product: " + product);
        this.licenseKey = loaded;
        this.rawData = rawData.clone();
    }

    private static boolean verifies(LicenseKey key, byte[] data, byte[] signature) {
        return key != null && key.verify(data, signature);
    }

    /** Loads the licence file; false when there is none. */
    public boolean readKeyFile(File file) throws Exception {
        if (!file.isFile())
            return false;
        load(Files.readAllBytes(file.toPath()));
        return true;
    }

    private ConfigStore properties() {
        return licenseKey != null ? licenseKey.getProperties() : new ConfigStore();
    }

    /** "OK" for a valid licence, "EXPIRED" for a trial past its date, "UNLICENSED" without a licence. */
    public String getStatus() {
        if (licenseKey == null)
            return "UNLICENSED";
        return isTrial() && getExpires() != null && getExpires().before(new Date()) ? "EXPIRED" : STATUS_OK;
    }

    /** The date a trial licence ends (end of that day), or null. */
    public Date getExpires() {
        String date = properties().get("expires", String.class, "");
        try {
            return date.isEmpty() ? null : new Date(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() + 86400000L - 1);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    public boolean isTrial() {
        return properties().getBoolean("trial", false);
    }

    /** Whether a valid trial licence is being evaluated. */
    public boolean isEvaluation() {
        return isTrial() && isLicensed();
    }

    public boolean isLicensed() {
        return STATUS_OK.equals(getStatus());
    }

    /** Whether a valid licence was bought (not a trial). */
    public boolean isCustomer() {
        return isLicensed() && !isTrial();
    }

    public boolean isActivated() {
        return isLicensed() && properties().getBoolean("activated", false);
    }

    /** Whether only the embedded database may be used: without a licence, or when the licence says so. */
    public boolean isEmbeddedOnly() {
        return !isLicensed() || properties().getBoolean("embedded_only", false);
    }

    /** Whether database clients are checked against the licence's client ids. */
    public boolean isClientCheckEnabled() {
        return isLicensed() && properties().contains("CONFIG_CLIENT_IDS");
    }

    public boolean isLiteEdition() {
        return isLicensed() && properties().getBoolean("lite", false);
    }

    public boolean isFullEdition() {
        return isLicensed() && !properties().getBoolean("lite", false);
    }

    /** The licence key, or "" without a licence. */
    public String getKey() {
        return licenseKey != null ? licenseKey.getId() : "";
    }

    /** The licence key as the update server gets it, or "" without a licence. */
    public String getLicenseKey() {
        return properties().get("license_key", String.class, getKey());
    }

    /** A copy of this licence to enter a new licence into. */
    public Object getLicense() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The licence's configuration (support level and dates, ...). */
    public ConfigStore getConfig() {
        return properties().get("config", ConfigStore.class, new ConfigStore());
    }

    @Override
    public Properties getProperties() {
        return ConfigUtil.toProperties(properties());
    }

    @Override
    public byte[] getEncoded() {
        return rawData != null ? rawData.clone() : null;
    }

    @Override
    public byte[] toBytes() {
        return getEncoded();
    }

    @Override
    public LicenseData getLicenseData() {
        return this;
    }
}
