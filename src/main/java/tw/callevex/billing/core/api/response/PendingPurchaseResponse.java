/*
 * A status response with a list of purchases. getPendingPurchase returns a new empty list when the
 * field is absent, so it never returns null.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.core.api.beans.Purchase;

public class PendingPurchaseResponse extends ApiResponse {

    @SerializedName("purchases")
    private List<Purchase> purchases;

    public List<Purchase> getPendingPurchase() {
        return purchases != null ? purchases : new ArrayList<Purchase>();
    }
}
