/*
 * Builds a request holding only the stored account's uid and login key; it adds no fields to
 * LoginVerifyBody.
 */
package tw.callevex.billing.core.api.request;

import tw.callevex.billing.core.database.bean.Account;

public class LoginByKeyBody extends LoginVerifyBody {

    public LoginByKeyBody(Account account) {
        super(account);
    }

    public static LoginByKeyBody create(Account account) {
        return new LoginByKeyBody(account);
    }
}
