/*
 * Builds the reservation page's list content from search responses. processInWorker turns a
 * response into template-backed dynamic models, places a menu block between the above-list groups
 * and the hit rows, and hands everything to the block system. setAdapterData then puts the
 * produced items into mItems: it records the menu item and its position, adds an empty-result
 * error item and keeps a placeholder at the end. The pos counter and the stored menu data persist
 * across calls, so a load-more keeps numbering rows and can fall back to the earlier menu.
 */
package com.lorrezo.android.o2o.reserve.adapter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.search.delegate.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchMenuDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchPlaceholderDelegate;
import com.alipay.android.phone.discovery.o2o.search.helper.MvpSearchhelper;
import com.alipay.android.phone.discovery.o2o.search.menu.CategoryData;
import com.alipay.android.phone.discovery.o2o.search.menu.ItemData;
import com.alipay.android.phone.discovery.o2o.search.model.LoadMoreData;
import com.alipay.android.phone.discovery.o2o.search.model.PlaceholderData;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2o.rank.model.FakeNativeModel;
import com.lorrezo.android.o2o.reserve.activity.ReserveActivity;
import com.lorrezo.android.o2o.reserve.block.ReserveBlockSystem;
import com.lorrezo.android.o2o.reserve.delegate.ErrorPageDelegate;
import com.lorrezo.android.o2o.reserve.model.ConfigMgr;
import com.lorrezo.android.o2o.reserve.model.ErrorPageModel;
import com.lorrezo.android.o2o.reserve.model.MixedReserveRet;
import com.lorrezo.android.o2o.reserve.rpc.ReserveRpcModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约页的 Adapter(用以生成 dynamic-model)
 *
 */
public class ReserveAdapter extends BlockSystemAdapter<IDelegateData> {

    /**
     * Set only by a full refresh in setAdapterData, from the last SearchMenuData item found.
     * processInWorker reuses it when a response brings no menu, and findCategory looks categories
     * up in it.
     */
    private SearchMenuData searchMenuData; //整个页面的菜单数据

    private O2OEnv o2oEnv = new O2OEnv();
    /**
     * Holds -1 while no menu item is in mItems; clearItems resets it to -1.
     */
    private int menuPosition = -1;  //菜单位置

    /**
     * Stays 0 when the activity is neither kind of page; setReserveRedLabel acts only when it is
     * 2.
     */
    private Integer pageType = 0; //页面类型：1 预点餐页，2 点餐页

    /**
     * Category code compared in setReserveRedLabel: selecting it, like selecting "mi_all", hides
     * the category menu's red label.
     */
    private String oriCategory = null;

    /**
     * Running 1-based row number written to each hit model as "_pos_". It is reset only for
     * non-load-more requests, so numbering continues across pages.
     */
    private volatile int pos = 1;

    private ConfigMgr configMgr;

    private ReserveBlockSystem blockSystem;

    /**
     * Pre-dining is checked first, so an activity reporting both page kinds gets type 1.
     */
    public ReserveAdapter(ReserveActivity baseActivity, View.OnClickListener clickListener) {
        super();
        configMgr = baseActivity.getConfigMgr();
        if (baseActivity.isPreDiningPage()) {
            pageType = 1;
        } else if (baseActivity.isDiningPage()) {
            pageType = 2;
        }
        o2oEnv.bizCode = "o2oReserve";
        o2oEnv.bundleName = "android-phone-wallet-o2o";
        o2oEnv.packageName = "com.alipay.android.phone.discovery.o2o";

        // The block system shares this adapter's delegate manager, and the four native delegates
        // are registered with view types 0 to 3 before init.
        blockSystem = new ReserveBlockSystem(baseActivity, o2oEnv, mDelegatesManager);
        List<DynamicDelegate> dynamicDelegateList = new ArrayList<>();
        dynamicDelegateList.add(new LoadMoreDelegate(0));
        dynamicDelegateList.add(new ErrorPageDelegate(1));
        dynamicDelegateList.add(new SearchMenuDelegate(clickListener, 2));
        dynamicDelegateList.add(new SearchPlaceholderDelegate(null, 3));
        blockSystem.init(dynamicDelegateList, 4);
    }

    /**
     * Nulls blockSystem, so processInWorker must not run after this call.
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

    public SearchMenuData getMenuData() {
        return searchMenuData;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public O2OEnv getO2OEnv() {
        return o2oEnv;
    }

    /**
     * Returns true as soon as one item is TemplateData; menu, placeholder, error and load-more
     * items do not count as shops.
     */
    public boolean hasShopList() {
        int itemcount = getItemCount();
        for (int i = 0; i < itemcount; i++) {
            if (mItems.get(i) instanceof TemplateData) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在工作线程中构建动态模型
     */
    public void processInWorker(MixedReserveRet response, int rpcType, LoadMoreData loadMore) {
        List<DynamicModel> dynamicModels = new ArrayList<>();
        List<TemplateModel> templateModels = new ArrayList<>();

        // This local shadows the field; it is the index where the menu goes, and
        // buildDynamicModels never returns a negative value.
        int menuPosition = buildDynamicModels(rpcType, response, loadMore, templateModels, dynamicModels);

        //插入菜单数据，没有新菜单时恢复之前已有的菜单数据
        if (rpcType != ReserveRpcModel.RPC_TYPE_MORE && menuPosition >= 0) {
            int nextPosition = -1;
            FakeNativeModel fMenuModel = null;
            O2OSearchMenuResult menuResult = response.menuRet;
            fMenuModel = buildMenuModel(menuResult);

            // Example: two above-list groups give models 0 and 1, so menuPosition is 2. The menu
            // goes in at 2, the first hit model moves to 3, and its "_prev_" becomes "menu"
            // instead of "".
            if (fMenuModel != null) {
                dynamicModels.add(menuPosition, fMenuModel);
                nextPosition = menuPosition + 1;
            } else if (getMenuData() != null) {
                fMenuModel = new FakeNativeModel();
                fMenuModel.mBlockData = getMenuData();
                dynamicModels.add(menuPosition, fMenuModel);
                nextPosition = menuPosition + 1;
            }
            // nextPosition is positive only after a menu was inserted, and the bound check skips
            // the marker when the menu ends the list.
            if (nextPosition > 0 && nextPosition < dynamicModels.size()) {
                dynamicModels.get(nextPosition).mShareData.put("_prev_", "menu");
            }
        }
        // Only the local list receives the menu; the menuPosition field changes later, in
        // setAdapterData.
        blockSystem.processDynamicInThread(templateModels, dynamicModels, rpcType, menuPosition);
    }

    /**
     * Fills templateModels and dynamicModels and returns the count of above-list models, or 0 when
     * the response has no templates.
     */
    private int buildDynamicModels(int rpcType, MixedReserveRet response, LoadMoreData loadMore, List<TemplateModel> templateModels, List<DynamicModel> dynamicModels) {
        int menuPosition = 0;
        SearchResult sr = response.searchRet;
        if (sr != null && sr.templateMap != null && !sr.templateMap.isEmpty()) {
            // Templates are keyed by id, and entries with an empty key are dropped, so models only
            // reference templates registered here.
            Map<String, TemplateModel> allTemplate = new HashMap<>();
            for (Map.Entry<String, String> e : sr.templateMap.entrySet()) {
                if (StringUtils.isNotEmpty(e.getKey())) {
                    TemplateModel tm = new TemplateModel(e.getKey(), e.getValue(), null);
                    allTemplate.put(e.getKey(), tm);
                }
            }
            templateModels.addAll(allTemplate.values());
            String prev = "";
            DynamicModel preDynamicModel = null;
            String globalDtLog = sr.dtLogMonitor;
            // Each "oneCellGroup" with a known template becomes one model whose bizData is the
            // whole group record. Models are chained through "_prev_" and "_next_" by template id.
            if (sr.aboveSrpGroupRecords != null) {
                for (GroupRecord groupRecord : sr.aboveSrpGroupRecords) {
                    if ("oneCellGroup".equals(groupRecord.groupType)) {
                        TemplateModel templateModel = allTemplate.get(groupRecord.templateId);
                        if (templateModel != null) {
                            String dtLog = groupRecord.dtLogMonitor;
                            if (StringUtils.isEmpty(dtLog)) {
                                dtLog = globalDtLog;
                            }
                            DynamicModel current = new DynamicModel();
                            current.templateModel = templateModel;
                            current.bizData = (JSONObject) JSON.toJSON(groupRecord);
                            current.mShareData.put("_prev_", prev);
                            current.mShareData.put("_self_", groupRecord.templateId);
                            current.mShareData.put("_dtLog_", dtLog);
                            current.mShareData.put("_groupId_", groupRecord.groupId);
                            current.mShareData.put("_pageType_", pageType); //设置模型数据的页面类型
                            dynamicModels.add(current);
                            prev = groupRecord.templateId;
                            if (preDynamicModel != null) {
                                preDynamicModel.mShareData.put("_next_", groupRecord.templateId);
                            }
                            preDynamicModel = current;
                        }
                    }
                }

            }
            // Taken before hits are added, so the menu sits between above-list groups and hit
            // rows.
            menuPosition = dynamicModels.size();

            if (rpcType != ReserveRpcModel.RPC_TYPE_MORE ) { // 当继续加载商品时，不能重置pos
                // 非加载更多时，列表第一条从1开始
                this.pos = 1;
            }

            // The neighbour chain restarts here, so the first hit gets "_prev_" "" and is not
            // linked to the above-list models.
            final List<GroupRecord> groupRecords = sr.groupRecords;
            prev = "";
            preDynamicModel = null;
            if (groupRecords != null) {
                int start = dynamicModels.size(); //用于判断是否有新增商品
                for (GroupRecord groupRecord : groupRecords) {
                    if (groupRecord.hits == null || groupRecord.hits.isEmpty()) {
                        continue; //跳过没有商品的group
                    }

                    String dtLog = groupRecord.dtLogMonitor;
                    if (StringUtils.isEmpty(dtLog)) {
                        dtLog = globalDtLog;
                    }

                    for (Hit hit : groupRecord.hits) {
                        // A hit's own template id wins over its group's template id.
                        String templateId = StringUtils.isEmpty(hit.templateId) ? groupRecord.templateId : hit.templateId;
                        TemplateModel templateModel = allTemplate.get(templateId);
                        if (templateModel != null) {
                            DynamicModel current = new DynamicModel();
                            current.templateModel = templateModel;
                            current.bizData = (JSONObject) JSON.toJSON(hit);
                            // Example: a first page with three hits stamps 1, 2 and 3 and leaves
                            // pos at 4; the next load-more starts at 4. Hits without a template
                            // skip this and do not use up a number.
                            current.mShareData.put("_pos_", pos++);
                            current.mShareData.put("_prev_", prev);
                            current.mShareData.put("_self_", templateId);
                            current.mShareData.put("_dtLog_", dtLog);
                            current.mShareData.put("_groupId_", groupRecord.groupId);
                            current.mShareData.put("_pageType_", pageType); //设置模型数据的页面类型
                            dynamicModels.add(current);
                            prev = templateId;
                            if (preDynamicModel != null) {
                                preDynamicModel.mShareData.put("_next_", templateId);
                            }
                            preDynamicModel = current;
                        } else {
                            O2OLog.getInstance().warn("o2o_rank", templateId + " template is null");
                        }
                    }
                }
                // The load-more row is appended only when this call added at least one hit model;
                // start is counted after the above-list models.
                if (loadMore != null && dynamicModels.size() > start) {
                    FakeNativeModel fMoreModel = new FakeNativeModel();
                    fMoreModel.mBlockData = loadMore;
                    dynamicModels.add(fMoreModel);
                }
            }
        }
        return menuPosition;
    }

    /**
     * Returns null until a full refresh has stored menu data.
     */
    private CategoryData findCategory(String code) {
        return searchMenuData != null ? searchMenuData.getGroupByCode(code) : null;
    }

    /**
     * 创建菜单模型
     * @param menuResult
     */
    private FakeNativeModel buildMenuModel(O2OSearchMenuResult menuResult) {
        FakeNativeModel fMenuModel = null;
        List<CategoryData> datas = MvpSearchhelper.buildMenuData(menuResult);
        int c = datas != null ? datas.size() : 0;
        if (c == 0) {
            return null;
        }
        SearchMenuData mD = new SearchMenuData();
        mD.showMenuAnimation = false;
        mD.showBottomLine = true;
        //点餐页埋点索引 PAGE_DINING_LIST
        if (2 == pageType) {
            mD.setPageName("PAGE_DINING_LIST");
        }
        mD.categoryDatas = datas;
        mD.menuClickable = true;
        // Each category gets its red-label state, a group spm from configMgr by code, and
        // recursive item spms under the submenu prefix.
        for (int i = 0; i < c; i++) {
            CategoryData child = datas.get(i);
            setReserveRedLabel(child);
            child.spmClick = configMgr.getMenuGroupSpm(child.code);
            assignSpmClicks(child.itemDatas, configMgr.getSubMenuPreSpm(child.code));
        }
        fMenuModel = new FakeNativeModel();
        fMenuModel.mBlockData = mD;

        return fMenuModel;
    }

    /**
     * 清空
     */
    private void clearItems() {
        int count = this.getItemCount();
        for (int j = 0; j < count; j++) {
            Object item = mItems.get(j);
            if (item instanceof TemplateData && ((TemplateData) item).nodeInfo instanceof MistItem) {
                ((MistItem) ((TemplateData) item).nodeInfo).clear();
            }
        }
        mItems.clear();
        searchMenuData = null;
        menuPosition = -1;
    }

    /**
     * 为菜单子项赋值统一的spm id
     * @param itemDatas
     * @param prefix
     */
    private void assignSpmClicks(List<ItemData> itemDatas, String prefix) {
        int c = itemDatas != null ? itemDatas.size() : 0;
        for (int i = 0; i < c; i++) {
            String spm = prefix + "_" + (i + 1);
            itemDatas.get(i).spmClick = spm;
            assignSpmClicks(itemDatas.get(i).subItemData, spm);
        }
    }

    /**
     * 根据请求结果设置Data值
     * @param append
     * @param items
     */
    public void setAdapterData(boolean append, List<IDelegateData> items) {
        int start = 0;
        boolean needAddPlaceHolder = false;
        if (!append) {
            clearItems();
            needAddPlaceHolder = true;
        } else {
            start = mItems.size();
            // Example: [menu, shop, placeholder] has size 3, so start becomes 2 and the new rows
            // land before the placeholder.
            if (start > 0 && mItems.get(start - 1) instanceof PlaceholderData) {
                --start; // 添加到plachholder的前面
            } else {
                needAddPlaceHolder = true;
            }
        }
        int ic = items != null ? items.size() : 0;
        if (ic > 0) {
            mItems.addAll(start, items);
            // The first inserted item inherits the type of the item before it; nothing is set when
            // inserting at index 0.
            if (start > 0 && start < getItemCount()) {
                String prevType = CommonUtil.getItemType(mItems.get(start - 1));
                CommonUtil.setItemPreType(mItems.get(start), prevType);
            }
        }
        // Append notifies only the inserted range, because a full refresh already redraws
        // everything.
        if (append) {
            if (ic > 0) {
                notifyItemRangeInserted(start, ic);
            }
        } else {
            int c = getItemCount();
            // The loop keeps scanning, so the last SearchMenuData in the list sets the menu state.
            for (int i = 0; i < c; i++) {
                if (mItems.get(i) instanceof SearchMenuData) {
                    searchMenuData = (SearchMenuData) mItems.get(i);
                    menuPosition = i;
                }
            }
            // Example: [menu] has menuPosition 0 and 0+1 >= 1, so the "no matching merchant" item
            // is added. With no menu, -1+1 = 0 triggers only on an empty list.
            if ((menuPosition + 1) >= mItems.size()) {
                ErrorPageModel errorPageModel = new ErrorPageModel();
                errorPageModel.mTitle = "没有找到合适的商家";
                mItems.add(errorPageModel);
            }

            // In a full refresh the flag is always true, so the placeholder ends the list.
            if (needAddPlaceHolder) {
                PlaceholderData placeholder = new PlaceholderData();
                mItems.add(placeholder);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Only the last two positions are checked, since a load-more row can be followed by the
     * placeholder; the first match is removed and announced.
     */
    public void removeLoadMoreItem() {
        int c = getItemCount();
        for (int i = c - 2; i < c; i++) {
            if (i >= 0 && mItems.get(i) instanceof LoadMoreData) {
                mItems.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * 将原始的类目值记录
     * @param cateCode
     */
    public void setOriCategory(String cateCode) {
        // Stored for later red-label decisions; it does not change any menu already built.
        oriCategory = cateCode;
    }

    /**
     * 根据所选的按钮，设置当前类目是否需要显示红点提示
     * @param child
     */
    public void setReserveRedLabel(CategoryData child) {
        // Only the dining page shows red labels; a null category is ignored too.
        if (pageType.intValue() != 2 || null == child) { //非点餐页不显示红点
            return;
        }
        String tidCode = null;
        ItemData selected = child.getRecursiveSelected();
        //类目菜单非全部且与初始值不相同，显示红点
        if ("mg_category_v1".equals(child.code) || "mg_category".equals(child.code)) {
            if (selected != null) {
                tidCode = selected.code;
                child.reserveRedLabel = (("mi_all".equals(tidCode) || StringUtils.equals(tidCode, oriCategory))) ? false : true;
            }
        } else if ("mg_order".equals(child.code)) {  //有选中项时显示红点，并重置另一个排序菜单
            if (selected != null) {
                child.reserveRedLabel = true;
                CategoryData expCategory = findCategory("mg_order_especial");
                if (expCategory != null) {
                    expCategory.setUnSelected();
                    expCategory.reserveRedLabel = false;
                }
            }
        } else if ("mg_order_especial".equals(child.code)) {  //有选中项时显示红点，并重置另一个排序菜单
            if (selected != null) {
                child.reserveRedLabel = true;
                CategoryData timeCategory = findCategory("mg_order");
                if (timeCategory != null) {
                    timeCategory.setUnSelected();
                    timeCategory.reserveRedLabel = false;
                }
            } else {
                // With nothing selected, this menu takes its first item's display name, falling
                // back to its name, and its label is left as is.
                if (child.getSize() > 0) {
                    ItemData itemData = child.get(0);
                    child.name = StringUtils.isEmpty(itemData.dName) ? itemData.name : itemData.dName;
                }
            }
        } else{
            // Any other category is red exactly when something in it is selected.
            child.reserveRedLabel = (null == selected) ? false : true;
        }
    }
}
