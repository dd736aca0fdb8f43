/*
 * Runs Google sign-in in an external browser from an invisible activity and returns the outcome as
 * an activity result. On a fresh start the presenter supplies a sign-in account, and its URL opens
 * in Chrome when Chrome is installed, otherwise in a default browser. When the user comes back,
 * onResume asks the presenter whether sign-in finished, and onWaitSignInFinish or
 * onWaitSignInFailed then finish with RESULT_OK or RESULT_CANCELED. The pending account is saved
 * as JSON in the instance state. After a system restart it is restored and checked again, and the
 * result is also pushed to LoginFactory.
 */
package tw.callevex.billing.core.design.login.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.api.beans.SignInAccount;
import tw.callevex.billing.core.beans.platform.core.signin.WebSignInException;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.login.ISignInView;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.https.RetrofitHelper;
import tw.callevex.billing.core.singletons.LoginFactory;
import tw.callevex.billing.libs.utils.GSonUtils;
import tw.callevex.billing.libs.utils.IntentHelper;
import tw.callevex.billing.libs.utils.SystemHelper;

public class GoogleSignInHubActivity extends SdkConsoleActivity<SdkPresenter> implements ISignInView {

    /**
     * Holds the account being signed in. Its getAccount() stays null until the presenter reports
     * that sign-in finished, and onResume tests that to decide whether to keep waiting.
     */
    private SignInAccount signInAccount;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_google_sign_in_hub;
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        // Nothing is saved before the presenter replies, so a restore at that point finds no JSON
        // and just finishes.
        if (signInAccount != null) {
            outState.putString("sign_in_account", GSonUtils.toJson(signInAccount));
        }
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        if (savedInstanceState == null) {
            getPresenter().getGoogleSignInAccount();
        } else {
            checkSignInFinishWhenSysRestart(savedInstanceState);
        }
    }

    /**
     * Left empty so no loading UI appears over this transparent window.
     */
    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onGetSignInAccountSuccess(SignInAccount signInAccount) {
        this.signInAccount = signInAccount;

        // Any failure to open the browser, such as a malformed URL, is reported as a cancelled
        // sign-in.
        try {
            signInWithBrowser(signInAccount);
        } catch (Exception e) {
            onGetSignInAccountFailed(new GeneralException(StatusCode.SIGN_IN_CANCELLED));
        }
    }

    @Override
    public void onGetSignInAccountFailed(GeneralException e) {
        finishAndSendFeedBack(RESULT_CANCELED, WebSignInException.getResult(e));
    }

    @Override
    public void onWaitSignInFinish(Account account) {
        // Both callers of checkGoogleLoginStatus set signInAccount first, so it is non-null here.
        signInAccount.setAccount(account);

        if (!isSystemRestart()) {
            wakeUpActivity(this);
        }

        finishAndSendFeedBack(RESULT_OK, SignInAccount.createResult(signInAccount));
    }

    @Override
    public void onWaitSignInFailed(GeneralException e) {
        finishAndSendFeedBack(RESULT_CANCELED, WebSignInException.getResult(e));
    }

    @Override
    public void onServerMaintenance(GeneralException e) {
        // Finishes without setting a result, so the caller gets RESULT_CANCELED with no data
        // unless a result was set earlier.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume the check is usually a no-op because no account has arrived yet. The
        // real check happens when the user returns from the browser.
        if (!isSystemRestart()) {
            checkLoginStatusAndFeedBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RetrofitHelper.removeIgnoreDisposable("wait_sign_in");
    }

    private void wakeUpActivity(Activity activity) {
        Intent intent = new Intent(activity, GoogleSignInHubActivity.class);
        // SINGLE_TOP together with CLEAR_TOP brings the existing instance back in front of the
        // browser instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE is set because newer Android versions require every PendingIntent to
        // declare its mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void checkSignInFinishWhenSysRestart(Bundle savedInstanceState) {
        String json = savedInstanceState.getString("sign_in_account");

        // Missing JSON means no sign-in account was ever received, so there is nothing to wait
        // for.
        if (!TextUtils.isEmpty(json)) {
            signInAccount = GSonUtils.jsonToObject(json, SignInAccount.class);
            getPresenter().checkGoogleLoginStatus(signInAccount);
        } else {
            this.finish();
        }
    }

    private void checkLoginStatusAndFeedBack() {
        // True only after the browser was opened and before a finished account was attached. For
        // example, returning from the browser before sign-in completes triggers another status
        // check.
        boolean waitingSignIn = signInAccount != null && signInAccount.getAccount() == null;

        if (waitingSignIn) {
            getPresenter().checkGoogleLoginStatus(signInAccount);
        }
    }

    private void finishAndSendFeedBack(final int resultCode, final Intent data) {
        setResult(resultCode, data);
        finish();

        if (isSystemRestart()) { // 系統重啟時，延遲將結果送回LoginFactory
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    LoginFactory.getInstance().sendActivityResult(LoginType.GOOGLE, new ActivityResult(resultCode, data));
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    private void signInWithBrowser(SignInAccount signInAccount) throws Exception {
        String url = signInAccount.getUrl();

        // Chrome is targeted by package when installed; otherwise any browser can handle the URL.
        if (SystemHelper.isAppExist(getPackageManager(), "com.android.chrome")) {
            openSpecifyBrowser(url, "com.android.chrome");
        } else {
            openDefaultBrowser(url);
        }
    }

    /**
     * 以外部預設瀏覽器開啟登入頁，而非使用WebView
     */
    private void openDefaultBrowser(String url) throws Exception {
        openSpecifyBrowser(url, null);
    }

    private void openSpecifyBrowser(String url, String packageName) throws Exception {
        // Parsing through URL rejects malformed addresses with an exception, which the caller
        // turns into a cancelled sign-in.
        URL authURL = new URL(url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(authURL.toString()));

        // Without a package, the BROWSABLE category and the selector decide which app resolves the
        // intent, while the login URL stays as its data.
        if (TextUtils.isEmpty(packageName)) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setSelector(IntentHelper.getBrowserSelector());
        } else {
            intent.setPackage(packageName);
        }

        BillingSdk.startActivityForResult(intent);
    }

    @Override
    protected boolean isWindowIsTranslucent() {
        return true;
    }

    @Override
    protected int getRootBackGroundColor() {
        return Color.TRANSPARENT;
    }

}
