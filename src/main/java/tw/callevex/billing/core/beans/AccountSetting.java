/*
 * A serializable holder that create fills with the two values it is given; getters return them as
 * stored.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;
import java.util.List;

import tw.callevex.billing.core.database.bean.Account;

/**
 * The current account and the other stored ones.
 */
public class AccountSetting implements Serializable {

    private Account currentAccount;

    private List<Account> otherAccounts;

    public static AccountSetting create(Account currentAccount, List<Account> otherAccounts) {
        AccountSetting bean = new AccountSetting();
        bean.currentAccount = currentAccount;
        // The list is stored by reference, not copied, so later changes to it show through
        // getOtherAccounts.
        bean.otherAccounts = otherAccounts;
        return bean;
    }

    public Account getCurrentAccount() {
        return currentAccount;
    }

    public List<Account> getOtherAccounts() {
        return otherAccounts;
    }
}
