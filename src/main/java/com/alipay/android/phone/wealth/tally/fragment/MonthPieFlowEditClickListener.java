/*
 * Opens the publish screen in edit mode for a single flow listed under the pie chart. The flow and
 * its row position are fixed when the listener is created.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.photoselector.PublishedActivity_;

final class MonthPieFlowEditClickListener implements View.OnClickListener {
    final TallyFlow flow;
    final int position;
    final TallyMonthWithPieChartFragment fragment;

    MonthPieFlowEditClickListener(TallyMonthWithPieChartFragment fragment, TallyFlow tallyFlow, int position) {
        this.fragment = fragment;
        this.flow = tallyFlow;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), PublishedActivity_.class);
        // The extras are the same as the day list sends: is_edit set to true and the flow as JSON
        // under tallyflow. So both lists open the editor the same way.
        intent.putExtra("is_edit", true);
        intent.putExtra("tallyflow", JSON.toJSONString(this.flow));
        this.fragment.getActivity().startActivity(intent);
        // The stored position becomes the suffix of the tracking id.
        SpmTracker.click(this.fragment.getActivity(), "a222.b2347.c5181." + this.position, "cashbook");
    }
}
