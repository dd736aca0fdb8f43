/*
 * Response to a verification-code check, adding nothing to ErrorTimesResponse.
 */
package tw.callevex.billing.core.api.response;

public class VerifyVerificationCodeResponse extends ErrorTimesResponse {
}
