/*
 * Purchase kinds; Gson writes and reads them as INAPP and SUBS.
 */
package tw.callevex.billing.core.enums;

import com.google.gson.annotations.SerializedName;

public enum PurchaseType {

    @SerializedName("INAPP")
    IN_APP,

    @SerializedName("SUBS")
    SUBSCRIBE,
}
