package com.alipay.mobile.redenvelope.proguard.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.CommonFragment;
import com.alipay.android.phone.discovery.envelope.crowd.adapter.CrowdDetailListAdapter;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdFlowInfoResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sent envelope's detail: who received it ("dataSource", a GiftCrowdFlowInfoResult) in a list,
 * as the sender sees it.
 */
public class ScanResultsClosure extends CommonFragment {

    GiftCrowdFlowInfoResult flowInfo;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes2.crowd_envelope_detail;
    }

    @Override
    public boolean parseParams() {
        Bundle arguments = getArguments();
        Serializable data = arguments == null ? null : arguments.getSerializable("dataSource");
        if (data instanceof GiftCrowdFlowInfoResult) {
            flowInfo = (GiftCrowdFlowInfoResult) data;
        }
        return flowInfo != null;
    }

    @Override
    public void onViewReady() {
        ListView listView = (ListView) findViewById(ResourceIds.IdRes2.list);
        if (listView == null || flowInfo == null) {
            return;
        }
        CrowdDetailListAdapter adapter = new CrowdDetailListAdapter(getActivity(), new ArrayList<Object>(), listView, true);
        adapter.crowdViewInfo = flowInfo.giftCrowdInfo;
        listView.setAdapter(adapter);
        if (flowInfo.giftCrowdFlowInfoList != null) {
            adapter.addAllData(new ArrayList<Object>(flowInfo.giftCrowdFlowInfoList));
        }
    }
}
