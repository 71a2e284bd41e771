package com.lf.commons.ui;

/** Owner of the texts of PGP encryption (bundle {@code PgpEncryption}: {@code ENCRYPTED_SUFFIX}, the suffix of PGP files). */
public final class PgpEncryption {

    private PgpEncryption() {
    }
}
