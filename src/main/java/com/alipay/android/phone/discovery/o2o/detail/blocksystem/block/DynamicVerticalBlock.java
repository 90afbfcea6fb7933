package com.alipay.android.phone.discovery.o2o.detail.blocksystem.block;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantBlockModel;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate.DynamicListCommonDelegate;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate.DynamicVerticalDelegate;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.DynamicListCommonDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.DynamicVerticalDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.IResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * A list block of the merchant page: its data holds a list of items (under "listKey", the
 * template's "defListKey", else "list"), each shown by the block's template; the rest of the data
 * is the common data of an optional header and footer (the template config's "header" and
 * "footer"). With "defaultShowNum" only that many items show until the list is expanded
 * (showAll); "spmIndexOffset" shifts the items' 1-based "_index".
 */
public class DynamicVerticalBlock extends AbstractMerchantBlock {

    public static final String DATA_LIST_DEFAULT = "list";
    public static final String CFG_LIST_HEADER = "header";
    public static final String CFG_LIST_FOOTER = "footer";
    public static final String CFG_DEFAULT_SHOW_NUM = "defaultShowNum";
    public static final String CFG_HIDE_EMPTY_LIST = "hideEmptyList";
    public static final String CFG_SPM_INDEX_OFFSET = "spmIndexOffset";
    public static final String CFG_DEF_LIST_KEY = "defListKey";
    protected static final String DATA_LIST_KEY = "listKey";

    /** The block's prepared item (none kept between passes). */
    protected JSONObject mItemData;
    protected List<BaseDelegateData> mSubList = new ArrayList<>();
    protected DynamicListCommonDelegateData mHeaderDataModel;
    protected DynamicListCommonDelegateData mFooterDataModel;
    protected boolean mHasHeaderView = false;
    protected boolean mHasFooterView = false;
    /** The block data without its item list: the header's, footer's and items' common data. */
    protected JSONObject mCommonDataJsonStr = new JSONObject();
    protected int mItemSize = 0;
    protected int mCfgDefaultShow = -1;
    protected int spmIndexOffset = 0;
    protected boolean mShowAll = false;

    public DynamicVerticalBlock(MerchantBlockModel model) {
        super(model);
        JSONObject cfg = model.templateModel.getTemplateConfig();
        mHasHeaderView = cfg.containsKey(CFG_LIST_HEADER) && !TextUtils.isEmpty(cfg.getString(CFG_LIST_HEADER));
        mHasFooterView = cfg.containsKey(CFG_LIST_FOOTER) && !TextUtils.isEmpty(cfg.getString(CFG_LIST_FOOTER));
        mCfgDefaultShow = cfg.containsKey(CFG_DEFAULT_SHOW_NUM) ? cfg.getIntValue(CFG_DEFAULT_SHOW_NUM) : -1;
        try {
            spmIndexOffset = cfg.getIntValue(CFG_SPM_INDEX_OFFSET);
        } catch (Exception e) {
            spmIndexOffset = 0;
        }
    }

    /** Expands (true) or folds the list to its default count. */
    public void showAll(boolean showAll) {
        this.mShowAll = showAll;
    }

    /** The key of the item list in data: its own "listKey", else the template's "defListKey", else "list". */
    protected String getDataListKey(JSONObject data) {
        String listKey = null;
        if (data != null && data.containsKey(DATA_LIST_KEY)) {
            listKey = data.getString(DATA_LIST_KEY);
        } else if (model.templateModel != null && model.templateModel.getTemplateConfig() != null) {
            listKey = model.templateModel.getTemplateConfig().getString(CFG_DEF_LIST_KEY);
        }
        return TextUtils.isEmpty(listKey) ? DATA_LIST_DEFAULT : listKey;
    }

    @Override
    protected void buildCommonVariables(JSONObject allData) {
        super.buildCommonVariables(allData);
        allData.put("_dataSize", mItemSize);
    }

    /** The header or footer item: the given data with the common values, keyed "block key@key". */
    protected DynamicListCommonDelegateData genCommonSubView(JSONObject extraData, String templateUniqueKey) {
        JSONObject subData = new JSONObject();
        if (extraData != null) {
            subData.putAll(extraData);
        }
        buildCommonVariables(subData);
        DynamicListCommonDelegateData data = new DynamicListCommonDelegateData();
        data._blockId = model.blockId;
        data.templateData = subData;
        data.templateUniqueKey = getBlockUniqueKey() + "@" + templateUniqueKey;
        return data;
    }

    /** Adds one list item (the index-th of the list, from 1) shown by the block's template. */
    protected void buildItemData(JSONObject itemData, String templateUniqueKey, int index, List<BaseDelegateData> items) {
        DynamicVerticalDelegateData data = new DynamicVerticalDelegateData();
        data._blockId = model.blockId;
        data.data = itemData;
        data.templateUniqueKey = templateUniqueKey;
        items.add(data);
    }

    /** Hook for a subclass: more values on an item before it is made. */
    protected void preProcessItemInWorker(JSONObject subData, int currentIndex) {
    }

    @Override
    public void preProcessInWorker(boolean fromCache) {
        mItemData = null;
        mSubList.clear();
        mHeaderDataModel = null;
        mFooterDataModel = null;
        mCommonDataJsonStr = new JSONObject();
        if (model.templateModel == null || model.bizData == null) {
            return;
        }
        String listKey = getDataListKey(model.bizData);
        JSONArray array = model.bizData.getJSONArray(listKey);
        mCommonDataJsonStr.putAll(model.bizData);
        mCommonDataJsonStr.remove(listKey);
        if (array == null || array.isEmpty()) {
            JSONObject cfg = model.templateModel.getTemplateConfig();
            Boolean hideEmptyList = cfg == null ? null : cfg.getBoolean(CFG_HIDE_EMPTY_LIST);
            if ((hideEmptyList == null || hideEmptyList) || !(mHasHeaderView || mHasFooterView)) {
                return;
            }
            mItemSize = 0;
        } else {
            mItemSize = array.size();
        }
        if (mHasHeaderView) {
            mHeaderDataModel = genCommonSubView(mCommonDataJsonStr, CFG_LIST_HEADER);
        }
        JSONObject preCommon = new JSONObject();
        preCommon.putAll(mCommonDataJsonStr);
        IResolver resolver = model.templateModel.getClassInstance(IResolver.class);
        int index = 0;
        for (int i = 0; i < mItemSize; i++) {
            if (array.get(i) instanceof JSONObject) {
                JSONObject item = new JSONObject();
                item.putAll((JSONObject) array.get(i));
                buildCommonVariables(item);
                item.put("_common", preCommon);
                item.put("_index", i + 1 + spmIndexOffset);
                if (resolver != null) {
                    item.put("_preProcessInWork", true);
                    resolver.prepare(null, item);
                    item.remove("_preProcessInWork");
                }
                preProcessItemInWorker(item, i);
                buildItemData(item, getBlockUniqueKey(), ++index, mSubList);
            }
        }
        model.mDealDataList = mSubList;
        if (mHasFooterView) {
            mFooterDataModel = genCommonSubView(mCommonDataJsonStr, CFG_LIST_FOOTER);
            mFooterDataModel.templateData.put("_index", spmIndexOffset + mItemSize + 1);
        }
    }

    @Override
    public void parse(List<IDelegateData> delegateDataList) {
        if (mSubList.isEmpty() && mHeaderDataModel == null && mFooterDataModel == null) {
            return;
        }
        if (!hasReported && model.runTime != MerchantMainResponse.DATA_TYPE_CACHE) {
            JSONObject pageData = new JSONObject();
            pageData.putAll(mCommonDataJsonStr);
            buildCommonVariables(pageData);
            openPageMonitor(pageData);
            hasReported = true;
        }
        if (mHeaderDataModel != null) {
            if (forceRefreshView) {
                mHeaderDataModel.templateData.put("__force_refresh__", true);
            }
            delegateDataList.add(mHeaderDataModel);
        }
        boolean isAll = mShowAll || mCfgDefaultShow < 0 || mCfgDefaultShow >= mSubList.size();
        List<BaseDelegateData> shown = isAll ? mSubList : mSubList.subList(0, mCfgDefaultShow);
        for (BaseDelegateData item : shown) {
            if (forceRefreshView && item instanceof DynamicVerticalDelegateData) {
                ((DynamicVerticalDelegateData) item).data.put("__force_refresh__", true);
            }
            delegateDataList.add(item);
        }
        if (mFooterDataModel != null) {
            mFooterDataModel.templateData.put("_nowIsAll", isAll);
            mFooterDataModel.templateData.put("_hasMore", mCfgDefaultShow >= 0 && mCfgDefaultShow < mSubList.size());
            if (forceRefreshView) {
                mFooterDataModel.templateData.put("__force_refresh__", true);
            }
            delegateDataList.add(mFooterDataModel);
        }
        forceRefreshView = false;
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegateList, int currentIndex) {
        delegateList.add(new DynamicListCommonDelegate(CFG_LIST_HEADER, model.templateModel, currentIndex++));
        delegateList.add(new DynamicVerticalDelegate(model.templateModel, currentIndex++));
        delegateList.add(new DynamicListCommonDelegate(CFG_LIST_FOOTER, model.templateModel, currentIndex++));
        return currentIndex;
    }

    /** What a list block's resolver does for the header's and footer's views. */
    public interface IListCommonResolver {
        IResolver.ResolverHolder prepareCommonView(String type, View view);

        void afterBindCommonView(String type, View view, IResolver.ResolverHolder holder, JSONObject data);
    }
}
