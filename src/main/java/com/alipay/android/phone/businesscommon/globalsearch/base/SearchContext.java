package com.alipay.android.phone.businesscommon.globalsearch.base;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.filter.FilterPanel;
import com.alipay.android.phone.businesscommon.globalsearch.page.SearchBarController;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

import java.util.Map;

/**
 * What a search screen tells its pages, fragments and rows: its tag and page id, the group and
 * action source it searches, its search bar, its page controller and filter panel. Each search
 * activity gives one (MainSearchActivity, MoreSearchActivity). The context also keeps the search
 * type of the fragment shown now, and the search bar's pending state.
 * <p>
 * Pages, fragments and rows reach the screen through it under several names: the group
 * (scene, tab key, channel, trace id of the history) is the screen's group id; a search they start
 * (search handler, requester, dispatcher ...) goes to the screen's page controller; the search
 * bar is read and closed through getSearchBar().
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

    /** The page that shows the fragments (as getPage). */
    public SearchPageBase getFragment() {
        return getSearchPage();
    }

    public SearchPageBase getPage() {
        return getSearchPage();
    }

    // ---- the group ----

    public String getScene() {
        return getGroupId();
    }

    public String getGroup() {
        return getGroupId();
    }

    public String getGroupKey() {
        return getGroupId();
    }

    public String getTabKey() {
        return getGroupId();
    }

    public String getChannel() {
        return getGroupId();
    }

    /** The group the search history is kept under. */
    public String getTraceId() {
        return getGroupId();
    }

    /** The group that the page's search history is kept under. */
    public String getHistoryKey() {
        return getGroupId();
    }

    public String getActionSrc() {
        return getActionSource();
    }

    public Map<String, String> getExtParams() {
        return getParams();
    }

    /** The page's tag, which exposure logs are keyed by. */
    public String getHost() {
        return getPageTag();
    }

    // ---- the kind of search a row or page starts: a content search (105) ----

    public int getSource() {
        return 105;
    }

    public int getSourceType() {
        return getSource();
    }

    public int getRequestType() {
        return getSource();
    }

    public int getSceneType() {
        return getSource();
    }

    public int getPosition() {
        return getSource();
    }

    // ---- the session ----

    public String getSessionId() {
        return GlobalSearchUtils.getSessionId();
    }

    public Session getSession() {
        return session;
    }

    public synchronized SearchTracker getTracker() {
        if (tracker == null) {
            tracker = new SearchTracker(this);
        }
        return tracker;
    }

    // ---- the keyword ----

    /** The search bar's text now; null without a bar. */
    public String getKeyword() {
        SearchBarController bar = getSearchBarController();
        return bar == null ? null : bar.getQuery();
    }

    public String getSearchKeyword() {
        return getKeyword();
    }

    public Query getQuery() {
        return query;
    }

    public Query getRequest() {
        return query;
    }

    public SearchBar getSearchBar() {
        return searchBar;
    }

    public SearchBar getInputManager() {
        return searchBar;
    }

    public PageController getPageController() {
        return pageController;
    }

    // ---- starting a search ----

    public SearchDispatcher getSearchHandler() {
        return dispatcher;
    }

    public SearchDispatcher getRequester() {
        return dispatcher;
    }

    public SearchDispatcher getSearchDispatcher() {
        return dispatcher;
    }

    public SearchDispatcher getSearchManager() {
        return dispatcher;
    }

    public SearchDispatcher getActionHandler() {
        return dispatcher;
    }

    public SearchDispatcher getSearcher() {
        return dispatcher;
    }

    public SearchDispatcher getEventDispatcher() {
        return dispatcher;
    }

    /** What a request tells of the screen it was sent from: this context. */
    public SearchContext getSearchListener() {
        return this;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    private final Session session = new Session();
    private final Query query = new Query();
    private final SearchBar searchBar = new SearchBar();
    private final PageController pageController = new PageController();
    private final SearchDispatcher dispatcher = new SearchDispatcher();
    private final Navigator navigator = new Navigator();
    private SearchTracker tracker;
    /** The last search handed to the page, which cancel() marks. */
    private SearchRequest2 lastRequest;

    /** The search session: its trace id is the one the logs send. */
    public final class Session {
        public String getTraceId() {
            return GlobalSearchUtils.getTraceId();
        }

        public String getSessionId() {
            return GlobalSearchUtils.getSessionId();
        }
    }

    /** The query being searched: the bar's text; cancel() drops the last search's answer. */
    public final class Query {
        public String getKeyword() {
            return SearchContext.this.getKeyword();
        }

        public void cancel() {
            SearchRequest2 request = lastRequest;
            if (request != null) {
                request.cancelled = true;
            }
        }
    }

    /** The search bar as rows and fragments use it: its text, and closing its keyboard. */
    public final class SearchBar {
        public String getKeyword() {
            return SearchContext.this.getKeyword();
        }

        public String getInputText() {
            return SearchContext.this.getKeyword();
        }

        public void hideInput() {
            SearchBarController bar = getSearchBarController();
            if (bar != null) {
                bar.hideKeyboard();
            }
        }

        public void beforeSearch() {
            hideInput();
        }

        public void onItemClick() {
            hideInput();
        }

        public void onFilterShown() {
            hideInput();
        }

        public void onBlankAreaClick() {
            hideInput();
        }
    }

    /** Brings the bar up to date before a search and when a list scrolls: keyboard closed. */
    public final class PageController {
        public void refresh() {
            SearchBarController bar = getSearchBarController();
            if (bar != null) {
                bar.refreshMainPage();
                bar.hideKeyboard();
            }
        }
    }

    /** Hands a search of a kind (100 recommend, 103 suggest, 104/105 content) for a group to the page. */
    public final class SearchDispatcher {
        public boolean search(int type, String group, SearchRequest2 request) {
            SearchPageBase page = getSearchPage();
            if (page == null || request == null) {
                return false;
            }
            lastRequest = request;
            return page.startSearch(type, group, request);
        }

        public boolean doSearch(int type, String group, SearchRequest2 request) {
            return search(type, group, request);
        }

        public boolean send(int type, String group, SearchRequest2 request) {
            return search(type, group, request);
        }

        public boolean dispatch(int type, String group, SearchRequest2 request) {
            return search(type, group, request);
        }

        /** A search for the screen's own group, from the fragment of the given search type. */
        public boolean dispatch(int type, int fromSearchType, SearchRequest2 request) {
            return search(type, getGroupId(), request);
        }

        public boolean submit(int type, String group, SearchRequest2 request) {
            return search(type, group, request);
        }

        public boolean handleAction(int type, String group, SearchRequest2 request) {
            return search(type, group, request);
        }
    }

    /** The page's fragments shown: one leaves the back stack, or the page goes back home. */
    public final class Navigator {
        public void remove(BaseSearchFragment fragment) {
            SearchPageBase page = getSearchPage();
            if (page != null) {
                page.backStack.remove(fragment);
            }
        }

        public void reset() {
            SearchPageBase page = getSearchPage();
            if (page != null) {
                page.reset();
            }
        }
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
