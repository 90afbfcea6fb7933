/*
 * Runs the chat page for one public account. Intent extras are parsed into the shared
 * ChatActionCallback accountParams, a cached account row is shown first, and a background layout
 * request reports back through accountCallback, which saves the account and calls showAccountInfo;
 * life-type accounts may instead redirect to LifeHomeActivity_ and finish. showAccountInfo picks
 * the third-party account, creates the ChatListFragment once, and redraws the title, follow panel
 * and bottom menu. Menu clicks, typed text and picked images leave through handleMenuAction,
 * inputerCallback and the sendImage methods. parseIntentArgs must run before initView, because
 * initView and the follow service read accountParams.publicId.
 */
package com.alipay.mobile.pubsvc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.emoji.APEmojiRender;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.ErrorResult;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.EventType;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat2.ChatFragment;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat2.ChatListFragment;
import com.alipay.mobile.publicsvc.ppchat.proguard.chatimage.ChatImageHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.LogAgent2;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.EventOperationAction;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.MessageParser;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.ResultListener;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.UserAccountLayoutAction;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.MonitorReporter;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.app.util.BizTypeUtil;
import com.alipay.mobile.pubsvc.app.util.GisUploader;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.mobile.pubsvc.life.plugin.LifeTradeLoggerH5Plugin;
import com.alipay.mobile.pubsvc.life.view.activity.LifeHomeActivity_;
import com.alipay.mobile.pubsvc.ui.component.ChatInputer;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.chatapp.adapter.ChatStageViewHolder;
import com.alipay.mobile.pubsvc.ui.mpmenu.PopMenuTemplate;
import com.alipay.mobile.pubsvc.ui.util.LocationPermissionHelper;
import com.alipay.mobile.pubsvc.ui.widget.VerticalMarqueeView;
import com.alipay.mobile.ui.R;
import com.alipay.publiccore.client.message.BaseMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.alipay.publiccore.client.result.ListMessageResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.alipay.publiccore.core.model.DiscountData;
import com.alipay.publiccore.core.model.account.ButtonObject;
import com.alipay.publiccore.core.model.account.ButtonObjectList;
import com.alipay.publiccore.core.model.account.UserAccountLayoutResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天View界面
 */
public class PPChatActivity extends BaseActivity implements ChatApiFacade.ChatEventListener, ActivityStatusBarSupport,
        ChatStageView.OnChateAppSelectedListener {
    /**
     * Ids, names and flags handed to the chat fragment and to menu actions. It is rebuilt for each
     * intent in onCreate and onNewIntent, and applyAccountInfo resets and refills most of its
     * fields.
     */
    ChatActionCallback accountParams;
    /**
     * Filled either from the DB cache, only while still null, or from a successful layout
     * response. While it is null, showError and the 1002 RPC path show the full-page error view
     * instead of a toast.
     */
    public PubSvcAccountBean account;           // 当前公众号
    /**
     * Chosen in showAccountInfo or from the alias dialog in updateTitle, copied into accountParams
     * by applyAccountInfo, and written back to the DB as the last used account in onDestroy.
     */
    PubSvcThirdAccountBean thirdAccount;        // 当前三方账户

    APTitleBar titleBar;                        // 标题栏
    APFlowTipView flowTipView;                  // 错误页展示
    private View addFlowPanel;                  // 订阅面板（一键关注）
    private Button addFollowButton;             // 订阅（一键关注）按钮
    private APImageView addFlowHeader;          // 头像（一键关注）
    private View listMask;                      // 聊天列表mask
    private View progressBar;                   // 进度条,展示加载动画
    private VerticalMarqueeView storeTipView;

    /**
     * Created lazily by showAccountInfo once an account is known, or restored from saved state in
     * onCreate; onNewIntent sets it to null so the next showAccountInfo builds and swaps in a
     * fresh one.
     */
    ChatListFragment homeFragment;                // 聊天列表展示
    PubSvcThirdAccountBean unusedPlaceholderNever;
    /**
     * Third-party account id requested by the intent; showAccountInfo uses it once to pick
     * thirdAccount and then clears it.
     */
    String thirdPartyAccountId;
    /**
     * Comes from the "sourceId" extra, falling back to the bundle's "tagfrom" value. It is sent
     * with the first layout request only.
     */
    String sourceId;
    private String shopId;                      // 当前商家Id
    /**
     * Written on the background thread of requestAccountInfo; it is an empty string when no last
     * known location exists.
     */
    private String cityCode;
    private ChatSdkService chatSdkService;               // 聊天插件提供的Service

    /**
     * Handle returned by registerChatApi; onDestroy passes it back to unRegisterChatApi.
     */
    private ChatApiFacade chatApiRegistration;

    /**
     * Posted one second after the intent is parsed; onDestroy removes it if it has not yet run.
     */
    private MenuActionTask menuActionTask;
    private HideLoadingTask hideLoadingTask;

    ChatApiFacade chatApiFacade;
    private ChatInputer chatInputBar;

    /**
     * Last button list applied to the menu bar. updateMenu compares new lists against it with
     * equals and skips rebuilding the bar when they match.
     */
    private List<ButtonObject> buttonObjects;
    PopMenuTemplate popMenu;                 //pop菜单模板UI

    private GisUploader locationReporter;  //定位上传工具
    private MultimediaImageService imageService;

    TaskScheduleService taskScheduler;
    /**
     * Pixel size used for both width and height when the follow panel loads the account head
     * image.
     */
    int defaultIconSize;

    private UserAccountLayoutAction accountRequester;   // 获取公众号信息
    EventOperationAction messageRequester;
    PublicAccountService followService;
    boolean accountSetLoaded = false;           // 帐号设置已加载 (PreloadTask then skips it); this page does not load it

    /**
     * Makes showLoading a no-op while a loading state is active; stopLoading clears it.
     */
    private boolean loading = false;
    /**
     * Starts true, so the follow panel stays hidden until a loaded account says "0". It is updated
     * by showAccountInfo, handleFollowResult, updateFollowState and the settings result.
     */
    boolean followed = true;
    /**
     * True until the first requestAccountInfo run, which copies the intent extras into extraParams
     * and sends sourceId. Later runs send a null source id and reuse the stored extraParams.
     */
    private boolean extrasPending = true;
    /**
     * Ensures the openPage behaviour entry is written only on the first response with bizCode 0.
     */
    private boolean initialLoad = true;         // 初始化标示为首次加载
    /**
     * Set by checkNeedRefresh and checkOpenDirectMessage; onResume consumes it by re-requesting
     * the account with "refresh".
     */
    boolean needRefresh = false;                // 需要重新刷新的标示
    /**
     * Lets reportAccountLoaded run once per activity, on the first non-null account callback of
     * any event type.
     */
    private boolean accountLoadedOnce = false;

    /**
     * Value handed to popMenu.switchMenuInput. It becomes false when the "showChat" extra is
     * "true" or when no menu buttons exist; when it is false and canChat is true, updateInputMode
     * opens the input board.
     */
    boolean showChatInput = true;               // 控制面板点击转换UI状态
    /**
     * Read only from the "canChat" key of the menuData JSON extra; it stays false when that extra
     * is missing or fails to parse.
     */
    private boolean canChat = false;            // 标示当前帐号可控制面板转换

    /**
     * Set from the intent biz type and again when a response reports a life biz type. It hides the
     * settings button and follow panel, and it skips the button menu and the discount tip.
     */
    boolean isLifeAccount = false;

    /**
     * True while the photo picker opened from the stage panel is pending; both the picker callback
     * and onStop clear it.
     */
    protected boolean photoSelecting = false;   // 标示当前图片选择的状态

    /**
     * Main-looper handler for the delayed menu action and the five-minute location upload loop.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Given publicId and sourceId in onCreate, registered with the H5 plugin manager there, and
     * unregistered in onDestroy.
     */
    private LifeTradeLoggerH5Plugin tradeLoggerPlugin = new LifeTradeLoggerH5Plugin();
    /**
     * Time of the last accepted settings click, used by openSettings to drop repeats within one
     * second.
     */
    long lastSettingClickTime = 0;
    public PPChatActivity() {
    }

    boolean destroyed = false;
	/**
	 * Web URL that handleWebUrl could not open yet because the cached account lacked a name or
	 * head image; showAccountInfo opens it and clears it.
	 */
	private String pendingBrowserUrl;

    /**
     * String copy of every intent extra, built on the first layout request. It is sent with each
     * request and copied into the intent that openLifeHome starts.
     */
    Map<String, String> extraParams = new HashMap<String, String>();

    /**
     * 页面状态相关-----------------------------------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same page id is reported again in onResume, except for launches that carry the
        // isZiXunFanKui extra.
        SpmTracker.onPageCreate(this, "a138.b1454");

        // The pop-menu template inflates the whole page layout, so the views below are looked up
        // in that view and the input bar comes from the template.
        popMenu = new PopMenuTemplate();
        View view = popMenu.inflate(this, ResourceIds.Layout2.activity_ppchat);
        setContentView(view);

        // After recreation, the fragment stored by onSaveInstanceState under the same key is
        // reattached here, so showAccountInfo updates it instead of adding a second one.
        if (savedInstanceState != null) {
            Fragment frag = this.getFragmentManager().getFragment(savedInstanceState, "PPChatFragment_InstanceState");
            if (frag instanceof ChatFragment ){
                this.homeFragment = (ChatListFragment) frag;
            }
        }
        // Kept so onDestroy can tell whether the chat stage view needs onViewDestroy.
        this.chatInputBar = popMenu.getInputBar();
        popMenu.setOnChatAppSelectListener(this);
        titleBar = (APTitleBar) view.findViewById(ResourceIds.Id.title_bar);
        titleBar.changeBlue();
        titleBar.setGenericButtonIconResource(ResourceIds.Drawable2.selector_life_setting_white);
        titleBar.getSecondTitleTextView().setTextColor(Color.WHITE);

        flowTipView = (APFlowTipView) view.findViewById(ResourceIds.Id.pp_noNetResult); // 错误页面
        addFlowPanel = view.findViewById(ResourceIds.Id.ppchat_addflow_panel);
        addFollowButton = (Button) view.findViewById(ResourceIds.Id.ppchat_addfollow_addbutton);
        addFlowHeader = (APImageView) view.findViewById(ResourceIds.Id.ppchat_addflow_header);
        listMask = view.findViewById(ResourceIds.Id.list_mask);
        progressBar = view.findViewById(ResourceIds.Id.flow_progressbar);
        storeTipView = (VerticalMarqueeView)findViewById(ResourceIds.Id.store_tip_view);
        accountRequester = new UserAccountLayoutAction();
        messageRequester = new EventOperationAction();
        locationReporter = new GisUploader();
        // Used only by updateFollowPanel to load the account head image.
        imageService  = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        defaultIconSize = getResources().getDimensionPixelSize(ResourceIds.Dimen.pplist_default_icon_image_height);

        // Its NORMAL executor runs the DB reads in initView and handleWebUrl.
        taskScheduler = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        Intent intent = this.getIntent();
        // Without an intent nothing else is set up: accountParams stays null and no request or
        // registration happens.
        if (intent != null){
            accountParams = new ChatActionCallback();
            // Must come first because followService, initView and the trade logger all read
            // accountParams.publicId, which this fills. It can call finish on an exception, but
            // onCreate still continues.
            parseIntentArgs(intent);

            // Follow service for this account. onDestroy sets it to null, so background follow and
            // alias calls still in flight then see null.
            followService = PublicAccountService.forPublicId(accountParams.publicId);

            this.initView();
            
            // Tags the H5 trade logger with this account and the entry source.
            Map<String, String> map = new HashMap<>();
            map.put("publicId",accountParams.publicId);
            map.put("sourceId",sourceId);
            tradeLoggerPlugin.addParams(map);
            ((H5Service) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName()))
            .getPluginManager().register(tradeLoggerPlugin);
            
            // The chat-open report is sent off the main thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MonitorReporter.reportChatOpen(accountParams.publicId, sourceId);
                }
            });
        }
    }
    
    /**
     * Shows the loading mask only for the message action type, records the clicked menu name in a
     * bundle, and delegates to ActionType.handleAction with messageRequester, whose results come
     * back through messageCallback. valueOf requires actionType to name an ActionType constant;
     * callers do not use the returned string.
     */
    private String handleMenuAction(String actionType, String actionParam, String menuName) {
        if (ActionType.valueOf(actionType) == ActionType.message) {
            showLoading(false, true);
            LoggerFactory.getTraceLogger().debug("jiushi", "onMenuItemClick");
        }
        Bundle bundle = new Bundle();
        bundle.putString("click_menu", menuName);
        MonitorReporter.reportInvalidLinkType(actionType);
        // The menu name travels in the bundle under "click_menu".
        return ActionType.handleAction(this, accountParams,actionType, actionParam,messageRequester, bundle, null);
    }

    /**
     * Runs from onCreate and onNewIntent. It wires the title bar and mask, attaches both result
     * listeners, shows cached data, then either redirects a known life account or starts the
     * "create" request, registers for chat events and clears the unread count.
     */
    private void initView() {
        titleBar.setTitleText(accountParams.publicName);
        titleBar.setBackButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        titleBar.getGenericButton().setContentDescription(getString(ResourceIds.StringRes2.pub_setting_detail));
        // Life accounts have no settings entry.
        if (isLifeAccount) {
            titleBar.setGenericButtonVisiable(false);
        }

        // A finger-down on the list mask collapses the expand pan and the input board.
        listMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    popMenu.closeExpandPan();
                    popMenu.closeInputBoard();
                }

                // Returning false lets the touch continue to the views underneath.
                return false;
            }
        });

        popMenu.setPublicId(accountParams.publicId);
        this.accountRequester.addListener(this.accountCallback);
        this.messageRequester.addListener(this.messageCallback);

        LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", "showDbCacheFirst:");
        // 优先展示缓存
        this.taskScheduler.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            public void run() {
                // The cached row is read off the main thread and applied on the UI thread only if
                // no network result has filled account yet and the page is not finishing, so a
                // stale cache never overwrites fresher data.
                final PubSvcAccountBean cached = DaoHelper.getPpchatDaoInstance().queryPubSvcAccount(accountParams.publicId, ChatUtils.getCurrentUserId());
                if (cached != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (account == null && !isFinishing()) {
                                account = cached;
                                showAccountInfo(cached);
                            }
                        }
                    });
                }
            }
        });
        // Any earlier progress dialog and loading state are cleared before the new load starts.
        this.dismissProgressDialog();
        // Shows the title progress only when no account is known yet, and never the mask; a
        // one-off showLoading stays active until stopLoading.
        this.showLoading(this.account == null, false);
        try {
            // Evaluated as (accountParams.isLifeAccount) or isLifeAccount, and only once an
            // account is already known, which can happen when onNewIntent reruns this. In every
            // other case, for example a normal account or nothing loaded yet, the "create" request
            // is sent.
            if ((accountParams != null && accountParams.isLifeAccount || isLifeAccount) && this.account != null) {
                // A known life account opens the life home page and closes this one, unless the
                // intent carries isZiXunFanKui; in that case no request is sent from here.
                if (this.isLifeAccount && !getIntent().getBooleanExtra("isZiXunFanKui", false)) {
                    openLifeHome();
                    finish();
                    return;
                }
            } else {
                this.requestAccountInfo("create");
            }
        } catch (Exception e2){
            LogCatUtil.error("publicPlatform", e2);
        }
        
        // The id is captured now, so the background log uses the value from this run.
        final String publicId = accountParams.publicId;
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                LogAgent2.logChatStartOrExit(publicId);
            }
        });
        chatSdkService = (ChatSdkService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ChatSdkService.class.getName());
        // Registers this activity as a chat event listener for the current user; onAddorUpdate and
        // onDelete receive follow changes through it until onDestroy unregisters it.
        if (chatSdkService != null) {

            // 注册聊天插件
            chatApiRegistration = chatSdkService.registerChatApi("20000042", ChatUtils.getCurrentUserId(), this);
        }
        // The unread count for this account and user is cleared in the background on every
        // initView.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                DaoHelper.getPpchatDaoInstance().clearUnreadCount(accountParams.publicId, ChatUtils.getCurrentUserId());
            }
        });
    }

    /**
     * Copies the intent into accountParams and fields and may act on it right away: it can open a
     * web page, process a scheme URI, broadcast a follow, build the menu bar from menuData and
     * schedule the menu action. Any exception finishes the activity.
     */
    private void parseIntentArgs(Intent intent) {

        try {
            String  pPName   = intent.getStringExtra("publicName");
            String publicId   = intent.getStringExtra("publicId");
            accountParams.publicName = pPName;
            accountParams.publicId = publicId;

            // An empty publicId is only reported, not fatal; the "p" bundle value below can still
            // fill it.
            if(TextUtils.isEmpty(accountParams.publicId)) {
                LogCatUtil.error("PP_PPChatActivity", "parseIntentArgs: input param publicId can not be null ");
                String sourceId = intent.getStringExtra("sourceId");
                MonitorReporter.reportEmptyPublicId("2", sourceId, accountParams.publicName, "true");
            }

            // The biz type decides life handling for the whole page before any account is loaded.
            String publicBizType = intent.getStringExtra("publicBizType");
            isLifeAccount = BizTypeUtil.isLifeBizType(publicBizType);
            accountParams.isLifeAccount = isLifeAccount;
            LogCatUtil.debug("PPChatActivity", "parseIntentArgs, isLifeAccount = " + isLifeAccount);
            this.thirdPartyAccountId = intent.getStringExtra("thirdPartyAccount");
            this.sourceId = intent.getStringExtra("sourceId");

            // sharePublicId is the fallback id handleWebUrl uses when publicId is empty.
            String sharePublicId = intent.getStringExtra("sharePublicId");
            String headImageUrl = intent.getStringExtra("headImageUrl");
            String actionType = intent.getStringExtra("actionType");
            String webViewUrl = intent.getStringExtra("url");
            // A "WebView" action with a non-empty url opens the in-app browser immediately or
            // queues the url.
            if (TextUtils.equals(actionType, "WebView")) {
                if (!TextUtils.isEmpty(webViewUrl)) {
                    handleWebUrl(sharePublicId, headImageUrl, webViewUrl);
                }
            }

            // Reading extras can throw while the bundle is unparcelled; a failure only skips the
            // bundle-based handling below.
            Bundle extra = null;
            try{
                extra = intent.getExtras();
            } catch(Exception e) {
                LogCatUtil.error("publicPlatform", e);
            }

            if (extra != null) {
                // A blank publicId falls back to the short "p" key.
                if (StringUtils.isBlank(accountParams.publicId)) {
                    accountParams.publicId = extra.getString("p");
                }
                // "forceFollow" set to "true" only broadcasts the follow notice; it does not call
                // the follow service.
                if (TextUtils.equals(extra.getString("forceFollow"), "true")) {
                    // 强制关注
                    notifyFollowAdded();
                }
                // For gotoUrl, http and https open the in-app browser, the custom scheme goes to
                // SchemeService, and any other scheme is ignored.
                String gotoWebUrl = extra.getString("gotoUrl");
                if (!TextUtils.isEmpty(gotoWebUrl)) {
                    Uri uri = Uri.parse(gotoWebUrl);
                    if (TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https")) {
                        handleWebUrl(sharePublicId, headImageUrl, gotoWebUrl);
                    } else if (TextUtils.equals(uri.getScheme(), "alipays")) {
                        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                                .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                        if (schemeService != null) {
                            schemeService.process(uri);
                        }
                    }
                }
                // The "tagfrom" value is used only when no sourceId extra was given.
                if (TextUtils.isEmpty(this.sourceId)) {
                    this.sourceId = extra.getString("tagfrom");
                }
            }
            this.shopId = intent.getStringExtra("shopId");

            // menuData is URL-encoded JSON and is decoded before parsing.
            String menuDataStr = intent.getStringExtra("menuData");         // 获取菜单数据
            if (!TextUtils.isEmpty(menuDataStr)) {
                menuDataStr = URLDecoder.decode(menuDataStr);
            }
            // Example: "showChat" set to "TRUE" gives false; a missing or any other value gives
            // true.
            showChatInput = !"true".equalsIgnoreCase(intent.getStringExtra("showChat"));
            // A JSON parse failure is logged and the bar stays unbuilt, with canChat left false.
            if (!TextUtils.isEmpty(menuDataStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(menuDataStr);
                    // optBoolean returns false when the key is absent.
                    this.canChat = jsonObject.optBoolean("canChat");
                    popMenu.initMenuBar(jsonObject, shopId);
                    updateInputMode(canChat);
                } catch (JSONException e) {
                    LogCatLog.printStackTraceAndMore(e);
                }
            }

            // 延迟执行入参中的菜单动作
            menuActionTask = new MenuActionTask(intent);
            // The menu action runs one second later on the main thread; MenuActionTask reads its
            // own copy of the intent.
            uiHandler.postDelayed(menuActionTask, 1000L);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            finish();
        }
    }

    /**
     * Does nothing without a fragment. The bitmap is scaled, uploaded through the fragment with
     * publicId and shopId, and the upload is logged with the follow flag, which is false when the
     * fragment has no publicInfo.
     */
    void sendImageBitmap(Bitmap bitmap) {
        if(homeFragment != null) {
            Bitmap scaled = ChatImageHelper.scaleBitmap(bitmap);
            homeFragment.uploadLocalImage(scaled, accountParams.publicId, shopId);
            // Only a newly created scaled copy is recycled here; the caller still owns and
            // recycles the bitmap it passed in.
            if(scaled != null && scaled != bitmap) {
                scaled.recycle();
            }

            // The shop upload log is added only when a shop id came with the intent.
            if (StringUtils.isNotBlank(shopId)) {
                LogAgent2.logShopUpMsg(shopId, homeFragment.publicInfo != null ? homeFragment.publicInfo.followed : false);
            }
            LogAgent2.logUpMsg(accountParams.publicId, homeFragment.publicInfo != null ? homeFragment.publicInfo.followed : false);
        }
    }

    /**
     * The fragment must be added, because decoding uses its activity's content resolver. Otherwise
     * this matches sendImageBitmap.
     */
    void sendImageUri(Uri uri) {
        if(homeFragment != null && homeFragment.isAdded()) {
            Bitmap bitmap = ChatImageHelper.decodeSampledBitmap(homeFragment.getActivity().getContentResolver(), uri);
            homeFragment.uploadLocalImage(bitmap, accountParams.publicId, shopId);
            // The decoded bitmap is recycled as soon as uploadLocalImage returns.
            if (bitmap != null) {
                bitmap.recycle();
            }

            if (StringUtils.isNotBlank(shopId)) {
                LogAgent2.logShopUpMsg(shopId, homeFragment.publicInfo != null ? homeFragment.publicInfo.followed : false);
            }
            LogAgent2.logUpMsg(accountParams.publicId, homeFragment.publicInfo != null ? homeFragment.publicInfo.followed : false);
        }
    }

    /**
     * Rebuilds accountParams from the selected thirdAccount and the given bean. publicName and
     * pluginType are not reset, so they keep earlier values when the bean is null.
     */
    void applyAccountInfo(PubSvcAccountBean account) {
        // Clearing first keeps a previous alias's ids from leaking into the new selection when
        // thirdAccount or the bean is null.
        this.accountParams.headImageUrl = null;
        this.accountParams.publicId = null;
        this.accountParams.agreementId = null;
        this.accountParams.thirdAccountId = null;
        this.accountParams.canAgented = false;
        this.accountParams.instId = null;
        this.accountParams.realName = null;
        this.accountParams.showTitleBar = true;
        this.accountParams.showToolBar = false;
        this.accountParams.isLifeAccount = false;

        // Alias fields come from the currently selected thirdAccount, not from the bean.
        if (this.thirdAccount != null) {
            this.accountParams.agreementId = this.thirdAccount.mAgreementId;
            this.accountParams.thirdAccountId = this.thirdAccount.mThirdAccountId;
            this.accountParams.instId = this.thirdAccount.mInstId;
            this.accountParams.realName = this.thirdAccount.realName;
            this.accountParams.canAgented = this.thirdAccount.canAgented;
        }

        // mAccountLayoutInfo is read without a check; both callers pass a bean whose layout info
        // was already checked as non-null.
        if (account != null) {
            this.accountParams.publicId = account.mPublicId;
            this.accountParams.publicName = account.mAccountLayoutInfo.publicName;
            this.accountParams.headImageUrl = account.mAccountLayoutInfo.headImageUrl;
            this.accountParams.isLifeAccount = BizTypeUtil.isLifeBizType(account.publicBizType);

            // Example: params {"showTitleBar":"NO"} give showTitleBar false and showToolBar false;
            // without launch-style params the defaults true and false remain.
            if (account.h5LaunchStyleParams != null) {
                this.accountParams.showTitleBar = StringUtils.equals(account.h5LaunchStyleParams.get("showTitleBar"), "YES");
                this.accountParams.showToolBar = StringUtils.equals(account.h5LaunchStyleParams.get("showToolBar"), "YES");
            }
        }
    }

    // 更新底部菜单栏
    void updateMenu(final PubSvcAccountBean account, PubSvcThirdAccountBean thirdAccount) {
        // Builds the button list for the account and alias. A non-empty list on a non-life account
        // rebuilds the bar only when the list changed. Otherwise the switch button is hidden and
        // showChatInput is set to false. The input mode is then applied from canChat, except when
        // there are no buttons and chatting is off.
        if (account == null || account.mAccountLayoutInfo == null) {
            return;
        }

        ButtonObjectList buttonObjectList = UserIdUtil.buildButtonList(account, thirdAccount);

        // equals compares the lists element by element against the last applied list, which starts
        // as null, so the first non-empty list always counts as changed.
        if (buttonObjectList.buttonObjects != null && !buttonObjectList.buttonObjects.isEmpty() && !isLifeAccount) {

            // buttonObject改变以后，再更新UI
            // 判断当前集合实例和最近一次是否一致
            if (!buttonObjectList.buttonObjects.equals(this.buttonObjects)) {
                // 更新底部button的UI
                popMenu.initMenuBar(buttonObjectList.buttonObjects, account.mAccountLayoutInfo.canChat);
                final String menukey = buttonObjectList.menuKey;
                if(account != null && account.mAccountLayoutInfo != null) {
                    popMenu.setOnMenuClickListener(new PopMenuTemplate.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(ButtonObject obj, int itemPosInList) {
                            String actionType = obj.actionType;
                            String actionParam = obj.actionParam;
                            String menuName = obj.name;
                            LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", "本地onMenuItemClick itemPosInList:"+ itemPosInList +",actionType:" + actionType + ",actionParam:" + actionParam + ",menuKey:" + menukey);
                            // Marks qualifying actions for refresh before dispatch, so returning
                            // to this page re-requests the account.
                            checkNeedRefresh(actionType, actionParam);
                            // A click with a blank type or parameter is still consumed by
                            // returning true, but triggers no action.
                            if (StringUtils.isNotBlank(actionType) && StringUtils.isNotBlank(actionParam)) {
                                PPChatActivity.this.handleMenuAction(actionType, actionParam, menuName);
                            }

                            return true;
                        }
                    });
                }

                // Remembered only after the bar and listener are installed, so a later identical
                // list is skipped.
                this.buttonObjects = buttonObjectList.buttonObjects;
                LoggerFactory.getTraceLogger().info("jiushi", "buttonList def");
            } else {
                LoggerFactory.getTraceLogger().info("jiushi", "buttonList same");
            }
        } else {
            // With no buttons (or a life account) only the chat input can be shown.
            showChatInput = false;

            LogCatUtil.debug("PPChatActivity", "buttonObjectList is null, publicName is " +  account.mAccountLayoutInfo.publicName);

            popMenu.getInputBar().hideSwitchButton();// 将输入切换按钮隐藏
            // Without chat permission neither bar is set up; the method returns before
            // updateInputMode.
            if (!account.mAccountLayoutInfo.canChat) {
                LogCatUtil.debug("PPChatActivity", "buttonObjectList is null and canChat is false, show no bars");
                return;
            }
        }
        // Runs for a rebuilt bar, an unchanged bar and the no-button case with chat allowed.
        updateInputMode(account.mAccountLayoutInfo.canChat);
    }

    // 更新标题栏（化名显示or三方添加显示）
    void updateTitle(final PubSvcAccountBean account, PubSvcThirdAccountBean thirdAccount,
                             int count) {
        // 多化名模式下，标题变换逻辑
        if (!isLifeAccount && account != null && (account.mAccountLayoutInfo != null) && account.mAccountLayoutInfo.canAddThirdAccount) {
            // Only non-life accounts that allow third-party accounts get a changing subtitle. A
            // chosen alias shows its remark name, or otherwise its display and real names joined
            // by a space; for example, an empty remark, display "A" and a null real name give "A
            // ". With no alias, tapping the title or subtitle applies for one.
            if (thirdAccount != null) {
                titleBar.getSecondTitleTextView()
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // 化名优先显示逻辑
                String showText = "";
                if (TextUtils.isEmpty(thirdAccount.mRemarkName) && (account.mAccountLayoutInfo != null) && account.mAccountLayoutInfo.canAddThirdAccount) {
                    showText += thirdAccount.mDisplayName == null ? "" : thirdAccount.mDisplayName;
                    showText += " ";
                    showText += thirdAccount.mRealName == null ? "" : thirdAccount.mRealName;
                } else {
                    showText = thirdAccount.mRemarkName == null ? "" : thirdAccount.mRemarkName;
                }

                // Emoji codes in the alias text are rendered as images sized to the subtitle.
                titleBar.setSecondTitleTextView(buildEmojiTitle(showText));
                // 化名副标题点击事件（化名选择列表）
                if (count > 1){
                    // With more than one alias, tapping the title opens a chooser; with one alias,
                    // the click handlers are removed.
                    titleBar.setTitleTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is taken from the account captured when the title was
                            // drawn.
                            final List<PubSvcThirdAccountBean> thirdAccounts = account.mThirdPartyAccount;
                            ArrayList<PopMenuItem> items = buildThirdAccountMenuItems();
                            // buildThirdAccountMenuItems returns an empty list for fewer than two
                            // aliases, so the dialog only opens for two or more.
                            if (thirdAccounts == null || items.isEmpty()) {
                                return;
                            }
                            // Both lists walk mThirdPartyAccount in order, so the dialog index
                            // `which` selects the matching bean.
                            CharSequence[] names = new CharSequence[items.size()];
                            for (int i = 0; i < items.size(); i++) {
                                names[i] = items.get(i).getName();
                            }
                            new AlertDialog.Builder(PPChatActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The choice is applied to accountParams, pushed to the
                                    // fragment, and the title and menu are redrawn for the new
                                    // alias.
                                    PPChatActivity.this.thirdAccount = thirdAccounts.get(which);
                                    applyAccountInfo(account);
                                    if (homeFragment != null) {
                                        homeFragment.setPublicInfo(accountParams);
                                    }
                                    updateTitle(account, PPChatActivity.this.thirdAccount, thirdAccounts.size());
                                    updateMenu(account, PPChatActivity.this.thirdAccount);
                                }
                            }).show();
                        }
                    });
                }
                else{
                    // A single alias leaves nothing to choose, so both click paths are cleared.
                    titleBar.clearTitleTextClickListener();
                    titleBar.getSecondTitleTextView().setOnClickListener(null);
                }
            } else { // 化名界面直接点击处理
                // The title-text listener is removed first; the plain title view then gets the
                // apply handler.
                titleBar.clearTitleTextClickListener();

                // Shows a progress dialog, logs the click and starts the background alias
                // application; showApplyThirdAccountResult later dismisses the dialog.
                titleBar.getTitleTextView().setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PPChatActivity.this.showProgressDialog(PPChatActivity.this.getString(ResourceIds.StringRes2.loading_dot));
                        BehaviourLogger.logAddClick(account.mAccountLayoutInfo.publicId);
                        PPChatActivity.this.applyThirdAccount(account);
                    }
                });
                // Subtitle is a resource prefix, then the account's text or "", then two spaces,
                // with a right arrow drawable after it.
                titleBar.setSecondTitleTextView(getString(ResourceIds.StringRes2.PPChatActivity_1547)
                        + (account.mAccountLayoutInfo.disThirdAccountText == null ? "" : account.mAccountLayoutInfo.disThirdAccountText)
                        + "  ");
                titleBar.getSecondTitleTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable(ResourceIds.Drawable2.arrow_right), null);
                // Gives the subtitle the same behaviour as the title tap.
                titleBar.getSecondTitleTextView().setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PPChatActivity.this.showProgressDialog(PPChatActivity.this.getString(ResourceIds.StringRes2.loading_dot));
                        BehaviourLogger.logAddClick(account.mAccountLayoutInfo.publicId);
                        PPChatActivity.this.applyThirdAccount(account);
                    }
                });
            }
        }
    }

    // 三方账户选择列表
    ArrayList<PopMenuItem> buildThirdAccountMenuItems() {
        // Builds one chooser entry per alias of the current account, with the remark name
        // preferred over "display real". Each entry carries its thirdAccountId as an extern
        // parameter.
        ArrayList<PopMenuItem> items = new ArrayList<>();
        // A single alias yields an empty list, which the caller treats as nothing to choose.
        if (account.mThirdPartyAccount != null && account.mThirdPartyAccount.size() > 1) {
            for (int i = 0; i < account.mThirdPartyAccount.size(); i++) {
                PubSvcThirdAccountBean bean = account.mThirdPartyAccount.get(i);
                String showText;
                if (!TextUtils.isEmpty(bean.mRemarkName)) {
                    showText = bean.mRemarkName == null ? "" : bean.mRemarkName;
                } else {
                    showText = (bean.mDisplayName == null ? "" : bean.mDisplayName) + " "
                            + (bean.mRealName == null ? "" : bean.mRealName);
                }
                PopMenuItem item = new PopMenuItem(buildEmojiTitle(showText), null);
                HashMap<String, Object> param = new HashMap<>();
                param.put("thirdAccountId", bean.getmThirdAccountId());
                item.setExternParam(param);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Opens url in the in-app browser for this account, or for userId when publicId is empty. When
     * the passed head image or the known public name is missing, the cached row decides: with both
     * a name and an image it opens now, otherwise the url is stored for showAccountInfo.
     */
    private void handleWebUrl(final String userId, String headImageUrl, final String url) {
        // A non-empty publicId wins over the shared id passed in.
        final String userIdTemp = (!TextUtils.isEmpty(accountParams.publicId))?accountParams.publicId:userId;

        // With neither id available the url is dropped.
        if (userIdTemp != null) {
            // headImageUrl only decides whether the cache is consulted; it is not passed to the
            // browser.
            if (StringUtils.isEmpty(headImageUrl) || StringUtils.isEmpty(accountParams.publicName)) {
                taskScheduler.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        // The DB read runs on the scheduler executor, not on the main thread.
                        PubSvcAccountBean pubSvcAccount = DaoHelper.getPpchatDaoInstance().queryPubSvcAccount(userIdTemp, ChatUtils.getCurrentUserId());
                        if (pubSvcAccount != null && (pubSvcAccount.mAccountLayoutInfo != null)
                                && StringUtils.isNotBlank(pubSvcAccount.mAccountLayoutInfo.headImageUrl)
                                && StringUtils.isNotBlank(pubSvcAccount.mAccountLayoutInfo.publicName)) {
                            // The cached public name is used as the browser title.
                            ActionType.showBuildInBrowserActivity(url, null, userIdTemp,
                                    pubSvcAccount.mAccountLayoutInfo.publicName, false, true, null);
                        } else {
                            // Picked up by the next showAccountInfo.
                            pendingBrowserUrl = url;
                        }
                    }
                });
            } else {
                // Name and image are both known, so the browser opens right away.
                ActionType.showBuildInBrowserActivity(url, null, userIdTemp,
                        accountParams.publicName, false, true, null);
            }
        }
    }

    /**
     * Applies a follow change reported by chat events: it updates the field, the account's
     * isFlowed ("1" or "0") and accountParams, persists it through followService, and then redraws
     * the follow panel on the UI thread.
     */
    private void updateFollowState(final String userId, boolean follow) {
        this.followed = follow;
        // account must be non-null here; the panel check below reads the same field.
        this.account.isFlowed = follow ? "1" : "0";
        accountParams.followed = follow;
        followService.updateFollowStatus(userId, accountParams.publicId,followed);

        // The panel shows only when isFlowed is "0".
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.equals(account.isFlowed, "0")) {
                    PPChatActivity.this.updateFollowPanel(false);
                } else {
                    updateFollowPanel(true);
                }
            }
        });
    }

    /**
     * enabled comes from the account's canChat and installs the input callback. Life accounts
     * without chat force showChatInput to false. The menu or input is then switched, and the input
     * board is opened when showChatInput is false and the intent's canChat is true.
     */
    private void updateInputMode(boolean enabled) {
        if (enabled) {
            popMenu.setChatInputerCallback(this.inputerCallback);
        } else {
            // Only life accounts change showChatInput here; other accounts keep the value from the
            // intent or updateMenu.
            if(isLifeAccount) {
                showChatInput = !isLifeAccount;
            }
        }

        popMenu.switchMenuInput(showChatInput);
        // This reads the canChat field from menuData, not the enabled parameter.
        if (showChatInput == false && canChat) {
            popMenu.getInputBar().openInputBoard();
        }
    }

    /**
     * Fetches the account layout on a background executor. Results arrive in accountCallback
     * tagged REQUEST_PUBLIC_ACCOUNT_INFO with this action ("create" or "refresh").
     */
    private void requestAccountInfo(final String action) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String requestSourceId;
                // Only the first request sends the entry sourceId together with a fresh copy of
                // the extras.
                if (extrasPending) {
                    requestSourceId = sourceId;
                    extraParams = new HashMap<String, String>();
                    Intent intent = getIntent();
                    if (intent != null) {
                        Bundle extras;
                        try {
                            extras = intent.getExtras();
                        } catch (Exception e) {
                            LogCatUtil.error("publicPlatform", e);
                            extras = null;
                        }
                        if (extras != null) {
                            // Each value is stringified with "" + value, so a null extra becomes
                            // the text "null" and a number such as 5 becomes "5".
                            for (String key : extras.keySet()) {
                                extraParams.put(key, "" + extras.get(key));
                            }
                        }
                    }
                    // Cleared after copying, so later requests reuse the map and send no source
                    // id.
                    extrasPending = false;
                } else {
                    requestSourceId = null;
                }
                // The previous code is reset first, so a missing location gives "" rather than an
                // old value.
                cityCode = "";
                LBSLocation lastKnownLocation = LBSLocationManagerProxy.getInstance()
                        .getLastKnownLocation(AlipayApplication.getInstance().getApplicationContext());
                // The city code comes from the last known location only; no new location fix is
                // requested.
                if (lastKnownLocation != null) {
                    cityCode = lastKnownLocation.getAdCode();
                    LogCatLog.i("PPChatActivity", "obtain city code from LbsService:" + cityCode);
                }
                // The activity itself is passed along with the ids, extras, source, city code and
                // action.
                accountRequester.fetchAccountLayout(accountParams.publicId, ChatUtils.getCurrentUserId(), extraParams,
                        requestSourceId, EventType.REQUEST_PUBLIC_ACCOUNT_INFO, action, cityCode, PPChatActivity.this);
            }
        });
    }

    /**
     * Receives click-event responses from messageRequester. Any non-null result dismisses the
     * progress dialog and loading state; only a non-200 ListMessageResult for REQUEST_CLICK_EVENT
     * shows its message.
     */
    private final ResultListener messageCallback = new ResultListener() {
        @Override
        public void onCodeResult(int resultCode, Object result) {
            // Results arriving after finish are ignored.
            if (!PPChatActivity.this.isFinishing()) {
                if (result != null) { // 非空结果响应到此处
                    PPChatActivity.this.dismissProgressDialog();

                    // Event types other than REQUEST_CLICK_EVENT are dismissed without further
                    // handling.
                    EventType eventType = EventType.fromCode(resultCode);
                    switch (eventType) {
                        case REQUEST_CLICK_EVENT:
                            if (result instanceof ListMessageResult) {
                                ListMessageResult listMessageResult = (ListMessageResult)result;

                                // resultMsg goes to showError, which uses a fallback text when the
                                // message is blank.
                                if (listMessageResult.resultCode != 200) {
                                    // 错误提示
                                    showError(listMessageResult.resultMsg);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } 
            }
        }

        @Override
        public void onRpcError(ErrorResult errorResult, RpcException rpcException) {
            // A missing error result still shows the generic error.
            showError(errorResult == null ? null : errorResult.errorMessage);
        }

        @Override
        public void onResult(Object result) {
            // An uncoded result is treated as a failure with no message.
            showError(null);
        }
    };

    /**
     * Receives account layout results. A valid 200 response is saved and becomes account, and may
     * redirect life accounts. bizCode 0 also drives the first-load log, the location upload,
     * showAccountInfo and the discount tip. Anything else ends in handleAccountResultError.
     */
    private final ResultListener accountCallback = new ResultListener(){

        @Override
        public void onCodeResult(int code, Object result) {
            // Late results after finish, and null results, are dropped.
            if (!PPChatActivity.this.isFinishing()) {
                if (result != null) {
                    EventType eventType = EventType.fromCode(code);
                    // DB-sourced events leave the progress dialog running for the network result.
                    if (eventType != EventType.REQUEST_PUBLIC_ACCOUNT_INFO_DB) {
                        PPChatActivity.this.dismissProgressDialog();
                    }

                    switch (eventType) {
                        case REQUEST_PUBLIC_ACCOUNT_INFO: {
                            // A wrong result type counts as a generic failure.
                            if (!(result instanceof UserAccountLayoutResult)) {
                                LoggerFactory.getTraceLogger().debug("AccountInfoRequeter", "getUserAccountLayout result is empty");
                                PPChatActivity.this.showError(null);
                                break;
                            }

                            UserAccountLayoutResult accountResult = (UserAccountLayoutResult) result;
                            PubSvcAccountBean account = null;
                            // Saving only happens while followService is set, which onDestroy
                            // clears; after that account stays null and the result goes to error
                            // handling.
                            if (PPChatActivity.this.followService != null) {
                                account = DaoHelper.getPpchatDaoInstance().savtAccountInfo(accountResult);
                            }
                            // Both a saved row and resultCode 200 are needed. For example,
                            // resultCode 200 with a failed save skips this block and
                            // handleAccountResultError shows resultMsg.
                            if (account != null && accountResult.resultCode == 200) {
                                PPChatActivity.this.account = account; // 请求成功，更新对应公众号信息
                                // A life biz type reported by the server overrides the intent's
                                // view of the account.
                                if (BizTypeUtil.isLifeBizType(accountResult.publicBizType)) {
                                    PPChatActivity.this.isLifeAccount = true;
                                    LogCatUtil.debug("PPChatActivity", "REQUEST_PUBLIC_ACCOUNT_INFO, isLifeAccount = " + PPChatActivity.this.isLifeAccount);

                                    if (account != null && account.publicBizType != null
                                            && account.mPublicId != null) {

                                        final String publicBizType = account.publicBizType;
                                        final String publicId = account.mPublicId;
                                        final String userId = ChatUtils.getCurrentUserId();
                                        BackgroundExecutor.execute(new Runnable() {

                                            @Override
                                            public void run() {
                                                LogAgent2.logH5BIZType(userId, publicId, publicBizType);
                                            }
                                       });
                                    }

                                    try {
                                    	// Unless the intent is marked isZiXunFanKui, the life home
                                    	// opens and this page finishes, while the rest of this
                                    	// method still runs.
                                    	if(!PPChatActivity.this.getIntent().getBooleanExtra("isZiXunFanKui", false)) {
	                                        PPChatActivity.this.openLifeHome();
                                            PPChatActivity.this.finish();
                                    	}
                                    } catch (Exception e) {
                                        LogCatUtil.error("publicPlatform", e);
                                    }
                                }

                                // bizCode 0 means the account is usable: it is shown and the other
                                // extras follow.
                                if (accountResult.bizCode == 0) {
                                    // Only the first usable response writes the openPage entry,
                                    // with the follow state known at that moment.
                                    if (PPChatActivity.this.initialLoad) {
                                        PPChatActivity.this.initialLoad = false;
                                        String publicId = accountParams.publicId;
                                        String publicSourceId = PPChatActivity.this.sourceId;
                                        boolean isFollowed = PPChatActivity.this.followed;
                                        BehaviourLogger.LogEntry style = new BehaviourLogger.LogEntry("UC-SERVICE-45", "openPage", "public", "", "", isFollowed ? "Y" : "N", "");
                                        style.currentViewId = "publicContactView";
                                        style.seedId = isFollowed ? "Y" : "N";
                                        style.channelType = "u";
                                        style.channelCode = "c";
                                        style.extParam1 = publicId;
                                        style.extParam2 = publicSourceId;
                                        BehaviourLogger.writeLogEntry(style);
                                    }
                                    // Runs the upload once now; the task reschedules itself every
                                    // five minutes while its conditions hold.
                                    PPChatActivity.this.gisUploadTask.run();
                                    PPChatActivity.this.showAccountInfo(account);
                                    PPChatActivity.this.showStoreTipInfo(accountResult.discountData);
                                }

                                // A layout model that asks for geolocation permission and has a
                                // publicId triggers the permission dialog, even when bizCode is
                                // not 0.
                                if (accountResult != null && accountResult.layoutModel != null) {
                                    Boolean geolocationPermission = accountResult.layoutModel.geolocationPermission;
                                    if (geolocationPermission != null && geolocationPermission.booleanValue()) {
                                        if (PPChatActivity.this != null && !TextUtils.isEmpty(accountResult.layoutModel.publicId)) {
                                            PPChatActivity.this.getString(ResourceIds.StringRes2.channel);
                                            LocationPermissionHelper.showLocationPermissionDialog(PPChatActivity.this, accountResult.layoutModel.publicId, accountResult.layoutModel.publicName);
                                        }
                                    }
                                }

                                // A usable response stops here; any other bizCode falls through to
                                // the error handler below.
                                if (accountResult.bizCode == 0) {
                                    break;
                                }
                            }

                            // Also reached with a saved account when bizCode is non-zero, for
                            // example 401, which shows bizResult and finishes on confirm.
                            PPChatActivity.this.handleAccountResultError(accountResult);
                            break;
                        }
                        default:
                            break;
                    }

                    // Runs for the first non-null result of any event type, success or failure.
                    if (!accountLoadedOnce) {
                        reportAccountLoaded();
                        accountLoadedOnce = true;
                    }
                }
            }
        }

        @Override
        public void onRpcError(ErrorResult errorObj, RpcException exception) {
            // Code 1002 uses the exception's message, or a fallback string when it is blank.
            // Without an account it fills the full-page tip with a retry action; with one it shows
            // a toast.
            if(exception.getCode() == 1002) {
                String errMsg = exception.getMsg();
				if(StringUtils.isBlank(errMsg)) {
					errMsg = getString(ResourceIds.StringRes2.PPChatActivity_1717);
				}
                // No data on screen yet, so the whole page shows the tip.
                if (PPChatActivity.this.account == null) {
                    PPChatActivity.this.flowTipView.setTips(errMsg);
                    // The tip type here is 19, while showError uses 16.
                    PPChatActivity.this.flowTipView.resetFlowTipType(19);
                    PPChatActivity.this.flowTipView.setAction(PPChatActivity.this.getString(ResourceIds.StringRes2.flow_over_flow), PPChatActivity.this.retryClickListener);
                    PPChatActivity.this.flowTipView.setVisibility(View.VISIBLE);
                } else {
                    PPChatActivity.this.toast(errMsg, 0);
                }
            } else {
                // Other RPC codes go through showError with the server's error message, if any.
                PPChatActivity.this.showError(errorObj == null ? null : errorObj.errorMessage);
            }
        }

        @Override
        public void onResult(Object paramObject) {
            // A layout result without a code still goes through the bizCode and resultCode checks.
            if ((paramObject instanceof UserAccountLayoutResult)) {
                PPChatActivity.this.handleAccountResultError((UserAccountLayoutResult) paramObject);
            } else {
                PPChatActivity.this.showError(null);
            }
        }

    };

    /**
     * Maps a failed or unusable layout response to UI. null shows the generic error; resultCode
     * 505 exits only when no account is on screen; another non-200 resultCode shows resultMsg.
     * With 200, bizCode 400, 401 and 202 show a notice and finish on confirm, 474 shows a toast,
     * and any other code shows resultMsg.
     */
    private void handleAccountResultError(UserAccountLayoutResult userAccountLayoutResult) {
        if (userAccountLayoutResult == null)
            this.showError(null);
        else {
            if (userAccountLayoutResult.resultCode != 200) {
                // With an account already shown, 505 is ignored and the current data stays.
                if (userAccountLayoutResult.resultCode == 505) {
                    if (this.account == null)
                        this.showNoticeAndExit(this.getString(ResourceIds.StringRes2.PPChatActivity_1685));
                } else {
                    this.showError(userAccountLayoutResult.resultMsg);
                }
            } else if (userAccountLayoutResult.bizCode == 400) {
                // The notice only appears while the page is still active; confirming it finishes
                // the page.
                if (!this.isFinishing()) {
                    UserIdUtil.showNotice(this, this.getString(ResourceIds.StringRes2.service_not_in_use), new APNoticePopDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            PPChatActivity.this.finish();
                        }
                    });
                }
            } else if (userAccountLayoutResult.bizCode == 401) {
                // 401 and 202 both show the server text in bizResult and close the page on
                // confirm.
                this.showNoticeAndExit(userAccountLayoutResult.bizResult);
            } else if (userAccountLayoutResult.bizCode == 202) {
				this.showNoticeAndExit(userAccountLayoutResult.bizResult);
			} else if (userAccountLayoutResult.bizCode == 474) {
				// A blank bizResult falls back to the generic resource text.
				toast(StringUtils.isBlank(userAccountLayoutResult.bizResult) ? this.getString(ResourceIds.StringRes2.PPChatActivity_1717) : userAccountLayoutResult.bizResult, 0);
			} else {
                // Also reached with bizCode 0 when the account could not be saved.
                this.showError(userAccountLayoutResult.resultMsg);
            }
        }
    }

    // 展示优惠信息
    private void showStoreTipInfo(final DiscountData discountData) {
        // Shows the discount marquee only for non-life accounts with a loaded account and a
        // redirect url. Messages are shown in order, with the first one highlighted; an empty
        // message list shows a single resource text with the pay icon.
        if (discountData != null && discountData.redirectUrl != null && this.account != null && !isLifeAccount) {
            // A non-empty message list uses the discount icon.
            if (discountData.discountMessage != null && discountData.discountMessage.size() != 0) {
                this.storeTipView.setVisibility(View.VISIBLE);
                String tipText = discountData.discountMessage.get(0);
                // Example: with the marker at index 3 this is 5, so characters 0 to 4 get the red
                // span.
                int keyWordsLocation = tipText.indexOf(this.getString(ResourceIds.StringRes2.ppchat_zhe_qi)) + 2;
                List<CharSequence> tipMessages = new ArrayList<CharSequence>();
                for (int i = 0; i < discountData.discountMessage.size(); i++) {
                    if (i == 0) {
                        SpannableString spanStr;
                        // Highlighting needs the marker in the text and a digit just before the
                        // second marker; otherwise the first message stays plain.
                        if (tipText.contains(this.getString(ResourceIds.StringRes2.ppchat_zhe_qi))
                                && Character.isDigit(tipText.charAt(tipText.indexOf(this.getString(ResourceIds.StringRes2.ppchat_zhe)) - 1))) {
                            spanStr = new SpannableString(tipText);
                            spanStr.setSpan(new ForegroundColorSpan(this.getResources().getColor(ResourceIds.Color2.store_tip_discount_red)), 0, keyWordsLocation, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            spanStr = new SpannableString(tipText);
                        }
                        // The first message is placed at position 0 and the rest follow in list
                        // order.
                        tipMessages.add(0, spanStr);
                    } else {
                        tipMessages.add(i, discountData.discountMessage.get(i));
                    }
                }
                this.storeTipView.setLeftImage(getResources().getDrawable(ResourceIds.Drawable2.store_hui_icon));
                this.storeTipView.showNotices(tipMessages);
            } else {
                // 支付宝优惠
                this.storeTipView.setVisibility(View.VISIBLE);
                // The fallback shows one resource string with the pay icon.
                this.storeTipView.setLeftImage(getResources().getDrawable(ResourceIds.Drawable2.store_pay_icon));
                String alipayDiscount = this.getString(ResourceIds.StringRes2.chat_store_tip_alipay);
                List<CharSequence> tempData = new ArrayList<CharSequence>();
                tempData.add(alipayDiscount);
                this.storeTipView.showNotices(tempData);
            }
            if (this.account == null) {
                LogCatUtil.warn("PP_PPChatActivity", "showStoreTipInfo: pubAccount is null");
            } else {
                // Logs the tip as an opened page, then makes the marquee open redirectUrl in the
                // in-app browser.
                String publicId = this.account.mPublicId;
                Behavor behavor = new Behavor();
                behavor.setUserCaseID("UC-PUBLICPLATFORM-160104-01");
                behavor.setAppID("20000042");
                behavor.setSeedID("show_store_tip");
                behavor.setParam1(publicId);
                behavor.setViewID("pp_chat");
                LoggerFactory.getBehavorLogger().openPage(behavor);
                LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", discountData.redirectUrl);
                // The click uses the accountParams values current at click time.
                storeTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionType.showBuildInBrowserActivity(discountData.redirectUrl, null, accountParams.publicId,
                                accountParams.publicName, false, true, null);
                    }
                });
            }
        }
    }

    // 展示公众号信息
    void showAccountInfo(PubSvcAccountBean bean) {
        // Applies a bean from the cache or the network, and does nothing when the bean or its
        // layout info is null. It sets the settings button, title and any pending url, syncs the
        // follow state and panel, hides the error view, picks thirdAccount, refreshes
        // accountParams, creates or updates the fragment, and redraws the title and menu.
        if (bean != null && bean.mAccountLayoutInfo != null) {
            // The settings button is hidden for life biz types and shown otherwise.
            if (BizTypeUtil.isLifeBizType(bean.publicBizType)) {
                titleBar.setGenericButtonVisiable(false);
            } else {
                titleBar.setGenericButtonVisiable(true);
            }
            // The title changes only when the bean has a non-blank name that differs from the
            // current one.
            if (StringUtils.isNotBlank(bean.mAccountLayoutInfo.publicName)
                    && !StringUtils.equals(bean.mAccountLayoutInfo.publicName, accountParams.publicName)) {
                accountParams.publicName = bean.mAccountLayoutInfo.publicName;
                titleBar.setTitleText(accountParams.publicName);
            }
            // A url queued by handleWebUrl opens now that a name is known, and it is cleared so it
            // opens only once.
            if (StringUtils.isNotBlank(pendingBrowserUrl)) {
                ActionType.showBuildInBrowserActivity(pendingBrowserUrl, null, accountParams.publicId,
                        bean.mAccountLayoutInfo.publicName, false, true, null);
                pendingBrowserUrl = null;
            }
            // Any value other than "0", including null, counts as followed.
            boolean isFollowed = !StringUtils.equals(bean.isFlowed, "0");
            if (isFollowed != followed && bean != null) {
                PublicAccountService.forPublicId(bean.mPublicId).updateFollowStatus(ChatUtils.getCurrentUserId(), bean.mPublicId, isFollowed);
            }
            // The follow panel shows only for "0", and the followed field is set to match.
            if (!TextUtils.equals(bean.isFlowed, "0")) {
                updateFollowPanel(false);
                followed = true;
            } else {
                updateFollowPanel(true);
                followed = false;
            }
            // Loaded data replaces any full-page error.
            flowTipView.setVisibility(View.GONE);
            if (!isFinishing() && bean.mAccountLayoutInfo != null) {
                // Alias choice, in order: the intent's id, used once; then the alias with the
                // currently selected id; then the first in the list. With no aliases the selection
                // is null.
                List<PubSvcThirdAccountBean> thirdPartyAccounts = bean.mThirdPartyAccount;
                if (thirdPartyAccounts != null && !thirdPartyAccounts.isEmpty()) {
                    if (StringUtils.isNotBlank(thirdPartyAccountId)) {
                        for (int i = 0; i < thirdPartyAccounts.size(); i++) {
                            PubSvcThirdAccountBean thirdParty = thirdPartyAccounts.get(i);
                            if (TextUtils.equals(thirdParty.mThirdAccountId, thirdPartyAccountId)) {
                                thirdAccount = thirdParty;
                                break;
                            }
                        }
                        // Cleared even when no alias matched, so later refreshes keep the current
                        // choice instead.
                        thirdPartyAccountId = null;
                    } else if (thirdAccount != null) {
                        // Re-finds the current alias by id in the new list, because the bean
                        // objects are replaced on each load.
                        String currentThirdAccountId = thirdAccount.mThirdAccountId;
                        thirdAccount = null;
                        for (int i = 0; i < thirdPartyAccounts.size(); i++) {
                            PubSvcThirdAccountBean thirdParty = thirdPartyAccounts.get(i);
                            if (TextUtils.equals(thirdParty.mThirdAccountId, currentThirdAccountId)) {
                                thirdAccount = thirdParty;
                                break;
                            }
                        }
                    }
                    // Example: a list [x, y] with no id match selects x.
                    if (thirdAccount == null) {
                        thirdAccount = thirdPartyAccounts.get(0);
                    }
                } else {
                    thirdAccount = null;
                }
                // Must run after the alias choice, because it copies the thirdAccount fields.
                applyAccountInfo(bean);
                // The fragment is created only once the account field is set; the cache and
                // network paths set it before calling this.
                if (homeFragment == null) {
                    if (account != null) {
                        // The fragment is created once per intent with the chat type, the life
                        // flag, the params and the message handler.
                        homeFragment = new ChatListFragment();
                        accountParams.publicId = account.mPublicId;
                        accountParams.pluginType = account.mAccountLayoutInfo.pluginType;
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "20000042");
                        LogCatUtil.debug("PPChatActivity", "initFragment, isLifeAccount = " + isLifeAccount);
                        homeFragment.isLifeChat = isLifeAccount;
                        homeFragment.setArguments(bundle);
                        homeFragment.setPublicInfo(accountParams);
                        // The fragment's message handler is a ChatMessageCallback bound to this
                        // activity.
                        homeFragment.messageHandler = new ChatMessageCallback(this);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(ResourceIds.Id.pub_home_fragment, homeFragment);
                        // This can run from async results after onSaveInstanceState, so the
                        // state-loss commit is used and any failure is logged.
                        try {
                            transaction.commitAllowingStateLoss();
                        } catch (Throwable e) {
                            LogCatLog.e("commitAllowingStateLoss", e);
                        }
                    }
                } else {
                    // An existing fragment gets the refreshed params, with publicId restored from
                    // the bean if it was emptied.
                    if (TextUtils.isEmpty(accountParams.publicId) && bean != null) {
                        accountParams.publicId = bean.mPublicId;
                    }
                    homeFragment.setPublicInfo(accountParams);
                }
                // The alias count is 0 when the account has no aliases.
                updateTitle(bean, thirdAccount, thirdPartyAccounts != null ? thirdPartyAccounts.size() : 0);
                updateMenu(bean, thirdAccount);
            }
        }
    }

    // 图文消息直接打开时需要刷新
    void checkOpenDirectMessage(ChatMessage message) {
        // Flags a refresh when an image-text message with show type "open_direct" has at least one
        // article; other messages change nothing.
        if (StringUtils.equalsIgnoreCase("image-text", message.mType)) {
            BaseMsgEntry entry = MessageParser.parse(null, message.mData, message.mType);
            if (entry instanceof ImageMsgEntry) {
                ImageMsgEntry imageEntry = (ImageMsgEntry) entry;
                if (StringUtils.equalsIgnoreCase("open_direct", imageEntry.showType) && imageEntry.articles != null
                        && imageEntry.articles.size() > 0) {
                    // onResume then re-requests the account.
                    needRefresh = true;
                }
            }
        }
    }

    void checkNeedRefresh(String actionType, String actionParam) {
        // Only alipay, link and message actions on accounts that allow third-party accounts flag a
        // refresh, and only when both strings are non-empty.
        if (!StringUtils.isEmpty(actionType) && !StringUtils.isEmpty(actionParam)) {
            ActionType type = ActionType.valueOf(actionType);
            if (type != null) {
                switch (type) {
                    case alipay:
                    case link:
                    case message:
                        // A missing account or layout leaves the flag unchanged.
                        if (account != null && account.mAccountLayoutInfo != null
                                && account.mAccountLayoutInfo.canAddThirdAccount) {
                            needRefresh = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Applies for a new alias in the background, then hands the response to
     * showApplyThirdAccountResult.
     */
    private void applyThirdAccount(final PubSvcAccountBean bean) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // After onDestroy followService is null, so the result is null and an error is
                // shown.
                ApplyThirdAccountRes res = followService == null ? null
                        : followService.applyThirdAccount(ChatUtils.getCurrentUserId(), bean.mPublicId);
                showApplyThirdAccountResult(res);
            }
        });
    }

    void showApplyThirdAccountResult(final ApplyThirdAccountRes res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // A null response shows the error; any non-null response just reloads the account
                // with "refresh" to pick up the new alias, without reading its content.
                if (res == null) {
                    showError(null);
                } else {
                    showLoading(true, false);
                    requestAccountInfo("refresh");
                }
            }
        });
    }

    /**
     * Calls the follow service in the background and handles the result on the UI thread.
     */
    private void addFollow(final String publicId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // After destroy this yields null, which handleFollowResult ignores.
                final PublicResult result = followService == null ? null
                        : followService.addFollow(ChatUtils.getCurrentUserId(), publicId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleFollowResult(result);
                    }
                });
            }
        });
    }

    /**
     * A null result does nothing. 200 reloads the account, shows a toast, broadcasts the follow
     * and hides the panel. 400 reloads and shows an alert. 410 only shows an alert. Any other code
     * shows the fallback toast.
     */
    void handleFollowResult(PublicResult result) {
        if (result != null) {
            // The followed flag and panel are set immediately, without waiting for the reload.
            if (result.resultCode == 200) {
                dismissProgressDialog();
                showLoading(true, false);
                requestAccountInfo("refresh");
                toast(getString(ResourceIds.StringRes2.pub_add_success), 0);
                notifyFollowAdded();
                updateFollowPanel(false);
                followed = true;
            } else if (result.resultCode == 400) {
                // 400 also reloads, so the page reflects the server's current state.
                requestAccountInfo("refresh");
                alert("", result.resultMsg, getString(ResourceIds.StringRes2.pub_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
            } else if (result.resultCode == 410) {
                // 410 shows the server message without a reload.
                alert("", result.resultMsg, getString(ResourceIds.StringRes2.pub_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
            } else {
                // Unknown codes get the generic resource text.
                toast(getString(ResourceIds.StringRes2.PPChatActivity_1717), 0);
            }
        }
    }

    /**
     * The loaded report is sent off the main thread with the current id and source.
     */
    private void reportAccountLoaded() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogAgent2.logAccountLoaded(accountParams.publicId, sourceId);
            }
        });
    }

    /**
     * Opens settings for request code 152, at most once per second, and only with a loaded
     * account.
     */
    private void openSettings() {
        // Example: clicks at t and t+400 ms let only the first one through; the first click ever
        // passes because the stored time starts at 0.
        long elapsed = System.currentTimeMillis() - lastSettingClickTime;
        // A non-positive gap, as when the clock moved back, is accepted too.
        if (elapsed <= 0L || elapsed >= 1000L) {
            lastSettingClickTime = System.currentTimeMillis();
            Intent intent = new Intent(getApplicationContext(), SettingActivity_.class);
            // Without an account the click is swallowed, but the timestamp has already been
            // updated.
            if (account != null) {
                intent.putExtra("publicId", account.mPublicId);
                if (account.mAccountLayoutInfo != null) {
                    intent.putExtra("publicName", account.mAccountLayoutInfo.publicName);
                    intent.putExtra("proxy", account.mAccountLayoutInfo.proxy);
                }
                intent.putExtra("followType", "PUBLIC");
                // Both flags default to true when accountParams is null.
                intent.putExtra("showTitleBar", accountParams == null || accountParams.showTitleBar);
                intent.putExtra("showToolBar", accountParams == null || accountParams.showToolBar);
                intent.putExtra("app_id", "20000042");
                // The result comes back to onActivityResult with code 152.
                mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 152);
                BehaviourLogger.logSettingsClick(accountParams.publicId);
            }
        }
    }

    /**
     * Opens the account detail page through SchemeService with publicId and publicName in the
     * query, and does nothing when the service is missing. It is logged as a settings click.
     */
    private void openPublicDetail() {
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000047&publicId=" + accountParams.publicId
                + "&followType=PUBLIC&actionType=gotoPublicDetail&publicName=" + accountParams.publicName);
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.process(uri);
        }
        BehaviourLogger.logSettingsClick(accountParams.publicId);
    }

    /**
     * Without an account, shows the full-page network error (tip type 16) with a retry that
     * re-requests with "create"; with one, shows a toast of the message or the fallback text.
     */
    private void showError(String message) {
        if (this.account == null) {
            this.flowTipView.resetFlowTipType(16);
            this.flowTipView.setTips(this.getString(R.string.flow_network_error));
            this.flowTipView.setAction(this.getResources().getString(R.string.tryAgin), this.retryClickListener);
            this.flowTipView.setVisibility(View.VISIBLE);
        } else {
            this.toast(StringUtils.isBlank(message) ? this.getString(ResourceIds.StringRes2.PPChatActivity_1717) : message, 0);
        }
    }

    private void showNoticeAndExit(String message) {
        // The notice only appears while the page is active; confirming it finishes the page.
        if (!isFinishing()) {
            UserIdUtil.showNotice(this, message, new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    PPChatActivity.this.finish();
                }
            });
        }
    }

    /**
     * Local broadcast telling listeners this account was followed, with an empty msgTime and
     * objectId set to publicId. It is sent from parseIntentArgs for forceFollow and after a
     * successful follow.
     */
    final void notifyFollowAdded() {
        Intent intent = new Intent("com.alipay.mobile.android.main.publichome.add");
        intent.putExtra("msgTime", "");
        intent.putExtra("objectId", accountParams.publicId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Retry from the full-page error repeats the initial "create" request.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        public void onClick(View paramAnonymousView) {
            PPChatActivity.this.dismissProgressDialog();
            // Only the loading flag and its timer are set here; neither the progress bar nor the
            // mask is shown.
            PPChatActivity.this.showLoading(false, false);
            PPChatActivity.this.requestAccountInfo("create");
        }
    };

    /**
     * 底部聊天用到的功能-----------------------------------------------------------------------------
     */

    private ChatInputer.ChatInputerCallback inputerCallback = new ChatInputer.ChatInputerCallback() {
        // Sends text through the fragment's chat API to publicId with shopId and the current time,
        // then appends the stored copy and scrolls down. The input is cleared even when no
        // fragment exists.
        @Override
        public void onSendTextClick(String text) {
            // Without a fragment nothing is sent.
            if (homeFragment != null) {
                ChatFragment chatFragment = homeFragment;
                String publicId = accountParams.publicId;
                String currentShopId = shopId;
                ChatMessage message = new ChatMessage();
                message.mType = MessageType.ChatText.typeName;
                message.mData = text;
                message.toId = publicId;
                message.shopId = currentShopId;
                message.bTime = System.currentTimeMillis();
                // A negative local id means the send was not stored, so nothing is appended to the
                // list.
                int localId = chatFragment.chatAdapter.getChatApi().sendMessage(message);
                // The appended message is the one read back by local id, so it carries its stored
                // id and data.
                if (localId >= 0) {
                    ChatMessage sentMessage = chatFragment.chatAdapter.getChatApi().queryLocalMsgByLocalId(localId);
                    if (sentMessage != null) {
                        LoggerFactory.getTraceLogger().debug("PP_ChatFragment",
                                chatFragment.hashCode() + " sendTextMessage mId:" + sentMessage.mId + "   data:" + sentMessage.mData);
                        chatFragment.chatAdapter.addMessage(sentMessage);
                        chatFragment.scrollToBottom();
                    }
                }
                if(StringUtils.isNotBlank(currentShopId)){
                    LogAgent2.logShopUpMsg(currentShopId, chatFragment.publicInfo != null ? chatFragment.publicInfo.followed : false);
                }
                LogAgent2.logUpMsg(publicId, chatFragment.publicInfo != null ? chatFragment.publicInfo.followed : false);
            }
            // The input is cleared whether or not the message was sent.
            popMenu.clearInputText();
        }

        @Override
        public void onSwitchMenuClick() {
            // Switching back to the menu closes the expand pan first, then logs the click for this
            // account.
            popMenu.closeExpandPan();
            showChatInput = true;
            popMenu.switchMenuInput(showChatInput);

            String publicId = accountParams.publicId;
            BehaviourLogger.LogEntry style = new BehaviourLogger.LogEntry("UC-FFC-0916-02", "clicked", "20000042", "", "",
                    "changeMenuBtn", "");
            style.seedId = "changeMenuBtn";
            style.extParam1 = publicId;
            BehaviourLogger.writeLogEntry(style);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The new flag is cleared the first time an app with a visible flag is picked. Only app id
     * "20000219" opens the photo picker, limited to one photo with camera and preview; every other
     * app is ignored here.
     */
    @Override
    public void onChatStageAppSelected(App currentApp, ChatStageViewHolder viewHolder) {
        if(currentApp.isNeedShowNewFlag("SelectPanel") && viewHolder.newFlagView.getVisibility() == View.VISIBLE) {
            currentApp.setNeedShowNewFlag(false);
            viewHolder.newFlagView.setVisibility(View.GONE);
        }

        if (currentApp.getAppId().equals("20000219")) {
            photoSelecting = true;
            PhotoService mPhotoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
            Bundle config = new Bundle();
            config.putInt("minPhotoSize", 0);
            config.putBoolean("enableCamera", true);
            config.putBoolean("enablePreview",true);
            config.putBoolean("enableBucket",true);
            config.putBoolean("enableSelectOrigin",true);

            config.putString("previewButton", getString(ResourceIds.StringRes2.select_photo_preview));
            config.putString("finishText", getString(ResourceIds.StringRes2.select_photo_send));
            config.putBoolean("fullscreenPreview", false);
            // One photo at most, so the callback only uses the first path.
            config.putInt("maxSelect", 1);
            config.putString("maxSelectMsg", getString(ResourceIds.StringRes2.select_photo_maxselect));
            LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", getClass().getName() + " start selectPhoto");

            // The picker result arrives asynchronously; the selected file path is sent as a file
            // URI.
            mPhotoService.selectPhoto(mApp, config, new PhotoService.Callback() {
                @Override
                public void complete(ArrayList<String> photos) {
                    // A cancelled or empty pick returns early and leaves photoSelecting set;
                    // onStop resets it and the bottom state.
                    if (photos == null || photos.isEmpty()) {
                        return;
                    }

                    // The flag is cleared before sending, then the bottom panel is set to state 1.
                    PPChatActivity.this.photoSelecting = false;
                    sendImageUri(Uri.fromFile(new File(photos.get(0))));
                    popMenu.setBottomChangeState(1);
                }
            });
        }
    }

    /**
     * 页面状态相关-----------------------------------------------------------------------------
     */

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this activity for a new account: it rebuilds the params, re-parses the intent,
        // drops the alias and fragment reference so showAccountInfo creates a fresh fragment,
        // stops the location loop and reruns initView.
        super.onNewIntent(intent);
        // getIntent() is not replaced here, so the isZiXunFanKui checks and the extras copy keep
        // reading the launching intent.
        accountParams = new ChatActionCallback();
        parseIntentArgs(intent);
        thirdAccount = null;
        // The next showAccountInfo creates a new fragment and replaces the old one in the
        // container.
        homeFragment = null;
        // Stops the five-minute upload for the previous account; the next bizCode 0 response
        // restarts it.
        uiHandler.removeCallbacks(gisUploadTask);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the fragment under the key onCreate reads back after recreation.
        try {
            if (homeFragment != null) {
                this.getFragmentManager().putFragment(bundle, "PPChatFragment_InstanceState", homeFragment);
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Location reporting resumes here, as well as in onResume.
        if (this.locationReporter != null) {
            this.locationReporter.resume();
        }
        // The key is removed after super has restored state.
        savedInstanceState.remove("android:support:fragments");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the page while the picker is pending resets the flag and the bottom panel state.
        if (photoSelecting) {
            photoSelecting = false;
            popMenu.setBottomChangeState(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister the H5 plugin, stop the marquee, release menu references,
        // store the last alias, remove result listeners and pending tasks, clear followService,
        // unregister chat events, destroy the stage view, flush exposures and end page tracking.
        this.destroyed = true;
        ((H5Service) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName()))
        .getPluginManager().unregister(tradeLoggerPlugin);
        
        storeTipView.stopFlipping();
        if (popMenu != null) {
            popMenu.clearReference();
        }

        // The last selected alias id is stored for this account and the current user, when a user
        // id is known.
        if (thirdAccount != null && thirdAccount.mThirdAccountId != null) {
            String userId = ChatUtils.getCurrentUserId();
            if (!StringUtils.isEmpty(userId)) {
                DaoHelper.getPpchatDaoInstance().updateLastOperate(accountParams.publicId, userId, thirdAccount.mThirdAccountId);
            }
        }

        // Removing the listeners stops late responses from calling back into this activity through
        // these requesters.
        if(this.accountRequester != null) {
            this.accountRequester.removeListener(this.accountCallback);
        }
        if(this.messageRequester != null) {
            this.messageRequester.removeListener(this.messageCallback);
        }

        // Stops the five-minute upload loop.
        if (gisUploadTask != null) {
            this.uiHandler.removeCallbacks(this.gisUploadTask);
        }

        if (menuActionTask != null) {
            this.uiHandler.removeCallbacks(menuActionTask);
        }

        if (this.hideLoadingTask != null) {
            this.uiHandler.removeCallbacks(this.hideLoadingTask);
        }

        // Background follow and alias calls that finish later see null and skip the service call.
        followService = null;
        // Uses the same app id, user and handle as the registration in initView.
        if (chatSdkService != null) {
            chatSdkService.unRegisterChatApi("20000042", ChatUtils.getCurrentUserId(), chatApiRegistration);

        }

        // chatInputBar being set means popMenu built the stage view that needs releasing.
        if (this.chatInputBar != null) {
            this.popMenu.getChatStageView().onViewDestroy();
        }
        LifeLogUtil.flushCacheExposures(this);
        SpmTracker.onPageDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Consumes a refresh flagged by menu actions or direct-open messages, reloading with
        // "refresh" when the page comes back.
        if (needRefresh) {
            this.dismissProgressDialog();
            this.showLoading(true, false);
            this.requestAccountInfo("refresh");
            needRefresh = false;
        }

        if (this.locationReporter != null) {
            this.locationReporter.resume();
        }
        // Page resume tracking is skipped for isZiXunFanKui launches.
        if(getIntent() != null) {
        	if(!getIntent().getBooleanExtra("isZiXunFanKui", false)) {
        		SpmTracker.onPageResume(this, "a138.b1454");
        	}
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location reporting is paused and resumed together with the page.
        if (this.locationReporter != null) {
            this.locationReporter.pause();
        }
        // Logs the chat exit in the background, except for isZiXunFanKui launches.
        if (getIntent() != null) {
			if (!getIntent().getBooleanExtra("isZiXunFanKui", false)) {
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						LogAgent2.logChatStartOrExit(accountParams.publicId);
					}

				});
			}
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It closes an open pop menu first, then moves bottom
        // state 0 to state 1, and only then finishes. Other keys go to the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popMenu.isPopMenuShowing()) {
                popMenu.dismissPopMenu();
            } else if (popMenu.getCurrentState() == 0) {
                popMenu.setBottomChangeState(1);
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 152 comes from settings. There, RESULT_OK with data may mark the account followed
        // and reloads unless the alias set is unchanged, and result code 256 finishes the page.
        // For other request codes, RESULT_OK handles image capture (52101), image pick (52102) and
        // viewer confirmation (52103).
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 152) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String thirdPartyIds = null;
                boolean refreshData = false;
                boolean subscribersChanged = false;

                try {
                    // A malformed result leaves the defaults false, false and null.
                    subscribersChanged = data.getBooleanExtra("isFollowed", false);
                    refreshData = data.getBooleanExtra("refreshData", false);
                    thirdPartyIds = data.getStringExtra("thirdPartyIdsStr");
                } catch (Exception e) {
                    LogCatUtil.error("publicPlatform", e);
                }

                // Following from settings hides the panel without waiting for a reload.
                if (subscribersChanged) {

                    PPChatActivity.this.updateFollowPanel(false);
                    followed = true;

                }
                // Without an explicit refresh flag, the current alias ids are sorted and
                // concatenated, then compared with the returned string ignoring case. For example,
                // ids [b, a] give "ab", and a returned "AB" skips the reload.
                if (!refreshData) {
                    StringBuilder sb = new StringBuilder();
                    if (account != null && account.mThirdPartyAccount != null &&
                            account.mThirdPartyAccount.size() > 0) {
                        List<String> tempIdsList = new ArrayList<String>();
                        for (PubSvcThirdAccountBean thirdParty : account.mThirdPartyAccount) {
                            if (thirdParty != null) {
                                tempIdsList.add(thirdParty.getmThirdAccountId() == null ? "" : thirdParty.getmThirdAccountId());
                            }
                        }
                        // Sorting makes the comparison independent of list order; null ids count
                        // as "".
                        Collections.sort(tempIdsList);
                        for (String thirdId : tempIdsList) {
                            sb.append(thirdId);
                        }
                    }
                    if (StringUtils.equalsIgnoreCase(sb.toString(), thirdPartyIds)) {
                        return;
                    }
                }
                // Clears any pending refresh, since the reload below covers it.
                PPChatActivity.this.needRefresh = false;
                this.dismissProgressDialog();
                this.showLoading(true, false);
                this.requestAccountInfo("refresh");
            } else if (resultCode == 256) {
                // Settings asked this page to close.
                PPChatActivity.this.finish();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 52101:
                    // Reads the capture written to the fixed temp file in the "chat" external
                    // folder.
                    Uri cropUri = Uri.fromFile(new File(DeviceInfo.getInstance().getExternalStoragePath("chat") + "/", "__tmp_chat.jpg"));
                    String path = cropUri.getPath();
                    int rotate = ChatImageHelper.readExifRotation(path);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    // The first pass reads only the bounds; for a 90 or 270 degree rotation the
                    // width and height are swapped.
                    BitmapFactory.decodeFile(path, opts);
                    int inn_width = opts.outWidth;
                    int inn_height = opts.outHeight;
                    // abs of the remainder also covers negative angles: -90 % 180 is -90, giving
                    // 90.
                    if (Math.abs(rotate%180) == 90) {
                        inn_width = opts.outHeight;
                        inn_height = opts.outWidth;
                    }
                    // Integer ratios against 480 by 800. Example: 1920x3200 gives 4 and 4, so the
                    // sample size is 4; 1000x1000 gives 2 and 1, so it is 1.
                    int wS = (int) ((inn_width / 480) * 1.0f);
                    int hS = (int) ((inn_height / 800) * 1.0f);

                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = wS < hS?wS:hS;
                    // Images smaller than the target give 0, which is raised to 1 for a full-size
                    // decode.
                    if(opts.inSampleSize <= 0) {
                        opts.inSampleSize = 1;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                    // If the file cannot be decoded, the intent's "data" bitmap is sent, or when
                    // there are no extras, the data URI.
                    if (null == bitmap) {
                        if (null == data) {
                            return;
                        }
                        try {
                            Bundle buns = data.getExtras();
                            if (null != buns) {
                                // A thumbnail bitmap in the extras is sent and then recycled here.
                                Bitmap tmp = (Bitmap) buns.get("data");
                                if (tmp != null) {
                                    sendImageBitmap(tmp);
                                    if (!tmp.isRecycled()) {
                                        tmp.recycle();
                                    }
                                }
                            } else {
                                Uri tmpUri = data.getData();
                                sendImageUri(tmpUri);
                            }

                        } catch (Exception e) {
                            LogCatUtil.error("publicPlatform", e);
                        }
                        return ;
                    } else {
                        // The decoded bitmap is rotated by the EXIF angle; the unrotated one is
                        // recycled only when a new bitmap was returned.
                        if(rotate != 0) {
                            Matrix m = new Matrix();
                            m.postRotate(rotate);
                            Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                            if(bm != null && bm != bitmap) {
                                bitmap.recycle();
                                bitmap = bm;
                            }
                        }
                        // Recycled after sending; sendImageBitmap recycles only its own scaled
                        // copy.
                        sendImageBitmap(bitmap);
                        if(bitmap != null && !bitmap.isRecycled()){
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    break;
                // The picked image opens in the viewer in confirm mode, and its result returns as
                // 52103.
                case 52102:
                    Uri originalUri = data.getData();
                    Intent intent = new Intent();
                    intent.setClass(this, ChatImageViewerActivity.class);
                    intent.putExtra("actionType", "confirmSelect");
                    intent.putExtra("localUri", originalUri);
                    AlipayApplication.getInstance().getMicroApplicationContext().startActivityForResult(this.mApp, intent, 52103);
                    break;
                case 52103:
                    // The URI confirmed in the viewer is decoded and sent.
                    Uri uri = data.getData();
                    sendImageUri(uri);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 以下是功能工具类函数----------------------------------------------
     */

    // 定时上传地理位置
    private Runnable gisUploadTask = new Runnable() {

        @Override
        public void run() {
            // Uploads the location only when the app, publicId, account layout with uploadGis, the
            // reporter and location permission are all present, and then reposts itself after
            // 5*60*1000 = 300000 ms. Once any condition fails the loop stops until the next
            // bizCode 0 response runs it again.
            if (mApp != null && !TextUtils.isEmpty(PPChatActivity.this.accountParams.publicId) && PPChatActivity.this.account != null
                    && PPChatActivity.this.account.mAccountLayoutInfo != null
                    && PPChatActivity.this.locationReporter != null
                    && PPChatActivity.this.account.mAccountLayoutInfo.uploadGis
                    && LBSCommonUtil.hasLocationPermission()) {

                // The upload is for the current user and this account.
                GisUploader localFraction = PPChatActivity.this.locationReporter;
                ActivityApplication localFramework = PPChatActivity.this.mApp;
                localFraction.upload(ChatUtils.getCurrentUserId(), PPChatActivity.this.accountParams.publicId);
                // Self-reposting keeps a single chain going; onNewIntent and onDestroy remove it.
                PPChatActivity.this.uiHandler.postDelayed(this, 5*60*1000L);
            }
        }
    };

    /**
     * Ends the loading state of its activity when run.
     */
    static final class HideLoadingTask implements Runnable {
        PPChatActivity activity;

        @Override
        public void run() {
            this.activity.stopLoading();
        }
    }

    /**
     * Runs the menu action requested by the intent: only when "menuAction" is "true", with type,
     * param and name URL-decoded. A missing extra makes decode throw, which is caught and logged.
     */
    final class MenuActionTask implements Runnable {
        Intent intent;  //上一页面的意图
        public MenuActionTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            try {
                // The comparison ignores case, so "TRUE" also triggers the action.
                if("true".equalsIgnoreCase(this.intent.getStringExtra("menuAction"))) {
                    // The decoded values go through the same path as a menu click, including the
                    // loading mask for message actions.
                    String actionType = URLDecoder.decode(this.intent.getStringExtra("actionType"));
                    String actionParam = URLDecoder.decode(this.intent.getStringExtra("actionParam"));
                    String name = URLDecoder.decode(this.intent.getStringExtra("name"));
                    PPChatActivity.this.handleMenuAction(actionType, actionParam, name);
                }
            } catch(Exception e) {
                LogCatUtil.error("publicPlatform", e);
            }
        }
    }

	@Override
	public void dismissProgressDialog() {
		// Dismissing the dialog also ends the title progress bar and the mask.
		stopLoading();
		super.dismissProgressDialog();
	}

    /**
     * Starts the title progress and/or mask and posts hideLoadingTask after 5000 ms. While loading
     * is true, further calls change nothing; for example, a second showLoading(true, true) is
     * ignored until stopLoading runs.
     */
    public final void showLoading(boolean showProgress, boolean hasMask) {
        // The guard stops overlapping loads from restarting the timer.
        if(!this.loading) {
            this.loading = true;
            if(showProgress) {
                this.titleBar.startProgressBar();
            }

            // The mask only shows when requested and the view exists.
            if(this.progressBar != null && hasMask) {
                this.progressBar.setVisibility(View.VISIBLE);
            }

            if(this.hideLoadingTask != null) {
                this.uiHandler.removeCallbacks(this.hideLoadingTask);
            }

            // The earlier post is removed just above, so only one pending hide remains.
            this.uiHandler.postDelayed(this.hideLoadingTask, 5000L);
        }
    }

    /**
     * Clears the flag, so the next showLoading can start again.
     */
    final void stopLoading() {
        this.loading = false;
        this.titleBar.stopProgressBar();
        if(this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddorUpdate(String arg0, FollowAccountShowModel arg1) {
        // Acts only on events for this account while the page is active, and only when the follow
        // state actually changed; arg0 is passed on as the user id.
        if(arg1 != null && (this.accountParams != null)
                && StringUtils.equals(arg1.followObjectId, this.accountParams.publicId)
                && !this.isFinishing()) {
            boolean follow = arg1.isFollow();
            // Unchanged state is skipped, which avoids a redundant persist and redraw.
            if(follow != this.followed) {
                this.updateFollowState(arg0, follow);
            }
        }

    }

    @Override
    public void onClearMsg(String arg0, String arg1) {
    }

    @Override
    public void onDeleteShowItem(String arg0, String arg1) {
    }

    @Override
    public void onReceiveMessage(ChatMessage arg0) {
    }

    @Override
    public void onUpdateSendStatus(int arg0, String arg1) {
    }

    @Override
    public void onDelete(String userId, String pubId) {
        // An unfollow event for this account while followed marks it unfollowed and shows the
        // follow panel.
        if (userId != null && pubId != null && StringUtils.equals(pubId, this.accountParams.publicId) &&
                !this.isFinishing() && this.followed) {
            this.updateFollowState(userId, false);
        }
    }

    @Override
    public void onFeedsReaded(String arg0) {
    }

    @Override
    public void onReload(String arg0, List<FollowAccountShowModel> followAccounts) {
    }

    private SpannableStringBuilder buildEmojiTitle(String title) {
        // Emoji codes in the text are converted to UTF characters before rendering.
        title = EmojiUtil.ubb2utf(title);
        SpannableStringBuilder ssb =  new SpannableStringBuilder(title);
        // Emoji images are sized to the subtitle text size plus 8 pixels.
        APEmojiRender.renderEmoji(this, ssb, (int)this.titleBar.getSecondTitleTextView().getTextSize() + 8);
        return ssb;
    }
    private void openLifeHome() {
        // Needs a loaded account. publicId, name and source are put first, then every stored
        // extra, so an extra with the same key, such as publicId, replaces the value put earlier.
        if (account != null) {
            Intent intent = new Intent(this.getApplicationContext(),
                    LifeHomeActivity_.class);
            intent.putExtra("publicId", account.mPublicId);
            intent.putExtra("publicName", accountParams.publicName);
            intent.putExtra("sourceId", sourceId);
            // extraParams is empty until the first layout request has copied the intent extras.
            if(this.extraParams != null && !extraParams.isEmpty()) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        }
    }

    private void showLocationPermission(Context context, String publicId, String publicName) {
        if (context != null && !TextUtils.isEmpty(publicId)) {
            getString(ResourceIds.StringRes2.channel);
            LocationPermissionHelper.showLocationPermissionDialog(context, publicId, publicName);
        }
    }

    private void updateFollowPanel(boolean flag) {
        // Life accounts never show the follow panel.
        if (isLifeAccount) {
            flag = false;
        }
        // The head image is loaded into the panel only when it is being shown and layout info
        // exists, using the default icon as placeholder.
        if(flag && this.account != null && this.account.mAccountLayoutInfo != null) {
            String headUrl = this.account.mAccountLayoutInfo.headImageUrl;
            this.imageService.loadImage(headUrl, this.addFlowHeader, getResources().getDrawable(ResourceIds.Drawable2.public_platform_default_icon), this.defaultIconSize, this.defaultIconSize, "public_platform");
        }

        // The panel's visibility and the button listener change together, so a hidden panel has no
        // click handler.
        this.addFlowPanel.setVisibility(flag?View.VISIBLE:View.GONE);
        // Clicking follows the account whose id is in accountParams at click time.
        this.addFollowButton.setOnClickListener(flag?new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PPChatActivity.this.addFollow(accountParams.publicId);
            }
        }:null);
    }

    @Override
    public int getStatusBarColor() {
        // Fixed opaque ARGB color for the status bar.
        return 0xff1b82d2;
    }		
        @Override
    public int getSupportType() {
        return 1;
    }		
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try{
            // The input board closes on every window focus change; a failure there is logged and
            // ignored.
            popMenu.closeInputBoard();
        } catch(Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }
}
