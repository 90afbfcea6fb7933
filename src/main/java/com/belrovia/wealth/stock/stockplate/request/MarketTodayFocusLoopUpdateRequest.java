/*
 * Sends a today-focus update RPC for a set of plates and symbols, and routes the outcome to a
 * FocusUpdateRPCSubscriber. The base request drives the call through createRpcConfig,
 * createRunnable and buildRequest. createSubscriber turns a success, an exception or a failure
 * into a posted task that calls the matching callback method. The callback has to be set with
 * setCallback before a result arrives, or the result is only logged. clear cancels the call in
 * flight and drops both the runner and the callback, so results that arrive afterwards only log.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.quotation.todayfocus.FocusReqPB;
import com.alipay.finscbff.quotation.todayfocus.FocusResPB;
import com.alipay.finscbff.quotation.todayfocus.QuotationTodayfocus;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;

public class MarketTodayFocusLoopUpdateRequest extends CellBaseRequest {
    /**
     * Private copies filled by the constructor. buildRequest hands these same list objects to the
     * request; it does not make fresh copies.
     */
    private ArrayList<String> plates = new ArrayList<>();
    private ArrayList<String> symbols = new ArrayList<>();

    /**
     * Copies both lists with addAll, so later changes to the caller's lists do not reach the
     * request, and a null argument throws NullPointerException. Example: plates ["P1"] and symbols
     * [] give a request with one plate and no symbols.
     */
    public MarketTodayFocusLoopUpdateRequest(ArrayList<String> plates, ArrayList<String> symbols) {
        logTag = "MarketTrendInfoRequest";
        this.plates.addAll(plates);
        this.symbols.addAll(symbols);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        // Plain default config with no cache key or prompt settings, unlike the plate detail
        // requests.
        RpcRunConfig config = new RpcRunConfig();
        return config;
    }

    /**
     * Null until setCallback runs, and null again after clear. Each subscriber method checks it
     * before posting anything.
     */
    protected FocusUpdateRPCSubscriber<FocusResPB> callback;

    public final void setCallback(FocusUpdateRPCSubscriber<FocusResPB> callback) {
        this.callback = callback;
        LoggerFactory.getTraceLogger().error("clearRequest", "....setRPCCallBack");
    }

    /**
     * Static nested class, so it holds no reference to the request and sees only the argument
     * array.
     */
    private static final class UpdateRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] param) {
            // Get op reqs by param.
            FocusReqPB req = (FocusReqPB) param[0];

            QuotationTodayfocus proxy = RpcUtil.getRpcProxy(QuotationTodayfocus.class);
            // Expects param[0] to be the FocusReqPB that buildRequest creates; any other type
            // throws ClassCastException. Returns the proxy's update result unchanged, and any
            // exception from the proxy propagates out of execute.
            return proxy.update(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new UpdateRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        FocusReqPB req = new FocusReqPB();
        req.plates = plates;
        req.symbols = symbols;
        return req;
    }

    /**
     * Results are handed to the callback through {@link #post(Runnable)}.
     */
    @Override
    public final RpcSubscriber<FocusResPB> createSubscriber() {
        return new RpcSubscriber(this) {
            @Override
            protected final void onDataSuccess(Object respObj, boolean fromCache) {
                // res is final so the posted task can capture it.
                final FocusResPB res = (FocusResPB) respObj;
                LoggerFactory.getTraceLogger().warn(logTag, "request onDataSuccess");
                LoggerFactory.getTraceLogger().error("clearRequest", "....onFocusUpdateSuccess");

                // Checked here rather than inside run, so a missing callback only logs a warning
                // and no task is posted.
                if (callback != null) {
                    Runnable task = new Runnable() {
                        @Override
                        public final void run() {
                            callback.onFocusUpdateSuccess(res);
                        }
                    };
                    post(task);
                } else {
                    LoggerFactory.getTraceLogger().warn(logTag, "request onDataSuccess, mRPCCallBack == null");
                }
            }

            @Override
            protected final void onException(Exception exception, RpcTask rpcTask) {
                // If getMessage returns null, string concatenation logs the text "null".
                LoggerFactory.getTraceLogger().warn(logTag, "request onFocusUpdateException, error=" + exception.getMessage());
                LoggerFactory.getTraceLogger().error("clearRequest", "....onFocusUpdateException");
                if (callback != null) {
                    Runnable task = new Runnable() {
                        @Override
                        public final void run() {
                            callback.onFocusUpdateException();
                        }
                    };
                    post(task);
                } else {
                    LoggerFactory.getTraceLogger().warn(logTag, "request onFocusUpdateException, mRPCCallBack == null");
                }
            }

            @Override
            protected final void onFail(Object respObj) {
                // Same cast as in onDataSuccess. The failed response is passed on to
                // onFocusUpdateFail, not dropped.
                final FocusResPB res = (FocusResPB) respObj;
                LoggerFactory.getTraceLogger().warn(logTag, "request onFocusUpdateFail");
                LoggerFactory.getTraceLogger().error("clearRequest", "....onFocusUpdateFail");
                if (callback != null) {
                    Runnable task = new Runnable() {
                        @Override
                        public final void run() {
                            callback.onFocusUpdateFail(res);
                        }
                    };
                    post(task);
                } else {
                    LoggerFactory.getTraceLogger().warn(logTag, "request onFocusUpdateFail, mRPCCallBack == null");
                }
            }
        };
    }

    /**
     * Cancels before nulling rpcRunner, because once the field is nulled there is nothing left to
     * cancel. A second call skips the cancel and only logs again.
     */
    public final void clear() {
        if (rpcRunner != null) {
            rpcRunner.cancelRpc();
        }
        LoggerFactory.getTraceLogger().error("clearRequest", "....clearRequest");
        rpcRunner = null;
        callback = null;
    }

}
