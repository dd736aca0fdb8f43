/*
 * A request body that adds no fields or methods to ClientSignature.
 */
package tw.callevex.billing.core.api.request;

public class GetSignInMetaBody extends ClientSignature {
}
