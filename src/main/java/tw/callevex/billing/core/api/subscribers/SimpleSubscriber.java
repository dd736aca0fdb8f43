/*
 * Adapts a Reactive Streams flow to two hooks that subclasses override. With a tag, the
 * subscription is registered with RetrofitHelper when it starts and unregistered on error or
 * completion; without a tag, neither step runs.
 */
package tw.callevex.billing.core.api.subscribers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.https.RetrofitHelper;
import tw.callevex.billing.libs.utils.LogUtils;

/**
 * Receives a flow's values in onFinish and its error, as a GeneralException (-3 for a network
 * failure), in onFailed. A tagged subscriber's work can be cancelled through RetrofitHelper.
 */
public class SimpleSubscriber<T> implements Subscriber<T> {

    private final String tag;
    private Subscription subscription;

    public SimpleSubscriber() {
        this(null);
    }

    public SimpleSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        if (tag != null) {
            RetrofitHelper.register(tag, s);
        }
        // Requests Long.MAX_VALUE, which Reactive Streams treats as unbounded demand, so the
        // publisher may send every value without further requests.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        // Each value goes to onFinish, and the subscription stays registered until onError or
        // onComplete.
        onFinish(t);
    }

    @Override
    public void onError(Throwable t) {
        // Unregisters before calling onFailed, so the tag is released even if onFailed throws.
        unregister();
        onFailed(GeneralException.create(t));
    }

    @Override
    public void onComplete() {
        unregister();
    }

    protected void onFinish(T t) {
    }

    protected void onFailed(GeneralException e) {
        LogUtils.show(tag, e.getCode() + " " + e.getMessage());
    }

    private void unregister() {
        if (tag != null) {
            RetrofitHelper.unregister(tag, subscription);
        }
    }
}
