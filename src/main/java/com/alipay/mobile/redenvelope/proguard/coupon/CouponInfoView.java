package com.alipay.mobile.redenvelope.proguard.coupon;

import android.os.Bundle;
import android.widget.ListView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.CommonFragment;
import com.alipay.android.phone.discovery.envelope.crowd.adapter.CrowdDetailListAdapter;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A received envelope's detail: the receive flow of its crowd ("dataSource", a
 * GiftCrowdDetailResult) in a list, as the receiver sees it.
 */
public class CouponInfoView extends CommonFragment {

    GiftCrowdDetailResult detailResult;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes2.fragment_common_coupon;
    }

    @Override
    public boolean parseParams() {
        Bundle arguments = getArguments();
        Serializable data = arguments == null ? null : arguments.getSerializable("dataSource");
        if (data instanceof GiftCrowdDetailResult) {
            detailResult = (GiftCrowdDetailResult) data;
        }
        return detailResult != null;
    }

    @Override
    public void onViewReady() {
        ListView listView = (ListView) findViewById(ResourceIds.IdRes2.list);
        if (listView == null || detailResult == null) {
            return;
        }
        CrowdDetailListAdapter adapter = new CrowdDetailListAdapter(getActivity(), new ArrayList<Object>(), listView, false);
        adapter.crowdViewInfo = detailResult.giftCrowdInfo;
        listView.setAdapter(adapter);
        if (detailResult.giftCrowdFlowInfoList != null) {
            adapter.addAllData(new ArrayList<Object>(detailResult.giftCrowdFlowInfoList));
        }
    }
}
