package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;

/**
 * A request for a signed-in account: its id and login key, which the server checks.
 */
public class LoginVerifyBody extends ClientSignature {

    @SerializedName("uid")
    private String uid;

    @SerializedName("loginKey")
    private String loginKey;

    public LoginVerifyBody(Account account) {
        this.uid = account.getId();
        this.loginKey = account.getLoginKey();
    }

    public static LoginVerifyBody create(Account account) {
        return new LoginVerifyBody(account);
    }
}
