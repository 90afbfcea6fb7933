/*
 * Routes a fixed set of Maya JS API actions from H5 pages to Java listeners registered per page.
 * onPrepare subscribes the event filter to the action list. handleEvent finds the listener
 * registered for the event's target page and sends the listener's result back over the bridge.
 * Listeners are added and removed by NebulaH5Adapter through the static register and unregister
 * methods. The map holds both pages and listeners weakly.
 */
package com.alipay.android.phone.o2o.maya.nebula;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.maya.H5Adapter;
import com.alipay.android.phone.o2o.maya.util.LG;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MayaPlugin extends H5SimplePlugin {
    /**
     * Static, so it is shared by every plugin instance. A listener that nothing else references
     * strongly can be collected, after which its page's events go unhandled.
     */
    private static WeakHashMap<H5Page, WeakReference<H5Adapter.JsListener>> JsListeners = new WeakHashMap();
    /**
     * Action names used both for the filter subscription and for the check in handleEvent.
     */
    private static final List<String> Actions;

    static {
        Actions = new ArrayList();
        Actions.add("maya_display");
        Actions.add("maya_hide");
        Actions.add("maya_close");
        Actions.add("maya_embedded");
        Actions.add("maya_setModalThreshold");
        Actions.add("maya_operateViews");
        Actions.add("maya_syncOperateViews");
        Actions.add("maya_updateConfig");
        Actions.add("postO2ONotification");
    }

    /**
     * Returns true only when the action is in the list, the target is a page, and that page has a
     * live listener. A null result still counts as handled, but nothing is sent back.
     */
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        WeakReference<H5Adapter.JsListener> ref;
        H5Adapter.JsListener listener;
        String action = event.getAction();
        H5CoreNode target = event.getTarget();
        LG.v("o2omaya", new StringBuilder("MayaPlugin.handleEvent, action: ").append(action == null ? "null" : action).append(", target: ").append(target == null ? "null" : target).toString());
        if (Actions.contains(action)) {
            target = event.getTarget();
            // Filters out null targets and any node that is not a page.
            if (target instanceof H5Page) {
                ref = JsListeners.get(target);
                listener = ref == null ? null : ref.get();
                LG.v("o2omaya", new StringBuilder("MayaPlugin.handleEvent, ref: ").append(ref == null ? "null" : ref).append(", listener: ").append(listener == null ? "null" : listener).toString());
                if (listener != null) {
                    JSONObject result = listener.onJsApi(action, event.getParam());
                    if (result != null) {
                        bridgeContext.sendBridgeResult(result);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void onPrepare(H5EventFilter filter) {
        filter.setEventsList(Actions);
    }

    public void onRelease() {
    }

    static void registerJsListener(H5Page h5Page, H5Adapter.JsListener listener) {
        LG.v("o2omaya", new StringBuilder("MayaPlugin.registerJsListener, h5Page: ").append(h5Page == null ? "null" : h5Page).append(", listener: ").append(listener == null ? "null" : listener).toString());
        // Replaces any earlier listener registered for the same page.
        JsListeners.put(h5Page, new WeakReference(listener));
    }

    static void unregisterJsListener(H5Page h5Page) {
        LG.v("o2omaya", new StringBuilder("MayaPlugin.unregisterJsListener, h5Page: ").append(h5Page == null ? "null" : h5Page).toString());
        JsListeners.remove(h5Page);
    }
}
