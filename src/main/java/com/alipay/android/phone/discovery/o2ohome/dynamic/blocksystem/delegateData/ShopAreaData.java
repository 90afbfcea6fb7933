/*
 * Response payload for a shop area block. It holds the tab labels, a template source per block,
 * the current label's recommended shops, page text, and templates the client has already
 * processed. copy builds a new instance with fresh containers for the shop list and both template
 * maps, but the elements inside them are the same objects as in the source. labels and
 * _processResult are not carried over and keep their defaults.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopAreaData extends BaseRpcResponse {
    public boolean _processResult;
    /**
     * transient keeps these processed templates out of any serialization that honours the
     * modifier.
     */
    public transient Map<String, TemplateModel> _processedTemplates = new HashMap<String, TemplateModel>();
    public List<LabelTitleBar.LabelItem> labels = new ArrayList<LabelTitleBar.LabelItem>();
    public Map<String, String> blockTemplates = new HashMap<String, String>();
    public RecommendData labelShops;
    public String pageType;
    public String title;
    public String subTitle;
    public String transParam;
    public boolean needShowAnswerEntry;
    public String traceId;

    /**
     * data.labelShops must be non-null because it is read without a check. Shops, templates and
     * nodeInfo are shared by reference, so changing a shop object shows up in both instances.
     */
    public static ShopAreaData copy(ShopAreaData data) {
        ShopAreaData targetData = new ShopAreaData();
        RecommendData label = new RecommendData();
        label.hasMore = data.labelShops.hasMore;
        label.labelId = data.labelShops.labelId;
        label.hasShowNumber = data.labelShops.hasShowNumber;
        // A fresh list is created even when the source list is null or empty. Appending to the
        // copy never touches the source.
        label.shopDetails = new ArrayList<>();
        if (data.labelShops.shopDetails != null && !data.labelShops.shopDetails.isEmpty()) {
            label.shopDetails.addAll(data.labelShops.shopDetails);
        }
        label.nodeInfo = data.labelShops.nodeInfo;
        targetData.labelShops = label;
        targetData.pageType = data.pageType;
        targetData.title = data.title;
        targetData.subTitle = data.subTitle;
        targetData.blockTemplates = new HashMap<String, String>(data.blockTemplates);
        targetData._processedTemplates.putAll(data._processedTemplates);
        targetData.templateType = data.templateType;
        targetData.transParam = data.transParam;
        targetData.needShowAnswerEntry = data.needShowAnswerEntry;
        targetData.traceId = data.traceId;
        return targetData;
    }
}
