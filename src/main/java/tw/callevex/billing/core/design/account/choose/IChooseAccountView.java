/*
 * Declares the callback a view receives once an account setting has been fetched successfully.
 */
package tw.callevex.billing.core.design.account.choose;

import tw.callevex.billing.core.beans.AccountSetting;
import tw.callevex.billing.core.design.basic.view.IViewObserve;

public interface IChooseAccountView extends IViewObserve {
    void onGetAccountSettingSuccess(AccountSetting accountSetting);
}
