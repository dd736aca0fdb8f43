/*
 * A status response with two lists of Pay and the updateRechargePays flag, which stays false when
 * the field is absent.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.core.api.beans.Pay;

public class DeletePayResponse extends ApiResponse {

    @SerializedName("pays")
    private List<Pay> pays;

    @SerializedName("rechargePays")
    private List<Pay> rechargePays;

    @SerializedName("updateRechargePays")
    private boolean updateRechargePays;

    public boolean isEnableUpdateRechargePays() {
        return updateRechargePays;
    }

    /**
     * A missing list comes back as a new empty list on each call, so adding to it changes nothing
     * stored.
     */
    public List<Pay> getPays() {
        return pays != null ? pays : new ArrayList<Pay>();
    }

    public List<Pay> getRechargePays() {
        return rechargePays != null ? rechargePays : new ArrayList<Pay>();
    }
}
