package tw.callevex.billing.core.beans.security.meta;

import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.enums.LockMetaType;

/**
 * The account in the hub proves it is its player by its security code.
 */
public class VerifyIdentityInfo extends SecurityLockMeta {

    private final PaymentInfo payInfo;

    public VerifyIdentityInfo(HubInfo hubInfo) {
        this.account = hubInfo.getAccount();
        this.payInfo = hubInfo.getPayInfo();
    }

    @Override
    public LockMetaType getMetaType() {
        return LockMetaType.VERIFY_IDENTITY;
    }

    @Override
    public PaymentInfo getPayInfo() {
        return payInfo;
    }
}
