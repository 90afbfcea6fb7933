/*
 * Drives the transit payment code screen. It gets platform services, shows a cached card at once,
 * and queries the card detail. After a location fix, or a failed one, it queries the paged card
 * list, then shows a card and asks the offline pay service for a QR code. Each successful code
 * schedules its own refresh on the main-thread handler, while a serial task thread polls for a
 * ride result page for cards that enable it. Generation and RPC errors become error indicators on
 * the activity, and event bus events and local broadcasts feed back into the same paths. start()
 * resets all per-launch state and starts these flows, so it comes first.
 */
package com.alipay.android.phone.wallet.buscode.qrcode;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.NfcService;
import com.alipay.android.phone.offlinepay.OfflinepayGencodeService;
import com.alipay.android.phone.offlinepay.callback.OfflinepayGeneratecodeCallback;
import com.alipay.android.phone.offlinepay.callback.OfflinepayIdentityVerifyCallback;
import com.alipay.android.phone.offlinepay.request.OfflinepayGencodeRequest;
import com.alipay.android.phone.offlinepay.request.OfflinepayIdentityVerifyRequest;
import com.alipay.android.phone.offlinepay.response.OfflinepayGencodeResponse;
import com.alipay.android.phone.offlinepay.response.OfflinepayIdentityVerifyResponse;
import com.alipay.android.phone.wallet.buscode.BusCodeColors;
import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.android.phone.wallet.buscode.dao.request.BCBaseRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.ImaspRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.QueryActivityRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.QueryCardDetailRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.QueryCardListRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.ResultPageRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.SyncToCardBagRequest;
import com.alipay.android.phone.wallet.buscode.dao.response.BCBaseResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.ImaspResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryActivityResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryCardDetailResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryCardListResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.ResultPageResponse;
import com.alipay.android.phone.wallet.buscode.model.CardGuideModel;
import com.alipay.android.phone.wallet.buscode.model.CardItemModel;
import com.alipay.android.phone.wallet.buscode.model.RecentOrderStore;
import com.alipay.android.phone.wallet.buscode.network.ScreenBrightnessHelper;
import com.alipay.android.phone.wallet.buscode.network.SerialTaskThread;
import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;
import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper.ResultCallback;
import com.alipay.android.phone.wallet.buscode.network.ActionList;
import com.alipay.android.phone.wallet.buscode.util.BuscodeLogger;
import com.alipay.android.phone.wallet.buscode.util.CommonUtils2;
import com.alipay.android.phone.wallet.buscode.util.SpmUtil2;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.ShortCutService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.util.TraceUtil;
import com.alipay.mobile.nebula.provider.H5ImageProvider;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.h5container.api.H5ImageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the colour constants interface so names such as themeColor resolve unqualified, and
 * the event subscriber interface so the bus delivers the types in eventTypes to onEvent.
 */
public final class BusCodePresenter implements BusCodeColors, IEventSubscriber {
    final BusCodeHomeActivity activity;
    private MicroApplicationContext microAppContext;
    /**
     * Acts on the close-page and refresh-code broadcasts through this presenter.
     */
    BroadcastReceiver notificationReceiver = new IntentHandler(this);
    SimpleRpcHelper rpcClient;
    private H5Service h5Service;
    private SchemeService schemeService;
    ShortCutService shortCutService;
    private OfflinepayGencodeService offlinepayService;
    private NfcService nfcService;
    AccountService accountService;
    private ConfigService configService;
    ScreenBrightnessHelper brightnessController;
    /**
     * Runs the result poller and its expiry task; startRefreshTimers clears and re-arms it.
     */
    SerialTaskThread scheduler;
    /**
     * Remembers result orders already shown, keyed by card type joined with biz number.
     */
    private RecentOrderStore cardStore;
    private EventBusManager eventBus;
    /**
     * Bound to the main looper, so code refreshes and animation stops posted here run on the UI
     * thread.
     */
    Handler handler;
    private String originBrightness;
    /**
     * Set by the first code result, success or failure, so the activity's readiness callback fires
     * at most once per presenter.
     */
    private boolean codeStarted = false;
    private Runnable resultPoller = new BusCodePresenter.ResultPoller();
    /**
     * Card types whose detail asked for result polling; the poller only queries for the shown card
     * when its type is in this set.
     */
    private Set<String> cardsWithResult = new HashSet();
    /**
     * Polling interval and total polling time in seconds, overwritten from the shown card's ext
     * info; 5 and 60 are also the fallbacks when parsing fails.
     */
    private int resultPollingMaxSec = 60;
    private int resultPollingSec = 5;
    /**
     * Auto-refresh delay and refresh-animation duration in seconds, taken from the card's wallet
     * config; 60 and 3 are the fallbacks.
     */
    private int qrArSec = 60;
    private int qrMrSec = 3;
    /**
     * Event names registered with the bus in the constructor; onEvent has a branch for each one.
     */
    private static final String[] eventTypes = new String[]{"REFRESH_QRCODE", "REFRESH_QRCODE_WITH_ERROR_INDICATOR", "LOAD_MORE_CARDS", "EVENT_PROCESS_ERROR_INDICATOR", "BOTTOM_PROMOTION_CLICKED", "GOTO_ALL_CARDS_PAGE", "RECEIVE_RESULT_PAGE_SYNC_MSG", "TOP_PROMOTION_CLICKED", "RESULT_PAGE_DISMISS", "RECOMMEND_CARDS", "SPM"};
    /**
     * The card on screen; null until showCard runs, which lets queryCardDetail and queryCardList
     * tell whether something is already displayed.
     */
    VirtualCardInfo currentCard;
    String cardType;
    String cardNo;
    String source;
    private String insPassBack;
    /**
     * True when the launch named a card type; it suppresses leaving for the all-cards page and the
     * location-based card prompt.
     */
    boolean cardTypeProvided;
    String cityCode;
    String cityName;
    /**
     * Known cards in display order; showCard keeps the shown card at index 0, and list merges skip
     * cards already present by equals.
     */
    List<VirtualCardInfo> cards = Collections.synchronizedList(new LinkedList());
    /**
     * Next card list page to request; start() replaces it with a fresh counter at 1 and each
     * successful page increments it.
     */
    AtomicInteger pageNo = new AtomicInteger(1);
    volatile boolean hasMore = true;
    /**
     * Counted down by either outcome of queryCardDetail, so the first card list page can wait for
     * the detail before drawing; start() creates a new one.
     */
    CountDownLatch cardDetailLatch = new CountDownLatch(1);
    static final BuscodeLogger logger = BuscodeLogger.create("BusCodePresenter");
    /**
     * True while an identity verification is in flight, so repeated NEED_VERIFY failures don't
     * start a second one.
     */
    volatile boolean verifying = false;
    Runnable refreshCodeRunnable = new Runnable() {
        public final void run() {
            // While the activity is in the background no code is generated, and since only a
            // successful generation schedules the next run, the refresh chain stops here until
            // something else calls generateCode.
            if (!BusCodePresenter.this.activity.inBackground) {
                LoggerFactory.getTraceLogger().info("BusCodePresenter", "开始刷新二维码：");
                BusCodePresenter.this.generateCode(false);
            }

        }
    };
    /**
     * Shared result handler for code requests; generateCode wraps it so success also schedules the
     * next refresh, while the offline request in start() uses it directly and schedules none.
     */
    private OfflinepayGeneratecodeCallback generateCodeCallback = new OfflinepayGeneratecodeCallback() {
        public final void onGenerateCodeSuccess(OfflinepayGencodeResponse response) {
            try {
                // Readiness is reported with an elapsed-realtime timestamp only on the first
                // result.
                if (!BusCodePresenter.this.codeStarted) {
                    BusCodePresenter.this.codeStarted = true;
                    Bundle data = new Bundle();
                    data.putLong("readyTime", SystemClock.elapsedRealtime());
                    data.putString("appId", "200011235");
                    BusCodePresenter.this.activity.onReady(data);
                    TraceUtil.endSection();
                }

                // In offline mode no card was chosen beforehand, so card number, type and header
                // come from the response; this is what lets later refreshes pass generateCode's
                // non-empty check.
                if (response.offlineMode) {
                    BusCodePresenter.this.activity.dismissProgress();
                    BusCodePresenter.this.cardNo = response.getCardNo();
                    BusCodePresenter.this.cardType = response.getCardType();
                    String cardTitle = response.getCardTitle();
                    String brandLogo = response.getLogoUrl();
                    String cardLogo = response.getImageUrl();
                    BusCodePresenter.this.activity.updateHeaderCardInfo(brandLogo, cardTitle, cardLogo);
                }

                int qrSize;
                String text;
                BusCodeBuilder builder;
                boolean sentBroadcast;
                String notificationName;
                if ("DIRECT_SHOW".equals(response.getGenCodeMode())) {
                    // The hint size is 200 dp square and the padding 20 dp, both converted to
                    // pixels for this screen.
                    qrSize = DensityUtil.dip2px(BusCodePresenter.this.activity, 200.0F);
                    // The code bytes are decoded as ISO-8859-1, which maps each byte to one char,
                    // and the builder uses the same charset, so the raw bytes reach the QR symbol
                    // unchanged.
                    text = new String(response.getCode(), "ISO-8859-1");
                    // The generated payment code itself is never written to the behaviour log
                    Behavor base64Behavor = new Behavor();
                    base64Behavor.setSeedID("buscode_gencode");
                    base64Behavor.addExtParam("result", "success");
                    LoggerFactory.getBehavorLogger().event("event", base64Behavor);
                    builder = new BusCodeBuilder(text, BarcodeFormat.QR_CODE);
                    builder.setPadding(DensityUtil.dip2px(BusCodePresenter.this.activity, 20.0F));
                    builder.setErrorCorrectionLevel(ErrorCorrectionLevel.L);
                    builder.setHintSize(qrSize, qrSize);
                    builder.setMixedMode(false);
                    builder.setCharSet("ISO-8859-1");
                    // The card's code logo is drawn in the symbol when the style config has one;
                    // otherwise the text is set to null.
                    if (BusCodePresenter.this.currentCard != null && BusCodePresenter.this.currentCard.styleConfig != null) {
                        builder.text = BusCodePresenter.this.currentCard.styleConfig.codeLogo;
                    } else {
                        builder.text = null;
                    }

                    BusCodePresenter.this.activity.populateQrCode(builder);
                    sentBroadcast = false;
                    // Pending params are consumed by the first code shown after they were stored:
                    // if their card type matches, a local broadcast carrying the pass-back value
                    // is sent; the map is cleared in every case, so it fires at most once.
                    if (!BusCodePresenter.pendingParams.isEmpty()) {
                        notificationName = null;
                        if (!TextUtils.equals((CharSequence)BusCodePresenter.pendingParams.get("cardType"), BusCodePresenter.this.cardType)) {
                            BusCodePresenter.pendingParams.clear();
                        } else {
                            notificationName = (String)BusCodePresenter.pendingParams.get("notificationName");
                        }

                        if (!TextUtils.isEmpty(notificationName) && notificationName != null) {
                            Intent intent = new Intent(notificationName);
                            intent.putExtra("insPassBack", (String)BusCodePresenter.pendingParams.get("insPassBack"));
                            intent.putExtra("cardType", (String)BusCodePresenter.pendingParams.get("cardType"));
                            LocalBroadcastManager.getInstance(BusCodePresenter.this.activity).sendBroadcast(intent);
                            sentBroadcast = true;
                        }

                        BusCodePresenter.pendingParams.clear();
                    }

                    // The first-use guide is queried only for a first-time code, and only when no
                    // pending broadcast was sent for it.
                    if (response.isFirstTime() && !sentBroadcast) {
                        QueryActivityRequest guideRequest = new QueryActivityRequest();
                        guideRequest.bizType = "trafficCard";
                        List<String> serviceTypes = new ArrayList();
                        serviceTypes.add("receiveCardSuccessGuide");
                        guideRequest.serviceType = serviceTypes;
                        guideRequest.adCode = BusCodePresenter.this.cityCode;
                        guideRequest.extInfo = new QueryActivityRequest.ExtInfo();
                        guideRequest.extInfo.cardType = BusCodePresenter.this.cardType;
                        BusCodePresenter.this.rpcClient.executeRpc("alipay.imasp.activity.query", guideRequest, QueryActivityResponse.class, new ResultCallback() {
                            public final void onSuccess(Object resultObj) {
                                QueryActivityResponse response = (QueryActivityResponse)resultObj;

                                try {
                                    // The first receiveCardSuccessGuide entry drives the guide;
                                    // when the response has none, the entry lacks service data, or
                                    // the RPC fails, the same default guide with fixed texts is
                                    // shown.
                                    if (response.activityInfos != null && response.activityInfos.receiveCardSuccessGuide != null && !response.activityInfos.receiveCardSuccessGuide.isEmpty() && response.activityInfos.receiveCardSuccessGuide.get(0) != null) {
                                        QueryActivityResponse.ReceiveCardSuccessGuide guide = response.activityInfos.receiveCardSuccessGuide.get(0);
                                        if (guide.serviceData == null) {
                                            CardGuideModel model = new CardGuideModel();
                                            model.logoUrl = "https://static.example/images/card_guide_logo.png";
                                            model.title = "领卡成功";
                                            model.subTitle = "点击首页右上角“+”进入乘车码";
                                            BusCodePresenter.this.activity.showFirstUseGuide(model);
                                        } else {
                                            QueryActivityResponse.ServiceData data = guide.serviceData;
                                            CardGuideModel guideModelx = new CardGuideModel();
                                            guideModelx.logoUrl = data.displayLogo;
                                            guideModelx.title = data.displayTitle;
                                            guideModelx.subTitle = data.displaySubTitle;
                                            guideModelx.leftBtnName = data.serviceTag;
                                            guideModelx.leftBtnLink = data.linkUrl;
                                            BusCodePresenter.this.activity.showFirstUseGuide(guideModelx);
                                        }
                                    } else {
                                        CardGuideModel model = new CardGuideModel();
                                        model.logoUrl = "https://static.example/images/card_guide_logo.png";
                                        model.title = "领卡成功";
                                        model.subTitle = "点击首页右上角“+”进入乘车码";
                                        BusCodePresenter.this.activity.showFirstUseGuide(model);
                                    }
                                } catch (Throwable e) {
                                    LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
                                }

                            }

                            public final void onError(int errorCode, String errorMsg) {
                                CardGuideModel model = new CardGuideModel();
                                model.logoUrl = "https://static.example/images/card_guide_logo.png";
                                model.title = "领卡成功";
                                model.subTitle = "点击首页右上角“+”进入乘车码";
                                BusCodePresenter.this.activity.showFirstUseGuide(model);
                            }
                        });
                    }
                } else if ("REDIRECT_SHOW".equals(response.getGenCodeMode()) && "THIRD_PARTY_CERT_V1".equals(response.getCertServiceType())) {
                    String content = new String(response.getCode(), "UTF-8");
                    JSONObject json = JSONObject.parseObject(content);
                    BusCodePresenter.this.activity.startThirdPartySdk(json);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
                Behavor errorBehavor = new Behavor();
                errorBehavor.setSeedID("buscode_gencode");
                errorBehavor.addExtParam("result", e.getMessage());
                LoggerFactory.getBehavorLogger().event("event", errorBehavor);
            }

        }

        public final void onGenerateCodeFail(OfflinepayGencodeResponse response) {
            try {
                if (!BusCodePresenter.this.codeStarted) {
                    BusCodePresenter.this.codeStarted = true;
                    Bundle data = new Bundle();
                    data.putLong("readyTime", SystemClock.elapsedRealtime());
                    data.putString("appId", "200011235");
                    BusCodePresenter.this.activity.onReady(data);
                    TraceUtil.endSection();
                }

                if (response.offlineMode) {
                    BusCodePresenter.this.activity.dismissProgress();
                }

                // The QR image is hidden on every failure, so a stale code is never left on screen
                // next to the error.
                BusCodePresenter.this.activity.hideQrCode();
                String token;
                // The error indicator arrives as a JSON string; without one a generic page-type
                // indicator with a fixed tip is shown.
                if (response != null && !TextUtils.isEmpty(response.getErrIndicator())) {
                    token = response.getErrIndicator();
                    BCBaseResponse.ErrorIndicator indicator = (BCBaseResponse.ErrorIndicator)JSON.parseObject(token, BCBaseResponse.ErrorIndicator.class);
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("buscode_gencode");
                    behavor.addExtParam("result", indicator.errorCode);
                    LoggerFactory.getBehavorLogger().event("event", behavor);
                    if (indicator.cleanCard) {
                        BusCodePresenter.this.cacheCard((VirtualCardInfo)null);
                    }

                    if ("NEED_VERIFY".equals(indicator.errorCode)) {
                        LoggerFactory.getTraceLogger().info("BusCodePresenter", "Request identity verify, cardNo: " + BusCodePresenter.this.cardNo + ", cardType: " + BusCodePresenter.this.cardType + ", source: " + "NATIVE");
                        // Verification starts only with a known card number and type, while the
                        // card stack is hidden and no verification runs; the error indicator below
                        // is still shown meanwhile.
                        if (!TextUtils.isEmpty(BusCodePresenter.this.cardNo) && !TextUtils.isEmpty(BusCodePresenter.this.cardType) && !TextUtils.isEmpty("NATIVE") && !BusCodePresenter.this.activity.isCardStackShown() && !BusCodePresenter.this.verifying) {
                            BusCodePresenter.this.verifying = true;
                            OfflinepayIdentityVerifyRequest verifyRequest = new OfflinepayIdentityVerifyRequest();
                            verifyRequest.setCardNo(BusCodePresenter.this.cardNo);
                            verifyRequest.setCardType(BusCodePresenter.this.cardType);
                            verifyRequest.setSource("NATIVE");
                            BusCodePresenter.this.offlinepayService.identityVerify(verifyRequest, new OfflinepayIdentityVerifyCallback() {
                                // A successful verification regenerates with the manual flag set,
                                // then clears the guard.
                                public final void onVerifySuccess(OfflinepayIdentityVerifyResponse response) {
                                    generateCode(true);
                                    BusCodePresenter.this.verifying = false;
                                }

                                public final void onVerifyFail(OfflinepayIdentityVerifyResponse response) {
                                    BusCodePresenter.this.verifying = false;
                                    BCBaseResponse.ErrorIndicator errIndicator;
                                    // Falls back to the generic page indicator when the verify
                                    // response carries no indicator.
                                    if (response != null && !TextUtils.isEmpty(response.getErrorIndicator())) {
                                        String token = response.getErrorIndicator();
                                        errIndicator = (BCBaseResponse.ErrorIndicator)JSON.parseObject(token, BCBaseResponse.ErrorIndicator.class);
                                        BusCodePresenter.this.handleErrorIndicator(errIndicator);
                                    } else {
                                        errIndicator = new BCBaseResponse.ErrorIndicator();
                                        errIndicator.type = "PAGE";
                                        errIndicator.tips = "二维码获取失败";
                                        BusCodePresenter.this.handleErrorIndicator(errIndicator);
                                    }

                                }
                            });
                        }
                    } else if ("CLIENT_TIME_ERROR".equals(indicator.errorCode)) {
                        SpmUtil2.trackClick(BusCodePresenter.this.activity, "a56.b5664.c12427.d22774", "clientTimeError", (String)null);
                    } else if ("TRFC_PCREDIT_PAY_OVERDRAFT_EXCEED".equals(indicator.errorCode) || "TRFC_CREDIT_PAY_OVERDRAFT_EXCEED".equals(indicator.errorCode)) {
                        // The tracking payload is card type and number in braces, e.g. type T1 and
                        // number 42 give {T1,42}.
                        token = "{" + BusCodePresenter.this.cardType + "," + BusCodePresenter.this.cardNo + "}";
                        SpmUtil2.trackClick(BusCodePresenter.this.activity, "a56.b5664.c12427.d22766", "arrpay", token);
                    }

                    BusCodePresenter.this.handleErrorIndicator(indicator);
                } else {
                    BCBaseResponse.ErrorIndicator newIndicator = new BCBaseResponse.ErrorIndicator();
                    newIndicator.type = "PAGE";
                    newIndicator.tips = "二维码获取失败";
                    BusCodePresenter.this.handleErrorIndicator(newIndicator);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
                Behavor errorBehavor = new Behavor();
                errorBehavor.setSeedID("buscode_gencode");
                errorBehavor.addExtParam("result", e.getMessage());
                LoggerFactory.getBehavorLogger().event("event", errorBehavor);
            }

        }
    };
    /**
     * Static, so it is shared across presenter instances: start() fills it for one specific source
     * value, and the next generated code consumes it.
     */
    private static Map<String, String> pendingParams = new HashMap();

    public BusCodePresenter(BusCodeHomeActivity activity) {
        this.activity = activity;
        this.rpcClient = new SimpleRpcHelper();
        this.microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        this.h5Service = (H5Service)this.microAppContext.findServiceByInterface(H5Service.class.getName());
        this.schemeService = (SchemeService)this.microAppContext.findServiceByInterface(SchemeService.class.getName());
        this.shortCutService = (ShortCutService)this.microAppContext.findServiceByInterface(ShortCutService.class.getName());
        this.offlinepayService = (OfflinepayGencodeService)this.microAppContext.findServiceByInterface(OfflinepayGencodeService.class.getName());
        this.nfcService = (NfcService)this.microAppContext.findServiceByInterface(NfcService.class.getName());
        this.accountService = (AccountService)this.microAppContext.findServiceByInterface(AccountService.class.getName());
        this.configService = (ConfigService)this.microAppContext.findServiceByInterface(ConfigService.class.getName());
        this.brightnessController = new ScreenBrightnessHelper(activity);
        this.scheduler = new SerialTaskThread();
        this.cardStore = new RecentOrderStore(this.activity);
        this.eventBus = EventBusManager.getInstance();
        // Registers for eventTypes so onEvent receives them.
        this.eventBus.register(this, ThreadMode.CURRENT, eventTypes);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stops the pending auto-refresh so a new code doesn't replace the error view, clears the
     * cached card when asked, then shows the indicator; a failure while doing so falls back to a
     * generic toast.
     */
    private void handleErrorIndicator(BCBaseResponse.ErrorIndicator indicator) {
        try {
            this.handler.removeCallbacks(this.refreshCodeRunnable);
            if (indicator.cleanCard) {
                this.cacheCard((VirtualCardInfo)null);
            }

            this.activity.showErrorIndicator(indicator);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
            this.activity.showToast("未知错误");
        }

    }

    /**
     * Shows each result page once, keyed by card type joined with biz number, e.g. type T1 and
     * bizNo 9 give T19, whether it comes from the poller or a sync message. The key is recorded
     * even for another card type, but only the current type stops refresh and polling and shows
     * the page; RESULT_PAGE_DISMISS restarts them.
     */
    private void handleResultPage(ResultPageResponse response) {
        String bizNo = response.bizNo;
        String orderKey = response.cardType + bizNo;
        if (!this.cardStore.containsOrder(orderKey)) {
            this.cardStore.addOrder(orderKey);
            if (TextUtils.equals(response.cardType, this.cardType)) {
                this.handler.removeCallbacks(this.refreshCodeRunnable);
                this.scheduler.cancelTask(this.resultPoller);
                this.activity.showResultPage(response);
            }
        }

    }

    /**
     * Null and empty lists give false without calling contains.
     */
    static boolean listContains(List<String> list, String key) {
        return list != null && !list.isEmpty() ? list.contains(key) : false;
    }

    /**
     * Stores the card as JSON in the logged-in user's preferences so start() can show it before
     * the network answers; null stores an empty string.
     */
    void cacheCard(VirtualCardInfo card) {
        SharedPreferences preferences = CardCache.getPreferences(this.accountService.getCurrentLoginUserId());
        if (card == null) {
            preferences.edit().putString("cached_card_detail", "").apply();
        } else {
            preferences.edit().putString("cached_card_detail", JSON.toJSONString(card)).apply();
        }

    }

    /**
     * Requests the detail of cardType, or lets the server choose a card when cardType is empty
     * (autoDecide).
     */
    private void queryCardDetail(final boolean showLoading) {
        if (showLoading) {
            this.activity.showProgress("加载中...");
        }

        QueryCardDetailRequest request = new QueryCardDetailRequest();
        request.cardType = this.cardType;
        request.source = this.source;
        request.autoDecide = TextUtils.isEmpty(this.cardType);
        this.fillBaseRequest(request);
        this.rpcClient.executeRpc("alipay.offlinepay.virtualcard.rpc.card.querycarddetail", request, QueryCardDetailResponse.class, new ResultCallback() {
            public final void onSuccess(Object resultObj) {
                QueryCardDetailResponse response = (QueryCardDetailResponse)resultObj;
                if (showLoading) {
                    BusCodePresenter.this.activity.dismissProgress();
                }

                // Counted down before any branch, so a first card list page waiting on the latch
                // is released whatever the outcome.
                BusCodePresenter.this.cardDetailLatch.countDown();
                // No base info means no usable reply; a failed reply shows its indicator, or a
                // generic toast when it has none.
                if (response.baseRPCResponseInfo == null) {
                    BusCodePresenter.this.activity.showToast("无法连接服务");
                } else if (!response.baseRPCResponseInfo.success) {
                    if (response.baseRPCResponseInfo.errorIndicator == null) {
                        BusCodePresenter.this.activity.showToast("系统异常");
                    } else {
                        if (response.baseRPCResponseInfo.errorIndicator.cleanCard) {
                            BusCodePresenter.this.cacheCard((VirtualCardInfo)null);
                        }

                        BusCodePresenter.this.handleErrorIndicator(response.baseRPCResponseInfo.errorIndicator);
                    }
                } else {
                    VirtualCardInfo item = response.virtualCardInfo;
                    if (item != null) {
                        // A card with at least one card model is shown. Otherwise a degraded apply
                        // flow opens the degrade page and shows the page error, or the card's
                        // apply URL is opened and this page closes.
                        if (item.cardModels != null && item.cardModels.size() > 0 && item.cardModels.get(0) != null) {
                            BusCodePresenter.this.showCard(item);
                        } else if (BusCodePresenter.listContains(item.downgradedFunctions, "degradeApplyCardUrl")) {
                            BusCodePresenter.this.openDegradePage("degradeApplyCardUrl");
                            BCBaseResponse.ErrorIndicator pageIndicator = new BCBaseResponse.ErrorIndicator();
                            pageIndicator.type = "PAGE";
                            pageIndicator.tips = "二维码获取失败";
                            BusCodePresenter.this.handleErrorIndicator(pageIndicator);
                        } else if (item.extInfo != null) {
                            String url = item.extInfo.cardApplyUrl;
                            // insPassBack is URL-encoded and appended with ? or & depending on
                            // whether the URL already has a query, e.g. a URL ending in ?a=1 gains
                            // &insPassBack=....
                            if (!TextUtils.isEmpty(BusCodePresenter.this.insPassBack)) {
                                if (url.contains("?")) {
                                    url = url + "&insPassBack=" + Uri.encode(BusCodePresenter.this.insPassBack, (String)null);
                                } else {
                                    url = url + "?insPassBack=" + Uri.encode(BusCodePresenter.this.insPassBack, (String)null);
                                }
                            }

                            BusCodePresenter.this.openPage(url, true, 1);
                        }
                    } else if (TextUtils.isEmpty(BusCodePresenter.this.cityName)) {
                        BusCodePresenter.this.openAllCardsPage();
                        BusCodePresenter.this.activity.finish();
                    }
                }

            }

            public final void onError(int errCode, String errMsg) {
                if (showLoading) {
                    BusCodePresenter.this.activity.dismissProgress();
                }

                BusCodePresenter.this.cardDetailLatch.countDown();
                // Error toasts are skipped when a card, for instance the cached one, is already on
                // screen; codes below 1000 are treated as network failures.
                if (BusCodePresenter.this.currentCard == null) {
                    if (errCode < 1000) {
                        BusCodePresenter.this.activity.showToast("网络不给力");
                    } else if (!TextUtils.isEmpty(errMsg)) {
                        BusCodePresenter.this.activity.showToast(errMsg);
                    } else {
                        BusCodePresenter.this.activity.showToast("未知错误");
                    }
                }

            }
        });
    }

    /**
     * Reads launch parameters from the url query; returns true only when parsing succeeds, so
     * start() falls back to plain bundle keys otherwise.
     */
    private boolean readSchemeParams(Bundle data) {
        boolean fromScheme = false;
        if (data.containsKey("url")) {
            String url = data.getString("url");

            try {
                Uri uri = Uri.parse(url);
                this.cardType = uri.getQueryParameter("cardType");
                this.cardNo = uri.getQueryParameter("cardNo");
                this.source = uri.getQueryParameter("source");
                this.insPassBack = uri.getQueryParameter("insPassBack");
                this.originBrightness = uri.getQueryParameter("originBrightness");
                // A missing or non-numeric brightness reaches the helper as null.
                this.brightnessController.setOriginBrightness(parseFloat(this.originBrightness));
                fromScheme = true;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter", "Read from scheme error, url: " + url);
            }
        }

        return fromScheme;
    }

    private void queryCardList() {
        // Does nothing once the server reported no more pages.
        if (this.hasMore) {
            QueryCardListRequest request = new QueryCardListRequest();
            this.fillBaseRequest(request);
            request.currentSubSceneCode = normalizeSubSceneCode(this.cityCode);
            request.listType = "ALL_BY_SUBSCENE_AND_ALL_ISSUED";
            request.source = this.source;
            // Only the first page sends the current card type and number as the cached card.
            if (this.pageNo.get() == 1) {
                request.cachedCardType = this.cardType;
                request.cachedCardNo = this.cardNo;
            }

            request.pageNo = this.pageNo.get();
            this.rpcClient.executeRpc("alipay.offlinepay.virtualcard.rpc.card.querycardlist", request, QueryCardListResponse.class, new ResultCallback() {
                public final void onSuccess(Object resultObj) {
                    final QueryCardListResponse response = (QueryCardListResponse)resultObj;
                    // The counter advances before the response is inspected, so the next
                    // LOAD_MORE_CARDS asks for the following page even when this one ends in the
                    // marketing branch.
                    BusCodePresenter.this.pageNo.getAndAdd(1);
                    BusCodePresenter.this.hasMore = response.hasMore;
                    // A user flagged for new-user marketing gets the noOpenTips content; if none
                    // comes back or the query fails, the unactivated view for the city is shown
                    // instead.
                    if (response.needNewUserMarketing) {
                        BusCodePresenter.this.activity.showProgress("加载中...");
                        final List<String> booths = new ArrayList();
                        booths.add("noOpenTips");
                        ImaspRequest imaspRequest = new ImaspRequest();
                        imaspRequest.booth = booths;
                        imaspRequest.scene = "bus";
                        imaspRequest.touchPoint = "offlineCodePage";
                        imaspRequest.cityCode = BusCodePresenter.this.cityCode;
                        BusCodePresenter.this.rpcClient.executeRpc("alipay.imasp.scene.contentQuery", imaspRequest, ImaspResponse.class, new ResultCallback() {
                            public final void onSuccess(Object resultObj) {
                                ImaspResponse response = (ImaspResponse)resultObj;
                                BusCodePresenter.this.activity.dismissProgress();
                                if (response.contentInfos != null) {
                                    List<ImaspResponse.ImaspContentInfo> infos = response.contentInfos.get("noOpenTips");
                                    if (infos != null && infos.size() > 0) {
                                        ImaspResponse.ImaspContentInfo info = infos.get(0);
                                        BusCodePresenter.this.activity.populateNewUserGuide(info);
                                        return;
                                    }
                                }

                                BusCodePresenter.this.activity.showUnactivatedView(BusCodePresenter.this.cityName);
                            }

                            public final void onError(int errCode, String errMsg) {
                                BusCodePresenter.this.activity.dismissProgress();
                                BusCodePresenter.this.activity.showUnactivatedView(BusCodePresenter.this.cityName);
                            }
                        });
                    } else {
                        // No own cards while the current area has cards means nothing can be shown
                        // here, so unless a card type was requested the all-cards page opens and
                        // this one finishes; the method returns either way.
                        if ((response.virtualCardInfoList == null || response.virtualCardInfoList.size() <= 0) && response.currentSubSceneCodeCardInfoList != null && response.currentSubSceneCodeCardInfoList.size() > 0) {
                            if (!BusCodePresenter.this.cardTypeProvided) {
                                BusCodePresenter.this.openAllCardsPage();
                                BusCodePresenter.this.activity.finish();
                            }

                            return;
                        }

                        // Cards are merged in the order recommended, current-area cards that have
                        // a card number, then own cards; anything already in cards is skipped, and
                        // newItems holds only the additions used for later pages.
                        List<VirtualCardInfo> newItems = new ArrayList();
                        Iterator iterator;
                        VirtualCardInfo card;
                        if (response.recommendCardInfoList != null) {
                            iterator = response.recommendCardInfoList.iterator();

                            while(iterator.hasNext()) {
                                card = (VirtualCardInfo)iterator.next();
                                if (!BusCodePresenter.this.cards.contains(card)) {
                                    newItems.add(card);
                                    BusCodePresenter.this.cards.add(card);
                                }
                            }
                        }

                        if (response.currentSubSceneCodeCardInfoList != null) {
                            iterator = response.currentSubSceneCodeCardInfoList.iterator();

                            while(iterator.hasNext()) {
                                card = (VirtualCardInfo)iterator.next();
                                if (card.hasCardNo() && !BusCodePresenter.this.cards.contains(card)) {
                                    newItems.add(card);
                                    BusCodePresenter.this.cards.add(card);
                                }
                            }
                        }

                        if (response.virtualCardInfoList != null) {
                            iterator = response.virtualCardInfoList.iterator();

                            while(iterator.hasNext()) {
                                card = (VirtualCardInfo)iterator.next();
                                if (!BusCodePresenter.this.cards.contains(card)) {
                                    newItems.add(card);
                                    BusCodePresenter.this.cards.add(card);
                                }
                            }
                        }

                        // Uses the captured request's page number, because the counter has already
                        // moved on.
                        if (request.pageNo == 1) {
                            // With a card on screen the list and prompts update now; with none and
                            // the detail still pending, the update waits for the latch on a
                            // background thread and then returns to the UI thread; otherwise it
                            // runs at once.
                            if (BusCodePresenter.this.currentCard != null) {
                                BusCodePresenter.this.updateCardListUi();
                                this.recommendCheck(response);
                                // The prediction prompt is cleared when the predicted type is
                                // missing, empty or equal to the shown card's type.
                                if (response.predictedCardInfo == null || TextUtils.isEmpty(response.predictedCardInfo.cardType) || TextUtils.equals(BusCodePresenter.this.cardType, response.predictedCardInfo.cardType)) {
                                    BusCodePresenter.this.activity.showPredictCardInfo((QueryCardListResponse.PredictCardInfo)null);
                                } else {
                                    BusCodePresenter.this.activity.showPredictCardInfo(response.predictedCardInfo);
                                }
                            } else if (BusCodePresenter.this.cardDetailLatch.getCount() == 1L) {
                                // Wait in the background until the card detail request has finished
                                CommonUtils2.runInBackground(new Runnable() {
                                    public final void run() {
                                        try {
                                            BusCodePresenter.this.cardDetailLatch.await();
                                        } catch (InterruptedException e) {
                                        }

                                        BusCodePresenter.this.activity.runOnUiThread(new Runnable() {
                                            public final void run() {
                                                BusCodePresenter.this.updateCardListUi();
                                                recommendCheck(response);
                                                if (response.predictedCardInfo != null && !TextUtils.equals(BusCodePresenter.this.cardType, response.predictedCardInfo.cardType)) {
                                                    BusCodePresenter.this.activity.showPredictCardInfo(response.predictedCardInfo);
                                                } else {
                                                    BusCodePresenter.this.activity.showPredictCardInfo((QueryCardListResponse.PredictCardInfo)null);
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                BusCodePresenter.this.updateCardListUi();
                                this.recommendCheck(response);
                                if (response.predictedCardInfo == null || TextUtils.equals(BusCodePresenter.this.cardType, response.predictedCardInfo.cardType)) {
                                    BusCodePresenter.this.activity.showPredictCardInfo((QueryCardListResponse.PredictCardInfo)null);
                                } else {
                                    BusCodePresenter.this.activity.showPredictCardInfo(response.predictedCardInfo);
                                }
                            }
                        } else {
                            // Later pages only append the cards newly merged above.
                            BusCodePresenter.this.activity.addCardItems(newItems);
                        }
                    }

                }

                public final void onError(int errCode, String errMsg) {
                }

                // Suggests another card when no type was requested and the current area has cards,
                // but none of the shown card's scenes matches the location after normalizing both
                // codes. It then stops auto-refresh and words the prompt as a switch when some
                // area card already has a card model, otherwise as an application; the city name,
                // or a fixed local word, fills the text.
                private void recommendCheck(QueryCardListResponse response) {
                    if (!BusCodePresenter.this.cardTypeProvided && response.currentSubSceneCodeCardInfoList != null && response.currentSubSceneCodeCardInfoList.size() > 0) {
                        if (TextUtils.isEmpty(BusCodePresenter.this.cityCode)) {
                            LoggerFactory.getTraceLogger().error("BusCodePresenter", "无法获取当前定位...");
                        } else {
                            if (BusCodePresenter.this.currentCard != null && BusCodePresenter.this.currentCard.cardScenes != null && !BusCodePresenter.this.currentCard.cardScenes.isEmpty()) {
                                String locationCode = normalizeSubSceneCode(BusCodePresenter.this.cityCode);
                                Iterator sceneIterator = BusCodePresenter.this.currentCard.cardScenes.iterator();

                                while(sceneIterator.hasNext()) {
                                    VirtualCardInfo.CardScene scene = (VirtualCardInfo.CardScene)sceneIterator.next();
                                    if (TextUtils.equals(locationCode, normalizeSubSceneCode(scene.subSceneCode))) {
                                        return;
                                    }
                                }

                                BusCodePresenter.this.handler.removeCallbacks(BusCodePresenter.this.refreshCodeRunnable);
                                String locationName = "本地";
                                if (!TextUtils.isEmpty(BusCodePresenter.this.cityName)) {
                                    locationName = BusCodePresenter.this.cityName;
                                }

                                Iterator iterator = response.currentSubSceneCodeCardInfoList.iterator();

                                VirtualCardInfo card;
                                // Loops until an area card with at least one card model is found;
                                // running out of cards means the user holds none of them.
                                do {
                                    if (!iterator.hasNext()) {
                                        BusCodePresenter.this.activity.showRecommendCard("请领取" + locationName + "支持的卡", "立即领取", "继续使用该卡");
                                        return;
                                    }

                                    card = (VirtualCardInfo)iterator.next();
                                } while(card.cardModels == null || card.cardModels.size() <= 0);

                                BusCodePresenter.this.activity.showRecommendCard("请切换为" + locationName + "支持的卡", "立即切换", "继续使用该卡");
                            } else {
                                LoggerFactory.getTraceLogger().error("BusCodePresenter", "Recommend card error, current city scene is null");
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the last two characters of a six-character code with 00, e.g. 330106 becomes
     * 330100, so codes differing only there compare equal; null and other lengths come back
     * unchanged.
     */
    static String normalizeSubSceneCode(String subSceneCode) {
        if (subSceneCode == null) {
            subSceneCode = null;
        } else if (subSceneCode.length() == 6) {
            subSceneCode = subSceneCode.substring(0, 4) + "00";
        }

        return subSceneCode;
    }

    /**
     * Returns null for empty or non-numeric input instead of throwing.
     */
    private static Float parseFloat(String value) {
        Float floatValue = null;

        try {
            if (!TextUtils.isEmpty(value)) {
                floatValue = Float.valueOf(value);
            }
        } catch (Throwable e) {
        }

        return floatValue;
    }

    /**
     * Shows every known card except the one on screen, working on a copy so the shared list stays
     * untouched.
     */
    void updateCardListUi() {
        List<VirtualCardInfo> cardList = new ArrayList(this.cards);
        cardList.remove(this.currentCard);
        this.activity.showCardListItems(cardList);
    }

    /**
     * The entrance is enabled only when displayNFCEntrance in the JSON config is exactly the
     * string true; a missing or malformed config yields false.
     */
    boolean isNfcEntranceEnabled() {
        boolean enabled = false;

        try {
            String config = this.configService.getConfig("ALIPAY_OFFLINE_CODE_NFC_SWITCH");
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = JSONObject.parseObject(config);
                enabled = "true".equals(jsonObject.getString("displayNFCEntrance"));
            }
        } catch (Throwable e) {
        }

        return enabled;
    }

    /**
     * Both APPLY and UNAPPLY statuses count as applied; a null result or an exception yields
     * false. showCard calls this from a background thread.
     */
    boolean isNfcApplied() {
        boolean applied = false;

        try {
            JSONObject result = this.nfcService.queryStatus(this.activity, "1234", "1234");
            if (result == null) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter", "Query nfc device support error, result is null");
            } else {
                String resultCode = result.getString("resultcode");
                applied = "APPLY".equals(resultCode) || "UNAPPLY".equals(resultCode);
            }
        } catch (Exception e) {
        }

        return applied;
    }

    /**
     * Fills the common request header and scene; bizId is the user id followed by the current
     * millisecond clock.
     */
    private void fillBaseRequest(BCBaseRequest request) {
        BCBaseRequest.BaseRPCRequestInfo baseRPCRequestInfo = new BCBaseRequest.BaseRPCRequestInfo();
        baseRPCRequestInfo.time = System.currentTimeMillis();
        baseRPCRequestInfo.isRoot = false;
        baseRPCRequestInfo.systemType = "Android";
        baseRPCRequestInfo.clientVersion = AppInfo.getInstance().getProductVersion();
        baseRPCRequestInfo.packageVersion = "";
        baseRPCRequestInfo.apdidToken = "";
        request.baseRPCRequestInfo = baseRPCRequestInfo;
        request.sceneCode = "TRANSIT";
        request.bizId = this.rpcClient.getUserId() + System.currentTimeMillis();
    }

    /**
     * Resets all per-launch state first, so a reused presenter doesn't mix cards, pages or latches
     * from an earlier launch.
     */
    public final void start(Bundle data) {
        this.cityCode = null;
        this.cardType = null;
        this.cardNo = null;
        this.cityName = null;
        this.source = null;
        this.insPassBack = null;
        this.cards.clear();
        this.pageNo = new AtomicInteger(1);
        this.currentCard = null;
        this.hasMore = true;
        this.cardDetailLatch = new CountDownLatch(1);
        this.cardTypeProvided = false;
        this.verifying = false;

        String url;
        Uri cardUri;
        String notificationName;
        if (data != null) {
            if (!this.readSchemeParams(data)) {
                this.cardType = data.getString("cardType", (String)null);
                this.cardNo = data.getString("cardNo", (String)null);
                this.source = data.getString("source", (String)null);
                this.insPassBack = data.getString("insPassBack", (String)null);
                this.originBrightness = data.getString("originBrightness", (String)null);
                this.brightnessController.setOriginBrightness(parseFloat(this.originBrightness));
            }

            // cardTypeProvided reflects the scheme or bundle value before the url parameters below
            // overwrite cardType, source and insPassBack.
            this.cardTypeProvided = !TextUtils.isEmpty(this.cardType);
            url = data.getString("url");
            if (!TextUtils.isEmpty(url)) {
                cardUri = Uri.parse(url);
                this.cardType = cardUri.getQueryParameter("cardType");
                this.source = cardUri.getQueryParameter("source");
                this.insPassBack = cardUri.getQueryParameter("insPassBack");
                notificationName = cardUri.getQueryParameter("notificationName");
                // For one specific source the parameters are kept for the next generated code,
                // which then sends the named local broadcast.
                if ("ALIPAY_INSIDE".equals(this.source)) {
                    pendingParams.put("cardType", this.cardType);
                    pendingParams.put("insPassBack", this.insPassBack);
                    pendingParams.put("notificationName", notificationName);
                }
            }
        }

        VirtualCardInfo cachedCard = CardCache.getCachedCard(this.accountService.getCurrentLoginUserId());
        // A cached card is shown right away when no type was requested or it has the requested
        // type; the detail request then runs without a progress view.
        if (cachedCard != null && (TextUtils.isEmpty(this.cardType) || TextUtils.equals(this.cardType, cachedCard.cardType))) {
            this.showCard(cachedCard);
        }

        // Both location outcomes call queryCardList, so the card list is requested even when
        // location fails.
        BusCodePresenter.LocationListener listener = new BusCodePresenter.LocationListener();
        this.queryCardDetail(cachedCard == null);
        LBSLocationManagerService locationService = (LBSLocationManagerService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("publicTransport");
        request.setNeedAddress(true);
        // Accepts a cached location up to one day old.
        request.setCacheTimeInterval(TimeUnit.DAYS.toMillis(1L));
        request.setRequestRule(LBSRequestRule.locationCacheAndReGeoCache());
        request.setReGeoLevel(4);
        locationService.locationWithRequest(request, listener);
        // Without a requested type and without network, an offline code is generated with no card;
        // its response fills in the card.
        if (TextUtils.isEmpty(this.cardType) && !NetworkUtils.isNetworkAvailable(this.activity)) {
            OfflinepayGencodeRequest gencodeRequest = new OfflinepayGencodeRequest();
            gencodeRequest.setSource("NATIVE");
            gencodeRequest.setManualGencode(false);
            gencodeRequest.offlineMode = true;
            this.offlinepayService.generateCode(gencodeRequest, this.generateCodeCallback);
        }

    }

    /**
     * Requires at least one card model, whose first entry supplies cardNo. Makes card the shown
     * one, regenerates the code when the card changed or the code is hidden, then rebuilds header,
     * promotions, actions and refresh settings and caches the card.
     */
    public final void showCard(final VirtualCardInfo card) {
        if (this.currentCard != null && !this.currentCard.equals(card)) {
            this.activity.hideQrCode();
            this.activity.hideTopPromotion();
        }

        boolean refresh = this.currentCard == null || !this.currentCard.equals(card) || !this.activity.isQrCodeVisible();
        this.currentCard = card;
        // Moves the card to the front, removing an equal earlier entry first.
        this.cards.remove(card);
        this.cards.add(0, card);
        this.cardType = card.cardType;
        this.cardNo = card.cardModels.get(0).cardNo;
        if (refresh) {
            this.generateCode(true);
        }

        this.activity.updateHeaderCard(card);
        // Content is queried for the bubble and top banner booths plus the imasp codes of at most
        // the first two icon configs.
        List<String> booths = new ArrayList();
        booths.add("offlineCodeBubble");
        booths.add("offlineCodeTopBanner");
        List<VirtualCardInfo.IconConfig> iconConfigList = card.iconConfig;
        final List<CardItemModel> cardItems = new ArrayList();
        if (iconConfigList != null && iconConfigList.size() > 0) {
            for (VirtualCardInfo.IconConfig iconConfig : iconConfigList.size() > 2 ? iconConfigList.subList(0, 2) : iconConfigList) {
                if (!TextUtils.isEmpty(iconConfig.imaspCode)) {
                    booths.add(iconConfig.imaspCode);
                }

                CardItemModel cardItem = new CardItemModel();
                cardItem.icon = iconConfig.icon;
                cardItem.title = iconConfig.subTitle;
                cardItem.imaspCode = iconConfig.imaspCode;
                cardItem.actionUrl = iconConfig.action;
                cardItems.add(cardItem);
            }
        }

        // The bottom items are shown at once without content and redrawn when the query returns
        // with descriptions, red points and content ids.
        this.activity.updateBottomPromotion(cardItems);
        ImaspRequest contentQueryRequest = new ImaspRequest();
        contentQueryRequest.channel = card.cardType;
        contentQueryRequest.booth = booths;
        contentQueryRequest.cityCode = this.cityCode;
        this.rpcClient.executeRpc("alipay.imasp.scene.contentQuery", contentQueryRequest, ImaspResponse.class, new ResultCallback() {
            public final void onSuccess(Object result) {
                ImaspResponse response = (ImaspResponse)result;
                if (response.contentInfos != null) {
                    List<ImaspResponse.ImaspContentInfo> bannerInfoList = response.contentInfos.get("offlineCodeTopBanner");
                    if (bannerInfoList != null && bannerInfoList.size() > 0) {
                        ImaspResponse.ImaspContentInfo info = bannerInfoList.get(0);
                        CardItemModel model = new CardItemModel();
                        model.actionUrl = info.linkUrl;
                        model.title = info.title;
                        model.contentId = info.contentId;
                        BusCodePresenter.this.activity.showTopPromotion(model);
                    } else {
                        BusCodePresenter.this.activity.hideTopPromotion();
                    }
                }

                // An item gets the first title for its own imasp code and the logo of any bubble
                // whose markKey equals that code; items without a code stay as they were.
                for (CardItemModel item : cardItems) {
                    if (!TextUtils.isEmpty(item.imaspCode) && response.contentInfos != null) {
                        List<ImaspResponse.ImaspContentInfo> infos = response.contentInfos.get(item.imaspCode);
                        if (infos != null && infos.size() > 0) {
                            item.desc = infos.get(0).title;
                        }

                        List<ImaspResponse.ImaspContentInfo> bubbleInfos = response.contentInfos.get("offlineCodeBubble");
                        if (bubbleInfos != null) {
                            for (ImaspResponse.ImaspContentInfo info : bubbleInfos) {
                                if (TextUtils.equals(item.imaspCode, info.markKey)) {
                                    item.redPointUrl = info.logo;
                                    item.contentId = info.contentId;
                                }
                            }
                        }
                    }
                }

                BusCodePresenter.this.activity.updateBottomPromotion(cardItems);
            }

            public final void onError(int errCode, String errMsg) {
            }
        });
        // Each action either opens a URL or runs a click handler; degraded record and scope
        // functions open the degrade page instead of the card's own URLs.
        final List<ActionList.Action2> actions = new ArrayList();
        if (listContains(card.downgradedFunctions, "degradeRecordUrl")) {
            actions.add(new ActionList.Action2("乘车记录", new View.OnClickListener() {
                public final void onClick(View v) {
                    Map<String, String> params = new HashMap();
                    params.put("spmId", "a56.b9061.c21717.d39835");
                    EventBusManager.getInstance().post(params, "SPM");
                    BusCodePresenter.this.openDegradePage("degradeRecordUrl");
                }
            }));
        } else if (card.extInfo != null && !TextUtils.isEmpty(card.extInfo.cardHistoryRecordUrl)) {
            actions.add(new ActionList.Action2("乘车记录", this.appendCardParams(card.extInfo.cardHistoryRecordUrl)));
        }

        if (listContains(card.downgradedFunctions, "degradeScopeUrl")) {
            actions.add(new ActionList.Action2("使用范围", new View.OnClickListener() {
                public final void onClick(View v) {
                    BusCodePresenter.this.openDegradePage("degradeScopeUrl");
                }
            }));
        } else if (card.extInfo != null && !TextUtils.isEmpty(card.extInfo.cardServiceScopeUrl)) {
            actions.add(new ActionList.Action2("使用范围", this.appendCardParams(card.extInfo.cardServiceScopeUrl)));
        }

        // Two specific card types get no add-to-card-bag action.
        if (!"ANT00001".equals(card.cardType) && !"Y1440100".equals(card.cardType)) {
            actions.add(new ActionList.Action2("添加到卡包", new View.OnClickListener() {
                public final void onClick(View v) {
                    Map<String, String> params = new HashMap();
                    params.put("spmId", "a56.b9061.c21717.d39836");
                    EventBusManager.getInstance().post(params, "SPM");
                    BusCodePresenter.this.addToCardBag(card);
                }
            }));
        }

        // The NFC checks run off the UI thread; the settings action is then added on the UI thread
        // to the same list already passed to populateCardActions.
        if (card.nfcSupported) {
            CommonUtils2.runInBackground(new Runnable() {
                public final void run() {
                    if (BusCodePresenter.this.isNfcApplied() && BusCodePresenter.this.isNfcEntranceEnabled()) {
                        BusCodePresenter.this.activity.runOnUiThread(new Runnable() {
                            public final void run() {
                                Uri.Builder builder = Uri.parse("https://pages.example/nfc/settings.html").buildUpon();
                                builder.appendQueryParameter("cardType", card.cardType);
                                builder.appendQueryParameter("cardNo", BusCodePresenter.this.cardNo);
                                builder.appendQueryParameter("cardTitle", card.cardTitle);
                                if (card.styleConfig != null) {
                                    builder.appendQueryParameter("cardLogo", card.styleConfig.logoUrl);
                                }
                                builder.appendQueryParameter("__webview_options__", "canPullDown=NO");
                                actions.add(new ActionList.Action2("NFC设置", BusCodePresenter.uriToString(builder.build())));
                            }
                        });
                    }

                }
            });
        }

        actions.add(new ActionList.Action2("服务设置", new View.OnClickListener() {
            public final void onClick(View v) {
                Map<String, String> params = new HashMap();
                params.put("spmId", "a56.b9061.c21717.d39837");
                EventBusManager.getInstance().post(params, "SPM");
                // Builds a relative settings URL with card type, title and source and opens it
                // without closing this page.
                String url = BusCodePresenter.uriToString(Uri.parse("/www/apply_service.html").buildUpon().appendQueryParameter("cardType", card.cardType).appendQueryParameter("cardTitle", card.cardTitle).appendQueryParameter("source", BusCodePresenter.this.source).build());
                BusCodePresenter.this.openPage(url, false, 3);
            }
        }));
        // The desktop action appears only when the shortcut service can install shortcuts.
        if (this.shortCutService.isSupportInstallDesktopShortCut()) {
            ActionList.Action2 desktopAction = new ActionList.Action2("放到桌面", (String)null, new View.OnClickListener() {
                public final void onClick(View v) {
                    // A logo not starting with http is treated as a base64 image; a remote logo
                    // loads asynchronously and the shortcut is installed on the main thread, and
                    // nothing happens when no image provider exists or the bitmap is null.
                    String logoUrl = card.styleConfig.logoUrl;
                    if (!logoUrl.startsWith("http") && !logoUrl.startsWith("https")) {
                        Bitmap bitmap = H5ImageUtil.base64ToBitmap(card.styleConfig.logoUrl);
                        BusCodePresenter.this.installDesktopShortcut(card.cardType, card.cardTitle, bitmap);
                    } else {
                        H5ImageProvider provider = (H5ImageProvider)H5Utils.getProvider(H5ImageProvider.class.getName());
                        if (provider != null) {
                            provider.loadImage(logoUrl, new H5ImageListener() {
                                public final void onImage(final Bitmap bitmap) {
                                    if (bitmap != null) {
                                        H5Utils.runOnMain(new Runnable() {
                                            public final void run() {
                                                installDesktopShortcut(card.cardType, card.cardTitle, bitmap);
                                            }
                                        });
                                    }

                                }
                            });
                        }
                    }

                }
            }, true);
            actions.add(desktopAction);
        }

        actions.add(new ActionList.Action2("全部卡片", new View.OnClickListener() {
            public final void onClick(View v) {
                BusCodePresenter.this.openAllCardsPage();
            }
        }));
        this.activity.populateCardActions(actions);
        this.updateCardListUi();
        // A showResult of 1 enables result polling for this card type; a parse failure of either
        // interval resets both to 5 and 60.
        if (this.currentCard != null && this.currentCard.extInfo != null) {
            String cardType = this.currentCard.cardType;
            VirtualCardInfo.ExtInfo extInfo = this.currentCard.extInfo;
            if ("1".equals(extInfo.showResult)) {
                this.cardsWithResult.add(cardType);

                try {
                    this.resultPollingSec = Integer.parseInt(extInfo.showResultPollingSec);
                    this.resultPollingMaxSec = Integer.parseInt(extInfo.showResultPollingMaxSec);
                } catch (Exception e) {
                    this.resultPollingSec = 5;
                    this.resultPollingMaxSec = 60;
                }
            }

            // Any failure, including a missing wallet config, resets both timings to 60 and 3
            // seconds.
            try {
                this.qrArSec = Integer.parseInt(this.currentCard.walletConfig.QR_AR_SEC);
                this.qrMrSec = Integer.parseInt(this.currentCard.walletConfig.QR_MR_SEC);
            } catch (Exception e) {
                this.qrArSec = 60;
                this.qrMrSec = 3;
            }
        }

        // Polling restarts for every shown card, and the card is cached last.
        this.startRefreshTimers();
        this.cacheCard(card);
    }

    /**
     * Syncs the card to the card bag behind a progress dialog; errors show a network toast for
     * codes below 1000, else the server message or a generic text.
     */
    private void addToCardBag(final VirtualCardInfo card) {
        try {
            SyncToCardBagRequest request = new SyncToCardBagRequest();
            this.fillBaseRequest(request);
            request.cardType = card.cardType;
            request.cardNo = card.cardModels.get(0).cardNo;
            request.source = this.source;
            this.activity.showProgressDialog("正在添加，请稍等...");
            this.rpcClient.executeRpc("alipay.offlinepay.virtualcard.rpc.card.synckabao", request, BCBaseResponse.class, new ResultCallback() {
                public final void onSuccess(Object result) {
                    BusCodePresenter.this.activity.dismissProgressDialog();
                    BusCodePresenter.this.activity.showToast("已添加到卡包");
                }

                public final void onError(int errCode, String errMsg) {
                    BusCodePresenter.this.activity.dismissProgressDialog();
                    if (errCode < 1000) {
                        BusCodePresenter.this.activity.showToast("网络不给力");
                    } else if (!TextUtils.isEmpty(errMsg)) {
                        BusCodePresenter.this.activity.showToast(errMsg);
                    } else {
                        BusCodePresenter.this.activity.showToast("未知错误");
                    }

                }
            });
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Add to card bag error", e);
        }

    }

    /**
     * The card type is the shortcut's unique id, so there is one shortcut per card type; it
     * launches the code page with the card type and source shortCut, and one specific card type
     * gets a fixed title.
     */
    private void installDesktopShortcut(String cardId, String title, Bitmap logo) {
        ShortCutService.SCInfo info = new ShortCutService.SCInfo();
        info.shortcutType = 1;
        info.shortcutUniqueId = cardId;
        info.appId = "200011235";
        if ("ANT00001".equals(cardId)) {
            title = "乘车码";
        }

        info.title = title;
        info.iconBitmap = logo;
        info.params = new HashMap(5);
        String url = appendTwoQueryParams("/www/offline_qrcode.html", "cardType", cardId, "source", "shortCut");
        info.params.put("url", url);
        info.params.put("snapshot", "no");
        info.params.put("transparentTitle", "auto");
        info.params.put("canPullDown", "NO");
        info.params.put("showOptionMenu", "NO");
        info.needConfirmDialog = true;
        info.needTipToasts = false;
        info.flags = 335544320;
        info.directly = true;

        try {
            this.shortCutService.installShortcut(info, new ShortCutService.SCCallback() {
                public final void onShortcutResult(ShortCutService.SCResult result) {
                    System.out.println();
                }
            });
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
        }

    }

    /**
     * Opens the degrade page with the degrade type as a query parameter, keeping this page open.
     */
    void openDegradePage(String degradeType) {
        String url = appendQueryParam("/www/degrade.html", "degradeType", degradeType);
        this.openPage(url, false, 3);
    }

    /**
     * Routes by URL: anything starting with http, https included, opens in one app with a
     * monitoring scenario string; a URL the scheme service supports goes there; anything else
     * opens in a second app. For city 330100, card T1 and bizType 3 the scenario is
     * H5Monitor_POSITION_TRAVEL_001_330100_T1_3_. closeCurrentPage finishes the activity one
     * second later.
     */
    public final void openPage(String url, boolean closeCurrentPage, int bizType) {
        if (this.h5Service != null && !TextUtils.isEmpty(url)) {
            logger.logInfo("open page url:" + url);

            try {
                url = url.trim();
                Uri uri = Uri.parse(url);
                if (url.startsWith("http")) {
                    Bundle data = new Bundle();
                    data.putString("url", url);
                    StringBuilder bizScenario = new StringBuilder();
                    String cityPart = TextUtils.isEmpty(this.cityCode) ? "" : this.cityCode;
                    bizScenario.append("H5Monitor_POSITION_TRAVEL_001_").append(cityPart).append("_").append(this.cardType).append("_").append(bizType).append("_");
                    data.putString("bizScenario", bizScenario.toString());
                    this.microAppContext.startApp((String)null, "20000067", data);
                } else if (this.schemeService.isSupportScheme(uri)) {
                    this.schemeService.process(uri);
                } else {
                    Bundle data = new Bundle();
                    data.putString("url", url);
                    this.microAppContext.startApp((String)null, "60000098", data);
                }

                if (closeCurrentPage) {
                    this.activity.runOnUiThreadDelay(new Runnable() {
                        public final void run() {
                            BusCodePresenter.this.activity.finish();
                        }
                    }, 1000L);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
            }
        } else {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "H5Service is null!");
        }

    }

    /**
     * Needs both cardType and cardNo, otherwise does nothing. Any scheduled refresh is removed
     * first, so at most one is pending, and the wrapper schedules the next one only after a
     * success; forceGencode becomes the manual flag.
     */
    public final void generateCode(final boolean forceGencode) {
        if (!TextUtils.isEmpty(this.cardType) && !TextUtils.isEmpty(this.cardNo)) {
            this.handler.removeCallbacks(this.refreshCodeRunnable);
            this.activity.showRefreshAnimation();
            GenerateCodeCallbackWrapper callback = new GenerateCodeCallbackWrapper(this.generateCodeCallback);
            OfflinepayGencodeRequest generateCodeRequest = new OfflinepayGencodeRequest();
            generateCodeRequest.setCardType(this.cardType);
            generateCodeRequest.setCardNo(this.cardNo);
            generateCodeRequest.setSource("NATIVE");
            generateCodeRequest.setManualGencode(forceGencode);
            LoggerFactory.getTraceLogger().info("BusCodePresenter", "Start generate qr code, cardType: " + generateCodeRequest.getCardType() + ", cardNo: " + generateCodeRequest.getCardNo() + ", source: " + generateCodeRequest.getSource() + ", isManualGencode: " + generateCodeRequest.isManualGencode());
            this.offlinepayService.generateCode(generateCodeRequest, callback);
        }

    }

    public final void openAllCardsPage() {
        this.openPage("/www/avl_card_list.html", false, 3);
    }

    /**
     * Adds cardType and cardNo to a non-empty URL; empty or null input is returned as is.
     */
    String appendCardParams(String url) {
        return !TextUtils.isEmpty(url) ? appendTwoQueryParams(url, "cardType", this.cardType, "cardNo", this.cardNo) : url;
    }

    private static String uriToString(Uri url) {
        return url == null ? null : url.toString();
    }

    /**
     * The Uri builder encodes the value; empty or null URLs are returned untouched.
     */
    private static String appendQueryParam(String url, String key, String value) {
        if (!TextUtils.isEmpty(url)) {
            url = uriToString(Uri.parse(url).buildUpon().appendQueryParameter(key, value).build());
        }

        return url;
    }

    static String appendTwoQueryParams(String url, String key1, String value1, String key2, String value2) {
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            url = uriToString(builder.appendQueryParameter(key1, value1).appendQueryParameter(key2, value2).build());
        }

        return url;
    }

    /**
     * Clears earlier tasks so repeated calls don't stack pollers, then posts the poller with
     * resultPollingSec and a queue-clearing task with resultPollingMaxSec, both in milliseconds,
     * e.g. 5000 and 60000 with the defaults. Once the clearing task runs, polling stays off until
     * the next call.
     */
    void startRefreshTimers() {
        this.scheduler.clearTasks();
        this.scheduler.postTask(this.resultPoller, this.resultPollingSec * 1000, 0);
        Runnable expired = new Runnable() {
            public final void run() {
                BusCodePresenter.this.scheduler.clearTasks();
            }
        };
        this.scheduler.postTask(expired, 0, this.resultPollingMaxSec * 1000);
    }

    /**
     * Params are cast per event type, so each poster must send the type its branch expects.
     */
    public final void onEvent(String eventType, Object params) {
        if ("REFRESH_QRCODE".equals(eventType)) {
            this.generateCode(true);
        } else if ("REFRESH_QRCODE_WITH_ERROR_INDICATOR".equals(eventType)) {
            this.queryCardDetail(true);
        } else if ("LOAD_MORE_CARDS".equals(eventType)) {
            this.queryCardList();
        } else if ("EVENT_PROCESS_ERROR_INDICATOR".equals(eventType)) {
            String url = null;
            BCBaseResponse.ErrorIndicator errorIndicator = (BCBaseResponse.ErrorIndicator)params;
            // An action URL gets the card type appended; a default URL is used as is.
            if (!TextUtils.isEmpty(errorIndicator.actionUrl)) {
                url = appendQueryParam(errorIndicator.actionUrl, "cardType", this.cardType);
            } else if (!TextUtils.isEmpty(errorIndicator.defaultUrl)) {
                url = errorIndicator.defaultUrl;
            }

            if (!TextUtils.isEmpty(url)) {
                this.openPage(url, false, 3);
                String cardInfo = "{" + this.cardType + "," + this.cardNo + "}";
                SpmUtil2.trackExpose(this.activity, "a56.b5664.c12427", "codeError", cardInfo);
            }
        } else if ("BOTTOM_PROMOTION_CLICKED".equals(eventType)) {
            CardItemModel model = (CardItemModel)params;
            if (!TextUtils.isEmpty(model.actionUrl)) {
                this.openPage(model.actionUrl, false, 3);
            }
        } else if ("GOTO_ALL_CARDS_PAGE".equals(eventType)) {
            this.openAllCardsPage();
        } else if ("RECEIVE_RESULT_PAGE_SYNC_MSG".equals(eventType)) {
            this.handleResultPage((ResultPageResponse)params);
        } else if ("TOP_PROMOTION_CLICKED".equals(eventType)) {
            this.openPage(((CardItemModel)params).actionUrl, false, 3);
        } else if ("RESULT_PAGE_DISMISS".equals(eventType)) {
            // Refresh and polling resume only when no result page remains open.
            if (!this.activity.hasResultPage()) {
                this.activity.setStatusBarColor2(themeColor);
                this.handler.postDelayed(this.refreshCodeRunnable, (long)(this.qrArSec * 1000));
                this.startRefreshTimers();
            }
        } else if ("RECOMMEND_CARDS".equals(eventType)) {
            // Collects cards with a scene matching the location; exactly one match is shown
            // directly, none or several open the all-cards page.
            List<VirtualCardInfo> recommendCards = new ArrayList();
            String locationCode = normalizeSubSceneCode(this.cityCode);

            for (VirtualCardInfo item : this.cards) {
                if (item.cardScenes == null) {
                    continue;
                }

                for (VirtualCardInfo.CardScene scene : item.cardScenes) {
                    if (TextUtils.equals(locationCode, normalizeSubSceneCode(scene.subSceneCode))) {
                        recommendCards.add(item);
                        break;
                    }
                }
            }

            if (recommendCards.size() == 1) {
                this.showCard((VirtualCardInfo)recommendCards.get(0));
            } else {
                this.openAllCardsPage();
            }
        } else if ("SPM".equals(eventType)) {
            // Adds card type and city code to the caller's map before tracking, and only when it
            // carries an spmId.
            final Map<String, String> trackInfo = (Map)params;
            if (trackInfo.containsKey("spmId")) {
                trackInfo.put("Cardtype", this.cardType);
                trackInfo.put("cityCode", this.cityCode);
                SpmUtil2.trackClickWithParams(this.activity, (String)trackInfo.get("spmId"), trackInfo);
            }
        }

    }

    /**
     * Stores the area code and city name from a fix, preferring the reverse-geocode short name,
     * then loads the card list; a failed fix still loads it with no city.
     */
    private final class LocationListener implements OnLBSLocationListener {
        private LocationListener() {
        }

        public final void onLocationFailed(int error) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "定位失败!" + error);
            BusCodePresenter.this.queryCardList();
        }

        public final void onLocationUpdate(LBSLocation location) {
            if (location != null) {
                BusCodePresenter.this.cityCode = location.getAdCode();
                if (location.getReGeocodeResult() == null) {
                    BusCodePresenter.this.cityName = location.getCity();
                } else {
                    BusCodePresenter.this.cityName = location.getReGeocodeResult().getCitySimpleName();
                }
            }

            BusCodePresenter.this.queryCardList();
        }
    }

    /**
     * Runs on the scheduler and serves as its own RPC callback. It queries only for a current card
     * whose type enabled results, with a card number, while the network is up; only a successful
     * reply with a biz number reaches handleResultPage.
     */
    private final class ResultPoller implements ResultCallback, Runnable {
        private ResultPoller() {
        }

        public final void run() {
            VirtualCardInfo card = BusCodePresenter.this.currentCard;
            if (card != null && !TextUtils.isEmpty(card.cardType) && BusCodePresenter.this.cardsWithResult.contains(card.cardType) && card.cardModels != null && card.cardModels.size() > 0) {
                VirtualCardInfo.CardModel model = card.cardModels.get(0);
                if (!TextUtils.isEmpty(model.cardNo) && NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
                    ResultPageRequest request = new ResultPageRequest();
                    request.cardType = card.cardType;
                    request.cardNo = model.cardNo;
                    request.source = BusCodePresenter.this.source;
                    BusCodePresenter.this.fillBaseRequest(request);
                    BusCodePresenter.this.rpcClient.executeRpc("alipay.tcsp.rpc.show.result", request, ResultPageResponse.class, this);
                }
            }
        }

        public final void onSuccess(Object result) {
            ResultPageResponse response = (ResultPageResponse)result;
            if (response.baseRPCResponseInfo != null && response.baseRPCResponseInfo.success && !TextUtils.isEmpty(response.bizNo)) {
                BusCodePresenter.this.handleResultPage(response);
            }

        }

        public final void onError(int errCode, String errMsg) {
        }
    }

    /**
     * Wraps the shared callback so success also schedules the end of the refresh animation after
     * qrMrSec and the next code after qrArSec; failures schedule neither, so auto-refresh stays
     * stopped until generateCode is called again.
     */
    private final class GenerateCodeCallbackWrapper implements OfflinepayGeneratecodeCallback {
        private OfflinepayGeneratecodeCallback delegate;

        public GenerateCodeCallbackWrapper(OfflinepayGeneratecodeCallback delegate) {
            this.delegate = delegate;
        }

        public void onGenerateCodeFail(OfflinepayGencodeResponse response) {
            this.delegate.onGenerateCodeFail(response);
        }

        public void onGenerateCodeSuccess(OfflinepayGencodeResponse response) {
            this.delegate.onGenerateCodeSuccess(response);
            BusCodePresenter.this.handler.postDelayed(new Runnable() {
                public final void run() {
                    BusCodePresenter.this.activity.finishRefreshAnimation();
                }
            }, (long)(BusCodePresenter.this.qrMrSec * 1000));
            BusCodePresenter.this.handler.postDelayed(BusCodePresenter.this.refreshCodeRunnable, (long)(BusCodePresenter.this.qrArSec * 1000));
        }
    }
}
