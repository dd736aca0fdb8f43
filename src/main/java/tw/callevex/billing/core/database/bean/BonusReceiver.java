/*
 * Holds the receiver phone of one account: getPhoneNumber turns a null phone into "", while
 * isValid tells an empty number apart.
 */
package tw.callevex.billing.core.database.bean;

import android.text.TextUtils;

import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.database.sql.SqLiteObject;

/**
 * The phone number that receives an account's purchase bonus; id is the account's.
 */
public class BonusReceiver extends SqLiteObject {

    @PrimaryKey
    private String id;

    private String phoneNumber;

    public String getPhoneNumber() {
        return TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(phoneNumber);
    }

    /**
     * Only the id is set, so isValid is false until setPhoneNumber gets a non-empty number.
     */
    public static BonusReceiver create(String uid) {
        BonusReceiver receiver = new BonusReceiver();
        receiver.id = uid;
        return receiver;
    }
}
