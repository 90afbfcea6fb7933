package com.alipay.android.phone.discovery.o2o.detail.blocksystem.block;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantBlockModel;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate.CdpSdkDelegate;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.CdpSdkDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.helper.MerchantCdpHelper;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

/**
 * An ad space of the merchant page: its block data names the space's code; it shows one ad row
 * (for its own code) once the ad service has answered that space with at least one ad.
 */
public class CdpSdkBlock extends AbstractBlock<MerchantBlockModel> {

    public CdpSdkBlock(MerchantBlockModel model) {
        super(model);
    }

    /** The space's code from the block data, or "" when it has none. */
    public String getSpaceCode() {
        Object code = model.bizData == null ? null : model.bizData.get("code");
        return code instanceof String ? (String) code : "";
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int startType) {
        CdpSdkDelegate delegate = new CdpSdkDelegate(null, startType);
        delegate.setParams(getSpaceCode());
        delegates.add(delegate);
        return startType + 1;
    }

    @Override
    public void parse(List<IDelegateData> datas) {
        SpaceInfo spaceInfo = getContext() == null ? null
                : MerchantCdpHelper.getInstance(getContext()).getSpaceInfo(getSpaceCode());
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }
        CdpSdkDelegateData data = new CdpSdkDelegateData();
        data._blockId = model.blockId;
        data.code = getSpaceCode();
        data.spaceInfo = spaceInfo;
        Object shopInfo = model.mShareData.get(MerchantBlockModel.SHOPINFO);
        data.shopInfo = shopInfo instanceof MerchantShopInfo ? (MerchantShopInfo) shopInfo : null;
        datas.add(data);
    }
}
