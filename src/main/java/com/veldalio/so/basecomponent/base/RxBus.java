package com.veldalio.so.basecomponent.base;

import b.a.ab;
import b.a.aj;
import b.a.f.g;

public class RxBus {
    /**
     * The field is volatile so that double-checked locking gives other threads a fully constructed
     * bus.
     */
    private volatile static RxBus instance;
    private com.b.b.d_2<Object> subject = null;

    public RxBus() {
        subject = com.b.b.c_2.a().g();
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating a bus. The
     * public constructor can still build separate buses, and those do not share events with this
     * one.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) instance = new RxBus();
            }
        }
        return instance;
    }


    /**
     * Every post goes through the single subject, so all subscribers of a matching type receive
     * it.
     */
    public void post(Object o) {
        subject.accept(o);
    }

    public <T> ab<T> toObservable(Class<T> type) {
        // ofType passes only events that are instances of type, subclasses included; other posted
        // objects are skipped for this stream.
        return subject.ofType(type);
    }

    public boolean hasObservers() {
        return subject.b();
    }

    /**
     * A null or already disposed handle is ignored, so calling this twice with the same handle is
     * harmless.
     */
    public void unsubscribe(b.a.c.c_2 subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }


    /**
     * Each subscribe helper returns the only handle to the subscription, because the bus keeps no
     * reference. Pass it to unsubscribe to stop delivery.
     */
    public <T> b.a.c.c_2 subscribe2(Class<T> eventType, aj scheduler, g<T> onNext) {
        return toObservable(eventType).observeOn(scheduler).subscribe(onNext);
    }

    public <T> b.a.c.c_2 subscribeFull(Class<T> eventType, aj scheduler, g<T> onNext, g onError, b.a.f.a_2 onComplete, g onSubscribe) {
        return toObservable(eventType).observeOn(scheduler).subscribe(onNext, onError, onComplete, onSubscribe);
    }

    public <T> b.a.c.c_2 subscribeWithComplete(Class<T> eventType, aj scheduler, g<T> onNext, g onError, b.a.f.a_2 onComplete) {
        return toObservable(eventType).observeOn(scheduler).subscribe(onNext, onError, onComplete);
    }

    public <T> b.a.c.c_2 subscribeWithError(Class<T> eventType, aj scheduler, g<T> onNext, g onError) {
        return toObservable(eventType).observeOn(scheduler).subscribe(onNext, onError);
    }


    /**
     * The subscribeOnMain variants are the same as the scheduler variants, but they always observe
     * on b.a.a.b.a_2.a().
     */
    public <T> b.a.c.c_2 subscribeOnMain(Class<T> eventType, g<T> onNext) {
        return toObservable(eventType).observeOn(b.a.a.b.a_2.a()).subscribe(onNext);
    }

    public <T> b.a.c.c_2 subscribeOnMainFull(Class<T> eventType, g<T> onNext, g onError, b.a.f.a_2 onComplete, g onSubscribe) {
        return toObservable(eventType).observeOn(b.a.a.b.a_2.a()).subscribe(onNext, onError, onComplete, onSubscribe);
    }

    public <T> b.a.c.c_2 subscribeOnMainWithComplete(Class<T> eventType, g<T> onNext, g onError, b.a.f.a_2 onComplete) {
        return toObservable(eventType).observeOn(b.a.a.b.a_2.a()).subscribe(onNext, onError, onComplete);
    }

    public <T> b.a.c.c_2 subscribeOnMainWithError(Class<T> eventType, g<T> onNext, g onError) {
        return toObservable(eventType).observeOn(b.a.a.b.a_2.a()).subscribe(onNext, onError);
    }

}
