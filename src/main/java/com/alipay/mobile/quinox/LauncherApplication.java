package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.permission.PermissionGate;

import java.util.Observable;
import java.util.Observer;

/**
 * The program's Application. At onCreate it creates the agent named by the manifest's meta-data
 * "agent.application" (AlipayApplication) and starts the framework through it; the launcher
 * activity asks it for its own agent ("agent.activity") and layout ("agent.activity.layout").
 * The start runs in onCreate itself, so boot has finished when any activity is created; boot
 * listeners added later are told at once.
 */
public class LauncherApplication extends Application {

    private static final String TAG = "LauncherApplication";

    public static final String META_AGENT_APPLICATION = "agent.application";
    public static final String META_AGENT_ACTIVITY = "agent.activity";
    public static final String META_AGENT_ACTIVITY_LAYOUT = "agent.activity.layout";

    /** Whether the activity runs postInit (true) or onCreate already did (false, here). */
    public static final boolean NEED_SYNC = false;
    /** Whether the launcher preloads its layouts on the first create. */
    public static final boolean NEED_PRELOAD = false;

    private static LauncherApplication sInstance;

    public long mCurrentProcessStartupTime;
    public long mOnCreateEndTime;

    private LauncherApplicationAgent mAgent;
    private String mAgentActivity;
    private String mAgentActivityLayout;
    private volatile boolean mBootFinish;

    private final BootObservable mListeners = new BootObservable();
    private final BootObservable mBootListeners = new BootObservable();

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        mCurrentProcessStartupTime = System.currentTimeMillis();
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(ActivityLifecycleCallback.getInstance());
        // The permission gate watches the launcher from its first activity and holds the agent's
        // preInit while the user answers a permission request (AlipayApplication.preInit).
        PermissionGate.createInstance(this);
        Bundle meta = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
        String agentClass = meta == null ? null : meta.getString(META_AGENT_APPLICATION);
        mAgentActivity = meta == null ? null : meta.getString(META_AGENT_ACTIVITY);
        mAgentActivityLayout = meta == null ? null : meta.getString(META_AGENT_ACTIVITY_LAYOUT);
        if (agentClass == null) {
            agentClass = LauncherApplicationAgent.class.getName();
        }
        try {
            mAgent = (LauncherApplicationAgent) Class.forName(agentClass)
                    .getConstructor(Application.class, Object.class).newInstance(this, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create the application agent " + agentClass, e);
        }
        mAgent.init();
        mOnCreateEndTime = SystemClock.elapsedRealtime();
        mBootFinish = true;
        mBootListeners.tell(Boolean.TRUE);
        mListeners.tell(Boolean.TRUE);
    }

    /** The agent (AlipayApplication) that runs the framework. */
    public Object getTarget() {
        return mAgent;
    }

    public String getAgentActivity() {
        return mAgentActivity;
    }

    public String getAgentActivityLayout() {
        return mAgentActivityLayout;
    }

    public boolean bootFinish() {
        return mBootFinish;
    }

    /** The framework's postInit already ran in onCreate (NEED_SYNC is false); nothing is left. */
    public void postInit() {
    }

    /** The Application's own resources, as they were before any bundle's were added. */
    public Resources getOldResources() {
        return super.getResources();
    }

    /**
     * The hooks into the Dalvik VM of old Android versions: the runtimes this program runs on have
     * no Dalvik VM, so there is nothing to hook.
     */
    public void retryHookDvm() {
    }

    public void stopHookDvm(boolean stop) {
    }

    /** Told when boot finishes (at once when it has). */
    public void addListener(Observer observer) {
        mListeners.add(observer, mBootFinish);
    }

    public void removeListener(Observer observer) {
        mListeners.deleteObserver(observer);
    }

    public void addBootListener(Observer observer) {
        mBootListeners.add(observer, mBootFinish);
    }

    public void removeBootListener(Observer observer) {
        mBootListeners.deleteObserver(observer);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAgent != null) {
            mAgent.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mAgent != null) {
            mAgent.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mAgent != null) {
            mAgent.onTerminate();
        }
    }

    private final class BootObservable extends Observable {
        void add(Observer observer, boolean finished) {
            addObserver(observer);
            if (finished) {
                observer.update(this, Boolean.TRUE);
            }
        }

        void tell(Object data) {
            setChanged();
            notifyObservers(data);
        }
    }
}
