/*
 * Shows the new-friends page: pending friend requests at the top, then a paged list of recommended
 * people, under a header with search and phone-contact entry points. initViews posts a load
 * message to a handler on a background HandlerThread. loadData then reads requests and cached
 * recommendations from the DAOs, refreshes recommendations from the server when the stored fetch
 * time is older than the configured interval, and hands rows to the adapter on the UI thread. More
 * pages of pageSize persons are appended from onScrollStateChanged after a mutual-friends RPC
 * refreshes each slice. Content observers registered at the end of the full load keep rows in step
 * with account, request and add-friend changes, and onItemOperate handles row actions.
 * allRecommendPersons, recommendById and the adapter's rows are shared between the UI thread and
 * background tasks.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.ItemOperateInterface;
import com.alipay.mobile.contactsapp.adapter.NewFriendsAdapter;
import com.alipay.mobile.contactsapp.model.RecommendItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.PhoneContactUtil;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialFastClickUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendPreferenceUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendRedPointUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.AcceptFriendsRpcUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.DataLoadInterface;
import com.alipay.mobile.socialcontactsdk.contact.util.LoadDataProcessHandler;
import com.alipay.mobilerelation.biz.shared.req.HandleRelationReq;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResult;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.rpc.FriendRecommendRpcV2;
import com.alipay.mobilerelation.rpc.RelationRecommendRpc;
import com.alipay.mobilerelation.rpc.protobuf.friendrecommend.MutualFriendResult;
import com.alipay.mobilerelation.rpc.protobuf.friendrecommend.RecommendFriendV2;
import com.alipay.mobilerelation.rpc.protobuf.friendrecommend.RecommendOPRequest;
import com.alipay.mobilerelation.rpc.protobuf.friendrecommend.TargetUserParam;
import com.alipay.mobilerelation.rpc.protobuf.friendrecommend.UpdateRequest;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendResult;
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
 * 新的朋友界面
 */
@EActivity(resName = "recommendation_list_page")
public class NewFriendsActivity extends SocialBaseFragmentActivity implements
        View.OnClickListener, AbsListView.OnScrollListener, ItemOperateInterface,
        DataLoadInterface {

    /**
     * Its right button opens the add-friend page through onClick, and its progress bar is shown
     * while recommendations are refreshed from the server.
     */
    @ViewById(resName = "recommendation_title_bar")
    protected AUTitleBar titleBar;

    /**
     * Carries one header view (search box and phone-contacts row) at position 0 and one footer
     * holding loadMoreView, both added in initViews.
     */
    @ViewById(resName = "recommendation_list")
    protected APListView listView;
    private AUSearchInputBox searchInputBox;
    private APRelativeLayout addPhoneContactsLayout;

    /**
     * The "loading more" row in the list footer. It is hidden at start and shown while a page is
     * being fetched. It is hidden again once the rows appended reach the end of
     * allRecommendPersons.
     */
    View loadMoreView;
    /**
     * Holds the displayed rows. Type 0 are friend requests, type 1 recommended persons, type 2 the
     * row placed before requests, and type 4 the row that expands the truncated request list.
     */
    NewFriendsAdapter adapter;
    private SingleChoiceContextMenu contextMenu;

    /**
     * Receives the messages built by sendLoadMessage. It is created on handlerThread's looper in
     * initViews and released in onDestroy, so it exists only after the views are bound.
     */
    private LoadDataProcessHandler loadHandler;
    private HandlerThread handlerThread;
    private RecommendationFriendDaoOp recommendationFriendDao;
    private AliAccountDaoOp aliAccountDao;
    private DataSetNotificationService notificationService;

    /**
     * Timestamp of the last accepted-request tap, used by the 500 ms guard in onItemOperate on top
     * of SocialFastClickUtils.
     */
    private long lastClickTime;

    /**
     * Full list of request rows, rebuilt on every loadData. The adapter may show only the first
     * newFriendShowMax of them until the type 4 row is tapped.
     */
    List<RecommendItem> recommendItems;

    SocialSdkContactService contactService;
    private FriendRecommendRpcV2 friendRecommendRpc;

    private PersonRecommendDaoOp personRecommendDao;
    private ThreadPoolExecutor executor;

    /**
     * Overwritten in initViews from the NEW_FRIEND_REQUEST_SHOW_MAX config value, which also
     * defaults to 2.
     */
    int newFriendShowMax = 2;// 需要显示的对方的请求的张数

    /**
     * Set on the UI thread before a page load is queued and cleared after the page is appended, so
     * a second idle scroll cannot start an overlapping load.
     */
    boolean loadingMore = false;

    /**
     * True while loadData fetches recommendations from the server. onScrollStateChanged refuses to
     * page during that time, because the list may be replaced.
     */
    boolean refreshingRecommend = false;
    /**
     * Re-read on every loadData and passed to the DAO queries, so both the request list and the
     * recommendations respect the current contacts permission.
     */
    private boolean canReadMobileRecords = true;
    /**
     * Static, so every instance pages in the same steps. Both the first page and each later page
     * cover at most this many persons.
     */
    static int pageSize = 20;

    /**
     * Ordered cache of every recommended person. The adapter shows a prefix of it, and each page
     * is the slice starting at the adapter's current count of recommendation rows.
     */
    List<PersonRecommend> allRecommendPersons = new ArrayList<PersonRecommend>();

    /**
     * Maps userId to the same PersonRecommend objects held in allRecommendPersons. Bulk writes and
     * the snapshot in accountChangeObserver lock on this map, because the UI thread and executor
     * tasks both touch it.
     */
    private HashMap<String, PersonRecommend> recommendById = new HashMap<String, PersonRecommend>();

    /**
     * Set once the type 4 row is tapped and never cleared here. Later loadData calls then keep
     * showing every request instead of truncating to newFriendShowMax.
     */
    boolean showAllRecommends = false;

    /**
     * Read from the launching intent in initViews. When set, loadData scrolls the list to the
     * first recommendation row after the cached recommendations are shown.
     */
    boolean scrollToRecommend = false;

    /**
     * Any change under the URIs it is registered for triggers a reload with code "1". That code
     * rebuilds only the request rows and marks items read; loadData skips the recommendation fetch
     * for it.
     */
    private DataContentObserver reloadObserver = new DataContentObserver() {

        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object data) {
            sendLoadMessage("1");
        }
    };

    /**
     * Result of the add-friend dialog started from a recommendation row. The dialog's status is
     * translated into the PersonRecommend status scale used here, where 2 means already friends.
     */
    private AddFriendVerifyCallBack addFriendCallBack = new AddFriendVerifyCallBack() {

        @Override
        public final void addFriendButtonCallBack(final String userId, int status,
                                                  Bundle data) {
            String requestFailDesc = getString(R.string.recommend_request_fail);
            int finalStatus;

            // Mapping from the dialog status: 4 and 5 become 2, 3 becomes 3 and takes the error
            // text from the bundle, 2 becomes 1, and anything else becomes 0. For example, status
            // 5 gives finalStatus 2, and a matching request row also gets friendStatus 1.
            switch (status) {

                case 4:
                case 5:
                    finalStatus = 2;
                    break;
                case 3:
                    requestFailDesc = data
                            .getString("errorMessage");
                    finalStatus = 3;
                    break;
                case 2:
                    finalStatus = 1;
                    break;
                default:
                    finalStatus = 0;
                    break;
            }
            final int status2 = finalStatus;
            final String desc = requestFailDesc;

            // The adapter's rows are read and changed only on the UI thread, so the lookup and the
            // status update are both posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 找到对应的推荐的人或好友请求并更新状态
                    PersonRecommend recommend = null;
                    RecommendationFriend friend = null;
                    // The loop stops at the first row of type 0 or 1 whose userId matches. So at
                    // most one of recommend and friend is set, even if the same user appears as
                    // both a request and a recommendation.
                    for (RecommendItem item : adapter.recommendItems) {
                        int type = item.getType();
                        if (type == 1) {
                            PersonRecommend personRecommend = item.getPersonRecommend();
                            if (TextUtils.equals(userId, personRecommend.userId)) {
                                recommend = personRecommend;
                                break;
                            }
                        } else if (type == 0) {
                            RecommendationFriend requestFriend = item.getRecommendationFriend();
                            if (TextUtils.equals(userId, requestFriend.userId)) {
                                friend = requestFriend;
                                break;
                            }
                        }
                    }
                    if (recommend != null) {
                        recommend.status = status2;
                        recommend.requestFailDesc = desc;
                    }
                    // A request row only changes when the add succeeded (status 2). Failures and
                    // pending states leave it as it was.
                    if (friend != null && status2 == 2) {
                        friend.friendStatus = 1;
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Reacts to account changes by merging names, avatar and friendship into the displayed
     * recommendations, and by removing blacklisted users.
     */
    private DataContentObserver accountChangeObserver = new DataContentObserver() {

        @Override
        public final void onChanged(final Uri uri, boolean selfChange, final Object data) {
            // The account queries run on the shared executor instead of the notifying thread. The
            // merge itself is posted back to the UI thread, because it changes objects the adapter
            // renders.
            getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    String accountId = null;
                    List<String> segments = uri.getPathSegments();
                    if (segments != null && segments.size() >= 2) {
                        accountId = segments.get(1);
                    }
                    // With no id, every cached recommendation is re-checked with one batch query
                    // over a copy of the map's keys.
                    if (TextUtils.isEmpty(accountId)) {
                        HashSet<String> accountIds;
                        // The key set is copied under the map's lock, so a concurrent
                        // setRecommendList or removeRecommends cannot change it while the batch
                        // query iterates.
                        synchronized (recommendById) {
                            accountIds = new HashSet<String>(recommendById.keySet());
                        }
                        final HashMap<String, ContactAccount> allAccount = contactService
                                .queryExistingAccounts(accountIds, true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<PersonRecommend> deleteRecommends = new ArrayList<PersonRecommend>();
                                // allRecommendPersons is walked on the UI thread, the thread where
                                // removeRecommends changes it. Deletions are collected first and
                                // applied afterwards, so the loop never modifies the list it
                                // iterates.
                                for (PersonRecommend recommend : allRecommendPersons) {
                                    ContactAccount account = allAccount
                                            .get(recommend.userId);
                                    if (account != null) {
                                        mergeAccountInfo(recommend, account,
                                                deleteRecommends);
                                    }
                                }
                                removeRecommends(deleteRecommends);
                            }
                        });
                    } else {
                        // Only ids that are currently recommended are handled. The notification
                        // payload is used when it already is a ContactAccount, saving a query;
                        // otherwise the account is read by id, and a null result changes nothing.
                        if (recommendById.containsKey(accountId)) {
                            final PersonRecommend recommend = recommendById
                                    .get(accountId);
                            ContactAccount account;
                            if (data instanceof ContactAccount) {
                                account = (ContactAccount) data;
                            } else {
                                account = contactService
                                        .queryAccountById(accountId);
                            }
                            if (account != null) {
                                final ContactAccount account2 = account;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<PersonRecommend> deleteRecommends = new ArrayList<PersonRecommend>();
                                        mergeAccountInfo(recommend, account2,
                                                deleteRecommends);
                                        removeRecommends(deleteRecommends);
                                    }
                                });
                            }
                        }

                    }
                }
            });

        }
    };

    /**
     * Refreshes the list when the add-friend state of a shown recommendation changes. The rows
     * read that state when drawn, so only a redraw is needed and no data is copied.
     */
    private DataContentObserver addFriendStateObserver = new DataContentObserver() {

        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object data) {
            String accountId = null;
            List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() >= 2) {
                accountId = segments.get(1);
            }
            // An empty id or an id not in recommendById is ignored, so changes for users not on
            // this page cause no redraw.
            if (!TextUtils.isEmpty(accountId) && recommendById.containsKey(accountId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Copies display fields from the account into the recommendation. A blacklisted account is
     * queued for removal by the caller instead of having its status changed.
     */
    static void mergeAccountInfo(PersonRecommend recommend,
                                 ContactAccount account, List<PersonRecommend> deleteRecommends) {
        recommend.nickName = account.nickName;
        recommend.remarkName = account.remarkName;
        recommend.headImage = account.headImageUrl;
        if (account.blacked) {
            deleteRecommends.add(recommend);
        } else {
            if (account.isMyFriend()) {
                recommend.status = 2;
            } else if (!(account.isMyFriend() || recommend.status == 3 || recommend.status == 1)) {
                recommend.status = 0;
            }
        }

    }

    /**
     * Replaces the list reference and adds every person to recommendById under its userId. The map
     * is not cleared here, so ids from an earlier list stay until removeRecommends drops them.
     */
    private void setRecommendList(List<PersonRecommend> personRecommendList) {
        allRecommendPersons = personRecommendList;
        synchronized (recommendById) {
            for (PersonRecommend recommend : allRecommendPersons) {
                recommendById.put(recommend.userId, recommend);
            }
        }
    }

    /**
     * Shows the first page of allRecommendPersons, replacing any recommendation rows already in
     * the adapter. fromServer tells whether this follows a server refresh; only then is
     * refreshingRecommend cleared. Nothing is posted when the cached list is empty.
     */
    private void loadFirstPageData(final boolean fromServer) {


        SocialLogger.info("ContactsApp", "loadFirstPageData " + (fromServer ? "来自服务端" : "来自客户端缓存"));
        int fromIndex = 0;

        // The slice is [0, min(pageSize, size)). For example, 45 cached persons give [0, 20) and 7
        // give [0, 7). It is copied, so later edits to allRecommendPersons do not reach the rows
        // posted here.
        int toIndex = fromIndex + pageSize;
        if (allRecommendPersons.size() > 0) {
            if (allRecommendPersons.size() < toIndex) {
                toIndex = allRecommendPersons.size();
            }
            final List<PersonRecommend> firstPageRecommendPersons = new ArrayList<PersonRecommend>(
                    allRecommendPersons.subList(fromIndex, toIndex));
            // Always true, so every first-page load clears the old recommendation rows before
            // appending.
            final boolean clearRecommends = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.stopProgressBar();
                    if (clearRecommends && adapter != null) {
                        // 移除列表中已有的推荐的人
                        List<RecommendItem> removeItems = new ArrayList<RecommendItem>();
                        for (RecommendItem item : adapter.recommendItems) {
                            // Rows of type 1 and 3 are dropped together, and recommendHeaderAdded
                            // is reset so that appendPersonRecommends can add its header again for
                            // the new rows.
                            if (item.getType() == 1 || item.getType() == 3) {
                                removeItems.add(item);
                            }
                        }
                        if (!removeItems.isEmpty()) {
                            adapter.recommendItems.removeAll(removeItems);
                            adapter.recommendHeaderAdded = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (firstPageRecommendPersons == null
                            || firstPageRecommendPersons.size() == 0) {
                        return;
                    }
                    // The check runs before the append. If countRecommendItems() gives 0 after the
                    // removal, 45 cached persons give 0 + 20 < 45 and the footer stays, while 15
                    // persons give 0 + 20 >= 15 and it is hidden.
                    if ((adapter.countRecommendItems() + pageSize) >= allRecommendPersons
                            .size()) {
                        loadMoreView.setVisibility(View.GONE);
                    }
                    adapter.appendPersonRecommends(firstPageRecommendPersons);
                    loadingMore = false;
                    // A cache-only load leaves refreshingRecommend alone, because a server refresh
                    // may still be running in loadData.
                    if (fromServer) {
                        refreshingRecommend = false;
                    }
                }
            });
        }
    }

    /**
     * Lazily fetched from the per-user cache on first use and kept for the life of the activity.
     */
    private PersonRecommendDaoOp getPersonRecommendDao() {
        if (personRecommendDao == null) {
            personRecommendDao = UserIndependentCache
                    .getCacheObj(PersonRecommendDaoOp.class);
        }
        return personRecommendDao;
    }

    /**
     * Wraps the load code in a bundle under "load" with message what 1001. loadData reads the same
     * key: "2" runs the full load with recommendations and observer registration, and any other
     * code only rebuilds requests and marks items read.
     */
    private void sendLoadMessage(final String code) {
        SocialLogger.info("ContactsApp", "sendLoadMessage");

        Bundle bundle = new Bundle();
        bundle.putString("load", code);
        Message msg = loadHandler
                .obtainMessage(1001, bundle);
        loadHandler.sendMessage(msg);
    }

    /**
     * Each person is dropped from the map (under its lock), from allRecommendPersons and from the
     * adapter's rows. The adapter is notified once at the end instead of once per person. It is
     * called on the UI thread by accountChangeObserver.
     */
    private void removeRecommends(List<PersonRecommend> recommends) {
        for (PersonRecommend recommend : recommends) {
            synchronized (recommendById) {
                recommendById.remove(recommend.userId);
            }
            allRecommendPersons.remove(recommend);
            adapter.removePersonRecommend(recommend);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends one mutual-friend update request covering every person in the slice, using each
     * person's account and userId. An RpcException is logged and turns into a null result, so
     * callers must handle null as well as a non-100 resultCode.
     */
    private MutualFriendResult queryMutualFriends(List<PersonRecommend> fromRecommends2) {
        MutualFriendResult friendResult = null;
        try {
            UpdateRequest updateRequest = new UpdateRequest();
            updateRequest.targetUsers = new ArrayList<TargetUserParam>();
            for (PersonRecommend recommend : fromRecommends2) {
                TargetUserParam targetUser = new TargetUserParam();
                targetUser.alipayAccount = recommend.account;
                targetUser.targetUserId = recommend.userId;
                updateRequest.targetUsers.add(targetUser);
            }
            friendResult = getFriendRecommendRpc().updateMutualFriend(updateRequest);
        } catch (RpcException e) {
            SocialLogger.info("ContactsApp", "online更新可能认识的人数据失败" + e);
        }
        return friendResult;
    }

    /**
     * 推荐列表为空
     */
    private boolean isRecommendEmpty() {
        // A null list counts as empty, like a list with no elements.
        return allRecommendPersons == null
                || allRecommendPersons.size() == 0;
    }

    /**
     * 推荐数据过期
     */
    private static boolean isRecommendExpired() {
        // Compares now with the last successful recommendation fetch stored for the fixed
        // bizId/queryNo pair and the current user.
        long lastRecommendFriendRpcTime = RecommendPreferenceUtil
                .getRecommendRpcTime("101234669", "20001",
                        BaseHelperUtil.obtainUserId());
        // The interval is in hours and defaults to 24, so the limit is 24 * 3,600,000 = 86,400,000
        // ms. The product is int arithmetic, which fits for configured values up to 596 hours.
        int interval = SocialConfigManager.getInstance()
                .getInt("social_recommend_interval", 24);
        long timeNow = System.currentTimeMillis();
        // 大于临界时间
        if (timeNow - lastRecommendFriendRpcTime > interval * 60 * 60 * 1000) {

            return true;
        }
        return false;
    }

    /**
     * Lazily resolves the RPC service and caches its proxy for FriendRecommendRpcV2. Later page
     * loads and removals reuse the same proxy.
     */
    private FriendRecommendRpcV2 getFriendRecommendRpc() {
        if (friendRecommendRpc == null) {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            friendRecommendRpc = rpcService
                    .getRpcProxy(FriendRecommendRpcV2.class);
        }
        return friendRecommendRpc;
    }

    /**
     * Lazily acquires the URGENT executor from the task schedule service. All background DAO and
     * RPC work here, except the onPause read-marking, runs on it.
     */
    final ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            TaskScheduleService takScheduleService = (TaskScheduleService) LauncherApplicationAgent
                    .getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            executor = takScheduleService
                    .acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
        return executor;
    }

    /**
     * 初始化view
     */
    @AfterViews
    protected final void initViews() {
        // Runs once the injected views exist. It wires the header, footer and adapter, starts the
        // "datarefresh" HandlerThread, and queues the first full load with code "2". The contact
        // service must be resolved first, because loadData and the observers use it.
        contactService = (SocialSdkContactService) mApp.getMicroApplicationContext()
                .findServiceByInterface(SocialSdkContactService.class.getName());
        newFriendShowMax = SocialConfigManager.getInstance().getInt(
                "NEW_FRIEND_REQUEST_SHOW_MAX", 2);
        Intent intent = getIntent();
        if (intent != null) {
            scrollToRecommend = intent.getBooleanExtra(
                    "scrollToRecommend", false);
        }
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.new_friend_list_header, null);
        // The search box inside the header is made non-editable and non-focusable, with no cursor
        // or clear button, so it only acts as a tap target that opens the search page.
        searchInputBox = (AUSearchInputBox) headerView
                .findViewById(R.id.recommendation_searchBar);
        searchInputBox.getSearchEditView().setOnClickListener(this);
        searchInputBox.getSearchEditView().setHint(
                getString(R.string.add_friend_main_searchbar_hint_1));
        searchInputBox.setClickable(false);
        searchInputBox.getSearchEditView().setFocusable(false);
        searchInputBox.getSearchEditView().setClickable(false);
        searchInputBox.getSearchEditView().setCursorVisible(false);
        searchInputBox.getClearButton().setVisibility(View.GONE);

        // Tapping the phone-contacts row opens the add-friend page in its contacts mode through
        // onClick.
        addPhoneContactsLayout = (APRelativeLayout) headerView
                .findViewById(R.id.add_phone_contacts_TableView);
        addPhoneContactsLayout.setOnClickListener(this);

        titleBar.getRightButton().setOnClickListener(this);
        titleBar.getRightButton().setContentDescription("添加朋友");


        // The activity is passed both as context and as the ItemOperateInterface that receives row
        // actions in onItemOperate.
        adapter = new NewFriendsAdapter(this, this);
        View fooderview = LayoutInflater.from(this).inflate(
                R.layout.layout_footer, null);
        loadMoreView = fooderview.findViewById(R.id.list_more_loading);
        // Header and footer are added before setAdapter. On older Android versions a ListView
        // rejects addHeaderView once an adapter is set.
        listView.addFooterView(fooderview);

        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        loadMoreView.setVisibility(View.GONE);
        // loadHandler runs on this thread's looper, so that thread must be started before the
        // handler is built and the first message is sent.
        handlerThread = new HandlerThread("datarefresh");
        handlerThread.start();
        loadHandler = new LoadDataProcessHandler(handlerThread.getLooper(), this);

        // Code "2" is the only code that fetches recommendations and registers the content
        // observers. Here it is sent exactly once per activity.
        sendLoadMessage("2");
    }

    /**
     * The platform calls this two-argument overload only for activities with a persistable mode.
     * onResume also logs the page start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b379", this);
    }

    /**
     * Observers are unregistered first, so no reload is queued into the handler thread being shut
     * down. The read-marking tasks go to the shared executor and can finish after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {

        if (notificationService != null) {
            notificationService.unregisterContentObserver(reloadObserver);
            notificationService.unregisterContentObserver(accountChangeObserver);
            notificationService.unregisterContentObserver(addFriendStateObserver);
        }
        if (recommendationFriendDao != null) {
            // recommendationFriendDao is only set by loadData, so it is null if no load has run
            // yet. The person DAO is fetched lazily and needs no such check.
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    recommendationFriendDao.markAllRead();
                }
            });
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getPersonRecommendDao().markRecommandPersonsRead();
            }
        });
        // Quitting the looper drops any pending load messages. release() then detaches the handler
        // from this activity.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (loadHandler != null) {
            loadHandler.release();
        }
        super.onDestroy();
    }

    /**
     * Dispatches row actions by operation code: 1 add a recommended person, 2 accept a request, 3
     * open the public info page, 4 open a profile or expand the requests, 5 long-press menu. A row
     * of the wrong type makes an operation do nothing.
     */
    @Override
    public void onItemOperate(RecommendItem item, final int operation) {
        // Global fast-click guard; a tap arriving too soon after the previous one is dropped
        // whatever its operation.
        if (SocialFastClickUtils.isFastClick()) {
            return;
        }
        switch (operation) {
            case 1: // 加好友
                if (item.getType() == 1) {
                    // 好友请求
                    final PersonRecommend recommend = item.getPersonRecommend();
                    Bundle data = new Bundle();
                    data.putString("userId",
                            recommend.userId);
                    data.putString("loginId",
                            recommend.account);
                    data.putString("source", "by_potential_friend_in_new");
                    data.putBoolean("hideTips", true);
                    data.putBoolean("record_add_status", true);
                    data.putBoolean("clear_add_status_when_over",
                            true);

                    // The row is reset to status 0 and the request state is mocked before the
                    // dialog opens, so the row redraws at once. addFriendCallBack later writes the
                    // final status.
                    recommend.status = 0;
                    contactService.mockFriendRequestState(recommend.userId);
                    adapter.notifyDataSetChanged();
                    // The bundle asks for add-status recording and clearing when done, and hides
                    // tips. The source string records that the add came from this page.
                    contactService.addFriendDialog(data, addFriendCallBack);
                }
                break;
            case 2: // 接受好友请求
                // Accepting has its own 500 ms guard stored in lastClickTime, on top of the global
                // fast-click check. A second tap within that window is ignored before any dialog
                // or RPC.
                if (item.getType() == 0) {
                    long current = System.currentTimeMillis();
                    if (current - lastClickTime < 500) {
                        break;
                    }
                    lastClickTime = current;
                    showProgressDialog("");
                    final RecommendationFriend friend = item
                            .getRecommendationFriend();
                    // The request is marked read, and the accept RPC runs, on the executor. The
                    // progress dialog is dismissed on every path, including both exception
                    // handlers.
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            SocialLogger.info("ContactsApp", "接受好友请求");
                            if (!friend.read) {
                                recommendationFriendDao.markRead(friend.userId);
                            }
                            RpcService rpcService = (RpcService) AlipayApplication
                                    .getInstance()
                                    .getMicroApplicationContext()
                                    .findServiceByInterface(
                                            RpcService.class.getName());
                            AlipayRelationManageService alipayRelationService = rpcService
                                    .getRpcProxy(AlipayRelationManageService.class);

                            // AcceptFriendsRpcUtil builds the accept request from the requester's
                            // userId and account. The whole RecommendationFriend is passed as
                            // well.
                            HandleRelationReq req = AcceptFriendsRpcUtil
                                    .createAcceptFriendRequest(friend.userId,
                                            friend.account, friend);
                            try {
                                HandleRelaionResult res = alipayRelationService
                                        .handleRelation(req);

                                dismissProgressDialog();
                                // Result code 100 is success. 308 and 344 get the add/ignore
                                // dialog below, and any other code shows resultDesc with a single
                                // confirm button.
                                if (res.resultCode == 100) {
                                    Behavor behavor = new Behavor();
                                    behavor.setBehaviourPro("SocialChat");
                                    behavor.setLoggerLevel(1);
                                    behavor.setUserCaseID("UC-HB-2016-47");
                                    behavor.setSeedID("addNewFriend");
                                    behavor.setParam1("by_rpc_new_friend_list");
                                    LoggerFactory.getBehavorLogger().event(null,
                                            behavor);

                                    // When the server returns the friend's data it fills the
                                    // account. Otherwise the contact service is told about the
                                    // accept and the row is marked a friend locally. Either way
                                    // the account is then stored, and the rows are redrawn.
                                    if (res.friendVO != null) {
                                        friend.initAliAccount(res.friendVO);
                                    } else {
                                        contactService
                                                .afterAcceptFriendRequest("by_rpc_new_friend_list",
                                                        friend.userId);
                                        friend.friendStatus = 1;
                                    }

                                    aliAccountDao
                                            .createOrUpdateAccountInfo(friend);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });

                                } else if (res.resultCode == 308
                                        || res.resultCode == 344) {
                                    // Shows resultDesc with two actions. "Add" sends a new friend
                                    // request for the same user, and "ignore" only deletes the
                                    // pending request row from storage.
                                    alert(null,
                                            res.resultDesc,
                                            getString(R.string.add),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    getExecutor()
                                                            .execute(
                                                                    new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            Bundle bundle = new Bundle();
                                                                            // The source is set on the shared friend object
                                                                            // before it is put into the bundle for the new
                                                                            // request.
                                                                            friend.sourceDec = "by_mobilechat";
                                                                            bundle.putSerializable("aliaccount",
                                                                                    friend);
                                                                            contactService
                                                                                    .addFriend(
                                                                                            bundle,
                                                                                            new AddFriendVerifyCallBack() {
                                                                                                @Override
                                                                                                public void addFriendButtonCallBack(
                                                                                                        String userId,
                                                                                                        int status,
                                                                                                        Bundle data) {
                                                                                                    // Statuses 2, 4 and 5 delete the request locally;
                                                                                                    // status 3 is only logged. The DAO is fetched from
                                                                                                    // the cache again here and may be null, so it is
                                                                                                    // checked.
                                                                                                    if (status == 2
                                                                                                            || status == 4
                                                                                                            || status == 5) {
                                                                                                        List<String> userIds = new ArrayList<String>();
                                                                                                        userIds.add(friend.userId);
                                                                                                        RecommendationFriendDaoOp recommendationFriendDao = UserIndependentCache
                                                                                                                .getCacheObj(RecommendationFriendDaoOp.class);
                                                                                                        if (recommendationFriendDao != null)
                                                                                                            recommendationFriendDao
                                                                                                                    .deleteFriendsAndUpdateRecent(userIds);
                                                                                                    } else if (status == 3) {
                                                                                                        SocialLogger.error(
                                                                                                                "SocialSdk_Sdk",
                                                                                                                "发送好友请求失败");
                                                                                                    }
                                                                                                }
                                                                                            });
                                                                        }
                                                                    });
                                                }
                                            },
                                            getString(R.string.ignore),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    getExecutor()
                                                            .execute(
                                                                    new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            // Ignoring deletes this one request and updates the
                                                                            // recent list through the DAO. No rows are changed
                                                                            // directly here.
                                                                            List<String> userIds = new ArrayList<String>();
                                                                            userIds.add(friend.userId);
                                                                            RecommendationFriendDaoOp recommendationFriendDao = UserIndependentCache
                                                                                    .getCacheObj(RecommendationFriendDaoOp.class);
                                                                            if (recommendationFriendDao != null)
                                                                                recommendationFriendDao
                                                                                        .deleteFriendsAndUpdateRecent(userIds);
                                                                        }
                                                                    });
                                                }
                                            });
                                } else {
                                    // No listeners are passed, so the dialog only closes.
                                    alert(null,
                                            res.resultDesc,
                                            getString(R.string.confirm),
                                            null, null, null);
                                }
                            } catch (RpcException e) {
                                // The progress dialog is dismissed before an RPC failure is
                                // rethrown on the executor thread. Other exceptions are only
                                // logged.
                                dismissProgressDialog();
                                throw e;
                            } catch (Exception e) {
                                dismissProgressDialog();
                                SocialLogger.info("ContactsApp", "operationVerify() Exception ");
                            }
                        }
                    });
                }
                break;
            case 3: // 打开公开信息页
                // Opens another app by a fixed app id, passing the target user's id and login id
                // with the fixed user type and target app id values.
                if (item.getType() == 1) {
                    final PersonRecommend recommend = item.getPersonRecommend();
                    Bundle data = new Bundle();
                    data.putString("tUserType", "1");
                    data.putString("targetAppId", "back");
                    data.putString("tUserId", recommend.userId);
                    data.putString("tLoginId",
                            recommend.account);
                    mApp.getMicroApplicationContext().startApp(mApp.getAppId(),
                            "20000167", data);

                }
                break;
            case 4: { // 打开个人资料页或展开全部请求
                int type = item.getType();
                // A recommendation is shown through a ContactAccount built from its fields. It is
                // marked read only in memory; onDestroy marks all persons read in storage.
                if (type == 1) {
                    final PersonRecommend recommend = item.getPersonRecommend();
                    Bundle data = new Bundle();
                    ContactAccount account = new ContactAccount();
                    account.nickName = recommend.nickName;
                    account.remarkName = recommend.remarkName;
                    account.headImageUrl = recommend.headImage;
                    account.userId = recommend.userId;
                    account.account = recommend.account;
                    account.sourceDec = "by_potential_friend_in_new";
                    data.putSerializable("key_aliaccount", account);
                    contactService.openPersonalProfilePage(data);
                    if (!recommend.read) {
                        recommend.read = true;
                        adapter.notifyDataSetChanged();
                    }
                } else if (type == 0) {

                    final RecommendationFriend friend = item
                            .getRecommendationFriend();
                    // A request row is marked read in storage on the executor, and its own object
                    // is passed to the profile page with the "by_mrp" source.
                    if (!friend.read) {
                        getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                recommendationFriendDao.markRead(friend.userId);
                            }
                        });
                    }
                    Bundle data = new Bundle();
                    friend.sourceDec = "by_mrp";
                    data.putSerializable("key_aliaccount", friend);
                    contactService.openPersonalProfilePage(data);
                } else if (type == 4) {
                    // Expanding replaces the request rows with the type 2 row plus every request.
                    // showAllRecommends keeps this on later reloads.
                    List<RecommendItem> buffer = new ArrayList<RecommendItem>();
                    buffer.add(RecommendItem.fromType(2));
                    buffer.addAll(recommendItems);
                    adapter.replaceRequestData(buffer);
                    showAllRecommends = true;
                }
            }
            break;
            case 5: // 长按菜单
                // The context menu is created once and reused for later long presses.
                if (contextMenu == null) {
                    contextMenu = new SingleChoiceContextMenu(this);
                }
                int type = item.getType();
                // Both row types get a single "remove from list" entry. The recommendation
                // listener removes the person whatever id is chosen, while the request listener
                // checks for id 1.
                if (type == 1) {
                    List<SingleChoiceContextMenu.MenuItem> menuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>();
                    SingleChoiceContextMenu.MenuItem removeItem = new SingleChoiceContextMenu.MenuItem();

                    removeItem.mItemId = 1;
                    removeItem.mItemText = getString(R.string.remove_from_list);
                    menuItems.add(removeItem);

                    final PersonRecommend recommend = item.getPersonRecommend();
                    String title = recommend.getDisplayName();
                    contextMenu.showDialog(title, menuItems,
                            new SingleChoiceContextMenu.ItemChoiceSelectListener() {
                                @Override
                                public void onItemClick(int id) {
                                    // The row is removed from the list and the adapter at once.
                                    // Storage and the server are updated afterwards on the
                                    // executor.
                                    allRecommendPersons.remove(recommend);
                                    adapter.removePersonRecommend(recommend);
                                    adapter.notifyDataSetChanged();

                                    getExecutor().execute(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The local record is removed first. The server is
                                                    // then told through one of two channels, chosen by
                                                    // the DELETE_RECOMMEND_BY_SYNC config value.
                                                    getPersonRecommendDao()
                                                            .removeRecommendById(
                                                                    recommend.userId,
                                                                    true);
                                                    // Only the exact value "Y" selects the sync channel.
                                                    // An unset value falls back to the empty default and
                                                    // uses the RPC.
                                                    final boolean delRecommendBySync = "Y".equals(
                                                            SocialConfigManager.getInstance()
                                                                    .getString("DELETE_RECOMMEND_BY_SYNC", ""));
                                                    SocialLogger.info("ContactsApp", "删除推荐好友 " + (delRecommendBySync ? "sync上行" : "RPC"));
                                                    if (delRecommendBySync) {
                                                        LongLinkSyncService longLinkSyncService = (LongLinkSyncService) mMicroApplicationContext
                                                                .getExtServiceByInterface(LongLinkSyncService.class.getName());
                                                        SyncUpMessage upMsg = new SyncUpMessage();
                                                        upMsg.expireTime = 0;
                                                        upMsg.sendTime = 0;
                                                        // The bizId joins the current time in milliseconds
                                                        // and the user id with "_", so messages sent by one
                                                        // user get different ids unless sent in the same
                                                        // millisecond.
                                                        upMsg.bizId = System.currentTimeMillis() + "_" + BaseHelperUtil
                                                                .obtainUserId();
                                                        upMsg.biz = "UP-UCHAT-RELATION";
                                                        JSONObject upbodyData = new JSONObject();
                                                        upbodyData.put("targetUserId",
                                                                recommend.userId);
                                                        upbodyData.put("targetAccount",
                                                                recommend.account);
                                                        // 1表示删除推荐
                                                        upbodyData.put("type", 1);
                                                        upMsg.msgData = JSONObject
                                                                .toJSONString(upbodyData);
                                                        longLinkSyncService
                                                                .sendSyncMsgNeedCallback(upMsg);
                                                    } else {
                                                        // Request type 1 asks the server to delete the
                                                        // recommendation, the same value the sync payload
                                                        // uses.
                                                        RecommendOPRequest request = new RecommendOPRequest();
                                                        request.alipayAccount = recommend.account;
                                                        request.targetUserId = recommend.userId;
                                                        request.type = 1;
                                                        try {
                                                            getFriendRecommendRpc()
                                                                    .opRecommend(
                                                                            request);
                                                        } catch (RpcException e) {
                                                            // A failed RPC is only logged. The person stays
                                                            // removed locally even though the server was not
                                                            // told.
                                                            SocialLogger
                                                                    .error("ContactsApp",
                                                                            "删除推荐的人失败", e);
                                                        }
                                                    }

                                                }
                                            });

                                }
                            });
                } else if (type == 0) {
                    final RecommendationFriend friend = item
                            .getRecommendationFriend();
                    SingleChoiceContextMenu.MenuItem removeItem = new SingleChoiceContextMenu.MenuItem();

                    removeItem.mItemId = 1;
                    removeItem.mItemText = getString(R.string.remove_from_list);
                    List<SingleChoiceContextMenu.MenuItem> menuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>();
                    menuItems.add(removeItem);

                    contextMenu.showDialog(friend.getDisplayName(), menuItems,
                            new SingleChoiceContextMenu.ItemChoiceSelectListener() {
                                @Override
                                public void onItemClick(int id) {
                                    // Deleting a request only changes storage. The displayed
                                    // request rows change on the next loadData.
                                    if (id == 1) {
                                        final List<String> userIds = new ArrayList<String>(
                                                1);
                                        userIds.add(friend.userId);
                                        getExecutor().execute(new Runnable() {

                                            @Override
                                            public void run() {
                                                recommendationFriendDao
                                                        .deleteFriendsAndUpdateRecent(userIds);
                                            }
                                        });

                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData(Bundle msg) {
        // Builds the request rows and, for code "2", the recommendation rows, and posts every
        // adapter and view change through runOnUiThread, so it can run on the loader thread. DAOs
        // are resolved lazily on the first call.
        canReadMobileRecords = PhoneContactUtil.canReadMobileRecordDB();// 是否允许读取通讯录
        if (recommendationFriendDao == null) {
            recommendationFriendDao = UserIndependentCache
                    .getCacheObj(RecommendationFriendDaoOp.class);
        }
        // The real-name check runs only when the account DAO is first resolved, so
        // adapter.showRealName is decided once per activity.
        if (aliAccountDao == null) {
            aliAccountDao = UserIndependentCache
                    .getCacheObj(AliAccountDaoOp.class);
            ContactAccount myselfAccount = aliAccountDao.getAccountById(BaseHelperUtil.obtainUserId());
            if (myselfAccount != null && !TextUtils.isEmpty(myselfAccount.realNameStatus)
                    && "Y".equalsIgnoreCase(myselfAccount.realNameStatus)) { //若已完成实名认证，则显示实名标识
                adapter.showRealName = true;
            }
        }
        // canReadMobileRecords was refreshed above, so the request query reflects the current
        // contacts permission.
        List<RecommendationFriend> friendRequestData = recommendationFriendDao
                .loadRecommendationList(canReadMobileRecords);
        final List<RecommendItem> buffer = new ArrayList<>();

        // recommendItems is cleared and refilled with every request in DAO order. The truncated
        // view for the adapter is built in a separate buffer below.
        if (recommendItems == null) {
            recommendItems = new ArrayList<RecommendItem>();
        }
        recommendItems.clear();

        // The type 2 row is added only when there is at least one request, so an empty request
        // list leaves no row before the recommendations.
        if (!friendRequestData.isEmpty()) {
            buffer.add(RecommendItem.fromType(2));

            for (RecommendationFriend friend : friendRequestData) {
                recommendItems.add(RecommendItem
                        .fromRecommendationFriend(friend));
            }
        }

        if (showAllRecommends) {
            // show all
            buffer.addAll(recommendItems);
        } else {
            List<RecommendItem> tmpBuffer = new ArrayList<RecommendItem>();
            // With more requests than newFriendShowMax, only the first newFriendShowMax are shown,
            // followed by the type 4 expand row. For example, 5 requests with a maximum of 2 give
            // four rows: type 2, two requests and type 4. With 2 requests the buffer holds type 2
            // and both requests.
            if (recommendItems.size() > newFriendShowMax) {
                tmpBuffer.addAll(recommendItems.subList(0, newFriendShowMax));
                tmpBuffer.add(RecommendItem.fromType(4));
            } else {
                tmpBuffer.addAll(recommendItems);
            }
            buffer.addAll(tmpBuffer);
        }
        SocialLogger.info("ContactsApp", "needShowFriendRequestData size = " + buffer.size());
        // replaceRequestData swaps only the request part of the adapter, so recommendation rows
        // already shown stay in place.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.replaceRequestData(buffer);
            }
        });

        // A null bundle gives an empty code. Like "1", that takes the short path below.
        final String code = msg == null ? "" : msg.getString("load");
        // Any code other than "2" marks requests and persons read, clears the red point and stops
        // here. Observer registration therefore happens only on the full load.
        if (!("2".equals(code))) {
            recommendationFriendDao.markSessionRead();
            getPersonRecommendDao().markRecommandPersonsRead();
            RecommendRedPointUtil.cleanRecommendMsgBoxRedPoint();
            return;
        }

        // 如果没有开启mrp开关，则跳过后端推荐好友的获取逻辑
        MyAccountInfoModel myAccountModel = contactService.getMyAccountInfoModelByLocal();
        // When the user has not enabled recommendations, no recommendation is loaded. If the
        // privacy profile has not been fetched yet, it is fetched once by RPC.
        if (myAccountModel == null || !myAccountModel.isRecommendmeContact) {
            String privacyHasRequested = SocialPreferenceManager.getString(1,
                    "myaccountinfo_" + BaseHelperUtil.obtainUserId() + "_hasRequested", "");
            if (!TextUtils.equals(privacyHasRequested, "Y")) {
                // 如果privacy没有拉取过，补拉取一下
                SocialLogger.info("ContactsApp", "新的朋友页面补偿拉取profile信息");
                contactService.getMyAccountBasicInfoModelByRpc("PRIVACY");
            }

        } else {

            // This local allRecommendPersons shadows the field. setRecommendList is what updates
            // the field and recommendById.
            PersonRecommendDaoOp recommendDao = getPersonRecommendDao();
            List<PersonRecommend> allRecommendPersons = recommendDao
                    .queryAllRecommends(canReadMobileRecords, "101234669", "20001");
            if (allRecommendPersons.size() >= 0) {// 设置数据
                setRecommendList(allRecommendPersons);
            }
            final boolean recommendExpired;
            boolean hasNewData = false; // 服务端是否有新数据
            // Work starts only if cached persons exist or the data is stale. An empty, fresh cache
            // shows nothing and makes no RPC.
            if (!isRecommendEmpty() || isRecommendExpired()) {

                // Cached persons are shown at once, before any server refresh, with fromServer
                // false so refreshingRecommend is left alone.
                if (!isRecommendEmpty()) {
                    loadFirstPageData(false);
                }
                // Checked again and kept in a final for the refresh step below.
                recommendExpired = isRecommendExpired();

                // 点击可能认识的人，应该直接跳转到"可能认识的人"的位置。
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Row positions count the list header at 0. With no requests the first
                        // recommendation is at 1. Otherwise it comes after the list header, the
                        // type 2 row and the shown requests, plus the type 4 row when truncated.
                        int mCount = recommendItems.size();
                        if (scrollToRecommend) {
                            int position;
                            if (recommendItems.isEmpty()) {
                                position = 1;

                            } else {
                                if (mCount > newFriendShowMax) {

                                    // All requests shown: 1 + mCount + 1. For example, 5 requests
                                    // scroll to position 7.
                                    if (showAllRecommends) {
                                        position = 1 + mCount + 1;
                                    } else {
                                        // Truncated: list header, type 2 row, newFriendShowMax
                                        // requests and the type 4 row. With a maximum of 2 this is
                                        // position 5.
                                        position = 1
                                                + newFriendShowMax + 1 + 1;
                                    }
                                } else {

                                    // Every request shown without an expand row: for example, 2
                                    // requests give 1 + 2 + 1 = 4.
                                    position = 1 + mCount + 1;
                                }
                            }
                            listView.setSelection(position);
                        }
                    }
                });

                // A stale cache is refreshed synchronously on this thread, with the title bar
                // progress shown during the call.
                if (recommendExpired) {
                    SocialLogger.info("ContactsApp", "数据过期，重新拉取");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.startProgressBar();
                        }
                    });
                    // Blocks scroll paging until the refresh ends. It is cleared below, or in
                    // loadFirstPageData when new data is shown.
                    refreshingRecommend = true;
                    try {
                        RpcService rpcService = (RpcService) AlipayApplication
                                .getInstance().getMicroApplicationContext()
                                .findServiceByInterface(RpcService.class.getName());
                        RelationRecommendRpc pcService = rpcService.getRpcProxy(RelationRecommendRpc.class);
                        RelationRecommendRequest request = new RelationRecommendRequest();
                        request.bizId = "101234669";
                        request.queryNo = "20001";
                        // Any resultCode of 100 records the fetch time, even when the list is
                        // empty, so the next check waits a full interval again.
                        RelationRecommendResult result = pcService
                                .getRecommendList(request);

                        // 服务端返回了最新数据
                        if (result != null && result.resultCode == 100) {
                            // 更新拉取时间
                            RecommendPreferenceUtil.updateRecommendRpcTime(
                                    "101234669", "20001",
                                    BaseHelperUtil.obtainUserId());
                            if (result.recommendUserInfoList != null
                                    && result.recommendUserInfoList.size() > 0) {
                                // 有新数据
                                hasNewData = true;
                                SocialLogger.info("ContactsApp", "新的朋友页面，从服务端拉取到推荐好友的个数：" + result.recommendUserInfoList.size());
                                // New server entries are merged into storage, with recommendById
                                // passed in. The list is then re-read in DAO order and installed
                                // through setRecommendList.
                                recommendDao.addOrUpdateRecommendDatas(
                                        result.recommendUserInfoList, true, recommendById,
                                        "101234669", "20001");
                                allRecommendPersons = recommendDao
                                        .queryAllRecommends(canReadMobileRecords, "101234669", "20001");
                                setRecommendList(allRecommendPersons);
                            }

                        }
                    } catch (RpcException e) {
                        SocialLogger.error("ContactsApp", "推荐的人，拉取服务端第一页失败", e);
                    }
                    // An empty list after the refresh only stops the progress bar. New data
                    // replaces the shown rows through loadFirstPageData(true). A refresh with
                    // nothing new just ends, leaving the cached first page in place.
                    if (isRecommendEmpty()) {
                        SocialLogger.info("ContactsApp", "推荐的人，AllRecommenDataListEmpty");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleBar.stopProgressBar();
                            }
                        });
                    } else if (hasNewData) {
                        loadFirstPageData(true);
                    } else {
                        refreshingRecommend = false;
                    }
                }
            }
        }

        // The full load registers the observers here, so notifications only arrive after the first
        // lists are built. The same code path also makes onDestroy's unregistering necessary.
        notificationService = (DataSetNotificationService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
        // Changes to the request table and to the account table both trigger a "1" reload of the
        // request rows.
        notificationService.registerContentObserver(
                Uri.parse("content://contactsdb/recommendation_friend/"), true, reloadObserver);
        notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account/"), true,
                reloadObserver);

        // The account table also feeds accountChangeObserver, which merges account details into
        // the recommendations.
        notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account/"), true,
                accountChangeObserver);

        notificationService.registerContentObserver(
                Uri.parse("content://contactsdb/addFriendState/"), true, addFriendStateObserver);

        // After a full load, requests and persons are marked read and the message-box red point is
        // cleared, as on the short path.
        recommendationFriendDao.markSessionRead();
        getPersonRecommendDao().markRecommandPersonsRead();
        RecommendRedPointUtil.cleanRecommendMsgBoxRedPoint();
    }

    @Override
    public void onClick(View v) {
        // Every tap source opens the add-friend page with FLAG_ACTIVITY_CLEAR_TOP. The title
        // button passes no action type, while search and contacts pass one that chooses the page's
        // mode.
        if (v == titleBar.getRightButton()) {
            Intent i = new Intent(this, AddFriendActivity_.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            mApp.getMicroApplicationContext().startActivity(mApp,
                    i);
        } else if (v.getId() == com.alipay.mobile.antui.R.id.search_input_box) {
            Intent i = new Intent(this, AddFriendActivity_.class);
            i.putExtra("actionType", "actionTypeSearchPage");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mApp.getMicroApplicationContext().startActivity(mApp,
                    i);
        } else if (v.getId() == R.id.add_phone_contacts_TableView) {
            Intent i = new Intent(this, AddFriendActivity_.class);
            i.putExtra("actionType", "actionTypeContactPage");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mApp.getMicroApplicationContext().startActivity(mApp,
                    i);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-end tracking is paired with the page-start call in onResume.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b379", this, "SocialChat",
                null);
        // Requests are marked read off the UI thread on each pause. The DAO is set only after the
        // first loadData, hence the null check.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (recommendationFriendDao != null) { // 标注已读
                    SocialLogger.info("SocialSdk_contact", "markSessionRead()");
                    recommendationFriendDao.markSessionRead();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b379", this);
        // Hiding is posted so it runs after the view is attached and laid out, once the window can
        // release the keyboard.
        searchInputBox.post(new Runnable() {

            @Override
            public void run() {
                // 关闭键盘
                KeyBoardUtil.hideKeyBoard(NewFriendsActivity.this, searchInputBox);
            }
        });


    }

    /**
     * Paging is driven only by onScrollStateChanged; per-frame scroll events are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * A page is fetched only when scrolling stops at the bottom, more cached persons exist than
     * recommendation rows, and neither a page load nor a server refresh is running.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With one header at position 0, adapter rows sit at 1..getCount() and the footer at
        // getCount() + 1. So this holds when the last adapter row or the footer is the last
        // visible child and scrolling has stopped.
        if (view.getLastVisiblePosition() >= adapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (allRecommendPersons.size() <= adapter
                    .countRecommendItems()
                    || loadingMore || refreshingRecommend) {
                return;
            }
        } else {
            return;
        }
        // The flag and footer are set on the UI thread before the task is queued, so another idle
        // scroll that arrives meanwhile returns early.
        loadingMore = true;
        loadMoreView.setVisibility(View.VISIBLE);
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The next page starts right after the recommendation rows already shown. For
                // example, 40 shown rows and pageSize 20 give [40, 60).
                int fromIndex = adapter == null ? 0 : adapter.countRecommendItems();
                int toIndex = fromIndex + pageSize;
                SocialLogger.info("ContactsApp", "加载当前页面数据 从"
                        + fromIndex + " 到 " + toIndex);

                // Reached when the cached list shrank after the scroll check. The progress bar,
                // the footer and loadingMore are reset here.
                if (allRecommendPersons.size() <= fromIndex) {
                    SocialLogger.error("ContactsApp",
                            "mAllRecommendPersons size "
                                    + allRecommendPersons.size()
                                    + " startIndex " + fromIndex);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.stopProgressBar();
                            loadMoreView.setVisibility(View.GONE);
                            loadingMore = false;
                        }
                    });
                } else {
                    // 加载下一页数据
                    if (allRecommendPersons.size() > fromIndex
                            && allRecommendPersons.size() < toIndex) {
                        // The end is clamped to the list size. For example, 45 persons with
                        // fromIndex 40 give [40, 45).
                        toIndex = allRecommendPersons.size();
                    }
                    // This is a copy of a slice of allRecommendPersons, so a later structural
                    // change to that list, such as a removal from the long-press menu or
                    // removeRecommends, does not affect it.
                    final List<PersonRecommend> fromRecommends2 = new ArrayList<PersonRecommend>(
                            allRecommendPersons.subList(fromIndex, toIndex));
                    // Mutual-friend data is refreshed for just this slice before it is shown. A
                    // failed or non-100 result leaves the cached values unchanged.
                    final MutualFriendResult friendResult = queryMutualFriends(fromRecommends2);
                        if (friendResult != null
                                && friendResult.resultCode == 100) {
                            // Entries found in recommendById are the same objects held in the
                            // slice. Filling them in here changes what updateRecommendData stores
                            // and what the adapter appends.
                            for (RecommendFriendV2 matualFriend : friendResult.matualFriendList) {
                                // 获取缓存数据
                                PersonRecommend recommend = recommendById
                                        .get(matualFriend.userId);
                                // An id missing from the cache gets a new object whose status is 0
                                // for a stranger and 2 otherwise.
                                if (recommend == null) {
                                    recommend = new PersonRecommend();
                                    recommend.status = matualFriend.stranger ? 0
                                            : 2;
                                }
                                recommend.account = matualFriend.alipayAccount;
                                recommend.userId = matualFriend.userId;
                                recommend.nickName = matualFriend.viewName;
                                recommend.gender = matualFriend.gender;
                                recommend.headImage = matualFriend.headImg;
                                recommend.mutualFriendNum = matualFriend.mutualFriendNum;
                                recommend.realNameStatus = matualFriend.realNameStatus;
                                if (!TextUtils.isEmpty(matualFriend.remark)) {
                                    recommend.remarkName = matualFriend.remark;
                                }
                                // A first-seen time is set only once, so later refreshes keep the
                                // original value.
                                if (recommend.time == 0) {
                                    recommend.time = System
                                            .currentTimeMillis();
                                }
                                recommend.bizId = "101234669";
                                recommend.queryNo = "20001";
                                // The composite key is userId, bizId and queryNo joined by "_".
                                // For example, a user "u1" gets "u1_101234669_20001".
                                recommend.userBizId = matualFriend.userId
                                        + "_" + "101234669" + "_"
                                        + "20001";
                            }
                        }
                    // The slice is written back to storage whether or not the RPC succeeded.
                    getPersonRecommendDao().updateRecommendData(fromRecommends2);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.stopProgressBar();


                            // An empty slice returns after stopping the progress bar, leaving
                            // loadingMore set and the footer visible.
                            if (fromRecommends2 == null
                                    || fromRecommends2.size() == 0) {
                                return;
                            }
                            // The check runs before the append. With 40 rows shown and 45 persons
                            // cached, 40 + 20 >= 45 hides the footer, because this page reaches
                            // the end.
                            if ((adapter.countRecommendItems() + pageSize) >= allRecommendPersons
                                    .size()) {
                                loadMoreView.setVisibility(View.GONE);
                            }
                            adapter.appendPersonRecommends(fromRecommends2);
                            loadingMore = false;
                        }
                    });
                }

            }
        });



    }


}
