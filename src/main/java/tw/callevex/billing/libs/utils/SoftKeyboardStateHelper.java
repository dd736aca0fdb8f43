package tw.callevex.billing.libs.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard of a screen: hides it; SoftKeyboardStateListener is what a screen is told of it.
 */
public class SoftKeyboardStateHelper {

    public static void hideKeyBoard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface SoftKeyboardStateListener {
        void onNotifyScreenAndKeyboardHeight(int content, int keyboard);

        void onSoftKeyboardStateChanged(boolean visible);
    }
}
