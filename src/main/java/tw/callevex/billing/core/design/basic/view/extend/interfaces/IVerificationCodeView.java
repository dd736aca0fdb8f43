package tw.callevex.billing.core.design.basic.view.extend.interfaces;

import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * A screen where the player enters a code sent by e-mail or SMS.
 */
public interface IVerificationCodeView extends IViewObserve {
    void onApplyVerificationCodeSuccess();

    void onApplyVerificationCodeFailed(GeneralException e);

    void onCheckVerificationCodeSuccess(VerificationInfo info);

    void onCheckVerificationCodeFailed(GeneralException e);

    void onVerifyCodeRestrictionsLifted();
}
