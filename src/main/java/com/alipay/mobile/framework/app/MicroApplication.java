package com.alipay.mobile.framework.app;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * One module of the program, created by the framework under its app id (from the framework's
 * table) when some caller starts that id. Its life: create(params), start(), restart(params) when
 * started again while it runs, stop() when another app goes on top, destroy(params) when finished.
 */
public abstract class MicroApplication {

    private String mAppId;
    private String mSourceId;
    private Bundle mSceneParams;
    private MicroApplicationContext mMicroApplicationContext;
    private boolean mDestroyed;
    private boolean mIsPrevent;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /** The app id of the app that started this one; null when the framework itself started it. */
    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }

    /** The scene parameters given with the latest start (besides its params), or null. */
    /** The app that started this one (its source app id). */
    public String getReferrer() {
        return mSourceId;
    }

    /** A mark the app's own code sets and reads (isPrevent). */
    public void setIsPrevent(boolean isPrevent) {
        mIsPrevent = isPrevent;
    }

    public boolean isPrevent() {
        return mIsPrevent;
    }

    /** The activity on top of this app; an app without activities has none. */
    public android.app.Activity getTopActivity() {
        return null;
    }

    public Bundle getSceneParams() {
        return mSceneParams;
    }

    public void setSceneParams(Bundle sceneParams) {
        mSceneParams = sceneParams;
    }

    public void attachContext(MicroApplicationContext microApplicationContext) {
        mMicroApplicationContext = microApplicationContext;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    /** A service of the framework by its interface's name, as the app's screens ask for one. */
    public <T> T getServiceByInterface(String interfaceName) {
        return mMicroApplicationContext.findServiceByInterface(interfaceName);
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /**
     * Whether a start of a running app restarts it; when false the framework destroys it and
     * creates a new instance.
     */
    public boolean canRestart(Bundle params) {
        return true;
    }

    public void create(Bundle params) {
        onCreate(params);
    }

    public void start() throws AppLoadException {
        onStart();
    }

    public void restart(Bundle params) {
        onRestart(params);
    }

    public void stop() {
        onStop();
    }

    /**
     * Finishes this app: the framework drops it from its running apps and calls onDestroy once.
     */
    public void destroy(Bundle params) {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        if (mMicroApplicationContext != null) {
            mMicroApplicationContext.onDestroyContent(this);
        }
        onDestroy(params);
    }

    /** The class name of the activity the app opens first; may be null. */
    public abstract String getEntryClassName();

    protected abstract void onCreate(Bundle params);

    protected abstract void onStart();

    protected abstract void onRestart(Bundle params);

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle params);
}
