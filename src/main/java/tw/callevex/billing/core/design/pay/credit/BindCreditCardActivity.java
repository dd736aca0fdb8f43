/*
 * Collects a card's number, expiry and security code for the option handed in through
 * startActivity, and sends a well-formed card to the presenter's verifyCreditCard. The option
 * passes through a static holder that startActivity fills before the screen starts and
 * onViewCreated reads. Each submit sets every field's error anew, and the request goes out only
 * when all three checks pass; the screen ends when the presenter reports the card bound.
 */
package tw.callevex.billing.core.design.pay.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.ICreditCardView;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.widgets.cardform.beans.CreditCardInfo;

/**
 * The SDK's card form for the option's card (a GASH card): number, expiry (MM/YY), security code.
 * The form refuses a field that is not well formed; the model verifies the card at the server,
 * whose 3-D page (ThreeDVerificationActivity) then binds it, and the bound card ends the form.
 */
public class BindCreditCardActivity extends SdkConsoleActivity<SdkPresenter> implements ICreditCardView {

    private PayOption payOption;

    private EditText et_card_number, et_card_expiry, et_card_security_code;

    public static void startActivity(Activity activity, PayOption payOption) {
        // Stored before the activity is started so onViewCreated finds it; a second start
        // overwrites it with the newer option.
        Cache.payOption = payOption;
        activity.startActivity(new Intent(activity, BindCreditCardActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_credit_card;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        payOption = Cache.payOption;
        et_card_number = findViewById(R.id.et_card_number);
        et_card_expiry = findViewById(R.id.et_card_expiry);
        et_card_security_code = findViewById(R.id.et_card_security_code);
        findViewById(R.id.v_close).setOnClickListener(v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        CreditCardInfo card = CreditCardInfo.create(et_card_number.getText().toString(),
                et_card_expiry.getText().toString(), et_card_security_code.getText().toString());
        // Errors are set or cleared on all three fields at each submit, so a field fixed since the
        // last try loses its old message; a good number with a bad expiry, for example, marks only
        // the expiry field.
        et_card_number.setError(card.isNumberValid() ? null : getString(R.string.ID_CardNumberInvalid));
        et_card_expiry.setError(card.isExpiryValid() ? null : getString(R.string.ID_CardExpiryInvalid));
        et_card_security_code.setError(card.isSecurityCodeValid() ? null : getString(R.string.ID_CardSecurityCodeInvalid));
        if (card.isNumberValid() && card.isExpiryValid() && card.isSecurityCodeValid()) {
            getPresenter().verifyCreditCard(payOption, card);
        }
    }

    @Override
    public void onVerifyCreditCardSuccess(PayOption payOption) {
    }

    @Override
    public void onVerifyCreditCardFailed(GeneralException e) {
        // The form stays open with the typed values, so the player can correct them and submit
        // again.
        BillingSdk.showToast(e.getMessage());
    }

    @Override
    public void onBindingCreditCardSuccess(PaymentInfo info) {
        finish();
    }

    private static class Cache {
        private static PayOption payOption;
    }
}
