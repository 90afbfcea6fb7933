/*
 * Shows the result screen after a payment, driven by a PaySuccessPageInfo read from the launch
 * intent. onCreate binds the views and fills the amounts, pay-channel rows, rate info, feedback
 * button and the optional online-sales block. It also requests several ad spaces and sends each
 * returned space to a render method on the UI thread. onResume schedules two delayed handler
 * messages. Each starts an RPC whose render data is loaded as an H5 page into a container, with a
 * plugin that reacts to the page's postNotification events. Merchant details can arrive from sync
 * storage or a local broadcast, and the Complete button picks its exit target from an ordered
 * chain of candidates.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradeView;
import com.alipay.android.phone.o2o.common.view.O2OCommentStarGradeView;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OAdvertMaskService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderData;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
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
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.payer.BarcodePayerApp;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ChannelLabelUtil;
import com.alipay.mobile.onsitepay.utils.ExtChannelBlock;
import com.alipay.mobile.onsitepay.utils.PayChannel;
import com.alipay.mobile.onsitepay.utils.PayChannelAdapter;
import com.alipay.mobile.onsitepay9.biz.BizInitializer;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.payer.fragments.TitleDividerView;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView;
import com.alipay.mobile.onsitepay9.payer.widgets.PaySuccTitleBar;
import com.alipay.mobile.onsitepay9.payer.widgets.StopParentScrollLayout;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.SyncDataStorage;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LorrezoPaySuccessActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Log tag used by every trace-log call in this class.
	 */
	public static String TAG = "LorrezoPaySuccessActivity";
    
	/**
	 * Passed as a field in several behavior-log calls; within this class it keeps its empty
	 * initial value.
	 */
	protected String sourceTag = "";
	
	/**
	 * Set only by showMerchantInfo, when merchant sync data carries a non-empty finishJumpUrl. It
	 * is the third candidate in onClick's exit chain.
	 */
	private String finishJumpUrl;
	/**
	 * Both ids come from TrackIntegrator in onCreate and go into the ad request parameters. They
	 * stay empty strings if the tracker returns nothing.
	 */
	String pageId = "";
	String miniPageId = "";
    MultiFunctionAdView multiFunctionAdView;
    
    RelativeLayout singleFunctionAdContainer;
    TextView singleFunctionAdTitle;
    TextView singleFunctionAdContent;
    TextView singleFunctionAdButton;
    RelativeLayout pubAdContainer;
    RelativeLayout fullScreenAdContainer;
    RelativeLayout channelInfoContainer;
    LinearLayout bottomAdContainer;
    RelativeLayout functionAdViewContainer;
    LinearLayout channelInfoLayout;
    public LinearLayout cutOffLayout;
    LinearLayout contentLayout;
    LinearLayout extChannelContainer;
    LinearLayout consumerEquityContainer;
    TitleDividerView consumerEquityTitle;
    APAdvertisementView bottomAdView;
    APAdvertisementView pubAdView;
    ScrollView shareContentScrollView;
    RelativeLayout scrollViewInnerLayout;
    O2OCommentStarGradeView starGradeView;
    O2OCommentSmileGradeView smileGradeView;
    TextView commentMarketingText;
    /**
     * Holds the top-left ad text from renderTopLeftText. The badge style is applied only when this
     * is non-empty.
     */
    String adButtonText;
    /**
     * Set by renderCommentMarketing and read by the star branch of showSingleFunctionAd, so the
     * comment text appears whichever of the two runs first.
     */
    String commentText;
    /**
     * Applied to the title bar in renderTopLeftText only when it is non-null and the ad button
     * text is non-empty.
     */
    String badgeViewStyle;
    /**
     * Chosen from remote config each time a star item is shown: true selects the smile widget,
     * false the star widget.
     */
    boolean useSmileRating;
    
    TextView realAmountText;
    TextView originalAmountText;
    TextView shopNameText;
    ImageView payResultIcon;
    TextView shopRankingText;
    TextView feedBackButton;
    /**
     * True only when the feedback switch config is "true" and the biz type is not pre_auth. It
     * also gates the layout listener that hides the button.
     */
    private boolean feedbackEnabled;
	APTitleBar titleBar;
	PaySuccTitleBar payTitleBar;
    
    /**
     * Set once in onCreate from the intent extras. Most methods dereference it unchecked, so they
     * may run only after onCreate has stored a valid value.
     */
    public PaySuccessPageInfo pageInfo;
    /**
     * Created in onCreate on the main thread, only on the valid-page path, so its delayed messages
     * are handled on the main thread.
     */
    Handler renderHandler;
    int renderStep = 0;
    /**
     * Start time for the next trackPageStep interval. It is first set at the end of a successful
     * onCreate.
     */
    private long lastTrackTime;
    /**
     * Ensures the delayed render messages are posted only on the first onResume, not on later
     * resumes.
     */
    private boolean renderScheduled = false;
    
    /**
     * Listens for merchant-info sync broadcasts. It is registered in onResume and unregistered in
     * onPause so it only acts while the page is in front.
     */
    private BroadcastReceiver syncDataReceiver;
    /**
     * Created lazily in renderFunctionAds and unregistered in onDestroy. When an evaluation result
     * arrives it hides both rating widgets.
     */
    BroadcastReceiver evaluateResultReceiver;

    public RelativeLayout cutOffContainer;
	/**
	 * Message codes for renderHandler, 257 and 771 here. They only need to differ so handleMessage
	 * can tell the overlay task from the rights-area task.
	 */
	private static int OVERLAY_RENDER_WHAT = 1 << 8 | 1;
	private static int CONSUMER_EQUITY_RENDER_WHAT = 3 << 8 | 3;
	/**
	 * Set in onDestroy and checked by posted runnables and RPC subscribers, so late results do not
	 * touch a destroyed page. onResume resets it to false.
	 */
	boolean isDestroyed = false;
    
    /**
     * Logs the time since the previous step. Example: lastTrackTime 1000 and now 1350 gives
     * "tradeNo=T^time=350^type=flag". The second currentTimeMillis call means the next interval
     * starts at or slightly after trackTime.
     */
    final void trackPageStep(String pageName, String tradeNum, String flag) {
        long trackTime = System.currentTimeMillis();
        long costTime = trackTime - lastTrackTime;
        lastTrackTime = System.currentTimeMillis();
	    String details = String.format("tradeNo=%s^time=%d^type=%s", tradeNum, costTime, flag);
	    BehaviorLogUtil.logClick(null, pageName, details, null, null);
    }
    
    /**
     * Returns the remote config value, or the default when the value is null or empty. Example: a
     * switch config returning "" yields "true" for ONSITEPAY_FEEDBACK_SWITCH.
     */
    private static String getConfigOrDefault(String configName, String defaultVal) {
    	String ret = ConfigUtilBiz.getConfigFromConfigServer(configName);
    	LoggerFactory.getTraceLogger().debug(TAG, "read " + configName + ", get " + ret);
    	if (!TextUtils.isEmpty(ret)) {
    		return ret;
    	}
    	
    	return defaultVal;
    }
    
    /**
     * For each block that has at least one channel, inflates a titled section into
     * extChannelContainer and fills its list through renderPayChannels. Null blocks and empty
     * blocks are skipped, but the list itself must be non-null.
     */
    private void renderExtChannelBlocks(List<ExtChannelBlock> blocks) {
    	for (ExtChannelBlock block :blocks) {
            if (block != null && block.payChannels != null && block.payChannels.size() > 0) {
            	LayoutInflater inflater = LayoutInflater.from(this);
            	// Inflating with attachToRoot false takes layout params from the container while
            	// leaving the add to the next line. The view must be attached before its children
            	// are looked up and filled.
            	View extChannelView = inflater.inflate(OnsitePayResources.LayoutRes2.ext_channel_layout, extChannelContainer, false);
            	extChannelContainer.addView(extChannelView);
            	TextView textView = (TextView) extChannelView.findViewById(OnsitePayResources.IdRes2.ext_channel_title);
            	textView.setText(block.title);
            	LinearLayout extChannelPayWays = (LinearLayout) extChannelView.findViewById(OnsitePayResources.IdRes2.ext_channel_list);
                renderPayChannels(block.payChannels, extChannelPayWays);
            }
    	}
    }
    
    /**
     * The parameter named cutOffLayout shadows the field, so rows go into whichever layout is
     * passed. Clearing the layout first keeps a second call from adding duplicate rows.
     */
    private void renderPayChannels(List<PayChannel> cutoffList, LinearLayout cutOffLayout) {
    	PayChannelAdapter payChannelAdapter = new PayChannelAdapter(LorrezoPaySuccessActivity.this, cutoffList, pageInfo.tradeNum, pageInfo.isLorrezoTrade);
        cutOffLayout.removeAllViews();
        for (int i = 0; i < payChannelAdapter.getCount(); i++) {
            // A fresh view is built for every item, with no recycling and no parent. This suits
            // the short channel lists shown here.
            View childView = payChannelAdapter.getView(i, null, null);
            cutOffLayout.addView(childView);
        }    
    }
    
    /**
     * Returns the callbackUrl from the hosting app's bundle. It returns null when the host is not
     * a BarcodePayerApp or has no bundle.
     */
    private String getCallbackUrl() {
    	ActivityApplication app = getActivityApplication();
    	if (app != null && app instanceof BarcodePayerApp) {
        	Bundle bundle = ((BarcodePayerApp) app).getBundle();
        	if (bundle != null) {
        		return bundle.getString("callbackUrl");
        	}
    	}
    	return null;
    }

    /**
     * Runs when the overlay message fires. The runnable fetches pop-up render data for the trade,
     * and the subscriber renders it into the full-screen container.
     */
    private void onDelayRenderOverlayH5() {
        LoggerFactory.getTraceLogger().debug(TAG, "enter onDelayRenderOverlayH5()");
        RpcRunConfig runConfig = new RpcRunConfig();
        runConfig.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(runConfig, new InvokeSecurityQueryPopH5RpcThreadRunner(), new InvokeSecurityQueryPopH5RpcRunner());
    }

    private void onDelayRenderConsumerEquityH5() {
        // Logs the interval from the end of onCreate to this moment. The rights-area plugin later
        // logs the interval from here until the H5 area reports itself shown.
        trackPageStep("PayResult_RightsArea", pageInfo.tradeNum, "rpc_pre_wait");
        LoggerFactory.getTraceLogger().debug(TAG, "enter onDelayRenderConsumerEquityH5()");
        RpcRunConfig runConfig = new RpcRunConfig();
        runConfig.loadingMode = LoadingMode.UNAWARE;
        // The first runner fetches rights-area render data, and the second receives it and renders
        // into consumerEquityContainer.
        RpcRunner.run(runConfig, new QueryPluginMenuRpcRunner(), new QueryPluginMenuRpcThreadRunner());
    }

    /**
     * Reads pickUpUrl from the JSON in renderData.data. The start event is logged before the URL
     * is checked, so it is logged even when nothing is rendered.
     */
    void renderH5View(final ViewGroup container, final H5Plugin plugin, final RenderData renderData,
            final boolean isOverlay) {
        final JSONObject renderJson = JSON.parseObject(renderData.data);
        final String pickUpUrl = renderJson.getString("pickUpUrl");
        final String cacheId = renderJson.getString("cacheId");
        BehaviorLogUtil.logClick("UC-DMF-20160517-1", "OSPSuccWebADStart", pageInfo.tradeNum, pickUpUrl, "-");
        if (TextUtils.isEmpty(pickUpUrl)) {
            LoggerFactory.getTraceLogger().debug(TAG, "renderH5View: url==null");
        } else {
            // Page creation and view changes run on the UI thread. A destroyed page, a missing H5
            // service or a failed page creation each end the work silently.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed) {
                        return;
                    }
                    H5Service h5Service = ServiceLocator.getService(H5Service.class);
                    if (h5Service == null) {
                        return;
                    }
                    Bundle params = new Bundle();
                    params.putString(H5Param.LONG_URL, pickUpUrl);
                    H5Bundle h5Bundle = new H5Bundle();
                    h5Bundle.setParams(params);
                    H5Page h5Page = h5Service.createPage(LorrezoPaySuccessActivity.this, h5Bundle);
                    if (h5Page == null) {
                        return;
                    }
                    // The plugin is registered before the page's view is attached, so events the
                    // page sends on load already reach it.
                    h5Page.getPluginManager().register(plugin);
                    // Replaces any earlier content, so a second render leaves a single page in the
                    // container.
                    container.removeAllViews();
                    container.addView(h5Page.getContentView());
                }
            });
        }
    }

    /**
     * Called directly from the ad callback rather than from a posted runnable, so all view work
     * here goes through runOnUiThread. Spaces that are null or have no object list are ignored.
     */
    void renderFunctionAds(SpaceInfo spaceInfo) {
        if (spaceInfo != null && spaceInfo.spaceObjectList != null) {
            if (evaluateResultReceiver == null) {
                evaluateResultReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LoggerFactory.getTraceLogger().debug(TAG, "receive evaluate result");
                        starGradeView.setVisibility(View.GONE);
                        smileGradeView.setVisibility(View.GONE);
                    }
                };
            }
            // Registration is posted to the UI thread and skipped once the page is destroyed.
            // onDestroy unregisters this receiver.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed) {
                        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                                .registerReceiver(evaluateResultReceiver, new IntentFilter("KAY_EVALUATE_RESULT"));
                    }
                }
            });
            List<SpaceObjectInfo> spaceObjects = spaceInfo.spaceObjectList;
            List<MultiFunctionAdView.IconInfo> shownItems = new ArrayList<MultiFunctionAdView.IconInfo>();
            MultiFunctionAdView.IconInfo[] iconInfos = DensityUtil2.toIconInfos(spaceObjects);
            // only the first rating item is shown, AA items go to the title bar
            int rateCount = 0;
            // Example: types [star, aa, share, star] yield [star, share]. The aa item is dropped,
            // and the second star is skipped because rateCount reaches 2.
            for (MultiFunctionAdView.IconInfo iconInfo : iconInfos) {
                if ("star".equalsIgnoreCase(iconInfo.getType())) {
                    rateCount++;
                }
                if (!"aa".equalsIgnoreCase(iconInfo.getType())) {
                    if (rateCount > 1 && "star".equalsIgnoreCase(iconInfo.getType())) {
                        LoggerFactory.getTraceLogger().debug(TAG, "skip TYPE_RATE, iconInfo=" + iconInfo);
                    } else {
                        shownItems.add(iconInfo);
                    }
                }
            }
            final MultiFunctionAdView.IconInfo[] items = shownItems.toArray(new MultiFunctionAdView.IconInfo[shownItems.size()]);
            // Zero items show nothing, one item uses the single-ad layout, and two or more use the
            // multi-function view.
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
                final int[] selectedIndex = {0};
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        singleFunctionAdContainer.setVisibility(View.GONE);
                        multiFunctionAdView.render(items);
                        multiFunctionAdView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Switches from the multi view to the single container, then fills it by type. A share item
     * uses fixed strings, a star item shows a rating widget, and any other type uses its own title
     * and description.
     */
    private void showSingleFunctionAd(final MultiFunctionAdView.IconInfo iconInfo) {
        multiFunctionAdView.setVisibility(View.GONE);
        singleFunctionAdContainer.setVisibility(View.VISIBLE);
        if ("share".equalsIgnoreCase(iconInfo.getType())) {
            singleFunctionAdButton.setVisibility(View.VISIBLE);
            singleFunctionAdButton.setText(getString(OnsitePayResources.StringRes2.share));
            singleFunctionAdTitle.setText(getString(OnsitePayResources.StringRes2.share));
            singleFunctionAdContent.setText(getString(OnsitePayResources.StringRes2.share_desc));
            singleFunctionAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.openScheme(iconInfo.actionUrl);
                }
            });
            BehaviorLogUtil.logClick("UC-DMF-20160413-2", "ospShowShare", pageInfo.tradeNum, "+", "-");
        } else if ("star".equalsIgnoreCase(iconInfo.getType())) {
            singleFunctionAdTitle.setVisibility(View.GONE);
            singleFunctionAdButton.setVisibility(View.GONE);
            singleFunctionAdContent.setVisibility(View.GONE);
            // commentText is filled only if the comment ad space has already arrived. Otherwise
            // renderCommentMarketing shows it later, once it sees a visible rating widget.
            if (!TextUtils.isEmpty(commentText)) {
                commentMarketingText.setText(commentText);
                commentMarketingText.setVisibility(View.VISIBLE);
                BehaviorLogUtil.logExposureWithProduct("LORREZO", this, "a13.b1963.c4099", "UC-KB", null);
            }
            // Only a config value equal to "2", ignoring case, selects the smile widget. A null
            // value or any other value falls back to stars.
            useSmileRating = "2".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("O2O_PAY_SUCCESSFUL_COMMENT"));
            LoggerFactory.getTraceLogger().debug(TAG, "useSmileRatingBar: " + useSmileRating);
            if (useSmileRating) {
                smileGradeView.setVisibility(View.VISIBLE);
                // Any rating change opens the item's action URL. The grade itself is not passed
                // on.
                smileGradeView.setOnSmileGradeChangeListener(new O2OCommentSmileGradeView.OnSmileGradeChangeListener() {
                    @Override
                    public void onRatingChanged(View view, int grade) {
                        ServiceLocator.openScheme(iconInfo.actionUrl);
                    }
                });
                smileGradeView.startShimmerAnimation();
            } else {
                starGradeView.setVisibility(View.VISIBLE);
                starGradeView.setOnStarGradeChangeListener(new O2OCommentStarGradeView.OnStarGradeChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float grade, boolean fromUser) {
                        ServiceLocator.openScheme(iconInfo.actionUrl);
                    }
                });
                starGradeView.startShimmerAnimation();
            }
            BehaviorLogUtil.logClickWithLevel("UC-DMF-20160413-1", "ospShowPromotion", pageInfo.tradeNum, "+", "-", 1);
            BehaviorLogUtil.logExposureWithProduct("LORREZO", this, "a13.b1963.c4099", null, null);
        } else {
            // For other types the button and title both show the item title, and tapping the
            // container opens its action URL.
            singleFunctionAdButton.setVisibility(View.VISIBLE);
            singleFunctionAdButton.setText(iconInfo.title);
            singleFunctionAdTitle.setText(iconInfo.title);
            singleFunctionAdContent.setText(iconInfo.getDesc());
            singleFunctionAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.openScheme(iconInfo.actionUrl);
                }
            });
            BehaviorLogUtil.logClick("UC-DMF-20160413-4", "ospShowOther", pageInfo.tradeNum, "+" + iconInfo.title, iconInfo.actionUrl);
        }
    }

    /**
     * Stores the first object's content whenever it is non-empty. The text is shown at once only
     * if a rating widget is already visible.
     */
    void renderCommentMarketing(SpaceInfo spaceInfo) {
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
            SpaceObjectInfo spaceObject = spaceInfo.spaceObjectList.get(0);
            if (spaceObject != null && !TextUtils.isEmpty(spaceObject.content)) {
                commentText = spaceObject.content;
                if (smileGradeView.getVisibility() == View.VISIBLE || starGradeView.getVisibility() == View.VISIBLE) {
                    commentMarketingText.setText(commentText);
                    commentMarketingText.setVisibility(View.VISIBLE);
                    BehaviorLogUtil.logExposureWithProduct("LORREZO", this, "a13.b1963.c4099", "UC-KB", null);
                }
            }
        }
    }

    /**
     * Runs on the UI thread from the mask-service callback. The first space object becomes the
     * title bar's left button, and its type selects the click behaviour.
     */
    void renderTopLeftEntry(SpaceInfo spaceInfo) {
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
            final MultiFunctionAdView.IconInfo iconInfo = DensityUtil2.toIconInfo(spaceInfo.spaceObjectList.get(0));
            if (iconInfo != null) {
                payTitleBar.setLeftButtonText(iconInfo.title);
                // An aa item's click only logs. Invoice and all other types open the item's action
                // URL.
                if ("aa".equalsIgnoreCase(iconInfo.getType())) {
                    payTitleBar.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BehaviorLogUtil.logClickForView(LorrezoPaySuccessActivity.this, "a13.b1963.c4097.d6157", null);
                        }
                    });
                    BehaviorLogUtil.logClickWithLevel("UC-DMF-20160413-3", "ospShowAA", pageInfo.tradeNum, "+", "-", 1);
                    BehaviorLogUtil.logExposureWithProduct("LORREZO", this, "a13.b1963.c4097.d6157", null, null);
                } else if ("invoice".equalsIgnoreCase(iconInfo.getType())) {
                    payTitleBar.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceLocator.openScheme(iconInfo.actionUrl);
                        }
                    });
                    BehaviorLogUtil.logExposureWithProduct("LORREZO", this, "a13.b1963.c4097.d6169", null, null);
                } else {
                    payTitleBar.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceLocator.openScheme(iconInfo.actionUrl);
                        }
                    });
                }
                // The SHOW feedback is sent after the button is set up, and only when the first
                // object converts to an icon info.
                AdvertisementService adService = ServiceLocator.getAdvertisementService();
                if (adService != null) {
                    adService.userFeedback("PAYRESULT_ENTRY", spaceInfo.spaceObjectList.get(0).objectId, "SHOW");
                }
            }
        }
    }

    /**
     * Builds a one-entry map carrying miniPageId under "pagets". The value is empty if the tracker
     * returned no page info.
     */
    Map<String, String> getPageTsParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagets", miniPageId);
        return params;
    }

    /**
     * Sets the title bar's ad button from the first space object. SHOW feedback is sent on render
     * and CLICK feedback on each tap, before the action URL opens.
     */
    void renderTopLeftText(SpaceInfo spaceInfo) {
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
            final SpaceObjectInfo spaceObject = spaceInfo.spaceObjectList.get(0);
            if (spaceObject != null) {
                ServiceLocator.getAdvertisementService()
                        .userFeedback("LORREZO_PAYSUCCESS_TOPLEFT_TEXT", spaceObject.objectId, "SHOW");
                adButtonText = spaceObject.content;
                payTitleBar.setAdButtonText(spaceObject.content);
                payTitleBar.setAdButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator.getAdvertisementService()
                                .userFeedback("LORREZO_PAYSUCCESS_TOPLEFT_TEXT", spaceObject.objectId, "CLICK");
                        ServiceLocator.openScheme(spaceObject.actionUrl);
                    }
                });
                if (badgeViewStyle != null && !TextUtils.isEmpty(adButtonText)) {
                    payTitleBar.setBadgeViewStyle(badgeViewStyle);
                }
            }
        }
    }
    
    /**
     * Reports the page exit after the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	DensityUtil2.reportPageExit(this, true, pageInfo.sourceAppId);
    }
    
    /**
     * Only the title bar's right button is handled. The exit target is the first non-empty of: the
     * online-sales finish scheme, the host callback URL, finishJumpUrl, then the configured
     * default scheme.
     */
    @Override
    public void onClick(View v) {
    	if (v.getId() == payTitleBar.getRightButton().getId()) {
    		BehaviorLogUtil.logClickWithLevel("UC-DMF-20160517-5", "OSPSuccExit", pageInfo.tradeNum, this.sourceTag, "-", 1);
                    BehaviorLogUtil.logClickForView(this, "a13.b1963.c4097.d6156",
                            null);
    		// Example: biz type tradepay, no callback URL and a finishJumpUrl from merchant sync
    		// data opens finishJumpUrl. If none apply and the config is empty, the page just
    		// finishes.
    		boolean handled = false;
    		if (TextUtils.equals("online_sales", pageInfo.bizType)
    				&& pageInfo.buyerInfo != null
    				&& !TextUtils.isEmpty(pageInfo.buyerInfo.getString("finish"))) {
    			ServiceLocator.openScheme(pageInfo.buyerInfo.getString("finish"));
    			handled = true;
    		}
    		
    		if (!handled && !TextUtils.isEmpty(getCallbackUrl())) {
    			ServiceLocator.openScheme(getCallbackUrl());
    			handled = true;
    		}
    		
    		if (!handled && !TextUtils.isEmpty(finishJumpUrl)) {
    			ServiceLocator.openScheme(finishJumpUrl);
    			handled = true;
    		}
    		
    		if (!handled) {
    			String configDefUrl = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_PAYSUCC_CONFIG_FINISH_SCHEME");
    			if (!TextUtils.isEmpty(configDefUrl)) {
    				ServiceLocator.openScheme(configDefUrl);
    			}
    		}
    		// The page finishes and reports its exit whichever branch ran, even when no scheme was
    		// opened.
    		finish();
    		DensityUtil2.reportPageExit(this, true, pageInfo.sourceAppId);
    	}
    }
    
	/**
	 * Binds every view before reading the extras, because the rendering below uses them. A missing
	 * bundle, a missing page info or an empty amount ends the activity at once.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpmTracker.onPageCreate(this, "a13.b1963");
        pageId = TrackIntegrator.getInstance().getPageIdByView(this);
        TrackIntegrator.PageInfo trackPageInfo = TrackIntegrator.getInstance().getPageInfoByView(this);
        if (trackPageInfo != null) {
        	miniPageId = trackPageInfo.miniPageId;
        }
        this.setContentView(OnsitePayResources.LayoutRes2.activity_lorrezo_pay_success);
        getWindow().setBackgroundDrawable(null);
        // Any exception from reading the extras is logged, and args stays null, which leads to the
        // finish path below.
        Bundle args = null;
        try {
        	args = getIntent().getExtras();
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG, "invalid param", e);
        }
        
    	fullScreenAdContainer = (RelativeLayout) findViewById(OnsitePayResources.IdRes2.full_screen_ad_container);
        titleBar = (APTitleBar) findViewById(OnsitePayResources.IdRes2.titleBar);
        payTitleBar = (PaySuccTitleBar) findViewById(OnsitePayResources.IdRes2.pay_succ_titlebar);
        payResultIcon = (ImageView) findViewById(OnsitePayResources.IdRes2.pay_result_icon);
        shopNameText = (TextView) findViewById(OnsitePayResources.IdRes2.shop_name);
        shopRankingText = (TextView) findViewById(OnsitePayResources.IdRes2.shop_ranking);
        channelInfoLayout = (LinearLayout) findViewById(OnsitePayResources.IdRes2.channel_info_layout);
        cutOffLayout = (LinearLayout) findViewById(OnsitePayResources.IdRes2.cut_off_layout);
        cutOffContainer = (RelativeLayout) findViewById(OnsitePayResources.IdRes2.cut_off_container);
        channelInfoContainer = (RelativeLayout) findViewById(OnsitePayResources.IdRes2.channel_info_container);
        extChannelContainer = (LinearLayout) findViewById(OnsitePayResources.IdRes2.ext_channel_block_container);
        bottomAdContainer = (LinearLayout) findViewById(OnsitePayResources.IdRes2.bottom_ad_container);
        singleFunctionAdContainer = (RelativeLayout) findViewById(OnsitePayResources.IdRes2.single_function_ad_container);
        singleFunctionAdTitle = (TextView) findViewById(OnsitePayResources.IdRes2.single_function_ad_title);
        singleFunctionAdContent = (TextView) findViewById(OnsitePayResources.IdRes2.single_function_ad_content);
        singleFunctionAdButton = (TextView) findViewById(OnsitePayResources.IdRes2.single_function_ad_btn);
        pubAdContainer = (RelativeLayout) findViewById(OnsitePayResources.IdRes2.pub_ad_container);
        feedBackButton = (TextView) findViewById(OnsitePayResources.IdRes2.feed_back_btn);
        realAmountText = (TextView) findViewById(OnsitePayResources.IdRes2.real_amount_text);
        originalAmountText = (TextView) findViewById(OnsitePayResources.IdRes2.original_amount);
        bottomAdView = (APAdvertisementView) findViewById(OnsitePayResources.IdRes2.bottom_ad_view);
        pubAdView = (APAdvertisementView) findViewById(OnsitePayResources.IdRes2.pub_ad_view);
        contentLayout = (LinearLayout) findViewById(OnsitePayResources.IdRes2.content_layout);
        multiFunctionAdView = (MultiFunctionAdView) findViewById(OnsitePayResources.IdRes2.multifunction_ad_view);
        functionAdViewContainer = (RelativeLayout) findViewById(OnsitePayResources.IdRes2.function_ad_view_container);
        shareContentScrollView = (ScrollView) findViewById(OnsitePayResources.IdRes2.scrollView_share_content);
        scrollViewInnerLayout = (RelativeLayout) findViewById(OnsitePayResources.IdRes2.scrollView_inner_layout);
        starGradeView = (O2OCommentStarGradeView) findViewById(OnsitePayResources.IdRes2.comment_msg_ratingBar);
        smileGradeView = (O2OCommentSmileGradeView) findViewById(OnsitePayResources.IdRes2.smile_comment_msg_ratingBar);        
        commentMarketingText = (TextView) findViewById(OnsitePayResources.IdRes2.comment_marketing_textview);        
    	consumerEquityContainer = (LinearLayout) findViewById(OnsitePayResources.IdRes2.consumer_equity_container);
    	consumerEquityTitle = (TitleDividerView) findViewById(OnsitePayResources.IdRes2.consumer_equity_title);
    	        
        if (args != null) {
        	pageInfo = args.getParcelable(PaySuccessPageInfo.PAGE_INFO_KEY);
            if (pageInfo != null && !TextUtils.isEmpty(pageInfo.amount)) {
            	// An acknowledgement is sent when a loop-query result asks for one, or when config
            	// forces it. markShown runs on a background executor with the dynamicId copied
            	// into a final local.
            	boolean ackInConfig = "TRUE".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_PAYSUCC_FORCE_ACK"));
            	if ((PaySuccessPageInfo.LOOP_QUERY_KEY.equalsIgnoreCase(pageInfo.source) && pageInfo.needPayResultAck) 
            			|| ackInConfig) {
            		final String dynamicId = pageInfo.dynamicId;
	        		BackgroundExecutor.execute(new Runnable() {
						@Override
						public void run() {
			            	ServiceLocator.getMerchantExpService().markShown(dynamicId);	                    
		        		}
	        		});
            	}
            	LoggerFactory.getTraceLogger().debug(TAG, "render UI with " + pageInfo.toString());
            	if (TextUtils.equals("pre_auth", pageInfo.bizType)) {
            		payTitleBar.setTitleText(getString(OnsitePayResources.StringRes2.pre_auth_result));
            	} else {
            		payTitleBar.setTitleText(getString(OnsitePayResources.StringRes2.payment_results));
            	}
            	payTitleBar.setRightButtonText(getString(OnsitePayResources.StringRes2.complete));
            	payTitleBar.setRightButtonListener(this);
            	// Treats the page as scrolled to the end when the viewport bottom equals the
            	// child's bottom. Example: child top 0, height 2000, viewport 800 triggers at
            	// scrollY 1200. It logs only for the tradepay biz type and can log on each such
            	// scroll event.
            	this.shareContentScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						if (shareContentScrollView.getChildCount() > 0) {
				    		View view = shareContentScrollView.getChildAt(0);	    		
				    		int viewTop = view.getTop();
				    		int scrollY = shareContentScrollView.getScrollY();
				    		if (scrollY + shareContentScrollView.getHeight() == view.getHeight() + viewTop) {
				    			if (PaySuccessPageInfo.BIZ_TRADEPAY_VALUE
				    					.equalsIgnoreCase(pageInfo.bizType)) {
									BehaviorLogUtil.logClickWithLevel(
											"UC-DMF-20160517-2",
											"OSPSuccWebADEnd", pageInfo.tradeNum,
											sourceTag, "-", 1);
				    			}
				    		}
						}
						
					}
				});
				// Prefix for the feedback URL. The trade number is appended to it when the button
				// is set up.
				String feedbackPrefix = getConfigOrDefault("ONSITEPAY_FEEDBACK_URL",
						"https://csmobile.example/hall/tips.htm?scene=mbill_tips&errorCode=MBILL_TIPS&bizNo=");
				String feedBackSwitch =  getConfigOrDefault("ONSITEPAY_FEEDBACK_SWITCH", "true");
				String feedbackHintText = getString(OnsitePayResources.StringRes2.feed_back_text);
				// The config, when present, is a JSON object keyed by locale description. A
				// non-empty entry for the current locale replaces the string-resource hint, and
				// otherwise the resource text stays.
				String feedbackHintTextKeys = getConfigOrDefault("ONSITEPAY_FEEDBACK_TEXT", null);
				if (feedbackHintTextKeys != null ) {
					String currentLocale = LocaleHelper.getInstance().getAlipayLocaleDes();
					LoggerFactory.getTraceLogger().debug(TAG, "get location key " + currentLocale);
					String localeHintText = JSON.parseObject(feedbackHintTextKeys).getString(currentLocale);
					if (!TextUtils.isEmpty(localeHintText)) {
						feedbackHintText = localeHintText;
					}
				}
				LoggerFactory.getTraceLogger().debug(TAG, "get feed back hint text " + feedbackHintText);
				feedbackEnabled = "true".equalsIgnoreCase(feedBackSwitch) && !TextUtils.equals("pre_auth", pageInfo.bizType);
				if (feedbackEnabled) {
	            	String feedbackUrl = feedbackPrefix + pageInfo.tradeNum;	            	
	            	feedBackButton.setText(feedbackHintText);
	            	feedBackButton.setVisibility(View.VISIBLE);
	            	// The anonymous listener keeps the URL in its own field through init, which
	            	// returns the listener itself so it can be passed straight to
	            	// setOnClickListener.
	            	feedBackButton.setOnClickListener(new View.OnClickListener() {
	            		String feedbackUrl;
						@Override
						public void onClick(View v) {
		            		BehaviorLogUtil.logClickWithLevel("UC-DMF-20160517-7", "OSPSuccPpay", pageInfo.tradeNum, 
		            				sourceTag, "-", 1);
							ServiceLocator.openScheme(feedbackUrl);
						}

						public View.OnClickListener init(String url) {
							this.feedbackUrl = url;
							return this;
						}
					}.init(feedbackUrl));
				} else {
					feedBackButton.setVisibility(View.GONE);
				}
				// The top-left entry comes from a separate mask service. On failure the left
				// button is left as it was.
				O2OAdvertMaskService maskService = ServiceLocator.getService(O2OAdvertMaskService.class);
                if (maskService != null) {
                	maskService.register("LORREZO_PAYSUCCESS_TOPLEFT_PIC", new com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
						@Override
						public void onFail() {
						}


						@Override
						public void onSuccess(final SpaceInfo spaceInfo) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									renderTopLeftEntry(spaceInfo);
								}
							});
						}
                	});
                }
                // Shared request parameters. Values such as sceneId or bizProduct may be null if
                // the page info lacks them.
                Map<String, String> certainParams = new HashMap<String, String>();
                certainParams.put("tradeNo", pageInfo.tradeNum);
                certainParams.put("sceneId", pageInfo.sceneId);
                certainParams.put("miniPageId", miniPageId);
                certainParams.put("pageId", pageId);
                certainParams.put("amount", pageInfo.amount);
                certainParams.put("salesProdCode", pageInfo.bizProduct);
                AdvertisementService adService = ServiceLocator.getAdvertisementService();
                List<String> codeList = new ArrayList<String>();
            	// Online-sales pages request two codes and other pages five. The callback routes
            	// only three codes; results for any other code match none of its branches and are
            	// left alone.
            	if (TextUtils.equals("online_sales", pageInfo.bizType)) {
                	codeList.add("offbusiness_pay_native");
                	codeList.add("offbusiness_pay_recommend");
            	} else {
                	codeList.add("offbusiness_pay_native");
                	codeList.add("offbusiness_pay_recommend");
            	    codeList.add("offbusiness_pay_cms");
            	    codeList.add("LORREZO_PAYSUCCESS_COMMENT");
                	codeList.add("LORREZO_PAYSUCCESS_TOPLEFT_TEXT");            		
            	}
            	adService.batchGetSpaceInfoByCode(codeList, certainParams, true, new AdvertisementService.IAdGetSpaceInfoCallBack() {
    				@Override
    				public void onSuccess(List<SpaceInfo> spaceInfos) {
    					if (spaceInfos == null) {
    						return;
    					}
    					for (final SpaceInfo spaceInfo : spaceInfos) {
    						if (spaceInfo == null) {
    							continue;
    						}
    						// The cms space goes straight to renderFunctionAds, which posts its
    						// own UI work. The comment and top-left text spaces are wrapped in
    						// runOnUiThread here.
    						if ("offbusiness_pay_cms".equals(spaceInfo.spaceCode)) {
    							renderFunctionAds(spaceInfo);
    						} else if ("LORREZO_PAYSUCCESS_COMMENT".equals(spaceInfo.spaceCode)) {
    							runOnUiThread(new Runnable() {
    								@Override
    								public void run() {
    									renderCommentMarketing(spaceInfo);
    								}
    							});
    						} else if ("LORREZO_PAYSUCCESS_TOPLEFT_TEXT".equals(spaceInfo.spaceCode)) {
    							runOnUiThread(new Runnable() {
    								@Override
    								public void run() {
    									renderTopLeftText(spaceInfo);
    								}
    							});
    						}
    					}
                    }

                    @Override
                    public void onFail(List<String> spaceCodes) {
                    	LoggerFactory.getTraceLogger().debug(TAG, "get space info failed: " + spaceCodes);
                    }
                });
                
                // Uses the server result text when present, and otherwise the generic success
                // string.
                if (!TextUtils.isEmpty(pageInfo.resultDefinition)) {
                    shopNameText.setText(pageInfo.resultDefinition);
                } else {
                    shopNameText.setText(OnsitePayResources.StringRes2.pay_success);
                }
                
                // Merchant info may already be in sync storage when the page opens. It is read
                // under the trade-specific key and removed, so each stored entry is shown only
                // once.
                String additionalKey = "FACEPAY-ADDITIONAL" + pageInfo.tradeNum;
                JSONObject additionalInfo = SyncDataStorage.getInstance().get(additionalKey);
                if (additionalInfo != null) {
                	SyncDataStorage.getInstance().remove(additionalKey);
    				showMerchantInfo(additionalInfo);                	
                }
                
                // Both function-ad views stay hidden until the cms ad space arrives and
                // renderFunctionAds chooses one.
                singleFunctionAdContainer.setVisibility(View.GONE);
                multiFunctionAdView.onInit(pageInfo.amount, shareContentScrollView, pageInfo.tradeNum, pageInfo.sourceAppId);
                multiFunctionAdView.setVisibility(View.GONE);

            	realAmountText.setText(pageInfo.amount);
                boolean shownSave = false;
                try {
                	// The original amount is struck through and shown only when it differs from
                	// the paid amount by more than 0.001. Example: "8.00" against "10.00" shows
                	// it, while "10.00" against "10.00" clears the flag and hides it.
                	if (pageInfo.amount != null && pageInfo.originAmount != null && 0.001 < Math.abs(Double.parseDouble(pageInfo.amount) - Double.parseDouble(pageInfo.originAmount))) {
                		originalAmountText.setPaintFlags(originalAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                		originalAmountText.setText(pageInfo.originAmount);
                		shownSave = true;	
                	} else {
                		originalAmountText.setPaintFlags(originalAmountText.getPaintFlags() &(~ Paint.STRIKE_THRU_TEXT_FLAG));
                	}
                } catch (NumberFormatException e) {
                	// ignore
                }
                originalAmountText.setVisibility(shownSave? View.VISIBLE : View.GONE);
                
                // The channel lists are read without null checks, so page info must always supply
                // them, possibly empty. Each container is hidden when its list is empty.
                if (pageInfo.cutoffList.size() > 0) {
                	this.renderPayChannels(pageInfo.cutoffList, cutOffLayout);
                	cutOffContainer.setVisibility(View.VISIBLE);
                } else {
                	cutOffContainer.setVisibility(View.GONE);
                }
                
                if (pageInfo.payChannelList.size() > 0) {
            		this.renderPayChannels(pageInfo.payChannelList, channelInfoLayout);
                	channelInfoContainer.setVisibility(View.VISIBLE);
                } else {
                	channelInfoContainer.setVisibility(View.GONE);
                }
                
                if (pageInfo.extChannelList.size() > 0) {
            		this.renderExtChannelBlocks(pageInfo.extChannelList);
                }
                if (pageInfo != null) {
                	// Rate info is shown when a promo rate object exists, or when both a rate
                	// title and rate text are present. The stub is inflated once, and its child
                	// views are then found through the activity.
                	boolean hasRateInfo = pageInfo.promoRateInfo != null 
                			|| (!TextUtils.isEmpty(pageInfo.rateTitle) && !TextUtils.isEmpty(pageInfo.rateText));
    				if (hasRateInfo) {
                        ViewGroup rateInfoContainer = (ViewGroup) ((ViewStub) findViewById(OnsitePayResources.IdRes2.rate_info_stub)).inflate();
    					TextView rateTitle = (TextView) findViewById(OnsitePayResources.IdRes2.rate_title);
    					TextView textview = (TextView) findViewById(OnsitePayResources.IdRes2.rate_info_text);
    					TextView textviewRev = (TextView) findViewById(OnsitePayResources.IdRes2.rate_info_text_rev);
    					// Without a promo object the plain title and text are shown. The
    					// reverse-rate text is shown only when non-empty.
    					if (pageInfo.promoRateInfo == null) {
    						rateTitle.setText(pageInfo.rateTitle);
    						textview.setText(pageInfo.rateText);
    						if (!TextUtils.isEmpty(pageInfo.revRateText)) {
    							textviewRev.setText(pageInfo.revRateText);
    							textviewRev.setVisibility(View.VISIBLE);
    						} else {
    							textviewRev.setVisibility(View.GONE);
    						}
    						BehaviorLogUtil.logExposure(
    								this, "a16.b2256.c5000", null, new String[]{});
    					} else {
    						// With a promo object the plain views are hidden, and the promo layout
    						// is filled from the object's display fields.
    						rateTitle.setVisibility(View.GONE);
    						textview.setVisibility(View.GONE);
    						textviewRev.setVisibility(View.GONE);
    						ViewGroup rateInfoPromoContainer = (ViewGroup) findViewById(OnsitePayResources.IdRes2.promo_rate_layout);
    						TextView promoRateTitle = (TextView) findViewById(OnsitePayResources.IdRes2.promo_rate_title);
    						TextView promoRateTag = (TextView) findViewById(OnsitePayResources.IdRes2.promo_member_title);
    						TextView promoRateText = (TextView) findViewById(OnsitePayResources.IdRes2.promo_member_rate);
    						TextView baseRateTag = (TextView) findViewById(OnsitePayResources.IdRes2.normal_member_title);
    						TextView baseRateText = (TextView) findViewById(OnsitePayResources.IdRes2.normal_member_rate);
    						promoRateTitle.setText(pageInfo.promoRateInfo.getString("detailLinkText"));
    						promoRateTag.setText(pageInfo.promoRateInfo.getString("showPromoRateName"));
    						promoRateText.setText(pageInfo.promoRateInfo.getString("showPromoRateText"));
    						baseRateTag.setText(pageInfo.promoRateInfo.getString("showBaseRateName"));
    						baseRateText.setText(pageInfo.promoRateInfo.getString("showBaseRateText"));
    						rateInfoPromoContainer.setVisibility(View.VISIBLE);
    						rateInfoPromoContainer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The link is read from promoRateInfo at click time, not when
									// the view is built.
									String link =  pageInfo.promoRateInfo.getString(PaySuccessPageInfo.JSON_KEY_PROMO_RATE_LINK);
									ServiceLocator.openScheme(link);
									BehaviorLogUtil.logClickForView(
											LorrezoPaySuccessActivity.this,
											"a16.b2256.c4999.1", null);
								}
							});
    						BehaviorLogUtil.logExposure(
    								this, "a16.b2256.c4999.1", null, new String[]{});
    					}
    					rateInfoContainer.setVisibility(View.VISIBLE);      
    				} 
                // A fee text replaces the original-amount text and makes it visible, whatever the
                // earlier comparison decided.
                if (!TextUtils.isEmpty(pageInfo.osFeeText)) {
                	originalAmountText.setText(pageInfo.osFeeText);
                	originalAmountText.setVisibility(View.VISIBLE);
                }
                }
                if (feedbackEnabled) {                	
                	// Runs on every layout pass. The feedback button stays visible only while
                	// content extends below the viewport. Example: content 1500, viewport 1200 and
                	// scroll 0 leave 300, so the button shows; at scroll 300 the remainder is 0,
                	// so it hides.
                	contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (shareContentScrollView == null) {
								return;
							}
							int height = shareContentScrollView.getHeight();
							int childScrollY = shareContentScrollView.getScrollY();
							int contentHeight = shareContentScrollView.getChildAt(0).getHeight();
							LoggerFactory.getTraceLogger().debug(TAG, "feedBackButton: " + height + ", " + childScrollY + ", " + contentHeight);
							if (contentHeight - childScrollY - height > 0) {
								feedBackButton.setVisibility(View.VISIBLE);
							} else {
								feedBackButton.setVisibility(View.GONE);
							}
						}
                	});
            	}
                // The online-sales block is inflated from its stub only for that biz type with
                // buyer info present. Title, subtitle, icon and buttons all come from the buyer
                // info JSON.
                if (TextUtils.equals("online_sales", pageInfo.bizType)
                		&& pageInfo.buyerInfo != null) {
                    ViewGroup saleContainer = (ViewGroup) ((ViewStub) findViewById(OnsitePayResources.IdRes2.online_sales_stub)).inflate();
                    final ImageView saleIcon = (ImageView) findViewById(OnsitePayResources.IdRes2.online_sales_img);
                    TextView saleTitle = (TextView) findViewById(OnsitePayResources.IdRes2.online_sales_title);
                    TextView saleDesc = (TextView) findViewById(OnsitePayResources.IdRes2.online_sales_sub_title);
                    Button saleBtn = (Button) findViewById(OnsitePayResources.IdRes2.online_sales_buy_now_btn);
                    View saleBtnDivide = findViewById(OnsitePayResources.IdRes2.online_sales_btn_divider);
                    saleTitle.setText(pageInfo.buyerInfo.getString("title"));
                    saleDesc.setText(pageInfo.buyerInfo.getString("subTitle"));
                    
                    String imageUrl = pageInfo.buyerInfo.getString("icon");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        builder.showImageOnLoading(getResources().getDrawable(OnsitePayResources.DrawableRes2.online_sales_loading)); // 正在加载图片
                        // Only a download error changes the icon, posted to the UI thread. On
                        // success the loader's own image is left in place.
                        APImageDownLoadCallback imageListener = new APImageDownLoadCallback() {
							@Override
							public void onSucc(APImageDownloadRsp rsp) {
							}
							@Override
							public void onProcess(String source, int progress) {
							}
							@Override
							public void onError(APImageDownloadRsp rsp, Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										saleIcon.setImageDrawable(getResources().getDrawable(OnsitePayResources.DrawableRes2.online_sales_load_fail));
									}
								});
							}
                        };
                        ServiceLocator.getImageLoader().loadImage(
                        		imageUrl, saleIcon, builder.build(), imageListener);                        
                    } else {
                        //加载失败
                        saleIcon.setImageDrawable(getResources().getDrawable(OnsitePayResources.DrawableRes2.online_sales_load_fail));
                    }
                    // The buy button and its divider appear only when usingUrl is non-empty.
                    // Exceptions from opening it are logged rather than thrown.
                    final String usingUrl = pageInfo.buyerInfo.getString("usingUrl");
                    if (TextUtils.isEmpty(usingUrl)) {
                    	saleBtn.setVisibility(View.GONE);
                        saleBtnDivide.setVisibility(View.GONE);
                    } else {
                    	BehaviorLogUtil.logExposure(
                                LorrezoPaySuccessActivity.this, "a19.b66.c582.d889", "UC-KB", new String[]{});
                    	saleBtn.setVisibility(View.VISIBLE);
                    	saleBtnDivide.setVisibility(View.VISIBLE);
                    	saleBtn.setText(pageInfo.buyerInfo.getString("usingTitle"));
                    	saleBtn.setOnClickListener(new View.OnClickListener() {
							@Override
                            public void onClick(View v) {
								try {
									ServiceLocator.openScheme(usingUrl);
								} catch (Exception e) {
									LoggerFactory.getTraceLogger().debug(TAG, String.valueOf(e));
								}
							}
    	            	});
                    }
                    // A tap anywhere else on the block opens the finish scheme from the buyer
                    // info.
                    saleContainer.setOnClickListener(new View.OnClickListener() {
						@Override
                        public void onClick(View v) {
                            ServiceLocator.openScheme(pageInfo.buyerInfo.getString("finish"));                        
						}
                    });
                    // The accessibility description is built from the title and subtitle.
                    saleContainer.setContentDescription(getString(OnsitePayResources.StringRes2.online_sales_content_desc
                            , pageInfo.buyerInfo.getString("title"), pageInfo.buyerInfo.getString("subTitle")));                    
                    BehaviorLogUtil.logExposureWithProduct("LORREZO", LorrezoPaySuccessActivity.this, "a13.b1963.c4109", null, null);
                }
            	// Dispatches each delayed message by its code to the overlay or rights-area
            	// render. The messages are posted in onResume and removed in onPause.
            	renderHandler = new Handler() {
                	@Override
                	public void handleMessage(Message msg) {
                		if (msg.what == OVERLAY_RENDER_WHAT) {
                			onDelayRenderOverlayH5();
                		} else if (msg.what == CONSUMER_EQUITY_RENDER_WHAT) {
                			onDelayRenderConsumerEquityH5();
                		}
                	}
		    	};
		    	// Location and Wi-Fi state are reported with the page info. lastTrackTime is then
		    	// set, so the first trackPageStep interval starts here.
		    	BizInitializer.reportLocation(LorrezoPaySuccessActivity.this, pageInfo);
		    	BizInitializer.reportWifiState(LorrezoPaySuccessActivity.this, pageInfo);
		        BehaviorLogUtil.logExposureWithProduct("LORREZO", LorrezoPaySuccessActivity.this, "a13.b1963.c4097", null, null);
                lastTrackTime = System.currentTimeMillis();
            } else {
        		LoggerFactory.getTraceLogger().debug(TAG, "parse failed");
            	finish();
            }
        } else {
        	LoggerFactory.getTraceLogger().debug(TAG, "bundle == null");
        	finish();
        }
    }
	
    /**
     * Marks the page destroyed so pending runnables and RPC results skip their work, cleans up the
     * multi-function view and unregisters the evaluate receiver.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        SpmTracker.onPageDestroy(this);
    	isDestroyed = true;
        if (null != multiFunctionAdView) {
            multiFunctionAdView.cleanUp();
        }
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).unregisterReceiver(evaluateResultReceiver);
    }
    
    /**
     * Unregisters the sync receiver and the event bus, matching their registration in onResume.
     * Pending render messages are removed; since renderScheduled is already true, onResume does
     * not post them again.
     */
    @Override
    protected void onPause() {
    	super.onPause();
        SpmTracker.onPagePause(this, "a13.b1963", "common", null);
    	LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).unregisterReceiver(syncDataReceiver);
        LoggerFactory.getTraceLogger().debug(TAG, "unregister sync data local broadcast receiver");
    	renderHandler.removeMessages(OVERLAY_RENDER_WHAT);
    	renderHandler.removeMessages(CONSUMER_EQUITY_RENDER_WHAT);
        EventBusManager.getInstance().unregister(LorrezoPaySuccessActivity.this);
    }
    
    /**
     * Clears isDestroyed, creates the sync receiver once and registers it on every resume.
     */
    @Override
    protected void onResume() {
    	super.onResume();
        SpmTracker.onPageResume(this, "a13.b1963");
    	isDestroyed = false;
    	if(syncDataReceiver == null){
    		syncDataReceiver = new BroadcastReceiver(){
    			@Override
    			public void onReceive(Context context, Intent intent) {
    			    String tradeNo = intent.getStringExtra("tradeNo");
    			    if (!TextUtils.isEmpty(tradeNo)) {
            			String additionalKey = "FACEPAY-ADDITIONAL" + tradeNo;
            			JSONObject additionalInfo = SyncDataStorage.getInstance().get(additionalKey);
            			if (additionalInfo != null) {
            				SyncDataStorage.getInstance().remove(additionalKey);
            	        	showMerchantInfo(additionalInfo);
            			}
    			    }
				}
    		};
    	}
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ON_GET_MERCHANT_INFO_SYNC");
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).registerReceiver(syncDataReceiver, filter);
        LoggerFactory.getTraceLogger().debug(TAG, "register sync data local broadcast receiver done");

        // Both delays default to 1000 ms. Missing or non-numeric config makes parseInt throw,
        // which keeps the default. A negative value skips that render; for example "-1" disables
        // the overlay.
        if (!renderScheduled) {
	    	int overlayDelay = 1000;
	    	try {
	    		String delayStr = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_PAYSUCC_QUERY_RENDER_DALAY_TIME");
	    		overlayDelay = Integer.parseInt(delayStr);
	    		LoggerFactory.getTraceLogger().debug(TAG, "overlay render delay config: " + delayStr); 
	    	} catch (Exception e) {
	    		LoggerFactory.getTraceLogger().debug(TAG, String.valueOf(e));
	    	}
	    	int equityDelay = 1000;
    	    try {
        		// Loop-query sources read the query delay config, and all other sources read the
        		// cashier delay config.
        		String configName = TextUtils.equals(PaySuccessPageInfo.LOOP_QUERY_KEY, pageInfo.source)? 
        				"ONSITEPAY_PAYSUCC_QUERY_EQUITY_DALAY_TIME" :"ONSITEPAY_CASHIERSUCC_QUERY_EQUITY_DALAY_TIME";
        		String delayStr = ConfigUtilBiz.getConfigFromConfigServer(configName);
        		equityDelay = Integer.parseInt(delayStr);
	    		LoggerFactory.getTraceLogger().debug(TAG, "equity render delay config: " + configName + ", value: " + delayStr);             		
        	} catch (Exception e) {
        		LoggerFactory.getTraceLogger().debug(TAG, String.valueOf(e));
        	}
        	LoggerFactory.getTraceLogger().debug(TAG, "get render delay time, overlay: " + overlayDelay + ", consumer: " + equityDelay);
        	if (overlayDelay >= 0) {
            	renderHandler.sendEmptyMessageDelayed(OVERLAY_RENDER_WHAT, overlayDelay);        		
        	}
        	if (equityDelay >= 0) {
            	renderHandler.sendEmptyMessageDelayed(CONSUMER_EQUITY_RENDER_WHAT, equityDelay);
        	}
            renderScheduled = true;                	
        }
        EventBusManager.getInstance().register(LorrezoPaySuccessActivity.this); 
    }
    
    /**
     * Can be called from onCreate or from the broadcast receiver, so the view updates are posted
     * to the UI thread.
     */
    void showMerchantInfo(final JSONObject jsonObj) {
		if (jsonObj != null) {
			LoggerFactory.getTraceLogger().debug(TAG, "get merchant info sync: " + jsonObj);
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The merchant field is itself a JSON string and is parsed again. A shop name
					// replaces the title text, and a ranking is shown only when non-empty.
					JSONObject merchantJsonObj = JSON.parseObject(jsonObj.getString("merchant"));
					if(merchantJsonObj != null){
						String shopName = merchantJsonObj.getString("shopName");
						String ranking = merchantJsonObj.getString("ranking");
						if(!TextUtils.isEmpty(shopName) && shopNameText!=null){
							shopNameText.setText(shopName);
							BehaviorLogUtil.logExposureWithProduct("LORREZO", LorrezoPaySuccessActivity.this, "a13.b1963.c4097.d6170", null, null);
						}
						if(!TextUtils.isEmpty(ranking) && shopRankingText!=null){
							BehaviorLogUtil.logExposure(
									LorrezoPaySuccessActivity.this, "a16.b1940.c4035.d6083", null, new String[]{});
							shopRankingText.setText(ranking);
							shopRankingText.setVisibility(View.VISIBLE);
						}
					}
					// finishJumpUrl is overwritten only by a non-empty value, so an earlier one
					// survives a later message that lacks it.
					String jumpUrl = jsonObj.getString("finishJumpUrl");
					if (!TextUtils.isEmpty(jumpUrl)) {
						finishJumpUrl = jumpUrl;
					}
				}
			});
		}
    }

    /**
     * Fetches the pop-up render data for the current trade. RpcRunner hands its result to the
     * subscriber below.
     */
    final class InvokeSecurityQueryPopH5RpcThreadRunner implements RpcRunnable<RenderData> {
        @Override
        public RenderData execute(Object... params) {
            return ServiceLocator.queryPopH5RenderData(pageInfo.tradeNum);
        }
    }

    /**
     * Renders the pop-up into the full-screen container with the VIP plugin. It ignores a null
     * result and any result that arrives after destroy.
     */
    final class InvokeSecurityQueryPopH5RpcRunner extends RpcSubscriber<RenderData> {
        @Override
        public void onSuccess(RenderData result) {
            if (result != null && !isDestroyed) {
                renderH5View(fullScreenAdContainer, new PayVipPopupPlugin(), result, true);
            }
        }
    }

    /**
     * Fetches the rights-area render data for the current trade. The subscriber below receives the
     * result.
     */
    final class QueryPluginMenuRpcRunner implements RpcRunnable<RenderData> {
        @Override
        public RenderData execute(Object... params) {
            return ServiceLocator.queryPluginMenuRenderData(pageInfo.tradeNum);
        }
    }

    /**
     * Renders the rights area into consumerEquityContainer. It ignores a null result and any
     * result that arrives after destroy.
     */
    final class QueryPluginMenuRpcThreadRunner extends RpcSubscriber<RenderData> {
        @Override
        public void onSuccess(RenderData result) {
            if (result != null && !isDestroyed) {
                renderH5View(consumerEquityContainer, new PayRightsAreaPlugin(), result, false);
            }
        }
    }
    
    /**
     * Listens for postNotification events from the pop-up page. renderH5View does not change the
     * container's visibility; a show event makes it visible, and a close event hides it and
     * removes the page.
     */
    final class PayVipPopupPlugin extends H5SimplePlugin {
    	@Override
        public final void onPrepare(H5EventFilter filter) {
    		filter.addAction("postNotification");
        }
    	
    	@Override
    	public final boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        	LoggerFactory.getTraceLogger().debug(TAG, "get event " + event.getAction() + ", params " + event.getParam());
        	if ("postNotification".equals(event.getAction())) {
        		String targetName = event.getParam().getString("name");
        		if ("PAYVIP_CLOSE_POP".equalsIgnoreCase(targetName)) {
        			BehaviorLogUtil.logClickWithLevel("UC-DMF-20160517-3", "OSPSuccWebADClose", pageInfo.tradeNum, 
							sourceTag, "-", 1);
        			fullScreenAdContainer.setVisibility(View.GONE);  
        			fullScreenAdContainer.removeAllViews();
        		} else if ("PAYVIP_SHOW_POP".equalsIgnoreCase(targetName)) {
        			BehaviorLogUtil.logClickWithLevel("UC-DMF-20160517-2", "OSPSuccWebADEnd", pageInfo.tradeNum, 
							sourceTag, "-", 1);
        			fullScreenAdContainer.setVisibility(View.VISIBLE);
        			BehaviorLogUtil.logExposureWithProduct("LORREZO", LorrezoPaySuccessActivity.this, "a13.b1963.c4106", null, null);
        		}
        	}
            // Returning false leaves the event unclaimed by this plugin.
            return false;
    	}
    }

	/**
	 * Handles the rights-area page's show notification. It logs the exposure and the rights_wait
	 * step, sizes the container and makes the area visible.
	 */
	final class PayRightsAreaPlugin extends H5SimplePlugin {
    	@Override
        public final void onPrepare(H5EventFilter filter) {
    		filter.addAction("postNotification");
        }
		
    	@Override
    	public final boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        	LoggerFactory.getTraceLogger().debug(TAG, "get event " + event.getAction() + ", params " + event.getParam());
        	if ("postNotification".equals(event.getAction())
        			&& "CS_EQUITY_AREA_SHOW".equalsIgnoreCase(event.getParam().getString("name"))) {
        		BehaviorLogUtil.logExposureWithProduct("LORREZO", LorrezoPaySuccessActivity.this, "a13.b1963.c4098", null, null);
        		trackPageStep("PayResult_RightsArea", pageInfo.tradeNum, "rights_wait");
		    	try {
		    		// An optional data.height from the page is converted with ChannelLabelUtil and
		    		// applied to the container. If the value is missing or invalid, the exception
		    		// is ignored and the current height stays.
		    		JSONObject dataJson = event.getParam().getJSONObject("data");
		    		if (dataJson != null && dataJson.containsKey("height")) {
		    			int height = dataJson.getInteger("height");
		    			ViewGroup.LayoutParams lp = consumerEquityContainer.getLayoutParams();
		    	        lp.height = ChannelLabelUtil.convertHeight(LorrezoPaySuccessActivity.this, height);
		    			consumerEquityContainer.setLayoutParams(lp);
		    		}
		    	} catch (Exception e) {
		    		// ignore
		    	}
        		// The container and its title appear only after the page reports itself shown.
        		// Both stay hidden if the notification never arrives.
        		consumerEquityContainer.setVisibility(View.VISIBLE);
        		consumerEquityTitle.setVisibility(View.VISIBLE);
        		((StopParentScrollLayout) consumerEquityContainer).setDisallowIntercept(true, 1);
        	}
            return false;
    	}
    }
}
