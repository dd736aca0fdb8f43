package tw.callevex.billing.core.beans;

import java.io.Serializable;
import java.util.List;

import tw.callevex.billing.core.database.bean.Account;

/**
 * An account's payments and the payment groups it may add.
 */
public class PayMethodSetting implements Serializable {

    private Account account;

    private List<PayGroup> payGroups;

    public static PayMethodSetting create(Account account, List<PayGroup> payGroups) {
        PayMethodSetting bean = new PayMethodSetting();
        bean.account = account;
        bean.payGroups = payGroups;
        return bean;
    }
}
