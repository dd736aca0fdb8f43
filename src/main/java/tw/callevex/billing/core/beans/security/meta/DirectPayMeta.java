/*
 * Describes a purchase waiting to be paid: its product, quantity and account, under Unity's
 * options, which may be null. Every option getter falls back to a default when options is null.
 * The display and country methods combine the product, the account and the options. Subclasses
 * decide how the purchase is shown and may assign a payment option, which direct recharge depends
 * on.
 */
package tw.callevex.billing.core.beans.security.meta;

import android.text.TextUtils;

import java.math.BigDecimal;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.beans.Options;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.enums.LockMetaType;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.enums.PaymentGetWay;
import tw.callevex.billing.libs.utils.Tools;

/**
 * A purchase of an amount of a product, under the options Unity gave (null for none).
 */
public abstract class DirectPayMeta extends SecurityLockMeta {

    private final Options options;

    private Product product;

    /**
     * A purchase starts at a quantity of one.
     */
    private int amount = 1;

    /**
     * Starts as the options' range and can be replaced, e.g. by PayInfo with the hub's range.
     */
    private Options.Qty qty;

    private boolean needLogicQty;

    private boolean productChanged;

    public DirectPayMeta(Options options) {
        this.options = options;
        this.qty = options != null ? options.getQty() : null;
    }

    @Override
    public LockMetaType getMetaType() {
        return LockMetaType.PURCHASE;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Same value as getIntAmount, widened to double.
     */
    public double getAmount() {
        return amount;
    }

    public int getIntAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Options.Qty getQty() {
        return qty;
    }

    public void setQty(Options.Qty qty) {
        this.qty = qty;
    }

    /**
     * The amount times the product's price.
     */
    public BigDecimal getCalculateMoney() {
        // Without a product the price is 0, so the total is 0; a price of 30.5 with amount 3 gives
        // 91.5.
        double price = product != null ? product.getDoublePrice() : 0;
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(amount));
    }

    /**
     * The account's country, or the expected one before sign-in.
     */
    public CountryRegion getCountryRegion() {
        // A signed-in account decides the country; a guest, or no account at all, falls back to
        // getExpectCountryCode.
        return getSupportCountryRegion(account != null && account.getType() != LoginType.NONE
                ? account.getCountryCode() : getExpectCountryCode());
    }

    public CountryRegion getSupportCountryRegion(String countryCode) {
        // With no product yet, any country counts as supported.
        boolean isSupport = product == null || product.isSupportRegion(countryCode);
        return CountryRegion.create(account, countryCode, isSupport);
    }

    /**
     * The country Unity expects, else the first where the product is sold.
     */
    public String getExpectCountryCode() {
        String code = options != null ? options.getExpectCountryCode() : "";
        // Options with "TW" give "TW"; no options, or an empty country, give the product's first
        // country; with no product either, the result is "".
        return TextUtils.isEmpty(code) && product != null ? product.getFirstAccessCountryCode() : code;
    }

    /**
     * The product's currency, or the account's country's.
     */
    public String getCurrencyCode() {
        String code = product != null ? product.getCurrencyCode() : "";
        // Only consulted when the product gives no currency; with no account as well, the code
        // stays empty.
        if (TextUtils.isEmpty(code) && account != null) {
            code = Tools.getCurrencyCode(account.getCountryCode());
        }
        return code;
    }

    public PaymentGetWay getGetWay() {
        return options != null ? options.getGetWay() : PaymentGetWay.NONE;
    }

    public boolean isUsePaymentGetWay() {
        return getGetWay() != PaymentGetWay.NONE;
    }

    /**
     * Direct recharge applies once the get-way's option is assigned (to a signed-in account).
     */
    public boolean isAllowDirectRecharge() {
        // All three conditions must hold; with the null that getAssignPayOption returns here, the
        // result stays false unless a subclass returns an option.
        return options != null && options.isAllowDirectRecharge() && getAssignPayOption() != null;
    }

    /**
     * The option of the get-way assigned to the account, or null.
     */
    public PayOption getAssignPayOption() {
        // This base class assigns no option.
        return null;
    }

    public LoginType getLoginType() {
        return account != null ? account.getType() : LoginType.NONE;
    }

    public boolean isLock() {
        return account != null && account.isLock();
    }

    /**
     * The phone that receives the purchase's bonus, or "".
     */
    public String getDisplayBonusReceiver() {
        return account != null ? account.getBonusReceiver().getPhoneNumber() : "";
    }

    public boolean isLoggedIn() {
        // Same rule as isBonusReceiverSetupAvailable: an account signed in with any login type
        // other than NONE.
        return account != null && account.getType() != LoginType.NONE;
    }

    public boolean isNeedLogicQty() {
        return needLogicQty;
    }

    public void setNeedLogicQty(boolean needLogicQty) {
        this.needLogicQty = needLogicQty;
    }

    public boolean isProductChanged() {
        return productChanged;
    }

    public void setProductChanged(boolean productChanged) {
        this.productChanged = productChanged;
    }

    public boolean isUseAvailableAmount() {
        // Both methods need options; without them the purchase uses no available amount.
        return options != null && options.isUseAvailableAmount();
    }

    public boolean isUseOptions() {
        return options != null;
    }

    public abstract boolean isSpecifyProduct();

    public abstract String getDisplayPrice();

    public abstract String getDisplayPurchaseAmount();

    public abstract boolean isDisplayQty();
}
