/*
 * Maps a thread-policy name to an Executor. IDLE, UI and SYNC each get a fixed executor, and any
 * other name is passed to an H5ThreadPoolProviderImpl created on first need. getScheduledExecutor
 * shares that pool instance, so both methods hand out executors from one provider per proxy
 * object. The UI and SYNC executors are static and therefore common to all instances.
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import android.support.annotation.NonNull;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory;
import com.alipay.mobile.nebulacore.wallet.H5ThreadPoolProviderImpl;
import com.alipay.mobile.nebulax.common.service.NXExecutorService;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class NXExecutorServiceProxy implements NXExecutorService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Posts each command to the main thread through ExecutorUtils.runOnMain instead of running it
     * on the caller's thread.
     */
    private static Executor uiExecutor = new Executor() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void execute(@NonNull Runnable command) {
            if (PatchProxy.proxy(new Object[]{command}, this, changeQuickRedirect, false, "execute(java.lang.Runnable)",
                    new Class[]{Runnable.class}, void.class).isSupported) {
                return;
            }
            ExecutorUtils.runOnMain(command);
        }
    };

    /**
     * Runs the command at once on the calling thread. execute returns only after the command
     * finishes, and any exception the command throws reaches the caller.
     */
    private static Executor syncExecutor = new Executor() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void execute(@NonNull Runnable command) {
            if (PatchProxy.proxy(new Object[]{command}, this, changeQuickRedirect, false, "execute(java.lang.Runnable)",
                    new Class[]{Runnable.class}, void.class).isSupported) {
                return;
            }
            command.run();
        }
    };

    /**
     * Created lazily by getExecutor or getScheduledExecutor, whichever needs it first, and reused
     * by both afterwards.
     */
    private H5ThreadPoolProviderImpl mThreadPool;

    @Override
    public Executor getExecutor(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false,
                "getExecutor(java.lang.String)", new Class[]{String.class}, Executor.class);
        if (result.isSupported) {
            return (Executor) result.result;
        }
        // The check is written as name.equals(type), so a null type matches no policy and falls to
        // the pool branch. Names must match the enum constant exactly: "UI" matches, "ui" does
        // not.
        if (ThreadType.Policy.IDLE.name().equals(type)) {
            return H5ThreadPoolFactory.getSingleThreadExecutor();
        } else if (ThreadType.Policy.UI.name().equals(type)) {
            return uiExecutor;
        } else if (ThreadType.Policy.SYNC.name().equals(type)) {
            return syncExecutor;
        } else {
            if (mThreadPool == null) {
                mThreadPool = new H5ThreadPoolProviderImpl();
            }
            // Names other than the three policies above are resolved by the pool provider itself.
            return mThreadPool.getExecutor(type);
        }
    }

    @Override
    public ScheduledThreadPoolExecutor getScheduledExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getScheduledExecutor()", new Class[0], ScheduledThreadPoolExecutor.class);
        if (result.isSupported) {
            return (ScheduledThreadPoolExecutor) result.result;
        }
        if (mThreadPool == null) {
            mThreadPool = new H5ThreadPoolProviderImpl();
        }
        return mThreadPool.getScheduledExecutor();
    }

}
