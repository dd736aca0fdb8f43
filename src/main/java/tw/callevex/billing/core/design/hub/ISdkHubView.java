package tw.callevex.billing.core.design.hub;

import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * The hub: the purchase it was opened for, ready or failed, or handed to a direct recharge.
 */
public interface ISdkHubView extends IViewObserve {
    void onAssignDirectRecharge(PayOption payOption);

    void onGetHubInfo(HubInfo hubInfo);

    void onGetHubInfoFailed(GeneralException e);
}
