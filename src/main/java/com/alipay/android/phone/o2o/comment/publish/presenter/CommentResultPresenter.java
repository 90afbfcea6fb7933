/*
 * Drives the comment-result screen with two independent RPCs, the pending-comment order list and
 * the comment-success info, and pushes each outcome to the view. Each request calls beforeLoading,
 * builds its request model once and reuses it, then creates a new executor bound to the activity,
 * attaches a listener, sets the parameters and runs it. Every callback ends with afterLoading and
 * onDataChanged, passing null on failure or gateway error. onDestroy detaches listeners so late
 * responses no longer reach the view, and sendBroadcast tells local receivers that an evaluation
 * succeeded.
 */
package com.alipay.android.phone.o2o.comment.publish.presenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.comment.personal.model.OrderDataModel;
import com.alipay.android.phone.o2o.comment.publish.activity.CommentResultActivity;
import com.alipay.android.phone.o2o.comment.publish.view.ICommentResultView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobilecsa.common.service.rpc.request.comment.CommentSuccessRequest;
import com.alipay.mobilecsa.common.service.rpc.request.comment.MyWaitCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.response.comment.CommentSuccessResponse;
import com.alipay.mobilecsa.common.service.rpc.response.comment.MyWaitCommentResponse;
import com.alipay.mobilecsa.model.O2OMyLorrezoOrderQueryModel;
import com.alipay.mobilecsa.model.QueryCommentSuccessInfoModel;

public class CommentResultPresenter {
    private ICommentResultView view;
    private CommentResultActivity activity;
    private RpcExecutor orderQueryExecutor;
    private O2OMyLorrezoOrderQueryModel orderQueryModel; //待评论列表
    private RpcExecutor commentSuccessExecutor;
    private QueryCommentSuccessInfoModel commentSuccessModel; //点评结果信息

    public CommentResultPresenter(CommentResultActivity activity, ICommentResultView view) {
        this.activity = activity;
        this.view = view;
    }

    public void onDestroy() {
        if(commentSuccessExecutor != null) {
            commentSuccessExecutor.clearListener();
        }
        if(orderQueryExecutor != null) {
            orderQueryExecutor.clearListener();
        }
        // Dropping the models means a request issued after onDestroy builds fresh ones instead of
        // reusing old parameters and responses.
        if(orderQueryModel != null) {
            orderQueryModel = null;
        }

        if(commentSuccessModel != null) {
            commentSuccessModel = null;
        }

    }


    /**
     * 待评论订单列表
     * @param pageNum
     */
    public void requestOrderQueryData(String bizType, int pageNum, int pageSize) {
        view.beforeLoading();
        // The model is created on the first call only; later calls, such as loading page 2, reuse
        // it and just overwrite its parameters.
        if(orderQueryModel == null){
            MyWaitCommentRequest myWaitCommentRequest = new MyWaitCommentRequest();
            orderQueryModel = new O2OMyLorrezoOrderQueryModel(myWaitCommentRequest);

        }
        // Each call makes a new executor and replaces the field, so onDestroy reaches only the
        // listener of the most recent one.
        orderQueryExecutor = new RpcExecutor(orderQueryModel, activity);
        orderQueryExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {
                view.afterLoading();
                // Both failure paths report null, so the view must treat a null payload as a
                // failed or empty load.
                view.onDataChanged(null);
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                view.afterLoading();
                view.onDataChanged(null);
            }

            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
                // The response is read back from the model, not from the callback argument, and is
                // wrapped in OrderDataModel only when present.
                MyWaitCommentResponse response = (MyWaitCommentResponse) orderQueryModel.getResponse();
                view.afterLoading();
                view.onDataChanged(null != response ? new OrderDataModel(response, true) : null);

            }
        });
        // Parameters are set just before run, so a reused model always carries this call's bizType
        // and page values.
        orderQueryModel.setRequestParameter(bizType, pageNum, pageSize);
        orderQueryExecutor.run();
    }


    /**
     * 点评成功页信息
     * @param orderId
     * @param bizType
     */
    public void requestQueryCommentSuccessInfoData(String orderId, String bizType, String bizSource, final double latitude, final double longitude)  {
        view.beforeLoading();
        if(commentSuccessModel == null) {
            CommentSuccessRequest request = new CommentSuccessRequest();
            commentSuccessModel = new QueryCommentSuccessInfoModel(request);
        }

        commentSuccessExecutor = new RpcExecutor(commentSuccessModel, activity);
        commentSuccessExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {
                view.afterLoading();
                view.onDataChanged(null);
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                view.afterLoading();
                view.onDataChanged(null);
            }

            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
                // Unlike the order query, the raw response goes straight to the view and may be
                // null.
                CommentSuccessResponse response = (CommentSuccessResponse) commentSuccessModel.getResponse();
                view.afterLoading();
                view.onDataChanged(response);

            }
        });
        commentSuccessModel.setRequestParameter(orderId,bizType, bizSource, latitude, longitude);
        commentSuccessExecutor.run();
    }

    public void sendBroadcast(String lastKbBizSource) {
        /**
         * 操作成功；
         * 需要传递bizSource
         */
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // Only receivers registered through LocalBroadcastManager in this process get this action;
        // result is always true, and bizSource is attached only when non-empty, so receivers must
        // handle its absence.
        Intent intent = new Intent("KAY_EVALUATE_RESULT");
        intent.putExtra("result",true);
        if (!TextUtils.isEmpty(lastKbBizSource))
            intent.putExtra("bizSource",lastKbBizSource);
        localBroadcastManager.sendBroadcast(intent);
    }
}
