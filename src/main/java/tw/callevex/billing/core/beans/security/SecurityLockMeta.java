package tw.callevex.billing.core.beans.security;

import java.io.Serializable;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.enums.LockMetaType;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.singletons.SdkHelper;

/**
 * Something an account does that its security code guards (a purchase, a recharge, an identity
 * check).
 */
public abstract class SecurityLockMeta implements Serializable {

    protected Account account;

    public Account getAccount() {
        return account;
    }

    /**
     * The code the account entered last and the server took, or "".
     */
    public String getSecurityCode() {
        return account == null ? "" : SdkHelper.getInstance().getSecurityCode(account.getId());
    }

    public abstract LockMetaType getMetaType();

    /**
     * The payment used, or null.
     */
    public abstract PaymentInfo getPayInfo();

    /**
     * The code is asked of an account that has bound one.
     */
    public boolean isNeedCheckSecurity() {
        return account != null && account.isBindSecurityCode();
    }

    /**
     * A signed-in account's bonus receiver is stored (or cleared) with each payment.
     */
    public boolean isBonusReceiverSetupAvailable() {
        return account != null && account.getType() != LoginType.NONE;
    }
}
