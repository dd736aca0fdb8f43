/*
 * Copies the three lock flags from the server's User into a row keyed by the user id. Its getters
 * are package-private and are read through Account's isLock, isBindSecurityCode and
 * isIgnoreSecurityLock, which treat a missing lock as all false.
 */
package tw.callevex.billing.core.database.bean;

import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.api.beans.User;
import tw.callevex.billing.core.database.sql.SqLiteObject;

/**
 * An account's security-code state, stored with the account.
 */
public class SecurityLock extends SqLiteObject {

    @PrimaryKey
    private String uid;

    private boolean lock;

    private boolean bindSecurityCode;

    private boolean ignoreSecurityLock;

    boolean isLock() {
        return lock;
    }

    boolean isBindSecurityCode() {
        return bindSecurityCode;
    }

    boolean isIgnoreSecurityLock() {
        return ignoreSecurityLock;
    }

    /**
     * Each flag is copied as the server gives it; none is derived from another.
     */
    static SecurityLock create(User user) {
        SecurityLock securityLock = new SecurityLock();
        securityLock.uid = user.getId();
        securityLock.lock = user.isLock();
        securityLock.bindSecurityCode = user.isBindSecurityCode();
        securityLock.ignoreSecurityLock = user.isIgnoreSecurityLock();
        return securityLock;
    }
}
