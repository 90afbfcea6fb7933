/*
 * Drives the order list and its deletions. requestData builds one query model and one executor on
 * first use; their listener passes a non-empty blockList to the view or shows an error.
 * deleteOrder builds a fresh model, executor and listener on each call. It tracks each executor in
 * pendingDeleteExecutors until a callback runs, then reports the result with the row position
 * captured for that call. onDestroy clears the listeners of the query executor, the latest delete
 * executor and every pending one, then sets both models to null.
 */
package com.alipay.android.phone.discovery.o2o.personal.presenter;

import com.alipay.android.phone.discovery.o2o.personal.activity.DynamicMyOrderActivity;
import com.alipay.android.phone.discovery.o2o.personal.view.IDynamicOrderView;
import com.alipay.android.phone.o2o.comment.MyOrderRpcModelListener;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor.OnRpcRunnerListener;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DeleteMyWaitCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicMyWaitCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DeleteMyWaitCommentResponse;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse;
import com.alipay.mobilecsa.model.DynamicO2OMyLorrezoOrderQueryModel;
import com.alipay.mobilecsa.model.O2OMyLorrezoOrderDeleteModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态中，待评价订单相关的逻辑控制类
 * 
 */
public class DynamicMyOrderPresenter implements MyOrderRpcModelListener {
    private DynamicMyOrderActivity activity;
    IDynamicOrderView view;
    /**
     * Created on the first requestData call and shared by all later queries.
     */
    DynamicO2OMyLorrezoOrderQueryModel orderQueryModel;
    private RpcExecutor queryExecutor;
    /**
     * Always holds the model from the most recent deleteOrder call; earlier models stay reachable
     * only through their own listeners.
     */
    O2OMyLorrezoOrderDeleteModel deleteModel;
    private RpcExecutor deleteExecutor;
    /**
     * Delete executors that have started but not yet reported. Each listener removes its own
     * executor on every outcome, and onDestroy clears whatever is left.
     */
    private final List<RpcExecutor> pendingDeleteExecutors = new ArrayList<RpcExecutor>();

    /**
     * Constructor
     */
    public DynamicMyOrderPresenter(DynamicMyOrderActivity activity, IDynamicOrderView orderView) {
        this.activity = activity;
        this.view = orderView;
    }

    /**
     * 查询待评论订单数据
     */
    public void requestData(String parameter, final int pageNum, int bottomCellCount) {
        // beforeLoading runs on every query, and each of the three listener callbacks calls
        // afterLoading.
        this.view.beforeLoading();

        if (orderQueryModel == null) {
            DynamicMyWaitCommentRequest onlineRequest = new DynamicMyWaitCommentRequest();
            orderQueryModel = new DynamicO2OMyLorrezoOrderQueryModel(onlineRequest);
            orderQueryModel.setMyOrderRpcModelListener(this);
        }
        if (queryExecutor == null) {
            queryExecutor = new RpcExecutor(orderQueryModel, activity);

            OnRpcRunnerListener listener = new OnRpcRunnerListener() {

                @Override
                public void onSuccess(RpcExecutor runner, Object result, boolean fromCache) {
                    DynamicMyWaitCommentResponse response = (DynamicMyWaitCommentResponse) orderQueryModel.getResponse();
                    // A null response, null blockList or empty list shows error 17; unlike the
                    // comment list, nothing is written to a disk cache here.
                    if(response != null && response.blockList != null && !response.blockList.isEmpty()){

                        //如果成功，更新view
                        view.onDataChanged(response);
                    }else{
                        view.showError(17);
                        O2OLog.getInstance().debug("MyOrderPresenter", "onSuccess, response is null");
                    }
                    view.afterLoading();
                }

                @Override
                public void onGwException(RpcExecutor arg0, int gwCode, String describe) {
                    view.afterLoading();
                    // Gateway failures and business failures both show error 18.
                    view.showError(18);
                    O2OLog.getInstance().debug("MyOrderPresenter", "onFailed, gwCode: " + gwCode +" describe: " + describe);

                }

                @Override
                public void onFailed(RpcExecutor runner, String bizCode, String describe, boolean fromCache) {
                    view.afterLoading();
                    view.showError(18);
                    O2OLog.getInstance().debug("MyOrderPresenter", "onFailed, bizCode: " + bizCode +" describe: " + describe);
                }
            };

            queryExecutor.setListener(listener);
        }

        // The shared model keeps only the latest parameter, page number and bottom cell count,
        // which are set just before each run.
        orderQueryModel.setRequestParams(parameter, pageNum, bottomCellCount);
        queryExecutor.run();
    }

    /**
     * 删除订单
     */
    public void deleteOrder(String orderId, long orderTime, String bizInfo, final int position) {
        // Each delete gets its own model, executor and listener, so every result reports the
        // position it was started with.
        {
            DeleteMyWaitCommentRequest requestData = new DeleteMyWaitCommentRequest();
            deleteModel = new O2OMyLorrezoOrderDeleteModel(requestData);
        }
        // Capturing the new model in a final local means each listener reads its own response even
        // after a later call replaces deleteModel.
        final O2OMyLorrezoOrderDeleteModel model = deleteModel;
        {
            deleteExecutor = new RpcExecutor(model, activity);
            // The executor is added before run, so it is already tracked if its callback fires
            // during or right after run.
            pendingDeleteExecutors.add(deleteExecutor);

            //处理删除接口返回
            OnRpcRunnerListener listener = new OnRpcRunnerListener() {

                @Override
                public void onSuccess(RpcExecutor runner, Object result, boolean fromCache) {
                    // The finished executor is removed first, whether or not a response is
                    // present.
                    pendingDeleteExecutors.remove(runner);
                    DeleteMyWaitCommentResponse response = (DeleteMyWaitCommentResponse) model.getResponse();
                    // A null response is only logged; the view gets no deleteResult call in that
                    // case.
                    if(response != null){

                        //如果成功，更新view
                        O2OLog.getInstance().debug("MyOrderPresenter", "delete onSuccess, response:" + response.toString());
                        // response.success decides the outcome. A delete started for position 3
                        // reports (success, 3) even if other deletes finished in between.
                        view.deleteResult(response.success, position);

                    }else{
                        O2OLog.getInstance().debug("MyOrderPresenter", "delete onSuccess, response is null");
                    }
                }

                @Override
                public void onGwException(RpcExecutor arg0, int gwCode, String describe) {
                    pendingDeleteExecutors.remove(arg0);
                    // Gateway failures and business failures both report false for the position of
                    // this call.
                    view.deleteResult(false, position);
                    O2OLog.getInstance().debug("MyOrderPresenter", "delete onFailed, gwCode: " + gwCode +" describe: " + describe);
                }

                @Override
                public void onFailed(RpcExecutor runner, String bizCode, String describe, boolean fromCache) {
                    pendingDeleteExecutors.remove(runner);
                    view.deleteResult(false, position);
                    O2OLog.getInstance().debug("MyOrderPresenter", "delete onFailed, bizCode: " + bizCode +" describe: " + describe);
                }
            };

            deleteExecutor.setListener(listener);
        }

        // Order id, time and business info are set per call on this delete's own model.
        model.setRequestParameter(orderId, orderTime, bizInfo);
        // deleteExecutor here is the executor built earlier in this same call, since the field is
        // reassigned before run.
        deleteExecutor.run();
    }

    /**
     * 销毁资源，对象置空
     */
    public void onDestroy() {
        // All executors drop their listeners so no callback reaches the view after destroy;
        // models are nulled so requestData or deleteOrder would rebuild them.
        if (queryExecutor != null) {
            queryExecutor.clearListener();
        }
        if (orderQueryModel != null) {
            orderQueryModel = null;
        }

        if (deleteExecutor != null) {
            // The latest delete executor may also still be in the pending list, so its listener
            // can be cleared here and again in the loop.
            deleteExecutor.clearListener();
        }
        for (RpcExecutor executor : pendingDeleteExecutors) {
            executor.clearListener();
        }
        // Empties the list after all its listeners are cleared, so the presenter no longer holds
        // those executors.
        pendingDeleteExecutors.clear();

        if (deleteModel != null) {
            deleteModel = null;
        }
    }

    @Override
    public void doAfterRequestAtWork(DynamicMyWaitCommentResponse response) {
        // Passes the response unchanged to the view's in-work processing hook.
        view.doDynamicProcessInWork(response);
    }

}
