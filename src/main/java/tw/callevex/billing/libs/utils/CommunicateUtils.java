/*
 * Static relay for SDK results. Every message is logged, then forwarded only when the stored
 * listener is a CommunicateBridgeListener; with any other listener, or none, it is dropped.
 */
package tw.callevex.billing.libs.utils;

import tw.callevex.billing.core.api.listener.BillingStateListener;
import tw.callevex.billing.core.api.listener.CommunicateBridgeListener;
import tw.callevex.billing.core.beans.MessageResult;
import tw.callevex.billing.core.enums.ResultType;

/**
 * Hands the SDK's results to the listener given at initialize (for Unity: UnitySendMessage).
 */
public class CommunicateUtils {

    /**
     * Shared by every caller and replaced on each setListener call.
     */
    private static BillingStateListener listener;

    public static void setListener(BillingStateListener stateListener) {
        listener = stateListener;
    }

    public static void sendMessage(MessageResult messageResult) {
        LogUtils.show("CommunicateUtils", String.valueOf(messageResult));
        if (listener instanceof CommunicateBridgeListener) {
            ((CommunicateBridgeListener) listener).onMessageResult(messageResult);
        }
    }

    public static void userCancelSdk() {
        // Sends a USER_CANCEL result through the same path as any other message.
        sendMessage(MessageResult.create(null, ResultType.USER_CANCEL));
    }
}
