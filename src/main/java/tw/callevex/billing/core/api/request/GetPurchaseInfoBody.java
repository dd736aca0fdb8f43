/*
 * Builds a request with just a purchase token, sent as "purchaseToken". Unlike the LoginVerifyBody
 * subclasses, it carries no uid or login key.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

public class GetPurchaseInfoBody extends ClientSignature {

    @SerializedName("purchaseToken")
    private String token;

    public static GetPurchaseInfoBody create(String token) {
        GetPurchaseInfoBody body = new GetPurchaseInfoBody();
        body.token = token;
        return body;
    }
}
