/*
 * A status response carrying a purchase token from "purchaseToken", which ConsumeResult.create
 * copies into its result.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

public class ConsumePurchaseResponse extends ApiResponse {

    @SerializedName("purchaseToken")
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
