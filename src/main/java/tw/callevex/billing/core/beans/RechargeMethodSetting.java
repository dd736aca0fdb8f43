/*
 * Pairs an account with the payment groups offered for recharging its points; create only stores
 * the two references it is given, and the getters hand them back unchanged.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;
import java.util.List;

import tw.callevex.billing.core.database.bean.Account;

/**
 * The payment groups an account may recharge points with.
 */
public class RechargeMethodSetting implements Serializable {

    private Account account;

    private List<PayGroup> payGroups;

    public Account getAccount() {
        return account;
    }

    public List<PayGroup> getPayGroups() {
        return payGroups;
    }

    public static RechargeMethodSetting create(Account account, List<PayGroup> payGroups) {
        RechargeMethodSetting bean = new RechargeMethodSetting();
        bean.account = account;
        bean.payGroups = payGroups;
        return bean;
    }
}
