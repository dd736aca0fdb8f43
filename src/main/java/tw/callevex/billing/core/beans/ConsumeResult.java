/*
 * Pairs a purchase token with the throwable handed to SdkResult. The response factory passes null
 * as the throwable, and the other factory passes the throwable it is given.
 */
package tw.callevex.billing.core.beans;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.api.response.ConsumePurchaseResponse;

public class ConsumeResult extends SdkResult {

    @SerializedName("purchaseToken")
    private String token;

    public ConsumeResult(Throwable throwable) {
        super(throwable);
    }

    public String getToken() {
        return token;
    }

    public static ConsumeResult create(ConsumePurchaseResponse response) {
        ConsumeResult result = new ConsumeResult(null);
        // The token is read from the server's response rather than from the request.
        result.token = response.getPurchaseToken();
        return result;
    }

    public static ConsumeResult create(String token, Throwable throwable) {
        ConsumeResult result = new ConsumeResult(throwable);
        result.token = token;
        return result;
    }
}
