/*
 * Feeds a RecyclerView with IDelegateData rows kept in mItems, built by a HomeBlockDealer that
 * turns page data into rows either in a worker (doProcessInWorker, initProcessInWorker) or on the
 * UI side (setAdapterData, notifyPosition). After a build, pageTitlePosition records where the
 * tabbed page block starts, and the append methods grow the list page by page, ending it with a
 * PageFooterData once the server reports no more shops. The last row may be a status row
 * (load-more, tab loading, merchant failure, empty page) that the tab and paging methods swap or
 * drop in place. Several methods change mItems without any notify call, leaving that to the
 * caller, while others notify only the single row they touch. scrollerPositions keeps the scroll
 * position of each tab label so a tab can be restored when selected again.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block.PageBlock;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block.PageWithTabsBlock;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache.BlockCache;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.LoadMoreData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.MerchantFailedData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageEmptyData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageFooterData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsLoadingData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.DividerChecker;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.ScrollerPosition;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainFragmentAdapter extends BlockSystemAdapter<IDelegateData> {

    /**
     * Built with this adapter's mDelegatesManager, so the dealer and the adapter share one
     * delegate manager, which clearAll also truncates.
     */
    private final HomeBlockDealer blockDealer;
    /**
     * Index in mItems where the PageWithTabsBlock rows start, which is also the PageTabsTitleData
     * row; -1 when there is no tabs block.
     */
    private int                   pageTitlePosition = -1;
    /**
     * True after a build leaves mItems non-empty; reset to false only by clearAll.
     */
    private boolean               homePageHasContent = false;

    /**
     * One entry per tab label whose position was saved on leaving it; entries survive list
     * rebuilds and are cleared on a null-block rebuild or clearLabelPosition.
     */
    private ArrayList<ScrollerPosition> scrollerPositions;
    /**
     * Every row added since the last clearAll, not only the current ones, so that clearAll can release MistItems of
     * rows already dropped; the HashSet collapses duplicate adds.
     */
    private Set<IDelegateData> allItems = new HashSet<>();

    public MainFragmentAdapter(Activity activity) {
        this.blockDealer = new HomeBlockDealer(activity, mDelegatesManager);
        scrollerPositions = new ArrayList<>();
    }

    /**
     * Adds a LoadMoreData row only after a content row and never while RecyclerView is computing
     * layout, because notifying then makes RecyclerView throw. A trailing LoadMoreData fails the
     * type check, so repeated calls add no second one. With 5 rows ending in PageData, the new row
     * goes to index 5 and notifyItemInserted(5) runs.
     */
    public boolean changeLoadMoreItem(RecyclerView mRecyclerView) {

        if (mItems.isEmpty()) {
            return false;
        }
        int position = mItems.size() - 1;
        IDelegateData data = mItems.get(position);
        if (!(data instanceof PageData || data instanceof PageTitleData || data instanceof TemplateData)
                || mRecyclerView.isComputingLayout()) {
            return false;
        }

        mItems.add(new LoadMoreData());
        notifyItemInserted(position + 1);
        return true;
    }

    /**
     * Drops at most one row, the last, when it is a status row; no adapter notify is sent.
     */
    public void cleanErrorItem() {
        if (mItems.isEmpty()) {
            return;
        }
        int position = mItems.size() - 1;
        IDelegateData data = mItems.get(position);
        if (data instanceof LoadMoreData || data instanceof PageTabsLoadingData || data instanceof MerchantFailedData || data instanceof PageEmptyData) {
            mItems.remove(position);
        }
    }

    /**
     * Does nothing on an empty list, so the dealer, delegates and cached MistItems are then left
     * as they are.
     */
    public void clearAll() {
        if (mItems.isEmpty()) {
            return;
        }
        this.blockDealer.clear();
        mDelegatesManager.truncateDelegate();

        // Only TemplateData rows whose nodeInfo is a MistItem have anything to release.
        for ( IDelegateData iDelegateData : allItems ) {
            if ( iDelegateData instanceof TemplateData ) {
                TemplateData templateData = (TemplateData) iDelegateData;
                Object nodeInfo = templateData.nodeInfo;
                if ( nodeInfo instanceof MistItem ) {
                    ((MistItem ) nodeInfo).clear();
                }
            }
        }

        mItems.clear();
        allItems.clear();
        BlockCache.cleanMistItem();
        notifyDataSetChanged();
        homePageHasContent = false;
    }

    public void doProcessInWorker(MainPageData data, Runnable callback) {
        // The data is bound to the dealer's environment before the dealer processes it.
        data.initEnv(this.blockDealer.getEnv());
        this.blockDealer.doProcessInWorker(data, callback);
    }

    /**
     * Looks the block up by class name and returns it only when its runtime type fits the
     * requested class, which guards the unchecked cast; otherwise null.
     */
    public <T> T getBlockByBlockName(Class<T> blockName) {
        AbstractBlock block = this.blockDealer.getBlockByBlockName(blockName.getName());

        if (block != null && blockName.isAssignableFrom(block.getClass()))
            return (T) block;
        else
            return null;
    }

    public IDelegateData getDataByPosition(int position) {
        // Index 0 is treated as absent like an out-of-range index, so only 1 to size-1 return a
        // row; with 3 rows, only 1 and 2 do.
        if ((position > 0) && (position < mItems.size()))
            return mItems.get(position);
        return null;
    }

    public ShopAreaData getPageData() {
        PageBlock block = getBlockByBlockName(PageBlock.class);
        if (block != null)
            return block.getData();
        return null;
    }

    public PageTabsTitleData getPageTabsTitleData() {
        int position = getPageTitlePosition();
        // Title position 0 or -1 yields null; otherwise the row there is assumed to be a
        // PageTabsTitleData.
        if (position > 0 && position < mItems.size()) {
            return (PageTabsTitleData) mItems.get(position);
        }
        return null;
    }

    public int getPageTitlePosition() {
        return pageTitlePosition;
    }

    /**
     * 找到 PageBlock 的起始位置
     */
    public int getPageTitlePositionForLorrezo() {
        // Asks the dealer each time for the PageBlock start, unlike getPageTitlePosition, which
        // returns the cached start of the tabs block.
        return this.blockDealer.getBlockStartPosition(PageBlock.class.getName());
    }

    public ShopAreaData getPageWithTabsData() {
        PageWithTabsBlock block = getBlockByBlockName(PageWithTabsBlock.class);
        if (block != null)
            return block.getData();
        return null;
    }

    /**
     * Linear search of the saved positions for the label currently shown in the tabs title; null
     * when there is no title row or that label was never saved.
     */
    public ScrollerPosition getScrollerPosition() {
        PageTabsTitleData data = getPageTabsTitleData();
        if (data != null) {
            for (ScrollerPosition item : scrollerPositions) {
                if (TextUtils.equals(item.mLabelId, data.mLabelId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void initProcessInWorker(MainPageData data, HomeBlockDealer.PartialOperation worker) {
        this.blockDealer.initProcessInWorker(data, worker);
    }

    public boolean isHomePageHasContent() {
        return homePageHasContent;
    }

    public boolean isPageBlockExist() {
        // The dealer reports a negative start for a block it does not hold.
        return this.blockDealer.getBlockStartPosition(PageBlock.class.getName()) >= 0;
    }

    /**
     * Relies on the cached pageTitlePosition, so it reflects the last build, not the dealer's live
     * state.
     */
    public boolean isPageTabsBlockExist() {
        return pageTitlePosition >= 0;
    }

    /**
     * Parses only the listed blocks and replaces every current row with the result; an empty
     * result keeps the old rows and just logs the ids. No adapter notify is sent.
     */
    public void notifyPosition(MainPageData pageData, List<String> blockIds) {
        List<IDelegateData> datas = this.blockDealer.parseSub(pageData, blockIds);
        if (!datas.isEmpty()) {
            mItems.clear();
            mItems.addAll(datas);
            allItems.addAll(datas);
            DividerChecker.filter(mItems, false);
            pageTitlePosition = this.blockDealer.getBlockStartPosition(PageWithTabsBlock.class.getName());
            homePageHasContent = mItems.size() > 0;
        } else {
            O2OLog.getInstance().debug("MIST-Home", "invalid ids." + JSON.toJSONString(blockIds));
        }
    }

    /**
     * Acts on the last row. A LoadMoreData row is removed and, if a PageTitleData sits before it,
     * replaced at the same index by a PageEmptyData carrying the error. With 10 rows, load-more at
     * 9 and title at 8, index 9 becomes the empty row and is notified as changed; otherwise index
     * 9 is notified as removed.
     */
    public void onPageTabsSwitchFailed(String LableId, int errorCode, String errorMessage) {
        if (mItems.isEmpty()) {
            return;
        }

        int position = mItems.size() - 1;
        IDelegateData data = mItems.get(position);
        if (data instanceof LoadMoreData) {
            mItems.remove(position);
            IDelegateData second = mItems.get(position - 1);
            if (second instanceof PageTitleData) {
                PageEmptyData emptyData = new PageEmptyData();
                emptyData.mLabelId = LableId;
                emptyData.mMessage = errorMessage;
                emptyData.errorCode = errorCode;
                mItems.add(emptyData);
                notifyItemChanged(position);
            } else {
                notifyItemRemoved(position);
            }
        } else if (data instanceof MerchantFailedData) {
            MerchantFailedData failedData = (MerchantFailedData) data;
            // A failure row for the same label is left untouched and not re-notified.
            if (!TextUtils.equals(LableId, failedData.mLabelId)) {
                failedData.mLabelId = LableId;
                failedData.mMessage = errorMessage;
                failedData.errorCode = errorCode;
                notifyItemChanged(position);
            }
        } else if (data instanceof PageTabsLoadingData) {
            // The loading row is replaced at the same index by a failure row, so one changed
            // notification covers it.
            MerchantFailedData failedData = new MerchantFailedData();
            failedData.mLabelId = LableId;
            failedData.mMessage = errorMessage;
            failedData.errorCode = errorCode;
            mItems.remove(position);
            mItems.add(failedData);
            notifyItemChanged(position);
        }
    }

    public void onSwitchTabLoading() {
        if (mItems.isEmpty()) {
            return;
        }

        int position = mItems.size() - 1;
        IDelegateData data = mItems.get(position);
        // Already loading: returning here avoids a second loading row and keeps the tab rows
        // already cleared.
        if (data instanceof PageTabsLoadingData) {
            return;
        }

        // Rows after the tabs title are removed before the loading row is added, so the loading
        // row sits directly below the title; no notify is sent.
        clearPageTabsItems();
        mItems.add(new PageTabsLoadingData());
    }

    public void appendPageItems(ShopAreaData pageData, List<IDelegateData> datas) {
        // A trailing status row is removed first so new rows follow the content directly.
        cleanErrorItem();
        if (pageData == null || pageData.labelShops == null) {
            return;
        }
        PageBlock block = getBlockByBlockName(PageBlock.class);
        // A footer at the end means the list is complete, so nothing more is added.
        if (block == null || mItems.get(mItems.size() - 1) instanceof PageFooterData) {
            return;
        }
        mItems.addAll(datas);
        allItems.addAll(datas);
        // When the server reports no more shops, a footer tied to the block's key and share data
        // closes the list.
        if (!pageData.labelShops.hasMore) {
            PageFooterData footerData = new PageFooterData(block.getUniqueKey(), block.getShareData());
            footerData._fromHomePage = true;
            mItems.add(footerData);
        }
    }

    public void appendPageTabsItems(ShopAreaData pageTabsData) {
        cleanErrorItem();
        if (pageTabsData == null || pageTabsData.labelShops == null) {
            return;
        }

        IDelegateData lastItem = mItems.get(mItems.size() - 1);
        if (lastItem instanceof PageFooterData) {
            return;
        }

        // Rows are built by the block only when the page carries shop details; the footer check
        // below still runs when there are none.
        PageWithTabsBlock block = getBlockByBlockName(PageWithTabsBlock.class);
        if (block == null) {
            return;
        }
        if (pageTabsData.labelShops.shopDetails != null) {
            List<IDelegateData> datas = block.addNewPageDelegate(pageTabsData);
            mItems.addAll(datas);
            allItems.addAll(datas);
        }
        if (mItems.size() <= 0) {
            return;
        }
        IDelegateData data = mItems.get(mItems.size() - 1);
        // Before the closing footer is added, the last PageData row is flagged with _last_one.
        if (!(data instanceof PageFooterData) && !pageTabsData.labelShops.hasMore) {
            if (data instanceof PageData) {
                ((PageData) data).obj.put("_last_one", true);
            }
            PageFooterData footerData = new PageFooterData(block.getUniqueKey(), block.getShareData());
            footerData._fromHomePage = true;
            mItems.add(footerData);
        }
    }

    /**
     * 清空 PageTab 标题之后的条目
     */
    public void clearPageTabsItems() {
        // Keeps rows up to and including the tabs title. With the title at 4 and 9 rows, indices 8
        // down to 5 are removed, leaving 5 rows. A title at 0 or -1, or a title that is already
        // the last row, leaves the list unchanged.
        int size = mItems.size() - 1;
        int pageTitlePosition = getPageTitlePosition();
        if (pageTitlePosition <= 0 || size - pageTitlePosition <= 0) {
            return;
        }
        while (mItems.size() - pageTitlePosition > 1) {
            mItems.remove(mItems.size() - 1);
        }
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored.
        if (mItems.size() > position) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes repeatedly at startPosition because later rows shift down, and stops early if the
     * list runs short. Starting at 2 with 4 rows and size 3, indices 2 and 3 go, then the loop
     * stops. No notify is sent.
     */
    public void removeRange(int startPosition, int size) {
        for (int i = 0; ((i < size) && (startPosition < mItems.size())); i++) {
            mItems.remove(startPosition);
        }
    }

    public void setAdapterData(AbstractBlock block) {
        // A trailing LoadMoreData is set aside so the parsed rows go before it and it is put back
        // as the last row.
        IDelegateData loadMoreData = null;
        if (mItems != null && !mItems.isEmpty()) {
            loadMoreData = mItems.get(mItems.size() - 1);
            if (loadMoreData instanceof LoadMoreData) {
                mItems.remove(mItems.size() - 1);
            }
        }
        // A null block means a full rebuild: rows and saved tab scroll positions are cleared
        // first.
        if (block == null) {
            scrollerPositions.clear();
            mItems.clear();
        }
        // The current row count is passed so the dealer places the new block's rows after the
        // existing ones.
        List<IDelegateData> datas = this.blockDealer.parseInUI(block, mItems.size());

        mItems.addAll(datas);

        allItems.addAll(datas);

        if (loadMoreData instanceof LoadMoreData) {
            mItems.add(loadMoreData);
        }
        DividerChecker.filter(mItems, block != null);
        // The title position is recomputed only on a full rebuild or when a tabs block is added;
        // adding any other block sets it to -1.
        if (block == null || block instanceof PageWithTabsBlock) {
            pageTitlePosition = this.blockDealer.getBlockStartPosition(PageWithTabsBlock.class.getName());
        } else {
            pageTitlePosition = -1;
        }
        O2OLog.getInstance().debug("MIST-Home", String.format("mPageTitlePosition = %s, mItems.size = %s", pageTitlePosition, mItems.size()));
        homePageHasContent = mItems.size() > 0;
    }

    /**
     * On switching to a different label, the scroll position is saved under the old label,
     * updating its entry or adding one, and only then does the title take the new label. Switching
     * from "a" to "b" at position 12, offset -30 stores {a, 12, -30}. Reselecting the current
     * label does nothing.
     */
    public void setPageTabsSelectedTitle(String labelId, int firstItemPosition, int scrollItemOffset) {
        PageTabsTitleData data = getPageTabsTitleData();
        if (data != null && !TextUtils.equals(data.mLabelId, labelId)) {
            String oldLabelId = data.mLabelId;
            boolean changePosition = false;
            for (ScrollerPosition item : scrollerPositions) {
                if (TextUtils.equals(oldLabelId, item.mLabelId)) {
                    changePosition = true;
                    item.mPosition = firstItemPosition;
                    item.mOffset = scrollItemOffset;
                    break;
                }
            }
            if (!changePosition) {
                ScrollerPosition position = new ScrollerPosition();
                position.mLabelId = oldLabelId;
                position.mPosition = firstItemPosition;
                position.mOffset = scrollItemOffset;
                scrollerPositions.add(position);
            }
            data.mLabelId = labelId;
        }
    }

    public void setPageTabsTitleScrollX(int scrollX) {
        int position = getPageTitlePosition();
        // Unlike getPageTabsTitleData, position 0 is accepted here; the row there is cast and
        // notified as changed.
        if (position >= 0 && position < mItems.size()) {
            PageTabsTitleData data = (PageTabsTitleData) mItems.get(position);
            data.mScrollX = scrollX;
            notifyItemChanged(position);
        }
    }

    public void clearLabelPosition() {
        // Forgets every saved tab scroll position, so getScrollerPosition returns null until
        // positions are saved again.
        scrollerPositions.clear();
    }
}
