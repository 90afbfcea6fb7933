/*
 * Base class for search result groups: it holds the group's category, its listener, a result
 * handler, behaviour flags decoded from an int, and a list of filter groups. Subclasses call
 * setResultHandler and attachListener before data arrives, and the handler's cache is keyed by the
 * category's cacheKey. The shared helpers set footer dividers, append a trailing model, convert
 * filter trees, and pass results on to the Recent group.
 */
package com.alipay.android.phone.globalsearch.group;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.SearchResultListener2;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.mobilesearch.result.FilterNode;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;
import com.alipay.android.phone.mobilesearch.model.FilterItemModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSearchProvider<T> implements SearchProvider<T> {
    protected SearchResultListener2 listener;
    protected boolean logEnabled;
    protected boolean moreEnabled;
    protected boolean recentEnabled;
    protected SearchLogRecorder resultHandler;
    protected SearchCategory searchType;
    /**
     * Returned as-is by getFilterGroups. clearResults empties it, and dispose sets it to null.
     */
    List<FilterGroupModel> filterGroups = new ArrayList<FilterGroupModel>();

    protected AbstractSearchProvider(SearchCategory searchCategory, int flags) {
        searchType = searchCategory;
        // Flags are decoded here, so the enabled booleans are set before any subclass constructor
        // body runs.
        setFlags(flags);
    }

    /**
     * An item gets a footer divider only when the item after it is not a title, and the last item
     * never gets one. For example, [A, B(title), C] gives A false, B true, C false.
     */
    protected static void markFooterDividers(List<GlobalSearchModel> items) {
        int size = items.size();
        for (int i = 0; i < size; i ++) {
            GlobalSearchModel curItem = items.get(i);
            if (i + 1 < size) {
                GlobalSearchModel nextItem = items.get(i + 1);
                curItem.showFooterDivider = (i < size - 1) && !nextItem.showTitle;
            } else {
                curItem.showFooterDivider = false;
            }
        }
    }

    /**
     * Converts recursively, so a whole FilterNode tree becomes a FilterItemModel tree. Config is
     * converted only when both config and its entries are non-null. A node with no children, or an
     * empty child list, leaves list unassigned.
     */
    final FilterItemModel convertFilterItem(FilterNode item) {
        FilterItemModel model = new FilterItemModel();
        model.code = item.code;
        model.count = item.count;
        model.dname = item.dname;
        model.icons = item.icons;
        model.isSelected = item.isSelected;
        model.name = item.name;
        model.order = item.order;
        if (item.config != null && item.config.entries != null) {
            model.config = GlobalSearchUtils.fromMapStringString(item.config);
        }
        if (item.children != null && item.children.size() > 0) {
            model.list = new ArrayList<FilterItemModel>();
            for (FilterNode child : item.children) {
                model.list.add(convertFilterItem(child));
            }
        }
        return model;
    }

    @Override
    public final List<FilterGroupModel> getFilterGroups() {
        return this.filterGroups;
    }

    @Override
    public final void setFlags(int flags) {
        // Each bit maps to one feature and bit 1 is ignored. For example, flags 10 (8|2) turns on
        // logging and recent but not more.
        this.logEnabled = (flags & 2) == 2;
        this.moreEnabled = (flags & 4) == 4;
        this.recentEnabled = (flags & 8) == 8;
    }

    @Override
    public final void setResultHandler(SearchLogRecorder handler) {
        this.resultHandler = handler;
    }

    @Override
    public void attachListener(String keyword, SearchResultListener2 listener) {
        this.listener = listener;
    }

    /**
     * The previous last item always loses its footer divider, even when item is null. Passing null
     * therefore only clears that divider.
     */
    protected void appendModel(List<GlobalSearchModel> items, GlobalSearchModel item) {
        int count = items.size();
        if (count > 0) {
            items.get(count - 1).showFooterDivider = false;
        }
        if (item != null) {
            item.position = count - 1;
            items.add(item);
        }
    }

    protected final void forwardToRecentProvider(List<GlobalSearchModel> items, SearchRequest2 request, int pageIndex, long time) {
        // Needs resultHandler to be set. Items reach the Recent group only when its provider is a
        // RecentGroup.
        SearchProvider provider = this.resultHandler.getProvider(SearchCategory.Recent.getGroupId());
        if (provider != null && (provider instanceof RecentGroup)) {
            provider.onDataReady(items, request, pageIndex, time);
        }
    }

    @Override
    public void clearResults() {
        this.filterGroups.clear();
    }

    @Override
    public void dispose() {
        // This must run before resultHandler is nulled below. clearResults also runs before
        // filterGroups is nulled because it clears that list. After dispose, any method that uses
        // resultHandler or filterGroups cannot be called.
        this.resultHandler.clearGroup(this.searchType.cacheKey);
        clearResults();
        this.filterGroups = null;
        this.listener = null;
        this.resultHandler = null;
    }
}
