package com.lf.commons.license;

import java.util.Properties;

/**
 * Gives the properties of a licence ({@code info_type}, {@code info_users}, ...).
 */
public interface LicenseProperties {

    Properties getProperties();
}
