/*
 * Keeps the list's rows in mItems, where the first two entries act as a header and the rows from
 * index 2 onward are questions for the active label, "hot" or "new". mHotList and mNewList cache
 * each label's question rows so that switching labels can redraw from memory without a new
 * request. A response is first parsed through processInWorker into ThemeDetailBlockSystem.
 * firstLoadData or loadMoreData then pulls the prepared rows with getItems and merges them. Every
 * change ends in markIndexes, which rewrites each row's position into its bizData.
 */
package com.alipay.android.phone.o2o.lifecircle.themedetail;

import android.app.Activity;

import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailAdapter extends BlockSystemAdapter<IDelegateData> {

    private ThemeDetailBlockSystem blockSystem;
    
    /**
     * 热门问答列表
     */
    public List<IDelegateData> mHotList = new ArrayList<IDelegateData>();
    
    /**
     * 最新问答列表
     */
    public List<IDelegateData> mNewList = new ArrayList<IDelegateData>();
    
    public ThemeDetailAdapter(Activity activity, ThemeDetailPresenter presenter) {
        blockSystem = new ThemeDetailBlockSystem(activity, mDelegatesManager, presenter);
    }
    
    /**
     * Writes "_index" as the row's list index and, from index 2 on, "_position" as index minus
     * one. For five rows, indexes 2, 3 and 4 get positions 1, 2 and 3. This must run after every
     * change because removals shift later rows.
     */
    private void markIndexes() {
        if (mItems == null || mItems.size() <= 0) {
            return;
        }
        
        for (int i = 0; i < mItems.size(); i++) {
            Object item = mItems.get(i);
            if (!(item instanceof TemplateData)) {
                continue;
            }
            
            TemplateData obj = (TemplateData) item;
            obj.bizData.put("_index", i);
            
            if (i >= 2) {
                obj.bizData.put("_position", i - 1);
            }
        }
    }
    
    public void firstLoadData(String label) {
        if (blockSystem == null) {
            return;
        }
        
        // A null result, which happens once the block system has been destroyed, or an empty one
        // leaves the list as it was.
        List<IDelegateData> datas = blockSystem.getItems();
        if (datas == null || datas.size() <= 0) {
            return;
        }
        
        // For "hot" the whole list is replaced. Everything after the first two rows is cached: a
        // response of five rows caches three.
        if ("hot".equals(label)) {
            mItems.clear();
            mItems.addAll(datas);
            
            mHotList.clear();
            if (datas.size() > 2) {
                for (int i = 2; i < datas.size(); i++) {
                    mHotList.add(datas.get(i));
                }
            }
        } else if ("new".equals(label)) {
            // For "new" only the first row is replaced and row 1 from the earlier load is kept.
            // The new rows after the first are then appended and cached. This follows the parser,
            // which emits no tab row for "new", so after its first row come tips or questions.
            if (mItems.size() > 0) {
                mItems.remove(0);
            }
            
            if (datas.size() > 0) {
                mItems.add(0, datas.get(0));
            }
            
            while (mItems.size() > 2) {
                mItems.remove(mItems.size() - 1);
            }
            
            if (datas.size() > 1) {
                for (int i = 1; i < datas.size(); i++) {
                    mItems.add(datas.get(i));
                }
            }
            
            mNewList.clear();
            if (datas.size() > 1) {
                for (int i = 1; i < datas.size(); i++) {
                    mNewList.add(datas.get(i));
                }
            }
        }
        
        markIndexes();
    }
    
    // 渲染内存数据
    public void loadMemoryData(String label) {
        // With an empty list there is no header to keep, so the call does nothing.
        if (mItems == null || mItems.size() <= 0) {
            return;
        }
        
        // 只保留前两项
        while (mItems.size() > 2) {
            mItems.remove(mItems.size() - 1);
        }
        
        if ("hot".equals(label)) {
            mItems.addAll(mHotList);
        } else if ("new".equals(label)) {
            mItems.addAll(mNewList);
        }
        
        markIndexes();
    }
    
    public void loadMoreData(String label) {
        if (blockSystem == null) {
            return;
        }
        
        List<IDelegateData> datas = blockSystem.getItems();
        if (datas == null || datas.size() <= 0) {
            return;
        }
        
        // A later page only appends rows, both to the list and to the active label's cache.
        mItems.addAll(datas);
        
        if ("hot".equals(label)) {
            mHotList.addAll(datas);
        } else if ("new".equals(label)) {
            mNewList.addAll(datas);
        }
        
        markIndexes();
    }
    
    public void onDestroy() {
        if (blockSystem != null) {
            blockSystem.onDestroy();
            blockSystem = null;
        }
        
        // Drops the delegates registered through the block system built in the constructor.
        if (mDelegatesManager != null) {
            mDelegatesManager.truncateDelegate();
        }
        
        if (mItems != null) {
            mItems.clear();
        }
        
        if (mHotList != null) {
            mHotList.clear();
        }
        
        if (mNewList != null) {
            mNewList.clear();
        }
    }

    /**
     * Parsing happens on the calling thread. Its rows are picked up later by firstLoadData or
     * loadMoreData.
     */
    public void processInWorker(String label, ContentListQueryResp result, boolean removePrevious) {
        blockSystem.doProcessInWorker(label, result, removePrevious);
    }
    
    /**
     * The position counts the two header rows, so the cache index is two lower. Removing position
     * 4 removes cache entry 2, and positions 0 and 1 touch no cache.
     */
    public void removeItem(int position, String label) {
        if (mItems == null || mItems.size() <= 0) {
            return;
        }
        
        if (mItems.size() > position) {
            mItems.remove(position);
        }
        
        if (position >= 2) {
            if ("hot".equals(label) && mHotList.size() > position - 2) {
                mHotList.remove(position - 2);
            } else if ("new".equals(label) && mNewList.size() > position - 2) {
                mNewList.remove(position - 2);
            }
        }
        
        markIndexes();
    }
    
    /**
     * Keeps only the two header rows. The caches stay filled, so loadMemoryData can still bring
     * the rows back.
     */
    public void removeItemData() {
        if (mItems == null || mItems.size() <= 0) {
            return;
        }
        
        while (mItems.size() > 2) {
            mItems.remove(mItems.size() - 1);
        }
        
        markIndexes();
    }
}
