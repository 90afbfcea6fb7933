/*
 * Handles the "launchApp" bridge action by sending the user back to the host third-party app
 * through that app's URL scheme. Work runs on a background executor, which reads the host app id
 * from the page params and looks up that app's scheme prefix and "jumped from third-party app"
 * flag in SceneConverter's static maps. The launch is refused if the flag is unset, the prefix is
 * empty, or the id is in AppConfig's blocked list. Otherwise the event's resultData fields are
 * appended as a query string and an ACTION_VIEW activity is started. Both map entries for that app
 * are then removed, whether or not the launch happened.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappservice.settings.AppConfig;
import com.alipay.mobile.tinyappservice.scene.SceneConverter;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TinyOpenThirdPartApp extends H5SimplePlugin {
    /**
     * Every PatchProxy.proxy call in this class passes this field; when the proxy reports
     * isSupported, the method returns the proxy's result at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "TinyOpenThirdPartApp";
    /**
     * 直接跳转
     */
    private static final String OPEN_THIRD_PART_APP = "launchApp";

    /**
     * 将回跳参数拼接成URL 字符串
     * @param resultData
     * @param url
     */
    private void changeThirdPartyParamsToSchema(JSONObject resultData, StringBuilder url) {
        if(PatchProxy.proxy(new Object[]{resultData, url}, this, changeQuickRedirect, false, "changeThirdPartyParamsToSchema(com.alibaba.fastjson.JSONObject,java.lang.StringBuilder)", new Class[]{JSONObject.class, StringBuilder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Writes the pairs in key-set iteration order, URL-encoding both key and value; e.g.
        // {"code":"0","msg":"a b"} appends "code=0&msg=a+b", possibly in the other order. An empty
        // object appends nothing, so the URL ends at "?".
        Set<String> keySet = resultData.keySet();
        int size = keySet.size();
        Iterator<String> it = keySet.iterator();
        int i = 0;
        while (it.hasNext()) {
            String key = it.next();
            url.append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(resultData.getString(key)));
            // i counts the pairs already written, so "&" is appended after every pair except the
            // last one, where i equals size - 1.
            if (i >= 0 && i < size - 1) {
                url.append("&");
            }
            i++;
        }
    }

    /**
     * Returns true for every event, but only launchApp does any work. That work is queued, so this
     * call returns before the lookup and launch, and any refusal reaches the page later through
     * sendError.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if(OPEN_THIRD_PART_APP.equals(event.getAction())) {
            H5Utils.getExecutor("URGENT").execute(new Runnable(){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        H5Page h5page = event.getH5page();
                        if (h5page != null) {
                            Bundle params = h5page.getParams();
                            if (params != null) {
                                JSONObject jsonObject = null;
                                Intent intent = null;
                                Uri h5RegisterUri;
                                String thirdPartAppId = TinyAppParamUtils.getHostAppId(params);
                                String schemaPrefix = SceneConverter.schemaPrefixMap.get(thirdPartAppId);
                                List<String> blockedAppIds = AppConfig.getInstance().blockedAppIds;
                                Boolean b = SceneConverter.jumpFromThirdPartAppMap.get(thirdPartAppId);
                                // A missing flag counts as false, so an app id that SceneConverter
                                // never recorded, or one already cleared below, is refused.
                                boolean isJumpFromThirdPartApp = b != null ? b : false;
                                H5Log.d(TAG, "isJumpFromThirdPartApp=" + b);
                                // Any one of the three conditions refuses the jump with FORBIDDEN;
                                // the schema prefix is needed because the target URL is built from
                                // it.
                                if (!isJumpFromThirdPartApp || TextUtils.isEmpty(schemaPrefix) || blockedAppIds.contains(thirdPartAppId)) {
                                    bridgeContext.sendError(H5Event.Error.FORBIDDEN.ordinal(), "无法跳转");
                                } else {
                                    H5Context h5Context = h5page.getContext();
                                    if (h5Context != null && h5Context.getContext() != null) {
                                        jsonObject = event.getParam();
                                        if (jsonObject != null) {
                                            intent = new Intent();
                                            String resultData = jsonObject.getString("resultData");
                                            StringBuilder schemaUrl = new StringBuilder();
                                            JSONObject resultDataObj = JSONObject.parseObject(resultData);
                                            // The URL is the app's prefix, then a fixed path
                                            // segment ending in "?", then the encoded resultData
                                            // pairs.
                                            schemaUrl.append(schemaPrefix).append("backfromalipay?");
                                            // The query is added only when resultData is a
                                            // non-empty string; otherwise the URL stops right
                                            // after "?".
                                            if(!TextUtils.isEmpty(resultData)) {
                                                changeThirdPartyParamsToSchema(resultDataObj, schemaUrl);
                                            }
                                            h5RegisterUri = Uri.parse(schemaUrl.toString());
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(h5RegisterUri);
                                            // NEW_TASK lets startActivity run from the context
                                            // taken from the H5Context even when that context is
                                            // not an Activity.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            h5Context.getContext().startActivity(intent);
                                        }
                                    }
                                }
                                // Clearing both entries after each attempt means a second
                                // launchApp for the same host app is refused until SceneConverter
                                // records it again. An exception thrown earlier in the try jumps
                                // to the catch and skips this removal.
                                SceneConverter.schemaPrefixMap.remove(thirdPartAppId);
                                SceneConverter.jumpFromThirdPartAppMap.remove(thirdPartAppId);
                            }
                        }
                    } catch (Throwable e) {
                        // Failures such as a resultData that is not valid JSON are only logged;
                        // the catch sends nothing to the bridge.
                        H5Log.e(TAG, e);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if(PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPrepare(filter);
        // Only launchApp is registered, which matches the single action checked in handleEvent.
        filter.addAction(OPEN_THIRD_PART_APP);
    }
}
