/*
 * Opens the editor for a tapped day-list flow. The adapter maps the list position to a flow
 * position, and subtracting the header count gives an index into the fragment's flows list. The
 * flow is serialized to JSON for the publish screen, and then the click is logged to both
 * trackers.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.photoselector.PublishedActivity_;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;

import java.util.HashMap;

final class DayItemClickListener implements AdapterView.OnItemClickListener {
    final TallyDayFragment fragment;

    DayItemClickListener(TallyDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getFlowPosition returns a negative value for rows that are not flows, and the tap ends
        // here for those rows.
        int position2 = this.fragment.adapter.getFlowPosition(position);
        if (position2 < 0) {
            return;
        }
        // Subtracting the header views turns a list index into a flows index. For example, flow
        // position 3 with one header yields flows.get(2).
        int position3 = position2 - this.fragment.listView.getHeaderViewsCount();
        TallyDayFragment tallyDayFragment = this.fragment;
        // A null or empty flows list means there is nothing to open.
        if (tallyDayFragment.flows != null && !tallyDayFragment.flows.isEmpty()) {
            TallyFlow flow = tallyDayFragment.flows.get(position3);
            Intent intent = new Intent(tallyDayFragment.getActivity(), PublishedActivity_.class);
            // The publish screen receives is_edit set to true and the JSON-serialized flow under
            // tallyflow.
            intent.putExtra("is_edit", true);
            intent.putExtra("tallyflow", JSON.toJSONString(flow));
            tallyDayFragment.getActivity().startActivity(intent);
            TallyUtil.logBehaviour("UC-JZB-C04", BehaviourIdEnum.CLICKED, "account", "", tallyDayFragment.flows.get(position3).getTallyClass());
            HashMap<String, String> ext = new HashMap<>();
            ext.put("title", flow.getRemark());
            ext.put("OrderNO", flow.getUuid());
            // The flows index is appended to the tracking id, so each row reports under its own
            // suffix.
            SpmTracker.click(tallyDayFragment.getActivity(), "a222.b2347.c5177_0." + position3, "cashbook", ext);
        }
    }
}
