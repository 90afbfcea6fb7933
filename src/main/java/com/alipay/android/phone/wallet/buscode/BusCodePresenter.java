/*
 * Runs the transit QR code page. It picks the card to show from launch parameters, a per-user
 * cached card and a card-detail RPC, then asks the offline-pay code service for a code and draws
 * it, along with the card header, action menu, card list and recommendation views on the activity.
 * Startup begins in initFromBundle, which resets per-launch fields and starts the card-detail
 * query, location lookup, background init and supported-cities RPC against one shared
 * CompletionGate. cardType and cardNo hold the current card: showCard and card selection write
 * them, and code requests, URL builders and tracking read them. Timed work uses activity-posted
 * runnables for auto refresh and the reload hint, plus a SerialTaskThread that runs the order or
 * QR result poll chosen in showCard.
 */
package com.alipay.android.phone.wallet.buscode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.alipay.android.phone.offlinepay.request.OfflinepayGencodeRequest;
import com.alipay.android.phone.offlinepay.request.OfflinepayIdentityVerifyRequest;
import com.alipay.android.phone.offlinepay.response.OfflinepayGencodeResponse;
import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.buscode.changecard.ChangeCardItemClickListener;
import com.alipay.android.phone.wallet.buscode.changecard.ChangeCardListAdapter;
import com.alipay.android.phone.wallet.buscode.dao.StringTriple;
import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.android.phone.wallet.buscode.dao.request.BCBaseRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.ImaspRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.OrderQueryRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.QrQueryRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.QueryActivityRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.QueryCardDetailRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.QueryCardListRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.QuerySupportedCitiesRequest;
import com.alipay.android.phone.wallet.buscode.dao.request.SyncToCardBagRequest;
import com.alipay.android.phone.wallet.buscode.dao.response.BCBaseResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.ImaspResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.OrderQueryResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QrQueryResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryActivityResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryCardDetailResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryCardListResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QuerySupportedCitiesResponse;
import com.alipay.android.phone.wallet.buscode.model.CardGuideModel;
import com.alipay.android.phone.wallet.buscode.model.CardItemModel;
import com.alipay.android.phone.wallet.buscode.model.RecentOrderStore;
import com.alipay.android.phone.wallet.buscode.network.ActionList;
import com.alipay.android.phone.wallet.buscode.network.CompletionGate;
import com.alipay.android.phone.wallet.buscode.network.ScreenBrightnessHelper;
import com.alipay.android.phone.wallet.buscode.network.SerialTaskThread;
import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.android.phone.wallet.buscode.ui.PayResultPage;
import com.alipay.android.phone.wallet.buscode.util.BuscodeLogger;
import com.alipay.android.phone.wallet.buscode.util.ConfigHelper2;
import com.alipay.android.phone.wallet.buscode.util.SpmUtil2;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ShortCutService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.util.TraceUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class BusCodePresenter implements BusCodeColors{

    /**
     * Static, so it outlives a single presenter. initFromBundle fills it only for one specific
     * launch source. The first successful DIRECT_SHOW code reads it and always clears it, so its
     * broadcast is sent at most once.
     */
    private static Map<String, String> pendingLaunchParams = new HashMap<>(); //ALIPAY_INSIDE

    /**
     * Starts true only when no card type came with the launch. shouldJumpToH5, a third-party-cert
     * redirect result and showRecommendCard itself set it to false. showRecommendCard does nothing
     * while it is false.
     */
    private boolean needRecommend = true;
    /**
     * initFromBundle resets it to true. The unsupported-city dialog in showRecommendCard sets it
     * to false, so that dialog appears at most once per launch.
     */
    private boolean recommendTipShown = true;
    /**
     * The NFC settings action is added only when this flag, nfcSwitchOn and cardNfcSupported are
     * all true. This class only reads it; it is set from outside.
     */
    boolean nfcEntranceEnabled = false;

    /**
     * Copied from the card in showCard. nfcSwitchOn is read from remote config in initFromBundle
     * and is false when the config is missing or cannot be parsed.
     */
    private boolean cardNfcSupported = false;
    private boolean nfcSwitchOn = false;

    /**
     * Set when a code's auto-refresh interval would start while the activity is stopped.
     * scheduleAutoRefresh consumes it by posting autoRefreshTask once the page is back.
     */
    boolean autoRefreshScheduled = false;
    /**
     * When true, the next REDIRECT_SHOW result opens its redirect URL right away and then clears
     * the flag.
     */
    boolean pendingRedirect = false;
    /**
     * Set by handleResponse on a BLACK_LIST_USER error and reset by initFromBundle. While set, the
     * empty card list shows an account-problem text and drops the "all cards" action.
     */
    private boolean blackListedUser = false;
    /**
     * Makes sure activity.onReady and the end of the trace section happen only once per presenter,
     * on the first code result, whether that result succeeds or fails.
     */
    private boolean readyReported = false;

    /**
     * Shared gate for queries started by user actions, such as retry taps and card selection. No
     * listener is attached to it in this class.
     */
    static final CompletionGate defaultCallback = new CompletionGate(0);
    static final BuscodeLogger logger = BuscodeLogger.create("BusCodePresenter");

    BusCodeActivity activity;

    SimpleRpcHelper rpcClient;
    private SharedPreferences prefs;
    private MicroApplicationContext appContext;
    private H5Service h5Service;
    private SchemeService schemeService;
    ShortCutService shortCutService;
    private CitySelectService citySelectService;
    private OfflinepayGencodeService codeService;
    NfcService nfcService;
    private AccountService accountService;
    private ConfigService configService;
    ScreenBrightnessHelper brightnessController;

    private Map<String, String> iconUrls;

    /**
     * Runs pollTaskRunner in the background. Callers cancel it before reposting, so only one poll
     * chain is pending at a time.
     */
    SerialTaskThread scheduler;
    /**
     * Remembers event and trade numbers that have already been shown, so a poll that returns the
     * same number again does not open a second result page.
     */
    private RecentOrderStore tradeIdStore;
    /**
     * Gives a fixed Runnable identity for scheduler.cancelTask and postTask while pollTask is
     * swapped underneath it. The null check covers cards whose ext info asks for no polling,
     * because pollTask is then never assigned.
     */
    Runnable pollTaskRunner = new Runnable() {
        @Override
        public final void run() {
            if (pollTask != null) {
                pollTask.run();
            }
        }
    };
    private Runnable pollTask;
    /**
     * Card types whose ext info enabled result polling. Entries are only ever added here. Both
     * poll tasks skip their query unless the current card's type is in this set.
     */
    private Set<String> pollingCardTypes = new HashSet<>();
    /**
     * Defaults for result polling. showCard overwrites them from the card's ext info and falls
     * back to 60 and 5 when either value is not an integer. The interval is used in milliseconds
     * as pollIntervalSeconds * 1000, so 5 becomes 5000.
     */
    int pollMaxSeconds = 60;
    int pollIntervalSeconds = 5;

    /**
     * True from construction until the user picks a card in the change-card list. While true,
     * shouldJumpToH5 sends subSceneCode instead of the card's first scene code as the H5 adcode.
     */
    private boolean cityPending;
    String cardType;
    String cardNo;
    /**
     * The last card that showCard accepted. The poll tasks read it on each run, and
     * showRecommendCard uses its scenes to check whether it already covers the located city.
     */
    private VirtualCardInfo currentCard;
    /**
     * Stored in full but sent through truncateAdcode in card queries. It is also part of the H5
     * bizScenario tag built in openUrl.
     */
    String cityCode;
    String locatedCityName;
    String subSceneCode;

    String source;

    /**
     * When present, it is URL-encoded and appended to card apply URLs. It is also copied into the
     * launch broadcast for the matching card.
     */
    private String insPassBack;

    /**
     * Kept as the raw launch string so shouldJumpToH5 can forward it unchanged. The brightness
     * helper gets the parsed float instead, which is null when the string is empty or not a
     * number.
     */
    private String originBrightness;

    /**
     * Stays null until the supported-cities RPC fills it. The city picker shows a network toast
     * instead of opening while it is null or empty.
     */
    List<StringTriple> supportedCities;

    /**
     * The card of the last identity verification that was started. A second NEED_VERIFY for the
     * same card is skipped until resetVerifyState clears these fields.
     */
    String lastVerifiedCardNo;
    String lastVerifiedCardType;

    /**
     * Fires when a code's auto-refresh interval ends. It does nothing while the recommendation
     * view covers the code. It also skips the refresh when the saved user id differs from the
     * logged-in one: saved "A" and current "B" means no refresh, while an empty saved id counts as
     * no switch and refreshes. If either service is missing, isSwitchAccount stays true and
     * nothing is refreshed.
     */
    Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (activity.recommendVisible) {
                LoggerFactory.getTraceLogger().info("BusCodePresenter",
                        "Refresh qr code has been canceled due to in recommend view state.");
                return;
            }
            boolean isSwitchAccount = true;
            if (accountService != null && prefs != null) {
                String savedUid = prefs.getString("last_uid", null);
                String curUid = accountService.getCurrentLoginUserId();
                LoggerFactory.getTraceLogger().info("BusCodePresenter",
                        "isSwitchAccount, last=" + savedUid + ", cur=" + curUid);
                isSwitchAccount = !TextUtils.isEmpty(savedUid) && !TextUtils.equals(curUid, savedUid);
            } else {
                LoggerFactory.getTraceLogger().info("BusCodePresenter", "isSwitchAccount, accountService or sp is null");
            }
            if (!isSwitchAccount) {
                LoggerFactory.getTraceLogger().info("BusCodePresenter", "Start auto refresh qr code");
                // Passes false to mark this as an automatic refresh. Buttons stay disabled until
                // reloadHintTask runs again.
                requestQrCode(false);
                activity.setButtonsEnabled(false);
            }
        }
    };

    /**
     * Runs after the manual-refresh interval and also directly from the error paths. It swaps the
     * "refreshed" tip for a tap-to-refresh tip, routes taps on that tip to refreshClickListener
     * and enables the buttons again. Like autoRefreshTask, it does nothing while the
     * recommendation view is showing.
     */
    Runnable reloadHintTask = new Runnable() {
        @Override
        public void run() {
            if (activity.recommendVisible) {
                LoggerFactory.getTraceLogger().info("BusCodePresenter",
                        "Update qr code extra tip has been canceled due to in recommend view state.");
                return;
            }
            activity.showExtraTipWithIcon(
                    activity.getResources().getString(R.string.iconfont_system_reload),
                    activity.getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_gray_card_refresh_text),
                    "请点击二维码刷新");
            activity.setExtraTipClickListener(refreshClickListener);
            activity.setButtonsEnabled(true);
        }
    };

    /**
     * Shared by taps on the QR image and on the extra tip. It asks for a manual refresh, disables
     * the buttons until the reload hint comes back, and logs the card in the click event.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestQrCode(true);
            activity.setButtonsEnabled(false);
            SpmUtil2.trackClick(activity, "a56.b5664.c12425.d22762", "rfshCode", "{" + cardType + "," + cardNo + "}");
        }
    };

    /**
     * Both paths re-post their work to the activity before touching views. Each path ends in a
     * finally block that dismisses the progress dialog that requestQrCode or the offline request
     * showed.
     */
    private OfflinepayGeneratecodeCallback generateCodeCallback = new OfflinepayGeneratecodeCallback() {
        @Override
        public final void onGenerateCodeSuccess(final OfflinepayGencodeResponse response) {
            activity.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!readyReported) {
                            readyReported = true;
                            Bundle params = new Bundle();
                            params.putLong("readyTime", SystemClock.elapsedRealtime());
                            params.putString("appId", "200011235");
                            activity.onReady(params);
                            TraceUtil.endSection();
                        }
                        // The service can report failure through the success callback. That case
                        // is shown as load error 0, whose retry asks for a new manual code.
                        if (!response.isSuccess()) {
                            LoggerFactory.getTraceLogger().error("BusCodePresenter",
                                    "Generate qr code error but in onGenerateCodeSuccess callback.");
                            showLoadError(0);
                        } else {
                            // Offline mode is used when the request was sent without a card, as
                            // initFromBundle does when there is no network. The response then
                            // supplies the card, and the header is drawn with no click listener.
                            if (response.offlineMode) {
                                cardNo = response.getCardNo();
                                cardType = response.getCardType();
                                activity.showCardHeader(
                                        response.getCardTitle(),
                                        response.getLogoUrl(),
                                        response.getImageUrl(),
                                        null);
                            }

                            if ("DIRECT_SHOW".equals(response.getGenCodeMode())) {
                                //byte[] to string转换采用无损转换，即ISO-8859-1
                                String qrcodeContent = new String(response.getCode(), "ISO-8859-1");

                                // The remote config flag picks the drawing path. When it is
                                // "true", a CodeBuilder is handed to the activity with 20dp
                                // padding. Otherwise a white-on-black bitmap is drawn here. Both
                                // paths use a 200dp square and error-correction level L, and the
                                // builder gets the same single-byte charset so the code bytes come
                                // through unchanged.
                                if ("true".equals(ConfigHelper2.getConfigService().getConfig("enable_dark_mode"))) {
                                    int size = DensityUtil.dip2px(activity, 200);
                                    CodeBuilder builder = new CodeBuilder(qrcodeContent, BarcodeFormat.QR_CODE);
                                    builder.setHintSize(size, size);
                                    builder.setPadding(DensityUtil.dip2px(activity, 20));
                                    builder.setErrorCorrectionLevel(ErrorCorrectionLevel.L);
                                    builder.setCharSet("ISO-8859-1");
                                    builder.setMixedMode(false);
                                    activity.showQrCode(builder, refreshClickListener);
                                } else {
                                    int size = DensityUtil.dip2px(activity, 200);
                                    ErrorCorrectionLevel errorLevel = ErrorCorrectionLevel.L;
                                    Bitmap qrCodeBitmap = ZXingHelper.createCodeBitmap(qrcodeContent, BarcodeFormat.QR_CODE, Color.WHITE,
                                            size, size, errorLevel, null, Color.BLACK);
                                    activity.showQrCode(qrCodeBitmap, refreshClickListener);
                                }

                                activity.setExtraTipClickListener(refreshClickListener);
                                // Any pending refresh is removed first, so only one auto refresh
                                // is ever queued. A zero or negative interval turns auto refresh
                                // off for this code. If the page is stopped, the flag is set
                                // instead, and scheduleAutoRefresh posts the task later.
                                activity.removeRunnable(autoRefreshTask);
                                if (response.getCodeAutoRefreshMiliseconds() > 0) {
                                    if (!activity.isStopped) {
                                        activity.postRunnableDelayed(autoRefreshTask,
                                                response.getCodeAutoRefreshMiliseconds());
                                    } else {
                                        autoRefreshScheduled = true;
                                    }
                                }

                                activity.showExtraTipWithIcon(
                                        activity.getResources().getString(R.string.iconfont_closexian),
                                        activity.getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_blue_card_refresh_text),
                                        "已刷新");

                                activity.setButtonsEnabled(false);
                                boolean shown = false;

                                // Launch parameters from initFromBundle are used only when their
                                // card type matches the card now shown. For example, pending type
                                // "T1" and current type "T2" sends nothing. The map is cleared
                                // either way, so a later code never re-sends it.
                                if (!pendingLaunchParams.isEmpty()) {
                                    String cardType = pendingLaunchParams.get("cardType");
                                    String notificationName = null;
                                    if (TextUtils.equals(cardType, BusCodePresenter.this.cardType)) {
                                        notificationName = pendingLaunchParams.get("notificationName");
                                    }
                                    if (!TextUtils.isEmpty(notificationName)) {
                                        Intent notification = new Intent(notificationName);
                                        notification.putExtra("insPassBack", pendingLaunchParams.get("insPassBack"));
                                        notification.putExtra("cardType", pendingLaunchParams.get("cardType"));
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(notification);
                                        shown = true;
                                    }
                                    pendingLaunchParams.clear();
                                }

                                // Only a first-time code that did not already send a launch
                                // broadcast asks the activity query for a guide.
                                // ActivityQueryCallback decides what to show from the result.
                                if (response.isFirstTime() && !shown) {
                                    QueryActivityRequest vcRequest = new QueryActivityRequest();
                                    vcRequest.bizType = "trafficCard";
                                    List<String> list = new ArrayList<>();
                                    list.add("receiveCardSuccessGuide");
                                    vcRequest.serviceType = list;
                                    vcRequest.adCode = cityCode;
                                    vcRequest.extInfo = new QueryActivityRequest.ExtInfo();
                                    vcRequest.extInfo.cardType = cardType;
                                    rpcClient.executeRpc("alipay.imasp.activity.query",
                                            vcRequest,
                                            QueryActivityResponse.class,
                                            new ActivityQueryCallback(BusCodePresenter.this));
                                }

                                // Re-arms the reload hint for this code's manual-refresh interval,
                                // replacing any hint still pending from an earlier code.
                                activity.removeRunnable(reloadHintTask);
                                activity.postRunnableDelayed(reloadHintTask, response.getCodeManualRefreshMiliseconds());

                            } else if ("REDIRECT_SHOW".equals(response.getGenCodeMode())) {
                                // Only the third-party-cert type is handled. Its code bytes are a
                                // UTF-8 JSON object with redirectUrl, title and tips.
                                // needRecommend is cleared so no recommendation card covers the
                                // redirect card.
                                if ("THIRD_PARTY_CERT_V1".equals(response.getCertServiceType())) {
                                    needRecommend = false;
                                    String redirectInfo = new String(response.getCode(), "UTF-8");
                                    LoggerFactory.getTraceLogger().info("BusCodePresenter",
                                            "Generate code success, redirect show, data: " + redirectInfo);
                                    JSONObject json = JSONObject.parseObject(redirectInfo);
                                    final String url = json.getString("redirectUrl");
                                    activity.showRedirectCard(json.getString("title"), json.getString("tips"),
                                            new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View view) {
                                                    openUrl(url, false, 3);
                                                }
                                            });
                                    if (pendingRedirect) {
                                        openUrl(url, false, 3);
                                        pendingRedirect = false;
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // On any exception while showing the code, auto refresh is stopped and the
                        // tap-to-refresh hint is shown at once, so the user can always retry.
                        LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
                        activity.removeRunnable(autoRefreshTask);
                        reloadHintTask.run();
                    } finally {
                        activity.dismissProgressDialog();
                    }
                }
            });
        }

        @Override
        public final void onGenerateCodeFail(final OfflinepayGencodeResponse response) {
            activity.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!readyReported) {
                            readyReported = true;
                            Bundle params = new Bundle();
                            params.putLong("readyTime", SystemClock.elapsedRealtime());
                            params.putString("appId", "200011235");
                            activity.onReady(params);
                            TraceUtil.endSection();
                        }
                        activity.removeRunnable(autoRefreshTask);
                        reloadHintTask.run();
                        LoggerFactory.getTraceLogger().error("BusCodePresenter",
                                "Generate qr code error, error: " + response.getErrIndicator());
                        if (TextUtils.isEmpty(response.getErrIndicator())) {
                            showLoadError(0);
                        } else {
                            BCBaseResponse.ErrorIndicator error = JSON.parseObject(
                                    response.getErrIndicator(), BCBaseResponse.ErrorIndicator.class);
                            // Identity verification starts only while the page is in the
                            // foreground. It is skipped when the current card matches the last one
                            // verified, so repeated NEED_VERIFY failures do not stack verification
                            // flows. The fields are recorded before the call, and
                            // IdentityVerifyCallback takes over from there.
                            if ("NEED_VERIFY".equals(error.errorCode)) {
                                if (activity.isStopped) {
                                    LoggerFactory.getTraceLogger().warn("BusCodePresenter",
                                            "Generate qr code need verify, but this page is in background, just show default error view");
                                } else {
                                    String cardNo = BusCodePresenter.this.cardNo;
                                    String cardType = BusCodePresenter.this.cardType;
                                    String source = "NATIVE";
                                    if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardType) || TextUtils.isEmpty(source)) {
                                        LoggerFactory.getTraceLogger().error("BusCodePresenter",
                                                "Request identity verify error, invalid request params!");
                                    } else if (cardNo.equals(lastVerifiedCardNo) && cardType.equals(lastVerifiedCardType)) {
                                        LoggerFactory.getTraceLogger().info("BusCodePresenter",
                                                "Request identity verify has been canceled because it is the same as another one");
                                    } else {
                                        OfflinepayIdentityVerifyRequest params = new OfflinepayIdentityVerifyRequest();
                                        params.setCardNo(cardNo);
                                        params.setCardType(cardType);
                                        params.setSource(source);
                                        LoggerFactory.getTraceLogger().info("BusCodePresenter",
                                                "Request identity verify, cardNo: " + cardNo + ", cardType: " + cardType
                                                + ", source: " + source);
                                        lastVerifiedCardNo = cardNo;
                                        lastVerifiedCardType = cardType;
                                        codeService.identityVerify(params, new IdentityVerifyCallback(BusCodePresenter.this));
                                    }
                                    reloadHintTask.run();
                                }
                            } else if("CLIENT_TIME_ERROR".equals(error.errorCode)) {
                                // These branches only add tracking. Every parsed indicator,
                                // including NEED_VERIFY, still goes through handleErrorIndicator
                                // below for the dialog, card or toast.
                                SpmUtil2.trackClick(activity, "a56.b5664.c12427.d22774", "clientTimeError", null);
                            } else if("TRFC_PCREDIT_PAY_OVERDRAFT_EXCEED".equals(error.errorCode) || "TRFC_CREDIT_PAY_OVERDRAFT_EXCEED".equals(error.errorCode)) {
                                SpmUtil2.trackClick(activity, "a56.b5664.c12427.d22766", "arrpay", "{" + cardType + "," + cardNo + "}");
                            }
                            handleErrorIndicator(error);
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
                    } finally {
                        activity.dismissProgressDialog();
                    }
                }
            });
        }
    };

    BroadcastReceiver broadcastReceiver = new IntentHandler(this);
    /**
     * True from the page's onCreate until its onDestroy.
     */
    boolean active;

    /**
     * Services are looked up once from the micro application context. openUrl checks h5Service for
     * null before use. The constructor leaves cityPending true until the user picks a card from
     * the list.
     */
    public BusCodePresenter(BusCodeActivity activity) {
        this.activity = activity;
        rpcClient = new SimpleRpcHelper();
        prefs = LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("BusCode", Context.MODE_PRIVATE);
        appContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        h5Service = (H5Service) appContext.findServiceByInterface(H5Service.class.getName());
        schemeService = (SchemeService) appContext.findServiceByInterface(SchemeService.class.getName());
        shortCutService = (ShortCutService) appContext.findServiceByInterface(ShortCutService.class.getName());
        citySelectService = (CitySelectService) appContext.findServiceByInterface(CitySelectService.class.getName());
        codeService = (OfflinepayGencodeService) appContext.findServiceByInterface(OfflinepayGencodeService.class.getName());
        nfcService = (NfcService) appContext.findServiceByInterface(NfcService.class.getName());
        accountService = (AccountService) appContext.findServiceByInterface(AccountService.class.getName());
        configService = (ConfigService) appContext.findServiceByInterface(ConfigService.class.getName());
        // The helper is built on the activity. Launch parsing later passes it the original
        // brightness level.
        brightnessController = new ScreenBrightnessHelper(activity);
        iconUrls = new HashMap<>(5);
        iconUrls.put("default", "https://assets.example/zos/rmsportal/zOkmhKMtWmHzlcNafaTL.jpg");
        iconUrls.put("T0330100", "https://assets.example/zos/rmsportal/ubREIYQoFZqpcmzOHikl.jpg");
        iconUrls.put("T0420100", "https://assets.example/zos/rmsportal/FgRFrPOsqRcfsaMoatNa.jpg");
        iconUrls.put("S0330100", "https://assets.example/zos/rmsportal/wIwxmurRVQvwZihwdAcI.jpg");
        iconUrls.put("S0610100", "https://assets.example/zos/rmsportal/wIwxmurRVQvwZihwdAcI.jpg");
        scheduler = new SerialTaskThread();
        tradeIdStore = new RecentOrderStore(this.activity);
        cityPending = true;
    }

    /**
     * Fills a fixed success guide model and opens the guide dialog right away.
     */
    void showCardGuide() {
        CardGuideModel model = new CardGuideModel();
        model.logoUrl = "https://assets.example/zos/rmsportal/uNgTcgSSvrykpzyqyXhX.png";
        model.title = "领卡成功";
        model.subTitle = "首页+乘车码 使用更便捷";
        activity.showGuide(model);
        activity.showGuideDialog();
    }

    /**
     * A missing service or a failing survey request ends up in the catch, so the page goes on
     * without a survey.
     */
    void requestSurvey() {
        try {
            ((RapidSurveyService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RapidSurveyService.class.getName()))
                    .requestSurvey("QUESTIONNAIRE_ALIPAY_PUBLIC_TRANS_EXP", activity, null);
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /**
     * Returns null for an empty string or one that is not a number. For example, "0.5" gives 0.5f
     * and "abc" gives null, and only the second case is logged.
     */
    private static Float parseFloat(String value) {
        Float floatValue = null;
        try {
            if (!TextUtils.isEmpty(value)) {
                floatValue = Float.valueOf(value);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Convert float value error, floatValue: " + value, e);
        }
        return floatValue;
    }

    /**
     * An empty input is returned as it is. Otherwise the Uri builder adds one encoded parameter,
     * so "/www/degrade.html" with degradeType=x becomes "/www/degrade.html?degradeType=x".
     */
    private static String appendQueryParam(String uriString, String pName, String pValue) {
        if (!TextUtils.isEmpty(uriString)) {
            Uri uri = Uri.parse(uriString).buildUpon().appendQueryParameter(pName, pValue)
                    .build();
            uriString = uriToString(uri);
        }
        return uriString;
    }

    /**
     * Same as appendQueryParam but adds two parameters in order. installShortcut and buildCardUrl
     * use it for cardType together with source or cardNo.
     */
    static String appendQueryParams(String uriString, String pName1, String pValue1, String pName2, String pValue2) {
        if (!TextUtils.isEmpty(uriString)) {
            Uri.Builder builder = Uri.parse(uriString).buildUpon();
            builder.appendQueryParameter(pName1, pValue1).appendQueryParameter(pName2, pValue2);
            Uri uri = builder.build();
            uriString = uriToString(uri);
        }
        return uriString;
    }

    /**
     * One listener serves both the retry button and the extra tip. Code 0 hides the recommendation
     * card and asks for a new manual QR code. Code 1 forces a remote card-detail query with a
     * refresh. Other codes make the taps do nothing.
     */
    void showLoadError(final int code) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 0) {
                    activity.hideRecommendCard();
                    requestQrCode(true);
                } else if (code == 1) {
                    queryCardDetail(defaultCallback,true,true);
                }
            }
        };
        activity.showRecommendCardWithExtraTip("二维码获取失败", "重试", null,
                click, activity.getResources().getString(R.string.iconfont_system_reload),
                activity.getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_gray_card_refresh_text),
                "点击刷新", click);
    }

    /**
     * Uses the number of the first card model. The progress dialog opens before the RPC and
     * AddToCardBagCallback handles the reply. Errors while building the request, such as an empty
     * model list, are only logged.
     */
    void addToCardBag(VirtualCardInfo info) {
        try {
            SyncToCardBagRequest request = new SyncToCardBagRequest();
            fillCommonParams(request);
            request.cardType = info.cardType;
            request.cardNo = info.cardModels.get(0).cardNo;
            request.source = source;
            activity.showProgressDialog("正在添加，请稍等...");
            rpcClient.executeRpc("alipay.offlinepay.virtualcard.rpc.card.synckabao", request, BCBaseResponse.class,
                    new AddToCardBagCallback(this));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Add to card bag error", e);
        }
    }

    /**
     * The unique id doubles as the card type in the launch URL. For "T0330100" the URL becomes
     * "/www/offline_qrcode.html?cardType=T0330100&source=shortCut". The default id "ANT00001" gets
     * a fixed title in place of the card title.
     */
    void installShortcut(String shortcutUniqueId, String title, Bitmap iconBitmap) {
        ShortCutService.SCInfo info = new ShortCutService.SCInfo();
        info.shortcutType = 1;
        info.shortcutUniqueId = shortcutUniqueId;
        info.appId = "200011235";
        info.title = "ANT00001".equals(shortcutUniqueId) ? "乘车码" : title;
        info.iconBitmap = iconBitmap;
        info.params = new HashMap<>(5);
        info.params.put("url", appendQueryParams("/www/offline_qrcode.html", "cardType", shortcutUniqueId, "source", "shortCut"));
        info.params.put("snapshot", "no");
        info.params.put("transparentTitle", "auto");
        info.params.put("canPullDown", "NO");
        info.params.put("showOptionMenu", "NO");
        info.needConfirmDialog = true;
        info.needTipToasts = false;
        info.flags = 335544320;
        info.directly = true;
        try {
            shortCutService.installShortcut(info, new ShortcutInstallCallback(this));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
        }
    }

    /**
     * Works out which cards can be applied for but are not opened yet by matching card type. For
     * example, available [A, B, C] with opened [B] gives unopened [A, C]. If either list is null,
     * only the error variant of the card list is drawn and no recommendation is tried.
     */
    void processCityCards(List<VirtualCardInfo> openedCards, List<VirtualCardInfo> availableCards) {
        if (openedCards != null && availableCards != null) {
            // Cards that can be applied for but are not opened yet
            List<VirtualCardInfo> unopenedCards = new ArrayList<>();
            for (VirtualCardInfo info : availableCards) {
                boolean opened = false;
                for (VirtualCardInfo openedInfo : openedCards) {
                    if (info.cardType.equals(openedInfo.cardType)) {
                        opened = true;
                        break;
                    }
                }
                if (!opened) {
                    unopenedCards.add(info);
                }
            }
            showRecommendCard(openedCards, unopenedCards);
            showCardList(openedCards, unopenedCards);
        } else {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Process current city card data error, data is null.");
            showCardList(null, null);
        }
    }

    /**
     * Builds one card-detail request from the current card fields. Without forceRemote, a cached
     * card that matches the requested type and number, or any cached card when none was requested,
     * is drawn at once. The remote query then runs 1000 ms later without a spinner. autoDecide
     * lets the server choose a card only when there is no usable card type. A failure while
     * building still adds the gate flag, so waiting startup work can finish.
     */
    void queryCardDetail(CompletionGate completion, boolean forceRemote, boolean needRefresh) {
        try {
            long delay = 0;
            QueryCardDetailRequest cdRequest = new QueryCardDetailRequest();
            cdRequest.cardType = cardType;
            cdRequest.cardNo = cardNo;
            cdRequest.autoDecide = false;
            cdRequest.adcode = truncateAdcode(cityCode);
            cdRequest.source = source;
            fillCommonParams(cdRequest);
            if (!forceRemote) {
                VirtualCardInfo info = loadCachedCard();
                if (info != null) {
                    LoggerFactory.getTraceLogger().info("BusCodePresenter",
                            "mCardType=" + cardType + ",mCardNo=" + cardNo + ", lastCardType=" + info.cardType);
                    if (info.cardModels != null && info.cardModels.size() > 0) {
                        if (info.cardModels.get(0) != null) {
                            LoggerFactory.getTraceLogger().info("BusCodePresenter",
                                    "lastCardNo=" + info.cardModels.get(0).cardNo);
                        }
                    }
                    // An empty requested type or number matches anything. Requested type "T1" with
                    // a cached "T2" skips the cache and leaves the remote query as the only path.
                    // showCard gets removedPreviousCardInfo true here, so the cached card always
                    // asks for a new code.
                    if ((TextUtils.isEmpty(cardType) || cardType.equals(info.cardType))
                            && (TextUtils.isEmpty(cardNo) || cardNo.equals(info.cardModels.get(0).cardNo))) {
                        delay = 1000;
                        showCard(info, true, true);
                        // The delayed remote query then targets the cached card's own type and
                        // number, even when the launch gave only part of them.
                        cdRequest.cardType = info.cardType;
                        cdRequest.cardNo = info.cardModels.get(0).cardNo;
                    }
                } else {
                    if (TextUtils.isEmpty(cardType)) {
                        cdRequest.autoDecide = true;
                    }
                }
            } else {
                if (TextUtils.isEmpty(cardType)) {
                    cdRequest.autoDecide = true;
                }
            }
            if (delay > 0) {
                activity.postRunnableDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestCardDetail(false, completion, cdRequest, needRefresh);
                    }
                }, delay);
            } else {
                requestCardDetail(true, completion, cdRequest, needRefresh);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Query card detail error", e);
            completion.addFlag(1);
        }
    }

    /**
     * Sets polling from the card's ext info, may hand off to the H5 page for remote data, then
     * either draws a usable card or starts the apply flow. A card with models becomes the current
     * card: it is cached, its header, bubble and actions are drawn, and a code is requested when
     * needed. A card without models is treated as not opened yet. Any exception shows load error
     * 0.
     */
    private void showCard(VirtualCardInfo info, boolean fromCache, boolean removedPreviousCardInfo) {
        try {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "fromCache=" + fromCache);
            if (info != null && info.extInfo != null) {
                String cardType = info.cardType;
                VirtualCardInfo.ExtInfo extInfo = info.extInfo;
                // Order-result polling wins over QR-result polling when both are flagged. If
                // either polling value fails to parse, both fall back to 60 and 5, even when the
                // first one parsed.
                if ("1".equals(extInfo.showOrderResult)) {
                    pollTask = new OrderPollTask();
                    pollingCardTypes.add(cardType);
                    try {
                        pollMaxSeconds = Integer.parseInt(extInfo.showOrderResultPollingMaxSec);
                        pollIntervalSeconds = Integer.parseInt(extInfo.showOrderResultPollingSec);
                    } catch (NumberFormatException ignored) {
                        pollMaxSeconds = 60;
                        pollIntervalSeconds = 5;
                    }
                } else if ("1".equals(extInfo.showQRResult)) {
                    pollTask = new QrPollTask();
                    pollingCardTypes.add(cardType);
                    try {
                        pollMaxSeconds = Integer.parseInt(extInfo.showQRResultPollingMaxSec);
                        pollIntervalSeconds = Integer.parseInt(extInfo.showQRResultPollingSec);
                    } catch (NumberFormatException ignored) {
                        pollMaxSeconds = 60;
                        pollIntervalSeconds = 5;
                    }
                }
            }
            boolean jumpedToH5 = false;
            // shouldJumpToH5 always clears needRecommend. The saved value is put back when no jump
            // happens, so the check does not turn recommendations off.
            boolean beforeRecommend = needRecommend;
            // Cached data never triggers the H5 hand-off. Only a remote result can.
            if (!fromCache) {
                if (shouldJumpToH5(info)) {
                    jumpedToH5 = true;
                }
            }
            if (!jumpedToH5) {
                needRecommend = beforeRecommend;
                String oldCardType = "";
                String oldCardNo = "";
                // The previous cached card is read before saveCachedCard overwrites it, so
                // isSameCard compares the new card with what was shown before.
                VirtualCardInfo oldCardInfo = loadCachedCard();
                if (oldCardInfo != null) {
                    oldCardType = oldCardInfo.cardType;
                    if (oldCardInfo.cardModels != null && !oldCardInfo.cardModels.isEmpty()
                            && oldCardInfo.cardModels.get(0) != null) {
                        oldCardNo = oldCardInfo.cardModels.get(0).cardNo;
                    }
                }
                currentCard = info;
                cardType = info.cardType;
                if (info.cardModels != null && !info.cardModels.isEmpty()) {
                    cardNo = info.cardModels.get(0).cardNo;
                    cardNfcSupported = info.nfcSupported;
                    saveCachedCard(info);
                    final List<String> downgradedFunctions = info.downgradedFunctions;

                    String cardDetailUrl = null;
                    if (info.extInfo != null) {
                        cardDetailUrl = buildCardUrl(info.extInfo.cardDetailUrl);
                    }
                    final String finalCardDetailUrl = cardDetailUrl;
                    activity.showCardHeader(info.cardTitle,
                            info.styleConfig.logoUrl,
                            info.styleConfig.imageUrl,
                            new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    SpmUtil2.trackClick(activity, "a56.b5664.c12426.d22763", "cardDetail", "{" + cardType + "," + cardNo + "}");
                                    if (listContains(downgradedFunctions, "degradeCardDetailUrl")) {
                                        openDegradePage("degradeCardDetailUrl");
                                    } else {
                                        openUrl(finalCardDetailUrl, false, 2);
                                    }
                                }
                            });

                    if (info.dynamicConfig != null && !TextUtils.isEmpty(info.dynamicConfig.bubble)) {
                        showPromoBubble(info.dynamicConfig.bubble);
                        SpmUtil2.trackExpose(activity, "a56.b5664.c12422", "promoArea", "{" + cardType + "," + cardNo + "}");
                    } else {
                        showPromoBubble((String) null);
                    }
                    // 非空,并且oldCardType和cardType相同,并且oldCardNo和cardNo相同
                    boolean isSameCard = equalsNonEmpty(oldCardType, cardType) && equalsNonEmpty(oldCardNo, cardNo);

                    // A new code is requested when the caller forces it or the card changed.
                    // Example: the cached T1/123 was drawn with a forced request, and the remote
                    // query 1000 ms later returns T1/123 with needRefresh false, so no second code
                    // is requested.
                    if (removedPreviousCardInfo||!isSameCard) {
                        requestQrCode(true);
                        activity.qrCodeImage.setVisibility(View.GONE);
                    }

                    // Each menu entry is either a degrade-page listener, when the card lists that
                    // function as downgraded, or a URL built with the card's type and number. An
                    // entry with neither is left out.
                    List<ActionList.Action2> actions = new ArrayList<>();
                    if (listContains(info.downgradedFunctions, "degradeRecordUrl")) {
                        actions.add(new ActionList.Action2("乘车记录", new DegradeRecordListener(BusCodePresenter.this)));
                    } else if (info.extInfo != null && !TextUtils.isEmpty(info.extInfo.cardHistoryRecordUrl)) {
                        actions.add(new ActionList.Action2("乘车记录",
                                buildCardUrl(info.extInfo.cardHistoryRecordUrl)));
                    }
                    if (listContains(info.downgradedFunctions, "degradeScopeUrl")) {
                        actions.add(new ActionList.Action2("使用范围", new DegradeScopeListener(BusCodePresenter.this)));
                    } else if (info.extInfo != null && !TextUtils.isEmpty(info.extInfo.cardServiceScopeUrl)) {
                        actions.add(new ActionList.Action2("使用范围",
                                buildCardUrl(info.extInfo.cardServiceScopeUrl)));
                    }
                    // Without braces this if covers only the card-bag action. The default card
                    // type and one other type never get it, while later actions are added for
                    // every card.
                    if(!"ANT00001".equals(info.cardType) && !"Y1440100".equals(info.cardType))
                    actions.add(new ActionList.Action2("添加到卡包", new AddToCardBagListener(
                            BusCodePresenter.this, info)));
                    // The NFC entry needs the remote switch, card support and the entrance flag
                    // all at once. Its page gets the card's type, number, title and logo as query
                    // parameters.
                    if (nfcSwitchOn && cardNfcSupported && nfcEntranceEnabled) {
                        actions.add(new ActionList.Action2("NFC设置", uriToString(Uri.parse("https://render.example/p/f/fd-jac97yyo/nfcSettingsmbee7bqkaf.html")
                                .buildUpon().appendQueryParameter("cardType", info.cardType)
                                .appendQueryParameter("cardNo", cardNo)
                                .appendQueryParameter("cardTitle", info.cardTitle)
                                .appendQueryParameter("cardLogo", info.styleConfig.logoUrl)
                                .appendQueryParameter("__webview_options__", "canPullDown=NO")
                                .build())));
                    }
                    actions.add(new ActionList.Action2("服务设置", new ServiceSettingsListener(BusCodePresenter.this, info)));

                    if (shortCutService.isSupportInstallDesktopShortCut()) {
                        actions.add(new ActionList.Action2("放到桌面", null,
                                new DesktopShortcutListener(BusCodePresenter.this, info), true));
                    }
                    activity.showMoreActions(actions);
                    // Icon and banner content is loaded only for remote data, so the cached first
                    // draw does not trigger a second content query.
                    if (!fromCache) {
                        loadIconConfig(info);
                    }
                    activity.cardExtraTipLayout.setVisibility(View.INVISIBLE);
                    activity.hideTopPromotion();
                    activity.hideRecommendCard();
                } else {
                    // An unopened card goes to the degrade page plus load error 1 when applying is
                    // downgraded. Otherwise it goes to the apply URL with autoKill true, which
                    // closes this page after 1000 ms.
                    if (listContains(info.downgradedFunctions, "degradeApplyCardUrl")) {
                        openDegradePage("degradeApplyCardUrl");
                        showLoadError(1);
                    } else {
                        String applyUrl = info.extInfo.cardApplyUrl;
                        // Adds insPassBack with "&" when the URL already has a query and with "?"
                        // when it does not. For example, "/apply" becomes "/apply?insPassBack=v",
                        // and "/apply?a=1" becomes "/apply?a=1&insPassBack=v".
                        if (!TextUtils.isEmpty(insPassBack)) {
                            applyUrl = applyUrl.contains("?") ?
                                    applyUrl + "&insPassBack=" + Uri.encode(insPassBack, null) :
                                    applyUrl + "?insPassBack=" + Uri.encode(insPassBack, null);
                        }
                        openUrl(applyUrl, true, 1);
                    }
                }
            } else {
                // The H5 page has taken over this card, so the native page closes itself.
                activity.finish();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
            showLoadError(0);
        }
    }

    /**
     * Stamps the shared request header and business id on every BC request. bizId is the user id
     * followed by the current time in milliseconds, so user "u1" at 42 ms gives "u142". Two
     * requests built in the same millisecond share an id.
     */
    private void fillCommonParams(BCBaseRequest request) {
        BCBaseRequest.BaseRPCRequestInfo baseRPCRequestInfo = new BCBaseRequest.BaseRPCRequestInfo();
        baseRPCRequestInfo.time = System.currentTimeMillis();
        baseRPCRequestInfo.isRoot = false;
        baseRPCRequestInfo.systemType = "Android";
        baseRPCRequestInfo.clientVersion = AppInfo.getInstance().getProductVersion();
        baseRPCRequestInfo.packageVersion = "";
        baseRPCRequestInfo.apdidToken = "";
        request.baseRPCRequestInfo = baseRPCRequestInfo;
        request.sceneCode = "TRANSIT";
        request.bizId = rpcClient.getUserId() + System.currentTimeMillis();
    }

    /**
     * Auto refresh always stops first, because the error replaces or covers the code. cleanCard
     * wipes the cached card so the next launch does not show it again. An empty tips field falls
     * back to a generic text in dialogs and toasts.
     */
    void handleErrorIndicator(BCBaseResponse.ErrorIndicator error) {
        try {
            activity.removeRunnable(autoRefreshTask);
            if (error.cleanCard) {
                saveCachedCard(null);
            }
            String tip = TextUtils.isEmpty(error.tips) ? "未知错误" :
                    error.tips;
            // DIALOG shows two buttons when both labels exist. Otherwise it shows one button using
            // the action button, then the default button, then a fixed acknowledgement label in
            // that order.
            if ("DIALOG".equals(error.type)) {
                if (!TextUtils.isEmpty(error.actionButton) && !TextUtils.isEmpty(error.defaultButton)) {
                    activity.showNoticeDialog(tip, error.actionButton, error.actionUrl,
                            error.defaultButton, error.defaultUrl, true);
                } else if (!TextUtils.isEmpty(error.actionButton)) {
                    activity.showSimpleNoticeDialog(tip, error.actionButton, error.actionUrl, true);
                } else if (!TextUtils.isEmpty(error.defaultButton)) {
                    activity.showSimpleNoticeDialog(tip, error.defaultButton, error.defaultUrl, true);
                } else {
                    activity.showSimpleNoticeDialog(tip, "我知道了", null, true);
                }
            } else if ("PAGE".equals(error.type)) {
                String defaultTip = activity.getResources().getString(R.string.iconfont_system_reload);
                int defaultColor = activity.getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_gray_card_refresh_text);
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        queryCardDetail(defaultCallback, true, true);
                    }
                };
                if (!TextUtils.isEmpty(error.actionButton) && !TextUtils.isEmpty(error.actionUrl)) {
                    activity.showRecommendCardWithExtraTip(error.tips, error.actionButton,
                            appendQueryParam(error.actionUrl, "cardType", cardType),
                            null, defaultTip, defaultColor,
                            "点击刷新",click);
                } else if (!TextUtils.isEmpty(error.defaultButton) && !TextUtils.isEmpty(error.defaultUrl)) {
                    activity.showRecommendCardWithExtraTip(error.tips, error.defaultButton, error.defaultUrl,
                            null, defaultTip, defaultColor,
                            "点击刷新", click);
                } else {
                    activity.showRecommendCardWithExtraTip(error.tips,
                            null, null, null,
                            defaultTip, defaultColor, "点击刷新", click);
                }
                SpmUtil2.trackExpose(activity, "a56.b5664.c12427", "codeError", "{" + cardType + "," + cardNo + "}");
            } else if ("TOAST".equals(error.type)) {
                activity.showToast(tip);
            } else {
                LoggerFactory.getTraceLogger().warn("BusCodePresenter",
                        "Unknown action to process, error indicator type: " + error.type);
            }
        } catch (Throwable e) {
            // An exception while showing the error, such as a null indicator, falls back to a
            // generic toast.
            LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
            activity.showToast("未知错误");
        }
    }

    /**
     * Does nothing for a successful response. A missing header counts as a connection failure. A
     * failure without an indicator gets a system-error toast. A failure with an indicator records
     * a black-list code before the shared indicator handling runs.
     */
    void handleResponse(BCBaseResponse response) {
        if (response == null) {
            activity.showToast("未知错误");
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Response is null!");
        } else if (response.baseRPCResponseInfo == null) {
            activity.showToast("无法连接服务");
        } else if (!response.baseRPCResponseInfo.success) {
            if (response.baseRPCResponseInfo.errorIndicator == null) {
                activity.showToast("系统异常");
            } else {
                if ("BLACK_LIST_USER".equals(response.baseRPCResponseInfo.errorIndicator.errorCode)) {
                    blackListedUser = true;
                }
                handleErrorIndicator(response.baseRPCResponseInfo.errorIndicator);
            }
        }
    }

    /**
     * Fills the change-card dialog. With no located city or no cards, it shows the error layout
     * with a city picker. Otherwise it builds the card list, with the current card first.
     */
    private void showCardList(final List<VirtualCardInfo> validCards, final List<VirtualCardInfo> appliedCards) {
        View.OnClickListener selectCityAction = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The picker is built only from the server's supported cities, mapping each triple
                // to city name, adcode and pinyin.
                if (supportedCities == null || supportedCities.isEmpty()) {
                    LoggerFactory.getTraceLogger().error("BusCodePresenter",
                            "Open select city page error, empty supported cities");
                    activity.showToast("网络不给力");
                    return;
                }
                Bundle params = new Bundle();
                params.putBoolean("locatedCityVisible", true);
                params.putBoolean("hotCityVisible", false);
                List<CityVO> availableCities = new ArrayList<>(supportedCities.size());
                for (StringTriple city : supportedCities) {
                    CityVO cityVO = new CityVO();
                    cityVO.city = city.first;
                    cityVO.adCode = city.second;
                    cityVO.pinyin = city.third;
                    cityVO.isMainLand = true;
                    availableCities.add(cityVO);
                }
                citySelectService.callCitySelect(new CitySelectCallback(BusCodePresenter.this),
                        params, availableCities);
            }
        };
        String title;
        String errorTip;
        String buttonTip;
        String optSuggestion = null;
        View.OnClickListener optAction = null;
        if (TextUtils.isEmpty(locatedCityName)) {
            title = "无法获取定位";
            errorTip = "请点击上方按钮选择所在城市";
            buttonTip = "请重新获取定位";
        } else {
            title = locatedCityName;
            errorTip = null;
            buttonTip = "您还没有领取卡片";
            optSuggestion = "全部卡片";
            optAction = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openUrl("/www/avl_card_list.html", false, 3);
                    activity.hideChangeCardDelayed();
                }
            };
        }
        // Both lists empty, or either null, shows the error layout. For a black-listed user, the
        // button text changes and the "all cards" option is removed.
        if (validCards == null || appliedCards == null || (validCards.isEmpty() && appliedCards.isEmpty())) {
            if (blackListedUser) {
                buttonTip = "您的账户异常，服务暂不可用";
                optSuggestion = null;
                optAction = null;
            }
            activity.showChangeCardError(title, selectCityAction,
                    errorTip, buttonTip, optSuggestion, optAction);
        } else {
            // Cards are known but there is no located city, so the error layout is still shown,
            // without the "all cards" option.
            if (TextUtils.isEmpty(locatedCityName)) {
                activity.showChangeCardError(title, selectCityAction,
                        errorTip, buttonTip, null, null);
            } else {
                BusCodeActivity.CardSelectListener onClick = new BusCodeActivity.CardSelectListener() {
                    @Override
                    public final void onCardSelected(VirtualCardInfo cardInfo, boolean isCloseClick,
                                                     boolean isCardClick, boolean isViewAllClick) {
                        if (isViewAllClick) {
                            openUrl("/www/avl_card_list.html", false, 3);
                            activity.hideChangeCardDelayed();
                            SpmUtil2.trackClick(activity, "a56.b5664.c12424.d22760",
                                    "allCard", null);
                        } else if (isCloseClick) {
                            activity.hideChangeCardDialog(true);
                        } else if (isCardClick) {
                            // Picking a card ends the launch-city phase, so shouldJumpToH5 from
                            // now on uses the card's own scene code.
                            cityPending = false;
                            String cardType = cardInfo.cardType;
                            // If the in/out tip is showing and a different card was picked, the
                            // tip is hidden, polling restarts one interval later and an auto
                            // refresh is posted on the main thread.
                            boolean showInoutTip = activity.findViewById(PassengerCodeResources.Id.inout_tips).getVisibility() == View.VISIBLE;
                            if (showInoutTip && !TextUtils.equals(cardType, BusCodePresenter.this.cardType)) {
                                activity.findViewById(PassengerCodeResources.Id.inout_tips).setVisibility(View.GONE);
                                scheduler.cancelTask(pollTaskRunner);
                                scheduler.postTask(pollTaskRunner,
                                        pollIntervalSeconds * 1000, 0);
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(autoRefreshTask);
                            }
                            BusCodePresenter.this.cardType = cardType;
                            if (cardInfo.cardModels != null && !cardInfo.cardModels.isEmpty()) {
                                cardNo = cardInfo.cardModels.get(0).cardNo;
                            }
                            // The remote query does not force a refresh. showCard's isSameCard
                            // check decides whether a new code is needed. The list is rebuilt
                            // right after so the chosen card moves to the top.
                            queryCardDetail(defaultCallback, true, false);
                            showCardList(validCards, appliedCards);
                            activity.hideChangeCardDialog(true);

                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("Cardtype", cardType);
                            paramMap.put("chInfo", source);
                            SpmUtil2.trackClickWithParams(activity, "a56.b5664.c12424.d29520", paramMap);
                        } else {
                            activity.hideChangeCardDelayed();
                            SpmUtil2.trackClick(activity, "a56.b5664.c12424.d22761",
                                    "applyBtn", "{" + cardInfo.cardType + "}");
                            if (listContains(cardInfo.downgradedFunctions, "degradeApplyCardUrl")) {
                                openDegradePage("degradeApplyCardUrl");
                            } else {
                                String applyUrl = cardInfo.extInfo.cardApplyUrl;
                                if (!TextUtils.isEmpty(insPassBack)) {
                                    applyUrl = applyUrl.contains("?") ?
                                            applyUrl + "&insPassBack=" + Uri.encode(insPassBack, null) :
                                            applyUrl + "?insPassBack=" + Uri.encode(insPassBack, null);
                                }
                                openUrl(applyUrl, false, 1);
                            }
                        }
                    }
                };
                // Item order: the current card first, then the other issued cards as kind 2, then
                // applyable cards as kind 1, then a final kind-3 "all cards" entry with no card.
                // The title row opens the city picker.
                String sceneCode = cityCode;
                List<ChangeCardListAdapter.ChangeCardItem> itemList = new ArrayList<>();
                String curCardType = cardType;
                activity.changeCardTitleLayout.setOnClickListener(selectCityAction);
                for (VirtualCardInfo card : validCards) {
                    if (card.cardType.equals(curCardType)) {
                        itemList.add(0, new ChangeCardListAdapter.ChangeCardItem(
                                card.styleConfig.logoUrl,
                                card.cardTitle,
                                true, 2, card));
                    } else {
                        itemList.add(new ChangeCardListAdapter.ChangeCardItem(
                                card.styleConfig.logoUrl,
                                card.cardTitle,
                                false, 2, card));
                    }
                }
                for (VirtualCardInfo card : appliedCards) {
                    itemList.add(new ChangeCardListAdapter.ChangeCardItem(
                            card.styleConfig.logoUrl,
                            card.cardTitle,
                            false, 1, card));
                }
                itemList.add(new ChangeCardListAdapter.ChangeCardItem(null, "全部卡片", false,
                        3, null));
                activity.changeCardTitleText.setText(title);
                ChangeCardListAdapter adapter;
                // The existing adapter is reused when there is one, so a rebuild after a card pick
                // changes its content in place.
                if (activity.changeCardList.getAdapter() != null) {
                    adapter = (ChangeCardListAdapter) activity.changeCardList.getAdapter();
                } else {
                    adapter = new ChangeCardListAdapter();
                    activity.changeCardList.setAdapter(adapter);
                }
                adapter.configure(sceneCode, itemList);
                activity.changeCardList.setOnItemClickListener(
                        new ChangeCardItemClickListener(adapter, onClick));
                activity.changeCardList.setDividerHeight(0);
                activity.changeCardList.setVisibility(View.VISIBLE);
                activity.changeCardErrorContent.setVisibility(View.INVISIBLE);
                activity.changeCardErrorButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing without both a card type and a number. Otherwise it starts code generation and
     * opens the progress dialog that generateCodeCallback dismisses.
     */
    void requestQrCode(boolean isManualGencode) {
        if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardNo)) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Start Generate QR Code but card info is null");
            return;
        }
        OfflinepayGencodeRequest request = new OfflinepayGencodeRequest();
        request.setCardType(cardType);
        request.setCardNo(cardNo);
        request.setSource("NATIVE");
        request.setManualGencode(isManualGencode);
        LoggerFactory.getTraceLogger().info("BusCodePresenter", "Start generate qr code, cardType: " + request.getCardType() + ", cardNo: "
                + request.getCardNo() + ", source: " + request.getSource() + ", isManualGencode: "
                + request.isManualGencode());
        codeService.generateCode(request, generateCodeCallback);
        activity.showProgressDialog("加载中...");
    }

    /**
     * Shared by the immediate and the delayed card-detail paths. Only the immediate path opens the
     * spinner. Every outcome, network error or response, dismisses the dialog and adds the gate
     * flag.
     */
    private void requestCardDetail(final boolean showLoading, final CompletionGate completion,
                                   final QueryCardDetailRequest request, final boolean needRefresh) {
        if (showLoading) {
            activity.showProgressDialog("加载中...");
        }
        rpcClient.executeRpc("alipay.offlinepay.virtualcard.rpc.card.querycarddetail", request, QueryCardDetailResponse.class, new SimpleRpcHelper.ResultCallback() {
            @Override
            public final void onError(int code, String msg) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter",
                        "Query card detail error, code: " + code + ", msg: " + msg);
                activity.dismissProgressDialog();
                // Codes below 1000 are shown as a network problem. Higher codes show the server
                // message, or a generic text when it is empty.
                if (code < 1000) {
                    activity.showToast("网络不给力");
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast("未知错误");
                    } else {
                        activity.showToast(msg);
                    }
                }
                completion.addFlag(1);
            }

            @Override
            public final void onSuccess(Object result) {
                QueryCardDetailResponse response = (QueryCardDetailResponse) result;
                if (response.baseRPCResponseInfo != null && response.baseRPCResponseInfo.success) {
                    // A success without a card sends the user to the full card list and closes
                    // this page.
                    if (response.virtualCardInfo != null) {
                        showCard(response.virtualCardInfo, false, needRefresh);
                    } else {
                        openUrl("/www/avl_card_list.html", true, 3);
                    }
                } else {
                    // A failed response clears both timers and hides the card header and image
                    // before the error is shown.
                    activity.removeRunnable(autoRefreshTask);
                    activity.removeRunnable(reloadHintTask);
                    activity.cardHeader.setVisibility(View.GONE);
                    activity.cardImage.setVisibility(View.INVISIBLE);
                    handleResponse(response);
                }
                activity.dismissProgressDialog();
                completion.addFlag(1);
            }
        });
    }

    /**
     * Jumps to the H5 QR page only when the card type is in the remote config list, which is split
     * on "|". For example, config "A|B" with card "B" jumps, and card "C" does not. It clears
     * needRecommend in every case, then starts the H5 app with the card, source, brightness and
     * adcode as URL parameters.
     */
    private boolean shouldJumpToH5(VirtualCardInfo info) {
        boolean jump = false;
        needRecommend = false;
        String cardType = info.cardType;
        boolean inBlackList = false;
        if (!TextUtils.isEmpty(cardType)) {
            String configValue = configService.getConfig("buscode_forceJumpToH5_blackList");
            LoggerFactory.getTraceLogger().info("BusCodePresenter", "configValue=" + configValue);
            if (!TextUtils.isEmpty(configValue)) {
                String[] blackList = configValue.split("\\|");
                if (blackList != null && blackList.length != 0) {
                    for (int i = 0; i < blackList.length; i++) {
                        if (cardType.equals(blackList[i])) {
                            inBlackList = true;
                            break;
                        }
                    }
                }
            }
        }
        if (inBlackList) {
            if (TextUtils.isEmpty(info.cardType)) {
                return jump;
            }
            String curCardNo = "";
            if (info.cardModels != null && !info.cardModels.isEmpty()) {
                if (info.cardModels.get(0) != null) {
                    curCardNo = info.cardModels.get(0).cardNo;
                }
            }
            String curAdCode = "";
            if (info.cardScenes != null && !info.cardScenes.isEmpty()) {
                if (info.cardScenes.get(0) != null) {
                    curAdCode = info.cardScenes.get(0).subSceneCode;
                }
            }
            // During the launch-city phase, the scene code from location replaces the card's first
            // scene code as the adcode.
            if (cityPending) {
                curAdCode = subSceneCode;
            }
            LoggerFactory.getTraceLogger().info("BusCodePresenter", "cardType=" + info.cardType + ",cardNo=" + curCardNo);
            Bundle bundle = new Bundle();
            bundle.putString("busCodeToH5Page", "true");
            String cardType2 = info.cardType;
            StringBuilder builder = new StringBuilder("/www/offline_qrcode.html?");
            builder = builder.append("cardType=" + cardType2);
            if (!TextUtils.isEmpty(curCardNo)) {
                builder = builder.append("&cardNo=" + curCardNo);
            }
            if (!TextUtils.isEmpty(source)) {
                builder = builder.append("&source=" + source);
            }
            if (!TextUtils.isEmpty(originBrightness)) {
                builder = builder.append("&originBrightness=" + originBrightness);
            }

            if (!TextUtils.isEmpty(curAdCode)) {
                builder = builder.append("&adcode=" + curAdCode);
            }
            bundle.putString("url", builder.toString());
            bundle.putString("appId", "60000098");
            appContext.startApp("200011235", "60000098", bundle);
            jump = true;
        }
        return jump;
    }

    /**
     * Two empty strings are never equal here. That way a missing cached card always counts as a
     * different card in showCard.
     */
    private static boolean equalsNonEmpty(String str1, String str2) {
        return !TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && str1.equals(str2);
    }

    static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /**
     * A six-character adcode keeps its first four characters and ends in "00", so "330106" becomes
     * "330100". Null or any other length is returned unchanged.
     */
    private static String truncateAdcode(String adcode) {
        if (adcode != null && adcode.length() == 6) {
            adcode = adcode.substring(0, 4) + "00";
        }
        return adcode;
    }

    /**
     * Builds up to two placeholder cards from the card's icon config and shows them at once. It
     * then asks the content service for the bubble, the top banner and each card's own code, and
     * fills in the titles and red dots when the reply arrives.
     */
    private void loadIconConfig(VirtualCardInfo info) {
        List<String> codes = new ArrayList<>();
        codes.add("offlineCodeBubble");
        codes.add("offlineCodeTopBanner");
        List<VirtualCardInfo.IconConfig> iconList = info.iconConfig;
        final List<CardItemModel> itemList = new ArrayList<>();
        if (iconList != null && iconList.size() > 0) {
            List<VirtualCardInfo.IconConfig> finalList;
            // Only the first two icon configs are used. A list of five yields two cards and at
            // most two extra codes.
            if (iconList.size() > 2) {
                finalList = iconList.subList(0, 2);
            } else {
                finalList = iconList;
            }
            for (VirtualCardInfo.IconConfig config : finalList) {
                if (!TextUtils.isEmpty(config.imaspCode)) {
                    codes.add(config.imaspCode);
                }
                CardItemModel item = new CardItemModel();
                item.icon = config.icon;
                item.title = config.subTitle;
                item.imaspCode = config.imaspCode;
                item.actionUrl = config.action;
                item.cardType = cardType;
                itemList.add(item);
            }
        }
        activity.showImaspCards(itemList);
        ImaspRequest vcRequest = new ImaspRequest();
        vcRequest.channel = info.cardType;
        vcRequest.booth = codes;
        vcRequest.cityCode = cityCode;
        rpcClient.executeRpc("alipay.imasp.scene.contentQuery", vcRequest, ImaspResponse.class, new SimpleRpcHelper.ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                ImaspResponse response = (ImaspResponse) result;
                // The first banner item becomes the top promotion. An empty banner list hides it.
                // When contentInfos is null, the promotion is left as it was.
                if (response.contentInfos != null) {
                    List<ImaspResponse.ImaspContentInfo> contentInfos = response
                            .contentInfos.get("offlineCodeTopBanner");
                    if (contentInfos != null && contentInfos.size() > 0) {
                        ImaspResponse.ImaspContentInfo info = contentInfos.get(0);
                        CardItemModel model = new CardItemModel();
                        model.actionUrl = info.linkUrl;
                        model.title = info.title;
                        model.contentId = info.contentId;
                        model.cardType = cardType;
                        activity.showTopPromotion(model);
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("imaspCode", model.imaspCode);
                        paramMap.put("Cardtype", model.cardType);
                        SpmUtil2.trackExposeWithParams(activity, "a56.b5664.c12422.d22755", paramMap);
                    } else {
                        activity.hideTopPromotion();
                    }
                }
                // Only cards with a content code are filled in. The description comes from the
                // first item under that code, and the red dot and content id come from bubble
                // items whose markKey matches the code.
                for (CardItemModel item : itemList) {
                    if (!TextUtils.isEmpty(item.imaspCode)) {
                        if (response.contentInfos == null) {
                            continue;
                        }
                        List<ImaspResponse.ImaspContentInfo> contentInfos = response
                                .contentInfos.get(item.imaspCode);
                        if (contentInfos != null && contentInfos.size() > 0) {
                            ImaspResponse.ImaspContentInfo info = contentInfos.get(0);
                            item.desc = info.title;
                        }
                        List<ImaspResponse.ImaspContentInfo> bubbleInfos = response
                                .contentInfos.get("offlineCodeBubble");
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
                activity.showImaspCards(itemList);
            }

            // On an error the placeholder cards already shown stay as they are.
            @Override
            public final void onError(int code, String msg) {
            }
        });
    }

    /**
     * Suggests switching to or applying for a card supported in the located city when the current
     * card does not cover it. It needs needRecommend, a scene code and a non-null issued list.
     * Once the scene check runs, needRecommend is turned off, so it suggests at most once.
     */
    private void showRecommendCard(final List<VirtualCardInfo> validCards,
                                   final List<VirtualCardInfo> appliedCards) {
        if (!needRecommend || TextUtils.isEmpty(subSceneCode) || validCards == null) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Recommended card error, data is null");
            return;
        }
        // No cards at all for the city means the service is not offered there. The one-time dialog
        // covers that case.
        if (validCards.isEmpty() && appliedCards.isEmpty()) {
            if (recommendTipShown) {
                activity.showSimpleNoticeDialog("乘车码服务暂未支持当前城市", "我知道了", null, false);
                recommendTipShown = false;
            }
        } else if (currentCard != null && currentCard.cardScenes != null && !currentCard.cardScenes.isEmpty()) {
            needRecommend = false;
            String currentCardCode = truncateAdcode(subSceneCode);
            boolean find = false;
            for (VirtualCardInfo.CardScene scene : currentCard.cardScenes) {
                if (currentCardCode.equals(truncateAdcode(scene.subSceneCode))) {
                    find = true;
                    break;
                }
            }
            if (find) {
                LoggerFactory.getTraceLogger().info("BusCodePresenter", "Recommend card cancel, find card exist.");
                return;
            }
            // The suggestion card covers the code, so both timers stop. Its secondary button asks
            // for a new manual code.
            activity.removeRunnable(autoRefreshTask);
            activity.removeRunnable(reloadHintTask);
            View.OnClickListener validCardAction;
            View.OnClickListener invalidCardAction;
            View.OnClickListener refreshAction = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    activity.hideRecommendCard();
                    requestQrCode(true);
                }
            };
            String tip, buttonText, optButtonText;
            String locationTip = TextUtils.isEmpty(locatedCityName) ? "本地" : locatedCityName;
            optButtonText = "继续使用该卡";
            // One issued card and nothing to apply for switches directly. One applyable card and
            // nothing issued opens its apply URL. Any other mix opens the change-card dialog, with
            // wording based on whether any issued card exists.
            if (validCards.size() == 1 && appliedCards.isEmpty()) {
                buttonText = "立即切换";
                tip = "请切换为" + locationTip + "支持的卡";
                validCardAction = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        showCard(validCards.get(0), false, true);
                        showCardList(validCards, appliedCards);
                    }
                };
                invalidCardAction = refreshAction;
            } else if (validCards.isEmpty() && appliedCards.size() == 1) {
                tip = "请领取" + locationTip + "支持的卡";
                buttonText = "立即领取";
                validCardAction = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        openUrl(appliedCards.get(0).extInfo.cardApplyUrl, false, 3);
                    }
                };
                invalidCardAction = refreshAction;
            } else {
                String prefix;
                if (validCards.isEmpty()) {
                    prefix = "请领取";
                    buttonText = "立即领取";
                } else {
                    prefix = "请切换";
                    buttonText = "立即切换";
                }
                tip = prefix + locationTip + "支持的卡";
                validCardAction = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        activity.showChangeCardDialog();
                    }
                };
                invalidCardAction = refreshAction;
            }
            activity.showRecommendCard(tip, buttonText, validCardAction, optButtonText, invalidCardAction);
        } else {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Recommend card error, current city scene is null");
        }
    }

    /**
     * Reads the launch fields from the url query when a "url" key exists. needRecommend is true
     * only when no card type came in. A parse failure is logged but still returns false, so the
     * caller falls back to plain bundle keys.
     */
    private boolean parseSchemeUrl(Bundle params) {
        boolean hasUrl = false;
        if (params.containsKey("url")) {
            String url = params.getString("url");
            try {
                Uri uri = Uri.parse(url);
                cardType = uri.getQueryParameter("cardType");
                cardNo = uri.getQueryParameter("cardNo");
                source = uri.getQueryParameter("source");
                insPassBack = uri.getQueryParameter("insPassBack");
                needRecommend = TextUtils.isEmpty(cardType);
                originBrightness = uri.getQueryParameter("originBrightness");
                brightnessController.setOriginBrightness(parseFloat(originBrightness));
                hasUrl = true;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter", "Read from scheme error, url: " + url);
            }
        }
        return hasUrl;
    }

    /**
     * A null or empty list never contains the item.
     */
    private static boolean listContains(List<String> list, String item) {
        return list != null && !list.isEmpty() && list.contains(item);
    }

    /**
     * The cache is tied to the user who saved it. A different logged-in user wipes both keys and
     * gets null, and a parse failure also returns null.
     */
    private VirtualCardInfo loadCachedCard() {
        VirtualCardInfo info = null;
        try {
            String cachedUid = prefs.getString("last_uid", null);
            String cachedCard = prefs.getString("last_card_detail_data", null);
            if (!TextUtils.isEmpty(cachedUid) && !TextUtils.isEmpty(cachedCard)) {
                String curUid = accountService.getCurrentLoginUserId();
                if (cachedUid.equals(curUid)) {
                    info = JSONObject.parseObject(cachedCard, VirtualCardInfo.class);
                } else {
                    LoggerFactory.getTraceLogger().warn("BusCodePresenter", "Found user changed, clear cache!");
                    prefs.edit().putString("last_card_detail_data", "")
                            .putString("last_uid", "").apply();
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Restore card info error", e);
        }
        return info;
    }

    /**
     * Null wipes the cache. Otherwise the card is stored as JSON together with the current user
     * id, which loadCachedCard checks later.
     */
    void saveCachedCard(VirtualCardInfo info) {
        try {
            if (info == null) {
                prefs.edit().putString("last_card_detail_data", "")
                        .putString("last_uid", "").apply();
            } else {
                prefs.edit().putString("last_card_detail_data", JSON.toJSONString(info))
                        .putString("last_uid", accountService.getCurrentLoginUserId()).apply();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Save card info error", e);
        }
    }

    /**
     * The bubble string is JSON. Only its bubble_img field is read, and it is drawn at 100 by 20
     * dp. A missing image, or JSON that fails to parse, leaves the header image hidden or
     * unchanged.
     */
    private void showPromoBubble(String cardConfig) {
        try {
            String bubbleImg = TextUtils.isEmpty(cardConfig) ? null : JSONObject.parseObject(cardConfig).getString("bubble_img");
            if (TextUtils.isEmpty(bubbleImg)) {
                activity.headerPromotionImage.setVisibility(View.GONE);
            } else {
                BusCodeActivity.loadSizedCardImage(activity.headerPromotionImage, bubbleImg,
                        DensityUtil.dip2px(activity, 100), DensityUtil.dip2px(activity, 20));
                activity.headerPromotionImage.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Process card promotion info error", e);
        }
    }

    /**
     * An RPC that failed before any response: codes below 1000 are a network problem, higher
     * codes show the server message, or a generic text when it is empty.
     */
    void handleRpcError(int code, String msg) {
        // The dialog is dismissed before any toast, so the error text is not hidden behind a
        // spinner.
        activity.dismissProgressDialog();
        if (code < 1000) {
            activity.showToast("网络不给力");
        } else if (TextUtils.isEmpty(msg)) {
            activity.showToast("未知错误");
        } else {
            activity.showToast(msg);
        }
    }

    /**
     * The first-use guide query found nothing to show: the guide layer stays hidden.
     */
    void hideFirstGuide() {
        activity.guideDialog.setVisibility(View.GONE);
    }

    /**
     * A verification has ended: the next NEED_VERIFY for the same card may start one again.
     */
    void resetVerifyState() {
        lastVerifiedCardNo = null;
        lastVerifiedCardType = null;
    }

    /**
     * A refresh that fell due while the page was stopped is run once the page is back.
     */
    void scheduleAutoRefresh() {
        // The flag is cleared before posting, so one stop and resume cycle runs at most one
        // pending refresh.
        if (autoRefreshScheduled) {
            autoRefreshScheduled = false;
            activity.postRunnable(autoRefreshTask);
        }
    }

    /**
     * Opens the shared degrade page with the downgraded function name as degradeType, for example
     * "/www/degrade.html?degradeType=degradeRecordUrl".
     */
    final void openDegradePage(String degradeType) {
        openUrl(appendQueryParam("/www/degrade.html", "degradeType", degradeType),
                false, 3);
    }

    /**
     * Adds the current card's type and number to a card page URL. An empty URL is passed through,
     * so the caller can skip the action.
     */
    private String buildCardUrl(String uriString) {
        return TextUtils.isEmpty(uriString) ? uriString : appendQueryParams(uriString, "cardType", cardType, "cardNo", cardNo);
    }

    /**
     * Sends the issued and the issuable card list queries for the truncated city code. Both
     * callbacks report to one gate, created with 3, whose CardListGateListener combines the
     * results.
     */
    void queryCardLists() {
        CompletionGate gate = new CompletionGate(3);
        gate.setListener(new CardListGateListener(this, gate));
        QueryCardListRequest openedRequest = new QueryCardListRequest();
        fillCommonParams(openedRequest);
        openedRequest.subSceneCode = truncateAdcode(cityCode);
        openedRequest.listType = "ISSUED";
        openedRequest.source = source;
        LoggerFactory.getTraceLogger().info("BusCodePresenter",
                "queryOpenedCardList, subSceneCode=" + openedRequest.subSceneCode + ", source=" + source + ",bizId="
                + openedRequest.bizId);
        rpcClient.executeRpc("alipay.offlinepay.virtualcard.rpc.card.querycardlist", openedRequest,
                QueryCardListResponse.class, new OpenedCardListCallback(this, gate));
        QueryCardListRequest availableRequest = new QueryCardListRequest();
        fillCommonParams(availableRequest);
        availableRequest.subSceneCode = truncateAdcode(cityCode);
        availableRequest.listType = "ISSUABLE";
        availableRequest.source = source;
        LoggerFactory.getTraceLogger().info("BusCodePresenter",
                "queryAvailableCardList, subSceneCode=" + availableRequest.subSceneCode + ", source=" + source + ",bizId="
                + availableRequest.bizId);
        rpcClient.executeRpc("alipay.offlinepay.virtualcard.rpc.card.querycardlist", availableRequest,
                QueryCardListResponse.class, new AvailableCardListCallback(this, gate));
    }


    /**
     * Resets the per-launch fields, reads the card and source from the launch data, and then
     * starts four jobs sharing one gate: the card-detail query, location, background init and the
     * supported-cities RPC. Without a card and without network, it also asks for an offline-mode
     * code so the page can still show one.
     */
    public final void initFromBundle(Bundle params) {
        recommendTipShown = true;
        cityCode = null;
        subSceneCode = null;
        cardType = null;
        cardNo = null;
        locatedCityName = null;
        source = null;
        supportedCities = null;
        insPassBack = null;
        blackListedUser = false;
        if (params != null) {
            // Plain bundle keys are used only when there is no "url" key or it could not be
            // parsed.
            if (!parseSchemeUrl(params)) {
                cardType = params.getString("cardType", null);
                cardNo = params.getString("cardNo", null);
                source = params.getString("source", null);
                insPassBack = params.getString("insPassBack", null);
                needRecommend = TextUtils.isEmpty(cardType);
                originBrightness = params.getString("originBrightness", null);
                brightnessController.setOriginBrightness(parseFloat(originBrightness));
            }
        }

        // Any url value is read a second time. cardType, source and insPassBack are taken from it
        // again, including nulls for missing parameters, and its notificationName is also read.
        // cardNo keeps what the first pass set.
        String uriString = params != null ? params.getString("url") : null;
        if (!TextUtils.isEmpty(uriString)) {
            Uri uri = Uri.parse(uriString);
            cardType = uri.getQueryParameter("cardType");
            source = uri.getQueryParameter("source");
            insPassBack = uri.getQueryParameter("insPassBack");
            String notificationName = uri.getQueryParameter("notificationName");
            // Launch parameters from this one source are kept in the static map until the matching
            // card's first code is shown.
            if ("ALIPAY_INSIDE".equals(source)) {
                pendingLaunchParams.put("cardType", cardType);
                pendingLaunchParams.put("insPassBack", insPassBack);
                pendingLaunchParams.put("notificationName", notificationName);
            }
        }


        final CompletionGate completion = new CompletionGate(15);

        // The card query comes first, so a matching cached card can be drawn before the other
        // startup work replies.
        queryCardDetail(completion, false, false);

        //locationService
        LBSLocationManagerService locationService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LBSLocationManagerService.class.getName());
        // Allows cached location and reverse-geocode results up to one day old, with an address.
        // LocationResultCallback reports to the shared gate.
        LBSLocationRequest locationRequest = new LBSLocationRequest();
        locationRequest.setBizType("publicTransport");
        locationRequest.setNeedAddress(true);
        locationRequest.setCacheTimeInterval(TimeUnit.DAYS.toMillis(1));
        locationRequest.setRequestRule(LBSRequestRule.locationCacheAndReGeoCache());
        locationRequest.setReGeoLevel(4);
        locationService.locationWithRequest(locationRequest,
                new LocationResultCallback(this, completion));

        ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName()))
                .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL)
                .execute(new BackgroundInitTask(BusCodePresenter.this, completion));

        // The NFC entrance switch is a JSON config whose displayNFCEntrance must be the string
        // "true". A missing or malformed config leaves the switch off.
        try {
            nfcSwitchOn = false;
            String jsonString = configService.getConfig("ALIPAY_OFFLINE_CODE_NFC_SWITCH");
            if (!TextUtils.isEmpty(jsonString)) {
                nfcSwitchOn = "true".equals(JSONObject.parseObject(jsonString).getString("displayNFCEntrance"));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Query nfc service enabled error.", e);
            nfcSwitchOn = false;
        } finally {
            LoggerFactory.getTraceLogger().info("BusCodePresenter", "Query nfc service enabled, value: " + nfcSwitchOn);
        }

        QuerySupportedCitiesRequest vcRequest = new QuerySupportedCitiesRequest();
        fillCommonParams(vcRequest);
        vcRequest.scenecode = "TRANSIT";
        vcRequest.subSceneCategory = "city";
        rpcClient.executeRpc("alipay.offlinepay.virtualcard.rpc.card.querysubscene", vcRequest, QuerySupportedCitiesResponse.class, new SupportedCitiesCallback(BusCodePresenter.this, completion));
        // The listener is attached only after all four jobs were started with the gate.
        completion.setListener(new InitCompleteListener(BusCodePresenter.this));

        // This offline request has no card. The response's offline-mode branch fills in cardType,
        // cardNo and the header.
        if ((TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardNo)) && !NetworkUtils.isNetworkAvailable(activity)) {
            OfflinepayGencodeRequest request2 = new OfflinepayGencodeRequest();
            request2.setSource("NATIVE");
            request2.setManualGencode(false);
            request2.offlineMode = true;
            codeService.generateCode(request2,generateCodeCallback);
            activity.showProgressDialog("加载中...");
        }

    }

    /**
     * http(s) URLs open in the H5 app with a bizScenario tag made from city code, card type and
     * position. For example, "330100", "T1" and 2 give
     * "H5Monitor_POSITION_TRAVEL_001_330100_T1_2_". Other URLs go to the scheme service when it
     * supports them, or else to the H5 container app. autoKill closes this page 1000 ms later.
     */
    public final void openUrl(String uriString, boolean autoKill, int position) {
        if (h5Service != null && !TextUtils.isEmpty(uriString)) {
            try {
                uriString = uriString.trim();
                Uri uri = Uri.parse(uriString);
                Bundle bundle;
                if (uriString.startsWith("http")) {
                    bundle = new Bundle();
                    bundle.putString("url", uriString);
                    StringBuilder builder = new StringBuilder();
                    builder.append("H5Monitor_POSITION_TRAVEL_001");
                    builder.append("_");
                    String code="";
                    if(!TextUtils.isEmpty(cityCode)){
                      code=cityCode;
                    }
                    builder.append(code);
                    builder.append("_");
                    builder.append(cardType);
                    builder.append("_");
                    builder.append(position);
                    builder.append("_");
                    bundle.putString("bizScenario", builder.toString());
                    appContext.startApp(null, "20000067", bundle);
                } else {
                    if (schemeService.isSupportScheme(uri)) {
                        schemeService.process(uri);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("url", uriString);
                        appContext.startApp(null, "60000098", bundle);
                    }
                }
                if (autoKill) {
                    activity.postRunnableDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            activity.finish();
                        }
                    }, 1000);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
            }
        } else {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "H5Service is null!");
        }
    }

    /**
     * Polls the QR query for the current card when that card's type is in pollingCardTypes and the
     * network is up. A new event number stops polling and shows the QR result page, and
     * CodeRefreshTrigger handles what comes after. Errors are ignored, so the next scheduled run
     * simply tries again.
     */
    final class QrPollTask implements SimpleRpcHelper.ResultCallback, Runnable {
        final BusCodePresenter presenter = BusCodePresenter.this;


        @Override
        public void onError(int errorCode, String msg) {

        }

        @Override
        public void onSuccess(Object result) {
            QrQueryResponse response = (QrQueryResponse) result;
            if (response.baseRPCResponseInfo != null && response.baseRPCResponseInfo.success) {
                // Events without a number or type are ignored. A known number was already shown
                // and is skipped, which keeps the result page from opening twice for one event.
                if (!TextUtils.isEmpty(response.eventNo) && !TextUtils.isEmpty(response.eventType)) {
                    String eventNo = response.eventNo;
                    if (!tradeIdStore.containsOrder(eventNo)) {
                        response.cardType = cardType;
                        // Polling stops before the result is shown, and the number is recorded
                        // first so an overlapping reply cannot show it again.
                        scheduler.cancelTask(pollTaskRunner);
                        tradeIdStore.addOrder(eventNo);
                        CodeRefreshTrigger trigger = new CodeRefreshTrigger(this);
                        activity.showQrResult(response,trigger);
                    }
                }
            }
        }

        @Override
        public void run() {
            VirtualCardInfo cardInfo = currentCard;
            // Any missing piece skips this run without an error, as does no network: no card, no
            // type, a type not enabled for polling, no models or an empty card number.
            if (cardInfo != null && !TextUtils.isEmpty(cardInfo.cardType) && pollingCardTypes.contains(cardInfo.cardType) && cardInfo.cardModels != null && cardInfo.cardModels.size() > 0) {
                VirtualCardInfo.CardModel cardModel = cardInfo.cardModels.get(0);
                if (!TextUtils.isEmpty(cardModel.cardNo)) {
                    if (NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
                        QrQueryRequest request = new QrQueryRequest();
                        request.cardType = cardInfo.cardType;
                        request.cardNo = cardModel.cardNo;
                        request.source = source;
                        fillCommonParams(request);
                        rpcClient.executeRpc("alipay.tcsp.rpc.qr.query", request, QrQueryResponse.class, this);
                    }
                }
            }
        }
    }

    /**
     * Order-result version of the QR poll. A new trade number stops polling and shows the pay
     * result page, with this task as its dismiss listener.
     */
    private final class OrderPollTask implements SimpleRpcHelper.ResultCallback, PayResultPage.OnDismissListener, Runnable {

        private OrderPollTask() {

        }

        @Override
        public final void onError(int errorCode, String msg) {

        }

        @Override
        public final void onSuccess(Object result) {
            OrderQueryResponse response = (OrderQueryResponse) result;
            if (response.baseRPCResponseInfo != null && response.baseRPCResponseInfo.success) {
                if (!TextUtils.isEmpty(response.tradeNo)) {
                    String tradeNo = response.tradeNo;
                    // Known trade numbers are skipped. The number is recorded before the page
                    // opens, so a repeated reply does nothing.
                    if (!tradeIdStore.containsOrder(tradeNo)) {
                        scheduler.cancelTask(pollTaskRunner);
                        tradeIdStore.addOrder(tradeNo);
                        response.cardType = cardType;
                        activity.showPayResult(response,this);
                    }
                }
            }
        }

        /**
         * When the pay result page closes, polling restarts one interval later, for example 5000
         * ms with the default, and a code refresh is posted on the main thread.
         */
        @Override
        public final void onDismiss(PayResultPage page) {
            scheduler.cancelTask(pollTaskRunner);
            scheduler.postTask(pollTaskRunner,
                    pollIntervalSeconds * 1000, 0);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(autoRefreshTask);
        }

        @Override
        public final void run() {
            VirtualCardInfo cardInfo = currentCard;
            // Uses the same guard as QrPollTask.run: the current card must be enabled for polling
            // and have a card number, and the network must be up before the order query is sent.
            if (cardInfo != null && !TextUtils.isEmpty(cardInfo.cardType) && pollingCardTypes.contains(cardInfo.cardType) && cardInfo.cardModels != null && cardInfo.cardModels.size() > 0) {
                VirtualCardInfo.CardModel cardModel = cardInfo.cardModels.get(0);
                if (!TextUtils.isEmpty(cardModel.cardNo)) {
                    if (NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) {
                        OrderQueryRequest request = new OrderQueryRequest();
                        request.cardType = cardInfo.cardType;
                        request.cardNo = cardModel.cardNo;
                        request.source = source;
                        fillCommonParams(request);
                        rpcClient.executeRpc("alipay.tcsp.rpc.order.query", request, OrderQueryResponse.class, this);
                    }
                }
            }
        }
    }

}
