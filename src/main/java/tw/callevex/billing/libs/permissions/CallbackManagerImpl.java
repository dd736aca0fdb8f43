/*
 * Forwards permission-request results to a single callback set through registerCallBack; a later
 * registration replaces the earlier one.
 */
package tw.callevex.billing.libs.permissions;

import android.app.Activity;

import tw.callevex.billing.libs.permissions.interfaces.ICallbackManager;

public class CallbackManagerImpl implements ICallbackManager {
    private ICallbackManager callback;


    void registerCallBack(ICallbackManager callback) {
        this.callback = callback;
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Before any registration the result is silently dropped.
        if (callback != null) {
            callback.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
