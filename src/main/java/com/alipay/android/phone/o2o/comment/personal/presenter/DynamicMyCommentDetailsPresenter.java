/*
 * Backs the detail page for one of the user's own comments, with four RPC flows: load the comment,
 * page through its replies, post a reply, and delete the comment. Each flow builds its request
 * model and RpcExecutor the first time it is called and reuses them afterwards, so later calls
 * only set new parameters and run again. Results go to the delegate, and response rows go to the
 * adapter's worker-side processing. The detail load and the reply paging share hasMore and
 * lastReplyId: requestData seeds them from the first page, and each requestReplyList sends
 * lastReplyId as the cursor and refreshes both values.
 */
package com.alipay.android.phone.o2o.comment.personal.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.CommentDetailModelListener;
import com.alipay.android.phone.o2o.comment.CommentReplyListModelListener;
import com.alipay.android.phone.o2o.comment.message.CommentRefreshMessage;
import com.alipay.android.phone.o2o.comment.personal.activity.DynamicMyCommentDetailsActivity;
import com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyCommentDetailAdapter;
import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyCommentDetailsDelegate;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.db.dao.impl.MyMessageDaoImpl;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentReplyQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.request.comment.QueryCommentByIdReq;
import com.alipay.kbcomment.common.service.rpc.request.comment.ReplyPublishReq;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.kbcomment.common.service.rpc.response.comment.ReplyPublishResp;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilecsa.common.service.rpc.request.CommentDelRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.model.DynamicDeleteCommentModel;
import com.alipay.mobilecsa.model.DynamicMyCommentReplyListRpcModel;
import com.alipay.mobilecsa.model.DynamicMyCommentRpcModel;
import com.alipay.mobilecsa.model.ReplyCommentModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 动态评论详情页
 */
public class DynamicMyCommentDetailsPresenter implements CommentDetailModelListener, CommentReplyListModelListener {
    private RpcExecutor queryExecutor;
    private DynamicMyCommentRpcModel commentRpcModel;
    private RpcExecutor deleteExecutor;
    private RpcExecutor replyExecutor;
    private RpcExecutor replyListExecutor;
    private DynamicDeleteCommentModel deleteModel;
    private DynamicMyCommentReplyListRpcModel replyListModel;
    private ReplyCommentModel replyModel;
    private DynamicMyCommentDetailAdapter adapter;
    /**
     * Paging cursor for the next reply page. It is taken from the replyDetail of the last block of
     * each loaded page, and it stays null until a loaded page ends with a reply row.
     */
    private String lastReplyId;
    private DynamicMyCommentDetailsActivity activity;
    private DynamicMyCommentDetailsDelegate delegate;
    /**
     * Set from a "hasMore" flag in the response or forced to false on an empty reply page. When a
     * response has no such flag, the previous value is kept.
     */
    private boolean hasMore;
    /**
     * Sent with every reply-list request as the page size, next to the lastReplyId cursor.
     */
    private final int pageSize = 20;
    /**
     * Stored by deleteComment because the delete success callback reads this field at callback
     * time, not the method argument, to remove local messages.
     */
    private String commentId;

    /**
     * The adapter is created here and handed to the delegate, so it exists before any response
     * arrives for doProcessInWorker.
     */
    public DynamicMyCommentDetailsPresenter(DynamicMyCommentDetailsActivity activity, DynamicMyCommentDetailsDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        adapter = new DynamicMyCommentDetailAdapter(activity);
        this.delegate.setAdapter(adapter);
    }

    public void deleteComment(String commentId) {
        this.commentId = commentId;
        if (deleteModel == null) {
            CommentDelRequest commentDelRequest = new CommentDelRequest();
            deleteModel = new DynamicDeleteCommentModel(commentDelRequest);
        }
        if (deleteExecutor == null) {
            deleteExecutor = new RpcExecutor<BaseRpcResponse>(deleteModel, activity);
            deleteExecutor.setListener(new RpcExecutor.OnRpcRunnerListener<BaseRpcResponse>() {
                @Override
                public void onSuccess(RpcExecutor executor, BaseRpcResponse result, boolean fromCache) {
                    // The response is read back from the model rather than from the callback
                    // argument. It is only logged.
                    BaseRpcResponse baseRpcResponse = (BaseRpcResponse) deleteModel.getResponse();
                    if (baseRpcResponse != null) {
                        O2OLog.getInstance().debug("MyCommentDetailsPresenter", "delete onSuccess, response:" + baseRpcResponse.toString());
                    } else {
                        O2OLog.getInstance().debug("MyCommentDetailsPresenter", "delete onSuccess, response is null");
                    }
                    // Posted so that subscribers to CommentRefreshMessage can react to the
                    // deletion.
                    CommentRefreshMessage commentRefreshMessage = new CommentRefreshMessage();
                    RouteManager.getInstance().post(commentRefreshMessage);

                    // Local message cleanup runs on an IO thread, so deleteResult(true) is
                    // reported at once, before that cleanup finishes. The cleanup outcome arrives
                    // separately through deleteMsgResult.
                    deleteMessageByCommentId(DynamicMyCommentDetailsPresenter.this.commentId);
                    delegate.deleteResult(true);
                }

                @Override
                public void onFailed(RpcExecutor executor, String errorCode, String errorDesc, boolean inside) {
                    // A business failure and a gateway exception are reported the same way, as
                    // deleteResult(false).
                    delegate.deleteResult(false);
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "delete onFailed, bizCode: " + errorCode + " describe: " + errorDesc);
                }

                @Override
                public void onGwException(RpcExecutor executor, int errorCode, String errorDesc) {
                    delegate.deleteResult(false);
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "delete onFailed, gwCode: " + errorCode + " describe: " + errorDesc);
                }
            });
        }

        deleteModel.setRequestParameter(this.commentId);
        deleteExecutor.run();
    }

    /**
     * Runs on the IO executor. If there is no logged-in user or the user id is empty, nothing is
     * deleted and deleteMsgResult is never called. Otherwise the DAO result is sent back to the UI
     * thread through the activity.
     */
    public void deleteMessageByCommentId(final String commentId) {
        ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO)
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        final UserInfo user = AlipayUtils.getUserInfo();
                        if (user != null) {
                            final String userId = user.getUserId();
                            if (!TextUtils.isEmpty(userId)) {
                                final boolean result = new MyMessageDaoImpl().deleteMessageByCommentId(userId, commentId);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        delegate.deleteMsgResult(result);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Reached because requestData registers this presenter as the listener on commentRpcModel. It
     * forwards the detail response to the adapter's worker-side processing.
     */
    @Override
    public void doAfterRequestAtWork(DynamicResponse response) {
        adapter.doProcessInWorker(response);
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Detaches the listeners of the query, delete and reply-list executors and drops their models,
     * so late RPC results no longer reach the delegate.
     */
    public void onDestroy() {
        if (queryExecutor != null) {
            queryExecutor.clearListener();
        }
        if (commentRpcModel != null) {
            commentRpcModel = null;
        }

        if (deleteExecutor != null) {
            deleteExecutor.clearListener();
        }

        if (deleteModel != null) {
            deleteModel = null;
        }

        if (replyListExecutor != null) {
            replyListExecutor.clearListener();
        }

        if (replyListModel != null) {
            replyListModel = null;
        }
    }

    /**
     * Same lazy model and executor pattern as the other flows. Success passes an empty message and
     * the response, and both failure kinds pass errorDesc and a null response to onReplyCallback.
     */
    public void replyComment(String commentId, String contentId, String content, String type) {
        if (replyModel == null) {
            ReplyPublishReq replyPublishReq = new ReplyPublishReq();
            replyModel = new ReplyCommentModel(replyPublishReq);
        }
        if (replyExecutor == null) {
            replyExecutor = new RpcExecutor<ReplyPublishResp>(replyModel, activity);
            replyExecutor.setListener(new RpcExecutor.OnRpcRunnerListener<ReplyPublishResp>() {
                @Override
                public void onSuccess(RpcExecutor executor, ReplyPublishResp result, boolean fromCache) {
                    delegate.onReplyCallback(true, "", result);
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "replyComment onSuccess");
                }

                @Override
                public void onFailed(RpcExecutor executor, String errorCode, String errorDesc, boolean inside) {
                    delegate.onReplyCallback(false, errorDesc, null);
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "replyComment onFailed, bizCode: " + errorCode + " describe: " + errorDesc);
                }

                @Override
                public void onGwException(RpcExecutor executor, int errorCode, String errorDesc) {
                    delegate.onReplyCallback(false, errorDesc, null);
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "replyComment onFailed, gwCode: " + errorCode + " describe: " + errorDesc);
                }
            });
        }

        // 设置参数
        replyModel.setRequestParameter(commentId, contentId, content, type);

        // 执行
        replyExecutor.run();
    }

    /**
     * Shows the loading state, then queries the comment by id, latitude and longitude.
     */
    public void requestData(String commentId, double latitude, double longitude) {
        // 头部刷新
        delegate.beforeLoading();
        if (commentRpcModel == null) {
            QueryCommentByIdReq commentRpcReq = new QueryCommentByIdReq();
            commentRpcModel = new DynamicMyCommentRpcModel(commentRpcReq);
            commentRpcModel.setCommentRpcModelListener(this);
        }
        if (queryExecutor == null) {
            queryExecutor = new RpcExecutor<DynamicResponse>(commentRpcModel, activity);
            queryExecutor.setListener(new RpcExecutor.OnRpcRunnerListener<DynamicResponse>() {
                @Override
                public void onSuccess(RpcExecutor executor, DynamicResponse result, boolean fromCache) {
                    // afterLoading is called first in every callback, so the loading state ends
                    // whatever the outcome.
                    delegate.afterLoading();

                    DynamicResponse dynamicResponse = (DynamicResponse) commentRpcModel.getResponse();
                    // An empty or missing blockList counts as no data and shows error 17. A
                    // business failure shows 18, and a gateway exception shows no error view.
                    if (dynamicResponse != null && dynamicResponse.blockList != null && !dynamicResponse.blockList.isEmpty()) {
                        // The paging flag is read from the second block (index 1). With a single
                        // block, hasMore and lastReplyId keep their earlier values. For example,
                        // with 3 blocks hasMore comes from block 1 and the cursor comes from block
                        // 2.
                        if (dynamicResponse != null && dynamicResponse.blockList != null && dynamicResponse.blockList.size() > 1) {
                            // hasMore信息
                            JSONObject seedModelData = (JSONObject) dynamicResponse.blockList.get(1).data;
                            if (seedModelData != null) {
                                if (seedModelData.containsKey("hasMore")) {
                                    hasMore = seedModelData.getBoolean("hasMore");
                                }

                                // The last block holds a replyDetail only when it is a reply row,
                                // and its replyId becomes the cursor. If block 1 has null data,
                                // this step is skipped as well.
                                seedModelData = (JSONObject) dynamicResponse.blockList.get(dynamicResponse.blockList.size() - 1).data;
                                if (seedModelData != null) {
                                    if (seedModelData.containsKey("replyDetail")) {// 这是最后一行
                                        JSONObject replyDetailJson = seedModelData.getJSONObject("replyDetail");
                                        lastReplyId = replyDetailJson.getString("replyId");
                                    }
                                }
                            }
                        }
                        delegate.onDataChanged(dynamicResponse);
                    } else {
                        delegate.showError(17);
                        O2OLog.getInstance().debug("MyCommentDetailsPresenter", "onSuccess, commentDetail is null");
                    }
                }

                @Override
                public void onFailed(RpcExecutor executor, String errorCode, String errorDesc, boolean inside) {
                    delegate.afterLoading();
                    delegate.showError(18);
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "onFailed, bizCode: " + errorCode + " describe: " + errorDesc);
                }

                @Override
                public void onGwException(RpcExecutor executor, int errorCode, String errorDesc) {
                    delegate.afterLoading();
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "onFailed, gwCode: " + errorCode + " describe: " + errorDesc);
                }
            });
        }

        // 设置rpc参数
        commentRpcModel.setRequestParameter(commentId, latitude, longitude);

        /* 请求服务端数据 */
        queryExecutor.run();
    }

    /**
     * Loads the next page of replies after lastReplyId.
     */
    public void requestReplyList(String commentId) {
        if (replyListModel == null) {
            CommentReplyQueryRpcReq commentReplyQueryRpcReq = new CommentReplyQueryRpcReq();
            replyListModel = new DynamicMyCommentReplyListRpcModel(commentReplyQueryRpcReq);
        }
        if (replyListExecutor == null) {
            replyListExecutor = new RpcExecutor<DynamicResponse>(replyListModel, activity);
            // The ForData listener adds onDataSuccessAtBg, which lets the adapter process the page
            // in the background apart from the onSuccess UI update.
            replyListExecutor.setListener(new RpcExecutor.OnRpcRunnerListenerForData<DynamicResponse>() {
                @Override
                public void onSuccess(RpcExecutor executor, DynamicResponse result, boolean fromCache) {
                    DynamicResponse dynamicResponse = (DynamicResponse) replyListModel.getResponse();
                    if (dynamicResponse != null && dynamicResponse.blockList != null && !dynamicResponse.blockList.isEmpty()) {
                        if (dynamicResponse != null && dynamicResponse.blockList != null && dynamicResponse.blockList.size() > 0) {
                            // hasMore信息
                            JSONObject seedModelData = (JSONObject) dynamicResponse.blockList.get(0).data;
                            if (seedModelData != null) {
                                if (seedModelData.containsKey("hasMore")) {
                                    hasMore = seedModelData.getBoolean("hasMore");
                                }

                                seedModelData = (JSONObject) dynamicResponse.blockList.get(dynamicResponse.blockList.size() - 1).data;
                                if (seedModelData != null) {
                                    if (seedModelData.containsKey("replyDetail")) {// 这是最后一行
                                        JSONObject replyDetailJson = seedModelData.getJSONObject("replyDetail");
                                        lastReplyId = replyDetailJson.getString("replyId");
                                    }
                                }
                            }
                        }
                        delegate.onDataChanged(dynamicResponse);
                    } else {
                        // An empty page ends paging. hasMore becomes false and
                        // onLoadMoreNoData(false) is reported, while both failure kinds report
                        // onLoadMoreNoData(true) and leave hasMore as it was.
                        delegate.onLoadMoreNoData(false);
                        hasMore = false;
                        O2OLog.getInstance().debug("MyCommentDetailsPresenter", "onSuccess, commentDetail is null");
                    }
                }

                @Override
                public void onDataSuccessAtBg(RpcExecutor executor, DynamicResponse result) {
                    adapter.doProcessInWorker((DynamicResponse) replyListModel.getResponse());
                }

                @Override
                public void onFailed(RpcExecutor executor, String errorCode, String errorDesc, boolean inside) {
                    delegate.onLoadMoreNoData(true);
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "onFailed, bizCode: " + errorCode + " describe: " + errorDesc);
                }

                @Override
                public void onGwException(RpcExecutor executor, int errorCode, String errorDesc) {
                    delegate.onLoadMoreNoData(true);
                    O2OLog.getInstance().debug("MyCommentDetailsPresenter", "onFailed, gwCode: " + errorCode + " describe: " + errorDesc);
                }
            });
        }

        // 设置rpc参数
        replyListModel.setRequestParameter(commentId, lastReplyId, pageSize);

        replyListExecutor.run();
    }

}
