package tw.callevex.billing.core.singletons;

import android.content.Intent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.libs.utils.LogUtils;

/**
 * The relay of LanguageHelper for the other helpers: each send is an Intent of a Constants action
 * with its value under the same key, handed on the main thread to each subscriber.
 */
abstract class RelayHelper<S> {
    private final String tag = getClass().getSimpleName();
    private final List<S> subscribes = new ArrayList<>();
    private final BehaviorSubject<Intent> behavior = BehaviorSubject.create();
    private Disposable disposable;

    private Disposable register() {
        return behavior.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        try {
                            onReceive(intent.getAction(), intent.getSerializableExtra(intent.getAction()));
                        } catch (Exception ex) {
                            LogUtils.show(tag, ex.toString());
                        }
                    }
                }).subscribe();
    }

    protected final synchronized void send(String action, Serializable value) {
        if (disposable == null || disposable.isDisposed()) {
            disposable = register();
        }
        Intent intent = new Intent(action);
        intent.putExtra(action, value);
        behavior.onNext(intent);
    }

    public synchronized void subscribe(S subscribe) {
        if (subscribe != null && !subscribes.contains(subscribe)) {
            subscribes.add(subscribe);
        }
    }

    public synchronized void removeSubscribe(S subscribe) {
        if (subscribe != null) {
            subscribes.remove(subscribe);
        }
    }

    /** A copy, so that a subscriber may leave while it is called. */
    protected synchronized List<S> subscribers() {
        return new ArrayList<>(subscribes);
    }

    protected abstract void onReceive(String action, Object value);
}
