package tw.callevex.billing.core.exceptions;

import tw.callevex.billing.R;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.api.response.ApiResponse;
import tw.callevex.billing.core.api.response.ErrorTimesResponse;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.libs.utils.StringUtils;

/**
 * A refused security or verification code, with how often it was wrong.
 */
public class VerificationException extends ApiException {

    private Account account;

    private int errorTimes;

    public VerificationException(int errorCode) {
        super(errorCode);
    }

    public Account getAccount() {
        return account;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    /**
     * The refusal's text, with the count of wrong codes when the answer gave one.
     */
    @Override
    protected String getMessage(int errorCode) {
        String message = super.getMessage(errorCode);
        return errorTimes > 0 ? StringUtils.format(R.string.ID_ErrorTimes, message, errorTimes) : message;
    }

    /**
     * The refusal of a response: a VerificationException when it is about the security code (30
     * to 34: none set, wrong, locked, expired, already set), else the response's ApiException, so
     * that other refusals (a pay in maintenance, a declined card) fail as themselves.
     */
    public static ApiException create(Account account, ApiResponse response) {
        if (response.getErrorCode() < StatusCode.安全碼未設定 || response.getErrorCode() > StatusCode.安全碼非首次設定) {
            return response.getApiException();
        }
        VerificationException exception = new VerificationException(response.getErrorCode());
        exception.account = account;
        if (response instanceof ErrorTimesResponse) {
            exception.errorTimes = ((ErrorTimesResponse) response).getErrorTimes();
        }
        return exception;
    }
}
