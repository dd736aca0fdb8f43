package tw.callevex.billing.core.api.listener;

/**
 * What BillingSdk.initialize is given to hear the SDK's results; CommunicateBridgeListener is the
 * one that receives them.
 */
public interface BillingStateListener {
}
