/*
 * Shows a confirmation screen for one payment method and hands the purchase to Tools.payBill when
 * the button is pressed. Callers go through startActivity, which stores a PayInfo built from the
 * PaymentInfo in the process-wide Cache before launching, so no payment data travels in the
 * Intent. onViewCreated reads that PayInfo back, or rebuilds it from the saved bundle, wires the
 * views and fills them in setPurchaseInfo. After that, the purchase button's enabled state follows
 * the validity reported by the bonus phone input.
 */
package tw.callevex.billing.core.design.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.Serializable;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.security.meta.PayInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.ISdkConsoleView;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.core.widgets.BonusPhoneInputView;
import tw.callevex.billing.libs.utils.ImageUtils;
import tw.callevex.billing.libs.utils.Tools;

public class PayActivity extends SdkConsoleActivity<SdkPresenter> {

    private LinearLayout ll_all;
    private View v_back;
    private ShapeableImageView iv_user;
    private TextView tv_user_name;
    private ImageView iv_payment_method;
    private TextView tv_payment_method_title, tv_purchase_amount, tv_purchase_tip;

    private BonusPhoneInputView bonus_phone_input;

    private Button btn_purchase;

    /**
     * The PayInfo being shown. It is shared with the Cache and updated with the bonus receiver
     * just before payment.
     */
    private PayInfo payInfo;

    /**
     * A disabled method never opens the screen. The error callback fires only when
     * isShowErrorCallBack is true and the caller activity implements ISdkConsoleView; otherwise
     * the call does nothing.
     */
    public static void startActivity(Activity activity, PaymentInfo paymentInfo, boolean isShowErrorCallBack) {
        if (paymentInfo.isEnableUse()) {
            Cache.getInstance().setPayInfo(PayInfo.create(paymentInfo));
            activity.startActivity(new Intent(activity, PayActivity.class));
        } else if (isShowErrorCallBack && activity instanceof ISdkConsoleView) {
            ((ISdkConsoleView) activity).onPaymentUnavailable(paymentInfo);
        }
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
    protected int getLayoutID() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // setPurchaseInfo uses the result without a null check, so a PayInfo has to be in the
        // Cache or in the saved bundle by this point.
        payInfo = getPayInfo(savedInstanceState);

        ll_all = findViewById(R.id.ll_all);
        v_back = findViewById(R.id.v_back);
        iv_user = findViewById(R.id.iv_user);
        tv_user_name = findViewById(R.id.tv_user_name);
        iv_payment_method = findViewById(R.id.iv_payment_method);
        tv_payment_method_title = findViewById(R.id.tv_payment_method_title);
        tv_purchase_amount = findViewById(R.id.tv_purchase_amount);
        bonus_phone_input = findViewById(R.id.bonus_phone_input);
        tv_purchase_tip = findViewById(R.id.tv_purchase_tip);
        btn_purchase = findViewById(R.id.btn_purchase);

        // The outer container and the back view both close the screen through onClick.
        ll_all.setOnClickListener(this::onClick);
        v_back.setOnClickListener(this::onClick);
        btn_purchase.setOnClickListener(this::onClick);
        // The listener enables or disables btn_purchase each time the input reports a change in
        // phone validity.
        bonus_phone_input.setOnPhoneValidChangedListener(onPhoneValidChangedListener);

        setPurchaseInfo(payInfo);
    }

    @Override
    public void onSaveState(Bundle savedInstanceState) {
        super.onSaveState(savedInstanceState);
        // Only the PaymentInfo is written. getPayInfo rebuilds the PayInfo from it with
        // PayInfo.create when the Cache turns out empty.
        if (payInfo != null) {
            PaymentInfo paymentInfo = payInfo.getPayInfo();
            if (paymentInfo != null) {
                savedInstanceState.putSerializable("payment_result", paymentInfo);
            }
        }
    }

    /**
     * The Cache wins over the bundle, which is read only when the Cache holds nothing. A restored
     * value is put back into the Cache so later calls find it there. Returns null when neither
     * source has a value.
     */
    private PayInfo getPayInfo(Bundle bundle) {
        PayInfo payInfo = Cache.getInstance().getPayInfo();
        if (payInfo == null && bundle != null) {
            Serializable serializable = bundle.getSerializable("payment_result");
            if (serializable instanceof PaymentInfo) {
                payInfo = PayInfo.create((PaymentInfo) serializable);
                Cache.getInstance().setPayInfo(payInfo);
            }
        }
        return payInfo;
    }

    private void setPurchaseInfo(PayInfo payInfo) {
        PaymentInfo paymentInfo = payInfo.getPayInfo();
        Account account = paymentInfo.getAccount();

        ImageUtils.bindPhoto(account.getPhoto(), iv_user);
        tv_user_name.setText(account.getName());
        tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, account.getType().getAccountIconRes(), 0);

        ImageUtils.bindPhoto(paymentInfo.getPhoto(), iv_payment_method);
        tv_payment_method_title.setText(paymentInfo.getDisplayName());
        tv_purchase_amount.setText(payInfo.getDisplayPrice());

        PayGroupType type = paymentInfo.getGroupType();
        // The tip is shown only for a CREDIT_CARD group on a non-international account. For
        // example, CREDIT_CARD with isInternational true hides it.
        boolean isCreditCard = type == PayGroupType.CREDIT_CARD;
        boolean isInternational = account.isInternational();

        tv_purchase_tip.setVisibility(isCreditCard && !isInternational ? View.VISIBLE : View.GONE);

        // STORE gets the payment-code label, the six THIRD_PARTY_* groups get the proceed label,
        // and every other group gets the one-click label.
        switch (type) {
            case STORE:
                btn_purchase.setText(R.string.ID_GetPaymentCode);
                break;
            case THIRD_PARTY_PAY:
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_DCB:
                btn_purchase.setText(R.string.ID_ProceedToPayment);
                break;
            default:
                btn_purchase.setText(R.string.ID_OneClickPurchase);
                break;
        }

        // The bonus input is hidden when bonus setup is not offered, but it is still pre-filled
        // from payInfo either way.
        bonus_phone_input.setVisibility(payInfo.isBonusReceiverSetupAvailable() ? View.VISIBLE : View.GONE);
        bonus_phone_input.setPhoneNumber(payInfo.getInputTextBonusReceiver());
    }

    private void onClick(View v) {

        int viewID = v.getId();
        if (viewID == R.id.v_back || viewID == R.id.ll_all) {
            onBackPressed();
        } else if (viewID == R.id.btn_purchase) {
            // The typed number is copied only when bonus setup is offered, so a hidden input never
            // overwrites the receiver already held in payInfo.
            if (payInfo.isBonusReceiverSetupAvailable()) {
                payInfo.setBonusReceiver(bonus_phone_input.getPhoneNumber());
            }
            Tools.payBill(this, payInfo);
        }

    }

    /**
     * The lambda reads btn_purchase when it fires, not when it is created. That is why it works
     * even though this field is initialized before onViewCreated assigns the button.
     */
    private final BonusPhoneInputView.OnPhoneValidChangedListener onPhoneValidChangedListener = valid -> btn_purchase.setEnabled(valid);

    /**
     * Process-wide holder for the single PayInfo being shown. It outlives the activity instance,
     * so a recreated PayActivity finds the same PayInfo, and each startActivity call replaces it.
     */
    private static class Cache {
        private PayInfo info;
        private volatile static Cache instance;

        /**
         * Lazy creation with double-checked locking. Because instance is volatile, the
         * unsynchronized first read sees a fully constructed Cache.
         */
        private static Cache getInstance() {
            if (null == instance) {
                synchronized (Cache.class) {
                    if (null == instance) {
                        instance = new PayActivity.Cache();
                    }
                }
            }
            return instance;
        }

        public void setPayInfo(PayInfo info) {
            this.info = info;
        }

        public PayInfo getPayInfo() {
            return info;
        }
    }

}
