/*
 * Drives a pull-to-refresh list of friend feed cards: it builds the list's headers, footer and
 * adapter, loads pages of cards from the social card database service, and keeps the list in step
 * with data-change notifications. Loading requests go through dispatchOperation onto a dedicated
 * handler thread, side tasks such as menu actions and deletions run on a shared executor, and
 * every view change is posted to the main-thread handler. A FeedsLoadTask carries each loaded
 * batch back to the main thread, where it updates splitDataList, accountMap and allUserIds and
 * then the adapter. initListView must run before the other methods, because it acquires the
 * executor and services and creates splitDataList, viewHelper and the adapter, and
 * unregisterObservers undoes its observer registrations.
 */
package com.alipay.mobile.friendfeeds.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.friendfeeds.ui.FeedsListAdapter;
import com.alipay.mobile.friendfeeds.view.FriendFeedsCardListViewFooter;
import com.alipay.mobile.homefeeds.helper.ContactCardHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkTimeLineService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.base.model.FriendFeedsData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.view.PubFailHeaderView;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.timelineapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * View与逻辑控制类
 */
public class FriendFeedsListViewHolder {
    Activity activity;

    /**
     * Worker thread whose handler runs dispatchOperation work; started by the constructor and
     * restarted by dispatchOperation if its handler is unavailable.
     */
    public AliveHandlerThread handlerThread;
    /**
     * Main-looper handler; every change to the adapter, splitDataList or header and footer views
     * is posted here, so those objects are touched only from the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared urgent executor acquired in initListView; it stays null until then, so observer
     * callbacks that use it depend on initListView having run.
     */
    ThreadPoolExecutor executor;

    SocialSdkTimelinePublishService publishService;
    public BosomPullRefreshListView listView;

    private SocialCardDBService cardDbService;
    private MultimediaImageService imageService;
    private HomeCardDBService homeCardService;
    CardWidgetService cardWidgetService;
    private DataSetNotificationService notificationService;
    private SocialSdkTimeLineService timeLineService;

    //ui阶段的数据
    FeedsListAdapter adapter;
    /**
     * Source cards plus the split rows the adapter displays; it starts empty in initListView and
     * is changed only inside main-thread runnables.
     */
    public SplitDataList<BaseCard> splitDataList;
    DeleteAnimationHelper deleteAnimationHelper;
    private String lastFeedId;//上一页id
    private FeedsPubConfigHelper pubConfigHelper;
    /**
     * Feed data read from the in-memory cache by operation 13; operation 0 checks it, and when it
     * holds cards the network initial load is skipped.
     */
    private FriendFeedsData cachedFeedsData;
    public FeedsListViewHelper viewHelper;
    public FeedsFriendLogUtil logUtil;
    public DoubleClickTimeRecorder doubleClickRecorder;
    private UserInfo userInfo;

    /**
     * Set from each successful RPC result and passed with every view state, so the footer knows
     * whether another page can be requested.
     */
    public boolean hasMore = false;

    /**
     * Ids of every known account, filled by addAllUids on each load; refreshUserAccounts copies it
     * while holding its lock to decide which notified ids to query.
     */
    public final HashSet<String> allUserIds = new HashSet<String>();
    /**
     * Account data read by card views through relationProcessor; merges into it are posted to the
     * main thread, except where a FeedsLoadTask already runs there.
     */
    public final Map<String, ContactAccount> accountMap = new HashMap<String, ContactAccount>();

    /**
     * Cleared by DoubleClickTimeRecorder.run; no other line in this class changes it.
     */
    public boolean refreshing = false;

    /**
     * lfc数据更新监听
     */
    protected DataContentObserver lfcObserver = new DataContentObserver() {
        // Receives notifications on the unread-remind URI and reads the fourth path segment: "3"
        // refreshes the unread header from the stored count, "2" hides it, and any other value or
        // a shorter path is ignored.
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object object) {
            SocialLogger.info("tm", "动态列表 未读回调 " + uri + " " + String.valueOf(this));

            // A URI with fewer than four path segments has no operation code, so the size check
            // keeps get(3) from throwing.
            List<String> pathSegment = uri.getPathSegments();
            if (pathSegment != null) {
                int pathNum = pathSegment.size();
                if (pathNum >= 4) {
                    String opt = pathSegment.get(3);
                    if (TextUtils.equals("3", opt)) {
                        refreshUnreadHeader(false);
                    } else if (TextUtils.equals("2", opt)) {
                        refreshUnreadHeader(true);
                    }
                }
            }
        }
    };

    /**
     * 动态change监听
     */
    protected DataContentObserver feedChangeObserver = new DataContentObserver() {
        // Dispatches feed changes by the fourth path segment: "1" inserts cards near the top, "2"
        // removes cards on the executor when the second segment is non-empty, and "3" updates
        // cards already in the list.
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object object) {
            List<String> pathSegment = uri.getPathSegments();
            if (pathSegment != null) {
                int pathNum = pathSegment.size();
                if (pathNum >= 4) {
                    String opt = pathSegment.get(3);
                    if (TextUtils.equals("1", opt)) {
                        SocialLogger.info("tm", "动态 operationManual 10 " + FriendFeedsListViewHolder.this);
                        final List<BaseCard> list = FeedsDataHelper.toCardList(object);
                        if (list != null && !list.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Drops incoming cards that are already present (by equals) so
                                    // a repeated notification does not show the same feed twice;
                                    // for example, with three incoming cards of which one is
                                    // already listed, only two are added.
                                    list.removeAll(splitDataList.getSourceData());
                                    splitDataList.addUnderTopCards(list);
                                    adapter.notifyDataSetChanged();
                                    scheduleFooterRefresh(true);
                                    if (!splitDataList.getSplitData().isEmpty()) {
                                        viewHelper.updateViewState(8, hasMore);
                                    }
                                    viewHelper.scrollToTop();
                                    // After 100 ms the first-visible position is checked again and
                                    // the scroll is repeated if the list has not reached the top.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listView.getFirstVisiblePosition() != 0) {
                                                viewHelper.scrollToTop();
                                            }
                                        }
                                    }, 100);
                                }
                            });
                        } else {
                            SocialLogger.error("tm", "动态列表 插入列表数据 参数错误");
                        }
                    } else if (TextUtils.equals("2", opt) && !TextUtils.isEmpty(pathSegment.get(1))) {
                        //单条feed删除
                        SocialLogger.info("tm", "动态 operationManual 11 " + FriendFeedsListViewHolder.this);
                        // Removal runs on the executor because removeFeedItems reads the send-fail
                        // list from the database before it posts the view update.
                        executor.execute(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    removeFeedItems(object);
                                } catch (Exception e) {
                                    handleRpcException(e);
                                }
                            }
                        });
                    } else if (TextUtils.equals("3", opt) ) {
                        SocialLogger.info("tm","动态 operationManual 12 "+FriendFeedsListViewHolder.this);
                        if(object == null){
                            SocialLogger.error("tm", "动态列表 更新列表数据错误 object == null");
                        }else{
                            // Runs on the observer's calling thread; it reads the failed cards
                            // there and posts only the header change.
                            refreshSendFailHeader();
                            final List<BaseCard> list = FeedsDataHelper.toCardList(object);
                            if(list != null && !list.isEmpty()){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Member cards replace their copies inside the group
                                        // cards, and the other cards go to the source list, before
                                        // a single adapter refresh.
                                        FriendFeedsListViewHolder.this.updateSplitCardsFromList(list);
                                        adapter.notifyDataSetChanged();
                                        scheduleFooterRefresh(true);
                                    }
                                });
                            }else{
                                SocialLogger.error("tm", "动态列表 刷新列表数据 参数错误");
                            }
                        }
                    }
                }

            }
        }
    };

    /**
     * 通讯录账号信息缓存监听Observer
     */
    private final DataContentObserver accountObserver = new DataContentObserver() {
        // Account-cache changes are handled on the executor, because the NotifyContainer path in
        // refreshUserAccounts queries the contact service synchronously.
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object object) {
            SocialLogger.info("tm", "mAllUserInfoObserver onChanged " + uri);
            SocialLogger.info("tm", "动态 operationManual 9 " + FriendFeedsListViewHolder.this);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        refreshUserAccounts(object);
                    } catch (Exception e) {
                        handleRpcException(e);
                    }
                }
            });
        }
    };

    /**
     * Praise updates call refreshUserAccounts directly on the notification thread; a null object
     * is skipped, and other objects are sorted by their type inside that method.
     */
    protected DataContentObserver praiseObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object object) {
            SocialLogger.info("tm", "SyncPraiseObserver " + uri);
            if (object != null) {
                refreshUserAccounts(object);
            }
        }
    };

    /**
     * Opens the remind message list by starting the app with that id, passing a clear_message
     * action and the LFC scene code in the bundle.
     */
    protected View.OnClickListener remindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle _param_to_remind = new Bundle();
            _param_to_remind.putString("actionType", "clear_message");
            _param_to_remind.putString("target", "remindMessageList");
            _param_to_remind.putString("sceneCode", "LFC");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000286", _param_to_remind);
        }
    };

    public BosomPullRefreshListView.RefreshListener refreshListener = new BosomPullRefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            //下拉刷新
            SocialLogger.info("tm", "动态 onRefresh");
            // The flag is set before the request is dispatched; each outcome of refreshData,
            // including an RPC exception, clears it again.
            viewHelper.loading = true;
            dispatchOperation(2);
        }

        @Override
        public void onLoadingFinished() {
        }
    };
    private SocialSdkContactService contactService;

    FeedsCardMenuRouter menuRouter = new FeedsCardMenuRouter() {

        @Override
        public void operationDispatcher(final MenuModel menuModel, final BaseCard card) {

            // Menu clicks on cards that splitDataList no longer indexes are ignored, so a stale
            // view cannot act on a card that has already been removed.
            if (!splitDataList.hasIndex(card.clientCardId)) {
                SocialLogger.error("tm", "动态点击menu hasIndex false");
                return;
            }

            // When the only remaining source card is about to be removed, view state 14 is applied
            // before the removal, the same order used in removeFeedItems and onOperationDone.
            if (isRemoveType(menuModel)) {
                if (splitDataList.getSourceData().size() == 1) {
                    viewHelper.updateViewState(14, hasMore);
                }
            }
            // The reject tip is shown once: the preference defaults to true, and it is set to
            // false right after the dialog is shown.
            if (TextUtils.equals("reject", menuModel.type) && SocialPreferenceManager.getBoolean(6, "regectReadFriendFeeds", true)) {
                viewHelper.dialogHelper.alert(null, activity.getResources().getString(R.string.reject_tips_m1), activity.getResources().getString(R.string.i_know), null, null, null, null, true, true);
                SocialPreferenceManager.putBoolean(6, "regectReadFriendFeeds", false);
            }
            final CardMenuOperationData data = new CardMenuOperationData();
            data.card = card;
            data.menuModel = menuModel;
            SocialLogger.info("tm", "动态 operationManual 8 " + FriendFeedsListViewHolder.this);

            // The menu action runs on the executor; any exception goes to handleRpcException,
            // which only logs exceptions that are not RPC exceptions.
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (data.menuModel != null && data.card != null) {
                            menuRouter.handleMenuClick(data.menuModel, data.card);
                        }
                    } catch (Exception e) {
                        handleRpcException(e);
                    }
                }
            });
        }

        // Called when a menu operation has finished on a card. The marker type "default" is
        // ignored. Without the animation helper or main handler, the card is removed directly
        // through removeFeedItems; otherwise the removal is animated first.
        @Override
        public void onOperationDone(BaseCard card, String optType) {
            if (TextUtils.equals(optType, "default")) {//悬浮窗口展示的标记，不做处理
                return;
            }
            if (!splitDataList.hasIndex(card.clientCardId)) {
                SocialLogger.error("tm", "动态 nDelWithAnimation hasIndex false");
                return;
            }

            if (deleteAnimationHelper == null || handler == null) {
                removeFeedItems(card);
            } else {
                logUtil.logCardShow(card);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Checked before the animation starts, so view state 14 is set while the
                        // last card is still in the source list.
                        if (splitDataList.getSourceData().size() == 1) {
                            viewHelper.updateViewState(14, hasMore);
                        }
                        deleteAnimationHelper.startDeleteOperation(listView, splitDataList, card, new DeleteAnimationHelper.DeleteAnimationEndCallback() {

                            @Override
                            public void onDeleteAnimationDone(BaseCard deleteCard) {
                                // The card leaves the source only after its delete animation ends,
                                // so the row stays in place while it animates.
                                splitDataList.removeFromSource(deleteCard);
                                SocialLogger.info("tm", "删除页面item移除");
                                adapter.notifyDataSetChanged();
                                scheduleFooterRefresh(true);
                                if (splitDataList.getSplitData().isEmpty()) {
                                    // With no rows left, the selection moves just past the header
                                    // and footer rows before view state 11 is applied.
                                    listView.setSelection(listView.getHeaderViewsCount() + listView.getFooterViewsCount());
                                    viewHelper.updateViewState(11, hasMore);
                                }

                                // Reading the send-fail list hits the database, so it is moved off
                                // the main thread.
                                executor.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        refreshSendFailHeader();
                                    }
                                });

                                cardWidgetService.clearCacheCardView(activity, deleteCard.getUniqueId());
                            }
                        });
                    }
                });
            }
        }

    };
    /**
     * Posted with a delay elsewhere; scrollToTopTask cancels any pending copy, so a later
     * scroll-to-top supersedes it.
     */
    public Runnable doubleClickJumpTask = new Runnable() {
        @Override
        public void run() {
            SocialLogger.info("tm", "双击title延迟跳转");
            viewHelper.needRefresh = false;
            postScrollToTop();
            scheduleFooterRefresh(true);
        }
    };

    private Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            SocialLogger.info("tm", "jump 2 top pos");
            // Removes a pending doubleClickJumpTask so the scroll and refresh it would trigger do
            // not run a second time.
            handler.removeCallbacks(doubleClickJumpTask);
            listView.setSelection(0);
            listView.startRefresh();
        }
    };

    protected PubFailHeaderView.HeaderPubFailViewOnClickListener pubFailListener = new PubFailHeaderView.HeaderPubFailViewOnClickListener() {

        @Override
        public void onClickRetry() {
            SocialLogger.info("tm", "动态 operationManual 7 " + FriendFeedsListViewHolder.this);
            // Resending runs on the executor; if initListView found no publish service, the retry
            // is only logged.
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (publishService != null) {
                            publishService.reSendAllSocialFailFeed();
                        } else {
                            SocialLogger.info("tm", "动态列表 重试参数错误");
                        }
                    } catch (Exception e) {
                        handleRpcException(e);
                    }
                }
            });

        }

        @Override
        public void onClickIgnore() {
            SocialLogger.info("tm", "动态 operationManual 6 " + FriendFeedsListViewHolder.this);

            executor.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The failed cards are read before the clear call, because after clearing
                        // they can no longer be listed for removal from the view.
                        final List<BaseCard> allSendFailCards = getCardDBService().getAllSendFailFeed();
                        // The cards leave the list and their cached views only if the database
                        // clear reports success; on failure, the list is left unchanged.
                        if (getCardDBService().clearAllSendFailedFeed()) {
                            removeFromSourceAndCache(allSendFailCards);
                            refreshSendFailHeader();
                        } else {
                            SocialLogger.error("tm", "动态列表 Ignore fail");
                        }
                    } catch (Exception e) {
                        handleRpcException(e);
                    }
                }
            });

        }
    };

    /**
     * Starts the handler thread at once, so dispatchOperation can post work as soon as
     * initListView has set up the views.
     */
    public FriendFeedsListViewHolder(Activity activity) {
        this.activity = activity;
        startHandlerThread();
    }

    /**
     * Thread whose only work is to reset the holder's refreshing flag to false when run. The
     * public constructor takes an ignored byte and delegates to the private one.
     */
    public final class DoubleClickTimeRecorder extends Thread {
        private DoubleClickTimeRecorder() {
        }

        public DoubleClickTimeRecorder(byte unused) {
            this();
        }

        @Override
        public void run() {
            refreshing = false;
        }
    }

    private void startHandlerThread() {
        // The thread name includes the activity's hash code, so holders of different activities
        // get distinguishable threads; Java priority 6 is one step above the normal priority of 5.
        handlerThread = new AliveHandlerThread("friendfeedslist_" + activity.hashCode());
        handlerThread.setPriority(6);
        handlerThread.start();
    }

    /**
     * 缓存卡片模板视图
     *
     * @param feedsData
     * @param clearCard 为true时先清除已缓存的视图
     */
    private void cacheCardViews(FriendFeedsData feedsData, boolean clearCard) {
        // A null id clears every cached card view for the activity, so a full reload rebuilds all
        // cached templates, while load-more passes false and keeps them.
        if (clearCard) {
            cardWidgetService.clearCacheCardView(activity, null);
        }
        List<BaseCardModelWrapper<BaseCard>> wrapperList = new ArrayList<BaseCardModelWrapper<BaseCard>>();
        if (feedsData != null) {
            for (BaseCard baseCard : feedsData.baseCardList) {
                // Only cards for which the widget service returns a wrapper get a cached view;
                // cards that return null are skipped.
                BaseCardModelWrapper<BaseCard> wrapper = cardWidgetService.canCardBeCached("timeline", baseCard);
                if (wrapper != null) {
                    wrapperList.add(wrapper);
                }
            }
        }
        // Nothing is created when no card qualifies, which avoids an empty cache-creation call.
        if (!wrapperList.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "timeline");

            cardWidgetService.createCacheCardView(activity, wrapperList, menuRouter, relationProcessor, bundle);
        }
    }

    /**
     * Non-RPC exceptions are only logged. An RpcException is thrown again from a new executor
     * task, so it propagates on a worker thread instead of the caller's thread.
     */
    private void handleRpcException(final Exception e) {
        if (!(e instanceof RpcException)) {
            SocialLogger.error("tm", e);
            return;
        }
        executor.execute(new Runnable() {

            @Override
            public void run() {
                throw (RpcException) e;
            }
        });
    }

    /**
     * postAtFrontOfQueue makes this batch run before main-thread messages already queued;
     * loadInitData uses this to show local data before anything posted earlier.
     */
    private void postRefreshAtFront(FriendFeedsData tmp, int scene) {
        SocialLogger.info("tm", "动态列表 refreshListInUiThreadAtFrontOfQueue");
        handler.postAtFrontOfQueue(new FeedsLoadTask(tmp, scene));
    }

    /**
     * Synchronized on the holder, so only one refresh runs at a time. A Map object merges the
     * given accounts into accountMap on the main thread and records their ids. A NotifyContainer
     * object queries the contact service for notified ids that are already known. Any other object
     * is only logged.
     */
    private synchronized void refreshUserAccounts(Object object) {
        SocialLogger.info("tm", "refreshUserAccount mAccountMap size " + accountMap.size());
        try {
            if (object instanceof Map) {
                //动态点赞刷新信息
                final Map<String, ContactAccount> accountMap = (Map<String, ContactAccount>) object;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ContactCardHelper.mergeAccountMap(FriendFeedsListViewHolder.this.accountMap, accountMap);
                    }
                });
                // Ids are added on the calling thread, while the map merge is posted; for a short
                // time allUserIds can therefore hold ids that accountMap does not yet have.
                ContactCardHelper.addAllUids(this.allUserIds, accountMap);
            } else if (object instanceof NotifyContainer) {
                //通讯录页面进入红点
                SocialSdkContactService mSocialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(SocialSdkContactService.class.getName());
                if (mSocialSdkContactService != null) {
                    final HashSet<String> dbUserIds;
                    // Copies the id set while holding the set's own lock, so the intersection
                    // below works on a snapshot.
                    synchronized (allUserIds) {
                        dbUserIds = new HashSet<String>(allUserIds);
                    }
                    SocialLogger.info("tm", "mAllUserIds size " + this.allUserIds.size());
                    HashSet<String> notifyUserIds = ((NotifyContainer) object).getUserIds();
                    //包含自己，需要加进来
                    if (userInfo != null) {
                        dbUserIds.add(userInfo.getUserId());
                    }
                    // Keeps only the notified ids that are known or are the current user. Example:
                    // known {a,b}, own id s, notified {b,c} gives {b}, so only b is queried.
                    notifyUserIds.retainAll(dbUserIds);
                    //不用查，直接返回在mAccountMap中
                    if (notifyUserIds.isEmpty()) {
                        SocialLogger.error("tm", "refreshUserAccount 合并无交集");
                    } else {
                        // Only ids already in the notified set are queried, and true is passed as
                        // the second argument; the merge and the full card-cache reset are posted
                        // to the main thread.
                        final Map<String, ContactAccount> accounts = mSocialSdkContactService.queryExistingAccounts(notifyUserIds != null ? notifyUserIds : dbUserIds, true);
                        if (accounts != null && !accounts.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ContactCardHelper.mergeAccountMap(FriendFeedsListViewHolder.this.accountMap, accounts);
                                    //全部重新渲染
                                    adapter.resetCardCache();
                                }
                            });
                            // The current user's info is read again after a successful query, so
                            // the next call adds the latest own id.
                            userInfo = BaseHelperUtil.obtainUserInfo();
                        }
                    }
                }
            } else {
                SocialLogger.error("tm", "refreshUserAccount obj " + object);
            }
        } catch (Exception e) {
            SocialLogger.error("tm", e);
        }
    }

    /**
     * Synchronized because loads on the handler thread and main-thread tasks both set it; the
     * value is the cursor that loadMoreData passes for the next page.
     */
    private synchronized void updateLastFeedId(List<BaseCard> tmp) {
        lastFeedId = FeedsListViewHelper.findLastCardId(tmp);
    }

    /**
     * 根据数据更新view
     *
     * @param tmp initLocal,refreshUI这个2个
     * @return true 有好友基础信息，调用adapter.resetCardCache()
     */
    private boolean applyLocalFeedData(FriendFeedsData tmp) {
        // The result tells FeedsLoadTask whether to rebuild the adapter's card cache (true when
        // account info was merged) or only to call notifyDataSetChanged.
        boolean needRefresh = false;
        if (tmp.accountMap != null && !tmp.accountMap.isEmpty()) {
            ContactCardHelper.mergeAccountMap(accountMap, tmp.accountMap);
            needRefresh = true;
        }
        // Passes false as the third argument here, unlike the network-result paths, which pass
        // true.
        ContactCardHelper.addAllUids(allUserIds, tmp.allAccountSet, false);
        //更新lastCardId,保证分页的正确
        updateLastFeedId(tmp.baseCardList);

        //再把数据加进去
        splitDataList.splitDataSource(tmp.baseCardList);

        // Footer state 8 is applied only when the split rows are non-empty; with no local rows,
        // the footer keeps its state until the network result arrives.
        if (!splitDataList.getSplitData().isEmpty()) {
            updateFooterState(8);
        }
        return needRefresh;
    }

    /**
     * A normal post lets this batch run after anything already queued, such as the local batch
     * posted at the front by loadInitData.
     */
    private void postRefresh(FriendFeedsData tmp, int scene) {
        SocialLogger.info("tm", "动态列表 refreshListInUiThread");
        handler.post(new FeedsLoadTask(tmp, scene));
    }

    /**
     * 成员卡片替换到所在组的子卡片中，其余卡片更新到数据源
     */
    private void updateSplitCardsFromList(List<BaseCard> list) {
        // Null or empty input is logged and returns early, so splitDataList is not touched.
        if (list == null || list.isEmpty()) {
            SocialLogger.error("tm", "动态列表 刷新列表数据 参数错误");
            return;
        }
        List<BaseCard> updatedCards = null;
        for (BaseCard card : list) {
            if (card.isMemberCard()) {
                // The group card is looked up by the member card's groupId; member cards whose
                // group is not loaded are skipped.
                BaseCard groupCard = splitDataList.getItemByKey(card.groupId);
                if (groupCard != null) {
                    List<BaseCard> subCardList = groupCard.getSubCardList();
                    if (subCardList != null && !subCardList.isEmpty()) {
                        // indexOf relies on BaseCard.equals. The old copy is replaced at the same
                        // index, so the order of sub-cards stays the same.
                        int index = subCardList.indexOf(card);
                        if (index >= 0) {
                            subCardList.remove(index);
                            subCardList.add(index, card);
                        }
                    }
                }
                // Member cards never go to updateSourceData, even when their group is not found.
                continue;
            }
            // The list is created only when a non-member card appears; if every card is a member
            // card, updateSourceData is not called.
            if (updatedCards == null) {
                updatedCards = new ArrayList<BaseCard>();
            }
            updatedCards.add(card);
        }
        if (updatedCards != null) {
            splitDataList.updateSourceData(updatedCards);
        }
    }

    /**
     * Accepts a single BaseCard or a non-empty List whose first element is a BaseCard; null and
     * other types are only logged. It runs on a worker thread, and the actual removal is posted to
     * the main thread.
     */
    private void removeFeedItems(Object object) {
        if (object == null) {
            SocialLogger.error("tm", "动态列表 删除列表数据错误object == null");
            return;
        }
        // Pending card logs are flushed before any card leaves the list.
        logUtil.flushPendingLogs();
        // The send-fail header is refreshed first, because the removed card may have been a failed
        // post.
        refreshSendFailHeader();
        if (object instanceof BaseCard) {
            final BaseCard card = (BaseCard) object;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // View state 14 is applied while the last card is still present, and state 11
                    // is applied after the removal leaves the split rows empty.
                    if (splitDataList.getSourceData().size() == 1) {
                        viewHelper.updateViewState(14, hasMore);
                    }
                    splitDataList.removeFromSource(card);
                    adapter.notifyDataSetChanged();
                    scheduleFooterRefresh(true);
                    if (splitDataList.getSplitData().isEmpty()) {
                        viewHelper.updateViewState(11, hasMore);
                    }
                    cardWidgetService.clearCacheCardView(activity, card.getUniqueId());
                }
            });
        } else if (object instanceof List && !((List) object).isEmpty() && ((List) object).get(0) instanceof BaseCard) {
            final List<BaseCard> cards = (List<BaseCard>) object;
            removeFromSourceAndCache(cards);
        } else {
            SocialLogger.info("tm", "动态列表 删除列表数据类型错误");
        }
    }

    /**
     * Removes a batch of cards on the main thread in one notifyDataSetChanged call, then clears
     * each card's cached view by its unique id.
     */
    private void removeFromSourceAndCache(final List<BaseCard> cards) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (splitDataList.getSourceData().size() == 1) {
                    viewHelper.updateViewState(14, hasMore);
                }
                splitDataList.removeFromSource(cards);
                adapter.notifyDataSetChanged();
                scheduleFooterRefresh(true);
                if (splitDataList.getSplitData().isEmpty()) {
                    viewHelper.updateViewState(11, hasMore);
                }
                for (BaseCard baseCard : cards) {
                    cardWidgetService.clearCacheCardView(activity, baseCard.getUniqueId());
                }
            }
        });
    }

    /**
     * The publish-fail text is requested only when there is a failure; otherwise an empty string
     * hides the header text.
     */
    private void refreshHeader(final boolean isHaveFail) {
        SocialLogger.info("tm", "refreshHeader 动态列表 发送失败header isHaveFail = " + isHaveFail);
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewHelper.updatePubFailView(isHaveFail, isHaveFail ? pubConfigHelper.getPublishFailText() : "");
            }
        });
    }

    /**
     * Lets worker threads change the footer, because updateFooterState touches views and must run
     * on the main thread.
     */
    private void postFooterState(final int scene) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateFooterState(scene);
            }
        });
    }

    /**
     * Returns early before initListView has set listView, or when the card DB service cannot be
     * found. The failed-card query runs on the calling thread, and only the header change is
     * posted.
     */
    final void refreshSendFailHeader() {
        if (listView == null || getCardDBService() == null) {
            SocialLogger.error("tm", "refreshHeader 动态列表发送失败为空");
            return;
        }
        final List<BaseCard> allSendFail = getCardDBService().getAllSendFailFeed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null result and an empty list both hide the publish-fail header.
                if (allSendFail != null && !allSendFail.isEmpty()) {
                    SocialLogger.info("tm", "refreshHeader 动态列表 发送失败header 存在");
                    viewHelper.updatePubFailView(true, pubConfigHelper.getPublishFailText());
                } else {
                    SocialLogger.info("tm", "refreshHeader 动态列表 发送失败header 不存在");
                    viewHelper.updatePubFailView(false, "");
                }
            }
        });
    }

    /**
     * Asks the publish service to publish its list; if initListView has not found that service
     * yet, the call is only logged.
     */
    public final void refreshPublishedList() {
        if (publishService == null) {
            SocialLogger.error("tm", "动态列表 发布service为空");
            return;
        }
        publishService.publishedList();
    }

    /** The page is shown or left; when it is shown again, the unread count is read anew. */
    public final void setPageVisible(boolean visible) {
        // Both fields are set only by initListView, so calls made before it, or with visible
        // false, do nothing.
        if (visible && executor != null && homeCardService != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor because refreshUnreadHeader reads the unread count
                    // synchronously before it posts the view change.
                    refreshUnreadHeader(false);
                }
            });
        }
    }

    /**
     * Looked up lazily and kept once found; a null lookup result is looked up again on the next
     * call.
     */
    private SocialSdkTimeLineService getTimeLineService() {
        if (timeLineService == null) {
            timeLineService = (SocialSdkTimeLineService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkTimeLineService.class.getName());
        }
        return timeLineService;
    }

    /**
     * Gives the adapter and cached card views the live accountMap instead of a copy, so merges
     * become visible after the next adapter refresh.
     */
    private final RelationProcessor relationProcessor = new RelationProcessor() {
        @Override
        public Map<String, ContactAccount> getRelationMap() {
            return accountMap;
        }
    };

    private FeedsCardEvent cardEvent = new FeedsCardEvent();

    /**
     * Runs an operation code on the handler thread: 13 shows the cached data from the last visit,
     * 0 does the initial load, 2 does a pull refresh, 5 loads the next page, and other codes do
     * nothing. Failures go to handleRpcException.
     */
    public final void dispatchOperation(final int operation) {
        // Used only to log how long the post waited before it ran on the handler thread.
        final long start = System.currentTimeMillis();
        SocialLogger.info("tm", "动态 operationData " + operation + " " + FriendFeedsListViewHolder.this);
        Handler handler = handlerThread.getHandler();
        // If the thread's handler is not available, one new thread is started and checked again;
        // if that fails too, the operation is dropped and only logged.
        if (handler == null) {
            SocialLogger.info("tm", "动态 operationData handler为null 尝试重新创建 ");
            startHandlerThread();
            handler = handlerThread.getHandler();
            if (handler == null) {
                SocialLogger.info("tm", "动态 operationData handler为null 尝试重新创建 失败");
                return;
            }

        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Installed on the handler thread for each operation, so an uncaught throwable
                    // on that thread is logged and not left to the default handler.
                    Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable ex) {
                            SocialLogger.error("tm", " uncaughtException " + ex);
                        }
                    });
                    SocialLogger.error("tm", " operationData 切换线程时间 " + (System.currentTimeMillis() - start));
                    switch (operation) {
                        case 13:
                            // The in-memory cache is read once and then cleared, so a later
                            // operation 13 finds nothing until the cache is written again.
                            cachedFeedsData = getCardDBService().getCachedFriendFeedData();
                            getCardDBService().clearFriendFeedCache();
                            if (cachedFeedsData != null && cachedFeedsData.baseCardList != null && !cachedFeedsData.baseCardList.isEmpty()) {
                                SocialLogger.error("tm", " operationData INIT_PRE_LOCAL 读取到内存");
                                int redPoint = getTimeLineService().queryFeedSessionMsgMark(1);
                                SocialLogger.error("tm", "hasRedPoint redPoint = " + redPoint);
                                // With a positive session mark, the cached data is discarded so
                                // operation 0 will do a full load; otherwise the cached data is
                                // shown at once.
                                if (redPoint > 0) {
                                    cachedFeedsData = null;
                                } else {
                                    firstUpdateMainView(1);
                                }
                            }
                            break;

                        case 0:
                            refreshSendFailHeader();
                            refreshUnreadHeader(false);
                            // Operation 0 skips the full load whenever operation 13 has already
                            // shown cached cards; otherwise it clears the session mark, shows the
                            // refresh indicator on the UI thread and loads from the database and
                            // the network.
                            if (cachedFeedsData == null || cachedFeedsData.baseCardList == null || cachedFeedsData.baseCardList.isEmpty()) {
                                getTimeLineService().clearFeedSessionMsgMark(1);
                                SocialLogger.error("tm", " operationData INIT_LOCAL 未读取到内存数据");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.startRefresh(false);
                                    }
                                });
                                loadInitData();
                            }
                            break;
                        case 2:
                            refreshData();
                            break;
                        case 5:
                            loadMoreData();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    handleRpcException(e);
                }
            }
        });
    }

    /**
     * Runs on the handler thread. Local data is shown first, then the network result. hasMore
     * starts as true when there are local cards and false otherwise; a successful RPC result then
     * replaces it.
     */
    private void loadInitData() {
        SocialLogger.info("tm", "动态列表 读取本地");
        logUtil.flushPendingLogs();
        MainLinkRecorder mainLink = MainLinkRecorder.getInstance();
        mainLink.startLinkRecordPhase("LINK_TIMELINE", "PHASE_TIMELINE_VIEW_CREATE");
        // The result is used without a null check, so getFriendFeedsList must return an object
        // even when it has no cards.
        FriendFeedsData tmp = getCardDBService().getFriendFeedsList();
        //先刷新发送失败的header
        refreshHeader(tmp.containsFaiedCard());
        //再加上缓存的模板
        boolean haveLocalData = tmp.baseCardList != null && !tmp.baseCardList.isEmpty();
        if (haveLocalData) {
            cacheCardViews(tmp, true);
            // Local cards are posted at the front of the queue, so they appear before other
            // pending main-thread work.
            postRefreshAtFront(tmp, 0);
        }
        SocialLogger.info("tm", "动态列表 loadInitDataLocal = " + (tmp.baseCardList == null ? "list null" : tmp.baseCardList.size()));
        SocialLogger.error("tm", "动态列表 loadInitDatatNet");
        // Without local cards, a fresh launch trace is started, and its launch phase is closed
        // when the network batch is applied.
        if (!haveLocalData) {
            hasMore = false;
            mainLink = MainLinkRecorder.getInstance();
            mainLink.initLinkRecord("LINK_TIMELINE");
            mainLink.startLinkRecordPhase("LINK_TIMELINE", "PHASE_TIMELINE_LAUNCH");
        } else {
            hasMore = true;
        }
        tmp = getCardDBService().saveAndGetFrindFeedsList("init", "");
        if (tmp.e instanceof RpcException) {
            viewHelper.loading = false;
            // On an RPC exception the footer shows state 7 if local cards are on screen and state
            // 5 if the list is empty, and no network batch is posted.
            postFooterState(haveLocalData ? 7 : 5);
            handleRpcException(tmp.e);
        } else {
            if (tmp.isRpcSucess()) {
                hasMore = tmp.hasMore;
                cacheCardViews(tmp, true);
                //刷新发送失败的header
                refreshHeader(tmp.containsFaiedCard());
            }
            // With local data, the network batch is posted normally so it runs after the local
            // batch. Posting it at the front as well would put it ahead of the local batch and let
            // the older local cards overwrite it.
            if (haveLocalData) {
                postRefresh(tmp, 1);
            } else {
                postRefreshAtFront(tmp, 1);
            }
            SocialLogger.info("tm", "动态列表 loadInitDatatNet = " + (tmp.baseCardList == null ? "list null" : tmp.baseCardList.size()));
        }
    }

    /**
     * Requests the next 20 cards after lastFeedId on the handler thread and posts the result as
     * the load-more batch. On an RPC exception it closes the load-more trace here, because no
     * batch will be posted to close it.
     */
    private void loadMoreData() {
        SocialLogger.info("tm", "动态列表 loadMoreData lastfeedId＝ " + lastFeedId);
        MainLinkRecorder mainLink = MainLinkRecorder.getInstance();
        mainLink.startLinkRecordPhase("LINK_TIMELINE_LOADMORE", "PHASE_TIMELINE_LOADMORE_DURATION");
        FriendFeedsData tmp = getCardDBService().getFriendFeedsNextPage(20, lastFeedId);
        if (tmp.e instanceof RpcException) {
            viewHelper.loading = false;
            // Footer 10 keeps the existing rows when some are shown; footer 9 is used when the
            // list is empty.
            postFooterState(!splitDataList.getSplitData().isEmpty() ? 10 : 9);
            handleRpcException(tmp.e);
            mainLink.endLinkRecordPhase("LINK_TIMELINE_LOADMORE", "PHASE_TIMELINE_LOADMORE_DURATION");
            mainLink.endLinkRecordPhase("LINK_TIMELINE_LOADMORE", "PHASE_TIMELINE_LOADMORE_RPC");
            mainLink.commitLinkRecord("LINK_TIMELINE_LOADMORE");
        } else {
            if (tmp.isRpcSucess()) {
                hasMore = tmp.hasMore;
                // false keeps the cached views of cards already loaded and only adds views for the
                // new page.
                cacheCardViews(tmp, false);
            }
            postRefresh(tmp, 5);
            SocialLogger.info("tm", "动态列表 loadMoreData ＝ " + (tmp.baseCardList == null ? "list null" : tmp.baseCardList.size()));
        }
    }

    /**
     * Shows cachedFeedsData on the UI thread and does nothing without it or before the list and
     * adapter exist. The check runs on the caller's thread, while the data is applied later on the
     * UI thread.
     */
    public final void firstUpdateMainView(final int operation) {
        SocialLogger.error("tm", "firstUpdateMainView cache from " + operation);
        if (cachedFeedsData == null) {
            SocialLogger.error("tm", "firstUpdateMainView cache null");
            return;
        }
        if (listView == null || adapter == null) {
            SocialLogger.error("tm", "firstUpdateMainView listview || adapter null");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity is skipped, so a late post does not fill a list that is
                // being torn down.
                if (activity.isFinishing()) {
                    SocialLogger.error("tm", "activity isFinishing ");
                    return;
                }
                applyLastTimeData(cachedFeedsData);
            }
        });
        SocialLogger.error("tm", "firstUpdateMainView end");
    }

    /**
     * 展示内存中缓存的上次数据，并恢复上次的列表位置
     */
    private void applyLastTimeData(FriendFeedsData tmp) {
        if (tmp == null) {
            return;
        }
        // Applies the cached data the same way as a network load: rebuilds card view caches, sets
        // the fail header and hasMore, merges accounts, and sets the page cursor before splitting.
        cacheCardViews(tmp, true);
        refreshHeader(tmp.containsFaiedCard());
        hasMore = tmp.hasMore;
        SocialLogger.info("tm", "动态列表 processorLoadLastTimeData accountMap " + (tmp.accountMap == null ? -1 : tmp.accountMap.size()));
        boolean resetCardCache = false;
        if (tmp.accountMap != null && !tmp.accountMap.isEmpty()) {
            ContactCardHelper.mergeAccountMap(accountMap, tmp.accountMap);
            resetCardCache = true;
        }
        ContactCardHelper.addAllUids(allUserIds, tmp.allAccountSet, true);
        updateLastFeedId(tmp.baseCardList);
        splitDataList.splitDataSource(tmp.baseCardList);
        // Footer state 15 is used when the cached rows are non-empty, and 16 when they are empty.
        if (!splitDataList.getSplitData().isEmpty()) {
            updateFooterState(15);
        } else {
            updateFooterState(16);
        }
        if (resetCardCache) {
            adapter.resetCardCache();
        } else {
            adapter.notifyDataSetChanged();
        }
        Bundle extBundle = tmp.getExtBundle();
        // Bundle.getInt returns 0 for a missing key, so data without saved positions opens at the
        // top with no offset.
        int lastTimePos = extBundle.getInt("lastTimePos");
        int lastTimePosOffset = extBundle.getInt("lastTimePosOffset");
        viewHelper.listView.setSelectionFromTop(lastTimePos, lastTimePosOffset);
    }

    /**
     * Pull refresh on the handler thread. It requests the "pull" list, and on an RPC exception
     * closes the refresh trace here, since no batch will be posted.
     */
    private void refreshData() {
        FriendFeedsData tmp;
        MainLinkRecorder mainLink;
        logUtil.flushPendingLogs();
        mainLink = MainLinkRecorder.getInstance();
        mainLink.startLinkRecordPhase("LINK_TIMELINE_REFRESH", "PHASE_TIMELINE_REFRESH");
        tmp = getCardDBService().saveAndGetFrindFeedsList("pull", "");
        if (tmp.e instanceof RpcException) {
            viewHelper.loading = false;
            boolean haveData = !splitDataList.getSplitData().isEmpty();
            // Footer state 7 is used when rows are still shown, and 5 when the list is empty.
            postFooterState(haveData ? 7 : 5);
            handleRpcException(tmp.e);
            mainLink.endLinkRecordPhase("LINK_TIMELINE_REFRESH", "PHASE_TIMELINE_REFRESH");
            mainLink.endLinkRecordPhase("LINK_TIMELINE_REFRESH", "PHASE_TIMELINE_REFRESH_RPC");
            mainLink.commitLinkRecord("LINK_TIMELINE_REFRESH");
        } else {
            if (tmp.isRpcSucess()) {
                // The session mark is cleared only after a successful refresh, so a failed refresh
                // keeps the unread indicator.
                getTimeLineService().clearFeedSessionMsgMark(1);
                hasMore = tmp.hasMore;
                // A refresh replaces the whole list, so every cached card view is cleared before
                // the new page's views are built.
                cacheCardViews(tmp, true);
                //刷新发送失败的header
                refreshHeader(tmp.containsFaiedCard());
            }
            postRefresh(tmp, 2);
            SocialLogger.info("tm", "动态列表 loadRefreshData end loadRefreshData ＝" + (tmp.baseCardList == null ? "list null" : tmp.baseCardList.size()));
        }

    }

    /**
     * Must run on the main thread before any other use. It resets hasMore, finds the services and
     * executor, builds an empty splitDataList, the headers, footer and adapter, registers the
     * observers and finally dispatches operation 0. Calling it again registers the feed, remind
     * and praise observers once more.
     */
    public final void initListView(BosomPullRefreshListView listView) {
        SocialLogger.info("tm", "动态列表 初始化 initListView this " + this + " listview " + listView);
        hasMore = false;

        this.listView = listView;
        userInfo = BaseHelperUtil.obtainUserInfo();

        deleteAnimationHelper = new DeleteAnimationHelper(handler);
        MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
        cardWidgetService = (CardWidgetService) microContext.findServiceByInterface(CardWidgetService.class.getName());
        homeCardService = (HomeCardDBService) microContext.findServiceByInterface(HomeCardDBService.class.getName());
        imageService = (MultimediaImageService) microContext.findServiceByInterface(MultimediaImageService.class.getName());
        publishService = (SocialSdkTimelinePublishService) microContext.findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        TaskScheduleService taskScheduleService = (TaskScheduleService) microContext.findServiceByInterface(TaskScheduleService.class.getName());
        executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);

        final FeedsCardDataChangedListenerOp cardListenerOp = new FeedsCardDataChangedListenerOp(getCardDBService());
        final Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("from", "timeline");
        ext.put("tUpgrade", "upgrade");
        splitDataList = new SplitDataList<BaseCard>(cardWidgetService.getNativeTemplateManager(), cardWidgetService.getDynamicTemplateManager(), ext);
        // Splitting a null source leaves splitDataList empty but ready, so observers and the
        // adapter can query it before the first load.
        splitDataList.splitDataSource((List<BaseCard>) null);

        //发布消息的相关配置类
        pubConfigHelper = new FeedsPubConfigHelper();

        if (contactService == null) {
            contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkContactService.class.getName());
        }
        // contactService is used without a null check, so the contact service must be found here.
        boolean newFriendTab = contactService.isNewFriendTab();
        viewHelper = new FeedsListViewHelper(this, this.listView, activity, imageService, cardWidgetService, newFriendTab);
        viewHelper.remindClickListener = remindClickListener;
        viewHelper.pubFailClickListener = pubFailListener;
        viewHelper.firstHeaderLayout = new APLinearLayout(viewHelper.context);
        viewHelper.secondHeaderLayout = new APLinearLayout(viewHelper.context);
        View fixedHeader = new View(viewHelper.context);
        // A full-width header only 1 px high, set as the list's fixed header.
        fixedHeader.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
        viewHelper.listView.setFixedHeaderView(fixedHeader);
        // Headers are added in order first to fifth, and this order is their order on screen above
        // the cards.
        viewHelper.listView.addHeaderView(viewHelper.firstHeaderLayout);
        viewHelper.listView.addHeaderView(viewHelper.secondHeaderLayout);
        viewHelper.thirdHeaderLayout = new APLinearLayout(viewHelper.context);
        viewHelper.fourthHeaderLayout = new APLinearLayout(viewHelper.context);
        viewHelper.fifthHeaderLayout = new APLinearLayout(viewHelper.context);
        viewHelper.setLoadingType("unknownLoading");
        viewHelper.listView.addHeaderView(viewHelper.thirdHeaderLayout);
        viewHelper.listView.addHeaderView(viewHelper.fourthHeaderLayout);
        viewHelper.listView.addHeaderView(viewHelper.fifthHeaderLayout);
        viewHelper.footerView = (FriendFeedsCardListViewFooter) LayoutInflater.from(viewHelper.context).inflate(R.layout.card_list_foot, null);
        // The footer spans the list width and wraps its content height.
        viewHelper.footerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        viewHelper.listView.addFooterView(viewHelper.footerView);
        listView.setRefreshListener(refreshListener);

        logUtil = new FeedsFriendLogUtil(splitDataList);
        adapter = new FeedsListAdapter(activity, cardWidgetService, splitDataList, menuRouter, cardListenerOp, relationProcessor, cardEvent, deleteAnimationHelper, logUtil);
        listView.setAdapter(adapter);
        // The menu router is given the card database service only after the adapter exists; menu
        // actions that reach the database depend on this assignment.
        menuRouter.cardDBService = getCardDBService();
        
        SocialLogger.info("tm", "动态列表 启动 startLoad " + this);

        //监听数据变化
        notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
        notificationService.registerContentObserver(Uri.parse("content://socialcarddb/friend_feed"), true, feedChangeObserver);
        notificationService.registerContentObserver(Uri.parse("content://homecarddb/remind/LFC"), true, lfcObserver);

        //先unregister，再register
        notificationService.unregisterContentObserver(accountObserver);
        notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"), true, accountObserver);

        //好友赞了的通讯录更新、点赞uri监听
        notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_sync_praise"), true, praiseObserver);

        //发布配置
        pubConfigHelper.loadConfig();
        userInfo = BaseHelperUtil.obtainUserInfo();
        if (userInfo != null) {
            this.listView.setUserId(userInfo.getUserId());
        }

        // The initial load is dispatched last, after the adapter and observers exist, so its
        // batches have somewhere to go.
        dispatchOperation(0);
    }

    /**
     * Reads the stored LFC unread count on the calling thread, then updates the header on the main
     * thread. clear=true hides the header whatever the count. A count of 0 or less also hides it.
     * Above 999 the text shows "999+", so 1500 becomes "999+" and 12 stays 12.
     */
    public final void refreshUnreadHeader(final boolean clear) {
        final long count = homeCardService.getUnreadCountBySceneCode("LFC");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (clear) {
                    viewHelper.updateUnReadView(false, "");
                } else {
                    SocialLogger.info("tm", "refreshHeaderUnReadView count " + count);
                    if (count <= 0) {
                        viewHelper.updateUnReadView(false, "");
                    } else {
                        String unReadString = activity.getResources().getString(R.string.have_new_message, count > 999 ? "999+" : count);
                        viewHelper.updateUnReadView(true, unReadString);
                    }
                }

            }
        });
    }

    /**
     * Removes the four observers added by initListView and the publish-config listener. Both
     * checks allow calling it before initListView has run.
     */
    public final void unregisterObservers() {
        SocialLogger.info("tm", "动态 unRegisterInMessageCenter " + FriendFeedsListViewHolder.this);
        if (notificationService != null) {
            notificationService.unregisterContentObserver(feedChangeObserver);
            notificationService.unregisterContentObserver(lfcObserver);
            notificationService.unregisterContentObserver(accountObserver);
            notificationService.unregisterContentObserver(praiseObserver);
        }
        if(pubConfigHelper != null){
            pubConfigHelper.unregisterConfigListener();
        }
    }

    /**
     * Must run on the main thread; worker threads go through postFooterState.
     */
    final void updateFooterState(int scene) {
        viewHelper.updateViewState(scene, hasMore);
    }

    /**
     * Waits 500 ms, presumably so that a pending adapter change has been laid out first. It
     * returns if the view helper is missing, and checks the preview only while the source list has
     * cards.
     */
    public final void scheduleFooterRefresh(final boolean resetFooter) {
        //稍微延迟
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewHelper == null) {
                    return;
                }
                if (splitDataList != null && !splitDataList.getSourceData().isEmpty()) {
                    //有数据，重新检查预览
                    viewHelper.updatePreviewState(resetFooter);
                }
            }
        }, 500);
    }

    /**
     * Lazy lookup kept after the first non-null result; callers such as refreshSendFailHeader
     * handle a null service.
     */
    public final SocialCardDBService getCardDBService() {
        if (cardDbService == null) {
            MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
            cardDbService = (SocialCardDBService) microContext.findServiceByInterface(SocialCardDBService.class.getName());
        }
        return cardDbService;
    }

    /**
     * Posting the shared task means it cancels any pending double-click jump before it scrolls and
     * starts a refresh.
     */
    public final void postScrollToTop() {
        handler.post(scrollToTopTask);
    }

    /**
     * Applies one loaded batch on the main thread. The scene tells the origin: 0 is local database
     * data, 1 the initial network result, 2 a pull refresh, 5 a next page. Each branch that merges
     * accounts asks for a full card-cache reset; otherwise the adapter is only notified.
     */
    private final class FeedsLoadTask implements Runnable {

        private FriendFeedsData tmp;
        private int scene;

        public FeedsLoadTask(FriendFeedsData tmp, int scene) {
            this.tmp = tmp;
            this.scene = scene;
        }

        @Override
        public void run() {
            MainLinkRecorder mainLink = MainLinkRecorder.getInstance();
            boolean resetCardCache = false;
            int viewState;
            // Local data closes the view-create phase of the launch trace.
            if (scene == 0) {
                resetCardCache = applyLocalFeedData(tmp);
                mainLink.endLinkRecordPhase("LINK_TIMELINE", "PHASE_TIMELINE_VIEW_CREATE");
                mainLink.commitLinkRecord("LINK_TIMELINE");
            } else if (scene == 1) {
                // A failed initial RPC leaves the list as it is and only picks the footer state: 3
                // if rows are shown, 4 if not.
                if (tmp.isRpcSucess()) {
                    SocialLogger.info("tm", "动态列表 InitNet rpc accountMap " + (tmp.accountMap == null ? -1 : tmp.accountMap.size()));
                    if (tmp.accountMap != null && !tmp.accountMap.isEmpty()) {
                        ContactCardHelper.mergeAccountMap(accountMap, tmp.accountMap);
                        resetCardCache = true;
                    }
                    ContactCardHelper.addAllUids(allUserIds, tmp.allAccountSet, true);
                    updateLastFeedId(tmp.baseCardList);
                    splitDataList.splitDataSource(tmp.baseCardList);

                    if (!splitDataList.getSplitData().isEmpty()) {
                        viewState = 3;
                    } else {
                        viewState = 4;
                    }
                } else {
                    SocialLogger.info("tm", "动态列表 InitNet rpc fail resultCode " + tmp.resultCode);
                    if (!splitDataList.getSplitData().isEmpty()) {
                        viewState = 3;
                    } else {
                        viewState = 4;
                    }
                }
                updateFooterState(viewState);
                viewHelper.loading = false;
                mainLink.endLinkRecordPhase("LINK_TIMELINE", "PHASE_TIMELINE_LAUNCH");
                mainLink.commitLinkRecord("LINK_TIMELINE");
            } else if (scene == 2) {
                if (tmp.isRpcSucess()) {
                    SocialLogger.info("tm", "动态列表 refresh rpc new size = "
                            + (tmp.baseCardList != null ? tmp.baseCardList.size() : 0) + " mapSize = "
                            + (tmp.accountMap == null ? -1 : tmp.accountMap.size()));
                    //成功时将上一批的清除
                    accountMap.clear();
                    if (tmp.accountMap != null && !tmp.accountMap.isEmpty()) {
                        ContactCardHelper.mergeAccountMap(accountMap, tmp.accountMap);
                        //重置本地数据
                        resetCardCache = true;
                    }
                    //全量
                    ContactCardHelper.addAllUids(allUserIds, tmp.allAccountSet, true);
                    updateLastFeedId(tmp.baseCardList);
                    splitDataList.splitDataSource(tmp.baseCardList);
                    if (!splitDataList.getSplitData().isEmpty()) {
                        updateFooterState(3);
                    } else {
                        updateFooterState(4);
                    }
                } else {
                    SocialLogger.info("tm", "动态列表 refresh rpc fail resultCode " + tmp.resultCode);
                    if (!splitDataList.getSplitData().isEmpty()) {
                        //有数据则不出现网络异常设置
                        updateFooterState(3);
                    } else {
                        updateFooterState(4);
                    }

                }
                viewHelper.loading = false;
                mainLink.endLinkRecordPhase("LINK_TIMELINE_REFRESH", "PHASE_TIMELINE_REFRESH");
                mainLink.endLinkRecordPhase("LINK_TIMELINE_REFRESH", "PHASE_TIMELINE_REFRESH_RPC");
                mainLink.commitLinkRecord("LINK_TIMELINE_REFRESH");
            } else if (scene == 5) {
                if (tmp.isRpcSucess()) {
                    boolean appended = false;
                    // do/while(false) lets each break skip the append and fall through to the "no
                    // more" footer choice below.
                    do {
                        if (tmp.baseCardList == null || tmp.baseCardList.isEmpty()) {
                            break;
                        }
                        long start = System.currentTimeMillis();
                        // Removes cards already in the source. Example: a page of 20 cards that
                        // are all present already becomes empty, the loop breaks, and footer 10 is
                        // shown because rows remain.
                        tmp.baseCardList.removeAll(splitDataList.getSourceData());
                        SocialLogger.info("tm", "动态列表 processorLoadMore 去重后 " + tmp.baseCardList.size() + " time " + (System.currentTimeMillis() - start));
                        if (tmp.baseCardList.isEmpty()) {
                            break;
                        }
                        if (tmp.accountMap != null && !tmp.accountMap.isEmpty()) {
                            ContactCardHelper.mergeAccountMap(accountMap, tmp.accountMap);
                            resetCardCache = true;
                        }
                        // Ids and the page cursor are updated only from the cards left after
                        // duplicates are removed, so the next request continues after the last new
                        // card.
                        ContactCardHelper.addAllUids(allUserIds, tmp.allAccountSet, false);
                        updateLastFeedId(tmp.baseCardList);
                        splitDataList.addListTail(tmp.baseCardList);
                        if (splitDataList.getSplitData().isEmpty()) {
                            break;
                        }
                        updateFooterState(2);
                        appended = true;
                    } while (false);

                    // Reached when the page was empty, was all duplicates, or left no rows: footer
                    // 11 for an empty list, 10 otherwise.
                    if (!appended) {
                        //无剩余feed显示没有更多
                        if (splitDataList.getSplitData().isEmpty()) {
                            updateFooterState(11);
                        } else {
                            updateFooterState(10);
                        }
                    }

                } else {
                    SocialLogger.info("tm", "动态列表 loadMore rpc fail resultCode " + tmp.resultCode);
                    // The server's memo, when present, is shown as a toast before the footer is
                    // set.
                    if (!TextUtils.isEmpty(tmp.memo)) {
                        SocialSimpleToast.showToast(viewHelper.context, tmp.memo, 0);
                    }
                    if (!splitDataList.getSplitData().isEmpty()) {
                        //有数据则不出现网络异常设置
                        updateFooterState(10);
                    } else {
                        updateFooterState(9);
                    }
                }
                viewHelper.loading = false;
                mainLink.endLinkRecordPhase("LINK_TIMELINE_LOADMORE", "PHASE_TIMELINE_LOADMORE_DURATION");
                mainLink.endLinkRecordPhase("LINK_TIMELINE_LOADMORE", "PHASE_TIMELINE_LOADMORE_RPC");
                mainLink.commitLinkRecord("LINK_TIMELINE_LOADMORE");
            }
            // A merge of account data invalidates cards rendered with the old names, so the
            // adapter cache is rebuilt; otherwise notifyDataSetChanged is enough.
            if (resetCardCache) {
                adapter.resetCardCache();
            } else {
                adapter.notifyDataSetChanged();
            }
            scheduleFooterRefresh(true);
        }

    }
}
