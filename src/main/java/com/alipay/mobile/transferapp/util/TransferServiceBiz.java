/*
 * Makes two calls to the transfer backend through the framework's RpcService: deleting a saved
 * card record and fetching the bank list. The constructor looks up the RpcService once. Each
 * method then gets a TransferService proxy, fills a request and returns the response as received.
 */
package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardReq;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardResp;
import com.alipay.mobileprod.biz.transfer.dto.GetBankListReq;
import com.alipay.mobileprod.biz.transfer.dto.GetBankListResp;

public class TransferServiceBiz {

    public final RpcService rpcService;

    public TransferServiceBiz(ActivityApplication activityApplication) {
        this.rpcService = (RpcService) activityApplication.getServiceByInterface(RpcService.class.getName());
    }


    public final DeleteToCardResp deleteTransferToCard(String cardIndex, String privateData) {
        TransferService rpcProxy = this.rpcService.getRpcProxy(TransferService.class);
        DeleteToCardReq req = new DeleteToCardReq();
        // cardIndex is sent as the request's transferNo, and privateData as its source.
        req.transferNo = cardIndex;
        req.source = privateData;
        return rpcProxy.deleteToCard(req);
    }

    public final GetBankListResp getBankList() {
        TransferService rpcProxy = this.rpcService.getRpcProxy(TransferService.class);
        GetBankListReq req = new GetBankListReq();
        req.setProductName("TO_CARD");
        return rpcProxy.getBankList(req);
    }
}
