/*
 * Declares the permission-result callback and a Factory that returns a new CallbackManagerImpl on
 * each call, with no callback registered yet.
 */
package tw.callevex.billing.libs.permissions.interfaces;

import android.app.Activity;

import tw.callevex.billing.libs.permissions.CallbackManagerImpl;

public interface ICallbackManager {
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    class Factory {
        public static CallbackManagerImpl create() {
            return new CallbackManagerImpl();
        }
    }
}
