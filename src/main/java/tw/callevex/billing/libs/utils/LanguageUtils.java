/*
 * Applies a locale to a context's resources in place, and gives back the same context object
 * rather than a new configured one.
 */
package tw.callevex.billing.libs.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtils {

    /**
     * Sets the context's resources to the locale, and gives the context.
     */
    public static Context attachBaseContext(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The change is made on the context's own Resources object, so later lookups through it
        // resolve strings in the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
