/*
 * Shows one community feed with its praises, rewards and replies, and lets the viewer comment,
 * reply to others and manage the feed through a title-bar menu and long-press dialogs. onCreate
 * wires the views, binds any cached or card-derived detail at once, then asks GroupFeedPresenter
 * for a fresh detail. The presenter answers through the FeedReplyCallback methods, which update
 * feedDetail and rebind through bindFeed and bindFeedDetail. The fields feedDetail, feed, permCode
 * and selectedReplyIndex, plus the keyboard and emotion-panel flags, are shared by all handlers.
 * Count changes are stored on disk as pending commands on pause or delete and replayed in
 * onRestart, while broadcasts and content observers push outside changes into the same rebind
 * paths.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.template.view.CardOptionView;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.Cmd2;
import com.alipay.mobile.group.proguard.community.InputDataModel;
import com.alipay.mobile.group.proguard.community.ParamHolder;
import com.alipay.mobile.group.proguard.community.PendingCmds;
import com.alipay.mobile.group.proguard.memberview.FeedReplyCallback;
import com.alipay.mobile.group.proguard.presenter.GroupFeedPresenter;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.CardQueue;
import com.alipay.mobile.group.util.ClickUtils;
import com.alipay.mobile.group.util.CountUtils;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.FeedActionRequest;
import com.alipay.mobile.group.util.FeedCardOptionController;
import com.alipay.mobile.group.util.GroupConstants;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.KeyboardUtil;
import com.alipay.mobile.group.util.LocationInfoUtil;
import com.alipay.mobile.group.util.ServiceLocator;
import com.alipay.mobile.group.util.ShareUtils2;
import com.alipay.mobile.group.view.adapter.FeedDetailAdapter;
import com.alipay.mobile.group.view.adapter.LocationableListView;
import com.alipay.mobile.group.view.widget.DetailHeadLayout;
import com.alipay.mobile.group.view.widget.FavoriteDialog;
import com.alipay.mobile.group.view.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.model.Praise;
import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import com.alipay.mobilecommunity.common.service.rpc.model.Reward;
import com.alipay.mobilecommunity.common.service.rpc.req.DelReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryFeedDetailInfoReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryRepliesReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.CancelStickFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DelReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ForbiddenReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.OpenReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryRepliesResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.StickFeedResp;
import com.squareup.wire.Message;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 动态详情页
 */
public class GroupFeedDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FeedReplyCallback,
        KeyBoardRelativeLayout.OnSoftKeyboardListener {
    private static final String TAG = "GroupFeedDetailActivity";

    /**
     * Six MessageFormat slots are filled by position in complainReply and complainFeed: scene, sub
     * scene, opposite user id, content id list, target id and type. For replies the content id
     * list slot receives replyId joined to feedId with an underscore.
     */
    private static final String COMPLAIN_URL_TEMPLATE = "https://support-center.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&oppositeUserId={2}&complainContentIdList={3}&complainTargetId={4}&complainType={5}";

    /**
     * Created in onCreate only after intent parsing and the GroupApp check both pass, so it stays
     * null when the activity finishes early. The broadcast receivers, onRestart and
     * ContactChangeObserver test it before use for that reason.
     */
    GroupFeedPresenter presenter;
    /**
     * Latest detail on screen. It may come from the disk cache, be built from a queued card in
     * onCreate, or be replaced by a response in onFeedDetailResult. Menu building, hasPermission,
     * replyIndexAt and the reply callbacks read it without a null test, so they assume a detail
     * has been bound first.
     */
    public QueryFeedDetailInfoResp feedDetail;
    /**
     * Created lazily by getUiHandler on the main looper and reused for all posts to the UI thread.
     */
    private Handler handler;
    /**
     * Rebuilt from scratch by every refreshTitleMenu call; null when no menu item is permitted,
     * and the title-bar button is then hidden.
     */
    private APPopMenu popMenu;
    private ImageView emotionButton;
    private FrameLayout emotionContainer;
    private DetailHeadLayout headLayout;
    private View headerView;
    private APRelativeLayout joinLayout;
    private APTextView joinButton;
    /**
     * 圈子名称
     */
    private APTextView communityNameView;
    private DataSetNotificationService dataSetService;
    FeedDetailAdapter adapter;
    public Feed feed;
    APEditText commentEdit;
    TextView submitButton;
    private LocationableListView listView;
    APTitleBar titleBar;
    private CardOptionView optionView;
    private KeyBoardRelativeLayout keyboardLayout;
    private FeedCardOptionController bridge;
    /**
     * Set in onHeightChanged when the reported height is 150 or more, cleared in
     * onKeyboardStateChanged; read by the emotion button and reply selection to decide whether to
     * hide or show the keyboard.
     */
    boolean keyboardShown;
    /**
     * True when the intent anchor is "1". bindFeedDetail consumes it once, focusing the comment
     * input and then clearing the flag, so later rebinds do not steal focus.
     */
    private boolean focusOnLoad;
    /**
     * Records that the emotion panel should be visible. When the keyboard closes with this set,
     * onKeyboardStateChanged shows the panel in the keyboard's place; onBackPressed uses it to
     * decide between closing the panel and leaving.
     */
    private boolean emotionPanelShown;
    /**
     * Blocks a second own-reply delete dialog from opening in onItemClick; the dialog's dismiss
     * listener clears it.
     */
    boolean dialogShowing = false;
    /**
     * Built in bindFeed only when tempData holds an infoArea object; it stays null otherwise, and
     * submit, menu building and item clicks read its userId or name.
     */
    private ContactAccount myAccount;
    String feedId;
    public String communityId;
    String sourceId;
    String extraFirst;
    String extraSecond;
    /**
     * String of '0' and '1' characters indexed by GroupConstants permission positions.
     * hasPermission copies it lazily from feedDetail, and each successful detail load overwrites
     * it.
     */
    private String permCode;
    /**
     * Paging cursor for loading earlier replies; set from the detail response and advanced by
     * every successful replies page.
     */
    private String lastReplyId;
    /**
     * Wraps the intent extras. optionId and replyUserName are consumed once by bindFeedDetail and
     * then cleared, while anchor and forComment are read in onCreate.
     */
    private InputDataModel params;
    /**
     * Maps user id to account for the viewer and the feed author. The head layout reads names from
     * it, and ContactChangeObserver updates remark and nick names on these same objects in place.
     */
    private final Map<String, ContactAccount> accountCache = new HashMap<>();
    /**
     * Index into feedDetail.replyList of the reply being answered; -1 means the next submit
     * comments on the feed itself. resetCommentInput and a long press both reset it to -1.
     */
    private int selectedReplyIndex = -1;
    private SocialSdkContactService contactService;
    /**
     * Parked while the blacklist reason chooser is open; blacklistReceiver sends it once a
     * positive reason arrives, or drops it on cancel.
     */
    DeletFeedReq deleteFeedReq;
    /**
     * Parked by the delete-and-defriend confirmation in onItemLongClick; handled by
     * blacklistReceiver in the same way as deleteFeedReq.
     */
    DelReplyReq deleteReplyReq;
    /**
     * Set when CardQueue held a card for the feed id; sent as the cache flag of the first detail
     * query.
     */
    boolean fromCache;
    /**
     * Set together with focusOnLoad so the first back press leaves the page even when the emotion
     * flag is set. Cleared when the keyboard opens and after every back press.
     */
    private boolean suppressKeyboardReopen;

    private ContactChangeObserver contactObserver = new ContactChangeObserver();

    /**
     * Receives the reason chosen in the blacklist chooser. A result of -1 drops both parked
     * requests; a positive result becomes the request's reason and sends it with pullToBlack set.
     * A result of 0, which Bundle.getInt also returns for a missing key, leaves the requests
     * parked.
     */
    private BroadcastReceiver blacklistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // 用原始request去执行拉黑动作
            if (bundle != null) {
                int result = bundle.getInt("result");
                // 如果为-1，则为取消
                if (result == -1) {
                    deleteReplyReq = null;
                    deleteFeedReq = null;
                } else {
                    // The feed request is checked first, so if both are parked only the feed
                    // deletion goes out and the reply request waits for another broadcast.
                    if (deleteFeedReq != null && result > 0) {
                        deleteFeedReq.reason = result;
                        deleteFeedReq.pullToBlack = true;
                        presenter.deleteFeed(deleteFeedReq);
                        deleteFeedReq = null;
                    } else if (deleteReplyReq != null && result > 0) {
                        deleteReplyReq.reason = result;
                        deleteReplyReq.pullToBlack = true;
                        presenter.deleteReply(deleteReplyReq, null);
                        deleteReplyReq = null;
                    }
                }
            }
        }
    };

    private BroadcastReceiver joinClubReceiver = new BroadcastReceiver() {
        // Any join notification queries the detail again with a fresh location, passing true, the
        // same flag onCreate passes when a detail is already on screen, so the join header and
        // permissions are rebound from the server's answer.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 加入圈子后重新拉取详情
            if (intent != null && presenter != null) {
                QueryFeedDetailInfoReq req = new QueryFeedDetailInfoReq();
                req.feedId = feedId;
                req.sourceId = sourceId;
                req.realLocation = new COMLocationInfo();
                LocationInfoUtil.fillLocation(req.realLocation);
                presenter.queryFeedDetail(req, true);
            }
        }
    };

    /**
     * Binds the feedInfo to the view.
     */
    private void bindFeed(Feed feedInfo, boolean hasJoined) {
        // Parses tempData and, when an infoArea object exists, builds the viewer account and the
        // feed author account, sets the author's group nickname and shows or hides the join
        // header. It then rebuilds the title menu, hands both accounts and the feed to the option
        // controller, and refreshes the head view. Any exception is logged and swallowed, so the
        // steps after the failing one are skipped without notice.
        try {
            // 当整个对象为null的时候直接返回
            if (null == feedInfo || null == headLayout) {
                return;
            }
            feed = feedInfo;
            JSONObject attrJson = ServiceLocator.parseJson(feedInfo.tempData);
            if (attrJson != null) {
                JSONObject infoArea = attrJson.getJSONObject("infoArea");
                if (infoArea != null) {
                    // 当前用户信息
                    final UserInfo myUserInfoInfo = BaseHelperUtil.obtainUserInfo();
                    myAccount = new ContactAccount();
                    myAccount.userId = myUserInfoInfo.getUserId();
                    myAccount.account = myUserInfoInfo.getLogonId();

                    String mySceneName = null;
                    // Viewer name order: the scene name in the detail response, then the
                    // AuthService nick, then its show name when the nick is empty.
                    if (feedDetail != null && !TextUtils.isEmpty(feedDetail.mySceneName)) {
                        mySceneName = feedDetail.mySceneName;
                    } else {
                        AuthService authService = MicroServiceUtil.getExtServiceByInterface(AuthService.class);
                        if (authService != null && authService.getUserInfo() != null) {
                            mySceneName = authService.getUserInfo().getNick();
                            if (StringUtils.isEmpty(mySceneName)) {
                                mySceneName = authService.getUserInfo().getShowName();
                            }
                        }
                    }
                    myAccount.name = mySceneName;
                    myAccount.headImageUrl = myUserInfoInfo.getUserAvatar();
                    // The viewer is cached under their own user id so the head layout can resolve
                    // the viewer's name like any other account.
                    accountCache.put(myAccount.userId, myAccount);

                    String accountId = infoArea.getString("id");
                    // feed 所在圈子场景昵称
                    String sceneName = infoArea.getString("sceneName");
                    SocialSdkContactService sdkContactService = MicroServiceUtil
                            .getExtServiceByInterface(SocialSdkContactService.class);
                    // A contact already known to the contact service wins; infoArea fields only
                    // fill a new account when the service returns none.
                    ContactAccount fdContact = sdkContactService.queryAccountById(accountId);
                    if (fdContact == null) {
                        fdContact = new ContactAccount();
                        fdContact.userId = accountId;
                        fdContact.account = infoArea.getString("loginId");
                        fdContact.name = infoArea.getString("name");
                        fdContact.headImageUrl = infoArea.getString("logo");

                    }
                    accountCache.put(accountId, fdContact);
                    // Example: from source "profile" with display name N and scene name S, the
                    // nickname becomes "N(S)"; from any other source it is just "S". With no scene
                    // name, non-profile sources fall back to infoArea's name and the profile
                    // source leaves the nickname unchanged.
                    if (StringUtils.isNotEmpty(sceneName)) {
                        if ("profile".equals(sourceId) && !StringUtils.equals(fdContact.getDisplayName(), sceneName)) {
                            fdContact.groupNickName = fdContact.getDisplayName() + "(" + sceneName + ")";
                        } else {
                            fdContact.groupNickName = sceneName;
                        }
                    } else if (!"profile".equals(sourceId)) {
                        fdContact.groupNickName = infoArea.getString("name");
                    }

                    // Opening from community, wall or topic hides the join header; every other
                    // source logs an exposure event and shows the community name with the join
                    // button.
                    if (TextUtils.equals("community", sourceId) || TextUtils.equals("wall", sourceId) || TextUtils.equals("topic", sourceId)) {
                        joinLayout.setVisibility(View.GONE);
                    } else {
                        try {
                            Behavor behavor = new Behavor();
                            behavor.setSeedID("a24.b410.c2589");
                            behavor.setUserCaseID("quanzi88888");
                            behavor.setBehaviourPro("Group");
                            LoggerFactory.getBehavorLogger().event("exposure", behavor);
                        } catch (Throwable e) {
                            LogCatUtil.error("TrackIntegrator", e);
                        }
                        communityNameView.setText(feedInfo.communityName);
                        joinLayout.setVisibility(View.VISIBLE);
                    }

                    bridge.targetAccount = fdContact;
                } else {
                    // Without infoArea, or without tempData at all, the controller gets no target
                    // account, and myAccount keeps whatever an earlier bind left.
                    bridge.targetAccount = null;
                }
            } else {
                bridge.targetAccount = null;
            }

            // Runs after myAccount is filled above, because refreshTitleMenu compares the author
            // id in infoArea with myAccount.userId.
            refreshTitleMenu(attrJson);
            bridge.userAccount = myAccount;
            bridge.activity = this;
            bridge.cardOptionView = optionView;
            bridge.bindFeed(feedInfo);
            bridge.hasJoined = hasJoined;

            headLayout.refreshHeadView(feedInfo, accountCache);
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
        }
    }

    /**
     * Binds the details to the view.
     *
     * @param feedDetailInfo
     * @param fromCache
     * @param scrollToTop
     */
    private void bindFeedDetail(final QueryFeedDetailInfoResp feedDetailInfo, boolean fromCache, boolean scrollToTop) {
        // Installs the list scroll listener one second later on every call, replacing the previous
        // one, then refreshes the adapter and chooses a scroll target. It scrolls to the last item
        // when scrollToTop is true or optionId is "lastId", to the matching reply when optionId
        // names one, and to the last item when that reply is not on the loaded page. optionId and
        // replyUserName are then cleared so later rebinds do not scroll again.
        getUiHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                /**
                 * 触摸或者滑动listview收起emotion键盘面板
                 */
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
                    }

                    /**
                     * 滑动状态改变时调用
                     */
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        LogCatUtil.debug(TAG, "onScrollStateChanged: scrollState is " + scrollState);
                        // A finger drag while the keyboard or emotion panel is open resets the
                        // whole input, dropping typed text and any reply target.
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && (keyboardShown || emotionPanelShown)) {
                            // touch the ListView to close panel and keyboard
                            resetCommentInput();
                        }
                    }
                });
            }
        }, 1000L);

        // The adapter takes the new data before any position is computed, so getCount below
        // reflects the rows just bound.
        adapter.refreshListData(feedDetailInfo, fromCache);

        if (scrollToTop) {
            // Scroll to the latest comment
            if (adapter.getCount() > 0) {
                scrollToPosition(adapter.getCount() - 1, true);
            }
        } else if ("lastId".equals(params.optionId)) {
            // Scroll to the latest comment
            if (adapter.getCount() > 0) {
                scrollToPosition(adapter.getCount() - 1, true);
            }
        } else if (!TextUtils.isEmpty(params.optionId)) {
            // Scroll to the target comment temporarily
            String optionId = params.optionId;

            int foundIndex = -1;
            // Only the replies already in feedDetail are searched, so a target on an earlier,
            // unloaded page falls into the not-found branch.
            if (!TextUtils.isEmpty(optionId) && feedDetail != null && feedDetail.replyList != null) {
                for (int i = 0; i < feedDetail.replyList.size(); ++i) {
                    Reply reply = feedDetail.replyList.get(i);
                    if (reply != null && optionId.equals(reply.replyId)) {
                        foundIndex = i;
                        break;
                    }
                }
            }

            if (foundIndex >= 0) {
                // 点赞模块和打赏模块只占listview的一个模块
                int praiseRewardCount = 0;
                if (feedDetail.praiseList != null && !feedDetail.praiseList.isEmpty()) {
                    praiseRewardCount = praiseRewardCount + 1;
                }
                if (feedDetail.rewardList != null && !feedDetail.rewardList.isEmpty()) {
                    praiseRewardCount = praiseRewardCount + 1;
                }

                // 加入了“查看更多”
                int listIndex = praiseRewardCount + foundIndex;
                // Example: praise and reward both present, hasMore true, reply found at index 2: 1
                // + 1 + 2 + 1 = 5; scrollToPosition then adds the header view count.
                int adjustedIndex = listIndex + (((feedDetail.hasMore != null && feedDetail.hasMore) ? 1 : 0));
                if (adjustedIndex >= 0) {
                    scrollToPosition(adjustedIndex, true);

                    // Marks the found reply as the reply target so the next submit answers it; the
                    // hint names the user given in the intent.
                    selectedReplyIndex = foundIndex;
                }
                commentEdit.setText(null);
                if (!TextUtils.isEmpty(params.replyUserName)) {
                    commentEdit.setHint(getString(GroupResources.string.reply_account, params.replyUserName));
                }
            } else {
                LogCatLog.e(TAG, "comment with optionId: " + params.optionId + " hasn't been found in 1st page!");
                // Scroll to the latest comment
                if (adapter.getCount() > 0) {
                    scrollToPosition(adapter.getCount() - 1, true);
                }
            }
        }
        // Cleared whether or not a target was found, so the scroll happens only on the first bind
        // after opening.
        params.optionId = null;
        params.replyUserName = null;

        if (focusOnLoad) {
            // Delayed by focusCommentInput so focus is requested after the list refresh has been
            // posted.
            focusCommentInput(true);
            focusOnLoad = false;
        }
    }

    private void reportAction(int counter, int lastReplyType) {
        // Builds a FeedActionRequest from the current detail, viewer and adapter prize-icon flag
        // and applies a counter and type with no payload; applyPendingCmds uses it with type 1 for
        // praise and -1 for reward.
        FeedActionRequest req = new FeedActionRequest(feedDetail, myAccount, adapter == null ? false
                : adapter.hasPrizeIcon);
        req.apply(counter, lastReplyType, null);
    }

    /**
     * Scrolls the list to have the item at the specific position visible.
     *
     * @param position
     *            the specific position of the item that is up to be visible.
     * @param highlight
     */
    private void scrollToPosition(final int position, final boolean highlight) {
        // Positions are adapter rows; the header view count is added before use. The work is
        // posted 200 ms later so the list has laid out its children. The last row uses
        // setSelection; any other row is placed so its bottom lines up with the list bottom.
        // Example: list 1000 px tall, row 300 px tall gives a top offset of 700.
        LogCatUtil.debug(TAG, "scrollListAndHighlight: (" + position + ", " + highlight + ")");
        if (position >= 0 && listView.getAdapter() != null) {
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationableListView list = listView;
                    int index = position + listView.getHeaderViewsCount();
                    // With no children yet the list has no measured size, so nothing is scrolled;
                    // the header-wrapped adapter count includes header rows, which matches the
                    // shifted index.
                    if (list.getAdapter() != null && list.getChildCount() != 0) {
                        int itemCount = list.getAdapter().getCount();
                        if (index >= 0 && index < itemCount) {
                            if (index == itemCount - 1) {
                                list.setSelection(index);
                            } else if (list.getFirstVisiblePosition() <= index && list.getLastVisiblePosition() >= index) {
                                // item可视，让其底部与列表底部对齐
                                View childView = list.getChildAt(index - list.getFirstVisiblePosition());
                                list.setSelectionFromTop(index, list.getMeasuredHeight() - childView.getMeasuredHeight());
                            } else {
                                // item不可视，先测量其高度
                                int type = list.getAdapter().getItemViewType(index);
                                // The cached recycled view is reused for measuring only when its
                                // view type matches; otherwise it is cleared so getView builds a
                                // fresh view of the right type.
                                if (type != list.recycledViewType) {
                                    list.recycledView = null;
                                }
                                list.recycledViewType = type;
                                View itemView = list.getAdapter().getView(index, list.recycledView, list);
                                // Measured at the list's exact width with unbounded height, giving
                                // the row's natural height before it is on screen.
                                itemView.measure(View.MeasureSpec.makeMeasureSpec(list.getMeasuredWidth(),
                                        View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));
                                list.setSelectionFromTop(index, list.getMeasuredHeight() - itemView.getMeasuredHeight());
                            }
                        }
                    }
                }
            }, 200L);
        }
    }

    private static void setEditTextFocusable(EditText editText, boolean focusable) {
        // Null input is ignored. Focus, touch focus and clickability change together; submit locks
        // the input this way until onReplyResult or onRpcFailed unlocks it.
        if (editText == null) {
            return;
        }
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
        editText.setClickable(focusable);
    }

    /**
     * 刷新标题栏菜单
     *
     * @param tempData
     */
    private void refreshTitleMenu(JSONObject tempData) {
        // Hides and clears the generic button first, so a null tempData or empty item list leaves
        // no stale menu. Items follow permCode bits and feed state; their type picks the switch
        // branch: 0 complain, 1 delete, 2 delete and defriend, 3 unstick, 4 stick, 5 toggle reply
        // permission, 6 clear best, 7 set best, 8 share.
        if (titleBar == null) {
            return;
        }
        titleBar.setGenericButtonVisiable(false);
        titleBar.setGenericButtonListener(null);
        if (tempData != null) {
            /**
             * 是否是自己 true 是，false 不是
             */
            boolean isMe = false;

            // 根据json，判断list里显示哪些菜单项
            final ArrayList<PopMenuItem> itemList = new ArrayList<PopMenuItem>();

            // 是否已禁止他人评论
            final boolean forbidden;
            // 获取区域对象数据
            JSONObject infoArea = tempData.getJSONObject("infoArea");
            if (infoArea != null) {
                // Author check: the infoArea id against the viewer id set earlier in bindFeed.
                isMe = StringUtils.equals(infoArea.getString("id"), myAccount.userId);
            }

            if (hasPermission(GroupConstants.PERM_FORBID_REPLY)) {
                PopMenuItem item = null;
                boolean isForbidden = false;
                // 这个值有可能是null
                if (feedDetail.isForbiddenReply != null) {
                    if (feedDetail.isForbiddenReply) {
                        isForbidden = true;
                        item = new PopMenuItem(getString(GroupResources.string.permit_others_comment), GroupResources.drawable.permit_comment);
                    } else {
                        isForbidden = false;
                        item = new PopMenuItem(getString(GroupResources.string.forbid_others_comment), GroupResources.drawable.forbid_comment);
                    }
                } else {
                    isForbidden = false;
                    item = null;
                }
                forbidden = isForbidden;
                if (null != item) {
                    item.setType(5);
                    itemList.add(item);
                }
            } else {
                forbidden = false;
            }

            if (hasPermission(GroupConstants.PERM_SHARE)) {
                PopMenuItem item = new PopMenuItem("分享", GroupResources.drawable.share);
                item.setType(8);
                itemList.add(item);
            }

            if (hasPermission(GroupConstants.PERM_STICK)) {
                // feed.stickFeed is flipped by toggleStick after a successful stick or unstick,
                // and this menu is rebuilt at that point.
                if (feed.stickFeed) {
                    PopMenuItem item = new PopMenuItem(getString(GroupResources.string.stick_cancel), GroupResources.drawable.btn_cancle_stick);
                    item.setType(3);
                    itemList.add(item);
                } else {
                    PopMenuItem item = new PopMenuItem(getString(GroupResources.string.stick_desc), GroupResources.drawable.btn_stick);
                    item.setType(4);
                    itemList.add(item);
                }
            }

            if (hasPermission(GroupConstants.PERM_REFINE)) {
                addCommunityRefineItem(tempData, itemList);
            }

            // The author or anyone holding the delete permission may delete; the defriend and
            // complain items below are offered only to non-authors.
            if (isMe || hasPermission(GroupConstants.PERM_DELETE_FEED)) {
                PopMenuItem item = new PopMenuItem(getString(GroupResources.string.delete), GroupResources.drawable.delete_menu);
                item.setType(1);
                itemList.add(item);
            }

            // 自己的动态不提供删除并拉黑
            if (!isMe && hasPermission(GroupConstants.PERM_DEFRIEND)) {
                PopMenuItem item = new PopMenuItem(getString(GroupResources.string.delete_and_defriend), GroupResources.drawable.delete_menu);
                item.setType(2);
                itemList.add(item);
            }

            // 自己的动态不提供举报
            if (!isMe && hasPermission(GroupConstants.PERM_COMPLAIN)) {
                PopMenuItem item = new PopMenuItem(getString(GroupResources.string.complain_to_alipay), GroupResources.drawable.report_menu);
                item.setType(0);
                itemList.add(item);
            }

            // No permitted item leaves popMenu null and the button hidden.
            if (itemList.size() == 0) {
                LogCatUtil.debug(TAG, "itemList is 0");
                titleBar.setGenericButtonVisiable(false);
                popMenu = null;
            } else {
                popMenu = new APPopMenu(this, itemList);
                popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // itemList is captured by the listener, so the clicked position maps to
                        // the same list the menu was built from.
                        PopMenuItem selected = itemList.get(position);
                        switch (selected.getType()) {
                            case 0:
                                // 进行投诉
                                complainFeed(feed);
                                break;
                            case 1: {
                                // 进行删除
                                DeletFeedReq req = new DeletFeedReq();
                                req.communityId = feed.communityId;
                                req.feedId = feed.feedId;
                                presenter.deleteFeed(req);
                                break;
                            }
                            case 2: {
                                // 删除并拉黑，先选择拉黑原因
                                DeletFeedReq req = new DeletFeedReq();
                                req.communityId = feed.communityId;
                                req.feedId = feed.feedId;
                                req.pullToBlack = true;
                                deleteFeedReq = req;
                                GroupUtil.openBlacklist("feed");
                                break;
                            }
                            case 3:
                                // 取消置顶
                                presenter.cancelStickFeed(feed);
                                break;
                            case 4:
                                // 进行置顶
                                presenter.stickFeed(feed);
                                break;
                            case 5:
                                // 禁止他人评论 || 允许他人评论
                                if (forbidden) {
                                    presenter.openReply(feed);
                                } else {
                                    presenter.forbidReply(feed);
                                }
                                break;
                            case 6:
                                // 取消精品
                                presenter.clearBest(feed);
                                break;
                            case 7:
                                // 设置精品
                                presenter.setBest(feed);
                                break;
                            case 8:
                                // 进行分享
                                shareFeed(feed);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            if (popMenu != null) {
                titleBar.setGenericButtonVisiable(true);
                titleBar.setGenericButtonIconResource(GroupResources.drawable.more_btn_selector);
                titleBar.setGenericButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button toggles: a second tap while the menu is showing closes it.
                        if (popMenu.getPopWindow().isShowing()) {
                            popMenu.dismiss();
                        } else {
                            popMenu.showAsDropDownRight(v);
                        }
                    }
                });
            }
        }
        titleBar.getTitleTextView().setTextColor(Color.BLACK);
        // Set on every call, even when tempData is null; it routes through onBackPressed so the
        // emotion panel rules still apply.
        this.titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * 添加 圈子精品标记
     *
     * @param tempData
     * @param itemList
     */
    private void addCommunityRefineItem(JSONObject tempData, ArrayList<PopMenuItem> itemList) {
        // Scans the menus array for the first entry with widgetType "default" and action
        // "communityRefine", adds one item and stops. The isBest test treats recommendType 4 as
        // best, giving a clear item (type 6), otherwise a set item (type 7). Any exception, such
        // as a null recommendType, is logged and no item is added.
        try {
            JSONArray menusInfo = tempData.getJSONArray("menus");
            if (menusInfo != null) {
                for (int k = 0; k < menusInfo.size(); k++) {
                    JSONObject menuObj = menusInfo.getJSONObject(k);
                    if ("default".equals(menuObj.getString("widgetType"))) {
                        if ("communityRefine".equals(menuObj.getString("action"))) {
                            boolean isBest = feedDetail.feed.recommendType.intValue() == 4;
                            PopMenuItem item = new PopMenuItem(getString(isBest ? GroupResources.string.clear_best
                                    : GroupResources.string.set_best), isBest ? R.drawable.menu_cancel_best
                                    : R.drawable.menu_tag_best);
                            item.setType(isBest ? 6 : 7);
                            itemList.add(item);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
        }
    }

    /**
     * 分享动态
     */
    private void shareFeed(final Feed target) {
        // A missing feed or feed id shows the failure toast. Only the four listed template ids can
        // be shared; any other shows the unsupported toast.
        if (target == null || TextUtils.isEmpty(target.feedId)) {
            Toast.makeText(this, getString(GroupResources.string.share_fail_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.equals(target.tempId, "socialRecommend") && !TextUtils.equals(target.tempId, "socialImage")
                && !TextUtils.equals(target.tempId, "socialText") && !TextUtils.equals(target.tempId, "socialVideo")) {
            Toast.makeText(this, getString(GroupResources.string.share_not_supported), Toast.LENGTH_SHORT).show();
        } else {
            final CommonShareService shareService = MicroServiceUtil.getExtServiceByInterface(CommonShareService.class);
            // The channel codes are passed to the share service unchanged.
            int[] channels = {4, 2048, 8, 512, 1024};
            ShareUtils2.getInstance();
            // Share fields are parsed from the template id and tempData; title and picture are
            // read from the result by key.
            final HashMap<String, String> shareParams = ShareUtils2.parseFeedInfo(target.tempId, target.tempData, null);
            APButton anchor = titleBar.getGenericButton();
            String title = getString(GroupResources.string.share_feed);
            ShareUtils2.getInstance();
            String communityName = target.communityName;
            String feedTitle = shareParams.get("feed_title");
            shareParams.get("feed_name");
            shareService.share(this, anchor, title,
                    ShareUtils2.buildChatShareContent(this, communityName, feedTitle, shareParams.get("feed_pic"), target.feedId),
                    channels, "20000943_share_detail", null, new CommonShareService.ShareActionListener() {
                        @Override
                        public void onComplete(int channel) {
                            LogCatLog.d(TAG, "share feed " + target.feedId + " to channel " + channel);
                        }
                    });
        }
    }

    /**
     * 投诉评论
     */
    private void complainReply(String replyId, String userId) {
        // Example: reply r1 on feed f9 gives content id "r1_f9"; the community id is the target.
        // The URL goes to the H5 service under key "u" and opens inside the current top
        // application.
        String url = MessageFormat.format(COMPLAIN_URL_TEMPLATE, "QUANZIPINGLUN", "QUANZIPINGLUN", userId,
                replyId + "_" + feed.feedId, feed.communityId, "QUANZIPINGLUN");
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        H5Bundle bundle = new H5Bundle();
        Bundle bundle2 = new Bundle();
        bundle2.putString("u", url);
        bundle.setParams(bundle2);
        h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), bundle);
        LogCatLog.d(TAG, "complainReply uid = " + userId + "replyId_feedId=" + replyId + "_" + feed.feedId
                + "communityId=" + feed.communityId);
    }

    /**
     * 投诉动态
     */
    void complainFeed(Feed feed) {
        // Same template, with the feed author as the opposite user and the feed id as the content;
        // the parameter hides the field of the same name.
        String url = MessageFormat.format(COMPLAIN_URL_TEMPLATE, "QUANZIDONGTAI", "QUANZIDONGTAI", feed.userId,
                feed.feedId, feed.communityId, "QUANZIDONGTAI");
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        H5Bundle bundle = new H5Bundle();
        Bundle bundle2 = new Bundle();
        bundle2.putString("u", url);
        bundle.setParams(bundle2);
        h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), bundle);
        LogCatLog.d(TAG, "complain  uid = " + feed.userId + "feedId=" + feed.feedId + "communityId="
                + feed.communityId);
    }

    /**
     * 将缓存中待同步的计数应用到当前动态
     */
    private void applyPendingCmds(List<Cmd2> cmds) {
        // For each pending command aimed at this feed, compares the stored counts and done flags
        // with the feed's tempData actions and writes differences back. A parse failure returns
        // from the whole method and skips remaining commands; any exception is logged.
        try {
            for (Cmd2 cmd : cmds) {
                if (feedId.equals(cmd.target) && cmd.params != null) {
                    JSONObject tempData = JSONObject.parseObject(feedDetail.feed.tempData);
                    if (tempData == null) {
                        return;
                    }
                    boolean shouldUpdateFeedDetail = false;
                    JSONArray actionArray = tempData.getJSONArray("actions");
                    if (actionArray != null && actionArray.size() > 0) {
                        for (int i = 0; i < actionArray.size(); i++) {
                            JSONObject action = actionArray.getJSONObject(i);
                            String actionWidgetType = action.getString("widgetType");
                            if (actionWidgetType != null && cmd.params.containsKey(actionWidgetType)) {
                                // Keys follow cacheFeedCounts: the widget type holds the count,
                                // and widget type plus "_done" holds the done flag. Negative
                                // values are not written back.
                                int pendingCount = cmd.params.get(actionWidgetType).intValue();
                                int count = action.getIntValue("count");
                                if (pendingCount >= 0 && count != pendingCount) {
                                    action.put("count", Integer.valueOf(pendingCount));
                                    shouldUpdateFeedDetail = true;
                                }
                                String key = actionWidgetType + "_done";
                                if (cmd.params.containsKey(key)) {
                                    int pendingDone = cmd.params.get(key).intValue();
                                    int done = action.getIntValue("done");
                                    // Example: praise done is 0 in the feed and 1 in the pending
                                    // command, so reportAction(1, 1) adds the viewer's praise; the
                                    // reverse removes it. Reward uses type -1.
                                    if (pendingDone > done) {
                                        if ("praise".equals(actionWidgetType)) {
                                            reportAction(1, 1);
                                        } else if ("reward".equals(actionWidgetType)) {
                                            reportAction(1, -1);
                                        }
                                    } else if (pendingDone < done) {
                                        if ("praise".equals(actionWidgetType)) {
                                            reportAction(-1, 1);
                                        } else if ("reward".equals(actionWidgetType)) {
                                            reportAction(-1, -1);
                                        }
                                    }
                                    if (pendingDone >= 0 && pendingDone != done) {
                                        action.put("done", Integer.valueOf(pendingDone));
                                        shouldUpdateFeedDetail = true;
                                    }
                                }
                            }
                        }
                    }
                    if (shouldUpdateFeedDetail) {
                        // The edited JSON replaces tempData before rebinding, and
                        // onFeedDetailResult rebinds only when feedDetail's resultStatus is "100";
                        // that path also re-adds the last two replies to CardQueue.
                        feedDetail.feed.tempData = tempData.toString();
                        onFeedDetailResult(feedDetail);
                        LogCatLog.d(TAG, "feed did refresh");
                    }
                }
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
        }
    }

    /**
     * 激活键盘
     *
     * @param editHint
     */
    private void activateKeyboard(String editHint) {
        // Focus is cleared and requested again so the focus listener fires and closes the emotion
        // panel. An empty hint, or the default comment hint in any letter case, becomes the
        // default hint; any other hint, such as a reply-to hint, is kept.
        LogCatUtil.debug(TAG, "activeKeyBoard");
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.clearFocus();
        commentEdit.requestFocus();
        if (TextUtils.isEmpty(editHint) || editHint.equalsIgnoreCase(getString(GroupResources.string.op_comment))) {
            commentEdit.setHint(getString(GroupResources.string.op_comment));
        } else {
            commentEdit.setHint(editHint);
        }
    }

    /**
     * 缓存动态内更新的计数
     *
     * @param feedInfo
     * @param isDel
     */
    private void cacheFeedCounts(Feed feedInfo, boolean isDel) {
        // 获取动态详情缓存
        BaseCard feedDetailCache = GroupUtil.buildCardFromDetail(feedDetail);
        // Reads praise and reward counts and done flags plus the comment count from the feed's
        // tempData, stores them as one Cmd2 in the pending list on disk, and saves the list.
        // Extras carry the menus JSON, the recommend type and the two intent extras. Unless
        // deleting, the whole detail is cached too. Empty tempData stores nothing, and any
        // exception is logged.
        if (feedInfo != null && !TextUtils.isEmpty(feedInfo.tempData)) {
            try {
                org.json.JSONObject tempData = new org.json.JSONObject(feedInfo.tempData);
                DiskLruCacheService diskLruCache = presenter.getDiskLruCache();
                PendingCmds pendingCmds = PendingCmds.load(diskLruCache);

                int praiseCount = GroupUtil.getActionInt(tempData, "praise", "count");
                int praiseDone = GroupUtil.getActionInt(tempData, "praise", "done");
                int rewardCount = GroupUtil.getActionInt(tempData, "reward", "count");
                int rewardDone = GroupUtil.getActionInt(tempData, "reward", "done");
                int commentCount = GroupUtil.getActionInt(tempData, "comment", "count");

                Map<String, Integer> params = new HashMap<String, Integer>();
                params.put("praise", praiseCount);
                params.put("praise_done", praiseDone);
                params.put("reward", rewardCount);
                params.put("reward_done", rewardDone);
                params.put("comment", commentCount);

                // Menus come from a card built from feedDetail, not from the feed passed in.
                org.json.JSONArray menuJsonArray = feedDetailCache.getTemplateDataJsonObj().optJSONArray("menus");
                Object[] extras = new Object[] { menuJsonArray == null ? null : menuJsonArray.toString(),
                        String.valueOf(feedDetail.feed.recommendType), extraFirst, extraSecond };

                pendingCmds.addCmd(new Cmd2(feedInfo.feedId, params, isDel, extras));
                pendingCmds.save(diskLruCache);

                if (!isDel) {
                    presenter.cacheFeedDetail(feedDetail);
                }
            } catch (Throwable e) {
                LogCatLog.e(TAG, e);
            }
        }
    }

    /**
     * 设定emotion面板的状态
     *
     * @param visible
     */
    private void setEmotionContainerVisible(boolean visible) {
        LogCatUtil.debug(TAG, "setEmotionContainerStatus: " + visible);
        // Soft-input adjusting is turned off before the panel is shown and turned back on only
        // after it is hidden.
        if (visible) {
            // 打开emotion表情面板
            KeyboardUtil.setSoftInputAdjustable(this, false);
            emotionContainer.setVisibility(View.VISIBLE);
            emotionButton.setImageResource(GroupResources.drawable.expression_pressed);
        } else {
            // 关闭emotion表情面板
            emotionContainer.setVisibility(View.GONE);
            emotionButton.setImageResource(GroupResources.drawable.expression_normal);
            KeyboardUtil.setSoftInputAdjustable(this, true);
        }
    }

    /**
     * 根据permCode判断是否有权限做某件事
     *
     * @param what
     *            权限在permCode中的位置
     * @return true - 有权限， false - 无权限
     */
    private boolean hasPermission(int what) {
        // Example: permCode "0101" gives true for position 1 and 3, false for 0 and 2, and false
        // for 4 because the string is only four long. A null code in the detail gives false for
        // every position.
        if (permCode == null) {
            permCode = feedDetail.permCode;
            LogCatUtil.debug(TAG, "permCode = " + permCode);
        }
        return permCode != null && permCode.length() > what && permCode.charAt(what) == '1';
    }

    private boolean isOwnReply(int index) {
        // Callers pass selectedReplyIndex, so the size test and the lookup use the same value; a
        // missing reply list gives false.
        boolean isOwnReply = false;
        if (feedDetail.replyList != null && feedDetail.replyList.size() > selectedReplyIndex) {
            Reply reply = feedDetail.replyList.get(index);
            String myId = myAccount.userId;
            isOwnReply = TextUtils.equals(myId, reply.userId);
        }
        return isOwnReply;
    }

    private int replyIndexAt(int position) {
        // Turns a list position into a reply index by removing header views, then the praise,
        // reward and "more" rows when present. Example: two headers, praise only, hasMore true:
        // position 6 gives 6 - 2 - 1 - 0 - 1 = 2. An index past the list end returns -1; otherwise
        // the result is also stored in selectedReplyIndex.
        position = position - listView.getHeaderViewsCount();
        // 点赞模块存在时占一个位置
        position = position - (feedDetail.praiseList != null && feedDetail.praiseList.size() > 0 ? 1 : 0);
        // 打赏模块存在时占一个位置
        position = position - (feedDetail.rewardList != null && feedDetail.rewardList.size() > 0 ? 1 : 0);
        // “查看更多”存在时占一个位置
        position = position - (feedDetail.hasMore != null && feedDetail.hasMore ? 1 : 0);
        if (feedDetail.replyList.size() <= position) {
            return -1;
        }
        selectedReplyIndex = position;
        return selectedReplyIndex;
    }

    /**
     * 解析入场参数
     *
     * @return
     */
    private boolean parseIntentParams() {
        // Returns false only for a null intent or an empty feed id, which makes onCreate finish. A
        // card queued under the feed id becomes the initial feed, with the community id from the
        // intent. Anchor "1" turns on both focus-on-load and the back-press suppression.
        boolean retVal = false;
        Intent inParams = getIntent();
        if (null == inParams) {
            LogCatUtil.error(TAG, "in intent is null");
        } else {
            // 获取feedId
            feedId = inParams.getStringExtra("feedId");
            // feedId is defaulted here but read again inside the try below, where an empty value
            // ends parsing.
            if (null == feedId) {
                feedId = "";
            }

            sourceId = inParams.getStringExtra("sourceId");
            if (null == sourceId) {
                sourceId = "";
            }

            try {
                feedId = inParams.getStringExtra("feedId");
                if (TextUtils.isEmpty(feedId)) {
                    LogCatUtil.error(TAG, "feedId is null");
                    return retVal;
                }

                LogCatUtil.debug(TAG, "in params have basecard");
                // Card lookup errors are logged and parsing continues, so the page can still load
                // from the server without a card.
                BaseCard baseCard = CardQueue.getCard(feedId);
                if (baseCard != null) {
                    feed = GroupUtil.cardToFeed(baseCard);
                    feed.communityId = inParams.getStringExtra("communityId");
                    communityId = feed.communityId;
                    fromCache = true;
                }
            } catch (Throwable e) {
                LogCatUtil.error(TAG, "e: " + e);
            }

            params = new InputDataModel(inParams.getExtras());
            LogCatUtil.debug(TAG, "getIntentParams() : " + params.toString());
            focusOnLoad = TextUtils.equals(params.anchor, "1");
            suppressKeyboardReopen = focusOnLoad;
            retVal = true;
        }
        return retVal;
    }

    /**
     * 关闭键盘
     */
    final void hideSoftKeyboard() {
        try {
            // Hides using the comment field's window token, so it works whichever view holds focus
            // in this window.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        } catch (Exception e) {
            // It's not likely to throw any exception, but leaving here just in case.
            LogCatUtil.error(TAG, e.getMessage(), e);
        }
    }

    private void hideEmotionPanel() {
        // Only acts when the panel is visible. A hint other than the default marks a reply target,
        // so its text is cleared and the default hint restored.
        if (emotionContainer.getVisibility() == View.VISIBLE) {
            emotionPanelShown = false;
            setEmotionContainerVisible(false);

            if (!TextUtils.equals(commentEdit.getHint(), getString(GroupResources.string.op_comment))) {
                commentEdit.getText().clear();
                commentEdit.setHint(getString(GroupResources.string.op_comment));
            }
        }
    }

    private void resetCommentInput() {
        // Full reset: panel, text, hint, focus, keyboard and reply target, so the next submit
        // comments on the feed.
        hideEmotionPanel();
        commentEdit.setText(null);
        commentEdit.setHint(getString(GroupResources.string.op_comment));
        commentEdit.clearFocus();
        hideSoftKeyboard();
        selectedReplyIndex = -1;
        emotionPanelShown = false;
    }

    private void finishDelayed() {
        // The Handler is bound to the calling thread's looper; callers show a toast before
        // finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GroupFeedDetailActivity.this.finish();
            }
        }, 300L);
    }

    @SuppressWarnings("deprecation")
    protected DataContentObserver basecardObserver = new DataContentObserver() {
        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object object) {
            if (object == null) {
                return;
            }
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 4 || !(object instanceof List)) {
                return;
            }
            List cardList = (List) object;
            String origType = pathSegments.get(3);
            if (cardList == null || !TextUtils.equals("4", origType)) {
                return;
            }
            LogCatUtil.debug(TAG, " group card list deal sync");
            if (cardList.isEmpty() || !(cardList.get(0) instanceof SyncDownRemindOption)) {
                return;
            }
            List<SyncDownRemindOption> ops = (List<SyncDownRemindOption>) cardList;
            // Options for other feeds are skipped; with no detail bound the current id is null, so
            // only options with a null sid would pass.
            String currentFeedId = feedDetail != null && feedDetail.feed != null ? feedDetail.feed.feedId : null;
            for (final SyncDownRemindOption sync : ops) {
                final boolean isFuCard = "fu_card".equals(sync.tp);
                if (sync == null || !TextUtils.equals(currentFeedId, sync.sid)) {
                    continue;
                }
                int opType = 0;
                int counter = 0;
                Message value = null;
                // "A" adds one, "D" removes one; any other op leaves the counter at 0.
                if ("A".equals(sync.op)) {
                    // 添加
                    counter = 1;
                } else if ("D".equals(sync.op)) {
                    // 删除
                    counter = -1;
                }

                // PRAISE maps to type 1 and REWARD to type -1 with a user built from the sync
                // fields; COMM builds a Reply only when the counter is non-zero, keeping type 0.
                if ("PRAISE".equals(sync.tp)) {
                    opType = 1; // 点赞
                    Praise praise = new Praise();
                    value = praise;
                    praise.userAvatar = sync.logo;
                    praise.userId = sync.uid;
                    praise.logonId = sync.lid;
                    praise.userName = sync.name;

                } else if ("REWARD".equals(sync.tp)) {
                    opType = -1; // 打赏
                    Reward reward = new Reward();
                    value = reward;
                    reward.userAvatar = sync.logo;
                    reward.userId = sync.uid;
                    reward.logonId = sync.lid;
                    reward.userName = sync.name;

                } else if ("COMM".equals(sync.tp) && counter != 0) {
                    Reply reply = new Reply();
                    value = reply;
                    reply.replyId = sync.oid;
                    reply.replyClientId = sync.cid;
                    reply.userId = sync.uid;
                    // Names pass through updateGroupNickName with the sync scene names, for both
                    // the author and the parent-reply author.
                    reply.userName = GroupUtil.updateGroupNickName(sync.uid, sync.name, sync.sceneName);
                    reply.userAvatar = sync.logo;
                    reply.logonId = sync.lid;
                    reply.parentReplyUserId = sync.pruid;
                    reply.parentReplyUserName = GroupUtil.updateGroupNickName(sync.pruid, sync.prname,
                            sync.prSceneName);
                    reply.content = sync.con;
                }
                final Message value2 = value;
                final int counter2 = counter;
                final int opType2 = opType;
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 对adapter数据的修改都在主线程进行
                        if (value2 == null || adapter == null || isFuCard != adapter.hasPrizeIcon) {
                            return;
                        }
                        onReplyAdded(counter2, opType2, value2, false, false);
                    }
                });
            }
        }
    };

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        // Leaves the page when the emotion panel is not flagged or the suppress flag is set;
        // otherwise the first back press only resets the input. The suppress flag is cleared on
        // every press.
        if (suppressKeyboardReopen || !emotionPanelShown) {
            super.onBackPressed();
        } else {
            // 点击返回键 关闭表情面板与键盘
            resetCommentInput();
        }
        suppressKeyboardReopen = false;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        try {
            // Handles three ids: the submit button, the emotion toggle and the "view earlier
            // comments" row. Any exception is logged and the click ignored.
            int vId = v.getId();
            if (vId == GroupResources.id.feed_detail_comment_submit) {
                // 发布评论，先关闭表情面板
                if (emotionContainer.getVisibility() == View.VISIBLE) {
                    emotionPanelShown = false;
                    setEmotionContainerVisible(false);
                } else {
                    hideSoftKeyboard();
                }
                if (feed == null) {
                    LogCatUtil.error(TAG, "onClick: feedInfo is null");
                } else if (feedDetail != null && feedDetail.canReply != null && !feedDetail.canReply) {
                    LogCatUtil.debug(TAG, "showRejectPublishDialog");
                    toast(feedDetail.refuseReplyTip, Toast.LENGTH_LONG);
                } else {
                    // 发送给服务器
                    ReplyReq sendDataModel = new ReplyReq();
                    sendDataModel.communityId = feed.communityId;
                    // 生成clientId
                    final UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                        // The client reply id is timestamped from the viewer id, and left unset
                        // when no user info is available.
                        sendDataModel.clientReplyId = GroupUtil.makeTimestampedId(userInfo.getUserId());
                    }
                    sendDataModel.feedId = feed.feedId;
                    sendDataModel.content = commentEdit.getText().toString();
                    sendDataModel.userName = myAccount.name;
                    sendDataModel.userAvatar = myAccount.headImageUrl;
                    sendDataModel.realLocation = new COMLocationInfo();
                    LocationInfoUtil.fillLocation(sendDataModel.realLocation);

                    // Replying to one's own comment is sent as a plain comment on the feed.
                    if (selectedReplyIndex != -1 && isOwnReply(selectedReplyIndex)) {
                        selectedReplyIndex = -1;
                    }
                    if (selectedReplyIndex == -1) {
                        LogCatUtil.debug(TAG, "直接评论");
                        BehaviorTracker.trackClick("a24.b83.c220.d292", feed.communityId);
                    } else {
                        LogCatUtil.debug(TAG, "评论他人");
                        Reply selectedReply = feedDetail.replyList.get(selectedReplyIndex);
                        sendDataModel.parentReplyId = selectedReply.replyId;
                        sendDataModel.parentReplyUserId = selectedReply.userId;
                        BehaviorTracker.trackClick("a24.b83.c220.d293", feed.communityId);
                    }

                    // The input is locked until the result arrives: onReplyResult and onRpcFailed
                    // unlock it.
                    setEditTextFocusable(commentEdit, false);
                    submitButton.setEnabled(false);

                    presenter.submitFeedReply(sendDataModel);
                }
            } else if (vId == GroupResources.id.feed_detail_comment_emotion) {
                // With the panel visible, this switches back to the keyboard. With the keyboard
                // visible, it only hides the keyboard, and onKeyboardStateChanged shows the panel
                // because the flag is now set. With neither, the panel is shown directly.
                if (emotionContainer.getVisibility() == View.VISIBLE) {
                    emotionPanelShown = false;
                    activateKeyboard(commentEdit.getHint().toString());
                    KeyboardUtil.setSoftInputAdjustable(this, true);
                } else {
                    if (keyboardShown) {
                        hideSoftKeyboard();
                    } else {
                        setEmotionContainerVisible(true);
                        hideSoftKeyboard();
                    }
                    emotionPanelShown = true;

                }
            } else if (vId == GroupResources.id.view_earlier_comments) {
                LogCatLog.d(TAG, "click on load more replies view");

                // The progress bar is looked up in the tapped row's parent; onRepliesResult or
                // onRpcCompleted swaps the text back.
                ViewGroup parent = (ViewGroup) v.getParent();
                APProgressBar progressView = (APProgressBar) parent.findViewById(GroupResources.id.view_earlier_progress);
                v.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);

                QueryRepliesReq req = new QueryRepliesReq();
                req.feedId = feedId;
                // lastReplyId comes from the last detail or replies page and marks where the
                // earlier page starts.
                req.lastReplyId = lastReplyId;
                presenter.loadMoreReplies(req);
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates, so the activity keeps its state across configuration changes it handles
        // itself.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views, services and the card observer are set up before intent parsing,
        // the presenter and adapter only after it passes, and header views before setAdapter. Any
        // cached detail is bound before the server query is sent, so the page shows content at
        // once.
        super.onCreate(savedInstanceState);

        setContentView(GroupResources.layout.activity_group_feed_detail);
        titleBar = (APTitleBar) findViewById(GroupResources.id.feed_detail_title);
        keyboardLayout = (KeyBoardRelativeLayout) findViewById(GroupResources.id.feed_detail_layout);
        commentEdit = (APEditText) findViewById(GroupResources.id.feed_detail_comment_edit);
        listView = (LocationableListView) findViewById(GroupResources.id.feed_detail_list);
        submitButton = (TextView) findViewById(GroupResources.id.feed_detail_comment_submit);
        emotionButton = (ImageView) findViewById(GroupResources.id.feed_detail_comment_emotion);
        emotionContainer = (FrameLayout) findViewById(GroupResources.id.feed_detail_comment_emotion_container);

        headerView = LayoutInflater.from(this).inflate(GroupResources.layout.activity_group_detail_intohome_header, null);
        joinLayout = (APRelativeLayout) headerView.findViewById(GroupResources.id.feed_detail_header_into_layout);
        joinButton = (APTextView) headerView.findViewById(GroupResources.id.feed_detail_in_btn);
        communityNameView = (APTextView) headerView.findViewById(GroupResources.id.feed_detail_community_name);

        dataSetService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
        contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialSdkContactService.class.getName());
        // Registered before the intent check, so an early finish still leaves onDestroy something
        // to unregister.
        if (dataSetService != null) {
            dataSetService.registerContentObserver(Uri.parse("content://homecarddb/basecard_home"), true, basecardObserver);
        }
        // Finishing here returns before presenter, adapter and receivers exist.
        if (!parseIntentParams()) {
            LogCatUtil.error(TAG, "need intent params, not found and finish activity");
            GroupFeedDetailActivity.this.finish();
            return;
        }
        bridge = new FeedCardOptionController(params);
        if (!(mApp instanceof GroupApp)) {
            LogCatUtil.error(TAG, "current mApp is not GroupApp, so finish");
            finish();
            return;
        }
        presenter = new GroupFeedPresenter(this, this, (GroupApp) mApp);
        adapter = new FeedDetailAdapter(this, this.mApp, this);

        dataSetService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"), true, contactObserver);
        keyboardLayout.setOnSoftKeyboardListener(this);
        // 添加消费事件处理列表关闭键盘
        keyboardLayout.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);

        headLayout = new DetailHeadLayout(this);
        optionView = headLayout.getOptionView();
        headLayout.activity = this;
        headLayout.feedType = sourceId;
        // Emotion editing
        emotionButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        commentEdit.setOnClickListener(this);

        EmotionsLayout emotionLayout = new EmotionsLayout(this, null, new EmotionsLayout.OnClickEmotionListener() {
            @Override
            public void onClick(EmotionModelVO model, String emotionDesc, int viewType, int index, int totalIndex) {
                // Emotion text is inserted at the cursor; a selection start of -1 without a cursor
                // becomes 0, the start of the text.
                int start = Math.max(commentEdit.getSelectionStart(), 0);
                commentEdit.getText().insert(start, emotionDesc);
            }
        }, 1);

        emotionContainer.addView(emotionLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emotionContainer.getLayoutParams();
        // A saved height outside the dimension range is clamped; nothing saved yet reads 0 and
        // becomes the minimum.
        int savedHeight = getEmotionPanelHeightFromPreference();
        int min = (int) getResources().getDimension(GroupResources.dimen.emotion_default_height_min);
        int max = (int) getResources().getDimension(GroupResources.dimen.emotion_default_height_max);
        if (savedHeight < min) {
            savedHeight = min;
        } else if (savedHeight > max) {
            savedHeight = max;
        }
        layoutParams.height = savedHeight;
        emotionContainer.setLayoutParams(layoutParams);

        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the emotion panel, or otherwise turns soft-input adjusting
                // back on.
                if (hasFocus) {
                    // 关闭表情面板
                    if (emotionContainer.getVisibility() == View.VISIBLE) {
                        emotionPanelShown = false;
                        setEmotionContainerVisible(false);
                    } else {
                        KeyboardUtil.setSoftInputAdjustable(GroupFeedDetailActivity.this, true);
                    }
                }
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = commentEdit.getText().toString().trim();
                // Submit is enabled only for text that is not blank after trimming; input of only
                // spaces keeps it disabled.
                submitButton.setEnabled(content.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton.setEnabled(false);

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed != null) {
                    GroupUtil.joinClub(GroupFeedDetailActivity.this, feedDetail, feed.userId, feed.communityId,
                            sourceId);
                }
            }
        });
        // For the specialty of ListView, we must add headerView and headLayout before setAdapter.
        this.listView.addHeaderView(headerView);

        this.listView.addHeaderView(headLayout);
        this.listView.setAdapter(adapter);

        // 获取缓存信息
        feedDetail = presenter.getDiskLruCache().getMessage(feedId, "disk_lru_cache_key_feed_detail_info",
                QueryFeedDetailInfoResp.class);

        // A card without a cached detail becomes a placeholder detail with empty lists and a
        // permCode of all '0', so hasPermission returns false for every position until the server
        // detail arrives.
        if ((feed != null) && (feedDetail == null)) {
            feedDetail = new QueryFeedDetailInfoResp();
            feedDetail.feed = feed;
            feedDetail.replyList = new ArrayList<Reply>();
            feedDetail.isAdmin = false;
            feedDetail.permCode = "00000000000000";
            feedDetail.rewardList = new ArrayList<Reward>();
            feedDetail.hasJoined = true;
            feedDetail.praiseList = new ArrayList<Praise>();
        }

        // Cached data is bound as from-cache; anchors "1" or "2", or focus-on-load, scroll to the
        // last row.
        if (feedDetail != null) {
            // 绑定基础信息
            bindFeed(feedDetail.feed, feedDetail.hasJoined == null ? false : feedDetail.hasJoined);

            // 绑定具体信息
            boolean noKey = StringUtils.equals(params.anchor, "1");
            noKey = noKey || StringUtils.equals(params.anchor, "2") || focusOnLoad;
            bindFeedDetail(feedDetail, true, noKey);
        } else {
            LogCatUtil.debug(TAG, "no input params and no cache");
        }

        // forComment "1" opens the comment input and, 100 ms later, scrolls to the last row.
        if (TextUtils.equals(params.forComment, "1")) {
            // comment
            activateKeyboard("");
            commentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 获取最后一条
                    if (null != adapter && adapter.getCount() > 0) {
                        scrollToPosition(adapter.getCount() - 1, true);
                    }
                }
            }, 100L);
        }

        // 获取详情
        QueryFeedDetailInfoReq req = new QueryFeedDetailInfoReq();
        req.feedId = feedId;
        req.sourceId = sourceId;
        req.realLocation = new COMLocationInfo();
        req.cache = fromCache;
        LocationInfoUtil.fillLocation(req.realLocation);
        // The flag passed tells the presenter whether a detail is already on screen.
        presenter.queryFeedDetail(req, feedDetail != null);
        // Both local receivers are registered last, so a broadcast can only reach a fully set-up
        // activity; onDestroy unregisters them.
        IntentFilter intentFilter = new IntentFilter("NEBULANOTIFY_pullBlacklistReasonChose");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.blacklistReceiver, intentFilter);

        /*
         * 注册加入圈子内部Receiver
         */
        final IntentFilter categoryFilter = new IntentFilter("NEBULANOTIFY_JoinClubNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.joinClubReceiver, categoryFilter);

    }

    @Override
    protected void onDestroy() {
        // Unregisters receivers and both data observers and clears the share helper before the
        // base class tears down.
        if (this.blacklistReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.blacklistReceiver);
        }
        if (this.joinClubReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.joinClubReceiver);
        }
        if (contactObserver != null) {
            dataSetService.unregisterContentObserver(contactObserver);
            contactObserver = null;
        }
        if (basecardObserver != null) {
            dataSetService.unregisterContentObserver(basecardObserver);
            basecardObserver = null;
        }
        ShareUtils2.clearInstance();
        super.onDestroy();
    }

    /**
     * 点击一条回复，进行回复
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogCatLog.d(TAG, "onItemClick: position=" + position);
        // Only reply rows react; positions past the adapter, rows of other types and a missing
        // viewer account are logged and ignored.
        if (parent == null || parent.getAdapter() == null || position >= parent.getAdapter().getCount()) {
            LogCatLog.e(TAG, "parent=" + parent);
            return;
        }
        final ParamHolder data = (ParamHolder) parent.getAdapter().getItem(position);
        if (data == null || data.type == 0 || data.type != GroupConstants.ItemType.REPLY) {
            LogCatLog.e(TAG, "data=" + data);
            return;
        }
        if (data.data == null || myAccount == null) {
            LogCatLog.e(TAG, "data.data or myContactAccount is null");
            return;
        }
        LogCatLog.d(TAG, "onItemClick: userName=" + ((Reply) data.data).userName);
        // Tapping one's own reply offers deletion; the first choice is a reserved null entry.
        if (TextUtils.equals(this.myAccount.userId, ((Reply) data.data).userId)) {
            // 点击自己的评论，可删除
            final Reply reply = (Reply) data.data;

            // A dialog already on screen blocks a second one.
            if (dialogShowing) {
                LogCatUtil.debug(TAG, "dialog is showing");
                return;
            }
            final List<String> choices = new ArrayList<String>();
            // 第一项预留
            choices.add(null);
            choices.add(getString(GroupResources.string.delete));

            final FavoriteDialog dialog = new FavoriteDialog(this, choices, new FavoriteDialog.ItemCallback() {
                @Override
                public void onItemSelected(String selected) {
                    if (TextUtils.equals(selected, getString(GroupResources.string.delete))) {
                        DelReplyReq req = new DelReplyReq();
                        req.communityId = feed.communityId;
                        req.feedId = feed.feedId;
                        req.replyId = reply.replyId;
                        presenter.deleteReply(req, null);
                    }
                }
            }, -1);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            dialog.show();
            dialogShowing = true;
        } else {
            if (commentEdit != null) {
                // First selection focuses through focusCommentInput; a later selection re-targets
                // and, if the keyboard is hidden, requests focus and shows it 5 ms later.
                if (selectedReplyIndex == -1) {
                    selectedReplyIndex = replyIndexAt(position);
                    focusCommentInput(false);
                } else {
                    selectedReplyIndex = replyIndexAt(position);
                    if (!keyboardShown) {
                        commentEdit.requestFocus();
                        commentEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 5L);
                    }
                }
                // Text is cleared whenever the reply target changes, and the hint names the user
                // being answered.
                commentEdit.setText(null);
                commentEdit.setHint(getString(GroupResources.string.reply_account, ((Reply) data.data).userName));
            }
        }
    }

    /**
     * 长按回复内容，复制和删除
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Clears emotion, focus, keyboard and reply target first. Choices follow permissions:
        // copy; complain for others' replies, plus delete-and-complain when the viewer wrote the
        // feed; delete for own replies, permitted users or the feed author; and defriend for
        // others' replies. Returns true when the press is consumed, including when only the
        // reserved entry exists.
        if (isFinishing()) {
            return false;
        }
        boolean retVal = false;

        hideEmotionPanel();
        commentEdit.clearFocus();
        hideSoftKeyboard();
        selectedReplyIndex = -1;

        final ParamHolder data = (ParamHolder) parent.getAdapter().getItem(position);
        LogCatLog.d(TAG, "position=" + position);
        if (data != null && data.type == GroupConstants.ItemType.REPLY) {
            // 是否是自己的评论
            final boolean isMine = TextUtils.equals(myAccount.userId, ((Reply) data.data).userId);

            final List<String> choices = new ArrayList<String>();
            // 第一项为预留
            choices.add(null);
            // 拥有权限, 则可以复制
            if (hasPermission(GroupConstants.PERM_COPY)) {
                choices.add(getString(GroupResources.string.context_menu_op_copy));
            }

            // 是否是发布者本人
            final boolean isAuthor = null != feed && TextUtils.equals(BaseHelperUtil.obtainUserId(), feed.userId) ? true : false;

            if (hasPermission(GroupConstants.PERM_COMPLAIN) && !isMine) {
                choices.add(getString(GroupResources.string.complain_to_alipay));
                if (isAuthor) {
                    choices.add(getString(GroupResources.string.delete_and_complain));
                }
            }
            if (isMine || hasPermission(GroupConstants.PERM_DELETE_REPLY) || isAuthor) {
                choices.add(getString(GroupResources.string.delete));
            }
            // 自己的评论不出现删除并拉黑
            if (hasPermission(GroupConstants.PERM_DEFRIEND) && !isMine) {
                choices.add(getString(GroupResources.string.delete_defriend));
            }

            if (choices.size() <= 1) {
                LogCatUtil.debug(TAG, "choices is 0");
                retVal = true;
            } else {
                final FavoriteDialog dialog = new FavoriteDialog(GroupFeedDetailActivity.this, choices,
                        new FavoriteDialog.ItemCallback() {
                            @Override
                            public void onItemSelected(String selected) {
                                // The chosen option is matched by its display string, so each
                                // option needs its own string resource.
                                if (TextUtils.equals(selected, getString(GroupResources.string.delete))) {
                                    DelReplyReq req = new DelReplyReq();
                                    req.communityId = feed.communityId;
                                    req.feedId = feed.feedId;
                                    req.replyId = ((Reply) data.data).replyId;

                                    presenter.deleteReply(req, null);
                                } else if (TextUtils.equals(selected, getString(GroupResources.string.context_menu_op_copy))) {
                                    ClickUtils.copyToClipboard(GroupFeedDetailActivity.this, ((Reply) data.data).content);
                                } else if (TextUtils.equals(selected, getString(GroupResources.string.delete_defriend))) {
                                    // 删除并拉黑
                                    Context context = GroupFeedDetailActivity.this;
                                    // Defriending asks for confirmation first; confirming only
                                    // parks the request and opens the reason chooser, and
                                    // blacklistReceiver sends it.
                                    AUNoticeDialog deleteDialog = new AUNoticeDialog(context,
                                            context.getString(GroupResources.string.delete_defriend),
                                            context.getString(GroupResources.string.delete_defriend_msg),
                                            context.getString(GroupResources.string.confirm),
                                            context.getString(GroupResources.string.cancel));

                                    deleteDialog.setCanceledOnTouchOutside(false);
                                    deleteDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                        @Override
                                        public void onClick() {
                                            DelReplyReq req = new DelReplyReq();
                                            req.communityId = feed.communityId;
                                            req.feedId = feed.feedId;
                                            req.replyId = ((Reply) data.data).replyId;
                                            req.pullToBlack = true;
                                            deleteReplyReq = req;

                                            GroupUtil.openBlacklist("comment");
                                        }
                                    });
                                    deleteDialog.show();
                                } else if (TextUtils.equals(selected, getString(GroupResources.string.complain_to_alipay))) {
                                    try {
                                        complainReply(((Reply) data.data).replyId, ((Reply) data.data).userId);
                                    } catch (Throwable e) {
                                        LogCatLog.e(TAG, e);
                                    }
                                } else if (TextUtils.equals(selected, getString(GroupResources.string.delete_and_complain))) {
                                    DelReplyReq req = new DelReplyReq();
                                    req.communityId = feed.communityId;
                                    req.feedId = feed.feedId;
                                    req.replyId = ((Reply) data.data).replyId;

                                    // The complaint page opens from a runnable given to the
                                    // presenter with the delete request, not directly from this
                                    // dialog.
                                    Runnable r = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                complainReply(((Reply) data.data).replyId, ((Reply) data.data).userId);
                                            } catch (Throwable e) {
                                                LogCatLog.e(TAG, e);
                                            }
                                        }
                                    };

                                    presenter.deleteReply(req, r);

                                }
                            }
                        }, position);
                dialog.show();

                retVal = true;
            }
        } else {
            LogCatLog.e(TAG, "data=" + data);
        }
        return retVal;
    }

    /**
     * 当前页面被遮住的时候
     */
    @Override
    protected void onPause() {
        // update change
        cacheFeedCounts(feed, false);

        // watch indicator
        if (null != this.feed) {
            // Counts were just stored as a pending command by cacheFeedCounts; this records a
            // page-open event with the community id and source id, and tracking errors are logged
            // only.
            String curCommunityID = this.feed.communityId;
            String curLastSourceId = this.sourceId;
            try {
                Behavor curPageID = new Behavor();
                curPageID.setSeedID("a24.b83.c220.d303");
                curPageID.setUserCaseID("quanzi88888");
                curPageID.setBehaviourPro("Group");
                curPageID.setParam1(curCommunityID);
                curPageID.setParam2(curLastSourceId);
                LoggerFactory.getBehavorLogger().openPage(curPageID);
            } catch (Throwable e) {
                LogCatUtil.error("TrackIntegrator", e);
            }
        }

        super.onPause();
    }

    /**
     * 页面从后台回到前台时，同步缓存中变化的计数
     */
    @Override
    protected void onRestart() {
        // Reads pending commands on the presenter's IO executor and applies them on the UI thread
        // only when any exist, so counts changed on other pages show up here.
        super.onRestart();

        if (presenter != null) {
            presenter.getIoExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    DiskLruCacheService diskLruCache = presenter.getDiskLruCache();
                    final List<Cmd2> cmds = PendingCmds.load(diskLruCache).getPendingCmds();
                    if (!cmds.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyPendingCmds(cmds);
                            }
                        });
                    }
                }
            });
        }
    }

    public final Handler getUiHandler() {
        // Not guarded by a lock; ContactChangeObserver calls it from the IO executor as well.
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    /**
     * KeyBoard 高度变化的回调
     */
    @Override
    public void onHeightChanged(int keyboardHeight) {
        // Heights of 150 or more count as the keyboard opening: the panel is hidden, the flags
        // updated, and a reply target scrolled into view using the same row offsets as
        // bindFeedDetail, without highlight.
        if (keyboardHeight >= 150) {
            // 键盘打开
            LogCatUtil.debug(TAG, "onKeyBoardShown");
            suppressKeyboardReopen = false;
            setEmotionContainerVisible(false);

            keyboardShown = true;
            emotionPanelShown = false;

            if (selectedReplyIndex != -1 && isOwnReply(selectedReplyIndex)) {
                selectedReplyIndex = -1;
            }

            if (selectedReplyIndex != -1) {
                // 点赞模块和打赏模块只占listview的一个模块
                int position = selectedReplyIndex;
                if (feedDetail != null) {
                    if (feedDetail.praiseList != null && !feedDetail.praiseList.isEmpty()) {
                        position++;
                    }
                    if (feedDetail.rewardList != null && !feedDetail.rewardList.isEmpty()) {
                        position++;
                    }
                    if (feedDetail.hasMore != null && feedDetail.hasMore) {
                        position++;
                    }
                }

                scrollToPosition(position, false);
            }
        }
        // Runs for every reported height, even below the threshold, so the panel takes the
        // keyboard's height and the value is saved. Example: an 800 px keyboard gives an 800 px
        // panel now and a clamped 800 on the next onCreate.
        if (emotionContainer.getHeight() != keyboardHeight) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emotionContainer.getLayoutParams();
            layoutParams.height = keyboardHeight;
            emotionContainer.setLayoutParams(layoutParams);
            saveEmotionPanelHeightIntoPreference(keyboardHeight);
        }
    }

    /**
     * 在这里保存键盘高度
     *
     * @param keyboardHeight
     *            : 键盘的高度
     */
    private void saveEmotionPanelHeightIntoPreference(int keyboardHeight) {
        // Stored in default preferences under a fixed key; apply writes asynchronously.
        Context context = AlipayApplication.getInstance().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("group_keyboard_height", keyboardHeight);
        editor.apply();
    }

    /**
     * 获取键盘高度
     */
    private int getEmotionPanelHeightFromPreference() {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when nothing is stored; onCreate clamps that to the minimum height.
        return sp.getInt("group_keyboard_height", 0);
    }

    @Override
    public void onKeyboardStateChanged() {
        LogCatUtil.debug(TAG, "onKeyBoardHidden");
        // Keyboard closed: if the panel is flagged, it takes the keyboard's place.
        keyboardShown = false;
        if (emotionPanelShown) {
            setEmotionContainerVisible(true);
        }
    }

    private static void sendStickBroadcast() {
        // Sent with needRefresh after a successful stick or unstick and when a stuck feed is
        // deleted.
        LocalBroadcastManager mLocalBC = LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
                .getMicroApplicationContext().getApplicationContext());
        Intent intent = new Intent("FEEDDETAIL_GroupStickfeedCompleteNotification");
        intent.putExtra("needRefresh", true);
        mLocalBC.sendBroadcast(intent);
    }

    public final void onReplyAdded(int counter, int opType, Object result, boolean shouldScroll2Tail, boolean hideKeyboard) {
        // Main update path used by the reply, delete and sync callbacks. The change goes to
        // FeedActionRequest with feedDetail; type 0 is a reply, 1 a praise and -1 a reward. For
        // replies the comment count in the card template is adjusted and the option view animated,
        // then the list is rebound.
        FeedActionRequest req = new FeedActionRequest(feedDetail, myAccount, adapter == null ? false
                : adapter.hasPrizeIcon);
        req.apply(counter, opType, result);

        if (hideKeyboard) {
            resetCommentInput();
        }

        if (opType == 0 && bridge != null) {
            // 更新卡片上的评论数
            FeedCardOptionController controller = bridge;
            JSONObject commentAction = controller.findActionByType("comment");
            if (commentAction != null) {
                int commentCount = CountUtils.parseInt(commentAction.getString("count"));
                if (counter > 0) {
                    commentCount++;
                    commentAction.put("count", Integer.valueOf(commentCount));
                } else {
                    commentCount--;
                    commentAction.put("count", Integer.valueOf(Math.max(0, commentCount)));
                }
                controller.saveActionToTemplate("comment", commentAction);
            }
            View commentView = controller.cardOptionView.getChildView("comment");
            if (counter > 0) {
                controller.cardOptionView.unitIncrease(commentView);
            } else {
                controller.cardOptionView.unitDecrease(commentView);
            }
        }

        bindFeedDetail(feedDetail, false, shouldScroll2Tail);

    }

    @Override
    public void onRpcFailed() {
        // Unlocks the input and enables submit whatever the text.
        setEditTextFocusable(commentEdit, true);
        submitButton.setEnabled(true);
    }

    @Override
    public void onRpcCompleted() {
        // Looked up across the window by id, restoring the "earlier" row after any request
        // finishes.
        APProgressBar progressView = (APProgressBar) findViewById(GroupResources.id.view_earlier_progress);
        APTextView textView = (APTextView) findViewById(GroupResources.id.view_earlier_comments);
        textView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onRepliesResult(QueryRepliesResp rsp) {
        // On status "100", earlier replies are put in front in a new list. Example: [r5, r6] plus
        // page [r3, r4] gives [r3, r4, r5, r6]. hasMore and the cursor update even for an empty
        // page; other statuses show the memo.
        if (rsp != null) {
            APProgressBar progressView = (APProgressBar) findViewById(GroupResources.id.view_earlier_progress);
            APTextView textView = (APTextView) findViewById(GroupResources.id.view_earlier_comments);
            textView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            if ("100".equals(rsp.resultStatus)) {
                lastReplyId = rsp.lastReplyId;
                feedDetail.hasMore = rsp.hasMore;
                if (rsp.reply != null && !rsp.reply.isEmpty()) {
                    // 更早的评论插入到列表前面
                    List<Reply> replyList = feedDetail.replyList;
                    feedDetail.replyList = new ArrayList<Reply>();
                    feedDetail.replyList.addAll(replyList);
                    feedDetail.replyList.addAll(0, new ArrayList<Reply>(rsp.reply));
                    LogCatLog.d(TAG, "refreshReplies: hasMore=" + rsp.hasMore + ";replyList size=" + rsp.reply.size()
                            + ";total reply list size=" + feedDetail.replyList.size());
                    adapter.refreshListData(feedDetail, false);
                }
            } else {
                toast(rsp.memo, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onReplyResult(ReplyResp rsp) {
        String resultStatus = rsp.resultStatus;
        // On status "100", the reply is added with a scroll to the last row and the input reset,
        // then queued in CardQueue. The finally block unlocks the input and disables submit, since
        // the text was cleared.
        if ("100".equals(resultStatus)) {
            try {
                onReplyAdded(1, 0, rsp.reply, true, true);

                // add the newly added comment to disk cache
                Reply comment = rsp.reply;
                CardQueue.addReply(comment);
            } finally {
                setEditTextFocusable(commentEdit, true);
                submitButton.setEnabled(false);
            }
        } else {
            // On failure the typed text stays, and submit follows it.
            setEditTextFocusable(commentEdit, true);
            submitButton.setEnabled(commentEdit.getText().toString().trim().length() > 0);
            String memo = rsp.memo;
            toast(memo, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDelReplyResult(DelReplyResp result, String replyId) {
        String resultStatus = result.resultStatus;
        // Finds the deleted reply by id, removes it from CardQueue and the list, and refreshes the
        // cached counts; only the first match is handled.
        if ("100".equals(resultStatus)) {
            if (feedDetail.replyList != null) {
                for (int index = 0; index < feedDetail.replyList.size(); index++) {
                    Reply reply = feedDetail.replyList.get(index);
                    if (StringUtils.equals(reply.replyId, replyId)) {
                        // 拿到被删除reply,从缓存中移除
                        CardQueue.removeReply(reply);
                        // 判断是否需要补充评论到动态上
                        boolean isDeleteLast = feedDetail.replyList.size() - index <= 2;
                        onReplyAdded(-1, 0, reply, false, true);
                        if (isDeleteLast) {
                            // 删除的是最后两条，补充下缓存中的评论到当前数据
                            int lastIndex = feedDetail.replyList.size() - 2;
                            if (lastIndex >= 0) {
                                Reply lastReply = feedDetail.replyList.get(lastIndex + 1);
                                Reply lastSecondReply = feedDetail.replyList.get(lastIndex);
                                if (lastReply != null && lastSecondReply != null) {
                                    CardQueue.removeReply(lastReply);
                                    CardQueue.addReply(lastSecondReply);
                                    CardQueue.addReply(lastReply);
                                }
                            }
                        }
                        // 变动的数据缓存起来
                        cacheFeedCounts(feed, false);
                        break;
                    }
                }
            }
        } else {
            String memo = result.memo;
            toast(memo, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onForbidReplyResult(ForbiddenReplyResp result) {
        String resultStatus = result.resultStatus;
        if ("100".equals(resultStatus)) {
            toast(getString(GroupResources.string.forbid_others_comment_success), Toast.LENGTH_SHORT);
            if (feedDetail != null) {
                // Forbid and open results both flip the stored state, then rebuild the menu so the
                // toggle item shows the opposite action.
                feedDetail.isForbiddenReply = !feedDetail.isForbiddenReply ? true : false;
                refreshTitleMenu(ServiceLocator.parseJson(feed.tempData));
            }
        } else {
            String memo = result.memo;
            toast(memo, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onOpenReplyResult(OpenReplyResp result) {
        String resultStatus = result.resultStatus;
        if ("100".equals(resultStatus)) {
            toast(getString(GroupResources.string.permit_others_comment_success), Toast.LENGTH_SHORT);
            if (feedDetail != null) {
                feedDetail.isForbiddenReply = !feedDetail.isForbiddenReply ? true : false;
                refreshTitleMenu(ServiceLocator.parseJson(feed.tempData));
            }
        } else {
            String memo = result.memo;
            toast(memo, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStickFeedResult(StickFeedResp result) {
        String resultStatus = result.resultStatus;
        if ("100".equals(resultStatus)) {
            // Success flips the stick flag, rebuilds the menu and broadcasts; failure shows the
            // memo longer than other errors.
            toast(getString(GroupResources.string.stick_success), Toast.LENGTH_SHORT);
            toggleStick();
        } else {
            String memo = result.memo;
            toast(memo, Toast.LENGTH_LONG);
        }
    }

    /**
     * 取消置顶返回值通知
     */
    @Override
    public void onCancelStickFeedResult(CancelStickFeedResp result) {
        String resultStatus = result.resultStatus;
        if ("100".equals(resultStatus)) {
            toast(getString(GroupResources.string.stick_cancel_success), Toast.LENGTH_SHORT);
            toggleStick();
        } else {
            String memo = result.memo;
            toast(memo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 切换置顶
     */
    void toggleStick() {
        // Flips the flag, rebuilds the menu from the current tempData, and tells other pages to
        // refresh.
        feed.stickFeed = !feed.stickFeed;
        JSONObject jsonObject = ServiceLocator.parseJson(feed.tempData);
        refreshTitleMenu(jsonObject);

        sendStickBroadcast();
    }

    /**
     * 获取动态详情成功并刷新列表
     *
     * @param obj
     */
    @Override
    public void onFeedDetailResult(QueryFeedDetailInfoResp obj) {
        // Status "100" replaces the detail, permissions, cursor and community id, rebinds, and
        // queues the last two replies. "314" shows an alert whose confirm finishes and broadcasts
        // the feed id for removal. "error" refreshes the adapter with the response. "1024" is
        // ignored. "303" shows the memo and finishes. Any other status shows the memo and finishes
        // only when nothing is bound.
        if (obj != null) {
            String defaultReplyResultCode = obj.resultStatus;
            if ("100".equals(defaultReplyResultCode)) {
                feedDetail = obj;
                permCode = feedDetail.permCode;
                lastReplyId = feedDetail.lastReplyId;
                if (feedDetail.feed != null) {
                    this.communityId = feedDetail.feed.communityId;
                }
                bindFeed(feedDetail.feed, feedDetail.hasJoined == null ? false : feedDetail.hasJoined);
                LogCatLog.d(TAG, "refreshFeedDetail: hasMore=" + feedDetail.hasMore + ";replyList size="
                        + feedDetail.replyList);
                bindFeedDetail(feedDetail, false, false);

                // add the last comments to disk cache
                try {
                    List<Reply> replyList = feedDetail.replyList;
                    if (replyList != null) {
                        // 获取最后两条评论内容, 填充到缓存队列中
                        int lastIndex = replyList.size();
                        if (lastIndex >= 2) {
                            Reply lastReply = replyList.get(lastIndex - 2);
                            CardQueue.addReply(lastReply);
                            Reply secondReply = replyList.get(lastIndex - 1);
                            CardQueue.addReply(secondReply);
                        } else if (lastIndex > 0) {
                            Reply lastReply = replyList.get(lastIndex - 1);
                            CardQueue.addReply(lastReply);
                        }
                    }
                } catch (Throwable e) {
                    LogCatLog.e(TAG, e);
                }
            } else if ("314".equals(defaultReplyResultCode)) {
                // 提示本文已删除, 然后关闭页面并发出移除通知
                alert(null, obj.memo, getString(GroupResources.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GroupFeedDetailActivity.this.finish();
                        Intent intValue = new Intent("NEBULANOTIFY_feedShouldRemove");
                        intValue.putExtra("feedId", GroupFeedDetailActivity.this.feedId);
                        LocalBroadcastManager.getInstance(GroupFeedDetailActivity.this).sendBroadcast(intValue);
                    }
                }, null, null);
            } else if ("error".equals(defaultReplyResultCode)) {
                adapter.refreshListData(obj, false);
            } else if ("1024".equals(defaultReplyResultCode)) {
                // 不做处理
            } else if ("303".equals(defaultReplyResultCode)) {
                String retMessage = obj.memo;
                toast(retMessage, Toast.LENGTH_SHORT);
                finishDelayed();
            } else {
                String retMessage = obj.memo;
                toast(retMessage, Toast.LENGTH_SHORT);
                if (feedDetail == null) {
                    finishDelayed();
                }
            }
        }
    }

    /**
     * Stores counts with the delete flag, so the detail itself is not re-cached, broadcasts if the
     * feed was stuck, then finishes.
     */
    private void onDeleteFeedFinish() {
        // Cache changed feed counts to disk cache
        cacheFeedCounts(feed, true);
        // push stick notification if feed is sticked
        if (feed.stickFeed) {
            sendStickBroadcast();
        }
        finish();
    }

    @Override
    public void onDeleteFeedResult(final DeletFeedResp result) {
        // Only status "100" closes the page; otherwise the memo is shown and the page stays.
        String resultStatus = result.resultStatus;
        if ("100".equals(resultStatus)) {
            onDeleteFeedFinish();
        } else {
            String memo = result.memo;
            toast(memo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Binds a changed detail again, as a loaded detail is bound.
     */
    final void setFeedDetail(QueryFeedDetailInfoResp detail) {
        // Binds the given detail without assigning it to feedDetail, so later handlers still read
        // the previous object.
        bindFeed(detail.feed, detail.hasJoined == null ? false : detail.hasJoined);
        bindFeedDetail(detail, false, false);
    }

    /**
     * Opens the nickname page with the viewer's scene name from the detail and the feed's
     * community name.
     */
    public final void submitGroupNickName(String replyId, String replyIcon, String from, String operator) {
        // 进入昵称设置页面
        GroupUtil.startProfileApp(replyId, replyIcon, from, operator, feedDetail.mySceneName, feed.communityName,
                getString(GroupResources.string.group_nick_name));

    }

    public final void focusCommentInput(boolean delay) {
        // Same clear-then-request focus as activateKeyboard, immediately or 150 ms later on the
        // main looper, leaving the hint untouched.
        if (!delay) {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.clearFocus();
            commentEdit.requestFocus();
        } else {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.clearFocus();
                    commentEdit.requestFocus();
                }
            }, 150L);
        }
    }

    /**
     * 联系人module 更新监听者
     */
    public final class ContactChangeObserver implements DataContentObserver {
        /**
         * Calls getUserIds by reflection and acts only on a HashSet. Accounts are queried on the
         * IO executor, the adapter is refreshed on the UI thread, and cached accounts get new
         * remark and nick names before the head view is redrawn.
         */
        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object object) {
            try {
                // A null payload or one without getUserIds throws, and the exception is logged.
                Class<? extends Object> cls = object.getClass();
                final Method m = cls.getMethod("getUserIds");
                if (m != null) {
                    final Object userIds = m.invoke(object);
                    if (userIds instanceof HashSet && presenter != null && presenter.getIoExecutor() != null) {
                        presenter.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                final HashSet<String> set = (HashSet<String>) userIds;
                                boolean refreshHeader = false;
                                final HashMap<String, ContactAccount> map = contactService.queryExistingAccounts(set,
                                        true);
                                if (map != null && !map.isEmpty()) {
                                    getUiHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.refreshListByContactChanged(map);
                                        }
                                    });

                                    for (String string : map.keySet()) {
                                        if (string != null) {
                                            // Only users already in accountCache are updated, in
                                            // place, so the head layout sees the new names on its
                                            // next refresh.
                                            if (accountCache.containsKey(string)) {
                                                final ContactAccount targetAccount = map.get(string);
                                                ContactAccount cachedContactAccount = accountCache.get(string);
                                                if (targetAccount != null) {
                                                    cachedContactAccount.remarkName = targetAccount.remarkName;
                                                    cachedContactAccount.nickName = targetAccount.nickName;
                                                    refreshHeader = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (refreshHeader) {
                                    getUiHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (feed != null) {
                                                headLayout.refreshHeadView(feed, accountCache);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                LogCatLog.e(TAG, e);
            }
        }
    }
}
