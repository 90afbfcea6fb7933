package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.log.Logger;

/**
 * One RPC of a cell: a subclass gives the run config, the runnable that calls the facade and the
 * request object; sendRequest runs it through RpcRunner and hands the outcome to the callback.
 * A request sent again cancels the call still running.
 */
public abstract class CellRequest<REQ, RES> {

    protected String tag = "CellRequest";
    /** The stock (or other id) the request is for; only used to tell requests apart in the log. */
    protected String stockCode;
    protected ResponseCallBack<RES> callBack;
    protected RpcRunner rpcRunner;

    public abstract RpcRunConfig createRpcConfig();

    public abstract RpcRunnable createRunnable();

    public abstract Object buildRequest();

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setRequestKey(String key) {
        setStockCode(key);
    }

    public void setResponseCallBack(ResponseCallBack<RES> callBack) {
        this.callBack = callBack;
    }

    public void setCallBack(ResponseCallBack<RES> callBack) {
        setResponseCallBack(callBack);
    }

    public synchronized void sendRequest() {
        cancel();
        Logger.info(tag, "[stock]", "sendRequest " + stockCode);
        rpcRunner = new RpcRunner(createRpcConfig(), createRunnable(), new CellRpcSubscriber());
        rpcRunner.start(buildRequest());
    }

    public void execute() {
        sendRequest();
    }

    /** Cancels the running call; its outcome then reaches no callback. */
    public synchronized void cancel() {
        if (rpcRunner != null) {
            rpcRunner.cancelRpc();
            rpcRunner = null;
        }
    }

    private final class CellRpcSubscriber extends RpcSubscriber {

        @Override
        protected void onSuccess(Object result) {
            Logger.info(tag, "[stock]", "onSuccess " + stockCode);
            if (callBack != null) {
                callBack.onSuccess((RES) result);
            }
        }

        @Override
        protected void onFail(Object result) {
            Logger.warn(tag, "[stock]", "onFail " + stockCode);
            if (callBack != null) {
                callBack.onUpdate((RES) result);
            }
        }

        @Override
        protected void onException(Exception exception, RpcTask rpcTask) {
            Logger.warn(tag, "[stock]", "onException " + stockCode + ": " + exception);
            if (callBack != null) {
                callBack.onFailure(exception, rpcTask);
            }
        }
    }
}
