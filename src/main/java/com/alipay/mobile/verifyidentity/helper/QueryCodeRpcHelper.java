/*
 * Lets an H5 page fetch a dynamic code and its display resources from the server. startQueryCode
 * first reads the page's fields and its options and extInfos, which come as JSON text, on the
 * calling thread. It then schedules a background task that adds the user id and tid and converts
 * the request into the protobuf type. That task calls DynamicCodeCompShowService.show through a
 * background RPC proxy and copies the result into a plain response. Replies go back to the page as
 * strings under query_code_result.
 */
package com.alipay.mobile.verifyidentity.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobilecodec.service.component.DyCompShowPbRequestPB;
import com.alipay.mobilecodec.service.component.DyCompShowPbResultPB;
import com.alipay.mobilecodec.service.component.DynamicCodeCompShowService;
import com.alipay.mobilecodec.service.component.EntryStringString;
import com.alipay.mobilecodec.service.component.MapStringString;
import com.alipay.mobile.verifyidentity.rpc.QueryCodeRpcRequest;
import com.alipay.mobile.verifyidentity.rpc.QueryCodeRpcResponse;
import com.alipay.mobile.verifyidentity.utils.EnvInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class QueryCodeRpcHelper {
    final static String TAG = QueryCodeRpcHelper.class.getSimpleName();

    /**
     * Builds the wire map type from a Java map. Null or empty input yields null rather than an
     * empty MapStringString, and keys with a null value are dropped, so {a=1, b=null} becomes the
     * single entry a=1.
     */
    private static MapStringString toMapStringString(Map<String, String> extInfos) {
        if (extInfos == null || extInfos.isEmpty()) {
            return null;
        }

        MapStringString mapStringString = new MapStringString();
        mapStringString.entries = new ArrayList<>();

        Iterator<String> keyIterator = extInfos.keySet().iterator();

        while(keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (extInfos.get(key) == null) {
                continue;
            }
            EntryStringString entry = new EntryStringString();
            entry.key = key;
            entry.value = String.valueOf(extInfos.get(key));
            mapStringString.entries.add(entry);
        }

        return mapStringString;
    }

    /**
     * The call to show returns only once the server has answered, which is why startQueryCode runs
     * this on an executor thread; an RpcException from the proxy reaches the caller.
     */
    private static QueryCodeRpcResponse queryCodeRpc(QueryCodeRpcRequest request) {
        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            DynamicCodeCompShowService dynamicCodeCompShowService = rpcService.getBgRpcProxy(DynamicCodeCompShowService.class);

            DyCompShowPbRequestPB dyCompShowPbRequestPB = new DyCompShowPbRequestPB();
            dyCompShowPbRequestPB.userId = request.userId;
            dyCompShowPbRequestPB.tid = request.tid;
            dyCompShowPbRequestPB.institutionCode = request.institutionCode;
            dyCompShowPbRequestPB.institutionType = request.institutionType;
            dyCompShowPbRequestPB.sourceId = request.sourceId;
            dyCompShowPbRequestPB.sourceType = request.sourceType;
            dyCompShowPbRequestPB.compVersion = request.compVersion;
            dyCompShowPbRequestPB.extInfos = toMapStringString(request.extInfos);
            dyCompShowPbRequestPB.options = toMapStringString(request.options);

            DyCompShowPbResultPB dyCompShowPbResultPB = dynamicCodeCompShowService.show(dyCompShowPbRequestPB);

            // When the server returns null, this response goes out with its fields never assigned,
            // including showResources.
            QueryCodeRpcResponse queryCodeRpcResponse = new QueryCodeRpcResponse();
            if (dyCompShowPbResultPB != null) {
                queryCodeRpcResponse.success = dyCompShowPbResultPB.success;
                queryCodeRpcResponse.resultCode = dyCompShowPbResultPB.resultCode;
                queryCodeRpcResponse.resultMsg = dyCompShowPbResultPB.resultMsg;
                queryCodeRpcResponse.dynamicCode = dyCompShowPbResultPB.dynamicCode ;

                MapStringString mapStringString = dyCompShowPbResultPB.showResources;
                // Flattens the entry list back into a map; when keys repeat, the last entry wins,
                // and a missing list gives an empty map, not null.
                Map<String, String> showResources = new HashMap<>();
                if (mapStringString != null && mapStringString.entries != null) {
                    for (EntryStringString entry : mapStringString.entries) {
                        showResources.put(entry.key, entry.value);
                    }
                }
                queryCodeRpcResponse.showResources = showResources;
            }

            return queryCodeRpcResponse;
        } catch (Exception e) {
            throw e;
        }
    }

    static void sendQueryCodeResult(H5BridgeContext context, String result) {
        JSONObject data = new JSONObject();
        data.put("query_code_result", result);
        context.sendBridgeResult(data);
    }

    public static void startQueryCode(final H5BridgeContext context, JSONObject param) {
        LoggerFactory.getTraceLogger().warn(TAG, "start_query_code");

        String institutionCode = null;
        String institutionType = null;
        String sourceId = null;
        String sourceType = null;
        String compVersion = null;

        // These maps are filled on the calling thread before the task is scheduled, and the task
        // only reads them afterwards.
        final Map<String, String> options = new HashMap<>();
        final Map<String, String> extInfos = new HashMap<>();

        try {
            if (param != null) {
                institutionCode = param.getString("institutionCode");
                institutionType = param.getString("institutionType");
                sourceId = param.getString("sourceId");
                sourceType = param.getString("sourceType");
                compVersion = param.getString("compVersion");

                // options and extInfos arrive as JSON text inside param; a missing one parses to
                // null and leaves its map empty, which toMapStringString later sends as null.
                JSONObject optionsJson = JSON.parseObject(param.getString("options"));
                JSONObject extInfosJson = JSON.parseObject(param.getString("extInfos"));

                if (optionsJson != null) {
                    for (String key : optionsJson.keySet()) {
                        options.put(key, optionsJson.getString(key));
                    }
                }

                if (extInfosJson != null) {
                    for (String key : extInfosJson.keySet()) {
                        extInfos.put(key, extInfosJson.getString(key));
                    }
                }
            }
        } catch (Throwable e) {
            // This reply is the bare string error_js_null, whereas the other failures send a JSON
            // object.
            sendQueryCodeResult(context, "error_js_null");
            return;
        }

        // The locals above are assigned inside the try block, so they are not effectively final;
        // these copies let the anonymous Runnable capture them.
        final String institutionCodeFinal = institutionCode;
        final String institutionTypeFinal = institutionType;
        final String sourceIdFinal = sourceId;
        final String sourceTypeFinal = sourceType;
        final String compVersionFinal = compVersion;

        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        ExecutorService service = null;
        if (taskScheduleService != null) {
            service = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        // Without an executor the RPC is never attempted, and the page gets rpc_error at once.
        if (service == null) {
            JSONObject fail = new JSONObject();
            fail.put(" error", "rpc_error");
            sendQueryCodeResult(context, fail.toJSONString());
            return;
        }

        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    QueryCodeRpcRequest request = new QueryCodeRpcRequest();
                    request.institutionCode = institutionCodeFinal;
                    request.institutionType = institutionTypeFinal;
                    request.sourceId = sourceIdFinal;
                    request.sourceType = sourceTypeFinal;
                    request.compVersion = compVersionFinal;
                    request.extInfos = extInfos;
                    request.options = options;
                    // The user id and tid come from the environment on the worker thread when the
                    // task runs, not from the page.
                    request.userId = EnvInfoUtils.getUserId();
                    request.tid = EnvInfoUtils.getTid();

                    QueryCodeRpcResponse response = queryCodeRpc(request);

                    // The response is serialized to JSON text and nested as a string, so the page
                    // parses the reply twice.
                    sendQueryCodeResult(context, JSON.toJSONString(response) );
                } catch (RpcException e) {
                    LoggerFactory.getTraceLogger().warn(TAG, "RPC_EXCEPTION");

                    JSONObject fail = new JSONObject();
                    fail.put(" error", "rpc_error");
                    sendQueryCodeResult(context, fail.toJSONString());
                }
            }
        });
    }
}
