package tw.callevex.billing.core.api.request;

import tw.callevex.billing.core.api.beans.SignInMeta;

/**
 * Asks whether the sign-in that the meta's login page started is done.
 */
public class GoogleLoginBody extends ThirdPartLoginBody {

    protected GoogleLoginBody(SignInMeta signInMeta) {
        super(signInMeta);
    }

    public static GoogleLoginBody create(SignInMeta signInMeta) {
        return new GoogleLoginBody(signInMeta);
    }
}
