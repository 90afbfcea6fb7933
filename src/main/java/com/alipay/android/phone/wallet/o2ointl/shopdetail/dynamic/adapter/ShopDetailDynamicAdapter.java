/*
 * Adapts the shop detail page's dynamic blocks. The constructor wires a detail-page processor to
 * the base class's interface and delegate managers. It also tags SPM tracking with the page id and
 * the shop and city ids. When block parsing finishes, a load result is reported before the base
 * handling runs.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.adapter;

import android.app.Activity;

import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oPerformanceTrackHelper;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.DetailPageDynamicProcessor;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

public class ShopDetailDynamicAdapter extends IntlBaseDynamicAdapter<DetailPageDynamicProcessor, ShopDetailPageResponse> {

    public ShopDetailDynamicAdapter(Activity activity, String shopId, String cityId) {
        mDynamicProcessor = new DetailPageDynamicProcessor(activity, mInterfaceManager, mDelegatesManager);
        mSpmHandler.setSpmIdReplace_b("b1606");
        mSpmHandler.addExtParam("shopid", shopId).addExtParam("cityid", cityId);
    }

    @Override
    protected void onParseBlocksFinished(boolean isSuccess, List<IDelegateData> datas) {
        // Records whether the template blocks parsed, as success or failed, before the base class
        // handles the parsed data.
        O2oPerformanceTrackHelper.newInstance("UC_Global_075", "detail_template_load").setParam1AsSiteId().addExtParam("result", (isSuccess ? "success" : "failed")).openPage();
        super.onParseBlocksFinished(isSuccess, datas);
    }
}
