/*
 * Declares the callback through which a view receives the pay options fetched for a location.
 */
package tw.callevex.billing.core.design.pay.store.location;

import java.util.List;

import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.design.basic.view.IViewObserve;

public interface IChoosePayLocationView extends IViewObserve {

    void onGetPayOptionsOfLocationSuccess(List<PayOption> payOptions);

}
