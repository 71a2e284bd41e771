/*
 * Holds the application's static constants and two small helpers. The constants are classpath URLs
 * for icons, string keys that name the kinds of data handled, the three user role codes, and tab
 * kind numbers. The icon URLs are resolved once, when the class loads, and loadIcon turns one of
 * them into an image on request. createRoleMap pairs each role code with a localized display
 * label.
 */
package com.lf.battman.core;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.util.KeyValueMap;

import java.beans.Beans;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A class collecting various compile time constants declared by the
 * Battman application. 
 */
public class BattmanResources {

    /**
     * Instantiation is refused at run time. Only an environment that java.beans.Beans reports as
     * design time may create an instance, so all members are meant to be used statically.
     */
    public BattmanResources() throws InstantiationException {
        if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
    }


    ////// IMAGE RESOURCES //////////
    public static final URL documentTextIcon =
                    BattmanResources.class.getResource("/com/lf/battman/resource/document_text_16.png");
    /**
     * Each icon is looked up by an absolute path, so resolution starts at the classpath root of
     * the named class's loader. A missing file leaves its field null instead of failing class
     * loading.
     */
    public static final URL earthLocationIcon =
                    BattmanResources.class.getResource("/com/lf/battman/resource/earth_location_16.png");
    public static final URL batteryIcon =
                    BattmanResources.class.getResource("/com/lf/battman/resource/battery_16.png");
    public static final URL battery128Icon =
                    BattmanResources.class.getResource("/com/lf/battman/resource/battery_128.png");
    public static final URL officeBuildingIcon =
                    BattmanResources.class.getResource("/com/lf/battman/resource/office-building_16.png");
    public static final URL mdaIcon =
                    BattmanResources.class.getResource("/com/lf/battman/resource/mda_16.png");
    public static final URL rfidIcon =
                    BattmanResources.class.getResource("/com/lf/battman/resource/rfid_16.png");
    public static final URL oszillographIcon =
                    BattmanResources.class.getResource("/com/lf/battman/resource/oszillograph_16.png");
    /**
     * The pencil and lightbulb icons are resolved through CommonsCore, so they are found wherever
     * that class's loader can see the commons resources.
     */
    public static final URL pencilIcon =
                    CommonsCore.class.getResource("/com/lf/commons/resource/pencil2_16.png");
    public static final URL lightbulbIcon =
                    CommonsCore.class.getResource("/com/lf/commons/resource/lightbulb_on_16.png");
    /**
     * This icon also lives in the commons resource folder, but it is resolved through this class's
     * loader.
     */
    public static final URL userIcon =
                    BattmanResources.class.getResource("/com/lf/commons/resource/user1_16.png");


    ////// STATIC RESOURCES ////////
    public final static String VOLTAGE_KEY = "VOLTAGE";
    /**
     * Each key's value equals its constant name without the _KEY suffix.
     */
    public final static String CURRENT_KEY = "CURRENT";
    public final static String CCAP_KEY = "CCAP";
    public final static String DCAP_KEY = "DCAP";
    public final static String BATTERY_KEY = "BATTERY";
    public final static String LOCATION_KEY = "LOCATION";
    public final static String MYBATTERY_KEY = "MYBATTERY";
    public final static String ORGANIZATION_KEY = "ORGANIZATION";
    public final static String DEVICE_KEY = "DEVICE";
    public final static String MXDATA_KEY = "MXDATA";
    public final static String SYSUSER_KEY = "SYSUSER";

    /**
     * Role codes; createRoleMap maps exactly these three to display labels.
     */
    public final static String ADMIN_ROLE = "ADMIN";
    public final static String USER_RW_ROLE = "USER_RW";
    public final static String USER_RO_ROLE = "USER_RO";

    /** Create role map. */
    public static KeyValueMap createRoleMap() {
        // The map is sized for the three roles. Each label comes from the localized text lookup
        // keyed on this class, so the values follow the locale while the keys stay fixed.
        KeyValueMap roles = new KeyValueMap(3);
        roles.put(ADMIN_ROLE, AppCore.getText(BattmanResources.class, "ROLE_ADMIN"));
        roles.put(USER_RW_ROLE, AppCore.getText(BattmanResources.class, "ROLE_USER_RW"));
        roles.put(USER_RO_ROLE, AppCore.getText(BattmanResources.class, "ROLE_USER_RO"));
        return roles;
    }


    public static final int TAB_KIND_1 = 17;
    public static final int TAB_KIND_2 = 18;
    public static final int TAB_KIND_3 = 24;


    ////// METHODS /////////////////
    /** Load an icon. */
    public static ImageIcon loadIcon(URL url) {
        // The URL's string form is the lookup key. A null url, as left by a missing icon file,
        // throws NullPointerException, and a resource that is not an ImageIcon fails the cast.
        return (ImageIcon)ResourceManager.getInstance().request(url.toString());
    }

}
