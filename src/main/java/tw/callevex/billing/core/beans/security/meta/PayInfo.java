/*
 * Builds a purchase meta for paying the hub's purchase with one of the account's payments: create
 * copies the product, amount and range from SdkHelper's hub info. It has no Unity options, so the
 * option-based rules of DirectPayMeta take their defaults.
 */
package tw.callevex.billing.core.beans.security.meta;

import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.singletons.SdkHelper;
import tw.callevex.billing.libs.utils.Tools;

/**
 * The hub's purchase (its product and amount) paid with a chosen payment of the account.
 */
public class PayInfo extends DirectPayMeta {

    private PaymentInfo payInfo;

    private PayInfo() {
        // With null options the get-way is NONE, no available amount is used, and the expected
        // country comes from the product.
        super(null);
    }

    public static PayInfo create(PaymentInfo paymentInfo) {
        PayInfo info = new PayInfo();
        info.payInfo = paymentInfo;
        info.setAccount(paymentInfo.getAccount());
        HubInfo hubInfo = SdkHelper.getInstance().getHubInfo();
        // Without hub info the product stays null, the amount stays 1 and the range stays null.
        if (hubInfo != null) {
            info.setProduct(hubInfo.getProduct());
            info.setAmount(hubInfo.getIntAmount());
            info.setQty(hubInfo.getQty());
        }
        return info;
    }

    @Override
    public PaymentInfo getPayInfo() {
        return payInfo;
    }

    /**
     * The number last given for the bonus, shown again in the field.
     */
    public String getInputTextBonusReceiver() {
        return getDisplayBonusReceiver();
    }

    public void setBonusReceiver(String phoneNumber) {
        // Writes into the account's bonus receiver, so getDisplayBonusReceiver returns the new
        // number afterwards.
        account.getBonusReceiver().setPhoneNumber(phoneNumber);
    }

    @Override
    public boolean isSpecifyProduct() {
        return getProduct() != null;
    }

    @Override
    public String getDisplayPrice() {
        return Tools.getDisplayPrice(getCalculateMoney(), getCurrencyCode());
    }

    @Override
    public String getDisplayPurchaseAmount() {
        return Tools.getPurchaseAmount(getIntAmount());
    }

    @Override
    public boolean isDisplayQty() {
        return false;
    }
}
