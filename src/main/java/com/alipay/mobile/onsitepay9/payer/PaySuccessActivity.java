/*
 * Shows the result page after an on-site payment. onCreate reads a parcelled page-info object from
 * the intent extras and renders the amount, pay channels, rate info, feedback and product blocks;
 * it finishes at once when that object or its amount is missing. Ad spaces are fetched in one
 * batch and routed to function ads, a rating corner mark and a title-bar entry. Merchant name and
 * points come either from a sync store read in onCreate or from local broadcasts registered in
 * onResume. onResume also schedules delayed RPCs whose results load web pages into the overlay and
 * merchant-discount containers, and onPause undoes the per-resume registrations and pending
 * renders.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradeView;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderData;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.onsitepay.R;
import com.alipay.mobile.onsitepay.payer.BarcodePayerApp;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ExtChannelBlock;
import com.alipay.mobile.onsitepay.utils.LabelView;
import com.alipay.mobile.onsitepay.utils.PayChannel;
import com.alipay.mobile.onsitepay.utils.PayChannelAdapter;
import com.alipay.mobile.onsitepay9.biz.BizInitializer;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView;
import com.alipay.mobile.onsitepay9.payer.widgets.PaySuccTitleBar;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.SyncDataStorage;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click listener so the title bar's right-hand completion button can be routed to
 * onClick; that method compares view ids, so any other view given this listener falls through
 * without effect.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = "PaySuccessActivity";
    LinearLayout contentLayout;

    APTitleBar titleBar;
    PaySuccTitleBar payTitleBar;
    /**
     * Parcelled page data from the intent, set in onCreate and read by most later callbacks,
     * handlers and plugins for the trade number, biz type and source app id.
     */
    PaySuccessPageInfo pageInfo;
    /**
     * Tracker page id, empty until onCreate reads it; it is sent with the batch ad request.
     */
    String pageId = "";

    TextView merchantNameText;
    LinearLayout channelInfoLayout;
    LinearLayout cutOffLayout;
    RelativeLayout cutOffContainer;

    Handler handler;
    /**
     * Message codes for the handler built in onCreate; onResume posts them with delays and onPause
     * removes both, so the two values must stay distinct for the dispatch in handleMessage.
     */
    private static int MSG_RENDER_OVERLAY = 257;
    private static int MSG_RENDER_MERCHANT = 514;
    RelativeLayout channelInfoContainer;
    LinearLayout extChannelContainer;
    RelativeLayout rankPointContainer;
    RelativeLayout singleFunctionAdContainer;
    MultiFunctionAdView multiFunctionAdView;
    RelativeLayout functionAdContainer;
    LinearLayout bottomAdContainer;
    TextView singleFunctionAdTitle;
    TextView singleFunctionAdContent;
    TextView singleFunctionAdBtn;

    RelativeLayout pubAdContainer;
    TextView rankPointText;
    ImageView rankPointArrow;
    TextView feedbackBtn;
    TextView realAmountText;
    TextView originalAmountText;
    APAdvertisementView bottomAdView;

    APAdvertisementView pubAdView;

    LinearLayout merchantDiscountContainer;
    ImageView merchantDiscountImg;
    RelativeLayout fullScreenAdContainer;

    int pendingCount = 0;
    /**
     * Corner-mark text from the evaluate ad space, already cut to at most five characters plus two
     * dots; kept so the star rating can show it even when the rating renders after the ad result.
     */
    String cornerText;

    /**
     * Formatted points line built by onRankPointSync; it stays null until points arrive, so the
     * setText in onCreate leaves the view empty when the sync store had no points entry.
     */
    private CharSequence rankPointContent;
    protected String webAdId="";
    /**
     * Created lazily on the first registration and reused; it is unregistered only in onDestroy.
     */
    private BroadcastReceiver evaluateReceiver;

    /* 满意度PART */
    RatingBar commentRatingBar;
	O2OCommentSmileGradeView smileRatingBar;
    LabelView cornerMark;
    /**
     * Chooses between the smile grade view and the plain RatingBar in showSingleFunctionAd.
     */
    boolean smileRatingMode;
    /* 满意度PART end */

    private static String getConfigOrDefault(String key, String def) {
        // 优先读线上配置
        String ret = null;
        // Returns the server config value when it is non-empty, otherwise def; an empty string
        // counts as missing, so a key set to empty falls back just like an absent one. The default
        // may itself be null, as for the feedback text.
        ret = ConfigUtilBiz.getConfigFromConfigServer(key);
        LoggerFactory.getTraceLogger().debug(TAG, "read " + key + ", get " + ret);
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        return def;
    }

    /**
     * Set once in onCreate from the feedback switch and biz type; it also gates the layout
     * listener that stretches the feedback button.
     */
    boolean feedbackEnabled;
    /**
     * Mini page id from the tracking page info; stays empty when that info is null, and is sent
     * with ad requests and returned by getPageTsParams.
     */
    String miniPageId = "";
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TrackIntegrator.getInstance().logPageStartWithSpmId("a19.b66", this);
        // The page id and mini page id are read from the tracker right after the page start is
        // logged, and both travel later with the batch ad request.
        pageId = TrackIntegrator.getInstance().getPageIdByView(this);
        TrackIntegrator.PageInfo info = TrackIntegrator.getInstance().getPageInfoByView(this);
        if(info != null) {
            miniPageId = info.miniPageId;
        }
        setContentView(R.layout.activity_pay_success);
        // Clears the window background drawable so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        // parse page info from intent
        Bundle ext = null;
        // Any exception while reading the extras leaves ext null, which leads to the final else
        // branch that logs and finishes the page.
        try {
            ext = getIntent().getExtras();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "invalid param", e);
        }

        // 取各个component的引用
        fullScreenAdContainer = (RelativeLayout) findViewById(R.id.full_screen_ad_container);
        titleBar = (APTitleBar) findViewById(R.id.titleBar);
        payTitleBar = (PaySuccTitleBar) findViewById(R.id.pay_succ_titlebar);
        merchantNameText = (TextView) findViewById(R.id.merchant_name);
        channelInfoLayout = (LinearLayout) findViewById(R.id.channel_info_layout);
        cutOffLayout = (LinearLayout) findViewById(R.id.cut_off_layout);
        cutOffContainer = (RelativeLayout) findViewById(R.id.cut_off_container);
        channelInfoContainer = (RelativeLayout) findViewById(R.id.channel_info_container);
        extChannelContainer = (LinearLayout) findViewById(R.id.ext_channel_block_container);
        rankPointContainer = (RelativeLayout) findViewById(R.id.rank_point_container);
        bottomAdContainer = (LinearLayout) findViewById(R.id.bottom_ad_container);
        singleFunctionAdContainer = (RelativeLayout) findViewById(R.id.single_function_ad_container);
        singleFunctionAdTitle = (TextView) findViewById(R.id.single_function_ad_title);
        singleFunctionAdContent = (TextView) findViewById(R.id.single_function_ad_content);
        singleFunctionAdBtn = (TextView) findViewById(R.id.single_function_ad_btn);
        pubAdContainer = (RelativeLayout) findViewById(R.id.pub_ad_container);
        rankPointText = (TextView) findViewById(R.id.rank_point_text);
        rankPointArrow = (ImageView) findViewById(R.id.rank_point_arrow);
        feedbackBtn = (TextView) findViewById(R.id.feed_back_btn);
        realAmountText = (TextView) findViewById(R.id.real_amount_text);
        originalAmountText = (TextView) findViewById(R.id.original_amount);
        bottomAdView = (APAdvertisementView) findViewById(R.id.bottom_ad_view);
        pubAdView = (APAdvertisementView) findViewById(R.id.pub_ad_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        multiFunctionAdView = (MultiFunctionAdView) findViewById(R.id.multifunction_ad_view);
        functionAdContainer = (RelativeLayout) findViewById(R.id.function_ad_view_container);
        shareScrollView = (ScrollView) findViewById(R.id.scrollView_share_content);
        scrollInnerLayout = (RelativeLayout) findViewById(R.id.scrollView_inner_layout);
        merchantDiscountImg = (ImageView) findViewById(R.id.merchant_discount_img);
        /* 满意度PART */
        commentRatingBar = (RatingBar) findViewById(R.id.comment_msg_ratingBar);
		smileRatingBar = (O2OCommentSmileGradeView) findViewById(R.id.smile_comment_msg_ratingBar);
        cornerMark = (LabelView) findViewById(R.id.corner_mark);
        merchantDiscountContainer = (LinearLayout)findViewById(R.id.merchant_discount_container);
        /* 满意度PART end*/
        if (ext != null) {
            // Rendering goes on only when the parcelled page info exists and has a non-empty
            // amount; otherwise the inner else branch logs and finishes without drawing anything.
            pageInfo = ext.getParcelable(PaySuccessPageInfo.PAGE_INFO_KEY);
            if (pageInfo != null && !TextUtils.isEmpty(pageInfo.amount)) {
                // The server flag forces the acknowledgement even for sources other than loop
                // query; its comparison ignores case, so true in any letter case enables it.
                boolean configForceAck = "TRUE".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_PAYSUCC_FORCE_ACK"));
                if ((PaySuccessPageInfo.LOOP_QUERY_KEY.equalsIgnoreCase(pageInfo.source) && pageInfo.needPayResultAck)
                        || configForceAck) {
                    // Captured into a final local so the background runnable can read it; that
                    // runnable returns without calling the service when the id is empty.
                    final String dynamicId = pageInfo.dynamicId;
                    Runnable ackRun = new Runnable() {

                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(dynamicId)) {
                                return;
                            }
                            ServiceLocator.ackPayResult(dynamicId);
                        }

                    };
                    // The acknowledgement runs on the background executor so the call is kept off
                    // the UI thread; its outcome is not checked here.
                    BackgroundExecutor.execute(ackRun);
                }
                LoggerFactory.getTraceLogger().debug(TAG, "render UI with " + pageInfo.toString());

				//设置title
                if (TextUtils.equals("pre_auth", pageInfo.bizType)) {
                    payTitleBar.setTitleText(getString(R.string.pre_auth_result));
                }
                else{
                    payTitleBar.setTitleText(getString(R.string.payment_results));
                }
                payTitleBar.setRightButtonText(getString(R.string.complete));
                // The right button is routed to this activity's onClick, which decides where
                // completion leads.
                payTitleBar.setRightButtonListener(this);
                shareScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                    }
                });
                // Each of these three settings comes from server config with a local fallback; the
                // feedback text setting is a JSON object keyed by locale description.
                String feedbackUrl = getConfigOrDefault("ONSITEPAY_FEEDBACK_URL",
                        "https://support.example/hall/tips.htm?scene=mbill_tips&errorCode=MBILL_TIPS&bizNo=");
                String feedbackSwitch = getConfigOrDefault("ONSITEPAY_FEEDBACK_SWITCH", "true");
                String feedbackText = getString(R.string.feed_back_text);
                String feedbackTextJson = getConfigOrDefault("ONSITEPAY_FEEDBACK_TEXT", null);
                if (feedbackTextJson != null) {
                    // get location key
                    String key = LocaleHelper.getInstance().getAlipayLocaleDes();
                    LoggerFactory.getTraceLogger().debug(TAG, "get location key " + key);
                    String textFromConfig = JSON.parseObject(feedbackTextJson).getString(key);
                    if (!TextUtils.isEmpty(textFromConfig)) {
                        feedbackText = textFromConfig;
                    }
                }
                LoggerFactory.getTraceLogger().debug(TAG, "get feed back hint text " + feedbackText);
                // 预授权模式，屏蔽反馈按钮
                feedbackEnabled = "true".equalsIgnoreCase(feedbackSwitch) && !TextUtils.equals("pre_auth", pageInfo.bizType);

                if (feedbackEnabled) {
                    // The trade number is appended directly to the configured URL; with trade
                    // number T the link is the configured prefix followed by T.
                    final String finalUrl = feedbackUrl + pageInfo.tradeNum;
                    View.OnClickListener feedBackClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(finalUrl)) {
                                return;
                            }
                            ServiceLocator.openUrl(finalUrl);
                        }
                    };
                    feedbackBtn.setText(feedbackText);
                    feedbackBtn.setVisibility(View.VISIBLE);
                    feedbackBtn.setOnClickListener(feedBackClickListener);
                }
                else {
                    feedbackBtn.setVisibility(View.GONE);
                }

                // These extra parameters travel with the batch ad request; pageId and miniPageId
                // come from the tracker lookups at the top of onCreate.
                HashMap<String, String> extraParam = new HashMap<String, String>();
                extraParam.put("tradeNo", pageInfo.tradeNum);
                extraParam.put("sceneId", pageInfo.sceneId);
                extraParam.put("miniPageId", miniPageId);
                extraParam.put("pageId", pageId);
                AdvertisementService adService = ServiceLocator.getAdvertisementService();
                List<String> spaceCodeList = new ArrayList<String>();
                // 预授权模式下不请求广告位
                if (!TextUtils.equals("pre_auth", pageInfo.bizType)) {
                    // Online-sales pages request only the two general spaces; other biz types add
                    // the function-ad, evaluate and title-bar entry spaces that the callback below
                    // dispatches on. Pre-auth pages leave the list empty but still make the call.
                    if (TextUtils.equals("online_sales", pageInfo.bizType)) {
                        spaceCodeList.add("offbusiness_pay_native");
                        spaceCodeList.add("offbusiness_pay_recommend");
                    }
                    else {
                        spaceCodeList.add("offbusiness_pay_native");
                        spaceCodeList.add("offbusiness_pay_recommend");
                        spaceCodeList.add("offbusiness_pay_cms");
                        spaceCodeList.add("EVALUATE_CMS");
                        spaceCodeList.add("PAYRESULT_ENTRY");
                    }

                }

                // The callback acts only on the three codes it compares, so results for the other
                // requested codes are not handled in this loop. Corner mark and title-bar entry
                // touch views and are posted with runOnUiThread, while showFunctionAds posts its
                // own view work.
                adService.batchGetSpaceInfoByCode(spaceCodeList, extraParam, true, new AdvertisementService.BatchResultCallBack() {
                    @Override
                    public void onAdFail(String adspaceCode) {
                        LoggerFactory.getTraceLogger().error(TAG, "get space fail, code " + adspaceCode);
                    }

                    @Override
                    public void onAdSuccess(List<SpaceInfo> spaceInfoList) {
                        // A null list ends processing; failures for single codes arrive through
                        // onAdFail and are only logged.
                        if (spaceInfoList == null) {
                            return;
                        }
                        for (final SpaceInfo spaceInfo : spaceInfoList) {
                            // Each space info is matched by its code ignoring case, and an
                            // unmatched code is passed over.
                            if ("offbusiness_pay_cms".equalsIgnoreCase(spaceInfo.spaceCode)) {
                                showFunctionAds(spaceInfo);
                            } else if ("EVALUATE_CMS".equalsIgnoreCase(spaceInfo.spaceCode)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCornerMark(spaceInfo);
                                    }
                                });
                            } else if ("PAYRESULT_ENTRY".equalsIgnoreCase(spaceInfo.spaceCode)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTitleBarEntry(spaceInfo);
                                    }
                                });
                            }
                        }
                    }

                });

                // 获取商户信息
                String key = "FACEPAY-ADDITIONAL" + pageInfo.tradeNum;
                // Merchant info may already sit in the sync store under a fixed prefix plus the
                // trade number; the entry is removed once read, so it is handled a single time
                // here. Data arriving later comes through the broadcast receiver set up in
                // onResume.
                SyncDataStorage syncDataStorage = SyncDataStorage.getInstance();
                final JSONObject merchantInfo = syncDataStorage.get(key);
                if (merchantInfo != null) {
                    syncDataStorage.remove(key);
                    onGetMerchantInfoSync(merchantInfo);
                }
                // Same consume-once pattern for points. onRankPointSync posts with runOnUiThread,
                // which runs at once here because onCreate is on the UI thread, so the points text
                // is already built when it is applied further down.
                key = "FACEPAY-MPOINT" + pageInfo.tradeNum;
                syncDataStorage = SyncDataStorage.getInstance();
                final JSONObject rankPointInfo = syncDataStorage.get(key);
                if (rankPointInfo != null) {
                    syncDataStorage.remove(key);
                    onRankPointSync(rankPointInfo);
                }
                    // The single ad is hidden and the multi-function view is initialised with
                    // amount, scroll view, trade number and source app id, but kept hidden until
                    // showFunctionAds decides which of the two to reveal.
                    singleFunctionAdContainer.setVisibility(View.GONE);
                    multiFunctionAdView.onInit(pageInfo.amount,shareScrollView,pageInfo.tradeNum,pageInfo.sourceAppId);
                    multiFunctionAdView.setVisibility(View.GONE);
                // 显示金额
                if (TextUtils.equals("pre_auth", pageInfo.bizType)) {
                    realAmountText.setText(pageInfo.amount);
                    merchantNameText.setText(R.string.pre_auth_success);
                    originalAmountText.setText(R.string.pre_auth_pay_success);
                } else {
                    // Locales whose description contains ZH, checked in upper case, put the
                    // currency string after the amount; all others put it before. Example: amount
                    // 12.50 gives 12.50 followed by the currency text for a zh locale, and the
                    // currency text then 12.50 otherwise.
                    String localeDesc = LocaleHelper.getInstance().getAlipayLocaleDes();
                    if (localeDesc != null && localeDesc.toUpperCase().contains("ZH")) {
                        realAmountText.setText(pageInfo.amount + getString(R.string.rmb_cny));
                    } else {
                        realAmountText.setText(getString(R.string.rmb_cny) + pageInfo.amount);
                    }
                    // The original price is struck through and shown only when both amounts parse
                    // and differ by more than 0.001. Example: 9.50 against 10.00 differs by 0.5,
                    // so it shows; 10.00 against 10.0 differs by 0, so it hides. A parse failure
                    // leaves it hidden and the paint flags unchanged.
                    int visibility = View.GONE;
                    try {
                        if (pageInfo.amount != null && pageInfo.originAmount != null
                                && Math.abs(Double.parseDouble(pageInfo.amount) - Double.parseDouble(pageInfo.originAmount))
                                > 0.001) {
                            visibility = View.VISIBLE;
                            // The strike flag is OR-ed in or masked out rather than replacing the
                            // flags, so any other paint flags on the view are kept.
                            originalAmountText.setPaintFlags(originalAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            String str = getString(R.string.original_price_and_save);
                            originalAmountText.setText(String.format(str, pageInfo.originAmount));
                        } else {
                            visibility = View.GONE;
                            originalAmountText.setPaintFlags(originalAmountText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } catch (NumberFormatException ignore) {

                    }
                    originalAmountText.setVisibility(visibility);
                }
                // 渲染支付工具列表
                if (pageInfo.cutoffList.size() > 0) {
                    renderChannelList(pageInfo.cutoffList, cutOffLayout);
                    cutOffContainer.setVisibility(View.VISIBLE);
                } else {
                    cutOffContainer.setVisibility(View.GONE);
                }
                if (pageInfo.payChannelList.size() > 0) {
                    renderChannelList(pageInfo.payChannelList, channelInfoLayout);
                    channelInfoContainer.setVisibility(View.VISIBLE);
                } else {
                    channelInfoContainer.setVisibility(View.GONE);
                }
                // 渲染其他支付工具列表
                if (pageInfo.extChannelList.size() > 0) {
                    // The ext container keeps its layout visibility when there are no ext blocks;
                    // renderExtChannels makes it visible otherwise.
                    renderExtChannels(pageInfo.extChannelList);
                }
                // 显示积分信息
                rankPointText.setText(rankPointContent);

                /**
                 * 汇率信息
                 */
                if (pageInfo != null && ((pageInfo.promoRateInfo != null) || (!TextUtils.isEmpty(pageInfo.rateTitle) && !TextUtils.isEmpty(pageInfo.rateText)))) {

                    // The rate block is inflated from its stub only when there is promo rate info,
                    // or both a rate title and rate text. A ViewStub can be inflated once, and its
                    // children are then found through the activity.
                    ViewStub viewStub = (ViewStub) (findViewById(R.id.rate_info_stub));
                    ViewGroup viewGroup = (ViewGroup) viewStub.inflate() ;
                    TextView rateTitle = (TextView) findViewById(R.id.rate_title);
                    TextView rateText = (TextView) findViewById(R.id.rate_info_text);
                    TextView revRateText = (TextView) findViewById(R.id.rate_info_text_rev);

                    // Plain rate info is used only without promo info; promo info takes precedence
                    // and hides the three plain text views.
                    if (pageInfo.promoRateInfo == null) {
                        rateTitle.setText(pageInfo.rateTitle);
                        rateText.setText(pageInfo.rateText);
                        if (!TextUtils.isEmpty(pageInfo.revRateText)) {
                            revRateText.setText(pageInfo.revRateText);
                            revRateText.setVisibility(View.VISIBLE);
                        }else
                        {
                            revRateText.setVisibility(View.GONE);
                        }
                        BehaviorLogUtil.logExposure(this, "a16.b2256.c5000", null);
                    }else{
                        rateTitle.setVisibility(View.GONE);
                        rateText.setVisibility(View.GONE);
                        revRateText.setVisibility(View.GONE);

                        // The promo labels are read by key from the promo JSON; a missing key
                        // yields null and leaves that label empty.
                        ViewGroup promoRateViewGroup = (ViewGroup) findViewById(R.id.promo_rate_layout);
                        TextView promoRateTitle = (TextView) findViewById(R.id.promo_rate_title);
                        promoRateTitle.setText(pageInfo.promoRateInfo.getString("detailLinkText"));
                        TextView promoMemberTitle = (TextView) findViewById(R.id.promo_member_title);
                        promoMemberTitle.setText(pageInfo.promoRateInfo.getString("showPromoRateName"));
                        TextView promoMembeRate = (TextView) findViewById(R.id.promo_member_rate);
                        promoMembeRate.setText(pageInfo.promoRateInfo.getString("showPromoRateText"));

                        TextView normalMemberTitle = (TextView) findViewById(R.id.normal_member_title);
                        normalMemberTitle.setText(pageInfo.promoRateInfo.getString("showBaseRateName"));
                        TextView normalMembeRate = (TextView) findViewById(R.id.normal_member_rate);
                        normalMembeRate.setText(pageInfo.promoRateInfo.getString("showBaseRateText"));
                        promoRateViewGroup.setVisibility(View.VISIBLE);
                        promoRateViewGroup.setOnClickListener(new View.OnClickListener() {
							@Override
                            public void onClick(View v) {
                                // The URL is read at click time, so an empty value makes the click
                                // do nothing.
                                String url = pageInfo.promoRateInfo.getString("detailLinkUrl");
                                if (!TextUtils.isEmpty(url)) {
                                    ServiceLocator.openUrl(url);
                                }
                            }
                        });
                        BehaviorLogUtil.logExposure(this, "a16.b2256.c4999.1", null);
                    }
                    viewGroup.setVisibility(View.VISIBLE);

                }
                // Runs after the amount block, so a non-empty fee text replaces whatever the
                // original amount view held, the pre-auth text or the struck-through price
                // included, and forces the view visible.
                if (pageInfo != null && !TextUtils.isEmpty(pageInfo.osFeeText)) {
                    originalAmountText.setText(pageInfo.osFeeText);
                    originalAmountText.setVisibility(View.VISIBLE);
                }

                // 如果可能添加反馈按钮，则增加反馈按钮的增加布局监听
                if(feedbackEnabled) {
                    // The listener removes itself on the first global layout so it runs once. When
                    // the content layout holds a single child, the feedback button takes the
                    // content layout's height from its layout params; the casts rely on the button
                    // sitting in a RelativeLayout and the content in a LinearLayout.
                    contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int childCount = contentLayout.getChildCount();
                            if (childCount == 1) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedbackBtn.getLayoutParams();
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                                params.height = layoutParams.height;
                                feedbackBtn.setLayoutParams(params);
                            }
                        }
                    });
                }

                // 显示online_sales商品信息
                if (TextUtils.equals("online_sales", pageInfo.bizType) && pageInfo.buyerInfo != null) {
                    // The product card is inflated from a stub only for online-sales pages whose
                    // buyer info is present, so the views found below exist only in this branch.
                    ViewStub viewStub = (ViewStub) (findViewById(R.id.online_sales_stub));
                    ViewGroup viewGroup = (ViewGroup) viewStub.inflate();

                    final ImageView image = (ImageView) findViewById(R.id.online_sales_img);
                    TextView title = (TextView) findViewById(R.id.online_sales_title);
                    TextView subTitle = (TextView) findViewById(R.id.online_sales_sub_title);
                    Button action = (Button) findViewById(R.id.online_sales_buy_now_btn);
                    View divider = findViewById(R.id.online_sales_btn_divider);

                    title.setText(pageInfo.buyerInfo.getString("title"));
                    subTitle.setText(pageInfo.buyerInfo.getString("subTitle"));
                    String imageUrl = pageInfo.buyerInfo.getString("icon");
                    // With an icon URL the image service shows a loading drawable and, on error,
                    // swaps in the failure drawable on the UI thread; with no URL the failure
                    // drawable is set at once.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        builder.showImageOnLoading(getResources().getDrawable(R.drawable.online_sales_loading));
                        ServiceLocator.getImageService().loadImage(imageUrl, image, builder.build(), new APImageDownLoadCallback() {
                            @Override
                            public void onSucc(APImageDownloadRsp rsp) {
                                LoggerFactory.getTraceLogger().debug(TAG, "load image success");
                            }

                            @Override
                            public void onProcess(String sourcePath, int progress) {
                            }

                            @Override
                            public void onError(APImageDownloadRsp rsp, Exception e) {
                                LoggerFactory.getTraceLogger().error(TAG, "load image failed", e);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        image.setImageDrawable(getResources().getDrawable(R.drawable.online_sales_load_fail));
                                    }
                                });
                            }
                        });
                    } else {
                        image.setImageDrawable(getResources().getDrawable(R.drawable.online_sales_load_fail));
                    }

                    // The buy button and its divider are shown together only when a using URL
                    // exists, and the exposure is logged only in that case.
                    final String usingUrl = pageInfo.buyerInfo.getString("usingUrl");
                    if (TextUtils.isEmpty(usingUrl)) {
                        action.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    } else {
                        BehaviorLogUtil.logExposure(this, "a19.b66.c582.d889", "UC-KB");
                        action.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);

                        action.setText(pageInfo.buyerInfo.getString("usingTitle"));
                        action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ServiceLocator.openUrl(usingUrl);
                                // 行为日志
                                BehaviorLogUtil.logClickForView(PaySuccessActivity.this, "a19.b66.c582.d889", "UC-KB");
                            }
                        });
                    }

                    // Clicking the card opens the goods detail URL; with no such URL the card ends
                    // the page the same way the completion button does.
                    viewGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = pageInfo.buyerInfo.getString("goodsDetailUrl");
                            if (TextUtils.isEmpty(url)) {
                                finish();
                                DensityUtil2.finishApp(PaySuccessActivity.this, true, pageInfo.sourceAppId);
                            } else {
                                ServiceLocator.openUrl(url);
                            }
                        }
                    });


                    // The accessibility description is built from the product title and subtitle.
                    viewGroup.setContentDescription(getString(R.string.online_sales_content_desc, pageInfo.buyerInfo.getString("title"), pageInfo.buyerInfo.getString("subTitle")));
                    BehaviorLogUtil.logExposure(this, "a19.b66.c582.d888", "UC-KB");
                }

                // The handler is created here, after all rendering, and maps the two message codes
                // to the overlay and merchant-discount queries that onResume schedules. It is
                // built only on this success path.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == MSG_RENDER_OVERLAY) {
                            onDelayRenderOverlayH5();
                        } else if (msg.what == MSG_RENDER_MERCHANT) {
                            onDelayRenderMerchantDiscountH5();
                        }

                    }
                };
                // 获取位置信息，日志上报
                BizInitializer.reportLocation(this, pageInfo);
                BizInitializer.reportWifiState(this, pageInfo);
                // The page exposure carries the trade number and biz product.
                BehaviorLogUtil.logExposure(this, "a19.b66.c3248", null, pageInfo.tradeNum, pageInfo.bizProduct);
            } else {
                // The page info was absent or had an empty amount, so nothing is rendered.
                LoggerFactory.getTraceLogger().debug(TAG, "parse failed");
                finish();
            }
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "bundle==null");
            finish();
        }
    }

    /**
     * Makes the ext container visible and adds one inflated block per channel group, each with its
     * title and its own channel list; null groups and groups with null or empty channels are
     * skipped. Blocks are appended, so a second call would add them again.
     */
    private void renderExtChannels(List<ExtChannelBlock> data) {
        extChannelContainer.setVisibility(View.VISIBLE);
        for (ExtChannelBlock channelBlock : data) {
            if (channelBlock == null || channelBlock.channels == null || channelBlock.channels.size() <= 0) {
                continue;
            }
            // Inflated with the container as parent so it gets the right layout params, but not
            // attached; it is added explicitly on the next line.
            View newArea = LayoutInflater.from(this).inflate(R.layout.ext_channel_layout_non_kb, extChannelContainer, false);
            extChannelContainer.addView(newArea);
            TextView textView = (TextView) (newArea.findViewById(R.id.ext_channel_title));
            textView.setText(channelBlock.title);
            LinearLayout listContainer = (LinearLayout) (newArea.findViewById(R.id.ext_channel_list));
            renderChannelList(channelBlock.channels, listContainer);
        }
    }

    /**
     * Clears the target and adds one view per adapter item, asking the adapter for a fresh view
     * with no recycled view or parent. Used for the cut-off list, the main channel list and each
     * ext block, all tagged with the current trade number.
     */
    private void renderChannelList(List<PayChannel> channels, LinearLayout targetContainer) {
        PayChannelAdapter adapter = new PayChannelAdapter(this, channels, pageInfo.tradeNum, pageInfo.isLorrezoTrade);
        targetContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            targetContainer.addView(adapter.getView(i, null, null));
        }
    }

    /**
     * After the default back handling, the same app-finishing helper used by the completion button
     * runs with the source app id.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
            DensityUtil2.finishApp(this, true, pageInfo.sourceAppId);
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's right button is handled; its id is compared because this activity
        // is registered as that button's listener.
        if (view.getId() == payTitleBar.getRightButton().getId()) {
                // 结果跳转
                BehaviorLogUtil.logClickWithLevel("UC-DMF-20160517-5", "OSPSuccExit", pageInfo.tradeNum, webAdId, "-", 1);
                BehaviorLogUtil.logClickForView(PaySuccessActivity.this, "a19.b66.c582.d877", "UC-KB");

                // Completion looks for a destination in order and stops at the first one found:
                // the online-sales finish URL from buyer info, then a callbackUrl from the hosting
                // app's bundle when that app is a BarcodePayerApp, then a server-configured finish
                // scheme. With none of them, no URL is opened.
                boolean done = false;
                if (TextUtils.equals("online_sales", pageInfo.bizType) && pageInfo.buyerInfo != null) {
                    String finish = pageInfo.buyerInfo.getString("finish");
                    if (!TextUtils.isEmpty(finish)) {
                        ServiceLocator.openUrl(finish);
                        done = true;
                    }
                }

                if (!done) {
                    ActivityApplication app = getActivityApplication();
                    String extCallback = null;
                    if (app != null && app instanceof BarcodePayerApp) {
                        BarcodePayerApp payerApp = (BarcodePayerApp) app;
                        Bundle params = payerApp.getBundle();
                        if (params != null) {
                            extCallback = params.getString("callbackUrl");
                        }
                    }

                    if (!TextUtils.isEmpty(extCallback)) {
                        ServiceLocator.openUrl(extCallback);
                        done = true;
                    }
                }

                if (!done) {
                    String urlOnFinish = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_PAYSUCC_CONFIG_FINISH_SCHEME");
                    if (!TextUtils.isEmpty(urlOnFinish)) {
                        ServiceLocator.openUrl(urlOnFinish);
                    }
                }

            // Whichever destination opened, or none, the page finishes and the app-finishing
            // helper runs with the source app id.
            finish();
            DensityUtil2.finishApp(this, true, pageInfo.sourceAppId);
        }
    }

    /**
     * Scroll view and its inner layout, looked up in onCreate; the scroll view is handed to the
     * multi-function ad view during its init.
     */
    ScrollView shareScrollView;
    RelativeLayout scrollInnerLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the page gone so a still-pending post from showFunctionAds does not register the
        // evaluate receiver after destruction; the ad view is then cleaned up and the evaluate
        // receiver unregistered.
        destroyed = true;
        if (multiFunctionAdView != null) {
            multiFunctionAdView.cleanUp();
        }
        unRegistEvaluateSuccessBroadCastReceiver();//onDestroy的时候解注册
    }

    /**
     * Set in onDestroy, cleared again in onResume, and read only before the evaluate receiver is
     * registered.
     */
    boolean destroyed = false;

    /**
     * Runs the overlay render-data query through the RPC runner with no loading UI. A non-null
     * result is loaded into the full-screen container as a transparent overlay with the popup
     * plugin; failures and exceptions are only logged, so the overlay simply stays absent.
     */
    private void onDelayRenderOverlayH5() {
        LoggerFactory.getTraceLogger().debug(TAG, "enter onDelayRenderOverlayH5()");
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(config,
                new RpcRunnable<RenderData>() {
                    @Override
                    public RenderData execute(Object... objects) {
                        return ServiceLocator.queryOverlayRenderData(pageInfo.tradeNum);
                    }
                }, new RpcSubscriber<RenderData>() {
                    @Override
                    public void onSuccess(RenderData data) {
                        if (data != null) {
                            renderH5View(fullScreenAdContainer, new VipPopPlugin(), data, true);
                        }
                    }

                    @Override
                    public void onFail(RenderData data) {
                        LoggerFactory.getTraceLogger().error(TAG, "query overlay render data fail");
                    }

                    @Override
                    public void onException(Exception e, RpcTask rpcTask) {
                        LoggerFactory.getTraceLogger().error(TAG, e.getMessage(), e);
                    }
                }
        );
    }

    /**
     * Expects renderData.data to be a JSON object with pickUpUrl and cacheId. The start event is
     * logged even when the URL is empty, and then nothing loads. Otherwise, on the UI thread, it
     * creates a web page with those params, registers the plugin that listens for its
     * notifications and replaces the container's children with the page view; overlay pages get a
     * transparent background so the result page shows through.
     */
    void renderH5View(final ViewGroup container, final H5Plugin plugin, final RenderData renderData, final boolean isOverlay) {
        JSONObject renderJson = JSON.parseObject(renderData.data);
        final String pickUpUrl = renderJson.getString("pickUpUrl");
        final String cacheId = renderJson.getString("cacheId");
        BehaviorLogUtil.logClick("UC-DMF-20160517-1", "OSPSuccWebADStart", pageInfo.tradeNum, pickUpUrl, "-");
        if (TextUtils.isEmpty(pickUpUrl)) {
            LoggerFactory.getTraceLogger().debug(TAG, "renderH5View: url==null");
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    H5Service h5Service = AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(H5Service.class.getName());
                    if (h5Service == null) {
                        return;
                    }
                    Bundle params = new Bundle();
                    params.putString("url", pickUpUrl);
                    params.putString("cacheId", cacheId);
                    H5Bundle h5Bundle = new H5Bundle();
                    h5Bundle.setParams(params);
                    H5Page page = h5Service.createPage(PaySuccessActivity.this, h5Bundle);
                    page.getPluginManager().register(plugin);
                    View h5View = page.getContentView();
                    if (isOverlay) {
                        h5View.setBackgroundColor(Color.TRANSPARENT);
                    }
                    container.removeAllViews();
                    container.addView(h5View);
                    LoggerFactory.getTraceLogger().debug(TAG, "h5 view added for " + renderData.data);
                }
            });
        }
    }

    /**
     * Filters the space objects, converted to icon infos, and then picks the display on the UI
     * thread by how many remain: none only logs, one uses the single ad layout, more use the
     * multi-function view.
     */
    void showFunctionAds(SpaceInfo spaceInfo) {
        if (spaceInfo != null && spaceInfo.spaceObjectList != null) {
            // Registers the evaluate receiver whenever this space has an object list, even if
            // nothing ends up shown, unless the page is already destroyed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        registEvaluateSuccessBroadCastReceiver();
                    }
                }
            });
            List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
            List<MultiFunctionAdView.IconInfo> shownItems = new ArrayList<MultiFunctionAdView.IconInfo>();
            MultiFunctionAdView.IconInfo[] iconInfos = DensityUtil2.toIconInfos(spaceObjectList);
            int rateCount = 0;
            // The aa type is always dropped and only the first star is kept. Example: types star,
            // share, star, aa give rateCount 1, 1, 2, 2 and a shown list of star and share.
            for (MultiFunctionAdView.IconInfo iconInfo : iconInfos) {
                if ("star".equalsIgnoreCase(iconInfo.getType())) {
                    rateCount++;
                }
                // "aa" 入口显示在标题栏，不在这里显示；评分入口只显示一次
                if (!"aa".equalsIgnoreCase(iconInfo.getType())) {
                    if (rateCount > 1 && "star".equalsIgnoreCase(iconInfo.getType())) {
                        LoggerFactory.getTraceLogger().debug(TAG, "skip TYPE_RATE, iconInfo=" + iconInfo);
                    } else {
                        shownItems.add(iconInfo);
                    }
                }
            }
            final MultiFunctionAdView.IconInfo[] items = shownItems.toArray(new MultiFunctionAdView.IconInfo[shownItems.size()]);
            if (items.length <= 0) {
                LoggerFactory.getTraceLogger().debug(TAG, "no items to show.");
            } else if (items.length == 1) {
                LoggerFactory.getTraceLogger().debug(TAG, "show as single item with " + items[0]);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSingleFunctionAd(items[0]);
                    }
                });
            } else {
                // A one-element array lets the posted runnable update the count, since a local
                // captured by the runnable must be final.
                final int[] shownCount = {0};
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        singleFunctionAdContainer.setVisibility(View.GONE);
                        multiFunctionAdView.setVisibility(View.VISIBLE);
                        multiFunctionAdView.render(items);
                        shownCount[0] += items.length;
                        LoggerFactory.getTraceLogger().debug(TAG, "show function items: " + shownCount[0]);
                    }
                });
            }
        }
    }

    /**
     * Shows the single ad container in place of the multi view and fills it by type: share uses
     * fixed share strings, star shows a rating control and the stored corner mark, and any other
     * type uses the item's own title and description. Each branch opens the item's action URL on
     * interaction.
     */
    private void showSingleFunctionAd(final MultiFunctionAdView.IconInfo iconInfo) {
        multiFunctionAdView.setVisibility(View.GONE);
        singleFunctionAdContainer.setVisibility(View.VISIBLE);
        if ("share".equalsIgnoreCase(iconInfo.getType())) {
            singleFunctionAdBtn.setVisibility(View.VISIBLE);
            singleFunctionAdBtn.setText(getString(R.string.share));
            singleFunctionAdTitle.setText(getString(R.string.share));
            singleFunctionAdContent.setText(getString(R.string.share_desc));
            singleFunctionAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.openUrl(iconInfo.actionUrl);
                }
            });
            BehaviorLogUtil.logClick("UC-DMF-20160413-2", "ospShowShare", pageInfo.tradeNum, "+", "-");
        } else if ("star".equalsIgnoreCase(iconInfo.getType())) {
            // For star the title is the rating prompt and the button and content lines are hidden;
            // the corner mark is shown here only if showCornerMark has already stored text, and
            // showCornerMark covers the opposite order.
            singleFunctionAdTitle.setText(getString(R.string.rating_text));
            singleFunctionAdBtn.setVisibility(View.GONE);
            singleFunctionAdContent.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(cornerText)) {
                cornerMark.setText(cornerText);
                cornerMark.setVisibility(View.VISIBLE);
            }
            // 配置项仍会被读取，但始终使用笑脸评分控件
            smileRatingMode = "2".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("O2O_PAY_SUCCESSFUL_COMMENT")) || true;
            LoggerFactory.getTraceLogger().debug(TAG, "useSmileRatingBar: " + smileRatingMode);
            if (smileRatingMode) {
                smileRatingBar.setVisibility(View.VISIBLE);
                // Any grade change on the smile view opens the action URL.
                smileRatingBar.setOnSmileGradeChangeListener((view, grade) -> ServiceLocator.openUrl(iconInfo.actionUrl));
                smileRatingBar.startShimmerAnimation();
            } else {
                commentRatingBar.setVisibility(View.VISIBLE);
                commentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Only changes made by the user open the URL, so rating updates set from
                        // code do not navigate.
                        if (fromUser) {
                            ServiceLocator.openUrl(iconInfo.actionUrl);
                        }
                    }
                });
            }
            BehaviorLogUtil.logClickWithLevel("UC-DMF-20160413-1", "ospShowPromotion", pageInfo.tradeNum, "+", "-", 1);
            BehaviorLogUtil.logExposure(this, "a19.b66.c582.d882", "UC-KB");
        } else {
            singleFunctionAdBtn.setVisibility(View.VISIBLE);
            singleFunctionAdBtn.setText(iconInfo.title);
            singleFunctionAdTitle.setText(iconInfo.title);
            singleFunctionAdContent.setText(iconInfo.getDesc());
            singleFunctionAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.openUrl(iconInfo.actionUrl);
                }
            });
            // The log entry includes the item title and its action URL.
            BehaviorLogUtil.logClick("UC-DMF-20160413-4", "ospShowOther", pageInfo.tradeNum, "+" + iconInfo.title, iconInfo.actionUrl);
        }
    }

    /**
     * Loads the image sized to the view's current width and height and attaches the click that
     * opens actionUrl only after a successful load, posted to the UI thread; an empty image URL
     * does nothing and load errors are only logged.
     */
    void loadMerchantDiscountImage(String imageUrl, final String actionUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            MultimediaImageService imageService = ServiceLocator.getImageService();
            DisplayImageOptions options = new DisplayImageOptions.Builder().width(merchantDiscountImg.getWidth())
                    .height(merchantDiscountImg.getHeight()).build();
            imageService.loadImage(imageUrl, merchantDiscountImg, options, new APImageDownLoadCallback() {
                @Override
                public void onSucc(APImageDownloadRsp rsp) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            merchantDiscountImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ServiceLocator.openUrl(actionUrl);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onProcess(String sourcePath, int progress) {
                }

                @Override
                public void onError(APImageDownloadRsp rsp, Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "load merchant discount image failed", e);
                }
            });
        }
    }

    /**
     * Same pattern as the overlay query, for merchant-discount render data; the result loads into
     * the merchant discount container with the discount plugin and keeps its own background.
     */
    private void onDelayRenderMerchantDiscountH5() {
        LoggerFactory.getTraceLogger().debug(TAG, "enter onDelayRenderMerchantDiscountH5()");
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(config,
                new RpcRunnable<RenderData>() {
                    @Override
                    public RenderData execute(Object... objects) {
                        return ServiceLocator.queryMerchantDiscountRenderData(pageInfo.tradeNum);
                    }
                }, new RpcSubscriber<RenderData>() {
                    @Override
                    public void onSuccess(RenderData data) {
                        if (data != null) {
                            renderH5View(merchantDiscountContainer, new MerchantDiscountPlugin(), data, false);
                        }
                    }

                    @Override
                    public void onFail(RenderData data) {
                        LoggerFactory.getTraceLogger().error(TAG, "query merchant discount render data fail");
                    }

                    @Override
                    public void onException(Exception e, RpcTask rpcTask) {
                        LoggerFactory.getTraceLogger().error(TAG, e.getMessage(), e);
                    }
                }
        );
    }

    /**
     * Reads corner_text from the first space object's extra info; text longer than five characters
     * is cut to five plus two dots, so ABCDEFGH becomes ABCDE.. The text is stored for a later
     * star rating and shown now only if either rating control is already visible.
     */
    void showCornerMark(SpaceInfo spaceInfo) {
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
            SpaceObjectInfo objectInfo = spaceInfo.spaceObjectList.get(0);
            if (objectInfo.bizExtInfo != null) {
                String text = objectInfo.bizExtInfo.get("corner_text");
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() > 5) {
                        text = text.substring(0, 5) + "..";
                    }
                    cornerText = text;
                    if (commentRatingBar.getVisibility() == View.VISIBLE || smileRatingBar.getVisibility() == View.VISIBLE) {
                        cornerMark.setText(text);
                        cornerMark.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Turns the first space object into an icon info and puts its title on the left title-bar
     * button. The invoice type and any other type except aa open the item's action URL; aa only
     * logs a trace line when clicked and records tracking when set up. A SHOW feedback for that
     * object is then reported to the ad service when the service is available.
     */
    void showTitleBarEntry(SpaceInfo spaceInfo) {
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
            final MultiFunctionAdView.IconInfo iconInfo = DensityUtil2.toIconInfo(spaceInfo.spaceObjectList.get(0));
            if (iconInfo != null) {
                payTitleBar.setLeftButtonText(iconInfo.title);
                if ("aa".equalsIgnoreCase(iconInfo.getType())) {
                    payTitleBar.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoggerFactory.getTraceLogger().debug(TAG, "aa entry clicked");
                        }
                    });
                    BehaviorLogUtil.logClickWithLevel("UC-DMF-20160413-3", "ospShowAA", pageInfo.tradeNum, "+", "-", 1);
                    BehaviorLogUtil.logClickForView(this, "a19.b66.c582.d876", "UC-KB");
                } else if ("invoice".equalsIgnoreCase(iconInfo.getType())) {
                    payTitleBar.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceLocator.openUrl(iconInfo.actionUrl);
                        }
                    });
                } else {
                    payTitleBar.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceLocator.openUrl(iconInfo.actionUrl);
                        }
                    });
                }
                AdvertisementService adService = ServiceLocator.getAdvertisementService();
                if (adService != null) {
                    adService.userFeedback("PAYRESULT_ENTRY", spaceInfo.spaceObjectList.get(0).objectId, "SHOW");
                }
            }
        }
    }

    /**
     * Builds a new map holding the mini page id under pagets; the value is an empty string when
     * the tracker gave no page info.
     */
    Map<String, String> getPageTsParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagets", miniPageId);
        return params;
    }

    /**
     * The merchant field of the payload is itself a JSON string and is parsed again; only a
     * non-empty shopName changes the header, which is then drawn black at 16sp. Runs on the UI
     * thread and is reached both from onCreate and from the sync broadcast.
     */
    public void onGetMerchantInfoSync(final JSONObject merchantInfo) {
        if (merchantInfo == null)
            return;

        LoggerFactory.getTraceLogger().debug(TAG, "get merchant info sync: " + merchantInfo);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                JSONObject merchant = JSON.parseObject(merchantInfo.getString("merchant"));
                if (merchant != null) {
                    String merchantName = merchant.getString("shopName");
                    if (!TextUtils.isEmpty(merchantName) && merchantNameText != null) {
                        merchantNameText.setText(merchantName);
                        merchantNameText.setTextColor(Color.BLACK);
                        merchantNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        BehaviorLogUtil.logExposure(PaySuccessActivity.this, "a19.b66.c582.d884", "UC-KB");
                    }
                }
            }
        };
        runOnUiThread(task);
    }


    @Override
    protected void onPause() {
        // Undoes each registration made in onResume: tracking page end, the sync receiver, both
        // pending render messages and the event bus. Since renderScheduled stays true, a delayed
        // render that had not fired before the first pause is not posted again on a later resume.
        super.onPause();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a19.b66", this, "common", null);
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).unregisterReceiver(syncReceiver);
        LoggerFactory.getTraceLogger().debug(TAG, "unregister sync data local broadcast receiver");
        handler.removeMessages(MSG_RENDER_OVERLAY);
        handler.removeMessages(MSG_RENDER_MERCHANT);
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Guards the delayed-render scheduling so it happens on the first onResume only.
     */
    private boolean renderScheduled = false;
    /**
     * Created on the first onResume and kept; registered on each resume and unregistered on each
     * pause.
     */
    private BroadcastReceiver syncReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a19.b66", this);
        // Clears the flag that onDestroy sets.
        destroyed = false;
        // 域云同步数据广播
        if (syncReceiver == null) {
            syncReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both actions carry a JSON string under the body extra; a missing bundle or
                    // body key skips handling, and a parsed JSON object is routed to the matching
                    // sync handler.
                    String action = intent.getAction();
                    LoggerFactory.getTraceLogger().debug(TAG, "get sync data action: " + action);
                    if ("BROADCAST_ON_GET_RANK_POINT_SYNC".equalsIgnoreCase(action)) {
                        Bundle bundle = intent.getExtras();
                        String extern = (bundle == null || !bundle.containsKey("body")) ? null : bundle.getString("body");
                        JSONObject json = extern == null ? null : JSON.parseObject(extern);
                        if (json != null) {
                            LoggerFactory.getTraceLogger().debug(TAG, "get sync data result: " + json);
                            onRankPointSync(json);
                        }
                    } else if ("BROADCAST_ON_GET_MERCHANT_INFO_SYNC".equalsIgnoreCase(action)) {
                        Bundle bundle = intent.getExtras();
                        String extern = (bundle == null || !bundle.containsKey("body")) ? null : bundle.getString("body");
                        JSONObject json = extern == null ? null : JSON.parseObject(extern);
                        if (json != null) {
                            LoggerFactory.getTraceLogger().debug(TAG, "get sync data result: " + json);
                            onGetMerchantInfoSync(json);
                        }
                    }
                }
            };
        }

        // A new filter is registered on each resume, matching the unregister in onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ON_GET_MERCHANT_INFO_SYNC");
        filter.addAction("BROADCAST_ON_GET_RANK_POINT_SYNC");
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).registerReceiver(syncReceiver, filter);
        LoggerFactory.getTraceLogger().debug(TAG, "register sync data local broadcast receiver done");

        // schedule render overlay and seller
        if (!renderScheduled && !TextUtils.equals("pre_auth", pageInfo.bizType)) {
            int overlayDelay = 1000;
            int merchantDelay = 1000;
            String cfg;
            try {
                cfg = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_PAYSUCC_QUERY_RENDER_DALAY_TIME");
                overlayDelay = Integer.parseInt(cfg);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().debug(TAG, String.valueOf(e));
            }
            try {
                cfg = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_PAYSUCC_QUERY_SELLER_DALAY_TIME");
                merchantDelay = Integer.parseInt(cfg);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().debug(TAG, String.valueOf(e));
            }

            LoggerFactory.getTraceLogger().debug(TAG, "get render delay time, overlay: "
                    + overlayDelay + ", merchant: " + merchantDelay);

            if (overlayDelay >= 0) {
                // Both messages go through the handler built in onCreate and reach the RPC methods
                // through handleMessage.
                handler.sendEmptyMessageDelayed(MSG_RENDER_OVERLAY, overlayDelay);
            }
            if (merchantDelay >= 0) {
                handler.sendEmptyMessageDelayed(MSG_RENDER_MERCHANT, merchantDelay);
            }
            renderScheduled = true;
        }
        // The activity is registered with the event bus while resumed and unregistered in onPause.
        EventBusManager.getInstance().register(this);
    }


    /**
     * Reads incPoint, totalPoint, tradeNo and antPointUrl from the payload and fills the points
     * row only when tradeNo is present. Example: incPoint 5 and totalPoint 120 are passed in that
     * order to the points format string. The arrow and click appear only with a non-empty points
     * URL, and any exception is logged while the row stays as it was.
     */
    void onRankPointSync(final JSONObject rankPoints) {
        if (rankPoints == null)
            return;

        LoggerFactory.getTraceLogger().debug(TAG, "get rank point sync: " + rankPoints);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    String incPoint = rankPoints.getString("incPoint");
                    String totalPoint = rankPoints.getString("totalPoint");
                    String tradeNo = rankPoints.getString("tradeNo");
                    final String pointUrl = rankPoints.getString("antPointUrl");
                    if (tradeNo != null && rankPointText != null) {
                        rankPointContent = String.format(getString(R.string.rank_point_text),
                                incPoint, totalPoint);
                        rankPointText.setTextColor(getResources().getColor(R.color.pay_info_color));
                        rankPointText.setText(rankPointContent);
                        rankPointContainer.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(pointUrl)) {
                            rankPointArrow.setVisibility(View.VISIBLE);
                            rankPointContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v){
                                    ServiceLocator.openUrl(pointUrl);
                                }
                            });
                        }
                        BehaviorLogUtil.logClick("UC-DMF-20151030-2", "showpoints", pageInfo.tradeNum, incPoint, totalPoint);
                        BehaviorLogUtil.logExposure(PaySuccessActivity.this, "a19.b66.c582.d879", "UC-KB");
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().debug(TAG, "parse rank point info failed " + e.toString());
                }
            }
        };
        runOnUiThread(task);
    }

    /**
     * Rebuilds the cut-off list like renderChannelList but with the adapter's rewarded flag on,
     * and shows the container even when the list is empty.
     */
    public void refreshCutOfChannels() {
        PayChannelAdapter adapter = new PayChannelAdapter(this, pageInfo.cutoffList, pageInfo.tradeNum, pageInfo.isLorrezoTrade);
        adapter.rewarded = true;
        cutOffLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            cutOffLayout.addView(adapter.getView(i, null, null));
        }

        cutOffContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the receiver once and registers it for the evaluate result action; a result code of
     * 0 or -1 hides the single function ad container, and any other code is only logged.
     */
    public void registEvaluateSuccessBroadCastReceiver() {
        if (evaluateReceiver == null) {
            evaluateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String code = intent.getStringExtra("EvaluateSuccessResultCode");
                    LoggerFactory.getTraceLogger().debug(TAG, "get evaluate result: " + code);
                    if("0".equals(code) || "-1".equals(code)){
                        singleFunctionAdContainer.setVisibility(View.GONE);
                    }
                }
            };
        }

        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                .registerReceiver(evaluateReceiver,
                        new IntentFilter("KAY_EVALUATE_RESULT"));
    }
    /**
     * Unregisters the evaluate receiver from the same local broadcast manager it was registered
     * with.
     */
    public void unRegistEvaluateSuccessBroadCastReceiver() {
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).unregisterReceiver(evaluateReceiver);
    }


    /**
     * Listens for postNotification events from the merchant-discount web page: the close name
     * hides the discount container and the show name reveals it, each with click and exposure
     * logging. It returns false for every event.
     */
    final class MerchantDiscountPlugin extends H5SimplePlugin {

        MerchantDiscountPlugin() {

        }

        @Override
        public void onPrepare(H5EventFilter filter) {
            // 设置拦截的事件
            filter.addAction("postNotification");
        }

        @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
            LoggerFactory.getTraceLogger().debug(TAG, "get event " + event.getAction() + ", params " + event.getParam());
            if ("postNotification".equals(event.getAction())) {
                String name = event.getParam().getString("name");
                if ("kb-merchant-discount-close".equalsIgnoreCase(name)) {
                    merchantDiscountContainer.setVisibility(View.GONE);
                    BehaviorLogUtil.logClickWithLevel("UC-DMF-20160612-2", "ospRecommendNoti", pageInfo.tradeNum, "close", "-", 1);

                } else if ("kb-merchant-discount-show".equalsIgnoreCase(name)) {
                    merchantDiscountContainer.setVisibility(View.VISIBLE);
                    BehaviorLogUtil.logClickWithLevel("UC-DMF-20160612-2", "ospRecommendNoti", pageInfo.tradeNum, "show", "-", 1);
                    BehaviorLogUtil.logExposure(PaySuccessActivity.this, "a19.b66.c539", "UC-KB");

                }

            }
            return false;
        }
    }

    /**
     * Listens for postNotification events from the overlay page: the close name hides the
     * full-screen container and removes the web view from it, and the show name reveals the
     * container and logs its exposure. It returns false for every event.
     */
    final class VipPopPlugin extends H5SimplePlugin {

        VipPopPlugin() {
        }

        @Override
        public void onPrepare(H5EventFilter filter) {
            // 设置拦截的事件
            filter.addAction("postNotification");
        }

        @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
            LoggerFactory.getTraceLogger().debug(TAG, "get event " + event.getAction() + ", params " + event.getParam());
            if ("postNotification".equals(event.getAction())) {
                String name = event.getParam().getString("name");
                if ("PAYVIP_CLOSE_POP".equalsIgnoreCase(name)) {
                    BehaviorLogUtil.logClickWithLevel("UC-DMF-20160517-3", "OSPSuccWebADClose", pageInfo.tradeNum, webAdId, "-", 1);
                    fullScreenAdContainer.setVisibility(View.GONE);
                    fullScreenAdContainer.removeAllViews();

                } else if ("PAYVIP_SHOW_POP".equalsIgnoreCase(name)) {
                    BehaviorLogUtil.logClickWithLevel("UC-DMF-20160517-2", "OSPSuccWebADEnd", pageInfo.tradeNum, webAdId, "-", 1);
                    fullScreenAdContainer.setVisibility(View.VISIBLE);
                    BehaviorLogUtil.logExposure(PaySuccessActivity.this, "a19.b66.c589", "UC-KB");
                }
            }
            return false;
        }
    }

}
