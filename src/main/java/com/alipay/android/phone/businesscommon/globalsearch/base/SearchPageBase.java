package com.alipay.android.phone.businesscommon.globalsearch.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.cache.SearchHistoryDb;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The fragments of one search screen in one container: each registered fragment is kept under its
 * search type (BaseSearchFragment.getSearchType(), one bit each), one is shown at a time. A page
 * kind (SimpleSearchPage, MixedSearchPage) says how a switch is made and which fragment a search
 * goes to. The static record methods keep the keywords searched in the search history, per group.
 */
public abstract class SearchPageBase implements IDisposable {

    protected final Activity activity;
    /** The view the fragments are added to. */
    protected final int containerId;
    protected SearchContext searchContext;
    protected FragmentManager fragmentManager;
    /** The registered fragments by search type, in the order of registering. */
    protected final Map<Integer, BaseSearchFragment> fragments = new LinkedHashMap<Integer, BaseSearchFragment>();
    /** The page shown when no search is on. */
    protected final BaseSearchFragment defaultPage;
    protected final String sceneId;
    /** The fragments shown, the one shown now last; back goes to the one before it. */
    protected final LinkedList<BaseSearchFragment> backStack = new LinkedList<BaseSearchFragment>();
    /** Whether a suggestion fragment (type 16) is registered. */
    public boolean suggestAvailable;

    protected SearchPageBase(Activity activity, int containerId, SearchContext searchContext, FragmentManager fm,
                             BaseSearchFragment defaultPage, String sceneId) {
        this.activity = activity;
        this.containerId = containerId;
        this.searchContext = searchContext;
        this.fragmentManager = fm;
        this.defaultPage = defaultPage;
        this.sceneId = sceneId;
    }

    /** Shows the given fragment in the container. */
    protected abstract void switchPage(BaseSearchFragment searchFragment);

    /** Sends a search of the given kind (100 recommend, 103 suggest, 104/105 content) to its fragment. */
    public abstract boolean dispatchSearch(int searchType, String tabKey, SearchRequest2 request);

    protected abstract boolean isKeywordSearchable();

    public abstract boolean querySuggestions(SearchRequest2 request);

    /** Goes back from a search to the page before it; false when there was none. */
    public abstract boolean submitSearch();

    /** Shows the filter bar of a result; pages without one ignore it. */
    /** The searchers' names: reset, start a page of the given type for the scene, show the filter groups. */
    public void onReset() {
        reset();
    }

    public boolean showGroupPage(int searchType, String scene, SearchRequest2 request) {
        return startSearch(searchType, scene, request);
    }

    public void updateResults(List<FilterGroupModel> groups, SearchRequest2 request) {
        showFilterBar(groups, request);
    }

    public void showFilterBar(List<FilterGroupModel> groups, SearchRequest2 request) {
    }

    /** Adds a fragment to the page under its search type. */
    public void register(BaseSearchFragment fragment, SearchArgs args) {
        fragment.attach(searchContext, args);
        fragments.put(fragment.getSearchType(), fragment);
        if (fragment.getSearchType() == 16) {
            suggestAvailable = true;
        }
    }

    /**
     * Shows the fragment of the given type; where the type names several (bits together), the
     * fragment of the lowest of them that is registered.
     */
    protected final void showFragment(int type) {
        BaseSearchFragment fragment = fragments.get(type);
        if (fragment == null) {
            for (int bit = 1; bit != 0 && bit <= type; bit <<= 1) {
                if ((type & bit) != 0 && fragments.containsKey(bit)) {
                    fragment = fragments.get(bit);
                    break;
                }
            }
        }
        if (fragment != null) {
            show(fragment);
        } else {
            LogCatLog.w("search", "no page for type " + type);
        }
    }

    /** Tells the fragments that the page of this type is shown now. */
    protected void notifyPageChanged(int type) {
        if (searchContext != null) {
            searchContext.setSearchType(type);
        }
    }

    private void show(BaseSearchFragment fragment) {
        backStack.remove(fragment);
        backStack.add(fragment);
        switchPage(fragment);
    }

    /** Back to the home page. */
    public void showHome() {
        backStack.clear();
        if (defaultPage != null) {
            show(defaultPage);
        }
    }

    /** Back to the home page, the other fragments reset. */
    public void reset() {
        for (BaseSearchFragment fragment : fragments.values()) {
            if (fragment != defaultPage) {
                fragment.onReset();
            }
        }
        showHome();
    }

    /** The page's spm for click logs. */
    public String getSpm() {
        return "a194.b1961";
    }

    public boolean startSearch(int searchType, String tabKey, SearchRequest2 request) {
        return dispatchSearch(searchType, tabKey, request);
    }

    /**
     * The back key: goes to the fragment shown before the one shown now; from a search with none
     * before it back to the home page. On the home page it is not taken.
     */
    public boolean handleBack() {
        if (fragmentManager == null) {
            return false;
        }
        if (backStack.size() > 1) {
            backStack.removeLast();
            switchPage(backStack.getLast());
            return true;
        }
        if (defaultPage == null || defaultPage.isVisible()) {
            return false;
        }
        reset();
        return true;
    }

    @Override
    public void dispose() {
        fragments.clear();
        backStack.clear();
        fragmentManager = null;
        searchContext = null;
    }

    // ---- search history ----

    /** Keeps the keyword in the group's search history. */
    public static void saveHistory(String group, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            SearchHistoryDb.getInstance(context, GlobalSearchUtils.getUserId()).recordQuery(group, keyword);
        } catch (Exception e) {
            LogCatLog.e("search", "save history failed: " + e);
        }
    }

    public static void saveSearchRecord(String group, String keyword) {
        saveHistory(group, keyword);
    }

    /** The keyword searched and the text shown for it: the keyword is kept. */
    public static void saveSearchRecord(String group, String keyword, String shown) {
        saveHistory(group, keyword);
    }

    public static void saveKeyword(String group, String keyword) {
        saveHistory(group, keyword);
    }

    public static void recordKeyword(String group, String keyword) {
        saveHistory(group, keyword);
    }

    public static void recordKeyword(String group, String keyword, String shown) {
        saveHistory(group, keyword);
    }

    public static void recordSearch(String group, String keyword, String shown) {
        saveHistory(group, keyword);
    }

    public static void recordHistoryKeyword(String group, String keyword, String shown) {
        saveHistory(group, keyword);
    }

    /** A keyword picked from the history goes to its top again. */
    public static void recordHistoryClick(String group, String keyword) {
        saveHistory(group, keyword);
    }

    public static void recordGroupClick(String group, String keyword) {
        saveHistory(group, keyword);
    }
}
