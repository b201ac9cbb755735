/*
 * The app's language as a backend language code (en, zh-CN, zh, vi, ko-KR, ja-JP, th-TH, in-ID):
 * the one applied at sign-in (LanguageUtils), else the device's.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.util.AppContext;
import locale.LanguageUtils;

public final class TranslateLanguageProvider {

    private TranslateLanguageProvider() {
    }

    public static String getLanguage() {
        String language = AppContext.get().getSharedPreferences(LanguageUtils.PREFS, Context.MODE_PRIVATE)
                .getString(LanguageUtils.KEY, null);
        return TextUtils.isEmpty(language) ? getDefaultLanguage() : language;
    }

    /** The device language as a backend code; anything not served is en. */
    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                return "CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()) ? "zh-CN" : "zh";
            case "vi":
                return "vi";
            case "ko":
                return "ko-KR";
            case "ja":
                return "ja-JP";
            case "th":
                return "th-TH";
            case "in":
            case "id":
                return "in-ID";
            default:
                return "en";
        }
    }
}
