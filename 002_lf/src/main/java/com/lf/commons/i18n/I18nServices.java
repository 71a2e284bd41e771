package com.lf.commons.i18n;

import java.util.Hashtable;
import java.util.Locale;

/** Registry of the i18n services by key. */
public class I18nServices {

    /** The country-name translator. */
    public static final String TRANSLATOR = "translator";

    private static final I18nServices INSTANCE = new I18nServices();

    private final Hashtable<String, Object> services = new Hashtable<>();

    private I18nServices() {
        services.put(TRANSLATOR, (Translator) (code, locale) -> new Locale("", code.trim().toUpperCase()).getDisplayCountry(locale.toLocale()));
    }

    public static I18nServices getInstance() {
        return INSTANCE;
    }

    public Object request(String key) {
        return services.get(key);
    }
}
