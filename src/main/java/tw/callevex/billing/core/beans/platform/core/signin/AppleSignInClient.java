/*
 * Builds the Intent that opens AppleSignInActivity for Apple sign-in. It keeps only the
 * application context of the given Context, so a client does not hold on to the Activity that made
 * it.
 */
package tw.callevex.billing.core.beans.platform.core.signin;

import android.content.Context;
import android.content.Intent;

import tw.callevex.billing.core.api.CommonApiFlowable;
import tw.callevex.billing.core.design.login.apple.AppleSignInActivity;

public class AppleSignInClient extends CommonApiFlowable {
    private Context context;

    AppleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return this.context;
    }

    public Intent getSignInIntent() {
        return new Intent(getApplicationContext(), AppleSignInActivity.class);
    }
}
