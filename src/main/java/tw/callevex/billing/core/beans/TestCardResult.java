/*
 * Reduces a BillResult to a flag and a message for the test-card screen.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;

import tw.callevex.billing.core.beans.result.pay.BillResult;

/**
 * The outcome of a payment with a test card.
 */
public class TestCardResult implements Serializable {

    private boolean success;

    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static TestCardResult create(BillResult result) {
        TestCardResult bean = new TestCardResult();
        bean.success = result.isSuccess();
        // Success gives an empty message; a failure gives the message of the bill's
        // GeneralException.
        bean.errorMessage = result.isSuccess() ? "" : result.getCause().getMessage();
        return bean;
    }
}
