/*
 * An ErrorTimesResponse that can also be built locally from a status code and a wrong-code count.
 */
package tw.callevex.billing.core.api.response;

public class SecurityCodeResponse extends ErrorTimesResponse {

    public static SecurityCodeResponse create(int code, int errorTimes) {
        SecurityCodeResponse response = new SecurityCodeResponse();
        response.code = code;
        response.errorTimes = errorTimes;
        return response;
    }
}
