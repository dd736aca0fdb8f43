/*
 * Builds a signed-in purchase request from a DirectPayMeta: the product id, the quantity taken
 * from its int amount, the stored payment's pay id when there is one, and the caller's security
 * code.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.security.meta.DirectPayMeta;
import tw.callevex.billing.core.database.bean.Account;

public class PurchaseBody extends LoginVerifyBody {

    @SerializedName("productId")
    private String productId;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("payId")
    private String payId;

    @SerializedName("securityCode")
    private String code;

    public PurchaseBody(Account account) {
        super(account);
    }

    public static PurchaseBody create(DirectPayMeta meta, String code) {
        PurchaseBody body = new PurchaseBody(meta.getAccount());
        body.productId = meta.getProduct().getId();
        body.quantity = meta.getIntAmount();
        // A meta without pay info sends a null pay id instead of throwing.
        body.payId = meta.getPayInfo() != null ? meta.getPayInfo().getPayId() : null;
        body.code = code;
        return body;
    }
}
