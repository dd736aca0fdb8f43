/*
 * A status response giving an order id and the bank page URL; either one is null when its field is
 * absent.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

public class GashBindCardResponse extends ApiResponse {

    @SerializedName("orderId")
    private String orderId;

    /** The bank's 3-D verification page. */
    @SerializedName("url")
    private String url;

    public String getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }
}
