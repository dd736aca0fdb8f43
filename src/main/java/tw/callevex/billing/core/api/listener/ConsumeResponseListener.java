/*
 * Gets one ConsumeResult per consume call, on the main thread, failures included.
 */
package tw.callevex.billing.core.api.listener;

import tw.callevex.billing.core.beans.ConsumeResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(ConsumeResult result);
}
