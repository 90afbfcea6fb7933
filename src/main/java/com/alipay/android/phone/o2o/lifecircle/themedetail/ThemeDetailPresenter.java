/*
 * Runs a theme's content list with two tabs, "hot" and "new". It first shows a disk-cached
 * response for the current tab, keyed by theme and user, and then requests fresh data through
 * RpcExecutor; load-more requests fetch further pages. Each tab keeps its own offset, has-more
 * flag and first-load flag, and the shared mLabel decides which set a request, cache key or
 * callback uses. Fresh responses are written to disk (first pages only) and parsed by the adapter
 * in onDataSuccessAtBg, and onSuccess then binds them through the delegate. Route messages switch
 * tabs or remove items, and ThemeDetailMessage publishes the theme's title and id. The constructor
 * subscribes to RouteManager, and onDestroy unsubscribes.
 */
package com.alipay.android.phone.o2o.lifecircle.themedetail;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.lifecircle.detail.ContentDetailRpcModel;
import com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabSwitchMessage;
import com.alipay.android.phone.o2o.lifecircle.themedetail.resolver.ThemeDetailMessage;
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

public class ThemeDetailPresenter implements O2OLoadMoreRecyclerView.LoadMoreListener, RpcExecutor.OnRpcRunnerListenerForData, IRouteCallback {
    ThemeDetailActivity activity;
    ThemeDetailAdapter adapter;
    ThemeDetailDelegate delegate;
    /**
     * Ids sent as the "topIdList" option, but only with the first hot page.
     */
    private String topIdList;
    /**
     * Either "hot" or "new" once loadData runs, and null before that; any other value matches no
     * branch, so no cache is read and no offset is set.
     */
    public String mLabel;
    /**
     * Offset sent as request.hasShowNumber while the hot tab is active; mNewHasShowNumber plays
     * the same role for the new tab.
     */
    public int mHotHasShowNumber = 0;
    public boolean mHotHasMore = false;
    public int mNewHasShowNumber = 0;
    public boolean mNewHasMore = false;
    /**
     * True while the next hot response is its first page: that response is written to disk, bound
     * as a first load and may carry topIdList; onLoadMore clears it.
     */
    public boolean mIsHotFirstLoad = true;
    public boolean mIsNewFirstLoad = true;
    public String mJumpFrom = null;
    String themeId;
    /**
     * One request object is reused for every call; rpcModel wraps this same instance, so
     * requestData changes fields in place before each run.
     */
    private DetailReq request = null;
    ContentDetailRpcModel rpcModel = null;

    /**
     * Subscribes to both message types, builds the adapter against this presenter, hands it to the
     * delegate and takes load-more events from its recycler view.
     */
    public ThemeDetailPresenter(ThemeDetailActivity activity, ThemeDetailDelegate d) {
        RouteManager.getInstance().subscribe(DetailTabSwitchMessage.class, this);
        RouteManager.getInstance().subscribe(ThemeDetailRemoveItemMessage.class, this);
        this.activity = activity;
        this.delegate = d;
        this.adapter = new ThemeDetailAdapter(activity, this);
        this.delegate.setAdapter(this.adapter);
        this.delegate.mRecyclerView.setLoadMoreListener(this);
        this.request = new DetailReq();
        this.rpcModel = new ContentDetailRpcModel(this.request);
    }

    /**
     * Puts the paging state back to the values loadData starts from and releases the delegate and
     * adapter, and unsubscribes from RouteManager.
     */
    public void onDestroy() {
        RouteManager.getInstance().unSubscribe(DetailTabSwitchMessage.class, this);
        RouteManager.getInstance().unSubscribe(ThemeDetailRemoveItemMessage.class, this);
        this.themeId = "";
        this.mLabel = "hot";
        this.mHotHasShowNumber = 0;
        this.mHotHasMore = false;
        this.mNewHasShowNumber = 0;
        this.mNewHasMore = false;
        this.mIsHotFirstLoad = true;
        this.mIsNewFirstLoad = true;
        this.request = null;
        this.rpcModel = null;
        if (this.delegate != null) {
            this.delegate.onDestroy();
            this.delegate = null;
        }
        if (this.adapter != null) {
            this.adapter.onDestroy();
            this.adapter = null;
        }
        this.topIdList = null;
    }

    /**
     * A blank themeId is ignored and all earlier state stays. Otherwise it restarts on the hot tab
     * at offset 0 with first-load set, while new-tab state keeps its old values.
     */
    public void loadData(String themeId, String jumpFrom, String topIdList) {
        if (!StringUtils.isBlank(themeId)) {
            this.themeId = themeId;
            this.mLabel = "hot";
            this.mIsHotFirstLoad = true;
            this.mHotHasShowNumber = 0;
            this.mJumpFrom = jumpFrom;
            this.topIdList = topIdList;
            loadFromCache();
        }
    }

    // Shows the cached list for the current label first, then requests fresh data.
    private void loadFromCache() {
        ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The key joins label, themeId and current user id: for label "hot", theme "T1"
                // and user "U1" it is "hot_theme_detail_key_10018_T1_U1". onDataSuccessAtBg writes
                // these same keys and onFailed removes them.
                ContentListQueryResp response = null;
                if ("hot".equals(ThemeDetailPresenter.this.mLabel)) {
                    response = DiskCacheHelper.readFromCache(ContentListQueryResp.class, "hot_theme_detail_key_10018_" + ThemeDetailPresenter.this.themeId + "_" + GlobalConfigHelper.getCurUserId());
                } else if ("new".equals(ThemeDetailPresenter.this.mLabel)) {
                    response = DiskCacheHelper.readFromCache(ContentListQueryResp.class, "new_theme_detail_key_10018_" + ThemeDetailPresenter.this.themeId + "_" + GlobalConfigHelper.getCurUserId());
                }
                final ContentListQueryResp finalResponse = response;
                // The cache is read off the UI thread, so the result is dropped if the activity
                // has gone or is finishing.
                if (ThemeDetailPresenter.this.activity != null && !ThemeDetailPresenter.this.activity.isFinishing()) {
                    // Cache miss: reset the tab's offset on the UI thread and go straight to the
                    // network. Only the new tab marks the cache load as successful here, so a
                    // later new-tab failure toasts instead of warning.
                    if (response == null) {
                        ThemeDetailPresenter.this.activity.runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                if ("hot".equals(ThemeDetailPresenter.this.mLabel)) {
                                    ThemeDetailPresenter.this.mHotHasShowNumber = 0;
                                } else if ("new".equals(ThemeDetailPresenter.this.mLabel)) {
                                    ThemeDetailPresenter.this.mNewHasShowNumber = 0;
                                    ThemeDetailPresenter.this.rpcModel.setLoadCacheSuccess(true);
                                }
                                ThemeDetailPresenter.this.requestData();
                            }
                        });
                        return;
                    }
                    // Publishes the theme header from the cached details before the list is bound.
                    if (response != null && response.data != null) {
                        ThemeDetailPresenter.this.activity.runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                ThemeDetailPresenter.this.postThemeMessage((Map) finalResponse.data.get("details"));
                            }
                        });
                    }
                    // The adapter parses the cached response on this worker thread as a first
                    // load; only binding and the follow-up request go back to the UI thread.
                    if (ThemeDetailPresenter.this != null && ThemeDetailPresenter.this.adapter != null) {
                        ThemeDetailPresenter.this.rpcModel.setLoadCacheSuccess(true);
                        ThemeDetailPresenter.this.adapter.processInWorker(ThemeDetailPresenter.this.mLabel, response, true);
                        ThemeDetailPresenter.this.activity.runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                if (ThemeDetailPresenter.this.delegate != null) {
                                    if (ThemeDetailPresenter.this.delegate != null && ThemeDetailPresenter.this.delegate.getProgressView() != null) {
                                        ThemeDetailPresenter.this.delegate.getProgressView().setVisibility(View.GONE);
                                    }
                                    // The cached list is bound as a first load without a footer.
                                    // The tab's has-more flag and offset are then reset to 0, so
                                    // the request that follows fetches the first page again rather
                                    // than the page after the cache.
                                    ThemeDetailPresenter.this.delegate.bindData(ThemeDetailPresenter.this.mLabel, false, true);
                                    if ("hot".equals(ThemeDetailPresenter.this.mLabel)) {
                                        ThemeDetailPresenter.this.mHotHasMore = false;
                                        ThemeDetailPresenter.this.mHotHasShowNumber = 0;
                                    } else if ("new".equals(ThemeDetailPresenter.this.mLabel)) {
                                        ThemeDetailPresenter.this.mNewHasMore = false;
                                        ThemeDetailPresenter.this.mNewHasShowNumber = 0;
                                    }
                                    ThemeDetailPresenter.this.requestData();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Reads details.brief.block. When present, it sets the dock bar's showMoreQa and posts a
     * message with the block's title and contentId; with null data or missing keys msg stays null
     * and null is passed to post.
     */
    final void postThemeMessage(Map<String, Object> data) {
        ThemeDetailMessage msg = null;
        if (data != null && data.containsKey("brief")) {
            JSONObject json = (JSONObject) data.get("brief");
            if (json != null && json.containsKey("block")) {
                JSONObject blockJson = json.getJSONObject("block");
                boolean showMoreQa = blockJson.getBooleanValue("showMoreQa");
                this.delegate.mDockBar.setShowMoreQa(showMoreQa);
                msg = new ThemeDetailMessage();
                msg.themeTitle = blockJson.getString("title");
                msg.themeId = blockJson.getString("contentId");
            }
        }
        RouteManager.getInstance().post(msg);
    }

    /**
     * Rebuilds the request for the active tab and runs it. Location info is refreshed each time.
     */
    final void requestData() {
        LifeCircleUtil.initLocationInfo(this.request);
        this.request.pageType = "themeDetail";
        this.request.contentId = this.themeId;
        // A fresh option map per call keeps keys from the last request, such as topIdList or
        // showAllQaEntry, from leaking into this one.
        this.request.option = new HashMap();
        this.request.option.put("labelId", this.mLabel);
        if (!TextUtils.isEmpty(this.mJumpFrom)) {
            this.request.option.put("showAllQaEntry", this.mJumpFrom);
        }
        if ("hot".equals(this.mLabel)) {
            this.request.hasShowNumber = this.mHotHasShowNumber;
            // topIdList goes out only with the first hot page; onLoadMore clears mIsHotFirstLoad,
            // so later pages omit it.
            if (this.mIsHotFirstLoad && StringUtils.isNotBlank(this.topIdList)) {
                this.request.option.put("topIdList", this.topIdList);
            }
        } else if ("new".equals(this.mLabel)) {
            this.request.hasShowNumber = this.mNewHasShowNumber;
        }
        // A new executor is made for each call around the shared rpcModel, and this presenter
        // receives its callbacks.
        RpcExecutor rpcExecutor = new RpcExecutor(this.rpcModel, this.activity);
        rpcExecutor.setListener(this);
        rpcExecutor.run();
    }

    /**
     * Binds data the adapter already parsed in onDataSuccessAtBg. Empty data, or a response
     * missing blockTemplates or details, turns off the footer and ends load-more instead.
     */
    @Override
    public void onSuccess(RpcExecutor rpc, Object resp, boolean isCache) {
        O2OLog.getInstance().debug("ThemeDetailPresenter", "onSuccess");
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        if (this.delegate != null && this.delegate.getProgressView() != null) {
            this.delegate.getProgressView().setVisibility(View.GONE);
        }
        if (this.delegate != null && resp != null && (resp instanceof ContentListQueryResp)) {
            ContentListQueryResp queryResponse = (ContentListQueryResp) resp;
            if (queryResponse != null && queryResponse.data != null && !queryResponse.data.isEmpty()) {
                Map<String, Object> map = queryResponse.data;
                // Both keys are required; lacking either, paging stops and nothing is bound.
                if (map.get("blockTemplates") == null || map.get("details") == null) {
                    this.delegate.mRecyclerView.setFooterEnable(false);
                    this.delegate.mRecyclerView.notifyMoreFinish(false);
                    return;
                }
                Map<String, Object> details = (Map) map.get("details");
                // An empty details map is treated like missing data, so the footer is turned off.
                if (details == null || details.size() <= 0) {
                    this.delegate.mRecyclerView.setFooterEnable(false);
                    this.delegate.mRecyclerView.notifyMoreFinish(false);
                } else {
                    if ("hot".equals(this.mLabel)) {
                        // Binds with the active tab's has-more flag and first-load flag, then
                        // republishes the header from the fresh details.
                        this.delegate.bindData(this.mLabel, this.mHotHasMore, this.mIsHotFirstLoad);
                    } else if ("new".equals(this.mLabel)) {
                        this.delegate.bindData(this.mLabel, this.mNewHasMore, this.mIsNewFirstLoad);
                    }
                    postThemeMessage(details);
                }
            } else {
                this.delegate.mRecyclerView.setFooterEnable(false);
                this.delegate.mRecyclerView.notifyMoreFinish(false);
            }
        }
    }

    @Override
    public void onFailed(RpcExecutor rpc, String errorCode, String errorMsg, boolean canRetry) {
        O2OLog.getInstance().debug("ThemeDetailPresenter", "onFailed");
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        if (this.delegate != null && this.delegate.getProgressView() != null) {
            this.delegate.getProgressView().setVisibility(View.GONE);
        }
        postThemeMessage(null);
        LifeCircleUtil.logBizError("THEME_DETAIL", "BIZ_O2O_LC_THEME_DETAIL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_THEME_DETAIL.value, errorCode, errorMsg, "themeId", this.themeId);
        // With no cached content shown, or with content that no longer exists or is unavailable, a
        // warning is shown and both tabs' cache entries are deleted on the IO executor so they
        // won't be shown next time. Otherwise the cached list stays on screen and only a toast
        // reports the error.
        if (!this.rpcModel.isLoadCacheSuccess() || "CONTENT_NOT_EXIST".equals(errorCode) || "CONTENT_NOT_AVAILABLE".equals(errorCode)) {
            rpc.getRpcUiProcessor().showWarn(errorMsg, "", null);
            ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    DiskCacheHelper.removeFromCache("hot_theme_detail_key_10018_" + ThemeDetailPresenter.this.themeId + "_" + GlobalConfigHelper.getCurUserId());
                    DiskCacheHelper.removeFromCache("new_theme_detail_key_10018_" + ThemeDetailPresenter.this.themeId + "_" + GlobalConfigHelper.getCurUserId());
                }
            });
        } else {
            this.activity.toast(errorMsg, 1);
        }
    }

    @Override
    public void onGwException(RpcExecutor rpc, int code, String errorMessage) {
        O2OLog.getInstance().debug("ThemeDetailPresenter", "onGwException");
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        if (this.delegate != null && this.delegate.getProgressView() != null) {
            this.delegate.getProgressView().setVisibility(View.GONE);
        }
        postThemeMessage(null);
    }

    @Override // com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView.LoadMoreListener
    public void onLoadMore() {
        if ("hot".equals(this.mLabel)) {
            this.mIsHotFirstLoad = false;
        } else if ("new".equals(this.mLabel)) {
            this.mIsNewFirstLoad = false;
        }
        requestData();
    }

    @Override // com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback
    public void onRouteMessage(Object event) {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (event instanceof DetailTabSwitchMessage) {
                DetailTabSwitchMessage message = (DetailTabSwitchMessage) event;
                if (message != null && message.item != null) {
                    // Switching tabs changes mLabel at once, so all later requests, cache keys and
                    // callbacks follow the new tab.
                    this.mLabel = message.item.label;
                    if ("new".equals(this.mLabel)) {
                        // If the adapter already holds items for the tab, they are rebound from
                        // memory with no request. Otherwise the tab is reset to a first load at
                        // offset 0, the list is cleared, and the cache-then-network load runs.
                        if (this.adapter != null && this.adapter.mNewList != null && this.adapter.mNewList.size() > 0) {
                            this.delegate.bindMemoryData(this.mLabel, this.mNewHasMore);
                        } else {
                            this.mIsNewFirstLoad = true;
                            this.mNewHasShowNumber = 0;
                            this.delegate.removeListData();
                            loadFromCache();
                        }
                    } else if ("hot".equals(this.mLabel)) {
                        if (this.adapter != null && this.adapter.mHotList != null && this.adapter.mHotList.size() > 0) {
                            this.delegate.bindMemoryData(this.mLabel, this.mHotHasMore);
                        } else {
                            this.mIsHotFirstLoad = true;
                            this.mHotHasShowNumber = 0;
                            this.delegate.removeListData();
                            loadFromCache();
                        }
                    }
                }
            } else if (event instanceof ThemeDetailRemoveItemMessage) {
                ThemeDetailRemoveItemMessage message2 = (ThemeDetailRemoveItemMessage) event;
                // Removes the item at the given index from the list of the tab that is active now.
                if (message2 != null && this.delegate != null) {
                    this.delegate.removeItem(message2.index, this.mLabel);
                }
            }
        }
    }

    @Override // com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor.OnRpcRunnerListenerForData
    public void onDataSuccessAtBg(RpcExecutor rpc, Object resp) {
        O2OLog.getInstance().debug("ThemeDetailPresenter", "onDataSuccessAtBg");
        if (this.adapter != null && (resp instanceof ContentListQueryResp)) {
            ContentListQueryResp queryResponse = (ContentListQueryResp) resp;
            if (queryResponse != null && queryResponse.success) {
                if ("hot".equals(this.mLabel)) {
                    if (this.mIsHotFirstLoad) {
                        DiskCacheHelper.writeToDisk(queryResponse, "hot_theme_detail_key_10018_" + this.themeId + "_" + GlobalConfigHelper.getCurUserId());
                    }
                    this.adapter.processInWorker(this.mLabel, queryResponse, this.mIsHotFirstLoad);
                } else if ("new".equals(this.mLabel)) {
                    if (this.mIsNewFirstLoad) {
                        DiskCacheHelper.writeToDisk(queryResponse, "new_theme_detail_key_10018_" + this.themeId + "_" + GlobalConfigHelper.getCurUserId());
                    }
                    this.adapter.processInWorker(this.mLabel, queryResponse, this.mIsNewFirstLoad);
                }
            }
        }
    }
}
