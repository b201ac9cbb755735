/*
 * The picker's language: the app's language (util.TranslateLanguageProvider) as the selector's
 * LanguageConfig code, or the system language when the selector has no such translation.
 */
package app.engine;

import com.luck.picture.lib.language.LanguageConfig;

public final class TranslateLanguageProvider {

    private TranslateLanguageProvider() {
    }

    public static int getInstance() {
        switch (util.TranslateLanguageProvider.getLanguage()) {
            case "zh-CN":
                return LanguageConfig.CHINESE;
            case "zh":
                return LanguageConfig.TRADITIONAL_CHINESE;
            case "en":
                return LanguageConfig.ENGLISH;
            case "ko-KR":
                return LanguageConfig.KOREA;
            case "ja-JP":
                return LanguageConfig.JAPAN;
            case "vi":
                return LanguageConfig.VIETNAM;
            default:
                return LanguageConfig.SYSTEM_LANGUAGE;
        }
    }
}
