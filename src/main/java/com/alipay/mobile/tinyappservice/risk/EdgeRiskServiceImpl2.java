/*
 * Gates image and text content checks for tiny app pages and sends them to a risk detection task
 * that runs through the main process. Each check*Risk method first asks shouldCheckRiskNow, which
 * applies the shared AppConfig switch, the app id filters and per-app sampling, and only then
 * calls the matching check*RiskNow method. The image and text Now methods skip sampling but still
 * require riskEnabled and non-empty content. They cap the payload size inside a lite process,
 * build a JSON request with Base64-encoded content, and hand a RiskDetectTask to
 * TinyAppIpcUtils.runOnMainProcess. Results reach a callback that only logs the success flag.
 */
package com.alipay.mobile.tinyappservice.risk;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppEdgeRiskService;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcUtils;
import com.alipay.mobile.tinyappservice.innerapp.InnerAppCache;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

/**
 * Risk service
 */
public final class EdgeRiskServiceImpl2 implements TinyAppEdgeRiskService {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared instance behind a private constructor; StartupRunnable installs this object into
     * TinyAppService.
     */
    public static final TinyAppEdgeRiskService instance = new EdgeRiskServiceImpl2();

    private EdgeRiskServiceImpl2() {

    }

    @Override
    public void checkImageRisk(H5Page page, String url, byte[] content) {
        // If PatchProxy reports the call as supported, the method returns here; the same guard
        // opens each method in this class.
        if (PatchProxy.proxy(new Object[]{page, url, content},this,patchRedirect,false,
                "checkImageRisk(com.alipay.mobile.h5container.api.H5Page,java.lang.String,byte[])",
                new Class[]{H5Page.class, String.class, byte[].class},Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyAppEdgeRiskService","checkImageRisk");
        // Calls rejected by the switch, the app id filters or sampling stop here, while
        // checkImageRiskNow called directly skips this gate.
        if(!shouldCheckRiskNow(page)) {
            H5Log.d("TinyAppEdgeRiskService","checkImageRisk is not fired");
            return;
        }
        checkImageRiskNow(page, url, content);
    }

    @Override
    public void checkImageRiskNow(H5Page page, String url, byte[] content) {
        if (PatchProxy.proxy(new Object[]{page, url, content},this,patchRedirect,false,
                "checkImageRiskNow(com.alipay.mobile.h5container.api.H5Page,java.lang.String,byte[])",
                new Class[]{H5Page.class, String.class, byte[].class},Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyAppEdgeRiskService","checkImageRisk");
        try {
            // Checked again because the Now method can be reached without going through
            // shouldCheckRiskNow.
            if(!AppConfig.getInstance().riskEnabled) {
                H5Log.d("TinyAppEdgeRiskService","checkImageRisk is not enable");
                return;
            }

            // A null or zero-length array produces no request.
            if (content == null || content.length == 0) {
                H5Log.d("TinyAppEdgeRiskService","content is empty");
                return;
            }

            //限制 ipc 数据大小
            if (LiteProcessApi.isLiteProcess() &&
                    content.length > 204800L) {
                // Inside a lite process the raw array may hold at most 204800 bytes because the
                // request travels over IPC, so 204801 bytes are dropped while 204800 pass; in the
                // main process no cap applies.
                H5Log.d("TinyAppEdgeRiskService","overflow ipc data size");
                return;
            }

            H5Log.d("TinyAppEdgeRiskService","really start checkImageRiskNow");

            // The request names the scene, user, app id and version, the page URL, and a ua value
            // marking a picture check; the text path fills the same frame with contentText and
            // text_detect.
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("scenesId", "tinyapp");//小程序
            jsonObject.put("uid", TinyappUtils.getUserId());//uid

            jsonObject.put("appId", TinyAppParamUtils.getAppId(page));//appId
            jsonObject.put("appVersion", H5Utils.getString(page.getParams(), "appVersion"));//appVersion

            // NO_WRAP keeps the Base64 output on one line; encoding grows the data by a third, so
            // the largest allowed 204800-byte array becomes 273068 characters.
            jsonObject.put("contentPictureData", Base64.encodeToString(content,Base64.NO_WRAP));//内容 data.base64编码
            jsonObject.put("contentPictureUrl", url);//图片 url

            jsonObject.put("referUrl", page != null ? page.getUrl() : null);//referUrl
            jsonObject.put("ua", "picture_detect");//ua 图片


            Callback<JSONObject> callback = new Callback<JSONObject>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void callback(JSONObject data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false,
                            "callback(com.alibaba.fastjson.JSONObject)",
                            new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A missing success key counts as failure through the false default; the
                    // outcome is only logged and never reaches the caller.
                    if (H5Utils.getBoolean(data, "success", false)) {
                        H5Log.d("TinyAppEdgeRiskService", "checkImageRisk success");
                    } else {
                        H5Log.d("TinyAppEdgeRiskService", "checkImageRisk failed");
                    }
                }
            };

            // Hands the request and callback to runOnMainProcess; any exception thrown while
            // building or sending is caught below and logged.
            TinyAppIpcUtils.runOnMainProcess(new RiskDetectTask().setParam(jsonObject).setCallback(callback));
        } catch (Exception e) {
            H5Log.e("TinyAppEdgeRiskService",e);
        }
    }

    /**
     * Applies the same gate as checkImageRisk before delegating to checkBinaryRiskNow.
     */
    @Override
    public void checkBinaryRisk(H5Page page, String url, byte[] content, String extraInfo) {
        if (PatchProxy.proxy(new Object[]{page, url, content, extraInfo},this,patchRedirect,false,
                "checkBinaryRisk(com.alipay.mobile.h5container.api.H5Page,java.lang.String,byte[],java.lang.String)",
                new Class[]{H5Page.class, String.class, byte[].class, String.class},Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyAppEdgeRiskService","checkBinaryRisk");
        if(!shouldCheckRiskNow(page)) {
            H5Log.d("TinyAppEdgeRiskService","checkBinaryRisk is not fired");
            return;
        }
        checkBinaryRiskNow(page, url, content, extraInfo);
    }

    @Override
    public void checkBinaryRiskNow(H5Page page, String url, byte[] content, String extraInfo) {
        if (PatchProxy.proxy(new Object[]{page, url, content, extraInfo},this,patchRedirect,false,
                "checkBinaryRiskNow(com.alipay.mobile.h5container.api.H5Page,java.lang.String,byte[],java.lang.String)",
                new Class[]{H5Page.class, String.class, byte[].class, String.class},Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyAppEdgeRiskService","checkBinaryRiskNow");
        H5Log.e("There is no implement for binary risk");
    }

    @Override
    public void checkTextRisk(H5Page page, String referUrl, String content) {
        if (PatchProxy.proxy(new Object[]{page, referUrl, content},this,patchRedirect,false,
                "checkTextRisk(com.alipay.mobile.h5container.api.H5Page,java.lang.String,java.lang.String)",
                new Class[]{H5Page.class, String.class, String.class},Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyAppEdgeRiskService","checkTextRisk");
        if(!shouldCheckRiskNow(page)) {
            H5Log.d("TinyAppEdgeRiskService","checkTextRisk is not fired");
            return;
        }
        checkTextRiskNow(page, referUrl, content);
    }

    @Override
    public void checkTextRiskNow(H5Page page, String referUrl, String content) {
        if (PatchProxy.proxy(new Object[]{page, referUrl, content},this,patchRedirect,false,
                "checkTextRiskNow(com.alipay.mobile.h5container.api.H5Page,java.lang.String,java.lang.String)",
                new Class[]{H5Page.class, String.class, String.class},Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyAppEdgeRiskService","checkTextRiskNow");
        try {
            if (!AppConfig.getInstance().riskEnabled) {//没有打开
                H5Log.d("TinyAppEdgeRiskService","checkTextRiskNow is not enable");
                return;
            }

            // TextUtils.isEmpty treats both null and "" as empty, so neither is sent.
            if (TextUtils.isEmpty(content)) {
                H5Log.d("TinyAppEdgeRiskService","content is empty");
                return;
            }
            //限制 ipc 数据大小
            if (LiteProcessApi.isLiteProcess() &&
                    content.length() > 204800L) {
                // This cap counts characters of the String, here 204800, before UTF-8 and Base64
                // encoding enlarge it.
                H5Log.d("TinyAppEdgeRiskService","overflow ipc data size");
                return;
            }

            H5Log.d("TinyAppEdgeRiskService","really start checkTextRiskNow");

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("scenesId", "tinyapp");//小程序
            jsonObject.put("uid", TinyappUtils.getUserId());//uid

            jsonObject.put("appId", TinyAppParamUtils.getAppId(page));//appId
            jsonObject.put("appVersion", H5Utils.getString(page.getParams(), "appVersion"));//appVersion

            // getBytes("UTF-8") declares UnsupportedEncodingException, which the catch below logs
            // along with any other failure.
            jsonObject.put("contentText", Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP));//内容 base64 编码
            // Unlike the image path, the refer URL comes from the argument rather than from the
            // page.
            jsonObject.put("referUrl", referUrl);//referUrl

            jsonObject.put("ua", "text_detect");//ua 文本

            Callback<JSONObject> callback = new Callback<JSONObject>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void callback(JSONObject data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false,
                            "callback(com.alibaba.fastjson.JSONObject)",
                            new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (H5Utils.getBoolean(data, "success", false)) {
                        H5Log.d("TinyAppEdgeRiskService", "checkTextRisk success");
                    } else {
                        H5Log.d("TinyAppEdgeRiskService", "checkTextRisk failed");
                    }

                }
            };

            TinyAppIpcUtils.runOnMainProcess(new RiskDetectTask().setParam(jsonObject).setCallback(callback));

        } catch (Exception e) {
            H5Log.e("TinyAppEdgeRiskService", e);
        }
    }

    @Override
    public boolean shouldCheckRiskNow(H5Page page) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{page}, this, patchRedirect, false,
                "shouldCheckRiskNow(com.alipay.mobile.h5container.api.H5Page)",
                new Class[]{H5Page.class}, boolean.class);
        if (patchProxyResult.isSupported){
            return (Boolean) patchProxyResult.result;
        }
        // Each filter below returns false early; only calls passing all of them reach the sampling
        // step.
        if(!AppConfig.getInstance().riskEnabled) {
            return false;
        }
        String appId = TinyAppParamUtils.getAppId(page);
        // Apps that InnerAppCache.isInner2 accepts are never checked.
        if(InnerAppCache.isInner2(appId)) {
            return false;
        }
        // A non-empty app id of 8 or fewer characters is skipped, e.g. "12345678"; a null or empty
        // id passes this filter and goes on to sampling.
        if(!TextUtils.isEmpty(appId) && appId.length() <= 8) {
            return false;
        }
        // Math.random returns a value in [0, 1), so a sample rate of 0.3 selects about 30% of
        // calls, 0 selects none and 1 or more selects every call.
        if(AppConfig.getInstance().getSampleRate(appId) > Math.random()) {
            return true;
        }
        return false;
    }
}
