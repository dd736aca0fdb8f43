/*
 * Has the same shape as SecurityCodeResponse: create builds one locally from the given status code
 * and wrong-code count, with no message.
 */
package tw.callevex.billing.core.api.response;

public class VerificationCodeResponse extends ErrorTimesResponse {

    public static VerificationCodeResponse create(int code, int errorTimes) {
        VerificationCodeResponse response = new VerificationCodeResponse();
        response.code = code;
        response.errorTimes = errorTimes;
        return response;
    }
}
