/*
 * Process-wide broadcast of language-change results: sendMessage wraps either a success or a
 * GeneralException failure in an Intent and pushes it into a BehaviorSubject. The subscription
 * created at construction delivers it on the Android main thread to every registered
 * OnLanguageChangeSubscribe. Listeners stay in a plain list until removeSubscribe, and a disposed
 * subscription is rebuilt before the next send.
 */
package tw.callevex.billing.core.singletons;

import android.content.Intent;
import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;

import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.LogUtils;

public class LanguageHelper {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LanguageHelper instance = null;
    private final String TAG = "LanguageHelper";
    private ArrayList<OnLanguageChangeSubscribe> subscribes = new ArrayList<>();
    /**
     * A BehaviorSubject replays its latest Intent to a new subscription, so re-registering after
     * disposal delivers the last event again before the new one.
     */
    private BehaviorSubject<Intent> behavior = BehaviorSubject.create();
    /**
     * Field initializers run in order, so behavior is already assigned when register is called
     * here.
     */
    private Disposable disposable = register(behavior);

    private LanguageHelper() {
    }

    public static LanguageHelper getInstance() {
        if (instance == null) {
            synchronized (LanguageHelper.class) {
                if (instance == null) {
                    instance = new LanguageHelper();
                }
            }
        }
        return instance;
    }

    private Disposable register(BehaviorSubject<Intent> behavior) {
        return behavior.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        // Exceptions from listeners are logged, not rethrown, so the stream is not
                        // terminated and later events still arrive.
                        try {
                            onReceive(intent);
                        } catch (Exception ex) {
                            LogUtils.show(TAG, ex.toString());
                        }
                    }
                }).subscribe();
    }

    private void executeAction(Intent intent) {
        if (behavior != null) {
            // Resubscribes if the stream was never set up or has been disposed, so the onNext
            // below reaches onReceive.
            boolean isClosed = disposable == null || disposable.isDisposed();
            if (isClosed) {
                disposable = register(behavior);
            }
            behavior.onNext(intent);
        }
    }

    public void subscribe(OnLanguageChangeSubscribe subscribe) {
        // Null listeners and ones already present by equals are skipped, so each listener gets one
        // callback per event.
        if (subscribe != null && !subscribes.contains(subscribe)) {
            subscribes.add(subscribe);
        }
    }

    public void removeSubscribe(OnLanguageChangeSubscribe subscribe) {
        if (subscribe != null) {
            subscribes.remove(subscribe);
        }
    }

    public void sendMessage() {
        Bundle bundle = new Bundle();

        Intent intent = new Intent("language");
        intent.putExtras(bundle);

        executeAction(intent);
    }

    public void sendMessage(GeneralException e) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("language_failed", e);

        Intent intent = new Intent("language_failed");
        intent.putExtras(bundle);

        executeAction(intent);
    }

    private void onReceive(Intent intent) {
        String action = intent.getAction();

        // Only the two actions built by sendMessage are handled; any other action is ignored.
        switch (action) {
            case "language":
                for (OnLanguageChangeSubscribe subscribe : subscribes) {
                    subscribe.onLanguageChanged();
                }
                break;
            case "language_failed":
                GeneralException e = (GeneralException) intent.getSerializableExtra("language_failed");
                for (OnLanguageChangeSubscribe subscribe : subscribes) {
                    subscribe.onLanguageChangedFailed(e);
                }
                break;
        }
    }

    abstract public static class OnLanguageChangeSubscribe {
        public abstract void onLanguageChanged();

        public abstract void onLanguageChangedFailed(GeneralException e);
    }
}
