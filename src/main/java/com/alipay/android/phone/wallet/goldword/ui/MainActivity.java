/*
 * Drives the page where a user picks a word, sees its value and sends it as a gift. The page runs
 * in gold mode or cashier mode, chosen by prodCode. onCreate wires views, remote config, event
 * subscriptions and the word source. After that, the BackupWords pool feeds wordList and the wall,
 * and queryWords2, queryQuotation and a handler-posted refresh task keep words and the gold price
 * current. Sending goes through createCrowd or createCashierCrowd. Their subscribers call back
 * into this activity's package-private methods for verification, payment, polling, closing and the
 * share page. A mode change travels as a ProdCodeChanged event and is handled on the UI thread in
 * onEvent.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.wallet.goldword.Constants;
import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.common.GoldWordBaseActivity;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.font.BackupWords;
import com.alipay.android.phone.wallet.goldword.font.FontManager;
import com.alipay.android.phone.wallet.goldword.model.ExtTtfConfig;
import com.alipay.android.phone.wallet.goldword.model.OpenProtocolInfo;
import com.alipay.android.phone.wallet.goldword.model.Schemes;
import com.alipay.android.phone.wallet.goldword.model.Template;
import com.alipay.android.phone.wallet.goldword.model.TemplateConfig;
import com.alipay.android.phone.wallet.goldword.model.TopWordsConfig;
import com.alipay.android.phone.wallet.goldword.model.WordWallTips;
import com.alipay.android.phone.wallet.goldword.share.SharePageActivity;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;
import com.alipay.android.phone.wallet.goldword.util.SharedPreferencesMgr;
import com.alipay.android.phone.wallet.goldword.util.VerifyResultListener;
import com.alipay.android.phone.wallet.goldword.widget.FixHeightImageView;
import com.alipay.android.phone.wallet.goldword.widget.GoldWord;
import com.alipay.android.phone.wallet.goldword.widget.WordWall;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CloseCrowdReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CreateReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryCrowdStatusReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryQuotationReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QuerySingleWordReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryWordsReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CloseCrowdResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CommonResult;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QueryCrowdStatusResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QueryQuotationResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QuerySingleWordResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.WordsResponse;
import com.alipay.giftprod.biz.word.crowd.vo.GoldQuotation;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.giftprod.biz.word.crowd.vo.WordModelVO;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.rpc.model.FollowAction;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.statusbar.StatusBarUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class MainActivity extends GoldWordBaseActivity implements
        Constants, Schemes, ConfigService.SyncReceiverListener, IEventSubscriber {

    static Logger logger = Logger.forClass(MainActivity.class);
    private View rootView;
    private FixHeightImageView cardBg;
    private AUTitleBar titleBar;
    private ITextChangeListener textChangeListener;
    private Typeface typeface;

    AUProgressDialog progressDialog;
    AUTextView sendButton, wordWallTips, openProtocolCheckbox;
    private AUTextView protocolTipView;
    private LinearLayout changeContainer, clickLayer;
    WordWall wordWall;
    View paddingView;
    GoldWord goldWord;
    ScrollView scrollView;
    RelativeLayout goldWordHolder;
    LinearLayout openProtocolContainer;
    private ImageView backgroundView;
    private AUTextView openProtocolView;

    Template template;
    Handler handler;
    /**
     * The group currently shown on the wall. loadWordList replaces it, and a successful send
     * stores it as picked words.
     */
    List<WordDetailVO> wordList;
    /**
     * Lets only one words query run at a time. It is set after RpcRunner.run and cleared in the
     * subscriber's onFinishStart.
     */
    boolean queryingWords;
    /**
     * currentWord is the word on the card. lastValidWord is the most recent word passed to
     * refreshGoldWord2 whose isValid() held.
     */
    WordDetailVO currentWord, lastValidWord;
    /**
     * Auto-refresh delay in seconds. It is read from preferences in onCreate and updated by each
     * quotation, floored at 1.
     */
    volatile int refreshInterval;
    /** True while a quotation query runs, so a tap on send does not start another. */
    volatile boolean quoteLoading;
    GoldQuotation goldQuotation;
    /**
     * requestId is a random UUID that regenerateRequestId replaces after a send attempt ends or a
     * crowd is closed.
     */
    String chatUserType, chatUserId, goldenRecord, requestId;
    String prevBiz;
    /**
     * Pool of word groups. onCreate sets it from the launch unicode when fonts are already
     * initialized.
     */
    BackupWords backupWords;
    /**
     * pendingUnicode is the word requested by the launching intent. loadWordList uses it once and
     * then clears it.
     */
    String pendingUnicode, userId;
    /**
     * Timer of the most recent status poll. Each startPolling call replaces it.
     */
    PollTimer pollTimer;
    /**
     * golden_gift_01 selects gold mode and CROWD_COMMON_CASH selects cashier mode. The value comes
     * from config, preferences or a server response.
     */
    String prodCode;
    private EventBusManager eventBusManager;

    /**
     * When outside cashier mode, onResume posts this task after refreshInterval seconds, and a
     * switch to gold mode posts it at once.
     */
    private Runnable refreshRunnable = new AutoRefreshTask(this);

    RpcService rpcService;
    private ConfigService configService;

    /**
     * The confirm button goes to ExitDialogListener. This alert is used at start, on a sync
     * message and on result code 254.
     */
    final void showOfflineAlert() {
        alert(
                "",
                getString(R.string.alert_goldword_offline),
                getString(R.string.confirm),
                new ExitDialogListener(this),
                "", null
        );
    }

    public AssetManager getAssetManager() {
        return getAssets();
    }

    @Override
    public List<String> getKeys() {
        return new PreloadKeyList(this);
    }

    @Override
    protected String getPageId() {
        return "a365.b3908";
    }

    @Override
    protected Map<String, String> getSpmExtParams() {
        Map<String, String>  extParams = new HashMap<String, String>();
        extParams.put("prevBiz", prevBiz);
        return extParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断全局开关状态
        ConfigManager.getInstance();
        // When the global switch is off, the activity returns before inflating views or creating
        // the handler. Fields such as handler and configService then stay null, which is why
        // onPause, onResume and onDestroy check them.
        if ("off".equalsIgnoreCase(ConfigManager.getConfig("GoldWord_Status", "on"))) {
            showOfflineAlert();
            return;
        }

        rootView = LayoutInflater.from(this).inflate(R.layout.main, null);
        setContentView(rootView);

        // prodCode
        ConfigManager.getInstance();
        // Product code priority is remote config, then the last code saved in preferences, then
        // gold mode.
        String configProdCode = ConfigManager.getConfig("GoldWord_ProdCode", "");
        if (TextUtils.isEmpty(configProdCode)) {
            configProdCode = SharedPreferencesMgr.getLastProdCode();
        }
        if (TextUtils.isEmpty(configProdCode)) {
            configProdCode = "golden_gift_01";
        }
        prodCode = configProdCode;

        // handler
        handler = new Handler();

        // typeface
        typeface = TypefaceCache.getInstance().getTypefaceByCat("default", "default/default.ttf");

        // 订阅事件
        {
            String[] events = {"BackupWordsNotSufficient", "NewTemplateReady", "BackgroundImageReady",
                    "CardImageReady", "FontInitDone", "ProdCodeChanged"};
            // All six events are delivered on the UI thread to onEvent. onDestroy unregisters
            // them.
            eventBusManager = EventBusManager.getInstance();
            eventBusManager.register(this, ThreadMode.UI, events);
        }

        // 标题栏
        {
            titleBar = (AUTitleBar) findViewById(R.id.titleBar);
            titleBar.setColorWhiteStyle();
            titleBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            titleBar.setTitleText(getString(R.string.app_title), 0, getResources().getColor(R.color.color_F8C487));

            // 福惠墙按钮
            ConfigManager.getInstance();
            // The title-bar wall button is added only when its config flag is on, which is the
            // default.
            String flag = ConfigManager.getConfig("GoldWord_FuWallStatus", "on");
            if ("on".equalsIgnoreCase(flag)) {
                titleBar.setRightButtonText(getString(R.string.titlebar_right_btn_text));
                titleBar.setRightButtonFont(Misc.dpToPx(16), getResources().getColor(R.color.color_white), true);
                titleBar.getRightButton().setOnClickListener(new FuWallClickListener(this));
            }
        }

        sendButton = (AUTextView) findViewById(R.id.send_btn);
        protocolTipView = (AUTextView) findViewById(R.id.protocol_tip2);
        protocolTipView.setTypeface(typeface);
        openProtocolView = (AUTextView) findViewById(R.id.open_protocol);
        openProtocolCheckbox = (AUTextView) findViewById(R.id.open_protocol_checkbox);
        openProtocolCheckbox.setTypeface(typeface);
        openProtocolCheckbox.setText(ICON_set_notChecked);
        openProtocolCheckbox.setContentDescription(getString(R.string.checkedbox_unchecked_desc));
        openProtocolContainer = (LinearLayout) findViewById(R.id.open_protocol_container);

        wordWallTips = (AUTextView) findViewById(R.id.word_wall_tips);

        {
            changeContainer = (LinearLayout) findViewById(R.id.change_container);
            wordWall = (WordWall) findViewById(R.id.word_wall);
            goldWord = (GoldWord) findViewById(R.id.gold_word);
            cardBg = (FixHeightImageView) findViewById(R.id.cardBg);
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            goldWordHolder = (RelativeLayout) findViewById(R.id.gold_word_holder);

            // The preparing dialog cannot be cancelled by touch or by cancel, and key presses go
            // to BackKeyListener.
            progressDialog = new AUProgressDialog(this);
            progressDialog.setMessage(getString(R.string.preparing));
            progressDialog.setOnKeyListener(new BackKeyListener(this));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            paddingView = findViewById(R.id.padding);
            clickLayer = (LinearLayout) findViewById(R.id.click_layer);
            ViewCompat.setImportantForAccessibility(clickLayer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            backgroundView = (ImageView) findViewById(R.id.background);
        }

        // The agreement row is set from saved account status before any server response arrives.
        updateProtocolContainer();

        // TIPS
        if (!SharedPreferencesMgr.isWordWallTipShown()) {
            ConfigManager.getInstance();
            WordWallTips tips = ConfigManager.getWordWallTips();
            if (tips.open) {
                SharedPreferencesMgr.setWordWallTipShown();
                String txt = TextUtils.isEmpty(tips.text) ? getString(R.string.word_word_tips_text) : tips.text;
                wordWallTips.setText(txt);
                wordWallTips.setVisibility(View.VISIBLE);
                wordWallTips.setOnClickListener(new HideViewClickListener(this));
            } else {
                wordWallTips.setVisibility(View.INVISIBLE);
            }
        } else {
            wordWallTips.setVisibility(View.INVISIBLE);
        }

        {
            ConfigManager.getInstance();
            // An unready template is only prepared here. template stays null until a ready one is
            // applied.
            initViewsWithTemplate2(ConfigManager.getCurrentTemplate());
        }

        // This chooses cashier or gold card views and the send button text from prodCode.
        updateModeViews();

        // 协议提示
        updateProtocolText();

        // 看看别的
        changeContainer.setOnClickListener(new ResetClickListener(this));

        // 选字
        wordWall.setOnItemClickListener(new WordWallItemClickListener(this));

        // 赠送
        sendButton.setOnClickListener(new CreateClickListener(this));

        // 文字变化
        {
            textChangeListener = new TextChangeListener(this);
            goldWord.setTextChangeListener(textChangeListener);
        }

        {
            View contentView = getWindow().getDecorView();
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new KeyboardVisibilityListener(this, contentView));
        }

        clickLayer.setOnClickListener(new HideKeyboardClickListener(this));

        // 同意条款
        openProtocolCheckbox.setOnClickListener(new CheckBoxToggleListener(this));

        refreshInterval = SharedPreferencesMgr.getQueryGoldPrice();

        rpcService = (RpcService) (mApp.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()));

        configService = (ConfigService) (mApp.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName()));
        configService.registerSyncReceiverListener(this);

        // Each page visit starts with its own request id.
        regenerateRequestId();

        chatUserType = getIntent().getStringExtra("chatUserType");

        prevBiz = getIntent().getStringExtra("prevBiz");
        if (TextUtils.isEmpty(prevBiz)) {
            prevBiz = "OTHER";
        }
        // A CHAT source is refined by the chat user type: 1 becomes PERSONAL, 2 becomes GROUP, and
        // any other value leaves CHAT.
        if ("CHAT".equals(prevBiz)) {
            if ("1".equals(chatUserType)) {
                prevBiz = "PERSONAL";
            } else if ("2".equals(chatUserType)) {
                prevBiz = "GROUP";
            }
        }

        // The chat target falls back to the groupId extra. createCrowd refuses to send when only
        // one of target and type is present.
        String chatUserId = getIntent().getStringExtra("chatUserId");
        if (TextUtils.isEmpty(chatUserId)) {
            chatUserId = getIntent().getStringExtra("groupId");
        }
        this.chatUserId = chatUserId;
        userId = UserInfoHelper.getInstance().getUserInfo(mApp).getUserId();

        pendingUnicode = getIntent().getStringExtra("unicode");

        // When fonts are ready, the pool is built and the first group loads now. Otherwise fonts
        // initialize asynchronously with FontLoadCallback, and the FontInitDone event makes
        // onEvent call loadWordList.
        if (FontManager.getInstance().initialized) {
            backupWords = BackupWords.fromOuterUnicode(pendingUnicode);
            loadWordList(true);
        } else {
            FontManager.getInstance().initAsync(new FontLoadCallback(this));
        }

        // 加载外部字体
        {
            ConfigManager.getInstance();
            ExtTtfConfig extTtfConfig = ConfigManager.getConfigObject("GoldWord_ExtTtf", ExtTtfConfig.class);
            FontManager.getInstance().initExtFont(extTtfConfig);
        }

        // 加载福惠墙
        queryWords2(true);

        // 弹出新氛围
        String atmo = getIntent().getStringExtra("atmosphere");
        // Unless the intent passes atmosphere=false, the configured atmosphere page opens once per
        // URL. Each URL shown is added to the saved list, so a relaunch with the same URL does not
        // reopen it.
        if (!"false".equalsIgnoreCase(atmo)) {
            List<String> urls = SharedPreferencesMgr.getAtmospherePageUrls();
            if (urls == null) {
                urls = new ArrayList<String>();
            }
            ConfigManager.getInstance();
            String currentUrl = ConfigManager.getAtmosphereUrl();
            if (!TextUtils.isEmpty(currentUrl) && !urls.contains(currentUrl)) {
                urls.add(currentUrl);
                Misc.openH5(currentUrl);
            }
            SharedPreferencesMgr.setAtmospherePageUrls(urls);
        }

        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_GOLD_WORD", "PHASE_GOLD_WORD_SHOW_TIME");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_GOLD_WORD");
    }

    final boolean isCashierMode() {
        // Only the exact code CROWD_COMMON_CASH counts as cashier. A null or any other code is
        // treated as gold mode.
        return "CROWD_COMMON_CASH".equals(prodCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (configService != null) {
            configService.unregisterSyncReceiverListener(this);
        }
        EventBusManager.getInstance().unregister(this);
        // Words picked during this session are persisted only when a successful send set them.
        if (backupWords != null && backupWords.pickedWords != null) {
            SharedPreferencesMgr.saveUsedWords(backupWords.pickedWords);
        }
    }

    @Override
    public void onEvent(String event, Object payload) {

        if (TextUtils.equals("NewTemplateReady", event)) {
            Template newTemplate = (Template) payload;
            initViewsWithTemplate2(newTemplate);
        } else if (TextUtils.equals("BackupWordsNotSufficient", event)) {
            queryWords2(false);
        } else if (TextUtils.equals("BackgroundImageReady", event)) {
            Drawable drawable = (Drawable) payload;
            backgroundView.setImageDrawable(drawable);
        } else if (TextUtils.equals("CardImageReady", event)) {
            Drawable drawable = (Drawable) payload;
            cardBg.setVisibility(View.VISIBLE);
            cardBg.setImageDrawable(drawable);
        } else if (TextUtils.equals("FontInitDone", event)) {
            loadWordList(true);
        } else if (TextUtils.equals("ProdCodeChanged", event)) {
            // The payload is the WordsResponse from queryWords2, or null when a create subscriber
            // posts the event. For null, updateProtocolTips and updateProtocolVisibility fall back
            // to saved preferences.
            updateModeViews();
            WordsResponse response = (WordsResponse) payload;
            updateProtocolTips(response);
            updateProtocolVisibility(response);
            // Gold mode restarts price auto-refresh immediately, and cashier mode stops it and
            // hides the agreement row. Any other code leaves refresh as it was, and the card is
            // redrawn in every case.
            if ("golden_gift_01".equals(prodCode)) {
                handler.post(refreshRunnable);
            } else if ("CROWD_COMMON_CASH".equals(prodCode)) {
                handler.removeCallbacks(refreshRunnable);
                openProtocolContainer.setVisibility(View.GONE);
            }
            goldWord.refresh(currentWord, goldQuotation, true);
        }
    }

    private void updateModeViews() {
        if (isCashierMode()) {
            goldWord.initCashierViews();
            sendButton.setText(getString(R.string.send_btn_text_cashier));
        } else {
            goldWord.initGoldViews();
            sendButton.setText(getString(R.string.send_btn_text));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.info7("GoldWord app go background.");
        // Every pending callback is removed, including the refresh task and any queued
        // preparing-dialog task.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.info7("GoldWord app bring to front.");
        // Only gold mode auto-refreshes. For example, refreshInterval 5 schedules the task 5000 ms
        // later.
        if (!isCashierMode()) {
            int interval = refreshInterval;
            if (handler != null) {
                handler.postDelayed(refreshRunnable, interval * 1000);
            }
        }
    }

    @Override
    public void onSyncReceiver(String event, String jsonString) {
        logger.info7("* * * * * * * * * * RECEIVE SYNC MESSAGE * * * * * * * * * *");
        logger.info7("onSyncReceiver  key=" + event + ", value=" + jsonString);

        // Empty payloads are ignored, and a malformed ext-font payload is swallowed.
        if (!TextUtils.isEmpty(jsonString)) {
            if (TextUtils.equals(event, "GoldWord_ExtTtf")) {
                try {
                    ExtTtfConfig ttfConfig = JSON.parseObject(jsonString, ExtTtfConfig.class);
                    FontManager.getInstance().initExtFont(ttfConfig);
                } catch (Exception e) {
                }
            } else if (TextUtils.equals(event, "GoldWord_Templates")) {
                checkTemplateConfigs(jsonString);
            } else if (TextUtils.equals(event, "GoldWord_TopWords")) {
                loadTopWords(jsonString);
            } else if (TextUtils.equals(event, "GoldWord_Status") && "off".equalsIgnoreCase(jsonString)) {
                showOfflineAlert();
            }
        }
    }

    /**
     * Fetches words and product info. With first=true it also stores account and protocol data and
     * may fetch a quotation. A call made while a query is running is skipped.
     */
    private void queryWords2(final boolean first) {
        Logger.rpcLogger.info7("queryWords(first=" + first + ")");

        if (!queryingWords) {
            QueryWordsTask task = new QueryWordsTask(this);
            RpcSubscriber<WordsResponse> subscriber = new RpcSubscriber<WordsResponse>() {

                @Override
                protected void onFail(WordsResponse response) {
                    Logger.rpcLogger.info7(response);
                    super.onFail(response);

                    if (isSwitchOff(response)) {
                        showOfflineAlert();
                    }
                }

                @Override
                protected void onFinishStart() {
                    queryingWords = false;
                }

                // An empty product code is handled as gold. A changed code is saved, adopted and
                // broadcast, and the words in that response are not offered to the pool. Otherwise
                // the response is applied in the current mode, and a code matching neither mode
                // does nothing.
                @Override
                protected void onSuccess(WordsResponse response) {
                    if (TextUtils.isEmpty(response.prodCode)) {
                        refreshInGold(response);
                    } else if (!prodCode.equals(response.prodCode)) {
                        SharedPreferencesMgr.setLastProdCode(response.prodCode);
                        prodCode = response.prodCode;

                        // 发起事件
                        EventBusManager.getInstance().post(response, "ProdCodeChanged");

                        // 提示
                        if (!TextUtils.isEmpty(response.prodDesc)) {
                            alert("", response.prodDesc, getString(R.string.confirm), null, null, null);
                        }
                    } else if ("CROWD_COMMON_CASH".equals(prodCode)) {
                        refreshInCashier(response);
                    } else if ("golden_gift_01".equals(prodCode)) {
                        refreshInGold(response);
                    }
                }

                void refreshInCashier(WordsResponse response) {

                    backupWords.offerRpcResult(response.words);

                    if (first) {
                        updateProtocolVisibility(response);
                        updateProtocolTips(response);
                    }
                }

                void refreshInGold(WordsResponse response) {
                    Logger.rpcLogger.info7(response);

                    // A quote with a price replaces the current one and redraws the card with
                    // animation.
                    if (response.goldQuotation != null && !TextUtils.isEmpty(response.goldQuotation.price)) {
                        goldQuotation = response.goldQuotation;
                        refreshGoldWord2(currentWord, true);
                    }

                    backupWords.offerRpcResult(response.words);

                    if (first) {
                        // The first query persists account status, organization, agreement and
                        // link. updateProtocolText and updateProtocolContainer later fall back to
                        // these values.
                        String accountStatus = response.opened;
                        SharedPreferencesMgr.setAccountStatus(accountStatus);
                        SharedPreferencesMgr.setProtocolOrg(response.organization);
                        SharedPreferencesMgr.setProtocolAgreement(response.agreement);
                        SharedPreferencesMgr.setProtocolJumpUrl(response.link);
                        updateProtocolTips(response);
                        updateProtocolVisibility(response);
                        // A quotation is fetched only when no priced quote is known yet.
                        if (goldQuotation == null || TextUtils.isEmpty(goldQuotation.price)) {
                            // 行情
                            queryQuotation();
                        }
                    }
                }
            };

            // This is a background query: no loading indicator, network error or warning is shown.
            RpcRunConfig config = new RpcRunConfig();
            config.loadingMode = LoadingMode.UNAWARE;
            config.showNetError = false;
            config.showWarn = false;

            QueryWordsReq req = new QueryWordsReq();
            req.first = first ? "Y" : "N";
            req.prodCode = prodCode;

            RpcRunner.run(config, task, subscriber, req);

            queryingWords = true;
        }
    }

    /**
     * quoteLoading stays true until an exception, failure or success clears it.
     */
    void queryQuotation() {
        Logger.rpcLogger.info7("queryQuotation()");
        QueryQuotationTask task = new QueryQuotationTask(this);
        quoteLoading = true;
        RpcSubscriber<QueryQuotationResponse> subscriber = new RpcSubscriber<QueryQuotationResponse>() {
            @Override
            protected void onException(Exception e, RpcTask task) {
                quoteLoading = false;
            }

            @Override
            protected void onFail(QueryQuotationResponse response) {
                quoteLoading = false;
            }

            @Override
            protected void onSuccess(QueryQuotationResponse response) {
                quoteLoading = false;
                Logger.rpcLogger.info7(response);
                if (response != null && response.goldQuotation != null) {
                    if (!TextUtils.isEmpty(response.goldQuotation.price)) {
                        goldQuotation = response.goldQuotation;
                        goldWord.updateMoney(goldQuotation);
                    }

                    // The interval is stored even when the price is empty. It is floored at 1, so
                    // 0 becomes 1 second. It is persisted for the next onCreate and takes effect
                    // at the next onResume scheduling.
                    int i = response.goldQuotation.interval;
                    i = Math.max(i, 1);
                    SharedPreferencesMgr.setQueryGoldPrice(i);
                    refreshInterval = i;
                }
            }
        };

        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        RpcRunner.run(config, task, subscriber, new QueryQuotationReq());
    }

    /**
     * Broadcasts the template of the first config whose start..end window, inclusive and compared
     * with server time, contains now. An empty list or malformed JSON does nothing.
     */
    private static void checkTemplateConfigs(final String jsonString) {
        try {
            List<TemplateConfig> configs = JSON.parseArray(jsonString, TemplateConfig.class);
            if (configs != null && configs.size() > 0) {
                long currentTime = Misc.getServerTime();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The GMT+08:00 zone only affects the logged time, not the comparison.
                sd.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                logger.info7("time now:" + sd.format(new Date(currentTime)));
                for (TemplateConfig config : configs) {
                    logger.info7("check template config:" + config);
                    if (currentTime >= config.start && currentTime <= config.end) {
                        EventBusManager.getInstance().post(config.template, "NewTemplateReady");
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collects the word models of configs active at server time, then drops any model equal to the
     * current wordList and offers the rest to the pool. Each active model is inserted at the head,
     * so active configs A then B give [B, A]. Errors are logged.
     */
    private void loadTopWords(String jsonString) {
        try {
            List<WordModelVO> words = new LinkedList<WordModelVO>();

            List<TopWordsConfig> configs = JSON.parseArray(jsonString, TopWordsConfig.class);
            if (configs != null && configs.size() >= 0) {
                for (TopWordsConfig config : configs) {
                    if (config != null) {
                        long currentTime = Misc.getServerTime();
                        if (currentTime >= config.start && currentTime <= config.end) {
                            words.add(0, config.wordModel);
                        }
                    }
                }
            }

            if (words.size() > 0) {
                Iterator<WordModelVO> iterator = words.iterator();
                while (iterator.hasNext()) {
                    WordModelVO wordModelVO = iterator.next();
                    if (wordList.equals(wordModelVO.words)) {
                        iterator.remove();
                    }
                }
            }

            backupWords.offerTopWords(words);
        } catch (Exception e) {
            logger.error10(e);
        }
    }

    /**
     * Cashier mode and opened accounts hide the agreement row. Otherwise the row shows the
     * response's agreement name, or the default name when it is empty. A null response falls back to the persisted account status.
     */
    private void updateProtocolVisibility(WordsResponse response) {
        if (isCashierMode()) {
            if (openProtocolContainer.getVisibility() == View.VISIBLE) {
                openProtocolContainer.setVisibility(View.GONE);
            }
        } else if (response != null) {
            if ("Y".equalsIgnoreCase(response.opened)) {
                if (openProtocolContainer.getVisibility() == View.VISIBLE) {
                    openProtocolContainer.setVisibility(View.GONE);
                }
            } else {
                showProtocolLink(TextUtils.isEmpty(response.agreement)
                        ? getString(R.string.protocol_agreement_default) : response.agreement);
            }
        } else {
            updateProtocolContainer();
        }
    }

    /**
     * A null response falls back to updateProtocolText, which uses saved values.
     */
    private void updateProtocolTips(WordsResponse response) {
        if (response == null) {
            updateProtocolText();
        } else if (isCashierMode()) {
            // In cashier mode the refund hours default to 24 and are formatted into return_tip.
            // The fixed suffix follows, in a second colour, with its last three characters as a
            // help link.
            String refundHour = response.refundHour;
            if (TextUtils.isEmpty(refundHour)) {
                refundHour = "24";
            }

            String template = getString(R.string.return_tip);
            String s = String.format(template, refundHour);
            String t = ENCODED_KEY_C;
            s += t;

            int index = s.indexOf(t);

            SpannableString spannable = new SpannableString(s);

            // 第一段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#66FFFFFF")),
                    0,
                    index,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 第二段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#CCF8C487")),
                    index,
                    index + t.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            spannable.setSpan(new HelpLinkSpanThird(this),
                    s.length() - 3,
                    s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            protocolTipView.setMovementMethod(LinkMovementMethod.getInstance());
            protocolTipView.setText(spannable);
        } else {
            // 第一段文字
            String firstSeg;
            // The first line's text comes from the response's availableShare, then the config
            // message, then transaction_tips.
            if (!TextUtils.isEmpty(response.availableShare)) {
                firstSeg = response.availableShare;
            } else {
                ConfigManager.getInstance();
                OpenProtocolInfo openProtocolInfo = ConfigManager.getOpenProtocolInfo();
                if (openProtocolInfo != null && !TextUtils.isEmpty(openProtocolInfo.message)) {
                    firstSeg = openProtocolInfo.message;
                } else {
                    firstSeg = getString(R.string.transaction_tips);
                }
            }

            String secondSeg;
            // 第二段文字
            if (!TextUtils.isEmpty(response.organization)) {
                secondSeg = response.organization;
            } else if (!TextUtils.isEmpty(SharedPreferencesMgr.getProtocolOrg())) {
                secondSeg = SharedPreferencesMgr.getProtocolOrg();
            } else {
                secondSeg = getString(R.string.protocol_tips_default);
            }

            // 第三段文字
            String thirdSeg = ENCODED_KEY_C;

            String template = firstSeg + "\n" + secondSeg;
            String s = template + thirdSeg;

            int firstSegLength = firstSeg.length();
            int index = s.indexOf(secondSeg);
            int index2 = s.indexOf(thirdSeg);

            SpannableString spannable = new SpannableString(s);

            // 第一段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
                    0, firstSegLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 第二段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#66FFFFFF")),
                    index, index + secondSeg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 第三段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#CCF8C487")),
                    index2, index2 + thirdSeg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only the first "0.5%" is recoloured, in the first segment's colour.
            if (s.contains("0.5%")) {
                int index5 = s.indexOf("0.5%");
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
                        index5, index5 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The link covers the last three characters of the text, which lie inside the suffix
            // when the suffix has at least three characters.
            spannable.setSpan(new HelpLinkSpanFourth(this),
                    s.length() - 3, s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            protocolTipView.setMovementMethod(LinkMovementMethod.getInstance());
            protocolTipView.setText(spannable);
        }
    }

    /**
     * Builds the same tip layout as updateProtocolTips from saved data only. Cashier mode uses a
     * fixed 24 hours. Gold mode uses the config message only for opened accounts and takes the
     * organization from preferences.
     */
    private void updateProtocolText() {
        if (isCashierMode()) {
            String s = getString(R.string.return_tip);
            s = String.format(s, "24");
            String t = ENCODED_KEY_C;
            s += t;

            int index = s.indexOf(t);

            SpannableString spannable = new SpannableString(s);

            // 第一段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#66FFFFFF")),
                    0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 第二段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#CCF8C487")),
                    index, index + t.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new HelpLinkSpan(this), s.length() - 3, s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            protocolTipView.setMovementMethod(LinkMovementMethod.getInstance());
            protocolTipView.setText(spannable);
        } else {
            // 第一段文字
            String firstSeg;
            if ("Y".equalsIgnoreCase(SharedPreferencesMgr.getAccountStatus())) {
                ConfigManager.getInstance();
                OpenProtocolInfo openProtocolInfo = ConfigManager.getOpenProtocolInfo();
                if (openProtocolInfo != null && !TextUtils.isEmpty(openProtocolInfo.message)) {
                    firstSeg = openProtocolInfo.message;
                } else {
                    firstSeg = getString(R.string.transaction_tips);
                }
            } else {
                firstSeg = getString(R.string.transaction_tips);
            }
            // 第二段文字
            String secondSeg;
            if (!TextUtils.isEmpty(SharedPreferencesMgr.getProtocolOrg())) {
                secondSeg = SharedPreferencesMgr.getProtocolOrg();
            } else {
                secondSeg = getString(R.string.protocol_tips_default);
            }

            // 第三段文字
            String thirdSeg = ENCODED_KEY_C;

            String firstPart = firstSeg + "\n" + secondSeg;
            String s = firstPart + thirdSeg;

            int firstSegLength = firstSeg.length();
            int orgIndex = s.indexOf(secondSeg);

            int thirdSegIndex = s.indexOf(thirdSeg);

            SpannableString spannable = new SpannableString(s);

            // 第一段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
                    0, firstSegLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 第二段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#66FFFFFF")),
                    orgIndex, orgIndex + secondSeg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 第三段文字
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#CCF8C487")),
                    thirdSegIndex, thirdSegIndex + thirdSeg.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (s.contains("0.5%")) {
                int index5 = s.indexOf("0.5%");
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
                        index5, index5 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spannable.setSpan(new AgreementClickListener(this),
                    s.length() - 3, s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            protocolTipView.setMovementMethod(LinkMovementMethod.getInstance());
            protocolTipView.setText(spannable);
        }
    }

    /**
     * The row is hidden in cashier mode or for opened accounts. Otherwise it links the saved
     * agreement name, or the default name when none is saved.
     */
    private void updateProtocolContainer() {
        if (isCashierMode()) {
            openProtocolContainer.setVisibility(View.GONE);
        } else if ("Y".equalsIgnoreCase(SharedPreferencesMgr.getAccountStatus())) {
            openProtocolContainer.setVisibility(View.GONE);
        } else {
            String agreement = SharedPreferencesMgr.getProtocolAgreement();
            if (TextUtils.isEmpty(agreement)) {
                agreement = getString(R.string.protocol_agreement_default);
            }
            showProtocolLink(agreement);
        }
    }

    /**
     * Each call replaces the id, so requests sent afterwards carry a new value.
     */
    void regenerateRequestId() {
        requestId = UUID.randomUUID().toString();
    }

    private void initViewsWithTemplate2(final Template newTemplate) {
        // Null or equal templates are ignored and invalid ones are dropped. An unready template is
        // only prepared, so template keeps its old value until a ready template arrives.
        if (newTemplate != null && !newTemplate.equals(template)) {
            logger.info7("initViewsWithTemplate(" + newTemplate + ")");
            if (newTemplate.isValid()) {
                if (!newTemplate.isReady()) {
                    newTemplate.prepare();
                } else {
                    template = newTemplate;
                    // The status bar colour is parsed from the template, so a malformed colour
                    // string throws here.
                    StatusBarUtils.setStatusBarColor(MainActivity.this, Color.parseColor(newTemplate.formStatusBarColor));
                    goldWord.setTemplate(newTemplate);

                    // background
                    if (newTemplate == Template.BLACK_GOLD) {
                        rootView.setBackgroundResource(R.drawable.bg_send_detail);
                        cardBg.setVisibility(View.GONE);
                        goldWord.setBackgroundResource(R.drawable.main_content_bg);
                    } else {
                        goldWord.setBackgroundResource(0);
                        logger.info7("load background image with cloudId=" + newTemplate.backgroundImage);
                        MultimediaImageService imgService = (MultimediaImageService)
                                mApp.getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
                        APImageLoadRequest bgRequest = new APImageLoadRequest();
                        bgRequest.imageView = null;
                        bgRequest.path = newTemplate.backgroundImage;
                        bgRequest.loadType = 3;
                        bgRequest.displayer = new BackgroundImageDisplayer(this, newTemplate);
                        bgRequest.setBizType("fu_goldword");
                        imgService.loadImage(bgRequest, "GoldWord");

                        logger.info7("load card image with cloudId=" + newTemplate.cardImage);
                        APImageLoadRequest cardRequest = new APImageLoadRequest();
                        cardRequest.imageView = null;
                        cardRequest.path = newTemplate.cardImage;
                        cardRequest.loadType = 3;
                        cardRequest.displayer = new CardImageDisplayer(this, newTemplate);
                        cardRequest.setBizType("fu_goldword");
                        imgService.loadImage(cardRequest, "GoldWord");
                    }
                }
            }
        }
    }

    /**
     * Null is only logged with a stack trace. Otherwise the word becomes current, becomes
     * lastValidWord when valid, and the card redraws with the current quote.
     */
    void refreshGoldWord2(WordDetailVO word, boolean animate) {
        if (word == null) {
            logger.error10("refreshGoldWord method got null parameters.");
            logger.error10(Thread.currentThread().getStackTrace());
        } else {
            logger.info7("refreshGoldWord(word=" + word + ")");

            currentWord = word;

            if (currentWord.isValid()) {
                lastValidWord = word;
            }

            goldWord.refresh(currentWord, goldQuotation, animate);
        }
    }

    /**
     * Takes the next group from the pool. If the groups left after removal are at or below
     * queryMoreThreshold, or the pool was empty, it posts the not-sufficient event, which makes
     * onEvent call queryWords2(false). For example, threshold 2 with 3 groups leaves 2 and
     * notifies. An empty pool falls back to random words.
     */
    void loadWordList(boolean refreshEvenSame) {

        clickLayer.setVisibility(View.VISIBLE);

        List<WordDetailVO> newWords;
        if (backupWords.wordGroups.size() > 0) {
            newWords = backupWords.wordGroups.remove(0);
            if (backupWords.wordGroups.size() <= backupWords.queryMoreThreshold) {
                BackupWords.notifyNotSufficient();
            }
        } else {
            BackupWords.notifyNotSufficient();
            newWords = backupWords.randomWords();
        }

        wordList = newWords;

        // A launch unicode that differs from the group's first word and is supported by the font
        // is queried and shown on the card instead. Otherwise the first word is shown. Either way
        // the launch unicode is used only once.
        if (!TextUtils.isEmpty(pendingUnicode)) {
            if (!pendingUnicode.equals(newWords.get(0).unicode) &&
                    FontManager.getInstance().isSupportedUnicode(pendingUnicode)) {
                wordWall.refresh(newWords, false);
                querySingleWord2(pendingUnicode, true);
                WordDetailVO word = new WordDetailVO();
                word.unicode = pendingUnicode;
                refreshGoldWord2(word, true);
            } else {
                wordWall.refresh(newWords, true);
                refreshGoldWord2(newWords.get(0), true);
            }
            pendingUnicode = null;
        } else {
            // Without a launch word, refreshEvenSame=false updates only the wall and keeps the
            // current card word.
            if (refreshEvenSame) {
                wordWall.refresh(newWords, true);
                refreshGoldWord2(newWords.get(0), true);
            } else {
                wordWall.refresh(newWords, false);
            }
        }
    }

    /**
     * Queries one word by hex code point. Each outcome is applied only when the word is still
     * current, so a late reply for an earlier word leaves the button and card alone.
     */
    void querySingleWord2(final String unicode, final boolean sync) {
        Logger.rpcLogger.info7("querySingleWord(unicode=" + unicode + ")");

        // 显示Loading
        goldWord.showLoading();

        QuerySingleWordTask task = new QuerySingleWordTask(this);
        RpcSubscriber<QuerySingleWordResponse> subscriber = new RpcSubscriber<QuerySingleWordResponse>() {
            @Override
            protected void onException(Exception e, RpcTask task) {
                Logger.rpcLogger.error10("querySingleWord() occurs exception:" + e);

                // An exception restores an enabled send button and the default card message before
                // the framework's default handling.
                if (unicode.equals(currentWord.unicode)) {
                    sendButton.setBackgroundResource(R.drawable.send_btn_bg);
                    sendButton.setTextColor(Color.parseColor("#734D17"));
                    sendButton.setEnabled(true);

                    // 恢复
                    goldWord.showDefaultMessage();

                    super.onException(e, task);
                }
            }

            @Override
            protected void onFail(QuerySingleWordResponse response) {
                Logger.rpcLogger.info7(response);

                // A failure disables sending for this word. A toast with the description or
                // err_server_error appears unless a follow action was handled.
                if (unicode.equals(currentWord.unicode)) {
                    // 不可用
                    sendButton.setBackgroundResource(R.drawable.send_btn_disable_bg);
                    sendButton.setTextColor(Color.parseColor("#4C734D17"));
                    sendButton.setEnabled(false);

                    // 恢复
                    goldWord.showDefaultMessage();

                    // 单字接口处理灰度二问
                    if (!RpcUtil.handleFollowAction(this, response)) {
                        String resultStr = TextUtils.isEmpty(response.desc) ? getString(R.string.err_server_error) : response.desc;
                        AUToast.showSuperToast(MainActivity.this, 0, resultStr);
                    }
                }
            }

            @Override
            public void onFollowActionTrigger(Object o, FollowAction action, String triggerTypeStr) {
                QuerySingleWordResponse response = (QuerySingleWordResponse) o;
                // grayWordContinue redraws only if the word is still current. grayWordCancel
                // returns the card to editing.
                if (TextUtils.equals(action.type, "grayWordContinue")) {
                    if (currentWord.equals(response.wordDetail)) {
                        refreshGoldWord2(response.wordDetail, true);
                    }
                } else if (TextUtils.equals(action.type, "grayWordCancel")) {
                    goldWord.edit();
                }
            }

            @Override
            protected void onSuccess(QuerySingleWordResponse response) {
                Logger.rpcLogger.info7(response);

                // Success enables sending, redraws without animation and then lets any follow
                // action run.
                if (currentWord.equals(response.wordDetail)) {
                    sendButton.setBackgroundResource(R.drawable.send_btn_bg);
                    sendButton.setTextColor(Color.parseColor("#734D17"));
                    sendButton.setEnabled(true);

                    refreshGoldWord2(response.wordDetail, false);
                    RpcUtil.handleFollowAction(this, response);
                }
            }
        };

        RpcRunConfig config = new RpcRunConfig();
        // sync=true omits the loading text. The loading mode is SILENT either way.
        if (!sync) {
            config.loadingText = getString(R.string.querying);
        }
        config.loadingMode = LoadingMode.SILENT;

        QuerySingleWordReq req = new QuerySingleWordReq();
        req.unicode = unicode;
        // The request carries both the hex code point and the decoded word.
        req.word = Misc.decodeHexCodePoint(unicode);

        subscriber.setRpcUiProcessor(new RpcUiProcessor(this));
        RpcRunner.run(config, task, subscriber, req);
    }

    /**
     * Renews the request id first, even when crowdNo is empty. An empty crowd number is reported
     * as data error 5 and nothing is sent. The response is not handled.
     */
    void closeCrowdBySource(String crowdNo, String source) {

        regenerateRequestId();
        if (TextUtils.isEmpty(crowdNo)) {
            MtLogger.report("GW_Data_Error", "5");
            return;
        }

        CloseCrowdRpcHandler task = new CloseCrowdRpcHandler(this);
        RpcSubscriber<CloseCrowdResponse> subscriber = new RpcSubscriber<CloseCrowdResponse>() {
        };

        CloseCrowdReq req = new CloseCrowdReq();
        // This path always closes under the gold product code.
        req.prodCode = "golden_gift_01";
        req.crowdNo = crowdNo;
        req.source = source;

        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        RpcRunner.run(config, task, subscriber, req);
    }

    /**
     * Closes a cashier crowd with its trade number. A null response only renews the request id.
     */
    void closeCrowd(CreateResponse response) {

        regenerateRequestId();
        if (response == null) {
            return;
        }

        CloseCrowdRpc task = new CloseCrowdRpc(MainActivity.this);
        RpcSubscriber<CloseCrowdResponse> subscriber = new RpcSubscriber<CloseCrowdResponse>() {
        };

        CloseCrowdReq req = new CloseCrowdReq();
        req.prodCode = "CROWD_COMMON_CASH";
        req.crowdNo = response.crowdNo;
        req.source = "CASHIER";
        req.tradeNo = response.tradeNo;

        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        RpcRunner.run(config, task, subscriber, req);
    }

    /**
     * Fills {protocolName} in the configured format, or in the default one, and links the first
     * occurrence of the name. For example, the format "Agree {protocolName}" with the name "Terms"
     * links the five characters of "Terms".
     */
    private void showProtocolLink(String str) {
        ConfigManager.getInstance();
        OpenProtocolInfo openProtocolInfo = ConfigManager.getOpenProtocolInfo();
        String formAgreementUrl = "";
        if (openProtocolInfo != null && !TextUtils.isEmpty(openProtocolInfo.formProtocolFormat)) {
            formAgreementUrl = openProtocolInfo.formProtocolFormat;
        } else {
            formAgreementUrl = "同意 {protocolName}";
        }

        formAgreementUrl = formAgreementUrl.replace("{protocolName}", str);
        int index = formAgreementUrl.indexOf(str);
        SpannableString spannable = new SpannableString(formAgreementUrl);
        spannable.setSpan(new FengdieLinkSpan(this), index, str.length() + index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        openProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        openProtocolView.setText(spannable);
        openProtocolContainer.setVisibility(View.VISIBLE);
    }

    void enableSendButton() {
        sendButton.setBackgroundResource(R.drawable.send_btn_bg);
        sendButton.setTextColor(Color.parseColor("#734D17"));
        sendButton.setEnabled(true);
    }

    void disableSendButton() {
        sendButton.setBackgroundResource(R.drawable.send_btn_disable_bg);
        sendButton.setTextColor(Color.parseColor("#4C734D17"));
        sendButton.setEnabled(false);
    }

    boolean canCreateWithoutPrice() {
        ConfigManager.getInstance();
        return "true".equalsIgnoreCase(ConfigManager.getConfig("GoldWord_CanCreateWithoutPrice", "false"));
    }

    /**
     * Does nothing for a null request. Before sending it copies the current priced quote into the
     * request, so a resend after a price change carries the new quote. The call runs with blocking
     * loading.
     */
    void createCrowd(CreateReq req) {
        if (req != null) {
            boolean hasTargetId = !TextUtils.isEmpty(chatUserId);
            boolean hasChatUserType = !TextUtils.isEmpty(chatUserType);
            // target id and chat user type must be given together
            if (hasTargetId ^ hasChatUserType) {
                logger.error10("hasTargetId[" + hasTargetId + "], hasChatUserType[" + hasChatUserType + "]");
            } else {
                if (goldQuotation != null && !TextUtils.isEmpty(goldQuotation.price)) {
                    req.goldPrice = goldQuotation.price;
                    req.quotationId = goldQuotation.quotationId;
                    req.tradeTime = goldQuotation.tradeTime;
                }
                Logger.rpcLogger.info7("createCrowd(req=" + req + ")");
                CreateCrowdAltTask task = new CreateCrowdAltTask(this);
                RpcSubscriber<CreateResponse> subscriber = new GoldCreateSubscriber(this, req);
                RpcRunConfig config = new RpcRunConfig();
                config.loadingMode = LoadingMode.BLOCK_LOADING;
                subscriber.setRpcUiProcessor(new RpcUiProcessor(this));
                RpcRunner.run(config, task, subscriber, req);
            }
        }
    }

    /**
     * Cashier creation attaches no quote and reports through CashierCreateSubscriber.
     */
    void createCashierCrowd(CreateReq req) {
        if (req != null) {
            boolean hasTargetId = !TextUtils.isEmpty(chatUserId);
            boolean hasChatUserType = !TextUtils.isEmpty(chatUserType);
            if (hasTargetId ^ hasChatUserType) {
                logger.error10("hasTargetId[" + hasTargetId + "], hasChatUserType[" + hasChatUserType + "]");
            } else {
                Logger.rpcLogger.info7("createCrowd(req=" + req + ")");
                CreateCashierCrowdTask task = new CreateCashierCrowdTask(this);
                RpcSubscriber<CreateResponse> subscriber = new CashierCreateSubscriber(this);
                RpcRunConfig config = new RpcRunConfig();
                config.loadingMode = LoadingMode.BLOCK_LOADING;
                subscriber.setRpcUiProcessor(new RpcUiProcessor(this));
                RpcRunner.run(config, task, subscriber, req);
            }
        }
    }

    /**
     * Passes crowd number, mode, optional refund hours, share link, source and template id to the
     * share page, then finishes this activity. template must already be set by
     * initViewsWithTemplate2.
     */
    void goSharePage(CreateResponse response) {
        Intent intent = new Intent();
        intent.putExtra("crowdNo", response.crowdNo);
        intent.putExtra("prodCode", prodCode);
        if (!TextUtils.isEmpty(response.refundHour)) {
            intent.putExtra("refundHour", response.refundHour);
        }
        intent.putExtra("dingding", response.dingShareLink);
        intent.putExtra("prevBiz", prevBiz);
        intent.putExtra("skinId", template.templateId);
        Misc.startActivityOnTopApp(SharePageActivity.class, intent);
        finish();
    }

    void jumpToAppAndExit() {
        Bundle bundle = new Bundle();
        // Starts another app through the launcher, then destroys this one.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20001121", "20000003", bundle);
        mApp.destroy(null);
    }

    /**
     * Requires a crowd number. It posts the preparing dialog through the handler and schedules the
     * first poll with no delay. Each call creates a new pollTimer.
     */
    void startPolling(CreateResponse response) {
        if (response != null && !TextUtils.isEmpty(response.crowdNo)) {
            handler.post(new ShowPreparingDialogTask(this));
            pollTimer = new PollTimer(this, (byte) 0);
            PollTask task = new PollTask(this, (byte) 0);
            task.timer = pollTimer;
            task.response = response;
            pollTimer.schedule(task, 0L);
        }
    }

    // server result code 254 means the service has been switched off
    boolean isSwitchOff(CommonResult result) {
        return result == null ? false : "254".equals(result.code);
    }

    /**
     * With both bizType and trade number it boots the cashier with CashierPayCallback. Otherwise
     * it closes the crowd as a cashier close.
     */
    void payInCashier(CreateResponse response) {
        if (!TextUtils.isEmpty(response.bizType) && !TextUtils.isEmpty(response.tradeNo)) {
            PhoneCashierOrder order = new PhoneCashierOrder();
            order.setBizType(response.bizType);
            order.setOrderNo(response.tradeNo);
            order.setShowBizResultPage(true);
            ((PhoneCashierServcie) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(PhoneCashierServcie.class.getName()))
                    .boot(order, new CashierPayCallback(this, response));
        } else {
            closeCrowd(response);
        }
    }

    boolean isVerifyRequired(CreateResponse response) {
        return response != null && TextUtils.equals(response.code, "2527");
    }

    /**
     * Needs both a verify id and a security id. In that case it marks the account opened and
     * starts identity verification, with a listener holding req and response. Missing ids are
     * reported as data error 7, and the crowd is closed with source VERIFY. A null response does
     * nothing.
     */
    void startVerify(CreateReq req, CreateResponse response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response.getVerifyId()) && !TextUtils.isEmpty(response.getSecurityId())) {
                SharedPreferencesMgr.setAccountStatus("Y");
                CreateVerifyHelper verifyHelper = new CreateVerifyHelper(this);
                VerifyResultListener verifyCallback = new VerifyResultListener(verifyHelper, req, response);
                Bundle bundle = new Bundle();
                bundle.putString("showEngineError", "true");
                String verifyId = response.getVerifyId();
                ((VerifyIdentityService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(VerifyIdentityService.class.getName()))
                        .startVerifyByVerifyId(verifyId, null, null, bundle, verifyCallback);
            } else {
                MtLogger.report("GW_Data_Error", "7");
                closeCrowdBySource(response.crowdNo, "VERIFY");
            }
        }
    }

    boolean isPayRequired(CreateResponse response) {
        return response != null && TextUtils.equals(response.code, "2528");
    }

    /**
     * Like payInCashier, but it also passes the sub-type and uses CashierFallbackCallback. Missing
     * fields are reported as data error 8, and the crowd is closed with source CASHIER.
     */
    void payForLack(CreateResponse response) {
        if (!TextUtils.isEmpty(response.bizType) && !TextUtils.isEmpty(response.tradeNo)) {
            PhoneCashierOrder order = new PhoneCashierOrder();
            order.setBizType(response.bizType);
            order.setBizSubType(response.subBizType);
            order.setOrderNo(response.tradeNo);
            order.setShowBizResultPage(true);
            ((PhoneCashierServcie) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(PhoneCashierServcie.class.getName()))
                    .boot(order, new CashierFallbackCallback(this, response));
        } else {
            MtLogger.report("GW_Data_Error", "8");
            closeCrowdBySource(response.crowdNo, "CASHIER");
        }
    }

    /**
     * For example, stage assertFreeze with a null response or code 2546 gives true. Any other
     * stage gives false.
     */
    boolean isFreezeTimeout(String createStage, CreateResponse response) {
        return "assertFreeze".equals(createStage) && (response == null || TextUtils.equals(response.code, "2546"));
    }

    /**
     * Polls the crowd status once. CrowdStatusPollSubscriber decides whether to stop, succeed or keep
     * polling through the timer.
     */
    void queryCrowdStatus(CreateResponse response, PollTimer timer, PollTask pollTask) {
        Logger.rpcLogger.info7("queryCrowdStatus(crowdNo=" + response.crowdNo + ")");
        QueryCrowdStatusTask task = new QueryCrowdStatusTask(this);
        // Each poll gets a new subscriber that shares the timer and task, so it can stop polling
        // or raise the timeout.
        RpcSubscriber<QueryCrowdStatusResponse> subscriber = new CrowdStatusPollSubscriber(this, timer, response, pollTask);
        subscriber.setRpcUiProcessor(new RpcUiProcessor(this));
        QueryCrowdStatusReq req = new QueryCrowdStatusReq();
        req.crowdNo = response.crowdNo;
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner.run(config, task, subscriber, req);
    }

}
