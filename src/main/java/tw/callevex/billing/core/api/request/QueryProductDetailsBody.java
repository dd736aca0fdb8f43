/*
 * Builds a request listing product ids, with no uid or login key.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

public class QueryProductDetailsBody extends ClientSignature {

    @SerializedName("productIds")
    private String[] productIds;

    public static QueryProductDetailsBody create(String... productIds) {
        QueryProductDetailsBody body = new QueryProductDetailsBody();
        // The varargs array is kept, not copied; passing no ids gives an empty array.
        body.productIds = productIds;
        return body;
    }
}
