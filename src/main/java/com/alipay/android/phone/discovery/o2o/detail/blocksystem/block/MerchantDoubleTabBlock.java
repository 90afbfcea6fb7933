/*
 * Renders a block with two levels of tabs, showing only the item list of the selected first and
 * second tab pair. preProcessInWorker resets state and merges bizData into mCommonDataJsonStr. It
 * then strips the content lists out of every tab so the header and footer receive only tab labels
 * and counts. Finally it calls doUpdateTabItems, which builds the delegate items for every pair
 * into mDoubleTabDataList, keyed by first index and then second index. parse emits the header, the
 * items of the pair selected through doFirstSelected and doSecondSelected, and a footer whose
 * _hasMore says whether items were cut off.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.block;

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

public class MerchantDoubleTabBlock extends DynamicVerticalBlock {

    /**
     * Template config keys whose string values name the bizData field holding the first-tab array
     * and, inside each first tab, the field holding its second-tab array.
     */
    protected static final String CFG_TAB_FIRST_LIST_KEY = "tabFirstListKey";
    protected static final String CFG_TAB_SECOND_LIST_KEY = "tabSecondListKey";

    // first tab index -> (second tab index -> item list)
    Map<Integer, Map<Integer, List<BaseDelegateData>>> mDoubleTabDataList = new HashMap();

    private String firstTabListKey;
    private String secondTabListKey;

    /**
     * First-tab objects without their second-tab arrays, rebuilt in preProcessInWorker and written
     * back into mCommonDataJsonStr under the first-tab key.
     */
    JSONArray mTabFirstList = new JSONArray();

    /**
     * One array per kept first tab, holding that tab's second-tab objects without their content
     * lists but with _contentSize added.
     */
    JSONArray mTabSecondInfoList = new JSONArray();

    /**
     * When true, parse emits every item of the selected pair instead of at most mCfgDefaultShow.
     */
    boolean showAll = false;

    /**
     * parse reads both indices; the select methods set them and doUpdateTabItems resets them.
     */
    int mCurrentTabFirstIndex = 0;

    int mCurrentTabSecondIndex = 0;

    /**
     * A key missing from the template config leaves the matching list-key field null.
     */
    public MerchantDoubleTabBlock(MerchantBlockModel blockModel) {
        super(blockModel);
        if (blockModel.templateModel.getTemplateConfig().containsKey(CFG_TAB_FIRST_LIST_KEY)) {
            this.firstTabListKey = blockModel.templateModel.getTemplateConfig().getString(CFG_TAB_FIRST_LIST_KEY);
        }
        if (blockModel.templateModel.getTemplateConfig().containsKey(CFG_TAB_SECOND_LIST_KEY)) {
            this.secondTabListKey = blockModel.templateModel.getTemplateConfig().getString(CFG_TAB_SECOND_LIST_KEY);
        }

    }

    /**
     * Items from this tab see the shared data and the tab info under "_common". A first tab with
     * no map yet, or with the null marker, gets a fresh inner map before the list is stored at
     * [tabIndex][tabSecondIndex].
     */
    private void addTabData(JSONObject tabInfo, JSONArray data, int tabIndex, int tabSecondIndex) {
        JSONObject commonData = new JSONObject();
        commonData.put("_common", new JSONObject());
        commonData.getJSONObject("_common").putAll(mCommonDataJsonStr);
        // Putting tabInfo after the shared data lets a tab value override a shared value of the
        // same name.
        commonData.getJSONObject("_common").putAll(tabInfo);
        List<BaseDelegateData> itemViews = buildTabItems(commonData, data);
        if (hasFirstTabData(tabIndex)) {
            mDoubleTabDataList.get(tabIndex).put(tabSecondIndex, itemViews);
        } else {
            mDoubleTabDataList.put(tabIndex, new HashMap<Integer, List<BaseDelegateData>>());
            mDoubleTabDataList.get(tabIndex).put(tabSecondIndex, itemViews);
        }
    }

    /**
     * Null or empty data gives an empty list, never null, so the pair still counts as present.
     * _index counts every position, while realIndex counts only JSONObject entries: for data [obj,
     * "x", obj] with spmIndexOffset 0, the items get _index 1 and 3, realIndex 1 and 2, and
     * _dataSize 3.
     */
    protected List<BaseDelegateData> buildTabItems(JSONObject commonData, List<Object> data) {
        List<BaseDelegateData> items;
        // 有数据展示
        if (data != null && !data.isEmpty()) {
            items = new ArrayList<>();
            int len = data.size();
            //数据的index
            int realIndex = 0;
            for (int i = 0; i < len; i++) {
                if (data.get(i) instanceof JSONObject) {
                    // Keys added below go onto this new object rather than onto the source entry.
                    JSONObject item = new JSONObject();
                    item.putAll((JSONObject) data.get(i));
                    buildCommonVariables(item);
                    item.put("_dataSize", len);
                    item.put("_index", i + 1 + spmIndexOffset);
                    // commonData is merged last, so its "_common" replaces any item field of that
                    // name.
                    item.putAll(commonData);
                    // 调用公共方法处理下数据
                    if (this.model.templateModel.getClassInstance(IResolver.class) != null) {
                        // The flag is present only while prepare runs and is removed before
                        // buildItemData receives the item.
                        item.put("_preProcessInWork", true);
                        this.model.templateModel.getClassInstance(IResolver.class).prepare(null, item);
                        item.remove("_preProcessInWork");
                    }
                    ++realIndex;
                    buildItemData(item, getBlockUniqueKey(), realIndex, items);
                }
            }
        } else {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Only records the index; the shown list changes on the next parse.
     */
    public void doFirstSelected(int index) {
        this.mCurrentTabFirstIndex = index;
    }

    public void doSecondSelected(int index) {
        this.mCurrentTabSecondIndex = index;
    }

    /**
     * The header refresh flag is set before any check. A missing or empty first-tab list ends the
     * method without touching the indices. First tabs with no second tabs get the null marker, and
     * second tabs with no content get an empty list.
     */
    protected synchronized void doUpdateTabItems(JSONObject data, int currentFirstTabIndex, int currentSecondTabIndex) {
        if (data == null) {
            return;
        }
        // 处理Header
        if (mHeaderDataModel != null) {
            mHeaderDataModel.templateData.put("__force_refresh__", true);
        }
        // 处理一级类目
        if (data.containsKey(firstTabListKey)) {
            JSONArray tabList = data.getJSONArray(firstTabListKey);
            if (tabList == null || tabList.isEmpty()) {
                return;
            }
            // Every tab receives the same info: the whole data without the first-tab list.
            JSONObject tabFirstInfo = new JSONObject();
            tabFirstInfo.putAll(data);
            tabFirstInfo.remove(firstTabListKey);
            // 添加
            int len = tabList.size();
            for (int i = 0; i < len; i++) {
                JSONObject firstTabData = tabList.getJSONObject(i);
                if (firstTabData != null && firstTabData.containsKey(secondTabListKey)
                        && !firstTabData.getJSONArray(secondTabListKey).isEmpty()) {
                    int listSecondLen = firstTabData.getJSONArray(secondTabListKey).size();
                    for (int j = 0; j < listSecondLen; j++) {
                        JSONObject secondTabTabData = firstTabData.getJSONArray(secondTabListKey).getJSONObject(j);
                        // Each second tab can name its own content field, so the key is looked up
                        // per tab.
                        String contentListKey = getDataListKey(secondTabTabData);
                        if (secondTabTabData.containsKey(contentListKey)
                                && !secondTabTabData.getJSONArray(contentListKey).isEmpty()) {
                            addTabData(tabFirstInfo, secondTabTabData.getJSONArray(contentListKey), i, j);
                        } else {
                            addTabData(tabFirstInfo, null, i, j);
                        }
                    }
                } else {
                    // The null marker makes hasFirstTabData and parse treat this first tab as
                    // having no data.
                    mDoubleTabDataList.put(i, null);
                }
            }
            mCurrentTabFirstIndex = currentFirstTabIndex;
            mCurrentTabSecondIndex = currentSecondTabIndex;
        }
    }

    public int getCurrentTabFirstIndex() {
        return mCurrentTabFirstIndex;
    }

    public int getCurrentTabSecondIndex() {
        return mCurrentTabSecondIndex;
    }

    /**
     * A key mapped to the null marker counts as absent.
     */
    public boolean hasFirstTabData(int index) {
        return mDoubleTabDataList.containsKey(index)
                && mDoubleTabDataList.get(index) != null;
    }

    public boolean hasSecondTabData(int firstTabIndex, int seconTabIndex) {
        return hasFirstTabData(firstTabIndex)
                && mDoubleTabDataList.get(firstTabIndex).containsKey(seconTabIndex)
                && mDoubleTabDataList.get(firstTabIndex).get(seconTabIndex) != null;
    }

    /**
     * If either index has no entry, the item list stays empty and only the header and footer are
     * emitted. For example, with mCfgDefaultShow 3, showAll false and 5 items, the first 3 are
     * added and the footer gets _hasMore true; with 3 items, all are added and _hasMore is false.
     */
    @Override
    public void parse(List<IDelegateData> adapterData) {
        if (mHeaderDataModel != null) {
            mHeaderDataModel.templateData.put("_realFirstSelectTab"
                    , mCurrentTabFirstIndex);
            mHeaderDataModel.templateData.put("_realSecondSelectTab"
                    , mCurrentTabSecondIndex);
            if (forceRefreshView) {
                mHeaderDataModel.templateData.put("__force_refresh__", true);
            }
            adapterData.add(mHeaderDataModel);
        }
        // The header is added even when there is no tab data, but the footer only when there is.
        if (!mDoubleTabDataList.isEmpty()) {
            boolean showMore = false;
            List<BaseDelegateData> items = new ArrayList<>();
            if (mDoubleTabDataList.containsKey(mCurrentTabFirstIndex)
                    && mDoubleTabDataList.get(mCurrentTabFirstIndex) != null
                    && mDoubleTabDataList.get(mCurrentTabFirstIndex).containsKey(mCurrentTabSecondIndex)
                    && mDoubleTabDataList.get(mCurrentTabFirstIndex).get(mCurrentTabSecondIndex) != null) {
                items = mDoubleTabDataList.get(mCurrentTabFirstIndex).get(mCurrentTabSecondIndex);
            }
            // Each item is flagged for forced refresh, in data or templateData depending on its
            // delegate type.
            if (forceRefreshView && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof DynamicVerticalDelegateData) {
                        ((DynamicVerticalDelegateData) items.get(i)).data.put("__force_refresh__", true);
                    } else {
                        ((DynamicListCommonDelegateData) items.get(i)).templateData.put("__force_refresh__", true);
                    }
                }
            }
            if (showAll) {
                adapterData.addAll(items);
            } else if (items.size() > mCfgDefaultShow) {//判断showall
                adapterData.addAll(items.subList(0, mCfgDefaultShow));
                showMore = true;
            } else {
                adapterData.addAll(items);
            }
            // 查看更多
            if (mHasFooterView) {
                // The footer is regenerated on each parse, replacing the one built in
                // preProcessInWorker, so _hasMore matches this parse.
                mFooterDataModel = genCommonSubView(mCommonDataJsonStr, "footer");
                mFooterDataModel.templateData.put("_hasMore", showMore);
                if (forceRefreshView) {
                    mFooterDataModel.templateData.put("__force_refresh__", true);
                }
                adapterData.add(mFooterDataModel);
            }
        }
        // The forced refresh applies to one parse only.
        forceRefreshView = false;
    }

    @Override
    public void preProcessInWorker(boolean older) {
        mItemData = null;
        mSubList.clear();
        mHeaderDataModel = null;
        mFooterDataModel = null;
        mDoubleTabDataList.clear();
        //  convert data to model
        if (model.templateModel == null || model.bizData == null) {
            return;
        }
        JSONObject blockData = model.bizData;
        // save all data
        mCommonDataJsonStr.putAll(blockData);
        if (mCommonDataJsonStr.containsKey(firstTabListKey)) {
            // 数据转换
            int firstTabLen = mCommonDataJsonStr.getJSONArray(firstTabListKey).size();
            mTabFirstList = new JSONArray();
            mTabSecondInfoList = new JSONArray();
            for (int i = 0; i < firstTabLen; i++) {
                JSONObject firstTabData = mCommonDataJsonStr.getJSONArray(firstTabListKey).getJSONObject(i);
                // A first tab without second tabs is kept with an empty second-tab array, while a
                // null first tab is dropped from both arrays.
                if (firstTabData == null || !firstTabData.containsKey(secondTabListKey)
                        || firstTabData.getJSONArray(secondTabListKey).isEmpty()) {
                    // 没有二级类目时保留一级类目，null 跳过
                    if (firstTabData != null) {
                        mTabSecondInfoList.add(new JSONArray());
                        mTabFirstList.add(firstTabData);
                    }
                    continue;
                }
                JSONArray tabSecondList = new JSONArray();
                int secondTabLen = firstTabData.getJSONArray(secondTabListKey).size();
                for (int j = 0; j < secondTabLen; j++) {
                    JSONObject secondTabData = firstTabData.getJSONArray(secondTabListKey).getJSONObject(j);
                    String listKey = getDataListKey(secondTabData);
                    if (!secondTabData.containsKey(listKey)
                            || secondTabData.getJSONArray(listKey).isEmpty()) {
                        // A second tab whose content list is missing or empty is kept whole with
                        // _contentSize 0. Otherwise a copy without the list is kept: a tab whose
                        // content has 4 entries becomes a copy with _contentSize 4.
                        secondTabData.put("_contentSize", 0);
                        tabSecondList.add(secondTabData);
                    } else {
                        secondTabData.put("_contentSize", secondTabData.getJSONArray(listKey).size());
                        JSONObject secondTabInfo = new JSONObject();
                        secondTabInfo.putAll(secondTabData);
                        secondTabInfo.remove(listKey);
                        tabSecondList.add(secondTabInfo);
                    }
                }
                mTabSecondInfoList.add(tabSecondList);
                JSONObject firstTabInfo = new JSONObject();
                firstTabInfo.putAll(firstTabData);
                firstTabInfo.remove(secondTabListKey);
                mTabFirstList.add(firstTabInfo);
            }
            // The header and footer read these converted arrays from mCommonDataJsonStr, while
            // blockData keeps the raw lists that doUpdateTabItems needs.
            mCommonDataJsonStr.put(firstTabListKey, mTabFirstList);
            mCommonDataJsonStr.put(secondTabListKey, mTabSecondInfoList);
        }
        // build header
        if (mHasHeaderView) {
            mHeaderDataModel = genCommonSubView(mCommonDataJsonStr, "header");
        }
        // build footer
        if (mHasFooterView) {
            mFooterDataModel = genCommonSubView(mCommonDataJsonStr, "footer");
        }
        // Items are built from the unconverted blockData, with the selection reset to the first
        // pair.
        doUpdateTabItems(blockData, 0, 0);
    }

    @Override
    public void showAll(boolean showAll) {
        this.showAll = showAll;
    }
}
