package tw.callevex.billing.libs.spannable;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Styles a text, or the first place of a part of it: DexSpannable.with(context).apply(text,
 * part).setBold().build().
 */
public class DexSpannable {

    private SpannableStringBuilder builder;

    private int start;

    private int end;

    private DexSpannable() {
    }

    public static DexSpannable with(Context context) {
        return new DexSpannable();
    }

    public DexSpannable apply(CharSequence text) {
        return apply(text, null);
    }

    /**
     * The styles go to the part's first place in the text, or to the whole text without a part;
     * a part the text doesn't hold is styled nowhere.
     */
    public DexSpannable apply(CharSequence text, String part) {
        builder = new SpannableStringBuilder(text);
        start = part == null ? 0 : text.toString().indexOf(part);
        end = part == null ? text.length() : start + part.length();
        return this;
    }

    public DexSpannable setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public DexSpannable setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpannableStringBuilder build() {
        return builder;
    }

    private DexSpannable span(Object span) {
        if (start >= 0) {
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
