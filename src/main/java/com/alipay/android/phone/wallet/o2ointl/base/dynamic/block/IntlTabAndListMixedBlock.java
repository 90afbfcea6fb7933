/*
 * Mixed block that chooses one of three paging strategies from bizData (tabs, menu groups or a
 * plain list) in preProcessInWorker. It hands paging-specific binding, parsing, delegate
 * registration and loading to that strategy. The strategy must exist before
 * super.preProcessInWorker runs, because base item parsing calls bindExtraData, which calls the
 * strategy, and processOtherItems then calls it too. The public helpers give the strategies, which
 * receive this block, ways to append items, parse arrays, add title and footer rows, and query
 * page and search interfaces.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.IntlCommonDynamicModel;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.paging.IntlBasePagingStrategy;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.paging.IntlPagingListStrategy;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.paging.IntlPagingMenuStrategy;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.paging.IntlPagingTabStrategy;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabLayoutData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.MenuBarData;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.PageInterface;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.SearchInterface;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateAppender;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;
import java.util.Map;

/**
 * 列表或TabLayout+列表的混合block
 *
 * <pre>
 * <p/>
 * bizData格式：
 * title: ''
 * paging: true,
 * tabs: [
 *     {
 *        tabKey: '',
 *        tabName:'',
 *        itemList: [
 *           {
 *              name: '桥',
 *              price: ''
 *           }
 *        ]
 *     }
 * ]
 */
public class IntlTabAndListMixedBlock extends IntlCommonPagingAbstractBlock {

    /**
     * Null until preProcessInWorker runs with non-null bizData. The methods that call it directly
     * rely on that having happened.
     */
    private IntlBasePagingStrategy pagingStrategy;

    public IntlTabAndListMixedBlock(IntlCommonDynamicModel model) {
        super(model);
    }

    /**
     * 增加列表数据
     *
     * @param itemArray 添加的列表的数据
     */
    public void addItemList(JSONArray itemArray) {
        // Appends more items, such as a further page, after the first parse, binding them against
        // model.bizData. Does nothing when no templates are declared.
        final Map<String, TemplateModel> templateMap = this.getDeclaredTemplates();
        if (templateMap != null && !templateMap.isEmpty()) {
            super.addItemList(templateMap, model.bizData, itemArray);
        }
    }

    public void addLoadingFootData(List<IDelegateData> resultList) {
        // The footer is not output by the base parse methods; this is how it gets into a result
        // list.
        resultList.add(mLoadingFooterData);
    }

    public void addMenu(String menuGroupId, String curMenuId){
        // Does nothing unless the menu strategy is active. The same holds for requestMenu.
        if(pagingStrategy instanceof IntlPagingMenuStrategy){
            ((IntlPagingMenuStrategy)pagingStrategy).addMenu(menuGroupId,curMenuId);
        }
    }

    public void addTitleData(List<IDelegateData> resultList) {
        if (mTitleData != null) {
            resultList.add(mTitleData);
        }
    }

    @Override
    protected void bindExtraData(JSONObject itemData, JSONObject bizData, int index, BlockBindExtras extra) {
        super.bindExtraData(itemData, bizData, index, extra);
        // Runs after the base binding, so the strategy sees, and can overwrite, the index, area
        // and channel info and the keys bound from the lists.
        pagingStrategy.bindExtraData(itemData, bizData, index, extra);
    }

    public IDelegateAppender getAppender() {
        return this.appender;
    }

    /**
     * 获取渠道信息
     *
     * @return 渠道信息
     */
    public String getChInfo() {
        // null when there is no manager or no PageInterface. getCityCode and getQuery follow the
        // same pattern.
        final DynamicInterfaceManager interfaceManager = getInterfaceManager();
        if (interfaceManager != null) {
            PageInterface pageInterface = interfaceManager.queryInterface(PageInterface.class);
            if (pageInterface != null) return pageInterface.getChInfo();
        }
        return null;
    }

    /**
     * 获取城市编码
     *
     * @return 城市编码
     */
    public String getCityCode() {
        final DynamicInterfaceManager interfaceManager = getInterfaceManager();
        if (interfaceManager != null) {
            PageInterface pageInterface = interfaceManager.queryInterface(PageInterface.class);
            if (pageInterface != null) return pageInterface.getCityCode();
        }
        return null;
    }

    public IntlCommonDynamicModel getDynamicModel() {
        return model;
    }

    public MenuBarData getMenuBarData(){
        // null unless the menu strategy is active.
        return pagingStrategy instanceof IntlPagingMenuStrategy?
                ((IntlPagingMenuStrategy)pagingStrategy).getMenuBarData():null;
    }

    @Override
    protected String getPagingBizType() {
        // The biz type comes from the chosen strategy, so isSupportPaging depends on which one was
        // picked.
        return pagingStrategy.getPagingBizType();
    }

    public IntlBasePagingStrategy getPagingStrategy(){
        return pagingStrategy;
    }

    public String getQuery(){
        final DynamicInterfaceManager interfaceManager = getInterfaceManager();
        if (interfaceManager != null) {
            SearchInterface searchInterface = interfaceManager.queryInterface(SearchInterface.class);
            if (searchInterface != null) return searchInterface.getQuery();
        }
        return null;
    }

    public CommonTabLayoutData getTabLayoutData(){
        // null unless the tab strategy is active.
        return pagingStrategy instanceof IntlPagingTabStrategy ?
                ((IntlPagingTabStrategy)pagingStrategy).getTabLayoutData():null;
    }

    public int getTabScrolledPosition(){
        // 0 unless the tab strategy is active.
        return pagingStrategy instanceof IntlPagingTabStrategy ?
                ((IntlPagingTabStrategy)pagingStrategy).getTabScrolledPosition():0;
    }

    @NonNull
    @Override
    protected TitleLoadMoreField getTitleLoadMoreField() {
        // Tab blocks read load-more text and URL from loadMoreText and loadMoreJumpUrl instead of
        // moreText and moreJumpUrl.
        return isTabBlock() ? new TitleLoadMoreField(Attrs.loadMoreText, Attrs.loadMoreJumpUrl)
                : super.getTitleLoadMoreField();
    }

    public boolean isListBlock(){
        return pagingStrategy instanceof IntlPagingListStrategy;
    }

    public boolean isMenuBlock(){
        return pagingStrategy instanceof IntlPagingMenuStrategy;
    }
    public boolean isTabBlock(){
        return pagingStrategy instanceof IntlPagingTabStrategy;
    }

    public boolean isTabBlockLoadMoreFetch(){
        // && short-circuits, so the cast runs only for the tab strategy.
        return isTabBlock() && ((IntlPagingTabStrategy)pagingStrategy).isLoadMoreFetch();
    }

    /**
     * 加载更多数据
     */
    @Override
    public void loadMore() {
        pagingStrategy.loadMore();
    }

    /**
     * Public overload for strategies. With no declared templates it adds nothing and returns
     * viewType unchanged.
     */
    public int parseItemList(@NonNull List<DynamicDelegate> delegates, @NonNull List<TemplateData> dataList,
                          int viewType, JSONObject block, JSONArray subArrayData, @Nullable BlockBindExtras extra) {
        final Map<String, TemplateModel> templateMap = getDeclaredTemplates();
        if (templateMap != null && !templateMap.isEmpty()) {
            return parseItemList(templateMap, delegates, dataList, viewType, block, subArrayData, extra);
        }
        return viewType;
    }

    @Override
    protected boolean parseListInternal(List<IDelegateData> resultList) {
        // A list block first outputs the base title and items, and the strategy adds its rows only
        // if items existed, giving false otherwise. Tab and menu blocks skip the base output and
        // let the strategy build every row.
        if(isListBlock()){
            boolean ret = super.parseListInternal(resultList);
            if(ret) {
                return pagingStrategy.parseListInternal(resultList);
            }else{
                return false;
            }
        }
        return pagingStrategy.parseListInternal(resultList);
    }

    @Override
    public void preProcessInWorker(boolean isFirst) {
        if(model.bizData != null){
            // Re-read on each preprocessing and kept in mPaging for isSupportPaging.
            mPaging = DynamicUtils.Json.getBooleanSafe(model.bizData, Attrs.paging);
            final Context context = getContextSafe();
            JSONArray tabs = DynamicUtils.Json.getJSONArraySafe(model.bizData, Attrs.tabs);
            JSONArray menuGroups = DynamicUtils.Json.getJSONArraySafe(model.bizData, Attrs.menuGroups);
            // Non-empty tabs win over menuGroups, and neither gives the list strategy. For
            // example, bizData with both chooses the tab strategy.
            if(tabs != null && !tabs.isEmpty()){
                pagingStrategy = new IntlPagingTabStrategy(context, this);
            }else if(menuGroups != null && !menuGroups.isEmpty()){
                pagingStrategy = new IntlPagingMenuStrategy(context, this);
            }else{
                pagingStrategy = new IntlPagingListStrategy(context, this);
            }
            // The strategy preprocesses before the base parses itemList. If no templates are
            // declared, the base returns before processOtherItems, so no title, marker or footer
            // is built.
            pagingStrategy.preProcessInWorker(model.bizData);
            super.preProcessInWorker(isFirst);
        }
    }

    @Override
    protected void processOtherItems() {
        super.processOtherItems();
        // Runs after the title, marker and footer data exist.
        pagingStrategy.processOtherItems();
    }

    public void requestMenu(String menuGroupId, String curMenuId){
        if(pagingStrategy instanceof IntlPagingMenuStrategy){
            ((IntlPagingMenuStrategy)pagingStrategy).requestMenu(menuGroupId, curMenuId);
        }
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int position) {
        position = super.requireDelegate(delegates, position);
        // The strategy registers its own delegates after the title, marker and footer types, and
        // returns the next free type.
        return pagingStrategy.requireDelegate(model.templateModel, delegates, position);
    }

    /**
     * 此处仅列出Block类特有的key值
     */
    public static class Attrs {
        /**
         * bizData keys specific to this block. itemList has the same value as the base class's
         * key.
         */
        public static final String tabs = "tabs";
        public static final String paging = "paging";
        public static final String loadMoreText = "loadMoreText";
        public static final String loadMoreJumpUrl = "loadMoreJumpUrl";
        public static final String itemList = "itemList";
        public static final String menuGroups = "menuGroups";

    }

}
