/*
 * Builds the rows of a shop list shown under a tab bar. preProcessInWorker, run on a worker,
 * converts model.bizData into ShopAreaData, numbers the labels, records each resolved sub
 * template, and builds one row and one view-type delegate per shop. parse later emits a tab title
 * row, followed either by a loading placeholder or by those rows and, on the last page, a footer.
 * addNewPageDelegate turns a further prepared page into rows, and requireDelegate registers the
 * fixed delegates. parse sets initLoaded from whether any rows exist, and setInitLoad can force it
 * to true.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeDynamicModel;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.MerchantFailedDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.MerchantLoadDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.PageFooterDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.PageTabsContentDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.PageTabsTitleDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageFooterData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsLoadingData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageWithTabsData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.GuessULikeActivity;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.ILabelItemGetter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.block.TemplateDelegate;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageWithTabsBlock extends AbstractBlock<HomeDynamicModel> implements IPageBlock{

    /**
     * Parsed payload, null until preProcessInWorker sees a non-null model.bizData; parse and
     * getLabelIndex return early while it is null.
     */
    ShopAreaData shopArea;
    /**
     * Rows prepared by preProcessInWorker. While this list is empty, parse shows a loading row in
     * their place.
     */
    private List<IDelegateData> delegateDataList = new ArrayList<>();
    private String uniqueKey;
    private String templateType;
    private String pageStyle;
    private boolean initLoaded = false;

    public PageWithTabsBlock(HomeDynamicModel model) {
        super(model);
        uniqueKey = model.templateModel.blockUniqueKey;
    }

    public Map<String, Object> getShareData() {
        return mShareData;
    }

    public int getMountOffset() {
        // Reads mountOffset from the template config as a dp value and converts it to pixels with
        // dp2Px. fastjson's getIntValue yields 0 when the key is missing.
        int mountOffset = model.templateModel.getTemplateConfig().getIntValue("mountOffset");
        return CommonUtils.dp2Px(mountOffset);
    }

    public boolean getShowSingleLabel() {
        // getBooleanValue yields false when the config has no showSingleLabel key.
        boolean showSingleLabel = model.templateModel.getTemplateConfig().getBooleanValue("showSingleLabel");
        return showSingleLabel;
    }

    public String getTag() {
        String tag = model.templateModel.getTemplateConfig().getString("tag");
        return tag;
    }

    public boolean getInitLoad() {
        return initLoaded;
    }

    public void setInitLoad() {
        initLoaded = true;
    }

    @Override
    public void parse(List<IDelegateData> out) {
        // Nothing is emitted when there is no payload, when the template has no name, or when the
        // payload has no labels. The tab title needs at least one label.
        if (shopArea == null || TextUtils.isEmpty(model.templateModel.getName())) {
            return;
        }
        boolean isLabelsEmpty = true;
        if (shopArea.labels != null && shopArea.labels.size() != 0) {
            isLabelsEmpty = false;
        }
        // 整个业务区域均为空时，都不走模板
        if (isLabelsEmpty) {
            return;
        }

        PageTabsTitleData titleData = new PageTabsTitleData(shopArea.labels);
        titleData.uniqueKey = uniqueKey;
        titleData.mLabelGetter = model.templateModel.getClassInstance(ILabelItemGetter.class);
        titleData.mLabelGetter.setData(titleData);
        titleData.templateConfig = model.templateModel.getTemplateConfig();
        // The title row's bizData is a shallow copy of model.bizData with the share-data entries
        // laid over it, so these puts do not alter the model's map.
        titleData.bizData = new JSONObject(new HashMap<String, Object>(model.bizData));
        for (Map.Entry<String, Object> entry : mShareData.entrySet()) {
            titleData.bizData.put(entry.getKey(), entry.getValue());
        }
        titleData._subTitle = shopArea.subTitle;
        titleData._title = shopArea.title;
        titleData.showRefreshTip = model.templateModel.getTemplateConfig().getBooleanValue("showRefreshTip");
        // _source names the host screen: GuessULike inside a GuessULikeActivity and HomePage
        // anywhere else.
        if (getContext() instanceof  GuessULikeActivity){
            titleData._source = "GuessULike";
        } else {
            titleData._source = "HomePage";
        }
        out.add(titleData);

        // With no prepared rows, a loading placeholder is shown and initLoaded is reset to false.
        // Otherwise initLoaded is set to true, which overwrites whatever setInitLoad set earlier.
        if (delegateDataList.size() == 0) {
            out.add(new PageTabsLoadingData());
            initLoaded = false;
        } else {
            initLoaded = true;
            out.addAll(delegateDataList);

            if (out.size() > 0) {
                //添加结尾标识
                IDelegateData endData = out.get(out.size() - 1);
                if (!(endData instanceof PageFooterData)){
                    // hasMore false marks the final page. labelShops cannot be null here, because
                    // rows are only prepared when it exists.
                    if (!shopArea.labelShops.hasMore){
                        // Only a PageData row can carry the _last_one flag; a TemplateData row
                        // gets just the footer after it.
                        if (endData instanceof PageData){
                            ((PageData)endData).obj.put("_last_one", true);
                        }
                        PageFooterData data = new PageFooterData(uniqueKey, mShareData);
                        // _fromHomePage is false only inside a GuessULikeActivity.
                        if (getContext() instanceof  GuessULikeActivity){
                            data._fromHomePage = false;
                        } else {
                            data._fromHomePage = true;
                        }
                        out.add(data);
                    }
                }
            }
        }
    }

    @Override
    public void preProcessInWorker(boolean fromCache) {
        if (model.bizData == null) {
            return;
        }
        // TypeUtils.castToJavaBean maps the JSON payload onto ShopAreaData. pageStyle, and
        // templateType when the share data holds it, are taken before any shop checks.
        shopArea = TypeUtils.castToJavaBean(model.bizData, ShopAreaData.class);
        pageStyle = shopArea.pageType;
        if (mShareData.get("templateType") != null) {
            templateType = mShareData.get("templateType").toString();
        }
        // Labels are numbered from 1 in list order, and a map from labelId to that number is kept.
        // For labels A, B and C the map is A=1, B=2, C=3, and a repeated labelId keeps the later
        // number. This runs even when there are no shops.
        int labelsSize = shopArea.labels == null ? 0 : shopArea.labels.size();
        HashMap<String, Integer> labelIndex = new HashMap<String, Integer>();
        for (int i = 0; i < labelsSize; i++) {
            LabelTitleBar.LabelItem item = shopArea.labels.get(i);
            item._index = i + 1;
            labelIndex.put(item.labelId, item._index);
        }
        List<DynamicDelegate> delegates = new ArrayList<>();
        int viewType = appender.getStartViewType();

        // Without shops nothing is appended, but the label numbers above are already written into
        // shopArea.
        if (shopArea.labelShops == null || shopArea.labelShops.shopDetails == null) {
            return ;
        }

        int shopsCount = shopArea.labelShops.shopDetails.size();
        O2OEnv env = HomeBlockDealer.getBlockConfig();
        // The identity hash in this log identifies the shop list instance, not its contents.
        KbdLog.d("o2ohome create mist item for list:" + System.identityHashCode(shopArea.labelShops.shopDetails) + ": PageWithTabsBlock");
        for (int i = 0; i < shopsCount; i++) {
            JSONObject shop = shopArea.labelShops.shopDetails.get(i);
            final String subTemplateId = shop.getString("templateId");
            // A shop with an unknown templateId is logged and skipped, so it uses no view type and
            // gets no row.
            TemplateModel subTemplateModel = model.subModels.get(subTemplateId);
            if (subTemplateModel == null) {
                O2OLog.getInstance().error("MIST-Home", "can't find subTemplateModel. ignore item " + subTemplateId);
                continue;
            }
            // Recording the resolved template lets addNewPageDelegate, given this ShopAreaData,
            // resolve it without model.subModels.
            shopArea._processedTemplates.put(subTemplateId, subTemplateModel);
            if (subTemplateModel.isCrossplatform()) {
                // _labelIndex and _label are added only when the page's labelId is one of the
                // numbered labels; labelId B among A, B and C gives _labelIndex 2.
                if (labelIndex.containsKey(shopArea.labelShops.labelId)) {
                    shop.put("_labelIndex", labelIndex.get(shopArea.labelShops.labelId));
                    shop.put("_label", shopArea.labelShops.labelId);
                }
                // rpcId is read straight from the raw payload, not from ShopAreaData.
                shop.put("rpcId", model.bizData.get("rpcId"));
                shop.put("_isGuess_", getContext() instanceof GuessULikeActivity);
                // _index is the 1-based loop position, so skipped shops still count toward it.
                shop.put("_index", i + 1);
                shop.put("_dtLogMonitor", shopArea.labelShops.dtLogMonitor);
                //context, env, templateImpl, data
                MistItem mstItem = new MistItem(this.getContext(), env, subTemplateModel.getImplement(), shop);
                mstItem.buildDisplayNode();
                shopArea.labelShops.nodeInfo.put(i, mstItem);
                TemplateDelegate delegate = new TemplateDelegate(subTemplateModel, viewType);
                delegates.add(delegate);
                TemplateData templateData = new TemplateData();
                templateData.uniqueKey = delegate.getTemplateKey();
                templateData.nodeInfo = mstItem;
                templateData.bizData = shop;
                delegateDataList.add(templateData);
                viewType++;
            } else {
                // Other templates get a tabs content delegate. Their row is keyed by that
                // delegate's template key and carries the label id, the fromCache flag and every
                // share-data entry.
                PageTabsContentDelegate delegate = new PageTabsContentDelegate(subTemplateModel, viewType);
                delegates.add(delegate);
                PageWithTabsData pageData = new PageWithTabsData(shop, delegate.getTemplateKey());
                pageData.mLabelId = shopArea.labelShops.labelId;
                pageData.fromCache = fromCache;
                for (Map.Entry<String, Object> entry : mShareData.entrySet()) {
                    pageData.obj.put(entry.getKey(), entry.getValue());
                }
                delegateDataList.add(pageData);
                viewType++;
            }
        }

        // All new delegates go to the appender in one call with the next unused view type.
        // Starting at 50 with four resolved shops, the delegates take 50 to 53 and 54 is passed.
        appender.doAppend(delegates, viewType);
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> out, int index) {
        // Registers five fixed delegates at consecutive view types starting from index and returns
        // the next free one; index 20 gives 20 to 24 and returns 25. The call order decides each
        // delegate's view type.
        out.add(new PageTabsTitleDelegate(model.templateModel, index));
        index++;
        out.add(new PageFooterDelegate(model.templateModel, index));
        index++;
        out.add(new MerchantFailedDelegate(model.templateModel, index));
        index++;
        out.add(new MerchantLoadDelegate(model.templateModel, index));
        index++;
        out.add(new LoadMoreDelegate(model.templateModel, index));
        index++;
        return index;
    }

    public List<IDelegateData> addNewPageDelegate(ShopAreaData bizData) {
        // Builds rows for another page from a ShopAreaData whose labelShops, _processedTemplates
        // and labelShops.nodeInfo are already filled. Templates and MistItems are looked up, not
        // rebuilt, and the rows are returned instead of being stored in delegateDataList.
        List<DynamicDelegate> delegates = new ArrayList<>();
        List<IDelegateData> out = new ArrayList<>();
        int viewType = appender.getStartViewType();
        for (int i = 0; i < bizData.labelShops.shopDetails.size(); i++) {
            JSONObject shop = bizData.labelShops.shopDetails.get(i);
            final String subTemplateId = shop.getString("templateId");

            // Only templates recorded during earlier preparation resolve here; any other
            // templateId is logged and its shop skipped.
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
                PageTabsContentDelegate delegate = new PageTabsContentDelegate(subTemplateModel, viewType);
                delegates.add(delegate);
                PageWithTabsData pageData = new PageWithTabsData(shop, delegate.getTemplateKey());
                pageData.mLabelId = bizData.labelShops.labelId;
                for (Map.Entry<String, Object> entry : mShareData.entrySet()) {
                    pageData.obj.put(entry.getKey(), entry.getValue());
                }
                out.add(pageData);
                viewType++;
            }
        }

        appender.doAppend(delegates, viewType);
        return out;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public ShopAreaData getData() {
        return shopArea;
    }

    public String getPageStyle() {
        // Returns the pageType read from the payload.
        return this.pageStyle;
    }

    public String getTemplateType() {
        return templateType;
    }

    /**
     * Returns the first label whose labelId matches, or null when there is no payload, no labels
     * or no match. The result is the label item itself, whose _index holds the 1-based position
     * set in preProcessInWorker.
     */
    public LabelTitleBar.LabelItem getLabelIndex(String labelId) {
        if (shopArea == null || shopArea.labels == null) {
            return null;
        }
        for (int i = 0; i < shopArea.labels.size(); i++) {
            LabelTitleBar.LabelItem labelItem = shopArea.labels.get(i);
            if (TextUtils.equals(labelId, labelItem.labelId)) {
                return labelItem;
            }
        }
        return null;
    }
}
