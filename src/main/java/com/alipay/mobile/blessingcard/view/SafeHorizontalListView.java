/*
 * A horizontal list view whose touch-mode and focus callbacks catch exceptions thrown by the base
 * class instead of letting them propagate. On an exception, it finishes the hosting Activity when
 * the context is one, sends a monitor report whose key names the failing callback along with the
 * exception message, and logs the error.
 */
package com.alipay.mobile.blessingcard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class SafeHorizontalListView extends AUHorizontalListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeHorizontalListView(Context context) {
        super(context);
    }

    public SafeHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports under a fixed business name and event name. The key tells the callbacks apart ("100"
     * for touch mode, "101" for focus). msg is stored as exceptionType and is null when the
     * exception has no message.
     */
    private void reportBizCanNotUse(String key, String msg) {
        if (PatchProxy.proxy(new Object[]{key, msg}, this, changeQuickRedirect, false, "reportBizCanNotUse(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("exceptionType", msg);
        LoggerFactory.getMonitorLogger().mtBizReport("NewYear2019", "safeHorizontalListViewException", key, bizParams);
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        // The flag is boxed as a Byte of 1 or 0 for PatchProxy; if the result reports isSupported,
        // the body is skipped.
        if (PatchProxy.proxy(new Object[]{new Byte(isInTouchMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onTouchModeChanged(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            super.onTouchModeChanged(isInTouchMode);
        } catch (Exception e) {
            // Only an Activity context can be finished; with any other context the failure is only
            // reported and logged.
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            reportBizCanNotUse("100", e.getMessage());
            LogCatLog.e("BlessingCard", e);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(direction), previouslyFocusedRect}, this, changeQuickRedirect, false, "requestFocus(int,android.graphics.Rect)", new Class[]{Integer.TYPE, Rect.class}, Boolean.TYPE);
        // If PatchProxy reports isSupported, its boxed result is returned instead of running the
        // body.
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // This stays false when the base call throws, so the caller sees a failed focus request as
        // not taken.
        boolean result = false;
        try {
            result = super.requestFocus(direction, previouslyFocusedRect);
        } catch (Exception e) {
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            reportBizCanNotUse("101", e.getMessage());
            LogCatLog.e("BlessingCard", e);
        }
        return result;
    }
}
