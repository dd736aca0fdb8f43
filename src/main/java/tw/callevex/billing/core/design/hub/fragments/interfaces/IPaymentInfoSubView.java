package tw.callevex.billing.core.design.hub.fragments.interfaces;

import tw.callevex.billing.core.api.beans.Tax;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * The payment sheet in the hub: its tax and its refreshed purchase.
 */
public interface IPaymentInfoSubView {
    void onGetTaxInfoSuccess(Tax tax);

    void onGetTaxInfoFailed(GeneralException e);

    void onRefreshHubInfoSuccess(HubInfo info);
}
