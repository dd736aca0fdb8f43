/*
 * Resolves a theme attribute into a usable colour integer.
 */
package tw.callevex.billing.libs.utils;

import android.content.Context;
import android.util.TypedValue;

public class CommonUtils {

    /**
     * The colour that the context's theme gives the attribute.
     */
    public static int getColorFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // A non-zero resourceId means the attribute points to a colour resource; otherwise data
        // holds the colour itself.
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }
}
