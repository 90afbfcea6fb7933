/*
 * Handles a click on the asset home view by starting app "20000725" from "20000004" with no extra
 * parameters, then logging the tab click through LogAgentUtil.
 */
package com.alipay.asset.common.view;

import android.view.View;

import com.alipay.android.widgets.asset.utils.LogAgentUtil;
import com.alipay.mobile.framework.AlipayApplication;

final class AssetHomeClickListener implements View.OnClickListener {

    final AssetHomeView homeView;

    AssetHomeClickListener(AssetHomeView assetHomeView) {
        this.homeView = assetHomeView;
    }

    @Override
    public final void onClick(final View view) {
        AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000004", "20000725", null);

        LogAgentUtil.logTabClick();
    }
}
