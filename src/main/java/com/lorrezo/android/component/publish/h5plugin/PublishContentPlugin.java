/*
 * Handles the "content.publish" bridge call from an H5 page by opening a native publish panel over
 * that page's content view. onPrepare registers the action so the container routes it here, and
 * interceptEvent claims it, builds the panel from the sceneCode and sceneInfo params and reports
 * the outcome to the bridge. The current page sits in one field, set on initialization, refreshed
 * from each event's target and cleared on release.
 */
package com.lorrezo.android.component.publish.h5plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.lorrezo.android.component.publish.PublishContentPanel;

public class PublishContentPlugin extends H5SimplePlugin {
    private static final String ACTION_PUBLISH_CONTENT = "content.publish";
    private static final String TAG = "PublishContentPlugin";
    private H5Page page;

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        boolean handled = false;
        String action = event.getAction();
        // Re-reading the target lets the panel attach to the page that sent this call.
        if (event.getTarget() instanceof H5Page) {
            this.page = (H5Page) event.getTarget();
        }
        if (ACTION_PUBLISH_CONTENT.equals(action)) {
            // Stays true even when building the panel throws, so a failed publish is still
            // reported as consumed.
            handled = true;
            try {
                JSONObject data = event.getParam();
                if (!(data == null || data.isEmpty())) {
                    PublishContentPanel panel = new PublishContentPanel(this.page.getContext().getContext());
                    panel.init(this.page.getContentView(), data.getString("sceneCode"), data.getString("sceneInfo"), false);
                    panel.show();
                }
            } catch (Exception e) {
                // Failures are logged and reported to the caller as an error.
                H5Log.e(TAG, e);
                if (bridgeContext != null) {
                    bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                }
                return handled;
            }
            // Success is sent whenever the action matches and nothing threw, even if the params
            // were empty.
            if (bridgeContext != null) {
                bridgeContext.sendSuccess();
            }
        }
        return handled;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        // A node that is not an H5Page makes this cast throw ClassCastException.
        this.page = (H5Page) node;
    }

    @Override
    public void onPrepare(H5EventFilter eventFilter) {
        eventFilter.addAction(ACTION_PUBLISH_CONTENT);
    }

    @Override
    public void onRelease() {
        // After release, a call with non-empty params and no page target fails on the null page
        // inside the try and is reported as an error.
        this.page = null;
    }
}
