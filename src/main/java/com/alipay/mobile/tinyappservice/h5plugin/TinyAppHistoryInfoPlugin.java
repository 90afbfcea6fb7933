/*
 * Serves the removeHistoryInfo bridge call, which clears all stored permission info for an appId.
 * It checks in turn for an H5ApiManager provider, a page on the event and a non-empty appId, and
 * answers UNKNOWN_ERROR at the first one missing. The removal is queued on BackgroundTaskRunner,
 * and success is sent at once without waiting for it.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappservice.BackgroundTaskRunner;
import com.alipay.mobile.tinyappservice.tinypermission.H5ApiManagerImpl;

public class TinyAppHistoryInfoPlugin extends H5SimplePlugin {

    public static final String TAG = TinyAppHistoryInfoPlugin.class.getSimpleName();
    public static final String REMOVE_HISTORY_INFO = "removeHistoryInfo";

    /**
     * Returns true for any action delivered here; only removeHistoryInfo is registered, and only
     * it does any work.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (REMOVE_HISTORY_INFO.equals(event.getAction())) {
            removeHistoryInfo(event, bridgeContext);
        }
        return true;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(REMOVE_HISTORY_INFO);
    }

    private void removeHistoryInfo(H5Event event, H5BridgeContext bridgeContext){
        // Looked up by interface name but later cast to H5ApiManagerImpl inside the task, since
        // removeAllPermissionInfo is called on that type.
        final H5ApiManager h5TinyAppService = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
        if(null == h5TinyAppService){
            H5Log.e(TAG, "removeHistoryInfo...h5TinyAppService is null");
            bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }
        // The page is only checked for presence; the appId comes from the event's params, not the
        // page's params.
        if(null == event.getH5page()){
            H5Log.e(TAG, "removeHistoryInfo...h5Page is null");
            bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }
        // This is the app whose permissions are cleared, which need not be the calling page's app.
        final String appId = H5Utils.getString(event.getParam(), "appId");
        if(TextUtils.isEmpty(appId)){
            H5Log.e(TAG, "removeHistoryInfo...appId is null");
            bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }

        //异步移除该应用的权限信息
        BackgroundTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ((H5ApiManagerImpl) h5TinyAppService).removeAllPermissionInfo(appId);
            }
        });

        // Sent straight after queuing the task, so the caller learns nothing of how the removal
        // turns out.
        bridgeContext.sendSuccess();
    }
}
