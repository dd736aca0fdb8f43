package tw.callevex.billing.core.beans;

import java.io.Serializable;
import java.util.List;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;

/**
 * An account's payments and the payment groups it may add.
 */
public class PayMethodSetting implements Serializable {

    private Account account;

    private List<PayGroup> payGroups;

    public Account getAccount() {
        return account;
    }

    /**
     * The account's payments, its play points first (DataBaseManager orders the account's list).
     */
    public List<PaymentInfo> getPayments() {
        return account.getPaymentList();
    }

    public List<PayGroup> getPayGroups() {
        return payGroups;
    }

    /**
     * Whether the account's play points may be topped up.
     */
    public boolean isEnableRecharge() {
        return account.getPointPay() != null && account.getPointPay().isEnableRecharge();
    }

    public static PayMethodSetting create(Account account, List<PayGroup> payGroups) {
        PayMethodSetting bean = new PayMethodSetting();
        bean.account = account;
        bean.payGroups = payGroups;
        return bean;
    }
}
