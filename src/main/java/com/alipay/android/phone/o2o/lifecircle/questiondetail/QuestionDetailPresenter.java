/*
 * Loads and shows a question's detail page. loadData first looks on a background executor for a
 * cached first-page response and renders it; when there is none it starts a first-page RPC. Later
 * pages come from onLoadMore, and a QuestionDetailRefreshMessage from the route bus reloads from
 * page one. RPC results reach the adapter through onDataSuccessAtBg and the view through
 * onSuccess; mIsFirstLoad, set by startRpc, tells both whether the response is the first page.
 * onDestroy unsubscribes and drops the adapter and delegate, which later callbacks check for null.
 */
package com.alipay.android.phone.o2o.lifecircle.questiondetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.lifecircle.detail.ContentDetailRpcModel;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcontent.prod.common.service.facade.request.content.DetailReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class QuestionDetailPresenter implements O2OLoadMoreRecyclerView.LoadMoreListener, RpcExecutor.OnRpcRunnerListenerForData, IRouteCallback {
    ContentDetailRpcModel rpcModel;
    QuestionDetailAdapter adapter;
    String questionId;
    public String mJumpFrom;
    /**
     * Sent as detailReq.hasShowNumber and reset to 0 whenever loading restarts from the first
     * page; it is public, so other classes can change it.
     */
    public int mHasShowNumber = 0;
    public boolean mHasMore = false;
    /**
     * Set by each startRpc call; true marks a first-page request, and only that response is
     * written to the disk cache.
     */
    public boolean mIsFirstLoad = true;
    QuestionDetailActivity activity;
    QuestionDetailDelegate delegate;
    private DetailReq detailReq;
    public boolean showAllQaEntry;

    public QuestionDetailPresenter(QuestionDetailActivity activity, QuestionDetailDelegate delegate) {
        // Lets a refresh message reach onRouteMessage; onDestroy removes this subscription.
        RouteManager.getInstance().subscribe(QuestionDetailRefreshMessage.class, this);
        this.activity = activity;
        this.delegate = delegate;
        this.adapter = new QuestionDetailAdapter(activity, this);
        delegate.setAdapter(adapter);
        delegate.mRecyclerView.setLoadMoreListener(this);
        // The same DetailReq object is handed to rpcModel here and refilled in place by startRpc
        // before every request.
        this.detailReq = new DetailReq();
        this.rpcModel = new ContentDetailRpcModel(detailReq);
    }

    public void loadData(String questionId, String jumpFrom) {
        // A blank id returns before any state changes, so nothing loads.
        if (StringUtils.isBlank(questionId)) {
            return;
        }
        this.mJumpFrom = jumpFrom;
        this.questionId = questionId;
        mHasShowNumber = 0;
        TaskScheduleService taskScheduleService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                // The key combines the question id and the current user id, so each user has a
                // separate cached copy per question.
                final ContentListQueryResp cache = DiskCacheHelper.readFromCache(ContentListQueryResp.class, "question_detail_key_10018_" + QuestionDetailPresenter.this.questionId + "_" + GlobalConfigHelper.getCurUserId());
                // The cache read can finish after the page has closed; in that case stop rather
                // than touch a finishing activity.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Cache miss: start the first-page RPC on the UI thread.
                if (cache == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startRpc(true);
                        }
                    });
                } else {
                    if (QuestionDetailPresenter.this == null || QuestionDetailPresenter.this.adapter == null) {
                        return;
                    }
                    // On a hit no RPC starts here; the flag lets onFailed know that cached content
                    // is already showing.
                    rpcModel.setLoadCacheSuccess(true);
                    // The cached response is processed on this worker thread as a first page, and
                    // only the list refresh is posted to the UI thread.
                    adapter.processInWorker(cache, true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.firstLoadData();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Drops anything that is not a successful ContentListQueryResp, and everything after onDestroy
     * has cleared the adapter. A first-page response overwrites the cached copy before it goes to
     * the adapter, so the next loadData can render it at once.
     */
    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object o) {
        O2OLog.getInstance().debug("QuestionDetailPresenter", "onDataSuccessAtBg");
        if (adapter == null) {
            return;
        }
        if (o instanceof ContentListQueryResp) {
            ContentListQueryResp resp = (ContentListQueryResp) o;
            if (resp == null || !resp.success) {
                return;
            }
            if (mIsFirstLoad) {
                DiskCacheHelper.writeToDisk(resp, "question_detail_key_10018_" + questionId + "_" + GlobalConfigHelper.getCurUserId());
            }
            adapter.processInWorker(resp, mIsFirstLoad);
        }
    }

    public void onDestroy() {
        RouteManager.getInstance().unSubscribe(QuestionDetailRefreshMessage.class, this);
        this.questionId = "";
        this.mHasShowNumber = 0;
        this.mHasMore = false;
        this.mIsFirstLoad = true;
        this.detailReq = null;
        this.rpcModel = null;
        if (delegate != null) {
            delegate.onDestroy();
            delegate = null;
        }
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
    }

    /**
     * Hides the progress view and logs the business error together with the question id.
     */
    @Override
    public void onFailed(RpcExecutor executor, String errorCode, String msg, boolean hasShowError) {
        O2OLog.getInstance().debug("QuestionDetailPresenter", "onFailed");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (delegate != null && delegate.getProgressView() != null) {
            delegate.getProgressView().setVisibility(View.GONE);
        }
        LifeCircleUtil.logBizError("QUESTION_DETAIL", "BIZ_O2O_LC_QUESTION_DETAIL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_QUESTION_DETAIL.value, errorCode, msg, "questionId", questionId);
        // When nothing cached is on screen, or the content does not exist or is unavailable, the
        // message is shown as a warning and the cached entry is overwritten with null on the IO
        // executor. Otherwise the cached page stays and the message is only toasted.
        if (!rpcModel.isLoadCacheSuccess() || "CONTENT_NOT_EXIST".equals(errorCode) || "CONTENT_NOT_AVAILABLE".equals(errorCode)) {
            executor.getRpcUiProcessor().showWarn(msg, "", null);
            TaskScheduleService taskScheduleService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    DiskCacheHelper.writeToDisk(null, "question_detail_key_10018_" + questionId + "_" + GlobalConfigHelper.getCurUserId());
                }
            });
        } else {
            activity.toast(msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * Gateway errors only hide the progress view; no message is shown and the cache is not
     * changed.
     */
    @Override
    public void onGwException(RpcExecutor rpcExecutor, int gwErrorCode, String gwErrorMsg) {
        O2OLog.getInstance().debug("QuestionDetailPresenter", "onGwException");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (delegate != null && delegate.getProgressView() != null) {
            delegate.getProgressView().setVisibility(View.GONE);
        }
    }

    /**
     * Requests a later page, so the response is neither cached nor treated as a first load.
     */
    @Override
    public void onLoadMore() {
        startRpc(false);
    }

    /**
     * Reloads from page one when a refresh message carries a non-blank question id and the
     * activity is still alive; that id replaces the current one.
     */
    @Override
    public void onRouteMessage(Object data) {
        if (data != null && data instanceof QuestionDetailRefreshMessage && activity != null && !activity.isFinishing()) {
            QuestionDetailRefreshMessage message = (QuestionDetailRefreshMessage) data;
            if (message != null && StringUtils.isNotBlank(message.questionId)) {
                reload(message.questionId);
            }
        }
    }

    /**
     * Runs the UI side of a successful RPC. The page is bound only when resp.data holds both
     * blockTemplates and a non-empty details map; any other shape turns off the load-more footer
     * and ends load-more with no further data.
     */
    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean cache) {
        O2OLog.getInstance().debug("QuestionDetailPresenter", "onSuccess");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (delegate != null && delegate.getProgressView() != null) {
            delegate.getProgressView().setVisibility(View.GONE);
        }
        if (delegate != null && o != null && o instanceof ContentListQueryResp) {
            ContentListQueryResp resp = (ContentListQueryResp) o;
            if (resp != null && resp.data != null && !resp.data.isEmpty()) {
                Map<String, Object> map = resp.data;
                if (map.get("blockTemplates") != null && map.get("details") != null) {
                    Map<String, JSONObject> details = (Map<String, JSONObject>) map.get("details");
                    if (details != null && details.size() > 0) {
                        // When the brief entry exists, its block sets the dock bar's more-Q&A
                        // switch, title and region; getJSONObject returns null for a missing block
                        // key, and that case is skipped.
                        if (details.get("brief") != null) {
                            JSONObject briefObj = details.get("brief").getJSONObject("block");
                            if (briefObj != null) {
                                final boolean showMoreQa = briefObj.getBooleanValue("showMoreQa");
                                delegate.mDockBar.setShowMoreQa(showMoreQa);
                                delegate.mDockBar.setTitleAndRegion(briefObj.getString("title"), briefObj.getString("region"));
                            }
                        }
                        delegate.mAddAnswerBtn.setVisibility(View.VISIBLE);
                        delegate.mDockBar.requestCpdData();
                        delegate.bindData(mHasMore, mIsFirstLoad);
                        delegate.initShareView(resp);
                    } else {
                        delegate.mRecyclerView.setFooterEnable(false);
                        delegate.mRecyclerView.notifyMoreFinish(false);
                    }
                } else {
                    delegate.mRecyclerView.setFooterEnable(false);
                    delegate.mRecyclerView.notifyMoreFinish(false);
                }
            } else {
                delegate.mRecyclerView.setFooterEnable(false);
                delegate.mRecyclerView.notifyMoreFinish(false);
            }
        }
    }

    public void refreshItem(String itemId, String quoteId) {
        // The delegate is null after onDestroy, and the call is then dropped.
        if (delegate != null) {
            delegate.changeItem(itemId, quoteId);
        }
    }

    public void reload(String questionId) {
        // Replaces the question id and restarts paging from zero; mJumpFrom keeps the value set by
        // loadData.
        this.questionId = questionId;
        this.mHasShowNumber = 0;
        startRpc(true);
    }

    public void startRpc(boolean isFirstLoad) {
        // The mode is recorded before the request so that the result callbacks read the value for
        // this call.
        this.mIsFirstLoad = isFirstLoad;
        LifeCircleUtil.initLocationInfo(detailReq);
        detailReq.pageType = "questionDetail";
        detailReq.contentId = questionId;
        detailReq.hasShowNumber = mHasShowNumber;
        // Without a jump source, the option map stays as an earlier call left it, because
        // detailReq is reused.
        if (!TextUtils.isEmpty(mJumpFrom)) {
            detailReq.option = new HashMap<>();
            detailReq.option.put("showAllQaEntry", mJumpFrom);
        }
        RpcExecutor executor = new RpcExecutor(rpcModel, activity);
        executor.setListener(this);
        executor.run();
    }
}
