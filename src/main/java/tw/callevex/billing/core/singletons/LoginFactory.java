package tw.callevex.billing.core.singletons;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * The sign-in of each LoginType. Its platforms start the sign-in screens, which come with the
 * purchase screens; until then none is known and a sign-in fails with -10.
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
        throw new GeneralException(StatusCode.SIGN_IN_FAILED);
    }

    public interface Platform {
        void login();
    }
}
