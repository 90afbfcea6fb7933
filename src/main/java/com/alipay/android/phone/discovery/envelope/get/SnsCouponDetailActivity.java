/*
 * Runs the full-screen page where the user opens a shared red envelope (a crowd), first asking the
 * presenter for the crowd's details and then choosing how to present it. onCreate copies the
 * launching intent's extras into fields, and onPostCreate binds the views and runs the detail
 * query on a background thread. The query result leads to one of four outcomes: a redirect to a
 * detail page, a redirect for the owner of an even-split crowd, an AR scene, or an opening card
 * drawn from either the plain layout or a downloaded two-part template. Tapping open disables the
 * button and asks the presenter to poll, and the presenter reports back through showPollingResult,
 * which hands the outcome to onReceiveCrowdFinished. The fields stage, resultWrap, openButton and
 * the template readiness flags are shared across these steps, so resolveIntent must run before
 * queryCrowd, because the query reads crowdNo.
 */
package com.alipay.android.phone.discovery.envelope.get;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.common.activity.BasePresenter2;
import com.alipay.android.phone.discovery.envelope.common.activity.RedEnvelopeBaseActivity;
import com.alipay.android.phone.discovery.envelope.crowd.CrowdHostActivity;
import com.alipay.android.phone.discovery.envelope.mine.EnvelopeDisplayUtils;
import com.alipay.android.phone.discovery.envelope.realname.RealNameHostActivity;
import com.alipay.android.phone.discovery.envelope.received.ReceivedDetailActivity;
import com.alipay.android.phone.discovery.envelope.ui.CircleImagePlugin2;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.android.phone.discovery.envelope.ui.ImagePlugin2;
import com.alipay.android.phone.discovery.envelope.ui.StretchWidthRoundAngleImageView;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.discovery.envelope.ui.util.CardInfoRenderer;
import com.alipay.android.phone.discovery.envelope.ui.util.FollowActionUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APDisplayOption;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.ImageSource;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.ImageDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.LoadFrom;
import com.alipay.giftprod.biz.crowd.gw.models.GiftCrowdViewInfo;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResultWrap;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.ar.api.ARJSEvent;
import com.alipay.mobile.ar.api.ARView;
import com.alipay.mobile.ar.api.ARViewModel;
import com.alipay.mobile.ar.api.CameraStateListener;
import com.alipay.mobile.ar.api.DeviceFeatureManager;
import com.alipay.mobile.ar.api.Feature;
import com.alipay.mobile.ar.api.LoadStateListener;
import com.alipay.mobile.ar.api.OnJSEventListener;
import com.alipay.mobile.ar.api.RenderStateListener;
import com.alipay.mobile.ar.api.ResourceModel;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.InputDetecter;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.redenvelope.proguard.behavior.BehaviorLogger;
import com.alipay.mobile.redenvelope.proguard.gender.Gender;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobile.redenvelope.proguard.util.ChargeUtils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拆红包页面
 */
public class SnsCouponDetailActivity extends RedEnvelopeBaseActivity implements CouponDetailView, ActivityStatusBarSupport {
    /**
     * Used for both the real-name and the bind-phone launches, so onActivityResult handles both
     * the same way: result code 1 keeps the page open, and any other result closes it.
     */
    private static final int REQUEST_CODE_REAL_NAME = 1025;

    /**
     * Only set in onPostCreate, before the query starts, so it is ready by the time the avatar and
     * template image loads run.
     */
    private MultimediaImageService imageService;
    /**
     * Taken from the crowd info once tryShowCard reaches the success path; it stays null until
     * then.
     */
    private String prodCode;
    APTitleBar titleBar;
    View progressView;
    /**
     * Shown only when the remote config value RE_AVAILABLE_GIFT_NUM_IN_POP_VIEW is exactly the
     * string "true" and crowd info exists.
     */
    private AUTextView crowdNoText;

    /** 普通拆红包 */
    private View couponView;
    private APImageView creatorAvatar;
    private APTextView creatorNameText;
    private APTextView creatorRemarkText;
    private APTextView descText;
    private View chaiView;
    private ImageView chaiActionImage;
    /** 看朋友拼手气响应事件 */
    private View lookFriendLuckyAction;
    private APTextView detailActionText;
    private ViewStub couponStub;

    /** 拆红包样式 */
    View templateView;
    private APTextView templateDescText;
    private APTextView templateActionText;
    StretchWidthRoundAngleImageView templateUpImage;
    StretchWidthRoundAngleImageView templateDownImage;
    /**
     * Reset to false by updateCouponInfo before each template download, set by the two image-load
     * callbacks, and read by showTemplate, which waits until both halves are true.
     */
    boolean templateUpReady;
    boolean templateDownReady;
    /**
     * Filled by the custom displayers in updateTemplateInfo rather than drawn directly into the
     * image views, so showTemplate can apply both halves together.
     */
    Drawable templateUpDrawable;
    Drawable templateDownDrawable;
    private ViewStub templateStub;

    /** 拆红包AR */
    AULinearLayout arLayout;
    ARView arView;
    ViewStub arStub;

    /**
     * Points to templateView when a template stage is active and to chaiActionImage otherwise; it
     * is null until tryShowCard takes its success path, which is why every caller checks it for
     * null.
     */
    private View openButton;
    /** 红包阶段:0-普通拆, 1-模板拆, 2-AR不可用时降级为卡片, 3-AR拆 */
    int stage;
    /** 打开回调状态 */
    boolean openCallbackEnabled = true;
    /**
     * First set from the initial query in onQueryCrowdFinished and replaced by a successful poll
     * result. The AR listeners, startAr and onArRenderError call get() on it, so they depend on
     * that first query having stored it.
     */
    GiftCrowdDetailResultWrap resultWrap = null;
    /**
     * Read from the intent in resolveIntent and passed to the presenter's query and to every
     * detail-page launch.
     */
    String crowdNo;
    /** 是否已经解析过intent */
    private boolean resolvedIntent;

    String communityId;
    String chatUserType;
    String groupId;
    String prevBiz;
    String sign;
    /** 社交红包需要字段 */
    String channelName;
    String socialCardToUserId;
    String socialCardMsgId;
    /**
     * The launching intent's own extras bundle, kept so the extras-based branch of gotoDetail can
     * add keys to it and forward it; goDetailFromAction also writes into it.
     */
    Bundle extras;

    /**
     * Stays "" when the intent carries no feedId extra, so the detail launches never put a null
     * feedId.
     */
    String feedId = "";

    /**
     * The same page id is the prefix of the click ids logged in openCoupon, updateCouponInfo and
     * goDetailFromAction.
     */
    @Override
    public final String getPageSpmId() {
        return "a76.b2587";
    }

    /**
     * Returns 0 for both status-bar hooks; onResume makes the status bar transparent itself on
     * Lollipop and later.
     */
    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int getSupportType() {
        return 0;
    }

    /**
     * Only REQUEST_CODE_REAL_NAME is handled. A result other than 1 from either the real-name or
     * the bind-phone page closes this page, so the user cannot continue opening the envelope
     * without finishing that step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RedEnvelopeLogger.info("SnsCouponDetailActivity", "onActivityResult..." );

        switch (requestCode) {
            case REQUEST_CODE_REAL_NAME:
                if (resultCode == 1) {
                    RedEnvelopeLogger.debug("SnsCouponDetailActivity", "RealName OK" );
                } else {
                    RedEnvelopeLogger.debug("SnsCouponDetailActivity", "failed to bind phone" );
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The window feature is requested before setContentView, which Android requires. The layout is
     * then stretched to full screen and the transparent background and disabled outside-touch keep
     * the page looking and acting like a full overlay. Views are not bound here, only the intent
     * is read; binding happens in onPostCreate.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RedEnvelopeLogger.info("SnsCouponDetailActivity", "onCreate..." );
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_sns_coupon_detail);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Intent intent = getIntent();
        resolveIntent(intent);
    }

    /**
     * Polling is cancelled so the presenter stops reporting results to a destroyed page. The AR
     * view is destroyed and removed from its container, which only exists once startAr has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RedEnvelopeLogger.info("SnsCouponDetailActivity", "onDestroy..." );
        ((CouponDetailPresenter) presenter).cancelPolling();
        if (arView != null) {
            arView.onDestroy();
            if (arLayout != null) {
                arLayout.removeView(arView);
            }
        }
    }

    /**
     * Stops any poll started for the previous envelope and re-reads the extras into the fields. No
     * new query is started from here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RedEnvelopeLogger.info("SnsCouponDetailActivity", "onNewIntent..." );
        ((CouponDetailPresenter) presenter).cancelPolling();
        resolveIntent(intent);
    }

    /**
     * Forwards the pause to the AR view, if one was created, so it can release its camera and
     * rendering work.
     */
    @Override
    public void onPause() {
        super.onPause();
        RedEnvelopeLogger.info("SnsCouponDetailActivity", "onPause..." );
        if (arView != null) {
            arView.onPause();
        }
    }

    /**
     * The order matters: bindViews must set titleBar before initTitleBar styles it, and
     * imageService must exist before queryCrowd, because its result can start image loads.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        RedEnvelopeLogger.info("SnsCouponDetailActivity", "onPostCreate..." );
        bindViews();
        initTitleBar();
        imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
        queryCrowd();
    }

    /**
     * On Lollipop and later the layout is drawn under a transparent status bar, so the page
     * content fills the screen behind it. The AR view then resumes if it was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        RedEnvelopeLogger.info("SnsCouponDetailActivity", "onResume..." );
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        if (arView != null) {
            arView.onResume();
        }
    }

    /**
     * The base class keeps this object in presenter, and every presenter call in this class casts
     * it back to CouponDetailPresenter.
     */
    @Override
    public final BasePresenter2 buildPresenter() {
        return new CouponDetailPresenter(this);
    }

    /**
     * Called by the presenter after a poll, possibly from a background thread, so all the work is
     * posted to the UI thread. A template open only hides the progress view. A plain open stops
     * the frame animation that openCoupon started and puts back the static button image. Either
     * way openButton is enabled again before the result is processed.
     */
    @Override
    public final void showPollingResult(final GiftCrowdDetailResult result, final boolean isTemplate, final boolean skipRpc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null && result.success) {
                    resultWrap = new GiftCrowdDetailResultWrap(result);
                }
                if (!isFinishing()) {
                    if (isTemplate) {
                        progressView.setVisibility(View.GONE);
                    } else if (chaiActionImage != null) {
                        if (chaiActionImage.getDrawable() != null
                                && chaiActionImage.getDrawable() instanceof AnimationDrawable) {
                            ((AnimationDrawable) chaiActionImage.getDrawable()).stop();
                        }
                        chaiActionImage.setImageResource(R.drawable.recieve_button);
                    }
                    if (openButton != null) {
                        openButton.setEnabled(true);
                    }
                }
                // The negated AR check is what goes in as finishWhenFollowAction, so a follow action
                // finishes this page only outside AR mode. resultWrap was only replaced above on
                // success, so otherwise it still holds the earlier query result.
                onReceiveCrowdFinished(SnsCouponDetailActivity.this, result, !isAr(resultWrap.get()), skipRpc);
            }
        });
    }


    // region bind and init


    /**
     * 绑定视图
     */
    private void bindViews() {
        // The three stubs are inflated lazily by later steps. The coupon stub is used for stage 0,
        // the template stub for stages 1 and 2, and the AR stub for stage 3. An AR page that falls
        // back to stage 2 ends up with both the AR and template stubs inflated.
        titleBar = (APTitleBar) findViewById(R.id.title_bar);
        progressView = findViewById(R.id.progress);
        crowdNoText = (AUTextView) findViewById(R.id.receive_crowd_no);

        couponStub = (ViewStub) findViewById(R.id.viewstub_coupon);
        templateStub = (ViewStub) findViewById(R.id.viewstub_template);
        arStub = (ViewStub) findViewById(R.id.viewstub_ar);
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Restyles the shared title bar for the dark page: white text and a white back icon on a
        // transparent button, with a custom background on the kernel view.
        Resources resources = getResources();
        // 背景
        View mTitleKernel = titleBar.findViewById(com.alipay.mobile.ui.R.id.titlebar_kenel);
        mTitleKernel.setBackgroundResource(R.drawable.bg_coupon_ar_titlebar);
        // 标题栏左侧线条
        View mLeftLine = titleBar.getGenericButtonLeftLine();
        mLeftLine.setBackgroundColor(resources.getColor(R.color.bg_action_left_divider));
        // 标题栏返回键
        titleBar.getImageBackButton().setBackgroundColor(Color.TRANSPARENT);
        // The same white colour is passed for every state, so the 18dp back icon does not change
        // colour when pressed.
        StateListDrawable backStateIcon =
                IconUtils.getIconListDrawable(this, EnvelopeDisplayUtils.dip2px(this, 18.0F), Color.WHITE, Color.WHITE,
                        Color.WHITE, com.alipay.mobile.antui.R.string.iconfont_back);
        titleBar.getImageBackButton().setImageDrawable(backStateIcon);

        // 标题
        titleBar.getTitleTextView().setTextColor(Color.WHITE);
        titleBar.getTitleTextView().setText(getString(R.string.gift_back));
        // 右侧按钮
        titleBar.getGenericButton().setTextColor(Color.WHITE);
        int aplipayRight = com.alipay.mobile.ui.R.id.title_bar_generic_button_parent;
        titleBar.findViewById(aplipayRight).setBackgroundColor(Color.TRANSPARENT);
    }


    // endregion


    /**
     * 查询红包详情
     */
    private void queryCrowd() {
        // queryCrowd2 blocks, so it runs on the background executor, and only the handling of its
        // result is posted back to the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final GiftCrowdDetailResult result = ((CouponDetailPresenter) presenter).queryCrowd2(crowdNo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onQueryCrowdFinished(result);
                    }
                });
            }
        });
    }

    /**
     * 查询红包结果出来
     * @param result 红包查询结果
     */
    private void onQueryCrowdFinished(final GiftCrowdDetailResult result) {
        // A null result means the query itself failed. The page closes at once and a failure is
        // reported with no extra properties.
        if (result == null) {
            progressView.setVisibility(View.GONE);
            finish();
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_REDENVELOPE", "APPLY_FAIL", "1", null);
            return;
        }

        // The stage is chosen before any branch: 1 when the crowd has a non-empty template id and
        // 0 otherwise. The AR branch below may later raise it to 3.
        stage = hasTemplate(result) ? 1 : 0;
        resultWrap = new GiftCrowdDetailResultWrap(result);
        ChargeUtils.chargeLocalMsg4(result.mockMessage);

        // If the result carries a follow action, that action takes over. true is passed as
        // finishWhenFollowAction, and no card or AR scene is built.
        if (FollowActionUtil.handleFollowAction(SnsCouponDetailActivity.this, result, true)) {
            progressView.setVisibility(View.GONE);
            return; // 如果需要进行Action处理则不再进行后续流程
        }

        // Result codes 1321 and 1348 skip the opening step and go straight to the detail page.
        // Only 1321 sets skipRpc, so only that case adds the skipRpc flag to the forwarded extras.
        if (TextUtils.equals(result.resultCode, "1321")
                || TextUtils.equals(result.resultCode, "1348")) {
            // 转详情
            progressView.setVisibility(View.GONE);
            gotoDetail(result, false, TextUtils.equals(result.resultCode, "1321"));
        } else if (isNormalCrowOwner(result)) {// 自己发的均分红包
            progressView.setVisibility(View.GONE);
            Intent intent = new Intent(this, CrowdHostActivity.class);
            intent.putExtra("target", "groupSendDetail");
            intent.putExtra("crowdNo", crowdNo);
            intent.putExtra("prevBiz", prevBiz);
            intent.putExtra("feedId", feedId);
            intent.putExtra("communityId", communityId);
            intent.putExtra("groupId", groupId);

            AlipayServices.getMicroApplicationContext().startActivity(mApp, intent);
            finish();
        } else if (result.success) {
            boolean withAr = checkAr(result);
            if (withAr) {
                stage = 3;
                startAr();
            } else {
                tryShowCard(result, true);
            }
        } else {
            // Any other unsuccessful result shows its message and closes the page.
            onPreReceiveFail(result);
        }
    }

    /**
     * @param result
     * @return 是否有红包模板
     */
    private boolean hasTemplate(GiftCrowdDetailResult result) {
        // True only when the crowd info, its template info and a non-empty template id all exist.
        return result.giftCrowdInfo != null && result.giftCrowdInfo.giftHbTemplateViewInfo != null
                && !TextUtils.isEmpty(result.giftCrowdInfo.giftHbTemplateViewInfo.hbTemplateId);
    }

    /**
     * @param result
     * @return 是否走AR拆红包，不满足条件时提示并走普通模式
     */
    private boolean checkAr(GiftCrowdDetailResult result) {
        // The checks run in a fixed order, and the first failing check decides the outcome. A
        // crowd that is not an AR theme returns false silently; each later failure also shows a
        // notice. For example, with arTemplate true but arAvailableFlag false, the template-closed
        // notice appears and the caller falls back to tryShowCard with the stage left at 1.
        if (result == null || result.giftCrowdInfo == null || result.giftCrowdInfo.giftHbTemplateViewInfo == null
                || !result.giftCrowdInfo.giftHbTemplateViewInfo.arTemplate) {
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "checkAr() - 非ar主题");
            return false;
        }

        // TalkBack is checked before the theme flags, so a user with touch exploration on always
        // gets the accessibility notice, even if the AR resource is also missing.
        if (isTalkBackEnabled(this)) {
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "checkAr() - 无障碍开关开启，走普通模式");
            EnvelopeUiUtil.showNotice2(this, getString(R.string.ar_toast_error_accessibility));
            return false;
        }

        if (!result.giftCrowdInfo.giftHbTemplateViewInfo.arAvailableFlag
                || TextUtils.isEmpty(result.giftCrowdInfo.giftHbTemplateViewInfo.arResourceUrl)
                || TextUtils.isEmpty(result.giftCrowdInfo.giftHbTemplateViewInfo.arResourceMd5)) {
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "checkAr() - 主题开关未打开，走普通模式");
            EnvelopeUiUtil.showNotice2(this, getString(R.string.ar_toast_error_template_close));
            return false;
        }

        if (!DeviceFeatureManager.getInstance().supportFeature(Feature.RENDER)) {
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "checkAr() - 渲染能力不够，走普通模式");
            EnvelopeUiUtil.showNotice2(this, getString(R.string.ar_toast_error_not_support));
            return false;
        }

        // A count of zero or less from queryCameraSupport counts as having no usable camera.
        if (DeviceFeatureManager.getInstance().queryCameraSupport() <= 0) {
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "checkAr() - 前后摄像头不存在，走普通模式");
            EnvelopeUiUtil.showNotice2(this, getString(R.string.ar_toast_error_not_support));
            return false;
        }

        return true;
    }

    /**
     * @param result
     * @return 是否已经领取
     */
    private boolean hasBeenReceived(GiftCrowdDetailResult result) {
        return TextUtils.equals(result.resultCode, "1322");// 已领取
    }

    /**
     * @param result
     * @return 是否已经过期
     */
    private boolean isExpired(GiftCrowdDetailResult result) {
        return TextUtils.equals(result.resultCode, "1320");// 已过期
    }


    // region 外显级流程


    /**
     * 展示拆红包卡片
     */
    private void tryShowCard(final GiftCrowdDetailResult result, final boolean skipRpc) {
        // Posted with runOnUiThread because it is also reached from AR callbacks and from
        // onArRenderError, which may not run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "true" enables the count text; a missing or different
                // config value leaves it hidden.
                boolean showAvailableGiftNumberInPopView = "true".equals(FollowActionUtil.getConfigValue("RE_AVAILABLE_GIFT_NUM_IN_POP_VIEW"));
                if (showAvailableGiftNumberInPopView && result != null && result.giftCrowdInfo != null) {
                    crowdNoText.setVisibility(View.VISIBLE);
                    crowdNoText.setText(getString(R.string.crowd_no, result.giftCrowdInfo.crowdNo));
                }
                // Captured once, so the click listener set below keeps the stage that was active
                // when the card was shown.
                final boolean stageActive = isStageActive();

                // An expired or already-received crowd shows the closed card with its detail link,
                // unless the current user owns an even-split crowd; no open button is wired up.
                if ((isExpired(result) || hasBeenReceived(result)) && !isNormalCrowOwner(result) ) {//过期或者已领取，是创建者不能领取
                    updateCouponInfo(result, stageActive, skipRpc);
                    updateCrowdNoCoupon(result);
                    if (creatorRemarkText != null) {
                        creatorRemarkText.setVisibility(View.GONE);
                    }
                    // In a template stage the progress view stays up, because showTemplate hides
                    // it once both template halves are loaded.
                    if (!isStageActive()) {
                        progressView.setVisibility(View.GONE);
                    }
                    return;
                }

                // A successful result without crowd info has nothing to display, so the page
                // simply closes.
                if (result.success) {
                    if (result.giftCrowdInfo == null) {
                        RedEnvelopeLogger.debug("SnsCouponDetailActivity", "mResult.success && mResult.giftCrowdInfo == null");
                        finish();
                        return;
                    }
                    updateCouponInfo(result, stageActive, skipRpc);

                    // In the template stages the whole template view acts as the open button, and
                    // its close control is already wired in bindTemplateViews, so no separate view
                    // needs to be shown.
                    View closeView;
                    if (stageActive) {
                        openButton = templateView;
                        closeView = null;
                    } else {
                        closeView = chaiView;
                        openButton = chaiActionImage;
                    }
                    prodCode = result.giftCrowdInfo.prodCode;
                    if (closeView != null) {
                        closeView.setVisibility(View.VISIBLE);
                    }
                    openButton.setContentDescription(getString(R.string.chai_hong_bao));
                    openButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCoupon(stageActive, true);
                        }
                    });
                    // Roughly one touch in a hundred is sampled, chosen by the current time in
                    // milliseconds modulo 100 being exactly 1 (for example, a time ending in
                    // ...101). Any error is swallowed, and returning false lets the click still
                    // reach the click listener.
                    openButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                if (System.currentTimeMillis() % 100 == 1) {
                                    LogCatLog.i("InputDetecter", "start");
                                    int clickEvent = InputDetecter.getAdbClickFeature(v, event);

                                    String apdid = AlipayServices
                                            .getApdidToken(AlipayApplication.getInstance().getApplicationContext());
                                    BehaviorLogger.UC_HB_20151230_1(apdid, clickEvent);

                                    LogCatLog.i("InputDetecter", "end");
                                }
                            } catch (Throwable t) {
                                // 采样上报失败不影响点击
                            }

                            return false;
                        }
                    });
                    // Even-split crowds hide the view-friends'-luck entry, because their amounts
                    // are all the same.
                    if (result.giftCrowdInfo.gcashUseAvg && lookFriendLuckyAction != null) {//均分拼手气红包特殊处理
                        lookFriendLuckyAction.setVisibility(View.GONE);
                    }

                } else {
                    onPreReceiveFail(result);
                }
            }
        });
    }


    /**
     * 领取红包请求结束之后的回调
     */
    static void onReceiveCrowdFinished(SnsCouponDetailActivity pointer, final GiftCrowdDetailResult result, boolean finishWhenFollowAction, boolean skipRpc) {
        // Takes the activity as a parameter and is static, so it does nothing once the page is
        // finishing, and a null result is only logged.
        if (pointer.isFinishing()) {
            return;
        }
        final SnsCouponDetailActivity activity = pointer;

        if (result == null) {
            RedEnvelopeLogger.error("SnsCouponDetailActivity", "onReceiveCrowdFinished() mResult == null");
            return;
        }

        ChargeUtils.chargeLocalMsg4(result.mockMessage);
        // When a follow action takes over in AR mode, OPEN_CALLBACK is still sent with status
        // unknown, so the AR scene gets an answer to its open request.
        if (FollowActionUtil.handleFollowAction(activity, result, finishWhenFollowAction)) {// 如果需要进行Action处理则不再进行后续流程
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "onReceiveCrowdFinished() follow action处理 finishWhenFollowAction: "+ finishWhenFollowAction );
            if (activity.isAr(result) && activity.arView != null) {
                Map<String, Object> rpcResultParams = new HashMap<>();
                rpcResultParams.put("status", "unknown");
                ARJSEvent event = new ARJSEvent("OPEN_CALLBACK", rpcResultParams);
                activity.arView.sendJsEvent(event);
            }

            return;
        }

        // 抢红包RPC失败的情况, 此处逻辑里可能会finish()页面
        RedEnvelopeLogger.debug("SnsCouponDetailActivity", "onReceiveCrowdFinished() mResult.resultCode: " + result.resultCode + ", mResult.success: " + result.success );

        // The status starts as unknown and is changed only in the successful branch. The 1352,
        // 1353, 1014 and failure paths all reach sendOpenCallbackEvent with unknown.
        String status = "unknown";
        // Result code 1352 redraws the card in its closed state and hides the creator remark;
        // updateCrowdNoCoupon then shows the result's own resultView text.
        if (TextUtils.equals(result.resultCode, "1352")) {
            activity.updateCouponInfo(result, activity.isStageActive(), skipRpc);
            activity.updateCrowdNoCoupon(result);
            if (activity.creatorRemarkText != null) {
                activity.creatorRemarkText.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(result.resultCode, "1353")) {//需要实名认证
            // Shows a dialog, and confirming it starts the real-name page; its outcome arrives in
            // onActivityResult under REQUEST_CODE_REAL_NAME.
            activity.startRealNameCheck(result);
        } else if("1014".equals(result.resultCode)) {//需要绑定手机
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "need bind phone" );
            Bundle bundle = new Bundle();
            bundle.putString("target", "bindphone");
            bundle.putString("title", activity.getString(R.string.bind_phone));
            bundle.putString("showBottomDesc", "false");
            // Opens the bind-phone flow under the same request code as real-name, so a failed bind
            // also closes this page.
            ActivityNavigator.startActivityForResult(RealNameHostActivity.class, REQUEST_CODE_REAL_NAME, bundle);
        } else if (result.success) {
            // Expired or already received: the card is redrawn only in a template stage, but the
            // closed text and detail link are set in both stages, and the status names which case
            // it was.
            if (activity.isExpired(result) || activity.hasBeenReceived(result)) {// 已过期或已领取
                boolean stageActive = activity.isStageActive();
                if (stageActive) {
                    activity.updateCouponInfo(result, stageActive, skipRpc);
                }
                activity.updateCrowdNoCoupon(result);
                if (activity.creatorRemarkText != null) {
                    activity.creatorRemarkText.setVisibility(View.GONE);
                }
                status = activity.isExpired(result) ? "expired" : "has_received";
            } else {
                // Records the success so a later AR error goes to the detail page instead of
                // falling back. In AR with callbacks still enabled the page stays open; the
                // scene's OPEN_ANIM_FINISHED event then calls gotoDetail.
                activity.resultWrap.setReceiveSuccess(true);
                if (!activity.isAr(result) || !activity.openCallbackEnabled) {
                    activity.gotoDetail(result, false);
                }
                status = "success";
            }

            // The message card is rendered off the UI thread with an empty second argument, and no
            // result is waited for.
            if (result.needWriteMessage) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        CardInfoRenderer.renderCard(result.messageCardInfo, "");
                    }
                });
            }

        } else {
            // The message falls back in order: resultView, then resultDesc, then the generic busy
            // string.
            String message;
            if (!TextUtils.isEmpty(result.resultView)) {
                message = result.resultView;
            } else if (!TextUtils.isEmpty(result.resultDesc)) {
                message = result.resultDesc;
            } else {
                message = activity.getString(R.string.system_busy_try_later);
            }
            RedEnvelopeLogger.error("SnsCouponDetailActivity", "giftCrowdDetailResult.success: " + result.success + ", message: " + message);
            activity.toast(message, 0);
        }

        // Reached by every path except the early returns. The event itself is only sent for AR
        // crowds while callbacks are enabled.
        activity.sendOpenCallbackEvent(result, status);
    }

    /**
     * 实名认证提示
     */
    private void startRealNameCheck(GiftCrowdDetailResult result) {
        // The dialog text is the result's resultView when present and a default real-name prompt
        // otherwise; cancelling only closes the dialog.
        APNoticePopDialog dialog = new APNoticePopDialog(this, "",
                !TextUtils.isEmpty(result.resultView) ? result.resultView : getString(R.string.real_name_alert_disc),
                getString(R.string.to_realname_authentication), getString(R.string.cansel));
        dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putString("target", "realname");
                ActivityNavigator.startActivityForResult(RealNameHostActivity.class, REQUEST_CODE_REAL_NAME, bundle);
            }
        });
        dialog.show();
    }

    /**
     * 更新拆红包卡片信息
     * @param result 红包结果
     * @param templateStage 是否使用模板样式
     * @param skipRpc 是否播放缩放动画
     */
    private void updateCouponInfo(final GiftCrowdDetailResult result, boolean templateStage, final boolean skipRpc) {
        // Each stub is inflated on first use, and the bound root view (templateView or couponView)
        // being non-null is the sign that it was already inflated. In the template stage the crowd
        // info and template info must exist. This holds because stage 1 requires hasTemplate, and
        // stage 2 is only reached from AR, which requires template info.
        if (templateStage) {
            if (templateView == null) {
                templateStub.inflate();
                bindTemplateViews();
            }

            // The flags and drawables are cleared before the new downloads, so showTemplate cannot
            // display halves left over from an earlier call.
            templateUpReady = false;
            templateDownReady = false;
            templateUpDrawable = null;
            templateDownDrawable = null;
            String templateUpUrl = result.giftCrowdInfo.giftHbTemplateViewInfo.templateUpUrl;
            String templateDownUrl = result.giftCrowdInfo.giftHbTemplateViewInfo.templateDownUrl;
            updateTemplateInfo(templateUpUrl, templateDownUrl, skipRpc);
            tryShowTemplateActionView(result);
        } else {
            if (couponView == null) {
                couponStub.inflate();
                bindNormalViews();
            }
            // The creator details and the view-friends'-luck click only need crowd info; the
            // remark style below is still applied when it is missing.
            if (result.giftCrowdInfo != null) {
                updateCreatorInfo(result.giftCrowdInfo);
                lookFriendLuckyAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoDetail(result, true);//看朋友拼手气
                        BehaviorLogger.logClicked3("", "a76.b2587.c5905.d9381");
                    }
                });
            }
            // 组装是否是语音口令大字文案展示的逻辑
            if (result.giftCrowdInfo != null && "CROWD_P_GREET".equals(result.giftCrowdInfo.prodCode)) {
                // The greeting product uses a larger 27dp gold remark with the creator's name plus
                // a suffix. Other products reset the text to white at 20.6dp, since the view is
                // reused between calls.
                creatorRemarkText.setTextColor(Color.parseColor("#F2DBA9"));
                creatorRemarkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,27);
                if (result.giftCrowdInfo.creator != null && !TextUtils.isEmpty(result.giftCrowdInfo.creator.userName) && creatorNameText != null) {
                    creatorNameText.setVisibility(View.VISIBLE);
                    creatorNameText.setText(result.giftCrowdInfo.creator.userName + getString(R.string.greet_coupon_remark));
                }
            } else {
                creatorRemarkText.setTextColor(Color.parseColor("#FFFFFF"));
                creatorRemarkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.6f);
            }

            progressView.setVisibility(View.GONE);
            // Only the case where skipRpc is true plays the scale-in; the progress view is hidden
            // either way.
            if (skipRpc) {
                scaleView(couponView);
            }
        }
    }


    // region 拆红包模板相关方法


    private void bindTemplateViews() {
        // templateView is set here, which marks the template stub as inflated for
        // updateCouponInfo.
        findViewById(R.id.coupon_template_chai_close).setOnClickListener(closeListener);
        templateDescText = (APTextView) findViewById(R.id.sns_coupon_template_detail_desc);
        templateActionText = (APTextView) findViewById(R.id.sns_coupon_template_detail_action);
        templateView = findViewById(R.id.coupon_template);
        templateUpImage = (StretchWidthRoundAngleImageView) findViewById(R.id.sns_coupon_template_up);
        templateDownImage = (StretchWidthRoundAngleImageView) findViewById(R.id.sns_coupon_template_down);
    }

    /**
     * Both halves are limited to 284 by 361 dp, converted to pixels with rounding. At a density of
     * 3.0 that is 852 by 1083 pixels. The configured timeout is applied only when it is positive;
     * otherwise the loader's own default is used.
     */
    private void updateTemplateInfo(String templateUpUrl, String templateDownUrl, final boolean skipRpc) {
        // 预先计算最大size和超时时间
        final float density = getResources().getDisplayMetrics().density;
        final int maxWidth = (int) (284 * density + 0.5f);
        final int maxHeight = (int) (361 * density + 0.5f);
        final int timeOut = CouponConfig.getInstance().getOpenPicTimeOut();

        // begin download
        progressView.setVisibility(View.VISIBLE);
        MainLinkRecorder.getInstance().initLinkRecord("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP");
        MainLinkRecorder.getInstance().initLinkRecord("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN");

        // 拆红包模板上半部分
        DisplayImageOptions upOptions = new DisplayImageOptions.Builder()
                .width(maxWidth).height(maxHeight)
                .showImageOnLoading(null)
                .displayer(new ImageDisplayer() {
                    @Override
                    public void display(Drawable image, ImageView imageView, LoadFrom fromType) {
                        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                        templateUpDrawable = image;
                    }
                }).build();
        //设置超时时间
        if (timeOut > 0) {
            upOptions.setTimeout(timeOut);
        }
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP","PHASE_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP");
        // On success the half is marked ready and showTemplate is asked to display. A failed load
        // only logs, so that half's flag stays false and this load never triggers the display.
        imageService.loadImage(templateUpUrl, null, upOptions, new ImagePlugin2() {
            @Override
            public void display(Drawable drawable, APImageView apImageView, ImageSource imageSource, APDisplayOption apDisplayOption) {
                setTemplateUpReady2(SnsCouponDetailActivity.this);
                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP","PHASE_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP");
                RedEnvelopeLogger.info("SnsCouponDetailActivity", "拆红包模板上半部分图片加载成功"+MainLinkRecorder.getInstance().getLinkRecord("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP"));
                showTemplate(SnsCouponDetailActivity.this, skipRpc);
            }

            @Override
            public void onException(Exception e) {
                RedEnvelopeLogger.error("SnsCouponDetailActivity", "拆红包模板上半部分图片加载失败", e);
            }
        }, "88886666");

        // 拆红包模板下半部分
        DisplayImageOptions downOptions = new DisplayImageOptions.Builder()
                .width(maxWidth).height(maxHeight)
                .showImageOnLoading(null)
                .displayer(new ImageDisplayer() {
                    @Override
                    public void display(Drawable image, ImageView imageView, LoadFrom fromType) {
                        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                        templateDownDrawable = image;
                    }
                }).build();
        //设置超时时间
        if (timeOut > 0) {
            downOptions.setTimeout(timeOut);
        }
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN","PHASE_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN");
        // Mirrors the top-half load, so whichever half finishes second makes showTemplate display
        // the template.
        imageService.loadImage(templateDownUrl, null, downOptions, new ImagePlugin2() {
            @Override
            public void display(Drawable drawable, APImageView apImageView, ImageSource imageSource, APDisplayOption apDisplayOption) {
                setTemplateDownReady2(SnsCouponDetailActivity.this);
                RedEnvelopeLogger.info("SnsCouponDetailActivity", "拆红包模板下半部分图片加载成功"+MainLinkRecorder.getInstance().getLinkRecord("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN"));
                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN","PHASE_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN");
                showTemplate(SnsCouponDetailActivity.this, skipRpc);
            }

            @Override
            public void onException(Exception e) {
                RedEnvelopeLogger.error("SnsCouponDetailActivity", "拆红包模板下半部分图片加载失败", e);
            }
        }, "88886666");
    }

    /**
     * Does nothing outside the template stages or for the CROWD_P_CASH product. Otherwise only the
     * creator sees the action text, which opens the detail page.
     */
    private void tryShowTemplateActionView(final GiftCrowdDetailResult result) {
        if (result == null || !isStageActive() || "CROWD_P_CASH".equals(result.giftCrowdInfo.prodCode)) {
            return;
        }
        if (isCreator(result)) {
            templateActionText.setVisibility(View.VISIBLE);
            templateActionText.setText(getGoDetailString(result.giftCrowdInfo.prodCode));

            templateActionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailFromAction(SnsCouponDetailActivity.this,result);
                }
            });

            // INVISIBLE rather than GONE keeps the action's space in the layout for even-split
            // common crowds while hiding it.
            if (result.giftCrowdInfo.gcashUseAvg
                    && "CROWD_COMMON_CASH".equals(result.giftCrowdInfo.prodCode)) {
                templateActionText.setVisibility(View.INVISIBLE);
            }
        }
    }


    // endregion


    // region 普通拆红包相关方法


    private void bindNormalViews() {
        // couponView is set here and marks the coupon stub as inflated; the close control reuses
        // the shared closeListener.
        findViewById(R.id.coupon_chai_close).setOnClickListener(closeListener);
        creatorAvatar = (APImageView) findViewById(R.id.creator_avatar);
        creatorNameText = (APTextView) findViewById(R.id.creator_username);
        creatorRemarkText = (APTextView) findViewById(R.id.creator_remark);
        descText = (APTextView) findViewById(R.id.sns_coupon_detail_desc);
        chaiView = findViewById(R.id.chai);
        chaiActionImage = (ImageView) findViewById(R.id.action_chai);
        lookFriendLuckyAction = findViewById(R.id.sns_coupon_look_friend_lucky_action);
        detailActionText = (APTextView) findViewById(R.id.sns_coupon_detail_action);
        couponView = findViewById(R.id.coupon);
    }

    /**
     * Shared by the close controls of both the plain and template layouts; closing simply finishes
     * the page.
     */
    final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * The avatar is requested at 80dp square (160 pixels at a density of 2.0) with a circular
     * plugin and a default placeholder. The badge after the name is the AR icon for the AR
     * product, and the pin icon for the directed, common and code products unless the crowd is
     * even-split; any other product clears the icon.
     */
    private void updateCreatorInfo(GiftCrowdViewInfo info) {
        if (info != null && info.creator != null) {
            if (!TextUtils.isEmpty(info.creator.imgUrl) && creatorAvatar != null) {
                Drawable avatarPlaceholder = getResources().getDrawable(R.drawable.default_user_avatar_big);
                int presentImgSize = (int) (80 * getResources().getDisplayMetrics().density + 0.5f);
                creatorAvatar.setVisibility(View.VISIBLE);
                imageService.loadImage(info.creator.imgUrl, creatorAvatar, avatarPlaceholder,  presentImgSize, presentImgSize, new CircleImagePlugin2(), "88886666");
            }
            if (!TextUtils.isEmpty(info.creator.userName) && creatorNameText != null) {
                creatorNameText.setVisibility(View.VISIBLE);
                creatorNameText.setText(info.creator.userName);
                if ("CROWD_AR_CASH".equals(info.prodCode)) {//AR
                    creatorNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_crowd_ar, 0);
                } else if (("CROWD_G_CASH".equals(info.prodCode)
                        || "CROWD_COMMON_CASH".equals(info.prodCode) || "CROWD_CODE_CASH".equals(info.prodCode))
                        && !info.gcashUseAvg) {//定向/普通/卡券，均分拼手气红包不需要定向标识
                    creatorNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_crowd_pin, 0);
                } else {//普通
                    creatorNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            if (!TextUtils.isEmpty(info.remark) && creatorRemarkText != null) {
                // The converted remark is written back into the crowd info, so the result object
                // itself now holds the converted text.
                info.remark = EmojiUtil.ubb2utf(info.remark);// 文案：#LIKE 转换为EMOJ图标
                creatorRemarkText.setText(info.remark);
            }

            // The view-friends'-luck entry is visible only to the crowd's creator.
            if (lookFriendLuckyAction != null) {
                if (TextUtils.equals(info.creator.userId, getCurrentUserId())) {
                    lookFriendLuckyAction.setVisibility(View.VISIBLE);
                } else {
                    lookFriendLuckyAction.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 领完/过期时的卡片文案和查看详情按钮
     */
    private void updateCrowdNoCoupon(final GiftCrowdDetailResult result) {
        // The template stages use the template text views, while stage 0 uses the plain views and
        // hides the open button view. The text defaults to the "all taken" string, is replaced for
        // expired crowds, and for result code 1352 becomes the result's resultView.
        View hideView = null;
        APTextView descView;
        APTextView actionView;
        if (isStageActive()) {
            descView = templateDescText;
            actionView = templateActionText;
            descView.setVisibility(View.VISIBLE);
        } else {
            descView = descText;
            actionView = detailActionText;
            hideView = chaiView;
        }
        String desc = getString(R.string.receive_envelope_over);
        if (isExpired(result)) {
            desc = getString(R.string.too_late_alread_past_due);
        } else if (TextUtils.equals(result.resultCode, "1352")) {
            desc = result.resultView;
        }
        descView.setText(desc);
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(getGoDetailString(result.giftCrowdInfo != null ? result.giftCrowdInfo.prodCode : null));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailFromAction(SnsCouponDetailActivity.this, result);
            }
        });
        // Even-split common and code crowds keep the action's space in the layout but hide it.
        if (result.giftCrowdInfo != null && result.giftCrowdInfo.gcashUseAvg && ("CROWD_COMMON_CASH".equals(result.giftCrowdInfo.prodCode)
                || "CROWD_CODE_CASH".equals(result.giftCrowdInfo.prodCode))) {
            actionView.setVisibility(View.INVISIBLE);
        }
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
    }

    /**
     * Common and code products label the link as viewing friends' luck; every other product,
     * including a null code, gets the generic view-detail text.
     */
    private String getGoDetailString(String prodCode) {
        String per = getString(R.string.visit_detail);
        if ("CROWD_COMMON_CASH".equals(prodCode) || "CROWD_CODE_CASH".equals(prodCode)) {
            per = getString(R.string.check_friend_lucky);
        }
        return per;
    }


    // endregion


    // region 处理外显相关方法：ar、拆轮播图、拆普通的红包

    private void sendOpenCallbackEvent(GiftCrowdDetailResult result, String status) {
        // 拆红包点了以后都要抛一个openCallback的事件
        if (isAr(result) && openCallbackEnabled) {
            // Only reached for AR crowds while callbacks are enabled. An unknown status is logged
            // with the stored result's code, and the event is sent only if the AR view exists.
            if ("unknown".equals(status)) {
                RedEnvelopeLogger.error("SnsCouponDetailActivity", "onReceiveCrowdFinished() - 红包状态未知 mResult.resultCode: " + resultWrap.get().resultCode + ", mResult.success: " + resultWrap.get().success );
            }

            if (arView != null) {
                Map<String, Object> rpcResultParams = new HashMap<>();
                rpcResultParams.put("status", status);
                ARJSEvent event = new ARJSEvent("OPEN_CALLBACK", rpcResultParams);
                arView.sendJsEvent(event);
            }
        }
    }

    /**
     * The order matters: the stub is inflated and bound before the view is added, and the model
     * takes the stored result's AR resource URL and MD5, so resultWrap must already hold the query
     * result.
     */
    private void startAr() {
        // 关闭进度条
        progressView.setVisibility(View.GONE);
        // 初始化arView
        arStub.inflate();
        bindArViews();
        arView = new ARView(this);
        arView.setBackgroundColor(Color.BLACK);
        arLayout.addView(arView);

        List<ResourceModel> resourceModelList = new ArrayList<>();
        resourceModelList.add(new ResourceModel(resultWrap.get().giftCrowdInfo.giftHbTemplateViewInfo.arResourceUrl, resultWrap.get().giftCrowdInfo.giftHbTemplateViewInfo.arResourceMd5, 0));
        HashMap<String, Object> initParams = new HashMap<>();
        ARViewModel arViewModel = new ARViewModel(1, "RedEnvelope", "RedEnvelope", resourceModelList, null, null, initParams);
        // Render errors and failures lead to onArRenderError, which falls back to the card. A
        // crash, a page load failure or a timeout simply closes the page.
        arView.setRenderStateListener(new RenderStateListener() {
            @Override
            public void onRenderError(String errorCode, String errorInfo) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("code", errorCode);
                extraInfo.put("message", errorInfo);
                onRenderFailed(null, extraInfo, false);
            }

            public void onRenderFailed(ARViewModel viewModel, Map<String, Object> extraInfo, boolean couldRetry) {
                RedEnvelopeLogger.error("SnsCouponDetailActivity", "render failed couldRetry： " + couldRetry);
                // A retryable failure always shows the generic template-load message without
                // looking at the error details.
                if (couldRetry) {
                    onArRenderError(SnsCouponDetailActivity.this,getString(R.string.ar_toast_error_template_load_fail));
                    return;
                }

                String message;
                if (extraInfo == null) {
                    message = getString(R.string.ar_toast_error_template_load_fail);
                } else {
                    String errMessage = (String) extraInfo.get("message");
                    String errCode = (String) extraInfo.get("code");
                    RedEnvelopeLogger.error("SnsCouponDetailActivity", "render failed code: " + errCode + ", message: " + errMessage );
                    // Only gl_error is mapped to the device-not-supported message; every other
                    // code, including a null one, gets the template-load message.
                    if ("scene_config_not_found".equals(errCode)) {
                        message = getString(R.string.ar_toast_error_template_load_fail);
                    } else if ("gl_error".equals(errCode)) {
                        message = getString(R.string.ar_toast_error_not_support);
                    } else {
                        message = getString(R.string.ar_toast_error_template_load_fail);
                    }
                }

                onArRenderError(SnsCouponDetailActivity.this, message);
            }

            // The scene is only told expired or available here; the received state is reported
            // later, in INIT_ANIM_FINISHED.
            public void onRenderReady() {
                Map<String, Object> params = new HashMap<>();
                params.put("status", isExpired(resultWrap.get()) ? "expired" : "available");
                ARJSEvent event = new ARJSEvent("INIT_RENDER", params);
                arView.sendJsEvent(event);
            }

            public void onApplicationCrash(ARViewModel model, Map<String, Object> extraInfo) {
                finish();
            }

            public void onPageLoadFailed(String pageUrl, ARViewModel model, Map<String, Object> extraInfo) {
                finish();
            }

            public void onRenderTimeout(ARViewModel model, Map<String, Object> extraInfo) {
                finish();
            }
        });

        arView.setCameraStateListener(new CameraStateListener() {
            @Override
            public void onCameraOpen() {
            }

            @Override
            public void onCameraClose() {
            }

            @Override
            public void onCameraOpenFail(String str) {
                onCameraCaptureFailed(null);
            }

            public void onCameraCaptureFailed(Map<String, Object> extraInfo) {
                RedEnvelopeLogger.error("SnsCouponDetailActivity", "camera open failed");
                String message;
                // The permission message is used only when the extra info carries the code
                // camera_denied. onCameraOpenFail passes null, so it always shows the generic
                // camera failure.
                if (extraInfo == null || !"camera_denied".equals(extraInfo.get("code"))) {
                    message = getString(R.string.ar_toast_error_camera_open_fail);
                } else {
                    message = getString(R.string.ar_toast_error_camera_permission);
                }

                onArRenderError(SnsCouponDetailActivity.this, message);
            }

            @Override
            public void onPermissionDenied() {
                RedEnvelopeLogger.error("SnsCouponDetailActivity", "camera denied");
                onArRenderError(SnsCouponDetailActivity.this, getString(R.string.ar_toast_error_camera_permission));
            }
        });
        arView.setLoadStateListener(new LoadStateListener() {
            @Override
            public void onLoadFinish() {
            }

            @Override
            public void onLoadProgress(int progress) {
            }

            @Override
            public void onLoadFail(String error) {
            }
        });
        // The listener field is set up when the object is built, so it is never null by the time
        // startAr runs.
        arView.setJsEventListener(jsEventListener);
        arView.start(arViewModel);
        titleBar.setVisibility(View.VISIBLE);
    }

    private void bindArViews() {
        arLayout = (AULinearLayout) findViewById(R.id.ll_ar_layout);
    }

    /**
     * JSBridge事件监听器
     */
    OnJSEventListener jsEventListener = new OnJSEventListener() {

        // The open and show-detail cases post their work to the UI thread. The animation-finished
        // cases run directly on whatever thread delivers the event.
        @Override
        public void onJsEvent(ARJSEvent arjsEvent, Map<String, Object> nativeExtraInfo) {
            if (arjsEvent == null) {
                RedEnvelopeLogger.error("SnsCouponDetailActivity", "onJsEvent() - arjsEvent为空");
                return;
            }

            RedEnvelopeLogger.error("SnsCouponDetailActivity", "onJsEvent() - arjsEvent.key: " + arjsEvent.key);
            switch (arjsEvent.key) {
                // Opens as a template animation with finishWhenFollowAction false, so a follow
                // action does not close the AR page.
                case "OPEN_BTN_CLICKED":{// 开始打开动画
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openCoupon(true, false);
                            }
                        });
                    }
                    break;
                }
                case "SHOW_DETAIL_CLICKED":{
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goDetailFromAction(SnsCouponDetailActivity.this,resultWrap.get());
                            }
                        });
                    }
                    break;
                }
                // Completes the successful AR open: onReceiveCrowdFinished skipped gotoDetail and
                // waited for this event.
                case "OPEN_ANIM_FINISHED":{
                    gotoDetail(resultWrap.get(), false);
                    break;
                }
                // The status is decided in order: expired, has_received, available if successful,
                // otherwise unknown. showDetail is true only for a creator of a non-even-split
                // common or code crowd that is still available. For example, a creator's common
                // crowd with gcashUseAvg false and success true gets showDetail true.
                case "INIT_ANIM_FINISHED":{// 初始化动画结束
                    String status = "unknown";
                    if (isExpired(resultWrap.get())) {
                        status = "expired";
                    } else if (hasBeenReceived(resultWrap.get())) {
                        status = "has_received";
                    } else if (resultWrap.get().success) {
                        status = "available";
                    }

                    if ("unknown".equals(status)) {
                        RedEnvelopeLogger.error("SnsCouponDetailActivity", "onJsEvent() - 红包状态未知 mResult.resultCode: " + resultWrap.get().resultCode + ", mResult.success: " + resultWrap.get().success );
                    }

                    if (arView != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("status", status);
                        params.put("showDetail", isCreator(resultWrap.get())
                                && !resultWrap.get().giftCrowdInfo.gcashUseAvg
                                && "available".equals(status)
                                && ("CROWD_COMMON_CASH".equals(resultWrap.get().giftCrowdInfo.prodCode) || "CROWD_CODE_CASH".equals(resultWrap.get().giftCrowdInfo.prodCode)));
                        ARJSEvent event = new ARJSEvent("INIT_RENDER_CARD", params);
                        arView.sendJsEvent(event);
                    }

                    // Any state other than available cannot be opened in AR, so the page falls
                    // back to the stage-2 card built from the same result.
                    if (!"available".equals(status)) {// 不可领取时降级展示卡片
                        stage = 2;
                        tryShowCard(resultWrap.get(), false);
                    }
                    break;
                }
                default:{
                    RedEnvelopeLogger.error("SnsCouponDetailActivity", "未知ar事件: " + arjsEvent.key);
                    break;
                }
            }
        }
    };


    // endregion


    // region 公用，判断红包类型


    private boolean isCreator(GiftCrowdDetailResult result) {
        // Compares the creator's user id with the signed-in user's id; a missing crowd info or
        // creator counts as not the creator.
        if (result != null && result.giftCrowdInfo != null && result.giftCrowdInfo.creator != null) {
            return TextUtils.equals(result.giftCrowdInfo.creator.userId, getCurrentUserId());
        }

        return false;
    }

    /**
     * The caller must pass a non-null result. The result is true only for an even-split crowd
     * created by the current user.
     */
    final boolean isNormalCrowOwner(GiftCrowdDetailResult result) {
        if (result.giftCrowdInfo != null && result.giftCrowdInfo.gcashUseAvg
                && result.giftCrowdInfo.creator != null && TextUtils.equals(result.giftCrowdInfo.creator.userId, getCurrentUserId())) {
            return true;
        }
        return false;
    }

    /**
     * 是否使用模板或AR外显
     */
    private boolean isStageActive() {
        // Stages 1, 2 and 3 all count as active, so AR pages and their stage-2 fallbacks use the
        // template layout.
        return stage != 0;
    }

    /**
     * Runs the same conditions as checkAr, in a slightly different order, but shows no notices and
     * logs nothing. That makes it safe to call repeatedly while handling events.
     */
    private boolean isAr(GiftCrowdDetailResult result) {
        if (result == null) {
            return false;
        }

        if (result.giftCrowdInfo == null) {
            return false;
        }

        if (result.giftCrowdInfo.giftHbTemplateViewInfo == null) {
            return false;
        }

        if (!result.giftCrowdInfo.giftHbTemplateViewInfo.arTemplate) {
            return false;
        }

        if (!result.giftCrowdInfo.giftHbTemplateViewInfo.arAvailableFlag) {
            return false;
        }

        if (TextUtils.isEmpty(result.giftCrowdInfo.giftHbTemplateViewInfo.arResourceUrl)) {
            return false;
        }

        if (TextUtils.isEmpty(result.giftCrowdInfo.giftHbTemplateViewInfo.arResourceMd5)) {
            return false;
        }

        if (isTalkBackEnabled(this)) {
            return false;
        }

        if (!DeviceFeatureManager.getInstance().supportFeature(Feature.RENDER)) {
            return false;
        }

        if (DeviceFeatureManager.getInstance().queryCameraSupport() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Both accessibility and touch exploration must be on. Any exception while asking the system
     * counts as off, so AR is not blocked by the error.
     */
    private boolean isTalkBackEnabled(Context activity) {
        try {
            AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);

            boolean isAccessibility = manager.isEnabled();
            boolean isTalkBack = manager.isTouchExplorationEnabled();

            return isAccessibility && isTalkBack;
        } catch (Exception e) {
            RedEnvelopeLogger.error("SnsCouponDetailActivity", "getTalkBackEnabled() 获取无障碍开关出错", e);
            return false;
        }
    }


    // endregion

    // region 行为

    private void openCoupon(boolean isTempplateAnim, final boolean finishWhenFollowAction) {
        // Logs the click, then shows progress for template opens or starts the frame animation for
        // plain opens. The presenter's poll runs on the background executor and reports back
        // through showPollingResult.
        BehaviorLogger.logClicked3("", "a76.b2587.c5905.d9380");
        final boolean templateAnim = isTempplateAnim;
        if (isTempplateAnim) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            if (chaiActionImage != null) {// 拆红包动画
                // The drawable set by open_animlist is cast to AnimationDrawable, so that resource
                // must stay an animation list.
                chaiActionImage.setImageResource(R.drawable.open_animlist);
                ((AnimationDrawable)chaiActionImage.getDrawable()).start();
            }
        }
        // The button is disabled until showPollingResult enables it again, so repeated taps do not
        // start a second poll.
        if (openButton != null) {
            openButton.setEnabled(false);
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ((CouponDetailPresenter)presenter).doPolling2(templateAnim, finishWhenFollowAction);
            }
        });

    }

    /**
     * Marks the forwarded extras with goDetail before navigating. gotoDetail is called with
     * isFromAction true, so it builds a fresh intent rather than forwarding the extras.
     */
    static void goDetailFromAction(SnsCouponDetailActivity pointer, GiftCrowdDetailResult result) {
        SnsCouponDetailActivity activity = pointer;
        // 进详情页
        activity.extras.putString("goDetail", "yes");
        activity.gotoDetail(result, true);
        BehaviorLogger.logClicked3("", "a76.b2587.c5905.d9381");
    }

    final void gotoDetail(GiftCrowdDetailResult result, boolean isFromAction) {
        gotoDetail(result, isFromAction, false);
    }

    /**
     * A null result does nothing. When the call comes from an action, or the code is 1352, a new
     * intent carrying the crowd's identifiers is started through the app context. Any other call
     * adds to the original extras bundle and forwards it. In every non-null case the page then
     * closes.
     */
    final void gotoDetail(GiftCrowdDetailResult result, boolean isFromAction, boolean skipRpc) {
        if (result == null) {
            return;
        }

        if (isFromAction || TextUtils.equals(result.resultCode, "1352")) {
            Intent intent;
            if (isCreator(result)) {
                intent = new Intent(this, CrowdHostActivity.class);
                intent.putExtra("target", "groupSendDetail");
            } else {
                // resolvedIntent is true whenever resolveIntent received an intent, which sends
                // non-creators to the received-detail page.
                Class activityClass = resolvedIntent ? ReceivedDetailActivity.class : CrowdHostActivity.class;

                intent = new Intent(this, activityClass);
                intent.putExtra("target", "groupReceiveDetail");

                if (TextUtils.equals(result.resultCode, "1352")) {
                    // Only result code 1352 adds the gender text: the men's text when the crowd's
                    // gender equals the Men label, and the women's text otherwise.
                    intent.putExtra("key_detail_gender_disc", Gender.Men.label.equals(result.giftCrowdInfo.gender)
                        ? getString(R.string.come_to_see_man)
                        : getString(R.string.come_to_see_woman));
                }
            }

            intent.putExtra("crowdNo", crowdNo);
            intent.putExtra("feedId", feedId);
            intent.putExtra("groupId", groupId);
            intent.putExtra("communityId", communityId);
            intent.putExtra("prevBiz", prevBiz);
            intent.putExtra("universalDetail", "true");
            intent.putExtra("isFromAction", isFromAction);
            AlipayServices.getMicroApplicationContext().startActivity(mApp, intent);
        } else {
            // AR 红包过来的，转一下状态
            if (TextUtils.equals(result.resultCode, "1000")) {
                // The code is changed on the result object itself, so anything that reads this
                // object later sees 1321 instead of 1000.
                result.resultCode = "1321";
            }

            Class activityClass;
            // A creator of a non-even-split crowd goes to the host's send-detail view. Everyone
            // else gets the received-detail page, with the result serialized under two keys.
            if (isCreator(result) && !result.giftCrowdInfo.gcashUseAvg) {
                extras.putString("target", "groupSendDetail");
                activityClass = CrowdHostActivity.class;
            } else {
                extras.putSerializable("dataSource", result);
                extras.putSerializable("gift_crowd_detail_result", result);
                activityClass = ReceivedDetailActivity.class;
            }
            extras.putString("feedId", feedId);
            extras.putString("groupId", groupId);
            extras.putString("communityId", communityId);
            extras.putString("prevBiz", prevBiz);
            extras.putString("universalDetail", "true");
            // The skipRpc flag is only added when true; a false value does not remove a key
            // already present in the reused bundle.
            if (skipRpc) {
                extras.putBoolean("skipRpc", true);
            }
            ActivityNavigator.startActivity(activityClass, extras);
        }

        finish();
    }

    // endregion

    private void scaleView(View view) {
        // Grows the view from zero to full size with an overshoot. Below Ice Cream Sandwich the
        // view simply appears at full size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setScaleX(0);
            view.setScaleY(0);
            view.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator()).start();
        }
    }

    /**
     * Extras guarded by hasExtra keep their earlier values when a new intent lacks them, while the
     * others are overwritten, possibly with null. A null intent changes nothing and leaves
     * resolvedIntent as it was.
     */
    private void resolveIntent(Intent intent) {
        if (intent != null) {
            extras = intent.getExtras();
            prevBiz = intent.getStringExtra("prevBiz");

            if(!TextUtils.isEmpty(prevBiz)) {
                prevBiz = prevBiz.trim();
            }

            sign = intent.getStringExtra("sign");
            crowdNo = intent.getStringExtra("crowdNo");

            if (intent.hasExtra("groupId")) {
                groupId = intent.getStringExtra("groupId");
            }

            if (intent.hasExtra("channelName")) {
                channelName = intent.getStringExtra("channelName");
                // The text between the [b64] markers is URL-encoded, and the markers are put back
                // around it. For example, [b64]ab+c=[/b64] becomes [b64]ab%2Bc%3D[/b64]. If
                // encoding fails, the value is left as received.
                if (!TextUtils.isEmpty(channelName) && channelName.startsWith("[b64]") && channelName.endsWith("[/b64]")) {
                    String b64Name = channelName.replace("[b64]", "").replace("[/b64]", "");
                    try {
                        channelName = "[b64]" + URLEncoder.encode(b64Name, "utf-8") + "[/b64]";
                    } catch (UnsupportedEncodingException e) {
                        RedEnvelopeLogger.error("SnsCouponDetailActivity", "channelName URLEncoder: ", e );
                    }
                }
            }
            if (intent.hasExtra("chatUserType")) {
                chatUserType = intent.getStringExtra("chatUserType");
            }

            if(intent.hasExtra("feedId")) {
                feedId = intent.getStringExtra("feedId");
            }

            communityId = intent.getStringExtra("communityId");

            socialCardMsgId = intent.getStringExtra("socialCardCMsgId");
            socialCardToUserId = intent.getStringExtra("socialCardToUserId");

            resolvedIntent = true;
        }
    }

    // region 错误处理

    private void onPreReceiveFail(GiftCrowdDetailResult result) {
        // The caller must pass a non-null result. The message falls back from resultView to
        // resultDesc to the busy string, and the report includes whichever of these fields were
        // present along with the result and product codes.
        progressView.setVisibility(View.GONE);

        Map<String, String> eventProps = new HashMap<>();
        String message;
        if (result != null) {
            eventProps.put("resultCode", result.resultCode);
            if (result.giftCrowdInfo != null) {
                eventProps.put("prodCode", result.giftCrowdInfo.prodCode);
            }
        }
        if (!TextUtils.isEmpty(result.resultView)) {
            eventProps.put("resultView", result.resultView);
            message = result.resultView;
        } else if (!TextUtils.isEmpty(result.resultDesc)) {
            eventProps.put("resultDesc", result.resultDesc);
            message = result.resultDesc;
        } else {
            message = getString(R.string.system_busy_try_later);
        }
        toast(message, 0);

        finish();

        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_REDENVELOPE", "APPLY_FAIL", "1", eventProps);
    }

    /**
     * Turning off openCallbackEnabled makes a later successful receive go straight to the detail
     * page instead of waiting for the scene. If the receive already succeeded, it goes to detail
     * now; otherwise the page shows the error notice and falls back to a stage-2 card.
     */
    private void onArRenderError(SnsCouponDetailActivity pointer,final String errorMessage) {
        final SnsCouponDetailActivity activity = pointer;
        activity.openCallbackEnabled = false;
        if (activity.resultWrap.isReceiveSuccess()) {// 已领取成功，直接进详情
            activity.gotoDetail(activity.resultWrap.get(), false);
        } else {// 未领取，降级展示卡片
            activity.stage = 2;
            EnvelopeUiUtil.showNotice(activity, errorMessage);
            activity.tryShowCard(activity.resultWrap.get(), false);
        }
    }

    // endregion


    // 通用


    private static String getCurrentUserId() {
        // Returns null when no signed-in user info is available, so comparisons against a creator
        // id then depend on that id.
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        return userInfo != null ? userInfo.getUserId() : null;
    }

    /**
     * Always returns true; the callers shown ignore the return value.
     */
    static boolean setTemplateUpReady2(SnsCouponDetailActivity pointer) {
        SnsCouponDetailActivity activity = pointer;
        activity.templateUpReady = true;
        return true;
    }

    static boolean setTemplateDownReady2(SnsCouponDetailActivity pointer) {
        SnsCouponDetailActivity activity = pointer;
        activity.templateDownReady = true;
        return true;
    }

    /**
     * 上下两部分模板图都加载完成后展示模板
     */
    static void showTemplate(SnsCouponDetailActivity pointer, final boolean skipRpc) {
        // Both image callbacks call this, and only the call that finds both flags true posts the
        // display. For example, if the top half loads first the flags are (true, false) and
        // nothing happens; when the bottom half loads, both drawables are applied, progress is
        // hidden, and the scale-in plays if skipRpc is true.
        final SnsCouponDetailActivity activity = pointer;
        if (activity.templateUpReady && activity.templateDownReady) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.templateUpDrawable != null) {
                        activity.templateUpImage.setImageDrawable(activity.templateUpDrawable);
                    }

                    if (activity.templateDownDrawable != null) {
                        activity.templateDownImage.setImageDrawable(activity.templateDownDrawable);
                    }

                    activity.progressView.setVisibility(View.GONE);

                    if (skipRpc) {
                        activity.scaleView(activity.templateView);
                    }
                }
            });
        }
    }


}
