package tw.callevex.billing.core.https;

import org.reactivestreams.Subscription;

public class RetrofitHelper {

    public static <T> T asApi(Class<T> service) {
        return RetrofitServiceHub.create(service);
    }

    /**
     * Keeps the work of this tag running when RetrofitServiceHub.clearAllDisposable(false) cancels
     * the rest.
     */
    public static void addIgnoreDisposable(String tag) {
        RetrofitServiceHub.addIgnore(tag);
    }

    /**
     * Cancels the running work of this tag.
     */
    public static void removeIgnoreDisposable(String tag) {
        RetrofitServiceHub.removeIgnore(tag);
    }

    public static void register(String tag, Subscription subscription) {
        RetrofitServiceHub.put(tag, subscription);
    }

    public static void unregister(String tag, Subscription subscription) {
        RetrofitServiceHub.remove(tag, subscription);
    }
}
