/*
 * Handles refresh results for the list fragment. It re-enables refresh and ends the refresh
 * indicator; when items arrive, it sets hasMore and nextPage and passes the items to updateList
 * with true.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

final class PoiListRefreshListener implements OnPoiSearchListener {
    final PoiListFragment fragment;

    PoiListRefreshListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onPoiSearched(List<PoiItem> items, int pageNum, int pageCount) {
        LoggerFactory.getTraceLogger().debug("poiselect_PoiListFragment", "onPoiSearched: items=" + items + " pageNum=" + pageNum + " pageCount=" + pageCount);
        this.fragment.canRefresh = true;
        this.fragment.finishRefresh();
        if (items != null) {
            // Same rule as the load-more path: pageNum 0 of 3 gives 20 < 100, so nextPage is 1;
            // with pageCount 1, 0 < 0 fails and there is no next page.
            this.fragment.hasMore = pageNum < pageCount + -1 && (pageNum + 1) * 20 < 100;
            if (this.fragment.hasMore) {
                this.fragment.nextPage = pageNum + 1;
            }
            this.fragment.updateList(items, true);
        }
    }
}
