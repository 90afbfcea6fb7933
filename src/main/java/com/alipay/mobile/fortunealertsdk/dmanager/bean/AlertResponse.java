package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcRequest;

/**
 * A response of the alert service (or one made from the cache): the reply, the request it
 * answers, its RPC type, whether it is backup data, and what it changed.
 */
public class AlertResponse {
    public ResponsePB responsePB;
    public AlertRpcRequest alertRpcRequest;
    public int rpcType;
    public boolean isBackupsData;
    public ResponseChangeStatus responseChangeStatus = new ResponseChangeStatus();
}
