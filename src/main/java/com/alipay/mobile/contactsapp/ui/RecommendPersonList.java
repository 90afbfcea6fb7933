/*
 * Shows a paged list of recommended people and keeps it in step with profile and add-friend
 * changes. loadData reads cached recommendations from the local DAO on a worker thread. If the
 * last server fetch is older than a configured interval, it refetches the whole list by RPC, then
 * binds the first pageSize entries on the UI thread. Scrolling to the footer loads further pages,
 * and each page is refreshed by an update RPC before it is appended. The full list recommends and
 * the userId index recommendMap hold the same PersonRecommend objects, which observers, the
 * add-friend callback and long-press removal change in place before redrawing. initViews must run
 * first, since it sets contactService, bizId and queryNo for every later call.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.RecommendPersonAdapter;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialFastClickUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendPreferenceUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendRedPointUtil;
import com.alipay.mobilerelation.rpc.RelationRecommendRpc;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendOPRequest;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendRequest;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendUpdateRequest;
import com.alipay.mobilerelation.rpc.protobuf.request.TargetUserParam;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendResult;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendUserInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @Description: 推荐给我的好友页面
 */
@EActivity(resName = "layout_recommend_person_list")
public class RecommendPersonList extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Its generic button opens the recommend-settings scheme link and its progress bar shows
     * loading; the button is hidden while the recommend switch is off.
     */
    @ViewById(resName = "title")
    protected APTitleBar                titleBar;
    /**
     * Shown when there is nothing to list, with an action that depends on whether the recommend
     * switch is on.
     */
    @ViewById(resName = "error_page")
    protected AUNetErrorView            errorView;
    @ViewById(resName = "recommendation_list")
    protected APListView                listView;

    /**
     * Null until the first bindPageData call with non-empty data creates it, so most callers check
     * for null; its recommendations list holds only the pages bound so far, not all of recommends.
     */
    RecommendPersonAdapter               adapter;
    /**
     * Page size for both the first page and each scroll-triggered page.
     */
    static int                          pageSize        = 20;
    /**
     * Footer loading view, set only when the adapter is created; onScrollStateChanged shows it and
     * bindPageData hides it once no further page can exist.
     */
    View                                loadMoreView;
    /**
     * Set when a scroll-triggered page load starts so a second one cannot start; bindPageData
     * clears it only when it binds non-empty data.
     */
    boolean                             loadingMore     = false;
    /**
     * True while loadData refetches the whole list by RPC, which blocks paging; cleared by
     * loadFirstPage(true) through bindPageData, or directly when the RPC brought no new data.
     */
    boolean                             refreshing      = false;

    /**
     * Looked up in initViews; every account query, add-friend dialog and profile fetch goes
     * through it.
     */
    private SocialSdkContactService           contactService;
    /**
     * Local profile whose isRecommendmeContact flag decides whether loadData fetches data or shows
     * the guide error view; reread in onResume after a pendingRefresh.
     */
    private MyAccountInfoModel          myAccountInfo;

    // 是否使用手机通讯录
    private boolean                     useMobileContacts = true;

    /**
     * Lazily created by getRecommendRpc and reused for page updates and deletions.
     */
    private RelationRecommendRpc        recommendRpc;
    /**
     * Lazily taken from UserIndependentCache by getDaoOp.
     */
    private PersonRecommendDaoOp        daoOp;
    // 全部的推荐好友
    List<PersonRecommend>               recommends      = new ArrayList<PersonRecommend>();

    // 按userId索引的推荐好友
    private HashMap<String, PersonRecommend> recommendMap = new HashMap<String, PersonRecommend>();

    // 从设置页返回时需要重新加载
    private boolean                     pendingRefresh;
    /**
     * Default source tag, replaced by a non-empty "source" intent extra; passed to the add-friend
     * dialog and the profile page.
     */
    private String                      source          = "by_potential_friend_list";
    /**
     * Together with queryNo, this keys DAO queries, RPC requests and the stored last-fetch time;
     * initViews replaces both with fixed defaults when either is empty.
     */
    private String                      bizId           = "";
    private String                      queryNo         = "";
    /**
     * Created on the first long-press and reused for later ones.
     */
    private SingleChoiceContextMenu     contextMenu;
    /**
     * Acquired once by getExecutor; runs the cache load, observer queries, profile fetch and
     * deletion work.
     */
    private ThreadPoolExecutor          executor;
    /**
     * Set in onDestroy; the posted observer registration in loadData checks it, so observers are
     * not registered after onDestroy has unregistered them.
     */
    volatile boolean                    destroyed;
    /**
     * Receives the add-friend dialog result and writes the mapped status and a failure text into
     * the matching bound row.
     */
    private AddFriendVerifyCallBack     addFriendCallBack    = new AddFriendVerifyCallBack() {
        @Override
        public final void addFriendButtonCallBack(final String userId, int status, Bundle resultData) {
            // Every branch of the switch below assigns this value.
            int addFriendStatus = 3;
            // 状态描述
            String desc = getString(R.string.recommend_request_fail);
            // Raw status 5 or 4 maps to 2, 3 maps to 3 with the server's errorMessage, and 2 maps
            // to 1; any other value maps to 0. Only case 3 replaces the generic failure text; for
            // example, raw 5 gives row status 2 with the default text.
            switch (status) {
                case 5:
                case 4:
                    addFriendStatus = 2;
                    break;
                case 3:
                    // resultData is dereferenced only here, so a status-3 callback must supply a
                    // bundle; a bundle without the errorMessage key yields a null description.
                    desc = resultData.getString("errorMessage");
                    addFriendStatus = 3;
                    break;
                case 2:
                    addFriendStatus = 1;
                    break;
                default:
                    addFriendStatus = 0;
                    break;
            }
            final int finalStatus = addFriendStatus;
            final String finalDesc = desc;
            // Row data is changed and redrawn on the UI thread, where the adapter is read.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PersonRecommend target = null;
                    // Only rows already bound are searched, so a user on a page not yet loaded is
                    // not updated; the first userId match wins.
                    for (PersonRecommend recommend : adapter.recommendations) {
                        if (TextUtils.equals(userId, recommend.userId)) {
                            target = recommend;
                            break;
                        }
                    }
                    if (target != null) {
                        target.status = finalStatus;
                        target.requestFailDesc = finalDesc;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Row button actions passed to the adapter.
     */
    RecommendPersonAdapter.RecommendAdapterOpInterface adapterOpInterface = new RecommendPersonAdapter.RecommendAdapterOpInterface() {

        /**
         * 关注
         */
        @Override
        public void onAddFriend(PersonRecommend item) {
            // The dialog receives the user, account, source tag and flags asking it to hide tips,
            // record the add status and clear it when finished.
            Bundle params = new Bundle();
            params.putString("userId", item.userId);
            params.putString("loginId", item.account);
            params.putString("source", source);
            params.putBoolean("hideTips", true);
            params.putBoolean("record_add_status", true);
            params.putBoolean("clear_add_status_when_over", true);
            // Status 0 is set and the request state is mocked before the dialog opens, so the row
            // redraws at once; the final status arrives later through addFriendCallBack.
            item.status = 0;
            contactService.mockFriendRequestState(item.userId);
            adapter.notifyDataSetChanged();
            contactService.addFriendDialog(params, addFriendCallBack);
        }

        @Override
        public void onSendMessage(PersonRecommend item) {
            // Opens another app by id with the target user's id and login id, so messaging leaves
            // this screen.
            Bundle bundle = new Bundle();
            bundle.putString("tUserType", "1");
            bundle.putString("targetAppId", "back");
            bundle.putString("tUserId", item.userId);
            bundle.putString("tLoginId", item.account);
            mApp.getMicroApplicationContext().startApp(mApp.getAppId(), "20000167", bundle);
        }
    };

    /**
     * 用户资料变化时候的观察者
     */
    DataContentObserver          accountObserver      = new DataContentObserver() {

        // Work moves to the executor because contactService queries may block; the URI's second
        // path segment names the changed user, and no such segment means every account changed.
        @Override
        public void onChanged(final Uri uri, boolean selfChange, final Object extra) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final String userId;
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments != null && pathSegments.size() >= 2) {
                        userId = pathSegments.get(1);
                    } else {
                        userId = null;
                    }

                    if (TextUtils.isEmpty(userId)) {// 全部数据改变
                        HashSet<String> userIds;
                        // Keys are copied under the lock that setRecommends and removeRecommends
                        // also hold, so a concurrent put cannot disturb the iteration.
                        synchronized (recommendMap) {
                            userIds = new HashSet<String>(recommendMap.keySet());
                        }
                        // Users not returned here keep their current fields.
                        final HashMap<String, ContactAccount> accounts = contactService.queryExistingAccounts(
                                userIds, true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Blacked users are collected during the loop and removed after
                                // it, because removing from recommends while iterating it would
                                // throw ConcurrentModificationException.
                                ArrayList<PersonRecommend> blackList = new ArrayList<PersonRecommend>();
                                for (PersonRecommend recommend : recommends) {
                                    ContactAccount account = accounts.get(recommend.userId);
                                    if (account != null) {
                                        applyAccount(recommend, account, blackList);
                                    }
                                }
                                removeRecommends(blackList);
                            }
                        });
                    } else if (recommendMap.containsKey(userId)) {// 有更新的用户在列表内，更新内存中的数据
                        // Any user not in recommendMap is ignored, since they are not on this
                        // list.
                        final PersonRecommend recommend = recommendMap.get(userId);
                        ContactAccount tempAccount = null;
                        // An account passed with the notification is used as is; otherwise it is
                        // read from the contact service, and if neither gives one the row is left
                        // unchanged.
                        if (extra != null && extra instanceof ContactAccount) {
                            tempAccount = (ContactAccount) extra;
                        } else {
                            tempAccount = contactService.queryAccountById(userId);
                        }
                        if (tempAccount == null) {
                            return;
                        }
                        final ContactAccount account = tempAccount;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<PersonRecommend> blackList = new ArrayList<PersonRecommend>();
                                applyAccount(recommend, account, blackList);
                                removeRecommends(blackList);
                            }
                        });
                    }
                }
            });
        }

    };

    /**
     * 用联系人资料更新推荐对象的展示信息和关注状态
     * @param recommend 内存recommend对象
     * @param account contact account
     * @param blackList if user is in blacklist, add to this blacklist
     */
    static void applyAccount(PersonRecommend recommend, ContactAccount account, List<PersonRecommend> blackList) {
        // Display fields are always copied. A blacked account is only queued for removal and keeps
        // its status; a friend gets status 2. Otherwise status resets to 0 unless it is 1 or 3,
        // the values the add-friend callback sets. For example, status 1 with a non-friend stays
        // 1, while status 2 for a user who is no longer a friend becomes 0.
        recommend.nickName = account.nickName;
        recommend.remarkName = account.remarkName;
        recommend.headImage = account.headImageUrl;

        if (account.blacked) {
            blackList.add(recommend);
        } else if (account.isMyFriend()) {
            recommend.status = 2; // 设为已关注
        } else if (!account.isMyFriend() && recommend.status != 3
                && recommend.status != 1) {
            recommend.status = 0; // 设为未关注
        }
    }

    /**
     * 从内存和列表中移除推荐
     */
    private void removeRecommends(List<PersonRecommend> removed) {
        // The map changes under its lock, but recommends and the adapter list are changed without
        // it, so callers run this on the UI thread, as both current callers do. removeAll matches
        // entries through equals.
        synchronized (recommendMap) {
            for (PersonRecommend recommend : removed) {
                this.recommendMap.remove(recommend.userId);
            }
        }
        recommends.removeAll(removed);
        if (adapter != null) {
            adapter.recommendations.removeAll(removed);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加好友状态变化
     */
    DataContentObserver          addFriendStateObserver = new DataContentObserver() {

        // Only redraws rows; no row data is changed here.
        @Override
        public void onChanged(final Uri uri, boolean selfChange, Object data) {
            final String userId;
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() >= 2) {
                userId = pathSegments.get(1);
            } else {
                userId = null;
            }

            // Notifications for users who are not in this list are ignored.
            if (!TextUtils.isEmpty(userId) && recommendMap.containsKey(userId)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        notifyAdapterChanged();
                    }
                });
            }
        }
    };

    /**
     * 加载第一页数据显示并替换adapter数据源及界面
     */
    private void loadFirstPage(final boolean firstLoad) {
        // Called from loadData's worker thread. It slices the head of recommends and binds it on
        // the UI thread, replacing any rows already shown; firstLoad true marks server data and
        // also clears refreshing.
        SocialLogger.info("ContactsApp", "loadFirstPageData " + (firstLoad ?"来自服务端":"来自客户端缓存"));
        // For example, 45 recommendations give endPos 20 and 7 give endPos 7.
        int endPos = 0 + pageSize;
        if (recommends.size() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 没数据
                    showErrorView();
                }
            });
            return;
        }
        if (recommends.size() < endPos) {
            endPos = recommends.size();
        }
        // The slice is copied so the adapter's list can grow independently without changing
        // recommends through the subList view.
        final List<PersonRecommend> newData = new ArrayList<PersonRecommend>(recommends.subList(0, endPos));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindPageData(newData, true, firstLoad);
            }
        });
    }

    /**
     * 显示一页数据，必要时先清空已有数据
     */
    private void bindPageData(List<PersonRecommend> newData, boolean clearOld, boolean resetRefreshing) {
        // clearOld empties the bound rows first. The first non-empty bind creates the adapter,
        // footer and listeners, and later binds append; null or empty data only dismisses loading
        // and clears the rows.
        dismissLoading();
        if (clearOld && adapter != null) {
            adapter.recommendations.clear();
            adapter.notifyDataSetChanged();
        }
        if (newData != null && newData.size() != 0) {
            if (adapter == null) { // 初始化
                adapter = new RecommendPersonAdapter(RecommendPersonList.this, newData, adapterOpInterface);
                // 添加分页加载View
                View footerView = LayoutInflater.from(RecommendPersonList.this).inflate(R.layout.layout_footer,
                        null);
                loadMoreView = footerView.findViewById(R.id.list_more_loading);
                // The footer is added before setAdapter, which older Android list views require.
                listView.addFooterView(footerView);
                // For example, 20 bound rows out of 45 give 40 < 45, so the footer stays; out of
                // 35, it is hidden until a scroll load shows it again.
                if (adapter.getCount() + pageSize >= recommends.size()) {
                    loadMoreView.setVisibility(View.GONE);
                }
                listView.setOnItemLongClickListener(RecommendPersonList.this);
                listView.setOnItemClickListener(RecommendPersonList.this);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(RecommendPersonList.this);
            } else {
                // The count is taken before appending, so 20 shown plus 20 new out of 40 gives 40
                // >= 40 and hides the footer, which matches all rows being on screen after addAll.
                if (adapter.getCount() + pageSize >= recommends.size()) {
                    loadMoreView.setVisibility(View.GONE);
                }
                adapter.recommendations.addAll(newData);
                adapter.notifyDataSetChanged();
            }

            // Both flags are cleared only when data was actually bound.
            loadingMore = false;
            if (resetRefreshing) {
                refreshing = false;
            }
        }
    }


    /**
     * The executor is acquired on first use and kept for the activity's life.
     */
    private ThreadPoolExecutor getExecutor() {
        if(executor == null) {
            executor = ThreadExecutorUtil.acquireUrgentExecutor();
        }
        return executor;
    }
    /**
     * The list reference is kept rather than copied. A null list becomes empty. Entries are added
     * to recommendMap under its lock, but the map is not cleared, so userIds from an earlier list
     * remain as keys.
     */
    private void setRecommends(final List<PersonRecommend> recommends) {
        this.recommends = recommends;
        if (this.recommends == null) {
            this.recommends = new ArrayList<PersonRecommend>();
        }
        // 用来执行数据命中
        synchronized (recommendMap) {
            for (PersonRecommend personRecommend : this.recommends) {
                recommendMap.put(personRecommend.userId, personRecommend);
            }
        }
    }
    
    /**
     * The DAO is fetched on first use and cached in the field.
     */
    private PersonRecommendDaoOp getDaoOp() {
        if (this.daoOp == null) {
            this.daoOp = UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class);
        }
        return this.daoOp;
    }

    // 去在线获取推荐的人信息
    private RelationRecommendResult updateOnlineRecommends(List<PersonRecommend> personRecommends) {
        RelationRecommendResult result = null;
        try {
            RelationRecommendUpdateRequest request = new RelationRecommendUpdateRequest();
            request.targetUsers = new ArrayList<TargetUserParam>();
            for (PersonRecommend personRecommend : personRecommends) {
                TargetUserParam tup = new TargetUserParam();
                tup.alipayAccount = personRecommend.account;
                tup.targetUserId = personRecommend.userId;

                request.targetUsers.add(tup);

            }
            result = getRecommendRpc().updateRecommendList(request);
        } catch (RpcException e) {
            SocialLogger.info("ContactsApp", "online更新可能认识的人数据失败" + e);

        }
        return result;

    }

    /**
     * Runs on the UI thread because it touches views. With the recommend switch on, the load runs
     * on the executor; otherwise it shows the guide error view and may fetch the profile in the
     * background.
     */
    private void loadData() {
        titleBar.startProgressBar();
        errorView.setVisibility(View.GONE);
        if (myAccountInfo != null && myAccountInfo.isRecommendmeContact) {
            titleBar.getGenericButton().setVisibility(View.VISIBLE);
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // 结束加载链路
                    MainLinkRecorder.getInstance().endLinkRecordPhase(
                            "LINK_SOCIAL_RECOMMENDLIST",
                            "PHASE_SOCIAL_RECOMMENDLIST");
                    MainLinkRecorder.getInstance().commitLinkRecord(
                            "LINK_SOCIAL_RECOMMENDLIST");
                    // 是否使用手机通讯录推荐 降级需求
                    SocialConfigManager socialConfigManager = SocialConfigManager.getInstance();
                    // Configuration "Y" for CLOSE_RECOMMEND_MOBILE turns mobile contacts off.
                    // Otherwise API 23 and up always use them, and older devices use them unless
                    // CLOSE_RECOMMEND_MOBILE_UNDER_6 is "Y". For example, API 21 with that flag
                    // set gives false.
                    if (TextUtils.equals(socialConfigManager.getString("CLOSE_RECOMMEND_MOBILE", ""), "Y")) {
                        useMobileContacts = false;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        useMobileContacts = true;
                    } else {
                        useMobileContacts = !TextUtils.equals(
                                socialConfigManager.getString("CLOSE_RECOMMEND_MOBILE_UNDER_6", ""), "Y");
                    }
                    final List<PersonRecommend> list = getDaoOp().queryAllRecommends(useMobileContacts, bizId, queryNo);
                    if (list != null && list.size() >= 0) {
                        setRecommends(list);
                    }

                    // Cached rows are shown first when present, and the list is refetched only if
                    // expired; with no cache and no expiry, the else branch shows the empty state.
                    if (!isRecommendsEmpty() || isRecommendExpired()) {
                        if(!isRecommendsEmpty()) {
                            loadFirstPage(false);
                        }
                        if (isRecommendExpired()) {
                            SocialLogger.info("ContactsApp", "数据过期，重新拉取");
                            // With nothing on screen a blocking progress dialog is shown; with
                            // cached rows only the title-bar spinner runs.
                            if (recommends == null || recommends.size() == 0) {
                                showProgressDialog(null);
                                titleBar.stopProgressBar();
                            } else {
                                titleBar.startProgressBar();
                            }
                            // Blocks scroll paging while the whole list is being replaced.
                            refreshing = true;
                            boolean loadData = false;
                            try {
                                RpcService rpcService = (RpcService) AlipayApplication.getInstance()
                                        .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                                RelationRecommendRpc rpc = rpcService.getRpcProxy(RelationRecommendRpc.class);
                                RelationRecommendRequest request = new RelationRecommendRequest();
                                request.bizId = bizId;
                                request.queryNo = queryNo;
                                request.sceneId = "";
                                RelationRecommendResult relationRecommendResult = rpc.getRecommendList(request);
                                // Result code 100 counts as success. The fetch time is stored even
                                // when the list is empty, so an empty answer also restarts the
                                // expiry interval.
                                if (relationRecommendResult != null && relationRecommendResult.resultCode.intValue() == 100) {
                                    RecommendPreferenceUtil.updateRecommendRpcTime(bizId, queryNo, BaseHelperUtil.obtainUserId());
                                    if (relationRecommendResult.recommendUserInfoList != null
                                            && relationRecommendResult.recommendUserInfoList.size() > 0) {
                                        SocialLogger.info("ContactsApp", "推荐列表，从服务端拉取到推荐好友的个数："
                                                + relationRecommendResult.recommendUserInfoList.size());
                                        // The server list is written to the DAO along with
                                        // recommendMap, then reread so memory matches the stored,
                                        // filtered order.
                                        getDaoOp().addOrUpdateRecommendDatas(
                                                relationRecommendResult.recommendUserInfoList, true,
                                                recommendMap, bizId, queryNo);
                                        // 更新内存
                                        setRecommends(getDaoOp()
                                                .queryAllRecommends(useMobileContacts, bizId, queryNo));
                                        loadData = true;
                                    }

                                }
                            } catch (RpcException e) {
                                SocialLogger.error("ContactsApp", "推荐的人，拉取服务端第一页失败", e);
                            }
                            // An empty list shows the error view, new server data rebinds page one
                            // over the cached rows, and a failed or empty fetch keeps the cache
                            // and only clears refreshing.
                            if (isRecommendsEmpty()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {// 没数据
                                        showErrorView();
                                    }
                                });
                                
                            } else if(loadData) {
                                loadFirstPage(true);
                            } else {
                                refreshing = false;
                            }
                        }
                        //延迟监听
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!destroyed){
                                    DataSetNotificationService dataSetNotificationService = (DataSetNotificationService)mApp.getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
                                    dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account/"), true, accountObserver);
                                    dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/addFriendState/"), true, addFriendStateObserver);
                                }
                            }
                        });
                        // 已经点击进入，清理推荐红点
                        getDaoOp().markRecommandPersonsRead();
                        RecommendRedPointUtil.cleanRecommendMsgBoxAndContactIconRedPoint();
                    } else {

                        // With no cache and no expiry there is nothing to fetch, but the red
                        // points are still cleared.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {// 没数据
                                showErrorView();
                            }
                        });
                        // 没有推荐的人，进来也清理一下红点
                        RecommendRedPointUtil.cleanRecommendMsgBoxAndContactIconRedPoint();
                    }
                }
            });
        } else {
            // The switch is off or no profile is stored locally, so the guide is shown; the
            // profile is fetched once in the background unless the preference for
            // myaccountinfo_<userId>_hasRequested is already "Y".
            showErrorView();
            if(!TextUtils.equals(SocialPreferenceManager.getString(1,
                    "myaccountinfo_" + BaseHelperUtil.obtainUserId() + "_" + "hasRequested", ""),"Y")) {// 未请求过时补偿拉取
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        SocialLogger.info("ContactsApp", "推荐好友列表页面补偿拉取profile信息");
                        contactService.getMyAccountBasicInfoModelByRpc("PRIVACY");
                    }
                });
            }
        }

    }

    /**
     * The list expires when more than the configured hours, 24 by default, have passed since the
     * stored fetch time; 24 hours gives 86,400,000 ms. The limit is computed in long, and a stored
     * time of 0 counts as expired once the clock is past the interval.
     */
    private boolean isRecommendExpired() {
        long lastUpdateTime = RecommendPreferenceUtil.getRecommendRpcTime(bizId, queryNo, BaseHelperUtil.obtainUserId());
        long intervalHours = SocialConfigManager.getInstance().getInt("social_recommend_interval", 24);
        // 默认每24小时刷新一次。
        return (System.currentTimeMillis() - lastUpdateTime) > (intervalHours * 60L * 60L * 1000L);
    }

    /**
     * Hides both the progress dialog and the title-bar spinner.
     */
    final void dismissLoading() {
        dismissProgressDialog();
        titleBar.stopProgressBar();
    }
    
    /**
     * Runs on the UI thread. If the profile says the switch is off, the title button is hidden and
     * the action opens the settings link; in every other case, including a null profile, the
     * button shows and the action opens the add-friend contact page.
     */
    final void showErrorView() {
        dismissLoading();
        errorView.setVisibility(View.VISIBLE);
        errorView.resetNetErrorType(17);
        errorView.setButtonBottom(true);
        // 未开启推荐开关时引导开启
        if (myAccountInfo != null && !myAccountInfo.isRecommendmeContact) {
            titleBar.getGenericButton().setVisibility(View.GONE);
            errorView.setAction(getResources().getString(R.string.go_to_open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before leaving, so onResume rereads the profile and reloads when the
                    // user comes back.
                    pendingRefresh = true;
                    SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    if (schemeService != null) {
                        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=66666719"
                                +"&url=%2Fwww%2Fdetail_mayknow%2Findex.htm");
                        schemeService.process(uri);
                    }
                }
            });
            errorView.setTips(getResources().getString(R.string.no_recommendmecontact_tip));
        } else {
            titleBar.getGenericButton().setVisibility(View.VISIBLE);
            errorView.setAction(getResources().getString(R.string.recommendation_add_pc), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecommendPersonList.this,AddFriendActivity_.class);
                    intent.putExtra("actionType","actionTypeContactPage");
                    intent.putExtra("source", "by_potential_list_mobilecontact");
                    mApp.getMicroApplicationContext().startActivity(mApp, intent);
                }
            });
            errorView.setTips(getResources().getString(R.string.recommend_no_data));
        }
    }

    /**
     * Safe to call before the first page is bound, when the adapter is still null.
     */
    private void notifyAdapterChanged() {
        // 刷新数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * The RPC proxy is built on first use from the framework RpcService and cached.
     */
    private RelationRecommendRpc getRecommendRpc() {
        if (recommendRpc == null) {
            RpcService service = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            recommendRpc = service.getRpcProxy(RelationRecommendRpc.class);
        }

        return recommendRpc;
    }
    
    private boolean isRecommendsEmpty() {
        return recommends == null || recommends.size() == 0;
    }

    /**
     * Runs after the views are injected. If either bizId or queryNo is missing, both take the
     * defaults, so bizId "x" without queryNo still uses the default pair. Setting contactService
     * and myAccountInfo before loadData is required, because loadData and showErrorView read them.
     */
    @AfterViews
    protected final void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            String source = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(source)) {
                this.source = source;
                SocialLogger.info("ContactsApp", this.source);
            }
            this.bizId = intent.getStringExtra("bizId");
            this.queryNo = intent.getStringExtra("queryNo");
            if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(queryNo)) {
                this.bizId = "101234669";
                this.queryNo = "20001";
            }
            
            String titleName = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(titleName)) {
                titleBar.setTitleText(titleName);
            }
        }
        
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingRefresh = true;
                SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                if (schemeService != null) {
                    Uri uri = Uri.parse("alipays://platformapi/startapp?appId=66666719"
                            +"&url=%2Fwww%2Fdetail_mayknow%2Findex.htm");
                    schemeService.process(uri);
                }
            }
        });
        this.contactService = (SocialSdkContactService) mMicroApplicationContext
                .findServiceByInterface(SocialSdkContactService.class.getName());
        myAccountInfo = contactService.getMyAccountInfoModelByLocal();
        loadData();
    }

    /**
     * Starts the link-record phase that loadData's worker ends and commits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 进入加载推荐页的链路
        MainLinkRecorder.getInstance().initLinkRecord(
                "LINK_SOCIAL_RECOMMENDLIST");
        MainLinkRecorder.getInstance().startLinkRecordPhase(
                "LINK_SOCIAL_RECOMMENDLIST",
                "PHASE_SOCIAL_RECOMMENDLIST");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both observers are unregistered here; destroyed is set afterwards, so the posted
        // registration in loadData sees it and does not register them again.
        DataSetNotificationService dataSetNotificationService = (DataSetNotificationService)mApp.getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        if (accountObserver != null) {
            dataSetNotificationService.unregisterContentObserver(accountObserver);
        }
        
        if (addFriendStateObserver != null) {
            dataSetNotificationService.unregisterContentObserver(addFriendStateObserver);
        }
        
        destroyed = true;
    }

    /**
     * Fast repeated clicks are dropped. Only rows with id 0 open a profile, and ListView's
     * header/footer wrapper reports -1 for the footer, so footer clicks are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(SocialFastClickUtils.isFastClick()) {
            return;
        }
        if (id == 0) {
            PersonRecommend tempRecommend = (PersonRecommend) parent.getAdapter().getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("actionType", "profile");

            // The profile page gets a ContactAccount built from the cached row fields plus this
            // screen's source tag.
            ContactAccount account = new ContactAccount();
            account.nickName = tempRecommend.nickName;
            account.remarkName = tempRecommend.remarkName;
            account.headImageUrl = tempRecommend.headImage;
            account.userId = tempRecommend.userId;
            account.account = tempRecommend.account;
            account.sourceDec = source;
            bundle.putSerializable("key_aliaccount", account);
            
            mApp.getMicroApplicationContext().startApp(mApp.getAppId(), "20000283", bundle);
            
            //设置为已读
            if (!tempRecommend.read) {
                tempRecommend.read = true;
                notifyAdapterChanged();
            }
        }
    }

    /**
     * 长按删除该推荐
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The footer row reports id -1 and is not consumed; every other long-press shows the menu
        // and returns true.
        if (id == -1) {
            return false;
        } else {
            if (contextMenu == null) {
                contextMenu = new SingleChoiceContextMenu(this);
            }
            List<SingleChoiceContextMenu.MenuItem> items = new ArrayList<SingleChoiceContextMenu.MenuItem>();
            SingleChoiceContextMenu.MenuItem item = new SingleChoiceContextMenu.MenuItem();
            item.mItemId = 1;
            item.mItemText = getString(R.string.remove_from_list);
            items.add(item);
            final PersonRecommend selected = (PersonRecommend) adapterView.getAdapter().getItem(position);
            contextMenu.showDialog(selected.getDisplayName(), items, new SingleChoiceContextMenu.ItemChoiceSelectListener() {

                @Override
                public void onItemClick(int choice) {
                    // 从内存和界面删除
                    recommends.remove(selected);
                    int index = -1;
                    // The row is found by userId rather than position, since the bound list may
                    // have changed while the menu was open.
                    for (int pos = 0; pos < adapter.getCount(); pos++) {
                        if (TextUtils.equals(((PersonRecommend) adapter.getItem(pos)).userId, selected.userId)) {
                            index = pos;
                            break;
                        }
                    }
                    if (index != -1) {
                        adapter.recommendations.remove(index);
                        adapter.notifyDataSetChanged();
                    }
                    // An emptied list falls back to the error view immediately.
                    if (recommends.size() == 0) {
                        showErrorView();
                    }
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            getDaoOp().removeRecommendById(selected.userId, true);
                            // 再通知服务端
                            boolean sync = "Y".equals(SocialConfigManager.getInstance().getString("DELETE_RECOMMEND_BY_SYNC", ""));
                            SocialLogger.info("ContactsApp", "删除推荐好友 " + (sync ? "sync上行" : "RPC"));
                            if (sync) {
                                LongLinkSyncService syncService = (LongLinkSyncService) mMicroApplicationContext.getExtServiceByInterface(LongLinkSyncService.class.getName());
                                // 发送扩展消息
                                SyncUpMessage syncUpMessage = new SyncUpMessage();
                                syncUpMessage.sendTime = 0;
                                syncUpMessage.expireTime = 0;
                                // The message bizId joins the current time and user id, for
                                // example "1700_u1", so repeated deletions do not share an id.
                                syncUpMessage.bizId = System.currentTimeMillis() + "_" + BaseHelperUtil.obtainUserId();
                                syncUpMessage.biz = "UP-UCHAT-RELATION";
                                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                jsonObject.put("targetUserId", selected.userId);
                                jsonObject.put("targetAccount", selected.account);
                                jsonObject.put("type", Integer.valueOf(1));
                                syncUpMessage.msgData = com.alibaba.fastjson.JSONObject.toJSONString(jsonObject);
                                syncService.sendSyncMsgNeedCallback(syncUpMessage);
                            } else {
                                try {
                                    RelationRecommendOPRequest request = new RelationRecommendOPRequest();
                                    request.alipayAccount = selected.account;
                                    request.targetUserId = selected.userId;
                                    request.bizId = selected.bizId;
                                    request.queryNo = selected.queryNo;
                                    request.type = 1;
                                    getRecommendRpc().opRecommendList(request);
                                } catch (RpcException e) {
                                    // A failed RPC is only logged; the local removal is not
                                    // undone.
                                    SocialLogger.error("ContactsApp", "删除推荐的人失败", e);
                                    
                                }
                            }
                        }
                    });
                }
            });
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Pairs with the page-start log in onResume under the same spm id.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b1936", this, "SocialChat", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b1936", this);
        
        // The flag is consumed once, so later resumes do not reload again.
        if (pendingRefresh) {
            pendingRefresh = false;
            myAccountInfo = contactService.getMyAccountInfoModelByLocal();
            loadData();
        }

    }
    
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
    
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Paging starts only when the scroll is idle (state 0), the last visible position equals
        // the adapter count, and more rows exist than are bound. The footer sits right after the
        // rows, so with 20 rows it is position 20. Any load or refresh already running also blocks
        // it.
        if (absListView.getLastVisiblePosition() != adapter.getCount() || i != 0 
                || recommends.size() <= adapter.getCount()
                || recommends.size() <= 0 || loadingMore || refreshing) {
            return;
        }

        // The flag is set on the UI thread before the worker starts, so a second idle event cannot
        // start another load.
        loadingMore = true;
        loadMoreView.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // 加载下一页数据
                final int startIndex;
                // The next page starts right after the rows already bound.
                if (adapter == null) {
                    startIndex = 0;
                } else {
                    startIndex = adapter.getCount();
                }
                int endIndex = startIndex + pageSize;
                SocialLogger.info("ContactsApp", "加载当前页面数据 从" + startIndex + " 到 " + endIndex);
                
                // The map size is used as the bound here; if no rows remain past startIndex,
                // bindPageData is called with null, which only dismisses loading and leaves
                // loadingMore as it is.
                if (recommendMap.size() <= startIndex) {
                    SocialLogger.info("ContactsApp", "mAllPersonRecommends size " + recommends.size() + " startIndex " + startIndex);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindPageData(null, false, false);
                        }
                    });
                    return;
                }
                // The end is clamped to the list size; for example, 45 rows with start 40 turn end
                // 60 into 45.
                if (recommends.size() > startIndex &&  recommends.size() < endIndex ) {
                    endIndex = recommends.size();
                }

                // pageDatas is a copy of a subList of recommends, holding the same objects. The server answer is
                // written into the objects found by userId in recommendMap, which are the same
                // objects in this copy, so the updated fields show up when the page is bound.
                final List<PersonRecommend> pageDatas = new ArrayList<PersonRecommend>(recommends.subList(startIndex, endIndex));
                // 去在线获取推荐的人信息
                RelationRecommendResult result = updateOnlineRecommends(pageDatas);

                // Result code 100 counts as success. Known users are updated in place; a user
                // missing from recommendMap gets a new object whose status comes from the stranger
                // flag, 0 or 2.
                if (result != null && result.resultCode.intValue() == 100) {
                    for (RelationRecommendUserInfo userInfo : result.recommendUserInfoList) {
                        PersonRecommend newRecomment = recommendMap.get(userInfo.userId);
                        if (newRecomment == null) {
                            newRecomment = new PersonRecommend();
                            if (userInfo.stranger.booleanValue()) {
                                newRecomment.status = 0;
                            } else {
                                newRecomment.status = 2;
                            }
                        }
                        
                        newRecomment.bizId = bizId;
                        newRecomment.queryNo = queryNo;
                        // Composite key such as "u1_b_q" for userId u1, bizId b and queryNo q.
                        newRecomment.userBizId = userInfo.userId + "_" + bizId + "_" + queryNo;
                        newRecomment.account = userInfo.alipayAccount;
                        newRecomment.userId = userInfo.userId;
                        newRecomment.nickName = userInfo.viewName;
                        newRecomment.gender = userInfo.gender;
                        newRecomment.headImage = userInfo.headImg;
                        newRecomment.mutualFriendNum = userInfo.mutualFriendNum;
                        newRecomment.realNameStatus = userInfo.realNameStatus;
                        // The first-seen time is set only when none is stored, so earlier rows
                        // keep their original time.
                        if (newRecomment.time == 0) {
                            newRecomment.time = System.currentTimeMillis();
                        }
                    }
                }
                // 更新本地数据库
                getDaoOp().updateRecommendData(pageDatas);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is appended to the bound rows without clearing them, and
                        // refreshing is left as it is.
                        bindPageData(pageDatas, false, false);
                    }
                });
            }
        });
    }
}
