package tw.callevex.billing.core.design.basic.view.extend.interfaces;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.basic.view.IViewObserve;

/**
 * A screen that shows a stored account.
 */
public interface IAccountView extends IViewObserve {
    void onGetAccountInfoSuccess(Account account);
}
