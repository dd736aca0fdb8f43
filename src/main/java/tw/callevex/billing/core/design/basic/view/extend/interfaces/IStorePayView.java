/*
 * Declares the two callbacks a view gets when it fetches store pay metadata: one carries the data
 * on success, the other the GeneralException on failure.
 */
package tw.callevex.billing.core.design.basic.view.extend.interfaces;

import tw.callevex.billing.core.beans.security.meta.StorePayMetaData;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;

public interface IStorePayView extends IViewObserve {

    void onGetStorePayMetaSuccess(StorePayMetaData storePayMetaData);

    void onGetStorePayMetaFailed(GeneralException exception);

}
