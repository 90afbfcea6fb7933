/*
 * Callbacks the data driver relies on: getQueryReq supplies the base request (null means an empty
 * one is used), createRpcConfig builds each call's RPC settings, and the remaining methods receive
 * the request start and the results.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

/**
 * Desc :账单列表网络请求的结果处理.
 */
public interface BillListDataEventHandler {

        void onDataFinished(QueryListRes listQueryResultModel, boolean isRefresh, QueryListReq queryReq);
        void onDataLoaded(QueryListRes listQueryResultModel, boolean isFresh);
        void onDataResult(QueryListRes listQueryResultModel, boolean isFresh, QueryListReq queryReq);
        //onRequestStart ,请求开始前回调
        void onRequestStart();
        QueryListReq getQueryReq();
        RpcRunConfig createRpcConfig(boolean isFresh, QueryListReq queryReq);
}
