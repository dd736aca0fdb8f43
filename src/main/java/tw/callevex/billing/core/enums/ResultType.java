package tw.callevex.billing.core.enums;

/**
 * The kind of a result sent to Unity; each has the method of the SDK's GameObject that receives it.
 */
public enum ResultType {
    QUERY_PRODUCT_DETAILS("OnQueryProductDetails"),
    QUERY_PURCHASE_DETAILS("OnQueryPurchaseDetails"),
    QUERY_PENDING_PURCHASE("OnQueryPendingPurchase"),
    CONSUME_PURCHASE("OnConsumePurchase"),
    PURCHASE("OnPurchase"),
    SDK_ERROR("OnSdkError"),
    USER_CANCEL("OnUserCancel");

    private final String methodName;

    ResultType(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
