/*
 * Turns a shop-area payload into the list rows of a paged shop list. preProcessInWorker, run on a
 * worker, converts model.bizData into ShopAreaData, builds one row and one view-type delegate per
 * shop, and hands the delegates to the appender. parse then emits a title row, those prepared rows
 * and, on the last page, a footer. requireDelegate registers the fixed title, load-more, empty and
 * footer delegates, and addNewPageDelegate builds rows for a further page from data that is
 * already prepared. parse reads mData without a null check, so preProcessInWorker must have filled
 * it first.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeDynamicModel;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.PageContentDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.PageEmptyDataDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.PageFooterDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.PageTitleDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageFooterData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.GuessULikeActivity;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.ILabelItemGetter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.block.TemplateDelegate;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageBlock extends AbstractBlock<HomeDynamicModel> implements IPageBlock{

    /**
     * Parsed payload, set only by preProcessInWorker; it stays null while model.bizData is null.
     */
    ShopAreaData mData;
    /**
     * Rows prepared by preProcessInWorker in shop order, without the skipped shops. parse appends
     * them after the title row, and it adds a footer only when this list is not empty.
     */
    List<IDelegateData> _processList = new ArrayList<>();
    private String uniqueKey;
    String templateType;
    String pageType;
    /**
     * Only setInitLoad changes this, and it only sets it to true; nothing in this class clears it.
     */
    private boolean initLoaded = false;

    public PageBlock(HomeDynamicModel model) {
        super(model);
        // The block key is captured once here, while parse reads blockUniqueKey again for the
        // title row.
        uniqueKey = model.templateModel.blockUniqueKey;
    }

    @Override
    public void parse(List<IDelegateData> out) {
        // The title row always comes first. Its bizData is a new map copied from model.bizData, so
        // the share-data puts below leave the model's map untouched; they override any keys with
        // the same name. The copy is shallow, so nested objects are still shared.
        PageTitleData titleData = new PageTitleData(mData.labels);
        titleData.mLabelGetter = model.templateModel.getClassInstance(ILabelItemGetter.class);
        titleData.mLabelGetter.setData(titleData);
        titleData.templateConfig = model.templateModel.getTemplateConfig();
        titleData.bizData = new JSONObject(new HashMap<String, Object>(model.bizData));
        for (Map.Entry<String, Object> entry : mShareData.entrySet()) {
            titleData.bizData.put(entry.getKey(), entry.getValue());
        }
        titleData.uniqueKey = model.templateModel.blockUniqueKey;
        out.add(titleData);

        out.addAll(_processList);

        // A footer closes the list only when at least one shop row exists and hasMore is false; an
        // empty row list gets no footer.
        if (!_processList.isEmpty() && (!mData.labelShops.hasMore)) {
            // 添加Footer
            PageFooterData footerData = new PageFooterData(uniqueKey, mShareData);
            // _fromHomePage is false only when the hosting context is a GuessULikeActivity.
            if (getContext() instanceof  GuessULikeActivity){
                footerData._fromHomePage = false;
            } else {
                footerData._fromHomePage = true;
            }
            out.add(footerData);
        }
    }

    @Override
    public void preProcessInWorker(boolean fromCache) {
        // Without a payload nothing is parsed and mData stays null.
        if (model.bizData == null) {
            return;
        }
        mData = JSON.toJavaObject(model.bizData, ShopAreaData.class);
        pageType = mData.pageType;
        // templateType holds the string form of the shared value and is left unchanged when that
        // value is absent.
        if (mShareData.get("templateType") != null) {
            templateType = mShareData.get("templateType").toString();
        }
        // With no shop list there are no rows and no appended delegates, although mData and
        // pageType are already set.
        if (mData.labelShops == null || mData.labelShops.shopDetails == null) {
            return ;
        }

        List<DynamicDelegate> delegates = new ArrayList<>();
        // View types are handed out one after another from the appender's start value. For a start
        // of 100 and three shops, one of them without a sub template, the delegates get 100 and
        // 101 and doAppend receives 102.
        int viewType = appender.getStartViewType();
        // isTravel is true only when the shared value equals 1. The casts require an Integer there
        // whenever the key exists, and showContent falls back to 0 when the key is absent.
        boolean isTravel = mShareData.containsKey("isTravel") && ((Integer) mShareData.get("isTravel") == 1);
        int showContent = (Integer) (mShareData.containsKey("isTravel") ? mShareData.get("isTravel") : 0);
        O2OEnv env = HomeBlockDealer.getBlockConfig();
        for (int i = 0; i < mData.labelShops.shopDetails.size(); i++) {
            JSONObject shop = mData.labelShops.shopDetails.get(i);
            final String subTemplateId = shop.getString("templateId");
            // A shop whose templateId has no matching sub model is logged and skipped, so it takes
            // no view type and no row.
            TemplateModel subTemplateModel = model.subModels.get(subTemplateId);
            if (subTemplateModel == null) {
                O2OLog.getInstance().error("MIST-Home", "can't find subTemplateModel. ignore item " + subTemplateId);
                continue;
            }
            // Cross-platform templates get extra underscore fields written into the shop JSON
            // itself. They also get a MistItem whose display node is built now, on the worker.
            if (subTemplateModel.isCrossplatform()) {
                shop.put("rpcId", mData.clientRpcId);
                shop.put("_isTravel_", showContent == 1);
                shop.put("_isGuess_", getContext() instanceof GuessULikeActivity);
                // _index is the 1-based loop position, so skipped shops still count toward it.
                shop.put("_index", i + 1);
                shop.put("_isTravel_", isTravel);
                shop.put("_dtLogMonitor", mData.labelShops.dtLogMonitor);
                // _last_item_ marks only the final shop, and only when no further page follows.
                if (!mData.labelShops.hasMore && i == (mData.labelShops.shopDetails.size() - 1)) {
                    shop.put("_last_item_", true);
                }
                //context, env, templateImpl, data
                MistItem mistItem = new MistItem(this.getContext(), env, subTemplateModel.getImplement(), shop);
                mistItem.buildDisplayNode();
                // The MistItem is stored under the shop index, which is how addNewPageDelegate
                // later looks it up.
                mData.labelShops.nodeInfo.put(i, mistItem);
                TemplateDelegate delegate = new TemplateDelegate(subTemplateModel, viewType);
                delegates.add(delegate);
                TemplateData templateData = new TemplateData();
                templateData.uniqueKey = delegate.getTemplateKey();
                templateData.nodeInfo = mistItem;
                templateData.bizData = shop;
                _processList.add(templateData);
                viewType ++;
            } else {
                // Other templates get a content delegate and a PageData row whose obj receives
                // every share-data entry.
                delegates.add(new PageContentDelegate(subTemplateModel, viewType));
                viewType++;
                PageData pageData = new PageData(shop, subTemplateModel.blockUniqueKey);
                for (Map.Entry<String, Object> entry : mShareData.entrySet()) {
                    pageData.obj.put(entry.getKey(), entry.getValue());
                }
                _processList.add(pageData);
            }
        }

        // All new delegates are registered in one call, together with the next unused view type.
        appender.doAppend(delegates, viewType);
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> out, int index) {
        // Registers the four fixed delegates at consecutive view types starting from index and
        // returns the next free one. For index 10 they take 10 to 13 and 14 is returned.
        // Reordering these calls changes which view type each delegate gets.
        out.add(new PageTitleDelegate(model.templateModel, index));
        index++;
        out.add(new LoadMoreDelegate(model.templateModel, index));
        index++;
        out.add(new PageEmptyDataDelegate(model.templateModel, index));
        index++;
        out.add(new PageFooterDelegate(model.templateModel, index));
        index++;
        return index;
    }

    public Map<String, Object> getShareData() {
        return mShareData;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public ShopAreaData getData() {
        return mData;
    }

    /**
     * Returns the same pageType value as getPageType.
     */
    public String getPageStyle() {
        return this.pageType;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getPageType() {
        return pageType;
    }

    public boolean getInitLoad() {
        return initLoaded;
    }

    public void setInitLoad() {
        initLoaded = true;
    }

    /**
     * Builds rows and delegates for another page without parsing or building MistItems. Sub
     * templates come from bizData._processedTemplates and display nodes from labelShops.nodeInfo
     * by shop index, so both must already be filled. It adds no underscore fields, leaves
     * _processList alone and returns the rows to the caller.
     */
    public List<IDelegateData> addNewPageDelegate(ShopAreaData bizData) {
        List<IDelegateData> out = new ArrayList<>();
        List<DynamicDelegate> delegates = new ArrayList<>();
        int viewType = appender.getStartViewType();
        for (int i = 0; i < bizData.labelShops.shopDetails.size(); i++) {
            JSONObject shop = bizData.labelShops.shopDetails.get(i);
            final String subTemplateId = shop.getString("templateId");
            TemplateModel subTemplateModel = bizData._processedTemplates.get(subTemplateId);
            if (subTemplateModel == null) {
                O2OLog.getInstance().error("MIST-Home", "can't find subTemplateModel. ignore item " + subTemplateId);
                continue;
            }
            if (subTemplateModel.isCrossplatform()) {
                TemplateDelegate delegate = new TemplateDelegate(subTemplateModel, viewType);
                delegates.add(delegate);
                TemplateData templateData = new TemplateData();
                templateData.uniqueKey = delegate.getTemplateKey();
                templateData.nodeInfo = bizData.labelShops.nodeInfo.get(i);
                templateData.bizData = shop;
                out.add(templateData);
                viewType++;
            } else {
                delegates.add(new PageContentDelegate(subTemplateModel, viewType));
                viewType++;
                PageData pageData = new PageData(shop, subTemplateModel.blockUniqueKey);
                for (Map.Entry<String, Object> entry : mShareData.entrySet()) {
                    pageData.obj.put(entry.getKey(), entry.getValue());
                }
                out.add(pageData);
            }
        }

        appender.doAppend(delegates, viewType);
        return out;
    }

    /**
     * Returns the first label whose labelId equals the argument, or null when there is no data, no
     * labels or no match. TextUtils.equals treats two nulls as equal.
     */
    public LabelTitleBar.LabelItem getLabelIndex(String labelId) {
        if (mData == null || mData.labels == null) {
            return null;
        }
        for (int i = 0; i < mData.labels.size(); i++) {
            LabelTitleBar.LabelItem labelItem = mData.labels.get(i);
            if (TextUtils.equals(labelId, labelItem.labelId)) {
                return labelItem;
            }
        }
        return null;
    }
}
