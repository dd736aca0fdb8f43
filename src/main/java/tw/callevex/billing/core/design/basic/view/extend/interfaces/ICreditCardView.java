package tw.callevex.billing.core.design.basic.view.extend.interfaces;

import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * A screen that binds a credit card through the SDK's card form.
 */
public interface ICreditCardView extends IViewObserve {
    void onVerifyCreditCardSuccess(PayOption payOption);

    void onVerifyCreditCardFailed(GeneralException e);
}
