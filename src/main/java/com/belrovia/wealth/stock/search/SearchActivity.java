/*
 * Stock search screen with a custom stock keyboard that switches between a history list and a
 * result list. The static helpers compare queries against lastQuery, so a query that no longer
 * equals it is dropped. queryStocks sends the RPC through SearchRunnable, and access$8900 turns
 * the StockCodeListQueryResult into searchResults, marks entries already in the portfolio and
 * shows the result list. Both lists use StockSearchListAdapter over lists this activity owns and
 * mutates, so changes appear once refreshAdapter notifies on the UI thread. The portfolio listener
 * is registered under "portfoliosearch" in onCreate and removed by that key in onDestroy.
 */
package com.belrovia.wealth.stock.search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APSearchBar;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mstockprod.biz.service.gw.api.stockcode.StockCodeQueryManager;
import com.alipay.mstockprod.biz.service.gw.model.stockcode.StockCodeInfo;
import com.alipay.mstockprod.biz.service.gw.request.stockcode.StockCodeListQueryRequest;
import com.alipay.mstockprod.biz.service.gw.result.stockcode.StockCodeListQueryResult;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.search.component.StockKeyboardView;
import com.belrovia.wealth.stock.search.model.StockSearchItem;
import com.belrovia.wealth.stock.stocktrade.helper.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private final String category = "stock";
    protected APTitleBar titleBar;
    protected View contentBox;
    protected APSearchBar searchBar;
    protected View historyBox;
    protected APListView searchList;
    protected APListView historyList;
    protected StockKeyboardView keyboardView;
    // Stock intelligent search related.
    static int searchDelay = 400;
    /**
     * Static and reassigned by every onCreate, so all instances share the Handler of the most
     * recently created page.
     */
    static Handler mainHandler;
    volatile ArrayList<StockSearchItem> searchResults;
    /**
     * The reference value for the staleness checks in access$9200 and access$9400.
     */
    volatile String lastQuery;

    // Activity state
    boolean resumed = false;

    APEditText searchInput;
    // Search history items.
    ArrayList<StockSearchItem> historyItems;

    StockSearchListAdapter searchAdapter;
    StockSearchListAdapter historyAdapter;
    // the data center holds its listeners weakly: the page keeps its own
    final PortfolioChangeListener portfolioListener = new PortfolioChangeListener(this);

    public SearchActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Forwards to the private refreshAdapter, which posts the notify to the UI thread.
     */
    static void access$8800(SearchActivity activity, BaseAdapter adapter) {
        activity.refreshAdapter(adapter);
    }

    /**
     * Rebuilds searchResults in place from an RPC result. The page switches to the result list,
     * every returned code becomes an unmarked item, and then markPortfolioItems flags those found
     * in portfolioItems. searchAdapter wraps this same list object, so the refresh shows the new
     * rows; a null or empty stockCodeList leaves an empty result list visible. showHistory touches
     * views, so this must run on the UI thread.
     */
    static void access$8900(SearchActivity activity, StockCodeListQueryResult result, ArrayList<PortfolioDataInfo> portfolioItems) {
        activity.showHistory(false);
        activity.searchResults.clear();
        List<StockCodeInfo> stockCodeList = result.stockCodeList;
        if (stockCodeList != null && !stockCodeList.isEmpty()) {
            for (StockCodeInfo info : stockCodeList) {
                StockSearchItem item = new StockSearchItem();
                item.stockCodeInfo = info;
                item.marked = false;
                activity.searchResults.add(item);
            }
        }
        markPortfolioItems(activity.searchResults, portfolioItems);
        activity.refreshAdapter(activity.searchAdapter);
    }

    /**
     * Marks on the calling thread, then runs runnable directly on that same thread.
     */
    static void access$9100(ArrayList<StockSearchItem> items, ArrayList<PortfolioDataInfo> portfolioItems, Runnable runnable) {
        markPortfolioItems(items, portfolioItems);
        runnable.run();
    }

    /**
     * True only when params[0] is a String different from lastQuery: with lastQuery "600",
     * ["6001"] gives true, ["600"] gives false, and null params give false.
     */
    static boolean access$9200(SearchActivity activity, Object[] params) {
        if (params != null && params[0] instanceof String) {
            String query = (String) params[0];
            if (!StringUtils.equals(activity.lastQuery, query)) {
                return true;
            }
        }
        return false;
    }

    static void access$9400(SearchActivity activity, String query) {
        // Sends the request only if the query still equals a non-empty lastQuery. With lastQuery
        // "600", a late "60" is logged and dropped, and an empty lastQuery never triggers a
        // request.
        if (!StringUtils.isEmpty(activity.lastQuery) && StringUtils.equals(query, activity.lastQuery)) {
            activity.queryStocks(activity.lastQuery);
        } else {
            LoggerFactory.getTraceLogger().warn("stock", "textchange too fast, rpc is ignored");
        }
    }

    static boolean access$9500(SearchActivity activity) {
        return activity.keyboardView.isShow();
    }

    static void access$9600(SearchActivity activity) {
        activity.keyboardView.hide();
    }

    /**
     * Unlike access$9400, this queries without comparing against lastQuery.
     */
    static void access$9700(SearchActivity activity, String query) {
        activity.queryStocks(query);
    }

    static void access$10400(SearchActivity activity) {
        activity.showHistory(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        // Created on the main thread, so the Handler posts to the main looper.
        mainHandler = new Handler();

        // View properties
        titleBar = (APTitleBar) this.findViewById(R.id.title_bar);
        contentBox = this.findViewById(R.id.content_box);
        searchBar = (APSearchBar) this.findViewById(R.id.search_bar);
        historyBox = this.findViewById(R.id.history_box);
        searchList = (APListView)this.findViewById(R.id.search_list);
        historyList = (APListView)this.findViewById(R.id.history_list);
        keyboardView = (StockKeyboardView)this.findViewById(R.id.keyboard_view);

        // Intelligent search...
        searchResults = new ArrayList<>();
        // The adapter keeps searchResults itself, not a copy, so later clear and add calls on it
        // show up after a notify.
        searchAdapter = new StockSearchListAdapter(this, searchResults, this.searchList);
        searchList.setAdapter(searchAdapter);

        // History
        View clearHistory = LayoutInflater
                .from(this).inflate(R.layout.stock_search_history_clear, historyList, false);
        historyList.addFooterView(clearHistory);
        clearHistory.setOnClickListener(new ClearHistoryClickListener(this));
        historyItems = new ArrayList<>();
        historyAdapter = new StockSearchListAdapter(this, historyItems, historyList);
        historyList.setAdapter(historyAdapter);
        // initHistory hides the result list before the background history load starts.
        initHistory();

        // Search bar custom style.
        ViewGroup barInnerViews = (ViewGroup)searchBar.getChildAt(0);
        // The bar's inner views are found by child index and library ids; each lookup is
        // null-checked, so a different layout skips that styling instead of failing.
        if (barInnerViews != null) {
            barInnerViews.setBackgroundColor(getResources().getColor(R.color.stock_default_bg));
            // 7dp of top and bottom padding, converted to pixels for this screen's density.
            barInnerViews.setPadding(0, DensityUtil.dip2px(this, 7f), 0, DensityUtil.dip2px(this, 7f));
            ViewGroup boxInnerView = (ViewGroup) searchBar.findViewById(com.alipay.mobile.ui.R.id.search_bar_inputbox_layout);
            if (boxInnerView != null) {
                View editContainer = boxInnerView.getChildAt(1);
                if (editContainer != null) {
                    editContainer.setBackgroundColor(Color.WHITE);
                }
                View cancelBtn = boxInnerView.findViewById(com.alipay.mobile.ui.R.id.btn_search_bar_clear);
                if (cancelBtn != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)cancelBtn.getLayoutParams();
                    params.rightMargin = DensityUtil.dip2px(this, 10f);
                }
            }
        }
        // More search bar customization
        searchInput = searchBar.getmSearchBarInputBox();
        // The bar's own search and clear buttons start hidden.
        searchBar.getmSearchBarButton().setVisibility(View.GONE);
        View clearButton = searchBar.getBtnSearchBarClear();
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearInputClickListener(this));

        // Initially, we should show keyboard.
        showKeyboard();

        // When the keyboard view is visible, let user to hide it by touches on anywhere outside
        // the keyboard.
        HideKeyboardTouchListener touchListener = new HideKeyboardTouchListener(this);
        // Registered under "portfoliosearch", the same key that onDestroy removes.
        PortfolioDataCenter.getInstence().addPortfolioListDataListener("portfoliosearch", portfolioListener);
        searchList.setOnTouchListener(touchListener);
        historyList.setOnTouchListener(touchListener);
        searchInput.setHint("请输入代码/中文/全拼/首字母");
        searchInput.setOnTouchListener(new InputTouchListener(this));
        searchInput.addTextChangedListener(new QueryTextWatcher(this));
        // keyboardView writes into searchInput and reports confirmation to the given callback.
        keyboardView.setEditText(searchInput);
        keyboardView.setConfirmCallback(new KeyboardConfirmCallback(this));
    }

    /**
     * Loads history data in the background.
     */
    final void initHistory() {
        searchList.setVisibility(View.GONE);
        ThreadHelper.runInBackground(new LoadHistoryRunnable(this));
    }

    /**
     * Queries stock, build list up from the results, display the list.
     *
     * @param query A string of user input.
     */
    private void queryStocks(String query) {
        // Shows loading in the title bar while RpcRunner executes SearchRunnable with the request
        // as its first parameter and hands the outcome to SearchResultSubscriber.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        StockCodeListQueryRequest request = new StockCodeListQueryRequest();
        request.queryParam = query;
        RpcRunner.run(config, new SearchActivity.SearchRunnable(), new SearchResultSubscriber(this, this), request);
    }

    /**
     * Show search result list or history list.
     */
    private void showHistory(boolean show) {
        // The result list and the history box are shown one at a time; true shows history.
        if (show) {
            this.historyBox.setVisibility(View.VISIBLE);
            this.searchList.setVisibility(View.GONE);
        } else {
            this.historyBox.setVisibility(View.GONE);
            this.searchList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Recomputes each item's marked flag in the background, then refreshes the matching list;
        // empty lists are skipped.
        if (!searchResults.isEmpty()) {
            updateAddedStatus(searchResults, new RefreshSearchListRunnable(this));
        }
        if (!historyItems.isEmpty()) {
            updateAddedStatus(historyItems, new RefreshHistoryListRunnable(this));
        }
    }

    private void refreshAdapter(final BaseAdapter adapter) {
        // Posting through runOnUiThread lets callers on background threads refresh; on the UI
        // thread it runs at once.
        this.runOnUiThread(new NotifyAdapterRunnable(this, adapter));
    }

    /** Search result and history. */
    private void updateAddedStatus(final ArrayList<StockSearchItem> items, final Runnable onUiComplete) {
        ThreadHelper.runInBackground(new MarkPortfolioItemsRunnable(this, items, onUiComplete));
    }

    /**
     * Marks stock search results for tracking state of portfolio items.
     * Once an item was added to portfolio list, it's marked and it would render add button as 'added'
     * instead of 'add'
     *
     * @param portfolioItems the portfolio items
     */
    static void markPortfolioItems(ArrayList<StockSearchItem> items, ArrayList<PortfolioDataInfo> portfolioItems) {
        // Marks each item whose stockCodeInfo.stockId equals some portfolio stockID and clears the
        // mark otherwise; for example, item "X" checked against portfolio ["Y", "X"] becomes
        // marked. A null portfolio list or a null stockCodeInfo leaves the item unmarked. The
        // check is a nested scan, items times portfolio entries.
        if (items == null || items.isEmpty()) {
            return;
        }
        try {
            for (StockSearchItem item : items) {
                boolean added = false;
                if (portfolioItems != null) {
                    for (PortfolioDataInfo myItem : portfolioItems) {
                        if (item.stockCodeInfo != null &&
                                StringUtils.equals(item.stockCodeInfo.stockId, myItem.stockID)) {
                            added = true;
                            break;
                        }
                    }
                }
                item.marked = added;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("stock", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Leaving the page hides the custom keyboard.
        if (keyboardView.isShow()) {
            keyboardView.hide();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that reach the activity itself, outside any view that consumes them, close the
        // keyboard after default handling.
        boolean result = super.onTouchEvent(ev);
        if (keyboardView.isShow()) {
            keyboardView.hide();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PortfolioDataCenter.getInstence().removePortfolioListDataListenerByKey("portfoliosearch");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard when isCustomShow reports it open; only otherwise does it
        // leave the page.
        if (keyboardView.isCustomShow()) {
            keyboardView.hide();
        } else {
            super.onBackPressed();
        }
    }

    final void showKeyboard() {
        // Showing only when hidden keeps the behavior event to one per opening.
        if (!keyboardView.isShow()) {
            keyboardView.show();
            new Behavor.Builder("UC-STOCK-11").setSeedID("number").click();
        }
    }

    /**
     * RPC body run by RpcRunner: params[0] must be the StockCodeListQueryRequest built in
     * queryStocks, and the query result is returned as is.
     */
    public static class SearchRunnable implements RpcRunnable {
        public SearchRunnable() {
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

        @Override
        public Object execute(Object... params) {
            StockCodeListQueryRequest request = (StockCodeListQueryRequest)params[0];
            final StockCodeQueryManager queryManager = RpcUtil.getRpcProxy(StockCodeQueryManager.class);
            return queryManager.queryStockCodeList(request);
        }
    }
}
