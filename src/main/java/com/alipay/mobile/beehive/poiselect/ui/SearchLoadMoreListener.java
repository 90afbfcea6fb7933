/*
 * Takes a further page of results for the search fragment. It restores canRefresh and ends the
 * refresh indicator; for non-null items, it updates hasMore and nextPage and passes the items to
 * updateList with false.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

final class SearchLoadMoreListener implements OnPoiSearchListener {
    final PoiSearchFragment fragment;

    SearchLoadMoreListener(PoiSearchFragment poiSearchFragment) {
        this.fragment = poiSearchFragment;
    }

    @Override
    public final void onPoiSearched(List<PoiItem> items, int pageNum, int pageCount) {
        LoggerFactory.getTraceLogger().debug("poiselect_PoiSearchFragment", "onPoiSearched: pageNum=" + pageNum + " pageCount=" + pageCount);
        this.fragment.canRefresh = true;
        this.fragment.finishRefresh();
        if (items != null) {
            boolean z;
            PoiSearchFragment poiSearchFragment = this.fragment;
            // Capped at 100 results: pageNum 2 of 8 gives 60 < 100, so nextPage becomes 3; pageNum
            // 4 reaches 100 and ends paging.
            if (pageNum < pageCount + -1 && (pageNum + 1) * 20 < 100) {
                z = true;
            } else {
                z = false;
            }
            poiSearchFragment.hasMore = z;
            if (this.fragment.hasMore) {
                this.fragment.nextPage = pageNum + 1;
            }
            this.fragment.updateList(items, false);
        }
    }
}
