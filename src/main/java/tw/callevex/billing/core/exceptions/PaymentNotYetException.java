package tw.callevex.billing.core.exceptions;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.beans.SdkResult;

/**
 * The order was placed but the server has not confirmed its payment while the SDK waited.
 */
public class PaymentNotYetException extends GeneralException {

    private SdkResult sdkResult;

    public PaymentNotYetException() {
        super(StatusCode.PAYMENT_CONFIRM_NOT_YET);
    }

    public void setSdkResult(SdkResult sdkResult) {
        this.sdkResult = sdkResult;
    }

    public SdkResult getSdkResult() {
        return sdkResult;
    }
}
