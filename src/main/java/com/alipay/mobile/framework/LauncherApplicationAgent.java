package com.alipay.mobile.framework;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.crash.CrashAnalyzer;

import java.util.Observable;
import java.util.Observer;

/**
 * The program's side of the Application: the Application class (quinox LauncherApplication)
 * creates one agent at start, by the class name in the manifest, and hands it its lifecycle. The
 * agent owns the framework: the MicroApplicationContext that creates and joins every module, and
 * the bundles' context. Subclasses (AlipayApplication) add their start-up work in preInit and
 * postInit.
 */
public class LauncherApplicationAgent extends ContextWrapper {

    /** Gets the first look at an uncaught exception; true when it has handled it. */
    public interface ExceptionHandlerAgent {
        boolean uncaughtException(Thread thread, Throwable throwable);
    }

    private static LauncherApplicationAgent sInstance;

    /** Told Boolean.TRUE while the main thread waits for the framework's init, FALSE after. */
    private static final WaitInitObservable sWaitInitObservable = new WaitInitObservable();

    protected final Application mContext;
    protected final Object mTarget;
    protected final MicroApplicationContextImpl mMicroApplicationContext;
    private final BundleContext mBundleContext;
    private ExceptionHandlerAgent mExceptionHandlerAgent;
    private volatile boolean mInited;

    public LauncherApplicationAgent(Application application, Object target) {
        super(application);
        mContext = application;
        mTarget = target;
        sInstance = this;
        mBundleContext = new BundleContext(application);
        mMicroApplicationContext = new MicroApplicationContextImpl(application);
    }

    public static LauncherApplicationAgent getInstance() {
        return sInstance;
    }

    public static void addWaitInitObserver(Observer observer) {
        sWaitInitObservable.addObserver(observer);
    }

    @Override
    public Application getApplicationContext() {
        return mContext;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    public BundleContext getBundleContext() {
        return mBundleContext;
    }

    /** The object that created this agent (the Application). */
    public Object getTarget() {
        return mTarget;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Starts the framework: preInit, then the framework's table (apps and services), then postInit.
     * Called once by the Application's onCreate.
     */
    public final void init() {
        if (mInited) {
            return;
        }
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (onMainThread) {
            sWaitInitObservable.notifyWaiting(Boolean.TRUE);
        }
        try {
            preInit();
            mMicroApplicationContext.loadTable();
            mMicroApplicationContext.createStartupServices();
            mInited = true;
            postInit();
        } finally {
            if (onMainThread) {
                sWaitInitObservable.notifyWaiting(Boolean.FALSE);
            }
        }
    }

    public void preInit() {
    }

    public void postInit() {
    }

    public void preload() {
    }

    public void recover() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    /**
     * Sets the agent that sees uncaught exceptions first; what it doesn't handle goes on to the
     * handler that was there before.
     */
    public void setExceptionHandlerAgent(ExceptionHandlerAgent agent) {
        final boolean first = mExceptionHandlerAgent == null;
        mExceptionHandlerAgent = agent;
        mMicroApplicationContext.registerExceptionHandlerAgent(agent);
        if (!first) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (mMicroApplicationContext.dispatchUncaughtException(thread, throwable)) {
                    return;
                }
                // the process ends: the crash goes into the history (CrashAnalyzer)
                try {
                    CrashAnalyzer.recordCrash(mContext, throwable, LoggerFactory.getLogContext().getProductVersion());
                } catch (Throwable e) {
                    // the crash goes on to the previous handler all the same
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public ExceptionHandlerAgent getExceptionHandlerAgent() {
        return mExceptionHandlerAgent;
    }

    private static final class WaitInitObservable extends Observable {
        void notifyWaiting(Boolean waiting) {
            setChanged();
            notifyObservers(waiting);
        }
    }
}
