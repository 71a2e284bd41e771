package com.lf.commons.i18n;

import com.lf.commons.i18n.spi.Localization;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.VFS;

/**
 * Locale discovery and locale resources.
 * <p>
 * A locale {@code xxx_CC} of an i18n package exists when the class {@code <pkg>.xxx_CC.Localization_xxx_CC} implementing
 * {@link Localization} is on the class path; its resources lie in the same package folder.
 * <p>
 * The texts of a text-owner class are a resource bundle beside it, named after the class:
 * {@code com/lf/commons/gui/StatusBar.properties} holds the default (English) texts as {@code KEY=value} lines, and
 * {@code StatusBar_de.properties} the German ones (the bundle suffix is the locale's two-letter language, with the
 * country where it matters); files are UTF-8.
 */
public final class LocaleIconLookup {

    /** The default locale of the program and the framework. */
    public static final LocaleEntry DEFAULT = new LocaleEntry("eng", "US");

    private static final Map<String, Vector<LocaleEntry>> LOCALES = new HashMap<>();

    private LocaleIconLookup() {
    }

    /** The locales of {@code i18nPackage}: all with a Localization class if {@code complete}, else only those with texts. */
    public static synchronized Vector getLocales(String i18nPackage, Object anchor, boolean complete) {
        ClassLoader loader = anchor.getClass().getClassLoader();
        String cacheKey = i18nPackage + complete;
        if (!LOCALES.containsKey(cacheKey)) {
            TreeSet<String> codes = new TreeSet<>();
            for (Locale locale : Locale.getAvailableLocales()) {
                if (!locale.getCountry().isEmpty() && locale.getCountry().length() == 2) {
                    codes.add(locale.getISO3Language() + '_' + locale.getCountry());
                    codes.add(LocaleEntry.bibliographic(locale.getISO3Language()) + '_' + locale.getCountry());
                }
            }
            Vector<LocaleEntry> found = new Vector<>();
            for (String code : codes) {
                try {
                    Class<?> c = Class.forName(i18nPackage + '.' + code + ".Localization_" + code, true, loader);
                    String texts = i18nPackage.replace('.', '/') + '/' + code + "/texts.conf";
                    if (Localization.class.isAssignableFrom(c) && (complete || loader.getResource(texts) != null)) {
                        found.add(((Localization) c.getDeclaredConstructor().newInstance()).getLocale());
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    // no localisation for this code
                }
            }
            LOCALES.put(cacheKey, found);
        }
        return new Vector<>(LOCALES.get(cacheKey));
    }

    /** The folder of a locale's resources: the package folder of its Localization class. */
    public static FileObject getLocaleDir(String i18nPackage, LocaleEntry locale, Object anchor) throws Exception {
        String code = locale.toString();
        URL url = anchor.getClass().getClassLoader().getResource(
                i18nPackage.replace('.', '/') + '/' + code + "/Localization_" + code + ".class");
        if (url == null) {
            throw new MissingResourceException("No locale " + code, i18nPackage, code);
        }
        return VFS.getManager().resolveFile(url.toString()).getParent();
    }

    /** The locale equal to {@code preferred}, else the first of the same language, else the first one. */
    public static LocaleEntry bestMatch(Vector locales, LocaleEntry preferred) {
        for (Object locale : locales) {
            if (locale.equals(preferred)) {
                return preferred;
            }
        }
        for (Object locale : locales) {
            if (((LocaleEntry) locale).toLocale().getLanguage().equals(preferred.toLocale().getLanguage())) {
                return (LocaleEntry) locale;
            }
        }
        return (LocaleEntry) locales.firstElement();
    }

    public static String join(Vector items, String separator) {
        return (String) items.stream().map(String::valueOf).collect(Collectors.joining(separator));
    }

    /** The flag icon {@code /com/lf/commons/resource/flags/<CC>.png} of the locale's country, null if there is none. */
    public static ImageIcon getFlagIcon(LocaleEntry locale) {
        URL url = LocaleIconLookup.class.getResource("/com/lf/commons/resource/flags/" + locale.toLocale().getCountry() + ".png");
        return url == null ? null : new ImageIcon(url);
    }

    /** The default text of {@code owner}'s key, from its base bundle; throws MissingResourceException if there is none. */
    public static String getText(Class owner, String key) {
        return bundle(owner, Locale.ROOT).getString(key);
    }

    /** The text of {@code owner}'s key in its resource bundle for {@code locale} (or the base bundle), null if there is none. */
    public static String lookup(Class owner, String key, LocaleEntry locale) {
        try {
            return bundle(owner, locale.toLocale()).getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    private static ResourceBundle bundle(Class owner, Locale locale) {
        return ResourceBundle.getBundle(owner.getName(), locale, owner.getClassLoader(),
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }

    /** Sets the title of the panel's titled border, giving it one if it has none. */
    public static void setBorderTitle(JPanel panel, String title) {
        if (panel.getBorder() instanceof TitledBorder) {
            ((TitledBorder) panel.getBorder()).setTitle(title);
            panel.repaint();
        } else {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        }
    }
}
