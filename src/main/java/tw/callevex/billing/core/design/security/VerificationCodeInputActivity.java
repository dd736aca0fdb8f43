package tw.callevex.billing.core.design.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IVerificationCodeView;
import tw.callevex.billing.core.enums.VerificationType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.ImageUtils;

/**
 * The code sent by e-mail (or by SMS to the phone being bound) before an action. It is sent when
 * the screen opens, and again on request once the wait between two codes has passed. A wrong code
 * tells its count; the right one goes on with the action: a security code's verification opens the
 * binding of a new code, the others end with the model's own result (the phone bound).
 */
public class VerificationCodeInputActivity extends SdkConsoleActivity<SdkPresenter> implements IVerificationCodeView {

    private VerificationInfo info;

    private EditText et_verification_code;

    private TextView tv_error;

    private View btn_resend;

    public static void startActivity(Activity activity, VerificationInfo info) {
        Cache.info = info;
        activity.startActivity(new Intent(activity, VerificationCodeInputActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_verification_code_input;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        info = Cache.info;
        ImageUtils.bindAccount(info.getAccount(), findViewById(R.id.iv_user), findViewById(R.id.tv_user_name));
        boolean isSms = info.getType() == VerificationType.SMS_BINDING_PHONE_NUMBER;
        ((TextView) findViewById(R.id.tv_title)).setText(isSms ? getString(R.string.ID_VerificationCodeSentSms, info.getPhoneNumber())
                : getString(R.string.ID_VerificationCodeSentEmail));
        et_verification_code = findViewById(R.id.et_verification_code);
        tv_error = findViewById(R.id.tv_error);
        btn_resend = findViewById(R.id.btn_resend);
        findViewById(R.id.v_back).setOnClickListener(v -> onBackPressed());
        btn_resend.setOnClickListener(v -> getPresenter().applyVerificationCode(info));
        findViewById(R.id.btn_submit).setOnClickListener(v ->
                getPresenter().checkInputVerificationCode(info, et_verification_code.getText().toString().trim()));
        if (!isSystemRestart()) {
            getPresenter().applyVerificationCode(info);
        }
    }

    @Override
    public void onApplyVerificationCodeSuccess() {
        btn_resend.setEnabled(false);
    }

    @Override
    public void onApplyVerificationCodeFailed(GeneralException e) {
        BillingSdk.showToast(e.getMessage());
    }

    @Override
    public void onVerifyCodeRestrictionsLifted() {
        btn_resend.setEnabled(true);
    }

    @Override
    public void onCheckVerificationCodeSuccess(VerificationInfo info) {
        switch (info.getType()) {
            case EMAIL_FORGOT_SECURITY_CODE:
            case EMAIL_BIND_SECURITY_CODE:
            case EMAIL_MODIFY_SECURITY_CODE:
                // The account carries the code taken, for the binding to hand on.
                BindSecurityCodeActivity.startActivity(this, info.getAccount());
                break;
        }
        finish();
    }

    @Override
    public void onCheckVerificationCodeFailed(GeneralException e) {
        et_verification_code.setText("");
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText(e.getMessage());
    }

    private static class Cache {
        private static VerificationInfo info;
    }
}
