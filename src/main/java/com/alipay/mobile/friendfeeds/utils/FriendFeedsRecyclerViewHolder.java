/*
 * Drives a pull-to-refresh card feed list. It builds the list's headers, footer and card adapter,
 * loads cards from a local store and from network calls, and applies later changes pushed through
 * content observers. Data loading runs on a dedicated handler thread, menu and account work runs
 * on an executor, and adapter and view changes are posted to the main thread. UI tasks that find
 * the list missing or scrolling put themselves into pendingTasks instead of running. initListView
 * must run before operateData and the observers, because it creates the adapter, view helper,
 * executor and services they use; unregisterObservers removes the registrations it made.
 */
package com.alipay.mobile.friendfeeds.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.beehive.template.view.recyclerview.BosomPullRefreshRecyclerView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.homefeeds.helper.ContactCardHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkTimeLineService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.base.model.FriendFeedsData;
import com.alipay.mobile.socialcardwidget.businesscard.adapter.IAdapterLogger;
import com.alipay.mobile.socialcardwidget.businesscard.adapter.RecyclerCardAdapter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;
import com.alipay.mobile.socialcardwidget.utils.RecyclerViewItemDeleteAnimationHelper;
import com.alipay.mobile.socialcardwidget.view.CardListLoadMoreView;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.view.PubFailHeaderView;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.timelineapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Holds list state shared across threads: accountMap and allUserIds collect contact data from each
 * load, lastFeedId is the paging cursor, and hasMore is passed to most load-state updates.
 */
public class FriendFeedsRecyclerViewHolder
{
  /**
   * Looked up lazily by getTimeLineService and used to read and clear the unread session mark.
   */
  private SocialSdkTimeLineService timeLineService;
  /**
   * Set in initListView; when it is null, retrySendFailFeeds and publishedFeeds only log.
   */
  SocialSdkTimelinePublishService publishService;
  public FeedsRecyclerViewHelper viewHelper;
  /**
   * Read again in initListView and after an account notification; its user id is added to the id
   * filter in refreshUserAccount and given to the list.
   */
  private UserInfo userInfo;
  public RecyclerCardAdapter adapter;
  public BosomPullRefreshRecyclerView listView;
  CardWidgetService cardWidgetService;
  public NewFeedsFriendLogUtil friendLogUtil;
  private MultimediaImageService imageService;
  private HomeCardDBService homeCardDBService;
  /**
   * Obtained in initListView; it runs menu, delete, account and retry work off the main thread and
   * also rethrows RPC exceptions.
   */
  ThreadPoolExecutor executor;
  /**
   * Bound to the main looper in the constructor, so every task posted through it runs on the UI
   * thread.
   */
  public Handler mainHandler;
  /**
   * Background thread whose handler runs all operateData work in posting order; operateData
   * recreates it if its handler is null.
   */
  public AliveHandlerThread handlerThread;
  private SocialSdkContactService contactService;
  
  private FeedsPubConfigHelper pubConfigHelper;
  public DoubleClickTimeRecorder doubleClickRecorder;
  /**
   * Cards handed over by a type 13 operateData call; while it holds cards, a later type 0 call
   * skips the local and network load.
   */
  private FriendFeedsData cachedFeedsData;
  
  Activity activity;
  
  /**
   * Created in initListView with the main handler; when it is null, menu deletions skip the
   * animation.
   */
  RecyclerViewItemDeleteAnimationHelper deleteAnimationHelper;
  
  /**
   * Applies one loaded FriendFeedsData to the adapter on the main thread, choosing the handler by
   * type: 0 for local cards, 1 for the initial network result, 2 for a pull refresh and 5 for a
   * next page.
   */
  private class FeedsDataRefreshTask implements Runnable
  {
    private FriendFeedsData data;
    private int type;
    
    public FeedsDataRefreshTask(FriendFeedsData data, int j)
    {
      this.data = data;
      this.type = j;
    }
    
    public void run()
    {
      // Scroll state 0 means idle; while the list scrolls or is gone, the task records its end
      // timing and re-queues itself in pendingTasks rather than changing the adapter mid-scroll.
      if ((FriendFeedsRecyclerViewHolder.this.listView != null) && (FriendFeedsRecyclerViewHolder.this.listView.getScrollState() == 0))
      {
        boolean mapChanged = false;
        if (this.type == 0)
        {
          mapChanged = applyFeedsData(this.data);
        }
        else if (this.type == 1)
        {
          mapChanged = processInitNetData(this.data);
        }
        else if (this.type == 2)
        {
          mapChanged = processRefreshData(this.data);
        }
        else if (this.type == 5)
        {
          mapChanged = processLoadMoreData(this.data);
        }
        // Ends the timing that the matching load method began under the same type.
        FriendFeedsRecyclerViewHolder.this.performanceRecorder.recordEnd(this.type, true);
        // Accounts are rebound only when the handler merged a non-empty account map, so a load
        // without contact data does not refresh every card's account.
        if (mapChanged) {
          FriendFeedsRecyclerViewHolder.this.adapter.refreshAccount();
        }
      }
      else
      {
        FriendFeedsRecyclerViewHolder.this.performanceRecorder.recordEnd(this.type, true);
        FriendFeedsRecyclerViewHolder.this.pendingTasks.offer(this);
      }
    }
  }
  
  /**
   * A thread whose run only resets clickBlocked to false; the byte argument is not kept.
   */
  public final class DoubleClickTimeRecorder extends Thread
  {
    public DoubleClickTimeRecorder(byte b)
    {
      
    }
    
    public final void run()
    {
      FriendFeedsRecyclerViewHolder.this.clickBlocked = false;
    }
  }
  
  /**
   * Lets background callers report a failure without it escaping their own thread; only
   * RpcException goes further than the log.
   */
  private void handleException(Exception e)
  {
    if ((e instanceof RpcException))
    {
      final Exception exception = e;
      // RPC exceptions are rethrown on an executor thread
      this.executor.execute(new Runnable()
      {
        public void run()
        {
          throw (RpcException)exception;
        }
      });
    }
    else
    {
      SocialLogger.error("tm", e);
    }
  }
  
  /**
   * Creates only the main handler and the background handler thread; the list, adapter, executor
   * and services stay null until initListView runs.
   */
  public FriendFeedsRecyclerViewHolder(Activity activity)
  {
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.cachedFeedsData = null;
    
    this.activity = activity;
    initHandlerThread();
  }
  
  /**
   * Dispatches a change by code. 10 inserts cards at the top and 12 updates cards, both on the
   * main thread. 6, 7, 8, 9 and 11 run on the executor to ignore failed posts, retry them, handle
   * a menu click, merge accounts or delete cards. Any other code does nothing.
   */
  private void runManualOperation(final int operation, final Object object)
  {
    SocialLogger.info("tm", "动态 operationManual " + operation + " " + this);
    if (operation == 10)
    {
      // toCardList turns the observer payload into a card list; a null or empty result stops here
      // with a log.
      final List<BaseCard> list = FeedsDataHelper.toCardList(object);
      if ((list == null) || (list.isEmpty()))
      {
        SocialLogger.error("tm", "动态列表 插入列表数据 参数错误");
      }
      else
      {
        this.mainHandler.post(new Runnable()
        {
          public void run()
          {
            if ((FriendFeedsRecyclerViewHolder.this.listView == null) || (FriendFeedsRecyclerViewHolder.this.listView.getScrollState() != 0))
            {
              FriendFeedsRecyclerViewHolder.this.pendingTasks.offer(this);
            }
            else
            {
              // Drops cards the adapter already shows, so a repeated notification does not
              // duplicate rows; removeAll relies on BaseCard equality.
              list.removeAll(FriendFeedsRecyclerViewHolder.this.adapter.queryCard());
              FriendFeedsRecyclerViewHolder.this.adapter.addCardFromHead(list);
              // The load state changes only when the adapter holds cards after the insert.
              if (!FriendFeedsRecyclerViewHolder.this.adapter.isAdapterEmpty()) {
                FriendFeedsRecyclerViewHolder.this.viewHelper.updateLoadState(8, FriendFeedsRecyclerViewHolder.this.hasMore);
              }
              // After 100 ms the list jumps back to position 0, unless it is already there, so the
              // newly inserted top cards are visible.
              FriendFeedsRecyclerViewHolder.this.mainHandler.postDelayed(new Runnable()
              {
                public void run()
                {
                  if (FriendFeedsRecyclerViewHolder.this.listView.getFirstVisiblePosition() != 0) {
                    FriendFeedsRecyclerViewHolder.this.viewHelper.recyclerView.setSelection(0);
                  }
                }
              }, 100L);
            }
          }
        });
      }
    }
    else if (operation == 12)
    {
      if (object == null)
      {
        SocialLogger.error("tm", "动态列表 更新列表数据错误 object == null");
      }
      else
      {
        // The send-failure header is refreshed before the payload is checked, so it updates even
        // when the payload yields no cards.
        refreshSendFailHeader();
        final List<BaseCard> list = FeedsDataHelper.toCardList(object);
        if ((list == null) || (list.isEmpty()))
        {
          SocialLogger.error("tm", "动态列表 刷新列表数据 参数错误");
        }
        else
        {
          this.mainHandler.post(new Runnable()
          {
            public void run()
            {
              if ((FriendFeedsRecyclerViewHolder.this.listView == null) || (FriendFeedsRecyclerViewHolder.this.listView.getScrollState() != 0))
              {
                FriendFeedsRecyclerViewHolder.this.pendingTasks.offer(this);
              }
              else
              {
                updateCardList(list);
              }
            }
          });
        }
      }
    }
    else
    {
      // The remaining codes reach the store or the network, so they run on the executor, and any
      // exception goes through handleException.
      this.executor.execute(new Runnable()
      {
        public void run()
        {
          try
          {
            switch (operation)
            {
            case 6: 
              FriendFeedsRecyclerViewHolder.this.ignoreSendFailFeeds();
              break;
            case 7: 
              FriendFeedsRecyclerViewHolder.this.retrySendFailFeeds();
              break;
            case 8: 
            {
              // Code 8 carries the menu and card chosen in menuRouter.operationDispatcher; if
              // either is null, the click is skipped.
              FeedsCardMenuRouter.CardMenuOperationData data = (FeedsCardMenuRouter.CardMenuOperationData)object;
              if ((data.menuModel != null) && (data.card != null)) {
                FriendFeedsRecyclerViewHolder.this.menuRouter.handleMenuClick(data.menuModel, data.card);
              }
              break;
            }
            case 9: 
              FriendFeedsRecyclerViewHolder.this.refreshUserAccount(object);
              break;
            case 11: 
              FriendFeedsRecyclerViewHolder.this.deleteData(object);
              break;
            default:
              break;
            }
          }
          catch (Exception e)
          {
            FriendFeedsRecyclerViewHolder.this.handleException(e);
          }
        }
      });
    }
  }
  
  /**
   * Reads the session mark for key 1 from the timeline service; any positive count counts as a red
   * point.
   */
  private boolean hasRedPoint()
  {
    int redPoint = getTimeLineService().queryFeedSessionMsgMark(1);
    SocialLogger.error("tm", "hasRedPoint redPoint = " + redPoint);
    return redPoint > 0;
  }
  
  /**
   * Shows stored cards first, then fetches the init page from the network. Both results reach the
   * adapter through FeedsDataRefreshTask: local cards at the front of the main queue as type 0,
   * network cards as type 1.
   */
  private void loadInitDataLocal()
  {
    SocialLogger.info("tm", "动态列表 读取本地");
    if (this.friendLogUtil != null) {
      this.friendLogUtil.flushPendingLogs();
    }
    this.performanceRecorder.recordStart(0);
    FriendFeedsData cacheList = getCardDBService().getFriendFeedsList();
    // The failed-send state comes from the local list before any network call, so the header can
    // appear at once.
    refreshHeader(cacheList.containsFaiedCard());
    // Example: a local list of 12 cards is posted at the front of the main queue and sets hasMore
    // true; a null or empty list starts the type 1 timer and sets hasMore false until the network
    // reply says otherwise.
    final boolean hasLocalCard = (cacheList.baseCardList != null) && (!cacheList.baseCardList.isEmpty());
    if (hasLocalCard)
    {
      cacheCards(cacheList, true);
      refreshListAtFront(cacheList, 0);
    }
    SocialLogger.info("tm", "动态列表 loadInitDataLocal = " + (cacheList.baseCardList == null ? "list null" : Integer.valueOf(cacheList.baseCardList.size())));
    
    SocialLogger.error("tm", "动态列表 loadInitDatatNet");
    if (!hasLocalCard)
    {
      this.hasMore = false;
      this.performanceRecorder.recordStart(1);
    }
    else
    {
      this.hasMore = true;
    }
    // Blocking network load on the handler thread; a failure is carried in the result's e field
    // rather than thrown.
    final FriendFeedsData newData = getCardDBService().saveAndGetFrindFeedsList("init", "");
    if ((newData.e instanceof RpcException))
    {
      Runnable runnable = new Runnable()
      {
        public void run()
        {
          // With no local cards and an empty adapter the state is 5; otherwise it is 7.
          FriendFeedsRecyclerViewHolder.this.setViewState(!hasLocalCard && FriendFeedsRecyclerViewHolder.this.adapter.isAdapterEmpty() ? 5 : 7);
        }
      };
      this.mainHandler.post(runnable);
      
      handleException(newData.e);
    }
    else
    {
      // Only a successful reply updates hasMore, the cached card views and the header. A failed
      // reply without an RPC exception is still posted, so its handler can set the load state.
      if (newData.isRpcSucess())
      {
        this.hasMore = newData.hasMore;
        cacheCards(newData, true);
        refreshHeader(newData.containsFaiedCard());
      }
      // With local cards already queued, the network result is posted normally and lands after
      // them; without them, it goes to the front of the queue.
      if (hasLocalCard) {
        refreshListInUiThread(newData, 1);
      } else {
        refreshListAtFront(newData, 1);
      }
      SocialLogger.info("tm", "动态列表 loadInitDatatNet = " + (newData.baseCardList == null ? "list null" : Integer.valueOf(newData.baseCardList.size())));
    }
  }
  
  /**
   * The failed cards are read before the store is cleared. They are removed from the adapter only
   * when clearing returns true.
   */
  private void ignoreSendFailFeeds()
  {
    List<BaseCard> failFeedList = getCardDBService().getAllSendFailFeed();
    if (getCardDBService().clearAllSendFailedFeed())
    {
      // Passing false makes an emptied list report hasMore as false.
      deleteCards(failFeedList, false);
      refreshSendFailHeader();
    }
    else
    {
      SocialLogger.error("tm", "动态列表 Ignore fail");
    }
  }
  
  /**
   * Resending is handed to the publish service; the list itself is not changed here.
   */
  private void retrySendFailFeeds()
  {
    if (this.publishService != null) {
      this.publishService.reSendAllSocialFailFeed();
    } else {
      SocialLogger.info("tm", "动态列表 重试参数错误");
    }
  }
  
  public final void publishedFeeds()
  {
    if (this.publishService == null) {
      SocialLogger.error("tm", "动态列表 发布service为空");
    } else {
      this.publishService.publishedList();
    }
  }
  
  /**
   * Removes a card after a menu action. With no animation helper or main handler it calls
   * deleteData directly; otherwise it animates the row out on the main thread. The card is passed
   * to logCardShow first.
   */
  private void onCardMenuDelete(final BaseCard card)
  {
    if (this.friendLogUtil != null) {
      this.friendLogUtil.logCardShow(card);
    }
    if ((this.deleteAnimationHelper == null) || (this.mainHandler == null)) {
      deleteData(card);
    } else {
      this.mainHandler.post(new Runnable()
      {
        public void run()
        {
          // A card that is no longer in the adapter is not animated.
          if (!FriendFeedsRecyclerViewHolder.this.adapter.hasIndex(card.clientCardId)) {
            SocialLogger.error("tm", "动态 nDelWithAnimation hasIndex false");
          }
          else
          {
            // Runs before the animation while the card is still counted, so removing the last card
            // sets the empty state in advance.
            FriendFeedsRecyclerViewHolder.this.refreshEmptyStateIfSingle();
            FriendFeedsRecyclerViewHolder.this.deleteAnimationHelper.startDeleteOperation(FriendFeedsRecyclerViewHolder.this.listView, FriendFeedsRecyclerViewHolder.this.adapter, card, new RecyclerViewItemDeleteAnimationHelper.DeleteAnimationEndCallback()
            {
              public void onDeleteAnimationDone(final BaseCard card)
              {
                SocialLogger.info("tm", "删除页面item移除");
                // If the list is scrolling when the animation ends, the removal waits in
                // pendingTasks.
                Runnable runnable = new Runnable()
                {
                  public void run()
                  {
                    FriendFeedsRecyclerViewHolder.this.adapter.animationDeleteCard(card);
                    if (FriendFeedsRecyclerViewHolder.this.adapter.isAdapterEmpty())
                    {
                      // With no cards left, the selection moves past the headers and footers; for
                      // example, 5 headers and 1 footer select position 6.
                      FriendFeedsRecyclerViewHolder.this.listView.setSelection(FriendFeedsRecyclerViewHolder.this.listView.getHeaderCount() + FriendFeedsRecyclerViewHolder.this.listView.getFooterCount());
                      
                      FriendFeedsRecyclerViewHolder.this.viewHelper.updateLoadState(11, FriendFeedsRecyclerViewHolder.this.hasMore);
                    }
                    // The failure-header refresh queries the store, so it runs on the executor
                    // rather than the main thread.
                    FriendFeedsRecyclerViewHolder.this.executor.execute(new Runnable()
                    {
                      public void run()
                      {
                        FriendFeedsRecyclerViewHolder.this.refreshSendFailHeader();
                      }
                    });
                    // Drops the cached view built for this card.
                    FriendFeedsRecyclerViewHolder.this.cardWidgetService.clearCacheCardView(FriendFeedsRecyclerViewHolder.this.activity, card.getUniqueId());
                  }
                };
                if ((FriendFeedsRecyclerViewHolder.this.listView == null) || (FriendFeedsRecyclerViewHolder.this.listView.getScrollState() != 0)) {
                  FriendFeedsRecyclerViewHolder.this.pendingTasks.offer(runnable);
                } else {
                  runnable.run();
                }
              }
            });
          }
        }
      });
    }
  }
  
  /**
   * Wires the list: finds services, builds headers and the adapter, registers observers, then
   * posts the initial type 0 load. Until this runs, the adapter, view helper and executor are
   * null.
   */
  public final void initListView(BosomPullRefreshRecyclerView pullToRefreshListView)
  {
    SocialLogger.info("tm", "动态列表 初始化 initListView this " + this + " listview " + pullToRefreshListView);
    
    this.hasMore = false;
    this.listView = pullToRefreshListView;
    this.userInfo = BaseHelperUtil.obtainUserInfo();
    
    this.deleteAnimationHelper = new RecyclerViewItemDeleteAnimationHelper(this.mainHandler);
    
    MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
    this.cardWidgetService = ((CardWidgetService)context.findServiceByInterface(CardWidgetService.class.getName()));
    this.homeCardDBService = ((HomeCardDBService)context.findServiceByInterface(HomeCardDBService.class.getName()));
    this.imageService = ((MultimediaImageService)context.findServiceByInterface(MultimediaImageService.class.getName()));
    this.publishService = ((SocialSdkTimelinePublishService)context.findServiceByInterface(SocialSdkTimelinePublishService.class.getName()));
    
    TaskScheduleService takScheduleService = (TaskScheduleService)context.findServiceByInterface(TaskScheduleService.class.getName());
    // URGENT executor for runManualOperation work and for rethrown RPC exceptions.
    this.executor = takScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    
    FeedsCardDataChangedListenerOp op = new FeedsCardDataChangedListenerOp(getCardDBService());
    Map<String, String> hashMap = new HashMap();
    hashMap.put("from", "timeline");
    hashMap.put("tUpgrade", "upgrade");
    
    this.pubConfigHelper = new FeedsPubConfigHelper();
    
    // Fills contactService, which the next line reads to choose the tab layout.
    getContactService();
    boolean newFriendTab = this.contactService.isNewFriendTab();
    
    // The view helper gets this holder and the new-friend-tab flag; the header and footer views
    // built below are stored on it.
    this.viewHelper = new FeedsRecyclerViewHelper(this, this.listView, this.activity, this.imageService, this.cardWidgetService, newFriendTab);
    // header containers and footer of the list
    this.viewHelper.messageClickListener = this.messageClickListener;
    this.viewHelper.pubFailClickListener = this.pubFailClickListener;
    this.viewHelper.unreadHeaderLayout = new APLinearLayout(this.viewHelper.context);
    this.viewHelper.pubFailHeaderLayout = new APLinearLayout(this.viewHelper.context);
    View fixedHeader = new View(this.viewHelper.context);
    // -1 is MATCH_PARENT, so the fixed header is a full-width view one pixel high.
    fixedHeader.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
    this.viewHelper.recyclerView.setFixedHeaderView(fixedHeader);
    // Headers are added in the order unread, publish failure, loading, tip and bottom, which fixes
    // their order above the cards.
    this.viewHelper.recyclerView.addHeaderView(this.viewHelper.unreadHeaderLayout);
    this.viewHelper.recyclerView.addHeaderView(this.viewHelper.pubFailHeaderLayout);
    this.viewHelper.loadingHeaderLayout = new APLinearLayout(this.viewHelper.context);
    this.viewHelper.tipHeaderLayout = new APLinearLayout(this.viewHelper.context);
    this.viewHelper.bottomHeaderLayout = new APLinearLayout(this.viewHelper.context);
    this.viewHelper.setLoadingType("unknownLoading");
    this.viewHelper.recyclerView.addHeaderView(this.viewHelper.loadingHeaderLayout);
    this.viewHelper.recyclerView.addHeaderView(this.viewHelper.tipHeaderLayout);
    this.viewHelper.recyclerView.addHeaderView(this.viewHelper.bottomHeaderLayout);
    this.viewHelper.footerHeight = this.viewHelper.context.getResources().getDimensionPixelSize(R.dimen.listview_footer_height_normal);
    this.viewHelper.footerView = new APView(this.viewHelper.context);
    // The footer starts 0 pixels high; updateFooterView sizes it afterwards.
    this.viewHelper.footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, 0));
    this.viewHelper.updateFooterView();
    this.viewHelper.recyclerView.addFooterView(this.viewHelper.footerView);
    this.viewHelper.recyclerView.setLoadMoreFooter(new CardListLoadMoreView());
    
    // The adapter shares the menu router, the account map through relationProcessor, the delete
    // animation helper and the "timeline" source.
    this.adapter = new RecyclerCardAdapter(this.activity, this.adapterLogger, this.cardWidgetService, this.menuRouter, op, this.relationProcessor, this.cardEvent, this.deleteAnimationHelper, "timeline");
    
    this.listView.setAdapter(this.adapter);
    this.listView.setRefreshListener(this.refreshListener);
    this.listView.setOnLoadMoreListener(this.loadMoreListener);
    
    // Created after the adapter because it takes the adapter as its argument.
    this.friendLogUtil = new NewFeedsFriendLogUtil(this.adapter);
    // Gives the menu router the same store service that the loads use.
    this.menuRouter.cardDBService = getCardDBService();
    SocialLogger.info("tm", "动态列表 启动 startLoad " + this);
    this.notificationService = ((DataSetNotificationService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName()));
    this.notificationService.registerContentObserver(Uri.parse("content://socialcarddb/friend_feed"), true, this.feedObserver);
    this.notificationService.registerContentObserver(Uri.parse("content://homecarddb/remind/LFC"), true, this.unreadObserver);
    this.notificationService.unregisterContentObserver(this.userInfoObserver);
    this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"), true, this.userInfoObserver);
    
    this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_sync_praise"), true, this.praiseObserver);
    
    this.pubConfigHelper.loadConfig();
    
    // The user id given to the list comes from this second lookup; a null user leaves it unset.
    this.userInfo = BaseHelperUtil.obtainUserInfo();
    if (this.userInfo != null) {
      this.listView.setUserId(this.userInfo.getUserId());
    }
    // The first load is posted only now, after the adapter, view helper and observers exist.
    operateData(0, true);
  }
  
  private DataSetNotificationService notificationService;
  /**
   * Reads the change kind from the fourth path segment: "1" inserts, "2" deletes only when the
   * second segment is non-empty, and "3" updates. Example: segments [x, y, z, "2"] run code 11
   * with the payload. A URI with fewer than four segments is ignored.
   */
  protected DataContentObserver feedObserver = new DataContentObserver()
  {
    public final void onChanged(Uri uri, boolean selfChange, Object object)
    {
      List<String> segments = uri.getPathSegments();
      if ((segments == null) || (segments.size() < 4)) {
        return;
      }
      String type = segments.get(3);
      if (TextUtils.equals("1", type)) {
        runManualOperation(10, object);
      } else if ((TextUtils.equals("2", type)) && (!TextUtils.isEmpty((CharSequence)segments.get(1)))) {
        runManualOperation(11, object);
      } else if (TextUtils.equals("3", type)) {
        runManualOperation(12, object);
      }
    }
  };
  /**
   * Every account change becomes code 9 and is merged on the executor.
   */
  private final DataContentObserver userInfoObserver = new DataContentObserver()
  {
    public final void onChanged(Uri uri, boolean selfChange, Object object)
    {
      SocialLogger.info("tm", "mAllUserInfoObserver onChanged " + uri);
      runManualOperation(9, object);
    }
  };
  
  /**
   * Merges praise payloads on the observer's own calling thread rather than the executor; a null
   * payload is dropped.
   */
  protected DataContentObserver praiseObserver = new DataContentObserver()
  {
    public final void onChanged(Uri uri, boolean selfChange, Object object)
    {
      SocialLogger.info("tm", "SyncPraiseObserver " + uri);
      if (object != null) {
        FriendFeedsRecyclerViewHolder.this.refreshUserAccount(object);
      }
    }
  };
  /**
   * Whether more pages exist; each successful load sets it, and it is handed to load-state
   * updates.
   */
  public boolean hasMore = false;
  /**
   * User ids seen in loaded cards; refreshUserAccount copies the set under its lock to filter
   * notifications.
   */
  public final HashSet<String> allUserIds = new HashSet();
  /**
   * Shared with the adapter through relationProcessor; only a successful pull refresh clears it.
   */
  public final Map<String, ContactAccount> accountMap = new HashMap();
  
  /**
   * Merges contact accounts. A Map payload is merged directly. A NotifyContainer names changed
   * users, who are narrowed to the ones known here and then queried. Example: known ids {a, b},
   * current user c, notified {b, d}: the filter becomes {b} and only b is queried. A notification
   * of {d} alone logs that there is no overlap and stops.
   */
  private synchronized void refreshUserAccount(final Object obj)
  {
    SocialLogger.info("tm", "refreshUserAccount mAccountMap size " + this.accountMap.size());
    try
    {
      if ((obj instanceof Map))
      {
        ContactCardHelper.mergeAccountMap(this.accountMap, (Map)obj);
        ContactCardHelper.addAllUids(this.allUserIds, (Map)obj);
      }
      else if ((obj instanceof NotifyContainer))
      {
        SocialSdkContactService contactService = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        if (contactService != null)
        {
          HashSet<String> cacheUserId;
          synchronized (this.allUserIds)
          {
            // The intersection below works on this snapshot rather than on the shared set.
            cacheUserId = new HashSet<String>(this.allUserIds);
          }
          SocialLogger.info("tm", "mAllUserIds size " + this.allUserIds.size());
          
          HashSet<String> filterSet = ((NotifyContainer)obj).getUserIds();
          if (this.userInfo != null) {
            cacheUserId.add(this.userInfo.getUserId());
          }
          filterSet.retainAll(cacheUserId);
          if (filterSet.isEmpty()) {
            SocialLogger.error("tm", "refreshUserAccount 合并无交集");
          } else {
            // An empty or null reply returns before the adapter is touched.
            Map<String, ContactAccount> accountMap = contactService.queryExistingAccounts(filterSet == null ? cacheUserId : filterSet, true);
            if ((accountMap == null) || (accountMap.isEmpty())) {
              return;
            }
            ContactCardHelper.mergeAccountMap(this.accountMap, accountMap);
            Runnable acountRefreshTask = new Runnable(){
              public void run()
              {
                if (FriendFeedsRecyclerViewHolder.this.listView == null || FriendFeedsRecyclerViewHolder.this.listView.getScrollState() != 0)
                {
                  FriendFeedsRecyclerViewHolder.this.pendingTasks.offer(this);
                  return;
                }
                FriendFeedsRecyclerViewHolder.this.adapter.refreshAccount();
              }
            };
            // The account refresh runs on the main thread and waits in pendingTasks while the list
            // scrolls.
            this.mainHandler.post(acountRefreshTask);
            this.userInfo = BaseHelperUtil.obtainUserInfo();
          }
        }
      }
      else
      {
        SocialLogger.error("tm", "refreshUserAccount obj " + obj);
      }
    }
    catch (Exception e)
    {
      SocialLogger.error("tm", e);
    }
  }
  
  /**
   * Id of the last loaded card, sent as the cursor for the next page; updateLastFeedId writes it
   * under the holder's lock.
   */
  private String lastFeedId;
  // UI updates deferred while the list is scrolling
  public Queue<Runnable> pendingTasks = new LinkedList();
  /**
   * Shared recorder; each load type brackets its work with recordStart and recordEnd.
   */
  private PerformanceRecorder performanceRecorder = PerformanceRecorder.getInstance();
  /**
   * Starts another app by its id, with a bundle asking it to clear messages for the same "LFC"
   * scene code that refreshUnreadHeader counts.
   */
  protected View.OnClickListener messageClickListener = new View.OnClickListener()
  {
    public final void onClick(View view)
    {
      Bundle bundle = new Bundle();
      bundle.putString("actionType", "clear_message");
      bundle.putString("target", "remindMessageList");
      bundle.putString("sceneCode", "LFC");
      AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000286", bundle);
    }
    
  };
  /**
   * Synchronized on the holder, the same lock as refreshUserAccount and the refresh merge.
   */
  private synchronized void updateLastFeedId(List<BaseCard> list)
  {
    this.lastFeedId = FeedsRecyclerViewHelper.getLastFeedId(list);
  }
  
  /**
   * Type "3" rebuilds the unread header from the stored count; "2" hides it.
   */
  protected DataContentObserver unreadObserver = new DataContentObserver()
  {
    public final void onChanged(Uri uri, boolean selfChange, Object object)
    {
      SocialLogger.info("tm", "动态列表 未读回调 " + uri + " " + this);
      List<String> segments = uri.getPathSegments();
      if ((segments == null) || (segments.size() < 4)) {
        return;
      }
      String type = segments.get(3);
      if (TextUtils.equals("3", type)) {
        FriendFeedsRecyclerViewHolder.this.refreshUnreadHeader(false);
      } else if (TextUtils.equals("2", type)) {
        FriendFeedsRecyclerViewHolder.this.refreshUnreadHeader(true);
      }
    }
  };
  /**
   * A pull refresh posts type 2 and treats a missing adapter as empty.
   */
  public BosomPullRefreshRecyclerView.RefreshListener refreshListener = new BosomPullRefreshRecyclerView.RefreshListener()
  {
    public final void onLoadingFinished()
    {
    }
    
    public final void onRefresh()
    {
      SocialLogger.info("tm", "动态 onRefresh");
      FriendFeedsRecyclerViewHolder.this.operateData(2, FriendFeedsRecyclerViewHolder.this.adapter != null ? FriendFeedsRecyclerViewHolder.this.adapter.isAdapterEmpty() : true);
    }
  };
  /**
   * Sets state 13 for an empty list or 1 otherwise, then posts the type 5 page load.
   */
  private BosomPullRefreshRecyclerView.RequestLoadMoreListener loadMoreListener = new BosomPullRefreshRecyclerView.RequestLoadMoreListener()
  {
    public final void onLoadMoreRequested()
    {
      FriendFeedsRecyclerViewHolder.this.setViewState(FriendFeedsRecyclerViewHolder.this.adapter.isAdapterEmpty() ? 13 : 1);
      FriendFeedsRecyclerViewHolder.this.operateData(5, FriendFeedsRecyclerViewHolder.this.adapter != null ? FriendFeedsRecyclerViewHolder.this.adapter.isAdapterEmpty() : true);
    }
    
  };
  /**
   * Returns the live accountMap, so later merges reach the cards without another hand-off.
   */
  private final RelationProcessor relationProcessor = new RelationProcessor()
  {
    
    public Map<String, ContactAccount> getRelationMap()
    {
      return FriendFeedsRecyclerViewHolder.this.accountMap;
    }
  };
  
  final private IAdapterLogger adapterLogger = new IAdapterLogger()
  {
    
    public void showView(int pos, View view)
    {
      
    }
    
    // Records each bound card's client id for the log helper, which flushes them before reloads;
    // cards without a card id are skipped.
    public void bindData(int position, BaseCardModelWrapper<BaseCard> wrapper)
    {
      if ((wrapper == null) || (wrapper.cardData == null) || (FriendFeedsRecyclerViewHolder.this.friendLogUtil == null) || (TextUtils.isEmpty(wrapper.cardData.cardId))) {
        return;
      }
      FriendFeedsRecyclerViewHolder.this.friendLogUtil.addPendingKey(wrapper.cardData.clientCardId);
    }
  };
  

  private FeedsCardEvent cardEvent = new FeedsCardEvent();
  
  
  /**
   * Runs a load on the background handler thread. Type 0 refreshes both headers and, when no
   * cached cards were handed over, clears the unread mark, starts the list's refresh and loads
   * local then network data. Type 2 pulls fresh data, 5 loads the next page and 13 takes cards
   * cached by the store. Any other type does nothing.
   */
  public final void operateData(final int type, final boolean recyclerListEmpty)
  {
    final long start = System.currentTimeMillis();
    SocialLogger.info("tm", "动态 operationData " + type + " " + this);
    Handler handler = this.handlerThread.getHandler();
    // If the thread's handler is gone, a new thread is started once; if that still gives no
    // handler, the request is dropped.
    if (handler == null)
    {
      SocialLogger.info("tm", "动态 operationData handler为null 尝试重新创建 ");
      initHandlerThread();
      handler = this.handlerThread.getHandler();
      if (handler == null)
      {
        SocialLogger.info("tm", "动态 operationData handler为null 尝试重新创建 失败");
        return;
      }
    }
    handler.post(new Runnable()
    {
      public void run()
      {
        try
        {
          // An uncaught throwable on this thread is then only logged.
          Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
              public void uncaughtException(Thread thread, Throwable ex)
              {
                SocialLogger.error("tm", " uncaughtException " + ex);
              }
            });
          
          // Logs how long the post took to reach this thread.
          SocialLogger.error("tm", " operationData 切换线程时间 " + (System.currentTimeMillis() - start));
          switch (type)
          {
          case 0: 
            refreshSendFailHeader();
            refreshUnreadHeader(false);
            
            if ((cachedFeedsData == null) || (cachedFeedsData.baseCardList == null) || (cachedFeedsData.baseCardList.isEmpty()))
            {
              getTimeLineService().clearFeedSessionMsgMark(1);
              SocialLogger.error("tm", " operationData INIT_LOCAL 未读取到内存数据");
              
              mainHandler.post(new Runnable()
              {
                public void run()
                {
                  listView.startRefresh(false);
                }
              });
              loadInitDataLocal();
            }
            break;
          case 5: 
            loadMoreData(recyclerListEmpty);
            
            break;
          case 2: 
            loadRefreshData(recyclerListEmpty);
            break;
          case 13: 
            // The store's cached data is taken and then cleared from the store.
            cachedFeedsData = getCardDBService().getCachedFriendFeedData();
            getCardDBService().clearFriendFeedCache();
            if ((cachedFeedsData == null) || (cachedFeedsData.baseCardList == null) || (cachedFeedsData.baseCardList.isEmpty()))
            {
              break;
            }
            SocialLogger.error("tm", " operationData INIT_PRE_LOCAL 读取到内存");
            // With a red point pending, the cached cards are dropped, so the next type 0 call
            // loads from the store and network instead.
            if (hasRedPoint()) {
              cachedFeedsData = null;
            } else {
              updateMainViewFromCache(1);
            }
            break;
          default:
            break;
          }
        }
        catch (Exception e)
        {
          handleException(e);
        }
      }
    });
  }
  
  /**
   * Pull refresh on the handler thread. It flushes pending logs and fetches with "pull"; on
   * success it clears the unread mark, updates hasMore, rebuilds the card cache and header, then
   * posts the result as type 2.
   */
  private void loadRefreshData(final boolean recyclerListEmpty)
  {
    if (this.friendLogUtil != null) {
      this.friendLogUtil.flushPendingLogs();
    }
    this.performanceRecorder.recordStart(2);
    FriendFeedsData data = getCardDBService().saveAndGetFrindFeedsList("pull", "");
    if ((data.e instanceof RpcException))
    {
      // Example: a failed pull with cards on screen posts state 7, and one with no cards posts
      // state 5; the timing ends as failed.
      postViewState(!recyclerListEmpty ? 7 : 5);
      handleException(data.e);
      this.performanceRecorder.recordEnd(2, false);
    }
    else
    {
      if (data.isRpcSucess())
      {
        getTimeLineService().clearFeedSessionMsgMark(1);
        
        this.hasMore = data.hasMore;
        cacheCards(data, true);
        refreshHeader(data.containsFaiedCard());
      }
      refreshListInUiThread(data, 2);
      SocialLogger.info("tm", "动态列表 loadRefreshData end loadRefreshData ＝" + (data.baseCardList == null ? "list null" : Integer.valueOf(data.baseCardList.size())));
    }
  }
  
  private SocialSdkTimeLineService getTimeLineService()
  {
    if (this.timeLineService == null) {
      this.timeLineService = ((SocialSdkTimeLineService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkTimeLineService.class.getName()));
    }
    return this.timeLineService;
  }
  
  /**
   * Handles type 0: merges accounts and ids, moves the page cursor and replaces the adapter's
   * cards; state 8 is set only when cards remain. Returns whether a non-empty account map was
   * merged.
   */
  private boolean applyFeedsData(FriendFeedsData data)
  {
    boolean mapChanged = false;
    if ((data.accountMap != null) && (!data.accountMap.isEmpty()))
    {
      ContactCardHelper.mergeAccountMap(this.accountMap, data.accountMap);
      mapChanged = true;
    }
    // false is passed here and in the load-more path; the init, refresh and cache paths pass true.
    ContactCardHelper.addAllUids(this.allUserIds, data.allAccountSet, false);
    
    updateLastFeedId(data.baseCardList);
    this.adapter.rebuild(data.baseCardList);
    
    if (!this.adapter.isAdapterEmpty()) {
      setViewState(8);
    }
    return mapChanged;
  }
  
  /**
   * Posts the handed-over cache to the UI thread, where processLastTimeData applies it. It returns
   * early with a log when the cache, list or adapter is missing; cacheFrom is only logged.
   */
  public final void updateMainViewFromCache(int cacheFrom)
  {
    SocialLogger.error("tm", "firstUpdateMainView cache from " + cacheFrom);
    if (this.cachedFeedsData == null)
    {
      SocialLogger.error("tm", "firstUpdateMainView cache null");
      return;
    }
    if ((this.listView == null) || (this.adapter == null))
    {
      SocialLogger.error("tm", "firstUpdateMainView listview || adapter null");
      return;
    }
    final Runnable updateCacheDataTask = new Runnable()
    {
      public void run()
      {
        // Like the other UI tasks it waits while scrolling, and it does nothing once the activity
        // is finishing.
        if ((FriendFeedsRecyclerViewHolder.this.listView == null) || (FriendFeedsRecyclerViewHolder.this.listView.getScrollState() != 0))
        {
          FriendFeedsRecyclerViewHolder.this.pendingTasks.offer(this);
          return;
        }
        if (FriendFeedsRecyclerViewHolder.this.activity.isFinishing())
        {
          SocialLogger.error("tm", "activity isFinishing ");
          return;
        }
        if (FriendFeedsRecyclerViewHolder.this.viewHelper != null) {
          FriendFeedsRecyclerViewHolder.this.processLastTimeData(FriendFeedsRecyclerViewHolder.this.cachedFeedsData);
        }
      }
    };
    this.activity.runOnUiThread(updateCacheDataTask);
    SocialLogger.error("tm", "firstUpdateMainView end");
  }
  
  /**
   * Requests 20 cards after lastFeedId. Success updates hasMore and adds cached views without
   * clearing the old ones, and the result is posted as type 5.
   */
  private void loadMoreData(boolean recyclerListEmpty)
  {
    SocialLogger.info("tm", "动态列表 loadMoreData lastfeedId＝ " + this.lastFeedId);
    this.performanceRecorder.recordStart(5);
    FriendFeedsData cardsData = getCardDBService().getFriendFeedsNextPage(20, this.lastFeedId);
    if ((cardsData.e instanceof RpcException))
    {
      // On an RPC failure the state is 10 with cards shown and 9 without.
      postViewState(!recyclerListEmpty ? 10 : 9);
      handleException(cardsData.e);
      this.performanceRecorder.recordEnd(5, false);
    }
    else
    {
      if (cardsData.isRpcSucess())
      {
        this.hasMore = cardsData.hasMore;
        cacheCards(cardsData, false);
      }
      refreshListInUiThread(cardsData, 5);
      SocialLogger.info("tm", "动态列表 loadMoreData ＝ " + (cardsData.baseCardList == null ? "list null" : Integer.valueOf(cardsData.baseCardList.size())));
    }
  }
  
  /**
   * Lets background threads set a load state without touching the view helper off the main thread.
   */
  private void postViewState(final int state)
  {
    this.mainHandler.post(new Runnable()
    {
      public void run()
      {
        FriendFeedsRecyclerViewHolder.this.setViewState(state);
      }
    });
  }
  
  /**
   * Posting at the front makes this task run before anything already queued on the main thread.
   */
  private void refreshListAtFront(FriendFeedsData data, int type)
  {
    SocialLogger.info("tm", "动态列表 refreshListInUiThreadAtFrontOfQueue");
    this.mainHandler.postAtFrontOfQueue(new FeedsDataRefreshTask(data, type));
  }
  
  /**
   * Prepares reusable card views. With true, clearCacheCardView is first called with a null id
   * before a full reload; load more passes false and skips that. Only cards that the widget
   * service accepts for "timeline" are prepared.
   */
  private void cacheCards(FriendFeedsData data, boolean supFlag)
  {
    if (supFlag) {
      this.cardWidgetService.clearCacheCardView(this.activity, null);
    }
    List<BaseCardModelWrapper<BaseCard>> wrappers = new ArrayList();
    if (data != null) {
      for (BaseCard card : data.baseCardList)
      {
        BaseCardModelWrapper<BaseCard> wrapper = this.cardWidgetService.canCardBeCached("timeline", card);
        if (wrapper != null) {
          wrappers.add(wrapper);
        }
      }
    }
    if (!wrappers.isEmpty())
    {
      Bundle extra = new Bundle();
      extra.putString("from", "timeline");
      this.cardWidgetService.createCacheCardView(this.activity, wrappers, this.menuRouter, this.relationProcessor, extra);
    }
  }
  
  /**
   * A normal post, so the task runs after work already queued on the main thread.
   */
  private void refreshListInUiThread(FriendFeedsData data, int type)
  {
    SocialLogger.info("tm", "动态列表 refreshListInUiThread");
    this.mainHandler.post(new FeedsDataRefreshTask(data, type));
  }
  
  /**
   * Removes several cards on the main thread once the list is idle and drops their cached views.
   */
  private void deleteCards(final List<BaseCard> cards, final boolean isPositive)
  {
    Runnable targetTask = new Runnable()
    {
      public void run()
      {
        if ((FriendFeedsRecyclerViewHolder.this.listView == null) || (FriendFeedsRecyclerViewHolder.this.listView.getScrollState() != 0))
        {
          FriendFeedsRecyclerViewHolder.this.pendingTasks.offer(this);
        }
        else
        {
          FriendFeedsRecyclerViewHolder.this.refreshEmptyStateIfSingle();
          FriendFeedsRecyclerViewHolder.this.adapter.deleteCard(cards);
          if (FriendFeedsRecyclerViewHolder.this.adapter.isAdapterEmpty()) {
            // This gives hasMore when isPositive is true and false otherwise. Example: ignoring
            // failed posts passes false, so an emptied list reports hasMore false.
            FriendFeedsRecyclerViewHolder.this.viewHelper.updateLoadState(11, isPositive ? FriendFeedsRecyclerViewHolder.this.hasMore : isPositive);
          }
          for (BaseCard card : cards) {
            FriendFeedsRecyclerViewHolder.this.cardWidgetService.clearCacheCardView(FriendFeedsRecyclerViewHolder.this.activity, card.getUniqueId());
          }
        }
      }
    };
    this.mainHandler.post(targetTask);
  }
  
  /**
   * Accepts one BaseCard, or a non-empty list whose first element is a BaseCard; any other payload
   * is logged and ignored. Pending logs are flushed and the failure header refreshed first.
   */
  private void deleteData(final Object object)
  {
    if (object == null)
    {
      SocialLogger.error("tm", "动态列表 删除列表数据错误object == null");
      return;
    }
    if (this.friendLogUtil != null) {
      this.friendLogUtil.flushPendingLogs();
    }
    refreshSendFailHeader();
    if ((object instanceof BaseCard))
    {
      final BaseCard targetCard = (BaseCard)object;
      Runnable targetTask = new Runnable()
      {
        public void run()
        {
          if ((FriendFeedsRecyclerViewHolder.this.listView == null) || (FriendFeedsRecyclerViewHolder.this.listView.getScrollState() != 0))
          {
            FriendFeedsRecyclerViewHolder.this.pendingTasks.offer(this);
          }
          else
          {
            FriendFeedsRecyclerViewHolder.this.refreshEmptyStateIfSingle();
            FriendFeedsRecyclerViewHolder.this.adapter.deleteCard(targetCard);
            if (FriendFeedsRecyclerViewHolder.this.adapter.isAdapterEmpty()) {
              FriendFeedsRecyclerViewHolder.this.viewHelper.updateLoadState(11, FriendFeedsRecyclerViewHolder.this.hasMore);
            }
            FriendFeedsRecyclerViewHolder.this.cardWidgetService.clearCacheCardView(FriendFeedsRecyclerViewHolder.this.activity, targetCard.getUniqueId());
          }
        }
      };
      this.mainHandler.post(targetTask);
    }
    else if (((object instanceof List)) && (!((List)object).isEmpty()) && ((((List)object).get(0) instanceof BaseCard)))
    {
      final List<BaseCard> list = (List)object;
      deleteCards(list, true);
    }
    else
    {
      SocialLogger.info("tm", "动态列表 删除列表数据类型错误");
    }
  }
  
  /**
   * Replaces changed cards in place. Member cards are swapped inside their group's sub-list at the
   * same index, and other cards go to the adapter in one updateCard call. Example: a member found
   * at index 2 of group g's sub-list replaces that entry. A member whose group is not in the
   * adapter, or that no sub-list entry equals, is skipped.
   */
  private void updateCardList(List<BaseCard> changedCardList)
  {
    if ((changedCardList == null) || (changedCardList.isEmpty()))
    {
      SocialLogger.error("tm", "动态列表 刷新列表数据 参数错误");
      return;
    }
    List<BaseCard> updatedCardList = null;
    BaseCard modifiedCard = null;
    for (BaseCard card:changedCardList)
    {
      if (card.isMemberCard())
      {
        // member cards are replaced inside their group card
        modifiedCard = this.adapter.queryCardByKey(card.groupId);
        if (modifiedCard == null)
        {
          continue;
        }
        List<BaseCard> subCardList = modifiedCard.getSubCardList();
        if ((subCardList != null) && (!subCardList.isEmpty()))
        {
          // indexOf uses equals, so the new version must compare equal to the entry it replaces.
          int pos = subCardList.indexOf(card);
          if (pos >= 0)
          {
            subCardList.remove(pos);
            subCardList.add(pos, card);
          }
        }
      }
      else
      {
        if (updatedCardList == null) {
          updatedCardList = new ArrayList();
        }
        updatedCardList.add(card);
      }
    }
    if (updatedCardList != null) {
      this.adapter.updateCard(updatedCardList);
    }
  }
  
  /**
   * Shows or hides the failure header from a known flag; the text is read from the publish config
   * only when the header is shown.
   */
  private void refreshHeader(final boolean haveFailFeed)
  {
    SocialLogger.info("tm", "refreshHeader 动态列表 发送失败header isHaveFail = " + haveFailFeed);
    Runnable targetTask = new Runnable()
    {
      public void run()
      {
        FriendFeedsRecyclerViewHolder.this.viewHelper.updatePubFailView(haveFailFeed, haveFailFeed ? FriendFeedsRecyclerViewHolder.this.pubConfigHelper.getPublishFailText() : "");
      }
    };
    
    this.mainHandler.post(targetTask);
  }
  
  /**
   * Queries all failed posts on the calling thread, then updates the header on the main thread. It
   * returns early when the list or the store service is missing.
   */
  final void refreshSendFailHeader()
  {
    if ((this.listView == null) || (getCardDBService() == null))
    {
      SocialLogger.error("tm", "refreshHeader 动态列表发送失败为空");
      return;
    }
    final List<BaseCard> allFailCards = getCardDBService().getAllSendFailFeed();
    Runnable targetTask = new Runnable()
    {
      public void run()
      {
        if ((allFailCards == null) || (allFailCards.isEmpty()))
        {
          SocialLogger.info("tm", "refreshHeader 动态列表 发送失败header 不存在");
          FriendFeedsRecyclerViewHolder.this.viewHelper.updatePubFailView(false, "");
        }
        else
        {
          SocialLogger.info("tm", "refreshHeader 动态列表 发送失败header 存在");
          FriendFeedsRecyclerViewHolder.this.viewHelper.updatePubFailView(true, FriendFeedsRecyclerViewHolder.this.pubConfigHelper.getPublishFailText());
        }
      }
    };
    this.mainHandler.post(targetTask);
  }
  
  /**
   * Handles type 2. A successful reply clears accountMap under the holder's lock, then merges the
   * new accounts and ids, moves the cursor and replaces the cards; the state is 3 if cards remain,
   * else 4. A failed reply keeps the current cards and only sets 3 or 4.
   */
  private boolean processRefreshData(FriendFeedsData result)
  {
    boolean mapChanged = false;
    if (result.isRpcSucess())
    {
      SocialLogger.info("tm", "动态列表 refresh rpc new size = " + (result.baseCardList != null ? result.baseCardList.size() : 0) + " mapSize = " + (result.accountMap == null ? "-1" : Integer.valueOf(result.accountMap.size())));
      
      synchronized (this)
      {
        this.accountMap.clear();
        if ((result.accountMap != null) && (!result.accountMap.isEmpty()))
        {
          ContactCardHelper.mergeAccountMap(this.accountMap, result.accountMap);
          mapChanged = true;
        }
        ContactCardHelper.addAllUids(this.allUserIds, result.allAccountSet, true);
      }
      updateLastFeedId(result.baseCardList);
      
      this.adapter.rebuild(result.baseCardList);
      if (!this.adapter.isAdapterEmpty()) {
        setViewState(3);
      } else {
        setViewState(4);
      }
    }
    else
    {
      SocialLogger.info("tm", "动态列表 refresh rpc fail resultCode " + result.resultCode);
      if (!this.adapter.isAdapterEmpty()) {
        setViewState(3);
      } else {
        setViewState(4);
      }
    }
    return mapChanged;
  }
  
  /**
   * Handles type 1 like a refresh, except that it merges into accountMap without clearing it
   * first.
   */
  private boolean processInitNetData(FriendFeedsData result)
  {
    boolean mapChanged = false;
    int state;
    if (result.isRpcSucess())
    {
      SocialLogger.info("tm", "动态列表 InitNet rpc accountMap " + (result.accountMap == null ? "-1" : Integer.valueOf(result.accountMap.size())));
      if ((result.accountMap != null) && (!result.accountMap.isEmpty()))
      {
        ContactCardHelper.mergeAccountMap(this.accountMap, result.accountMap);
        mapChanged = true;
      }
      ContactCardHelper.addAllUids(this.allUserIds, result.allAccountSet, true);
      updateLastFeedId(result.baseCardList);
      this.adapter.rebuild(result.baseCardList);
      state = (!this.adapter.isAdapterEmpty()) ? 3 : 4;
    }
    else
    {
      SocialLogger.info("tm", "动态列表 InitNet rpc fail resultCode " + result.resultCode);
      if (!this.adapter.isAdapterEmpty()) {
        state = 3;
      } else {
        state = 4;
      }
    }
    setViewState(state);
    return mapChanged;
  }
  
  /**
   * Handles type 5. Example: a page of 20 with 5 already shown adds 15 and sets state 2; a page
   * that is empty or already fully shown sets 10, or 11 if the adapter is empty. On failure, the
   * server memo, if any, is shown as a toast and the state is 10 or 9.
   */
  private boolean processLoadMoreData(FriendFeedsData data)
  {
    boolean map = false;
    if (data.isRpcSucess())
    {
      if ((data.baseCardList != null) && (!data.baseCardList.isEmpty()))
      {
        long start = System.currentTimeMillis();
        // removeAll compares each new card with every shown card by BaseCard equality.
        data.baseCardList.removeAll(this.adapter.queryCard());
        SocialLogger.info("tm", "动态列表 processorLoadMore 去重后 " + data.baseCardList.size() + " time " + (System.currentTimeMillis() - start));
        if (!data.baseCardList.isEmpty())
        {
          if ((data.accountMap != null) && (!data.accountMap.isEmpty()))
          {
            ContactCardHelper.mergeAccountMap(this.accountMap, data.accountMap);
            map = true;
          }
          ContactCardHelper.addAllUids(this.allUserIds, data.allAccountSet, false);
          updateLastFeedId(data.baseCardList);
          this.adapter.addCard(data.baseCardList);
          if (!this.adapter.isAdapterEmpty())
          {
            setViewState(2);
            return map;
          }
        }
      }
      if (this.adapter.isAdapterEmpty()) {
        setViewState(11);
      } else {
        setViewState(10);
      }
    }
    else
    {
      SocialLogger.info("tm", "动态列表 loadMore rpc fail resultCode " + data.resultCode);
      if (!TextUtils.isEmpty(data.memo)) {
        SocialSimpleToast.showToast(this.viewHelper.context, data.memo, 0);
      }
      if (!this.adapter.isAdapterEmpty()) {
        setViewState(10);
      } else {
        setViewState(9);
      }
    }
    return map;
  }
  
  /**
   * Reads the unread count for scene "LFC" on the calling thread. true hides the header. false
   * shows it for a positive count, capped as "999+": 1000 shows "999+", 999 shows 999 and 0 hides
   * it.
   */
  public final void refreshUnreadHeader(boolean flag)
  {
    final long unreadCount = this.homeCardDBService.getUnreadCountBySceneCode("LFC");
    if (flag)
    {
      this.mainHandler.post(new Runnable()
      {
        public void run()
        {
          FriendFeedsRecyclerViewHolder.this.viewHelper.updateUnReadView(false, "");
        }
      });
    }
    else
    {
      SocialLogger.info("tm", "refreshHeaderUnReadView count " + unreadCount);
      if (unreadCount <= 0L)
      {
        this.mainHandler.post(new Runnable()
        {
          public void run()
          {
            FriendFeedsRecyclerViewHolder.this.viewHelper.updateUnReadView(false, "");
          }
        });
      }
      else
      {
        this.mainHandler.post(new Runnable()
        {
          public void run()
          {
            String msg = FriendFeedsRecyclerViewHolder.this.activity.getResources().getString(R.string.have_new_message, new Object[] { unreadCount > 999L ? "999+" : Long.valueOf(unreadCount) });
            FriendFeedsRecyclerViewHolder.this.viewHelper.updateUnReadView(true, msg);
          }
        });
      }
    }
  }
  
  /**
   * Removes the four observers and the config listener added in initListView; the null checks let
   * it run even when initListView never ran.
   */
  public final void unregisterObservers()
  {
    SocialLogger.info("tm", "动态 unRegisterInMessageCenter " + this);
    if (this.notificationService != null)
    {
      this.notificationService.unregisterContentObserver(this.feedObserver);
      this.notificationService.unregisterContentObserver(this.unreadObserver);
      this.notificationService.unregisterContentObserver(this.userInfoObserver);
      this.notificationService.unregisterContentObserver(this.praiseObserver);
    }
    if (this.pubConfigHelper != null) {
      this.pubConfigHelper.unregisterConfigListener();
    }
  }
  
  /**
   * Reset to false when a DoubleClickTimeRecorder runs.
   */
  public boolean clickBlocked = false;
  /**
   * Ignore and retry on the failure header go through runManualOperation as codes 6 and 7.
   */
  protected PubFailHeaderView.HeaderPubFailViewOnClickListener pubFailClickListener = new PubFailHeaderView.HeaderPubFailViewOnClickListener()
  {
    public void onClickIgnore()
    {
      runManualOperation(6, null);
    }
    
    public void onClickRetry()
    {
      runManualOperation(7, null);
    }
  };
  /**
   * Looked up lazily by getCardDBService.
   */
  private SocialCardDBService cardDBService;
  
  /**
   * Names the thread after the activity's hash code and sets priority 6 before starting it.
   */
  private void initHandlerThread()
  {
    this.handlerThread = new AliveHandlerThread("friendfeedslist_" + this.activity.hashCode());
    this.handlerThread.setPriority(6);
    this.handlerThread.start();
  }
  
  private void getContactService()
  {
    if (this.contactService == null) {
      this.contactService = ((SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName()));
    }
  }
  
  /**
   * Called just before one card is removed: with exactly one card counted, the removal empties the
   * list, so state 14 is set in advance.
   */
  private void refreshEmptyStateIfSingle()
  {
    if (this.adapter.getCardTotalCount() == 1) {
      this.viewHelper.updateLoadState(14, this.hasMore);
    }
  }
  
  /**
   * Applies the cache from a type 13 load on the UI thread. It rebuilds cached views, the header,
   * hasMore, accounts, cursor and cards, sets state 15 or 16, then restores the saved scroll
   * position.
   */
  private void processLastTimeData(FriendFeedsData cacheData)
  {
    if (cacheData == null) {
      return;
    }
    cacheCards(cacheData, true);
    refreshHeader(cacheData.containsFaiedCard());
    
    this.hasMore = cacheData.hasMore;
    boolean mapChanged = false;
    SocialLogger.info("tm", "动态列表 processorLoadLastTimeData accountMap " + (cacheData.accountMap == null ? "-1" : Integer.valueOf(cacheData.accountMap.size())));
    if ((cacheData.accountMap != null) && (!cacheData.accountMap.isEmpty()))
    {
      ContactCardHelper.mergeAccountMap(this.accountMap, cacheData.accountMap);
      mapChanged = true;
    }
    ContactCardHelper.addAllUids(this.allUserIds, cacheData.allAccountSet, true);
    updateLastFeedId(cacheData.baseCardList);
    this.adapter.rebuild(cacheData.baseCardList);
    
    if (!this.adapter.isAdapterEmpty()) {
      setViewState(15);
    } else {
      setViewState(16);
    }
    if (mapChanged) {
      this.adapter.refreshAccount();
    }
    Bundle bundle = cacheData.getExtBundle();
    // getInt returns 0 for a missing key, which is never above the header count, so no scroll
    // happens. Example: position 8 with offset 40 and 5 headers scrolls to row 8 offset by 40
    // pixels; position 3 does nothing.
    final int lastTimePos = bundle.getInt("new_lastTimePos");
    final int lastTimeOffset = bundle.getInt("new_lastTimePosOffset");
    if ((this.listView != null) && (lastTimePos > this.listView.getHeaderCount())) {
      // restore the last scroll position
      this.listView.post(new Runnable()
      {
        public void run()
        {
          if (FriendFeedsRecyclerViewHolder.this.viewHelper != null) {
            RecyclerView.LayoutManager layoutManager = FriendFeedsRecyclerViewHolder.this.viewHelper.recyclerView.getLayoutManager();
            if ((layoutManager instanceof LinearLayoutManager)) {
              ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(lastTimePos, lastTimeOffset);
            }
          }
        }
      });
    }
  }
  
  /**
   * Every state set through here carries the current hasMore.
   */
  final void setViewState(int state)
  {
    this.viewHelper.updateLoadState(state, this.hasMore);
  }
  
  /**
   * Card menu handling: operationDispatcher checks the card and forwards the click to the executor
   * as code 8, and onOperationDone removes the card unless the type is "default".
   */
  FeedsCardMenuRouter menuRouter = new FeedsCardMenuRouter()
  {
    
    public final void operationDispatcher(MenuModel menu, BaseCard card)
    {
      if (!FriendFeedsRecyclerViewHolder.this.adapter.hasIndex(card.clientCardId)) {
        SocialLogger.error("tm", "动态点击menu hasIndex false");
      } else {
        // Removing menus set the empty state while the card still counts.
        if (isRemoveType(menu)) {
          FriendFeedsRecyclerViewHolder.this.refreshEmptyStateIfSingle();
        }
        // The reject notice appears once: the preference defaults to true and is written false
        // after the alert.
        if ((TextUtils.equals("reject", menu.type)) && (SocialPreferenceManager.getBoolean(6, "new_regectReadFriendFeeds", true)))
        {
          FriendFeedsRecyclerViewHolder.this.viewHelper.dialogHelper.alert(null, FriendFeedsRecyclerViewHolder.this.activity.getResources().getString(R.string.reject_tips_m1), FriendFeedsRecyclerViewHolder.this.activity.getResources().getString(R.string.i_know), null, null, null, null, Boolean.valueOf(true), Boolean.valueOf(true));
          
          SocialPreferenceManager.putBoolean(6, "new_regectReadFriendFeeds", false);
        }
        FeedsCardMenuRouter.CardMenuOperationData data = new FeedsCardMenuRouter.CardMenuOperationData();
        data.card = card;
        data.menuModel = menu;
        FriendFeedsRecyclerViewHolder.this.runManualOperation(8, data);
      }
    }
    
    public final void onOperationDone(BaseCard card, String type)
    {
      if (!TextUtils.equals(type, "default")) {
        FriendFeedsRecyclerViewHolder.this.onCardMenuDelete(card);
      }
    }
  };
  /**
   * Touches the list, so it has to run on the main thread.
   */
  Runnable scrollToTopTask = new Runnable()
  {
    public void run()
    {
      SocialLogger.info("tm", "jump 2 top pos");
      FriendFeedsRecyclerViewHolder.this.listView.setSelection(0);
      FriendFeedsRecyclerViewHolder.this.listView.startRefresh();
    }
  };
  
  /**
   * Looks the store service up once and reuses it afterwards; refreshSendFailHeader checks the
   * result for null.
   */
  public final SocialCardDBService getCardDBService()
  {
    if (this.cardDBService == null) {
      this.cardDBService = ((SocialCardDBService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialCardDBService.class.getName()));
    }
    return this.cardDBService;
  }
  

}
