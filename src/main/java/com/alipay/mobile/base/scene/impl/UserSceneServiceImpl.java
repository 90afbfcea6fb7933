package com.alipay.mobile.base.scene.impl;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.alipay.mobile.base.scene.UserSceneService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the throttle interceptors (the latest added is asked first) and the prevent switch. A
 * control answer goes to the interceptors until one takes it; when none does, it is only logged.
 */
public class UserSceneServiceImpl extends UserSceneService {

    private static final String TAG = "UserSceneService";

    private final List<ThrottleInterceptor> mInterceptors = new CopyOnWriteArrayList<ThrottleInterceptor>();
    private volatile boolean mPrevent;
    private volatile long mActiveSceneTime;

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        mInterceptors.clear();
    }

    @Override
    public void addThrottleInterceptor(ThrottleInterceptor interceptor) {
        if (interceptor != null && !mInterceptors.contains(interceptor)) {
            mInterceptors.add(0, interceptor);
        }
    }

    @Override
    public void removeThrottleInterceptor(ThrottleInterceptor interceptor) {
        mInterceptors.remove(interceptor);
    }

    @Override
    public void processRpcControl(String control) {
        if (mPrevent) {
            Log.i(TAG, "throttle prevented: " + control);
            return;
        }
        for (ThrottleInterceptor interceptor : mInterceptors) {
            try {
                if (interceptor.handleThrottle()) {
                    return;
                }
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }
        Log.i(TAG, "throttle not handled: " + control);
    }

    @Override
    public void preventThrottle(boolean prevent) {
        mPrevent = prevent;
    }

    @Override
    public boolean isThrottlePrevent() {
        return mPrevent;
    }

    @Override
    public void setupRpcActiveScene() {
        mActiveSceneTime = SystemClock.elapsedRealtime();
    }

    /** When the user was last marked active (elapsed realtime), or 0. */
    public long getActiveSceneTime() {
        return mActiveSceneTime;
    }
}
