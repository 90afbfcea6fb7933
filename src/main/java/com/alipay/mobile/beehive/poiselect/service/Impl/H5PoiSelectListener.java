/*
 * Sends the outcome of a POI selection back over the H5 bridge call held in the H5BridgeContext. A
 * chosen POI is sent as its JSON form, a cancel is sent as error 11 with a cancellation message,
 * and hiding the location is sent as an empty JSON object.
 */
package com.alipay.mobile.beehive.poiselect.service.Impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.poiselect.api.OnMapPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.h5container.api.H5BridgeContext;

final class H5PoiSelectListener extends OnMapPoiSelectedListener {
    final H5BridgeContext context;
    final H5POIPickPlugin plugin;

    H5PoiSelectListener(H5POIPickPlugin h5POIPickPlugin, H5BridgeContext h5BridgeContext) {
        this.plugin = h5POIPickPlugin;
        this.context = h5BridgeContext;
    }

    @Override
    public final void onPoiSelected(PoiItemExt poiItem) {
        // A null selection sends nothing, so the bridge call gets no reply from this path.
        if (poiItem != null) {
            this.context.sendBridgeResult(poiItem.toJSONObject());
        }
    }

    @Override
    public final void onPoiSelectCancel() {
        this.context.sendError(11, "用户取消操作");
    }

    @Override
    public final void onHideLocationSelected() {
        this.context.sendBridgeResult(new JSONObject());
    }
}
