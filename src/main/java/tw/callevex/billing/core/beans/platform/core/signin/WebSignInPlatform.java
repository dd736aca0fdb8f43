package tw.callevex.billing.core.beans.platform.core.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.https.RetrofitHelper;
import tw.callevex.billing.core.singletons.LoginFactory;
import tw.callevex.billing.core.singletons.LoginHelper;

/**
 * The sign-in of Google or Apple: it starts the client's screen for a result. A signed-in account
 * reaches the screens through the model's wait for the sign-in (LoginHelper's onWaitSignInFinish);
 * a screen that ends without one stops that wait and fails the login with its error.
 */
public class WebSignInPlatform implements LoginFactory.Platform {

    private final LoginType type;

    public WebSignInPlatform(LoginType type) {
        this.type = type;
    }

    @Override
    public void login() {
        Context context = BillingSdk.getApplicationContext();
        Intent intent = type == LoginType.APPLE ? new AppleSignInClient(context).getSignInIntent()
                : new GoogleSignInClient(context).getSignInIntent();
        BillingSdk.startActivityForResult(intent, this);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            return;
        }
        RetrofitHelper.removeIgnoreDisposable(Constants.KEY_OF_WAIT_SIGN_IN_TIMER);
        LoginHelper.getInstance().sendLoginFailed(WebSignInException.parse(result.getData()));
    }
}
