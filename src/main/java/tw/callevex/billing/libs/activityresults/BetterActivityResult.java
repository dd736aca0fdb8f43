/*
 * An immutable holder that pairs a request code with its result code and returned Intent, so one
 * callback can tell results apart.
 */
package tw.callevex.billing.libs.activityresults;

import android.content.Intent;

/**
 * An activity's result together with the request code it was started with.
 */
public class BetterActivityResult {

    private final int requestCode;

    private final int resultCode;

    private final Intent data;

    public BetterActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * The Intent as given, which for activity results may be null.
     */
    public Intent getData() {
        return data;
    }
}
