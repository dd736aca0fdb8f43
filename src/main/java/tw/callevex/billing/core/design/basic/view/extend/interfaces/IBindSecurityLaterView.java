package tw.callevex.billing.core.design.basic.view.extend.interfaces;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * A screen that lets the player bind a security code later.
 */
public interface IBindSecurityLaterView extends IViewObserve {
    void onNotifyBindSecurityLaterSuccess(Account account);

    void onNotifyBindSecurityLaterFailed(GeneralException e);
}
