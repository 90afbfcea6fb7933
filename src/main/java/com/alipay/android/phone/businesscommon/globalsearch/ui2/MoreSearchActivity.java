/*
 * Search-more screen for one group. onCreate lets subclasses adjust args through initSearchArgs,
 * then builds the search bar controller, a filter panel and a MixedSearchPage. The page holds a
 * home fragment chosen by searchArgs.homeType plus suggest and content searchers, and then runs
 * the passed keyword or shows the home page. searchContext gives these parts the bar, page, filter
 * panel and the args' group, action source and params. onQueryReady is called right after each
 * keyword search starts. Touching the search bar area hides the filter, back goes to the page
 * first, and finish disposes the controllers and closes the search databases.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import com.alipay.android.phone.globalsearch.config.category.IndexNameResolver;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchActivity;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.businesscommon.globalsearch.controller.ContentSearcher;
import com.alipay.android.phone.businesscommon.globalsearch.controller.HomeSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.controller.HotwordFragment;
import com.alipay.android.phone.businesscommon.globalsearch.controller.NewsFragment;
import com.alipay.android.phone.businesscommon.globalsearch.controller.RecommendFragment;
import com.alipay.android.phone.businesscommon.globalsearch.controller.SearchHomeFragment;
import com.alipay.android.phone.businesscommon.globalsearch.controller.SuggestSearcher;
import com.alipay.android.phone.businesscommon.globalsearch.filter.FilterPanel;
import com.alipay.android.phone.businesscommon.globalsearch.page.MixedSearchPage;
import com.alipay.android.phone.businesscommon.globalsearch.page.SearchBarController;
import com.alipay.android.phone.globalsearch.cache.RecentSearchDatabase;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.db.SearchDbHelper;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.Map;

/**
 * 搜索更多列表页面
 * 
 */
public class MoreSearchActivity extends SearchActivity {

    /**
     * 搜索框
     */

    protected SearchBarController searchBarController;

    /**
     * 首页fragment管理者
     */

    private SearchPageBase         fragmentController;

    /**
     * 搜索框下面过滤条件
     */

    private FilterPanel            filterBar;

    /**
     * Empty hook run in onCreate after initPage and before the layout and controllers exist, so
     * overrides can change searchArgs or the intent; onNewIntent does not call it again.
     */
    protected void initSearchArgs() {

    }

    /**
     * Empty hook called right after startSearch in both onCreate and onNewIntent; the home path
     * never calls it.
     */
    protected void onQueryReady() {

    }
    
    /**
     * Getters read fields at call time, so they return null before onCreate builds the
     * controllers; the page id is fixed at 105, and unlike the home screen this context also
     * exposes the filter panel.
     */
    private SearchContext searchContext = new SearchContext() {
        @Override
        public final String getPageTag() {
            return MoreSearchActivity.this.pageTag;
        }

        @Override
        public final SearchBarController getSearchBarController() {
            return MoreSearchActivity.this.searchBarController;
        }

        @Override
        public final SearchPageBase getSearchPage() {
            return MoreSearchActivity.this.fragmentController;
        }

        @Override
        public final int getPageId() {
            return 105;
        }

        @Override
        public final String getGroupId() {
            return MoreSearchActivity.this.searchArgs.groupId;
        }

        @Override
        public final String getActionSource() {
            return MoreSearchActivity.this.searchArgs.actionSource;
        }

        @Override
        public final Map<String, String> getParams() {
            return MoreSearchActivity.this.searchArgs.params;
        }

        @Override
        public final Activity getActivity() {
            return MoreSearchActivity.this;
        }

        @Override
        public final FilterPanel getFilterPanel() {
            return MoreSearchActivity.this.filterBar;
        }
    };

    /**
     * 触屏隐藏过滤条件
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // 隐藏过滤面板
            if (filterBar != null) {
                filterBar.hideFilter();
            }
            // Returns false so the touch is not consumed and the touched views still get it; the
            // filter is hidden on every touch event, not only on press.
            return false;
        }

    };

    @Override
    public void finish() {
        super.finish();

        // Requires onCreate to have assigned both controllers; SearchDbHelper closes on this
        // thread and RecentSearchDatabase on the IO executor, with failures there only logged.
        searchBarController.dispose();
        fragmentController.dispose();
        SearchDbHelper.close();

        // 异步关闭数据库
        try {
            TaskScheduleService scheduleService = (TaskScheduleService)AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    RecentSearchDatabase.release();
                }
            });
        } catch (Exception e) {
            LogCatLog.d("MoreSearchActivity", "AsyncCloseRecentDBHelper Exception: "+e.getMessage());
        }

    }

    @Override
    public void onBackPressed() {
        // Unlike the home screen, back does not try to hide the keyboard first; only the page gets
        // a chance before the activity closes.
        if (!fragmentController.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
        initSearchArgs();

        setContentView(LayoutIds.activity_more_search);

        // 初始化
        AUSearchBar searchBar = (AUSearchBar)findViewById(ViewIds.search_bar);
        ViewGroup filterPanel = (ViewGroup)findViewById(ViewIds.search_filter);
        View listContainer = findViewById(ViewIds.list_container);

        View searchTitle = findViewById(ViewIds.search_bar_area);
        searchTitle.setOnTouchListener(touchListener);

        // Voice assistant is always off here, and whether the bar takes focus comes from
        // searchArgs.needFocus.
        this.searchBarController = new SearchBarController(this, searchBar, searchContext, false, this.searchArgs.needFocus);
        this.filterBar = new FilterPanel(filterPanel, listContainer, searchContext);
        BaseSearchFragment homeSearchFragment = null;
        // "recommend" and "global_home" must match exactly, while the other two values ignore
        // case; any other value, including null, gets HotwordFragment.
        if ("recommend".equals(searchArgs.homeType)) {
            homeSearchFragment = new RecommendFragment();
        } else if ("global_home".equals(searchArgs.homeType)) {
            homeSearchFragment = new SearchHomeFragment();
        } else if ("global_home_list".equalsIgnoreCase(searchArgs.homeType)) {
            homeSearchFragment = new NewsFragment();
        } else if ("global_home_birdnest".equalsIgnoreCase(searchArgs.homeType)) {
            homeSearchFragment = new HomeSearchFragment();
        } else {
            homeSearchFragment = new HotwordFragment();
        }
        // The page gets the group, whether a keyword came in, the home fragment, the hot word key
        // value and the close-suggest flag from searchArgs.
        this.fragmentController = new MixedSearchPage(this, ViewIds.display_fragment,
            this.searchArgs.groupId, !TextUtils.isEmpty(this.searchArgs.keyword),  searchContext,
            getSupportFragmentManager(), homeSearchFragment,this.searchArgs.hotWordKeyValue,this.searchArgs.closeSuggest);
        this.fragmentController.register(homeSearchFragment, this.searchArgs);
        this.fragmentController.register(new SuggestSearcher(), this.searchArgs);
        this.fragmentController.register(new ContentSearcher(), this.searchArgs);

        if (!TextUtils.isEmpty(this.searchArgs.keyword)) {
            SearchRequest2 request = new SearchRequest2(this.searchArgs.keyword);
            request.requestType = "search";
            request.buttonText = "common";
            // Keyword launches search with page id 105 and the args' group, then let subclasses
            // react through onQueryReady.
            this.fragmentController.startSearch(105, this.searchArgs.groupId, request);
            onQueryReady();
            if (this.searchArgs.recordHistory) // 记录搜索历史
            {
                SearchPageBase.saveHistory(this.searchArgs.groupId, this.searchArgs.keyword);
            }
        } else {
            this.fragmentController.showHome();
        }

        // A hint is filled in only when none was passed; e.g. an empty queryHint gets the group's
        // default from IndexNameResolver, stored back into searchArgs.
        if (TextUtils.isEmpty(this.searchArgs.queryHint)) {
            this.searchArgs.queryHint = IndexNameResolver
                .getQueryHint(this.searchArgs.groupId);
        }

        this.searchBarController.updateHint(this.searchArgs);
        this.searchBarController.showHintIcon(this.searchArgs.groupId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Works from the current searchArgs as they stand, without calling initSearchArgs; any
            // exception here is logged instead of thrown.
            if (!TextUtils.isEmpty(this.searchArgs.keyword)) {
                SearchRequest2 request = new SearchRequest2(this.searchArgs.keyword);
                request.requestType = "search";
                request.buttonText = "common";
                this.fragmentController.startSearch(105, this.searchArgs.groupId, request);
                onQueryReady();
                if (this.searchArgs.recordHistory) // 记录搜索历史
                {
                    SearchPageBase.saveHistory(this.searchArgs.groupId, this.searchArgs.keyword);
                }
            } else {
                this.fragmentController.showHome();
            }
            if (TextUtils.isEmpty(this.searchArgs.queryHint)) {
                this.searchArgs.queryHint = IndexNameResolver
                    .getQueryHint(this.searchArgs.groupId);
            }

            this.searchBarController.updateHint(this.searchArgs);
            this.searchBarController.showHintIcon(this.searchArgs.groupId);
        } catch (Exception e) {
            LogCatLog.d("MoreSearchActivity", "Override Exception: "+e.getMessage());
        }
    }

}
