/*
 * Backs the topic search list adapter. A worker thread hands each search response to the block
 * system through processInWorker, and the UI thread then calls setAdapterData to copy the parsed
 * items into mItems and notify the view. Refreshes replace the whole list. Loads of type
 * RPC_TYPE_MORE remove the trailing load-more footer, append the new items and report only the
 * inserted range. onDestroy releases the block system, truncates the delegates and clears the item
 * state.
 */
package com.lorrezo.android.o2o.topic.adapter;

import android.app.Activity;

import com.alipay.android.phone.discovery.o2o.search.delegate.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2o.search.model.LoadMoreData;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2o.reserve.delegate.ErrorPageDelegate;
import com.lorrezo.android.o2o.reserve.model.ErrorPageModel;
import com.lorrezo.android.o2o.topic.block.TopicBlockSystem;
import com.lorrezo.android.o2o.topic.rpc.TopicModel;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BlockSystemAdapter<IDelegateData> {
    private LoadMoreData.MoreListener moreListener;
    private TopicBlockSystem blockSystem;

    public TopicAdapter(Activity activity) {
        super();
        O2OEnv env = new O2OEnv();
        env.bizCode = "o2oSearch";
        env.bundleName = "android-phone-wallet-o2o";
        env.packageName = "com.alipay.android.phone.discovery.o2o";
        // The block system receives this adapter's delegate manager and the two fixed delegates
        // that draw the load-more footer and the error page row.
        blockSystem = new TopicBlockSystem(activity, env, mDelegatesManager);
        List<DynamicDelegate> list = new ArrayList<>();
        list.add(new LoadMoreDelegate(0));
        list.add(new ErrorPageDelegate(1));
        blockSystem.init(list, 2);
    }

    /**
     * Calls clear on each MistItem held by a TemplateData row before emptying mItems; it does not
     * notify the view, so every caller must issue a notify call afterwards.
     */
    private void clearItems() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Object mistItem = mItems.get(i);
            if (mistItem instanceof TemplateData) {
                if (((TemplateData) mistItem).nodeInfo instanceof MistItem) {
                    ((MistItem) ((TemplateData) mistItem).nodeInfo).clear();
                }
            }
        }
        mItems.clear();
    }

    protected void addLoadMoreItem() {
        // The footer is appended only when the list already holds at least two rows, meaning the
        // last index is above zero; with a single row no footer is added.
        int count = getItemCount() - 1;
        if (count > 0 && !(mItems.get(count) instanceof LoadMoreData)) {
            mItems.add(new LoadMoreData(null, moreListener));
        }
    }

    public boolean checkIsLoadMore(int i) {
        // True only for the last position, and only when that row is the load-more footer.
        return !(i < 0 || i + 1 != getItemCount()) && mItems.get(i) instanceof LoadMoreData;
    }

    public boolean isTemplateReady() {
        return blockSystem.isTemplateReady();
    }

    /**
     * blockSystem is set to null here, so processInWorker and setAdapterData must not be called
     * after destruction.
     */
    public void onDestroy() {
        if (blockSystem != null) {
            blockSystem.onDestroy();
            blockSystem = null;
        }
        if (mDelegatesManager != null) {
            mDelegatesManager.truncateDelegate();
        }
        clearItems();
    }

    public void processInWorker(int rpcType, SearchResult result) {
        blockSystem.processDynamicInThread(rpcType, result);
    }

    public void removeLoadMoreItem() {
        int count = getItemCount() - 1;
        if (count > 0 && mItems.get(count) instanceof LoadMoreData) {
            mItems.remove(count);
            notifyItemRemoved(count);
        }
    }

    public void setAdapterData(int rpcType, boolean isAdd) {
        boolean isMore = rpcType == TopicModel.RPC_TYPE_MORE;
        if (isMore) {
            removeLoadMoreItem();
        } else {
            clearItems();
        }

        // Example: 10 rows ending in the footer; after removal startPos is 9, and appending 5
        // items plus a new footer gives 15 rows, so rows 9 to 14 are reported as inserted.
        int startPos = mItems.size();
        // getItems returns null while the template is not ready, which leaves the list unchanged
        // for a load-more and empty for a refresh.
        List<IDelegateData> list = blockSystem.getItems();
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
            if (isAdd) {
                addLoadMoreItem();
            }
        }

        if (isMore) {
            int endPos = mItems.size();
            int addPos = endPos - startPos;
            if (addPos > 0) {
                notifyItemRangeInserted(startPos, addPos);
            }
        } else {
            // A refresh that yields nothing shows a single error page row with a fixed title
            // instead of an empty list.
            if (mItems.isEmpty()) {
                ErrorPageModel model = new ErrorPageModel();
                model.mTitle = "服务器旅行去了，去别处逛逛吧~";
                mItems.add(model);
            }
            notifyDataSetChanged();
        }
    }

    public void setMoreListener(LoadMoreData.MoreListener moreListener) {
        this.moreListener = moreListener;
    }
}
