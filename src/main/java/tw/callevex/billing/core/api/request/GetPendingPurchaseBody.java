/*
 * Builds a request carrying only the account's uid and login key, the fields of LoginVerifyBody,
 * with nothing added.
 */
package tw.callevex.billing.core.api.request;

import tw.callevex.billing.core.database.bean.Account;

public class GetPendingPurchaseBody extends LoginVerifyBody {

    public GetPendingPurchaseBody(Account account) {
        super(account);
    }

    public static GetPendingPurchaseBody create(Account account) {
        return new GetPendingPurchaseBody(account);
    }
}
