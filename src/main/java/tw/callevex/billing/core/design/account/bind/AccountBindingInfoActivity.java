/*
 * Shows an account's avatar, name and bound phone number, with a button to bind a phone when none
 * is bound. The account is passed through a private process-wide cache instead of the Intent:
 * startActivity stores it and onViewCreated reads it back.
 */
package tw.callevex.billing.core.design.account.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import tw.callevex.billing.R;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.libs.utils.ImageUtils;

public class AccountBindingInfoActivity extends SdkConsoleActivity<SdkPresenter> {

    private Account account;

    public static void startActivity(Activity activity, Account account) {
        // This must happen before launch, because onViewCreated reads the account only from the
        // cache; without it the account is null or left over from an earlier launch.
        AccountBindingInfoActivity.Cache.getInstance().setAccount(account);

        Intent intent = new Intent(activity, AccountBindingInfoActivity.class);
        // 10014 is the request code the caller sees in onActivityResult for this screen.
        activity.startActivityForResult(intent, 10014);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_account_binding_info;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        account = AccountBindingInfoActivity.Cache.getInstance().getAccount();
        ImageUtils.bindAccount(account, findViewById(R.id.iv_user), findViewById(R.id.tv_user_name));
        // The phone bound, or else the way to bind one; the screen ends when one is bound.
        String phoneNumber = account.getPhoneNumber();
        boolean isBindPhone = !TextUtils.isEmpty(phoneNumber);
        ((TextView) findViewById(R.id.tv_phone)).setText(isBindPhone ? phoneNumber : getString(R.string.ID_PhoneNotBound));
        View btn_bind_phone = findViewById(R.id.btn_bind_phone);
        btn_bind_phone.setVisibility(isBindPhone ? View.GONE : View.VISIBLE);
        btn_bind_phone.setOnClickListener(v -> BindingPhoneActivity.startActivity(this, account));
        findViewById(R.id.v_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBindPhoneSuccess(Account account) {
        finish();
    }

    /**
     * Single shared holder for the account handed from startActivity to onViewCreated; it keeps
     * the last account set until it is replaced.
     */
    private static class Cache {
        private static volatile AccountBindingInfoActivity.Cache instance;
        private Account account;

        private static AccountBindingInfoActivity.Cache getInstance() {
            if (instance == null) {
                synchronized (AccountBindingInfoActivity.Cache.class) {
                    if (instance == null) {
                        instance = new AccountBindingInfoActivity.Cache();
                    }
                }
            }
            return instance;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public Account getAccount() {
            return account;
        }
    }
}
