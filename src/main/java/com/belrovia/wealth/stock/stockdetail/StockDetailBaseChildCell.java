/*
 * Child cell that drives one RPC through its life and records the outcome in requestState. A load
 * is triggered by selection, refresh or resume. It hops to a worker thread, cancels any previous
 * request, asks the subclass for a new one and sends it with this cell as the callback. The
 * callbacks update requestState, which the query helpers read and which decides whether a later
 * selection reloads.
 */
package com.belrovia.wealth.stock.stockdetail;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.WorkerThread;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.util.Map;

/**
 * Scene CELL 逻辑封装
 *
 */
public abstract class StockDetailBaseChildCell<RPC extends CellRequest<REQ, RES>, REQ, RES> extends AsyncRpcBaseChildCell implements ResponseCallBack<RES>{
    /**
     * Values: -1 never requested or reset, 0 success, 1 failure, 2 update.
     */
    protected int requestState = -1; // 默认 没有请求过

    private RPC rpcRequest;

    /**
     * Shares this cell's lock with doAsyncLoad, so cancelling and replacing the request cannot
     * interleave.
     */
    @WorkerThread
    private synchronized void cancelRequest() {
        if (rpcRequest != null) {
            rpcRequest.cancel();
            rpcRequest = null;
        }
    }

    @Override
    @WorkerThread
    protected final synchronized void doAsyncLoad() {
        // Cancels first, so starting a new load drops the previous request instead of running two
        // at once.
        cancelRequest();
        rpcRequest = createRequest();
        // A subclass may return null to skip the load. In that case requestState is left
        // unchanged.
        if (rpcRequest != null) {
            rpcRequest.setResponseCallBack(this);
            rpcRequest.sendRequest();
        }
    }

    /**
     * Subclasses overriding the callbacks must call super, or requestState stops tracking results.
     */
    @Override
    @CallSuper
    public void onFailure(Exception error, RpcTask rpcTask) {
        requestState = 1; // 请求失败
    }

    @Override
    @CallSuper
    public void onSuccess(RES response) {
        requestState = 0; //请求成功
    }

    @Override
    @CallSuper
    public void onUpdate(RES response) {
        requestState = 2;
    }

    protected final boolean isRequestSuccess() {
        return requestState == 0;
    }

    /**
     * True for success, failure and update alike, that is any value from 0 upward.
     */
    protected final boolean isRequestFinished() {
        return requestState >= 0;
    }

    protected final boolean isRequested() {
        return requestState != -1;
    }

    public abstract RPC createRequest();

    @Override
    @CallSuper
    public void isSelect(boolean select) {
        super.isSelect(select);
        Logger.info("StockDetailBaseChildCell", "[stock]", "" + mClientResourceId + " isSelectCallback, select: " + select + ", requestState: " + requestState);
        // Every state except 0 reloads on selection. For example, a cell at 2 after onUpdate, or
        // at 1 after a failure, fetches again when its tab is selected.
        if (select && requestState != 0) {
            asyncRunnable.run();
        }
    }

    @Override
    @CallSuper
    public void onCreate(Context context, CellBasicInfo basicInfo, Map<String, String> spmParams) {
        super.onCreate(context, basicInfo, spmParams);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();

        // Runs cancelRequest on the executor because it is marked as worker-thread work.
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cancelRequest();
            }
        });
    }

    @Override
    @CallSuper
    public void onRefresh() {
        // Reset first, so the helpers report "not requested" until the new load answers.
        requestState = -1;
        asyncRunnable.run();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lazy loader receives the cell's parent type, whether it is selected and its resource
        // id, and decides whether to run the load.
        StockDetailRpcLazyLoader.getInstance().runIfTabAllowed(asyncRunnable, mParentType, isSelected(), mClientResourceId);
    }
}
