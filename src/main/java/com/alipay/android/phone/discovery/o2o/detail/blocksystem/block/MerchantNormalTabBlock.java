/*
 * Builds a vertical list block that shows one tab's items at a time under an optional header. Tab
 * descriptors from bizData are kept in mTabList, and each tab's built delegate items are cached in
 * mTabDataList by zero-based tab index. preProcessInWorker resets this state and fills tab 0.
 * replaceTabItems and appendItems later rebuild or extend a single tab, and parse emits the header
 * followed by the cached items of mCurrentTabIndex. When tabContainsList is set, each tab entry
 * carries its own item list and is matched to a position by its id field rather than by index.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.block;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantBlockModel;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.DynamicListCommonDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.DynamicVerticalDelegateData;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.IResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantNormalTabBlock extends DynamicVerticalBlock {
    protected static final String CFG_TAB_LIST_KEY = "tabListKey";//tablist key
    protected static final String CFG_TAB_ID_KEY = "tabIdKey";
    protected static final String CFG_TAB_CONTAINS_LIST = "tabContainsList";

    /**
     * Built delegate items per zero-based tab index; a stored empty list means the tab was loaded
     * with no items.
     */
    Map<Integer, List<BaseDelegateData>> mTabDataList = new HashMap<Integer, List<BaseDelegateData>>();
    /**
     * Tab descriptor objects; doSelected and doUpdateTabItems write flags and merged tab fields
     * into these entries.
     */
    JSONArray mTabList = new JSONArray();
    int mCurrentTabIndex = 0;
    private String tabListKey;
    private String tabIdKey;
    /**
     * When true, each entry of the tab list holds its own item list, and updates are routed by tab
     * id instead of by the tabIndex argument.
     */
    private boolean tabContainsList = false;

    public MerchantNormalTabBlock(MerchantBlockModel model) {
        super(model);
        // A missing config key leaves tabListKey or tabIdKey null, and getTabIndexByTabId then
        // always returns -1.
        if (model.templateModel.getTemplateConfig().containsKey(CFG_TAB_LIST_KEY)) {
            tabListKey = model.templateModel.getTemplateConfig().getString(CFG_TAB_LIST_KEY);
        }

        if (model.templateModel.getTemplateConfig().containsKey(CFG_TAB_ID_KEY)) {
            tabIdKey = model.templateModel.getTemplateConfig().getString(CFG_TAB_ID_KEY);
        }

        if (model.templateModel.getTemplateConfig().containsKey(CFG_TAB_CONTAINS_LIST)) {
            tabContainsList = model.templateModel.getTemplateConfig().getBoolean(CFG_TAB_CONTAINS_LIST);
        }
    }

    /**
     * Wraps every built item with the tab, its 1-based position and the merged common data, then
     * either replaces the tab's cached list or appends to it.
     */
    private void addTabItems(JSONObject commonData, JSONObject tabData, JSONArray items, int tabIndex, boolean isReplace) {
        JSONObject parentData = new JSONObject();
        parentData.put("_tab", tabData == null ? new JSONObject() : tabData);
        parentData.put("_tabIndex", tabIndex + 1);
        parentData.put("_common", new JSONObject());
        // Block-wide common data is copied first, so keys from this update's commonData win on
        // duplicates.
        parentData.getJSONObject("_common").putAll(mCommonDataJsonStr);
        parentData.getJSONObject("_common").putAll(commonData);
        List<BaseDelegateData> tabItems = buildTabItems(parentData, items);
        // Replace stores the list even when it is empty, so hasData reports false for that tab
        // afterwards.
        if (isReplace) {
            mTabDataList.put(tabIndex, tabItems);
        } else {
            // An append with no items leaves the tab's cached list, footer included, untouched.
            if (!tabItems.isEmpty()) {
                if (mTabDataList.containsKey(tabIndex) && !mTabDataList.get(tabIndex).isEmpty()) {
                    int total = mTabDataList.get(tabIndex).size();
                    // The old trailing footer is dropped so that, after addAll, only the new
                    // batch's footer ends the list.
                    if (mTabDataList.get(tabIndex).get(total - 1) instanceof DynamicListCommonDelegateData) {
                        mTabDataList.get(tabIndex).remove(total - 1);
                    }
                    mTabDataList.get(tabIndex).addAll(tabItems);
                } else {
                    mTabDataList.put(tabIndex, tabItems);
                }
                // Items are renumbered across the whole tab, excluding the trailing footer: 3 old
                // items plus 2 appended give total 5, with _index 1..5 plus spmIndexOffset.
                int total = mTabDataList.get(tabIndex).size();
                if (mTabDataList.get(tabIndex).get(total - 1) instanceof DynamicListCommonDelegateData) {
                    total -=  1;
                }
                List<BaseDelegateData> allItems = mTabDataList.get(tabIndex);
                for (int i = 0; i < total; i++) {
                    if (allItems.get(i) instanceof DynamicVerticalDelegateData) {
                        ((DynamicVerticalDelegateData)allItems.get(i)).data.put("_dataSize", total);
                        ((DynamicVerticalDelegateData)allItems.get(i)).data.put("_index", i+1+spmIndexOffset);
                    } else {
                        ((DynamicListCommonDelegateData)allItems.get(i)).templateData.put("_dataSize", total);
                        ((DynamicListCommonDelegateData)allItems.get(i)).templateData.put("_index", total+spmIndexOffset);
                    }
                }
            }
        }
    }


    /**
     * 追加数据
     * @param bizData
     * @param tabIndex
     */
    public void appendItems(JSONObject bizData, int tabIndex) {
        doUpdateTabItems(bizData, tabIndex, false);
    }

    /**
     * Turns raw list entries into delegate data through buildItemData and appends a footer when
     * the block has one; non-JSONObject entries are skipped.
     */
    protected List<BaseDelegateData> buildTabItems(JSONObject parentData, List<Object> items) {
        List<BaseDelegateData> delegateDataList = null;
        // A null or empty list yields an empty list with no footer, even if mHasFooterView is set.
        if (items == null || items.isEmpty()) {
            return new ArrayList<BaseDelegateData>();
        } else {
            delegateDataList = new ArrayList<BaseDelegateData>();
        }
        int itemCount = items.size();
        int index = 0;
        for (int i = 0; i < itemCount; i++) {
            if(items.get(i) instanceof JSONObject) {
                JSONObject itemData = new JSONObject();
                itemData.putAll((JSONObject) items.get(i));
                buildCommonVariables(itemData);
                // itemCount counts every entry, including skipped non-objects, while index only
                // counts the JSONObject entries passed to buildItemData.
                itemData.put("_dataSize", itemCount);
                itemData.put("_index", i + 1 + spmIndexOffset);
                // parentData is merged last, so its _tab, _tabIndex and _common keys override any
                // same-named keys in the item.
                itemData.putAll(parentData);
                if (model.templateModel.getClassInstance(IResolver.class) != null) {
                    // The flag is present only while the resolver prepares this item and is
                    // removed right after.
                    itemData.put("_preProcessInWork", true);
                    model.templateModel.getClassInstance(IResolver.class).prepare(null, itemData);
                    itemData.remove("_preProcessInWork");
                }
                index++;
                buildItemData(itemData, getBlockUniqueKey(), index, delegateDataList);
            }
        }
        // The footer takes the last position: for 4 items its _index is 4 plus spmIndexOffset.
        if(mHasFooterView) {
            DynamicListCommonDelegateData templateDataModel = genCommonSubView(parentData, "footer");
            templateDataModel.templateData.put("_dataSize", itemCount);
            templateDataModel.templateData.put("_index", itemCount + spmIndexOffset);
            delegateDataList.add(templateDataModel);
        }
        return delegateDataList;
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    public void replaceTabItems(JSONObject bizData, int tabIndex) {
        doUpdateTabItems(bizData, tabIndex, true);
    }

    /**
     * Synchronized because it rewrites mTabList entries and mTabDataList, which preProcessInWorker
     * and the public replace and append calls both reach.
     */
    protected synchronized void doUpdateTabItems(JSONObject bizData, int tabIndex, boolean isReplace) {
        if (bizData != null) {
            if (mHeaderDataModel != null) {
                mHeaderDataModel.templateData.put("__force_refresh__", true);
            }
            // In the flat mode, bizData holds a single item list for the tab given by tabIndex.
            if (!tabContainsList) {
                String dataListKey = getDataListKey(bizData);
                JSONArray items = bizData.getJSONArray(dataListKey);
                JSONObject commonData = new JSONObject();
                commonData.putAll(bizData);
                commonData.remove(dataListKey);
                // The item list and the tab list are excluded from common data so they are not
                // copied into every item's _common.
                commonData.remove(tabListKey);
                JSONObject tabData;
                // If the tab list is absent or shorter than tabIndex, the tab receives an empty
                // object and keeps its stored fields.
                if (bizData.containsKey(tabListKey)
                        && bizData.getJSONArray(tabListKey).size() > tabIndex) {
                    tabData = bizData.getJSONArray(tabListKey).getJSONObject(tabIndex);
                } else {
                    tabData = new JSONObject();
                }
                if (mTabList.size() > tabIndex) {
                    mTabList.getJSONObject(tabIndex).putAll(tabData);
                }
                // When mTabList has no entry at tabIndex, null is passed and addTabItems falls
                // back to an empty _tab object.
                addTabItems(commonData,
                        mTabList.size() > tabIndex ? mTabList.getJSONObject(tabIndex) : null,
                        items, tabIndex, isReplace);
            } else {
                JSONArray tabDataList = bizData.getJSONArray(tabListKey);
                if (tabDataList == null || tabDataList.isEmpty()) {
                    // Returns before mCurrentTabIndex is changed.
                    return;
                }
                JSONObject commonData = new JSONObject();
                commonData.putAll(bizData);
                commonData.remove(tabListKey);
                int size = tabDataList.size();
                for (int i = 0; i < size; i++) {
                    JSONObject tabValues = tabDataList.getJSONObject(i);
                    // Entries whose id does not match any tab in mTabList are skipped.
                    int tabPosition = getTabIndexByTabId(tabValues.getString(tabIdKey));
                    if (tabPosition != -1) {
                        String dataListKey = getDataListKey(tabValues);
                        JSONArray items = tabValues.getJSONArray(dataListKey);
                        JSONObject tabData = new JSONObject();
                        tabData.putAll(tabValues);
                        tabData.remove(dataListKey);
                        mTabList.getJSONObject(tabPosition).putAll(tabData);
                        addTabItems(commonData, mTabList.getJSONObject(tabPosition), items, tabPosition, isReplace);
                    }
                }
            }
            // Set to the argument even in the tab-list mode, where the tabs actually updated were
            // chosen by id.
            mCurrentTabIndex = tabIndex;
        }
    }

    /**
     * Linear search of mTabList by the configured id field; returns -1 when either config key or
     * the id is empty.
     */
    public int getTabIndexByTabId(String tabId) {
        if (TextUtils.isEmpty(tabListKey)
                || TextUtils.isEmpty(tabIdKey)
                || TextUtils.isEmpty(tabId) || mTabList == null) {
            return -1;
        }
        for (int i = 0, n = mTabList.size(); i < n; i++) {
            if (tabId.equals(mTabList.getJSONObject(i).getString(tabIdKey))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the _isSelected flag between tab descriptors; indices beyond mTabList are not written.
     */
    public void doSelected(int tabIndex) {
        if (!TextUtils.isEmpty(tabListKey) && mTabList != null && mCurrentTabIndex != tabIndex) {
            //update selected
            if (mTabList.size() > mCurrentTabIndex) {
                mTabList.getJSONObject(mCurrentTabIndex).put("_isSelected", false);
            }
            if (mTabList.size() > tabIndex) {
                mTabList.getJSONObject(tabIndex).put("_isSelected", true);
            }
        }
        // Updated even when the flags are not touched, so parse shows the chosen tab.
        mCurrentTabIndex = tabIndex;
    }

    /**
     * False both for a tab that was never loaded and for one replaced with an empty list.
     */
    public boolean hasData(int tabIndex) {
        return mTabDataList.containsKey(tabIndex) && !mTabDataList.get(tabIndex).isEmpty();
    }

    /**
     * 业务方可以调用replace方法进行更新
     * @param blockDataList
     */
    @Override
    public void parse(List<IDelegateData> blockDataList) {
        //header
        if (mHeaderDataModel != null) {
            if (forceRefreshView) {
                mHeaderDataModel.templateData.put("__force_refresh__", true);
            }
            blockDataList.add(mHeaderDataModel);
        }
        //tab
        if (!mTabDataList.isEmpty()) {
            List<BaseDelegateData> tabDataList;
            // An index with no cached list falls back to tab 0; if tab 0 is missing too, only the
            // header is emitted.
            if (mTabDataList.containsKey(mCurrentTabIndex)) {
                tabDataList = mTabDataList.get(mCurrentTabIndex);
            } else {
                tabDataList = mTabDataList.get(0);
            }
            if (tabDataList != null && !tabDataList.isEmpty()) {
                for (int i = 0; i < tabDataList.size(); i++) {
                    if (forceRefreshView) {
                        if (tabDataList.get(i) instanceof DynamicVerticalDelegateData) {
                            ((DynamicVerticalDelegateData) tabDataList.get(i)).data.put("__force_refresh__", true);
                        } else {
                            ((DynamicListCommonDelegateData) tabDataList.get(i)).templateData.put("__force_refresh__", true);
                        }
                    }
                    blockDataList.add(tabDataList.get(i));
                }
            }
        }
        // The refresh request is consumed by one parse call.
        forceRefreshView = false;

    }

    @Override
    public void preProcessInWorker(boolean isOffline) {
        // All cached views and tab items are discarded before rebuilding from model.bizData.
        mItemData = null;
        mSubList.clear();
        mHeaderDataModel = null;
        mFooterDataModel = null;
        mTabDataList.clear();
        if (model.templateModel != null && model.bizData != null) {
            JSONObject bizData = model.bizData;
            if (!tabContainsList) {
                if (bizData.containsKey(tabListKey)) {
                    mTabList = bizData.getJSONArray(tabListKey);
                } else {
                    mTabList = new JSONArray();
                }
                String dataListKey = getDataListKey(bizData);
                // putAll adds onto whatever mCommonDataJsonStr already holds; keys are overwritten
                // here but not cleared.
                mCommonDataJsonStr.putAll(bizData);
                mCommonDataJsonStr.remove(dataListKey);//不能计算在commonData里
            } else {
                //塞进模版替换
                mCommonDataJsonStr.putAll(bizData);
                if (mCommonDataJsonStr.containsKey(tabListKey)) {
                    int size = mCommonDataJsonStr.getJSONArray(tabListKey).size();
                    mTabList = new JSONArray();
                    for (int i = 0; i < size; i++) {
                        // The item-list key is taken from the whole bizData, not from each tab
                        // entry.
                        String dataListKey = getDataListKey(bizData);
                        JSONObject tabValues = mCommonDataJsonStr.getJSONArray(tabListKey).getJSONObject(i);
                        JSONObject tabData;
                        // Tabs with a non-empty item list get a copy without that list; other tab
                        // entries are reused as they are.
                        if (tabValues.containsKey(dataListKey) && !tabValues.getJSONArray(dataListKey).isEmpty()) {
                            tabData = new JSONObject();
                            tabData.putAll(tabValues);
                            tabData.remove(dataListKey);
                            mTabList.add(tabData);
                        } else {
                            mTabList.add(tabValues);
                        }
                    }
                    // mCommonDataJsonStr then holds mTabList itself, so later changes to mTabList
                    // entries are visible through it.
                    mCommonDataJsonStr.put(tabListKey, mTabList);
                }
            }

            if (mHasHeaderView) {
                mHeaderDataModel = genCommonSubView(mCommonDataJsonStr, "header");
                // Marks the tab at the current index as selected in the header's own tab list;
                // mCurrentTabIndex still holds its value from before this call here.
                if (mHeaderDataModel.templateData.containsKey(tabListKey)
                        && mHeaderDataModel.templateData.getJSONArray(tabListKey).size() > mCurrentTabIndex) {
                    mHeaderDataModel.templateData.getJSONArray(tabListKey).getJSONObject(mCurrentTabIndex).put("_isSelected", true);
                }
            }
            // Loads tab 0 by replacement, which also sets mCurrentTabIndex to 0 unless the
            // tab-list mode returns early.
            doUpdateTabItems(bizData, 0, true);
        }
    }

    @Override
    protected void preProcessItemInWorker(JSONObject mItemData, int mSpan) {
        // Items built through this path are always tagged as belonging to the first tab.
        mItemData.put("_tabIndex", 1);
    }

}
