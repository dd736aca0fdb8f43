/*
 * Singleton relay for login and wait-sign-in outcomes. Each send method passes a value to
 * RelayHelper.send under an action constant, and onReceive maps that action to one ILoginSubscribe
 * method, which it calls on every subscriber in turn. Failures are split by code: the
 * server-closed code is also reported to Unity and goes to the maintenance action instead of the
 * ordinary login failure.
 */
package tw.callevex.billing.core.singletons;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.beans.MessageResult;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.ResultType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.CommunicateUtils;

/**
 * Sign-in and login results. A login refused because the server is closed (16) reaches
 * onServerMaintenance.
 */
public class LoginHelper extends RelayHelper<LoginHelper.ILoginSubscribe> {
    /**
     * Marked volatile for the double-checked locking in getInstance, where only the first callers
     * take the lock.
     */
    private static volatile LoginHelper instance = null;

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    public void sendLoginSuccess(Account value) {
        send(Constants.INTENT_FILTER_LOGIN, value);
    }

    /**
     * The action is chosen by code, so one failure reaches subscribers through either
     * onServerMaintenance or onLoginFailed, never both. For example, code 16 reaches
     * onServerMaintenance and -3 reaches onLoginFailed.
     */
    public void sendLoginFailed(GeneralException value) {
        // The server is closed (16): the screens show their maintenance notice, and the purchase fails.
        if (value.getCode() == StatusCode.伺服器關閉中) {
            // This is sent before the relay, so Unity already has the SDK_ERROR result by the time
            // subscribers are called.
            CommunicateUtils.sendMessage(MessageResult.createApiError(value, ResultType.SDK_ERROR));
        }
        send(value.getCode() == StatusCode.伺服器關閉中 ? Constants.INTENT_SERVER_MAINTENANCE : Constants.INTENT_FILTER_LOGIN_FAILED, value);
    }

    public void sendWaitSignInFinish(Account value) {
        send(Constants.INTENT_FILTER_WAIT_SIGN_IN, value);
    }

    public void sendWaitSignInFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_WAIT_SIGN_IN_FAILED, value);
    }

    /**
     * Each case casts the value to the type its send method took. A mismatched value would throw
     * ClassCastException, and an unknown action is skipped.
     */
    @Override
    protected void onReceive(String action, Object value) {
        for (ILoginSubscribe subscribe : subscribers()) {
            switch (action) {
                case Constants.INTENT_FILTER_LOGIN:
                    subscribe.onLoginSuccess((Account) value);
                    break;
                case Constants.INTENT_FILTER_LOGIN_FAILED:
                    subscribe.onLoginFailed((GeneralException) value);
                    break;
                case Constants.INTENT_SERVER_MAINTENANCE:
                    subscribe.onServerMaintenance((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_WAIT_SIGN_IN:
                    subscribe.onWaitSignInFinish((Account) value);
                    break;
                case Constants.INTENT_FILTER_WAIT_SIGN_IN_FAILED:
                    subscribe.onWaitSignInFailed((GeneralException) value);
                    break;
            }
        }
    }

    public interface ILoginSubscribe {
        void onLoginSuccess(Account account);

        void onLoginFailed(GeneralException e);

        void onServerMaintenance(GeneralException e);

        void onWaitSignInFinish(Account account);

        void onWaitSignInFailed(GeneralException e);
    }
}
