/*
 * Request body for Apple sign-in that adds nothing to its parent, which copies the login key,
 * package name and vendor ID.
 */
package tw.callevex.billing.core.api.request;

import tw.callevex.billing.core.api.beans.SignInAccount;

public class AppleLoginBody extends ThirdPartLoginBody {

    protected AppleLoginBody(SignInAccount signInAccount) {
        super(signInAccount);
    }

    public static AppleLoginBody create(SignInAccount signInAccount) {
        return new AppleLoginBody(signInAccount);
    }
}
