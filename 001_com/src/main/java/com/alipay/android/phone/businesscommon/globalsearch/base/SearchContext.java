package com.alipay.android.phone.businesscommon.globalsearch.base;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.filter.FilterPanel;
import com.alipay.android.phone.businesscommon.globalsearch.page.SearchBarController;

import java.util.Map;

/**
 * What a search screen tells its pages, fragments and rows: its tag and page id, the group and
 * action source it searches, its search bar, its page controller and filter panel. Each search
 * activity gives one (MainSearchActivity, MoreSearchActivity). The context also keeps the search
 * type of the fragment shown now, and the search bar's pending state.
 */
public abstract class SearchContext {

    /** The search type of the fragment shown now (BaseSearchFragment.getSearchType()). */
    public int searchType;

    private final SearchBarState searchBarState = new SearchBarState();

    public abstract String getPageTag();

    public abstract SearchBarController getSearchBarController();

    public abstract SearchPageBase getSearchPage();

    public abstract int getPageId();

    public abstract String getGroupId();

    public abstract String getActionSource();

    public abstract Map<String, String> getParams();

    public abstract Activity getActivity();

    /** The screen's filter panel; null where the screen has none. */
    public FilterPanel getFilterPanel() {
        return null;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public SearchBarState getSearchBarState() {
        return searchBarState;
    }

    /**
     * The search bar's text as the pages set it: changes are kept until apply() writes them into
     * the bar (a cleared state with no keyword empties it).
     */
    public final class SearchBarState {
        private String keyword;
        private boolean changed;

        public void setKeyword(String keyword) {
            this.keyword = keyword;
            this.changed = true;
        }

        public String getKeyword() {
            return keyword;
        }

        public void clear() {
            this.keyword = null;
            this.changed = true;
        }

        public void apply() {
            if (!changed) {
                return;
            }
            changed = false;
            SearchBarController bar = getSearchBarController();
            if (bar != null) {
                bar.setQueryText(keyword == null ? "" : keyword);
            }
        }
    }
}
