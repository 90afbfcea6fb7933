/*
 * Specialises the shared dynamic processor for the home page response type. It only supplies the
 * page biz code, and leaves parsing and model extras to IntlDynamicProcessor.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic;

import android.app.Activity;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.HomePageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.processor.IntlDynamicProcessor;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;

import java.util.List;

/**
 * 首页动态化渲染解析器
 *
 */
public class HomePageDynamicProcessor
        extends IntlDynamicProcessor<HomePageResponse> {

    public HomePageDynamicProcessor(Activity activity,
                                    DynamicInterfaceManager interfaceManager,
                                    DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, interfaceManager, delegatesManager);
    }
    
    @Override
    protected String getPageBizCode() {
        // Biz code that tells the base processor which page it is handling; the common, detail and
        // coupon processors each return a different one.
        return "O2OIntl_HomePage";
    }
}
