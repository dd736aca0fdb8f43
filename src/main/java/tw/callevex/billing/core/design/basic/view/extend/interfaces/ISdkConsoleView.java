package tw.callevex.billing.core.design.basic.view.extend.interfaces;

import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.beans.security.meta.WebPayMetaData;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * What every SDK screen does for the model: the next page of a payment, the code asked of the
 * player, a payment that can't be used.
 */
public interface ISdkConsoleView extends IViewObserve {
    void onPaymentUnavailable(PaymentInfo info);

    void onNeedInputSecurityCode(SecurityLockMeta meta);

    void onNeedInputVerificationCodeInfo(VerificationInfo info);

    void onGetBindCreditCardOptionSuccess(PayOption payOption);

    void onGetBindCreditCardFailed(GeneralException e);

    void onNeedThreeDVerification(ThreeDMeta meta);

    void onGetWebPayMetaSuccess(WebPayMetaData data);

    void onGetWebPayMetaFailed(GeneralException e);

    void onNeedBindSecurityCode(Account account);
}
