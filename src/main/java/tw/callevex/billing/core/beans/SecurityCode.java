package tw.callevex.billing.core.beans;

import java.io.Serializable;

import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.Account;

/**
 * A security code the player entered and the server took, kept in memory for the account until
 * the app has been in the background too long.
 */
public class SecurityCode implements Serializable {

    private String uid;

    private String code;

    private long intoBackGroundTimeMills;

    public static SecurityCode create(Account account, String code) {
        SecurityCode securityCode = new SecurityCode();
        securityCode.uid = account.getId();
        securityCode.code = code;
        return securityCode;
    }

    public String getUid() {
        return uid;
    }

    public String getCode() {
        return code;
    }

    public void setIntoBackGroundTimeMills(long intoBackGroundTimeMills) {
        this.intoBackGroundTimeMills = intoBackGroundTimeMills;
    }

    public boolean isOverTimeLimit() {
        return intoBackGroundTimeMills > 0
                && System.currentTimeMillis() - intoBackGroundTimeMills > Constants.getIntoBackgroundTimeMills();
    }
}
