/*
 * Routes the callbacks of one list-query RPC to the data driver's event handler, along with the
 * refresh flag given at construction. Cached and live successes go to separate handler methods,
 * together with the driver's query request. A failure passes the failed response to onDataLoaded,
 * and an exception passes null to the same method. The processor goes straight to the base
 * subscriber.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

final class DataDriverRpcSubscriber extends RpcSubscriber {
    /**
     * Fixed for the lifetime of this subscriber and forwarded unchanged with every result, so the
     * handler can tell which kind of load the result belongs to.
     */
    final boolean refresh;
    
    final BillListDataDriver driver;

    DataDriverRpcSubscriber(BillListDataDriver driver, Object processor, boolean refresh) {
        super(processor);
        this.driver = driver;
        this.refresh = refresh;
    }

    @Override
    protected final void onCacheSuccess(Object response) {
        QueryListRes queryListRes = (QueryListRes) response;
        super.onCacheSuccess(queryListRes);
        // The request is read from the driver when the callback fires, not when the subscriber was
        // built, so any query set on the driver in the meantime is the one passed.
        this.driver.eventHandler.onDataFinished(queryListRes, this.refresh, this.driver.queryReq);
    }
    
    @Override
    protected final void onException(Exception error, RpcTask task) {
        super.onException(error, task);
        // An exception carries no response, so the handler gets null through the same method that
        // failed responses use.
        this.driver.eventHandler.onDataLoaded(null, this.refresh);
    }

    @Override
    protected final void onFail(Object response) {
        QueryListRes queryListRes = (QueryListRes) response;
        super.onFail(queryListRes);
        this.driver.eventHandler.onDataLoaded(queryListRes, this.refresh);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        
        // Runs after the base class has started its own request handling.
        this.driver.eventHandler.onRequestStart();
    }

    @Override
    protected final void onFinishStart() {
        super.onFinishStart();
        
        // hide the flow tip view if it is showing
        this.driver.rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
    }

    @Override
    protected final void onSuccess(Object response) {
        QueryListRes queryListRes = (QueryListRes) response;
        super.onSuccess(queryListRes);
        this.driver.eventHandler.onDataResult(queryListRes, this.refresh, this.driver.queryReq);
    }
}
