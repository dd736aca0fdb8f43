package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.exceptions.ApiException;

/**
 * What every endpoint answers: a StatusCode (1 is OK) and a message, then its own data. A response
 * made here, not read, is OK.
 */
public class ApiResponse implements Serializable {

    @SerializedName("code")
    protected int code = StatusCode.OK;

    @SerializedName("message")
    protected String message;

    public boolean isValidate() {
        return code == StatusCode.OK;
    }

    public int getErrorCode() {
        return code;
    }

    /**
     * The code as an ApiException; also for an OK response, whose code is then 1.
     */
    public ApiException getApiException() {
        return new ApiException(code);
    }
}
