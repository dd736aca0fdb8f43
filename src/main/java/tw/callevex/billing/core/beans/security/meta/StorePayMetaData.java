/*
 * Builds the redirect data for a store payment from a payment response and the account held in a
 * security lock meta. A DepositResponse gives a recharge whose code is its order ID. Any other
 * response is handled as a bill payment whose code is its token.
 */
package tw.callevex.billing.core.beans.security.meta;

import android.text.TextUtils;

import tw.callevex.billing.core.api.response.pay.DepositResponse;
import tw.callevex.billing.core.api.response.pay.PayBillResponse;
import tw.callevex.billing.core.api.response.pay.PayResponse;
import tw.callevex.billing.core.beans.RedirectMeta;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.database.bean.Account;

public class StorePayMetaData extends RedirectMeta {

    private boolean isRecharge;

    private String code;

    public boolean isRecharge() {
        return isRecharge;
    }

    public String getCode() {
        // Never returns null: an unset or empty code comes back as an empty string.
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        return "";
    }

    public static StorePayMetaData create(SecurityLockMeta meta, PayResponse<?> payResponse) {
        Account account = meta.getAccount();

        StorePayMetaData data = new StorePayMetaData();
        data.amount = payResponse.getAmount();
        data.url = payResponse.getRedirectUrl();
        data.product = payResponse.getProduct();
        data.account = account;
        data.isRecharge = payResponse instanceof DepositResponse;
        if (data.isRecharge) {
            data.code = payResponse.getOrderID();
        } else {
            // Any response that is not a DepositResponse must be a PayBillResponse, or this cast
            // throws ClassCastException.
            data.code = ((PayBillResponse) payResponse).getToken();
        }

        return data;
    }

}
