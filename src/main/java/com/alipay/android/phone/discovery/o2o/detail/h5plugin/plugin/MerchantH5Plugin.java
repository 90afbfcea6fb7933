/*
 * A bridge plugin registered on each embedded page that turns two page events into local
 * broadcasts tagged with the page's key. A postO2ONotification named WebViewRenderSuccess becomes
 * a render-success broadcast carrying the content height converted from dp to pixels. An
 * h5PageError becomes a failure broadcast. Both are sent through the LocalBroadcastManager of the
 * current top activity, where the manager's receiver matches the tag.
 */
package com.alipay.android.phone.discovery.o2o.detail.h5plugin.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class MerchantH5Plugin extends H5SimplePlugin {

    static String TAG = "MerchantH5Plugin";
    private String uniqueTag;

    public MerchantH5Plugin(String tag) {
        super();
        uniqueTag = tag;
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Events without params are left unhandled, and this includes h5PageError.
        if (h5Event == null || h5Event.getParam() == null) {
            return false;
        }
        String action = h5Event.getAction();

        if ("postO2ONotification".equals(action)) {
            JSONObject param = h5Event.getParam();
            O2OLog.getInstance().debug(TAG, "receive param:" + param);
            String name = H5Utils.getString(param, "name", null);

            if ("WebViewRenderSuccess".equals(name)) {
                JSONObject data = H5Utils.getJSONObject(param, "data", null);
                // The height defaults to -1 when missing. Only positive values are converted, so
                // dp2Px(200) turns 200 dp into pixels, while 0 or -1 pass through unchanged.
                int height = H5Utils.getInt(data, "height", -1);
                if (height > 0) {
                    height = CommonUtils.dp2Px(height);
                }

                Intent intent = new Intent();
                intent.setAction(Broadcast.SUPER_PLUGIN_ACTION_RENDER_SUCCESS);
                intent.putExtra(Broadcast.SUPER_PLUGIN_HEIGHT, height);
                intent.putExtra(Broadcast.UNIQUE_TAG, uniqueTag);

                LocalBroadcastManager.getInstance(
                        (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get())
                        .sendBroadcast(intent);
                // Only the render-success notification is reported as handled. Other notification
                // names are answered with a success result below, yet still return false.
                return true;
            }

            h5BridgeContext.sendBridgeResult("success", "true");
        }
        if ("h5PageError".equals(action)) {
            O2OLog.getInstance().debug(TAG, "handleEvent: H5 page is error callBack");
            Intent intent = new Intent();
            intent.setAction(Broadcast.ACTION_READER_FAIL);
            intent.putExtra(Broadcast.UNIQUE_TAG, uniqueTag);
            LocalBroadcastManager.getInstance(
                    (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get())
                    .sendBroadcast(intent);
        }
        // A handled h5PageError still returns false here.
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Subscribes the plugin to exactly the two actions that handleEvent checks.
        filter.addAction("postO2ONotification");
        filter.addAction("h5PageError");
    }

    @Override
    public void onRelease() {

    }

    /**
     * Action and extra names shared by this plugin and the manager's receiver. Both sides must use
     * the same values for broadcasts to match.
     */
    public static final class Broadcast {
        public static final String SUPER_PLUGIN_ACTION_RENDER_SUCCESS = "WebViewRenderSuccess";
        public static final String SUPER_PLUGIN_HEIGHT = "height";
        public static final String ACTION_READER_FAIL = "WebViewRenderFAIL";
        public static final String UNIQUE_TAG = "unique_tag";
    }
}
