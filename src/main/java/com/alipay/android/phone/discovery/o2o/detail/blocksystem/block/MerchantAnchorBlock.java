package com.alipay.android.phone.discovery.o2o.detail.blocksystem.block;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantBlockModel;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate.AnchorDelegate;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.AnchorDelegateData;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * The merchant page's anchor bar (block "detail_anchor"): its data lists the anchors, each with
 * its title and the blocks it leads to. It shows as one row of the list, and the page's floating
 * header shows the same anchors once the row scrolls away; as blocks pass, the anchor they belong
 * to is selected.
 */
public class MerchantAnchorBlock extends AbstractMerchantBlock {

    private AnchorDelegateData anchorData;

    public MerchantAnchorBlock(MerchantBlockModel model) {
        super(model);
    }

    @Override
    public void preProcessInWorker(boolean fromCache) {
        AnchorDelegateData data = null;
        if (model.bizData != null) {
            data = JSON.toJavaObject(model.bizData, AnchorDelegateData.class);
        }
        if (data != null) {
            data._blockId = model.blockId;
            Object shopInfo = mShareData.get(MerchantBlockModel.SHOPINFO);
            data.shopInfo = shopInfo instanceof MerchantShopInfo ? (MerchantShopInfo) shopInfo : null;
            data.templateConfig = model.templateModel != null ? model.templateModel.getTemplateConfig() : null;
            if (!data.verifyData()) {
                data = null;
            }
        }
        anchorData = data;
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int startType) {
        delegates.add(new AnchorDelegate(model.templateModel, startType));
        return startType + 1;
    }

    @Override
    public void parse(List<IDelegateData> datas) {
        if (anchorData != null) {
            datas.add(anchorData);
        }
    }

    /** The anchors' data, which the list row and the floating header bind. */
    public AnchorDelegateData getAnchorData() {
        return anchorData;
    }

    public TemplateModel getAnchorBlockTplModel() {
        return model.templateModel;
    }

    /** Selects the anchor the named block belongs to; answers whether the selection changed. */
    public boolean doAnchor(String blockName) {
        if (anchorData == null) {
            return false;
        }
        int index = anchorData.getAnchorIndex(blockName);
        if (index < 0 || anchorData.isSameSelected(index)) {
            return false;
        }
        return anchorData.doSelected(index);
    }

    /** Selects the anchor at index; answers whether the index is one of the anchors. */
    public boolean doAnchor(int index) {
        return anchorData != null && anchorData.doSelected(index);
    }

    /** Gives each anchor the first of its blocks in the page's order. */
    public void setFirstBlockId(List<String> blockNameList) {
        if (anchorData != null) {
            anchorData.setFirstBlockId(blockNameList);
        }
    }

    /** The first block (in the page's order) of the anchor at index, or "" when it has none. */
    public String getBlockIdByAnchorIndex(int index) {
        if (anchorData == null || anchorData.list == null || index < 0 || index >= anchorData.list.size()) {
            return "";
        }
        return anchorData.list.get(index).getFirstBlockId();
    }
}
