/*
 * Specialises the shared dynamic processor for promotions list responses. It supplies only the
 * page biz code and leaves the base class's model extras unchanged.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic;

import android.app.Activity;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlPromotionsListResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.processor.IntlDynamicProcessor;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;

import java.util.List;

/**
 * 优惠列表动态化渲染解析器
 *
 */
public class IntlPromotionsListDynamicProcessor
        extends IntlDynamicProcessor<IntlPromotionsListResponse> {

    public IntlPromotionsListDynamicProcessor(Activity activity,
                                              DynamicInterfaceManager interfaceManager,
                                              DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, interfaceManager, delegatesManager);
    }
    
    @Override
    protected String getPageBizCode() {
        // This "CouponPage" code, as written, is the identifier the base processor receives for
        // the promotions list page.
        return "O2OIntl_CouponPage";
    }
}
