/*
 * Adapter for common dynamic pages that wires an IntlCommonDynamicPageProcessor to the base
 * adapter's interface and delegate managers, and adds the page type to its spm tracking
 * parameters.
 */
package com.alipay.android.phone.wallet.o2ointl.common.dynamic.adapter;

import android.app.Activity;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.common.dynamic.processor.IntlCommonDynamicPageProcessor;

/**
 * 统一通用的动态页adapter，包括埋点。
 * 构造参数：1、activity 2、page_type_name
 */
public class IntlCommonDynamicPageAdapter extends IntlBaseDynamicAdapter<IntlCommonDynamicPageProcessor, CommonDynamicPageResponse> {

    public IntlCommonDynamicPageAdapter(Activity activity, String pageType) {
        // The processor is given the managers inherited from the base adapter, so it shares them
        // with this adapter.
        mDynamicProcessor = new IntlCommonDynamicPageProcessor(activity, mInterfaceManager, mDelegatesManager);
        mSpmHandler.addExtParam("pagetype", pageType);

    }



    @Override
    public void refreshAdapterData(CommonDynamicPageResponse response, boolean isRecalculate, OnnPartialBlockParsedListener listener, OnFinishedListener onFinishedListener) {
        // The base refresh runs first, then the spm extras are updated from response.spmInfos.
        super.refreshAdapterData(response, isRecalculate, listener, onFinishedListener);
        // 更新响应中的spm扩展字段
        mSpmHandler.updateExtraParams(response.spmInfos);
    }
}
