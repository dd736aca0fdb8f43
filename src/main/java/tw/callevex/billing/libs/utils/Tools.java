package tw.callevex.billing.libs.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;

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
}
