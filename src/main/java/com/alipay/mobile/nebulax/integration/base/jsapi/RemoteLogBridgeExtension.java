/*
 * Implements the remoteLog bridge action, which turns a page's log request into an H5Logger call.
 * remoteLog validates seedId or spmId and counts calls per extension instance. It builds a
 * caret-separated param4 string with generateLogParam4String and pulls pageId from extLogInfo.
 * When spmId, an H5Page with page data and a log provider are all present, it sends a click log
 * and stops there. Otherwise doLog picks a behavior or exception logger by type, may add location,
 * and may force an upload for error logs.
 */
package com.alipay.mobile.nebulax.integration.base.jsapi;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebula.appcenter.model.H5Refer;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LastKnowLocationProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingRequest;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

public class RemoteLogBridgeExtension implements BridgeExtension {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag built once from the simple class name and used by every log line here.
     */
    private static final String logTag = NXLogger.makeLogTag(RemoteLogBridgeExtension.class.getSimpleName());
    /**
     * 每个应用限制remoteLog接口上传日志最大1000条
     */
    private int remoteLogCount;
    /**
     * Set once in onInitialized; remoteLog only checks it for null, as a gate on the click-logger
     * path.
     */
    private H5LogProvider h5LogProvider;

    /**
     * Returns an empty string for a null page. Otherwise it reads bizScenario and offlineHost from
     * the page Bundle and treats the page as offline when offlineHost is non-empty. H5Logger then
     * combines these with the page data and H5Refer.referUrl.
     */
    private String getUniteParam4(H5Page h5page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5page}, this, changeQuickRedirect, false, "getUniteParam4(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (h5page == null) {
            return "";
        }

        Bundle params = h5page.getParams();
        String bizScenario = H5Utils.getString(params, "bizScenario");
        boolean isOffline = false;
        if (!TextUtils.isEmpty(H5Utils.getString(params, "offlineHost"))) {
            isOffline = true;
        }
        String param4 = H5Logger.getUniteParam4(h5page.getPageData(), H5Refer.referUrl, bizScenario, isOffline);
        return param4;
    }

    /**
     * Builds a caret-separated key=value string. For example, on a non-cube page the JSON
     * {"a":"1","b":2} yields "from=JSAPI^isNebulaX=YES^a=1": b is dropped because only String
     * values are kept.
     */
    private String generateLogParam4String(Page page, Object param4) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page, param4}, this, changeQuickRedirect, false, "generateLogParam4String(com.alipay.mobile.nebulax.app.Page,java.lang.Object)", new Class[]{Page.class, Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        StringBuilder sb = new StringBuilder("from=JSAPI^");
        sb.append("isNebulaX=YES" + "^");
        // Null page or app just skips the cube marker rather than failing.
        if (page != null && page.getApp() != null) {
            if (page.getApp().getAppType() == App.AppType.NATIVE_CUBE) {
                sb.append("cubeRender=native" + "^");
            }
        }

        if (param4 instanceof JSONObject) {
            JSONObject json = (JSONObject) param4;
            for (String key : json.keySet()) {
                Object value = json.get(key);
                if (value instanceof String) {
                    sb.append(key).append("=").append(value).append("^");
                }
            }
        } else if (param4 instanceof String) {
            // A String param4 is appended raw, so any carets or pairs inside it pass through
            // untouched; null or other types add nothing.
            sb.append(param4);
        }

        String result = sb.toString();
        // Only one trailing caret is removed; it is either the one left by the last pair or one at
        // the end of a raw String param4.
        if (result.endsWith("^")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public void onInitialized() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInitialized()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        /**
         * 获取H5LogProvider
         */
        h5LogProvider = Nebula.getH5LogHandler();
    }

    @Override
    public void onFinalized() {

    }
    /**
     * 提供给H5页面使用的远程日志上报接口，需要注意的：
     * 1、seedId和spmId至少要有一个，否则返回参数无效
     * 2、支持的type：behavior、performance、monitorWithLocation、error、behaviorAuto、135，其余或不传type时按monitor处理
     * 3、为了便于区分，在param4里自动加上K=V字段（from=JSAPI^isNebulaX=YES，cube native页面另加cubeRender=native）
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ThreadType.Policy.IDLE)
    public BridgeResponse remoteLog(@BindingRequest JSONObject param, @BindingNode(Page.class) Page originPage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{param, originPage}, this, changeQuickRedirect, false, "remoteLog(com.alibaba.fastjson.JSONObject,com.alipay.mobile.nebulax.app.Page)", new Class[]{JSONObject.class, Page.class}, BridgeResponse.class);
        if (proxyResult.isSupported) {
            return (BridgeResponse) proxyResult.result;
        }

        /**
         * 解析参数
         */
        String seedId = JSONUtils.getString(param, "seedId");
        String spmId = JSONUtils.getString(param, "spmId");
        String abTestInfo = JSONUtils.getString(param, "abTestInfo");
        String bizType = JSONUtils.getString(param, "bizType");
        String elementId = JSONUtils.getString(param, "entityId");
        // A missing logLevel becomes 0 and is passed on as pageRelate.
        int pageRelate = JSONUtils.getInt(param, "logLevel", 0);
        String actionId = JSONUtils.getString(param, "actionId");

        String p6 = "";
        // extLogInfo 中携带 pageId 参数
        String extLogInfo = JSONUtils.getString(param, "extLogInfo");
        // The counter rises before any validation, so rejected calls also count; with the > check,
        // 1000 calls are logged and the 1001st and later are dropped.
        remoteLogCount++;
        boolean isRemoteLogOverLimit = remoteLogCount > 1000;
        NXLogger.d(logTag, "remoteLog mRemoteLogCount: " + remoteLogCount);

        // The last click spm is recorded when actionId is empty, even with an empty spmId, or when
        // actionId is "clicked" and spmId is set. It runs before the validation and limit checks.
        if (TextUtils.isEmpty(actionId) || ("clicked".equalsIgnoreCase(actionId) && !TextUtils.isEmpty(spmId))) {//记录spm action=clicked
            try {
                H5Logger.setLastClickSpm(spmId);
            } catch (Throwable e) {
                H5Log.e(logTag, e);
            }
        }
        // seedId和spmId必须二选一
        if (TextUtils.isEmpty(seedId) && TextUtils.isEmpty(spmId)) {
            H5Log.w(logTag, "invalid seedId " + seedId);
            return BridgeResponse.INVALID_PARAM;
        }
        // Over-limit calls still report SUCCESS, so the page cannot tell its log was dropped.
        if (isRemoteLogOverLimit) {
            H5Log.d(logTag, "remoteLogCount over limit, remoteLogCount : " + remoteLogCount);
            return BridgeResponse.SUCCESS;
        }
        String type = JSONUtils.getString(param, "type");
        if (!"behavior".equals(type) &&
                !"performance".equals(type) &&
                !"monitorWithLocation".equals(type) &&
                !"error".equals(type) &&
                !"behaviorAuto".equals(type) &&
                !"135".equals(type)) {
            type = "monitor";
        }
        H5Log.debug(logTag, "remoteLog type " + type);
        String ucid = JSONUtils.getString(param, "ucId");
        String p1 = JSONUtils.getString(param, "param1");
        String p2 = JSONUtils.getString(param, "param2");
        String p3 = JSONUtils.getString(param, "param3");

        // param4 is read raw because it may be a JSON object or a string; generateLogParam4String
        // handles both.
        Object p4 = param.get("param4");
        String log4 = generateLogParam4String(originPage, p4);
        // p6 stays empty when extLogInfo is absent or fails to parse, and becomes null when the
        // parsed object has no pageId.
        if (!TextUtils.isEmpty(extLogInfo)) {
            try {
                JSONObject ext = JSONObject.parseObject(extLogInfo);
                if (ext != null) {
                    p6 = ext.getString("pageId");
                }
            } catch (Throwable e) {
                H5Log.e(logTag, e);
            }
        }
        H5Page h5page = null;
        // The H5Page is resolved only when spmId is set and a page is bound; the cast assumes the
        // view's adapter is an NXH5WebViewAdapter.
        if(!TextUtils.isEmpty(spmId) && originPage != null) {
            NXH5WebViewAdapter adapter = (NXH5WebViewAdapter) originPage.getNXView().getH5WebViewAdapter();
            h5page = adapter.getH5Page();
            if (h5page != null && h5page.getPageData() != null) {
                H5Log.d(logTag, "h5RemoteLogClickLogger pageData.pageToken:" + h5page.getPageData().getPageToken());
                if(h5LogProvider != null) {
                    String pageId = H5Logger.getPageId(h5page.getPageData().getPageToken());
                    // The pageId from the page token wins, with p6 as fallback. This path returns
                    // before doLog, so type, seedId and ucid do not reach this logger.
                    H5Logger.h5RemoteLogClickLogger(pageId == null ? p6 : pageId, spmId, bizType, abTestInfo, elementId, p1, p2, p3, log4, getUniteParam4(h5page), pageRelate, actionId);
                    return BridgeResponse.SUCCESS;
                }
            }
        }

        NXLogger.d(logTag, "remoteLog invoke " + seedId + "|" + spmId + "|" + abTestInfo + "|" + bizType + "|" + elementId + "|" + extLogInfo + "|" + pageRelate + "|" + actionId + "|" + ucid + "|" + p1 + "|" + p2 + "|" + p3 + "|" + log4);

        // Reached when spmId is empty, there is no page or page data, or the handler is null;
        // h5page may then be null, and getUniteParam4 yields an empty string.
        doLog(h5page, type, seedId, ucid, p1, p2, p3, log4, abTestInfo, elementId, p6, bizType, pageRelate, actionId);

        return BridgeResponse.SUCCESS;

    }

    /**
     * Routes one log by type: 135, behavior, monitor and monitorWithLocation go to the behavior
     * logger; performance, error and behaviorAuto go to the exception logger.
     */
    private void doLog(H5Page page, String type, String seedId, String ucid, String p1, String p2, String p3, String log4, String abTestInfo, String elementId, String p6, String bizType, int pageRelate, String actionId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page, type, seedId, ucid, p1, p2, p3, log4, abTestInfo, elementId, p6, bizType, pageRelate, actionId}, this, changeQuickRedirect, false, "doLog(com.alipay.mobile.h5container.api.H5Page,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int,java.lang.String)", new Class[]{H5Page.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if ("monitor".equals(type) || "behavior".equals(type) || "performance".equals(type) || "monitorWithLocation".equals(type) || "error".equals(type) || "behaviorAuto".equals(type) || "135".equals(type)) {
            if ("monitorWithLocation".equals(type)) {
                H5LastKnowLocationProvider locationProvider = (H5LastKnowLocationProvider) Nebula.getProviderManager().getProvider(H5LastKnowLocationProvider.class.getName());
                if (null != locationProvider) {
                    //need to add location info
                    Location lastKnowLocation = locationProvider.getLocation();
                    if (null != lastKnowLocation) {
                        // Location is appended after param4, for example
                        // "from=JSAPI^isNebulaX=YES" plus "^longitude=120.1^latitude=30.2"; it is
                        // skipped silently when there is no provider or no known location.
                        log4 = log4 + "^longitude=" + lastKnowLocation.getLongitude() + "^latitude=" + lastKnowLocation.getLatitude();
                    }
                }
            }

            if ("135".equals(type)) {
                // Type 135 uses the literal "135" as its category and ignores bizType.
                H5Logger.h5BehaviorLogger("135", seedId, abTestInfo, elementId, p6, ucid, p1, p2, p3, log4, getUniteParam4(page), pageRelate, actionId);
            } else if ("behavior".equals(type) || "monitorWithLocation".equals(type) || "monitor".equals(type)) {
                // An empty bizType falls back to "H5behavior".
                H5Logger.h5BehaviorLogger(TextUtils.isEmpty(bizType) ? "H5behavior" : bizType, seedId, abTestInfo, elementId, p6, ucid, p1, p2, p3, log4, getUniteParam4(page), pageRelate, actionId);
            } else {
                // Event type mapping: performance keeps H-VM, error becomes H-EM and behaviorAuto
                // becomes HD-VM; the raw type is passed along as well.
                String h5ExcEvtType = "H-VM";
                if ("error".equals(type)) {
                    h5ExcEvtType = "H-EM";
                }
                if ("behaviorAuto".equals(type)) {
                    h5ExcEvtType = "HD-VM";
                }
                H5Logger.performanceH5Exception(seedId, ucid, p1, p2, p3, log4, getUniteParam4(page), h5ExcEvtType, type);
                // page is non-null here only when remoteLog resolved an H5Page from a spmId but
                // did not return through the click logger, so error logs sent with only a seedId
                // never trigger this upload.
                if (TextUtils.equals(type, "error") && page != null) {
                    H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                    // error on an ali domain page: upload logs now
                    if (null != configProvider && configProvider.isAliDomains(page.getUrl())) {
                        H5Log.debug(logTag, "is aliDomain upload now ");
                        if (Nebula.getH5LogHandler() != null) {
                            Nebula.getH5LogHandler().upload();
                        }
                    }
                }
            }
        }
    }
}
