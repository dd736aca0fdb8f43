package tw.callevex.billing.core.exceptions;

import tw.callevex.billing.core.api.response.ApiResponse;
import tw.callevex.billing.core.api.response.ErrorTimesResponse;
import tw.callevex.billing.core.database.bean.Account;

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

    public static VerificationException create(Account account, ApiResponse response) {
        VerificationException exception = new VerificationException(response.getErrorCode());
        exception.account = account;
        if (response instanceof ErrorTimesResponse) {
            exception.errorTimes = ((ErrorTimesResponse) response).getErrorTimes();
        }
        return exception;
    }
}
