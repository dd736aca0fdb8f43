/*
 * The request body for addPay: the account data from LoginVerifyBody plus the type value of the
 * pay option to bind. Only create sets the type, so a body built with the constructor alone sends
 * 0.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;

public class AddPayBody extends LoginVerifyBody {

    @SerializedName("type")
    private int type;

    public AddPayBody(Account account) {
        super(account);
    }

    public static AddPayBody create(Account account, PayOption option) {
        AddPayBody body = new AddPayBody(account);
        body.type = option.getTypeValue();
        return body;
    }
}
