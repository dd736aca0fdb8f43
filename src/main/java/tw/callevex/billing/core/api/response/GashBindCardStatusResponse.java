/*
 * A response with only ApiResponse's status code and message.
 */
package tw.callevex.billing.core.api.response;

public class GashBindCardStatusResponse extends ApiResponse {
}
