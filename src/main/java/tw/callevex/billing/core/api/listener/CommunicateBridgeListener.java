/*
 * Receives each MessageResult the SDK sends, such as SdkManager's purchase errors.
 */
package tw.callevex.billing.core.api.listener;

import tw.callevex.billing.core.beans.MessageResult;

public interface CommunicateBridgeListener extends BillingStateListener {
    void onMessageResult(MessageResult messageResult);
}
