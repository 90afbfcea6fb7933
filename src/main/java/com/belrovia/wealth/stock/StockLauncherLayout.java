/*
 * Hosts the stock home screen's tab strip and pager, choosing its tab fragments from a cached
 * server template list or, when that is missing or unusable, from four built-in tabs.
 * onMainLauncherResume drives this: it reads the cached list and compares its structure with what
 * is on screen to decide whether the current tab can be kept. It then rebuilds the tabs through
 * updateTabs and asks the template engine to refresh the list. Tab fragments receive launcher
 * pause/resume, page changes, scroll-to-top and refresh calls through
 * IStockLauncherLayoutListener, and theme changes through OnThemeChangedListener. A trade header
 * view is shown or hidden from a cached switch model, event-bus events and a static flag.
 * afterViewCreated must run first, because it looks up the views and builds the tab layout that
 * every other method relies on.
 */
package com.belrovia.wealth.stock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.wealth.profile.PortfolioTradeResponsePB;
import com.alipay.finscbff.trade.profile.TradeProfile;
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
import com.belrovia.wealth.stock.base.kiraFragment.KiraFragment;
import com.belrovia.wealth.stock.common.Utils.SPSaveObjectUtil;
import com.belrovia.wealth.stock.stocktrade.helper.StockEventHelper;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.common.tabLayout.AFWSTabLayout;
import com.belrovia.wealth.stock.common.tabLayout.AFWSTabLayoutListener;
import com.belrovia.wealth.stock.common.tabLayout.AFWSTabLayoutModel;
import com.belrovia.wealth.stock.portfolio.PortfolioFragment;
import com.belrovia.wealth.stock.portfolio.data.bean.TradeSwitchModel;
import com.belrovia.wealth.stock.portfolio.widget.PortfolioTradeView;
import com.belrovia.wealth.stock.stockplate.fragment.PlateFragment;
import com.belrovia.wealth.stock.stockplate.template.PlateTemplate;
import com.belrovia.wealth.stockcommon.SpmInterface;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.TransformerTemplateListToRenderModel;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.uiwidget.theme.OnThemeChangedListener;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.ArrayList;

/**
 * 自选，沪深，港股，美股 几个主 Tab 的容器，对接 Launcher
 *
 */
public class StockLauncherLayout extends KiraFragment implements IEventSubscriber, OnThemeChangedListener {

	/**
	 * Built in afterViewCreated; initDefaultTabs and updateTabs call setTabs on it, so neither may
	 * run before the view is created.
	 */
	private AFWSTabLayout tabLayout;

	ViewPager viewPager;

	/**
	 * The template list last applied to the tabs; null until the first resume finds a cached list.
	 * Its lastModified is sent with every later refresh request and compared with the cache to
	 * detect changes.
	 */
	private TransformerTemplateListToRenderModel templateList;

	private View mainView;
	private PortfolioTradeView tradeView;
	private StockSplitView splitLine;

	/**
	 * Tabs built by updateTabs from the server list. They are left untouched when a null or empty
	 * list arrives, so the previous tabs are shown again in that case.
	 */
	private ArrayList<AFWSTabLayoutModel> tabModels = new ArrayList<AFWSTabLayoutModel>();

	/**
	 * Tab to select on the next updateTabs; set from the current pager item in
	 * onMainLauncherResume, forced to 0 when the tab structure changed, and reset to 0 after use.
	 */
	private int restoreTabIndex = 0;
	
	/**
	 * Fallback tabs from initDefaultTabs; also the baseline that the first cached list is compared
	 * against on first entry.
	 */
	private ArrayList<AFWSTabLayoutModel> defaultTabModels = new ArrayList<>();
	
	/**
	 * Notified with the new position on every page selection; set through
	 * setmTitleBarThemeShowListener.
	 */
	TitleBarThemeShowListener titleBarThemeListener;
	
    // 是否允许展示交易入口
	public static boolean tradeEntranceEnabled = true;

	/**
	 * Every fragment in the pager adapter is cast to this interface in the forwarding loops, so
	 * each tab fragment must implement it or the cast throws.
	 */
	public interface IStockLauncherLayoutListener {
		void onMainLauncherPause();

		void onMainLauncherResume();

		void onStockLauncherLayoutChanged(int index);
		
		void smoothScrollToTop();
		
		void startRefreshingWithAnim();
	}
	
    /**
     * Lets the title bar react to tab switches; receives the zero-based page index.
     */
    public interface TitleBarThemeShowListener{
        void onTabIndexChanged(int index);
    }
	
	/**
	 * Builds the four fixed tabs (portfolio, then three plate tabs) and shows them with tab 0
	 * selected. Clearing first keeps repeated calls from duplicating entries, but each call
	 * creates new fragment instances. PlateTemplate.getTemplates() must hold at least three
	 * entries, since indexes 0 to 2 are read.
	 */
	private void initDefaultTabs() {
		defaultTabModels.clear();
		AFWSTabLayoutModel portfolioModel = new AFWSTabLayoutModel();
		PortfolioFragment portfolioFragment = new PortfolioFragment();
		portfolioModel.title = "自选";
		portfolioModel.fragment = portfolioFragment;
		portfolioModel.type = "OTHERS";
		portfolioModel.clientTemplateId = "SELF_SELECTED";
		defaultTabModels.add(portfolioModel);
		AFWSTabLayoutModel hushenModel = new AFWSTabLayoutModel();
		PlateFragment hushenFragment = new PlateFragment();
		// Plate fragment positions 1, 2 and 3 match their tab index, because the portfolio tab
		// occupies index 0.
		TransformerTemplateToRenderModel hushenTemplate = PlateTemplate.getTemplates().get(0);
		attachTemplateArguments(hushenFragment, hushenTemplate, 1);
		hushenModel.title = "沪深";
		hushenModel.fragment = hushenFragment;
		hushenModel.type = "LEGO";
		hushenModel.legoTemplateId = hushenTemplate.legoTemplateID;
		defaultTabModels.add(hushenModel);
		TransformerTemplateToRenderModel hkTemplate = PlateTemplate.getTemplates().get(1);
		AFWSTabLayoutModel hkModel = new AFWSTabLayoutModel();
		PlateFragment hkFragment = new PlateFragment();
		attachTemplateArguments(hkFragment, hkTemplate, 2);
		hkModel.title = "港股";
		hkModel.fragment = hkFragment;
		hkModel.type = "LEGO";
		hkModel.legoTemplateId = hkTemplate.legoTemplateID;
		defaultTabModels.add(hkModel);
		AFWSTabLayoutModel amModel = new AFWSTabLayoutModel();
		PlateFragment amFragment = new PlateFragment();
		TransformerTemplateToRenderModel amTemplate = PlateTemplate.getTemplates().get(2);
		attachTemplateArguments(amFragment, amTemplate, 3);
		amModel.title = "美股";
		amModel.fragment = amFragment;
		amModel.type = "LEGO";
		amModel.legoTemplateId = amTemplate.legoTemplateID;
		defaultTabModels.add(amModel);
		// Unlike updateTabs, this ignores restoreTabIndex and always selects the first tab.
		tabLayout.setTabs(defaultTabModels, 0);
	}
	
	/**
	 * Uses the same two argument keys that updateTabs puts on plate fragments, so built-in and
	 * server-driven plate tabs carry the same argument layout.
	 */
	private static void attachTemplateArguments(Fragment fragment, TransformerTemplateToRenderModel templateModel, int position) {
		Bundle args = new Bundle();
		args.putSerializable("template_model_key", templateModel);
		args.putInt("platefragment_position", position);
		fragment.setArguments(args);
	}
	
	/**
	 * Turns each template into a tab: an OTHERS/SELF_SELECTED template becomes a
	 * PortfolioFragment, and every other template becomes a PlateFragment holding the template
	 * itself. Type and id are not copied onto these tab models, only title and fragment.
	 */
	private void updateTabs(TransformerTemplateListToRenderModel list) {
		if (list != null && list.templateModels != null && !list.templateModels.isEmpty()) {

			// 数据更新，清空上一次数据
			tabModels.clear();

			// lego template models
			for (int i = 0; i < list.templateModels.size(); i++) {
				// 如果是自选，则新建PortfolioFragment
				if ("OTHERS".equals(list.templateModels.get(i).type) && "SELF_SELECTED".equals(list.templateModels.get(i).clientTemplateId)) {
					// The portfolio fragment gets its tab index as portfolio_type and
					// hasNewTemplate=true; an empty template name falls back to the default title.
					AFWSTabLayoutModel tabModel = new AFWSTabLayoutModel();
					PortfolioFragment fragment = new PortfolioFragment();
					Bundle b = new Bundle();
					b.putInt("portfolio_type", i);
					b.putBoolean("hasNewTemplate", true);
					fragment.setArguments(b);
					tabModel.title = list.templateModels.get(i).templateName;
					if (TextUtils.isEmpty(tabModel.title)) {
						tabModel.title = "自选";
					}
					tabModel.fragment = fragment;
					tabModels.add(tabModel);
				} else {// 传入PlateFragment
					// Every template that is not the self-selected one, including unknown types,
					// is rendered as a plate tab at position i.
					AFWSTabLayoutModel tabModel = new AFWSTabLayoutModel();
					Bundle args = new Bundle();
					args.putInt("platefragment_position", i);
					args.putSerializable("template_model_key", list.templateModels.get(i));

					PlateFragment fragment = new PlateFragment();
					fragment.setArguments(args);

					tabModel.title = list.templateModels.get(i).templateName;
					tabModel.fragment = fragment;
					tabModels.add(tabModel);
				}
			}
		}
		
		// Reached when no usable list has ever produced tabs; the defaults are shown from tab 0.
		if (tabModels.isEmpty()) {
			restoreTabIndex = 0;
			initDefaultTabs();
			return;
		}
		// Selects the index captured by onMainLauncherResume. For example, if the user was on tab
		// 2 and the structure is unchanged, tab 2 stays selected after the rebuild.
		tabLayout.setTabs(tabModels, restoreTabIndex);
		// 将restoreTabIndex复位
		restoreTabIndex = 0;
	}

	@Override
	protected void afterViewCreated() {
	    LoggerFactory.getTraceLogger().error("vincesun", ".......StockLauncherLayout-afterViewCreated()--start");
	    
	    // Clears the base background so the themed background set on mainView in initAllViews
	    // shows through.
	    contentView.setBackgroundResource(0);
        // Views are looked up only when one of them is missing, so a recreated view reuses
        // existing references; the loading indicator is hidden only on that first lookup.
        if (mainView == null || tradeView == null || viewPager == null || splitLine == null) {
            initAllViews();
            EventBusManager.getInstance().postByName("HIDE_LOADING_KEY");
        }
		
        // Keeps one page on each side of the current tab alive in the pager.
        viewPager.setOffscreenPageLimit(1);

		ThemeManager.getInstance().registerOnThemeChangedListener("StockLauncherLayout", this);

		EventBusManager.getInstance().register(this, ThreadMode.UI, "stock_trade_open_tag");

		// Built from mainView, which must already be found, and bound to the tab strip and pager
		// ids in the layout.
		tabLayout = new AFWSTabLayout.AFWSTabLayoutBuilder((Activity) getContext(), mainView, R.id.portfolo_main_tablayout_view, R.id.portfolo_main_viewpager_view).withDefaultStyle().withIndicatorHeight(255)
				.build();

		tabLayout.listener = new AFWSTabLayoutListener() {
		};

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
			     // Each page change is forwarded first to the title bar listener and then to every
			     // fragment in the adapter, not only the selected one.
			     FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
			     if(adapter == null){
			         return;
			     }
			     
			     if(titleBarThemeListener != null){
			         titleBarThemeListener.onTabIndexChanged(position);
			     }
			     
				for (int i = 0; i < adapter.getCount(); i++) {
					((IStockLauncherLayoutListener) adapter.getItem(i)).onStockLauncherLayoutChanged(position);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
        // The header is shown only when both static flags allow it, using the switch model cached
        // under stock_switch_cache_key; otherwise it is hidden.
        if(StockWidgetGroup.tradeEntranceShown && tradeEntranceEnabled){
            TradeSwitchModel cacheInfo = (TradeSwitchModel) SPSaveObjectUtil.loadObject(getContext(),"stock_switch_cache_key");
            tradeView.setHeaderViewShow(cacheInfo);
        }else{
            tradeView.setHeaderViewHidden();
        }
        
        LoggerFactory.getTraceLogger().error("vincesun", ".......StockLauncherLayout-afterViewCreated()--end");
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.stock_portfolio_activity;
	}

	public void initAllViews(){
	    mainView = findViewById(R.id.portfolo_main_activity);
        if (mainView != null) {
            mainView.setBackgroundResource(ThemeUtils.getThemeBackgroundColor(getContext(), R.color.stock_plate_page_background_color));
        }
        tradeView = (PortfolioTradeView) findViewById(com.belrovia.wealth.stock.portfolio.R.id.stock_trade_btn);
        viewPager = (ViewPager) findViewById(R.id.portfolo_main_viewpager_view);
        splitLine = (StockSplitView) findViewById(R.id.split_line);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause to all tab fragments, even when the pager is not yet set up, because
		// that method checks for null itself.
		onMainLauncherPause();
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the event-bus registration and the theme listener key made in afterViewCreated.
        EventBusManager.getInstance().unregister(this, "stock_trade_open_tag");

        ThemeManager.getInstance().unregisterOnThemeChangedListener("StockLauncherLayout");

        defaultTabModels.clear();
    }

    /**
     * Reports an exposure for the current tab with a code built from three per-position segments;
     * positions 0 to 2 have their own values and any higher position shares the last ones. For
     * example, position 1 gives "SJS64.b1840.c3741.d5660".
     */
    public void expose() {
        if (viewPager == null) {
            LoggerFactory.getTraceLogger().error("StockLauncherLayout", "StockLauncherLayout -> expose -> mViewPager == null");
            return;
        }
        int pos = viewPager.getCurrentItem();
        int dSegment;
        if (pos == 0) {
            dSegment = 5851;
        } else if (pos == 1) {
            dSegment = 5660;
        } else if (pos == 2) {
            dSegment = 5666;
        } else {
            dSegment = 5670;
        }
        String bSegment;
        if (pos == 0) {
            bSegment = "b1896";
        } else if (pos == 1) {
            bSegment = "b1840";
        } else if (pos == 2) {
            bSegment = "b1841";
        } else {
            bSegment = "b1842";
        }
        String cSegment;
        if (pos == 0) {
            cSegment = "c3848";
        } else if (pos == 1) {
            cSegment = "c3741";
        } else if (pos == 2) {
            cSegment = "c3746";
        } else {
            cSegment = "c3750";
        }

        String black_spm = "SJS64." + bSegment + "." + cSegment + "." + "d" + dSegment;
        SpmTracker.expose(this, black_spm, Constants.MONITOR_BIZ_CODE);
    }
    
	/**
	 * Forwards the page pause to the current tab's fragment when it implements SpmInterface.
	 */
	public void onPagePause() {
		if (viewPager == null) {
			LoggerFactory.getTraceLogger().error("StockLauncherLayout", "StockLauncherLayout -> onPagePause -> mViewPager == null");
			return;
		}
		int pos = viewPager.getCurrentItem();
		// The bounds check is against tabModels, so while only the default tabs are shown
		// (tabModels empty) nothing is forwarded.
		if (pos < 0 || pos >= tabModels.size())
			return;
		Fragment fragment = tabModels.get(pos).fragment;
		if (fragment instanceof SpmInterface) {
			((SpmInterface) fragment).onPagePause();
		}
	}

	/**
	 * Mirror of onPagePause for the resume side, with the same bounds rule.
	 */
	public void onPageResume() {
		if (viewPager == null) {
			LoggerFactory.getTraceLogger().error("StockLauncherLayout", "StockLauncherLayout -> onPageResume -> mViewPager == null");
			return;
		}
		int pos = viewPager.getCurrentItem();
		if (pos < 0 || pos >= tabModels.size())
			return;
		Fragment fragment = tabModels.get(pos).fragment;
		if (fragment instanceof SpmInterface) {
			((SpmInterface) fragment).onPageResume();
		}
	}

	public void onMainLauncherResume() {
		// 有可能onMainLauncherResume会在viewPager != null之前调用，所以需要适当的限定
		if (viewPager != null) {
		    // Remembers the visible tab so a rebuild can keep it; the checks below reset it to 0
		    // whenever the tab structure differs.
		    restoreTabIndex = viewPager.getCurrentItem();

		    TransformerTemplateListToRenderModel localTemplateList = TransformerEngine.INSTANCE.getCachedTemplateList("STOCKMARKET_LIST");
		    
		    // With no cached list the defaults are shown, and the list is requested with timestamp
		    // 0 so the full list is fetched.
		    if (localTemplateList == null) { // 本地缓存为空
		        initDefaultTabs();
		        TransformerEngine.INSTANCE.requestTemplateListRpc("STOCKMARKET_LIST", 0L);
		    } else if (templateList == null) { // 首次进入
		        templateList = localTemplateList;

		        //只判定模板类型，templateName的修改不参与tab变化判定
		        if (templateList == null || templateList.templateModels == null || templateList.templateModels.isEmpty()) {
		            restoreTabIndex = 0;
		        } else {
		            // For example, five cached templates against four default tabs resets the
		            // selection to tab 0. If initDefaultTabs never ran, defaultTabModels is empty,
		            // so any non-empty list differs in size.
		            if (defaultTabModels.size() != templateList.templateModels.size()) {
		                restoreTabIndex = 0;
		            } else {
		                for(int i = 0; i < defaultTabModels.size(); i++) {
		                    AFWSTabLayoutModel layoutModel = defaultTabModels.get(i);
		                    TransformerTemplateToRenderModel renderModel = templateList.templateModels.get(i);
		                    if(!layoutModel.type.equals(renderModel.type)) {
		                        restoreTabIndex = 0;
		                        break;
		                    } else {
		                        if ("OTHERS".equals(layoutModel.type)) {
		                            if(!layoutModel.clientTemplateId.equals(renderModel.clientTemplateId)) {
		                                restoreTabIndex = 0;
		                                break;
		                            }
		                        } else if ("LEGO".equals(layoutModel.type)) {
		                            if(!layoutModel.legoTemplateId.equals(renderModel.legoTemplateID)){
		                                restoreTabIndex = 0;
		                                break;
		                            }
		                        }
		                    }
		                }
		            }
		        }
		        // Any exception while building tabs from the list falls back to the default tabs.
		        try {
		            updateTabs(templateList);
		        } catch (Exception e) {
		        	LoggerFactory.getTraceLogger().error("StockLauncherLayout", e);
                    initDefaultTabs();
                }
		        // 重新请求一遍TemplateList确保客户端最新模板
		        TransformerEngine.INSTANCE.requestTemplateListRpc("STOCKMARKET_LIST", templateList.lastModified);
		    } else {
		        // A different lastModified means the cache changed since the tabs were built, so
		        // the old and new lists are compared entry by entry before the rebuild.
		        if (templateList.lastModified != localTemplateList.lastModified) { // 本地缓存有更新，更新缓存中的templateList
                    //只判定模版类型，不参与templateName变化的tab刷新
		            if (localTemplateList == null || localTemplateList.templateModels == null || localTemplateList.templateModels.isEmpty()) {
                        restoreTabIndex = 0;
                    } else {
                        if (templateList.templateModels.size() != localTemplateList.templateModels.size()) {
                            restoreTabIndex = 0;
                        } else {
                            for (int i = 0; i < templateList.templateModels.size(); i++) {
                                TransformerTemplateToRenderModel old = templateList.templateModels.get(i);
                                TransformerTemplateToRenderModel n = localTemplateList.templateModels.get(i);
                                // An old entry with no type, or an OTHERS/LEGO entry with an empty
                                // id, cannot be matched and always resets the selection. Entries
                                // of any other type are compared by type alone.
                                if (TextUtils.isEmpty(old.type)) {
                                    restoreTabIndex = 0;
                                    break;
                                }
                                if (!old.type.equals(n.type)) {
                                    restoreTabIndex = 0;
                                    break;
                                }
                                if ("OTHERS".equals(old.type)) {
                                    if (TextUtils.isEmpty(old.clientTemplateId) || !TextUtils.equals(old.clientTemplateId, n.clientTemplateId)) {
                                        restoreTabIndex = 0;
                                        break;
                                    }
                                } else if ("LEGO".equals(old.type)) {
                                    if (TextUtils.isEmpty(old.legoTemplateID) || !TextUtils.equals(n.legoTemplateID, old.legoTemplateID)){
                                        restoreTabIndex = 0;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The new list replaces the old one before the rebuild, so its lastModified is
                    // the one sent with the following request.
                    templateList = localTemplateList;

		            try {
		                updateTabs(templateList);
		            } catch (Exception e) {
		            	LoggerFactory.getTraceLogger().error("StockLauncherLayout", e);
		                initDefaultTabs();
		            }
		            TransformerEngine.INSTANCE.requestTemplateListRpc("STOCKMARKET_LIST", templateList.lastModified);
		        } else {
		            // Unchanged cache: the tabs are kept as they are and only a refresh is
		            // requested, using the applied timestamp.
		            TransformerEngine.INSTANCE.requestTemplateListRpc("STOCKMARKET_LIST", templateList.lastModified);
		        }
		    }

			// Runs after all three branches, so every tab fragment hears the resume whether or not
			// the tabs were rebuilt.
			FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
			if(adapter != null){
                for (int i = 0; i < adapter.getCount(); i++) {
                    ((IStockLauncherLayoutListener) adapter.getItem(i)).onMainLauncherResume();
                }
            }
		}
	}

	/**
	 * Forwards the launcher pause to every fragment in the pager adapter; it does nothing until
	 * the pager and its adapter exist.
	 */
	public void onMainLauncherPause() {
		if (viewPager != null) {
		    FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
		    if(adapter == null){
		        return;
		    }
			for (int i = 0; i < adapter.getCount(); i++) {
				((IStockLauncherLayoutListener) adapter.getItem(i)).onMainLauncherPause();
			}
		}
	}

    @Override
    public void onEvent(String eventName, Object event) {
        // Only shows the header, when the event carries a TradeSwitchModel that asks for it and
        // the static flag allows it; this handler never hides it.
        if (TextUtils.equals(eventName, "stock_trade_open_tag")) {
            if (tradeView != null && event != null && event instanceof TradeSwitchModel) {
                if(((TradeSwitchModel)event).isShowTradeEntrance && tradeEntranceEnabled) {
                    tradeView.setHeaderViewShow((TradeSwitchModel) event);
                }
            }
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, the trade configuration is queried, showing
        // network errors and warnings to the user.
        if(!hidden){
            RpcRunConfig config = new RpcRunConfig();
            config.showNetError = true;
            config.showWarn = true;
            RpcRunner.run(config, new QueryConfigRunnable(), new RpcSubscriber<PortfolioTradeResponsePB>(){
                @Override
                protected void onFail(PortfolioTradeResponsePB data) {
                    super.onFail(data);
                }

                @Override
                protected void onSuccess(PortfolioTradeResponsePB data) {
                    super.onSuccess(data);
                    // A successful response is re-posted under the inner trade tag for other
                    // listeners to handle.
                    StockEventHelper.postEvent("stock_trade_open_inner_tag", data);
                }

                @Override
                protected void onException(Exception e, RpcTask task) {
                    super.onException(e, task);
                }

            });
        }
    }
    /**
     * Runs on the RPC runner's call path and returns the raw queryTradeData result through the
     * TradeProfile proxy.
     */
    public static class QueryConfigRunnable implements RpcRunnable {
        @Override
        public Object execute(Object... args) {
            TradeProfile profile = RpcUtil.getRpcProxy(TradeProfile.class);
            return profile.queryTradeData();
        }
    }
	public void setViewPagerMoveTo(int pos) {
		// A position at or beyond the adapter's item count is ignored, as is any call before the
		// pager has an adapter.
		if (viewPager != null && viewPager.getAdapter()!= null && pos < viewPager.getAdapter().getCount()) {
			viewPager.setCurrentItem(pos);
		}
	}

	/**
	 * Forwards the request only to the fragment of the currently selected page.
	 */
	public void smoothScrollToTop(){
		if(viewPager != null){
			FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
		    if(adapter != null){
		        LoggerFactory.getTraceLogger().error("vincesun", "smoothScrollToTop....mViewpager.getCurrentItem()="+viewPager.getCurrentItem());
		        IStockLauncherLayoutListener listener = (IStockLauncherLayoutListener) adapter.getItem(viewPager.getCurrentItem());
		        if(listener != null){
		            listener.smoothScrollToTop();
		        }
		    }
		}
	}

	/**
	 * Like smoothScrollToTop, this reaches only the current page's fragment.
	 */
	public void startRefreshingWithAnim(){
		if(viewPager != null){
			FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
		    if(adapter != null){
		        LoggerFactory.getTraceLogger().error("vincesun", ".startRefreshingWithAnim...mViewpager.getCurrentItem()="+viewPager.getCurrentItem());
		        IStockLauncherLayoutListener listener = (IStockLauncherLayoutListener) adapter.getItem(viewPager.getCurrentItem());
		        if(listener != null){
		            listener.startRefreshingWithAnim();
		        }
		    }
		}
	}

    /**
     * Safe to call before the views are found; it does nothing while tradeView is null.
     */
    public void setHeaderViewHidden(){
        if(tradeView != null){
            tradeView.setHeaderViewHidden();
        }
    }

	/**
	 * Reapplies the themed page background and split-line color, then refreshes the tab strip's
	 * adapter so it redraws.
	 */
	@Override
	public void onThemeChanged(int theme) {
		if (mainView != null) mainView.setBackgroundResource(ThemeUtils.getThemeBackgroundColor(getContext(), R.color.stock_plate_page_background_color));
		if (tabLayout != null) {
			AFWSTabLayout layout = tabLayout;
			if (layout.adapter != null) {
				layout.adapter.notifyDataSetChanged();
			}
			// 通知各个tab页面主题变化
			if (layout.tabModels != null) {
				// Iterates the tab layout's own tab list, so both default and server-driven tabs
				// are notified; fragments that do not implement the listener are skipped.
				for (int i = 0; i < layout.tabModels.size(); i++) {
					Fragment fragment = layout.tabModels.get(i).fragment;
					if (fragment instanceof OnThemeChangedListener) {
						((OnThemeChangedListener) fragment).onThemeChanged(theme);
					}
				}
			}
		}
		if(splitLine != null) splitLine.setBackgroundColor(ThemeUtils.getThemeLineColor(getContext(),R.color.stock_plate_cell_line_color));
	}

    /**
     * Replaces any previous listener; passing null stops the notifications from onPageSelected.
     */
    public void setmTitleBarThemeShowListener(TitleBarThemeShowListener l){
        this.titleBarThemeListener = l;
    }
}
