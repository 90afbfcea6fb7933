/*
 * Turns edits to a stock or fund watch list into one manage request and sends it through
 * RpcRunner. Add/delete code lists and move lists are each converted into
 * ProdOptionalOperationInfo entries and passed to sendManageRequest. That method routes the result
 * to the fund subscriber when the data type is "FUND" and to the stock subscriber otherwise. Both
 * subscribers are built with a reference to this object, and listener is the public slot an edit
 * screen fills to receive the outcome.
 */
package com.belrovia.wealth.stock.portfolio.data;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.secuprod.biz.service.gw.asset.model.v2.ProdOptionalOperationInfo;
import com.alipay.secuprod.biz.service.gw.asset.request.v2.ProdOptionalDataManageRequest;
import com.alipay.secuprod.biz.service.gw.asset.result.v2.ProdOptionalDataResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * @FileName: PortfolioOptionalManagerRpc.java
 * @Description:
 * 1、同步自选股操作到服务端
 */

public class PortfolioOptionalManagerRpc {
    /**
     * Both subscribers are created once in the constructor and reused for every request of their
     * type.
     */
    private RpcSubscriber<ProdOptionalDataResult> stockSubscriber;
    private RpcSubscriber<ProdOptionalDataResult> fundSubscriber;
    ArrayList<PortfolioDataInfo> dataList;
    /**
     * Single listener slot; assigning it replaces any screen registered before.
     */
    public PortfolioOptionalManagerRpc$IPortfolioOptionalManagerRpc listener;

    public PortfolioOptionalManagerRpc() {
        stockSubscriber = new StockOptionalSubscriber(this);
        fundSubscriber = new FundOptionalSubscriber(this);
        dataList = new ArrayList<PortfolioDataInfo>();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 根据数据类型、操作类型、移动距离构建OperationInfo
     *
     * @param dataId     数据ID(基金code或者股票symbol)
     * @param dataType   数据类型: STOCK 或者 FUND
     * @param operation  操作： add、delete 或 modify
     * @param moveToIndex 移动的targetIndex
     * @return OperationInfo instance
     */
    private static ProdOptionalOperationInfo buildOperationInfo(String dataId, String dataType, String operation, String moveToIndex) {
        ProdOptionalOperationInfo operationInfo = new ProdOptionalOperationInfo();
        operationInfo.dataId = dataId;
        // A null or empty dataType falls back to "STOCK", matching the defaults in
        // sendManageRequest.
        operationInfo.dataType = TextUtils.isEmpty(dataType) ? "STOCK" : dataType;
        operationInfo.operation = operation;
        operationInfo.moveToIndex = moveToIndex;
        return operationInfo;
    }

    /**
     * 增加/删除自选接口
     *
     * @param codeList  操作类型对应的code集合
     * @param dataType  数据类型: STOCK 或者 FUND
     * @param operation 操作类型：add（新增） 或者 delete（移除）
     */
    public final void submitOperationList(ArrayList<String> codeList, String dataType, String operation) {
        // codeList must be non-null; an empty list still sends a request with no operations. Each
        // code becomes one entry with moveToIndex "-1".
        List<ProdOptionalOperationInfo> operationInfoList = new ArrayList<ProdOptionalOperationInfo>();

        int listSize = codeList.size();
        for (int i = 0; i < listSize; i++) {
            ProdOptionalOperationInfo temp = buildOperationInfo(codeList.get(i), dataType, operation, "-1");
            operationInfoList.add(temp);
        }

        sendManageRequest(operationInfoList, dataType);
    }

    /**
     * 提交移动列表接口
     *
     * @param moveModelList 移动列表
     * @param dataType      数据类型： STOCK 或者 FUND
     */
    public final void submitMoveOperations(ArrayList<PortfolioEditMoveModel> moveModelList, String dataType) {
        // A null list is ignored. Each move becomes a "modify" entry keyed by the model's symbol
        // and carrying its own target index.
        if (null == moveModelList) {
            return;
        }

        List<ProdOptionalOperationInfo> operationInfoList = new ArrayList<ProdOptionalOperationInfo>();
        int listSize = moveModelList.size();
        for (int i = 0; i < listSize; i++) {
            ProdOptionalOperationInfo temp = buildOperationInfo(moveModelList.get(i).symbol, dataType, "modify",
                    moveModelList.get(i).moveToIndex);
            operationInfoList.add(temp);
        }

        sendManageRequest(operationInfoList, dataType);
    }

    /**
     * 构建请求参数，发起RPC请求
     *
     * @param operationInfoList 操作列表，包含所有操作 增删改
     * @param dataType          数据类型: STOCK 或者 FUND
     */
    private void sendManageRequest(List<ProdOptionalOperationInfo> operationInfoList, String dataType) {
        ProdOptionalDataManageRequest request = new ProdOptionalDataManageRequest();
        request.operationInfoList = operationInfoList;
        request.bizType = 0;
        // indexType and the single dataFilter entry both default to "STOCK" when dataType is
        // empty. Example: "FUND" gives indexType "FUND", filter {"FUND"} and the fund subscriber;
        // null gives "STOCK" throughout and the stock subscriber.
        request.indexType = TextUtils.isEmpty(dataType) ? "STOCK" : dataType;
        HashSet<String> dataFilter = new HashSet<String>();
        dataFilter.add(TextUtils.isEmpty(dataType) ? "STOCK" : dataType);
        request.dataFilter = dataFilter;

        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        config.cacheMode = CacheMode.CACHE_AND_RPC;
        config.loadingMode = LoadingMode.UNAWARE;
        // Both branches use the same kind of runnable; only the subscriber that receives the
        // result differs.
        if (TextUtils.equals(dataType, "FUND")) {
            RpcRunner.run(config, new OptionalManageRunnable(this, (byte) 0), this.fundSubscriber, request);
        } else {
            RpcRunner.run(config, new OptionalManageRunnable(this, (byte) 0), this.stockSubscriber, request);
        }
    }
}
