/*
 * Registers the textRiskIdentification bridge action and answers it by sending page-supplied text
 * to a content-check RPC on a background executor. onPrepare adds the action to the event filter,
 * and handleEvent routes it to textRiskIdentification, which only schedules the work and returns
 * at once. The worker reads appId from the page params, then content and a non-empty type array
 * from the event, builds a CheckInfoPB, calls the RPC and turns its result list into JSON for the
 * bridge. Each validation failure, null result or thrown error is answered through sendError.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.ssdataprod.common.service.facade.domain.CheckInfoPB;
import com.alipay.ssdataprod.common.service.facade.domain.CheckResultPB;
import com.alipay.ssdataprod.common.service.facade.domain.ContentSecurityResultPB;
import com.alipay.ssdataprod.common.service.facade.mini.MiniContentCheckRpcService;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序H5安全插件
 *
 */
public class H5MySecurityPlugin extends H5SimplePlugin{
    /**
     * Log tag used by every log call in the worker.
     */
    public static final String TAG = "H5MySecurityPlugin";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Action name that onPrepare registers and handleEvent matches, so both places stay in step
     * through this one constant.
     */
    private static final String TEXT_RISK_IDENTIFICATION = "textRiskIdentification";//风险识别

    /**
     * The reply is delivered asynchronously through h5BridgeContext from the executor thread. The
     * parameters are final because the anonymous Runnable captures them.
     */
    private void textRiskIdentification(final H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        if (!PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, this, changeQuickRedirect, false, "textRiskIdentification(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // Index for the loop that copies the type array into a list further down.
                    int i = 0;
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // The proxy is looked up inside the try, so a failed lookup is caught
                            // below and reported as the generic failure.
                            MiniContentCheckRpcService miniContentCheckRpcService = ((RpcService) H5Utils.findServiceByInterface(RpcService.class.getName())).getRpcProxy(MiniContentCheckRpcService.class);
                            String appId = null;
                            // appId is only read when the event comes from an H5Page. Any other
                            // target leaves it null, and the next check rejects the call with
                            // INVALID_PARAM.
                            if (h5Event.getTarget() instanceof H5Page) {
                                appId = H5Utils.getString(((H5Page) h5Event.getTarget()).getParams(), "appId");
                            }
                            if (TextUtils.isEmpty(appId)) {
                                H5Log.d(H5MySecurityPlugin.TAG, "textRiskIdentification...appId is null");
                                h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
                                return;
                            }
                            String string = H5Utils.getString(h5Event.getParam(), "content");
                            if (TextUtils.isEmpty(string)) {
                                H5Log.d(H5MySecurityPlugin.TAG, "textRiskIdentification...checkContent is null");
                                h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
                                return;
                            }
                            // The null default lets a missing "type" key fall into the same
                            // INVALID_PARAM branch as an empty array.
                            JSONArray jSONArray = H5Utils.getJSONArray(h5Event.getParam(), "type", null);
                            if (jSONArray == null || jSONArray.isEmpty()) {
                                H5Log.d(H5MySecurityPlugin.TAG, "textRiskIdentification...array is null");
                                h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
                                return;
                            }
                            H5Log.d(H5MySecurityPlugin.TAG, "textRiskIdentification...array=" + jSONArray);
                            List<String> arrayList = new ArrayList<>();
                            while (i < jSONArray.size()) {
                                // Each element is cast to String. A non-string entry, such as
                                // ["a", 3], throws ClassCastException, which the catch reports as
                                // a failure.
                                arrayList.add((String) jSONArray.get(i));
                                i++;
                            }
                            CheckInfoPB checkInfoPB = new CheckInfoPB();
                            // The calling mini-app's appId goes into checker, alongside the text
                            // and the requested types.
                            checkInfoPB.checker = appId;
                            checkInfoPB.content = string;
                            checkInfoPB.typeList = arrayList;
                            ContentSecurityResultPB checkContent = miniContentCheckRpcService.checkContent(checkInfoPB);
                            // A null RPC response gets error 36 with the failure message, the same
                            // reply the catch block sends.
                            if (checkContent == null) {
                                H5Log.d(H5MySecurityPlugin.TAG, "textRiskIdentification...result is null");
                                h5BridgeContext.sendError(36, "文本风险识别失败");
                                return;
                            }
                            H5Log.d(H5MySecurityPlugin.TAG, "textRiskIdentification...result=" + checkContent.toString());
                            JSONObject jSONObject = new JSONObject();
                            // A null isSuccess counts as failure. The service's errorCode and
                            // errorMessage are then passed back through sendBridgeResult, not
                            // sendError.
                            if (checkContent.isSuccess == null || !checkContent.isSuccess.booleanValue()) {
                                jSONObject.put("error", checkContent.errorCode);
                                jSONObject.put("errorMessage", checkContent.errorMessage);
                            } else {
                                JSONArray jSONArray2 = new JSONArray();
                                // With a null or empty result list, no "result" key is added, so
                                // the caller receives an empty JSON object.
                                if (!(checkContent.result == null || checkContent.result.isEmpty())) {
                                    for (CheckResultPB checkResultPB : checkContent.result) {
                                        JSONObject jSONObject2 = new JSONObject();
                                        jSONObject2.put("type", checkResultPB.type);
                                        // Optional fields are added only when present. For
                                        // example, an entry with type "spam", an empty score and
                                        // no keywords becomes {"type":"spam"}.
                                        if (!TextUtils.isEmpty(checkResultPB.score)) {
                                            jSONObject2.put("score", checkResultPB.score);
                                        }
                                        if (!(checkResultPB.hitKeywords == null || checkResultPB.hitKeywords.isEmpty())) {
                                            jSONObject2.put("hitKeywords", checkResultPB.hitKeywords);
                                        }
                                        jSONArray2.add(jSONObject2);
                                    }
                                    jSONObject.put("result", jSONArray2);
                                }
                            }
                            h5BridgeContext.sendBridgeResult(jSONObject);
                        } catch (Throwable th) {
                            // Catching Throwable covers RPC, lookup and cast failures, so the
                            // bridge call still gets a reply.
                            H5Log.e(H5MySecurityPlugin.TAG, "textRiskIdentification...e=" + th);
                            h5BridgeContext.sendError(36, "文本风险识别失败");
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // When the proxy reports the call as supported, its result is returned in place of the
        // body below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only this action does any work. The method still returns true for any other event it is
        // handed, and sends no reply for it.
        if (TEXT_RISK_IDENTIFICATION.equals(h5Event.getAction())) {
            textRiskIdentification(h5Event, h5BridgeContext);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        if (!PatchProxy.proxy(new Object[]{h5EventFilter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            // The superclass filter setup runs before this plugin's own action is added.
            super.onPrepare(h5EventFilter);
            h5EventFilter.addAction(TEXT_RISK_IDENTIFICATION);
        }
    }
}
