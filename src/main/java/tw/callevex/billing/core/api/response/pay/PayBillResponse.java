/*
 * A PayResponse whose result is a Purchase, with a purchase token added under "purchaseToken".
 */
package tw.callevex.billing.core.api.response.pay;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.api.beans.Purchase;

public class PayBillResponse extends PayResponse<Purchase> {

    @SerializedName("purchaseToken")
    private String token;

    public String getToken() {
        return token;
    }
}
