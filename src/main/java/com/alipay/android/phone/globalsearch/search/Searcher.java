package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.SearchResultListener2;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.group.SearchProvider;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * A search of one scene (a category page of the search): its group provider keeps what was found
 * and tells this searcher (as its listener) when a group's data are ready; the searcher then builds
 * the list (appendResults) and hands it to the result observer. A search starts by startSearch
 * (the keyword is kept, see BaseSearchTask), sets the scene's provider up (setup) and runs
 * doSearch or start; a next page is asked by loadPage.
 */
public abstract class Searcher extends BaseSearchTask implements SearchResultListener2 {

    /** The provider of the scene's groups (set by setup). */
    protected SearchProvider provider;
    /** Whether a list keeps its leading group header. */
    protected boolean headerEnabled = true;
    /** Whether the groups offer a "more" item. */
    protected boolean moreEnabled;
    /** While set, the list is built from the results already kept (refreshAll). */
    protected boolean useCache;
    protected boolean hasMore;
    protected boolean hasNextPage;
    protected long searchStartTime;
    protected SearchCategory category;
    protected String categoryKey;

    public Searcher(String scene) {
        super(scene);
    }

    public Searcher(String scene, ResultObserver listener) {
        super(scene);
        this.resultListener = listener;
    }

    /** Sets up the provider of the scene for a search under the key (none by default). */
    protected void setup(String key, SearchCategory category) {
    }

    /** Builds the list of what was found and gives it to the observer (nothing by default). */
    protected void appendResults(List<GlobalSearchModel> results, SearchRequest2 request, boolean hasMore) {
    }

    /** The base start of a search of the scene: its provider set up under the key. */
    protected void startSearch(String key, SearchCategory category) {
        setup(key, category);
        if (category != null) {
            loadCategory(category);
        }
    }

    /** The category's results (fillResults) go to this searcher's provider. */
    protected void loadCategory(SearchCategory category) {
        if (this.provider != null && this.searchLog != null) {
            this.searchLog.putProvider(category.providerKey, this.provider);
            this.provider.attachListener(getCurrentKeyword(), this);
        }
    }

    /** Starts the search of the request (its keyword already kept). */
    protected boolean start(SearchRequest2 request) {
        this.searchStartTime = System.currentTimeMillis();
        this.hasMore = false;
        this.hasNextPage = false;
        startSearch(this.scene, SearchCategory.fromKey(this.scene));
        return true;
    }

    @Override
    protected boolean doSearch(SearchRequest2 request) {
        return start(request);
    }

    /** Asks the next page of the request. */
    public void loadPage(SearchRequest2 request) {
        logEvent(this.scene);
    }

    public boolean hasMore() {
        return this.hasMore;
    }

    public boolean hasNextPage() {
        return this.hasNextPage;
    }

    /** Builds the list again (from the kept results when useCache is set). */
    protected void refreshAll(SearchRequest2 request, boolean useCache) {
        this.useCache = useCache;
        try {
            appendResults(new ArrayList<GlobalSearchModel>(), request, false);
        } finally {
            this.useCache = false;
        }
    }

    protected final void setCategory(SearchCategory category) {
        this.category = category;
    }

    protected final void setCategoryKey(String key) {
        this.categoryKey = key;
    }

    /** Whether the lists show the group header, and the groups a "more" item. */
    public final void configure(boolean needHeader, boolean needMoreItem) {
        this.headerEnabled = needHeader;
        this.moreEnabled = needMoreItem;
    }

    @Override
    public void notifySearch(SearchRequest2 request, String groupId) {
        notifySearchWithFlag(request, groupId, false);
    }

    @Override
    public void notifySearchWithFlag(SearchRequest2 request, String groupId, boolean hasMore) {
        if (this.resultListener != null) {
            appendResults(new ArrayList<GlobalSearchModel>(), request, hasMore);
        }
    }

    @Override
    public void dispose() {
        if (this.provider != null) {
            this.provider.dispose();
        }
        super.dispose();
    }
}
