/*
 * Listens to the logging framework's automatic click and page-open behaviour events and turns
 * selected ones into user-action posts for EdgeRiskAnalyzer. getInstance builds the singleton
 * once, registers its inner listener with the log context and stores the context that the listener
 * later passes on. Each event's xPath is looked up in activityCodes, and a hit is posted as an
 * "autoTrack" action that carries the short code rather than the path, but only while enabled is
 * true. Clicks are also forwarded to UserBehaviorManager whatever that flag holds.
 */
package com.alipay.edge.interceptor;

import android.content.Context;

import com.alipay.edge.face.EdgeRiskAnalyzer;
import com.alipay.edge.userBehavior.UserBehaviorManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogListener;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BehavorLogFilter {
    public static String TAG = "behavorlogfilter";

    /**
     * Static, and set only by the call that creates the instance.
     */
    private static BehavorLogListenerImpl listener = null;
    private static volatile BehavorLogFilter instance;

    /**
     * Maps an event xPath to the code sent in the "xpath" field; each key is matched exactly
     * against Behavor.getxPath().
     */
    private final Map<String, String> activityCodes = new HashMap<String, String>() {
        {
            put("com.alipay.android.widget.security.ui.SecurityWebviewActivity_", "ax1");
            put("//com.alipay.mobile.beehive.photo.ui.BrowsePhotoAsListActivity", "ax2");
            put("//com.alipay.mobile.beehive.photo.ui.PhotoPreviewActivity", "ax3");
            put("//com.alipay.mobile.beehive.photo.ui.PhotoSelectActivity", "ax4");
        }
    };

    private final Map<String, String> deepSensorXpaths = new HashMap<String, String>() {
        {

        }
    };

    /**
     * Starts false, so handleBehavor posts nothing until some caller sets it; clicks still reach
     * UserBehaviorManager.
     */
    public AtomicBoolean enabled = new AtomicBoolean(false);

    private BehavorLogFilter() {
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static BehavorLogFilter getInstance(Context context) {

        if (instance == null) {
            //指针可能被重排 Double check
            synchronized (BehavorLogFilter.class) {
                if (instance == null) {
                    BehavorLogFilter tmp = new BehavorLogFilter();
                    // Created as an inner object of tmp, so the listener reads tmp's enabled flag,
                    // code map and context.
                    listener = tmp.new BehavorLogListenerImpl();
                    LoggerFactory.getTraceLogger().info(TAG, "setBehavorLogListener");
                    LoggerFactory.getLogContext().setBehavorLogListener(listener);
                    tmp.context = context;
                    // Published last, after the listener is registered and the context is set.
                    instance = tmp;
                }
            }
        }
        return instance;
    }

    private Context context = null;

    final class BehavorLogListenerImpl implements BehavorLogListener {

        private void handleBehavor(Behavor behavor) {
            LoggerFactory.getTraceLogger().info(TAG, behavor.getxPath());
            // Example: an xPath of
            // "com.alipay.android.widget.security.ui.SecurityWebviewActivity_" posts {"xpath":
            // "ax1"}; an unknown or blank path posts nothing.
            if ( enabled.get() && behavor != null && CommonUtils.isNotBlank(behavor.getxPath()) && activityCodes.containsKey(behavor.getxPath()) ) {
                HashMap<String, String> map = new HashMap<>();
                map.put("xpath", activityCodes.get(behavor.getxPath()));
                EdgeRiskAnalyzer.getInstance(context).postUserAction("autoTrack", map);
                LoggerFactory.getTraceLogger().info(TAG, "post ua " + activityCodes.get(behavor.getxPath()));
            }
            // Posts a "deepSensorPayOk" action with an empty map when the path is a key of
            // deepSensorXpaths.
            if (enabled.get() && behavor != null && deepSensorXpaths.containsKey(behavor.getxPath())) {
                HashMap<String, String> map = new HashMap<>();
                EdgeRiskAnalyzer.getInstance(context).postUserAction("deepSensorPayOk", map);
                LoggerFactory.getTraceLogger().info(TAG, "post ua deepSensorPayOk xpath " + behavor.getxPath());
            }
        }

        @Override
        public final void onAutoClick(Behavor paramBehavor) {
            handleBehavor(paramBehavor);
            LoggerFactory.getTraceLogger().info(TAG, "onAutoClick------");
            // Runs after handleBehavor and does not check enabled.
            UserBehaviorManager.filterBehaviorAsync(paramBehavor, context);
        }

        @Override
        public final void onAutoOpenPage(Behavor paramBehavor) {
            handleBehavor(paramBehavor);
            LoggerFactory.getTraceLogger().info(TAG, "onAutoOpenPage------");
        }
    }
}
