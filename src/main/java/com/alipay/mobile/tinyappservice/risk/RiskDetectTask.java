/*
 * Handles a risk-detection request that arrives as an IPC task carrying a JSON object. run chooses
 * text or picture detection from the ua field, copies the matching request fields into a string
 * map and hands the map to the edge risk service. It then answers with a small JSON status. That
 * status reports only whether the request was handed over; the risk result itself is never read.
 */
package com.alipay.mobile.tinyappservice.risk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.edge.EdgeRiskService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcTask;

import java.util.HashMap;
import java.util.Map;

public final class RiskDetectTask extends TinyAppIpcTask {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Builds the reply. Code 0 gives {"success":true}, and any other code gives {"error":code}, so
     * obtainResult(3) gives {"error":3}.
     */
    private JSONObject obtainResult(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, "obtainResult(int)", new Class[]{Integer.TYPE}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject jSONObject = new JSONObject();
        if (i == 0) {
            jSONObject.put("success", true);
        } else {
            jSONObject.put("error", Integer.valueOf(i));
        }
        return jSONObject;
    }

    @Override
    public final JSONObject run(JSONObject jSONObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jSONObject}, this, patchRedirect, false, "run(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        // The match is exact and case-sensitive. A missing or unknown ua gets the same error 3
        // reply as a missing risk service, so the caller cannot tell the two apart.
        String string = H5Utils.getString(jSONObject, "ua");
        if (TextUtils.equals(string, "text_detect")) {
            return runTextDetect(jSONObject) ? obtainResult(0) : obtainResult(3);
        }
        if (TextUtils.equals(string, "picture_detect")) {
            return runImageDetect(jSONObject) ? obtainResult(0) : obtainResult(3);
        }
        return obtainResult(3);
    }

    private boolean runTextDetect(JSONObject jSONObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jSONObject}, this, patchRedirect, false, "runTextDetect(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Without an edge risk service nothing is sent, and run replies with error 3.
        EdgeRiskService edgeRiskService = (EdgeRiskService) H5Utils.findServiceByInterface(EdgeRiskService.class.getName());
        if (edgeRiskService == null) {
            return false;
        }
        // Every field is copied even when the request lacks it, so the map holds whatever
        // H5Utils.getString returns for absent keys, referUrl included.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("scenesId", H5Utils.getString(jSONObject, "scenesId"));
        hashMap.put("uid", H5Utils.getString(jSONObject, "uid"));
        hashMap.put("appId", H5Utils.getString(jSONObject, "appId"));
        hashMap.put("appVersion", H5Utils.getString(jSONObject, "appVersion"));
        hashMap.put("contentText", H5Utils.getString(jSONObject, "contentText"));
        hashMap.put("referUrl", H5Utils.getString(jSONObject, "referUrl"));
        // The returned risk result is discarded; reaching this line is all that counts as success.
        edgeRiskService.getRiskResult("text_detect", hashMap, 0);
        return true;
    }

    private boolean runImageDetect(JSONObject jSONObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jSONObject}, this, patchRedirect, false, "runImageDetect(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        EdgeRiskService edgeRiskService = (EdgeRiskService) H5Utils.findServiceByInterface(EdgeRiskService.class.getName());
        if (edgeRiskService == null) {
            return false;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("scenesId", H5Utils.getString(jSONObject, "scenesId"));
        hashMap.put("uid", H5Utils.getString(jSONObject, "uid"));
        hashMap.put("appId", H5Utils.getString(jSONObject, "appId"));
        hashMap.put("appVersion", H5Utils.getString(jSONObject, "appVersion"));
        // Both the inline picture data and the picture URL are always copied, and nothing here
        // checks that either one is present.
        hashMap.put("contentPictureData", H5Utils.getString(jSONObject, "contentPictureData"));
        hashMap.put("contentPictureUrl", H5Utils.getString(jSONObject, "contentPictureUrl"));
        String string = H5Utils.getString(jSONObject, "referUrl");
        // Unlike text detection, picture detection sends referUrl only when it is non-empty.
        if (!TextUtils.isEmpty(string)) {
            hashMap.put("referUrl", string);
        }
        edgeRiskService.getRiskResult("picture_detect", hashMap, 0);
        return true;
    }
}
