package tw.callevex.billing.core.beans;

import tw.callevex.billing.core.beans.security.meta.OrderMeta;

/**
 * An order that is paid on another page: its address and amount.
 */
public class RedirectMeta extends OrderMeta {

    protected double amount;

    protected String url;

    public String getUrl() {
        return url;
    }
}
