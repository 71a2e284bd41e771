package com.lf.commons.gui;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/** The cache of icons and images loaded from resource URLs. */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    private final Map<String, ImageIcon> icons = new ConcurrentHashMap<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** The icon of the URL, loaded once. */
    public Object request(String url) {
        return icons.computeIfAbsent(url, key -> {
            try {
                return new ImageIcon(new URL(key));
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("No image URL: " + key, e);
            }
        });
    }

    public static ImageIcon getIcon(String url) {
        return (ImageIcon) INSTANCE.request(url);
    }

    public static Image getImage(String url) {
        return getIcon(url).getImage();
    }
}
