/*
 * Builds a signed-in request that checks a verification code. The VerificationInfo gives the
 * account and the verification type, and the caller supplies the code.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.VerificationType;

public class VerifyEmailVerificationCodeBody extends LoginVerifyBody {

    @SerializedName("verificationType")
    private VerificationType type;

    @SerializedName("verificationCode")
    private String code;

    public VerifyEmailVerificationCodeBody(Account account) {
        super(account);
    }

    public static VerifyEmailVerificationCodeBody create(VerificationInfo info, String code) {
        // The uid and login key come from the account in info.
        VerifyEmailVerificationCodeBody body = new VerifyEmailVerificationCodeBody(info.getAccount());
        body.type = info.getType();
        body.code = code;
        return body;
    }
}
