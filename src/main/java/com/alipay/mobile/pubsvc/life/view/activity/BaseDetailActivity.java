/*
 * Shows the detail page of a public account and starts the follow flow for it. onCreate reads the
 * launch extras. With the preload flag it draws the name, avatar and description at once and
 * fetches the full detail on a background executor; otherwise it requests the detail over RPC.
 * Either way the result reaches showDetailInfoResult, which passes a good result to
 * processDetailInfoData to fill every section and route followed accounts onward. The add button
 * can show an agreement dialog, then calls addFollowWithMsg on the executor and hands the result
 * to onAddFollowResult on the UI thread. publicId, followType, publicName and publicBizType start
 * from the extras, are overwritten by server data, and are read by the broadcast receiver, the
 * click handlers and the pages this activity opens.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.HandleBirdResponseCallback;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.mobile.antui.api.AUScrollViewListener;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUScrollView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.beehive.util.ListUtil;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.chatsdk.util.LifeAppUtils;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.service.SocialSdkUtilService;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.util.ViewUtil2;
import com.alipay.mobile.pubsvc.ui.widget.ExpandableTextView;
import com.alipay.mobile.publicsvc.ppchat.proguard.behavior.BehaviorLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.f.PublicFacadeHolder;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.rpc.RpcCalls;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.MonitorReporter;
import com.alipay.mobile.ui.R;
import com.alipay.publiccore.client.model.LifeServiceBaseInfo;
import com.alipay.publiccore.client.model.OfficialAccountInfo;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.req.OfficialAccountReq;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.alipay.publiccore.client.result.OfficialAccountResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 公共类
 * 
 */
public class BaseDetailActivity extends BaseActivity implements View.OnClickListener, AUScrollViewListener,
        ActivityStatusBarSupport, ExpandableTextView.ExpandStateListener {
    /**
     * Set in onCreate from 210dp and used as the target height when the cover image is loaded at
     * screen width.
     */
    private int coverHeight;                        //大图的高度
    /**
     * Set in onCreate from 140dp. onScrollChanged compares the scroll offset against it to switch
     * the title bar between transparent and white.
     */
    private int scrollThreshold;             
    private MultimediaImageService imageService;
    PublicPlatformService publicPlatformService;    //PP service
    /**
     * Filled lazily by getExecutor and shared by every background task. If no executor can be
     * obtained it stays null, and each caller logs a warning and skips its work.
     */
    private ThreadPoolExecutor executor;    
    /**
     * Holds this activity so it can relabel addButton. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver followStatusReceiver = new FollowStatusReceiver(this);     //关注状态监听
    /**
     * Compared case-insensitively with "true" in onCreate to choose the preload path.
     */
    private String isPreload;                       //是否预加载
    private String publicDesc;                      //订阅号描述
    private String avatar;                          //头像地址
    /**
     * Falls back to sourceId when the extras carry a sourceId but no sourceView key. It is used
     * only as the location of the add-button behavior event.
     */
    private String sourceView;  
    /**
     * Assigned only when showDetailInfoResult gets resultCode 200 with a non-null account. The
     * account-body and feedback click handlers read it.
     */
    OfficialAccountResult detailInfo;               //服务信息
    
    /**
     * These start as "" but are replaced in onCreate by Bundle.getString results, so they become
     * null when a key is absent from the extras.
     */
    String publicId = ""; 
    String publicName = "";
    String followType = ""; 
    String sourceId ="";        
    String tagId = "";                              //tagId
    String publicBizType = "";
    String direction = "";      //方向
    /**
     * When the account turns out to be followed, processDetailInfoData opens this after 1500ms.
     * http and https go to a web view, the alipays scheme goes to SchemeService, and any other
     * scheme is ignored.
     */
    String gotoUrl = "";        //快捷关注进入生活号页面，关注及其他操作后跳转地址
    /**
     * Evaluated by the field initializer during construction, before onCreate, so a subclass
     * overriding getTrackFlag runs before its own fields are initialised. Only the value "true"
     * enables the behavior events.
     */
    String trackFlag = getTrackFlag();
    
    /**
     * views
     */
    APTitleBar titleBar;
    AUScrollView scrollView;
    private AURelativeLayout coverLayout;
    private AUImageView coverImage;
    private AUImageView watermarkImage;
    private ImageView logoImage;
    private TextView nameText;
    private TextView followCountText;
    private ExpandableTextView descText;
    private APLinearLayout hotServiceLayout;  
    private View accountBodyContainer;
    private View accountBodyView;
    private AUTextView accountNameText;
    private AUImageView certifiedImage;
    private FrameLayout latestMsgContainer;
    /**
     * Package-visible so FollowStatusReceiver can relabel it. onClick chooses its branch by
     * comparing the current label text with string resources.
     */
    Button addButton;
    private View followLaterView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver, which holds this activity,
        // does not outlive it.
        ViewUtil2.unregisterReceiver(followStatusReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a page this activity opened reports the exposure
        // again.
        LifeLogUtil.reportSourceExposure(this, publicId, sourceId,
                trackFlag);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The click report is sent after super.onBackPressed, which normally finishes the
        // activity.
        LifeLogUtil.reportSourceClick(this, publicId, sourceId,
                trackFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(ResourceIds.Layout2.public_detail_activity);

        //view
        titleBar = (APTitleBar) findViewById(ResourceIds.Id.title_bar);
        scrollView = (AUScrollView) findViewById(ResourceIds.Id.sv_life_detail);
        coverLayout = (AURelativeLayout) findViewById(ResourceIds.Id.rl_cover);
        coverImage = (AUImageView) findViewById(ResourceIds.Id.iv_cover_image);
        watermarkImage = (AUImageView) findViewById(ResourceIds.Id.iv_watermark);
        logoImage = (ImageView) findViewById(ResourceIds.Id.iv_logo);
        nameText = (TextView) findViewById(ResourceIds.Id.detail_name);
        followCountText = (TextView) findViewById(ResourceIds.Id.follow_count);
        descText = (ExpandableTextView) findViewById(ResourceIds.Id.desc_view);
        hotServiceLayout = (APLinearLayout) findViewById(ResourceIds.Id.ll_hot_service);
        accountBodyContainer = findViewById(ResourceIds.Id.rl_account_body_container);
        accountBodyView = findViewById(ResourceIds.Id.rl_account_body);
        accountNameText = (AUTextView) findViewById(ResourceIds.Id.tv_account_body_name);
        certifiedImage = (AUImageView) findViewById(ResourceIds.Id.iv_account_body_certified);
        latestMsgContainer = (FrameLayout) findViewById(ResourceIds.Id.fl_latest_msg);
        addButton = (Button) findViewById(ResourceIds.Id.add_button);
        followLaterView = findViewById(ResourceIds.Id.tv_follow_later);
        // Both onClick and the ExpandStateListener callback are implemented by this activity.
        // onClick tells the three clickable views apart by identity.
        accountBodyView.setOnClickListener(this);
        descText.setExpandStateChangeListener(this);
        addButton.setOnClickListener(this);
        followLaterView.setOnClickListener(this);
       
        //receiver
        ViewUtil2.registerReceiver(this.followStatusReceiver);
        
        Intent intent = getIntent();
        if (null != intent && intent.getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The id comes from "publicId" or the short key "p". If both are empty this is only
            // logged and reported, and loading continues with an empty or null id.
            publicId = bundle.getString("publicId");
            if(TextUtils.isEmpty(publicId)){
                publicId = bundle.getString("p");
            }
            if(TextUtils.isEmpty(publicId)){
                LogCatUtil.error("PP_BaseDetailActivity", "extractExtras: input param publicId can not be null ");
                MonitorReporter.reportEmptyPublicId("1", bundle.getString("sourceId"), bundle.getString("publicName"), trackFlag);
            }
            isPreload = bundle.getString("isPreload");
            publicName = bundle.getString("publicName");
            publicDesc = bundle.getString("publicDesc");
            avatar = bundle.getString("avater");
            followType = bundle.getString("followType");
            // followType falls back to the short key "f". The short value "p" in any case becomes
            // "PUBLIC", and other values are kept. For example, f=P gives "PUBLIC".
            if(TextUtils.isEmpty(followType)){
                followType = bundle.getString("f");
                if("p".equalsIgnoreCase(followType)){
                    followType = "PUBLIC";
                }
            }
            sourceId = bundle.getString("sourceId");
            tagId = bundle.getString("tagid");
            sourceView = bundle.getString("sourceView");
            // The fallback applies only when the sourceView key is missing (null), not when it is
            // "". For example, sourceId "abc" with no sourceView gives sourceView "abc".
            if(!TextUtils.isEmpty(sourceId) && sourceView == null){
                sourceView = sourceId;
            }
            gotoUrl = bundle.getString("gotoUrl");
            direction = bundle.getString("direction");
            // direction falls back to "d", and "p" in any case becomes "PPChat".
            // processDetailInfoData checks "PPChat" to decide whether this page finishes after
            // opening the life home page.
            if(TextUtils.isEmpty(direction)){
                direction = bundle.getString("d");
                if(direction != null && direction.equalsIgnoreCase("p")){
                    direction = "PPChat";
                }
            }            
            publicBizType = bundle.getString("publicBizType");
            
            //埋点
            if(TextUtils.equals(trackFlag, "true")){
                // Behavior events are logged off the UI thread and only when trackFlag is "true".
                // The fields are read when the task runs, not when it is queued.
                executor = getExecutor();
                if (executor == null) {
                    LogCatUtil.warn("PP_BaseDetailActivity", "printComeInLog: ThreadPoolExecutor is null");
                } else {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // An extra event is logged only for this one sourceId. The open-page
                            // event below is logged for every source.
                            if(StringUtils.isNotBlank(sourceId) && (StringUtils.equals(sourceId, "10000007"))) {
                                BehaviorLogger.BehaviorEvent paiEvent = new BehaviorLogger.BehaviorEvent("YWUC-GZPT-C39", "clicked", "public", 
                                        "publicDetailsView", "10000007Home", "pai", "");
                                paiEvent.target = publicId;
                                BehaviorLogger.log(paiEvent);
                            }
                            BehaviorLogger.BehaviorEvent openEvent = new BehaviorLogger.BehaviorEvent("YWUC-GZPT-C40", "openPage", "public",
                                    "publicDetailsView", "", "", "");
                            openEvent.target = publicId;
                            openEvent.location = sourceId;
                            openEvent.seed = tagId;
                            BehaviorLogger.log(openEvent);
                        }
                    });
                }
            }
        } else {
            LogCatUtil.warn("PP_BaseDetailActivity", "extractExtras: extras is null");
        }
        
        //convert to pixel
        coverHeight = DensityUtil.dip2px(this, 210);
        // Pixel sizes come from this context's display metrics, so they are computed after
        // super.onCreate.
        scrollThreshold = DensityUtil.dip2px(this, 140);
        
        //service
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        // Both services are looked up once here. imageService is used by showCover and
        // showAccountInfo; publicPlatformService is used by removeLocalFollow and the follow
        // request.
        publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PublicPlatformService.class.getName());

        // Preload path: draws from the extras only. A null cover hides the cover and places the
        // scroll view below the title bar, "0" hides the org row, and there are no hot services,
        // news or feedback. The full detail then replaces this.
        if (StringUtils.equalsIgnoreCase("true", isPreload)) {
            LoggerFactory.getTraceLogger().debug("PP_BaseDetailActivity", "initData: show public detail by preload data");
            final String name = publicName;
            final String avatar = this.avatar;
            final String desc = publicDesc;
            scrollView.setVisibility(View.VISIBLE);
            // With no cover, showCover does not attach the scroll listener, so the title bar keeps
            // its default look.
            showCover(null, null);
            showAccountInfo(name, avatar, null);
            showDescription(desc, name);
            showHotServices(null);
            showOrgInfo("0", null, null);
            showLatestNews(null, null);
            showFeedbackEntry(null);
            //后台拉取完整数据,拉取前需要先构造请求参数
            final String backgroundPublicId = publicId;
            // Captured copies let the background request use the id and type at scheduling time,
            // even if the fields change before it runs.
            final String backgroundFollowType = followType;
            executor = getExecutor();
            if(executor == null) {
                LogCatUtil.warn("PP_BaseDetailActivity", "printComeInLog: ThreadPoolExecutor is null");
            } else {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        OfficialAccountReq req = new OfficialAccountReq();
                        req.publicId = backgroundPublicId;
                        req.followType = backgroundFollowType;
                        req.extArgs = getIntentExtras();
                        PublicFacadeHolder facadeHolder = new PublicFacadeHolder();
                        OfficialAccountReq detailReq = new OfficialAccountReq();
                        detailReq.publicId = backgroundPublicId;
                        detailReq.followType = backgroundFollowType;
                        detailReq.extArgs = getIntentExtras();
                        // A blocking facade call on the executor thread. The result is posted back
                        // to the UI thread and dropped if it is null or the activity is finishing.
                        final OfficialAccountResult detailResult = facadeHolder.officialAccountFacade.queryOfficialDetail(detailReq);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (detailResult != null && !isFinishing()) {
                                    showDetailInfoResult(detailResult);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            // RPC path. onSuccess and onFail both hand the result to showDetailInfoResult, which
            // picks its behavior from resultCode rather than from which callback fired.
            LoggerFactory.getTraceLogger().debug("PP_BaseDetailActivity", "initData: need request data.");
            //参数
            final String cpublicId = publicId;
            final String cfollowType = followType;
            
            //入参
            OfficialAccountReq req = new OfficialAccountReq();
            req.publicId = cpublicId;
            req.followType = cfollowType;
            req.extArgs = getIntentExtras();
            // contentMode is set to "content_not_exist" before RpcRunner.run is called with the
            // request.
            RpcRunConfig config = new RpcRunConfig();
            config.contentMode = "content_not_exist";
            RpcRunner.run(config, new RpcCalls.QueryOfficialDetailRunnable(), new RpcSubscriber<OfficialAccountResult>(this) {
                @Override
                protected void onSuccess(OfficialAccountResult detailResult) {
                    showDetailInfoResult(detailResult);
                }

                @Override
                protected void onFail(OfficialAccountResult detailResult) {
                    showDetailInfoResult(detailResult);
                }
                
            }, req);
            
        }
        
        //无论是否关注，进来后设置未读消息为已读
        final String target = publicId + "_rec";
        // The target is publicId + "_rec", the same id the add-follow flow queries for its latest
        // local message. It is marked read in the background whatever the follow state is.
        LogCatUtil.debug("PP_BaseDetailActivity", "backgroundSetRecommendMsgRead: entry");
        executor = getExecutor();
        if(executor == null) {
            LogCatUtil.warn("PP_BaseDetailActivity", "backgroundSetRecommendMsgRead: ThreadPoolExecutor is null");
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AlipayApplication appContext = AlipayApplication.getInstance();
                    ((ChatSdkService) appContext.getMicroApplicationContext()
                            .findServiceByInterface(ChatSdkService.class.getName()))
                            .getChatApi("20000042", UserIdUtil.getUserId())
                            .markMsgReadedByTargetId(target);
                }
            });
        }
    }
    
    /**
     * Dereferences detailResult at once, so callers must pass a non-null result. Code 200 with an
     * account updates the fields, may redirect to the life home page, and otherwise renders and
     * stores detailInfo. 405 and 406 show resultMsg as a toast and keep the page. 400 and 420
     * remove the local follow and show the not-in-use dialog. Any other code shows the busy
     * dialog. Both dialogs finish the page on OK.
     */
    final void showDetailInfoResult(OfficialAccountResult detailResult) {
        LogCatUtil.info("PP_BaseDetailActivity", "showDetailInfoResult:success=" + detailResult.success + ";resultCode=" + detailResult.resultCode);
        if (detailResult.resultCode == 200) {
            if ((detailResult.officialAccount == null)) {
                LogCatUtil.warn("PP_BaseDetailActivity", "showDetailInfoResult: officialAccount is null");
                return;
            }
            publicId = detailResult.officialAccount.publicId;
            followType = detailResult.officialAccount.followType;
            publicName = detailResult.officialAccount.name;
            publicBizType = detailResult.officialAccount.publicBizType;
            // When LifeAppUtils matches the biz type, this page is replaced by the life home page
            // unless the extra "gotoLifeDetail" is "true". Any error reading the extra leaves the
            // flag false, which also redirects.
            if (LifeAppUtils.bizTypeComparedToLife(detailResult.officialAccount.publicBizType)) {
                boolean gotoLifeDetail =false;//进入生活号详情页
                try {
                    gotoLifeDetail = TextUtils.equals(this.getIntent().getStringExtra("gotoLifeDetail"), "true");
                } catch (Throwable e) {
                    LogCatUtil.error("PP_BaseDetailActivity",e);
                }
                if(!gotoLifeDetail){                    
                    openLifeHome();
                    finish();
                    return;
                }
            }
            
            //显示内容
            scrollView.setVisibility(View.VISIBLE);
            // detailInfo is stored before processDetailInfoData runs, so the click handlers can
            // already see it.
            this.detailInfo = detailResult;
            processDetailInfoData(detailInfo);
            
            // Broadcasting here makes this activity's own receiver relabel addButton to the view
            // label, as after a manual follow.
            if(StringUtils.equals(detailResult.forceFollowSuccess, "1")) {
                broadcastFollowAdded();
            }
            if(StringUtils.isNotBlank(detailResult.toast)) {
                SimpleToast.makeToast(this, 0, detailResult.toast, 1).show();
            }
        } else if (detailResult.resultCode == 405
                || detailResult.resultCode == 406) {

            SimpleToast.makeToast(BaseDetailActivity.this, 0, detailResult.resultMsg, 1).show();

        } else {
            String error_msg;
            //已被删除
            if (detailResult.resultCode == 400 || detailResult.resultCode == 420) {
                // Runs in the background, so the dialog appears without waiting for the local
                // record to be removed.
                removeLocalFollow(publicId);
                error_msg = getString(ResourceIds.StringRes2.service_not_in_use);
            } else {
                error_msg = getString(ResourceIds.StringRes2.detail_system_busy);
            }
            
            AUNoticeDialog ausNoticeDialog = new AUNoticeDialog(this, "", error_msg,
                    getString(ResourceIds.StringRes2.ok), null, false);
            ausNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            ausNoticeDialog.show();
        }
    }

    private void removeLocalFollow(final String publicIdValue) {
        executor = getExecutor();
        if(executor == null) {
            LogCatUtil.warn("PP_BaseDetailActivity", "backgroundRemoveLocalFollow: ThreadPoolExecutor is null");
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    publicPlatformService.removeLocalFollow(UserIdUtil.getUserId(), publicIdValue);
                }
            });
        }
    }
    /**
     * 业务数据
     */
    final void processDetailInfoData(OfficialAccountResult detailResult) {
        LogCatUtil.debug("PP_BaseDetailActivity", "processDetailInfoData: entry");
        if (detailResult.officialAccount == null) {
            LogCatUtil.warn("PP_BaseDetailActivity", "processDetailInfoData: officialAccount is null");
            return;
        }
        
        //基本信息
        publicId = detailResult.officialAccount.publicId;
        // These fields are refreshed here as well, so the show methods, later follow requests and
        // broadcast matching use the server values.
        followType = detailResult.officialAccount.followType;
        publicName = detailResult.officialAccount.name;  
        publicBizType = detailResult.officialAccount.publicBizType;
        
        //封面
        showCover(detailResult.officialAccount.frontCoverUrl, detailResult.officialAccount.waterMarkUrl);
        //生活号名称
        showAccountInfo(detailResult.officialAccount.name, detailResult.officialAccount.avatar, detailResult.officialAccount.followCount);
        //描述
        showDescription(detailResult.officialAccount.desc, detailResult.officialAccount.name);
        //热点
        showHotServices(detailResult.officialAccount.hotServiceList);
        //Org信息
        showOrgInfo(detailResult.officialAccount.isShowOrgName,
                detailResult.officialAccount.orgName,
                detailResult.officialAccount.certified);
        //最新消息
        showLatestNews(detailResult.officialAccount.latestNews, detailResult.officialAccount.latestNewsTemplateId);
        //反馈入口
        showFeedbackEntry(detailResult.officialAccount.feedbackUrl);

        //是否已经关注了
        if(TextUtils.equals(detailResult.officialAccount.isFollow, "1")) {
            LogCatUtil.debug("PP_BaseDetailActivity", "solveFollowStatus: has been followed" );
            //进入关注状态时，如果有gotoUrl，则直接跳转到gotoUrl
            if (!TextUtils.isEmpty(gotoUrl)) {
                // The check runs when processDetailInfoData runs, but the URL is read again inside
                // the delayed task.
                LogCatUtil.debug("PP_BaseDetailActivity", "solveFollowStatus: jump to url=" + gotoUrl);
                titleBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse(gotoUrl);
                        if (TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https")) {
                            openWebViewPage(gotoUrl);
                        } else if (TextUtils.equals(uri.getScheme(), "alipays")) { //跳转到直接请求中传来的跳转链接
                            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                                    .findServiceByInterface(SchemeService.class.getName());
                            if (schemeService != null) {
                                schemeService.process(uri);
                            }
                        }
                    }
                }, 1500);
            } else {
                // Finishing only for "PPChat" keeps this page in the back stack for other
                // directions.
                if (TextUtils.equals(direction, "PPChat")) {
                    LogCatUtil.debug("PP_BaseDetailActivity", "solveFollowStatus: jump to life home page, mDirection=PPChat" );
                    openLifeHome();
                    finish();
                    
                } else {
                    LogCatUtil.debug("PP_BaseDetailActivity", "solveFollowStatus: jump to life home page because has been followed" );
                    openLifeHome();
                }
            }
        } else {
            //埋点
            LifeLogUtil.reportIsPPChatEvent(publicId, sourceId, trackFlag);
            LogCatUtil.debug("PP_BaseDetailActivity", "solveFollowStatus: hasn't been followed" );
        }//End 是否已经关注
    }

    /**
     * If the launch extra "matcherFollow" is non-empty, the server description is replaced by the
     * invite_to_follow text formatted with the name. openLifeHome sets that extra to "true" for
     * the page it starts.
     */
    final void showDescription(String desc, final String publicName) {
        String matcherFollow = this.getIntent().getStringExtra("matcherFollow");
        String displayDesc = desc;
        if (!TextUtils.isEmpty(matcherFollow)) {
            displayDesc = getString(ResourceIds.StringRes2.invite_to_follow, publicName);
        }
        LogCatUtil.debug("PP_BaseDetailActivity", "processDetailInfoData: text=" + displayDesc);
        descText.setText(displayDesc);
    }

    final void showOrgInfo(String isShowOrgName, String orgName, String certified) {
        // The org row shows only when isShowOrgName is "1" and orgName is non-empty. The preload
        // path passes "0", so the row stays hidden until the detail arrives.
        if (StringUtils.equals(isShowOrgName, "1") && !TextUtils.isEmpty(orgName)) {
            accountBodyContainer.setVisibility(View.VISIBLE);
            // The name width is capped at the screen width minus 140dp. For example, a 1080px
            // screen at density 3 gives 1080 - 420 = 660px.
            accountNameText.setMaxWidth(DeviceInfo.getInstance().getScreenWidth() - DensityUtil.dip2px(this, 140));
            accountNameText.setText(orgName);
            // The certified badge shows only for "1". Any other value or null hides it.
            certifiedImage.setVisibility(TextUtils.equals(certified, "1")?View.VISIBLE:View.GONE);
            LifeLogUtil.reportIsPPChatExposureBeta(this, publicId, sourceId,
                    trackFlag);
        } else {
            accountBodyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the row from the left until an item does not fit. An empty or null list hides the row.
     */
    private void showHotServices(List<LifeServiceBaseInfo> hotServiceList) {
        if(!ListUtil.isEmpty(hotServiceList)){
            hotServiceLayout.setVisibility(View.VISIBLE);
            // Available width is the screen minus 15dp on each side and 75dp. For example, at
            // density 3 on a 1080px screen: 1080 - 90 - 225 = 765px, with pad 15px and margin
            // 24px.
            int totalWidth = DeviceInfo.getInstance().getScreenWidth() - DensityUtil.dip2px(this, 15) * 2 - DensityUtil.dip2px(this, 75);
            int pad = DensityUtil.dip2px(this, 5);
            int margin = DensityUtil.dip2px(this, 8);
            LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpv.leftMargin = margin;
            for(LifeServiceBaseInfo service : hotServiceList) {
                AUTextView serviceText = (AUTextView) getLayoutInflater()
                        .inflate(ResourceIds.Layout2.public_detail_hot_service_item, hotServiceLayout, false);
                serviceText.setText(service.serviceName);
                // measure(0,0) passes UNSPECIFIED specs, giving each label its natural single-pass
                // width.
                serviceText.measure(0,0);
                int width = serviceText.getMeasuredWidth();
                // An item fits only if its width is below the remaining width minus the pad. With
                // 765px remaining, a 300px item fits (300 < 750), leaving 765 - 300 - 24 = 441px.
                // A following 430px item fails (430 < 426 is false).
                if(width < totalWidth - pad) {
                    hotServiceLayout.addView(serviceText, lpv);
                    totalWidth = totalWidth - width - margin;
                } else {
                    // The loop stops at the first item that does not fit, so shorter items after
                    // it are never tried.
                    break;
                }
            }
        }else{
            hotServiceLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Opens a web page in another app with actionType "WebView". A failed launch is only logged.
     */
    final void openWebViewPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("publicId", publicId);
        bundle.putString("publicName", publicName);
        bundle.putString("actionType", "WebView");
        bundle.putString("url", url);
        Intent intent = getIntent();
        if (intent != null) {
            // Removing the flag from this activity's own intent keeps it out of the forwarded
            // extras. It also makes a later showDetailInfoResult on this activity read
            // gotoLifeDetail as absent.
            intent.removeExtra("gotoLifeDetail"); //移除标志 
            // putAll runs after the puts above, so a launch extra with the same key, such as
            // publicId or url, overrides the value set here.
            bundle.putAll(intent.getExtras());
        }
        try {
            mApp.getMicroApplicationContext().startApp("20000002",
                    "20000042", bundle);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }
    
    final void showFeedbackEntry(String feedbackUrl) {
        // Shown only when a feedback URL is given. The click handler opens detailInfo's
        // feedbackUrl, not this argument.
        followLaterView.setVisibility(TextUtils.isEmpty(feedbackUrl)?View.GONE:View.VISIBLE);
        followLaterView.setOnClickListener(this);
    }

    final void showCover(String cover, String waterMark) {
      //封面大图加载
        if (!TextUtils.isEmpty(cover)) {
            // Cover path: the cover loads at screen width by coverHeight with a solid placeholder
            // color. The watermark loads without a size.
            coverLayout.setVisibility(View.VISIBLE);
            ColorDrawable colorDrawable = new ColorDrawable(0xffe5e5e9);
            int screenWidth = DeviceInfo.getInstance().getScreenWidth();
            imageService.loadImage(cover, coverImage, colorDrawable, screenWidth, coverHeight, "public_platform");
            imageService.loadImage(waterMark, watermarkImage, null, "public_platform");

            //fix状态栏是titlebar背景色
            titleBar.getTitlebarBg().setBackgroundColor(Color.TRANSPARENT);
            // A transparent title bar with a white back icon sits over the cover. onScrollChanged
            // restores the opaque look once the page scrolls past scrollThreshold.
            titleBar.getImageBackButton().setImageResource(R.drawable.title_bar_back_btn_white_selector);
            //监听列表滚动
            scrollView.setScrollViewListener(this);
        } else {
            coverLayout.setVisibility(View.GONE);
            //把scrollView的布局改下
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            // Without a cover, the scroll view is laid out below the title bar, and no scroll
            // listener is attached, so the title bar does not change while scrolling.
            layoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
            scrollView.setLayoutParams(layoutParams);
        }
    }

    final void showAccountInfo(String name,String avatar, String followCount) {
      //服务窗
        Drawable defaultDrawable = ContextCompat.getDrawable(this, ResourceIds.Drawable2.public_platform_default_icon);
        // The avatar loads into a square whose side is this dimension in pixels, showing the
        // default icon as placeholder.
        int logoWidth = getResources().getDimensionPixelSize(ResourceIds.Dimen.pplist_default_icon_image_height);
        imageService.loadImage(avatar, logoImage, defaultDrawable, logoWidth, logoWidth, "public_platform");
        this.nameText.setText(name);
        this.followCountText.setText(followCount);
        // The follow count is hidden when empty, as in the preload path, which passes null.
        this.followCountText.setVisibility(TextUtils.isEmpty(followCount)?View.GONE:View.VISIBLE);
    }

    final void broadcastFollowAdded() {
        Intent intent = new Intent("com.alipay.mobile.android.main.publichome.add");
        intent.putExtra("objectId", publicId);
        // Sent locally with objectId = publicId. This activity's own FollowStatusReceiver also
        // gets it and relabels addButton.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Does nothing for empty or unparsable JSON. Otherwise it prepares the template data, renders
     * it asynchronously into latestMsgContainer, and sets the container's click action at once.
     */
    final void showLatestNews(String item, final String templateId) {
        if(TextUtils.isEmpty(item)) {
            LogCatUtil.debug("PP_BaseDetailActivity", "showLastNews: latestNews is empty");
            return;
        }
        
        JSONObject tmpObj = null;
        try {
            // A parse failure is logged and leaves tmpObj null, which the next check turns into an
            // early return.
            tmpObj = JSON.parseObject(item);
        } catch (Throwable e) {
            LogCatUtil.error("PP_BaseDetailActivity", "showLastNews: invalid data, latestNews=" + item, e);
        }
        if(tmpObj == null) {
            LogCatUtil.debug("PP_BaseDetailActivity", "showLastNews: jsonObject is null");
            return;
        }
        
        final JSONObject contentObject = tmpObj;
        final String action = contentObject.getString("action");
        
        //解析数据
        long msgTime = contentObject.getLongValue("msgTime");
        SocialSdkUtilService socialSdkUtilService = MicroServiceUtil.getExtServiceByInterface(SocialSdkUtilService.class);
        // getLongValue gives 0 for a missing or zero msgTime, and then no "msgTimeFormatted" entry
        // is added for the template.
        if(msgTime != 0L) {
            contentObject.put("msgTimeFormatted", 
                    socialSdkUtilService.convertTimeString(this, 1, DateFormat.is24HourFormat(this), msgTime, LocaleHelper.getInstance().getCurrentLanguage()));
        }
        
        //处理模板
        DynamicTemplateService templateService = (DynamicTemplateService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());
        //服务获取解析数据
        String birdRequest = templateService.birdParams(templateId, BaseDetailActivity.this);
        // The map holds one entry keyed by templateId, so the callback looks its status up by the
        // same id.
        Map<String, String> birds = new HashMap<String, String>();
        birds.put(templateId, birdRequest);
        //动态模板manager解析数据
        templateService.handleBirdResponseAsync(birds, BaseDetailActivity.this,
                new HandleBirdResponseCallback() {
                    @Override
                    public void callback(Map<String, BirdNestEngine.TemplateStatus> status) {
                        BirdNestEngine.TemplateStatus templateStatus = status.get(templateId);
                        LogCatUtil.debug("PP_BaseDetailActivity","showLastNews: handleBirdResponse status=" + templateStatus + ",templateId=" + templateId);
                        // The given template is used unless its status is missing or FAIL, in
                        // which case the built-in fallback template id is used with the same data.
                        final String finalTemplateId = (templateStatus != null && templateStatus != BirdNestEngine.TemplateStatus.FAIL) ? templateId
                                : "WALLET-FWC@PPDetailLastNews";
                        // The finishing check happens before posting. A view is only added to a
                        // page that is still live at callback time.
                        if (isFinishing()) {
                            LogCatUtil.debug("PP_BaseDetailActivity", "showLastNews: activity finishing");
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //显示样式
                                View view = templateService.generateView(finalTemplateId, contentObject, null,
                                        null, BaseDetailActivity.this, null);
                                // Each call adds another view to the container. The content
                                // exposure is reported only after the view is in place.
                                latestMsgContainer.addView(view);
                                LifeLogUtil.reportContentExposure(BaseDetailActivity.this, publicId, sourceId,
                                        trackFlag, contentObject.getString("contentId"));
                            }
                        });
                    }
                });
        // The click handler is set before the template view exists. It opens the "action" captured
        // at parse time and reports a click with the same contentId as the exposure.
        latestMsgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.processSchema(action);
                LifeLogUtil.reportContentClick(BaseDetailActivity.this, publicId, sourceId,
                        trackFlag, contentObject.getString("contentId"));
            }
        });
    }
    
    /**
     * Starts the life home page with TARGET_LIST, matcherFollow "true" and the current id, name,
     * type and biz type. Launch extras added after these override keys they share.
     */
    final void openLifeHome() {
        Bundle bundle = new Bundle();
        bundle.putString("publicId", publicId);
        bundle.putString("publicName", publicName);
        bundle.putString("followType", followType);
        bundle.putString("actionType", "TARGET_LIST");
        bundle.putString("publicBizType", this.publicBizType);
        bundle.putString("matcherFollow", "true");
        bundle.putString("sourceId", sourceId);
        // direction is forwarded only when non-blank. Even then, a "direction" launch extra added
        // by putAll below replaces it.
        if(StringUtils.isNotBlank(direction)) {
            bundle.putString("direction", direction);
        }
        Intent intent = getIntent();
        if (intent != null) {
            intent.removeExtra("gotoLifeDetail"); //移除标志 
            // The flag is removed first so the opened page does not get gotoLifeDetail from this
            // activity's extras.
            bundle.putAll(intent.getExtras());
        }
        try {
            // A launch failure is logged and otherwise ignored. Callers that also call finish
            // still close this page.
            mApp.getMicroApplicationContext().startApp("20000002",
                    "20000042", bundle);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    /**
     * Returns the cached executor or asks TaskScheduleService for a NORMAL one. If the service is
     * missing, the result is null, and the lookup is tried again on the next call.
     */
    private ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            if (scheduleService != null) {
                executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
            }
        }        
        return executor;
    }
    
    /**
     * The default "false" turns off behavior events and makes the add button go through the
     * agreement check. A value other than "true" or "false" leaves the add button with no follow
     * action.
     */
    public String getTrackFlag() {
        return "false";
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Strictly greater than the threshold. At density 3 the threshold is 420px, so y = 420
        // keeps the transparent bar and y = 421 makes it white.
        if(y > scrollThreshold) {
            titleBar.getTitlebarBg().setBackgroundColor(Color.WHITE);
            titleBar.getImageBackButton().setImageResource(R.drawable.title_bar_back_btn_selector);
        } else {
            titleBar.getTitlebarBg().setBackgroundColor(Color.TRANSPARENT);
            titleBar.getImageBackButton().setImageResource(R.drawable.title_bar_back_btn_white_selector);
        }
    }
    
    // 添加关注回调
    public final void onAddFollowResult(final AddFollowResult result) {
        // Called from the follow task's finally block, so result is null whenever the try block
        // threw. All handling is posted to the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(result == null) {
                    dismissProgressDialog();
                } else if(result.resultCode == 200) {
                    // On success the button is relabeled twice: by the broadcast right away and
                    // again after the one-second delay.
                    SimpleToast.makeToast(BaseDetailActivity.this, 0, result.resultMsg, 1).show();
                    broadcastFollowAdded();
                    // The delay lets the toast be seen before the life home page opens. The
                    // delayed steps are skipped if the activity is finishing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isFinishing()){
                                dismissProgressDialog();
                                openLifeHome();
                                addButton.setText(ResourceIds.StringRes2.immediately_view);
                            }
                        }
                    }, 1000);
                }
                else if(result.resultCode == 400) {
                    // Code 400 removes the local follow and shows a dialog that finishes the page
                    // on OK.
                    dismissProgressDialog();
                    // 删除本地关注
                    removeLocalFollow(publicId);
                    AUNoticeDialog ausNoticeDialog = new AUNoticeDialog(BaseDetailActivity.this, "", result.resultMsg,
                            getString(ResourceIds.StringRes2.ok), null, false);
                    ausNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
                    ausNoticeDialog.show();
                }
                else if(result.resultCode ==410){
                    // Code 410 shows resultMsg in a dialog with no listener, so the page stays
                    // open.
                    dismissProgressDialog();
                    AUNoticeDialog ausNoticeDialog = new AUNoticeDialog(BaseDetailActivity.this, "", result.resultMsg,
                            getString(ResourceIds.StringRes2.ok), null, false);
                    ausNoticeDialog.show();
                }
                //异常
                else {
                    // Any other code shows the generic failure toast.
                    dismissProgressDialog();
                    SimpleToast.makeToast(BaseDetailActivity.this, ResourceIds.StringRes2.detail_add_failed, 1).show();
                }
            }
        });
    }

    @Override
    public int getSupportType() {
        // Fixed value returned for ActivityStatusBarSupport.
        return 2;
    }

    @Override
    public int getStatusBarColor() {
        // Transparent, matching the transparent title bar set when a cover is shown.
        return Color.TRANSPARENT;
    }

    @Override
    public void onClick(View view) {
        if(view == addButton) {
            // The action follows the current label. immediately_add starts the follow flow,
            // immediately_view opens the life home page, and any other label does nothing.
            if(TextUtils.equals(addButton.getText(), getString(ResourceIds.StringRes2.immediately_add))) {
                boolean nextStep = false;
                if(TextUtils.equals(trackFlag, "true")) {
                    nextStep = true;
                } else if(TextUtils.equals(trackFlag, "false")) {
                    // With trackFlag "false", the follow goes ahead only if the agreement dialog
                    // is not needed. A missing ConfigService leaves nextStep false, so the tap
                    // does nothing.
                    ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    if (configService == null) {
                        LogCatUtil.warn("PP_BaseDetailActivity", "checkAgreementSinged: configService is null.");
                    } else {
                        final String agreementconfig = configService.getConfig("LIFE_FOLLOW_AGREEMENT");
                        // The agreement preference is stored per user in "publicplatform_sp" plus
                        // the user id. It defaults to true, meaning the dialog is still due.
                        final boolean spShowAgreement = this.getSharedPreferences("publicplatform_sp" + UserIdUtil.getUserId(), Context.MODE_PRIVATE).getBoolean("LIFE_FOLLOW_AGREEMENT", true);
                        LogCatUtil.debug("PP_BaseDetailActivity", "checkAgreementSinged , agreementConfig = " + agreementconfig + " SharedPreferences spShowAgreement = " + spShowAgreement + " publicBizType = "+publicBizType);
                        // The dialog is skipped when the config value is "no", the user already
                        // agreed, or the biz type does not match LifeAppUtils.
                        if(TextUtils.equals(agreementconfig, "no") || !spShowAgreement || !LifeAppUtils.bizTypeComparedToLife(publicBizType)) {
                            nextStep = true;
                            LogCatUtil.debug("PP_BaseDetailActivity","do not show agreement dialog");
                        } else {// 服务关闭或不是生活号时不弹出协议
                            final int spanStartIndex, spanEndIndex;
                            final String agreementText = getString(ResourceIds.StringRes2.sign_life_agreement);
                            // The link covers 《 through 》 inclusive. For example, 《 at 5 and 》 at
                            // 7 give the range [5, 8). The string resource must contain both, 《
                            // first, or setSpan gets an invalid range.
                            spanStartIndex = agreementText.indexOf("《");
                            spanEndIndex = agreementText.indexOf("》") + 1;
                            SpannableString spannableString = new SpannableString(agreementText);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    LogCatUtil.debug("PP_BaseDetailActivity","onClick WebClickableSpanListener");
                                    ChatUtils.openWebPage("https://render.example/life/agreement.html", "");
                                }
                                
                                @Override
                                public void updateDrawState(TextPaint ds) {//修改文字颜色
                                    ds.setColor(getResources().getColor(com.alipay.mobile.antui.R.color.AU_COLOR_LINK));
                                    ds.setUnderlineText(false);//去掉下划线
                                }
                            };
                            spannableString.setSpan(clickableSpan, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            AUNoticeDialog dialog = new AUNoticeDialog(this, "", spannableString, 
                                    getString(ResourceIds.StringRes2.agree_and_continue), getString(ResourceIds.StringRes2.cancel), false); 
                            // LinkMovementMethod is what delivers taps on the message text to the
                            // ClickableSpan.
                            dialog.setMsgMovementMethod(LinkMovementMethod.getInstance());
                            dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick() {
                                    // Agreeing stores false so the dialog is not shown again.
                                    // callOnClick then re-enters onClick, which now passes the
                                    // check and runs the follow.
                                    SharedPreferences.Editor e = BaseDetailActivity.this.getSharedPreferences("publicplatform_sp" + UserIdUtil.getUserId(), Context.MODE_PRIVATE).edit();
                                    e.putBoolean("LIFE_FOLLOW_AGREEMENT", false);
                                    e.apply();
                                    addButton.callOnClick();
                                    LifeLogUtil.reportAgreementClick(BaseDetailActivity.this, publicId, "simple");
                                }
                            }); 
                            // Cancel only dismisses. No follow starts and the preference keeps its
                            // value.
                            dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                            dialog.show();
                            // Set after show, on the dialog's message view when one exists, so
                            // tapping the link shows no highlight.
                            if (dialog.getMsg() != null) {
                                dialog.getMsg().setHighlightColor(getResources().getColor(android.R.color.transparent));//去除点击效果，不显示背景色
                            }
                            LifeLogUtil.reportAgreementExposure(this, publicId, "simple");
                        }
                    }
                }
                // nextStep stays false while the dialog is shown. The follow starts only on the
                // re-entry from the agree button.
                if(nextStep) {                    
                    final String cpublicId = publicId;
                    final String cfollowType = followType;
                    
                    //关注
                    executor = getExecutor();
                    // Without an executor no progress dialog is shown and no request is sent, but
                    // the event below is still reported.
                    if(executor == null){
                        LogCatUtil.warn("PP_BaseDetailActivity", "addFollow: ThreadPoolExecutor is null");
                    }
                    else {
                        this.showProgressDialog(null);
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                AddFollowResult result = null;
                                try {                                    
                                    // The newest local message for publicId + "_rec" is read, and
                                    // its non-empty mExt is forwarded in extArgs.
                                    List<ChatMessage> localMsgs = 
                                            ((ChatSdkService)AlipayApplication.getInstance().getMicroApplicationContext()
                                                    .findServiceByInterface(ChatSdkService.class.getName())).getChatApi("20000042", UserIdUtil.getUserId())
                                                    .queryLocalMsg(cpublicId +"_rec", "",1, 0);
                                    // 如果为匹配关注，传入透传信息
                                    Map<String, String> matcherFollow = getIntentExtras();
                                    // extArgs start as a fresh copy of every launch extra. mExt
                                    // and "send_matcher_msg" = "true" are added to that copy.
                                    if (localMsgs != null && localMsgs.size() > 0 && localMsgs.get(0) != null) {
                                        String mext = localMsgs.get(0).mExt;
                                            if(!TextUtils.isEmpty(mext)) {
                                                matcherFollow.put("mExt", mext);
                                            }
                                    }
                                    // 关注
                                    FollowReq req = new FollowReq();
                                    req.followObjectId = cpublicId;
                                    req.followType = cfollowType;
                                    // An empty sourceId is sent as "matcher_follow".
                                    req.sourceId = TextUtils.isEmpty(sourceId) ? "matcher_follow" : sourceId;
                                    req.extArgs = matcherFollow;
                                    req.extArgs.put("send_matcher_msg", "true");
                                    result = publicPlatformService.addFollowWithMsg(req);
                                } catch (RpcException e) {
                                    LogCatUtil.error("PP_BaseDetailActivity", e);
                                    // The exception is rethrown after logging. The finally block
                                    // still runs first and delivers the null result, which
                                    // dismisses the progress dialog.
                                    throw e;
                                } finally {
                                    onAddFollowResult(result);
                                }
                            }
                        });
                    }
                    // Reported whenever nextStep is true, whether or not the request could be
                    // queued.
                    LifeLogUtil.reportIsPPChatEventAlt(publicId, sourceId, trackFlag);
                }

                //埋点
                if(TextUtils.equals(trackFlag, "true")) {
                    // Logged on every tap with the add label when trackFlag is "true", including
                    // taps that only open the agreement dialog.
                    BehaviorLogger.BehaviorEvent addEvent = new BehaviorLogger.BehaviorEvent("UC-SERVICE-28", "clicked", "public",
                            "publicDetailsView", "publicDetailsView", "addThis", "");
                    addEvent.target = publicId;
                    addEvent.location = sourceView;
                    BehaviorLogger.log(addEvent);
                }
            } else if(TextUtils.equals(addButton.getText(), getString(ResourceIds.StringRes2.immediately_view))) {
                // The view label is set after a follow succeeds, either by broadcast or by
                // onAddFollowResult.
                openLifeHome();
                //埋点
                if(TextUtils.equals(trackFlag, "true")) {
                    BehaviorLogger.BehaviorEvent seeEvent = new BehaviorLogger.BehaviorEvent("YWUC-GZPT-C13", "clicked", "public", 
                            "publicContactView", "publicDetailsView", "seeThis", "");
                    seeEvent.target = publicId;
                    BehaviorLogger.log(seeEvent);
                }
            }
        } else if(view == accountBodyView){
            // Needs a loaded detail. Before that, the tap is only logged.
            if(detailInfo != null && detailInfo.officialAccount != null){
                LogCatUtil.debug("PP_BaseDetailActivity","onClick: click on account body, url=" + detailInfo.officialAccount.orgInfoUrl);
                JumpUtil.processSchema(detailInfo.officialAccount.orgInfoUrl);
                LifeLogUtil.reportIsPPChatClickAlt(this, publicId, sourceId,
                        trackFlag);
            }else{
                LogCatUtil.debug("PP_BaseDetailActivity","onClick: click on account body, detailInfo or officialAccount is null");
            }
        } else if(view == followLaterView){
            // Opens the feedback URL from the loaded detail, not the value passed to
            // showFeedbackEntry.
            JumpUtil.processSchema(detailInfo.officialAccount.feedbackUrl);
        }
    }
    
    /**
     * Returns a new mutable map on each call, so callers can add entries, as the follow flow does.
     * Null values are skipped, other values are stored with toString(), and any error while
     * reading the extras is logged and returns the entries collected so far.
     */
    protected final Map<String, String> getIntentExtras() {
        Map<String, String> extras_value = new HashMap<String, String>();
        Intent intent = getIntent();
        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null){
                try {                            
                    for (String k : extras.keySet()) {
                        Object o = extras.get(k);
                        if (o != null) {
                            extras_value.put(k, o.toString());
                        }
                    }
                } catch(Throwable e) {
                    LogCatUtil.error("PP_BaseDetailActivity", e);
                }
            }
        }
        return extras_value;
    }

    /**
     * Sends two log reports per toggle, chosen by the new state. The view itself is handled by
     * ExpandableTextView.
     */
    @Override
    public void onExpandStateChanged(boolean isExpanded) {
        if (isExpanded) {
            // 点击“收起”
            LifeLogUtil.reportIsPPChatClick(this, publicId, sourceId,
                    trackFlag);
            // 点击"详情"，即消息隐藏
            LifeLogUtil.reportIsPPChatExposureAlt(this, publicId, sourceId,
                    trackFlag);
        } else {
            // 点击“展开"
            LifeLogUtil.reportIsPPChatClickBeta(this, publicId, sourceId,
                    trackFlag);
            // 触发消息展现
            LifeLogUtil.reportIsPPChatExposure(this, publicId, sourceId,
                    trackFlag);
        }
    }

}
