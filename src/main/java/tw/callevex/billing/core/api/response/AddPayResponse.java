package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.api.beans.Pay;

public class AddPayResponse extends ApiResponse {

    /** The page that binds a credit card. */
    @SerializedName("redirectUrl")
    private String redirectUrl;

    /** The pay added, for the other groups. */
    @SerializedName("pay")
    private Pay pay;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public Pay getPay() {
        return pay;
    }
}
