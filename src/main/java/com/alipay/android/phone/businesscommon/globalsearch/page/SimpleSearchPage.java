/*
 * Hosts search fragments for a simpler page, switching between them in one container and sending
 * requests by numeric search type. switchPage redirects fragments of type 4 or 32 to the one under
 * key 128. On its first call it also adds every fragment, hidden, before showing the target.
 * dispatchSearch handles types 100, 103, 104 and 105. querySuggestions goes either to the
 * suggestion fragment or to the tab fragment for the All category. Searchability comes from
 * SearchConfig2 rather than from a keyword.
 */
package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.businesscommon.globalsearch.controller.OfflineSearcher;
import com.alipay.android.phone.businesscommon.globalsearch.controller.RecommendFragment;
import com.alipay.android.phone.businesscommon.globalsearch.controller.SearchTabFragment;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.common.logging.LogCatLog;

public final class SimpleSearchPage extends SearchPageBase {

	private boolean initialized = false;
	/** current being shown fragment */
	private BaseSearchFragment currentPage;
	/** 自动展示 */
	private boolean autoShow;

	public SimpleSearchPage(Activity activity, int contentViewId, SearchContext searchContext, FragmentManager fm, BaseSearchFragment defaultPage, boolean autoShow) {
		// No scene id is passed to the base class.
		super(activity, contentViewId, searchContext, fm, defaultPage, null);
		this.autoShow = autoShow;
	}

	@Override
	protected final void switchPage(BaseSearchFragment searchFragment) {
	    if (fragmentManager == null) {
			return;
		}
        // type keeps the original search type, so the context records 4 or 32 even though the
        // fragment under 128 is shown.
        int type = searchFragment.getSearchType();
        // these types are shown by the fragment registered under 128
        switch(type) {
        case 4:
        case 32:
            searchFragment = fragments.get(128);
            break;

        default:
            break;
        }

        // The early return comes after the redirect, so asking for a type-32 fragment while 128 is
        // shown skips flushTasks and setSearchType.
        if (currentPage == searchFragment)
            return;

		FragmentTransaction ft = fragmentManager.beginTransaction();
        synchronized(this) {
	        if (!initialized) {
	            for (Fragment fragment: fragments.values()) {
	                ft.add(containerId, fragment);
	                ft.hide(fragment);
	            }
	            initialized = true;
	        }
            if (currentPage != searchFragment) {
                if (null != currentPage) {
                    // The outgoing fragment is only hidden; unlike the mixed page, no onStop is
                    // called here.
                    ft.hide(currentPage);
                }
                ft.show(searchFragment);
                currentPage = searchFragment;
            }

			searchFragment.flushTasks();
			LogCatLog.i("search", "page changed:" + searchFragment.getSearchType());
        }
		ft.commitAllowingStateLoss();
		searchContext.setSearchType(type);
	}

	@Override
    public final boolean dispatchSearch(int searchType, String tabKey, SearchRequest2 request) {
        if (fragmentManager == null)
            return false;
        boolean dispatched = false;
        switch (searchType) {
        case 100:
            request.requestType = "recommend";
            showFragment(64);
            dispatched = ((RecommendFragment) fragments.get(64)).search(request.enabled, request);
            break;

        case 103:
            request.requestType = "suggest";
            showFragment(16);
            dispatched = ((OfflineSearcher)fragments.get(16)).search(request.enabled, request);
            break;

        case 104:
        case 105:
            // A loading request shows the fragment under key 8; in both cases the search itself
            // goes to the SearchTabFragment under 128, with the tab key.
            if (request.loading)
                showFragment(8);
            else
                showFragment(128);
            searchContext.getSearchBarState().setKeyword(request.getKeyword());
            SearchTabFragment searchTabFragment = (SearchTabFragment)fragments.get(128);
            dispatched = searchTabFragment.search(request.enabled, tabKey, request);
            break;
        }

        return dispatched;
    }

    @Override
    protected final boolean isKeywordSearchable() {
        return SearchConfig2.isEnabled();
    }

    /**
     * 查询联想内容
     */
    @Override
    public final boolean querySuggestions(SearchRequest2 request) {
        boolean dispatched;
        if (fragmentManager == null)
            dispatched = false;
        else if (suggestAvailable) {
            request.requestType = "suggest";
            showFragment(24);
            BaseListSearchFragment suggestFragment = (BaseListSearchFragment)fragments.get(16);
            dispatched = suggestFragment.search(false, request);
        } else {
            SearchTabFragment searchTabFragment = (SearchTabFragment)fragments.get(128);
            dispatched = searchTabFragment.search(false, SearchCategory.All.getKey(), request);
        }
        return dispatched;
    }

    @Override
    public final boolean submitSearch() {
        if (fragmentManager == null)
            return false;
        boolean enabled = false;
        searchContext.getSearchBarState().clear();
        searchContext.getSearchBarState().setKeyword((String)null);
        searchContext.getSearchBarState().apply();
        // Types 2, 4, 16, 32 and 128 count as a search in progress; for any other type the
        // fragments are reset below and false is returned.
        switch (searchContext.searchType) {
        case 2:
        case 4:
        case 16:
        case 32:
        case 128:
            enabled = true;
            break;

        default:
            if (fragmentManager != null)
                for (BaseSearchFragment fragment: fragments.values())
                	if (8 != fragment.getSearchType()) // 除类型8以外都重置
                		fragment.onReset();
            break;
        }

        // With autoShow set, or after the default branch, this returns false; otherwise the base
        // reset runs and true keeps the activity open.
        if (!autoShow && enabled) {
            reset();
			return true;
        }
		return false;
    }

    @Override
    public final void dispose() {
    	super.dispose();
        // The base class disposes first; then the reference to the shown fragment is dropped.
        currentPage = null;
    }

}
