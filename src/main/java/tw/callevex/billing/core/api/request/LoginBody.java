/*
 * Builds a login request from a login type and a token. It carries no uid or login key, since it
 * extends ClientSignature and not LoginVerifyBody.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.enums.LoginType;

public class LoginBody extends ClientSignature {

    @SerializedName("loginType")
    private LoginType type;

    @SerializedName("token")
    private String token;

    public static LoginBody create(LoginType type, String token) {
        LoginBody body = new LoginBody();
        body.type = type;
        body.token = token;
        return body;
    }
}
