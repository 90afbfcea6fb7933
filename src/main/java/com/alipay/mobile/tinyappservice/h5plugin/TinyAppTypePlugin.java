/*
 * Answers getTinyAppType with {"type":1} for an internal app or {"type":0} otherwise. The appId
 * comes from the page params, using MINI-PROGRAM-WEB-VIEW-TAG when "appId" is empty.
 * InnerAppCache.checkInner2 decides the type, and a null from it is reported as an error. A mini
 * service also counts as internal when its parent app passes InnerAppCache.isInner2.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappservice.innerapp.InnerAppCache;

/**
 * 获取tinyapptype
 */
public class TinyAppTypePlugin extends H5SimplePlugin {

    public static final String ACTION_GET_TINY_APP_TYPE = "getTinyAppType";

    private static final String TAG = "TinyAppTypePlugin";

    // 外部
    private static final int TYPE_OTHER = 0;
    // 内部
    private static final int TYPE_INTERNAL = 1;

    /**
     * Registers only getTinyAppType, and unlike the other plugins here it does not call
     * super.onPrepare.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ACTION_GET_TINY_APP_TYPE);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (ACTION_GET_TINY_APP_TYPE.equals(event.getAction())) {
            doGetTinyAppType(event, context);
            return true;
        }

        return false;
    }

    private void doGetTinyAppType(H5Event event, H5BridgeContext context) {
        H5Log.d(TAG, ACTION_GET_TINY_APP_TYPE);
        H5Page h5Page = event.getH5page();
        if (h5Page == null) {
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }

        Bundle bundle = h5Page.getParams();
        String appId = H5Utils.getString(bundle, "appId");
        if (TextUtils.isEmpty(appId)) {
            // Second source for the id when "appId" is empty; if both are empty the call fails.
            appId = H5Utils.getString(bundle, "MINI-PROGRAM-WEB-VIEW-TAG");
            if (TextUtils.isEmpty(appId)) {
                context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                return;
            }
        }

        H5Log.d(TAG, "getTinyAppType appId = " + appId);
        // Three outcomes: true or false give the type, and null means undecided and is answered
        // with UNKNOWN_ERROR rather than a guessed type.
        Boolean checkInner2 = InnerAppCache.checkInner2(appId);
        if (checkInner2 == null) {
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }

        boolean isInnerMiniServibceParent = false;
        // 如果是小程序服务, 则再判定其父应用是否为内部小程序
        boolean isMiniService = TinyAppMiniServicePlugin.appIsMiniService(h5Page);
        // Only mini services look at their parent; for other apps the flag stays false.
        if (isMiniService) {
            String parentAppId = H5Utils.getString(bundle, "parentAppId");
            isInnerMiniServibceParent = InnerAppCache.isInner2(parentAppId);
        }

        JSONObject jsonObject = new JSONObject();
        // Unboxing checkInner2 cannot meet null because of the earlier return; e.g. checkInner2
        // false and an inner parent still gives type 1.
        jsonObject.put("type", checkInner2 || isInnerMiniServibceParent ? TYPE_INTERNAL : TYPE_OTHER);
        context.sendBridgeResult(jsonObject);
    }
}
