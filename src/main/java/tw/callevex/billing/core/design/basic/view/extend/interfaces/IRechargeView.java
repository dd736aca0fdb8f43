package tw.callevex.billing.core.design.basic.view.extend.interfaces;

import tw.callevex.billing.core.beans.RechargeMethodSetting;
import tw.callevex.billing.core.beans.security.meta.RechargeInfo;
import tw.callevex.billing.core.design.basic.view.IViewObserve;

/**
 * A screen that recharges play points: the ways to recharge, and the cards of an amount.
 */
public interface IRechargeView extends IViewObserve {
    void onGetRechargeMethodSettingSuccess(RechargeMethodSetting setting);

    void onGetPointCardCatalogSuccess(RechargeInfo rechargeInfo);
}
