/*
 * Passes the onGetIntlSearchHitWord bridge action from a web page to native code. It reads
 * showText, query and jumpUrl from the event and, when a callback is set, posts the call to the
 * main thread. The event counts as handled even when no callback is set, and the values are then
 * only logged.
 */
package com.alipay.android.phone.wallet.o2ointl.h5;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

public class TravelMustH5Plugin extends H5SimplePlugin {

    /**
     * Called on the main thread; resultPageUrl receives the page's jumpUrl value.
     */
    public interface OnSearchHitWordCallback {

        void onGet(String showText, String query, String resultPageUrl);
    }

    /**
     * Read each time an event arrives; null means events are consumed without notifying anyone.
     */
    OnSearchHitWordCallback hitWordCallback;

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("onGetIntlSearchHitWord");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if ("onGetIntlSearchHitWord".equals(action) ) {
            JSONObject param = event.getParam();
            final String showText = param.getString("showText");
            final String query = param.getString("query");
            final String jumpUrl = param.getString("jumpUrl");
            LogCatLog.d("TravelMustH5Plugin", "hint h5 showText: " + showText + ", query: " + query);
            if (hitWordCallback != null) {
                // The values sit in final locals, so the posted Runnable sees this event's values,
                // but the callback field is read again when the Runnable runs.
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        hitWordCallback.onGet(showText, query, jumpUrl);
                    }
                });
            }
            return true;
        }

        return  false;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onInitialize(H5CoreNode node) {}

    @Override
    public void onRelease() {}

    /**
     * Passing null stops notifications; later events are still consumed.
     */
    public void setOnSearchHitWordCallback(OnSearchHitWordCallback hitWordCallback) {
        this.hitWordCallback = hitWordCallback;
    }
}
