/*
 * Handles refresh results for the search fragment. It restores canRefresh and ends the refresh
 * indicator; for non-null items, it sets hasMore and nextPage before passing the items to
 * updateList with true.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

final class SearchRefreshListener implements OnPoiSearchListener {
    final PoiSearchFragment fragment;

    SearchRefreshListener(PoiSearchFragment poiSearchFragment) {
        this.fragment = poiSearchFragment;
    }

    @Override
    public final void onPoiSearched(List<PoiItem> items, int pageNum, int pageCount) {
        LoggerFactory.getTraceLogger().debug("poiselect_PoiSearchFragment", "onPoiSearched: pageNum=" + pageNum + " pageCount=" + pageCount);
        this.fragment.canRefresh = true;
        this.fragment.finishRefresh();
        if (items != null) {
            // With pageCount 1, 0 < 0 fails, so a single page means no more pages; a null items
            // list leaves hasMore unchanged.
            this.fragment.hasMore = pageNum < pageCount + -1 && (pageNum + 1) * 20 < 100;
            if (this.fragment.hasMore) {
                this.fragment.nextPage = pageNum + 1;
            }
            this.fragment.updateList(items, true);
        }
    }
}
