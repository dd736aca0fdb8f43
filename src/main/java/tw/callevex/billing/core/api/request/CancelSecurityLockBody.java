/*
 * The request body for cancelSecurityCodeLock. Like ApplyVerificationCodeBody, it takes the
 * account and the verification type from a VerificationInfo, and it adds the code passed to create
 * under verificationCode. Both values are set only in create, so the constructor alone leaves them
 * null.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.VerificationType;

public class CancelSecurityLockBody extends LoginVerifyBody {

    @SerializedName("verificationType")
    private VerificationType type;

    @SerializedName("verificationCode")
    private String code;

    public CancelSecurityLockBody(Account account) {
        super(account);
    }

    public static CancelSecurityLockBody create(VerificationInfo info, String code) {
        CancelSecurityLockBody body = new CancelSecurityLockBody(info.getAccount());
        body.type = info.getType();
        body.code = code;
        return body;
    }
}
