/*
 * Tracks an order being waited on: the account, product, order id and token that subclasses set,
 * plus a try counter and the last state the server reported. isLastTry tells when the tries have
 * reached the retry limit, and isFinish tells when the server reported the paid state.
 */
package tw.callevex.billing.core.beans.security.meta;

import java.io.Serializable;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.Account;

/**
 * An order whose payment the SDK waits for: it asks the server up to
 * Constants.WAIT_STATUES_RETRY_SIZE times (see WaitOrderRetry); state 0 is paid.
 */
public abstract class OrderMeta implements Serializable {

    protected Account account;

    protected Product product;

    protected String orderId;

    protected String token;

    private int tries;

    /**
     * Starts at 1, so a new order is not finished until a state of 0 is set.
     */
    private int state = 1;

    private boolean bindCardByRecharge;

    public Account getAccount() {
        return account;
    }

    public Product getProduct() {
        return product;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public void tryAgain() {
        tries++;
    }

    public boolean isLastTry() {
        // Becomes true once tryAgain has been called WAIT_STATUES_RETRY_SIZE times and stays true
        // after that.
        return tries >= Constants.WAIT_STATUES_RETRY_SIZE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFinish() {
        return state == 0;
    }

    public boolean isBindCardByRecharge() {
        return bindCardByRecharge;
    }

    public void setBindCardByRecharge(boolean bindCardByRecharge) {
        this.bindCardByRecharge = bindCardByRecharge;
    }
}
