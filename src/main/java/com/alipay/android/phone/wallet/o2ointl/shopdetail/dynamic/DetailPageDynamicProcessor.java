/*
 * Specialises the shared dynamic processor for shop detail responses. It supplies the detail page
 * biz code. After the base class fills the model extras, it copies the city code and shop info
 * into the model's bizData, and also the shop id when shop info is present.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic;

import android.app.Activity;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.IntlCommonDynamicModel;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.processor.IntlDynamicProcessor;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;

import java.util.List;

/**
 * 详情页动态化渲染解析器
 *
 */
public class DetailPageDynamicProcessor extends IntlDynamicProcessor<ShopDetailPageResponse> {

    public DetailPageDynamicProcessor(Activity activity,
                                      DynamicInterfaceManager interfaceManager,
                                      DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, interfaceManager, delegatesManager);
    }
    
    @Override
    protected String getPageBizCode() {
        return "O2OIntl_DetailPage";
    }

    @Override
    protected void initDynamicExtras(ShopDetailPageResponse response, IntlCommonDynamicModel dynamicModel) {
        // The base extras are filled first, so these keys are added to the base's bizData rather
        // than replacing it.
        super.initDynamicExtras(response, dynamicModel);
        // Without bizData, none of the three keys is added.
        if (dynamicModel.bizData != null) {
            dynamicModel.bizData.put("_cityCode", response.cityCode);
            dynamicModel.bizData.put("_shopInfo", response.shopInfo);
            // _shopInfo may already have been stored as null; _shopId is stored only when shop
            // info exists, since reading shopId needs a non-null shopInfo.
            if (response.shopInfo != null) {
                dynamicModel.bizData.put("_shopId", response.shopInfo.shopId);
            }
        }
    }
}
