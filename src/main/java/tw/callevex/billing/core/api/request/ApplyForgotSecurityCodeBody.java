/*
 * Request body for applying for a forgotten security code, built from an Account; it adds no
 * fields of its own to its parent.
 */
package tw.callevex.billing.core.api.request;

import tw.callevex.billing.core.database.bean.Account;

public class ApplyForgotSecurityCodeBody extends LoginVerifyBody {

    public ApplyForgotSecurityCodeBody(Account account) {
        super(account);
    }

    public static ApplyForgotSecurityCodeBody create(Account account) {
        return new ApplyForgotSecurityCodeBody(account);
    }
}
