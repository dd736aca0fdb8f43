package tw.callevex.billing.core.beans.platform.core.signin;

import android.content.Intent;

import java.io.Serializable;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.constants.ExtraConstants;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * Why a sign-in screen ended without a sign-in, carried in its result under "sign_in_exception".
 */
public class WebSignInException extends GeneralException {

    public WebSignInException(int code) {
        super(code);
    }

    public static Intent getResult(int code) {
        return getResult(new WebSignInException(code));
    }

    public static Intent getResult(GeneralException e) {
        Intent intent = new Intent();
        intent.putExtra(ExtraConstants.EXTRAS_SIGN_IN_EXCEPTION, e);
        return intent;
    }

    /**
     * The error of a result; a result without one is a cancel (-11).
     */
    public static GeneralException parse(Intent result) {
        Serializable e = result == null ? null : result.getSerializableExtra(ExtraConstants.EXTRAS_SIGN_IN_EXCEPTION);
        return e instanceof GeneralException ? (GeneralException) e : new WebSignInException(StatusCode.SIGN_IN_CANCELLED);
    }
}
