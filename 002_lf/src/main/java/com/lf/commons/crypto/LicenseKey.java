package com.lf.commons.crypto;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.license.LicenseText;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A licence key: an id and encoded key bytes of a given size. Its content, when it is a stored ConfigStore, holds the
 * key's properties and its texts (nested store {@code texts}: {@code <n>.title}, {@code <n>.locale}, {@code <n>.text}).
 */
public abstract class LicenseKey {

    private final String id;
    private final byte[] encoded;
    private final int size;
    private String producer = "";
    private String secret = "";

    protected LicenseKey(String id, byte[] encoded, int size) {
        this.id = id;
        this.encoded = encoded.clone();
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }

    public int getSize() {
        return size;
    }

    /** Sets the producer and the secret that sign together with the key bytes. */
    public void setSecret(String producer, String secret) {
        this.producer = producer;
        this.secret = secret;
    }

    /** Whether the signature is this key's HMAC-SHA256 of the data, keyed with the key bytes, producer and secret. */
    public boolean verify(byte[] data, byte[] signature) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] extra = (producer + secret).getBytes(StandardCharsets.UTF_8);
            byte[] key = new byte[encoded.length + extra.length];
            System.arraycopy(encoded, 0, key, 0, encoded.length);
            System.arraycopy(extra, 0, key, encoded.length, extra.length);
            if (key.length == 0)
                return false;
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return MessageDigest.isEqual(mac.doFinal(data), signature);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** The properties the key content holds; empty when the content is not a stored ConfigStore. */
    public ConfigStore getProperties() {
        ConfigStore properties = new ConfigStore();
        try {
            properties.load(new ByteArrayInputStream(encoded));
        } catch (IOException e) {
            properties.clear();
        }
        return properties;
    }

    /** The texts the key content holds, in order. */
    public LicenseText[] getTexts() {
        ConfigStore texts = getProperties().get("texts", ConfigStore.class, new ConfigStore());
        int count = 0;
        while (texts.contains(count + ".text"))
            count++;
        LicenseText[] result = new LicenseText[count];
        for (int i = 0; i < count; i++)
            result[i] = new LicenseText(texts.get(i + ".title", String.class, ""),
                    texts.get(i + ".locale", LocaleEntry.class, null), texts.get(i + ".text", String.class, ""));
        return result;
    }
}
