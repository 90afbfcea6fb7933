/*
 * Turns a JSON array in the block's bizData into one template-bound item per element, plus an
 * optional title row placed before them. During parsing, WithSubTemplatesBlock calls
 * getSubItemTemplateId to pick each element's template and bindExtraData to copy extra fields into
 * the element's JSON. It then calls createItemData and createItemDelegate to wrap each element.
 * Once the items are parsed, processOtherItems builds mTitleData from bizData and the template
 * config. parse outputs the title followed by the items, and only when at least one item exists.
 * requireDelegate registers the title delegate at the next free view type.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTitleData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.CommonTitleDelegate;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.block.TemplateDelegate;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * 包含子模版的Block基类，子Item采取数据绑定的方式
 * <pre>
 * bizData格式：
 *   {
 *     itemList: [
 *       {
 *          name: '',
 *          price: ''
              ...
 *       }
 *     ]
 *   }
 *
 */
public class CommonWithSubTemplatesBlock<Model extends DynamicModel> extends WithSubTemplatesBlock<TemplateData, Model> {
    /**
     * Title row built by initTitle. It stays null when the title is hidden or has no text, and
     * then no title row is output.
     */
    protected CommonTitleData mTitleData;

    public CommonWithSubTemplatesBlock(Model model) {
        super(model);
    }

    @Override
    protected void bindExtraData(JSONObject itemData, JSONObject bizData, int index, BlockBindExtras extras) {
        // Base binding adds the index, _areaInfo and _chInfo first. A key named in either list
        // below that matches one of them overwrites it.
        super.bindExtraData(itemData, bizData, index, extras);
        final JSONObject config = model.templateModel.getTemplateConfig();
        // block中的字段，先从bizData中取，这里bindBlockKeysForItem即为注册的key
        this.bindJsonFields(itemData, bizData, Attrs.Config.bindBlockKeysForItem);
        // config中的字段，先从templateConfig中取，这里bindConfigkeysForItem即为注册的key
        this.bindJsonFields(itemData, config, Attrs.Config.bindConfigKeysForItem);
    }

    /**
     * 绑定指定字段
     *
     * @param itemData 绑定对象
     * @param srcData 对象的来源
     * @param configKey config中保存的，要从srcData中获取的key列表
     */
    protected void bindJsonFields(JSONObject itemData, JSONObject srcData, final String configKey) {
        // The key list always comes from the template config, whatever srcData is. For example,
        // "name, price" splits into "name" and " price", which is trimmed to "price". Each key
        // then gets whatever srcData.get returns for it, which is null for an absent key.
        String positions = model.templateModel.getTemplateConfig().getString(configKey);
        if (!TextUtils.isEmpty(positions)) {
            final String splitPattern = ",";
            String[] positionArray = positions.split(splitPattern);
            for (String key : positionArray) {
                key = key.trim();
                itemData.put(key, srcData.get(key));
            }
        }
    }

    @Override
    protected TemplateData createItemData(JSONObject bizData, String uniqueKey) {
        // Wraps the bound element JSON together with the unique key of the element's template.
        TemplateData templateData = new TemplateData();
        templateData.bizData = bizData;
        templateData.uniqueKey = uniqueKey;
        return templateData;
    }

    @Override
    protected DynamicDelegate createItemDelegate(TemplateModel template, int viewType) {
        // viewType comes from parseItemList's counter, so each matched element gets its own type.
        return new TemplateDelegate(template, viewType);
    }

    /**
     * 子类可重写 替代其他样式标题Delegate。
     *
     * @param position position
     * @return 对应模板的Delegate
     */
    protected DynamicDelegate createTitleDelegate(int position) {
        // position is used as the title delegate's view type.
        return new CommonTitleDelegate(model.templateModel, position);
    }

    @Override
    protected String getSubItemTemplateId(JSONObject subItemData) {
        // Lookup order is the element's own field, then the block's bizData, then the template
        // config. For example, an element without itemTemplateId in a block whose bizData names
        // "cardA" uses "cardA" even if the config names something else.
        String itemTemplateId = subItemData.getString(Attrs.Config.itemTemplateId);
        if (TextUtils.isEmpty(itemTemplateId)) {
            // bizData和config中都要查一下
            if (model.bizData != null) {
                itemTemplateId = model.bizData.getString(Attrs.Config.itemTemplateId);
                if (!TextUtils.isEmpty(itemTemplateId)) {
                    return itemTemplateId;
                }
            }
            // Reached only when the element has no id and bizData is null or has no id either. The
            // result can still be empty.
            itemTemplateId = model.templateModel.getTemplateConfig().getString(Attrs.Config.itemTemplateId);
        }
        return itemTemplateId;
    }

    /**
     * 标题中load more字段的key值
     *
     * @return TitleLoadMoreField
     */
    @NonNull
    protected TitleLoadMoreField getTitleLoadMoreField() {
        // By default the load-more text and URL are read from the bizData keys moreText and
        // moreJumpUrl.
        return new TitleLoadMoreField(Attrs.moreText, Attrs.moreJumpUrl);
    }

    /**
     * Title text comes from bizData first and titleConfig second. Load-more fields, position and
     * icon come from bizData, spm id from the config, and styling from titleConfig.
     */
    protected void initTitle(JSONObject bizData, String blockUniqueKey) {
        JSONObject config = model.templateModel.getTemplateConfig();
        JSONObject titleConfig = config.getJSONObject(Attrs.Config.titleConfig);
        boolean hideTitle = DynamicUtils.Json.getBooleanSafe(titleConfig, Attrs.Config.Title.hideTitle);
        // Returns without touching mTitleData.
        if (hideTitle) {
            return;
        }

        // bizData is dereferenced, so callers must pass a non-null object. processOtherItems
        // passes model.bizData only after preProcessInWorker has checked it.
        String title = bizData.getString(Attrs.title);
        if (TextUtils.isEmpty(title) && titleConfig != null) {
            title = titleConfig.getString(Attrs.Config.Title.title);
        }
        if (!TextUtils.isEmpty(title)) {
            TitleLoadMoreField titleLoadMoreField = getTitleLoadMoreField();
            mTitleData = new CommonTitleData(title, blockUniqueKey, bizData.getString(titleLoadMoreField.moreTextField), bizData.getString(titleLoadMoreField.moreJumpUrlField));
            mTitleData.titlePosition = bizData.getString(Attrs.Config.Title.titlePosition);
            mTitleData.titleIconUrl = bizData.getString(Attrs.Config.Title.titleIconUrl);
            mTitleData.viewMoreSpmId = config.getString(Attrs.Config.viewMoreSpmId);
            if (titleConfig != null) {
                // showLine is written only when the key is present, so CommonTitleData's own
                // default stays otherwise.
                if (titleConfig.containsKey(Attrs.Config.Title.showLine)) {
                    mTitleData.showLine = DynamicUtils.Json.getBooleanSafe(titleConfig, Attrs.Config.Title.showLine);
                }
                String titleTextSize = titleConfig.getString(Attrs.Config.Title.titleTextSize);
                if (!TextUtils.isEmpty(titleTextSize)) {
                    mTitleData.titleTextSize = DynamicUtils.stringToPixel(titleTextSize, true);
                }
                String titleTextColor = titleConfig.getString(Attrs.Config.Title.titleTextColor);
                if (!TextUtils.isEmpty(titleTextColor)) {
                    // 默认使用大多数Title的颜色
                    mTitleData.titleTextColor = DynamicUtils.parseColor(titleTextColor, 0xFF333333);
                }
                // Falls back to titleConfig's moreText only when bizData gave no load-more text.
                // The moreText key is used here even when getTitleLoadMoreField is overridden.
                if (TextUtils.isEmpty(mTitleData.loadMoreText)) {
                    mTitleData.loadMoreText = titleConfig.getString(Attrs.moreText);
                }
            }
        }
    }

    @Override
    public void parse(List<IDelegateData> resultList) {
        // The boolean result of parseListInternal is ignored here.
        parseListInternal(resultList);
    }

    /**
     * Returns whether anything was added. With items, it adds the title (if any) and then every
     * item in order. With zero items it adds nothing, not even the title.
     */
    protected boolean parseListInternal(List<IDelegateData> resultList) {
        final List<TemplateData> itemDataList = mItemList;
        final boolean isEmpty = itemDataList.isEmpty();
        if (!isEmpty) {
            final CommonTitleData titleData = mTitleData;
            if (titleData != null) {
                resultList.add(titleData);
            }

            // 添加items
            resultList.addAll(itemDataList);
        }
        return !isEmpty;
    }

    @Override
    protected void processOtherItems() {
        // 添加一份标题数据到Delegate
        initTitle(model.bizData, model.templateModel.getBlockUniqueKey());
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int viewType) {
        // The incoming viewType becomes the title delegate's type and the next one is returned.
        // For example, 5 gives the title type 5 and returns 6.
        final DynamicDelegate titleDelegate = createTitleDelegate(viewType);
        delegates.add(titleDelegate);
        return ++ viewType;
    }

    /**
     * JSON key names read from bizData.
     */
    public static class Attrs {
        public static final String title = "title";
        public static final String moreText = "moreText";
        public static final String moreJumpUrl = "moreJumpUrl";

        /**
         * Keys read from the template config. itemTemplateId is also looked up in each element and
         * in bizData.
         */
        public static class Config {
            // 子类控件模板ID， 可bizData中，也可以config中，前者优先级更高
            public static final String itemTemplateId = "itemTemplateId";
            public static final String titleConfig = "titleConfig";
            public static final String viewMoreSpmId = "viewMoreSpmId";
            public static final String bindBlockKeysForItem = "bindBlockKeysForItem";
            public static final String bindConfigKeysForItem = "bindConfigKeysForItem";

            /**
             * Keys used inside titleConfig. titlePosition and titleIconUrl are read from bizData
             * instead.
             */
            public static class Title {
                public static final String titlePosition = "titlePosition";
                public static final String title = Attrs.title;
                public static final String moreText = Attrs.moreText;
                public static final String titleIconUrl = "titleIconUrl";
                public static final String titleTextSize = "titleTextSize";
                public static final String titleTextColor = "titleTextColor";
                public static final String showLine = "showLine";
                public static final String hideTitle = "hideTitle";
            }
        }
    }

    /**
     * 标题load more字段的key值
     */
    public static class TitleLoadMoreField {
        /**
         * Hold the names of bizData keys, not the values themselves.
         */
        public String moreTextField;
        public String moreJumpUrlField;

        public TitleLoadMoreField(String more, String moreJumpUrl) {
            moreTextField = more;
            moreJumpUrlField = moreJumpUrl;
        }
    }
}
