/*
 * Callbacks for the result of checking a phone number before binding: success carries the
 * verification info and failure carries the exception.
 */
package tw.callevex.billing.core.design.account.bind;

import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;

public interface IBindingPhoneView extends IViewObserve {

    //檢查手機號碼成功
    void onCheckPhoneNumberSuccess(VerificationInfo verificationInfo);

    void onCheckPhoneNumberFailed(GeneralException exception);
}
