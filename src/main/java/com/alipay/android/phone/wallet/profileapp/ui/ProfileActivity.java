package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.profileapp.adapter.CardListAdapter;
import com.alipay.android.phone.wallet.profileapp.helper.DefaultAvatarCache;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileConfig;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileInfoBuilder;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileLinkTracer;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileLogHelper;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileNavigation;
import com.alipay.android.phone.wallet.profileapp.info.ActionDispatchRunnable;
import com.alipay.android.phone.wallet.profileapp.info.BgPhotoEditListener;
import com.alipay.android.phone.wallet.profileapp.info.HideFooterRunnable;
import com.alipay.android.phone.wallet.profileapp.info.PhotoBrowseEmptyListener;
import com.alipay.android.phone.wallet.profileapp.info.ProfileFeedController;
import com.alipay.android.phone.wallet.profileapp.info.ProfileViewRenderer;
import com.alipay.android.phone.wallet.profileapp.info.ShareResultListener;
import com.alipay.android.phone.wallet.profileapp.model.ProfileMenuModel;
import com.alipay.android.phone.wallet.profileapp.profilecardview.ProfileCardViewFactory;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.beehive.template.model.MessagePopItem;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.beehive.template.view.HeaderStretchRefreshListView;
import com.alipay.mobile.beehive.template.view.MessagePopMenu;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.personalbase.view.ProfileBaseCardView;
import com.alipay.mobile.personalbase.view.SimpleRoundImageView;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.security.photo.SelectAndEditPhotoService;
import com.alipay.mobile.socialcardwidget.base.model.PersonalCardData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.view.PubFailHeaderView;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UidLidMappingDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcontactsdk.contact.data.ContactExtInfoDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.model.ContactExtInfo;
import com.alipay.mobile.socialcontactsdk.contact.model.ExtSocialInfoModel;
import com.alipay.mobile.socialcontactsdk.contact.util.ChatSessionUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.GlobalSearchUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.MyAccountInfoUtil;
import com.alipay.mobilerelation.biz.shared.req.HandleRelationReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.biz.shared.rpc.AlipaySocilaInfoService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import com.alipay.mobilerelation.rpc.ScocialInfoManageRpc;
import com.alipay.mobilerelation.rpc.ScocialInfoQueryRpc;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.BaseInfo;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.ProfileResult;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.Request;
import com.alipay.mobilerelation.rpc.protobuf.setextswitchmessage.SetRequest;
import com.alipay.mobilerelation.rpc.protobuf.setextswitchmessage.SetResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 * 用户资料页面（联系人）
 *
 */
@EActivity(resName="layout_profile")
public class ProfileActivity extends BaseProfileActivity implements View.OnClickListener,
        UserSceneService.ThrottleInterceptor, HeaderStretchRefreshListView.RefreshListener {

    /**
     * Processes load requests on the looper of loadThread, so every step below runs one at a time,
     * in posting order, off the main thread. The activity is held weakly so queued messages do not
     * keep a closed page reachable. Codes: 0 local feed, 1 first feed render, 2 more feed, 3 local
     * account, 4 remote account, 5 group nickname, 6 recommendation, 7 feed reload, 9 labels, 10
     * remote account after pull-to-refresh; any other code, such as 8, is ignored.
     */
    private static final class DataLoadHandler extends Handler {
        private WeakReference<ProfileActivity> activityRef;

        public DataLoadHandler(Looper looper, ProfileActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(final Message message) {
            final ProfileActivity activity;
            // Either the reference was never set or the activity has been garbage-collected, so
            // there is nothing left to load for.
            if(activityRef == null || (activity = activityRef.get()) == null) {
                return;
            }
            // A page that is finishing may already have torn down views and services, so pending
            // requests for it are dropped with a log line.
            if(activity.isFinishing()) {
                SocialLogger.info("pfap_", activity.userId + "DataLoadHandler activity is finished");
                return;
            }
            try {
                switch(message.what) {
                    case 0:
                    SocialLogger.info("pfap_", "加载本地feed数据");
                    activity.feedController.loadLocalData();
                    return;
                    case 1:
                    SocialLogger.info("pfap_", "加载网络feed数据--首次加载完成，开始渲染页面");
                    // Code 1 is posted from initData only after queryPersonalCardData has stored
                    // personalCardData on the urgent executor, so the field is set when this first
                    // render reads it.
                    activity.feedController.initDataList(activity.personalCardData, false);
                    return;
                    case 2:
                    SocialLogger.info("pfap_", "加载更多feed数据");
                    activity.feedController.loadMoreData();
                    return;
                    case 3:
                    SocialLogger.info("pfap_", "加载本地account数据");
                    activity.reloadAccount();
                    return;
                    case 4:
                    // remoteAccountLoaded is set only in the finally block of loadRemoteAccount
                    // for another user's page. There the homepage link record starts on the first
                    // remote load only. On the own page it starts again on every code 4, while
                    // homepageLinkCommitted below still limits the commit to one.
                    if(!activity.remoteAccountLoaded) {
                        activity.linkRecorder.initLinkRecord("LINK_SOCIALCARD_HOMEPAGE_SHOW");
                        activity.linkRecorder.startLinkRecordPhase("LINK_SOCIALCARD_HOMEPAGE_SHOW", "PHASE_SOCIALCARD_HOMEPAGE_SHOW");
                    }
                    SocialLogger.info("pfap_", "加载网络account数据");
                    activity.loadRemoteAccount();
                    // Ends and commits the homepage link at most once per page, right after the
                    // first remote account load returns, whether or not that load succeeded.
                    if (!activity.homepageLinkCommitted) {
                        activity.homepageLinkCommitted = true;
                        activity.linkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_HOMEPAGE_SHOW", "PHASE_SOCIALCARD_HOMEPAGE_SHOW");
                        activity.linkRecorder.commitLinkRecord("LINK_SOCIALCARD_HOMEPAGE_SHOW");
                    }
                    return;
                    case 5:
                    SocialLogger.info("pfap_", "加载群昵称数据");
                    // Only a page opened with a group id has a group nickname; otherwise this step
                    // just redraws the account views.
                    if (activity.fromGroup) {
                        DataRelation groupNick = activity.getRelationDao().queryGroupNick(activity.groupId, activity.userId);
                        if (groupNick != null) {
                            activity.groupNickName = groupNick.data3;
                        }
                    }
                    // Views may only be touched on the main thread, so the redraw is posted there;
                    // refreshAccountViews is also marked @UiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.refreshAccountViews(activity.contactAccount);
                        }
                    });
                    return;
                    case 6:
                    SocialLogger.info("pfap_", "加载回复数据");
                    // Rereads the recommendation row for this user, then rebinds the menu buttons
                    // on the main thread so they reflect it.
                    activity.recommendationFriend = activity.getRecommendationDao().getRecommendationFriendById(activity.userId);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.viewRenderer.bindMenus(activity.source);
                        }
                    });
                    return;
                    case 7:
                    SocialLogger
                            .info("pfap_", "加载网络feed数据--下拉加载");
                    activity.feedController.reloadData();
                    return;
                    case 9:
                    SocialLogger.info("pfap_", "加载标签相关数据");
                    // Label names are joined with " , ", e.g. labels "work" and "school" give
                    // "work , school"; the remark section is then redrawn on the main thread.
                    activity.labelNames = TextUtils.join(" , ", activity.getUserLabelDao().queryUserLabelNames(activity.userId));
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.viewRenderer.renderRemarkSection();
                        }
                    });
                    return;
                    case 10:
                    SocialLogger
                            .info("pfap_", "加载网络account数据--下拉刷新");
                    // Pull-to-refresh reloads the remote account and then passes false to
                    // updateFriendButton. That puts back the add-friend button only if an earlier
                    // request had been marked as sent.
                    activity.loadRemoteAccount();
                    activity.updateFriendButton(false);
                    return;
                    default:
                    return;
                }
            } catch(final RpcException exp) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        throw exp;
                    }
                });
            }
        }
    }

    public View dividerLabel;
    public View dividerDesc;
    public View dividerPhone;
    public APImageView avatarView;
    public SimpleRoundImageView stageEntryView;
    public AUTextView stageBubbleTips;
    public APRoundAngleImageView headerUserImage;
    public APImageView bgImageView;
    public APImageView gradeIconView;
    public APTextView nameView;
    public APImageView genderIconView;
    public APTextView signatureView;
    public APLinearLayout socialInfoLayout;
    public APTextView showMoreView;
    /**
     * True when the viewer's real name is hidden from this contact. updateRealNameVisibility
     * computes it from the contact's ext settings or from the viewer's own default.
     */
    public boolean hideRealName;
    public APTextView emptyFeedView;
    public PubFailHeaderView pubFailHeaderView;
    public APTextView menuView1;
    public APTextView menuView2;
    public MyAccountInfoModel myAccountInfo;
    public ExtSocialInfoModel extSocialInfo;
    public ContactExtInfoDaoOp contactExtInfoDao;
    public MultimediaImageService imageService;
    public SocialSdkTimelinePublishService timelinePublishService;
    public boolean reloadAccountOnResume;
    public MainLinkRecorder linkRecorder;
    /**
     * Set when a menu's add-friend button has been switched to its "request sent" state;
     * updateFriendButton(false) restores the button only while this is true.
     */
    public boolean friendRequestSent;
    public SingleChoiceContextMenu contextMenu;
    /**
     * Checked by onBackPressed together with the search_item_localid intent extra to decide
     * whether going back also relaunches the home app.
     */
    public boolean launchHomeOnBack;
    public String sceneNameDesc;
    public String userSceneName;
    public String mySceneName;
    public String sceneName;
    public boolean paused;
    /**
     * True while the title bar's left button shows the private-chat icon; cleared at the start of
     * every refreshUi pass before updateTitleBarButtons may set it again.
     */
    public boolean privateChatButtonShown;
    // The renderer's upload-avatar prompt (own page) and change-avatar tip (someone else's), both
    // inflated from their stubs on first use.
    public View extraHeaderView;
    public APTextView shareView;
    public boolean setTipShown;
    public boolean fromSearch;
    private ContactDataRelationDaoOp relationDao;
    private UserLabelDaoOp userLabelDao;
    private RecommendationFriendDaoOp recommendationDao;
    private View headerView;
    private DataSetNotificationService notificationService;
    private AlipayRelationManageService relationManageService;
    private ScocialInfoQueryRpc socialInfoQueryRpc;
    private MobileRelationManagePBService relationManagePBService;
    CardListAdapter cardAdapter;
    private BroadcastReceiver publicHomeRemoveReceiver;
    private CardWidgetService cardWidgetService;
    /**
     * Ensures the profile click behaviour log in refreshUi is sent once per page, not on every
     * redraw.
     */
    private boolean profileClickLogged;
    /**
     * Guards the homepage link commit in DataLoadHandler code 4 so it happens at most once.
     */
    boolean homepageLinkCommitted;
    /**
     * The three card data strings are filled by parseExtCards from the contact's ext info JSON,
     * one per bizKey. They are reset to null before each parse, so a card missing from the latest
     * data is not shown with old data.
     */
    public String lifeFollowedCardData;
    public String myActivityCardData;
    public String tinyGoalsCardData;
    public SocialSdkContactService contactService;
    public RecommendationFriend recommendationFriend;
    public APTextView recommendAvatarView;
    public View recommendAvatarLayout;
    public APTextView blackWarningView;
    public String publishFailText;
    /**
     * Started in onCreate before initData, so its looper exists when DataLoadHandler is created;
     * quit in onDestroy.
     */
    public HandlerThread loadThread;
    /**
     * Friendship state as first seen by loadAccountInfo. When a later load finds the user has
     * become a friend, it is set to true and the feed is reloaded once with code 7.
     */
    public boolean wasMyFriend;
    /**
     * Limits the wasMyFriend snapshot to the first loadAccountInfo call.
     */
    public boolean friendStateInited;
    public String labelNames;
    public ProfileFeedController feedController;
    public ContactExtInfo contactExtInfo;
    public AlipaySocilaInfoService socialInfoService;
    public ScocialInfoManageRpc socialInfoManageRpc;
    public UserInfo userInfo;
    /**
     * Parsed contact ext settings, kept from the last successful parse in
     * updateRealNameVisibility.
     */
    public JSONObject extSettingJson;
    public DeleteAnimationHelper deleteAnimationHelper;
    public String activityKey;
    @ViewById(resName="lv")
    public FloridListView listView;
    @ViewById(resName="title_bar")
    public AUTitleBar titleBar;
    public AUNetErrorView errorView;
    public ContactAccount contactAccount;
    ProfileViewRenderer viewRenderer;
    /**
     * Null until initData creates it near its end; requestLoad silently drops any code posted
     * before then.
     */
    private DataLoadHandler dataLoadHandler;
    /**
     * Written by the urgent executor in initData just before code 1 is posted, and read by the
     * load thread when it handles code 1.
     */
    PersonalCardData personalCardData;
    /**
     * Set in onCreate; logElapsed reports every timing relative to it.
     */
    private long startTime;
    /**
     * Whether the title bar is in its pinned style with the name shown. showPinnedTitle and
     * showClearTitle only restyle when this changes, unless forceTitleRefresh is set.
     */
    private boolean titlePinned;
    private boolean forceTitleRefresh;
    /**
     * Makes the global-search heat update happen on the first onResume only.
     */
    private boolean searchHeatSet;
    /**
     * Urgent executor taken from TaskScheduleService in onCreate. It runs the first local account
     * load, the observer follow-ups and the publish-failure actions.
     */
    private ThreadPoolExecutor executor;
    /**
     * True once the account was found in the local table; read and written only through the
     * synchronized pair markAccountLoaded and isAccountLoaded.
     */
    private boolean accountLoaded;
    public ContactAccount myAccount;
    public AliAccountDaoOp aliAccountDao;
    public String userId;
    public String loginId;
    public String source;
    public String accountType;
    public String accountName;
    public String phoneNo;
    public boolean hideTransfer;
    public boolean isMySelf;

    public String groupId;
    public String groupName;
    public String groupIcon;

    public boolean fromGroup;

    public String groupNickName;
    public APLinearLayout menuLayout;
    public View socialInfoHeader;
    public View remarkInfoHeader;
    public View remarkInfoContainer;
    public View remarkTitleView;
    public View remarkPhonesView;
    public View remarkLabelView;
    public View remarkDescView;
    /**
     * Defaults to 1 and is replaced in initData by the FIRST_WATCH_FRIEND_PROFILE_GUIDE_TIMES
     * config value.
     */
    public int guideTimes = 1;
    /**
     * Slot i shows menu item i from ProfileInfoBuilder.buildMenuItems, so at most the first two
     * items are shown.
     */
    public List<APTextView> menuViews = new ArrayList<>(2);
    public boolean remoteFeedLoaded = false;
    public boolean remoteAccountLoaded = false;
    /**
     * Config switches read in initData. Long-press copy is on unless PROFILE_PRESSCOPY is "N". The
     * old scan transfer is on only when PROFILE_SCANTRANSFER_OLD is "Y". forceRefreshEnabled is
     * off only when PROFILE_FORCE_REFRESH is "N".
     */
    public boolean pressCopyEnabled = true;
    public boolean oldScanTransfer = false;
    private boolean forceRefreshEnabled = true;
    /**
     * Insertion order, lifePersonalFollowed then myActivity then tinyGoals, is also the order in
     * which their header rows are added to the list. The keys are the same strings that
     * parseExtCards reads as bizKey values and that setExtSwitch checks as a switch name.
     */
    public final LinkedHashMap<String, ProfileBaseCardView> cardViews = new LinkedHashMap<>(3);
    /**
     * Tracks whether this page is registered with UserSceneService, so onCreate, onPause and
     * onResume add and remove the interceptor in pairs.
     */
    private boolean throttleInterceptorAdded = false;
    /**
     * Written on the executor after the first loadAccountInfo finishes and read on the main thread
     * in initData. volatile makes that write visible there, and the value picks the full or the
     * basic first render.
     */
    volatile boolean hasLoadedAccountData = false;
    /**
     * Set after any refreshUi pass; once it is true, further refreshUi(true) calls return at once.
     */
    private volatile boolean fullUiRefreshed = false;
    /**
     * Limits the window-focus timing log to the first focus.
     */
    private boolean firstWindowFocus = true;

    // 按错误码显示错误页面
    @UiThread
    protected void showErrorPage(final int errorCode, final String errorText) {
        // The error layout is inflated from its stub on the first call only. While errorView is
        // set, later calls change nothing, so the first error code shown wins. The list is hidden
        // and the action depends on the code: 326 offers going back and, for a friend, deletes the
        // local account row and forces a friend-list refresh; 327 offers deletion behind a confirm
        // dialog that calls deleteFriend; 361 offers going back, with the server's text as tips.
        // Any other code gets the plain error view.
        if (this.errorView == null) {
            ((ViewStub) this.findViewById(ProfileAppResources.IdResources.error_layout)).inflate();
            this.errorView = (AUNetErrorView) this.findViewById(ProfileAppResources.IdResources.error_page);
            this.listView.setVisibility(View.GONE);
            if (errorCode == 326) {
                this.errorView.resetNetErrorType(21);
                this.errorView.setAction(this.getString(ProfileAppResources.StringResources.profile_go_back), new View.OnClickListener() {
                    public void onClick(final View view) {
                        ProfileActivity.this.finish();
                    }
                });
                // Uses the friend state of contactAccount as it stood when the error arrived. The
                // cleanup touches the database, so it runs on the executor.
                if (this.contactAccount.isMyFriend()) {
                    this.executor.execute(new Runnable() {
                        public void run() {
                            ProfileActivity.this.getAccountDao().deleteAccountById(ProfileActivity.this.userId);
                            ProfileActivity.this.forceRefreshFriends();
                        }
                    });
                }
            } else if (errorCode == 327) {
                this.errorView.resetNetErrorType(21);
                this.errorView.setAction(this.getString(ProfileAppResources.StringResources.delete), new View.OnClickListener() {
                    public void onClick(final View view) {
                        ProfileActivity.this.alert(null, String.format(ProfileActivity.this.getString(ProfileAppResources.StringResources.delete_alert), ProfileActivity.this.contactAccount.getDisplayName()), ProfileActivity.this.getString(ProfileAppResources.StringResources.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ProfileActivity.this.deleteFriend();
                            }
                        }, ProfileActivity.this.getString(ProfileAppResources.StringResources.cancel), null);
                    }
                });
            } else if (errorCode == 361) {
                this.errorView.resetNetErrorType(18);
                this.errorView.setTips(errorText);
                this.errorView.setAction(this.getString(ProfileAppResources.StringResources.profile_go_back), new View.OnClickListener() {
                    public void onClick(final View view) {
                        ProfileActivity.this.finish();
                    }
                });
            }
            // Applied to every error type, after the type-specific setup above.
            this.errorView.setButtonBottom(true);
            this.errorView.setSubTips("");
        }
    }

    /**
     * Milliseconds since onCreate set startTime, logged at error level under a cost tag and
     * returned so initData can compare it. For example, startTime 1000 and a current time of 2300
     * log "first show UI done cost:1300".
     */
    private long logElapsed(final String s) {
        final long elapsed = System.currentTimeMillis() - this.startTime;
        SocialLogger.error("pfap__ProfileActivity_cost", s + " cost:" + elapsed);
        return elapsed;
    }

    @UiThread
    protected void refreshAccountViews(ContactAccount account) {

        try {
            CardListAdapter adapter = this.cardAdapter;
            if (adapter.splitDataList != null) {
                List<BaseCardModelWrapper<BaseCard>> splitData = adapter.splitDataList.getSplitData();
                if (splitData != null) {
                    for (BaseCardModelWrapper wrapper : splitData) {
                        if (wrapper != null && wrapper.cardData != null) {
                            ((BaseCard) wrapper.cardData).resetCacheData();
                        }
                    }
                }
            }
            feedController.addContact(this.contactAccount);
        } catch (Exception e) {
            SocialLogger.error("pfap_", e);
        }

    }

    //刷新是否展示真实姓名
    @UiThread
    protected void updateRealNameVisibility(final ContactExtInfo contactExtInfo) {
        //个人中心，若未设是否显示真实姓名，则默认取个人设置
        if (contactExtInfo == null || TextUtils.isEmpty(contactExtInfo.extSettingInfoJsonStr)) {
            // Without a per-contact setting, the viewer's own default decides: a viewer who does
            // not make their real name public hides it here too.
            this.hideRealName = !this.myAccountInfo.isPublicMyRealName;
        } else {
            try {
                this.extSettingJson = new JSONObject(contactExtInfo.extSettingInfoJsonStr);
                // The per-contact hideRealName value wins when present. "Y" hides the real name
                // and any other non-empty value, such as "N", shows it. An empty or missing value,
                // or unparsable JSON, falls back to the viewer's default. myAccountInfo must
                // already be set, which loadAccountInfo does before calling this.
                this.hideRealName = TextUtils.isEmpty(this.extSettingJson.optString("hideRealName")) ? !this.myAccountInfo.isPublicMyRealName
                        : TextUtils.equals("Y", this.extSettingJson.optString("hideRealName"));
            } catch (final Exception e) {
                SocialLogger.error("pfap_", e);
                this.hideRealName = !this.myAccountInfo.isPublicMyRealName;
            }
        }
    }

    //用户设置保存到后端
    @Background
    protected void setExtSwitch(final String s, final String concerInfo) {
        // Runs on a background thread and saves one switch of the viewer's own settings by RPC. On
        // result code 100 the local MyAccountInfoModel is updated, for the lifePersonalFollowed
        // switch only, and then stored through contactService. Otherwise the server's description
        // is shown, or a generic failure text when the result is null. The progress dialog is
        // dismissed on every path, including an RpcException, which is rethrown after logging.
        try {
            final SetRequest setRequest = new SetRequest();
            setRequest.switchName = s;
            setRequest.switchStatus = concerInfo;
            final SetResult extSwitch = this.socialInfoManageRpc.setExtSwitch(setRequest);
            this.dismissProgressDialog();
            if (extSwitch != null && extSwitch.resultCode == 100) {
                if (TextUtils.equals("lifePersonalFollowed", s)) {
                    this.myAccountInfo.extCardMyConcerSwitch = concerInfo;
                }
                this.contactService.setMyAccountInfoModel(this.myAccountInfo);
            } else {
                toast(extSwitch != null ? extSwitch.resultDesc : this.getString(ProfileAppResources.StringResources.request_fail), 0);
            }
        } catch (RpcException e) {
            SocialLogger.error("pfap_", e);
            this.dismissProgressDialog();
            throw e;
        }
    }

    /**
     * Used for enterprise accounts, which show none of the external cards.
     */
    private void hideProfileCards() {
        for (ProfileBaseCardView cardView : this.cardViews.values()) {
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the title bar and every list header in on-screen order: name and avatar, the two menu
     * buttons, social info, remark info for other users, one row per external card, the
     * published-life and publish-failure rows for the own page, and the empty-feed row. The
     * footer, adapter and refresh listener come last. viewRenderer, cardAdapter, pubFailHeaderView
     * and isMySelf must already be set, which initData does before calling it.
     */
    private void setupHeaderViews(final CardListViewFooter footer) {
        // Card delete animations are driven by a handler on the main looper, whatever thread
        // starts them.
        this.deleteAnimationHelper = new DeleteAnimationHelper(new Handler(Looper.getMainLooper()));
        //标题栏
        this.titleBar.getTitleBarRelative().setBackgroundResource(ProfileAppResources.DrawableResources.titlebar_bg);
        this.titleBar.getTitleBarRelative().setOnClickListener(null);
        this.titleBar.getTitleText().setSupportEmoji(true);
        this.titleBar.getTitleText().setSupportEmotion(true);
        this.titleBar.getTitleText().setTextColor(Color.BLACK);

        // Both title buttons hand off to the renderer, and the flag tells it whether the left
        // (true) or the right (false) button was tapped.
        this.titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                ProfileActivity.this.viewRenderer.onActionButtonClick(true);
            }
        });

        this.titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                ProfileActivity.this.viewRenderer.onActionButtonClick(false);
            }
        });

        //个人信息
        final LayoutInflater from = LayoutInflater.from(this);

        this.headerView = from.inflate(ProfileAppResources.LayoutResources.headview_name_icon, null);
        this.avatarView = (APImageView) this.headerView.findViewById(ProfileAppResources.IdResources.iv_icon);
        this.avatarView.setOnClickListener(this);

        this.bgImageView = (APImageView) this.headerView.findViewById(ProfileAppResources.IdResources.iv_bg);
        if (this.isMySelf) {//自己的个人中心才能修改背景
            this.bgImageView.setOnClickListener(this);
        } else {
            this.bgImageView.setOnClickListener(null);
        }
        this.blackWarningView = (APTextView) this.headerView.findViewById(ProfileAppResources.IdResources.tv_black_waring);
        this.gradeIconView = (APImageView) this.headerView.findViewById(ProfileAppResources.IdResources.iv_usergrade);
        this.nameView = (APTextView) this.headerView.findViewById(ProfileAppResources.IdResources.tv_name);
        this.genderIconView = (APImageView) this.headerView.findViewById(ProfileAppResources.IdResources.iv_gender);
        this.signatureView = (APTextView) this.headerView.findViewById(ProfileAppResources.IdResources.tv_signature);
        // The own signature opens the signature editor on tap. Long-press copy is set up on both
        // kinds of page, with the flag passed as true only on other users' pages.
        if (this.isMySelf) {
            this.signatureView.setOnClickListener(this);
            // 添加长按复制
            this.viewRenderer.setLongPressCopy(this.signatureView, false);
        } else {
            // 添加长按复制
            this.viewRenderer.setLongPressCopy(this.signatureView, true);
        }
        this.stageEntryView = (SimpleRoundImageView) this.headerView.findViewById(ProfileAppResources.IdResources.stage_entry);
        this.stageEntryView.setOnClickListener(this);
        this.stageBubbleTips = (AUTextView) this.headerView.findViewById(ProfileAppResources.IdResources.stage_bubble_tips);
        this.stageBubbleTips.setOnClickListener(this);
        this.listView.setHeaderView(this.headerView);
        //菜单功能入口
        this.menuLayout = (APLinearLayout) from.inflate(ProfileAppResources.LayoutResources.headview_menus, null);
        this.menuView1 = (APTextView) this.menuLayout.findViewById(ProfileAppResources.IdResources.ll_menu1);
        this.menuView2 = (APTextView) this.menuLayout.findViewById(ProfileAppResources.IdResources.ll_menu2);
        this.menuViews.add(this.menuView1);
        this.menuViews.add(this.menuView2);
        this.listView.addHeaderView(this.menuLayout);

        this.socialInfoHeader = from.inflate(ProfileAppResources.LayoutResources.headview_social_infos, null);
        this.socialInfoLayout = (APLinearLayout) this.socialInfoHeader.findViewById(ProfileAppResources.IdResources.lv_soical_info);
        this.showMoreView = (APTextView) this.socialInfoHeader.findViewById(ProfileAppResources.IdResources.tv_show_more);
        this.showMoreView.setOnClickListener(this);
        this.listView.addHeaderView(this.socialInfoHeader);

        //备注信息视图
        if(!isMySelf) {
            this.remarkInfoHeader = from.inflate(ProfileAppResources.LayoutResources.headview_remarkinfos, null);
            this.remarkInfoContainer = this.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.remarkinfo_container);
            this.remarkTitleView = this.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.rl_remark_title);
            this.remarkPhonesView = this.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.rl_remark_phones);
            this.remarkLabelView = this.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.rl_remark_lable);
            this.remarkDescView = this.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.rl_remark_desc);
            this.dividerDesc = this.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.devider_desc);
            this.dividerLabel = this.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.devider_lable);
            this.dividerPhone = this.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.devider_phone);
            this.remarkInfoHeader.setOnClickListener(this);
            this.remarkInfoHeader.setContentDescription(this.getString(ProfileAppResources.StringResources.accessibility_set_remark_info));
            this.listView.addHeaderView(this.remarkInfoHeader);
        }

        // The factory may return null for a card type, and only non-null cards get a key. So
        // cardViews can hold fewer than three entries, and the loop below then adds fewer rows.
        ProfileBaseCardView profileCardView = ProfileCardViewFactory.create(this, 1001);
        if(profileCardView != null) {
            cardViews.put("lifePersonalFollowed", profileCardView);
        }

        profileCardView = ProfileCardViewFactory.create(this, 1003);
        if(profileCardView != null) {
            cardViews.put("myActivity", profileCardView);
        }

        profileCardView = ProfileCardViewFactory.create(this, 1004);
        if(profileCardView != null) {
            cardViews.put("tinyGoals", profileCardView);
        }

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each card is wrapped in its own header row. On the own page its menu opens a drop-down
        // with a public item and a not-public item, ticking the one that matches
        // getConcernSwitch(cardKey), where "Y" means public. On other pages the menu is hidden.
        for(final String cardKey : cardViews.keySet()) {
            profileCardView = cardViews.get(cardKey);
            final APLinearLayout headView = (APLinearLayout) from.inflate(ProfileAppResources.LayoutResources.headview, null);
            headView.addView(profileCardView, layoutParams);

            if(profileCardView.getMenu() != null) {
                if(isMySelf) {
                    profileCardView.getMenu().setVisibility(View.VISIBLE);
                    profileCardView.getMenu().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            final MessagePopMenu messagePopMenu = new MessagePopMenu(ProfileActivity.this);
                            // ProfileMessageMenuListener receives the card key, so the chosen
                            // option is applied to the right card.
                            messagePopMenu.setOnClickListener(new ProfileMessageMenuListener(ProfileActivity.this, cardKey, messagePopMenu));
                            View anchor = cardViews.get(cardKey).getMenu();
                            ArrayList<MessagePopItem> items = new ArrayList<MessagePopItem>();
                            MessagePopItem item = new MessagePopItem();
                            item.title = getString(ProfileAppResources.StringResources.profile_externalcard_public);
                            Map<String, Object> extMap = new HashMap<String, Object>(1);
                            // For example, a switch of "Y" ticks the first item, and "N", null or
                            // any other value ticks the second.
                            if (TextUtils.equals("Y", viewRenderer.getConcernSwitch(cardKey))) {
                                extMap.put("rightIcon", getResources().getDrawable(ProfileAppResources.DrawableResources.tick));
                                item.extInfo = extMap;
                            }
                            items.add(item);
                            item = new MessagePopItem();
                            item.title = getString(ProfileAppResources.StringResources.profile_externalcard_not_public);
                            if (!TextUtils.equals("Y", viewRenderer.getConcernSwitch(cardKey))) {
                                extMap = new HashMap<String, Object>(1);
                                extMap.put("rightIcon", getResources().getDrawable(ProfileAppResources.DrawableResources.tick));
                                item.extInfo = extMap;
                            }
                            items.add(item);
                            messagePopMenu.showDrop(anchor, items);
                        }
                    });
                } else {
                    profileCardView.getMenu().setVisibility(View.GONE);
                }
            }

            // Cards start hidden; refreshUi later either binds them through the renderer or keeps
            // them hidden for enterprise accounts.
            profileCardView.setVisibility(View.GONE);
            this.listView.addHeaderView(headView);
        }

        // 添加已发生活的cell
        if (this.isMySelf) {
            final View headView = from.inflate(ProfileAppResources.LayoutResources.headview_recored_my_life, null);
            this.headerUserImage = (APRoundAngleImageView) headView.findViewById(ProfileAppResources.IdResources.header_user_image);
            headView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    SpmLogger.spmClick("a21.b380.c11875.d21781", null, null, null, null);
                    // Opens the list of the viewer's already published posts.
                    timelinePublishService.publishedList();
                }
            });
            this.listView.addHeaderView(headView);

            // The failure view sits inside a plain layout that stays in the list as a header, and
            // only the inner view is hidden. The feed controller received this view in its
            // constructor and can show it again.
            final APLinearLayout pubFailContent = new APLinearLayout(this);
            this.pubFailHeaderView.setFailTipsText(publishFailText);
            this.pubFailHeaderView.setOnClickFailListener(new PubFailHeaderView.HeaderPubFailViewOnClickListener() {
                // Clearing failed posts touches the card database, so it runs on the executor. The
                // footer is hidden on the main thread only when the clear reports success.
                public void onClickIgnore() {
                    ProfileActivity.this.executor.execute(new Runnable() {
                        public void run() {
                            ProfileFeedController controller = ProfileActivity.this.feedController;
                            if (controller.cardDbService.clearAllSendFailedFeed(true)) {
                                controller.profileActivity.runOnUiThread(new HideFooterRunnable(controller));
                            }
                        }
                    });
                }

                // Resending is skipped when the controller has no publish service.
                public void onClickRetry() {
                    ProfileActivity.this.executor.execute(new Runnable() {
                        public void run() {
                            ProfileFeedController controller = ProfileActivity.this.feedController;
                            if (controller.publishService != null) {
                                controller.publishService.reSendAllSocialFailFeed();
                            }
                        }
                    });
                }
            });
            pubFailContent.addView(pubFailHeaderView);
            this.listView.addHeaderView(pubFailContent);
            this.pubFailHeaderView.setVisibility(View.GONE);
        }

        // 添加显示无数据cell
        final View emptyView = from.inflate(ProfileAppResources.LayoutResources.headview_empty_feed, null);
        this.emptyFeedView = (APTextView) emptyView.findViewById(ProfileAppResources.IdResources.tv_empty);
        this.listView.addHeaderView(emptyView);
        // Keeps the empty-feed row and all its children out of the accessibility tree.
        ViewCompat.setImportantForAccessibility(emptyView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        // Views added to a list need AbsListView layout params: full width, with height fitting
        // the content.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.listView.addFooterView(footer);
        this.listView.setAdapter(this.cardAdapter);
        // The background image stretches on pull-down, and the list also drives the title bar and
        // the name view while scrolling.
        this.listView.setStretchImageView(this.bgImageView);
        this.listView.setTitleBar(this.titleBar.getTitleBarRelative());
        this.listView.setRefreshListener(this);
        this.listView.setNameView(this.nameView);

        this.imageService.optimizeView(this.listView, this.listView);

        this.logElapsed("initView");
    }

    //处理标题栏右侧按钮，根据标题栏状态调整色值
    private void updateTitleBarButtons(final boolean b) {

        // b is true for the pinned title style, which uses the link colour, and false for the
        // clear style, which uses white. The right button shows "more" on the own personal page,
        // "send message" on the own enterprise page and "settings" on any other page. The left
        // private-chat button appears only on another user's page reached by_group with a group
        // name, when that user is not a friend.
        titleBar.getLeftButton().setVisibility(View.GONE);
        titleBar.getRightButton().setVisibility(View.VISIBLE);

        boolean isEnterpriseAccount = isEnterpriseAccount();
        String rightText;
        String accessibilityDesc;
        if (isMySelf && !isEnterpriseAccount) {
            rightText = getString(R.string.iconfont_more);
            accessibilityDesc = "更多设置";
        } else if (isMySelf && isEnterpriseAccount) {
            rightText = getString(R.string.iconfont_comment);
            accessibilityDesc = getString(ProfileAppResources.StringResources.profile_menu_send_message);
        } else {
            rightText = getString(R.string.iconfont_user_setting);
            accessibilityDesc = getString(ProfileAppResources.StringResources.profile_menu_setting);
        }

        titleBar.setRightButtonIcon(rightText);
        titleBar.setRightButtonFont(0, this.getResources().getColor(b ? R.color.AU_COLOR_LINK : ProfileAppResources.ColorResources.colorWhite), false);
        titleBar.getRightButton().setContentDescription(accessibilityDesc);

        if(!isMySelf && TextUtils.equals(source, "by_group")
                && !TextUtils.isEmpty(groupName)//群聊天界面
                && contactAccount != null && !contactAccount.isMyFriend()) {//非好友

            privateChatButtonShown = true;
            titleBar.getLeftButton().setVisibility(View.VISIBLE);
            titleBar.setLeftButtonIcon(getString(R.string.iconfont_system_information));
            titleBar.setLeftButtonFont(0, this.getResources().getColor(b ? R.color.AU_COLOR_LINK : ProfileAppResources.ColorResources.colorWhite), false);
            titleBar.getLeftButton().setContentDescription(getString(ProfileAppResources.StringResources.send_private_desc));
        }
        // 按钮的无障碍遍历顺序
        try {
            // setAccessibilityTraversalBefore exists from API level 22, so older devices keep the
            // default order. The order set here is back, then the left button when visible, then
            // the right button, then the list; failures are only logged.
            if (Build.VERSION.SDK_INT>=22) {
                if(titleBar.getLeftButton().getVisibility() == View.VISIBLE) {
                    titleBar.getBackButton().setAccessibilityTraversalBefore(this.titleBar.getLeftButton().getId());
                    titleBar.getLeftButton().setAccessibilityTraversalBefore(this.titleBar.getRightButton().getId());
                }else {
                    titleBar.getBackButton().setAccessibilityTraversalBefore(this.titleBar.getRightButton().getId());
                }
                titleBar.getRightButton().setAccessibilityTraversalBefore(ProfileAppResources.IdResources.lv);
            }
        } catch(Throwable t) {
            SocialLogger.error("pfap_", "Profile accessibility handle error ", t);
        }
    }

    /**
     * The comparison ignores case, so "y" also counts; contactAccount must not be null.
     */
    private boolean isEnterpriseAccount(){
        return "Y".equalsIgnoreCase(contactAccount.showAsEnterprise);
    }

    /**
     * Reads extContactInfoJsonStr as a JSON array of objects with bizKey and bizData strings; e.g.
     * [{"bizKey":"myActivity","bizData":"{...}"}] sets only myActivityCardData. Unknown keys are
     * skipped and a later entry with the same key overwrites an earlier one. An unparsable string
     * leaves all three null, and an element that is not an object ends the loop but keeps what was
     * parsed before it.
     */
    private void parseExtCards(final ContactExtInfo contactExtInfo) {
        this.lifeFollowedCardData = null;
        this.myActivityCardData = null;
        this.tinyGoalsCardData = null;
        if (contactExtInfo == null || TextUtils.isEmpty(contactExtInfo.extContactInfoJsonStr)) {
            return;
        }
        JSONArray extInfoArray = null;
        try {
            extInfoArray = new JSONArray(contactExtInfo.extContactInfoJsonStr);
        } catch (final Exception ex) {
            SocialLogger.warn("pfap_", "外部card生成jsonarray时异常 contactExtInfo.extContactInfoJsonStr = "
                    + contactExtInfo.extContactInfoJsonStr);
        }
        if (extInfoArray == null) {
            return;
        }
        for (int i = 0; i < extInfoArray.length(); ++i) {
            JSONObject jsonObject;
            try {
                jsonObject = extInfoArray.getJSONObject(i);
            } catch (final JSONException ex2) {
                SocialLogger.error("pfap_", ex2);
                return;
            }
            if (TextUtils.equals(jsonObject.optString("bizKey"), "lifePersonalFollowed")) {
                String bizData = jsonObject.optString("bizData");
                try {
                    final JSONObject jsonObject2 = new JSONObject(bizData);
                    // The lifePersonalFollowed data gets a userType field holding the viewer's
                    // relation code. If bizData is not a JSON object, the raw string is kept
                    // unchanged.
                    jsonObject2.put("userType", ProfileLogHelper.getRelationCode(this));
                    bizData = jsonObject2.toString();
                } catch (Exception e) {
                    SocialLogger.error("pfap_", e);
                }
                this.lifeFollowedCardData = bizData;
            } else {
                if (TextUtils.equals(jsonObject.optString("bizKey"), "myActivity")) {
                    this.myActivityCardData = jsonObject.optString("bizData");
                } else if (TextUtils.equals(jsonObject.optString("bizKey"), "tinyGoals")) {
                    this.tinyGoalsCardData = jsonObject.optString("bizData");
                    // Unlike the other cards, tinyGoals data is rewritten only when it is
                    // non-empty, and a parse failure keeps the original string.
                    if (!TextUtils.isEmpty(this.tinyGoalsCardData)) {
                        try {
                            //微目标标记是否是自己的个人中心主页
                            final JSONObject jsonObject3 = new JSONObject(this.tinyGoalsCardData);
                            jsonObject3.put("isMySelf", this.isMySelf);
                            this.tinyGoalsCardData = jsonObject3.toString();
                        } catch (final JSONException ex3) {
                            SocialLogger.error("pfap_", ex3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches to the transparent title over the background image, with no title text, a white
     * back button and white action buttons. Nothing is redrawn when the title is already clear,
     * unless refreshUi has set forceTitleRefresh.
     */
    public final void showClearTitle() {
        if (this.forceTitleRefresh || this.titlePinned) {
            this.titlePinned = false;
            this.titleBar.getTitleBarRelative().setBackgroundResource(ProfileAppResources.DrawableResources.titlebar_clear_bg);
            this.titleBar.getTitleText().setText("");
            this.titleBar.getBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white_selector);

            updateTitleBarButtons(false);
        }
    }

    /**
     * Switches to the opaque title showing the current text of nameView, with the dark back button
     * and link-coloured action buttons. The work is skipped when the title is already pinned,
     * unless forceTitleRefresh is set.
     */
    public final void showPinnedTitle() {
        if (this.forceTitleRefresh || !this.titlePinned) {
            this.titlePinned = true;
            this.titleBar.getTitleBarRelative().setBackgroundResource(ProfileAppResources.DrawableResources.titlebar_pinned_bg);
            this.titleBar.getTitleText().setText(this.nameView.getText());
            this.titleBar.getBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_selector);

            updateTitleBarButtons(true);
        }
    }

    /**
     * 删除好友请求。
     */
    @Background
    protected void deleteFriend() {
        // Runs on a background thread after the confirm dialog and sends the relation request for
        // this contact with bizType "2". On result code 100 the local contact data is deleted
        // before leaving the page; otherwise the server's description or a generic failure text is
        // shown. The dialog is dismissed as soon as the call returns or fails, and an RpcException
        // is rethrown after logging.
        try {
            final HandleRelationReq handleRelationReq = new HandleRelationReq();
            handleRelationReq.targetUserId = this.contactAccount.userId;
            handleRelationReq.bizType = "2";
            handleRelationReq.alipayAccount = this.contactAccount.account;
            final BaseResult handleRelationResult = this.relationManageService.handleRelation(handleRelationReq);
            this.dismissProgressDialog();
            if (handleRelationResult != null && handleRelationResult.resultCode == 100) {
                ProfileInfoBuilder.deleteContactData(this.userId);
                if (TextUtils.equals(ChatSessionUtil.sChatUserId, this.userId)) {
                    //如果页面在聊天页面之上，删除好友后推出到首页，否则直接关闭当前页面
                    ProfileNavigation.launchAndFinishApp();
                } else {
                    this.finish();
                }
            } else {
                SocialLogger.error("pfap_", "mRelationManageService:deleteFriend:请求失败");
                toast(handleRelationResult != null ? handleRelationResult.resultDesc : this.getString(ProfileAppResources.StringResources.request_fail), 0);
            }
        } catch (RpcException e) {
            SocialLogger.error("pfap_", e);
            this.dismissProgressDialog();
            throw e;
        }
    }

    /**
     * b true asks for a basic redraw, which is skipped once any pass has run; b false always
     * redraws and also notifies the adapter. The work is posted to the main thread because callers
     * include the load thread and the executors.
     */
    protected final void refreshUi(final boolean b) {

        runOnUiThread(new Runnable() {
            public void run() {
                if (b && fullUiRefreshed) {//只需刷新基本信息且全部ui已刷新过，则不再执行
                    return;
                }

                SocialLogger.info("pfap_", "profile 刷新全部ui");
                ProfileActivity.this.privateChatButtonShown = false;
                // Forcing the refresh while keeping titlePinned unchanged restyles the bar in its
                // current state, so the buttons match the newly loaded account.
                ProfileActivity.this.forceTitleRefresh = true;
                if (ProfileActivity.this.titlePinned) {
                    ProfileActivity.this.showPinnedTitle();
                } else {
                    ProfileActivity.this.showClearTitle();
                }

                // This must come after the title restyle, because updateTitleBarButtons makes the
                // right button visible again; while an error page is shown, both buttons stay
                // hidden.
                if(ProfileActivity.this.errorView != null) {
                    ProfileActivity.this.titleBar.getLeftButton().setVisibility(View.GONE);
                    ProfileActivity.this.titleBar.getRightButton().setVisibility(View.GONE);
                }

                ProfileActivity.this.forceTitleRefresh = false;

                ProfileActivity.this.viewRenderer.refreshProfileHeader();
                ProfileActivity.this.viewRenderer.bindMenus(ProfileActivity.this.source);
                ProfileActivity.this.viewRenderer.renderSocialInfo();
                ProfileActivity.this.viewRenderer.renderRemarkSection();

                //个人主页展台
                ProfileViewRenderer renderer = ProfileActivity.this.viewRenderer;
                // The stage entry is shown only on another user's page when that user is a friend
                // and the SProfile_StageEntry config has both a link and an icon. Missing config
                // counts as empty strings, which hides it.
                if (!renderer.profileActivity.isMySelf && renderer.profileActivity.contactAccount.isMyFriend()) {
                    JSONObject stageConfig = SocialConfigManager.getInstance().getJSONObject("SProfile_StageEntry");
                    String desc;
                    String link;
                    String bubble;
                    String icon;
                    if (stageConfig != null) {
                        link = stageConfig.optString("link");
                        icon = stageConfig.optString("icon");
                        bubble = stageConfig.optString("bubble");
                        desc = stageConfig.optString("desc");
                    } else {
                        desc = "";
                        link = "";
                        bubble = "";
                        icon = "";
                    }
                    SocialLogger.info("pfap_SCM", "个人主页展台配置, link:" + link + " ,icon:" + icon + " ,bubble:" + bubble
                            + " ,desc:" + desc);
                    if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(icon)) {
                        // Exposure is logged once per renderer, not on every redraw.
                        if (!renderer.stageEntryExposed) {
                            renderer.stageEntryExposed = true;
                            SpmLogger.spmWithAction("a21.b380.c10086.d18401", null, null, null, null, "exposure");
                        }
                        renderer.profileActivity.stageEntryView.setVisibility(View.VISIBLE);
                        // The link is kept on the view's tag so onClick can read it later.
                        renderer.profileActivity.stageEntryView.setTag(link);
                        if (!TextUtils.isEmpty(desc)) {
                            renderer.profileActivity.stageEntryView.setContentDescription(desc);
                        }
                        renderer.profileActivity.imageService.loadImage(icon, renderer.profileActivity.stageEntryView,
                                renderer.profileActivity.getResources().getDrawable(ProfileAppResources.DrawableResources.stage_entry_default),
                                MultiCleanTag.ID_ICON);
                        if (bubble != null && !TextUtils.isEmpty(bubble.trim())) {
                            // The bubble is shown only when its text differs from the one last
                            // saved for the viewer's user id, and the new text is saved at once.
                            // So each new bubble text shows once per viewer: with "A" saved,
                            // config "A" leaves the bubble as it was, while config "B" shows it
                            // and saves "B".
                            String localBubbleTips = SocialPreferenceManager.getString(1,
                                    renderer.profileActivity.userInfo.getUserId() + "_profile_stage_tips", "");
                            SocialLogger.info("pfap_", "localBubbleTips:" + localBubbleTips);
                            if (!TextUtils.equals(localBubbleTips, bubble)) {
                                renderer.profileActivity.stageBubbleTips.setVisibility(View.VISIBLE);
                                renderer.profileActivity.stageBubbleTips.setText(bubble);
                                SocialPreferenceManager.applyString(1,
                                        renderer.profileActivity.userInfo.getUserId() + "_profile_stage_tips", bubble);
                            }
                        } else {
                            renderer.profileActivity.stageBubbleTips.setVisibility(View.GONE);
                        }
                    } else {
                        renderer.profileActivity.stageEntryView.setVisibility(View.GONE);
                        renderer.profileActivity.stageBubbleTips.setVisibility(View.GONE);
                    }
                } else {
                    renderer.profileActivity.stageEntryView.setVisibility(View.GONE);
                    renderer.profileActivity.stageBubbleTips.setVisibility(View.GONE);
                }

                // Enterprise accounts hide all external cards; for others the renderer binds them
                // from the parsed card data.
                if (ProfileActivity.this.isEnterpriseAccount()) {
                    ProfileActivity.this.hideProfileCards();
                } else {
                    ProfileActivity.this.viewRenderer.bindExtCards();
                }
                if (!b) {
                    ProfileActivity.this.cardAdapter.notifyDataSetChanged();
                }

                //关注的点击日志
                if (!ProfileActivity.this.profileClickLogged) {
                    ProfileActivity.this.profileClickLogged = true;
                    boolean isSelf = TextUtils.equals(contactAccount.userId, BaseHelperUtil.obtainUserId());
                    boolean isEnterpriseAccount = "Y".equalsIgnoreCase(contactAccount.showAsEnterprise);
                    // Maps self, friend or stranger and personal or enterprise to a code: own
                    // personal "1", own enterprise "4", friend personal "2", friend enterprise
                    // "5", non-friend enterprise "6", non-friend personal "3". Self is judged here
                    // by comparing contactAccount.userId with the logged-in id.
                    String clientParam = isSelf && !isEnterpriseAccount ? "1"
                            : isSelf && isEnterpriseAccount ? "4"
                            : contactAccount.isMyFriend() && !isEnterpriseAccount ? "2"
                            : contactAccount.isMyFriend() && isEnterpriseAccount ? "5"
                            : !contactAccount.isMyFriend() && isEnterpriseAccount ? "6"
                            : "3";

                    String serverParam = source;
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("SOCIAL_CLICKED_135");
                    behavor.setBehaviourPro("135");
                    behavor.addExtParam("param1", clientParam);
                    behavor.addExtParam("param2", serverParam);
                    LoggerFactory.getBehavorLogger().click(behavor);
                }

                // Set at the end of any pass, including a basic one, which is what makes later
                // basic requests return at once.
                ProfileActivity.this.fullUiRefreshed = true;
            }
        });
    }

    /**
     * Sets up what initData uses: the start time, the load thread and the urgent executor. Then
     * the link record starts, the page joins the shared profile list, and the throttle interceptor
     * is registered when UserSceneService is available.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.pageType = 0;

        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b380", this);
        startTime = System.currentTimeMillis();
        loadThread = new HandlerThread("personalcardlist");
        loadThread.start();

        executor = ((TaskScheduleService) this.mMicroApplicationContext.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT);

        logElapsed("onCreate begin");
        linkRecorder = MainLinkRecorder.getInstance();
        // The profile link record starts here and is ended and committed at the close of initData,
        // so it spans the time up to the first render.
        linkRecorder.initLinkRecord("LINK_SOCIAL_PROFILE");
        linkRecorder.startLinkRecordPhase("LINK_SOCIAL_PROFILE", "PHASE_SOCIAL_PROFILE");
        //限制profile数量，超出时关闭最早打开的页面
        final ProfileConfig profileConfig = ProfileConfig.Holder.getInstance();
        // The list is shared by every profile page through the ProfileConfig holder and is created
        // on first use with the configured capacity.
        if (profileConfig.profilePages == null) {
            profileConfig.profilePages = new ArrayList<>(profileConfig.maxProfileCount);
        }
        // Caps the number of open profile pages. With a maximum of 3 and three pages listed, the
        // first-listed page is removed and finished before this one is added, leaving three.
        if (profileConfig.profilePages.size() >= profileConfig.maxProfileCount) {
            ProfileActivity oldest = profileConfig.profilePages.get(0);
            profileConfig.profilePages.remove(0);
            oldest.finish();
            SocialLogger.info("pfap_", "profile超过" + profileConfig.maxProfileCount);
        }
        profileConfig.profilePages.add(this);
        final UserSceneService userSceneService = (UserSceneService) this.mMicroApplicationContext.findServiceByInterface(UserSceneService.class.getName());
        if (userSceneService != null) {
            // Registered here and removed in onPause; throttleInterceptorAdded keeps the two in
            // step.
            userSceneService.addThrottleInterceptor(this);
            this.throttleInterceptorAdded = true;
        }
    }

    /**
     * Reacts to changes in the contact account table. When this page's user is among the changed
     * ids, the local account is reread with code 3, unless the change came from this page's own
     * remote write.
     */
    private final DataContentObserver accountObserver = new DataContentObserver() {

        @Override
        public void onChanged(final Uri uri, boolean selfChange, final Object payload) {
            SocialLogger.info("pfap_", "profile aliaccount表变化");
            // Only NotifyContainer payloads carry user ids; any other payload is ignored.
            if(payload instanceof NotifyContainer) {
                if (((NotifyContainer)payload).getUserIds().contains(userId)) {
                    SocialLogger.info("pfap_", "profile + containsuserid");
                    // The third path segment is matched against activityKey, which loadRemoteAccount
                    // passes with its own writes. A URI with fewer than three segments always
                    // triggers the local reload.
                    final List<String> pathSegments = uri.getPathSegments();
                    if(pathSegments == null || pathSegments.size() < 3
                            || !TextUtils.equals(pathSegments.get(2), activityKey)){//不是当前页面发起的更新请求，则执行更新
                        // Code 3 rereads the local account and redraws the page in full.
                        requestLoad(3);
                    }
                }
                // Apart from this page's own user, accounts shown in the feed are refreshed. Only
                // ids also present in feedController.contactAccounts are queried, and nothing happens
                // when none match.
                ProfileActivity.this.executor.execute(new Runnable() {
                    public void run() {
                        final HashSet<String> userIds = ((NotifyContainer)payload).getUserIds();
                        userIds.retainAll(feedController.contactAccounts.keySet());
                        if (userIds.isEmpty()) {
                            return;
                        }
                        final HashMap<String, ContactAccount> existingAccounts = ProfileActivity.this.getAccountDao().queryExistingAccounts(userIds, true);
                        feedController.addContacts(existingAccounts);
                        ProfileActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ProfileActivity.this.cardAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Any group nickname change triggers code 5 when a group id was passed in; the handler checks
     * fromGroup again before querying.
     */
    private final DataContentObserver groupNickObserver = new DataContentObserver() {
        @Override
        public void onChanged(final Uri uri, final boolean b, final Object o) {
            if(ProfileActivity.this.groupId != null) {
                SocialLogger.info("pfap_", "监听数据变化, 重新加载群昵称");
                requestLoad(5);
            }
        }
    };

    /**
     * Labels are shown only on other users' pages, so the own page ignores label changes.
     */
    private final DataContentObserver userLabelObserver = new DataContentObserver() {
        @Override
        public void onChanged(final Uri uri, final boolean b, final Object o) {
            if(!ProfileActivity.this.isMySelf) {
                SocialLogger.info("pfap_", "监听数据变化, 重新加载标签");
                requestLoad(9);
            }
        }
    };

    /**
     * Every recommendation change triggers code 6, which rereads the row and rebinds the menus.
     */
    private final DataContentObserver recommendationObserver = new DataContentObserver() {
        @Override
        public void onChanged(final Uri uri, final boolean b, final Object o) {
            SocialLogger.info("pfap_", "监听回复信息，重新加载数据");
            requestLoad(6);
        }
    };

    /**
     * Feed changes are handled only when the URI path has at least four segments and the payload
     * is a List. Segments 1 to 3 and the list are handed to ActionDispatchRunnable, which runs on
     * the main thread; any other notification is dropped.
     */
    private final DataContentObserver feedObserver = new DataContentObserver() {
        @Override
        public void onChanged(final Uri uri, final boolean b, final Object o) {
            SocialLogger.info("pfap_", "收到feed变化通知");
            ProfileActivity.this.executor.execute(new Runnable() {
                public void run() {
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments != null && pathSegments.size() >= 4 && o instanceof List) {
                        List list = (List) o;
                        String firstSegment = pathSegments.get(1);
                        String secondSegment = pathSegments.get(2);
                        String thirdSegment = pathSegments.get(3);
                        ProfileFeedController controller = ProfileActivity.this.feedController;
                        if (list != null) {
                            controller.profileActivity.runOnUiThread(new ActionDispatchRunnable(controller, thirdSegment,
                                    firstSegment, list, secondSegment));
                        }
                    }
                }
            });
        }
    };

    /**
     * HashMap payloads of accounts are added to the feed controller directly, on whatever thread
     * sends the notification; other payloads are ignored.
     */
    private final DataContentObserver praiseAccountObserver = new DataContentObserver() {
        @Override
        public void onChanged(final Uri uri, final boolean b, final Object o) {
            SocialLogger.info("pfap_", "收到feed点赞打赏account变化通知");
            if (o instanceof HashMap) {
                feedController.addContacts((HashMap) o);
            }
        }
    };

    /**
     * Each of the three DAO getters fetches its object from UserIndependentCache on first use and
     * keeps it for the page's lifetime.
     */
    private ContactDataRelationDaoOp getRelationDao() {
        if (relationDao == null) {
            relationDao = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
        }
        return relationDao;
    }

    private UserLabelDaoOp getUserLabelDao() {
        if (userLabelDao == null) {
            userLabelDao = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
        }
        return userLabelDao;
    }

    private RecommendationFriendDaoOp getRecommendationDao() {
        if (recommendationDao == null) {
            recommendationDao = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
        }
        return recommendationDao;
    }

    /**
     * Undoes what onCreate and initData set up: the six observers, the broadcast receiver, the
     * load thread and this page's slot in the shared profile list. Quitting the load thread drops
     * any load still queued. When initData ended early, the service and receiver are null, so only
     * the thread and the list entry are handled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.notificationService != null) {
            this.notificationService.unregisterContentObserver(this.accountObserver);
            this.notificationService.unregisterContentObserver(this.groupNickObserver);
            this.notificationService.unregisterContentObserver(this.recommendationObserver);
            this.notificationService.unregisterContentObserver(this.feedObserver);
            this.notificationService.unregisterContentObserver(this.praiseAccountObserver);
            this.notificationService.unregisterContentObserver(this.userLabelObserver);
        }
        if (this.publicHomeRemoveReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.publicHomeRemoveReceiver);
        }
        if (this.loadThread != null) {
            this.loadThread.quit();
        }
        final ProfileConfig profileConfig = ProfileConfig.Holder.getInstance();
        profileConfig.profilePages.remove(this);
        SocialLogger.info("pfap_", "profile页面finish，还有" + profileConfig.profilePages.size() + "个页面");
    }

    /**
     * n is the request code and b the result code. Request 101 returning RESULT_OK (-1) closes
     * this page. Request 102 with result 1001 or 1003 reloads the local account, the remote
     * account and the feed, in that order on the load thread; result 1002 switches the add-friend
     * button to its sent state.
     */
    @Override
    protected void onActivityResult(final int n, final int b, final Intent intent) {
        super.onActivityResult(n, b, intent);
        if (b == -1 && n == 101) {
            this.finish();
        } else {
            if(n == 102) {
                if(b == 1003 || b == 1001) {
                    requestLoad(3);
                    requestLoad(4);
                    requestLoad(7);
                } else if(b == 1002) {
                    updateFriendButton(true);
                }
            }
        }
    }

    /**
     * Always answers false to the user scene service while this page is registered as an
     * interceptor.
     */
    @Override
    public boolean handleThrottle() {
        return false;
    }

    /**
     * The interceptor is removed while the page is in the background and added again in onResume.
     * feedController.updatePreview receives false here and true on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b380", this, "SocialChat", null);
        this.paused = true;
        if (this.throttleInterceptorAdded) {
            final UserSceneService userSceneService = (UserSceneService) this.mMicroApplicationContext.findServiceByInterface(UserSceneService.class.getName());
            if (userSceneService != null) {
                userSceneService.removeThrottleInterceptor(this);
                this.throttleInterceptorAdded = false;
            }
        }

        setFeedPaused(false);
    }

    /**
     * reloadAccountOnResume is consumed once and queues a remote account load (code 4).
     */
    @Override
    protected void onResume() {
        super.onResume();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b380", this);
        if (this.reloadAccountOnResume) {
            this.reloadAccountOnResume = false;
            requestLoad(4);
        }
        if (!this.searchHeatSet) {
            this.searchHeatSet = true;
            GlobalSearchUtil.setHeatForPerson(this.userId);
        }
        if (!this.throttleInterceptorAdded) {
            final UserSceneService userSceneService = (UserSceneService) this.mMicroApplicationContext.findServiceByInterface(UserSceneService.class.getName());
            if (userSceneService != null) {
                userSceneService.addThrottleInterceptor(this);
                this.throttleInterceptorAdded = true;
            }
        }

        setFeedPaused(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The bubble text was already saved as seen when it was shown, so after being hidden here
        // it does not reappear for the same text.
        if (this.stageBubbleTips != null && this.stageBubbleTips.getVisibility() == View.VISIBLE) {
            this.stageBubbleTips.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the time from onCreate to the first window focus, once.
     */
    @Override
    public void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        if (this.firstWindowFocus) {
            this.firstWindowFocus = false;
            this.logElapsed("profile onWindowFocusChanged");
        }
    }

    /**
     * Runs after AndroidAnnotations has injected listView and titleBar. The page finishes without
     * further setup when the intent is missing, the contact SDK is not loaded, the passed account
     * or its user id is missing, or the viewer's own user info is unavailable. Otherwise it reads
     * the intent, builds the renderer, adapter and feed controller, resolves services, starts the
     * first local load, reads config, builds headers, registers observers and posts the first
     * loads.
     */
    @AfterViews
    protected final void initData() {
        // The list covers the whole window, so the window's own background is not drawn beneath
        // it.
        this.getWindow().setBackgroundDrawable(null);
        final Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        try {
            final SocialSdkLoadService socialSdkLoadService = (SocialSdkLoadService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkLoadService.class.getName());
            if (socialSdkLoadService == null || !socialSdkLoadService.sdkLoadedState(SocialSdkLoadService.CONTACT_SDK_LOADED)) {
                SocialLogger.error("pfap_", "页面压后台再回复时，数据库尚未加载，需要finish掉当前页面");
                this.finish();
                return;
            }
        } catch (Exception e) {
            SocialLogger.error("pfap_", "页面压后台再回复时，数据库尚未加载，需要finish掉当前页面 e = " + e.toString());
            this.finish();
            return;
        }
        try {
            this.contactAccount = (ContactAccount) intent.getSerializableExtra("key_aliaccount");
            if (this.contactAccount == null) {
                SocialLogger.error("pfap_", "mContactAccount == null");
                this.finish();
                return;
            }
            // The account's own source description is the default, and a non-empty profileFrom
            // extra replaces it.
            this.source = this.contactAccount.sourceDec;
            this.userId = this.contactAccount.userId;
            this.loginId = this.contactAccount.account;
            this.accountType = intent.getStringExtra("accountType");
            this.accountName = intent.getStringExtra("accountName");
            final String stringExtra = intent.getStringExtra("profileFrom");
            if (!TextUtils.isEmpty(stringExtra)) {
                this.source = stringExtra;
            }
            this.hideTransfer = intent.getBooleanExtra("key_hide_transfer", false);
            if (TextUtils.isEmpty(this.userId)) {
                SocialLogger.error("pfap_", "mUserId mAccount can not be null userid = " + this.userId + " loginid = " + this.loginId);
                this.finish();
                return;
            }
            this.userInfo = BaseHelperUtil.obtainUserInfo();
            if(this.userInfo == null) {
                SocialLogger.error("pfap_", "my userinfo cannot be null!!");
                this.finish();
                return;
            }
            this.isMySelf = TextUtils.equals(BaseHelperUtil.obtainUserId(), this.userId);
            if(isMySelf) {
                // The own page is treated as a friend relationship, so friend-only parts render
                // for it.
                this.contactAccount.friendStatus = 1;
            }
            this.groupId = intent.getStringExtra("key_groupId");
            this.groupName = intent.getStringExtra("key_group_name");
            this.groupIcon = intent.getStringExtra("key_group_icon");
            // fromGroup needs a non-empty group id, while groupNickObserver checks only that
            // groupId is not null.
            this.fromGroup = !TextUtils.isEmpty(this.groupId);
            this.userSceneName = intent.getStringExtra("userSceneName");
            this.mySceneName = intent.getStringExtra("mySceneName");
            this.sceneNameDesc = intent.getStringExtra("sceneNameDesc");
            this.sceneName = intent.getStringExtra("sceneName");
            // activityKey is this instance's identity string. It lets accountObserver tell this
            // page's writes from others.
            this.activityKey = this.toString();
        } catch (Exception ex) {
            // An exception here is only logged, and setup continues with whatever fields were
            // already read.
            SocialLogger.error("pfap_", ex);
        }
        SocialLogger.info("pfap_", "profile: userid = " + this.userId + " source =" + this.source + " fromsearch = " + this.accountType + " groupid: " + this.groupId
                + " userSceneName = " + userSceneName + " mMySceneName = " + mySceneName + " mSceneNameDesc" + sceneNameDesc + " mSceneName = " + sceneName);

        this.viewRenderer = new ProfileViewRenderer(this, this.mMicroApplicationContext);

        this.cardWidgetService = (CardWidgetService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CardWidgetService.class.getName());

        this.cardAdapter = new CardListAdapter(this, cardWidgetService);

        final CardListViewFooter footer = (CardListViewFooter) LayoutInflater.from(this).inflate(ProfileAppResources.LayoutResources.card_list_foot, null);
        //创建pubfailheaderview
        this.pubFailHeaderView = new PubFailHeaderView(this);
        this.feedController = new ProfileFeedController(this, this.listView, footer, this.cardAdapter, this.pubFailHeaderView);

        final MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        final RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
        this.socialInfoQueryRpc = rpcService.getRpcProxy(ScocialInfoQueryRpc.class);
        this.relationManagePBService = rpcService.getRpcProxy(MobileRelationManagePBService.class);
        this.notificationService = (DataSetNotificationService) microApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
        this.timelinePublishService = (SocialSdkTimelinePublishService) microApplicationContext.findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        this.contactService = (SocialSdkContactService) microApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
        this.imageService = (MultimediaImageService) microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
        this.relationManageService = rpcService.getRpcProxy(AlipayRelationManageService.class);
        this.socialInfoService = rpcService.getRpcProxy(AlipaySocilaInfoService.class);
        this.socialInfoManageRpc = rpcService.getRpcProxy(ScocialInfoManageRpc.class);

        this.guideTimes = SocialConfigManager.getInstance().getInt("FIRST_WATCH_FRIEND_PROFILE_GUIDE_TIMES", 1);
        SocialLogger.info("pfap_SMC", "FIRST_WATCH_FRIEND_PROFILE_GUIDE_TIMES : " + this.guideTimes);

        logElapsed("initService");

        // 后台加载本地account数据
        this.executor.execute(new Runnable() {
            public void run() {
                ProfileActivity.this.loadAccountInfo();
                ProfileActivity.this.hasLoadedAccountData = true;
            }
        });
        final SocialConfigManager instance = SocialConfigManager.getInstance();
        final String string = instance.getString("PROFILE_PRESSCOPY", "");
        if (TextUtils.equals("N", string)) {
            this.pressCopyEnabled = false;
        } else {
            this.pressCopyEnabled = true;
        }
        final String string2 = instance.getString("PROFILE_SCANTRANSFER_OLD", "");
        if (TextUtils.equals("Y", string2)) {
            this.oldScanTransfer = true;
        } else {
            this.oldScanTransfer = false;
        }

        final String string3 = instance.getString("PROFILE_FORCE_REFRESH", "");
        if (TextUtils.equals("N", string3)) {
            this.forceRefreshEnabled = false;
        }else {
            this.forceRefreshEnabled = true;
        }

        // Text for the publish-failure row that setupHeaderViews builds, so it must be read before
        // that call.
        this.publishFailText = instance.getString("HOME_CARD_CONFIG", "publish_fail_text", "");

        SocialLogger.info("pfap_SCM", "PROFILE_PRESSCOPY=" + string + "  ,PROFILE_SCANTRANSFER_OLD=" + string2
                + "  ,PROFILE_FORCE_REFRESH="+ string3 + "  ,HOME_CARD_CONFIG>publish_fail_text:" + this.publishFailText);

        logElapsed("initConfig");

        //初始化titlebar headerview
        this.setupHeaderViews(footer);

        // Created only after the headers exist; any requestLoad calls made before this line are
        // dropped.
        this.dataLoadHandler = new DataLoadHandler(this.loadThread.getLooper(), this);

        // Each observer is tied to one URI here, and all six are unregistered in onDestroy.
        this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"), true, this.accountObserver);
        this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/contact_relation/3"), true, this.groupNickObserver);
        this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/recommendation_friend"), true, this.recommendationObserver);
        this.notificationService.registerContentObserver(Uri.parse("content://socialcarddb/social_card"), true, this.feedObserver);
        this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_sync_praise"), true, this.praiseAccountObserver);
        this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/user_label"), true, this.userLabelObserver);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.mobile.android.main.publichome.remove");
        // When a public-home removal is broadcast locally, the feed controller removes its public
        // card.
        this.publicHomeRemoveReceiver = new BroadcastReceiver() {
            public void onReceive(final Context context, final Intent intent) {
                if ("com.alipay.mobile.android.main.publichome.remove".equals(intent.getAction())) {
                    ProfileActivity.this.feedController.removePubCard();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(this.publicHomeRemoveReceiver, filter);

        // If the local account has already loaded, a basic refreshUi pass draws everything.
        // Otherwise only the header is drawn now, plus the menus and social info for friends, and
        // the full drawing follows the later account loads.
        if(this.hasLoadedAccountData) {
            SocialLogger.info("pfap_", "mHasLoadAccountData true 首次刷新ui--refreshUi");
            refreshUi(true);
        }else {
            SocialLogger.info("pfap_", "mHasLoadAccountData false 首次刷新ui -- showBasicUi");
            viewRenderer.refreshProfileHeader();
            if(contactAccount.isMyFriend()) {
                viewRenderer.bindMenus(source);
                viewRenderer.renderSocialInfo();
            }
        }

        // A page opened from a code scan closes that scan link record here, after the first
        // render.
        if ("by_scan".equals(this.source)) {
            this.linkRecorder.endLinkRecordPhase("LINK_SCAN_CODE", "PHASE_SCAN_CODE_USER_PROFILE");
            this.linkRecorder.commitLinkRecord("LINK_SCAN_CODE");
        }
        long elapsed = logElapsed("first show UI done");
        // A first render slower than 1000 ms is also reported as a behaviour event carrying the
        // elapsed time.
        if(elapsed > 1000L) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("SO-EX-201608040002");
            behavor.setSeedID("firstShowUi");
            behavor.setParam1(String.valueOf(elapsed));
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
        this.linkRecorder.endLinkRecordPhase("LINK_SOCIAL_PROFILE", "PHASE_SOCIAL_PROFILE");
        this.linkRecorder.commitLinkRecord("LINK_SOCIAL_PROFILE");

        // Posts the first local feed load (code 0) and the remote account load (code 4). The
        // personal card data is queried on the urgent executor, and only then is the first feed
        // render (code 1) posted, so that render sees the data.
        this.requestLoad(0);
        this.requestLoad(4);
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
            public void run() {
                ProfileActivity.this.personalCardData = ProfileActivity.this.feedController.queryPersonalCardData();
                ProfileActivity.this.requestLoad(1);
            }
        });
    }

    // 更新添加好友按钮显示
    @UiThread
    protected void updateFriendButton(final boolean b) {
        // Rebuilds the menu items for the current relationship and looks only at the first two,
        // the ones shown in menuViews. b true turns a type-3 item's button into a disabled
        // "request sent" button and records that. b false turns it back into an enabled add-friend
        // button wired to addFriend, but only if a sent state was recorded. A null or empty item
        // list changes nothing.
        final List<ProfileMenuModel> menuItems = ProfileInfoBuilder.buildMenuItems(this, this.source, this.viewRenderer.getRelationship());
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < Math.min(2, menuItems.size()); ++i) {
            final ProfileMenuModel profileMenuModel = menuItems.get(i);
            final APTextView aptextView = this.menuViews.get(i);
            if (profileMenuModel.menuType == 3) {
                if (b) {
                    aptextView.setEnabled(false);
                    aptextView.setText(ProfileAppResources.StringResources.profile_has_sent_friend);
                    this.friendRequestSent = true;
                    aptextView.setTextColor(this.getResources().getColor(ProfileAppResources.ColorResources.profile_custom_text_color));
                    aptextView.setBackgroundResource(ProfileAppResources.DrawableResources.profile_menu_custom_add_friend_bg);
                } else if(this.friendRequestSent){
                    aptextView.setEnabled(true);
                    aptextView.setTextColor(this.getResources().getColor(ProfileAppResources.ColorResources.profile_custom_btn_normal_color));
                    aptextView.setText(this.getString(ProfileAppResources.StringResources.profile_add_friend));
                    this.friendRequestSent = false;
                    aptextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                            ProfileActivity.this.addFriend();
                        }
                    });
                    aptextView.setBackgroundResource(ProfileAppResources.DrawableResources.profile_menu_custom_btn_selector);
                }
            }
        }
    }

    /**
     * Runs on a background thread and passes the contact, the source and "profile" as the calling
     * page to the contact service's add-friend flow. A group id, when present, is sent instead of
     * the scene names. In the callback, result 2 switches the button to its sent state, 4 or 5
     * reload the remote account and the feed, and 3 is only logged.
     */
    @Background
    public void addFriend() {

        SpmLogger.spmClick("a21.b380.c11577.d21270", null, null, null, null);
        final SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());

        if(socialSdkContactService != null) {
            final Bundle addFriendParams = new Bundle();

            addFriendParams.putSerializable("aliaccount", contactAccount);
            addFriendParams.putBoolean("hideTips", false);
            addFriendParams.putBoolean("toProfile", false);
            addFriendParams.putString("source", source);
            addFriendParams.putString("fromPage", "profile");

            if (!TextUtils.isEmpty(this.groupId)) {
                addFriendParams.putString("groupId", this.groupId);
            }else if(!TextUtils.isEmpty(sceneName)) {
                addFriendParams.putString("sceneName", sceneName);
                addFriendParams.putString("mySceneName", mySceneName);
            }

            addFriendParams.putBoolean("record_add_status", true);
            socialSdkContactService.addFriend(addFriendParams, new AddFriendVerifyCallBack() {
                @Override
                public void addFriendButtonCallBack(String friendStatus, int result, Bundle data) {
                    if(result == 2) {
                        updateFriendButton(true);
                    }else if(result == 4 || result == 5) {
                        requestLoad(4);
                        requestLoad(7);
                    }else if (result == 3) {
                        SocialLogger.error("pfap_", "发送好友请求失败");
                    }
                }
            });
        }
    }

    /**
     * Runs on the load thread, for code 3 or after a remote load: it rereads local data, then does
     * a full redraw that also notifies the adapter.
     */
    public final void reloadAccount() {
        this.loadAccountInfo();
        this.refreshUi(false);
    }

    /**
     * Runs off the main thread: once on the executor from initData, then from reloadAccount and
     * the own-page remote load. It replaces contactAccount with the local row when one exists,
     * then refreshes the viewer's account, the labels, group nickname, recommendation, ext social
     * info, ext info, phone number, card data and real-name visibility. When there is no local
     * row, the account passed in the intent stays in use.
     */
    final void loadAccountInfo() {
        final ContactAccount accountById = this.getAccountDao().getAccountById(this.userId);
        if (accountById != null) {
            this.markAccountLoaded();
            if(this.isMySelf) {
                accountById.friendStatus = 1;
            }
            this.contactAccount = accountById;
            // A missing login id is taken from the stored row. If that is empty too, the page
            // finishes and the rest of this load is skipped.
            if (TextUtils.isEmpty(this.loginId)) {
                this.loginId = this.contactAccount.account;
                if (TextUtils.isEmpty(this.loginId)) {
                    this.finish();
                    SocialLogger.error("pfap_", "longid == null!!!");
                    return;
                }
            }
        }
        if (!this.friendStateInited) {
            this.friendStateInited = true;
            this.wasMyFriend = this.contactAccount.isMyFriend();
        }
        if (!this.isMySelf) {
            // When the viewer's own row is absent, a minimal account is made. Its realNameStatus
            // is "Y" when the viewer is certified ("Y") or real-named ("REALNAMED"), and "N"
            // otherwise; for example, certified "N" with "REALNAMED" gives "Y".
            this.myAccount = this.getAccountDao().getAccountById(BaseHelperUtil.obtainUserId());
            if (this.myAccount == null) {
                this.myAccount = new ContactAccount();
                this.myAccount.realNameStatus = !TextUtils.equals("Y", this.userInfo.getIsCertified())
                        && !TextUtils.equals("REALNAMED", this.userInfo.getRealNamed()) ? "N" : "Y";
            }
            this.labelNames = TextUtils.join(" , ", getUserLabelDao().queryUserLabelNames(this.userId));
        }
        final MyAccountInfoModel myAccountInfoModelByLocal = this.contactService.getMyAccountInfoModelByLocal();
        if (myAccountInfoModelByLocal != null) {
            this.myAccountInfo = myAccountInfoModelByLocal;
        } else {
            // An empty model keeps later readers such as updateRealNameVisibility from seeing null
            // when no local model exists.
            this.myAccountInfo = new MyAccountInfoModel();
        }
        if (this.fromGroup) {
            //读取当前用户在当前群的名片
            final DataRelation groupNick = this.getRelationDao().queryGroupNick(this.groupId, this.userId);
            if (groupNick != null) {
                this.groupNickName = groupNick.data3;
            }
        }

        // The method is annotated @UiThread, so calling it from this background thread posts the
        // redraw to the main thread.
        this.refreshAccountViews(this.contactAccount);

        this.recommendationFriend = getRecommendationDao().getRecommendationFriendById(this.userId);
        try {
            // A parse failure is logged and leaves extSocialInfo as it was.
            this.extSocialInfo = JSON.parseObject(this.contactAccount.extSocialInfo, ExtSocialInfoModel.class);
        } catch (Exception e) {
            SocialLogger.error("pfap_", e);
        }
        if (this.contactExtInfoDao == null) {
            this.contactExtInfoDao = UserIndependentCache.getCacheObj(ContactExtInfoDaoOp.class);
        }

        this.contactExtInfo = this.contactExtInfoDao.getContactExtInfoById(userId);

        //查询对方手机号码
        MobileRecordAccount queryByUserId = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class).queryByUserId(this.contactAccount.userId);
        if (queryByUserId != null) {
            // The phone number is overwritten only when a mobile record exists.
            this.phoneNo = queryByUserId.phoneNo;
        }
        this.parseExtCards(this.contactExtInfo);

        //刷新是否显示真实姓名
        this.updateRealNameVisibility(this.contactExtInfo);

        // Reloads the feed once when a user who was not a friend at the first load is found to be
        // a friend by a later load.
        if (!this.wasMyFriend && this.contactAccount.isMyFriend()) {
            this.wasMyFriend = true;
            this.requestLoad(7);
        }
    }

    // 从后台获取账户资料
    private void loadRemoteAccount() {
        // For the user's own page the local data is reread, the account info model is refreshed
        // and the page is fully redrawn. This return comes before the try whose finally sets
        // remoteAccountLoaded and calls reloadAccount, so neither happens for the own page.
        if (this.isMySelf) {
            this.loadAccountInfo();
            try {
                MyAccountInfoModel newModel = this.contactService.getMyAccountInfoModelByRpc();
                if (newModel != null) {
                    this.myAccountInfo = newModel;
                }
            } catch (Exception e) {
                SocialLogger.error("pfap_", e);
            }
            this.refreshUi(false);
            return;
        }
        // For another user's page the profile is fetched fresh by RPC. The finally block then
        // marks the remote load done and calls reloadAccount, which rereads the row written here
        // and redraws. So the result reaches the views through the local table, and the redraw
        // happens even when the call failed or threw.
        SocialLogger.info("pfap_", "getProfileV2 start");
        try {
            if (TextUtils.isEmpty(this.loginId)) {
                // Without a login id, the uid-to-login mapping table supplies one.
                this.loginId = UserIndependentCache.getCacheObj(UidLidMappingDaoOp.class).queryLoginIdForUserId(this.userId);
            }
            // V2接口 获取用户资料
            Request request = new Request();
            request.alipayAccount = this.loginId;
            request.targetUserId = this.userId;

            // Kept so that a null remark name from the server does not erase the remark name known
            // locally.
            String remarkName = this.contactAccount.remarkName;
            //单独强制从后台获取用户资料数据
            ProfileResult resp = this.socialInfoQueryRpc.getProfileV2(request);
            if (resp != null && resp.resultCode == 100) {
                //直接保存扩展信息到本地
                MyAccountInfoUtil.updateExtInfo(this.userId, resp.extInfos);
                BaseInfo baseInfo = resp.baseInfo;

                ContactAccount account = new ContactAccount();

                // 用户userId
                account.userId = baseInfo.userId;
                account.nickName = baseInfo.nickName;
                account.name = baseInfo.realName;
                account.remarkName = baseInfo.remarkName != null ? baseInfo.remarkName : remarkName;
                // 用户性别
                account.gender = baseInfo.gender;
                //用户芝麻信用分
                account.zmCreditText = baseInfo.zmCreditText;
                //用户芝麻信用分点击后链接地址
                account.zmCreditUrl = baseInfo.zmCreditUrl;

                account.headImageUrl = baseInfo.headImg;

                account.userGrade = baseInfo.userGrade;

                account.realNameStatus = baseInfo.realNameStatus;
                //支付宝账号
                account.account = baseInfo.alipayAccount;
                //accountType
                account.accountType = baseInfo.accountType;

                account.showAsEnterprise = baseInfo.showAsEnterprise;

                // 签名
                account.signature = baseInfo.signature;

                account.friendStatus = 1;

                account.realNameVisable = true;

                // A null Boolean from the server defaults to false for starred, blacked,
                // refuseDisturb and realNameVisable, while a null showRealName hides the real
                // name.
                account.starFriend = baseInfo.starred == null ? false : baseInfo.starred;

                account.source = baseInfo.source;

                account.sourceDec = baseInfo.sourceDec;

                account.blacked = baseInfo.blacked == null ? false : baseInfo.blacked;

                account.notDisturb = baseInfo.refuseDisturb == null ? false : baseInfo.refuseDisturb;

                account.hideFriendMoments = baseInfo.hideFriendMoments;

                account.notShareMyMoments = baseInfo.notShareMyMoments;

                account.unusual = baseInfo.unusual;
                //联系人置顶
                account.isTop = baseInfo.putTop;

                // 支付宝显示出来的账号
                account.exposedAlipayAccount = baseInfo.exposedAlipayAccount;

                // realFriend==true 代表是好友， stranger==true代表不是好友
                boolean friend = baseInfo.realFriend == null ? false : baseInfo.realFriend;
                boolean stranger = baseInfo.stranger == null ? false : baseInfo.stranger;
                // realFriend wins; otherwise stranger gives 0 and neither flag gives 2. For
                // example, realFriend null and stranger false give 2.
                account.friendStatus = friend ? 1 : (stranger ? 0 : 2);

                // 是否可以显示真实姓名
                account.realNameVisable = baseInfo.realNameVisable == null ? false
                        : baseInfo.realNameVisable;

                //是否展示真实姓名
                account.hideRealName = baseInfo.showRealName == null ? true
                        : !baseInfo.showRealName;

                account.province = baseInfo.province;

                account.area = baseInfo.area;

                // 设置扩展信息
                ExtSocialInfoModel socialModel = new ExtSocialInfoModel();

                // 个人信息 所在地是否显示
                socialModel.displayArea = baseInfo.showArea;

                // 个人中心背景图片
                socialModel.bgImgUrl = baseInfo.bgImg;

                // 身高
                socialModel.height = baseInfo.height;

                // 体重
                socialModel.weight = baseInfo.weight;
                // 年龄
                socialModel.age = baseInfo.age;

                // 星座
                socialModel.constellation = baseInfo.constellationCode;

                // 职业
                socialModel.profession = baseInfo.profession;

                // 收入
                socialModel.income = baseInfo.income;

                socialModel.interest = baseInfo.like;
                socialModel.description = baseInfo.remarkInfo;

                // Remark phones are stored comma-joined inside the ext social JSON: ["123","456"]
                // becomes "123,456", and a null list becomes "".
                socialModel.phoneNums = baseInfo.remarkPhones == null ? "" : TextUtils.join(",", baseInfo.remarkPhones);
                account.extSocialInfo = JSON.toJSONString(socialModel);
                this.contactAccount = account;

                // Passing activityKey with the write lets accountObserver recognise the resulting
                // change as this page's own and skip a second local reload.
                this.getAccountDao().createOrUpdateAccountInfo(account, this.activityKey);

                //从好友列表进入时不是好友且需要补偿，则刷新好友列表
                if (!account.isMyFriend()
                        && TextUtils.equals("by_contactlist", this.source) && this.forceRefreshEnabled) {
                    SocialLogger.info("pfap_", "getProfileV2: 从朋友列表进入的非好友 需要进行好友列表补偿");
                    this.forceRefreshFriends();
                }
                //debug 调试日志
                if (MyAccountInfoUtil.isDebug(this)) {
                    SocialLogger.info("pfap_", "getProfileV2: contactaccout " + JSON.toJSONString(resp));
                }
            } else if (resp != null
                    && (resp.resultCode == 302 || resp.resultCode == 407)) {
                // Codes 302 and 407 show the server's message in a dialog whose only button closes
                // the page.
                SocialLogger.info("pfap_", "getProfile:请求失败 resp.resultCode == "
                        + resp.resultCode);
                // 获取用户资料V2:请求失败，显示错误，退出页面
                this.alert(null, resp.resultDesc,
                        this.getString(ProfileAppResources.StringResources.profile_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ProfileActivity.this.finish();
                            }
                        }, null, null, false, false);
            } else if (resp != null && (resp.resultCode == 326
                    || resp.resultCode == 327
                    || resp.resultCode == 361)) {
                SocialLogger.info("pfap_", "getProfile:请求失败 resp.resultCode == "
                        + resp.resultCode);
                // Codes 326, 327 and 361 switch the page to the error view; any other result is
                // only logged.
                this.showErrorPage(resp.resultCode, resp.resultDesc);
            } else {
                SocialLogger.info("pfap_", "getProfile:请求失败");
            }
        } catch (Exception e) {
            SocialLogger.error("pfap_", e);
        } finally {
            this.remoteAccountLoaded = true;
            this.reloadAccount();
        }
    }

    /**
     * markAccountLoaded and isAccountLoaded share the activity's monitor, so a flag set on a
     * background thread is visible to any thread that reads it.
     */
    private synchronized void markAccountLoaded() {
        this.accountLoaded = true;
    }

    public final synchronized boolean isAccountLoaded() {
        return this.accountLoaded;
    }

    /**
     * Fetched from UserIndependentCache on first use and reused afterwards; this page's loads and
     * observers all go through it.
     */
    public final AliAccountDaoOp getAccountDao() {
        if (this.aliAccountDao == null) {
            this.aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        }
        return this.aliAccountDao;
    }

    /**
     * Sends only the code. The handler reads everything else from the activity's fields when the
     * message runs, so two posts of the same code both run against the newest state.
     */
    public final void requestLoad(final int n) {
        if (this.dataLoadHandler != null) {
            this.dataLoadHandler.sendEmptyMessage(n);
        }
    }

    /**
     * Forwards the flag unchanged to the feed controller's preview update.
     */
    public final void setFeedPaused(final boolean b) {
        this.feedController.updatePreview(b);
    }

    /**
     * Ends the pull-to-refresh animation; the annotation runs it on the main thread whatever
     * thread calls it.
     */
    @UiThread
    public void stopRefreshing() {
        SocialLogger.info("pfap_", "stopLoading");
        this.listView.finishRefresh();
    }

    /**
     * Runs on a background thread and starts the contact service's friend-list refresh.
     */
    @Background
    protected void forceRefreshFriends() {
        this.contactService.forceRefreshMyFriends();
    }

    /**
     * Pull-to-refresh queues a feed reload (code 7) and then a remote account reload (code 10) on
     * the load thread.
     */
    @Override
    public void onRefresh() {
        SocialLogger.info("pfap_", "onRefresh");
        //刷新feed
        requestLoad(7);
        //刷新account
        requestLoad(10);
    }

    @Override
    public void onStartStretch() {
        SocialLogger.info("pfap_", "onStartStretch");
    }

    /**
     * A cancelled pull only closes the refresh header; nothing is queued.
     */
    @Override
    public void onCancel() {
        SocialLogger.info("pfap_", "onCancel");
        this.listView.finishRefresh();
    }

    /**
     * Dispatches by view identity to the header views that were given this listener.
     */
    @Override
    public void onClick(final View view) {
        String bgImgUrl = null;
        if (view == this.showMoreView) {

            // Toggles by the button's current text: "show more" switches it to "fold", any other
            // text switches it back to "show more", and in both cases the social info is redrawn.
            if (TextUtils.equals(this.showMoreView.getText(), getString(ProfileAppResources.StringResources.profile_show_more))) {
                SpmLogger.spmClick("a21.b380.c6794.d11730", ProfileLogHelper.getRelationCode(ProfileActivity.this), null, null, null);
                this.showMoreView.setText(ProfileAppResources.StringResources.profile_fold);
                this.viewRenderer.renderSocialInfo();
            } else {

                SpmLogger.spmClick("a21.b380.c6794.d11731", ProfileLogHelper.getRelationCode(ProfileActivity.this), null, null, null);
                this.showMoreView.setText(ProfileAppResources.StringResources.profile_show_more);
                this.viewRenderer.renderSocialInfo();
            }

        } else if (view == this.avatarView) {
            ProfileViewRenderer renderer = this.viewRenderer;
            boolean hasAvatar = renderer.profileActivity.contactAccount != null
                    && !TextUtils.isEmpty(renderer.profileActivity.contactAccount.headImageUrl);
            String fromSource = renderer.profileActivity.source;
            String relationCode = ProfileLogHelper.getRelationCode(renderer.profileActivity);
            Behavor behavor = new Behavor();
            behavor.setSeedID("a21.b380.c1055.d1666");
            behavor.setBehaviourPro("SocialChat");
            behavor.setParam1(fromSource);
            behavor.setParam2(relationCode);
            behavor.setParam3(String.valueOf(hasAvatar));
            LoggerFactory.getBehavorLogger().click(behavor);
            // The own avatar opens the avatar app, and someone else's avatar opens a photo viewer.
            if (renderer.profileActivity.isMySelf) {
                AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000283", "20000031", null);
            } else {
                PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(PhotoService.class.getName());
                String headImageUrl = renderer.profileActivity.contactAccount.headImageUrl;
                // The "_160X160" marker is removed from the image URL, e.g. ".../a_160X160.jpg"
                // becomes ".../a.jpg". An empty URL uses the default avatar file, and the drawable
                // shown now is passed as the 160 by 160 thumbnail.
                String photoUrl = TextUtils.isEmpty(headImageUrl) ? DefaultAvatarCache.getDefaultAvatarPath(renderer.profileActivity)
                        : headImageUrl.replaceAll("_160X160", "");
                PhotoInfo photoInfo = new PhotoInfo(photoUrl);
                photoInfo.setThumbHeight(160);
                photoInfo.setThumbWidth(160);
                photoInfo.setThumb(renderer.profileActivity.avatarView.getDrawable());
                List<PhotoInfo> photos = new ArrayList<>(1);
                photos.add(photoInfo);
                Bundle bundle = new Bundle();
                List menus = new ArrayList<>();
                menus.add(new PhotoMenu(renderer.profileActivity.getString(ProfileAppResources.StringResources.save_to_phone), "save"));
                bundle.putSerializable("longClickMenu", (Serializable) menus);
                bundle.putBoolean("previewClickExit", true);
                bundle.putBoolean("forceFullScreenPreview", true);
                photoService.browsePhoto(renderer.profileActivity.getActivityApplication(), photos, bundle,
                        new PhotoBrowseEmptyListener(renderer));
            }

        } else if (view == this.bgImageView) {
            ProfileViewRenderer renderer = this.viewRenderer;
            SpmLogger.spmClick("a21.b380.c11877.d21783", null, null, null, null);
            // The current background URL, when known, and the shown drawable are passed to the
            // editor; without the edit service only a warning is logged.
            if (renderer.profileActivity.extSocialInfo != null) {
                bgImgUrl = renderer.profileActivity.extSocialInfo.bgImgUrl;
            }
            String title = renderer.profileActivity.getString(ProfileAppResources.StringResources.profile_setbg);
            SelectAndEditPhotoService editPhotoService = (SelectAndEditPhotoService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(SelectAndEditPhotoService.class.getName());
            if (editPhotoService == null) {
                SocialLogger.warn("pfap_", "get SelectAndEditPhotoService empty");
            } else {
                editPhotoService.startEdit(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), 11,
                        title, MultiCleanTag.ID_ICON, bgImgUrl, renderer.profileActivity.bgImageView.getDrawable(),
                        new BgPhotoEditListener(renderer));
            }
        } else if (view == this.signatureView) {
            this.contactService.openSignaturePage();
        } else if (view == this.remarkInfoHeader) {
            // Starts phase 2 of the profile link trace, then opens the remark editor with the
            // current account.
            ProfileLinkTracer.getInstance().startPhase(2);

            // 打开设置备注信息页面
            Intent setRemarkNameIntent = new Intent(ProfileActivity.this, SetRemarkNameActivity_.class);
            setRemarkNameIntent.putExtra("key_aliaccount", contactAccount);

            mApp.getMicroApplicationContext().startActivity(mApp, setRemarkNameIntent);

        } else if (view == this.recommendAvatarView) {
            ProfileViewRenderer renderer = this.viewRenderer;
            SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
            if (shareService != null) {
                // Shares a "change your avatar" link card directly to this contact, using an icon
                // URL from config with a built-in default. The contact's userType is parsed as an
                // int for the share target.
                boolean myFriend = renderer.profileActivity.contactAccount.isMyFriend();
                Behavor behavor = new Behavor();
                behavor.setSeedID("a21.b380.c1055.d1667");
                behavor.setBehaviourPro("SocialChat");
                behavor.setParam1(String.valueOf(myFriend));
                LoggerFactory.getBehavorLogger().click(behavor);
                SocialMediaMessage message = new SocialMediaMessage();
                message.userId = renderer.profileActivity.contactAccount.userId;
                message.loginId = renderer.profileActivity.contactAccount.getLoginId();
                LinkObject linkObject = new LinkObject();
                String cardIcon = SocialConfigManager.getInstance()
                        .getString("PROFILE_SET_AVATAR_CARD_ICON",
                        "https://img.example/images/partner/avatar_card_icon_160X160");
                SocialLogger.info("pfap_SCM", "PROFILE_SET_AVATAR_CARD_ICON : " + cardIcon);
                linkObject.linkThumbUrl = cardIcon;
                linkObject.linkDesc = renderer.profileActivity.getString(ProfileAppResources.StringResources.recommend_change_head_tip);
                message.mediaObject = linkObject;
                Bundle bundle = new Bundle();
                bundle.putString("targetId", renderer.profileActivity.contactAccount.userId);
                bundle.putString("targetType", renderer.profileActivity.contactAccount.userType);
                bundle.putBoolean("showExtra", false);
                ShareTarget target = new ShareTarget();
                target.setTargetId(renderer.profileActivity.contactAccount.userId);
                target.setTargetType(Integer.parseInt(renderer.profileActivity.contactAccount.userType));
                target.setTargetName(renderer.profileActivity.contactAccount.getDisplayName());
                bundle.putSerializable("shareTarget", target);
                shareService.showShareDialog(message, bundle, new ShareResultListener(renderer));
            }
        } else if (view == this.stageEntryView) {
            ProfileViewRenderer renderer = this.viewRenderer;
            SpmLogger.spmClick("a21.b380.c10086.d18401", null, null, null, null);
            // The tag holds the link stored by refreshUi.
            String link = renderer.profileActivity.stageEntryView.getTag().toString();
            // The bubble is hidden first. {user_id} and {login_id} are replaced raw, while
            // {header_url} and {display_name} are URL-encoded, or replaced with "" when empty;
            // e.g. "x?u={user_id}" with user id 123 becomes "x?u=123". The result goes to the
            // scheme service.
            if (!TextUtils.isEmpty(link)) {
                if (renderer.profileActivity.stageBubbleTips != null && renderer.profileActivity.stageBubbleTips.getVisibility() == View.VISIBLE) {
                    renderer.profileActivity.stageBubbleTips.setVisibility(View.GONE);
                }
                // 替换链接中的占位参数
                String processedLink = link.replaceAll("\\{user_id\\}", renderer.profileActivity.userId)
                        .replaceAll("\\{login_id\\}", renderer.profileActivity.loginId)
                        .replaceAll("\\{header_url\\}",
                        TextUtils.isEmpty(renderer.profileActivity.contactAccount.headImageUrl) ? ""
                                : Uri.encode(renderer.profileActivity.contactAccount.headImageUrl))
                        .replaceAll("\\{display_name\\}",
                        TextUtils.isEmpty(renderer.profileActivity.contactAccount.getDisplayName()) ? ""
                                : Uri.encode(renderer.profileActivity.contactAccount.getDisplayName()));
                SocialLogger.info("pfap_", "处理后的link:" + processedLink);
                ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(processedLink));
            }
        } else if (view == this.stageBubbleTips) {
            this.stageBubbleTips.setVisibility(View.GONE);
        }

    }

    /**
     * super.onBackPressed runs first. Afterwards, a page opened from a search result with
     * launchHomeOnBack set also relaunches and finishes the app; errors there are only logged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {

            if(launchHomeOnBack && !TextUtils.isEmpty(getIntent().getStringExtra("search_item_localid"))) {
                ProfileNavigation.launchAndFinishApp();
            }

        } catch (final Exception ex) {
            SocialLogger.error("pfap_", ex);
        }
    }

}
