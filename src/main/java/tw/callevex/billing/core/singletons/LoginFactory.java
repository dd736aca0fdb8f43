package tw.callevex.billing.core.singletons;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.beans.platform.core.signin.WebSignInPlatform;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * The sign-in of each LoginType: its platform starts the sign-in screen and takes its result. A
 * type without a sign-in fails with -10.
 */
public class LoginFactory {
    private static volatile LoginFactory instance = null;

    public static LoginFactory getInstance() {
        if (instance == null) {
            synchronized (LoginFactory.class) {
                if (instance == null) {
                    instance = new LoginFactory();
                }
            }
        }
        return instance;
    }

    public Platform getPlatForm(LoginType type) {
        switch (type) {
            case GOOGLE:
            case APPLE:
                return new WebSignInPlatform(type);
        }
        throw new GeneralException(StatusCode.SIGN_IN_FAILED);
    }

    /**
     * The result of a sign-in screen that the system re-created, whose starter no longer waits.
     */
    public void sendActivityResult(LoginType type, ActivityResult result) {
        getPlatForm(type).onActivityResult(result);
    }

    public interface Platform extends ActivityResultCallback<ActivityResult> {
        void login();
    }
}
