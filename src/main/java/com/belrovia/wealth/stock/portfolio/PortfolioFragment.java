/*
 * Shows the user's saved stock list as five tab headers over a ViewPager of PortfolioItemFragment
 * pages, with a live quote for one index code in the top view. Choosing a tab, by swipe or by
 * header click, runs selectGroup: it restyles the headers, logs and saves the tab's group id,
 * picks a new index market and code, renews the quote subscription and updates the bottom banner.
 * Quote subscriptions are keyed by TAG plus indexStockCode, so the old key is always dropped
 * before that field changes. Event-bus topics and one local broadcast can swap the index code,
 * close or remove the drawer, or feed the bottom banner. Listeners are added in onResume and
 * removed in onPause and onStop, and onHiddenChanged drives both paths when the fragment is hidden
 * or shown.
 */
package com.belrovia.wealth.stock.portfolio;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.checkNotice.PortfolioShowNoticeResultPB;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.stock.portfolio.adapter.PageAdapter;
import com.belrovia.wealth.stock.portfolio.constants.PortfolioConstants;
import com.belrovia.wealth.stock.portfolio.data.GroupIds;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioPopupFundModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioPopupNewsModel;
import com.belrovia.wealth.stock.portfolio.data.dbmanager.PortfolioSPManager;
import com.belrovia.wealth.stock.portfolio.data.rpc.PortfolioRpcType;
import com.belrovia.wealth.stock.portfolio.data.rpc.RpcManagerFactory;
import com.belrovia.wealth.stock.portfolio.listener.IStockLauncherLayoutListener;
import com.belrovia.wealth.stock.portfolio.tftemplate.DrawerConstants;
import com.belrovia.wealth.stock.portfolio.tftemplate.DrawerDefaultTemplate;
import com.belrovia.wealth.stock.portfolio.ui.HSFragmentPresenter;
import com.belrovia.wealth.stock.portfolio.util.AnimUtil;
import com.belrovia.wealth.stock.portfolio.widget.PortfolioBottomPopBanner;
import com.belrovia.wealth.stock.portfolio.widget.PortfolioNoticeView;
import com.belrovia.wealth.stock.portfolio.widget.PortfolioTopView;
import com.belrovia.wealth.stockcommon.SpmInterface;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.manager.SpaceCodeManager;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateStorage;
import com.belrovia.wealth.transformer.model.TransformerCellModel;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.transformer.util.CacheUtils;
import com.belrovia.wealth.uiwidget.common.ui.view.AFLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Portfolio Fragment.
 * Shows the portfolio (optional stocks) list in grouped tabs, with the index view on top.
 */
public class PortfolioFragment extends Fragment implements IEventSubscriber, QEngineDataCallback<QEngineBaseModel>, PortfolioDataCenter.IPortfolioListDataCenter, IStockLauncherLayoutListener, SpmInterface {
    /**
     * Used as the prefix of the quote subscription key, so register and unregister must build it
     * the same way, and as the log tag.
     */
    private static final String TAG = PortfolioFragment.class.getSimpleName();
    private static final String IN_TAG = "P_IN_TAG";
    /**
     * Key read from an item's requestPara map, both from cached cells and from template cells.
     */
    private static final String KEY_STOCK_CODE = "stockCode";

    private View portfolioView;
    /**
     * The three lists are parallel: entry i in each belongs to tab header i. They are filled once
     * in onCreateView in group1 to group5 order, and changeGroupView indexes groupLineList with
     * the same i as groupList.
     */
    private ArrayList<APTextView> groupList = new ArrayList<>();
    private ArrayList<APImageView> groupLineList = new ArrayList<>();
    private ArrayList<APRelativeLayout> groupLayoutList = new ArrayList<>();
    private ViewPager viewPager;
    private View mask;
    private APRelativeLayout editView;
    private Activity mActivity;
    private DrawerFragment drawerFragment;
    /**
     * Holds one page per GroupIds constant, in enum order, so a pager position equals the GroupIds
     * ordinal that getCurrentGroupId walks to.
     */
    private List<PortfolioItemFragment> fragmentList = new ArrayList<>();
    private AFLoadingView loadingView;
    private PortfolioTopView portfolioTopView;
    private PortfolioBottomPopBanner mBottomBanner;
    private RelativeLayout drawerContainer;
    /**
     * The code whose quote the top view shows. It can be null or empty until a cache, template or
     * event supplies it, and each subscription key is built from it.
     */
    private String indexStockCode;
    /**
     * Starts as "SH". That is also the market whose default code decides whether the index view is
     * hidden.
     */
    private String indexMarketType = "SH";
    /**
     * Set once a news popup model arrives through the banner event, which stops initBottomView
     * from asking for news again.
     */
    private boolean isShowBanner = false;
    private APAdvertisementView mAdView;
    private int currentTabIndex = 0;
    private PortfolioNoticeView noticeView;

    private String NEBULA_UPDATE = "NEBULANOTIFY_STOCK_CDP_REMOVE_VIEW";
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Reloads the list data only when both the action equals NEBULA_UPDATE and the "from" extra
     * equals "red-package". TextUtils.equals treats two nulls as equal and one null as different,
     * so a missing action or extra never matches.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), NEBULA_UPDATE)) {
                    if (TextUtils.equals("red-package", intent.getStringExtra("from"))) {
                        PortfolioDataCenter.getInstence().requestPortfolioListData();
                    }
                }
            }
        }
    };

    /**
     * For tabs 0 and 3 a banner that is showing is first marked as shown. Every tab index, those
     * included, is then passed to the banner so it can switch what it displays.
     */
    private void changeBottomBanner(int currentTabIndex) {
        if (currentTabIndex == 0 || currentTabIndex == 3) {
            if (mBottomBanner != null && mBottomBanner.hasShowView()) {
                mBottomBanner.viewHasShow();
            }
        }

        if (mBottomBanner != null) {
            mBottomBanner.changeTabShow(currentTabIndex);
        }
    }

    /**
     * Highlights exactly one header: the matching index gets the selected colour and a visible
     * underline, and the rest get the normal colour and an INVISIBLE underline, which keeps its
     * layout space. An index outside 0..size-1 leaves every header unselected.
     */
    private void changeGroupView(int currentTabIndex) {
        for (int i = 0; i < groupList.size(); i++) {
            if (i == currentTabIndex) {
                groupList.get(i).setSelected(true);
                groupList.get(i).setTextColor(getActivity().getResources().getColor(R.color.fund_portfolio_edit_all_select_btn_clickable_color));
                groupLineList.get(i).setVisibility(View.VISIBLE);
            } else {
                groupList.get(i).setSelected(false);
                groupList.get(i).setTextColor(getActivity().getResources().getColor(R.color.stock_portfolio_price_text));
                groupLineList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The order matters. The old subscription is dropped while indexStockCode still holds the old
     * code, because the key is built from it. Then the market and code are resolved, the code is
     * re-registered, and an open drawer is closed. Example: tab 1 maps to group id "-2", whose
     * market key becomes indexMarketType.
     */
    private void changeIndexMarket(int currentTabIndex) {
        unRegisterIndexSymbol();
        // changed to current market
        indexMarketType = getIndexMarket(currentTabIndex);
        // get current code for market
        TransformerCellModel.ItemInCell inCell = CacheUtils.INSTANCE.getCacheWidthUid(indexMarketType, TransformerCellModel.ItemInCell.class);
        indexStockCode = getStockCodeFromItem(inCell);
        LoggerFactory.getTraceLogger().info(IN_TAG, "#changeIndexMarket, code: " + indexStockCode + ", market: " + indexMarketType);
        // if null or empty, get from default config
        if (TextUtils.isEmpty(indexStockCode)) {
            indexStockCode = getCurrentValueByMarket(indexMarketType, KEY_STOCK_CODE);
        }
        // if sh also empty in default config, just hide index view
        if (TextUtils.isEmpty(getCurrentValueByMarket("SH", KEY_STOCK_CODE))) {
            portfolioTopView.hideIndexView();
        }
        spmExpose();
        registerIndexSymbol();

        // Switching tabs slides an open drawer out, because the drawer was built for the previous
        // market.
        if (null != drawerFragment && null != drawerContainer && drawerFragment.isVisible()) {
            drawerFragment.slideOut();
        }
    }

    /**
     * Returns at once without a notice view. If the permission page is open, the view only
     * refreshes and no request is sent. Otherwise the notice RPC runs, and any exception or
     * failure hides the view.
     */
    private void doNoticeRpc() {
        if (null == noticeView) {
            return;
        }
        if (noticeView.isOpenPermissionPage()) {
            //update
            noticeView.updatePermissionView();
            return;
        }
        //request
        RpcManagerFactory.getRpcManager(PortfolioRpcType.NOTICE_SHOW).doRpcRequest(new RpcSubscriber<PortfolioShowNoticeResultPB>() {
            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                noticeView.setVisibility(View.GONE);
                LoggerFactory.getTraceLogger().warn(TAG, "#requestNotice ex: " + e);
            }

            @Override
            protected void onFail(PortfolioShowNoticeResultPB resultPB) {
                super.onFail(resultPB);
                noticeView.setVisibility(View.GONE);
                LoggerFactory.getTraceLogger().warn(TAG, "#requestNotice fail");
            }

            @Override
            protected void onSuccess(PortfolioShowNoticeResultPB resultPB) {
                super.onSuccess(resultPB);
                // The notice appears only when the result is successful, its show flag is set and
                // all four texts are non-empty; a missing text hides the whole notice.
                if (resultPB != null && resultPB.success && resultPB.show && !TextUtils.isEmpty(resultPB.title)
                        && !TextUtils.isEmpty(resultPB.closeTitle)
                        && !TextUtils.isEmpty(resultPB.noPushTitle)
                        && !TextUtils.isEmpty(resultPB.secondNoPushTitle)) {
                    noticeView.setVisibility(View.VISIBLE);
                    SpmTracker.expose(this, "SJS64.b1896.c18719.d33891", Constants.MONITOR_BIZ_CODE);
                    noticeView.updateView(resultPB.title);
                    noticeView.setResult(resultPB);
                } else {
                    noticeView.setVisibility(View.GONE);
                }
                LoggerFactory.getTraceLogger().warn(TAG, "#requestNotice success");
            }
        });
    }

    /**
     * Walks GroupIds in declaration order and returns the groupId of the constant at that
     * position. A position past the last constant, or a negative one, returns "".
     */
    private String getCurrentGroupId(int position) {
        int i = 0;
        for (GroupIds groupId : GroupIds.values()) {
            if (i == position) {
                return groupId.groupId;
            }
            i++;
        }
        return "";
    }

    /**
     * Looks up the current TREND template for the STOCK_PORTFOLIO page and falls back to the
     * default drawer template when none is stored. Only cells of type "TAB" with items are
     * checked, and only their first item. A match needs requestPara "showType" equal to the
     * market, and the match returns that map's value for key, which may be null if the key is
     * absent. Without a match the method returns "".
     */
    private String getCurrentValueByMarket(String market, String key) {
        TransformerTemplateToRenderModel templateModel = null;
        TransformerTagIdentity identity = new TransformerTagIdentity();
        identity.setTemplateTag("TREND");
        identity.setPageTag("STOCK_PORTFOLIO");
        identity.setTypeTag("TREND");
        templateModel = TransformerTemplateStorage.INSTANCE.getCurrentTemplate(identity);

        if (templateModel == null) {
            new DrawerDefaultTemplate();
            templateModel = DrawerDefaultTemplate.getTemplateModel();
        }

        for (TransformerCellModel itemModel : templateModel.cells) {
            if (itemModel.itemList != null && itemModel.itemList.size() != 0
                    && itemModel.type.equals("TAB")) {
                TransformerCellModel.ItemInCell item = itemModel.itemList.get(0);
                if (item.requestPara != null && item.requestPara.containsKey("showType")
                        && TextUtils.equals(market, item.requestPara.get("showType"))) {
                    String stockCode = item.requestPara.get(key);
                    LoggerFactory.getTraceLogger().info(IN_TAG, "#getCurrentValueByMarket code: " + stockCode);
                    return stockCode;
                }
            }
        }
        LoggerFactory.getTraceLogger().error(IN_TAG, "#getCurrentValueByMarket not found!");
        return "";
    }

    /**
     * Maps tab index to group id: 0 to "-1", 1 to "-2", 2 to "-3", 3 to "-4", 4 to "0". Any other
     * index keeps "-1" and so gets the first tab's market. getTabPosition does the reverse.
     */
    private String getIndexMarket(int currentTabIndex) {
        String groupId = "-1";
        switch (currentTabIndex) {
            case 0:
                groupId = "-1";
                break;
            case 1:
                groupId = "-2";
                break;
            case 2:
                groupId = "-3";
                break;
            case 3:
                groupId = "-4";
                break;
            case 4:
                groupId = "0";
                break;
        }
        return DrawerConstants.getMarketKey(groupId);
    }

    /**
     * Builds the fixed fund popup model. initBottomView posts it on the banner topic, and onEvent
     * hands it to the banner as the fund type.
     */
    public static PortfolioPopupFundModel getPortfolioFundModel() {
        PortfolioPopupFundModel model = new PortfolioPopupFundModel();
        model.fundTxt = "了解更多开放式基金信息去自选基金看看";
        model.buttonTxt = "去看看";
        model.schemaAction = "alipays://platformapi/startapp?appId=20000793&url=%2Fwww%2Findex.html%3Fpage%3Doptional&appClearTop=false&startMultApp=YES";
        return model;
    }

    /**
     * Returns null when the item or its parameter map is missing; callers test the result with
     * TextUtils.isEmpty, so null and "" are handled alike.
     */
    private String getStockCodeFromItem(TransformerCellModel.ItemInCell inCell) {
        return (inCell == null || inCell.requestPara == null) ? null : inCell.requestPara.get(KEY_STOCK_CODE);
    }

    /**
     * Reverse of getIndexMarket. An unknown group id gives position 0. Example: a saved "-3"
     * restores tab 2.
     */
    private int getTabPosition(String groupId) {
        int position = 0;
        switch (groupId) {
            case "-1":
                position = 0;
                break;
            case "-2":
                position = 1;
                break;
            case "-3":
                position = 2;
                break;
            case "-4":
                position = 3;
                break;
            case "0":
                position = 4;
                break;
        }
        return position;
    }

    /**
     * Reads the persisted fund banner flag, defaulting to false. News is requested only if no news
     * banner has arrived and the banner has not requested news. The fund model is posted only if
     * the flag is false and the banner has not requested fund data. With no banner view, neither
     * happens.
     */
    private void initBottomView() {
        boolean isShowFundBanner = (boolean) PortfolioSPManager.getSPData("fund_pop_banner_key", false);
        if (!isShowBanner && (mBottomBanner != null && !mBottomBanner.hasRequestNews())) {
            HSFragmentPresenter.requestRecommandNews();
        }
        if (!isShowFundBanner && (mBottomBanner != null && !mBottomBanner.hasRequestFund())) {
            // This fragment subscribes to that topic in registerEvent, which onResume runs
            // earlier, so the model comes back through onEvent and is shown as the fund banner.
            EventBusManager.getInstance().post(getPortfolioFundModel(), "portfolio_banner_event");
        }
    }

    /**
     * Creates one page per GroupIds constant with its groupId as GROUP_NAME. The adapter uses the
     * child fragment manager, so the pages are nested in this fragment. viewPager must already be
     * looked up.
     */
    private void initFragments() {
        LoggerFactory.getTraceLogger().debug(TAG, "PortfolioFragment...initFragments");
        for (GroupIds groupId : GroupIds.values()) {
            PortfolioItemFragment fragment = new PortfolioItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("GROUP_NAME", groupId.groupId);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        PageAdapter adapter = new PageAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    /**
     * A header click moves the pager to the matching page without animation; a real page change
     * then reaches selectGroup through onPageSelected. The edit button opens PortfolioEditActivity
     * for the group id of the page on screen, with GROUP_FROM set to "STOCK".
     */
    private void initListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.group1_layout) {
                    viewPager.setCurrentItem(0, false);
                } else if (id == R.id.group2_layout) {
                    viewPager.setCurrentItem(1, false);
                } else if (id == R.id.group3_layout) {
                    viewPager.setCurrentItem(2, false);
                } else if (id == R.id.group4_layout) {
                    viewPager.setCurrentItem(3, false);
                } else if (id == R.id.group5_layout) {
                    viewPager.setCurrentItem(4, false);
                }
            }
        };
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PortfolioEditActivity.class);
                intent.putExtra("GROUP_NAME", getCurrentGroupId(viewPager.getCurrentItem()));
                intent.putExtra("GROUP_FROM", "STOCK");
                getActivity().startActivity(intent);
            }
        });

        for (int i = 0; i < groupLayoutList.size(); ++i) {
            groupLayoutList.get(i).setOnClickListener(listener);
        }
    }

    /**
     * update portfolio index info
     */
    private void onQuotationBatchDataSuccess(Map<String, QEngineBaseModel> datas) {
        // Only the entry for the current index code is used; other codes in the batch are ignored,
        // and a missing entry leaves the top view as it was.
        QEngineQuotationModel item = (QEngineQuotationModel) datas.get(indexStockCode);
        if (item != null) {
            portfolioTopView.initIndexInfo(item);
        }
    }

    /**
     * Registers the local broadcast receiver and seven bus topics on the UI thread; onPause
     * unregisters the receiver and the same seven topics. onEvent has no branch for
     * "fragment_trade_view" or "add_optional_red_show_tag", so those events end in its final else
     * and return.
     */
    private void registerEvent() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NEBULA_UPDATE);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);

        EventBusManager.getInstance().register(this, ThreadMode.UI, "fragment_trade_view");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "PORTFOLIO_REMOVE_DRAWERFRAGMENT");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "add_optional_red_show_tag");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "PORTFOLIO_INDEX_CODE_EVENT");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "PORTFOLIO_DRAWER_CLOSE");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "portfolio_banner_event");
        EventBusManager.getInstance().register(this, ThreadMode.UI, "PORTFOLIO_MINUTE_TRENDEVENT_RESULT_CURRENT_ITEM");
    }

    /**
     * Fills an empty code from the template for the current market, then subscribes that single
     * code with this fragment as callback, so quotes arrive in onSuccess. The key is TAG followed
     * by the code, the same string unRegisterIndexSymbol builds.
     */
    private void registerIndexSymbol() {
        LoggerFactory.getTraceLogger().debug(TAG, "onResume.......registerIndexSymbol");
        List<String> codeList = new ArrayList<>();
        if (TextUtils.isEmpty(indexStockCode)) {
            indexStockCode = getCurrentValueByMarket(indexMarketType, KEY_STOCK_CODE);
        }
        codeList.add(indexStockCode);
        QEngineSingleStrategy strategy = new QEngineSingleStrategy();
        strategy.setRefreshType(3);
        strategy.setDataType(4);
        strategy.setEnduringType(4);
        QEngineServer.getInstance().registerBatchData(codeList, TAG + indexStockCode, strategy, this);

    }

    /**
     * Runs on every tab change. pageExpose stores the tab's group id, and changeIndexMarket reads
     * the position to pick the market before changeBottomBanner updates the banner.
     */
    private void selectGroup(int position) {
        currentTabIndex = position;
        changeGroupView(position);
        pageExpose(position);
        // change index market type when change tab
        changeIndexMarket(position);
        // change bottom type with current tab index
        changeBottomBanner(position);
    }

    /**
     * ob_id joins code and market with a dot, so a code of X on "SH" becomes "X.SH"; a null code
     * gives "null.SH".
     */
    private void spmExpose() {
        Map<String, String> map = new HashMap<>();
        map.put("ob_type", "index");
        map.put("ob_id", indexStockCode + "." + indexMarketType);
        SpmTracker.expose(this, "SJS64.b1896.c3848.d14168", Constants.MONITOR_BIZ_CODE, map);
        LoggerFactory.getTraceLogger().debug(TAG, "spmExpose->SJS64.b1896.c3848.d14168");
    }

    /**
     * Fills an empty code first so the key matches what registerIndexSymbol would have built from
     * the same state. The old code has to be in indexStockCode at this moment, which is why
     * callers unregister before they assign a new one.
     */
    private void unRegisterIndexSymbol() {
        if (TextUtils.isEmpty(indexStockCode)) {
            indexStockCode = getCurrentValueByMarket(indexMarketType, KEY_STOCK_CODE);
        }
        LoggerFactory.getTraceLogger().debug(TAG, "onStop.......unRegisterIndexSymbol");
        QEngineServer.getInstance().unRegisterBatchData(TAG + indexStockCode, 4);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for checkAndShowAd, which passes this activity to the advertisement service.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup here is skipped when the fragment has no arguments, including creating
        // mLocalBroadcastManager. Setting isOnPortfolioTab lets onResume go ahead.
        if (getArguments() != null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            SpmTracker.onPageCreate(this, "SJS64.b1896");
            PortfolioDataBean.getInstance().isOnPortfolioTab = true;
            // register on bottom event
            EventBusManager.getInstance().register(this, ThreadMode.UI, "ON_BOTTOM_CHANE");

            // ON_BOTTOM_CHANE, subscribed just above, is dropped only in onDestroy, so it keeps
            // arriving while the fragment is paused.
            PortfolioEditActivity.backFromEditActivity = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        LoggerFactory.getTraceLogger().debug(TAG, "PortfolioFragment...onCreateView");
        // The view is built once and reused on later calls, so the lookups, listeners, pages and
        // tab restore inside this block run once per fragment instance.
        if (portfolioView == null) {
            portfolioView = inflater.inflate(R.layout.stock_portfolio_main_view, null);

            portfolioTopView = (PortfolioTopView) portfolioView.findViewById(R.id.stock_portfolio_top_layout);
            mAdView = (APAdvertisementView) portfolioView.findViewById(R.id.adbannerview);
            viewPager = (ViewPager) portfolioView.findViewById(R.id.stock_portfolio_viewpager);
            mask = portfolioView.findViewById(R.id.mask);
            mBannerPlaceHolderView = (APAdvertisementView) portfolioView.findViewById(R.id.ad_banner_place_holder);
            mBottomBanner = (PortfolioBottomPopBanner) portfolioView.findViewById(R.id.bottom_banner_view);
            editView = (APRelativeLayout) portfolioView.findViewById(R.id.edit_group);
            loadingView = (AFLoadingView) portfolioView.findViewById(R.id.portfolio_loading_view);
            drawerContainer = (RelativeLayout) portfolioView.findViewById(R.id.portfolio_drawer_container);
            noticeView = (PortfolioNoticeView) portfolioView.findViewById(R.id.notify_view);
            // An empty click listener makes the loading view clickable, so taps on it are consumed
            // instead of reaching the views underneath.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { }
            });
            // Retry puts the view back into state 3, the same state set just below at creation,
            // and asks the data center to reload the list.
            loadingView.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadingView != null) {
                        loadingView.showState(3);
                    }
                    PortfolioDataCenter.getInstence().requestPortfolioListData();
                }
            });
            loadingView.showState(3);

            // init group views
            groupList.add((APTextView) portfolioView.findViewById(R.id.group1));
            groupList.add((APTextView) portfolioView.findViewById(R.id.group2));
            groupList.add((APTextView) portfolioView.findViewById(R.id.group3));
            groupList.add((APTextView) portfolioView.findViewById(R.id.group4));
            groupList.add((APTextView) portfolioView.findViewById(R.id.group5));
            groupLineList.add((APImageView) portfolioView.findViewById(R.id.group1_line));
            groupLineList.add((APImageView) portfolioView.findViewById(R.id.group2_line));
            groupLineList.add((APImageView) portfolioView.findViewById(R.id.group3_line));
            groupLineList.add((APImageView) portfolioView.findViewById(R.id.group4_line));
            groupLineList.add((APImageView) portfolioView.findViewById(R.id.group5_line));
            groupLayoutList.add((APRelativeLayout) portfolioView.findViewById(R.id.group1_layout));
            groupLayoutList.add((APRelativeLayout) portfolioView.findViewById(R.id.group2_layout));
            groupLayoutList.add((APRelativeLayout) portfolioView.findViewById(R.id.group3_layout));
            groupLayoutList.add((APRelativeLayout) portfolioView.findViewById(R.id.group4_layout));
            groupLayoutList.add((APRelativeLayout) portfolioView.findViewById(R.id.group5_layout));

            // Tapping the index toggles the drawer. A visible drawer slides out; otherwise a new
            // DrawerFragment for the current market is placed in the container, the arrow points
            // up and the mask fades in.
            portfolioTopView.setIndexClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoggerFactory.getTraceLogger().debug(TAG, "click->slide up index chart");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ob_type", "index");
                    map.put("ob_id", indexStockCode + "." + indexMarketType);
                    SpmTracker.click(this, "SJS64.b1896.c3848.d14168", Constants.MONITOR_BIZ_CODE, map);
                    LoggerFactory.getTraceLogger().debug(TAG, "onClick->SJS64.b1896.c3848.d14168");
                    if (null != drawerFragment && drawerFragment.isVisible()) {
                        drawerFragment.slideOut();
                    } else {
                        drawerFragment = DrawerFragment.newInstance(indexMarketType);
                        drawerContainer.setVisibility(View.VISIBLE);

                        // commitAllowingStateLoss lets the transaction commit even after the
                        // activity has saved its state.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.portfolio_drawer_container, drawerFragment).commitAllowingStateLoss();

                        portfolioTopView.topIndexView.arrowImage.setBackgroundResource(R.drawable.stock_portfolio_type_arrow_up);

                        // fade the mask in
                        AnimUtil.startAnimator(0f, 0.5f, 250, new AnimUtil.UpdateListener() {
                            @Override
                            public void progress(float progress) {
                                int percent = Math.round(255 * progress);
                                mask.getBackground().setAlpha(percent);
                            }

                            @Override
                            public void startUpdate(Animator animator) {
                                if (mask.getVisibility() == View.GONE) {
                                    mask.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void endUpdate(Animator animator) {

                            }
                        });
                    }
                }
            });

            // Only onPageSelected does anything; scroll callbacks are ignored.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    selectGroup(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Pages within five positions of the current one stay alive, so all pages are retained
            // as long as there are at most six.
            viewPager.setOffscreenPageLimit(5);
            // initFragments sets the adapter, which must exist before the pager can be moved to
            // the restored tab.
            initListener();
            initFragments();
            // restore the last selected group
            String groupId = (String) PortfolioSPManager.getSPData("PORTFOLIO_GROUP_KEY", "-1");
            // selectGroup is called directly so headers, index market and banner match the
            // restored tab. The setCurrentItem that follows can fire onPageSelected and run it
            // again.
            selectGroup(getTabPosition(groupId));
            viewPager.setCurrentItem(getTabPosition(groupId), false);
        }
        // Runs on every call, including when the cached view is returned again.
        portfolioView.setBackgroundResource(0);
        // Tells the onResume right after view creation to skip checkAndShowAd; that onResume then
        // clears the flag.
        isFromCreateView = true;

        return portfolioView;
    }

    private boolean isFromCreateView;

    /**
     * Clears the event maps and lists on the shared PortfolioDataBean singleton, resets the
     * edit-return flag and drops the ON_BOTTOM_CHANE subscription taken in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
        if (PortfolioDataBean.getInstance().mEventListMap != null) {
            PortfolioDataBean.getInstance().mEventListMap.clear();
        }
        if (PortfolioDataBean.getInstance().mShowedEventNotifyList != null) {
            PortfolioDataBean.getInstance().mShowedEventNotifyList.clear();
        }
        if (PortfolioDataBean.getInstance().mEventNotifyMap != null) {
            PortfolioDataBean.getInstance().mEventNotifyMap.clear();
        }
        PortfolioEditActivity.backFromEditActivity = false;
        // on bottom event
        EventBusManager.getInstance().unregister(this, "ON_BOTTOM_CHANE");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Branches that do not return fall through to registerIndexSymbol at the end: the banner
     * topic, the minute-trend result with a usable code, a bottom change where the SH default
     * exists, and a non-empty index code event.
     */
    @Override
    public void onEvent(String eventName, Object obj) {
        if (TextUtils.equals(eventName, "portfolio_banner_event")) {
            if (obj != null) {
                // A news model shows the news banner and sets isShowBanner. A fund model shows the
                // fund banner. A Boolean shows or hides the banner's main layout.
                if (obj instanceof PortfolioPopupNewsModel) {
                    if (null != mBottomBanner) {
                        mBottomBanner.setPopupBannerShow(PortfolioBottomPopBanner.PORTFOLIO_BOTTOM_NEWS_TYPE, obj, currentTabIndex);
                        isShowBanner = true;
                    }
                } else if (obj instanceof PortfolioPopupFundModel) {
                    if (null != mBottomBanner) {
                        mBottomBanner.setPopupBannerShow(PortfolioBottomPopBanner.PORTFOLIO_BOTTOM_FUND_TYPE, obj, currentTabIndex);
                    }
                } else if (obj instanceof Boolean) {
                    if (null != mBottomBanner) {
                        boolean isShow = (boolean) obj;
                        mBottomBanner.setMainLayoutShow(isShow);
                    }
                }
            }
        } else if (TextUtils.equals(eventName, "PORTFOLIO_MINUTE_TRENDEVENT_RESULT_CURRENT_ITEM")) {
            // Fades the mask from 0.5 back to 0 over 250 ms. The mask is left VISIBLE; only
            // removeDrawFragment sets it GONE.
            AnimUtil.startAnimator(0.5f, 0, 250, new AnimUtil.UpdateListener() {
                @Override
                public void progress(float progress) {
                    int percent = Math.round(255 * progress);
                    mask.getBackground().setAlpha(percent);
                }

                @Override
                public void startUpdate(Animator animator) {

                }

                @Override
                public void endUpdate(Animator animator) {

                }
            });
            if (!(obj instanceof TransformerCellModel.ItemInCell)) {
                return;
            }
            String newIndexStockCode = getStockCodeFromItem((TransformerCellModel.ItemInCell) obj);
            if (TextUtils.isEmpty(newIndexStockCode)) {
                return;
            }
            // The old subscription is dropped while indexStockCode still holds the old code; the
            // new code is registered at the end of onEvent.
            unRegisterIndexSymbol();
            indexStockCode = newIndexStockCode;
        } else if (TextUtils.equals(eventName, "ON_BOTTOM_CHANE")) {
            // clear uid models which will update with new model data
            CacheUtils.INSTANCE.removeWidthUid("SH", "HK", "USI", "FUND", "ALL");
            // Drops the old subscription, then reads the code again from the template, since the
            // cache for these markets was just cleared. If the SH default is missing, the index
            // view hides and nothing is re-registered.
            unRegisterIndexSymbol();
            indexStockCode = getCurrentValueByMarket(indexMarketType, KEY_STOCK_CODE);
            LoggerFactory.getTraceLogger().info(IN_TAG, "on bottom change, indexStockCode: " + indexStockCode
                    + ", indexMarketType: " + indexMarketType);
            if (TextUtils.isEmpty(getCurrentValueByMarket("SH", KEY_STOCK_CODE))) {
                portfolioTopView.hideIndexView();
                return;
            }
            portfolioTopView.showIndexView();
        } else if (TextUtils.equals(eventName, "PORTFOLIO_DRAWER_CLOSE")) {
            if (null != drawerFragment && null != drawerContainer && drawerFragment.isVisible()) {
                drawerFragment.slideOut();
            }
            return;
        } else if (TextUtils.equals(eventName, "PORTFOLIO_REMOVE_DRAWERFRAGMENT")) {
            removeDrawFragment();
            return;
        } else if (TextUtils.equals(eventName, "PORTFOLIO_INDEX_CODE_EVENT")) {
            // instanceof is false for null, so a null payload also returns. An empty string
            // unregisters the old code and leaves no subscription.
            if (obj != null && obj instanceof String) {
                unRegisterIndexSymbol();
                indexStockCode = (String) obj;
                if (TextUtils.isEmpty(indexStockCode)) {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        registerIndexSymbol();
    }

    @Override
    public void onException(int actionType, Exception e, int errorCode) {
    }

    @Override
    public void onFail(int actionType, String failMsg, String e, int errorCode) {
    }


    /**
     * isOnPortfolioTab is updated before onResume is called, because onResume returns early while
     * it is false. When StockCompat's check passes, showing the fragment resumes it and reloads
     * the list, and hiding it pauses and stops it; every page is then told whether the tab is
     * selected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PortfolioDataBean.getInstance().isOnPortfolioTab = !hidden;
        if (StockCompat.isAlipay() ) {
            if (!hidden) {
                onResume();
                PortfolioDataCenter.getInstence().requestPortfolioListData();
            } else {
                onPause();
                onStop();
            }
            for (PortfolioItemFragment innerFragment : fragmentList) {
                innerFragment.selectPortfolioTab(!hidden);
            }
        }
    }

    @Override
    public void onMainLauncherPause() {
        // List callbacks reach this fragment only between this removal and the add under the same
        // "main" key in onMainLauncherResume.
        PortfolioDataCenter.getInstence().removePortfolioListDataListenerByKey("main");
    }

    @Override
    public void onMainLauncherResume() {
        PortfolioDataCenter.getInstence().addPortfolioListDataListener("main", this);
        LoggerFactory.getTraceLogger().debug(TAG, ".......PortfolioFragment...onMainLauncherResume");
        // mCurrentViewPagerPosition starts at 0, so the ad space codes are refreshed until another
        // launcher position is reported.
        if (0 == mCurrentViewPagerPosition) {
            if (null != mAdView) {
                mAdView.updateSpaceCode(SpaceCodeManager.getPortfolioSpaceCode());
            }

            if (null != mBannerPlaceHolderView) {
                mBannerPlaceHolderView.updateSpaceCode(SpaceCodeManager.getPortfoliPlaceholderSpacecode());
            }

        }
    }

    @Override
    public void onPagePause() {
        SpmTracker.onPagePause(this, "SJS64.b1896", PortfolioConstants.MONITOR_BIZ_CODE, null);
    }

    @Override
    public void onPageResume() {
        SpmTracker.onPageResume(this, "SJS64.b1896");
    }

    /**
     * When StockCompat's check passes, this undoes registerEvent, drops the list listener and
     * pauses page tracking. The drawer is always torn down, 400 ms later, through the mask view's
     * handler.
     */
    @Override
    public void onPause() {
        super.onPause();
        LoggerFactory.getTraceLogger().info(TAG, "PortfolioFragment...onPause");
        if (StockCompat.isAlipay()) {
            LoggerFactory.getTraceLogger().info(TAG, "PortfolioFragment...ALIPAY_onPause");

                mLocalBroadcastManager.unregisterReceiver(mReceiver);

            // unregister all event
            EventBusManager.getInstance().unregister(this, "fragment_trade_view");
            EventBusManager.getInstance().unregister(this, "PORTFOLIO_REMOVE_DRAWERFRAGMENT");
            EventBusManager.getInstance().unregister(this, "add_optional_red_show_tag");
            EventBusManager.getInstance().unregister(this, "portfolio_banner_event");
            EventBusManager.getInstance().unregister(this, "PORTFOLIO_INDEX_CODE_EVENT");
            EventBusManager.getInstance().unregister(this, "PORTFOLIO_DRAWER_CLOSE");
            EventBusManager.getInstance().unregister(this, "PORTFOLIO_MINUTE_TRENDEVENT_RESULT_CURRENT_ITEM");
            onMainLauncherPause();
            onPagePause();
        }
        mask.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeDrawFragment();
            }
        }, 400);
    }

    @Override
    public void onPortfolioListChangedFail() {

    }

    @Override
    public void onPortfolioListChangedSuccess() {

    }

    @Override
    public void onQueryPortfolioListFail() {
        // A failed query leads to state 4 if any list data is already held, and to state 2 if none
        // is.
        if (PortfolioDataBean.getInstance().mAllPortfolioDataMap.size() > 0) {
            loadingView.showState(4);
        } else {
            loadingView.showState(2);
        }
    }

    @Override
    public void onQueryPortfolioListSuccess(boolean isFirstLoad, boolean isFromCache, boolean hasCTUIDChange) {
        // Every successful query, first load or cached or not, leads to state 4.
        loadingView.showState(4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing while the portfolio tab is not current, so no quote subscription or request
        // is made in that case.
        if (!PortfolioDataBean.getInstance().isOnPortfolioTab) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "PortfolioFragment...onResume");
        registerIndexSymbol();
        spmExpose();

        if (StockCompat.isAlipay()) {
            if (!this.isHidden()) {
                // registerEvent has to run before initBottomView below, so the fund model posted
                // there is received by this fragment.
                registerEvent();
                LoggerFactory.getTraceLogger().info(TAG, "PortfolioFragment...ALIPAY_onResume");
                onMainLauncherResume();
                onPageResume();
            }
        }
        doNoticeRpc();
        if (null != portfolioTopView) {
            portfolioTopView.doTopViewRpc();
        }

        // The advertisement check is skipped on the first resume after onCreateView and runs on
        // later resumes.
        if (!isFromCreateView) {
            checkAndShowAd();
        }

        initBottomView();
        isFromCreateView = false;
    }

    /**
     * Fetches the advertisement service once and keeps it in the field, then passes the activity
     * from onAttach and this class's simple name.
     */
    private void checkAndShowAd() {
        if (mAdvertisementService == null) {
            mAdvertisementService = (AdvertisementService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(AdvertisementService.class.getName());
        }
        mAdvertisementService.checkAndShowAd(mActivity, PortfolioFragment.class.getSimpleName());
    }

    private AdvertisementService mAdvertisementService;

    private int mCurrentViewPagerPosition;
    private APAdvertisementView mBannerPlaceHolderView;

    @Override
    public void onStockLauncherLayoutChanged(int position) {
        LoggerFactory.getTraceLogger().debug(TAG, ".......PortfolioFragment...onStockLauncherLayoutChanged()");
        // Position 0 logs an exposure, refreshes both ad space codes and reloads the list; other
        // positions only record the position.
        mCurrentViewPagerPosition = position;
        if (0 == mCurrentViewPagerPosition) {
            SpmTracker.expose(this, "SJS64.b1896.c3848.d5851", Constants.MONITOR_BIZ_CODE);
            if (null != mAdView) {
                mAdView.updateSpaceCode(SpaceCodeManager.getPortfolioSpaceCode());
            }

            if (null != mBannerPlaceHolderView) {
                mBannerPlaceHolderView.updateSpaceCode(SpaceCodeManager.getPortfoliPlaceholderSpacecode());
            }
            PortfolioDataCenter.getInstence().requestPortfolioListData();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerFactory.getTraceLogger().debug(TAG, "PortfolioFragment...onStop");
        // Ends the quote subscription and then forces the data center to save everything.
        unRegisterIndexSymbol();
        LoggerFactory.getTraceLogger().debug("devtrace", "PortfolioFragment...onStop");
        PortfolioDataCenter.getInstence().forceSaveAll(true);
        LoggerFactory.getTraceLogger().debug("database", ".......forceSaveAll");
    }

    @Override
    public void onSuccess(Map<String, QEngineBaseModel> datas, int actionType, int requestType) {
        // Only non-empty results for action type 4 are handled, and they update the index quote.
        if (datas != null && !datas.isEmpty()) {
            switch (actionType) {
                case 4:
                    onQuotationBatchDataSuccess(datas);
                    break;
            }
        }
    }

    /**
     * Logs a click and an exposure for the tab and saves its group id under PORTFOLIO_GROUP_KEY,
     * which onCreateView reads to restore the tab. Example: index 3 saves "-4", and
     * getTabPosition("-4") later gives 3. Unknown indexes are treated like tab 0.
     */
    public void pageExpose(int index) {
        String groupId = "-1";
        switch (index) {
            case 0:
                groupId = "-1";
                SpmTracker.click(this, "SJS64.b1896.c3848.d5855", Constants.MONITOR_BIZ_CODE);
                SpmTracker.expose(this, "SJS64.b1896.c3848.d5855", Constants.MONITOR_BIZ_CODE);
                break;
            case 1:
                groupId = "-2";
                SpmTracker.click(this, "SJS64.b1896.c3848.d5856", Constants.MONITOR_BIZ_CODE);
                SpmTracker.expose(this, "SJS64.b1896.c3848.d5856", Constants.MONITOR_BIZ_CODE);
                break;
            case 2:
                groupId = "-3";
                SpmTracker.click(this, "SJS64.b1896.c3848.d5857", Constants.MONITOR_BIZ_CODE);
                SpmTracker.expose(this, "SJS64.b1896.c3848.d5857", Constants.MONITOR_BIZ_CODE);
                break;
            case 3:
                groupId = "-4";
                SpmTracker.click(this, "SJS64.b1896.c3848.d30966", Constants.MONITOR_BIZ_CODE);
                SpmTracker.expose(this, "SJS64.b1896.c3848.d30966", Constants.MONITOR_BIZ_CODE);
                break;
            case 4:
                groupId = "0";
                SpmTracker.click(this, "SJS64.b1896.c3848.d18409", Constants.MONITOR_BIZ_CODE);
                SpmTracker.expose(this, "SJS64.b1896.c3848.d18409", Constants.MONITOR_BIZ_CODE);
                break;
            default:
                groupId = "-1";
                SpmTracker.click(this, "SJS64.b1896.c3848.d5855", Constants.MONITOR_BIZ_CODE);
                SpmTracker.expose(this, "SJS64.b1896.c3848.d5855", Constants.MONITOR_BIZ_CODE);
                break;
        }
        PortfolioSPManager.saveSPData("PORTFOLIO_GROUP_KEY", groupId);
    }

    /**
     * The mask is always hidden and its alpha reset to 0. The container, the fragment and the
     * arrow change only if a drawer was ever created. The drawerFragment reference stays set, so
     * the index click relies on isVisible to decide between closing and opening.
     */
    public void removeDrawFragment() {
        mask.setVisibility(View.GONE);
        mask.getBackground().setAlpha(0);

        if (null != drawerFragment && null != drawerContainer) {
            drawerContainer.setVisibility(View.GONE);
            drawerContainer.removeAllViews();
            if (null != getActivity()) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(drawerFragment).commitAllowingStateLoss();
            }

            portfolioTopView.topIndexView.arrowImage.setBackgroundResource(R.drawable.stock_portfolio_type_arrow_down);
        }
    }

    @Override
    public void setSelected(boolean selected) {

    }

    /**
     * Visibility hints drive page tracking: visible resumes it and hidden pauses it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onPageResume();
        } else {
            onPagePause();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Before onCreateView has built the view, the call has no effect.
        if (portfolioView != null) {
            portfolioView.setVisibility(visibility);
        }
    }

    @Override
    public void smoothScrollToTop() {

    }

    @Override
    public void startRefreshingWithAnim() {

    }
}
