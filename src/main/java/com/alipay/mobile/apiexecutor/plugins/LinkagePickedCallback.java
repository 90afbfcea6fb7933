/*
 * Receives the item chosen in a cascade picker and reports it back over the H5 bridge as a JSON
 * object with success and result fields.
 */
package com.alipay.mobile.apiexecutor.plugins;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.model.PickerDataModel;
import com.alipay.mobile.antui.picker.AUCascadePicker$OnLinkagePickerListener;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.ArrayList;
import java.util.List;

final class LinkagePickedCallback implements AUCascadePicker$OnLinkagePickerListener {
    final AntUILinkagePickerPlugin plugin;
    final H5BridgeContext bridgeContext;

    LinkagePickedCallback(AntUILinkagePickerPlugin plugin, H5BridgeContext bridgeContext) {
        this.plugin = plugin;
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void onLinkagePicked(PickerDataModel pickerData) {
        JSONObject result = new JSONObject();
        // For a null pick, no result is sent from this callback.
        if (pickerData != null) {
            try {
                List<Object> list = new ArrayList<>();
                list.add(pickerData);
                result.put("success", Boolean.TRUE);
                // The result is a one-element list holding the picked model; if building it
                // throws, the catch branch sends success false with an empty string instead.
                result.put("result", list);
            } catch (Exception e) {
                result.put("success", Boolean.FALSE);
                result.put("result", "");
            }
            this.bridgeContext.sendBridgeResult(result);
        }
    }
}
