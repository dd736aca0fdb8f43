/*
 * Screen that offers an account without a security code the choice to bind one now or later.
 * startActivity parks the account in a static Cache before launching, and onViewCreated reads it
 * back, so the start must come first. The bind button opens BindSecurityCodeActivity with that
 * same account, and the later button asks the presenter to record the choice. Success on either
 * path finishes the screen, while a failed later-notice only shows a toast and leaves the screen
 * open.
 */
package tw.callevex.billing.core.design.security.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IBindSecurityLaterView;
import tw.callevex.billing.core.design.security.BindSecurityCodeActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.ImageUtils;

/**
 * Asks an account that has no security code, at its login, to bind one: now (the keypad's screen)
 * or later (the server marks the account, which isn't asked again). Either ends the screen, and the
 * login goes on.
 */
public class SecurityConsoleActivity extends SdkConsoleActivity<SdkPresenter> implements IBindSecurityLaterView {

    private Account account;

    /**
     * The account travels through the static Cache, not the Intent, so a second call before the
     * first screen reads it replaces the account.
     */
    public static void startActivity(Activity activity, Account account) {
        Cache.account = account;
        activity.startActivity(new Intent(activity, SecurityConsoleActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_security_console;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        account = Cache.account;
        ImageUtils.bindAccount(account, findViewById(R.id.iv_user), findViewById(R.id.tv_user_name));
        findViewById(R.id.v_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_bind).setOnClickListener(v -> BindSecurityCodeActivity.startActivity(this, account));
        findViewById(R.id.btn_later).setOnClickListener(v -> getPresenter().notifyBindSecurityCodeLater(account));
    }

    @Override
    public void onBindSecurityCodeSuccess(Account account) {
        finish();
    }

    @Override
    public void onNotifyBindSecurityLaterSuccess(Account account) {
        finish();
    }

    /**
     * The screen stays open, so the player can try again or choose to bind instead.
     */
    @Override
    public void onNotifyBindSecurityLaterFailed(GeneralException e) {
        BillingSdk.showToast(e.getMessage());
    }

    private static class Cache {
        private static Account account;
    }
}
