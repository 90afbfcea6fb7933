/*
 * Lists chat message search results for a keyword from the intent, with paging. onCreate parses
 * SearchArgs, forces the ChatMessage group, builds a ChatMessageSearcher bound to dataListener and
 * starts the first search; an empty keyword closes the page instead. Each batch of results reaches
 * dataListener, which drops a leading SearchItemModel, hides the loading footer, updates the
 * adapter and the count label, and logs the exposure. scrollListener asks for the next page when
 * the list stops on its last row and more results remain. onDestroy disposes the searcher and
 * releases adapter resources for this activity.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.StringIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.ui.ResultListAdapter;
import com.alipay.android.phone.globalsearch.GlobalSearchAdapterManager;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.ChatMessageSearcher;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;

/**
 * 搜索更多聊天记录列表页面
 * 
 */
public class MoreChatMessageActivity extends BaseActivity {

    /**
     * 页面logger
     */
    private SearchTracker  searchLogger;
    /**
     * 页面传递参数
     */
    private SearchArgs     searchRequest;

    /**
     * 数据加载器
     */
    ChatMessageSearcher    searchLoader;

    /**
     * 结果适配器
     */
    ResultListAdapter      resultAdapter;

    /**
     * 搜索参数
     */
    SearchRequest2          searchParams;
    /*标题*/
    private APTitleBar     titleBar;
    /*记录数*/
    APTextView      recordCount;
    /*列表控件*/
    private ListView listView;
    /*加载更多*/
    private View           loadingView;
	/**
	 * 行为来源
	 */
	private String actionSrc;

    /**
     * Does nothing until onCreate has inflated loadingView; otherwise the visibility change is
     * posted through addUiTask instead of being applied directly.
     */
    private void setLoadingVisible(final boolean show) {
        if (loadingView != null) {
            ThreadHandler.getInstance().addUiTask(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }, false);
        }

    }
    
    /**
     * 列表scroll监听器
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Only the idle state triggers loading, so a page is requested once scrolling stops,
            // not while the list is moving.
            switch (scrollState) {

                case SCROLL_STATE_IDLE: // 停止滚动
                    // 滚动到了底部，并且loadingview没有显示，则去拉取数据
                    if (searchLoader.hasMore()) {
                        // getCount includes the footer row, so this holds only when the footer is
                        // on screen; e.g. 20 results plus the footer give a count of 21 and need
                        // last position 20. The visibility check stops a second request while one
                        // is pending.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)
                            && loadingView.getVisibility() != View.VISIBLE) {
                            // 显示 Loading 标志
                            setLoadingVisible(true);
                            // loadMore runs after a delay of 1000, reusing the shared
                            // searchParams.
                            ThreadHandler.getInstance().addUiTask(new Runnable() {
                                @Override
                                public void run() {
                                    searchLoader.loadMore(searchParams);
                                }
                            }, 1000);
                        }
                    }

                    break;

            }

        }
    };

    // 更多结果数据监听器
    private ResultObserver dataListener = new ResultObserver() {

        @Override
        public void onResultsReady(final List<GlobalSearchModel> items,
                                   SearchRequest2 request, boolean hasMore,
                                   GlobalSearchModel filterModel) {

            // 去除首行的 SearchItem 子类，有的话
            if (items != null && items.size() > 0 && items.get(0) instanceof SearchItemModel) {
                // Removes the row from the list passed in; e.g. [SearchItemModel, A, B] becomes
                // [A, B] before display and logging.
                items.remove(0);
            }

            // 隐藏 loading 标志
            setLoadingVisible(false);

            // 更新结果列表
            ThreadHandler.getInstance().addUiTask(new Runnable() {
                public void run() {
                    // The view updates go through runOnUiThread, while the request-type change and
                    // logging below stay in the outer task.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (resultAdapter != null && items != null) {
                                resultAdapter.updateData(items, searchParams,
                                    32, null);
                            }
                            // The label uses the searcher's totalCount, not the size of this
                            // batch; a count of 0 or less hides it.
                            int recordNum = searchLoader.totalCount;
                            if (recordNum > 0) {
                                // & must be replaced first. Otherwise the & in "&lt;" would become
                                // "&amp;lt;". For example, "a<b" becomes "a&lt;b".
                                String keyword = searchParams.getKeyword()
                                    .replace("&", "&amp;").replace("<", "&lt;")
                                    .replace(">", "&gt;");
                                // chat_msg_number is formatted with the count and the escaped
                                // keyword, then parsed as HTML, so markup in the string resource
                                // renders while the keyword shows as typed.
                                String content = getResources().getString(
                                    StringIds.chat_msg_number, String.valueOf(recordNum), keyword);
                                recordCount.setText(Html.fromHtml(content));
                                recordCount.setVisibility(View.VISIBLE);
                            } else {
                                recordCount.setVisibility(View.GONE);
                            }
                        }
                    });

                    // searchParams is shared with later loadMore calls, so every request after
                    // this batch goes out with type search_auto.
                    searchParams.requestType = "search_auto";

                    SearchLog.logResultList("UC-SS-150324-01", searchParams, items, null);

                    searchLogger.trackExposeList(searchParams, items, null, actionSrc);

                }
            });
        }

        @Override
        public void onResultPosition(SearchRequest2 searchParams, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutIds.activity_more_msg);
        titleBar = (APTitleBar)findViewById(ViewIds.action_bar);
        recordCount = (APTextView)findViewById(ViewIds.record);
        listView = (ListView)findViewById(ViewIds.list);

        // Created before the try so it exists even if reading the intent throws.
        searchParams = new SearchRequest2(null);
        searchLogger = new SearchTracker(this);
        Intent intent = this.getIntent();

        try {
            actionSrc = intent.getStringExtra("actionSrc");

            searchRequest = new SearchArgs();
            searchRequest.parseIntent(intent);

            // The group is set to ChatMessage whatever the intent carried.
            searchRequest.groupId = SearchCategory.ChatMessage.getCode();
            searchLoader = new ChatMessageSearcher(searchRequest, dataListener);
            searchParams.keyword = searchRequest.keyword;

            // Checked after the searcher is built; an empty or null keyword finishes the page and
            // returns before any views are set up.
            if (TextUtils.isEmpty(searchRequest.keyword)) {
                this.finish();
                return;
            }
        } catch (Throwable throwable) {
            LogCatLog.printStackTraceAndMore(throwable);
        }

        // 设置标题
        titleBar.getTitleTextView().setSupportEmoji(true);
        // The title comes from the titleName parsed out of the intent.
        titleBar.setTitleText(searchRequest.titleName);
        // 添加 loading 视图
        View footerView = this.getLayoutInflater().inflate(LayoutIds.item_loading_footer, listView,
            false);
        loadingView = footerView.findViewById(ViewIds.loading_view);
        loadingView.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older Android versions require for footers
        // to appear.
        listView.addFooterView(footerView);

        // 构造结果列表适配器，并设置给列表控件
        resultAdapter = new ResultListAdapter(this, null);
        listView.setAdapter(resultAdapter);
        // Item clicks are handled by the adapter's own listener.
        listView.setOnItemClickListener(resultAdapter.itemClickListener);
        listView.setOnScrollListener(scrollListener);
        // The first request is sent as type search with buttonText category; results later switch
        // the type to search_auto.
        searchParams.requestType = "search";
        searchParams.buttonText = "category";

        // 加载数据
        searchLoader.search(searchParams);

        // 日志记录
        SearchLog.logSearchEvent(searchParams, 0, searchLoader.searchSource, false);

        searchLogger.trackExpose(searchParams, 0, searchLoader.searchSource, false, actionSrc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the searcher created in onCreate, then the adapter resources held for this
        // activity.
        searchLoader.dispose();
        GlobalSearchAdapterManager.release(this);
    }
}
