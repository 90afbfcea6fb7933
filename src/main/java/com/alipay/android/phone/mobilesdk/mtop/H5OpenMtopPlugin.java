/*
 * Serves the "openMtop" JSAPI for H5 pages. onPrepare registers the action on the event filter,
 * and handleEvent passes matching events to mtop. mtop runs a MtopRequestRunnable on the "RPC"
 * executor. The runnable validates the page target and the required api and version, builds a
 * parameter map with defaults, and sends it through MtopService. The listener answers the same
 * bridge context: success parses the response bytes into a fastjson object, and both failure
 * callbacks send the response code with a prefixed message.
 */
package com.alipay.android.phone.mobilesdk.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class H5OpenMtopPlugin extends H5SimplePlugin {
    public static final String TAG = "H5OpenMtopPlugin";
    /**
     * The same constant is registered in onPrepare and compared in handleEvent, which keeps the
     * two in step.
     */
    public static final String MTOP_JSAPI_NAME = "openMtop";

    /** mtop api 参数名 */
    public static final String API = "api";
    public static final String VERSION = "v";
    public static final String NEEDLOGIN = "needLogin";
    public static final String SESSION_OPTION = "sessionOption";
    public static final String DATA = "data";
    public static final String METHOD = "method";
    public static final String DATATYPE = "dataType";
    public static final String SECTYPE = "secType";
    public static final String TIMEOUT = "timeout";
    public static final String EXT_HEADERS = "ext_headers";
    public static final String EXT_QUERYS = "ext_querys";
    public static final String TTID = "ttid";
    public static final String PAGE_URL = "pageUrl";
    public static final String MP_HOST = "mpHost";

    /**
     * Copied through as-is from the JS parameters under the same "x-ua" key.
     */
    public static final String X_UA = "x-ua";

    /**
     * The request leaves the calling thread, so handleEvent can return true at once; the answer
     * arrives later through bridgeContext.
     */
    private void mtop(H5Event event, H5BridgeContext bridgeContext){
        H5Utils.getExecutor("RPC").execute(new MtopRequestRunnable(event, bridgeContext));
    }

    /**
     *  将mtopResponse数据从bytedata 转为fastJson
     * @param mtopResponse
     */
    private JSONObject transToFastjson(MtopResponse mtopResponse) {
        // Returns null when the body is empty or fails to parse; onSuccess then sends that null as
        // the bridge result.
        JSONObject result = null;
        byte[] b = mtopResponse.getBytedata();
        String dataStr = new String(b);
        H5Log.debug(TAG, "syncRequest.response=" + dataStr);
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                result = JSON.parseObject(dataStr);
            } catch (Throwable e){
                H5Log.e(TAG, "syncRequestFastJson parse fastJson error", e);
            }
        }
        return result;
    }

    /**
     * Holds the event and bridge context so that the background run and its asynchronous callbacks
     * all answer the same JS call.
     */
    private class MtopRequestRunnable implements Runnable {
        H5Event event = null;
        H5BridgeContext bridgeContext;

        public MtopRequestRunnable(H5Event event, H5BridgeContext bridgeContext){
            this.event = event;
            this.bridgeContext = bridgeContext;
        }

        @Override
        public void run() {
            // Returns without sending any response when either reference is missing.
            if(event == null || bridgeContext == null){
                return;
            }
            JSONObject params = event.getParam();
            H5CoreNode node = event.getTarget();

            MtopService mtopService = (MtopService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MtopService.class.getName());
            // If the service cannot be found, the method also returns without answering the page.
            if (mtopService == null) {
                return;
            }
            // The session mode is switched before any validation, so it is set even when the
            // request is rejected below.
            mtopService.setUseAlipaySession(true);
            // Only H5Page targets are accepted. Their page data records the request start, and any
            // other target gets INVALID_PARAM.
            if (node instanceof H5Page) {
                H5Page page = (H5Page) node;
                H5AvailablePageData pageEnv = page.getAvailablePageData();
                if (pageEnv != null) {
                    pageEnv.reportReqStart();
                }
            } else {
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return;
            }

            // api and v are both required. A missing or empty value for either one is logged and
            // answered with INVALID_PARAM.
            String api = H5Utils.getString(params, API);
            if (TextUtils.isEmpty(api)) {
                H5Log.e(TAG, "api name is null");
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return;
            }
            String version = H5Utils.getString(params, VERSION);
            if (TextUtils.isEmpty(version)) {//version 必选
                H5Log.e(TAG, "api version is null");
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return;
            }

            // Fifteen keys are put below, one for each parameter constant.
            Map<String, Object> parameterMap = new HashMap<String, Object>(15);
            parameterMap.put(API, api);
            parameterMap.put(VERSION, version);
            // Defaults when the page omits a value: needLogin false, sessionOption
            // "AutoLoginAndManualLogin", method "GET", dataType "json", secType 0, timeout 20000.
            parameterMap.put(NEEDLOGIN, H5Utils.getBoolean(params, NEEDLOGIN, false));
            parameterMap.put(SESSION_OPTION, H5Utils.getString(params, SESSION_OPTION, "AutoLoginAndManualLogin"));
            // data, ext_headers and ext_querys are passed as JSON objects; with fastjson, an
            // absent key yields null.
            parameterMap.put(DATA, params.getJSONObject(DATA));
            parameterMap.put(METHOD, H5Utils.getString(params, METHOD,"GET"));
            parameterMap.put(DATATYPE, H5Utils.getString(params, DATATYPE,"json"));
            parameterMap.put(SECTYPE, H5Utils.getInt(params, SECTYPE,0));
            parameterMap.put(TIMEOUT, H5Utils.getInt(params, TIMEOUT, 20000));
            parameterMap.put(EXT_HEADERS, params.getJSONObject(EXT_HEADERS));
            parameterMap.put(EXT_QUERYS, params.getJSONObject(EXT_QUERYS));

            // These four optional strings are read without a default.
            parameterMap.put(TTID, H5Utils.getString(params, TTID));
            parameterMap.put(PAGE_URL, H5Utils.getString(params, PAGE_URL));
            parameterMap.put(X_UA, H5Utils.getString(params, X_UA));
            parameterMap.put(MP_HOST, H5Utils.getString(params, MP_HOST));

            // Each callback uses the captured bridgeContext. The "onError-->" and
            // "onSystemError-->" prefixes tell the page which failure path produced the message.
            mtopService.sendMtopJsapiRequest(parameterMap, new IRemoteBaseListener() {
                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    H5Log.e(TAG, "onError, "
                            + "requestType = " + requestType
                            + ", mtopResponse = " + mtopResponse.toString()
                            + ", requestContext = " + requestContext.toString());
                    // Uses the overload that takes a code and message instead of the event,
                    // passing the MTOP response code through.
                    bridgeContext.sendError(mtopResponse.getResponseCode(), "onError-->" + mtopResponse.getRetMsg());
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    // The response bytes are parsed as JSON and sent back unchanged as the bridge
                    // result.
                    JSONObject result = transToFastjson(mtopResponse);
                    bridgeContext.sendBridgeResult(result);
                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    H5Log.e(TAG, "onSystemError, "
                            + "requestType = " + requestType
                            + ", mtopResponse = " + mtopResponse.toString()
                            + ", requestContext = " + requestContext.toString());
                    bridgeContext.sendError(mtopResponse.getResponseCode(), "onSystemError-->" + mtopResponse.getRetMsg());
                }
            });
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Returns true only for "openMtop"; any other action returns false without being handled.
        if (MTOP_JSAPI_NAME.equals(event.getAction())) {
            mtop(event, bridgeContext);
            return true;
        }
        return false;
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        // Calls the parent setup first, then adds this plugin's action so the filter lets openMtop
        // events reach handleEvent.
        super.onPrepare(filter);
        filter.addAction(MTOP_JSAPI_NAME);
    }

}
