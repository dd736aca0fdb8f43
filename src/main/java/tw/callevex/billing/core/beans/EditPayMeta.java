/*
 * create fills it from an account and its payment list, both kept by reference. Only the payments
 * have a getter, so the account is stored and serialized but never read through this class.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;
import java.util.List;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;

/**
 * The payments of an account that may be edited (deleted).
 */
public class EditPayMeta implements Serializable {

    private Account account;

    private List<PaymentInfo> payments;

    public List<PaymentInfo> getPayments() {
        return payments;
    }

    public static EditPayMeta create(Account account, List<PaymentInfo> payments) {
        EditPayMeta bean = new EditPayMeta();
        bean.account = account;
        bean.payments = payments;
        return bean;
    }
}
