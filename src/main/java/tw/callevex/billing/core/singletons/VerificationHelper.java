/*
 * Relays verification outcomes (account lock, phone bind and unbind, security-code bind, unbind
 * and input) from whoever reports them to every registered IVerificationSubscriber. Each sendX
 * method pairs a Constants action with its value and hands both to RelayHelper.send.
 * RelayHelper.send pushes them through a BehaviorSubject. The subject's observer calls onReceive
 * on the main thread, and onReceive picks the callback by action. Senders and subscribers share
 * the single instance from getInstance, so they share one subscriber list and one subject.
 */
package tw.callevex.billing.core.singletons;

import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.VerificationException;

/**
 * Security-code and verification results. A failed code check reaches the subscribers as a
 * VerificationException; any other error is wrapped in one with its code.
 */
public class VerificationHelper extends RelayHelper<VerificationHelper.IVerificationSubscriber> {
    /**
     * volatile makes a thread that reads a non-null instance see it fully constructed, which the
     * unlocked first check in getInstance depends on.
     */
    private static volatile VerificationHelper instance = null;

    /**
     * Private so that getInstance is the only source, keeping every sender and subscriber on the
     * same list.
     */
    private VerificationHelper() {
    }

    public static VerificationHelper getInstance() {
        // The unlocked check skips synchronisation once the instance exists; the locked one below
        // stops two threads that both saw null from each building their own.
        if (instance == null) {
            synchronized (VerificationHelper.class) {
                if (instance == null) {
                    instance = new VerificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each success sender has a failure partner; the value type passed here must match the cast in
     * the matching onReceive case, or that case throws ClassCastException.
     */
    public void sendAccountLock(Account value) {
        send(Constants.INTENT_FILTER_ACCOUNT_LOCK, value);
    }

    public void sendBindPhoneSuccess(Account value) {
        send(Constants.INTENT_FILTER_BIND_PHONE, value);
    }

    public void sendBindPhoneFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_BIND_PHONE_FAILED, value);
    }

    public void sendUnBindPhoneSuccess(Account value) {
        send(Constants.INTENT_FILTER_UN_BIND_PHONE, value);
    }

    public void sendUnBindPhoneFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_UN_BIND_PHONE_FAILED, value);
    }

    public void sendBindSecurityCodeSuccess(Account value) {
        send(Constants.INTENT_FILTER_BIND_SECURITY_CODE, value);
    }

    public void sendBindSecurityCodeFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_BIND_SECURITY_CODE_FAILED, value);
    }

    public void sendUnBindSecurityCodeSuccess(Account value) {
        send(Constants.INTENT_FILTER_UN_BIND_SECURITY_CODE, value);
    }

    public void sendUnBindSecurityCodeFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_UN_BIND_SECURITY_CODE_FAILED, value);
    }

    public void sendInputSecurityCodeSuccess(SecurityLockMeta value) {
        send(Constants.INTENT_FILTER_INPUT_SECURITY_CODE, value);
    }

    public void sendInputSecurityCodeFailed(GeneralException value) {
        // Any other GeneralException is replaced by a new VerificationException carrying only its
        // code, so the cast in the INPUT_SECURITY_CODE_FAILED case holds; details beyond the code
        // are not passed on.
        send(Constants.INTENT_FILTER_INPUT_SECURITY_CODE_FAILED, value instanceof VerificationException ? value : new VerificationException(value.getCode()));
    }

    @Override
    protected void onReceive(String action, Object value) {
        // subscribers() is a copy, so a callback may unsubscribe itself mid-loop. An exception
        // from a callback is caught and logged by RelayHelper, but it ends the loop, so later
        // subscribers miss that event.
        for (IVerificationSubscriber subscribe : subscribers()) {
            // An action without a case is ignored. The casts below rely on each action always
            // being sent with the value type its sendX method declares.
            switch (action) {
                case Constants.INTENT_FILTER_ACCOUNT_LOCK:
                    subscribe.onAccountLocked((Account) value);
                    break;
                case Constants.INTENT_FILTER_BIND_PHONE:
                    subscribe.onBindPhoneSuccess((Account) value);
                    break;
                case Constants.INTENT_FILTER_BIND_PHONE_FAILED:
                    subscribe.onBindPhoneFailed((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_UN_BIND_PHONE:
                    subscribe.onUnBindPhoneSuccess((Account) value);
                    break;
                case Constants.INTENT_FILTER_UN_BIND_PHONE_FAILED:
                    subscribe.onUnBindPhoneFailed((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_BIND_SECURITY_CODE:
                    subscribe.onBindSecurityCodeSuccess((Account) value);
                    break;
                case Constants.INTENT_FILTER_BIND_SECURITY_CODE_FAILED:
                    subscribe.onBindSecurityCodeFailed((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_UN_BIND_SECURITY_CODE:
                    subscribe.onUnBindSecurityCodeSuccess((Account) value);
                    break;
                case Constants.INTENT_FILTER_UN_BIND_SECURITY_CODE_FAILED:
                    subscribe.onUnBindSecurityCodeFailed((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_INPUT_SECURITY_CODE:
                    subscribe.onInputSecurityCodeSuccess((SecurityLockMeta) value);
                    break;
                case Constants.INTENT_FILTER_INPUT_SECURITY_CODE_FAILED:
                    subscribe.onInputSecurityCodeFailed((VerificationException) value);
                    break;
            }
        }
    }

    /**
     * Every method is called on the main thread, once per event, for each subscriber registered
     * when the event is delivered.
     */
    public interface IVerificationSubscriber {
        void onAccountLocked(Account account);

        void onBindPhoneSuccess(Account account);

        void onBindPhoneFailed(GeneralException e);

        void onUnBindPhoneSuccess(Account account);

        void onUnBindPhoneFailed(GeneralException e);

        void onBindSecurityCodeSuccess(Account account);

        void onBindSecurityCodeFailed(GeneralException e);

        void onUnBindSecurityCodeSuccess(Account account);

        void onUnBindSecurityCodeFailed(GeneralException e);

        void onInputSecurityCodeSuccess(SecurityLockMeta securityLockMeta);

        void onInputSecurityCodeFailed(VerificationException e);
    }
}
