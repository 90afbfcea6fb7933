/*
 * Fills an APSwitchTab with the tabs from SearchCategories and reports tab clicks as category
 * keys. selectedTab tracks the shown index. A click on a different index looks up the category at
 * that index, notifies the listener, then selects the tab; a click on the current tab does
 * nothing.
 */
package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.view.View;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.globalsearch.config.category.SearchCategories;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.mobile.commonui.widget.APSwitchTab;
import com.alipay.mobile.commonui.widget.APSwitchTab.TabSwitchListener;

public final class SearchTabBarController implements IDisposable {
    public APSwitchTab tabView;
    public int selectedTab = 0;
    private TabChangeListener listener;

    public interface TabChangeListener {
        void onTabChanged(String tabKey);
    }

    public SearchTabBarController(APSwitchTab tabBar, TabChangeListener listener){
    	this.tabView = tabBar;
        this.listener = listener;
    	
    	tabView.resetTabView(SearchCategories.getTabs());
        tabView.setTabSwitchListener(new TabSwitchListener() {
            @Override
            public final void onTabClick(int index, View view) {
                if (index != selectedTab) {
                    SearchCategory newTab = SearchCategories.getCategory(index);
                    if (SearchTabBarController.this.listener != null)
                        SearchTabBarController.this.listener.onTabChanged(newTab.getKey());
    				tabView.setCurrentSelTab(index);
    				selectedTab = index;
    			}
            }
        });
        // The first tab is selected at start, which matches selectedTab's initial value of 0.
        tabView.setCurrentSelTab(0);
    }

    @Override
    public final void dispose() {
        tabView = null;
        listener = null;
    }

}
