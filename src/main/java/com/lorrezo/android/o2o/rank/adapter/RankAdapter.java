/*
 * Holds the rank list's rows and keeps them in step with RankBlockSystem, which turns each RPC
 * response into rows. The expected order is processInWorker with a response on a worker thread,
 * then setAdapterData on the UI thread. setAdapterData either appends after a removed load-more
 * row or replaces every row, then closes the list with a load-more or placeholder row. After each
 * full replace the first menu row's index is cached in menuPosition so callers can read the menu
 * selection. onDestroy releases the block system and the rows; no call that reaches blockSystem
 * may follow it.
 */
package com.lorrezo.android.o2o.rank.adapter;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreData;
import com.alipay.android.phone.discovery.o2o.collectlist.template.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchMenuDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchPlaceholderDelegate;
import com.alipay.android.phone.discovery.o2o.search.model.PlaceholderData;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbevaluation.common.service.rpc.result.rank.RankQueryRpcResp;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2o.rank.block.RankBlockSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankAdapter extends BlockSystemAdapter<IDelegateData> {

    /**
     * Business code and bundle identity used by the block system; it is filled in the constructor
     * before blockSystem is built from it.
     */
    private O2OEnv env = new O2OEnv();
    /**
     * Index of the first SearchMenuData row, or -1 when there is none. It is recomputed only on a
     * full replace, because appends add rows after it and leave it valid.
     */
    private int menuPosition = -1;
    private RankBlockSystem blockSystem;

    public RankAdapter(Activity activity, View.OnClickListener menuClickListener) {
        super();
        env.bizCode = "O2O_Rank";
        env.bundleName = "android-phone-wallet-o2o";
        env.packageName = "com.alipay.android.phone.discovery.o2o";
        // The block system shares mDelegatesManager with this adapter, so the delegates registered
        // below are the ones the adapter renders with.
        blockSystem = new RankBlockSystem(activity, env, mDelegatesManager);
        List<DynamicDelegate> delegates = new ArrayList<>();
        // The second argument numbers each native delegate 0, 1 and 2. init below receives 3, one
        // past the highest number, so the two must change together.
        delegates.add(new LoadMoreDelegate(R.layout.rank_load_more_item, 0));//加载更多
        delegates.add(new SearchMenuDelegate(menuClickListener, 1));//二级菜单
        delegates.add(new SearchPlaceholderDelegate(null, 2));
        blockSystem.init(delegates, 3);
    }

    /**
     * Clears the node of every template row whose node is a MistItem before emptying the list. It
     * makes no notify call, so callers must notify afterwards.
     */
    private void clearItems() {
        int size = getItemCount();
        for (int i = 0; i < size; ++i) {
            Object o = mItems.get(i);
            if(o instanceof TemplateData && ((TemplateData)o).nodeInfo instanceof MistItem){
                ((MistItem)((TemplateData)o).nodeInfo).clear();
            }
        }

        mItems.clear();
    }

    /**
     * Adds a LoadMoreData row only when the list is non-empty and the last row is not already one,
     * so it never duplicates. It returns whether a row was added and does not notify.
     */
    protected boolean addLoadMoreItem() {
        int size = mItems.size();
        if (size > 0 && !(mItems.get(size - 1) instanceof LoadMoreData)) {
            mItems.add(new LoadMoreData());
            return true;
        }
        return false;
    }

    /**
     * 条目是否是加载更多状态
     */
    public boolean checkIsLoadMore(int position) {
        // Only the last position can be a load-more row. For example, with 10 rows only position 9
        // is checked; any other index returns false.
        if (position < 0 || (position + 1) != getItemCount()) {
            return false;
        }

        return mItems.get(position) instanceof LoadMoreData;
    }

    /**
     * Returns null when no menu was found (menuPosition -1), or when the cached index is out of
     * range or points at a non-menu row.
     */
    public SearchMenuData getMenuGroupData() {
        if (menuPosition >= 0 && menuPosition < getItemCount()) {
            IDelegateData data = mItems.get(menuPosition);
            if (data instanceof SearchMenuData) {
                return (SearchMenuData) data;
            }
        }
        return null;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public Map getMenuSelected() {
        SearchMenuData data = getMenuGroupData();
        return data != null ? data.getSelectedParam() : null;
    }

    /**
     * Checks every TemplateData row and skips rows with null bizData. It returns true at the first
     * row whose _self_ value equals the rank-empty id.
     */
    public boolean hasRankEmptyItem() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i) instanceof TemplateData) {
                TemplateData templateData = (TemplateData) mItems.get(i);
                if (templateData.bizData != null) {
                    String self = templateData.bizData.getString("_self_");
                    if ("LORREZO@rank_empty".equals(self)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isTemplateReady() {
        return blockSystem.isTemplateReady();
    }

    /**
     * Releases the block system first, then truncates the delegates, then clears the rows.
     * blockSystem becomes null, so isTemplateReady, processInWorker and setAdapterData must not be
     * called afterwards.
     */
    public void onDestroy() {
        if (null != blockSystem) {
            blockSystem.onDestroy();
            blockSystem = null;
        }
        if (null != mDelegatesManager) {
            mDelegatesManager.truncateDelegate();
        }
        clearItems();
    }

    /**
     * Parsing and template preparation run on the calling worker thread. setAdapterData must
     * follow on the UI thread to publish the rows.
     */
    public void processInWorker(int rpcType, RankQueryRpcResp data) {
        blockSystem.processDynamicInThread(rpcType, data);
    }

    public void removeLoadMoreItem() {
        int loc = getItemCount() - 1;
        // Index 0 is never removed, so a list that holds only a load-more row keeps it.
        if (loc > 0 && mItems.get(loc) instanceof LoadMoreData) {
            mItems.remove(loc);
            notifyItemRemoved(loc);
        }
    }

    /**
     * More mode appends; otherwise every row is replaced. Example: with 20 rows ending in a
     * load-more row, more mode removes it and notifies (19 left). It then adds 10 rows and a new
     * load-more row (30 in all) and notifies 11 inserted from position 19.
     */
    public void setAdapterData(boolean isMoreMode, boolean hasMoreData) {
        if (isMoreMode) {
            // 移除加载更多条目
            removeLoadMoreItem();
        } else {
            // 重置类型的情况，清空原有Items
            clearItems();
        }

        int itemCountBefore = mItems.size();
        // 从动态获取数据
        List<IDelegateData> dynamicItems = blockSystem.getItems();
        // When the block system returns null (templates not ready) or an empty list, nothing is
        // added beyond the removal or clear above.
        if (null != dynamicItems && dynamicItems.size() > 0) {
            mItems.addAll(dynamicItems);
            // When there is more data, a load-more row ends the list. Otherwise a placeholder row
            // is added, unless the last row is already a load-more row.
            if (hasMoreData) {
                addLoadMoreItem();
            } else if (!(mItems.get(mItems.size() - 1) instanceof LoadMoreData)) {
                // 占位数据
                mItems.add(new PlaceholderData());
            }
        }

        if (isMoreMode) {
            // This is a count of new rows, not an index.
            int lastInserted = mItems.size() - itemCountBefore;
            if (lastInserted > 0) {
                notifyItemRangeInserted(itemCountBefore, lastInserted);
            }
        } else {
            // A full replace recomputes the menu position before notifying, so rebinding views see
            // the new index.
            setMenuPosition();
            notifyDataSetChanged();
        }
    }

    /**
     * 记录菜单位置
     */
    protected void setMenuPosition() {
        menuPosition = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof SearchMenuData) {
                menuPosition = i;
                break;
            }
        }
    }
}
