package tw.callevex.billing.core.enums;

import android.text.TextUtils;

import java.util.Locale;

import tw.callevex.billing.core.constants.Constants;

/**
 * Language tags as the server sends them ("zh-TW", "en_US") and the locales the SDK uses.
 */
public enum Language {
    ;

    /**
     * An empty or missing tag gives the default locale.
     */
    public static Locale forLanguageTag(String languageTag) {
        if (TextUtils.isEmpty(languageTag)) {
            return Constants.DEFAULT_LOCALE;
        }
        return Locale.forLanguageTag(languageTag.replace('_', '-'));
    }

    public static String toLanguageTagCompat(Locale locale) {
        return locale == null ? "" : locale.toLanguageTag();
    }
}
