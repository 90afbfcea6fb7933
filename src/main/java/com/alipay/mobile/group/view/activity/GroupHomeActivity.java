/*
 * Runs the home page of one community: it reads the launch extras, has a presenter load the
 * community, and renders each QueryCommunityResp it gets back. The result is a list header (cover,
 * invite strip, title, join or subscribe bar, publish entry, audit notice, menu grid, pinned
 * feeds, publish-failure bar) above the feed cards. transformCommunity is the central render path
 * and keeps communityResp, groupId, bizType, launchType, joined, nickName and permCode in step,
 * and the click handlers and later loads read those fields. onViewsReady must run first, because
 * it builds the header views, the adapter and the presenter that later methods use without
 * checking. Local broadcasts, a card content observer and queues drained in onStart bring changes
 * from other pages back into the list, and onDestroy unregisters them and writes the last
 * community to the disk cache.
 */
package com.alipay.mobile.group.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUListDialog.OnItemClickListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.template.model.MessagePopItem;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.beehive.template.view.HeaderStretchRefreshListView;
import com.alipay.mobile.beehive.template.view.MessagePopMenu;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.GroupContract.GroupPageView;
import com.alipay.mobile.group.GroupService;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.Cmd2;
import com.alipay.mobile.group.proguard.community.CommunityFeedRpc;
import com.alipay.mobile.group.proguard.community.PendingCmds;
import com.alipay.mobile.group.proguard.community.PendingFeeds;
import com.alipay.mobile.group.proguard.community.PendingFeeds.PendingMessage;
import com.alipay.mobile.group.proguard.presenter.CommunityRefreshTask;
import com.alipay.mobile.group.proguard.presenter.HomePresenter;
import com.alipay.mobile.group.proguard.community.JoinCommunitySubscriber;
import com.alipay.mobile.group.proguard.community.JoinCommunityCall;
import com.alipay.mobile.group.proguard.presenter.NickNameUpdateTask;
import com.alipay.mobile.group.proguard.presenter.JoinCallback;
import com.alipay.mobile.group.proguard.presenter.FeedsCallback;
import com.alipay.mobile.group.proguard.presenter.DiskCacheTask;
import com.alipay.mobile.group.proguard.presenter.CacheLoadTask;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.CardQueue;
import com.alipay.mobile.group.util.ClickUtils;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupCardHelper;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.GroupUtil.PageStateListener;
import com.alipay.mobile.group.util.ShareUtils2;
import com.alipay.mobile.group.view.adapter.GroupHomeMsgAdapter;
import com.alipay.mobile.group.view.adapter.GroupHomeMsgAdapter.FeedListHost;
import com.alipay.mobile.group.view.widget.GroupFloatView;
import com.alipay.mobile.group.view.widget.HeaderPubFailView;
import com.alipay.mobile.group.view.widget.HeaderPubFailView.OnFailActionListener;
import com.alipay.mobile.group.view.widget.HeaderPublishedView;
import com.alipay.mobile.group.view.widget.InviteView;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TopicObject;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.statusbar.DefaultStatusBarConfig;
import com.alipay.mobilecommunity.common.service.rpc.model.COMMenu;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.model.CommunityHomeMember;
import com.alipay.mobilecommunity.common.service.rpc.model.ConfigItem;
import com.alipay.mobilecommunity.common.service.rpc.model.Dict;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.model.StickFeed;
import com.alipay.mobilecommunity.common.service.rpc.req.JoinCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedsResp;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子首页
 */
@EActivity(resName = "activity_group_home")
public class GroupHomeActivity extends BaseActivity implements PageStateListener, GroupPageView,
        HeaderStretchRefreshListView.RefreshListener, FeedListHost {

    /**
     * Injected title bar. setRefreshing makes its generic button open either settings or the
     * publish entry, onViewsReady attaches the red-point badge to it, and its background is handed
     * to feedsList and given touchBlocker.
     */
    @ViewById(resName = "group_title_bar")
    protected APTitleBar titleBar;

    /**
     * Injected stretchable feed list. onViewsReady makes headerLayout its header, lets the cover
     * image stretch on pull-down and sets msgAdapter as its adapter, so the header and the cards
     * scroll together.
     */
    @ViewById(resName = "group_feeds_list")
    protected FloridListView feedsList;

    /**
     * Created in onViewsReady only when the hosting app is a GroupApp, and the page finishes
     * otherwise. Many methods below call it without a null check, so they rely on onViewsReady
     * having succeeded.
     */
    public HomePresenter homePresenter;
    /**
     * Starts as the "groupId" launch extra and is replaced by baseInfo.communityId whenever a
     * loaded community carries a non-empty one. It is the disk cache key, the tracking parameter
     * and the id sent in every join, invite and settings request.
     */
    public String groupId;
    public String groupTitle;

    /**
     * 圈子资料（圈子基础信息）
     */
    public QueryCommunityResp communityResp;

    /**
     * Set in onViewsReady. transformCommunity, renderMenus and renderStickFeeds inflate with it,
     * so they can only run after that method.
     */
    private LayoutInflater inflater;

    /**
     * 当前用户的权限码
     */
    public String permCode;

    /**
     * 当前用户在圈子中的昵称
     */
    public String nickName;

    /**
     * Logged-in user, read once in onViewsReady. While null, updateBadge returns at once, the
     * publisher avatar click only logs, and the invite and member actions send an empty user id.
     */
    private UserInfo currentUser;

    /**
     * True when the launch extra "autoenroll" is exactly "true". The first render that shows the
     * join or subscribe bar calls joinCommunity and resets this to false, so the automatic join
     * fires at most once.
     */
    private boolean autoEnroll;

    /**
     * Holds only the current user's own account, looked up in onViewsReady through the contact
     * service when a user id is known.
     */
    public HashMap<String,ContactAccount> contactAccounts;

    /**
     * Set in onViewsReady: the group id when one was passed, otherwise bizType.
     */
    public String promotionBizInfo;

    /**
     * Built in onViewsReady on the main-thread handler, so the delete animations it drives run on
     * the UI thread.
     */
    public DeleteAnimationHelper deleteHelper;
    private DataSetNotificationService dataSetService;
    private String fromUserId;
    private String sourceId;
    private String bizType;

    /**
     * Read by setRefreshing, the publish click and updateBadge. While it is false, the generic
     * title button always opens settings, and guests may get a settings red point.
     */
    boolean showSettings = false;

    /**
     * Title and logo passed in by the launching page. When either is non-empty, transformCommunity
     * compares them with the loaded title and logo URL. On a mismatch it stores the loaded values
     * and sets needRefreshOnExit, so onDestroy can broadcast the new pair back.
     */
    private String titleValidate;
    private String logoValidate;
    /**
     * Set to true, with pendingAction, by notifyReceiver while this page may be in the background.
     * onStart consumes the pair, and the onRefresh completion callback clears both.
     */
    boolean refreshing = false;
    /**
     * Set by reloadData. The next transformCommunity sends the enrolled-groups-changed notice once
     * and clears it.
     */
    private boolean pendingEnrolledNotify = false;

    /**
     * Main-looper handler. dataObserver hops from the IO executor back to the UI thread through it
     * before touching the adapter.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * URLs parsed from the poster schema by showPosterMenu, kept at the same index as the dialog
     * items, so openPosterMenuUrl(position) picks the URL of the tapped item.
     */
    List<String> menuUrls = new ArrayList<>();

    /**
     * 头部
     */
    private View coverLayout;// 背景大图
    /**
     * Created hidden in onViewsReady and handed to feedsList as its name view. transformCommunity
     * sets its text, and its size by the title's length.
     */
    APTextView nameTextView;
    private APImageView coverImage;

    /**
     * Looked up the first time renderStickFeeds attaches stickLayout. It is rebuilt on every
     * render in which pinned feeds are shown.
     */
    private APLinearLayout stickListLayout;

    /**
     * Search entry placed in the title bar for members, only when the config key "club_search_url"
     * is non-empty. searchBarAdded records whether it is attached so renders do not add it twice.
     */
    APRelativeLayout searchBarLayout;
    String searchUrl;

    /**
     * Either "has_pending_feeds" or one of two broadcast action names. It tells onStart whether to
     * re-render the cached community or reload from the network.
     */
    String pendingAction;

    AUTextView searchInputBox;
    AUIconView searchIcon;
    private APRelativeLayout titleLayout;

    private APTextView groupTitleText;

    /**
     * Feeds filed by id on each render. recommendFeeds is cleared first, but normalFeeds is only
     * added to, so it keeps every non-recommended feed seen during the page's life.
     */
    public HashMap<String,Feed> recommendFeeds = new HashMap<String, Feed>();
    public HashMap<String,Feed> normalFeeds = new HashMap<String, Feed>();

    private boolean searchBarAdded = false;

    /**
     * Set by reloadData. The next render that has baseInfo broadcasts the join notice and writes
     * the community to the disk cache, then clears it.
     */
    private boolean pendingJoinBroadcast = false;

    /**
     * Read only in onDestroy in this file. Each key is paired with recommendTypes to log one
     * recommendation event per entry.
     */
    public HashMap<String,String> trackParams = new HashMap<String, String>();
    public HashMap<String,Integer> recommendTypes = new HashMap<String,Integer>();

    /**
     * Set when the presenter is created, so the first successful render logs one member or guest
     * page view and then clears it.
     */
    private boolean pendingPageView = false;

    /**
     * Set on the IO thread when the title or logo changed, and read on the main thread in
     * onDestroy to broadcast the change to the joined-groups list.
     */
    boolean needRefreshOnExit = false;
    /**
     * Once false, because of the close broadcast or a tap on the bubble, the float bubble stays
     * hidden. No code here sets it back to true.
     */
    boolean floatEnabled = true;
    /**
     * Each red-point count here is only ever 0 or 1. updateBadge and onActivityResult add them up
     * into the single point badge on the title bar.
     */
    int titleRedPointCount = 0;
    int topicUnreadCount = 0;
    /**
     * Copy of topicUnreadCount taken on a publish tap just before that count is cleared.
     * startPublish passes "topicNew" as true while this is above zero.
     */
    int topicNewCount = 0;
    BadgeView badgeView;
    /**
     * True when the config "CAN_FORBID_PUBLISH_VIDEO" is "true". It only switches the label of the
     * second item in the publish dialog.
     */
    private boolean canForbidPublishVideo = false;
    /**
     * Set after this activity is registered with GroupService from the poster entry. onDestroy
     * then registers null, so the service does not keep a finished page.
     */
    boolean registeredGroupService = false;
    int topicRedPointCount = 0;
    /**
     * Refilled by fillTopicObjects on each render and passed to the publish page as the "topics"
     * extra.
     */
    ArrayList<TopicObject> topics = new ArrayList<>();
    /**
     * Shared by the poster menu and the publish dialog. Both open only while it is null or not
     * showing, which stops two dialogs from stacking.
     */
    private AUListDialog menuDialog;

    /**
     * Hides both progress bars, ending the spinner that joinCommunity shows on the subscribe
     * button.
     */
    @Override
    public final void refresh() {
        if (subscribeProgress != null) {
            subscribeProgress.setVisibility(View.GONE);
        }
        if (joinProgress != null) {
            joinProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Called with 0 or 1 by the title-bar listener set in onViewsReady. It is null-safe because
     * the float view only exists once that method has run.
     */
    public final void setFloatAlpha(float alpha) {
        if (floatView != null) {
            floatView.setAlpha(alpha);
        }
    }

    @Override
    @UiThread
    public void showCard(BaseCard card) {
        msgAdapter.insertCardAtHead(card);
    }

    /**
     * 弹出出错信息，供表示层调用
     *
     * @param message 出错信息
     */
    @Override
    public final void showMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示对话框供表示层调用
     *
     * @param title    需要显示的title
     * @param okText   确认按钮文案
     * @param listener 对话框监听器
     */
    @Override
    public final void showDialog(String title, String okText, DialogInterface.OnClickListener listener) {
        // Used by the presenter to ask for confirmation. The cancel button gets a resource label
        // and no listener of its own.
        alert(null, title, okText, listener, getString(R.string.cancel), null, false);
    }

    /**
     * 把待处理的卡片变更交给列表
     *
     * @param cmds
     */
    @UiThread
    public void updateCards(List<Cmd2> cmds) {
        // Called from the IO task in onStart. @UiThread moves the adapter update onto the main
        // thread.
        msgAdapter.applyCardUpdates(cmds);
    }

    /**
     * Consumes every touch on the title-bar background, so no touch there is handled any further.
     */
    private final View.OnTouchListener touchBlocker = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 拦截标题栏背景上的全部触摸事件
            return true;
        }
    };

    /**
     * Despite the name, the argument is the joined state: transformCommunity passes joined. With
     * showSettings false the button always opens settings. With showSettings true it opens publish
     * when joined, and its listener is left as it was when not joined. It also hides the status
     * and progress views and writes hasJoined back into communityResp, so communityResp and the
     * header views must already exist.
     */
    @Override
    public final void setRefreshing(boolean refreshing) {
        titleBar.setGenericButtonVisiable(true);
        if (showSettings) {
            if (refreshing) {
                titleBar.getGenericButton().setOnClickListener(publishClickListener);
            }
        } else {
            titleBar.getGenericButton().setOnClickListener(settingsClickListener);
        }

        titleBar.getTitlebarBg().setOnTouchListener(touchBlocker);

        joinedStatusLayout.setOnClickListener(joinedLayoutListener);
        subscribeButtonLayout.setOnClickListener(joinClickListener);
        joinedStatusLayout.setVisibility(View.GONE);
        subscribeProgress.setVisibility(View.GONE);
        joinProgress.setVisibility(View.GONE);
        if (refreshing) {
            communityResp.hasJoined = true;
        } else {
            communityResp.hasJoined = false;
        }
    }

    /**
     * Returns bizType, which comes from the launch extras or a loaded baseInfo, not groupId.
     */
    @Override
    public final String getCommunityId() {
        return bizType;
    }

    /**
     * Shows the given text in a confirm-only alert and stores nothing.
     */
    @Override
    public final void setCommunityId(String communityId) {
        alert(null, communityId, getString(R.string.confirm), null, null, null, true);
    }

    /**
     * Until the failure bar exists, the flag is kept in pendingFailVisible. transformCommunity
     * applies it when it creates the view.
     */
    @Override
    public final void onHasUnread(boolean hasUnread) {
        if (publishFailView != null) {
            publishFailView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        } else {
            pendingFailVisible = hasUnread;
        }
    }

    /**
     * Returns the "encodedJsonExtData" launch extra read in onViewsReady.
     */
    @Override
    public final String getFeedId() {
        return extData;
    }

    /**
     * Shows the text in one notice dialog that is reused: it is built on first use and only its
     * message is replaced later. Empty input shows nothing. onDestroy dismisses the dialog.
     */
    @Override
    public final void setFeedId(String feedId) {
        if (!StringUtils.isEmpty(feedId)) {
            if (noticeDialog == null) {
                noticeDialog = new AUNoticeDialog(GroupHomeActivity.this, null, feedId, getString(R.string.confirm), null);
            } else {
                if (noticeDialog.getMsg() != null) {
                    noticeDialog.getMsg().setText(feedId);
                }
            }
            noticeDialog.show();
            LogCatLog.d("GroupHomeActivity", "showRejectPublishDialog" + feedId);
        }
    }

    /**
     * The loaded community's baseInfo.version, or -1 before any community with baseInfo has been
     * rendered. onRefresh passes it to the refresh task.
     */
    @Override
    public final int getPageIndex() {
        return (communityResp != null && communityResp.baseInfo != null) ? communityResp.baseInfo.version.intValue() : -1;
    }

    /**
     * Returns launchType.
     */
    @Override
    public final int getPageSize() {
        return launchType;
    }

    /**
     * Returns the bundle that onViewsReady filled with a copy of the launch extras.
     */
    @Override
    public final Bundle getArguments() {
        return extras;
    }

    /**
     * Only arms two flags. The next transformCommunity sends the join broadcast, caches the
     * community and sends the enrolled-groups notice.
     */
    @Override
    public final void reloadData() {
        pendingJoinBroadcast = true;
        pendingEnrolledNotify = true;
    }

    /**
     * Text of the float bubble. It is set from the "usersOnline" entry on render and from the
     * "float_refresh_notification" broadcast.
     */
    APTextView floatText;

    @Override
    public final QueryCommunityResp getCommunity() {
        return communityResp;
    }

    /**
     * Makes community the current communityResp, renders it, and returns it. If any step throws,
     * it logs the error and returns null, and the steps after it are skipped, leaving the header
     * partly updated. A null community or a finishing activity skips everything and returns the
     * input. The order is: state fields, page tracking, float bubble, feed maps, pending
     * broadcasts, joined state, the rebuilt card list, the search bar, then the header sections in
     * the order they are first attached.
     */
    @Override
    public final QueryCommunityResp transformCommunity(final QueryCommunityResp community) {
        try {
            if (community != null && !isFinishing()) {
                // The title only replaces groupTitle when it is non-empty, so a reply without a
                // title keeps the earlier one.
                if (community.baseInfo != null && !TextUtils.isEmpty(community.baseInfo.title)) {
                    groupTitle = community.baseInfo.title;
                }

                // A reply without baseInfo borrows the previous one so the header can still
                // render. The model caches its serialized size, which is stale once a field is
                // replaced, hence the invalidation.
                if (community != null && (community.baseInfo == null) && (communityResp != null) && (communityResp.baseInfo != null)) {
                    community.baseInfo = communityResp.baseInfo;
                    // 复制了baseInfo，需要让序列化缓存失效
                    community.invalidCachedSerializedSize();
                }
                if (community != null) {
                    communityResp = community;
                    nickName = community.nickName;
                    permCode = community.permCode;
                    if (community.baseInfo != null) {
                        // The server type overrides the 0 or 1 set from the extras, and a missing
                        // type gives -1. Type 2 (LOCATION_CIRCLE) makes membership follow
                        // subscribed instead of hasJoined.
                        this.launchType = community.baseInfo.type != null ? community.baseInfo.type.intValue() : -1;
                        if (!TextUtils.isEmpty(community.baseInfo.communityId)) {
                            this.groupId = community.baseInfo.communityId;
                        }
                        if (!TextUtils.isEmpty(community.baseInfo.bizType)) {
                            this.bizType = community.baseInfo.bizType;
                        }
                    }
                }

                // Logged once after the presenter is created. For type 2 the member view needs
                // subscribed true, otherwise hasJoined true, and a null flag counts as a guest.
                if (pendingPageView && community != null) {
                    pendingPageView = false;
                    if (launchType == 2) {
                        if (community.subscribed != null && community.subscribed) {
                            BehaviorTracker.trackMemberPv(groupId);
                            BehaviorTracker.trackOpenPage("a24.b83", sourceId, groupId);
                        } else {
                            BehaviorTracker.trackGuestPv(groupId);
                            BehaviorTracker.trackOpenPage("a24.b84", sourceId, groupId);
                        }
                    } else {
                        if (community.hasJoined != null && community.hasJoined) {
                            BehaviorTracker.trackMemberPv(groupId);
                            BehaviorTracker.trackOpenPage("a24.b83", sourceId, groupId);
                        } else {
                            BehaviorTracker.trackGuestPv(groupId);
                            BehaviorTracker.trackOpenPage("a24.b84", sourceId, groupId);
                        }
                    }
                    LogCatLog.d("GroupHomeActivity", "pv openPage");
                }

                try {
                    // Bubble data is read only for members, and guests get the bubble hidden. This
                    // block has its own catch, so a bad entry only stops the bubble setup and the
                    // rest of the render goes on.
                    if (community.extDict != null && community.hasJoined) {
                        List<Dict> dict = community.extDict;
                        for (Dict dict1 : dict) {
                            // A "wallOff" value of 0 shows the bubble and logs it, and any other
                            // number hides it. The entry is ignored once floatEnabled is false,
                            // and a non-numeric value lands in the inner catch.
                            if ("wallOff".equals(dict1.key) && floatEnabled) {
                                if (Integer.parseInt(dict1.value) == 0) {
                                    floatView.setVisibility(View.VISIBLE);
                                    BehaviorTracker.trackWallShown(groupId);
                                } else {
                                    floatView.setVisibility(View.GONE);
                                }
                            } else if ("usersOnline".equals(dict1.key)) {
                                String usersOnline = dict1.value;

                                // 加载头像
                                String userAvatar = "";
                                UserInfo loginUser = BaseHelperUtil.obtainUserInfo();

                                if (loginUser != null) {
                                    userAvatar = loginUser.getUserAvatar();
                                }
                                MultimediaImageService imageService = homePresenter.getImageService();
                                // avatarSize is assigned inside the argument list and used as both
                                // width and height of the loaded avatar.
                                imageService.loadImage(userAvatar, floatAvatar, getResources().getDrawable(R.drawable.default_account_icon),
                                        avatarSize = getResources().getDimensionPixelSize(R.dimen.default_icon_image_height), avatarSize, "float_bubble");
                                try {
                                    // 加载文案
                                    floatText.setText(getResources().getString(R.string.wall_home_welcome));
                                    // The count shown leaves out the viewer. With "5", num is 5,
                                    // so the text is formatted with formatOnlineCount(4). With
                                    // "1", or text that does not parse, the welcome line stays.
                                    int num = Integer.parseInt(usersOnline);
                                    if (num > 1) {
                                        floatText.setText(String.format(getResources().getString(R.string.wall_home_online_users_txt), GroupUtil.formatOnlineCount(num - 1)));
                                    }
                                } catch (Throwable e) {
                                    LogCatLog.e("GroupHomeActivity", e);
                                }
                            }
                        }
                    } else {
                        floatView.setVisibility(View.GONE);
                    }
                } catch (Throwable t) {
                    LogCatLog.e("GroupHomeActivity", t);
                }

                // 记录推荐下面的动态
                recommendFeeds.clear();
                if (community.feeds != null) {
                    Iterator<Feed> iterator = community.feeds.iterator();
                    while (iterator.hasNext()) {
                        Feed feed = iterator.next();
                        // recommendType 4 sends a feed to recommendFeeds, and any other value,
                        // null included, to normalFeeds. Both are keyed by feedId, so a repeated
                        // id replaces the earlier entry.
                        if (feed.recommendType != null && feed.recommendType.intValue() == 4) {
                            recommendFeeds.put(feed.feedId, feed);
                        } else {
                            normalFeeds.put(feed.feedId, feed);
                        }
                    }
                }

                // Runs after reloadData: announces the join locally with the community id, then
                // stores the community on the IO executor under groupId and the community-info
                // key.
                if (pendingJoinBroadcast && community != null && community.baseInfo != null) {
                    pendingJoinBroadcast = false;
                    Intent intent = new Intent("NEBULANOTIFY_JoinClubNotification");
                    intent.putExtra("communityId", groupId);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    if (homePresenter != null) {
                        homePresenter.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (homePresenter != null && homePresenter.getDiskLruCache() != null) {
                                    homePresenter.getDiskLruCache().putObject(groupId, "disk_lru_cache_key_community_info", community.getClass(), community);
                                }
                            }
                        });
                    }
                }

                // Runs only when the page was launched with a title or logo to check. Both stored
                // values are updated on the first mismatch, so later renders of the same data do
                // not write the cache again.
                if (!TextUtils.isEmpty(titleValidate) || !TextUtils.isEmpty(logoValidate)) {
                    if (community != null && community.baseInfo != null) {
                        if (!TextUtils.equals(titleValidate, community.baseInfo.title) || !TextUtils.equals(logoValidate, community.baseInfo.logoUrl)) {
                            titleValidate = community.baseInfo.title;
                            logoValidate = community.baseInfo.logoUrl;
                            // 标题或者logo发生改变
                            if (homePresenter != null) {
                                homePresenter.getIoExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is set on the IO thread together with the cache
                                        // write, and onDestroy broadcasts the new title and logo.
                                        needRefreshOnExit = true;
                                        if (homePresenter != null && homePresenter.getDiskLruCache() != null) {
                                            homePresenter.getDiskLruCache().putObject(groupId, "disk_lru_cache_key_community_info", community.getClass(), community);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                // joined changes only when the reply carries a flag, so a null hasJoined keeps the
                // last known state.
                if (community.hasJoined != null) {
                    joined = community.hasJoined;
                    setRefreshing(joined);
                }

                if (pendingEnrolledNotify) {
                    pendingEnrolledNotify = false;
                    GroupUtil.sendEnrolledGroupsChanged(GroupHomeActivity.this, groupId, null);
                }

                // The card list is rebuilt on each render. The adapter's data is cleared, then the
                // server feeds are merged with the cards cached for groupId.
                GroupHomeMsgAdapter msgAdapter = this.msgAdapter;
                msgAdapter.dataList.clearDataSource();
                msgAdapter.cards.clear();

                List<Feed> rpcFeeds = community.feeds;
                List<BaseCard> refreshCards = GroupUtil.mergeFeedsIntoCards(this, rpcFeeds, homePresenter.loadCached(groupId), joined, groupId, homePresenter.getDiskLruCache(), homePresenter.getIoExecutor());

                GroupHomeMsgAdapter adapter = this.msgAdapter;

                // With no cards, the footer goes and the empty page shows. Otherwise this adds the
                // cards' contacts to the adapter's shared map, ends load-more as successful,
                // splits the cards into rows and records the creator id so the interaction helper
                // can tell the owner's cards.
                if (refreshCards.isEmpty()) {
                    adapter.removeFooter();
                    adapter.activity.showNoGroups();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.activity.hideNoGroups();
                    HashMap<String, ContactAccount> accounts = adapter.buildContactMap(refreshCards);
                    GroupHomeMsgAdapter.contactAccounts.putAll(accounts);
                    LogCatUtil.debug("GroupHomeMsgAdapter", "refreshData() size=" + refreshCards.size());
                    adapter.onGetMoreFinish(true);
                    adapter.dataList.splitDataSource(refreshCards);
                    adapter.cards.addAll(refreshCards);
                    GroupCardHelper interactionHelper = adapter.interactionHelper;
                    GroupHomeActivity host = adapter.activity;
                    interactionHelper.creatorUserId = host.communityResp != null && host.communityResp.baseInfo != null ? host.communityResp.baseInfo.createUserId : null;
                    adapter.notifyDataSetChanged();
                }

                recordRecommendTypes(rpcFeeds);

                // Members get the search entry. It is inflated again on each render until it is
                // attached, and it is attached only when the configured URL is non-empty and the
                // layout has the input box.
                if (community != null && community.baseInfo != null && joined) {
                    if (searchBarLayout == null || !searchBarAdded) {
                        searchBarLayout = (APRelativeLayout) inflater.inflate(R.layout.search_title_bar, headerLayout, false);
                        if (searchBarLayout != null) {
                            try {
                                MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                if (microContext != null) {
                                    ConfigService configService = (ConfigService) microContext.getExtServiceByInterface(ConfigService.class.getName());
                                    searchUrl = configService == null ? null : configService.getConfig("club_search_url");
                                    if (!TextUtils.isEmpty(searchUrl)) {
                                        // The suffix starts with "&", so it is added to the
                                        // configured URL as it stands. For a configured URL U, a
                                        // tap opens U + "&communityId=" + groupId.
                                        final String finalSearchUrl = searchUrl + "&communityId=" + groupId;

                                        searchIcon = (AUIconView) searchBarLayout.findViewById(R.id.search_icon);
                                        searchInputBox = (AUTextView) searchBarLayout.findViewById(R.id.search_input_box);
                                        if (searchInputBox != null) {
                                            searchInputBox.setText(R.string.search_title);
                                            searchBarLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        JumpUtil.startH5OrActivty(finalSearchUrl);
                                                    } catch (Throwable e) {
                                                        LogCatLog.e("GroupHomeActivity", e);
                                                    }
                                                }
                                            });
                                            ((ViewGroup) titleBar.getTitleTextView().getParent()).addView(searchBarLayout);
                                            searchBarAdded = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogCatLog.e("GroupHomeActivity", e);
                            }
                        }
                    }
                } else {
                    // Leaving or not being a member takes the search entry out of the title bar,
                    // so the next member render inflates and attaches a fresh one.
                    if (searchBarLayout != null) {
                        ((ViewGroup) titleBar.getTitleTextView().getParent()).removeView(searchBarLayout);
                        searchBarAdded = false;
                    }
                }

                // Each header section is attached only while it has no parent. The first render
                // therefore fixes the order: cover, invite strip, title, subscribe bar, publish
                // entry, audit notice, menus, pinned feeds, failure bar.
                if (coverLayout.getParent() == null) {
                    headerLayout.addView(coverLayout);
                }

                // 圈子封面

                GroupUtil.requireNonNullParams(community);
                Community base = community.baseInfo;
                if (base != null) {
                    MultimediaImageService imageService = homePresenter.getImageService();
                    // The cover is requested at the screen width and the view's current height,
                    // with a light grey placeholder while it loads.
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    int coverDefaultColor = 0xFFE5E5E9;
                    imageService.loadImage(base.backGroudUrl, coverImage, new ColorDrawable(coverDefaultColor), width, coverImage.getHeight(), "quanzi");

                    if (null == base.title) {
                        base.title = "";
                    }

                    // The name text has only two sizes: more than 10 characters gives 18sp, and
                    // anything shorter, say 8 or 5 characters, gives 24.7sp, since both lower
                    // branches set the same value.
                    int length = base.title.length();
                    if (length > 10) {
                        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    } else if (10 >= length && length > 7) {
                        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.7f);
                    } else if (7 >= length) {
                        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.7f);
                    }

                    nameTextView.setText(base.title);
                }

                // Attaches and updates the invite strip before the title, so the strip sits right
                // under the cover.
                showInviteView(community);
                if (titleLayout != null && groupTitleText != null && community != null && community.baseInfo != null) {
                    if (titleLayout.getParent() == null) {
                        headerLayout.addView(titleLayout);
                    }

                    groupTitleText.setText(community.baseInfo.title);
                    // The size is read back from the view's text. Over 10 characters uses the
                    // group_title_greater_ten dimension in pixels, otherwise group_title_less_ten.
                    String groupTitle = String.valueOf(groupTitleText.getText());
                    if (groupTitle != null && groupTitle.length() > 10) {
                        groupTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.group_title_greater_ten));// 设置Textview字体大小,按照px计算
                    } else {
                        groupTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.group_title_less_ten));
                    }

                    // Title margins follow the invite strip. If the user is in (subscribed for
                    // type 2, joined otherwise) and there are members, the strip shows and both
                    // margins use the invite dimensions. In with 0 members gives the default top
                    // and invite bottom. Not in gives the default top and bottom.
                    if (launchType == 2) {
                        if (community.subscribed) {
                            if (community.memberNum.intValue() > 0) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_top_invite);
                                params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_bottom_invite);
                                groupTitleText.setLayoutParams(params);
                            } else {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_top);
                                params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_bottom_invite);
                                groupTitleText.setLayoutParams(params);
                            }
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_top);
                            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_bottom);
                            groupTitleText.setLayoutParams(params);
                        }
                    } else {
                        if (community.hasJoined) {
                            if (community.memberNum.intValue() > 0) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_top_invite);
                                params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_bottom_invite);
                                groupTitleText.setLayoutParams(params);
                            } else {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                params.topMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_top);
                                params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_bottom_invite);
                                groupTitleText.setLayoutParams(params);
                            }
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_top);
                            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.group_title_margin_bottom);
                            groupTitleText.setLayoutParams(params);
                        }
                    }
                }

                // Recomputes the title-bar red points from this reply's config items and topic
                // date.
                updateBadge(community);

                boolean hasMenu = false;

                if (community.baseInfo != null) {
                    // A missing row count defaults to 1, so renderMenus shows at most 4 menus, and
                    // the size cache is invalidated because a field changed.
                    if (community.appRows == null) {
                        community.appRows = 1;
                        community.invalidCachedSerializedSize();
                    }
                    List<COMMenu> menus = community.baseInfo.menus;
                    if (menus != null && !menus.isEmpty()) {
                        hasMenu = true;
                    }
                    // 订阅
                    if (community != null && community.baseInfo != null) {
                        // The subscribe bar is attached once and shown or hidden on each render.
                        if (headerLayout != null && subscribeLayout != null) {
                            if (subscribeLayout.getParent() == null) {
                                headerLayout.addView(subscribeLayout);
                            }
                        }
                        LogCatLog.d("GroupHomeActivity", "launchType=" + launchType);
                        // Outside type 2, a member hides the bar and a non-member sees it. A null
                        // hasJoined leaves its visibility as it was.
                        if (launchType != 2) {
                            if (community.hasJoined != null && community.hasJoined) {
                                subscribeLayout.setVisibility(View.GONE);
                            } else if (community.hasJoined != null && !community.hasJoined) { // 判断是否加入
                                subscribeLayout.setVisibility(View.VISIBLE);
                                // The join requested by the launch extra happens here, at most
                                // once, when the join bar first appears.
                                if (autoEnroll) {
                                    joinCommunity();
                                    autoEnroll = false;
                                }
                                if (!TextUtils.isEmpty(community.baseInfo.joinDescription)) {
                                    subscribeText.setText(community.baseInfo.joinDescription);
                                    subscribeText.setVisibility(View.VISIBLE);
                                } else {
                                    subscribeText.setVisibility(View.GONE);
                                }
                                // Without a server label for the join button, a resource string is
                                // used.
                                subscribeTitle.setText(community.baseInfo.unJoinTitle == null ? getString(R.string.group_subscribe_joined_button_title) : community.baseInfo.unJoinTitle);
                            }
                        } else if (launchType == 2) { // 判断是否订阅
                            // For type 2, a subscriber sees the joined-status area on the cover
                            // instead of the bar. joinedLayoutListener then opens settings from
                            // it.
                            if (community.subscribed != null && community.subscribed) {
                                subscribeLayout.setVisibility(View.GONE);
                                joinedStatusLayout.setVisibility(View.VISIBLE);
                                joinStatusText.setText(community.baseInfo.joinedTitle == null ? getString(R.string.group_subscribe_button_title) : community.baseInfo.joinedTitle);
                            } else if (community.subscribed != null && !community.subscribed) {
                                subscribeLayout.setVisibility(View.VISIBLE);
                                if (autoEnroll) {
                                    joinCommunity();
                                    autoEnroll = false;
                                }
                                if (!TextUtils.isEmpty(community.baseInfo.joinDescription)) {
                                    subscribeText.setVisibility(View.VISIBLE);
                                    subscribeText.setText(community.baseInfo.joinDescription);
                                } else {
                                    subscribeText.setVisibility(View.GONE);
                                }
                                subscribeTitle.setText(community.baseInfo.unJoinTitle == null ? getString(R.string.group_subscribe_joined_button_title) : community.baseInfo.unJoinTitle);
                            }

                        }
                    }
                }

                // An empty URL is used when nobody is logged in, so the publish entry gets the
                // default avatar.
                String avatarUrl = "";
                UserInfo loginUser = BaseHelperUtil.obtainUserInfo();
                if (loginUser != null) {
                    avatarUrl = loginUser.getUserAvatar();
                }

                MultimediaImageService imageService = homePresenter.getImageService();
                boolean hasJoined = community.hasJoined.booleanValue();
                {
                    // The publish entry is created once. The avatar and click listeners are set
                    // only for members, and the entry is hidden for guests.
                    if (publishedView == null) {
                        publishedView = new HeaderPublishedView(this);
                    }

                    if (hasJoined) {
                        publishedView.loadAvatar(imageService, avatarUrl);
                        publishedView.setPubViewUserHeaderListener(publisherAvatarListener);
                        publishedView.setPublishedViewClickListener(publishClickListener);
                    }

                    // 显示圈子海报标题: 先取配置位，再取扩展字段，最后取圈子信息
                    if (communityResp != null && communityResp.baseInfo != null) {
                        String posterTitle = null;
                        ConfigService configService = this.homePresenter.configService;
                        if (configService != null) {
                            posterTitle = configService.getConfig("GROUP_HOME_POSTER_TITLE");
                        }
                        if (TextUtils.isEmpty(posterTitle) && communityResp.extDict != null) {
                            posterTitle = GroupUtil.findDictValue("Activity_P_E_D_T", communityResp.extDict);
                        }
                        if (TextUtils.isEmpty(posterTitle)) {
                            posterTitle = communityResp.baseInfo.posterTitle;
                        }
                        // When none of the three sources gives a poster title, the publish entry
                        // goes back to its default content.
                        if (!TextUtils.isEmpty(posterTitle)) {
                            publishedView.setPosterTitle(posterTitle);
                        }else{
                            publishedView.resetContent();
                        }
                    }

                    publishedView.setEmptyViewVisibility(false);
                    publishedView.setVisibility(hasJoined ? View.VISIBLE : View.GONE);
                    if (publishedView.getParent() == null) {
                        headerLayout.addView(publishedView);
                    }
                }

                {
                    // Created and attached the first time only. Later renders just switch its
                    // visibility and click listener.
                    if (reviewRemindLayout == null) {
                        reviewRemindLayout = (APRelativeLayout) LayoutInflater.from(this).inflate(R.layout.need_review_reminds, headerLayout, false);
                        unreadText = (APTextView) reviewRemindLayout.findViewById(R.id.header_unread_text);
                        unreadLayout = (APRelativeLayout) reviewRemindLayout.findViewById(R.id.unread_rl);
                        headerLayout.addView(reviewRemindLayout);
                    }

                    if(communityResp != null && !TextUtils.isEmpty(communityResp.auditTip)){
                        // 待审核信息提示
                        reviewRemindLayout.setVisibility(View.VISIBLE);
                        unreadText.setText(communityResp.auditTip);
                        // The click opens auditSchema, and guests or replies without a tip get no
                        // listener.
                        unreadLayout.setOnClickListener(auditClickListener);
                    }else{
                        reviewRemindLayout.setVisibility(View.GONE);
                        unreadLayout.setOnClickListener(null);
                    }
                }

                // Rebuilds the menu grid from the reply's display type and row count, which the
                // lines above default to 1 when missing.
                if (community.baseInfo != null) {
                    renderMenus(community.menuDisplayType.intValue(), community.appRows.intValue(), community.baseInfo.menus);
                }

                // The spacer above pinned feeds shows when there are menus or the user is a
                // member, even if the pinned list itself is hidden.
                renderStickFeeds(community.stickFeeds, hasMenu || community.hasJoined.booleanValue(), community.hasJoined.booleanValue());

                // Created once. The visibility stored by an earlier onHasUnread call is applied
                // before the view is attached.
                if (publishFailView == null) {
                    publishFailView = new HeaderPubFailView(this);
                    publishFailView.setOnClickFailListener(failViewListener);
                    onHasUnread(pendingFailVisible);
                    headerLayout.addView(publishFailView);
                }

                // Refreshes the topic list that startPublish sends to the publish page.
                GroupUtil.fillTopicObjects(topics, community.topics, groupId);
            }
        } catch (Throwable e) {
            // Any failure in the render ends here and null is returned. communityResp may already
            // point at the new reply by then.
            LogCatLog.e("GroupHomeActivity", e);
            return null;
        }
        return community;
    }

    /**
     * The "encodedJsonExtData" launch extra, returned by getFeedId.
     */
    private String extData;

    /**
     * Opens the audit page from communityResp.auditSchema when one is set, and logs a failed jump.
     */
    private View.OnClickListener auditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (communityResp != null && !TextUtils.isEmpty(communityResp.auditSchema)) {
                try {
                    JumpUtil.startH5OrActivty(communityResp.auditSchema);
                } catch (Throwable e) {
                    LogCatLog.e("GroupHomeActivity", e);
                }
            }
        }
    };

    /**
     * Replaces the whole layout with the suspended page. suspended = true makes onViewsReady skip
     * its setup if it runs after this, and makes onDestroy skip writing the community cache.
     */
    @Override
    public final void showCommunity(QueryCommunityResp community, final String userId) {
        suspended = true;
        final View suspendedView = LayoutInflater.from(this).inflate(R.layout.group_suspended, null);
        setContentView(suspendedView);

        final APButton groupHandleButton = (APButton) suspendedView.findViewById(R.id.quit_group);
        APTextView prompt = (APTextView) suspendedView.findViewById(R.id.group_suspend_prompt);

        if (community != null && !TextUtils.isEmpty(community.memo)) {
            prompt.setText(community.memo);
        }

        // The quit button leaves the community (the second argument is the community id).
        final View.OnClickListener onClickListener = new LeaveCommunityClickListener(this, userId);

        // The quit button shows only when the reply says joined and a non-empty user id was given.
        // Otherwise it is hidden with no listener.
        boolean isMember = !TextUtils.isEmpty(userId);

        if (community != null && community.hasJoined != null && community.hasJoined && isMember) {
            //圈子主态
            groupHandleButton.setVisibility(View.VISIBLE);
            groupHandleButton.setText(getString(R.string.exit_group));
            groupHandleButton.setOnClickListener(onClickListener);

        } else {
            groupHandleButton.setVisibility(View.GONE);
            groupHandleButton.setOnClickListener(null);
        }

        // Drops the cached community on the IO executor so a suspended group is not drawn from the
        // cache next time.
        homePresenter.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HomePresenter.clearCommunityCache(homePresenter.getDiskLruCache(), userId);
            }
        });
    }

    /**
     * Built in onViewsReady. transformCommunity, showFeeds, onStart and the observer all reach
     * into its cards and dataList directly.
     */
    GroupHomeMsgAdapter msgAdapter;

    /**
     * Header container set on feedsList. Every header section is inflated against it and attached
     * to it on first render.
     */
    private APLinearLayout headerLayout;

    APProgressBar joinProgress;

    private APLinearLayout subscribeLayout;

    private APTextView subscribeText;
    private APTextView subscribeTitle;
    private APProgressBar subscribeProgress;
    private APRelativeLayout subscribeButtonLayout;

    /**
     * -1 until onViewsReady sets 0 for a groupId launch or 1 for a bizType launch. A loaded
     * community then replaces it with its server type, where 2 equals LOCATION_CIRCLE.
     */
    int launchType = -1;

    /**
     * Part of the cover layout. It is shown only for subscribed type-2 communities, and its click
     * opens settings only in that state.
     */
    private APRelativeLayout joinedStatusLayout;

    private APTextView joinStatusText;

    private APLinearLayout menuLayout;
    private APView menuDivider;

    private APLinearLayout stickLayout;
    private APView stickEmptyView;

    /**
     * Publish entry in the header, created on first render.
     */
    private HeaderPublishedView publishedView;// 发布编辑区

    GroupFloatView floatView;
    APRoundAngleImageView floatAvatar;

    private APRelativeLayout reviewRemindLayout;
    private APTextView unreadText;
    private APRelativeLayout unreadLayout;
    /**
     * Copy of the launch extras made in onViewsReady and returned by getArguments.
     */
    private Bundle extras = new Bundle();

    int avatarSize;

    /**
     * Set by showCommunity. It stops onViewsReady's setup when that runs later and stops
     * onDestroy's cache write.
     */
    private boolean suspended = false;

    /**
     * Mirrors the last non-null hasJoined. It is passed to mergeFeedsIntoCards, and it picks the
     * listener in setRefreshing.
     */
    public boolean joined = false;
    /**
     * When the profile popup is enabled, it asks for the popup with the user's nickname and ids.
     * Otherwise it opens the profile page by scheme with the user id and login id, and adds
     * "&iconUrl=" only when the avatar is non-empty and its UTF-8 encoding succeeds.
     */
    protected View.OnClickListener publisherAvatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentUser == null) {
                LogCatLog.e("GroupHomeActivity", "\u70b9\u51fb\u53d1\u5e03\u8005\u5934\u50cf userInfo null");
                return;
            }

            try {
                if (GroupUtil.isProfileEnabled()) {
                    new ProfilePopupWindow(GroupHomeActivity.this, groupId, nickName,
                            currentUser.getUserAvatar(), currentUser.getUserId(), currentUser.getLogonId()).requestProfile();
                } else {
                    // 跳转个人主页
                    String encodedIconUrl = null;
                    if (!TextUtils.isEmpty(currentUser.getUserAvatar())) {
                        try {
                            encodedIconUrl = URLEncoder.encode(currentUser.getUserAvatar(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            LogCatLog.e("GroupHomeActivity", "\u5708\u5b50\u9996\u9875\u53d1\u5e03\u8005\u5934\u50cf\u8df3\u8f6c\u4e2a\u4eba\u4e3b\u9875 encode error");
                        }
                    }
                    StringBuilder builder = new StringBuilder("alipays://platformapi/startapp?appId=20000186&actionType=profile&source=by_circle_common&userId=");
                    builder.append(currentUser.getUserId());
                    builder.append("&loginId=").append(currentUser.getLogonId());
                    builder.append(TextUtils.isEmpty(encodedIconUrl) ? "" : "&iconUrl=" + encodedIconUrl);
                    JumpUtil.startActivity(builder.toString());
                }
            } catch (ActivityNotFoundException e) {
                LogCatLog.e("GroupHomeActivity", e);
            }
        }
    };
    /**
     * 加入圈子按钮监听
     */
    private View.OnClickListener joinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same join path that autoEnroll triggers during render.
            joinCommunity();
        }
    };
    /**
     * 已订阅状态区域监听
     */
    private View.OnClickListener joinedLayoutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignores taps unless the community is type 2 and the joined-status area is showing.
            if (launchType == 2 && joinedStatusLayout.getVisibility() == View.VISIBLE) {
                openSettings(communityResp);
            }
        }
    };
    /**
     * 设置按钮监听
     */
    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands the current community to settings, whose result comes back to onActivityResult
            // with request code 1.
            openSettings(communityResp);
        }
    };
    /**
     * 发布区域监听
     */
    View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Order of steps: drop a rapid repeat tap, stop if the presenter refuses publishing
            // here, keep the topic count for the publish page, open the poster menu or the default
            // dialog, clear the new-topic point and record the tap time, then log the click.
            if (ClickUtils.isRapidRepeat()) {
                return;
            }
            if (!homePresenter.canPublish(communityResp)) {
                return;
            }
            // Copied before the reset below, so startPublish still sees that a new topic existed.
            topicNewCount = topicUnreadCount;
            if (communityResp != null && communityResp.baseInfo != null && communityResp.baseInfo.posterSchema != null) {
                try {
                    showPosterMenu(communityResp.baseInfo.posterSchema);
                } catch (ActivityNotFoundException e) {
                    LogCatLog.e("GroupHomeActivity", e);
                }
            } else {
                showPublishDialog();
            }
            if (topicUnreadCount > 0) {
                topicUnreadCount = 0;
                if (showSettings) {
                    badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 0);
                }
                // Stores the tap time under userId + groupId + "publish". updateBadge compares
                // latestTopicDate with this time before raising the point again.
                if (currentUser != null) {
                    GroupUtil.saveLongPreference(currentUser.getUserId() + groupId + "publish",
                            System.currentTimeMillis());
                }
            }
            String groupId = GroupHomeActivity.this.groupId;
            try {
                Behavor behavor = new Behavor();
                behavor.setSeedID("a24.b83.c219.d282");
                behavor.setUserCaseID("quanzi88888");
                behavor.setBehaviourPro("Group");
                behavor.setParam1(groupId);
                LoggerFactory.getBehavorLogger().click(behavor);
            } catch (Throwable e) {
                LogCatUtil.error("TrackIntegrator", e);
            }
        }
    };

    /** Handles the forwarded actions below; made once with the page. */
    private final GroupHomeReceiver splitReceiver = new GroupHomeReceiver(this);

    /**
     * 各类通知广播
     */
    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        // Float actions take effect at once. The blacklist, feed option, certify, feed removal and
        // refresh requests go to GroupHomeReceiver. All other registered actions only set refreshing and
        // pendingAction for onStart. Two actions keep their own names; every other action becomes
        // "has_pending_feeds", which only re-renders communityResp.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored. Every action handled below is one of those
            // registered in onViewsReady.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ("float_close_notification".equals(action)) {
                floatEnabled = false;
                if (floatView != null) {
                    floatView.setVisibility(View.GONE);
                }
            } else if ("float_open_notification".equals(action)) {
                if (floatView != null && floatEnabled) {
                    floatView.setVisibility(View.VISIBLE);
                }
            } else if ("float_refresh_notification".equals(action)) {
                // Reloads the bubble's avatar and rich text from the "avatar" and "text" extras.
                updateFloatBubble(intent.getStringExtra("avatar"), intent.getStringExtra("text"));
            } else if ("FEEDDETAIL_GroupStickfeedCompleteNotification".equals(action)
                    || "SMALL_PROGRAM_UpdateNotification".equals(action)) {
                // These two keep their own names so onStart reloads from the network through
                // onRefresh instead of only re-rendering.
                refreshing = true;
                pendingAction = action;
            } else if ("NEBULANOTIFY_pullBlacklistReasonChose".equals(action) || "NEBULANOTIFY_feedOptionChangeNotification".equals(action)
                    || "NEBULANOTIFY_GroupCertifyCompleteNotification".equals(action) || "NEBULANOTIFY_feedShouldRemove".equals(action)
                    || "NEBULANOTIFY_RequestRefreshGroupHome".equals(action)) {
                splitReceiver.onReceive(context, intent);
            } else {
                refreshing = true;
                pendingAction = "has_pending_feeds";
            }
        }
    };

    /**
     * 发布失败视图创建前暂存的可见状态
     */
    private boolean pendingFailVisible;
    /**
     * Reset when the presenter is created. onDestroy turns the elapsed time into seconds for the
     * leave-page event.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Kept once found, because an inflated ViewStub leaves the view tree and cannot be looked up
     * by id again.
     */
    private ViewStub noGroupsStub;

    /**
     * LBS圈标记
     */
    private static final int LOCATION_CIRCLE = 2;

    /**
     * Created in onViewsReady and attached by showInviteView on first render.
     */
    private InviteView inviteView;
    private AUListDialog inviteDialog;

    /**
     * Shows the strip only when there are members and the viewer is in: subscribed for
     * LOCATION_CIRCLE, joined otherwise. Each call rebuilds the member avatars and binds both
     * click listeners again, and those listeners close over the given resp.
     */
    private void showInviteView(final QueryCommunityResp resp) {

        if (resp != null) {

            if (inviteView == null) {
                inviteView = new InviteView(this);
            }
            if (inviteView.getParent() == null) {
                headerLayout.addView(inviteView);
            }

            // With zero members the strip is hidden whatever the membership.
            if (resp.memberNum.intValue() > 0) {
                if (launchType == LOCATION_CIRCLE) {
                    // 判断是否订阅
                    if (resp.subscribed) {
                        inviteView.setVisibility(View.VISIBLE);
                    } else {
                        inviteView.setVisibility(View.GONE);
                    }

                } else {
                    if (resp.hasJoined) {
                        inviteView.setVisibility(View.VISIBLE);
                    } else {
                        inviteView.setVisibility(View.GONE);
                    }
                }

            } else {
                inviteView.setVisibility(View.GONE);
            }

            // 设置inviteView的位置居中
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            int height = getResources().getDimensionPixelOffset(R.dimen.group_invite_view_height);
            // A negative top margin of half the strip's height lifts it over the section above.
            // For a 48px strip, margin = -24.
            int margin = -(height / 2);
            params.setMargins(0, margin, 0, 0);
            inviteView.setLayoutParams(params);

            // 成员头像
            if (inviteView.logoLayout != null) {
                // Clearing first stops repeated renders from stacking avatars.
                inviteView.logoLayout.removeAllViews();
            }
            if (resp.communityMembers != null) {
                for (CommunityHomeMember communityMembers : resp.communityMembers) {
                    InviteView logoHost = inviteView;
                    String headImgUrl = communityMembers.headImgUrl;
                    if (logoHost.logoLayout != null) {
                        // Each member gets its own inflated avatar cell. After the loop, the
                        // strip's container and avatarView fields point at the last member's cell.
                        logoHost.container = (APRelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_invite_logo, null);
                        logoHost.avatarView = (APRoundAngleImageView) logoHost.container.findViewById(R.id.invite_logo_view);
                        logoHost.logoLayout.addView(logoHost.container);
                        int logoSize = logoHost.getResources().getDimensionPixelOffset(R.dimen.group_invite_view_height);
                        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        logoParams.setMargins(0, 0, logoHost.getResources().getDimensionPixelOffset(R.dimen.group_invite_logo_marginright), 0);
                        logoHost.container.setLayoutParams(logoParams);
                        logoHost.loadImage(logoHost.avatarView, headImgUrl, logoHost.getResources().getDrawable(R.drawable.default_account_icon), logoSize, "inviteLogo");
                    }
                }
            }

            inviteView.setInviteClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A dialog opens only when none is showing, and it is rebuilt on each tap so
                    // its title follows the current memberLimitText.
                    if (inviteDialog == null || !inviteDialog.isShowing()) {
                        if (!isFinishing()) {
                            ArrayList<PopMenuItem> menuList = new ArrayList<>();
                            menuList.add(new PopMenuItem(getString(R.string.invite_wallet_friend)));
                            menuList.add(new PopMenuItem(getString(R.string.invite_wallet_qrcode)));
                            menuList.add(new PopMenuItem(getString(R.string.invite_wallet_ivcode)));
                            String title = resp.baseInfo == null ? null : resp.baseInfo.memberLimitText;

                            if (title != null) {
                                inviteDialog = new AUListDialog(title, menuList, GroupHomeActivity.this);
                            } else {
                                inviteDialog = new AUListDialog(menuList, GroupHomeActivity.this);
                            }

                            inviteDialog.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    switch (position) {
                                        // The positions follow menuList's order: wallet friends,
                                        // QR code, invite code.
                                        case 0: {
                                            // 呼起添加钱包好友
                                            if (groupId != null) {
                                                GroupUtil.inviteWalletFriends(groupId);
                                                BehaviorTracker.trackClick("a24.b83.c1038.d1645", groupId);
                                            }
                                            break;
                                        }
                                        case 1: {
                                            // 显示二维码
                                            if (groupId != null && communityResp != null && communityResp.baseInfo != null) {
                                                Intent intent = new Intent(GroupHomeActivity.this, GroupQrCodeActivity_.class);
                                                intent.putExtra("key_group_id", groupId);
                                                intent.putExtra("key_group_name", communityResp.baseInfo.title);
                                                intent.putExtra("key_group_icon", communityResp.baseInfo.logoUrl);

                                                mMicroApplicationContext.startActivity(mApp, intent);

                                                BehaviorTracker.trackClick("a24.b83.c1038.d1646", groupId);
                                            }
                                            break;
                                        }
                                        case 2: {
                                            // 口令分享
                                            if (groupId != null && communityResp != null && communityResp.baseInfo != null) {
                                                String tmp = "";
                                                // The shared token carries the current user id, or
                                                // an empty string when nobody is logged in.
                                                if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserId())) {
                                                    tmp = currentUser.getUserId();
                                                }

                                                final String userId = tmp;

                                                GroupUtil.shareGroupToken(GroupHomeActivity.this, groupId, communityResp.baseInfo.title, communityResp.baseInfo.logoUrl, userId);

                                                BehaviorTracker.trackClick("a24.b83.c1038.d1647", groupId);
                                            }
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                            });
                            // 显示列表Dialog
                            inviteDialog.show();
                            BehaviorTracker.trackClick("a24.b409.c1039.d1649", groupId);
                            LogCatLog.e("GroupHomeActivity", "invite is clicked");
                        }
                    }
                }
            });
            inviteView.setInviteLogoListener(new View.OnClickListener() {
                // 用户头像监听
                @Override
                public void onClick(View v) {
                    // Opens the member list with the group, limit text, logo, title, the viewer's
                    // nickname and the viewer's id as "fromUserId".
                    if (communityResp != null && communityResp.baseInfo != null) {
                        String tmp = "";
                        if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserId())) {
                            tmp = currentUser.getUserId();
                        }
                        final String userId = tmp;

                        Intent intent = new Intent(GroupHomeActivity.this, GroupMemberActivity.class);
                        intent.putExtra("fromUserId", userId);
                        intent.putExtra("communityId", groupId);
                        intent.putExtra("memberLimitText", communityResp.baseInfo.memberLimitText);

                        intent.putExtra("logoUrl", communityResp.baseInfo.logoUrl);
                        intent.putExtra("sceneName", communityResp.baseInfo.title); // 当前圈子名字
                        intent.putExtra("MY_SCENE_NAME", communityResp.nickName); // 我的圈子昵称
                        mMicroApplicationContext.startActivity(mApp, intent);
                    }
                }
            });
        }
    }

    /**
     * 记录动态的推荐类型
     *
     * @param rpcFeeds
     */
    private void recordRecommendTypes(List<Feed> rpcFeeds) {
        // Records feedId to recommendType for every feed in the list, keeping null types as null.
        // A null or empty list leaves the map as it is. In onDestroy, String.valueOf turns a
        // missing or null type into "null".
        if (rpcFeeds == null || rpcFeeds.size() == 0) {
            return;
        }

        if (recommendTypes == null) {
            recommendTypes = new HashMap<String, Integer>();
        }

        for (Iterator iterator = rpcFeeds.iterator(); iterator.hasNext(); ) {
            Feed feed = (Feed) iterator.next();
            recommendTypes.put(feed.feedId, feed.recommendType);
        }
    }

    /**
     * 更新标题栏的红点
     * @param community
     */
    private void updateBadge(QueryCommunityResp community) {
        // Needs a group id and a logged-in user, and returns early without either.
        if (TextUtils.isEmpty(groupId) || currentUser == null) {
            return;
        }
        // 设置按钮和话题选项的红点
        if (community != null && community.configItems != null){
            // A stored value of "1" under userId + groupId marks the settings point as seen (0),
            // and any other value gives 1. The topic point uses userId + "topic" the same way, and
            // only when the config has a "topicManage" item.
            titleRedPointCount = "1".equals(GroupUtil.getStringPreference(currentUser.getUserId() + groupId)) ? 0 : 1;
            for (ConfigItem items : community.configItems) {
                if ("topicManage".equals(items.key)) {
                    topicRedPointCount = "1".equals(GroupUtil.getStringPreference(currentUser.getUserId() + "topic")) ? 0 : 1;
                }
            }
            // A member sees the sum, e.g. settings unseen 1 + topic seen 0 + new topic 1 = 2. A
            // guest sees only the settings point, and only when the server allows settings and
            // showSettings is false.
            if (community.hasJoined) {
                badgeView.setStyleAndMsgCount(BadgeStyle.POINT, titleRedPointCount + topicRedPointCount + topicUnreadCount);
            } else if (community.showSettings && !showSettings) {
                // 访客态只显示设置的圆点
                badgeView.setStyleAndMsgCount(BadgeStyle.POINT, titleRedPointCount);
            }
        }

        // 发布按钮的新话题红点
        long preTime = GroupUtil.getLongPreference(currentUser.getUserId() + groupId + "publish");
        // Raises the new-topic point only when the latest topic date is newer than the last
        // publish tap and that tap was not on the current day. It never lowers the count.
        if (topicUnreadCount == 0 && community.latestTopicDate != null && community.latestTopicDate > 0L && community.latestTopicDate > preTime && !GroupUtil.isSameDay(preTime)) {
            topicUnreadCount = 1;
        }
    }

    private HeaderPubFailView publishFailView;

    @AfterViews
    protected final void onViewsReady() {
        this.refreshing = false;

        IntentFilter publishIntentFilter = new IntentFilter("NEBULANOTIFY_GroupCertifyCompleteNotification");
        publishIntentFilter.addAction("NEBULANOTIFY_feedOptionChangeNotification");
        publishIntentFilter.addAction("FEEDDETAIL_GroupStickfeedCompleteNotification");
        publishIntentFilter.addAction("TOPICDETAIL_FEEDS_UpdateCompleteNotification");
        publishIntentFilter.addAction("NEBULANOTIFY_RequestRefreshGroupHome");
        publishIntentFilter.addAction("NEBULANOTIFY_feedShouldRemove");
        publishIntentFilter.addAction("SMALL_PROGRAM_UpdateNotification");
        publishIntentFilter.addAction("NEBULANOTIFY_pullBlacklistReasonChose");
        publishIntentFilter.addAction("float_refresh_notification");
        publishIntentFilter.addAction("float_close_notification");
        publishIntentFilter.addAction("float_open_notification");
        // Registered before the suspended check, so the unconditional unregister in onDestroy
        // always has a matching registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(notifyReceiver, publishIntentFilter);

        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        if (microApplicationContext != null) {
            dataSetService = (DataSetNotificationService) microApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
            if (dataSetService != null) {
                // Observes card changes under the home card URI, child URIs included. dataObserver
                // reads the path segments, and onDestroy unregisters it.
                dataSetService.registerContentObserver(Uri.parse("content://homecarddb/basecard_home"), true, dataObserver);
            }
        }

        if (!suspended) {
            deleteHelper = new DeleteAnimationHelper(uiHandler);
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                try {
                    // The extras are copied so getArguments can return them later.
                    extras.putAll(extra);
                    groupId = extra.getString("groupId");
                    extData = extra.getString("encodedJsonExtData");
                    bizType = extra.getString("bizType");
                    sourceId = extra.getString("sourceId");
                    autoEnroll = "true".equals(extra.getString("autoenroll", "false"));
                    titleValidate = extra.getString("title_need_validate", null);
                    logoValidate = extra.getString("logo_need_validate", null);
                    // 邀请入圈专用参数：用来记录是谁邀请进圈
                    fromUserId = extra.getString("fromUserId");
                } catch (Throwable t) {
                    LogCatUtil.error("GroupHomeActivity", t);
                }
            }
            promotionBizInfo = TextUtils.isEmpty(this.groupId)? bizType: groupId;
            LogCatLog.d("GroupHomeActivity","promotionBizInfo: "+ promotionBizInfo);

            // A group id wins over bizType. With neither, the page shows an error toast and
            // finishes.
            if (!TextUtils.isEmpty(groupId)) {
                launchType = 0;
            } else if (!TextUtils.isEmpty(bizType)) {
                launchType = 1;
            } else {
                toast(getString(R.string.invalid_launch_params), Toast.LENGTH_SHORT);
                finish();
            }
            currentUser = GroupUtil.getLoggedInUserInfo();
            if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserId())) {
                String myUserId = currentUser.getUserId();

                SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(SocialSdkContactService.class.getName());
                if (contactService != null) {
                    HashSet<String> userIds = new HashSet<String>();
                    userIds.add(myUserId);
                    // Fills contactAccounts with the current user's own account.
                    contactAccounts = contactService.queryExistingAccounts(userIds, true);
                }
            }

            floatView = (GroupFloatView) findViewById(R.id.float_view);
            floatAvatar = (APRoundAngleImageView) findViewById(R.id.float_avatarIcon);
            floatText = (APTextView) findViewById(R.id.float_text);
            // Tapping the bubble hides it and turns it off for the rest of this page's life.
            floatView.setOnFloatingClickListener(new GroupFloatView.OnFloatingClickListener() {
                @Override
                public void onFloatingClick() {
                    floatEnabled = false;
                    floatView.setVisibility(View.GONE);
                }
            });

            inflater = LayoutInflater.from(this);
            // Header sections are inflated with headerLayout as the parent for their layout params
            // but are not attached. transformCommunity attaches each one on first render.
            headerLayout = (APLinearLayout) inflater.inflate(R.layout.layout_group_header, feedsList, false);
            coverLayout = inflater.inflate(R.layout.layout_group_cover, headerLayout, false);
            nameTextView = new APTextView(this);
            nameTextView.setVisibility(View.GONE);
            coverImage = (APImageView) coverLayout.findViewById(R.id.group_cover);
            titleLayout = (APRelativeLayout) inflater.inflate(R.layout.layout_group_title, headerLayout, false);

            coverImage.setOnClickListener(null);
            titleLayout.setOnClickListener(null);

            groupTitleText = (APTextView) titleLayout.findViewById(R.id.group_title);

            joinedStatusLayout = (APRelativeLayout) coverLayout.findViewById(R.id.group_joined_sts_rl);

            // 订阅布局
            subscribeLayout = (APLinearLayout) inflater.inflate(R.layout.layout_group_subscribe, headerLayout, false);
            subscribeText = (APTextView) subscribeLayout.findViewById(R.id.group_subscribe_text);
            subscribeButtonLayout = (APRelativeLayout) subscribeLayout.findViewById(R.id.group_subscribeRL);
            subscribeProgress = (APProgressBar) subscribeLayout.findViewById(R.id.group_subscribe_progress);
            subscribeTitle = (APTextView) subscribeLayout.findViewById(R.id.group_subscribe_title);

            joinedStatusLayout = (APRelativeLayout) coverLayout.findViewById(R.id.group_joined_sts_rl);
            joinProgress = (APProgressBar) coverLayout.findViewById(R.id.group_join_progress);
            joinStatusText = (APTextView) coverLayout.findViewById(R.id.group_join_sts_text);

            menuLayout = (APLinearLayout) inflater.inflate(R.layout.layout_group_menu, headerLayout, false);
            menuLayout.setOnClickListener(null);
            menuDivider = (APView) menuLayout.findViewById(R.id.menu_divider);

            stickLayout = (APLinearLayout) inflater.inflate(R.layout.layout_group_stickfeeds, headerLayout, false);
            stickEmptyView = (APView) stickLayout.findViewById(R.id.stick_empty_view);

            // 设置菜单按钮
            try {
                titleBar.setGenericButtonIconResource(R.drawable.group_home_setting);
            } catch (Throwable t) {
                LogCatLog.e("GroupHomeActivity", t);
            }

            // The generic button stays hidden until the first render calls setRefreshing.
            titleBar.setGenericButtonVisiable(false);

            // The badge starts with titleRedPointCount, which is 0 here, and updateBadge fills it
            // after loading.
            badgeView = new BadgeView(this);
            badgeView.setStyleAndMsgCount(BadgeStyle.POINT, titleRedPointCount);
            titleBar.attachNewFlagView(badgeView);

            inviteView = new InviteView(this);

            if (feedsList != null) {
                feedsList.setHeaderView(headerLayout);
                // 伸缩封面高度
                int coverHeight = DefaultStatusBarConfig.getInstance().isSupport(getClass().getName()) ? getResources().getDimensionPixelOffset(R.dimen.life_cover_height_ext) : getResources().getDimensionPixelOffset(R.dimen.life_cover_height);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, coverHeight);
                coverImage.setLayoutParams(params);

                feedsList.setStretchImageView(coverImage);
                feedsList.setTitleBar(titleBar.getTitlebarBg());
                // The list tells only whether the title bar is pinned (the header scrolled away)
                // or clear: the float bubble is hidden while pinned and fully shown while clear.
                feedsList.setTitleBarChangeListener(new FloridListView.TitleBarChangeListener() {
                    @Override
                    public void setTitleBarPinned() {
                        setFloatAlpha(0f);
                    }

                    @Override
                    public void setTitleBarClear() {
                        setFloatAlpha(1.0f);
                    }
                });
                feedsList.setNameView(nameTextView);
                feedsList.setRefreshListener(this); // 下拉刷新
            }

            // Lets the image service tune the list's image loading.
            MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class).optimizeView(feedsList, null);

            // The adapter gets this activity both as context and as its list host.
            msgAdapter = new GroupHomeMsgAdapter(this, feedsList, this);

            feedsList.setAdapter(msgAdapter);

            if (mApp instanceof GroupApp) {
                this.homePresenter = new HomePresenter(this, this, (GroupApp) mApp);
                "recommend_tab".equals(sourceId);
                pendingPageView = true;
                HomePresenter presenter = this.homePresenter;
                // The presenter takes the group id as its community id, and the cache load runs on
                // the IO executor with the "DISABLE_GROUP_HOME_CACHE" config value.
                String presenterGroupId = presenter.communityId = groupId;
                String disableCache = GroupUtil.getConfigValue("DISABLE_GROUP_HOME_CACHE");
                presenter.getIoExecutor().execute(new CacheLoadTask(presenter, disableCache, presenterGroupId));

                // 查看配置是否可以发布视频
                canForbidPublishVideo = "true".equals(GroupUtil.getConfigValue("CAN_FORBID_PUBLISH_VIDEO"));
                // Stay time for the leave event is counted from here.
                startTime = System.currentTimeMillis();
            } else {
                // Without a GroupApp host there is no presenter, so the page closes.
                LogCatUtil.error("GroupHomeActivity", "current mApp is not GroupApp, so finish");
                finish();
            }
        }
    }

    @Override
    public final boolean hasMoreData() {
        // More pages are offered only with a presenter and adapter, a presenter that reports more
        // data, a non-empty feed list and a non-empty adapter.
        return homePresenter != null && msgAdapter != null && homePresenter.hasMore &&
                communityResp != null && communityResp.feeds != null && !communityResp.feeds.isEmpty() && !msgAdapter.isEmpty();
    }

    @Override
    public final void showFeed(Feed feed) {
        // Puts the feed first in a new list without touching the adapter, so it shows at the next
        // render. The model's size cache is invalidated because the feed list changed.
        if (communityResp != null && communityResp.feeds != null && feed != null) {
            List<Feed> feeds = communityResp.feeds;
            communityResp.feeds = new ArrayList<Feed>();
            communityResp.feeds.add(feed);
            communityResp.feeds.addAll(feeds);
            communityResp.invalidCachedSerializedSize();
        }
    }

    @Override
    public final void showFeeds(QueryFeedsResp resp) {
        try {
            // A "100" status means success. Any other status, or null, ends load-more as failed.
            if (resp != null && "100".equals(resp.resultStatus)) { // 显示更多成功
                List<Feed> feeds = resp.feeds;
                GroupHomeMsgAdapter msgAdapter = this.msgAdapter;
                List<BaseCard> cards = GroupUtil.mergeFeedsIntoCards(this, feeds, homePresenter.loadCached(groupId), joined, groupId, homePresenter.getDiskLruCache(), homePresenter.getIoExecutor());

                try {
                    Iterator<BaseCard> it = cards.iterator();
                    while (it.hasNext()) {
                        BaseCard card = it.next();
                        // A new card is dropped when the adapter already holds an equal card and
                        // some shown row has the same clientCardId or bizNo. Errors here are
                        // logged, and the remaining cards are still appended.
                        if (msgAdapter.cards.contains(card)) {
                            String bizNo = card.bizNo;
                            String clientCardId = card.clientCardId;
                            boolean exists = false;
                            for (int i = 0; i < msgAdapter.dataList.getSplitData().size(); i++) {
                                BaseCard e = msgAdapter.getCardModel(i).cardData;
                                if (TextUtils.equals(clientCardId, e.clientCardId) || TextUtils.equals(bizNo, e.bizNo)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (exists) {
                                it.remove();
                            }
                        }
                    }
                } catch (Throwable t) {
                    LogCatLog.e("GroupHomeMsgAdapter", t);
                }

                HashMap<String, ContactAccount> accounts = msgAdapter.buildContactMap(cards);
                GroupHomeMsgAdapter.contactAccounts.putAll(accounts);

                // Appends the new cards to the end, keeping the split rows and the flat card list
                // the same size.
                msgAdapter.dataList.addListTail(cards);
                msgAdapter.cards.addAll(cards);
                msgAdapter.notifyDataSetChanged();

                this.msgAdapter.onGetMoreFinish(true);
            } else {
                this.msgAdapter.onGetMoreFinish(false);
            }
        } catch (Throwable e) {
            LogCatLog.e("GroupHomeActivity", e);
        }
    }

    @Override
    public final void onLoadMore() {
        // Asks for the next page of the current community. The page token is the presenter's
        // lastFeedId, and presenter.pageIndex goes in the last slot together with its cache flag.
        if (communityResp != null) {
            HomePresenter presenter = this.homePresenter;
            QueryCommunityResp resp = this.communityResp;
            if (resp != null) {
                try {
                    if (resp.baseInfo != null) {
                        ActivityResponsable responsable = presenter.responsable;
                        String communityId = resp.baseInfo.communityId;
                        FeedsCallback callback = new FeedsCallback(presenter);
                        String pageToken = presenter.lastFeedId;
                        boolean hasCache = presenter.hasCache;
                        int pageSize = presenter.pageIndex;
                        CommunityFeedRpc.queryFeeds(CommunityFeedRpc.getRpc(), responsable, communityId, callback, pageToken, null, null, hasCache, pageSize);
                    }
                } catch (Throwable e) {
                    LogCatLog.e("HomePresenter", e);
                }
            }
        }
    }

    @Override
    public void onStartStretch() {

    }

    @Override
    protected void onStart() {
        // On each return to the page it does three things in order. It handles a broadcast that
        // came in while away, applies card edits queued by other pages, then loads pending card
        // commands from disk on the IO executor.
        super.onStart();
        if (homePresenter != null) {
            if (refreshing && pendingAction != null) {
                // Only re-renders the community already in memory. No network call is made.
                if ("has_pending_feeds".equals(pendingAction)) {
                    transformCommunity(communityResp);
                    pendingAction = null;
                    refreshing = false;
                } else if ("FEEDDETAIL_GroupStickfeedCompleteNotification".equals(pendingAction)) {
                    onRefresh();
                } else if ("SMALL_PROGRAM_UpdateNotification".equals(pendingAction)) {
                    onRefresh();
                    pendingAction = null;
                    refreshing = false;
                }
            }

            try {// 在其他页面删除或新发了卡片，返回后同步到列表
                boolean changed = false;
                BaseCard removedCard = null;
                // Drains the removed cards first, then the inserted ones, so a card deleted and
                // posted again elsewhere ends up shown.
                while (null != (removedCard = CardQueue.pollRemovedCard())) {
                    msgAdapter.removeCard(removedCard);
                    changed = true;
                }

                BaseCard insertedCard = null;
                while (null != (insertedCard = CardQueue.pollInsertedCard())) {
                    showCard(insertedCard);
                    changed = true;
                }

                GroupHomeMsgAdapter adapter = msgAdapter;
                // Applies the edits recorded against the last tapped card, then clears that card
                // so the same edits are not applied on the next start.
                boolean pendingChanged = adapter.interactionHelper.applyPendingChanges(adapter.lastEventCard, adapter.cards, adapter.dataList, true);
                adapter.lastEventCard = null;
                // Both results are already computed, so a single notify covers any kind of change.
                if (changed | pendingChanged) {
                    msgAdapter.notifyDataSetChanged();
                }
                // Cleared after every start with a presenter, whichever branch ran above.
                pendingAction = null;
            } catch (Throwable e) {
                BehaviorTracker.trackError(e, "\u65b0\u53d1\u9001\u6216\u5220\u9664\u4e86\u52a8\u6001\u540e\u540c\u6b65\u51fa\u73b0\u5f02\u5e38");
            }

            // On the IO executor: refresh the community cache, take the due commands out of the
            // stored set, save the rest through DiskCacheTask, and pass the taken ones to
            // updateCards.
            homePresenter.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    HomePresenter presenter = homePresenter;
                    DiskLruCacheService diskCache = presenter.getDiskLruCache();
                    Executor executor = presenter.getIoExecutor();
                    GroupUtil.refreshCommunityCache(diskCache, executor);
                    PendingCmds pendingCmds = PendingCmds.load(diskCache);
                    List<Cmd2> cmds = pendingCmds.getPendingCmds();
                    pendingCmds.cmds.removeAll(cmds);
                    executor.execute(new DiskCacheTask(pendingCmds, diskCache));
                    if (!cmds.isEmpty()) {
                        updateCards(cmds);
                    }
                }
            });
        }
    }

    /**
     * Builds at most appRows × 4 menus, four to a row, since each cell has weight 0.25 in a row
     * whose weights sum to 1.0. With appRows 2 and 10 menus: maxMenus 8, count 8, rows start at i
     * 0 and 4, and cell 7 becomes "all apps" because 10 > 8. With an empty menu list, the grid is
     * hidden.
     */
    private void renderMenus(int menuDisplayType, int appRows, List<COMMenu> menus) {
        if (menuLayout.getParent() == null) {
            headerLayout.addView(menuLayout);
        }
        // Clearing also detaches menuDivider, which is added again as the first child.
        menuLayout.removeAllViews();

        if (menus == null || menus.isEmpty()) {
            menuLayout.setVisibility(View.GONE);
            return;
        }
        int maxMenus = appRows * 4;
        int size = menus.size();
        boolean containsAllAppsMenu = size > maxMenus;
        int count = Math.min(size, maxMenus);
        // 写入分割线
        menuLayout.addView(menuDivider);
        // 每行4个应用
        APLinearLayout rowLayout = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at i = 0, 4, 8…
            if (i % 4 == 0) {
                rowLayout = new APLinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLayout.setWeightSum(1.0f);
                menuLayout.addView(rowLayout, params);
            }
            // Only the last cell of a full grid that has more menus than fit. Only display type 1
            // uses it.
            boolean showAllAppsMenu = i == (count - 1) && containsAllAppsMenu;

            final COMMenu menu = menus.get(i);
            // A null name is changed to "" on the model itself, so the text view and sub-menus
            // never get null.
            if (null == menu.name) {
                menu.name = "";
            }
            APRelativeLayout menuItem = null;
            // Type 0 is a text cell. Menus with children get a right arrow and open them as a
            // drop-down, and the others act at once.
            if (menuDisplayType == 0) { // 文本列表
                menuItem = (APRelativeLayout) inflater.inflate(R.layout.layout_group_item_0_menu, menuLayout,
                        false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 0.25f;
                menuItem.setLayoutParams(params);
                final APTextView text1 = (APTextView) menuItem.findViewById(R.id.text);
                text1.setText(menu.name);
                // 若有二级菜单，显示右小箭头
                if (menu.sonMenus != null && !menu.sonMenus.isEmpty()) {
                    text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
                    text1.setCompoundDrawablePadding(getResources()
                            .getDimensionPixelSize(R.dimen.main_menu_drawable_padding));
                } else {
                    text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                menuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (menu.sonMenus != null && !menu.sonMenus.isEmpty()) {
                            showSubMenus(text1, menu.sonMenus);
                        } else {
                            onMenuClicked(menu);
                        }
                    }
                });

            } else if (menuDisplayType == 1) { // 图标列表
                menuItem = (APRelativeLayout) inflater.inflate(R.layout.layout_group_item_1_menu, menuLayout,
                        false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 0.25f;
                menuItem.setLayoutParams(params);
                final APImageView icon = (APImageView) menuItem.findViewById(R.id.app_icon);
                final APTextView text = (APTextView) menuItem.findViewById(R.id.app_name);
                if (showAllAppsMenu) {
                    // 全部应用
                    text.setText(getString(R.string.all_apps));
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.all_apps));
                    // This event is logged each time the "all apps" cell is built, not when it is
                    // tapped.
                    if (communityResp != null && communityResp.baseInfo != null) {
                        BehaviorTracker.trackClick("a24.b83.c218.d281", communityResp.baseInfo.communityId);
                    }
                    menuItem.setOnClickListener(new View.OnClickListener() {
                        // 跳转全部应用
                        @Override
                        public void onClick(View view) {
                            if (communityResp != null && communityResp.baseInfo != null) {
                                // The full list of the community's menus (its apps) opens in the
                                // menus page, which reads them and the group id from the extras.
                                Intent intent = new Intent(GroupHomeActivity.this, GroupMenusActivity.class);
                                // The full menu list is sent as JSON, not just the hidden ones.
                                intent.putExtra("ALL_MENUS_JSON", com.alibaba.fastjson.JSON.toJSONString(communityResp.baseInfo.menus));
                                intent.putExtra("groupId", groupId);
                                intent.putExtra("communityId", groupId);
                                intent.putExtra("sourceId", "circle_menu_more");
                                mMicroApplicationContext.startActivity(mApp, intent);
                            }
                        }
                    });
                } else {
                    text.setText(menu.name);
                    homePresenter.getImageService().loadImage(menu.icon, icon, getResources().getDrawable(R.drawable.group_default_icon), "quanzi");
                    menuItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMenuClicked(menu);
                        }
                    });
                }

            } else {
                LogCatLog.e("GroupHomeActivity", "\u751f\u6d3b\u5708\u83dc\u5355\u663e\u793a\u7c7b\u578b\u9519\u8bef,\u5b9e\u9645\u7c7b\u578b: " + menuDisplayType);
            }
            rowLayout.addView(menuItem);
        }
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 在菜单下方弹出二级菜单
     */
    void showSubMenus(APTextView anchor, final List<COMMenu> subMenus) {
        // Tapping a row opens that sub-menu. The bounds check ignores positions outside the list.
        MessagePopMenu popMenu = new MessagePopMenu(this);
        popMenu.setOnClickListener(new MessagePopMenu.OnMessageItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position < subMenus.size()) {
                    onMenuClicked(subMenus.get(position));
                }
            }

            @Override
            public void onItemOptionsClick(int position, int optionIndex) {
                // The sub-menu items carry no option buttons.
            }
        });
        ArrayList<MessagePopItem> items = new ArrayList<>();
        for (COMMenu subMenu : subMenus) {
            items.add(new MessagePopItem(null, subMenu.name));
        }
        popMenu.showDrop(anchor, items);
    }

    public final void onMenuClicked(COMMenu menu) {
        // Adds the group params to the menu's URL and stops on a null result or a rapid repeat
        // tap. Types "alipay" and "link", and every type other than "tel" and "menu", open the URL
        // with a formatted complaint-flow URL as the second argument. "tel" dials the URL, and
        // "menu" does nothing here.
        if (menu != null) {
            String type = menu.type;
            String complainUrl = menu.url;

            final String actualUrl = GroupUtil.appendGroupParams(complainUrl, groupId, nickName);
            if (actualUrl == null || ClickUtils.isRapidRepeat()) {
                return;
            }

            if (StringUtils.equalsIgnoreCase(type, "alipay") || StringUtils.equalsIgnoreCase(type, "link")) {
                try {
                    GroupUtil.openUrlOrScheme(actualUrl, MessageFormat.format("https://securityassistant.example/flow/enterFlow.htm?flowId=complain_quanzicaidan_h5&complainScene=complain&complainSubScene=quanzicaidan_h5&linkUrl={0}&linkId=&oppositeUserId={1}&complainSource={2}&complainTargetId={3}&complainSourceID=",
                            URLEncoder.encode(actualUrl, "UTF-8"), communityResp.baseInfo.createUserId, "groupMenu", groupId));
                } catch (UnsupportedEncodingException e) {
                    LogCatLog.e("GroupHomeActivity", e);
                }
            } else if (StringUtils.equalsIgnoreCase(type, "tel")) {
                ClickUtils.dialPhone(this, actualUrl);
            } else if (!StringUtils.equalsIgnoreCase(type, "menu")) {
                try {
                    GroupUtil.openUrlOrScheme(actualUrl, MessageFormat.format("https://securityassistant.example/flow/enterFlow.htm?flowId=complain_quanzicaidan_h5&complainScene=complain&complainSubScene=quanzicaidan_h5&linkUrl={0}&linkId=&oppositeUserId={1}&complainSource={2}&complainTargetId={3}&complainSourceID=",
                            URLEncoder.encode(actualUrl, "UTF-8"), communityResp.baseInfo.createUserId, "groupMenu", groupId));
                } catch (Throwable e) {
                    LogCatLog.e("GroupHomeActivity", e);
                }
            }
        }
    }

    /**
     * 渲染置顶动态
     */
    private void renderStickFeeds(final List<StickFeed> stickFeeds, boolean shouldShowDivider, boolean hasJoined) {
        // Pinned feeds show only for members, and only those with type 1. The list is rebuilt on
        // each render. If nothing qualifies, the section is hidden, although the spacer above may
        // still show.
        if (stickLayout.getParent() == null) {
            headerLayout.addView(stickLayout);
            stickListLayout = (APLinearLayout) stickLayout.findViewById(R.id.stick_list);
        }
        stickEmptyView.setVisibility(shouldShowDivider ? View.VISIBLE : View.GONE);
        if (stickFeeds == null || stickFeeds.isEmpty() || !hasJoined) {
            stickLayout.setVisibility(View.GONE);
        } else {
            List<StickFeed> tempStickFeeds = new ArrayList<StickFeed>();
            for (StickFeed feed : stickFeeds) {
                if(feed.type.intValue() == 1) {
                    tempStickFeeds.add(feed);
                }
            }
            if(tempStickFeeds.isEmpty()){
                stickLayout.setVisibility(View.GONE);
            } else {
                stickListLayout.removeAllViews();
                for (int i = 0; i < tempStickFeeds.size(); i++) {
                    final StickFeed stickFeed = tempStickFeeds.get(i);
                    if (stickFeed != null) {
                        int size = tempStickFeeds.size();
                        APLinearLayout stickFeedItem = (APLinearLayout) inflater.inflate(R.layout.item_stickfeed,
                                stickLayout, false);
                        final APTextView text = (APTextView) stickFeedItem
                                .findViewById(R.id.stickfeed_digest);
                        text.setText(stickFeed.digest);
                        // 最后一个不需要分割线
                        if (i < size - 1) {
                            View v = stickFeedItem.findViewById(R.id.stickfeed_divider);
                            v.setVisibility(View.VISIBLE);
                        }
                        if (stickFeedItem != null) {
                            stickListLayout.addView(stickFeedItem);
                            stickFeedItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        final String feedId = stickFeed.feedId;

                                        String schema = stickFeed.schema;
                                        // A non-empty schema wins. Otherwise the feed id opens the
                                        // detail page, and an item with neither does nothing.
                                        if (!TextUtils.isEmpty(schema)) {
                                            JumpUtil.startH5OrActivty(schema);
                                            BehaviorTracker.trackStickFeedClick(schema);
                                        } else if (!TextUtils.isEmpty(feedId)) {
                                            Intent intent = new Intent(GroupHomeActivity.this, GroupFeedDetailActivity.class);
                                            intent.putExtra("feedId", feedId);
                                            intent.putExtra("sourceId", "community");
                                            mMicroApplicationContext.startActivity(mApp, intent);
                                            BehaviorTracker.trackStickFeedClick(groupId);
                                        }
                                    } catch (Throwable t) {
                                        BehaviorTracker.trackError(t, "\u8df3\u8f6c\u7f6e\u9876\u8be6\u60c5\u9875\u5931\u8d25, StickFeed: " + String.valueOf(stickFeed));
                                    }
                                }
                            });
                        }
                    }
                }
                stickLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 发布入口配置了海报地址时弹出的菜单，无法解析为菜单时直接跳转
     */
    private void showPosterMenu(String posterSchema) {
        // The poster schema may be a JSON array of {title, url} items, shown as a dialog, or a
        // bare URL, which is opened at once with the group params added. Text that starts with "{"
        // or "[" but does not parse opens nothing. The dialog's item positions match menuUrls.
        if ((menuDialog == null || !menuDialog.isShowing()) && !isFinishing() && !TextUtils.isEmpty(posterSchema)) {
            ArrayList<PopMenuItem> menuList = new ArrayList<>();
            menuUrls.clear();
            try {
                JSONArray array = new JSONArray(posterSchema);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String title = jsonObject.optString("title");
                    String url = jsonObject.optString("url");
                    menuUrls.add(url);
                    menuList.add(new PopMenuItem(title));
                }
            } catch (JSONException e) {
                // 直接是url
                if (!posterSchema.startsWith("{") && !posterSchema.startsWith("[")) {
                    try {
                        JumpUtil.startH5OrActivty(GroupUtil.appendGroupParams(posterSchema, groupId, nickName));
                        // Registers this page with GroupService after opening the poster link, and
                        // onDestroy clears the registration.
                        GroupService snsGroupService = MicroServiceUtil.getExtServiceByInterface(GroupService.class);
                        registeredGroupService = true;
                        snsGroupService.setGroupHomeActivity(GroupHomeActivity.this);
                        return;
                    } catch (Throwable e1) {
                        LogCatLog.e("GroupHomeActivity", e1);
                        return;
                    }
                }
                return;
            }

            menuDialog = new AUListDialog(menuList, GroupHomeActivity.this);
            menuDialog.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openPosterMenuUrl(position);
                }
            });
            menuDialog.show();
        }
    }

    /**
     * http and https URLs open as they are. The one custom scheme prefix checked gets the group
     * params added, and any other URL opens nothing. GroupService registration happens for any
     * non-empty URL.
     */
    void openPosterMenuUrl(int position) {
        if (menuUrls != null && position >= 0 && position < menuUrls.size()) {
            String url = menuUrls.get(position);
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("alipays://")) {
                        JumpUtil.startH5OrActivty(GroupUtil.appendGroupParams(url, groupId, nickName));
                    }
                } else {
                    JumpUtil.startH5OrActivty(url);
                }
                GroupService snsGroupService = MicroServiceUtil.getExtServiceByInterface(GroupService.class);
                registeredGroupService = true;
                snsGroupService.setGroupHomeActivity(GroupHomeActivity.this);
            }
        }
    }

    /**
     * Three items whose positions map to startPublish: text, camera and gallery. Only the second
     * label changes with canForbidPublishVideo.
     */
    private void showPublishDialog() {
        if ((menuDialog == null || !menuDialog.isShowing()) && !isFinishing()) {
            ArrayList<PopMenuItem> menuList = new ArrayList<>();
            menuList.add(new PopMenuItem(getString(R.string.publish_text_feed)));
            if (canForbidPublishVideo) {
                menuList.add(new PopMenuItem(getString(R.string.publish_from_camera_picture)));
            } else {
                menuList.add(new PopMenuItem(getString(R.string.publish_from_camera)));
            }
            menuList.add(new PopMenuItem(getString(R.string.publish_from_gallery)));
            menuDialog = new AUListDialog(menuList, GroupHomeActivity.this);
            menuDialog.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startPublish(position);
                }
            });
            menuDialog.show();
        }
    }

    /**
     * Position 0 is text with pictures allowed, 1 is camera capture with no picture picker, 2 is
     * picture mode. Any other position keeps text mode with pictures allowed. The rest of the
     * bundle is the same for every mode.
     */
    void startPublish(int position) {
        SocialSdkTimelinePublishService publishService = (SocialSdkTimelinePublishService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        Bundle bundle = new Bundle();
        String publishMode = "publishModeText";
        switch (position) {
            case 0:
                publishMode = "publishModeText";
                bundle.putBoolean("selectPicture", true);
                BehaviorTracker.trackClick("a24.b83.c219.d283", groupId);
                break;
            case 1:
                publishMode = "publishModeCAP";
                bundle.putBoolean("selectPicture", false);
                BehaviorTracker.trackClick("a24.b83.c219.d286", groupId);
                break;
            case 2:
                publishMode = "publishModePicture";
                bundle.putBoolean("selectPicture", true);
                BehaviorTracker.trackClick("a24.b83.c219.d285", groupId);
                break;
            default:
                break;
        }
        if (!bundle.containsKey("selectPicture")) {
            bundle.putBoolean("selectPicture", true);
        }
        bundle.putBoolean("selectAtPerson", false);
        bundle.putBoolean("selectLocation", true);
        bundle.putBoolean("canEditRange", false);
        bundle.putString("rangeTitle", getString(R.string.default_feed_visibility));
        try {
            bundle.putParcelable("groupIcon",
                    BitmapFactory.decodeResource(getResources(), R.drawable.group_visible_scope));
        } catch (Throwable e) {
            BehaviorTracker.trackError(e, "get visible scope icon failed!");
        }
        String configHint = null;
        if (communityResp != null && communityResp.extDict != null) {
            // The input hint comes from the extDict key "Activity_P_M_D_T" when set, otherwise
            // from a resource string.
            configHint = GroupUtil.findDictValue("Activity_P_M_D_T", communityResp.extDict);
        }
        String placeholder = TextUtils.isEmpty(configHint) ? getString(R.string.feed_publish_hint) : configHint;
        bundle.putBoolean("selectTopic", true);
        bundle.putString("topicTitle", getString(R.string.topic_title));
        bundle.putBoolean("topicNew", topicNewCount > 0);
        bundle.putSerializable("topics", topics);
        bundle.putString("fromId", groupId);
        bundle.putString("placeholder", placeholder);
        bundle.putString("publishMode", publishMode);
        bundle.putString("pageTitle", getString(R.string.publish_feed_page_title));
        if (!TextUtils.isEmpty(nickName)) {
            bundle.putString("userName", nickName);
        }
        // The result comes back to publishListener, which hands a message to the presenter.
        publishService.startTextPicturePublishment(mApp, publishMode, bundle, publishListener);
    }

    /**
     * Opens settings with the group id and the two red-point states. The community object itself
     * goes through CardQueue under its id, not as an extra.
     */
    private void openSettings(QueryCommunityResp resp) {
        Intent intent = new Intent(this, GroupSettingActivity_.class);
        String communityId = groupId;
        intent.putExtra("communityId", communityId);
        intent.putExtra("sourceId", "community");
        // A permission code whose first character is '1', such as "10", is sent as admin, and a
        // null code as member.
        intent.putExtra("group_user_type", permCode != null && permCode.charAt(0) == '1' ? "admin" : "member");
        intent.putExtra("titleBarRedPoint", titleRedPointCount == 1);
        intent.putExtra("titleBarTopicRedPoint", topicRedPointCount == 1);
        if (resp != null) {
            CardQueue.putCommunity(communityId, resp);
        }
        try {
            // Request code 1 is the one onActivityResult checks.
            mMicroApplicationContext.startActivityForResult(mApp, intent, 1);
        } catch (ActivityNotFoundException e) {
            LogCatLog.e("GroupHomeActivity", e);
        }
        String trackGroupId = groupId;
        try {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a24.b83.c217.d273");
            behavor.setUserCaseID("quanzi88888");
            behavor.setBehaviourPro("Group");
            behavor.setParam1(trackGroupId);
            LoggerFactory.getBehavorLogger().click(behavor);
        } catch (Throwable e) {
            LogCatUtil.error("TrackIntegrator", e);
        }
    }

    /**
     * Changes nothing unless the bubble is enabled and all its views exist. A missing presenter or
     * image service is only logged.
     */
    void updateFloatBubble(String avatarUrl, String text) {
        try {
            if (floatView != null && floatEnabled && floatAvatar != null && floatText != null) {
                if (homePresenter == null) {
                    LogCatUtil.error("GroupHomeActivity", "homePresenter is null");
                } else {
                    MultimediaImageService imageService = homePresenter.getImageService();
                    if (imageService == null) {
                        LogCatUtil.error("GroupHomeActivity", "multimediaImageService is null");
                    } else {
                        Drawable defaultIcon = getResources().getDrawable(R.drawable.default_account_icon);
                        avatarSize = getResources().getDimensionPixelSize(R.dimen.default_icon_image_height);
                        imageService.loadImage(avatarUrl, floatAvatar, defaultIcon, avatarSize, avatarSize, "float_bubble");
                        RichTextManager.getInstance().setText(floatText, text);
                    }
                }
            }
        } catch (Throwable e) {
            LogCatUtil.error("GroupHomeActivity", e);
        }
    }

    /**
     * Shows the subscribe spinner, then sends a silent join request with the group id, the source
     * id and the inviter from "fromUserId". The spinner is hidden by refresh or setRefreshing. The
     * click is logged even when there is no presenter.
     */
    private void joinCommunity() {
        if (subscribeProgress != null) {
            subscribeProgress.setVisibility(View.VISIBLE);
        }
        if (this.homePresenter != null) {
            try {
                HomePresenter presenter = this.homePresenter;
                String joinGroupId = groupId;
                String joinSourceId = this.sourceId;
                String inviterId = fromUserId;
                JoinCallback callback = new JoinCallback(presenter, joinGroupId);
                CommunityFeedRpc rpc = presenter.repository;
                // Checks the host and callback are present before the request is built, and a
                // failure here is caught below.
                GroupUtil.requireNonNullParams(this, callback);
                JoinCommunityReq req = new JoinCommunityReq();
                req.communityId = joinGroupId;
                req.sourceId = joinSourceId;
                req.fromUserId = inviterId;
                RpcRunner.runWithProcessor(CommunityFeedRpc.silentConfig, new JoinCommunityCall(rpc),
                        new JoinCommunitySubscriber(rpc, this, callback), rpc.joinCommunityProcessor, req);
            } catch (Throwable e) {
                LogCatLog.e("GroupHomeActivity", e);
            }
        }
        String trackGroupId = groupId;
        String trackSourceId = this.sourceId;
        try {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a24.b84.c221.d296");
            behavor.setUserCaseID("quanzi88888");
            behavor.setBehaviourPro("Group");
            behavor.setParam1(trackGroupId);
            behavor.setParam2(trackSourceId);
            LoggerFactory.getBehavorLogger().click(behavor);
        } catch (Throwable e) {
            LogCatUtil.error("TrackIntegrator", e);
        }
    }

    /**
     * Ignore drops every unpublished feed of this group on disk and in the presenter. Retry asks
     * the presenter to publish them again. Both hide the failure bar.
     */
    final HeaderPubFailView.OnFailActionListener failViewListener = new OnFailActionListener() {
        @Override
        public void onIgnore() {
            HomePresenter presenter = homePresenter;
            // 丢弃未发布的动态
            String groupId = GroupHomeActivity.this.groupId;
            // The emptied lists are saved back, so the disk copy matches what the user chose.
            PendingFeeds pendingFeeds = PendingFeeds.load(groupId, presenter.getDiskLruCache());
            if (pendingFeeds != null) {
                if (pendingFeeds.messages != null) {
                    pendingFeeds.messages.clear();
                }
                if (pendingFeeds.cards != null) {
                    pendingFeeds.cards.clear();
                }
                if (pendingFeeds.clientCardIds != null) {
                    pendingFeeds.clientCardIds.clear();
                }
                pendingFeeds.save(groupId, presenter.getDiskLruCache());
            }
            presenter.ignorePendings(groupId);

            publishFailView.setVisibility(View.GONE);

            // 列表为空时显示空页面
            if (msgAdapter.isEmpty()) {
                // Removing the footer stops an empty list from still offering load-more under the
                // empty page.
                msgAdapter.removeFooter();
                showNoGroups();
            }
        }

        @Override
        public void onRetry() {
            GroupHomeActivity.this.homePresenter.publishCachedFeeds(GroupHomeActivity.this.groupId);
            publishFailView.setVisibility(View.GONE);
        }
    };
    private AUNoticeDialog noticeDialog;
    /**
     * Ignores a change with null data, then does its checks on the IO executor and the adapter
     * work on the UI thread. The URI must have at least four path segments: index 1 is the
     * operation and index 3 the reason.
     */
    protected DataContentObserver dataObserver = new DataContentObserver() {
        @Override
        public void onChanged(final Uri changedUri, boolean selfChange, final Object data) {
            if (data == null) {
                return;
            }

            homePresenter.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<String> pathSegments = changedUri.getPathSegments();
                    if (pathSegments == null || pathSegments.size() < 4) {
                        return;
                    }
                    if (!(data instanceof List<?>)) {
                        return;
                    }
                    final List<?> dataList = (List<?>) data;
                    String operation = pathSegments.get(1);
                    String reason = pathSegments.get(3);
                    if (dataList != null) {
                        // Reason "3" updates matching cards unless the operation is
                        // "from_source_club".
                        if ("3".equals(reason) && !TextUtils.equals(operation, "from_source_club")) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                            GroupHomeMsgAdapter adapter = msgAdapter;
                            List<BaseCard> refreshCards = new ArrayList<BaseCard>();
                            for (Object card : dataList) {
                                BaseCard baseCard = (BaseCard) card;
                                // A card matches on clientCardId, or on bizNo, bizType and
                                // sceneCode together. A match on the triple alone logs the
                                // differing ids. Only the first match takes the update.
                                for (BaseCard baseCard2 : adapter.cards) {
                                    boolean equales_ = TextUtils.equals(baseCard2.clientCardId, baseCard.clientCardId);
                                    boolean equales2_ = TextUtils.equals(baseCard2.bizNo, baseCard.bizNo) && TextUtils.equals(baseCard2.bizType, baseCard.bizType) && TextUtils.equals(baseCard2.sceneCode, baseCard.sceneCode);
                                    if (equales_ || equales2_) {
                                        if (!equales_) {
                                            LogCatUtil.error("GroupHomeMsgAdapter", "\u4f20\u9012\u7684clientCardId\u4e0d\u4e00\u81f4\uff0cclientCardId\uff1a" + baseCard2.clientCardId + "\uff0c\u901a\u77e5\u7684clientCardId\uff1a" + baseCard.clientCardId);
                                        }
                                        LogCatUtil.debug("GroupHomeMsgAdapter", "\u8fd9\u91cc\u5224\u65ad\u6ee1\u8db3\u6761\u4ef6\uff0c\u66f4\u65b0card\u6570\u636e");
                                        baseCard2.updateTemplateAction(baseCard);
                                        refreshCards.add(baseCard2);

                                        HashMap<String, ContactAccount> accounts = GroupUtil.buildContactAccounts(refreshCards);
                                        GroupHomeMsgAdapter.contactAccounts.putAll(accounts);
                                        break;
                                    }
                                }
                            }
                            // Only the updated rows are refreshed, and nothing is redrawn when no
                            // card matched.
                            if (!refreshCards.isEmpty()) {
                                adapter.dataList.updateSourceData(refreshCards);
                                adapter.notifyDataSetChanged();
                            }
                                }
                            });
                        } else if ("4".equals(reason)) { // 同步圆点状态
                            LogCatUtil.debug("GroupHomeActivity", " group card list deal sync");
                            // Reason "4" passes remind options to the adapter, and only when the
                            // first element is that type.
                            if ((data instanceof List<?>) && !((List<?>) data).isEmpty() && ((List<?>) data).get(0) instanceof SyncDownRemindOption) {
                                final List<SyncDownRemindOption> remindOptionsList = (List<SyncDownRemindOption>) data;
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgAdapter.updateRemindOptions(remindOptionsList);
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
     * A null message means publishing failed and shows a toast. Otherwise the message goes to the
     * presenter tagged "HOMEPUB" for this group. needClosePage returning true lets the publish
     * page close itself.
     */
    SocialSdkTimelinePublishService.PublishmentListener publishListener = new SocialSdkTimelinePublishService.PublishmentListener() {
        @Override
        public void TPPublishmentListener(SocialMediaMessage message) {
            if (message == null) {
                Toast.makeText(GroupHomeActivity.this, getString(R.string.publish_failed), Toast.LENGTH_SHORT)
                        .show();
            } else {
                homePresenter.publishFeed(new PendingMessage(message, null, null, "HOMEPUB"), null, groupId, false);
            }
        }

        @Override
        public void publishendClose(int mode) {
        }

        @Override
        public boolean needClosePage(Activity ac) {
            return true;
        }
    };

    @Override
    protected void onResume() {
        // Starts page-time tracking before the base resume runs.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a24.b6062", this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Ends page-time tracking with the group id as "community_id".
        String groupID = groupId;
        HashMap<String, String> customArguments = new HashMap<String, String>();
        customArguments.put("community_id", groupID);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a24.b6062", this, "Group", customArguments);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes every registration from onViewsReady and the poster entry, saves the community,
        // dismisses the dialogs, broadcasts a title or logo change, then logs stay time and
        // recommendation events.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyReceiver);
        ShareUtils2.clearInstance();

        if (dataSetService != null) {
            dataSetService.unregisterContentObserver(dataObserver);
        }

        // 退出前存储圈子资料缓存
        if (homePresenter != null && homePresenter.getIoExecutor() != null && !suspended) {
            homePresenter.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (homePresenter != null && homePresenter.getDiskLruCache() != null && communityResp != null) {
                        homePresenter.getDiskLruCache().putObject(groupId, "disk_lru_cache_key_community_info", communityResp.getClass(), communityResp);
                    }
                }
            });
        }

        if (registeredGroupService) {
            GroupService snsGroupService = MicroServiceUtil.getExtServiceByInterface(GroupService.class);
            snsGroupService.setGroupHomeActivity(null);
        }
        if (homePresenter != null) {
            homePresenter.detachView();
        }

        if (menuDialog != null) {
            menuDialog.dismiss();
        }

        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }

        if (msgAdapter != null) {
            GroupHomeMsgAdapter adapter = msgAdapter;
            // The adapter's contact observer is unregistered here, on behalf of the adapter.
            adapter.notificationService.unregisterContentObserver(adapter.contactObserver);
        }

        if (noticeDialog != null) {
            try {
                noticeDialog.dismiss();
                noticeDialog = null;
            } catch (Throwable throwable) {
                LogCatLog.e("GroupHomeActivity", throwable);
            }
        }
        // 标题或头像有变化时通知圈子列表刷新
        if (needRefreshOnExit) {
            try {
                // The action name is the joined-groups page's class name. It carries the last
                // checked title and logo with the group id.
                Intent intent = new Intent("com.alipay.mobile.group.view.activity.GroupJoinedActivity");
                intent.putExtra("title_need_validate", titleValidate);
                intent.putExtra("logo_need_validate", logoValidate);
                intent.putExtra("communityId", groupId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } catch (Throwable throwable) {
                LogCatUtil.error("GroupHomeActivity", throwable);
            }
        }

        // Stay time in seconds. 12345 ms since start gives 12.345.
        double diff = (System.currentTimeMillis() - startTime) / 1000.0;
        if (communityResp != null) {
            if (launchType == 2) {
                if (communityResp.subscribed != null && communityResp.subscribed) {
                    BehaviorTracker.trackLeavePage("a24.b83", String.valueOf(diff), groupId);
                } else {
                    BehaviorTracker.trackLeavePage("a24.b84", String.valueOf(diff), groupId);
                }
            } else {
                if (communityResp.hasJoined != null && communityResp.hasJoined) {
                    BehaviorTracker.trackLeavePage("a24.b83", String.valueOf(diff), groupId);
                } else {
                    BehaviorTracker.trackLeavePage("a24.b84", String.valueOf(diff), groupId);
                }
            }

            // 推荐栏的打点
            for (String key : trackParams.keySet()) {
                String value = String.valueOf(recommendTypes.get(key));
                String trackGroupId = groupId;
                String position = trackParams.get(key);
                try {
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("a24.b83.c1044");
                    behavor.setUserCaseID("quanzi88888");
                    behavor.setBehaviourPro("Group");
                    behavor.setParam1(trackGroupId);
                    behavor.setParam2(key);
                    behavor.setParam3(position);
                    behavor.addExtParam("recommendType", value);
                    LoggerFactory.getBehavorLogger().click(behavor);
                } catch (Throwable e) {
                    LogCatUtil.error("TrackIntegrator", e);
                }
            }

        }

        super.onDestroy();
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存列表位置
        if (feedsList != null) {
            // Saves the list's scroll state under "list_view_state" for onRestoreInstanceState.
            Parcelable e = null;
            e = feedsList.onSaveInstanceState();
            outState.putParcelable("list_view_state", e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (feedsList != null) {
            // Restores the scroll state saved under the same key, when one was stored.
            Parcelable e = savedInstanceState.getParcelable("list_view_state");
            if (e != null) {
                feedsList.onRestoreInstanceState(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the result of openSettings (request code 1) with data.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            String name = data.getStringExtra("NICK_NAME_IN_GROUP");
            // A missing topic flag defaults to true, which keeps the topic point.
            boolean topicRedPoint = data.getBooleanExtra("titleBarTopicRedPoint", true);
            if (StringUtils.isNotEmpty(name)) {
                String currentUserId = "";
                AuthService oauthService = (AuthService) AlipayApplication.getInstance()
                        .getMicroApplicationContext()
                        .getExtServiceByInterface(AuthService.class.getName());
                if ((oauthService.isLogin()) && (oauthService.getUserInfo() != null)) {
                    currentUserId = oauthService.getUserInfo().getUserId();
                }

                if (communityResp != null && communityResp.feeds != null && !TextUtils.isEmpty(currentUserId)) {
                    HomePresenter presenter = this.homePresenter;
                    // Updates the nickname on the stored feeds on the IO executor, and patches the
                    // shared contact entry so rows show the new name.
                    presenter.getIoExecutor().execute(new NickNameUpdateTask(presenter, communityResp, name, currentUserId, groupId));

                    if (GroupHomeMsgAdapter.contactAccounts != null && GroupHomeMsgAdapter.contactAccounts.get(currentUserId) != null) {
                        GroupHomeMsgAdapter.contactAccounts.get(currentUserId).groupNickName = name;
                    }

                }
                nickName = name;
            }

            // Visiting settings clears the title point, and the badge shows whatever topic point
            // is left.
            if (titleRedPointCount > 0 && badgeView != null) {
                titleRedPointCount = 0;
                badgeView.setStyleAndMsgCount(BadgeStyle.POINT, titleRedPointCount + topicRedPointCount);
            }
            // 话题选项的圆点
            if (!topicRedPoint && topicRedPointCount > 0) {
                topicRedPointCount = 0;
                badgeView.setStyleAndMsgCount(BadgeStyle.POINT, titleRedPointCount + topicRedPointCount);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRefresh() {
        try {
            CommunityRefreshTask task = new CommunityRefreshTask(this, launchType, groupId, bizType, getPageIndex(), new Runnable() {
                @Override
                public void run() {
                    feedsList.finishRefresh();
                    refreshing = false;
                    pendingAction = null;
                }
            }, homePresenter.hasCache, null);
            homePresenter.loadFeeds(task);
        } catch (Throwable t) {
            LogCatLog.e("GroupHomeActivity", t);
        }
    }

    /**
     * Shrinks the list to its content height so the empty view can show below the header. The stub
     * is inflated the first time and only made visible after that.
     */
    public final void showNoGroups() {
        // 收起列表高度，展示无内容页面
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        feedsList.setLayoutParams(params);
        if (noGroupsStub == null) {
            noGroupsStub = (ViewStub) findViewById(R.id.viewStub_no_groups);
            noGroupsStub.inflate();
        } else {
            noGroupsStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the list its full height back and hides the empty view if it was ever inflated.
     */
    public final void hideNoGroups() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        feedsList.setLayoutParams(params);
        if (noGroupsStub != null) {
            noGroupsStub.setVisibility(View.GONE);
        }
    }
}
