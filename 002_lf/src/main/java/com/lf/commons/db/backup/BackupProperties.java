package com.lf.commons.db.backup;

import com.lf.commons.db.options.DatabaseOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The settings of a backup run and the backup archive format. A backup is the XML document
 * {@code <backup><properties><property name value/>...</properties><schema name><table name><row><c n="COL">value</c>...}
 * (a NULL column is left out, bytes are Base64 with {@code b="1"}). Mode 2 writes it as the file; mode 4 as the
 * ZIP entry {@code backup.xml}; mode 8 as the entry {@code backup.xml.enc}, AES-GCM encrypted with a PBKDF2 key of
 * the password (16 bytes salt, 12 bytes IV, cipher text); mode 16 as the entry {@code backup.xml.rsa} for the
 * producer, AES-GCM encrypted with a random key that is RSA-OAEP encrypted with the producer's public key (int
 * length and wrapped key, 12 bytes IV, cipher text). Modes 8 and 16 add a plain {@code backup.properties}.
 */
public class BackupProperties extends Properties {

    public static final int MODE_XML = 2, MODE_ZIP = 4, MODE_ZIP_PASSWORD = 8, MODE_PGP = 16;

    private static final String DATA = "backup.xml", SECRET = "backup.xml.enc", PRODUCER = "backup.xml.rsa",
            PROPERTIES = "backup.properties";

    public BackupProperties() {
    }

    public BackupProperties(Properties defaults) {
        super(defaults);
    }

    /** The default settings of a backup run. */
    public static Properties createDefaults() {
        return new BackupProperties(DatabaseOptions.getProperties());
    }

    /** Whether the archive's data is encrypted (its MODE is 8 or 16). */
    public boolean isEncrypted() {
        String mode = getProperty("MODE", "");
        return mode.equals(String.valueOf(MODE_ZIP_PASSWORD)) || mode.equals(String.valueOf(MODE_PGP));
    }

    /** The properties of the archive. */
    public static BackupProperties read(File archive) throws IOException {
        BackupProperties props = new BackupProperties();
        if (!isZip(archive)) {
            Element properties = parse(new FileInputStream(archive)).getChild("properties");
            for (Object p : properties.getChildren("property"))
                props.setProperty(((Element) p).getAttributeValue("name"), ((Element) p).getAttributeValue("value"));
            return props;
        }
        byte[] entry = entry(archive, PROPERTIES);
        if (entry != null) {
            props.load(new ByteArrayInputStream(entry));
        } else {
            Element properties = readConfig(archive).getChild("properties");
            for (Object p : properties.getChildren("property"))
                props.setProperty(((Element) p).getAttributeValue("name"), ((Element) p).getAttributeValue("value"));
        }
        return props;
    }

    /** The root element of the archive's data, null when it is encrypted. */
    public static Element readConfig(File archive) throws IOException {
        if (!isZip(archive))
            return parse(new FileInputStream(archive));
        byte[] data = entry(archive, DATA);
        return data == null ? null : parse(new ByteArrayInputStream(data));
    }

    /** The root element of the archive's data, decrypted with the password when it is encrypted. */
    public static Element readData(File archive, String password) throws IOException {
        Element root = readConfig(archive);
        if (root != null)
            return root;
        byte[] secret = entry(archive, SECRET);
        if (secret == null || password == null)
            throw new IOException("The backup is encrypted");
        return parse(new ByteArrayInputStream(crypt(Cipher.DECRYPT_MODE, secret, password.toCharArray())));
    }

    /**
     * Writes the archive in the mode; the password encrypts mode 8, the producer's key mode 16. With ascii,
     * characters outside US-ASCII are written as character references.
     */
    public static void write(File target, Properties props, Element data, int mode, String password, PublicKey key,
            boolean ascii) throws IOException {
        Element properties = new Element("properties");
        for (String name : props.stringPropertyNames())
            properties.addContent(new Element("property").setAttribute("name", name)
                    .setAttribute("value", props.getProperty(name)));
        data.addContent(0, properties);
        Format format = Format.getPrettyFormat().setEncoding(ascii ? "US-ASCII" : "UTF-8");
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        new XMLOutputter(format).output(new Document(data), xml);
        try (OutputStream out = new FileOutputStream(target)) {
            if (mode == MODE_XML) {
                xml.writeTo(out);
                return;
            }
            ZipOutputStream zip = new ZipOutputStream(out);
            if (mode == MODE_ZIP || mode == MODE_ZIP_PASSWORD && password == null) {
                zip.putNextEntry(new ZipEntry(DATA));
                xml.writeTo(zip);
            } else {
                zip.putNextEntry(new ZipEntry(PROPERTIES));
                props.store(zip, null);
                if (mode == MODE_ZIP_PASSWORD) {
                    zip.putNextEntry(new ZipEntry(SECRET));
                    zip.write(crypt(Cipher.ENCRYPT_MODE, xml.toByteArray(), password.toCharArray()));
                } else {
                    zip.putNextEntry(new ZipEntry(PRODUCER));
                    zip.write(encryptFor(key, xml.toByteArray()));
                }
            }
            zip.closeEntry();
            zip.finish();
        }
    }

    private static Element parse(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new SAXBuilder().build(stream).getRootElement();
        } catch (JDOMException e) {
            throw new IOException("Not a backup: " + e.getMessage(), e);
        }
    }

    private static boolean isZip(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 'P' && in.read() == 'K';
        }
    }

    private static byte[] entry(File zip, String name) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; )
                if (e.getName().equals(name))
                    return in.readAllBytes();
        }
        return null;
    }

    /** AES-GCM with a PBKDF2 key of the secret; encrypting prepends salt and IV, decrypting reads them. */
    private static byte[] crypt(int mode, byte[] data, char[] secret) throws IOException {
        try {
            byte[] salt = new byte[16], iv = new byte[12];
            int offset = 0;
            if (mode == Cipher.ENCRYPT_MODE) {
                SecureRandom random = new SecureRandom();
                random.nextBytes(salt);
                random.nextBytes(iv);
            } else {
                System.arraycopy(data, 0, salt, 0, 16);
                System.arraycopy(data, 16, iv, 0, 12);
                offset = 28;
            }
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(secret, salt, 65536, 256)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] out = cipher.doFinal(data, offset, data.length - offset);
            if (mode == Cipher.DECRYPT_MODE)
                return out;
            byte[] result = new byte[28 + out.length];
            System.arraycopy(salt, 0, result, 0, 16);
            System.arraycopy(iv, 0, result, 16, 12);
            System.arraycopy(out, 0, result, 28, out.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IOException("Wrong password or damaged backup", e);
        }
    }

    /** AES-GCM with a random key, the key RSA-OAEP encrypted for the public key. */
    private static byte[] encryptFor(PublicKey publicKey, byte[] data) throws IOException {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey aes = generator.generateKey();
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.WRAP_MODE, publicKey);
            byte[] wrapped = rsa.wrap(aes);
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aes, new GCMParameterSpec(128, iv));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(out);
            header.writeInt(wrapped.length);
            header.write(wrapped);
            header.write(iv);
            header.write(cipher.doFinal(data));
            return out.toByteArray();
        } catch (GeneralSecurityException e) {
            throw new IOException("The backup could not be encrypted", e);
        }
    }
}
