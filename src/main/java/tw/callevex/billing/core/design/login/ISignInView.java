package tw.callevex.billing.core.design.login;

import tw.callevex.billing.core.api.beans.SignInAccount;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * A sign-in screen: the page and key of the sign-in it was given, or why there is none.
 */
public interface ISignInView {
    void onGetSignInAccountSuccess(SignInAccount signInAccount);

    void onGetSignInAccountFailed(GeneralException e);
}
