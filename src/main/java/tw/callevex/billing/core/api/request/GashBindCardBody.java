/*
 * Builds the request that binds a credit card. The pay option gives the account and its type
 * value, and the card details are sent whole under "card".
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.widgets.cardform.beans.CreditCardInfo;

public class GashBindCardBody extends LoginVerifyBody {

    @SerializedName("type")
    private int type;

    @SerializedName("card")
    private CreditCardInfo card;

    public GashBindCardBody(Account account) {
        super(account);
    }

    /**
     * The card object is stored as given and serialized with its own fields.
     */
    public static GashBindCardBody create(PayOption option, CreditCardInfo card) {
        GashBindCardBody body = new GashBindCardBody(option.getAccount());
        body.type = option.getTypeValue();
        body.card = card;
        return body;
    }
}
