package com.lf.commons.laf.info;

import java.util.Properties;

/** Holds the product's deployment properties for the look-and-feel and information code. */
public final class ProductInfo {

    private static Properties deployProperties = new Properties();

    private ProductInfo() {
    }

    public static void setDeployProperties(Properties properties) {
        deployProperties = properties;
    }

    public static Properties getDeployProperties() {
        return deployProperties;
    }
}
