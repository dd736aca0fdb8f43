/*
 * A status response holding one Purchase under "purchase"; getPurchase returns null when the field
 * is absent.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.api.beans.Purchase;

public class GetPurchaseInfoResponse extends ApiResponse {

    @SerializedName("purchase")
    private Purchase purchase;

    public Purchase getPurchase() {
        return purchase;
    }
}
