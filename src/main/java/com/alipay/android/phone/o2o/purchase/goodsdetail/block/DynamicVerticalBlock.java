/*
 * Turns one block's business data into an ordered run of adapter items: an optional header, the
 * list entries, then an optional footer. preProcessInWorker must run first. It finds the list in
 * model.bizData through parseDataJson and keeps the other fields as shared common data. It then
 * builds one DynamicVerticalModel per list entry and DynamicListCommonModel objects for the header
 * and footer. parse later copies these into the adapter list, cut to the configured default count.
 * requireDelegate registers the three delegates that render those kinds.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.block;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.purchase.goodsdetail.DetailBlockModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.delegate.DynamicListCommonDelegate;
import com.alipay.android.phone.o2o.purchase.goodsdetail.delegate.DynamicVerticalDelegate;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.DynamicListCommonModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.DynamicVerticalModel;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

/**
 *  有序的独立宫格列表类型，每个 item本身由templateKey + JSONObject组成
 *  相关的配置字段说明如下，
 *   listKey : 上述每一item的列表在整个data中的key,默认是 "list"
 * <p>
 *   header : 列表的头view的模板的key
 *       该值空时默认无需header
 * </p>
 * <p>
 *   footer : 列表的尾view的模板的key
 *       该值空时默认无需footer
 * </p>
 * <p>
 *   defaultShowNum : 默认列表展示个数，默认值为总列表个数
 *       该值空时默认为总个数，不做展开/收起展示
 * </p>
 * 列表的subModel是DynamicVerticalModel类
 */
public class DynamicVerticalBlock extends AbstractDetailBlock {

    public DynamicVerticalBlock(DetailBlockModel model) {
        super(model);
        O2OLog.getInstance().debug("DynamicVerticalBlock", model.blockId + " : " + model.templateModel.getName() + " : " + model.templateModel.getInfo());
        JSONObject cfg = model.templateModel.getTemplateConfig();
        // A header counts only when the key exists and its value is a non-empty string; the footer
        // check on the next line works the same way.
        mHasHeaderView = cfg.containsKey(CFG_LIST_HEADER) && !TextUtils.isEmpty(cfg.getString(CFG_LIST_HEADER));
        mHasFooterView = cfg.containsKey(CFG_LIST_FOOTER) && !TextUtils.isEmpty(cfg.getString(CFG_LIST_FOOTER));
        // -1 means no limit: every item is shown and there is no expand/collapse state.
        mCfgDefaultShow = cfg.containsKey(CFG_DEFAULT_SHOW_NUM) ? cfg.getIntValue(CFG_DEFAULT_SHOW_NUM) : -1;
        mShowNum = mCfgDefaultShow;

    }

    @Override
    protected void behavorOpenPage() {
        // Works on a copy, so the variables added for monitoring never land in bizData.
        JSONObject pageDataForMonitor = new JSONObject();
        pageDataForMonitor.putAll(model.bizData);
        buildCommonVariables(pageDataForMonitor);
        openPageMonitor(pageDataForMonitor);
    }

    @Override
    protected void buildCommonVariables(JSONObject allData) {
        super.buildCommonVariables(allData);
        // _dataSize is the list length counted in preProcessInWorker. It can be larger than the
        // number of rows shown or built, because entries that are not objects are skipped.
        allData.put("_dataSize", mItemSize);
    }

    /**
     * 生成header/footer的公共子view数据
     */
    protected DynamicListCommonModel genCommonSubView(JSONObject extraData, String templateUniqueKey) {
        // Copies extraData so the variables added here do not leak into the shared common data; a
        // null extraData gives a map holding only the common variables.
        JSONObject headerSubData = new JSONObject();
        if (extraData != null) {
            headerSubData.putAll(extraData);
        }
        buildCommonVariables(headerSubData);
        DynamicListCommonModel tmpHeaderFooterData = new DynamicListCommonModel();
        tmpHeaderFooterData.templateData = headerSubData;
        // For example, block key "K" gives "K@header" and "K@footer", so the header and footer of
        // one block get distinct keys.
        tmpHeaderFooterData.templateUniqueKey = getBlockUniqueKey() + "@" + templateUniqueKey;
        return tmpHeaderFooterData;
    }

    @Override
    public void parse(List<IDelegateData> delegateDataList) {
        // Nothing was prepared, either because preprocessing returned early or had no data, so the
        // block adds no rows and sends no open-page report.
        if (mSubList.isEmpty() && mHeaderDataModel == null && mFooterDataModel == null) {
            return;
        } else {//缓存数据不记录日志
            // The open-page report is sent at most once per block instance and never for cached
            // data, because hasReported stays true afterwards.
            if (!model.fromCache && !hasReported) {
                behavorOpenPage();
                hasReported = true;
            }
        }
        //首先塞入header
        if (mHeaderDataModel != null) {
            delegateDataList.add(mHeaderDataModel);
        }
        // With defaultShowNum 3 and 5 items, isAll is false and the loop below adds only the first
        // 3 entries. With no limit (-1), or a limit of 5 or more, all entries are added.
        boolean isAll = mShowNum == -1 || mShowNum >= mItemSize;
        //然后就是内容
        if (isAll) {
            delegateDataList.addAll(mSubList);
        } else {
            // mSubList can be shorter than mItemSize (entries that are not objects are skipped),
            // so the loop also stops at its end.
            for (int i = 0; i < mCfgDefaultShow && i < mSubList.size(); i++) {
                delegateDataList.add(mSubList.get(i));
            }
        }
        //最后是footer
        if (mFooterDataModel != null) {
            if (mFooterDataModel.templateData != null) {
                // Both flags are rewritten on every parse. With 3 shown of 5 items, _nowIsAll is
                // false and _hasMore is true; with no limit, _hasMore is false.
                mFooterDataModel.templateData.put("_nowIsAll", isAll);
                mFooterDataModel.templateData.put("_hasMore", mCfgDefaultShow != -1 && mCfgDefaultShow < mItemSize);
            }

            delegateDataList.add(mFooterDataModel);
        }
    }

    /**
     * 子类可以根据自身情况进行重写
     */
    protected JSONArray parseDataJson(JSONObject data) {
        // The list key is resolved in this order: the data's own "listKey" field, then
        // "defListKey" in the template config, then "list".
        String listKey = null;
        if (data.containsKey(DATA_LIST_KEY)) {
            listKey = data.getString(DATA_LIST_KEY);
        } else if (model.templateModel != null && model.templateModel.getTemplateConfig() != null){
            listKey = model.templateModel.getTemplateConfig().getString(CFG_DEF_LIST_KEY);
        }
        if (TextUtils.isEmpty(listKey)) {
            listKey = DATA_LIST_DEFAULT;
        }
        // The result is null when the resolved key is absent from the data.
        JSONArray array = data.getJSONArray(listKey);

        //===============================将list剥离出来的其余数据作为子view render的data================================
        mCommonDataJsonStr.clear();
        mCommonDataJsonStr.putAll(data);
        // What is left becomes the common data for the header, the footer and each item's _common.
        mCommonDataJsonStr.remove(listKey);//剔除list，集合添加到公共子模版中
        return array;
    }

    @Override
    public void preProcessInWorker(boolean foreWaitFinished) {
        //预处理前清空之前的数据
        mItemData = null;
        mSubList.clear();
        mHeaderDataModel = null;
        mFooterDataModel = null;

        if (this.model.isCanRegister() && model.templateModel != null) {
            JSONArray array = parseDataJson(model.bizData);
            // An empty or missing list keeps the block only when hideEmptyList is explicitly false
            // and a header or footer is configured. A missing hideEmptyList counts as true, so
            // such a block returns here and shows nothing.
            if (array == null || array.isEmpty()) {//也有list为空数组的情况
                Boolean hideEmptyList = model.templateModel.getTemplateConfig() == null ? null : model.templateModel.getTemplateConfig().getBoolean(CFG_HIDE_EMPTY_LIST);
                if (!(hideEmptyList == null ? true : hideEmptyList)
                        && (mHasHeaderView || mHasFooterView)) {//list为空且header或footer不为空的情况
                    mItemSize = 0;
                } else {
                    return;
                }
            } else {
                mItemSize = array.size();
            }
            JSONObject cfg = model.templateModel.getTemplateConfig();
            // Re-read on every run and then clamped: defaultShowNum 10 with 4 items becomes 4,
            // while -1 stays -1 because min(-1, n) is -1.
            mCfgDefaultShow = cfg.containsKey(CFG_DEFAULT_SHOW_NUM) ? cfg.getIntValue(CFG_DEFAULT_SHOW_NUM) : -1;
            validateConfig();
            //防止defaultShowNum配置的数量大于itemCount
            mCfgDefaultShow = Math.min(mCfgDefaultShow, mItemSize);
            mPageData = new JSONObject();
            mPageData.putAll(mCommonDataJsonStr);
            if(mPageData == null) {
                mPageData = new JSONObject();
            }
            buildCommonVariables(mPageData);

            if (mHasHeaderView) {
                mHeaderDataModel = genCommonSubView(mCommonDataJsonStr, CFG_LIST_HEADER);
            }
            //===============================针对每一个数据，提取出subView的信息================================
            int spmIndexOffset = 0;
            try {
                // A missing key gives 0, and any exception, such as a null config, also leaves the
                // offset at 0.
                spmIndexOffset = model.templateModel.getTemplateConfig().getIntValue(CFG_SPM_INDEX_OFFSET);
            } catch (Exception e){
            }
            DynamicVerticalModel tmpData;
            JSONObject preCommon = new JSONObject();
            // One snapshot of the common data is shared by every item as _common; it does not
            // carry the variables added by buildCommonVariables.
            preCommon.putAll(mCommonDataJsonStr);//用以下面循环外insert到模型数据中
            // When the count matches the items cached on the model, they are reused without
            // rebuilding. Only a change in count rebuilds the items, so changed content with the
            // same count keeps the old entries.
            if (this.mItemSize == model.mDealDataList.size()) {//数据没有增量
                mSubList.addAll(model.mDealDataList);
            } else {
                for (int i = 0; i < mItemSize; i++) {
                    // Entries that are not objects are skipped, so mSubList can be shorter than
                    // mItemSize, while _index still follows the array position.
                    if(array != null && array.get(i) != null && array.get(i) instanceof JSONObject) {
                        JSONObject tmpSub = (JSONObject)array.get(i);
                        buildCommonVariables(tmpSub);
                        // The entry object from the array is modified in place.
                        tmpSub.put("_common", preCommon);
                        // spmIndex 从1开始
                        tmpSub.put("_index", i + 1 + spmIndexOffset);
                        // 如果存在模版，那么走预处理
                        if(model.templateModel.getClassInstance(IResolver.class) != null) {
                            // The flag exists only while prepare runs, which lets the resolver
                            // tell that it is doing worker-side preprocessing.
                            tmpSub.put("_preProcessInWork", true);
                            model.templateModel.getClassInstance(IResolver.class).prepare(null, tmpSub);
                            tmpSub.remove("_preProcessInWork");
                        }
                        // The subclass hook receives the entry's position in the array, not its
                        // position in mSubList.
                        preProcessItemInWorker(tmpSub, i);

                        tmpData = new DynamicVerticalModel();
                        tmpData.data = tmpSub;
                        tmpData.templateUniqueKey = getBlockUniqueKey();
                        mSubList.add(tmpData);
                    }
                }

                //将list新增的数据信息，更新到model的data中
                model.mDealDataList = mSubList;
            }
            //===============================================end=================================
            if (mHasFooterView) {
                mFooterDataModel = genCommonSubView(mCommonDataJsonStr, CFG_LIST_FOOTER);
                // The footer index follows the items: offset 0 with 5 items gives items 1 to 5 and
                // footer 6.
                mFooterDataModel.templateData.put("_index", spmIndexOffset + mItemSize + 1);
                // 如果存在模版，那么走预处理
                if(model.templateModel.getClassInstance(IResolver.class) != null) {
                    // Only the preprocessing flag is removed after prepare; the two block
                    // identifiers stay in the footer data.
                    mFooterDataModel.templateData.put("_preProcessInWorkForFooter", true);
                    mFooterDataModel.templateData.put("__blockUniqueKey", getBlockUniqueKey());
                    mFooterDataModel.templateData.put("__blockId", getBlockId());
                    model.templateModel.getClassInstance(IResolver.class).prepare(null, mFooterDataModel.templateData);
                    mFooterDataModel.templateData.remove("_preProcessInWorkForFooter");
                }
            }
        }
    }

    /**
     * 子类可以在这里自定义根据子数据的处理逻辑
     */
    protected void preProcessItemInWorker(JSONObject subData, int currentIndex) {
        //根据需要自定义逻辑
    }

    /**
     * Always registers three delegates (header, content, footer), whatever the config, each on the
     * next index. For example, currentIndex 4 uses 4, 5 and 6 and returns 7.
     */
    @Override
    public int requireDelegate(List<DynamicDelegate> delegateList, int currentIndex) {
        //header: 共用delegate,配置模版
        delegateList.add(new DynamicListCommonDelegate(DynamicVerticalBlock.CFG_LIST_HEADER, model.templateModel, currentIndex++));
        //content : vertical delegate
        delegateList.add(new DynamicVerticalDelegate(model.templateModel, currentIndex++));
        //footer : 共用delegate,配置模版
        delegateList.add(new DynamicListCommonDelegate(DynamicVerticalBlock.CFG_LIST_FOOTER, model.templateModel, currentIndex++));
        return currentIndex;
    }

    /**
     * Common data plus common variables, rebuilt on each preprocessing run.
     */
    protected JSONObject mPageData;//整个数据源
    /**
     * Filled by preProcessInWorker and read by parse; after a rebuild it is the same list object
     * as model.mDealDataList.
     */
    protected List<BaseDelegateData> mSubList = new ArrayList<>();//固化好剥好的各个个item数据，包括个item的模板，data
    protected DynamicListCommonModel mHeaderDataModel;
    protected DynamicListCommonModel mFooterDataModel;
    protected boolean mHasHeaderView = false;
    protected boolean mHasFooterView = false;
    /**
     * Cleared and refilled by parseDataJson, and shared as the source for the header, footer and
     * item common data.
     */
    protected JSONObject mCommonDataJsonStr = new JSONObject();//除去list节点的common数据

    protected int mItemSize = 0;//列表的个数

    protected int mCfgDefaultShow = -1;////默认显示的个数
    /**
     * Set only from the config in the constructor; parse compares it with mItemSize to decide
     * isAll.
     */
    protected int mShowNum = -1;//动态显示的个数（通过展开收起改变)
    /**
     * Hook called after defaultShowNum is read and before it is clamped to the item count; empty
     * here.
     */
    protected void validateConfig() {

    }
    //extend config
    public static final  String DATA_LIST_DEFAULT = "list";//各个item 放置在list中
    public static final String CFG_LIST_HEADER = "header";//header模板key
    public static final String CFG_LIST_FOOTER = "footer";//footer 模板key
    public static final String CFG_DEFAULT_SHOW_NUM = "defaultShowNum";//默认展示的item个数，不设置则全部展示
    public static final String CFG_HIDE_EMPTY_LIST = "hideEmptyList";
    public static final String CFG_SPM_INDEX_OFFSET = "spmIndexOffset"; // spm.index位置偏移量，默认 0
    /**
     * Looked up in the business data itself, and it takes priority over CFG_DEF_LIST_KEY.
     */
    protected static final String DATA_LIST_KEY = "listKey";// 数据中用于列表的自定义key

    public static final String CFG_DEF_LIST_KEY = "defListKey";

    //========================可以根据自身需要重写的resolver接口=============================
    public interface IListCommonResolver{
        IResolver.ResolverHolder prepareCommonView(String type, View view);
        void afterBindCommonView(String type, View view, IResolver.ResolverHolder holder, JSONObject data);
    }
}
