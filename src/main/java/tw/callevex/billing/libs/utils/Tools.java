package tw.callevex.billing.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import tw.callevex.billing.R;
import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.beans.PhoneCodeData;
import tw.callevex.billing.core.beans.security.meta.DirectPayMeta;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.BaseActivity;
import tw.callevex.billing.core.singletons.SdkHelper;

public class Tools {

    /**
     * How many of the product the account's play points pay for; 0 without points or price.
     */
    public static int getAvailableAmount(Product product, Account account) {
        PaymentInfo pointPay = account != null ? account.getPointPay() : null;
        double price = product != null ? product.getDoublePrice() : 0;
        if (pointPay == null || pointPay.getPoints() == null || price <= 0) {
            return 0;
        }
        return (int) Math.floor(pointPay.getPoints().getMoney() / price);
    }

    /**
     * The currency of a country code, e.g. "TW" gives "TWD"; "" for an unknown one.
     */
    public static String getCurrencyCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        try {
            Currency currency = Currency.getInstance(new Locale("", countryCode));
            return currency != null ? currency.getCurrencyCode() : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * E.g. "TWD 1,990" or "USD 4.99".
     */
    public static String getDisplayPrice(BigDecimal money, String currencyCode) {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMaximumFractionDigits(2);
        String price = format.format(money == null ? BigDecimal.ZERO : money);
        return TextUtils.isEmpty(currencyCode) ? price : currencyCode + " " + price;
    }

    public static String getPurchaseAmount(int amount) {
        return "x" + amount;
    }

    /**
     * Pays through the presenter of the screen the player is on.
     */
    public static void payBill(Activity activity, DirectPayMeta meta) {
        if (activity instanceof BaseActivity && ((BaseActivity<?>) activity).getPresenter() instanceof SdkPresenter) {
            ((SdkPresenter) ((BaseActivity<?>) activity).getPresenter()).payBill(meta);
        }
    }

    /**
     * The points pay's balance, e.g. "Balance: 300 Point".
     */
    public static CharSequence getBalanceText(Context context, PaymentInfo info) {
        return context.getString(R.string.ID_Balance, info.getDisplayRemainPoint());
    }

    public static CharSequence getFunOneGamesMergeHintText(Context context) {
        return context.getString(R.string.ID_MergeHint);
    }

    public static SpannableStringBuilder getSelectPaymentMethodHintText(Context context, String text) {
        return new SpannableStringBuilder(text);
    }

    /**
     * What the hub's purchase costs in points, e.g. "300 Point".
     */
    public static String getDisplaySpendPointWithTitle() {
        HubInfo info = SdkHelper.getInstance().getHubInfo();
        return getDisplayPrice(info.getCalculateMoney(), "") + " " + Constants.POINT_NAME;
    }

    /**
     * The hub's product and amount, e.g. "60 Gems x2".
     */
    public static String getDisplayPurchaseProducts() {
        HubInfo info = SdkHelper.getInstance().getHubInfo();
        return info.getProduct().getName() + " " + info.getDisplayPurchaseAmount();
    }

    /**
     * The calling codes of the SDK's list in the assets (a JSON array); none when it can't be read.
     */
    public static ArrayList<PhoneCodeData> createCountryCodes(Context context, String fileName) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            return GSonUtils.getGson().fromJson(reader, new TypeToken<ArrayList<PhoneCodeData>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.show("Tools", e.toString());
            return new ArrayList<>();
        }
    }
}
