/*
 * Backs a group home feed list: a BaseAdapter that draws each row through a card widget service
 * from the split rows of `dataList`, while a parallel LinkedList `cards` holds the loaded cards
 * that remind-count updates search. Reaching the end of the list asks the FeedListHost for more,
 * and the host reports back through onGetMoreFinish, which clears isLoading and sets the footer to
 * load-more, no-more or retry. Card menus and card events are routed to delete, delete-and-block,
 * report, recommend-toggle and share flows; several of these call RPCs and then patch `dataList`
 * and the activity's recommendFeeds and normalFeeds maps. Pushed changes arrive through
 * updateRemindOptions, applyCardUpdates, insertCardAtHead and the contact observer, and each may
 * end in notifyDataSetChanged. That method refreshes the timestamp in listParams and posts the
 * refresh to the list view when called off the main thread.
 */
package com.alipay.mobile.group.view.adapter;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.basement.url.RequestPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.group.GroupResources.LayoutRes2;
import com.alipay.mobile.group.GroupResources.StringRes2;
import com.alipay.mobile.group.proguard.community.CommunityFeedRpc;
import com.alipay.mobile.group.proguard.community.Cmd2;
import com.alipay.mobile.group.proguard.community.GroupWallModel;
import com.alipay.mobile.group.proguard.community.PendingFeeds;
import com.alipay.mobile.group.proguard.community.ShortenUrlSubscriber;
import com.alipay.mobile.group.proguard.community.UpdatedCardSet;
import com.alipay.mobile.group.proguard.presenter.HomePresenter;
import com.alipay.mobile.group.proguard.presenter.ShareResultCallback2;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupCardHelper;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.group.util.ShareUtils2;
import com.alipay.mobile.group.view.activity.GroupHomeActivity;
import com.alipay.mobile.group.view.widget.CardListViewFooter_;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.RefineFeedResp;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class GroupHomeMsgAdapter extends BaseAdapter {
    private static final String TAG = "GroupHomeMsgAdapter";
    /**
     * Host activity whose fields (groupId, joined, communityResp, recommendFeeds, normalFeeds,
     * trackParams, homePresenter) are both read and changed by the adapter, so its state and the
     * adapter's lists must be kept in step by the callers.
     */
    public final GroupHomeActivity activity;
    /**
     * Kept apart from dataList: getCount and getView never read it, but updateRemindOptions only
     * looks here for cards to update. removeCard, removeCardByBizNo and insertCardAtHead edit both
     * collections so the two stay consistent.
     */
    public final LinkedList<BaseCard> cards = new LinkedList<>();
    /**
     * Bound to the main looper so the contact observer can move its card cache reset and list
     * refresh onto the UI thread, whatever thread delivers the change.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The two flags carry state from onScroll, which fires often while the list moves, to
     * onScrollStateChanged, which fires only when the scroll state changes and is where loading
     * really starts.
     */
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private boolean scrolled = false;
        private boolean shouldLoadMore;

        @Override
        public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            scrolled = true;
            // Worked example: firstVisibleItem 8, visibleItemCount 5 and totalItemCount 13 give 13
            // >= 13, so the end is reached. The totalItemCount > 2 test keeps a list with only two
            // or fewer rows from counting as scrolled to the end.
            boolean itemEnd = firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 2;
            boolean hasMore = hasMore();
            // Recomputed on every scroll frame, so it always reflects the latest position when the
            // next state change arrives; a list that scrolled away from the end clears it again.
            shouldLoadMore = hasMore && itemEnd;
            // The no-more footer is shown only when there are rows to display, so an empty feed
            // keeps whatever footer state it had.
            if (itemEnd && !hasMore && getCount() > 0) {
                //没有更多
                ((CardListViewFooter_) footerView).showNoMore(activity.joined);
            }
        }

        @Override
        public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Loading starts on a state change rather than in onScroll, so it fires once per
            // gesture instead of once per frame. isLoading blocks a second request until
            // onGetMoreFinish resets it; on that early return `scrolled` is left set.
            if (scrolled && shouldLoadMore) {
                shouldLoadMore = false;
                if (isLoading) {
                    return;
                }
                // Set before loadMore so that a state change arriving while the host is still
                // fetching returns early above. The flag is cleared only in onGetMoreFinish.
                isLoading = true;
                loadMore();
                scrolled = false;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                shouldLoadMore = false;
                scrolled = false;
            }

            // Only touch scroll and idle change the floating view's alpha; a fling keeps whatever
            // value the touch scroll set until the list comes to rest.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    activity.setFloatAlpha(0.5f);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    activity.setFloatAlpha(1f);
                    break;
            }
        }
    };
    /**
     * Registered with notificationService at the end of the constructor against the contacts
     * content URI. Nothing in this class unregisters it.
     */
    public final ContactChangeObserver contactObserver = new ContactChangeObserver();
    /**
     * 删除并拉黑时记录的待删除Card
     */
    public BaseCard pendingDeleteCard;
    /**
     * 最近一次触发整卡点击事件的Card(评论广告卡除外)
     */
    public BaseCard lastEventCard;
    /**
     * Refers to the same object as footerContainer, typed as View, so calls that need the footer
     * API cast it back to CardListViewFooter_.
     */
    protected View footerView;
    private CardListViewFooter_ footerContainer;
    /**
     * The list this adapter feeds. It also receives the scroll listener, the footer, selection
     * resets and, off the main thread, the posted refresh runnables.
     */
    protected FloridListView listView;
    protected boolean isLoading;
    public GroupCardHelper interactionHelper;
    /**
     * Split rows index the list positions (getCount, getView, getCardModel), while emptiness
     * checks and the "last remaining feed" tests use the source data. Removals and updates go
     * through the source-level calls removeFromSource, updateSourceData and addListHead.
     */
    public SplitDataList<BaseCard> dataList;
    final SocialSdkContactService contactService;
    public final DataSetNotificationService notificationService;
    private final FeedListHost host;
    /**
     * Static, so every adapter instance shares one map of user id to contact account.
     * relationProcessor hands it to the card views, updateRemindOptions adds entries, and
     * ContactChangeObserver edits names in place in existing entries only.
     */
    public static final HashMap<String, ContactAccount> contactAccounts = new HashMap<String, ContactAccount>();
    /**
     * Dispatches a chosen card menu item by menuModel.type; a null model and any type other than
     * the four handled below do nothing.
     */
    private final BaseMenuRouter menuRouter = new BaseMenuRouter() {
        @Override
        public final void operationDispatcher(MenuModel menuModel, final BaseCard baseCard) {
            if (menuModel != null) {
                String type = menuModel.type;
                if ("delete".equals(type)) {
                    // Plain delete from the menu: no forced delete and no order id are passed to
                    // the delete RPC.
                    deleteCard(baseCard, false, null);
                } else if ("delAndBlack".equals(type)) {
                    GroupHomeActivity activity1 = activity;
                    activity1.alert(
                            activity1.getString(StringRes2.del_and_black_title),
                            activity1.getString(StringRes2.del_and_black_msg),
                            activity1.getString(StringRes2.del_and_black_confirm), 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The card is stored before the blacklist page opens; removing
                                    // it from the list is not done here.
                                    pendingDeleteCard = baseCard;
                                    GroupUtil.openBlacklist("card");
                                }
                            }, activity1.getString(StringRes2.cancel), null);
                } else if ("report".equals(type)) {
                    try {
                        // An empty or null creator id becomes an empty string, because
                        // MessageFormat would otherwise write the text "null" into the query.
                        String contactId = baseCard.getFeedExtInfo("feed_creator_user_id");
                        String queryParams = MessageFormat.format("https://securityassistant.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&oppositeUserId={2}&complainContentIdList={3}&complainTargetId={4}&complainType={5}",
                                "QUANZIDONGTAI",
                                "QUANZIDONGTAI",
                                TextUtils.isEmpty(contactId) ? "" : contactId,
                                baseCard.bizNo,
                                activity.groupId,
                                "QUANZIDONGTAI");
                        // Any failure while building or opening the complaint page is logged and
                        // swallowed; the click is tracked below whether or not the page opened.
                        JumpUtil.startH5OrActivty(queryParams);
                    } catch (Throwable e) {
                        LogCatLog.e(TAG, e);
                    }
                    BehaviorTracker.trackClick("a24.b83.c220.d289", activity.groupId);
                } else if ("default".equals(type)) {
                    // Only admins may toggle the recommended state; for anyone else the menu item
                    // returns without any message.
                    if (TextUtils.equals(menuModel.action, "communityRefine")) {
                        final String groupId = activity.groupId;
                        final String bizNo = baseCard.bizNo;
                        final boolean showAlert = activity.communityResp != null && activity.communityResp.admin;
                        if (!showAlert) {
                            return;
                        }
                        // Whether the feed's bizNo is already a key of recommendFeeds picks the
                        // direction: present means un-recommend after a confirm dialog with true
                        // passed to the RPC, absent means recommend at once with false passed.
                        if (activity.recommendFeeds.keySet().contains(bizNo)) {
                            //已推荐
                            activity.alert("", activity.getString(StringRes2.clear_best_prompt), activity.getString(StringRes2.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The RPC runs only after the user confirms; dismissing the
                                    // dialog with cancel leaves both maps and the card unchanged.
                                    CommunityFeedRpc.refineFeed2(
                                            activity, groupId, bizNo, true, 
                                            new RpcCallback2() {
                                                @Override
                                                public final void onFail(Object object) {
                                                    RefineFeedResp refineFeedResp = (RefineFeedResp) object;
                                                    super.onFail(refineFeedResp);
                                                    if (refineFeedResp != null && !TextUtils.isEmpty(refineFeedResp.memo)) {
                                                        // A failure with resultStatus "400" shows a blocking
                                                        // alert with the server memo, any other status a
                                                        // toast; with an empty memo the failure shows
                                                        // nothing beyond what the base onFail does.
                                                        if ("400".equals(refineFeedResp.resultStatus)) {
                                                            activity.alert("", refineFeedResp.memo, "好的", null, null, null);
                                                        } else {
                                                            activity.toast(refineFeedResp.memo, Toast.LENGTH_SHORT);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public final void onSuccess(Object object) {
                                                    RefineFeedResp refineFeedResp = (RefineFeedResp) object;
                                                    try {
                                                        if (refineFeedResp != null && !TextUtils.isEmpty(refineFeedResp.memo)) {
                                                            activity.toast(refineFeedResp.memo, Toast.LENGTH_SHORT);
                                                        }
                                                        if (refineFeedResp != null && refineFeedResp.mockFeed != null) {
                                                            final Feed feed = refineFeedResp.mockFeed;
                                                            // The card is patched only when dataList exists and
                                                            // the returned feed has a non-empty feedId, but the
                                                            // map move after this block still runs whenever
                                                            // mockFeed is non-null.
                                                            if (GroupHomeMsgAdapter.this.dataList != null && feed != null && !TextUtils.isEmpty(feed.feedId)) {
                                                                String feedId = feed.feedId;
                                                                Feed mockFeed = activity.recommendFeeds.get(feedId);
                                                                // The existing recommendFeeds entry is looked up
                                                                // before the move below, so its recommendType and
                                                                // tempData are patched in place. communityResp's
                                                                // cached serialized size is invalidated after that
                                                                // change.
                                                                if (mockFeed != null) {
                                                                    //update Feed's recommendType
                                                                    mockFeed.recommendType = feed.recommendType;
                                                                    mockFeed.tempData = feed.tempData;
                                                                    activity.communityResp.invalidCachedSerializedSize();
                                                                }
                                                                // Linear search over split rows; only the first row
                                                                // whose bizNo matches the feed gets the new template
                                                                // data, and the source is refreshed and the list
                                                                // redrawn before stopping.
                                                                for (int i = 0; i < GroupHomeMsgAdapter.this.dataList.getSplitData().size(); i++) {
                                                                    BaseCard baseCard = GroupHomeMsgAdapter.this.getCardModel(i).cardData;
                                                                    if (TextUtils.equals(feedId, baseCard.bizNo)) {
                                                                        //Update BaseCard's tempData
                                                                        baseCard.updateTemplateData(feed.tempData);
                                                                        GroupHomeMsgAdapter.this.dataList.updateSourceData(baseCard);
                                                                        GroupHomeMsgAdapter.this.notifyDataSetChanged();
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            // Un-recommend moves the feed from recommendFeeds to
                                                            // normalFeeds, storing the response's feed object
                                                            // rather than the one patched above.
                                                            String feedId = refineFeedResp.mockFeed.feedId;
                                                            activity.recommendFeeds.remove(feedId);
                                                            activity.normalFeeds.put(feedId, refineFeedResp.mockFeed);
                                                        }
                                                    } catch (Throwable e) {
                                                        LogCatLog.e(TAG, e);
                                                    }
                                                }
                                            });
                                }
                            }, activity.getString(StringRes2.cancel), null);
                        } else {
                            //未推荐
                            try {
                                // Tracking runs before the recommend RPC; any logging failure is
                                // caught so the RPC is still sent.
                                Behavor behavor = new Behavor();
                                behavor.setSeedID("a24.b1828.c3678.d5588");
                                behavor.setUserCaseID("quanzi88888");
                                behavor.setBehaviourPro("Group");
                                behavor.setParam1(bizNo);
                                behavor.setParam2(groupId);
                                LoggerFactory.getBehavorLogger().click(behavor);
                            } catch (Throwable e) {
                                LogCatUtil.error("TrackIntegrator", e);
                            }
                            CommunityFeedRpc.refineFeed2(
                                    activity, groupId, bizNo, false,
                                    new RpcCallback2() {
                                        @Override
                                        public final void onFail(Object object) {
                                            RefineFeedResp refineFeedResp = (RefineFeedResp) object;
                                            super.onFail(refineFeedResp);
                                            if (refineFeedResp != null && !TextUtils.isEmpty(refineFeedResp.memo)) {
                                                // Same failure handling as the un-recommend path: a
                                                // "400" status gives an alert, other statuses a
                                                // toast, and an empty memo shows nothing.
                                                if ("400".equals(refineFeedResp.resultStatus)) {
                                                    activity.alert("", refineFeedResp.memo, "好的", null, null, null);
                                                } else {
                                                    activity.toast(refineFeedResp.memo, Toast.LENGTH_SHORT);
                                                }
                                            }
                                        }

                                        @Override
                                        public final void onSuccess(Object object) {
                                            RefineFeedResp refineFeedResp = (RefineFeedResp) object;
                                            try {
                                                if (refineFeedResp != null && !TextUtils.isEmpty(refineFeedResp.memo)) {
                                                    activity.toast(refineFeedResp.memo, Toast.LENGTH_SHORT);
                                                }
                                                if (refineFeedResp != null && refineFeedResp.mockFeed != null) {
                                                    final Feed feed = refineFeedResp.mockFeed;
                                                    if (GroupHomeMsgAdapter.this.dataList != null && feed != null && !TextUtils.isEmpty(feed.feedId)) {
                                                        String feedId = feed.feedId;
                                                        // When the feed is not yet recommended this lookup
                                                        // usually finds nothing, so the patch is skipped and
                                                        // only the card's template data is updated below.
                                                        Feed mockFeed = activity.recommendFeeds.get(feedId);
                                                        if (mockFeed != null) {
                                                            //update Feed's recommendType
                                                            mockFeed.recommendType = feed.recommendType;
                                                            mockFeed.tempData = feed.tempData;
                                                            activity.communityResp.invalidCachedSerializedSize();
                                                        }
                                                        for (int i = 0; i < GroupHomeMsgAdapter.this.dataList.getSplitData().size(); i++) {
                                                            BaseCard baseCard = GroupHomeMsgAdapter.this.getCardModel(i).cardData;
                                                            if (TextUtils.equals(feedId, baseCard.bizNo)) {
                                                                //Update BaseCard's tempData
                                                                baseCard.updateTemplateData(feed.tempData);
                                                                GroupHomeMsgAdapter.this.dataList.updateSourceData(baseCard);
                                                                GroupHomeMsgAdapter.this.notifyDataSetChanged();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Recommend moves the feed the other way: the
                                                    // response feed goes into recommendFeeds and the
                                                    // normalFeeds entry is dropped.
                                                    String feedId = refineFeedResp.mockFeed.feedId;
                                                    activity.recommendFeeds.put(feedId, refineFeedResp.mockFeed);
                                                    activity.normalFeeds.remove(feedId);
                                                }
                                            } catch (Throwable e) {
                                                LogCatLog.e(TAG, e);
                                            }
                                        }
                                    });
                        }
                    } else if (TextUtils.equals(menuModel.action, "communityShare") && activity != null) {
                        //分享到动态
                        if (baseCard == null || TextUtils.isEmpty(baseCard.bizNo)) {
                            Toast.makeText(activity, activity.getString(StringRes2.share_fail_hint), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String feedTemplateId = baseCard.templateId;
                        // Only these four template ids can be shared; the empty branch lets them
                        // continue, and any other template shows a not-supported toast.
                        if (TextUtils.equals(feedTemplateId, "socialRecommend") || TextUtils.equals(feedTemplateId, "socialImage") ||
                                TextUtils.equals(feedTemplateId, "socialText") || TextUtils.equals(feedTemplateId, "socialVideo")) {

                        } else {
                            Toast.makeText(activity, activity.getString(StringRes2.share_not_supported), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Falls back to an empty logo when the community response or its base info
                        // has not loaded.
                        String logoUrl = "";
                        if (activity.communityResp != null && activity.communityResp.baseInfo != null) {
                            logoUrl = activity.communityResp.baseInfo.logoUrl;
                        }

                        final CommonShareService commonShareService =
                                MicroServiceUtil.getExtServiceByInterface(CommonShareService.class);
                        // Platform ids offered in the share panel; the selection listener below
                        // has a case for each of these five values.
                        int[] sharePlatforms = new int[]{4, 2048, 8, 512, 1024};

                        // Parsed once from the card template and captured by every share branch;
                        // the branches read only the "feed_title" and "feed_pic" keys.
                        final HashMap<String, String> map = ShareUtils2.getInstance().parseFeedInfo(baseCard.templateId, baseCard.templateData, logoUrl);
                        commonShareService.share(
                                activity, listView, activity.getString(StringRes2.share_feed),
                                ShareUtils2.getInstance().buildDefaultShareContent(activity, activity.groupTitle, map.get("feed_title"), map.get("feed_pic"), baseCard.bizNo), sharePlatforms,
                                "20000943_share_detail", null,
                                new CommonShareService.ShareItemSelectListener() {
                                    @Override
                                    public final void onShareItemSelected(final int itemId, final String itemName) {
                                        // Each handled case starts its share and then unregisters
                                        // the listener, so the registration lasts for one choice.
                                        switch (itemId) {
                                            case 2048:
                                                // This share link is built around groupId, so an
                                                // empty groupId stops the share with a failure
                                                // toast.
                                                if (TextUtils.isEmpty(activity.groupId)) {
                                                    Toast.makeText(activity, activity.getString(StringRes2.share_fail_hint),
                                                            Toast.LENGTH_SHORT).show();
                                                    return;
                                                } else {
                                                    // Deep link to the group home page carrying groupId
                                                    // and a source id; it is handed to
                                                    // buildLinkShareContent and sent silently through
                                                    // the share service bound to this feed and group.
                                                    String linkUrl = "alipays://platformapi/startApp?appId=20000943&path=homepage&groupId="
                                                            + activity.groupId + "&sourceId=shareDetail_TimeLine"
                                                            + "&startMultApp=YES&appClearTop=false";
                                                    ShareContent shareContent = ShareUtils2.getInstance().buildLinkShareContent(activity, activity.groupTitle, map.get("feed_title"),
                                                            map.get("feed_pic"), baseCard.bizNo, linkUrl);
                                                    ShareUtils2.getInstance().bindShareService(baseCard.bizNo, activity.groupId).silentShare(shareContent, itemId, itemName);
                                                }
                                                commonShareService.unRegisterShareItemSelectListener();
                                                break;
                                            // Token-based share: the share is recorded with
                                            // GroupWallModel and tracked only in the token
                                            // service's success callback; failure only shows a
                                            // toast. Case 512 below repeats this flow.
                                            case 8: {
                                                ShareTokenData tokenData = ShareUtils2.getInstance().buildShareTokenData(activity, map.get("feed_title"), map.get("feed_pic"), activity.groupTitle, baseCard.bizNo, itemId);
                                                ShareUtils2.getInstance().getShareTokenService().shareTokenwithShareData(tokenData,
                                                        new ShareTokenService.ShareTokenCallback() {
                                                            @Override
                                                            public final void onFailed(int errorCode, String errorInfo) {
                                                                activity.toast(activity.getString(StringRes2.share_token_failed), Toast.LENGTH_SHORT);
                                                            }

                                                            @Override
                                                            public final void onSuccess(int type, String response) {
                                                                GroupWallModel.getInstance().shareFeed2(activity.groupId, baseCard.bizNo, itemId);
                                                                BehaviorTracker.trackShare(baseCard.bizNo, activity.groupId, itemId);
                                                            }
                                                        });
                                                commonShareService.unRegisterShareItemSelectListener();
                                                break;
                                            }
                                            case 512: {
                                                ShareTokenData tokenData = ShareUtils2.getInstance().buildShareTokenData(activity, map.get("feed_title"), map.get("feed_pic"), activity.groupTitle, baseCard.bizNo, itemId);
                                                ShareUtils2.getInstance().getShareTokenService().shareTokenwithShareData(tokenData,
                                                        new ShareTokenService.ShareTokenCallback() {
                                                            @Override
                                                            public final void onFailed(int errorCode, String errorInfo) {
                                                                activity.toast(activity.getString(StringRes2.share_token_failed), Toast.LENGTH_SHORT);
                                                            }

                                                            @Override
                                                            public final void onSuccess(int type, String response) {
                                                                GroupWallModel.getInstance().shareFeed2(activity.groupId, baseCard.bizNo, itemId);
                                                                BehaviorTracker.trackShare(baseCard.bizNo, activity.groupId, itemId);
                                                            }
                                                        });
                                                commonShareService.unRegisterShareItemSelectListener();
                                                break;
                                            }
                                            case 1024: {
                                                // 分享到聊天
                                                // 生成分享内容
                                                ShareContent shareContent = ShareUtils2.getInstance().buildChatShareContent(
                                                        activity, activity.groupTitle, map.get("feed_title"), map.get("feed_pic"), baseCard.bizNo);
                                                // Content is built for chat and sent silently
                                                // through the share service bound to this feed and
                                                // group; no token step is used.
                                                ShareUtils2.getInstance().bindShareService(baseCard.bizNo, activity.groupId).silentShare(shareContent, itemId, itemName);
                                                commonShareService.unRegisterShareItemSelectListener();
                                                break;
                                            }
                                            case 4: {
                                                // 分享到微博
                                                if (activity.homePresenter != null) {
                                                    // The request for a shortened feed-detail link is
                                                    // built on the calling thread; the cached image read
                                                    // and the RPC run later on the presenter's IO
                                                    // executor.
                                                    final RequestPB requestPB = new RequestPB();
                                                    requestPB.app = "20000943";
                                                    requestPB.url = String.format("alipays://platformapi/startapp?appId=20000943&path=feedDetail&feedId=%s&sourceId=%s", baseCard.bizNo, "shareDetail_Weibo");
                                                    requestPB.domain = "ur.example";
                                                    activity.homePresenter.getIoExecutor().execute(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            // Reading cached image bytes is disk work, which is
                                                            // why this runs on the IO executor rather than in
                                                            // the click callback.
                                                            byte[] bytes = ShareUtils2.getInstance().loadCachedImageBytes(map.get("feed_pic"));
                                                            HomePresenter presenter = activity.homePresenter;
                                                            ShareContent shareContent = ShareUtils2.getInstance().buildWeiboShareContent(activity, activity.groupTitle,
                                                                    map.get("feed_title"), bytes, baseCard.bizNo, baseCard.templateId);
                                                            CommunityFeedRpc feedRpc = presenter.repository;
                                                            ActivityResponsable responsable = presenter.responsable;
                                                            ShareResultCallback2 callback = new ShareResultCallback2(presenter, shareContent, baseCard.bizNo,
                                                                    activity.groupId, itemId, itemName, activity);
                                                            RpcRunConfig config = new RpcRunConfig();
                                                            // Blocking loading mode shows a blocking loading
                                                            // indicator while the URL is shortened;
                                                            // ShortenUrlSubscriber then passes the result to
                                                            // ShareResultCallback2, which holds the prepared
                                                            // share content.
                                                            config.loadingMode = LoadingMode.BLOCK_LOADING;
                                                            RpcRunner.runWithProcessor(config, feedRpc.new ShortenUrlRunnable((byte) 0),
                                                                    new ShortenUrlSubscriber(feedRpc, responsable, callback), feedRpc.shortenUrlProcessor, requestPB);
                                                        }
                                                    });
                                                }
                                                commonShareService.unRegisterShareItemSelectListener();
                                                break;

                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        }
    };

    /**
     * Except for the reply callback, which hands off to interactionHelper, these callbacks only
     * log and send click tracking tagged with the group id.
     */
    private final CardDataChangedListener cardDataListener = new CardDataChangedListener() {
        @Override
        public final void onDataChanged(BaseCard baseCard) {
            LogCatLog.d(TAG, "onDataChanged, baseCard: " + baseCard);
        }

        @Override
        public final void onPraiseCallback(BaseCard baseCard, boolean clickCount) {
            LogCatLog.d(TAG, "onPraiseCallback, boolean: " + clickCount);
            BehaviorTracker.trackClick("a24.b83.c220.d290", activity.groupId);
        }

        @Override
        public final void onReplyCallback(BaseCard baseCard) {
            //log reply click
            interactionHelper.onReplyClicked(baseCard, activity.joined);
            BehaviorTracker.trackClick("a24.b83.c220.d291", activity.groupId);
        }

        @Override
        public final void onRewardCallback(BaseCard baseCard, String name) {
            LogCatLog.d(TAG, "onRewardCallback, String: " + name);
            BehaviorTracker.trackClick("a24.b83.c220.d295", activity.groupId);
        }
    };
    private final CardEventListener cardEventListener = new CardEventListener() {
        @Override
        public final boolean onSubViewEventTrigger(BaseCard baseCard, View view, String name) {
            // The view-based overload never acts and always returns false; events are handled
            // through the string-parameter overload below.
            return false;
        }

        @Override
        public final boolean onSubViewEventTrigger(BaseCard baseCard, String name, String params) {
            // Passes the activity's permission code, group title and nickname so the helper can
            // act on the sub-view event with the user's current group context.
            return interactionHelper.handleSubViewEvent(
                    baseCard, name, params, activity.permCode, activity.groupTitle, activity.nickName);
        }

        @Override
        public final boolean onWholeEventTrigger(BaseCard baseCard, String name) {
            // Comment-ad cards still reach the helper but do not replace lastEventCard.
            if (!TextUtils.equals("community_comment_adv", baseCard.bizType)) {
                GroupHomeMsgAdapter.this.lastEventCard = baseCard;
            }
            return interactionHelper.handleWholeEvent(baseCard, name, "community");
        }
    };
    private final CardWidgetService cardWidgetService;
    private final Bundle listParams;
    /**
     * Gives card views the shared static contact map, so name edits made by ContactChangeObserver
     * reach the cards once their cached data is reset.
     */
    private final RelationProcessor relationProcessor = new RelationProcessor() {
        @Override
        public final Map<String, ContactAccount> getRelationMap() {
            return contactAccounts;
        }
    };

    /**
     * Zero until the first notifyDataSetChanged; it is also written into listParams as
     * "now_timestamp" on each refresh.
     */
    private long lastNotifyTime;

    public GroupHomeMsgAdapter(GroupHomeActivity groupHomeActivity, FloridListView floridListView, FeedListHost feedListHost) {
        // Fails fast before any field is set, since the activity, list view and host are all used
        // later in this constructor.
        GroupUtil.requireNonNullParams(groupHomeActivity, floridListView, feedListHost);
        this.cardWidgetService = MicroServiceUtil.getExtServiceByInterface(CardWidgetService.class);
        this.host = feedListHost;
        this.activity = groupHomeActivity;
        this.listParams = new Bundle();
        this.listParams.putString("from", "circle");
        // lastNotifyTime is still 0 at this point, so cards bound before the first refresh see a
        // zero timestamp.
        this.listParams.putLong("now_timestamp", this.lastNotifyTime);
        this.listView = floridListView;
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("from", "quanzi");
        extInfo.put("tUpgrade", "upgrade");
        // The split list is built from the native and dynamic template managers of the card
        // service and seeded with an empty source list before any feed is loaded.
        this.dataList = new SplitDataList<>(
                cardWidgetService.getNativeTemplateManager(), cardWidgetService.getDynamicTemplateManager(), extInfo);
        this.dataList.splitDataSource(new ArrayList<BaseCard>());
        isLoading = false;
        this.listView.addOnScrollListener(this.scrollListener);
        // footerContainer is always null in a fresh instance, so the footer is always inflated
        // here with full width and wrapped height.
        if (footerContainer == null) {
            footerContainer = (CardListViewFooter_) LayoutInflater.from(groupHomeActivity)
                    .inflate(LayoutRes2.card_list_foot, null);
            footerContainer.setLayoutParams(
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
        }
        footerView = footerContainer;
        if (footerView == null) {
            throw new RuntimeException(getClass().getName() + "Loading View must be set");
        }
        // Adds the footer only when the list has no footer yet, so a second adapter on the same
        // list does not add one twice.
        addFooter();
        contactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        notificationService = (DataSetNotificationService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        // Listens to the contacts data URI including descendants; changes arrive in
        // ContactChangeObserver.onChanged.
        notificationService.registerContentObserver(
                Uri.parse("content://contactsdb/ali_account_135"), true, contactObserver);
        // Created last with the group id as it is now; later changes to activity.groupId do not
        // reach this helper.
        interactionHelper = new GroupCardHelper(activity, activity.groupId);
    }

    public final BaseCardModelWrapper<BaseCard> getCardModel(int position) {
        // A position past the end of the split rows yields null instead of throwing; callers that
        // dereference cardData right away rely on the index being in range.
        return position < dataList.getSplitData().size() ? dataList.getSplitData().get(position) : null;
    }

    /**
     * Removes the card from `cards` by equality and the first split row matching either
     * clientCardId or bizNo from the source, then scrolls to the first item. It does not call
     * notifyDataSetChanged, so the caller must refresh the list.
     */
    public final void removeCard(BaseCard target) {
        if (target != null) {
            cards.remove(target);
            // Remove to splitDataSource
            String feedId = target.bizNo;
            String clientCardId = target.clientCardId;
            for (int i = 0; i < dataList.getSplitData().size(); i++) {
                BaseCard baseCard = getCardModel(i).cardData;
                if (TextUtils.equals(clientCardId, baseCard.clientCardId) || TextUtils.equals(feedId, baseCard.bizNo)) {
                    dataList.removeFromSource(baseCard);
                    break;
                }
            }
            listView.setSelectionAfterHeaderView();
        }
    }

    /**
     * Needs activity.homePresenter and a non-null target; forceDelete and targetOrderId are only
     * passed through to the delete RPC.
     */
    public final void deleteCard(final BaseCard target, boolean forceDelete, String targetOrderId) {
        CommunityFeedRpc.deleteFeed(
                activity.homePresenter.responsable, target.bizNo,
                new RpcCallback2() {
                    @Override
                    public final void onFail(Object o) {
                        DeletFeedResp resp = (DeletFeedResp) o;
                        super.onFail(resp);
                        // On failure the server memo, if any, is shown as a toast and the list is
                        // left as it was.
                        if (resp != null && resp.memo != null) {
                            activity.toast(resp.memo, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public final void onSuccess(Object o) {
                        //feed被删除，更新底部文案
                        if (dataList.getSourceData().size() == 1) {
                            removeFooter();
                            activity.showNoGroups();
                        }
                        //feed已被删除，更新列表
                        activity.deleteHelper.startDeleteOperation(
                                listView, dataList, target, new DeleteAnimationHelper.DeleteAnimationEndCallback() {
                                    @Override
                                    public final void onDeleteAnimationDone(BaseCard card) {
                                        if (card != null) {
                                            dataList.removeFromSource(card);
                                            notifyDataSetChanged();
                                            // After the row is gone, the same feed is also dropped
                                            // from this group's pending feeds stored in the disk
                                            // cache, on the IO executor because it reads the disk.
                                            final Executor ioExecutor = activity.homePresenter.getIoExecutor();
                                            final DiskLruCacheService service = activity.homePresenter.getDiskLruCache();
                                            final String bizNo = card.bizNo;
                                            ioExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Nothing is removed when no pending feeds are
                                                    // stored for this group.
                                                    PendingFeeds pendingFeeds = PendingFeeds.load(activity.groupId, service);
                                                    if (pendingFeeds != null) {
                                                        pendingFeeds.removeCard(bizNo);
                                                        pendingFeeds.removeMessage(bizNo);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                }, forceDelete, targetOrderId);
    }

    /**
     * Removes the first card in `cards` and the first split row whose bizNo matches; an empty
     * bizNo does nothing. Unlike removeCard it neither scrolls nor refreshes the list.
     */
    public final void removeCardByBizNo(String bizNo) {
        if (!TextUtils.isEmpty(bizNo)) {
            Iterator<BaseCard> iterator = cards.iterator();
            while (iterator.hasNext()) {
                BaseCard baseCard = iterator.next();
                if (baseCard != null && TextUtils.equals(bizNo, baseCard.bizNo)) {
                    iterator.remove();
                    break;
                }
            }
            // Remove to splitDataSource
            for (int i = 0; i < dataList.getSplitData().size(); i++) {
                BaseCard baseCard = getCardModel(i).cardData;
                if (TextUtils.equals(bizNo, baseCard.bizNo)) {
                    dataList.removeFromSource(baseCard);
                    break;
                }
            }
        }
    }

    /**
     * For each non-null option, the first card in `cards` matching bizNo, bizType and sceneCode
     * gets its action counts updated. The counts are also copied into each feed in communityResp
     * with that feedId, so the cached response agrees with the card.
     */
    public final void updateRemindOptions(List<SyncDownRemindOption> remindOptions) {
        List<BaseCard> updatedCards = new ArrayList<>();
        QueryCommunityResp communityResp = this.activity.communityResp;
        // Computed once before the loop, so feeds added to the response during this call are not
        // considered.
        boolean hasFeed = communityResp != null && communityResp.feeds != null && !communityResp.feeds.isEmpty();
        for (SyncDownRemindOption remindOption : remindOptions) {
            if (remindOption == null) {
                continue;
            }
            for (BaseCard baseCard : cards) {
                if (TextUtils.equals(baseCard.bizNo, remindOption.sid) &&
                        TextUtils.equals(baseCard.bizType, remindOption.cBType) &&
                        TextUtils.equals(baseCard.sceneCode, remindOption.cSCode)) {
                    baseCard.updateActionNum(remindOption);
                    updatedCards.add(baseCard);
                    if (hasFeed) {
                        for (Feed feed : communityResp.feeds) {
                            if (TextUtils.equals(feed.feedId, baseCard.bizNo)) {
                                GroupUtil.copyCardToFeed(baseCard, feed);
                            }
                        }
                    }
                    // The contact map is rebuilt from all cards updated so far at each match;
                    // putAll overwrites existing keys with the newer accounts.
                    HashMap<String, ContactAccount> contactAccounts = GroupUtil.buildContactAccounts(updatedCards);
                    GroupHomeMsgAdapter.contactAccounts.putAll(contactAccounts);
                    break;
                }
            }
        }
        // One source update and one refresh for the whole batch, and none when no card matched.
        if (!updatedCards.isEmpty()) {
            dataList.updateSourceData(updatedCards);
            notifyDataSetChanged();//refresh adapter
        }
    }

    /**
     * Expected after each host.onLoadMore. Success redraws the list and picks the footer state;
     * failure shows a retry footer whose click calls loadMore again.
     */
    public final void onGetMoreFinish(boolean success) {
        LogCatUtil.debug(TAG, "getMoreFinish() success=" + success);
        isLoading = false;
        if (success) {
            if (hasMore()) {
                ((CardListViewFooter_) footerView).showLoadMoreButton();
            } else if (getCount() > 0) {
                ((CardListViewFooter_) footerView).showNoMore(activity.joined);
            }
            notifyDataSetChanged();
        } else {
            ((CardListViewFooter_) footerView).showFailed().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMore();
                }
            });
        }
    }

    /**
     * With no host there is never more data, so the footer shows no-more once rows exist.
     */
    protected final boolean hasMore() {
        return host != null && host.hasMoreData();
    }

    /**
     * 应用侧更新Card：找出需更新和需删除的Card并刷新列表
     *
     * @param cmds 卡片变更集
     */
    public final UpdatedCardSet applyCardUpdates(List<Cmd2> cmds) {
        // 有Update的BaseCard
        List<BaseCard> updatedCardList = null;
        // 需要remove的BaseCard
        List<BaseCard> deletedCardList = null;
        // 标识是否有更新
        boolean flag = false;
        // The row count is taken once and every deletion is deferred until after the loops, so
        // indexes stay valid while commands are matched against rows.
        int size = dataList.getSplitData().size();
        //遍历变更集
        for (Cmd2 cmd : cmds) {
            // 遍历已展示的卡片列表
            for (int i = 0; i < size; i++) {
                // 如果i对应的元素存在
                if (getCardModel(i) != null) {
                    BaseCard baseCard = getCardModel(i).cardData;
                    // 判定变更目标是否为该BaseCard的BizNo
                    if (cmd.target instanceof String && cmd.target.equals(baseCard.bizNo)) {
                        if (cmd.type == 1) {
                            // 删除
                            if (cmd.deleted) {
                                if (deletedCardList == null) {
                                    deletedCardList = new ArrayList<>();
                                }
                                deletedCardList.add(baseCard);
                                flag = true;
                            } else if (GroupUtil.applyActionCounts(baseCard, cmd.params)) {
                                if (updatedCardList == null) {
                                    updatedCardList = new ArrayList<>();
                                }
                                updatedCardList.add(baseCard);
                                flag = true;
                            }
                            try {
                                // Optional menu payload: args[0] is a JSON array string of menu
                                // items and args[1] a recommendType string, with args[2] and
                                // args[3] as optional top titles. Each item is converted from
                                // fastjson to org.json because the template data is edited as an
                                // org.json object.
                                if (cmd.args != null && cmd.args.length > 1 && cmd.args[0] instanceof String && cmd.args[1] instanceof String) {
                                    JSONArray actionInfos = JSON.parseArray(cmd.args[0].toString());
                                    org.json.JSONArray menus = new org.json.JSONArray();
                                    for (Object doc : actionInfos) {
                                        //json格式转化
                                        menus.put(new JSONObject(doc.toString()));
                                    }
                                    JSONObject dataObj = baseCard.getTemplateDataJsonObj();
                                    dataObj.put("menus", menus);
                                    if (cmd.args.length > 2 && cmd.args[2] != null) {
                                        dataObj.put("topTitle", cmd.args[2]);
                                    }
                                    if (cmd.args.length > 3 && cmd.args[3] != null) {
                                        dataObj.put("altTopTitle", cmd.args[3]);
                                    }
                                    baseCard.updateTemplateData(dataObj.toString());//update tempdata
                                    String recommendType = cmd.args[1] != null ? cmd.args[1].toString() : null; //recommendType
                                    String feedId = baseCard.bizNo;
                                    // A recommendType of "4" moves the feed from normalFeeds to
                                    // recommendFeeds; any other value moves it back. A feed
                                    // missing from its source map is not moved.
                                    if ("4".equals(recommendType)) {
                                        //super
                                        Feed feed = activity.normalFeeds.remove(feedId);
                                        if (feed != null) {
                                            activity.recommendFeeds.put(feedId, feed);
                                        }
                                    } else {
                                        //unSuper
                                        Feed feed = activity.recommendFeeds.remove(feedId);
                                        if (feed != null) {
                                            activity.normalFeeds.put(feedId, feed);
                                        }
                                    }
                                    if (updatedCardList == null) {
                                        updatedCardList = new ArrayList<>();
                                    }
                                    // The contains check keeps a card that the count path already
                                    // added from being listed twice.
                                    if (!updatedCardList.contains(baseCard)) {
                                        updatedCardList.add(baseCard);
                                        flag = true;
                                    }
                                }
                            } catch (Throwable e) {
                                LogCatLog.e(TAG, e);
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Deletions are applied before updates. A batch with only deletions removes rows from the
        // source without calling notifyDataSetChanged here.
        if (flag) {
            if (deletedCardList != null) {
                for (BaseCard baseCard : deletedCardList) {
                    dataList.removeFromSource(baseCard);
                }
            }
            if (updatedCardList != null && !updatedCardList.isEmpty()) {
                dataList.updateSourceData(updatedCardList);
                notifyDataSetChanged();
            }
        }

        // Either list may be null when the batch had no such changes.
        return new UpdatedCardSet(updatedCardList, deletedCardList);
    }

    /**
     * Shows the loading footer and asks the host for more; onGetMoreFinish is expected to follow.
     */
    protected final void loadMore() {
        if (footerView instanceof CardListViewFooter_) {
            ((CardListViewFooter_) footerView).showLoading();
        }
        if (host != null) {
            host.onLoadMore();
        }
    }

    /**
     * 插入到数据源集合（headList）头部
     */
    public final void insertCardAtHead(BaseCard baseCard) {
        if (baseCard != null) {
            String feedId = baseCard.bizNo;
            String clientCardId = baseCard.clientCardId;
            //防止会重复
            for (int i = 0; i < dataList.getSplitData().size(); i++) {
                BaseCard splitBaseCard = getCardModel(i).cardData;
                if ((clientCardId != null && TextUtils.equals(clientCardId, splitBaseCard.clientCardId)) || TextUtils.equals(feedId, splitBaseCard.bizNo)) {
                    dataList.removeFromSource(splitBaseCard);
                    break;
                }
            }
            List<BaseCard> headList = new ArrayList<>();
            headList.add(baseCard);
            dataList.addListHead(headList);
            cards.addFirst(baseCard);
            listView.setSelectionAfterHeaderView();
            // A source size of 1 means the list was empty before this insert, so the empty state
            // is hidden and the footer restored, since deleting the last feed removed it.
            if (dataList.getSourceData().size() == 1) {
                activity.hideNoGroups();
                addFooter();
            }
            //adapter生效
            notifyDataSetChanged();
        }
    }

    /**
     * Starts from the accounts built from the given cards, then overrides groupNickName in place
     * on every account in activity.contactAccounts with the home nickname. Activity entries
     * replace same-key entries built from the cards.
     */
    public final HashMap<String, ContactAccount> buildContactMap(List<BaseCard> baseCards) {
        HashMap<String, ContactAccount> contactAccountMap = GroupUtil.buildContactAccounts(baseCards);
        // 加入首页刷新拿到的用户
        if (activity.communityResp != null && !TextUtils.isEmpty(activity.communityResp.nickName)) {
            String homeNickName = activity.communityResp.nickName;
            HashMap<String, ContactAccount> fictionContactAccounts = activity.contactAccounts;
            if (fictionContactAccounts != null && !fictionContactAccounts.isEmpty()) {
                for (ContactAccount contactAccount : fictionContactAccounts.values()) {
                    contactAccount.groupNickName = homeNickName;
                }
                contactAccountMap.putAll(fictionContactAccounts);
            }
        }
        return contactAccountMap;
    }

    /**
     * Both footer calls check the list's footer count first, so repeated calls do not add or
     * remove the footer twice.
     */
    public final void removeFooter() {
        if (listView.getFooterViewsCount() != 0 && footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    private void addFooter() {
        if (listView.getFooterViewsCount() == 0 && footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    @Override
    public final int getCount() {
        return dataList.getSplitData().size();
    }

    @Override
    public final Object getItem(int paramInt) {
        return getCardModel(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        // The position itself is the id, so ids are not stable across inserts or removals.
        return paramInt;
    }

    @Override
    public final int getItemViewType(int position) {
        // Android requires each returned type to be at least 0 and below getViewTypeCount.
        return cardWidgetService.getSplitListViewType(dataList.getSplitData().get(position));
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        BaseCardModelWrapper<BaseCard> baseCardModelWrapper = dataList.getSplitData().get(position);
        try {
            // The first row hides its divider only when the user has joined, the response has a
            // non-empty audit tip, and the group has neither base menus nor stuck feeds. For
            // example, a joined member with an audit tip but one stuck feed keeps the divider.
            if (position == 0 && activity.joined &&
                    ((activity.communityResp != null && !TextUtils.isEmpty(activity.communityResp.auditTip)) &&
                    !(activity.communityResp != null && activity.communityResp.baseInfo != null && activity.communityResp.baseInfo.menus != null && !activity.communityResp.baseInfo.menus.isEmpty()) &&
                    !(activity.communityResp != null && activity.communityResp.stickFeeds != null && !activity.communityResp.stickFeeds.isEmpty()))) {
                //feed卡片
                baseCardModelWrapper.cardData.setCardDividerVisibile(false);
            }
            // The service reuses or binds the recycled view, and the source index tag lets later
            // code map the view back to its position.
            view = cardWidgetService.getOrBindSplitCardView(activity,
                    baseCardModelWrapper, view, menuRouter, relationProcessor, cardDataListener, cardEventListener, listParams);
            view.setTag(R.id.view_source_index, Integer.valueOf(position));
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
            if (view == null) {
                view = new View(activity);
            }
        }
        // Records bizNo to creator user id in the activity's tracking map as rows bind, so only
        // cards shown at least once appear there.
        if (baseCardModelWrapper != null && baseCardModelWrapper.cardData != null && activity != null) {
            if (activity.trackParams == null) {
                activity.trackParams = new HashMap<String, String>();
            }
            activity.trackParams.put(baseCardModelWrapper.cardData.bizNo,
                    baseCardModelWrapper.cardData.getFeedExtInfo("feed_creator_user_id"));
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Fixed upper bound on view types; every value from the card service's
        // getSplitListViewType must stay below it.
        return 499;
    }

    @Override
    public final boolean isEmpty() {
        // Uses the source data, and a null source counts as empty.
        return dataList.getSourceData() == null || dataList.getSourceData().isEmpty();
    }

    @Override
    public final void notifyDataSetChanged() {
        // Each refresh stamps a new "now_timestamp" into listParams, so cards bound after it share
        // one current time.
        lastNotifyTime = System.currentTimeMillis();
        // sync nowTimestamp
        listParams.putLong("now_timestamp", this.lastNotifyTime);
        // BaseAdapter notifications must run on the UI thread, so calls from other threads are
        // posted through the list view.
        if (GroupUtil.isMainThread()) {
            super.notifyDataSetChanged();
        } else {
            listView.post(new Runnable() {
                @Override
                public final void run() {
                    GroupHomeMsgAdapter.super.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Host contract: hasMoreData is polled on every scroll frame and after each load, and each
     * onLoadMore call is expected to end with onGetMoreFinish on this adapter.
     */
    public interface FeedListHost {
        boolean hasMoreData();

        void onLoadMore();
    }

    /**
     * Reads changed user ids from the notification object by reflection, refreshes remark and nick
     * names of accounts already in the static map, then resets every card's cached data and
     * redraws on the main thread.
     */
    public final class ContactChangeObserver implements DataContentObserver {
        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object info) {
            try {
                boolean isChanged = false;
                // Any reflection failure, a missing method or a failed invoke, is caught below and
                // logged, and the list is not refreshed.
                Method method = info.getClass().getMethod("getUserIds");
                if (method != null) {
                    Object result = method.invoke(info);
                    // Only a HashSet result is used; any other return type leaves the accounts
                    // unchanged.
                    if (result instanceof HashSet) {
                        HashSet<String> userIds = (HashSet<String>) result;
                        HashMap<String, ContactAccount> map = contactService.queryExistingAccounts(userIds, true);
                        if (map != null && !map.isEmpty()) {
                            Iterator<String> it = map.keySet().iterator();
                            while (it.hasNext()) {
                                String userId = it.next();
                                // Accounts not already in the shared map are ignored, so this
                                // observer updates entries but never adds them.
                                if (userId != null && contactAccounts.containsKey(userId)) {
                                    ContactAccount resultAccount = map.get(userId);
                                    ContactAccount contactAccount = contactAccounts.get(userId);
                                    if (resultAccount != null) {
                                        contactAccount.remarkName = resultAccount.remarkName;
                                        contactAccount.nickName = resultAccount.nickName;
                                        isChanged = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // Cached card data is cleared only when at least one account changed; otherwise
                // the cards keep showing the old names.
                if (isChanged) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            //清空CardModel缓存
                            List<BaseCardModelWrapper<BaseCard>> baseCardModelWrappers = dataList.getSplitData();
                            if (baseCardModelWrappers != null) {
                                for (BaseCardModelWrapper<BaseCard> baseCardModelWrapper : baseCardModelWrappers) {
                                    if (baseCardModelWrapper.cardData != null) {
                                        baseCardModelWrapper.cardData.resetCacheData();
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            } catch (Throwable e) {
                LogCatLog.e(TAG, e);
            }
        }
    }
}
