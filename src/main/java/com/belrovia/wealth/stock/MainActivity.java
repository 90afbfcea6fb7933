/*
 * Runs the stock home screen: a bottom tab bar whose tabs each show one lazily created fragment in
 * a shared container, with a title bar whose buttons change per tab. onCreate reads the launch
 * intent, builds the three fixed tabs plus a cached trade tab, and selects a tab. It then asks an
 * RPC whether the trade tab should exist and queries the badge service for the search and discover
 * red dots. Event bus messages can later add or remove the trade tab, change the title bar
 * buttons, hide the search dot or jump to another tab. tabList, tabContainer's children and
 * fragmentMap are kept in step through refreshTabViews and switchTabInternal, which every tab
 * change goes through.
 */
package com.belrovia.wealth.stock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.wealth.profile.PortfolioTradeResponsePB;
import com.alipay.finscbff.trade.profile.TradeProfile;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.wealthbffweb.stock.profile.PortfolioTradeResponse;
import com.belrovia.wealth.financechart.view.common.StrategySize;
import com.belrovia.wealth.stock.stocktrade.activity.StockBaseFragmentActivity;
import com.belrovia.wealth.stock.common.Utils.StockCacheHelper;
import com.belrovia.wealth.stock.stocktrade.helper.StockEventHelper;
import com.belrovia.wealth.stock.common.sharedpref.CommonSharedPreferences;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.portfolio.PortfolioFragment;
import com.belrovia.wealth.stock.stockdetail.listener.LoadTemplateCallback;
import com.belrovia.wealth.stock.stockdetail.listener.LoadTemplateCallbackXFR;
import com.belrovia.wealth.stock.stockdetail.util.StringUtils;
import com.belrovia.wealth.stock.stockplate.fragment.ChanceFragment;
import com.belrovia.wealth.stock.stockplate.fragment.PlateContainerFragment;
import com.belrovia.wealth.stock.stockplate.fragment.TradeH5Fragment;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.constant.MainConstants;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateRPC;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateStorage;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers as an event subscriber for the topics listed in onCreate and supplies its own status
 * bar color through ActivityStatusBarSupport.
 */
public class MainActivity extends StockBaseFragmentActivity implements IEventSubscriber, ActivityStatusBarSupport{

    public static long startTimestamp ;

    private View rootView;

    /**
     * Holds one inflated tab view per entry of tabList, in the same order, so child i always
     * belongs to tabList.get(i); the switch calls rely on this pairing when they pass a child view
     * together with its item.
     */
    private ViewGroup tabContainer;

    AUTitleBar titleBar;

    AUBadgeView discoverBadgeView;

    /**
     * Maps a tabId to the fragment created for it. Entries are added the first time a tab is shown
     * and this class never removes them, so a removed trade tab's fragment stays in the map and in
     * the container.
     */
    Map<String, Fragment> fragmentMap;

    /**
     * Display order of the tabs: optional, quotation and chance first, then trade appended when
     * enabled; selectTabFromTabBar assumes quotation sits at index 1.
     */
    private List<TabItem> tabList;

    /**
     * 当前选中页面
     */
    public String currentTabId = "info";

    /**
     * Index in tabList of the last tab committed to screen; refreshTabViews uses it to restore the
     * selection after the bar is rebuilt.
     */
    private int selectedTabIndex = 0;

    /**
     * Tab to select and, for the quotation tab only, the sub tab passed to its fragment; set from
     * the launch intent and again from the stock_mainactivity_tag event.
     */
    private String tabBarParam;
    private String subTabParam;

    /**
     * When true, the status bar turns transparent and onResume returns before any tracking.
     */
    private boolean mIsClosed;

    private AdvertisementService advertisementService;

    /**
     * Mirrors whether the trade tab was last added or removed, so onResume knows whether to expose
     * the trade tab's tracking point.
     */
    boolean tradeTabOpen = false;

    private int rightButtonState = -1;// 右上角按钮的状态，1是显示开户查询，其余为-1

    /**
     * Lets onResume skip re-reporting title bar and badge exposures on the first resume, because
     * onCreate has already reported them once.
     */
    private boolean firstResume = true;

    /**
     * Only the value "OLD" selects the older template RPC at the end of onCreate; any other value,
     * including this default, uses startTemplateRPCFromXFR.
     */
    private String mTemplateSource = "xfr";

    /**
     * Describes one bottom tab. fragmentClass is created by reflection, so it must be a Fragment
     * subclass with a public no-argument constructor; url goes into the fragment arguments and is
     * left null by every tab built in this class.
     */
    public class TabItem {
        public String tabId;
        public String title;
        public int iconRes;
        public Class<?> fragmentClass;
        public String url;
    }

    /**
     * Work unit handed to RpcRunner in onCreate; the response's isShowTradeEntrance flag decides
     * whether the trade tab is added or removed.
     */
    public static class QueryConfigRunnable implements RpcRunnable<PortfolioTradeResponsePB> {
        @Override
        public PortfolioTradeResponsePB execute(Object[] param) {
            TradeProfile service = RpcUtil.getRpcProxy(TradeProfile.class);
            return service.queryTradeData();
        }
    }

    /**
     * Linear scan for the first tab with this id; returns -1 when the list is null or has no
     * match. tabId must not be null because equals is called on it.
     */
    private int findTabIndex(String tabId) {
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                if (tabId.equals(tabList.get(i).tabId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Instantiates the tab fragment by reflection and adds it to the shared container in the
     * caller's transaction, which the caller commits. Returns null when the class is not a
     * Fragment or instantiation throws; the exception is only logged.
     */
    private static Fragment addTabFragment(FragmentTransaction transaction, Class<?> clazz){
        try{
            Object fragment = clazz.newInstance();
            if(fragment instanceof Fragment){
                transaction.add(R.id.stock_container, (Fragment)fragment);
                return (Fragment)fragment;
            }
        }catch (Exception e){
            Logger.error("MainActivity", "[stock]", e.toString());
        }
        return null;
    }

    /**
     * Sets the selected state on both the icon and the label of one tab view, so views that style
     * themselves by selected state switch appearance together.
     */
    private static void setTabSelected(View v, boolean selected) {
        ImageView img = (ImageView) v.findViewById(R.id.img);
        img.setSelected(selected);
        TextView text = (TextView) v.findViewById(R.id.text);
        text.setSelected(selected);
    }

    /**
     * Rebuilds the whole bar from scratch: old tab views are removed, one view is inflated per
     * item, and then the previous selection is forced again. A tab whose index is now out of range
     * falls back to the first tab; for example, removing the trade tab at index 3 leaves 3 items,
     * so index 3 fails the check and tab 0 is selected.
     */
    private void refreshTabViews(List<TabItem> tabList, boolean notify){
        tabContainer.setVisibility(View.VISIBLE);
        tabContainer.removeAllViews();
        if (tabList != null && !tabList.isEmpty()) {
            for (int i = 0; i < tabList.size(); i++) {
                final TabItem item = tabList.get(i);
                final ViewGroup tab = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.main_tab_item, tabContainer, false);
                ImageView img = (ImageView) tab.findViewById(R.id.img);
                img.setImageResource(item.iconRes);
                TextView text = (TextView) tab.findViewById(R.id.text);
                text.setText(item.title);
                final View redPoint = tab.findViewById(R.id.red_point);
                // The quotation tab shows a dot until the user has tapped it once; the flag is
                // stored under a key that includes the user id, so each user sees it once.
                if ("quotation".equals(item.tabId) && !CommonSharedPreferences.getInstance().getBoolean(getQuotationClickedKey(), false)) {
                    redPoint.setVisibility(View.VISIBLE);
                }
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("MainActivity", "placing", "main activity: onClick  " + item.tabId);
                        if ("quotation".equals(item.tabId)) {
                            CommonSharedPreferences.getInstance().putBoolean(getQuotationClickedKey(), true);
                            redPoint.setVisibility(View.GONE);
                        }
                        // Tells the portfolio fragment, if it has been created, whether it is
                        // about to become the visible tab, before the switch itself runs.
                        if (fragmentMap.containsKey("optional")) {
                            PortfolioFragment fragment = (PortfolioFragment) fragmentMap.get("optional");
                            if (TextUtils.equals("optional", item.tabId)) {
                                fragment.setSelected(true);
                            } else {
                                fragment.setSelected(false);
                            }
                        }

                        // Tapping the discover tab while its badge is visible hides the badge,
                        // reports a CLICK to the badge service and clears discoverRedShown so
                        // onResume stops re-reporting it.
                        if(TextUtils.equals("chance", item.tabId) && discoverBadgeView != null && discoverBadgeView.getVisibility() == View.VISIBLE){
                            discoverBadgeView.setVisibility(View.INVISIBLE);
                            reportBadgeAction(discoverBadgeInfo, BadgeSDKService.ACTION.CLICK);
                            discoverRedShown = false;
                        }

                        // force is false here, so tapping the tab that is already current does
                        // nothing beyond the steps above.
                        switchTab(false, v, item, true);
                    }
                });

                tabContainer.addView(tab);
                // Only the chance tab tracks its position, because the discover badge sits in a
                // separate view that must be placed over this tab.
                if (TextUtils.equals("chance", item.tabId) && tab != null) {
                    tab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // This listener runs on every layout pass while its tab is in the bar.
                            // The badge therefore follows the tab when the bar is rebuilt, for example
                            // after the trade tab is added or removed.
                            if (tab.getParent() != tabContainer) {
                                tabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                return;
                            }
                            // Recorded on each layout pass; updateRedPointMargin does nothing
                            // until both values and the badge style are known, so whichever of the
                            // layout pass or the badge callback arrives last places the badge.
                            tabLeft = tab.getLeft();
                            tabWidth = tab.getMeasuredWidth();
                            updateRedPointMargin();
                        }
                    });
                }
            }

            // Restores the saved index with force true and the saved sub tab, so the fragment is
            // shown again even though currentTabId already matches it.
            if (selectedTabIndex >= 0 && selectedTabIndex < tabList.size()) {
                switchTabInternal(true, tabContainer.getChildAt(selectedTabIndex), tabList.get(selectedTabIndex), subTabParam, notify);
            } else {
                switchTab(true, tabContainer.getChildAt(0), tabList.get(0), notify);
            }
        }
    }

    /**
     * Appends the trade tab unless one already exists, so repeated calls from the cache, the RPC
     * and the event bus add it only once. notify is passed on to the rebuild and decides whether
     * the ad check runs after the reselection.
     */
    private void addTradeTab(boolean notify){
        boolean exist = false;
        for(TabItem item : tabList){
            exist = TextUtils.equals(item.tabId, "trade") || exist;
        }
        if(!exist){
            SpmTracker.expose(this, "SJS64.b1908.c3889.d5925", Constants.MONITOR_BIZ_CODE);
            Logger.info("stock", "[stock]", "增加交易tab");
            TabItem tradeItem = new TabItem();
            tradeItem.tabId = "trade";
            tradeItem.title = "交易";
            tradeItem.iconRes = R.drawable.my_tab_selector;
            tradeItem.fragmentClass = TradeH5Fragment.class;
            // Appending at the end keeps the indices of the three fixed tabs unchanged, so
            // selectedTabIndex still points at the same tab after the rebuild.
            tabList.add(tabList.size(), tradeItem);
            //写入sp
            StockCacheHelper.putString("cache_open_trade_tab", "true");
            refreshTabBar(notify);
        }
    }

    /**
     * Central tab switch. Unless forced, it returns when the tab is already current. It hides
     * every other fragment, creates this tab's fragment on first use, sets the title bar for the
     * tab, commits, and marks the tab view selected. It then posts a switch event and, when notify
     * is set, asks the ad service to check for the shown fragment's class name.
     */
    private void switchTabInternal(boolean force, View v, TabItem item, String subTab, boolean notify) {
        if(isFinishing()){
            return;
        }
        if (!force && currentTabId.equals(item.tabId)) {
            return;
        }
        //根据tab来曝光不同的spm
        String spm = "";
        String notifyClassName = "";
        // currentTabId changes before the transaction, so it reflects the requested tab even if
        // the commit below throws.
        currentTabId = item.tabId;
        if ("optional".equals(item.tabId)) {
            spm = "SJS64.b1908.c3889.d5923";
            notifyClassName = PortfolioFragment.class.getSimpleName();
        } else if ("quotation".equals(item.tabId)) {
            spm = "SJS64.b1908.c3889.d5924";
            notifyClassName = PlateContainerFragment.class.getSimpleName();
        } else if ("trade".equals(item.tabId)) {
            spm = "SJS64.b1908.c3889.d5925";
            notifyClassName = TradeH5Fragment.class.getSimpleName();
        } else if ("chance".equals(item.tabId)) {
            spm = "SJS64.b1908.c3889.d14185";
            notifyClassName = ChanceFragment.class.getSimpleName();
        }
        // Only user-driven switches (force false) report a click; forced switches from startup,
        // rebuilds or events do not.
        if(!force && !TextUtils.isEmpty(spm))
            SpmTracker.click(this,  spm, Constants.MONITOR_BIZ_CODE);
        if(!isFinishing()){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (String key : fragmentMap.keySet()) {
                if (!TextUtils.equals(key, item.tabId) && fragmentMap.get(key) != null) {
                    transaction.hide(fragmentMap.get(key));
                }
            }

            Fragment fragment = fragmentMap.get(item.tabId);
            if (fragment == null) {
                fragment = addTabFragment(transaction, item.fragmentClass);
                // Arguments are attached only when the fragment is first created, so a sub tab
                // requested later does not reach a quotation fragment that already exists.
                Bundle bundle = new Bundle();
                bundle.putString("tabId", item.tabId);
                bundle.putString("url", item.url);
                if (!TextUtils.isEmpty(subTab)) {
                    bundle.putString("tab", subTab);
                }
                fragment.setArguments(bundle);
                fragmentMap.put(item.tabId, fragment);
            }

            // Title bar state per tab: optional uses state 0, trade uses state 3 (both buttons
            // hidden until its fragment reports otherwise), and every other tab uses state 1.
            if (TextUtils.equals(item.tabId, "optional")) {
                updateTitleBarButtons(0, notify);
            } else if (TextUtils.equals(item.tabId, "trade")) {
                updateTitleBarButtons(3, notify);
            } else {
                updateTitleBarButtons(1, notify);
            }
            titleBar.setTitleText(item.title);

            try {
                transaction.show(fragment);
                // commitAllowingStateLoss lets a switch triggered after the state has been saved,
                // for example by an event or RPC callback, go through instead of throwing, at the
                // cost that this change may not be restored.
                transaction.commitAllowingStateLoss();

                // TabItem does not override equals, so indexOf finds the same object; a forced
                // item not in tabList leaves selectedTabIndex as it was.
                int newTabIndex = tabList.indexOf(item);
                if (newTabIndex >= 0) {
                    selectedTabIndex = newTabIndex;
                }

            } catch (Exception e) {
                Logger.error("MainActivity", "[stock]", e.toString());
            }
        }

        // v must be the tab view that belongs to item; every other child is deselected so only one
        // tab looks selected.
        setTabSelected(v, true);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View childView = tabContainer.getChildAt(i);
            if (childView != v) {
                setTabSelected(childView, false);
            }
        }
        //tab切换后，发送事件通知
        StockEventHelper.postEvent("stock_event_main_switch_tab", item.tabId);
        // The ad service is looked up once and cached in the field for later switches.
        if (notify) {
            if (advertisementService == null) {
                advertisementService = (AdvertisementService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
            }
            advertisementService.checkAndShowAd(this, notifyClassName);
        }
    }

    /**
     * Switch without a sub tab; the empty string is skipped by the isEmpty check, so no "tab"
     * argument is written.
     */
    final void switchTab(boolean force, View v, TabItem item, boolean notify) {
        switchTabInternal(force, v, item, "", notify);
    }

    /**
     * Logs the tab count and rebuilds the bar, which also reselects the saved tab.
     */
    private void refreshTabBar(boolean notify){
        //刷新tab
        if (tabList != null) {
            Logger.info("stock", "[stock]", String.format("首页刷新tab, tabList(size=%d)", tabList.size()));
        }
        refreshTabViews(tabList, notify);
    }

    /**
     * 解析启动参数
     */
    private boolean handleLaunchIntent(){
        try{
            Intent launchIntent = getIntent();
            if(launchIntent != null){
                //左、中、右
                tabBarParam = launchIntent.getStringExtra("tabBar");
            }
            if(StringUtils.isEmpty(tabBarParam)){
                //tabBar不存在，选中自选
                tabBarParam = "optional";
            }else if("quotation".equals(tabBarParam)){
                //是行情选中，subTab生效
                subTabParam = launchIntent.getStringExtra("tab");
                if(TextUtils.isEmpty(subTabParam)){
                    //tab没有传递过来，默认hs
                    subTabParam = "market_mri_hs";
                }
            }

            //从桌面进入自选时曝光点位SJS64.b1896.c21969
            String bizScenario = getBizScenario(launchIntent);
            Logger.info("MainActivity", "[stock]", "#exposeFromDesktop, bizScenario: " + bizScenario);
            if("optional".equals(tabBarParam) && "userDesktop".equals(bizScenario)){
                Map<String,String> map = new HashMap<>();
                map.put("ob_type", "type3");
                SpmTracker.expose(MainActivity.this, "SJS64.b1896.c21969", Constants.MONITOR_BIZ_CODE, map);
            }
        }catch (Exception e){
            Logger.error("MainActivity", "[stock]", e.toString());
        }
        return true;
    }

    /**
     * Applies tabBarParam after the bar exists. quotation is taken as index 1, opportunity is
     * mapped to the chance tab by id, and trade by id; for example tabBar=opportunity finds chance
     * at index 2. Other values, including optional, change nothing and keep the current selection.
     */
    private void selectTabFromTabBar(){
        //行情是第二个，P位1
        if(TextUtils.equals(tabBarParam, "quotation")){
            if(tabList != null && tabList.size() > 1){
                switchTabInternal(true, tabContainer.getChildAt(1), tabList.get(1), subTabParam, false);
            }else {
                Logger.error("MainActivity", "[stock]", "tablist size > 1 fail" + tabList);
            }
        }else if(TextUtils.equals(tabBarParam, "opportunity")){
            int index = findTabIndex("chance");
            if(index >= 0)
                switchTabInternal(true, tabContainer.getChildAt(index), tabList.get(index), subTabParam, false);
            else
                Logger.error("MainActivity", "[stock]", "fail to find CHANCE" + tabList);
        }else if(TextUtils.equals(tabBarParam, "trade")){
            // At startup the trade tab exists here only if it was cached, because the RPC that may
            // add it answers later; without it the error is logged and the selection stays.
            int index = findTabIndex("trade");
            if(index >= 0)
                switchTabInternal(true, tabContainer.getChildAt(index), tabList.get(index), subTabParam, false);
            else
                Logger.error("MainActivity", "[stock]", "fail to find CHANCE" + tabList);
        }
    }

    /**
     * Removes the last trade entry found, persists the closed state and rebuilds without the ad
     * check. If trade was selected, the rebuild falls back to the first tab because the saved
     * index is now out of range.
     */
    final void removeTradeTab(){
        boolean exist = false;
        int index = -1;
        for(int i = 0; i < tabList.size(); i++){
            if(TextUtils.equals(tabList.get(i).tabId, "trade")){
                exist = true;
                index = i;
            }
        }
        if(exist){
            Logger.info("stock", "[stock]", "关闭交易tab");
            tabList.remove(index);
            //写入sp
            StockCacheHelper.putString("cache_open_trade_tab", "false");
            refreshTabBar(false);
        }
    }

    /**
     * 要在位置设置之后进行
     */
    final void updateRedPointMargin() {
        if (discoverBadgeView == null || discoverBadgeStyle == -1 || tabLeft == -1 || tabWidth == -1) {
            return;
        }
        int l = tabLeft + tabWidth / 2 + MobileUtil.dpToPx(this, 6);
        if (discoverBadgeStyle == 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) discoverBadgeView.getLayoutParams();
            if (lp != null) {
                lp.setMargins(l, MobileUtil.dpToPx(this, 3), 0, 0);
                discoverBadgeView.setLayoutParams(lp);
            } else {
                discoverBadgeView.setPadding(tabLeft + tabWidth / 2, MobileUtil.dpToPx(this, 3), 0, 0);
            }
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) discoverBadgeView.getLayoutParams();
            if (lp != null) {
                lp.setMargins(l, MobileUtil.dpToPx(this, 10), 0, 0);
                discoverBadgeView.setLayoutParams(lp);
            } else {
                discoverBadgeView.setPadding(tabLeft + tabWidth / 2, MobileUtil.dpToPx(this, 10), 0, 0);
            }
        }
    }

    /**
     * The user id is appended so the quotation dot flag is kept per account.
     */
    static String getQuotationClickedKey(){
        return "quotation_has_click" + CommonSharedPreferences.getUserId();
    }

    /**
     * Prefers the bizScenario extra and falls back to the bizScenario query parameter of the url
     * extra; returns null when the intent is null, neither is present, or parsing the url throws.
     */
    private static String getBizScenario(@Nullable Intent intent) {
        String bizScenario = null;
        if (intent != null) {
            bizScenario = intent.getStringExtra("bizScenario");
            if (!TextUtils.isEmpty(bizScenario)) {
                return bizScenario;
            }

            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    bizScenario = uri.getQueryParameter("bizScenario");
                } catch (Exception e) {
                    Logger.warn("MainActivity", "[stock]", "parse bizScenario error: " + e.toString());
                }
            }
        }
        return bizScenario;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化Launch Intent
        Logger.debug("MainActivity", "[stock]", "MainActivity: " + this);
        handleLaunchIntent();
        setContentView(R.layout.stock_main_activity);
        // A night theme is switched back so the screen always opens in the day theme.
        if (ThemeManager.getInstance().isNightTheme()) {
            ThemeManager.getInstance().toggle(this);
        }

        rootView = findViewById(R.id.main_activity_root_view);
        fragmentMap = new HashMap<>();

        titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("首页");
        if (titleBar != null) {
            Resources resources = titleBar.getResources();
            titleBar.setBackgroundColor(resources.getColor(R.color.main_titlebar_background));
            titleBar.getBackButton().setImageResource(R.drawable.stockdetail_titlebar_back);
            titleBar.setTitleText("首页", 0, -15692055);
        }

        // The discover badge is a separate view placed over the chance tab by margins, not a child
        // of the tab itself.
        discoverBadgeView = (AUBadgeView) findViewById(R.id.main_tab_reb_point);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.click(MainActivity.this, "SJS64.b1908.c3890.d18416", Constants.MONITOR_BIZ_CODE);
                // The search source label depends on which tab is current; the trade tab and any
                // unknown tab use the generic jubao_stock.
                JumpHelper.jumpToSearch(MainConstants.SearchType.SEARCH_STOCK_FUND,
                        "optional".equals(currentTabId) ? "jubao_stock_portfolio_top" :
                                "quotation".equals(currentTabId) ? "jubao_stock_market" :
                                "chance".equals(currentTabId) ? "jubao_stock_opportunity" : "jubao_stock");
                if(searchBadgeView != null && searchBadgeView.getVisibility() == View.VISIBLE){
                    reportBadgeAction(searchBadgeInfo, BadgeSDKService.ACTION.CLICK);
                    searchBadgeView.setVisibility(View.GONE);
                    searchRedShown = false;
                }
                // Posting false asks subscribers of this topic to hide the add-to-optional dot
                // once the user has searched.
                EventBusManager.getInstance().post(Boolean.valueOf(false), "add_optional_red_show_tag");
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.click(MainActivity.this, "SJS64.b1468.c2507.d4348", Constants.MONITOR_BIZ_CODE);
                // Same target that state 2 of updateTitleBarButtons later sets on this button.
                JumpHelper.jumpToH5AddHeader(PathConstant.BASE_URL + "/www/open-list.html", false);
            }
        });
        titleBar.setRightButtonFont(0, -15692055, true);
        titleBar.getRightButton().setVisibility(View.GONE);

        tabContainer = (ViewGroup) findViewById(R.id.tab_box);
        // Hidden until refreshTabViews makes it visible after adding the tab views.
        tabContainer.setVisibility(View.GONE);

        tabList = new ArrayList<>();
        TabItem optionalItem = new TabItem();
        optionalItem.tabId = "optional";
        optionalItem.title = "自选";
        optionalItem.iconRes = R.drawable.optional_tab_selector;
        optionalItem.fragmentClass = PortfolioFragment.class;
        tabList.add(optionalItem);
        TabItem quotationItem = new TabItem();
        quotationItem.tabId = "quotation";
        quotationItem.title = "市场";
        quotationItem.iconRes = R.drawable.quote_tab_selector;
        quotationItem.fragmentClass = PlateContainerFragment.class;
        tabList.add(quotationItem);
        TabItem chanceItem = new TabItem();
        chanceItem.tabId = "chance";
        chanceItem.title = "发现";
        chanceItem.iconRes = R.drawable.chance_tab_selector;
        chanceItem.fragmentClass = ChanceFragment.class;
        tabList.add(chanceItem);
        // Only the exact string "true" restores the trade tab; a missing or other cached value
        // starts without it.
        String tradeTab = StockCacheHelper.getString("cache_open_trade_tab");
        if("true".equals(tradeTab)){
            addTradeTab(false);
            tradeTabOpen = true;
        }else{
            tradeTabOpen = false;
        }
        refreshTabViews(tabList, true);

        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        // The server answer overrides the cached state by adding or removing the trade tab without
        // the ad check; on failure or exception the cached state stays and the error is only
        // logged.
        RpcRunner.run(config, new QueryConfigRunnable(), new RpcSubscriber<PortfolioTradeResponsePB>(){
            @Override
            protected void onSuccess(PortfolioTradeResponsePB portfolioTradeResponse) {
                super.onSuccess(portfolioTradeResponse);
                Logger.info("crash_log_tag", "[stock]", "MainActivity_TradeTabResponse_onSuccess:" + portfolioTradeResponse);
                if(portfolioTradeResponse.isShowTradeEntrance){
                    addTradeTab(false);
                    tradeTabOpen = true;
                }else{
                    removeTradeTab();
                    tradeTabOpen = false;
                }
            }
            @Override
            protected void onFail(PortfolioTradeResponsePB portfolioTradeResponse) {
                super.onFail(portfolioTradeResponse);
                Logger.info("crash_log_tag", "[stock]", "MainActivity_TradeTabResponse_onFail:" + portfolioTradeResponse);
            }
            @Override
            protected void onException(Exception e, RpcTask task) {
                super.onException(e, task);
                Logger.info("crash_log_tag", "[stock]", "MainActivity_TradeTabResponse_onException:" + e);
            }
        });

        // At this point the optional fragment exists only if the first refresh created it; it is
        // told whether it is the current tab.
        if(fragmentMap.containsKey("optional")) {
            PortfolioFragment fragment = (PortfolioFragment) fragmentMap.get("optional");
            if (TextUtils.equals("optional", currentTabId)) {
                fragment.setSelected(true);
            } else {
                fragment.setSelected(false);
            }
        }
        // Runs after the default selection, so a tabBar parameter overrides the optional tab
        // chosen by the first refresh.
        selectTabFromTabBar();

        // The same five topics are unregistered in onDestroy; delivery happens on the UI thread,
        // so onEvent may touch views directly.
        EventBusManager.getInstance().register(this, ThreadMode.UI, "stock_titlebar_righticon");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "root_trade_view");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "optional_red_hide_tag");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "PORTFOLIO_DRAWER_CLOSE");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "stock_mainactivity_tag");
        firstResume = true;
        // Set while this screen is alive; cleared in onPause when finishing and again in
        // onDestroy.
        StockRouter.enabled = true;

        badgeService = (BadgeSDKService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BadgeSDKService.class.getName());
        if(titleBar != null) {
            if (badgeService == null) {
                badgeService = (BadgeSDKService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BadgeSDKService.class.getName());
            }
            // Search dot query: the callback may arrive on another thread, so all view work is
            // posted to the UI thread.
            badgeService.queryBadgeInfo(new IBadgeSpaceInfoCallback() {
                @Override
                public String getSpaceCode() {
                    return "QIANBAO_SERACHRED";
                }

                @Override
                public List<String> getValidWidgetIdList() {
                    List<String> widgetIdList = new ArrayList<String>();
                    widgetIdList.add("90100000008");
                    return widgetIdList;
                }

                @Override
                public void onBadgeSpaceInfoUpdate(final BadgeSpaceInfo info) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only updates for the requested space are applied; the widget id
                            // selects the badge entry within it.
                            if (info != null && "QIANBAO_SERACHRED".equalsIgnoreCase(info.spaceCode)) {
                                searchBadgeInfo = info.badgeInfos.get("90100000008");
                                if (searchBadgeInfo != null) {
                                    // 只有明确标记为 "false" 时才不显示红点
                                    boolean searchFlag = !(searchBadgeInfo.extInfo.containsKey("searchRed") && "false".equalsIgnoreCase(searchBadgeInfo.extInfo.get("searchRed")));
                                    boolean addFlag = !(searchBadgeInfo.extInfo.containsKey("addRed") && "false".equalsIgnoreCase(searchBadgeInfo.extInfo.get("addRed")));

                                    if(searchFlag) {
                                        reportBadgeAction(searchBadgeInfo, BadgeSDKService.ACTION.SHOW);
                                        searchRedShown = true;
                                        // The badge view is created and attached to the left
                                        // button once; later updates only toggle its visibility.
                                        if (searchBadgeView == null) {
                                            searchBadgeView = new BadgeView(MainActivity.this);
                                            searchBadgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
                                            titleBar.attachFlagToLeftBtn(searchBadgeView);
                                            searchBadgeView.setVisibility(View.VISIBLE);
                                        } else {
                                            searchBadgeView.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        if(searchBadgeView != null) {
                                            searchBadgeView.setVisibility(View.GONE);
                                        }
                                    }
                                    if(addFlag) {
                                        EventBusManager.getInstance().post(Boolean.valueOf(true), "add_optional_red_show_tag");
                                    }else{
                                        EventBusManager.getInstance().post(Boolean.valueOf(false), "add_optional_red_show_tag");
                                    }
                                }
                            }
                        }
                    });
                    Logger.debug("BadgeSDKService", "onBadgeSpaceInfoUpdate", info.toString());
                }

                @Override
                public void localBadgeClickedToDismiss(BadgeRequest badgeRequest) {
                    Logger.debug("BadgeSDKService", "localBadgeClickedToDismiss", badgeRequest.toString());
                }
            });
        }

        if(tabContainer != null){
            if (badgeService == null) {
                badgeService = (BadgeSDKService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BadgeSDKService.class.getName());
            }
            badgeService.queryBadgeInfo(new IBadgeSpaceInfoCallback() {
                @Override
                public String getSpaceCode() {
                    return "QIANBAO_DISCOVERTEXT";
                }

                @Override
                public List<String> getValidWidgetIdList() {
                    List<String> widgetIdList = new ArrayList<String>();
                    widgetIdList.add("90100000009");
                    return widgetIdList;
                }

                @Override
                public void onBadgeSpaceInfoUpdate(final BadgeSpaceInfo info) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (info != null && "QIANBAO_DISCOVERTEXT".equalsIgnoreCase(info.spaceCode)) {
                                discoverBadgeInfo = info.badgeInfos.get("90100000009");
                                if (discoverBadgeInfo != null) {
                                    // A text badge is used when the content is non-empty and not
                                    // "."; otherwise a dot is shown. discoverBadgeStyle records 0
                                    // for text and 1 for dot, which sets the top margin in
                                    // updateRedPointMargin.
                                    if (!TextUtils.isEmpty(discoverBadgeInfo.content) && !".".equalsIgnoreCase(discoverBadgeInfo.content)) {
                                        discoverBadgeView.setStyleAndContent(AUBadgeView.Style.TEXT, discoverBadgeInfo.content);
                                        discoverBadgeStyle = 0;
                                    }else{
                                        discoverBadgeView.setStyleAndContent(AUBadgeView.Style.POINT, "");
                                        discoverBadgeStyle = 1;
                                    }
                                    // If the chance tab has not been laid out yet this is a no-op,
                                    // and the tab's layout listener places the badge later.
                                    updateRedPointMargin();
                                    discoverBadgeView.setVisibility(View.VISIBLE);
                                    reportBadgeAction(discoverBadgeInfo, BadgeSDKService.ACTION.SHOW);
                                    discoverRedShown = true;
                                }
                            }
                        }
                    });
                    Logger.debug("BadgeSDKService", "onBadgeSpaceInfoUpdate", info.toString());
                }

                @Override
                public void localBadgeClickedToDismiss(BadgeRequest badgeRequest) {
                    Logger.debug("BadgeSDKService", "localBadgeClickedToDismiss", badgeRequest.toString());
                }

            });
        }
        // Identifies the portfolio trend template; the stored template's lastModified is sent, or
        // 0 when nothing is stored.
        TransformerTagIdentity transformerTagIdentity = new TransformerTagIdentity();
        transformerTagIdentity.setTemplateTag("TREND");
        transformerTagIdentity.setPageTag("STOCK_PORTFOLIO");
        transformerTagIdentity.setTypeTag("TREND");
        TransformerTemplateToRenderModel templateToRenderModel = TransformerTemplateStorage.INSTANCE.getCurrentTemplate(transformerTagIdentity);

        long lastModified = templateToRenderModel == null ? 0 : templateToRenderModel.lastModified;

        LoggerFactory.getTraceLogger().info("TransformerRpcTag", "request portfolio, config: " + mTemplateSource);
        if("OLD".equals(mTemplateSource)) {
            new TransformerTemplateRPC(transformerTagIdentity).startTemplateRPC(lastModified, new LoadTemplateCallback(transformerTagIdentity, lastModified, null));
        }else{
            new TransformerTemplateRPC(transformerTagIdentity).startTemplateRPCFromXFR(lastModified, new LoadTemplateCallbackXFR(transformerTagIdentity, lastModified, null));
        }
    }

    /**
     * Looked up in onCreate and used by reportBadgeAction, which does nothing while it is null.
     */
    private BadgeSDKService badgeService;

    /**
     * Last badge entries received for the search and discover spaces; needed to report CLICK and
     * SHOW actions back.
     */
    BadgeInfo searchBadgeInfo;
    BadgeInfo discoverBadgeInfo;

    BadgeView searchBadgeView;

    /**
     * -1 means not yet known; updateRedPointMargin waits until the tab position and
     * discoverBadgeStyle are all set.
     */
    int tabLeft = -1;
    int tabWidth = -1;
    int discoverBadgeStyle = -1;

    /**
     * Whether each dot is currently shown, so onResume can report SHOW again when the user comes
     * back to this screen.
     */
    boolean searchRedShown = false;
    boolean discoverRedShown = false;

    /**
     * Reports a badge action only when both the service and the badge entry exist; any exception
     * is swallowed and logged only when it has a message.
     */
    private void reportBadgeAction(BadgeInfo badgeInfo, BadgeSDKService.ACTION action){
        if(badgeService != null && badgeInfo != null) {
            try {
                badgeService.reportAction(action, badgeInfo);
                LoggerFactory.getTraceLogger().info("调用红点组件上报行为：", new StringBuilder().append(badgeInfo.toString()).append(";").append(action).toString());
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    LoggerFactory.getTraceLogger().error("上报红点行为报错", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onEvent(String eventType, Object event) {
        if (TextUtils.equals(eventType, "stock_titlebar_righticon")) {
            // A Boolean from the trade page toggles the open-account button (state 2) or hides
            // both buttons (state 3); on the other tabs it restores that tab's normal state.
            if (event instanceof Boolean) {
                Boolean status = (Boolean) event;
                if (currentTabId == "trade") {
                    if (status) {
                        updateTitleBarButtons(2, true);//显示开户按钮
                    } else {
                        updateTitleBarButtons(3, true);//隐藏按钮
                    }
                } else if (currentTabId == "optional") {
                    updateTitleBarButtons(0, true);
                } else if (currentTabId == "quotation") {
                    updateTitleBarButtons(1, true);
                }
            }
        }else if(TextUtils.equals(eventType, "root_trade_view")){
            // Same add-or-remove rule as the startup RPC, but adding here runs the ad check after
            // the rebuild.
            if(event != null && event instanceof PortfolioTradeResponse) {
                PortfolioTradeResponse response = (PortfolioTradeResponse) event;
                if(response.isShowTradeEntrance){
                    addTradeTab(true);
                    tradeTabOpen = true;
                }else{
                    removeTradeTab();
                    tradeTabOpen = false;
                }
            }
        }else if(TextUtils.equals(eventType, "optional_red_hide_tag")){
            // Hides the search dot from elsewhere and reports it as clicked, as tapping the search
            // button does.
            if(searchBadgeView != null && searchBadgeView.getVisibility() == View.VISIBLE){
                searchBadgeView.setVisibility(View.GONE);
                reportBadgeAction(searchBadgeInfo, BadgeSDKService.ACTION.CLICK);
                searchRedShown = false;
            }
        }else if(TextUtils.equals(eventType, "stock_mainactivity_tag")){
            // Re-targets the screen while it is open, using the same defaults as
            // handleLaunchIntent; a bundle without tab or tabBar is ignored. When tabBar is not
            // quotation, subTabParam keeps its earlier value.
            if(event != null && event instanceof Bundle) {
                Bundle bundle = (Bundle)event;
                if(bundle.containsKey("tab") || bundle.containsKey("tabBar")) {
                    tabBarParam = bundle.getString("tabBar");
                    if (StringUtils.isEmpty(tabBarParam)) {
                        //tabBar不存在，选中自选
                        tabBarParam = "optional";
                    } else if ("quotation".equals(tabBarParam)) {
                        //是行情选中，subTab生效
                        subTabParam = bundle.getString("tab");
                        if (TextUtils.isEmpty(subTabParam)) {
                            //tab没有传递过来，默认hs
                            subTabParam = "market_mri_hs";
                        }
                    }
                    selectTabFromTabBar();
                }
            }
        }
    }

    /**
     * Title bar states: 0 shows both buttons with empty right text, 1 shows only the search
     * button, 2 shows only the open-account button with its label, and 3 hides both.
     * rightButtonState becomes 1 only in state 2 and -1 in states 1 and 3; state 0 leaves it
     * unchanged. notifyTracker controls the exposure reports.
     */
    private void updateTitleBarButtons(int stateCode, boolean notifyTracker) {
        if (titleBar == null) {
            return;
        }

        if (stateCode == 0) {
            if (titleBar.getLeftButton().getVisibility() != View.VISIBLE) {
                titleBar.getLeftButton().setVisibility(View.VISIBLE);
            }
            if (titleBar.getRightButton().getVisibility() != View.VISIBLE) {
                titleBar.getRightButton().setVisibility(View.VISIBLE);
            }
            titleBar.setRightButtonText("");
            if(notifyTracker)
                SpmTracker.expose(MainActivity.this, "SJS64.b1908.c3890.d18416", Constants.MONITOR_BIZ_CODE);
        } else if (stateCode == 1) {
            if (titleBar.getLeftButton().getVisibility() != View.VISIBLE) {
                titleBar.getLeftButton().setVisibility(View.VISIBLE);
            }
            if (titleBar.getRightButton().getVisibility() == View.VISIBLE) {
                titleBar.getRightButton().setVisibility(View.GONE);
            }
            if(notifyTracker)
                SpmTracker.expose(MainActivity.this, "SJS64.b1908.c3890.d18416", Constants.MONITOR_BIZ_CODE);
            rightButtonState = -1;
        } else if (stateCode == 2) {
            if (titleBar.getLeftButton().getVisibility() == View.VISIBLE) {
                titleBar.getLeftButton().setVisibility(View.GONE);
            }
            if (titleBar.getRightButton().getVisibility() != View.VISIBLE) {
                titleBar.getRightButton().setVisibility(View.VISIBLE);//显示开户按钮
            }
            titleBar.setRightButtonText("开户查询");
            View rightButton = titleBar.getRightButton();
            if (rightButton != null) {
                // The old listener is replaced so a single click handler opens the open-list page.
                rightButton.setOnClickListener(null);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmTracker.click(MainActivity.this, "SJS64.b1468.c2507.d4348", Constants.MONITOR_BIZ_CODE);
                        JumpHelper.jumpToH5AddHeader(PathConstant.BASE_URL + "/www/open-list.html", false);
                    }
                });
            }
            if(notifyTracker)
                SpmTracker.expose(MainActivity.this, "SJS64.b1468.c2507.d4348", Constants.MONITOR_BIZ_CODE);
            rightButtonState = 1;
        } else if (stateCode == 3) {
            titleBar.getLeftButton().setVisibility(View.GONE);
            titleBar.getRightButton().setVisibility(View.GONE);
            rightButtonState = -1;
        }
    }

    @Override
    public int getStatusBarColor() {
        if(mIsClosed){
            return ContextCompat.getColor(this, R.color.transparent);
        }else {
            return ContextCompat.getColor(this, R.color.main_titlebar_background);
        }
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public void onDestroy(){
        Logger.debug("MainActivity", "[stock]", "MainActivity onDestroy");
        EventBusManager.getInstance().unregister(this, "stock_titlebar_righticon");
        EventBusManager.getInstance().unregister(this, "root_trade_view");
        EventBusManager.getInstance().unregister(this, "optional_red_hide_tag");
        EventBusManager.getInstance().unregister(this, "PORTFOLIO_DRAWER_CLOSE");
        EventBusManager.getInstance().unregister(this, "stock_mainactivity_tag");
        StockRouter.enabled = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isFinishing()) {
            Logger.debug("MainActivity", "[stock]", "MainActivity onPause isFinishing");
            StockRouter.enabled = false;
        }
    }

    @Override
    protected void onResume() {
        Logger.debug("MainActivity", "stock","MainActivity...onResume");
        super.onResume();
        if(mIsClosed) {
            Logger.info("MainActivity", "[stock]", "MainActivity...onResume...isClosed true, return");
            return;
        }
        StrategySize.getInstance().sampling((WindowManager) LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        SpmTracker.onPageCreate(this, "SJS64.b1896");

        SpmTracker.expose(this, "SJS64.b1908.c3889.d5923", Constants.MONITOR_BIZ_CODE);
        SpmTracker.expose(this, "SJS64.b1908.c3889.d5924", Constants.MONITOR_BIZ_CODE);
        SpmTracker.expose(this, "SJS64.b1908.c3889.d14185", Constants.MONITOR_BIZ_CODE);
        if(tradeTabOpen)
            SpmTracker.expose(this, "SJS64.b1908.c3889.d5925", Constants.MONITOR_BIZ_CODE);

        if(firstResume) {
            firstResume = false;
        }else{
            if(titleBar.getLeftButton().getVisibility() == View.VISIBLE) {
                SpmTracker.expose(this, "SJS64.b1908.c3890.d18416", Constants.MONITOR_BIZ_CODE);
            }
            if(rightButtonState == 1){
                SpmTracker.expose(this, "SJS64.b1468.c2507.d4348", Constants.MONITOR_BIZ_CODE);
            }
            if(discoverRedShown && discoverBadgeInfo != null){
                reportBadgeAction(discoverBadgeInfo, BadgeSDKService.ACTION.SHOW);
            }
            if(searchRedShown && searchBadgeInfo != null){
                reportBadgeAction(searchBadgeInfo, BadgeSDKService.ACTION.SHOW);
            }
        }
    }

}
