/*
 * Builds and sends paged bill-list queries. requestData takes a base request from
 * BillListDataEventHandler, lets each registered BillListRequestProcessor edit it, cancels any
 * running RpcRunner, then starts a new one with the handler's config. applyResponsePaging copies
 * the next-page cursor from a successful response back into the same request object, so
 * requestData must have run first.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.app.Activity;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.common.rpcProcessor.QueryListResProcessorNew;
import com.alipay.mobile.bill.list.ui.rpc.GetBillListDataRunnable;
import com.alipay.mobilebill.common.service.model.pb.PagingCondition;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

import java.util.ArrayList;
import java.util.List;

public class BillListDataDriver {

    private Activity activity;

    /**
     * Processors run in the order they were added; addRequestProcessor skips null and any
     * processor the list already contains.
     */
    private List<BillListRequestProcessor> processors;

    BillListDataEventHandler eventHandler;


    public BillListDataDriver(Activity activity,  BillListDataEventHandler eventHandler) {
        this.activity = activity;
        this.eventHandler = eventHandler;
        processors = new ArrayList<BillListRequestProcessor>();
    }

    public RpcRunner rpcRunner;
    /**
     * The request kept between calls; applyResponsePaging advances its paging in place.
     */
    QueryListReq queryReq;

    public final void addRequestProcessor(BillListRequestProcessor processor) {
        if (processor != null ) {
            if (!processors.contains(processor))
                processors.add(processor);
        }
    }

    public final void applyResponsePaging(QueryListRes queryListRes) {
        if (queryListRes != null && queryListRes.succ) {
            queryReq.pageType = queryListRes.nextQueryPageType;
            queryReq.paging = queryListRes.paging;
        }
    }

    public final void requestData(boolean isFresh) {
        // A call with isFresh false, or the first call, rebuilds the request from the handler (or
        // an empty one) and resets it to the first page with pageType WaitPayConsumeQuery. A call
        // with isFresh true reuses the previous request and its advanced paging.
        if (!isFresh || queryReq == null) {
            queryReq = eventHandler.getQueryReq();
            if( queryReq == null) {
                queryReq = new QueryListReq();
            }
            queryReq.pageType = "WaitPayConsumeQuery";
            queryReq.paging = new PagingCondition();
        }

        // 让各请求处理器加工本次请求
        for (BillListRequestProcessor processor : processors) {
            if (processor.isNeedProcessReq()) {
                processor.onProcessReqEvent(queryReq);
            }
        }

        // Cancelling the previous RPC and hiding its flow tip keeps two queries from running at
        // once.
        if (rpcRunner != null) {
            rpcRunner.getRpcSubscriber().cancelRpc();
            rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
        }

        // 使用RPC网络异步服务分配本轮请求执行
        RpcRunConfig config = eventHandler.createRpcConfig(isFresh, queryReq);

        // The subscriber is given this driver and the isFresh flag of this call.
        DataDriverRpcSubscriber subscriber = new DataDriverRpcSubscriber(this, activity, isFresh);
        rpcRunner = new RpcRunner(config, new GetBillListDataRunnable(), subscriber, new QueryListResProcessorNew(activity));
        rpcRunner.start(queryReq);
    }

}
