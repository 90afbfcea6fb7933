/*
 * Drives the list of the user's own comments. It pages through a DynamicMyCommentListQueryModel,
 * optionally filtered by a keyword, and caches unfiltered results on disk under the
 * DynamicCommentListQueryResponse class name. The cache is cleared on business failure or on
 * request. It also reads unread-message tips from the local message database. Disk, database and
 * cache work runs on TaskScheduleService executors, and view updates that follow background work
 * are posted back through runOnUiThread.
 */
package com.alipay.android.phone.o2o.comment.personal.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.comment.CommentRpcModelListener;
import com.alipay.android.phone.discovery.o2o.personal.model.MessageModel;
import com.alipay.android.phone.o2o.comment.personal.view.ICommentView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageTips;
import com.alipay.android.phone.o2o.o2ocommon.util.db.dao.impl.MyMessageDaoImpl;
import com.alipay.kbcomment.common.service.rpc.request.comment.QueryCommentByUserReq;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse;
import com.alipay.mobilecsa.model.DynamicMyCommentListQueryModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 「我」 的 动态评论
 */
public class DynamicMyCommentPresenter implements CommentRpcModelListener {
    /**
     * Copied into the list model only when that model is created, so it must be set before the
     * first requestData, or before refreshRpc, to take effect.
     */
    public boolean isInLorrezoFragment = false;
    private DynamicMyCommentListQueryModel listModel;
    private RpcExecutor executor;
    ICommentView view;
    Activity activity;
    /**
     * Read at callback time to decide caching. Only results for an empty keyword are written to
     * disk, so search results never replace the cached full list.
     */
    private String keyword = "";

    public DynamicMyCommentPresenter(Activity activity, ICommentView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Returns at once, and the cache entry is removed later on an IO thread.
     */
    public void clearCacheData() {
        // 清理缓存异步操作
        ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO)
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        DiskCacheHelper.removeFromCache(DynamicCommentListQueryResponse.class.getName());
                    }
                });
    }

    /**
     * Reached because requestData registers this presenter on the list model. It hands the
     * response to the view for worker-side processing.
     */
    @Override
    public void doAfterRequestAtWork(DynamicResponse response) {
        view.doDynamicProcessInWork(response);
    }

    /**
     * Detaches the listener so late results no longer reach the view, and drops the model.
     */
    public void onDestroy() {
        if (executor != null) {
            executor.clearListener();
        }

        if (listModel != null) {
            listModel = null;
        }
    }

    /**
     * Discards both model and executor so that requestData builds new ones. This also reapplies
     * the current isInLorrezoFragment. The empty keyword means the refreshed page is cached.
     */
    public void refreshRpc(int pageIndex) {
        listModel = null;
        if (executor != null) {
            executor.clearListener();
            executor = null;
        }
        requestData("", pageIndex);
    }

    public void requestData(String keyword, int pageIndex) {
        this.keyword = keyword;
        view.beforeLoading();
        if (listModel == null) {
            QueryCommentByUserReq commentQueryRpcReq = new QueryCommentByUserReq();
            listModel = new DynamicMyCommentListQueryModel(commentQueryRpcReq);
            listModel.setCommentRpcModelListener(this);
            listModel.isInLorrezoFragment = isInLorrezoFragment;
        }

        if (executor == null) {
            executor = new RpcExecutor<DynamicResponse>(listModel, activity);
            executor.setListener(new RpcExecutor.OnRpcRunnerListener<DynamicResponse>() {
                @Override
                public void onSuccess(RpcExecutor executor, DynamicResponse result, boolean fromCache) {
                    DynamicResponse dynamicResponse = (DynamicResponse) listModel.getResponse();
                    if (dynamicResponse != null && dynamicResponse.blockList != null && !dynamicResponse.blockList.isEmpty()) {
                        view.onDataChanged(dynamicResponse);
                        if (DynamicMyCommentPresenter.this.keyword.equals("")) {
                            cacheData(dynamicResponse);
                        }
                        O2OLog.getInstance().debug("DynamicMyCommentPresenter", "onSuccess, response:" + dynamicResponse.toString());
                    } else {
                        // An empty or missing blockList is passed to the view as null, and nothing
                        // is cached.
                        view.onDataChanged(null);
                        O2OLog.getInstance().debug("DynamicMyCommentPresenter", "onSuccess, response is null");
                    }
                    view.afterLoading();
                }

                @Override
                public void onFailed(RpcExecutor executor, String errorCode, String errorDesc, boolean inside) {
                    // true marks a business failure, which clears the disk cache. A gateway
                    // exception passes false and keeps it.
                    onRequestFailed(true);
                    view.afterLoading();
                    O2OLog.getInstance().debug("DynamicMyCommentPresenter", "onFailed, bizCode: " + errorCode + " describe: " + errorDesc);
                }

                @Override
                public void onGwException(RpcExecutor executor, int errorCode, String errorDesc) {
                    onRequestFailed(false);
                    view.afterLoading();
                    O2OLog.getInstance().debug("DynamicMyCommentPresenter", "onFailed, gwCode: " + errorCode + " describe: " + errorDesc);
                }
            });
        }

        // 设置rpc参数
        listModel.setRequestParameter(keyword, pageIndex);

        /* 请求服务端数据 */
        executor.run();

    }

    /**
     * Does nothing, and never calls the view, when there is no user or the user id is empty. The
     * DAO's data helper is released right after the tips are read, before the UI is updated.
     */
    public void requestMessageTips() {
        UserInfo userInfo = AlipayUtils.getUserInfo();
        if (userInfo != null) {
            final String userId = userInfo.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // 子线程中执行获取未读消息的任务
                TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        MyMessageDaoImpl dao = new MyMessageDaoImpl();
                        MyMessageTips messageTips = dao.getMessageTips(userId);
                        final MessageModel messageModel = new MessageModel(messageTips);
                        dao.releaseDataHelper();

                        // 回到主线程更新UI
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.onMessageChanged(messageModel);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 请求失败后的异步处理，业务失败时清理缓存
     */
    private void onRequestFailed(final boolean bizFailed) {
        ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO)
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // When bizFailed is false the task does nothing, so the cached list
                        // survives gateway errors.
                        if (bizFailed) {
                            DiskCacheHelper.removeFromCache(DynamicCommentListQueryResponse.class.getName());
                        }
                    }
                });
    }

    /**
     * 缓存动态评论列表数据
     */
    private void cacheData(final DynamicResponse response) {
        ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO)
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The serialize-then-parse round trip converts the DynamicResponse
                            // into the DynamicCommentListQueryResponse type that matches the cache
                            // key and that clearCacheData and onRequestFailed remove.
                            String s = com.alibaba.fastjson.JSONObject.toJSONString(response);
                            DynamicCommentListQueryResponse dynamicCommentResponse = com.alibaba.fastjson.JSONObject.parseObject(s, DynamicCommentListQueryResponse.class);
                            if (dynamicCommentResponse != null) {
                                DiskCacheHelper.put(DynamicCommentListQueryResponse.class.getName(), dynamicCommentResponse);
                            }
                        } catch (Exception e) {
                            // Any serialization or cache failure is only logged, so the previous
                            // cache entry stays as it was.
                            O2OLog.getInstance().debug("DynamicMyCommentPresenter", e.toString());
                        }
                    }
                });
    }
}
