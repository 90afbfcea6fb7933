/*
 * Keeps one process-wide list of RpcInterceptor objects and runs each of their pre, post and
 * exception hooks in turn around an RPC call. Adding and removing edit the list under a write lock
 * and then publish a new array snapshot, which the dispatch methods read without locking. Each
 * hook is wrapped in a Callable and handed to invokeInterceptMethod. That method runs it on the
 * calling thread when the class name is in the global list. Otherwise it submits it to that
 * phase's single-thread executor and waits at most 5 seconds. An RpcException from any hook
 * reaches the caller and skips the rest; other failures are only logged.
 */
package com.alipay.mobile.common.rpc.ext;

import android.annotation.TargetApi;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 管理框架内的所有拦截器
 *
 */
public class RpcCommonInterceptorManager {

    /**
     * Fully qualified class names whose hooks run directly on the calling thread instead of on an
     * executor; isGlobalInterceptor matches them by exact string equality.
     */
    private static final String[] globalInterceptorNames = {"com.alipay.mobile.base.rpc.impl.GlobalLoginInterceptor"};
    /**
     * Each phase has its own pool with exactly one thread and an unbounded queue, so hooks of one
     * phase run one at a time in submission order. A hook still running after its 5-second wait
     * keeps the thread busy, and the next submission waits in the queue behind it.
     */
    private ThreadPoolExecutor preHandleExecutor = new ThreadPoolExecutor(1, 1, 6L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ExtPreInterThread");
        }
    });
    private ThreadPoolExecutor postHandleExecutor = new ThreadPoolExecutor(1, 1, 6L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ExtPostInterThread");
        }
    });
    private ThreadPoolExecutor exceptionHandleExecutor = new ThreadPoolExecutor(1, 1, 6L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ExtExcepInterThread");
        }
    });
    /**
     * Only writers take this lock. Readers copy interceptorArray into a local and iterate that
     * array, which is never modified after it is published, only replaced.
     */
    private ReentrantReadWriteLock.WriteLock writeLock;
    /**
     * Stays null until the first add or remove; every reader treats null the same as an empty
     * array.
     */
    private RpcInterceptor[] interceptorArray;
    private List<RpcInterceptor> interceptors;
    private static RpcCommonInterceptorManager instance;
    private ReentrantReadWriteLock readWriteLock;

    /**
     * allowCoreThreadTimeOut exists from Android API level 9, which the constructor calls below.
     */
    @TargetApi(9)
    private RpcCommonInterceptorManager() {
        this.interceptors = new ArrayList<>();
        this.readWriteLock = new ReentrantReadWriteLock();
        this.writeLock = this.readWriteLock.writeLock();

        // Lets each pool's single core thread exit after the 6-second keep-alive when idle. If
        // this throws, it is only logged, and the threads then stay alive once started.
        try {
            this.postHandleExecutor.allowCoreThreadTimeOut(true);
            this.preHandleExecutor.allowCoreThreadTimeOut(true);
            this.exceptionHandleExecutor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            LogCatLog.e("RpcCommonInterceptorManager", "allowCoreThreadTimeOut exception", e);
        }
    }

    /**
     * Lazily created; the method is synchronized so concurrent first calls still create a single
     * instance.
     */
    public static synchronized RpcCommonInterceptorManager getInstance() {
        if (instance == null) {
            instance = new RpcCommonInterceptorManager();
        }
        return instance;
    }

    /**
     * Null is ignored. contains uses equals, so adding an interceptor already present returns
     * early, before the log line, while finally still unlocks. Insertion order becomes the order
     * in which hooks run.
     */
    public void addInterceptor(RpcInterceptor interceptor) {
        if (interceptor != null) {
            this.writeLock.lock();
            try {
                if (this.interceptors.contains(interceptor)) {
                    return;
                }
                this.interceptors.add(interceptor);
                this.interceptorArray = interceptors.toArray(new RpcInterceptor[interceptors.size()]);
            } finally {
                this.writeLock.unlock();
            }
            LogCatLog.i("RpcCommonInterceptorManager", "addInterceptor finish, interceptor is " + interceptor.getClass().getName());
        }
    }

    /**
     * Compares the exact runtime class with ==, so an instance of a subclass of interceptorClazz
     * does not count. Returns false when nothing is registered.
     */
    public boolean contains(Class<? extends RpcInterceptor> interceptorClazz) {
        RpcInterceptor[] localInterceptors = this.interceptorArray;
        if ((localInterceptors != null) && (localInterceptors.length > 0)) {
            for (RpcInterceptor tmp : localInterceptors) {
                if ((tmp != null) && (interceptorClazz == tmp.getClass())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Runs one interceptor's exception hook, from inside ExceptionHandleCallable, on either the
     * worker or the calling thread. RpcException is rethrown, so the dispatcher can surface it.
     * Any other Throwable is logged and swallowed. The cost line is logged in every case.
     */
    protected void exceptionHandle(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, RpcException rpcException, Annotation annotation, RpcInterceptor interceptor) {
        long executeStart = SystemClock.elapsedRealtime();
        try {
            interceptor.exceptionHandle(target, previousValue, reflectResult, argsTypes, method, rpcProxyArgs, rpcException, annotation);
        } catch (RpcException e) {
            throw e;
        } catch (Throwable e) {
            LogCatLog.e("RpcCommonInterceptorManager", "exceptionHandle error: " + interceptor.getClass().getName(), e);
        } finally {
            long executeEnd = SystemClock.elapsedRealtime();
            LogCatLog.i("RpcCommonInterceptorManager", "End execute exceptionHandle: " + interceptor.getClass().getName() + ", cost: " + (executeEnd - executeStart));
        }
    }

    /**
     * Always returns true, so the result says nothing about how the hooks went. An RpcException
     * from one interceptor leaves the loop at once, skipping later interceptors, and propagates to
     * the caller.
     */
    public boolean exceptionHandle(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, RpcException rpcException, Annotation annotation) {
        RpcInterceptor[] localInterceptors = this.interceptorArray;
        if ((localInterceptors != null) && (localInterceptors.length > 0)){
            try {
                for (RpcInterceptor interceptor : localInterceptors) {
                    invokeInterceptMethod(interceptor.getClass().getName(), "exceptionHandle", new ExceptionHandleCallable(target, previousValue, reflectResult, argsTypes, method, rpcProxyArgs, rpcException, annotation, interceptor), this.exceptionHandleExecutor);
                }
            } catch (RpcException e) {
                throw e;
            } catch (Throwable e) {
                LogCatLog.e("RpcCommonInterceptorManager", "exceptionHandle error", e);
            }
        } else {
            LogCatLog.w("RpcCommonInterceptorManager", "exceptionHandle. No exists interceptor");
        }
        return true;
    }

    /**
     * Returns a fixed-size view over the current snapshot array, or the shared immutable empty
     * list when nothing is registered. Later add or remove calls do not change a list already
     * returned, because they replace the array rather than editing it.
     */
    public List<RpcInterceptor> getInterceptors() {
        RpcInterceptor[] localInterceptors = this.interceptorArray;
        if ((localInterceptors != null) && (localInterceptors.length > 0)) {
            return Arrays.asList(localInterceptors);
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Measures with uptimeMillis. Example: a non-global hook that sleeps 7 s makes future.get
     * throw TimeoutException after 5000 ms. That is logged and stored in excTmp, and printMonitor
     * then reports it. The task itself is not cancelled, so it keeps running on the worker.
     */
    protected void invokeInterceptMethod(final String interName, final String methodName, final Callable interceptorHandler, ThreadPoolExecutor executor) {
        LogCatLog.i("RpcCommonInterceptorManager", "invokeInterceptMethod. Start " + methodName + ": " + interName);
        long executeStart = SystemClock.uptimeMillis();
        long elapsedTime = 0L;
        Throwable excTmp = null;
        try {
            Future future;
            // A global hook's RpcException arrives unwrapped and is rethrown by the Throwable
            // branch below.
            if (isGlobalInterceptor(interName)) {
                interceptorHandler.call();
            } else {
                // Submitted hooks that throw surface from get as ExecutionException, whose cause
                // is the hook's exception; processExecutionException unwraps it.
                future = executor.submit(interceptorHandler);
                future.get(5000L, TimeUnit.MILLISECONDS);
            }
        } catch (ExecutionException localExecutionException) {
            processExecutionException(localExecutionException);
        } catch (Throwable localThrowable) {
            // Rethrows without setting excTmp, so printMonitor in finally sees null and reports
            // nothing.
            if (localThrowable instanceof RpcException) {
                throw ((RpcException) localThrowable);
            }
            excTmp = localThrowable;
            LogCatLog.e("RpcCommonInterceptorManager", methodName + " exception. ", localThrowable);
        } finally {
            elapsedTime = SystemClock.uptimeMillis() - executeStart;
            printMonitor(elapsedTime, interName, methodName, excTmp);
        }
    }

    /**
     * Same pattern as the exception hook: RpcException is rethrown, other errors are logged and
     * swallowed, and the cost is always logged.
     */
    protected void postHandle(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, Annotation annotation, RpcInterceptor interceptor) {
        long executeStart = SystemClock.elapsedRealtime();
        try {
            interceptor.postHandle(target, previousValue, reflectResult, argsTypes, method, rpcProxyArgs, annotation);
        } catch (RpcException e) {
            throw e;
        } catch (Throwable e) {
            LogCatLog.e("RpcCommonInterceptorManager", "postHandle error: " + interceptor.getClass().getName(), e);
        } finally {
            long executeEnd = SystemClock.elapsedRealtime();
            LogCatLog.i("RpcCommonInterceptorManager", "End execute postHandle: " + interceptor.getClass().getName() + ", cost: " + (executeEnd - executeStart));
        }
    }

    /**
     * Unlike the pre and exception dispatchers, this reads the snapshot inside the try, with the
     * same handling of RpcException. It always returns true.
     */
    public boolean postHandle(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, Annotation annotation) {
        try {
            RpcInterceptor[] localInterceptors = this.interceptorArray;
            if ((localInterceptors != null) && (localInterceptors.length > 0)) {
                for (RpcInterceptor interceptor : localInterceptors) {
                    invokeInterceptMethod(interceptor.getClass().getName(), "postHandle", new PostHandleCallable(target, previousValue, reflectResult, argsTypes, method, rpcProxyArgs, annotation, interceptor), this.postHandleExecutor);
                }
            } else {
                LogCatLog.w("RpcCommonInterceptorManager", "postHandle. No exists interceptor");
            }
        } catch (RpcException e2) {
            throw e2;
        } catch (Throwable e) {
            LogCatLog.e("RpcCommonInterceptorManager", "postHandle error", e);
        }
        return true;

    }

    /**
     * Only this phase passes contextMap through to the interceptor.
     */
    protected void preHandle(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, Annotation annotation, ThreadLocal<Map<String, Object>> contextMap, RpcInterceptor interceptor) {
        long executeStart = SystemClock.elapsedRealtime();
        try {
            interceptor.preHandle(target, previousValue, reflectResult, argsTypes, method, rpcProxyArgs, annotation, contextMap);
        } catch (RpcException e) {
            throw e;
        } catch (Throwable e) {
            LogCatLog.e("RpcCommonInterceptorManager", "preHandle error: " + interceptor.getClass().getName(), e);
        } finally {
            long executeEnd = SystemClock.elapsedRealtime();
            LogCatLog.i("RpcCommonInterceptorManager", "End execute preHandle: " + interceptor.getClass().getName() + ", cost: " + (executeEnd - executeStart));
        }
    }

    /**
     * Hands the previousValue and contextMap ThreadLocal objects unchanged to PreHandleCallable.
     * On a worker thread, the interceptor's get therefore reads the worker's slot, not the
     * caller's. Always returns true.
     */
    public boolean preHandle(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, Annotation annotation, ThreadLocal<Map<String, Object>> contextMap) {
        RpcInterceptor[] localInterceptors = this.interceptorArray;
        if ((localInterceptors != null) && (localInterceptors.length > 0)) {
            try {
                for (RpcInterceptor interceptor : localInterceptors) {
                    invokeInterceptMethod(interceptor.getClass().getName(), "preHandle", new PreHandleCallable(target, previousValue, reflectResult, argsTypes, method, rpcProxyArgs, annotation, contextMap, interceptor), this.preHandleExecutor);
                }
            } catch (RpcException e) {
                throw e;
            } catch (Throwable e) {
                LogCatLog.e("RpcCommonInterceptorManager", "preHandle error", e);
            }
        } else {
            LogCatLog.w("RpcCommonInterceptorManager", "preHandle. No exists interceptor");
        }
        return true;

    }

    /**
     * Reports only when the hook took at least 1000 ms and failed with TimeoutException. Example:
     * a hook that throws IllegalStateException after 1200 ms is only logged. A timed-out hook,
     * with elapsedTime a little over 5000, is sent with all_time set to that value.
     */
    protected void printMonitor(long elapsedTime, String interName, String methodName, Throwable excTmp) {
        if (elapsedTime < 1000L || excTmp == null || !(excTmp instanceof TimeoutException)) {
            return;
        }

        try {
            Performance performance = new Performance();
            performance.setSubType("RPCINTER");
            performance.setParam1("RPCINTER");
            performance.setParam2("WARN");
            performance.setParam3("INTERCOST");
            performance.getExtPramas().put("all_time", String.valueOf(elapsedTime));
            performance.getExtPramas().put("className", interName);
            performance.getExtPramas().put("interMethod", methodName);

            // Writes the flattened record to logcat before handing it to the monitor logger; a
            // failure anywhere here is logged and swallowed.
            LogCatLog.i("RPCINTER_PERF", toLogString(performance));
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_NETWORK, performance);
        } catch (Throwable ex) {
            LogCatLog.e("RpcCommonInterceptorManager", "printMonitor error", ex);
        }
    }

    /**
     * A cause that is an RpcException is rethrown, so the caller sees the hook's own exception
     * rather than the wrapper. A null cause logs the wrapper, and any other cause is only logged.
     */
    protected void processExecutionException(ExecutionException localExecutionException) {
        Throwable e = localExecutionException.getCause();
        if (e == null) {
            LogCatLog.e("RpcCommonInterceptorManager", "processException.  ", localExecutionException);
        } else if ((e != null) && (e instanceof RpcException)) {
            throw (RpcException) e;
        } else {
            LogCatLog.e("RpcCommonInterceptorManager", "processException. other exception: ", e);
        }
    }

    /**
     * Removes the first element that is equal to the argument. The array is rebuilt even when
     * nothing was removed, so after any call it is non-null, possibly empty.
     */
    public void removeInterceptor(RpcInterceptor interceptor) {
        if (interceptor != null) {
            this.writeLock.lock();
            try {
                this.interceptors.remove(interceptor);
                this.interceptorArray = interceptors.toArray(new RpcInterceptor[interceptors.size()]);
            } finally {
                this.writeLock.unlock();
            }
            LogCatLog.w("RpcCommonInterceptorManager", "removeInterceptor finish, interceptor: " + interceptor.getClass().getName());
        }
    }

    /**
     * Produces "subType,param1,param2,param3," followed by key=value^ for each extra parameter, in
     * the map's keySet order. Example:
     * "RPCINTER,RPCINTER,WARN,INTERCOST,all_time=5003^className=X^interMethod=preHandle^", with
     * the key order depending on the map.
     */
    private static String toLogString(Performance performance) {
        StringBuffer sb = new StringBuffer();
        sb.append(performance.getSubType()).append(",");
        sb.append(performance.getParam1()).append(",");
        sb.append(performance.getParam2()).append(",");
        sb.append(performance.getParam3()).append(",");
        for (String key : performance.getExtPramas().keySet()) {
            sb.append(key + "=" + performance.getExtPramas().get(key) + "^");
        }
        return sb.toString();
    }

    /**
     * A null name is never global, and empty entries in globalInterceptorNames are skipped rather
     * than compared.
     */
    private static boolean isGlobalInterceptor(String interceptorClz) {
        if (interceptorClz != null) {
            for (String str : globalInterceptorNames) {
                if ((!TextUtils.isEmpty(str)) && (str.equals(interceptorClz))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Captures every argument so the hook can run on another thread. call delegates to the outer
     * protected exceptionHandle, so an RpcException escapes call and is wrapped by the executor's
     * future.
     */
    class ExceptionHandleCallable implements Callable<Void> {
        private final Annotation annotation;
        private final Object[] rpcProxyArgs;
        private final byte[] reflectResult;
        private final ThreadLocal<Object> previousValue;
        private final RpcException rpcException;
        private final Object target;
        private final RpcInterceptor interceptor;
        private final Method method;
        private final Class<?> argsTypes;

        ExceptionHandleCallable(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, RpcException rpcException, Annotation annotation, RpcInterceptor interceptor) {
            this.target = target;
            this.previousValue = previousValue;
            this.reflectResult = reflectResult;
            this.argsTypes = argsTypes;
            this.method = method;
            this.rpcProxyArgs = rpcProxyArgs;
            this.rpcException = rpcException;
            this.annotation = annotation;
            this.interceptor = interceptor;
        }

        @Override
        public Void call() {
            exceptionHandle(this.target, this.previousValue, this.reflectResult, this.argsTypes, this.method, this.rpcProxyArgs, this.rpcException, this.annotation, this.interceptor);
            return null;
        }
    }

    /**
     * Stores the ThreadLocal objects themselves, not their values, so whatever the hook reads from
     * them depends on the thread that runs call.
     */
    class PreHandleCallable implements Callable<Void> {
        private final Annotation annotation;
        private final Object[] rpcProxyArgs;
        private final byte[] reflectResult;
        private final ThreadLocal<Object> previousValue;
        private final ThreadLocal<Map<String, Object>> contextMap;
        private final Object target;
        private final RpcInterceptor interceptor;
        private final Method method;
        private final Class<?> argsTypes;

        PreHandleCallable(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, Annotation annotation, ThreadLocal<Map<String, Object>> contextMap, RpcInterceptor interceptor) {
            this.target = target;
            this.previousValue = previousValue;
            this.reflectResult = reflectResult;
            this.argsTypes = argsTypes;
            this.method = method;
            this.rpcProxyArgs = rpcProxyArgs;
            this.annotation = annotation;
            this.contextMap = contextMap;
            this.interceptor = interceptor;
        }

        @Override
        public Void call() {
            preHandle(this.target, this.previousValue, this.reflectResult, this.argsTypes, this.method, this.rpcProxyArgs, this.annotation, this.contextMap, this.interceptor);
            return null;
        }
    }

    /**
     * Unlike the other two callables, this keeps both the ThreadLocal (threadLocal) and the value
     * it held on the constructing thread (previousValue), so the value can be replayed on the
     * worker.
     */
    class PostHandleCallable implements Callable<Void> {
        private final Annotation annotation;
        private final Object[] rpcProxyArgs;
        private final byte[] reflectResult;
        private final Object previousValue;
        private final ThreadLocal<Object> threadLocal;
        private final Object target;
        private final RpcInterceptor interceptor;
        private final Method method;
        private final Class<?> argsTypes;

        public PostHandleCallable(Object target, ThreadLocal<Object> previousValue, byte[] reflectResult, Class<?> argsTypes, Method method, Object[] rpcProxyArgs, Annotation annotation, RpcInterceptor interceptor) {
            // The constructor runs inside postHandle's loop on the caller's thread, so this get
            // reads the caller's value.
            this.previousValue = previousValue.get();
            this.threadLocal = previousValue;
            this.target = target;
            this.reflectResult = reflectResult;
            this.argsTypes = argsTypes;
            this.method = method;
            this.rpcProxyArgs = rpcProxyArgs;
            this.annotation = annotation;
            this.interceptor = interceptor;
        }

        @Override
        public Void call() {
            try {
                // carry the caller's thread-local value over to the worker thread
                this.threadLocal.set(this.previousValue);
                postHandle(this.target, this.threadLocal, this.reflectResult, this.argsTypes, this.method, this.rpcProxyArgs, this.annotation, this.interceptor);
            } finally {
                // Clears the worker thread's slot after each task, so no value lingers into the
                // next one. Global interceptors are skipped because they run on the caller's
                // thread, where the value just set is the caller's own and must stay.
                if (!isGlobalInterceptor(this.interceptor.getClass().getName()))
                    this.threadLocal.set(null);
            }
            return null;
        }
    }
}
