package tw.callevex.billing.core.exceptions;

import java.io.IOException;

import tw.callevex.billing.R;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.libs.utils.StringUtils;

/**
 * An SDK error with its StatusCode. Subclasses give the message of their own codes.
 */
public class GeneralException extends RuntimeException {

    private final int code;

    public GeneralException(int code) {
        this(code, null);
    }

    public GeneralException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return getMessage(code);
    }

    protected String getMessage(int errorCode) {
        return StringUtils.format(StringUtils.getString(R.string.billing_error_code), errorCode);
    }

    /**
     * Any throwable as a GeneralException: itself when it is one, -3 for a network failure, -1
     * otherwise.
     */
    public static GeneralException create(Throwable throwable) {
        if (throwable instanceof GeneralException) {
            return (GeneralException) throwable;
        }
        int code = throwable instanceof IOException ? StatusCode.NET_WORK_FAILED : StatusCode.UNKNOWN;
        return new GeneralException(code, throwable);
    }
}
