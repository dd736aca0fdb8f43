/*
 * Snapshot of an account's country, language tag and currency code, built through create.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.libs.utils.Tools;

public class UserCurrency implements Serializable {

    private String currencyCode;

    private String country;

    private String languageTag;


    public UserCurrency() {
    }

    public static UserCurrency create(Account account) {
        UserCurrency bean = new UserCurrency();
        // Derived by Tools.getCurrencyCode from the same country code that is stored on the next
        // line.
        bean.currencyCode = Tools.getCurrencyCode(account.getCountryCode());
        bean.country = account.getCountryCode();
        bean.languageTag = account.getLanguageTag();
        return bean;

    }

}
