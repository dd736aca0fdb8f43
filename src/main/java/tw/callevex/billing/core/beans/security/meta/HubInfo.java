/*
 * Holds the payment-hub state for one purchase, extending DirectPayMeta with an optional specified
 * product ID, the chosen pay option, the pay groups on offer and a re-login flag. It checks the
 * amount the user picks against the quantity limits in Options (add, reduce, custom amount). It
 * also checks the amount against the account's default payment method in getPayError, and supplies
 * display strings for price, amount and pay status. The constructor is private, so instances come
 * only from the static create methods.
 */
package tw.callevex.billing.core.beans.security.meta;

import android.text.TextUtils;

import java.util.List;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.beans.Options;
import tw.callevex.billing.core.beans.PayGroup;
import tw.callevex.billing.core.beans.PriceRange;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.enums.PayError;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.libs.utils.Tools;

public class HubInfo extends DirectPayMeta {

    private PayOption assignPayOption;

    private boolean isNeedReLogin;

    /**
     * Set only by create(String, Options); a null or empty value means no specific product, as
     * isSpecifyProduct checks.
     */
    private String productID;

    private List<PayGroup> payGroups;

    private HubInfo(Options options) {
        super(options);
    }

    public PayOption getAssignPayOption() {
        return assignPayOption;
    }

    public void setAssignPayOption(PayOption assignPayOption) {
        this.assignPayOption = assignPayOption;
    }

    public void setNeedReLogin(boolean needReLogin) {
        isNeedReLogin = needReLogin;
    }

    public boolean isNeedReLogin() {
        return isNeedReLogin;
    }

    public CountryRegion getExpectCountryRegion() {
        return getSupportCountryRegion(getExpectCountryCode());
    }

    public boolean isNotSupportRegion() {
        return !getCountryRegion().isSupport();
    }

    public List<PayGroup> getPayGroups() {
        return payGroups;
    }

    public void setPayGroups(List<PayGroup> payGroups) {
        this.payGroups = payGroups;
    }

    public String getProductID() {
        return productID;
    }

    /**
     * With no quantity limits, adding is always allowed; otherwise only while the amount is below
     * max, e.g. max 10 with amount 9 gives true and amount 10 gives false.
     */
    public boolean isEnableAdd() {
        double amount = getAmount();
        Options.Qty qty = getQty();
        if (qty == null) {
            return true;
        } else {
            return amount < qty.getMax();
        }
    }

    /**
     * With limits, reducing is allowed while the amount is above min; without limits, while it is
     * above zero. For example, amount 1 with min 1 gives false.
     */
    public boolean isEnableReduce() {
        double amount = getAmount();
        Options.Qty qty = getQty();
        if (qty != null) {
            return amount > qty.getMin();
        } else {
            return amount > 0;
        }
    }

    public boolean isEnableCustomAmount() {
        double amount = getAmount();
        Options.Qty qty = getQty();
        // Without quantity limits a custom amount is never allowed.
        if (qty != null) {
            return amount > qty.getMin() || amount < qty.getMax();
        } else {
            return false;
        }
    }

    /**
     * With no account, the result is NONE. Otherwise money = amount × unit price (e.g. 3 × 50 =
     * 150) is judged against the default payment method, and a method not enabled for use gives
     * NOT_ENABLE_USE.
     */
    public PayError getPayError() {
        Account account = getAccount();
        Product product = getProduct();
        double amount = getAmount();
        if (account != null) {
            PaymentInfo paymentInfo = account.getDefaultPay();
            double amountMoney = amount * product.getPrice().getPrice();
            PaymentType paymentType = paymentInfo.getType();
            if (paymentInfo.isEnableUse()) {
                PriceRange priceRange = paymentInfo.getPriceRange();
                double min = priceRange.getMin();
                double max = priceRange.getMax();
                switch (paymentInfo.getGroupType()) {
                    case STORE:
                    case THIRD_PARTY_PAY:
                    case THIRD_PARTY_CREDIT_CARD:
                    case THIRD_PARTY_STORE_OTC:
                    case THIRD_PARTY_E_WALLET:
                    case THIRD_PARTY_ONLINE_BANKING:
                    case THIRD_PARTY_DCB:
                        // The range is checked only when the payment type asks for it, and a bound
                        // of 0 or less is ignored. For example, with min 200 and max 0, money 150
                        // gives MIN_AMOUNT_NOT_ENOUGH and money 5000 passes.
                        if (paymentType.isPayAmountRangeChecked()) {
                            if (amountMoney < min && min > 0) {
                                return PayError.MIN_AMOUNT_NOT_ENOUGH;
                            } else if (amountMoney > max && max > 0) {
                                return PayError.OVER_AMOUNT_LIMIT;
                            }
                        }
                        return PayError.NONE;
                    // Points are checked against the balance before the range, and always, so a
                    // balance of 100 with money 150 gives INSUFFICIENT_BALANCE even if a range
                    // bound also fails.
                    case POINTS:
                        double points = paymentInfo.getPoints().getMoney();
                        if (amountMoney > points) {
                            return PayError.INSUFFICIENT_BALANCE;
                        } else if (amountMoney < min && min > 0) {
                            return PayError.MIN_AMOUNT_NOT_ENOUGH;
                        } else if (amountMoney > max && max > 0) {
                            return PayError.OVER_AMOUNT_LIMIT;
                        } else {
                            return PayError.NONE;
                        }
                    // Group types not listed above pass without any amount check.
                    default:
                        return PayError.NONE;
                }
            } else {
                return PayError.NOT_ENABLE_USE;
            }
        } else {
            return PayError.NONE;
        }
    }

    @Deprecated
    private boolean isEnableBuy() {
        return getPayError() == PayError.NONE;
    }

    public String getDisplayPayStatus() {
        PaymentInfo paymentInfo = getPayInfo();
        if (paymentInfo != null) {
            return paymentInfo.getDisplayPayStatus();
        } else {
            return "";
        }
    }

    @Override
    public boolean isSpecifyProduct() {
        return !TextUtils.isEmpty(productID);
    }

    @Override
    public String getDisplayPrice() {
        // Formats the computed total money with the currency code that comes from the account's
        // country.
        return Tools.getDisplayPrice(getCalculateMoney(), getCurrencyCode());
    }

    @Override
    public String getDisplayPurchaseAmount() {
        return Tools.getPurchaseAmount(getIntAmount());
    }

    @Override
    public boolean isDisplayQty() {
        Options.Qty qty = getQty();
        // The quantity control is shown only when limits exist and report themselves valid.
        return qty != null && qty.isValidate();
    }

    @Override
    public PaymentInfo getPayInfo() {
        // Returns null when no account is set, which getDisplayPayStatus turns into an empty
        // string.
        Account account = getAccount();
        if (account != null) {
            return account.getDefaultPay();
        } else {
            return null;
        }
    }

    public static HubInfo create(String productID, Options options) {
        // The product ID is assigned after construction, so the DirectPayMeta constructor runs
        // before it is set.
        HubInfo hubInfo = create(options);
        hubInfo.productID = productID;
        return hubInfo;
    }

    public static HubInfo create(Options options) {
        return new HubInfo(options);
    }

}
