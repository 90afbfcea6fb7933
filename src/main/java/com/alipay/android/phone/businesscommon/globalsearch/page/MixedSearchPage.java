/*
 * Hosts the search fragments of a mixed search page in one container and sends requests to them by
 * numeric search type. switchPage adds every registered fragment, hidden, on its first call. After
 * that, each call hides the current fragment and shows the target in a single transaction.
 * dispatchSearch, querySuggestions and submitSearch each pick a fragment by key from the inherited
 * fragments map and call its search. showFilterBar rebuilds the filter panel's views from a list
 * of filter groups. It reuses FilterBarItem objects by position, and an item keeps its selection
 * only while the group code at its position stays the same.
 */
package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.businesscommon.globalsearch.controller.ContentSearcher;
import com.alipay.android.phone.businesscommon.globalsearch.controller.RecommendFragment;
import com.alipay.android.phone.businesscommon.globalsearch.controller.SuggestSearcher;
import com.alipay.android.phone.businesscommon.globalsearch.filter.FilterBarItem;
import com.alipay.android.phone.businesscommon.globalsearch.filter.FilterPanel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategories;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.List;

public final class MixedSearchPage extends SearchPageBase {

	/**
	 * Keyword given at construction; isKeywordSearchable checks it, and nothing in this class
	 * changes it afterwards.
	 */
	private String keyword;
	/**
	 * Set once the first transaction has added every fragment to the container; read and written
	 * only under the lock on this page.
	 */
	private boolean initialized = false;
	/** current being shown fragment */
	private BaseSearchFragment currentPage;
	/** 自动展示 */
	private boolean autoShow;
	/**
	 * When true, isKeywordSearchable returns false and querySuggestions goes to the fragment under
	 * key 32 instead of the one under 16.
	 */
	private boolean suggestDisabled = false;

	public MixedSearchPage(Activity activity, int contentViewId, String keyword, boolean autoShow, SearchContext host, FragmentManager fm, BaseSearchFragment defaultPage,
            String sceneId, boolean suggestDisabled) {
		super(activity, contentViewId, host, fm, defaultPage, sceneId);
		this.keyword = keyword;
		this.autoShow = autoShow;
		this.suggestDisabled = suggestDisabled;
	}

	@Override
	protected final void switchPage(BaseSearchFragment searchFragment) {
		// Returning early when there is no FragmentManager, or when the target is already shown,
		// avoids starting an empty transaction.
		if (fragmentManager == null || currentPage == searchFragment)
			return;

		FragmentTransaction ft = fragmentManager.beginTransaction();
        // The initialized flag and the swap of currentPage are handled under this page's lock;
        // currentPage is checked again inside it because another caller may have switched pages
        // between the early check and the lock.
        synchronized(this) {
	        if (!initialized) {
	            // On the first switch every registered fragment is added and hidden in this same
	            // transaction, so later switches only need hide and show.
	            for (Fragment fragment: fragments.values()) {
	                ft.add(containerId, fragment);
	                ft.hide(fragment);
	            }
	            initialized = true;
	        }
            if (currentPage != searchFragment) {
                if (null != currentPage) {
                    ft.hide(currentPage);
                    // Besides being hidden, the outgoing fragment gets onStop called on it here.
                    currentPage.onStop();
                }
                ft.show(searchFragment);
                currentPage = searchFragment;
            }

			// flushTasks runs even when the lock finds the target already current.
			searchFragment.flushTasks();
			LogCatLog.i("search", "page changed:" + searchFragment.toString());
        }

		// commitAllowingStateLoss lets the switch commit after the activity has saved its state,
		// at the cost of that change not being restored.
		ft.commitAllowingStateLoss();
		// The context takes the fragment's own search type; submitSearch later reads it back from
		// the context to decide whether back returns to a fragment.
		searchContext.setSearchType(searchFragment.getSearchType());
	}

	/**
	 * Search type 100 shows key 64 and searches the RecommendFragment. Type 103 resets the filter
	 * panel, shows key 80 and searches the SuggestSearcher under key 16. Type 105 shows key 96,
	 * stores the keyword in the search bar state and searches with the ContentSearcher under 32.
	 * Any other type dispatches nothing and returns false.
	 */
	@Override
    public final boolean dispatchSearch(int searchType, String tabKey, SearchRequest2 request) {
        if (fragmentManager == null)
            return false;
        boolean dispatched = false;
		switch (searchType) {
		case 100:
		    request.requestType = "recommend";
            showFragment(64);
            dispatched = ((RecommendFragment)fragments.get(64)).search(request.enabled, request);
			break;

		case 103:
		    request.requestType = "suggest";
            // Filters chosen for an earlier keyword are dropped before suggestions are requested.
            searchContext.getFilterPanel().reset();
            showFragment(80);
			dispatched = ((SuggestSearcher)fragments.get(16)).search(request.enabled, request);
			break;

		case 105:
            showFragment(96);
            searchContext.getSearchBarState().setKeyword(request.getKeyword());
		    ContentSearcher contentSearcher = (ContentSearcher)fragments.get(32);
		    // createSearcher must run before search so the request goes to the searcher built for
		    // this tab key.
		    contentSearcher.createSearcher(tabKey);
			dispatched = contentSearcher.search(request.enabled, request);
			break;
		}

        return dispatched;
	}

    @Override
    protected final boolean isKeywordSearchable() {
        // A page built with suggestions disabled never reports its keyword as searchable;
        // otherwise SearchCategories decides from the constructor keyword.
        if (suggestDisabled)
            return false;
        return SearchCategories.isSearchable(keyword);
    }

    /**
     * 查询联想内容
     */
    @Override
    public final boolean querySuggestions(SearchRequest2 request) {
        if (fragmentManager == null)
            return false;
        BaseListSearchFragment contentFragment;
        // When suggestions are off for this page or in the base state, the text goes to the
        // content fragment under 32. Otherwise it is tagged as a suggest request and goes to the
        // fragment under 16 after the filter panel is reset. Unlike dispatchSearch, no fragment is
        // shown here, and search gets false.
        if (suggestDisabled || !suggestAvailable) {
            contentFragment = (BaseListSearchFragment)fragments.get(32);
        } else {
            request.requestType = "suggest";
            searchContext.getFilterPanel().reset();
            contentFragment = (BaseListSearchFragment)fragments.get(16);
        }

        return contentFragment.search(false, request);
    }

    /**
     * Used by the back button. It clears the search bar state. If the current type is 2, 16 or 32
     * and the page does not auto-show, it switches to the type-32 fragment and returns true so the
     * activity stays open. In every other case it returns false.
     */
    @Override
    public final boolean submitSearch() {
        if (fragmentManager == null)
            return false;
        boolean enabled;
        int searchType = 0;
        // The keyword is cleared and applied first, so the bar no longer holds the last query
        // whichever branch follows.
        searchContext.getSearchBarState().clear();
        searchContext.getSearchBarState().setKeyword((String)null);
        searchContext.getSearchBarState().apply();
        switch(searchContext.searchType) {
        case 2:
        case 16:
        case 32:
            enabled = true;
            searchType = 32; // the search type of ContentSearcher (getSearchType) is an instance answer
            break;

        default:
            enabled = false;
            break;
        }

        // With autoShow set this always returns false, so the back button finishes the activity.
        if (!autoShow && enabled) {
            showFragment(searchType);
            searchContext.getFilterPanel().reset();
            notifyPageChanged(searchType);
            return true;
        }

        return false;
    }

    /**
     * A null or empty group list hides the panel. Otherwise the panel's child views are rebuilt on
     * every call, while the FilterBarItem objects persist in panel.items by index.
     */
    @Override
    public final void showFilterBar(final List<FilterGroupModel> groups, final SearchRequest2 request) {
        if (fragmentManager == null)
            return;
        final FilterPanel panel = searchContext.getFilterPanel();
        if (panel == null)
            return;
        if (groups == null || groups.size() == 0) {
            panel.containerView.setVisibility(View.GONE);
        } else {
            // items are reset when the keyword differs from the one last shown
            boolean keywordChanged = !TextUtils.equals(panel.keyword, request.getKeyword());
            // Everything is removed and added again below, so split views are inflated anew on
            // each call while item views are reused.
            panel.containerView.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(panel.containerView.getContext());
            int size = groups.size();
            for (int index = 0; index < size; index++) {
                FilterGroupModel group = groups.get(index);
                FilterBarItem item;
                // Items are reused by position; a new one is appended when the list holds fewer
                // items than there are groups.
                if (panel.items.size() > index) {
                    item = panel.items.get(index);
                } else {
                    item = new FilterBarItem();
                    panel.items.add(item);
                }
                ViewGroup parent = panel.containerView;
                if (keywordChanged) {
                    item.reset();
                }
                // An item inflates and wires its view only when it has none, using its own click
                // listener.
                if (item.itemView == null) {
                    item.itemView = LayoutInflater.from(parent.getContext()).inflate(SearchResourceIds.LayoutIds.filter_bar_item, parent, false);
                    item.textView = (TextView) item.itemView.findViewById(SearchResourceIds.ViewIds.filter_bar_item_text);
                    item.stateView = (ImageView) item.itemView.findViewById(SearchResourceIds.ViewIds.filter_bar_state);
                    item.itemView.setOnClickListener(item.clickListener);
                }
                // A selection survives only when the item at this index already held a group with
                // the same code. For example, going from groups [A, B] to [B, A] clears both
                // selections, because each index now holds a different code.
                if (item.group != null && TextUtils.equals(item.group.code, group.code)) {
                    if (TextUtils.isEmpty(item.selectedName)) {
                        item.textView.setText(group.name);
                    } else {
                        item.textView.setText(item.selectedName);
                    }
                } else {
                    item.selectedName = null;
                    item.selectedValue = null;
                    item.textView.setText(group.name);
                }
                item.group = group;
                item.index = index;
                item.listener = panel.listener;
                panel.containerView.addView(item.itemView);
                // Splits go only between items: three groups give item, split, item, split, item.
                if (index < size - 1) {
                    panel.containerView.addView(inflater.inflate(SearchResourceIds.LayoutIds.filter_bar_split, panel.containerView, false));
                }
            }
            // Surplus items are disposed and removed from the end, so the indexes of kept items do
            // not shift.
            if (panel.items.size() > size) {
                for (int index = panel.items.size() - 1; index >= size; index--) {
                    panel.items.get(index).dispose();
                    panel.items.remove(index);
                }
            }
            panel.containerView.setVisibility(View.VISIBLE);
            // The panel refreshes only when the keyword changed. panel.keyword is updated
            // afterwards, so the next call compares against this request's keyword.
            if (keywordChanged) {
                panel.refresh();
            }
            panel.keyword = request.getKeyword();
        }
    }

    @Override
    public final void dispose() {
    	super.dispose();
        // The base class disposes first; then the reference to the shown fragment is dropped.
        currentPage = null;
    }

}
