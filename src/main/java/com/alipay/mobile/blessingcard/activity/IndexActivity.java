package com.alipay.mobile.blessingcard.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.adapter.CardSocketAdapter;
import com.alipay.mobile.blessingcard.adapter.CardViewPagerAdapter;
import com.alipay.mobile.blessingcard.component.ArrayQuery;
import com.alipay.mobile.blessingcard.component.CardSelection;
import com.alipay.mobile.blessingcard.component.IFieldGetter;
import com.alipay.mobile.blessingcard.component.ZoomOutPageTransformer;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.IDataReceiver;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.helper.CardHelper;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.helper.IndexActivityHelper;
import com.alipay.mobile.blessingcard.model.ActivityResourceConfigModel;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.model.LocalLimitScrapeCardModel;
import com.alipay.mobile.blessingcard.model.NavigationTipsConfigModel;
import com.alipay.mobile.blessingcard.util.AlipayUtils;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.util.ScrapeNextHelper;
import com.alipay.mobile.blessingcard.view.AntTipView;
import com.alipay.mobile.blessingcard.view.CustomTitleBar;
import com.alipay.mobile.blessingcard.view.SafeViewPager;
import com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog;
import com.alipay.mobile.blessingcard.viewmodel.CardSocketViewModel;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.blessingcard.viewmodel.CardWufuViewModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Subscribes itself to event-bus names in initTitleBar and drops them in onDestroy; every
 * delivered event is handled in onEvent.
 */
public class IndexActivity extends BcBaseFragmentActivity implements IEventSubscriber {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set by updateView when the source is "hualottery_dialog". The next notifyAdapterDataChanged
     * consumes it by selecting the card at cardSelection.getHuaCardPosition() and then clearing
     * it.
     */
    boolean showHuahua;
    IndexActivityHelper helper;
    /**
     * Maps between pager positions and socket positions by template id. It is rebuilt from both
     * adapters' lists on every notifyAdapterDataChanged, so its lookups reflect the last render
     * only.
     */
    CardSelection cardSelection;
    SafeViewPager viewPager;
    CardViewPagerAdapter pagerAdapter;
    AUHorizontalListView socketList;
    CardSocketAdapter socketAdapter;
    TextView firstTitleTips;
    TextView moneyText;
    AntTipView antTipView;

    /**
     * Formats the lottery time as hours and minutes in GMT+08:00 whatever the device zone; e.g.
     * 12:00 UTC prints as 20:00.
     */
    DateFormat timeFormat;
    /**
     * Groups digits in threes, e.g. 1234567 becomes "1,234,567"; used for collected counts in the
     * header and on cards.
     */
    NumberFormat numberFormat;
    /**
     * Created once on the first render that picks a default socket, then posted for 1200 ms to end
     * firstLoad. Declared volatile, so writes are visible across threads.
     */
    private volatile Runnable refreshRunnable;
    private IDataReceiver dataReceiver;
    View rootView;
    /**
     * True between a socket click that moves the pager and the onPageSelected it causes. That
     * callback then skips syncing the socket strip and resets the flag.
     */
    boolean socketItemClicked;
    /**
     * Pending template to show on the next render. It is set by the default-socket logic, by the
     * event_next_refresh_templateid event or by onActivityResult, and cleared after every
     * notifyAdapterDataChanged.
     */
    private String selectTemplateId;
    /**
     * Pending card to show; notifyAdapterDataChanged checks it before selectTemplateId and clears
     * it after each render.
     */
    private String cardId;
    /**
     * True between onResume and onPause. While false, handleDataChanged stores a reload in
     * pendingOnResume instead of rendering.
     */
    private boolean resumed;
    private Runnable pendingOnResume;
    /**
     * Zero until the first printTimeCost call, which sets it, so every logged cost is measured
     * from that first call in onCreate.
     */
    private long startTime;
    private String spmPageId = "a983.b8976";
    /**
     * Page restored from saved state. Only values above zero take effect, and it is reset to 0
     * after the next render.
     */
    private int selectViewPagerIndex = 0;
    /**
     * Stays true until the default-socket window ends, either by refreshRunnable after 1200 ms or
     * by a second render inside that window.
     */
    private boolean firstLoad = true;
    public boolean canLottery = false;

    /**
     * Public; updated by setIsWufuAnimationPlaying from the event_animation_play_status_change
     * event.
     */
    public boolean isWufuAnimationPlaying = false;

    @Override
    public int getSupportType() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // printTimeCost runs first here, so this call sets startTime and later phases are logged
        // as milliseconds since creation.
        super.onCreate(savedInstanceState);
        printTimeCost("oncreate");
        try {
            // Restores the page saved by onSaveInstanceState. A missing bundle or a failed read
            // leaves 0, which means no restored page.
            selectViewPagerIndex = savedInstanceState == null ? 0 : savedInstanceState.getInt("selectViewPagerIndex", 0);
        } catch (Exception e) {
            LogCatUtil.warn("BlessingCard", e);
        }
        // Full-screen devices get the long layout; both layouts must supply every view id looked
        // up in initTitleBar, since those casts assume the types.
        if (CommonUtil.isAllScreenDevice(this)) {
            setContentView(R.layout.activity_index_long);
        } else {
            setContentView(R.layout.activity_index);
        }
        SpmTracker.onPageCreate(this, spmPageId);
        // Opens the entry phase that reloadLocalDataAndRenderView(true) ends and commits after the
        // first local render.
        MainLinkRecorder.getInstance().startLinkRecordPhase("PHASE_FU_CARD", "PHASE_FU_CARD_ENTER");
    }

    /**
     * Does all view setup and starts loading. Order matters: rootView must be found before
     * initCardViewPager posts its layout listener on it, and both adapters and cardSelection must
     * exist before the data receiver, the event bus and initLoadData can trigger a render that
     * writes into them.
     */
    @Override
    public final void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onViewCreated()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initTitleBar();
        printTimeCost("onViewCreated begin");
        rootView = findViewById(R.id.index_page_root);
        socketList = (AUHorizontalListView) findViewById(R.id.card_sockets);
        viewPager = (SafeViewPager) findViewById(R.id.pager);
        firstTitleTips = (TextView) findViewById(R.id.first_title_tips);
        moneyText = (TextView) findViewById(R.id.cm_money);
        antTipView = (AntTipView) findViewById(R.id.main_ant_tip);
        cardSelection = new CardSelection();
        CustomTitleBar titleBar = ((CustomTitleBar) getTitleBar());
        // The resource title set here is replaced by the configured title once updateMiscView
        // reaches updateTitleBar.
        initSetTitleText(titleBar);
        helper = new IndexActivityHelper(this);
        initCardViewPager();
        initCardSocketList();
        timeFormat = new SimpleDateFormat("HH:mm");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        numberFormat = new DecimalFormat("###,###");
        // Only the data set named "dataManagerUserCard" leads to a re-render; notifications for
        // other names are logged and ignored.
        dataReceiver = new IDataReceiver() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onDataChanged(Map<String, Object> data, String dataName) {
                if (PatchProxy.proxy(new Object[]{data, dataName}, this, patchRedirect, false, "onDataChanged(java.util.Map,java.lang.String)", new Class[]{Map.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogCatUtil.info("BlessingCard", "IndexActivity onDataChanged:" + data.keySet() + ",dataName=" + dataName + ",data=" + data);
                if (TextUtils.equals(dataName, "dataManagerUserCard")) {
                    IndexActivity.this.handleDataChanged();
                }
            }
        };
        // Paired with unregister in onDestroy, so the receiver stops firing after the activity is
        // gone.
        UserCardDataManager.getInstance().register(dataReceiver);
        registerEventBus();
        initLoadData();
    }

    /**
     * Reloads at once while resumed; otherwise stores one deferred reload for onResume. Because
     * the field is overwritten, several changes while paused collapse into a single reload.
     */
    private void handleDataChanged() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "handleDataChanged()", new Class[0], Void.TYPE).isSupported) {
            if (resumed) {
                reloadLocalDataAndRenderView(false);
            } else {
                pendingOnResume = new ReloadLocalDataTask(this);
            }
        }
    }

    /**
     * Off the main thread it preloads shared and user data, initialises ScrapeNextHelper and
     * renders the cached home data; then on the UI thread it shows the first-entry dialog if due,
     * and only after that dialog closes, or at once when none is shown, asks the helper for the
     * home RPC.
     */
    void initLoadData()
    {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initLoadData()", new Class[0], Void.TYPE).isSupported) {
            CommonUtil.runOnIoThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        printTimeCost(" begin initLoadData");
                        CommonUtil.preLoadAsync();
                        printTimeCost("after preLoadAsync");
                        UserCardDataManager.getInstance().preloadData();
                        printTimeCost("after preload user Data");
                        ScrapeNextHelper.getInstance().init();
                        // Passing true ends and commits the entry timing phase opened in onCreate
                        // once this first cached render is posted.
                        reloadLocalDataAndRenderView(true);
                        printTimeCost("after reloadLocalDataAndRenderView");
                        LogCatUtil.info("BlessingCard", "首次弹框逻辑：runOnUiThread");
                        ConfigDataManager.getInstance().getGuaGuaTipsModel();
                        // Posted after the synchronous reload above, so helper.resourceConfig has
                        // gone through reloadLocalDataIntoMem before the dialog check reads it.
                        runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    handleShowFirstInTipDialog(new Runnable() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // The home RPC starts from this innermost task, so it
                                            // always follows the dialog decision.
                                            helper.requestHomeInitRPC();
                                        }
                                    });
                                }
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * Shows the dialog only when the config switch is the text "true" in any letter case, the data
     * manager still allows it and the content is non-empty. In every other case nextTask runs
     * immediately; e.g. switch "TRUE", flag set and content "Hi" show the dialog, while switch
     * "false" runs nextTask at once.
     */
    private void handleShowFirstInTipDialog(Runnable nextTask) {
        if (PatchProxy.proxy(new Object[]{nextTask}, this, patchRedirect, false, "handleShowFirstInTipDialog(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean showConfig = StringUtils.equalsIgnoreCase("true", helper.resourceConfig.firstCardSwitch);
        String firstCardContent = helper.resourceConfig.firstCardContent;
        boolean showDialog = UserCardDataManager.getInstance().isShowFuActivityDialog();
        LogCatUtil.info("BlessingCard", "首页弹框: showConfig=" + showConfig + " showDialog = " + showDialog);
        if (showConfig && showDialog && !TextUtils.isEmpty(firstCardContent)) {
            showFuActivityDialog(firstCardContent, nextTask);
        } else {
            nextTask.run();
        }
    }

    /**
     * Builds a one-button confirm dialog whose dismissal runs nextTask through
     * FuActivityDismissListener. The dialog is shown, and its one-time flag cleared, only while
     * the activity is alive; otherwise nothing is shown and nextTask is not run from this method.
     */
    private void showFuActivityDialog(String content, Runnable nextTask) {
        if (PatchProxy.proxy(new Object[]{content, nextTask}, this, patchRedirect, false, "showFuActivityDialog(java.lang.String,java.lang.Runnable)", new Class[]{String.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        String title = null;
        String message = null;
        // Layout 3 is used for title-only content and layout 4 when a message follows the title.
        int layoutType = 3;
        // "title|line1|line2": text before the first '|' is the title, the rest becomes the message lines
        try {
            int index = content.indexOf("|");
            if (index < 0) {
                title = content;
            } else {
                title = content.substring(0, index);
                // Every further '|' becomes a line break; e.g. "A|B|C" gives title "A" and message
                // "B\nC", and "A|" gives an empty message.
                message = content.substring(index + 1).replaceAll("\\|", "\n");
                layoutType = 4;
            }
        } catch (Exception e) {
            LogCatUtil.warn("BlessingCard", e);
            message = null;
            layoutType = 3;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder().setContent(title, message);
        builder.confirmText = getString(R.string.i_known);
        // One confirm button with the "i_known" text; the dialog's only exit path leads to the
        // dismiss listener.
        builder.buttonType = 2;
        builder.layoutType = layoutType;
        ConfirmDialog dialog = builder.build();
        dialog.dismissListener = new FuActivityDismissListener(this, nextTask);
        if (!CommonUtil.isActivityAlive(this)) {
            LogCatUtil.error("BlessingCard", " activity is finish can't showFudialog");
        } else {
            dialog.show(getSupportFragmentManager(), ConfirmDialog.class.getSimpleName());
            SpmTracker.expose(this, "a983.b8976.c21812", "bless2019");
            // Cleared only after showing, so the dialog appears once; when the activity was not
            // alive the flag stays set for a later entry.
            UserCardDataManager.getInstance().setShowFuActivityDialog(false);
        }
    }

    /**
     * Reloads the cached home response into the helper on the calling thread, then renders it on
     * the UI thread with source "local". Called from the IO thread at startup and from event, data
     * and countdown callbacks later.
     */
    private void reloadLocalDataAndRenderView(final boolean recordLink) {
        if (PatchProxy.proxy(new Object[]{new Byte(recordLink ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "reloadLocalDataAndRenderView(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        helper.reloadLocalDataIntoMem();
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    // Source "local" makes updateCardDataView treat the data as coming from cache.
                    updateView(helper.homeInitResponse, "local");
                    if (recordLink) {
                        MainLinkRecorder.getInstance().endLinkRecordPhase("PHASE_FU_CARD", "PHASE_FU_CARD_ENTER");
                        MainLinkRecorder.getInstance().commitLinkRecord("PHASE_FU_CARD");
                    }
                }

            }
        });
    }

    /**
     * Public entry for rendering a home response. Source "local" marks cached data, and
     * "hualottery_dialog" makes the next page selection jump to the hua card. The work is wrapped
     * in runOnUiThread, so callers on any thread are fine.
     */
    public final void updateView(final WufuHomeInitResPB response, final String source) {
        if (!PatchProxy.proxy(new Object[]{response, source}, this, patchRedirect, false, "updateView(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB,java.lang.String)", new Class[]{WufuHomeInitResPB.class, String.class}, Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        LogCatUtil.info("BlessingCard", "IndexActivity updateView(): source=" + source);
                        if ("hualottery_dialog".equals(source)) {
                            showHuahua = true;
                        }
                        // The countdown is stopped before the views change and restarted
                        // afterwards with the source, so it runs against the newly rendered state.
                        helper.cancelHuaHuaCountDownIf();
                        updateMiscView(response);
                        updateCardDataView(response, "local".equals(source));
                        helper.startHuaHuaCountDownIf(source);
                    }
                }
            });
        }
    }

    private void updateCardDataView(WufuHomeInitResPB response, boolean fromCache) {
        if (!PatchProxy.proxy(new Object[]{response, new Byte(fromCache ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "updateCardDataView(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB,boolean)", new Class[]{WufuHomeInitResPB.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Forwards straight to renderCardView with the cache flag.
            renderCardView(response, fromCache);
        }
    }

    /**
     * Turns the response into sorted card and template lists, feeds both adapters, picks a default
     * socket during first load and then selects a page. It changes the response itself: it may add
     * a placeholder fiveCardModel and copies local scrape state into card VOs.
     */
    private void renderCardView(WufuHomeInitResPB response, boolean fromCache) {
        if (PatchProxy.proxy(new Object[]{response, new Byte(fromCache ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "renderCardView(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB,boolean)", new Class[]{WufuHomeInitResPB.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        printTimeCost(" 主线程开始计算");
        // fakeAutoFusion ends true only when no five-card model arrived, fusion is not possible
        // from cardModels and fakeAutoFusionFlag is set. E.g. null model, canFusion false, flag
        // true: a placeholder with an empty id is added and fake stays true; canFusion true: the
        // placeholder is added and fake becomes false; both false: nothing is added.
        boolean fakeAutoFusion;
        if (response.fiveCardModel == null) {
            fakeAutoFusion = CommonUtil.unboxBoolean(response.fakeAutoFusionFlag);
            boolean needFiveCardModel = CardHelper.canFusionCard(response.cardModels);
            if (needFiveCardModel || fakeAutoFusion) {
                response.fiveCardModel = new FiveCardModelVoPB();
                response.fiveCardModel.fiveCardId = "";
            }
            if (needFiveCardModel) {
                fakeAutoFusion = false;
            }
        } else {
            fakeAutoFusion = false;
        }
        // Key extractor that lets ArrayQuery.findFirst match local scrape records by cardId.
        IFieldGetter cardIdGetter = new IFieldGetter() {
            @Override
            public final String getField(Object o) {
                return ((LocalLimitScrapeCardModel) o).cardId;
            }
        };
        List localLimitScrapeCards = UserCardDataManager.getInstance().getLocalLimitScrapeCards();
        // Unscratched cards take state from the locally stored scrape record with the same cardId,
        // so local progress replaces the server copy before conversion; scratched cards stay as
        // received.
        if (response.cardModels != null) {
            for (CardModelVoPB cardVo : response.cardModels) {
                if (cardVo != null && CommonUtil.unboxBoolean(cardVo.scratched)) {
                    continue;
                }
                LocalLimitScrapeCardModel localCard = (LocalLimitScrapeCardModel) ArrayQuery.findFirst(localLimitScrapeCards, cardVo.cardId, cardIdGetter);
                if (localCard != null) {
                    localCard.setToCard(cardVo);
                }
            }
        }
        // Both conversions get the same fiveCardModel and fakeAutoFusion, so the card list and the
        // template list agree on the fusion entry.
        List<CardModel> cardModels = CardHelper.convertToCardModelList(response.cardModels, response.fiveCardModel, response.cardDescVo, fakeAutoFusion);
        List<CardTemplateModel> templateModels = CardHelper.convertToCardTemplateModelList(response.cardTemplateVos, response.fiveCardModel, fakeAutoFusion);
        boolean hasZhanZhanCard = false;
        boolean hasWanNengCard = false;
        // The scan stops as soon as both special kinds have been seen; the two flags decide which
        // special sockets survive below.
        for (CardModel cardModel : cardModels) {
            if (cardModel.isZhanZhanCard()) {
                hasZhanZhanCard = true;
            }
            if (cardModel.isWanNengCard()) {
                hasWanNengCard = true;
            }
            if (hasWanNengCard && hasZhanZhanCard) {
                break;
            }
        }
        // drop the sockets of special cards the user does not own
        Iterator<CardTemplateModel> iterator = templateModels.iterator();
        while (iterator.hasNext()) {
            CardTemplateModel templateModel = iterator.next();
            // Template "2001" is kept only if some card reports isWanNengCard, and "3001" only if
            // some card reports isZhanZhanCard; all other templates stay.
            if (TextUtils.equals(templateModel.getTemplateId(), "2001") && !hasWanNengCard) {
                iterator.remove();
                continue;
            }
            if (TextUtils.equals(templateModel.getTemplateId(), "3001") && !hasZhanZhanCard) {
                iterator.remove();
            }
        }
        // Both adapters receive the same sorted lists, so socket order and page order agree with
        // what cardSelection rebuilds from them.
        List<CardTemplateModel> arrangedTemplates = CardHelper.sortCardTemplates(templateModels);
        List arrangedCards = CardHelper.sortCards(cardModels);
        socketAdapter.updateData(arrangedCards, arrangedTemplates);
        updateCardViewPagerData(arrangedCards, arrangedTemplates, response);
        // A default socket is picked on the first render and at most once more. The first pick
        // posts refreshRunnable, which ends firstLoad after 1200 ms; a render inside that window
        // picks again, ends firstLoad and cancels the timer. selectTemplateId is normally empty
        // here, since notifyAdapterDataChanged clears it, unless an event or activity result has
        // set it.
        if (firstLoad && TextUtils.isEmpty(selectTemplateId)) {
            selectTemplateId = getDefaultSocketIndex();
            LogCatUtil.info("BlessingCard_refresh", " updateFromCache " + fromCache + " templateId =" + selectTemplateId);
            if (refreshRunnable == null) {
                refreshRunnable = new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            LogCatUtil.info("BlessingCard_refresh", "1200 is end can't refresh at first templateid");
                            firstLoad = false;
                        }
                    }
                };
                CommonUtil.postDelayed(refreshRunnable, 1200L);
            } else {
                firstLoad = false;
                CommonUtil.removeCallbacks(refreshRunnable);
            }
        }
        // Must follow both adapter updates, because it rebuilds cardSelection from their lists
        // before choosing the page.
        notifyAdapterDataChanged();
        printTimeCost("渲染福卡: " + arrangedCards.toString());
    }

    /**
     * Refreshes the pager, rebuilds cardSelection and selects one page by priority: the hua card
     * when showHuahua is set, a restored index above 0, the page of cardId, the first page of
     * selectTemplateId, else the current page. All three requests are cleared afterwards, so each
     * applies to one render only.
     */
    private void notifyAdapterDataChanged() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "notifyAdapterDataChanged()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        cardSelection.updateData(pagerAdapter.cardModels, socketAdapter.socketModels);
        LogCatUtil.info("BlessingCard_viewpager", " showHuahua" + showHuahua + " selectViewPagerIndex " + selectViewPagerIndex + " templateId =" + selectTemplateId + " cardId =" + cardId);
        if (showHuahua) {
            showHuahua = false;
            // A hua position of 0 or below is not taken by the index branch and falls through to
            // the id lookups.
            selectViewPagerIndex = cardSelection.getHuaCardPosition();
        }
        if (selectViewPagerIndex > 0) {
            performViewPagerSelectItem(selectViewPagerIndex, false, false);
        } else {
            int pagePosition = -1;
            if (!TextUtils.isEmpty(cardId)) {
                pagePosition = getPageIndexByCardId(cardId);
            } else if (!TextUtils.isEmpty(selectTemplateId)) {
                pagePosition = getPageIndexByTemplateId(selectTemplateId);
            }
            if (pagePosition >= 0) {
                performViewPagerSelectItem(pagePosition, false, false);
            } else {
                // Re-selecting the current page keeps the adapter selection and the socket strip
                // in step with the new data.
                performViewPagerSelectItem(viewPager.getCurrentItem(), false, false);
            }
        }
        selectViewPagerIndex = 0;
        selectTemplateId = "";
        cardId = "";
    }

    /**
     * Configures the pager with clipping off so neighbouring cards can show, attaches an adapter
     * over an empty list that updateCardViewPagerData fills in place, and installs the only
     * page-change listener after clearing any others.
     */
    private void initCardViewPager() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initCardViewPager()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewPager.setEnabled(true);
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        viewPager.setContentDescription(getString(R.string.card_display_area));
        // Keeps 1 page on each side when the config asks for the lower limit, otherwise 2.
        int setViewPagerOffScreenLimitLower = ConfigDataManager.getInstance().isViewPagerOffScreenLimitLower()  ? 1 : 2;
        viewPager.setOffscreenPageLimit(setViewPagerOffScreenLimitLower);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        List<CardViewModel> cardViewModelList = new ArrayList<CardViewModel>();
        pagerAdapter = new CardViewPagerAdapter(cardViewModelList);
        this.viewPager.setAdapter(pagerAdapter);
        final boolean isHardWareSwitchOff = ConfigDataManager.getInstance().isHardwareAccelerationDisable();
        LogCatUtil.info("BlessingCard", "硬件加速关闭，ViewPager会重置Layers");
        this.viewPager.clearOnPageChangeListeners();
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void onPageScrollStateChanged(final int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, "onPageScrollStateChanged(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // With hardware acceleration disabled by config, the pager's layers are reset on
                // every scroll state change.
                if (isHardWareSwitchOff) {
                    viewPager.resetLayers();
                }

                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a user drag folds the tip view.
                if (state == 1) {
                    antTipView.foldAntTip();
                }
            }

            public void onPageSelected(int position) {
                if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "onPageSelected(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    LogCatUtil.error("BlessingCard_viewpager", " onPageSelected " + position + " socketItemClick="
                            + socketItemClicked);
                    String templateId = "";
                    // A position without data leaves the template empty, and the socket lookup
                    // then runs with "".
                    CardViewModel viewModel = pagerAdapter.getItemData(position);
                    if (viewModel != null) {
                        templateId = viewModel.getTemplateId();
                    }

                    // When the change came from a socket click the socket is already selected, so
                    // syncing back is skipped. The flag is cleared after every selection, whether
                    // it was consumed or not.
                    if (!socketItemClicked) {
                        LogCatUtil.info("BlessingCard_viewpager", " onPageSelected " + position);
                        setSocketSelectionOnPageChanged(templateId);
                        pagerAdapter.setSelectItem(position, false);
                    }
                    socketItemClicked = false;
                }
            }

        });
        // The edge margins depend on measured sizes, so they are applied after layout.
        postSetViewPagerEdge();
    }


    /**
     * Sets up the socket strip with a transparent selector, the item margin, an adapter over an
     * empty list and a click handler; the scroll listener has empty bodies.
     */
    private void initCardSocketList() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initCardSocketList()", new Class[0], Void.TYPE).isSupported) {
            ColorDrawable drawable = new ColorDrawable(0);
            socketList.setSelector(drawable);
            socketList.setOverScrollMode(View.OVER_SCROLL_NEVER);

            int dp17 = getResources().getDimensionPixelSize(R.dimen.horizontal_item_margin);
            this.socketList.setItemMargin(dp17);
            this.socketAdapter = new CardSocketAdapter(new ArrayList<CardTemplateModel>());
            this.socketList.setAdapter(this.socketAdapter);
            this.socketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                        antTipView.foldAntTip();
                        LogCatUtil.info("BlessingCard_viewpager", "onItemClick");
                        // A socket click folds the tip and moves the pager to the first page of
                        // that template, without selection animation.
                        performSocketSelectItem(position, true, false);
                    }
                }
            });
            this.socketList.setOnScrollListener(new AUHorizontalListView.OnScrollListener() {
                public void onScrollStateChanged(AUHorizontalListView view, final int scrollState) {
                }

                public void onScroll(AUHorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }

            });
        }
    }


    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            LogCatUtil.info("BlessingCard", "IndexActivity.onResume...");
            // A reload deferred while paused runs before resumed is set;
            // reloadLocalDataAndRenderView does not check the flag, so it proceeds either way.
            if (pendingOnResume != null) {
                pendingOnResume.run();
                pendingOnResume = null;
            }
            this.resumed = true;
            if (this.pagerAdapter != null) {
                this.pagerAdapter.resume();
            }
            // On each return to the page the helper may show the hua lottery dialog and restarts
            // its countdown.
            helper.showHuaHuaLotteryDialogIf();
            helper.startHuaHuaCountDownIf("resume");
            SpmTracker.onPageResume(this, spmPageId);
        }
    }


    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            LogCatUtil.info("BlessingCard", "IndexActivity.onPause...");
            // From here on, data changes are deferred to the next onResume by handleDataChanged.
            this.resumed = false;
            if (this.pagerAdapter != null) {
                this.pagerAdapter.pause();
            }
            SpmTracker.onPagePause(this, spmPageId, "streambless2019", null);
        }
    }


    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onStart()", new Class[0], Void.TYPE).isSupported) {
            super.onStart();
            LogCatUtil.info("BlessingCard", "IndexActivity.onStart...");
            CommonUtil.setTransparentBarOnL(IndexActivity.this, titleBar);
        }
    }


    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            LogCatUtil.info("BlessingCard", "IndexActivity.onStop...");
            // The countdown runs only while visible: it is stopped here and restarted in onResume.
            helper.cancelHuaHuaCountDownIf();
        }
    }


    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            LogCatUtil.info("BlessingCard", "IndexActivity.onDestroy...");
            // Page listener, data receiver and event subscriptions are all dropped so callbacks
            // stop reaching this activity.
            this.pagerAdapter.destroy();
            viewPager.clearOnPageChangeListeners();
            UserCardDataManager.getInstance().unregister(this.dataReceiver);
            unregisterEventBus();
            SpmTracker.onPageDestroy(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!PatchProxy.proxy(new Object[]{outState}, this, patchRedirect, false, "onSaveInstanceState(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onSaveInstanceState(outState);
            if (outState != null) {
                // The saved page is read back in onCreate and applied by the next
                // notifyAdapterDataChanged when above 0.
                outState.putInt("selectViewPagerIndex", this.viewPager != null ? this.viewPager.getCurrentItem() : 0);
            }
            LogCatUtil.info("BlessingCard", "onSaveInstanceState: setViewPagerIndex");
        }
    }

    private void registerEventBus() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "registerEventBus()", new Class[0], Void.TYPE).isSupported) {
            // Most events arrive on the UI thread; the animation status event arrives on the
            // posting thread. Each name registered here is unregistered in unregisterEventBus.
            EventBusHelper.getManager().register(this, ThreadMode.UI,
                    "event_user_draw_lottery_success", "event_enter_can_lottery",
                    "event_refresh_index_page", "event_cancel_index_page_rpc",
                    "event_request_huahua_open_rpc", "event_scroll_next_scrape",
                    "event_fold_ant_tip", "event_scrape_next_last_refresh",
                    "event_next_refresh_templateid", "event_show_5168dialog_request_index_page_rpc");
            EventBusHelper.getManager().register(this, ThreadMode.CURRENT, "event_animation_play_status_change");
        }
    }

    private void unregisterEventBus() {
        EventBusHelper.getManager().unregister(this, "event_user_draw_lottery_success",
                "event_enter_can_lottery", "event_refresh_index_page",
                "event_cancel_index_page_rpc", "event_request_huahua_open_rpc",
                "event_scroll_next_scrape", "event_fold_ant_tip",
                "event_next_refresh_templateid", "event_scrape_next_last_refresh",
                "event_animation_play_status_change", "event_show_5168dialog_request_index_page_rpc");
    }

    /**
     * Maps a template to its socket position and moves the strip only when that position is not
     * already selected, so paging within one template's cards leaves the strip still.
     */
    final void setSocketSelectionOnPageChanged(String templateId) {
        if (!PatchProxy.proxy(new Object[]{templateId}, this, patchRedirect, false, "setSocketSelectionOnPageChanged(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            int position = cardSelection.getCardSocketPosByTemplateId(templateId);
            if (this.socketAdapter.selectedPosition != position) {
                LogCatUtil.info("BlessingCard_viewpager", " setSocketSelectionOnPageChanged template = " + templateId);
                changeSocketListSelectIndex(position);
            }
        }
    }

    /**
     * Marks the socket selected in the adapter, then scrolls the strip to it.
     */
    private void changeSocketListSelectIndex(int position) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position), new Byte((byte) 1)}, this, patchRedirect, false, "changeSocketListSelectIndex(int,boolean)", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            LogCatUtil.info("BlessingCard_viewpager", "changeSocketListSelectIndex: position:" + position);
            socketAdapter.setSelectedIndex(position);
            scrollSocketListViewIndex(position);
        }
    }

    /**
     * Scrolls the strip so the socket at position sits near screen centre. Offset = (screenWidth −
     * itemWidth − horizontal_ListView_margin) / 2; e.g. a 1080 px screen, 200 px item and 40 px
     * margin give 420 px.
     */
    private void scrollSocketListViewIndex(final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "scrollSocketListViewIndex(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int firstVisiblePosition = socketList.getFirstVisiblePosition();
        int lastVisiblePosition = socketList.getLastVisiblePosition();
        LogCatUtil.error("BlessingCard_socketPos", " fristpos =" + firstVisiblePosition + " endPos=" + lastVisiblePosition + " index=" + position);
        try {
            View firstChild = socketList.getChildAt(firstVisiblePosition);
            int screenWidth = CommonUtil.getScreenWidthInPx(getResources());
            // A missing or zero-width first child falls back to the card_socket_width dimension.
            int itemWidth = firstChild != null ? firstChild.getWidth() : 0;
            // offset that centers the selected socket on screen
            final int offset = (screenWidth - (itemWidth <= 0 ? getResources().getDimensionPixelSize(R.dimen.card_socket_width) : itemWidth)
                    - getResources().getDimensionPixelSize(R.dimen.horizontal_ListView_margin)) / 2;
            // Posted rather than run directly, so the strip scrolls after the current UI work
            // finishes.
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        socketList.setSelectionFromOffset(position, offset);
                    }
                }
            });
        } catch (Throwable e) {
            LogCatUtil.error("BlessingCard_socketPos", e);
            if (position <= firstVisiblePosition || position >= lastVisiblePosition) {
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            socketList.setSelection(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Moves the pager, marks the adapter selection and syncs the socket strip from the page's
     * template. Pages with no template leave the strip as it is.
     */
    private void performViewPagerSelectItem(final int position, final boolean smooth, final boolean isClickAni) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : (byte) 0), new Byte(isClickAni ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "performViewPagerSelectItem(int,boolean,boolean)", new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            LogCatUtil.info("BlessingCard_viewpager", " oerformViewPager select = " + position + " scroll =" + smooth + " needupdate =" + isClickAni);
            this.viewPager.setCurrentItem(position, smooth);
            pagerAdapter.setSelectItem(position, isClickAni);
            final CardViewModel viewModel = pagerAdapter.getItemData(position);
            String templateId = null;
            if (viewModel != null) {
                templateId = viewModel.getTemplateId();
            }

            if (!TextUtils.isEmpty(templateId)) {
                setSocketSelectionOnPageChanged(templateId);
            }
        }
    }

    /**
     * Ignores missing or already selected sockets. Otherwise it selects the socket and, if the
     * pager is not already on the template's page, sets socketItemClicked and posts
     * ViewPagerSelectTask, so the resulting onPageSelected does not sync back to the strip.
     */
    private void performSocketSelectItem(final int position, final boolean smooth, final boolean isClickAni) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : (byte) 0), new Byte(isClickAni ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "performSocketSelectItem(int,boolean,boolean)", new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            CardTemplateModel model = (CardTemplateModel) this.socketAdapter.getItem(position);
            if (model != null && this.socketAdapter.selectedPosition != position) {
                changeSocketListSelectIndex(position);
                int pos = cardSelection.getViewPagerPosByTemplateId(model.getTemplateId());
                if (viewPager.getCurrentItem() != pos) {
                    socketItemClicked = true;
                    CommonUtil.postToUiThread(new ViewPagerSelectTask(this, pos));
                }

            }
        }
    }

    /**
     * Rebuilds the pager's view-model list in place from the display list, fills each entry from
     * the response and config, and hands the ids of scratchable cards to ScrapeNextHelper. An
     * empty or null display list leaves the pager list untouched and gives the helper null.
     */
    private void updateCardViewPagerData(List<CardModel> cardModels, List<CardTemplateModel> templateModels, WufuHomeInitResPB response) {
        if (!PatchProxy.proxy(new Object[]{cardModels, templateModels, response}, this, patchRedirect, false, "updateCardViewPagerData(java.util.List,java.util.List,com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{List.class, List.class, WufuHomeInitResPB.class}, Void.TYPE).isSupported) {
            List<CardModel> displayCardModels = CardHelper.createDisplayCardList(cardModels, templateModels);
            if (displayCardModels != null && displayCardModels.size() != 0) {
                List<String> scrapeIds = new ArrayList<String>();
                ActivityResourceConfigModel configModel = this.helper.resourceConfig;
                List<CardViewModel> viewModels = this.pagerAdapter.cardModels;
                // The adapter's own list is cleared and refilled, so the adapter sees the new
                // items once notifyAdapterDataChanged runs.
                viewModels.clear();
                long timeStamp = 0, delayTimestamp = 0;
                try {
                    // A missing or unparsable delayTimestamp gives 0, which each five-card view
                    // model then receives as its timestamp.
                    if (!TextUtils.isEmpty(response.delayTimestamp)) {
                        delayTimestamp = Long.valueOf(response.delayTimestamp);
                    }
                } catch (Exception e) {
                    LogCatUtil.warn("BlessingCard", e);
                }
                timeStamp = delayTimestamp;

                for (CardModel cardModel : displayCardModels) {
                    if (cardModel == null) {
                        return;
                    }
                    // Five-card entries get the CardWufuViewModel subtype, which carries the extra
                    // fields filled below and in updateCardViewModelItemByResponse.
                    CardViewModel viewModel = cardModel.isWuFuCard() ? new CardWufuViewModel() : new CardViewModel();
                    viewModel.cardModel = cardModel;
                    viewModel.templateModel = CardHelper.findCardTemplateByType(templateModels, cardModel.getTemplateId());
                    viewModel.amount = CardHelper.calculateCardIndexInSameType(cardModel, displayCardModels);
                    viewModel.count = CardHelper.calculateCardCountByType(cardModel, displayCardModels);
                    updateCardViewModelItemByResponse(viewModel, response, timeStamp);
                    // The three config texts are copied into subtitle, imageUrl and title as
                    // paired here, the same for every card.
                    viewModel.subtitle = configModel.sendButtonText;
                    viewModel.imageUrl = configModel.begButtonText;
                    viewModel.title = configModel.buttonEndText;
                    viewModel.isVisible = false;
                    viewModel.isVisible = helper.huaOpenRequesting;
                    if (cardModel.isWuFuCard()) {
                        CardWufuViewModel fuCardModel = (CardWufuViewModel) viewModel;
                        fuCardModel.wufuSubtitle = configModel.fuCardEmpathyUrl;
                        fuCardModel.wufuTitle = configModel.topListButtonText;
                    }
                    // scrapeIds follows display order and is handed to ScrapeNextHelper as a whole
                    // after the loop.
                    if (cardModel.canScratch()) {
                        scrapeIds.add(cardModel.getCardId());
                    }

                    viewModels.add(viewModel);
                }

                ScrapeNextHelper.getInstance().setScrapeIds(scrapeIds);
                LogCatUtil.info("BlessingCard", "updateCardViewPagerData card size:" + viewModels.size());
            } else {
                ScrapeNextHelper.getInstance().setScrapeIds((List<String>) null);
            }

        }
    }

    /**
     * Copies page-wide response flags onto one view model, paired as written (canBeg to isShared,
     * canSend to isReceived and so on), so every card gets the same flags. Returns the same
     * instance it was given.
     */
    private CardViewModel updateCardViewModelItemByResponse(CardViewModel viewModel, WufuHomeInitResPB response, long timeStamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewModel, response, new Long(timeStamp)}, this, patchRedirect, false, "updateCardViewModelItemByResponse(com.alipay.mobile.blessingcard.viewmodel.CardViewModel,com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB,long)", new Class[]{CardViewModel.class, WufuHomeInitResPB.class, Long.TYPE}, CardViewModel.class);
        if (result.isSupported) {
            return (CardViewModel) result.result;
        } else {
            viewModel.isShared = CommonUtil.unboxBoolean(response.canBeg);
            viewModel.isReceived = CommonUtil.unboxBoolean(response.canSend);
            viewModel.isOpened = CommonUtil.unboxBoolean(response.canTransfer);
            viewModel.isEnabled = CommonUtil.isHuaHuaOpen(response.huaWinModelVo);
            viewModel.isExpired = CommonUtil.unboxBoolean(response.canZhan);
            viewModel.isScratchable = CommonUtil.unboxBoolean(response.canHuahuaSendAndBeg);
            viewModel.isLiked = CommonUtil.unboxBoolean(response.hasHuabeiButton);
            long huahuaCollectNum = 0;

            try {
                if (!TextUtils.isEmpty(response.huahuaCollectedNum)) {
                    huahuaCollectNum = Long.valueOf(response.huahuaCollectedNum);
                }
            } catch (Throwable dynasty) {
                LogCatUtil.error("BlessingCard", dynasty);
            }
            // A zero, missing or unparsable huahuaCollectedNum gives an empty message; e.g.
            // "25000" gives "25,000".
            viewModel.message = huahuaCollectNum > 0 ? this.numberFormat.format(huahuaCollectNum) : "";
            // Five-card models also carry the split flags and the delay timestamp.
            if (viewModel instanceof CardWufuViewModel) {
                CardWufuViewModel wufuViewModel = (CardWufuViewModel) viewModel;
                wufuViewModel.isDisplayed = CommonUtil.unboxBoolean(response.hasSplit);
                wufuViewModel.isExpanded = CommonUtil.unboxBoolean(response.canSplit);
                wufuViewModel.timestamp = timeStamp;
            }
            return viewModel;
        }
    }

    /**
     * Re-renders from cached data when the helper's countdown ends; no RPC is made here.
     */
    public final void updateHuaViewByCountDownEnd() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateHuaViewByCountDownEnd()", new Class[0], Void.TYPE).isSupported) {
            reloadLocalDataAndRenderView(false);
        }
    }

    private void printTimeCost(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, "printTimeCost(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            SocialLogger.info("BlessingCard_index_timeCost ", content + " cost " + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Returns a template id. Walking sockets in display order, the first fusion template or the
     * first socket whose position is above 0 wins; failing both, the first normal-card template;
     * null if none or on error. E.g. [normal A at 0, normal B at 2] gives B, and [normal A at 0,
     * normal C at 0] gives A.
     */
    private String getDefaultSocketIndex() {
        String templateId = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getDefaultSocketIndex()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            try {
                for (CardSocketViewModel viewModel : this.socketAdapter.socketModels) {
                    if (viewModel.templateModel.isFusionTemplate()) {
                        return viewModel.templateModel.getTemplateId();
                    }
                    if (viewModel.position > 0) {
                        return viewModel.templateModel.getTemplateId();
                    }
                    if (TextUtils.isEmpty(templateId) && CommonUtil.isNormalCard(viewModel.templateModel.getTemplateId())) {
                        templateId = viewModel.templateModel.getTemplateId();
                    }
                }
            } catch (Throwable e) {
                LogCatUtil.error("BlessingCard", e);
            }
            LogCatUtil.info("BlessingCard", "set Default socket template = " + templateId);
            return templateId;
        }
    }

    /**
     * Linear scan for the first page whose template matches; -1 for an empty id, no match or any
     * error.
     */
    private int getPageIndexByTemplateId(String templateId) {
        int pagePosition = -1;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{templateId}, this, patchRedirect, false, "getPageIndexByTemplateId(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            if (!TextUtils.isEmpty(templateId)) {
                try {
                    int position = 0;
                    Iterator iterator = pagerAdapter.cardModels.iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.equals(templateId, ((CardViewModel) iterator.next()).getTemplateId())) {
                            pagePosition = position;
                            break;
                        }
                        ++position;
                    }
                } catch (Throwable e) {
                    LogCatUtil.error("BlessingCard", e);
                }
            }

            return pagePosition;
        }
    }

    /**
     * Same scan by card id, returning -1 on no match or error; notifyAdapterDataChanged only calls
     * it with a non-empty id.
     */
    private int getPageIndexByCardId(String cardId) {
        int pagePosition = -1;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardId}, this, patchRedirect, false, "getPageIndexByCardId(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            try {
                int position = 0;
                Iterator iterator = pagerAdapter.cardModels.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(cardId, ((CardViewModel) iterator.next()).cardModel.getCardId())) {
                        pagePosition = position;
                        break;
                    }
                    ++position;
                }
            } catch (Throwable e) {
                LogCatUtil.error("BlessingCard_viewpager", e);
            }

            return pagePosition;
        }
    }

    /**
     * Dispatches bus events by name. The two lottery events only reload and redraw the header;
     * event_refresh_index_page re-renders everything from cache; event_next_refresh_templateid
     * only stores the template for the next render.
     */
    @Override
    public void onEvent(String eventName, Object param) {
        if (!PatchProxy.proxy(new Object[]{eventName, param}, this, patchRedirect, false, "onEvent(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            LogCatUtil.info("BlessingCard", "收到EventBus事件: " + eventName);
            if (!TextUtils.equals(eventName, "event_user_draw_lottery_success") && !TextUtils.equals(eventName, "event_enter_can_lottery")) {
                if (TextUtils.equals(eventName, "event_refresh_index_page")) {
                    reloadLocalDataAndRenderView(false);
                } else if (TextUtils.equals(eventName, "event_next_refresh_templateid")) {
                    if (param instanceof String) {
                        selectTemplateId = (String) param;
                        LogCatUtil.info("BlessingCard_viewpager", " selectTemplateId = " + selectTemplateId);
                    }
                } else if (TextUtils.equals(eventName, "event_cancel_index_page_rpc")) {
                    this.helper.cancelHomeRPCIf();
                } else if (TextUtils.equals(eventName, "event_animation_play_status_change")) {
                    // The param is cast to Boolean and unboxed for the flag.
                    this.setIsWufuAnimationPlaying((Boolean) param);
                } else if (TextUtils.equals(eventName, "event_request_huahua_open_rpc")) {
                    this.helper.doRequestHuaHuaOpenRPC();
                } else if (TextUtils.equals(eventName, "event_scroll_next_scrape")) {
                    // Jumps without animation to the page next to the target on the near side,
                    // then scrolls smoothly onto it, so the move looks like one page. E.g. current
                    // 2, target 6: jump to 5, scroll to 6; current 7, target 3: jump to 4; current
                    // 5, target 6: no jump.
                    int currentPos = viewPager.getCurrentItem();
                    int nextScrapePos = ScrapeNextHelper.getInstance().findNextScrapePosition(currentPos, this.pagerAdapter.cardModels);
                    // A negative result means there is nothing to scroll to; only the log line
                    // runs.
                    if (nextScrapePos >= 0) {
                        int tempPos = nextScrapePos;
                        if (currentPos < nextScrapePos) {
                            tempPos = nextScrapePos - 1;
                        } else {
                            tempPos = nextScrapePos + 1;
                        }

                        if (tempPos != currentPos) {
                            this.viewPager.setCurrentItem(tempPos, false);
                        }

                        // Smooth with click animation, and it also syncs the socket strip through
                        // performViewPagerSelectItem.
                        this.performViewPagerSelectItem(nextScrapePos, true, true);
                    }
                    LogCatUtil.info("BlessingCard", "scroll to next Scrape position: canScrapeCount = "
                            + nextScrapePos + " curPos =" + currentPos);
                } else if (TextUtils.equals(eventName, "event_fold_ant_tip")) {
                    if (antTipView != null) {
                        antTipView.foldAntTip();
                    }
                } else if (TextUtils.equals(eventName, "event_scrape_next_last_refresh")) {
                    LogCatUtil.info("BlessingCard", " 刮刮卡已经都刮完了，需要刷新");
                    pagerAdapter.onLastScrapeFinish();
                } else if (TextUtils.equals(eventName, "event_show_5168dialog_request_index_page_rpc")) {
                    String alertContent = null;
                    if (param instanceof String) {
                        alertContent = (String) param;
                    }
                    // A non-String param passes null content to the helper.
                    helper.handle5168DialogAndRequestHomeRPC(alertContent);
                }

            } else {
                loadAndRenderMiscData();
            }
        }
    }

    /**
     * Stores the flag before asking the helper about the hua lottery dialog, so that check runs
     * with the new state.
     */
    private void setIsWufuAnimationPlaying(boolean isPlaying) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "setIsWufuAnimationPlaying(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.isWufuAnimationPlaying = isPlaying;
            this.helper.showHuaHuaLotteryDialogIf();
        }
    }


    /**
     * Reloads the cache into the helper and redraws only the header and title bar, leaving cards
     * and pages untouched.
     */
    private void loadAndRenderMiscData() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "loadAndRenderMiscData()", new Class[0], Void.TYPE).isSupported) {
            this.helper.reloadLocalDataIntoMem();
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        WufuHomeInitResPB response = helper.homeInitResponse;
                        updateMiscView(response);
                    }

                }
            });
        }
    }


    /**
     * Fills the header text, the sub-title badge, the title bar and the tip view from the response
     * and config, choosing texts by activity stage. Everything runs in one try, so a failure skips
     * the rest; e.g. an unparsable collectedNum, parsed first, leaves all of these views as they
     * were.
     */
    private void updateMiscView(WufuHomeInitResPB response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "updateMiscView(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{WufuHomeInitResPB.class}, Void.TYPE).isSupported) {
            try {
                long collected = 0;
                if (!TextUtils.isEmpty(response.collectedNum)) {
                    collected = Long.valueOf(response.collectedNum);
                }
                ActivityResourceConfigModel configModel = helper.resourceConfig;
                int stage = checkActivityTimeStage(response);
                long current = 0;
                String subTopText = "", displayCount = "";
                // Stage 2 uses the end texts, stage 1 the after-activity texts, and any other
                // value the on-activity texts; see checkActivityTimeStage.
                if (stage == 2) {
                    subTopText = configModel.endPoolText;
                    displayCount = configModel.endUserNumber;
                } else if (stage == 1) {
                    subTopText = configModel.afterActivityBeforeEndPoolText;
                    displayCount = configModel.afterActivityBeforeEndUserNumber;
                } else {
                    subTopText = configModel.onActivityPoolText;
                    displayCount = configModel.onActivityUserNumber;
                }


                //文案配置
                current = ConfigDataManager.getInstance().getLotteryTimeLong();
                String lotteryTimeString = "";
                // A lottery time of 0 or less gives an empty time string.
                if (current > 0) {
                    lotteryTimeString = timeFormat.format(new Date(current));
                }
                String amountStr = "";
                if (!TextUtils.isEmpty(response.topAmountMsg)) {
                    amountStr = response.topAmountMsg;
                }
                String countStr = "";
                // A count of 0 gives an empty string, not "0".
                if (collected > 0) {
                    countStr = numberFormat.format(collected);
                }

                // The header passes default_pool_text as the fallback, while the sub-title below
                // passes an empty string in that place.
                String topText = CommonUtil.formatTitleTopText(subTopText, amountStr, countStr,
                        lotteryTimeString, getString(R.string.default_pool_text));

                // INVISIBLE rather than GONE, so the header keeps its space and the layout does
                // not shift.
                if (TextUtils.isEmpty(topText)) {
                    firstTitleTips.setVisibility(View.INVISIBLE);
                } else {
                    firstTitleTips.setVisibility(View.VISIBLE);
                    firstTitleTips.setText(topText);
                }
                updateSubTopText(stage, displayCount, amountStr, countStr, lotteryTimeString);

                CustomTitleBar titleBar = (CustomTitleBar) getTitleBar();
                updateTitleBar(titleBar, configModel, response);

                // A null hasHelperUrl counts as false. With a helper URL the tip view is hidden
                // but told so; otherwise it shows the configured navigation tips, or hides when
                // there are none.
                if (response.hasHelperUrl != null && response.hasHelperUrl) {
                    antTipView.setHasHelperUrl(true);
                    antTipView.setVisibility(View.GONE);
                } else {
                    NavigationTipsConfigModel tips = ConfigDataManager.getInstance().getNavigationTips();
                    if (tips != null) {
                        antTipView.setVisibility(View.VISIBLE);
                        antTipView.setHasHelperUrl(false);
                        antTipView.setNavigationTipsConfigModel(tips);
                    } else {
                        antTipView.setVisibility(View.GONE);
                    }
                }


                LogCatUtil.info("BlessingCard", "topText=" + topText + " stage = " + stage);
            } catch (Exception e) {
                LogCatUtil.warn("BlessingCard", e);
            }

        }
    }


    /**
     * Sets a resource title first; updateTitleBar later replaces it with the configured
     * wuFuHomeTitle once data is rendered.
     */
    private void initSetTitleText(CustomTitleBar titleBar) {
        if (!PatchProxy.proxy(new Object[]{titleBar}, this, patchRedirect, false, "initSetTitleText(com.alipay.mobile.blessingcard.view.CustomTitleBar)", new Class[]{CustomTitleBar.class}, Void.TYPE).isSupported) {
            String title = getString(R.string.wuFuHomeTitle);
            titleBar.setTitleText(title);
            setTitle(title);
        }
    }

    /**
     * Formats the stage text with amount, count and time into the sub-title badge. Stages 1 and 2
     * use the same background; stage 0 passes 0, which clears the background.
     */
    private void updateSubTopText(int stage, String subTopText, String amount, String count, String time) {
        if (!PatchProxy.proxy(new Object[]{new Integer(stage), subTopText, amount, count, time}, this, patchRedirect, false, "updateSubTopText(int,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            String displaySubTopText = CommonUtil.formatTitleTopText(subTopText, amount, count, time, "");
            int bgId = 0;
            if (stage == 2) {
                bgId = R.drawable.index_subtitle_bg;
            } else if (stage == 1) {
                bgId = R.drawable.index_subtitle_bg;
            }

            // An empty result hides the badge but keeps its space; when a valid cached response
            // exists, the inputs are sent to the monitor logger.
            if (TextUtils.isEmpty(displaySubTopText)) {
                moneyText.setVisibility(View.INVISIBLE);
                if (helper.hasValidInitResponseCache()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("subTopText", subTopText);
                    params.put("amount", amount);
                    params.put("collectedCount", count);
                    params.put("time", time);
                    LoggerFactory.getMonitorLogger().mtBizReport(
                            "NewYear2019",
                            "IndexSubDescGoneFail",
                            "",
                            params);
                }
            } else {
                moneyText.setBackgroundResource(bgId);
                moneyText.setText(displaySubTopText);
                moneyText.setVisibility(View.VISIBLE);
            }

            LogCatUtil.info("BlessingCard", "displaySubTopText=" + displaySubTopText
                    + "," + "subTopText=" + subTopText);
        }
    }

    /**
     * Sets the configured title. When rankingTag is true the right button is hidden; otherwise it
     * is set to open the configured URL. A null response counts as not ranking.
     */
    private void updateTitleBar(final CustomTitleBar titleBar, ActivityResourceConfigModel configModel, WufuHomeInitResPB response) {
        if (!PatchProxy.proxy(new Object[]{titleBar, configModel, response}, this, patchRedirect, false, "updateTitleBar(com.alipay.mobile.blessingcard.view.CustomTitleBar,com.alipay.mobile.blessingcard.model.ActivityResourceConfigModel,com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{CustomTitleBar.class, ActivityResourceConfigModel.class, WufuHomeInitResPB.class}, Void.TYPE).isSupported) {
            titleBar.setTitleText(configModel.wuFuHomeTitle);
            setTitle(configModel.wuFuHomeTitle);
            boolean isRanking = response != null && CommonUtil.unboxBoolean(response.rankingTag);
            if (!isRanking) {
                titleBar.setRightBtn(this.getString(R.string.fu_card_title_right), new
                        FuCardRightNavClickListener(this, configModel));
                titleBar.getRightBtn().setVisibility(View.VISIBLE);
            } else {
                titleBar.getRightBtn().setVisibility(View.GONE);
            }
        }
    }

    /**
     * canSplit gives 2, else a false or missing canSend gives 1, else 0; e.g. canSplit false with
     * canSend null gives 1.
     */
    private int checkActivityTimeStage(WufuHomeInitResPB response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "checkActivityTimeStage(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{WufuHomeInitResPB.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int stage = 0;
            if (CommonUtil.unboxBoolean(response.canSplit)) {
                stage = 2;
            } else if (!CommonUtil.unboxBoolean(response.canSend)) {
                stage = 1;
            }
            return stage;
        }
    }


    /**
     * Waits for the first global layout, when the pager has measured sizes, to set margins and the
     * transformer. On full-screen devices it also places the tip view 142 dp above the socket
     * strip's top in the window. The listener removes itself after one run.
     */
    private void postSetViewPagerEdge() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "postSetViewPagerEdge()", new Class[0], Void.TYPE).isSupported && rootView.getViewTreeObserver().isAlive()) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect patchRedirect;

                public void onGlobalLayout() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onGlobalLayout()", new Class[0], Void.TYPE).isSupported && rootView.getViewTreeObserver().isAlive()) {
                        setViewPagerEdgeAndTransform();
                        int[] location = new int[2];
                        if (CommonUtil.isAllScreenDevice(IndexActivity.this)) {
                            socketList.getLocationInWindow(location);
                            if (location[1] > 0) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) antTipView.getLayoutParams();
                                params.topMargin = location[1] - DensityUtil.dip2px(IndexActivity.this, 142);
                                antTipView.setLayoutParams(params);
                            }
                            LogCatUtil.debug("BlessingCard", "reset antTipView marginTop: cardSocketListView to screen top y = " + location[1]);
                        }

                        // Before Jelly Bean only the older removeGlobalOnLayoutListener exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns how far neighbouring pages overlap. The default 71 dp applies when sizes are unknown
     * or the pager's height/width ratio is within 0.01 of view_page_height/view_page_width;
     * otherwise the card is fitted by the smaller of its height and width scales and diff is half
     * the spare width.
     */
    int resolveViewPagerMargin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "resolveViewPagerMargin()", new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int pageWidth = this.viewPager.getMeasuredWidth();
            int pageHeight = this.viewPager.getMeasuredHeight();
            int pageMargin = DensityUtil.dip2px(this, 71);
            int minGap = DensityUtil.dip2px(this, 5);
            float maxDiff = this.getResources().getDimension(R.dimen.card_edge_width);
            // only recompute when the pager's aspect ratio differs from the designed one
            if (pageHeight > 0 && pageWidth > 0 && Math.abs((float) pageHeight * 1.0F / (float) pageWidth - this.getResources().getDimension(R.dimen.view_page_height) * 1.0F / this.getResources().getDimension(R.dimen.view_page_width)) > 0.01F) {
                float widthScale = (float) pageWidth / this.getResources().getDimension(R.dimen.card_width);
                float diff = (float) (pageWidth - (int) (Math.min((float) pageHeight / this.getResources().getDimension(R.dimen.card_height), widthScale) * this.getResources().getDimension(R.dimen.card_width))) * 0.5F;
                // Adds max(0, diff − minGap) when diff is below maxDiff, else maxDiff, on top of
                // diff. Say pageWidth 1080, pageHeight 1500 and a 900×1350 px card: scales 1.2 and
                // about 1.11, fitted width 1000, diff 40; with maxDiff 60 and minGap 15 the margin
                // is 25 + 40 = 65.
                pageMargin = (int) ((diff < maxDiff ? Math.max(0.0F, diff - minGap) : maxDiff) + diff);
            }

            return pageMargin;
        }
    }


    /**
     * Applies the margin as a negative page margin so neighbouring pages overlap, or 0 when the
     * edge switch is off, and scales pages by (screenWidth − margin) / screenWidth; e.g. 1080 px
     * and 65 px give about 0.94. The adapter keeps the same transformer instance.
     */
    private void setViewPagerEdgeAndTransform() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setViewPagerEdgeAndTransform()", new Class[0], Void.TYPE).isSupported) {
            int screenWidth = CommonUtil.getScreenWidthInPx(this.getResources());
            int pageMargin = ConfigDataManager.getInstance().isViewPagerEdgeOpen() ? this.resolveViewPagerMargin() : 0;
            this.viewPager.setPageMargin(-pageMargin);
            ZoomOutPageTransformer pageTransformer = new ZoomOutPageTransformer((float) (screenWidth - pageMargin) * 1.0F / (float) screenWidth);
            this.viewPager.setPageTransformer(false, pageTransformer);
            this.pagerAdapter.pageTransformer = pageTransformer;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            // Only request code 108 with a non-empty templateId extra sets the page to show on the
            // next render; every result still goes to the superclass.
            if (108 == requestCode && data != null) {
                try {
                    String templateId = data.getStringExtra("templateId");
                    if (!TextUtils.isEmpty(templateId)) {
                        this.selectTemplateId = templateId;
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("BlessingCard", e);
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Deferred reload stored by handleDataChanged and run in onResume; it holds the activity so it
     * can call the private reload.
     */
    static class ReloadLocalDataTask implements Runnable {

        public static ChangeQuickRedirect patchRedirect;
        final IndexActivity activity;

        ReloadLocalDataTask(IndexActivity activity) {
            this.activity = activity;
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            activity.reloadLocalDataAndRenderView(false);
        }
    }

    /**
     * Posted by performSocketSelectItem so the pager moves after socketItemClicked is set; it
     * selects without animation.
     */
    static class ViewPagerSelectTask implements Runnable {

        public static ChangeQuickRedirect patchRedirect;
        final IndexActivity activity;
        final int position;

        ViewPagerSelectTask(IndexActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LogCatUtil.info("BlessingCard_viewpager", " 卡槽点击跳转 " + this.position);
            activity.performViewPagerSelectItem(this.position, false, false);
        }
    }

    /**
     * Right title-bar button handler: opens the config's fuCardRightNavItemUrl and records a
     * click, using the config object given at updateTitleBar time.
     */
    private static class FuCardRightNavClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect patchRedirect;
        final IndexActivity activity;
        final ActivityResourceConfigModel config;

        FuCardRightNavClickListener(IndexActivity activity, ActivityResourceConfigModel config) {
            this.activity = activity;
            this.config = config;
        }

        public void onClick(View v) {
            if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                AlipayUtils.openUrl(this.config.fuCardRightNavItemUrl);
                SpmTracker.click(activity, "a983.b8976.c21494.d39319", "bless2019");
            }
        }
    }
}
