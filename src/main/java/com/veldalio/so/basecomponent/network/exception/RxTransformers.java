package com.veldalio.so.basecomponent.network.exception;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class RxTransformers {
    /**
     * 在IO线程订阅、主线程观察，并统一转换异常
     */
   public static <T> ObservableTransformer<T,T> defaultTransformer(){
       // The identity map changes no values. Subscription uses Schedulers.io() and observation uses
       // AndroidSchedulers.mainThread(). Because onErrorResumeNext comes last, subscribers only ever see the
       // converted Throwable, never the original exception.
       return new ObservableTransformer<T, T>() {
           @Override
           public ObservableSource<T> apply(Observable<T> upstream) {
               return  upstream.map(new Function<T, T>(){
                   @Override
                   public  T apply(T t) throws Exception {
                       return t;
                   }
               }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
               .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends T>>() {
                   @Override
                   public   ObservableSource<? extends T> apply(Throwable throwable) throws Exception {
                       return Observable.error(ExceptionConverter.convert(throwable));
                   }
               });
           }
       };
   }
}
