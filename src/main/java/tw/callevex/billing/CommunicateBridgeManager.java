/*
 * Runs the billing queries and purchase consumption as RxJava flows and turns each outcome into a
 * MessageResult sent through CommunicateUtils.sendMessage. This is how the listener-less calls
 * from BillingUnitySdk get their answers. Each method maps the data to a MessageResult tagged with
 * a ResultType, subscribes on the computation scheduler and delivers on the Android main thread.
 * Three of the four methods also turn errors into an API-error result. The methods return nothing,
 * so a started flow cannot be cancelled by the caller.
 */
package tw.callevex.billing;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.api.beans.Purchase;
import tw.callevex.billing.core.api.subscribers.SimpleSubscriber;
import tw.callevex.billing.core.beans.ConsumeResult;
import tw.callevex.billing.core.beans.MessageResult;
import tw.callevex.billing.core.enums.ResultType;
import tw.callevex.billing.libs.utils.CommunicateUtils;

public abstract class CommunicateBridgeManager extends ContextManager {


    /**
     * final keeps subclasses from altering the pipeline, so the result type tagging stays
     * consistent.
     */
    public final void queryProductDetails(final String[] productIds) {
        createQueryProductDetailsFlowable(productIds)
                .map(new Function<List<Product>, MessageResult>() {
                    @Override
                    public MessageResult apply(List<Product> details) throws Exception {
                        return MessageResult.create(details, ResultType.QUERY_PRODUCT_DETAILS);
                    }
                })
                .onErrorReturn(new Function<Throwable, MessageResult>() {
                    @Override
                    public MessageResult apply(Throwable throwable) throws Exception {
                        // onErrorReturn comes after map, so failures from the source and from
                        // mapping both become one error message, tagged with the same ResultType.
                        // The caller always receives one message, never a bare error.
                        return MessageResult.createApiError(throwable, ResultType.QUERY_PRODUCT_DETAILS);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<MessageResult>() {
                    @Override
                    protected void onFinish(MessageResult messageResult) {
                        super.onFinish(messageResult);
                        CommunicateUtils.sendMessage(messageResult);
                    }
                });
    }

    public final void consumePurchase(final String purchasesToken) {
        createConsumePurchaseFlowable(purchasesToken)
                .onErrorReturn(new Function<Throwable, ConsumeResult>() {
                    @Override
                    public ConsumeResult apply(Throwable throwable) throws Exception {
                        return ConsumeResult.create(purchasesToken, throwable);
                    }
                })
                .map(new Function<ConsumeResult, MessageResult>() {
                    @Override
                    public MessageResult apply(ConsumeResult consumeResult) throws Exception {
                        return consumeResult.isSuccess() ? MessageResult.create(consumeResult) : MessageResult.createApiError(consumeResult);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<MessageResult>() {
                    @Override
                    protected void onFinish(MessageResult messageResult) {
                        super.onFinish(messageResult);
                        CommunicateUtils.sendMessage(messageResult);
                    }
                });
    }

    /**
     * Package-private, so only code in tw.callevex.billing can trigger this lookup. Its result
     * carries the query-purchase-details result type.
     */
    final void queryPurchaseByToken(String purchaseToken) {
        createGetPurchaseInfoFlowable(purchaseToken)
                .map(new Function<Purchase, MessageResult>() {
                    @Override
                    public MessageResult apply(Purchase purchase) throws Exception {
                        return MessageResult.create(purchase, ResultType.QUERY_PURCHASE_DETAILS);
                    }
                })
                .onErrorReturn(new Function<Throwable, MessageResult>() {
                    @Override
                    public MessageResult apply(Throwable throwable) throws Exception {
                        return MessageResult.createApiError(throwable, ResultType.QUERY_PURCHASE_DETAILS);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<MessageResult>() {
                    @Override
                    protected void onFinish(MessageResult messageResult) {
                        super.onFinish(messageResult);
                        CommunicateUtils.sendMessage(messageResult);
                    }
                });
    }

    /**
     * There is no onErrorReturn here, so a failing source reaches the subscriber as an error and
     * no pending-purchase message is sent for it.
     */
    public final void queryPendingPurchase() {
        createQueryPendingPurchaseFlowable()
                .map(new Function<List<Purchase>, MessageResult>() {
                    @Override
                    public MessageResult apply(List<Purchase> purchaseList) throws Exception {
                        return MessageResult.create(purchaseList, ResultType.QUERY_PENDING_PURCHASE);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<MessageResult>() {
                    @Override
                    protected void onFinish(MessageResult messageResult) {
                        super.onFinish(messageResult);
                        CommunicateUtils.sendMessage(messageResult);
                    }
                });
    }
}
