package tw.callevex.billing.core.https;

import org.reactivestreams.Subscription;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.GSonUtils;

/**
 * The billing server's address and the Retrofit made for it, and the running work of the tagged
 * subscribers (SimpleSubscriber), which can be cancelled: all of it, or all but the tags kept with
 * addIgnoreDisposable.
 */
public class RetrofitServiceHub {

    private static String baseUrl;
    private static Retrofit retrofit;
    private static final Map<String, Subscription> subscriptions = new HashMap<>();
    private static final Set<String> ignored = new HashSet<>();

    /**
     * The server address, e.g. "https://billing.example/api/"; the meta-data tw.sdk.serverUrl sets
     * it at initialize.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    /**
     * Throws -2 while no server address is set.
     */
    static synchronized <T> T create(Class<T> service) {
        if (baseUrl == null) {
            throw new GeneralException(StatusCode.SDK_NOT_INITIALIZED);
        }
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(GSonUtils.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    static synchronized void put(String tag, Subscription subscription) {
        Subscription old = subscriptions.put(tag, subscription);
        if (old != null && old != subscription) {
            old.cancel();
        }
    }

    static synchronized void remove(String tag, Subscription subscription) {
        if (subscriptions.get(tag) == subscription) {
            subscriptions.remove(tag);
        }
    }

    static synchronized void addIgnore(String tag) {
        ignored.add(tag);
    }

    /**
     * Cancels the work of the tag and keeps it no longer.
     */
    static synchronized void removeIgnore(String tag) {
        ignored.remove(tag);
        Subscription subscription = subscriptions.remove(tag);
        if (subscription != null) {
            subscription.cancel();
        }
    }

    /**
     * Cancels the running work; with includeIgnored also the work kept by addIgnoreDisposable.
     */
    public static synchronized void clearAllDisposable(boolean includeIgnored) {
        for (Iterator<Map.Entry<String, Subscription>> it = subscriptions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Subscription> entry = it.next();
            if (includeIgnored || !ignored.contains(entry.getKey())) {
                entry.getValue().cancel();
                it.remove();
            }
        }
        if (includeIgnored) {
            ignored.clear();
        }
    }
}
