/*
 * Wires the home page into the shared dynamic adapter. The constructor builds a
 * HomePageDynamicProcessor over the adapter's interface and delegates managers, then sets the home
 * page's B-position spm id. When block parsing finishes, the adapter reports a home template load
 * event carrying the parse result and whether content is already present.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.adapter;

import android.app.Activity;

import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oPerformanceTrackHelper;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.HomePageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.HomePageDynamicProcessor;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

public class IntlHomePageDynamicAdapter extends IntlBaseDynamicAdapter<HomePageDynamicProcessor, HomePageResponse> {

    public IntlHomePageDynamicAdapter(Activity activity) {
        super();
        // The managers are inherited fields and are read here only after super() has run.
        mDynamicProcessor = new HomePageDynamicProcessor(activity, mInterfaceManager, mDelegatesManager);
        mSpmHandler.setSpmIdReplace_b("b553");// 首页的B位spmid
    }

    @Override
    protected void onParseBlocksFinished(boolean success, List<IDelegateData> dataList) {
        super.onParseBlocksFinished(success, dataList);
        // Runs after the base handling, so isCache reflects isHasContent() at that moment; success
        // maps to "success" and failure to "failed".
        O2oPerformanceTrackHelper.newInstance("UC_Global_071", "home_template_load")
                .setParam1AsSiteId()
                .addExtParam("result", success ? "success" : "failed")
                .addExtParam("isCache", Boolean.valueOf(isHasContent()))
                .openPage();
    }
}
