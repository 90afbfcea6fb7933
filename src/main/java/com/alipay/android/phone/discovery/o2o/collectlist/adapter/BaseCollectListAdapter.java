package com.alipay.android.phone.discovery.o2o.collectlist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.discovery.o2o.collectlist.fragment.BaseFavoriteListFragment;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreData;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreFailedData;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreFailedDelegate;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.List;

/**
 * The list of one tab of the favorites (shops, goods, articles). A page's answer is turned into
 * template rows off the main thread (doProcessInWorker, by the tab's adapter), then appended on the
 * main thread (setAdapterData) with a footer row while more pages follow. The footer loads the next
 * page (a local broadcast to the tab's fragment, tagged with getDataType); a failed page turns it
 * into a tap-to-retry row.
 */
public abstract class BaseCollectListAdapter extends BlockSystemAdapter<IDelegateData> {

    protected Activity mActivity;
    protected O2OEnv mEnv;
    protected O2OBlockSystem<DynamicModel> blockSystem;
    protected int mTabIndex;
    /** Whether the last page said more follow. */
    protected boolean nextPage;
    /** The paging cursor: the id of the last entry of the last page. */
    protected String lastObjectId;
    /** Whether the last doProcessInWorker made rows that setAdapterData may append. */
    protected boolean result;
    protected LoadMoreDelegate loadMoreDelegate;
    protected LoadMoreFailedDelegate loadMoreFailedDelegate;
    /** The last view type the adapter's own delegates took (a block the block system leaves free). */
    protected int viewType;

    public BaseCollectListAdapter(Activity activity) {
        mActivity = activity;
        mEnv = new O2OEnv("com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_CollectList");
        blockSystem = new O2OBlockSystem<DynamicModel>(activity, mEnv, mDelegatesManager);
        viewType = blockSystem.getStartViewType();
    }

    /** The tab's data type ("shop", "goods", "article"), matched against the next-page broadcast. */
    public abstract String getDataType();

    /** Turns a page's answer into rows; runs off the main thread. */
    public abstract void doProcessInWorker(Object data);

    /** The position of the entry of that id (for the tracking tags). */
    public abstract int getItemPosition(String uniqueId);

    /** Drops the entry whose collection was cancelled. */
    public abstract void onCollectCancelSuccess(String uniqueId);

    public void setTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public String getLastObjectId() {
        return lastObjectId;
    }

    /** Appends the rows the last doProcessInWorker made, then the footer while more pages follow. */
    public void setAdapterData() {
        cleanFooterItem();
        if (result && blockSystem != null) {
            List<IDelegateData> items = blockSystem.parseInUI();
            if (items != null) {
                mItems.addAll(items);
            }
        }
        if (nextPage && !mItems.isEmpty()) {
            mItems.add(new LoadMoreData());
        }
        notifyDataSetChanged();
    }

    /** A failed-page footer becomes the loading footer again (the next page is being asked for). */
    public void changeLoadMoreItem() {
        int last = mItems.size() - 1;
        if (last >= 0 && mItems.get(last) instanceof LoadMoreFailedData) {
            mItems.set(last, new LoadMoreData());
            notifyItemChanged(last);
        }
    }

    /** Removes the footer row, if the list ends with one. */
    public void cleanFooterItem() {
        int last = mItems.size() - 1;
        if (last >= 0 && (mItems.get(last) instanceof LoadMoreData || mItems.get(last) instanceof LoadMoreFailedData)) {
            mItems.remove(last);
            notifyItemRemoved(last);
        }
    }

    /** The next page failed: the footer becomes the tap-to-retry row. */
    public void onNextPageFailed() {
        int last = mItems.size() - 1;
        if (last >= 0 && mItems.get(last) instanceof LoadMoreData) {
            mItems.set(last, new LoadMoreFailedData());
            notifyItemChanged(last);
        }
    }

    /** The list was scrolled to its end: while the loading footer shows, ask the fragment for the next page. */
    public void listNextPageRpc() {
        int last = mItems.size() - 1;
        if (nextPage && last >= 0 && mItems.get(last) instanceof LoadMoreData && mActivity != null) {
            Intent intent = new Intent(BaseFavoriteListFragment.ACTION_NEXT_PAGE);
            intent.putExtra(BaseFavoriteListFragment.EXTRA_DATA_TYPE, getDataType());
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    /** Empties the list before a first page is asked for again. */
    public void cleanData() {
        clearItems();
        lastObjectId = null;
        nextPage = false;
        result = false;
        notifyDataSetChanged();
    }

    public void destroy() {
        clearItems();
        if (blockSystem != null) {
            blockSystem.clear();
        }
        if (mDelegatesManager != null) {
            mDelegatesManager.truncateDelegate();
        }
    }

    private void clearItems() {
        for (Object item : mItems) {
            if (item instanceof TemplateData && ((TemplateData) item).nodeInfo instanceof MistItem) {
                ((MistItem) ((TemplateData) item).nodeInfo).clear();
            }
        }
        mItems.clear();
    }
}
