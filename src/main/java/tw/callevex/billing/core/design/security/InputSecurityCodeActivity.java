package tw.callevex.billing.core.design.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.exceptions.VerificationException;
import tw.callevex.billing.core.widgets.PinEntryEditText;
import tw.callevex.billing.core.widgets.keyboard.CustomKeyboard;
import tw.callevex.billing.libs.utils.ImageUtils;

/**
 * The security code asked before what the meta guards (a purchase, a recharge): typed on the keypad,
 * it goes with the meta to the model, which goes on with it. A wrong code shakes, tells its count
 * and clears; the screen ends when the code is taken. Too many wrong codes lock the account: the
 * warning that every screen shows.
 */
public class InputSecurityCodeActivity extends SdkConsoleActivity<SdkPresenter> {

    private SecurityLockMeta meta;

    private PinEntryEditText et_security_code;

    private TextView tv_error;

    public static void startActivity(Activity activity, SecurityLockMeta meta) {
        Cache.meta = meta;
        activity.startActivity(new Intent(activity, InputSecurityCodeActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_input_security_code;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        meta = Cache.meta;
        ImageUtils.bindAccount(meta.getAccount(), findViewById(R.id.iv_user), findViewById(R.id.tv_user_name));
        tv_error = findViewById(R.id.tv_error);
        et_security_code = findViewById(R.id.et_security_code);
        et_security_code.setInputType(InputType.TYPE_NULL);
        et_security_code.setMaxLength(Constants.MAX_SECURITY_CODE_LENGTH);
        ((CustomKeyboard) findViewById(R.id.keyboard)).registerEditText(et_security_code);
        et_security_code.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public boolean onEnteredFirstTime() {
                return true;
            }

            @Override
            public boolean onEnteredComplete(String pinCode, String confirmCode) {
                getPresenter().verifySecurityCode(meta, pinCode);
                return true;
            }
        });
        findViewById(R.id.v_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onInputSecurityCodeSuccess(SecurityLockMeta meta) {
        finish();
    }

    @Override
    public void onInputSecurityCodeFailed(VerificationException e) {
        et_security_code.playShakeAnimation();
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText(e.getMessage());
    }

    private static class Cache {
        private static SecurityLockMeta meta;
    }
}
