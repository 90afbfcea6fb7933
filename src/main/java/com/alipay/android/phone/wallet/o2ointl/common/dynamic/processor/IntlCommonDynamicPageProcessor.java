/*
 * Configures the shared dynamic processor for the common dynamic page. It supplies this page's biz
 * code to the base class. After the base class has filled the model extras from the response, it
 * adds the response's page data and share infos to the model's bizData, using the keys in
 * IntlCommonDynamicPageUtils.
 */
package com.alipay.android.phone.wallet.o2ointl.common.dynamic.processor;

import android.app.Activity;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.IntlCommonDynamicModel;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.processor.IntlDynamicProcessor;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;

import java.util.List;

public class IntlCommonDynamicPageProcessor extends
    IntlDynamicProcessor<CommonDynamicPageResponse> {
    public IntlCommonDynamicPageProcessor(Activity activity, DynamicInterfaceManager interfaceManager,
                                          DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, interfaceManager, delegatesManager);
    }

    @Override
    protected String getPageBizCode() {
        // Identifier the base processor receives for this page; it differs from the home, detail
        // and coupon codes used by the other processors.
        return "O2OIntl_CommonDynamicPage";
    }

    @Override
    protected void initDynamicExtras(CommonDynamicPageResponse response, IntlCommonDynamicModel model) {
        // The base extras are filled first, so the two entries below are added to whatever bizData
        // the base has set up.
        super.initDynamicExtras(response, model);
        // When bizData is null, neither entry is added and no error is raised.
        if (model.bizData != null) {
            model.bizData.put(IntlCommonDynamicPageUtils._pageData, response.pageData);
            model.bizData.put(IntlCommonDynamicPageUtils._shareInfos, response.shareInfos);
        }
    }
}
