/*
 * Stand-in for the part of RxJava 2 that the social modules carry under their own package
 * (com.alipay.mobile.social.rxjava), written from its callers: create, map, doOnNext,
 * debounce, throttleFirst, subscribeOn, observeOn and subscribe, with executor, io, single and
 * main-thread schedulers. Callbacks declare no checked exceptions, as the callers use them.
 */
package com.alipay.mobile.social.rxjava.plugins;

import com.alipay.mobile.social.rxjava.Scheduler;

import java.util.concurrent.Callable;

/** Makes the default schedulers: a for the single one, b for the io one. */
public final class RxJavaPlugins {
    private RxJavaPlugins() {
    }

    public static Scheduler a(Callable<Scheduler> defaultScheduler) {
        return call(defaultScheduler);
    }

    public static Scheduler b(Callable<Scheduler> defaultScheduler) {
        return call(defaultScheduler);
    }

    private static Scheduler call(Callable<Scheduler> callable) {
        try {
            Scheduler scheduler = callable.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
