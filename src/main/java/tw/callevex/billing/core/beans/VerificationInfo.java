package tw.callevex.billing.core.beans;

import java.io.Serializable;

import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.VerificationType;

/**
 * A verification code asked for an account: by e-mail for the type, or by SMS to a phone number.
 */
public class VerificationInfo implements Serializable {

    private Account account;

    private VerificationType type;

    private String phoneCode;

    private String phoneNumber;

    public static VerificationInfo create(Account account, VerificationType type) {
        VerificationInfo info = new VerificationInfo();
        info.account = account;
        info.type = type;
        return info;
    }

    public static VerificationInfo create(Account account, String phoneCode, String phoneNumber) {
        VerificationInfo info = create(account, VerificationType.SMS_BINDING_PHONE_NUMBER);
        info.phoneCode = phoneCode;
        info.phoneNumber = phoneNumber;
        return info;
    }

    public Account getAccount() {
        return account;
    }

    public VerificationType getType() {
        return type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The wait between two codes is kept per account.
     */
    public String getVerifyTimerKey() {
        return Constants.KEY_OF_VERIFY_CODE_TIMER + "_" + account.getId();
    }
}
