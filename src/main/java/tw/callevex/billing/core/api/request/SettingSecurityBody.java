/*
 * Builds a signed-in request that sets the security code. The verification type and code are not
 * passed in; create reads them from the account when it runs.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.VerificationType;

/**
 * A new security code; with the e-mail code that was checked for it (a forgotten code's), if any.
 */
public class SettingSecurityBody extends LoginVerifyBody {

    @SerializedName("securityCode")
    private String code;

    @SerializedName("verificationType")
    private VerificationType verificationType;

    @SerializedName("verificationCode")
    private String verificationCode;

    public SettingSecurityBody(Account account) {
        super(account);
    }

    public static SettingSecurityBody create(Account account, String code) {
        SettingSecurityBody body = new SettingSecurityBody(account);
        body.code = code;
        // These are the account's values at the moment create runs, so later changes to the
        // account are not sent with this body.
        body.verificationType = account.getVerificationType();
        body.verificationCode = account.getVerificationCode();
        return body;
    }
}
