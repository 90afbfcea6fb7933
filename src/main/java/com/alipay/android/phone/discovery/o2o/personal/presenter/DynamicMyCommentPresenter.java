/*
 * Drives the comment list screen. requestData builds one query model and one RpcExecutor on first
 * use, sets the parameters and runs the call; the executor's listener reads the model's response
 * and updates the view. A response with blocks goes to the view and is written to the disk cache
 * on the IO executor, while an empty response or any failure shows an error instead.
 * clearCacheData removes that same cache entry, and requestMessageTips refreshes the tip count for
 * the logged-in user on a background executor. onDestroy clears the executor's listener and drops
 * the model.
 */
package com.alipay.android.phone.discovery.o2o.personal.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.personal.view.ICommentView;
import com.alipay.android.phone.o2o.comment.CommentRpcModelListener;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor.OnRpcRunnerListener;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicCommentListQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse;
import com.alipay.mobilecsa.model.DynamicMyCommentListQueryModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 我的动态中，点评相关的逻辑控制类
 * 
 */
public class DynamicMyCommentPresenter implements CommentRpcModelListener {
    Activity activity;
    ICommentView view;
    /**
     * Created on the first requestData call and reused by later calls; onDestroy sets it back to
     * null.
     */
    DynamicMyCommentListQueryModel commentListModel;
    /**
     * Built once, together with its listener, on the first requestData call; later calls only run
     * it again.
     */
    private RpcExecutor rpcExecutor;
    /**
     * Holds the parameter from the latest requestData call; starts empty.
     */
    String requestParameter = "";  // 查询请求参数

    /**
     * 构造函数
     */
    public DynamicMyCommentPresenter(Activity activity, ICommentView commentListView) {
        super();
        this.activity = activity;
        this.view = commentListView;
    }

    /**
     * 清理磁盘中的缓存数据
     */
    public void clearCacheData(){
        // The removal runs on the IO executor so disk work stays off the calling thread; the key
        // is the class name that writeToFileCache also uses.
        TaskScheduleService scheduleSaver = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        scheduleSaver.acquireExecutor(ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                DiskCacheHelper.removeFromCache(DynamicCommentListQueryResponse.class.getName());
            }
        });
    }

    /**
     * 查询消息红点数
     */
    public void requestMessageTips() {
        // Nothing is scheduled when no user info is available or its user id is empty.
        UserInfo userInfo = AlipayUtils.getUserInfo();
        if (userInfo != null) {
            final String userId = userInfo.getUserId();
            if(!TextUtils.isEmpty(userId)){
                TaskScheduleService schedule = AlipayUtils
                        .findServiceByInterface(TaskScheduleService.class);
                schedule.acquireExecutor(ScheduleType.NORMAL).execute(new Runnable() {

                    @Override
                    public void run() {
                        // A new DynamicMessageCenter is built for each request on the NORMAL
                        // executor, using the user id captured above.
                        DynamicMessageCenter messageCenter = new DynamicMessageCenter(userId, activity);
                        messageCenter.cacheTipPointCountFromSyncAction(userId);
                    }
                });
            }
        }

    }

    /**
     * 动态查询我发布点评的数据
     */
    public void requestData(String parameter, int bottomCellCount) {
        requestParameter = parameter;
        // beforeLoading runs on every request, and each of the three listener callbacks below
        // calls afterLoading to close it.
        this.view.beforeLoading();

        if (commentListModel == null) {
            DynamicCommentListQueryRequest reviewRequest = new DynamicCommentListQueryRequest();
            commentListModel = new DynamicMyCommentListQueryModel(reviewRequest);
            // Registering the presenter lets the model call doAfterRequestAtWork with its
            // response.
            commentListModel.setCommentRpcModelListener(this);
        }
        if (rpcExecutor == null) {
            rpcExecutor = new RpcExecutor(commentListModel, activity);

            // The listener is attached only when the executor is first built, so every later run
            // reports through this same listener.
            OnRpcRunnerListener listener = new OnRpcRunnerListener() {

                @Override
                public void onSuccess(RpcExecutor runner, Object result, boolean fromCache) {
                    // The result argument is ignored; the response is read back from the model
                    // instead.
                    DynamicCommentListQueryResponse response = (DynamicCommentListQueryResponse) commentListModel.getResponse();
                    // A null response, null blocks or an empty blocks list all count as no data
                    // and show error 17, so a response with zero blocks is never cached.
                    if(response != null && response.blocks != null && !response.blocks.isEmpty()){

                        //如果成功，写入磁盘缓存并更新view
                        writeToFileCache(response);
                        view.onDataChanged(response);
                    }else{
                        view.showError(17);
                        O2OLog.getInstance().debug("CommentPresenter", "onSuccess, response is null");
                    }
                    // On success afterLoading comes after the data or error update; in the two
                    // failure callbacks below it comes first.
                    view.afterLoading();
                }

                @Override
                public void onGwException(RpcExecutor arg0, int gwCode, String describe) {
                    view.afterLoading();
                    // Gateway failures and business failures both show error 18, which keeps them
                    // apart from the empty-data case.
                    view.showError(18);
                    O2OLog.getInstance().debug("CommentPresenter", "onFailed, gwCode: " + gwCode +" describe: " + describe);

                }

                @Override
                public void onFailed(RpcExecutor runner, String bizCode, String describe, boolean fromCache) {
                    view.afterLoading();
                    view.showError(18);
                    O2OLog.getInstance().debug("CommentPresenter", "onFailed, bizCode: " + bizCode +" describe: " + describe);
                }
            };

            rpcExecutor.setListener(listener);
        }

        // Parameters are set on the shared model just before each run, so the values from the
        // latest call are the ones sent.
        commentListModel.setRequestParameter(parameter, bottomCellCount);
        rpcExecutor.run();
    }

    /**
     * 销毁资源，对象置空
     */
    public void onDestroy() {
        if (rpcExecutor != null) {
            // Only the listener is cleared; the executor itself stays referenced.
            rpcExecutor.clearListener();
        }
        if (commentListModel != null) {
            commentListModel = null;
        }
    }

    @Override
    public void doAfterRequestAtWork(DynamicCommentListQueryResponse response) {
        // Passes the response unchanged to the view's in-work processing hook.
        view.doDynamicProcessInWork(response);
    }

    /**
     * 异步写入磁盘缓存
     */
    private void writeToFileCache(final DynamicCommentListQueryResponse response){
        // The write is wrapped in a task and queued on the IO executor, so onSuccess returns
        // without waiting for the disk.
        CommentCacheWriteTask cacheWriteTask = new CommentCacheWriteTask(this, response);
        TaskScheduleService scheduleSaver = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        scheduleSaver.acquireExecutor(ScheduleType.IO).execute(cacheWriteTask);
    }
}
