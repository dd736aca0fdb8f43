/*
 * A PayResponse whose result field is read as a Pay.
 */
package tw.callevex.billing.core.api.response.pay;

import tw.callevex.billing.core.api.beans.Pay;

public class DepositResponse extends PayResponse<Pay> {
}
