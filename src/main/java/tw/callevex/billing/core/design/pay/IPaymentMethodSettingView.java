package tw.callevex.billing.core.design.pay;

import tw.callevex.billing.core.beans.PayMethodSetting;
import tw.callevex.billing.core.design.basic.view.IViewObserve;

/**
 * The list of an account's payment methods.
 */
public interface IPaymentMethodSettingView extends IViewObserve {
    void onGetPaymentMethodSettingSuccess(PayMethodSetting payMethodSetting);
}
