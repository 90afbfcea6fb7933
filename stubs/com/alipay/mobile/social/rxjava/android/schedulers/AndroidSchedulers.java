/*
 * Stand-in for the part of RxJava 2 that the social modules carry under their own package
 * (com.alipay.mobile.social.rxjava), written from its callers: create, map, doOnNext,
 * debounce, throttleFirst, subscribeOn, observeOn and subscribe, with executor, io, single and
 * main-thread schedulers. Callbacks declare no checked exceptions, as the callers use them.
 */
package com.alipay.mobile.social.rxjava.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.social.rxjava.Scheduler;

/** The main (UI) thread as a scheduler. */
public final class AndroidSchedulers {
    private static final class MainHolder {
        static final Scheduler MAIN = new Scheduler() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            protected void execute(Runnable run) {
                handler.post(run);
            }
        };
    }

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MainHolder.MAIN;
    }
}
