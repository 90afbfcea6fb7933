/*
 * Supplies shared Scheduler instances and wraps executors as schedulers. When the class loads,
 * each holder task is passed to RxJavaPlugins, and whatever comes back is stored in SINGLE or IO.
 * io() and single() then return those stored values unchanged. SingleHolder and IoHolder build
 * their scheduler through JVM class initialization, the first time a task's call() reads DEFAULT.
 */
package com.alipay.mobile.social.rxjava.schedulers;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.social.rxjava.Scheduler;
import com.alipay.mobile.social.rxjava.annotations.NonNull;
import com.alipay.mobile.social.rxjava.internal.schedulers.ExecutorScheduler;
import com.alipay.mobile.social.rxjava.internal.schedulers.IoScheduler;
import com.alipay.mobile.social.rxjava.internal.schedulers.SingleScheduler;
import com.alipay.mobile.social.rxjava.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Schedulers {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 默认的单线程Scheduler */
    static final Scheduler SINGLE;
    /** 默认的IO Scheduler */
    static final Scheduler IO;

    static {
        // Whatever RxJavaPlugins.a returns is stored, so single() may hand out a different
        // scheduler from the one SingleTask builds.
        SINGLE = RxJavaPlugins.a(new SingleTask());
        IO = RxJavaPlugins.b(new IOTask());
    }

    private Schedulers() {
        // Throwing here blocks instances even when the private constructor is reached by
        // reflection.
        throw new IllegalStateException("No instances!");
    }

    /**
     * 用一个已经存在的后台线程池Executor创建一个{@link Scheduler}<br>
     * @param executor an Executor from which subscription tasks will be submitted to,
     *                 <code>NonNull</code> required
     * @return  Scheduler Instance
     */
    @NonNull
    public static Scheduler from(@NonNull Executor executor) {
        // When PatchProxy reports isSupported, its result is returned instead of building a
        // scheduler.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{executor}, null, changeQuickRedirect, true,
                "from(java.util.concurrent.Executor)", new Class[]{Executor.class}, Scheduler.class);
        // No caching: two calls with the same executor give two separate ExecutorScheduler
        // objects.
        return result.isSupported ? (Scheduler) result.result : new ExecutorScheduler(executor);
    }

    /**
     * io线程的默认初始化
     * @return the shared IoScheduler instance
     */
    public static Scheduler io() {
        return IO;
    }

    /**
     * 返回一个单任务线程池Scheduler<br>
     * 这个默认的线程池是延迟启动<br>
     * @return  SingleScheduler Instance
     */
    @NonNull
    public static Scheduler single() {
        return SINGLE;
    }
    // 下面是生成默认单线程Scheduler和Io Scheduler的类定义

    /** 默认的单线程池，延迟启动 */
    static final class SingleTask implements Callable<Scheduler> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final Scheduler call() {
            // The first read of DEFAULT initializes SingleHolder, which the JVM runs once, so
            // every call returns the same SingleScheduler.
            return SingleHolder.DEFAULT;
        }
    }
    /** 默认的IO线程池，延迟启动 */
    static final class IOTask implements Callable<Scheduler> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final Scheduler call() {
            // Same one-time holder initialization as SingleTask, giving one IoScheduler.
            return IoHolder.DEFAULT;
        }
    }

    /** 定义一个延迟启动的单线程池 */
    static final class SingleHolder {
        static final Scheduler DEFAULT = new SingleScheduler();
    }
    /** 定义一个延迟启动的IO的线程池 */
    static final class IoHolder {
        static final Scheduler DEFAULT = new IoScheduler();
    }
}
