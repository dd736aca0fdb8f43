/*
 * Maps the payment values the server gives to the gateways the SDK knows.
 */
package tw.callevex.billing.core.enums;

/**
 * The payment that purchaseWithPaymentGateway assigns; the values are those of PaymentType.
 */
public enum PaymentGetWay {
    NONE(-2),
    YOE_SERIAL_NO(8),
    GASH_SERIAL_NO(11);

    private final int value;

    PaymentGetWay(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order; an unmatched value falls back to NONE, so 8 gives YOE_SERIAL_NO and
     * 5 gives NONE.
     */
    public static PaymentGetWay findGetWayByValue(int value) {
        for (PaymentGetWay getWay : values()) {
            if (getWay.value == value) {
                return getWay;
            }
        }
        return NONE;
    }
}
