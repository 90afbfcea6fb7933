/*
 * Generic base that turns a JSON array in bizData into item data and delegates. preProcessInWorker
 * reads the array named by getItemListKey. parseItemList resolves each element's template by id
 * from the shared "_dynamicTemplates" map, binds extra fields into it, and builds one delegate and
 * one data entry per matched element, each with the next view type. Elements whose template isn't
 * found are skipped. processOtherItems runs after the items are parsed, and addItemList appends
 * later batches through the appender.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 包含子模版的Block基类，子Item采取数据绑定的方式
 * <pre>
 * bizData格式：
 *   {
 *     itemList: [
 *       {
 *          name: '',
 *          price: ''
 *       }
 *     ]
 *   }
 */
public abstract class WithSubTemplatesBlock<Data extends IDelegateData, Model extends DynamicModel>
        extends IntlAbstractBlock<Model> {
    /**
     * Every parsed item in order, accumulated across addItemList calls and never cleared here.
     */
    protected List<Data> mItemList = new ArrayList<>();

    public WithSubTemplatesBlock(Model model) {
        super(model);
    }

    protected void addItemList(Map<String, TemplateModel> templateMap, JSONObject block, JSONArray subArrayData) {
        List<DynamicDelegate> delegates = new ArrayList<>();
        // Numbering starts at the appender's start type, and lastType is the next free one.
        // doAppend runs only when at least one element matched a template.
        int viewType = appender.getStartViewType();
        final int lastType = parseItemList(templateMap, delegates, mItemList, viewType, block, subArrayData, null);
        if (!delegates.isEmpty()) {
            appender.doAppend(delegates, lastType);
        }
    }

    /**
     * 为每个Item绑定数据
     *
     * @param itemData {@linkplain #parseItemList(Map, List, List, int, JSONObject, JSONArray, BlockBindExtras) 中模版中所关联的单个数据 }
     * @param bizData Block中的bizData
     * @param arrayItemIndex 所属的list中的下标
     * @param extra 解析bizData等绑定所需的额外数据
     */
    protected void bindExtraData(JSONObject itemData, JSONObject bizData, int arrayItemIndex, BlockBindExtras extra) {
        // The index is the element's position in the source array, skipped elements included. The
        // fields are written into the element's own JSON object.
        itemData.put(getItemIndexKey(), arrayItemIndex);
        itemData.put("_areaInfo", bizData.get("_areaInfo"));
        itemData.put("_chInfo", bizData.get("_chInfo"));
    }

    /**
     * 返回预先定义好的的模板的map，其中key为模板id
     *
     * @return 所有定义好的模板模型
     */
    protected Map<String, TemplateModel> getDeclaredTemplates() {
        //noinspection unchecked
        return (Map<String, TemplateModel>) mShareData.get("_dynamicTemplates");
    }

    /**
     * 如果子模板需要获取itemIndex，实现此方法返回字段名，在bizData中的字段
     *
     * @return BizData中数组中元素所在的下标
     *  @see #bindExtraData(JSONObject, JSONObject, int, BlockBindExtras)
     */
    public String getItemIndexKey() {
        return Attrs._itemIndex;
    }

    /**
     * 返回在bizData中的数组的key值
     *
     * @return bizData中数组的key
     */
    protected String getItemListKey() {
        return Attrs.itemList;
    }

    protected int parseItemList(@NonNull Map<String, TemplateModel> templateMap, @NonNull List<DynamicDelegate> delegates,
                                @NonNull List<Data> dataList, int viewType, JSONObject bizData, JSONArray subArrayData, @Nullable BlockBindExtras extra) {
        // For example, with 3 elements, viewType 10 and no template for element 1: element 0 gets
        // type 10 and index 0, element 2 gets type 11 and index 2, and 12 is returned.
        int size = subArrayData.size();
        for (int idx = 0; idx < size; idx++) {
            final JSONObject subItemData = subArrayData.getJSONObject(idx);
            final TemplateModel itemModel = templateMap.get(getSubItemTemplateId(subItemData));
            if (itemModel != null) {
                final DynamicDelegate delegate = createItemDelegate(itemModel, viewType);
                // Binding changes subItemData before createItemData wraps it, so the data carries
                // the bound fields.
                bindExtraData(subItemData, bizData, idx, extra);
                final Data data = createItemData(subItemData, itemModel.getBlockUniqueKey());
                delegates.add(delegate);
                dataList.add(data);
                viewType ++;
            }
        }
        return viewType;
    }

    @Override
    public void preProcessInWorker(boolean isFirst) {
        // Nothing at all happens when bizData is null.
        if(model.bizData != null) {
            final Map<String, TemplateModel> templateMap = this.getDeclaredTemplates();
            if (templateMap == null || templateMap.isEmpty()) {
                // Returns without calling processOtherItems, so title and other extra rows are
                // never built.
                return;
            }

            final JSONArray dataArray = model.bizData.getJSONArray(getItemListKey());
            if (dataArray != null && !dataArray.isEmpty()) {
                addItemList(templateMap, model.bizData, dataArray);
            }
            // Runs even when the array is absent or empty, so extra rows such as a title can be
            // built with zero items.
            processOtherItems();
        }
    }

    /**
     * 对子item增加模版列表
     *
     * @param subItemData 子item json数据
     * @param itemUniqueKey 子item模版的key
     * @return 封装数据的TemplateData对象
     */
    protected abstract Data createItemData(JSONObject subItemData, final String itemUniqueKey);

    /**
     * 对子项构造Delegate
     *
     * @param itemTemplate 子项内容
     * @param viewType itemView的type
     * @return 对应的Delegate
     */
    protected abstract DynamicDelegate createItemDelegate(TemplateModel itemTemplate, int viewType);

    /**
     * 获取子Item的模版ID
     *
     * @param subItemData 获取子Item的json数据
     * @return 子Item模版ID
     */
    protected abstract String getSubItemTemplateId(JSONObject subItemData);

    /**
     * 以回调函数方式暴露中间逻辑，其中TemplateData和TemplateDelegate已经初始化完成
     */
    protected abstract void processOtherItems();

    /**
     * 绑定数据时的额外参数
     */
    public static class BlockBindExtras {}

    public static class Attrs {
        /**
         * Default field name used for each element's array index.
         */
        public static final String _itemIndex = "_itemIndex";
        public static final String itemList = "itemList";
    }
}
