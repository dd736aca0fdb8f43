package tw.callevex.billing.core.api.beans;

import tw.callevex.billing.core.enums.LoginType;

/**
 * A sign-in in progress: the login page and key the server gave, and the kind of sign-in.
 */
public class SignInMeta extends SignInAccount {

    private LoginType type;

    public void setType(LoginType type) {
        this.type = type;
    }

    public LoginType getType() {
        return type;
    }
}
