/*
 * Takes a further page of nearby-POI results for the list fragment. It re-enables refresh, ends
 * the refresh indicator, works out whether another page exists, passes the items to updateList
 * with false, and then scrolls the list to the top on the UI thread.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

final class PoiListLoadMoreListener implements OnPoiSearchListener {
    final PoiListFragment fragment;

    PoiListLoadMoreListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onPoiSearched(List<PoiItem> items, int pageNum, int pageCount) {
        boolean z;
        LoggerFactory.getTraceLogger().debug("poiselect_PoiListFragment", "onPoiSearched: items=" + items + " pageNum=" + pageNum + " pageCount=" + pageCount);
        this.fragment.canRefresh = true;
        this.fragment.finishRefresh();
        // For null items only the refresh state is restored; hasMore, nextPage and the list keep
        // their old values.
        if (items != null) {
            PoiListFragment poiListFragment = this.fragment;
            // Another page exists only if this is not the last page and the next page stays under
            // 100 results. With pageNum 3 of 10, 80 < 100, so nextPage becomes 4; with pageNum 4,
            // 100 is not < 100, so paging stops after 5 pages.
            if (pageNum < pageCount + -1 && (pageNum + 1) * 20 < 100) {
                z = true;
            } else {
                z = false;
            }
            poiListFragment.hasMore = z;
            if (this.fragment.hasMore) {
                this.fragment.nextPage = pageNum + 1;
            }
            this.fragment.updateList(items, false);
            if (this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new PoiListScrollTopRunnable(this));
            }
        }
    }
}
