/*
 * Aspect advice whose only active hook is onExecutionAround. When the intercepted call's second
 * argument is one of two app ids, the hook reads the MessageSwitcherConfigAndroid setting. If that
 * setting picks the other id, the hook starts that app on the main thread with the same source and
 * bundle. Every other hook does nothing or returns null.
 */
package com.alipay.android.phone.businesscommon.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MessageSwitcherAdvice implements Advice{
    @Override
    public void onCallAfter(String s, Object o, Object[] objects) {
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public void onCallBefore(String s, Object o, Object[] objects) {
    }

    @Override
    public void onExecutionAfter(String s, Object o, Object[] objects) {
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
        // A null array or fewer than three arguments falls through to null.
        if (objects != null && objects.length >= 3) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            traceLogger.debug("MessageSwitcherPlugin", "MessageSwitcherAdvice onExecutionAround args = " + objects);
            String from;
            String keyWord;
            String to;
            Bundle params;
            // Arguments of the wrong type become "" for the strings and null for the bundle, so a
            // non-string second argument never matches an id below.
            if (objects[0] instanceof String) {
                from = (String) objects[0];
            } else {
                from = "";
            }
            if (objects[1] instanceof String) {
                keyWord = (String) objects[1];
            } else {
                keyWord = "";
            }

            if (objects[2] instanceof Bundle) {
                params = (Bundle) objects[2];
            } else {
                params = null;
            }

            if (keyWord.equals("20000722") || keyWord.equals("66666672")) {
                String messageConfig = ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig("MessageSwitcherConfigAndroid");
                // Only a value of exactly "N" picks "20000722"; any other value, including null,
                // picks "66666672".
                if (TextUtils.equals("N", messageConfig)) {
                    to = "20000722";
                } else {
                    to = "66666672";
                }

                // For example, keyWord "20000722" with config "Y" gives to "66666672", so the call
                // is redirected; with "N" the ids match and null is returned.
                if (!keyWord.equals(to)) {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    traceLogger.debug("MessageSwitcherPlugin", "MessageSwitcherAdvice hook from " + keyWord + " to " + to);
                    // reopen with the configured message app instead
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(from, to, params);
                        }
                    });
                    // A pair holding true is returned only on this redirect path.
                    return new Pair<Boolean, Object>(true, null);
                } else {
                    return null;
                }
            }
            return null;
        }

        return null;
    }

    @Override
    public void onExecutionBefore(String s, Object o, Object[] objects) {
    }
}
