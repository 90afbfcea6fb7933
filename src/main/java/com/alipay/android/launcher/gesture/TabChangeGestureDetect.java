package com.alipay.android.launcher.gesture;

import android.os.Handler;
import android.view.View;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.GestureMode;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * Puts the gesture (pattern lock) check in front of a launcher tab's click: the tab view's own
 * click listener is taken and wrapped. When the user has a gesture and it can't be skipped now,
 * a click starts the gesture check and switches the tab 500 ms later; otherwise the click
 * switches at once. Without its own listener the tab is left alone (the launcher then checks
 * the gesture itself when the tab changes).
 */
public final class TabChangeGestureDetect {

    private static final String TAG = "TabChangeGestureDetect";
    private static final long DELAY = 500;

    private TabChangeGestureDetect() {
    }

    /** True when the tab's own click listener was found and wrapped. */
    public static boolean setGestureDetectListener(View tabView, final Handler handler, Object launcher) {
        if (tabView == null || handler == null) {
            return false;
        }
        final View.OnClickListener original;
        try {
            Object listenerInfo = ReflectUtil.invokeMethod(View.class, tabView, "getListenerInfo", null, null);
            original = listenerInfo == null ? null
                    : (View.OnClickListener) ReflectUtil.getFieldValue(listenerInfo, "mOnClickListener");
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
            return false;
        }
        if (original == null) {
            return false;
        }
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                GestureService gestureService = (GestureService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(GestureService.class.getName());
                if (gestureService != null && gestureService.getGestureMode() != null
                        && gestureService.getGestureMode() != GestureMode.NONE && !gestureService.isCanPassGesture()) {
                    gestureService.startGestureIfNecessary(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            original.onClick(v);
                        }
                    }, DELAY);
                } else {
                    original.onClick(v);
                }
            }
        });
        return true;
    }
}
