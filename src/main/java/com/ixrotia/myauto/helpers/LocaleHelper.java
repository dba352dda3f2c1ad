package com.ixrotia.myauto.helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app's language ("en" or "si") to a screen's context.
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources use the language's locale, and records the language in
     * DataHolder for names that come in two languages.
     */
    public static Context setLocale(Context context, String language) {
        DataHolder.language = language;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
