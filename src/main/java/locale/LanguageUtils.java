/*
 * Applies the language the backend keeps for the signed-in user: it is stored as the app's
 * language (read back by TranslateLanguageProvider) and set as the locale of the app's resources,
 * so screens opened next show it. A blank language changes nothing.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public final class LanguageUtils {
    public static final String PREFS = "app_language";
    public static final String KEY = "language";

    private LanguageUtils() {
    }

    public static void applyLanguage(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) return;
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY, language).apply();
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
