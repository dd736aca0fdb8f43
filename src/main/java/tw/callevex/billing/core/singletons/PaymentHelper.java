/*
 * Singleton relay for payment outcomes: binding a credit card, choosing a pay option, paying a
 * bill, paying with a test card, deleting a payment method and recharging. Each send method hands
 * its value to RelayHelper.send under its own action constant, and onReceive turns that action
 * back into the IPaymentSubscribe method for the same outcome on every subscriber. Most outcomes
 * come as a success and failure pair, but the test-card payment has a single finish action
 * carrying its TestCardResult.
 */
package tw.callevex.billing.core.singletons;

import tw.callevex.billing.core.beans.TestCardResult;
import tw.callevex.billing.core.beans.result.pay.BillResult;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * Payment results: bills, recharges, binding, choosing and deleting payment methods.
 */
public class PaymentHelper extends RelayHelper<PaymentHelper.IPaymentSubscribe> {
    /**
     * Marked volatile so that the double-checked locking in getInstance never hands out a
     * half-built helper.
     */
    private static volatile PaymentHelper instance = null;

    /**
     * Private, which keeps getInstance the only source, so all senders and subscribers meet on one
     * relay.
     */
    private PaymentHelper() {
    }

    public static PaymentHelper getInstance() {
        if (instance == null) {
            synchronized (PaymentHelper.class) {
                if (instance == null) {
                    instance = new PaymentHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Success and failure of one operation use distinct actions, so a subscriber's success method
     * never receives an exception.
     */
    public void sendBindCreditCardSuccess(PaymentInfo value) {
        send(Constants.INTENT_FILTER_BINDING_CREDIT_CARD, value);
    }

    public void sendBindCreditCardFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_BINDING_CREDIT_CARD_FAILED, value);
    }

    public void sendChoosePayOptionSuccess(PayOption value) {
        send(Constants.INTENT_FILTER_CHOOSE_PAY_OPTION, value);
    }

    public void sendChoosePayOptionFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_CHOOSE_PAY_OPTION_FAILED, value);
    }

    public void sendPayBillSuccess(BillResult value) {
        send(Constants.INTENT_FILTER_PAY_BILL, value);
    }

    public void sendPayBillFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_PAY_BILL_FAILED, value);
    }

    /**
     * Unlike the other outcomes this has no failure counterpart, so onPayBillWithTestCardFinish is
     * the one callback subscribers get for a test-card payment.
     */
    public void sendPayWithTestCardFinish(TestCardResult value) {
        send(Constants.INTENT_FILTER_PAY_BILL_WITH_TEST_CARD, value);
    }

    public void sendDeletePaySuccess(PaymentInfo value) {
        send(Constants.INTENT_FILTER_DELETE_PAY, value);
    }

    public void sendDeletePayFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_DELETE_PAY_FAILED, value);
    }

    public void sendRechargeSuccess(RechargeResult value) {
        send(Constants.INTENT_FILTER_RECHARGE, value);
    }

    public void sendRechargeFailed(GeneralException value) {
        send(Constants.INTENT_FILTER_RECHARGE_FAILED, value);
    }

    /**
     * Every subscriber receives the same callback, in the order subscribers() yields them. Each
     * case casts the value to the type its send method took, so the action and value must come as
     * a pair from those methods. A value of another type throws ClassCastException, and an action
     * with no case does nothing.
     */
    @Override
    protected void onReceive(String action, Object value) {
        for (IPaymentSubscribe subscribe : subscribers()) {
            switch (action) {
                case Constants.INTENT_FILTER_BINDING_CREDIT_CARD:
                    subscribe.onBindingCreditCardSuccess((PaymentInfo) value);
                    break;
                case Constants.INTENT_FILTER_BINDING_CREDIT_CARD_FAILED:
                    subscribe.onBindingCreditCardFailed((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_CHOOSE_PAY_OPTION:
                    subscribe.onChoosePayOptionSuccess((PayOption) value);
                    break;
                case Constants.INTENT_FILTER_CHOOSE_PAY_OPTION_FAILED:
                    subscribe.onChoosePayOptionFailed((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_PAY_BILL:
                    subscribe.onPayBillSuccess((BillResult) value);
                    break;
                case Constants.INTENT_FILTER_PAY_BILL_FAILED:
                    subscribe.onPayBillFailed((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_PAY_BILL_WITH_TEST_CARD:
                    subscribe.onPayBillWithTestCardFinish((TestCardResult) value);
                    break;
                case Constants.INTENT_FILTER_DELETE_PAY:
                    subscribe.onDeletePayMethodSuccess((PaymentInfo) value);
                    break;
                case Constants.INTENT_FILTER_DELETE_PAY_FAILED:
                    subscribe.onDeletePayMethodFailed((GeneralException) value);
                    break;
                case Constants.INTENT_FILTER_RECHARGE:
                    subscribe.onRechargeSuccess((RechargeResult) value);
                    break;
                case Constants.INTENT_FILTER_RECHARGE_FAILED:
                    subscribe.onRechargeFailed((GeneralException) value);
                    break;
            }
        }
    }

    /**
     * Implementations receive every callback, so each must handle all eleven, even when only one
     * outcome matters to it.
     */
    public interface IPaymentSubscribe {
        void onBindingCreditCardSuccess(PaymentInfo paymentInfo);

        void onBindingCreditCardFailed(GeneralException e);

        void onChoosePayOptionSuccess(PayOption payOption);

        void onChoosePayOptionFailed(GeneralException e);

        void onPayBillSuccess(BillResult billResult);

        void onPayBillFailed(GeneralException e);

        void onPayBillWithTestCardFinish(TestCardResult testCardResult);

        void onDeletePayMethodSuccess(PaymentInfo paymentInfo);

        void onDeletePayMethodFailed(GeneralException e);

        void onRechargeSuccess(RechargeResult rechargeResult);

        void onRechargeFailed(GeneralException e);
    }
}
