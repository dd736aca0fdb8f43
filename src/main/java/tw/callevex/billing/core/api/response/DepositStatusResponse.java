package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.api.beans.Pay;

public class DepositStatusResponse extends ApiResponse {

    /** The recharged pay; null while the deposit is not paid. */
    @SerializedName("pay")
    private Pay pay;

    public Pay getPay() {
        return pay;
    }
}
