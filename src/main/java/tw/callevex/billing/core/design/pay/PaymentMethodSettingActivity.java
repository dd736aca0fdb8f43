/*
 * Lists an account's saved payment methods and the method groups that can still be added, and
 * routes taps to payment, top-up or binding flows. The account id travels in the "account_id"
 * extra. refreshMeta asks the presenter for the PayMethodSetting, and
 * onGetPaymentMethodSettingSuccess fills the header and both lists from it. The callbacks for
 * choosing a pay option, deleting a method, binding a security code and binding a credit card all
 * call refreshMeta, so the screen reloads after each such change, while a successful recharge
 * closes it. Each adapter stores the bound item in its row's tag and reads it back on click.
 */
package tw.callevex.billing.core.design.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.beans.PayGroup;
import tw.callevex.billing.core.beans.PayMethodSetting;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.beans.security.meta.PayInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.alert.ConfirmPointsRedemptionDialogAdapter;
import tw.callevex.billing.core.design.basic.view.extend.SimpleListAdapter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.pay.points.serial.input.InputSerialNoActivity;
import tw.callevex.billing.core.design.pay.store.location.ChoosePayLocationActivity;
import tw.callevex.billing.core.design.pay.third.list.ChooseThirdPartyPaymentActivity;
import tw.callevex.billing.core.enums.PayStatus;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.core.enums.VerificationType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.dialog.DexDialogHelper;
import tw.callevex.billing.libs.spannable.DexSpannable;
import tw.callevex.billing.libs.utils.ImageUtils;
import tw.callevex.billing.libs.utils.StringUtils;
import tw.callevex.billing.libs.utils.Tools;
import tw.callevex.billing.libs.utils.Validate;

public class PaymentMethodSettingActivity extends SdkConsoleActivity<SdkPresenter> implements IPaymentMethodSettingView {

    private final String TAG = "PaymentMethodSetting";

    private LinearLayout ll_all, ll_user, ll_empty;

    private View v_back, v_edit, v_binding_warning,v_existing_payment_method_divider;
    private ShapeableImageView iv_user;
    private TextView tv_user_name, tv_binding_warning, tv_existing_payment, tv_add_payment;

    private RecyclerView rv_existing_payment_method, rv_add_payment_method;

    /**
     * The last loaded setting. Existing-method rows read isEnableRecharge from it, which is why
     * the success callback assigns it before calling setData on the adapters.
     */
    private PayMethodSetting payMethodSetting;

    private ExistingPaymentMethodAdapter existingPaymentMethodAdapter;
    private AddPaymentMethodSettingAdapter addPaymentMethodSettingAdapter;

    /**
     * Only the account id is passed, never the Account object, and the screen loads its own data
     * through the presenter.
     */
    public static void startActivity(Activity activity, Account account) {
        activity.startActivity(getIntent(activity, account.getId()));
    }

    private static Intent getIntent(Activity activity, String accountId) {
        Intent intent = new Intent(activity, PaymentMethodSettingActivity.class);
        intent.putExtra("account_id", accountId);
        return intent;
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
        return R.layout.activity_payment_method_setting;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        ll_all = findViewById(R.id.ll_all);
        v_back = findViewById(R.id.v_back);
        v_edit = findViewById(R.id.v_edit);
        iv_user = findViewById(R.id.iv_user);
        ll_user = findViewById(R.id.ll_user);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_binding_warning = findViewById(R.id.tv_binding_warning);
        v_binding_warning = findViewById(R.id.v_binding_warning);
        tv_existing_payment = findViewById(R.id.tv_existing_payment);
        rv_existing_payment_method = findViewById(R.id.rv_existing_payment_method);
        v_existing_payment_method_divider = findViewById(R.id.v_existing_payment_method_divider);
        tv_add_payment = findViewById(R.id.tv_add_payment);
        rv_add_payment_method = findViewById(R.id.rv_add_payment_method);
        ll_empty = findViewById(R.id.ll_empty);

        rv_existing_payment_method.setNestedScrollingEnabled(false);
        rv_add_payment_method.setNestedScrollingEnabled(false);

        // Both adapters start empty and are kept in fields so the success callback can push data
        // into them.
        rv_existing_payment_method.setAdapter(existingPaymentMethodAdapter = new ExistingPaymentMethodAdapter());
        rv_add_payment_method.setAdapter(addPaymentMethodSettingAdapter = new AddPaymentMethodSettingAdapter());

        ll_all.setOnClickListener(this::onClick);
        v_back.setOnClickListener(this::onClick);
        v_edit.setOnClickListener(this::onClick);

        // The data arrives later through onGetPaymentMethodSettingSuccess; until then the views
        // keep their layout defaults.
        refreshMeta();
        checkSpecifyPaymentGetWay(getIntent());
    }

    private void refreshMeta() {
        // The id is re-read from the launch Intent each time, so every reload targets the same
        // account.
        getPresenter().getPayMethodSetting(getIntent().getStringExtra("account_id"));
    }

    /**
     * Shows a toast when the caller set "payment_get_way_not_support". The extra is removed first
     * so a later check of the same Intent shows nothing.
     */
    private void checkSpecifyPaymentGetWay(Intent intent) {
        boolean isSpecifyPaymentGetWay = intent.getBooleanExtra("payment_get_way_not_support", false);
        if (isSpecifyPaymentGetWay) {
            intent.removeExtra("payment_get_way_not_support");
            BillingSdk.showToast(getString(R.string.ID_PaymentMethodNotSet));
        }
    }

    private void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.v_back || viewID == R.id.ll_all) {
            onBackPressed();
        } else if (viewID == R.id.v_edit) {
            EditPaymentMethodActivity.startActivity(this, getIntent().getStringExtra("account_id"));
        } else if (viewID == R.id.ll_user) {
            Object tag = v.getTag();
            if (tag instanceof Account) {
                // This branch is reachable only while the security code is unbound, because that
                // is the only case in which the listener on ll_user is set. The tag is the Account
                // stored by the success callback.
                getPresenter().executeVerificationBeforeAction(((Account) tag), VerificationType.EMAIL_BIND_SECURITY_CODE);
            }
        }
    }

    @Override
    public void onGetPaymentMethodSettingSuccess(PayMethodSetting payMethodSetting) {
        this.payMethodSetting = payMethodSetting;
        Account account = payMethodSetting.getAccount();
        ImageUtils.bindPhoto(account.getPhoto(), iv_user);
        ll_user.setTag(account);
        tv_user_name.setText(account.getName());
        tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, account.getType().getAccountIconRes(), 0);

        // Unbound: both warning views are visible and the header is clickable to start binding.
        // Bound: both warnings are hidden and the listener is cleared.
        boolean isBindSecurityCode = account.isBindSecurityCode();
        tv_binding_warning.setVisibility(isBindSecurityCode ? View.GONE : View.VISIBLE);

        v_binding_warning.setVisibility(isBindSecurityCode ? View.GONE : View.VISIBLE);
        ll_user.setOnClickListener(isBindSecurityCode ? null : this::onClick);

        List<PaymentInfo> payments = payMethodSetting.getPayments();
        existingPaymentMethodAdapter.setData(payments);

        tv_existing_payment.setVisibility(payments.isEmpty() ? View.GONE : View.VISIBLE);
        rv_existing_payment_method.setVisibility(payments.isEmpty() ? View.GONE : View.VISIBLE);

        // The edit entry needs at least two saved methods and a non-tester account. With one
        // method, or for a tester, it stays hidden.
        boolean enableDeletePayment = payments.size() > 1 && !account.isTester();
        v_edit.setVisibility(enableDeletePayment ? View.VISIBLE : View.GONE);

        List<PayGroup> payGroups = payMethodSetting.getPayGroups();
        addPaymentMethodSettingAdapter.setData(payGroups);

        tv_add_payment.setVisibility(payGroups.isEmpty() ? View.GONE : View.VISIBLE);
        rv_add_payment_method.setVisibility(payGroups.isEmpty() ? View.GONE : View.VISIBLE);
        // The divider shows only when both sections show, and ll_empty only when both lists are
        // empty. For example, 0 payments and 3 groups: the existing header, list and divider are
        // gone, the add section is shown and ll_empty is gone.
        v_existing_payment_method_divider.setVisibility(payments.isEmpty() || payGroups.isEmpty() ? View.GONE : View.VISIBLE);
        ll_empty.setVisibility(payments.isEmpty() && payGroups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChoosePayOptionSuccess(PayOption payOption) {
        // After the base class handles the option, the lists are reloaded so the choice is
        // reflected on screen.
        super.onChoosePayOptionSuccess(payOption);
        refreshMeta();
    }

    @Override
    public void onChoosePayOptionFailed(GeneralException e) {
        // A network failure gets its own message; any other error code falls back to the generic
        // selection-failed toast.
        if (e.getCode() == StatusCode.NET_WORK_FAILED) {
            BillingSdk.showToast(getString(R.string.ID_NoInternet));
        } else {
            BillingSdk.showToast(getString(R.string.ID_SelectedFailed));
        }
    }

    @Override
    public void onDeletePayMethodSuccess(PaymentInfo deletePaymentInfo) {
        refreshMeta();
    }

    @Override
    public void onRechargeSuccess(RechargeResult rechargeResult) {
        // A finished recharge closes this screen instead of reloading it.
        finish();
    }

    @Override
    public void onBindSecurityCodeSuccess(Account account) {
        refreshMeta();
    }

    @Override
    public void onBindingCreditCardSuccess(PaymentInfo paymentInfo) {
        refreshMeta();
        // The lists are reloaded in both cases. The new card opens PayActivity only when it was
        // not bound as part of a recharge. The error callback is off, so an unusable card opens
        // nothing.
        if (!paymentInfo.isRecharge()) {
            PayActivity.startActivity(this, paymentInfo, false);
        }
    }

    /**
     * Rows for the account's saved methods. Points rows can pay directly or offer a top-up; other
     * rows lead to PayActivity.
     */
    private class ExistingPaymentMethodAdapter extends SimpleListAdapter<PaymentInfo> {

        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ExistingPaymentMethodViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_item_existing_payment_method, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ExistingPaymentMethodViewHolder) {
                ((ExistingPaymentMethodViewHolder) holder).setPurchaseData(position);
            }
        }

        private class ExistingPaymentMethodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final LinearLayout ll_content;
            private final ImageView iv_payment_method;
            private final TextView tv_payment_method_title;
            private final TextView tv_payment_method_point;
            private final TextView tv_payment_method_error;
            private final Button btn_top_up;

            public ExistingPaymentMethodViewHolder(View itemView) {
                super(itemView);
                ll_content = itemView.findViewById(R.id.ll_content);
                iv_payment_method = itemView.findViewById(R.id.iv_payment_method);
                tv_payment_method_title = itemView.findViewById(R.id.tv_payment_method_title);
                tv_payment_method_point = itemView.findViewById(R.id.tv_payment_method_point);
                tv_payment_method_error = itemView.findViewById(R.id.tv_payment_method_error);
                btn_top_up = itemView.findViewById(R.id.btn_top_up);

                ll_content.setOnClickListener(this);
                btn_top_up.setOnClickListener(this::onTopUpClick);
            }

            /**
             * Every view state is set on each bind, in both branches, because RecyclerView reuses
             * holders. For example, a row whose click listener was cleared for a disabled points
             * method gets the listener back when rebound to another method.
             */
            private void setPurchaseData(int position) {
                PaymentInfo paymentInfo = findDataByPosition(position);
                ImageUtils.bindPhoto(paymentInfo.getPhoto(), iv_payment_method);

                PaymentType type = paymentInfo.getType();
                boolean isEnableUse = paymentInfo.isEnableUse();

                tv_payment_method_title.setText(paymentInfo.getDisplayName());
                ll_content.setOnClickListener(this);

                if (type == PaymentType.PLAY_POINTS) {
                    tv_payment_method_point.setVisibility(View.VISIBLE);
                    tv_payment_method_point.setText(paymentInfo.getDisplayRemainPoint());
                    // The top-up button shows only for points, and only when the setting allows
                    // recharge and the status is not NOT_SUPPORT_TO_PAY_OR_TOP_UP.
                    btn_top_up.setVisibility(payMethodSetting.isEnableRecharge() && paymentInfo.getStatus() != PayStatus.NOT_SUPPORT_TO_PAY_OR_TOP_UP ? View.VISIBLE : View.GONE);
                    // Disabled points rows are not clickable. Other disabled rows stay clickable,
                    // and PayActivity.startActivity then reports them as unavailable.
                    if (!isEnableUse) {
                        ll_content.setOnClickListener(null);
                    }
                    // onTopUpClick reads this Account. Non-points rows hide the button, so an
                    // older tag left on it there is never used.
                    btn_top_up.setTag(paymentInfo.getAccount());
                } else {
                    tv_payment_method_point.setVisibility(View.GONE);
                    btn_top_up.setVisibility(View.GONE);
                }

                tv_payment_method_error.setVisibility(isEnableUse ? View.GONE : View.VISIBLE);
                tv_payment_method_error.setText(paymentInfo.getDisplayPayStatus());

                // onClick reads the PaymentInfo from this tag instead of looking it up by
                // position.
                itemView.setTag(paymentInfo);
            }

            /**
             * Formats the title with both values, then runs DexSpannable twice: first marking
             * spend bold, then productName on the result of the first pass.
             */
            private SpannableStringBuilder getConfirmPointDialogTitle(String spend, String productName) {
                String title = StringUtils.format(R.string.ID_ConfirmPointsRedemptionPopupTitle, spend, productName);
                SpannableStringBuilder spannableStringBuilder = DexSpannable.with(PaymentMethodSettingActivity.this)
                        .apply(title, spend)
                        .setBold()
                        .build();
                spannableStringBuilder = DexSpannable.with(PaymentMethodSettingActivity.this)
                        .apply(spannableStringBuilder, productName)
                        .setBold()
                        .build();
                return spannableStringBuilder;
            }

            @Override
            public void onClick(View v) {
                PaymentInfo paymentInfo = (PaymentInfo) itemView.getTag();
                // Points are paid immediately through the presenter. A confirmation dialog comes
                // first when Validate.isNeedAlertToPay says so for the account. Every other type
                // goes to PayActivity with the error callback on.
                switch (paymentInfo.getType()) {
                    case PLAY_POINTS:
                        if (Validate.isNeedAlertToPay(paymentInfo.getAccount())) {
                            DexDialogHelper.with(PaymentMethodSettingActivity.this)
                                    .setAdapter(new ConfirmPointsRedemptionDialogAdapter(
                                            getConfirmPointDialogTitle(
                                                    Tools.getDisplaySpendPointWithTitle(),
                                                    Tools.getDisplayPurchaseProducts())
                                    ) {
                                        @Override
                                        public void onConfirm() {
                                            // In the dialog path, payment starts only from
                                            // onConfirm.
                                            getPresenter().payBill(PayInfo.create(paymentInfo));
                                        }
                                    })
                                    .show("ConfirmPointsRedemptionDialogAdapter");
                        } else {
                            getPresenter().payBill(PayInfo.create(paymentInfo));
                        }
                        break;
                    default:
                        PayActivity.startActivity(PaymentMethodSettingActivity.this, paymentInfo, true);
                        break;
                }
            }

            /**
             * Opens the recharge settings for the Account that setPurchaseData stored on the
             * button. Any other tag is ignored.
             */
            private void onTopUpClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof Account) {
                    RechargeMethodSettingActivity.startActivity(PaymentMethodSettingActivity.this, ((Account) tag));
                }
            }
        }
    }

    /**
     * Rows for method groups the account can add. A tap either starts a presenter call or opens a
     * chooser or input screen.
     */
    private class AddPaymentMethodSettingAdapter extends SimpleListAdapter<PayGroup> {

        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddPaymentMethodSettingViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_item_method_setting_payment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddPaymentMethodSettingViewHolder) {
                ((AddPaymentMethodSettingViewHolder) holder).setPurchaseData(findDataByPosition(position));
            }
        }

        private class AddPaymentMethodSettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final ImageView iv_icon;
            private final TextView tv_payment;

            public AddPaymentMethodSettingViewHolder(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                tv_payment = itemView.findViewById(R.id.tv_payment);

                itemView.setOnClickListener(this);
            }

            private void setPurchaseData(PayGroup payGroup) {
                // The tag is set on each bind so that onClick, registered once in the constructor,
                // always sees the group of the latest bind.
                itemView.setTag(payGroup);
                ImageUtils.bindPhoto(payGroup.getPhoto(), iv_icon);
                tv_payment.setText(payGroup.getDisplayTitle());
            }

            @Override
            public void onClick(View v) {
                PayGroup payGroup = (PayGroup) itemView.getTag();
                // Each group type has its own route, and unlisted types are ignored. For example,
                // a STORE group with several options opens the location chooser, while a
                // single-option group is chosen directly and the resulting
                // onChoosePayOptionSuccess reloads the lists.
                switch (payGroup.getType()) {
                    case CREDIT_CARD:
                        // Credit cards go through the presenter with the whole group rather than
                        // through a chooser screen.
                        getPresenter().getBindCreditCardOption(payGroup);
                        break;
                    case POINTS_SERIAL:
                        // Serial groups use only their first option for the input screen.
                        PayOption payOption = payGroup.findFirstOption();
                        InputSerialNoActivity.startActivity(PaymentMethodSettingActivity.this, payOption);
                        break;
                    case STORE:
                        if (payGroup.isMultiOptions()) {
                            // 有複數選項
                            ChoosePayLocationActivity.startActivity(PaymentMethodSettingActivity.this, payGroup);
                        } else {
                            // 僅有一個支付選項
                            PayOption option = payGroup.findFirstOption();
                            getPresenter().choosePayOption(option);
                        }
                        break;
                    case UNION_PAY: {
                        // UnionPay never opens a chooser; its first option is chosen even if the
                        // group holds several.
                        PayOption option = payGroup.findFirstOption();
                        getPresenter().choosePayOption(option);
                    }
                    break;
                    case THIRD_PARTY_PAY:
                    case THIRD_PARTY_CREDIT_CARD:
                    case THIRD_PARTY_STORE_OTC:
                    case THIRD_PARTY_E_WALLET:
                    case THIRD_PARTY_ONLINE_BANKING:
                    case THIRD_PARTY_DCB:
                        if (payGroup.isMultiOptions()) {
                            // 有複數選項
                            ChooseThirdPartyPaymentActivity.startActivity(PaymentMethodSettingActivity.this, payGroup);
                        } else {
                            // 僅有一個支付選項
                            PayOption option = payGroup.findFirstOption();
                            getPresenter().choosePayOption(option);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
