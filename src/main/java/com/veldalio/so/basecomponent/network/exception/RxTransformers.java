package com.veldalio.so.basecomponent.network.exception;

import b.a.ab;
import b.a.ag;
import b.a.ah;
import b.a.f.h;

public class RxTransformers {
    /**
     * 在IO线程订阅、主线程观察，并统一转换异常
     */
   public static <T> ah<T,T> defaultTransformer(){
       // The identity map changes no values. Subscription uses b.a.n.b_2.b() and observation uses
       // b.a.a.b.a_2.a(). Because onErrorResumeNext comes last, subscribers only ever see the
       // converted Throwable, never the original exception.
       return new ah<T, T>() {
           @Override
           public ag<T> a(ab<T> upstream) {
               return  upstream.map(new h<T, Object>(){
                   @Override
                   public  Object a(T t) throws Exception {
                       return t;
                   }
               }).subscribeOn(b.a.n.b_2.b())
               .observeOn(b.a.a.b.a_2.a()).onErrorResumeNext(new h<Throwable, ag<? extends T>>() {
                   @Override
                   public   ag<? extends T> a(Throwable throwable) throws Exception {
                       return ab.error(ExceptionConverter.convert(throwable));
                   }
               });
           }
       };
   }
}
