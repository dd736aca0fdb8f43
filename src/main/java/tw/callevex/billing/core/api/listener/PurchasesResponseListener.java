package tw.callevex.billing.core.api.listener;

import java.util.List;

import tw.callevex.billing.core.api.beans.Purchase;

public interface PurchasesResponseListener {
    /**
     * The pending purchases of the current account; empty with no account or on an error.
     */
    void onQueryPurchasesResponse(List<Purchase> purchases);
}
