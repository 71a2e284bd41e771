package com.lf.commons.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.task.TaskDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Locale entries, locale discovery, the application's texts.conf and the framework's text bundles. */
class LocalizationTest {

    static JLabel header_I18N = new JLabel();
    JLabel name_I18N = new JLabel();

    private static final LocaleEntry GER = new LocaleEntry("ger", "DE");
    private static final LocaleEntry ENG = new LocaleEntry("eng", "US");

    @Test
    void entryParsesPrintsAndSurvivesTheSettingsStore() {
        assertEquals(GER, LocaleEntry.parse("ger_DE"));
        assertThrows(IllegalArgumentException.class, () -> LocaleEntry.parse("german"));
        ConfigStore store = new ConfigStore();
        store.setValue("Settings:locale", GER);
        assertEquals(GER, store.get("Settings:locale", LocaleEntry.class, null));
        assertEquals("Deutsch (Deutschland)", LocaleEntry.getDisplayName(GER, GER));
        assertEquals("de", LocaleEntry.languageOf(GER));
    }

    @Test
    void isoCodesAreAliasesAndBestMatchPrefersTheLanguage() {
        assertTrue(LocaleEntry.getAliases(GER).contains(LocaleEntry.parse("de")));
        assertTrue(LocaleEntry.getAliases(GER).contains(LocaleEntry.parse("de_DE")));
        Vector<LocaleEntry> locales = new Vector<>(List.of(GER, new LocaleEntry("eng", "GB")));
        assertEquals(GER, LocaleIconLookup.bestMatch(locales, GER));
        assertEquals("eng_GB", LocaleIconLookup.bestMatch(locales, ENG).toString());
        assertEquals(GER, LocaleIconLookup.bestMatch(locales, new LocaleEntry("fre", "FR")));
    }

    @Test
    void localesAreFoundThroughTheirLocalizationClasses() {
        assertEquals(List.of(GER), LocaleIconLookup.getLocales("com.lf.commons.core.i18n", this, true));
        assertEquals(List.of(), LocaleIconLookup.getLocales("com.lf.commons.core.i18n", this, false));
    }

    @Test
    void textsAreReadAndSetOnTheI18nFields() throws Exception {
        String conf = "# comment\n" + getClass().getName() + ":header_I18N.text=Title\n"
                + getClass().getName() + ":name_I18N.text=Name\n" + getClass().getName() + ":name_I18N.toolTipText=Line 1\\nLine 2\n";
        Texts texts = new Texts();
        texts.load(new ByteArrayInputStream(conf.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, texts.applyStaticTexts(getClass(), Texts.APPLY));
        assertEquals(2, texts.applyInstanceTexts(this, Texts.APPLY));
        assertEquals("Title", header_I18N.getText());
        assertEquals("Line 1\nLine 2", name_I18N.getToolTipText());
        assertThrows(MissingResourceException.class, () -> texts.getValue(getClass().getName() + ":MISSING", String.class));
    }

    @Test
    void frameworkTextsFollowTheLocaleAndFallBackToTheKey() {
        CommonsCore.getInstance().setLocale(GER);
        assertEquals("Abbrechen", CommonsCore.getText(TaskDialog.class, "BUTTON_CANCEL"));
        CommonsCore.getInstance().setLocale(ENG);
        assertEquals("Cancel", CommonsCore.getText(TaskDialog.class, "BUTTON_CANCEL"));
        assertEquals("NO_SUCH_KEY", CommonsCore.getText(TaskDialog.class, "NO_SUCH_KEY"));
    }
}
