package com.galtetro.awgp.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.galtetro.awgp.constants.Constants;

import java.util.Locale;

/**
 * Switches the language of the given context's resources and of the default locale, and keeps the
 * choice (UTILS/LANGUAGE) for the screens opened later, also after a restart of the app.
 */
public class LocaleHelper {

    /**
     * Method to set the language ("en", "hi", "kn", ...) on the context's resources and as the
     * default locale, so text and formats made from now on use it.
     *
     * @param context
     * @param language
     */
    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        PreferencesUtils.setSharedPreferenceValue(Constants.UTILS, Constants.LANGUAGE, language);
    }
}
