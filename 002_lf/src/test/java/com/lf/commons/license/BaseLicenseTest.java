package com.lf.commons.license;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.config.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence gate as the program starts it: no key material loaded, so no licence passes. */
class BaseLicenseTest {

    /** The application's licence class in short: its edition comes from the licence properties. */
    static class AppLicense extends BaseLicense {
        AppLicense() {
            super("battman", new Date(), "softwareId", "producer", null, null, null);
        }

        boolean isEnterpriseEdition() {
            return licenseKey != null && "Enterprise Edition".equals(licenseKey.getProperties().getProperty("product_type", ""));
        }

        @Override
        public LicenseText[] getLicenseTexts() {
            return new LicenseText[0];
        }
    }

    /** A licence file in the program's format claiming a full Enterprise licence, with a made-up signature. */
    static byte[] forgedLicenseFile() throws IOException {
        ConfigStore content = new ConfigStore();
        content.put("product_id", "battman");
        content.put("product_type", "Enterprise Edition");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        content.save(data);
        ConfigStore file = new ConfigStore();
        file.setCompression("DEFLATED");
        file.put("key", "0000-0000-0000");
        file.setValue("content", data.toByteArray());
        file.setValue("signature", new byte[32]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.save(out);
        return out.toByteArray();
    }

    @Test
    void unlicensedStartIsRefusedLicensedFeatures(@TempDir Path dir) throws Exception {
        AppLicense license = new AppLicense();
        assertFalse(license.readKeyFile(dir.resolve("license.txt").toFile()), "no licence file");
        assertNotEquals("OK", license.getStatus());
        assertFalse(license.isLicensed());
        assertFalse(license.isCustomer());
        assertFalse(license.isFullEdition());
        assertFalse(license.isEnterpriseEdition());
        assertTrue(license.isEmbeddedOnly(), "only the embedded database without a licence");
        assertTrue(license.getConfig().keys().isEmpty());
        assertNull(license.getEncoded());

        Path forged = Files.write(dir.resolve("license.txt"), forgedLicenseFile());
        assertThrows(Exception.class, () -> license.readKeyFile(forged.toFile()));
        assertThrows(Exception.class, () -> license.load(new byte[] {1, 2, 3}));
        assertNotEquals("OK", license.getStatus());
        assertFalse(license.isEnterpriseEdition());
        assertTrue(license.isEmbeddedOnly());

        AppLicense copy = (AppLicense) license.getLicense();
        assertThrows(Exception.class, () -> copy.load(forgedLicenseFile()));
        assertFalse(copy.isLicensed());
        assertArrayEquals(null, copy.toBytes());
        assertEquals("", copy.getKey());
    }
}
