package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a code check: how often the code was wrong so far.
 */
public class ErrorTimesResponse extends ApiResponse {

    @SerializedName("errorTimes")
    protected int errorTimes;

    public int getErrorTimes() {
        return errorTimes;
    }
}
