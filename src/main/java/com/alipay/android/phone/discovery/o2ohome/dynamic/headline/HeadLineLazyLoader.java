package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block.PageWithTabsBlock;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.PageWithTabsPresenter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.adapter.MainFragmentAdapter;

/**
 * Loads the shops of the home page's label tabs ahead of the scroll: the next page of the shown
 * label is asked for a few rows before the list runs out, so the rows are there when it is
 * scrolled to its end.
 */
public class HeadLineLazyLoader {
    /** How many rows before the end of the loaded shops the next page is asked for. */
    private static final int PRELOAD_ROWS = 5;

    /**
     * lastVisiblePosition and pageTitlePosition are adapter positions; the shops of the label
     * follow the tab title.
     */
    public static void checkLoad(int lastVisiblePosition, int pageTitlePosition, PageWithTabsPresenter presenter,
                                 String labelId, PageWithTabsBlock block) {
        if (presenter == null || block == null || labelId == null || pageTitlePosition < 0) {
            return;
        }
        int loaded = presenter.getMemoryCount(labelId);
        if (loaded <= 0) {
            // Nothing more to load for the label, or its first page is not there yet.
            if (!block.getInitLoad() && presenter.getLabelData(labelId) == null && lastVisiblePosition >= pageTitlePosition) {
                block.setInitLoad();
                presenter.startRpcRequest(labelId);
            }
            return;
        }
        if (lastVisiblePosition - pageTitlePosition >= loaded - PRELOAD_ROWS) {
            presenter.startRpcRequest(labelId);
        }
    }

    /**
     * After the home page's rows were laid out again, puts back the shops of the shown label that
     * were loaded beyond the page the home page brought.
     */
    public static void fillLastPageData(PageWithTabsPresenter presenter, MainFragmentAdapter adapter) {
        if (presenter == null || adapter == null) {
            return;
        }
        PageTabsTitleData titleData = adapter.getPageTabsTitleData();
        if (titleData == null) {
            return;
        }
        ShopAreaData loaded = presenter.getLabelData(titleData.mLabelId);
        ShopAreaData shown = adapter.getPageWithTabsData();
        if (loaded == null || loaded.labelShops == null || loaded.labelShops.shopDetails == null) {
            return;
        }
        int shownCount = shown == null || shown.labelShops == null || shown.labelShops.shopDetails == null
                ? 0 : shown.labelShops.shopDetails.size();
        if (loaded.labelShops.shopDetails.size() > shownCount) {
            adapter.clearPageTabsItems();
            adapter.appendPageTabsItems(loaded);
        }
    }
}
