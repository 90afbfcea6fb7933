/*
 * An alert RPC request posted through RequestTaskManager. It adds the RPC payload, rpc type, card
 * type ids, callback, context and refresh type to the delay it inherits. The context constructor
 * copies the context's refresh type and its origin card type ids. RpcSuccessTask later reads
 * rpcType and callback to build and deliver the response.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import android.support.annotation.NonNull;

import com.alipay.finaggexpbff.alert.RequestPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;

import java.util.HashSet;
import java.util.Set;

public final class AlertRpcRequest extends BaseRpcRequest2 {
    public RequestPB requestPB;
    public int rpcType;
    /**
     * This set is non-null in both constructors. Because it is a HashSet, duplicate ids from the
     * context collapse into one entry.
     */
    public final Set<String> cardTypeIdList;
    public RpcCallback2 callback;
    public AlertRequestContext alertRequestContext;
    public String refreshType;

    public AlertRpcRequest() {
        cardTypeIdList = new HashSet<String>();
    }

    /**
     * The context must not be null, because its refreshType is read directly. Its card type ids
     * are added into this request's own set rather than kept as the context's collection.
     */
    public AlertRpcRequest(@NonNull AlertRequestContext alertRequestContext) {
        this.alertRequestContext = alertRequestContext;
        refreshType = alertRequestContext.refreshType;
        cardTypeIdList = new HashSet<String>();
        if (alertRequestContext.originCardTypeIdList != null) {
            cardTypeIdList.addAll(alertRequestContext.originCardTypeIdList);
        }
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("AlertRpcRequest{");
        sb.append("delayTime=").append(delayTime);
        sb.append(", rpcType=").append(rpcType);
        sb.append(", cardTypeIdList=").append(cardTypeIdList);
        sb.append(", alertRequestContext=").append(alertRequestContext);
        sb.append(", refreshType='").append(refreshType).append('\'');
        sb.append(", alertRequestCallback=").append(callback);
        sb.append('}');
        return sb.toString();
    }
}
