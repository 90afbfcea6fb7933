/*
 * Provider for the PublicLife group. It always shows a "more" footer, puts PublicLife group ids on
 * each appended footer, and passes uncached results to the Recent group.
 */
package com.alipay.android.phone.globalsearch.group;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

import java.util.List;

public final class PublicLifeSearchProvider extends CachedSearchProvider {
    public PublicLifeSearchProvider(SearchCategory searchType, int flags) {
        super(searchType, flags);
        // Set after super(), so appendResults always appends the "more" item built from params and
        // never passes a null item.
        this.showMore = true;
    }

    @Override
    public final SearchItemModel buildSearchItem(SearchParams params) {
        return SearchItemFactory.createMoreItem(params.keyword, params.cursor, params.nextCursor, params.nextKey);
    }

    @Override
    public final SearchItemModel buildSearchItem(String keyword, String cursor) {
        return SearchItemFactory.createTitleItem(keyword, cursor);
    }

    @Override
    protected final void appendModel(List<GlobalSearchModel> items, GlobalSearchModel item) {
        // Overwrites the group fields on the footer item before it is appended.
        item.groupId = SearchCategory.PublicLife.getGroupId();
        item.group = item.groupId;
        item.groupIdForLog = SearchCategory.PublicLife.getGroupId();
        super.appendModel(items, item);
    }

    @Override
    public final boolean hasRecentData(String keyword, List<GlobalSearchModel> items, SearchRequest2 request, int pageIndex, long time) {
        boolean hasData = super.hasRecentData(keyword, items, request, pageIndex, time);
        // When nothing is cached, the items are handed to the Recent provider. The result is true
        // only if the list is empty after that.
        if (items != null && !hasData) {
            forwardToRecentProvider(items, request, pageIndex, time);
            hasData = items.isEmpty();
        }
        return hasData;
    }
}
