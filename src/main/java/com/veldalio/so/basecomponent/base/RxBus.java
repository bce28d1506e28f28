/*
 * Process-wide event bus. post pushes any object into one serialized publish relay. Each subscribe
 * variant goes through toObservable to filter that stream by class, moves delivery onto a
 * scheduler and returns a Disposable that can be passed to unsubscribe. getInstance lazily builds
 * one shared bus with double-checked locking; the public constructor also allows separate buses,
 * each with its own relay. A publish relay keeps no history, so events posted before a
 * subscription exists never reach it.
 */
package com.veldalio.so.basecomponent.base;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

public class RxBus {
    /**
     * volatile makes the fully built bus visible to threads that read instance without taking the
     * lock in getInstance.
     */
    private volatile static RxBus instance;
    private com.jakewharton.rxrelay2.Relay<Object> subject = null;

    public RxBus() {
        // toSerialized lets post be called from several threads at once while subscribers still
        // get events one at a time.
        subject = com.jakewharton.rxrelay2.PublishRelay.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                // The second check stops two threads that both passed the first check from each
                // creating a bus.
                if (instance == null) instance = new RxBus();
            }
        }
        return instance;
    }


    public void post(Object o) {
        subject.accept(o);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType passes instances of type, subclasses included, and casts them; e.g. a posted
        // Integer reaches subscribers for Number and Object but not those for String.
        return subject.ofType(type);
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    /**
     * Null or already disposed subscriptions are ignored, so calling this twice is harmless.
     */
    public void unsubscribe(io.reactivex.disposables.Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }


    public <T> io.reactivex.disposables.Disposable subscribe2(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext) {
        return toObservable(eventType).observeOn(scheduler).subscribe(onNext);
    }

    /**
     * A relay never sends a terminal event, so the onComplete callbacks in these variants are not
     * triggered by the bus itself.
     */
    public <T> io.reactivex.disposables.Disposable subscribeFull(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext, Consumer onError, io.reactivex.functions.Action onComplete, Consumer onSubscribe) {
        return toObservable(eventType).observeOn(scheduler).subscribe(onNext, onError, onComplete, onSubscribe);
    }

    public <T> io.reactivex.disposables.Disposable subscribeWithComplete(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext, Consumer onError, io.reactivex.functions.Action onComplete) {
        return toObservable(eventType).observeOn(scheduler).subscribe(onNext, onError, onComplete);
    }

    public <T> io.reactivex.disposables.Disposable subscribeWithError(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext, Consumer onError) {
        return toObservable(eventType).observeOn(scheduler).subscribe(onNext, onError);
    }


    /**
     * The subscribeOnMain variants are the same as the scheduler variants, but they always observe
     * on io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
     */
    public <T> io.reactivex.disposables.Disposable subscribeOnMain(Class<T> eventType, Consumer<T> onNext) {
        return toObservable(eventType).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext);
    }

    public <T> io.reactivex.disposables.Disposable subscribeOnMainFull(Class<T> eventType, Consumer<T> onNext, Consumer onError, io.reactivex.functions.Action onComplete, Consumer onSubscribe) {
        return toObservable(eventType).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext, onError, onComplete, onSubscribe);
    }

    public <T> io.reactivex.disposables.Disposable subscribeOnMainWithComplete(Class<T> eventType, Consumer<T> onNext, Consumer onError, io.reactivex.functions.Action onComplete) {
        return toObservable(eventType).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext, onError, onComplete);
    }

    public <T> io.reactivex.disposables.Disposable subscribeOnMainWithError(Class<T> eventType, Consumer<T> onNext, Consumer onError) {
        return toObservable(eventType).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }

}
