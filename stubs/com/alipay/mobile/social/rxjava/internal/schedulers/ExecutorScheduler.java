/*
 * Stand-in for the part of RxJava 2 that the social modules carry under their own package
 * (com.alipay.mobile.social.rxjava), written from its callers: create, map, doOnNext,
 * debounce, throttleFirst, subscribeOn, observeOn and subscribe, with executor, io, single and
 * main-thread schedulers. Callbacks declare no checked exceptions, as the callers use them.
 */
package com.alipay.mobile.social.rxjava.internal.schedulers;

import com.alipay.mobile.social.rxjava.Scheduler;

import java.util.concurrent.Executor;

/** Runs tasks on a given executor. */
public class ExecutorScheduler extends Scheduler {
    private final Executor executor;

    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
    }

    @Override
    protected void execute(Runnable run) {
        executor.execute(run);
    }
}
