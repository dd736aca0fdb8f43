/*
 * Holds Unity's purchase options, read with Gson from the JSON text given to parse; a field
 * missing from the JSON keeps the default set here. The getters turn the raw values into what the
 * purchase flow uses: the get-way's integer becomes a PaymentGetWay and a missing country becomes
 * an empty string. Qty gives the allowed range of quantities.
 */
package tw.callevex.billing.core.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tw.callevex.billing.core.enums.PaymentGetWay;
import tw.callevex.billing.libs.utils.GSonUtils;

/**
 * A purchase's options, as Unity gives them in JSON, e.g.
 * {"qty":{"min":1,"max":10},"paymentGetWay":8,"useAvailableAmount":true,"allowDirectRecharge":false,"expectCountry":"TW"}.
 */
public class Options implements Serializable {

    @SerializedName("qty")
    private Qty qty;

    @SerializedName("paymentGetWay")
    private int paymentGetWay = PaymentGetWay.NONE.getValue();

    @SerializedName("useAvailableAmount")
    private boolean useAvailableAmount;

    @SerializedName("allowDirectRecharge")
    private boolean allowDirectRecharge;

    @SerializedName("expectCountry")
    private String expectCountry;

    /**
     * null for no options: an empty text or one that isn't such JSON.
     */
    public static Options parse(String json) {
        return TextUtils.isEmpty(json) ? null : GSonUtils.jsonToObject(json, Options.class);
    }

    public Qty getQty() {
        return qty;
    }

    public PaymentGetWay getGetWay() {
        return PaymentGetWay.findGetWayByValue(paymentGetWay);
    }

    public boolean isUseAvailableAmount() {
        return useAvailableAmount;
    }

    public boolean isAllowDirectRecharge() {
        return allowDirectRecharge;
    }

    public String getExpectCountryCode() {
        // A missing country comes back as "", never null.
        return TextUtils.isEmpty(expectCountry) ? "" : expectCountry;
    }

    public static class Qty implements Serializable {

        @SerializedName("min")
        private int min;

        @SerializedName("max")
        private int max;

        public static Qty create(int min, int max) {
            Qty qty = new Qty();
            qty.min = min;
            qty.max = max;
            return qty;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public boolean isValidate() {
            // A range is valid when it starts at 1 or more and does not run backwards: min 1 with
            // max 10, and min 3 with max 3, pass; min 0, or min 5 with max 2, fail.
            return min > 0 && max >= min;
        }
    }
}
