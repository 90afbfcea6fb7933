/*
 * Holds a background RPC proxy for the assistant facade and turns plain string maps into
 * MapStringString entry lists.
 */
package com.alipay.android.phone.voiceassistant.bot;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilesearch.biz.assistant.hybird.EntryStringString;
import com.alipay.mobilesearch.biz.assistant.hybird.MapStringString;
import com.alipay.mobilesearch.biz.rpc.service.MrpcAssistantFacade;

import java.util.ArrayList;
import java.util.Map;

public final class AssistantRpc {
    /**
     * Looked up once per instance at construction: the framework's RpcService is found by its
     * interface name and asked for a background proxy of the facade.
     */
    MrpcAssistantFacade rpcFacade = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(MrpcAssistantFacade.class);

    AssistantRpc() {
    }

    /**
     * Copies each key and its value into a new EntryStringString, in key-set order. An empty map
     * leaves entries unassigned, and a null map throws NullPointerException at isEmpty.
     */
    public static MapStringString toMapStringString(Map<String, String> paramMap) {
        MapStringString mapStringString = new MapStringString();
        if (!paramMap.isEmpty()) {
            mapStringString.entries = new ArrayList<>();
            for (String key : paramMap.keySet()) {
                EntryStringString entryStringString = new EntryStringString();
                entryStringString.key = key;
                entryStringString.value = paramMap.get(key);
                mapStringString.entries.add(entryStringString);
            }
        }
        return mapStringString;
    }
}
