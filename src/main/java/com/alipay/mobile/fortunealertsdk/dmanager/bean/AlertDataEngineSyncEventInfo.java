package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A sync message the engine received ("EventSyncReceived"): its business, kind, command and
 * action and the cards it names, or the JSON patch it carries.
 */
public class AlertDataEngineSyncEventInfo extends AlertDataEngineEventInfo {
    public String subBiz;
    public String syncType;
    public String commandType;
    public String actionType;
    public List<String> operationCardTypeIdList;
    public JSONObject jsonPatchSyncModel;

    public AlertDataEngineSyncEventInfo(String subBiz) {
        super("EventSyncReceived");
        this.subBiz = subBiz;
    }

    public AlertDataEngineSyncEventInfo(String subBiz, String syncType, String commandType, String actionType,
                                        List<String> operationCardTypeIdList) {
        this(subBiz);
        this.syncType = syncType;
        this.commandType = commandType;
        this.actionType = actionType;
        this.operationCardTypeIdList = operationCardTypeIdList;
    }
}
