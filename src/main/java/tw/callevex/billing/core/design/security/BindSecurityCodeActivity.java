/*
 * Lets the user set a security PIN for an account by typing it twice on an in-app keyboard. The
 * static startActivity stores the account in a private singleton cache and launches with request
 * code 10006. onViewCreated reads the account back and shows its photo, name and type icon. After
 * the second entry both codes go to the presenter. On success the activity finishes. On failure a
 * toast is shown, and for empty or mismatched codes the field also shakes and the first prompt
 * returns.
 */
package tw.callevex.billing.core.design.security;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.widgets.PinEntryEditText;
import tw.callevex.billing.core.widgets.keyboard.CustomKeyboard;
import tw.callevex.billing.libs.utils.ImageUtils;

public class BindSecurityCodeActivity extends SdkConsoleActivity<SdkPresenter> {

    public static void startActivity(Activity activity, Account account) {
        // A null activity launches nothing and leaves the cached account unchanged.
        if (activity != null) {
            Cache.getInstance().setAccount(account);

            Intent intent = new Intent(activity, BindSecurityCodeActivity.class);
            activity.startActivityForResult(intent, 10006);
        }
    }

    private Account account;

    private View v_back;
    private ShapeableImageView iv_user;
    private TextView tv_user_name;
    private TextView tv_title;

    private PinEntryEditText et_bind_code;
    private CustomKeyboard keyboard;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_security_code;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // Requires launching through startActivity. The cache is never cleared, so it still holds
        // the last account passed there.
        account = Cache.getInstance().getAccount();

        v_back = findViewById(R.id.v_back);
        iv_user = findViewById(R.id.iv_user);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_title = findViewById(R.id.tv_title);
        et_bind_code = findViewById(R.id.et_bind_code);
        keyboard = findViewById(R.id.keyboard);

        ImageUtils.bindPhoto(account.getPhoto(), iv_user);
        tv_user_name.setText(account.getName());
        tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, account.getType().getAccountIconRes(), 0);

        // TYPE_NULL keeps the system soft keyboard away, so input comes only from the registered
        // CustomKeyboard.
        et_bind_code.setInputType(InputType.TYPE_NULL);
        et_bind_code.setMaxLength(Constants.MAX_SECURITY_CODE_LENGTH);

        keyboard.registerEditText(et_bind_code);

        et_bind_code.setDoubleCheck(true);
        et_bind_code.setOnPinEnteredListener(onPinEnteredListener);
        v_back.setOnClickListener(this::onClick);
    }

    @Override
    protected boolean isReplace() {
        return true;
    }

    @Override
    protected int getRootBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBindSecurityCodeSuccess(Account account) {
        finish();
    }

    private PinEntryEditText.OnPinEnteredListener onPinEnteredListener = new PinEntryEditText.OnPinEnteredListener() {

        @Override
        public boolean onEnteredFirstTime() {
            // Switches the prompt to re-entry. A failed bind with an empty or mismatched code sets
            // it back to the bind prompt.
            tv_title.setText(getString(R.string.ID_ReenterPINCode));
            return true;
        }

        @Override
        public boolean onEnteredComplete(String pinCode, String confirmCode) {
            // The activity does not compare the two codes itself. A mismatch comes back through
            // onBindSecurityCodeFailed as SECURITY_CODE_NOT_MATCHES.
            getPresenter().bindingSecurityCode(account, pinCode, confirmCode);
            return true;
        }
    };

    @Override
    public void onBindSecurityCodeFailed(GeneralException exception) {
        switch (exception.getCode()) {
            // Network failures show a fixed no-internet message instead of the exception's own
            // text.
            case StatusCode.NET_WORK_FAILED: {
                BillingSdk.showToast(getString(R.string.ID_NoInternet));
                break;
            }
            case StatusCode.SECURITY_CODE_NOT_EMPTY:
            case StatusCode.SECURITY_CODE_NOT_MATCHES: {
                et_bind_code.playShakeAnimation();

                tv_title.setText(getString(R.string.ID_BindPINCode));
                BillingSdk.showToast(exception.getMessage());
                break;
            }
            default: {
                BillingSdk.showToast(exception.getMessage());
                break;
            }
        }
    }

    private void onClick(View view) {
        if (view.getId() == R.id.v_back) {
            onBackPressed();
        }
    }

    /**
     * Passes the account from the static launcher to the new activity instance without putting it
     * in the Intent. It is created lazily with double-checked locking, and volatile makes other
     * threads see a fully built instance.
     */
    private static class Cache {

        private static volatile Cache instance;

        private static Cache getInstance() {
            if (instance == null) {
                synchronized (Cache.class) {
                    if (instance == null) {
                        instance = new Cache();
                    }
                }
            }

            return instance;
        }

        private Account account;

        public void setAccount(Account account) {
            this.account = account;
        }

        public Account getAccount() {
            return account;
        }
    }

}
