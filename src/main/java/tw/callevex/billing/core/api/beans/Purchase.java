/*
 * Maps one purchase record from JSON through Gson; parse builds it, and only the token, purchase
 * state and consumption state are exposed to callers.
 */
package tw.callevex.billing.core.api.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tw.callevex.billing.libs.utils.GSonUtils;

public class Purchase implements Serializable {

    @SerializedName("orderId")
    private String id;

    @SerializedName("productId")
    private String pid;

    @SerializedName("kind")
    private String kind;

    @SerializedName("quantity")
    private double qty;

    @SerializedName("regionCode")
    private String regionCode;

    @SerializedName("purchaseType")
    private int purchaseType;

    @SerializedName("developerPayload")
    private String defineMsg;

    @SerializedName("purchaseTimeMillis")
    private String purchaseTimeMillis;

    @SerializedName("purchaseToken")
    private String token;

    /**
     * Defaults to 2, which stays in place when the JSON has no purchaseState key, because Gson
     * keeps field initializers when it uses the implicit no-argument constructor.
     */
    @SerializedName("purchaseState")
    private int purchaseState = 2;

    @SerializedName("consumptionState")
    private int consumptionState;

    @SerializedName("acknowledgementState")
    private int acknowledgementState;


    public String getToken() {
        return token;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public int getConsumptionState() {
        return consumptionState;
    }

    /**
     * Delegates to GSonUtils.jsonToObject, which decides the result for bad or empty input.
     */
    public static Purchase parse(String strBean) {
        return GSonUtils.jsonToObject(strBean, Purchase.class);
    }
}
