/*
 * Keeps one result fragment per category in a map, creating "All" as AllSearchFragment and each
 * other category as a ContentSearcher with copied args. Swiping the ViewPager and tapping the tab
 * bar both build an auto request from the current input and call search(). search() resets other
 * categories with a different keyword and queues a TabSelectTask to sync the pager and tab bar. It
 * then either flushes the chosen fragment's queued tasks or runs a new search. The pager adapter
 * draws pages from the same map, so both paths share the fragment instances.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.page.SearchTabBarController;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.config.category.SearchCategories;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.commonui.widget.APSwitchTab;

import java.util.HashMap;
import java.util.Map;

/**
 * 按分类tab切换的搜索页面.
 */
public final class SearchTabFragment extends BaseSearchFragment {
    private APSwitchTab tabBar;
    /**
     * Package-private so TabSelectTask can move it; nulled in onDestroyView.
     */
    ViewPager viewPager;
    SearchTabBarController tabSwitcher;
    private TabPagerAdapter pagerAdapter;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int i, float v, int i1) {
        }

        // Maps the page index to a category and searches only if that category differs from
        // currentCategory, so landing on the page already being shown does not search again.
        @Override public void onPageSelected(int page) {
            SearchCategory category = SearchCategories.fromIndex(page);
            if (!TextUtils.equals(category.getKey(), currentCategory)) {
                String key = controller.getQuery().getKeyword();
                SearchRequest2 request = new SearchRequest2(key);
                request.requestType = "search_auto";
                request.buttonText = "category";
                search(true, category.getKey(), request);
            }
        }

        @Override public void onPageScrollStateChanged(int i) {
        }
    };

    @Override public final int getSearchType() {
        return 128;
    }

    @Override protected final void initViews(View rootView) {
        // 分类tab标签
        tabBar = (APSwitchTab) rootView.findViewById(SearchResourceIds.ViewIds.search_group);
        // 获取加载内容区域
        viewPager = (ViewPager) rootView.findViewById(SearchResourceIds.ViewIds.view_pager);
        // 构造内容适配
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // 设置页面切换监听
        viewPager.setOnPageChangeListener(pageChangeListener);
        // 内容适配
        viewPager.setAdapter(pagerAdapter);
        tabSwitcher = new SearchTabBarController(tabBar, tabSelectListener);

        // The limit equals the category count, so every created category page is kept off screen
        // instead of being destroyed while swiping.
        viewPager.setOffscreenPageLimit(SearchCategories.getAll().length);
    }

    @Override protected final int getLayoutId() {
        return SearchResourceIds.LayoutIds.fragment_tab_content;
    }

    /**
     * Returns false when the existing results are reused; otherwise returns whatever the category
     * fragment's search returns.
     */
    public final boolean search(boolean clearData, String searchType, SearchRequest2 request) {
        detach();
        if (TextUtils.isEmpty(searchType)) {
            // A null or empty type falls back to the "All" category.
            searchType = SearchCategory.All.getKey();
        }
        destroyOtherSearchers(searchType, request.getKeyword());
        enqueue(new TabSelectTask(this, searchType));

        BaseListSearchFragment searcher = getOrCreateSearcher(searchType);

        String lastKey = searcher.getLastKeyword();

        // For example, if the fragment last searched "coffee" and still shows results, a "coffee"
        // request only flushes its queued tasks, while a "tea" request runs a new search.
        boolean changed = !TextUtils.equals(request.getKeyword(), lastKey);
        // Set before the new search starts, so the page listener's check sees the new category.
        currentCategory = searchType;
        if (searcher.isShowingResults() && !changed) {
            searcher.flushTasks();
        } else {
            return searcher.search(clearData, request);
        }
        return false;
    }

    private SearchTabBarController.TabChangeListener tabSelectListener = new SearchTabBarController.TabChangeListener() {

        @Override public void onTabChanged(String category) {
            String keyword = controller.getQuery().getKeyword();
            SearchRequest2 request = new SearchRequest2(keyword);
            request.requestType = "search_auto";
            request.buttonText = "category";
            search(true, category, request);
        }
    };

    /**
     * Category key to fragment, filled lazily by getOrCreateSearcher and cleared in onDestroy.
     */
    private final Map<String, BaseListSearchFragment> searchers = new HashMap<>();
    private String currentCategory = SearchCategory.All.getKey();

    // 跳过目标分类，重置关键字不同的搜索页
    private void destroyOtherSearchers(String newCategory, String newKeyword) {
        for (String category : searchers.keySet()) {
            if (TextUtils.equals(newCategory, category)) {
                continue;
            }
            BaseListSearchFragment searcher = searchers.get(category);
            if (!TextUtils.equals(newKeyword, searcher.getLastKeyword())) {
                searcher.onReset();
            }
        }
    }

    @Override public final void onReset() {
        super.onReset();
        destroyOtherSearchers(null, null);

    }

    @Override public final void flushTasks() {
        super.flushTasks();
        // The current category's fragment is flushed only if it has already been created.
        if (searchers.containsKey(currentCategory)) {
            BaseListSearchFragment fragment = searchers.get(currentCategory);
            fragment.flushTasks();
        }
    }

    @Override public final void onDestroy() {
        // Category fragments are reset before the map is cleared; the tab switcher is disposed
        // here as well as in onDestroyView.
        onReset();
        searchers.clear();
        if (tabSwitcher != null) {
            tabSwitcher.dispose();
        }
        super.onDestroy();
    }

    @Override public final void onDestroyView() {
        // The listener and adapter are detached before the base teardown, and the view references
        // are dropped after it.
        viewPager.setOnPageChangeListener(null);
        viewPager.setAdapter(null);
        super.onDestroyView();
        tabBar = null;
        viewPager = null;
        if (tabSwitcher != null) {
            tabSwitcher.dispose();
        }
        tabSwitcher = null;
    }

    private final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public final int getCount() {
            // One page per category, the same count used for the offscreen limit.
            return SearchCategories.getAll().length;
        }

        @Override public final Fragment getItem(int i) {
            String category = SearchCategories.fromIndex(i).getKey();
            // Pages come from the shared map, so a page the adapter builds is the same fragment
            // search() later uses.
            return getOrCreateSearcher(category);
        }

        @Override public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * The "All" fragment gets the shared config as is; other categories get a copy with their
     * group id and with isRecommend, needHeader and needMoreItem cleared.
     */
    private synchronized BaseListSearchFragment getOrCreateSearcher(String searchType) {
        BaseListSearchFragment result;
        if (!searchers.containsKey(searchType)) {
            if (TextUtils.equals(SearchCategory.All.getKey(), searchType)) { // 全部
                result = new AllSearchFragment();
                result.attach(controller, config);
            } else {
                SearchArgs args = config.copy();
                args.groupId = searchType;
                args.isRecommend = false;
                args.needHeader = false;
                args.needMoreItem = false;
                result = new ContentSearcher();
                if (SearchCategory.TinyApp.getKey().equals(args.groupId)) {
                    // Only TinyApp gets needHeader, which ContentSearcher.attach reads as its
                    // tinyApp flag.
                    args.needHeader = true;
                }
                result.attach(controller, args);
            }
            searchers.put(searchType, result);
        }

        // Reads from the map even right after creating, so every caller receives the stored
        // instance.
        return searchers.get(searchType);
    }
}
