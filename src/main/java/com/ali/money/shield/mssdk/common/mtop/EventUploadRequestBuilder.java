/*
 * Builds a network request that uploads client event logs. Callers create the builder with a
 * Context, chain addEvent calls and optionally setVersion, then call create. create assembles a
 * JSON body from three parts: a context section with token, OS and version data; a device section
 * from buildDeviceInfo; and the accumulated events. It then nests that body as a string under a
 * single "request" key.
 */
package com.ali.money.shield.mssdk.common.mtop;

import android.content.Context;
import android.os.Build;

import com.ali.money.shield.mssdk.common.util.DeviceUtils;
import com.ali.money.shield.mssdk.common.util.KGB;
import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.ali.money.shield.mssdk.common.util.NetworkUtil;
import com.ali.money.shield.mssdk.common.util.SecurityGuard;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wlc.service.bean.ClientInfo;

public class EventUploadRequestBuilder {

    private Context context;
    /**
     * Accumulates every event passed to addEvent and is never cleared, so each create call sends
     * all events added so far.
     */
    private JSONArray events = new JSONArray();
    /**
     * Sent as the API version; defaults to "1.0" unless setVersion runs before create.
     */
    private String version = "1.0";

    public EventUploadRequestBuilder(Context context) {
        // Keeps the application context rather than the caller's, so the builder does not hold an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    private JSONObject buildDeviceInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("imei", DeviceUtils.getImei(context));
            obj.put("brand", Build.BRAND);
            obj.put("model", Build.MODEL);
            obj.put("deviceName", Build.DEVICE);
            obj.put("network", NetworkUtil.getNetworkType(context));
            obj.put("bssid", DeviceUtils.getWifiBSSID(context));
            obj.put("ssid", DeviceUtils.getWifiSSID(context));
            obj.put("carrier", NetworkUtil.getCarrier(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public EventUploadRequestBuilder addEvent(int type, String content) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("content", content);
            obj.put("type", type);
            // Each event is stamped when it is added, not when the request is built.
            obj.put("eventTime", System.currentTimeMillis());
            events.add(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public mtopsdk.mtop.domain.MtopRequest create() {
        mtopsdk.mtop.domain.MtopRequest mtopRequest = new mtopsdk.mtop.domain.MtopRequest();
        mtopRequest.setApiName("mtop.moneyshield.client.eventlog.upload");
        JSONObject restRequest = new JSONObject();
        JSONObject contextJson = new JSONObject();
        // The user id comes from encrypted preferences decrypted with the app key; if it is
        // missing or fails to decrypt, an empty string is passed.
        ClientInfo clientInfo = com.alibaba.wlc.common.utils.DeviceUtils.getClientInfo(context, KGB.getKGBConfigStringEnc(context, KGB.USER_ID, SecurityGuard.getAppkey(context)), "", "", KGB.envMode);
        contextJson.put("umidToken", clientInfo.umid);
        contextJson.put("os", 0);
        contextJson.put("osVer", Build.VERSION.RELEASE);
        contextJson.put("sdkVer", KGB.CURRENT_KGB_VERSION);
        contextJson.put("timestamp", System.currentTimeMillis());
        contextJson.put("clientVer", DeviceUtils.getVersionName(context));
        restRequest.put("context", contextJson);
        restRequest.put("deviceInfo", buildDeviceInfo());
        restRequest.put("eventList", events);
        LogUtil.debug("EventUploadRequest", "request data:" + restRequest.toJSONString());
        JSONObject data = new JSONObject();
        // The body is serialized first and stored as a string value, so the server receives JSON
        // that contains escaped JSON.
        data.put("request", restRequest.toJSONString());
        mtopRequest.setData(data.toJSONString());
        mtopRequest.setVersion(version);
        mtopRequest.setNeedEcode(false);
        return mtopRequest;
    }

    public EventUploadRequestBuilder setVersion(String version) {
        this.version = version;
        return this;
    }
}
