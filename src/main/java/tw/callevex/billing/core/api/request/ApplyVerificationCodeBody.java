/*
 * The request body for applyForgotSecurityCode: the account held by a VerificationInfo together
 * with its verification type, sent under the key verificationType. Only create sets the type, so a
 * body built with the constructor alone leaves it null.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.VerificationType;

public class ApplyVerificationCodeBody extends LoginVerifyBody {

    @SerializedName("verificationType")
    private VerificationType type;

    public ApplyVerificationCodeBody(Account account) {
        super(account);
    }

    public static ApplyVerificationCodeBody create(VerificationInfo info) {
        ApplyVerificationCodeBody body = new ApplyVerificationCodeBody(info.getAccount());
        body.type = info.getType();
        return body;
    }
}
