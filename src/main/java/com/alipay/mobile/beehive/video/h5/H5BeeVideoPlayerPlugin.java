/*
 * Claims the physical back action for video players: on that action it asks the factory to leave
 * full screen on every player. It returns true, reporting the event as intercepted, only when some
 * player was in full screen. Every other action goes to the default plugin handling.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class H5BeeVideoPlayerPlugin extends H5SimplePlugin {

    private final static String TAG = "H5BeeVideoPlayerPlugin";

    @Override
    public boolean interceptEvent(com.alipay.mobile.h5container.api.H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        LogUtils.e(TAG, "interceptEvent, action=" + action);
        boolean result = false;
        if ("h5PagePhysicalBack".equals(action)) {
            // 物理返回，支持全屏状态下，优先响应返回事件，退出全屏状态
            LogUtils.d(TAG, "interceptEvent, CommonEvents.H5_PAGE_PHYSICAL_BACK");
            result = H5BeePlayerFactory.getInstance().exitFullScreenAll();
            LogUtils.d(TAG, "interceptEvent, CommonEvents.H5_PAGE_PHYSICAL_BACK, result=" + result);
        } else {
            // Any action other than physical back keeps the base plugin's result.
            result = super.interceptEvent(event, context);
        }
        return result;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        LogUtils.b(TAG, "onPrepare");
        // Adding the action to the filter is what lets interceptEvent receive physical back events
        // at all.
        filter.addAction("h5PagePhysicalBack");
    }
}
