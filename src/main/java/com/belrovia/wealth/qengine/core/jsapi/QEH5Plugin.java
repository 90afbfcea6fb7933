/*
 * Bridges H5 pages to QEngineServer through the H5 container's event mechanism. initialize
 * registers the plugin class with H5Service for page scope and the two event names, onPrepare adds
 * the same names to the event filter, and handleEvent routes each event to a register or
 * unregister path. The register path rewrites the page's string arrays into native integer fields,
 * binds the result to QEH5Register, records it in the shared backup object and subscribes with a
 * callback that sends each success, fail or exception back over the bridge. onRelease calls backup
 * on that shared record.
 */
package com.belrovia.wealth.qengine.core.jsapi;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.strategy.QEngineListStrategy;
import com.belrovia.wealth.qengine.core.jsapi.convertor.H5ToNativeConverter;
import com.belrovia.wealth.qengine.core.jsapi.convertor.H5Unifier;
import com.belrovia.wealth.qengine.core.jsapi.convertor.NativeToH5Converter;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 供H5容器使用的H5Plugin
 */
public class QEH5Plugin extends H5SimplePlugin {

    // Plugin scope
    private static final String PLUGIN_SCOPE = "page";
    private static final String TAG = "QEH5Plugin_Log";

    /**
     * Key of the nested request object in both register and unregister params; the same key is
     * read again after conversion to bind the request class.
     */
    private static final String PARAM_TAG = "request";

    // JS传递过来的请求参数
    private static final String KEY_STRATEGY = "strategy";

    // JS回传的数据
    private static final String H5_KEY_FETCHED_DATA_TYPE = "fetchedDataType";
    /**
     * These keys name the page's string arrays inside the strategy and, for data type and method,
     * the converted values put back into each result object.
     */
    private static final String H5_KEY_FETCHED_METHOD = "fetchedMethod";
    private static final String H5_KEY_DATA = "data";
    private static final String H5_KEY_ERROR = "error";
    private static final String H5_KEY_CONTINUOUS_FETCHED = "continuousFetched";

    // 适配Native的JSON的字段名
    private static final String NATIVE_KEY_DATA_TYPE = "dataType";
    /**
     * Native field names written into the page's own JSON before binding: dataType, refreshType
     * and enduringType in the strategy, and dataType in the unregister request.
     */
    private static final String NATIVE_KEY_REFRESH_TYPE = "refreshType";
    private static final String NATIVE_KEY_ENDURING_TYPE = "enduringType";

    // Event定义
    private static final String EVENT_REGISTER = "StockQEH5PluginEventRegister";
    /**
     * The two event names handled here; initialize joins them with | for the plugin config and
     * onPrepare adds them to the filter.
     */
    private static final String EVENT_UNREGISTER = "StockQEH5PluginEventUnregister";
    /**
     * Filled in onPrepare rather than at construction.
     */
    private final List<String> SUPPORT_EVENT_LIST = new ArrayList<>();

    /**
     * Shared record of this plugin's registrations and unregistrations; handleRegister and
     * handleUnregister add to it before calling the server, and onRelease calls backup on it.
     */
    private final QEReleaseBackup backup = new QEReleaseBackup();


    public QEH5Plugin() {
        LoggerFactory.getTraceLogger().info(TAG, "#constructor: " + this);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        switch (action) {
            case EVENT_REGISTER:
                LoggerFactory.getTraceLogger().info(TAG, "QE received event: " + action + ", params: " + event.getParam());
                this.handleRegister(event, context);
                break;
            case EVENT_UNREGISTER:
                LoggerFactory.getTraceLogger().info(TAG, "QE received event: " + action + ", params: " + event.getParam());
                this.handleUnregister(event);
                break;
            default:
                LoggerFactory.getTraceLogger().error(TAG, "QE received unsupported event: " + action);
        }
        // Returns true for every action, including unsupported ones that are only logged.
        return true;
    }

    private void handleRegister(H5Event event, H5BridgeContext context) {
        QEH5Register request = this.extractRegisterRequest(event.getParam());
        if (request == null) {
            LoggerFactory.getTraceLogger().error(TAG, "#handleRegister, request is null!");
            return;
        }

        // A new callback is made for each registration and bound to this event's bridge context,
        // so results go back to the page that registered.
        final QEngineDataCallback qeCallback = this.createQECallback(context);
        LoggerFactory.getTraceLogger().info(TAG, "#handleRegister, tag: " + request.tag + ", dataType: " + request.strategy.getDataType());
        backup.register(request);
        // The server receives the symbols, the tag and the strategy whose dataType, refreshType
        // and enduringType were filled from the page's arrays.
        QEngineServer.getInstance().registerBatchData(request.symbols, request.tag, request.strategy, qeCallback);
    }

    private void handleUnregister(H5Event event) {
        QEH5Unregister request = this.extractUnregisterRequest(event.getParam());
        if (request == null) {
            LoggerFactory.getTraceLogger().error(TAG, "#handleUnregister, request is null!");
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "#handleUnregister, tag: " + request.tag + ", dataType: " + request.dataType);
        backup.unregister(request);
        // Unsubscribes by tag and the native data type converted from the page's fetchedDataType
        // array.
        QEngineServer.getInstance().unRegisterBatchData(request.tag, request.dataType);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        LoggerFactory.getTraceLogger().info(TAG, "#onRelease: " + this);
        // backup is called on each release, after the superclass has released, with whatever
        // registrations the shared record holds.
        backup.backup();
    }

    /**
     * Each outcome skips the reply if the context is null; otherwise it builds a JSON object and
     * sends it with sendBridgeResultWithCallbackKept, which keeps the page's callback open so
     * later pushes for the same registration reach it too.
     */
    private QEngineDataCallback createQECallback(final H5BridgeContext context) {
        return new QEngineDataCallback() {
            @Override
            public void onSuccess(final Map dataMap, final int fetchedDataType, final int fetchedMethod) {
                LoggerFactory.getTraceLogger().info(TAG, "QE: #onSuccess");
                if (context == null) {
                    LoggerFactory.getTraceLogger().error(TAG, "#onSuccess, dataType: " + fetchedDataType + ", context's null !");
                    return;
                }

                // H5Unifier reshapes the native map per data type before it is put under the data
                // key.
                Map<String, Object> unifiedData = H5Unifier.unifyH5CallbackData(dataMap, fetchedDataType);
                JSONObject jsonObject = QEH5Plugin.this.createSuccessObj(unifiedData, fetchedDataType, fetchedMethod);
                context.sendBridgeResultWithCallbackKept(jsonObject);
            }

            @Override
            public void onFail(int fetchedDataType, String errorCode, String errorMsg, int fetchedMethod) {
                LoggerFactory.getTraceLogger().info(TAG, "QE: #onFail");
                if (context == null) {
                    LoggerFactory.getTraceLogger().error(TAG, "#onFail, dataType: " + fetchedDataType + ", context's null !");
                    return;
                }

                JSONObject jsonObject = QEH5Plugin.this.createFailObj(fetchedDataType, errorCode, errorMsg, fetchedMethod);
                context.sendBridgeResultWithCallbackKept(jsonObject);
            }

            @Override
            public void onException(final int fetchedDataType, Exception e, int fetchedMethod) {
                LoggerFactory.getTraceLogger().info(TAG, "QE: #onException");
                if (context == null) {
                    LoggerFactory.getTraceLogger().error(TAG, "#onException, dataType: " + fetchedDataType + ", context's null !");
                    return;
                }

                JSONObject jsonObject = QEH5Plugin.this.createExceptionObj(fetchedDataType, fetchedMethod, e);
                context.sendBridgeResultWithCallbackKept(jsonObject);
            }
        };
    }

    /**
     * A success reply carries data, fetchedDataType and fetchedMethod, with both numbers turned
     * back into the page's form by NativeToH5Converter; it has no error key.
     */
    private JSONObject createSuccessObj(Map dataMap, int fetchedDataType, int fetchedMethod) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(H5_KEY_DATA, dataMap);
        jsonObject.put(H5_KEY_FETCHED_DATA_TYPE, NativeToH5Converter.convertFetchedDataTypeSingle(fetchedDataType));
        jsonObject.put(H5_KEY_FETCHED_METHOD, NativeToH5Converter.convertFetchedMethodSingle(fetchedMethod));
        return jsonObject;
    }

    /**
     * A fail reply replaces data with an error object built from the server's code and message.
     */
    private JSONObject createFailObj(int fetchedDataType, String errorCode, String errorMsg, int fetchedMethod) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(H5_KEY_FETCHED_DATA_TYPE, NativeToH5Converter.convertFetchedDataTypeSingle(fetchedDataType));
        jsonObject.put(H5_KEY_FETCHED_METHOD, NativeToH5Converter.convertFetchedMethodSingle(fetchedMethod));
        jsonObject.put(H5_KEY_ERROR, new H5Error(errorCode, errorMsg));
        return jsonObject;
    }

    private JSONObject createExceptionObj(final int fetchedDataType, int fetchedMethod, Exception e) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(H5_KEY_FETCHED_DATA_TYPE, NativeToH5Converter.convertFetchedDataTypeSingle(fetchedDataType));
        jsonObject.put(H5_KEY_FETCHED_METHOD, NativeToH5Converter.convertFetchedMethodSingle(fetchedMethod));
        // Exceptions use a fixed error code and the exception's toString as the message, so the
        // page sees them in the same error shape as failures.
        jsonObject.put(H5_KEY_ERROR, new H5Error("666666", e.toString()));
        return jsonObject;
    }

    /**
     * 从H5传递过来的参数中提取需要的参数
     */
    @Nullable
    private QEH5Register extractRegisterRequest(JSONObject params) {
        // Conversion writes the native fields in place; null means a required part of the params
        // was missing.
        JSONObject newParams = this.convertRegisterParamsToAdaptNative(params);
        if (newParams == null) {
            return null;
        }
        // fastjson binds the request object by field name to tag, strategy and symbols.
        QEH5Register request = newParams.getObject(PARAM_TAG, QEH5Register.class);
        // For example, a request with an empty symbols list or a blank tag yields null, and
        // handleRegister logs and returns without subscribing.
        return (request == null || request.strategy == null || request.symbols == null || request.symbols.isEmpty() || TextUtils.isEmpty(request.tag)) ? null : request;
    }

    private QEH5Unregister extractUnregisterRequest(JSONObject params) {
        JSONObject newParams = this.convertUnregisterParamsToAdaptNative(params);
        if (newParams == null) {
            return null;
        }
        QEH5Unregister request = newParams.getObject(PARAM_TAG, QEH5Unregister.class);
        // Only a non-empty tag is required; dataType has already been written by the conversion
        // step.
        return (request == null || TextUtils.isEmpty(request.tag)) ? null : request;
    }

    /**
     * Each of fetchedDataType, fetchedMethod and continuousFetched must be a non-empty array under
     * request.strategy; if fetchedMethod is [], for instance, null comes back and nothing is
     * registered. On success the same originalParams object is returned, now holding the three
     * native integers.
     */
    @Nullable
    private JSONObject convertRegisterParamsToAdaptNative(JSONObject originalParams) {
        if (originalParams == null) {
            return null;
        }
        JSONObject request = originalParams.getJSONObject(PARAM_TAG);
        if (request == null) {
            return null;
        }
        JSONObject strategy = request.getJSONObject(KEY_STRATEGY);
        if (strategy == null) {
            return null;
        }
        JSONArray fetchedDataType = strategy.getJSONArray(H5_KEY_FETCHED_DATA_TYPE);
        if (fetchedDataType == null || fetchedDataType.size() == 0) {
            return null;
        }
        JSONArray fetchedMethod = strategy.getJSONArray(H5_KEY_FETCHED_METHOD);
        if (fetchedMethod == null || fetchedMethod.size() == 0) {
            return null;
        }
        JSONArray continousFetched = strategy.getJSONArray(H5_KEY_CONTINUOUS_FETCHED);
        if (continousFetched == null || continousFetched.size() == 0) {
            return null;
        }

        // 在原始传递过来的参数上直接写入Native所需的字段
        List<String> fetchedDataTypeList = QEJSONUtils.arrayToList(fetchedDataType, String.class);
        List<String> fetchedMethodList = QEJSONUtils.arrayToList(fetchedMethod, String.class);
        List<String> continuousFetchedList = QEJSONUtils.arrayToList(continousFetched, String.class);
        // The converted lists are checked again; only the data-type and method lists are required
        // to be non-empty here.
        if (fetchedDataTypeList.isEmpty() || fetchedMethodList.isEmpty()) {
            return null;
        }

        int qeDataType = H5ToNativeConverter.convertFetchedDataType(fetchedDataTypeList);
        strategy.put(NATIVE_KEY_DATA_TYPE, qeDataType);

        int qeRefreshType = H5ToNativeConverter.convertFetchedMethod(fetchedMethodList);
        strategy.put(NATIVE_KEY_REFRESH_TYPE, qeRefreshType);

        // continuousFetched is read with the data-type converter, and its integer is stored as
        // enduringType.
        int qeContinuous = H5ToNativeConverter.convertFetchedDataType(continuousFetchedList);
        strategy.put(NATIVE_KEY_ENDURING_TYPE, qeContinuous);

        LoggerFactory.getTraceLogger().info(TAG, "#convertRegisterParamsToAdaptNative, "
                + "fetchedDataType: " + fetchedDataType + " -> " + qeDataType
                + ", \nfetchedMethod: " + fetchedMethod + " -> " + qeRefreshType
                + ", \ncontinuousFetched: " + continousFetched + " -> " + qeContinuous);
        return originalParams;
    }

    /**
     * Unlike the register path, fetchedDataType sits directly under request rather than inside a
     * strategy object, and it is the only field converted.
     */
    private JSONObject convertUnregisterParamsToAdaptNative(JSONObject originalParams) {
        if (originalParams == null) {
            return null;
        }
        JSONObject request = originalParams.getJSONObject(PARAM_TAG);
        if (request == null) {
            return null;
        }

        JSONArray fetchedDataType = request.getJSONArray(H5_KEY_FETCHED_DATA_TYPE);
        List<String> fetchedDataTypeList = QEJSONUtils.arrayToList(fetchedDataType, String.class);
        if (fetchedDataTypeList.isEmpty()) {
            return null;
        }

        int qeDataType = H5ToNativeConverter.convertFetchedDataType(fetchedDataTypeList);
        // Written under dataType so fastjson binds it to QEH5Unregister.dataType as an int.
        request.put(NATIVE_KEY_DATA_TYPE, qeDataType);

        LoggerFactory.getTraceLogger().info(TAG, "#convertUnegisterParamsToAdaptNative, "
                + "fetchedDataType: " + fetchedDataType + " -> " + qeDataType);
        return originalParams;
    }

    /**
     * 回传给H5的数据包含 data, fetchedMethod, fetchedDataType 与 error
     */
    public static class QEH5Register {
        /**
         * Bound from the request JSON; extractRegisterRequest discards it unless tag is non-empty,
         * strategy is set and symbols is non-empty.
         */
        public String tag;
        public QEngineListStrategy strategy;
        public List<String> symbols;
    }

    public static class QEH5Unregister {
        public String tag;
        /**
         * Holds the native integer written by the conversion step, not the page's string array.
         */
        public int dataType;
    }

    public static class H5Error {
        /**
         * fastjson serialises these public fields as code and msg inside the error key of a reply.
         */
        public String code;
        public String msg;

        public H5Error(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Sets the filter's event list to the two names, the same ones passed to the plugin config
        // in initialize.
        super.onPrepare(filter);
        SUPPORT_EVENT_LIST.add(EVENT_REGISTER);
        SUPPORT_EVENT_LIST.add(EVENT_UNREGISTER);
        filter.setEventsList(SUPPORT_EVENT_LIST);
        LoggerFactory.getTraceLogger().info(TAG, "#onPrepare: " + SUPPORT_EVENT_LIST);
    }

    /**
     * Adds the plugin to the H5 service: it looks up H5Service through the application context and
     * adds a config naming this class, page scope and the events joined as
     * StockQEH5PluginEventRegister|StockQEH5PluginEventUnregister.
     */
    public static void initialize() {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        H5PluginConfig config = new H5PluginConfig(
                "android-phone-wallet-qengine",
                QEH5Plugin.class.getName(),
                PLUGIN_SCOPE,
                EVENT_REGISTER.concat("|").concat(EVENT_UNREGISTER));
        h5Service.addPluginConfig(config);

        LoggerFactory.getTraceLogger().info(TAG, "#initialize' done !");
    }
}
