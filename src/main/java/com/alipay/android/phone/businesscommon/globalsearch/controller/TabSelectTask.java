/*
 * A Runnable that SearchTabFragment.search queues to sync the views with the chosen category. It
 * moves the pager to that category's index without animation. It stores the same index as the tab
 * bar's selected tab and applies it to the tab view.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import com.alipay.android.phone.businesscommon.globalsearch.page.SearchTabBarController;
import com.alipay.android.phone.globalsearch.config.category.SearchCategories;

/**
 * 搜索tab切换后更新tab选中状态
 */
final class TabSelectTask implements Runnable {
    final SearchTabFragment owner;
    final String category;

    TabSelectTask(SearchTabFragment searchTabFragment, String searchType) {
        owner = searchTabFragment;
        category = searchType;
    }

    @Override
    public final void run() {
        // Moving the pager can fire the fragment's page listener, which searches only when the
        // category differs from currentCategory.
        owner.viewPager.setCurrentItem(SearchCategories.indexOf(category), false);
        SearchTabBarController controller = owner.tabSwitcher;
        controller.selectedTab = SearchCategories.indexOf(category);
        controller.tabView.setCurrentSelTab(controller.selectedTab);

    }
}
