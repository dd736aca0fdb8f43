/*
 * Holds the outcome of one payment request on top of SdkResult: a typed result plus the product,
 * account, payment group and the next page the payment needs. Subclasses call setOrder before
 * setNextPage, because setNextPage reads the payGroupType and account that setOrder fills in.
 * Callers then use isWebPay, getWebPayMetaData and isNeedThreeDVerify to choose between the
 * provider's web page, a bank 3-D check or a plain success.
 */
package tw.callevex.billing.core.beans.result.pay;

import android.text.TextUtils;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.api.response.pay.PayResponse;
import tw.callevex.billing.core.beans.SdkResult;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.beans.security.meta.OrderMeta;
import tw.callevex.billing.core.beans.security.meta.WebPayMetaData;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.libs.utils.StringUtils;
import tw.callevex.billing.libs.utils.Tools;

public abstract class PayResult<T> extends SdkResult {

    protected T result;

    protected Product product;

    /**
     * Starts as NONE, so isWebPay stays false until setOrder receives a WebPayMetaData.
     */
    protected PayGroupType payGroupType = PayGroupType.NONE;

    protected ThreeDMeta threeDMeta;

    protected WebPayMetaData payMeta;

    protected Account account;

    public PayResult(Throwable throwable) {
        super(throwable);
    }

    public PayResult() {
        // Delegates with a null throwable, so the result carries no error.
        this(null);
    }

    public T getResult() {
        return result;
    }

    public PayGroupType getPayGroupType() {
        return payGroupType;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * Returns an empty string when no account has been set, so callers can format a price without
     * a null check; otherwise the code comes from the account's country code.
     */
    public final String getCurrencyCode() {
        if (account != null) {
            return Tools.getCurrencyCode(account.getCountryCode());
        } else {
            return "";
        }
    }

    public WebPayMetaData getWebPayMetaData() {
        return payMeta;
    }

    public ThreeDMeta getThreeDMeta() {
        return threeDMeta;
    }

    /**
     * True only when setNextPage created a 3-D meta and that meta reports itself valid.
     */
    public boolean isNeedThreeDVerify() {
        if (threeDMeta != null) {
            return threeDMeta.isValidate();
        } else {
            return false;
        }
    }

    public String getDisplayPurchaseSuccessValue() {
        return StringUtils.format("%s 購買成功", product.getName());
    }

    /**
     * These are the group types that pay on an external page; setNextPage uses this check to take
     * the web-pay branch ahead of the 3-D branch.
     */
    public boolean isWebPay() {
        switch (payGroupType) {
            case STORE:
            case UNION_PAY:
            case THIRD_PARTY_PAY:
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_DCB:
                return true;
            default:
                return false;
        }
    }

    /**
     * The account and product of an order that was waited for, and its kind of payment.
     */
    protected final void setOrder(OrderMeta meta) {
        account = meta.getAccount();
        product = meta.getProduct();
        if (meta instanceof WebPayMetaData) {
            // Other kinds of order meta leave payGroupType at whatever it already held, which is
            // NONE by default.
            payGroupType = ((WebPayMetaData) meta).getGroupType();
        }
    }

    /**
     * Where the payment goes on: the provider's page for a web pay, else the bank's 3-D page when
     * the server gave one.
     */
    protected final void setNextPage(SecurityLockMeta meta, PayResponse<?> response, ThreeDMeta.Type type) {
        if (isWebPay()) {
            payMeta = WebPayMetaData.create(meta, response);
        } else if (!TextUtils.isEmpty(response.getThreeDUrl())) {
            threeDMeta = ThreeDMeta.create(account, response, type);
        }
    }
}
