/*
 * Stand-in for the part of RxJava 2 that the social modules carry under their own package
 * (com.alipay.mobile.social.rxjava), written from its callers: create, map, doOnNext,
 * debounce, throttleFirst, subscribeOn, observeOn and subscribe, with executor, io, single and
 * main-thread schedulers. Callbacks declare no checked exceptions, as the callers use them.
 */
package com.alipay.mobile.social.rxjava.internal.schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** One thread: tasks run one after another in the order given. */
public final class SingleScheduler extends ExecutorScheduler {
    public SingleScheduler() {
        super(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "RxSocialSingle");
                t.setDaemon(true);
                return t;
            }
        }));
    }
}
