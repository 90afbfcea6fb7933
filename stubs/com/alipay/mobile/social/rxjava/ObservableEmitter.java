/*
 * Stand-in for the part of RxJava 2 that the social modules carry under their own package
 * (com.alipay.mobile.social.rxjava), written from its callers: create, map, doOnNext,
 * debounce, throttleFirst, subscribeOn, observeOn and subscribe, with executor, io, single and
 * main-thread schedulers. Callbacks declare no checked exceptions, as the callers use them.
 */
package com.alipay.mobile.social.rxjava;

/** Where a source pushes its values, its error or its end; pushes after the end are dropped. */
public interface ObservableEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();

    boolean isDisposed();
}
