/*
 * Sends device-auth calls through the platform RpcService and converts between the app's request
 * and response objects and the PB models. dispatch copies a DeviceRpcRequest into a
 * DeviceBusinessReqPB and calls handle on the background proxy, with encryption turned on when
 * asked. It then flattens the reply's entry lists back into HashMaps. report does the same for
 * report data. An RpcException from either call reaches the caller unchanged.
 */
package com.alipay.mobile.phone.deviceauth.rpc;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.phone.deviceauth.model.DeviceBusinessReportReqPB;
import com.alipay.mobile.phone.deviceauth.model.DeviceBusinessReportResPB;
import com.alipay.mobile.phone.deviceauth.model.DeviceBusinessReqPB;
import com.alipay.mobile.phone.deviceauth.model.DeviceBusinessResPB;
import com.alipay.mobile.phone.deviceauth.model.EntryStringString;
import com.alipay.mobile.phone.deviceauth.model.MapStringString;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceReportRequest;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceReportResponse;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcRequest;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceAuthRpcServiceHelper {
    private static final String TAG = DeviceAuthRpcServiceHelper.class.getSimpleName();

    /**
     * A null reply still yields a non-null response with every field at its default. When the
     * reply is present, config and actionData are always non-null maps.
     */
    private DeviceRpcResponse isolatePB(DeviceBusinessResPB deviceBusinessResPB) {
        DeviceRpcResponse deviceRpcResponse = new DeviceRpcResponse();

        if (deviceBusinessResPB != null) {
            deviceRpcResponse.resultCode = deviceBusinessResPB.resultCode;
            deviceRpcResponse.resultMsg = deviceBusinessResPB.resultMsg;
            deviceRpcResponse.action = deviceBusinessResPB.action;
            deviceRpcResponse.finish = deviceBusinessResPB.finish;
            deviceRpcResponse.bizId = deviceBusinessResPB.bizId;
            deviceRpcResponse.terminalId = deviceBusinessResPB.terminalId;
            deviceRpcResponse.terminalType = deviceBusinessResPB.terminalType;
            deviceRpcResponse.config = mapStringStringToStringMap(deviceBusinessResPB.config);
            deviceRpcResponse.actionData = mapStringStringToStringMap(deviceBusinessResPB.actionData);
            deviceRpcResponse.bizResult = deviceBusinessResPB.bizResult;
        }

        return deviceRpcResponse;
    }

    /**
     * config is always a new map, filled from the reply's entries when there are any. A repeated
     * key keeps the value of its last entry.
     */
    private DeviceReportResponse isolatePBforReport(DeviceBusinessReportResPB deviceBusinessRepPB) {
        DeviceReportResponse deviceReportResponse = new DeviceReportResponse();

        deviceReportResponse.success = deviceBusinessRepPB.success;
        deviceReportResponse.errCode = deviceBusinessRepPB.errCode;
        deviceReportResponse.errMsg = deviceBusinessRepPB.errMsg;
        deviceReportResponse.config = new HashMap<String, String>();
        if (deviceBusinessRepPB.config != null && deviceBusinessRepPB.config.entries != null) {
            for (EntryStringString entryStringString : deviceBusinessRepPB.config.entries) {
                deviceReportResponse.config.put(entryStringString.key, entryStringString.value);
            }
        }
        return deviceReportResponse;
    }

    /**
     * Returns an empty map, never null, for a null wrapper or a null entry list. A repeated key
     * keeps the last value.
     */
    private Map<String, String> mapStringStringToStringMap(MapStringString mapStringString) {
        Map<String, String> map = new HashMap<String, String>();

    	if (mapStringString != null && mapStringString.entries != null) {
            for (EntryStringString entryStringString : mapStringString.entries) {
    			map.put(entryStringString.key, entryStringString.value);
    		}
    	}

    	return map;
    }

    /**
     * Null or empty input gives null rather than an empty wrapper, so the request field stays
     * unset.
     */
    private MapStringString mapToMapStringString(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        MapStringString mapStringString = new MapStringString();
        mapStringString.entries = new ArrayList<EntryStringString>();
        for (String str : map.keySet()) {
            // Entries with null values are dropped: {a=1, b=null} becomes the single entry a=1.
            if (map.get(str) != null) {
                EntryStringString entryStringString = new EntryStringString();
                entryStringString.key = str;
                entryStringString.value = String.valueOf(map.get(str));
                mapStringString.entries.add(entryStringString);
            }
        }

        return mapStringString;
    }

    public DeviceRpcResponse dispatch(String rpcEncrypt, DeviceRpcRequest deviceRpcRequest) {
        try {
            DeviceRpcResponse deviceRpcResponse = null;
            // The RpcService is looked up through the framework's micro-application context on
            // every call.
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());

            DeviceAuthRpcService deviceAuthService = rpcService.getBgRpcProxy(DeviceAuthRpcService.class);
            LoggerFactory.getTraceLogger().info(TAG, "rpcEncrypt: " + rpcEncrypt);
            // Encryption is switched on only for Y, in any case. Any other value, null included,
            // leaves the proxy's own setting.
            if ("Y".equalsIgnoreCase(rpcEncrypt)) {
                rpcService.getRpcInvokeContext(deviceAuthService).setEnableEncrypt(true);
            }
            DeviceBusinessReqPB deviceBusinessReqDTO = new DeviceBusinessReqPB();
            // bizId is copied only when it is non-empty, so an empty one leaves the request field
            // unset.
            if (!TextUtils.isEmpty(deviceRpcRequest.bizId)) {
                deviceBusinessReqDTO.bizId = deviceRpcRequest.bizId;
            }
            deviceBusinessReqDTO.terminalId = deviceRpcRequest.terminalId;
            deviceBusinessReqDTO.terminalType = deviceRpcRequest.terminalType;
            deviceBusinessReqDTO.bizType = deviceRpcRequest.bizType;
            // Empty or null parameter maps go out as null fields.
            deviceBusinessReqDTO.bizParams = mapToMapStringString(deviceRpcRequest.bizParams);
            deviceBusinessReqDTO.verifyParams = mapToMapStringString(deviceRpcRequest.verifyParams);
            deviceBusinessReqDTO.terminalParams = mapToMapStringString(deviceRpcRequest.terminalParams);
            deviceBusinessReqDTO.extParams = mapToMapStringString(deviceRpcRequest.extParams);

            // Synchronous call: the reply is the return value, so callers run this off the main
            // thread, as GetTidModule does.
            DeviceBusinessResPB deviceBusinessResDTO = deviceAuthService.handle(deviceBusinessReqDTO);
            deviceRpcResponse = isolatePB(deviceBusinessResDTO);

            return deviceRpcResponse;
        } catch (RpcException e) {
            throw e;
        }
    }

    public DeviceReportResponse report(DeviceReportRequest deviceReportRequest) {
        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());

            DeviceAuthRpcService deviceAuthService = rpcService.getBgRpcProxy(DeviceAuthRpcService.class);
            DeviceBusinessReportReqPB deviceBusinessReportReqPB = new DeviceBusinessReportReqPB();
            // An empty report map is sent as a null reportData field.
            deviceBusinessReportReqPB.reportData = mapToMapStringString(deviceReportRequest.reportData);
            DeviceBusinessReportResPB deviceBusinessReportResPB = deviceAuthService.report(deviceBusinessReportReqPB);
            // A PB reply is turned into a DeviceReportResponse whose config is never null.
            return isolatePBforReport(deviceBusinessReportResPB);
        } catch (RpcException e) {
            throw e;
        }
    }

}
