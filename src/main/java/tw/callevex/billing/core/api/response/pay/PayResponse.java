package tw.callevex.billing.core.api.response.pay;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.api.response.ErrorTimesResponse;

/**
 * The answer to a payment or deposit order: the order, and where it goes on (a payment page or the
 * bank's 3-D page) when it isn't paid at once; result is what was bought. A refused security code
 * comes with its count.
 */
public abstract class PayResponse<T> extends ErrorTimesResponse {

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("amount")
    private double amount;

    @SerializedName("redirectUrl")
    private String redirectUrl;

    @SerializedName("threeDUrl")
    private String threeDUrl;

    @SerializedName("product")
    private Product product;

    @SerializedName("result")
    private T result;

    public String getOrderID() {
        return orderId;
    }

    public double getAmount() {
        return amount;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getThreeDUrl() {
        return threeDUrl;
    }

    public Product getProduct() {
        return product;
    }

    public T getResult() {
        return result;
    }
}
