/*
 * Hosts the stock section of a tabbed launcher as one widget group: it supplies the tab indicator,
 * builds a root view with a title bar and a loading view, and swaps two content fragments
 * (StockLauncherLayout and StockTradeLauncher) in a single container when the title bar reports a
 * tab. Whether the trade entrance is visible depends on a remote config switch combined with a
 * server response. That response comes from an RPC started on every resume or from an event-bus
 * message, and both go through applyTradeConfig. The results are cached so that the next getView
 * can restore the buttons straight away. setContext must run before getIndicator or getView, and
 * getView must run before tab switching, because it sets the fragment manager and the title bar.
 * The static currentTab and tradeEntranceShown are shared by every instance.
 */
package com.belrovia.wealth.stock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.IFragmentWidgetGroup;
import com.alipay.android.launcher.core.IWidget;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.wealth.profile.PortfolioTradeResponsePB;
import com.alipay.finscbff.trade.profile.TradeProfile;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.belrovia.wealth.financechart.view.common.StrategySize;
import com.belrovia.wealth.stock.common.StockTitleBar;
import com.belrovia.wealth.stock.common.Utils.SPSaveObjectUtil;
import com.belrovia.wealth.stock.common.Utils.StockCacheHelper;
import com.belrovia.wealth.stock.stocktrade.helper.StockEventHelper;
import com.belrovia.wealth.stock.common.Utils.StockTradeUtils;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.portfolio.data.bean.TradeSwitchModel;
import com.belrovia.wealth.stock.portfolio.PortfolioEditActivity;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.uiwidget.common.ui.view.AFLoadingView;
import com.belrovia.wealth.uiwidget.theme.OnThemeChangedListener;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the launcher's fragment widget group contract and also listens to the event bus, the
 * title bar, the launcher layout's theme listener and theme changes, so one instance owns the
 * stock tab's views and both content fragments.
 */
public class StockWidgetGroup extends IBaseWidgetGroup implements IFragmentWidgetGroup, IEventSubscriber,
    StockLauncherLayout.TitleBarThemeShowListener,
    StockTitleBar.IStockTitleBarListener,
    OnThemeChangedListener {
    /**
     * Fragment now shown in the stock_launcher_view container. getView resets it to launcherLayout
     * each time it inflates, and switchFragment moves it.
     */
    private Fragment currentFragment;
    private StockLauncherLayout launcherLayout;
    /**
     * Set only by setContext(Activity); getView casts it to FragmentActivity, so it must be one.
     */
    private Context context;
    private String groupId;
    /**
     * Assigned only inside getView's inflate branch; switchFragment and the later part of getView
     * need it to be set already.
     */
    private FragmentManager fragmentManager;
    private View rootView;
    private StockTitleBar titleBar;
    private StockRelativeLayout titleBarSlipLine;
    private TextView tabTextView;
    private ImageView tabIconView;
    private String logTag = "StockWidgetGroup";
    /**
     * True while launcherLayout is the visible fragment and false while the trade fragment is; it
     * decides where a double tap, scroll-to-top and the theme button apply.
     */
    private boolean launcherShown = true;
    private AFLoadingView loadingView;
    public View topLineBgView;
    /**
     * Static, so every instance shares it; onTabIndexChanged updates it, and only index 0 lets the
     * edit and theme buttons appear.
     */
    private static int currentTab = 0; // 当前tab位置

    private StockTradeLauncher tradeLauncher;             // 股票交易
    /**
     * Static record of whether the trade buttons are on the title bar. applyTradeConfig uses it to
     * decide whether a closed entrance still needs the hide path.
     */
    public static boolean tradeEntranceShown = false;
    /** 股票交易入口总开关 */
    public boolean      tradeEnabled         = false;
    /**
     * Built once on the first getIndicator call and reused by every later indicator view.
     */
    private GestureDetector  gestureDetector;
    /**
     * Stays unset until the first onRefresh that finds a user; after that the value is not
     * replaced.
     */
    private String cachedUserId   = "";

    /**
     * Lets only the first selection of the trade tab show the loading view.
     */
    private boolean tradeFirstShow  = true;  // 交易页面首次打开标志

    /**
     * Time in milliseconds of the last accepted down event on the tab indicator; onDown compares
     * it with the new event to filter out quick repeated taps.
     */
    public long lastTapTime = 0;

    /** 按启动参数跳转至自选页 */
    private void restorePendingPage() {
        // Only a pending bundle whose pageName is market_self_selected moves the pager to page 0;
        // no bundle, or any other page name, leaves the current page as it is.
        if (currentFragment != null) {
            TabLauncherController controller = getTabLauncherController();
            if (controller != null) {
                // The key passed is chosen by StockCompat's host check. The value is fetched
                // through getAndClearBundle, so one stored bundle is handled once even though both
                // onResume and onReturn call this method.
                Bundle bubbleExtra = controller.getAndClearBundle(StockCompat.isAlipay() ? "20000134" : "90000003");
                if (bubbleExtra != null) {
                    String pageName = bubbleExtra.getString("pageName");
                    if (pageName != null && "market_self_selected".equals(pageName)) {
                        if (currentFragment instanceof StockLauncherLayout) {
                            ((StockLauncherLayout)currentFragment).setViewPagerMoveTo(0);
                        }else{
                            titleBar.qbBtnClick();
                            ((StockLauncherLayout)currentFragment).setViewPagerMoveTo(0);
                        }
                    }
                }
            }
        }
    }

    public StockWidgetGroup() {

    }

    /**
     * Returns early when target is null or already current. Otherwise it hides current and then
     * either adds target to the container the first time or shows it when it was added before, so
     * current must be non-null here.
     */
    private void switchFragment(Fragment current, Fragment target) {
        if (currentFragment == target || target == null) {
            return;
        }
        // currentFragment is updated before the transaction, so a repeat call with the same target
        // returns at the first check.
        currentFragment = target;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!target.isAdded()) {
            fragmentTransaction
                .hide(current)
                .add(R.id.stock_launcher_view, target)
                .commit();
        } else {
            fragmentTransaction.hide(current).show(target).commitAllowingStateLoss();
        }
    }

    @Override
    public void onEvent(String key, Object o) {
        // Closes the loading placeholder (state 4) and drops the root background set in getView,
        // so the fragment content shows instead.
        if ("HIDE_LOADING_KEY".equals(key)) {
            if (loadingView != null){
                loadingView.showState(4);
                rootView.setBackgroundResource(0);
            }
        } else if ("stock_trade_open_inner_tag".equals(key)) {
            if (o != null && o instanceof PortfolioTradeResponsePB) {
                PortfolioTradeResponsePB response = (PortfolioTradeResponsePB) o;
                applyTradeConfig(response);
            }
        }
    }

    /**
     * Merges the remote switch with the response. When both allow trade, it shows the buttons,
     * caches the flag and a per-user model, and broadcasts them. When either forbids trade, it
     * does nothing unless the entrance is shown, in which case it hides the buttons and broadcasts
     * a closed model.
     */
    private void applyTradeConfig(PortfolioTradeResponsePB response) {
        if (response != null) {
            LoggerFactory.getTraceLogger().info(logTag, "开始配置股票交易入口：result-->" + response);
        }
        // 配置总开关
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        String tradeSwitch = configService.getConfig("kAFwealthStockTradeKey");
        // Any value other than the exact string true, including null, turns the switch off.
        if (!"true".equals(tradeSwitch)) {
            tradeEnabled = false;
        } else {
            tradeEnabled = true;
        }

        try {
            // Example: the switch is on but isShowTradeEntrance is false. If the entrance is
            // hidden the method returns here with no change; if it is shown, control falls through
            // to the hide branch below.
            if (!response.isShowTradeEntrance || !tradeEnabled) {
                if (!tradeEntranceShown) {
                    return;
                }
            }
            if (response.isShowTradeEntrance && tradeEnabled) {
                // 控制入口显隐
                tradeEntranceShown = true;
                if (titleBar != null) {
                    titleBar.showQFAndTradeBtn();
                }
                // getView reads this cached flag on the next inflate, so the buttons can appear
                // before the next RPC answers.
                StockCacheHelper.putString("stock_trade_open_tag", "true");
                // 获取用户信息
                UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(
                    AlipayApplication.getInstance().getMicroApplicationContext());
                // 缓存
                TradeSwitchModel model = new TradeSwitchModel(response, userInfo.getUserId());
                SPSaveObjectUtil.saveObject(context, "stock_switch_cache_key", model);
                StockCacheHelper.putString("default_account_cache_key", model.instId);
                StockEventHelper.postEvent("stock_trade_open_tag", model);
                if (StockCompat.isWealth()) {
                    SpmTracker.expose(this, "SJS64.b1468.c2502.d3431", Constants.MONITOR_BIZ_CODE);
                }
                StockTradeUtils.onTradeEntranceOpened();
            } else {
                // The hide path runs only when a title bar exists; without one, tradeEntranceShown
                // stays true and nothing is cached or posted.
                if (titleBar != null) {
                    if (!titleBar.getQBState()) {
                        titleBar.qbBtnClick();
                    }
                    tradeEntranceShown = false;
                    titleBar.hideQFAndTradeBtn();
                    StockCacheHelper.putString("stock_trade_open_tag", "false");
                    // A bare model carrying only the closed flag tells subscribers of
                    // stock_trade_open_tag that the entrance is gone.
                    TradeSwitchModel model = new TradeSwitchModel();
                    model.isShowTradeEntrance = false;
                    StockEventHelper.postEvent("stock_trade_open_tag", model);
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                LoggerFactory.getTraceLogger().error(logTag, e.getMessage());
            }
        }
    }

    /**
     * Trade mode swaps the edit and theme buttons for the account button. Leaving trade mode hides
     * the account button, but restores the edit and theme controls only while currentTab is 0.
     */
    private void setTradeMode(boolean tradeModel) {
        if (tradeModel) {
            titleBar.hideEditBtnAndThemeBtn();
            titleBar.showStockTradeAccountBtn();
        } else {
            titleBar.hideStockTradeAccountBtn();
            if (currentTab == 0) {
                updateThemeEntrance();
                titleBar.showEditBtn();
            }
        }
    }
    private void updateThemeEntrance() {
        // The theme toggle is hidden whenever the global theme config is not exactly true.
        // Otherwise it is shown only while the launcher fragment is visible and tab 0 is current.
        // With a null title bar the else branch is taken, and its own null check skips the call.
        if(!("true".equals(((ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(ConfigService.class.getName())).getConfig("kAFwealthGlobalThemeKey"))) && (titleBar != null)) {
            titleBar.setThemeLayoutHiden();
        } else {
            if (launcherShown && currentTab == 0 && titleBar != null) {
                titleBar.setThemeLayoutShow();
            }
        }
    }

    @Override
    public List<IWidget> getAllWidgets() {
        return null;
    }

    @Override
    public View getBadgeView() {
        LoggerFactory.getTraceLogger().error("stock_dev", "getBadgeView");
        return null;
    }

    @Override
    public View getIndicator() {
        // Inflates a new indicator view on each call, applies the themed text colour and icon, and
        // keeps the two views so onRefreshIndicator can re-theme them later.
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        View tabItemView = layoutInflater.inflate(R.layout.stock_tab_view, null);
        tabTextView = (TextView) tabItemView.findViewById(R.id.community_tab_text);
        ColorStateList colorStateList = ContextCompat.getColorStateList(context,
            ThemeUtils.getThemeResId(context, R.color.ic_stock_tab_text_color));
        tabTextView.setTextColor(colorStateList);
        tabIconView = (ImageView) tabItemView.findViewById(R.id.stock_tab_icon);
        StateListDrawable drawable = (StateListDrawable) ThemeUtils.getThemeDrawable(context, R.drawable.ic_tab_stock);
        tabIconView.setImageDrawable(drawable);

        if (gestureDetector == null){
            gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    LoggerFactory.getTraceLogger().error(logTag,"onDoubleTap called" + e.toString());
                    if (launcherShown && launcherLayout != null){
                        launcherLayout.startRefreshingWithAnim();
                    }
                    if (!launcherShown && tradeLauncher != null) {
                        tradeLauncher.startRefreshingWithAnim();
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    LoggerFactory.getTraceLogger().error(logTag,"onSingleTapUp called" + e.toString());
                    return super.onSingleTapUp(e);
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    LoggerFactory.getTraceLogger().error(logTag,"onDown called" + e.toString());
                    // A down event within 300 ms of the previous one only records its time.
                    // Example: with lastTapTime 10000, a down at 10200 is skipped, and one at
                    // 10600 then acts, because it is measured from 10200 and 400 > 300.
                    long tapTime = System.currentTimeMillis();
                    if (tapTime - lastTapTime <= 300L){
                        lastTapTime = tapTime;
                    }else{
                        lastTapTime = tapTime;
                        // If getCurrentTab() is not 1, the tab host is switched to index 1;
                        // otherwise the visible fragment scrolls to the top.
                        if (getCurrentTab() != 1){
                            LoggerFactory.getTraceLogger().error(logTag,"getCurrentTab not 1");
                            IBaseWidgetGroup.getTabLauncherViewGetter().getTabHost().setCurrentTab(1);
                        }else{
                            LoggerFactory.getTraceLogger().error(logTag,"getCurrentTab 1");
                            if (launcherShown && launcherLayout != null){
                                launcherLayout.smoothScrollToTop();
                            }
                            if (!launcherShown && tradeLauncher != null) {
                                tradeLauncher.smoothScrollToTop();
                            }
                        }
                    }
                    return true;
                }
            });
        }
        tabItemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LoggerFactory.getTraceLogger().error(logTag,"onTouch called" + event.toString());
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the touch unconsumed, so the tab host still handles the
                // tab click itself while the detector only observes it.
                return false;
            }
        });
        return tabItemView;
    }

    @Override
    public void onRefreshIndicator(){
        super.onRefreshIndicator();
        // Does nothing until getIndicator has created the two views; after that it re-applies the
        // current theme's colours to the most recent ones.
        if (tabTextView != null && tabIconView != null){
            ColorStateList colorStateList = ContextCompat.getColorStateList(context,ThemeUtils.getThemeResId(context, R.color.ic_stock_tab_text_color));
            tabTextView.setTextColor(colorStateList);
            StateListDrawable drawable = (StateListDrawable) ThemeUtils.getThemeDrawable(context, R.drawable.ic_tab_stock);
            tabIconView.setImageDrawable(drawable);
        }
    }

    @Override
    public String getId() {
        return groupId;
    }

    @Override
    public View getView() {
        LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup-getView()");
        // The inflate branch runs on the first call and again whenever any of the four views is
        // missing. Every call, inflated or not, replaces the container content with
        // currentFragment and registers for trade events.
        if (rootView == null || topLineBgView == null || this.loadingView == null || titleBar == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.stock_launcher_layout, null);
            if (rootView != null) {
                rootView.setBackgroundResource(ThemeUtils.getThemeResId(context, R.color.stock_portfolio_background));
            }
            topLineBgView = rootView.findViewById(R.id.stock_widgetgroup_top_line_bg_view);
            topLineBgView.setBackgroundResource(ThemeUtils.getThemeResId(context, R.color.stock_widgetgroup_top_line_bg_color));
            this.loadingView = (AFLoadingView) rootView.findViewById(R.id.stock_widgetgroup_bg_view);
            if (ThemeManager.getInstance().isNightTheme()) {
                this.loadingView.toggleToNight();
            }
            // The loading view starts in state 3 here; onEvent moves it to state 4 when
            // HIDE_LOADING_KEY arrives.
            loadingView.showState(3);
            Object launcherViewObj = rootView.findViewById(R.id.stock_launcher_view);
            if (launcherViewObj != null) {
                rootView.findViewById(R.id.stock_launcher_view).setBackgroundResource(0);
            }
            LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup-getView()--inflate");

            titleBar = (StockTitleBar) rootView.findViewById(R.id.stock_launcher_title_bar);
            titleBarSlipLine = (StockRelativeLayout)rootView.findViewById(R.id.title_bar_slip_line);
            titleBar.setStockTitleBarListener(this);
            LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup-getView()--launcher");
            //初始化交易开启标志
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
            String tradeSwitch = configService.getConfig("kAFwealthStockTradeKey");
            LoggerFactory.getTraceLogger().info(logTag + ":tradeSwith", tradeSwitch);
            if (!"true".equals(tradeSwitch) && titleBar != null){
                tradeEnabled = false;
            }else{
                tradeEnabled = true;
            }
            String tradeSwitchEntrance = StockCacheHelper.getString("stock_trade_open_tag");
            // A missing or non-true cached flag, or the switch being off, leaves the trade buttons
            // hidden at inflate time; otherwise the entrance from the last applyTradeConfig is
            // restored at once.
            if (tradeSwitchEntrance == null || tradeSwitchEntrance.length() == 0 || !"true".equals(tradeSwitchEntrance) || !tradeEnabled) {
                StockLauncherLayout.tradeEntranceEnabled = true;
            }else {
                tradeEntranceShown = true;
                if (titleBar != null){
                    titleBar.showQFAndTradeBtn();
                }
                TradeSwitchModel model = (TradeSwitchModel)SPSaveObjectUtil.loadObject(context, "stock_switch_cache_key");
                UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(
                    AlipayApplication.getInstance().getMicroApplicationContext());
                // When the cached model belongs to a user other than the current one, nothing is
                // posted. Otherwise the model, which can be null if none was saved, is posted to
                // subscribers.
                if (model != null && userInfo != null
                    && !userInfo.getUserId().equals(model.userid)) {
                } else {
                    StockEventHelper.postEvent("stock_trade_open_tag", model);
                    StockLauncherLayout.tradeEntranceEnabled = true;
                }
            }
            // Throws ClassCastException if the context set through setContext is not a
            // FragmentActivity.
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (launcherLayout == null) {
                launcherLayout = new StockLauncherLayout();
                launcherLayout.setmTitleBarThemeShowListener(this);
                launcherLayout.initAllViews();
            }
            // Every fresh inflate starts on the launcher fragment, even if the trade fragment was
            // shown before.
            currentFragment = launcherLayout;
            LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup-initStockLauncher()--end");
            // 隐藏动效
            EventBusManager.getInstance().register(this, ThreadMode.UI, "HIDE_LOADING_KEY");
        }
        // replace puts currentFragment into the new container, and commitAllowingStateLoss lets
        // this commit go through even after the activity has saved its state.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.stock_launcher_view, currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
        EventBusManager.getInstance().register(this, ThreadMode.UI, "stock_trade_open_inner_tag");
        LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup-getView()--end");
        return rootView;
    }

    @Override
    public void onTabIndexChanged(int index) {
        // Before getView has built the title bar the index is ignored, and currentTab keeps its
        // old value.
        if ((titleBar == null)) {
            return;
        }
        currentTab = index;
        if (index == 0){
            updateThemeEntrance();
            titleBar.showEditBtn();
        }else{
            titleBar.hideEditBtnAndThemeBtn();
        }
    }

    @Override
    public void onTabSelected(String tabId) {
        // Only the id trade selects the trade fragment; every other id returns to the launcher
        // fragment.
        if ("trade".equals(tabId)) {
            if (tradeFirstShow && loadingView != null)
                loadingView.showState(3); // 显示loadingView
            if (tradeLauncher == null) {
                tradeLauncher = new StockTradeLauncher();
            }
            // launcherShown is updated before setTradeMode, because updateThemeEntrance, reached
            // on the non-trade path, reads it.
            launcherShown = false;
            setTradeMode(true);
            switchFragment(launcherLayout, tradeLauncher);
            tradeFirstShow = false;
        } else {
            if (launcherLayout == null) {
                launcherLayout = new StockLauncherLayout();
            }
            launcherShown = true;
            setTradeMode(false);
            switchFragment(tradeLauncher, launcherLayout);
        }
    }

    @Override
    public void onButtonClicked(int id) {
        // Handles the search, theme and edit buttons; other ids are ignored.
        if (id == R.id.stock_common_titlebar_search) {
            Bundle bundle = new Bundle();
            bundle.putString("actionSrc", "source_financial_index");
            bundle.putString("solidHint", context.getResources().getString(R.string.plate_query_hint));
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("",
                "20001003", bundle);
            SpmTracker.click(this, "SJS64.b1908.c3890.d18416", Constants.MONITOR_BIZ_CODE);
        } else if (id == R.id.stock_common_titlebar_theme) {
            ThemeManager.getInstance().toggle(context);
            // Read after toggle, so the click is reported with the theme just switched to.
            String value = ThemeManager.getInstance().isNightTheme() ? "Dark" : "White";
            Map<String, String> map = new HashMap<String, String>();
            map.put("themeId", value);
            SpmTracker.click(this, "SJS64.b1896.c3849.d5865", Constants.MONITOR_BIZ_CODE, map);
        } else if (id == R.id.stock_common_titlebar_edit) {
            SpmTracker.click(this, "SJS64.b1896.c3849.d5863", Constants.MONITOR_BIZ_CODE);
            Intent intent = new Intent(context, PortfolioEditActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void setActApplication(ActivityApplication actApplication) {

    }

    @Override
    public void setContext(Activity activity) {
        // Must run before getIndicator and getView, which both use this context.
        this.context = activity;
    }

    @Override
    public void setContext(MicroApplicationContext microApplicationContext) {

    }

    @Override
    public void setId(String s) {
        groupId = s;
    }

    @Override
    public void destroy() {
        LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup...destroy");
        // Drops the two event-bus subscriptions made in getView.
        EventBusManager.getInstance().unregister(this, "stock_trade_open_inner_tag");
        EventBusManager.getInstance().unregister(this, "HIDE_LOADING_KEY");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup...onKeyDown");
        return false;
    }

    @Override
    public void onPause() {
        // Pause is forwarded only to the launcher fragment.
        if (launcherLayout != null) {
            launcherLayout.onMainLauncherPause();
            launcherLayout.onPagePause();
        }
    }

    @Override
    public void onRefresh() {
        // The first call that finds a user stores the user id. Every later call with a user
        // present hides the launcher's header view instead; calls with no user change nothing.
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(
            AlipayApplication.getInstance().getMicroApplicationContext());
        if (userInfo != null) {
            if (TextUtils.isEmpty(cachedUserId)) {
                cachedUserId = userInfo.getUserId();
            } else {
                if (launcherLayout != null)
                    launcherLayout.setHeaderViewHidden();
            }
        }
        LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup...onRefresh");
    }

    @Override
    public void onResume() {
        // Samples the window size, refreshes the theme button, and starts the trade-config RPC,
        // whose successful result goes through applyTradeConfig. It then forwards resume to the
        // fragments and handles any pending page jump.
        StrategySize.getInstance().sampling((WindowManager) LauncherApplicationAgent.getInstance()
            .getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        updateThemeEntrance();
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        RpcRunner.run(config, new QueryConfigRunnable(), new RpcSubscriber() {
            @Override
            protected final void onException(Exception exception, RpcTask rpcTask) {
                super.onException(exception, rpcTask);
            }

            @Override
            protected final void onFail(Object obj) {
                super.onFail((PortfolioTradeResponsePB)obj);
            }

            @Override
            protected final void onSuccess(Object obj) {
                PortfolioTradeResponsePB result = (PortfolioTradeResponsePB)obj;
                super.onSuccess(result);
                applyTradeConfig(result);
            }
        });
        if (launcherLayout != null){
            launcherLayout.onMainLauncherResume();
            launcherLayout.expose();
            launcherLayout.onPageResume();
        }
        // The trade fragment gets the resume call only while it is the visible one.
        if (tradeLauncher != null && !launcherShown) {
            tradeLauncher.onMainLauncherResume();
        }
        restorePendingPage();
    }

    @Override
    public void onReturn() {
        LoggerFactory.getTraceLogger().error("stock_test", "StockWidgetGroup....onReturn()=");
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        LoggerFactory.getTraceLogger().error("stock_dev", ".......StockWidgetGroup...isScreenLockedOrScreenOff=" + keyguardManager.inKeyguardRestrictedInputMode());
        // Resume work and the page jump are skipped while the keyguard restricts input, such as on
        // a locked screen.
        if (!keyguardManager.inKeyguardRestrictedInputMode()){
            if (launcherLayout != null)
                launcherLayout.onMainLauncherResume();
            restorePendingPage();
        }
    }

    @Override
    public void onThemeChanged(int resId) {
        // Re-tints each themed view that has been built, skipping any that is still null, and
        // re-enables the theme button last.
        if (this.titleBar != null){
            titleBar.updateThemeBtnState();
        }
        if (titleBarSlipLine != null){
            titleBarSlipLine.setBackgroundResource(ThemeUtils.getThemeResId(context,R.color.stock_portfolio_titlebar_slip_line));
        }
        if (topLineBgView != null) {
            topLineBgView.setBackgroundResource(ThemeUtils.getThemeResId(context, R.color.stock_widgetgroup_top_line_bg_color));
        }
        if (loadingView != null){
            if (ThemeManager.getInstance().isNightTheme()) {
                loadingView.toggleToNight();
            }else{
                loadingView.toggleToDay();
            }
        }
        if (titleBar != null) {
            titleBar.setThemeBtnEnable(true);
        }
    }

    /**
     * Runs off the caller's thread under RpcRunner. It ignores its parameters and returns the
     * trade data from the proxy, which onSuccess then casts to PortfolioTradeResponsePB.
     */
    public static class QueryConfigRunnable implements RpcRunnable{
        public QueryConfigRunnable() {
        }

        @Override
        public Object execute(Object[] paramObjs) {
            TradeProfile tradeProfile = RpcUtil.getRpcProxy(TradeProfile.class);
            return tradeProfile.queryTradeData();
        }

    }
}
