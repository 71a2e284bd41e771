package com.lf.commons.web;

import com.lf.commons.laf.info.ProductInfo;
import com.lf.commons.util.Launcher;

import java.awt.Component;

/** Opens the shop pages in the browser: the purchase page and the trial-licence request of the licence server. */
public final class LicenseShop {

    private LicenseShop() {
    }

    /** Opens the purchase page ({@code purchaseUrl} of the deployment properties). */
    public static void showFastSpringDialog(Component owner) {
        Launcher.openUrl(ProductInfo.getDeployProperties().getProperty("purchaseUrl"));
    }

    /** Opens the licence server's trial request ({@code serverUrl}) for this product. */
    public static void showTrialLicenseDialog(Component owner) {
        String url = ProductInfo.getDeployProperties().getProperty("serverUrl");
        Launcher.openUrl(url + (url.contains("?") ? "&" : "?") + "id=" + ProductInfo.getDeployProperties().getProperty("productCode"));
    }
}
