/*
 * Shows the purchase summary for one HubInfo: product, price, quantity, account, default payment
 * method, an optional bonus receiver, hint and tax rows, and a submit button whose label and
 * action depend on the account lock, region support and payment error. setPaymentStatus paints the
 * whole screen from info, and setPurchaseQuantity repaints only the parts that depend on the
 * amount. Both end with setHintText, which reads the submit button's current label, so the label
 * must be set first. Presenter callbacks for tax results, a refreshed HubInfo and region changes
 * feed back into these painters. Some state lives in view tags: the submit label, the loaded tax
 * text, the tax error flag and the default PaymentInfo.
 */
package tw.callevex.billing.core.design.hub.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.Serializable;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.api.beans.Tax;
import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.account.choose.ChooseAccountActivity;
import tw.callevex.billing.core.design.alert.ExpectCountryDialogAdapter;
import tw.callevex.billing.core.design.alert.input.InputQuantityDialogAdapter;
import tw.callevex.billing.core.design.basic.view.extend.fragments.SdkConsoleFragment;
import tw.callevex.billing.core.design.hub.fragments.interfaces.IPaymentInfoSubView;
import tw.callevex.billing.core.design.pay.PayActivity;
import tw.callevex.billing.core.design.pay.PaymentMethodSettingActivity;
import tw.callevex.billing.core.design.pay.RechargeMethodSettingActivity;
import tw.callevex.billing.core.enums.PayError;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.core.enums.PaymentGetWay;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.core.enums.VerificationType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.https.RetrofitServiceHub;
import tw.callevex.billing.libs.activityresults.BetterActivityResult;
import tw.callevex.billing.libs.dialog.DexDialogHelper;
import tw.callevex.billing.libs.others.MovementMethod;
import tw.callevex.billing.libs.spannable.DexSpannable;
import tw.callevex.billing.libs.utils.CommonUtils;
import tw.callevex.billing.libs.utils.ImageUtils;
import tw.callevex.billing.libs.utils.StringUtils;
import tw.callevex.billing.libs.utils.Tools;
import tw.callevex.billing.libs.utils.Validate;

/***
 * PaymentInfoFragment
 */
public class PaymentInfoFragment extends SdkConsoleFragment<SdkPresenter> implements IPaymentInfoSubView {
    private final String TAG = "PaymentInfoFragment";
    /**
     * Bundle keys for what onSaveState writes and onRestoreState reads back: the hint text,
     * whether the tax row is expanded, the loaded tax text and whether the last tax fetch failed.
     */
    private final String KEY_HINT_TEXT = "key_hint_text";
    private final String KEY_TAX_VISIBLE = "key_tax_visible";
    private final String KEY_TAX_TEXT = "key_tax_text";
    private final String KEY_TAX_IS_ERROR = "key_tax_is_error";
    
    /**
     * Current HubInfo that every click and painter reads; onRefreshHubInfoSuccess replaces it and
     * setPurchaseQuantity changes its amount in place.
     */
    private HubInfo info;
    
    /**
     * The HubInfo is kept in a field and in the arguments, from which a fragment the system
     * recreates reads it back; the get-way goes into the arguments too.
     */
    public static PaymentInfoFragment newInstance(HubInfo info) {
        PaymentInfoFragment instance = new PaymentInfoFragment();
        instance.info = info;
        Bundle bundle = new Bundle();
        bundle.putSerializable("hub_info", info);
        bundle.putSerializable("payment_get_way", info.getGetWay());
        instance.setArguments(bundle);
        return instance;
    }
    
    /***
     * UI
     */
    private View v_close;
    private NestedScrollView v_nested_scroll;
    
    private ImageView iv_product;
    private TextView tv_product_title;
    private TextView tv_product_sub_title;
    private TextView tv_price;
    private View v_product_divider;
    
    private View incl_product_quantity;
    private TextView tv_quantity;
    private Button btn_plus;
    private Button btn_minus;
    
    private ImageView iv_publisher;
    private LinearLayout ll_user;
    private ShapeableImageView iv_user;
    private ShapeableImageView iv_user_mask;
    private View v_verification_error;
    
    private View incl_default_purchase;
    private ImageView iv_default_purchase;
    private TextView tv_default_purchase_title;
    private TextView tv_default_purchase_error;
    private View v_default_purchase_divider;
    
    private View incl_bonus;
    private TextView tv_bonus_phone_number;
    
    private LinearLayout ll_hint;
    private TextView tv_hint;
    private TextView tv_tax_title;
    private TextView tv_tax;
    
    private LinearLayout ll_exchange_region_hint;
    private Button btn_submit;
    
    private LinearLayout ll_merge_hint;
    private TextView tv_merge_hint;
    
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_payment_info;
    }
    
    @Override
    protected boolean isReplace() {
        return true;
    }
    
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        
        v_close = findViewById(R.id.v_close);
        v_nested_scroll = findViewById(R.id.v_nested_scroll);
        
        iv_product = findViewById(R.id.iv_product);
        tv_product_title = findViewById(R.id.tv_product_title);
        tv_product_sub_title = findViewById(R.id.tv_product_sub_title);
        tv_price = findViewById(R.id.tv_price);
        v_product_divider = findViewById(R.id.v_product_divider);
        
        incl_product_quantity = findViewById(R.id.incl_product_quantity);
        tv_quantity = findViewById(R.id.tv_quantity);
        btn_plus = findViewById(R.id.btn_plus);
        btn_minus = findViewById(R.id.btn_minus);
        
        iv_publisher = findViewById(R.id.iv_publisher);
        ll_user = findViewById(R.id.ll_user);
        iv_user = findViewById(R.id.iv_user);
        iv_user_mask = findViewById(R.id.iv_user_mask);
        v_verification_error = findViewById(R.id.v_verification_error);
        
        incl_default_purchase = findViewById(R.id.incl_default_purchase);
        iv_default_purchase = findViewById(R.id.iv_default_purchase);
        tv_default_purchase_title = findViewById(R.id.tv_default_purchase_title);
        tv_default_purchase_error = findViewById(R.id.tv_default_purchase_error);
        v_default_purchase_divider = findViewById(R.id.v_default_purchase_divider);
        
        incl_bonus = findViewById(R.id.incl_bonus);
        tv_bonus_phone_number = findViewById(R.id.tv_bonus_phone_number);
        
        ll_hint = findViewById(R.id.ll_hint);
        tv_hint = findViewById(R.id.tv_hint);
        tv_tax_title = findViewById(R.id.tv_tax_title);
        tv_tax = findViewById(R.id.tv_tax);
        
        ll_exchange_region_hint = findViewById(R.id.ll_exchange_region_hint);
        btn_submit = findViewById(R.id.btn_submit);
        
        ll_merge_hint = findViewById(R.id.ll_merge_hint);
        tv_merge_hint = findViewById(R.id.tv_merge_hint);
        
        /***
         * setup click
         */
        incl_bonus.setOnClickListener(this::onClick);
        ll_user.setOnClickListener(this::onClick);
        incl_default_purchase.setOnClickListener(this::onClick);
        btn_submit.setOnClickListener(this::onClick);
        v_close.setOnClickListener(this::onClick);
        tv_tax.setOnClickListener(this::onClick);
        
        // The quantity controls use their own handler, so onClick never sees their ids.
        btn_plus.setOnClickListener(this::onQuantityClick);
        btn_minus.setOnClickListener(this::onQuantityClick);
        tv_quantity.setOnClickListener(this::onQuantityClick);
        
        tv_hint.setMovementMethod(new MovementMethod());
        
        /***
         * setup info after all views are binded
         */
        if (info == null) {
            // A fragment the system recreates has no field value, so the HubInfo is read back from
            // the arguments written by newInstance.
            info = (HubInfo) getArguments().getSerializable("hub_info");
        }
        // Painting happens only here, after every view above is bound, because setPaymentStatus
        // touches nearly all of them.
        setPaymentStatus(info);
    }
    
    @Override
    protected void onPresenterAndSubViewReady() {
        // The get-way check waits until the presenter and sub view are ready, since it may start
        // another activity with info.
        checkSpecifyPaymentGetWay(info);
    }
    
    @Override
    protected void onHubInfoChanged() {
        getPresenter().refreshHubInfo(info);
        // After a refresh request the tax row goes back to its unloaded, tappable state, because a
        // tax already shown may belong to the old HubInfo.
        resetTaxStatus();
    }
    
    /***
     * Save State
     */
    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putCharSequence(KEY_HINT_TEXT, tv_hint.getText());
        // The tax title's visibility records whether the user has expanded the tax row through the
        // hint's More link.
        outState.putBoolean(KEY_TAX_VISIBLE, tv_tax_title.getVisibility() == View.VISIBLE);
        // The tag is non-null only after a successful tax fetch, via setTaxViewInfo;
        // resetTaxStatus clears it to null.
        outState.putString(KEY_TAX_TEXT, (String) tv_tax.getTag());
        // The selected flag is set only by setTaxViewErrorView, so it marks a failed fetch.
        outState.putBoolean(KEY_TAX_IS_ERROR, tv_tax.isSelected());
    }
    
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            tv_hint.setText(savedInstanceState.getCharSequence(KEY_HINT_TEXT));
            
            boolean isVisible = savedInstanceState.getBoolean(KEY_TAX_VISIBLE);
            tv_tax_title.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            tv_tax.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // A collapsed tax row needs nothing more; an expanded one gets the loaded value, or
            // the error look when no value was loaded and the fetch had failed.
            if (isVisible) {
                String text = savedInstanceState.getString(KEY_TAX_TEXT);
                boolean isError = savedInstanceState.getBoolean(KEY_TAX_IS_ERROR);
                if (text != null) {
                    // Loaded text takes priority over the error flag, since onGetTaxInfoSuccess
                    // clears selected before it stores a value.
                    setTaxViewInfo(text);
                } else if (isError) {
                    setTaxViewErrorView();
                }
            }
        }
    }
    
    @Override
    public void onActivityResult(BetterActivityResult result) {
        super.onActivityResult(result);
        switch (result.getRequestCode()) {
            // Only request code 10000 reloads the HubInfo from the presenter; every other result
            // is left to the superclass.
            case 10000:
                getPresenter().refreshHubInfo(info);
                break;
        }
    }
    
    /**
     * Handles a get-way passed through newInstance. The default is NONE, so a missing bundle or a
     * value of another type does nothing.
     */
    private void checkSpecifyPaymentGetWay(HubInfo info) {
        Bundle bundle = getArguments();
        PaymentGetWay way = PaymentGetWay.NONE;
        if (bundle != null) {
            Serializable getWay = bundle.getSerializable("payment_get_way");
            if (getWay instanceof PaymentGetWay) {
                way = (PaymentGetWay) getWay;
            }
        }
        switch (way) {
            // Only the two serial-number get-ways act here; any other value, NONE included, falls
            // through the switch untouched.
            case YOE_SERIAL_NO:
            case GASH_SERIAL_NO: {
                // The recharge setting screen opens only when isSystemRestart() is false.
                if (!isSystemRestart()) {
                    RechargeMethodSettingActivity.startActivityForSpecifyPaymentGetWay(this, info);
                }
                if (bundle != null) {
                    // The key is removed in both cases, so a later call finds NONE and never opens
                    // the screen twice.
                    bundle.remove("payment_get_way");
                }
            }
            break;
        }
    }
    
    /***
     * IPaymentInfoSubViewImp
     */
    @Override
    public void onGetTaxInfoSuccess(Tax tax) {
        // Restores the label that the tax click replaced with "Updating" and enables the button
        // again.
        resetSubmitBtnState();
        /***
         * clear selected state
         */
        tv_tax.setSelected(false);
        /***
         * set data
         */
        String displayValue = tax.getDisplayTax();
        // The tax view's tag now holds the value and the view stops being clickable, so no further
        // fetch starts until resetTaxStatus.
        setTaxViewInfo(displayValue);
        tv_tax.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onGetTaxInfoFailed(GeneralException e) {
        // A network failure shows only a toast and leaves the tax view as it was, still clickable
        // for a retry. Any other error also switches it to the error look.
        if (e.getCode() == StatusCode.NET_WORK_FAILED) {
            BillingSdk.showToast(getString(R.string.ID_NoInternet));
        } else {
            BillingSdk.showToast(getString(R.string.ID_ErrorOccurred));
            setTaxViewErrorView();
        }
        // The tax click hid the view with INVISIBLE, so it is shown again whichever way the fetch
        // ended.
        tv_tax.setVisibility(View.VISIBLE);
        resetSubmitBtnState();
    }
    
    @Override
    public void onRefreshHubInfoSuccess(HubInfo info) {
        // The refreshed HubInfo replaces the field before the repaint, so later clicks act on the
        // new data.
        this.info = info;
        setPaymentStatus(info);
    }
    
    @Override
    public void onCountryRegionChangeSuccess(CountryRegion countryRegion) {
        BillingSdk.showToast(getString(R.string.ID_SwitchSuccess));
    }
    
    @Override
    public void onCountryRegionChangedFailed(GeneralException e) {
        BillingSdk.showToast(getString(R.string.ID_SwitchFailed));
    }
    
    /***
     * OnClickListener
     *
     * @param view
     */
    private void onClick(View view) {
        // Shared click handler for the rows, the submit button, the close view and the tax view;
        // each id starts a different action on the current info.
        int id = view.getId();
        FragmentActivity activity = getActivity();
        if (id == R.id.ll_user) {
            ChooseAccountActivity.startActivity(this);
        } else if (id == R.id.incl_default_purchase) {
            PaymentMethodSettingActivity.startActivity(activity, info.getAccount());
        } else if (id == R.id.btn_submit) {
            // Submit checks in order: a locked account starts verification, an unsupported region
            // opens the expected-country dialog, and only after that is a payment attempted.
            if (info.isLock()) {
                getPresenter().executeVerificationBeforeAction(info.getAccount(), VerificationType.EMAIL_FORGOT_SECURITY_CODE);
            } else {
                if (info.isNotSupportRegion()) {
                    DexDialogHelper.with(this)
                            .setAdapter(new ExpectCountryDialogAdapter(getPresenter(), info.getExpectCountryRegion()))
                            .show("ExpectCountryDialogAdapter");
                } else {
                    // The tag is set by setPaymentStatus in the unlocked branch only; while it is
                    // null the submit tap does nothing.
                    PaymentInfo purchaseInfo = (PaymentInfo) incl_default_purchase.getTag();
                    if (purchaseInfo != null) {
                        // Any pay error other than NONE sends the user to the payment method
                        // settings instead of paying, which matches the label that
                        // setPaymentStatus chose.
                        boolean invalid = info.getPayError() != PayError.NONE;
                        if (invalid) {
                            PaymentMethodSettingActivity.startActivity(activity, info.getAccount());
                        } else {
                            Tools.payBill(activity, info);
                        }
                    }
                }
            }
        } else if (id == R.id.tv_tax) {
            /***
             * set disable
             */
            btn_submit.setText(R.string.ID_Updating);
            // The button is disabled while the tax loads, and its label is later restored from its
            // tag by resetSubmitBtnState in both tax callbacks.
            btn_submit.setEnabled(false);
            // INVISIBLE keeps the tax view's space in the layout, so the row does not jump while
            // the fetch runs.
            tv_tax.setVisibility(View.INVISIBLE);
            getPresenter().getTaxInfo(info);
        } else if (id == R.id.v_close) {
            finish();
        } else if (id == R.id.ll_hint) {
            // ll_hint only has this listener while setHintText shows the More link; clickMore and
            // the other hint paths remove it.
            clickMore();
        } else if (id == R.id.incl_bonus) {
            PayActivity.startActivity(activity, info.getPayInfo(), false);
        }
    }
    
    /**
     * Plus and minus step the current amount by one, so an amount of 3 becomes 4 or 2. Tapping the
     * number opens an input dialog, but only when custom amounts are allowed.
     */
    private void onQuantityClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_plus || id == R.id.btn_minus) {
            // The new value is not range-checked here; the plus and minus buttons are disabled at
            // the ends through isEnableAdd and isEnableReduce.
            int quantity = info.getIntAmount();
            if (id == R.id.btn_plus) {
                quantity += 1;
            } else {
                quantity -= 1;
            }
            setPurchaseQuantity(quantity);
        } else if (id == R.id.tv_quantity) {
            // When custom amounts are off, a tap on the number does nothing.
            if (info.isEnableCustomAmount()) {
                DexDialogHelper.with(this)
                        .setAdapter(new InputQuantityDialogAdapter(info, new InputQuantityDialogAdapter.OnQuantityInputListener() {
                            @Override
                            public void onQuantityChanged(int quantity) {
                                setPurchaseQuantity(quantity);
                            }
                        })).show("InputQuantityDialogAdapter");
            }
        }
    }
    
    /***
     * function
     *
     * @param info
     */
    private void setPaymentStatus(HubInfo info) {
        // Paints the whole screen from the given HubInfo. A locked account shows only the product,
        // the masked user photo and an unlock button; otherwise every row is set from info.
        Account account = info.getAccount();
        /***
         * set account
         */
        ImageUtils.bindPhoto(account.getPhoto(), iv_user);
        
        /***
         * set product
         */
        Product product = info.getProduct();
        ImageUtils.bindPhoto(product.getPhoto(), iv_product);
        tv_product_title.setText(product.getName());
        tv_product_sub_title.setText(product.getAppName());
        tv_price.setText(info.getDisplayPrice());
        /***
         * clear hint click
         */
        ll_hint.setOnClickListener(null);
        
        /***
         * set merge hint text
         */
        tv_merge_hint.setText(Tools.getFunOneGamesMergeHintText(getActivity()));
        ll_merge_hint.setVisibility(Validate.isMergeHintVisible() ? View.VISIBLE : View.GONE);
        
        /***
         * setup all
         */
        if (info.isLock()) {
            // In the locked branch no PaymentInfo is stored on incl_default_purchase, and
            // onClick's lock check runs before that tag is read.
            v_product_divider.setVisibility(View.GONE);
            incl_product_quantity.setVisibility(View.GONE);
            incl_default_purchase.setVisibility(View.GONE);
            incl_bonus.setVisibility(View.GONE);
            ll_hint.setVisibility(View.GONE);
            iv_user_mask.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setText(getString(R.string.ID_AccountUnlock));
        } else {
            iv_user_mask.setVisibility(View.GONE);
            v_product_divider.setVisibility(View.VISIBLE);
            incl_product_quantity.setVisibility(info.isDisplayQty() ? View.VISIBLE : View.GONE);
            v_default_purchase_divider.setVisibility(isPurchaseDividerVisible(info) ? View.VISIBLE : View.GONE);
            // When the merge hint is visible the divider stays hidden whatever
            // isPurchaseDividerVisible returns. This decision replaces the one just made above.
            if (Validate.isMergeHintVisible()) {
                v_default_purchase_divider.setVisibility(View.GONE);
            } else {
                v_default_purchase_divider.setVisibility(isPurchaseDividerVisible(info) ? View.VISIBLE : View.GONE);
            }
            
            incl_bonus.setVisibility(info.isBonusReceiverSetupAvailable() ? View.VISIBLE : View.GONE);
            tv_bonus_phone_number.setText(info.getDisplayBonusReceiver());
            ll_hint.setVisibility(info.isNotSupportRegion() ? View.GONE : View.VISIBLE);
            ll_exchange_region_hint.setVisibility(info.isNotSupportRegion() ? View.VISIBLE : View.GONE);
            
            /***
             * quantity
             */
            tv_quantity.setText(String.valueOf(info.getIntAmount()));
            // The two buttons follow the HubInfo's own limits, so at the smallest amount minus is
            // disabled and at the largest plus is disabled.
            btn_minus.setEnabled(info.isEnableReduce());
            btn_plus.setEnabled(info.isEnableAdd());
            
            /***
             * set payment
             */
            PaymentInfo paymentInfo = account.getDefaultPay();
            boolean invalid = info.getPayError() != PayError.NONE;
            incl_default_purchase.setVisibility(View.VISIBLE);
            // The default PaymentInfo is kept as a tag so the submit click can tell whether a
            // payment method exists.
            incl_default_purchase.setTag(paymentInfo);
            ImageUtils.bindPhoto(paymentInfo.getPhoto(), iv_default_purchase);
            // Play Points show a balance text from Tools instead of the method's display name.
            if (paymentInfo.getType() == PaymentType.PLAY_POINTS) {
                tv_default_purchase_title.setText(Tools.getBalanceText(getActivity(), paymentInfo));
            } else {
                tv_default_purchase_title.setText(paymentInfo.getDisplayName());
            }
            tv_default_purchase_error.setText(info.getDisplayPayStatus());
            tv_default_purchase_error.setVisibility(invalid ? View.VISIBLE : View.GONE);
            
            btn_submit.setVisibility(View.VISIBLE);
            // The label order mirrors onClick: an unsupported region comes first, then a pay
            // error, then a label chosen by the pay group type.
            if (info.isNotSupportRegion()) {
                btn_submit.setText(R.string.ID_ChangeRegion);
            } else if (invalid) {
                btn_submit.setText(R.string.ID_SelectPaymentOrTopUpMethod);
            } else {
                PayGroupType groupType = info.getPayInfo().getGroupType();
                setSubmitButtonText(groupType);
            }
            // The label is copied into the tag so resetSubmitBtnState can put it back after the
            // tax click replaces it with "Updating".
            btn_submit.setTag(btn_submit.getText().toString());
            
            // setHintText runs last because getHintNoMoreText formats the hint with the submit
            // button's current label.
            setHintText();
        }
        
    }
    
    /**
     * Builds the hint under the payment row. It does nothing while the fragment has no activity.
     */
    private void setHintText() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ll_hint.setOnClickListener(this::onClick);
            
            SpannableStringBuilder hintBuilder = getHintNoMoreText(activity, info);
            boolean international = info.getAccount().isInternational();
            // If the tax row is already expanded, or the account is international, the plain hint
            // is shown and the row is not clickable.
            if (tv_tax_title.getVisibility() == View.VISIBLE || international) {
                tv_hint.setText(hintBuilder);
                ll_hint.setOnClickListener(null);
            } else {
                // Otherwise " More" is appended and colored with the theme's primary color, and a
                // tap on the row calls clickMore to expand the tax row.
                hintBuilder.append(" ").append(StringUtils.getString(R.string.ID_More));
                SpannableStringBuilder spannableStringBuilder = DexSpannable.with(activity)
                        .apply(hintBuilder, StringUtils.getString(R.string.ID_More))
                        .setForegroundColor(CommonUtils.getColorFromAttr(activity, R.attr.primary))
                        .build();
                tv_hint.setText(spannableStringBuilder);
            }
        }
    }
    
    /**
     * Expands the tax row: the plain hint replaces the More link and the tax title and value
     * become visible, so later setHintText calls keep the plain form.
     */
    private void clickMore() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ll_hint.setOnClickListener(null);
            
            SpannableStringBuilder hintBuilder = getHintNoMoreText(activity, info);
            tv_hint.setText(hintBuilder);
            
            tv_tax_title.setVisibility(View.VISIBLE);
            tv_tax.setVisibility(View.VISIBLE);
            
            /***
             * scroll to end
             */
            v_nested_scroll.post(new Runnable() {
                @Override
                public void run() {
                    // The scroll is posted rather than run at once, so it happens after this click
                    // has been handled and the newly shown tax rows have had a chance to be laid
                    // out.
                    v_nested_scroll.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
    
    /**
     * Applies a new amount and repaints only what depends on it: the price, the quantity controls,
     * the pay status, the submit label, the hint and the tax row.
     */
    private void setPurchaseQuantity(int quantity) {
        // An unchanged amount, for example the same number typed into the dialog, returns before
        // any request is cleared or any view is touched.
        if (info.getIntAmount() == quantity) {
            return;
        }
        // RetrofitServiceHub's disposables are cleared before the amount changes.
        RetrofitServiceHub.clearAllDisposable(true);
        info.setAmount(quantity);
        boolean invalid = info.getPayError() != PayError.NONE;
        
        tv_price.setText(info.getDisplayPrice());
        
        /***
         * quantity
         */
        tv_quantity.setText(String.valueOf(info.getIntAmount()));
        btn_minus.setEnabled(info.isEnableReduce());
        btn_plus.setEnabled(info.isEnableAdd());
        
        /***
         * payment
         */
        tv_default_purchase_error.setText(info.getDisplayPayStatus());
        tv_default_purchase_error.setVisibility(invalid ? View.VISIBLE : View.GONE);
        
        if (info.isNotSupportRegion()) {
            btn_submit.setText(R.string.ID_ChangeRegion);
        } else if (invalid) {
            btn_submit.setText(R.string.ID_SelectPaymentOrTopUpMethod);
        } else {
            PayGroupType groupType = info.getPayInfo().getGroupType();
            setSubmitButtonText(groupType);
        }
        // Re-enabled here because a tax fetch may have disabled the button, and the tag below then
        // stores the new label.
        btn_submit.setEnabled(true);
        btn_submit.setTag(btn_submit.getText().toString());
        
        setHintText();
        // Any tax shown for the old amount is reset to the tappable unloaded state.
        resetTaxStatus();
    }
    
    /**
     * Picks the submit label from the pay group: store means a payment code, points means
     * redemption, the third-party and UnionPay groups mean proceed to payment, and every other
     * group means one-click purchase.
     */
    private void setSubmitButtonText(PayGroupType groupType) {
        switch (groupType) {
            case STORE:
                btn_submit.setText(R.string.ID_GetPaymentCode);
                break;
            case POINTS_SERIAL:
            case POINTS:
                btn_submit.setText(R.string.ID_OneClickRedemption);
                break;
            
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_DCB:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_PAY:
            case UNION_PAY:
                btn_submit.setText(R.string.ID_ProceedToPayment);
                break;
            default:
                btn_submit.setText(R.string.ID_OneClickPurchase);
                break;
        }
    }
    
    /**
     * Shows a loaded tax value and stores it in the tag, which onSaveState saves. Making the view
     * non-clickable stops further fetches.
     */
    private void setTaxViewInfo(String displayValue) {
        tv_tax.setTag(displayValue);
        tv_tax.setText(displayValue);
        tv_tax.setTextColor(CommonUtils.getColorFromAttr(tv_tax.getContext(), R.attr.mutedText));
        tv_tax.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_tax.setClickable(false);
    }
    
    /**
     * Marks a failed fetch through the selected flag and shows a warning icon. Clickability is
     * left as it was, so the user can tap to retry.
     */
    private void setTaxViewErrorView() {
        tv_tax.setSelected(true);
        tv_tax.setText(getString(R.string.ID_TaxUpdateFailed));
        tv_tax.setTextColor(CommonUtils.getColorFromAttr(tv_tax.getContext(), R.attr.error));
        tv_tax.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_button_alert_warning, 0);
    }
    
    /**
     * Resets the tax view to its unloaded, tappable label, but only when the tax row is expanded;
     * a collapsed row is left alone.
     */
    private void resetTaxStatus() {
        if (tv_tax_title.getVisibility() == View.VISIBLE) {
            tv_tax.setTag(null);
            tv_tax.setSelected(false);
            tv_tax.setClickable(true);
            tv_tax.setTextColor(CommonUtils.getColorFromAttr(tv_tax.getContext(), R.attr.mutedText));
            tv_tax.setText(getString(R.string.ID_Tax));
            tv_tax.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_button_info_default, 0);
            tv_tax.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Puts back the label stored in the button's tag by setPaymentStatus or setPurchaseQuantity.
     */
    private void resetSubmitBtnState() {
        btn_submit.setText((String) btn_submit.getTag());
        btn_submit.setEnabled(true);
    }
    
    /**
     * Returns the hint without the More link: a fixed tip when a test card is selected, otherwise
     * a sentence built around the submit button's current label.
     */
    private SpannableStringBuilder getHintNoMoreText(Activity activity, HubInfo info) {
        if (info.getPayInfo().isTestCard()) {
            return DexSpannable.with(activity)
                    .apply(StringUtils.getString(R.string.ID_TestCardSelectedTips))
                    .build();
        } else {
            return Tools.getSelectPaymentMethodHintText(activity, StringUtils.format(R.string.ID_PaymentSelectedTips, btn_submit.getText()));
        }
    }
    
    /**
     * True only when the region is supported and no bonus receiver row is shown, so the divider
     * appears just when neither of those rows follows the payment row.
     */
    private boolean isPurchaseDividerVisible(HubInfo info) {
        return !info.isNotSupportRegion() && !info.isBonusReceiverSetupAvailable();
    }
}
