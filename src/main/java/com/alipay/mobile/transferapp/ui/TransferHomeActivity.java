/*
 * Runs the transfer home screen. onCreate resolves the background RPC proxy, the ad service, the
 * login userId and a per-user history cache. initViews then builds a list header with a search bar
 * and entry rows, a config-driven pop menu and ad-driven row labels. Each onResume calls
 * loadHistoryData on a background thread: it shows cached history first, then replaces it with the
 * server result through handleHistoryResponse, which also stores card and account records in the
 * local DB. historyItems is shared between background and UI threads, and its mutations and
 * adapter copies are guarded by listLock. Row taps are routed by target type, and swipe deletes go
 * through deleteHistory and then updateHistoryAfterDelete.
 */
package com.alipay.mobile.transferapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUSearchView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.transferapp.BizConst;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.adapter.HistoryListAdatper;
import com.alipay.mobile.transferapp.db.TFDbHelper;
import com.alipay.mobile.transferapp.db.TFToAccountRecord;
import com.alipay.mobile.transferapp.db.TFToCardRecord;
import com.alipay.mobile.transferapp.extframework.AppLaunchUtil;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.Card;
import com.alipay.mobile.transferapp.model.HistoryItem;
import com.alipay.mobile.transferapp.model.OverSeasAccount;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.model.Transferable;
import com.alipay.mobile.transferapp.util.ConfigManager;
import com.alipay.mobile.transferapp.util.LogAgentUtil;
import com.alipay.mobile.transferapp.util.SharedPreferencesMgr;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.mobile.transferapp.util.TransferHistoryCache;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.HistoryRecordReq;
import com.alipay.mobileprod.biz.transfer.dto.HistoryRecordResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.mobileprod.biz.transfer.dto.RemoveUserFromHistoryRecordReq;
import com.alipay.mobileprod.biz.transfer.dto.RemoveUserFromHistoryRecordResp;
import com.alipay.mobileprod.biz.transfer.vo.TransferRecordVO;
import com.alipay.transfer.utils.TransferLog;
import com.alipay.transfer.utils.TransferUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 转账首页
 */
@EActivity(resName = "home")
public class TransferHomeActivity extends BaseActivity implements HistoryListAdatper.DeleteHistoryInterface {

    /**
     * 首页菜单
     */
    Map<MessagePopItem, View.OnClickListener> popMenuItems;
    /**
     * Created only when the TRANSFER_REMINDER switch is on and the reminder has not yet been seen,
     * so it can stay null; the pop menu's dismiss handler checks for that before clearing it.
     */
    BadgeView badgeView; //小红点
    /**
     * Resolved in onCreate and used by initViews, which therefore depends on onCreate having run
     * first; it fetches the placement and reports show and click feedback for each ad object.
     */
    AdvertisementService advertisementService;
    @ViewById
    protected APListView listView;
    @ViewById
    protected AUTitleBar titleBar;
    @ViewById(resName = "tf_voice")
    protected AULinearLayout voiceLayout;
    private TransferService transferService;
    /**
     * Receives a fresh copy of historyItems on every refreshHistoryList; positions passed to
     * onItemClick, onAvatarClick and deleteHistory index into this adapter.
     */
    private HistoryListAdatper historyAdapter;
    private PopupWindow popupWindow;
    /**
     * Rows last loaded; loadHistoryData may swap in the cache's list reference wholesale, so the
     * object can change, and the code elsewhere allows for it being null.
     */
    private List<HistoryItem> historyItems = new ArrayList<HistoryItem>();
    /**
     * Receiver details keyed by user id, replaced first from the cache and then from the server
     * response; a hit in onItemClick lets an account row skip the receiver query screen.
     */
    private Map<String, QueryReceiverInfoResp> receiverInfos = new HashMap<String, QueryReceiverInfoResp>();
    /**
     * Built with an empty key at construction and replaced in onCreate by a cache keyed by the
     * resolved userId whenever one is found.
     */
    private TransferHistoryCache historyCache = new TransferHistoryCache("");
    private View headerView;
    private AUSearchView searchView;
    AUDoubleTitleListItem accountItem;
    AUDoubleTitleListItem friendItem;
    private AUDoubleTitleListItem cardItem;
    private APTextView recentTextView;
    /**
     * Only assigned here and copied into the adapter's contextMenuEnabled on every refresh.
     */
    private boolean showFullHistory = true;
    /**
     * Checked in onResume; this class never sets it to false, so every resume reloads the history.
     */
    private boolean needReload = true;
    /**
     * Filled from the history response; while it is null, onItemClick ignores taps on overseas
     * rows.
     */
    private String overseaUrl = null;
    /**
     * Guards reads and writes of historyItems shared by the background loaders and the UI-thread
     * refresh and delete paths.
     */
    private final Object listLock = new Object();
    /**
     * Resolved in onCreate from AuthService, falling back to AccountService; it keys the history
     * cache, the reminder-shown flag and the owner of stored DB rows.
     */
    String userId;// 登录账号

    /**
     * Called on the background thread from loadHistoryData; it persists the server records,
     * rebuilds the in-memory list and cache, and then posts a UI refresh.
     */
    private void handleHistoryResponse(HistoryRecordResp response) {
        // Only resultStatus 100 is treated as success; any other status shows the server memo as a
        // toast and leaves the current list, cache and DB untouched.
        if (response.resultStatus == 100) {
            overseaUrl = response.overseaprodUrl;
            List<HistoryItem> itemList = new ArrayList<HistoryItem>();
            List<TransferRecordVO> recordList = response.getTransferRecordList();
            // Replaced by the server map as returned, even when the record list is null, so later
            // lookups in onItemClick see only the latest server data.
            receiverInfos = response.receiverInfos;
            if (recordList != null) {
                // Records are written to the DB before the display items are built, so the local
                // search data follows the same server order.
                saveTransferRecordsToDb(recordList);
                for (TransferRecordVO record : recordList) {
                    // One HistoryItem per record, in server order; it is built outside the lock so
                    // the locked section stays short.
                    itemList.add(new HistoryItem(record, this));
                }
            }
            // The contents are swapped in a single locked block, so a UI-thread adapter copy never
            // sees a half-filled list.
            synchronized (listLock) {
                // historyItems can be null here because loadHistoryData may have assigned a null
                // list read from the cache.
                if (historyItems == null) {
                    historyItems = new ArrayList<HistoryItem>();
                } else {
                    historyItems.clear();
                }
                historyItems.addAll(itemList);
            }
            // Overwriting the cache means the next launch shows this server list immediately,
            // before its own RPC completes.
            historyCache.writeHistory(historyItems);// update history cache with server data
            historyCache.writeQueryUserInfos(receiverInfos);
            // refreshHistoryList is @UiThread, so this call posts the adapter update to the main
            // thread instead of running it here.
            refreshHistoryList(historyItems);
        } else {
            toast(response.memo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 保存to-card to-account历史数据
     */
    private void saveTransferRecordsToDb(List<TransferRecordVO> recordList) {
        // An empty or null list returns before touching the DB, so rows stored earlier are kept
        // rather than cleared.
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        List<TFToAccountRecord> accountList = new ArrayList<TFToAccountRecord>();//to-account历史数据
        List<TFToCardRecord> cardList = new ArrayList<TFToCardRecord>();//to-card历史数据
        // Splits the records by type; only TO_CARD and TO_ACCOUNT are stored, and any other type
        // is skipped.
        for (TransferRecordVO vo : recordList) {
            String type = vo.getType();
            if ("TO_CARD".equals(type)) {
                TFToCardRecord cardRecord = new TFToCardRecord();
                cardRecord.name = vo.getUserName();
                cardRecord.number = vo.getCardNo();
                // Both cardId and cardIndex are filled from getCardIndex, so the two columns
                // always hold the same value.
                cardRecord.cardId = vo.getCardIndex();
                cardRecord.lastNumber = vo.getCardLastNo();
                cardRecord.bankMark = vo.getBankShortName();
                cardRecord.bankName = vo.getBankName();
                cardRecord.cardIndex = vo.getCardIndex();
                cardRecord.cardNoHidden = vo.isCardNoHidden();
                cardRecord.cardChannel = vo.getCardChannel();
                cardRecord.cardBillNo = vo.getBillNo(); 
                // Each row is tagged with the logged-in userId so the DB can hold records for more
                // than one user.
                cardRecord.ownerUserId = userId;
                cardList.add(cardRecord);
            } else if ("TO_ACCOUNT".equals(type)) {
                TFToAccountRecord accountRecord = new TFToAccountRecord();
                accountRecord.name = vo.getUserName();
                accountRecord.icon = vo.getHeadImgpath();
                accountRecord.account = vo.getUserAccount();
                accountRecord.userId = vo.getUserId();
                accountRecord.income = vo.isIncome();
                accountRecord.friend = vo.friendFlag;
                accountRecord.ownerUserId = userId;
                accountList.add(accountRecord);
            }
        }
        TFDbHelper dbHelper = TFDbHelper.getInstance();
        // Both lists go to the DB in one call, and only then is global search initialised for this
        // user, so search indexes the updated rows.
        dbHelper.updateDb(accountList, cardList);
        dbHelper.initGlobalSearch(userId);
    }

    @AfterViews
    protected final void initViews() {
        // Closes the launch phase of the transfer main-link timing once the views exist.
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER", "PHASE_TRANSFER_LAUNCH");

        // first decides whether the voice entry is shown and second is the scheme it opens; a null
        // pair or a false flag hides the entry.
        final Pair<Boolean, String> pair = ConfigManager.getVoiceEntryConfig();
        if (null != pair && pair.first) {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpmHelper.clickVoice();
                    String scheme = pair.second;
                    TransferUtil.openScheme(scheme);
                }
            });
        } else {
            voiceLayout.setVisibility(View.GONE);
        }

        // Gives the icon-only right button a spoken label for accessibility.
        titleBar.getRightButton().setContentDescription(getResources().getString(R.string.i18n_more));
        // 是否显示红点提示
        String reminerEnabled = ((ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName())).getConfig("TRANSFER_REMINDER");
        // The red dot needs both the config switch set to YES and the reminder not yet marked
        // shown for this user; dismissing the pop menu marks it shown and clears the dot.
        if("YES".equalsIgnoreCase(reminerEnabled)){
            //如果打开过，则不显示
            if(!SharedPreferencesMgr.isReminderShowed(this.userId)){
                badgeView = new BadgeView(this);
                badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
                titleBar.attachFlagToRightBtn(badgeView);
            }
        }
        titleBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Inflated without a parent so it can be added as a list header below.
        headerView = LayoutInflater.from(this).inflate(R.layout.history_header_item, null);
        
        // disable talkback
        headerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        
        // The search bar and the three entry rows live inside the header, so they scroll together
        // with the history list.
        searchView = (AUSearchView) headerView.findViewById(R.id.searchBar);
        accountItem = (AUDoubleTitleListItem) headerView.findViewById(R.id.to_account);
        cardItem = (AUDoubleTitleListItem) headerView.findViewById(R.id.to_card);
        friendItem = (AUDoubleTitleListItem) headerView.findViewById(R.id.to_friends);
        recentTextView = (APTextView) headerView.findViewById(R.id.head_RecentTextView);
        // Passing false makes the header unselectable, so list item clicks on it are ignored.
        listView.addHeaderView(headerView, null, false);
        listView.setHeaderDividersEnabled(false);
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopMenu();
            }
        });
        // The back arrow destroys the whole app through mApp.destroy, the same way onBackPressed
        // does, rather than just finishing this activity.
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    mApp.destroy(null);
                } catch (Exception e) {
                    TransferLog.logError("TransferHomeActivity", e);
                }
            }
        });
        
        // 检索栏设置
        searchView.getSearchEditView().setFocusable(false);
        // The edit view was made unfocusable, so a tap reaches this listener and opens the search
        // scheme instead of bringing up the keyboard.
        searchView.getSearchEditView().setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                SpmHelper.clickSearch();
                TransferUtil.openScheme("alipays://platformapi/startapp?appId=20001003&target=transfer&closeSuggest=true&needHistory=false&appClearTop=false");
            }
        });
        
        // Default account entry: opens the account input screen with a TransferReq whose source is
        // formtransfer; an ad object may later replace this listener with one that adds click
        // feedback.
        accountItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SpmHelper.clickToAccount();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClass(TransferHomeActivity.this, TFToAccountInputActivity_.class);
                TransferReq transferReq = new TransferReq();
                transferReq.source = "formtransfer";
                ClassLoader loader = transferReq.getClass().getClassLoader();
                // The Bundle uses TransferReq's class loader so the Serializable extra can be
                // rebuilt on the receiving side.
                Bundle bundle = new Bundle(loader);
                bundle.putSerializable("transferReq", transferReq);
                intent.putExtras(bundle);
                // CLEAR_TOP brings an existing instance of the target screen to the front instead
                // of stacking a duplicate.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mApp.getMicroApplicationContext().startActivity(mApp, intent);
            }
        });
        cardItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                transferToCard();
            }
        });
        
        friendItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectFriend();
            }
        });
        
        // Turns off the list's scrolling cache only on API levels above 19.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            listView.setScrollingCacheEnabled(false);
        }

        historyAdapter = new HistoryListAdatper(this);
        listView.setAdapter(historyAdapter);

        // 弹出页菜单布局
        popMenuItems = new LinkedHashMap<MessagePopItem, View.OnClickListener>();
        // popMenuItems is a LinkedHashMap, so insertion order is display order: the two fixed
        // items come first, then the delay and reminder items when their config switches are YES.
        MessagePopItem faq = new MessagePopItem(null, getString(R.string.i18n_tf_pop_menu_0));
        popMenuItems.put(faq, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmHelper.clickFirstPopMenu();
                AppLaunchUtil.openFirstPopMenuPage();
            }
        });

        // 联系客服
        MessagePopItem callService = new MessagePopItem(null, getString(R.string.i18n_tf_pop_menu_1));
        popMenuItems.put(callService, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmHelper.clickCustomerServiceMenu();
                AppLaunchUtil.openWebUrl("https://csmobile.alipay.com/router.htm?scene=app_transfer_tocard", getResources()
                        .getString(R.string.i18n_tf_pop_menu_1));
            }
        });
        // 延时查看
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        // The arrival-delay item is added only when this config value equals YES, ignoring case.
        String tfToAccountDelay = configService.getConfig("TF_TO_ACCOUNT_ARRIVAL_DELAY");
        if ("YES".equalsIgnoreCase(tfToAccountDelay)) {
            MessagePopItem delay = new MessagePopItem(null, getString(R.string.tf_pop_menu_delay));
            popMenuItems.put(delay, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    SpmHelper.clickArrivalDelayMenu();
                    TransferUtil.openScheme("alipays://platformapi/startapp?appId=60000010&url=%2Fwww%2Fdelay_transfer%2Fmenu.htm");
                }
            });
        }

        // 转账提醒
        if ("YES".equalsIgnoreCase(configService.getConfig("TRANSFER_REMINDER"))) {
            // showPopMenu finds this item by comparing titles with the same string resource, so
            // the title and that check must stay in step.
            MessagePopItem reminder = new MessagePopItem(null, getString(R.string.transfer_reminder));
            popMenuItems.put(reminder, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpmHelper.clickReminderMenu();
                    TransferUtil.openScheme("alipays://platformapi/startapp?appId=66666743&url=%2Fwww%2Fhtml%2Findex.htm");
                }
            });
        }
        
        // 获取运营版位
        advertisementService.getSpaceInfoByCode("transfer_home_activities",
                new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {

                    // The callback may not arrive on the main thread, so the row updates are
                    // posted with runOnUiThread.
                    @Override
                    public void onSuccess(final SpaceInfo spaceInfo) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if(spaceInfo != null){
                                    List<SpaceObjectInfo> spaceObjects = spaceInfo.spaceObjectList;
                                    if(spaceObjects != null && spaceObjects.size() > 0){
                                        // Records which entry rows have already been set, so only
                                        // the first space object naming a row configures it; a
                                        // later match breaks out of that object's value loop.
                                        Set<String> handleDimenSet = new HashSet<String>();
                                        for(final SpaceObjectInfo spaceObjectInfo : spaceObjects){
                                            Map<String, String> bizExtInfo = spaceObjectInfo.bizExtInfo;
                                            if(bizExtInfo == null){
                                                continue;
                                            }
                                            // Every value of bizExtInfo is scanned, whatever its
                                            // key, for a known row name.
                                            for(String dimen : bizExtInfo.values()){
                                                // 转账到好友
                                                if("TransferToFriendActivity".equals(dimen)){
                                                    if(handleDimenSet.contains(dimen)){
                                                        break;
                                                    }else{
                                                        handleDimenSet.add(dimen);
                                                    }
                                                    // Shows the ad text on the friend row and replaces
                                                    // its listener with one that also reports a CLICK; a
                                                    // SHOW is reported once when the row is set.
                                                    friendItem.setRightText(spaceObjectInfo.content);
                                                    friendItem.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View v) { 
                                                            selectFriend();
                                                            advertisementService.userFeedback("transfer_home_activities", spaceObjectInfo.objectId, AdvertisementService.Behavior.CLICK);
                                                        }
                                                    });
                                                    
                                                    advertisementService.userFeedback("transfer_home_activities", spaceObjectInfo.objectId, AdvertisementService.Behavior.SHOW);
                                                }else if ("TransferToAccountActivity".equals(dimen)){                                                   
                                                    if(handleDimenSet.contains(dimen)){
                                                       break;
                                                    }else{
                                                        handleDimenSet.add(dimen);
                                                    }
                                                    // 转账到支付宝账户或手机号运营版位
                                                    accountItem.setRightText(spaceObjectInfo.content);  
                                                    // Repeats the default account-entry navigation, then
                                                    // reports a CLICK for this ad object.
                                                    accountItem.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View v) {
                                                            SpmHelper.clickToAccount();
                                                            Intent intent = new Intent("android.intent.action.MAIN");
                                                            intent.setClass(TransferHomeActivity.this, TFToAccountInputActivity_.class);
                                                            TransferReq transferReq = new TransferReq();
                                                            transferReq.source = "formtransfer";
                                                            ClassLoader loader = transferReq.getClass().getClassLoader();
                                                            Bundle bundle = new Bundle(loader);
                                                            bundle.putSerializable("transferReq", transferReq);
                                                            intent.putExtras(bundle);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            mApp.getMicroApplicationContext().startActivity(mApp, intent);
                                                            advertisementService.userFeedback("transfer_home_activities", spaceObjectInfo.objectId, AdvertisementService.Behavior.CLICK);
                                                        }
                                                    });
                                                    advertisementService.userFeedback("transfer_home_activities", spaceObjectInfo.objectId, AdvertisementService.Behavior.SHOW);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // On failure the rows keep the default labels and listeners set earlier in
                    // initViews.
                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * 选择好友转账
     */
    private void selectFriend() {
        // Logs the click before anything else, so it is recorded even when the contact service is
        // unavailable.
        SpmHelper.clickToFriend();
        // If the contact service cannot be found, nothing beyond the click log happens.
        final SocialSdkContactService schemaService = (SocialSdkContactService) TransferUtil.getExtService(SocialSdkContactService.class.getName());
        if(schemaService != null) {
            Bundle bundle = new Bundle();
            bundle.putString("caller_source", "by_transfer_single");
            // The picker callback acts only on GO_NEXT_CLICK and uses the first selected account;
            // it returns true for every operation.
            schemaService.selectCombinedSingle(bundle, new NextOpWithActionCallback() {
                @Override
                public boolean handleNextOperation(UserOperation userOperation,
                                                   Activity activity, SendNextAction callBackVal) {
                    if (UserOperation.GO_NEXT_CLICK == userOperation) {
                        if (callBackVal != null && callBackVal.accounts != null && (activity != null) & (callBackVal.accounts.get(0) != null)) {
                            ContactAccount contact = callBackVal.accounts.get(0);
                            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER",
                                    "PHASE_MYFRIEND_FORM");
                            Account account = new Account();
                            account.account = contact.account; 
                            account.userId = contact.userId; 
                            TransferReq transferReq = new TransferReq();
                            transferReq.receiver = account;
                            
                            // The source becomes pickfriend when the contact lookup reports a
                            // friend; otherwise the fallback below sets socialfriend.
                            if (schemaService != null && contact.userId != null) {
                                ContactAccount ca = schemaService.queryAccountById(contact.userId);
                                if (ca != null && ca.isMyFriend()) { 
                                    transferReq.source = "pickfriend";
                                }
                            }
                            // 如果没有进行赋值，则为"socialfriend"
                            if (TextUtils.isEmpty(transferReq.source)) {
                                transferReq.source = "socialfriend";
                            }
                            
                            // The phone number is copied only when the contact has one, so a
                            // number already in transferReq is never replaced with null.
                            if (contact.phoneNo != null) {
                                transferReq.phoneNo = contact.phoneNo;
                            }
                            
                            Intent intent = new Intent();
                            ClassLoader loader = TransferReq.class.getClassLoader();
                            Bundle bundle = new Bundle(loader);
                            // The picker's activity is used as the context for the intent, while
                            // the launch itself still goes through mApp.
                            intent.setClass(activity, TFQueryReceiveInfoActivity_.class);
                            bundle.putSerializable("transferReq", transferReq);
                            bundle.putString("MainLInkFrom", "PHASE_MYFRIEND_FORM");
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mApp.getMicroApplicationContext().startActivity(mApp, intent);
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 显示右上角菜单
     */
    private void showPopMenu() {
        // The menu is given a snapshot of the map keys, so a clicked position indexes the same
        // list and maps back to its listener.
        final ArrayList<MessagePopItem> items = new ArrayList<MessagePopItem>(popMenuItems.keySet());
        boolean hasReminder = false;
        for (MessagePopItem item : items) {
            // The reminder item is found by title; hasReminder records whether it is present, for
            // the exposure log after the menu is shown.
            boolean isReminder = getString(R.string.transfer_reminder).equals(item.title);
            hasReminder |= isReminder;
            // Until the reminder has been seen, the item gets a text badge reading new; other
            // items, and the reminder once seen, lose badge keys left from an earlier opening,
            // because the same item objects are reused.
            if (isReminder && !SharedPreferencesMgr.isReminderShowed(userId)) {
                HashMap<String, Object> badgeParam = new HashMap<String, Object>();
                badgeParam.put("badgeType", "text");
                badgeParam.put("badgeText", "new");
                item.externParam = badgeParam;
            } else if (item.externParam != null) {
                item.externParam.remove("badgeType");
                item.externParam.remove("badgeText");
            }
        }
        final AUFloatMenu floatMenu = new AUFloatMenu(this);
        floatMenu.setOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessagePopItem item = items.get(position);
                // The snapshot item is the same object as the map key, so this lookup returns its
                // listener.
                popMenuItems.get(item).onClick(null);
                floatMenu.hideDrop();
            }
        });
        floatMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal clears the dot and marks the reminder as seen for this user, even
                // if no item was picked.
                if (badgeView != null) {
                    badgeView.setStyleAndMsgCount(BadgeStyle.NONE, 0);
                }
                SharedPreferencesMgr.markReminderShowed(userId);
            }
        });
        floatMenu.showDrop(titleBar.getRightButton(), items);
        if (hasReminder) {
            SpmHelper.exposeReminderMenu();
        }
    }

    /**
     * Runs on a background thread because removeUserFromHistoryRecord is a blocking RPC.
     */
    @Override
    @Background
    public void deleteHistory(int position) {
        LogAgentUtil.logClick("", "09999988Home", "deleteOne");
        // The position is checked against the adapter, since the list may have been refreshed
        // after the swipe began.
        if (position < 0 || position >= historyAdapter.getCount()) {
            return;
        }
        HistoryItem item = historyAdapter.getItem(position);
        if (item != null) {
            RemoveUserFromHistoryRecordReq req = new RemoveUserFromHistoryRecordReq();
            // Account rows are sent by user id; card rows by a plus-joined key, so cardNo 6222,
            // channel C and index 7 become 6222+C+7. Other targets leave both fields unset.
            if (item.target instanceof Account) {
                Account account = (Account) item.target;
                req.blackUserId = account.userId;
            } else if (item.target instanceof Card) {
                Card card = (Card) item.target;
                req.blackCardNo = card.cardNo + "+" + card.cardChannel + "+" + card.cardIndex;
            }
            RemoveUserFromHistoryRecordResp resp = null;
            try {
                showProgressDialog(null, false, null);
                resp = transferService.removeUserFromHistoryRecord(req);
                dismissProgressDialog();
            } catch (RpcException e) {
                dismissProgressDialog();
                throw e;
            } catch (Exception e) {
                dismissProgressDialog();
            }
            // The position is passed on, and the UI-thread step reads the row at that position
            // again before removing it.
            updateHistoryAfterDelete(resp, position);
        }
    }

    /**
     * Runs on the main thread; it removes the row only after the server confirms with status 100.
     */
    @UiThread
    protected void updateHistoryAfterDelete(RemoveUserFromHistoryRecordResp resp, int position) {
        if (resp != null && resp.resultStatus == 100) {
            try {
                // Reads the item at the position again and removes it from historyItems by
                // equality, so a changed adapter leads to a miss rather than an exception.
                if (position >= 0 && position < historyAdapter.getCount()) {
                    HistoryItem item = historyAdapter.getItem(position);

                    if (item != null) {
                        synchronized (listLock) {
                            historyItems.remove(item);
                        }
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("swipe", "updateHistoryListViewForDelete-" + e);
            }
            // The cache is rewritten under the lock, so a concurrent load cannot change the list
            // mid-write.
            synchronized (listLock) {
                historyCache.writeHistory(historyItems);
            }
            refreshHistoryList(historyItems);
        } else if (resp != null) {
            toast(resp.memo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Rebuilds the adapter from scratch: clear, copy the flag, then add everything under listLock.
     */
    @UiThread
    protected void refreshHistoryList(List<HistoryItem> list) {
        if (null != historyAdapter) {
            historyAdapter.clear();
            // The showFullHistory value decides whether rows offer the context menu.
            historyAdapter.contextMenuEnabled = this.showFullHistory;
            if (list != null) {
                synchronized (listLock) {
                    historyAdapter.addAll(list);
                }

            }
            // The recent-contacts label shows only when at least one row was added.
            if (historyAdapter.getCount() > 0) {
                recentTextView.setVisibility(View.VISIBLE);
            } else {
                recentTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载数据
     */
    @Background
    protected void loadHistoryData() {
        // load data from cache first
        if (historyCache != null) {
            // The cache read is wrapped in the title-bar spinner; the spinner calls are posted to
            // the UI thread.
            showProgressBar();
            // historyItems is replaced by the cache's list itself, which may be null; the UI
            // refreshes only when it holds rows, so an empty cache leaves the list blank until the
            // RPC returns.
            historyItems = historyCache.getHistory();
            receiverInfos = historyCache.readQueryUserInfos();
            hideProgressBar();
            if (historyItems != null && !historyItems.isEmpty()) {
                LoggerFactory.getTraceLogger().info("TransferHistoryCache", "loadHistoryFromCache cacheList size = " + historyItems.size());               
                refreshHistoryList(historyItems);
            }
        }

        // Second phase: the server query, whose result replaces what the cache showed.
        showProgressBar();
        Boolean hasExceptionInRpc = false;
        HistoryRecordResp response = null;
        TransferLog.logDebug("TransferHomeActivityTime", "开始RPC时间：" + System.currentTimeMillis());
        // The overseas flag also brings back overseaUrl, which onItemClick needs for overseas
        // rows.
        HistoryRecordReq req = new HistoryRecordReq();
        //需要国外访问话
        req.needOverseaHistory = true;
        try {
            response = transferService.queryHistoryRecord(req);
        }
        catch (RpcException e) {
            hasExceptionInRpc = true;
            hideProgressBar();
            throw e;
        }
        finally {
            hideProgressBar();
        }
        // Only a non-null response that arrived without an RpcException is applied.
        if (!hasExceptionInRpc && response != null) {
            handleHistoryResponse(response);
        }
        hideProgressBar();
    }

    @UiThread
    protected void showProgressBar() {
        titleBar.startProgressBar();
    }

    /**
     * Also posted to the UI thread; extra calls only stop a spinner that is already stopped.
     */
    @UiThread
    protected void hideProgressBar() {
        titleBar.stopProgressBar();
    }

    /**
     * Routes a tapped row by its target type: Account, Card or OverSeasAccount; other types, and
     * positions out of range, do nothing.
     */
    @Override
    public final void onItemClick(int position) {
        if (position >= 0 && position < historyAdapter.getCount()) {
            final HistoryItem item = historyAdapter.getItem(position);
            Transferable target = item.target;         
            
            if (target instanceof Account) {
                SpmHelper.clickHistoryAccount();
                Account account = (Account) target;
                final String userID = account.userId;
                // A cached receiver info lets the tap go straight to the confirm screen with its
                // fields copied; without one, the query screen looks the receiver up first.
                QueryReceiverInfoResp queryReceiverInfoResp = receiverInfos.get(userID);

                MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER",
                        "PHASE_ACCOUNTHISTORY_AMOUNTFORM");

                // No cached info: the query screen receives the history Account together with the
                // row index as a string.
                if (queryReceiverInfoResp == null) {
                    TransferReq transferReq = new TransferReq();
                    transferReq.receiver = account;
                    transferReq.source = "history";
                    Intent intent = new Intent();
                    intent.setClass(TransferHomeActivity.this, TFQueryReceiveInfoActivity_.class);
                    ClassLoader loader = TransferReq.class.getClassLoader();
                    Bundle bundle = new Bundle(loader);
                    bundle.putString("historyIndex", String.valueOf(position));
                    bundle.putSerializable("transferReq", transferReq);
                    bundle.putString("MainLInkFrom", "PHASE_ACCOUNTHISTORY_AMOUNTFORM");
                    intent.putExtras(bundle);
                    mApp.getMicroApplicationContext().startActivity(mApp, intent);
                } else {
                    TransferReq transferReq = new TransferReq();
                    transferReq.source = "history";

                    // The receiver is rebuilt from the cached response rather than taken from the
                    // history Account, so the confirm screen shows the server's current details.
                    Account receiver = new Account();
                    receiver.account = queryReceiverInfoResp.userAccount;
                    receiver.userName = queryReceiverInfoResp.userName;
                    receiver.realName = queryReceiverInfoResp.userRealName;
                    receiver.userId = queryReceiverInfoResp.userID;
                    receiver.headUrl = queryReceiverInfoResp.headUrl;
                    receiver.receiveMemo = queryReceiverInfoResp.receiveMemo;
                    receiver.receiveFlag = queryReceiverInfoResp.receiveFlag;
                    receiver.warningMessage = queryReceiverInfoResp.warningMessage;
                    receiver.grade = queryReceiverInfoResp.grade;
                    transferReq.receiver = receiver;
                    Intent intent = new Intent(TransferHomeActivity.this, TFToAccountConfirmActivity_.class);
                    ClassLoader loader = TransferReq.class.getClassLoader();
                    Bundle bundle = new Bundle(loader);
                    bundle.putString("historyIndex", String.valueOf(position));
                    bundle.putSerializable("transferReq", transferReq);
                    // The full response is passed as well, so the confirm screen does not need to
                    // query again.
                    bundle.putSerializable("queryReceiverInfoResp", queryReceiverInfoResp);
                    bundle.putString("MainLInkFrom", "PHASE_ACCOUNTHISTORY_AMOUNTFORM");
                    intent.putExtras(bundle);
                    mApp.getMicroApplicationContext().startActivity(mApp, intent);
                }
            } else if (target instanceof Card) {
                // Card rows open the query-by-number screen, passing the card fields and the
                // HISTORY order source in a nested params bundle.
                SpmHelper.clickHistoryCard();
                Card card = (Card) target;
                Bundle params = new Bundle();
                params.putString("historyIndex", String.valueOf(position));
                params.putString("reqSource", "contact");
                params.putString("actionType", "toCard");
                params.putString("orderSource", BizConst.OrderSource.HISTORY.toString());
                params.putString("bizInNo", card.bizInNo);
                params.putString("holderName", card.holderName);
                params.putString("cardIndex", card.cardIndex);
                params.putString("card_from_home", "true");
                Intent intent = new Intent();
                intent.setClass(TransferHomeActivity.this, TFToCardQueryInfoByTFNumActivity_.class);
                intent.putExtra("params", params);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mApp.getMicroApplicationContext().startActivity(mApp, intent);
            } else if (target instanceof OverSeasAccount) {
                OverSeasAccount overSeasAccount = (OverSeasAccount) target;
                // An overseas row needs the URL from the last server response; with no response
                // yet, the tap is ignored.
                if (overseaUrl == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // For example, base u with relationId r1 gives
                // u?relationId=r1&source=transfer&t=0.37…; Math.random makes each URL different.
                bundle.putString("url", overseaUrl+"?relationId="+overSeasAccount.relationId+"&source=transfer&t="+Math.random());
                bundle.putString("backBehavior", "back");
                bundle.putString("showTitleBar", "YES");
                bundle.putString("smartToolBar", "NO");
                bundle.putString("showToolBar", "NO");
                try {
                    // Opens the URL in another app through the framework; an AppLoadException is
                    // only logged.
                    AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp("09999988", "20000067", bundle);
                } catch (AppLoadException e) {
                    LoggerFactory.getTraceLogger().error("", e);
                }
            }     
        }
    }

    @Override
    public final void onAvatarClick(int position) {
        // Only Account rows open a profile; taps on the avatars of other row types are ignored.
        if (position >= 0 && position < historyAdapter.getCount()) {
            final HistoryItem item = historyAdapter.getItem(position);
            Transferable target = item.target;
            if (target instanceof Account) {
                SpmHelper.clickHistoryAvatar();
                Account account = (Account) target;
                AppLaunchUtil.openProfile(account.userId, account.account, "by_transfer_direct", "", "", "");
            }
        }
    }

    /**
     * 转账到银行卡
     */
    protected final void transferToCard() {
        // Starts the card-form timing phase before launching, and the intent carries the same
        // phase name as MainLInkFrom.
        SpmHelper.clickToCard();
        MainLinkRecorder.getInstance()
                .startLinkRecordPhase("LINK_TRANSFER", "PHASE_TOCARD_FORM");
        Intent intent = new Intent("android.intent.action.MAIN");
        Bundle params = new Bundle();
        params.putString("orderSource", BizConst.OrderSource.FORM.toString());
        intent.putExtra("params", params);
        intent.putExtra("MainLInkFrom", "PHASE_TOCARD_FORM");
        intent.setClass(TransferHomeActivity.this, TransferToCardFormActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mApp.getMicroApplicationContext().startActivity(mApp, intent);
        LogAgentUtil.logClick(null, "09999988Home", "transferToCard");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; back destroys the whole app instead, and any
        // exception is only logged.
        try {
            LogAgentUtil.logClick("alipayHome", "09999988Home", "backIcon");
            mApp.destroy(null);
        } catch (Exception e) {
            TransferLog.logError("TransferHomeActivity", "exception", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransferLog.logDebug("TransferHomeActivity", "onCreate");

        // getBgRpcProxy provides the proxy used by the @Background RPC calls.
        RpcService rpcService = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
        transferService = rpcService.getBgRpcProxy(TransferService.class);
        advertisementService = (AdvertisementService) mApp
                                            .getServiceByInterface(AdvertisementService.class.getName());
        
        AuthService authService = (AuthService) mApp.getMicroApplicationContext().findServiceByInterface(
                AuthService.class.getName());
        // The user id comes from AuthService first, with AccountService as the fallback when it is
        // still empty.
        if (authService != null && authService.getUserInfo() != null) {
            userId = authService.getUserInfo().getUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            AccountService accountService = (AccountService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
            if (null == accountService) {
                // finish() does not stop the rest of onCreate, so userId stays unset and the
                // default cache is kept.
                finish();
            } else {
                userId = accountService.getCurrentLoginUserId();
            }
        }
        // The history cache is rebuilt only when a user id was found.
        if (userId != null) {
            historyCache = new TransferHistoryCache(userId);
        }
        
        String source = "";
        Intent intent = this.getIntent();
        // The source extra is read for the page-open log; a failure here is logged and the page
        // opens with an empty source.
        try {
            if (intent != null) {
                source = intent.getStringExtra("source");
                TransferLog.logDebug("TransferHomeActivity", "PARAM_SOURCE:" + source);
            }

        } catch (Exception e) {
            TransferLog.logError("TransferHomeActivity", "exception", e);
        }
        
        LogAgentUtil.logOpenPage("09999988Home", null, null, source);
    }

    @Override
    protected void onDestroy() {
        // Dismisses popupWindow if it is showing, then clears the reference.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Cancels background tasks queued under this id, interrupting them, before the activity is
        // torn down.
        BackgroundExecutor.cancelAll("Transfer_loadHistoryData", true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TransferLog.logDebug("TransferHomeActivity", "onPause");
        // Dismisses the dialog so it does not stay open while the page is in the background.
        dismissProgressDialog();
        SpmHelper.logPageEndSimple("a110.b557", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TransferLog.logDebug("TransferHomeActivity", "onResume");
        // needReload stays true, so every resume resets the header's pressed state and reloads the
        // cache and the server history.
        if (needReload) {
            headerView.setPressed(false);
            headerView.refreshDrawableState();
            dismissProgressDialog();
            loadHistoryData();
        }
        // The voice-entry exposure is logged only when initViews left that entry visible.
        if(voiceLayout.getVisibility() == View.VISIBLE) {
            SpmHelper.exposeVoice();
        }
        SpmHelper.logPageStart("a110.b557", this);
    }
}
